package com.ralvitra.art;
import com.ralvitra.anag.Listino;
import com.ralvitra.anag.ListinoArticolo;
import com.ralvitra.api.ebay.EbayRalvitraApi;
import com.ralvitra.api.ebay.EbayResult;
import com.ralvitra.cart.CartItemIterface;
import com.ralvitra.cc.Attivita;
import com.ralvitra.common.StatusMsg;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Vectumerator;
import com.ebay.soap.eBLBaseComponents.ItemType;
import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.HashSet;

public class Articolo extends _ArtAdapter implements Serializable, CartItemIterface, AddImgInterface, ArticoloInterface {

	private ListinoArticolo listinoArticoloBase;
	
	private String readyForWeb;
	private long flgB2b;
	private long flgB2bArt;
    
	/**
	 * Gli item id di Ebay 
	 */
	private String ebayItemId;
	
	private String keywords;
	
	/**
	 * L'id dell'offerta su ebay
	 */
	private String ebayOfferId;
	
	/**
	 * Quantita da dare in pasto ad ebay
	 */
	private long qtaEbay = 2;
	
	private long id_listinoEbay;
	/**
	 * listino per ebay 
	 */
	private Listino listinoEbay;
	
	/**
	 * Prezzo da applicare su ebay dull'IVA 
	 */
	private double prezzoSuEbayIva;
	
	/**
	 * Aggiorna dispo e prezzi scegliendo il fornitore piu conveniente con disponibilita
	 */
	public ResParm aggiornaDispoEPrezziNonTrovatiByFornitori( ){
		ResParm rp=new ResParm(false);
		boolean debug=false;
		// With id 0 nothing is saved and the result stays false.
		if(this.getId_articolo()>0){
			if(debug)System.out.println("########  aggiornaDispoByFornitori: "+this.getEscludiWeb()+" "+this.getId_articolo()+" "+this.getCodice()+" qt: "+this.getQuantita()+ " acq.:"+this.getCostoAcquisto()+" ---->");

			ArticoloFornitore af=new ArticoloFornitore(this.getApFull());
			af.findPiuConvenienteByArticolo(this.getId_articolo());
			if(af.getId_articolo()>0){
				if(af.getDispTotR()>0){
					this.setQuantita(af.getDispTotR());
					// costoNuovo is set only when the cheapest supplier's total cost differs from
					// costoNetto; 0 means there is no new cost.
					if(this.getCostoNetto()!=af.getCostoTotale()){
						this.setCostoNuovo(af.getCostoTotale());
						this.setId_fornitoreCostoNuovo(af.getId_fornitore());
						this.aggiornaPrezzoNettoConCostoNuovo();
					}else{
						this.setCostoNuovo(0);
					}
					Double streetprice=af.getStreetPrice();
					if(streetprice>0){
						this.setStreetPrice(streetprice);
					}
					// Reads the stored street price again, so a value kept from earlier still caps
					// the price when the supplier has none.
					streetprice=this.getStreetPrice();
					// If the base price is above the street price, the base list price is lowered
					// to the street price.
					if(streetprice>0 && this.getPrezzoArticolo(null).getPrezzoBase()>streetprice){
						ListinoArticolo la=this.getListinoArticoloBase();
						la.setPrezzoLA(streetprice);
						rp=la.save();
					}
				}else{
					// Reached only when the cheapest supplier record has no availability; quantity
					// is zeroed and flgModImportazione is set to 2.
					System.out.println("aggiornaDispoByFornitori ATTENZIONE!!!! NON DOVREI ESSERE QUI!!!!");
					this.setQuantita(0);
					this.setFlgModImportazione(2);
				}
			}else{
				this.setQuantita(0); 
				if(debug)System.out.println(" aggiornaDispoByFornitori NON HO NESSUN RECORD ARTICOLO FORNITORE...");
			}
			// Always runs for a valid id, and its result replaces the one from la.save.
			rp=this.superSave();
			if(debug)System.out.println("--------> aggiornaDispoByFornitori: "+this.getEscludiWeb()+" "+this.getId_articolo()+" "+this.getCodice()+" qt: "+this.getQuantita()+ " acq.:"+this.getCostoAcquisto()+"\n###########");
			
			
		}
		return rp;
	}
	
	
	public String getKeywords(){
		// Returns "" instead of null and trims, so callers can call isEmpty directly.
		return keywords==null?"":keywords.trim();
	}
	
	
	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}


	public String getReadyForWeb() {
		return readyForWeb==null?"":readyForWeb.trim();
	}


	public void setReadyForWeb(String readyForWeb) {
		this.readyForWeb = readyForWeb;
	}


	public long getFlgB2b() {
		return flgB2b;
	}


	public void setFlgB2b(long flgB2b) {
		this.flgB2b = flgB2b;
	}
	
	public long getFlgB2bArt() {
		return flgB2bArt;
	}


	public void setFlgB2bArt(long flgB2bArt) {
		this.flgB2bArt = flgB2bArt;
	}
	
	
	
	
	public Vectumerator findWebByArticoloVarianteCROld(ArticoloCR CR,int pageNumber, int pageRows){
		StringBuffer s_Sql_Find=new StringBuffer (  
				"select DISTINCT A.* from ARTICOLO AS A " +
				"left join ARTICOLO_VARIANTE AS B ON A.id_articolo=B.id_articolo " +
				"left JOIN TIPO AS C2 ON A.id_tipo2=C2.id_tipo " +
				"inner join TIPO AS C on C.id_tipo=A.id_tipo");
				
		
		//permette un join un po piu lento ma con la possibilita di ricercare sulle descrizioni
		if(!CR.getSearchTxtWeb().isEmpty() && !CR.getSearchTxtWeb().equals("*")){
			// Alias X is joined only for text search because the word conditions refer to it. The
			// inner join drops articles with no DESC_TXT_LANG row. DISTINCT collapses rows
			// multiplied by the variant and description joins.
			s_Sql_Find=new StringBuffer (  
					"select DISTINCT A.* from ARTICOLO as A " +
					"left join ARTICOLO_VARIANTE AS B ON A.id_articolo=B.id_articolo " +
					"inner join DESC_TXT_LANG AS X ON A.id_articolo=X.idTabella " +
					"LEFT JOIN TIPO AS C2 ON A.id_tipo2=C2.id_tipo " +
					"inner join TIPO AS C on C.id_tipo=A.id_tipo");
		}
	
		String s_Sql_Order=" order by A.ordine desc, C.ordine, A.id_articolo";
		s_Sql_Order=" order by A.ordine desc,C.ordine,A.nome,  A.id_articolo";

		
		// Create the WHERE clause
		WcString wc= new WcString(); //the where clause string
		this.findWebByArticoloVarianteCRCreateWCOld(CR, s_Sql_Find, wc);
		
		// Create the final query
		PreparedStatement stmt;
		try {
			stmt = this.getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order);
			return findRows(stmt,pageNumber,pageRows);
		} catch (SQLException e) {
			this.handleDebug(e);
			return AB_EMPTY_VECTUMERATOR;
		}
	}




	protected void findWebByArticoloVarianteCRCreateWCOld(ArticoloCR CR,StringBuffer s_Sql_Find, WcString wc) {
		
		if(!CR.getSearchTxtWeb().isEmpty() && !CR.getSearchTxtWeb().equals("*")){
			StringTokenizer st = new StringTokenizer( CR.getSearchTxtWeb().toLowerCase()  ," ");
			StringBuffer txt=new StringBuffer("(");	
			while(st.hasMoreTokens()){
				// escape per l'uso dentro un letterale SQL
				String token=st.nextToken().replace("\\", "\\\\").replace("'", "''");
				// Every word must appear in the name or in descrizione254: the words are joined
				// with AND, so "red shoe" needs both.
				txt.append("(A.nome like '%"+token+"%'  or X.descrizione254 like '%"+token+"%')");
				if(st.hasMoreTokens()){
					txt.append(" and ");
				}
			}
			txt.append(")");
			// Length 2 means only the parentheses, with no words, so nothing is added.
			if(txt.length()>2){
				wc.addWc(txt.toString());
			}
			}
		if(CR.getFlgEscludiWeb()==0 ){
			wc.addWc("(A.flgEscludiWeb=0)");
		}
		
		//se non voglio vedere i nascosti / senno' tutti  anche se nascosti!!!
		if(CR.getFlgNascondi()==0){
			wc.addWc("(A.flgNascondi=0 or A.flgNascondi is null)");
			wc.addWc("(B.flgNascondi=0 or B.flgNascondi is null)");
			wc.addWc("(C.flgNascondi=0 or C.flgNascondi is null)");
		}else if(CR.getFlgNascondi()>0){
			wc.addWc("A.flgNascondi="+CR.getFlgNascondi());
			wc.addWc("B.flgNascondi="+CR.getFlgNascondi());
			wc.addWc("C.flgNascondi="+CR.getFlgNascondi());
		}
		
		
		
		if(!CR.getFlgDisponibilita().isEmpty()){
			StringTokenizer st = new StringTokenizer( CR.getFlgDisponibilita(),",");
			StringBuilder cli=new StringBuilder("(");	
			while(st.hasMoreTokens()){
				long token=Long.parseLong(st.nextToken());
				if(token==1){
					wc.addWc("A.flgNoleggio>0");
				} else if(token==1){
						wc.addWc("A.quantita>0");
					}
	
			}
		}
		
		// A value of 10 excludes articles whose flgNoleggio is exactly 1.
		if(CR.getFlgNoleggio()==10){
			wc.addWc("A.flgNoleggio!=1");
		}
		
		if(!CR.getCarId_listaS().isEmpty()  ){
			/*
			Il campo ARTICOLO.caratteristicheListeId contiene degli id di caratteristiche lista,
			ciascuno tra due virgole: ,riga1,riga2,
			I token che iniziano con "c" separano gruppi messi in AND, dentro un gruppo gli id sono in OR
			 * */
			
			boolean needOr=false;
			StringTokenizer st = new StringTokenizer( CR.getCarId_listaS() ,",");
			StringBuilder cli=new StringBuilder("(");	
			while(st.hasMoreTokens()){
				String token=st.nextToken();
				// Empty tokens and "0" are skipped, so they never produce a condition.
				if(!token.isEmpty() && !token.equals("0")){
					// A token starting with "c" closes the current OR group and opens one joined
					// with AND. A trailing "c" adds nothing. For example "3,5,c,7" gives "(...like
					// '%,3,%' or ...like '%,5,%') and ( ...like '%,7,%')".
					if(token.startsWith("c")) {  //inizia un nuovo gruppo, messo in AND con il precedente
						if(st.hasMoreTokens()){
							cli.append(") and ( ");
							needOr=false;
							}
					}else{  
						if(needOr){
							cli.append(" or ");
						}
						// The commas around the id match the ",id1,id2," storage format, so id 3
						// does not match 13 or 31.
						cli.append("A.caratteristicheListeId like '%,"+token.replace("\\", "\\\\").replace("'", "''")+",%'");
						
						needOr=true;
					}

				}
			}
			cli.append(")");
			// If no condition was appended, the buffer holds only "()" and no clause is added.
			if(cli.length()>2){
				wc.addWc(cli.toString());
			}
		}

		
		
		if(CR.getId_tipoSel()!=0){
			// Matches the selected type either directly or through indici containing ":id:", on
			// both the primary type and id_tipo2.
			wc.addWc("(A.id_tipo="+CR.getId_tipoSel()+" or C.indici like'%:"+CR.getId_tipoSel()+":%'or A.id_tipo2="+CR.getId_tipoSel()+" or C2.indici like'%:"+CR.getId_tipoSel()+":%')");
		}

		
		// Price bounds of zero or less apply no filter.
		if(CR.getPrezzoDa()>0){
			wc.addWc("A.prezzoPubblicoIva>="+CR.getPrezzoDa());
		}
		if(CR.getPrezzoA()>0){
			wc.addWc("A.prezzoPubblicoIva<="+CR.getPrezzoA());
		}
		
		
		
		
	}	
	
	
	
	
	
	
	//EBAYYYYYY
	
	public String getEbayItemId() {
		return ebayItemId==null?"":ebayItemId.trim();
	}

	public void setEbayItemId(String ebayItemId) {
		this.ebayItemId = ebayItemId;
	}

	public boolean isEbayAttivita(){
		return Attivita.getDefaultInstance(getApFull()).isEbay();
	};
	public boolean isAmazonAttivita(){
		return Attivita.getDefaultInstance(getApFull()).isAmz();
	};
	
	

	public String getEbayOfferId() {
		return ebayOfferId==null?"":ebayOfferId.trim();
	}

	public void setEbayOfferId(String ebayOfferId) {
		this.ebayOfferId = ebayOfferId;
	}

	public ResParm cancellaArticoliVecchiCC(long countImportNonTrovatoDa) {
		ResParm rp=new ResParm();
			int i=0,se1=10,se2=100;
			long artCancellati=0;
			long artNonCancellati=0;
			// 0 means the default of 30.
			if(countImportNonTrovatoDa==0){
				countImportNonTrovatoDa=30;
			}
			
			ArticoloCR CR=new ArticoloCR();
			CR.setFlgModImportazione(0);
			CR.setCountImportNonTrovatoDa(countImportNonTrovatoDa);
			
			Vectumerator<Articolo> vec=findByCR(CR ,0,0); //tutti
			System.out.println("Tot Record: "+vec.getTotNumberOfRecords());
			while(vec.hasMoreElements()){
				Articolo row=(Articolo)vec.nextElement();
				
				// Only articles excluded from the web are deleted; the others are just counted.
				if(row.getFlgEscludiWeb()>0){
					row.delete();
					artCancellati++;
				}else{
					artNonCancellati++;
				}
					

				
				i++;
				// Prints a dot every 10 rows and a count line every 100.
				if(se1>0 && i%se1==0){
					System.out.print(".");
				}
				if(se2>0 && i%se2==0){
					System.out.println(""+i+" cancellati: "+artCancellati+" NON cancellati: "+artNonCancellati);
				}
				}
			System.out.println("fine ciclo \nArt. cancellati: "+artCancellati+" NON cancellati: "+artNonCancellati);
					rp.setStatus(true);
			rp.setMsg("Art. cancellati: "+artCancellati+" NON cancellati: "+artNonCancellati);
			
		return rp;
	}

	public ResParm ebayPublishFull() {
		ResParm rp=new ResParm();
		if(getId_articolo()==0){
			rp.setStatus(false);
			rp.setMsg("Errore! Articolo nullo o non valido!");
		}else{
			Attivita attivita=Attivita.getDefaultInstance(getApFull());
			if(attivita.isEbayPubblicabile()){
				EbayRalvitraApi ebay=new EbayRalvitraApi(getApFull());
				if(ebay.isOAuthTokenValid()){
					EbayResult res=new EbayResult();
					res.setOk(true);
					// No offer id means create the inventory item, then the offer, then publish
					// it. Each step runs only if the previous one succeeded.
					if(getEbayOfferId().isEmpty()){
						//devo aggiungere
						res = ebay.ebayCreateOrReplaceInventoryItem(this);
						if(res.isOk()) res= ebay.ebayCreateOffer(this);
						if(res.isOk()) res= ebay.ebayPublishOffer(this);
						if(res.isOk()){
							rp.setStatus(true);
							rp.setMsg("Articolo pubblicato correttamente: id offerta "+getEbayOfferId());
						}else{
							rp.setStatus(false);
							rp.setMsg("Errore! "+res.getMsg());
						}
					}else{
						//devo aggiornare
						res = ebay.ebayCreateOrReplaceInventoryItem(this);
						if(res.isOk()) res= ebay.ebayUpdateOffer(this);
						if(res.isOk()){
							rp.setStatus(true);
							rp.setMsg("Articolo aggiornato correttamente: id offerta "+getEbayOfferId());
						}else{
							rp.setStatus(false);
							rp.setMsg("Errore! "+res.getMsg());
						}
					}
					// The item id is read back from the offer only once, while it is still empty.
					if(res.isOk() && getEbayItemId().isEmpty()){
						System.out.println("ebaypublishfull: get offer..");
						res = ebay.ebayGetOffer(this);		
						if(res.isOk()){
							rp.setStatus(true);
							rp.setMsg(rp.getMsg()+" itemid:"+getEbayItemId() );
							System.out.println("ebaypublishfull: get offer.. itemid:"+getEbayItemId());
						}else{
							rp.setStatus(false);
							rp.setMsg(rp.getMsg()+" - Errore item id: "+res.getMsg());
						}
					}
				}else{
					rp.setStatus(false);
					rp.setMsg("Errore! User token non valido! Richiedere nuovo token oAuth!");
				}
			}else{
				rp.setStatus(false);
				rp.setMsg("Errore! Mancano i profiles id su attivita!");
			}
			
		}
		
		return rp;
	}

	public ResParm ebayPublishUpdate() {
		ResParm rp=new ResParm();
		if(getId_articolo()==0){
			rp.setStatus(false);
			rp.setMsg("Errore! Articolo nullo o non valido!");
		}else{
			Attivita attivita=Attivita.getDefaultInstance(getApFull());
			if(attivita.isEbayPubblicabile()){
				EbayRalvitraApi ebay=new EbayRalvitraApi(getApFull());
				if(ebay.isOAuthTokenValid()){
					EbayResult res=new EbayResult();
					res.setOk(true);
					if(getEbayOfferId().isEmpty()){
						rp.setStatus(false);
						rp.setMsg("Errore! Offerid vuoto. !!");
					}else{
						//devo aggiornare
						if(getQtaSuEbay()!=getQtaEbayDaInviare()){
							res = ebay.ebayCreateOrReplaceInventoryItem(this);
						}
						if(res.isOk()) res= ebay.ebayUpdateOffer(this);
						if(res.isOk()){
							rp.setStatus(true);
							rp.setMsg("Articolo aggiornato correttamente: id offerta "+getEbayOfferId());
						}else{
							rp.setStatus(false);
							rp.setMsg("Errore! "+res.getMsg());
						}
						if(res.isOk() && getEbayItemId().isEmpty()){
							res = ebay.ebayGetOffer(this);		
							if(res.isOk()){
								rp.setStatus(true);
								rp.setMsg(rp.getMsg()+" itemid:"+getEbayItemId() );
							}else{
								rp.setStatus(false);
								rp.setMsg(rp.getMsg()+" - Errore item id: "+res.getMsg());
							}
						}
					}
				}else{
					rp.setStatus(false);
					rp.setMsg("Errore! User token non valido! Richiedere nuovo token oAuth!");
				}
			}else{
				rp.setStatus(false);
				rp.setMsg("Errore! Mancano i profiles id su attivita!");
			}
			
		}
		
		return rp;
	}

	public ResParm ebayCreateUpdateItem() {
		ResParm rp=new ResParm();
		if(getId_articolo()==0){
			rp.setStatus(false);
			rp.setMsg("Errore! Articolo nullo o non valido!");
		}else{
			Attivita attivita=Attivita.getDefaultInstance(getApFull());
			if(attivita.isEbayPubblicabile()){
				EbayRalvitraApi ebay=new EbayRalvitraApi(getApFull());
				if(ebay.isOAuthTokenValid()){
					EbayResult res=new EbayResult();
					res.setOk(true);
					res = ebay.ebayCreateOrReplaceInventoryItem(this);
					if(res.isOk() ){
						rp.setStatus(true);
						rp.setMsg("Articolo inserito o aggiornato correttamente");
					}else{
						rp.setStatus(false);
						rp.setMsg("Errore! "+res.getMsg());
					}
				}else{
					rp.setStatus(false);
					rp.setMsg("Errore! User token non valido! Richiedere nuovo token oAuth!");
				}
			}else{
				rp.setStatus(false);
				rp.setMsg("Errore! Mancano i profiles id su attivita!");
			}
			
		}
		
		return rp;
	}

	
	public Vectumerator<Articolo> findNCheckEbayArticoliInVendita(){
		Vectumerator<Articolo> res= new Vectumerator();
		final String TAG_THREAD_MSG="CHECK GIACENZA EBAY "; 
		StatusMsg.updateMsgByTag(this.getApFull(), TAG_THREAD_MSG, "...inizio ...");
		EbayRalvitraApi ebayApi=new EbayRalvitraApi(getApFull());
		int pageRow=100;
		int pageNumber=1;
		int totEbayArt=0;
		EbayResult er = new EbayResult(); 
		Articolo bean=new Articolo(getApFull());
		
		HashSet<String> hsItemid=new HashSet<String>();
		// Paging stops when getEbayInventoryItems fails or an item id comes back a second time;
		// pageNumber only advances after a successful page.
		do{
			er=ebayApi.getEbayInventoryItems(pageNumber, pageRow);
			if(er.isOk()){
				for (ItemType item : (ItemType[])er.getResult()){
					totEbayArt++;
					StatusMsg.updateMsgByTag(this.getApFull(), TAG_THREAD_MSG,""+totEbayArt+" - "+item.getItemID()+" "+item.getSKU()+" "+item.getTitle());
					// item gia visto: le pagine ricominciano, fine ciclo
					if(hsItemid.contains( item.getItemID()  )){
						er.setOk(false);
						break;
					}
					hsItemid.add( item.getItemID() );
					bean=new Articolo(getApFull());
					bean.findByCodice( item.getSKU() );
					if(bean.getId_articolo()>0){
						// Returns only articles that are on eBay while out of stock locally, plus
						// SKUs with no matching article; the eBay item id is put in front of the
						// name so the list shows it.
						if(bean.getQuantita() <=0 ){
							bean.setNome(item.getItemID()+" "+bean.getNome());
							res.add(bean);
						}
					}else{
						bean.setCodice(item.getSKU() );
						bean.setNome(item.getItemID()+" "+item.getTitle()+" SU EBAY MA NON SUL DB.");
						res.add(bean);
					}
				}
				pageNumber++;
			}
		}while(er.isOk());
		
		StatusMsg.deleteMsgByTag(this.getApFull(), TAG_THREAD_MSG);

		return res;
	}




	public long getId_listinoEbay() {
		return id_listinoEbay;
	}


	public Listino getListinoEbay() {
		listinoEbay=(Listino) this.getSecondaryObject(listinoEbay, Listino.class, this.getId_listinoEbay());
		return listinoEbay;
	}


	/**
	 * Clearing the cached Listino keeps it from staying bound to the previous id.
	 */
	public void setId_listinoEbay(long id_listinoEbay) {
		this.id_listinoEbay = id_listinoEbay;
		this.setListinoEbay(null);
	}


	public void setListinoEbay(Listino listinoEbay) {
		this.listinoEbay = listinoEbay;
	}


	public double getPrezzoSuEbayIva() {
		return prezzoSuEbayIva;
	}


	public void setPrezzoSuEbayIva(double prezzoSuEbayIva) {
		this.prezzoSuEbayIva = prezzoSuEbayIva;
	}



	
	
	public String getTFLinkDettaglioPre14_12_2020(ArticoloCR CR) {
		final String PLUS="+";
		final String MINUS="-";
		// The language falls back to "it" when CR is null or has no language.
		String lang=(CR!=null && !CR.getLang().isEmpty())?CR.getLang():"it";
		
		
		
		StringBuilder sb=new StringBuilder(); 
		// Plus signs become minus because "+" separates the name part from the "articolo" marker
		// and the ids. With id 12, no variant and lang "it", the result ends in
		// "+articolo-12--it.html".
		sb.append(this.convertStringToLink(this.getMarca().getDescrizione()).replace(PLUS.charAt(0), MINUS.charAt(0)));
		sb.append(MINUS);
		sb.append( this.getTipo().getDescrizione(lang));
		sb.append(MINUS).append(this.getDescrizioneNomeUrl().replace(PLUS.charAt(0), MINUS.charAt(0)));
		// With a null CR the marker is the untranslated "articolo".
		sb.append(PLUS).append(CR==null?"articolo":this.translate("articolo", lang));
		sb.append(MINUS).append(getId_articolo());
		sb.append(MINUS).append(getId_articoloVariante()==0?"":getId_articoloVariante());
		sb.append(MINUS).append(lang);
		sb.append(".html");

		
		
		return sb.toString();
	}

	
	/*EBAY
	 * */
	
	public long getQtaEbay() {
		return qtaEbay;
	}

	/**
	 * Minimizza tra la qtaebay e l'avail 
	 */
	public long getQtaEbayDaInviare() {
		// A qtaEbay of 0 means send the whole avail. Otherwise the lower value wins: with qtaEbay
		// 2, avail 5 sends 2 and avail 1 sends 1.
		if(this.getQtaEbay()==0){
			return (long)this.getAvail();
		}else{
			return (long) Math.min((long)this.getQtaEbay(), this.getAvail());
		}
	}
}
