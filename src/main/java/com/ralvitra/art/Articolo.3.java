package com.ralvitra.art;

import com.ralvitra.anag.Clifor;
import com.ralvitra.anag.DestinazioneDiversa;
import com.ralvitra.anag.Iva;
import com.ralvitra.anag.Nazione;
import com.ralvitra.anag.Users;
import com.ralvitra.cart.CartItemIterface;
import com.ralvitra.contab.Movimento;
import com.ralvitra.contab.MovimentoCR;
import com.ralvitra.contab.RigaDocumento;
import com.ralvitra.contab.RigaDocumentoCR;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.util.DoubleOperator;
import com.ralvitra.util.Vectumerator;
import java.io.File;
import java.io.Serializable;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.util.Calendar;
import java.util.Vector;
import org.json.JSONObject;

public class Articolo extends _ArtAdapter implements Serializable,CartItemIterface,AddImgInterface,ArticoloInterface
{

	private String nome;

	private double ricaricoBase;

	private double prezzoVendor;

	private long mesigar;

	private long flgUdm;

	private long flgNascondi;

	private double streetPrice;

	private long id_articolo;

	private long id_articoloNext;

	private long id_articoloPrev;

	private long id_articoloVarianteBaseNext;

	private long id_articoloVarianteBasePrev;

	private double pesoKg;

	private double percSconto;	


	private long flgAggiornaDati;



	private double quantitaData;

	private long prenotatiArt;

	private long ordine;

	private long flgFuoriListino;

	private long flgStato;

	private long id_marca;

	private Marca marca;

	private long id_iva;

	private Iva iva;

	private long id_tipo;

	private Date dataFineVld;

	private Date dataAggiornamento;

	private Date dataScadenzaOfferta;

	private long flgStockOfferte;

	private long id_tipoTaglia;

	private String pathAllegatoOld;

	/**
	 * Builds a schema.org Product JSON-LD script block for the product page. An unsaved article
	 * (id 0) gives an empty string.
	 */
	@Override
	public String getDatoStrutturato (String lang){
		if (getId_articolo()==0L) return "";
		ArticoloCR CR =new ArticoloCR();
		CR.setLang(lang);
		StringBuilder sb=new StringBuilder();
		sb.append("<script type=\"application/ld+json\">");
		JSONObject jso = new JSONObject();
		jso.put("@context","https://schema.org/");
		jso.put("@type","Product");

		//1 Nome 
		if (!getNomeMarketplace(lang).isEmpty())
			jso.put("name",getNomeMarketplace(lang).replaceAll("&euro;", "€").replace(";"," "));
		else
			jso.put("name",getNome());

		//2 Immagini
		Vector<String> images=new Vector();
		// Image 1 is always listed. Image 2 is listed only when its file exists under the document
		// base.
		String wwwSite =getWwwAddressParm();
		images.add(wwwSite+"/_img/_imgArt/"+getImgFileName(1));
		if (new File(getDocBase()+"/_img/_imgArt/"+getImgFileName(2)).exists()){
			images.add(wwwSite+"/_img/_imgArt/"+getImgFileName(2));
		}
		jso.put("image",images);

		//3 DESCRIZIONE
		if (!getDescrizioneMarketplace(lang).isEmpty())
			jso.put("description",getDescrizioneMarketplace(lang));
		else
			jso.put("description",getDescrizioneBreve(lang));
		jso.put("sku",getCodice());
		//4 EAN/GTIN CODE
		if (!getCodiceEan().isEmpty()){
			// The key follows the code length, so a 13-digit EAN is written as "gtin13" and an
			// 8-digit one as "gtin8".
			jso.put("gtin"+getCodiceEan().length(),getCodiceEan());
		}
		//5 MARCA
		JSONObject brand = new JSONObject();
		brand.put("@type","brand");
		brand.put("name",getMarca().getDescrizione());
		jso.put("brand",brand);

		//6 OFFERTA 
		JSONObject offer = new JSONObject();
		offer.put("@type","Offer");
		offer.put("url",wwwSite+getCCLinkDettaglio(CR));
		offer.put("priceCurrency","EUR");
		offer.put("price",getPriceWVat());
		String dispo="";
		// https://schema.org/OutOfStock
		// https://schema.org/LimitedAvailability
		// https://schema.org/InStock 
		switch (getDispoLevel()){
		case 0:
			dispo="https://schema.org/OutOfStock";
			break;
		case 1:
			dispo="https://schema.org/LimitedAvailability";
			break;
		case 2:
			dispo="https://schema.org/InStock";
			break;
		default:
			dispo="";
			break;
		}
		offer.put("availability",dispo);
		String condition="";
		// Only flgStockOfferte 3 marks the item as used. Every other value is reported as new.
		if (getFlgStockOfferte()==3L)
			condition="https://schema.org/UsedCondition";
		else
			condition="https://schema.org/NewCondition";
		offer.put("itemCondition",condition);

		jso.put("offers",offer);
		sb.append(jso.toString());
		sb.append("</script>");
		return sb.toString();
	}

	/**
	 * @return https://schema.org/UsedCondition o  https://schema.org/NewCondition
	 */
	public String getItemConditionSchema(){
		/*
		http://schema.org/DamagedCondition    Indicates that the item is damaged. Values belong to class schema.org/itemCondition
		http://schema.org/NewCondition    Indicates that the item is new. Values belong to class schema.org/itemCondition
		http://schema.org/RefurbishedCondition    Indicates that the item is refurbished. Values belong to class schema.org/itemCondition
		http://schema.org/UsedCondition    Indicates that the item is used. Values belong to class schema.org/itemCondition

		 */

		if (getFlgStockOfferte()==3L)
			return "https://schema.org/UsedCondition";
		else
			return "https://schema.org/NewCondition";



	}

	/**
	 * @return the dataAggiornamento
	 */
	public Date getDataAggiornamento() {
		return dataAggiornamento;
	}

	/**
	 * @return the dataFineVld
	 */
	public Date getDataFineVld() {
		return dataFineVld;
	}

	/**
	 * @return the dataScadenzaOfferta
	 */
	public Date getDataScadenzaOfferta() {
		return getListinoArticoloBase().getDataScadenzaOffertaLA();
	}

	/**
	 * A valid list-price offer wins. Otherwise the supplier's offer expiry is used only when a
	 * new-cost supplier is set and the expiry is not before today. With neither, there is no offer
	 * date.
	 */
	@Override
	public Date getDataScadenzaOffertaWeb (){
		if (getListinoArticoloBase().isOffertaValida()){
			return getListinoArticoloBase().getDataScadenzaOffertaLA();
		}
		if (getId_fornitoreCostoNuovo()>0 && getDataScadenzaOffertaFornitore()!=null && DBAdapter.getDateDiff(getToday(),getDataScadenzaOffertaFornitore())>=0){
			return getDataScadenzaOffertaFornitore();
		}
		return null;
	}

	public Date getImportListinoDataScadenzaOfferta() {
		return dataScadenzaOfferta;
	}

	public String getDescFlgOfferta (){
		if (isOfferta()){

			if (getDataScadenzaOfferta()==null){
				return "Si";
			}	else {
				// Appends the day count between the offer expiry and the date getDateDiff uses for
				// null, with the sign flipped.
				return "Si "+ (- getDateDiff(getDataScadenzaOfferta(),null));
			}
		} else  if (flgStockOfferte==1L){
			return "Scad.";
		}
		return "No";
	}


	@Override
	public String getDescrizione(String lang){
		// An empty description falls back to the name. The code is prefixed only when
		// DOC_ARTICOLI_CON_CODICE is on.
		String temp=super.getDescrizione(lang);
		if (temp.isEmpty())
			temp=getNome(lang);
		if(getParm("DOC_ARTICOLI_CON_CODICE").isTrue()){
			temp=getCodice()+" "+temp;
		}
		return temp;
	}

	public String getDescrizione(String lang, int stringCaseType) {
		String str 	= new String();   
		str = convertStringCase(getDescrizione(lang),stringCaseType);
		return str;
	}

	public String getDescrizioneCommerciale(String lang){
		if (lang.isEmpty()) lang = "it";
		return getDescTxtLang("descrizioneCommerciale", lang);
	} 

	public String getDescrizioneMarketplace(String lang){
		if (lang.isEmpty()) lang = "it";
		return getDescTxtLang("descrizioneMarketplace", lang);
	}

	/**
	 * The web variants retry with "it" when the requested language has no text. The plain getters
	 * turn an empty language into "it" before the lookup.
	 */
	public String getDescrizioneMarketplaceWeb(String lang){
		String temp=getDescrizioneMarketplace(lang);
		if (temp.isEmpty()){
			return getDescrizioneMarketplace("it");
		}
		return temp;
	}

	public String getSpecifiche (String lang){
		if (lang.isEmpty()) lang = "it";
		return getDescTxtLang("specifiche", lang);
	}

	public String getDescrizioneBreveWeb (String lang){
		String temp=getDescrizioneBreveScript(lang);
		if (temp.isEmpty()){
			return getDescrizioneBreveScript("it");
		}
		return temp;
	}

	public String getDescrizioneCommercialeWeb (String lang){
		String temp=getDescrizioneCommercialeScript(lang);
		if (temp.isEmpty()){
			return getDescrizioneCommercialeScript("it");
		}
		return temp;
	}

	public String getSpecificheWeb (String lang){
		String temp=getSpecificheScript(lang);
		if (temp.isEmpty()){
			return getSpecificheScript("it");
		}
		return temp;
	}
	public String getSpecificheScript(String lang){
		return prepareScriptString (getSpecifiche(lang));
	}

	public String getNomeMarketplace(String lang){
		if (lang.isEmpty()) lang = "it";
		return getDescTxtLang("nomeMarketplace", lang);
	}

	public String getNomeMarketplaceWeb(String lang){
		String temp=getNomeMarketplace(lang);
		if (temp.isEmpty()){
			return getNomeMarketplace("it");
		}
		return temp;
	}

	public String getDescrizioneBreve(String lang){
		if (lang.isEmpty()) lang = "it";
		return getDescTxtLang("descrizioneBreve", lang);
	}
	public String getDescrizioneBreveScript(String lang){
		return prepareScriptString (getDescrizioneBreve(lang));
	}

	public String getDescrizioneCompletaSenzaCodice(String lang){
		String l_nome = getNome();

		// A null language keeps the base name. A variant takes its text from the base article, and
		// the size, if any, is added in brackets.
		if (lang != null) {
			l_nome = getNome(lang);
		}
		StringBuilder sb = new StringBuilder();
		if (getId_articoloVariante()==0){
			if (getId_articoloTaglia()>0){
				sb.append((getMarca().getDescrizione()+" "+l_nome).trim()+" ["+getArticoloTaglia().getTaglia().getDescrizione()+"]");
			}	else {
				sb.append((getMarca().getDescrizione()+" "+l_nome).trim());
			}

		}	else {
			if (getId_articoloTaglia()>0){
				sb.append(getArticoloVariante().getDescrizioneCompletaSenzaCodice(lang)+" ["+getArticoloTaglia().getTaglia().getDescrizione()+"]");
			}	else {
				sb.append(getArticoloVariante().getDescrizioneCompletaSenzaCodice(lang));
			}
		}

		return sb.toString();
	}
	public String getDescrizioneTecnica(String lang){
		if (lang.isEmpty()) lang = "it";
		return convertStringToHtml(getDescTxtLang("descrizioneTecnica", lang));
	}

	public double getDiscount(){
		return getPercSconto();
	}

	public Vectumerator getDisponibilitaMovimento (){
		RigaDocumentoCR CR = new RigaDocumentoCR();
		CR.setId_articolo(getId_articolo());
		CR.setFlgInMagazzino(3L);
		return new RigaDocumento(getApFull()).findMagSaldiArticoloByCR(CR,0,0);
	}

	public Vectumerator getDisponibilitaMovimentoM (){
		MovimentoCR CR = new MovimentoCR();
		CR.setId_articolo(getId_articolo());
		CR.setFlgInMagazzino(3L);

		return new Movimento(getApFull()).findSaldiArticoloByCR(CR,0,0);
	}

	public long getFlgAggiornaDati() {
		return flgAggiornaDati;
	}


	public long getFlgFuoriListino() {
		return flgFuoriListino;
	}    

	public long getFlgNascondi() {
		return flgNascondi;
	}

	public long getFlgStato() {
		return flgStato;
	}

	public long getFlgStockOfferte() {
		return flgStockOfferte;
	}  

	public long getFlgUdm() {
		return flgUdm;
	}
	public Vectumerator getFornitori(){
		return  new ArticoloFornitore(getApFull()).findById_articolo(getId_articolo(),0,0);
	}
	public Vectumerator getProgettistiArticolo(){
		return new ArticoloProgettista(getApFull()).findByArticolo(getId_articolo());
	}
	@Override
	public long getId_articolo() {
		return id_articolo;
	}



	/**
	 * The neighbours are computed once and cached behind isFlgNextPrev, so a later call with a
	 * different CR still returns the first result.
	 */
	public long getId_articoloNext(ArticoloCR CR) {
		if (!isFlgNextPrev())
			calcolaIdNextPrev(CR);
		return id_articoloNext;
	}

	public long getId_articoloPrev(ArticoloCR CR) {
		if (!isFlgNextPrev())
			calcolaIdNextPrev(CR);
		return id_articoloPrev;
	}

	public long getId_articoloVarianteBaseNext(ArticoloCR CR) {
		if (!isFlgNextPrev())
			calcolaIdVarianteNextPrev(CR);
		return id_articoloVarianteBaseNext;
	}

	public long getId_articoloVarianteBasePrev(ArticoloCR CR) {
		if (!isFlgNextPrev())
			calcolaIdVarianteNextPrev(CR);
		return id_articoloVarianteBasePrev;
	}

	public long getId_iva() {
		return id_iva;
	}

	public long getId_marca() {
		return id_marca;
	}

	@Override
	public long getId_tipo() {
		return id_tipo;
	}

	public long getId_tipoTaglia() {
		return id_tipoTaglia;
	}

	@Override
	public String getImgFileName(long imgNumber){
		return getImgFileName((int)imgNumber);
	}
	public String getImgFileName(int imgNumber, String l_Tmst){
		return getId_articolo()+"_"+l_Tmst+"_"+imgNumber+".jpg";
	}

	/**
	 * The size row is the cart key only when the item is both a size and a kit component.
	 * Otherwise the article id is used.
	 */
	public Object getItemId() {
		if (getId_articoloTaglia()>0 && getId_articoloTagliaKit()>0){
			return new Long(getId_articoloTaglia());
		}
		return new Long(getId_articolo());
	}

	public Iva getIva() {
		iva = (Iva)getSecondaryObject(iva,Iva.class,new Long(getId_iva()));
		return iva;
	}    

	public double getIvaAliquota( long l_id_users){
		return getIvaByUser(l_id_users).getAliquota();
	}

	public double getIvaAliquota( Clifor l_clifor){
		return getIvaByClifor(l_clifor).getAliquota();
	}

	public long getId_iva( Clifor l_clifor){
		return getIvaByClifor(l_clifor).getId_iva();
	}

	/**
	 * A user id of 0 means no customer is known, so the article's own VAT rate applies without
	 * loading any user.
	 */
	public final Iva getIvaByUser(long l_id_users) {
		if (l_id_users==0){
			return getIva();
		}
		Users user = new Users(getApFull());
		user.findByPrimaryKey(l_id_users);
		return (getIvaByClifor(user.getClifor()));
	}

	/**
	 * Picks the VAT rate for a sale to this customer, checking in order: reverse charge, Art8
	 * exemption, tax-exempt web price by destination, then One Stop Shop. Everything else gets the
	 * article's own rate. A null or unsaved customer always gets the article's own rate.
	 */
	public final Iva getIvaByClifor(Clifor clifor) {
		if (clifor==null || clifor.getId_clifor()==0)
			return  getIva();
		// A reverse-charge customer gets the reverse-charge rate only when the article or its type
		// is also flagged. Otherwise it falls through to the later checks and skips the Art8
		// branch.
		if  (clifor.getFlgRC()==1){
			if (getFlgRC()==1 || getTipo().getFlgRC()==1){
				return getIvaReverseCharge();

			}
		} else if (clifor.getFlgArt8()==1){
			return getIvaArt8C();

		}
		// The current alternate destination, if any, decides the destination country. An id of 0
		// means the customer's own country is used.
		DestinazioneDiversa dd=clifor.getCurrentDD();
		if (clifor.isPrezzoWebEsente()){
			if (dd.getId_destinazioneDiversa()>0){
				if (clifor.getNazione().getCodice().equals("IT") && clifor.getFlgAzienda()==1L && dd.getNazioneDD().getFlgCee()==1){
					return getIvaArt58();
				} else if (clifor.getNazione().getFlgCee()==1 && !clifor.getNazione().getCodice().equals("IT") && clifor.getFlgAzienda()==1L && dd.getNazioneDD().getFlgCee()==1){
					return getIvaArt41();	
				}	else	{
					return  getIvaArt8A();  
				}
			}	else	{
				if (clifor.getNazione().getFlgCee()==1){
					return getIvaArt41();
				}	else	{
					return  getIvaArt8A();  
				}
			}
		}	else   if (clifor.isIvaCeeOneStopShop()) {
			// OSS applies only to private customers (flgAzienda 0) in an EU country other than IT
			// whose goods also stay in such a country.
			boolean oss=false;
			if (clifor.getFlgAzienda()==0L && clifor.getNazione().getFlgCee()==1 && !clifor.getNazione().getCodice().equals("IT")){
				if (dd.getId_destinazioneDiversa()>0){
					if (dd.getNazioneDD().getFlgCee()==1 && !dd.getNazioneDD().getCodice().equals("IT")){
						oss=true;
					}	else {
						oss=false;
					}
				}	else {	
					oss=true;
				}
			}
			if (oss){
				Nazione nazioneOss;
				if (dd.getId_destinazioneDiversa()>0L)
					nazioneOss = dd.getNazioneDD();
				else
					nazioneOss = clifor.getNazione();
				// A destination country with no OSS rate set is logged as an error, and the sale
				// falls back to the article's own rate rather than failing.
				if (nazioneOss.getId_iva()!=0L){
					return nazioneOss.getIva();
				}
				handleDebug("ERRORE! Articolo.getIvaByClifor Aliquota iva OSS per "+nazioneOss.getDescrizione()+"   non impostata!!!!",1);
				return getIva();
			}	else {
				return getIva();
			}

		}	else	{

			return getIva();

		}


	}

	public long getIvaItemId(long l_id_users) {
		return getIvaByUser(l_id_users).getId_iva();
	}

	public String getLinkPreview(){

		// Without an application context there is no SERVERNAME parameter to read, so an empty
		// link is returned.
		if (getApFull()!=null){
			String temp=getParm("SERVERNAME").getTesto();
			temp=temp+"Catalogo.abl?cmd=md&id_articolo="+getId_articolo()+"&id_tipoMenu="+getId_tipo()+"&id_tipoSel="+getId_tipo();		
			return temp;
		}	else	{
			return "";
		}
	}

	//Marca
	@Override
	public Marca getMarca() {
		marca = (Marca)getSecondaryObject(marca,Marca.class,new Long(getId_marca()));
		return marca;
	}

	public long getMesigar() {
		return mesigar;
	}

	public String getNascondi(){
		return getNascondi(getFlgNascondi());
	}

	public String getNome() {
		return (nome==null)? "" : nome.trim();
	}

	@Override
	public String getCCNome(String lang) {
		return getNome(lang).replace("/","/ ");
	}

	public String getCCNomeUrl(String lang) {
		return convertStringToLink(getNome(lang));
	}

	public long getOrdine() {
		return ordine;
	}

	@Override
	public String getPathAllegato (){
		return getDocBase()+getParm("ART_ATTACH_PATH").getTesto();
	}

	public String getPathAllegatoOld (){
		return (pathAllegatoOld==null)? "" : pathAllegatoOld;
	}
	/**
	 * @return cartella immagini prodotti
	 */
	public String getPathAttach () {
		return getParm("PATH_IMG_ART").getTesto(); 
	}
	/**
	 * @return path di upload
	 */
	@Override
	public String getPathTmp () {
		return getDocBase()+getPathAttach(); 
	}



	@Override
	public double getPercSconto (){
		// The effective discount comes from the base price list. The field loaded by import is
		// exposed only through getImportListinoPercSconto.
		return getListinoArticoloBase().getPercEffettiva(); 
	}

	public double getImportListinoPercSconto (){
		return percSconto; 
	}



	public double getPesoKg() {
		return pesoKg;
	}

	public long getPrenotatiArt() {
		return prenotatiArt;
	}

	/**
	 * Uses the cost incl. VAT from the first supplier row for this customer, and the generic last
	 * cost when there is no row or no ids.
	 */
	public double getCostoAcquistoUltimoConIva(Clifor l_clifor) {
		if (getId_articolo()==0 || l_clifor.getId_clifor()==0){
			return getCostoAcquistoUltimoConIva();
		}
		Vectumerator vec = new ArticoloFornitore(getApFull()).findById_articoloFornitore(getId_articolo(),l_clifor.getId_clifor(),1,1);
		if (vec.hasMoreElements()){
			ArticoloFornitore af= (ArticoloFornitore)vec.nextElement();
			return af.getCostoTotaleIvato();
		}	else	{
			return getCostoAcquistoUltimoConIva();
		}
	}


	public double getCostoAcquisto(){
		// A net cost of exactly 0 is taken as unset, so the last purchase cost is used instead.
		if (getCostoNetto()!=0.0){
			return getCostoNetto();
		}
		return getCostoAcquistoUltimo();     
	}

	@Override
	public double getPrezzoPubblico(){


		return getPrezzoPubblico(null);
	}

	public double getCostoNettoIva() {
		return conIva (getCostoNetto(),getIva().getAliquota());
	}

	public double getPrezzoVendor() {
		return prezzoVendor;
	}    

	public double getPrice(){

		return getPrezzoPubblico(null);
	}

	public double getPriceWVat(){
		return getPrezzoPubblicoIva(null);
	}

	public double getQuantitaData(Date data) {
		// Computed on the first call only; later calls return the same quantity whatever date they
		// pass.
		if (!isQuantitaDataCalcolate()){
			quantitaData = getQuantita (data);
			setQuantitaDataCalcolate(true);
		}
		return quantitaData;
	}

	/**
	 * Picks one article at random among offers that have not expired (expiry after today or none).
	 * If there are no such offers it picks from all articles. An empty or failed search gives a
	 * new empty Articolo.
	 */
	public Articolo getRandomArticolo(){

		String s_Sql_Find = "select DISTINCT A.* from ARTICOLO AS A";

		String wc = "";
		wc = buildWc(wc,"A.flgOfferta =1");  
		wc = buildWc(wc,"(A.dataScadenzaOfferta>? or A.dataScadenzaOfferta is null )");  
		try  {
			PreparedStatement stmt = (getConn()).prepareStatement(s_Sql_Find+wc);
			Calendar cal = Calendar.getInstance();
			Date today = new Date (cal.getTimeInMillis());
			stmt.setDate(1,today);
			Vectumerator vec = findRows(stmt,0,0);
			if (!vec.hasMoreElements()){
				vec =findAll();
			}
			int totRecords =vec.getTotNumberOfRecords();

			if (totRecords >0){
				// Math.random() is below 1, so idx stays in 0..totRecords-1.
				int idx = (int)(Math.random()*totRecords);
				return (Articolo)vec.elementAt(idx);
			}	else {
				return new Articolo(getApFull());
			}
		} catch (Exception e){
			handleDebug(e);
		}
		return new Articolo(getApFull());
	}


	public double getRicaricoBase() {
		return ricaricoBase;
	}

	public double getRicaricoPAMax(){

		return getRicaricoCalc (getCostoAcquistoUltimo());
	}

	public double getRicaricoPAMin(){

		return getRicaricoCalc (getCostoAcquistoUltimo());
	}

	public String getStato(){
		return getStato(getFlgStato());
	}

	public String getStockOfferte (){
		return getStockOfferte (getFlgStockOfferte());
	}

	public double getStreetPrice() {
		return streetPrice;
	}   

	public   Vectumerator  getTaglie(){
		return new Taglia(getApFull()).findById_articolo(getId_articolo(),0,0);
	}


	/**
	 * Price = cost × (100 + markup%) / 100. For example, a markup of 25 on a pack cost of 80 gives
	 * 125 × 80 / 100 = 100. It returns 0 for an unsaved article or a non-positive markup or cost.
	 */
	public double getPrezzoVenditaConfezioneCalcolatoSuCosto(){

		if(getId_articolo() == 0 || getPercRicarico() <= 0 || getTotCostoConfezione() <= 0)
		{
			return 0;
		}

		DoubleOperator dop = new DoubleOperator(getPercRicarico());
		dop.setScale(4, 5);
			
		dop.add(100);
		dop.multiply(getTotCostoConfezione());
		dop.divide(100f);

		return dop.getResult();
	}

	/**
	 * Same formula applied to the net cost. For example, a markup of 40 on 50 gives 140 × 50 / 100
	 * = 70. It returns 0 under the same conditions.
	 */
	public double getPrezzoVenditaCalcolatoSuCostoNetto(){

			if(getId_articolo() == 0 || getPercRicarico() <= 0 || getCostoNetto() <= 0)
			{
				return 0;
			}

			DoubleOperator dop = new DoubleOperator(getPercRicarico());
			dop.setScale(4, 5);
				
			dop.add(100);
			dop.multiply(getCostoNetto());
			dop.divide(100F);

			return dop.getResult();
		}
}
