package com.ralvitra.cc;
import com.ralvitra.anag.Listino;
import com.ralvitra.common.CrontabInterface;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.StringAdapter;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Vectumerator;
import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;

/**
 * Shop-level settings loaded from the database. It also runs the wishlist notification job through
 * crontabJob.
 */
public class Attivita extends DBAdapter implements Serializable, AddImgInterface, CrontabInterface {
    public static String NOTIFICHE_MSG = "mailMessage/notificheWishlist.html";
    private long mainUltimiNum;
    private long flgMainUltimi;
    private long flgMainUltimaNews;

	private double deliveryCost;
	private long flgAcquistaSoloDisponibile;

	private String googleFtpUser;
	private String googleFtpPassword;
	private String googleNomiFileFeed;
	private long flgGoogleMerchant;
	
	private long flgTopChatWhatsapp;
	private long flgTopChatTelegram;
	private long flgFooterChatWhatsapp;
	private long flgFooterChatTelegram;
	private long flgSubito;
	
	private String cellulareAttivita;
	private String chatTelegramUsername;
	
	private String recaptchaV2Key;
	
	/** se maggiore di 0 permette la sincronizzazione dei prodotti su ebay */
	private long flgEbay;
	private long id_listinoEbay; //Listino da utilizzare per la sincronizzazione e caricamento catalogo di ebay sul sito
	private Listino listinoEbay;

	private String cciaa;
	private String faxAttivita;
	private String pHEAD_DOC1;
	private String pHEAD_DOC2;
	private String pFROM;
	private String pBCC;
	private String pDOC_BCC;
	private String pCC;
	private String pSUBJECT;
	
	private String ebayFulfillmentPolicyId;
	private String ebayPaymentPolicyId;
	private String ebayReturnPolicyId;
	private String ebayMerchantLocationKey;
	
	private String ebayOAuthRefreshToken;
	private Timestamp ebayOAuthRefreshTokenExpire;
	private String ebayOAuthUserToken;
	private Timestamp ebayOAuthUserTokenExpire;

	public static boolean threadWL = false;

	
	public void setFlgAcquistaSoloDisponibile(long flgAcquistaSoloDisponibile) {
		this.flgAcquistaSoloDisponibile = flgAcquistaSoloDisponibile;
	}
	@Override
	protected void initFields() {
		super.initFields();
		setQtaDisponibilitaBassa(5);
		setPHEAD_DOC1(null);
		setPHEAD_DOC2(null);
		setPBCC(null);
		setPCC(null);
		setPDOC_BCC(null);
		setPFROM(null);
		setPSUBJECT(null);
		setPCCArrotondaDecimalePerPrezziBassi(0);
		setPCCArrotondaPrezzoAEuroSopra(0);
	}
	public String getGoogleFtpUser() {
		return googleFtpUser==null?"":googleFtpUser;
	}
	public void setGoogleFtpUser(String googleFtpUser) {
		this.googleFtpUser = googleFtpUser;
	}
	public String getGoogleFtpPassword() {
		return googleFtpPassword==null?"":googleFtpPassword.trim();
	}
	public void setGoogleFtpPassword(String googleFtpPassword) {
		this.googleFtpPassword = googleFtpPassword;
	}
	public String getGoogleNomiFileFeed() {
		return googleNomiFileFeed==null?"":googleNomiFileFeed;
	}
	/**
	 * One row per comma-separated feed name, in the order written.
	 */
	public Vectumerator<StringAdapter> findGoogleNomiFileFeed() {
		Vectumerator<StringAdapter> res = new Vectumerator<StringAdapter>();
		StringTokenizer st = new StringTokenizer(getGoogleNomiFileFeed(), ",");
		while(st.hasMoreTokens()) {
			StringAdapter row = new StringAdapter();
			row.setDescrizione(st.nextToken());
			res.add(row);
		}
		return res;
	}
	public void setGoogleNomiFileFeed(String googleNomiFileFeed) {
		this.googleNomiFileFeed = googleNomiFileFeed;
	}
	public long getFlgGoogleMerchant() {
		return flgGoogleMerchant;
	}
	public void setFlgGoogleMerchant(long flgGoogleMerchant) {
		this.flgGoogleMerchant = flgGoogleMerchant;
	}
	@Override
	protected void prepareSave(PreparedStatement ps)
			throws SQLException, Exception {
		super.prepareSave(ps);
	}
	
	/**
	 * @return true se è abilitata la sincronizzazione catalogo di ebay
	 */
	public boolean isEbay() {
		if(getFlgEbay()<=0)
			return false;
		return true;
	}
	
	/**
	 * @return true se è abilitata la sincronizzazione catalogo di Amazon
	 */
	public boolean isAmz() {
		if(getFlgAmz()<=0)
			return false;
		return true;
	}
	
	/**
	 * l_lang must be non-null, since isEmpty is called on it. An empty value falls back to "it".
	 */
	public String getDirittoDiRecesso(String l_lang) {
		if (l_lang.isEmpty())
			l_lang = "it";
		return getDescTxtLang("dirittoDiRecesso", l_lang);
	}
	/**
	 * A threshold of 0 means shipping is always free. A positive value means free only above it,
	 * and a negative value matches neither check.
	 */
	public boolean isSpedizioneGratis() {
		return getDeliveryFreeAbove()==0;
	}
	public boolean isSpedizioneGratisOltre() {
		return getDeliveryFreeAbove()>0;
	}
	/**
	 * Builds a per-language template path by inserting "_" plus the lower-cased language before
	 * the last dot. For example, lang "EN" gives "mailMessage/notificheWishlist_en.html" after the
	 * doc base. An empty lang becomes "it", while null leaves the path without a language suffix.
	 */
	protected String getNotificheMailMessage(String lang) {
		if (lang!=null && lang.isEmpty()) {
			lang = "it";
		}
		
		String temp = (getDocBase() + NOTIFICHE_MSG);
		if (lang!=null && !lang.isEmpty()) {
			int dot = temp.lastIndexOf(".");
			// Only a dot after the first character is treated as the extension separator.
			// Otherwise the path is returned unchanged.
			if (dot>0) {
				temp = temp.substring(0, dot)+"_"+lang.toLowerCase()+temp.substring(dot);
			}
		}
		return temp;
	}
	/**
	 * Works on the default Attivita instance, not on this one. The returned ResParm keeps the
	 * success flag from startThreadNotifiche, but its message is replaced by the full log text.
	 */
	public ResParm crontabJob(ApplParmFull ap) {
		ResParm rp  = new ResParm(true);
		StringBuffer msg = new StringBuffer("\n################# Inizio crontab NOTIFICHE WISHLIST ("+DBAdapter.getNow().toString()+")\n#################");
		
		long t0 = System.currentTimeMillis();

		Attivita attivita = Attivita.getDefaultInstance(ap);
		rp = attivita.startThreadNotifiche();
		msg.append(rp.getMsg());
		
		msg.append("\n################# Fine crontab NOTIFICHE WISHLIST ("+DBAdapter.getNow().toString()+")\n#################");
		
		long tn = System.currentTimeMillis();
		// Integer division truncates to whole minutes, so 119999 ms is reported as 1 minute.
		long duration = (tn-t0)/60000;
		msg.append("Durata: "+duration+ " minuti.\n");
		
		rp.setMsg(msg.toString());
		return rp;
	}

	public long getFlgTopChatWhatsapp() {
		return flgTopChatWhatsapp;
	}
	public void setFlgTopChatWhatsapp(long flgTopChatWhatsapp) {
		this.flgTopChatWhatsapp = flgTopChatWhatsapp;
	}
	public long getFlgTopChatTelegram() {
		return flgTopChatTelegram;
	}
	public void setFlgTopChatTelegram(long flgTopChatTelegram) {
		this.flgTopChatTelegram = flgTopChatTelegram;
	}
	public long getFlgFooterChatWhatsapp() {
		return flgFooterChatWhatsapp;
	}
	public void setFlgFooterChatWhatsapp(long flgFooterChatWhatsapp) {
		this.flgFooterChatWhatsapp = flgFooterChatWhatsapp;
	}
	public long getFlgFooterChatTelegram() {
		return flgFooterChatTelegram;
	}
	public void setFlgFooterChatTelegram(long flgFooterChatTelegram) {
		this.flgFooterChatTelegram = flgFooterChatTelegram;
	}
	public long getFlgSubito() {
		return flgSubito;
	}
	public void setFlgSubito(long flgSubito) {
		this.flgSubito = flgSubito;
	}
	public String getCellulareAttivita() {
		return cellulareAttivita==null?"":cellulareAttivita.trim();
	}
	public void setCellulareAttivita(String cellulareAttivita) {
		this.cellulareAttivita = cellulareAttivita;
	}
	public String getChatTelegramUsername() {
		return chatTelegramUsername==null?"":chatTelegramUsername.trim();
	}
	public void setChatTelegramUsername(String chatTelegramUsername) {
		this.chatTelegramUsername = chatTelegramUsername;
	}
	/**
	 * Starts a new wishlist notification run only while the static threadWL flag is false.
	 * Otherwise it returns a failed ResParm and creates nothing.
	 */
	public final ResParm startThreadNotifiche() {
		ResParm rp;
		if(!isThreadAttivo()) {
			new Attivita.ThreadNotificheWL();
			rp = new ResParm(true, "Thread Invio Notifiche Wishlist avviato");
		}
		else {
			rp = new ResParm(false, "ATTENZIONE!! Thread in esecuzione!!!");
		}
		return rp;
	}
	/**
	 * threadWL is static, so this reports one flag shared by every Attivita instance in the JVM.
	 */
	public static boolean isThreadAttivo() {
		return threadWL;
	}

	public long getMainUltimiNum() {
		return mainUltimiNum;
	}
	/**
	 * Fetches four times the number to show, e.g. 6 shown means 24 fetched.
	 */
	public long getMainUltimiFetch() {
		return getMainUltimiNum()*4;
	}
	public void setMainUltimiNum(long mainUltimiNum) {
		this.mainUltimiNum = mainUltimiNum;
	}
	public long getFlgMainUltimi() {
		return flgMainUltimi;
	}
	public void setFlgMainUltimi(long flgMainUltimi) {
		this.flgMainUltimi = flgMainUltimi;
	}
	public long getFlgMainUltimaNews() {
		return flgMainUltimaNews;
	}
	public void setFlgMainUltimaNews(long flgMainUltimaNews) {
		this.flgMainUltimaNews = flgMainUltimaNews;
	}
	public String getMainTestoCentrale(String l_lang) {
		if (l_lang.isEmpty())
			l_lang = "it";
		return getDescTxtLang("mainTestoCentrale", l_lang);
	}
	public String getMainTestoTitle(String l_lang) {
		if (l_lang.isEmpty())
			l_lang = "it";
		return getDescTxtLang("mainTestoTitle", l_lang);
	}
	public String getMainTagDesc(String l_lang) {
		if (l_lang.isEmpty())
			l_lang = "it";
		return getDescTxtLang("mainTagDesc", l_lang);
	}
	public String getMainTagKeyword(String l_lang) {
		if (l_lang.isEmpty())
			l_lang = "it";
		return getDescTxtLang("mainTagKeyword", l_lang);
	}
	public double getDeliveryCost() {
		return deliveryCost;
	}
	public void setDeliveryCost(double deliveryCost) {
		this.deliveryCost = deliveryCost;
	}
	public String getRecaptchaV2Key() {
		return recaptchaV2Key==null?"":recaptchaV2Key.trim();
	}
	public boolean isRecaptcha() {
		return !getRecaptchaV2Key().isEmpty();
	}
	public void setRecaptchaV2Key(String recaptchaV2Key) {
		this.recaptchaV2Key = recaptchaV2Key;
	}
	/**
	 * Needs the flag above 0 and both FTP user and password. The password is trimmed before the
	 * check, the user is not.
	 */
	public boolean isGoogleMerchant() {
		if(getFlgGoogleMerchant()>0 && !getGoogleFtpPassword().isEmpty() && !getGoogleFtpUser().isEmpty())
			return true;
		return false;
	}	
	/**
	 * A flag value of 1 selects the order variant and 2 the purchase variant. Both also need a
	 * non-empty script.
	 */
	public boolean isTrovaprezziOrdine() {
		if (!getTrovaprezziTrustedProgramScript().isEmpty() && getFlgTrovaprezzi()==1)
			return true;
		return false;
	}	
	public boolean isTrovaprezziAcquisto() {
		if (!getTrovaprezziTrustedProgramScript().isEmpty() && getFlgTrovaprezzi()==2)
			return true;
		return false;
	}
	/**
	 * Review features also require the full Google Merchant setup, besides their own flag and
	 * script.
	 */
	public boolean isGoogleMerchantRecensioni() {
		if(isGoogleMerchant() && getFlgGoogleMerchantRecensioni()==1 && !getGoogleMerchantRecensioniScript().isEmpty())
			return true;
		return false;
	}
	public boolean isGoogleMerchantRecensioniBadge() {
		if(isGoogleMerchant() && getFlgGoogleMerchantRecensioniBadge()==1 && !getGoogleMerchantRecensioniScript().isEmpty())
			return true;
		return false;
	}

	public boolean isSubito() {
		if(getFlgSubito()<=0)
			return false;
		return true;
	}
	public long getFlgEbay() {
		return flgEbay;
	}
	public void setFlgEbay(long flgEbay) {
		this.flgEbay = flgEbay;
	}
	public long getId_listinoEbay() {
		return id_listinoEbay;
	}
	/**
	 * @param id_listinoEbay the id_listinoEbay to set
	 */
	public void setId_listinoEbay(long id_listinoEbay) {
		// Clearing the cached Listino forces getListinoEbay to load the one for the new id.
		this.id_listinoEbay = id_listinoEbay;
		setListinoEbay(null);
	}


	public Listino getListinoEbay() {
		// Loaded on demand from the id and cached in the field until setId_listinoEbay clears it.
		listinoEbay = (Listino)getSecondaryObject(listinoEbay, Listino.class, getId_listinoEbay());
		return listinoEbay;
	}
	public void setListinoEbay(Listino listinoEbay) {
		this.listinoEbay = listinoEbay;
	}
	public String getPHEAD_DOC1() {
		return pHEAD_DOC1;
	}
	public void setPHEAD_DOC1(String headDoc1) {
		pHEAD_DOC1 = headDoc1;
	}
	public String getPHEAD_DOC2() {
		return pHEAD_DOC2;
	}
	public void setPHEAD_DOC2(String headDoc2) {
		pHEAD_DOC2 = headDoc2;
	}
	@Override
	protected void fillFields(ResultSet rst) {
		// Runs after the row is loaded, so these parameter values are set on top of the fields
		// filled by the superclass.
		super.fillFields(rst);
		
		setPHEAD_DOC1(getParm("HEAD_DOC1").getTesto());
		setPHEAD_DOC2(getParm("HEAD_DOC2").getTesto());
		setPBCC(getParm("BCC").getTesto());
		setPCC(getParm("CC").getTesto());
		setPFROM(getParm("FROM").getTesto());
		setPSUBJECT(getParm("SUBJECT").getTesto());
		setPDOC_BCC(getParm("DOC_BCC").getTesto());

		setPCCArrotondaPrezzoAEuroSopra(getParm("CC_ARROTONDA_PREZZO_A_EURO_SOPRA").getNumero());
		setPCCArrotondaDecimalePerPrezziBassi(getParm("CC_ARROTONDA_DECIMALE_PER_PREZZI_BASSI").getNumero());
		setFlgIvaEsteroAziendeEsente(getParm("IVA_ESTERO_AZIENDA_ESENTE").getNumeroLong());
		setFlgIvaOneStopShop(getParm("IVA_CEE_ONE_STOP_SHOP").getNumeroLong());

	}	
	public String getCciaa() {
		return cciaa==null?"":cciaa.trim();
	}
	public void setCciaa(String cciaa) {
		this.cciaa = cciaa;
	}
	public String getFaxAttivita() {
		return faxAttivita==null?"":faxAttivita.trim();
	}
	public void setFaxAttivita(String faxAttivita) {
		this.faxAttivita = faxAttivita;
	}
	public String getPFROM() {
		return pFROM;
	}
	public void setPFROM(String from) {
		pFROM = from;
	}
	public String getPBCC() {
		return pBCC;
	}
	public void setPBCC(String bcc) {
		pBCC = bcc;
	}
	public String getPCC() {
		return pCC;
	}
	public void setPCC(String cc) {
		pCC = cc;
	}
	public String getPSUBJECT() {
		return pSUBJECT;
	}
	public void setPSUBJECT(String subject) {
		pSUBJECT = subject;
	}
	public String getPDOC_BCC() {
		return pDOC_BCC;
	}
	public void setPDOC_BCC(String dOC_BCC) {
		pDOC_BCC = dOC_BCC;
	}
	public String getEbayFulfillmentPolicyId() {
		return ebayFulfillmentPolicyId==null?"":ebayFulfillmentPolicyId.trim();
	}
	public void setEbayFulfillmentPolicyId(String fulfillmentPolicyId) {
		ebayFulfillmentPolicyId = fulfillmentPolicyId;
	}
	public String getEbayPaymentPolicyId() {
		return ebayPaymentPolicyId==null?"":ebayPaymentPolicyId.trim();
	}
	public void setEbayPaymentPolicyId(String paymentPolicyId) {
		ebayPaymentPolicyId = paymentPolicyId;
	}
	public String getEbayReturnPolicyId() {
		return ebayReturnPolicyId==null?"":ebayReturnPolicyId.trim();
	}
	public void setEbayReturnPolicyId(String returnPolicyId) {
		ebayReturnPolicyId = returnPolicyId;
	}
	public String getEbayMerchantLocationKey() {
		return ebayMerchantLocationKey==null?"":ebayMerchantLocationKey.trim();
	}
	public void setEbayMerchantLocationKey(String ebayMerchantLocationKey) {
		this.ebayMerchantLocationKey = ebayMerchantLocationKey;
	}
	public ResParm ebayCaricaProfilesId() {
		ResParm rp = new ResParm();
		return rp;
	}
	/**
	 * Needs all three policy ids and the eBay flag. The merchant location key is not checked here.
	 */
	public boolean isEbayPubblicabile() {
		if(!getEbayFulfillmentPolicyId().isEmpty() && !getEbayPaymentPolicyId().isEmpty() && !getEbayReturnPolicyId().isEmpty())
			return isEbay();
		return false;
	}
	public String getEbayOAuthRefreshToken() {
		return ebayOAuthRefreshToken==null?"":ebayOAuthRefreshToken.trim();
	}
	public void setEbayOAuthRefreshToken(String ebayOAuthAuthCode) {
		this.ebayOAuthRefreshToken = ebayOAuthAuthCode;
	}
	public Timestamp getEbayOAuthRefreshTokenExpire() {
		return ebayOAuthRefreshTokenExpire;
	}
	public void setEbayOAuthRefreshTokenExpire(Timestamp ebayOAuthAuthCodeExpire) {
		this.ebayOAuthRefreshTokenExpire = ebayOAuthAuthCodeExpire;
	}
	public String getEbayOAuthUserToken() {
		return ebayOAuthUserToken==null?"":ebayOAuthUserToken.trim();
	}
	public void setEbayOAuthUserToken(String ebayOAuthUserCode) {
		this.ebayOAuthUserToken = ebayOAuthUserCode;
	}
	public Timestamp getEbayOAuthUserTokenExpire() {
		return ebayOAuthUserTokenExpire;
	}
	public void setEbayOAuthUserTokenExpire(Timestamp ebayOAuthUserCodeExpire) {
		this.ebayOAuthUserTokenExpire = ebayOAuthUserCodeExpire;
	}
	/**
	 * An empty user token counts as expired. Otherwise the token is treated as expired 10 seconds
	 * early, so a call does not start with a token that lapses in flight. When a token is set, its
	 * expiry must be set too, because getTime is called on it.
	 */
	public boolean isEbayOAuthUserTokenExpired() {
		if(getEbayOAuthUserToken().isEmpty())
			return true;
		int gap = 10000;//10 secondi
		if((Calendar.getInstance().getTimeInMillis()+gap)>getEbayOAuthUserTokenExpire().getTime())
			return true;
		else
			return false;
	}
	/**
	 * Same rule as the user token: an empty refresh token is expired, and a set one is expired 10
	 * seconds before its stored expiry, which must be non-null.
	 */
	public boolean isEbayOAuthRefreshTokenExpired() {
		if(getEbayOAuthRefreshToken().isEmpty())
			return true;
		int gap = 10000;//10 secondi
		if((Calendar.getInstance().getTimeInMillis()+gap)>getEbayOAuthRefreshTokenExpire().getTime())
			return true;
		else
			return false;
	}
	
	/**
	 * Calls DBAdapter's save directly, so any save override in this class or a subclass is
	 * skipped.
	 */
	public ResParm superSave() {
		return super.save();
	}
	
}
