/*
 * Maps a row of ARTICOLO_PROGETTISTA, which ties an article to a designer held as a Clifor, with a
 * commission percentage and a note, and queries that table through _AnagAdapter. Each finder
 * builds a select from WcString conditions, prepares it on getConn and hands it to findRows or
 * findFirstRecord. On SQLException they log through handleDebug, and the list finders return
 * AB_EMPTY_VECTUMERATOR. The setters do not clear the related objects, because the getters reload
 * them on every call.
 */
package com.ralvitra.art;

import com.ralvitra.anag.Clifor;
import com.ralvitra.anag._AnagAdapter;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.WcString;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Vectumerator;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class ArticoloProgettista extends _AnagAdapter implements Serializable{
	private static final long serialVersionUID=463336863212137063L;
	private long id_articoloProgettista;
	private double percProvvigione;
	private long id_progettista;
	private long id_articolo;
	private String nota;
	private Clifor progettista;
	private Articolo articolo;
	
	
	/**
	* This is class constructor
	*/
	public ArticoloProgettista(ApplParmFull newApplParm){
		super(newApplParm);
	}
	public ArticoloProgettista(){
	}
	public long getId_articoloProgettista() {
		return id_articoloProgettista;
	}
	public void setId_articoloProgettista(long id_cliforArticolo) {
		this.id_articoloProgettista = id_cliforArticolo;
	}
	public double getPercProvvigione() {
		return percProvvigione;
	}
	public void setPercProvvigione(double percArticolo) {
		this.percProvvigione = percArticolo;
	}
	public long getId_progettista() {
		return id_progettista;
	}
	public void setId_progettista(long id_clifor) {
		this.id_progettista = id_clifor;
	}
	public long getId_articolo() {
		return id_articolo;
	}
	public void setId_articolo(long id_articolo) {
		this.id_articolo = id_articolo;
	}
	public Clifor getProgettista() {
		// Each call builds a new Clifor and loads it by id_progettista, so a value given to
		// setProgettista is replaced on the next call and every call runs a query.
		progettista=new Clifor(getApFull());
		progettista.findByPrimaryKey(getId_progettista());
		return progettista;
	}
	public void setProgettista(Clifor clifor) {
		this.progettista = clifor;
	}
	public Articolo getArticolo() {
		// Follows the same pattern as getProgettista: a new Articolo is loaded by id_articolo on
		// every call.
		articolo=new Articolo(getApFull());
		articolo.findByPrimaryKey(getId_articolo());
		return articolo;
	}
	public void setArticolo(Articolo articolo) {
		this.articolo = articolo;
	}
	/*
	find by cr
	*/
	public Vectumerator findByCR(ArticoloProgettistaCR CR, 
                int pageNumber, int pageRows){
		String s_Sql_Find="select DISTINCT A.* from ARTICOLO_PROGETTISTA AS A";
		String s_Sql_Order="";
		WcString wc=new WcString();
		// Text conditions are added before the id conditions, so their placeholders come first and
		// binding can start at index 1.
		if(!CR.getSearchTxt().trim().isEmpty()){
			StringTokenizer st=new StringTokenizer(CR.getSearchTxt().trim()," ");
			StringBuffer txt=new StringBuffer("(");
			while(st.hasMoreTokens()){
				st.nextToken();
				// Each token adds two placeholders, both matched against A.descrizione; "oak
				// table" yields two groups and four placeholders.
				txt.append("(A.descrizione like ? or A.descrizione like ?)");
				if(st.hasMoreTokens()){
					txt.append(" and ");
				}
			}
			txt.append(")");
			wc.addWc(txt.toString());
		}
		
		// An id of zero means no filter; ids are concatenated as numbers and add no placeholders.
		if(CR.getId_articolo()!=0){
			wc.addWc(" A.id_articolo = "+CR.getId_articolo());
		}
		if(CR.getId_progettista()!=0){
			wc.addWc(" A.id_progettista = "+CR.getId_progettista());
		}
		
		try{
			PreparedStatement stmt=getConn()
				.prepareStatement(""+s_Sql_Find+""+wc.toString()+""+s_Sql_Order+"");
			// bind the search tokens to the placeholders in order
			if(!CR.getSearchTxt().trim().isEmpty()){
				// The text is tokenized again exactly as above so that each token fills its two
				// placeholders in order: "oak table" binds %oak% to 1 and 2 and %table% to 3 and
				// 4.
				StringTokenizer st=new StringTokenizer(CR.getSearchTxt().trim()," ");
				int paramIndex=1;
				while(st.hasMoreTokens()){
					String token=st.nextToken();
					stmt.setString(paramIndex++,"%"+token+"%");
					stmt.setString(paramIndex++,"%"+token+"%");
				}
			}
			return findRows(stmt,pageNumber,pageRows);
		}catch(SQLException e){
			// Logs the error and returns an empty result, so no exception reaches the caller.
			handleDebug(e);
			return AB_EMPTY_VECTUMERATOR;
		}
	}
	public void findByProgettistaArticolo(long id_clifor, long id_articolo) {
		String s_Sql_Find="select DISTINCT A.* from ARTICOLO_PROGETTISTA AS A";
		String s_Sql_Order="";
		WcString wc=new WcString();
		wc.addWc(" A.id_articolo = "+id_articolo);
		wc.addWc(" A.id_progettista= "+id_clifor);
		try{
			PreparedStatement stmt=getConn()
				.prepareStatement(""+s_Sql_Find+""+wc.toString()+""+s_Sql_Order+"");
			// Loads the first row matching both ids into this object; nothing is returned.
			findFirstRecord(stmt);
		}catch(SQLException e){
			handleDebug(e);
		}	
		
	}
	public Vectumerator findByArticolo(long id_articolo) {
		String s_Sql_Find="select DISTINCT A.* from ARTICOLO_PROGETTISTA AS A";
		String s_Sql_Order="";
		WcString wc=new WcString();
		wc.addWc(" A.id_articolo = "+id_articolo);
		try{
			PreparedStatement stmt=getConn()
				.prepareStatement(""+s_Sql_Find+""+wc.toString()+""+s_Sql_Order+"");
			return findRows(stmt);
		}catch(SQLException e){
			handleDebug(e);
			return AB_EMPTY_VECTUMERATOR;
		}
	}
	public String getNota() {
		// A null note becomes an empty string, and padding is trimmed.
		return nota==null?"":nota.trim();
	}
	public void setNota(String nota) {
		this.nota = nota;
	}
	

}
