/*
 * Entity for the ESERCIZIO table with an id and a status flag, plus a paged search driven by the
 * free text of an EsercizioCR. findByCR builds the SQL and its placeholders in one pass, then
 * binds the values in the same order before handing the statement to findRows.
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

public class Esercizio extends _AnagAdapter implements Serializable {

	///////////////////////////////////////////////////////////////// COSTRUTTORI
	public Esercizio (ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	}

	public Esercizio() {
		super();
	}
	
	private long id_esercizio;
	private long flgStato;
	
	//////////////////////////////////////////////////////////////////// SETTER	
	public void setId_esercizio(long newId_esercizio) { id_esercizio = newId_esercizio; }
	public void setFlgStato(long newFlgStato) { flgStato = newFlgStato; }
	
	////////////////////////////////////////////////////////////////////// GETTER 	
	public long getId_esercizio() { return id_esercizio; }
	public long getFlgStato() { return flgStato; }

	
	/**
	 * Nothing is deleted in cascade for this entity, so the body is left empty.
	 */
	@Override
	protected void deleteCascade() {
	}
    ////////////////////////////////////////////////////////////////////////// FIND
	
	public Vectumerator findByCR(EsercizioCR CR, int pageNumber, int pageRows ) {
    	String s_Sql_Find = "select DISTINCT A.* from ESERCIZIO AS A";
		String s_Sql_Order ="";
		// Where deal 
		WcString wc = new WcString();
		List<String> tokens = new ArrayList<String>();

		// Each space-separated token adds one parenthesised pair of LIKE conditions, and the
		// tokens are joined with and, so every token must match. For "ros mar" the clause is
		// ((A.Cognome like ? or A.Nome like ?) and (A.Cognome like ? or A.Nome like ?)).
		if (!CR.getSearchTxt().trim().isEmpty()) {
			StringTokenizer st = new StringTokenizer(CR.getSearchTxt().trim()," ");
			StringBuffer txt = new StringBuffer("(");
			while (st.hasMoreTokens()) {
				String token = st.nextToken();
				txt.append("(A.Cognome like ? or A.Nome like ?)");
				tokens.add(token);
				if (st.hasMoreTokens()) txt.append(" and ");
			}
			txt.append(")");
			wc.addWc(txt.toString());
		}
		

		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find+ wc.toString() + s_Sql_Order);		
			int paramIndex = 0;
			// Binding follows the token order with two parameters per token: for "ros mar",
			// positions 1 to 4 get %ros%, %ros%, %mar%, %mar%.
			for (String token : tokens) {
				stmt.setString(++paramIndex, "%" + token + "%");
				stmt.setString(++paramIndex, "%" + token + "%");
			}
			return findRows( stmt, pageNumber, pageRows);
	
		} catch (SQLException e) {
			// After handleDebug the method falls through to the empty result instead of throwing.
			handleDebug(e);
		}		
		return (AB_EMPTY_VECTUMERATOR);
	}

	
}
