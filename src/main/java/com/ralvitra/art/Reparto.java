/*
 * Department in table REPARTO: description, code, Epson cash-register department number and VAT
 * code, with the Iva object fetched lazily by id_iva and dropped whenever that id changes.
 * findByCR lists departments ordered by description, keeping only those whose description contains
 * every word of the search text. A SQL error gives the empty list after removeCPConnection and
 * handleDebug run.
 */
package com.ralvitra.art;

import com.ralvitra.anag.Iva;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.WcString;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Vectumerator;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Department stored in table REPARTO, identified by id_reparto: code (sigla), department number of the Epson cash register (siglaEpson) and its VAT code.
 */
public class Reparto extends _ArtAdapter implements Serializable
{
	private static final long serialVersionUID = 1L;

	private long id_reparto;
	private String descrizione;
	private String sigla;
	private long siglaEpson;
	private long id_iva;
	private Iva iva;

	public Reparto(ApplParmFull newApplParmFull)
	{ super(newApplParmFull);
	}

	public Reparto()
	{ super();
	}

	public long getId_reparto() { return id_reparto; }
	public void setId_reparto(long id_reparto) { this.id_reparto = id_reparto; }

	@Override
	public String getDescrizione() { return (descrizione == null ? "" : descrizione.trim()); }
	@Override
	public void setDescrizione(String descrizione) { this.descrizione = descrizione; }

	/**
	 * Null reads as empty text, and the stored text comes back trimmed.
	 */
	public String getSigla() { return (sigla == null ? "" : sigla.trim()); }
	public void setSigla(String sigla) { this.sigla = sigla; }

	public long getSiglaEpson() { return siglaEpson; }
	public void setSiglaEpson(long siglaEpson) { this.siglaEpson = siglaEpson; }

	public long getId_iva() { return id_iva; }
	/**
	 * Clearing iva keeps getIva from returning the VAT code of the previous id.
	 */
	public void setId_iva(long id_iva) { this.id_iva = id_iva; setIva(null); }

	public Iva getIva() {
		iva = getSecondaryObject(iva, Iva.class, getId_iva());
		return iva;
	}
	public void setIva(Iva iva) { this.iva = iva; }

	public Vectumerator<Reparto> findByCR(RepartoCR CR, int pageNumber, int pageRows)
	{
		String s_Sql_Find = "select DISTINCT A.* from REPARTO AS A";
		String s_Sql_Order = " order by A.descrizione";
		WcString wc = new WcString();
		List<String> params = new ArrayList<String>();
		// Blank search text adds no condition, so every department is listed, paged by pageNumber
		// and pageRows.
		if (!CR.getSearchTxt().trim().isEmpty())
		{
			StringTokenizer st = new StringTokenizer(CR.getSearchTxt().trim(), " ");
			StringBuffer txt = new StringBuffer("(");
			while (st.hasMoreTokens()) {
				txt.append("A.descrizione like ?");
				// One %word% per placeholder: "frutta fresca" gives "(A.descrizione like ? and
				// A.descrizione like ?)" with %frutta%, %fresca%.
				params.add("%" + st.nextToken() + "%");
				if (st.hasMoreTokens()) txt.append(" and ");
			}
			txt.append(")");
			wc.addWc(txt.toString());
		}
		try
		{
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			// Placeholders are numbered from 1, hence i + 1.
			for (int i = 0; i < params.size(); i++)
				stmt.setString(i + 1, params.get(i));
			return findRows(stmt, pageNumber, pageRows);
		}
		catch (SQLException e)
		{ removeCPConnection();
		  this.handleDebug(e);
		  return (AB_EMPTY_VECTUMERATOR);
		}
	}
}
