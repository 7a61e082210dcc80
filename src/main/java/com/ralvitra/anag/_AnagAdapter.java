/*
 * Base adapter for DBAdapter-backed classes: it turns named configuration parameters, fetched
 * through the inherited getParm, into typed values such as VAT codes, document ids, message
 * templates, SMS settings and page rectangles. It also caches a set of Iva records in static
 * fields, so a record is loaded once and then shared by every instance and thread. For PDF output
 * it keeps a Document, a PdfWriter and a 40-column body table as instance state, built either with
 * PdfPTable or with the older Table API. The report header builders add a logo, title and date row
 * at the top of that state, and one of them writes straight into the document, so the caller must
 * set the document first. The long list of P_ constants are parameter keys passed to getParm.
 */
package com.ralvitra.anag;

import com.ralvitra.cart.Cart;
import com.ralvitra.common.SimboliLavaggio;
import com.ralvitra.common.TtFont;
import com.ralvitra.contab.TipoDocumento;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.util.PdfFontFactory;
import com.ralvitra.util.StringTokenizer;
import com.lowagie.text.Cell;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.Table;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.io.File;
import java.util.Calendar;

public class _AnagAdapter extends DBAdapter {

	/**
	 * Public, static and not final, so any code can reassign it at runtime, and the change is seen
	 * by every instance.
	 */
	public static String KEY_ENCODE_DIZ ="changeme";

	/**
	 * Three distinct long codes, 0, 1 and 2, so a stored value matches at most one of them.
	 */
	public static final long SF_BOZZA = 0;
	public static final long SF_EMESSA = 1;
	
	public static final long SF_REG_IVA = 2;
	
	/**
	 * Each P_ string is the exact key handed to getParm, so renaming a constant is harmless but
	 * editing its string value changes which parameter is read.
	 */
	public static final String P_CC_LIMITA_AMM = "CC_LIMITA_AMM";
	public static final String P_CC_CHECK_AVAIL = "CC_CHECK_AVAIL";
	public static final String P_CC_QTA_LOW = "CC_QTA_LOW";
	public static final String P_CC_SOSPENDI_DOPO_N_VOLTE = "CC_SOSPENDI_DOPO_N_VOLTE";
	public static final String P_CC_ARROTONDA_PREZZO_A_EURO_SOPRA = "CC_ARROTONDA_PREZZO_A_EURO_SOPRA";
	public static final String P_CC_ARROTONDA_DECIMALE_PER_PREZZI_BASSI = "CC_ARROTONDA_DECIMALE_PER_PREZZI_BASSI";
	public static final String P_CC_RICARICO_MINIMO_OFFERTE = "CC_RICARICO_MINIMO_OFFERTE";
	public static final String P_CC_LINK_WEB_CON_MARCA = "CC_LINK_WEB_CON_MARCA";
	public static final String P_CC_N_ORDINI_WWW_AL_GIORNO = "CC_N_ORDINI_WWW_AL_GIORNO";

	public static final String P_GOOGLE_USE_SFTP = "GOOGLE_USE_SFTP";
	public static final String P_GOOGLE_FTP_USER = "GOOGLE_FTP_USER";
	public static final String P_GOOGLE_FTP_PASSWORD = "GOOGLE_FTP_PASSWORD";
	/**
	 * The C_ constants hold fixed values used directly and are never looked up through getParm.
	 */
	public static final String C_GOOGLE_FTP_SERVER = "uploads.google.com";
	public static final String C_GOOGLE_SFTP_SERVER = "partnerupload.google.com";
	public static final long C_GOOGLE_SFTP_PORT = 19321;


	public static final String P_SEISOFT_CONTO_RM_IVA_ESENTE = "SEISOFT_CONTO_RM_IVA_ESENTE";
	public static final String P_SEISOFT_CONTO_NOL_AZ = "SEISOFT_CONTO_NOL_AZ";
	public static final String P_SEISOFT_CONTO_RM_IVA_VEND = "SEISOFT_CONTO_RM_IVA_VEND";
	public static final String P_SEISOFT_CONTO_NOL_PRIV = "SEISOFT_CONTO_NOL_PRIV";
	public static final String P_SEISOFT_CONTO_SPESE = "SEISOFT_CONTO_SPESE";
	public static final String P_SEISOFT_CONTO_VEND_AZ = "SEISOFT_CONTO_VEND_AZ";
	public static final String P_SEISOFT_CONTO_VEND_PRIV = "SEISOFT_CONTO_VEND_PRIV";
	public static final String P_SEISOFT_CONTO_VEND_PRIV_USATO = "SEISOFT_CONTO_VEND_PRIV_USATO";
	public static final String P_SEISOFT_CONTO_VEND_AZ_USATO = "SEISOFT_CONTO_VEND_AZ_USATO";
	
	
	public static final String P_ORDINI_WEB_ORE_ANNULLAMENTO = "ORDINI_WEB_ORE_ANNULLAMENTO";
	
	
	public static final String P_QTA_MINIMA_VISIBILE = "QTA_MINIMA_VISIBILE";
	public static final String P_WEB_SEND_ORDER_MAIL_CODE = "WEB_SEND_ORDER_MAIL_CODE";
	public static final String P_VARIANTI = "VARIANTI";
	public static final String P_MSG_AVVISO_RIP_SMS = "MSG_AVVISO_RIP_SMS";
	public static final String P_MAIL_INVIO_DOC = "MAIL_INVIO_DOC";
	public static final String P_ART_SIMBOLI_LAVAGGIO_DEFAULT = "ART_SIMBOLI_LAVAGGIO_DEFAULT";
	public static final String P_PATH_IMG_TIPO = "PATH_IMG_TIPO";
	public static final String P_PATH_IMG_TAB_TAG = "PATH_IMG_TAB_TAG";
	public static final String P_SERIALI_UNIVOCI = "SERIALI_UNIVOCI";
	public static final String P_USE_SEARCH_LAST_2_OCCURRENCE = "USE_SEARCH_LAST_2_OCCURRENCE";
	public static final String P_CASSA_STAMPA_DISPLAY1 = "CASSA_STAMPA_DISPLAY1";
	public static final String P_CASSA_STAMPA_PROMO = "CASSA_STAMPA_PROMO";
	public static final String P_CASSA_STAMPA_DISPLAY = "CASSA_STAMPA_DISPLAY";
	public static final String P_AZIENDA_CODICE_SIA = "AZIENDA_CODICE_SIA";
	public static final String P_AZIENDA_PIVA = "AZIENDA_PIVA";
	public static final String P_PATH_FILE_RIBA = "PATH_FILE_RIBA";
	public static final String P_CODICE_TIPO_TESSUTO_STD = "CODICE_TIPO_TESSUTO_STD";
	public static final String P_ANAG_DESC_COMPLETA_CON_TIPO = "ANAG_DESC_COMPLETA_CON_TIPO";
	public static final String P_ARTICOLO_CLIENTE = "ARTICOLO_CLIENTE";
	public static final String P_B2B = "B2B";
	
	/**
	 * Twenty equal relative widths of 5 each, totalling 100, so every column gets a twentieth of
	 * the table width.
	 */
	protected static final float colWidthsRighe20[] =
	{
	    5,5,5,5,5
	   ,5,5,5,5,5
	   ,5,5,5,5,5
	   ,5,5,5,5,5};
	
	/**
	 * Forty relative widths of 2.5 each, totalling 100, to match the 40-column tables built below.
	 * Both PdfPTable.setWidths and Table.setWidths reject an array whose length differs from the
	 * column count, so this array and the 40 passed to the constructors must change together.
	 */
	protected static final float colWidthsRighe40[] =
	{
	    2.5f,2.5f,2.5f,2.5f,2.5f
	   ,2.5f,2.5f,2.5f,2.5f,2.5f
	   ,2.5f,2.5f,2.5f,2.5f,2.5f
	   ,2.5f,2.5f,2.5f,2.5f,2.5f
	   ,2.5f,2.5f,2.5f,2.5f,2.5f
	   ,2.5f,2.5f,2.5f,2.5f,2.5f
	   ,2.5f,2.5f,2.5f,2.5f,2.5f
	   ,2.5f,2.5f,2.5f,2.5f,2.5f};
	
	/**
	 * These aliases hold the same Font objects as PdfFontFactory, not copies, so calling a setter
	 * on one of them also changes the font seen through the factory.
	 */
	public final static Font PDF_fGrandissimo = PdfFontFactory.PDF_fGrandissimo;
	public final static Font PDF_fGrandissimoB = PdfFontFactory.PDF_fGrandissimoB; 
	public final static Font PDF_fGrandissimoBianco = PdfFontFactory.PDF_fGrandissimoBianco;
	public final static Font PDF_fGrandissimoBlu = PdfFontFactory.PDF_fGrandissimoBlu;
	public final static Font PDF_fGrandissimoRouge = PdfFontFactory.PDF_fGrandissimoRouge;	
	public final static Font PDF_fGrande = PdfFontFactory.PDF_fGrande;
	public final static Font PDF_fGrandeB = PdfFontFactory.PDF_fGrandeB;
	public final static Font PDF_fGrandeBianco = PdfFontFactory.PDF_fGrandeBianco;
	public final static Font PDF_fGrandeBlu = PdfFontFactory.PDF_fGrandeBlu;
	public final static Font PDF_fGrandeRouge = PdfFontFactory.PDF_fGrandeRouge;	
	public final static Font PDF_fIntestazione = PdfFontFactory.PDF_fIntestazione;
	public final static Font PDF_fMedio = PdfFontFactory.PDF_fMedio;
	public final static Font PDF_fMedioB = PdfFontFactory.PDF_fMedioB;
	public final static Font PDF_fMedioBianco = PdfFontFactory.PDF_fMedioBianco;
	public final static Font PDF_fMedioBlu = PdfFontFactory.PDF_fMedioBlu;
	public final static Font PDF_fMedioRosso = PdfFontFactory.PDF_fMedioRosso;	
	public final static Font PDF_fMedioRouge = PdfFontFactory.PDF_fMedioRouge;	
	public final static Font PDF_fPiccolissimo = PdfFontFactory.PDF_fPiccolissimo;
	public final static Font PDF_fPiccolissimo6 = PdfFontFactory.PDF_fPiccolissimo6;
	public final static Font PDF_fPiccolissimoB = PdfFontFactory.PDF_fPiccolissimoB;
	public final static Font PDF_fPiccolo = PdfFontFactory.PDF_fPiccolo;
	public final static Font PDF_fPiccoloB = PdfFontFactory.PDF_fPiccoloB;
	public final static Font PDF_fPiccoloBianco = PdfFontFactory.PDF_fPiccoloBianco;	
	public final static Font PDF_fPiccoloBlu = PdfFontFactory.PDF_fPiccoloBlu;	
	public final static Font PDF_fPiccoloRosso = PdfFontFactory.PDF_fPiccoloRosso;
					
	/**
	 * The H_ and A_ families are further aliases of factory fonts, shared in the same way.
	 */
	public final static Font PDF_H_Grandissimo = PdfFontFactory.PDF_H_Grandissimo;
	public final static Font PDF_H_GrandissimoB = PdfFontFactory.PDF_H_GrandissimoB; 
	public final static Font PDF_H_GrandissimoBianco = PdfFontFactory.PDF_H_GrandissimoBianco;
	public final static Font PDF_H_GrandissimoBlu = PdfFontFactory.PDF_H_GrandissimoBlu;
	public final static Font PDF_H_GrandissimoRouge = PdfFontFactory.PDF_H_GrandissimoRouge;	
	public final static Font PDF_H_Grande = PdfFontFactory.PDF_H_Grande;
	public final static Font PDF_H_GrandeB = PdfFontFactory.PDF_H_GrandeB;
	public final static Font PDF_H_GrandeBianco = PdfFontFactory.PDF_H_GrandeBianco;
	public final static Font PDF_H_GrandeBlu = PdfFontFactory.PDF_H_GrandeBlu;
	public final static Font PDF_H_GrandeRouge = PdfFontFactory.PDF_H_GrandeRouge;	
	public final static Font PDF_H_Intestazione = PdfFontFactory.PDF_H_Intestazione;
	public final static Font PDF_H_Medio = PdfFontFactory.PDF_H_Medio;
	public final static Font PDF_H_MedioB = PdfFontFactory.PDF_H_MedioB;
	public final static Font PDF_H_MedioBianco = PdfFontFactory.PDF_H_MedioBianco;
	public final static Font PDF_H_MedioBlu = PdfFontFactory.PDF_H_MedioBlu;
	public final static Font PDF_H_MedioRosso = PdfFontFactory.PDF_H_MedioRosso;	
	public final static Font PDF_H_MedioRouge = PdfFontFactory.PDF_H_MedioRouge;	
	public final static Font PDF_H_Piccolissimo = PdfFontFactory.PDF_H_Piccolissimo;
	public final static Font PDF_H_Piccolissimo6 = PdfFontFactory.PDF_H_Piccolissimo6;
		
	public final static Font PDF_A_PiccolissimoB = PdfFontFactory.PDF_A_PiccolissimoB;
	public final static Font PDF_A_Piccolo = PdfFontFactory.PDF_A_Piccolo;
	public final static Font PDF_A_PiccoloB = PdfFontFactory.PDF_A_PiccoloB;
	public final static Font PDF_A_PiccoloBianco = PdfFontFactory.PDF_A_PiccoloBianco;	
	public final static Font PDF_A_PiccoloBlu = PdfFontFactory.PDF_A_PiccoloBlu;	
	public final static Font PDF_A_PiccoloRosso = PdfFontFactory.PDF_A_PiccoloRosso;
					
	
	
	
	/**
	 * Body table for the PdfPTable path. prepareNewPdfPcorpoDocument and
	 * creaIntestazioneReportPdfPTable both replace it with a fresh 40-column table.
	 */
	protected PdfPTable pdfPcorpo;				
	/**
	 * Target for creaIntestazioneReport, which adds its header table to it. It must be set and
	 * opened before that call, because iText refuses content on a document that is not open.
	 */
	protected Document document;
	protected PdfWriter writer;
	/**
	 * Body table for the older Table path. creaIntestazioneReport swaps it for an empty table once
	 * the header has been written.
	 */
	protected Table pdfcorpo;					
	
	public static final String P_ORDINI_WWW_USA_PROG_WWW = "ORDINI_WWW_USA_PROG_WWW";
	public static final String P_ID_DOC_CASSA = "ID_DOC_CASSA";
	public static final String P_LABEL_ANAG_A4_MARGINE = "LABEL_ANAG_A4_MARGINE";
	public static final String P_LABEL_ANAG_A4_COL_ROW = "LABEL_ANAG_A4_COL_ROW";
	public static final String P_LABEL_ART_A4_MARGINE = "LABEL_ART_A4_MARGINE";
	public static final String P_LABEL_ART_A4_COL_ROW = "LABEL_ART_A4_COL_ROW";
	public static final String P_LABEL_PK_LIST_A4_ZEBRA = "LABEL_PK_LIST_A4_ZEBRA";
	public static final String P_LABEL_PK_LIST_A4_COL_ROW = "LABEL_PK_LIST_A4_COL_ROW";
	public static final String P_LABEL_PK_LIST_A4_MARGINE = "LABEL_PK_LIST_A4_MARGINE";
	public static final String P_LABEL_ART_FONT_SIZE = "LABEL_ART_FONT_SIZE";
	public static final String P_LABEL_ART_SIZE = "LABEL_ART_SIZE";
	public static final String P_SCONTO_3_PERCENTUALI = "SCONTO_3_PERCENTUALI";
	public static final String P_STAMPA_BORDI_COLONNE_DOCUMENTO = "STAMPA_BORDI_COLONNE_DOCUMENTO";
	public static final String P_DATA_FATTURA_PRIMA_DISPONIBILE = "DATA_FATTURA_PRIMA_DISPONIBILE";
	public static final String P_DOC_POSIZIONE_NOTA = "DOC_POSIZIONE_NOTA";
	public static final String P_BLOCCO_FATTURE_EMSTA = "BLOCCO_FATTURE_EMSTA";
	public static final String P_DOC_BANCA_APPOGGIO_IBAN = "DOC_BANCA_APPOGGIO_IBAN";
	public static final String P_DOC_BANCA_APPOGGIO_DESC = "DOC_BANCA_APPOGGIO_DESC";
	/**
	 * The key is "USA_MAGAZZINO", not the constant's name, so a search by the constant name will
	 * not find it in the parameter data.
	 */
	public static final String P_USA_MAGAZZINO_SU_ARTICOLI = "USA_MAGAZZINO";
	public static final String P_USA_QUANTITA_INTERE = "USA_QUANTITA_INTERE";
	public static final String P_STORNO_ORDINE_A_FORNITORE = "STORNO_ORDINE_A_FORNITORE";
	public static final String P_TAGLIE = "TAGLIE";
	public static final String P_PROGETTISTA_ARTICOLO = "PROGETTISTA_ARTICOLO";
	public static final String P_CASSA_STAMPA_DISPLAY_TIMEOUT = "CASSA_STAMPA_DISPLAY_TIMEOUT";
	public static final String P_DOC_BCC = "DOC_BCC";
	public static final String P_OTTIMIZZO = "OTTIMIZZO";
	public static final String P_PATH_IMG_ART = "PATH_IMG_ART";
	public static final String P_MSG_ORDINE_SPEDITO = "MSG_ORDINE_SPEDITO";
	public static final String P_ID_DOC_ORDINE = "ID_DOC_ORDINE";
	public static final String P_ID_DOC_ORDINE_TAGLIO = "ID_DOC_ORDINE_TAGLIO";
	public static final String P_LABEL_ART_ACC_FONT_SIZE = "LABEL_ART_ACC_FONT_SIZE";
	public static final String P_LABEL_ART_A4_ZEBRA = "LABEL_ART_A4_ZEBRA";
	public static final String P_LABEL_PK_LIST_FONT_SIZE = "LABEL_PK_LIST_FONT_SIZE";
	public static final String P_LABEL_ANAG_SIZE = "LABEL_ANAG_SIZE";
	public static final String P_LABEL_PK_LIST_SIZE = "LABEL_PK_LIST_SIZE";
	public static final String P_LABEL_ANAG_FONT_SIZE = "LABEL_ANAG_FONT_SIZE";
	public static final String P_ART_ATTACH_PATH = "ART_ATTACH_PATH";
	public static final String P_TMPL_MSG_ATTACH_PATH = "TMPL_MSG_ATTACH_PATH";
	public static final String P_MAIL_ADMIN_SCAD_CI = "MAIL_ADMIN_SCAD_CI";
	public static final String P_ID_DOC_ORDINE_WWW = "ID_DOC_ORDINE_WWW";
	public static final String P_ID_DOC_FT_NOLEGGIO = "ID_DOC_FT_NOLEGGIO";
	/**
	 * Key "MAIL_LIST_ON" differs from the constant name, and the same holds for
	 * P_MAILING_LIST_MAIL_CR and P_MAILING_LIST_FILE_CR.
	 */
	public static final String P_MAILING_LIST_ON = "MAIL_LIST_ON";
	public static final String P_CLIFOR_ATTACH_PATH = "CLIFOR_ATTACH_PATH";
	public static final String P_DOC_ATTACH_PATH = "DOC_ATTACH_PATH";
	public static final String P_PATH_IMG_BANNER = "PATH_IMG_BANNER";
	public static final String P_MAILING_LIST_MAIL_CR = "MAIL_LIST_MAIL_CR";
	public static final String P_MAILING_LIST_FILE_CR = "MAIL_LIST_FILE_CR";
	public static final String P_MSG_AVVISO_PREN_EMAIL = "MSG_AVVISO_PREN_EMAIL";
	public static final String P_MSG_AVVISO_PREN_SMS = "MSG_AVVISO_PREN_SMS";
	public static final String P_RIP_NOTA_SCHEDA_RIPARAZIONE = "RIP_NOTA_SCHEDA_RIPARAZIONE";
	public static final String P_RIP_NOTA_ACCETTAZIONE_PREVENTIVO = "RIP_NOTA_ACCETTAZIONE_PREVENTIVO";
	public static final String P_DOC_ARTICOLI_CON_CODICE = "DOC_ARTICOLI_CON_CODICE";
	public static final String P_DOC_ARTICOLI_CON_TIPO = "DOC_ARTICOLI_CON_TIPO";
	public static final String P_ID_DOC_RIPARAZIONE = "ID_DOC_RIPARAZIONE";
	public static final String P_MSG_AVVISO_RIP_EMAIL = "MSG_AVVISO_RIP_EMAIL";
	public static final String P_HEAD_SLIP = "HEAD_SLIP";
	public static final String P_ID_DOC_PRENOTAZIONE = "ID_DOC_PRENOTAZIONE";
	public static final String P_ID_DOC_RICEVUTA = "ID_DOC_RICEVUTA";
	public static final String P_COSTO_STIRO_DEFAULT = "COSTO_STIRO_DEFAULT";
	public static final String P_COSTO_SPESE_FISSE_DEFAULT = "COSTO_SPESE_FISSE_DEFAULT";
	public static final String P_PERC_RICARICO_DEFAULT = "PERC_RICARICO_DEFAULT";
	public static final String P_SMS_SERVER = "SMS_SERVER";
	public static final String P_CODA_MESSAGGI_PATH_IMG_MSG = "CODA_MESSAGGI_PATH_IMG_MSG";
	public static final String P_CODA_MESSAGGI_EMAIL_DELAY = "CODA_MESSAGGI_EMAIL_DELAY";
	public static final String P_CODA_MESSAGGI_IMG_URL_BASE = "CODA_MESSAGGI_IMG_URL_BASE";
	public static final String P_CODA_MESSAGGI_SMS_DELAY = "CODA_MESSAGGI_SMS_DELAY";
	public static final String P_CODA_MESSAGGI_USE_EMBEDDED_IMG = "CODA_MESSAGGI_USE_EMBEDDED_IMG";
	/**
	 * Despite the P_ prefix this holds a relative path, not a parameter key. Passing it to getParm
	 * would look up a parameter named after the path.
	 */
	public static final String P_CODA_MESSAGGI_IMG_MSG = "_img/_imgMsg";
	public static final String P_CODA_MESSAGGI_USE_OPEN_TAG = "CODA_MESSAGGI_USE_OPEN_TAG";
	public static final String P_CODA_MESSAGGI_ATTACH_PATH = "CODA_MESSAGGI_ATTACH_PATH";
	public static final String P_CODA_MESSAGGI_MAIL_FROM = "CODA_MESSAGGI_MAIL_FROM";
	/**
	 * The key is "PERC_RITENUTA_ACCONTO", a longer spelling than the constant name.
	 */
	public static final String P_PERC_RIT_ACCONTO = "PERC_RITENUTA_ACCONTO";
	public static final String P_PERC_CONT_INTEGRATIVO = "PERC_CONT_INTEGRATIVO";
	public static final String P_SMS_PORT = "SMS_PORT";
	public static final String P_SMS_PDU = "SMS_PDU";
	/**
	 * The key carries an ART_ prefix that the constant name lacks.
	 */
	public static final String P_IMPORT_FILE = "ART_IMPORT_FILE";
	public static final String P_MSG_EMAIL_FROM = "MSG_EMAIL_FROM";
	public static final String P_PREZZO_CON_IVA = "PREZZO_CON_IVA";
	

	public _AnagAdapter() {
		super();
	}

	/**
	 * The ApplParmFull passed here goes to DBAdapter. The Iva, TipoPagamento and TtFont calls
	 * below obtain it back through getApFull().
	 */
	public _AnagAdapter(ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	}
	
	/**
	 * Always returns a successful ResParm, so at this level a delete is never blocked. A subclass
	 * needs its own override to add checks.
	 */
	protected ResParm checkDeleteCascade(){
				
		return new ResParm(true);
	}

	
	/**
	 * Deliberately empty, so no dependent rows are removed unless a subclass overrides it.
	 */
	protected void deleteCascade(){	
		
	}
	
	/**
	 * Its value is the primary key that getIvaEsenteBolli loads and caches.
	 */
	public long getCodiceIvaEsenteBolli(){
		return getParm("CODICE_IVA_ESENTE").getNumeroLong();
	}
	
	public long getCodiceIvaCeeAziendaArt41(){
		return getParm("CODICE_IVA_CEE_AZIENDA_ART41").getNumeroLong();
	}
	
	/**
	 * Takes the year from the system clock in the default time zone, not from the ESERCIZIO
	 * parameter. At 23:30 local time on the last day of a year it still returns that year.
	 */
	protected long getCurrentEsercizio() {
		Calendar cal = Calendar.getInstance();
		return cal.get(Calendar.YEAR);
	}	
	
								
	protected String getAdminMail(){
		// The admin address comes from the BCC parameter text. The P_DOC_BCC key is a different
		// parameter.
		String temp = this.getParm("BCC").getTesto();
		return temp;
	}
	
	/**
	 * Returning false tells DBAdapter not to map zero values to null. Subclasses can override it
	 * to change that.
	 */
	protected boolean useNullFor0(){
		return false;
	}
	
	
	/**
	 * Puts "_" plus the lower-cased language before the last dot of the configured file name. For
	 * example "/mail/checkout.html" with "EN" gives "/mail/checkout_en.html". A null or empty
	 * language, a name without a dot, or a name whose only dot is at index 0 is returned
	 * unchanged.
	 */
	protected String getCheckOutMailMessage(String lang){
		String temp = getParm(Cart.P_CHECKOUTMSG).getTesto();
		if ((lang != null) && !lang.isEmpty() ){
			int dot = temp.lastIndexOf(".");
			if (dot > 0 )
				temp = temp.substring(0, dot) + "_" + lang.toLowerCase()+temp.substring(dot);
		}
		return temp;
	}
	

	protected String getAllarmeOrdineEbayMessage() {
		// A fixed path, unlike the sibling templates, so it has no per-language variant and no
		// parameter to change it.
		return "/mailMessage/allarmeEbay.html";
	}
	
	/**
	 * Same language-suffix rule as getCheckOutMailMessage, applied to the return template. For
	 * example "reso.html" with "it" gives "reso_it.html".
	 */
	protected String getResoMailMessage(String lang){
		String temp = getParm(Cart.P_RESOMSG).getTesto();
		if ((lang != null) && !lang.isEmpty() ){
			int dot = temp.lastIndexOf(".");
			if (dot > 0 )
				temp = temp.substring(0, dot) + "_" + lang.toLowerCase()+temp.substring(dot);
		}
		return temp;
	}
	
	
	/**
	 * Replaces any existing body table, so rows added to the previous one are dropped unless they
	 * were already written out. If setWidths fails, the error is logged at level 2 and the new
	 * table keeps its default equal widths.
	 */
	protected void prepareNewPdfPcorpoDocument(){
		try{
			this.pdfPcorpo = new PdfPTable(40);
			this.pdfPcorpo.setWidthPercentage(100);
			this.pdfPcorpo.setWidths(colWidthsRighe40);			
 		} catch(Exception e){
 			handleDebug(e,2);
 		}
	}
	

	public PdfPTable getPdfPcorpo() {
		return pdfPcorpo;
	}

	public void setPdfPcorpo(PdfPTable corpo) {
		this.pdfPcorpo = corpo;
	}
	
	 public Document getDocument() {
		return document;
	}

	public void setDocument(Document document) {
		this.document = document;
	}
	
	public PdfWriter getWriter() {
		return writer;
	}

	public void setWriter(PdfWriter writer) {
		this.writer = writer;
	}


	/**
	 * Overwrites pdfcorpo with whatever getNewPdfCorpoDocument returns, including a table whose
	 * setup stopped part way.
	 */
	protected void prepareNewPdfCorpoDocument(){
		this.pdfcorpo = getNewPdfCorpoDocument();
	}	
	

	/**
	 * Builds a borderless 40-column table at 100% width, with padding 2 and no spacing, and a
	 * white border colour so any border that is drawn stays invisible. If a setter throws, the
	 * table is still returned with the settings applied before the failure.
	 */
	protected Table getNewPdfCorpoDocument(){
		Table l_pdfcorpo = null;
		try{
			l_pdfcorpo = new Table(40);
			l_pdfcorpo.setWidth(100);
			l_pdfcorpo.setBorder(0);
			l_pdfcorpo.setBorderWidth(0);
			l_pdfcorpo.setBorderColor(new java.awt.Color(255,255,255));
			l_pdfcorpo.setPadding(2); 
			l_pdfcorpo.setSpacing(0);
			l_pdfcorpo.setWidths(colWidthsRighe40);			
 		} catch(Exception e){
 			handleDebug(e,2);
 		}
		return l_pdfcorpo;
	}
	
	public Table getPdfcorpo() {
		return pdfcorpo;
	}

	public void setPdfcorpo(Table pdfcorpo) {
		this.pdfcorpo = pdfcorpo;
	}
	
	

	/**
	 * Builds and looks up a new TipoPagamento on every call, with no caching, using the id from
	 * the TIPO_PAG_SC_CON_FT parameter.
	 */
	public TipoPagamento getTipoPagamentoScontrinoConFattura(){
		TipoPagamento tp = new TipoPagamento(getApFull());
		tp.findByPrimaryKey(getParm("TIPO_PAG_SC_CON_FT").getNumeroLong());
		return tp;
	}
	
	
	protected int getDocFontRowSize(){
		return getParm("DOC_FONT_ROW_SIZE").getNumeroInt();
	}

	/**
	 * A positive per-document font size overrides the global DOC_FONT_ROW_SIZE parameter; zero or
	 * a negative value falls back to it. For example a size of 9 returns 9, and 0 returns the
	 * parameter. A null tipoDocumento throws NullPointerException.
	 */
	protected int getDocFontRowSize(TipoDocumento tipoDocumento){
		if (tipoDocumento.getDocFontSizeRow()> 0)
			return (int)tipoDocumento.getDocFontSizeRow();
		else
			return getParm("DOC_FONT_ROW_SIZE").getNumeroInt();
	}

	protected int getDocLeadRow(){
		return getParm("DOC_LEADROW").getNumeroInt();
	}
		
	
	protected long getDocPosizioneNota(){
		return getParm("DOC_POSIZIONE_NOTA").getNumeroLong();
	}
	
	
	public boolean usaPrezzoConIva(){
		return getParm("PREZZO_CON_IVA").isTrue();
	}

	
	
	/**
	 * Casts the inherited logo width to int, dropping any fraction: 120.9 becomes 120.
	 */
	protected int getImgLogoWidth(){
		return (int)super.getDocLogoWidth();		
	}
	
	@Override
	public String getMailSubject() {
		// Returns an empty string instead of throwing when no ApplParmFull is attached.
		if (getApFull()== null)
			return "";
		else
			return getApFull().getResource("SUBJECT");
	}	
	
	/**
	 * Reads up to five comma-separated numbers and assigns them in order to lavaggio, candeggio,
	 * asciugatura, stiratura and pulituraSecco. For example "1, 2,3" sets the first three and
	 * leaves the last two unset. Tokens after the fifth are ignored. Empty text returns null, and
	 * a single non-numeric token also makes the whole result null because the exception discards
	 * the partly filled object.
	 */
	protected SimboliLavaggio getSimboliLavaggioDefault(){
		String temp = getParm(P_ART_SIMBOLI_LAVAGGIO_DEFAULT).getTesto();
		if (temp.isEmpty()) return null;
		
		try {			
			SimboliLavaggio simboliLavaggio= new SimboliLavaggio();
			StringTokenizer st = new StringTokenizer(temp, ",");
			if (st.hasMoreTokens()) {				
				temp=st.nextToken().trim();
				simboliLavaggio.setLavaggio(Long.valueOf(temp));
			}
			if (st.hasMoreTokens()) {				
				temp=st.nextToken().trim();
				simboliLavaggio.setCandeggio(Long.valueOf(temp));
			}
			if (st.hasMoreTokens()) {
				temp=st.nextToken().trim();
				simboliLavaggio.setAsciugatura(Long.valueOf(temp));
			}
			if (st.hasMoreTokens()) {
				temp=st.nextToken().trim();
				simboliLavaggio.setStiratura(Long.valueOf(temp));
			}
			if (st.hasMoreTokens()) {
				temp=st.nextToken().trim();
				simboliLavaggio.setPulituraSecco(Long.valueOf(temp));
			}
			return simboliLavaggio;
			
		} catch (Exception e) {
			return null;
		}
	}
	
	protected String getMessaggioAvvisoRiparazioneEmail() {
		return getParm(P_MSG_AVVISO_RIP_EMAIL).getTesto();
	}
	
	public String getMessaggioDocumentiEmailFrom() {
		return getParm(P_MSG_EMAIL_FROM).getTesto();
	}
	
	
	protected String getMessaggioAvvisoPrenotazioneSms() {
		return getParm(P_MSG_AVVISO_PREN_SMS).getTesto();
	}


	protected String getMessaggioAvvisoRiparazioneSms() {
		return getParm(P_MSG_AVVISO_RIP_SMS).getTesto();
	}
	
	protected String getSmsServer() {
		return getParm(P_SMS_SERVER).getTesto();
	}
	
	protected int getSmsPort() {
		return getParm(P_SMS_PORT).getNumeroInt();
	}

	
	/**
	 * Index 3 of "x,y,w,h", the height.
	 */
	protected float getRectDocumentoH(String L_TIPO) {
		return getRectDocumento(L_TIPO, 3);
	}

	
	// the parameter holds "x,y,w,h"; theVaule is the index of the wanted value
	private float getRectDocumento(String L_TIPO,int theVaule) {
		StringTokenizer temp = new StringTokenizer(getParm(L_TIPO).getTesto(),",");
		if ( temp.countToken() !=4) return 0f;
		
		
		try {
			return Float.parseFloat(temp.getToken(theVaule));
		} catch (Exception e) {
			handleDebug(e,2);
		}		
		return 0f;
	}
	
	protected float getRectDocumentoY(String L_TIPO) {
		return getRectDocumento(L_TIPO, 1);
	}
	
	protected float getRectDocumentoW(String L_TIPO) {
		return getRectDocumento(L_TIPO, 2);
	}
	
	protected float getRectDocumentoX(String L_TIPO) {
		return getRectDocumento(L_TIPO, 0);
	}

	/**
	 * Only the value 1 enables PDU mode; 0, 2 or any other number counts as false.
	 */
	protected boolean isSmsPdu() {
		return getParm(P_SMS_PDU).getNumeroInt()==1;
	}
	
	
	
	/**
	 * Delegates to the TtFont instance obtained for this adapter's ApplParmFull, so fonts are
	 * resolved against that configuration.
	 */
	public Font getFont(String baseFont,int size,int type,java.awt.Color theColor){
		return TtFont.getInstance(getApFull()).getFont(baseFont,size,type,theColor);
	}
	
	
	/**
	 * A plain pass-through to DBAdapter with the same visibility, kept as an override point for
	 * subclasses.
	 */
	protected int getStringValueCase(String l_colomnName){
		return super.getStringValueCase(l_colomnName);
	}
	
	/**
	 * The document-type ids below are read from parameters on every call; unlike the Iva records
	 * they are not cached.
	 */
	protected long getId_docCassa() {
		return getParm(P_ID_DOC_CASSA).getNumeroLong();
	}
	
	protected long getId_docOrdine() {
		return getParm(P_ID_DOC_ORDINE).getNumeroLong();
	}
	
	public long getId_docOrdineTaglio() {
		return getParm(P_ID_DOC_ORDINE_TAGLIO).getNumeroLong();
	}
	
	
	protected long getId_docPrenotazione() {
		return getParm(P_ID_DOC_PRENOTAZIONE).getNumeroLong();
	}
	
	protected long getId_docRiparazione() {
		return getParm(P_ID_DOC_RIPARAZIONE).getNumeroLong();
	}
	
	public long getCodiceIvaArt8_A() {
		return getParm("CODICE_IVA_ART8_A").getNumeroLong();
	}
			
	public long getCodiceIvaArt8_C() {
		// The key name is longer than the method name suggests; keep the two in step if the
		// parameter is renamed.
		return getParm("CODICE_IVA_EXTRA_CEE_ESP_ABITUALE_ART8_C").getNumeroLong();
	}
	
	public long getCodiceIvaItaCeeAziendaArt58() {
		return getParm("CODICE_IVA_ITA_CEE_AZIENDA_ART58").getNumeroLong();
	}		
	
	public boolean isIvaEsteroAziendaEsente() {
		return getParm("IVA_ESTERO_AZIENDA_ESENTE").isTrue();
	}		
	
	public boolean isIvaCeeOneStopShop() {
		return getParm("IVA_CEE_ONE_STOP_SHOP").isTrue();
	}		
	
	public long getCodiceIvaVendStd() {
		return getParm("CODICE_IVA_STD_VEND").getNumeroLong();
	}
	
	public long getCodiceIvaAcquistoStd() {
		return getParm("CODICE_IVA_STD_ACQ").getNumeroLong();
	}
	
	public long getCodiceIvaRegimeMargine() {
		return getParm("CODICE_IVA_REGIME_MARGINE").getNumeroLong();
	}
	
	public long getCodiceTipoTessutoStandard() {
		return getParm(P_CODICE_TIPO_TESSUTO_STD).getNumeroLong();
	}
	
	public long getCodiceIvaReverseCharge() {
		return getParm("CODICE_IVA_REVERSE_CHARGE").getNumeroLong();
	}
	
	/**
	 * Joins the two strings with no separator. For example a base of "/srv/app/" and a parameter
	 * of "allegati/" give "/srv/app/allegati/", so one side must supply the slash.
	 */
	public String getPathAllegato() {
		return getDocBase() + getParm("CLIFOR_ATTACH_PATH").getTesto();
	}
	
	public long getId_docOrdineWWW() {
		return getParm(P_ID_DOC_ORDINE_WWW).getNumeroLong();
	}
	
	public long getId_docFtNoleggio() {
		return getParm(P_ID_DOC_FT_NOLEGGIO).getNumeroLong();
	}
	
	public boolean isPercentualiSconto3() {
		return getParm("SCONTO_3_PERCENTUALI").isTrue();
	}
	
	/**
	 * Builds a fresh 40-column PdfPTable with a first row of an 8-column logo cell, a 27-column
	 * title and subtitle cell and a 5-column date cell (8+27+5=40), then a 40-column blank row.
	 * setHeaderRows(2) makes iText repeat both rows on each page the table spans. Nothing is added
	 * to the document here: the caller must add pdfPcorpo, and the returned document is the same
	 * unchanged field.
	 */
	protected Document creaIntestazioneReportPdfPTable(String titolo, String sottoTitolo) {
		int cellLeading = 12;
		int pdfCorpoPadding = 2;
		try {
			PdfPCell rigaVuota = new PdfPCell();
			rigaVuota.setVerticalAlignment(Element.ALIGN_TOP);
			rigaVuota.setHorizontalAlignment(Element.ALIGN_LEFT);
			rigaVuota.setBorder(0);
			rigaVuota.setColspan(40);
						
			this.pdfPcorpo = new PdfPTable(40);
			this.pdfPcorpo.setWidthPercentage(100);
			this.pdfPcorpo.setWidths(colWidthsRighe40);
			
			PdfPCell cell;
			// A missing logo file gets an empty 8-column cell instead, which keeps the row at 40
			// columns and the columns aligned.
			if (new File(getDocBase() + getPathLogoDocumenti()).exists()) {
				Image imgLogo = Image.getInstance(getDocBase() + getPathLogoDocumenti());
				// Scales the logo to fit within 100 by 100 points while keeping its aspect ratio.
				// The Chunk offsets then shift it 10 points left and 15 down inside the cell.
				imgLogo.scaleToFit(100, 100);
				imgLogo.setAlignment(5);
				PdfPCell cell1 = new PdfPCell();
				cell1.addElement(new Chunk(imgLogo, -10f, -15f));
				cell1.setBorder(0);
				cell1.setColspan(8);
				this.pdfPcorpo.addCell(cell1);
			} else {
				cell = new PdfPCell();					
				cell.setBorder(0);
				cell.setColspan(8);
				this.pdfPcorpo.addCell(cell);				
			}
			cell = new PdfPCell();
			cell.addElement(new Chunk("Report: " + titolo, PDF_fGrandeB));
			cell.addElement(new Chunk("" + sottoTitolo, PDF_fMedio));
			cell.setBorder(0);
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setColspan(27);
			this.pdfPcorpo.addCell(cell);
			
			cell = new PdfPCell();
			cell.addElement(new Chunk(getDataFormat().format(getToday()), PDF_fGrandeB));
			cell.setBorder(0);
			cell.setVerticalAlignment(Element.ALIGN_BOTTOM);
			cell.setColspan(5);
			this.pdfPcorpo.addCell(cell);
			
			this.pdfPcorpo.addCell(rigaVuota);
			// Set after both rows are in place, so the count refers to the logo row and the blank
			// row.
			this.pdfPcorpo.setHeaderRows(2);
		} catch (Exception e) {
			handleDebug(e);
		}
		return this.document;
	}
	
	/**
	 * Table-API version of the header with columns 6+28+6=40. The header table is added to the
	 * document at once, then pdfcorpo is replaced by an empty 40-column table for the body.
	 * Because the logo file is not checked, a missing logo makes Image.getInstance throw: the
	 * exception is logged, no header is written and pdfcorpo keeps its previous value.
	 */
	protected Document creaIntestazioneReport(String titolo, String sottoTitolo) {
		int cellLeading = 12;
		int pdfCorpoPadding = 2;
		try {
			Cell rigaVuota = new Cell(new Chunk(" ", PDF_fPiccolissimo));
			rigaVuota.setVerticalAlignment(Element.ALIGN_TOP);
			rigaVuota.setHorizontalAlignment(Element.ALIGN_LEFT);
			rigaVuota.setLeading(cellLeading);
			rigaVuota.setBorder(0);
			rigaVuota.setColspan(40);
			rigaVuota.setRowspan(1);

			Image imgLogo = Image.getInstance(getDocBase() + getPathLogoDocumenti());
			imgLogo.scaleToFit(50, 100);
			imgLogo.setAlignment(5);
			this.pdfcorpo = new Table(40);
			this.pdfcorpo.setWidth(100);
			this.pdfcorpo.setPadding(pdfCorpoPadding);
			this.pdfcorpo.setSpacing(0);
			this.pdfcorpo.setWidths(colWidthsRighe40);
			this.pdfcorpo.setBorder(0);

			Cell cell = new Cell();
			cell.add(new Chunk(imgLogo, 10f, 0f));
			cell.setLeading(12);
			cell.setBorder(0);
			cell.setColspan(6);
			cell.setRowspan(1);
			this.pdfcorpo.addCell(cell);

			cell = new Cell(new Chunk("Report: " + titolo, PDF_fGrandeB));
			// The two newlines put the subtitle two lines below the title in the same cell.
			cell.add(new Chunk("\n\n" + sottoTitolo, PDF_fMedio));
			cell.setLeading(12);
			cell.setBorder(0);
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setColspan(28);
			cell.setRowspan(1);
			this.pdfcorpo.addCell(cell);

			cell = new Cell(new Chunk(getDataFormat().format(getToday()), PDF_fGrandeB));
			cell.setLeading(12);
			cell.setBorder(0);
			cell.setVerticalAlignment(Element.ALIGN_BOTTOM);
			cell.setColspan(6);
			cell.setRowspan(1);
			this.pdfcorpo.addCell(cell);
			
			this.pdfcorpo.addCell(rigaVuota);			

			// The header is written before the body table exists, so it appears once at the top of
			// the document rather than repeating per page.
			this.document.add(this.pdfcorpo);
			// Recreated with the same settings as the header table, so body rows use the same
			// 40-column grid.
			this.pdfcorpo = new Table(40);
			this.pdfcorpo.setWidth(100);
			this.pdfcorpo.setPadding(pdfCorpoPadding);
			this.pdfcorpo.setSpacing(0);
			this.pdfcorpo.setWidths(colWidthsRighe40);
			this.pdfcorpo.setBorder(0);
		} catch (Exception e) {
			handleDebug(e);
		}
		return this.document;
	}
	
	
	
	public boolean isFatturaElettronicaOn() {
		// The key constant is declared further down; static constant order does not matter here.
		return getParm(P_FATTURA_ELETTRONICA_ON).isTrue();
	}
	
	public boolean isCostoSpedizioneFull() {
		return getParm("CC_COSTO_SPED_FULL").isTrue();
	}
		
	protected String getMessaggioAvvisoPrenotazioneEmail() {
		return getParm(P_MSG_AVVISO_PREN_EMAIL).getTesto();
	}
	
	
	public double getRatealeImportoMinimo() {
		return getParm("SELLA_P_CREDIT_IMPORTO_MINIMO").getNumeroDouble();
	}
		
	public boolean isRata0Attiva() {
		// Active only when the parameter equals exactly 1; any other number counts as inactive.
		return getParm("CONSEL_RATA0").getNumeroLong()== 1;
	}

	public boolean isQuantitaMagazzinoIntere() {
		return getParm(P_USA_QUANTITA_INTERE).isTrue();
	}

	
	/**
	 * Lazily filled caches shared by all instances and all configurations. The first adapter that
	 * calls a getter decides which record is stored, and nothing in this class resets a cache, so
	 * later parameter changes are not seen. Each object is stored whatever findByPrimaryKey found,
	 * because its result is not checked.
	 */
	private static Iva ivaArt8A, ivaArt8C, ivaArt41, ivaArt58, ivaStdVendita, ivaEsenteBolli, ivaReverseCharge, ivaRegimeMargine ;
	
	public Iva getIvaArt8A()
	{
		// Checking and assigning under the class lock means only one thread builds each record.
		// Every later caller gets the same instance, including callers of the other Iva getters,
		// which lock the same object.
		synchronized (_AnagAdapter.class) {
		if (ivaArt8A == null){
			Iva iva = new Iva(this.getApFull());
			iva.findByPrimaryKey(this.getCodiceIvaArt8_A());
			ivaArt8A = iva;}
		return ivaArt8A;
		}
	}

	public Iva getIvaRegimeMargine()
	{
		synchronized (_AnagAdapter.class) {
		if (ivaRegimeMargine == null){
			Iva iva = new Iva(this.getApFull());
			iva.findByPrimaryKey(this.getCodiceIvaRegimeMargine());
			ivaRegimeMargine = iva;}
		return ivaRegimeMargine;
		}
	}
	
	public Iva getIvaArt8C()
	{
		synchronized (_AnagAdapter.class) {
		if (ivaArt8C == null){
			Iva iva = new Iva(this.getApFull());
			iva.findByPrimaryKey(this.getCodiceIvaArt8_C());
			ivaArt8C = iva;}
		return ivaArt8C;
		}
	}
	
	public Iva getIvaArt41()
	{
		synchronized (_AnagAdapter.class) {
		if (ivaArt41 == null){
			Iva iva = new Iva(this.getApFull());
			iva.findByPrimaryKey(this.getCodiceIvaCeeAziendaArt41());
			ivaArt41 = iva;}
		return ivaArt41;
		}
	}
	
	public Iva getIvaArt58()
	{
		
		synchronized (_AnagAdapter.class) {
		if (ivaArt58 == null){
			Iva iva = new Iva(this.getApFull());
			iva.findByPrimaryKey(this.getCodiceIvaItaCeeAziendaArt58());
			ivaArt58 = iva;}
		return ivaArt58;
		}
	}
	
	/**
	 * Same cached pattern, keyed by CODICE_IVA_STD_VEND. Callers share the returned object, so
	 * changing its fields affects every user.
	 */
	public Iva getIvaStdVendita()
	{				
		synchronized (_AnagAdapter.class) {
		if (ivaStdVendita == null){
			Iva iva = new Iva(this.getApFull());
			iva.findByPrimaryKey(this.getCodiceIvaVendStd());
			ivaStdVendita = iva;
		} 	
		return ivaStdVendita;
		}
	}
	
	public Iva getIvaEsenteBolli()
	{
		synchronized (_AnagAdapter.class) {
		if (ivaEsenteBolli == null){
			Iva iva = new Iva(this.getApFull());
			iva.findByPrimaryKey(this.getCodiceIvaEsenteBolli());
			ivaEsenteBolli = iva;
		} 
		return ivaEsenteBolli;
		}
	}	
	
	public Iva getIvaReverseCharge()
	{
		synchronized (_AnagAdapter.class) {
		if (ivaReverseCharge == null){
			Iva iva = new Iva(this.getApFull());
			iva.findByPrimaryKey(this.getCodiceIvaReverseCharge());
			ivaReverseCharge = iva;
		} 
		return ivaReverseCharge;
		}
	}	

	
	// parmetri standard
	
	public final static Font PDF_fPiccolissimo4B = PdfFontFactory.PDF_fPiccolissimo4B;
	public final static Font PDF_fPiccolissimo5 = PdfFontFactory.PDF_fPiccolissimo5;
	public final static Font PDF_fPiccolissimo6B = PdfFontFactory.PDF_fPiccolissimo6B;
	public final static Font PDF_fPiccolissimo4 = PdfFontFactory.PDF_fPiccolissimo4;
	public final static Font PDF_fPiccolissimo5B = PdfFontFactory.PDF_fPiccolissimo5B;
	public final static Font PDF_fMedioGrigio = PdfFontFactory.PDF_fMedioGrigio;
	

	
	/**
	 * Further parameter keys. Like the earlier ones they are only names, and nothing here reads
	 * most of them.
	 */
	public static final String P_DESC_SCONTRINO_FULL = "DESC_SCONTRINO_FULL";
	public static final String P_TAGLIE_LINGUE = "TAGLIE_LINGUE";

	public static final String P_DOC_LEADROW = "DOC_LEADROW";
	public static final String P_DOC_FONT_ROW_SIZE = "DOC_FONT_ROW_SIZE";
	public static final String P_DOC_FIRMA_INVIO_FATTURA = "DOC_FIRMA_INVIO_FATTURA";
	public static final String P_HEAD_DOC = "HEAD_DOC";
	public static final String P_TIPO_PAG_SCONTRINO_CON_FATTURA = "TIPO_PAG_SC_CON_FT";
	public static final String P_FOOT_DOC = "FOOT_DOC";	
	public static final String P_ESERCIZIO = "ESERCIZIO";	
	/**
	 * Keys for a second database connection's name, driver, user and password. Only the key names
	 * are held here.
	 */
	public static final String P_DBNAME2 = "DBNAME2";	
	public static final String P_DBDRIVER2 = "DBDRIVER2";	
	public static final String P_USER2 = "USER2";	
	public static final String P_PASSWORD2 = "PASSWORD2";	
	public static final String P_TESSUTI = "TESSUTI";		
	public static final String P_IMMOBILI = "IMMOBILI";	
	public static final String P_ASTE = "ASTE";	
	public static final String P_DESTINAZIONE = "DESTINAZIONE";
	public static final String P_STAMPA_NOME_DOCUMENTO = "STAMPA_NOME_DOCUMENTO";
	public static final String P_STAMPA_INDENTAZIONE = "STAMPA_INDENTAZIONE"; 
	
	public static final String P_SMS_URL = "SMS_URL";
	public static final String P_SMS_USER= "SMS_USER";
	public static final String P_SMS_PASS = "SMS_PASS";
	
	public static final String P_TIPO_FATTURE_VENDITA = "TIPO_FATTURE_VENDITA";
	public static final String P_TIPO_FATTURE_ACQUISTO = "TIPO_FATTURE_ACQUISTO";
	public static final String P_RIGA_DOC_CODICE_ARTICOLO_ESPLICITO = "RIGA_DOC_CODICE_ARTICOLO_ESPLICITO";
	
	public static final String P_AGENTI_ON= "AGENTI_ON";
	public static final String P_ATR_ON= "ATR_ON";
	public static final String P_FATTURA_ELETTRONICA_ON = "FATTURA_ELETTRONICA_ON";
	
	/**
	 * Keys for menu switches. The *_M_* group is a separate set of parameters from the plain MNU_
	 * ones.
	 */
	public static final String P_MNU_DOC_STD = "MNU_DOC_STD";
	public static final String P_MNU_COAVE = "MNU_COAVE";
	public static final String P_MNU_TESSITURA = "MNU_TESSITURA";
	public static final String P_MNU_NEWSLETTER = "MNU_NEWSLETTER";
	public static final String P_MNU_NEWS = "MNU_NEWS";
	public static final String P_MNU_FILATI = "MNU_FILATI";
	public static final String P_MNU_CONFEZIONE = "MNU_CONFEZIONE";
	public static final String P_MNU_LAVORAZIONI = "MNU_LAVORAZIONI";
	public static final String P_MNU_TESSUTI = "MNU_TESSUTI";
	public static final String P_MNU_BANNER = "MNU_BANNER"; 
	
	public static final String P_MNU_CONTRATTI = "MNU_CONTRATTI";
	public static final String P_MNU_WWW = "MNU_WWW";

	public static final String P_MNU_CONFIG_ANAG = "MNU_CONFIG_ANAG";
	public static final String P_MNU_CONFIG_ART = "MNU_CONFIG_ART";
	public static final String P_MNU_CONFIG_CONTAB = "MNU_CONFIG_CONTAB";
	public static final String P_MNU_CONFIG_ADMIN = "MNU_CONFIG_ADMIN";
			
	
	public static final String P_MNU_GEST_ARTICOLI = "MNU_GEST_ARTICOLI";
	public static final String P_MNU_GEST_CONTATTI = "MNU_GEST_CONTATTI";
	public static final String P_MNU_GEST_SCADENZE = "MNU_GEST_SCADENZE";
	public static final String P_MNU_GEST_PAGAMENTI = "MNU_GEST_PAGAMENTI";
	public static final String P_MNU_GEST_RIBA = "MNU_GEST_RIBA";
	public static final String P_MNU_CC = "MNU_CC";
	
	public static final String P_MNU_M_DOC_STD = "MNU_M_DOC_STD";
	public static final String P_MNU_M_COAVE = "MNU_M_COAVE";
	public static final String P_MNU_M_CASSA = "MNU_M_CASSA";
	public static final String P_MNU_M_PRENOTAZIONI = "MNU_M_PRENOTAZIONI";
	public static final String P_MNU_M_EBAY = "MNU_M_EBAY";
	public static final String P_MNU_M_RIPARAZIONI = "MNU_M_RIPARAZIONI";
	public static final String P_MNU_M_ORDINI = "MNU_M_ORDINI";
	public static final String P_MNU_M_FILATI = "MNU_M_FILATI";
	public static final String P_MNU_M_CONFEZIONE = "MNU_M_CONFEZIONE";
	public static final String P_MNU_M_TESSUTI = "MNU_M_TESSUTI";
	public static final String P_MNU_M_TESSITURA = "MNU_M_TESSITURA";	
	public static final String P_MNU_M_TESSITURA_PRODUZIONE = "MNU_M_TESSITURA_PRODUZIONE";	
	public static final String P_MNU_M_ARTICOLI = "MNU_M_ARTICOLI";	
	public static final String P_MNU_M_CC = "MNU_M_CC";
	/**
	 * The key is "MNU_CC_GODMODE", without the M_ segment the constant name carries, so it reads a
	 * different parameter than the naming pattern suggests.
	 */
	public static final String P_MNU_M_CC_GODMODE = "MNU_CC_GODMODE";

}
