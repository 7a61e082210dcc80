/*
 * Maps rows of the ARTICOLO_NAZIONE table, each linking an article to a nation code with a quote
 * flag and a shipping cost, onto this object through DBAdapter. The finders build a select from a
 * WcString where-clause and run it on the connection from getConn. findByCR and findByArticolo
 * return rows, and findByArticoloNazione loads one record. On SQLException each finder calls
 * removeCPConnection and handleDebug, and the list finders then return AB_EMPTY_VECTUMERATOR. The
 * linked Nazione and Articolo are fetched lazily from the stored keys.
 */
package com.ralvitra.art;

import com.ralvitra.anag.Nazione;
import com.ralvitra.cart.Cart;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Vectumerator;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class ArticoloNazione extends DBAdapter implements Serializable{
	private static final long serialVersionUID=1622308001596L;
	private long id_articoloNazione;
	private String id_nazione;
	private long id_articolo;
	private long flgPreventivoWwwAN;
	private double costoSpedizioneAN;
	private Nazione nazione;
	private Articolo articolo;
	/**
	* This is class constructor
	*/
	public ArticoloNazione(ApplParmFull newApplParmFull){
	super(newApplParmFull);
	}
	public ArticoloNazione(){
	super();
	}
	public void setId_articoloNazione(long newId_articoloNazione){
	id_articoloNazione = newId_articoloNazione;
	}
	/**
	 * Clears the cached Nazione, so getNazione passes null rather than the object linked to the
	 * old code.
	 */
	public void setId_nazione(String newId_nazione){
	id_nazione = newId_nazione;
	setNazione(null);
	}
	/**
	 * Clears the cached Articolo for the same reason as setId_nazione.
	 */
	public void setId_articolo(long newId_articolo){
	id_articolo = newId_articolo;
	setArticolo(null);
	}
	public void setFlgPreventivoWwwAN(long newFlgPreventivoWwwAN){
	flgPreventivoWwwAN = newFlgPreventivoWwwAN;
	}
	public void setCostoSpedizioneAN(double newCostoSpedizioneAN){
	costoSpedizioneAN = newCostoSpedizioneAN;
	}
	public long   getId_articoloNazione(){
		return id_articoloNazione; 
		}
		/**
		 * Never returns null: a null code becomes "", and " ab " becomes "ab".
		 */
		public String   getId_nazione(){
		return id_nazione ==null ? "" : id_nazione.trim(); 
		}
		public long   getId_articolo(){
		return id_articolo; 
		}
		public long   getFlgPreventivoWwwAN(){
		return flgPreventivoWwwAN; 
		}
		public double   getCostoSpedizioneAN(){
		return costoSpedizioneAN; 
		}
	public void setNazione(Nazione newNazione){
	nazione = newNazione;
	}
		/**
		 * Passes the cached object and the trimmed code to getSecondaryObject and keeps what it
		 * returns for later calls.
		 */
		public Nazione getNazione(){
		nazione=getSecondaryObject(nazione,Nazione.class,getId_nazione());
		return nazione;
		}
	public void setArticolo(Articolo newArticolo){
	articolo = newArticolo;
	}
		public Articolo getArticolo(){
		articolo=getSecondaryObject(articolo,Articolo.class,getId_articolo());
		return articolo;
		}
	/**
	 * Makes no dependency check and always answers with ResParm(true).
	 */
	protected ResParm checkDeleteCascade(){
	return new ResParm(true);
	}
	protected void deleteCascade(){
	}
	/**
	 * The criteria's search text is the only filter. When it is blank, no condition is added, and
	 * findRows pages the whole table using pageNumber and pageRows.
	 */
	public Vectumerator<ArticoloNazione> findByCR(ArticoloNazioneCR CR,
    int pageNumber,int pageRows){
	String s_Sql_Find="select DISTINCT A.* from ARTICOLO_NAZIONE AS A";
	String s_Sql_Order="";
	WcString wc=new WcString();
	// Each space-separated token adds one placeholder, on the nation code. For "ab cd" that is
	// two, bound as %ab%, %cd%. The binding loop below must tokenize the same text the same way,
	// or the counts will not match.
	if(!CR.getSearchTxt().trim().isEmpty()){
		StringTokenizer st=new StringTokenizer(CR.getSearchTxt().trim()," ");
		StringBuffer txt=new StringBuffer("(");
		while(st.hasMoreTokens()){
			st.nextToken();
			txt.append("(A.id_nazione like ?)");
			if(st.hasMoreTokens()){
				txt.append(" and ");
			}
		}
		txt.append(")");
		wc.addWc(txt.toString());
	}
	try{
		PreparedStatement stmt=getConn()
		.prepareStatement(""+s_Sql_Find+""+wc.toString()+""+s_Sql_Order+"");
		// bind the search tokens to the placeholders in order
		if(!CR.getSearchTxt().trim().isEmpty()){
			StringTokenizer st=new StringTokenizer(CR.getSearchTxt().trim()," ");
			int paramIndex=1;
			while(st.hasMoreTokens()){
				String token=st.nextToken();
				stmt.setString(paramIndex++,"%"+token+"%");
			}
		}
		return findRows(stmt,pageNumber,pageRows);
	}catch(SQLException e){
		removeCPConnection();
		handleDebug(e);
		return AB_EMPTY_VECTUMERATOR;
	}
	}
	public Vectumerator<ArticoloNazione> findByArticolo(long l_id_articolo){
	String s_Sql_Find="select DISTINCT A.* from ARTICOLO_NAZIONE AS A";
	String s_Sql_Order="";
	WcString wc=new WcString();
	// The article id is a long concatenated straight into the SQL, so it needs no placeholder.
	wc.addWc("A.id_articolo="+l_id_articolo);
	try{
		PreparedStatement stmt=getConn()
		.prepareStatement(""+s_Sql_Find+""+wc.toString()+""+s_Sql_Order+"");
		return findRows(stmt);
	}catch(SQLException e){
		removeCPConnection();
		handleDebug(e);
		return AB_EMPTY_VECTUMERATOR;
	}
	}
	/**
	 * Shipping cost with VAT, using the rate held in the Cart.P_DELIVERY_IVA_ALIQUOTA parameter.
	 */
	public double getCostoSpedizioneANConIva(){
		return conIva(getCostoSpedizioneAN(),getParm(Cart.P_DELIVERY_IVA_ALIQUOTA).getNumeroDouble());
	}
	/**
	 * Returns nothing itself: it matches on article id and exact nation code, and hands the
	 * statement to findFirstRecord.
	 */
	public void findByArticoloNazione(long l_id_articolo,String l_id_nazione){
	String s_Sql_Find="select DISTINCT A.* from ARTICOLO_NAZIONE AS A";
	String s_Sql_Order="";
	WcString wc=new WcString();
	wc.addWc("A.id_articolo="+l_id_articolo);
	wc.addWc("A.id_nazione=?");
	try{
		PreparedStatement stmt=getConn()
		.prepareStatement(""+s_Sql_Find+""+wc.toString()+""+s_Sql_Order+"");
		// The nation code is bound to the one placeholder, from the second addWc call.
		stmt.setString(1,String.valueOf(l_id_nazione));
		findFirstRecord(stmt);
	}catch(SQLException e){
		removeCPConnection();
		handleDebug(e);
	}
	}
}
