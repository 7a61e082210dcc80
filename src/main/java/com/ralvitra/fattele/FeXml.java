/*
 * Builds the Italian electronic invoice XML (FatturaElettronica, version 1.2 namespace) for one
 * invoice or for a list of invoices. Each XML is written under a year/month folder below the
 * document base, and a list is packed into a zip. getXmlFile is the entry point: with no list it
 * calls buildOneXml for the constructor's invoice and returns the file path; with a list it builds
 * each eligible row, copies the files into a temporary folder and zips that folder. buildOneXml
 * first runs checkDatiObbligatori, then builds a DOM header (transmitter, seller, buyer,
 * intermediary) and body (general data, lines, summaries, payments, attachments), collecting
 * errors and warnings as it goes; any error stops it before the file is written. Seller and
 * transmitter data come from FELETT_ application parameters plus an optional suffix, read through
 * the constructor's invoice, while buyer and document data come from the bean being built.
 */
package com.ralvitra.fattele;

import com.ralvitra.anag.Iva;
import com.ralvitra.common.StatusMsg;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.util.DoubleOperator;
import com.ralvitra.util.SimpleDateFormat;
import com.ralvitra.util.Vectumerator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Locale;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Classe che genera l' xml fattura elettronica
 */
public class FeXml extends _FeXmlAdapter {
  /**
   * Becomes true only after buildOneXml has written a file. Nothing in this class sets it back to
   * false, so in list mode it stays true once any invoice has been written.
   */
  private boolean isBuildOk=false;  // Se la generazione dell Xml e' andata correttamente
  /**
   * Key under which progress text is published through StatusMsg while documents are processed.
   * getXmlFile removes the message with the same key when it finishes, whether it succeeded or
   * failed.
   */
  private static final String TAG_BUILD_FE_XML="Xml fatt. elett.";  // Tag usato per processo su statusMsg
  /**
   * Invoice given to the constructor. Besides being the single document to build, it supplies the
   * application parameters for getFelettParm and isFelettParm. In list mode it also supplies the
   * document base, the temporary path and the status context.
   */
  private FatturaElettronicaInterface fattura;
  /**
   * Null selects single-document mode in getXmlFile. When set, getXmlFile walks it once with
   * hasMoreElements/nextElement and zips one XML for each eligible row.
   */
  private Vectumerator<? extends FatturaElettronicaInterface> vecFatture;
  /**
   * DOM being built. buildOneXml replaces it with a fresh document on every call, so it only ever
   * holds the last invoice built.
   */
  private Document dom;
  /**
   * Root p:FatturaElettronica element of dom, replaced together with dom at the start of each
   * build.
   */
  private Element rootElement;
  /**
   * Created on demand by getDataFormat. buildOneXml declares its own local df, which shadows this
   * field, so the dates written into the XML do not go through it.
   */
  private SimpleDateFormat df;
  /**
   * Created on demand by getDecimalFormat. Amounts in the XML are formatted by the local nfe in
   * buildOneXml instead.
   */
  private DecimalFormat nf;

  /**
   * The lists of accepted codes have a comma at both ends, so a lookup of comma + code + comma
   * matches whole codes only. For example RF1 becomes ,RF1, which is not found inside ,RF10, and
   * is rejected, while RF10 becomes ,RF10, and is found.
   */
  public static final String REGIMI_FISCALI_VALIDI=",RF01,RF02,RF04,RF05,RF06,RF07,RF08,RF09,RF10,RF11,RF12,RF13,RF14,RF15,RF16,RF17,RF18,RF19,";
  public static final String TIPO_CASSA_VALIDI=",TC01,TC02,TC04,TC05R,TC06,TC07,TC08,TC09,TC10,TC11,TC12,TC13,TC14,TC15,TC16,TC17,TC18,TC19,TC20,TC21,TC22,";
  public static final String TIPO_SCONTO_MAGGIORAZIONE_VALIDI=",SC,MG,";
  public static final String TIPO_SCONTO_MAGGIORAZIONE_SCONTO="SC";
  public static final String TIPO_SCONTO_MAGGIORAZIONE_MAGGIORAZIONE="MG";
  /**
   * Each of these two values is used both as the versione attribute of the root element and as the
   * FormatoTrasmissione text. isPubblicaAmministrazione chooses between them.
   */
  public static final String TIPO_TRASMISSIONE_VERSO_PA="FPA12";
  public static final String TIPO_TRASMISSIONE_VERSO_PRIVATI="FPR12";
  /**
   * These codes are written as they are into TipoDocumento. The checks in this class only require
   * the bean's value to be non-empty; they do not compare it with these constants.
   */
  public static final String TIPO_DOCUMENTO_01_FATTURA="TD01";
  public static final String TIPO_DOCUMENTO_02_ACCONTO_ANTICIPO_SU_FATTURA="TD02";
  public static final String TIPO_DOCUMENTO_03_ACCONTO_ANTICIPO_SU_PARCELLA="TD03";
  public static final String TIPO_DOCUMENTO_04_NOTA_DI_CREDITO="TD04";
  public static final String TIPO_DOCUMENTO_05_NOTA_DI_DEBITO="TD05";
  public static final String TIPO_DOCUMENTO_06_PARCELLA="TD06";
  public static final String TIPO_DOCUMENTO_16_INTEG_FT_REV_CHARGE_INT="TD16";
  public static final String TIPO_DOCUMENTO_17_INTEG_AUTOFAT_ACQ_SERV_ESTERO="TD17";
  public static final String TIPO_DOCUMENTO_18_INTEG_ACQ_BENI_INTRAC="TD18";
  public static final String TIPO_DOCUMENTO_19_INTEG_AUTOF_ACQ_ART17="TD19";
  public static final String TIPO_DOCUMENTO_20_AUTOFATTURA="TD20";
  public static final String TIPO_DOCUMENTO_21_AUTOF_SPLAFONAMENTO="TD21";
  public static final String TIPO_DOCUMENTO_22_ESTRAZ_DA_DEPOSITO_IVA="TD22";
  public static final String TIPO_DOCUMENTO_23_ESTRAZ_DA_DEPOSITO_CON_VERSAMENTO="TD23";
  public static final String TIPO_DOCUMENTO_24_FATT_DIFF_ART_21_A_DPR_633_72="TD24";
  public static final String TIPO_DOCUMENTO_25_FATT_DIFF_ART_21_B_DPR_633_72="TD25";
  public static final String TIPO_DOCUMENTO_26_CESS_BENI_AMMORT="TD26";
  public static final String TIPO_DOCUMENTO_27_FATT_AUTOCONSUMO="TD27";

  /**
   * Nature codes accepted on lines and summary rows when the VAT rate is zero. The bare N2, N3 and
   * N6 codes declared below are not in this list, so a line that carries one of them is reported
   * as an error.
   */
  public static final String IVA_TIPO_NATURA_VALIDI=",N1,N2.1,N2.2,N3.1,N3.2,N3.3,N3.4,N3.5,N3.6,N4,N5,N6.1,N6.2,N6.3,N6.4,N6.5,N6.6,N6.7,N6.8,N6.9,N7,";
  public static final String IVA_TIPO_NATURA_N1_ESCL_ART_15="N1";
  public static final String IVA_TIPO_NATURA_N2_NON_SOGGETTO_NON_VALIDO_2021="N2";
  public static final String IVA_TIPO_NATURA_N2_1_NON_SOGGETTO_ART_7="N2.1";
  public static final String IVA_TIPO_NATURA_N2_2_NON_SOGGETTO_ALTRE="N2.2";
  public static final String IVA_TIPO_NATURA_N3_NON_IMPONIBILI_NON_VALIDO_2021="N3";
  public static final String IVA_TIPO_NATURA_N3_1_NON_IMPONIBILI_ESPORTAZIONI="N3.1";
  public static final String IVA_TIPO_NATURA_N3_2_NON_IMPONIBILI_CESSIONI_INTRA="N3.2";
  public static final String IVA_TIPO_NATURA_N3_3_NON_IMPONIBILI_CESSIONI_S_MARINO="N3.3";
  public static final String IVA_TIPO_NATURA_N3_4_NON_IMPONIBILI_ASSIMILATE_CESS_ESP="N3.4";
  public static final String IVA_TIPO_NATURA_N3_5_NON_IMPONIBILI_DICHIARAZIONI_INTENTO="N3.5";
  public static final String IVA_TIPO_NATURA_N3_6_NON_IMPONIBILI_NON_CONCORRONO_PLAFOND="N3.6";
  public static final String IVA_TIPO_NATURA_N4_ESENTI="N4";
  public static final String IVA_TIPO_NATURA_N5_REGIME_DEL_MARGINE_IVA_NON_ESPOSTA="N5";
  public static final String IVA_TIPO_NATURA_N6_INVERSIONE_CONTABILE_NON_VALIDO_2021="N6";
  public static final String IVA_TIPO_NATURA_N6_1_INVERSIONE_CONTABILE_ROTTAMI="N6.1";
  public static final String IVA_TIPO_NATURA_N6_2_INVERSIONE_CONTABILE_ORO_ARGENTO="N6.2";
  public static final String IVA_TIPO_NATURA_N6_3_INVERSIONE_CONTABILE_SUBAPPALTO_EDILE="N6.3";
  public static final String IVA_TIPO_NATURA_N6_4_INVERSIONE_CONTABILE_CESS_FABBRICATI="N6.4";
  public static final String IVA_TIPO_NATURA_N6_5_INVERSIONE_CONTABILE_CESS_CELLULARI="N6.5";
  public static final String IVA_TIPO_NATURA_N6_6_INVERSIONE_CONTABILE_PROD_ELETTRONCICI="N6.6";
  public static final String IVA_TIPO_NATURA_N6_7_INVERSIONE_CONTABILE_PREST_EDILE_E_CONNESSI="N6.7";
  public static final String IVA_TIPO_NATURA_N6_8_INVERSIONE_CONTABILE_SETT_ENERGETICO="N6.8";
  public static final String IVA_TIPO_NATURA_N6_9_INVERSIONE_CONTABILE_ALTRI_CASI="N6.9";
  public static final String IVA_TIPO_NATURA_N7_ALTRO_STATO_A_DISTANZA_SERV_TELE="N7";

  /**
   * Accepted values for TipoCessionePrestazione on a detail line. An empty value leaves the
   * element out; any other value outside the list is an error.
   */
  public static final String TIPO_CESSIONE_PRESTAZIONE_VALIDI=",SC,PR,AB,AC,";
  public static final String TIPO_CESSIONE_PRESTAZIONE_SCONTO="SC";
  public static final String TIPO_CESSIONE_PRESTAZIONE_PREMIO="PR";
  public static final String TIPO_CESSIONE_PRESTAZIONE_ABBUONO="AB";
  public static final String TIPO_CESSIONE_PRESTAZIONE_SPESA_ACCESSORIA="AC";

  /**
   * Accepted EsigibilitaIVA values on a summary row. An empty value leaves the element out.
   */
  public static final String TIPO_ESIGIBILITA_IVA_VALIDI=",I,D,S,";
  public static final String TIPO_ESIGIBILITA_IVA_IMMEDIATA="I";
  public static final String TIPO_ESIGIBILITA_IVA_DIFFERITA="D";
  public static final String TIPO_ESIGIBILITA_IVA_SCISSIONE="S";

  /**
   * Accepted CondizioniPagamento values. Any other value, including an empty one (which becomes ,,
   * and is never found), adds an error for that payment block.
   */
  public static final String CONDIZIONI_PAGAMENTO_VALIDI=",TP01,TP02,TP03,";
  public static final String CONDIZIONI_PAGAMENTO_RATE_TP01="TP01";
  public static final String CONDIZIONI_PAGAMENTO_COMPLETO_TP02="TP02";
  public static final String CONDIZIONI_PAGAMENTO_ANTICIPO_TP03="TP03";

  /**
   * Accepted ModalitaPagamento codes, MP01 to MP22, matched with the same comma-wrapped lookup. An
   * empty code also fails the lookup.
   */
  public static final String MODALITA_PAGAMENTO_VALIDI=",MP01,MP02,MP03,MP04,MP05,MP06,MP07,MP08,MP09,MP10,MP11,MP12,MP13,MP14,MP15,MP16,MP17,MP18,MP19,MP20,MP21,MP22,";

  public static final String FLAG_OPERAZIONE_INSERIMENTO="I";
  public static final String FLAG_OPERAZIONE_VARIAZIONE="V";
  public static final String FLAG_OPERAZIONE_RIMBORSO="R";
  public static final String FLAG_OPERAZIONE_CANCELLAZIONE="C";

  public static void main(String args[]) {

  }
  
  /**
   * Single-document mode: with vecFatture null, getXmlFile builds only this invoice and returns
   * the path of its XML file.
   */
  public FeXml(FatturaElettronicaInterface fattura) {
    this.fattura = fattura;
    this.vecFatture = null;
  }

  /**
   * List mode: getXmlFile builds each row of vecFatture and zips the results. fattura still
   * supplies the parameters, document base, temporary path and status context, so it must not be
   * null.
   */
  public FeXml(FatturaElettronicaInterface fattura,Vectumerator<? extends FatturaElettronicaInterface> vecFatture) {
    this.vecFatture = vecFatture;
    this.fattura = fattura;
  }

  /**
   * Absolute path of a bean's XML: its document base followed by the relative path from
   * getFileXmlToDocbase, with no separator added between the two.
   */
  public final static String getFullFileXml(FatturaElettronicaInterface bean,String parmSfx) {
    return bean.getDocBase()+getFileXmlToDocbase(bean,parmSfx);
  }

  /**
   * Relative path of the XML: the configured relative folder, then the document's year, then its
   * month, then the file name. Calendar months start at zero, hence the +1. The month is not zero
   * padded, so the third month gives folder 3 rather than 03. The bean's document date must be
   * non-null.
   */
  public final static String getFileXmlToDocbase(FatturaElettronicaInterface bean,String parmSfx) {
    Calendar cal=Calendar.getInstance();
    cal.setTime(bean.getFeDataDocumento());
    String nomeFile=getNomeFileXml(bean,parmSfx);

    // A non-empty suffix selects the parameter FELETT_PATH_FATTURE_REL plus that suffix, so each
    // suffix can point to its own folder; null or empty uses the plain key. The folder text is
    // joined as it is, so it needs its own trailing slash.
    if (parmSfx!=null&&!parmSfx.equals("")) return bean.getApFull().getParm("FELETT_PATH_FATTURE_REL"+parmSfx).getTesto()+cal.get(Calendar.YEAR)+"/"+(cal.get(Calendar.MONTH)+1)+"/"+nomeFile;
    else return bean.getApFull().getParm("FELETT_PATH_FATTURE_REL").getTesto()+cal.get(Calendar.YEAR)+"/"+(cal.get(Calendar.MONTH)+1)+"/"+nomeFile;
  }
  
  /**
   * Overload that uses the parameters without a suffix.
   */
  private String getNomeFileXml(FatturaElettronicaInterface bean) {
    return getNomeFileXml(bean,"");
  }
  /**
   * The file name is the transmitter country code, the transmitter id code, an underscore, the
   * bean's file progressive and .xml; with country IT, code C and progressive P it is ITC_P.xml.
   * Parameters are read through the bean's own getApFull, and a non-empty suffix is added to both
   * keys. A null suffix counts as no suffix.
   */
  private static String getNomeFileXml(FatturaElettronicaInterface bean,String parmSfx) {
    String nomeFile;
    
    if (parmSfx!=null&&!parmSfx.isEmpty()) return bean.getApFull().getParm("FELETT_TRASM_ID_PAESE"+parmSfx).getTesto()+bean.getApFull().getParm("FELETT_TRASM_ID_CODICE"+parmSfx).getTesto()+"_"+bean.getFEProgressivoFile()+".xml";
    else nomeFile=bean.getApFull().getParm("FELETT_TRASM_ID_PAESE").getTesto()+bean.getApFull().getParm("FELETT_TRASM_ID_CODICE").getTesto()+"_"+bean.getFEProgressivoFile()+".xml";
    
    return nomeFile;
  }

  /**
   * Builds and writes the XML for one bean. The steps run in this order: the mandatory-data check,
   * the exit for foreign customers, DOM construction with errors and warnings gathered in two
   * buffers, and file output only if no error was gathered. The returned status tells success, msg
   * carries errors and the info message carries warnings or the foreign-customer note.
   */
  private ResParm buildOneXml(FatturaElettronicaInterface bean,String parmSfx) {
    ResParm rp=new ResParm();
    StringBuilder errMsg=new StringBuilder();
    StringBuilder warnMsg=new StringBuilder();
    // checkDatiObbligatori returns status true in two cases: when all checks pass, and when it
    // skips the checks for a foreign customer with the foreign flag off. The next test tells these
    // two cases apart.
    rp=checkDatiObbligatori(bean,parmSfx);

    // A failed check is returned at once, before any DOM work, so no file is written and the
    // bean's timestamp is not touched.
    if (!rp.getStatus()) return rp;

    // A foreign customer without the FELETT_XML_ESTERO_SI flag (plus suffix) gets success, an
    // informational note and no file. An empty country cannot reach this point, because
    // checkDatiObbligatori has already reported it as an error.
    if (!bean.getFEDatiAnagraficiCessionario().getFEPaese().equals("IT")&&!isFelettParm("FELETT_XML_ESTERO_SI"+parmSfx)) {
      rp.setStatus(true);
      rp.setInfoMsg(bean.getFENumeroDocumento()+": Fattura vs. estero non obbiligatoria\n");
      return rp;
    }
    Element e=null;
    // Local formatters used for every value written below. df gives year, month and day separated
    // by dashes. dTimef adds a literal T and the time, with no time zone.
    SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat dTimef=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    // Amounts use US symbols, so the decimal separator is a dot whatever the default locale is.
    // After applyPattern, the pattern ##0.00 rules: no grouping and exactly two decimals. So
    // 1234.5 prints as 1234.50, 0 as 0.00 and -3 as -3.00.
    NumberFormat nf = NumberFormat.getInstance(Locale.US);
    nf.setMaximumFractionDigits(2);
    nf.setMinimumFractionDigits(2);
    DecimalFormat nfe=(DecimalFormat)nf;
    nfe.applyPattern("##0.00");

    // Everything from creating the document to writing the file sits in one try, so a parser,
    // transformer or I/O failure at any step ends in the catch with status false.
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    try {
      DocumentBuilder db = dbf.newDocumentBuilder();
      dom=db.newDocument();
      // The root name and the namespace declarations are set as plain attributes on a DOM that is
      // not namespace aware. The serializer writes them literally, which gives the prefixed root
      // element with the ds and p prefixes declared.
      rootElement=dom.createElement("p:FatturaElettronica");
      rootElement.setAttribute("xmlns:ds","http://www.w3.org/2000/09/xmldsig#");
      rootElement.setAttribute("xmlns:p","http://ivaservizi.agenziaentrate.gov.it/docs/xsd/fatture/v1.2");
      // The versione attribute and FormatoTrasmissione below are chosen by the same
      // isPubblicaAmministrazione test, so they always agree.
      if (bean.isPubblicaAmministrazione()) rootElement.setAttribute("versione",TIPO_TRASMISSIONE_VERSO_PA);
      else rootElement.setAttribute("versione",TIPO_TRASMISSIONE_VERSO_PRIVATI);
      Element fatturaElettronicaHeader=dom.createElement("FatturaElettronicaHeader");
      Element datiTrasmissione=dom.createElement("DatiTrasmissione");
      Element idTrasmittente=dom.createElement("IdTrasmittente");
      e=dom.createElement("IdPaese");
      e.setTextContent(getFelettParm("FELETT_TRASM_ID_PAESE"+parmSfx));
      idTrasmittente.appendChild(e);
      e=dom.createElement("IdCodice");
      e.setTextContent(getFelettParm("FELETT_TRASM_ID_CODICE"+parmSfx));
      idTrasmittente.appendChild(e);
      datiTrasmissione.appendChild(idTrasmittente);
      // ProgressivoInvio is the bean's progressive as it is; checkDatiObbligatori has already
      // rejected values longer than 10 characters.
      e=dom.createElement("ProgressivoInvio"); //obblighatorio
      e.setTextContent(bean.getFEProgressivo());
      datiTrasmissione.appendChild(e);
      e=dom.createElement("FormatoTrasmissione"); //obblighatorio
      e.setTextContent(bean.isPubblicaAmministrazione()?TIPO_TRASMISSIONE_VERSO_PA:TIPO_TRASMISSIONE_VERSO_PRIVATI);
      datiTrasmissione.appendChild(e);
      // CodiceDestinatario is always written. A non-empty code from the bean is upper-cased.
      // Otherwise a filler is used: six zeros for a public administration, seven zeros for an
      // Italian customer, seven X for a foreign one.
      e=dom.createElement("CodiceDestinatario");
      if (bean.getFECodiceDestinatario()!=null&&!bean.getFECodiceDestinatario().isEmpty()) e.setTextContent(bean.getFECodiceDestinatario().toUpperCase()); // obblighatorio
      else {
        if (bean.isPubblicaAmministrazione()) {
          e.setTextContent("000000");
        } else if (bean.getFEDatiAnagraficiCessionario().getFEPaese().equals("IT")) {
          e.setTextContent("0000000");
        } else {
          e.setTextContent("XXXXXXX");
        }
      }
      datiTrasmissione.appendChild(e);
      // ContattiTrasmittente is added only when at least one of phone and email is configured, and
      // each child only when its own parameter is non-empty, so the block is never empty.
      if (!getFelettParm("FELETT_TRASM_CONTATTO_TELEFONO"+parmSfx).isEmpty()||!getFelettParm("FELETT_TRASM_CONTATTO_EMAIL"+parmSfx).isEmpty()) {
        Element contattiTrasmittente=dom.createElement("ContattiTrasmittente");
        if (!getFelettParm("FELETT_TRASM_CONTATTO_TELEFONO"+parmSfx).isEmpty()) {
          e=dom.createElement("Telefono");
          e.setTextContent(getFelettParm("FELETT_TRASM_CONTATTO_TELEFONO"+parmSfx));
          contattiTrasmittente.appendChild(e);
        }
        if (!getFelettParm("FELETT_TRASM_CONTATTO_EMAIL"+parmSfx).isEmpty()) {
          e=dom.createElement("Email");
          e.setTextContent(getFelettParm("FELETT_TRASM_CONTATTO_EMAIL"+parmSfx));
          contattiTrasmittente.appendChild(e);
        }
        datiTrasmissione.appendChild(contattiTrasmittente);
      }
      // PECDestinatario is appended after CodiceDestinatario and the contacts block, and appears
      // in that position in the output. With neither a PEC nor a bean code, the XML still carries
      // the filler code and only a warning is recorded.
      if (bean.getFEPecDestinatario()!=null&&!bean.getFEPecDestinatario().isEmpty()) {
        e=dom.createElement("PECDestinatario"); //obblighatorio
        e.setTextContent(bean.getFEPecDestinatario());
        datiTrasmissione.appendChild(e);
      } else {
        if (bean.getFECodiceDestinatario()==null||bean.getFECodiceDestinatario().isEmpty()) { // Warning Se non c' e' alcuna PEC e il codice destinatario e' nullo
          warnMsg.append("DatiTrasmissione-> PECDestinatario o CodiceDestinatario non impostati\n");
        }
      }

      fatturaElettronicaHeader.appendChild(datiTrasmissione);
      // The seller block (CedentePrestatore) comes entirely from FELETT_CEDENTE parameters with
      // the suffix, not from the bean.
      Element cedentePrestatore=dom.createElement("CedentePrestatore");
      Element datiAnagrafici=dom.createElement("DatiAnagrafici");
      Element idFiscaleIVA=dom.createElement("IdFiscaleIVA");
      e=dom.createElement("IdPaese"); //obblighatorio
      e.setTextContent(getFelettParm("FELETT_CEDENTE_ID_PAESE"+parmSfx));
      idFiscaleIVA.appendChild(e);
      e=dom.createElement("IdCodice"); //obblighatorio
      e.setTextContent(getFelettParm("FELETT_CEDENTE_ID_CODICE"+parmSfx));
      idFiscaleIVA.appendChild(e);
      datiAnagrafici.appendChild(idFiscaleIVA);
      // CodiceFiscale is written in every case; checkDatiObbligatori requires it to be 11 or 16
      // characters long.
      e=dom.createElement("CodiceFiscale"); // Se IT CF diverso da cedente.idIVA
      e.setTextContent(getFelettParm("FELETT_CEDENTE_COD_FISC"+parmSfx));
      datiAnagrafici.appendChild(e);
      Element anagrafica=dom.createElement("Anagrafica");
      // A non-empty company name writes Denominazione with length argument 80. Otherwise Nome and
      // Cognome are written, with optional Titolo and CodEORI. checkDatiObbligatori requires at
      // least one of company name and surname.
      if (!getFelettParm("FELETT_CEDENTE_DENOMINAZIONE"+parmSfx).isEmpty()) {
        e=dom.createElement("Denominazione"); //obblighatorio
        e.setTextContent(convertStringToXmlString(getFelettParm("FELETT_CEDENTE_DENOMINAZIONE"+parmSfx),80));
        anagrafica.appendChild(e);
      } else {
        e=dom.createElement("Nome"); //obblighatorio
        e.setTextContent(convertStringToXmlString(getFelettParm("FELETT_CEDENTE_NOME"+parmSfx),60));
        anagrafica.appendChild(e);
        e=dom.createElement("Cognome"); //obblighatorio
        e.setTextContent(convertStringToXmlString(getFelettParm("FELETT_CEDENTE_COGNOME"+parmSfx),60));
        anagrafica.appendChild(e);
        if (!getFelettParm("FELETT_CEDENTE_TITOLO"+parmSfx).isEmpty()) {
          e=dom.createElement("Titolo"); 
          e.setTextContent(getFelettParm("FELETT_CEDENTE_TITOLO"+parmSfx));
          anagrafica.appendChild(e);
        }
        if (!getFelettParm("FELETT_CEDENTE_COD_EORI"+parmSfx).isEmpty()) {
          e=dom.createElement("CodEORI"); // 13...17 caratteri N.B. gia nel codice Id fiscale Iva
          e.setTextContent(getFelettParm("FELETT_CEDENTE_COD_EORI"+parmSfx));
          anagrafica.appendChild(e);
        }
      }
      datiAnagrafici.appendChild(anagrafica);
      // RegimeFiscale must be one of REGIMI_FISCALI_VALIDI; checkDatiObbligatori rejects any other
      // code before this point.
      e=dom.createElement("RegimeFiscale"); //obblighatorio
      e.setTextContent(getFelettParm("FELETT_CEDENTE_REGIME_FISCALE"+parmSfx));
      datiAnagrafici.appendChild(e);
      cedentePrestatore.appendChild(datiAnagrafici);

      // In the seller's Sede all six children are always written. Address, CAP, comune and nation
      // were checked for presence earlier, and the province for length 2. Province and nation are
      // upper-cased.
      Element sede=dom.createElement("Sede");
      e=dom.createElement("Indirizzo");  //obblighatorio
      e.setTextContent(convertStringToXmlString(getFelettParm("FELETT_CEDENTE_SEDE_INDIRIZZO"+parmSfx),60));
      sede.appendChild(e);
      e=dom.createElement("NumeroCivico");   // <=8 caratteri
      e.setTextContent(getFelettParm("FELETT_CEDENTE_SEDE_NUM_CIV"+parmSfx));
      sede.appendChild(e);
      e=dom.createElement("CAP"); //obblighatorio
      e.setTextContent(getFelettParm("FELETT_CEDENTE_SEDE_CAP"+parmSfx));
      sede.appendChild(e);
      e=dom.createElement("Comune"); //obblighatorio
      e.setTextContent(convertStringToXmlString(getFelettParm("FELETT_CEDENTE_SEDE_COMUNE"+parmSfx),60));
      sede.appendChild(e);
      e=dom.createElement("Provincia"); // 2 lettere
      e.setTextContent(getFelettParm("FELETT_CEDENTE_SEDE_PROV"+parmSfx).toUpperCase());
      sede.appendChild(e);
      e=dom.createElement("Nazione"); //obblighatorio // 2 lettere
      e.setTextContent(getFelettParm("FELETT_CEDENTE_SEDE_NAZIONE"+parmSfx).toUpperCase());
      sede.appendChild(e);
      cedentePrestatore.appendChild(sede);
      // StabileOrganizzazione depends only on its address parameter. The other five children are
      // written as found, even when empty.
      if (!getFelettParm("FELETT_CEDENTE_STAB_ORG_INDIRIZZO"+parmSfx).isEmpty()) {
        Element stabileOrganizzazione=dom.createElement("StabileOrganizzazione");
        e=dom.createElement("Indirizzo");
        e.setTextContent(convertStringToXmlString(getFelettParm("FELETT_CEDENTE_STAB_ORG_INDIRIZZO"+parmSfx),60));
        stabileOrganizzazione.appendChild(e);
        e=dom.createElement("NumeroCivico");
        e.setTextContent(getFelettParm("FELETT_CEDENTE_STAB_ORG_NUMERO_CIVICO"+parmSfx));
        stabileOrganizzazione.appendChild(e);
        e=dom.createElement("CAP");
        e.setTextContent(getFelettParm("FELETT_CEDENTE_STAB_ORG_CAP"+parmSfx));
        stabileOrganizzazione.appendChild(e);
        e=dom.createElement("Comune");
        e.setTextContent(convertStringToXmlString(getFelettParm("FELETT_CEDENTE_STAB_ORG_COMUNE"+parmSfx),60));
        stabileOrganizzazione.appendChild(e);
        e=dom.createElement("Provincia");  // 2 lettere
        e.setTextContent(getFelettParm("FELETT_CEDENTE_STAB_ORG_PROVINCIA"+parmSfx).toUpperCase());
        stabileOrganizzazione.appendChild(e);
        e=dom.createElement("Nazione"); // 2 lettere
        e.setTextContent(getFelettParm("FELETT_CEDENTE_STAB_ORG_NAZIONE"+parmSfx).toUpperCase());
        stabileOrganizzazione.appendChild(e);
        cedentePrestatore.appendChild(stabileOrganizzazione);
      }
      // Seller-side fiscal representative, nested inside CedentePrestatore and present when its id
      // code parameter is set. It follows the same company-name-or-person rule as the seller.
      if (!getFelettParm("FELETT_CEDENTE_RAPP_FISC_ID_CODICE"+parmSfx).isEmpty()) {
        Element rappresentanteFiscale=dom.createElement("RappresentanteFiscale");
        Element idFiscaleIVA1=dom.createElement("IdFiscaleIVA");
        e=dom.createElement("IdPaese"); //obblighatorio // 2 lettere
        e.setTextContent(getFelettParm("FELETT_CEDENTE_RAPP_FISC_ID_PAESE"+parmSfx));
        idFiscaleIVA1.appendChild(e);
        e=dom.createElement("IdCodice"); //obblighatorio
        e.setTextContent(getFelettParm("FELETT_CEDENTE_RAPP_FISC_ID_CODICE"+parmSfx));
        idFiscaleIVA1.appendChild(e);
        rappresentanteFiscale.appendChild(idFiscaleIVA1);           

        if (!getFelettParm("FELETT_CEDENTE_RAPP_FISC_DENOMINAZIONE"+parmSfx).isEmpty()) {
          e=dom.createElement("Denominazione"); //obblighatorio
          e.setTextContent(convertStringToXmlString(getFelettParm("FELETT_CEDENTE_RAPP_FISC_DENOMINAZIONE"+parmSfx),80));
          rappresentanteFiscale.appendChild(e);
        } else {
          e=dom.createElement("Nome"); //obblighatorio
          e.setTextContent(convertStringToXmlString(getFelettParm("FELETT_CEDENTE_RAPP_FISC_NOME"+parmSfx),60));
          rappresentanteFiscale.appendChild(e);
          e=dom.createElement("Cognome"); //obblighatorio
          e.setTextContent(convertStringToXmlString(getFelettParm("FELETT_CEDENTE_RAPP_FISC_COGNOME"+parmSfx),60));
          rappresentanteFiscale.appendChild(e);
          if (!getFelettParm("FELETT_CEDENTE_RAPP_FISC_TITOLO"+parmSfx).isEmpty()) {
            e=dom.createElement("Titolo");
            e.setTextContent(getFelettParm("FELETT_CEDENTE_RAPP_FISC_TITOLO"+parmSfx));
            rappresentanteFiscale.appendChild(e);
          }
          if (!getFelettParm("FELETT_CEDENTE_RAPP_FISC_COD_EORI"+parmSfx).isEmpty()) {
            e=dom.createElement("CodEORI"); // 13...17 caratteri
            e.setTextContent(getFelettParm("FELETT_CEDENTE_RAPP_FISC_COD_EORI"+parmSfx));
            rappresentanteFiscale.appendChild(e);
          }
        }
        cedentePrestatore.appendChild(rappresentanteFiscale);
      }
      // IscrizioneREA depends on the office parameter. Its four other children are always written
      // with whatever text their parameters hold.
      if (!getFelettParm("FELETT_CEDENTE_ISCR_REA_UFFICIO"+parmSfx).isEmpty()) {
        Element iscrizioneREA=dom.createElement("IscrizioneREA");
        e=dom.createElement("Ufficio"); //2 lettere
        e.setTextContent(getFelettParm("FELETT_CEDENTE_ISCR_REA_UFFICIO"+parmSfx));
        iscrizioneREA.appendChild(e);
        e=dom.createElement("NumeroREA");
        e.setTextContent(getFelettParm("FELETT_CEDENTE_ISCR_REA_NUMERO_REA"+parmSfx));
        iscrizioneREA.appendChild(e);
        e=dom.createElement("CapitaleSociale");
        e.setTextContent(getFelettParm("FELETT_CEDENTE_ISCR_REA_CAPITALE_SOCIALE"+parmSfx));
        iscrizioneREA.appendChild(e);
        e=dom.createElement("SocioUnico");
        e.setTextContent(getFelettParm("FELETT_CEDENTE_ISCR_REA_SOCIO_UNICO"+parmSfx));
        iscrizioneREA.appendChild(e);
        e=dom.createElement("StatoLiquidazione");
        e.setTextContent(getFelettParm("FELETT_CEDENTE_ISCR_REA_STATO_LIQUIDAZIONE"+parmSfx));
        iscrizioneREA.appendChild(e);
        cedentePrestatore.appendChild(iscrizioneREA);
      }
      // Contatti appears only if phone, email or fax is configured. It holds just the non-empty
      // ones, in the order phone, email, fax.
      if (!getFelettParm("FELETT_CEDENTE_CONTATTI_TELEFONO"+parmSfx).isEmpty()||!getFelettParm("FELETT_CEDENTE_CONTATTI_EMAIL"+parmSfx).isEmpty()||!getFelettParm("FELETT_CEDENTE_CONTATTI_FAX"+parmSfx).isEmpty()) {
        Element contatti=dom.createElement("Contatti");
        if (!getFelettParm("FELETT_CEDENTE_CONTATTI_TELEFONO"+parmSfx).isEmpty()) {
          e=dom.createElement("Telefono");
          e.setTextContent(getFelettParm("FELETT_CEDENTE_CONTATTI_TELEFONO"+parmSfx));
          contatti.appendChild(e);
        }
        if (!getFelettParm("FELETT_CEDENTE_CONTATTI_EMAIL"+parmSfx).isEmpty()) {
          e=dom.createElement("Email");
          e.setTextContent(getFelettParm("FELETT_CEDENTE_CONTATTI_EMAIL"+parmSfx));
          contatti.appendChild(e);
        }
        if (!getFelettParm("FELETT_CEDENTE_CONTATTI_FAX"+parmSfx).isEmpty()) {
          e=dom.createElement("Fax");
          e.setTextContent(getFelettParm("FELETT_CEDENTE_CONTATTI_FAX"+parmSfx));
          contatti.appendChild(e);
        }
        cedentePrestatore.appendChild(contatti);
      }
      fatturaElettronicaHeader.appendChild(cedentePrestatore);

      // Fiscal representative taken from the bean, present when it has a partita IVA. Unlike the
      // parameter-driven one above, it is appended directly under the header, after
      // CedentePrestatore.
      if (bean.getFERappFiscalepartitaIva()!=null&&!bean.getFERappFiscalepartitaIva().isEmpty()) {
        Element rappresentanteFiscale=dom.createElement("RappresentanteFiscale");
        Element idFiscaleIVA1=dom.createElement("IdFiscaleIVA");
        e=dom.createElement("IdPaese"); //obblighatorio // 2 lettere
        e.setTextContent(bean.getFERappFiscaleIdPaese());
        idFiscaleIVA1.appendChild(e);
        e=dom.createElement("IdCodice"); //obblighatorio
        e.setTextContent(bean.getFERappFiscalepartitaIva());
        idFiscaleIVA1.appendChild(e);
        rappresentanteFiscale.appendChild(idFiscaleIVA1);

        if (bean.getFERappFiscaleDenominazione()!=null&&!bean.getFERappFiscaleDenominazione().isEmpty()) {
          e=dom.createElement("Denominazione"); //obblighatorio
          e.setTextContent(convertStringToXmlString(bean.getFERappFiscaleDenominazione(),80));
          rappresentanteFiscale.appendChild(e);
        } else {
          e=dom.createElement("Nome"); //obblighatorio
          e.setTextContent(convertStringToXmlString(bean.getFERappFiscaleNome(),60));
          rappresentanteFiscale.appendChild(e);
          e=dom.createElement("Cognome"); //obblighatorio
          e.setTextContent(convertStringToXmlString(bean.getFERappFiscaleCognome(),60));
          rappresentanteFiscale.appendChild(e);
          if (bean.getFERappFiscaleTitolo()!=null&&!bean.getFERappFiscaleTitolo().isEmpty()) {
            e=dom.createElement("Titolo");
            e.setTextContent(bean.getFERappFiscaleTitolo());
            rappresentanteFiscale.appendChild(e);
          }
          if (bean.getFERappFiscaleCodEORI()!=null&&!bean.getFERappFiscaleCodEORI().isEmpty()) {
            e=dom.createElement("CodEORI"); // 13...17 caratteri
            e.setTextContent(bean.getFERappFiscaleCodEORI());
            rappresentanteFiscale.appendChild(e);
          }
        }
        fatturaElettronicaHeader.appendChild(rappresentanteFiscale);
      }

      // Buyer identification. For an Italian buyer IdFiscaleIVA is written only when there is a
      // partita IVA. For a foreign buyer it is always written, with eleven zeros when no partita
      // IVA is known.
      Element cessionarioCommittente=dom.createElement("CessionarioCommittente");
      Element datiAnagrafici_=dom.createElement("DatiAnagrafici");
      if (bean.getFEDatiAnagraficiCessionario().getFEPaese().equals("IT")) {
        if (bean.getFEDatiAnagraficiCessionario().getFEPartitaIva()!=null&&!bean.getFEDatiAnagraficiCessionario().getFEPartitaIva().isEmpty()) {
          Element idFiscaleIVA1=dom.createElement("IdFiscaleIVA");
          e=dom.createElement("IdPaese"); //obblighatorio
          e.setTextContent(bean.getFEDatiAnagraficiCessionario().getFEPaese());
          idFiscaleIVA1.appendChild(e);
          e=dom.createElement("IdCodice"); //obblighatorio
          e.setTextContent(bean.getFEDatiAnagraficiCessionario().getFEPartitaIva());
          idFiscaleIVA1.appendChild(e);
          datiAnagrafici_.appendChild(idFiscaleIVA1);
        }
      } else {
        Element idFiscaleIVA1=dom.createElement("IdFiscaleIVA");
        e=dom.createElement("IdPaese"); //obblighatorio
        e.setTextContent(bean.getFEDatiAnagraficiCessionario().getFEPaese());
        idFiscaleIVA1.appendChild(e);
        e=dom.createElement("IdCodice"); // obbligatorio
        if (bean.getFEDatiAnagraficiCessionario().getFEPartitaIva()!=null&&!bean.getFEDatiAnagraficiCessionario().getFEPartitaIva().isEmpty()) {
          e.setTextContent(bean.getFEDatiAnagraficiCessionario().getFEPartitaIva());
        } else {
          e.setTextContent("00000000000");
        }
        idFiscaleIVA1.appendChild(e);
        datiAnagrafici_.appendChild(idFiscaleIVA1);
      }

      // The buyer's CodiceFiscale is written only for Italian buyers with a non-empty code;
      // checkDatiObbligatori has already required 11 or 16 characters for them.
      if (!bean.getFEDatiAnagraficiCessionario().getFECodiceFiscale().isEmpty()&&bean.getFEDatiAnagraficiCessionario().getFEPaese().toUpperCase().equals("IT")) {
        e=dom.createElement("CodiceFiscale"); //non obbligatorio (non obbligatorio se IT e codicefiscale nullo)
        e.setTextContent(bean.getFEDatiAnagraficiCessionario().getFECodiceFiscale());
        datiAnagrafici_.appendChild(e);
      }
      Element anagrafica_=dom.createElement("Anagrafica");
      // The company name takes precedence. Without one, both Nome and Cognome are required here
      // and a missing one becomes an error, even though checkDatiObbligatori accepts a buyer that
      // has only one of them.
      if (bean.getFEDatiAnagraficiCessionario().getFEDenominazione()!=null&&!bean.getFEDatiAnagraficiCessionario().getFEDenominazione().isEmpty()) {
        e=dom.createElement("Denominazione"); 
        e.setTextContent(convertStringToXmlString(bean.getFEDatiAnagraficiCessionario().getFEDenominazione(),80));  // AN 80
        anagrafica_.appendChild(e);
      } else {
        if (!bean.getFEDatiAnagraficiCessionario().getFENome().isEmpty())  {  // Obbligatorio comunque almeno un cessionario Nome
          e=dom.createElement("Nome");
          e.setTextContent(convertStringToXmlString(bean.getFEDatiAnagraficiCessionario().getFENome(),60)); // AN 60
          anagrafica_.appendChild(e);
        } else {
          errMsg.append("Cessionario Nome non valido oppure impostare Cliente a Azienda\n");
        }
        if (!bean.getFEDatiAnagraficiCessionario().getFECognome().isEmpty())  {  // Cognome
          e=dom.createElement("Cognome"); 
          e.setTextContent(convertStringToXmlString(bean.getFEDatiAnagraficiCessionario().getFECognome(),60)); // AN 60
          anagrafica_.appendChild(e);
        } else {
          errMsg.append("Cessionario Cognome non valido\n");
        }
        if (bean.getFEDatiAnagraficiCessionario().getFETitolo()!=null&&!bean.getFEDatiAnagraficiCessionario().getFETitolo().isEmpty()) {
          e=dom.createElement("Titolo"); // AN 10
          e.setTextContent(bean.getFEDatiAnagraficiCessionario().getFETitolo());
          anagrafica_.appendChild(e);
        }
        if (bean.getFEDatiAnagraficiCessionario().getFECodEORI()!=null&&!bean.getFEDatiAnagraficiCessionario().getFECodEORI().isEmpty()) {
          e=dom.createElement("CodEORI"); // AN 13...17
          e.setTextContent(bean.getFEDatiAnagraficiCessionario().getFECodEORI());
          anagrafica_.appendChild(e);
        }

      }
      datiAnagrafici_.appendChild(anagrafica_);
      cessionarioCommittente.appendChild(datiAnagrafici_);
      Element sede_=dom.createElement("Sede");
      // The buyer's address comes from getFESedeCessonario. Its getters are used with isEmpty and
      // length directly, so they must return non-null strings.
      FESedeInterface feSede=bean.getFESedeCessonario();
      e=dom.createElement("Indirizzo"); //obblighatorio //AN 60
      e.setTextContent(convertStringToXmlString(feSede.getFEIndirizzo(),60));
      sede_.appendChild(e);
      // A house number longer than 8 characters is cut, with a warning: 123456789 becomes
      // 12345678.
      if (!feSede.getFENumeroCivico().isEmpty()) {
        e=dom.createElement("NumeroCivico");  // AN 8 caratteri
        if (feSede.getFENumeroCivico().length()>8) {
          e.setTextContent(feSede.getFENumeroCivico().substring(0,8));
          warnMsg.append("Cessionario Sede numero civico > 8 caratteri\n");
        } else {
          e.setTextContent(feSede.getFENumeroCivico());
        }
        sede_.appendChild(e);
      }
      // For an Italian buyer the CAP must be non-empty and exactly 5 characters; otherwise an
      // error is recorded and no CAP element is added. A foreign buyer gets the fixed value 00000.
      if (bean.getFEDatiAnagraficiCessionario().getFEPaese().toUpperCase().equals("IT")) {  // CAP obbligatorio solo se IT
        if (!feSede.getFECAP().isEmpty()&&feSede.getFECAP().length()==5) {
          e=dom.createElement("CAP"); //obblighatorio //AN 5 caratteri
          e.setTextContent(feSede.getFECAP());
          sede_.appendChild(e);
        } else {
          errMsg.append("Cessionario CAP non valido\n");
        }
      } else {
        e=dom.createElement("CAP"); //obblighatorio //AN 5 caratteri
        e.setTextContent("00000");
        sede_.appendChild(e);
      }
      e=dom.createElement("Comune"); //obblighatorio //AN 60
      e.setTextContent(convertStringToXmlString(feSede.getFEComune(),60));
      sede_.appendChild(e);
      if (bean.getFEDatiAnagraficiCessionario().getFEPaese().toUpperCase().equals("IT")) { 
        // For an Italian buyer a 2-character province is upper-cased. Any other length records an
        // error and leaves the element in place without text; the error then stops the file from
        // being written.
        e=dom.createElement("Provincia"); // 2 lettere // mandatory IT
        if (feSede.getFEProvincia().length()==2) e.setTextContent(feSede.getFEProvincia().toUpperCase());
        else errMsg.append("Cessionario Sede Provincia IT errata\n");
        sede_.appendChild(e);
      } else {
        // For a foreign buyer the province is optional. A value longer than 2 characters is cut to
        // its first two, so abc becomes AB, with a warning.
        if (!feSede.getFEProvincia().isEmpty()) {
          e=dom.createElement("Provincia"); // AN 2 lettere // mandatory IT
          if (feSede.getFEProvincia().length()>2) {
            e.setTextContent(feSede.getFEProvincia().substring(0,2).toUpperCase());
            warnMsg.append("Cessionario Sede Provincia > 2 caratteri\n");
          } else {
            e.setTextContent(feSede.getFEProvincia().toUpperCase());
          }
          sede_.appendChild(e);
        }
      }
      e=dom.createElement("Nazione"); //obblighatorio // AN 2 lettere
      e.setTextContent(feSede.getFENazione().toUpperCase());
      sede_.appendChild(e);
      cessionarioCommittente.appendChild(sede_);
      // The buyer's permanent establishment is written whenever the bean returns one. All six
      // children are written without checks.
      if (bean.getFEStabileOrg()!=null) {
        Element stabileOrganizzazione=dom.createElement("StabileOrganizzazione");
        FESedeInterface feSede1=bean.getFEStabileOrg();
        e=dom.createElement("Indirizzo"); //obblighatorio //AN 60
        e.setTextContent(convertStringToXmlString(feSede1.getFEIndirizzo(),60));
        stabileOrganizzazione.appendChild(e);
        e=dom.createElement("NumeroCivico");  // AN 8
        e.setTextContent(feSede1.getFENumeroCivico());
        stabileOrganizzazione.appendChild(e);
        e=dom.createElement("CAP"); //obblighatorio //AN 5 caratteri
        e.setTextContent(feSede1.getFECAP());
        stabileOrganizzazione.appendChild(e);
        e=dom.createElement("Comune"); //obblighatorio //AN 60
        e.setTextContent(convertStringToXmlString(feSede1.getFEComune(),60));
        stabileOrganizzazione.appendChild(e);
        e=dom.createElement("Provincia"); // AN 2 lettere // mandatory IT
        e.setTextContent(feSede1.getFEProvincia().toUpperCase());
        stabileOrganizzazione.appendChild(e);
        e=dom.createElement("Nazione"); //obblighatorio // AN 2 lettere
        e.setTextContent(feSede1.getFENazione().toUpperCase());
        stabileOrganizzazione.appendChild(e);
        cessionarioCommittente.appendChild(stabileOrganizzazione);
      }
      fatturaElettronicaHeader.appendChild(cessionarioCommittente);

      // The intermediary block depends on its id code parameter. An empty country code with a set
      // id code records an error that names both parameters.
      if (!getFelettParm("FELETT_INTERMEDIARIO_ID_CODICE"+parmSfx).isEmpty()) {
        Element terzoIntermediario=dom.createElement("TerzoIntermediarioOSoggettoEmittente");
        Element datiAnagrafici2=dom.createElement("DatiAnagrafici");
        if (!getFelettParm("FELETT_INTERMEDIARIO_ID_PAESE"+parmSfx).isEmpty()&&!getFelettParm("FELETT_INTERMEDIARIO_ID_CODICE"+parmSfx).isEmpty()) {
          Element idFiscaleIVA1=dom.createElement("IdFiscaleIVA");
          e=dom.createElement("IdPaese"); //obblighatorio //AN 2 lettere
          e.setTextContent(getFelettParm("FELETT_INTERMEDIARIO_ID_PAESE"+parmSfx));
          idFiscaleIVA1.appendChild(e);
          e=dom.createElement("IdCodice"); //obblighatorio
          e.setTextContent(getFelettParm("FELETT_INTERMEDIARIO_ID_CODICE"+parmSfx));
          idFiscaleIVA1.appendChild(e);
          datiAnagrafici2.appendChild(idFiscaleIVA1);
        } else {
          errMsg.append("TerzoIntermediarioOSoggettoEmittente "+parmSfx+": "+"FELETT_INTERMEDIARIO_ID_PAESE"+" o "+"FELETT_INTERMEDIARIO_ID_CODICE"+" nulli\n");
        }
        // An empty codice fiscale parameter is recorded as an error, so an intermediary needs both
        // a fiscal id and a codice fiscale for the file to be produced.
        if (!getFelettParm("FELETT_INTERMEDIARIO_CODICE_FISCALE"+parmSfx).isEmpty()) {
          e=dom.createElement("CodiceFiscale"); //obblighatorio // se paese IT non obbligatorio
          e.setTextContent(getFelettParm("FELETT_INTERMEDIARIO_CODICE_FISCALE"+parmSfx));
        } else errMsg.append("TerzoIntermediarioOSoggettoEmittente "+parmSfx+": "+"FELETT_INTERMEDIARIO_CODICE_FISCALE"+" nulli\n");
        datiAnagrafici2.appendChild(e);

        Element anagrafica2=dom.createElement("Anagrafica");
        // The intermediary uses the same naming rule as the seller: company name if set, otherwise
        // Nome and Cognome with optional Titolo and CodEORI.
        if (!getFelettParm("FELETT_INTERMEDIARIO_DENOMINAZIONE"+parmSfx).isEmpty()) {
          e=dom.createElement("Denominazione"); //obblighatorio //AN 80 N.B Obbligatorio se non c'e' (codicefiscale o nome/cognome)
          e.setTextContent(convertStringToXmlString(getFelettParm("FELETT_INTERMEDIARIO_DENOMINAZIONE"+parmSfx),80));
          anagrafica2.appendChild(e);
        } else {
          e=dom.createElement("Nome"); //AN 60
          e.setTextContent(convertStringToXmlString(getFelettParm("FELETT_INTERMEDIARIO_NOME"+parmSfx),60));
          anagrafica2.appendChild(e);
          e=dom.createElement("Cognome"); //AN 60
          e.setTextContent(convertStringToXmlString(getFelettParm("FELETT_INTERMEDIARIO_COGNOME"+parmSfx),60));
          anagrafica2.appendChild(e);
          if (!getFelettParm("FELETT_INTERMEDIARIO_TITOLO"+parmSfx).isEmpty()) {
            e=dom.createElement("Titolo"); // AN 10
            e.setTextContent(getFelettParm("FELETT_INTERMEDIARIO_TITOLO"+parmSfx));
            anagrafica2.appendChild(e);
          }
          if (!getFelettParm("FELETT_INTERMEDIARIO_COD_EORI"+parmSfx).isEmpty()) {
            e=dom.createElement("CodEORI"); // AN 13..17
            e.setTextContent(getFelettParm("FELETT_INTERMEDIARIO_COD_EORI"+parmSfx));
            anagrafica2.appendChild(e);
          }
        }
        datiAnagrafici2.appendChild(anagrafica2);
        terzoIntermediario.appendChild(datiAnagrafici2);
        fatturaElettronicaHeader.appendChild(terzoIntermediario);
      }
      // SoggettoEmittente is a separate header child, written with the raw parameter text whenever
      // it is set, whether or not the intermediary block exists.
      if (!getFelettParm("FELETT_INTERMEDIARIO_SOGGETTO_EMITTENTE"+parmSfx).isEmpty()) {
        Element soggettoEmittente=dom.createElement("SoggettoEmittente");
        soggettoEmittente.setTextContent(getFelettParm("FELETT_INTERMEDIARIO_SOGGETTO_EMITTENTE"+parmSfx));
        fatturaElettronicaHeader.appendChild(soggettoEmittente);
      }

      rootElement.appendChild(fatturaElettronicaHeader);

      // The body starts with DatiGenerali/DatiGeneraliDocumento. Type, currency, date and number
      // were all checked as present earlier.
      Element FatturaElettronicaBody=dom.createElement("FatturaElettronicaBody");
      Element datiGenerali=dom.createElement("DatiGenerali");
      Element datiGeneraliDocumento=dom.createElement("DatiGeneraliDocumento");
      e=dom.createElement("TipoDocumento"); //obblighatorio
      e.setTextContent(bean.getFETipoDocumento());
      datiGeneraliDocumento.appendChild(e);
      e=dom.createElement("Divisa"); //obblighatorio // AN 3 lettere
      e.setTextContent(bean.getFEDivisa());
      datiGeneraliDocumento.appendChild(e);
      e=dom.createElement("Data"); //obblighatorio
      e.setTextContent(df.format(bean.getFeDataDocumento()));
      datiGeneraliDocumento.appendChild(e);
      e=dom.createElement("Numero"); //obblighatorio // AN 20
      e.setTextContent(bean.getFENumeroDocumento());
      datiGeneraliDocumento.appendChild(e);
      if (bean.getFeDatiRitenuta()!=null) {
        Element datiRitenuta=dom.createElement("DatiRitenuta");
        datiGeneraliDocumento.appendChild(datiRitenuta);
      }
      // The stamp block appears only when BolloVirtuale is set. checkDatiObbligatori accepts only
      // SI with an amount above zero, which is written with two decimals, so 2 prints as 2.00.
      if (bean.getFeBolloVirtuale()!=null&&!bean.getFeBolloVirtuale().isEmpty()) {
        Element datiBollo=dom.createElement("DatiBollo");
        e=dom.createElement("BolloVirtuale"); // Enum SI
        e.setTextContent(bean.getFeBolloVirtuale());
        datiBollo.appendChild(e);
        e=dom.createElement("ImportoBollo"); // obblighatorio se bollo virtuale con max 2 decimali
        e.setTextContent(nfe.format(bean.getFEImportoBollo()));
        datiBollo.appendChild(e);
        datiGeneraliDocumento.appendChild(datiBollo);
      }

      // Document-level discounts or surcharges: each row needs a valid tipo and exactly one of
      // percentage and amount above zero; both zero or both positive is an error. A positive
      // percentage wins, so 10 and 0 gives Percentuale 10.00, while 0 and 5 gives Importo 5.00.
      Vectumerator<FEScontoMaggiorazioneInterface> vecSM=bean.getFEScontoMaggiorazione();
      if (vecSM!=null)
        while (vecSM.hasMoreElements()) {
          FEScontoMaggiorazioneInterface rowSCMAG=vecSM.nextElement();
          Element scontoMaggiorazione=dom.createElement("ScontoMaggiorazione");
          if (TIPO_SCONTO_MAGGIORAZIONE_VALIDI.indexOf(","+rowSCMAG.getFETipoScontoMagg()+",")<0) errMsg.append("Dati Generali Tipo sconto maggiorazione diverso da +"+TIPO_SCONTO_MAGGIORAZIONE_VALIDI+"\n");  // IE SC MG
          if (rowSCMAG.getFEPercentualeScontoMagg()==0&&rowSCMAG.getFEImportoScontoMagg()==0 || rowSCMAG.getFEPercentualeScontoMagg()>0 && rowSCMAG.getFEImportoScontoMagg()>0)
            errMsg.append("Dati Generali  sconto  maggiorazione percentuale e/o Importo non valido\n");
          e=dom.createElement("Tipo"); //obblighatorio // enum SC MG
          e.setTextContent(rowSCMAG.getFETipoScontoMagg());
          scontoMaggiorazione.appendChild(e);
          if (rowSCMAG.getFEPercentualeScontoMagg()>0) {
            e=dom.createElement("Percentuale"); //min 0.00 - max 100 with 4 decimal
            e.setTextContent(nfe.format(rowSCMAG.getFEPercentualeScontoMagg()));
            scontoMaggiorazione.appendChild(e);
          } else {
            e=dom.createElement("Importo"); // min 0.00 - max 8 con 2 decimal
            e.setTextContent(nfe.format(rowSCMAG.getFEImportoScontoMagg()));
            scontoMaggiorazione.appendChild(e);
          }
          datiGeneraliDocumento.appendChild(scontoMaggiorazione);
        }
      // A zero total is only a warning; the total is still written, as 0.00.
      if (bean.getFEImportoTotaleDocumento()==0) warnMsg.append("Dati Generali Importo totale documento a zero\n");
      e=dom.createElement("ImportoTotaleDocumento"); // min 0.00 - max 17 con 2 decimal
      e.setTextContent(nfe.format(bean.getFEImportoTotaleDocumento()));
      datiGeneraliDocumento.appendChild(e);
      // Arrotondamento is written only when positive; zero or negative values leave the element
      // out.
      if (bean.getFEArrotondamento()>0) {
        e=dom.createElement("Arrotondamento"); // 0-9 caratteri
        e.setTextContent(nfe.format(bean.getFEArrotondamento()));
        datiGeneraliDocumento.appendChild(e);
      }
      if (bean.getFECausale()!=null&&!bean.getFECausale().isEmpty()) {
        e=dom.createElement("Causale");  //non obbligatorio // AN 200
        e.setTextContent(convertStringToXmlString(bean.getFECausale(),200));
        datiGeneraliDocumento.appendChild(e);
      }
      // Art73 takes one text, SI, written when the bean's flag is true.
      if (bean.isFEArt73()) {
        e=dom.createElement("Art73");   // Enum SI
        e.setTextContent("SI");
        datiGeneraliDocumento.appendChild(e);
      }
      datiGenerali.appendChild(datiGeneraliDocumento);

      // The purchase order block depends on IdDocumento. Every other child is optional and added
      // only when set.
      if (bean.getFEDatiOrdineAcquistoIdDocumento()!=null&&!bean.getFEDatiOrdineAcquistoIdDocumento().isEmpty()) {
        Element datiOrdineAcquisto=dom.createElement("DatiOrdineAcquisto");

        e=dom.createElement("IdDocumento"); // AN 20
        e.setTextContent(bean.getFEDatiOrdineAcquistoIdDocumento());
        datiOrdineAcquisto.appendChild(e);
        if (bean.getFEDatiOrdineAcquistoData()!=null) {
          e=dom.createElement("Data");  //non obbligatorio
          e.setTextContent(df.format(bean.getFEDatiOrdineAcquistoData()));
          datiOrdineAcquisto.appendChild(e);
        }
        if (bean.getFEDatiOrdineAcquistoRifNumLinea()!=null&&!bean.getFEDatiOrdineAcquistoRifNumLinea().isEmpty()) {
          e=dom.createElement("RiferimentoNumeroLinea");  //non obbligatorio
          e.setTextContent(bean.getFEDatiOrdineAcquistoRifNumLinea());
          datiOrdineAcquisto.appendChild(e);
        }

        if (bean.getFEDatiOrdineAcquistoNumItem()!=null&&!bean.getFEDatiOrdineAcquistoNumItem().isEmpty()) {
          e=dom.createElement("NumItem"); //non obbligatorio // AN 20 caratteri
          e.setTextContent(bean.getFEDatiOrdineAcquistoNumItem());
          datiOrdineAcquisto.appendChild(e);
        }
        if (bean.getFEDatiOrdineAcquistoCodCommessaConv()!=null&&!bean.getFEDatiOrdineAcquistoCodCommessaConv().isEmpty()) {
          e=dom.createElement("CodiceCommessaConvenzione"); //non obbligatorio // AN 100 caratteri
          e.setTextContent(bean.getFEDatiOrdineAcquistoCodCommessaConv());
          datiOrdineAcquisto.appendChild(e);
        }
        if (bean.getFEDatiOrdineAcquistoCodiceCUP()!=null&&!bean.getFEDatiOrdineAcquistoCodiceCUP().isEmpty()) {
          e=dom.createElement("CodiceCUP"); //non obbligatorio  // AN 15 caratteri
          e.setTextContent(bean.getFEDatiOrdineAcquistoCodiceCUP());
          datiOrdineAcquisto.appendChild(e);
        }
        if (bean.getFEDatiOrdineAcquistoCodiceCIG()!=null&&!bean.getFEDatiOrdineAcquistoCodiceCIG().isEmpty()) {
          e=dom.createElement("CodiceCIG"); //non obbligatorio // AN 15 caratteri
          e.setTextContent(bean.getFEDatiOrdineAcquistoCodiceCIG());
          datiOrdineAcquisto.appendChild(e);
        }
        datiGenerali.appendChild(datiOrdineAcquisto);
      }

      // DatiSAL holds only RiferimentoFase, and only when it is non-empty.
      if (bean.getFEDatiSALRiferimentoFase()!=null&&!bean.getFEDatiSALRiferimentoFase().isEmpty()) {
        Element datiSAL=dom.createElement("DatiSAL");
        e=dom.createElement("RiferimentoFase"); //non obbligatorio
        e.setTextContent(bean.getFEDatiSALRiferimentoFase());
        datiSAL.appendChild(e);
        datiGenerali.appendChild(datiSAL);
      }

      // One DatiDDT element per row. Number and date are written without checks, so each row needs
      // a non-null date. RiferimentoNumeroLinea appears only for positive values.
      Vectumerator<FEDatiDDT> vecDDDT=bean.getFEDatiDDT();
      if (vecDDDT!=null)
        while (vecDDDT.hasMoreElements()) {
          FEDatiDDT rowDDT=vecDDDT.nextElement();
          Element datiDDT=dom.createElement("DatiDDT");
          e=dom.createElement("NumeroDDT"); //obblighatorio // AN 20 caratteri
          e.setTextContent(rowDDT.getNumero());
          datiDDT.appendChild(e);
          e=dom.createElement("DataDDT"); //obblighatorio
          e.setTextContent(df.format(rowDDT.getData()));
          datiDDT.appendChild(e);
          if (rowDDT.getNumLinea()>0) {
            e=dom.createElement("RiferimentoNumeroLinea"); //non obbligatorio
            e.setTextContent(String.valueOf(rowDDT.getNumLinea()));
            datiDDT.appendChild(e);
          }
          datiGenerali.appendChild(datiDDT);
        }

      // The carrier block needs a partita IVA plus either a company name or a first name. Without
      // them the carrier part is skipped without an error, while the other transport fields are
      // still written.
      if (bean.getFEDatiTrasporto()!=null) {
        Element datiTrasporto=dom.createElement("DatiTrasporto");
        FEDatiTrasportoInterface feDatiTrasporto=bean.getFEDatiTrasporto();
        if (feDatiTrasporto.getFEDatiTrasportoAnagraficiVettore().getFEPartitaIva()!=null&&!feDatiTrasporto.getFEDatiTrasportoAnagraficiVettore().getFEPartitaIva().isEmpty()&&(feDatiTrasporto.getFEDatiTrasportoAnagraficiVettore().getFEDenominazione()!=null&&!feDatiTrasporto.getFEDatiTrasportoAnagraficiVettore().getFEDenominazione().isEmpty()||feDatiTrasporto.getFEDatiTrasportoAnagraficiVettore().getFENome()!=null&&!feDatiTrasporto.getFEDatiTrasportoAnagraficiVettore().getFENome().isEmpty())) {
          Element datiAnagraficiVettore=dom.createElement("DatiAnagraficiVettore");
          Element idFiscaleIVA1=dom.createElement("IdFiscaleIVA");
          e=dom.createElement("IdPaese"); //obblighatorio // 2 lettere
          e.setTextContent(feDatiTrasporto.getFEDatiTrasportoAnagraficiVettore().getFEPaese());
          idFiscaleIVA1.appendChild(e);
          e=dom.createElement("IdCodice"); //obblighatorio
          e.setTextContent(feDatiTrasporto.getFEDatiTrasportoAnagraficiVettore().getFEPartitaIva());
          idFiscaleIVA1.appendChild(e);
          datiAnagraficiVettore.appendChild(idFiscaleIVA1);
          e=dom.createElement("CodiceFiscale"); //non obbligatorio
          e.setTextContent(feDatiTrasporto.getFEDatiTrasportoAnagraficiVettore().getFECodiceFiscale());
          datiAnagraficiVettore.appendChild(e);
          Element anagraficaVettore=dom.createElement("Anagrafica");
          if (feDatiTrasporto.getFEDatiTrasportoAnagraficiVettore().getFEDenominazione()!=null&&!feDatiTrasporto.getFEDatiTrasportoAnagraficiVettore().getFEDenominazione().isEmpty()) {
            e=dom.createElement("Denominazione"); //obblighatorio // AN 80
            e.setTextContent(convertStringToXmlString(feDatiTrasporto.getFEDatiTrasportoAnagraficiVettore().getFEDenominazione(),80));
            anagraficaVettore.appendChild(e);
          } else {
            e=dom.createElement("Nome"); //obblighatorio // AN 60
            e.setTextContent(convertStringToXmlString(feDatiTrasporto.getFEDatiTrasportoAnagraficiVettore().getFENome(),60));
            anagraficaVettore.appendChild(e);
            e=dom.createElement("Cognome"); //Obblighatorio // AN 60
            e.setTextContent(convertStringToXmlString(feDatiTrasporto.getFEDatiTrasportoAnagraficiVettore().getFECognome(),60));
            anagraficaVettore.appendChild(e);
            if (feDatiTrasporto.getFEDatiTrasportoAnagraficiVettore().getFETitolo()!=null&&!feDatiTrasporto.getFEDatiTrasportoAnagraficiVettore().getFETitolo().isEmpty()) {
              e=dom.createElement("Titolo");
              e.setTextContent(feDatiTrasporto.getFEDatiTrasportoAnagraficiVettore().getFETitolo());
              anagraficaVettore.appendChild(e);
            }
            if (feDatiTrasporto.getFEDatiTrasportoAnagraficiVettore().getFECodEORI()!=null&&!feDatiTrasporto.getFEDatiTrasportoAnagraficiVettore().getFECodEORI().isEmpty()) {
              e=dom.createElement("CodEORI"); //13-17 caratteri
              e.setTextContent(feDatiTrasporto.getFEDatiTrasportoAnagraficiVettore().getFECodEORI());
              anagraficaVettore.appendChild(e);
            }
          }
          datiAnagraficiVettore.appendChild(anagraficaVettore);

          if (feDatiTrasporto.getFEDatiTrasportoInterfaceNumeroLicenzaGuida()!=null&&!feDatiTrasporto.getFEDatiTrasportoInterfaceNumeroLicenzaGuida().isEmpty()) {
            e=dom.createElement("NumeroLicenzaGuida");  // Non obbligatorio // AN 20
            e.setTextContent(feDatiTrasporto.getFEDatiTrasportoInterfaceNumeroLicenzaGuida());
            datiAnagraficiVettore.appendChild(e);
          }
          datiTrasporto.appendChild(datiAnagraficiVettore);
        }
        if (feDatiTrasporto.getFEDatiTrasportoMezzoTrasporto()!=null&&!feDatiTrasporto.getFEDatiTrasportoMezzoTrasporto().isEmpty()) {
          e=dom.createElement("MezzoTrasporto"); // AN 80
          e.setTextContent(feDatiTrasporto.getFEDatiTrasportoMezzoTrasporto());
          datiTrasporto.appendChild(e);
        }
        if (feDatiTrasporto.getFEDatiTrasportoCausaleTrasporto()!=null&&!feDatiTrasporto.getFEDatiTrasportoCausaleTrasporto().isEmpty()) {
          e=dom.createElement("CausaleTrasporto");  // AN 100
          e.setTextContent(feDatiTrasporto.getFEDatiTrasportoCausaleTrasporto());
          datiTrasporto.appendChild(e);
        }
        if (feDatiTrasporto.getFEDatiTrasportoNumeroColli()>0) {
          e=dom.createElement("NumeroColli"); //Non obbligatorio // 10 caratteri
          e.setTextContent(String.valueOf(feDatiTrasporto.getFEDatiTrasportoNumeroColli()));
          datiTrasporto.appendChild(e);
        }
        if (feDatiTrasporto.getFEDatiTrasportoDescrizione()!=null&&!feDatiTrasporto.getFEDatiTrasportoDescrizione().isEmpty()) {
          e=dom.createElement("Descrizione"); //Non obbligatorio // An 100
          e.setTextContent(feDatiTrasporto.getFEDatiTrasportoDescrizione());
          datiTrasporto.appendChild(e);
        }
        // The weight unit is written only if a unit is given and at least one of gross and net
        // weight is positive, so a unit on its own is dropped.
        if (feDatiTrasporto.getFEDatiTrasportoUnitaMisuraPeso()!=null&&!feDatiTrasporto.getFEDatiTrasportoUnitaMisuraPeso().isEmpty()&&(feDatiTrasporto.getFEDatiTrasportoPesoLordo()>0||feDatiTrasporto.getFEDatiTrasportoPesoNetto()>0)) {
          e=dom.createElement("UnitaMisuraPeso"); //Obbligatori se presente peso lordo // An 10
          e.setTextContent(feDatiTrasporto.getFEDatiTrasportoUnitaMisuraPeso());
          datiTrasporto.appendChild(e);
        }
        // Weights use the same two-decimal format, so 12.5 prints as 12.50.
        if (feDatiTrasporto.getFEDatiTrasportoPesoLordo()>0) {
          e=dom.createElement("PesoLordo"); //Non obbligatorio // 12+3
          e.setTextContent(nfe.format(feDatiTrasporto.getFEDatiTrasportoPesoLordo()));
          datiTrasporto.appendChild(e);
        }
        if (feDatiTrasporto.getFEDatiTrasportoPesoNetto()>0) {
          e=dom.createElement("PesoNetto"); //Non obbligatorio // 12+3
          e.setTextContent(nfe.format(feDatiTrasporto.getFEDatiTrasportoPesoNetto()));
          datiTrasporto.appendChild(e);
        }
        // Pickup and delivery use dTimef (date, T, time); the transport start date uses the
        // date-only df.
        if (feDatiTrasporto.getFEDatiTrasportoDataOraRitiro()!=null) {
          e=dom.createElement("DataOraRitiro"); // xsd:dateTime
          e.setTextContent(dTimef.format(feDatiTrasporto.getFEDatiTrasportoDataOraRitiro()));
          datiTrasporto.appendChild(e);
        }
        if (feDatiTrasporto.getFEDatiTrasportoDataInizioTrasporto()!=null) {
          e=dom.createElement("DataInizioTrasporto"); // xsd:date
          e.setTextContent(df.format(feDatiTrasporto.getFEDatiTrasportoDataInizioTrasporto()));
          datiTrasporto.appendChild(e);
        }
        if (feDatiTrasporto.getFEDatiTrasportoTipoResa()!=null&&!feDatiTrasporto.getFEDatiTrasportoTipoResa().isEmpty()) {
          e=dom.createElement("TipoResa"); //AN 2-3 caratteri
          e.setTextContent(feDatiTrasporto.getFEDatiTrasportoTipoResa());
          datiTrasporto.appendChild(e);
        }
        // IndirizzoResa, when present, needs all six address parts. Each missing part adds its own
        // error and its element is skipped.
        if (feDatiTrasporto.getFEDatiTrasportoIndirizzoResa()!=null) {
          Element indirizzoResa=dom.createElement("IndirizzoResa");     // indirizzo richiesto
          if (feDatiTrasporto.getFEDatiTrasportoIndirizzoResa().getFEIndirizzo()!=null&&!feDatiTrasporto.getFEDatiTrasportoIndirizzoResa().getFEIndirizzo().isEmpty()) {
            e=dom.createElement("Indirizzo");  // AN 60
            e.setTextContent(convertStringToXmlString(feDatiTrasporto.getFEDatiTrasportoIndirizzoResa().getFEIndirizzo(),60));
            indirizzoResa.appendChild(e);
          } else {
            errMsg.append("Dati Trasporto Indirizzo Resa: indirizzo\n");
          }  

          if (feDatiTrasporto.getFEDatiTrasportoIndirizzoResa().getFENumeroCivico()!=null&&!feDatiTrasporto.getFEDatiTrasportoIndirizzoResa().getFENumeroCivico().isEmpty()) {
            e=dom.createElement("NumeroCivico");    // AN 8
            e.setTextContent(feDatiTrasporto.getFEDatiTrasportoIndirizzoResa().getFENumeroCivico());
            indirizzoResa.appendChild(e);
          } else {
            errMsg.append("Dati Trasporto Indirizzo Resa: Numero Civico\n");
          }  

          if (feDatiTrasporto.getFEDatiTrasportoIndirizzoResa().getFECAP()!=null&&!feDatiTrasporto.getFEDatiTrasportoIndirizzoResa().getFECAP().isEmpty()) {
            e=dom.createElement("CAP"); //5 caratteri 
            e.setTextContent(feDatiTrasporto.getFEDatiTrasportoIndirizzoResa().getFECAP());
            indirizzoResa.appendChild(e);
          } else {
            errMsg.append("Dati Trasporto Indirizzo Resa: CAP\n");
          }  

          if (feDatiTrasporto.getFEDatiTrasportoIndirizzoResa().getFEComune()!=null&&!feDatiTrasporto.getFEDatiTrasportoIndirizzoResa().getFEComune().isEmpty()) {
            e=dom.createElement("Comune"); // AN 60
            e.setTextContent(feDatiTrasporto.getFEDatiTrasportoIndirizzoResa().getFEComune());
            indirizzoResa.appendChild(e);
          } else {
            errMsg.append("Dati Trasporto Indirizzo Resa: Comune\n");
          }  

          if (feDatiTrasporto.getFEDatiTrasportoIndirizzoResa().getFEProvincia()!=null&&!feDatiTrasporto.getFEDatiTrasportoIndirizzoResa().getFEProvincia().isEmpty()) {
            e=dom.createElement("Provincia"); // AN 2
            e.setTextContent(feDatiTrasporto.getFEDatiTrasportoIndirizzoResa().getFEProvincia().toUpperCase());
            indirizzoResa.appendChild(e);
          } else {
            errMsg.append("Dati Trasporto Indirizzo Resa: Provincia\n");
          }  

          if (feDatiTrasporto.getFEDatiTrasportoIndirizzoResa().getFENazione()!=null&&!feDatiTrasporto.getFEDatiTrasportoIndirizzoResa().getFENazione().isEmpty()) {
            e=dom.createElement("Nazione");  // AN 2
            e.setTextContent(feDatiTrasporto.getFEDatiTrasportoIndirizzoResa().getFENazione().toUpperCase());
            indirizzoResa.appendChild(e);
          } else {
            errMsg.append("Dati Trasporto Indirizzo Resa: Nazione\n");
          }   
          datiTrasporto.appendChild(indirizzoResa);
        }  
        if (feDatiTrasporto.getFEDatiTrasportoDataOraConsegna()!=null) {
          e=dom.createElement("DataOraConsegna"); // xsd:dateTime
          e.setTextContent(dTimef.format(feDatiTrasporto.getFEDatiTrasportoDataOraConsegna()));
          datiTrasporto.appendChild(e);
        }
        datiGenerali.appendChild(datiTrasporto);
      }
      FatturaElettronicaBody.appendChild(datiGenerali);
      // Detail lines come from two lists, main and other. They are built only if at least one list
      // has elements; otherwise an error is recorded.
      Element datiBeniServizi=dom.createElement("DatiBeniServizi");
      Vectumerator<FEDettaglioLineeInterface> vecDL=bean.getFEDettaglioLinee();
      Vectumerator<FEDettaglioLineeInterface> vecDLA=bean.getFEDettaglioLineeAltre();

      if (vecDL!=null&&vecDL.hasMoreElements()||vecDLA!=null&&vecDLA.hasMoreElements()) {
        // Le linee principali e le altre linee sono numerate di seguito
        Vectumerator<Vectumerator<FEDettaglioLineeInterface>> vectorDL=new Vectumerator<Vectumerator<FEDettaglioLineeInterface>>();
        if (vecDL!=null) vectorDL.add(vecDL);
        if (vecDLA!=null) vectorDL.add(vecDLA);
        int numLinea=0;
        while (vectorDL.hasMoreElements()) {
          Vectumerator<FEDettaglioLineeInterface> currentVecDL=vectorDL.nextElement();
          while (currentVecDL.hasMoreElements()) {
            Element dettaglioLinee=dom.createElement("DettaglioLinee");
            FEDettaglioLineeInterface rowDettLinee=currentVecDL.nextElement();
            numLinea++;
            e=dom.createElement("NumeroLinea"); // 1 - 4 digits
            e.setTextContent(String.valueOf(numLinea));
            dettaglioLinee.appendChild(e);
            // A non-empty TipoCessionePrestazione must be in the accepted list. An invalid one
            // records an error and its element is left out.
            if (rowDettLinee.getFETipoCessionePrestazione()!=null&&!rowDettLinee.getFETipoCessionePrestazione().isEmpty()) {
              if (TIPO_CESSIONE_PRESTAZIONE_VALIDI.indexOf(","+rowDettLinee.getFETipoCessionePrestazione()+",")>=0) {
                e=dom.createElement("TipoCessionePrestazione"); //Non obbligatorio // enum SC PR AB AC
                e.setTextContent(rowDettLinee.getFETipoCessionePrestazione());
                dettaglioLinee.appendChild(e);
              } else errMsg.append("Dati Beni Servizi->DettaglioLinee: TipoCessionePrestazione diverso da ,SC,PR,AB,AC,\n");
            }

            // CodiceArticolo depends on the code value. The type inside it is optional; both use
            // length argument 35.
            if (rowDettLinee.getFECodiceArticoloValore()!=null&&!rowDettLinee.getFECodiceArticoloValore().isEmpty()) {
              Element codiceArticolo=dom.createElement("CodiceArticolo");
              if (rowDettLinee.getFECodiceArticoloTipo()!=null&&!rowDettLinee.getFECodiceArticoloTipo().isEmpty()) {
                e=dom.createElement("CodiceTipo"); //non obbligatorio//  AN 35
                e.setTextContent(convertStringToXmlString(rowDettLinee.getFECodiceArticoloTipo(),35));
                codiceArticolo.appendChild(e);
              }
              e=dom.createElement("CodiceValore"); // AN 35
              e.setTextContent(convertStringToXmlString(rowDettLinee.getFECodiceArticoloValore(),35));
              codiceArticolo.appendChild(e);
              dettaglioLinee.appendChild(codiceArticolo);
            }

            // Descrizione is required; an empty one is an error. It uses length argument 1000.
            if (rowDettLinee.getFEDescrizione()!=null&&!rowDettLinee.getFEDescrizione().isEmpty()) {
              e=dom.createElement("Descrizione"); //obblighatorio // AN 1000
              e.setTextContent(convertStringToXmlString(rowDettLinee.getFEDescrizione(),1000));
              dettaglioLinee.appendChild(e);
            } else errMsg.append("Dati Beni Servizi->DettaglioLinee: Descrizione\n");
            // The quantity must be positive. Zero or negative is an error, so a single line
            // without a quantity blocks the whole file.
            if (rowDettLinee.getFEQuantita()>0) {
              e=dom.createElement("Quantita"); //non obbligatorio // 8 + 2
              e.setTextContent(nfe.format(rowDettLinee.getFEQuantita()));
              dettaglioLinee.appendChild(e);
            } else errMsg.append("Dati Beni Servizi->DettaglioLinee: Quantita<=0\n");
            if (rowDettLinee.getFEUnitaMisura()!=null&&!rowDettLinee.getFEUnitaMisura().isEmpty()) {
              e=dom.createElement("UnitaMisura"); //non obbligatorio // AN 10
              e.setTextContent(rowDettLinee.getFEUnitaMisura());
              dettaglioLinee.appendChild(e);
            }
            if (rowDettLinee.getFEDataInizioPeriodo()!=null) {
              e=dom.createElement("DataInizioPeriodo"); //non obbligatorio
              e.setTextContent(df.format(rowDettLinee.getFEDataInizioPeriodo()));
              dettaglioLinee.appendChild(e);
            }
            if (rowDettLinee.getFEDataFinePeriodo()!=null) {
              e=dom.createElement("DataFinePeriodo"); //non obbligatorio
              e.setTextContent(df.format(rowDettLinee.getFEDataFinePeriodo()));
              dettaglioLinee.appendChild(e);
            }
            // A zero unit price is only a warning, and the price is still written as 0.00.
            if (rowDettLinee.getFEPrezzoUnitario()==0) warnMsg.append("Dati Beni Servizi->DettaglioLinee: Prezzo Unitario=0\n");
            e=dom.createElement("PrezzoUnitario"); //obblighatorio // min 0.00 - max 18 con 2 decimal
            e.setTextContent(nfe.format(rowDettLinee.getFEPrezzoUnitario()));
            dettaglioLinee.appendChild(e);

            // Line-level discounts follow a looser rule than the document-level ones: only both
            // values at zero or below is an error. If both are positive, the percentage is written
            // and the amount ignored. An invalid tipo records an error and leaves out the Tipo
            // child.
            Vectumerator<FEScontoMaggiorazioneInterface> vecSM_=rowDettLinee.getFEScontoMaggiorazione();
            if (vecSM_!=null) {
              while (vecSM_.hasMoreElements()) {
                FEScontoMaggiorazioneInterface rowScontoMaggiorazione=vecSM_.nextElement();
                Element scontoMaggiorazione=dom.createElement("ScontoMaggiorazione");
                if (TIPO_SCONTO_MAGGIORAZIONE_VALIDI.indexOf(","+rowScontoMaggiorazione.getFETipoScontoMagg()+",")>=0) {
                  e=dom.createElement("Tipo"); //Obbligatorio // enum SC MG
                  e.setTextContent(rowScontoMaggiorazione.getFETipoScontoMagg());
                  scontoMaggiorazione.appendChild(e);
                } else errMsg.append("Dati Beni Servizi->DettaglioLinee>ScontoMaggiorazione: Tipo diverso da "+TIPO_SCONTO_MAGGIORAZIONE_VALIDI+"\n"); // IE SC MG

                if (rowScontoMaggiorazione.getFEPercentualeScontoMagg()<=0&&rowScontoMaggiorazione.getFEImportoScontoMagg()<=0) errMsg.append("Dati Beni Servizi->DettaglioLinee->ScontoMaggiorazione: percentuale o importo non impostato<=0\n");
                else {
                  if (rowScontoMaggiorazione.getFEPercentualeScontoMagg()>0) {
                    e=dom.createElement("Percentuale"); //min 0.00 - max 100.00 (4 max decimali)
                    e.setTextContent(nfe.format(rowScontoMaggiorazione.getFEPercentualeScontoMagg()));
                    scontoMaggiorazione.appendChild(e);
                  } else {
                    e=dom.createElement("Importo"); ////min 0.00 - max 18(2 max decimali)
                    e.setTextContent(nfe.format(rowScontoMaggiorazione.getFEImportoScontoMagg()));
                    scontoMaggiorazione.appendChild(e);
                  }
                }
                dettaglioLinee.appendChild(scontoMaggiorazione);
              }
            }
            // A zero total is a warning. PrezzoTotale is taken from the bean as it is; it is not
            // computed here from quantity and price.
            if (rowDettLinee.getFEPrezzoTotale()==0) warnMsg.append("Dati Beni Servizi->DettaglioLinee: Prezzo Totale=0\n");
            e=dom.createElement("PrezzoTotale"); // min 0 - max 18 (2crt)
            e.setTextContent(nfe.format(rowDettLinee.getFEPrezzoTotale()));
            dettaglioLinee.appendChild(e);

            // AliquotaIVA is always written: a rate of 22 prints as 22.00 and a zero rate as 0.00.
            e=dom.createElement("AliquotaIVA");
            e.setTextContent(nfe.format(rowDettLinee.getFEAliquotaIva()));
            dettaglioLinee.appendChild(e);

            // Ritenuta is written only when positive.
            if (rowDettLinee.getFERitenuta()>0) {
              e=dom.createElement("Ritenuta");
              e.setTextContent(nfe.format(rowDettLinee.getFERitenuta()));
              dettaglioLinee.appendChild(e);
            }

            // Natura is accepted only with a zero rate and a code from the list. A code with a
            // positive rate, or a code not in the list such as N2, is an error that names the line
            // number. A zero rate with no natura is also an error, so every zero-rate line needs a
            // valid natura.
            if (rowDettLinee.getFENatura()!=null&&!rowDettLinee.getFENatura().isEmpty()) {   // N2 non valida dal 2021
              if (rowDettLinee.getFEAliquotaIva()==0&&IVA_TIPO_NATURA_VALIDI.indexOf(","+rowDettLinee.getFENatura()+",")>=0) {
                e=dom.createElement("Natura");
                e.setTextContent(rowDettLinee.getFENatura());
                dettaglioLinee.appendChild(e);
              } else {
                errMsg.append("Dati Beni Servizi->DettaglioLinee linea "+numLinea+": Natura errata("+IVA_TIPO_NATURA_VALIDI+") o aliquota iva >0\n");
              }
            } else {
              if (rowDettLinee.getFEAliquotaIva()==0) {
                errMsg.append("Dati Beni Servizi->DettaglioLinee linea "+numLinea+": Natura non impostata con aliquota iva = 0\n");
              }
            }
            // RiferimentoAmministrazione is written as it is, when set.
            if (rowDettLinee.getFERiferimentoAmministrazione()!=null&&!rowDettLinee.getFERiferimentoAmministrazione().isEmpty()) {   
              e=dom.createElement("RiferimentoAmministrazione"); // AN 20 caratteri
              e.setTextContent(rowDettLinee.getFERiferimentoAmministrazione());
              dettaglioLinee.appendChild(e);
            }
            dom.createElement("AltriDatiGestionali");
            datiBeniServizi.appendChild(dettaglioLinee);
          }
        }
      } else errMsg.append("Dati Beni e servizi: Non ci sono Dettaglio Linee!\n");

      // At least one summary row is required. For each row the rate is always written. Natura
      // follows the same zero-rate and list rule as the lines, but a zero rate without natura is
      // not reported here.
      Vectumerator<FEDatiRiepilogoInterface> vecDR=bean.getFEDatiRiepilogo();
      if (vecDR==null||!vecDR.hasMoreElements()) {
        errMsg.append("Dati Beni e servizi: Non ci sono dettagli di riepilogo!\n");
      } else {
        while (vecDR.hasMoreElements()) {
          FEDatiRiepilogoInterface rowDatiRiepilogo=vecDR.nextElement();
          // A new DatiRiepilogo element per row, appended to DatiBeniServizi after all
          // DettaglioLinee, so summaries follow the lines in the output.
          Element datiRiepilogo=dom.createElement("DatiRiepilogo");

          e=dom.createElement("AliquotaIVA"); //obblighatorio // min 0.00 - max 100.00 - 4 max dec
          e.setTextContent(nfe.format(rowDatiRiepilogo.getFEAliquotaIva()));
          datiRiepilogo.appendChild(e);
          if (rowDatiRiepilogo.getFENatura()!=null&&!rowDatiRiepilogo.getFENatura().isEmpty()) {     // N2 non valido dal 2021
            if (rowDatiRiepilogo.getFEAliquotaIva()==0&&IVA_TIPO_NATURA_VALIDI.indexOf(","+rowDatiRiepilogo.getFENatura()+",")>=0) {
              e=dom.createElement("Natura");
              e.setTextContent(rowDatiRiepilogo.getFENatura());
              datiRiepilogo.appendChild(e);
            } else {
              errMsg.append("Dati Beni Servizi->DatiRiepilogo: Natura errata("+IVA_TIPO_NATURA_VALIDI+") o aliquota iva >0\n");
            }
          }
          // SpeseAccessorie and Arrotondamento are written only when positive; ImponibileImporto
          // and Imposta are always written.
          if (rowDatiRiepilogo.getFESpeseAccessorie()>0) {
            e=dom.createElement("SpeseAccessorie"); // min 0.00 - max 8 - 2 dec // 15
            e.setTextContent(nfe.format(rowDatiRiepilogo.getFESpeseAccessorie()));
            datiRiepilogo.appendChild(e);
          }
          if (rowDatiRiepilogo.getFEArrotondamento()>0) {
            e=dom.createElement("Arrotondamento"); // min 0.00 - max 8 - 2 dec
            e.setTextContent(nfe.format(rowDatiRiepilogo.getFEArrotondamento()));
            datiRiepilogo.appendChild(e);
          }
          e=dom.createElement("ImponibileImporto"); //Obbligatorio // min 0.00 - max 8 - 2 dec
          e.setTextContent(nfe.format(rowDatiRiepilogo.getFEImponibileImporto()));
          datiRiepilogo.appendChild(e);
          e=dom.createElement("Imposta"); //obblighatorio // min 0.00 - max 8 - 2 dec
          e.setTextContent(nfe.format(rowDatiRiepilogo.getFEImposta()));
          datiRiepilogo.appendChild(e);
          // An esigibilita value outside I, D and S is an error. A listed value passes one more
          // check before its element is written.
          if (rowDatiRiepilogo.getFEEsigibilitaIva()!=null&&!rowDatiRiepilogo.getFEEsigibilitaIva().isEmpty()) {
            if (TIPO_ESIGIBILITA_IVA_VALIDI.indexOf(","+rowDatiRiepilogo.getFEEsigibilitaIva()+",")>=0) {
              if (rowDatiRiepilogo.getFEEsigibilitaIva().equals(TIPO_ESIGIBILITA_IVA_SCISSIONE)&&rowDatiRiepilogo.equals(IVA_TIPO_NATURA_N6_INVERSIONE_CONTABILE_NON_VALIDO_2021)) {
                errMsg.append("Dati Beni Servizi->Dati Riepilogo: Esigibilita IVA impostata a Scissione ma la natura non e' inversione contabile ("+IVA_TIPO_NATURA_N6_INVERSIONE_CONTABILE_NON_VALIDO_2021+")\n");
              } else {
                e=dom.createElement("EsigibilitaIVA"); //Enum disp. split payment       // non obbligatorio
                e.setTextContent(rowDatiRiepilogo.getFEEsigibilitaIva()); 
                datiRiepilogo.appendChild(e);
              }
            } else errMsg.append("Dati Beni Servizi->Dati Riepilogo: Esigibilita IVA errata("+TIPO_ESIGIBILITA_IVA_VALIDI+")\n");
          }
          // RiferimentoNormativo uses length argument 100 and is written only when set.
          if (rowDatiRiepilogo.getFERiferimentoNormativo()!=null&&!rowDatiRiepilogo.getFERiferimentoNormativo().isEmpty()) {
            e=dom.createElement("RiferimentoNormativo"); // non obbligatorio // AN 100 caratteri
            e.setTextContent(convertStringToXmlString(rowDatiRiepilogo.getFERiferimentoNormativo(),100));
            datiRiepilogo.appendChild(e);
          }
          datiBeniServizi.appendChild(datiRiepilogo);
        }
      }
      FatturaElettronicaBody.appendChild(datiBeniServizi);

      // Payment blocks are optional as a whole, but each block needs a valid CondizioniPagamento
      // and at least one detail. getTotNumberOfRecords counts the details before the loop reads
      // them. The detail getters used with isEmpty must not return null.
      Vectumerator<FEDatiPagamento> vecDP=bean.getFEDatiPagamento();
      if (vecDP!=null) {
        while (vecDP.hasMoreElements()) {
          FEDatiPagamento rowDatiPagamento=vecDP.nextElement();
          Element datiPagamento=dom.createElement("DatiPagamento");
          if (CONDIZIONI_PAGAMENTO_VALIDI.indexOf(","+rowDatiPagamento.getCondizioniPagamento()+",")<0) errMsg.append("Dati Pagamento: Condizioni pagamento diversi da  +"+CONDIZIONI_PAGAMENTO_VALIDI+"\n");
          e=dom.createElement("CondizioniPagamento"); //Obbligatorio // Enum TP01-TP02 N.B. 	Se presente piu' di una rata TP01, nel caso di pagamento completo TP02
          e.setTextContent(rowDatiPagamento.getCondizioniPagamento());
          datiPagamento.appendChild(e);
          Vectumerator<FEDettaglioPagamento> vecDettaglioPagamento=rowDatiPagamento.getVecDettaglioPagamento();
          if (vecDettaglioPagamento.getTotNumberOfRecords()==0) {
            errMsg.append("Dati Pagamento: Non ci sono dettagli Pagamenti\n");
          }
          while (vecDettaglioPagamento.hasMoreElements()) {
            FEDettaglioPagamento rowDettaglioPagamento=vecDettaglioPagamento.nextElement();
            Element dettaglioPagamento=dom.createElement("DettaglioPagamento");
            // Beneficiario uses length argument 200 and is left out when empty.
            if (!rowDettaglioPagamento.getBeneficiario().isEmpty()) { // 60 o 200
              e=dom.createElement("Beneficiario");
              e.setTextContent(convertStringToXmlString(rowDettaglioPagamento.getBeneficiario(),200));
              dettaglioPagamento.appendChild(e);
            }
            // ModalitaPagamento is written even when it fails the list check, because the recorded
            // error already stops the file.
            if (MODALITA_PAGAMENTO_VALIDI.indexOf(","+rowDettaglioPagamento.getModalitaPagamento()+",")<0) errMsg.append("Dati Pagamento -> Dettaglio Pagamento: Modalita pagamento diversi da  +"+MODALITA_PAGAMENTO_VALIDI+"\n");
            e=dom.createElement("ModalitaPagamento"); //Obbligatorio // AN 4 enum
            e.setTextContent(rowDettaglioPagamento.getModalitaPagamento());
            dettaglioPagamento.appendChild(e);
            // The due date is written only when non-null.
            if (rowDettaglioPagamento.getDataScadenzaPagamento()!=null) {
              e=dom.createElement("DataScadenzaPagamento"); //Obbligatorio // xsd:date // Se importo pagamento e' >0
              e.setTextContent(df.format(rowDettaglioPagamento.getDataScadenzaPagamento()));
              dettaglioPagamento.appendChild(e);
            }
            // A negative amount records an error; zero is accepted and written as 0.00.
            if (rowDettaglioPagamento.getImportoPagamento()<0)
              errMsg.append("Dati Pagamento -> Dettaglio Pagamento: importo pagamento <=0: "+rowDettaglioPagamento.getImportoPagamento()+"\n");
            e=dom.createElement("ImportoPagamento"); //Obbligatorio // min 0.00 - max 18  // 2 dec
            e.setTextContent(nfe.format(rowDettaglioPagamento.getImportoPagamento()));
            dettaglioPagamento.appendChild(e);
            // The bank fields IstitutoFinanziario, IBAN, ABI, CAB and BIC each appear only when
            // non-empty, in that order.
            if (!rowDettaglioPagamento.getIstitutoFinanziario().isEmpty()) {  // 80
              e=dom.createElement("IstitutoFinanziario");
              e.setTextContent(rowDettaglioPagamento.getIstitutoFinanziario());
              dettaglioPagamento.appendChild(e);
            }
            if (!rowDettaglioPagamento.getIBAN().isEmpty()) {     //27
              e=dom.createElement("IBAN");
              e.setTextContent(rowDettaglioPagamento.getIBAN());
              dettaglioPagamento.appendChild(e);
            }
            if (!rowDettaglioPagamento.getABI().isEmpty()) {  // 5
              e=dom.createElement("ABI");
              e.setTextContent(rowDettaglioPagamento.getABI());
              dettaglioPagamento.appendChild(e);
            }
            if (!rowDettaglioPagamento.getCAB().isEmpty()) { // 5
              e=dom.createElement("CAB");
              e.setTextContent(rowDettaglioPagamento.getCAB());
              dettaglioPagamento.appendChild(e);
            }
            if (!rowDettaglioPagamento.getBIC().isEmpty()) {
              e=dom.createElement("BIC");
              e.setTextContent(rowDettaglioPagamento.getBIC());
              dettaglioPagamento.appendChild(e);
            }
            datiPagamento.appendChild(dettaglioPagamento);
          }
          // Each DatiPagamento goes directly under the body, after DatiBeniServizi.
          FatturaElettronicaBody.appendChild(datiPagamento);         
        }
      }

      // In the attachment block every child is treated as required, so a missing name,
      // compression, format, description or file path each adds an error. The file path must exist
      // on disk; its content is embedded as base64 text through DBAdapter.getBase64StringFromFile.
      if (bean.getFEAllegatiInterface()!=null) {
        Element allegati=dom.createElement("Allegati");
        if (bean.getFEAllegatiInterface().getFENomeAttachment()!=null&&!bean.getFEAllegatiInterface().getFENomeAttachment().isEmpty()) {
          e=dom.createElement("NomeAttachment"); //obblighatorio //AN 60 caratteri
          e.setTextContent(bean.getFEAllegatiInterface().getFENomeAttachment());
          allegati.appendChild(e);
        } else errMsg.append("Allegati: Nome Attachment\n");
        if (bean.getFEAllegatiInterface().getFEAlgoritmoCompressione()!=null&&!bean.getFEAllegatiInterface().getFEAlgoritmoCompressione().isEmpty()) {
          e=dom.createElement("AlgoritmoCompressione"); //Non obbligatorio //AN 10 caratteri
          e.setTextContent(bean.getFEAllegatiInterface().getFEAlgoritmoCompressione());
          allegati.appendChild(e);
        } else errMsg.append("Allegati: Algoritmo Compressione\n");
        if (bean.getFEAllegatiInterface().getFEFormatoAttachment()!=null&&!bean.getFEAllegatiInterface().getFEFormatoAttachment().isEmpty()) {
          e=dom.createElement("FormatoAttachment"); //Non obbligatorio  //AN 10 caratteri
          e.setTextContent(bean.getFEAllegatiInterface().getFEFormatoAttachment());
          allegati.appendChild(e);
        } else errMsg.append("Allegati: Formato Attachment\n");
        if (bean.getFEAllegatiInterface().getFEDescrizioneAttachment()!=null&&!bean.getFEAllegatiInterface().getFEDescrizioneAttachment().isEmpty()) {
          e=dom.createElement("DescrizioneAttachment"); //Non obbligatorio //AN 100 caratteri
          e.setTextContent(bean.getFEAllegatiInterface().getFEDescrizioneAttachment());
          allegati.appendChild(e);
        } else errMsg.append("Allegati: Descrizione Attachment\n");
        if (bean.getFEAllegatiInterface().getFEFileAttachment()!=null&&!bean.getFEAllegatiInterface().getFEFileAttachment().isEmpty()) {
          if (new File(bean.getFEAllegatiInterface().getFEFileAttachment()).exists()) {
            e=dom.createElement("FileAttachment"); //obblighatorio // contenuto in base64
            e.setTextContent(DBAdapter.getBase64StringFromFile(bean.getFEAllegatiInterface().getFEFileAttachment()));
            allegati.appendChild(e);
          } else  errMsg.append("Allegati: File Attachment non trovato!!\n");
        } else errMsg.append("Allegati: File Attachment\n");
        // Allegati is appended even when some of its children were missing; those errors stop the
        // file anyway.
        FatturaElettronicaBody.appendChild(allegati);
      }

      // The root is attached to the document before the processing instruction, because
      // insertBefore needs rootElement to already be a child. The stylesheet instruction then
      // comes before the root in the output.
      rootElement.appendChild(FatturaElettronicaBody);
      dom.appendChild(rootElement);
      Node pi=dom.createProcessingInstruction("xml-stylesheet"," type=\"text/xsl\" href=\"fatturaordinaria_v1.2.1.xsl\"");
      dom.insertBefore(pi,rootElement);

      // Warnings go into the info message whether or not errors follow, so a failed build can
      // carry both.
      if (warnMsg.length()>0) rp.setInfoMsg(bean.getFENumeroDocumento()+": "+warnMsg.toString());

      // Any gathered error ends the build here. Nothing is written, isBuildOk and the bean's XML
      // timestamp stay as they were, and msg holds the document number followed by all error
      // lines.
      if (errMsg.length()>0) {
        rp.setStatus(false);
        rp.setMsg(bean.getFENumeroDocumento()+": "+errMsg.toString());
        return rp;
      }

      // Output is indented by 4 spaces and encoded in UTF-8. The indent-amount key is an Apache
      // Xalan output property, which the JDK's built-in transformer accepts.
      Transformer tr=TransformerFactory.newInstance().newTransformer();
      tr.setOutputProperty(OutputKeys.INDENT,"yes");
      tr.setOutputProperty(OutputKeys.METHOD,"xml");
      tr.setOutputProperty(OutputKeys.ENCODING,"UTF-8");
      tr.setOutputProperty("{http://xml.apache.org/xslt}indent-amount","4");
      // send DOM to file
      File xmlFile=new File(getFullFileXml(bean,parmSfx));
      // The parent folder is everything up to and including the last slash of the absolute path.
      // It is created together with any missing parents, so a new year/month folder appears on
      // first use.
      String theDir=xmlFile.getAbsolutePath().substring(0,xmlFile.getAbsolutePath().lastIndexOf("/")+1);
      File theDirFile=new File(theDir);
      if (!theDirFile.exists()) { theDirFile.mkdirs(); }

      // try-with-resources closes the stream even if the transform throws; the exception then
      // reaches the outer catch.
      try (FileOutputStream fos=new FileOutputStream(new File(getFullFileXml(bean,parmSfx)))) {
        tr.transform(new DOMSource(dom),new StreamResult(fos));
      }
      // On success: status true, the build flag is set, and the bean is asked to record the time
      // the XML was generated.
      rp.setStatus(true);
      isBuildOk=true;
      bean.setFEAggiornaTmstFileXml(); // Aggiorna dataOra xml generato
    } catch (ParserConfigurationException|TransformerFactoryConfigurationError|IOException|TransformerException pce) {
      rp.setStatus(false);
      rp.setMsg("BuildXml: Error trying to instantiate DocumentBuilder "+pce);
      System.out.println(rp.getMsg());
    }
    return rp;
  }

  /**
   * Ritorna il path del file xml (completo o a partire da docbase) oppure, per piu' fatture, il path a partire da docbase del file zip
   */
  public ResParm getXmlFile(boolean fullPath,String parmSfx) {
    ResParm rp=new ResParm();
    StringBuilder warnMsg=new StringBuilder();

    // Single mode: publishes a progress message, builds the constructor's invoice and, on success,
    // replaces msg with the path, absolute or relative to the document base as fullPath asks.
    if (getVecFatture()==null) {
      StatusMsg.updateMsgByTag(getFattura().getApFull(),TAG_BUILD_FE_XML,"Documento "+getFattura().getFENumeroDocumento());
      rp=buildOneXml(getFattura(),parmSfx);
      if (rp.getStatus()) {
        if (fullPath) rp.setMsg(getFullFileXml(getFattura(),parmSfx));
        else rp.setMsg(getFileXmlToDocbase(getFattura(),parmSfx));
      }
    } else {
      // List mode: the current time in milliseconds names both the temporary folder and the zip,
      // both placed under the document base plus the temporary path of the constructor's invoice.
      Calendar cal=Calendar.getInstance();
      String timeInMils=String.valueOf(cal.getTimeInMillis());
      String zipFIle=getFattura().getDocBase()+getFattura().getPathTmp()+timeInMils+".zip";
      String tempDir=getFattura().getDocBase()+getFattura().getPathTmp()+timeInMils+"/";

      // dir temp
      File dirTmp=new File(tempDir);
      // Deletion of any existing entry at that path is attempted before mkdirs creates the folder
      // and any missing parents.
      if (dirTmp.exists()) dirTmp.delete();
      dirTmp.mkdirs();

      try {
        // Copio files xml in tempDir
        while (vecFatture.hasMoreElements()) {
          FatturaElettronicaInterface row=vecFatture.nextElement();

          StatusMsg.updateMsgByTag(getFattura().getApFull(),TAG_BUILD_FE_XML,"File zip: Documento "+row.getFENumeroDocumento());
          // Rows that cannot generate an XML are skipped with a warning. Rows already sent
          // (non-null send timestamp) are not rebuilt: status is forced to true and a warning
          // records it.
          if (row.isFatturaElettronicaGenerabile()) {
            if (row.getTmstInvioXml()==null) rp=buildOneXml(row,parmSfx);
            else {  // Se l' Xml e' stato inviato allo SDI non viene rigenerato ma viene segnalato come risultato del processo
              rp.setStatus(true);
              warnMsg.append("Attenzione! Documento "+row.getFENumeroDocumento()+" impostato a File Xml Inviato! XML Non rigenerato");
            }
          } else {
            rp.setStatus(true); // Xml non generabile
            warnMsg.append("Attenzione! Documento "+row.getFENumeroDocumento()+" Xml non generabile!");
            continue;
          }
          // The first failing build stops the loop; rp keeps that row's message and the zip step
          // below is skipped.
          if (!rp.getStatus()) break;
          // This copy also runs for sent rows that were not rebuilt above, taking whatever file is
          // already at their full path. A copy failure ends in the catch below with status false.
          DBAdapter.copyFile(getFullFileXml(row,parmSfx),tempDir+getNomeFileXml(row,parmSfx));

          // Each processed row's info message is added to the collected warnings.
          warnMsg.append(rp.getInfoMsg());
        }
      } catch(Exception e) {
        // A failed copy, or any other exception in the loop, makes the whole list fail, with the
        // exception as the message.
        rp.setStatus(false);
        rp.setMsg(e);
      }

      // Zippiamo
      if (rp.getStatus()) {
        // DBAdapter.zipDir packs the temporary folder into the zip file. On success msg becomes
        // the zip path relative to the document base, found by cutting off the base's length: base
        // D and zip DT/123.zip give T/123.zip.
        rp.setStatus(DBAdapter.zipDir(dirTmp,zipFIle,false));
        if (rp.getStatus()) { // Path del file zip a partire da docbase
          rp.setMsg(zipFIle.substring(getFattura().getDocBase().length()));
        }
      }
    }

    // The progress message is removed in both modes, on success or failure.
    StatusMsg.deleteMsgByTag(getFattura().getApFull(),TAG_BUILD_FE_XML);
    // Collected warnings replace the info message. In single mode warnMsg stays empty, so
    // buildOneXml's own warnings remain; in list mode the gathered text replaces them.
    if (warnMsg.length()>0) rp.setInfoMsg(warnMsg.toString());

    return rp;
  }

  /**
   * Come la precedente, con il suffisso parametri della fattura
   */
  public ResParm getXmlFile(boolean fullPath) {
    // The suffix comes from the invoice itself, so different invoices can use different parameter
    // sets.
    return getXmlFile(fullPath,getFattura().getFEParmSfx());
  }

  private String getZipFile() {
    boolean ok=true;
    return null;
  }

  /**
   * Creates the year-month-day formatter on the first call and returns the same instance
   * afterwards.
   */
  private SimpleDateFormat getDataFormat() {
    if (df==null) df=new SimpleDateFormat("yyyy-MM-dd");
    return df;
  }

  /**
   * On the first call, creates a DecimalFormat with US symbols and pattern ###.00, which prints
   * exactly two decimals, so 12 becomes 12.00. Later calls return the same instance.
   */
  private DecimalFormat getDecimalFormat() {
    if (nf==null) {
      NumberFormat nf1=NumberFormat.getNumberInstance(Locale.US);
      nf=(DecimalFormat)nf1;
      nf.applyPattern("###.00");
    }
    return nf;
  }

  /**
   * Valida un file xml rispetto a uno schema xsd (dichiarazione 730 precompilata)
   */
  public static ResParm validate730PrecompilateSchema(String xmlPath,String xsdPath) {
    // Starts as success. Any exception from loading the schema or validating the XML, including a
    // validation error, turns it into a failure, stores the exception and its message, and prints
    // the message.
    ResParm rp=new ResParm(true);

    try {
      SchemaFactory factory=SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
      Schema schema=factory.newSchema(new File(xsdPath));
      Validator validator=schema.newValidator();
      validator.validate(new StreamSource(new File(xmlPath)));
    } catch(Exception e) {
      rp.setException(e);
      rp.setMsg(e.getMessage());
      rp.setStatus(false);
      System.out.println("Exception: " + e.getMessage());
    }

    return rp;
  }

  /**
   * Gets Fattura.
   */
  private FatturaElettronicaInterface getFattura() {
    return fattura;
  }

  /**
   * get parm.
   */
  private String getFelettParm(String theKey) {
    // Reads the parameter text through the constructor's invoice, even when buildOneXml is working
    // on another row of the list, so all rows share that invoice's parameters. The suffix is
    // already part of theKey.
    return fattura.getApFull().getParm(theKey).getTesto();
  }

  /**
   * is Parm.
   */
  private boolean isFelettParm(String theKey) {
     // Same source as getFelettParm, read as a boolean through isTrue.
     return fattura.getApFull().getParm(theKey).isTrue();
  }
  /**
   * Controllo della fattura al fine di costruire l' xml.
   */
  private ResParm checkDatiObbligatori(FatturaElettronicaInterface bean,String parmSfx) {
    // Collects every problem into one message instead of stopping at the first. Returns status
    // false with the document number in front of the message, or true when nothing was found.
    ResParm rp=new ResParm();
    StringBuilder errMsg=new StringBuilder();

    // Fattura vs estero se non abilitata non obbligatoria
    if (!bean.getFEDatiAnagraficiCessionario().getFEPaese().isEmpty()&&!bean.getFEDatiAnagraficiCessionario().getFEPaese().equals("IT")&&!isFelettParm("FELETT_XML_ESTERO_SI"+parmSfx)) {
      rp.setStatus(true);
      return rp;
    }


    // Country codes must be exactly two characters long.
    if (getFelettParm("FELETT_TRASM_ID_PAESE"+parmSfx).isEmpty()||getFelettParm("FELETT_TRASM_ID_PAESE"+parmSfx).length()!=2) errMsg.append("FELETT_TRASM_ID_PAESE"+parmSfx+": nullo o errato\n");
    // In these tests && binds tighter than ||, so each one reads: empty, or length neither 16 nor
    // 11. A code of 11 or 16 characters passes; a code of 13 characters fails.
    if (getFelettParm("FELETT_TRASM_ID_CODICE"+parmSfx).isEmpty()||getFelettParm("FELETT_TRASM_ID_CODICE"+parmSfx).length()!=16&&getFelettParm("FELETT_TRASM_ID_CODICE"+parmSfx).length()!=11) errMsg.append("FELETT_TRASM_ID_CODICE"+parmSfx+": nullo o errato\n");
    // getFEProgressivo must be non-null. Its length is limited to 10 because it goes into
    // ProgressivoInvio.
    if (bean.getFEProgressivo().length()>10) errMsg.append("Lunghezza Progressivo invio >10\n");

    if (getFelettParm("FELETT_CEDENTE_ID_PAESE"+parmSfx).isEmpty()||getFelettParm("FELETT_CEDENTE_ID_PAESE"+parmSfx).length()!=2) errMsg.append("FELETT_CEDENTE_ID_PAESE"+parmSfx+": nullo o errato\n");    // vedi xsd
    if (getFelettParm("FELETT_CEDENTE_ID_CODICE"+parmSfx).isEmpty()||getFelettParm("FELETT_CEDENTE_ID_CODICE"+parmSfx).length()!=16&&getFelettParm("FELETT_CEDENTE_ID_CODICE"+parmSfx).length()!=11) errMsg.append("FELETT_CEDENTE_ID_CODICE"+parmSfx+": nullo o errato\n");  // vedi xsd
    if (getFelettParm("FELETT_CEDENTE_COD_FISC"+parmSfx).isEmpty()||getFelettParm("FELETT_CEDENTE_COD_FISC"+parmSfx).length()!=16&&getFelettParm("FELETT_CEDENTE_COD_FISC"+parmSfx).length()!=11) errMsg.append("FELETT_CEDENTE_COD_FISC"+parmSfx+": nullo o errato\n");
    // The seller needs a company name or a surname. The length limits that follow are 80 and 60,
    // the same values passed to convertStringToXmlString when building.
    if (getFelettParm("FELETT_CEDENTE_DENOMINAZIONE"+parmSfx).isEmpty()&&getFelettParm("FELETT_CEDENTE_COGNOME"+parmSfx).isEmpty()) errMsg.append("FELETT_CEDENTE_DENOMINAZIONE"+parmSfx+" o "+"FELETT_CEDENTE_COGNOME"+parmSfx+": nullo o errato\n");
    if (getFelettParm("FELETT_CEDENTE_DENOMINAZIONE"+parmSfx).length()>80) errMsg.append("FELETT_CEDENTE_DENOMINAZIONE"+parmSfx+" > 80 caratteri\n"); // vedi xsd
    if (getFelettParm("FELETT_CEDENTE_COGNOME"+parmSfx).length()>60) errMsg.append("FELETT_CEDENTE_COGNOME"+parmSfx+" > 60 caratteri\n"); // vedi xsd
    if (getFelettParm("FELETT_CEDENTE_NOME"+parmSfx).length()>60) errMsg.append("FELETT_CEDENTE_NOME"+parmSfx+" > 60 caratteri\n"); // vedi xsd
    // CodEORI is optional, but when set it must be 13 to 17 characters long.
    if (!getFelettParm("FELETT_CEDENTE_COD_EORI"+parmSfx).isEmpty()) {
      if (getFelettParm("FELETT_CEDENTE_COD_EORI"+parmSfx).length()<13||getFelettParm("FELETT_CEDENTE_COD_EORI"+parmSfx).length()>17) errMsg.append("FELETT_CEDENTE_COD_EORI"+parmSfx+": lunghezza errata (13....17)\n"); 	// vedi xsd
    }
    if (getFelettParm("FELETT_CEDENTE_REGIME_FISCALE"+parmSfx).isEmpty()||REGIMI_FISCALI_VALIDI.indexOf(","+getFelettParm("FELETT_CEDENTE_REGIME_FISCALE"+parmSfx)+",")<0)   errMsg.append("FELETT_CEDENTE_REGIME_FISCALE"+parmSfx+": nullo o errato (codice RF non riconosciuto. Vedi note\n"); // xsd

    // The seller's address parts must be present. The house number also must not exceed 8
    // characters, and the province must be exactly two.
    if (getFelettParm("FELETT_CEDENTE_SEDE_INDIRIZZO"+parmSfx).isEmpty()) errMsg.append("FELETT_CEDENTE_SEDE_INDIRIZZO"+parmSfx+": nullo o errato \n");
    if (getFelettParm("FELETT_CEDENTE_SEDE_NUM_CIV"+parmSfx).isEmpty()) errMsg.append("FELETT_CEDENTE_SEDE_NUM_CIV"+parmSfx+": nullo o errato \n");
    if (getFelettParm("FELETT_CEDENTE_SEDE_NUM_CIV"+parmSfx).length()>8) errMsg.append("FELETT_CEDENTE_SEDE_NUM_CIV"+parmSfx+":  > 8 caratteri \n");  // vedi xsd
    if (getFelettParm("FELETT_CEDENTE_SEDE_CAP"+parmSfx).isEmpty()) errMsg.append("FELETT_CEDENTE_SEDE_CAP"+parmSfx+": nullo o errato \n");
    if (getFelettParm("FELETT_CEDENTE_SEDE_COMUNE"+parmSfx).isEmpty()) errMsg.append("FELETT_CEDENTE_SEDE_COMUNE"+parmSfx+": nullo o errato \n");
    if (getFelettParm("FELETT_CEDENTE_SEDE_PROV"+parmSfx).isEmpty()||getFelettParm("FELETT_CEDENTE_SEDE_PROV"+parmSfx).length()!=2) errMsg.append("FELETT_CEDENTE_SEDE_PROV"+parmSfx+": nullo o errato (lunghezza !=2) \n");
    if (getFelettParm("FELETT_CEDENTE_SEDE_NAZIONE"+parmSfx).isEmpty()) errMsg.append("FELETT_CEDENTE_SEDE_NAZIONE"+parmSfx+": nullo o errato \n");

    // The buyer's country must be exactly two characters. The rules below switch on whether it
    // equals IT, which is case sensitive.
    if (bean.getFEDatiAnagraficiCessionario().getFEPaese().isEmpty()||bean.getFEDatiAnagraficiCessionario().getFEPaese().length()!=2) errMsg.append("Cessionario Paese  nulla o errata\n");  // vedi xsd
    // An Italian buyer needs a codice fiscale of 11 or 16 characters.
    if (bean.getFEDatiAnagraficiCessionario().getFEPaese().equals("IT")) {
      if (bean.getFEDatiAnagraficiCessionario().getFECodiceFiscale().isEmpty()||bean.getFEDatiAnagraficiCessionario().getFECodiceFiscale().length()!=16&&bean.getFEDatiAnagraficiCessionario().getFECodiceFiscale().length()!=11)
        errMsg.append("Cessionario IT Codice fiscale errato\n");  // vedi xsd
    }
    // At least one of denominazione, cognome and nome must be set. The length limits then follow
    // whichever naming the buyer uses.
    if (bean.getFEDatiAnagraficiCessionario().getFEDenominazione().isEmpty()&&bean.getFEDatiAnagraficiCessionario().getFECognome().isEmpty()&&bean.getFEDatiAnagraficiCessionario().getFENome().isEmpty())
      errMsg.append("Cessionario Denominazione e/o Cognome devono essere non nulli\n");
    if (bean.getFEDatiAnagraficiCessionario().getFEDenominazione()!=null&&!bean.getFEDatiAnagraficiCessionario().getFEDenominazione().isEmpty()) {
      if (bean.getFEDatiAnagraficiCessionario().getFEDenominazione().length()>80) errMsg.append("Cessionario Denominazione > 80 caratteri\n");  // vedi xsd
    } else {
      if (bean.getFEDatiAnagraficiCessionario().getFECognome().length()>60) errMsg.append("Cessionario Cognome > 60 caratteri\n");  // vedi xsd
      if (bean.getFEDatiAnagraficiCessionario().getFENome().length()>60) errMsg.append("Cessionario Nome > 60 caratteri\n");  // vedi xsd
    }
    // Buyer address: street, house number of at most 8 characters, comune and nazione always; CAP
    // of at most 5 characters and a two-character province only for Italian buyers.
    if (bean.getFESedeCessonario().getFEIndirizzo().isEmpty()) errMsg.append("Cessionario Sede Indirizzo\n");
    if (bean.getFESedeCessonario().getFENumeroCivico().isEmpty()) errMsg.append("Cessionario Sede numero civico\n");
    if (bean.getFESedeCessonario().getFENumeroCivico().length()>8) errMsg.append("Cessionario Sede numero civico > 8 caratteri\n");
    if (bean.getFEDatiAnagraficiCessionario().getFEPaese().equals("IT")) {
      if (bean.getFESedeCessonario().getFECAP().isEmpty()) errMsg.append("Cessionario Sede Cap\n");   // vedi xsd
      if (bean.getFESedeCessonario().getFECAP().length()>5) errMsg.append("Cessionario Sede CAP > 5 caratteri\n");  // vedi xsd
    }
    if (bean.getFESedeCessonario().getFEComune().isEmpty()) errMsg.append("Cessionario Sede Comune\n");
    if (bean.getFEDatiAnagraficiCessionario().getFEPaese().equals("IT")) {
      if (bean.getFESedeCessonario().getFEProvincia().isEmpty()||bean.getFESedeCessonario().getFEProvincia().length()!=2) errMsg.append("Cessionario Sede Provincia vuota o di lunghezza diversa da 2\n"); // vedi xsd
    }
    if (bean.getFESedeCessonario().getFENazione().isEmpty()) errMsg.append("Cessionario Sede Nazione\n"); // vedi xsd

    // Document type, currency, date and number must be present. Only the date is checked for null;
    // the other getters must return non-null strings.
    if (bean.getFETipoDocumento().isEmpty()) errMsg.append("Dati Generali Tipo Documento\n");   // vedi xsd
    if (bean.getFEDivisa().isEmpty()) errMsg.append("Dati Generali Divisa\n");
    if (bean.getFeDataDocumento()==null) errMsg.append("Dati Generali Data Documento\n");
    if (bean.getFENumeroDocumento().isEmpty()) errMsg.append("Dati Generali Numero Documento\n");

    // When a virtual stamp is set, it must be exactly SI and its amount must be above zero.
    if (bean.getFeBolloVirtuale()!=null&&!bean.getFeBolloVirtuale().isEmpty()) {
      if (!bean.getFeBolloVirtuale().equals("SI")||bean.getFEImportoBollo()<=0) errMsg.append("Dati Generali Dati bollo errati\n");
    }

    if (errMsg.length()>0) {
      rp.setStatus(false);
      rp.setMsg(bean.getFENumeroDocumento()+": "+errMsg.toString());
    } else {
      rp.setStatus(true);
    }

    return rp;
  }

  private Vectumerator<? extends FatturaElettronicaInterface> getVecFatture() {
    return vecFatture;
  }

  /**
   * Regime del margine: ogni linea N5 viene sdoppiata in una linea N5 al costo del bene
   * e in una linea al 22% con l' imponibile del margine
   */
  private Vectumerator<FEDettaglioLineeInterface> processaLineeRegimeMargine(Vectumerator<FEDettaglioLineeInterface> vecDL) {
    // Returns a new list in which each row with natura N5 becomes two rows, and every other row
    // passes through unchanged. The loop consumes the input list.
    Vectumerator<FEDettaglioLineeInterface> vecDLRes=new Vectumerator<FEDettaglioLineeInterface>();
    while (vecDL.hasMoreElements()) {
      FEDettaglioLineeInterface row=vecDL.nextElement();
      // getFENatura is compared with equals, so it must not be null on any row.
      if (row.getFENatura().equals(IVA_TIPO_NATURA_N5_REGIME_DEL_MARGINE_IVA_NON_ESPOSTA)) {
        // The first copy keeps natura N5 and is priced at the item cost: unit price = cost, total
        // = cost times quantity at scale 2. With quantity 1 the cost is used directly. Cost 100
        // and quantity 3 give unit 100 and total 300.
        FEDettaglioLinea rowN5=clonaDettaglioLineaInterface(row);
        rowN5.setFEPrezzoUnitario(row.getFECostoArticolo());
        if (row.getFEQuantita()==1) {
          rowN5.setFEPrezzoTotale(row.getFECostoArticolo());
        } else {
          DoubleOperator dop=new DoubleOperator(row.getFECostoArticolo());
          dop.setScale(2,5);
          dop.multiply(row.getFEQuantita());
          rowN5.setFEPrezzoTotale(dop.getResult());
        }
        vecDLRes.add(rowN5);
        // The second copy carries the margin: unit price minus cost, so 122 minus 100 gives 22,
        // which is passed with rate 22.0 to Iva.scorporaIva. The result becomes the unit price and
        // is multiplied by the quantity for the total. Natura is cleared and the rate set to 22,
        // so it becomes an ordinary taxed line.
        FEDettaglioLinea row22=clonaDettaglioLineaInterface(row);
        DoubleOperator dopImpo=new DoubleOperator(row.getFEPrezzoUnitario());
        dopImpo.setScale(2,5);
        dopImpo.subtract(row.getFECostoArticolo());
        double imponibile=Iva.scorporaIva(dopImpo.getResult(),22.0);
        row22.setFEPrezzoUnitario(imponibile);
        if (row.getFEQuantita()==1) {
          row22.setFEPrezzoTotale(imponibile);
        } else {
          DoubleOperator dop=new DoubleOperator(imponibile);
          dop.setScale(2,5);
          dop.multiply(row.getFEQuantita());
          row22.setFEPrezzoTotale(dop.getResult());
        }
        row22.setFENatura("");
        row22.setFEAliquotaIva(22.0);
        vecDLRes.add(row22);
        continue;
      }
      vecDLRes.add(row);
    }
    return vecDLRes;
  }

  /**
   * Copies sixteen line properties into a new FEDettaglioLinea, so the two rows built from one N5
   * line can have their prices, natura and rate set separately.
   */
  private FEDettaglioLinea clonaDettaglioLineaInterface(FEDettaglioLineeInterface row) {
    FEDettaglioLinea rowClonata=new FEDettaglioLinea();
    rowClonata.setFEAliquotaIva(row.getFEAliquotaIva());
    rowClonata.setFECodiceArticoloTipo(row.getFECodiceArticoloTipo());
    rowClonata.setFECodiceArticoloValore(row.getFECodiceArticoloValore());
    rowClonata.setFECostoArticolo(row.getFECostoArticolo());
    rowClonata.setFEDataFinePeriodo(row.getFEDataFinePeriodo());
    rowClonata.setFEDataInizioPeriodo(row.getFEDataInizioPeriodo());
    rowClonata.setFEDescrizione(row.getFEDescrizione());
    rowClonata.setFENatura(row.getFENatura());
    rowClonata.setFEPrezzoTotale(row.getFEPrezzoTotale());
    rowClonata.setFEPrezzoUnitario(row.getFEPrezzoUnitario());
    rowClonata.setFEQuantita(row.getFEQuantita());
    rowClonata.setFERiferimentoAmministrazione(row.getFERiferimentoAmministrazione());
    rowClonata.setFERitenuta(row.getFERitenuta());
    rowClonata.setFEScontoMaggiorazione(row.getFEScontoMaggiorazione());
    rowClonata.setFETipoCessionePrestazione(row.getFETipoCessionePrestazione());
    rowClonata.setFEUnitaMisura(row.getFEUnitaMisura());
    return rowClonata;
  }
}
