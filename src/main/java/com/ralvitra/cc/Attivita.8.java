package com.ralvitra.cc;
import com.ralvitra.anag.Iva;
import com.ralvitra.anag.Listino;
import com.ralvitra.api.ebay.EbayRalvitraApi;
import com.ralvitra.api.ebay.EbayResult;
import com.ralvitra.common.CrontabInterface;
import com.ralvitra.common.Parm;
import com.ralvitra.contab.Documento;
import com.ralvitra.contab.RigaDocumento;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.util.Vectumerator;
import java.io.Serializable;
import java.sql.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class Attivita extends DBAdapter implements Serializable,AddImgInterface,CrontabInterface{
	private long		flgIcecat;
	private String		icecatUsername;
	private String		icecatPassword;
	private	long		percentileMaxPerPreventivo;
	private double		pCCArrotondaPrezzoAEuroSopra;//PC-->carrello
	private double		pCCArrotondaDecimalePerPrezziBassi;
	private	long		flgIvaOneStopShop;
	private	long		flgIvaEsteroAziendeEsente;
	/* Google Merchant						*/
	private String		googleMerchantRecensioniScript;
	private String		googleMerchantRecensioniScriptBadge;
	private	long		flgGoogleMerchantRecensioni;
	private	long		flgGoogleMerchantRecensioniBadge;
	
	/* Amazon */
	private String			amzAccessKeyId;
	private String			amzClientSecret;
	private String			amzClientId;
	private String			amzRefreshToken;
	private String			amzRoleArn;
	private String			amzRoleSessionName;
	private String			amzSecretKey;
		
	/* Google Recension*/
	private String			googleApiKey;
	private String			googleSiteId;
	
	private	long			flgAmz;
	private	long			id_listinoAmz;
	private Listino			listinoAmz;
	
	/* Trovaprezzi	*/
	private	long			flgTrovaprezzi;
	private String			trovaprezziTrustedProgramScript;
	private String			trovaprezziTrustedProgramScriptItem;

	
	/**
	 * Asks eBay for the fulfillment policy id and stores it only when eBay answers OK. If the save
	 * then fails, the save result is returned; otherwise it carries eBay's message. With no
	 * id_attivita above zero nothing is done and a true result with no message comes back.
	 */
	public ResParm ebayUpdateFulfillmentPolicyId() {
		ResParm rp=new ResParm(true);
		if(getId_attivita()>0l) {
			EbayRalvitraApi bean=new EbayRalvitraApi(getApFull());
			EbayResult ebayRes=bean.ebayGetFulfillmentPolicy();
			if(ebayRes.isOk()) {
				setEbayFulfillmentPolicyId((String) ebayRes.getResult());
				rp=superSave();
				if(rp.getStatus()) {
					rp.setMsg(ebayRes.getMsg());
				}
			}else {
				rp.setStatus(false);
				rp.setMsg(ebayRes.getMsg());
			}
		}
		return rp;
	}
	
	/**
	 * Same flow as ebayUpdateFulfillmentPolicyId, for the payment policy id.
	 */
	public ResParm ebayUpdatePaymentPolicyId() {
		ResParm rp=new ResParm(true);
		if(getId_attivita()>0l) {
			EbayRalvitraApi bean=new EbayRalvitraApi(getApFull());
			EbayResult ebayRes=bean.ebayGetPaymentPolicy();
			if(ebayRes.isOk()) {
				setEbayPaymentPolicyId((String) ebayRes.getResult());
				rp=superSave();
				if(rp.getStatus()) {
					rp.setMsg(ebayRes.getMsg());
				}
			}else {
				rp.setStatus(false);
				rp.setMsg(ebayRes.getMsg());
			}
		}
		return rp;
	}
	
	/**
	 * Creates the inventory location on eBay under the stored merchant location key. Nothing is
	 * saved locally; only status and message are passed back.
	 */
	public ResParm ebayCreaMerchantLocationKey() {
		ResParm rp=new ResParm(true);
		if(getId_attivita()>0l) {
			EbayRalvitraApi bean=new EbayRalvitraApi(getApFull());
			EbayResult ebayRes=bean.ebayCreateInventoryLocation(getEbayMerchantLocationKey());
			if(ebayRes.isOk()) {
				rp.setMsg(ebayRes.getMsg());
			}else {
				rp.setStatus(false);
				rp.setMsg(ebayRes.getMsg());
			}
		}
		return rp;
	}
	
	/**
	 * Same flow as ebayUpdateFulfillmentPolicyId, for the return policy id.
	 */
	public ResParm ebayUpdateReturnPolicyId() {
		ResParm rp=new ResParm(true);
		if(getId_attivita()>0l) {
			EbayRalvitraApi bean=new EbayRalvitraApi(getApFull());
			EbayResult ebayRes=bean.ebayGetReturnPolicy();
			if(ebayRes.isOk()) {
				setEbayReturnPolicyId((String) ebayRes.getResult());
				rp=superSave();
				if(rp.getStatus()) {
					rp.setMsg(ebayRes.getMsg());
				}
			}else {
				rp.setStatus(false);
				rp.setMsg(ebayRes.getMsg());
			}
		}
		return rp;
	}
	
	public boolean isDetailXsText(String l_lang) {
		// Both the text and the title must be non-empty for the block to count as present.
		if(!getDetailXsText(l_lang).isEmpty() && !getDetailXsTitle(l_lang).isEmpty()) {
			return true;
		}else {
			return false;
		}
	}
	
	public String getDescSpeseSpedizioni(String l_lang){
		// An empty language falls back to Italian; a null one throws.
		if(l_lang.isEmpty())l_lang="it";
		return getDescTxtLang("descSpeseSpedizioni",l_lang);
	}
	
	public long getFlgIcecat() {
		return flgIcecat;
	}

	public void setFlgIcecat(long flgIcecat) {
		this.flgIcecat = flgIcecat;
	}

	public String getIcecatUsername() {
		// Null-safe getters return "" instead of null, trimmed, so callers can test isEmpty
		// directly.
		return icecatUsername==null?"":icecatUsername.trim();
	}

	public void setIcecatUsername(String icecatUsername) {
		this.icecatUsername = icecatUsername;
	}

	public String getIcecatPassword() {
		// The password is returned untrimmed, unlike the other string getters.
		return icecatPassword==null?"":icecatPassword;
	}

	public void setIcecatPassword(String icecatPassowrd) {
		this.icecatPassword = icecatPassowrd;
	}
	
	/**
	 * True only when the flag is exactly 1 and a username is set. Any other flag value counts as
	 * off.
	 */
	public boolean isIcecat() {
		return (getFlgIcecat()==1l)?!getIcecatUsername().isEmpty():false;
	}
	
	/**
	 * Italian uses the bare site address. Other languages append a page name, so "en" gives the
	 * address followed by "index-en.html". A null lang throws.
	 */
	public String getHomePage(String lang) {
		if(lang.equals("it")) {
			return getWwwAddress();
		}else {
			return getWwwAddress()+"index-"+lang+".html";
		}
	}

	public long getPercentileMaxPerPreventivo() {
		return percentileMaxPerPreventivo;
	}

	public void setPercentileMaxPerPreventivo(
			long flgPercSpedizioneSuperato) {
		this.percentileMaxPerPreventivo = flgPercSpedizioneSuperato;
	}
	
	public String getDescrizioneAttivita(String l_lang){
		if(l_lang.isEmpty())l_lang="it";
		return getDescTxtLang("descrizioneAttivita",l_lang);
	}
	
	public String getSloganTrasporto(String l_lang){
		if(l_lang.isEmpty())l_lang="it";
		return getDescTxtLang("sloganTrasporto",l_lang);
	}


	public double getPCCArrotondaPrezzoAEuroSopra() {
		return pCCArrotondaPrezzoAEuroSopra;
	}

	public void setPCCArrotondaPrezzoAEuroSopra(double prezzoConIvaMinimoConArrotondamento) {
		this.pCCArrotondaPrezzoAEuroSopra = prezzoConIvaMinimoConArrotondamento;
	}

	public double getPCCArrotondaDecimalePerPrezziBassi() {
		return pCCArrotondaDecimalePerPrezziBassi;
	}

	public void setPCCArrotondaDecimalePerPrezziBassi(double pCCArrotondaDecimalePerPrezziBassi) {
		this.pCCArrotondaDecimalePerPrezziBassi = pCCArrotondaDecimalePerPrezziBassi;
	}
	
	public double getDeliveryCostConIva() {
		// The delivery cost is grossed up with the rate of the VAT code stored in the
		// CODICE_IVA_STD_VEND parameter.
		long l_id_ivaV=getParm("CODICE_IVA_STD_VEND").getNumeroLong();
		Iva iva=new Iva(getApFull());
		iva.findByPrimaryKey(l_id_ivaV);
		return conIva(getDeliveryCost(),iva.getAliquota());
	}



	public long getFlgIvaOneStopShop() {
		return flgIvaOneStopShop;
	}



	public void setFlgIvaOneStopShop(long flgOneStopShop) {
		this.flgIvaOneStopShop = flgOneStopShop;
	}



	public long getFlgIvaEsteroAziendeEsente() {
		return flgIvaEsteroAziendeEsente;
	}



	public void setFlgIvaEsteroAziendeEsente(long flgIvaEsteroAziendeEsente) {
		this.flgIvaEsteroAziendeEsente = flgIvaEsteroAziendeEsente;
	}



	public String getGoogleMerchantRecensioniScript() {
		return googleMerchantRecensioniScript==null?"":googleMerchantRecensioniScript.trim();
	}
	
	/**
	 * Ritorna lo script con i dati dell'ordine
	 * @param 	doc
	 * @return
	 */
	public String getGoogleMerchantRecensioniScript(Documento doc) {
		String temp=getGoogleMerchantRecensioniScript();
		temp=temp.replace("ORDER_ID",String.valueOf(doc.getProgOrdineWww()));
		temp=temp.replace("CUSTOMER_EMAIL",doc.getClifor().getEMail());
		temp=temp.replace("COUNTRY_CODE",doc.getClifor().getNazione().getCodice());
		temp=temp.replace("YYYY-MM-DD",String.valueOf(doc.getDataDocumento()));

		StringBuilder sb=new StringBuilder("\"products\":[");
		boolean firstRow=true;
		Vectumerator<RigaDocumento> vec=doc.findRigheDocumento(0, 0, 0);
		while(vec.hasMoreElements()) {
			RigaDocumento row=vec.nextElement();
			// A comma goes in only before an EAN row that follows an emitted one, so rows without
			// EAN leave no empty entries. Rows with EAN A, none, B give
			// "products":[{"gtin":"A"},{"gtin":"B"}].
			if(!firstRow && !row.getArticolo().getCodiceEan().isEmpty()) {
				sb.append(",");
			}
			if(!row.getArticolo().getCodiceEan().isEmpty()) {
				sb.append("{\"gtin\":\"");
				sb.append(row.getArticolo().getCodiceEan());
				sb.append("\"}");
				firstRow=false;
			}
		}
		sb.append("]");
		// firstRow still true means no gtin was written, so the key is dropped instead of emitting
		// an empty array.
		if(!firstRow) {
			temp=temp.replace("PRODUCTS", sb.toString());
		}else {
			temp=temp.replace("PRODUCTS", "");
		}
		
		return temp;
	}



	public void setGoogleMerchantRecensioniScript(
			String googleMerchantRecensioniScript) {
		this.googleMerchantRecensioniScript = googleMerchantRecensioniScript;
	}



	public String getGoogleMerchantRecensioniScriptBadge() {
		return googleMerchantRecensioniScriptBadge==null?"":googleMerchantRecensioniScriptBadge.trim();
	}



	public void setGoogleMerchantRecensioniScriptBadge(
			String googleMerchantRecensioniScriptBadge) {
		this.googleMerchantRecensioniScriptBadge = googleMerchantRecensioniScriptBadge;
	}



	public long getFlgGoogleMerchantRecensioni() {
		return flgGoogleMerchantRecensioni;
	}



	public void setFlgGoogleMerchantRecensioni(
			long flgGoogleMerchatRecensioni) {
		this.flgGoogleMerchantRecensioni = flgGoogleMerchatRecensioni;
	}



	public long getFlgGoogleMerchantRecensioniBadge() {
		return flgGoogleMerchantRecensioniBadge;
	}



	public void setFlgGoogleMerchantRecensioniBadge(
			long flgGoogleMerchatRecensioniBadge) {
		this.flgGoogleMerchantRecensioniBadge = flgGoogleMerchatRecensioniBadge;
	}
	
	
	public GoogleReviews getReview(boolean userReview) {
		boolean debug=false;
		GoogleReviews res=new GoogleReviews();
		// The status is set to false here, but the method still goes on to the date check and the
		// request below.
		if(getGoogleApiKey().isEmpty() || getGoogleSiteId().isEmpty()) {
			res.setStatus(false);
			res.setMsg("APikey o Site id non impostati");
		}
		Date dataRating=getParm(GoogleReview.P_GOOGLE_REVIEW_DATE).getDataParm();
		// Google is queried only when userReview is set, no date is stored yet, or the stored date
		// is not today. Otherwise the rating saved earlier that day is reused.
		if(userReview || dataRating==null || getDateDiff(dataRating, getToday())!=0) {
		/************************************************************************************************/
		/* Trova il rating 																				*/
		String HTTP_REVIEW = "https://maps.googleapis.com/maps/api/place/details/json?cid=CID&language=it&key=API_KEY";
		String httpReviev=HTTP_REVIEW.replace("CID", getGoogleSiteId()).replace("API_KEY", getGoogleApiKey());
			
		try {
			if(debug)System.out.println("Google Review -->  getReview: ");
			CloseableHttpClient client = HttpClients.createDefault();
			HttpGet request = new HttpGet(httpReviev);
			request.setHeader("Accept", "application/json");
			request.setHeader("Content-Type", "application/json");
			request.setHeader("Content-Language", "it-IT");
			HttpResponse resp=client.execute(request);
			
			String content=EntityUtils.toString(resp.getEntity());
			int statusCode=resp.getStatusLine().getStatusCode();
			if(debug)System.out.println("Status Code: "+statusCode);

			JSONObject jo=new JSONObject();
			if(statusCode<400) {
				jo=new JSONObject(content);
				JSONObject jRes=jo.getJSONObject("result");
				res.setRating(jRes.getDouble("rating"));
				res.setUserRatingsTotal(jRes.getLong("user_ratings_total"));
				JSONArray jRev=jRes.getJSONArray("reviews");
				Vectumerator<GoogleReview> vecGr=res.getReviews();
				for(int i=0;i<jRev.length();i++) {
					JSONObject jRevObj=jRev.getJSONObject(i);
					GoogleReview gr=new GoogleReview(jRev.getJSONObject(i));
					vecGr.add(gr);
				}
				//salva sul db il rating altrimenti fa sempre interrogazioni ai serve di google
			}else {
				jo=new JSONObject(content);
				System.out.println(jo.toString(4));
			}
			/* Salva sul db																	*/
			Parm parm=getParm(GoogleReview.P_GOOGLE_REVIEW_DATE);
			parm.setDataParm(getToday());
			parm.save();
			parm=getParm(GoogleReview.P_GOOGLE_REVIEW_RATING);
			parm.setNumero(res.getRating());
			parm.save();
			parm=getParm(GoogleReview.P_GOOGLE_REVIEW_USER_RATING_TOTALS);
			parm.setNumero(res.getUserRatingsTotal());
			parm.save();
			// Called after the three saves so the current application parameters are reset once
			// they have been written.
			getApFull().resetCurrentApParms();
		} catch (Exception e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			res.setStatus(false);
			res.setMsg(e.getMessage());
		}
		}else {
			/* Rating gia' letto oggi: usa i valori salvati */
			res.setRating(getParm(GoogleReview.P_GOOGLE_REVIEW_RATING).getNumeroDouble());
			res.setUserRatingsTotal(getParm(GoogleReview.P_GOOGLE_REVIEW_USER_RATING_TOTALS).getNumeroLong());
		}
		return res;
	}



	public String getAmzAccessKeyId() {
		return amzAccessKeyId==null?"":amzAccessKeyId.trim();
	}
	public void setAmzAccessKeyId(String amzAccessKeyId) {
		this.amzAccessKeyId = amzAccessKeyId;
	}
	public String getAmzClientSecret() {
		return amzClientSecret==null?"":amzClientSecret.trim();
	}
	public void setAmzClientSecret(String amzClientSecret) {
		this.amzClientSecret = amzClientSecret;
	}
	public String getAmzClientId() {
		return amzClientId==null?"":amzClientId.trim();
	}
	public void setAmzClientId(String amzClientId) {
		this.amzClientId = amzClientId;
	}
	public String getAmzRefreshToken() {
		return amzRefreshToken==null?"":amzRefreshToken.trim();
	}
	public void setAmzRefreshToken(String amzRefreshToken) {
		this.amzRefreshToken = amzRefreshToken;
	}
	public String getAmzRoleArn() {
		return amzRoleArn==null?"":amzRoleArn.trim();
	}
	public void setAmzRoleArn(String amzRoleArn) {
		this.amzRoleArn = amzRoleArn;
	}
	public String getAmzRoleSessionName() {
		return amzRoleSessionName==null?"":amzRoleSessionName.trim();
	}
	public void setAmzRoleSessionName(String amzRoleSessionName) {
		this.amzRoleSessionName = amzRoleSessionName;
	}
	public String getAmzSecretKey() {
		return amzSecretKey==null?"":amzSecretKey.trim();
	}
	public void setAmzSecretKey(String amzSecretKey) {
		this.amzSecretKey = amzSecretKey;
	}
	
	public String getGoogleApiKey() {
		return googleApiKey==null?"":googleApiKey.trim();
	}
	public void setGoogleApiKey(String googleApiKey) {
		this.googleApiKey = googleApiKey;
	}
	public String getGoogleSiteId() {
		return googleSiteId==null?"":googleSiteId.trim();
	}
	public void setGoogleSiteId(String googleSiteId) {
		this.googleSiteId = googleSiteId;
	}
	
	public long getFlgAmz() {
		return flgAmz;
	}
	public void setFlgAmz(long flgAmz) {
		this.flgAmz = flgAmz;
	}
	public long getId_listinoAmz() {
		return id_listinoAmz;
	}
	public void setId_listinoAmz(long id_listinoAnz) {
		this.id_listinoAmz = id_listinoAnz;
		// Clears the cached price list so getListinoAmz loads the one matching the new id.
		setListinoAmz(null);
	}
	public Listino getListinoAmz() {
		// Reuses the cached object or loads it for the current id.
		listinoAmz=(Listino) getSecondaryObject(listinoAmz, Listino.class, getId_listinoAmz());
		return listinoAmz;
	}
	public void setListinoAmz(Listino listinoAmz) {
		this.listinoAmz = listinoAmz;
	}
	public long getFlgTrovaprezzi() {
		return flgTrovaprezzi;
	}
	public void setFlgTrovaprezzi(long flgTrovaprezzi) {
		this.flgTrovaprezzi = flgTrovaprezzi;
	}
	public boolean isTrovaprezzi() {
		// Any positive flag value enables it, unlike isIcecat, which needs exactly 1.
		if(getFlgTrovaprezzi()<=0l) {
			return false;
		}else {
			return true;
		}
	}
	public String getTrovaprezziTrustedProgramScript() {
		return trovaprezziTrustedProgramScript==null?"":trovaprezziTrustedProgramScript.trim();
	}
	/**
	 * Ritorna il TrustedProgramScript con i dati dell'ordine e un item per ogni riga
	 * @param 	doc
	 * @return
	 */
	public String getTrovaprezziTrustedProgramScript(Documento doc) {
		String temp=getTrovaprezziTrustedProgramScript();
		/*"orderId":"IDORDINE",
	    "email":"EMAILCLIENTE",
	    "cartAmount":TOTALECARRELLO,*/
		temp=temp.replace("IDORDINE",String.valueOf(doc.getProgOrdineWww()));
		temp=temp.replace("EMAILCLIENTE",doc.getClifor().getEMail());
		temp=temp.replace("TOTALECARRELLO",String.valueOf(doc.getTotaleDocumento()));
		StringBuilder items=new StringBuilder();
		String item=getTrovaprezziTrustedProgramScriptItem();
		Vectumerator<RigaDocumento> vec=doc.findRigheDocumento(0, 0, 0);
		while(vec.hasMoreElements()) {
			RigaDocumento row=vec.nextElement();
			item=item.replace("SKU", row.getArticolo().getCodice());
			item=item.replace("NOMEPRODOTTO", row.getArticolo().getNome());
			// Each item gets four leading spaces and no separator, so any comma between items must
			// come from the item template.
			items.append("    ");
			items.append(item);
			// The template is reloaded for each row: after the first replace the placeholders are
			// gone, so a reused string would repeat the first product.
			item=getTrovaprezziTrustedProgramScriptItem();
		}
		temp=temp.replace("ITEMS", items.toString());
		return temp;
	}
	public void setTrovaprezziTrustedProgramScript(
			String trovaprezziTrustedProgramScript) {
		this.trovaprezziTrustedProgramScript = trovaprezziTrustedProgramScript;
	}
	public String getTrovaprezziTrustedProgramScriptItem() {
		return trovaprezziTrustedProgramScriptItem==null?"":trovaprezziTrustedProgramScriptItem.trim();
	}
	public void setTrovaprezziTrustedProgramScriptItem(
			String trovaprezziTrustedProgramScriptItem) {
		this.trovaprezziTrustedProgramScriptItem = trovaprezziTrustedProgramScriptItem;
	}
}
