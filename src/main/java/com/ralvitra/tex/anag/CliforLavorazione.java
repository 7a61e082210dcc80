/*
 * Maps one CLIFOR_LAVORAZIONE row, pairing a Clifor with a Lavorazione, and searches such rows in
 * pages. Each id setter clears its cached object, and each getter obtains it through
 * getSecondaryObject. findByCR joins CLIFOR so search tokens can be matched against Cognome and
 * Nome, then hands the statement to findRows.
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

public class CliforLavorazione extends DBAdapter implements Serializable{
	private static final long serialVersionUID = 1487851616559L;
	
	// campi db 
	private long id_cliforLavorazione;
	private long id_clifor;
	private long id_lavorazione;
	
	// campi reference
	private Clifor clifor;
	private Lavorazione lavorazione;
	
	public CliforLavorazione(ApplParmFull newApplParmFull){
		super(newApplParmFull);
	}
	public CliforLavorazione(){
		super();
	}
	
	public void setId_cliforLavorazione(long newId_cliforLavorazione) {
		this.id_cliforLavorazione = newId_cliforLavorazione;
	}
	public void setId_clifor(long newId_clifor) {
		this.id_clifor = newId_clifor;
		// Dropping the cached Clifor means getClifor passes null, not the object of the previous
		// id, to getSecondaryObject.
		this.setClifor(null);
	}
	public void setId_lavorazione(long newId_lavorazione) {
		this.id_lavorazione = newId_lavorazione;
		// Same invalidation for the Lavorazione reference.
		this.setLavorazione(null);
	}
	
	public long getId_cliforLavorazione() {
		return this.id_cliforLavorazione;
	}
	public long getId_clifor() {
		return this.id_clifor;
	}
	public long getId_lavorazione() {
		return this.id_lavorazione;
	}
	
	public void setClifor(Clifor newClifor) {
		this.clifor = newClifor;
	}
	public Clifor getClifor(){
		// Asks for this package's Clifor subclass, so the cast below is to that type and not to
		// com.ralvitra.anag.Clifor.
		this.clifor = this.getSecondaryObject(this.clifor, Clifor.class, this.getId_clifor());
		return this.clifor;
	}

	public void setLavorazione(Lavorazione newLavorazione) {
		this.lavorazione = newLavorazione;
	}
	public Lavorazione getLavorazione(){
		this.lavorazione = this.getSecondaryObject(this.lavorazione, Lavorazione.class, this.getId_lavorazione());
		return this.lavorazione;
	}
	
	protected ResParm checkDeleteCascade() {
		return new ResParm(true);
	}
	protected void deleteCascade(){
	}
	
	public Vectumerator<CliforLavorazione> findByCR(CliforLavorazioneCR CR, int pageNumber, int pageRows){
		// Link rows without a matching CLIFOR row survive the left join but have null Cognome and
		// Nome, so any search token excludes them.
		String s_Sql_Find  = "select DISTINCT A.* from CLIFOR_LAVORAZIONE AS A left join CLIFOR AS B on A.id_clifor=B.id_clifor";
		String s_Sql_Order = "";
		WcString wc = new WcString();
		List<String> params = new ArrayList<String>();

		// search txt
		if (!CR.getSearchTxt().trim().isEmpty()){
			StringTokenizer st = new StringTokenizer(CR.getSearchTxt().trim()," ");
			StringBuffer txt = new StringBuffer("(");
			while (st.hasMoreTokens()){
				String token = st.nextToken();
				// Tokens are joined with and, each needing a match in Cognome or Nome: "abc def"
				// gives ((B.Cognome like ? or B.Nome like ?) and (B.Cognome like ? or B.Nome like
				// ?)) with %abc% and %def%.
				txt.append("(B.Cognome like ? or B.Nome like ?)");
				// Stored once per token; the binding loop below uses it for both placeholders.
				params.add("%"+token+"%");
				if (st.hasMoreTokens()) txt.append(" and ");
			} //while
			txt.append(")");
			wc.addWc(txt.toString());
		} //if "searchtxt" non vuoto
		
		try{
			PreparedStatement stmt = this.getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order);
			// each token is bound to both Cognome and Nome
			int idx = 1;
			for (String param : params){
				stmt.setString(idx++, param);
				stmt.setString(idx++, param);
			}
			return this.findRows(stmt, pageNumber, pageRows);
		}catch(SQLException e){
			// On failure the pooled connection is dropped, the error logged, and the shared empty
			// result returned, as for a search with no matches.
			this.removeCPConnection();
			this.handleDebug(e);
			return DBAdapter.AB_EMPTY_VECTUMERATOR;
		}
	}
}
