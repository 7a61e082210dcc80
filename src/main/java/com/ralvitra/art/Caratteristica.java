package com.ralvitra.art;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.DbInterface;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Vectumerator;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class Caratteristica extends _ArtAdapter implements Serializable {
	private static final long serialVersionUID = 1L;
	private long id_caratteristica;
	private long flgCR; // indica se prevede il calcolo automatico
	private String descrizione_it;
	private String icecatDescs;
	private long flgTipoVal;
	private long ordine;
	private long flgRicercaWeb; // indica se compare nel filtro di ricerca per il sito pubblico
	private String descrizioneAggiuntiva;
	
	public static final int TIPO_VAL_INTERO = 1;
	public static final int TIPO_VAL_DOUBLE = 2;
	public static final int TIPO_VAL_STRINGA = 3;
	public static final int TIPO_VAL_BOOLEANO = 4;
	public static final int TIPO_VAL_DATA = 5;
	public static final int TIPO_VAL_LISTA = 6;
	
	
	/**
	 * aggiunge questa caratteristica al tipo  lTipo
	 * @param l_id_tipo
	 * @return
	 */
	public ResParm addTipo(long l_id_tipo) {
		CTipo bean = new CTipo(getApFull());
		// The lookup by the composite key comes before the setters. Both ids are set whether or
		// not a row was found.
		bean.findByPrimaryKey(new CTipoKey(l_id_tipo, getId_caratteristica()));
		bean.setId_tipo(l_id_tipo);
		bean.setId_caratteristica(getId_caratteristica());
		return bean.save();
	}
	
	/**
	 * rimuove questa caratteristica dal tipo  lTipo
	 * @param l_id_tipo
	 * @return
	 */
	public ResParm delTipo(long l_id_tipo) {
		CTipo bean = new CTipo(getApFull());
		bean.findByPrimaryKey(new CTipoKey(l_id_tipo, getId_caratteristica()));
		return bean.delete();
	}

	public Caratteristica(ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	}
	public Caratteristica() {
	}
public void setId_caratteristica(long newId_caratteristica) {
id_caratteristica = newId_caratteristica;
}
public void setFlgTipoVal(long newFlgTipoVal) {
flgTipoVal = newFlgTipoVal;
}
public long getId_caratteristica() {
return id_caratteristica;
}
/**
 * getTipoVal()
 * restituisce una Stringa in accordo con il valore del parametro getFlgTipoVal()
 * @return String
 */
public String getTipoVal() {
return getTipoVal(getFlgTipoVal());
}
/**
 * getFlgTipoVal()
 * rappresenta il valore con il quale si passa il parametro per l'uso
 * in getTipoVal
 */
public long getFlgTipoVal() {
return flgTipoVal;
}
	protected void deleteCascade() {
		// The Lista rows of this characteristic are deleted one by one.
		Vectumerator vec = new Lista(getApFull()).findLista(getId_caratteristica(), 0, 0);
		while(vec.hasMoreElements()){
			((DbInterface)vec.nextElement()).delete();
		}
	}
	public Vectumerator findByCR(CaratteristicaCR CR, int pageNumber, int pageRows) {
		String s_Sql_Find = "select DISTINCT A.* from CARATTERISTICA AS A";
		String s_Sql_Order = " order by A.ordine, A.descrizione_it";
		WcString wc = new WcString();
		if (!CR.getDescrizione().isEmpty()) { wc.addWc("A.descrizione_it like'%"+prepareSqlString(CR.getDescrizione())+"%'");}
		if (CR.getFlgTipoVal() >0) { wc.addWc("A.flgTipoVal="+CR.getFlgTipoVal());}
		//join
		if (CR.getId_tipo()!=0) { 
			// The C_TIPO join is added only when filtering by type. DISTINCT removes repeated
			// rows.
			s_Sql_Find+=", C_TIPO as B";
			wc.addWc("A.id_caratteristica=B.id_caratteristica");
			wc.addWc("B.id_tipo="+CR.getId_tipo());
		}
		// flgRicercaWeb 0 matches null or 0, a positive value matches exactly, and a negative
		// value applies no filter.
		if (CR.getFlgRicercaWeb()==0) { wc.addWc("(A.flgRicercaWeb is null or A.flgRicercaWeb=0)");}
		else if (CR.getFlgRicercaWeb() >0) { wc.addWc("A.flgRicercaWeb ="+CR.getFlgRicercaWeb());}
		try {
		      PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc + s_Sql_Order);
		     return findRows(stmt, pageNumber, pageRows);
		} catch (SQLException e) {
			handleDebug(e);
			return AB_EMPTY_VECTUMERATOR;
		} 
	}
	public void findByDescrizione(String l_Descrizione) {
		String s_Sql_Find = "select DISTINCT A.* from CARATTERISTICA AS A";
		String s_Sql_Order = "";
		WcString wc = new WcString();
		wc.addWc("A.descrizione_it ='"+prepareSqlString(l_Descrizione)+"'");
		try {
		      PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc + s_Sql_Order);
		      // Loads the first matching row into this object. SQL errors are only passed to
		      // handleDebug.
		      findFirstRecord(stmt);
		} catch (SQLException e) {
			handleDebug(e);
		} 
	}
	/**
	 * Trova tutte le caratteristiche associate a un dato tipo... anche se ereditate da tipi superiori
	 * @param l_id_tipo
	 * @param pageNumber
	 * @param pageRows
	 * @return
	 */
	public Vectumerator findCaratteristicheByTipo(long l_id_tipo, int pageNumber, int pageRows) {
		String s_Sql_Find = "select DISTINCT A.* from CARATTERISTICA AS A, C_TIPO as B, TIPO as C";
		String s_Sql_Order = " order by A.ordine";
		WcString wc = new WcString();
		// join horizontal
		wc.addWc("A.id_caratteristica=B.id_caratteristica");
		// Unlike the CTipo variant, the type filter is always added here, even when l_id_tipo is
		// 0.
		wc.addWc("B.id_tipo=C.id_tipo");
		// where
		//una Caratteristica può avere diversi tipi collegati
		//oltre se il tipo scelto dall'utente può avere tipi da un indice di livello superiore
		StringBuffer tipoWc = new StringBuffer("(");
		// se il tipo ha una altro tipo superiore se lo riccava da TIPO
		Tipo tipo = new Tipo(getApFull());
		tipo.findByPrimaryKey(l_id_tipo);
		// The type's own id plus the ids from getIndici(), split on ":", become OR terms on
		// B.id_tipo.
		StringTokenizer st = new StringTokenizer(l_id_tipo+tipo.getIndici(),":");
		while(st.hasMoreTokens()){
			String currentId = st.nextToken();
			if (tipoWc.length()>1) { tipoWc.append(" or "); }
			tipoWc.append("B.id_tipo="+currentId);
		}//fine while
		tipoWc.append(" )");
		wc.addWc(tipoWc.toString());
		try {
		      PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc + s_Sql_Order);
		     return findRows(stmt, pageNumber, pageRows);
		} catch (SQLException e) {
			handleDebug(e);
			return AB_EMPTY_VECTUMERATOR;
		} 
	}
	/**
	 * trova tutte le caratteristicje liste
	 * @param pageNumber
	 * @param pageRows
	 * @return
	 */
	public Vectumerator findListe(int pageNumber, int pageRows) {
		CaratteristicaCR CR = new CaratteristicaCR();
		CR.setFlgTipoVal(Caratteristica.TIPO_VAL_LISTA);
		return findByCR(CR, pageNumber, pageRows);
	}
	public long getFlgCR() {
		return flgCR;
	}
	public void setFlgCR(long flgCR) {
		this.flgCR = flgCR;
	}
	public long getOrdine(){
		return ordine;
	}
	public void setOrdine(long ordine){
		this.ordine = ordine;
	}
	private long calcolaOrdine(){
		try {
		    // The row's own id is excluded, so its current ordine does not count toward the
		    // maximum.
		    PreparedStatement ps = getConn().prepareStatement("select max(ordine) as _max from CARATTERISTICA WHERE id_caratteristica!="+getId_caratteristica());
		    long res = (long) getMax(ps, true) +1;
		    // Gives the next multiple of ten above max+1. Max 37: res 38, decine 3, result 40. Max
		    // 39: res 40, result 50.
		    long decine = res/10;
		    return (decine+1)*10;
		} catch (Exception e) {
			handleDebug(e);
			// On failure ordine stays 0, so the next save tries the calculation again.
			return 0;
		}
	}
	protected void prepareSave(PreparedStatement ps) throws SQLException, Exception {
		if(getOrdine()==0){
			// This must run before super.prepareSave so the computed value is the one bound to the
			// statement. An explicit nonzero ordine is kept.
			setOrdine(calcolaOrdine());
		}
		super.prepareSave(ps);
	}
	
	/**
	 * per evitare i null restituisce una stringa vuota
	 * @return caratteristica_aggiuntiva
	 */
	public String getDescrizioneAggiuntiva() {
		return descrizioneAggiuntiva==null?"":descrizioneAggiuntiva;
	}
	public void setDescrizioneAggiuntiva(String descrizione_en) {
		this.descrizioneAggiuntiva = descrizione_en;
	}
	public String getDescrizione_it() {
		// Reads the "it" language table, not the descrizione_it field written by the setter.
		return getDescrizione("it");
	}
	public void setDescrizione_it(String descrizione) {
		this.descrizione_it = descrizione;
	}
	
	public String getDescrizione() {
		return getDescrizione("it");
	}
	public static final String getTipoVal(long l_flgTipoVal) {
		// Any value outside 1..6 gives "??".
		if (l_flgTipoVal==TIPO_VAL_INTERO) { return "Intero";}
		else if (l_flgTipoVal==TIPO_VAL_DOUBLE) { return "Double";}
		else if (l_flgTipoVal==TIPO_VAL_STRINGA) { return "Stringa";}
		else if (l_flgTipoVal==TIPO_VAL_BOOLEANO) { return "Booleano";}
		else if (l_flgTipoVal==TIPO_VAL_DATA) { return "Data";}
		else if (l_flgTipoVal==TIPO_VAL_LISTA) { return "Lista";}
		return "??";
	}
	public long getFlgRicercaWeb() {
		return flgRicercaWeb;
	}
	public void setFlgRicercaWeb(long flgRicercaWeb) {
		this.flgRicercaWeb = flgRicercaWeb;
	}
	public boolean useDescLangTables() {
		return true;
	}
	public String getDescrizione(String lang) {
		if (lang.isEmpty()) { lang = "it"; }
		return getDescTxtLang("descrizione", lang);
	}
	public String getDescrizioneAggiuntiva(String lang) {
		if (lang.isEmpty()) { lang = "it"; }
		return getDescTxtLang("descrizioneAggiuntiva", lang);
	}
	/**
	 * restituisce una stringa con i vari Tipi associate
	 * @return
	 */
	public String getDescrizioneTipoAssociati() {
		// An unsaved characteristic returns "" without querying. The entries are joined by "\n",
		// with no trailing newline.
		if (getId_caratteristica()==0) { return ""; }
		StringBuilder sb = new StringBuilder();
		Vectumerator<CTipo> vec = new CTipo(getApFull()).findTipiByCaratteristica(getId_caratteristica(), 0, 0);
		while(vec.hasMoreElements()) {
			CTipo row = vec.nextElement();
			sb.append(row.getTipo().getDescrizioneCompleta());
			if (vec.hasMoreElements()) { sb.append("\n"); } 
		}
		return sb.toString();
	}
	/**
	 * Restituisce una stringa con i vari Tipi associate con <br> al posto di \n
	 * @return
	 */
	public String getDescrizioneTipoAssociatiHtml() {
		return DBAdapter.convertStringToHtml(getDescrizioneTipoAssociati(), true);
	}
	
	/**
	 * restituisce tutte le opzioni di una lista non null per uso in combo
	 * @return
	 */
	public String getOptionListaHtml(String lang) {
		// 6 is TIPO_VAL_LISTA. Every other value type returns "".
		if(getFlgTipoVal()==6){
			// A null or empty language falls back to "it".
			if (lang==null || lang.isEmpty()) { lang="it"; }
			Vectumerator<Lista> vec = new Lista(getApFull()).findLista(getId_caratteristica(), 0,0);
			StringBuilder sb = new StringBuilder();
			while(vec.hasMoreElements()){
				Lista option = vec.nextElement();
				sb.append("<option value='");
				sb.append(option.getId_lista());
				sb.append("'>");
				sb.append(option.getValore(lang));
				sb.append("</option>");
			}
			return sb.toString();
		}
		return "";
	}
	/**
	 * per evitare i null restituisce una stringa vuota
	 * @return icecatDescs
	 */
	public String getIcecatDescs() {
		return icecatDescs==null?"":icecatDescs.trim();
	}
	public void setIcecatDescs(String icecatDescs) {
		this.icecatDescs = icecatDescs;
	}
	public void findByIcecatDesc(String l_icecatDesc) {
		String s_Sql_Find = "select DISTINCT A.* from CARATTERISTICA AS A";
		String s_Sql_Order = "";
		WcString wc = new WcString();
		wc.addWc("A.icecatDescs ='"+prepareSqlString(l_icecatDesc)+"'");
		try {
		      PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc + s_Sql_Order);
		      findFirstRecord(stmt);
		} catch (SQLException e) {
			handleDebug(e);
		} 
	}
	
	
}
