/*
 * Maps one contract-type row, with null-safe trimmed text getters and plain numeric fields, and
 * offers a single paged search. findByCR turns the search text into an AND of LIKE conditions on
 * the description, binds them as parameters and returns the rows ordered by description.
 */
package com.ralvitra.anag;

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
 * Contract type stored in table TIPO_CONTRATTO, identified by id_tipoContratto: duration in months, prepaid flag and the SMS text sent with a new contract.
 */
public class TipoContratto extends _AnagAdapter implements Serializable
{
	private static final long serialVersionUID = 1L;

	private long id_tipoContratto;
	private String descrizione;
	private long durataMesi;
	private long flgPrepagato;
	private String messaggioSms;

	public TipoContratto(ApplParmFull newApplParmFull)
	{ super(newApplParmFull);
	}

	public TipoContratto()
	{ super();
	}

	public long getId_tipoContratto() { return id_tipoContratto; }
	public void setId_tipoContratto(long id_tipoContratto) { this.id_tipoContratto = id_tipoContratto; }

	@Override
	public String getDescrizione() { return (descrizione == null ? "" : descrizione.trim()); }
	@Override
	public void setDescrizione(String descrizione) { this.descrizione = descrizione; }

	public long getDurataMesi() { return durataMesi; }
	public void setDurataMesi(long durataMesi) { this.durataMesi = durataMesi; }

	public long getFlgPrepagato() { return flgPrepagato; }
	public void setFlgPrepagato(long flgPrepagato) { this.flgPrepagato = flgPrepagato; }

	public String getMessaggioSms() { return (messaggioSms == null ? "" : messaggioSms.trim()); }
	public void setMessaggioSms(String messaggioSms) { this.messaggioSms = messaggioSms; }

	/**
	 * Each blank-separated word must appear in the description: two words become (A.descrizione
	 * like ? and A.descrizione like ?) with each word wrapped in %. An empty search text adds no
	 * condition, so every row is listed.
	 */
	public Vectumerator<TipoContratto> findByCR(TipoContrattoCR CR, int pageNumber, int pageRows)
	{
		String s_Sql_Find = "select DISTINCT A.* from TIPO_CONTRATTO AS A";
		String s_Sql_Order = " order by A.descrizione";
		WcString wc = new WcString();
		List<String> params = new ArrayList<String>();
		if (!CR.getSearchTxt().trim().isEmpty())
		{
			StringTokenizer st = new StringTokenizer(CR.getSearchTxt().trim(), " ");
			StringBuffer txt = new StringBuffer("(");
			while (st.hasMoreTokens()) {
				txt.append("A.descrizione like ?");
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
