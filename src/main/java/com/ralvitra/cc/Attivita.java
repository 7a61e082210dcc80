/*
 * Stores the shop's configuration from table ATTIVITA: addresses, contacts, layout flags and
 * colours, per-language texts, and marketplace and payment settings. It turns that data into page
 * styling and outgoing mail. save() copies many values into application parameters through getParm
 * and then calls resetCurrentApParms so the cached values are reloaded; fillFields reads some of
 * those parameters back into the p* fields, so an edit form shows them. Each mail method loads an
 * HTML template, fills its placeholders, adds the shared fields from sendMailStandardData and
 * sends through MailMessage or sendMailMessage. A background thread started by crontabJob through
 * startThreadNotifiche, and guarded by the static threadWL flag, mails wishlist owners about
 * changed prices or availability.
 */
package com.ralvitra.cc;

import com.ralvitra.anag.Comune;
import com.ralvitra.anag.Listino;
import com.ralvitra.common.Users;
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
import com.ralvitra.db.WcString;
import com.ralvitra.util.StringTokenizer;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import com.ralvitra.cart.Cart;
import com.ralvitra.common.Parm;
import java.io.File;
import com.ralvitra.anag.Clifor;
import com.ralvitra.anag.DestinazioneDiversa;
import com.ralvitra.anag.UsersCR;
import com.ralvitra.common.Lang;
import com.ralvitra.util.ScaleImage;
import java.awt.image.BufferedImage;
import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;
import net.sf.image4j.codec.ico.ICOEncoder;
import com.ralvitra.contab.Documento;
import com.ralvitra.contab.DocumentoCR;
import com.ralvitra.contab.RigaDocumento;
import com.ralvitra.util.DoubleOperator;
import java.sql.Timestamp;
import java.net.URLEncoder;
import com.ralvitra.db.StringAdapter;
import java.sql.ResultSet;
import com.ralvitra.anag.Iva;
import com.ralvitra.api.ebay.EbayRalvitraApi;
import com.ralvitra.api.ebay.EbayResult;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;


/**
 * Meets AddImgInterface through the getImgTmst/setImgTmst and getImgFileName overrides, and
 * CrontabInterface through crontabJob; all persistence (save, fillFields, initFields,
 * findFirstRecord, findRows) comes from DBAdapter.
 */
public class Attivita extends DBAdapter implements java.io.Serializable, AddImgInterface,CrontabInterface {

	private static final long serialVersionUID = 1587713686660L;

	/**
	 * Same value getLangSeNonDisponibile returns when the language switcher flag is on; with the
	 * switcher off that method returns "it" instead.
	 */
	public final static String LANG_SE_NON_DISPONIBILE = "en"; 

	public final static String SESS_ATTIVITA = "attivita";

	public final static String SESS_VEC_LANG_ATTIVITA = "_listaLangAtt";

	/**
	 * Same folder getPathAttach returns; logos, scaled copies and the favicon folder are stored
	 * under it relative to getDocBase().
	 */
	public final static String PATH_IMG = "_img/_imgAttivita/";

	/**
	 * Keys of the per-language texts read through getDescTxtLang; the getters further down pass
	 * the same strings as literals, so renaming a key means changing both places.
	 */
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
	
	/**
	 * The two parts of a localized home page name; getHomePage builds the same "index-" + lang +
	 * ".html" shape with literals.
	 */
	private final static String HTML = ".html";
	private final static String INDEX = "index-";
	
	/**
	 * Base template path for the wishlist notice; getNotificheMailMessage prefixes getDocBase()
	 * and adds a language suffix before the extension.
	 */
	public static String NOTIFICHE_MSG = "mailMessage/notificheWishlist.html";
	
	/**
	 * Codes for flgHeadNewsType; getHeadNewsType maps -1, 0, 1 and 2 to labels and isHeadNews
	 * treats anything but 0 as enabled.
	 */
	public static final long TIPO_NEWS_TUTTE = -1;

	public static final long TIPO_NEWS_NESSUNA = 0;

	public static final long TIPO_NEWS_LISTA = 1;

	public static final long TIPO_NEWS_GRID = 2;

	/**
	 * Codes for flgNewsletterType: isNewsletterInterna checks 1, isMailChimp checks 2 together
	 * with a non-empty subscribe form, and isNewsletter is true for any non-zero value.
	 */
	public static final long TIPO_NEWSLETTER_NO = 0;

	public static final long TIPO_NEWSLETTER_INTERNA = 1;

	public static final long TIPO_NEWSLETTER_MAILCHIMP = 2;

		
	/**
	 * Codes for flgGoogleMerchant; saveSyncParm stores GOOGLE_USE_SFTP as 1 only for the SFTP code
	 * 2, and getGoogleMerchant turns the code into a label.
	 */
	public static final long GOOGLE_MERCHANT_NO = 0;

	public static final long GOOGLE_MERCHANT_FTP = 1;

	public static final long GOOGLE_MERCHANT_SFTP = 2;

	/**
	 * Codes for flgTrovaprezzi; isTrovaprezziOrdine checks 1 and isTrovaprezziAcquisto checks 2,
	 * and both also need a non-empty script.
	 */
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
	/**
	 * A value of 1 marks the row that findDefault loads; save() first clears the flag on every
	 * row, so the saved row is left as the only flagged one.
	 */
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
	/**
	 * Threshold mirrored to parameter CC_QTA_LOW on save; initFields sets it to 5 for a new
	 * record.
	 */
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
	/**
	 * Sender address for every mail; setEmailAttivita overwrites it, so a different sender must be
	 * set after the shop e-mail.
	 */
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
	/**
	 * Used only through isMainUltimi, which needs it above zero, and getMainUltimiFetch, which
	 * multiplies it by four.
	 */
	private long mainUltimiNum;
	private long flgMainUltimi;
	private long flgMainUltimaNews;
	
	// Thread che invia agli utenti le notifiche sugli articoli in wishlist
	// con prezzo o disponibilita' modificati
	class ThreadNotificheWL extends Thread {
		private String fileCsvlarge;
		/**
		 * Tag under which StatusMsg keeps this run's progress line; run deletes the tag once the
		 * summary has been shown.
		 */
		private final String TAG_THREAD_MSG = "WISHLIST NOTIFICHE ";    

		/**
		 * Starts the thread itself, and only when threadWL is false; threadWL is set before
		 * start(), so a caller arriving while the run is under way finds it set. Being an inner
		 * class, the thread uses the enclosing Attivita's connection, sender address and
		 * templates.
		 */
		public ThreadNotificheWL() {
			if (isThreadAttivo() == false) {
				threadWL = true;
				this.start();
			}
		}

		/**
		 * Runs sendNotificheWishlist once and publishes progress and a summary with the duration
		 * under TAG_THREAD_MSG. The summary stays for about ten seconds, then the tag is deleted
		 * and threadWL is cleared, and only after that can a new run start.
		 */
		public void run() {
			boolean debug = false;
			boolean salvaArticoloNuovo = true;
			Timer timer = new Timer();
			timer.start();
			StatusMsg.updateMsgByTag(getApFull(), TAG_THREAD_MSG, "...inizio ...");
			java.sql.Timestamp start = new java.sql.Timestamp(Calendar.getInstance().getTimeInMillis());
			System.out.println("##############\n" + TAG_THREAD_MSG + "\nSTART: " + start.toString());
			// The value built here is replaced at once by the result of sendNotificheWishlist.
			ResParm rp = new ResParm(true);
			rp = sendNotificheWishlist();
			boolean status = rp.getStatus();
			timer.stop();
			rp.setMsg("Invio Notifiche concluso. DURATA: " + timer.getDurataHourMin() + "\n" + rp.getMsg());
			StatusMsg.updateMsgByTag(getApFull(), TAG_THREAD_MSG, rp.getMsg());
			
			// Pause so the final summary can still be read through StatusMsg before it is deleted;
			// an interrupt just ends the pause early.
			try {
				sleep(10000);
			} catch (Exception e) {
			}
			
			StatusMsg.deleteMsgByTag(getApFull(), TAG_THREAD_MSG);
			// Clearing the shared flag last keeps startThreadNotifiche refusing new runs until
			// this run has fully finished.
			threadWL = false;

			System.out.println(rp.getMsg());

		}
		
		/**
		 * Walks every user returned by findUsersWithWishlist and builds an HTML table row for each
		 * alert-enabled wishlist item whose price or availability changed. It saves the new notice
		 * values on the item and mails the user only if at least one row was built. Failed sends
		 * are appended to the message text; the returned status is set to success at the end
		 * anyway, and only an exception makes it false.
		 */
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
				// Image URLs in the mail are absolute, built from parameter P_WWW_ADDRESS plus the
				// article image folder, so the images load in a mail client.
				String urlBase= getParm("P_WWW_ADDRESS").getTesto()+"_img/_imgArt/";
				NumberFormat nf = getNf();
				int totUsers=0;
				if(vec.hasMoreElements()){
					// FROM and CC are set once for the whole run; TO, SUBJECT and ID_USERS are
					// overwritten for each user, so a property set for one user carries over to
					// the next unless it is overwritten.
					MailProperties mp = new MailProperties();
					mp.setProperty("FROM", getMailFrom());
					mp.setProperty("CC", getMailFrom());
					while(vec.hasMoreElements()){
						currentUser=vec.nextElement();
						totUsers++;
						StatusMsg.updateMsgByTag(getApFull(), TAG_THREAD_MSG, totUsers+" - "+currentUser.getCognomeNome()+" ...");
						// Items are loaded per user, so the price computed below can use that
						// user's customer record.
						vecWl= wl.findByUser(currentUser.getId_users(),true);
						elencoArticoli="";
						while(vecWl.hasMoreElements()){
							currentWl=vecWl.nextElement();
							// An item is reported only when alerts are enabled on it (flag 1) and
							// either the price-changed flag is non-zero or the availability level
							// changed.
							if(currentWl.getFlgAbilitaAvviso()==1 && (currentWl.getFlgPrezzoModificato()!=0 || currentWl.isDispoLevelModificata())){
								if(currentWl.getFlgPrezzoModificato()!=0)
									currentWl.setPrezzoUltimoAvviso(currentWl.getArticolo().getPrezzoPubblico(currentUser.getClifor()));
								if(currentWl.isDispoLevelModificata())
									currentWl.setDispoLevelUltimoAvviso(currentWl.getArticolo().getDispoLevel());
								
								// Only items with an article id above zero get a 50x50 thumbnail;
								// otherwise the name cell has no image.
								String imgSrc="";
								if(currentWl.getId_articolo()>0)
									imgSrc = "<img src=\""+urlBase+currentWl.getArticolo().getImgFileName(1) +"\" width=\"50\" height=\"50\" />";
								// Each row holds the linked article name, the wishlist date, two
								// prices formatted with getNf() and the translated availability
								// label; the dispo_ CSS class carries the numeric level.
								elencoArticoli += " <tr class=\"rigaTabella\" >"+
										" <tr> <td class=\"rigaArticolo\">"+imgSrc+"<a href='"+currentWl.getArticolo().getCCLinkDettaglioCanonical(currentUser.getLang())+"'>"+currentWl.getArticolo().getNome()+"</a></td>" +
										"<td class=\"rigaArticolo destra\"> "+getDataFormat().format(currentWl.getDataWL())+"</td>"+
										"<td class=\"rigaArticolo destra\">&euro; "+nf.format(currentWl.getPrezzoWLIva())+"</td>"+
										"<td class=\"rigaArticolo destra\">&euro; "+nf.format(currentWl.getPrezzoUltimoAvvisoIva())+"</td>"+
										"<td class=\"rigaArticolo centro\"> <span class=\"dispo_"+currentWl.getDispoLevelUltimoAvviso()+"\">"+translate(Articolo.getDispoLevelDesc((int)currentWl.getDispoLevelUltimoAvviso()).trim(),currentUser.getLang())+"</span></td>"+
										"</tr>\n";
								// The notice timestamp and the refreshed price and availability
								// are saved right away, before the mail for this user is sent.
								currentWl.setTmstUltimoAvviso(getTimestamp());
								currentWl.save();
							}
						}
						msg.append("Invio notifiche a "+currentUser.getCognomeNome());
						// An empty elencoArticoli means nothing qualified for this user, so no
						// mail is sent and only a note is added to the report.
						if(elencoArticoli.isEmpty() == false){
								StatusMsg.updateMsgByTag(getApFull(), TAG_THREAD_MSG, totUsers+" - "+currentUser.getCognomeNome()+" invio notifica ....");
								MailMessage mf = new MailMessage(getApFull(),getNotificheMailMessage(currentUser.getLang()));
								mf.setQuestionMark(false);
								mf.setString("nome",currentUser.getNome());
								mf.setString("cognome",currentUser.getCognome());
								mf.setDate("data",getToday());
								mf.setString("elencoArticoli", elencoArticoli);
								// Adds the shop-wide placeholders (logo, footer, colours, social
								// links); with a null request no "ip" value is set.
								sendMailStandardData(mf, currentUser.getLang(), null);
	
								mp.setProperty("TO", currentUser.getEMail());
								// Subject is the application mail subject plus the translated "La
								// Mia Wish List " label, in the user's language.
								mp.setProperty("SUBJECT",subject+" - "+translate("La Mia Wish List ", currentUser.getLang()));
	
								mp.setProperty("ID_USERS",""+currentUser.getId_users());
	
	
								msg.append("--> Trovati Articoli con prezzi cambiati\n");
								
								// A failed send only adds text to msg; the loop continues with the
								// next user.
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
				
				// Reached after all users are processed; the status is set to success even when
				// some sends failed.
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

	/**
	 * Filled by getDefaultInstance and shared by every caller until resetDefaultInstance nulls it;
	 * while it is set, later calls ignore their ApplParmFull argument.
	 */
	private static Attivita defaultInstance = null;
	private String indirizzoSede;
	private String numeroCivicoSede;
	private long id_comuneSede;
	private String descrizioneComuneSede;
	private String descrizioneProvinciaSede;
	private String capComuneSede;
	private Comune comuneSede;
	/**
	 * Mirrored to the cart parameter Cart.P_DELIVERY_FREE_ABOVE on save; isSpedizioneGratis checks
	 * for 0 and isSpedizioneGratisOltre for a positive amount.
	 */
	private double deliveryFreeAbove;
	private double deliveryCost;
	private String capZonaSede;
	private String telefonoSede;
	private String codFisc;
	private String pIva;
	private String pec;
	private String codiceIdentificativoFE;
	private String contatto;
	/**
	 * Mirrored to parameter CC_CHECK_AVAIL on save.
	 */
	private long flgAcquistaSoloDisponibile;
	/**
	 * Mirrored to parameter Cart.P_PROCEDI_PAGAMENTO on save.
	 */
	private long flgCartProcediPagamento;
	private String googleFtpUser;
	private String googleFtpPassword;
	private String googleNomiFileFeed;
	/**
	 * One of the GOOGLE_MERCHANT_* codes; isGoogleMerchant also needs the FTP user and password.
	 */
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
	/**
	 * The p* fields mirror application parameters of the same names: fillFields loads them, and
	 * save() writes back each one that differs.
	 */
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
	/**
	 * Compared with the current time, less a ten-second margin, by isEbayOAuthRefreshTokenExpired;
	 * the user token expiry below is used the same way.
	 */
	private java.sql.Timestamp ebayOAuthRefreshTokenExpire;
	private String ebayOAuthUserToken;
	private java.sql.Timestamp ebayOAuthUserTokenExpire;
	private long flgIcecat;
	private String icecatUsername;
	private String icecatPassword;
	private long percentileMaxPerPreventivo;
	/**
	 * Mirrored to parameter CC_ARROTONDA_PREZZO_A_EURO_SOPRA, and the next field to
	 * CC_ARROTONDA_DECIMALE_PER_PREZZI_BASSI, on load and save.
	 */
	private double pCCArrotondaPrezzoAEuroSopra;
	private double pCCArrotondaDecimalePerPrezziBassi;
	private long flgIvaOneStopShop;
	private long flgIvaEsteroAziendeEsente;
	private String googleMerchantRecensioniScript;
	private String googleMerchantRecensioniScriptBadge;
	private long flgGoogleMerchantRecensioni;
	private long flgGoogleMerchantRecensioniBadge;
	/**
	 * Static, so one flag covers every Attivita instance in the class loader; it is true from
	 * thread construction until the end of run.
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
	
	/**
	 * Binds the bean to the application parameters and connection source used by getParm, getConn
	 * and the mail helpers.
	 */
	public Attivita(ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	}

	public Attivita ()
	{}

	/**
	 * Lazily creates and caches one instance loaded by findDefault; crontabJob uses it to start
	 * the wishlist thread.
	 */
	public static final Attivita getDefaultInstance(ApplParmFull ap) {
		if (defaultInstance == null) {
			defaultInstance = new Attivita(ap);
			defaultInstance.findDefault();
		}
		return defaultInstance;
	}

	/**
	 * Drops the cached instance, so the next getDefaultInstance call reloads the flagged row from
	 * the database.
	 */
	public static final void resetDefaultInstance() {
		defaultInstance = null;
	}

	/**
	 * Label for a GOOGLE_MERCHANT_* code: 0 gives "NO", 1 "FTP", 2 "SFTP", and any other value an
	 * empty string.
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
	 * Label for a TROVAPREZZI_* code; codes outside 0..2 give an empty string.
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
	public void setDeliveryFreeAbove(double _deliveryFreeAbove)
	{
		this.deliveryFreeAbove = _deliveryFreeAbove;
	}
	public String getGoogleMerchant()
	{
		return getGoogleMerchant(getFlgGoogleMerchant());
	}
	public void setId_attivita(long _id_attivita)
	{
		id_attivita = _id_attivita;
	}
	/**
	 * Changing the id nulls the cached TipoAttivita, so getTipoAttivita fetches the one matching
	 * the new id.
	 */
	public void setId_tipoAttivita(long _id_tipoAttivita)
	{
		id_tipoAttivita = _id_tipoAttivita;
		setTipoAttivita(null);
	}
	public void setNomeAttivita(String _nomeAttivita)
	{
		nomeAttivita = _nomeAttivita;
	}
	public void setIndirizzoAttivita(String _indirizzoAttivita)
	{
		indirizzoAttivita = _indirizzoAttivita;
	}
	public void setNumeroCivicoAttivita(String _numeroCivicoAttivita)
	{
		numeroCivicoAttivita = _numeroCivicoAttivita;
	}
	/**
	 * Same pattern: the cached Comune is cleared whenever its id changes.
	 */
	public void setId_comuneAttivita(long _id_comune)
	{
		id_comuneAttivita = _id_comune;
		setComuneAttivita(null);
	}
	public void setDescrizioneComuneAttivita(String _descrizioneComuneAttivita)
	{
		descrizioneComuneAttivita = _descrizioneComuneAttivita;
	}
	public void setDescrizioneProvinciaAttivita(String _descrizioneProvinciaAttivita)
	{
		descrizioneProvinciaAttivita = _descrizioneProvinciaAttivita;
	}
	public void setCapComuneAttivita(String _capComuneAttivita)
	{
		capComuneAttivita = _capComuneAttivita;
	}
	public void setFlgGusti(long _flgGusti)
	{
		flgGusti = _flgGusti;
	}
	public void setDataIscrizione(Date _dataIscrizione)
	{
		dataIscrizione = _dataIscrizione;
	}
	public void setCodiceAttivita(String _codiceAttivita)
	{
		codiceAttivita = _codiceAttivita;
	}
	@Override
	public void setImgTmst(String _imgTmst)
	{
		imgTmst = _imgTmst;
	}
	public void setFlgMainSxCategorie(long _fglMainSxCategorie)
	{
		flgMainSxCategorie = _fglMainSxCategorie;
	}
	public void setFlgMainSxVetrinaBestseller(long _flgMainSxVetrinaBestseller)
	{
		flgMainSxVetrinaBestseller = _flgMainSxVetrinaBestseller;
	}
	public void setFlgMainSxVetrinaOfferte(long _flgMainSxVetrinaOfferte)
	{
		flgMainSxVetrinaOfferte = _flgMainSxVetrinaOfferte;
	}
	public void setFlgMainSxUltimiVisualizzati(long _flgMainSxUltimiVisualizzati)
	{
		flgMainSxUltimiVisualizzati = _flgMainSxUltimiVisualizzati;
	}
	public void setFlgMainBanner(long _flgMainBanner)
	{
		flgMainBanner = _flgMainBanner;
	}
	public void setFlgMainVetrina(long _flgMainVetrina)
	{
		flgMainVetrina = _flgMainVetrina;
	}
	public void setFlgMainVetrinaCategorie(long _flgMainVetrinaCategorie)
	{
		flgMainVetrinaCategorie = _flgMainVetrinaCategorie;
	}
	public void setFlgTopTelefono(long _flgTopTelefono)
	{
		flgTopTelefono = _flgTopTelefono;
	}
	public void setFlgTopLingue(long _flgTopLingue)
	{
		flgTopLingue = _flgTopLingue;
	}
	public void setFlgTopMail(long _flgTopMail)
	{
		flgTopMail = _flgTopMail;
	}
	public void setTopColoreHex(String _topColoreHex)
	{
		topColoreHex = _topColoreHex;
	}
	public void setFlgHeadCategorie(long _flgHeadCategorie)
	{
		flgHeadCategorie = _flgHeadCategorie;
	}
	public void setFlgHeadMarche(long _flgHeadMarche)
	{
		flgHeadMarche = _flgHeadMarche;
	}
	public void setFlgHeadNewsType(long _flgHeadNewsType)
	{
		flgHeadNewsType = _flgHeadNewsType;
	}
	public void setHeadColoreHex(String _headColoreHex)
	{
		headColoreHex = _headColoreHex;
	}
	public void setFlgDetailReviews(long _flgDetailReviws)
	{
		flgDetailReviews = _flgDetailReviws;
	}
	public void setFlgDetailRelatedProducts(long _flgDetailRelatedProducts)
	{
		flgDetailRelatedProducts = _flgDetailRelatedProducts;
	}
	public void setFlgDetailDxVetrinaBestseller(long _flgDetailDxVetrinaBestseller)
	{
		flgDetailDxVetrinaBestseller = _flgDetailDxVetrinaBestseller;
	}
	public void setFlgDetailDxVetrinaOfferte(long _flgDetailDxVetrinaOfferte)
	{
		flgDetailDxVetrinaOfferte = _flgDetailDxVetrinaOfferte;
	}
	public void setFlgCoupon(long _flgCoupon)
	{
		flgCoupon = _flgCoupon;
	}
	public void setFlgCheckoutGuest(long _flgCheckoutGuest)
	{
		flgCheckoutGuest = _flgCheckoutGuest;
	}
	public void setAccountFacebook(String _accountFacebook)
	{
		accountFacebook = _accountFacebook;
	}
	public void setAccountTwitter(String _accountTwitter)
	{
		accountTwitter = _accountTwitter;
	}
	public void setAccountInstagram(String _accountInstagram)
	{
		accountInstagram = _accountInstagram;
	}
	public void setFlgSocialSide(long _flgSocialSide)
	{
		flgSocialSide = _flgSocialSide;
	}
	public void setFlgFooterSocial(long _flgFooterSocial)
	{
		flgFooterSocial = _flgFooterSocial;
	}
	public long getId_attivita()
	{
		return id_attivita;
	}
	public long getId_tipoAttivita()
	{
		return id_tipoAttivita;
	}
	/**
	 * Like most String getters here, null becomes "" and the value is trimmed, so callers can call
	 * isEmpty() without a null check.
	 */
	public String getNomeAttivita()
	{
		return ((nomeAttivita == null) ? "" : nomeAttivita.trim());
	}
	/**
	 * An empty language falls back to "it", while null throws from isEmpty(). The other
	 * per-language getters below follow the same pattern before calling getDescTxtLang with their
	 * key.
	 */
	public String getMailFooter(String l_lang)
	{
		if (l_lang.isEmpty()) l_lang = "it"; 
		return getDescTxtLang("mailFooter", l_lang);
	}
	public String getIndirizzoAttivita()
	{
		return ((indirizzoAttivita == null) ? "" : indirizzoAttivita.trim());
	}
	/**
	 * Single-line address; the zone CAP wins over the municipality CAP. Example: "Via Roma", "1",
	 * no zone CAP, "00100", "Roma", "RM" gives "Via Roma 1 00100 Roma (RM) " with a trailing
	 * space.
	 */
	public String getIndirizzoCompletoAttivita()
	{
		StringBuilder sb = new StringBuilder();
		sb.append(getIndirizzoAttivita());
		sb.append(" ");
		sb.append(getNumeroCivicoAttivita());
		sb.append(" ");
		if (getCapZonaAttivita().isEmpty())
			sb.append(getCapComuneAttivita());
		else
			sb.append(getCapZonaAttivita());
		sb.append(" ");
		sb.append(getDescrizioneComuneAttivita());
		sb.append(" (");
		sb.append(getDescrizioneProvinciaAttivita());
		sb.append(") ");
		return sb.toString();
	}
	/**
	 * Same layout as getIndirizzoCompletoAttivita, built from the registered-office fields;
	 * getMailFooterCalcolato uses it as the legal address.
	 */
	public String getIndirizzoCompletoSede()
	{
		StringBuilder sb = new StringBuilder();
		sb.append(getIndirizzoSede());
		sb.append(" ");
		sb.append(getNumeroCivicoSede());
		sb.append(" ");
		if (getCapZonaSede().isEmpty())
			sb.append(getCapComuneSede());
		else
			sb.append(getCapZonaSede());
		sb.append(" ");
		sb.append(getDescrizioneComuneSede());
		sb.append(" (");
		sb.append(getDescrizioneProvinciaSede());
		sb.append(") ");
		return sb.toString();
	}
	public String getNumeroCivicoAttivita()
	{
		return ((numeroCivicoAttivita == null) ? "" : numeroCivicoAttivita.trim());
	}
	public long getId_comuneAttivita()
	{
		return id_comuneAttivita;
	}
	public String getDescrizioneComuneAttivita()
	{
		return ((descrizioneComuneAttivita == null) ? "" : descrizioneComuneAttivita.trim());
	}
	public String getDescrizioneProvinciaAttivita()
	{
		return ((descrizioneProvinciaAttivita == null) ? "" : descrizioneProvinciaAttivita.trim());
	}
	public String getCapComuneAttivita()
	{
		return ((capComuneAttivita == null) ? "" : capComuneAttivita.trim());
	}
	public long getFlgGusti()
	{
		return flgGusti;
	}
	public Date getDataIscrizione()
	{
		return dataIscrizione;
	}
	public String getCodiceAttivita()
	{
		return ((codiceAttivita == null) ? "" : codiceAttivita.trim());
	}
	@Override
	public String getImgTmst()
	{
		return ((imgTmst == null) ? "" : imgTmst.trim());
	}
	public long getFlgMainSxCategorie()
	{
		return flgMainSxCategorie;
	}
	public long getFlgMainSxVetrinaBestseller()
	{
		return flgMainSxVetrinaBestseller;
	}
	public long getFlgMainSxVetrinaOfferte()
	{
		return flgMainSxVetrinaOfferte;
	}
	public long getFlgMainSxUltimiVisualizzati()
	{
		return flgMainSxUltimiVisualizzati;
	}
	public String getMainSxText(String l_lang)
	{
		if (l_lang.isEmpty()) l_lang = "it"; 
		return getDescTxtLang("mainSxText", l_lang);
	}
	public String getDeliveryConsegna(String l_lang)
	{
		if (l_lang.isEmpty()) l_lang = "it"; 
		return getDescTxtLang("deliveryConsegna", l_lang);
	}
	/**
	 * True when the delivery text for the language (or for "it" when the language is empty) is
	 * non-empty.
	 */
	public boolean isDeliveryConsegna(String l_lang)
	{
		if (getDeliveryConsegna(l_lang).isEmpty())
			return false;
		return true;
	}
	public String getFooterText(String l_lang)
	{
		if (l_lang.isEmpty()) l_lang = "it"; 
		return getDescTxtLang("footerText", l_lang);
	}
	public String getTripAdvisorScript(String l_lang)
	{
		if (l_lang.isEmpty()) l_lang = "it"; 
		return getDescTxtLang("tripAdvisorScript", l_lang);
	}
	public boolean isTripAdvisorScript(String l_lang)
	{
		return !getTripAdvisorScript(l_lang).isEmpty();
	}
	public long getFlgMainBanner()
	{
		return flgMainBanner;
	}
	public long getFlgMainVetrina()
	{
		return flgMainVetrina;
	}
	public long getFlgMainVetrinaCategorie()
	{
		return flgMainVetrinaCategorie;
	}
	public long getFlgTopTelefono()
	{
		return flgTopTelefono;
	}
	public long getFlgTopLingue()
	{
		return flgTopLingue;
	}
	public long getFlgTopMail()
	{
		return flgTopMail;
	}
	public String getTopColoreHex()
	{
		return ((topColoreHex == null) ? "" : topColoreHex.trim());
	}
	public long getFlgHeadCategorie()
	{
		return flgHeadCategorie;
	}
	public long getFlgHeadMarche()
	{
		return flgHeadMarche;
	}
	public long getFlgHeadNewsType()
	{
		return flgHeadNewsType;
	}
	public String getHeadColoreHex()
	{
		return ((headColoreHex == null) ? "" : headColoreHex.trim());
	}
	public long getFlgDetailReviews()
	{
		return flgDetailReviews;
	}
	public long getFlgDetailRelatedProducts()
	{
		return flgDetailRelatedProducts;
	}
	public String getDetailDxText(String l_lang)
	{
		if (l_lang.isEmpty()) l_lang = "it"; 
		return getDescTxtLang("detailDxText", l_lang);
	}
	public String getDetailNonVisibileNoWeb(String l_lang)
	{
		if (l_lang.isEmpty()) l_lang = "it"; 
		return getDescTxtLang("detailNonVisibileNoWeb", l_lang);
	}
	public String getDetailNonVisibile(String l_lang)
	{
		if (l_lang.isEmpty()) l_lang = "it"; 
		return getDescTxtLang("detailNonVisibile", l_lang);
	}
	public String getDetailXsText(String l_lang)
	{
		if (l_lang.isEmpty()) l_lang = "it"; 
		return getDescTxtLang("detailXsText", l_lang);
	}
	public long getFlgDetailDxVetrinaBestseller()
	{
		return flgDetailDxVetrinaBestseller;
	}
	public long getFlgDetailDxVetrinaOfferte()
	{
		return flgDetailDxVetrinaOfferte;
	}
	public long getFlgCoupon()
	{
		return flgCoupon;
	}
	public long getFlgCheckoutGuest()
	{
		return flgCheckoutGuest;
	}
	public String getAccountFacebook()
	{
		return ((accountFacebook == null) ? "" : accountFacebook.trim());
	}
	public boolean isFacebook()
	{
		return !getAccountFacebook().isEmpty();
	}
	public boolean isTwitter()
	{
		return !getAccountTwitter().isEmpty();
	}
	public boolean isInstagram()
	{
		return !getAccountInstagram().isEmpty();
	}
	public String getAccountTwitter()
	{
		return ((accountTwitter == null) ? "" : accountTwitter.trim());
	}
	public String getAccountInstagram()
	{
		return ((accountInstagram == null) ? "" : accountInstagram.trim());
	}
	public long getFlgSocialSide()
	{
		return flgSocialSide;
	}
	public long getFlgFooterSocial()
	{
		return flgFooterSocial;
	}
	/**
	 * Set the tipoAttivita
	 * 
	 * @param _tipoAttivita
	 */
	public void setTipoAttivita(TipoAttivita _tipoAttivita)
	{
		tipoAttivita = _tipoAttivita;
	}
	/**
	 * Get the tipoAttivita
	 * 
	 * @return TipoAttivita
	 */
	public TipoAttivita getTipoAttivita()
	{
		// The result of getSecondaryObject, given the cached object and the current id, is stored
		// back in the field; setId_tipoAttivita nulls that field whenever the id changes.
		tipoAttivita = getSecondaryObject(tipoAttivita,TipoAttivita.class,getId_tipoAttivita());
		return tipoAttivita;
	}
	/**
	 * Set the comuneAttivita
	 * 
	 * @param _comuneAttivita
	 */
	public void setComuneAttivita(Comune _comuneAttivita)
	{
		comuneAttivita = _comuneAttivita;
	}
	/**
	 * Get the comuneAttivita
	 * 
	 * @return Comune
	 */
	public Comune getComuneAttivita()
	{
		comuneAttivita = getSecondaryObject(comuneAttivita,Comune.class,getId_comuneAttivita());
		return comuneAttivita;
	}
	/**
	 * No dependency checks: deletion is always allowed and deleteCascade below removes nothing
	 * else.
	 */
	protected ResParm checkDeleteCascade()
	{
		ResParm rp = new ResParm(true);
		return rp;
	}
	protected void deleteCascade()
	{
	}
	/**
	 * Each word of the search text must match nomeAttivita, and words are ANDed. For "ros mar"
	 * the filter is ((A.nomeAttivita like ?) and (A.nomeAttivita like ?))
	 * with the values %ros%, %mar%. Blank search text adds no filter and pages over
	 * every row.
	 */
	public Vectumerator<Attivita> findByCR(AttivitaCR CR, int pageNumber, int pageRows)
	{
		String s_Sql_Find = "select DISTINCT A.* from ATTIVITA AS A";
		String s_Sql_Order = "";
		WcString wc = new WcString();
		// search patterns bound as statement parameters, one per token
		List<String> patterns = new ArrayList<String>();
		if (!CR.getSearchTxt().trim().isEmpty())
		{
			StringTokenizer  st = new StringTokenizer (CR.getSearchTxt().trim()," ");
			// The ANDed token tests are wrapped in one pair of parentheses so they stay a single
			// clause inside the WHERE text that WcString builds.
			StringBuffer txt = new StringBuffer("(");
			while (st.hasMoreTokens())
			{
				String token = st.nextToken();
				txt.append("(A.nomeAttivita like ?)");
				// One pattern is stored per token. The binding loop below relies on the token order.
				patterns.add("%" + token + "%");
				if (st.hasMoreTokens())
					txt.append(" and ");
			}
			txt.append(")");
			wc.addWc(txt.toString());
		}
		try {
			// The statement text joins the base select, whatever wc holds, and the empty order
			// clause.
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			int paramIndex = 1;
			for (String pattern : patterns)
			{
				// Placeholders are numbered from 1 in the order they were appended.
				stmt.setString(paramIndex++, pattern);
			}
			return findRows(stmt, pageNumber, pageRows);
		}
		catch (SQLException SQLe) {
			// On an SQL error the pooled connection is dropped and the shared empty result is
			// returned, so callers get an empty page instead of an exception.
			removeCPConnection();
			handleDebug(SQLe);
			return AB_EMPTY_VECTUMERATOR;
		}
	}
	/**
	 * Label for a TIPO_NEWS_* code; unknown values give "??".
	 */
	public static final String getHeadNewsType(long l_flgHeadNewsType)
	{
		switch ((int) l_flgHeadNewsType)
	    {
	    case -1:
	    	return "Tutte";
	    case 0:
	    	return "Nessuna";
	    case 1:
	    	return "Lista";
	    case 2:
	    	return "Grid";
	    }
		return "??";
	}
	public String getHeadNewsType()
	{
		return getHeadNewsType(getFlgHeadNewsType());
	}
	public String getPathAttach()
	{
		return "_img/_imgAttivita/";
	}
	/**
	 * Always returns an empty string; page colours are supplied through getCustomCssVars.
	 */
	public String getTopColorStyle()
	{
		return "";
	}
	
	/**
	 * Builds a style block that defines CSS custom properties on :root, one per stored colour,
	 * with a fixed fallback when the colour is empty. Example: an empty top colour gives
	 * "--topColor:#3e7cb4;", while a stored value is copied as is. Values are inserted without
	 * checks, so they must already be valid CSS colours.
	 */
	public  String getCustomCssVars() {
		final String SEMICOLON = ";";
		StringBuilder sb = new StringBuilder("<style>:root{");
		sb.append("--backgroundColor:");
		// Each block below follows the same shape: property name, then the stored hex value or the
		// default, then a semicolon.
		if (getBackgroundColorHex().isEmpty()) {
			sb.append("#fff" + SEMICOLON);
		} else {
			sb.append(getBackgroundColorHex() + SEMICOLON);
		}
		sb.append("--bodyBackground:");
		if (getBodyBackgroundHex().isEmpty()) {
			sb.append("#dcdbdb" + SEMICOLON);
		} else {
			sb.append(getBodyBackgroundHex() + SEMICOLON);
		}
		sb.append("--mainTextColor:");
		if (getMainTextColorHex().isEmpty()){
			sb.append("#555" + SEMICOLON);
		} else {
			sb.append(getMainTextColorHex() + SEMICOLON);
		}
		sb.append("--mainSubtitleBottomBorder:");
		if (getMainSubtitleBottomBorderHex().isEmpty()) {
			sb.append("#ddd" + SEMICOLON + SEMICOLON);
		} else {
			sb.append(getMainSubtitleBottomBorderHex() + SEMICOLON);
		}
		sb.append("--topColor:");
		if (getTopColoreHex().isEmpty()) {
			sb.append("#3e7cb4" + SEMICOLON);
		} else {
			sb.append(getTopColoreHex() + SEMICOLON);
		}
		sb.append("--topFontColor:");
		if (getTopFontColorHex().isEmpty()) {
			sb.append("#fff" + SEMICOLON);
		} else {
			sb.append(getTopFontColorHex() + SEMICOLON);
		}

		sb.append("--backgroundColorNavHover:");
		if (getBackgroundColorNavHoverHex().isEmpty()) {
			sb.append("#f3f3f3" + SEMICOLON);
		} else {
			sb.append(getBackgroundColorNavHoverHex() + SEMICOLON);
		}

		sb.append("--backgroundCustomFeatureBox:");
		if (getBackgroundCustomFeatureBox().isEmpty()) {
			sb.append("#f2f2f2" + SEMICOLON);
		} else {
			sb.append(getBackgroundCustomFeatureBox() + SEMICOLON);
		}

		sb.append("--headCategorieBorderColor:");
		if (getHeadCategorieBorderColorHex().isEmpty()) {
			sb.append("#3e7cb4" + SEMICOLON);
		} else {
			sb.append(getHeadCategorieBorderColorHex() + SEMICOLON);
		}

		sb.append("--leftMenuTextColor:");
		if (getLeftMenuTextColorHex().isEmpty()) {
			sb.append("#333" + SEMICOLON);
		} else {
			sb.append(getLeftMenuTextColorHex() + SEMICOLON);
		}

		sb.append("--leftMenuSubTextColor:");
		if (getLeftMenuSubTextColorHex().isEmpty()) {
			sb.append("#222" + SEMICOLON);
		} else {
			sb.append(getLeftMenuSubTextColorHex() + SEMICOLON);
		}
		
		sb.append("--subtitle:");
		if (getSubtitleHex().isEmpty()) {
			sb.append("#000000" + SEMICOLON);
		} else {
			sb.append(getSubtitleHex() + SEMICOLON);
		}
		
		sb.append("--footerTextH5:");
		if (getFooterTextH5Hex().isEmpty()) {
			sb.append("#000" + SEMICOLON);
		} else {
			sb.append(getFooterTextH5Hex() + SEMICOLON);
		}
		
		sb.append("--footerTextli:");
		if (getFooterTextliHex().isEmpty()) {
			sb.append("#444" + SEMICOLON);
		} else {
			sb.append(getFooterTextliHex() + SEMICOLON);
		}
		
		sb.append("--footerTextliA:");
		if (getFooterTextliAHex().isEmpty()) {
			sb.append("#888" + SEMICOLON);
		} else {
			sb.append(getFooterTextliAHex() + SEMICOLON);
		}
		
		sb.append("--backgroundColorFooter:");
		if (getBackgroundColorFooterHex().isEmpty()) {
			sb.append("#f3f3f3" + SEMICOLON);
		} else {
			sb.append(getBackgroundColorFooterHex() + SEMICOLON);
		}
		
		// Closes both the :root rule and the style tag, so the result can be placed directly in a
		// page head.
		sb.append("}</style>");
		return sb.toString();
	}
	
	/**
	 * CAP della zona: quando valorizzato, viene usato al posto del CAP del comune
	 */
	public String getCapZonaAttivita() {
		return capZonaAttivita == null ? "" : capZonaAttivita.trim();
	}
	public void setCapZonaAttivita(String capZonaAttivita) {
		this.capZonaAttivita = capZonaAttivita;
	}
	
	public long getFlgDefault() {
		return flgDefault;
	}
	public void setFlgDefault(long flgDefault) {
		this.flgDefault = flgDefault;
	}

	/**
	 * Loads the first row with flgDefault=1 into this bean; an SQL error drops the connection and
	 * leaves the fields as they were.
	 */
	public void findDefault() {
		String s_Sql_Find = "select DISTINCT A.* from ATTIVITA AS A";
		String s_Sql_Order = "";
		WcString wc = new WcString();
		wc.addWc("A.flgDefault=1");
		PreparedStatement stmt;
		try {
			stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			// findFirstRecord fills this object's fields from the first matching row.
			findFirstRecord(stmt);
		} catch (SQLException e) {
			removeCPConnection();
			handleDebug(e);
		} 
	}
	
	@Override
	public ResParm save() {
		// Clearing every row first means saving a default row takes the flag away from whichever
		// row held it before.
		if (getFlgDefault() == 1) {
			resetDefault();
		}
		//aggiorno i dati sulla privacy
		String titolarePrivacy = getNomeAttivita() + "<br>";
		//indirizzo attivita
		titolarePrivacy += getIndirizzoAttivita();
		titolarePrivacy += " " + getNumeroCivicoAttivita();
		titolarePrivacy += "<br>";
		
		if (getCapZonaAttivita().isEmpty()) {
			titolarePrivacy += getCapComuneAttivita();
		} else {
			titolarePrivacy += getCapZonaAttivita();
		}	
		// The municipality name here comes from the Comune object loaded by id, while the document
		// header below uses the descrizioneComuneAttivita field.
		titolarePrivacy += " " + getComuneAttivita().getDescrizione();
		titolarePrivacy += " (" +  getDescrizioneProvinciaAttivita() + ")";
		setMailTitolarePrivacy(titolarePrivacy);
		// Passed to saveSyncParm, which sets it to true on its own.
		boolean refreshParm = false;

		// An empty header is built from the shop data. Example: "Bottega", "Via Roma", "1",
		// "00100", "Roma", "RM" gives "Bottega\nVia Roma n.1\n00100 Roma (RM)".
		if (getPHEAD_DOC1().isEmpty()) {
			String headDoc = getNomeAttivita() + "\n";
			//indirizzo
			headDoc += getIndirizzoAttivita();
			headDoc += " n." + getNumeroCivicoAttivita();
			headDoc += "\n";
			
			//cap/comune
			if (getCapZonaAttivita().isEmpty()) {
				headDoc += getCapComuneAttivita() + " ";
			} else {
				headDoc += getCapZonaAttivita() + " ";
			}	
			headDoc += getDescrizioneComuneAttivita(); 
			headDoc += " (" +  getDescrizioneProvinciaAttivita() + ")";
			setPHEAD_DOC1(headDoc);
		}
		// An empty footer is built from VAT number, tax code, chamber of commerce registration,
		// phone and fax, each on its own line, starting with a newline.
		if (getPHEAD_DOC2().isEmpty()) {
			String headDoc = "\n" + "P.Iva " + getPIva() + " CF " + getCodFisc();
			headDoc += "\n" + "CCIAA: " + getCciaa();
			headDoc += "\n" + "Tel. " + getTelefonoAttivita();
			headDoc += " Fax: " + getFaxAttivita();
			setPHEAD_DOC2(headDoc);
		}

		// Each mirrored parameter is saved only when its stored text differs from the field, which
		// avoids needless writes.
		if (!getParm("HEAD_DOC1").getTesto().equals(getPHEAD_DOC1())) {
			Parm parm = getParm("HEAD_DOC1");
			parm.setTesto(getPHEAD_DOC1());
			parm.save();
		}
		
		if (!getParm("HEAD_DOC2").getTesto().equals(getPHEAD_DOC2())) {
			Parm parm = getParm("HEAD_DOC2");
			parm.setTesto(getPHEAD_DOC2());
			parm.save();
		}
		
		if (!getParm("BCC").getTesto().equals(getPBCC())) {
			Parm parm = getParm("BCC");
			parm.setTesto(getPBCC());
			parm.save();
		}
		
		if (!getParm("CC").getTesto().equals(getPCC())) {
			Parm parm = getParm("CC");
			parm.setTesto(getPCC());
			parm.save();
		}
		
		if (!getParm("FROM").getTesto().equals(getPFROM())) {
			Parm parm = getParm("FROM");
			parm.setTesto(getPFROM());
			parm.save();
		}
		
		if (!getParm("SUBJECT").getTesto().equals(getPSUBJECT())) {
			Parm parm = getParm("SUBJECT");
			parm.setTesto(getPSUBJECT());
			parm.save();
		}
		
		if (!getParm("DOC_BCC").getTesto().equals(getPDOC_BCC())) {
			Parm parm = getParm("DOC_BCC");
			parm.setTesto(getPDOC_BCC());
			parm.save();
		}
		
		// Numeric parameters are compared with != on doubles, so any change in value causes a
		// save.
		if (getParm("CC_ARROTONDA_PREZZO_A_EURO_SOPRA").getNumero() != getPCCArrotondaPrezzoAEuroSopra()) {
			Parm parm = getParm("CC_ARROTONDA_PREZZO_A_EURO_SOPRA");
			parm.setNumero(getPCCArrotondaPrezzoAEuroSopra());
			parm.save();
		}
		
		if (getParm("CC_ARROTONDA_DECIMALE_PER_PREZZI_BASSI").getNumero() != getPCCArrotondaDecimalePerPrezziBassi()) {
			Parm parm = getParm("CC_ARROTONDA_DECIMALE_PER_PREZZI_BASSI");
			parm.setNumero(getPCCArrotondaDecimalePerPrezziBassi());
			parm.save();
		}
		
		if (getParm("IVA_CEE_ONE_STOP_SHOP").getNumero() != getFlgIvaOneStopShop()) {
			Parm parm = getParm("IVA_CEE_ONE_STOP_SHOP");
			parm.setNumero(getFlgIvaOneStopShop());
			parm.save();
		}
		
		if (getParm("IVA_ESTERO_AZIENDA_ESENTE").getNumero() != getFlgIvaEsteroAziendeEsente()) {
			Parm parm = getParm("IVA_ESTERO_AZIENDA_ESENTE");
			parm.setNumero(getFlgIvaEsteroAziendeEsente());
			parm.save();
		}
		
		
		// The row itself is written here, after all mirrored parameters; the results of the
		// parameter saves are not checked.
		ResParm rp = super.save();
		// Appends the outcome of saveSyncParm to the row save result.
		rp.append(saveSyncParm(refreshParm));
		return rp;
	}
	
	/**
	 * Writes the parameters derived from this record. Most are saved only when they differ, while
	 * GOOGLE_USE_SFTP and the three language parameters are written every time. refreshParm is
	 * already true after the GOOGLE_USE_SFTP save, so resetCurrentApParms always runs at the end.
	 */
	private ResParm saveSyncParm(boolean refreshParm) {
		//dati sincronizzati in parm
		ResParm rp = new ResParm(true);
		
		Parm parm;
		// GOOGLE_USE_SFTP is 1 only for merchant code 2; codes 0 and 1 both store 0.
		parm = getParm("GOOGLE_USE_SFTP");
		if (getFlgGoogleMerchant() == 2) {
			parm.setNumero(1);
		} else {
			parm.setNumero(0);
		}
		parm.save();
		refreshParm = true;
		
		if (!getParm("GOOGLE_FTP_PASSWORD").getTesto().equals(getGoogleFtpPassword())) {
			parm = getParm("GOOGLE_FTP_PASSWORD");
			parm.setTesto(getGoogleFtpPassword());
			parm.save();
			refreshParm = true;
		}
		if (!getParm("GOOGLE_FTP_USER").getTesto().equals(getGoogleFtpUser())) {
			parm = getParm("GOOGLE_FTP_USER");
			parm.setTesto(getGoogleFtpUser());
			parm.save();
			refreshParm = true;
		}
		
		//se il nome attivita' e' vuoto, prendo quello di LOGO_MENU
		if (getNomeAttivita().isEmpty()) {
			setNomeAttivita(getParm("LOGO_MENU").getTesto());
		}
		
		if (!getParm("LOGO_MENU").getTesto().equals(getNomeAttivita())) {
			//il nome attivita' mi serve per tutto il resto
			parm = getParm("LOGO_MENU");
			parm.setTesto(getNomeAttivita());
			parm.save();
			refreshParm = true;
		}
		
		if (!getParm("TITLE").getTesto().equals(getNomeAttivita())) {
			parm = getParm("TITLE");
			parm.setTesto(getNomeAttivita());
			parm.save();
			refreshParm = true;
		}
		// SUBJECT and FROM are only defaulted here, to the shop name and shop e-mail, when still
		// empty; save() has already written any explicit values from pSUBJECT and pFROM.
		if (getParm("SUBJECT").getTesto().isEmpty()) {
			parm = getParm("SUBJECT");
			parm.setTesto(getNomeAttivita());
			parm.save();
			refreshParm = true;
		}
		if (getParm("FROM").getTesto().isEmpty()) {
			parm = getParm("FROM");
			parm.setTesto(getEmailAttivita());
			parm.save();
			refreshParm = true;
		}

		//controllo che esista un file. Se si, lo VALORIZZO
		String pathBaseImmagini = getDocBase() + getPathAttach();
		// Image 3 doubles as the document logo; the parameter is updated only when the file exists
		// on disk.
		File logoFile = new File(pathBaseImmagini + getImgFileName(3));
		if (logoFile.exists()) {
			String currentLogoImg = getParm("LOGO_DOCS").getTesto();
			// The parameter is rewritten only if it does not already contain the current file
			// name, for example after a new image timestamp changed the name.
			if (currentLogoImg.indexOf(getImgFileName(3)) < 0) {
				parm = getParm("LOGO_DOCS");
				parm.setTesto(getPathAttach() + getImgFileName(3));
				parm.save();
				refreshParm = true;
			}
		}
		
		if (!getParm("PAYPAL_CHECKOUT_APPLICATION_CLIENT_ID").getTesto().equals(getPaypalClientId())) {
			parm = getParm("PAYPAL_CHECKOUT_APPLICATION_CLIENT_ID");
			parm.setTesto(getPaypalClientId());
			parm.save();
			refreshParm = true;
		}
		
		if (!getParm("PAYPAL_CHECKOUT_APPLICATION_CLIENT_SECRET").getTesto().equals(getPaypalClientSecret())) {
			parm = getParm("PAYPAL_CHECKOUT_APPLICATION_CLIENT_SECRET");
			parm.setTesto(getPaypalClientSecret());
			parm.save();
			refreshParm = true;
		}
		// An empty web address leaves P_WWW_ADDRESS as it is.
		if (!getWwwAddress().isEmpty()) {
			if (!getWwwAddress().equals(getWwwAddressParm())) {
				parm = getParm("P_WWW_ADDRESS");
				parm.setTesto(getWwwAddress());
				parm.save();
				refreshParm = true;
			}
		}
		// The cart parameters are compared as numbers and saved only on change.
		if (getParm(Cart.P_PROCEDI_PAGAMENTO).getNumero() != getFlgCartProcediPagamento()) {
			parm = getParm(Cart.P_PROCEDI_PAGAMENTO);
			parm.setNumero(getFlgCartProcediPagamento());
			parm.save();
			refreshParm = true;
		}
		if (getParm(Cart.P_DELIVERY_FREE_ABOVE).getNumero() != getDeliveryFreeAbove()) {
			parm = getParm(Cart.P_DELIVERY_FREE_ABOVE);
			parm.setNumero(getDeliveryFreeAbove());
			parm.save();
			refreshParm = true;
		}
		if (getParm(Cart.P_DELIVERY_COST).getNumero() != getDeliveryCost()) {
			parm = getParm(Cart.P_DELIVERY_COST);
			parm.setNumero(getDeliveryCost());
			parm.save();
			refreshParm = true;
		}
		if (getParm("CC_QTA_LOW").getNumero() != getQtaDisponibilitaBassa()) {
			parm = getParm("CC_QTA_LOW");
			parm.setNumero(getQtaDisponibilitaBassa());
			parm.save();
			refreshParm = true;
		}
		if (getParm("CC_CHECK_AVAIL").getNumero() != getFlgAcquistaSoloDisponibile()) {
			parm = getParm("CC_CHECK_AVAIL");
			parm.setNumero(getFlgAcquistaSoloDisponibile());
			parm.save();
			refreshParm = true;
		}
		
		// URL rewriting and available languages both receive the comma list from
		// topLingueAttivita; news language is fixed to "it".
		parm = getParm("REWRITE_URL_LANG");
		parm.setTesto(getTopLingueAttivita());
		parm.save();
		
		parm = getParm("NEWS_LANG_DEFAULT");
		parm.setTesto("it");
		parm.save();
		
		parm = getParm("LANG_AVAILABLE");
		parm.setTesto(getTopLingueAttivita());
		parm.save();
		refreshParm = true;
		
		// Makes every later getParm call read the values just saved.
		if (refreshParm) {
			getApFull().resetCurrentApParms();
		}
		return rp;
	}
	
	public String getLangDefault() {
		return getParm("LANG_PRIMARY").getTesto();
	}
	
	public String getLangDisponibili() {
		return getParm("LANG_AVAILABLE").getTesto();
	}
	
	/**
	 * Fallback language: "it" when the language switcher is off, "en" when it is on.
	 */
	public String getLangSeNonDisponibile() {
		if (getFlgTopLingue() == 0) {
			return "it";
		} else {
			return "en";
		}
	}
	
	/**
	 * Sets flgDefault to null on every ATTIVITA row, this one included, before save() writes the
	 * current row back.
	 */
	protected ResParm resetDefault() {
		String sql = "update ATTIVITA set flgDefault = null";
		return update(sql);
	}

	public String getTelefonoAttivita() {
		return telefonoAttivita == null ? "" : telefonoAttivita.trim();
	}
	public void setTelefonoAttivita(String telefonoAttivita) {
		this.telefonoAttivita = telefonoAttivita;
	}
	public String getEmailAttivita() {
		return emailAttivita == null ? "" : emailAttivita.trim();
	}


	
	public boolean isHeadCategorie() {
		if (getFlgHeadCategorie() == 0) {
			return false;
		}
		return true;
	}
	
	/**
	 * Mailchimp counts as active only with newsletter type 2 and a non-empty subscribe form.
	 */
	public boolean isMailChimp() {
		if (getFlgNewsletterType() == 2 && !getMailchimpSubscribeForm().isEmpty()) {
			return true;
		}
		return false;
	}
	
	public boolean isNewsletterInterna() {
		return (getFlgNewsletterType() == 1);
	}
	
	public boolean isNewsletter() {
		return (getFlgNewsletterType() != 0);
	}
	
	public boolean isHeadMarche() {
		if (getFlgHeadMarche() == 0) {
			return false;
		}
		return true;
	}
	
	public boolean isQuotazione() {
		if (getFlgQuotazione() == 0) {
			return false;
		}
		return true;
	}
	
	public boolean isHeadNews() {
		if (getFlgHeadNewsType() == 0) {
			return false;
		}
		return true;
	}
	public boolean isMainSxCategorie() {
		return (getFlgMainSxCategorie() != 0);
	}
	
	public boolean isMainSxVetrinaBestsellers() {
		return (getFlgMainSxVetrinaBestseller() == 1);
	}
	
	public boolean isMainSxVetrinaOfferte() {
		return (getFlgMainSxVetrinaOfferte() == 1);
	}
	
	public boolean isMainSxUltimiVisualizzati() {
		return (getFlgMainSxUltimiVisualizzati() == 1);
	}
	
	/**
	 * A side text block is shown only when both its body and its title exist for the language;
	 * isMainTestoCentrale and isDetailDxText apply the same rule.
	 */
	public boolean isMainSxText(String l_lang) {
		return !getMainSxText(l_lang).isEmpty() && !getMainSxTitle(l_lang).isEmpty();
	}
	
	public boolean isMainTestoCentrale(String l_lang) {
		return !getMainTestoCentrale(l_lang).isEmpty() && !getMainTestoTitle(l_lang).isEmpty();
	}
	
	public boolean isDetailDxVetrinaBestseller() {
		return (getFlgDetailDxVetrinaBestseller() == 1);
	}
	
	public boolean isCheckoutGuest() {
		return (getFlgCheckoutGuest() == 1);
	}
	
	public boolean isCoupon() {
		return (getFlgCoupon() == 1);
	}
	
	public boolean isDetailDxText(String l_lang) {
		return !getDetailDxText(l_lang).isEmpty() && !getDetailDxTitle(l_lang).isEmpty();
	}
	
	/**
	 * The header phone is shown only when its flag is on and a number is stored.
	 */
	public boolean isTelefonoAttivita() {
		if (getFlgTopTelefono() == 0 || getTelefonoAttivita().isEmpty()) {
			return false;
		}
		return true;
	}
	
	
	
	/**
	 * Needs both the header flag and a mobile number; the footer variant checks its own flag
	 * against the same number, and the Telegram pair checks chatTelegramUsername instead.
	 */
	public boolean isTopChatWhatsapp(){
		if(getFlgTopChatWhatsapp()==0){
			return false;
		}
		if(getCellulareAttivita().isEmpty()){
			return false;
		}
		return true;
	}

	public boolean isFooterChatWhatsapp(){
		if(getFlgFooterChatWhatsapp()==0){
			return false;
		}
		if(getCellulareAttivita().isEmpty()){
			return false;
		}
		return true;
	}

	public boolean isTopChatTelegram(){
		if(getFlgTopChatTelegram()==0){
			return false;
		}
		if(getChatTelegramUsername().isEmpty()){
			return false;
		}
		return true;
	}

	public boolean isFooterChatTelegram(){
		if(getFlgFooterChatTelegram()==0){
			return false;
		}
		if(getChatTelegramUsername().isEmpty()){
			return false;
		}
		return true;
	}

	public boolean isDetailShareAddThis(){
		if(getFlgDetailShareAddThis()==0){
			return false;
		}
		return true;
	}
	
	
	/**
	 * Also copies the address into mailFrom, so the sender follows the shop e-mail unless
	 * setMailFrom is called afterwards.
	 */
	public void setEmailAttivita(String emailAttivita) {
		this.emailAttivita = emailAttivita;
		setMailFrom(emailAttivita);
	}
	
	
	public String getTopLingueAttivita() {
		return this.topLingueAttivita == null ? "" : topLingueAttivita.trim();
	}

	public void setTopLingueAttivita(String topLingueAttivita) {
		this.topLingueAttivita = topLingueAttivita;
	}

	/**
	 * Splits topLingueAttivita on commas into Lang objects; "it,en" gives two entries, and an
	 * empty string gives an empty list.
	 */
	public Vectumerator<Lang> findLangAttivita(){
		Vectumerator<Lang> vec = new Vectumerator<Lang>();
		String lingue = getTopLingueAttivita();
		StringTokenizer st = new StringTokenizer(lingue,",");
		while(st.hasMoreTokens()){
			Lang lg = new Lang();
			lg.setLang(st.nextToken());
			vec.add(lg);
		}
		return vec;
	}
	
	/**
	 * File names depend on the image timestamp, so a new timestamp gives new names, for example
	 * "7_abc_2.jpg" for id 7, timestamp "abc" and image 2.
	 */
	@Override
	public String getImgFileName(int imgNumber) {
		return getImgFileName(imgNumber,getImgTmst());
	}	

	/**
	 * Image 1 is the logo; the path is relative to the document base.
	 */
	public String getImgLogo(){
		return getPathAttach()+getImgFileName(1);
	}
	
	
	
	/**
	 * Creates the favicon on first request: image 2 is scaled to 32 pixels and written as an .ico
	 * under a folder named after the image timestamp, so a new timestamp produces a new icon.
	 * Errors are only logged, and the relative path is returned whether or not the file could be
	 * created.
	 */
	public String getImgFavicon(){
		String nomeFileIcoFull = getDocBase()+getPathAttach()+getNomeFileIco();
		File f = new File(nomeFileIcoFull);
		if(!f.exists()){
			// scalo l'immagine n. 2 a 32px e la converto in favicon .ico
			try{
				ResParm rp = new ResParm(true);
				String fileOrig = getDocBase()+getPathAttach()+getImgFileName(2);
				// ScaleImage receives the "32/" folder and the size 32; the name of the file it
				// writes is read back from getTheScaledImageName.
				ScaleImage si = new ScaleImage(fileOrig,"32/",0L,32,0,true,false);
				rp = si.scaleIt();
				fileOrig = si.getTheScaledImageName();
				if (rp.getStatus()) {
					BufferedImage bi = ImageIO.read(new File(fileOrig));
					// The timestamped folder may not exist yet, so directories are created before
					// ICOEncoder writes the file.
					mkDirs(nomeFileIcoFull);
					ICOEncoder.write(bi, new File(nomeFileIcoFull));
				}	
			}catch(Exception e){
				logDebug(true, e.getMessage());
			}
		}
		return getPathAttach()+getNomeFileIco();
	}	


	/**
	 * ritorna il nome del file favicon relativo a pathAttach
	 * @return
	 */
	private String getNomeFileIco(){
		return getImgTmst()+"_fi/favicon.ico";
	}


	/**
	 * scaledWidth è usato come sottocartella dell'immagine scalata
	 * @param imgNumber
	 * @param scaledWidth
	 * @return della forma 32/nomeImmagine.jpg con 32 passato per parametro
	 */
	public String getImgFileName(int imgNumber, int scaledWidth) {
		String targetDir = getDocBase()+getPathAttach();
		String newImageName = scaledWidth+"/"+getImgFileName(imgNumber,getImgTmst());
		String srcFileName = targetDir + getImgFileName(imgNumber,getImgTmst());			 
		String targetFileName = targetDir + newImageName;		
		// The source, the target, a temp folder under the document base and the width are passed
		// to scaleImageToFile; the last argument is passed unchanged.
		ResParm rp = ScaleImage.scaleImageToFile(srcFileName, targetFileName,getDocBase()+getPathTmp(),scaledWidth,75); 
		if (rp.getStatus()) {
			return newImageName;
		}
		// If scaling fails, the unscaled name is returned, for example "7_abc_1.jpg" instead of
		// "200/7_abc_1.jpg".
		return getImgFileName(imgNumber,getImgTmst());
	}	

	/**
	 * Name pattern <id>_<timestamp>_<number>.jpg, always with the .jpg extension.
	 */
	public String getImgFileName(int imgNumber, String l_Tmst) {
		return getId_attivita()+"_"+l_Tmst+"_"+imgNumber+".jpg";
	}


	/**
	 * Narrows the long to int for the interface, so numbers beyond the int range wrap.
	 */
	@Override
	public String getImgFileName(long imgNumber) {
		return this.getImgFileName((int)imgNumber);
	}

	/**
	 * The header mail link is shown only when its flag is on and a shop e-mail exists.
	 */
	public boolean isEmailAttivita(){
		if(getFlgTopMail()==0){
			return false;
		}
		if(getEmailAttivita().isEmpty()){
			return false;
		}
		return true;
	}

	public String getMailFrom() {
		return this.mailFrom == null ? "" : mailFrom.trim();
	}

	public void setMailFrom(String mailFrom) {
		this.mailFrom = mailFrom;
	}

	public String getMailTitolarePrivacy() {
		return this.mailTitolarePrivacy == null ? "" : mailTitolarePrivacy.trim();
	}

	public void setMailTitolarePrivacy(String mailTitolarePrivacy) {
		this.mailTitolarePrivacy = mailTitolarePrivacy;
	}

	/**
	 * Returns "" for an unsaved record (id 0) or when no footer template exists for the language.
	 * Otherwise it fills the template at admin/cc/_template/mailFooter-<lang>.html with the legal
	 * and contact data.
	 */
	public String getMailFooterCalcolato(String l_lang){
		if(getId_attivita()==0){
			return "";
		}
		// admin/cc/_template/mailFooter-it.html
		String l_fileName = getDocBase()+"admin/cc/_template/mailFooter-"+l_lang+".html";
		if((new File(l_fileName)).exists()){
			MailMessage mf = new MailMessage(apFull,l_fileName);
			mf.setString("ragioneSociale",getNomeAttivita());
			mf.setString("sedeLegale",getIndirizzoCompletoSede());
			mf.setString("cf",getCodFisc());
			mf.setString("telefono",getTelefonoAttivita());
			mf.setString("email",getEmailAttivita());
			mf.setString("pIva",getPIva());
			mf.setString("sdi",getCodiceIdentificativoFE());
			mf.setString("pec",getPec());

			return mf.getMessage();
		}
		return "";
	}
	
	
	public String getMailTitle() {
		return mailTitle == null ? "" : mailTitle.trim();
	}


	public void setMailTitle(String mailTitle) {
		this.mailTitle = mailTitle;
	}


	public long getFlgCartProcediPagamento() {
		return flgCartProcediPagamento;
	}


	public void setFlgCartProcediPagamento(long flgCartProcediPagamento) {
		this.flgCartProcediPagamento = flgCartProcediPagamento;
	}


	public long getId_vettore() {
		return id_vettore;
	}


	public void setId_vettore(long id_vettore) {
		this.id_vettore = id_vettore;
		setVettore(null);
	}


	/**
	 * The cached carrier is fetched through getSecondaryObject and cleared by setId_vettore
	 * whenever the id changes.
	 */
	public Vettore getVettore() {
		vettore = getSecondaryObject(vettore, Vettore.class, getId_vettore());
		return vettore;
	}

	
	public void setVettore(Vettore vettore) {
		this.vettore = vettore;
	}


	public String getMailCoordinateBancarie() {
		return mailCoordinateBancarie == null ? "" : mailCoordinateBancarie.trim();
	}


	public void setMailCoordinateBancarie(String mailCoordinateBancarie) {
		this.mailCoordinateBancarie = mailCoordinateBancarie;
	}


	/**
	 * Looks up the user by e-mail, then mails the login and password using the language-specific
	 * lost-password template. The shop address always gets a blind copy. Unknown addresses give a
	 * failure with "Email non in archivio", and exceptions turn into a failed ResParm.
	 */
	public ResParm sendLostPasswordMailMessage(String lostEmail, String lang, HttpServletRequest req){
		ResParm rp = new ResParm(true);
		try{
			getMailSubject();
			Users bean = new Users(getApFull());
			UsersCR CR = new UsersCR();
			CR.setEMail(lostEmail);
			bean.findUsersByEmail(lostEmail);
			// A state of 1 after the lookup counts as a match; any other state returns the
			// not-found failure.
			if (bean.getDBState() == 1) {
				MailMessage mf = new MailMessage(getApFull(), getLostPwdMailMessage(lang));
				mf.setQuestionMark(false);

				mf.setString("login",bean.getLogin());
				mf.setString("pwd",bean.getPwd());
				mf.setString("nominativo", bean.getNominativo());
				mf.setString("nome", bean.getNome());
				mf.setString("cognome", bean.getCognome());
				
				sendMailStandardData(mf, lang, req);

	
				MailProperties mp = new MailProperties();
				mp.setProperty("FROM",getMailFrom());
				mp.setProperty("TO",bean.getEMail());
				// With extra BCC addresses the shop address comes first, followed by a comma and
				// the getMailBcc list; otherwise only the shop address is used.
				if(!getMailBcc().isEmpty()){
					mp.put("BCC",getEmailAttivita()+","+ getMailBcc());
				}else{
					mp.setProperty("BCC",getEmailAttivita());
				}
				// The subject starts from the template's own subject and adds the translated
				// request label.
				mp.setProperty("SUBJECT",mf.getMailSubject()+" - "+translate("Richiesta Password ",lang));
				mp.setProperty("ID_USERS",String.valueOf(bean.getId_users()));

				rp = mf.sendMailMessage(mp,true);
				if(rp.getStatus()){
					// On success the translated confirmation is followed directly by the address,
					// with no space added between them.
					rp.setMsg(translate("La tua password e' stata inviata correttamente all'indirizzo",lang)+bean.getEMail());
				}

			} else {
				rp.setStatus(false);
				rp.setMsg(translate("Email non in archivio",lang));
			}
		}catch (Exception e) {
			handleDebug(e);
			rp.setStatus(false);
			rp.setMsg(e.toString()+"\n"+e.getMessage());
		}
		return rp;
	}	
	
	
	
	
	// invio un solo messaggio
	// aggiungo Oggetto con Conferma registrazione account
	public ResParm sendUserDataMailMessageCC(Users l_user, String lang, HttpServletRequest req) {
		ResParm rp = new ResParm(true);
		try {
			if (getDBState() == 1) {
				String userMailMessage = getUserMailMessage(lang);
				
				// aggiungo CC al nome del file prima degli ultimi 5 caratteri (estensione) se necessario
				if(l_user.isUseControCodeAccess() && !l_user.getControlCode().isEmpty()){
					// Example: ".../userMsg_it.html" becomes ".../userMsg_itCC.html"; the last
					// five characters are assumed to be ".html".
					userMailMessage = userMailMessage.substring(0,userMailMessage.length()-5)+"CC"+userMailMessage.substring(userMailMessage.length()-5,userMailMessage.length());
				}
							
				MailMessage mf = new MailMessage(getApFull(), userMailMessage);
				mf.setQuestionMark(false);

				if(!l_user.getControlCode().isEmpty()){
					mf.setString("controlCode", l_user.getControlCode());
				}
				mf.setString("nota", l_user.getNota());
				
				
				mf.setString("login",l_user.getLogin());
				mf.setString("pwd",l_user.getPwd());
				
				// Billing fields come from the user's customer record and not from the Users bean
				// itself.
				Clifor l_cliente  = l_user.getClifor();
				
				mf.setString("nome",l_cliente.getNome());
				mf.setString("cognome",l_cliente.getCognome());
				mf.setString("cellulare",l_cliente.getCellulare());
				
				mf.setString("indirizzo",l_cliente.getIndirizzo());
				mf.setString("numero",l_cliente.getNumeroCivico());
				
				if(l_cliente.getCapZona().isEmpty()){
					mf.setString("cap",l_cliente.getCapComune());
				}else{
					mf.setString("cap",l_cliente.getCapZona());
				}
				
				mf.setString("citta",l_cliente.getDescrizioneComune());
				mf.setString("provincia",l_cliente.getProvinciaComune());
				
				mf.setString("codfisc",l_cliente.getCodFisc());
				mf.setString("codSDI",l_cliente.getCodiceIdentificativoFE());
				mf.setString("pec",l_cliente.getPec());
				mf.setString("piva",l_cliente.getPIva());				
				mf.setString("email",l_cliente.getEMail());
				
				mf.setString("nazione",l_cliente.getNazione().getDescrizione(lang));

				// indirizzo spedizione
				DestinazioneDiversa l_dd = l_cliente.getCurrentDD();
				// Destination id 0 means no separate shipping address, so the customer's own
				// address is repeated in the shipping placeholders.
				if(l_dd.getId_destinazioneDiversa()==0){
					mf.setString("indirizzoSped",l_cliente.getIndirizzo());
					mf.setString("numeroSped",l_cliente.getNumeroCivico());
					
					if(l_cliente.getCapZona().isEmpty()){
						mf.setString("capSped",l_cliente.getCapComune());
					}else{
						mf.setString("capSped",l_cliente.getCapZona());
					}
					
					mf.setString("cittaSped",l_cliente.getDescrizioneComune());
					mf.setString("provinciaSped",l_cliente.getProvinciaComune());
					mf.setString("nazioneSped",l_cliente.getNazione().getDescrizione(lang));
					
				}else{
					// A non-empty "presso" value is placed before the street as " c/o <name><br>".
					if(l_dd.getPressoDD().isEmpty()){
						mf.setString("indirizzoSped",l_dd.getIndirizzoDD());
					}else{
						mf.setString("indirizzoSped"," c/o "+l_dd.getPressoDD() + "<br>"+l_dd.getIndirizzoDD());
					}
					mf.setString("numeroSped",l_dd.getNumeroCivicoDD());
					
					if(l_dd.getCapZonaDD().isEmpty()){
						mf.setString("capSped",l_dd.getCapComuneDD());
					}else{
						mf.setString("capSped",l_dd.getCapZonaDD());
					}
					mf.setString("cittaSped",l_dd.getDescrizioneComuneDD());
					mf.setString("provinciaSped",l_dd.getProvinciaComuneDD());
					
					mf.setString("nazioneSped",l_dd.getNazioneDD().getDescrizione(lang));					
				}
				
				
				sendMailStandardData(mf, lang, req);
				
				// Sets again the same privacy holder value that sendMailStandardData just wrote.
				mf.setString("titolarePrivacy", getMailTitolarePrivacy());
				
				
				MailProperties mp = new MailProperties();
				mp.setProperty("FROM", getMailFrom());
				mp.setProperty("TO", l_cliente.getEMail());
				
				if(!getMailBcc().isEmpty()){
					mp.put("BCC",getEmailAttivita()+","+ getMailBcc());
				}else{
					mp.setProperty("BCC",getEmailAttivita());
				}
				mp.setProperty("SUBJECT",mf.getMailSubject()+" "+translate("Conferma registrazione account utente ",lang));
				mp.setProperty("ID_USERS",String.valueOf(l_user.getId_users()));
				rp = mf.sendMailMessage(mp, true);

			} else {
				rp.setStatus(false);
				rp.setMsg(translate("Email non in archivio",lang));
			}
		} catch (Exception e) {
			handleDebug(e);
			rp.setStatus(false);
			rp.setMsg(e.getMessage());
		}
		return rp;
	}
	
	/**
	 * Shortcut that passes this record as the source of the shop data.
	 */
	private void sendMailStandardData(MailMessage mf, String l_lang, HttpServletRequest req){
		sendMailStandardData(mf,l_lang,this,req);
	}
	
	/**
	 * Fills the placeholders shared by all mails: site address, absolute logo URL, privacy holder,
	 * footer for the language, contact address, signature, timestamp, social icons and header
	 * colours. Static so other classes can pass their own Attivita.
	 */
	public final static void sendMailStandardData(MailMessage mf, String l_lang, Attivita bean, HttpServletRequest req){

		String l_wwwaddress = bean.getWwwAddress();
		mf.setString("wwwaddress", l_wwwaddress);
		mf.setString("logo", l_wwwaddress+bean.getPathAttach()+bean.getImgFileName(1));
		mf.setString("titolarePrivacy", bean.getMailTitolarePrivacy());
		mf.setString("footer", bean.getMailFooter(l_lang));
		mf.setString("mailContatto", bean.getEmailAttivita());
		mf.setString("firma", bean.getNomeAttivita());

		// The client host and address are added only for mails sent during a web request.
		if(req!=null){
			mf.setString("ip", req.getRemoteHost()+" "+req.getRemoteAddr());
		}
		// Uses the JVM default time zone and Date.toString() format.
		mf.setString("timestamp", new java.util.Date(System.currentTimeMillis()).toString());

		
		
		// social
		// inserito solo se non vuoti
		String social = "<td style=\"padding-right:10px; padding-bottom:9px;\"><a href=\"#\" target=\"_blank\" style=\"text-decoration:none; outline:none;\">"
														+"<img src=\""+l_wwwaddress+"mailMessage/img_email/@.png\" width=\"32\" height=\"32\" alt=\"\"></a></td>";
		
		// Each social cell reuses one template: "#" becomes the account link and "@" the icon
		// name. Example: a Facebook account gives a link to it with the icon
		// mailMessage/img_email/facebook.png. Empty accounts leave their placeholder unset.
		if(!bean.getAccountFacebook().isEmpty()){
			String s = social.replace("#", bean.getAccountFacebook());
			s = s.replace("@","facebook");
			System.out.println(s);
			mf.setString("socialFacebook", s);
		}			

		if(!bean.getAccountTwitter().isEmpty()){
			String s = social.replace("#", bean.getAccountTwitter());
			s = s.replace("@","twitter");
			mf.setString("socialTwitter", s);
		}			

		if(!bean.getAccountInstagram().isEmpty()){
			String s = social.replace("#", bean.getAccountInstagram());
			s = s.replace("@","instagram");
			mf.setString("socialInstagram", s);
		}
		
		// colore top
		if(bean.getTopColoreHex().isEmpty()){
			mf.setString("topColor", "#3e7cb4");		
		}else{
			mf.setString("topColor", bean.getTopColoreHex());
		}

		// colore top font
		if(bean.getTopFontColorHex().isEmpty()){
			mf.setString("topFontColor", "#fff");		
		}else{
			mf.setString("topFontColor", bean.getTopFontColorHex());
		}
	}
	
	/**
	 * Template path is getDocBase() plus parameter Cart.P_USERMSG, with "_<lang>" added before the
	 * last dot. Example: "mail/user.html" with "EN" gives "mail/user_en.html"; an empty language
	 * counts as "it", and null leaves the name unchanged.
	 */
	protected String getUserMailMessage(String lang){
		if(lang != null && lang.isEmpty()){
			lang = "it";
		}

		String temp = getDocBase()+getParm(Cart.P_USERMSG).getTesto();

		// A dot at index 0 or no dot at all leaves the path without a language suffix.
		if(lang != null && !lang.isEmpty()){
			int dot  = temp.lastIndexOf(".");
			if(dot>0){
				temp = temp.substring(0,dot)+"_"+lang.toLowerCase()+temp.substring(dot);
			}
		}
		return temp;
	}	
	
		
	/**
	 * Same suffix rule as getUserMailMessage, applied to parameter Cart.P_LOSTPWDMSG.
	 */
	protected String getLostPwdMailMessage(String lang){
		if(lang != null && lang.isEmpty()){
			lang = "it";
		}

		String temp = getDocBase()+getParm(Cart.P_LOSTPWDMSG).getTesto();

		if(lang != null && !lang.isEmpty()){
			int dot  = temp.lastIndexOf(".");
			if(dot>0){
				temp = temp.substring(0,dot)+"_"+lang.toLowerCase()+temp.substring(dot);
			}
		}
		return temp;
	}


	/**
	 * Sends up to two mails for an order: a customer mail when mailUser or isPagamentoVariato is
	 * set, and an admin mail when mailAdmin is set. The shipped variant adds carrier and tracking
	 * data. When the combined result is success, even if both flags are false, the document gets
	 * the send timestamp and is saved.
	 */
	public ResParm sendOrderMailMessageCC(Documento l_documento,Users l_user, 
			String lang, boolean mailAdmin, boolean mailUser, boolean isPagamentoVariato, boolean isSpedito, HttpServletRequest req)
	{
		lang = "it"; //Monoverifica lingua per le mail
		ResParm rp = new ResParm(true);

		if (l_documento.getId_tipoDocumento() == l_documento.getId_docOrdineWWW())
			l_documento.getTmstInvioMailOrdine();
		String urlBase = getWwwAddress()+"_img/_imgArt/";
		MailProperties mp = new MailProperties();
		// An unsaved document (id 0) is refused before any template is loaded.
		if (l_documento.getId_documento() == 0 )
		{
			rp.setStatus(false);
			rp.setMsg(translate("ERRORE! Codice Documento nullo! Contattare l'amministratore del sito",lang));
			handleDebug(rp.getMsg(), 0);
			return rp;
		}

		try
		{
			// Ordine di stampa delle righe
			int ordineInverso = (l_documento.getTipoDocumento().getFlgOrdinamentoRigheStampa() == 1) ? 1 : 0;

			Documento fattura = null;

			// Shipping data come from the first child document when isFatturaONotaDiCredito is
			// true, otherwise from the document itself; fattura stays null when the order is not
			// shipped.
			if (isSpedito)
			{
				if (l_documento.isFatturaONotaDiCredito())
					fattura = l_documento.getDocumentoFiglioUno();
				else
					fattura = l_documento;
			}

			// The base subject is kept unchanged for the admin mail; the customer subject is built
			// in its own variable.
			String subject = getMailSubject();
			String orderLine;
			String orderLine2;
			NumberFormat nf = getNf();
			String notePagamento = "";
			String statoPagamento = "";
			// notaStato is used only by the admin mail.
			String notaStato = " "+translate(l_documento.getStatoOrdineWww(),lang)+" ";
			String linkOrdineDiretto = "";

			orderLine = "";
			orderLine2 = "";

			DoubleOperator totaleCosto = new DoubleOperator();
			DoubleOperator totaleArticolo;

			double totaleQta = 0;

			statoPagamento = translate("Metodo di pagamento scelto ",lang)+": "+l_documento.getTipoPagamento().getDescrizione();
			// From payment state 1 upward the transaction number and date are added to the payment
			// text.
			if (l_documento.getStatoPagato() >= 1)
			{
				statoPagamento+="<br>"+translate("Transazione n. ",lang)+l_documento.getDescTransaction()+" "+translate("del",lang)+" "+getDataFormat().format(l_documento.getDataTransaction());
			}
			//Gestisci il link diretto
			if (l_user.isProfileNoReg())
			{
				linkOrdineDiretto =  "<br>"+translate("Per accedere direttamente all'ordine: ", lang);
				linkOrdineDiretto += "<a href=\""+l_documento.getLinkOrdineWwwNoReg(l_user)+"\">"+translate("Clicca qui", lang)+"</a>";
			}
			// Payment notes are set only while the order is unpaid: the "proceed" text when the
			// document allows paying now, otherwise the "wait" text.
			if (l_documento.getStatoPagato() == 0)
			{
				if (l_documento.getFlgProcediPagamento() == 1)
				{
					notePagamento = l_documento.getTipoPagamento().getMsgMailProcedi(lang);

					// Payment type 5 for a web-profile user links to the order page; in every
					// other case linkOrdineDiretto is added, which stays empty unless the user has
					// no registered profile.
					if (l_documento.getTipoPagamento().getFlgTipoPagamento()==5 && l_user.isProfiloWww())
						notePagamento += "<br><a href=\""+l_documento.getLinkOrdineWww()+"\">"+translate("Clicca qui", lang)+"</a>";
					else
						notePagamento +="<br>"+linkOrdineDiretto;
				}
				else
				{
					notePagamento = l_documento.getTipoPagamento().getMsgMailAspetta(lang);
				}
			}
			else
				notePagamento = "";
			if (l_documento.getFlgStatoOrdineWww() == 2) // Ordine spedito => uso la nota stato specifica
				notaStato =  translate(getParm("MSG_ORDINE_SPEDITO").getTesto(),lang);

			if (mailUser || isPagamentoVariato)
			{
				String mmFile = l_documento.getCheckOutMailMessage(lang);
				// The shipped variant is a sibling template, for example "ordine_it.html" becoming
				// "ordine_it_spedito.html".
				if (isSpedito)
					mmFile = mmFile.replace(".html", "_spedito.html");
				MailMessage mf = new MailMessage(getApFull(), mmFile);

				if (isSpedito)
				{
					// A missing shipping date becomes today; it is saved together with the mail
					// send date only when the send succeeds.
					if (fattura.getDataSpedizione() == null)
						fattura.setDataSpedizione(getToday());
					mf.setString("dataSpedizione", getDataFormat().format(fattura.getDataSpedizione()));
					mf.setString("corriere", fattura.getVettore().getDescrizione());
					mf.setString("nColli", String.valueOf(fattura.getNColli()));

					String temp = "";
					if (!fattura.getNotaSpedizione().isEmpty())
						temp +="<br><br>"+ fattura.getNotaSpedizione();
					mf.setString("notaContrassegno", temp);			

					//Gestisco il tracking
					if (!fattura.getVettore().getLinkTracking().isEmpty() && !fattura.getTrackingSpedizione().isEmpty())
					{
						crypt(String.valueOf(fattura.getId_documento()));
						// Tracking link is the carrier's base link followed directly by the
						// tracking number; it is added only when both are non-empty.
						String link = fattura.getVettore().getLinkTracking()+fattura.getTrackingSpedizione();
						String track = translate("Potra' verificare la spedizione al seguente", lang)+" <a href=\""+link+"\">link</a> ";
						mf.setString("tracking", track);
					}
				}

				mf.setQuestionMark(false);
				// id_ordine and codiceOrdine show the web order number, not the document id.
				mf.setLong("id_ordine",  l_documento.getProgOrdineWww());
				mf.setString("stato", translate(l_documento.getStatoOrdineWww(),lang));
				mf.setString("dataOrdine", getDataFormat().format(l_documento.getDataDocumento()));
				mf.setString("statoPagamento", statoPagamento);
				mf.setString("notaPagamento", notePagamento);

				mf.setLong("id_users",  l_documento.getClifor().getId_clifor());
				mf.setString("nome",  escapeHtml(l_documento.getClifor().getNome()));
				mf.setString("cognome",  escapeHtml(l_documento.getClifor().getCognome()));
				mf.setString("indirizzo",  escapeHtml(l_documento.getClifor().getIndirizzo()));
				mf.setString("numero",  escapeHtml(l_documento.getClifor().getNumeroCivico()));
				// The zone CAP wins over the municipality CAP, as in the other address blocks.
				if (l_documento.getClifor().getCapZona().isEmpty())			
					mf.setString("cap",  l_documento.getClifor().getCapComune()); 
				else
					mf.setString("cap",  l_documento.getClifor().getCapZona());
				mf.setString("citta",  l_documento.getClifor().getDescrizioneComune());
				mf.setString("provincia",  l_documento.getClifor().getProvinciaComune());
				mf.setString("codfisc",  escapeHtml(l_documento.getClifor().getCodFisc()));
				mf.setString("codSDI",  escapeHtml(l_documento.getClifor().getCodiceIdentificativoFE()));
				mf.setString("pec",  escapeHtml(l_documento.getClifor().getPec()));
				mf.setString("piva",  escapeHtml(l_documento.getClifor().getPIva()));
				mf.setString("email",  escapeHtml(l_documento.getClifor().getEMail()));
				mf.setString("nazione",  l_documento.getClifor().getNazione().getDescrizione(lang));

				// An empty shipping street on the document means the customer's own address is
				// used; otherwise the document's shipping fields are used.
				if (l_documento.getIndirizzoSped().trim().equals(""))
				{
					if (l_documento.getPresso().isEmpty())
						mf.setString("indirizzoSped",  escapeHtml(l_documento.getClifor().getIndirizzo()));
					else
						mf.setString("indirizzoSped",  "c/o "+escapeHtml(l_documento.getPresso())+"<br>"+escapeHtml(l_documento.getClifor().getIndirizzo()));
					mf.setString("numeroSped",  l_documento.getClifor().getNumeroCivico()); 
					if (l_documento.getClifor().getCapZona().isEmpty())			
						mf.setString("capSped",  l_documento.getClifor().getCapComune()); 
					else
						mf.setString("capSped",  l_documento.getClifor().getCapZona());
					mf.setString("cittaSped",  l_documento.getClifor().getDescrizioneComune());
					mf.setString("provinciaSped",  l_documento.getClifor().getProvinciaComune());
					mf.setString("nazioneSped",  l_documento.getClifor().getNazione().getDescrizione(lang));
				}
				else
				{
					if (l_documento.getPresso().isEmpty())
						mf.setString("indirizzoSped",  escapeHtml(l_documento.getIndirizzoSped()));
					else
						mf.setString("indirizzoSped",  " c/o "+escapeHtml(l_documento.getPresso())+"<br>"+escapeHtml(l_documento.getIndirizzoSped()));
					mf.setString("numeroSped",  escapeHtml(l_documento.getNumeroCivicoSped()));
					mf.setString("capSped",  escapeHtml(l_documento.getCapSped()));
					mf.setString("cittaSped",  escapeHtml(l_documento.getCittaSped()));
					mf.setString("provinciaSped",  escapeHtml(l_documento.getProvinciaSped()));
					mf.setString("nazioneSped",  l_documento.getNazioneSped().getDescrizione(lang));				
				}

				RigaDocumento row; 
				// Row order follows the document type's print-order flag computed above.
				Vectumerator enu = l_documento.findRigheDocumento(0, 0, ordineInverso);

				while (enu.hasMoreElements())
				{       	
					row = (RigaDocumento) enu.nextElement();
					String imgSrc;
					// Rows without an article (id 0) get no thumbnail.
					if (row.getId_articolo() > 0 )
					{	
						imgSrc = "<img src=\""+urlBase+row.getArticolo().getImgFileName(1)+"\" width=\"50\" height=\"50\" />";
					}
					else
						imgSrc = "";
					orderLine += " <tr class=\"rigaTabella\" >"
							+ " <tr> <td class=\"rigaArticolo\">"
							+imgSrc
							+ row.getDescrizioneRigaCompleta()
							+"</td>"
							+ "<td class=\"rigaArticolo destra\">&euro; "+ nf.format(row.getImponibile())+"</td>"
							+ "<td class=\"rigaArticolo destra\">"+row.getQuantita()+"</td>"
							+ "<td class=\"rigaArticolo destra\">"+ ((row.getSconto() == 0)? "":(nf.format(row.getSconto())+" %"))+"</td>"
							+ "<td class=\"rigaArticolo destra\">&euro; "+ nf.format(row.getTotImponibileRigaConSconto())+"</td>"
							+ "</tr>\n";
					totaleQta += row.getQuantita();
				}		
				mf.setString("orderline",  orderLine);
				// The discount line appears only when the VAT-inclusive discount total is
				// positive, but the amount shown is getTotaleScontiAbbuoni().
				if (l_documento.getTotaleScontiAbbuoniConIva()>0)
				{
					mf.setString("descSconto",  "**** "+translate("SCONTO INCONDIZIONATO",lang)+" *****");
					mf.setString("scontoInc",  " - "+nf.format(l_documento.getTotaleScontiAbbuoni()));
				}

				mf.setString("qta",  nf.format(totaleQta));
				mf.setString("totale",  nf.format(l_documento.getImponibileTotale()));
				mf.setString("totaleOrdine",  nf.format(l_documento.getTotaleDocumento()));
				mf.setString("iva",  nf.format(l_documento.getImportoIvaTotale()));
				// Shipping shows "da preventivare" instead of an amount when the cost still has to
				// be quoted.
				if (l_documento.isSpeseSpedizioneWwwPreventivo())
					mf.setString("speseSped",  " "+translate("da preventivare",lang));
				else
					mf.setString("speseSped",  nf.format(l_documento.getSpeseTrasporto()));
				// The payment note is shown in bold before the customer's note when present; the
				// mail-only note is added on a new line.
				String temp = "";
				if (l_documento.getNotePagamento().isEmpty())
					temp =  escapeHtml(l_documento.getNotaAggiuntiva());
				else
					temp = "<b>"+ l_documento.getNotePagamento()+"</b><br> "+ escapeHtml(l_documento.getNotaAggiuntiva());
				if (!l_documento.getNotaMail().isEmpty())
					temp += "<br>"+ l_documento.getNotaMail();
				mf.setString("nota",  temp);
				mf.setLong("codiceOrdine",  l_documento.getProgOrdineWww());

				mf.setString("telefono",  escapeHtml(l_documento.getClifor().getCellulare()+" "+l_documento.getClifor().getTelefono()));

				mf.setString("linkOrdineDiretto",  linkOrdineDiretto);
				
				sendMailStandardData(mf, lang, req);

				String theSubject = translate(subject,lang);
				String l_email = l_documento.getClifor().getEMail();

				// Both additions can apply. For example, mailUser gives "<subject> - Ordine n. 42
				// - <stato>", and a payment change then appends the booking state, "PAGAMENTO
				// VARIATO " and the payment type.
				if (mailUser)
					theSubject += " - "+translate("Ordine n.",lang)+" "+l_documento.getProgOrdineWww()+" - "+translate(l_documento.getStatoOrdineWww(),lang);
				if (isPagamentoVariato)
				{
					theSubject +=translate("Ordine n.",lang)+" "+l_documento.getProgOrdineWww()+" - "+translate(l_documento.getStatoPrenotazione(),lang)+" - ";
					theSubject +=translate("PAGAMENTO VARIATO ",lang);
					theSubject += l_documento.getTipoPagamento().getDescrizione();
				}

				mp.put("TO",  l_email);

				// The shop address is always blind-copied, followed by the extra BCC list when
				// present.
				if (!getMailBcc().isEmpty())
					mp.put("BCC",   getEmailAttivita() + "," + getMailBcc() );						
				else
					mp.setProperty("BCC",  getEmailAttivita() );	 // invio anche a noi per lo storico
				mp.setProperty("FROM",  getMailFrom() );
				// Only the first child document is attached, and only when it has an id and a
				// non-zero state; its PDF is generated now and its path is passed as FILES.
				if (l_documento.hasDocumentiFiglio())
				{
					// Considero solo il primo documento figlio
					Documento fatturaAll = l_documento.getDocumentoFiglioUno();
					if (fatturaAll.getId_documento()>0 && fatturaAll.getFlgStato() != 0)
					{
						DocumentoCR CRf;
						CRf = new DocumentoCR(getApFull());
						CRf.setId_documentoS(fatturaAll.getId_documento());
						fatturaAll.creaDocumentoPdf(CRf,true);
						mp.put("FILES" , CRf.getFilePdf());
					}
				}

				mp.put("SUBJECT",  theSubject);
				mp.put("MSG",  mf.getMessage());
				System.out.println(mf.getMessage());
				mp.setProperty("ISHTML" ,  "true");
				// Sent through the inherited sendMailMessage, with the filled HTML passed as MSG
				// and ISHTML set to "true".
				rp = sendMailMessage(mp);

				// The shipping mail date is stored only after a successful send of the shipped
				// variant.
				if (rp.getStatus()) {
					if (isSpedito)
					{
						fattura.setDataInvioMailSped(getToday());
						fattura.save();
					}
				}
			}

			// The admin copy uses the "it" template with an "_Adm.html" suffix and adds cost,
			// markup, supplier and admin links for each row.
			if (mailAdmin)
			{

				String mmfAdmMessage = l_documento.getCheckOutMailMessage("it");
				mmfAdmMessage = mmfAdmMessage.replace(".html", "_Adm.html");
				MailMessage mfAdm = new MailMessage(getApFull(), mmfAdmMessage);

				mfAdm.setQuestionMark(false);
				mfAdm.setLong("id_ordine",  l_documento.getProgOrdineWww());
				// The raw document state is used here, not the translated web order state.
				mfAdm.setString("stato", l_documento.getStato());

				mfAdm.setString("dataOrdine", getDataFormat().format(l_documento.getDataDocumento()));
				mfAdm.setString("statoPagamento", statoPagamento);
				mfAdm.setString("notaPagamento", notePagamento);
				mfAdm.setLong("id_users",  l_documento.getClifor().getId_clifor());
				mfAdm.setLong("id_clifor",  l_documento.getClifor().getId_clifor());
				mfAdm.setString("nominativo",  escapeHtml(l_documento.getClifor().getCognome()));
				mfAdm.setString("nome",  escapeHtml(l_documento.getClifor().getNome()));
				mfAdm.setString("cognome",  escapeHtml(l_documento.getClifor().getCognome()));
				mfAdm.setString("indirizzo",  escapeHtml(l_documento.getClifor().getIndirizzo()));
				mfAdm.setString("numero",  escapeHtml(l_documento.getClifor().getNumeroCivico()));
				if (l_documento.getClifor().getCapZona().isEmpty())			
					mfAdm.setString("cap",  l_documento.getClifor().getCapComune()); 
				else
					mfAdm.setString("cap",  l_documento.getClifor().getCapZona());
				mfAdm.setString("citta",  l_documento.getClifor().getDescrizioneComune());
				mfAdm.setString("provincia",  l_documento.getClifor().getProvinciaComune());
				mfAdm.setString("codfisc",  escapeHtml(l_documento.getClifor().getCodFisc()));
				mfAdm.setString("codSDI",  escapeHtml(l_documento.getClifor().getCodiceIdentificativoFE()));
				mfAdm.setString("pec",  escapeHtml(l_documento.getClifor().getPec()));
				mfAdm.setString("piva",  escapeHtml(l_documento.getClifor().getPIva()));
				mfAdm.setString("email",  escapeHtml(l_documento.getClifor().getEMail()));

				if (l_documento.getIndirizzoSped().trim().equals(""))
				{
					if (l_documento.getPresso().isEmpty())
						mfAdm.setString("indirizzoSped",  escapeHtml(l_documento.getClifor().getIndirizzo()));
					else
						mfAdm.setString("indirizzoSped",  "c/o "+escapeHtml(l_documento.getPresso())+"<br>"+escapeHtml(l_documento.getClifor().getIndirizzo()));
					mfAdm.setString("numeroSped",  l_documento.getClifor().getNumeroCivico()); 
					if (l_documento.getClifor().getCapZona().isEmpty())			
						mfAdm.setString("capSped",  l_documento.getClifor().getCapComune()); 
					else
						mfAdm.setString("capSped",  l_documento.getClifor().getCapZona());
					mfAdm.setString("cittaSped",  l_documento.getClifor().getDescrizioneComune());
					mfAdm.setString("provinciaSped",  l_documento.getClifor().getProvinciaComune());
					mfAdm.setString("nazioneSped",  l_documento.getClifor().getNazione().getDescrizione(lang));
				}
				else
				{
					if (l_documento.getPresso().isEmpty())
						mfAdm.setString("indirizzoSped",  escapeHtml(l_documento.getIndirizzoSped()));
					else
						mfAdm.setString("indirizzoSped",  "c/o "+escapeHtml(l_documento.getPresso())+"<br>"+escapeHtml(l_documento.getIndirizzoSped()));
					mfAdm.setString("numeroSped",  escapeHtml(l_documento.getNumeroCivicoSped()));
					mfAdm.setString("capSped",  escapeHtml(l_documento.getCapSped()));
					mfAdm.setString("cittaSped",  escapeHtml(l_documento.getCittaSped()));
					mfAdm.setString("provinciaSped",  escapeHtml(l_documento.getProvinciaSped()));
					mfAdm.setString("nazioneSped",  l_documento.getNazioneSped().getDescrizione(lang));
				}

				RigaDocumento row; 
				orderLine2 = "";
				Vectumerator enu;

				enu = l_documento.findRigheDocumento(0, 0, ordineInverso);
				totaleCosto = new DoubleOperator();
				totaleQta = 0;
				String stileRicarico = "";

				while (enu.hasMoreElements())
				{       	
					row = (RigaDocumento) enu.nextElement();

					//Link diretto al prodotto in Admin					
					StringBuilder sbLinkAdmin = new StringBuilder();
					sbLinkAdmin.append("<br><a target='_blank' href='");
					sbLinkAdmin.append(row.getArticolo().getCCLinkAdmin());
					sbLinkAdmin.append("'>");
					sbLinkAdmin.append(row.getArticolo().getCodice());
					sbLinkAdmin.append("</a>");

					//Fornitore dell'ultimo costo
					String fornitoreUltimoCosto = "<br>"+row.getArticolo().getFornitoreCostoNuovo().getCognomeNome();

					// Admin row columns: code with admin link, description with alternative codes,
					// stock with " EBAY " when the article has flgEbay 1, net cost with the latest
					// supplier, effective markup, price, quantity, discount and line total.
					orderLine2 += " <tr>"
							+"<td>"+row.getCodiceArticolo()+sbLinkAdmin.toString()+"</td>"
							+"<td class=\"rigaArticolo\">"+row.getDescrizioneRigaCompleta()+" "+row.getArticolo().getCodiciAlternativi()+"</td>"
							+"<td>"+getNf0().format(row.getArticolo().getQuantita())+((row.getArticolo().getFlgEbay() ==1)? " EBAY " : "")+"</td>"
							+"<td class=\"rigaArticolo destra\">"+nf.format(row.getArticolo().getCostoNetto())+fornitoreUltimoCosto+"</td>"
							+"<td class=\"rigaArticolo destra\">"+row.getArticolo().getRicaricoEffettivoDaCostoNetto()+"</td>"							
							+"<td class=\"rigaArticolo destra\">"+nf.format(row.getImponibile())+"</td>"
							+"<td class=\"rigaArticolo destra\">"+getNf0().format(row.getQuantita())+"</td>"
							+"<td class=\"rigaArticolo destra\">"+ ((row.getSconto() == 0)? "":(nf.format(row.getSconto())+" %"))+"</td>"
							+"<td class=\"rigaArticolo destra\">"+nf.format(row.getTotImportoRigaConSconto())+"</td>"
							+"</tr>\n";
					totaleArticolo = new DoubleOperator(row.getImponibile());
					totaleArticolo.multiply(row.getQuantita());
					totaleCosto.add(totaleArticolo);

					totaleQta += row.getQuantita();
				}		

				mfAdm.setString("orderline",  orderLine2);
				mfAdm.setString("qta",  nf.format(totaleQta));
				mfAdm.setString("iva",  nf.format(l_documento.getImportoIvaTotale()));
				if (l_documento.isSpeseSpedizioneWwwPreventivo())
					mfAdm.setString("speseSped",  " "+translate("da preventivare",lang));
				else
					mfAdm.setString("speseSped",  nf.format(l_documento.getSpeseTrasporto()));
				mfAdm.setString("totale",  nf.format(l_documento.getImponibileTotale()));
				mfAdm.setString("totaleOrdine",  nf.format(l_documento.getTotaleDocumento()));

				String temp = "";
				if (l_documento.getNotePagamento().isEmpty())
					temp =  "Nota su Ordine: "+ escapeHtml(l_documento.getNotaAggiuntiva());
				else
					temp = "<b>Nota Pagamento: "+ l_documento.getNotePagamento()+"</b><br> Nota su Ordine: "+ escapeHtml(l_documento.getNotaAggiuntiva());
				if (!l_documento.getNotaMail().isEmpty())
					temp += "<br>Nota Mail: "+ l_documento.getNotaMail();
				mfAdm.setString("nota",  temp);
				mfAdm.setString("notaAmm",  "Nota su cliente: "+ l_documento.getClifor().getNota());
				mfAdm.setLong("codiceOrdine", l_documento.getProgOrdineWww());

				mfAdm.setString("telefono",  escapeHtml(l_documento.getClifor().getCellulare()+" "+l_documento.getClifor().getTelefono()));

				mfAdm.setString("orderline",  orderLine2);
				mfAdm.setString("notaStato",  notaStato);
				
				sendMailStandardData(mfAdm, lang, req);

				// Example result: "<subject> - Adm Ordine n. 42 - <stato> - PAGAMENTO VARIATO
				// <tipo pagamento>"; the variation label is added only on a payment change.
				subject+= " - Adm Ordine n. "+l_documento.getProgOrdineWww()+" - "+l_documento.getStatoOrdineWww()+" - ";
				if (isPagamentoVariato)
					subject +="PAGAMENTO VARIATO ";
				subject += l_documento.getTipoPagamento().getDescrizione();

				// A fresh MailProperties, so the customer's TO, FILES and BCC do not carry over;
				// the admin mail goes to the shop address without the PDF.
				mp = new MailProperties();
				mp.put("TO",  getEmailAttivita() );
				if (!getMailBcc().isEmpty())
					mp.put("BCC",   getMailBcc()  );						
				mp.setProperty("FROM",  getMailFrom() );
				mp.put("SUBJECT",  subject);
				mp.put("MSG",  mfAdm.getMessage());

				mp.setProperty("ISHTML" ,  "true");
				// append combines this send's outcome with the customer mail's result.
				rp.append(sendMailMessage(mp));


			}
		}
		catch (Exception e)
		{
			handleDebug(e);
			rp.setStatus(false);
			rp.setMsg(e);
			System.out.println("sendOrderMailMessageCC ERRORE INVIO EMAIL:");
			e.printStackTrace();
		}
		// A failure in either mail is logged and leaves the document untouched; otherwise the send
		// time is stored through superSave.
		if (!rp.getStatus()) 
		{
			handleDebug(rp.getMsg(), 2);
			System.out.println("sendOrderMailMessageCC ERRORE INVIO EMAIL:"+rp.getMsg());
		}
		else
		{
			// Dopo che l'ho spedita metto la data nel documento
			Timestamp tmst = getTimestamp();
			l_documento.setTmstInvioMailOrdine(tmst);
			l_documento.superSave();
		}

		return rp;
	}

	/**
	 * Replaces the five characters that are special in HTML text and attributes, so values can be
	 * placed inside the mail template or a quoted attribute. A null input returns null. Each
	 * character is handled once, so "<b>" becomes "&lt;b&gt;". Escaping an already escaped value
	 * doubles it: "&lt;" becomes "&amp;lt;".
	 */
	private static String escapeHtml(String s)
	{
		if (s == null)
			return s;
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			switch (c)
			{
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}        
    
    /**
     * Sends nothing and always returns a successful ResParm.
     */
    public ResParm sendResoMailMessage(){
        ResParm rp = new ResParm(true);
        return rp;
    }
    /**
     * Mails the newsletter subscription template for the user. When a control code exists, it
     * includes an activation link carrying the encrypted, URL-encoded code.
     */
    public ResParm sendMLMailMessage(Users l_user, String lang, HttpServletRequest req){
        ResParm rp = new ResParm(true);
        try{
            if(lang.equals(""))lang="it";
            MailMessage mf = new MailMessage(getApFull(),getDocBase()+l_user.getMLMailMessage(lang));
            mf.setQuestionMark(false);
            String indirizzoWWW = getWwwAddressParm();
            if(!l_user.getControlCode().isEmpty()){
            // The link text is translated with the user's newsletter language (getLangMl), not
            // with the lang argument.
            String codiceConferma = "<a href=\"http://"
                    +indirizzoWWW
                    +"/Users.abl?mlCzy="
                    +URLEncoder.encode(crypt(l_user.getControlCode()),"UTF-8")
                    +"\">"+this.translate("Clicca qui per attivare", l_user.getLangMl())+" </a>";
            mf.setString("codiceConferma", codiceConferma);
            }
            sendMailStandardData(mf,lang,req);
            MailProperties mp = new MailProperties();
            mp.setProperty("FROM",getMailFrom());
            mp.setProperty("TO", l_user.getEMail());
            // Same BCC rule as the other user mails: the shop address first, then the extra list
            // when present.
            if (!this.getMailBcc().isEmpty()) {
                mp.put("BCC", this.getEmailAttivita() + "," + this.getMailBcc());
            } else {
                mp.setProperty("BCC", this.getEmailAttivita());
            }
            mp.setProperty("SUBJECT",mf.getMailSubject()+" - " + translate("Iscrizione Newslette ",lang));
            rp = mf.sendMailMessage(mp,true);
        }catch(Exception e){
            handleDebug(e);
            rp.setStatus(false);
            rp.setMsg(e.toString()+"\n"+e.getMessage());
        }
        return rp;
    }
    
    public String getWwwAddress() {
        return wwwAddress==null?"":wwwAddress.trim();
    }

    public void setWwwAddress(String wwwAddress) {
        this.wwwAddress = wwwAddress;
    }

    public String getTopFontColorHex() {
        return topFontColorHex==null?"":topFontColorHex;
    }

    public void setTopFontColorHex(String topFontColor) {
        this.topFontColorHex = topFontColor;
    }

    public String getBackgroundColorHex() {
        return backgroundColorHex==null?"":backgroundColorHex.trim();
    }

    public void setBackgroundColorHex(String backgroundColorHex) {
        this.backgroundColorHex = backgroundColorHex;
    }

    public String getBackgroundColorFooterHex() {
        return backgroundColorFooterHex==null?"":backgroundColorFooterHex.trim();
    }

    public void setBackgroundColorFooterHex(String backgroundColorFooterHex) {
        this.backgroundColorFooterHex = backgroundColorFooterHex;
    }

    public String getBackgroundColorNavHoverHex() {
        return backgroundColorNavHoverHex==null?"":backgroundColorNavHoverHex.trim();
    }

    public void setBackgroundColorNavHoverHex(String backgroundColorNavHoverHex) {
        this.backgroundColorNavHoverHex = backgroundColorNavHoverHex;
    }

    public String getBackgroundCustomFeatureBox() {
        return backgroundCustomFeatureBox==null?"":backgroundCustomFeatureBox.trim();
    }

    public void setBackgroundCustomFeatureBox(String backgroundCustomFeatureBox) {
        this.backgroundCustomFeatureBox = backgroundCustomFeatureBox;
    }

    public String getHeadCategorieBorderColorHex() {
        return headCategorieBorderColorHex==null?"":headCategorieBorderColorHex.trim();
    }

    public void setHeadCategorieBorderColorHex(String headCategorieBorderColorHex) {
        this.headCategorieBorderColorHex = headCategorieBorderColorHex;
    }

    public String getMainTextColorHex() {
        return mainTextColorHex==null?"":mainTextColorHex.trim();
    }

    public void setMainTextColorHex(String mainTextColorHex) {
        this.mainTextColorHex = mainTextColorHex;
    }

    public String getLeftMenuTextColorHex() {
        return leftMenuTextColorHex==null?"":leftMenuTextColorHex.trim();
    }

    public void setLeftMenuTextColorHex(String leftMenuTextColorHex) {
        this.leftMenuTextColorHex = leftMenuTextColorHex;
    }

    public String getLeftMenuSubTextColorHex() {
        return leftMenuSubTextColorHex==null?"":leftMenuSubTextColorHex.trim();
    }

    public void setLeftMenuSubTextColorHex(String leftMenuSubTextColorHex) {
        this.leftMenuSubTextColorHex = leftMenuSubTextColorHex;
    }

    public String getSubtitleHex() {
        return subtitleHex==null?"":subtitleHex.trim();
    }

    public void setSubtitleHex(String subtitleHex) {
        this.subtitleHex = subtitleHex;
    }

    public String getBodyBackgroundHex() {
        return bodyBackgroundHex==null?"":bodyBackgroundHex.trim();
    }

    public void setBodyBackgroundHex(String bodyBackgroundHex) {
        this.bodyBackgroundHex = bodyBackgroundHex;
    }

    /**
     * @return the footerTextH5Hex
     */
    public String getFooterTextH5Hex() {
        return footerTextH5Hex==null?"":footerTextH5Hex.trim();
    }

    /**
     * @param footerTextH5Hex the footerTextH5Hex to set
     */
    public void setFooterTextH5Hex(String footerTextH5Hex) {
        this.footerTextH5Hex = footerTextH5Hex;
    }

    /**
     * @return the footerTextliHex
     */
    public String getFooterTextliHex() {
        return footerTextliHex==null?"":footerTextliHex.trim();
    }

    /**
     * @param footerTextliHex the footerTextliHex to set
     */
    public void setFooterTextliHex(String footerTextliHex) {
        this.footerTextliHex = footerTextliHex;
    }
    

    public String getFooterTextliAHex() {
        return footerTextliAHex==null?"":footerTextliAHex.trim();
    }

    public void setFooterTextliAHex(String footerTextliAHex) {
        this.footerTextliAHex = footerTextliAHex;
    }

    public String getPaypalClientId() {
        return paypalClientId==null?"":paypalClientId.trim();
    }

    /**
     * Stored trimmed by the getter and mirrored by saveSyncParm to
     * PAYPAL_CHECKOUT_APPLICATION_CLIENT_ID; the secret below goes to
     * PAYPAL_CHECKOUT_APPLICATION_CLIENT_SECRET.
     */
    public void setPaypalClientId(String paypalApiPwd) {
        this.paypalClientId = paypalApiPwd;
    }

    public String getPaypalClientSecret() {
        return paypalClientSecret==null?"":paypalClientSecret.trim();
    }

    public void setPaypalClientSecret(String paypalApiSignature) {
        this.paypalClientSecret = paypalApiSignature;
    }

    public double getCostoContrassegno() {
        return costoContrassegno;
    }

    public void setCostoContrassegno(double costoContrassegno) {
        this.costoContrassegno = costoContrassegno;
    }
    
    public String getMainSxTitle(String l_lang) {
        if(l_lang.isEmpty())l_lang="it";
        return getDescTxtLang("mainSxTitle",l_lang);
    }
    public String getCartTitle(String l_lang) {
        if(l_lang.isEmpty())l_lang="it";
        return getDescTxtLang("cartTitle",l_lang);
    }
    public String getCartText(String l_lang) {
        if(l_lang.isEmpty())l_lang="it";
        return getDescTxtLang("cartText",l_lang);
    }
    public String getPrivacy(String l_lang) {
        if(l_lang.isEmpty())l_lang="it";
        return getDescTxtLang("privacy",l_lang);
    }
    public String getTermConditions(String l_lang) {
        if(l_lang.isEmpty())l_lang="it";
        return getDescTxtLang("termConditions",l_lang);
    }
    /**
     * True when any social account or the review script is set for the language.
     */
    public boolean isSocial(String l_lang) {
        if(this.isFacebook()||this.isTwitter()||this.isInstagram()||this.isTripAdvisorScript(l_lang)) return true;
        return false;
    }

    public String getReturnConditions(String l_lang) {
        if(l_lang.isEmpty())l_lang="it";
        return getDescTxtLang("returnConditions",l_lang);
    }
    public String getDetailDxTitle(String l_lang) {
        if(l_lang.isEmpty())l_lang="it";
        return getDescTxtLang("detailDxTitle",l_lang);
    }
    public String getDetailXsTitle(String l_lang) {
        if(l_lang.isEmpty())l_lang="it";
        return getDescTxtLang("detailXsTitle",l_lang);
    }
    /**
     * The cart text block needs both text and title for the language.
     */
    public boolean isCartText(String l_lang){return !this.getCartText(l_lang).isEmpty()&&!this.getCartTitle(l_lang).isEmpty();}
    @Override
    public boolean useDescLangTables(){return true;}


    
    public long getFlgNewsletterType() {
        return flgNewsletterType;
    }

    public void setFlgNewsletterType(long flgNewsletterType) {
        this.flgNewsletterType = flgNewsletterType;
    }

    public String getMailchimpSubscribeForm() {
        return mailchimpSubscribeForm==null?"":mailchimpSubscribeForm.trim();
    }

    public void setMailchimpSubscribeForm(String mailchimpSubscribeForm) {
        this.mailchimpSubscribeForm = mailchimpSubscribeForm;
    }

    public String getTagManagerHead() {
        return tagManagerHead==null?"":tagManagerHead.trim();
    }

    public void setTagManagerHead(String tagManagerHead) {
        this.tagManagerHead = tagManagerHead;
    }

    public String getTagManagerBody() {
        return tagManagerBody==null?"":tagManagerBody.trim();
    }

    public void setTagManagerBody(String tagManagerBody) {
        this.tagManagerBody = tagManagerBody;
    }
    
    /**
     * Label for a TIPO_NEWSLETTER_* code; other values give "??".
     */
    public static final String getNewsletterType(long l_flgNewsletterType){
        switch((int)l_flgNewsletterType){
            case 0: return "Nessuna";
            case 1: return "Interna";
            case 2: return "Mailchimp";
            default: return "??";
        }
    }
    public String getNewsletterType(){
        return getNewsletterType(getFlgNewsletterType());
    }

    public long getFlgDetailCompara() {
        return flgDetailCompara;
    }

    public void setFlgDetailCompara(long flgDetailCompara) {
        this.flgDetailCompara = flgDetailCompara;
    }

    public long getFlgDetailWishlist() {
        return flgDetailWishlist;
    }

    public void setFlgDetailWishlist(long flgDetailWishlist) {
        this.flgDetailWishlist = flgDetailWishlist;
    }

    public long getFlgDetailShareAddThis() {
        return flgDetailShareAddThis;
    }

    public void setFlgDetailShareAddThis(long flgDetailShareAddThis) {
        this.flgDetailShareAddThis = flgDetailShareAddThis;
    }
    
    public boolean isDetailWishlist(){
        return getFlgDetailWishlist()!=0;
    }
    /**
     * Languages count as active only with the switcher flag on and a non-empty language list.
     */
    public boolean isLingueAttive(){
        if (getFlgTopLingue() == 0 || getTopLingueAttivita().isEmpty()) {
            return false;
        }
        return true;
    }
    // reviews are disabled whatever the flag says
    public boolean isDetailReviews(){
        return getFlgDetailReviews()==0?false:false;
    }

    public boolean isMainBanner() {
        return this.getFlgMainBanner() != 0;
    }

    /**
     * Needs flag value 1 and a positive count; other flag values disable it.
     */
    public boolean isMainUltimi() {        
        return this.getFlgMainUltimi() == 1&&getMainUltimiNum()>0;
    }

    
    public boolean isMainUltimaNews() {
        return this.getFlgMainUltimaNews()!=0;
    }

    public boolean isMainVetrina() {
        return this.getFlgMainVetrina() != 0;
    }

    public boolean isMainVetrinaCategorie() {
        return this.getFlgMainVetrinaCategorie() != 0;
    }
    public boolean isMainMiniBanner() {
        return this.getFlgMainMiniBanner() != 0;
    }
    public boolean isDetailRelatedProducts(){
                return this.getFlgDetailRelatedProducts() != 0;
    }
    public boolean isDetailCompara(){
        return this.getFlgDetailCompara() != 0;
    }
    
    public boolean isDetailDxVetrinaOfferte() {
        return this.getFlgDetailDxVetrinaOfferte()== 1;
    }

    public long getFlgMainMiniBanner() {
        return flgMainMiniBanner;
    }

    public void setFlgMainMiniBanner(long flgMainMiniBanner) {
        this.flgMainMiniBanner = flgMainMiniBanner;
    }

    /**
     * HTML version of the shop address, with a line break after the street and after the city; the
     * zone CAP wins as elsewhere.
     */
    public String getIndirizzoCompletoAttivitaHtml(){
        StringBuilder sb = new StringBuilder();
        sb.append(this.getIndirizzoAttivita())
        .append(" ")
        .append(this.getNumeroCivicoAttivita())
        .append("</br>");
        if(this.getCapZonaAttivita().isEmpty())
            sb.append(this.getCapComuneAttivita());
        else
            sb.append(this.getCapZonaAttivita());
        sb
        .append(" ")
        .append(this.getDescrizioneComuneAttivita())
        .append(" (")
        .append(this.getDescrizioneProvinciaAttivita())
        .append(")</br>");
        return sb.toString();
    }

    public String getMainSubtitleBottomBorderHex() {
        return mainSubtitleBottomBorderHex==null?"":mainSubtitleBottomBorderHex.trim();
    }

    public void setMainSubtitleBottomBorderHex(String mainSubtitleBottomBorderHex) {
        this.mainSubtitleBottomBorderHex = mainSubtitleBottomBorderHex;
    }

    /**
     * True only when no social link or review script exists and the newsletter type is 0.
     */
    public boolean isNOSocialNOnewsletter(String l_lang){
        if(!this.isSocial(l_lang)&&this.getFlgNewsletterType()==0)
            return true;
        return false;
    }
    public String getIndirizzoSede() {
        return indirizzoSede==null?"":indirizzoSede.trim();
    }

    public void setIndirizzoSede(String indirizzoSede) {
        this.indirizzoSede = indirizzoSede;
    }

    public String getNumeroCivicoSede() {
        return numeroCivicoSede==null?"":numeroCivicoSede.trim();
    }

    public void setNumeroCivicoSede(String numeroCivicoSede) {
        this.numeroCivicoSede = numeroCivicoSede;
    }

    public long getId_comuneSede() {
        return id_comuneSede;
    }

    public void setId_comuneSede(long id_comuneSede) {
        this.id_comuneSede = id_comuneSede;
        this.setComuneSede(null);
    }

    public String getDescrizioneComuneSede() {
        return descrizioneComuneSede==null?"":descrizioneComuneSede.trim();
    }

    public void setDescrizioneComuneSede(String descrizioneComuneSede) {
        this.descrizioneComuneSede = descrizioneComuneSede;
    }

    public String getDescrizioneProvinciaSede() {
        return descrizioneProvinciaSede==null?"":descrizioneProvinciaSede.trim();
    }

    public void setDescrizioneProvinciaSede(String descrizioneProvinciaSede) {
        this.descrizioneProvinciaSede = descrizioneProvinciaSede;
    }

    public String getCapComuneSede() {
        return capComuneSede==null?"":capComuneSede.trim();
    }

    public void setCapComuneSede(String capComuneSede) {
        this.capComuneSede = capComuneSede;
    }

    
    /**
     * The cached Comune is refreshed through getSecondaryObject and cleared by setId_comuneSede.
     */
    public Comune getComuneSede() {
        this.comuneSede = this.getSecondaryObject(comuneSede, Comune.class, getId_comuneSede());
        return comuneSede;
    }

    public void setComuneSede(Comune comuneSede) {
        this.comuneSede = comuneSede;
    }

    public String getCapZonaSede() {
        return capZonaSede==null?"":capZonaSede.trim();
    }

    public void setCapZonaSede(String capZonaSede) {
        this.capZonaSede = capZonaSede;
    }

    public String getTelefonoSede() {
        return telefonoSede==null?"":telefonoSede.trim();
    }

    public void setTelefonoSede(String telefonoSede) {
        this.telefonoSede = telefonoSede;
    }

    public String getCodFisc() {
        return codFisc==null?"":codFisc.trim();
    }

    public void setCodFisc(String codFisc) {
        this.codFisc = codFisc;
    }

    public String getPIva() {
        return pIva==null?"":pIva.trim();
    }

    public void setPIva(String pIva) {
        this.pIva = pIva;
    }

    public String getPec() {
        return pec==null?"":pec.trim();
    }

    public void setPec(String pec) {
        this.pec = pec;
    }

    /**
     * Returned trimmed and upper-cased, so mails and documents always show the code in capitals.
     */
    public String getCodiceIdentificativoFE() {
        return codiceIdentificativoFE==null?"":codiceIdentificativoFE.trim().toUpperCase();
    }

    public void setCodiceIdentificativoFE(String codiceIdentificativoFE) {
        this.codiceIdentificativoFE = codiceIdentificativoFE;
    }

    /**
     * @return the contatto
     */
    public String getContatto() {
        return contatto==null?"":contatto.trim();
    }

    /**
     * @param contatto the contatto to set
     */
    public void setContatto(String contatto) {
        this.contatto = contatto;
    }
    /**
     * Tag manager counts as active only when both the head and body snippets are set.
     */
    public boolean isTagManagerAttivo(){
        if(!getTagManagerBody().isEmpty() && !getTagManagerHead().isEmpty())
            return true;
        else
            return false;
    
    }

    public long getQtaDisponibilitaBassa() {
        return qtaDisponibilitaBassa;
    }

    public void setQtaDisponibilitaBassa(long qtaDisponibilitaBassa) {
        this.qtaDisponibilitaBassa = qtaDisponibilitaBassa;
    }        

    public long getFlgAcquistaSoloDisponibile() {
        return flgAcquistaSoloDisponibile;
    }

	
	public void setFlgAcquistaSoloDisponibile(long flgAcquistaSoloDisponibile) {
		this.flgAcquistaSoloDisponibile = flgAcquistaSoloDisponibile;
	}
	/**
	 * New records start with a low-stock threshold of 5 and empty parameter mirrors; fillFields
	 * replaces the mirrors when a row is loaded.
	 */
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
	 * Splits the comma list of feed file names into StringAdapter rows, for example "a.xml,b.xml"
	 * into two rows.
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
	
	public String getDirittoDiRecesso(String l_lang) {
		if (l_lang.isEmpty())
			l_lang = "it";
		return getDescTxtLang("dirittoDiRecesso", l_lang);
	}
	/**
	 * A threshold of 0 counts as free shipping, a positive one as free above that amount; a
	 * negative value makes both checks false.
	 */
	public boolean isSpedizioneGratis() {
		return getDeliveryFreeAbove()==0;
	}
	public boolean isSpedizioneGratisOltre() {
		return getDeliveryFreeAbove()>0;
	}
	/**
	 * Same suffix rule as getUserMailMessage: "mailMessage/notificheWishlist.html" with "en"
	 * becomes ".../notificheWishlist_en.html".
	 */
	protected String getNotificheMailMessage(String lang) {
		if (lang!=null && lang.isEmpty()) {
			lang = "it";
		}
		
		String temp = (getDocBase() + NOTIFICHE_MSG);
		if (lang!=null && !lang.isEmpty()) {
			int dot = temp.lastIndexOf(".");
			if (dot>0) {
				temp = temp.substring(0, dot)+"_"+lang.toLowerCase()+temp.substring(dot);
			}
		}
		return temp;
	}
	/**
	 * Cron entry point: starts the notice thread on the cached default instance and wraps its
	 * start message in header and footer lines. The thread runs on its own, so the reported
	 * duration covers only the start, in whole minutes; for example, 119999 ms gives "1".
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
	 * Refuses to start while a run is active; otherwise creating the inner thread starts it and
	 * sets threadWL, and the method returns at once.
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
	 * Reads the static flag, so the answer covers all instances.
	 */
	public static boolean isThreadAttivo() {
		return threadWL;
	}

	public long getMainUltimiNum() {
		return mainUltimiNum;
	}
	/**
	 * Fetch size is four times the shown count; for example, 6 gives 24.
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
	/**
	 * reCAPTCHA counts as enabled whenever a site key is stored.
	 */
	public boolean isRecaptcha() {
		return !getRecaptchaV2Key().isEmpty();
	}
	public void setRecaptchaV2Key(String recaptchaV2Key) {
		this.recaptchaV2Key = recaptchaV2Key;
	}
	/**
	 * Needs a non-zero merchant code plus both FTP credentials.
	 */
	public boolean isGoogleMerchant() {
		if(getFlgGoogleMerchant()>0 && !getGoogleFtpPassword().isEmpty() && !getGoogleFtpUser().isEmpty())
			return true;
		return false;
	}	
	/**
	 * Both Trovaprezzi checks need the script; they differ only in the code they accept.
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
	 * Review scripts also need the merchant setup to be active, plus their own flag set to 1 and a
	 * non-empty script; the badge check below has the same shape.
	 */
	public boolean isGoogleMerchantRecensioni() {
		if(isGoogleMerchant() && getFlgGoogleMerchantRecensioni()==1 && !getGoogleMerchantRecensioniScript().isEmpty())
			return true;
		return false;
	}
	public boolean isGoogleMerchantRecensioniBadge() {
		if(isGoogleMerchant() && getFlgGoogleMerchantRecensioniBadge()==1 && !getGoogleMerchantRecensioniScriptBadge().isEmpty())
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
		this.id_listinoEbay = id_listinoEbay;
		setListinoEbay(null);
	}


	/**
	 * The cached price list is refreshed through getSecondaryObject and cleared by
	 * setId_listinoEbay.
	 */
	public Listino getListinoEbay() {
		listinoEbay = getSecondaryObject(listinoEbay, Listino.class, getId_listinoEbay());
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
	/**
	 * After DBAdapter fills the columns, the parameter mirrors are loaded from application
	 * parameters, so the edit form shows the values that save() compares and writes back.
	 */
	@Override
	protected void fillFields(ResultSet rst) {
		super.fillFields(rst);
		
		setPHEAD_DOC1(getParm("HEAD_DOC1").getTesto());
		setPHEAD_DOC2(getParm("HEAD_DOC2").getTesto());
		setPBCC(getParm("BCC").getTesto());
		setPCC(getParm("CC").getTesto());
		setPFROM(getParm("FROM").getTesto());
		setPSUBJECT(getParm("SUBJECT").getTesto());
		setPDOC_BCC(getParm("DOC_BCC").getTesto());

		// The rounding values are read as doubles and the two VAT flags as longs, matching the
		// comparisons in save().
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
	 * The listing is possible only when all three policy ids are set and the catalogue sync is
	 * enabled.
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
	 * A missing token counts as expired, and so does a token that expires within the next 10
	 * seconds. Example: with the expiry 5 seconds away, now + 10000 ms is past it, so the token
	 * counts as expired.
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
	 * Saves only the row through DBAdapter, skipping the parameter syncing done by save(); used
	 * for the order send timestamp and the eBay policy ids.
	 */
	public ResParm superSave() {
		return super.save();
	}

	
	/**
	 * Only for a saved record: reads the fulfillment policy through the API wrapper, stores the id
	 * and saves it with superSave. An API error returns the API message as a failure, and an
	 * unsaved record returns success without calling the API. The payment and return variants
	 * below work the same way.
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
	 * Creates the inventory location for the current key through the API; nothing is saved on this
	 * record.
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
		if(!getDetailXsText(l_lang).isEmpty() && !getDetailXsTitle(l_lang).isEmpty()) {
			return true;
		}else {
			return false;
		}
	}
	
	public String getDescSpeseSpedizioni(String l_lang){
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
		return icecatUsername==null?"":icecatUsername.trim();
	}

	public void setIcecatUsername(String icecatUsername) {
		this.icecatUsername = icecatUsername;
	}

	public String getIcecatPassword() {
		return icecatPassword==null?"":icecatPassword;
	}

	public void setIcecatPassword(String icecatPassowrd) {
		this.icecatPassword = icecatPassowrd;
	}
	
	/**
	 * Icecat counts as enabled only with flag value 1 and a username.
	 */
	public boolean isIcecat() {
		return (getFlgIcecat()==1l)?!getIcecatUsername().isEmpty():false;
	}
	
	/**
	 * "it" maps to the site root; any other language maps to a page like "index-en.html" under it.
	 * A null language throws.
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
	
	/**
	 * Reads the standard sales VAT code from parameter CODICE_IVA_STD_VEND, loads that rate and
	 * applies conIva to the delivery cost.
	 */
	public double getDeliveryCostConIva() {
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
		// Fills the placeholders in the stored script: ORDER_ID with the web order number,
		// CUSTOMER_EMAIL, COUNTRY_CODE with the nation code, and YYYY-MM-DD with String.valueOf of
		// the document date.
		temp=temp.replace("ORDER_ID",String.valueOf(doc.getProgOrdineWww()));
		temp=temp.replace("CUSTOMER_EMAIL",doc.getClifor().getEMail());
		temp=temp.replace("COUNTRY_CODE",doc.getClifor().getNazione().getCodice());
		temp=temp.replace("YYYY-MM-DD",String.valueOf(doc.getDataDocumento()));

		StringBuilder sb=new StringBuilder("\"products\":[");
		boolean firstRow=true;
		Vectumerator<RigaDocumento> vec=doc.findRigheDocumento(0, 0, 0);
		while(vec.hasMoreElements()) {
			RigaDocumento row=vec.nextElement();
			// A comma is written only before an EAN entry that follows an earlier one. Example:
			// EANs "111", empty, "222" give [{"gtin":"111"},{"gtin":"222"}].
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
		// With no EAN in any row, PRODUCTS is removed instead of being replaced by an empty list.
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
	
	
	/**
	 * Returns the rating, the number of ratings and the reviews. A new request goes out when
	 * userReview is true, no read date is stored, or the stored date is not today. Otherwise the
	 * values saved today are returned without reviews. A successful read saves date, rating and
	 * total so later calls the same day skip the request.
	 */
	public GoogleReviews getReview(boolean userReview) {
		boolean debug=false;
		GoogleReviews res=new GoogleReviews();
		// Missing credentials mark the result as failed with a message.
		if(getGoogleApiKey().isEmpty() || getGoogleSiteId().isEmpty()) {
			res.setStatus(false);
			res.setMsg("APikey o Site id non impostati");
		}
		Date dataRating=getParm(GoogleReview.P_GOOGLE_REVIEW_DATE).getDataParm();
		if(userReview || dataRating==null || getDateDiff(dataRating, getToday())!=0) {
		/************************************************************************************************/
		/* Trova il rating 																				*/
		String HTTP_REVIEW = getParm("GOOGLE_PLACES_URL").getTesto()+"?cid=CID&language=it&key=API_KEY";
		// The URL comes from parameter GOOGLE_PLACES_URL, with the CID and API_KEY placeholders
		// replaced by the site id and key; language is fixed to "it".
		String httpReviev=HTTP_REVIEW.replace("CID", getGoogleSiteId()).replace("API_KEY", getGoogleApiKey());
			
		try {
			if(debug)System.out.println("Google Review -->  getReview: ");
			CloseableHttpClient client = HttpClients.createDefault();
			try {
			HttpGet request = new HttpGet(httpReviev);
			request.setHeader("Accept", "application/json");
			request.setHeader("Content-Type", "application/json");
			request.setHeader("Content-Language", "it-IT");
			HttpResponse resp=client.execute(request);
			
			String content=EntityUtils.toString(resp.getEntity());
			int statusCode=resp.getStatusLine().getStatusCode();
			if(debug)System.out.println("Status Code: "+statusCode);

			JSONObject jo=new JSONObject();
			// Status below 400 is parsed as result.rating, result.user_ratings_total and
			// result.reviews; each review object becomes a GoogleReview.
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
			if(statusCode<400 && !getGoogleApiKey().isEmpty() && !getGoogleSiteId().isEmpty()) {
				Parm parm=getParm(GoogleReview.P_GOOGLE_REVIEW_DATE);
				parm.setDataParm(getToday());
				parm.save();
				parm=getParm(GoogleReview.P_GOOGLE_REVIEW_RATING);
				parm.setNumero(res.getRating());
				parm.save();
				parm=getParm(GoogleReview.P_GOOGLE_REVIEW_USER_RATING_TOTALS);
				parm.setNumero(res.getUserRatingsTotal());
				parm.save();
				getApFull().resetCurrentApParms();
			}
			} finally {
				// The HTTP client is closed in every case, including parse errors, which the outer
				// catch reports as a failed result.
				client.close();
			}
		} catch (Exception e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			res.setStatus(false);
			res.setMsg(e.getMessage());
		}
		}else {
			/* Rating gia' letto oggi: usa i valori salvati */
			res.setRating(getParm(GoogleReview.P_GOOGLE_REVIEW_RATING).getNumeroDouble());
			// Same-day path: values come from the saved parameters, and the review list stays
			// empty.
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
		setListinoAmz(null);
	}
	public Listino getListinoAmz() {
		listinoAmz=getSecondaryObject(listinoAmz, Listino.class, getId_listinoAmz());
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
	/**
	 * Any flag above zero counts as enabled here; the order and purchase checks also need the
	 * script.
	 */
	public boolean isTrovaprezzi() {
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
		// The cart amount is the document total written with String.valueOf, so it uses a dot as
		// the decimal mark.
		temp=temp.replace("TOTALECARRELLO",String.valueOf(doc.getTotaleDocumento()));
		StringBuilder items=new StringBuilder();
		// Each row fills a fresh copy of the item template, with SKU set to the article code and
		// NOMEPRODOTTO to its name, indented by four spaces.
		String item=getTrovaprezziTrustedProgramScriptItem();
		Vectumerator<RigaDocumento> vec=doc.findRigheDocumento(0, 0, 0);
		while(vec.hasMoreElements()) {
			RigaDocumento row=vec.nextElement();
			item=item.replace("SKU", row.getArticolo().getCodice());
			item=item.replace("NOMEPRODOTTO", row.getArticolo().getNome());
			items.append("    ");
			items.append(item);
			// Resetting to the template is what lets the next row replace SKU and NOMEPRODOTTO
			// again. Example: codes "A1" and "B2" give two items, each indented, with no separator
			// added between them.
			item=getTrovaprezziTrustedProgramScriptItem();
		}
		// ITEMS in the main script receives the joined items; an order without rows leaves it
		// empty.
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
