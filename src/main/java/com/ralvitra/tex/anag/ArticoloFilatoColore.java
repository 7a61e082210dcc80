/*
 * Represents one row of ARTICOLO_FILATO_COLORE, which pairs a yarn article id with a yarn colour
 * id and a percentage, and loads the related ArticoloFilato and ColoreFilato only when first asked
 * for. Finder methods build SQL by adding conditions to a WcString and pass the prepared statement
 * to the inherited findRows or findFirstRecord, which fill instances through fillFields. Stock
 * figures come from RigaDocumento: calcolaQuantita reads stock, committed and incoming quantities,
 * works out an effective quantity and an HTML summary, and writes them back to the same table. The
 * quantity getters call calcolaQuantita, and the warehouse-mode checks read the flgTipoMagazzino
 * code of the article's type.
 */
package com.ralvitra.tex.anag;

import com.ralvitra.anag.Iva;
import com.ralvitra.anag._AnagAdapter;
import com.ralvitra.art.Articolo;
import com.ralvitra.art.TipologiaArticolo;
import com.ralvitra.contab.RigaDocumento;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.util.DoubleOperator;
import com.ralvitra.util.Vectumerator;

import java.io.Serializable;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.StringTokenizer;

/**
 * Bean per l'oggetto logico ArticoloFilatoColore .
 */
public class ArticoloFilatoColore extends _AnagAdapter implements Serializable {

	/**
	 * Numero di serie.
	 */
	private static final long serialVersionUID = 1468228166501L;
	/**
	 * Primary key. While it is 0 the quantity getters and resetCalcoloQuantita do not touch the
	 * database.
	 */
	private long id_articoloFilatoColore;
	private long id_articoloFilato;
	private long id_coloreFilato;
	private double perc;
	private double quantitaInArrivo;
	private double quantitaImpegnata;
	
	/**
	 * Cached related objects. The id setters null them so that the next getter fetches the object
	 * for the new id.
	 */
	private ArticoloFilato articoloFilato;
	private ColoreFilato coloreFilato;
	
	//recupero della quantita
	private boolean quantitaCalcolate;
	/**
	 * Filled by calcolaQuantita, together with quantitaInArrivo, quantitaImpegnata and
	 * quantitaEffettiva.
	 */
	private String quantitaMagazzinoMovimentoHtml;
	private double quantitaEffettiva;
	private long flgDispo;

	/**
	 * Set only when the loading result set has a seriale column; the stock queries select one.
	 */
	private String seriale;
	
	// -----------------------------------------------------------------------------------------
	// -- Method Section
	// -----------------------------------------------------------------------------------------

	/**
	 * Costruttore per successive allocazioni.
	 */
	public ArticoloFilatoColore(ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	}
	
	public ArticoloFilatoColore() {
		super();
	}

	/**
	 * 
	 * @return long id_articoloFilatoColore
	 */
	public long getId_articoloFilatoColore() {
		return this.id_articoloFilatoColore;
	}

	/**
	 * 
	 * @param newId_articoloFilatoColore
	 */
	public void setId_articoloFilatoColore(long newId_articoloFilatoColore) {
		this.id_articoloFilatoColore = newId_articoloFilatoColore;
	}

	/**
	 * Imposta il nuovo id_articoloFilato.
	 * Azzera l'oggetto ArticoloFilato relativo al codice precedente.
	 * @param newId_articoloFilato
	 */
	public void setId_articoloFilato(long newId_articoloFilato) {
		this.id_articoloFilato=newId_articoloFilato;
		// Clearing the cache after the id changes stops getArticoloFilato from returning the
		// object of the previous id.
		setArticoloFilato(null);
		
	}

	/**
	 * Imposta il nuovo id_coloreFilato.
	 * Azzera l'oggetto ColoreFilato relativo al codice precedente.
	 * @param newId_coloreFilato
	 */
	public void setId_coloreFilato(long newId_coloreFilato) {
		this.id_coloreFilato=newId_coloreFilato;
		setColoreFilato(null);
	}

	/**
	 * 
	 * @param newPerc
	 */
	public void setPerc(double newPerc) {
		this.perc = newPerc;
	}

	/**
	 * Recupera il id_articoloFilato
	 * @return long id_articoloFilato
	 */
	public long getId_articoloFilato() {
		return this.id_articoloFilato;
	}

	/**
	 * 
	 * @return long id_coloreFilato
	 */
	public long getId_coloreFilato() {
		return this.id_coloreFilato;
	}

	/**
	 * 
	 * @return double perc
	 */
	public double getPerc() {
		return this.perc;
	}
	
	/**
	 * Imposta la nuovo articoloFilato.
	 * Il nuovo ArticoloFilato interessato.
	 */
	public void setArticoloFilato( ArticoloFilato newArticoloFilato) {
		this.articoloFilato = newArticoloFilato;
	}
	
	/**
	 * Recupera sia il articoloFilato che il Id_articoloFilato. 
	 */
	public ArticoloFilato getArticoloFilato() {
		// Passes the cached object, its class and the current id to getSecondaryObject and keeps
		// whatever it returns, so later calls can reuse it.
		this.articoloFilato=getSecondaryObject(this.articoloFilato,ArticoloFilato.class,  getId_articoloFilato());		
		return this.articoloFilato;
	}
	
	public void setColoreFilato( ColoreFilato newColoreFilato) {
		this.coloreFilato = newColoreFilato;
	}
	
	/**
	 * Recupera sia il coloreFilato che il Id_coloreFilato. 
	 */
	public ColoreFilato getColoreFilato() {
		this.coloreFilato=getSecondaryObject(this.coloreFilato ,  ColoreFilato.class,  getId_coloreFilato());		
		return this.coloreFilato;
	}

	// -----------------------------------------------------------------------------------------
	// -- Inherited Method Section
	// -----------------------------------------------------------------------------------------
	
	protected ResParm checkDeleteCascade() {
		return new ResParm(true);
	}

	protected void deleteCascade() {
		
	}
	
	public Vectumerator<ArticoloFilatoColore> findByCR(ArticoloFilatoColoreCR CR, int pageNumber, int pageRows){
		
		// A flgTipoRicerca of 1 switches to the per-seriale stock search; its page size does not
		// come from pageRows.
		if(CR.getFlgTipoRicerca()==1){
			return findByCRSerMagazzino(CR, pageNumber, pageRows);
		}
		
		// Plain search. Without search text it has no WHERE condition and returns every row,
		// paged.
		String s_Sql_Find="select DISTINCT A.* from ARTICOLO_FILATO_COLORE AS A";
		String s_Sql_Order="";
		WcString wc = new WcString();
		
		if(!CR.getSearchTxt().trim().isEmpty()){
			// The joins are added only here because only the text condition refers to B and C.
			s_Sql_Find+=" inner join ARTICOLO_FILATO AS B ON A.id_articoloFilato=B.id_articoloFilato inner join COLORE_FILATO AS C ON A.id_coloreFilato=C.id_coloreFilato";
			StringTokenizer st = new StringTokenizer(CR.getSearchTxt().trim(), " ");
			StringBuffer txt=new StringBuffer("(");
			// Each space-separated token must match the article or the colour description, and the
			// tokens are joined with AND. For "cotone rosso" this gives ((B.descrizione like
			// '%cotone%' or C.descrizione like '%cotone%') and (B... '%rosso%' or C...
			// '%rosso%')).
			while(st.hasMoreTokens()){
				String token=st.nextToken();
				// Each token goes through prepareMySqlString before it is placed inside the quoted
				// literal.
				token=prepareMySqlString(token, false);
				txt.append("(B.descrizione like '%"+token+"%' or C.descrizione  like '%"+token+"%')");
				if(st.hasMoreTokens()){
					txt.append(" and ");
				}
			}
			txt.append(")");
			wc.addWc(txt.toString());
		}
		
		try{
    	    PreparedStatement stmt = this.getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order);    		
    	    return findRows(stmt, pageNumber, pageRows);
		}catch(SQLException e){
			// On an SQL error the pooled connection is dropped and the method falls through to the
			// shared empty result.
			this.removeCPConnection();
			this.handleDebug(e);
		}
		
		return AB_EMPTY_VECTUMERATOR;
	}
	
	/**
	 * Recupera la lista di articoli filato di colore dell'articolo passato 
	 * @param id_articoloFilato
	 * @return
	 */
	public Vectumerator<ArticoloFilatoColore> findByArticoloFilato(long id_articoloFilato){
		// Returns every colour row of one article, unpaged, in database order.
		String s_Sql_Find="select DISTINCT A.* from ARTICOLO_FILATO_COLORE AS A";
		String s_Sql_Order="";
		WcString wc = new WcString();
		wc.addWc(" A.id_articoloFilato = "+id_articoloFilato);
		try{
    	    PreparedStatement stmt = this.getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order);    		
    	    return findRows(stmt);
		}catch(SQLException e){
			this.removeCPConnection();
			this.handleDebug(e);
		}
		return AB_EMPTY_VECTUMERATOR;
	}
	
	/**
	 * Trova l'articolo filato colore che tratta l'artrticolo filato e il colore passato
	 * @param id_articoloFilato
	 * @param id_coloreFilato
	 */
	public void findByFilatoColore(long id_articoloFilato,long id_coloreFilato){
		// Returns nothing. Whatever findFirstRecord loads from the first row of the article and
		// colour pair ends up in this instance.
		String s_Sql_Find="select DISTINCT A.* from ARTICOLO_FILATO_COLORE AS A";
		String s_Sql_Order="";
		WcString wc = new WcString();
		wc.addWc(" A.id_articoloFilato = "+id_articoloFilato);
		wc.addWc(" A.id_coloreFilato = "+id_coloreFilato);
		try{
    	    PreparedStatement stmt = this.getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order);    		
    	    findFirstRecord(stmt);
		}catch(SQLException e){
			this.removeCPConnection();
			this.handleDebug(e);
		}
	}		
	
	/**
	 * Stock search as a UNION of two queries. The first sums the movement lines in RIGA_DOCUMENTO
	 * per colour item, clifor and seriale within one physical warehouse. The second lists the
	 * available items whose type has no serial or lot tracking, with zero quantities. The page
	 * size is fixed at 50.
	 */
	public Vectumerator findByCRSerMagazzino(ArticoloFilatoColoreCR CR, int pageNumber, int pageRows){
		try {
		    Vectumerator v =new Vectumerator();
		    PreparedStatement stmt;
		    // quantita and kg both sum segnoMov*kg, so quantity is measured in kilograms. If lines
		    // of 10 kg and 3 kg carry segnoMov 1 and -1, the group sums to 7.
		    String sql="SELECT M.id_articoloFilatoColore as id_artmov, A.id_articoloFilatoColore,A.id_articoloFilato,A.id_ColoreFilato, M.id_clifor, M.seriale,   SUM(segnoMov*kg) as quantita,  SUM(segnoMov*kg) as kg, SUM(segnoMov*mt) as mt, SUM(segnoMov*nr) as nr, B.id_tipo,B.percSconto,B.id_iva,B.prezzoOfferta,B.prezzoPubblico FROM RIGA_DOCUMENTO AS M INNER JOIN ARTICOLO_FILATO_COLORE AS A ON A.id_articoloFilatoColore=M.id_articoloFilatoColore " +
		    		"inner  join ARTICOLO_FILATO AS B ON A.id_articoloFilato=B.id_articoloFilato";
			String s_Sql_GrouBy=" group by M.id_articoloFilatoColore, M.id_clifor, M.seriale ";
			// HAVING uses the kg alias, so groups whose net weight is zero or negative, or whose
			// seriale is null, are dropped.
			String s_Sql_Having=" HAVING ( kg>0 and A.id_articoloFilatoColore>0 and M.seriale is not null ) ";
			WcString wc = new WcString();
		    
			if (!CR.getSearchTxt().trim().isEmpty()) {
				String star="";
				String temp = CR.getSearchTxt().trim();
			
				StringTokenizer st = new StringTokenizer(temp.trim(), " ");
				StringBuffer txt=new StringBuffer("(");
				while(st.hasMoreTokens()){
					// From the second token on, star adds a leading "%". The replace below then
					// turns any "*" the user typed into the SQL wildcard "%".
					String token=star+st.nextToken();
					
					token=prepareMySqlString(token, false);
					token=token.replace("*", "%");
					txt.append("(B.descrizione like '%"+token+"%' )");
					if(st.hasMoreTokens()){
						txt.append(" and ");
						star="%";
					}
				}
				txt.append(")");
				wc.addWc(txt.toString());
			}
			
			if(this.isDeleteLogic()){
				if(CR.getFlgShowDeleteLogic()==0)
					wc.addWc("A.dataFineVld is null");	
				else
					wc.addWc("A.dataFineVld is not null");
			}
			
			// When a clifor is given and the warehouse's flgTipo is not 1, only that clifor's
			// lines count. Otherwise only lines with clifor 0 or null count.
			if(CR.getId_clifor()!=0 && CR.getMagFisico().getFlgTipo()!=1)
				wc.addWc("(M.id_clifor="+CR.getId_clifor()+")");
			else
				wc.addWc("(M.id_clifor=0 or M.id_clifor is null )");
			
			// The warehouse condition is always added, so an id_magFisico of 0 matches only lines
			// stored with 0.
			wc.addWc(" M.id_magFisico="+CR.getId_magFisico());
				
			// The columns line up one for one with the first SELECT so the UNION is valid.
			// Constant zeros and a null seriale fill the stock columns.
			String s_Sql_Find1="select DISTINCT 0 as id_artmov, A.id_articoloFilatoColore,A.id_articoloFilato,A.id_ColoreFilato,0 as id_clifor,null as seriale,0 as quantita,0 as kg, 0 as mt, 0 as nr, " +
					"B.id_tipo,B.percSconto,B.id_iva,B.prezzoOfferta,B.prezzoPubblico " +
					" from ARTICOLO_FILATO_COLORE AS A" +
					" inner join ARTICOLO_FILATO AS B ON A.id_articoloFilato=B.id_articoloFilato " +
					"inner join TIPO as T on B.id_tipo=T.id_tipo";
			String s_Sql_Order=" ";
			WcString wc1 = new WcString();
			
			// Codes 2 and 3 are the serial and lot types (see isUsaSeriale and isUsaLotti). Those
			// items appear only through the grouped branch, one row per seriale.
			wc1.addWc("(T.flgTipoMagazzino!=2 AND T.flgTipoMagazzino!=3)");
			if (!CR.getSearchTxt().trim().isEmpty()) {
				String star="";
				String temp = CR.getSearchTxt().trim();
			
				StringTokenizer st = new StringTokenizer(temp.trim(), " ");
				StringBuffer txt=new StringBuffer("(");
				while(st.hasMoreTokens()){
					String token=star+st.nextToken();
					
					token=prepareMySqlString(token, false);
					token=token.replace("*", "%");
					txt.append("(B.descrizione like '%"+token+"%')");
					if(st.hasMoreTokens()){
						txt.append(" and ");
						star="%";
					}
				}
				txt.append(")");
				wc1.addWc(txt.toString());
			}

			if(this.isDeleteLogic()){
				if(CR.getFlgShowDeleteLogic()==0)
					wc1.addWc("A.dataFineVld is null");	
				else
					wc1.addWc("A.dataFineVld is not null");
			}
			
			// Only rows marked available are listed. calcolaQuantita stores that mark in the
			// flgDispo column.
			wc1.addWc(" (A.flgDispo > 0 ) ");
						
			// Both SELECTs are wrapped in parentheses so that each keeps its own WHERE, GROUP BY
			// and HAVING.
			stmt = this.getConn().prepareStatement("("+sql+wc.toString()+s_Sql_GrouBy+s_Sql_Having+") union ("+s_Sql_Find1+wc1.toString()+s_Sql_Order+")");	    		
			
    	    return findRows(stmt, pageNumber, 50);
    	}catch(SQLException e){
			this.handleDebug(e);
			e.printStackTrace();
		}
		return AB_EMPTY_VECTUMERATOR;
	}
	
	/**
	 * Synchronized so that one instance does not run two updates of the same row at once. The
	 * stock is read with no date and the committed and incoming quantities with an empty seriale,
	 * so they cover every seriale.
	 */
	private synchronized void calcolaQuantita() {
		if (!this.isQuantitaCalcolate() & this.id_articoloFilatoColore!=0) {
			RigaDocumento rd=new RigaDocumento(this.getApFull());
			
			// The fixed 1L and zero arguments are passed unchanged to RigaDocumento; their meaning
			// lies in that method.
			rd.findMagFilatoDisponibilita(this.getId_articoloFilatoColore(), 0L, 0L, null, 1L, 0L, null);

			double q=rd.getQuantita();
			double nr=rd.getNr();
			double kg=rd.getKg();
			double mt=rd.getMt();

			
			this.setQuantita(q);
			
			//Calcolo la quantita impegnata
			this.setQuantitaImpegnata(new RigaDocumento(this.getApFull()).getQuantitaImpegnataFilatoByArticoloFilatoColoreSeriale(this.getId_articoloFilatoColore(),0,0,""));
			
			//Calcolo la quantita in arrivo
			double q1=new RigaDocumento(this.getApFull()).getQuantitaFilatoInArrivoByArticoloFilatoColoreSeriale(this.getId_articoloFilatoColore(),0,0,"");
			this.setQuantitaInArrivo(q1);
			
			//Calcolo la dispo effettiva
			if(this.getArticoloFilato().usaMagazzino()){
				// Effective quantity = stock + incoming − committed. For example 100 + 20 − 30 =
				// 90. When the article does not use the warehouse, quantitaEffettiva keeps its
				// previous value.
				DoubleOperator dop= new DoubleOperator(q);
				dop.add(quantitaInArrivo);
				dop.subtract(quantitaImpegnata);
				this.setQuantitaEffettiva(dop.getResult());
			}				
			
			this.quantitaMagazzinoMovimentoHtml=Articolo.getMovimentoHtmlDesc(this.getTipologiaArticolo(), q,nr,kg,mt,quantitaInArrivo,quantitaImpegnata,quantitaEffettiva,this.getArticoloFilato().usaMagazzino(),this.getParm("USA_MAGAZZINO").isTrue(),this.getNf());
			// Determino se l'articolo è dispinibile
			long l_flgDispo;
			// Availability uses the raw stock in quantita, not the effective quantity. Stock 0
			// with 50 incoming gives flgDispo 0.
			if(this.getArticoloFilato().usaMagazzino()==false)
				l_flgDispo=1; //Disponibile perchè non usa mai magazzino 
			else
				l_flgDispo=quantita>0?1:0;

			// The values are concatenated into the statement text. quantitaInArrivo is not among
			// the columns written.
			String temp="update ARTICOLO_FILATO_COLORE set quantitaMagazzinoMovimentoHtml='"+quantitaMagazzinoMovimentoHtml+"', quantita="+quantita+", quantitaEffettiva="+quantitaEffettiva+", quantitaImpegnata="+quantitaImpegnata+", quantitaCalcolate=true" +
					", flgDispo="+l_flgDispo+
					" where id_articoloFilatoColore="+this.getId_articoloFilatoColore();

			update(temp);
			// The flag is set only after the row has been updated.
			this.setQuantitaCalcolate(true);
		}
	}

	/**
	 * Returns a constant false and ignores the quantitaCalcolate field, so each guarded getter
	 * calls calcolaQuantita whenever the id is non-zero.
	 */
	public boolean isQuantitaCalcolate() {
		return false;
	}

	public void setQuantitaCalcolate(boolean quantitaCalcolate) {
		this.quantitaCalcolate = quantitaCalcolate;
		
	}

	public String getQuantitaMagazzinoMovimentoHtml() {
		// When the USA_MAGAZZINO parameter is true, "--" is returned and no calculation is done.
		if (this.getParm("USA_MAGAZZINO").isTrue()){
			return "--";
		}
		if (!this.isQuantitaCalcolate() & this.id_articoloFilatoColore!=0){
			calcolaQuantita();
		}
		// A summary that was never computed comes back as "" rather than null.
		return this.quantitaMagazzinoMovimentoHtml==null?"":this.quantitaMagazzinoMovimentoHtml;
	}

	public void setQuantitaMagazzinoMovimentoHtml(String quantitaMagazzinoMovimentoHtml) {
		this.quantitaMagazzinoMovimentoHtml = quantitaMagazzinoMovimentoHtml;
	}

	public String getDescrizioneCompleta() {
		// A row with no article gives "". Otherwise the result reads "article description - colour
		// description".
		if(this.getId_articoloFilato()==0) return "";
		return this.getArticoloFilato().getDescrizione()+" - "+this.getColoreFilato().getDescrizione();
	}

	/**
	 * @return the quantitaInArrivo
	 */
	public double getQuantitaInArrivo() {
		// Reading this getter on a saved row recalculates every quantity and updates the database
		// row.
		if (!this.isQuantitaCalcolate() & this.id_articoloFilatoColore!=0){
			calcolaQuantita();
		}		
		return quantitaInArrivo;
	}

	/**
	 * @param quantitaInArrivo the quantitaInArrivo to set
	 */
	public void setQuantitaInArrivo(double quantitaInArrivo) {
		this.quantitaInArrivo = quantitaInArrivo;
	}

	/**
	 * @return the quantitaImpegnata
	 */
	public double getQuantitaImpegnata() {
		if (!this.isQuantitaCalcolate() & this.id_articoloFilatoColore!=0){
			calcolaQuantita();
		}
		return quantitaImpegnata;
	}

	/**
	 * @param quantitaImpegnata the quantitaImpegnata to set
	 */
	public void setQuantitaImpegnata(double quantitaImpegnata) {
		this.quantitaImpegnata = quantitaImpegnata;
	}

	public TipologiaArticolo getTipologiaArticolo() {
		// Follows article → type → typology. Each step loads the object on first use.
		return this.getArticoloFilato().getTipo().getTipologiaArticolo();
	}
	
	public double getQuantitaEffettiva() {
		// Same guard as the other quantity getters, so this read also triggers the full
		// recalculation and the database update.
		if (!this.isQuantitaCalcolate() & this.id_articoloFilatoColore!=0){
			calcolaQuantita();
		}
		return quantitaEffettiva;
	}

	public void setQuantitaEffettiva(double quantitaEffettiva) {
		this.quantitaEffettiva = quantitaEffettiva;
	}

	public long getFlgDispo() {
		return flgDispo;
	}

	public void setFlgDispo(long flgDispo) {
		this.flgDispo = flgDispo;
	}
	
	public Iva getIva(com.ralvitra.anag.Clifor l_clifor){
		return this.getArticoloFilato().getIva(l_clifor);
	}
	
	public long getId_iva(com.ralvitra.anag.Clifor l_clifor){
		return this.getArticoloFilato().getId_iva(l_clifor);
	}

	public boolean isUsaSeriale() {
		// flgTipoMagazzino 2 marks serial-tracked types and 3 marks lot-tracked types
		// (isUsaLotti).
		return this.getArticoloFilato().getTipo().getFlgTipoMagazzino()==2;	
	}
	
	public boolean isUsaMagazzino(){
		// True only for serial or lot types, which differs from usaMagazzino. With code 1,
		// isUsaMagazzino is false while usaMagazzino is true.
		if(isUsaLotti() || isUsaSeriale()) return true;
		
		return false;
	}
	
	
	public ResParm superSave(){
		// Calls the inherited save directly.
		return super.save();
	}

	public boolean isUsaLotti() {
		return this.getArticoloFilato().getTipo().getFlgTipoMagazzino()==3;
	}

	/**
	 * @return the seriale
	 */
	public String getSeriale() {
		// Never null: a missing serial gives "", and a present one is trimmed.
		return seriale==null?"":seriale.trim();
	}

	/**
	 * @param seriale the seriale to set
	 */
	public void setSeriale(String seriale) {
		this.seriale = seriale;
	}

	/**
	 * @param quantita the quantita to set
	 */
	public void setQuantita(double quantita) {
		this.quantita = quantita;
	}
	
	/**
	 * Ritorno la quantita sul ResultSet
	 */
	private double quantita;
	
	
	@Override
	protected void fillFields(ResultSet rst) {
		// The base class fills the table columns first. The lines below read only the extra
		// columns that the stock queries add.
		super.fillFields(rst);
		try {
    	    // A result set with no columns leaves the fields that the base class filled unchanged.
    	    if(rst.getMetaData().getColumnCount()<=0) return;
    	   
    	    if (this.isColumnInResultSet(rst, "seriale")) this.setSeriale(rst.getString("seriale"));
    	    if (this.isColumnInResultSet(rst, "quantita")) this.setQuantita(rst.getDouble("quantita"));
			
		} catch (Exception e) {
			// Errors are printed and swallowed, so a failed read leaves seriale or quantita at
			// their previous values.
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Same as the grouped branch of findByCRSerMagazzino but also grouped by warehouse and with no
	 * UNION. The warehouse, article and colour-item filters apply only when their ids are
	 * positive, and the page size is 50.
	 */
	public Vectumerator<ArticoloFilatoColore> findByCRDispoMagazzino(ArticoloFilatoColoreCR CR, int pageNumber, int pageRows){
		
		try {
		    
		    PreparedStatement stmt;
		    String sql="SELECT M.id_magFisico, M.id_articoloFilatoColore as id_artmov, A.id_articoloFilatoColore,A.id_articoloFilato,A.id_ColoreFilato, M.id_clifor, " +
		    		"M.seriale,   SUM(segnoMov*kg) as quantita,  SUM(segnoMov*kg) as kg, SUM(segnoMov*mt) as mt, SUM(segnoMov*nr) as nr, B.id_tipo,B.percSconto,B.id_iva,B.prezzoOfferta,B.prezzoPubblico " +
		    		"FROM RIGA_DOCUMENTO AS M INNER JOIN ARTICOLO_FILATO_COLORE AS A ON A.id_articoloFilatoColore=M.id_articoloFilatoColore " +
		    		"inner  join ARTICOLO_FILATO AS B ON A.id_articoloFilato=B.id_articoloFilato";
			String s_Sql_GrouBy=" group by M.id_articoloFilatoColore, M.id_clifor, M.seriale ,M.id_magFisico";
			String s_Sql_Having=" HAVING ( kg>0 and A.id_articoloFilatoColore>0 and M.seriale is not null ) ";
			WcString wc = new WcString();
		    
			if (!CR.getSearchTxt().trim().isEmpty()) {
				String star="";
				String temp = CR.getSearchTxt().trim();
			
				StringTokenizer st = new StringTokenizer(temp.trim(), " ");
				StringBuffer txt=new StringBuffer("(");
				while(st.hasMoreTokens()){
					String token=star+st.nextToken();
					
					token=prepareMySqlString(token, false);
					token=token.replace("*", "%");
					txt.append("(B.descrizione like '%"+token+"%' )");
					if(st.hasMoreTokens()){
						txt.append(" and ");
						star="%";
					}
				}
				txt.append(")");
				wc.addWc(txt.toString());
			}
			
			if(this.isDeleteLogic()){
				if(CR.getFlgShowDeleteLogic()==0)
					wc.addWc("A.dataFineVld is null");	
				else
					wc.addWc("A.dataFineVld is not null");
			}
						
			if(CR.getId_clifor()!=0 && CR.getMagFisico().getFlgTipo()!=1)
				wc.addWc("(M.id_clifor="+CR.getId_clifor()+")");
			else
				wc.addWc("(M.id_clifor=0 or M.id_clifor is null )");
			
			// With no warehouse given, each warehouse comes back as a separate row because
			// id_magFisico is in the GROUP BY.
			if(CR.getId_magFisico()>0) wc.addWc(" M.id_magFisico="+CR.getId_magFisico());
			if(CR.getId_articoloFilato()>0) wc.addWc(" A.id_articoloFilato="+CR.getId_articoloFilato());
			if(CR.getId_articoloFilatoColore()>0) wc.addWc(" M.id_articoloFilatoColore="+CR.getId_articoloFilatoColore());
									
			stmt = this.getConn().prepareStatement(sql+wc.toString()+s_Sql_GrouBy+s_Sql_Having);	    		
			
    	    return findRows(stmt, pageNumber, 50);
    	}catch(SQLException e){
			this.handleDebug(e);
			e.printStackTrace();
		}
		return AB_EMPTY_VECTUMERATOR;
	}
	
	public double getRealTimeQuantitaImpegnata(){
		// Reads the committed quantity for this row's seriale straight from RigaDocumento, without
		// caching it or writing to the database.
		return new RigaDocumento(this.getApFull()).getQuantitaImpegnataFilatoByArticoloFilatoColoreSeriale(this.getId_articoloFilatoColore(),0,0,this.getSeriale());
	}
	
	/**
	 * Recupero la quantita in arrivo in tempo reale ( senza aggiornare il database )
	 */
	public double getRealTimeQuantitaInArrivo(){
		// Like getRealTimeQuantitaImpegnata, the result is limited to this row's own seriale.
		double q1=new RigaDocumento(this.getApFull()).getQuantitaFilatoInArrivoByArticoloFilatoColoreSeriale(this.getId_articoloFilatoColore(),0,0,this.getSeriale());
		return q1;
	}

	/**
	 * Resetta il calcolo della quantita in modo tale alla prossima chiamata si refresha il valore della quantita
	 */
	public void resetCalcoloQuantita(){
		// Only saved rows are reset. The column and the in-memory flag are both cleared so the
		// next read recalculates.
		if(this.getId_articoloFilatoColore()>0){
			update("update ARTICOLO_FILATO_COLORE set quantitaCalcolate=false where id_articoloFilatoColore="+this.getId_articoloFilatoColore());
			this.setQuantitaCalcolate(false);
		}
	}
	
	/*
	 *Se il tipo gestisce la quantità, altrimenti non la gestisce
	 *
	 */
	public boolean usaMagazzino(){
		// Only codes 9 and 0 mean "no stock tracking". Every other code, including 2 and 3, counts
		// as tracked.
		if(this.getArticoloFilato().getTipo().getFlgTipoMagazzino()==9 || this.getArticoloFilato().getTipo().getFlgTipoMagazzino()==0)return false;
		return true;
	}
	
	public double getQuantitaV(){
		// Returns the stored field without any calculation or database access.
		return quantita;
	}
	
	/**
	 * Recupera la quantita alla data indicata
	 * @param data
	 */
	public double getQuantita(Date data){	
		// Types that do not track stock report 0 whatever the date.
		if(!this.usaMagazzino()) return 0;
		
		// With USA_MAGAZZINO false the stock is recalculated from the movements using the given
		// date. Otherwise the stored field is returned, which was loaded by fillFields or set by
		// calcolaQuantita.
		if(this.getParm("USA_MAGAZZINO").isFalse()){			//Se si usa il magazzino ( USA_MAGAZZINO = true ) la quantita
			RigaDocumento rd=new RigaDocumento(this.getApFull());	//non viene calcolata ma è gia valorizzata
			
			rd.findMagFilatoDisponibilita(this.getId_articoloFilatoColore(), 0L, 0L, null, 1L, 0L, data);
			return rd.getQuantita();
		}else{
			return quantita;
		}
	}
	
	private double quantitaData;
	private boolean quantitaDataCalcolate=false;
	
	/**
	 * Calcola la quantita del prodotto alla data indicata, una sola volta
	 * @param data
	 * @return
	 */
	public double getQuantitaData(Date data){
		// Computed only on the first call. A later call with another date returns the first result
		// until setQuantitaDataCalcolate(false) is called.
		if(!this.isQuantitaDataCalcolate()){
			
			quantitaData=this.getQuantita(data);
			this.setQuantitaDataCalcolate(true);
		}
		return quantitaData;
	}

	/**
	 * @return the quantitaDataCalcolate
	 */
	public boolean isQuantitaDataCalcolate() {
		return quantitaDataCalcolate;
	}

	/**
	 * @param quantitaDataCalcolate the quantitaDataCalcolate to set
	 */
	public void setQuantitaDataCalcolate(boolean quantitaDataCalcolate) {
		this.quantitaDataCalcolate = quantitaDataCalcolate;
	}

	/**
	 * @return the quantitaData
	 */
	public double getQuantitaData() {
		return quantitaData;
	}

	/**
	 * @param quantitaData the quantitaData to set
	 */
	public void setQuantitaData(double quantitaData) {
		this.quantitaData = quantitaData;
	}
	
	public double getQuantita(){
		// Passes a null date, which goes unchanged to findMagFilatoDisponibilita when
		// USA_MAGAZZINO is false.
		return this.getQuantita(null);
	}	
}
