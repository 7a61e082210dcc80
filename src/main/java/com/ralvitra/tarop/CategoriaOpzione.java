/*
 * Maps a row of the CATEGORIA_OPZIONE table, holding its id and description, and searches that
 * table by free text. findByCR turns the search text into LIKE conditions on the description and
 * binds one parameter per token, in token order. It then passes the prepared statement and the
 * paging values to findRows. On an SQLException it calls removeCPConnection and handleDebug and
 * returns the shared empty result instead.
 */
package com.ralvitra.tarop;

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

public class CategoriaOpzione extends DBAdapter implements Serializable{

	private long id_categoriaOpzione;
	private java.lang.String descrizione;
	
	public CategoriaOpzione(ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	}
	
	public CategoriaOpzione() {
		super();
	}
	public void setId_categoriaOpzione(long newId_categoriaOpzione) {
		id_categoriaOpzione = newId_categoriaOpzione;
	}

	public void setDescrizione(java.lang.String newDescrizione) {
		descrizione = newDescrizione;
	}

	public long getId_categoriaOpzione() {
		return id_categoriaOpzione;
	}

	public java.lang.String getDescrizione() {
		// Never returns null: a missing description reads as an empty string, and surrounding
		// blanks are dropped.
		return descrizione==null? "":descrizione.trim();
	}

	/**
	 * Returns a ResParm built with true without checking any dependent rows, and deleteCascade
	 * below removes nothing.
	 */
	protected ResParm checkDeleteCascade() {
		return new ResParm(true);
	}

	protected void deleteCascade() {
	}

	public Vectumerator findByCR(CategoriaOpzioneCR CR, int pageNumber, int pageRows) {
		String s_Sql_Find, s_Sql_Order;
		s_Sql_Find = "select DISTINCT A.* from CATEGORIA_OPZIONE AS A";
		// There is no ORDER BY clause, so the row order is left to the database.
		s_Sql_Order = "";
		WcString wc = new WcString();
		
		List<String> likeParams = new ArrayList<String>();
		// Blank search text adds no condition, so every row is returned. Each space-separated
		// token must match. For example, "a b" binds "%a%", "%b%".
		if (!CR.getSearchTxt().trim().isEmpty()) {
			StringTokenizer st = new StringTokenizer(CR.getSearchTxt().trim(), " ");
			StringBuffer txt = new StringBuffer("(");
			while (st.hasMoreTokens()) {
				// each token is bound once per searched column
				String token = "%"+st.nextToken()+"%";
				txt.append("(A.Descrizione like ?)");
				likeParams.add(token);
				if (st.hasMoreTokens())
					txt.append(" and ");
			}
			txt.append(")");
			wc.addWc(txt.toString());
		}
		
		
		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order);
			for (int i = 0; i < likeParams.size(); i++)
				stmt.setString(i + 1, likeParams.get(i));
			return findRows(stmt, pageNumber, pageRows);
		} catch (SQLException e) {
			removeCPConnection();
			handleDebug(e);
		}
		return AB_EMPTY_VECTUMERATOR;
		
		
	}

}
