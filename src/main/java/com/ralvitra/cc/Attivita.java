package com.ralvitra.cc;

import com.ralvitra.anag.Comune;
import com.ralvitra.anag.Listino;
import com.ralvitra.anag.Users;
import com.ralvitra.anag.Vettore;
import com.ralvitra.art.Articolo;
import com.ralvitra.art.Wishlist;
import com.ralvitra.common.CrontabInterface;
import com.ralvitra.common.StatusMsg;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.mail.MailMessage;
import com.ralvitra.mail.MailProperties;
import com.ralvitra.util.Timer;
import com.ralvitra.util.Vectumerator;
import java.io.Serializable;
import java.text.NumberFormat;
import java.util.Calendar;

public class Attivita extends DBAdapter implements java.io.Serializable, AddImgInterface,CrontabInterface {

	private static final long serialVersionUID = 1587713686660L;

	public final static String LANG_SE_NON_DISPONIBILE = "en"; 

	public final static String SESS_ATTIVITA = "attivita";

	public final static String SESS_VEC_LANG_ATTIVITA = "_listaLangAtt";

	public final static String PATH_IMG = "_img/_imgAttivita/";

	private final static String DESCRIZIONE_ATTIVITA= "descrizioneAttivita";
	
	private final static String SLOGAN_TRASPORTO = "sloganTrasporto"; 
	private final static String MAIN_TAG_KEYWORD = "mainTagKeyword";
	private final static String MAIN_TAG_DESC = "mainTagDesc";
	private final static String MAIN_TESTO_TITLE = "mainTestoTitle";
	private final static String MAIN_TESTO_CENTRALE = "mainTestoCentrale";
	private final static String DIRITTO_DI_RECESSO = "dirittoDiRecesso";
	private final static String DETAIL_XS_TITLE = "detailXsTitle";
	private final static String DETAIL_DX_TITLE = "detailDxTitle";
	private final static String RETURN_CONDITIONS = "returnConditions";
	private final static String TERM_CONDITIONS = "termConditions";
	private final static String PRIVACY = "privacy";
	private final static String CART_TEXT = "cartText";
	private final static String CART_TITLE = "cartTitle";
	private final static String MAIN_SX_TITLE = "mainSxTitle";
	private final static String DETAIL_XS_TEXT = "detailXsText";
	private final static String DETAIL_NON_VISIBILE = "detailNonVisibile";
	private final static String DETAIL_NON_VISIBILE_NO_WEB = "detailNonVisibileNoWeb";
	private final static String DETAIL_DX_TEXT = "detailDxText";
	private final static String TRIP_ADVISOR_SCRIPT = "tripAdvisorScript";
	private final static String FOOTER_TEXT = "footerText";
	private final static String MAIN_SX_TEXT = "mainSxText";
	private final static String MAIL_FOOTER = "mailFooter";
	private final static String DELIVERY_CONSEGNA = "deliveryConsegna";
	private final static String DESC_SPESE_SPEDIZIONI = "descSpeseSpedizioni";
	
	private final static String HTML = ".html";
	private final static String INDEX = "index-";
	
	public static String NOTIFICHE_MSG = "mailMessage/notificheWishlist.html";
	
	public static final long TIPO_NEWS_TUTTE = -1;

	public static final long TIPO_NEWS_NESSUNA = 0;

	public static final long TIPO_NEWS_LISTA = 1;

	public static final long TIPO_NEWS_GRID = 2;

	public static final long TIPO_NEWSLETTER_NO = 0;

	public static final long TIPO_NEWSLETTER_INTERNA = 1;

	public static final long TIPO_NEWSLETTER_MAILCHIMP = 2;

		
	public static final long GOOGLE_MERCHANT_NO = 0;

	public static final long GOOGLE_MERCHANT_FTP = 1;

	public static final long GOOGLE_MERCHANT_SFTP = 2;

	public static final long TROVAPREZZI_NO = 0;

	public static final long TROVAPREZZI_SU_ORDINE = 1;

	public static final long TROVAPREZZI_SU_ACQUISTO = 2;

	
	private long id_attivita;
	private long id_tipoAttivita;
	private String nomeAttivita;
	private String indirizzoAttivita;
	private String numeroCivicoAttivita;
	private long id_comuneAttivita;
	private String descrizioneComuneAttivita;
	private String descrizioneProvinciaAttivita;
	private String capComuneAttivita;
	private long flgGusti; // 1 = utente puo scegliere da un elenco i suoi gusti
	private java.sql.Date dataIscrizione;
	private String codiceAttivita;
	private String imgTmst;
	private long flgDefault;
	


	private long flgMainSxCategorie;
	private long flgMainSxVetrinaBestseller;
	private long flgMainSxVetrinaOfferte;
	private long flgMainSxUltimiVisualizzati;
	private long flgMainBanner; // 0=nessuno - 1= index,home
	private long flgMainVetrina; // 0=nessuno - 1= index,home
	private long flgMainVetrinaCategorie; // 0=nessuno - 1= index,home
	private long flgTopTelefono;// 0=no - 1= home > listino
	private long flgTopLingue;// 0=no - 1= home > listino
	private long flgTopMail;// 0=no - 1= home > listino
	private long flgNewsletterType; // vedi TIPO_NEWSLETTER_*
	private String topFontColorHex; // colore testo header
	private long flgHeadCategorie; // 0=no - 1= home > listino
	private long flgHeadMarche; // 0=no - 1= home > listino
	private long flgHeadNewsType; // -1 tutte, 1=lista, 2=griglia
	private String headColoreHex; // colore barra menu città navigazione home
	private long flgDetailReviews; // 0=no 1=si
	private long flgDetailRelatedProducts; // 0=no 1=si
	private long flgDetailDxVetrinaBestseller;
	private long flgDetailDxVetrinaOfferte;
	private long flgCoupon;
	private long qtaDisponibilitaBassa;
	private String accountFacebook;
	private String accountTwitter;
	private String accountInstagram;
	private long flgSocialSide;// 0=no 1=si
	private long flgFooterSocial;// 0=no 1=si

	
	private com.ralvitra.cc.TipoAttivita tipoAttivita;
	private com.ralvitra.anag.Comune comuneAttivita;
	private String capZonaAttivita;
	private String telefonoAttivita;
	private String emailAttivita;
	private String topLingueAttivita;
	private String mailFrom;
	private String mailTitolarePrivacy; // Titolare email per Privacy
	private String mailTitle;
	private long id_vettore;
	private Vettore vettore;
	private long flgCheckoutGuest; // 0=no 1=si
	private String mailCoordinateBancarie; // coordinate per bonifico da mostrare al checkout x ESTERO
	
	private String wwwAddress;
	private String topColoreHex; // colore barra menu superiore, ma se ci sono immagini larghe a tutta altezza
	private String backgroundColorHex;
	private String backgroundColorFooterHex;
	private String backgroundColorNavHoverHex;
	private String backgroundCustomFeatureBox;
	private String headCategorieBorderColorHex;
	private String mainTextColorHex;
	private String mainSubtitleBottomBorderHex; //colore della linea divisoria sotto al sottotitolo, se vuoto non mette la linea
	private String leftMenuTextColorHex;
	private String leftMenuSubTextColorHex;
	private String subtitleHex;
	private String bodyBackgroundHex; //Colore Background
	private String footerTextH5Hex;
	private String footerTextliHex;
	private String footerTextliAHex;

	private String paypalClientId;
	private String paypalClientSecret;
	private String mailchimpSubscribeForm;
	private String tagManagerHead;
	private String tagManagerBody;
	
	private double costoContrassegno;
	private long flgDetailCompara;
	private long flgDetailWishlist;
	private long flgDetailShareAddThis;
	
	private long flgMainMiniBanner;
	private long mainUltimiNum;
	private long flgMainUltimi;
	private long flgMainUltimaNews;
	
	// Thread che invia agli utenti le notifiche sugli articoli in wishlist
	// con prezzo o disponibilita' modificati
	class ThreadNotificheWL extends Thread {
		private String fileCsvlarge;
		private final String TAG_THREAD_MSG = "WISHLIST NOTIFICHE ";    

		/**
		 * The static flag is raised before start(), and run() lowers it at the end. If a run is
		 * reported active, this object is built but never started.
		 */
		public ThreadNotificheWL() {
			if (isThreadAttivo() == false) {
				threadWL = true;
				this.start();
			}
		}

		public void run() {
			boolean debug = false;
			boolean salvaArticoloNuovo = true;
			Timer timer = new Timer();
			timer.start();
			StatusMsg.updateMsgByTag(getApFull(), TAG_THREAD_MSG, "...inizio ...");
			java.sql.Timestamp start = new java.sql.Timestamp(Calendar.getInstance().getTimeInMillis());
			System.out.println("##############\n" + TAG_THREAD_MSG + "\nSTART: " + start.toString());
			ResParm rp = new ResParm(true);
			rp = sendNotificheWishlist();
			boolean status = rp.getStatus();
			timer.stop();
			rp.setMsg("Invio Notifiche concluso. DURATA: " + timer.getDurataHourMin() + "\n" + rp.getMsg());
			StatusMsg.updateMsgByTag(getApFull(), TAG_THREAD_MSG, rp.getMsg());
			
			// Keeps the final summary on the status board for 10 seconds (10000 ms) before the tag
			// is deleted. An interruption of the sleep is ignored.
			try {
				sleep(10000);
			} catch (Exception e) {
			}
			
			StatusMsg.deleteMsgByTag(getApFull(), TAG_THREAD_MSG);
			// The flag is lowered only after the status message is removed, so it stays set during
			// those extra 10 seconds too.
			threadWL = false;

			System.out.println(rp.getMsg());

		}
		
		public ResParm sendNotificheWishlist(){
			StatusMsg.updateMsgByTag(getApFull(), TAG_THREAD_MSG, "Ricerca Utenti .....");
			ResParm rp = new ResParm(true);
			StringBuilder msg = new StringBuilder();
			String subject;
			Users bean;
			Wishlist wl = new Wishlist(getApFull());
			Vectumerator<Wishlist> vecWl;
			Vectumerator<Users> vec;
			Wishlist currentWl;
			String elencoArticoli;
			Users currentUser;
			try{
				subject = getMailSubject();
				bean=new Users(getApFull());
				vec = bean.findUsersWithWishlist();
				// The parameter is concatenated as is, so it must end with a separator. The file
				// name from getImgFileName(1) is appended directly after this base.
				String urlBase= getParm("P_WWW_ADDRESS").getTesto()+"_img/_imgArt/";
				NumberFormat nf = getNf();
				int totUsers=0;
				if(vec.hasMoreElements()){
					// One MailProperties is shared by all users. FROM and CC stay fixed to the
					// sender address, while TO, SUBJECT and ID_USERS are overwritten for each
					// recipient before sending. It is created only when at least one user is
					// found; with none, the result is true with an empty message.
					MailProperties mp = new MailProperties();
					mp.setProperty("FROM", getMailFrom());
					mp.setProperty("CC", getMailFrom());
					while(vec.hasMoreElements()){
						currentUser=vec.nextElement();
						totUsers++;
						StatusMsg.updateMsgByTag(getApFull(), TAG_THREAD_MSG, totUsers+" - "+currentUser.getCognomeNome()+" ...");
						vecWl= wl.findByUser(currentUser.getId_users(),true);
						// Reset for each user. If it is still empty after the inner loop, no mail
						// is sent to this user.
						elencoArticoli="";
						while(vecWl.hasMoreElements()){
							currentWl=vecWl.nextElement();
							// Only entries with notices enabled (flag 1) produce a row, and only
							// when the price flag is not 0 or the availability level changed. All
							// other entries are left untouched and not saved.
							if(currentWl.getFlgAbilitaAvviso()==1 && (currentWl.getFlgPrezzoModificato()!=0 || currentWl.isDispoLevelModificata())){
								// The current public price for the user's customer, and below it
								// the current level, become the new reference values shown in the
								// row.
								if(currentWl.getFlgPrezzoModificato()!=0)
									currentWl.setPrezzoUltimoAvviso(currentWl.getArticolo().getPrezzoPubblico(currentUser.getClifor()));
								if(currentWl.isDispoLevelModificata())
									currentWl.setDispoLevelUltimoAvviso(currentWl.getArticolo().getDispoLevel());
								
								String imgSrc="";
								// An entry without an article id gets no image, and its first cell
								// holds only the link.
								if(currentWl.getId_articolo()>0)
									imgSrc = "<img src=\""+urlBase+currentWl.getArticolo().getImgFileName(1) +"\" width=\"50\" height=\"50\" />";
								elencoArticoli += " <tr class=\"rigaTabella\" >"+
										" <tr> <td class=\"rigaArticolo\">"+imgSrc+"<a href='"+currentWl.getArticolo().getCCLinkDettaglioCanonical(currentUser.getLang())+"'>"+currentWl.getArticolo().getNome()+"</a></td>" +
										"<td class=\"rigaArticolo destra\"> "+getDataFormat().format(currentWl.getDataWL())+"</td>"+
										"<td class=\"rigaArticolo destra\">&euro; "+nf.format(currentWl.getPrezzoWLIva())+"</td>"+
										"<td class=\"rigaArticolo destra\">&euro; "+nf.format(currentWl.getPrezzoUltimoAvvisoIva())+"</td>"+
										"<td class=\"rigaArticolo centro\"> <span class=\"dispo_"+currentWl.getDispoLevelUltimoAvviso()+"\">"+translate(Articolo.getDispoLevelDesc((int)currentWl.getDispoLevelUltimoAvviso()).trim(),currentUser.getLang())+"</span></td>"+
										"</tr>\n";
								// The new reference price, the new level and the notice time are
								// saved here, before the mail for this user goes out, so a send
								// that fails later still leaves the entry recorded as notified.
								currentWl.setTmstUltimoAvviso(getTimestamp());
								currentWl.save();
							}
						}
						// Every user gets a report line, whether or not a mail goes out.
						msg.append("Invio notifiche a "+currentUser.getCognomeNome());
						if(elencoArticoli.isEmpty() == false){
								StatusMsg.updateMsgByTag(getApFull(), TAG_THREAD_MSG, totUsers+" - "+currentUser.getCognomeNome()+" invio notifica ....");
								MailMessage mf = new MailMessage(getApFull(),getNotificheMailMessage(currentUser.getLang()));
								mf.setQuestionMark(false);
								mf.setString("nome",currentUser.getNome());
								mf.setString("cognome",currentUser.getCognome());
								mf.setDate("data",getToday());
								mf.setString("elencoArticoli", elencoArticoli);
								sendMailStandardData(mf, currentUser.getLang(), null);
	
								mp.setProperty("TO", currentUser.getEMail());
								mp.setProperty("SUBJECT",subject+" - "+translate("La Mia Wish List ", currentUser.getLang()));
	
								mp.setProperty("ID_USERS",""+currentUser.getId_users());
	
	
								msg.append("--> Trovati Articoli con prezzi cambiati\n");
								
								rp = mf.sendMailMessage(mp,true);
								if (rp.getStatus() == false) {
									msg.append("Errore: " + rp.getMsg());
									msg.append("\n-------\n");
								}
	
							
						}
						else{
							StatusMsg.updateMsgByTag(getApFull(), TAG_THREAD_MSG, totUsers+" - "+currentUser.getCognomeNome()+" nessun articolo trovato!");
							msg.append(" --> Nessun articolo trovato. Mail non inviata.\n");
						}
					}
				}
				
				// The overall status is forced to true after the loop, overwriting the result of
				// the last send. Per-user send errors only show in the message text, and false
				// comes back only when an exception escapes.
				rp.setStatus(true);
				rp.setMsg(msg.toString());
			}
			catch (Exception e) {
				handleDebug(e);
				rp.setStatus(false);
				rp.setMsg(e.toString()+"\n"+e.getMessage());
			}
			return rp;
		}
	}

	private static Attivita defaultInstance = null;
	private String indirizzoSede;
	private String numeroCivicoSede;
	private long id_comuneSede;
	private String descrizioneComuneSede;
	private String descrizioneProvinciaSede;
	private String capComuneSede;
	private Comune comuneSede;
	private double deliveryFreeAbove;
	private double deliveryCost;
	private String capZonaSede;
	private String telefonoSede;
	private String codFisc;
	private String pIva;
	private String pec;
	private String codiceIdentificativoFE;
	private String contatto;
	private long flgAcquistaSoloDisponibile;
	private long flgCartProcediPagamento;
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
	private long flgQuotazione;
	private String recaptchaV2Key;
	private long flgEbay;
	private long id_listinoEbay;
	private Listino listinoEbay;
	private String pHEAD_DOC1; // Pagina iniziale Note
	private String pHEAD_DOC2; // Pagina finale Clausole 
	private String cciaa;
	private String faxAttivita;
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
	private java.sql.Timestamp ebayOAuthRefreshTokenExpire;
	private String ebayOAuthUserToken;
	private java.sql.Timestamp ebayOAuthUserTokenExpire;
	private long flgIcecat;
	private String icecatUsername;
	private String icecatPassword;
	private long percentileMaxPerPreventivo;
	private double pCCArrotondaPrezzoAEuroSopra;
	private double pCCArrotondaDecimalePerPrezziBassi;
	private long flgIvaOneStopShop;
	private long flgIvaEsteroAziendeEsente;
	private String googleMerchantRecensioniScript;
	private String googleMerchantRecensioniScriptBadge;
	private long flgGoogleMerchantRecensioni;
	private long flgGoogleMerchantRecensioniBadge;
	/**
	 * Static, so one flag is shared by every Attivita instance. The wishlist thread sets it before
	 * starting and clears it at the end of run().
	 */
	public static boolean threadWL=false;

	private String amzAccessKeyId;
	private String amzClientSecret;
	private String amzClientId;
	private String amzRefreshToken;
	private String amzRoleArn;
	private String amzRoleSessionName;
	private String amzSecretKey;
	private String googleApiKey;                  
	private String googleSiteId;
	private long flgAmz;
	private long id_listinoAmz;
	private Listino listinoAmz;
	private long flgTrovaprezzi;
	private String trovaprezziTrustedProgramScript;
	private String trovaprezziTrustedProgramScriptItem;
	
	public long getFlgQuotazione() {
		return flgQuotazione;
	}
	public void setFlgQuotazione(long flgQuotazione) {
		this.flgQuotazione = flgQuotazione;
	}
	
	public Attivita(ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	}

	public Attivita ()
	{}

	/**
	 * Built lazily from the first caller's ap and reused for all later calls, whatever ap they
	 * pass. It stays until resetDefaultInstance() clears it, and the next call then loads the
	 * default record again.
	 */
	public static final Attivita getDefaultInstance(ApplParmFull ap) {
		if (defaultInstance == null) {
			defaultInstance = new Attivita(ap);
			defaultInstance.findDefault();
		}
		return defaultInstance;
	}

	public static final void resetDefaultInstance() {
		defaultInstance = null;
	}

	/**
	 * Maps the GOOGLE_MERCHANT_* codes to a label, and any other code gives "". The long is cast
	 * to int first, so 4294967297 wraps to 1 and reads as "FTP".
	 */
	public static final String getGoogleMerchant(long l_flgGoogleUsaFtp) {
		switch ((int) l_flgGoogleUsaFtp) {
		case 0:
			return "NO";
		case 1:
			return "FTP";
		case 2:
			return "SFTP";
		}
		return "";
	}
	
	/**
	 * Same mapping for the TROVAPREZZI_* codes, with the same int cast, and unknown codes give "".
	 */
	public static final String getTrovaprezzi(long l_flgTrovaprezzi) {
		switch ((int) l_flgTrovaprezzi) {
		case 0:
			return "NO";
		case 1:
			return "Tracking Su Ordine";
		case 2:
			return "Tracking Su Acquisto";
		}
		return "";
	}

	
	public double getDeliveryFreeAbove () {
		return deliveryFreeAbove;
	}

}
