/*
 * Maps a row of ARTICOLO_ARTICOLO_TESSUTO, linking an article, or one of its variants, to a fabric
 * and optionally a fabric colour, with a main-link flag and millimetre measures. Each id with a
 * related object keeps a cached copy that its getter fills through getSecondaryObject and its
 * setter clears, so a changed id is looked up again on the next access. The finders build SQL
 * conditions from ids and either return lists or load one matching row into this object. save
 * keeps the main flag to one link per article or variant by clearing it on the other rows before
 * writing.
 */
package com.ralvitra.tex.anag;

import com.ralvitra.art.Articolo;
import com.ralvitra.art.ArticoloVariante;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.util.DoubleOperator;
import com.ralvitra.util.Vectumerator;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class ArticoloArticoloTessuto extends DBAdapter implements Serializable{

	private static final long serialVersionUID = 1553527279921L;
	private long id_articoloArticoloTessuto;
	private long id_articolo;
	private long id_articoloTessuto;
	private ArticoloVariante articoloVariante;
	private ArticoloTessuto articoloTessuto;
	private long id_articoloVariante;
	private Articolo articolo;
	private long bordaturaMm;
	private ArticoloTessutoColore articoloTessutoColore;
	private long flgPrincipale;
	private long mmATT;
	private long id_articoloTessutoColore;
	
	public ArticoloArticoloTessuto(ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	}

	public ArticoloArticoloTessuto() {
		super();
	}


	public void setId_articoloArticoloTessuto(long newId_articoloArticoloTessuto){
		id_articoloArticoloTessuto = newId_articoloArticoloTessuto;
	}
	public void setId_articolo(long newId_articolo){
		// Clearing the cached Articolo makes getArticolo look up the one for the new id instead of
		// returning the object for the old id.
		id_articolo = newId_articolo;
		setArticolo(null);
	}
	public void setId_articoloTessuto(long newId_articoloTessuto){
		id_articoloTessuto = newId_articoloTessuto;
		setArticoloTessuto(null);
	}

	public long getId_articoloArticoloTessuto(){
		return id_articoloArticoloTessuto;
	}
	public long getId_articolo(){
		return id_articolo;
	}
	public long getId_articoloTessuto(){
		return id_articoloTessuto;
	}
	
	// millimetres converted to metres
	public double getMtATT(){
		// Four decimal places are kept: 1250 mm gives 1.25 and 5 mm gives 0.005.
		DoubleOperator dop = new DoubleOperator(getMmATT());
		dop.setScale(4, 1);
		dop.divide(1000.0F);
		return dop.getResult();
	}

	public void setArticolo(Articolo newArticolo){
		articolo = newArticolo;
	}
	public Articolo getArticolo(){
		// Hands the cached object and the current id to getSecondaryObject and stores what it
		// returns back into the field for the next call.
		articolo = getSecondaryObject(articolo, Articolo.class, getId_articolo());	
		return articolo;
	}
	public void setArticoloTessuto(ArticoloTessuto newArticoloTessuto){
		articoloTessuto = newArticoloTessuto;
	}
	public ArticoloTessuto getArticoloTessuto(){
		articoloTessuto = getSecondaryObject(articoloTessuto, ArticoloTessuto.class, getId_articoloTessuto());	
		return articoloTessuto;
	}
	protected ResParm checkDeleteCascade() {
	    ResParm rp = new ResParm(true);
	    return rp;
	}
	protected void deleteCascade() {

	}
	public Vectumerator<ArticoloArticoloTessuto> findByCR(ArticoloArticoloTessutoCR CR, int pageNumber, int pageRows) {
		String s_Sql_Find = "select DISTINCT A.* from ARTICOLO_ARTICOLO_TESSUTO AS A";
		String s_Sql_Order = "";

		WcString wc = new WcString(); 

		// Each id filter is added only when the id is positive. For the variant, 0 restricts the
		// search to base rows whose variant is null or 0, while a negative value leaves the
		// variant unfiltered.
		if(CR.getId_articoloTessuto() > 0)
			wc.addWc("A.id_articoloTessuto="+CR.getId_articoloTessuto());
		if(CR.getId_articoloVariante() > 0)
			wc.addWc("A.id_articoloVariante="+CR.getId_articoloVariante());
		else if(CR.getId_articoloVariante() == 0)
			wc.addWc("(A.id_articoloVariante is null or A.id_articoloVariante=0)");
		if(CR.getId_articolo() > 0)
			wc.addWc("A.id_articolo="+CR.getId_articolo());
			
			
		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			return findRows(stmt, pageNumber, pageRows);
		}
		catch (SQLException e) {
			removeCPConnection();
			handleDebug(e);
			return AB_EMPTY_VECTUMERATOR;
		} 

	}
	public ArticoloVariante getArticoloVariante() {
		articoloVariante  = getSecondaryObject(articoloVariante, ArticoloVariante.class, getId_articoloVariante());
		return articoloVariante;
	}

	public void setArticoloVariante(ArticoloVariante articoloVariante) {
		this.articoloVariante = articoloVariante;
	}

	public long getId_articoloVariante() {
		return id_articoloVariante;
	}

	public void setId_articoloVariante(long id_articoloVariante) {
		this.id_articoloVariante = id_articoloVariante;
		setArticoloVariante(null);
	}
	
	/**
	 * Lists the base links of one article, those with a null variant, ordered by fabric
	 * description through the join; unlike findByCR, rows with variant 0 are not matched here.
	 */
	public Vectumerator<ArticoloArticoloTessuto> findByArticolo(long l_id_articolo) {
		String s_Sql_Find = "select DISTINCT A.* from ARTICOLO_ARTICOLO_TESSUTO AS A "
				+ "inner join ARTICOLO_TESSUTO as B ON A.id_articoloTessuto= B.id_articoloTessuto";
		String s_Sql_Order = " order by B.descrizione";

		WcString wc = new WcString(); 

		wc.addWc("A.id_articolo="+l_id_articolo);
		wc.addWc("A.id_articoloVariante is null");

		
		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			return findRows(stmt);
		}
		catch (SQLException e) {
			removeCPConnection();
			handleDebug(e);
			return AB_EMPTY_VECTUMERATOR;
		} 

	}
	/**
	 * Lists every link of one variant, ordered by fabric description.
	 */
	public Vectumerator<ArticoloArticoloTessuto> findByArticoloVariante(long l_id_articoloVariante) {
		String s_Sql_Find = "select DISTINCT A.* from ARTICOLO_ARTICOLO_TESSUTO AS A "
				+ "inner join ARTICOLO_TESSUTO as B ON A.id_articoloTessuto= B.id_articoloTessuto";
		String s_Sql_Order = " order by B.descrizione";

		WcString wc = new WcString(); 

		wc.addWc("A.id_articoloVariante="+l_id_articoloVariante);
		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			return findRows(stmt);
		}
		catch (SQLException e) {
			removeCPConnection();
			handleDebug(e);
			return AB_EMPTY_VECTUMERATOR;
		} 

	}

	public long getId_articoloTessutoColore() {
		return id_articoloTessutoColore;
	}

	public void setId_articoloTessutoColore(long id_articoloTessutoColore) {
		this.id_articoloTessutoColore = id_articoloTessutoColore;
		setArticoloTessutoColore(null);
	}
	public ArticoloTessutoColore getArticoloTessutoColore(){
		articoloTessutoColore = getSecondaryObject(articoloTessutoColore, ArticoloTessutoColore.class, getId_articoloTessutoColore());			
		return articoloTessutoColore;
	}
	public void setArticoloTessutoColore(ArticoloTessutoColore articoloTessutoColore) {
		this.articoloTessutoColore = articoloTessutoColore;
	}
	
	
	/**
	 * Loads the first link of the variant, narrowed by fabric and by colour only when those ids
	 * are positive; with several matches, the fabric description order decides which one is
	 * loaded. Nothing is returned, so the result is read from this object.
	 */
	public void findByArticoloVarianteArticoloTessutoColore(long l_id_articoloVariante, long l_id_articolotessuto, long l_id_articolotessutoColore) {
		String s_Sql_Find = "select DISTINCT A.* from ARTICOLO_ARTICOLO_TESSUTO AS A "
				+ "inner join ARTICOLO_TESSUTO as B ON A.id_articoloTessuto= B.id_articoloTessuto";
		String s_Sql_Order = " order by B.descrizione";

		WcString wc = new WcString(); 

		wc.addWc("A.id_articoloVariante="+l_id_articoloVariante);
		if(l_id_articolotessuto > 0)
			wc.addWc("A.id_articoloTessuto="+l_id_articolotessuto);
		if(l_id_articolotessutoColore > 0)
			wc.addWc("A.id_articoloTessutoColore="+l_id_articolotessutoColore);

		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			findFirstRecord(stmt);
		}
		catch (SQLException e) {
			removeCPConnection();
			handleDebug(e);
		} 

	}
	/**
	 * Finds the base link of an article to a fabric with no colour, treating a null or 0 colour as
	 * none, and loads the first match into this object.
	 */
	public void findByArticoloArticoloTessutoBase(long l_id_articolo, long l_id_articolotessuto){
		String s_Sql_Find = "select DISTINCT A.* from ARTICOLO_ARTICOLO_TESSUTO AS A "
				+ "inner join ARTICOLO_TESSUTO as B ON A.id_articoloTessuto= B.id_articoloTessuto";
		String s_Sql_Order = " order by B.descrizione";

		WcString wc = new WcString(); 

		wc.addWc("A.id_articolo="+l_id_articolo);
		wc.addWc("A.id_articoloTessuto="+l_id_articolotessuto );
		wc.addWc("(A.id_articoloTessutoColore is null or A.id_articoloTessutoColore=0) ");
		wc.addWc("A.id_articoloVariante is null");
		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			findFirstRecord(stmt);
		}
		catch (SQLException e) {
			removeCPConnection();
			handleDebug(e);
		} 
		
	}
	/**
	 * Like findByArticoloArticoloTessutoBase, but matches an exact colour instead of a fabric with
	 * no colour, and does not filter on the fabric id.
	 */
	public void findByArticoloArticoloTessutoColoreBase(long l_id_articolo, long l_id_articolotessutoColore){
		String s_Sql_Find = "select DISTINCT A.* from ARTICOLO_ARTICOLO_TESSUTO AS A "
				+ "inner join ARTICOLO_TESSUTO as B ON A.id_articoloTessuto= B.id_articoloTessuto";
		String s_Sql_Order = " order by B.descrizione";

		WcString wc = new WcString(); 

		wc.addWc("A.id_articolo="+l_id_articolo);
		wc.addWc("A.id_articoloTessutoColore="+l_id_articolotessutoColore );
		wc.addWc("A.id_articoloVariante is null");
		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			findFirstRecord(stmt);
		}
		catch (SQLException e) {
			removeCPConnection();
			handleDebug(e);
		} 
		
	}
	public String getDescrizioneTessuto(String lang){
		// Colour takes precedence: a link with a colour id uses the colour's full description,
		// otherwise the fabric's, and with neither id set the result is an empty string.
		if(getId_articoloTessutoColore() >0)
			return getArticoloTessutoColore().getDescrizioneCompleta(lang);
		else if(getId_articoloTessuto() >0 )
			return getArticoloTessuto().getDescrizioneCompleta(lang);
		else
			return "";
	}
	public String getDescrizioneArticolo(String lang){
		// The article side follows the same precedence: the variant's full description wins over
		// the base article's.
		if(getId_articoloVariante() >0)
			return getArticoloVariante().getDescrizioneCompleta(lang);
		else if(getId_articolo()>0)
			return getArticolo().getDescrizioneCompleta(lang);
		else
			return "";
	}
	public long getFlgPrincipale() {
		return flgPrincipale;
	}

	public void setFlgPrincipale(long flgPrincipale) {
		this.flgPrincipale = flgPrincipale;
	}
	
	@Override
	public ResParm save() {
		ResParm rp = null;
		// Flagging this link as main first clears the flag on every link in the same article and
		// variant scope, this row included if it is already stored. The save then writes this
		// row's 1, so after a successful update and save it is the only main link in that scope.
		if(getFlgPrincipale() == 1)
			resetPrincipaleByArticolo(getId_articolo(), getId_articoloVariante());
		rp = super.save();
		return rp;
	}
	
	protected ResParm resetPrincipaleByArticolo(long l_id_articolo, long l_id_articoloVariante){
		// The scope follows the rule used by save: a positive variant id limits the reset to that
		// variant, otherwise to base rows with a null or 0 variant. For article 7 and variant 0
		// the statement ends with "id_articolo=7 and (id_articoloVariante is null or
		// id_articoloVariante=0)".
		String sql = "update ARTICOLO_ARTICOLO_TESSUTO set flgPrincipale = null where id_articolo=" + l_id_articolo;
		if(l_id_articoloVariante > 0)
			sql+=" and id_articoloVariante="+l_id_articoloVariante;
		else
			sql+=" and (id_articoloVariante is null or id_articoloVariante=0)";
		return update(sql);
	}

	public long getMmATT() {
		return mmATT;
	}

	public void setMmATT(long mmATT) {
		this.mmATT = mmATT;
	}

	public long getBordaturaMm() {
		return bordaturaMm;
	}

	public void setBordaturaMm(long bordaturaMm) {
		this.bordaturaMm = bordaturaMm;
	}
	
}
