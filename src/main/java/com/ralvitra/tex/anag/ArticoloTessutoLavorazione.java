/*
 * Maps one ARTICOLO_TESSUTO_LAVORAZIONE row, linking an ArticoloTessuto to a Lavorazione with an
 * ordine and a flgObbligatoria value, and finds such rows in pages. The two id setters clear their
 * cached objects, and the matching getters fill them on demand through getSecondaryObject.
 * findByCR joins LAVORAZIONE so the search text can be matched against its descrizione, binds one
 * parameter per token and pages the result through findRows. A delete of this row adds no
 * cascading work.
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

public class ArticoloTessutoLavorazione extends DBAdapter implements Serializable{
	private static final long serialVersionUID = 1487851616118L;
	
	// campi db 
	private long id_articoloTessutoLavorazione;
	private long id_lavorazione;
	private long id_articoloTessuto;
	private long ordine;	//l'ordine in cui devono essere fatte le lavorazioni
	private long flgObbligatoria;

	// campi reference
	private Lavorazione lavorazione;
	private ArticoloTessuto articoloTessuto;
	
	
	public ArticoloTessutoLavorazione(ApplParmFull newApplParmFull){
		super(newApplParmFull);
	}
	public ArticoloTessutoLavorazione(){
		super();
	}

	public void setId_articoloTessutoLavorazione(long newId_articoloTessutoLavorazione) {
		this.id_articoloTessutoLavorazione = newId_articoloTessutoLavorazione;
	}
	public void setId_lavorazione(long newId_lavorazione) {
		this.id_lavorazione = newId_lavorazione;
		// Dropping the cached Lavorazione means getLavorazione passes null, not the object of the
		// previous id, to getSecondaryObject.
		this.setLavorazione(null);
	}
	public void setId_articoloTessuto(long newId_articoloTessuto) {
		this.id_articoloTessuto = newId_articoloTessuto;
		this.setArticoloTessuto(null);
	}
	public void setOrdine(long newOrdine) {
		this.ordine = newOrdine;
	}
	public void setFlgObbligatoria(long newFlgObbligatoria) {
		this.flgObbligatoria = newFlgObbligatoria;
	}

	public long getId_articoloTessutoLavorazione() {
		return this.id_articoloTessutoLavorazione;
	}
	public long getId_lavorazione() {
		return this.id_lavorazione;
	}
	public long getId_articoloTessuto() {
		return this.id_articoloTessuto;
	}
	public long getOrdine() {
		return this.ordine;
	}
	public long getFlgObbligatoria() {
		return this.flgObbligatoria;
	}

	public void setLavorazione(Lavorazione newLavorazione) {
		this.lavorazione = newLavorazione;
	}
	public Lavorazione getLavorazione(){
		this.lavorazione = this.getSecondaryObject(this.lavorazione, Lavorazione.class, this.getId_lavorazione());
		return this.lavorazione;
	}

	public void setArticoloTessuto(ArticoloTessuto newArticoloTessuto) {
		this.articoloTessuto = newArticoloTessuto;
	}
	public ArticoloTessuto getArticoloTessuto(){
		this.articoloTessuto = this.getSecondaryObject(this.articoloTessuto, ArticoloTessuto.class, this.getId_articoloTessuto());
		return this.articoloTessuto;
	}
	
	/**
	 * Permits every delete without checking for dependent rows; deleteCascade below removes
	 * nothing else.
	 */
	protected ResParm checkDeleteCascade() {
		return new ResParm(true);
	}
	protected void deleteCascade(){
	}
	
	public Vectumerator<ArticoloTessutoLavorazione> findByCR(ArticoloTessutoLavorazioneCR CR, int pageNumber, int pageRows){
		// The left join keeps link rows whose Lavorazione is missing, but their B.descrizione is
		// null, so they drop out whenever a search token is given. DISTINCT keeps A.* rows from
		// repeating if the join matches more than one LAVORAZIONE row.
		String s_Sql_Find  = "select DISTINCT A.* from ARTICOLO_TESSUTO_LAVORAZIONE AS A left join LAVORAZIONE AS B on A.id_lavorazione=B.id_lavorazione";
		String s_Sql_Order = "";
		WcString wc = new WcString();
		List<String> params = new ArrayList<String>();

		// search txt
		if (!CR.getSearchTxt().trim().isEmpty()){
			// Splitting on spaces, "tinto fisso" gives ((B.descrizione like ?) and (B.descrizione
			// like ?)) with %tinto% and %fisso%.
			StringTokenizer st = new StringTokenizer(CR.getSearchTxt().trim()," ");
			StringBuffer txt = new StringBuffer("(");
			while (st.hasMoreTokens()){
				String token = st.nextToken();
				// Tokens are combined with and: each must match the processing's description.
				txt.append("(B.descrizione like ?)");
				params.add("%"+token+"%");
				if (st.hasMoreTokens()) txt.append(" and ");
			} //while
			txt.append(")");
			wc.addWc(txt.toString());
		} //if "searchtxt" non vuoto
		
		try{
			PreparedStatement stmt = this.getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order);
			// each token is bound to the description
			int idx = 1;
			// One placeholder per token. For example, 3 tokens fill indices 1 to 3.
			for (String param : params){
				stmt.setString(idx++, param);
			}
			// With empty search text the statement has no placeholders and every link row is
			// paged.
			return this.findRows(stmt, pageNumber, pageRows);
		}catch(SQLException e){
			// On failure the pooled connection is dropped, the error is logged and the shared
			// empty result is returned, indistinguishable from a search with no matches.
			this.removeCPConnection();
			this.handleDebug(e);
			return DBAdapter.AB_EMPTY_VECTUMERATOR;
		}
	}
}
