/*
 * Maps one row of TIPO_LAVORAZIONE, an id and a description, onto the DBAdapter base, and searches
 * it with findByCR. findByCR turns the criteria's search text into one LIKE condition per word and
 * joins them with and. It binds the words in the order they were added and hands the statement to
 * findRows with the given paging, sorted by description. The delete checks always pass and delete
 * no dependent rows.
 */
package com.ralvitra.tex.anag;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Vectumerator;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Row of table TIPO_LAVORAZIONE: the kind of a processing (Lavorazione.id_tipoLavorazione).
 */
public class TipoLavorazione extends DBAdapter implements Serializable
{
	private static final long serialVersionUID = 1487851617571L;

	private long id_tipoLavorazione;
	private String descrizione;

	public TipoLavorazione(ApplParmFull newApplParmFull){
		super(newApplParmFull);
	}

	public TipoLavorazione(){
		super();
	}

	public void setId_tipoLavorazione(long newId_tipoLavorazione) {
		this.id_tipoLavorazione = newId_tipoLavorazione;
	}

	public long getId_tipoLavorazione() {
		return this.id_tipoLavorazione;
	}

	public void setDescrizione(String newDescrizione) {
		this.descrizione = newDescrizione;
	}

	public String getDescrizione() {
		// Null comes back as "" and any other value is trimmed, so callers never see blank padding
		// from the column.
		return descrizione == null ? "" : descrizione.trim();
	}

	protected ResParm checkDeleteCascade() {
		return new ResParm(true);
	}

	protected void deleteCascade() {
	}

	public Vectumerator<TipoLavorazione> findByCR(TipoLavorazioneCR CR, int pageNumber, int pageRows) {
		String s_Sql_Find = "select DISTINCT A.* from TIPO_LAVORAZIONE AS A";
		String s_Sql_Order = " order by A.descrizione";
		WcString wc = new WcString();
		List<String> params = new ArrayList<String>();

		// Every word of the search text must appear in the description.
		if (!CR.getSearchTxt().trim().isEmpty()) {
			// Splitting on blanks: "cotone tinto" builds ((A.descrizione like ?) and
			// (A.descrizione like ?)) with %cotone% and %tinto% added to params in the same order
			// as the placeholders.
			StringTokenizer st = new StringTokenizer(CR.getSearchTxt().trim(), " ");
			StringBuffer txt = new StringBuffer("(");
			while (st.hasMoreTokens()) {
				txt.append("(A.descrizione like ?)");
				params.add("%" + st.nextToken() + "%");
				if (st.hasMoreTokens()) {
					txt.append(" and ");
				}
			}
			txt.append(")");
			wc.addWc(txt.toString());
		}
		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			for (int i = 0; i < params.size(); i++) {
				stmt.setString(i + 1, params.get(i));
			}
			return findRows(stmt, pageNumber, pageRows);
		} catch (SQLException e) {
			// An SQL error drops the pooled connection, is passed to handleDebug and yields the
			// same empty result as a search with no match.
			removeCPConnection();
			handleDebug(e);
			return AB_EMPTY_VECTUMERATOR;
		}
	}

}
