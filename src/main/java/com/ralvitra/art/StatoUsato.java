/*
 * Article condition bean mapped to table STATO_USATO through _ArtAdapter, with a description, a
 * short code and the flgUsato flag. isUsato and isNuovo read only that flag. Three queries share
 * the same error handling: findBySigla runs a lookup by code through findFirstRecord,
 * findSoloUsato lists every used condition, and findByCR searches descriptions a page at a time.
 */
package com.ralvitra.art;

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
 * Condition of an article (new, used, refurbished...) stored in table STATO_USATO, identified by id_statoUsato. flgUsato 1 marks the used conditions; an article without one counts as new.
 */
public class StatoUsato extends _ArtAdapter implements Serializable
{
	private static final long serialVersionUID = 1L;

	private long id_statoUsato;
	private String descrizione;
	private String sigla;
	private long flgUsato;

	public StatoUsato(ApplParmFull newApplParmFull)
	{ super(newApplParmFull);
	}

	public StatoUsato()
	{ super();
	}

	public long getId_statoUsato() { return id_statoUsato; }
	public void setId_statoUsato(long id_statoUsato) { this.id_statoUsato = id_statoUsato; }

	@Override
	public String getDescrizione() { return (descrizione == null ? "" : descrizione.trim()); }
	@Override
	public void setDescrizione(String descrizione) { this.descrizione = descrizione; }

	public String getSigla() { return (sigla == null ? "" : sigla.trim()); }
	public void setSigla(String sigla) { this.sigla = sigla; }

	public long getFlgUsato() { return flgUsato; }
	public void setFlgUsato(long flgUsato) { this.flgUsato = flgUsato; }

	/** New is every condition not flagged as used (also no condition at all). */
	public boolean isNuovo() { return getFlgUsato() != 1; }

	/**
	 * Only exactly 1 counts as used; 0, 2 or -1 all make isNuovo true.
	 */
	public boolean isUsato() { return getFlgUsato() == 1; }

	public void findBySigla(String l_sigla) {
		WcString wc = new WcString();
		wc.addWc("A.sigla=?");
		try {
			PreparedStatement stmt = getConn().prepareStatement("select DISTINCT A.* from STATO_USATO AS A" + wc.toString());
			// Exact match on the code; if several rows share it, the query has no order by, so
			// which of them comes first is left to the database.
			stmt.setString(1, l_sigla);
			findFirstRecord(stmt);
		} catch (SQLException e) {
			// The method is void, so callers cannot tell a failed query from this catch; the
			// connection is removed and the exception passed to handleDebug.
			removeCPConnection();
			this.handleDebug(e);
		}
	}

	/** The used conditions, for the shop's condition filter. */
	public Vectumerator<StatoUsato> findSoloUsato() {
		WcString wc = new WcString();
		// The flag value is written into the SQL, so no parameters are bound, and findRows is
		// called without page arguments.
		wc.addWc("A.flgUsato=1");
		try {
			PreparedStatement stmt = getConn().prepareStatement("select DISTINCT A.* from STATO_USATO AS A" + wc.toString() + " order by A.descrizione");
			return findRows(stmt);
		} catch (SQLException e) {
			removeCPConnection();
			this.handleDebug(e);
			return AB_EMPTY_VECTUMERATOR;
		}
	}

	public Vectumerator<StatoUsato> findByCR(StatoUsatoCR CR, int pageNumber, int pageRows)
	{
		String s_Sql_Find = "select DISTINCT A.* from STATO_USATO AS A";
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
				// " and " goes only between words, so a one-word search yields (A.descrizione like
				// ?).
				if (st.hasMoreTokens()) txt.append(" and ");
			}
			txt.append(")");
			wc.addWc(txt.toString());
		}
		try
		{
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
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
