/*
 * Holds one row of the ABI_CAB bank-branch table and loads it from the database or from a
 * delimited text file. Setters fill the fields, and getters return them trimmed, with "" in place
 * of null. findByCR pages through rows that match every word of a search text, and findByAbiCab
 * loads the first row for an ABI/CAB pair. importAbiCab combines the two steps for each line of a
 * file: a lookup on the line's codes, then a save. Database errors are caught inside each finder,
 * which calls removeCPConnection and then handleDebug.
 */
package com.ralvitra.anag;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Vectumerator;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class AbiCab extends DBAdapter implements Serializable
{

	private static final long serialVersionUID = 1460974609869L;

	private long id_abiCab;
	private String descrizione;
	private String agenzia;
	private String indirizzo;
	private String cap;
	private String abi;
	private String cab;
	private String bic;
	private String codiceAlt;
	private String localita;
	private String provincia;

	public AbiCab(ApplParmFull newApplParmFull)
	{
		super(newApplParmFull);
	}
	
	public AbiCab()
	{
		super();
	}

	public void setId_abiCab(long newId_abiCab)
	{
		id_abiCab = newId_abiCab;
	}

	@Override
	public void setDescrizione(String newDescrizione)
	{
		descrizione = newDescrizione;
	}

	public void setAgenzia(String newAgenzia)
	{
		agenzia = newAgenzia;
	}

	public void setIndirizzo(String newIndirizzo)
	{
		indirizzo = newIndirizzo;
	}

	public void setCap(String newCapZona)
	{
		cap = newCapZona;
	}

	public void setAbi(String newAbi)
	{
		abi = newAbi;
	}

	public void setCab(String newCab)
	{
		cab = newCab;
	}

	public void setBic(String newBic)
	{
		bic = newBic;
	}

	public void setCodiceAlt(String newCodiceAlt)
	{
		codiceAlt = newCodiceAlt;
	}

	public long getId_abiCab()
	{
		return id_abiCab;
	}

	@Override
	public String getDescrizione()
	{
		// Each String getter in this class follows this pattern, so callers get "" and never null.
		return descrizione == null ? "" : descrizione.trim();
	}

	public String getAgenzia()
	{
		return agenzia == null ? "" : agenzia.trim();
	}

	public String getIndirizzo()
	{
		return indirizzo == null ? "" : indirizzo.trim();
	}

	public String getCap()
	{
		return cap == null ? "" : cap.trim();
	}

	public String getAbi()
	{
		return abi == null ? "" : abi.trim();
	}

	public String getCab()
	{
		return cab == null ? "" : cab.trim();
	}

	public String getBic()
	{
		return bic == null ? "" : bic.trim();
	}

	public String getCodiceAlt()
	{
		return codiceAlt == null ? "" : codiceAlt.trim();
	}

	/**
	 * Returns a ResParm built with true on every call, without querying anything.
	 */
	protected ResParm checkDeleteCascade()
	{
		return new ResParm(true);
	}

	protected void deleteCascade()
	{
	}

	/**
	 * Each search word adds a group that matches it in either descrizione or agenzia, and the
	 * groups are joined with and. For "rossi roma" the condition is ((A.descrizione like ? or
	 * A.agenzia like ?) and (A.descrizione like ? or A.agenzia like ?)), with parameters %rossi%,
	 * %rossi%, %roma%, %roma%. A blank search text adds no condition.
	 */
	public Vectumerator<AbiCab> findByCR(AbiCabCR CR, int pageNumber, int pageRows)
	{
		String s_Sql_Find = "select DISTINCT A.* from ABI_CAB AS A";
		String s_Sql_Order = "";

		PreparedStatement stmt;
		WcString wc = new WcString();
		List<String> params = new ArrayList<String>();

		// ora lavoro sulla searchTxt
		if (!CR.getSearchTxt().trim().isEmpty())
		{
			StringTokenizer st = new StringTokenizer(CR.getSearchTxt().trim(), " ");
			StringBuffer txt = new StringBuffer("(");

			while (st.hasMoreTokens())
			{
				String token = st.nextToken();
				txt.append("(A.descrizione like ? or A.agenzia like ?)");
				params.add("%" + token + "%");
				params.add("%" + token + "%");

				if (st.hasMoreTokens()) txt.append(" and ");
			}

			txt.append(")");

			wc.addWc(txt.toString());
		}

		try
		{
			stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			for (int p = 0; p < params.size(); p++) stmt.setString(p + 1, params.get(p));

			return findRows(stmt, pageNumber, pageRows);

		}
		catch (SQLException e)
		{
			// The connection is removed before logging, and the AB_EMPTY_VECTUMERATOR result below
			// is returned.
			removeCPConnection();
			handleDebug(e);
		}

		return AB_EMPTY_VECTUMERATOR;

	}

	/**
	 * The two codes are bound as parameters 1 and 2, and the statement goes to findFirstRecord. An
	 * SQLException is caught here, so nothing is thrown to the caller.
	 */
	public void findByAbiCab(String l_abi, String l_cab)
	{

		String s_Sql_Find = "select DISTINCT A.* from ABI_CAB AS A";
		String s_Sql_Order = "";
		PreparedStatement stmt;

		WcString wc = new WcString();

		// Modifiche x la wc
		wc.addWc("A.abi=?");
		wc.addWc("A.cab=?");

		try
		{
			stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			stmt.setString(1, l_abi);
			stmt.setString(2, l_cab);

			findFirstRecord(stmt);

		}
		catch (SQLException e)
		{
			removeCPConnection();
			handleDebug(e);
		}
	}

	/**
	 * Stops at the first line whose save fails and returns that ResParm with its message extended.
	 * On success the message reports how many lines were saved. Any exception, such as an
	 * unreadable file, sets status false and stores the exception as the message.
	 */
	public ResParm importAbiCab(String fileName)
	{
		ResParm rp = new ResParm(true);

		int i = 0;

		// With these values a dot prints every 10 saved rows and the running count every 100, so
		// each console line reads ten dots followed by the count, such as "..........100".
		int se1 = 10;// scrivo il punto storico ogni se1 record
		int se2 = 100;// scrivo il numero di record a video ogni se2

		StringBuffer errlog = new StringBuffer("");

		try (BufferedReader reader = new BufferedReader(new FileReader(fileName)))
		{
			String currentLine;

			if (reader != null)
			{
				// salto la riga di intestazione
				reader.readLine();

				while ((currentLine = reader.readLine()) != null)
				{
					// Columns are taken by position, 0 to 7, so the file's column order must match
					// these assignments.
					StringTokenizer st = new StringTokenizer(currentLine, ";", '"');

					String abi = st.getToken(0);
					String cab = st.getToken(1);
					String istituto = st.getToken(2);
					String sportello = st.getToken(3);
					String indirizzo = st.getToken(4);
					String localita = st.getToken(5);
					String cap = st.getToken(6);
					String prov = st.getToken(7);

					// cerco l'abi/cab e nel caso lo inserisco
					AbiCab bean = new AbiCab(getApFull());
					// The lookup runs before the setters, so the file's values are the ones on the
					// bean when save is called.
					bean.findByAbiCab(abi, cab);
					bean.setAbi(abi);
					bean.setCab(cab);
					bean.setDescrizione(istituto);
					bean.setAgenzia(sportello);
					bean.setIndirizzo(indirizzo);
					bean.setLocalita(localita);
					bean.setCap(cap);
					bean.setProvincia(prov);
					rp = bean.save();
					// i counts only saved rows, so after a failure it equals the number of data
					// lines saved before the failing one: a failure on the third data line reports
					// 2.
					if (!rp.getStatus()) break;
					i++;
					if (se1 > 0 && i % se1 == 0)
					{
						System.out.print(".");
					}

					if (se2 > 0 && i % se2 == 0)
					{
						System.out.println(i);
					}
				}

				if (rp.getStatus())
				{
					rp.setMsg("Inserite o aggiornate " + i + " records.");
				}
				else
				{
					rp.setMsg("ERRORE! " + rp.getMsg() + "\nRecord numero " + i);
				}
			}
		}
		catch (Exception e)
		{
			rp.setStatus(false);
			rp.setMsg(e);
		}
		return rp;
	}

	public String getLocalita()
	{
		return localita == null ? "" : localita.trim();
	}

	public void setLocalita(String localita)
	{
		this.localita = localita;
	}

	public String getProvincia()
	{
		return this.provincia == null ? "" : this.provincia.trim();
	}

	public void setProvincia(String provincia)
	{
		this.provincia = provincia;
	}
}
