/*
 * Maps one ARTICOLO_TESSUTO_FILATO row, which links an ArticoloTessuto to an ArticoloFilatoColore
 * with a serie, an ordine, a percentage and notes, and reads such rows in pages. Reference objects
 * are lazy: each id setter clears its cached object and each reference getter fills it through
 * getSecondaryObject. findByCR turns the criteria's search text into parameterised LIKE filters,
 * and findByArticoloTessuto selects the rows of one fabric. Both hand the prepared statement to
 * findRows for paging. getDescrizioneCompleta builds a display label from the linked
 * ArticoloFilatoColore and the percentage.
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

public class ArticoloTessutoFilato extends DBAdapter implements Serializable{
	private static final long serialVersionUID = 1487838624757L;
	
	// campi db 
	private long id_articoloTessutoFilato;
	private long id_articoloTessuto;
	private long id_articoloFilatoColore;
	private String serie;
	private long ordine;
	private double percentuale;
	private long flgTramaOrdito;
	private String noteOrdTess;

	// campi reference
	private ArticoloTessuto articoloTessuto;
	private ArticoloFilatoColore articoloFilatoColore;
	
	
	public ArticoloTessutoFilato(ApplParmFull newApplParmFull){
		super(newApplParmFull);
	}
	public ArticoloTessutoFilato(){
		super();
	}

	public void setId_articoloTessutoFilato(long newId_articoloTessutoFilato) {
		this.id_articoloTessutoFilato = newId_articoloTessutoFilato;
	}
	public void setId_articoloTessuto(long newId_articoloTessuto) {
		this.id_articoloTessuto = newId_articoloTessuto;
		// Dropping the cached ArticoloTessuto means getArticoloTessuto passes null, not the object
		// of the previous id, to getSecondaryObject.
		this.setArticoloTessuto(null);
	}
	public void setId_articoloFilatoColore(long newId_articoloFilatoColore) {
		this.id_articoloFilatoColore = newId_articoloFilatoColore;
		this.setArticoloFilatoColore(null);
	}
	public void setSerie(String newSerie) {
		this.serie = newSerie;
	}
	public void setOrdine(long newOrdine) {
		this.ordine = newOrdine;
	}
	public void setPercentuale(double newPercentuale) {
		this.percentuale = newPercentuale;
	}
	public void setFlgTramaOrdito(long newFlgTramaOrdito) {
		this.flgTramaOrdito = newFlgTramaOrdito;
	}
	public void setNoteOrdTess(String newNoteOrdTess) {
		this.noteOrdTess = newNoteOrdTess;
	}

	public long getId_articoloTessutoFilato() {
		return this.id_articoloTessutoFilato;
	}
	public long getId_articoloTessuto() {
		return this.id_articoloTessuto;
	}
	public long getId_articoloFilatoColore() {
		return this.id_articoloFilatoColore;
	}
	public String getSerie() {
		// Never returns null: a null serie gives an empty string and other values lose surrounding
		// blanks, so "  S1 " comes back as "S1"; getNoteOrdTess behaves the same way.
		return (this.serie==null ? "":this.serie.trim());
	}
	public long getOrdine() {
		return this.ordine;
	}
	public double getPercentuale() {
		return this.percentuale;
	}
	public long getFlgTramaOrdito() {
		return this.flgTramaOrdito;
	}
	public String getNoteOrdTess() {
		return (this.noteOrdTess==null ? "":this.noteOrdTess.trim());
	}

	public void setArticoloTessuto(ArticoloTessuto newArticoloTessuto) {
		this.articoloTessuto = newArticoloTessuto;
	}
	public ArticoloTessuto getArticoloTessuto(){
		this.articoloTessuto = this.getSecondaryObject(this.articoloTessuto, ArticoloTessuto.class, this.getId_articoloTessuto());
		return this.articoloTessuto;
	}

	public void setArticoloFilatoColore(ArticoloFilatoColore newArticoloFilatoColore) {
		this.articoloFilatoColore = newArticoloFilatoColore;
	}
	public ArticoloFilatoColore getArticoloFilatoColore(){
		this.articoloFilatoColore = this.getSecondaryObject(this.articoloFilatoColore, ArticoloFilatoColore.class, this.getId_articoloFilatoColore());
		return this.articoloFilatoColore;
	}
	
	/**
	 * Lets deletion go ahead without looking at other tables; together with the empty
	 * deleteCascade below, this class adds no cascading work to a delete.
	 */
	protected ResParm checkDeleteCascade() {
		return new ResParm(true);
	}
	protected void deleteCascade(){
	}
	
	/**
	 * Only the criteria's search text shapes the filter; other fields of the criteria object are
	 * not read here. With blank search text no condition is added and every row is paged.
	 */
	public Vectumerator<ArticoloTessutoFilato> findByCR(ArticoloTessutoFilatoCR CR, int pageNumber, int pageRows){
		String s_Sql_Find  = "select DISTINCT A.* from ARTICOLO_TESSUTO_FILATO AS A";
		String s_Sql_Order = "";
		WcString wc = new WcString();
		List<String> params = new ArrayList<String>();

		// search txt
		if (!CR.getSearchTxt().trim().isEmpty()){
			// Splits on spaces, so "rosso lana" yields two tokens and the clause ((A.serie like ?
			// or A.noteOrdTess like ?) and (A.serie like ? or A.noteOrdTess like ?)), with params
			// %rosso% and %lana%.
			StringTokenizer st = new StringTokenizer(CR.getSearchTxt().trim()," ");
			StringBuffer txt = new StringBuffer("(");
			while (st.hasMoreTokens()){
				String token = st.nextToken();
				// Tokens are joined with and, so each token must match serie or noteOrdTess for a row
				// to qualify.
				txt.append("(A.serie like ? or A.noteOrdTess like ?)");
				// The token is wrapped in % for a substring match and stored once, even though it
				// fills two placeholders.
				params.add("%"+token+"%");
				if (st.hasMoreTokens()) txt.append(" and ");
			} //while
			txt.append(")");
			wc.addWc(txt.toString());
		} //if "searchtxt" non vuoto
		
		try{
			// The binding loop below must stay in step with the two ? appended per token; adding a
			// column to the clause means adding a setString there too.
			PreparedStatement stmt = this.getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order);
			// each token is bound to both serie and noteOrdTess
			int idx = 1;
			for (String param : params){
				stmt.setString(idx++, param);
				stmt.setString(idx++, param);
			}
			return this.findRows(stmt, pageNumber, pageRows);
		}catch(SQLException e){
			// On failure the pooled connection is discarded and the error logged, and the shared
			// empty result is returned, so a caller sees the same outcome as a search with no
			// matches.
			this.removeCPConnection();
			this.handleDebug(e);
			return DBAdapter.AB_EMPTY_VECTUMERATOR;
		}
	}
	
	public Vectumerator<ArticoloTessutoFilato> findByArticoloTessuto(long l_id_articoloTessuto, int pageNumber, int pageRows){
		String s_Sql_Find  = "select DISTINCT A.* from ARTICOLO_TESSUTO_FILATO AS A";
		String s_Sql_Order = "";
		WcString wc = new WcString();

		// The id is a long concatenated into the condition, so the statement has no placeholders
		// to bind before findRows.
		wc.addWc("A.id_articoloTessuto="+l_id_articoloTessuto);
		
		try{
			PreparedStatement stmt = this.getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order);
			return this.findRows(stmt, pageNumber, pageRows);
		}catch(SQLException e){
			this.removeCPConnection();
			this.handleDebug(e);
			return DBAdapter.AB_EMPTY_VECTUMERATOR;
		}
	}
	
	public String getDescrizioneCompleta(){
		// A row with id 0 yields an empty label without touching ArticoloFilatoColore.
		if (0 == this.getId_articoloTessutoFilato()) return "";
		// Joins the ArticoloFilatoColore's own full description, a space, the percentage formatted
		// by getNf and a percent sign; a percentage of 30 ends the label with getNf's text for 30
		// followed by %.
		return this.getArticoloFilatoColore().getDescrizioneCompleta()+" "+this.getNf().format(this.getPercentuale())+"%";
	}
}
