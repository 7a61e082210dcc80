/*
 * Maps a row of the OPZIONE table, including its category id, three flag fields and a type flag,
 * and loads its CategoriaOpzione on demand from that id. The search methods join OPZIONE with
 * CATEGORIA_OPZIONE and add conditions to a WcString. They bind the LIKE parameters in the order
 * they were collected and return the page produced by findRows, ordered by category description.
 * It also adds, deletes and lists the OpzioneArticolo rows that point at an option, and builds a
 * Tariffa search from its own flag values.
 */
package com.ralvitra.tarop;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Vectumerator;

import java.io.Serializable;
import java.net.URLEncoder;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class Opzione extends DBAdapter implements Serializable{

	private long 			id_opzione;
	private long 			flgTipoOpzione;
	/**
	 * These flags start at -1 rather than 0 until a setter runs; getTariffe copies them into the
	 * Tariffa search.
	 */
	private long			flgFM=-1;
	private long			flgPA=-1; 
	private long 			flgAR=-1;
	private java.lang.String descrizione;
	private java.lang.String titolo;
	private java.lang.String sottotitolo;
	private java.lang.String costo;
	private java.lang.String costoScontato;
	private java.lang.String descrizioneSconto;
	private Date 			dataScadenza;
	private java.lang.String descrizioneCompatibilita;
	private long 			id_categoriaOpzione;
	
	private CategoriaOpzione categoriaOpzione;
	
	public Opzione(ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	}
	
	public Opzione() {
		super();
	}
	public void setId_opzione(long newId_opzione) {
		id_opzione = newId_opzione;
	}

	public void setFlgTipoOpzione(long newFlgTipoOpzione) {
		flgTipoOpzione = newFlgTipoOpzione;
	}
	public void setFlgFM(long newFlgFM) {
		flgFM = newFlgFM;
	}
	public void setFlgPA(long newFlgPA) {
		flgPA = newFlgPA;
	}
	public void setFlgAR(long newFlgAR) {
		flgAR = newFlgAR;
	}

	public void setDescrizione(java.lang.String newDescrizione) {
		descrizione = newDescrizione;
	}
	public void setTitolo(java.lang.String newTitlo) {
		titolo = newTitlo;
	}
	public void setSottotitolo(java.lang.String newSottotitolo) {
		sottotitolo = newSottotitolo;
	}
	public void setCosto(java.lang.String newCosto) {
		costo = newCosto;
	}
	public void setCostoScontato(java.lang.String newCostoScontato) {
		costoScontato = newCostoScontato;
	}
	public void setDescrizioneSconto(java.lang.String newDescrizioneSconto) {
		descrizioneSconto = newDescrizioneSconto;
	}
	public void setDataScadenza(Date newDataScadenza) {
		dataScadenza = newDataScadenza;
	}
	public void setDescrizioneCompatibilita(java.lang.String newDescrizioneCompatibilita) {
		descrizioneCompatibilita = newDescrizioneCompatibilita;
	}
	public void setId_categoriaOpzione(long newId_categoriaOpzione) {
		id_categoriaOpzione = newId_categoriaOpzione;
		// Clears the cached category so getCategoriaOpzione passes null, not the object held for
		// the previous id, to getSecondaryObject.
		setCategoriaOpzione(null);	
	}

	public long getId_opzione() {
		return id_opzione;
	}
	public long getFlgTipoOpzione() {
		return flgTipoOpzione;
	}
	public long getFlgFM() {
		return flgFM;
	}
	public long getFlgPA() {
		return flgPA;
	}
	public long getFlgAR() {
		return flgAR;
	}
	public java.lang.String getDescrizione() {
		// Each string getter maps null to an empty string and trims, so callers never get null
		// from them.
		return descrizione==null? "":descrizione.trim();
	}
	public String getTitolo() {
		return titolo==null? "":titolo.trim();
	}
	public java.lang.String getSottotitolo() {
		return sottotitolo==null? "":sottotitolo.trim();
	}
	public java.lang.String getCosto() {
		return costo==null? "":costo.trim();
	}
	public java.lang.String getCostoScontato() {
		return costoScontato==null? "":costoScontato.trim();
	}
	public java.lang.String getDescrizioneSconto() {
		return descrizioneSconto==null? "":descrizioneSconto.trim();
	}
	public Date getDataScadenza() {
		return dataScadenza;
	}
	public java.lang.String getDescrizioneCompatibilita() {
		return descrizioneCompatibilita==null? "":descrizioneCompatibilita.trim();
	}
	public long getId_categoriaOpzione() {
		return id_categoriaOpzione;
	}

	public void setCategoriaOpzione(CategoriaOpzione newCategoriaOpzione) {
		categoriaOpzione = newCategoriaOpzione;
	}

	public CategoriaOpzione getCategoriaOpzione() {
		// getSecondaryObject receives the cached category and the current id, and its result
		// replaces the cache.
		categoriaOpzione=getSecondaryObject(categoriaOpzione, CategoriaOpzione.class, getId_categoriaOpzione());
		return categoriaOpzione;
	}
	
	/**
	 * Returns 0 for every column name.
	 */
	protected int getStringValueCase(String l_columnName){
		return 0;
	}

	protected ResParm checkDeleteCascade() {
		return new ResParm(true);
	}

	protected void deleteCascade() {
	}
	
	/**
	 * The join condition is always added, so an option whose category id has no CATEGORIA_OPZIONE
	 * row is never returned.
	 */
	public Vectumerator findByCR(OpzioneCR CR, int pageNumber, int pageRows) {
		String s_Sql_Find, s_Sql_Order;
		List<String> likeParams = new ArrayList<String>();
		s_Sql_Find="select DISTINCT A.* from OPZIONE AS A, CATEGORIA_OPZIONE AS B";
		s_Sql_Order=" ORDER BY B.descrizione";
		WcString wc = new WcString();
		wc.addWc("A.id_categoriaOpzione=B.id_categoriaOpzione");
		
		// Blank text adds no condition. With two columns per token, "x y" produces four
		// placeholders bound as "%x%", "%x%", "%y%", "%y%", and the token groups are joined with
		// and.
		if (!CR.getSearchTxt().trim().isEmpty()) {
			StringTokenizer st = new StringTokenizer(CR.getSearchTxt().trim(), " ");
			StringBuffer txt = new StringBuffer("(");
			while (st.hasMoreTokens()) {
				// each token is bound once per searched column
				String token = "%"+st.nextToken()+"%";
				txt.append("(A.titolo like ? or A.sottoTitolo like ?)");
				likeParams.add(token);
				likeParams.add(token);
				if (st.hasMoreTokens())
					txt.append(" and ");
			}
			txt.append(")");
			wc.addWc(txt.toString());
		}
		// Each flag filter has three cases: 0 matches null or 0, a positive value matches exactly,
		// and a negative value such as -1 adds no condition.
		if (CR.getFlgAR()==0) wc.addWc("(A.flgAR is null or A.flgAR=0)"); 
		else if( CR.getFlgAR()>0) wc.addWc("A.flgAR ="+CR.getFlgAR());
		
		if (CR.getFlgFM()==0) wc.addWc("(A.flgFM is null or A.flgFM=0)"); 
		else if( CR.getFlgFM()>0) wc.addWc("A.flgFM ="+CR.getFlgFM());
		
		if (CR.getFlgPA()==0) wc.addWc("(A.flgPA is null or A.flgPA=0)"); 
		else if( CR.getFlgPA()>0) wc.addWc("A.flgPA ="+CR.getFlgPA());
		
		if (CR.getFlgTipoOpzione()==0) wc.addWc("(A.flgTipoOpzione is null or A.flgTipoOpzione=0)"); 
		else if( CR.getFlgTipoOpzione()>0) wc.addWc("A.flgTipoOpzione ="+CR.getFlgTipoOpzione());
		
		try {
			// Placeholders appear in the SQL in the same order the tokens were added to
			// likeParams, which is why index i binds to position i + 1.
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order);
			for (int i = 0; i < likeParams.size(); i++)
				stmt.setString(i + 1, likeParams.get(i));
			return findRows(stmt, pageNumber, pageRows);
		} catch (SQLException e) {
			// On an SQLException removeCPConnection and handleDebug are called, and the method
			// falls through to return the shared empty result.
			removeCPConnection();
			handleDebug(e);
		}
		return AB_EMPTY_VECTUMERATOR;
		
		
	}
	
	public ResParm addOpzioneArticolo(OpzioneArticolo row) {
		OpzioneArticolo bean = new OpzioneArticolo(getApFull());
		// A known primary key takes precedence; with id 0 the existing link is looked up by the
		// article and option pair instead.
		if (row.getId_opzioneArticolo()!=0)
			bean.findByPrimaryKey(row.getId_opzioneArticolo());
		else
			bean.findById_articoloId_opzione(row.getId_articolo(),row.getId_opzione());
		
		// an existing row was found: update it instead of inserting a new one
		if (bean.getDBState() == 1) {
			row.setDBState(bean.getDBState());
			row.setId_opzioneArticolo(bean.getId_opzioneArticolo());
		}
		// When nothing matched, row is saved with the state and id it already had.
		ResParm rp = row.save();
		return rp;
	}
	public ResParm delOpzioneArticolo(OpzioneArticolo row) {
		OpzioneArticolo bean = new OpzioneArticolo(getApFull());
		// Only the primary key of row is used: a fresh bean is loaded by it and that bean is
		// deleted.
		bean.findByPrimaryKey(row.getId_opzioneArticolo());
		return bean.delete();
	}
	/**
	 * Returns the OPZIONE_ARTICOLO rows whose id_opzione equals this option's id, with no paging
	 * arguments.
	 */
	public Vectumerator getOpzioniArticoli() {
		return (new OpzioneArticolo(getApFull())).findById_opzione(getId_opzione());
	}
	
	public String getAR(){return Tariffa.getAR(getFlgAR());}
	public String getFM(){return Tariffa.getFM(getFlgFM());}
	public String getPA(){return Tariffa.getPA(getFlgPA());}
	
	/**
	 * 0 gives "Tariffa", 1 gives "Tel. Associati", and any other value gives "??".
	 */
	public  static String getTipoOpzione(long l_flgTipoOpzione){
		if (l_flgTipoOpzione ==0) return "Tariffa";
		else if (l_flgTipoOpzione ==1) return "Tel. Associati";
		
		return "??";
	}
	
	public  String getTipoOpzione(){
		return getTipoOpzione(getFlgTipoOpzione());
	}
	
	
	/**
	 * Applies the same text and flag filters as findByCR except for flgAR, which is handled below.
	 */
	public Vectumerator findWebByCR(OpzioneCR CR, int pageNumber, int pageRows) {
		String s_Sql_Find, s_Sql_Order;
		List<String> likeParams = new ArrayList<String>();
		s_Sql_Find="select DISTINCT A.* from OPZIONE AS A , CATEGORIA_OPZIONE AS B";
		s_Sql_Order=" ORDER BY B.descrizione";
		WcString wc = new WcString();
		wc.addWc("A.id_categoriaOpzione=B.id_categoriaOpzione");
		
		if (!CR.getSearchTxt().trim().isEmpty()) {
			StringTokenizer st = new StringTokenizer(CR.getSearchTxt().trim(), " ");
			StringBuffer txt = new StringBuffer("(");
			while (st.hasMoreTokens()) {
				// each token is bound once per searched column
				String token = "%"+st.nextToken()+"%";
				txt.append("(A.titolo like ? or A.sottoTitolo like ?)");
				likeParams.add(token);
				likeParams.add(token);
				if (st.hasMoreTokens())
					txt.append(" and ");
			}
			txt.append(")");
			wc.addWc(txt.toString());
		}
		// Unlike findByCR, a stored flgAR of 2 is matched in both cases: 0 also accepts 2 and 1
		// also accepts 2. Any other value, including 2 itself, adds no condition.
		if (CR.getFlgAR()==0) wc.addWc("(A.flgAR is null or A.flgAR=0 or A.flgAR=2)");
		else if( CR.getFlgAR()==1) wc.addWc("(A.flgAR =1 or A.flgAR=2)");
		
		if (CR.getFlgFM()==0) wc.addWc("(A.flgFM is null or A.flgFM=0)"); 
		else if( CR.getFlgFM()>0) wc.addWc("A.flgFM ="+CR.getFlgFM());
		
		if (CR.getFlgPA()==0) wc.addWc("(A.flgPA is null or A.flgPA=0)"); 
		else if( CR.getFlgPA()>0) wc.addWc("A.flgPA ="+CR.getFlgPA());
		
		
		if (CR.getFlgTipoOpzione()==0) wc.addWc("(A.flgTipoOpzione is null or A.flgTipoOpzione=0)");
		else if( CR.getFlgTipoOpzione()>0) wc.addWc("A.flgTipoOpzione ="+CR.getFlgTipoOpzione());
		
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
	public Vectumerator findByTariffa(long l_id_tariffa, int pageNumber, int pageRows) {
		String s_Sql_Find, s_Sql_Order;
		s_Sql_Find="select DISTINCT A.* from OPZIONE AS A , CATEGORIA_OPZIONE AS B";
		s_Sql_Order=" ORDER BY B.descrizione";
		WcString wc = new WcString();
		wc.addWc("A.id_categoriaOpzione=B.id_categoriaOpzione");
		
		// The id is concatenated as a number, so this query binds no parameters.
		wc.addWc("A.id_tariffa ="+l_id_tariffa);
		
		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order);
			return findRows(stmt, pageNumber, pageRows);
		} catch (SQLException e) {
			removeCPConnection();
			handleDebug(e);
		}
		return AB_EMPTY_VECTUMERATOR;
				
	}
	
	public Vectumerator getTariffe(int pageNumber, int pageRows) {
		TariffaCR CR = new TariffaCR();
		// The search copies only the three flags from this option, including -1 if a setter never
		// ran.
		CR.setFlgAR(getFlgAR());
		CR.setFlgFM(getFlgFM());
		CR.setFlgPA(getFlgPA());
		
		return new Tariffa(getApFull()).findWebByCR(CR,pageNumber,pageRows);
	}
	
	
	public String getTitoloUrl(){
		
		try {
			// Slashes become hyphens before encoding; for example "A/B C" becomes "A-B+C". If
			// encoding throws, the trimmed title is returned unencoded.
			return URLEncoder.encode(this.getTitolo().replace("/", "-"),"utf-8");
		} catch (Exception e) {
			return this.getTitolo();
		}
			
	}
	
}
