package com.ralvitra.art;

import com.ralvitra.anag.Clifor;
import com.ralvitra.anag.Iva;
import com.ralvitra.anag.Listino;
import com.ralvitra.anag.ListinoArticolo;
import com.ralvitra.anag.PrezzoArticolo;
import com.ralvitra.cart.CartItemIterface;
import com.ralvitra.common.SimboliLavaggio;
import com.ralvitra.common.StatusMsg;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.ResParm;
import com.ralvitra.util.Timer;
import com.ralvitra.util.Vectumerator;
import java.io.Serializable;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.Hashtable;
import com.ralvitra.common.DescTxtLang;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.WcString;
import java.io.File;
import java.io.FilenameFilter;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import com.ralvitra.anag.DestinazioneDiversa;
import com.ralvitra.anag.Nazione;
import com.ralvitra.common.Users;
import com.ralvitra.contab.Movimento;
import com.ralvitra.contab.MovimentoCR;
import com.ralvitra.contab.RigaDocumento;
import com.ralvitra.contab.RigaDocumentoCR;
import com.ralvitra.util.DoubleOperator;
import java.util.Calendar;
import java.util.Vector;
import org.json.JSONObject;
import com.ralvitra.tex.anag.ArticoloArticoloTessuto;
import com.ralvitra.util.PdfFontFactory;
import com.ralvitra.util.StringTokenizer;
import com.lowagie.text.Chunk;
import com.lowagie.text.pdf.PdfPCell;
import java.io.ByteArrayOutputStream;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import com.ralvitra.anag.MagFisico;
import com.ralvitra.contab.Documento;
import com.ralvitra.util.FileWr;
import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.Barcode128;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;
import com.ralvitra.anag.TipoPagamento;
import com.ralvitra.api.ebay.EbayRalvitraApi;
import com.ralvitra.api.ebay.EbayResult;
import com.ralvitra.cc.Attivita;
import com.ralvitra.util.ScaleImage;
import com.ralvitra.util.SimpleDateFormat;
import com.lowagie.text.Element;
import com.lowagie.text.HeaderFooter;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import java.awt.Color;
import java.text.NumberFormat;
import com.lowagie.text.Table;
import com.lowagie.text.Cell;
import com.ralvitra.bank.consel.ConselTabfin;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import jxl.Sheet;
import jxl.Workbook;
import java.math.BigDecimal;
import jxl.format.Colour;
import jxl.write.Label;
import jxl.write.WritableCell;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import com.ralvitra.gtm.GoogleDataLayerBuilder;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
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
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import org.apache.commons.lang3.StringUtils;
import com.ebay.soap.eBLBaseComponents.ItemType;
import java.util.HashSet;
import com.ralvitra.cart.CartItemId;
import com.ralvitra.mail.MailMessage;
import com.ralvitra.mail.MailProperties;
import com.ralvitra.cart.Cart;
import com.ralvitra.icecat.Icecat;
import java.util.HashMap;
import java.util.LinkedHashSet;
import javax.xml.stream.XMLStreamConstants;


/**
 * Catalogue article bean. It also hosts two background jobs, eBay alignment and mass deletion,
 * each limited to one run at a time by a static flag.
 */
public class Articolo extends _ArtAdapter implements Serializable, CartItemIterface, AddImgInterface, ArticoloInterface 
{
  /**
   * Set while a ThreadAllineaEbay run is active and cleared only at the end of its run(). While it
   * is true, new alignment threads are built but not started.
   */
  public static volatile boolean threadArticolo=false;
  /**
   * Set while a ThreadCancellazioneMassiva run is active and cleared only at the end of its run().
   * It plays the same single-run role for deletion.
   */
  public static volatile boolean threadCancellazione=false;
  
  private static final String LINK_TROVAPREZZI_RICERCA = "https://www.trovaprezzi.it/categoria.aspx?id=-1&libera=#";
  private static final String LINK_GOOGLE_RICERCA = "https://www.google.com/search?q=#";
  private static final String EBAY_ITEM_LINK_IT = "https://www.ebay.it/itm/";

  public static final int RPT_COMPATTO  = 0;
  public static final int RPT_ARTICOLO_VARIANTI  = 1;
  public static final int RPT_ARTICOLO_VARIANTI_SERIALI  = 2;
  
  public static final int RPT_PDF_LISTINO_NEGOZIO = 10;
  public static final int RPT_PDF_USATO=11;

  private static final int LUNGHEZZA_CODICE_10 = 10;

  public static final String NAZIONE_ID_NAZIONE_ITALIA_I = "I";

  private static final String SU_PREVENTIVO = "Su preventivo";
  private static final String SPECIFICHE = "specifiche";
  private static final String DESCRIZIONE_BREVE = "descrizioneBreve";
  private static final double EBAY_TARIFFA_FISSA_0_35 = 0.50;
  private static final double AMAZON_TARIFFA_FISSA_0_3 = 0.30;
  private static final double PAYPAL_TARIFFA_FISSA_0_35 = 0.35;
  private static final String NOME_MARKETPLACE = "nomeMarketplace";
  private static final String NOME_L = "nomeL";
  private static final String DESCRIZIONE_TECNICA = "descrizioneTecnica";
  private static final String DESCRIZIONE_MARKETPLACE = "descrizioneMarketplace";
  private static final String DESCRIZIONE_COMMERCIALE = "descrizioneCommerciale";
	private static final long serialVersionUID = 1L;
	private static final String XML_TAB="    ";
  private static final String XML_TAB_x_2=XML_TAB+XML_TAB;


  /**
   * Background job that pushes price and quantity to eBay for every published article whose eBay
   * data is not aligned. Building the object is enough to launch it.
   */
  class ThreadAllineaEbay extends Thread
  {
    private ApplParmFull apFull;
    private ArticoloCR CR;
    private final String TAG_THREAD_MSG="ALLINEA EBAY ";

    public ThreadAllineaEbay(ApplParmFull apFull, ArticoloCR CR)
    {
       this.apFull=apFull;
       this.CR=CR;
       // The thread starts only off localhost and when no alignment is running. Otherwise this
       // instance stays unstarted and does nothing.
       synchronized (Articolo.class) {
       if (!isLocalhost() && !isThreadArticolo()) 
       {   
         // The flag is raised before start() so that a second construction in the meantime finds
         // it already set.
         threadArticolo=true;
         this.start();
       }
       }
    }
 
    public void run()
    { 
      try {
      boolean debug=true;
    
      Timer timer = new Timer();
      timer.start();
     
      StatusMsg.updateMsgByTag(apFull,TAG_THREAD_MSG,"...inizio  ...");

      StringBuilder err=new StringBuilder();
      ResParm rp = new ResParm(true);
    
      Articolo articolo = new Articolo(apFull);
      boolean isLocale = articolo.isLocalhost();
      
      // This narrows the caller's criteria object itself to published articles only. The same CR
      // instance keeps this filter after the call.
      CR.setFlgEbayPubblicato(1);
      Vectumerator<Articolo> vec = articolo.findByCR(CR,0,0);
      Vectumerator<Articolo> vecRes = new Vectumerator<>();
      
      int i=0;
      int daAggiornare=0;
      int changed=0;
      while(vec.hasMoreElements())
      {
        Articolo row = vec.nextElement();
        i++;
        StatusMsg.updateMsgByTag(apFull,TAG_THREAD_MSG,
           new StringBuilder("articolo ").append(i).append(" su ").append(vec.getTotNumberOfRecords())
              .append(": ").append(changed).append(" aggiornati su ").append(daAggiornare).toString()
          );
        
        // Only misaligned articles are counted in daAggiornare, annotated and collected for the
        // result email. Aligned ones are only shown in the progress message.
        if (!row.isEbayPrezzoQtaAllineati())
        {
          if (debug) System.out.println(new StringBuilder("AllineEbay: articolo codice ").append(row.getCodice()).append(" ").append(row.getNome()).toString());
          daAggiornare++;
          
          // The note reads as the formatted eBay price with VAT, then " q." and the eBay quantity,
          // for example "<price> q.3". Outcome lines are added below it.
          StringBuilder beanNote=new StringBuilder(getNf().format(row.getPrezzoSuEbayIva()));
          beanNote.append(" q.");
          beanNote.append(String.valueOf(row.getQtaSuEbay())); 

          // On localhost no eBay call is made. Misaligned rows are still collected with only the
          // price and quantity note.
          if (!isLocale)
          {
            // The cheap update is tried first. Only if it fails is the listing deleted and fully
            // republished.
            rp = row.ebayPublishUpdate();
            if (rp.getStatus()) 
            {
              changed++;
              beanNote.append("\nupdated");
            }
            else
            {
              rp = row.ebayDeleteInventoryItem();
              // Full republishing runs only when the delete succeeded. Otherwise rp already
              // carries the delete error, which is reported below.
              if (rp.getStatus()) rp = row.ebayPublishFull();
              if (rp.getStatus()) 
              {
                changed++;
                beanNote.append("\nrepublish");
              }
              else
              {
                beanNote.append("\nErr.: ").append(rp.getMsg());
                err.append(new StringBuilder(String.valueOf(row.getCodice())).append(" ").append(row.getNome()).append(": ").append(rp.getMsg()).toString()); 
              }
            }  
          }  
          // The note travels with the row so the result email can show per-article outcomes.
          row.setBeanNotes(beanNote.toString());
          vecRes.add(row);
        }
      }
      
      timer.stop();
      StatusMsg.updateMsgByTag(apFull,TAG_THREAD_MSG,new StringBuilder("Aggiornamento concluso. DURATA: ").append(timer.getDurataHourMin()).append("\n").append(err.toString()).toString());
      System.out.println("###### THREAD ALLINEA EBAY CONCLUSO #####");
      System.out.println(new StringBuilder("Aggiornamento concluso. DURATA: ").append(timer.getDurataHourMin()).toString());
      System.out.println(new StringBuilder("Tot record: ").append(vec.getTotNumberOfRecords()).append(": ").append(changed).append(" aggiornati su ").append(daAggiornare).toString());
			System.out.println(err.toString());
      System.out.println("############################################");
      
      StringBuilder msg=new StringBuilder(new StringBuilder("DURATA: ").append(timer.getDurataHourMin()).toString());
			msg.append("\nTot record: ");
			msg.append(vec.getTotNumberOfRecords());
			msg.append(": ");
			msg.append(changed);
			msg.append(" aggiornati su ");
			msg.append(daAggiornare);
			StatusMsg.updateMsgByTag(apFull,TAG_THREAD_MSG,"Aggiornamento concluso. Invio email risultato in corso..... ");
			// The email lists only rows that needed alignment, together with the totals built
			// above.
			sendEbayUpdateResultByEmail(apFull,vecRes,msg.toString());
      
      // The final status message stays visible for about 10 seconds before removal. The flag is
      // still set during that time, so no new run can start. An interruption just ends the wait
      // early.
      try {sleep(10000);} catch(Exception ex) {}
      StatusMsg.deleteMsgByTag(apFull,TAG_THREAD_MSG);

      // This prints only the result of the last eBay operation, or the initial true ResParm if
      // none ran.
      System.out.println(rp.getMsg()); 
      } finally {
      threadArticolo=false;
      }
    }
}


  /**
   * Background job that deletes every article matched by CR, except those visible on the web.
   * Unlike the eBay job it also starts on localhost; there, only the eBay calls are skipped.
   */
  class ThreadCancellazioneMassiva extends Thread
  {
    private ApplParmFull apFull;
    private ArticoloCR CR;
    private final String TAG_THREAD_MSG="CANCELLAZIONE ARTICOLI ";

    public ThreadCancellazioneMassiva(ApplParmFull apFull, ArticoloCR CR)
    {
       this.apFull=apFull;
       this.CR=CR;
       synchronized (Articolo.class) {
       if (!Articolo.isThreadCancellazione()) 
       {   
         Articolo.threadCancellazione=true;
         this.start();
       }
       }
    }
 
    public void run()
    { 
      try {
      boolean debug=true;
    
      Timer timer = new Timer();
      timer.start();
     
      StatusMsg.updateMsgByTag(apFull,TAG_THREAD_MSG,"...inizio  ...");

      StringBuilder err=new StringBuilder();
      ResParm rp = new ResParm(true);
    
      Articolo articolo = new Articolo(apFull);
      boolean isLocale = articolo.isLocalhost();
      Vectumerator<Articolo> vec = articolo.findByCR(CR,0,0);
      
      int i=0;
      int NONCancellati=0;
      int cancellati=0;
      int rimossiDaEbay=0;
      int visibiliNonCancellati=0;
      while(vec.hasMoreElements())
      {
        Articolo row = vec.nextElement();
        // The status is reset for each row so a failure on the previous article does not block
        // this one.
        rp.setStatus(true);
        i++;
        StatusMsg.updateMsgByTag(apFull,TAG_THREAD_MSG,
           new StringBuilder("articolo ").append(i).append(" su ").append(vec.getTotNumberOfRecords())
              .append("- Cancellati: ").append(cancellati)
              .append(" - rimossi da ebay:").append(rimossiDaEbay)
              .append(" - Non cancellati: ").append(NONCancellati)
              .append(" - Visibili NON Cancellati: ").append(visibiliNonCancellati)
          .toString()
          );
        if (debug) System.out.println(new StringBuilder("Cancellazione massiva: articolo codice ").append(row.getCodice()).append(" ").append(row.getNome()).toString());
        // gli articoli visibili sul web non vengono cancellati
        if (row.getFlgEscludiWeb()==0)
        {
          visibiliNonCancellati++;
          continue;
        }  
          
        // Removal from eBay comes before the database delete. If the eBay removal fails, the row
        // is not deleted and counts as not deleted.
        if (row.isEbayPubblicato())
        {
          if (!isLocale) rp = row.ebayDeleteInventoryItem();
          // On localhost rp keeps the true status set at loop start. The article therefore counts
          // as removed from eBay and proceeds to deletion.
          if (rp.getStatus())     rimossiDaEbay++;
        }
        if (rp.getStatus()) rp=row.delete();
        if (rp.getStatus()) cancellati++;
        else NONCancellati++;
      }
      
      timer.stop();
      StatusMsg.updateMsgByTag(apFull,TAG_THREAD_MSG,new StringBuilder("Aggiornamento concluso. DURATA: ").append(timer.getDurataHourMin()).append("\n").append(err.toString()).toString());
      System.out.println("###### THREAD CANCELLAZIONE MASSIVA CONCLUSO #####");
      System.out.println(new StringBuilder("Aggiornamento concluso. DURATA: ").append(timer.getDurataHourMin()).toString());
      System.out.println(new StringBuilder("Tot record: ").append(vec.getTotNumberOfRecords()).append("- ").append("cancellati: ").append(cancellati).append(" NON cancellati: ").append(NONCancellati).append(" visibili NON Cancellati: ").append(visibiliNonCancellati) .toString());
			System.out.println(err.toString());
      System.out.println("############################################");
      
      StringBuilder msg=new StringBuilder(new StringBuilder("DURATA: ").append(timer.getDurataHourMin()).toString());
			msg.append("\nTot record: ");
			msg.append(vec.getTotNumberOfRecords());
			msg.append(" - cancellati: ");
			msg.append(cancellati);
			msg.append(" - rimossi da ebay: ");
			msg.append(rimossiDaEbay);
      msg.append(" - non cancellati: ");
			msg.append(NONCancellati);
			msg.append(" - Visibili non cancellati: ");
			msg.append(visibiliNonCancellati);
			StatusMsg.updateMsgByTag(apFull,TAG_THREAD_MSG,new StringBuilder("Cancellazione conclusa. ").append(msg.toString()).toString());
      
      // This keeps the summary visible for about 10 seconds before the tag is cleared and the flag
      // released, as in the eBay job.
      try {sleep(10000);} catch(Exception ex) {}
      StatusMsg.deleteMsgByTag(apFull,TAG_THREAD_MSG);

      // This prints only the outcome of the last row processed.
      System.out.println(rp.getMsg()); 
      } finally {
      Articolo.threadCancellazione=false;
      }
    }
}


  public static final int DISPO_LEVEL_IN_ARRIVO = 0;
  public static final int DISPO_LEVEL_SCARSA = 1;
  public static final int DISPO_LEVEL_ALTA = 2;

  public static final int UDM_KG=2;

  public static final int STATO_OK = 0;
  public static final int STATO_A_RICHIESTA = 1;
  public static final int STATO_FINE_SERIE = 2;
  
  public static final long FLG_ESCLUDI_WEB_ART_VISIBILE=0;
  public static final long FLG_ESCLUDI_WEB_ART_NON_VISIBILE=1;
  public static final long FLG_ESCLUDI_WEB_ART_SOSPESO=2;
  public static final long FLG_ESCLUDI_WEB_ART_DA_TIPO=-1;
  
  public static final long FLGMOD_IMP_ARTICOLO_TROVATO_NON_MODIFICATO = 3;
  public static final long FLGMOD_IMP_ARTICOLO_MODIFICATO = 2;
  public static final long FLGMOD_IMP_ARTICOLO_NON_TROVATO = 0;
  public static final long FLGMOD_IMP_ARTICOLO_NUOVO = 1;
  public static final long FLGMOD_IMP_ARTICOLO_TROVATO_NON_DISPONIBILE = 4;
  public static final long FLGMOD_IMP_ARTICOLO_CONTROLLATO = 9;
   
  public static final int STATO_IMPORT_VECCHIO=0;
  public static final int STATO_IMPORT_NUOVO=1;
  public static final int STATO_IMPORT_NUOVO_TROVATO_ULTIMO_IMPORT=2;
  

  public static final long STOCK_OFFERTE_OFFERTE = 1;
  public static final long STOCK_OFFERTE_STOCK = 2;
  public static final long STOCK_OFFERTE_USATO = 3;
  public static final long STOCK_OFFERTE_NOVITA =4;
  public static final long STOCK_OFFERTE_OFFERTE_ATTIVE =99;

  public static final int ARTICOLO_DISPONIBILE = 0;
  public static final int ARTICOLO_IN_ORDINE = 1;
  public static final int ARTICOLO_NON_DISPONIBILE = 2;

  public static final long FLG_USATO_NO=0;
  public static final long FLG_USATO_SI_DITTA=2;
  public static final long FLG_USATO_SI_PRIVATO=1;

  public static final long FLG_USATO_IGNORA=-1;
  public static final long FLG_USATO_SI_TUTTI=99;

  public static final long NOLEGGIO_NO=0;
  public static final long NOLEGGIO_SOLO_NOLEGGIO=1;
  public static final long NOLEGGIO_VENDITA_E_NOLEGGIO=2;

  public static final long NOLEGGIO_SEARCH_VENDITA=10;
  public static final long NOLEGGIO_SEARCH_NOLEGGIO=20;

  public static final String TF_VISIBILE_WEB_NON_VISIBILE="N";
  public static final String TF_VISIBILE_WEB_SOSPESO="P";
  public static final String TF_VISIBILE_WEB_VISIBILE="S";

  private long flgRC;
  private long lavaggio;
  private long candeggio;
  private long stiratura;
  private long pulituraSecco;
  private long asciugatura;
  private long massaLineare;
  private long altezzaMinima;
  private SimboliLavaggio simboliLavaggio;

  private long id_articoloTaglia;
  private long flgNoListinoArt;
  private long countImportNonTrovato;
  private Date dataImportNonTrovato;


  private String seoDesc;
  private String seoH1;
  private String seoTitle;



  private long flgTipoMagazzino;
  private double quantitaW;
  private long flgArticoloComponente;
  private ListinoArticolo listinoArticoloBase;
  private boolean quantitaDataCalcolate = false;
  private double quantitaEffettiva;
  private String metaTag;
  private String nome;
  private long flgDispo;
  private long id_tipo2;
  private Tipo tipo2;
  private String caratteristicheListeId;
  private String googleFeedFileName;

  private String readyForWeb;
  private String notaArticolo;
  private String codiceEan;

  private Date dataUltimoCosto;
  private String descrizioneGoogle;

  private long flgEbay=0;
  private long flgGoogle;
  private long flgSubito;
  private long flgNoleggio;
  private long flgUsato;
  private String nMatricola;
  private double percRicarico;
  private double percRicaricoEffettivo;

  private double prezzoIvatoBarrato;
  private double prezzoNoleggio;
  private long flgSuperGaranzia;
  private double prezzoNettoBarrato;
  private double costoRivalutazione;
  private long flgStatoImport;
  private double costoNetto;
  private double costoNettoDb;
  private double costoManodopera;
  private double costoStiro;
  private double costoSpeseFisse;
  private double costoAccessori;
  private double totCostoConfezione=-1;

  private long flgKit;
  private long flgKitArt;
  private long flgRateale0;
  private long flgB2b;
  private long flgB2bArt;

  private long id_statoUsato;
  private StatoUsato statoUsato;

  private String ebayItemId;

  private Listino listinoBase;

  private PrezzoArticolo prezzoArticolo;
  private PrezzoArticolo prezzoArticoloIva;

  private long flgPreventivoWwwArt;
  private long percCostoSpedizione;
  private String categoriaImport;
  private ArticoloVariante articoloVarianteBase;

  private Hashtable caratteristicheHT;
  private String seriale;

  private String codiceProduttore;
  private String codiciAlternativi;
  private Date dataFineVld;
  private Date dataScadenzaOfferta;
  private Date dataScadenzaOffertaFornitore;
  private String descrizioneCommerciale_it;

  private String altreCompatibilita;
  private String codiciMagazzino;
  private long flgWebNoVendita;
  private long flgAggiornaDati;

  private long flgFuoriListino;
  private long flgNascondi;
  private boolean flgNextPrev=false;

  private long flgStato;
  private long flgStockOfferte;
  private long flgUdm;
  private long id_articolo;
  private long id_fornitoreCostoNuovo;
  private Clifor fornitoreCostoNuovo;
  private long id_confezionistaDefault;
  private long id_articoloNext;
  private long id_articoloPrev;
  private long id_articoloVarianteBaseNext;
  private long id_articoloVarianteBasePrev;
  private long id_iva;
  private long id_marca;
  private long id_tipo;
  private long id_tipoTaglia;
  private Iva iva;
  private Marca marca;
  private long mesigar;
  private long ordine;
  private String pathAllegatoOld;
  private double percSconto;
  private double pesoKg;
  private long prenotatiArt;
  private double abbuonoPrezzoPubblico;
  private double prezzoVendor;
  private double qtaRiordino;
  private double ricaricoBase;
  private double streetPrice;
  private Tipo tipo;
  private ArticoloTaglia articoloTaglia;
  private TipoTaglia tipoTaglia;
  private long volumeCm3;
  private double volumeM3;
  private long id_tabellaTaglia;
  private TabellaTaglia tabellaTaglia;
  private long id_articoloVariante;
  private long flgSerialiMassivi=0;
  private String codice;
  private long flgUsaVarianti;
  private ArticoloVariante articoloVariante;
  private long flgStampaEtichette;
  private double prezzoPubblicoIvaOrd;
  private Date dataCambiamentoPrezzo;
  private double prezzoRivNuovo;
  private long flgUsaVariantiArt;
  private double ricaricoBaseNew;
  private long flgNoListino=0;

  private String compatibilita;

  private double quantita;
  private long flgStampaAccessori;
  private String metaDesc;
  private double costoRivalutazioneConIva;
  private long flgNegativo = 0;
  private double quantitaData;
  private boolean quantitaCalcolate;
  private double quantitaInArrivo;
  private double quantitaImpegnata;

  private double qtaRiordinoNuovo;

  private String caratteristiche;

  private long sitemapPriority=80;
  private long id_caratteristica;
  private long flgEscludiWeb=0;
  private long flgAggGiacenza=0;

  private double costoNuovo;

  private long id_tipoAccessorio;
  private TipoAccessorio tipoAccessorio;
  private long flgEscludiWebArt;
  private long id_vetrina;
  private Vetrina vetrina;

  private double prezzoOfferta;

  private String quantitaMagazzinoMovimentoHtml;
  private String idTipoSearch;
  private String scaffale;
  private long flgContoVendita;
  private Date dataAggiornamento;
  private String descrizioneSearch;
  private long tipoOrdineSearch;
  private String tipoDescrizioneSearch;
  private double quantitaDB;
  private long flgModImportazione;
  private long flgDisponibilitaWeb;
  private String tagArticolo;
  private String codicePromozioneA;
  private double costoPrecedente;
  private double imponibilePrecedente;
  private String descrizioneCaratteristiche;
  private long flgGoogleDB;
  private long flgRichiediQuotazione;
  private ArticoloVariante articoloVarianteKit;
  private long id_articoloVarianteKit;
  private String keywords;
  private String ebayOfferId;
  private long qtaEbay=2;
  private long qtaMaxAcquistoWww;
  private long id_listinoEbay;
  private Listino listinoEbay;
  private double prezzoSuEbayIva;
  private long qtaSuEbay;
  private long impression;
  private Timestamp tmstLastImpression;
  private long id_articoloTagliaKit;


  private long flgAmazon;
  private double tariffaAmazon;
  private long id_listinoAmazon;
  private Listino listinoAmazon;
  private long qtaAmazon=2;

  private long flgControlloCostoAggArt;
  private Clifor confezionistaDefault;

  public Articolo() 
  {
  }

  public Articolo(ApplParmFull newApplParmFull)
  {
    super(newApplParmFull);
  }

  public long getFlgRichiediQuotazione()
  {
    return flgRichiediQuotazione;
  }

  public void setFlgRichiediQuotazione(long flgRichiediQuotazione)
  {
    this.flgRichiediQuotazione = flgRichiediQuotazione;
  }

  /**
   * Saves an accessory link between two articles without creating a second record for a link that
   * already exists. On success it refreshes the compatibility data of both linked articles.
   */
  public ResParm addAccessorio(Accessorio row)
  {
    Accessorio bean = new Accessorio(getApFull());
    // A known id is looked up directly. Otherwise the existing link is searched by the (article,
    // associated article) pair.
    if (row.getId_accessorio()!=0) bean.findByPrimaryKey(row.getId_accessorio()); 
    else bean.findById_articoloId_associato(row.getId_articolo(),row.getId_articoloAssociato());  
    // When the lookup leaves the bean in DB state 1, row takes that state and the found id. save()
    // then acts on the matched record.
    if (bean.getDBState()==1) 
    {
      row.setDBState(bean.getDBState());
      row.setId_accessorio(bean.getId_accessorio());
    }  
    ResParm rp = row.save();
    if (rp.getStatus())
    {
      // Each side is refreshed only when its id is set. Messages from the refresh are appended to
      // the save result.
      if (row.getId_articolo()>0) rp.append(row.getArticolo().aggiornaCompatibilita());
      if (row.getId_articoloAssociato()>0) rp.append(row.getArticoloAssociato().aggiornaCompatibilita());
    }  
    return rp;
  }

  /**
   * Saves a kit link between a primary and a secondary article, reusing an existing record found
   * by id or by the article pair. No compatibility refresh follows, unlike addAccessorio.
   */
  public ResParm addKit(Kit row)
  {
    Kit bean = new Kit(getApFull());
    // A known id is looked up directly. Otherwise the link is searched by the (primary, secondary)
    // article pair.
    if (row.getId_kit()!=0) bean.findByPrimaryKey(row.getId_kit()); 
    else bean.findById_articoloPrimarioId_articoloSecondario(row.getId_articolo(),row.getId_articoloSecondario());  
    if (bean.getDBState()==1) 
    {
      row.setDBState(bean.getDBState());
      row.setId_kit(bean.getId_kit());
    }  

    ResParm rp = row.save();
    return rp;
  }

  public ResParm addAllegato(final AllegatoArticolo row) {
    final AllegatoArticolo bean = new AllegatoArticolo(getApFull());
    bean.findByArticoloNomeFile(row.getId_articolo(), row.getNomeFile());
    // State 1 means a row with the same article and file name already exists.
    if (bean.getDBState() == 1) {
      return new ResParm(false, "Nome File Duplicato");
    } else {
      row.setDBState(0);
      final ResParm rp = row.save();
      return rp;
    }
  }

  public ResParm addCaratteristica(final CaratteristicaArticolo ab) {
    final CaratteristicaArticolo bean = new CaratteristicaArticolo(getApFull());
    // The state from the lookup decides whether save inserts or updates. On success the article's
    // characteristics are recalculated.
    final CaratteristicaArticoloKey caK = new CaratteristicaArticoloKey(ab.getId_articolo(), ab.getId_caratteristica());
    bean.findByPrimaryKey(caK);
    if (bean != null) {
      ab.setDBState(bean.getDBState());
    } else {
      ab.setDBState(0);
    }
    final ResParm rp = ab.save();
    if (rp.getStatus()) {
      rp.append(aggiornaCaratteristiche());
    }
    return rp;
  }

  /**
   * Inserts an empty characteristic only when it is missing. Existing values are never
   * overwritten.
   */
  private void addCaratteristicaInit(final Caratteristica ca) {
    final CaratteristicaArticolo bean = new CaratteristicaArticolo(getApFull());
    final CaratteristicaArticoloKey caK = new CaratteristicaArticoloKey(getId_articolo(), ca.getId_caratteristica());
    bean.findByPrimaryKey(caK);
    if (bean.getDBState() == 0) {
      bean.setId_articolo(getId_articolo());
      bean.setId_caratteristica(ca.getId_caratteristica());
      bean.save();
    }
  }

  /**
   * Copies values from another article's characteristic, but only into slots this article does not
   * have yet.
   */
  private void addCaratteristicaFull(final CaratteristicaArticolo ca) {
    final CaratteristicaArticolo bean = new CaratteristicaArticolo(getApFull());
    final CaratteristicaArticoloKey caK = new CaratteristicaArticoloKey(getId_articolo(), ca.getId_caratteristica());
    bean.findByPrimaryKey(caK);
    if (bean.getDBState() == 0) {
      bean.setId_articolo(getId_articolo());
      bean.setId_caratteristica(ca.getId_caratteristica());
      bean.setValD(ca.getValD());
      bean.setValDouble(ca.getValDouble());
      bean.setValI(ca.getValI());
      bean.setValS(ca.getValS());
      bean.setValSN(ca.getValSN());
      bean.setId_lista(ca.getId_lista());
      bean.save();
    }
  }

  public ResParm addFornitore(final ArticoloFornitore ab) {
    ResParm rp = new ResParm(true);
    final ArticoloFornitore bean = new ArticoloFornitore(getApFull());
    bean.findByPrimaryKey(ab.getId_articoloFornitore());
    if (bean != null) {
      ab.setDBState(bean.getDBState());
    } else {
      ab.setDBState(0);
    }
    // Setting a supplier as habitual first clears the flag on the article's other suppliers. The
    // result of that clear replaces the initial status.
    if (ab.getFlgAbituale() == 1) {
      rp = ab.deleteFlgAbitualeArticolo(ab.getId_articolo());
    }
    rp.append(ab.save());
    return rp;
  }

  public void aggiornaRicarichi(final ArticoloCR CR) {
  }

  /**
   * Finds the neighbours by codice, reading up to 5 rows from the current codice in each direction
   * and skipping this article. 0 means there is no neighbour. CR is changed and left in descending
   * order.
   */
  private void calcolaIdNextPrev(final ArticoloCR CR) {
    long l_id_articolo = 0;

    CR.setFlgOrderType("asc");
    CR.setCurrentCodice(getCodice());
    CR.setFlgOrderBy(0);

    Vectumerator vec = this.findByCR(CR, 1, 5);
    while (vec.hasMoreElements()) {
      final Articolo row = (Articolo) vec.nextElement();
      if (row.getId_articolo() != this.getId_articolo()) {
        l_id_articolo = row.getId_articolo();
        break;
      }
    }
    this.setId_articoloNext(l_id_articolo);
    l_id_articolo = 0;

    CR.setFlgOrderType("desc");

    vec = this.findByCR(CR, 1, 5);
    while (vec.hasMoreElements()) {
      final Articolo row = (Articolo) vec.nextElement();
      if (row.getId_articolo() != this.getId_articolo()) {
        l_id_articolo = row.getId_articolo();
        break;
      }
    }
    this.setId_articoloPrev(l_id_articolo);
    this.setFlgNextPrev(true);
  }

  private void calcolaIdVarianteNextPrev(final ArticoloCR CR) {
    long l_id_articoloVarianteBase = 0;

    CR.setFlgOrderType("asc");
    CR.setCurrentCodice(getCodice());
    CR.setFlgOrderBy(0);
    // Unlike calcolaIdNextPrev, hidden articles are left out, and the neighbour's base variant id
    // is stored instead of its article id.
    CR.setFlgNascondi(0);

    Vectumerator vec = this.findByCR(CR, 1, 5);
    while (vec.hasMoreElements()) {
      final Articolo row = (Articolo) vec.nextElement();
      if (row.getId_articolo() != this.getId_articolo()) {
        l_id_articoloVarianteBase = row.getArticoloVarianteBase().getId_articoloVariante();
        break;
      }
    }
    this.setId_articoloVarianteBaseNext(l_id_articoloVarianteBase);
    l_id_articoloVarianteBase = 0;
    CR.setFlgOrderType("desc");

    vec = this.findByCR(CR, 1, 5);
    while (vec.hasMoreElements()) {
      final Articolo row = (Articolo) vec.nextElement();
      if (row.getId_articolo() != this.getId_articolo()) {
        l_id_articoloVarianteBase = row.getArticoloVarianteBase().getId_articoloVariante();
        break;
      }
    }
    this.setId_articoloVarianteBasePrev(l_id_articoloVarianteBase);
    this.setFlgNextPrev(true);
  }

  /**
   * Next sort position, rounded up to the next multiple of ten above the highest other article's
   * value. For example, max 37 gives 38, so 40; max 40 gives 41, so 50. Returns 0 if the query
   * fails.
   */
  private long calcolaOrdine() {
    try {
      final String s_sqlFind = "select max(ordine) as _max from ARTICOLO WHERE id_articolo!=" + getId_articolo();
      final PreparedStatement ps = this.getConn().prepareStatement(s_sqlFind);
      final long res = (long) this.getMax(ps, true) + 1;
      final long decine = res / 10;
      return (decine + 1) * 10;
    } catch (Exception e) {
      handleDebug(e);
    }
    return 0;
  }

  /**
   * Adds every characteristic of the article's type, leaving those already present unchanged.
   */
  public void caricaCaratteristiche() {
    final Vectumerator vec = new Caratteristica(getApFull()).findCaratteristicheByTipo(getId_tipo(), 0, 0);
    while (vec.hasMoreElements()) {
      addCaratteristicaInit((Caratteristica) vec.nextElement());
    }
  }

  public void caricaCaratteristicheDaArticoloSource(final long l_id_articoloSource) {
    Articolo articoloSource = new Articolo(this.getApFull());
    articoloSource.findByPrimaryKey(l_id_articoloSource);
    Vectumerator<CaratteristicaArticolo> vec = articoloSource.getCaratteristicheArticolo();
    while (vec.hasMoreElements()) {
      CaratteristicaArticolo ca = vec.nextElement();
      this.addCaratteristicaFull(ca);
    }
  }

  public ResParm delAccessorio(final Accessorio row) {
    final Accessorio bean = new Accessorio(getApFull());
    bean.findByPrimaryKey(row.getId_accessorio());
    // Loaded before the delete so both linked article ids stay readable afterwards. Each linked
    // side then recalculates its compatibility.
    final Accessorio bean2 = new Accessorio(getApFull());
    bean2.findByPrimaryKey(bean.getId_accessorio());
    ResParm rp = bean.delete();
    if (rp.getStatus()) {
      if (bean2.getId_articolo() > 0) {
        rp.append(bean2.getArticolo().aggiornaCompatibilita());
      }
      if (bean2.getId_articoloAssociato() > 0) {
        rp.append(bean2.getArticoloAssociato().aggiornaCompatibilita());
      }
    }
    return rp;
  }

  public ResParm delKit(final Kit row) {
    final Kit bean = new Kit(getApFull());
    bean.findByPrimaryKey(row.getId_kit());
    final Accessorio bean2 = new Accessorio(getApFull());
    bean2.findByPrimaryKey(bean.getId_kit());
    final ResParm rp = bean.delete();
    return rp;
  }

  public ResParm delAllegato(final AllegatoArticolo row) {
    final AllegatoArticolo bean = new AllegatoArticolo(getApFull());
    bean.findByPrimaryKey(row.getId_allegatoArticolo());
    return bean.delete();
  }

  public ResParm delArticoloVariante(final ArticoloVariante ab) {
    final ArticoloVariante bean = new ArticoloVariante(getApFull());
    bean.findByPrimaryKey(ab.getId_articoloVariante());
    return bean.delete();
  }

  public ResParm delCaratteristica(final CaratteristicaArticolo ca) {
    final CaratteristicaArticolo bean = new CaratteristicaArticolo(getApFull());
    final CaratteristicaArticoloKey caK = new CaratteristicaArticoloKey(ca.getId_articolo(), ca.getId_caratteristica());
    bean.findByPrimaryKey(caK);
    final ResParm rp = bean.delete();
    if (rp.getStatus()) {
      rp.append(aggiornaCaratteristiche());
    }
    return rp;
  }

  /**
   * Images go first, then child rows. Attachments are deleted one by one through their own bean
   * rather than by a bulk statement.
   */
  @Override
  protected void deleteCascade() {
    final String fullDir = getDocBase() + this.getPathAttach();
    deleteImmagini();
    deleteImmaginiRiduzioni(null);

    ResParm rp = this.delete("delete from LISTINO_ARTICOLO where id_articolo=" + this.getId_articolo());
    rp = this.delete("delete from ARTICOLO_VARIANTE where id_articolo=" + this.getId_articolo());
    rp = this.delete("delete from ARTICOLO_FORNITORE where id_articolo=" + this.getId_articolo());
    rp = this.delete("delete from WISHLIST where id_articolo=" + this.getId_articolo());
    rp = this.delete("delete from CARATTERISTICA_ARTICOLO where id_articolo=" + this.getId_articolo());

    final Vectumerator vecAa = getAllegati(0);
    while (vecAa.hasMoreElements()) {
      final AllegatoArticolo rowAa = (AllegatoArticolo) vecAa.nextElement();
      rowAa.delete();
    }
  }

  public void deleteImmagini() {
    File dir = new File(getDocBase() + this.getPathAttach());
    FilenameFilter imgFilter = new FilenameFilter() {

      public boolean accept(final File dir, final String name) {
        // The underscore stops id 12 from matching files of article 123. The extension check
        // ignores case.
        if (name.indexOf(getId_articolo() + "_") == 0 && name.toLowerCase().endsWith("jpg")) {
          return true;
        } else {
          return false;
        }
      }
    };
    File[] files = dir.listFiles(imgFilter);
    // listFiles returns null when the directory is missing or unreadable.
    if (files == null) {
      return;
    }
    for (File currentImg : files) {
      currentImg.delete();
    }
  }

  /**
   * Deletes this article's jpg files that lack the current image timestamp. With no timestamp,
   * files containing "__" are kept instead.
   */
  public void deleteImmaginiSporche() {
    File dir = new File(getDocBase() + this.getPathAttach());
    System.out.println("deleteImmaginiSporche: " + dir);
    FilenameFilter imgFilter = new FilenameFilter() {

      public boolean accept(final File dir, final String name) {
        if (name.indexOf(getId_articolo() + "_") == 0 && name.toLowerCase().endsWith("jpg")) {
          if (getImgTmst().isEmpty()) {
            if (name.indexOf("__") < 0) {
              return true;
            }
          } else {
            if (name.indexOf(getImgTmst()) < 0) {
              return true;
            }
          }
        }
        return false;
      }
    };
    File[] files = dir.listFiles(imgFilter);
    if (files == null) {
      return;
    }
    for (File currentImg : files) {
      System.out.println("deleteImmaginiSporche: " + currentImg);
      currentImg.delete();
    }

  }

  public ResParm delFornitore(final ArticoloFornitore ca) {
    final ArticoloFornitore bean = new ArticoloFornitore(getApFull());
    bean.findByPrimaryKey(ca.getId_articoloFornitore());
    return bean.delete();
  }

  public void findArticoloByCodice(final String l_codice) {
    final String s_Sql_Find = "select DISTINCT A.* from ARTICOLO AS A";
    final String s_Sql_Order = "";
    final WcString wc = new WcString();
    // Exact match on codice with the value escaped. Only the first row found is loaded.
    wc.addWc("A.codice='" + prepareMySqlString(l_codice, false) + "'");
    try {
      final PreparedStatement stmt = this.getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
      this.findFirstRecord(stmt);
    } catch (SQLException e) {
      handleDebug(e);
    }
  }

  public void findArticoloByCodiceFornitore(final long l_id_fornitore, final String l_cf) {
    final String s_Sql_Find = "select DISTINCT A.* from ARTICOLO AS A, ARTICOLO_FORNITORE AS B";
    final String s_Sql_Order = "";
    final WcString wc = new WcString();

    // Joins the supplier table so the supplier's own code can be searched.
    wc.addWc("A.id_articolo= B.id_articolo");
    wc.addWc("B.id_fornitore=" + l_id_fornitore);
    wc.addWc("B.codiceFornitore='" + prepareMySqlString(l_cf, false) + "'");

    try {
      final PreparedStatement stmt = this.getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
      this.findFirstRecord(stmt);
    } catch (SQLException e) {
      handleDebug(e);
    }
  }

  public Vectumerator getAccessori() {
    return getAccessori(0, 0, -1);
  }

  public Vectumerator getAccessoriDisponibili() {
    return new Accessorio(getApFull()).findById_articoloAssociati(getId_articolo(), true, 0, 0);
  }

  public Vectumerator getAllegati(final long l_id_tipoAllegatoDocumento) {
    return new AllegatoArticolo(getApFull()).findByArticoloTipo(getId_articolo(), l_id_tipoAllegatoDocumento, 0, 0);
  }

  /**
   * Picks a random variant not excluded from the web and caches it, so one instance keeps its
   * pick. When none exists an empty unsaved variant is returned and nothing is cached, so every
   * call queries again.
   */
  public ArticoloVariante getArticoloVarianteBase() {
    if (articoloVarianteBase == null && getId_articolo() != 0) {
      final ArticoloVarianteCR CRAv = new ArticoloVarianteCR();
      CRAv.setId_articolo(getId_articolo());
      CRAv.setFlgEscludiWeb(0);
      final Vectumerator vec = new ArticoloVariante(getApFull()).findByCR(CRAv, 0, 0);
      if (vec.hasMoreElements()) {
        final int nRec = vec.getTotNumberOfRecords();
        final int nVar = (int) (Math.random() * nRec);
        articoloVarianteBase = (ArticoloVariante) vec.get(nVar);
      }
    }
    if (articoloVarianteBase == null) {
      logDebug(true, "getArticoloVarianteBase--> articolo: " + getId_articolo() + " " + getNome() + " senza varianti!!");
      return new ArticoloVariante(getApFull());
    } else {
      return articoloVarianteBase;
    }
  }

  /**
   * Shares the cached field with getArticoloVarianteBase, so whichever runs first decides the
   * result for this instance.
   */
  public ArticoloVariante getArticoloVarianteBasePrimoVisibile() {
    if (articoloVarianteBase == null && getId_articolo() != 0) {
      articoloVarianteBase = new ArticoloVariante(getApFull());
      articoloVarianteBase.findPrimoVisibileByArticolo(getId_articolo());
    }
    if (articoloVarianteBase == null) {
      logDebug(true, "getArticoloVarianteBase--> articolo: " + getId_articolo() + " " + getNome() + " senza varianti!!");
      return new ArticoloVariante(getApFull());
    } else {
      return articoloVarianteBase;
    }
  }

  public Vectumerator<Articolo> findArticoliComponenti() {
    ArticoloCR CR = new ArticoloCR();
    CR.setFlgArticoloComponente(1);

    return this.findByCR(CR, 0, 0);
  }

  /**
   * Reloads the source from the database, then saves it as a new row with " -copia-" appended to
   * name and codice. Returns null if the source has no id or the first save fails.
   */
  public static synchronized Articolo duplica(final Articolo beanSrc) {
    if (beanSrc.getId_articolo() > 0) {
      final Articolo beanDup = new Articolo(beanSrc.getApFull());
      beanDup.findByPrimaryKey(beanSrc.getId_articolo());
      beanDup.setId_articolo(0);
      beanDup.setDBState(0);
      beanDup.setNome(beanDup.getNome() + " -copia-");
      beanDup.setCodice(beanDup.getCodice() + " -copia-");
      ResParm rp = beanDup.save();
      if (rp.getStatus()) {
        // duplico le varianti
        final Vectumerator<?> vecVa = beanSrc.findArticoliVarianti(-1, -1);
        // Stops at the first variant that fails to save. Rows already copied are kept.
        while (vecVa.hasMoreElements() && rp.getStatus()) {
          final ArticoloVariante row = (ArticoloVariante) vecVa.nextElement();
          row.setId_articoloVariante(0);
          row.setId_articolo(beanDup.getId_articolo());
          row.setDBState(0);
          rp = row.save();
        }

        final String targetDir = beanSrc.getDocBase() + beanSrc.getPathAttach();
        // copio le immagini
        for (int i = 0; i < 20; i++) {
          if (new File(targetDir + beanSrc.getImgFileName(i)).exists()) {
            try {
              DBAdapter.copyFile(targetDir + beanSrc.getImgFileName(i), targetDir + beanDup.getImgFileName(i));
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        }

        // copio le traduzioni
        final DescTxtLang dtl = new DescTxtLang(beanSrc.getApFull());
        final Vectumerator<DescTxtLang> vecdtl = dtl.findAllTxtByIdLangTable(beanSrc.getId_articolo(), "", "ARTICOLO");
        while (vecdtl.hasMoreElements()) {
          final DescTxtLang rowDtl = vecdtl.nextElement();
          rowDtl.setIdTabella(beanDup.getId_articolo());
          rowDtl.setDBState(0);
          rowDtl.save();
        }
        // copio gli allegati

        final Vectumerator<AllegatoArticolo> vecAa = beanSrc.getAllegati(0);
        while (vecAa.hasMoreElements()) {
          final AllegatoArticolo rowAa = vecAa.nextElement();
          // Read before the row is re-pointed to the copy, so the path still names the source
          // file.
          final String fullFileName = rowAa.getNomeFileCompleto();
          rowAa.setId_allegatoArticolo(0);
          rowAa.setDBState(0);
          rowAa.setId_articolo(beanDup.getId_articolo());
          rp = rowAa.save();

          // A file is copied only if its new row was saved.
          if (rp.getStatus() && new File(fullFileName).exists()) {
            try {
              DBAdapter.copyFile(fullFileName, rowAa.getNomeFileCompleto());
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        }
        return beanDup;
      } else {
        return null;
      }
    }
    return null;
  }

  public boolean isUsaSeriale() {
    return this.getTipo().getFlgTipoMagazzino() == 2;
  }

  /**
   * Lookups are cached per characteristic id, including ones with no row. Without a connection an
   * empty bean is returned and not cached.
   */
  public CaratteristicaArticolo getCaratteristicaArticolo(final long l_id_caratteristica) {
    final Long l_key = new Long(l_id_caratteristica);
    if (getCaratteristicheHT().containsKey(l_key)) {
      return (CaratteristicaArticolo) getCaratteristicheHT().get(l_key);
    } else {
      if (getApFull() != null) {
        final CaratteristicaArticolo ca = new CaratteristicaArticolo(getApFull());
        ca.findById_articoloId_caratteristica(getId_articolo(), l_id_caratteristica);
        getCaratteristicheHT().put(l_key, ca);
        return ca;
      } else {
        return new CaratteristicaArticolo();
      }
    }
  }

  public CaratteristicaArticolo getCaratteristicaArticoloOld(final long l_id_caratteristica) {
    final CaratteristicaArticolo ca = new CaratteristicaArticolo(getApFull());
    ca.findById_articoloId_caratteristica(getId_articolo(), l_id_caratteristica);
    return ca;
  }

  public Vectumerator<CaratteristicaArticolo> getCaratteristicheArticolo() {
    return new CaratteristicaArticolo(getApFull()).findById_articolo(getId_articolo(), 0, 0);
  }

  public String getCartItemDescription(final String lang) {
    return this.getNome() + " " + this.getDescrizione(lang);
  }

  public String getCartItemDescription2(final String lang) {
    // Falls back to the technical description when the commercial one is empty.
    if (this.getDescrizioneCommerciale(lang).isEmpty()) {
      return this.getDescrizioneTecnica(lang);
    } else {
      return this.getDescrizioneCommerciale(lang);
    }
  }

  public String getCartItemDescription3(final String lang) {
    return this.getNome();
  }

  public String getCartItemImage() {
    if (getId_articoloVariante() > 0) {
      if (getId_articoloVarianteKit() > 0) {
        // Kit images use slot kit id × 10 + 1. For example, kit 3 uses slot 31.
        return "_var/" + getArticoloVariante().getImgFileName(getId_articoloVarianteKit() * 10 + 1);
      } else {
        return "_var/" + getArticoloVariante().getImgFileName(1);
      }
    } else {
      return getImgFileName(1);
    }
  }

  public long getCartItemUdm() {
    return this.getFlgUdm();
  }

  /**
   * Never returns null.
   */
  public String getCodice() {
    return codice == null ? "" : this.codice;
  }

  public String getCodiceProduttore() {
    return codiceProduttore == null ? "" : this.codiceProduttore;
  }

  public double getCost() {
    return getCostoNetto();
  }

  /**
   * Lowest total cost among suppliers. 0 counts as unset, so a supplier costing 0 is replaced by
   * the next one. Returns 0 with no suppliers.
   */
  public double getCostoMinimo() {
    double cm = 0;
    final Vectumerator vec = this.getFornitori();
    while (vec.hasMoreElements()) {
      final ArticoloFornitore af = (ArticoloFornitore) vec.nextElement();
      if (cm == 0) {
        cm = af.getCostoTotale();
      } else {
        cm = Math.min(af.getCostoTotale(), cm);
      }
    }
    return cm;
  }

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
		iva = getSecondaryObject(iva,Iva.class,new Long(getId_iva()));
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
		marca = getSecondaryObject(marca,Marca.class,new Long(getId_marca()));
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
    

	public TipoTaglia getTipoTaglia()
	{
		tipoTaglia = getSecondaryObject(tipoTaglia,TipoTaglia.class,getId_tipoTaglia());
		return tipoTaglia;
	}

	@Override
	public Tipo getTipo()
	{
		tipo = getSecondaryObject(tipo,Tipo.class,getId_tipo());
		return tipo;
	}

	public String getUdm() {
		return getUdm(getFlgUdm());
	}
	
	public String getUdmQuantita() {
		return getUdm() + " " + getNf().format(getQuantita());
	}
	
	public long getVolumeCm3() {
		return volumeCm3;
	}

	public boolean hasAllegati()
	{
		// This is true as soon as getAllegati(0L) yields at least one element.
		return getAllegati(0L).hasMoreElements();
	}

	public ResParm impostaVisibilita(ArticoloCR CR)
	{
		// An id of 0 adds no filter, and a negative flgNascondi adds no filter either. When no
		// criterion applies, the UPDATE has no condition and touches every row.
		String s_Sql_Find = "UPDATE ARTICOLO as A SET flgNascondi=" + CR.getFlgNascondiNew();
		WcString wc = new WcString();
		if (CR.getId_articolo() != 0)
			wc.addWc("A.id_articolo=" + CR.getId_articolo());
		if (CR.getId_tipo() != 0)
			wc.addWc("A.id_tipo=" + CR.getId_tipo());
		if (CR.getId_marca() != 0)
			wc.addWc("A.id_marca=" + CR.getId_marca());
		if (CR.getFlgNascondi() >= 0)
		{
			// A value of 0 also matches NULL, because a hidden flag that was never set counts as
			// visible.
			if (CR.getFlgNascondi() == 0)
				wc.addWc("(A.flgNascondi=0 or A.flgNascondi is null)");
			else
				wc.addWc("A.flgNascondi=" + CR.getFlgNascondi());
		}
		return update(s_Sql_Find + wc.toString());
	}

	@Override
	protected void initFields()
	{
			super.initFields();
			setFlgNextPrev(false);
			setId_articoloVarianteBaseNext(0);
			setId_articoloVarianteBasePrev(0);
			setId_articoloVariante(0);
			// These -1 values are what prepareSave reads as "take the value from Tipo".
			setFlgStampaEtichette(-1);
			setFlgStampaAccessori(-1);
			setFlgEscludiWebArt(-1);			
            setFlgUsaVariantiArt(-1L);
            setFlgStampaAccessori(-1L);
            setQuantitaCalcolate(false);
            setQuantitaEffettiva(0.0D);
            setQuantitaImpegnata(0.0D);
            setQuantitaInArrivo(0.0D);
            setCaratteristicheHT(null);
            setQuantitaW(0.0D);
            setListinoArticoloBase(null);
            setPrezzoArticolo(null);
            setPrezzoArticoloIva(null);
            setQuantitaData(0.0D);
            setQuantitaDB(0.0D);
            setDescrizioneCaratteristiche(null);
            setTotCostoConfezione(-1.0D);
            setListinoArticoloBase(null);
            setSitemapPriority(80);
            setQtaEbay(2);
	}

	
	public boolean isFlgNextPrev()
	{
		return flgNextPrev;
	}
	
	public boolean isImgExist(int imgNumber)
	{
		String targetDir = this.getDocBase() + getPathAttach();
		return isFileExist( targetDir + getImgFileName(imgNumber));
	}
	
	public boolean isOfferta()
	{
		// Se flgStockOfferte != 1 allora non è di categoria offerta
		if (getFlgStockOfferte() != 1)
			return false;
		// no data scadenza offerta implica che è in offerta
		if (getDataScadenzaOfferta() == null)
			return true;
		if (getDateDiff(this.getDataScadenzaOfferta(),getToday()) > 0)
			return false;
		// .. altrimenti è ancora in offerta;
		return true;
	}
	
	public boolean isRM()
	{
		return false;
	}
	
	public boolean isSale()
	{
		// Any non-zero discount counts as a sale, including a negative one.
		return getPercSconto() != 0;
	}
	
	@Override
	protected void prepareSave(PreparedStatement ps) throws SQLException, Exception 
	{
		// A volume in m3 takes precedence, so the cm3 value is zeroed whenever m3 is set.
		if (getVolumeM3() > 0)
			setVolumeCm3(0);
		// Lists are stored wrapped in commas, so "A, B" becomes ",A,B,". The LIKE '%,code,%'
		// lookups can then match whole entries, including the first and last. An empty value stays
		// empty, and only a single space after a comma is removed.
		String temp = getCodiciAlternativi();
		if (!temp.isEmpty())
		{
			if (!temp.startsWith(","))
				temp = "," + temp;
			if (!temp.endsWith(","))
				temp = temp + ",";
		}
		setCodiciAlternativi (temp.replace(", ", ","));
		temp = getCategoriaImport();
		if (!temp.isEmpty())
		{
			if (!temp.startsWith(","))
				temp = "," + temp;
			if (!temp.endsWith(","))
				temp = temp + ",";
		}
		setCategoriaImport(temp.replace(", ", ","));
		// Salvo solo fino 999 :-)
		if (getCategoriaImport().length() > 1000)
			setCategoriaImport(getCategoriaImport().substring(0,999));
		temp = getTagArticolo();
		if (!temp.isEmpty())
		{
			if (!temp.startsWith(","))
				temp = "," + temp;
			if (!temp.endsWith(","))
				temp = temp + ",";
		}
		setTagArticolo(temp.replace(", ", ","));
		//gestisco il non listino.
		if (getFlgNoListinoArt() == -1)
			setFlgNoListino(getTipo().getFlgNoListinoEffettivo());
		else
			setFlgNoListino(getFlgNoListinoArt());
		//gestisco le varianti.
        if (getFlgUsaVariantiArt() == -1L)
            setFlgUsaVarianti(getTipo().getFlgUsaVarianti());
        else
            setFlgUsaVarianti(getFlgUsaVariantiArt());
        //gestisco il kit.
        if (getFlgKitArt() == -1L)
            setFlgKit(getTipo().getFlgKit());
        else
            setFlgKit(getFlgKitArt());
        //gestisco l'escludi web
        if (getFlgEscludiWebArt() == -1L)
            setFlgEscludiWeb(getTipo().getFlgEscludiWeb());
        else
            setFlgEscludiWeb(getFlgEscludiWebArt());
		//gestione magazzino
        setFlgTipoMagazzino(getTipo().getFlgTipoMagazzino());
        //senza magazzino l'articolo è sempre disponibile
        if (!usaMagazzino())
        	setFlgDispo(1);
        //un articolo componente non usa le varianti
        if (getFlgArticoloComponente() == 1L)
        {
        	setFlgUsaVarianti(0L);
        	setFlgUsaVariantiArt(0L);
        }
        if (getFlgGoogleDB() == 1L && getFlgGoogle() == 0L)
        	setGoogleFeedFileName(null);
        
        // The used-item state is reset to 1 only for items not marked as used and only when the
        // state id is above 3.
        if(getFlgUsato()==0L && getId_statoUsato()>3L)
        	setId_statoUsato(1L);  //resetta lo stato
        // This is called last so that the statement is filled with the values adjusted above.
        super.prepareSave(ps);
	}
	
	public void setArticoloVarianteBase(ArticoloVariante articoloVarianteBase) {
		this.articoloVarianteBase = articoloVarianteBase;
	}
	
	public void setCodice(String codice) {
		this.codice = codice;
	}
	
	public void setCodiceProduttore(String codiceProduttore)
	{
		this.codiceProduttore = codiceProduttore;
	}

	public void setDataAggiornamento(java.sql.Date dataAggiornamento)
	{
		this.dataAggiornamento = dataAggiornamento;
	}

	public void setDataFineVld(java.sql.Date newDataFineVld) {
	    this.dataFineVld = newDataFineVld;
	}
	
	public String getDescrizioneFornitori() {
		// An article not yet saved returns "" without querying. Otherwise supplier names are
		// joined with ';'.
		if (getId_articolo() == 0)
			return "";
		StringBuilder sb = new StringBuilder();
		
		Vectumerator<ArticoloFornitore> vec = (new ArticoloFornitore(getApFull())).findById_articolo(getId_articolo(),0,0);
		while (vec.hasMoreElements()) {
			ArticoloFornitore af = vec.nextElement();
			if (sb.length() > 0)
				sb.append(";");
			sb.append(af.getFornitore().getCognomeNome());
		}
		return sb.toString();
	}
	
	public void setDataScadenzaOfferta(java.sql.Date dataScadenzaOfferta) {
	    this.dataScadenzaOfferta = dataScadenzaOfferta;
	}
	
	public void setDescrizioneCommerciale_it(String descrizioneCommerciale_it)
	{
		this.descrizioneCommerciale_it = descrizioneCommerciale_it;
	}

	public void setFlgAggiornaDati(long flgAggiornaDati)
	{
		this.flgAggiornaDati = flgAggiornaDati;
	}
	
	public void setFlgFuoriListino(long flgFuoriListino) {
        this.flgFuoriListino = flgFuoriListino;
    }
			
	public void setFlgNascondi(long flgNascondi)
	{
		this.flgNascondi = flgNascondi;
	}
	
	public void setFlgNextPrev(boolean flgNextPrev)
	{
		this.flgNextPrev = flgNextPrev;
	}
	
	public void setFlgStato(long flgStato)
	{
		this.flgStato = flgStato;
	}


    /**
     * @param newFlgStockOfferte
     *            the flgStockOfferte to set
     */
	public void setFlgStockOfferte(long newFlgStockOfferte) {
        this.flgStockOfferte = newFlgStockOfferte;
    }

	public void setFlgUdm(long flgUdm) {
		this.flgUdm = flgUdm;
	}

    public void setId_articolo(long newId_articolo) {
        this.id_articolo = newId_articolo;
    }
	
	public void setId_articoloNext(long id_articoloNext)
	{
		this.id_articoloNext = id_articoloNext;
	}
	
	public void setId_articoloPrev(long id_articoloPrev)
	{
		this.id_articoloPrev = id_articoloPrev;
	}

	public void setId_articoloVarianteBaseNext(long id_articoloNext)
	{
		this.id_articoloVarianteBaseNext = id_articoloNext;
	}
	
	public void setId_articoloVarianteBasePrev(long id_articoloPrev)
	{
		this.id_articoloVarianteBasePrev = id_articoloPrev;
	}

	/**
	 * Changing the id drops the cached Iva, so the next lookup does not return the object for the
	 * previous id. The other setId_* setters do the same for their objects.
	 */
	public void setId_iva(long newId_iva) {
        this.id_iva = newId_iva;
        setIva(null);
    }
	
	public void setId_marca(long newId_marca) {
        this.id_marca = newId_marca;

        setMarca(null);
    }

	public void setId_tipo(long id_tipo) {
		this.id_tipo = id_tipo;

		setTipo(null);
	}

	public void setId_tipoTaglia(long newId_tipoTaglia)
	{
		this.id_tipoTaglia = newId_tipoTaglia;
		setTipoTaglia(null);
	}

	public void setIva(Iva newIva) {
        this.iva = newIva;
    }

	public void setMarca(Marca newMarca) {
        this.marca = newMarca;
    }

	public void setMesigar(long mesigar)
	{
		this.mesigar = mesigar;
	}
	
	public void setNome(String nome)
	{
		this.nome = nome;
	}

	public void setOrdine(long ordine) {
		this.ordine = ordine;
	}

	public void setPercSconto(double percSconto)
	{
		this.percSconto = percSconto;
	}

	public void setPesoKg(double pesoKg)
	{
		this.pesoKg = pesoKg;
	}
	
	public void setPrenotatiArt(long newGiacenza)
	{
		this.prenotatiArt = newGiacenza;
	}
	
	public void setPrezzoVendor(double prezzoVendor) {
		this.prezzoVendor = prezzoVendor;
	}

	public void setQuantita(double l_quantita) {
		this.quantita = l_quantita;
	}


	public void setRicaricoBase(double ricaricoBase) {
		this.ricaricoBase = ricaricoBase;
	}

	public void setStreetPrice(double streetPrice)
	{
		this.streetPrice = streetPrice;
	}

	public void setTipo(Tipo tipo) {
		this.tipo = tipo;
	}
	
	public void setTipoTaglia(TipoTaglia newTipoTaglia)
	{
		this.tipoTaglia = newTipoTaglia;
	}
	
	public void setVolumeCm3(long volumeCm3) {
		this.volumeCm3 = volumeCm3;
	}
	
	@Override
	protected boolean useNullFor0()
	{
		return false;
	}

	public Vectumerator findById_tabellaTaglia(long l_id, int pageNumber, int pageRows)
	{
		String s_Sql_Find = "select DISTINCT A.* from ARTICOLO_TABELLA_TAGLIA AS A, ARTICOLO AS B";
		String s_Sql_Order = " order by B.nome";

		WcString wc = new WcString();

		wc.addWc("A.id_articolo=B.id_articolo");
		wc.addWc("A.id_tabellaTaglia=" + l_id);

		// An SQL error is only passed to handleDebug, and the empty enumerator is returned.
		try
		{
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			return findRows(stmt,pageNumber,pageRows);
		}
		catch (SQLException e)
		{
			handleDebug(e);
		}

		return AB_EMPTY_VECTUMERATOR;
	}
	
	public void findByCodice(String l_codice)
	{
		String s_Sql_Find = "select DISTINCT A.* from ARTICOLO AS A";
		String s_Sql_Order = "";

		WcString wc = new WcString();

		wc.addWc("A.codice='" + prepareMySqlString(l_codice, false)+"'");

		try
		{
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			findFirstRecord(stmt);
		}catch (SQLException e)
		{
			handleDebug(e);
		}
	}

	public void findByEbayItemId(String l_ebayItemId)
	{
		String s_Sql_Find = "select DISTINCT A.* from ARTICOLO AS A";
		String s_Sql_Order = "";

		WcString wc = new WcString();

		wc.addWc("A.ebayItemId=?");

		try
		{
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			stmt.setString(1, l_ebayItemId);
			findFirstRecord(stmt);
		}catch (SQLException e)
		{
			handleDebug(e);
		}
	}

	
	public void findByCodiceFornitoreSerie(String l_codiceFornitore, String serie)
	{
		String s_Sql_Find = "select DISTINCT A.* from ARTICOLO AS A";
		String s_Sql_Order = "";

		WcString wc = new WcString();

		wc.addWc(" A.codiciAlternativi LIKE ?");
		// The second parameter is added and bound only when serie is non-empty, so the
		// placeholders and the set indexes stay aligned. If serie is null, isEmpty throws.
		if (!serie.isEmpty())
			wc.addWc(" A.codice LIKE ?");
		try
		{
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			// The code is wrapped in commas to match a whole entry of the comma-wrapped list.
			// ",X1,X2," matches X2 but not X. serie is used as a prefix of codice.
			stmt.setString(1, "%," + l_codiceFornitore + ",%");
			if (!serie.isEmpty())
				stmt.setString(2, serie + "%");
			findFirstRecord(stmt);
		}
		catch (SQLException e)
		{
			handleDebug(e);
		}
	}
	
	public void findByCodiceEanSerie(String l_codiceEan, String serie)
	{
		String s_Sql_Find = "select DISTINCT A.* from ARTICOLO AS A";
		String s_Sql_Order = "";

		WcString wc = new WcString();

		wc.addWc(" A.codiceEan = ?");
		if (!serie.isEmpty())
			wc.addWc(" A.codice LIKE ?");
		try
		{
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			stmt.setString(1, String.valueOf(l_codiceEan));
			if (!serie.isEmpty())
				stmt.setString(2, serie + "%");
			findFirstRecord(stmt);
		}
		catch (SQLException e)
		{
			handleDebug(e);
		}
	}
	

	public long getId_tabellaTaglia() {
		return id_tabellaTaglia;
	}

	public TabellaTaglia getTabellaTaglia()
	{
		tabellaTaglia = getSecondaryObject(tabellaTaglia,TabellaTaglia.class,getId_tabellaTaglia());
		return tabellaTaglia;
	}
	
	public void setId_tabellaTaglia(long newId_tabellaTaglia)
	{
		id_tabellaTaglia = newId_tabellaTaglia;
		setTabellaTaglia(null);
	}

	public void setTabellaTaglia(TabellaTaglia newTabellaTaglia)
	{
		tabellaTaglia = newTabellaTaglia;
	}

	public Vectumerator findRandomArticoli(long l_id_vetrina, int numRecord, boolean disponibili)
	{
		String s_Sql_Find = "select DISTINCT A.* from ARTICOLO AS A";
        // The left join keeps articles without variants, with every B column null, so the
        // null-tolerant conditions on B let those rows through. Each row carries
        // id_articoloVariante, which is 0 or null when the article has no variant.
        s_Sql_Find = "SELECT A.*,B.id_articoloVariante as id_articoloVariante,  B.flgNascondi, C.flgNascondi, B.id_vetrina as v2 FROM TIPO AS C  INNER JOIN (ARTICOLO AS A LEFT JOIN ARTICOLO_VARIANTE AS B ON A.id_articolo = B.id_articolo) ON C.id_tipo = A.id_tipo";
		WcString wc = new WcString();
		wc.addWc("(A.flgEscludiWeb=0 or A.flgEscludiWeb is null)");
		wc.addWc("(A.flgNascondi=0 or A.flgNascondi is null)");
        wc.addWc("(B.flgNascondi=0 or B.flgNascondi is null)");
        wc.addWc("(C.flgNascondi=0 or C.flgNascondi is null)");
        
		if (disponibili)
			wc.addWc("A.quantita>0");

		if (l_id_vetrina > 0)
			wc.addWc("(A.id_vetrina=" + l_id_vetrina +" or B.id_vetrina="+l_id_vetrina+")");

		// The minimum quantity is checked on the variant column, so when it is above zero, rows
		// without a variant (B.quantitaAV null) never satisfy it.
		long qta = getParm("QTA_MINIMA_VISIBILE").getNumeroLong();
		if (qta > 0)
			wc.addWc("B.quantitaAV > " + qta);
		PreparedStatement stmt;
		try
		{
			stmt = getConn().prepareStatement(s_Sql_Find + wc);

			Vectumerator vec = findRows(stmt,0,0);
			if (!vec.hasMoreElements())
				return AB_EMPTY_VECTUMERATOR;
			int totRecords = vec.getTotNumberOfRecords();
			// When there are no more rows than requested, all of them are returned in query order
			// and no random pick is made.
			if (totRecords <= numRecord)
			{
				//anche le varianti come record
                Vectumerator vec2 = new Vectumerator();
                while (vec.hasMoreElements()) 
                {
                    Articolo row = (Articolo)vec.nextElement();
                    // A row joined to a variant is replaced by the loaded ArticoloVariante, so the
                    // result can mix Articolo and ArticoloVariante objects.
                    if (row.getId_articoloVariante() == 0)
                        vec2.add(row);
                    else
                    {
                        ArticoloVariante av = new ArticoloVariante(getApFull());
                        av.findByPrimaryKey(row.getId_articoloVariante());
                        vec2.add(av);
                    }
                    
                }			    
                				
			    return vec2;
			}

			// estrazione casuale di numRecord righe distinte
			Vectumerator vec2 = new Vectumerator();
			Hashtable idxH = new Hashtable();
			for (int i=0; i<numRecord; i++)
			{
				int idx;
				do
				{
					// Math.random() is in [0,1), so idx runs from 0 to totRecords-1. A drawn index
					// is redrawn until it has not been used yet.
					idx = (int) (Math.random() * totRecords);
				} while (idxH.containsKey(new Integer(idx)));
				idxH.put(new Integer(idx),"");
                
                Articolo row = (Articolo)vec.get(idx);
                if (row.getId_articoloVariante() == 0)
                    vec2.add(row);
                else
                {
                    ArticoloVariante av = new ArticoloVariante(getApFull());
                    av.findByPrimaryKey(row.getId_articoloVariante());
                    vec2.add(av);
                }
                
			}
			return vec2;
		}
		catch (Exception e)
		{
			handleDebug(e);
		}
		return AB_EMPTY_VECTUMERATOR;
	}
	
	@Override
	public long getId_articoloVariante() {
		return id_articoloVariante;
	}

	public void setId_articoloVariante(long id_articoloVariante) {
		this.id_articoloVariante = id_articoloVariante;
		setArticoloVariante(null);
	}

	public ResParm aggiornaQuantita(long l_flgUdm, double l_qta)
	{
		// The unit and quantity are set on this object and saved with the base save.
		setFlgUdm(l_flgUdm);
		setQuantita(l_qta);
		handleQuantitaDebugBeforeSave("aggiornaQuantita");
		return super.save();
    }

	
	public ResParm azzeraQuantita()
	{
	    ResParm rp;
	    // Quantities are zeroed here only when USA_MAGAZZINO is on. Supplier availability is
	    // cleared first, and the article is saved only if that update succeeded.
	    if (getParm("USA_MAGAZZINO").isTrue())
	    {
	        if (getId_articolo() > 0)
	        {
	            String s_sql_sqring = "UPDATE ARTICOLO_FORNITORE SET dispSede=0, dispCash=0 where id_articolo=" + getId_articolo();
	            rp = update(s_sql_sqring);
	            if (rp.getStatus())
	            {
	                setQuantita(0);
	                handleQuantitaDebugBeforeSave("aggiornaQuantita");
	                rp = super.save();
	            }
	        }
	        else
	            rp = new ResParm(false, "Articolo non selezionato");
	    }
        else
            rp = new ResParm(false, "Attenzione! Gestione magazzino tramite movimenti!");

        return rp;
	}

    public long getFlgAggGiacenza() {
        return flgAggGiacenza;
    }

    public void setFlgAggGiacenza(long flgAggGiacenza) {
        this.flgAggGiacenza = flgAggGiacenza;
    }
    
    public String getCodiciAlternativi()
    {
        // This never returns null, which prepareSave relies on when calling isEmpty. The value is
        // trimmed.
        return (codiciAlternativi == null) ? "" : codiciAlternativi.trim();
    }

    public void setCodiciAlternativi(String codiciAlternativi) {
        this.codiciAlternativi = codiciAlternativi;
    }
    
    @Override
    public String getDescrizione() 
    {
        // When a variant is selected, its description is used instead of the article's.
        if (getId_articoloVariante() == 0)
            return getDescrizione("it");
        else
            return getArticoloVariante().getDescrizione("it");
    }

    public double getAvail() {
        // A negative purchase cap makes the item unavailable, 0 means no cap, otherwise the lower
        // value wins, e.g. quantity 12 with cap 5 gives 5.
        if (getQtaMaxAcquistoWww() < 0) {
            return 0;
        }
        if (getQtaMaxAcquistoWww() == 0) {
            return getQuantitaEffettiva();
        }
        return Math.min(getQuantitaEffettiva(), getQtaMaxAcquistoWww());
    }

    /**
     * Writes a grid of labels to an in-memory PDF; LABEL_ART_A4_COL_ROW holds "columns,rows" and
     * each cell is (page height - LABEL_ART_A4_MARGINE) / rows high, e.g. (842 - 22) / 8 = 102.5
     * points. On any failure the stack trace is printed and the stream is returned as it stands,
     * possibly empty.
     */
    public ByteArrayOutputStream creaLabelArticoloA4Pdf(ArticoloCR CR) {
        Articolo rowBean;
        long labelNumber = 0;
        int nCol, nRow;
        long l_indent = 4;
        String dim = "";
        long pHMarg = getParm("LABEL_ART_A4_MARGINE").getNumeroLong();
        ByteArrayOutputStream ba = new ByteArrayOutputStream();
        try {
            document = new com.lowagie.text.Document(com.lowagie.text.PageSize.A4, 0, 0, 0, 0);
            writer = com.lowagie.text.pdf.PdfWriter.getInstance(document, ba);
            document.open();
            dim = getParm("LABEL_ART_A4_COL_ROW").getTesto();
            nCol = Integer.parseInt(dim.substring(0, dim.indexOf(',')));
            nRow = Integer.parseInt(dim.substring(dim.indexOf(',') + 1));
            float[] widths = {0.25f, 0.25f, 0.25f, 0.25f};
            pdfPcorpo = new com.lowagie.text.pdf.PdfPTable(widths);
            pdfPcorpo.setWidthPercentage(100);

            if (CR.getBlankLabels() > 0) {
                com.lowagie.text.pdf.PdfPCell cell = new com.lowagie.text.pdf.PdfPCell();
                cell.setFixedHeight((com.lowagie.text.PageSize.A4.getHeight() - pHMarg) / nRow);
                cell.setIndent(l_indent);
                cell.setBorder(0);
                // Leading blank labels count towards labelNumber, so the last-row padding below
                // includes them.
                for (int i = 0; i < CR.getBlankLabels(); i++) {
                    labelNumber++;
                    pdfPcorpo.addCell(cell);
                }
            }

            if (CR.getId_articolo() == 0) {
                Vectumerator vec = findByCR(CR, 0, 0);
                while (vec.hasMoreElements()) {
                    rowBean = (Articolo) vec.nextElement();
                    rowBean.setWriter(writer);
                    rowBean.setPdfPcorpo(pdfPcorpo);
                    labelNumber = labelNumber + rowBean.addLabelUnArticoloA4Pdf("", nRow, CR.getNumLabels(), null, CR.getId_articoloVariante());
                }
            } else {
                // Loads the requested article into this bean, replacing its current fields.
                this.findByPrimaryKey(CR.getId_articolo());
                labelNumber = labelNumber + addLabelUnArticoloA4Pdf("", nRow, CR.getNumLabels(), null, CR.getId_articoloVariante());
            }
            if (labelNumber == 0) {
                com.lowagie.text.Phrase ph = new com.lowagie.text.Phrase("Attenzione! Non ci sono etichette da stampare!");
                com.lowagie.text.pdf.PdfPCell cell = new com.lowagie.text.pdf.PdfPCell(ph);
                cell.setFixedHeight((com.lowagie.text.PageSize.A4.getHeight() - pHMarg) / nRow);
                cell.setIndent(l_indent);
                cell.setBorder(0);
                cell.setColspan(nCol);
                pdfPcorpo.addCell(cell);
            } else {
                // fill the last row with empty cells
                long numberBlankCell = nCol - labelNumber % nCol;
                com.lowagie.text.pdf.PdfPCell cell = new com.lowagie.text.pdf.PdfPCell();
                cell.setFixedHeight((com.lowagie.text.PageSize.A4.getHeight() - pHMarg) / nRow);
                cell.setIndent(l_indent);
                cell.setBorder(0);
                if (numberBlankCell != nCol) {
                    for (int i = 0; i < numberBlankCell; i++) {
                        pdfPcorpo.addCell(cell);
                    }
                }
            }

            document.add(pdfPcorpo);
            document.close();
            document = null;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ba;
    }

    /**
     * Overridden save method<br>
     * create the calculated field for web search and check some field in fornitore table
     *
     * @return the ResParm result
     */
    @Override
    public ResParm save() {

        // The first save fixes id_articolo, which the default codice below needs; the derived
        // search fields are then set and written by a second save, which runs only if the first
        // succeeded and whose result is returned.
        ResParm rp = super.save();
        if (rp.getStatus()) {

            this.setDescrizioneSearch(this.getBuildedDescSearch());
            String temp = getTipo().getIndici() + getTipo2().getIndici();
            // The type index string is cut to 254 characters.
            if (temp.length() > 254) {
                setIdTipoSearch(temp.substring(0, 254));
            } else {
                setIdTipoSearch(temp);
            }
            this.setTipoOrdineSearch(getTipo().getOrdine());
            this.setTipoDescrizioneSearch(getTipo().getDescrizione());

            if (getCodice().isEmpty()) {
                // A blank codice is replaced by the id passed through zeroLeft with width 10.
                setCodice(this.zeroLeft(this.getId_articolo(), 10));
            }
            this.setDescTxtLang("descrizione", "it", this.getNome());
            // Default washing symbols are applied only when the article has none of its own.
            if (!getSimboliLavaggio().hasAlmenoUnSimbolo()) {
                SimboliLavaggio sl = this.getSimboliLavaggioDefault();
                if (sl != null) {
                    this.setLavaggio(sl.getLavaggio().getCodiceSimbolo());
                    this.setCandeggio(sl.getCandeggio().getCodiceSimbolo());
                    this.setStiratura(sl.getStiratura().getCodiceSimbolo());
                    this.setPulituraSecco(sl.getPulituraSecco().getCodiceSimbolo());
                    this.setAsciugatura(sl.getAsciugatura().getCodiceSimbolo());
                }
            }

            if (getId_fornitoreCostoNuovo() == 0) {
                this.setDataScadenzaOffertaFornitore(null);
            }
            // When the type does not require the extra supplier cost check the flag is forced to
            // 1; otherwise it follows the check on this article's suppliers.
            if (getTipo().getFlgControlloCostiAggFor() == 0) {
                setFlgControlloCostoAggArt(1);
            } else {
                ArticoloFornitore af = new ArticoloFornitore(this.getApFull());
                setFlgControlloCostoAggArt((af.checkControlloAggiuntivoByArticolo(getId_articolo())) ? 1 : 0);
            }

            rp = super.save();
        }

        return rp;
    }

    private String getBuildedDescSearch() {
        StringBuilder sb = new StringBuilder();
        if (!getKeywords().isEmpty()) {
            sb.append(getKeywords());
        }
        StringBuilder l_readyForweb = new StringBuilder();
        String lingue = getParm("LANG_AVAILABLE").getTesto();
        // With no LANG_AVAILABLE setting only "it" is indexed.
        if (lingue.isEmpty()) {
            lingue = "it";
        }
        StringTokenizer st = new StringTokenizer(lingue, ",");
        while (st.hasMoreTokens()) {
            String l_currentLang = st.nextToken().trim();
            if (isReadyForWeb(l_currentLang)) {
                l_readyForweb.append(",").append(l_currentLang);
            }
            sb.append(getTipo().getDescrizioneCompletaSpaces(l_currentLang)).append(" ").append(getNome(l_currentLang)).append(" ").append(getDescrizioneBreve(l_currentLang)).append(" ");
        }
        // The ready-for-web list starts and ends with a comma, e.g. ",it,en," when both languages
        // qualify, or "," when none do.
        l_readyForweb.append(",");
        setReadyForWeb(l_readyForweb.toString());
        sb.append(" ");
        sb.append(getMarca().getDescrizione()).append(" ");
        sb.append(getNome()).append(" ");
        if (!this.getCodiceEan().isEmpty()) {
            sb.append(getCodiceEan()).append(" ");
        }
        if (!this.getCodiceProduttore().isEmpty()) {
            sb.append(this.getCodiceProduttore()).append(" ");
        }
        Vectumerator<CaratteristicaArticolo> vecCa = this.getCaratteristicheArticolo();
        while (vecCa.hasMoreElements()) {
            CaratteristicaArticolo rowCa = vecCa.nextElement();
            sb.append(rowCa.getVal()).append(" ");
        }

        // Search text is lowercased, slashes become spaces, parentheses are removed and repeated
        // words are dropped.
        String descSearch = eliminaDoppioniInStringa(sb.toString().toLowerCase().replace('/', ' ').replace('\\', ' ').replace("(", "").replace(")", ""));
        // Text over 1000 characters is cut to 990; exactly 1000 is kept as is.
        if (descSearch.length() > 1000) {
            return descSearch.substring(0, 990);
        } else {
            return descSearch;
        }
    }

    public ResParm aggiornaCodice(String l_codice) {
        // Calls the parent save directly, so the search fields and defaults computed in save are
        // not refreshed.
        setCodice(l_codice);
        return super.save();
    }

    public String getSeriale() {
        return (seriale == null) ? "" : seriale.trim();
    }

    public void setSeriale(String seriale) {
        this.seriale = seriale;
    }

    public long getFlgUsaVarianti() {
        return flgUsaVarianti;
    }

    public void setFlgUsaVarianti(long flgUsaVarianti) {
        this.flgUsaVarianti = flgUsaVarianti;
    }

    public Vectumerator<ArticoloArticoloTessuto> findArticoliTessuto() {
        ArticoloArticoloTessuto atf = new ArticoloArticoloTessuto(getApFull());
        return atf.findByArticolo(this.getId_articolo());
    }

    public ArticoloVariante getArticoloVariante() {
        articoloVariante = getSecondaryObject(articoloVariante, ArticoloVariante.class, getId_articoloVariante());
        return articoloVariante;
    }

    public void setArticoloVariante(ArticoloVariante newArticoloVariante) {
        this.articoloVariante = newArticoloVariante;
    }

    public Vectumerator findByCRAvx(ArticoloCR CR, int pageNumber, int pageRows) {
        // Search type 1 is answered by findByCRSerMovimento; any other value uses the union query
        // below.
        if (CR.getFlgTipoRicerca() == 1) {
            return this.findByCRSerMovimento(CR, pageNumber, pageRows);
        } else {
            String s_Sql_Find1 = "select DISTINCT C.id_articoloTaglia, B.id_articoloVariante as id_articoloVariante, A.* from ARTICOLO AS A "
                    + " JOIN ARTICOLO_VARIANTE AS B ON A.id_articolo=B.id_articolo"
                    + " LEFT JOIN ARTICOLO_TAGLIA AS C ON A.id_articolo=C.id_articolo AND B.id_articoloVariante=C.id_articoloVariante";
            String s_Sql_Find2 = "select DISTINCT C.id_articoloTaglia, 0 as id_articoloVariante, A.* from ARTICOLO AS A LEFT JOIN ARTICOLO_VARIANTE AS B ON A.id_articolo=B.id_articolo LEFT JOIN ARTICOLO_TAGLIA AS C ON A.id_articolo=C.id_articolo and (C.id_articoloVariante is null or C.id_articoloVariante=0) ";
            // The order sorts the whole union, so it names the result's columns without an alias.
            String s_Sql_Order = " order by nome, descrizione_it";

            WcString wc = new WcString();
            StringBuffer wcArt = new StringBuffer("(");
            StringBuffer wcArtVar = new StringBuffer("(");
            List<String> artParms = new ArrayList<String>();
            List<String> artVarParms = new ArrayList<String>();
            if (!CR.getSearchTxt().trim().isEmpty()) {
                String star = "";
                String temp = CR.getSearchTxt().trim();
                // A typed "*" becomes the SQL "%" wildcard.
                temp = temp.replace("*", "%");
                com.ralvitra.util.StringTokenizer st = new com.ralvitra.util.StringTokenizer(temp.trim(), " ");
                while (st.hasMoreTokens()) {
                    String token = star + st.nextToken();

                    wcArt.append("(A.codice like ? or A.nome like ? or A.codiciAlternativi like ?)");
                    artParms.add(token + "%");
                    artParms.add(token + "%");
                    // Alternative codes are matched as ",token," so a code matches only as a whole
                    // entry between commas.
                    artParms.add("%," + token + ",%");
                    wcArtVar.append("(A.codice like ? or A.nome like ? or B.codiceVariante like ? or B.codiciAlternativiV like ? or B.nomeV like ?)");
                    artVarParms.add(token + "%");
                    artVarParms.add(token + "%");
                    artVarParms.add(token + "%");
                    artVarParms.add("%," + token + ",%");
                    artVarParms.add(token + "%");
                    if (st.hasMoreTokens()) {
                        wcArt.append(" and ");
                        wcArtVar.append(" and ");
                        // Only the first token is matched as a prefix; each later token gets a
                        // leading wildcard and matches anywhere, e.g. "abc def" binds "abc%" and
                        // "%def%".
                        star = "%";
                    }
                }
                wcArt.append(")");
                wcArtVar.append(")");
            }

            List<String> searchParms = new ArrayList<String>();
            // wcArt starts as "(", so a length above 2 means at least one search token was added.
            if (wcArt.length() > 2) {
                searchParms.addAll(artParms);
                searchParms.addAll(artVarParms);
                wc.addWc(new StringBuilder("(").append(wcArt.toString()).append(" and (A.flgUsaVarianti=0 or A.flgUsaVarianti is null) and A.flgNascondi>-1 and A.dataFineVld is null) OR (").append(wcArtVar.toString()).append(" and B.id_articoloVariante Is Not Null AND A.flgUsaVarianti=1 and A.flgNascondi>-1 and A.dataFineVld is null)").toString());
            } else {
                wc.addWc("A.flgUsaVarianti=0 OR (B.id_articoloVariante Is Not Null AND A.flgUsaVarianti=1 and A.flgNascondi>-1 and A.dataFineVld is null)");
            }
            String wcSql1 = wc.toString();
            // Appended after wcSql1 is taken, so only the second half, which lists articles
            // without variants under id_articoloVariante 0, gets this extra filter; it adds no
            // placeholders.
            wc.addWc("A.flgUsaVarianti=0");
            String wcSql2 = wc.toString();

            try {
                // Both halves of the union carry the same search clause, so the placeholders
                // appear twice in the same order; searchParms is bound once per half, and the
                // article parameters must stay ahead of the variant ones to match the clause
                // order.
                PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find1 + wcSql1 + " union " + s_Sql_Find2 + wcSql2 + s_Sql_Order);
                int idx = 1;
                for (int n = 0; n < 2; n++) {
                    for (String parm : searchParms) {
                        stmt.setString(idx++, parm);
                    }
                }

                return findRows(stmt, pageNumber, pageRows);
            } catch (SQLException e) {
                handleDebug(e);
                return AB_EMPTY_VECTUMERATOR;
            }
        }
    }

    @Override
    protected void fillFields(ResultSet rst) {
        super.fillFields(rst);
        setQuantitaDB(quantita);
        setCostoNettoDb(getCostoNetto());
        setFlgGoogleDB(getFlgGoogle());
        try {
            rst.getMetaData().getColumnCount();
            // These columns exist only in join results such as the findByCRAvx query, so each is
            // read only when present; an error is printed and the fields set so far are kept.
            if (isColumnInResultSet(rst, "id_articoloVariante")) {
                setId_articoloVariante(rst.getLong("id_articoloVariante"));
            }
            if (isColumnInResultSet(rst, "id_articoloTaglia")) {
                setId_articoloTaglia(rst.getLong("id_articoloTaglia"));
            }
            if (isColumnInResultSet(rst, "seriale")) {
                setSeriale(rst.getString("seriale"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public long getFlgStampaEtichette() {
        return flgStampaEtichette;
    }

    public void setFlgStampaEtichette(long flgStampaEtichette) {
        this.flgStampaEtichette = flgStampaEtichette;
    }

    /**
     * -1 means the value is taken from the article type; values other than -1, 0 and 1 show "??".
     */
    public String getStampaEtichette() {
        if (flgStampaEtichette == 0) {
            return "No";
        }
        if (flgStampaEtichette == 1) {
            return "Si";
        }
        if (flgStampaEtichette == -1) {
            return getTipo().getStampaEtichette();
        }
        return "??";
    }

    public long getFlgStampaEtichetteT() {
        if (getFlgStampaEtichette() == -1) {
            return getTipo().getFlgStampaEtichette();
        }
        return getFlgStampaEtichette();
    }

    public ResParm copyAccessoriDaArticolo(long l_id_articolo) {
        ResParm rp = new ResParm();
        Articolo bean = new Articolo(getApFull());
        bean.findByPrimaryKey(l_id_articolo);
        // DBState 1 means the source article was found.
        if (bean.getDBState() == 1) {
            Vectumerator vec = bean.getAccessori();
            while (vec.hasMoreElements()) {
                Accessorio row = (Accessorio) vec.nextElement();
                // Reset as a new record so addAccessorio inserts a copy instead of changing the
                // source row.
                row.setDBState(0);
                row.setId_accessorio(0);
                // An accessory may point to the source on either side; only that side is moved to
                // this article.
                if (row.getId_articolo() == bean.getId_articolo()) {
                    row.setId_articolo(this.getId_articolo());
                } else {
                    row.setId_articoloAssociato(this.getId_articolo());
                }
                rp = addAccessorio(row);
                // Stops at the first failure; copies already added are kept.
                if (!rp.getStatus()) {
                    return rp;
                }
            }
            rp.setStatus(true);
            rp.setMsg("Copia Accessori da " + bean.getDescrizioneCompleta() + " avvenuta con successo.");
        } else {
            rp.setStatus(false);
            rp.setMsg("Errore! Articolo sorgente inesistente. ");
        }
        return rp;
    }

    /**
     * Same grid as creaLabelArticoloA4Pdf, but each article's cell lists its accessories and cells
     * have no indent.
     */
    public ByteArrayOutputStream creaLabelArticoloAccA4Pdf(ArticoloCR CR) {
        Articolo rowBean;
        long labelNumber = 0;
        int nCol, nRow;
        String dim = "";
        long pHMarg = getParm("LABEL_ART_A4_MARGINE").getNumeroLong();
        ByteArrayOutputStream ba = new ByteArrayOutputStream();
        try {
            document = new com.lowagie.text.Document(com.lowagie.text.PageSize.A4, 0, 0, 0, 0);
            writer = com.lowagie.text.pdf.PdfWriter.getInstance(document, ba);
            document.open();
            dim = getParm("LABEL_ART_A4_COL_ROW").getTesto();
            nCol = Integer.parseInt(dim.substring(0, dim.indexOf(',')));
            nRow = Integer.parseInt(dim.substring(dim.indexOf(',') + 1));
            float[] widths = {0.25f, 0.25f, 0.25f, 0.25f};
            pdfPcorpo = new com.lowagie.text.pdf.PdfPTable(widths);
            pdfPcorpo.setWidthPercentage(100);

            if (CR.getBlankLabels() > 0) {
                com.lowagie.text.pdf.PdfPCell cell = new com.lowagie.text.pdf.PdfPCell();
                cell.setFixedHeight((com.lowagie.text.PageSize.A4.getHeight() - pHMarg) / nRow);
                cell.setBorder(0);
                for (int i = 0; i < CR.getBlankLabels(); i++) {
                    labelNumber++;
                    pdfPcorpo.addCell(cell);
                }
            }

            if (CR.getId_articolo() == 0) {
                Vectumerator vec = findByCR(CR, 0, 0);
                while (vec.hasMoreElements()) {
                    rowBean = (Articolo) vec.nextElement();
                    rowBean.setPdfPcorpo(pdfPcorpo);
                    labelNumber = labelNumber + rowBean.addLabelUnArticoloAccA4Pdf(nRow, CR.getNumLabels(), labelNumber, null);
                }
            } else {
                this.findByPrimaryKey(CR.getId_articolo());
                labelNumber = labelNumber + addLabelUnArticoloAccA4Pdf(nRow, CR.getNumLabels(), labelNumber, null);
            }
            if (labelNumber == 0) {
                com.lowagie.text.Phrase ph = new com.lowagie.text.Phrase("Attenzione! Non ci sono etichette da stampare!");
                com.lowagie.text.pdf.PdfPCell cell = new com.lowagie.text.pdf.PdfPCell(ph);
                cell.setFixedHeight((com.lowagie.text.PageSize.A4.getHeight() - pHMarg) / nRow);
                cell.setBorder(0);
                cell.setColspan(nCol);
                pdfPcorpo.addCell(cell);
            } else {
                // fill the last row with empty cells
                long numberBlankCell = nCol - labelNumber % nCol;
                com.lowagie.text.pdf.PdfPCell cell = new com.lowagie.text.pdf.PdfPCell();
                cell.setFixedHeight((com.lowagie.text.PageSize.A4.getHeight() - pHMarg) / nRow);
                cell.setBorder(0);
                if (numberBlankCell != nCol) {
                    for (int i = 0; i < numberBlankCell; i++) {
                        pdfPcorpo.addCell(cell);
                    }
                }
            }

            document.add(pdfPcorpo);
            document.close();
            document = null;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ba;
    }

    /**
     * Returns how many cells it added, 0 when accessory printing is off or there are neither
     * accessories nor other compatibilities; labelNumber is only the running position used for
     * padding and the caller adds the returned count itself. After an exception the count reached
     * so far is returned.
     */
    public int addLabelUnArticoloAccA4Pdf(int nRow, long numberOflabel, long labelNumber, String l_descrizione) {
        // The margin is 0 here, so the cell height uses the full page height.
        float pHMarg = 0;
        long paddingTop = 0;
        if (getFlgStampaAccessoriT() == 1) {
            int numbOflabelArt = 0;
            try {
                Vectumerator vec = this.getAccessori();
                if (vec.hasMoreElements() || !getAltreCompatibilita().isEmpty()) {
                    if (l_descrizione == null || l_descrizione.isEmpty()) {
                        l_descrizione = getDescrizioneCompleta();
                    }

                    PdfPCell cell = new PdfPCell();
                    cell.setBorder(0);
                    cell.setPaddingLeft(8);
                    cell.setPaddingRight(8);
                    cell.setPaddingBottom(5);
                    cell.addElement(new Chunk(l_descrizione + ": ", PdfFontFactory.PDF_fPiccolissimo5B));
                    String l_descrizioneAccessorio = getAltreCompatibilita() + " ";
                    while (vec.hasMoreElements()) {
                        Accessorio row = (Accessorio) vec.nextElement();
                        l_descrizioneAccessorio = l_descrizioneAccessorio + row.getArticoloAssociato(getId_articolo()).getNome();
                        if (vec.hasMoreElements()) {
                            l_descrizioneAccessorio = l_descrizioneAccessorio + " - ";
                        }
                    }
                    cell.addElement(new Chunk(l_descrizioneAccessorio.trim(), PdfFontFactory.PDF_fPiccolissimo5));
                    cell.setVerticalAlignment(4);

                    cell.setFixedHeight((com.lowagie.text.PageSize.A4.getHeight() - pHMarg) / nRow);
                    for (int i = 0; i < numberOflabel; i++) {
                        // Padding grows with the row on the page, assuming 4 cells per row:
                        // labelNumber 9 with 8 rows gives row 2 and 4 points, and 33 wraps to row
                        // 0 and 0.
                        paddingTop = 2 * ((labelNumber / 4) % nRow);
                        cell.setPaddingTop(paddingTop);
                        numbOflabelArt++;
                        labelNumber++;
                        pdfPcorpo.addCell(cell);
                    }
                    return numbOflabelArt;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return numbOflabelArt;
        } else {
            return 0;
        }
    }

    /**
     * Tests the same two sources that decide whether an accessory label is printed.
     */
    public boolean hasAccessori() {
        if (!this.getAltreCompatibilita().isEmpty()) {
            return true;
        }
        return this.getAccessori().hasMoreElements();
    }

    public boolean hasComponentiArticoli() {
        return this.getArticoliComponenti().hasMoreElements();
    }

    /**
     * Only loaded articles can report a change, and only when the date falls on today.
     */
    public boolean isPrezzoChangedToday() {
        if (getDBState() == 1) {
            if (getDataCambiamentoPrezzo() == null) {
                return false;
            } else if (getDateDiff(getDataCambiamentoPrezzo(), getToday()) == 0) {
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

    public boolean isCostoChangedToday() {
        if (getDBState() == 1) {
            if (getDataUltimoCosto() == null) {
                return false;
            } else if (getDateDiff(getDataUltimoCosto(), getToday()) == 0) {
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

    @Override
    public Date getDataCambiamentoPrezzo() {
        // The date comes from the base price list entry.
        return this.getListinoArticoloBase().getDataCambiamentoPrezzoLA();
    }

    public void setDataCambiamentoPrezzo(Date dataCambiamentoPrezzo) {
        this.dataCambiamentoPrezzo = dataCambiamentoPrezzo;
    }

	/**
	 * The base price list receives the public price after DBAdapter.scorporaIva with the article's
	 * VAT rate. It is saved on its own, before the article.
	 */
	public void aggiornaPrezzoPubblicoERivalutazione(double nuovoPrezzoPubblico,double nuovoPrezzoRiv) {
		setDataCambiamentoPrezzo(getToday());
		ListinoArticolo listinoArticoloBase=getListinoArticoloBase(); 
		listinoArticoloBase.setPrezzoLA(DBAdapter.scorporaIva(nuovoPrezzoPubblico,getIva().getAliquota()));
		listinoArticoloBase.save();
		// A revaluation row is written only when the new value differs from the current cost. When
		// no revaluation is set, that cost is the purchase cost.
		if (getCostoAcquistoORivalutato()!=nuovoPrezzoRiv) {
			Rivalutazione riv=new Rivalutazione(getApFull());
			riv.setId_articolo(getId_articolo());
			riv.setDataRivalutazione(getToday());
			riv.setImponibileRivalutazione(nuovoPrezzoRiv);
			addRivalutazione(riv); 
			setCostoRivalutazione(nuovoPrezzoRiv);
		}
		super.save();
	}
	
	/**
	 * The previous cost and base price must be captured before the new cost is set and the price
	 * list changes.
	 */
	public void aggiornaPrezzoPubblico(double nuovoPrezzoPubblico,double nuovoCostoNetto) {
		setCostoPrecedente(getCostoNetto());
		setImponibilePrecedente(getPrezzoBase());
		setCostoNetto(nuovoCostoNetto);
		setDataUltimoCosto(getToday());
		setDataCambiamentoPrezzo(getToday());
		ListinoArticolo listinoArticoloBase=getListinoArticoloBase(); 
		listinoArticoloBase.setPrezzoLA(DBAdapter.scorporaIva(nuovoPrezzoPubblico,getIva().getAliquota()));
		listinoArticoloBase.save();
		super.save();
	}
	
	/**
	 * The price is stored as given, with no VAT conversion, and costs are left untouched.
	 */
	public void aggiornaPrezzoPubblicoImponibile(double nuovoPrezzoPubblicoImponibile) {
		setImponibilePrecedente(getPrezzoBase());
		setDataCambiamentoPrezzo(getToday());
		ListinoArticolo listinoArticoloBase=getListinoArticoloBase(); 
		listinoArticoloBase.setPrezzoLA(nuovoPrezzoPubblicoImponibile);
		listinoArticoloBase.save();
		super.save();
	}

	public long getFlgUsaVariantiArt() {
		return flgUsaVariantiArt;
	}

	public void setFlgUsaVariantiArt(long flgUsaVariantiArt) {
		this.flgUsaVariantiArt = flgUsaVariantiArt;
	}
	
	public double getCostoAcquistoUltimoConIva() {
		if (getId_articolo()!=0) {
			// Uses only the first supplier row returned. Gives 0 for an unsaved article or when no
			// supplier row exists.
			Vectumerator vec=new ArticoloFornitore(getApFull()).findById_articoloFornitore(getId_articolo(),0,1,1);
			if (vec.hasMoreElements()) {
				ArticoloFornitore af=(ArticoloFornitore)vec.nextElement();
				return af.getCostoTotaleIvato();
			} else {
				return 0;
			}
		} else {
			return 0;
		}
	}
	
	public String getAltreCompatibilita() {
		// An editor's empty paragraph counts as no text, and the field itself is cleared.
		if (altreCompatibilita!=null && altreCompatibilita.equals("<p><br></p>")) {
			altreCompatibilita="";
		}
		return altreCompatibilita==null?"":altreCompatibilita.trim();
	}

	public void setAltreCompatibilita(String altreCompatibilita) {
		this.altreCompatibilita = altreCompatibilita;
	}
	
	public double getCostoAcquistoUltimo() {
		if (getId_articolo()!=0) {
			Vectumerator vec=new ArticoloFornitore(getApFull()).findById_articoloFornitore(getId_articolo(),0,1,1);
			if (vec.hasMoreElements()) {
				ArticoloFornitore af=(ArticoloFornitore)vec.nextElement();
				return af.getCostoTotale();
			} else {
				return 0;
			}
		} else {
			return 0;
		}
	}
	
	/**
	 * l_clifor must not be null. Gives 0 unless the article-supplier lookup leaves the bean in DB
	 * state 1.
	 */
	public double getCostoAcquistoUltimo(Clifor l_clifor) {
		if (getId_articolo()!=0 && l_clifor.getId_clifor()!=0) {
			ArticoloFornitore af=new ArticoloFornitore(getApFull()); 
			af.findByArticoloFornitore(l_clifor.getId_clifor(),getId_articolo(),1);
			if (af.getDBState()==1) {
				return af.getCostoTotale();
			} else {
				return 0;
			}
		} else {
			return 0;
		}
	}
	
	public double getRicaricoPAUltimo() {
		return getRicaricoCalc(getCostoAcquistoUltimo());
	}

	public double getRicaricoEffettivoDaCostoConfezione() {
		return getRicaricoCalc(getTotCostoConfezione());
	}
	
	/**
	 * Markup percent = (public price / cost - 1) * 100, e.g. price 150 and cost 100 give 50. A
	 * zero cost returns 0 instead of dividing.
	 */
	private double getRicaricoCalc(double l_costo) {
		if (l_costo!=0) {
			DoubleOperator temp=new DoubleOperator(getPrezzoPubblico());
			temp.setScale(4,1); 
			temp.divide(l_costo);
			temp.subtract(1);
			temp.multiply(100);
			temp.setScale(4,1);
			return temp.getResult();
		} else {
			return 0;
		}
	}

	public double getRicaricoBaseNew() {
		return ricaricoBaseNew;
	}

	public void setRicaricoBaseNew(double ricaricoBaseNew) {
		this.ricaricoBaseNew = ricaricoBaseNew;
	}

	/**
	 * Saves only when the markup is 0; otherwise it returns success without saving.
	 */
	public ResParm aggiornaRicaricoSeZero() {
		ResParm rp=new ResParm(true);
		if (getRicaricoBase()==0) {
			setRicaricoBase(getRicaricoPAUltimo());
			rp=super.save();
		}
		return rp;
	}

	public long getFlgSerialiMassivi() {
		return flgSerialiMassivi;
	}

	public void setFlgSerialiMassivi(long flgSerialiMassivi) {
		this.flgSerialiMassivi = flgSerialiMassivi;
	}

	public String getCaratteristiche() {
		return caratteristiche==null?"":caratteristiche.trim();
	}

	public void setCaratteristiche(String compatibilita) {
		this.caratteristiche = compatibilita;
	}
	
	/**
	 * Joins the names of associated articles with commas, keeping the first 254 characters. With
	 * no accessories the field becomes "".
	 */
	public ResParm aggiornaCompatibilita() {
		Vectumerator vec=getAccessori();
		Accessorio row;
		StringBuffer l_compatibilita=new StringBuffer();
		while (vec.hasMoreElements()) {
			row = (Accessorio)vec.nextElement();
			l_compatibilita.append(row.getArticoloAssociato(getId_articolo()).getNome());			
			if (vec.hasMoreElements()) {
				l_compatibilita.append(",");
			}
		}
		if (l_compatibilita.length()==0) {
			setCompatibilita("");
		} else {
			if (l_compatibilita.length()>254) {
				setCompatibilita(l_compatibilita.toString().substring(0,254));
			} else {
				setCompatibilita(l_compatibilita.toString());
			}
		}
		return super.save();
	}

	public String getDescrizioneCompatibilita() {
		if (getCompatibilita().isEmpty()) {
			return getAltreCompatibilita();
		} else {
			return getCompatibilita()+","+getAltreCompatibilita();
		}
	}
	
	/**
	 * One file per user under tmpFile; any earlier export is deleted first. The first line holds
	 * the search criteria, then the column headers.
	 */
	public void creaFileCvs(ArticoloCR CR) {
		Vectumerator list;
		list=findByCR(CR,0,0);
		CR.setFileName("tmpFile/exportArticoli_"+CR.getId_users()+".csv");
		String theCvsFile=getDocBase()+CR.getFileName();
		String SEP=";";
		File delFile=new File(theCvsFile);
		delFile.delete();
		
		FileWr outCvsFile=new FileWr(theCvsFile,false);
		String s1="Criteri di ricerca: "+CR.getDescrizioneCR()+"\nCodice" +
				SEP+"Descrizione"+
				SEP+"Tipo" +
				SEP+"Costo acq. imp" +
				SEP+"Costo acq. ivato" +
				SEP+"Prezzo Vendita con iva" +
				SEP+"Ric." +
				SEP+"Scorta Minima"+
				SEP+"Quantita'"; 
		// Report type 1 adds rows per variant; type 2 also adds rows per serial number.
		if (CR.getFlgTipoReport()>=1) {
			s1+=  SEP+"Q.ta' variante"; 
		}
		if (CR.getFlgTipoReport()==2) {
			s1+=  SEP+"Q.ta' seriale"; 
		}
		outCvsFile.writeLine(s1);

		ArticoloVariante rowAv;
		Vectumerator listaAv;
		Movimento rowD;
		Vectumerator listaD;
		while (list.hasMoreElements()) {
			Articolo row=(Articolo)list.nextElement();
			s1=" \"" + row.getCodice()+"\""+
				SEP+row.getDescrizioneCompleta()+
				SEP+row.getTipo().getDescrizioneCompleta()+
				SEP+getNf().format(row.getCostoAcquistoORivalutato())+
				SEP+getNf().format(row.getCostoAcquistoORivalutatoConIva())+
				SEP+getNf().format(row.getPrezzoPubblicoIva())+
				SEP+getNf().format(row.getRicaricoBase())+
				SEP+(row.isArticoloDaRiordinare()?getNf().format(row.getQtaRiordino()):"")+
				SEP+getNf().format(row.getQuantitaData(CR.getDataMovimento()));
			// Descriptions may hold HTML entities, which are turned into plain text for the CSV.
			s1=s1.replace("&euro;","\u20ac"); 
			s1=s1.replace("&raquo;","-->"); 
			outCvsFile.writeLine(s1);
			if (CR.getFlgTipoReport()>=1) {
				if (row.getFlgUsaVarianti()==1) {
					listaAv=row.findArticoliVarianti(-1,-1);
					while (listaAv.hasMoreElements()) {
						rowAv=(ArticoloVariante)listaAv.nextElement();
						// Variants with zero quantity at the report date are not listed.
						if (rowAv.getQuantitaAv(CR.getDataMovimento())!=0) {
							s1=";;;;;;variante;"+rowAv.getNomeV()+
								SEP+SEP+
								getNf().format(rowAv.getQuantitaAv(CR.getDataMovimento()));									
							outCvsFile.writeLine(s1);
						}
						if (CR.getFlgTipoReport()==2) {
							listaD = rowAv.getDisponibilitaMovimentoM();
							while (listaD.hasMoreElements()) {
								rowD=(Movimento)listaD.nextElement();
								if (rowD.getQuantita()!=0) {
									s1=";;;;;;S/N;n. "+rowD.getSeriale()+SEP+SEP+SEP+
									getNf().format(rowD.getQuantita());									
									outCvsFile.writeLine(s1);
								}
							}
						}
					}
				} else {
					if (CR.getFlgTipoReport()==2 && row.isUsaSeriale()) {
						listaD = row.getDisponibilitaMovimentoM();
						while (listaD.hasMoreElements()) {
							rowD=(Movimento)listaD.nextElement();
							s1=";;;;;;S/N;n. "+rowD.getSeriale()+SEP+SEP+SEP+
							getNf().format(rowD.getQuantita());									
							outCvsFile.writeLine(s1);
						}
					}
				}
			}
		}
		outCvsFile.closeFile(); 
	}

	public double getQtaRiordino() {
		return qtaRiordino;
	}

	public void setQtaRiordino(double qtaRiordino) {
		this.qtaRiordino = qtaRiordino;
	}
	
	/**
	 * Strictly below the reorder quantity; equal stock does not trigger a reorder.
	 */
	public boolean isArticoloDaRiordinare() {
		if (getQuantitaEffettiva()<getQtaRiordino()) {
			return true;
		} else {
			return false;
		}
	}

	public long getFlgStampaAccessori() {
		return flgStampaAccessori;
	}

	public void setFlgStampaAccessori(long flgStampaAccessori) {
		this.flgStampaAccessori = flgStampaAccessori;
	}
	
	public long getFlgStampaAccessoriT() {
		// -1 means the setting is inherited from the article type.
		if (getFlgStampaAccessori()==-1) {
			return getTipo().getFlgStampaAccessori();
		} else {
			return getFlgStampaAccessori();
		}
	}
	
	@Override
	public double getPrezzoPubblicoIva(Clifor l_clifor) {
		return getPrezzoArticoloIva(l_clifor).getPrezzoFinale();
	}

	public double getCostoRivalutazione() {
		return costoRivalutazione;
	}

	public void setCostoRivalutazione(double costoRivalutazione) {
		this.costoRivalutazione = costoRivalutazione;
	}

	public double getCostoRivalutazioneConIva() {
		return costoRivalutazioneConIva;
	}

	public void setCostoRivalutazioneConIva(double costoRivalutazioneConIva) {
		this.costoRivalutazioneConIva = costoRivalutazioneConIva;
	}

	public double getRicaricoCostoRivalutazione() {
		return getRicaricoCalc(getCostoRivalutazione());
	}
	
	public double getCostoRivalutazioneIva() {
		return DBAdapter.conIva(getCostoRivalutazione(),getIva().getAliquota());
	}

	public long getFlgNegativo() {
		return flgNegativo;
	}

	public void setFlgNegativo(long flgNegativo) {
		this.flgNegativo = flgNegativo;
	}
	
	/**
	 * If a row with the same id already exists, its DB state is copied so that save updates it;
	 * otherwise the row is saved as new.
	 */
	public ResParm addRivalutazione(Rivalutazione row) {
		Rivalutazione bean=new Rivalutazione(getApFull());
		bean.findByPrimaryKey(row.getId_rivalutazione());
		if (bean.getId_rivalutazione()!=0) {
			row.setDBState(bean.getDBState());
		} else {
			row.setDBState(0);
		}
		ResParm rp=row.save();
		return rp;
	}

	public ResParm delRivalutazione(Rivalutazione row) {	
		Rivalutazione bean=new Rivalutazione(getApFull());
		bean.findByPrimaryKey(row.getId_rivalutazione());
		return bean.delete();
		}

	public Vectumerator getRivalutazioni() {
		return new Rivalutazione(getApFull()).findById_articolo(getId_articolo(),0,0);
	}

	public ResParm aggiornaCostoRivalutazione(double l_costoRivalutazione) {
		setCostoRivalutazione(l_costoRivalutazione);
		return super.save();
	}

	/**
	 * A non-zero revaluation takes precedence; zero means no revaluation.
	 */
	public double getCostoAcquistoORivalutatoConIva() {
		if (getCostoRivalutazioneIva()!=0) {
			return getCostoRivalutazioneIva();
		} else {
			return getCostoAcquistoConIva();
		}
		
	}
	
	public double getRicaricoPAUltimoORivalutatoConIva() {
		if (getRicaricoCostoRivalutazione()!=0) {
			return getRicaricoCostoRivalutazione();
		} else {
			return getRicaricoPAUltimo();
		}
		
	}

	public double getCostoAcquistoORivalutato() {
		if (getCostoRivalutazione()!=0) {
			return getCostoRivalutazione();
		} else {
			return getCostoAcquisto();
		}
		
	}

	public double getPrezzoRivNuovo() {
		return prezzoRivNuovo;
	}

	public void setPrezzoRivNuovo(double prezzoRivNuovo) {
		this.prezzoRivNuovo = prezzoRivNuovo;
	}
	
	/**
	 * A false USA_MAGAZZINO means quantities come from document rows and are computed on first
	 * use; otherwise the stored quantity is returned.
	 */
	public double getQuantitaEffettiva() {
		if (getParm("USA_MAGAZZINO").isFalse()) {
			if (!isQuantitaCalcolate()) {
				calcolaQuantita();
			}
			return quantitaEffettiva;
		} else {
			return getQuantita();
		}
	}

	public double getQuantitaInArrivo() {
		if (!isQuantitaCalcolate()) {
			calcolaQuantita();
		}
		return quantitaInArrivo;
	}

	public void setQuantitaEffettiva(double quantitaEffettiva) {
		this.quantitaEffettiva = quantitaEffettiva;
	}

	// Computes stock quantities from the document rows and caches them on the ARTICOLO row
	private synchronized void calcolaQuantita() {
		// When USA_MAGAZZINO is on, the stored quantity is used as it is. Nothing is computed or
		// written, and the cached flag stays false.
		if (getParm("USA_MAGAZZINO").isTrue()) {
			setQuantitaW(getQuantita());
			return;
		}
		// An unsaved article (id 0) is never computed, so its quantity fields keep their current
		// values.
		if (!isQuantitaCalcolate() & (id_articolo!=0)) {			
			RigaDocumento rd=new RigaDocumento(getApFull());
			rd.findMagDisponibilita(getId_articolo(),getId_articoloVariante(),getId_articoloTaglia(),null,1,0,null); 
			
			double q=rd.getQuantita();
			double nr=rd.getNr();
			double kg=rd.getKg();
			double mt=rd.getMt();
			setQuantitaW(q); 
			setQuantita(q);
			
			setQuantitaImpegnata(new RigaDocumento(getApFull()).getQuantitaImpegnataByArticolo(getId_articolo()));
			double q1=new RigaDocumento(getApFull()).getQuantitaInArrivoByArticolo(getId_articolo());
			setQuantitaInArrivo(q1);
			// Effective quantity = stock + incoming - committed, e.g. 10 + 5 - 3 = 12. It is set
			// only when usaMagazzino() is true; otherwise the previous value of quantitaEffettiva
			// is kept and written.
			if (usaMagazzino()) {
				DoubleOperator dop=new DoubleOperator(q);
				dop.add(quantitaInArrivo);
				dop.subtract(quantitaImpegnata);
				setQuantitaEffettiva(dop.getResult());
			}

			quantitaMagazzinoMovimentoHtml = getMovimentoHtmlDesc(getTipologiaArticolo(),q,nr,kg,mt,quantitaInArrivo,quantitaImpegnata,quantitaEffettiva,usaMagazzino(),getParm("USA_MAGAZZINO").isTrue(),getNf());
			long l_flgDispo;
			// Without warehouse handling the article is always marked available; with it, only
			// when stock is above zero.
			if (!usaMagazzino()) {
				l_flgDispo = 1;
			} else {
				l_flgDispo = quantitaW>0?1:0;
			}
						
			String SEP=",";
			MagFisico mf=new MagFisico(getApFull());
			Vectumerator vec=mf.findByTipo(0);
			MagFisico row;
			StringBuilder sb=new StringBuilder();
			// Collects the ids of type-0 physical warehouses holding positive stock of this
			// article. A reused rd is fine because each lookup replaces its result.
			while (vec.hasMoreElements()) {
				row = (MagFisico)vec.nextElement();
				rd.findMagDisponibilitaPuntuale(getId_articolo(), getId_articoloVariante(), 0, null, row.getId_magFisico(), 0, 0);
				if (rd.getQuantita()>0) {
					sb.append(row.getId_magFisico());
					sb.append(SEP);
				}
			}
			// The leading separator makes every id enclosed in commas, e.g. ",3,7,", so a single
			// id can be matched as ",3,". An empty result stays "".
			if (sb.length()>0) {
				sb.insert(0, SEP);
			}
			
			// Stores every computed value and quantitaCalcolate=true in one statement. The
			// quantita column also receives quantitaW.
			String temp="update ARTICOLO set quantitaMagazzinoMovimentoHtml='"+quantitaMagazzinoMovimentoHtml+"'"+
							", quantitaW="+quantitaW+
							", quantita="+quantitaW+
							", quantitaEffettiva="+quantitaEffettiva+
							", quantitaImpegnata="+quantitaImpegnata+
							", quantitaCalcolate=true"+
							", flgDispo="+l_flgDispo+
							", codiciMagazzino='"+sb.toString()+"'"+
							" where id_articolo="+getId_articolo();
			update(temp);
			setQuantitaCalcolate(true);
		} else {
			return;
		}
	}

	public boolean isQuantitaCalcolate() {
		return quantitaCalcolate;
	}

	public void setQuantitaCalcolate(boolean quantitaCalcolate) {
		this.quantitaCalcolate = quantitaCalcolate;
	}

	public double getQuantitaImpegnata() {
		if (!isQuantitaCalcolate()) {
			calcolaQuantita();
		}
		return quantitaImpegnata;
	}
	
	public void setQuantitaImpegnata(double quantitaImpeggnata) {
		quantitaImpegnata = quantitaImpeggnata;
	}

	public void setQuantitaInArrivo(double quantitaInArrivo) {
		this.quantitaInArrivo = quantitaInArrivo;
	}
	
	/**
	 * Static and synchronized on the class, so concurrent order creation is serialized across all
	 * articles.
	 */
	public static synchronized final ResParm creaOrdine(Articolo l_articolo,long l_id_articoloVariante,long l_id_clifor,double l_qta) {
		ResParm rp=new ResParm(true);
		String msg="";
		ApplParmFull ap=l_articolo.getApFull();
		// Quantities of 0 or less are rejected before any order is looked up.
		if (l_qta<=0) {
			rp.setStatus(false);
			rp.setMsg("Errore! Quantit\u00e0 da riordinare <=0. Riordino non necessario.");
			return rp;
		}
		Documento ordine=new Documento(ap);
		// Reuses the supplier's draft order if one exists; otherwise a new one is created with
		// document type 8 and the warehouses of its stock causal.
		ordine.findOrdineBozza(l_id_clifor);
		if (ordine.getDBState()==0) {
			msg=" Creato nuovo ordine n. ";
			ordine.setId_clifor(l_id_clifor);
			ordine.setDataDocumento(getToday());
			ordine.setId_tipoDocumento(8);
			ordine.setId_magFisicoPartenza(ordine.getTipoDocumento().getCausaleMagazzino().getId_magFisicoPartenza());
			ordine.setId_magFisicoArrivo(ordine.getTipoDocumento().getCausaleMagazzino().getId_magFisicoArrivo());
			rp=ordine.save(); 
		} else {
			msg=" Aggiornato ordine n. ";
		}
		if (!rp.getStatus()) {
			rp.setStatus(false);
			rp.setMsg("Errore! Impossibile salvare ordine.");
			return rp;
		} else {
			RigaDocumento row=new RigaDocumento(ap);
			row.setId_articolo(l_articolo.getId_articolo());
			if (l_id_articoloVariante!=0) {
				row.setId_articoloVariante(l_id_articoloVariante);
				row.setDescrizioneRiga(row.getArticoloVariante().getDescrizioneCompleta());
			} else {
				row.setDescrizioneRiga(row.getArticolo().getDescrizioneCompleta());
			}
			row.setQuantita(l_qta);
			row.setQuantitaUdm(l_qta);
			rp.append(Documento.addRigaDocumento(ordine, row));
			if (rp.getStatus()) {
				// The reorder quantity is updated only after the row was added successfully.
				rp.append(l_articolo.aggiornaQtaRiordino(l_articolo.getQtaRiordino()));
				rp.setMsg(msg+ordine.getNumeroDocumentoCompleto());
			}
		}
		// The order is returned even when adding the row failed.
		rp.setReturnObj(ordine);
		return rp;
	}

	public double getPrice(long l_id_users) {
		// User id 0 gets the generic price. Otherwise the customer price is used whenever the
		// user's clifor id is 0 or more.
		if (l_id_users==0) {
			return getPrice();
		} else {
			Users user=new Users(getApFull());
			user.findByPrimaryKey(l_id_users);
			if (user.getId_clifor()>=0) {
				return getPrezzoPubblico(user.getClifor());
			} else {
				return getPrice();
			}
		}
	}

	public double getQtaRiordinoNuovo() {
		return qtaRiordinoNuovo;
	}

    public void setQtaRiordinoNuovo(double newQtaRiordinoNuovo) {
        qtaRiordinoNuovo = newQtaRiordinoNuovo;
    }

    /**
     * Sets and saves the reorder quantity only for an article that already has an id. Otherwise
     * nothing is changed and a successful ResParm is returned.
     */
    public ResParm aggiornaQtaRiordino(double l_qtaRiordino) {
        ResParm rp = new ResParm(true);
        if (getId_articolo() != 0) {
            this.setQtaRiordino(l_qtaRiordino);
            rp = super.save();
        }
        return rp;
    }

    /**
     * Reorder quantity minus effective quantity, never below zero. For example, 10 and 4 give 6,
     * while 10 and 12 give 0.
     */
    public double getQtaDaRiordinare() {
        DoubleOperator qrow = new DoubleOperator(this.getQtaRiordino());
        qrow.subtract(this.getQuantitaEffettiva());
        if (qrow.getResult() <= 0) {
            return 0;
        } else {
            return qrow.getResult();
        }
    }

    //----------------CARATTERISTICHE TABELLA----------------
    private Hashtable getCaratteristicheHT() {
        // Created on first use so callers never receive null.
        if (caratteristicheHT == null) {
            caratteristicheHT = new Hashtable();
        }
        return caratteristicheHT;
    }

    public void setCaratteristicheHT(Hashtable newCaratteristicaHT) {
        caratteristicheHT = newCaratteristicaHT;
    }

    /**
     * Rebuilds the comma-separated values and list ids from the article's caratteristiche and
     * saves the article. Ids are taken only from rows with id_lista > 0. For example, values A,B,C
     * with ids 5,0,7 give "A,B,C" and ",5,7,".
     */
    public ResParm aggiornaCaratteristiche() {
        Vectumerator<CaratteristicaArticolo> vec = getCaratteristicheArticolo();
        StringBuilder l_caratteristiche = new StringBuilder();
        StringBuilder l_caratteristicheID = new StringBuilder();
        while (vec.hasMoreElements()) {
            CaratteristicaArticolo row = vec.nextElement();
            l_caratteristiche.append(row.getVal());
            if (row.getId_lista() > 0) {
                l_caratteristicheID.append(row.getId_lista());
            }
            //se ho n elementi devo separarli
            if (vec.hasMoreElements()) {
                l_caratteristiche.append(",");
                if (row.getId_lista() > 0) {
                    l_caratteristicheID.append(",");
                }
            }
        }
        if (l_caratteristiche.length() == 0) {
            setCaratteristiche("");
        } else {
            setCaratteristiche(l_caratteristiche.toString());
        }

        if (l_caratteristicheID.length() == 0) {
            setCaratteristicheListeId("");
        } else {
            // The leading and trailing commas let every id, including the first and last, be
            // matched as ",id,".
            setCaratteristicheListeId(new StringBuilder(",").append(l_caratteristicheID.toString()).append(",").toString()); //lista con la virgola in testa e in coda
        }
        return super.save();
    }

    //COMPATIBILITA
    public String getCompatibilita() {
        // A null value reads as "", and any other value is returned trimmed.
        return compatibilita == null ? ("") : (compatibilita.trim());
    }

    public void setCompatibilita(String compatibilita) {
        this.compatibilita = compatibilita;
    }

    public long getId_caratteristica() {
        return id_caratteristica;
    }

    public void setId_caratteristica(long newId_caratteristica) {
        id_caratteristica = newId_caratteristica;
    }

    public double getPrezzoPubblicoIva() {
        return getPrezzoPubblicoIva(null);
    }

    /**
     * restituisce l'ultimo costo di acquisto del fornitore con iva, se questo manca
     * il costo netto con iva e se anche quest'ultimo manca l'ultimo costo di acquisto con iva
     */
    public double getCostoAcquistoConIva(Clifor l_clifor) {
        // The supplier's last purchase cost with VAT comes first. If it is 0, the net cost with
        // VAT is used, but only when the net cost is non-zero. Otherwise the last purchase cost
        // with VAT is used.
        double costoAcquistoCLifor = getCostoAcquistoUltimoConIva(l_clifor);
        if (costoAcquistoCLifor != 0) {
            return costoAcquistoCLifor;
        } else {
            if (getCostoNetto() != 0) {
                return getCostoNettoIva();
            } else {
                return getCostoAcquistoUltimoConIva();
            }
        }
    }

    protected void findByCRCreateStmtDate(ArticoloCR CR, PreparedStatement stmt) {
        try {
            // Parameters are bound in the order findByCRCreateWC writes its date placeholders,
            // starting at JDBC index 1. Any change to one method's conditions or order must be
            // mirrored in the other, or dates land on the wrong placeholder.
            int dataCount = 1;
            if (CR.getFlgStockOfferte() == 99) {
                stmt.setDate(dataCount++, DBAdapter.getToday());
            }
            // Any offer filter of 0 or more binds today once. Values 0 and 1 bind it again, and 3
            // binds it three more times. For example, flgOfferta 3 uses four parameters in a row,
            // all set to today.
            if (CR.getFlgOfferta() >= 0) {
                stmt.setDate(dataCount++, DBAdapter.getToday());
                if (CR.getFlgOfferta() == 1 || CR.getFlgOfferta() == 0) {
                    stmt.setDate(dataCount++, DBAdapter.getToday()); //SE é UN SOLO TIPO DI OFFERTA 1 SOLO ALLORA DEVO AGGIUNGERE LA STESSA DATA PER IL NOT NULL 
                }
                if (CR.getFlgOfferta() == 3) {
                    stmt.setDate(dataCount++, DBAdapter.getToday());
                    stmt.setDate(dataCount++, DBAdapter.getToday());
                    stmt.setDate(dataCount++, DBAdapter.getToday());
                }
            }
            // The upper bound for used-document dates fills two consecutive placeholders with the
            // same value.
            if (CR.getDataDocumentoUsatoA() != null) {
                stmt.setDate(dataCount++, CR.getDataDocumentoUsatoA());
                stmt.setDate(dataCount++, CR.getDataDocumentoUsatoA());
            }
            if (CR.getDataDocumentoDa() != null) {
                stmt.setDate(dataCount++, CR.getDataDocumentoDa());
            }
            if (CR.getDataDocumentoA() != null) {
                stmt.setDate(dataCount++, CR.getDataDocumentoA());
            }
            if (CR.getDataCreazioneDa() != null) {
                stmt.setDate(dataCount++, CR.getDataCreazioneDa());
            }
            if (CR.getDataCreazioneA() != null) {
                stmt.setDate(dataCount++, CR.getDataCreazioneA());
            }
            if (CR.getDataUpdateDa() != null) {
                stmt.setDate(dataCount++, CR.getDataUpdateDa());
            }
            // The movement date's placeholder is added by findByCRMovimento and findByCRMagazzino
            // after findByCRCreateWC has run, so it is the last one.
            if (CR.getDataMovimento() != null) {
                stmt.setDate(dataCount++, CR.getDataMovimento());
            }

        } catch (SQLException e) {
            handleDebug(e);
        }
    }

    protected int findByCRTotRecord(ArticoloCR CR) {
        // Counts each article once, however many rows the where clause yields for it.
        StringBuffer s_Sql_Find = new StringBuffer("select  count( distinct A.id_articolo) as tot from ARTICOLO AS A ");
        WcString wc = new WcString();
        this.findByCRCreateWC(CR, s_Sql_Find, wc);
        try {
            PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString());
            this.findByCRCreateStmtDate(CR, stmt);
            return (int) this.getTots(stmt);
        } catch (Exception e) {
            handleDebug(e);
            return 0;
        }
    }

    /**
     * Returning false makes deletes physical rather than a logical flag.
     */
    protected boolean isDeleteLogic() {
        return false; //------------->Cancellazione Fisica
    }

    public long getFlgRC() {
        return flgRC;
    }

    public void setFlgRC(long newFlgRC) {
        flgRC = newFlgRC;
    }

    public long getFlgNoListino() {
        return flgNoListino;
    }

    public void setFlgNoListino(long newFlgNoListino) {
        flgNoListino = newFlgNoListino;
    }

    /**
     * utilizzato per recupero prezzo con l'attributo clifor
     */
    public double getPrezzoPubblico(Clifor l_clifor) {
        return getPrezzoArticolo(l_clifor).getPrezzoFinale();
    }

    //Crea etichette PDF di un articolo con i suoi accessori
    public ByteArrayOutputStream creaLabelArticoloAccZebraPdf(ArticoloCR CR) {
        ByteArrayOutputStream ba = new ByteArrayOutputStream();
        try {
            // LABEL_ART_SIZE holds two numbers separated by a comma. If the comma is missing,
            // substring throws, the exception is caught, and an empty stream is returned.
            String dim = getParm("LABEL_ART_SIZE").getTesto();
            long xx = Long.parseLong(dim.substring(0, dim.indexOf(',')));
            long yy = Long.parseLong(dim.substring(dim.indexOf(',') + 1));
            // The rectangle is built with its sides swapped and then rotated for the document
            // page.
            Rectangle label = new Rectangle(getPdfPointSize(yy), getPdfPointSize(xx));
            document = new Document(label.rotate(), 2, 2, 2, 2);
            writer = PdfWriter.getInstance(document, ba);
            document.open();
            int labelNumber = 0;

            // An id_articolo of 0 prints every article matching the criteria. Otherwise this
            // instance is reloaded with that article and only it is printed.
            if (CR.getId_articolo() == 0) {
                Articolo rowBean;
                Vectumerator vec = this.findByCR(CR, 0, 0);
                while (vec.hasMoreElements()) {
                    rowBean = (Articolo) vec.nextElement();
                    rowBean.setDocument(document);
                    labelNumber += rowBean.addLabelUnArticoloAccZebraPdf(CR.getNumLabels(), labelNumber, null);
                }
            } else {
                this.findByPrimaryKey(CR.getId_articolo());
                labelNumber = this.addLabelUnArticoloAccZebraPdf(CR.getNumLabels(), labelNumber, null);
            }
            document.close();
            document = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ba;
    }

    /**
     * Prints accessory labels only when accessory printing is enabled, and only if the article has
     * accessories or other compatibilities. Each copy gets its own page. Returns the number of
     * copies added, or 0.
     */
    public int addLabelUnArticoloAccZebraPdf(long numberOflabel, long labelNumber, String l_descrizione) {
        //non creo niente se non ho attivato la stampa accessori articolo
        if (this.getFlgStampaAccessoriT() == 1) {
            int fontSize = getParm("LABEL_ART_ACC_FONT_SIZE").getNumeroInt();
            Font pdfTagliando = new Font(Font.TIMES_ROMAN, fontSize, Font.BOLD);
            int numbOflabelArt = 0;
            try {
                float[] widths = {(float) 1};
                pdfPcorpo = new PdfPTable(widths);
                pdfPcorpo.setWidthPercentage(100);

                //etichetta: descrizioneCompleta, poi altre compatibilita e accessori

                Vectumerator vec = getAccessori();
                //Lo faccio solo se ho accessori o altre compatibilita
                if (vec.hasMoreElements() || !(getAltreCompatibilita().isEmpty())) {
                    //1 riga
                    if (l_descrizione == null || l_descrizione.isEmpty()) {
                        l_descrizione = getDescrizioneCompleta();
                    }

                    PdfPCell cell = new PdfPCell();
                    cell.setBorder(Rectangle.NO_BORDER);
                    cell.setVerticalAlignment(PdfPCell.ALIGN_TOP);
                    cell.addElement(new Chunk(l_descrizione + ": ", pdfTagliando));

                    // Text is the other compatibilities, a space, then the accessory names joined
                    // by " - ". For example, "X" with accessories A and B gives "X A - B". The
                    // trim below drops the trailing space when there are no accessories.
                    String l_descrizioneAccessorio = new StringBuilder(getAltreCompatibilita()).append(" ").toString();

                    while (vec.hasMoreElements()) {
                        Accessorio row = (Accessorio) vec.nextElement();
                        l_descrizioneAccessorio = new StringBuilder(l_descrizioneAccessorio).append(row.getArticoloAssociato(getId_articolo()).getNome()).toString();
                        if (vec.hasMoreElements()) {
                            l_descrizioneAccessorio = new StringBuilder(l_descrizioneAccessorio).append(" - ").toString();
                        }
                    }

                    cell.addElement(new Chunk(l_descrizioneAccessorio.trim(), pdfTagliando));

                    pdfPcorpo.addCell(cell);
                    for (int i = 0; i < numberOflabel; i++) {
                        numbOflabelArt++;
                        labelNumber++;
                        document.add(pdfPcorpo);
                        if (i < numberOflabel) {
                            document.newPage();
                        }
                    }
                }
                return numbOflabelArt;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return numbOflabelArt;
        } else {
            return 0;
        }
    }

    //Crea etichette PDF a4 (per articoli)
    public int addLabelUnArticoloPackingListA4Pdf(String titolo, int nRow, long numberOflabel, String l_descrizione) {
        // A4 cells get a fixed height of (A4 height minus this margin) divided by nRow. For
        // example, with iText's 842-point A4 and nRow 10, each cell is (842 - 2) / 10 = 84 points
        // high.
        long pHMarg = 2;
        long l_indent = 4;
        if (getFlgStampaEtichetteT() == 1) {
            int totNumbOflabel = 0;
            try {
                int altezzaCod = 50;
                int larghezzaCod = 120;
                PdfContentByte cb = writer.getDirectContent();
                Barcode128 codeBar = new Barcode128();
                codeBar.setCodeType(Barcode128.CODE128);
                //se ho varianti
                if (getFlgUsaVarianti() != 0 && (!(getFlgUsaVarianti() == -1 && getTipo().getFlgUsaVarianti() == 0))) {
                    Vectumerator varianti = this.findArticoliVarianti(-1, -1);
                    while (varianti.hasMoreElements()) {
                        ArticoloVariante rowAv = (ArticoloVariante) varianti.nextElement();
                        l_descrizione = rowAv.getDescrizioneCompleta();
                        //una riga, n colonne
                        for (int i = 0; i < numberOflabel; i++) {
                            totNumbOflabel++;
                            //numb. della riga e colonna
                            PdfPCell cell = new PdfPCell();
                            cell.setBorder(Rectangle.NO_BORDER);
                            codeBar.setCode(rowAv.getCodiceVariante());
                            Image imgBarcode = codeBar.createImageWithBarcode(cb, null, null);
                            imgBarcode.scaleToFit(larghezzaCod, altezzaCod);
                            // The image is offset 20 points right and altezzaCod - 10 = 40 points
                            // down.
                            cell.addElement(new Chunk(imgBarcode, 20, -altezzaCod + 10)); //Chunk costruito con immagine ad off (diff tra x, off tra y)
                            //Descrizione
                            cell.addElement(new Chunk("\n\n\n\n         " + l_descrizione, PdfFontFactory.PDF_fPiccolissimo));
                            cell.setVerticalAlignment(PdfPCell.ALIGN_TOP);
                            cell.setIndent(l_indent);
                            pdfPcorpo.addCell(cell);
                        }
                    }
                } else { //Articolo senza varianti
                    if (l_descrizione == null || l_descrizione.isEmpty()) {
                        // The HTML euro entity is turned into the real character so the label text
                        // shows the symbol.
                        l_descrizione = getDescrizioneCompleta().replace("&euro;", "€");
                    }
                    //una riga, n colonne
                    for (int i = 0; i < numberOflabel; i++) {
                        totNumbOflabel++;
                        //numb. della riga e colonna
                        PdfPCell cell = new PdfPCell();
                        cell.setBorder(Rectangle.NO_BORDER);
                        codeBar.setCode(getCodice());
                        Image imgBarcode = codeBar.createImageWithBarcode(cb, null, null);
                        imgBarcode.scaleToFit(larghezzaCod, altezzaCod);
                        cell.addElement(new Chunk(imgBarcode, 20, -altezzaCod + 10)); //Chunk costruito con immagine ad off (diff tra x, off tra y)
                        //Descrizione
                        cell.addElement(new Chunk("\n\n\n\n      " + l_descrizione, PdfFontFactory.PDF_fPiccolissimo6));
                        cell.setVerticalAlignment(PdfPCell.ALIGN_TOP);
                        cell.setFixedHeight((PageSize.A4.getHeight() - pHMarg) / nRow);
                        cell.setIndent(l_indent);
                        pdfPcorpo.addCell(cell);
                    }
                }
                return totNumbOflabel;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return totNumbOflabel;
        } else {
            return 0;
        }
    }

    //Crea etichette PDF
    public ByteArrayOutputStream creaLabelArticoloZebraPdf(ArticoloCR CR) {
        ByteArrayOutputStream ba = new ByteArrayOutputStream();
        try {
            String dim = getParm("LABEL_ART_SIZE").getTesto();
            long xx = Long.parseLong(dim.substring(0, dim.indexOf(',')));
            long yy = Long.parseLong(dim.substring(dim.indexOf(',') + 1));
            Rectangle label = new Rectangle(getPdfPointSize(yy), getPdfPointSize(xx));
            document = new Document(label.rotate(), 2, 2, 2, 2);
            writer = PdfWriter.getInstance(document, ba);
            document.open();
            int labelNumber = 0;

            if (CR.getId_articolo() == 0) {
                Articolo rowBean;
                Vectumerator vec = this.findByCR(CR, 0, 0);
                while (vec.hasMoreElements()) {
                    rowBean = (Articolo) vec.nextElement();
                    rowBean.setWriter(writer);
                    rowBean.setDocument(document);
                    labelNumber += rowBean.addLabelUnArticoloZebraPdf(CR.getNumLabels(), null);
                }
            } else {
                this.findByPrimaryKey(CR.getId_articolo());
                labelNumber = this.addLabelUnArticoloZebraPdf(CR.getNumLabels(), null);
            }
            document.close();
            document = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ba;
    }

    /**
     * Prints labels only when label printing is enabled for the article. Each copy is the one-cell
     * table on its own page, and the count of pages added is returned.
     */
    public int addLabelUnArticoloZebraPdf(long numberOflabel, String l_descrizione) {
        if (this.getFlgStampaEtichetteT() == 1) {
            int totNumbOflabel = 0;
            int fontSize = getParm("LABEL_ART_FONT_SIZE").getNumeroInt();
            Font pdfTagliando = new Font(Font.TIMES_ROMAN, fontSize, Font.BOLD);
            try {
                float[] widths = {(float) 1};
                int altezzaCod = 50;
                int larghezzaCod = 120;
                PdfContentByte cb = writer.getDirectContent();
                Barcode128 codeBar = new Barcode128();
                codeBar.setCodeType(Barcode128.CODE128);
                //se ho varianti
                if (getFlgUsaVarianti() != 0 && (!(getFlgUsaVarianti() == -1 && getTipo().getFlgUsaVarianti() == 0))) {
                    Vectumerator varianti = this.findArticoliVarianti(-1, -1);
                    while (varianti.hasMoreElements()) {
                        ArticoloVariante rowAv = (ArticoloVariante) varianti.nextElement();
                        l_descrizione = rowAv.getDescrizioneCompleta();
                        //una riga, n colonne
                        PdfPCell cell = new PdfPCell();
                        cell.setBorder(Rectangle.NO_BORDER);
                        codeBar.setCode(rowAv.getCodiceVariante());
                        Image imgBarcode = codeBar.createImageWithBarcode(cb, null, null);
                        imgBarcode.scaleToFit(larghezzaCod, altezzaCod);
                        cell.addElement(new Chunk(imgBarcode, 20, -altezzaCod + 10)); //Chunk costruito con immagine ad off (diff tra x, off tra y)
                        //Descrizione
                        cell.addElement(new Chunk("\n\n\n\n         " + l_descrizione, pdfTagliando));
                        cell.setVerticalAlignment(PdfPCell.ALIGN_TOP);

                        // A fresh table per variant, so one variant's cell never repeats on the
                        // next variant's labels.
                        pdfPcorpo = new PdfPTable(widths);
                        pdfPcorpo.setWidthPercentage(100);
                        pdfPcorpo.addCell(cell);
                        //numb. della riga e colonna
                        for (int i = 0; i < numberOflabel; i++) {
                            totNumbOflabel++;
                            document.add(pdfPcorpo);
                            document.newPage();
                        }
                    }
                } else { //Articolo senza varianti
                    if (l_descrizione == null || l_descrizione.isEmpty()) {
                        l_descrizione = getDescrizioneCompleta().replace("&euro;", "€");
                    }
                    //una riga, n colonne
                    PdfPCell cell = new PdfPCell();
                    cell.setBorder(Rectangle.NO_BORDER);
                    codeBar.setCode(getCodice());
                    Image imgBarcode = codeBar.createImageWithBarcode(cb, null, null);
                    imgBarcode.scaleToFit(larghezzaCod, altezzaCod);
                    cell.addElement(new Chunk(imgBarcode, 10, -altezzaCod + 10)); //Chunk costruito con immagine ad off (diff tra x, off tra y)
                    //Descrizione
                    cell.addElement(new Chunk("\n\n\n\n\n\n      " + l_descrizione, pdfTagliando));
                    cell.setVerticalAlignment(PdfPCell.ALIGN_TOP);
                    pdfPcorpo = new PdfPTable(widths);
                    pdfPcorpo.setWidthPercentage(100);
                    pdfPcorpo.addCell(cell);
                    //numb. della riga e colonna
                    for (int i = 0; i < numberOflabel; i++) {
                        totNumbOflabel++;
                        document.add(pdfPcorpo);
                        document.newPage();
                    }
                }
                return totNumbOflabel;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return totNumbOflabel;
        } else {
            return 0;
        }
    }

    public long getFlgEscludiWeb() {
        return flgEscludiWeb;
    }

    public void setFlgEscludiWeb(long newFlgEscludiWeb) {
        flgEscludiWeb = newFlgEscludiWeb;
    }

    /**
     * An article is web only when its tipo is web and flgEscludiWeb is 0.
     */
    public boolean isWeb() {
        if (this.getTipo().isWeb()) { //se questo tipo è stato settato per web
            if (this.getFlgEscludiWeb() == 0) { //verifico che non sia settato questo flag
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public String getDescrizioneUrl() {
        String temp;
        temp = convertStringToLink(getDescrizione());
        return (temp);
    }

    /**
     * An empty nation id defaults to "I"; a null one is not handled. Cost comes from the
     * article-nation record if one exists, then from the article's quote flag, then from the
     * nation itself. A nation that is not found is treated as quote-only.
     */
    public String getDeliveryCostArticoloNazioneDesc(String l_id_nazione, String lang) {
        if (l_id_nazione.isEmpty()) {
            l_id_nazione = "I";
        }
        ArticoloNazione an = new ArticoloNazione(getApFull());
        an.findByArticoloNazione(getId_articolo(), l_id_nazione);
        if (an.getId_articoloNazione() > 0) {
            if (an.getFlgPreventivoWwwAN() == 1) {
                return translate("Su preventivo", lang);
            } else {
                // Format is gross cost, then net cost followed by the translated "+ iva", for
                // example "&euro; 12,20 (10,00 + iva)" depending on getNf.
                return "&euro; " //Sull' Articolo la nazione
                        + getNf().format(an.getCostoSpedizioneANConIva())
                        + " (" + getNf().format(an.getCostoSpedizioneAN()) + " "
                        + translate("+ iva", lang) + ")";
            }
        } else {
            if (getFlgPreventivoWwwArt() == 1) {
                return translate("Su preventivo", lang);
            } else {
                Nazione nazione = new Nazione(getApFull());
                nazione.findByPrimaryKey(l_id_nazione);
                if (nazione.getId_nazione().isEmpty()) {
                    return translate("Su preventivo", lang); //la ricerca del paese non ha prodotto risultati
                } else if (nazione.getFlgPreventivoWww() == 1) {
                    return translate("Su preventivo", lang); //La nazione a preventivo
                } else {// /sulla nazione
                    return new StringBuilder("&euro; ").append(getNf().format(nazione.getCostoSpedizioneConIva())).append(" ").append("(").append(getNf().format(nazione.getCostoSpedizione())).append(" ").append(translate("+ iva", lang)).append(")").toString();
                }
            }
        }
    }

    protected int getStringValueCase(String l_colomnName) {
        return super.getStringValueCase(l_colomnName);
    }

    public String getCartItemDescriptionUrl() {
        return this.getDescrizioneUrl();
    }

    public Vectumerator getAccessori(long l_id_tipoAccessorio, long l_id_tipoAcc, long l_flgEscludiWeb) {
        Accessorio acc = new Accessorio(getApFull());
        return acc.findById_articolo(this.getId_articolo(), l_id_tipoAccessorio, l_id_tipoAcc, l_flgEscludiWeb, 0, 0);
    }

    public Vectumerator<Kit> getKitAssociati() {
        Kit ass = new Kit(getApFull());
        return ass.findByArticoloPrimario(this.getId_articolo(), 0, 0);
    }

    public Vectumerator<ArticoloVariante> getKitVariantiAssociati() {
        ArticoloVariante ass = new ArticoloVariante(getApFull());
        return ass.findByArticoloKit(this.getId_articolo());
    }

    public Vectumerator getArticoliComponenti() {
        ArticoloArticoloComponente sac = new ArticoloArticoloComponente(getApFull());
        return sac.findByArticolo(this.getId_articolo());
    }

    public long getId_tipoAccessorio() {
        return id_tipoAccessorio;
    }

    public TipoAccessorio getTipoAccessorio() {
        tipoAccessorio = this.getSecondaryObject(tipoAccessorio, TipoAccessorio.class, this.getId_tipoAccessorio());
        return tipoAccessorio;
    }

    public void setId_tipoAccessorio(long newId_tipoAccessorio) {
        id_tipoAccessorio = newId_tipoAccessorio;
        // Drops the held object so it does not stay paired with the previous id.
        setTipoAccessorio(null);
    }

    public void setTipoAccessorio(TipoAccessorio newTipoAccessorio) {
        tipoAccessorio = newTipoAccessorio;
    }

    /**
     * Always 0 for articles.
     */
    public long getId_tipoPadre() {
        return 0;
    }

    public String getDescrizioneVetrina() {
        return getDescrizioneVetrina("it");
    }

    @Override
    public String getDescrizioneVetrina(String lang) {
        if (lang.isEmpty()) {
            lang = "it";
        }
        return getDescTxtLang("descrizioneVetrina", lang);
    }

    @Override
    public long getId() {
        return getId_articolo();
    }

    @Override
    public int getDispoLevel() {
        double qt = getAvail(), dispoLevelScarsa;
        dispoLevelScarsa = getParm("CC_QTA_LOW").getNumero();
        if (qt <= 0.0) {
            return 0;
        } else if (qt > 0.0 && qt < dispoLevelScarsa) {
            return 1;
        } else if (qt >= dispoLevelScarsa) {
            return 2;
        } else {
            return 0;
        }
    }

    final public static String getDispoLevelDesc(int l_dispoLevel) {
        switch (l_dispoLevel) {
            case 0:
                return "NON DISPONIBILE";
            case 1:
                return "Disponibilità Bassa ";
            case 2:
                return "Disponibile";
            default:
                return "";
        }
    }

    @Override
    public String getDispoLevelDesc() {
        return getDispoLevelDesc(getDispoLevel());
    }

    public boolean isFlgVetrina() {
        if (getId_articolo() > 0) {
            if (getTipo().getFlgUsaVarianti() == 0) {
                return getId_vetrina() > 0;
            } else {
                return new ArticoloVariante(getApFull()).isFlgVetrinaByArticolo(getId_articolo());
            }
        } else {
            return false;
        }
    }

    public ResParm impostaFlgEscludiWebByggTipo() {
        ResParm rp = new ResParm(true);

        return rp;
    }

    public boolean useDescLangTables() {
        return true;
    }

    public boolean usaMagazzino() {
        if (getTipo().getFlgTipoMagazzino() != 9L && getTipo().getFlgTipoMagazzino() != 0L) {
            return true;
        } else {
            return false;
        }
    }

    public ResParm updateModimportazione(long l_flgModImportazione, String l_codiceSerie) {
        // escape backslashes and quotes so the series code stays inside the string literal
        String codiceSerie = l_codiceSerie == null ? null : l_codiceSerie.replace("\\", "\\\\").replace("'", "''");
        return update("UPDATE ARTICOLO SET flgModImportazione = " + l_flgModImportazione + " WHERE codice LIKE '" + codiceSerie + "%'");
    }

    public ResParm updateModimportazioneByFornitore(long l_flgModImportazione, long l_id_fornitore) {
        if (l_flgModImportazione == 0) {
            return update("UPDATE ARTICOLO AS A inner join ARTICOLO_FORNITORE as B on A.id_articolo=B.id_articolo  SET A.flgModImportazione =" + l_flgModImportazione + ", countImportNonTrovato=countImportNonTrovato+1 WHERE B.id_clifor =" + l_id_fornitore);
        } else {
            return update("UPDATE ARTICOLO AS A inner join ARTICOLO_FORNITORE as B on A.id_articolo=B.id_articolo  SET A.flgModImportazione =" + l_flgModImportazione + " WHERE B.id_clifor =" + l_id_fornitore);

        }
    }

    public String getDescrizioneCommercialeScript(String lang) {
        return DBAdapter.prepareScriptString(getDescrizioneCommerciale(lang), true, false);
    }

    public String getDescrizioneTecnicaScript(String lang) {
        return DBAdapter.prepareScriptString(getDescrizioneTecnica(lang), true, false);
    }

    public String getDescrizioneVetrinaScript(String lang) {
        return DBAdapter.prepareScriptString(getDescrizioneVetrina(lang), true, false);
    }

    public long getFlgEscludiWebArt() {
        return flgEscludiWebArt;
    }

    public void setFlgEscludiWebArt(long flgEscludiWebArt) {
        this.flgEscludiWebArt = flgEscludiWebArt;
    }

    public String getCartItemTag() {
        return "";
    }

    protected void findByCRCreateWC(ArticoloCR CR, StringBuffer s_Sql_Find,WcString wc)
    {

        //*************************************************************************************
        // WHERE
        //*************************************************************************************
        if (CR.getFlgShowDeleteLogic() == 0)
        {
            wc.addWc("A.dataFineVld is null");
        }
        else
        {
            wc.addWc("A.dataFineVld is not null");
        }

        //*************************************************************************************
        // JOIN
        //su articoli varianti
        if ((!CR.getSearchTxt().isEmpty()&& !CR.getSearchTxt().equals("*"))
                || !CR.getCodice().isEmpty()
                || CR.getId_vetrina() > 0
                || CR.getFlgNascondi() == 0
                || !CR.getNomeV().isEmpty()
                || !CR.getCodiceSerieV().isEmpty()
                || CR.getFlgQta() == 1
                ||(!CR.getSearchTxtWeb().isEmpty()&& !CR.getSearchTxtWeb().equals("*"))|| ( CR.getFlgNascondi()>=0 && CR.getFlgUsaDisponibilita() == 1)
                
        )
        {
            s_Sql_Find.append("LEFT JOIN ARTICOLO_VARIANTE AS B ON A.id_articolo=B.id_articolo");
        }

        //select su documento
        if (CR.getDataDocumentoDa() != null
                || CR.getDataDocumentoA() != null
                || CR.getId_clifor() > 0)
        {
            s_Sql_Find.append(" inner join RIGA_DOCUMENTO AS RDOC ON RDOC.id_articolo=A.id_articolo");
            s_Sql_Find.append(" inner join DOCUMENTO AS DOC ON DOC.id_documento=RDOC.id_documento");
        }
        if (CR.getId_fornitore() > 0)
        {
            s_Sql_Find.append(" inner join ARTICOLO_FORNITORE AS AF ON AF.id_articolo=A.id_articolo");
        }
        if (CR.getId_fornitoreUsato() > 0)
        {
            s_Sql_Find.append(" inner join ARTICOLO_USATO AS AU ON AU.id_articolo=A.id_articolo");
        }
        if (!CR.getSearchTxtWeb().isEmpty() || CR.getFlgOrderBy() == 1  ||(!CR.getSearchTxt().isEmpty()&& !CR.getSearchTxt().equals("*")))
        {
            s_Sql_Find.append(" left join MARCA AS M on A.id_marca=M.id_marca");
        }
        
         if (CR.getFlgOrderBy() >= 2 || CR.getFlgEscludiWeb() >= 0 || CR.getId_tipo() != 0 || CR.getFlgNascondi() >= 0 || (CR.getId_tipoSel() != 0) ||  (!CR.getFlgReport().isEmpty()) )
        {
            s_Sql_Find.append(" inner join TIPO AS C ON C.id_tipo=A.id_tipo");
        }
        //ultimo carico articoli usati fino alla data
        if (CR.getDataDocumentoUsatoA() != null )
        {
           s_Sql_Find.append(" inner join ( select X.* from ARTICOLO_USATO AS X where  X.id_articoloUsato = (SELECT MAX(X2.id_articoloUsato ) FROM ARTICOLO_USATO AS X2  WHERE X2.`id_articolo` = X.id_articolo and X2.dataDocumento <=? ))  as CX  on A.id_articolo=CX.id_articolo");
        }

        //DAL WEB - WC
        if (!CR.getSearchTxtWeb().isEmpty() && !CR.getSearchTxtWeb().equals("*"))
        {
            // con wc
            String star = "";
            String temp = CR.getSearchTxtWeb().toLowerCase();
            temp = prepareMySqlString(temp, true);
            temp = temp.replace("*", "%");
            StringTokenizer st = new StringTokenizer(temp.trim(), " ");
            StringBuffer txt = new StringBuffer("(");
            while (st.hasMoreTokens())
            {
                String token = star + st.nextToken();
                txt.append("(A.descrizioneSearch like '%" + token + "%' or B.descrizioneSearchAv like '%" + token + "%' or A.codicePromozioneA like '%" + token + "%' or B.codicePromozioneAV like '%" + token + "%' or A.ebayItemId like '%," + token + "%' or A.codiciAlternativi like '%," + token + ",%'  or A.tagArticolo like '%," + token + ",%' or B.ebayItemIdAv like '%," + token + "%'  or M.descrizione like '%" + token + "%')");

                if (st.hasMoreTokens())
                {
                    txt.append(" and ");
                    star = "%";
                }
            }
            txt.append(")");
            wc.addWc(txt.toString());
        }

        // DAL BACK
        if (!CR.getSearchTxt().isEmpty() && !CR.getSearchTxt().equals("*"))
        {
            String star = "";
            String temp = CR.getSearchTxt();
            temp = prepareMySqlString(temp, true);
            temp = temp.replace("*", "%");

            StringTokenizer st = new StringTokenizer(temp.trim(), " ");
            StringBuffer txt = new StringBuffer("(");
            while (st.hasMoreTokens())
            {
                String token = star + st.nextToken();
                txt.append("(A.descrizioneSearch like '%" + token + "%' or B.descrizioneSearchAv like '%" + token + "%' or A.codiceEan like '%" + token + "%' or A.codicePromozioneA like '%" + token + "%' or B.codicePromozioneAV like '%" + token + "%' or A.ebayItemId like '%," + token + "%' or A.codiciAlternativi like '%," + token + ",%'  or A.tagArticolo like '%," + token + ",%' or B.ebayItemIdAv like '%," + token + "%'  or M.descrizione like '%" + token + "%')");

                if (st.hasMoreTokens())
                {
                    txt.append(" and ");
                    star = "%";
                }
            }
            txt.append(")");
            wc.addWc(txt.toString());
        }

        if (!CR.getCategoriaImport().isEmpty())
        {
            String star = "";
            String temp = CR.getCategoriaImport().toLowerCase();
            temp = prepareMySqlString(temp, true);
            StringTokenizer st = new StringTokenizer(temp.trim(), " ");
            StringBuffer txt = new StringBuffer();
            while (st.hasMoreTokens())
            {
                String token = star + st.nextToken();
                txt.append("A.categoriaImport like '%" + token + "%'");

                if (st.hasMoreTokens())
                {
                    txt.append(" and ");
                }
            }
            wc.addWc(txt.toString());
        }

        if (!CR.getCompatibilita().trim().isEmpty())
        {
            String star = "%";
            String temp = CR.getCompatibilita().trim();
            temp = prepareMySqlString(temp, true);
            temp = temp.replace("*", "%");
            StringTokenizer st = new StringTokenizer(temp.trim(), " ");
            StringBuffer txt = new StringBuffer("(");
            while (st.hasMoreTokens())
            {
                String token = star + st.nextToken();
                txt.append("(A.altreCompatibilita like '" + token + "%' or A.compatibilita like '" + token + "%' )");
                if (st.hasMoreTokens())
                {
                    txt.append(" and ");
                    star = "%";
                }
            }
            txt.append(")");
            wc.addWc(txt.toString());
        }

        if (CR.getFlgControlloCostoAggArt() == 0)
        {
            wc.addWc("(A.flgControlloCostoAggArt = 0 OR A.flgControlloCostoAggArt IS NULL)");
        }
        else if (CR.getFlgControlloCostoAggArt() > 0)
        {
            wc.addWc("A.flgControlloCostoAggArt = " + CR.getFlgControlloCostoAggArt());
        }

        if (CR.getFlgModImportazione() == 0)
        {
            wc.addWc("(A.flgModImportazione = 0 OR A.flgModImportazione IS NULL)");
        }
        else if (CR.getFlgModImportazione() > 0)
        {
            wc.addWc("A.flgModImportazione = " + CR.getFlgModImportazione());
        }

        if (!CR.getNMatricola().isEmpty())
        {
            wc.addWc("A.nMatricola like '%" + prepareMySqlString(CR.getNMatricola(), true) + "%'");
        }

        if (CR.getCountImportNonTrovatoDa() > 0)
        {
            wc.addWc("A.countImportNonTrovato>=" + CR.getCountImportNonTrovatoDa());
        }
        if (CR.getCountImportNonTrovatoA() > 0)
        {
            wc.addWc("A.countImportNonTrovato<=" + CR.getCountImportNonTrovatoA());
        }
        
        if (!CR.getGoogleFeedFileName().isEmpty())
        {
            wc.addWc("(A.googleFeedFileName is null or A.googleFeedFileName='' or A.googleFeedFileName like '%" + prepareMySqlString(CR.getGoogleFeedFileName(), true) + "%')");
        }

        if (CR.getFlgOrderBy() == 8)
        {
            wc.addWc("A.tmstLastImpression is not null");
        }

        if (!CR.getCodiceEan().isEmpty())
        {
            wc.addWc("A.codiceEan like '%" + prepareMySqlString(CR.getCodiceEan(), true) + "%'");
        }

        if (!CR.getScaffale().isEmpty())
        {
            if (CR.getScaffale().indexOf("*") >= 0)
            {
                String temp = prepareMySqlString(CR.getScaffale(), true).replace("*", "%");
                wc.addWc("A.scaffale like'" + temp + "'");
            }
            else
            {
                wc.addWc("A.scaffale ='" + prepareMySqlString(CR.getScaffale(), true) + "'");
            }
        }

        if (CR.getId_clifor() > 0)
        {
            wc.addWc("DOC.id_clifor=" + CR.getId_clifor());
        }

        if (CR.getId_fornitore() > 0)
        {
            wc.addWc("AF.id_clifor=" + CR.getId_fornitore());
        }
        if (CR.getId_fornitoreCostoNuovo() > 0)
        {
            wc.addWc("A.id_fornitoreCostoNuovo=" + CR.getId_fornitoreCostoNuovo());
        }
        if (CR.getId_fornitoreUsato() > 0)
        {
            wc.addWc("AU.id_fornitore=" + CR.getId_fornitoreUsato());
        }

        if (CR.getPrezzoDa() > 0)
        {
            wc.addWc("A.prezzoPubblicoIvaOrd>=" + CR.getPrezzoDa());
        }

        if (CR.getPrezzoA() > 0)
        {
            wc.addWc("A.prezzoPubblicoIvaOrd<=" + CR.getPrezzoA());
        }

        if (CR.getFlgPercRicaricoEffettivoLike() == 1)
        {
            wc.addWc("A.percRicaricoEffettivo >=" + CR.getPercRicaricoEffettivo());
        }
        else if (CR.getFlgPercRicaricoEffettivoLike() == 2)
        {
            wc.addWc("A.percRicaricoEffettivo <=" + CR.getPercRicaricoEffettivo());
        }
        else if (CR.getFlgPercRicaricoEffettivoLike() == 3)
        {
            wc.addWc("A.percRicaricoEffettivo =" + CR.getPercRicaricoEffettivo());
        }

        if (!CR.getLangReadyForWeb().isEmpty())
        {
            if (CR.getFlgReadyForWeb() == 1)
            {
                wc.addWc("A.readyForWeb like '%," + prepareMySqlString(CR.getLangReadyForWeb(), true) + ",%'");
            }
            else if (CR.getFlgReadyForWeb() == 0)
            {
                wc.addWc("(A.readyForWeb  is null or A.readyForWeb not like '%," + prepareMySqlString(CR.getLangReadyForWeb(), true) + ",%')");
            }
        }
        if (CR.getDataMovimento() == null && CR.getDataDocumentoUsatoA() == null &&  CR.getFlgQta() == 1)
        {
            if (CR.getQtaDa() == 0)
            {
                wc.addWc("(A.quantita<=" + CR.getQtaA() + " or B.quantitaAv<=" + CR.getQtaA() + ")");
            }
            else
            {
                wc.addWc("(A.quantita>=" + CR.getQtaDa() + " or B.quantitaAv>=" + CR.getQtaDa() + ")");
                wc.addWc("(A.quantita<=" + CR.getQtaA() + " or B.quantitaAv<=" + CR.getQtaA() + ")");
            }
        }

        if (!CR.getCurrentCodice().isEmpty())
        {
            if (CR.getFlgOrderType().toLowerCase().equals("desc"))
            {
                wc.addWc("A.codice <'" + prepareMySqlString(CR.getCurrentCodice(), true) + "'");

            }
            else
            {
                wc.addWc("A.codice >'" + prepareMySqlString(CR.getCurrentCodice(), true) + "'");
            }
        }

        if (CR.getFlgDisponibile() == 1)
        {
            wc.addWc("A.quantita>=1");
        }
        if (!CR.getCodice().isEmpty())
        {
            String temp = prepareMySqlString(CR.getCodice(), true);
            if (temp.length() < 10)
            {
                String temp10 = zeroLeft(temp, 10);
                wc.addWc("(A.codice like'" + temp + "%'or A.codice ='" + temp10 + "' or B.codiceVariante like '" + temp + "%' or B.codiceVariante='" + temp10 + "')");
            }
            else
            {
                wc.addWc("(A.codice like'" + temp + "%' or B.codiceVariante like '" + temp + "%')");
            }
        }

        if (CR.getId_statoUsato() != 0)
        {
            wc.addWc("A.id_statoUsato=" + CR.getId_statoUsato());
        }

        if (CR.getId_marca() != 0)
        {
            wc.addWc("A.id_marca=" + CR.getId_marca());
        }

        if (!CR.getId_marche().isEmpty())
        {
            StringTokenizer st = new StringTokenizer(CR.getId_marche(), ",");
            StringBuilder wcmarche = new StringBuilder("(");
            while (st.hasMoreTokens())
            {
                long token = Long.parseLong(st.nextToken());
                wcmarche.append("A.id_marca= " + token);
                if (st.hasMoreTokens())
                {
                    wcmarche.append(" or ");
                }
            }
            wcmarche.append(")");
            wc.addWc(wcmarche.toString());
        }

        if (CR.getId_tipoAccessorio() > 0)
        {
            wc.addWc("A.id_tipoAccessorio=" + CR.getId_tipoAccessorio());
        }

        if (CR.getId_magFisico() > 0)
        {
            wc.addWc("A.codiciMagazzino like'%," + (CR.getId_magFisico()) + ",%'");//è un numero e si considera solo se diverso da 0
        }

        if (CR.getId_vetrina() > 0)
        {
            wc.addWc("(A.id_vetrina=" + CR.getId_vetrina() + " or B.id_vetrina=" + CR.getId_vetrina() + ")");
        }

        if (CR.getFlgNoleggio() == 20)
        {
            wc.addWc("A.flgNoleggio>=1");
        }
        else if (CR.getFlgNoleggio() > 0)
        {
            wc.addWc("A.flgNoleggio=" + CR.getFlgNoleggio());
        }

        if (CR.getFlgRiordino() == 1)
        {
            wc.addWc("((A.quantitaEffettiva is null and A.qtaRiordino>0)or A.quantitaEffettiva<A.qtaRiordino)");
        }
        if (CR.getFlgRiordino() == 2)
        {
            wc.addWc("A.quantitaEffettiva<0");
        }

        if (CR.getId_tipo() != 0)
        {
            wc.addWc("(A.id_tipo=" + (CR.getId_tipo()) + " or C.indici like'%:" + (CR.getId_tipo()) + ":%')");//è un numero e si considera solo se diverso da 0
        }

        if (CR.getFlgKit() == 0)
        {
            wc.addWc("(A.flgKit=0 or A.flgKit is null)");
        }
        else if (CR.getFlgKit() > 0)
        {
            wc.addWc("A.flgKit=" + CR.getFlgKit());
        }
        if (CR.getFlgEscludiWeb() == 0)
        {
            wc.addWc("(A.flgEscludiWeb=0 or A.flgEscludiWeb is null)");
        }
        else if (CR.getFlgEscludiWeb() > 0)
        {
            wc.addWc("A.flgEscludiWeb=" + CR.getFlgEscludiWeb());
        }

        if (CR.getFlgWebNoVendita() == 0)
        {
            wc.addWc("(A.flgWebNoVendita=0 or A.flgWebNoVendita is null)");
        }
        else if (CR.getFlgWebNoVendita() > 0)
        {
            wc.addWc("A.flgWebNoVendita=" + CR.getFlgWebNoVendita());
        }

        if (CR.getFlgArticoloComponente() == 0)
        {
            wc.addWc("(A.flgArticoloComponente=0 or A.flgArticoloComponente is null)");
        }
        else if (CR.getFlgArticoloComponente() > 0)
        {
            wc.addWc("A.flgArticoloComponente=" + CR.getFlgArticoloComponente());
        }

        if (CR.getFlgNascondi() == 0)
        {
            wc.addWc("(A.flgNascondi=0 or A.flgNascondi is null)");
            wc.addWc("(B.flgNascondi=0 or B.flgNascondi is null)");
            wc.addWc("(C.flgNascondi=0 or C.flgNascondi is null)");
            if(CR.getFlgUsaDisponibilita() == 1){
                  wc.addWc("(B.flgNascondi=0 or B.flgNascondi is null)");
            }

        }
        else if (CR.getFlgNascondi() > 0)
        {
            wc.addWc("A.flgNascondi=" + CR.getFlgNascondi());
            wc.addWc("C.flgNascondi=" + CR.getFlgNascondi());
             if(CR.getFlgUsaDisponibilita() == 1){
                  wc.addWc("B.flgNascondi=" + CR.getFlgNascondi());
            }
        }

        if (CR.getId_tipoSel() != 0)
        {
            wc.addWc("(A.id_tipo=" + (CR.getId_tipoSel()) + " or C.indici like'%:" + (CR.getId_tipoSel()) + ":%')");//è un numero e si considera solo se diverso da 0
        }

        if (CR.getFlgStockOfferte() > 0)
        {
            if (CR.getFlgStockOfferte() == 99)
            {
                wc.addWc("(A.flgStockOfferte=1 and (A.dataScadenzaOfferta is null or A.dataScadenzaOfferta>=?))");
            }
            else
            {
                wc.addWc("A.flgStockOfferte=" + CR.getFlgStockOfferte());
            }
        }

        if (CR.getFlgRateale0() == 0)
        {
            wc.addWc("(A.flgRateale0 is null or A.flgRateale0=0)");
        }
        else if (CR.getFlgRateale0() > 0)
        {
            wc.addWc("A.flgRateale0= " + CR.getFlgRateale0());
        }
        if (CR.getFlgGoogle() == 0)
        {
            wc.addWc("(A.flgGoogle is null or A.flgGoogle=0)");
        }
        else if (CR.getFlgGoogle() > 0)
        {
            wc.addWc("A.flgGoogle= " + CR.getFlgGoogle());
        }

        if (CR.getFlgTrovaprezzi() == 0)
        {
            wc.addWc("(A.flgTrovaprezzi is null or A.flgTrovaprezzi=0)");
        }
        else if (CR.getFlgTrovaprezzi() > 0)
        {
            wc.addWc("A.flgTrovaprezzi= " + CR.getFlgTrovaprezzi());
        }

        if (CR.getFlgSubito() == 0)
        {
            wc.addWc("(A.flgSubito is null or A.flgSubito=0)");
        }
        else if (CR.getFlgSubito() > 0)
        {
            wc.addWc("A.flgSubito= " + CR.getFlgSubito());
        }

        if (CR.getFlgEbay() == 0)
        {
            wc.addWc("(A.flgEbay is null or A.flgEbay=0)");
        }
        else if (CR.getFlgEbay() > 0)
        {
            wc.addWc("A.flgEbay= " + CR.getFlgEbay());
        }

        if (CR.getFlgAmazon() == 0)
        {
            wc.addWc("(A.flgAmazon is null or A.flgAmazon=0)");
        }
        else if (CR.getFlgAmazon() > 0)
        {
            wc.addWc("A.flgAmazon= " + CR.getFlgAmazon());
        }

        if (CR.getFlgEbayPubblicato() == 0)
        {
            wc.addWc("(A.ebayOfferId is null or A.ebayOfferId='')");
        }
        else if (CR.getFlgEbayPubblicato() > 0)
        {
            wc.addWc("LENGTH(A.ebayOfferId)>0");
            if (CR.getFlgEbayPubblicato() == 9)
            {
                wc.addWc("((qtaEbay=0 && qtaSuEbay!=quantita) or (qtaEbay>0 && qtaSuEbay!=LEAST(quantita,qtaEbay)))");
            }
        }

        if (CR.getFlgInEsaurimento() == 0)
        {
            wc.addWc("(A.flgInEsaurimento is null or A.flgInEsaurimento=0)");
        }
        else if (CR.getFlgInEsaurimento() > 0)
        {
            wc.addWc("A.flgInEsaurimento= " + CR.getFlgInEsaurimento());
        }
        if (CR.getFlgContoVendita() == 0)
        {
            wc.addWc("(A.flgContoVendita is null or A.flgContoVendita=0)");
        }
        else if (CR.getFlgContoVendita() > 0)
        {
            wc.addWc("A.flgContoVendita= " + CR.getFlgContoVendita());
        }
        if (CR.getFlgUsato() >= 0)
        {
            if (CR.getFlgUsato() == 0)
            {
                wc.addWc("(A.flgUsato= 0 or A.flgUsato is null)");
            }
            else if (CR.getFlgUsato() == 99)
            {
                wc.addWc("A.flgUsato>=1");
            }
            else
            {
                wc.addWc("A.flgUsato=" + CR.getFlgUsato());
            }
        }

        if (CR.getCarId_lista() != 0)
        {
            Lista lista = new Lista(getApFull());
            lista.findByPrimaryKey(CR.getCarId_lista());
            wc.addWc("A.caratteristiche like '%," + prepareMySqlString(lista.getValore(), true) + ",%'");
        }
        if (CR.getCarId_lista1() != 0)
        {
            Lista lista = new Lista(getApFull());
            lista.findByPrimaryKey(CR.getCarId_lista1());
            wc.addWc("A.caratteristiche like '%," + prepareMySqlString(lista.getValore(), true) + ",%'");
        }
        if (CR.getId_lista1() > 0)
        {
            s_Sql_Find.append(" , CARATTERISTICA_ARTICOLO AS CA1");
            wc.addWc("A.id_articolo=CA1.id_articolo");
        }

        if (CR.getId_lista2() > 0)
        {
            s_Sql_Find.append(" , CARATTERISTICA_ARTICOLO AS CA2");
            wc.addWc("A.id_articolo=CA2.id_articolo");
        }

        if (CR.getId_lista3() > 0)
        {
            s_Sql_Find.append(" , CARATTERISTICA_ARTICOLO AS CA3");
            wc.addWc("A.id_articolo=CA3.id_articolo");
        }

        if (CR.getId_lista4() > 0)
        {
            s_Sql_Find.append(" , CARATTERISTICA_ARTICOLO AS CA4");
            wc.addWc("A.id_articolo=CA4.id_articolo");
        }

        if (CR.getValSN1() == 1)
        {
            s_Sql_Find.append(" , CARATTERISTICA_ARTICOLO AS CAV1");
            wc.addWc("A.id_articolo=CAV1.id_articolo");
        }

        if (CR.getValSN2() == 1)
        {
            s_Sql_Find.append(" , CARATTERISTICA_ARTICOLO AS CAV2");
            wc.addWc("A.id_articolo=CAV2.id_articolo");
        }

        if (CR.getValSN3() == 1)
        {
            s_Sql_Find.append(" , CARATTERISTICA_ARTICOLO AS CAV3");
            wc.addWc("A.id_articolo=CAV3.id_articolo");
        }

        if (CR.getId_lista1() != 0)
        {
            wc.addWc("CA1.id_lista=" + CR.getId_lista1());
        }

        if (CR.getId_lista2() != 0)
        {
            wc.addWc("CA2.id_lista=" + CR.getId_lista2());
        }

        if (CR.getId_lista3() != 0)
        {
            wc.addWc("CA3.id_lista=" + CR.getId_lista3());
        }

        if (CR.getId_lista4() != 0)
        {
            wc.addWc("CA4.id_lista=" + CR.getId_lista4());
        }
        if (CR.getValSN1() == 1)
        {
            wc.addWc("CAV1.valSN=1");
            wc.addWc("CAV1.id_caratteristica=" + CR.getId_caratteristicaValSN1());
        }
        if (!CR.getNomeV().isEmpty())
        {
            wc.addWc("B.nomeV='" + prepareMySqlString(CR.getNomeV(), true) + "'");
        }

        if (!CR.getCodiceSerieV().isEmpty())
        {
            wc.addWc("B.codiceSerieV='" + prepareMySqlString(CR.getCodiceSerieV(), true) + "'");
        }
        if (!CR.getDescrizioneArticolo().isEmpty())
        {
            wc.addWc("A.nome LIKE '%" + prepareMySqlString(CR.getDescrizioneArticolo(), true) + "%'");
        }
        if (!CR.getNome().isEmpty())
        {
            wc.addWc("A.nome LIKE '%" + prepareMySqlString(CR.getNome(), true) + "%'");
        }

        if (CR.getDataDocumentoUsatoA() != null )
        {
            wc.addWc("(CX.flgTipoDocumento=1 or CX.flgTipoDocumento=3 ) ");
        }

        if (CR.getFlgOfferta() == 1) // in offerta in vendita o fornitore
        {
            wc.addWc("(A.dataScadenzaOfferta>=? or A.dataScadenzaOffertaFornitore>=?)");
        }
        else if (CR.getFlgOfferta() == 0) //offerte in vendita e fornitore entrambe scadute
        {

            wc.addWc("(A.dataScadenzaOfferta<? and A.dataScadenzaOffertaFornitore<?)");
        }
        else if (CR.getFlgOfferta() == 3) // nessuna offerta attiva
        {
            wc.addWc("((A.dataScadenzaOfferta is null and A.dataScadenzaOffertaFornitore is null) or ( A.dataScadenzaOfferta<? and A.dataScadenzaOffertaFornitore<?)or ( A.dataScadenzaOfferta<? and A.dataScadenzaOffertaFornitore is null) or  ( A.dataScadenzaOfferta is null and A.dataScadenzaOffertaFornitore<?)  )");
        }
        else if (CR.getFlgOfferta() == 4) // offerta in vendita scaduta o assente
        {
            wc.addWc("(A.dataScadenzaOfferta<?  OR A.dataScadenzaOfferta is null )");
        }
        else if (CR.getFlgOfferta() == 12) // in offerta fornitore
        {
            wc.addWc("(A.dataScadenzaOffertaFornitore>=?)");
        }
        else if (CR.getFlgOfferta() == 11) // in offerta in vendita
        {
            wc.addWc("(A.dataScadenzaOfferta>=? )");
        }
        else if (CR.getFlgOfferta() == 22) // in offerta fornitore scadute
        {
            wc.addWc("(A.dataScadenzaOffertaFornitore is not null and A.dataScadenzaOffertaFornitore<?)");
        }
        else if (CR.getFlgOfferta() == 21) // in offerta in vendita scadute
        {
            wc.addWc("(A.dataScadenzaOfferta<?)");
        }
        if (CR.getDataDocumentoUsatoA() != null)
        {
            wc.addWc("CX.dataDocumento<=?");
        }
        if (CR.getDataDocumentoDa() != null)
        {
            wc.addWc("DOC.dataDocumento>=?");
        }

        if (CR.getDataDocumentoA() != null)
        {
            wc.addWc("DOC.dataDocumento<=? ");
        }
        if (CR.getDataCreazioneDa() != null)
        {
            wc.addWc("A.createTmst>=?");
        }
        if (CR.getDataCreazioneA() != null)
        {
            wc.addWc("A.createTmst<=?");
        }
        if (CR.getDataUpdateDa() != null)
        {
            wc.addWc("A.lastUpdTmst>=? ");
        }
    }

		public long getId_vetrina() {
			return id_vetrina;
		}
		public void setId_vetrina(long id_vetrina) {
			this.id_vetrina = id_vetrina;
			// Clears the cached showcase so getVetrina loads the one for the new id.
			setVetrina(null);
		}

		public Vetrina getVetrina() {
			this.vetrina=getSecondaryObject(vetrina, Vetrina.class,getId_vetrina());
			return vetrina;
		}
		public void setVetrina(Vetrina vetrina) {
			this.vetrina = vetrina;
		}

				public ArticoloTaglia getArticoloTaglia() {
					articoloTaglia = getSecondaryObject(articoloTaglia, ArticoloTaglia.class,getId_articoloTaglia());
					return articoloTaglia;
				}
				public void setArticoloTaglia(ArticoloTaglia articoloTaglia) {
					this.articoloTaglia = articoloTaglia;
				}
        
    /**
     * Upsert keyed on article, variant and size. When a match is loaded (DBState 1), only codiceAT
     * is copied onto it and saved; otherwise the passed row is saved after its DBState is reset to
     * 0.
     */
    public ResParm addArticoloTaglia(ArticoloTaglia row){
        ResParm rp = new ResParm(true);
        ArticoloTaglia bean = new ArticoloTaglia(getApFull());
        bean.findByArticoloTaglia(row.getId_articolo(), row.getId_articoloVariante(), row.getId_taglia());

        if (bean.getDBState()==1){
            bean.setCodiceAT(row.getCodiceAT());
            rp = bean.save();
        } else {

            row.setDBState(0);
            rp =  row.save();

        }
        return rp;
    }

    /**
     * The row is reloaded by primary key and that loaded bean is deleted, so only the id of the
     * passed row matters.
     */
    public ResParm delTaglia (ArticoloTaglia row){
        ArticoloTaglia bean = new ArticoloTaglia(getApFull());
        bean.findByPrimaryKey(row.getId_articoloTaglia());
        return bean.delete();
    }

        public String xgetQuantitaMagazzinoHtml(){
			StringBuilder sb = new StringBuilder();

      // Negative stock is wrapped in an alert span; the line reads stock + incoming - committed =
      // effective.
      if (getQuantita()<0){
          sb.append(" <span class=\"alert\">");
          sb.append(getNf().format(getQuantita()));
          sb.append("</span>");
      }else {
        sb.append(getNf().format(getQuantita()));
      }

            sb.append(" + ");
            sb.append(" <span style=\"color:#00CC00\">");
                sb.append(getNf().format(getQuantitaInArrivo()));
                sb.append("</span>");
            sb.append(" - ");
            sb.append(" <span style=\"color:#FF6600\">");
                sb.append(getNf().format(getQuantitaImpegnata()));
                sb.append("</span>");
            sb.append(" = ");
            sb.append(" <span style=\"font-weight:bold\">");
                sb.append(getNf().format(getQuantitaEffettiva()));
                sb.append("</span>");

		return sb.toString();
	}



        public double getImportListinoPrezzoOfferta(){
                return prezzoOfferta;
        }



        public void setPrezzoOfferta(double prezzoOfferta){
                this.prezzoOfferta=prezzoOfferta;
        }


		@Override
		public long getTipoArticoloVetrina(){
			return 0;
		}

		public String getCaratteristicheListeId() {
			// Null becomes an empty string; values are trimmed.
			return caratteristicheListeId==null?"":caratteristicheListeId.trim();
		}

		public void setCaratteristicheListeId(String caratteristicheListeId) {
			this.caratteristicheListeId = caratteristicheListeId;
		}






		public void setLavaggio(long newLavaggio) {lavaggio = newLavaggio;setSimboliLavaggio(null);}
		public void setCandeggio(long newCandeggio) {candeggio = newCandeggio;setSimboliLavaggio(null);}
		public void setStiratura(long newStiratura) {stiratura = newStiratura; setSimboliLavaggio(null);}
		public void setPulituraSecco(long newPulituraSecco) {pulituraSecco = newPulituraSecco; setSimboliLavaggio(null);}
		public void setAsciugatura(long newAsciugatura) {asciugatura = newAsciugatura;setSimboliLavaggio(null);}
		public void setMassaLineare(long newMassaLineare) {massaLineare = newMassaLineare;}
		public void setAltezzaMinima(long newAltezzaMinima) {altezzaMinima = newAltezzaMinima;}

		public long getLavaggio() {return lavaggio;}
		public long getCandeggio() {return candeggio;}
		public long getStiratura() {return stiratura;}
		public long getPulituraSecco() {return pulituraSecco;}
		public long getAsciugatura() {return asciugatura;}
		public long getMassaLineare() {return massaLineare;}
		public long getAltezzaMinima() {return altezzaMinima;}
		
		/**
		 * Built lazily from the five care fields and cached; each care setter clears the cache so
		 * the next call rebuilds it.
		 */
		public SimboliLavaggio getSimboliLavaggio() {
			if(simboliLavaggio==null){
				simboliLavaggio=new SimboliLavaggio();
				simboliLavaggio.setAsciugatura(getAsciugatura());
				simboliLavaggio.setCandeggio(getCandeggio());
				simboliLavaggio.setLavaggio(getLavaggio());
				simboliLavaggio.setPulituraSecco(getPulituraSecco());
				simboliLavaggio.setStiratura(getStiratura());
				
			}
			return simboliLavaggio==null?new SimboliLavaggio():simboliLavaggio;
		}
		
		

/**
 * Same upsert as for sizes, keyed on article and component; an existing match takes only perc.
 */
public ResParm addArticoloComponente(com.ralvitra.art.ArticoloComponente row){
    ResParm rp = new ResParm(true);
    com.ralvitra.art.ArticoloComponente bean = new com.ralvitra.art.ArticoloComponente(getApFull());
    bean.findByArticoloComponente(row.getId_articolo(), row.getId_componente());

    if (bean.getDBState()==1){
        bean.setPerc(row.getPerc());
        rp = bean.save();
    } else{

        row.setDBState(0);
        rp =  row.save();
    }
    return rp;
}

    public ResParm delArticoloComponente (ArticoloComponente row){
        ArticoloComponente bean = new ArticoloComponente(getApFull());
        bean.findByPrimaryKey(row.getId_articoloComponente());
        return bean.delete();
    }

    /**
     * Sum of the component percentages of this article, for instance 60 and 40 give 100; an SQL
     * error yields 0.
     */
    public double getPercTotaleComponenti(){

			String s_Sql_Find="select SUM(A.perc) AS _sum from ARTICOLO_COMPONENTE AS A";

			String s_Sql_Order="";

			WcString wc = new WcString();

			wc.addWc("id_articolo = " + getId_articolo());

			try {
				PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
				return getSum(stmt);
			} catch (SQLException e) {
				handleDebug(e);
				return 0;
			}

	}
    
    /**
     * Upsert keyed on article and price list; an existing match takes the price and the four
     * percentages, nothing else.
     */
    public ResParm addListinoArticolo(ListinoArticolo row){
    ResParm rp = new ResParm(true);
    ListinoArticolo bean = new ListinoArticolo(getApFull());
    bean.findByArticoloListino(row.getId_articolo(), row.getId_listino());

    if (bean.getDBState()==1){
        bean.setPrezzoLA(row.getPrezzoLA());
				bean.setPercLA(row.getPercLA());
				bean.setPercLA1(row.getPercLA1());
				bean.setPercLA2(row.getPercLA2());
				bean.setPercLA3(row.getPercLA3());
        rp = bean.save();
    } else{

        row.setDBState(0);
        rp =  row.save();
    }
    return rp;
}

    public ResParm delListinoArticolo (ListinoArticolo row){
        ListinoArticolo bean = new ListinoArticolo(getApFull());
        bean.findByPrimaryKey(row.getId_listinoArticolo());
        return bean.delete();
    }


        public void setId_articoloTaglia(long id_articoloTaglia) {
              this.id_articoloTaglia = id_articoloTaglia;
              // Clears the cached size row so getArticoloTaglia loads the one for the new id.
              setArticoloTaglia(null);
        }


  /** <P>Esegue la ricerca con filtri in customizer e ritorna un vettore paginato
   * @param CR Customizer dei filtri di pagina.
   * @param pageNumber Numero pagina visualizzata.
   * @param pageRows Righe per pagina.
   * @return <I>Vectumerator</I> di oggetti.
   */
	public Vectumerator findByCRAv(ArticoloCR CR, int pageNumber, int pageRows){

		//SE VISUALIZZO I SERIALI
		if(CR.getFlgTipoRicerca()==1){
			return findByCRSerMagazzino(CR, pageNumber, pageRows);
		}

		 String s_Sql_Order=" order by A.nome";
		// Articles with variants give one row per variant, and per size where one exists; the left
		// join keeps variants that have no size rows.
		String s_Sql_Find1="select DISTINCT C.id_articoloTaglia, B.id_articoloVariante as id_articoloVariante, A.* from ARTICOLO AS A  JOIN ARTICOLO_VARIANTE AS B ON A.id_articolo=B.id_articolo LEFT JOIN ARTICOLO_TAGLIA AS C ON A.id_articolo=C.id_articolo AND B.id_articoloVariante=C.id_articoloVariante";
		// Articles without variants report id_articoloVariante 0 and join only size rows whose
		// variant is null or 0.
		String s_Sql_Find2="select DISTINCT C.id_articoloTaglia, 0 as id_articoloVariante, A.* from ARTICOLO AS A LEFT JOIN ARTICOLO_TAGLIA AS C ON A.id_articolo=C.id_articolo and (C.id_articoloVariante is null or C.id_articoloVariante=0) ";
		WcString wc = new WcString();

		StringBuffer wcArt = new StringBuffer("");
		StringBuffer wcArtVar = new StringBuffer("");

		if(!CR.getSearchTxt().trim().isEmpty()){
			String star="";
			String temp=CR.getSearchTxt().trim();
			temp=prepareMySqlString(temp, true);

			temp=temp.replace('*', '%');
			StringTokenizer st = new StringTokenizer(temp.trim()," ");

			while (st.hasMoreTokens()){
				String token=star+st.nextToken();

				// Every whitespace-separated token must match, since the clauses are joined with
				// "and"; '*' in the search text becomes the SQL '%' wildcard. Tokens after the
				// first get a leading '%'.
				wcArt.append("(A.codice like '%").append(token).append("%' or A.descrizioneSearch like '%").append(token).append("%' or A.codiciAlternativi like '%,").append(token).append("%')");
				// codiciAlternativiV needs a comma on both sides of the token, while
				// codiciAlternativi on the article needs one only before it.
				wcArtVar.append("(A.codice like '%").append(token).append("%' or A.nome like '%").append(token).append("%' or B.codiceVariante like '%").append(token).append("%' or B.codiciAlternativiV like '%,").append(token).append(",%' or B.nomeV like '%").append(token).append("%')");

				if(st.hasMoreTokens()){
					wcArt.append(" and ");
					wcArtVar.append(" and ");
					star="%";
				}
			}
		}

		// Joins the search clause to the fixed filters appended below; with empty search text
		// nothing is added and the where clause starts with the fixed filters.
		if(wcArtVar.length()>0){wcArtVar.append(" and ");wcArt.append(" and ");}

		wcArtVar.insert(0, " where ");
		// Both branches drop hidden articles, component articles and articles with a dataFineVld.
		wcArtVar.append(" B.id_articoloVariante Is Not Null AND A.flgUsaVarianti=1 and (A.flgNascondi=0 or A.flgNascondi is null) and (A.flgArticoloComponente is null or A.flgArticoloComponente=0)     and A.dataFineVld is null");

		wcArt.insert(0, " where ");
		wcArt.append(" (A.flgUsaVarianti=0 or A.flgUsaVarianti is null) and (A.flgArticoloComponente is null or A.flgArticoloComponente=0) and (A.flgNascondi=0 or A.flgNascondi is null) and A.dataFineVld is null");

    // The web filter touches only the branch without variants: 0 drops web-excluded articles, a
    // positive value requires that exact flag, and a negative value adds no filter.
    if(CR.getFlgEscludiWeb()==0)wcArt.append(" and (A.flgEscludiWeb=0 or A.flgEscludiWeb is null)");
    else if(CR.getFlgEscludiWeb()>0)wcArt.append(" and A.flgEscludiWeb="+CR.getFlgEscludiWeb());
		try {
			java.sql.PreparedStatement stmt = getConn().prepareStatement("(" + s_Sql_Find1 + wcArtVar.toString() + s_Sql_Order + ") union (" + s_Sql_Find2 + wcArt.toString() + s_Sql_Order+ ")");
			return findRows(stmt, pageNumber, pageRows);
		} catch (SQLException e) {
			handleDebug(e);
			return AB_EMPTY_VECTUMERATOR;
		}
	}    
	public void arrotondaPrezzoPubblicoConIva() {

		if (getDBState() == 1) {
			if (this.getId_iva() == 6) {
				System.out.println("SE ARRIVA QUI SIAMO NEI GUAI");
			}
		}

	}	
	
	public long getFlgNoListinoArt() {
		return flgNoListinoArt;
	}
	public void setFlgNoListinoArt(long flgNoListinoArt) {
		this.flgNoListinoArt = flgNoListinoArt;
	}
	private double getPercScontoListino(Clifor l_clifor){
		// No discount when the article ignores price lists or the client has no price list (id 0).
		if(getFlgNoListino()==1){return 0;}

		Listino listino=l_clifor.getListino();
		if(listino.getId_listino()>0) {
			return listino.getPercSconto(this);
		}
		return 0;
	}
	
		public String getSeoDesc() {return seoDesc==null?"":seoDesc.trim();}
		public String getSeoH1() {return seoH1==null?"":seoH1.trim();}
		public String getSeoTitle() {return seoTitle==null?"":seoTitle.trim();}

		public void setSeoDesc(String seoDesc) {this.seoDesc=seoDesc;}
		public void setSeoH1(String seoH1) {this.seoH1=seoH1;}
		public void setSeoTitle(String seoTitle) {this.seoTitle=seoTitle;}
		
		/**
		 * Queries the usual supplier on every call; nothing is cached.
		 */
		public long getId_fornitoreAbituale() {
			ArticoloFornitore af = new ArticoloFornitore(getApFull());
			af.findByArticoloFornitoreAbituale(getId_articolo());
			
			return af.getId_clifor();
		}
		
		public Clifor getFornitoreAbituale() {
			ArticoloFornitore af = new ArticoloFornitore(getApFull());
			af.findByArticoloFornitoreAbituale(getId_articolo());
			
			return af.getFornitore();
		}
		
		
		
		public double getQtaDaRiordinare(long l_id_rigaDocumento){
			if(l_id_rigaDocumento>0){
				RigaDocumento rd = new RigaDocumento(getApFull());
				rd.findByPrimaryKey(l_id_rigaDocumento);
				
				// Only the first element of the returned array, the quantity already ordered, is
				// used.
				double[] res = rd.getQtaOrdinataPrelevataByRigaPrenotazione();
				double qtOrd = res[0];

				DoubleOperator dop = new DoubleOperator(rd.getQuantita());
				
				dop.subtract(qtOrd);
				
				// Quantity of the reservation row still to order, never below zero: a row of 10
				// with 4 ordered gives 6, and with 12 ordered gives 0.
				return Math.max(0, dop.getResult());
			}
			else{
				// With no reservation row, falls back to the article-level reorder quantity.
				return getQtaDaRiordinare();
			}
		}
		
		public String getQuantitaMagazzinoMovimentoHtml(){
			// With USA_MAGAZZINO on, only the plain stock figure is shown; otherwise the movement
			// HTML, produced by calcolaQuantita, is used, and an empty string when it was never
			// set.
			if(getParm("USA_MAGAZZINO").isTrue()) {
				return getNf().format(getQuantita());
			}
			else {
				if(!isQuantitaCalcolate() && id_articolo!=0) {
					calcolaQuantita();
				}
				return quantitaMagazzinoMovimentoHtml==null?"":quantitaMagazzinoMovimentoHtml;
			}
		}
		
		public TipologiaArticolo getTipologiaArticolo() {
			return getTipo().getTipologiaArticolo();
		}
		
		/**
		 * Runs the _ArtAdapter save directly, skipping any save override in this class or a
		 * subclass.
		 */
		public ResParm superSave() {
			return super.save();
		}
		public long getFlgTipoMagazzino() {
			return flgTipoMagazzino;
		}

		public void setFlgTipoMagazzino(long flgTipoMagazzino) {
			this.flgTipoMagazzino=flgTipoMagazzino;
		}



		/**
		 * @return the quantitaW
		 */
		public double getQuantitaW() {
			// Quantities are calculated on first access, before quantitaW is read.
			if(!isQuantitaCalcolate() && id_articolo!=0) {
				calcolaQuantita();
			}
			return quantitaW;
		}

		/**
		 * @param quantitaW the quantitaW to set
		 */
		public void setQuantitaW(double quantitaW) {
			this.quantitaW = quantitaW;
		}

		/**
		 * @return the flgDispo
		 */
		public long getFlgDispo() {
			return flgDispo;
		}

		/**
		 * @param flgDispo the flgDispo to set
		 */
		public void setFlgDispo(long flgDispo) {
			this.flgDispo = flgDispo;
		}
		
		/**
		 * Lists serial-tracked stock for one physical warehouse, merged by union with a
		 * zero-quantity catalogue row per article, variant and size, so articles without stock
		 * still appear.
		 */
		public Vectumerator findByCRSerMagazzino(ArticoloCR CR, int pageNumber, int pageRows){
			handleDebug("findbycrsermagazzino chiamata!!",1);
			try{
			Vectumerator rows=new Vectumerator();
			
				WcString wc = new WcString();

			// kg, mt and nr are net balances: each movement is multiplied by its segnoMov before
			// summing, per article, client and serial.
			String sql="SELECT M.id_articolo as id_artmov, A.id_articolo,A.codice,A.codiceEan, 0 as id_articoloTaglia, M.id_articoloVariante,M.id_clifor, M.seriale,  "+
							"SUM(segnoMov*kg) as kg, SUM(segnoMov*mt) as mt, SUM(segnoMov*nr) as nr, "+
							"A.nome,A.id_marca,A.id_tipo,A.percSconto,A.id_iva,A.prezzoOfferta,A.prezzoPubblico,A.flgSerialiMassivi "+
							"FROM RIGA_DOCUMENTO AS M INNER JOIN ARTICOLO AS A ON A.id_articolo=M.id_articolo ";
					String s_Sql_GrouBy=" group by M.id_articolo, M.id_clifor, M.seriale ";
					// Only serials with a positive net piece count survive, so a serial loaded and
					// then fully unloaded drops out.
					String s_Sql_Having=" HAVING ( nr>0 and A.id_articolo>0 and M.seriale is not null ) ";
			
			//filtro su codice articolo, nome, seriale o codice a barre
			if(!CR.getSearchTxt().trim().isEmpty()){
				String star="";
				String temp=CR.getSearchTxt().trim();
				StringTokenizer st = new StringTokenizer(temp.trim()," ");
	            StringBuffer txt = new StringBuffer("(");
	            while (st.hasMoreTokens()){
	               String token=star+st.nextToken();
                                token = prepareMySqlString(token, false);

	                temp = token.replace('*', '%');
	                txt.append("(A.codice like '%").append(temp).append("%' or A.nome like '%").append(temp).append("%' or M.seriale = '"). append(temp).append("' or A.codiceEan like '%").append(temp).append("%' or A.codiciAlternativi like '%,").append(temp).append(",%' )");

	                if(st.hasMoreTokens()){
	                   txt.append(" and ");
	                   star="%";
	                }
	            }
	            txt.append(")");
	            wc.addWc(txt.toString());
				
			}
			
			// With logical delete on, flgShowDeleteLogic 0 shows only articles with no
			// dataFineVld; any other value shows only ended ones.
			if(isDeleteLogic()){
				if(CR.getFlgShowDeleteLogic() == 0){
					wc.addWc("A.dataFineVld is null");
				}
				else{
					wc.addWc("A.dataFineVld is not null");
				}
			}
			
			  // Movements are filtered by the requested client only when a warehouse is chosen and
			  // its flgTipo is not 1; in every other case only movements with no client are
			  // counted.
			  if(CR.getId_clifor()!=0 && CR.getId_magFisico()>0 &&	CR.getMagFisico().getFlgTipo()!=1 ){wc.addWc("(M.id_clifor="+CR.getId_clifor()+")");}
	         else{wc.addWc("(M.id_clifor=0 or M.id_clifor is null )");}

			  wc.addWc(" M.id_magFisico="+CR.getId_magFisico());

			
			String s_Sql_Find1="select DISTINCT 0 as id_artmov, A.id_articolo,A.codice,A.codiceEan, C.id_articoloTaglia, B.id_articoloVariante,0 as id_clifor,null as seriale,0 as kg, 0 as mt, 0 as nr, A.nome,A.id_marca,A.id_tipo,A.percSconto,A.id_iva,A.prezzoOfferta,A.prezzoPubblico,A.flgSerialiMassivi  from ARTICOLO AS A inner join TIPO as T on A.id_tipo=T.id_tipo "+
					"left JOIN ARTICOLO_VARIANTE AS B ON A.id_articolo = B.id_articolo "+
					" LEFT JOIN ARTICOLO_TAGLIA as C on A.id_articolo=C.id_articolo  and B.id_articoloVariante=C.id_articoloVariante";
			      String  s_Sql_Order=" "; 
			      
			      WcString wc1 = new WcString();
			 
			 // Catalogue rows skip articles whose type has flgTipoMagazzino 2.
			 wc1.addWc("T.flgTipoMagazzino!=2");
			
			//filtro su codice articolo o descr o codice a barre
			if(!CR.getSearchTxt().trim().isEmpty()){
				String star="";
				String temp=CR.getSearchTxt().trim();
				StringTokenizer st = new StringTokenizer(temp.trim()," ");
	            StringBuffer txt = new StringBuffer("(");
	            while (st.hasMoreTokens()){
	               String token=star+st.nextToken();
                                token = prepareMySqlString(token, false);

	                temp = token.replace('*', '%');
	                txt.append("(A.codice like '%").append(temp).append("%' or A.nome like '%").append(temp).append("%' or C.codiceAT = '"). append(temp).append("' or A.codiceEan like '%").append(temp).append("%'"). append("or A.codiciAlternativi like '%,").append(temp).append(",%' or B.codiceVariante like '%").append(temp).append("%' or B.nomeV like '%").append(temp).append("%')");

	                if(st.hasMoreTokens()){
	                   txt.append(" and ");
	                   star="%";
	                }
	            }
	            txt.append(")");
	            wc1.addWc(txt.toString());
			}
			
			if(isDeleteLogic()){
				if(CR.getFlgShowDeleteLogic() == 0){
					wc1.addWc("A.dataFineVld is null");
				}
				else{
					wc1.addWc("A.dataFineVld is not null");
				}
			}
			
			PreparedStatement stmt = getConn().prepareStatement("(" + sql + wc.toString() + s_Sql_GrouBy + s_Sql_Having +  ") union (" + s_Sql_Find1 + wc1.toString() + s_Sql_Order + ")");
			return findRows(stmt, pageNumber, 50);
			}
			catch(SQLException e){
				handleDebug(e);
			e.printStackTrace();
			}
			
			return AB_EMPTY_VECTUMERATOR;
		}
		
		/**
		 * @return the abbuonoPrezzoPubblico
		 */
		public double getImportAbbuonoPrezzoPubblico() {
			return abbuonoPrezzoPubblico;
		}
		

		@Override
		public double getAbbuonoPrezzoPubblico() {
			return getListinoArticoloBase().getAbbuonoPrezzoPubblicoLA();
		}
                
                //alias
                public double getImportListinoAbbuonoPrezzoPubblico() {
			return abbuonoPrezzoPubblico;
		}

		/**
		 * @param abbuonoPrezzoPubblico the abbuonoPrezzoPubblico to set
		 */
		public void setAbbuonoPrezzoPubblico(double abbuonoPrezzoPubblico) {
			this.abbuonoPrezzoPubblico = abbuonoPrezzoPubblico;
		}
   
/**
 * Removes the article from eBay. Any existing offer is deleted first, then the inventory item.
 * Returns status false for id 0, for an activity that is not publishable on eBay, or for an
 * invalid OAuth token.
 */
public ResParm ebayDeleteInventoryItem() { // cancella un articolo su ebay
    final boolean debug = true;
    ResParm rp = new ResParm();
    
    
    if (getId_articolo() == 0) {
            rp.setStatus(false);
            rp.setMsg("Errore! Articolo nullo o non valido!");
    } else {
        Attivita attivita = Attivita.getDefaultInstance(getApFull());
        if (attivita.isEbayPubblicabile()) {
            com.ralvitra.api.ebay.EbayRalvitraApi ebay = new com.ralvitra.api.ebay.EbayRalvitraApi(getApFull());
                    if (ebay.isOAuthTokenValid()) {
                            com.ralvitra.api.ebay.EbayResult res = new com.ralvitra.api.ebay.EbayResult();
                            // Starts as ok, so the inventory item is still deleted when there is
                            // no offer id.
                            res.setOk(true);
                            
                        // delete offerta
                        if (!getEbayOfferId().isEmpty()) {                           
                            if (debug) System.out.println("Articolo.ebayDeleteInventoryItem ebayDeleteOffer...");
                            res = ebay.ebayDeleteOffer(this);
                            if (debug) System.out.println("Articolo.ebayDeleteInventoryItem ebayDeleteOffer..."+res.getMsg());
                        }
                        
                        // The inventory item is deleted only if the offer was deleted, or there
                        // was none. A failed offer deletion leaves both on eBay.
                        if (res.isOk()) {
                          if (debug) System.out.println("Articolo.ebayDeleteInventoryItem ebayDeleteInventoryItem...");
                          res = ebay.ebayDeleteInventoryItem(this);
                          if (debug) System.out.println("Articolo.ebayDeleteInventoryItem ebayDeleteInventoryItem..."+res.getMsg());
                        }
                        
                            if (res.isOk()) {
                                    rp.setStatus(true);
                                    rp.setMsg("Articolo inserito o aggiornato correttamente");
                            } else {
                                    rp.setStatus(false);
                                    rp.setMsg("Errore! " + res.getMsg());
                            }
                    } else {
                            rp.setStatus(false);
                            rp.setMsg("Errore! User token non valido! Richiedere nuovo token oAuth!");
                    }
        } else {
                rp.setStatus(false);
                rp.setMsg("Errore! Mancano i profiles id su attivita!");
        }
    }
    return rp;
}
    
    
/**
 * Removes only the eBay offer, then clears the stored offer id and saves. An empty offer id is an
 * error. Unlike ebayDeleteInventoryItem, this does not check isEbayPubblicabile.
 */
public ResParm ebayRemoveOffer() { // rimuove una offerta da ebay
	ResParm rp = new ResParm();
	if (getId_articolo() == 0) {
		rp.setStatus(false);
		rp.setMsg("Errore! Articolo nullo o non valido!");
	}
        else {		
                Attivita.getDefaultInstance(getApFull());                              
                com.ralvitra.api.ebay.EbayRalvitraApi ebay = new com.ralvitra.api.ebay.EbayRalvitraApi(getApFull());
                if (ebay.isOAuthTokenValid()) {
                        com.ralvitra.api.ebay.EbayResult res = new com.ralvitra.api.ebay.EbayResult();
                        res.setOk(true);

                        // delete offerta                           
                        if (getEbayOfferId().isEmpty()) {
                            rp.setStatus(false);
                            rp.setMsg("Errore! articolo senza id offerta");
                        }
                        else {
                            res = ebay.ebayDeleteOffer(this);

                            if (res.isOk()) {
                                    rp.setStatus(true);
                                    // The message is built before the id is cleared, so it still
                                    // shows the removed offer id.
                                    rp.setMsg("Offerta "+getEbayOfferId()+" rimossa correttamente!");
                                    // The id is cleared and saved only on success, so a failed
                                    // deletion keeps it for a retry.
                                    setEbayOfferId(null);
                                    superSave();
                            } else {
                                    rp.setStatus(false);
                                    rp.setMsg("Errore! " + res.getMsg());
                            }
                        }
                } else {
                        rp.setStatus(false);
                        rp.setMsg("Errore! User token non valido! Richiedere nuovo token oAuth!");
                }

	 }
	return rp;
}
    
    
    
        public void setQuantitaMagazzinoMovimentoHtml(String quantitaMagazzinoMovimentoHtml) {
                this.quantitaMagazzinoMovimentoHtml = quantitaMagazzinoMovimentoHtml;
        }

    /**
     * getImgFileName. Restituisce il nome dell'immagine scalata alla larghezza richiesta,
     * o quello dell'originale se la scalatura non riesce.
     * @param imgNumber
     * @param scaledWidth
     * @return
     */
        public String getImgFileName(int imgNumber, int scaledWidth) {

                String targetDir = getDocBase() + getPathAttach();
                String newImageName = scaledWidth + "/" + getImgFileName(imgNumber, getImgTmst());
                String srcFileName = targetDir + getImgFileName(imgNumber, getImgTmst());
                String targetFileName = targetDir + newImageName;
                ResParm rp = ScaleImage.scaleImageToFile(srcFileName, targetFileName, getDocBase() + getPathTmp(), scaledWidth, 75);
                if (rp.getStatus()) {
                        return newImageName;
                }
                else {
                        return getImgFileName(imgNumber, getImgTmst());
                }
        }



    /**
     * Unione degli articoli con seriale presenti nei movimenti del magazzino e degli articoli disponibili.
     * @param CR
     * @param pageNumber
     * @param pageRows
     * @return 
     */
       public Vectumerator findByCRSerMovimentoTUTTIICAMPI(ArticoloCR CR,int pageNumber,int pageRows) {
			try {

                                Vectumerator vec =new Vectumerator();
				String sql = "SELECT M.id_articolo as id_artmov, A.id_articolo, 0 as id_articoloTaglia, M.id_articoloVariante,M.id_clifor, M.seriale,  SUM(kg) as kg, SUM(mt) as mt, SUM(nr) as nr, A.* FROM MOVIMENTO AS M INNER JOIN ARTICOLO AS A ON A.id_articolo=M.id_articolo ";
                                String s_Sql_GrouBy = " group by M.id_articolo, M.id_clifor, M.seriale ";
                                // Here nr is the summed quantity. Serials whose movements add up
                                // to zero or less drop out.
                                String s_Sql_Having = " HAVING ( nr>0 and A.id_articolo>0 and M.seriale is not null) ";

                                WcString wc = new WcString();

                               
                                if (!CR.getSearchTxt().trim().isEmpty()) { // cerca articoli con il criterio di ricerca
                                    String star = ""; String temp,token;
                                    temp = CR.getSearchTxt().trim();
                                    StringTokenizer st = new StringTokenizer(temp.trim(), " ");
                                    StringBuffer bf = new StringBuffer("(");
                                    while (st.hasMoreTokens()) {
                                        // Every word must match somewhere, since the groups are
                                        // joined with "and". Words after the first get a leading
                                        // "%".
                                        token = star + st.nextToken();
                                        token = prepareMySqlString(token, false);
                                        // An asterisk in the search text acts as a wildcard, so
                                        // "ab*c" matches "abXc".
                                        token = token.replace("*", "%"); //  sostituisce eventuali asterischi con il %

                                        bf.append("(A.codice like '%" + token + "%' or A.nome like '%" + token + "%' or M.seriale = '" + token + "'"
                                                + "or A.codiciAlternativi like '%," + token + ",%' )");
                                        if (st.hasMoreTokens()) {bf.append(" and "); star = "%";}
                                    }
                                    bf.append(")");
                                    wc.addWc(bf.toString());
                                }

                                if (isDeleteLogic()) {
					if (CR.getFlgShowDeleteLogic() == 0) wc.addWc("A.dataFineVld is null");
					else wc.addWc("A.dataFineVld is not null");
				}

              
				// The customer filter applies only when a customer is given and the physical
				// warehouse type is not 1. Otherwise only movements without a customer are kept.
				if( CR.getId_clifor()!=0 && CR.getMagFisico().getFlgTipo()!=1) wc.addWc("(M.id_clifor="+CR.getId_clifor()+")");
				else wc.addWc("(M.id_clifor=0 or M.id_clifor is null )");
				
				// Always applied. An id_magFisico of 0 selects only movements with warehouse 0.
				wc.addWc(" M.id_magFisico="+CR.getId_magFisico());
								
				
				// FINE 1 QUERY
				/* INIZIO 2 QUERY */
				String s_Sql_Find1="select DISTINCT 0 as id_artmov, A.id_articolo, C.id_articoloTaglia, B.id_articoloVariante,0 as id_clifor,null as seriale,0 as kg, 0 as mt, 0 as nr, A.* "
						+ " from ARTICOLO AS A inner join TIPO as T on A.id_tipo=T.id_tipo "
                                                + "left JOIN ARTICOLO_VARIANTE AS B "
						+ "ON A.id_articolo = B.id_articolo  "
						+ "LEFT JOIN ARTICOLO_TAGLIA as C on A.id_articolo=C.id_articolo"
						+ "  and B.id_articoloVariante=C.id_articoloVariante";
				String s_Sql_Order=" ";
				
                                WcString wc1=new WcString();
                                // Leaves out articles whose type has flgTipoMagazzino 2.
                                wc1.addWc("T.flgTipoMagazzino!=2");

                                if (!CR.getSearchTxt().trim().isEmpty()) { // cerca articoli con il criterio di ricerca
                                    String star = ""; String temp,token;
                                    temp = CR.getSearchTxt().trim();
                                    StringTokenizer st = new StringTokenizer(temp.trim(), " ");
                                    StringBuffer bf = new StringBuffer("(");
                                    while (st.hasMoreTokens()) {
                                        token = star + st.nextToken();
                                        token = prepareMySqlString(token, false);
                                        token = token.replace("*", "%"); //  sostituisce eventuali asterischi con il %

                                        bf.append("(A.codice like '%" + token + "%' or A.nome like '%" + token + "%' or C.codiceAT = '" + token + "'"
                                                + "or A.codiciAlternativi like '%," + token + ",%' or B.nomeV like '%" + token + "%')");
                                        if (st.hasMoreTokens()) {bf.append(" and "); star = "%";}
                                    }
                                    bf.append(")");
                                    wc1.addWc(bf.toString());
                                }

                                if (isDeleteLogic()) {
					if (CR.getFlgShowDeleteLogic() == 0) wc1.addWc("A.dataFineVld is null");
					else wc1.addWc("A.dataFineVld is not null");
				}
             
				// The article is listed if it is available at the article, variant or size level.
				wc1.addWc(" (A.flgDispo > 0 OR B.flgDispo > 0 OR C.flgDispo > 0) ");

                                // Each branch is in parentheses so its own WHERE, GROUP BY and
                                // HAVING stay inside it. UNION drops rows that are identical in
                                // both branches.
                                PreparedStatement  stmt = getConn().prepareStatement("(" + sql + wc.toString() + s_Sql_GrouBy + s_Sql_Having + ")"
                                                + " union "
                                                + "(" + s_Sql_Find1 + wc1.toString() + s_Sql_Order+")");
                               
                                vec=findRows(stmt,pageNumber,50);

                                return vec;
			} catch (SQLException e) {
				handleDebug(e);
                                e.printStackTrace();
                                return AB_EMPTY_VECTUMERATOR;
			}
                        

		}

    /**
     * Clears the computed-quantity flag in the database and in memory. Does nothing for an unsaved
     * article (id 0).
     */
    public void resetCalcoloQuantita() {
          if (getId_articolo()>0) {
                    update("update ARTICOLO set quantitaCalcolate=false where id_articolo="+getId_articolo());
                    setQuantitaCalcolate(false);
          }
    }
    
    
    public long getFlgWebNoVendita() {
        return flgWebNoVendita;
    }

    public void setFlgWebNoVendita(long flgWebNoVendita) {
        this.flgWebNoVendita = flgWebNoVendita;
    }
    
    /**
     *getpriceWVat alias getPrezzoPubblico.
     * @param l_id_users
     * @return 
     */
    public double getPriceWVat(long l_id_users) {
        // Id 0 means no user, so the generic price with VAT is returned.
        if (l_id_users == 0) {
            return getPriceWVat();
        }
        Users user = new Users(getApFull());
        user.findByPrimaryKey(l_id_users);
        if (user.getId_clifor() >= 0) {
            return getPrezzoPubblicoIva(user.getClifor());
        }
        else {
            return getPriceWVat();
        }
    }

    public double getPriceWVat(Users l_user) {
        return getPriceWVat(l_user.getId_users());
    }
	
	/**
	 * Loaded once and cached. Stays null while getApFull() is null.
	 */
	public Listino getListinoBase() {
            if ((listinoBase == null) && getApFull()!=null){
                    listinoBase = Listino.dammiListinoBase(getApFull());
            }
            return listinoBase;
    }
    public void setListinoBase(Listino listinoBase) {
            this.listinoBase = listinoBase;
    }
			
    public void setListinoArticoloBase(ListinoArticolo listinoArticoloBase) {
            this.listinoArticoloBase = listinoArticoloBase;
    }

    public java.sql.Date getImportListinoDataCambiamentoPrezzo() {
            return dataCambiamentoPrezzo;
    }

    /**
     * Prezzo di listino senza iva.
     * @return 
     */
    @Override
    public double getPrezzoBase() {
            return getListinoArticoloBase().getPrezzoLA();
    }
    
    @Override
    public double getPrezzoBaseIva() {
            return DBAdapter.conIva(getListinoArticoloBase().getPrezzoLA(), getIva().getAliquota());
    }

    @Override
    public double getPrezzoBaseIva(Users user) {
        // The customer's own VAT rate is used only for customers flagged isPrezzoWebEsente.
        // Everyone else gets the article's VAT rate.
        if (user.getId_clifor() == 0) {
            return DBAdapter.conIva(getListinoArticoloBase().getPrezzoLA(), getIva().getAliquota());                
        }
        else 
        {
            if (user.getClifor().isPrezzoWebEsente()) {
                return DBAdapter.conIva(getListinoArticoloBase().getPrezzoLA(), getIvaAliquota(user.getClifor()));
            }
            else {
                return DBAdapter.conIva(getListinoArticoloBase().getPrezzoLA(), getIva().getAliquota());
            }
        }
    }

    /**
     * true se è valida l'offerta del listino base o quella del fornitore.
     * @return
     */
    @Override
    public boolean isOffertaValida() {
        // isOffertaFornitoreValida is false whenever the base-list offer is valid, so the
        // base-list offer takes precedence.
        if (getListinoArticoloBase().isOffertaValida()) {
            return true;
        }
        else {
            return isOffertaFornitoreValida();
        }
     }

    /**
     * offerte fornitore.
     * @return
     */
    public boolean isOffertaFornitoreValida() {
           if (getListinoArticoloBase().isOffertaValida()) {
                    return false;
            } 
           else {
                   // A supplier offer needs both a new-cost supplier and an expiry date. A date
                   // difference of 0 still counts as valid.
                   if (getId_fornitoreCostoNuovo() > 0 && getDataScadenzaOffertaFornitore() != null) {
                           long d = DBAdapter.getDateDiff(getToday(), getDataScadenzaOffertaFornitore());
                           if (d >= 0) {
                                   return true;
                           } else {
                                   return false;
                           }
                   }
                    else {
                           return false;
                   }
            }
    }

    /**
     * getDescrizioneOferta.
     * @return
     */
    public String getDescrizioneOffertaAdmin() {
            // Supplier offer text comes first. Returns an empty string when no offer is valid.
            boolean isFornitore=isOffertaFornitoreValida();
            if (isFornitore){
                    return "Offerta FORNITORE "+getFornitoreCostoNuovo().getCognomeNome()+" valida fino al "+getDataFormat().format(getDataScadenzaOffertaFornitore());
            }
            else {
                    if (isOffertaValida()){
                            return "Offerta  valida fino al "+getDataFormat().format(getDataScadenzaOfferta())+" ("+getNf().format(getPrezzoBaseIva())+")";
                    }
                    else {
                            return "";
                    }
            }
    }

    /**
     * getPrezzoOfferta.
     * @return
     */
    @Override
    public double getPrezzoOfferta() {
        return getListinoArticoloBase().getPrezzoOffertaLA();
    }

         @Override
        public double getPercScontoOfferta() {
            return getListinoArticoloBase().getPercScontoOffertaLA();
        }


            /**
             * getPrezzoOffertaIva.
             * @return
             */
            @Override
        public double getPrezzoOffertaIva() {
            return DBAdapter.conIva(getListinoArticoloBase().getPrezzoOffertaLA(), getIva().getAliquota());
        }

        public ListinoArticolo getListinoArticoloBase() {
                // The row is reloaded whenever the cache is null or has id 0. A base-list row that
                // does not exist is therefore queried again on every call.
                if ((listinoArticoloBase == null || listinoArticoloBase.getId_listinoArticolo()==0) && getApFull() != null && getId_articolo() != 0){
                        listinoArticoloBase = new ListinoArticolo(getApFull());
                        listinoArticoloBase.findByArticoloListino(getId_articolo(), getListinoBase().getId_listino());
                }
                // Never returns null. Without a row, callers get an empty ListinoArticolo, so
                // chained calls like getPrezzoLA() still work.
                return listinoArticoloBase==null?new ListinoArticolo(getApFull()):listinoArticoloBase;
        }


    /**
     *getPrezzoArticolo.
     * @param clifor
     * @return
     */
        @Override
        public PrezzoArticolo getPrezzoArticolo(Clifor clifor) {

            // The cached prices belong to one customer. A different clifor clears both the net and
            // the VAT price. A null clifor reuses whatever is cached, even a price computed for a
            // customer.
            if (prezzoArticolo!=null && clifor!=null) {
                if (prezzoArticolo.getId_clifor() != clifor.getId_clifor()) {
                   prezzoArticolo = null;
                   prezzoArticoloIva = null;
                }
            }

            // With a variant set, the price is looked up for the variant. Otherwise it is looked
            // up for the article. Nothing is computed while id_articolo is 0.
            if (prezzoArticolo == null && getId_articolo()>0 && getId_articoloVariante()>0) {
                // The customer's price list is used only if its id is above 0. Otherwise the base
                // list applies.
                if (clifor!=null && clifor.getListino().getId_listino()>0){
                    prezzoArticolo = clifor.getListino().getPrezzo(getArticoloVariante());	 
                    // The customer id is stamped on the cached price so the check above can spot a
                    // change of customer. Prices from the base list keep their own id_clifor.
                    prezzoArticolo.setId_clifor(clifor.getId_clifor());
                }
                else {
                    prezzoArticolo = getListinoBase().getPrezzo(getArticoloVariante());
                }
            } 
            else
            if (prezzoArticolo == null && getId_articolo()>0 ) {     
	      if (clifor!=null && clifor.getListino().getId_listino()>0){
                    prezzoArticolo = clifor.getListino().getPrezzo(this);	
                    prezzoArticolo.setId_clifor(clifor.getId_clifor());
               }
               else {
                  prezzoArticolo = getListinoBase().getPrezzo(this); 
               }
	   }

            // Never returns null. Callers get an empty PrezzoArticolo when there is no article.
            return prezzoArticolo==null?new PrezzoArticolo():prezzoArticolo;
	}
	
	
        /**
         * Cacola il prezzo minimo del paypal, sulla base del tipo pagamento paypal se presente.
         * @return
         */
        public double getPrezzoMinimoPaypal(){
            // Defaults, used only when no PayPal payment type is configured.
            double tariffaFissa=0.35;
            double percPaypal=0.034;
            if (TipoPagamento.getTipoPagamentoPaypal(getApFull()).getId_tipoPagamento()>0){
                 tariffaFissa = TipoPagamento.getTipoPagamentoPaypal(getApFull()).getWwwTariffaFissa();
                 // The configured commission is a percentage, so 3.4 becomes 0.034.
                 percPaypal=TipoPagamento.getTipoPagamentoPaypal(getApFull()).getWwwCommissionePercDefault()/100d;
            }
            // Minimum price that still covers the net cost after the PayPal fee: (cost + fixed
            // fee) / (1 - percentage). With cost 10.00, fee 0.35 and 3.4%: 10.35 / 0.966 ≈ 10.714.
            // The fee on that price is 0.364 + 0.35 = 0.714, which leaves exactly 10.00.
            DoubleOperator dop = new DoubleOperator(getCostoNetto());
            dop.add(tariffaFissa);
            DoubleOperator perc = new DoubleOperator(1f);
            perc.subtract(percPaypal);
            dop.divide(perc);
            return dop.getResult();
        }

        /**
         *getPrezzoMinimoPaypalIva
         * @return
         */
        public double getPrezzoMinimoPaypalIva(){
            return conIva(getPrezzoMinimoPaypal(), getIva().getAliquota());
        }

        /**
         *getPrezzoMinimoPaypalEbay.
         * @return
         */
        public double getPrezzoMinimoPaypalEbay(){
            // These fee values are always fixed here and are never read from the PayPal payment
            // type. Both percentages come off 1: 1 - 0.034 - 0.043 = 0.923. So a cost of 10.00
            // gives 10.35 / 0.923 ≈ 11.213.
            double tariffaFissa=0.35;
            double percPaypal=0.034;
            double percEbay=0.043;
            DoubleOperator dop = new DoubleOperator(getCostoNetto());
            dop.add(tariffaFissa);
            DoubleOperator perc = new DoubleOperator(1f);
            perc.subtract(percPaypal);
            perc.subtract(percEbay);
            dop.divide(perc);
            return dop.getResult();
        }

        public double getPrezzoMinimoAmazonIva(){
            return conIva(getPrezzoMinimoAmazon(), getIva().getAliquota());
        }


        public PrezzoArticolo getPrezzoArticoloEbay(){
        	// An id_listinoEbay of 0 means the base price of the base list is used.
        	if (getId_listinoEbay()==0) {
        		return getListinoBase().getPrezzoBaseLA(this);
        	}
                else {
            	  return getListinoEbay().getPrezzo(this);
                }
		}

        public PrezzoArticolo getPrezzoArticoloEbayIva(){
        	if (getId_listinoEbay()==0) {
        		return getListinoBase().getPrezzoBaseIvaLA(this);
        	}
                else {
            	  return getListinoEbay().getPrezzoIva(this);
                }
		}

        /**
         * Settare solo se si sa che non ci sono issues di listini diversi.
         * @param prezzoArticoloBase
         */
        public void setPrezzoArticolo(PrezzoArticolo prezzoArticoloBase) {
            // Clears the VAT price so getPrezzoArticoloIvaOrig recomputes it. The customer id of
            // the given price is not checked.
            this.prezzoArticolo = prezzoArticoloBase;
            this.prezzoArticoloIva=null;
        }

        /**
         *getPrezzoArticoloIvaOrig
         * @param clifor
         * @return
         */
        public PrezzoArticolo getPrezzoArticoloIvaOrig(Clifor clifor) {

            // Same customer check as getPrezzoArticolo, keyed on the VAT price. A mismatch clears
            // both caches. This method always prices the article itself, never the variant.
            if (prezzoArticoloIva!=null && clifor!=null) {
                if (prezzoArticoloIva.getId_clifor() != clifor.getId_clifor()) {
                   prezzoArticolo = null;
                   prezzoArticoloIva = null;
                }
            }

            if (prezzoArticoloIva == null && getId_articolo()>0) {
	    	
	      if (clifor!=null && clifor.getListino().getId_listino()>0){
                    prezzoArticoloIva = clifor.getListino().getPrezzoIva(this);
                    prezzoArticoloIva.setId_clifor(clifor.getId_clifor());
               }
               else {
                  prezzoArticoloIva = getListinoBase().getPrezzoIva(this);
               }

            }

            return prezzoArticoloIva==null?new PrezzoArticolo():prezzoArticoloIva;
	}

      public void setPrezzoArticoloIva(PrezzoArticolo prezzoArticoloBaseIva) {
            this.prezzoArticoloIva = prezzoArticoloBaseIva;
        }

        /**
         *getQuantita. Calcola la disponibilità dalle righe documento a quella data.
         * @param data
         * @return
         */
        public double getQuantita(Date data) {
		// Always 0 for articles that do not use the warehouse.
		if (! usaMagazzino()) return 0;
		// When USA_MAGAZZINO is false, the quantity is computed live from document rows. Otherwise
		// the stored quantita field is returned.
		if (getParm("USA_MAGAZZINO").isFalse()) { // calcola quantità precise sulla base dei movimenti
                     com.ralvitra.contab.RigaDocumento rd= new com.ralvitra.contab.RigaDocumento(getApFull());
                     rd.findMagDisponibilita(getId_articolo(), 0, 0, null, 1, 0,data);
                     return rd.getQuantita();
		}
		else { // prende la quantità già calcolata
			return quantita;
		}
	}

        /**
         *Calcola in base ai movimenti.
         * @param data
         * @return
         */
        public double getQuantitaM(Date data) {
		if (!usaMagazzino()) {
                    return 0;
                }
		// Same rule as getQuantita, but the live figure comes from warehouse movements.
		if (getParm("USA_MAGAZZINO").isFalse()) {
                     Movimento mov=new Movimento(getApFull());
                     mov.findDisponibilita(getId_articolo(), 0, 0, null, 1, 0,data);
                     return mov.getQuantita();
		}
		else {
                    return quantita;
		}
	}

        /**
         * ultimi modificati random.
         * @param numArt: numero di articoli estratti a caso
         * @param numFetch: numero di record da cui estrarre random
         * @return
         */
        public Vectumerator<Articolo> findUltimiModificatiRandom(long numArt, long numFetch){
            StringBuilder s_Sql_Find = new StringBuilder("select DISTINCT A.* from ARTICOLO AS A inner join TIPO AS C ON C.id_tipo=A.id_tipo ");
            String s_Sql_Order = " order by A.lastUpdTmst desc,A.ordine desc, A.nome limit "+numFetch;
            WcString wc = new WcString();
            wc.addWc("A.flgNascondi=0");
            wc.addWc("C.flgNascondi=0");
            wc.addWc("A.flgEscludiWeb=0");

            try {

                // The inner query takes the numFetch most recently updated visible articles. The
                // outer query picks numArt of them at random, for example 5 out of the latest 50.
                PreparedStatement stmt = getConn().prepareStatement("select  R.* FROM ("+s_Sql_Find+wc.toString()+s_Sql_Order+")  as R ORDER BY rand() limit "+numArt);
                Vectumerator vec = findRows(stmt);
                return vec;
            } catch (SQLException e) {
                handleDebug(e);
                return AB_EMPTY_VECTUMERATOR;
                
            }
        }
        
	public double getQuantita() {
            return getQuantita(null);
	}
           
        public boolean isQuantitaDataCalcolate() {
            return quantitaDataCalcolate;
        }

    public void setQuantitaDataCalcolate(boolean quantitaDataCalcolate) {
        this.quantitaDataCalcolate = quantitaDataCalcolate;
    }
    
    public void setQuantitaData(double quantitaData) {
        this.quantitaData = quantitaData;
    }

    public String getMetaDesc() {
        // Never null. The description is trimmed, unlike getMetaTag.
        return metaDesc==null?"":metaDesc.trim();
    }

    public void setMetaDesc(String metaDesc) {
        this.metaDesc = metaDesc;
    }

    public String getMetaTag() {
        return metaTag==null?"":metaTag;
    }

    public void setMetaTag(String metaTag) {
        this.metaTag = metaTag;
    }

     public long getFlgArticoloComponente() {
        return flgArticoloComponente;
     }

     public void setFlgArticoloComponente(long flgComponente) {
        this.flgArticoloComponente = flgComponente;
     }

    public Vectumerator findArticoliVarianti(long flgDisponibili, long flgNascondi) {
        // Returns this article's variants, filtered by the availability and hide flags.
        return new ArticoloVariante(getApFull()).findById_articolo(getId_articolo(), 0, 0, flgDisponibili, flgNascondi);

    }

    @Override
    public String getImgFileName(int imgNumber) {
        // Passes the image timestamp along, so the file name follows the stored timestamp.
        return getImgFileName(imgNumber, getImgTmst());
    }

    @Override
    public String getDescrizioneNomeUrl() {
        String temp = convertStringToLink(getNome().trim());
        return temp;
    }

  public String getDescrizioneNomeCodiceUrl() {
        // Trimming after joining removes the trailing space when the code is empty: "Boot" plus ""
        // gives "Boot".
        String temp = convertStringToLink((getNome()+" "+getCodice()).trim());
        return temp;
    }
    
    /**
     * Lists serialised stock for one physical warehouse, merged with available articles, variants
     * and sizes, and filtered by the tokenised search text.
     */
    public Vectumerator findByCRSerMovimentoOLDCONTABELLAMOVIMENTO(ArticoloCR CR, int pageNumber, int pageRows) {
        try {
            Vectumerator vec = new Vectumerator();

            // da qui parte MOVIMENTO
            String sql = "SELECT M.id_articolo as id_artmov, A.id_articolo, 0 as id_articoloTaglia, M.id_articoloVariante,M.id_clifor, M.seriale,  SUM(kg) as kg, SUM(mt) as mt, SUM(nr) as nr, A.nome,A.id_marca,A.id_tipo,A.percSconto,A.id_iva,A.prezzoOfferta,A.prezzoPubblico,A.flgSerialiMassivi FROM MOVIMENTO AS M INNER JOIN ARTICOLO AS A ON A.id_articolo=M.id_articolo ";
            // Yields one row per article, id_clifor and serial, so quantities are summed per
            // serial.
            String s_Sql_GrouBy = " group by M.id_articolo, M.id_clifor, M.seriale ";
            // Keeps only serials whose summed nr is positive for that article and owner.
            String s_Sql_Having = " HAVING ( nr>0 and A.id_articolo>0 and M.seriale is not null) ";

            WcString wc = new WcString();

            if (!CR.getSearchTxt().trim().isEmpty()) {
                String star = "";

                String temp = CR.getSearchTxt().trim();
                StringTokenizer st = new StringTokenizer(temp.trim(), " ");
                StringBuffer txt = new StringBuffer("(");

                while (st.hasMoreTokens()) {
                    // Every token after the first gets a leading "%". With "red shoe*" the second
                    // token becomes "%shoe*" and then "%shoe%" once the "*" is replaced.
                    String token = star + st.nextToken();
                    token = prepareMySqlString(token, false);

                    // The "*" to "%" replacement runs after prepareMySqlString, so wildcards typed
                    // by the user are added after that step.
                    token = token.replace("*", "%");
                    // Each token must match in at least one column, and tokens are joined with
                    // AND. Codes and names use LIKE, while the serial must be equal. Because later
                    // tokens start with "%", only the first token can equal a serial exactly.
                    txt.append(
                            "(" + "A.codice like '%" + token + "%' or A.nome like '%" + token + "%' or M.seriale = '" + token + "'"
                            + "or A.codiciAlternativi like '%," + token + ",%' "
							+	")"
                    );

                    if (st.hasMoreTokens()) {
                        txt.append(" and ");
                        star = "%";
                    }
                }
                txt.append(")");
                wc.addWc(txt.toString());
            }

            if (isDeleteLogic()) {
                if (CR.getFlgShowDeleteLogic() == 0) {
                    wc.addWc("A.dataFineVld is null");
                } else {
                    wc.addWc("A.dataFineVld is not null");
                }
            }

            // With no customer or supplier, or a physical warehouse of flgTipo 1, only movements
            // without an id_clifor count.
            if (CR.getId_clifor() == 0 || CR.getMagFisico().getFlgTipo() == 1) {
                wc.addWc("(M.id_clifor=0 or M.id_clifor is null )");

            } else {

                wc.addWc("(M.id_clifor=" + CR.getId_clifor() + ")");
            }
            wc.addWc(" M.id_magFisico=" + CR.getId_magFisico());

            // da qui parte ARTICOLO
            String s_Sql_Find1 = "select DISTINCT 0 as id_artmov, A.id_articolo, C.id_articoloTaglia, B.id_articoloVariante,0 as id_clifor,null as seriale,0 as kg, 0 as mt, 0 as nr, A.nome,A.id_marca,A.id_tipo,A.percSconto,A.id_iva,A.prezzoOfferta,A.prezzoPubblico,A.flgSerialiMassivi "
                    + " from ARTICOLO AS A inner join TIPO as T on A.id_tipo=T.id_tipo left JOIN ARTICOLO_VARIANTE AS B ON A.id_articolo = B.id_articolo "
                    + " LEFT JOIN ARTICOLO_TAGLIA as C on A.id_articolo=C.id_articolo  and B.id_articoloVariante=C.id_articoloVariante";
            String s_Sql_Order = " ";
            WcString wc1 = new WcString();
            // Excludes article types whose flgTipoMagazzino is 2.
            wc1.addWc("T.flgTipoMagazzino!=2");

            if (!CR.getSearchTxt().trim().isEmpty()) {
                String star = "";
                String temp = CR.getSearchTxt().trim();
                StringTokenizer st = new StringTokenizer(temp.trim(), " ");
                StringBuffer txt = new StringBuffer("(");
                while (st.hasMoreTokens()) {
                    String token = star + st.nextToken();
                    token = prepareMySqlString(token, false);
                    token = token.replace("*", "%");
                    txt.append(
                            "("
                            + "A.codice like '%" + token + "%' or A.nome like '%" + token + "%' or C.codiceAT = '" + token + "'"
                            + "or A.codiciAlternativi like '%," + token + ",%' "
                            + "or B.nomeV like '%" + token + "%'"
                            + ")");
                    if (st.hasMoreTokens()) {
                        txt.append(" and ");
                        star = "%";
                    }
                }
                txt.append(")");
                wc1.addWc(txt.toString());
            }

            if (isDeleteLogic()) {
                if (CR.getFlgShowDeleteLogic() == 0) {
                    wc1.addWc("A.dataFineVld is null");
                } else {
                    wc1.addWc("A.dataFineVld is not null");
                }
            }

            // An article stays in if the article, any of its variants or any of its sizes has
            // flgDispo above zero.
            wc1.addWc(" (A.flgDispo > 0 OR B.flgDispo > 0 OR C.flgDispo > 0) ");

            // unisco le due query
            PreparedStatement stmt = getConn().prepareStatement("(" + sql + wc.toString() + s_Sql_GrouBy + s_Sql_Having + ") union (" + s_Sql_Find1 + wc1.toString() + s_Sql_Order + ")");

            // Pages here are always 50 rows, whatever pageRows is.
            return findRows(stmt, pageNumber, 50);
        } catch (SQLException e) {
            handleDebug(e);

            e.printStackTrace();

            return AB_EMPTY_VECTUMERATOR;
        }
    }

    /**
     * Dispatches on flgTipoRicerca first (1, 2, 10, 11). A movement date is only considered when
     * none of those apply. Otherwise it runs the general article query.
     */
    public Vectumerator<Articolo> findByCR(ArticoloCR CR, int pageNumber, int pageRows) {
        //If flgOttimizzo is true runs 2 query, one to count the total number of records, another to select only the needed records
        //If flgOttimizzo is false runs a single query and find all records

        if (CR.getFlgTipoRicerca() == 1) {
            return findByCRSerMagazzino(CR, pageNumber, pageRows);
        } else if (CR.getFlgTipoRicerca() == 2) {
            return findByCRAv(CR, pageNumber, pageRows);
        } else if (CR.getFlgTipoRicerca() == 10) {
            return findWebByArticoloCR(CR, pageNumber, pageRows);
        } else if (CR.getFlgTipoRicerca() == 11) {
            return findWebByArticoloVarianteCR(CR, pageNumber, pageRows);
        } else if (CR.getDataMovimento() != null) {
            return findByCRMovimento(CR, pageNumber, pageRows);
        }

        // Paging with a separate count query is skipped only when both pageNumber and pageRows are
        // 0.
        boolean flgOttimizzo = true;

        if (pageNumber == 0 && pageRows == 0) {
            flgOttimizzo = false;
        }

        StringBuffer s_Sql_Find = new StringBuffer("select DISTINCT A.* from ARTICOLO AS A ");
        String s_Sql_Order;
        // flgOrderBy 99 gives a random order and ignores every other ordering flag.
        if (CR.getFlgOrderBy() == 99) {
            s_Sql_Order = " order by rand()";
        } else {
            String orderBy = " order by ";
            // With flgOrdinaWww set to 1, A.ordine desc comes before every ordering below.
            if (CR.getFlgOrdinaWww() == 1) {
                orderBy = orderBy + "A.ordine desc, ";
            }
            s_Sql_Order = orderBy + "A.nome";
            // A non-empty flgReport takes priority over flgOrderBy. Values not listed (6, or above
            // 8 apart from 99) keep the plain name order.
            if (!CR.getFlgReport().isEmpty()) {
                s_Sql_Order = orderBy + "C.descrizioneCompleta,C.descrizione, A.nome";
            } else if (CR.getFlgOrderBy() == 0) {
                s_Sql_Order = orderBy + "A.nome " + orderDirection(CR.getFlgOrderType());
            } else if (CR.getFlgOrderBy() == 1) {
                s_Sql_Order = orderBy + "M.descrizione " + orderDirection(CR.getFlgOrderType()) + ", A.codice, A.nome " + orderDirection(CR.getFlgOrderType());
            } else if (CR.getFlgOrderBy() == 2) {
                s_Sql_Order = orderBy + "C.descrizioneR " + ", A.nome ";
            } else if (CR.getFlgOrderBy() == 3) {
                s_Sql_Order = orderBy + "C.descrizioneR desc " + ", A.nome desc";
            } else if (CR.getFlgOrderBy() == 4) {
                s_Sql_Order = orderBy + "A.prezzoPubblico  " + ", C.descrizione , A.nome";
            } else if (CR.getFlgOrderBy() == 5) {
                s_Sql_Order = orderBy + " A.prezzoPubblico desc " + ", C.descrizione ,A.nome";
            } else if (CR.getFlgOrderBy() == 7) {
                s_Sql_Order = orderBy + "A.quantita desc, C.descrizioneR " + ", A.nome ";
            } else if (CR.getFlgOrderBy() == 8) {
                s_Sql_Order = orderBy + "A.tmstLastImpression desc, A.impression desc, A.nome asc ";
            }

        }
        WcString wc = new WcString();
        findByCRCreateWC(CR, s_Sql_Find, wc);

        try {
            PreparedStatement stmt;
            if (pageNumber == 0 && pageRows == 0 || !flgOttimizzo) {
                stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
            } else {

                // Page 0 is treated as page 1.
                if (pageNumber == 0) {
                    pageNumber = 1;
                }
                // Gives the offset of the first row: page 3 with 20 rows starts at 40.
                int start = (pageNumber - 1) * pageRows;
                int stop = start + pageRows;
                stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order + " limit " + start + "," + stop);
            }
            // Runs after the statement is prepared, since parameters can only be bound to a
            // prepared statement.
            findByCRCreateStmtDate(CR, stmt);

            if (pageNumber == 0 && pageRows == 0 || !flgOttimizzo) {
                Vectumerator vec = findRows(stmt, pageNumber, pageRows);
                CR.getFlgReport().isEmpty();
                return vec;
            }

            // The SQL already limits the rows, so the result is read as page 1. The real page
            // number is then set, and the total comes from a separate count query.
            Vectumerator vec = findRows(stmt, 1, pageRows);
            vec.setPageNumber(pageNumber);
            vec.setTotNumberOfRecords(findByCRTotRecord(CR));
            return vec;
        } catch (SQLException e) {
            handleDebug(e);

            return AB_EMPTY_VECTUMERATOR;
        }
    }
	
    /**
     * Lists serialised stock for one physical warehouse, merged with available articles, variants
     * and sizes, and filtered by the tokenised search text.
     */
    public Vectumerator findByCRSerMovimento(ArticoloCR CR, int pageNumber, int pageRows) {

        try {

            Vectumerator vec = new Vectumerator();

            // da qui parte MOVIMENTO
            String sql = "SELECT M.id_articolo as id_artmov, A.id_articolo, 0 as id_articoloTaglia, M.id_articoloVariante,M.id_clifor, M.seriale,  SUM(kg) as kg, SUM(mt) as mt, SUM(nr) as nr, A.nome,A.id_marca,A.id_tipo,A.percSconto,A.id_iva,A.prezzoOfferta,A.prezzoPubblico,A.flgSerialiMassivi FROM MOVIMENTO AS M INNER JOIN ARTICOLO AS A ON A.id_articolo=M.id_articolo ";
            String s_Sql_GrouBy = " group by M.id_articolo, M.id_clifor, M.seriale ";
            String s_Sql_Having = " HAVING ( nr>0 and A.id_articolo>0 and M.seriale is not null) ";

            WcString wc = new WcString();

            if (!CR.getSearchTxt().trim().isEmpty()) {
                String star = "";

                String temp = CR.getSearchTxt().trim();
                StringTokenizer st = new StringTokenizer(temp.trim(), " ");
                StringBuffer txt = new StringBuffer("(");

                while (st.hasMoreTokens()) {
                    String token = star + st.nextToken();
                    token = prepareMySqlString(token, false);

                    token = token.replace("*", "%");
                    txt.append(
                            "(" + "A.codice like '%" + token + "%' or A.nome like '%" + token + "%' or M.seriale = '" + token + "'"
                            + "or A.codiciAlternativi like '%," + token + ",%' "
							+	")"
                    );

                    if (st.hasMoreTokens()) {
                        txt.append(" and ");
                        star = "%";
                    }
                }
                txt.append(")");
                wc.addWc(txt.toString());
            }

            if (isDeleteLogic()) {
                if (CR.getFlgShowDeleteLogic() == 0) {
                    wc.addWc("A.dataFineVld is null");
                } else {
                    wc.addWc("A.dataFineVld is not null");
                }
            }

            if (CR.getId_clifor() == 0 || CR.getMagFisico().getFlgTipo() == 1) {
                wc.addWc("(M.id_clifor=0 or M.id_clifor is null )");

            } else {

                wc.addWc("(M.id_clifor=" + CR.getId_clifor() + ")");
            }
            wc.addWc(" M.id_magFisico=" + CR.getId_magFisico());

            // da qui parte ARTICOLO
            String s_Sql_Find1 = "select DISTINCT 0 as id_artmov, A.id_articolo, C.id_articoloTaglia, B.id_articoloVariante,0 as id_clifor,null as seriale,0 as kg, 0 as mt, 0 as nr, A.nome,A.id_marca,A.id_tipo,A.percSconto,A.id_iva,A.prezzoOfferta,A.prezzoPubblico,A.flgSerialiMassivi "
                    + " from ARTICOLO AS A inner join TIPO as T on A.id_tipo=T.id_tipo left JOIN ARTICOLO_VARIANTE AS B ON A.id_articolo = B.id_articolo "
                    + " LEFT JOIN ARTICOLO_TAGLIA as C on A.id_articolo=C.id_articolo  and B.id_articoloVariante=C.id_articoloVariante";
            String s_Sql_Order = " ";
            WcString wc1 = new WcString();
            wc1.addWc("T.flgTipoMagazzino!=2");

            if (!CR.getSearchTxt().trim().isEmpty()) {
                String star = "";
                String temp = CR.getSearchTxt().trim();
                StringTokenizer st = new StringTokenizer(temp.trim(), " ");
                StringBuffer txt = new StringBuffer("(");
                while (st.hasMoreTokens()) {
                    String token = star + st.nextToken();
                    token = prepareMySqlString(token, false);
                    token = token.replace("*", "%");
                    txt.append(
                            "("
                            + "A.codice like '%" + token + "%' or A.nome like '%" + token + "%' or C.codiceAT = '" + token + "'"
                            + "or A.codiciAlternativi like '%," + token + ",%' "
                            + "or B.nomeV like '%" + token + "%'"
                            + ")");
                    if (st.hasMoreTokens()) {
                        txt.append(" and ");
                        star = "%";
                    }
                }
                txt.append(")");
                wc1.addWc(txt.toString());
            }

            if (isDeleteLogic()) {
                if (CR.getFlgShowDeleteLogic() == 0) {
                    wc1.addWc("A.dataFineVld is null");
                } else {
                    wc1.addWc("A.dataFineVld is not null");
                }
            }

            wc1.addWc(" (A.flgDispo > 0 OR B.flgDispo > 0 OR C.flgDispo > 0) ");

            // unisco le due query
            PreparedStatement stmt = getConn().prepareStatement("(" + sql + wc.toString() + s_Sql_GrouBy + s_Sql_Having + ") union (" + s_Sql_Find1 + wc1.toString() + s_Sql_Order + ")");

            return findRows(stmt, pageNumber, 50);
        } catch (SQLException e) {
            handleDebug(e);

            e.printStackTrace();

            return AB_EMPTY_VECTUMERATOR;
        }
    }

    public Vectumerator findByCRMovimento(ArticoloCR CR, int pageNumber, int pageRows) {
        // flgOttimizzo is always false here, so the grouped query always runs without LIMIT and
        // findRows receives the caller's paging.
        boolean flgOttimizzo = false;

        if (pageNumber == 0 && pageRows == 0) {
            flgOttimizzo = false;
        }

        // Sums kg, mt and nr from the movements of each article.
        StringBuffer s_Sql_Find = new StringBuffer("SELECT  A.* , SUM(M.kg) as kg, SUM(M.mt) as mt, SUM(M.nr) as nr FROM MOVIMENTO AS M INNER JOIN ARTICOLO AS A ON A.id_articolo=M.id_articolo ");
        String s_Sql_GrouBy = " group by M.id_articolo";
        WcString s_sql_havinng = new WcString();

        String s_Sql_Order = " order by A.nome";

        if (!CR.getFlgReport().isEmpty()) {
            s_Sql_Order = " order by C.descrizioneCompleta,C.descrizione, A.nome";
        } else if (CR.getFlgOrderBy() == 0) {
            s_Sql_Order = " order by A.nome " + orderDirection(CR.getFlgOrderType());
        } else if (CR.getFlgOrderBy() == 1) {
            s_Sql_Order = " order by M.descrizione " + orderDirection(CR.getFlgOrderType()) + ", A.codice, A.nome " + orderDirection(CR.getFlgOrderType());
        } else if (CR.getFlgOrderBy() == 2) {
            s_Sql_Order = " order by C.descrizione , A.nome ";
        } else if (CR.getFlgOrderBy() == 3) {
            s_Sql_Order = " order by C.descrizione desc , A.nome desc";
        } else if (CR.getFlgOrderBy() == 4) {
            s_Sql_Order = " order by A.prezzoPubblico  , C.descrizione , A.nome";
        } else if (CR.getFlgOrderBy() == 5) {
            s_Sql_Order = " order by  A.prezzoPubblico desc , C.descrizione ,A.nome";
        }

        WcString wc = new WcString();
        findByCRCreateWC(CR, s_Sql_Find, wc);

        if (CR.getDataMovimento() != null) {
            // This join is appended after the ones findByCRCreateWC may add. Its date condition
            // stays a "?" placeholder, so its parameter follows those of the earlier conditions.
            s_Sql_Find.append(" inner join RIGA_DOCUMENTO AS RD ON M.id_rigaDocumento=RD.id_rigaDocumento inner join DOCUMENTO as DOC on RD.id_documento=DOC.id_documento");
            wc.addWc("DOC.dataDocumento<=?");
        }

        // Filters on the summed nr, which is why these go in HAVING rather than WHERE. qtaDa of 0
        // means only the upper bound applies.
        if (CR.getFlgQta() == 1) {
            if (CR.getQtaDa() == 0) {
                s_sql_havinng.addHavingWc("nr<=" + CR.getQtaA());
            } else {
                s_sql_havinng.addHavingWc("nr<=" + CR.getQtaA());
                s_sql_havinng.addHavingWc("nr>=" + CR.getQtaDa());
            }
        }

        try {
            PreparedStatement stmt;
            if (pageNumber == 0 && pageRows == 0 || !flgOttimizzo) {
                stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_GrouBy + s_sql_havinng.toString() + s_Sql_Order);
            } else {

                if (pageNumber == 0) {
                    pageNumber = 1;
                }
                int start = (pageNumber - 1) * pageRows;
                int stop = start + pageRows;
                stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_GrouBy + s_sql_havinng.toString() + s_Sql_Order + " limit " + start + "," + stop);
            }
            findByCRCreateStmtDate(CR, stmt);

            if (pageNumber == 0 && pageRows == 0 || !flgOttimizzo) {
                Vectumerator vec = findRows(stmt, pageNumber, pageRows);
                CR.getFlgReport().isEmpty();

                return vec;
            }

            Vectumerator vec = findRows(stmt, 1, pageRows);
            vec.setPageNumber(pageNumber);
            vec.setTotNumberOfRecords(findByCRTotRecord(CR));
            return vec;
        } catch (SQLException e) {
            handleDebug(e);

            return AB_EMPTY_VECTUMERATOR;
        }
    }

    @Override
    public double getPrezzoBaseIvaConAbbuono() {
        return getListinoArticoloBase().getPrezzoIvaAbbuonoLA();
    }

    /**
     * Reduces the requested direction to "asc", "desc" or an empty string, so only those words
     * reach an ORDER BY. Null or anything else gives "" (the database default), and " DESC " gives
     * "desc".
     */
    private static String orderDirection(Object orderType) {
        String dir = orderType == null ? "" : orderType.toString().trim();
        if (dir.equalsIgnoreCase("desc")) {
            return "desc";
        }
        if (dir.equalsIgnoreCase("asc")) {
            return "asc";
        }
        return "";
    }
	public int	addLabelUnArticoloA4Pdf(String	titolo,
										int	height,
										long	numberOflabel,
										String 	l_descrizione,
										long	l_id_articoloVariante) {
		long		pHMarg = 2;
		long		l_indent = 4;
		long		totLen = 40L;
		String		l_descrizioneTipo = "";
		// Page height is split evenly into rows after a 2 pt margin; with A4 at 842 pt and height
		// 8, each label is (842 - 2) / 8 = 105 pt tall.
		float		labelHeight = (PageSize.A4.getHeight() - pHMarg) / height;
		
		// Labels are produced only when this flag is exactly 1; any other value adds nothing and
		// returns 0. The writer and pdfPcorpo fields must already be set up by the caller.
		if (this.getFlgStampaEtichetteT() == 1L) {
			int	totNumbOflabel = 0;
			try {
				int altezzaCod = 50;
				int larghezzaCod = 120;

				PdfContentByte	cb = writer.getDirectContent();
				Barcode128		codeBar = new Barcode128();

				codeBar.setCodeType(Barcode128.CODE128);

				//articolo senza varianti
				if (this.getFlgUsaVarianti() == 0L
						|| (this.getFlgUsaVarianti() == -1L && this.getTipo().getFlgUsaVarianti() == 0L)) {
					//se la descrizione e' nulla oppure vuota
					if (l_descrizione == null || l_descrizione.isEmpty()) {
						l_descrizione = this.getDescrizioneCompleta().replace("&euro;", "€");
					}

					l_descrizioneTipo = this.getTipo().getDescrizioneCompletaLabel().toLowerCase();

					// One Barcode128 object is reused, so setCode must run before each image is
					// created. Otherwise a label would carry the previous code.
					for (int i = 0; i < numberOflabel; i++) {
						++totNumbOflabel;
						PdfPCell	cell = new PdfPCell();
						cell.setBorder(Rectangle.NO_BORDER);
						//código de barras
						codeBar.setCode(this.getCodice());
						// creo il barcode sull'oggetto codeBar
						Image	imgBarcode = codeBar.createImageWithBarcode(cb, null, null);
						//lo scalo all'altezza desiderata
						imgBarcode.scaleToFit(larghezzaCod, altezzaCod);
						// The image is shifted 35 pt down (-50 + 15); the three line breaks below
						// push the text under the barcode instead of over it.
						Chunk chunkBarcode = new Chunk(imgBarcode, 10, -altezzaCod + 15);
						cell.addElement(chunkBarcode);
						//allineo a destra la descrizione con spazi a sinistra
						if (l_descrizione.length() < totLen) {
							cell.addElement(new Chunk("\n\n\n"
									+ spaceLeft("", (int)(totLen - l_descrizione.length()))
									+ l_descrizione,
									PdfFontFactory.PDF_fPiccolissimo));
						} else {
							cell.addElement(new Chunk("\n\n\n"
									+ l_descrizione,
									PdfFontFactory.PDF_fPiccolissimo));
						}

						//la seconda riga con il tipo
						if (l_descrizioneTipo.length() < totLen) {
							cell.addElement(new Chunk(spaceLeft("", (int)(totLen - l_descrizioneTipo.length())) + l_descrizioneTipo,
									PdfFontFactory.PDF_fPiccolissimo));
						} else {
							cell.addElement(new Chunk(l_descrizioneTipo,
									PdfFontFactory.PDF_fPiccolissimo));
						}
						cell.setVerticalAlignment(Element.ALIGN_TOP);
						cell.setFixedHeight(labelHeight);

						cell.setIndent(l_indent);
						pdfPcorpo.addCell(cell);
					};

				} else {
					// Passing 0 for l_id_articoloVariante prints labels for every variant; any
					// other id prints only that variant, and a non-matching id adds no labels.
					Vectumerator	varianti = this.findArticoliVarianti(-1L, -1L);
					while (varianti.hasMoreElements()) {
						ArticoloVariante	rowAv = (ArticoloVariante) varianti.nextElement();
						//stampo solo una variante specifica o ognuna
						if (l_id_articoloVariante == 0L || rowAv.getId_articoloVariante() == l_id_articoloVariante) {
							// The description passed by the caller is ignored for variants; each
							// label uses the variant's own description and code.
							l_descrizione = rowAv.getDescrizioneCompletaSenzaCodice();
							l_descrizioneTipo = rowAv.getArticolo().getTipo().getDescrizioneCompletaLabel().toLowerCase();
							for (int i = 0; i < numberOflabel; i++) {
								++totNumbOflabel;
								PdfPCell	cell = new PdfPCell();
								cell.setVerticalAlignment(Element.ALIGN_TOP);
								cell.setFixedHeight(labelHeight);
								cell.setBorder(Rectangle.NO_BORDER);
								//código de barras della variante
								codeBar.setCode(rowAv.getCodiceVariante());
								// creo il barcode sull'oggetto codeBar
								Image	imgBarcode = codeBar.createImageWithBarcode(cb, null, null);
								//lo scalo all'altezza desiderata
								imgBarcode.scaleToFit(larghezzaCod, altezzaCod);
								Chunk	chunkBarcode = new Chunk(imgBarcode, 10, -altezzaCod + 15);
								cell.addElement(chunkBarcode);
								//allineo a destra la descrizione con spazi a sinistra
								if (l_descrizione.length() < totLen) {
									cell.addElement(new Chunk("\n\n\n"
															  + spaceLeft("", (int)(totLen - l_descrizione.length()))
															  + l_descrizione,
															  PdfFontFactory.PDF_fPiccolissimo));
								} else {
									cell.addElement(new Chunk("\n\n\n"
															  + l_descrizione,
															  PdfFontFactory.PDF_fPiccolissimo));
								}

								//la seconda riga con il tipo
								if (l_descrizioneTipo.length() < totLen) {
									cell.addElement(new Chunk(spaceLeft("", (int)(totLen - l_descrizioneTipo.length())) + l_descrizioneTipo,
															  PdfFontFactory.PDF_fPiccolissimo));
								} else {
									cell.addElement(new Chunk(l_descrizioneTipo ,
															  PdfFontFactory.PDF_fPiccolissimo));
								}
								cell.setIndent(l_indent);
								pdfPcorpo.addCell(cell);
							}
						}
					}
				}
				// The return value is the number of cells added. After an exception it is the
				// count reached so far, and earlier cells stay in pdfPcorpo.
				return(totNumbOflabel);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return(totNumbOflabel);
		}
		return(0);
	}

	public String getDescrizioneCompleta(String lang) {
		// A null or empty language falls back to Italian.
		if (lang==null || lang.isEmpty()) {
			lang="it";
		};
		StringBuilder sb	= new StringBuilder();
		if (this.getParm("DOC_ARTICOLI_CON_CODICE").isTrue()) {
			// For a variant row the printed code is the variant code, not the article code.
			if (this.getId_articoloVariante()==0L) {
				sb.append(this.getCodice() + " " + this.getDescrizioneCompletaSenzaCodice(lang));
			} else {
				sb.append(this.getArticoloVariante().getCodiceVariante() + " " + this.getDescrizioneCompletaSenzaCodice(lang));
			}
		} else {
			sb.append(this.getDescrizioneCompletaSenzaCodice(lang));
		}
		if (this.getParm("DOC_ARTICOLI_CON_TIPO").isTrue()	&& this.getTipo() != null) {
			sb.append(" ");
			sb.append(this.getTipo().getDescrizione());
		}
		return(sb.toString());
	}

	public long		getId_tipo2() {
		return(id_tipo2);
	}

	public void		setId_tipo2(long id_tipo2) {
		// Clearing the cached object makes getTipo2 reload it for the new id instead of returning
		// the Tipo of the old one.
		this.id_tipo2 = id_tipo2;
		setTipo2(null);
	}

	public Tipo	getTipo2() {
		tipo2 = this.getSecondaryObject(tipo2, Tipo.class, this.getId_tipo2());
		return(tipo2);
	}

	public void	setTipo2(Tipo	tipo2) {
		this.tipo2 = tipo2;
	}

	public ByteArrayOutputStream creaCatalogoPdf(ArticoloCR CR) {
		boolean					debug = false;
		String					debugInfo = "Articolo.creaCatalogoPdf ";
		NumberFormat			nf3 = NumberFormat.getInstance();
		float[]					colWidthsRighe4 = {25f, 25f, 25f, 25f};
		nf3.setMaximumFractionDigits(3);
		nf3.setMinimumFractionDigits(3);

		NumberFormat			nf0 = NumberFormat.getInstance();
		nf0.setMaximumFractionDigits(0);
		nf0.setMinimumFractionDigits(0);

		boolean		noImg = false;
		// A resolution of 0 embeds the original image file; any other value builds or reuses a
		// scaled copy named with the suffix "_" plus this width.
		int			scaledImgWidth = (int)CR.getRisoluzioneImmaginiCatalogo();
		int			scaledImgFit = 82;
		int			imagePosY = -66;
		String		crImgDesc = "\n\n\n\n";
		int			colspanDesc = 15;
		int			colspanImmagini = 25;

		PdfPCell cell;

		ByteArrayOutputStream	ba = new ByteArrayOutputStream();
		String	titoloReport = "";
		try {
			// Scaled copies are written here and kept between runs. An existing copy is reused
			// even if the source image has changed since.
			String	imgTmpPdfTargetDir = this.getDocBase() + this.getParm("PATH_TMP").getTesto() + "_pdf/";
			if (!(new File(imgTmpPdfTargetDir)).exists()) {
				(new File(imgTmpPdfTargetDir)).mkdirs();
			}
			document = new com.lowagie.text.Document(PageSize.A4, 20, 20, 10, 10);

			titoloReport = "Catalogo Prodotti";
			//stampo la data di creazione
			SimpleDateFormat	tf = new SimpleDateFormat("HH:mm:ss");
			Date	today = this.getToday();
			titoloReport += "." + " Stampato il " + this.getDataFormat().format(today) + " " + tf.format(today);

			writer = PdfWriter.getInstance(document, ba);
			Phrase pH = new Phrase(titoloReport + " - Pag. n. ");
			// The true flag makes iText append the page number after "Pag. n. ".
			HeaderFooter header = new HeaderFooter(pH, true);
			header.setAlignment(Element.ALIGN_RIGHT);
			header.setBorder(Rectangle.NO_BORDER);
			document.setHeader(header);
			document.open();
			creaIntestazioneReportPdfPTable(titoloReport, CR.getDescrizioneCR());

			int			colDescArticolo = 30;
			int			colDescArticoloConVarianti = 40;
			// This changes the caller's criteria object. Type headings are emitted whenever
			// id_tipo changes, so rows must come back grouped by type; a type that appears again
			// later gets a second heading.
			CR.setFlgOrderBy(2L);
			ArticoloVarianteCR	CRAV = null;
			Vectumerator	vecV = null;
			Vectumerator	vec = this.findByCR(CR, 0, 0);
			long	currentTipo = -1L;

			while (vec.hasMoreElements()) {
				Articolo	rowArticolo = (Articolo) vec.nextElement();
				if (debug) {
					System.out.println(debugInfo + rowArticolo.getNome() + " " + rowArticolo.getCodice());
				}
				if (currentTipo != rowArticolo.getId_tipo()) {
					cell = new PdfPCell();
					cell.addElement(new Chunk(rowArticolo.getTipo().getDescrizioneRPdf(), PdfFontFactory.PDF_fGrandeB));
					cell.setVerticalAlignment(Element.ALIGN_TOP);
					cell.setHorizontalAlignment(Element.ALIGN_LEFT);
					cell.setBackgroundColor(Color.lightGray);
					cell.setBorderColor(Color.GRAY);
					// The heading spans 40 columns, matching an article row of 15 description
					// columns plus 25 image columns.
					cell.setColspan(colDescArticoloConVarianti);
					pdfPcorpo.addCell(cell);

					currentTipo = rowArticolo.getId_tipo();
				}
				if (rowArticolo.getFlgUsaVarianti() == 1L) {
					cell = new PdfPCell();
					Paragraph	p = new Paragraph();
					p.add(new Chunk(rowArticolo.getNome(), PdfFontFactory.PDF_fGrandeB));
					p.add(new Chunk(" - ", PdfFontFactory.PDF_fGrandeB));
					p.add(new Chunk(rowArticolo.getCodice(), PdfFontFactory.PDF_fGrandeB));
					p.add(new Chunk("\n" + rowArticolo.getDescrizione(), PdfFontFactory.PDF_fMedio));
					cell.addElement(p);
					cell.setVerticalAlignment(Element.ALIGN_TOP);
					cell.setHorizontalAlignment(Element.ALIGN_LEFT);
					cell.setBorderColor(Color.GRAY);
					cell.setColspan(colspanDesc);
					pdfPcorpo.addCell(cell);

					cell = new PdfPCell();
					CRAV = new ArticoloVarianteCR(this.getApFull());
					CRAV.setId_articolo(rowArticolo.getId_articolo());
					CRAV.setFlgDisponibile(CR.getFlgDisponibile());
					CRAV.setFlgEscludiWeb(CR.getFlgEscludiWeb());
					CRAV.setFlgNascondi(CR.getFlgNascondi());
					vecV = rowArticolo.findArticoliVarianti(-1L, 0L);
					PdfPTable	corpoImmagini = new PdfPTable(4);
					corpoImmagini.setWidthPercentage(100f);
					corpoImmagini.setWidths(colWidthsRighe4);
					//inizializzo
					int	numCell	= 0;
					while (vecV.hasMoreElements()) {
						ArticoloVariante	rowAV = (ArticoloVariante) vecV.nextElement();
						if (debug) {
							System.out.println(debugInfo + rowAV.getNomeV() + " " + rowAV.getCodiceVariante() + " " + rowAV.getImgFileName(6));
						}
						//se non metto criteri per le quantità
						//oppure la quantità disponibile è nell'intervallo richiesto
						if (CR.getFlgQta() == 0L
								|| (CR.getFlgQta() > 0L
										&& rowAV.getQuantitaAv() >= CR.getQtaDa()
										&& rowAV.getQuantitaAv() <= CR.getQtaA())) {

							//inserisco img con descrizione nella cella
							String	imageName = rowAV.getImgFileName(6);
							String	imageFileName = this.getDocBase() + this.getPathAttach() + "_var/" + imageName;
							try {
								noImg = false;
								// Images are tried at size 6, then size 1, then the shared
								// placeholder.
								if (!(new File(imageFileName)).exists()) {
									//provo a prendere l'altra maggiore
									imageName = rowAV.getImgFileName(1);
									imageFileName = this.getDocBase() + this.getPathAttach() + "_var/" + imageName;
									if (!(new File(imageFileName)).exists()) {
										//inserisco img no img.jpg
										imageName = "images/no-img.jpg";
										imageFileName = this.getDocBase() + imageName;
										noImg = true;
									} else {
										noImg	= false;
									}
								}

								String	imgFileNameScaledPdf;
								if (noImg) {
									// The placeholder path points into the temp folder. If no copy
									// exists there, the check below switches to the placeholder
									// under the document base.
									imgFileNameScaledPdf = imgTmpPdfTargetDir + imageName;
								} else {
									if (scaledImgWidth == 0) {
										imgFileNameScaledPdf = imageFileName;
									} else {
										imgFileNameScaledPdf = imgTmpPdfTargetDir + DBAdapter.appendSuffixToFile(imageName, "_" + scaledImgWidth);
										if (!(new File(imgFileNameScaledPdf)).exists()) {
											//realizzo immagine piccola
											ScaleImage.scaleImageToFile(imageFileName, imgFileNameScaledPdf, this.getDocBase() + this.getPathTmp(), scaledImgWidth, 72);
										}
									}
								}

								// This also covers a scaling step that produced no file.
								if (!(new File(imgFileNameScaledPdf)).exists()) {
									System.out.println(debugInfo + " ATTENZIONE! Non sono riuscito a gestire l'immagine " +
											rowAV.getNomeV() + " " +
											rowAV.getCodiceVariante() + " " +
											rowAV.getImgFileName(6) + " oppure " + rowAV.getImgFileName(1));
									//inserisco img no img.jpg
									imageName = "images/no-img.jpg";
									imgFileNameScaledPdf = this.getDocBase() + imageName;
								}
								Image	imgVariante = Image.getInstance(imgFileNameScaledPdf);
								imgVariante.scaleToFit(scaledImgFit, 100);
								imgVariante.setAlignment(Image.MIDDLE | Image.TEXTWRAP);
								PdfPCell	cellImg = new PdfPCell();
								// The image is drawn 66 pt below the line. The four line breaks in
								// crImgDesc move the caption below it.
								Chunk	cb = new Chunk(imgVariante, 2, imagePosY);
								cellImg.addElement(cb);
								cellImg.addElement(new Chunk(crImgDesc + rowAV.getNomeV() + " " + rowAV.getCodiceVariante(), PdfFontFactory.PDF_fMedio));
								cellImg.setVerticalAlignment(Element.ALIGN_TOP);
								cellImg.setHorizontalAlignment(Element.ALIGN_LEFT);
								cellImg.setBackgroundColor(Color.white);
								cellImg.setBorderColor(Color.white);
								cellImg.setColspan(1);
								++numCell;
								corpoImmagini.addCell(cellImg);
							} catch (Exception e) {
								//qualcosa e' andato storto ma si va avanti
								e.printStackTrace();
								//inserisco img no img.jpg
								imageName = "images/no-img.jpg";
								String imgFileNameScaledPdf = this.getDocBase() + imageName;
								Image	imgVariante = Image.getInstance(imgFileNameScaledPdf);
								imgVariante.scaleToFit(scaledImgFit, 100);
								imgVariante.setAlignment(Image.MIDDLE | Image.TEXTWRAP);
								PdfPCell	cellImg = new PdfPCell();
								Chunk	cb = new Chunk(imgVariante, 2, imagePosY);
								cellImg.addElement(cb);
								cellImg.addElement(new Chunk(crImgDesc + rowAV.getNomeV() + " " + rowAV.getCodiceVariante(), PdfFontFactory.PDF_fMedio));
								cellImg.setVerticalAlignment(Element.ALIGN_TOP);
								cellImg.setHorizontalAlignment(Element.ALIGN_LEFT);
								cellImg.setBackgroundColor(Color.white);
								cellImg.setBorderColor(Color.white);
								cellImg.setColspan(1);
								++numCell;
								corpoImmagini.addCell(cellImg);
							}
						}
					}
					// iText leaves out an incomplete last row, so it is padded. For example, 6
					// images leave 6 % 4 = 2, so 2 empty cells are added. With no images nothing
					// is added and the table stays empty.
					if (numCell % 4 > 0) {
						//completo la riga con celle vuote
						PdfPCell	cellImg = new PdfPCell();
						cellImg.setBorderColor(Color.white);
						for (int i = 0; i < 4 - numCell % 4; i++) {
							corpoImmagini.addCell(cellImg);
						}
					}

					cell.addElement(corpoImmagini);
					cell.setVerticalAlignment(Element.ALIGN_TOP);
					cell.setHorizontalAlignment(Element.ALIGN_LEFT);
					cell.setBorderColor(Color.GRAY);
					cell.setColspan(colspanImmagini);
					pdfPcorpo.addCell(cell);
				} else {
					cell = new PdfPCell();
					Paragraph	p = new Paragraph();
					p.add(new Chunk(rowArticolo.getNome(), PdfFontFactory.PDF_fGrandeB));
					p.add(new Chunk(" - ", PdfFontFactory.PDF_fGrandeB));
					p.add(new Chunk(rowArticolo.getCodice(), PdfFontFactory.PDF_fGrandeB));
					p.add(new Chunk("\n" + rowArticolo.getDescrizione(), PdfFontFactory.PDF_fMedio));
					//aggiungo il prezzo
					p.add(new Chunk("\nPrezzo: € ", PdfFontFactory.PDF_fMedio));
					// The price appears only for articles without variants; variant rows show name
					// and code only.
					p.add(new Chunk(this.getNf().format(rowArticolo.getPrezzoPubblico()), PdfFontFactory.PDF_fMedio));
					cell.addElement(p);
					cell.setVerticalAlignment(Element.ALIGN_TOP);
					cell.setHorizontalAlignment(Element.ALIGN_LEFT);
					cell.setBorderColor(Color.GRAY);
					cell.setColspan(colspanDesc);
					pdfPcorpo.addCell(cell);

					cell = new PdfPCell();
					PdfPTable	corpoImmagini = new PdfPTable(4);
					corpoImmagini.setWidthPercentage(100f);
					corpoImmagini.setWidths(colWidthsRighe4);
					//inizializzo
					int	numCell	= 0;

					//elaboro articolo senza varianti
					//inserisco img con descrizione nella cella
					String	imageName = rowArticolo.getImgFileName(6);
					String	imageFileName = this.getDocBase() + this.getPathAttach() + imageName;
					noImg = false;
					if (!(new File(imageFileName)).exists()) {
						//provo a prendere l'altra maggiore
						imageName = rowArticolo.getImgFileName(1);
						imageFileName = this.getDocBase() + this.getPathAttach() + imageName;
						if (!(new File(imageFileName)).exists()) {
							//inserisco img no img.jpg
							imageName = "images/no-img.jpg";
							imageFileName = this.getDocBase() + imageName;
							noImg = true;
						} else {
							noImg	= false;
						}
					}

					String	imgFileNameScaledPdf;
					if (noImg) {
						imgFileNameScaledPdf = imageFileName;
					} else {
						if (scaledImgWidth == 0) {
							imgFileNameScaledPdf = imageFileName;
						} else {
							imgFileNameScaledPdf = imgTmpPdfTargetDir + DBAdapter.appendSuffixToFile(imageName, "_" + scaledImgWidth);
							if (!(new File(imgFileNameScaledPdf)).exists()) {
								//realizzo immagine piccola
								ScaleImage.scaleImageToFile(imageFileName, imgFileNameScaledPdf, this.getDocBase() + this.getPathTmp(), scaledImgWidth, 72);
							}
						}
					}

					Image	imgArticolo = Image.getInstance(imgFileNameScaledPdf);
					imgArticolo.scaleToFit(scaledImgFit, 100);
					imgArticolo.setAlignment(Image.MIDDLE | Image.TEXTWRAP);
					PdfPCell	cellImg = new PdfPCell();
					Chunk	cb = new Chunk(imgArticolo, 2, imagePosY);
					cellImg.addElement(cb);
					cellImg.addElement(new Chunk(crImgDesc + rowArticolo.getNome() + " " + rowArticolo.getCodice(), PdfFontFactory.PDF_fMedio));
					cellImg.setVerticalAlignment(Element.ALIGN_TOP);
					cellImg.setHorizontalAlignment(Element.ALIGN_LEFT);
					cellImg.setBackgroundColor(Color.white);
					cellImg.setBorderColor(Color.white);
					cellImg.setColspan(1);
					++numCell;
					corpoImmagini.addCell(cellImg);
					// Only one image is added here, so numCell is 1 and three empty cells always
					// complete the row.
					if (numCell % 4 > 0) {
						//completo la riga con celle vuote
						cellImg = new PdfPCell();
						cellImg.setBorderColor(Color.white);
						for (int i = 0; i < 4 - numCell % 4; i++) {
							corpoImmagini.addCell(cellImg);
						}
					}

					cell.addElement(corpoImmagini);
					cell.setVerticalAlignment(Element.ALIGN_TOP);
					cell.setHorizontalAlignment(Element.ALIGN_LEFT);
					cell.setBorderColor(Color.gray);
					cell.setColspan(colspanImmagini);
					pdfPcorpo.addCell(cell);
				}
			}
			// The body table is added only once, after all articles. An exception before this
			// point leaves the stream without a closed document.
			document.add(pdfPcorpo);
			document.close();
			document = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The stream is returned even after an exception, so callers may receive incomplete or
		// empty output.
		return(ba);
	}

    public double getQuantitaAjst() {
        // A size takes precedence over a variant. The article's own quantity is used only when
        // neither is set.
        if ( getId_articoloTaglia() > 0 ) {
            return getArticoloTaglia().getQuantitaAt();
        } else if ( getId_articoloVariante() > 0 ) {
            return getArticoloVariante().getQuantitaAv();
        }
        return getQuantita();
    }

    public String getQuantitaMagazzinoMovimentoHtmlAjst() {
        // Same precedence as getQuantitaAjst: size, then variant, then article.
        if ( getId_articoloTaglia() > 0 ) {
            return getArticoloTaglia().getQuantitaMagazzinoMovimentoHtml();
        } else if ( getId_articoloVariante() > 0 ) {
            return getArticoloVariante().getQuantitaMagazzinoMovimentoHtml();
        }
        return getQuantitaMagazzinoMovimentoHtml();
    }

    public double getVolumeM3() {
        return volumeM3;
    }

    public void setVolumeM3(double volumeM3) {
        this.volumeM3 = volumeM3;
    }

    public ResParm addArticoloUsato(ArticoloUsato row) {
        ResParm rp = new ResParm(true);
        ArticoloUsato bean = new ArticoloUsato(getApFull());
        bean.setId_articolo(getId_articolo());
        bean.setFlgTipoDocumento(1);
        bean.setId_fornitore(row.getId_fornitore());
        bean.setDataDocumento(row.getDataDocumento());
        bean.setNumeroDocumento(row.getNumeroDocumento());
        // The article's quantity is forced to 1 and saved only after the used-item record has been
        // saved. A failed record save returns that failure and leaves the article unchanged.
        rp = bean.save();
        if ( rp.getStatus() ) {
            bean.getArticolo().setQuantita(1);
            handleQuantitaDebugBeforeSave("addArticoloUsato");
            rp = bean.getArticolo().superSave();
        }
        return rp;
    }

    public ResParm retrieveEbayItemId() {
        ResParm rp = new ResParm(true);
        // An unsaved article, an invalid token or a failed lookup each return status false with a
        // message. The item id is stored and saved only on success.
        if ( getId_articolo() == 0 ) {
            rp.setStatus(false);
            rp.setMsg("Articolo nullo");
        } else {
            EbayRalvitraApi eaa = new EbayRalvitraApi(apFull);
            if ( eaa.isTokenValid() ) {
                EbayResult res = eaa.getSdkEbayItemIdBySku(getCodice());
                if ( res.isOk() ) {
                    setEbayItemId((String) res.getResult());
                    rp = superSave();
                } else {
                    rp.setStatus(false);
                    rp.setMsg("Errore! " + res.getMsg());
                }
            } else {
                rp.setStatus(false);
                rp.setMsg("Errore! Token ebay non valido o scaduto!");
            }
        }
        return rp;
    }

    public void handleQuantitaDebugBeforeSave(String methodName) {
        boolean debug = false;
        // Prints only when the USA_MAGAZZINO parameter is true and the local debug flag is set. It
        // reports only when the loaded quantity differs from the current one.
        if ( getParm("USA_MAGAZZINO").isTrue() && debug ) {
            if ( (getQuantitaDB() != quantita) ) {
                StringBuilder sb = new StringBuilder();
                sb.append(">>>>>>>>>>>>>>>>>>>>>>\n");
                sb.append("com.ralvitra.art.Articolo DEBUG QUANTITA'").append(".");
                sb.append(methodName).append("\n");
                sb.append("Quantita db: ").append(getQuantitaDB()).append("\n");
                sb.append("Quantita   :").append(getQuantita()).append("\n");
                sb.append(apFull.getReqUrl()).append("\n");
                java.util.Date d = new java.util.Date(System.currentTimeMillis());
                sb.append(d.toString()).append("\n");
                sb.append("ip: ").append(apFull.getReqIpAddress()).append("\n");
                sb.append("\n<<<<<<<<<<<<");
                System.out.println(sb.toString());
            }
        }
    }

    public ResParm delProgettista(ArticoloProgettista row) {
        // Only the id of the passed row is used. The record is reloaded by primary key before it
        // is deleted.
        ArticoloProgettista bean = new ArticoloProgettista(getApFull());
        bean.findByPrimaryKey(row.getId_articoloProgettista());
        return bean.delete();
    }

    public ResParm delArticoloUsato(ArticoloUsato row) {
        // Only the id of the passed row is used. The record is reloaded by primary key before it
        // is deleted.
        ArticoloUsato bean = new ArticoloUsato(getApFull());
        bean.findByPrimaryKey(row.getId_articoloUsato());
        return bean.delete();
    }

    @Override
    public String getNome(String lang) {
        // A null or empty language defaults to "it". An empty localized name falls back to the
        // plain name.
        if ( lang == null || lang.isEmpty() ) {
            lang = "it";
        }
        String temp = getDescTxtLang("nomeL", lang);
        if ( temp.isEmpty() ) {
            return getNome();
        }
        return temp;
    }

    public String getDescrizioneCompleta() {
        // When DOC_ARTICOLI_CON_CODICE is set, a variant's own code replaces the article code as
        // the prefix.
        if ( getParm("DOC_ARTICOLI_CON_CODICE").isTrue() ) {
            if ( getId_articoloVariante() == 0 ) {
                return getCodice() + " " + getDescrizioneCompletaSenzaCodice();
            }
            return getArticoloVariante().getCodiceVariante() + " " + getDescrizioneCompletaSenzaCodice();
        }
        return getDescrizioneCompletaSenzaCodice();
    }

    public String getDescrizioneCompletaSenzaCodice() {
        return getDescrizioneCompletaSenzaCodice(null);
    }

    /**
     * Emits one cell per physical warehouse of type 1, with no row tags around them. The same
     * RigaDocumento is reloaded for each warehouse before its quantity is read.
     */
    public String getHtmlTableDispoMagInterni() {
        MagFisico mf = new MagFisico(getApFull());
        RigaDocumento rd = new RigaDocumento(getApFull());
        Vectumerator<MagFisico> vec = mf.findByTipo(1L);
        StringBuilder sb = new StringBuilder();
        while (vec.hasMoreElements()) {
            MagFisico row = vec.nextElement();
            sb.append("<td>");
            rd.findMagDisponibilitaPuntuale(getId_articolo(),
                    0, 0, null,
                    row.getId_magFisico(), 0, 0);
            sb.append(getNf().format(rd.getQuantita()));
            sb.append("</td>");
        }
        return sb.toString();
    }

    /**
     * Builds an HTML summary of stock movements. It returns plain text when the warehouse is not
     * in use, and uses two layouts depending on whether stock is tracked per article.
     */
    public static final String getMovimentoHtmlDesc(TipologiaArticolo tipologiaArticolo, double q, double nr, double kg, double mt, double quantitaInArrivo, double quantitaImpegnata, double quantitaEffettiva,
            boolean usaMagazzino,
            boolean usaMagazzinoSuArticoli,
            NumberFormat nf) {
        StringBuilder sb = new StringBuilder();
        if ( usaMagazzino == false ) {
            sb.append("No magazzino");
        } else {
            // In this layout the effective quantity is taken as given and never recomputed. It is
            // shown as units + arriving - committed = effective, using whichever of nr, mt and kg
            // the type's flags enable, in that order.
            if ( usaMagazzinoSuArticoli == false ) {
                sb.append(" <span class=\"text-primary\">");

                sb.append(tipologiaArticolo.getUdm()).append(" ");
                if ( tipologiaArticolo.getFlgNr() == 1 ) {
                    if ( tipologiaArticolo.getFlgUdm() == 1 && nr < 0.0 ) {
                        sb.append(nf.format(nr));
                    } else {
                        sb.append(nf.format(nr));
                    }
                }

                if ( tipologiaArticolo.getFlgMt() == 1 ) {
                    if ( sb.length() > 0 ) {
                        sb.append(" ");
                    }
                    sb.append(nf.format(mt));
                }

                if ( tipologiaArticolo.getFlgKg() == 1 ) {
                    if ( sb.length() > 0 ) {
                        sb.append(" ");
                    }
                    sb.append(nf.format(kg));
                }
                sb.append("</span>");

                sb.append(" + ");
                sb.append(" <span class=\"text-green\">");
                sb.append(nf.format(quantitaInArrivo));
                sb.append("</span>");

                sb.append(" - ");
                sb.append(" <span class=\"text-danger\">");
                sb.append(nf.format(quantitaImpegnata));
                sb.append("</span>");

                sb.append(" = ");
                sb.append(" <b><span class=\"text bold\">");
                sb.append(nf.format(quantitaEffettiva));
                sb.append("</span></b>");


            } else {
                // In this layout the result is computed here as q minus committed, not passed in.
                // q 10 with 3 committed shows "10 - 3 = 7".
                DoubleOperator dp = new DoubleOperator(q);

                dp.subtract(quantitaImpegnata);

                sb.append(tipologiaArticolo.getUdm()).append(" ");

                // Only a negative stock figure gets the alert styling. The result is never
                // highlighted.
                if ( q < 0 ) {
                    sb.append(" <span class=\"alert text-danger\">");
                    sb.append(nf.format(q));
                    sb.append("</span>");
                } else {
                    sb.append(nf.format(q));
                }

                sb.append(" - ");
                sb.append(" <span class=\"text-danger\">");
                sb.append(nf.format(quantitaImpegnata));
                sb.append("</span>");

                sb.append(" = ");
                sb.append(" <b><span class=\"text\">");
                sb.append(nf.format(dp.getResult()));
                sb.append("</span></b>");
            }
        }
        return sb.toString();
    }

    public String getCodiciMagazzino() {
        return codiciMagazzino == null ? "" : codiciMagazzino.trim();
    }

    public void setCodiciMagazzino(String codiciMagazzino) {
        this.codiciMagazzino = codiciMagazzino;
    }

    public boolean isTessutoPrincipale(long l_id_articoloTessuto, long l_id_articoloTessutoColore) {
        ArticoloArticoloTessuto aat = new ArticoloArticoloTessuto(getApFull());
        // Looked up by the article's variant id, not by its article id.
        aat.findByArticoloVarianteArticoloTessutoColore(getId_articoloVariante(), l_id_articoloTessuto, l_id_articoloTessutoColore);
        // Only a flag of exactly 1 counts as main, so a missing link reads as not main.
        if ( aat.getFlgPrincipale() == 1 ) {
            return true;
        }
        return false;
    }

    public Vectumerator findWebByArticoloVarianteCR(ArticoloCR CR, int pageNumber, int pageRows) {
        // In B2B mode a search without a customer returns no rows at all.
        if ( getParm("B2B").isTrue() ) {
            if ( CR.getId_clifor() == 0 ) {
                return AB_EMPTY_VECTUMERATOR;
            }
        }

        // When the search text yields an occurrence expression, it is prepended to the select list
        // with a trailing comma. It is also used as the first sort key. With no expression, both
        // the column and the sort key are left out.
        String occurrence = this.findWebByArticoloCRCreateSmartSearchOccurrence(CR.getSearchTxtWeb().toLowerCase(), "B.descrizioneSearchAv");
        String occurrenceFind;
        if ( occurrence.isEmpty() == false ) {
            occurrenceFind = occurrence + ", ";
        } else {
            occurrenceFind = "";
        }

        StringBuffer s_Sql_Find = new StringBuffer(""
                + "select DISTINCT " + occurrenceFind
                + " A.* from ARTICOLO AS A"
                + " left join ARTICOLO_VARIANTE AS B ON A.id_articolo=B.id_articolo"
                + " left JOIN TIPO AS C2 ON A.id_tipo2=C2.id_tipo"
                + " inner join TIPO AS C on C.id_tipo=A.id_tipo");

        String orderBy;
        // orderBy ends either with "order by " or with a comma, so the sort columns below always
        // follow it directly.
        if ( occurrence.isEmpty() ) {
            orderBy = " order by ";
        } else {
            orderBy = " order by occorrenze desc,";
        }

        String s_Sql_Order;

        // Ordering 6 puts the most recently created variants first. Every other value uses article
        // order, then type order, then id.
        if ( CR.getFlgOrderBy() == 6 ) {
            s_Sql_Order = orderBy + "B.createTmst desc, A.ordine desc, C.ordine, A.id_articolo";
        } else {
            s_Sql_Order = orderBy + " A.ordine desc, C.ordine, A.id_articolo";
        }
        WcString wc = new WcString();
        findWebByArticoloVarianteCRCreateWC(CR, s_Sql_Find, wc);

        // The where clause built into wc sits between the select and the order by. An SQL error is
        // only logged, and the method then returns the empty result.
        try {
            PreparedStatement stmt
                    = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
            return findRows(stmt, pageNumber, pageRows);
        } catch (SQLException e) {
            handleDebug(e);
        }
        return AB_EMPTY_VECTUMERATOR;
    }

    public String getDescrizioneCaratteristiche() {
        if ( getId_articolo() == 0 ) {
            return "";
        } else if ( descrizioneCaratteristiche == null ) {
            StringBuilder sb = new StringBuilder();
            Vectumerator<CaratteristicaArticolo> vec = getCaratteristicheArticolo();
            while (vec.hasMoreElements()) {
                CaratteristicaArticolo row = vec.nextElement();
                sb.append(row.getCaratteristica().getDescrizione());
                sb.append(" - ");
                sb.append(row.getVal());
                // A newline goes between rows, never after the last one.
                if ( vec.hasMoreElements() ) {
                    sb.append("\n");
                }
            }
            descrizioneCaratteristiche = sb.toString();
        }
        return descrizioneCaratteristiche == null ? "" : descrizioneCaratteristiche.trim();
    }

    public void setDescrizioneCaratteristiche(String descrizioneCaratteristiche) {
        this.descrizioneCaratteristiche = descrizioneCaratteristiche;
    }

    public String getNotaArticolo() {
        return notaArticolo == null ? "" : notaArticolo.trim();
    }

    public String getNoteTessutiBase(String lang) {
        if ( getId_articolo() == 0 ) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        Vectumerator<ArticoloArticoloTessuto> vec = findArticoliTessuto();
        while (vec.hasMoreElements()) {
            ArticoloArticoloTessuto row = vec.nextElement();
            // Fabrics with an empty note are left out entirely.
            if ( row.getArticoloTessuto().getNotaTessuto().isEmpty() == false ) {
                sb.append(row.getArticoloTessuto().getDescrizioneCompleta(lang));
                sb.append(": ");
                sb.append(row.getArticoloTessuto().getNotaTessuto());
                if ( vec.hasMoreElements() ) {
                    sb.append("\n");
                }
            }
        }
        return sb.toString();
    }

    public String getNoteTessutiBaseHtml(String lang) {
        return DBAdapter.convertStringToHtml(getNoteTessutiBase(lang), true);
    }

    public void setNotaArticolo(String notaArticolo) {
        this.notaArticolo = notaArticolo;
    }

    public long getMmConsumoByArticoloTessuto(long l_id_articoloTessuto) {
        // An unsaved article returns 0 without querying.
        if ( getId_articolo() == 0 ) {
            return 0;
        }
        ArticoloArticoloTessuto aat = new ArticoloArticoloTessuto(getApFull());
        aat.findByArticoloArticoloTessutoBase(getId_articolo(), l_id_articoloTessuto);
        return aat.getMmATT();
    }

    public String getCodiceEan() {
        return codiceEan == null ? "" : codiceEan.trim();
    }

    public java.sql.Date getDataUltimoCosto() {
        return dataUltimoCosto;
    }

    public String getDescrizioneGoogle() {
        return descrizioneGoogle == null ? "" : descrizioneGoogle.trim();
    }

    public long getFlgEbay() {
        return flgEbay;
    }

    public long getFlgGoogle() {
        return flgGoogle;
    }

    @Override
    public long getFlgNoleggio() {
        return flgNoleggio;
    }

    public long getFlgUsato() {
        return flgUsato;
    }

    public String getNMatricola() {
        // Unlike the other string getters, the value is not trimmed.
        return nMatricola == null ? "" : nMatricola;
    }

    public double getPercRicarico() {
        // Zero means not set and falls back to the PERC_RICARICO_DEFAULT parameter, so an explicit
        // zero can never be returned.
        if ( percRicarico == 0.0 ) {
            return getParm("PERC_RICARICO_DEFAULT").getNumero();
        }
        return percRicarico;
    }

    @Override
    public double getPrezzoIvatoBarrato() {
        return prezzoIvatoBarrato;
    }

    /**
     * Customers whose web prices are VAT-exempt get the struck-through price with VAT removed at
     * the article's rate. Users without a customer get the gross price.
     */
    public double getPrezzoIvatoBarrato(Users user) {
        if ( user.getId_clifor() == 0 ) {
            return prezzoIvatoBarrato;
        }
        if ( user.getClifor().isPrezzoWebEsente() ) {
            return scorporaIva(prezzoIvatoBarrato, getIva().getAliquota());
        }
        return prezzoIvatoBarrato;
    }

    /**
     * Ritorna il valore dello sconto in percentuale rispetto al prezzo
     * barrato
     */
    @Override
    public double getPercScontoRispettoAlPrezzoBarrato() {
        // A zero struck-through price returns 0 here, so the division below is never by zero.
        if ( getPrezzoIvatoBarrato() == 0 ) {
            return 0.0;
        }
        DoubleOperator dop = new DoubleOperator(getPriceWVat());
        // Scale 2 is applied before the ratio is scaled to a percentage, so the ratio is rounded
        // first. With a price of 2 and a struck-through price of 3, 2/3 becomes 0.67, then 67,
        // then -33. A discount comes out negative: 80 against 100 gives -20.
        dop.setScale(2, 5);
        dop.divide(getPrezzoIvatoBarrato());
        dop.multiply(100);
        dop.subtract(100);
        return dop.getResult();
    }

    public double getPrezzoNettoBarrato() {
        return prezzoNettoBarrato;
    }

    public boolean isArticoloNoleggio() {
        // Both rental flag values 1 and 2 count as rental.
        if ( getFlgNoleggio() == 1 ) {
            return true;
        } else if ( getFlgNoleggio() == 2 ) {
            return true;
        }
        return false;
    }

    public boolean isEbayGiacenza0() {
        if ( getId_articolo() == 0 ) {
            return false;
        }
        // True only for an article that is listed on eBay and has zero or negative stock.
        if ( getFlgEbay() > 0 ) {
            //in vendita su ebay
            if ( getQuantita() <= 0 ) {
                //è in esaurimento
                return true;
            }
        }
        return false;
    }

    public boolean isSuperGaranzia() {
        // Requires the flag, excludes any rental, and excludes stock values 2 and 3.
        if ( getFlgSuperGaranzia() == 0 ) {
            return false;
        }
        if ( getFlgNoleggio() > 0 ) {
            //noleggio
            return false;
        } else if ( getFlgStockOfferte() == 3
                || getFlgStockOfferte() == 2 ) {
            //usato o stock
            return false;
        }
        return true;
    }

    public void setCodiceEan(String codiceEan) {
        this.codiceEan = codiceEan;
    }

    public void setDataUltimoCosto(java.sql.Date dataUltimoCosto) {
        this.dataUltimoCosto = dataUltimoCosto;
    }

    public void setDescrizioneGoogle(String descrizioneGoogle) {
        this.descrizioneGoogle = descrizioneGoogle;
    }

    public void setFlgEbay(long flgEbay) {
        this.flgEbay = flgEbay;
    }

    public void setFlgGoogle(long flgGoogle) {
        this.flgGoogle = flgGoogle;
    }

    public void setFlgNoleggio(long flgNoleggio) {
        this.flgNoleggio = flgNoleggio;
    }

    public void setFlgUsato(long flgUsato) {
        this.flgUsato = flgUsato;
    }

    public void setNMatricola(String matricola) {
        nMatricola = matricola;
    }

    public void setPercRicarico(double percRicarico) {
        this.percRicarico = percRicarico;
    }

    public void setPrezzoIvatoBarrato(double prezzoIvatoBarrato) {
        this.prezzoIvatoBarrato = prezzoIvatoBarrato;
    }

    public void setPrezzoNettoBarrato(double prezzoNettoBarrato) {
        this.prezzoNettoBarrato = prezzoNettoBarrato;
    }

    public void setPrezzoNoleggio(double prezzoNoleggio) {
        this.prezzoNoleggio = prezzoNoleggio;
    }

    public double getPrezzoNoleggio() {
        return prezzoNoleggio;
    }

    public long getFlgSuperGaranzia() {
        return flgSuperGaranzia;
    }

    public void setFlgSuperGaranzia(long flgSuperGaranzia) {
        this.flgSuperGaranzia = flgSuperGaranzia;
    }

    /**
     * @return the costoNuovo
     */
    public double getCostoNuovo() {
        return costoNuovo;
    }

    /**
     * @param costoNuovo the costoNuovo to set
     */
    public void setCostoNuovo(double costoNuovo) {
        this.costoNuovo = costoNuovo;
    }

    public long getFlgStatoImport() {
        return flgStatoImport;
    }

    public void setFlgStatoImport(long flgStatoImport) {
        this.flgStatoImport = flgStatoImport;
    }

    /**
     * *
     *
     * @return restituisce il prezzo di noleggio + l'iva
     */
    @Override
    public double getPrezzoNoleggioIva() {
        long l_id_ivaV = getCodiceIvaVendStd();
        Iva iva = new Iva(getApFull());
        iva.findByPrimaryKey(l_id_ivaV);
        // Builds the VAT multiplier from the percentage rate. A rate of 22 gives 22/100 + 1 =
        // 1.22, so a rental price of 50 returns 61.00.
        DoubleOperator temp = new DoubleOperator(iva.getAliquota());
        temp.setScale(2, 5);
        temp.divide(100.0f);
        temp.add(1);
        DoubleOperator temp2 = new DoubleOperator(getPrezzoNoleggio());
        temp2.setScale(2, 5);
        temp2.multiply(temp);
        return temp2.getResult();
    }

    public double getCostoTessutoCalc() {
        if ( getId_articolo() == 0 ) {
            return 0.0;
        }
        Vectumerator<ArticoloArticoloTessuto> vec = findArticoliTessuto();
        DoubleOperator tot = new DoubleOperator();
        tot.setScale(4, 5);
        while (vec.hasMoreElements()) {
            ArticoloArticoloTessuto row = vec.nextElement();
            // Each fabric adds its last purchase price times getMmATT, divided by 1000, at scale
            // 4. A price of 12.50 with 1500 gives 18.75. Rows add up, and no rows gives 0.
            DoubleOperator temp = new DoubleOperator(row.getArticoloTessuto().getUltimoPrezzoAcquisto());
            temp.setScale(4, 5);
            temp.multiply(row.getMmATT());
            temp.divide(1000.0f);
            tot.add(temp);
        }

        return tot.getResult();
    }

    /**
     * @return the costoNettoDb
     */
    public double getCostoNettoDb() {
        return costoNettoDb;
    }

    public void setCostoNetto(double newCostoNetto) {
        costoNetto = newCostoNetto;
    }

    /**
     * @param costoNettoDb the costoNettoDb to set
     */
    public void setCostoNettoDb(double costoNettoDb) {
        this.costoNettoDb = costoNettoDb;
    }

    /**
     * 0 maps to an empty label and any unlisted value maps to "??".
     */
    public static final String getStockOfferte(long l_flgStockOfferte) {
        if ( l_flgStockOfferte == 2 ) {
            return "Stock";
        } else if ( l_flgStockOfferte == 1 ) {
            return "Offerta";
        } else if ( l_flgStockOfferte == 3 ) {
            return "Usato";
        } else if ( l_flgStockOfferte == 4 ) {
            return "Novita'";
        } else if ( l_flgStockOfferte == 99 ) {
            return "Offerte Attive";
        } else if ( l_flgStockOfferte == 0 ) {
            return "";
        }
        return "??";
    }

    public double getCostoManodopera() {
        return costoManodopera;
    }

    public void setCostoManodopera(double costoManodopera) {
        this.costoManodopera = costoManodopera;
    }

    public double getCostoStiro() {
        // Zero falls back to COSTO_STIRO_DEFAULT, so a stored zero is never returned.
        if ( costoStiro == 0.0 ) {
            return getParm("COSTO_STIRO_DEFAULT").getNumero();
        }
        return costoStiro;
    }

    public void setCostoStiro(double costoStiro) {
        this.costoStiro = costoStiro;
    }

    public double getCostoSpeseFisse() {
        // Zero falls back to COSTO_SPESE_FISSE_DEFAULT, so a stored zero is never returned.
        if ( costoSpeseFisse == 0.0 ) {
            return getParm("COSTO_SPESE_FISSE_DEFAULT").getNumero();
        }
        return costoSpeseFisse;
    }

    public void setCostoSpeseFisse(double costoSpeseFisse) {
        this.costoSpeseFisse = costoSpeseFisse;
    }

    public double getCostoAccessori() {
        return costoAccessori;
    }

    public void setCostoAccessori(double costoAccessori) {
        this.costoAccessori = costoAccessori;
    }

    public double getCostoNetto() {
        return costoNetto;
    }

	public void setTotCostoConfezione(double totCostoConfezione) {
		this.totCostoConfezione = totCostoConfezione;
	}

	public double getTotCostoConfezione() {
		if (totCostoConfezione == -1) {
			DoubleOperator dop = new DoubleOperator();
			dop.setScale(4, 5);
			dop.add(getCostoAccessori());
			dop.add(getCostoStiro());
			dop.add(getCostoSpeseFisse());
			dop.add(getCostoManodopera());
			dop.add(getCostoTessutoCalc());
			this.totCostoConfezione = dop.getResult();
		}
		return totCostoConfezione;
	}

	public String getKit() {
		return getKit(this.getFlgKit());
	}

	public long getFlgKit() {
		return flgKit;
	}

	public void setFlgKit(long flgKit) {
		this.flgKit = flgKit;
	}

	public final static String getKit(long l_flgKit) {
		return Tipo.getKit(l_flgKit);
	}

	public long getFlgKitArt() {
		return flgKitArt;
	}

	public void setFlgKitArt(long flgKitArt) {
		this.flgKitArt = flgKitArt;
	}

	public String getKitArt() {
		return getKit(this.getFlgKitArt());
	}

	public boolean isInVendita() {

		if (getFlgWebNoVendita() == 0)
			return true;
		return false;
	}

	public boolean isArticoloAcquistabile() {
		if (getFlgWebNoVendita() != 0)
			return false;

		if (this.getFlgEscludiWeb() != 0)
			return false;

		if (getTipo().isArticoloAcquistabile() == false)
			return false;
		if (getDispoLevel() <= 0 && this.isCheckAvail())
			return false;
		if ((getPrezzoPubblico() > 0.0) == false)
			return false;
		return true;
	}

	public double getPrezzoPubblicoArticoloVarianteMaxByCR(ArticoloCR CR) {
		StringBuffer s_Sql_Find = new StringBuffer(
			"select  max(prezzoPubblico) as _max  from ARTICOLO AS A left join ARTICOLO_VARIANTE AS B ON A.id_articolo=B.id_articolo inner JOIN TIPO AS C2 ON A.id_tipo2=C2.id_tipo  inner join TIPO AS C on C.id_tipo=A.id_tipo  ");
		if (!CR.getSearchTxtWeb().isEmpty() && !CR.getSearchTxtWeb().equals("*")) {
			s_Sql_Find = new StringBuffer(
				"select max(prezzoPubblico) as _max  from ARTICOLO as A left join ARTICOLO_VARIANTE AS B ON A.id_articolo=B.id_articolo inner join DESC_TXT_LANG AS X ON A.id_articolo=X.idTabella LEFT JOIN TIPO AS C2 ON A.id_tipo2=C2.id_tipo inner join TIPO AS C on C.id_tipo=A.id_tipo");
		}
		try {
			WcString wc = new WcString();
			ArticoloCR CR2 = CR.getClone();

			CR2.setPrezzoA(0.0);
			CR2.setPrezzoDa(0.0);
			CR2.setFlgNoleggio(10);
			findWebByArticoloVarianteCRCreateWC(CR2, s_Sql_Find, wc);
			PreparedStatement stmt = getConn().prepareStatement((s_Sql_Find + wc.toString()));
			return getMax(stmt);

		} catch (SQLException | CloneNotSupportedException e) {
			handleDebug(e);
		}
		return 0.0;
	}

	public double getPrezzoPubblicoIvaArticoloVarianteMaxByCR(ArticoloCR CR) {
		return conIva(getPrezzoPubblicoArticoloVarianteMaxByCR(CR), getId_iva());
	}

	public double getPrezzoPubblicoIvaArticoloVarianteMinByCR(ArticoloCR CR) {
		return conIva(getPrezzoPubblicoArticoloVarianteMinByCR(CR), getId_iva());
	}

	public double getPrezzoPubblicoArticoloMaxByCR(ArticoloCR CR) {
		StringBuilder sb = new StringBuilder();
		boolean debug = false;
		Timer timer = new Timer();
		if (debug) {
			timer.start();
			sb.append(">>>>>>>>>>>>>>>>>>>>>>\nPREZZO MAX findWebByArticoloCR: ");
			java.util.Date d = new java.util.Date(System.currentTimeMillis());
			sb.append(getApFull().getReqUrl());
			sb.append("\n");
			sb.append(d.toString());
			sb.append(" ip: ");
			sb.append(getApFull().getReqIpAddress());
		}
		String occurrence = findWebByArticoloCRCreateSmartSearchOccurrence(CR.getSearchTxtWeb().toLowerCase(), "A.descrizioneSearch");

		String occurrenceFind = "";
		if (!occurrence.isEmpty()) {
			occurrenceFind = occurrence + ", ";
		}
		StringBuffer s_Sql_Find = new StringBuffer(
			"select " + occurrenceFind + " max(prezzoPubblicoIvaOrd) as _max from ARTICOLO AS A inner join TIPO AS C on C.id_tipo=A.id_tipo ");

		try {
			WcString wc = new WcString();
			ArticoloCR CR2 = CR.getClone();
			CR2.setPrezzoA(0.0);
			CR2.setPrezzoDa(0.0);
			CR2.setFlgNoleggio(10);
			findWebByArticoloCRCreateWC(CR2, s_Sql_Find, wc);
			if (debug) {
				sb.append("\n");
				sb.append(s_Sql_Find + wc.toString());
			}
			PreparedStatement stmt = getConn().prepareStatement((s_Sql_Find + wc.toString()));
			double res = getMax(stmt);
			if (debug) {
				timer.stop();
				sb.append("\nDurata query: ms ");
				sb.append(timer.getDurataMilliSec());
				sb.append("\n");
				sb.append("\n<<<<<<<<<<<<");
				System.out.println(sb.toString());
			}
			return res;
		} catch (SQLException | CloneNotSupportedException e) {
			handleDebug(e);
		}
		return 0.0;
	}

	public double getPrezzoPubblicoArticoloVarianteMinByCR(ArticoloCR CR) {
		StringBuffer s_Sql_Find = new StringBuffer(
			"select  min(prezzoPubblico) as _max  from ARTICOLO AS A left join ARTICOLO_VARIANTE AS B ON A.id_articolo=B.id_articolo inner JOIN TIPO AS C2 ON A.id_tipo2=C2.id_tipo inner join TIPO AS C on C.id_tipo=A.id_tipo ");
		if (!CR.getSearchTxtWeb().isEmpty() && !CR.getSearchTxtWeb().equals("*")) {
			s_Sql_Find = new StringBuffer(
				"select min(prezzoPubblico) as _max  from ARTICOLO as A left join ARTICOLO_VARIANTE AS B ON A.id_articolo=B.id_articolo inner join DESC_TXT_LANG AS X ON A.id_articolo=X.idTabella LEFT JOIN TIPO AS C2 ON A.id_tipo2=C2.id_tipo inner join TIPO AS C on C.id_tipo=A.id_tipo");
		}

		try {
			WcString wc = new WcString();
			ArticoloCR CR2 = CR.getClone();
			CR2.setPrezzoA(0.0);
			CR2.setPrezzoDa(0.0);
			CR2.setFlgNoleggio(10);
			findWebByArticoloVarianteCRCreateWC(CR2, s_Sql_Find, wc);
			PreparedStatement stmt = getConn().prepareStatement((s_Sql_Find + wc.toString()));
			return getMax(stmt);
		} catch (SQLException | CloneNotSupportedException e) {
			handleDebug(e);
		}
		return 0.0;
	}

	public double getPrezzoPubblicoIvaArticoloMaxByCR(ArticoloCR CR) {
		return conIva(getPrezzoPubblicoArticoloMaxByCR(CR), getId_iva());
	}

	public double getPrezzoPubblicoIvaArticoloMinByCR(ArticoloCR CR) {
		return conIva(getPrezzoPubblicoArticoloMinByCR(CR), getId_iva());
	}

	protected void findWebByArticoloVarianteCRCreateWC(ArticoloCR CR, StringBuffer s_Sql_Find, WcString wc) {
		boolean smartSearch = false;

		if (!CR.getSearchTxtWeb().isEmpty() && !CR.getSearchTxtWeb().equals("*") && !CR.getSearchTxtWeb().startsWith("#")) {
			String temp = findByCRCreateSmartSearchWC(CR.getSearchTxtWeb().toLowerCase(), "B.descrizioneSearchAv");
			if (!temp.isEmpty())
				wc.addWc(temp);
			smartSearch = true;
		}

		if (CR.getFlgEscludiWeb() == 0)
			wc.addWc("(A.flgEscludiWeb=0)");

		if (CR.getFlgNascondi() == 0) {
			wc.addWc("(A.flgNascondi=0 or A.flgNascondi is null)");
			wc.addWc("(B.flgNascondi=0 or B.flgNascondi is null)");
			wc.addWc("(C.flgNascondi=0 or C.flgNascondi is null)");
		} else if (CR.getFlgNascondi() > 0) {
			wc.addWc("A.flgNascondi=" + CR.getFlgNascondi());
			wc.addWc("B.flgNascondi=" + CR.getFlgNascondi());
			wc.addWc("C.flgNascondi=" + CR.getFlgNascondi());
		}

		if (!CR.getFlgDisponibilita().isEmpty()) {
			StringTokenizer st = new StringTokenizer(CR.getFlgDisponibilita(), ",");
			StringBuilder cli = new StringBuilder("(");
			while (st.hasMoreTokens()) {
				long token = Long.parseLong((st.nextToken()));
				if (token == 1) {
					wc.addWc("A.flgNoleggio>0");
				} else if (token == 2) {
					wc.addWc("A.quantita>0");
				}
			}
		}
		if (CR.getFlgNoleggio() == 10)
			wc.addWc("A.flgNoleggio!=1");

		if (!CR.getCarId_listaS().isEmpty()) {
			boolean needOr = false;
			StringTokenizer st = new StringTokenizer(CR.getCarId_listaS(), ",");
			StringBuilder cli = new StringBuilder("(");
			while (st.hasMoreTokens()) {
				String token = st.nextToken();
				if (token.isEmpty() || token.equals("0")) {
					//skip
				} else if (token.startsWith("c")) {
					// a token starting with "c" closes the current or-group and opens a new one
					if (st.hasMoreTokens()) {
						cli.append(") and ( ");
						needOr = false;
					}
				} else {
					if (needOr) {
						cli.append(" or ");
					}
					cli.append("A.caratteristicheListeId like '%," + token.replace("\\", "\\\\").replace("'", "''") + ",%'");
					needOr = true;
				}
			}
			cli.append(")");
			if (cli.length() > 2)
				wc.addWc(cli.toString());
		}

		if (!smartSearch) {
			if (CR.getId_tipoSel() != 0) {
				wc.addWc("(A.id_tipo=" + CR.getId_tipoSel() + " or C.indici like'%:" + CR.getId_tipoSel() + ":%'or A.id_tipo2=" + CR.getId_tipoSel() + " or C2.indici like'%:" + CR.getId_tipoSel() + ":%')");
			}

			if (CR.getPrezzoDa() > 0)
				wc.addWc("A.prezzoPubblicoIva>=" + CR.getPrezzoDa());
			if (CR.getPrezzoA() > 0)
				wc.addWc("A.prezzoPubblicoIva<=" + CR.getPrezzoA());
		}

		if (getParm("B2B").isTrue() && CR.getId_clifor() > 0) {
			s_Sql_Find
				.append(" inner join ARTICOLO_CLIENTE AS AC "
					+ "ON (B.id_articolo=AC.id_articolo"
					+ " or B.id_articoloVariante=AC.id_articoloVariante or A.id_tipo=AC.id_tipo)");

		}
		String occurrence = findWebByArticoloCRCreateSmartSearchOccurrence(CR.getSearchTxtWeb().toLowerCase(), "B.descrizioneSearchAv");
		if (!occurrence.isEmpty()) {

			if (getParm("USE_SEARCH_LAST_2_OCCURRENCE").isTrue()) {
				wc.addHavingWc(" occorrenze >= (select max" + occurrence.replace(")) as occorrenze", ")-1) as occorrenze") + " from ARTICOLO_VARIANTE AS B )");
			} else {
				wc.addHavingWc(" occorrenze = (select max" + occurrence + " from ARTICOLO_VARIANTE AS B )");
			}
		}

	}

	public final static String getKitArt(long l_flgKit) {
		return Tipo.getKit(l_flgKit);
	}

	public long getFlgRateale0() {
		return flgRateale0;
	}

	public void setFlgRateale0(long flgRateale0) {
		this.flgRateale0 = flgRateale0;
	}

	public boolean isArticoloConfezioneOk() {
		if (this.getId_articolo() == 0)
			return true;
		if (this.getTipo().getTipologiaArticolo().getFlgAFT() != 3)
			return true;
		Vectumerator<ArticoloArticoloTessuto> vecAAT = this.findArticoliTessuto();
		if (vecAAT.getTotNumberOfRecords() == 0)
			return false;
		return true;

	}

	public boolean isArticoloInWishList(long l_id_users) {

		if (l_id_users == 0 || this.getId_articolo() == 0)
			return false;
		Wishlist item = new Wishlist(getApFull());
		item.setId_articolo(this.getId_articolo());

		Wishlist wl = new Wishlist(getApFull());
		wl.findByUserItem(l_id_users, item);
		if (wl.getId_wishlist() > 0L)
			return true;
		return false;

	}

	public boolean isReadyForWeb(String lang) {
		if (getId_articolo() == 0)
			return false;
		if (getPrezzoPubblico() <= 0.0)
			return false;
		if (getDescTxtLang("descrizioneBreve", lang).isEmpty())
			return false;
		if (getDescrizioneCommerciale(lang).isEmpty())
			return false;
		if (!isImgExist(1))
			return false;
		return true;
	}

	public long getMaxLenNomeMarketplace() {
		long maxlen = 80L;
		if ((this.getFlgSubito() == 1 || this.getFlgEbay() == 1) && this.getFlgSubito() == 1) {
			maxlen = 50L;
		}
		return maxlen;
	}

	public long getMaxLenDescMarketplace() {
		long maxlen = 3990L;
		if ((this.getFlgSubito() == 1 || this.getFlgEbay() == 1) && this.getFlgSubito() == 1) {
			maxlen = 1990L;
		}
		return maxlen;
	}

	public boolean isEbayLinkOk() {
		if (this.isEbayPubblicato() && this.getEbayItemId().isEmpty() == false) {
			return true;
		}
		return false;
	}

	public boolean isCheckAvail() {
		return getParm("CC_CHECK_AVAIL").isTrue();
	}

	public long getPrezzoVenditaComeStreetPrice() {
		if (getStreetPrice() == 0.0)
			return -2;
		if (getPrezzoBase() < getStreetPrice()) {
			return -1;
		} else if (getPrezzoBase() > getStreetPrice()) {
			return 1;
		} else {
			return 0;
		}
	}

	public final static String getUsato(long l_flgUsato) {

		if (l_flgUsato == 0) {
			return "No";
		} else if (l_flgUsato == 2) {
			return "Si Ditta";
		} else if (l_flgUsato == 1) {
			return "Si Privato";
		} else if (l_flgUsato == 99) {
			return "Si Tutti";
		} else if (l_flgUsato == -1) {
			return "-";
		}
		return "??";
	}

	public String getUsato() {
		return getUsato(getFlgUsato());
	}

	public String getDescrizioneSearch() {
		return descrizioneSearch == null ? "" : descrizioneSearch.trim();
	}

	public void setDescrizioneSearch(String descrizioneSearch) {
		this.descrizioneSearch = descrizioneSearch;
	}

	public ResParm addProgettista(ArticoloProgettista row) {
		ResParm rp = new ResParm(true);
		ArticoloProgettista bean = new ArticoloProgettista(getApFull());
		bean.findByProgettistaArticolo(row.getId_progettista(), row.getId_articolo());
		if (bean.getDBState() == 1) {
			bean.setPercProvvigione(row.getPercProvvigione());
			bean.setNota(row.getNota());
			rp = bean.save();
		} else {
			row.setDBState(0);
			rp = row.save();
		}

		return rp;
	}

	public String getScaffale() {
		return scaffale == null ? "" : scaffale.trim();
	}

	public void setScaffale(String scaffale) {
		this.scaffale = scaffale;
	}

	public long getFlgContoVendita() {
		return flgContoVendita;
	}

	public void setFlgContoVendita(long flgContoVendita) {
		this.flgContoVendita = flgContoVendita;
	}

	public ByteArrayOutputStream creaTulps(boolean definitivo) {
		ByteArrayOutputStream ba = new ByteArrayOutputStream();
		new SimpleDateFormat("dd/MM/yyyy");
		int cellLeading = 10;
		getNf();
		try {
			document = new Document(PageSize.A5.rotate(), 10.0f, 10.0f, 70.0f, 10.0f);
			writer = PdfWriter.getInstance(document, ba);
			document.open();
			Table pdfcorpo = new Table(40);
			pdfcorpo.setWidth(100.0f);
			pdfcorpo.setBorder(0);
			pdfcorpo.setBorderWidth(0.0f);
			pdfcorpo.setBorderColor(new Color(255, 255, 255));
			pdfcorpo.setPadding(2.0f);
			pdfcorpo.setSpacing(0.0f);
			pdfcorpo.setWidths(colWidthsRighe40);
			Vectumerator vec = findArticolixStampTulps();
			while (vec.hasMoreElements()) {
				Articolo row = (Articolo) vec.nextElement();
				System.out.println(row.getDescrizione());
				creaUnTulps(row, pdfcorpo, definitivo);
				document.add(pdfcorpo);
				// each article goes on its own page
				if (vec.hasMoreElements()) {
					document.newPage();
					pdfcorpo = new Table(40);
					pdfcorpo.setWidth(100.0f);
					pdfcorpo.setBorder(0);
					pdfcorpo.setBorderWidth(0.0f);
					pdfcorpo.setBorderColor(new Color(255, 255, 255));
					pdfcorpo.setPadding(2.0f);
					pdfcorpo.setSpacing(0.0f);
					pdfcorpo.setWidths(colWidthsRighe40);
				}
			}
			document.close();
			document = null;
			return ba;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ba;
	}

	public ByteArrayOutputStream creaTulpsArticolo(boolean definitivo) {
		ByteArrayOutputStream ba = new ByteArrayOutputStream();
		if (getFlgUsato() > 0) {
			new SimpleDateFormat("dd/MM/yyyy");
			int cellLeading = 10;
			getNf();
			try {
				document = new Document(PageSize.A5.rotate(), 10.0f, 10.0f, 70.0f, 10.0f);
				writer = PdfWriter.getInstance(document, ba);
				document.open();
				Table pdfcorpo = new Table(40);
				pdfcorpo.setWidth(100.0f);
				pdfcorpo.setBorder(0);
				pdfcorpo.setBorderWidth(0.0f);
				pdfcorpo.setBorderColor(new Color(255, 255, 255));
				pdfcorpo.setPadding(2.0f);
				pdfcorpo.setSpacing(0.0f);
				pdfcorpo.setWidths(colWidthsRighe40);
				creaUnTulps(this, pdfcorpo, definitivo);
				document.add(pdfcorpo);
				document.close();
				document = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ba;
	}

	/**
	 * Writes one article's block into a 40-column table: a title, a print date, a header row, then
	 * one row per usage record. When definitivo is true, records with no print timestamp get one
	 * and are saved. Any exception is printed, and the table keeps the cells added before it.
	 */
	private void creaUnTulps(Articolo row,Table pdfcorpo,boolean definitivo) {
		final ByteArrayOutputStream bar = new ByteArrayOutputStream();

		final SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
		int cellLeading=10;
		String temp;
	    final NumberFormat nf = getNf();
	    
	    Cell cell;
		try {
			Cell cellVuota= new Cell(new Chunk(" ",_ArtAdapter.PDF_fPiccolo));
	       	cellVuota.setVerticalAlignment(Element.ALIGN_TOP);
	        cellVuota.setHorizontalAlignment(Element.ALIGN_CENTER);
	        cellVuota.setLeading(cellLeading);
	        cellVuota.setBorder(0);
	        cellVuota.setColspan(40);
	        
	       	pdfcorpo.addCell(cellVuota);
	 
			Font PDF_fIntestazione = new Font(Font.TIMES_ROMAN, 10, Font.BOLD);
			
			temp=row.getCodice()+" - "+row.getMarca().getDescrizione()+" "+row.getDescrizione();
			if(!(row.getNMatricola().isEmpty())) temp+=" Mat. N. "+row.getNMatricola();
			cell = new Cell(new Chunk("ARTICOLO: "+temp,PDF_fIntestazione));
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_CENTER);
			cell.setLeading(cellLeading);
			cell.setColspan(40);
			    
			pdfcorpo.addCell(cell);

			Date dataUltimoMovimento=new ArticoloUsato(getApFull()).getDataUltimoMovimento(row.getId_articolo());
			dataUltimoMovimento=getToday();

			if(dataUltimoMovimento!=null) {
				cell = new Cell(new Chunk("Data Stampa: "+getDataFormat().format(dataUltimoMovimento),_ArtAdapter.PDF_fPiccoloB));
				cell.setVerticalAlignment(Element.ALIGN_TOP);
				cell.setHorizontalAlignment(Element.ALIGN_LEFT);
				cell.setLeading(cellLeading);
				cell.setBorder(0);
				cell.setColspan(40);
				    
				pdfcorpo.addCell(cell);
			}
			pdfcorpo.addCell(cellVuota);

			// The spans add up to 4+20+4+4+4+4 = 40, so each header or movement row fills exactly
			// one table row. If a width changes, the others must change too, or the rows drift
			// across lines.
			int col1,col2,col3,col4,col5,col6;
			col1=4;
			col2=20;
			col3=4;
			col4=4;
			col5=4;
			col6=4;
			
			cell = new Cell(new Chunk("Movimento",_ArtAdapter.PDF_fMedioB));
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setBorder(0);
			cell.setColspan(col1);
			    
			pdfcorpo.addCell(cell);
			
			cell = new Cell(new Chunk("Venditore/Compratore",_ArtAdapter.PDF_fMedioB));
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setBorder(0);
			cell.setColspan(col2);
			
			pdfcorpo.addCell(cell);

			cell = new Cell(new Chunk("Documento",_ArtAdapter.PDF_fMedioB));
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setBorder(0);
			cell.setColspan(col3);
			
			pdfcorpo.addCell(cell);

			cell = new Cell(new Chunk("Data",_ArtAdapter.PDF_fMedioB));
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setBorder(0);
			cell.setColspan(col4);
			    
			pdfcorpo.addCell(cell);

			cell = new Cell(new Chunk("Importo/\nImponibile",_ArtAdapter.PDF_fMedioB));
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
			cell.setLeading(cellLeading);
			cell.setBorder(0);
			cell.setColspan(col5);
			    
			pdfcorpo.addCell(cell);

			cell = new Cell(new Chunk("Iva",_ArtAdapter.PDF_fMedioB));
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
			cell.setLeading(cellLeading);
			cell.setBorder(0);
			cell.setColspan(col6);
			    
			pdfcorpo.addCell(cell);

			ArticoloUsato au=new ArticoloUsato(getApFull());
			Vectumerator<ArticoloUsato> vec= au.findByArticolo(row.getId_articolo(),0,0);
			while(vec.hasMoreElements()) {
				au=vec.nextElement();
				// Type 1 is a purchase and takes its data from the supplier. Any other type takes
				// it from the client and the linked document line.
				if(au.getFlgTipoDocumento()==1) {
					cell = new Cell(new Chunk("ACQUISTO",_ArtAdapter.PDF_fPiccoloB));
					cell.setVerticalAlignment(Element.ALIGN_TOP);
					cell.setHorizontalAlignment(Element.ALIGN_LEFT);
					cell.setLeading(cellLeading);
					cell.setBorder(0);
					cell.setColspan(col1);
					    
					pdfcorpo.addCell(cell);

					temp=au.getIntestazione()+" Cod. Fisc. "+au.getFornitore().getCodFisc();
					// Errors while reading the supplier's details are ignored. The cell then shows
					// the text built up to that point: at least the heading and the tax code.
					try {
						// An empty VAT number means a private person, so birth data and the
						// identity document are shown instead.
						if(au.getFornitore().getPIva().isEmpty()){
							temp+=" Nato il "+getDataFormat().format(au.getFornitore().getDataNascita())+" a "+au.getFornitore().getDescrizioneComuneNascita()+" ("+au.getFornitore().getProvinciaComuneNascita()+"). Doc. Id.: "+au.getFornitore().getNumeroDocumento();
						} else {
							temp+=" - Partita Iva: "+au.getFornitore().getPIva();
						}
						temp+=" - "+au.getFornitore().getIndirizzoCompleto();
					} catch (Exception e) {
					}
					cell = new Cell(new Chunk(temp,_ArtAdapter.PDF_fPiccolo));
					cell.setVerticalAlignment(Element.ALIGN_TOP);
					cell.setHorizontalAlignment(Element.ALIGN_LEFT);
					cell.setLeading(cellLeading);
					cell.setBorder(0);
					cell.setColspan(col2);
						
					pdfcorpo.addCell(cell);
	
					cell = new Cell(new Chunk(au.getNumeroDocumento(),_ArtAdapter.PDF_fPiccolo));
					cell.setVerticalAlignment(Element.ALIGN_TOP);
					cell.setHorizontalAlignment(Element.ALIGN_LEFT);
					cell.setLeading(cellLeading);
					cell.setBorder(0);
					cell.setColspan(col3);
					    
					pdfcorpo.addCell(cell);

					cell = new Cell(new Chunk(df.format(au.getDataDocumento()),_ArtAdapter.PDF_fPiccolo));
					cell.setVerticalAlignment(Element.ALIGN_TOP);
					cell.setHorizontalAlignment(Element.ALIGN_LEFT);
					cell.setLeading(cellLeading);
					cell.setBorder(0);
					cell.setColspan(col4);
						
					pdfcorpo.addCell(cell);

					cell = new Cell(new Chunk(nf.format(au.getArticolo().getCostoNetto()),_ArtAdapter.PDF_fPiccolo));
					cell.setVerticalAlignment(Element.ALIGN_TOP);
					cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
					cell.setLeading(cellLeading);
					cell.setBorder(0);
					cell.setColspan(col5);
					    
					pdfcorpo.addCell(cell);

					// For VAT type "R" the tax column shows "RM" in place of an amount.
					if("R".equals(au.getArticolo().getIva().getFlgTipo())) {
						temp="RM";
					} else {
						temp=nf.format(au.getArticolo().getCostoNettoIva());
					}
					cell = new Cell(new Chunk(temp,_ArtAdapter.PDF_fPiccolo));
					cell.setVerticalAlignment(Element.ALIGN_TOP);
					cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
					cell.setLeading(cellLeading);
					cell.setBorder(0);
					cell.setColspan(col6);
					    
					pdfcorpo.addCell(cell);
				} else {
					if(au.getFlgTipoDocumento()==2) {
						cell = new Cell(new Chunk("VENDITA",_ArtAdapter.PDF_fPiccoloB));
					} else if(au.getFlgTipoDocumento()==3) {
						cell = new Cell(new Chunk("RESO",_ArtAdapter.PDF_fPiccoloB));
					}
					cell.setVerticalAlignment(Element.ALIGN_TOP);
					cell.setHorizontalAlignment(Element.ALIGN_LEFT);
					cell.setLeading(cellLeading);
					cell.setBorder(0);
					cell.setColspan(col1);
					    
					pdfcorpo.addCell(cell);

					temp=au.getIntestazione()+" Cod. Fisc. "+au.getCliente().getCodFisc();
					if(au.getCliente().getFlgAzienda()==1) {
						temp+=" "+au.getCliente().getPIva();
					}
					cell = new Cell(new Chunk(temp,_ArtAdapter.PDF_fPiccolo));
					cell.setVerticalAlignment(Element.ALIGN_TOP);
					cell.setHorizontalAlignment(Element.ALIGN_LEFT);
					cell.setLeading(cellLeading);
					cell.setBorder(0);
					cell.setColspan(col2);
						
					pdfcorpo.addCell(cell);
	
					cell = new Cell(new Chunk(au.getRigaDocumento().getDocumento().getNumeroDocumento(),_ArtAdapter.PDF_fPiccolo));
					cell.setVerticalAlignment(Element.ALIGN_TOP);
					cell.setHorizontalAlignment(Element.ALIGN_LEFT);
					cell.setLeading(cellLeading);
					cell.setBorder(0);
					cell.setColspan(col3);
					pdfcorpo.addCell(cell);

					cell = new Cell(new Chunk(df.format(au.getRigaDocumento().getDocumento().getDataDocumento()),_ArtAdapter.PDF_fPiccolo));
					cell.setVerticalAlignment(Element.ALIGN_TOP);
					cell.setHorizontalAlignment(Element.ALIGN_LEFT);
					cell.setLeading(cellLeading);
					cell.setBorder(0);
					cell.setColspan(col4);
						
					pdfcorpo.addCell(cell);

					cell = new Cell(new Chunk(nf.format(au.getImporto()),_ArtAdapter.PDF_fPiccolo));
					cell.setVerticalAlignment(Element.ALIGN_TOP);
					cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
					cell.setLeading(cellLeading);
					cell.setBorder(0);
					cell.setColspan(col5);
					    
					pdfcorpo.addCell(cell);

					if("R".equals(au.getArticolo().getIva().getFlgTipo())) {
						temp="RM";
					} else {
						temp=nf.format(au.getRigaDocumento().getTotIvaRiga4());
					}
					cell = new Cell(new Chunk(temp,_ArtAdapter.PDF_fPiccolo));
					cell.setVerticalAlignment(Element.ALIGN_TOP);
					cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
					cell.setLeading(cellLeading);
					cell.setBorder(0);
					cell.setColspan(col5);
					    
					pdfcorpo.addCell(cell);
				}
				// Only a final print stamps a record, and only one without a timestamp. A reprint
				// leaves the first stamp unchanged. Once all of an article's records are stamped,
				// findArticolixStampTulps no longer returns that article.
				if(definitivo) {
					if(au.getTmstStampa()==null) {
						au.setTmstStampa(getTimestamp().toString());
						au.save();
					}
				}
			}
			cell = new Cell(new Chunk("-------------------------------------------------------------------------------------------------------------------------------------------------------------------------",_ArtAdapter.PDF_fMedioB));
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setBorder(0);
			cell.setColspan(40);
			    
			pdfcorpo.addCell(cell);
			
		} catch (Exception exception1) {
			exception1.printStackTrace();
		}
	}

    /**
     * Returns used articles (flgUsato>0) that have at least one usage record not yet printed (null
     * or empty tmstStampa). There is no DISTINCT, so an article comes back once per unprinted
     * record. Rows are ordered by document date, then name. Any error gives the empty result.
     */
    public Vectumerator findArticolixStampTulps(){
    	String s_Sql_find, s_Sql_order, s_Sql;
    	
        s_Sql_find="select  A.* from ARTICOLO as A inner join ARTICOLO_USATO AS B ON A.id_articolo=B.id_articolo";
        s_Sql_order=" order by  B.dataDocumento, A.nome";
    	
    	WcString wc=new WcString();
        wc.addWc("A.flgUsato>0"); 
        wc.addWc("(B.tmstStampa is null or B.tmstStampa='')"); 
        
        try {
        	s_Sql= s_Sql_find + wc+s_Sql_order;
            PreparedStatement stmt = getConn().prepareStatement(s_Sql);
            return findRows(stmt);
        } catch(Exception exception) {
        	handleDebug(exception);
            return AB_EMPTY_VECTUMERATOR;
        }
    }
    
    /**
     * Only "asc" or "desc" in any case, trimmed, can reach the SQL text; null or anything else
     * becomes "", which leaves the database's default direction. For example, " DESC " becomes
     * "DESC".
     */
    private static String sqlOrderDirection(String orderType) {
    	String t = orderType == null ? "" : orderType.trim();
    	if (t.equalsIgnoreCase("asc") || t.equalsIgnoreCase("desc")) {
    		return t;
    	}
    	return "";
    }
    
    public boolean isArticoloUsatoAcquistato(){
    	ArticoloUsato au=new ArticoloUsato(getApFull());
		return au.isArticoloAcquistato(getId_articolo());
    }
    
    public boolean isArticoloUsatoReso(){
    	ArticoloUsato au=new ArticoloUsato(getApFull());
		return au.isArticoloReso(getId_articolo());
    }
    
    public boolean isArticoloUsatoVenduto(){
    	ArticoloUsato au=new ArticoloUsato(getApFull());
		return au.isArticoloVenduto(getId_articolo());
    }
    
	/**
	 * Tale metodo aggiorna il PrezzoNetto con il costo Nuovo appena rilevato attraverso l'acquisto dell'articolo
	 *
	 */
	public void aggiornaPrezzoNettoConCostoNuovo(){

		// Bisogna aggiornare il campo imponibile del ListinoArticolo base
        if(getCostoNuovo()>0){
        	double l_ricarico = getPercRicarico();
    		if (l_ricarico>0){
    			// The old cost and base price are saved before costoNetto is overwritten. Swapping
    			// these lines would store the new cost as the previous one.
    			setCostoPrecedente(getCostoNetto());			//aggiorno il costo precendete del prezzo_articolo
    			setImponibilePrecedente(getPrezzoBase());
            	setCostoNetto(getCostoNuovo());				//aggiorno il costo netto
            	// Net price = cost × (markup+100) / 100, kept to 2 decimals. For example, cost 10
            	// with a 30% markup gives 13.00.
            	DoubleOperator prNetto=new DoubleOperator(getCostoNetto());
            	prNetto.multiply(l_ricarico+100);
            	prNetto.divide(100);
            	prNetto.setScale(2, 5);
            	
    			// The price with VAT is rounded: with a step of 1 at or above the
    			// CC_ARROTONDA_PREZZO_A_EURO_SOPRA threshold, otherwise with
    			// CC_ARROTONDA_DECIMALE_PER_PREZZI_BASSI. Removing VAT afterwards gives a net list
    			// price that matches the rounded gross price.
    			double prPubblicoConIva=conIva(prNetto.getResult(), getIva().getAliquota());
    			if(prPubblicoConIva >= getParm("CC_ARROTONDA_PREZZO_A_EURO_SOPRA").getNumero()) {
    				prPubblicoConIva=arrotonda(prPubblicoConIva, 1);
    			} else {
        			prPubblicoConIva=arrotonda(prPubblicoConIva, getParm("CC_ARROTONDA_DECIMALE_PER_PREZZI_BASSI").getNumero());
    			}
    			double prNettoFinale= scorporaIva(prPubblicoConIva, getIva().getAliquota());
    			
            	ListinoArticolo listinoArticoloBase = getListinoArticoloBase();
            	// The base list price is saved before the article itself, which is saved through
            	// super.save().
            	listinoArticoloBase.setPrezzoLA(prNettoFinale);
            	listinoArticoloBase.save();
				
            	setCostoNuovo(0);
				setDataUltimoCosto(getToday());
				setPrezzoArticolo(null);
		        super.save();
    		}
    	} 
    } 
    
    /**
     * @return IdTipoSearch
     */
    public String getIdTipoSearch() {
    	// Never returns null; the value is trimmed.
    	return idTipoSearch==null ? "" : idTipoSearch.trim();
	}

    /**
     * @param idTipoSearch
     */
    public void setIdTipoSearch(String idTipoSearch) {
    	this.idTipoSearch=idTipoSearch;
	}	

    /**
     * @return TipoOrdineSearch
     */
    public long getTipoOrdineSearch() {
    	return tipoOrdineSearch;
	}

    /**
     * @param tipoOrdineSearch
     */
    public void setTipoOrdineSearch(long tipoOrdineSearch) {
    	this.tipoOrdineSearch=tipoOrdineSearch;
	}	

    /**
     * @return TipoDescrizioneSearch
     */
    public String getTipoDescrizioneSearch() {
    	// Never returns null; the value is trimmed.
    	return tipoDescrizioneSearch==null ? "" : tipoDescrizioneSearch.trim();
	}

    /**
     * @param tipoDescrizioneSearch
     */
    public void setTipoDescrizioneSearch(String tipoDescrizioneSearch) {
    	this.tipoDescrizioneSearch=tipoDescrizioneSearch;
	}	
    
	////////////////////////////////////////////////////////////////////////////////////
	//																				  //
	//							WEB METHOD											  //
	//																				  //
	////////////////////////////////////////////////////////////////////////////////////
    
    /**
     * @param CR
     * @param pageNumber
     * @param pageRows
     * @return
     */
    @SuppressWarnings("unchecked")
	public Vectumerator<Articolo> findWebByArticoloCR(ArticoloCR CR,int pageNumber,int pageRows){

    	/** Se la ricerca (oltre 3 caratteri) inizia con '*' rispondi con empty**/
    	if(CR.getSearchTxtWeb().length()>3 && CR.getSearchTxtWeb().trim().startsWith("*")){
     		return AB_EMPTY_VECTUMERATOR;
    	}
    	
    	StringBuilder sb=new StringBuilder();
    	// While this stays false, the timing and logging code never runs.
    	boolean debug=false;
    	Timer timer=new Timer();
    	if(debug) {
    		timer.start();
        	sb.append(">>>>>>>>>>>>>>>>>>>>>>\nFINDWEBARTICOLO: ");
        	java.util.Date d=new java.util.Date(System.currentTimeMillis());
        	sb.append(getApFull().getReqUrl());
        	sb.append("\n");
        	sb.append(d.toString());
        	sb.append(" ip: ");
        	sb.append(getApFull().getReqIpAddress());
    	}
    	
    	String occurrence;
    	String occurrenceFind;
    	// A non-empty occurrence expression is added to the select list so results can be ordered
    	// by "occorrenze desc" first. It is empty when the text gives no terms.
    	occurrence = findWebByArticoloCRCreateSmartSearchOccurrence(CR.getSearchTxtWeb().toLowerCase(),"A.descrizioneSearch");

    	if(!occurrence.isEmpty()){
    		occurrenceFind=occurrence+", ";
    	} else {
    		occurrenceFind="";
    	}

        StringBuffer s_Sql_Find=new StringBuffer("select DISTINCT " + occurrenceFind + " A.* from ARTICOLO AS A inner join TIPO AS C on C.id_tipo=A.id_tipo ");
        
        String orderBy;
        if(occurrence.isEmpty()) {
        	orderBy=" order by ";
        } else {
        	orderBy=" order by occorrenze desc,";
        }
        
        String s_Sql_Order=orderBy;
        // flgOrderType is turned into text and filtered, so only a valid direction or nothing is
        // added to the SQL.
        String orderType=sqlOrderDirection(String.valueOf(CR.getFlgOrderType()));
        
        // 0 sorts by name, 1 by brand, 2/3 by type, 4/5 by public price up/down, and 7 by quantity
        // descending. Only options 0 and 1 use orderType; any other value falls back to name.
        if(CR.getFlgOrderBy()==0){
        	s_Sql_Order += "A.nome " + orderType;
        } else if(CR.getFlgOrderBy()==1){
        	s_Sql_Order += "M.descrizione " + orderType + ", A.codice, A.nome " + orderType;
        } else if(CR.getFlgOrderBy()==2){
        	s_Sql_Order += "A.tipoOrdineSearch, A.tipoDescrizioneSearch " + ", A.nome ";
        } else if(CR.getFlgOrderBy()==3){
        	s_Sql_Order += "A.tipoOrdineSearch, A.tipoDescrizioneSearch desc " + ", A.nome desc";
        } else if(CR.getFlgOrderBy()==4){
        	s_Sql_Order += "A.prezzoPubblicoIvaOrd ,A.tipoOrdineSearch, A.tipoDescrizioneSearch , A.nome";
        } else if(CR.getFlgOrderBy()==5){
        	s_Sql_Order += " A.prezzoPubblicoIvaOrd desc ,A.tipoOrdineSearch, A.tipoDescrizioneSearch ,A.nome";
        } else if(CR.getFlgOrderBy()==7){
        	s_Sql_Order += "A.quantita desc, C.descrizioneR " + ", A.nome ";
        } 

        // If no order option matched, the clause is still just its prefix. Adding the name keeps
        // the SQL from ending in "order by" or in a trailing comma after "occorrenze desc".
        if(s_Sql_Order.equals(orderBy)){
        	s_Sql_Order += "A.nome " + orderType;
        }
    	
    	WcString wc=new WcString();
    	// The builder receives the mutable select buffer as well as wc.
    	findWebByArticoloCRCreateWC(CR,s_Sql_Find,wc);
    	
        try {
        	if(debug) {
            	sb.append("\n");
            	sb.append(s_Sql_Find+wc.toString()+s_Sql_Order);
        	}
            PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order);

            // Paging is passed to findRows. An SQL error gives the empty result.
            Vectumerator<Articolo> vec=(Vectumerator<Articolo>) findRows(stmt,pageNumber,pageRows);
            if(debug) { 
            	timer.stop();
        		sb.append("\nDurata query: ms ");
        		sb.append(timer.getDurataMilliSec());
      			sb.append("\n");
    			sb.append("\n<<<<<<<<<<<<");
    			System.out.println(sb.toString());
            }
            return vec;
        	
        } catch(SQLException sqlException) {
        	handleDebug(sqlException);
            return AB_EMPTY_VECTUMERATOR;
        }
    }

  // interfaccia WEB
  protected void findWebByArticoloCRCreateWC(ArticoloCR CR, StringBuffer s_Sql_Find, WcString wc) {
    // A NOLEGGIO tag always forces availability 1. If a value without 1 was given, it is replaced
    // by "1,2", not extended. Filtri_id is filled only when empty, after this adjustment.
    if (CR.getTag().indexOf("NOLEGGIO") >= 0) {
      if (CR.getFlgDisponibilita().isEmpty()) CR.setFlgDisponibilita("1");
      else if (CR.getFlgDisponibilita().indexOf("1") < 0) CR.setFlgDisponibilita("1,2");
      if (CR.getFiltri_id().isEmpty()) CR.setFiltri_id("D," + CR.getFlgDisponibilita());
    } else {
      // USATO and STOCK can both apply. An empty value becomes "3" and then "3,2", giving
      // filtri_id "C,3,2".
      if (CR.getTag().indexOf("USATO") >= 0) {
        if (CR.getFlgCondizioni().isEmpty()) CR.setFlgCondizioni("3");
        else if (CR.getFlgCondizioni().indexOf("3") < 0) CR.setFlgCondizioni(CR.getFlgCondizioni() + ",3");
      }
      if (CR.getTag().indexOf("STOCK") >= 0) {
        if (CR.getFlgCondizioni().isEmpty()) CR.setFlgCondizioni("2");
        else if (CR.getFlgCondizioni().indexOf("2") < 0) CR.setFlgCondizioni(CR.getFlgCondizioni() + ",2");
      }
      if (CR.getFiltri_id().isEmpty()) CR.setFiltri_id("C," + CR.getFlgCondizioni());
    }

    // The join goes into the FROM part, so s_Sql_Find must end after its own joins.
    if (CR.getFlgOrderBy() == 1) s_Sql_Find.append(" inner join MARCA as M on A.id_marca=M.id_marca");

    // A tag takes precedence over search text. Stored tags are comma-delimited on both sides. Text
    // of "*" or text starting with "#" adds no text filter.
    if (!CR.getTagArticolo().isEmpty()) wc.addWc("A.tagArticolo like '%," + escapeSqlLiteral(CR.getTagArticolo()) + ",%'");
    else if (!CR.getSearchTxtWeb().isEmpty() && !CR.getSearchTxtWeb().equals("*") && !CR.getSearchTxtWeb().startsWith("#")) {
      String temp = findByCRCreateSmartSearchWC(CR.getSearchTxtWeb().toLowerCase(), "A.descrizioneSearch");
      if (!temp.isEmpty()) wc.addWc(temp);
    }
    if (CR.getFlgEscludiWeb() == 0) wc.addWc("(A.flgEscludiWeb=0)");
    if (CR.getFlgDisponibile() > 0) wc.addWc("A.quantita>0");

    // 0 means visible only, with null counting as visible. A positive value must match exactly,
    // and a negative value adds no filter. C is the TIPO alias, which the caller's join must
    // provide.
    if (CR.getFlgNascondi() == 0) { // se < 0 li prendo tutti
      wc.addWc("(A.flgNascondi=0 or A.flgNascondi is null)");
      wc.addWc("(C.flgNascondi=0 or C.flgNascondi is null)");
    } else if (CR.getFlgNascondi() > 0) {
      wc.addWc("A.flgNascondi=" + CR.getFlgNascondi());
      wc.addWc("C.flgNascondi=" + CR.getFlgNascondi());
    }
    // Each token adds a separate AND condition, so "1,2" requires both rental and stock. Tokens
    // are not trimmed and must contain no blanks. Values other than 1 and 2 add nothing.
    if (!CR.getFlgDisponibilita().isEmpty()) {
      StringTokenizer st = new StringTokenizer(CR.getFlgDisponibilita(), ",");
      while (st.hasMoreTokens()) {
        long token = Long.parseLong(st.nextToken());
        if (token == 1) wc.addWc("A.flgNoleggio>0");
        else if (token == 2) wc.addWc("A.quantita>0");
      }
    }

    // Conditions are OR'd: "3,2" gives "(A.flgStockOfferte=3 or A.flgStockOfferte=2)".
    if (!CR.getFlgCondizioni().isEmpty()) {
      StringTokenizer st = new StringTokenizer(CR.getFlgCondizioni(), ",");
      StringBuilder sbFlgStockOfferte = new StringBuilder("(");
      while (st.hasMoreTokens()) {
        long token = Long.parseLong(st.nextToken().trim());
        sbFlgStockOfferte.append("A.flgStockOfferte=" + token);
        if (st.hasMoreTokens()) sbFlgStockOfferte.append(" or ");
      }
      sbFlgStockOfferte.append(")");
      wc.addWc(sbFlgStockOfferte.toString());
    }
    if (CR.getId_articoloEscluso() > 0) {
      wc.addWc("A.id_articolo!=" + CR.getId_articoloEscluso());
    }
    if (CR.getFlgNoleggio() == 10) { // 10=esclude il noleggio
      wc.addWc("A.flgNoleggio!=1");
    }
    if (!CR.getId_marche().isEmpty()) {
      StringTokenizer st = new StringTokenizer(CR.getId_marche(), ",");
      StringBuilder wcmarche = new StringBuilder("(");
      while (st.hasMoreTokens()) {
        long token = Long.parseLong(st.nextToken());
        wcmarche.append("A.id_marca= " + token);
        if (st.hasMoreTokens()) wcmarche.append(" or ");
      }
      wcmarche.append(")");
      wc.addWc(wcmarche.toString());
    }

    // Groups are separated by any token starting with "c": ids inside a group are OR'd and groups
    // are AND'd. For example "5,7,c,9" gives "(A.caratteristicheListeId like '%,5,%' or ...
    // '%,7,%') and ( ... '%,9,%')". Empty and "0" tokens are skipped, and a trailing "c" adds
    // nothing.
    if (!CR.getCarId_listaS().isEmpty()) {
      boolean needOr = false;
      StringTokenizer st = new StringTokenizer(CR.getCarId_listaS(), ",");
      StringBuilder cli = new StringBuilder("(");
      String token;
      while (st.hasMoreTokens()) {
        token = st.nextToken();
        if (token.isEmpty() || token.equals("0")) {
          // token vuoti o 0 vengono ignorati
        } else if (token.startsWith("c")) {
          if (st.hasMoreTokens()) {
            cli.append(") and ( ");
            needOr = false;
          }
        } else {
          if (needOr) {
            cli.append(" or ");
          }
          cli.append("A.caratteristicheListeId like '%," + Long.parseLong(token.trim()) + ",%'");
          needOr = true;
        }
      }
      cli.append(")");
      if (cli.length() > 2) wc.addWc(cli.toString());
    }

    if (CR.getId_tipoSel() != 0) wc.addWc("A.idTipoSearch like'%:" + CR.getId_tipoSel() + ":%'");
    // 0 leaves that side of the range open.
    if (CR.getPrezzoDa() > 0) wc.addWc("A.prezzoPubblicoIvaOrd>=" + CR.getPrezzoDa());
    if (CR.getPrezzoA() > 0) wc.addWc("A.prezzoPubblicoIvaOrd<=" + CR.getPrezzoA());

    // "12,15" gives "(A.id_articolo=12 or A.id_articolo=15)". Blank items are skipped.
    if (!CR.getLastItems().isEmpty()) {
      StringTokenizer st = new StringTokenizer(CR.getLastItems(), ",");
      StringBuilder sb = new StringBuilder("(");
      while (st.hasMoreTokens()) {
        String item = st.nextToken().trim();
        if (!item.isEmpty()) {
          sb.append("A.id_articolo=" + Long.parseLong(item));
          if (st.hasMoreTokens()) {
            sb.append(" or ");
          }
        }
      }
      sb.append(")");
      wc.addWc(sb.toString());
    }
    // Keeps only the articles whose occurrence count equals the highest count over all articles.
    // With USE_SEARCH_LAST_2_OCCURRENCE the bound becomes max minus one, which relies on the
    // expression ending in ")) as occorrenze". The outer select must expose the occorrenze alias.
    String occurrence = findWebByArticoloCRCreateSmartSearchOccurrence(CR.getSearchTxtWeb().toLowerCase(), "A.descrizioneSearch");
    if (!occurrence.isEmpty()) {
      if (getParm("USE_SEARCH_LAST_2_OCCURRENCE").isTrue()) wc.addHavingWc(
          " occorrenze >= (select max" + occurrence.replace(")) as occorrenze", ")-1) as occorrenze") + " from ARTICOLO AS A )");
      else wc.addHavingWc(" occorrenze = (select max" + occurrence + " from ARTICOLO AS A )");

    }
  }

  private static String escapeSqlLiteral(String value) {
    // "O'Neil" becomes "O''Neil", and each backslash is doubled.
    return value.replace("\\", "\\\\").replace("'", "''");
  }

  /**
   * Lowest public price over the search with the price range and rental ignored. These changes are
   * made on CR2, not on CR. Returns 0 on a SQL or clone error.
   */
  public double getPrezzoPubblicoArticoloMinByCR(ArticoloCR CR) {
    StringBuilder sb = new StringBuilder();
    // Local switch: when true, the query and its duration are printed to stdout.
    boolean debug = false;
    Timer timer = new Timer();
    if (debug) {
      timer.start();
      sb.append(">>>>>>>>>>>>>>>>>>>>>>\nPREZZO MIN findWebByArticoloCR: ");
      java.util.Date d = new java.util.Date(System.currentTimeMillis());
      sb.append(getApFull().getReqUrl());
      sb.append("\n");
      sb.append(d.toString());
      sb.append(" ip: ");
      sb.append(getApFull().getReqIpAddress());
    }
    String occurrenceFind, occurrence = findWebByArticoloCRCreateSmartSearchOccurrence(CR.getSearchTxtWeb().toLowerCase(), "A.descrizioneSearch");
    if (!occurrence.isEmpty()) {
      occurrenceFind = occurrence + ", ";
    } else occurrenceFind = "";

    // The occurrence expression is selected so the HAVING clause can refer to occorrenze.
    StringBuffer s_Sql_Find = new StringBuffer( //
        "select " + occurrenceFind + " min(prezzoPubblicoIvaOrd) as _max from ARTICOLO AS A " //
            + "inner join TIPO AS C" //
            + " on C.id_tipo=A.id_tipo " //
    );
    try {
      WcString wc = new WcString();
      ArticoloCR CR2 = CR.getClone();
      CR2.setPrezzoA(0);
      CR2.setPrezzoDa(0);
      CR2.setFlgNoleggio(10);
      findWebByArticoloCRCreateWC(CR2, s_Sql_Find, wc);
      if (debug) {
        sb.append("\n");
        sb.append(s_Sql_Find + wc.toString());
      }
      PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString());
      double res = getMax(stmt);
      if (debug) {
        timer.stop();
        sb.append("\nDurata query: ms ");
        sb.append(timer.getDurataMilliSec());
        sb.append("\n");
        sb.append("\n<<<<<<<<<<<<");
        System.out.println(sb.toString());
      }
      return res;
    } catch (SQLException | CloneNotSupportedException sqle) {
      handleDebug(sqle);
      return 0;
    }
  }

  /**
   * Aggiorna costo netto e data ultimo costo se la data di carico non e' precedente all'ultimo costo registrato
   * ed il costo e' diverso da quello attuale.
   *
   * @param l_costoNuovo
   * @param l_dataCarico
   * @return
   */
  public synchronized ResParm aggiornaUltimoCosto(double l_costoNuovo, Date l_dataCarico) {
    ResParm rp = new ResParm(true);
    // With no last cost date, any load date is accepted. An unchanged cost saves nothing and still
    // returns a true result.
    if (getDataUltimoCosto() == null || (getDateDiff(getDataUltimoCosto(), l_dataCarico) >= 0)) {
      if (l_costoNuovo != getCostoNetto()) {
        setDataUltimoCosto(l_dataCarico);
        setCostoNetto(l_costoNuovo);
        setCostoNuovo(0);
        rp = super.save();
      }
    }
    return rp;
  }

  // ---getter e setter------------------------------------------------------------------------------------------------
  public void setSimboliLavaggio(SimboliLavaggio simboliLavaggio) {
    this.simboliLavaggio = simboliLavaggio;
  }

  /**
   * Fallback order is supplier last cost, then net cost, then general last cost. A value of 0
   * counts as missing.
   */
  public double getCostoAcquisto(Clifor l_clifor) {
    double costoAcquistoCLifor = getCostoAcquistoUltimo(l_clifor);
    if (costoAcquistoCLifor != 0.0) return costoAcquistoCLifor;
    if (getCostoNetto() != 0.00) return getCostoNetto();
    return getCostoAcquistoUltimo();

  }

  public double getCostoAcquistoConIva() {
    if (getCostoNetto() != 0.00) return getCostoNettoIva();
    return getCostoAcquistoUltimoConIva();
  }

  /**
   * Returns -1 when there is no public price. The rate uses the rounded price, for example 199.6
   * becomes 200.
   */
  public double getImportoRata(String tabfin, long l_durata) {// calcola l'importo rata
    if (getPrezzoPubblicoIva() > 0) {
      ConselTabfin ctf = new ConselTabfin(getApFull());
      ctf.findByTipoValoreDurata(tabfin, getPrezzoPubblicoIvaL(), l_durata);
      return ctf.getImportoRata();
    }

    return -1;
  }

  /**
   * Rounds half up: 10.5 becomes 11.
   */
  public long getPrezzoPubblicoIvaL() {
    return Math.round(getPrezzoPubblicoIva());
  }

  public double getRicaricoEffettivoDaCostoNetto() {
    return getRicaricoCalc(getCostoNetto());
  }

  /**
   * The name is fixed, so each export replaces the previous file in PATH_TMP. The caller gets the
   * name through CR.
   */
  public ResParm creaFileInventarioCsv(ArticoloCR CR) {
    int numRecord = 0;
    String s1;
    ResParm rp = new ResParm(true);
    int i = 0;
    int se1 = 10;
    int se2 = 100;
    String fileCsv = "inventario.csv";
    String filename = getDocBase() + getParm("PATH_TMP").getTesto() + fileCsv;
    new File(filename).delete();
    FileWr outFile = new FileWr(filename, "UTF-8", false);
    Vectumerator vec = findByCR(CR, 0, 0);
    System.out.println("creaFileInventario. n. record: " + vec.getTotNumberOfRecords());
    while (vec.hasMoreElements()) {
      i++;
      Articolo rowbean = (Articolo) vec.nextElement();
      s1 = rowbean.getRecordInventario();
      outFile.writeLine(s1);
      numRecord++;
      if (se1 > 0) {
        @SuppressWarnings("unused")
        int i1 = i % se1;
      }
      if (se2 > 0) {
        @SuppressWarnings("unused")
        int i1 = i % se2;
      }

    }
    outFile.closeFile();
    rp.setStatus(true);
    rp.setMsg("Generazione file inventario avvenuta con successo.<br> Numero Record: " + numRecord);
    CR.setFileName(fileCsv);
    return rp;
  }

  public ResParm creaFileReportVenditeCsv(ArticoloCR CR) {
    int numRecord = 0;
    ResParm rp = new ResParm(true);
    // At least one document date is required.
    if ((CR.getDataDocumentoDa() == null && CR.getDataDocumentoA() == null)) return new ResParm(false, "Errore! Immettere almeno una data documento nei criteri");

    // User id and timestamp keep exports from different users and runs apart.
    String fileCsv = "reportVendite" + CR.getId_users() + "_" + getNow().getTime() + ".csv";
    CR.setFileName(fileCsv);
    String filename = getDocBase() + getParm("PATH_TMP").getTesto() + fileCsv;
    new File(filename).delete();
    FileWr outFile = new FileWr(filename, "UTF-8", false);
    String intestazione = "data Inserimento;id_articolo;codice articolo;codici fornitori;descrizione;famiglia;sotto famiglia;marca;costo netto;qta caricata;qta venduta;num. vendite;giacenza;;scaffale;eBay;google";
    Vectumerator vec = new RigaDocumento(getApFull()).findReportVenditeByArticoloCR(CR);
    String s1 = intestazione;
    outFile.writeLine(s1);
    Articolo currentArticolo = null;
    double qtaVenduta = 0, qtaCaricata;
    long numVendite = 0;
    // Rows must arrive ordered by article. A change of id writes the previous article, and the
    // last row writes its own, because nothing follows the loop.
    while (vec.hasMoreElements()) {
      RigaDocumento rowbean = (RigaDocumento) vec.nextElement();
      if (currentArticolo == null) currentArticolo = rowbean.getArticolo();
      // al cambio di articolo scrive la riga dell'articolo precedente
      if (currentArticolo.getId_articolo() != rowbean.getId_articolo()) {
        qtaVenduta = rowbean.getMSQtaCaricataScaricataByArticolo(currentArticolo.getId_articolo(), -1L, CR.getDataDocumentoDa(), CR.getDataDocumentoA());
        qtaCaricata = rowbean.getMSQtaCaricataScaricataByArticolo(currentArticolo.getId_articolo(), 1L, CR.getDataDocumentoDa(), CR.getDataDocumentoA());
        s1 = currentArticolo.getRecordReportVendite(qtaCaricata, qtaVenduta, numVendite);
        outFile.writeLine(s1);
        numVendite = 0;
        currentArticolo = rowbean.getArticolo();
      }
      // The row that triggered a change is counted for the new article, after the counter was
      // reset.
      numVendite++;
      if (!vec.hasMoreElements()) {
        qtaVenduta = rowbean.getMSQtaCaricataScaricataByArticolo(currentArticolo.getId_articolo(), -1L, CR.getDataDocumentoDa(), CR.getDataDocumentoA());
        qtaCaricata = rowbean.getMSQtaCaricataScaricataByArticolo(currentArticolo.getId_articolo(), 1L, CR.getDataDocumentoDa(), CR.getDataDocumentoA());
        s1 = currentArticolo.getRecordReportVendite(qtaCaricata, qtaVenduta, numVendite);
        outFile.writeLine(s1);
      }
    }

    // articoli non venduti ------------------------------------------------------------------------------------------
    Articolo articolo = new Articolo(getApFull());
    // Unsold articles: first those with stock above 0, then those without. Their quantities are
    // not limited to the date range.
    vec = articolo.findArticoliNonVenduti(CR, true, 0, 0);
    Articolo row;
    RigaDocumento rd = new RigaDocumento(getApFull());
    if (vec.hasMoreElements()) {
      outFile.writeLine("\n\n\nARTICOLI NON VENDUTI CON GIACENZA >0\n\n" + intestazione);
      while (vec.hasMoreElements()) {
        row = (Articolo) vec.nextElement();
        qtaVenduta = rd.getMSQtaCaricataScaricataByArticolo(row.getId_articolo(), -1L);
        qtaCaricata = rd.getMSQtaCaricataScaricataByArticolo(row.getId_articolo(), 1L);
        s1 = row.getRecordReportVendite(qtaCaricata, qtaVenduta, 0L);
        outFile.writeLine(s1);
      }
    }
    vec = articolo.findArticoliNonVenduti(CR, false, 0, 0);
    if (vec.hasMoreElements()) {
      outFile.writeLine("\n\n\nARTICOLI NON VENDUTI SENZA GIACENZA \n\n" + intestazione);
      while (vec.hasMoreElements()) {
        row = (Articolo) vec.nextElement();
        qtaVenduta = rd.getMSQtaCaricataScaricataByArticolo(row.getId_articolo(), -1L);
        qtaCaricata = rd.getMSQtaCaricataScaricataByArticolo(row.getId_articolo(), 1L);
        s1 = row.getRecordReportVendite(qtaCaricata, qtaVenduta, 0L);
        outFile.writeLine(s1);
      }
    }

    outFile.closeFile();
    rp.setStatus(true);
    rp.setMsg("Generazione file report vendite avvenuta con successo.<br> Numero Record: " + numRecord);
    return rp;
  }

  private String getRecordInventario() {
    StringBuffer temp = new StringBuffer();
    String sep = ";";
    temp.append(getId_articolo());
    temp.append(sep);
    temp.append(getCodice());
    temp.append(sep);
    // Semicolons become spaces so the column count stays fixed.
    temp.append(getNome().replaceAll("&euro;", "€").replace(";", " "));
    temp.append(sep);
    temp.append(getTipo().getDescrizione());
    temp.append(sep);
    temp.append(getTipo2().getDescrizione());
    temp.append(sep);
    temp.append(getMarca().getDescrizione());
    temp.append(sep);
    temp.append(getQuantita());
    temp.append(sep);
    temp.append(getNf().format(getCostoNetto()));
    temp.append(sep);
    temp.append(getNf().format(getPrezzoPubblico()));
    // Used articles repeat cost and price in two extra columns.
    if (getFlgUsato() > 0) {
      temp.append(sep);
      temp.append(getNf().format(getCostoNetto()));
      temp.append(sep);
      temp.append(getNf().format(getPrezzoPubblico()));
    }
    return temp.toString();
  }

  private String getRecordReportVendite(double qtaCaricata, double qtaVenduta, long numVendite) {
    StringBuffer temp = new StringBuffer();
    String sep = ";";
    temp.append(getDataFormat().format(getCreateTmst()));
    temp.append(sep);
    temp.append("\"" + getId_articolo() + "\"");
    temp.append(sep);
    temp.append(getCodice());
    temp.append(sep);
    temp.append(getCodiciAlternativi());
    temp.append(sep);
    temp.append(getDescrizione().replaceAll("&euro;", "€").replace(";", " "));
    temp.append(sep);
    temp.append(getTipo().getDescrizione());
    temp.append(sep);
    temp.append(getTipo2().getDescrizione());
    temp.append(sep);
    temp.append(getMarca().getDescrizione());
    temp.append(sep);
    temp.append(getNf().format(getCostoNetto()));
    temp.append(sep);
    temp.append(getNf().format(qtaCaricata));
    temp.append(sep);
    temp.append(getNf().format(qtaVenduta));
    temp.append(sep);
    temp.append(getNf().format(numVendite));
    temp.append(sep);
    temp.append(getNf().format(getQuantita()));
    temp.append(sep);
    // The empty column matches ";;" in the header.
    temp.append(sep);
    temp.append(getScaffale());
    temp.append(sep);
    temp.append(getFlgEbay() == 1 ? "s" : "");
    temp.append(sep);
    temp.append(getFlgGoogle() == 1 ? "s" : "");
    return temp.toString();
  }

	 /**
	  * Builds one product entry of the XML feed as ordered tag/value pairs, and the order of the
	  * puts is the order of the written tags. An empty lang falls back to "it". A null lang throws
	  * here.
	  */
	 private LinkedHashMap<String, String> getRecordXmlGoogle(String lang) {
			if(lang.isEmpty()) lang="it";

		 // The en-US format always gives a dot and two decimals, with commas for thousands: 12.5
		 // becomes "12.50" and 1234.5 becomes "1,234.50".
		 NumberFormat nf2 = NumberFormat.getInstance(new Locale("en", "US"));
		 
		 nf2.setMaximumFractionDigits(2);
		 nf2.setMinimumFractionDigits(2);
	     LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
	
	     String wwwSite=this.getWwwAddressParm();
	     map.put("g:id", this.getCodice());
	     if(!this.getDescTxtLangScript("nomeMarketplace", "it").isEmpty()) {
	    	 // "&euro;" has to be replaced before ";" becomes a space. In the other order,
	    	 // "&euro;" would turn into "&euro " and never match.
	    	 map.put("g:title", this.getDescTxtLangScript("nomeMarketplace", "it").replaceAll("&euro;", "\u20ac").replace(";"," "));
	     }else {
	    	 map.put("g:title", this.getNome());
	     }
	     if(!this.getDescrizioneMarketplace(lang).isEmpty()) {
	    	 map.put("g:description", this.getDescrizioneMarketplace(lang));
	     }else {
	    	 map.put("g:description", this.getDescrizioneBreve(lang));
	     }

	     ArticoloCR CR=new ArticoloCR();
	     CR.setLang(lang);
	     map.put("g:link", wwwSite+this.getCCLinkDettaglio(CR));
	     
	     map.put("g:image_link", wwwSite+"/_img/_imgArt/"+this.getImgFileName(1));
	   	     
	     
       File immagine2=new File(this.getDocBase()+"/_img/_imgArt/"+this.getImgFileName(2));
       // The second image is listed only if its file exists under the doc base. The first image
       // link is always written, even if there is no file.
       if(immagine2.exists()) {
	        map.put("g:additional_image_link", wwwSite+"/_img/_imgArt/"+this.getImgFileName(2));
       }
	     
	     String dispo="out of stock";
	     	     
	     // Levels 1 and 2 both map to "in stock". Any level outside 0..2 writes an empty
	     // availability.
	     switch(this.getDispoLevel()) {
			case 0:
		     dispo="out of stock";
		     break;
			case 1: 
				dispo="in stock";
				break;
			case 2:
				dispo="in stock";
				break;
			default:
				dispo="";
			}
	     
	     map.put("g:availability", dispo);
	     
	 	isOffertaValida();
	 	isPrezzoBarratoValido();
	 	
 
	 // An offer has priority over a struck-through price. In both cases, g:price holds the higher
	 // reference price and g:sale_price holds the public price with VAT. With neither, only
	 // g:price is written.
	 if(this.isOffertaValida()) {
	    map.put("g:price", nf2.format(this.getPrezzoBaseIva())+" EUR");
	  	map.put("g:sale_price", nf2.format(this.getPrezzoPubblicoIva())+" EUR");
		 
		 SimpleDateFormat dateformatYYYYMMDD = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
		
	 }else  if(this.isPrezzoBarratoValido()) {
	    map.put("g:price", nf2.format(this.getPrezzoIvatoBarrato())+" EUR");
	    map.put("g:sale_price", nf2.format(this.getPrezzoPubblicoIva())+" EUR");
	 }else
	    map.put("g:price", nf2.format(this.getPrezzoPubblicoIva())+" EUR");
	 
	    map.put("g:product_type", this.getTipo().getDescrizioneCompletaGreater(lang));
	     map.put("g:brand", this.getMarca().getDescrizione());
	// With an EAN, g:gtin is written. Without one, the identifier flag is written in its place, so
	// exactly one of the two appears.
	if(!this.getCodiceEan().isEmpty())
	      map.put("g:gtin", this.getCodiceEan());
	 
	if(this.getCodiceEan().isEmpty())
		 map.put("g:identifier_exists ", "no");
	
	String condition="new";
	 // Only flgStockOfferte 3 is reported as used. Every other value is reported as new.
	 if(this.getFlgStockOfferte()==3) condition="used";
	     map.put("g:condition ",condition);

	    // shipping cost, VAT included, for each active country
	    StringBuilder sb=new StringBuilder();
	    Nazione nazione=new Nazione(this.getApFull());
	    Vectumerator<Nazione> vec=nazione.findAllAttive( lang);
	    // The shipping value looks like "IT:::12.20 EUR FR:::18.30 EUR". Countries are separated
	    // by a single space, with none after the last one.
	    while(vec.hasMoreElements()) {
	    	Nazione row=vec.nextElement();
	    	sb.append( row.getCodice());
	    	sb.append(":::");
	    	
	    	sb.append(nf2.format( this.conIva(row.getCostoSpedizione() , this.getIva().getAliquota())));
	    	sb.append(" EUR");
	    	if(vec.hasMoreElements()) sb.append(" ");
	    }
			
	    map.put("g:shipping", sb.toString());
	
		return map;
	 }
	 
	 
	 
	/**
	 * Finds articles that have no matching document row. Each matching row goes into subquery R, R
	 * is left-joined to ARTICOLO, and only articles where R is null are kept.
	 */
	public Vectumerator findArticoliNonVenduti(ArticoloCR CR, boolean conGiacenza, int pageNumber, int pageRows) {

		String s_Sql_Find = "select  A.* from RIGA_DOCUMENTO as A inner join DOCUMENTO AS B on A.id_documento=B.id_documento inner join ARTICOLO AS C on A.id_articolo=C.id_articolo inner join TIPO_DOCUMENTO AS TD ON B.id_tipoDocumento=TD.id_tipoDocumento";
		String s_Sql_order = " order by   CM.codice";

		// TIPO is joined only when a criterion may use it. The id_tipo filter refers to T and TM,
		// so this condition must keep covering id_tipo != 0.
		if (CR.getFlgEscludiWeb() >= 0 || CR.getId_tipo() != 0 || CR.getFlgNascondi() >= 0 || !CR.getFlgReport().isEmpty())
			s_Sql_Find += " inner join TIPO AS T ON T.id_tipo=C.id_tipo";

		String S_Sql_join;
		WcString wc = new WcString();
		String s_Sql_FindM = "select  CM.* from ARTICOLO as CM";
		if (CR.getFlgEscludiWeb() >= 0 || CR.getId_tipo() != 0 || CR.getFlgNascondi() >= 0 || !CR.getFlgReport().isEmpty())
			s_Sql_FindM += " inner join TIPO AS TM ON TM.id_tipo=CM.id_tipo";

		s_Sql_FindM += " left join (";
		S_Sql_join = ") as R on CM.id_articolo=R.id_articolo ";
		WcString wcM = new WcString();
		wcM.addWc("R.id_rigaDocumento is null"); // left

		// text values quoted into the SQL, with quotes and backslashes escaped
		String codiceSql = CR.getCodice().replace("\\", "\\\\").replace("'", "''");
		String scaffaleSql = CR.getScaffale().replace("\\", "\\\\").replace("'", "''");
		String searchTxtSql = CR.getSearchTxt().replace("\\", "\\\\").replace("'", "''");
		String descrizioneSql = CR.getDescrizione().replace("\\", "\\\\").replace("'", "''");

		// With conGiacenza, only articles with quantity of at least 1 are kept. Otherwise, only
		// articles with null, zero or negative quantity are kept.
		if (conGiacenza)
			wcM.addWc("CM.quantita>=1");
		else
			wcM.addWc("(CM.quantita is null or CM.quantita<=0)");

		/* master */
		if (!CR.getCodice().isEmpty())
			wcM.addWc("CM.codice like'" + codiceSql + "%'");
		if (CR.getId_iva() != 0)
			wcM.addWc("CM.id_iva=" + CR.getId_iva());
		if (CR.getId_clifor() != 0)
			wcM.addWc("CM.id_fornitore=" + CR.getId_clifor());

		if (CR.getFlgQta() == 1) {
			// A lower bound of 0 means no lower bound, so only the upper limit is applied.
			if (CR.getQtaDa() == 0)
				wcM.addWc("(CM.quantita<=" + CR.getQtaA() + ")");
			else {
				wcM.addWc("(CM.quantita>=" + CR.getQtaDa() + ")");
				wcM.addWc("(CM.quantita<=" + CR.getQtaA() + ")");
			}
		}

		if (CR.getFlgUsato() >= 0)
			wcM.addWc("CM.flgUsato=" + CR.getFlgUsato());
		if (!CR.getScaffale().isEmpty()) {
			// '*' works as a wildcard only after the first character. A leading '*' is compared
			// literally with '='.
			if (CR.getScaffale().indexOf("*") > 0) {
				String temp = scaffaleSql.replace("*", "%");
				wcM.addWc("CM.scaffale like'" + temp + "'");
			} else {
				wcM.addWc("CM.scaffale ='" + scaffaleSql + "'");
			}
		}

		// A lone "*" means no text filter.
		if (!CR.getSearchTxt().isEmpty() && !CR.getSearchTxt().equals("*")) {

			// A leading comma searches the alternative codes: ",AB" becomes like '%,AB,%'.
			if (CR.getSearchTxt().startsWith(",")) {
				wcM.addWc("CM.codiciAlternativi like'%" + searchTxtSql + ",%'");
			} else {
				wcM.addWc("(CM.codice like'%" + searchTxtSql + "%' or CM.descrizioneSearch like'%" + searchTxtSql + "%')");
			}
		}

		if (CR.getId_marca() != 0)
			wcM.addWc("CM.id_marca=" + CR.getId_marca());
		if (!CR.getDescrizione().isEmpty())
			wcM.addWc("CM.descrizione like'%" + descrizioneSql + "%'");
		if (CR.getId_tipo() != 0) {
			// Matches the type itself or any type whose indici contain ":id:". For id 12, ":12:"
			// matches but ":112:" does not.
			wcM.addWc("(TM.id_tipo=" + CR.getId_tipo() + " or TM.indici like'%:" + CR.getId_tipo() + ":%')");
		}

		// -1 applies no filter. 0 treats null as 0. A positive value must match exactly.
		if (CR.getFlgEscludiWeb() == 0)
			wcM.addWc("(CM.flgEscludiWeb=0 or CM.flgEscludiWeb is null)");
		else if (CR.getFlgEscludiWeb() > 0)
			wcM.addWc("CM.flgEscludiWeb=" + CR.getFlgEscludiWeb());

		if (CR.getFlgWebNoVendita() == 0)
			wcM.addWc("(CM.flgWebNoVendita=0 or CM.flgWebNoVendita is null)");
		else if (CR.getFlgWebNoVendita() > 0)
			wcM.addWc("CM.flgWebNoVendita=" + CR.getFlgWebNoVendita());

		if (CR.getFlgStockOfferte() > 0) {
			if (CR.getFlgStockOfferte() == 99)
				wcM.addWc("(CM.flgStockOfferte=1 and (CM.dataScadenzaOfferta is null or CM.dataScadenzaOfferta>=?))");
			else
				wcM.addWc("CM.flgStockOfferte=" + CR.getFlgStockOfferte());
		}

		/* detail */

		wc.addWc("TD.flgMovMagazzino =-1");
		// Only rows whose document type has flgMovMagazzino -1 are counted, and orders with web
		// state 99 are left out.
		wc.addWc("(B.flgStatoOrdineWww is null or B.flgStatoOrdineWww <> 99)");

		if (!CR.getCodice().isEmpty())
			wc.addWc("C.codice like'" + codiceSql + "%'");
		if (CR.getId_iva() != 0)
			wc.addWc("C.id_iva=" + CR.getId_iva());
		if (CR.getId_clifor() != 0)
			wc.addWc("C.id_fornitore=" + CR.getId_clifor());

		if (CR.getFlgQta() == 1) {
			if (CR.getQtaDa() == 0)
				wc.addWc("(C.quantita<=" + CR.getQtaA() + ")");
			else {
				wc.addWc("(C.quantita>=" + CR.getQtaDa() + ")");
				wc.addWc("(C.quantita<=" + CR.getQtaA() + ")");
			}
		}

		if (CR.getFlgUsato() >= 0)
			wc.addWc("C.flgUsato=" + CR.getFlgUsato());
		if (!CR.getScaffale().isEmpty()) {
			if (CR.getScaffale().indexOf("*") > 0) {
				String temp = scaffaleSql.replace("*", "%");
				wc.addWc("C.scaffale like'" + temp + "'");
			} else {
				wc.addWc("C.scaffale ='" + scaffaleSql + "'");
			}
		}

		if (!CR.getSearchTxt().isEmpty() && !CR.getSearchTxt().equals("*")) {

			if (CR.getSearchTxt().startsWith(",")) {
				wc.addWc("C.codiciAlternativi like'%" + searchTxtSql + ",%'");
			} else {
				wc.addWc("(C.codice like'%" + searchTxtSql + "%' or C.descrizioneSearch like'%" + searchTxtSql + "%')");
			}
		}

		if (CR.getId_marca() != 0)
			wc.addWc("C.id_marca=" + CR.getId_marca());
		if (!CR.getDescrizione().isEmpty())
			wc.addWc("C.descrizione like'%" + descrizioneSql + "%'");
		if (CR.getId_tipo() != 0) {
			wc.addWc("(T.id_tipo=" + CR.getId_tipo() + " or T.indici like'%:" + CR.getId_tipo() + ":%')");
		}

		if (CR.getFlgEscludiWeb() == 0)
			wc.addWc("(C.flgEscludiWeb=0 or C.flgEscludiWeb is null)");
		else if (CR.getFlgEscludiWeb() > 0)
			wc.addWc("C.flgEscludiWeb=" + CR.getFlgEscludiWeb());

		if (CR.getFlgWebNoVendita() == 0)
			wc.addWc("(C.flgWebNoVendita=0 or C.flgWebNoVendita is null)");
		else if (CR.getFlgWebNoVendita() > 0)
			wc.addWc("C.flgWebNoVendita=" + CR.getFlgWebNoVendita());

		if (CR.getFlgStockOfferte() > 0) {
			if (CR.getFlgStockOfferte() == 99)
				wc.addWc("(C.flgStockOfferte=1 and (C.dataScadenzaOfferta is null or C.dataScadenzaOfferta>=?))");
			else
				wc.addWc("C.flgStockOfferte=" + CR.getFlgStockOfferte());
		}

		if (CR.getDataDocumentoDa() != null) {
			wc.addWc("B.dataDocumento>=?");
		}
		if (CR.getDataDocumentoA() != null) {
			wc.addWc("B.dataDocumento<=? ");
		}

		try {
			// The concatenation order matters. wc is the WHERE clause inside R, and wcM is the
			// outer WHERE that follows the join.
			PreparedStatement stmt = this.getConn().prepareStatement(s_Sql_FindM + s_Sql_Find + wc + S_Sql_join + wcM + s_Sql_order);
			// Only dates that are present take a parameter index, so DataDocumentoA is bound at 1
			// when DataDocumentoDa is null.
			int dataCount = 1;
			if (CR.getDataDocumentoDa() != null) {
				stmt.setDate(dataCount, CR.getDataDocumentoDa());
				dataCount++;
			}
			if (CR.getDataDocumentoA() != null) {
				stmt.setDate(dataCount, CR.getDataDocumentoA());
				dataCount++;
			}

			Vectumerator vec = this.findRows(stmt);
			return vec;
		} catch (Exception e) {
			handleDebug(e);
			// Any SQL error gives an empty result instead of an exception.
			return AB_EMPTY_VECTUMERATOR;
		}
	}

	public double getQuantitaDB() {
		return quantitaDB;
	}

	public void setQuantitaDB(double quantitaDB) {
		this.quantitaDB = quantitaDB;
	}


	public long getFlgModImportazione() {
		return flgModImportazione;
	}

	/**
	 * Any code not listed gives an empty string.
	 */
	public final static String getModImportazione(long l_flgModImportazione) {
		switch((int)l_flgModImportazione) {
		case 0:return "Non Trovato";
		case 1:return "Nuovo";
		case 2:return "Modificato"; 
		case 3:return "Trovato NON Modificato"; 
		case 4:return "Trovato NON Disponibile"; 
		case 9:return "Controllato";
		default:return "";
		}
	}
	
	

	public String getModImportazione() {
		return Articolo.getModImportazione(getFlgModImportazione());
	}
	

	public void setFlgModImportazione(long flgNuovoImportazione) {
		this.flgModImportazione = flgNuovoImportazione;
	}

	
	public final static String getEscludiWebArt(long l_flgEscludiWebArt) {
		// -1 means visibility is taken from the type. Any unlisted code gives "??".
		if (l_flgEscludiWebArt == -1)
			return "Da Tipo";
		else if (l_flgEscludiWebArt == 1)
			return "Non Visibile";
		else if (l_flgEscludiWebArt == 2)
			return "Sospeso";
		else if (l_flgEscludiWebArt == 0)
			return "Visibile";
		return "??";
	}
	
	public final static String getEscludiWeb(long l_flgEscludiWebArt) {
		return Articolo.getEscludiWebArt(l_flgEscludiWebArt);
	}

	public String getEscludiWebArt() {
		return Articolo.getEscludiWebArt(this.getFlgEscludiWebArt());
	}
	
 
	
	public void caricaImmaginaDaRemoto(String urlImage) {
		caricaImmaginaDaRemoto( urlImage,1);
	}
	public void caricaImmaginaDaRemoto(String urlImage, long imgNumber) {
		
		// The download runs only when getDBState() is 1.
		if( this.getDBState()==1)
		{ 
			String filename=this.getDocBase()+ this.getPathAttach() + this.getImgFileName(imgNumber);
			DBAdapter.getFileFromUrl( urlImage, filename);
		}
	}
	
	public long getFlgDisponibilitaWeb() {
		return flgDisponibilitaWeb;
	}

	public void setFlgDisponibilitaWeb(long flgDisponibilita) {
		this.flgDisponibilitaWeb = flgDisponibilita;
	}

	public final static String getDisponibilitaWeb(long l_flgDisponibilita) {
		if (l_flgDisponibilita == 0)
			return "Disponibile";
		else if (l_flgDisponibilita == 1)
			return "In Ordine";
		else if (l_flgDisponibilita == 2)
			return "Non Disponibile";
		return "??";
	}
	
	public String getDisponibilitaWeb() {
		return Articolo.getDisponibilitaWeb(this.getFlgDisponibilitaWeb());
	}

	/**
	 * Finds the first gap in a series. For serie "12", codes 120001, 120002 and 120004 give idn 1,
	 * 2, 4 against row numbers 1, 2, 3. The first mismatch has row number 3, and that number is
	 * appended to serie through zeroLeft with width 4.
	 */
	public String getCodicePrimoLiberoBySerie(String serie) {
		// Long.valueOf is outside the try, so a non-numeric serie throws to the caller.
		long numDaSottrarre=Long.valueOf(serie)*10000;
		String s_Sql_Find=" SELECT * FROM ( select codice as idorig, CONVERT(codice,UNSIGNED INTEGER)-"+numDaSottrarre+" as idn, "+
				"(@row_number:=@row_number + 1) AS  codice from ARTICOLO WHERE codice like '"+serie+"%' order by codice) AS B WHERE B.idn<>B.codice limit 1;";

		try {
			// @row_number is a session variable. It must be reset on the same connection just
			// before the query, or the numbering continues from the previous call.
			this.update("SET @row_number = 0;");
			PreparedStatement stmt = this.getConn().prepareStatement(s_Sql_Find);
			Vectumerator<Articolo> vec=findRows( stmt);
			
			if(!vec.hasMoreElements()) return serie+"0001";
			 
			Articolo art=vec.nextElement();
			
			return serie+zeroLeft( art.getCodice(),4);
			
		} catch (Exception e) {
			this.handleDebug(e);
		}
		return "";
	}
	
	public String getEscludiWeb() {
		return Articolo.getEscludiWebArt(this.getFlgEscludiWeb());
	}
	
	public ResParm creaFileXmlGoogleOLD(ArticoloCR CR) {
	 int numRecord=0;
	 
	 	ResParm rp=new ResParm(true);
	 
	    // The timestamp in the name makes each run write a new file. The name, without its path,
	    // is returned in the ResParm.
	    String googleFile="google_"+System.currentTimeMillis()+".xml";
	   
	    String filename=this.getDocBase()+getParm("PATH_TMP").getTesto()+googleFile;
	    (new File(filename)).delete();
	   
	    FileWr outFile=new FileWr( filename, "UTF-8", false);
	  
	    // This also changes the caller's CR, because flgGoogle stays set to 1 after the call.
	    CR.setFlgGoogle(1);
	    Vectumerator vec=findByCR(CR, 0, 0); 
	    String title=this.getParm("TITLE").getTesto();
	    String site=this.getParm("P_WWW_ADDRESS").getTesto();
	    outFile.writeLine("<?xml version=\"1.0\"?>");
		outFile.writeLine("<feed xmlns=\"http://www.w3.org/2005/Atom\" xmlns:g=\"http://base.google.com/ns/1.0\">");
		outFile.writeLine("    <title>"+title+"</title>");
		outFile.writeLine("    <link rel=\"self\" href=\""+site+"\"/>");
		outFile.writeLine("    <updated>"+this.getTimestamp()+"</updated>");
		StringBuffer temp=new StringBuffer();
		String lt="<";
		String gt=">";
		String ltc="</";
		while(vec.hasMoreElements()) { 
			numRecord++;
			Articolo rowbean=(Articolo)vec.nextElement();
			outFile.writeLine("    <entry>");
			LinkedHashMap<String, String> product=rowbean.getRecordXmlGoogle(CR.getLang());
			for(Map.Entry<String, String> entry : product.entrySet() ) {
				temp=new StringBuffer("        ");
				temp.append(lt).append(entry.getKey()).append(gt);
				
				
				
				String value=entry.getValue();
				// Only '>' and '<' in values are replaced with entities.
				if(value.indexOf(">")>=0) value=value.replace(">", "&gt;");
				if(value.indexOf("<")>=0)value=value.replace("<", "&lt;");
				
				
				temp.append(value).append(ltc).append(entry.getKey()).append(gt);
				
				
				outFile.writeLine(temp.toString());
			}
			outFile.writeLine("    </entry>");
		}
		outFile.writeLine("</feed>");
		outFile.closeFile();
		rp.setStatus(true);
		rp.setReturnObj( googleFile);
		rp.setMsg("Generazione file GOOGLE XML avvenuta con successo.<br> Numero Record: "+numRecord);
		return rp;
  }
	
	// -------------------------------------------------------------------------
	private String findByCRCreateSmartSearchWC (final String searchTxt, final String searchColumn) {

		final String LIKE_START = " like '%";
		final String LIKE_END   = "%' ";
		final String P_OPEN = "(";
		final String P_CLOSE = ")";
		final String OR = " OR ";
		final String AND = " AND ";

		
		StringBuilder sb = new StringBuilder();

		if ((searchTxt.isEmpty() == false) && (!searchTxt.equals("*"))) {
			StringTokenizer st = new StringTokenizer(searchTxt, " ");
			StringBuffer where = new StringBuffer("(");
			String token2 = null;

			Vector<String> vt=findByCRCreateSmartSearchBuildTokenVector (searchTxt);
			
			if (vt.size()==0)
				return "";
			
			sb.append(P_OPEN);
			if (vt.size()!=1) {
			for (int i=0;i<vt.size()-1;i++) {
				for (int j=(i+1);j<vt.size();j++) {
					sb.append(P_OPEN);
					sb.append(searchColumn);
					sb.append(LIKE_START);
					sb.append(vt.get(i));
					sb.append(LIKE_END);
					sb.append(AND);
					sb.append(searchColumn);
					sb.append(LIKE_START);
					sb.append(vt.get(j));
					sb.append(LIKE_END);
					sb.append(P_CLOSE);
					if ((i==vt.size()-2) && (j==vt.size()-1))
						;
					else
						sb.append(OR);
				}
			}
			}
			else { // un solo termine di ricerca
					sb.append(searchColumn);
					sb.append(LIKE_START);
					sb.append(vt.get(0));
					sb.append(LIKE_END);
				
			}
			sb.append(P_CLOSE);
		}
		return sb.toString();
	}
	// -------------------------------------------------------------------------
	// espressione SQL "occorrenze": somma, per ogni termine cercato, 1 se il termine compare nella colonna
	public String findWebByArticoloCRCreateSmartSearchOccurrence (final String searchTxt, final String searchColumn) {

		final String CHAR_LEN = "LEAST(1,CHAR_LENGTH(";
		final String CHAR_LEN_REPLACE = ") - CHAR_LENGTH( REPLACE (";
		final String CHAR_LEN_CLOSE = ")";
		final String P_OPEN = "(";
		final String P_CLOSE = ")";
		final String PLUS = "+";
		final String COMMA = ",";
		final String APX = "'";
		
		StringBuilder sb = new StringBuilder();

		if ((searchTxt.isEmpty() == false) && (!searchTxt.equals("*"))) {
			StringTokenizer st = new StringTokenizer(searchTxt, " ");
			StringBuffer where = new StringBuffer("(");
			String token2 = null;

			Vector<String> vt=findByCRCreateSmartSearchBuildTokenVector (searchTxt);
			if ((vt.size()>0)) {
				sb.append(P_OPEN);
				for (int i=0;i<vt.size();i++) {
					sb.append(CHAR_LEN) ;
					sb.append(searchColumn) ;
					sb.append(CHAR_LEN_REPLACE) ;
					sb.append(searchColumn) ;
					sb.append(COMMA) ;
					sb.append(APX) ;
					sb.append(vt.get(i));
					sb.append(APX) ;
					sb.append(COMMA) ;
					sb.append(APX);
					String temp=String.format("%" + (vt.get(i).length()-1) + "s", "").replace(' ', 'x');
					sb.append(temp);
					sb.append(APX) ;
					sb.append(P_CLOSE);
					sb.append(CHAR_LEN_CLOSE) ;
					sb.append(CHAR_LEN_CLOSE) ;
					
					if (i<vt.size()-1)
						sb.append(PLUS);
						
				}
				sb.append(") as occorrenze ");
			}
		}

		return sb.toString();
	}				
	// -------------------------------------------------------------------------
	private Vector<String> findByCRCreateSmartSearchBuildTokenVector (final String searchTxt) {

	
		if ((searchTxt.isEmpty() == false) && (!searchTxt.equals("*"))) {
			StringTokenizer st = new StringTokenizer(searchTxt, " ");
			StringBuffer where = new StringBuffer("(");
			String token, token2 = null;

			Vector<String> vt=new Vector<String>();

			while (st.hasMoreTokens()) {
				token = prepareMySqlString(st.nextToken(),true);
				if (token.length()>1) {
					vt.add(token);
					if (token.contains(",") ) 
						token2=token.replace(",", ".");
					else
						if (token.contains(".") ) 
							token2=token.replace(".", ",");
					else
						token2=null;
				
					if (token2 != null)
						vt.add(token2);
				
				}
			}

			return vt;
		}
		else
			return null;
		
	}					
	// -------------------------------------------------------------------------
	public ResParm creaFileCsvFacebooke (final ArticoloCR CR) {

		int numRecord = 0;

		ResParm rp=new ResParm(true);
		String filename=this.getDocBase()+"tmpFile/facebook.csv";
		(new File(filename)).delete();
		FileWr outFile=new FileWr(filename,"UTF-8",false);
		
		Vectumerator vec=findByCR(CR,0,0);
		
		// ---------------------------------------------------------------------
		// aggiungo l'intestazione del file xml
		// ---------------------------------------------------------------------
		outFile.writeLine("<feed xmlns=\"http://www.w3.org/2005/Atom\" xmlns:g=\"http://base.google.com/ns/1.0\">");
		outFile.writeLine("    <title>Example Shop Online Store</title>");
		outFile.writeLine("    <link rel=\"self\" href=\"https://www.shop.example\"/>");
		outFile.writeLine("    <updated>"+getTimestamp()+"</updated>");
		
		// ---------------------------------------------------------------------
		
		StringBuffer temp=new StringBuffer();
		final String lt = "<";
		final String gt = ">";
		final String ltc = "</" ;
		
		while (vec.hasMoreElements()) {
            numRecord++;
            Articolo rowbean = (Articolo) (vec.nextElement());
            
            outFile.writeLine("    <entry>");
           
            LinkedHashMap<String, String> product = rowbean.getRecordXmlGoogle(CR.getLang());
            for (Map.Entry<String, String> entry : product.entrySet()) {
            	temp=new StringBuffer("        ");
            	temp.append(lt);
            	temp.append(entry.getKey());
            	temp.append(gt);
            	
            	String value=entry.getValue();
            	if (value.indexOf(">")>=0)
            		value=value.replace(">", "&gt;");
            	if (value.indexOf("<")>=0)
            		value=value.replace("<", "&lt;");
            	
            	temp.append(value);
            	temp.append(ltc);
            	temp.append(entry.getKey());
            	temp.append(gt);
            	outFile.writeLine(temp.toString());
            }

            outFile.writeLine("    </entry>");
        }

		outFile.writeLine("</feed>");
		outFile.closeFile();
		
		rp.setStatus(true);
		rp.setMsg("Generazione file GOOGLE XML avvenuta con successo.<br> Numero Record: "+numRecord);
		
		return rp;
	}
	
	// -------------------------------------------------------------------------	
	public ByteArrayOutputStream creaListinoPdf (ArticoloCR CR) {
		
		boolean debug=false;
		String debugInfo="Articolo.creaListinoPdf ";
		
		NumberFormat nf3 = NumberFormat.getInstance();
		nf3.setMaximumFractionDigits(3);
		nf3.setMinimumFractionDigits(3);

		NumberFormat nf0 = NumberFormat.getInstance();
		nf0.setMaximumFractionDigits(0);
		nf0.setMinimumFractionDigits(0);
	
		int col1 = 3;
		int col2 = 5;
		int col3 = 20;
		int col4 = 4;
		int col5 = 2;
		int col6 = 6;

		ByteArrayOutputStream ba = new ByteArrayOutputStream();

		String titoloReport="";
		try {
			document = new Document(PageSize.A4, 20, 20, 10, 10);

			titoloReport = "Listino Prodotti";
			int cellLeading=8;
						
			
			SimpleDateFormat tf =new SimpleDateFormat("HH:mm:ss");
			Date today=getToday();
			titoloReport+=". Stampato il "+getDataFormat().format(today)+" "+tf.format(today);
			
			writer = PdfWriter.getInstance(document, ba);

			Phrase pH = new Phrase(titoloReport + " - Pag. n. ");
			HeaderFooter header = new HeaderFooter(pH, true);
			header.setAlignment(Rectangle.ALIGN_RIGHT);
			header.setBorder(0);
			
			document.setHeader(header);
			
			document.open();
			
			creaIntestazioneReport(titoloReport,CR.getDescrizioneCR());

			// riga vuota
			Cell blankCell = new Cell();
			blankCell.addElement(new Chunk(" ", PdfFontFactory.PDF_A_PiccoloBianco));
			blankCell.setBorder(Rectangle.NO_BORDER);
			blankCell.setColspan(col1+col2+col3+col4+col5+col6);
			pdfcorpo.addCell(blankCell);
			
			
			Cell cell = new Cell();
			cell.addElement(new Chunk("Codice", PdfFontFactory.PDF_fPiccoloB));
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setBackgroundColor(Color.lightGray);
			cell.setColspan(col1);
			pdfcorpo.addCell(cell);

			cell = new Cell();
			cell.addElement(new Chunk("Marca", PdfFontFactory.PDF_fPiccoloB));
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setBackgroundColor(Color.lightGray);
			cell.setColspan(col2);
			pdfcorpo.addCell(cell);

			
			cell = new Cell();
			cell.addElement(new Chunk("Descrizione", PdfFontFactory.PDF_fPiccoloB));
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setBackgroundColor(Color.lightGray);
			cell.setColspan(col3);
			pdfcorpo.addCell(cell);
			
			cell = new Cell();
			cell.addElement(new Chunk("Scaffale", PdfFontFactory.PDF_fPiccoloB));
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setBackgroundColor(Color.lightGray);
			cell.setColspan(col4);
			pdfcorpo.addCell(cell);

			
			cell = new Cell();
			cell.addElement(new Chunk("Giac.", PdfFontFactory.PDF_fPiccoloB));
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
			cell.setLeading(cellLeading);
			cell.setBackgroundColor(Color.lightGray);
			cell.setColspan(col5);
			pdfcorpo.addCell(cell);

													
			cell = new Cell();
			cell.addElement(new Chunk("Prezzo Pub. con iva", PdfFontFactory.PDF_fPiccoloB));
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
			cell.setLeading(cellLeading);
			cell.setBackgroundColor(Color.lightGray);
			cell.setColspan(col6);
			pdfcorpo.addCell(cell);
			
			CR.setFlgOrderBy(2L);
			
			Vectumerator vec=findByCR(CR,0,0);
			
			long currentTipo=-1;
			
			while (vec.hasMoreElements()) {
				
				Articolo rowArticolo = (Articolo) (vec.nextElement());
					if (debug) System.out.println(debugInfo+rowArticolo.getNome()+" - "+rowArticolo.getCodice());
				
					cell = new Cell();
					cell.addElement(new Chunk(rowArticolo.getCodice(), PdfFontFactory.PDF_fPiccolo));
					cell.setVerticalAlignment(Element.ALIGN_TOP);
					cell.setHorizontalAlignment(Element.ALIGN_LEFT);
					cell.setLeading(cellLeading);
					cell.setColspan(col1);
					pdfcorpo.addCell(cell);

					cell = new Cell();
					cell.addElement(new Chunk(rowArticolo.getMarca().getDescrizione(), PdfFontFactory.PDF_fPiccolo));
					cell.setVerticalAlignment(Element.ALIGN_TOP);
					cell.setHorizontalAlignment(Element.ALIGN_LEFT);
					cell.setLeading(cellLeading);
					cell.setColspan(col2);
					pdfcorpo.addCell(cell);

					
					cell = new Cell();
					cell.addElement(new Chunk(rowArticolo.getTipo().getDescrizione() + " - " + rowArticolo.getNome(), PdfFontFactory.PDF_fPiccolo));
					cell.setVerticalAlignment(Element.ALIGN_TOP);
					cell.setHorizontalAlignment(Element.ALIGN_LEFT);
					cell.setLeading(cellLeading);
					cell.setColspan(col3);
					pdfcorpo.addCell(cell);
					
					cell = new Cell();
					cell.addElement(new Chunk(rowArticolo.getScaffale(), PdfFontFactory.PDF_fPiccolo));
					cell.setVerticalAlignment(Element.ALIGN_TOP);
					cell.setHorizontalAlignment(Element.ALIGN_LEFT);
					cell.setLeading(cellLeading);
					cell.setColspan(col4);
					pdfcorpo.addCell(cell);

					
					cell = new Cell();
					cell.addElement(new Chunk(nf0.format(rowArticolo.getQuantita()), PdfFontFactory.PDF_fPiccolo));
					cell.setVerticalAlignment(Element.ALIGN_TOP);
					cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
					cell.setLeading(cellLeading);
					cell.setColspan(col5);
					pdfcorpo.addCell(cell);

					
					
					cell = new Cell();
					
					if (rowArticolo.getFlgNoleggio()==1)
						cell.addElement(new Chunk("Nol.: "+getNf().format(rowArticolo.getPrezzoNoleggioIva()), PdfFontFactory.PDF_fPiccolo));
					else
					if (rowArticolo.getFlgNoleggio()==2) {
						cell.addElement(new Chunk("Nol.: "+getNf().format(rowArticolo.getPrezzoNoleggioIva()), PdfFontFactory.PDF_fPiccolo));
						cell.addElement(new Chunk("\nVend.:"+getNf().format(rowArticolo.getPrezzoBaseIva()), PdfFontFactory.PDF_fPiccolo));
						
					}
					else
						cell.addElement(new Chunk(getNf().format(rowArticolo.getPrezzoBaseIva()), PdfFontFactory.PDF_fPiccolo));

					cell.setVerticalAlignment(Element.ALIGN_TOP);
					cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
					cell.setLeading(cellLeading);
					cell.setColspan(col6);
					pdfcorpo.addCell(cell);
					
			} // while

			document.add(pdfcorpo);// Inserisco la tabella nel documento
		
			document.close();
			document = null;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return ba;		
		
	}
	
	// -------------------------------------------------------------------------
	public static final String aggiustaStringaNumero (String numero, boolean isLocale) {

		if (isLocale) {
			if (numero.indexOf(".")>0) {
				numero=numero.replace(".", "");
			}
			if (numero.indexOf(",")>0) {
				numero=numero.replace(",", ".");
			}
		}
		else {
			if (numero.indexOf(",")>0) {
				numero=numero.replace(",", "");
			}
		}
			
		
		return numero;
	}

	// -------------------------------------------------------------------------
	public static final synchronized ResParm aggiornaListino(ApplParmFull apFull, final String filename) {

		final String TAG_THREAD_MSG="aggiorna LISTINO ";
		
		Timer timer=new Timer();
		timer.start();
		StatusMsg.updateMsgByTag(apFull, TAG_THREAD_MSG, "...inizio ...");
		
			
		ResParm rp=new ResParm(true);

		final String testata = "Cod.Art.";


		long totRighe=0;
		int se1 = 10;
		int se2 = 100;

		long articoliTrovati=0;
		long articoliAggiornati=0;
		long articoliNonTrovati=0;

		/*  colonna 4 (prezzo acquisto), colonna 5 (prezzo vendita);
		*/
		boolean isLocale=apFull.getParm("DOCBASE").getTesto().contains("devuser");
		System.out.println("aggiornaListino: islocale: "+isLocale);
			
		try {

			Workbook wb = null;

			wb = Workbook.getWorkbook(new File(filename));

			Sheet sheet = wb.getSheet(0);

			int numero_righe_vuote = 0;
			jxl.Cell cellCodice = null;
			jxl.Cell cellPrezzoAcquisto = null;
			jxl.Cell cellPrezzoVendita = null;
			int i = 1;// la prima riga non viene controllata
		
			while (numero_righe_vuote < 10) {

				cellCodice = null;
				try {
					cellCodice = sheet.getCell(0, i);
				} catch (Exception e) {	}

				if (cellCodice != null) {
					cellPrezzoAcquisto = sheet.getCell(4, i);
					cellPrezzoVendita = sheet.getCell(5, i);
					String s = cellCodice.getContents();
					s=s.trim();
					if (s.endsWith(",00")) {
						s=s.substring(0, s.length()-3);
					}
					
					if (s.isEmpty() == false) {
						numero_righe_vuote = 0;
						Articolo articolo = new Articolo(apFull);
						articolo.findByCodiceFornitoreSerie(s,"");
						// articolo trovato
						if (articolo.getDBState() == 1) {
							articoliTrovati++;
							String pa=cellPrezzoAcquisto.getContents().trim();
							pa=aggiustaStringaNumero(pa, isLocale);
							String paDB = String.valueOf(articolo.getCostoNetto());
							
							if ( pa.isEmpty()==false   &&  (paDB.equals(pa)==false)) {
								articolo.setCostoNetto(Double.parseDouble(pa));
								articolo.superSave();
							}
								
								String pv=cellPrezzoVendita.getContents().trim();
								pv=aggiustaStringaNumero(pv, isLocale);
								String p=String.valueOf(articolo.getPrezzoBase());
								ListinoArticolo la=articolo.getListinoArticoloBase();
							if (pv.isEmpty()==false) {
								
								if (p.equals(pv)==false)
									la.setPrezzoLA(Double.parseDouble(pv));
								
								
								if ((p.equals(pv)==false)||(paDB.equals(pa)==false)) {
									articoliAggiornati++;
									la.save();
								}
							}
								
						}
						else
							articoliNonTrovati++;
					}
					else
						numero_righe_vuote++;
					StatusMsg.updateMsgByTag(apFull, TAG_THREAD_MSG,"Controllo Listino in corso: righe processate: "+i+ " articoli aggiornati: "+articoliAggiornati+" TROVATI: "+articoliTrovati+" NON TROVATI: "+articoliNonTrovati);
					i++;
					
					if (i==528) 
						System.out.println("pioooo");
					if ((se1 > 0) && (i % se1 == 0))
						System.out.print(".");
					if ((se2 > 0) && (i % se2 == 0))
						System.out.println(i);
				} else
					numero_righe_vuote++;
			} // test condizione ciclo
			wb.close();

			System.out.println("Fine");

			String msg="Articoli trovati: "+articoliTrovati+"<br>articoli NON trovati: "+articoliNonTrovati+"<br>articoli aggiornati: "+articoliAggiornati;
			
			totRighe=i;
			rp.setMsg("Import listino xls eseguito con successo.<br>"+msg);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		timer.stop();
		StatusMsg.updateMsgByTag(apFull, TAG_THREAD_MSG,"Import listino xls eseguito con successo. Righe processate: "+totRighe+" durata: "+timer.getDurataSec()+" sec.");
		StatusMsg.deleteMsgByTag(apFull, TAG_THREAD_MSG);
		String msg="Articoli trovati: "+articoliTrovati+"<br>articoli NON trovati: "+articoliNonTrovati+"<br>articoli aggiornati: "+articoliAggiornati;
		
		return rp;

		
	}
	// -------------------------------------------------------------------------
	


	/**
	 * Static and synchronized, so only one price-list comparison runs at a time. The output file
	 * name carries only the day, so a second run on the same day writes to the same file.
	 */
	public static final synchronized ResParm confrontaListinoXls( ApplParmFull apFull, String filename ) {
		final String TAG_THREAD_MSG = "CONFRONTA LISTINO ";

		Timer timer = new Timer();
		timer.start();
		StatusMsg.updateMsgByTag( apFull, TAG_THREAD_MSG, "...inizio ..." );
		ResParm rp = new ResParm( true );
		String testata = "Cod.Art.";
		long totRighe = 0;
		int i = 0; // indice riga
		int se1 = 10;
		int se2 = 100;

		String codiceFornitore = "";
		String articoloTrovato = "";

		// This flag is only passed to aggiustaStringaNumero, to normalise the purchase price text
		// before it is parsed.
		boolean isLocale = apFull.getParm( "DOCBASE" ).getTesto().contains( "devhome" );
		System.out.println( "confrontaListinoXls: islocale: " + isLocale );

		try {
			Workbook wb = null;
			WritableWorkbook copy = null;

			WritableFont arial12font = new WritableFont( WritableFont.ARIAL, 12 );
			arial12font.setColour( Colour.WHITE );
			WritableFont arial12fontBlack = new WritableFont( WritableFont.ARIAL, 12 );

			WritableCellFormat arial12dgreen = new WritableCellFormat( arial12font );
			WritableCellFormat arial12green = new WritableCellFormat( arial12fontBlack );
			WritableCellFormat arial12orange = new WritableCellFormat( arial12font );
			WritableCellFormat arial12red = new WritableCellFormat( arial12font );
			WritableCellFormat arial12Normale = new WritableCellFormat( arial12fontBlack );
			arial12dgreen.setBackground( Colour.DARK_GREEN );
			arial12green.setBackground( Colour.LIGHT_GREEN );
			arial12orange.setBackground( Colour.ORANGE );
			arial12red.setBackground( Colour.DARK_RED );

			wb = Workbook.getWorkbook( new File( filename ) );

			Articolo articolo = new Articolo( apFull );

			// The sheet is edited in a writable copy saved under PATH_TMP. The input file is read
			// but not modified.
			copy = Workbook.createWorkbook( new File( articolo.getDocBase() + articolo.getParm( "PATH_TMP" ).getTesto() + "controllo_listino_" + getToday() + ".xls" ), wb );
			WritableSheet sheet = copy.getSheet( 0 ); // 0 is the index of our sheet

			int numero_righe_vuote = 0;
			int numArticoliTrovati = 0;
			int numArticoliNonTrovati = 0;
			// Row 0 is taken as the header, so reading starts at row 1.
			i = 1;

			// These are fixed column positions. Columns 0, 4 and 5 are read from the file and
			// columns 6 to 13 are written back.
			int colCodice = 0;
			int colPrezzoAcquisto = 4;
			int colPrezzoVendita = 5;
			int colPrezzoAcquistoDB = 6;
			int colRicaricoDb = 7;
			int colPrezzoVenditaDb = 8;
			int colVenditaNuova = 9;
			int colVisibile = 10;
			int colFamiglia = 11;
			int colSottofamiglia = 12;
			int colCodiceTF = 13;

			// termina dopo 10 righe vuote consecutive
			while( numero_righe_vuote < 10 ) {
				// lettura riga
				WritableCell cellCodice = sheet.getWritableCell( colCodice, i );
				WritableCell cellPrezzoAcquisto = sheet.getWritableCell( colPrezzoAcquisto, i );
				WritableCell cellPrezzoVendita = sheet.getWritableCell( colPrezzoVendita, i );
				sheet.getWritableCell( colPrezzoAcquistoDB, i );
				sheet.getWritableCell( colRicaricoDb, i );
				sheet.getWritableCell( colPrezzoVenditaDb, i );
				sheet.getWritableCell( colVenditaNuova, i );
				sheet.getWritableCell( colVisibile, i );
				sheet.getWritableCell( colFamiglia, i );
				sheet.getWritableCell( colSottofamiglia, i );
				sheet.getWritableCell( colCodiceTF, i );

				Label label = new Label( 4, i, "" );

				String cod = cellCodice.getContents();

				cod = cod.trim();

				// A non-empty code resets the empty-row counter, so the loop stops only after 10
				// blank rows in a row, not 10 in total.
				if( !cod.isEmpty() ) {
					numero_righe_vuote = 0;

					System.out.println( i + ": " + cod );
					articolo.findByCodiceFornitoreSerie( cod, "" );
					codiceFornitore = cod;
					articoloTrovato = "";

					// Only a found article gets prices, markup and family columns. Otherwise only
					// column 10 is marked.
					if( articolo.getDBState() == 1 ) {
						numArticoliTrovati++;
						articoloTrovato = articolo.getCodice() + " - " + articolo.getDescrizione();
						// colVisibile
						if( articolo.getFlgEscludiWeb() == 0 ) {
							label = new Label( colVisibile, i, "VISIBILE", arial12dgreen );
							sheet.addCell( label );
						} else if( articolo.getFlgEscludiWeb() == 2 ) {
							label = new Label( colVisibile, i, "SOSPESO", arial12orange );
							sheet.addCell( label );

						} else if( articolo.getFlgEscludiWeb() == 1 ) {
							label = new Label( colVisibile, i, "NON VISIBILE", arial12orange );
							sheet.addCell( label );
						}
						String pa = cellPrezzoAcquisto.getContents().trim();
						String paDB = String.valueOf( articolo.getCostoNetto() );

						jxl.write.Number number;
						// This is an exact text comparison between the cell contents and
						// String.valueOf of the stored double. For example, "12.50" or "12,5" in
						// the file against 12.5 in the database is shown orange even though the
						// value is the same.
						if( paDB.equals( pa ) ) {
							number = new jxl.write.Number( colPrezzoAcquistoDB, i, articolo.getCostoNetto(), arial12dgreen );

						} else {
							number = new jxl.write.Number( colPrezzoAcquistoDB, i, articolo.getCostoNetto(), arial12orange );
						}
						sheet.addCell( number );

						String pv = cellPrezzoVendita.getContents().trim();
						String pvDB = String.valueOf( articolo.getPrezzoBase() );

						if( pvDB.equals( pv ) ) {
							number = new jxl.write.Number( colPrezzoVenditaDb, i, articolo.getPrezzoBase(), arial12dgreen );

						} else {
							number = new jxl.write.Number( colPrezzoVenditaDb, i, articolo.getPrezzoBase(), arial12orange );
						}
						sheet.addCell( number );

						label = new Label( colRicaricoDb, i, articolo.getPercRicarico() + " (" + articolo.getRicaricoEffettivoDaCostoNetto() + ")", arial12Normale );
						sheet.addCell( label );

						// An unparsable price does not stop the run. The inner catch writes "ERR.
						// NUMERO" in red for this row only.
						pa = aggiustaStringaNumero( pa, isLocale );

						try {
							Double paD = Double.valueOf( pa );
							// New selling price = purchase price * (100 + effective markup) / 100,
							// rounded half-down to 2 decimals. Example: cost 80 with markup 25
							// gives 80 * 125 / 100 = 100.00.
							DoubleOperator dop = new DoubleOperator( articolo.getRicaricoEffettivoDaCostoNetto() );
							dop.add( 100 );
							dop.multiply( paD.doubleValue() );
							dop.divide( 100f );
							dop.setScale( 2, BigDecimal.ROUND_HALF_DOWN );

							number = new jxl.write.Number( colVenditaNuova, i, dop.getResult(), arial12Normale );
							sheet.addCell( number );
						} catch( Exception e ) {
							label = new Label( colVenditaNuova, i, "ERR. NUMERO " + pa, arial12red );

							sheet.addCell( label );
						}

						// colFamiglia,colSottofamiglia,colCodiceTF
						label = new Label( colFamiglia, i, articolo.getTipo().getTipoPadre().getDescrizione(), arial12Normale );
						sheet.addCell( label );

						label = new Label( colSottofamiglia, i, articolo.getTipo().getDescrizione(), arial12Normale );
						sheet.addCell( label );

						label = new Label( colCodiceTF, i, articolo.getCodice(), arial12Normale );
						sheet.addCell( label );

					} else {
						numArticoliNonTrovati++;
						label = new Label( colVisibile, i, "NON TROVATO", arial12red );
						sheet.addCell( label );
					}

				} else {
					numero_righe_vuote++;
				}

				StatusMsg.updateMsgByTag( apFull, TAG_THREAD_MSG, " righe processate: " + i + " trovati: " + numArticoliTrovati + " NON Trovati: " + numArticoliNonTrovati );

				i++;
				if( se1 > 0 && i % se1 == 0 )
					System.out.print( "." );
				if( se2 > 0 && i % se2 == 0 )
					System.out.println( i );
			}
			System.out.println( "Fine" );
			// i stops one past the last row read, which includes the 10 trailing blank rows. Data
			// in rows 1 to 5 gives a loop exit at i = 16.
			totRighe = i;

			// The message is set before write(). If write or close fails, the catch replaces it
			// and sets status false.
			rp.setMsg( "Import listino xls e confronto eseguito con successo: <a href=\"../../" + articolo.getParm( "PATH_TMP" ).getTesto() + "controllo_listino_" + getToday() + ".xls" + "\" target=\"blank\">Clicca qui per aprire il file</a>" );

			copy.write();
			copy.close();
			wb.close();
		} catch( Exception e ) {
			System.out.println( "ERRORE!!! riga " + i + " cod. fornitore: " + codiceFornitore + " articolo: " + articoloTrovato );
			rp.setStatus( false );
			rp.setMsg( e );
		}

		timer.stop();

		StatusMsg.updateMsgByTag( apFull, TAG_THREAD_MSG, "Controllo listino xls eseguito con successo. Righe processate: " + totRighe + " durata: " + timer.getDurataSec() + " sec." );

		StatusMsg.deleteMsgByTag( apFull, TAG_THREAD_MSG );

		System.out.println( "DURATA: " + timer.getDurataSec() + " sec. Risultato CONFRONTO:\n" + rp.getMsg() + "\n\nCONTROLLO LISTINO concluso\n****************" );

		return rp;
	}

	public double getPrezzoPubblicoIvaOrd() {
		if( getFlgNoleggio() == 1 )
			return getPrezzoNoleggioIva();
		return getPrezzoPubblicoIva();
	}

	public void setPrezzoPubblicoIvaOrd( double prezzoPubblicoIvaOrd ) {
		this.prezzoPubblicoIvaOrd = prezzoPubblicoIvaOrd;
	}

	/**
	 * Builds one CSV line. Its fields must keep the order of the header written in
	 * creaFileCvsSubito_it.
	 */
	private String getRecordCsvMultigestionale() {
		StringBuffer temp = new StringBuffer();
		String sep = ";";

		/*
		id;title;description;price;quantity;image_link;additional_image_link;gtin;sku_code;brand
		 */

		String nome = getMarca().getDescrizione() + " " + getNome( "it" ).replaceAll( "&euro;", "€" ).replace( ";", " " );

		if (!getDescTxtLangScript("nomeMarketplace","it").isEmpty())
			nome = getDescTxtLangScript("nomeMarketplace","it").replaceAll( "&euro;", "€" ).replace( ";", " " );

		// The description falls back from marketplace text, to commercial description, to the
		// name.
		String descrizioneSubito = getDescTxtLangScript("descrizioneMarketplace","it");

		if (descrizioneSubito.isEmpty()) {
			descrizioneSubito = getDescTxtLangScript("descrizioneCommerciale","it");
		}

		if (descrizioneSubito.isEmpty())
			descrizioneSubito = nome;

		descrizioneSubito = convertHtmlToString(descrizioneSubito);
		descrizioneSubito = descrizioneSubito.replace("\n","<br/>");
		descrizioneSubito = descrizioneSubito.replace( ";", " " );

		// The price is rounded to whole units and written with ".00". For example, 19.60 is
		// exported as "20.00". The change is only logged.
		long int_prezzo_pubblico_ivato = Math.round( getPrezzoPubblicoIva() );
		if( int_prezzo_pubblico_ivato != getPrezzoPubblicoIva() ) {
			System.out.println( "getRecordCsvMultigestionale: prezzo arrotondato. " + getPrezzoPubblicoIva() + " --> " + int_prezzo_pubblico_ivato );
		}
		// record
		temp.append( getCodice() );
		temp.append( sep );

		temp.append( nome );
		temp.append( sep );

		temp.append( descrizioneSubito );
		temp.append( sep );

		temp.append( int_prezzo_pubblico_ivato );
		temp.append( ".00" );
		temp.append( sep );

		temp.append( getNf0().format( getQuantita() ) );
		temp.append( sep );

		String imageName = getPathAttach() + getImgFileName( 1 );
		String imageFileName = getDocBase() + imageName;
		// Image 1 is the main image. A single space is written when it is missing, so the field is
		// never empty.
		if( new File( imageFileName ).exists() ) {
			temp.append( getWwwAddressParm() + imageName );
		} else
			temp.append( " " );
		temp.append( sep );
		boolean primaImmagine = true;
		// immagini aggiuntive separate da virgola
		for( int i = 2; i < 20; i++ ) {
			imageName = getPathAttach() + getImgFileName( i );
			imageFileName = getDocBase() + imageName;
			if( new File( imageFileName ).exists() ) {
				if( primaImmagine )
					primaImmagine = false;
				else
					temp.append( "," );
				temp.append( getWwwAddressParm() + imageName );
			}
		}
		if( primaImmagine ) {
			temp.append( " " );
		}
		temp.append( sep );
		temp.append( getCodiceEan() );
		temp.append( sep );
		// sku_code vuoto
		temp.append( "" );
		temp.append( sep );
		temp.append( getMarca().getDescrizione() );

		return temp.toString();

	}

	/**
	 * Writes the export to a new file named after the user id and a timestamp, and records that
	 * name in CR so the caller can find it.
	 */
	public ResParm creaFileCvsSubito_it( ArticoloCR CR ) {
		int numRecord = 0;
		ResParm rp = new ResParm( true );
		String fileCsv = "exportSubito" + CR.getId_users() + "_" + getNow().getTime() + ".csv";
		CR.setFileName( fileCsv );
		String filename = getDocBase() + getParm( "PATH_TMP" ).getTesto() + fileCsv;
		new File( filename ).delete();
		FileWr outFile = new FileWr( filename, "UTF-8" ,false);
		String s1;

		String intestazione = "id;title;description;price;quantity;image_link;additional_image_link;gtin;sku_code;brand";

		// Sets the filter in CR before the query, so findByCR returns only articles with this flag
		// set.
		CR.setFlgSubito( 1L );

		Vectumerator vec = findByCR( CR, 0, 0 );
		s1 = intestazione;
		outFile.writeLine( s1 );

		Articolo currentArticolo = null;
		double qtaVenduta = 0;
		long numVendite = 0;

		while( vec.hasMoreElements() ) {
			Articolo rowbean = ( Articolo )vec.nextElement();
			// Articles with public price 0 or negative are left out of the file and of the record
			// count.
			if(rowbean.getPrezzoPubblico() > 0) {
				s1 = rowbean.getRecordCsvMultigestionale();
				outFile.writeLine( s1 );
				numRecord++;
			}
		}
		outFile.closeFile();
		rp.setStatus( true );
		rp.setMsg( "Generazione file report vendite avvenuta con successo.<br> Numero Record: " + numRecord );
		return rp;
	}

	public long getFlgSubito() {
		return flgSubito;
	}

	public void setFlgSubito( long flgSubito ) {
		this.flgSubito = flgSubito;
	}

	/**
	 * Toggles the named flag and saves. Any value other than 1 becomes 1. An unknown flag name
	 * still triggers a save without changes. Nothing is saved when the article has no type.
	 */
	public ResParm cambiaFlg( String l_flg ) {
		ResParm rp = new ResParm( true );
		if( getId_tipo() > 0 ) {
			if( l_flg.equals( "flgNascondi" ) ) {
				setFlgNascondi( getFlgNascondi() == 1 ? 0 : 1 );
			} else if( l_flg.equals( "flgEbay" ) ) {
				setFlgEbay( getFlgEbay() == 1 ? 0 : 1 );
			} else if( l_flg.equals( "flgSubito" ) ) {
				setFlgSubito( getFlgSubito() == 1 ? 0 : 1 );
			} else if( l_flg.equals( "flgRateale0" ) ) {
				setFlgRateale0( getFlgRateale0() == 1 ? 0 : 1 );
			} else if( l_flg.equals( "flgGoogle" ) ) {
				setFlgGoogle( getFlgGoogle() == 1 ? 0 : 1 );
			} else if( l_flg.equals( "flgTrovaprezzi" ) ) {
				setFlgTrovaprezzi( getFlgTrovaprezzi() == 1 ? 0 : 1 );
			} else if( l_flg.equals( "flgEbay" ) ) {
				setFlgEbay( getFlgEbay() == 1 ? 0 : 1 );
			} else if( l_flg.equals( "flgEscludiWebArt" ) ) {
				// ciclo 0 -> 1 -> 2 -> 0
				setFlgEscludiWebArt( getFlgEscludiWebArt() == 0 ? 1 : getFlgEscludiWebArt() == 1 ? 2 : 0 );
			} else if( l_flg.equals( "flgModImportazione" ) ) {
				setFlgModImportazione( 9L );
			}
			rp = save();
		} else {
			rp.setStatus( false );
			rp.setMsg( "Tipo non trovato!" );
		}
		return rp;
	}

	public String getTagArticolo() {
		return tagArticolo == null ? "" : tagArticolo.trim();
	}

	public void setTagArticolo( String tag ) {
		this.tagArticolo = tag;
	}

	/**
	 * Percentage of the offer price against the base price including VAT. A negative result is a
	 * discount: offer 80 against base 100 gives 80 / 100 * 100 - 100 = -20. Returns 0 with no
	 * valid offer or a zero base, which also avoids dividing by zero.
	 */
	@Override
	public double getPercScontoRispettoAOfferta() {
		if( isOffertaValida() && getPrezzoBaseIva() != 0 ) {
			DoubleOperator dop = new DoubleOperator( this.getPriceWVat() );
			dop.setScale( 2, BigDecimal.ROUND_HALF_DOWN );
			dop.divide( this.getPrezzoBaseIva() );
			dop.multiply( 100 );
			dop.subtract( 100 );
			return dop.getResult();
		}
		return 0;
	}

	public String getCodicePromozioneA() {
		return codicePromozioneA == null ? "" : codicePromozioneA.trim();
	}

	public void setCodicePromozioneA( String codicePromozioneA ) {
		this.codicePromozioneA = codicePromozioneA;
	}

	public double getStreetPriceIva() {
		return DBAdapter.conIva( streetPrice, this.getIva().getAliquota() );
	}

	public double getCostoPrecedente() {
		return costoPrecedente;
	}

	public double getCostoPrecedenteiva() {
		return DBAdapter.conIva( getCostoPrecedente(), this.getIva().getAliquota() );
	}

	public void setCostoPrecedente( double costoPrecedente ) {
		this.costoPrecedente = costoPrecedente;
	}

	public double getImponibilePrecedente() {
		return imponibilePrecedente;
	}

	public double getImponibilePrecedenteIva() {
		return DBAdapter.conIva( getImponibilePrecedente(), this.getIva().getAliquota() );
	}

	public void setImponibilePrecedente( double imponibilePrecedente ) {
		this.imponibilePrecedente = imponibilePrecedente;
	}

	@Override
	public String getCodicePromozione() {
		return getCodicePromozioneA();
	}

	/**
	 * Returns the PDF bytes even on failure. The caller has to check ru's ResParm, which stays at
	 * the failure message unless the last step completes.
	 */
	public ByteArrayOutputStream creaRegistroDaVidimare( RegistroUsato ru ) {
		ByteArrayOutputStream ba = new ByteArrayOutputStream();

		int pageNumber = 1;
		long l_id = 0;
		ResParm rp = new ResParm( false, "Attenzione! Creazione file registro usato fallita miseramente!" );
		ru.setResParm( rp );
		try {
			document = new Document( PageSize.A4, 20f, 20f, 20f, 10f );
			writer = PdfWriter.getInstance( document, ba );
			document.open();
			int cellLeading = 8;
			float imgLogoWidth = 100f;

			Image imgLogo = Image.getInstance( getDocBase() + getDocLogoPath() );

			if( imgLogoWidth > 0 )
				imgLogo.scaleToFit( imgLogoWidth, imgLogoWidth );

			imgLogo.scaleToFit( imgLogoWidth, imgLogoWidth );

			Cell cell1 = new Cell();
			cell1.add( new Chunk( imgLogo, 0, 0 ) );

			String header = getParm( "HEAD_DOC1" ).getTesto();
			cell1.add( new Chunk( "\n" + header, PDF_fPiccolissimo ) );

			cell1.setLeading( 10 );
			cell1.setColspan( 8 );

			cell1.setBorder( 0 );

			Cell cell2 = new Cell();

			header = getParm( "HEAD_DOC2" ).getTesto();

			cell2.add( new Chunk( header, PDF_fPiccolissimo ) );
			cell2.setLeading( 10 );
			cell2.setBorder( 0 );
			cell2.setColspan( 7 );

			Cell cellSpazio = new Cell();
			cellSpazio.add( new Chunk( "", PDF_fPiccolissimo ) );
			cellSpazio.setLeading( 10 );
			cellSpazio.setBorder( 0 );
			cellSpazio.setColspan( 20 );

			// due pagine numerate per ogni foglio
			for( int i = ( int )ru.getPaginaInizio(); i < ru.getPaginaFine(); i += 2 ) {
				pdfcorpo = new Table( 20 );
				pdfcorpo.setWidth( 100f );
				pdfcorpo.setPadding( 2f );
				pdfcorpo.setSpacing( 0f );
				pdfcorpo.setWidths( colWidthsRighe20 );

				pdfcorpo.setBorder( 0 );

				// Colspans 8 + 7 + 5 fill exactly one 20-column row. The 65 full-width blank rows
				// push the second header down the same sheet.
				pdfcorpo.addCell( cell1 );
				pdfcorpo.addCell( cell2 );
				Cell cell = new Cell();
				cell.add( new Chunk( "" + i, PDF_fMedioB ) );
				cell.setLeading( 10 );
				cell.setBorder( 0 );
				cell.setHorizontalAlignment( Cell.ALIGN_RIGHT );
				cell.setColspan( 5 );
				pdfcorpo.addCell( cell );
				for( int j = 0; j < 65; j++ ) {
					pdfcorpo.addCell( cellSpazio );
				}

				pdfcorpo.addCell( cell1 );
				pdfcorpo.addCell( cell2 );

				cell = new Cell();
				cell.add( new Chunk( "" + ( i + 1 ), PDF_fMedioB ) );
				cell.setLeading( 10 );
				cell.setBorder( 0 );
				cell.setHorizontalAlignment( Cell.ALIGN_RIGHT );
				cell.setColspan( 5 );
				pdfcorpo.addCell( cell );

				document.add( pdfcorpo );
				document.newPage();
			}

			document.close();
			document = null;

			String nomeFile = "regusato_" + Calendar.getInstance().getTimeInMillis() + ".pdf";
			createFileFromByteArray( ba, nomeFile );
			System.out.println( "Creato file registro usato " + nomeFile );

			ru.setFileName( nomeFile );
			ru.setResParm( new ResParm( true, "File registro usato da vidimare creato correttamente" ) );
		} catch( Exception e ) {
			e.printStackTrace();
		}

		return ba;
	}

  @Override
  public boolean isPrezzoBarratoValido() {
    // True only when a struck-through price is set and is strictly higher than the current public
    // price with VAT, so a zero or equal old price is never shown.
    if ((getPrezzoIvatoBarrato() > 0) && (getPrezzoIvatoBarrato() > getPrezzoPubblicoIva(null)))
      return true;
    return false;
  }

  public boolean isPrezzoVenditaSalito() {
  // A previous taxable value of zero counts as unset, so both this and the "sceso" check return
  // false until one exists; equal values also give false for both.
  if ((getImponibilePrecedente() > 0) && (getImponibilePrecedente() < getPrezzoBase()))
    return true;
  return false;
}
public boolean isPrezzoVenditaSceso() {
  if ((getImponibilePrecedente() > 0) && (getImponibilePrecedente() > getPrezzoBase()))
    return true;
  return false;
}

public boolean isCostoAcquistoSalito() {
  // Both costs must be positive; a missing old or new cost, or an unchanged cost, reports neither
  // a rise nor a fall.
  if ((getCostoPrecedente() > 0) && (getCostoNuovo() > 0) && (getCostoPrecedente() < getCostoNuovo()))
    return true;
  return false;
}
public boolean isCostoAcquistoSceso() {
  if ((getCostoPrecedente() > 0) && (getCostoNuovo() > 0) && (getCostoPrecedente() > getCostoNuovo()))
    return true;
  return false;
}

public String getCCLinkDettaglioCanonical(String lang) {
    ArticoloCR CR = new ArticoloCR();
    CR.setLang(lang);
    return getWwwAddressParm() + getCCLinkDettaglio(CR);
}
@Override
public String getCCLinkDettaglio() {
    ArticoloCR CR = new ArticoloCR(getApFull());
        // The kit id is looked at only when both a size and a variant are set; any other sized
        // article gets the "dt" link, and unsized ones get the plain "d" link.
        if (getId_articoloTaglia()>0) {
            CR.setId_articoloTaglia(getId_articoloTaglia());
            CR.setId_taglia(getArticoloTaglia().getId_taglia());
            if (getId_articoloVariante()>0) {
                if (getId_articoloVarianteKit()>0) {
                    CR.setId_articoloVarianteKit(getId_articoloVarianteKit());
                    return getCCLinkDettaglioTK(CR);
                } else {
                    return getCCLinkDettaglioT(CR);
                }
            }
            return getCCLinkDettaglioT(CR);
       } else {
          return getCCLinkDettaglioA(CR);
    }
}

@Override
public String getCCLinkDettaglioA(ArticoloCR CR) {
    String PLUS = "+";
    String MINUS = "-";
    String lang ="it";
    // A null CR is allowed here and gives an Italian link with an empty search segment.
    if (CR!=null && !CR.getLang().isEmpty())
        lang = CR.getLang();
   StringBuilder sb = new StringBuilder();
   if (getId_articoloVariante()==0)
       sb.append(getDescrizioneNomeUrl().toLowerCase());
   else
       sb.append(getArticoloVariante().getDescrizioneNomeUrl().toLowerCase());
   sb.append(PLUS);
   sb.append(getTipo().getDescrizioneCompletaPlus(lang).toLowerCase());
   sb.append(PLUS);
   sb.append("d");
   sb.append(MINUS);
   sb.append(getId_articolo());
   sb.append(MINUS);
   // Zero ids become empty segments so the dash count stays fixed, e.g. id 12 with no variant and
   // search "abc" gives "nome+tipo+d-12--abc-it.html".
   sb.append(getId_articoloVariante()==0?"" : getId_articoloVariante());
   sb.append(MINUS);
   if (CR!=null)
       sb.append(CR.getSearchTxtWeb());
   sb.append(MINUS);
   sb.append(lang);
   sb.append(".html");
   if (getParm("CC_LINK_WEB_CON_MARCA").isTrue()) {
       // The brand is prefixed only when its name does not already appear anywhere in the link,
       // compared in lower case.
       if (sb.toString().toLowerCase().indexOf(getMarca().getDescrizione().toLowerCase())<0) {
          sb.insert(0,getMarca().getDescrizione().toLowerCase()+PLUS);
       }
   }
    return sb.toString();
 }

    /* Full link with every '+' escaped as %2B */
    public String getCCLinkDettaglioFullMessaging(ArticoloCR CR) {
        return (Attivita.getDefaultInstance(getApFull()).getWwwAddress() + getCCLinkDettaglio(CR))
                .replace("+", "%2B");
    }

   public String getTFLinkDettaglio2(ArticoloCR CR) {
    String PLUS = "+";
    String MINUS = "-";
    String lang ="it";
    if (CR!=null && !CR.getLang().isEmpty())
        lang = CR.getLang();
   StringBuilder sb = new StringBuilder();
   // Unlike the "d" link, this one always starts with the brand and is not lower-cased.
   sb.append(convertStringToLink(getMarca().getDescrizione()));
   sb.append(PLUS);
   sb.append(getDescrizioneNomeUrl());
   sb.append(PLUS);
   sb.append(getTipo().getDescrizioneCompletaPlus(lang));
   sb.append(PLUS);
   if (CR==null)
       sb.append("articolo");
   else
       sb.append(translate("articolo", lang));
   sb.append(MINUS);
   sb.append(getId_articolo());
   sb.append(MINUS);
   sb.append(getId_articoloVariante()==0?"" : getId_articoloVariante());
   sb.append(MINUS);
   sb.append(lang);
   sb.append(".html");
    return sb.toString();
 }

@Override
public String getCCLinkDettaglioT(ArticoloCR CR) {
    String PLUS = "+";
    String MINUS = "-";
   StringBuilder sb = new StringBuilder();
   sb.append(getDescrizioneNomeUrl());
   sb.append(PLUS);
   sb.append(getTipo().getDescrizioneCompletaPlus(CR.getLang()));
   sb.append(PLUS);
   sb.append("dt");
   sb.append(MINUS);
   sb.append(getId_articolo());
   sb.append(MINUS);
   sb.append(getId_articoloVariante()==0?"" : getId_articoloVariante());
   sb.append(MINUS);

   sb.append(CR.getId_taglia()==0?"" : CR.getId_taglia());
   sb.append(MINUS);

   sb.append(CR.getSearchTxtWeb());
   sb.append(MINUS);
   sb.append(CR.getLang());
   sb.append(".html");
    return sb.toString();
 }
@Override
public String getCCLinkDettaglioTK(ArticoloCR CR) {
    String PLUS = "+";
    String MINUS = "-";
   StringBuilder sb = new StringBuilder();
   sb.append(getDescrizioneNomeUrl());
   sb.append(PLUS);
   sb.append(getTipo().getDescrizioneCompletaPlus(CR.getLang()));
   sb.append(PLUS);
   // Only this link type passes its marker through translate, so the marker can differ by
   // language.
   sb.append(translate("dtk", CR.getLang()));
   sb.append(MINUS);
   sb.append(getId_articolo());
   sb.append(MINUS);
   sb.append(getId_articoloVariante()==0?"" : getId_articoloVariante());
   sb.append(MINUS);
   sb.append(CR.getId_taglia()==0?"" : CR.getId_taglia());
   sb.append(MINUS);
   sb.append(getId_articoloVarianteKit()==0?"" : getId_articoloVarianteKit());
   sb.append(MINUS);
   sb.append(CR.getSearchTxtWeb());
   sb.append(MINUS);
   sb.append(CR.getLang());
   sb.append(".html");
    return sb.toString();
 }
public String getCCLinkDettaglioKitTK_XXXXX(ArticoloCR CR) {
    String PLUS = "+";
    String MINUS = "-";
   StringBuilder sb = new StringBuilder();
   sb.append(getDescrizioneNomeUrl());
   sb.append(PLUS);
   sb.append(getTipo().getDescrizioneCompletaPlus(CR.getLang()));
   sb.append(PLUS);
   sb.append("dktk");
   sb.append(MINUS);
   sb.append(getId_articolo());
   sb.append(MINUS);
   sb.append(getId_articoloVariante()==0?"" : getId_articoloVariante());
   sb.append(MINUS);
   sb.append(CR.getId_taglia()==0?"" : CR.getId_taglia());
   sb.append(MINUS);
   sb.append(getId_articoloVarianteKit()==0?"" : getId_articoloVarianteKit());
   sb.append(MINUS);
   sb.append(CR.getSearchTxtWeb());
   sb.append(MINUS);
   sb.append(CR.getLang());
   sb.append(".html");
    return sb.toString();
 }

public String getCCLinkEbay() {
    // Both eBay ids are needed; otherwise an empty string is returned, not a link.
    if ((!getEbayOfferId().isEmpty()) && (!getEbayItemId().isEmpty()))
        return "https://www.ebay.it/itm/" + getEbayItemId();
    else
        return "";
}

public String getCCLinkAddItemRow(ArticoloCR CR) {
    String PLUS = "+";
    String MINUS = "-";
   StringBuilder sb = new StringBuilder();
   sb.append(PLUS);
   sb.append("addItemRow");
   sb.append(MINUS);
   sb.append(getId_articolo());
   sb.append(MINUS);
   sb.append("1");
   sb.append(MINUS);
   sb.append(CR.getFlgTipoVisualizzazione());
   sb.append(MINUS);
   sb.append(CR.getId_tipoSel());
   sb.append(MINUS);
   sb.append(CR.getFiltri_id());
   sb.append(MINUS);
   sb.append(CR.getSearchTxtWeb());
   sb.append(MINUS);
   sb.append(CR.getFlgOrderBy());
   sb.append(MINUS);
   sb.append(CR.getPageNumber());
   sb.append(MINUS);
   // The page row is the last field, with no dash before ".html".
   sb.append(CR.getPageRow());
   sb.append(".html");
    return sb.toString();
 }

    /**
     * Builds a Google Shopping feed as an Atom document with the g: namespace. Each article
     * without variants gives one entry, and each variant of an article with variants gives its own
     * entry. The same document is written to a timestamped temp file and to the permanent file
     * under _feed/. On success the ResParm carries the temp file name. Any exception ends with
     * status false and the message printed.
     */
    public ResParm creaFileXmlGoogle(ArticoloCR CR,boolean updateFeed) {
        boolean soloLink=false;
        int numRecord=0;
        ResParm rp = new ResParm(true);
        // The millisecond timestamp gives each run its own temp name, for example
        // google_<millis>.xml. That name, without the path, is what the method returns.
        String googleFile="google_"+System.currentTimeMillis()+".xml";
        String filename =getDocBase()+getParm("PATH_TMP").getTesto()+googleFile;
        String googlePermanentFileName=getDocBase()+"_feed/"+CR.getFileNameGoogle();
        //
        //Crea directory se non esiste...
        //
        File xmlFile = new File(filename);
        // Keeps the absolute path up to and including the last "/", which is the folder to create.
        // The cut relies on "/" being the separator in the path.
        String theDir = xmlFile.getAbsolutePath().substring(0, xmlFile.getAbsolutePath().lastIndexOf("/")+1);
        File theDirFile = new File(theDir);
        if (!theDirFile.exists()) {theDirFile.mkdirs();}
        //
        //
        //Se il file esiste lo cancella, per essere sicuri...
        new File(filename).delete();
        //
        File theDirFileGoogle = new File(getDocBase()+"_feed/");
        if (!theDirFileGoogle.exists()) {theDirFileGoogle.mkdirs();}
        

        org.w3c.dom.Element e = null, entryEl, rootElement=null;
        //
        CR.setFlgGoogle(1);
        Vectumerator vec = findByCR(CR, 0, 0);
        String title=getParm("TITLE").getTesto();;
        String site=getParm("P_WWW_ADDRESS").getTesto();
        // An empty language falls back to "it", and the value is written back into CR. The same CR
        // object is later passed to getCCLinkDettaglio, and the caller's criteria object keeps the
        // change.
        String lang=CR.getLang();if(lang.isEmpty()){lang="it";CR.setLang(lang);}
        // The US locale gives "." as the decimal separator and exactly two decimals, so 12.5 is
        // written as "12.50". The default grouping also stays on, so 1234.5 is written as
        // "1,234.50".
        NumberFormat nf2 = NumberFormat.getInstance(Locale.US);
        nf2.setMaximumFractionDigits(2);
        nf2.setMinimumFractionDigits(2);
        String t="";
        String u;
        String wwwSite=getWwwAddressParm();
        org.w3c.dom.Element titleEl,linkEl,updatedEl;
        DocumentBuilderFactory dbf=DocumentBuilderFactory.newInstance();
        try{
                DocumentBuilder db=dbf.newDocumentBuilder();
                org.w3c.dom.Document dom = db.newDocument();
                rootElement=dom.createElement("feed");
                rootElement.setAttribute("xmlns","http://www.w3.org/2005/Atom");
                rootElement.setAttribute("xmlns:g","http://base.google.com/ns/1.0");
                //TITLE
                titleEl = dom.createElement("title");
                titleEl.setTextContent(title);
                rootElement.appendChild(titleEl);
                //Link
                linkEl=dom.createElement("link");
                linkEl.setAttribute("rel", "self");
                linkEl.setAttribute("href", site);
                rootElement.appendChild(linkEl);
                //Updated
                updatedEl=dom.createElement("updated");
                updatedEl.setTextContent(getTimestamp().toString());
                rootElement.appendChild(updatedEl);
                //
                    
                //
                //Loop for records
                while (vec.hasMoreElements()) {
                   Articolo rowbean=(Articolo)vec.nextElement();
                    // Flag 0 means the article itself is the entry. Otherwise only its variants
                    // become entries and the article row gets none. numRecord counts entries
                    // written, not article rows.
                    if(rowbean.getFlgUsaVarianti()==0){
                        numRecord++;
                        entryEl=dom.createElement("entry");
                        //*************************
                        e = dom.createElement("g:id");
                        e.setTextContent(rowbean.getCodice());
                        entryEl.appendChild(e);
                        //
                        //*************************
                        e = dom.createElement("g:title");
                        //**
                        //g:title
                        String temp;
                        if (!rowbean.getDescTxtLangScript("nomeMarketplace",lang).isEmpty()){
                          // The order matters: "&euro;" has to be turned into "€" before every ";"
                          // becomes a space, or the entity would lose its semicolon and never
                          // match. For example "Pack 5&euro;;gift" becomes "Pack 5€ gift".
                          temp = rowbean.getDescTxtLangScript("nomeMarketplace",lang).replaceAll("&euro;", "€").replace(";"," ");
                        } else {
                          temp=rowbean.getCCNome(lang);
                        } 
                            e.setTextContent(convertTo1stCap(temp));
                        //
                        //**
                        entryEl.appendChild(e);
                        //*************************
                        e = dom.createElement("g:description");
                        if (!rowbean.getDescrizioneMarketplace(lang).isEmpty()){
                            e.setTextContent(rowbean.getDescrizioneMarketplace(lang));
                        } else if (!rowbean.getDescrizioneBreve(lang).isEmpty()){
                            e.setTextContent(rowbean.getDescrizioneBreve(lang));
                        } else {
                            e.setTextContent(rowbean.getNome(lang));
                        }    
                        entryEl.appendChild(e);
                        //*************************
                        if(soloLink){
                          e = dom.createElement("g:link");
                          e.setTextContent(wwwSite+rowbean.getCCLinkDettaglio(CR));
                          entryEl.appendChild(e);  
                        } else {
                          e = dom.createElement("g:link");
                          // The tracking parameters start with "?", which presumes the detail link
                          // carries no query string of its own. ads_redirect gets the plain link.
                          e.setTextContent(wwwSite+rowbean.getCCLinkDettaglio(CR)+"?utm_source=google_shopping"+"&utm_medium=organic");
                          entryEl.appendChild(e); 
                          //
                          e = dom.createElement("g:ads_redirect");
                          e.setTextContent(wwwSite+rowbean.getCCLinkDettaglio(CR));
                          entryEl.appendChild(e); 
                          //
                        }  
                        
                        //*************************
                        e = dom.createElement("g:image_link");
                        //
                        e.setTextContent(wwwSite+"/_img/_imgArt/"+rowbean.getImgFileName(1));
                        entryEl.appendChild(e);
                        //
                        //Da 2 a 10
                        for(int i=2;i<=10;i++) {
                            //Controlla se il file esiste...
                            if ((new File(getDocBase()+"/_img/_imgArt/"+rowbean.getImgFileName(i))).exists()){
                              e = dom.createElement("g:additional_image_link");
                              e.setTextContent(wwwSite+"/_img/_imgArt/"+rowbean.getImgFileName(i));
                              entryEl.appendChild(e);
                            }  
                        }  
                        //<g:availability>in stock</g:availability>  
                        e = dom.createElement("g:availability");
                        // Levels 1 and 2 both mean "in stock" and 0 means "out of stock". Any
                        // other level still emits the element, with empty text.
                        switch (rowbean.getDispoLevel()) {
                          case 2: 
                            t="in stock";break;
                          case 1:  
                            t="in stock";break;
                          case 0:  
                            t="out of stock";break;  
                          default:
                            t="";break;
                        }  
                        
                        e.setTextContent(t);
                        entryEl.appendChild(e);
                        //
                        boolean gestioneOfferteAttive=false;
                        //**************************
                        if(gestioneOfferteAttive){
                        if (rowbean.isOffertaValida()) {
                        e = dom.createElement("g:price");//PREZZO
                        e.setTextContent(nf2.format(rowbean.getPrezzoBaseIva())+" EUR");
                        entryEl.appendChild(e);
                        //
                        e = dom.createElement("g:sale_price");//PREZZO OFFERTA - SCONTATO
                        e.setTextContent(nf2.format(rowbean.getPrezzoPubblicoIva())+" EUR");
                        entryEl.appendChild(e);
                        //
                        SimpleDateFormat sdf=new SimpleDateFormat ("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                        }else
                        if (rowbean.isPrezzoBarratoValido()) {
                        e = dom.createElement("g:price");//PREZZO
                        e.setTextContent(nf2.format(rowbean.getPrezzoIvatoBarrato())+" EUR");
                        entryEl.appendChild(e);
                        //
                        e = dom.createElement("g:sale_price");//PREZZO OFFERTA - SCONTATO
                        e.setTextContent(nf2.format(rowbean.getPrezzoPubblicoIva())+" EUR");
                        entryEl.appendChild(e);
                        }else{      
                        e = dom.createElement("g:price");
                        e.setTextContent(nf2.format(rowbean.getPrezzoPubblicoIva())+" EUR");
                        entryEl.appendChild(e);
                        }
                        } else {
                        // The price is the public price with VAT, with " EUR" after it, for
                        // example "1,234.50 EUR".
                        e = dom.createElement("g:price");
                        e.setTextContent(nf2.format(rowbean.getPrezzoPubblicoIva())+" EUR");
                        entryEl.appendChild(e);
                        }
                        //
                        if(rowbean.getTipo().getId_googleCategory()!=0){
                            e = dom.createElement("g:google_product_category");
                            e.setTextContent(String.valueOf(rowbean.getTipo().getGoogleCategory().getCodice()));
                            entryEl.appendChild(e);
                        }
                        e = dom.createElement("g:product_type");
                        e.setTextContent(rowbean.getTipo().getDescrizioneCompletaGreater(lang));//ESEMPIO <g:product_type>Computers &gt; Laptops like MB TOUCH BAR 13&quot;</g:product_type>
                        entryEl.appendChild(e);
                        //
                        //g:brand  
                        e = dom.createElement("g:brand");
                        e.setTextContent(rowbean.getMarca().getDescrizione());
                        entryEl.appendChild(e);
                       //g:gtin
                        if(!rowbean.getCodiceEan().isEmpty()){
                        e = dom.createElement("g:gtin");
                        e.setTextContent(rowbean.getCodiceEan());
                        entryEl.appendChild(e);
                        }else{
                        e = dom.createElement("g:identifier_exists");
                        e.setTextContent("no");
                        entryEl.appendChild(e);
                        }
                        //
                        if(rowbean.getStatoUsato().isNuovo()){
                            u="new";//Nuovo, ricondizionato, usato:convertito..per le doppie condizioni..fare due articoli?!
                        }else {
                            u="used";
                        }  
                        //
                        e = dom.createElement("g:condition");
                        e.setTextContent(u);
                        entryEl.appendChild(e);
                        //
                        //Tags
                        //
                        if (!rowbean.getTagArticolo().isEmpty()){
                            StringTokenizer st=new StringTokenizer(rowbean.getTagArticolo(),",");
                            String token;
                            int i=0;
                            // At most five labels, custom_label_0 to custom_label_4. Tokens are
                            // trimmed and lowercased, and i only moves on for non-empty tokens, so
                            // "Red, ,Sale" gives custom_label_0 "red" and custom_label_1 "sale".
                            while(st.hasMoreTokens()&&i<=4){
                                token=st.nextToken().trim().toLowerCase();
                                //
                                //Controlla non sia la prima stringa vuota che non si sa perché
                                //viene fuori con la tokenizzazione...
                                if(!token.isEmpty()){
                                    e = dom.createElement("g:custom_label_" + i);
                                    e.setTextContent(token);
                                    entryEl.appendChild(e);
                                    i++;
                                }
                            }
                        }    
                        //
                        //
                        //Spedizioni
                      Nazione nazione = new Nazione(getApFull());
                      Vectumerator<Nazione> vecNaz = nazione.findAllAttiveGoogle(lang);                            
                                  
                      while (vecNaz.hasMoreElements()) {
                          org.w3c.dom.Element shippingEl = dom.createElement("g:shipping"); 
                          Nazione rowNaz = vecNaz.nextElement();
                          e = dom.createElement("g:country");
                          e.setTextContent(rowNaz.getCodice());
                          shippingEl.appendChild(e);
                          //
                          e = dom.createElement("g:price");
                          //***
                          if (rowbean.getPercentileSpedizione()<=100){
                            e.setTextContent(nf2.format(conIva(rowNaz.getCostoSpedizione(),rowbean.getIva().getAliquota()))+" EUR");
                          } else {
                            DoubleOperator dop = new DoubleOperator(rowNaz.getCostoSpedizione());
                            dop.multiply(rowbean.getPercentileSpedizione());
                            dop.divide(100.0f);
                            dop.setScale(2,5);
                            e.setTextContent(nf2.format(conIva(dop.getResult(),rowbean.getIva().getAliquota()))+" EUR");
                          }  
                          //***
                          
                          shippingEl.appendChild(e);
                          entryEl.appendChild(shippingEl);
                      }

                      
                      rootElement.appendChild(entryEl);  
                      //
                    } else {
                        // Only the article id and the quantity filters are carried over from CR to
                        // the variant query.
                        ArticoloVarianteCR CRAv = new ArticoloVarianteCR();
                        CRAv.setId_articolo(rowbean.getId_articolo());
                        CRAv.setFlgQta(CR.getFlgQta());CRAv.setQtaDa(CR.getQtaDa());CRAv.setQtaA(CR.getQtaA());
                        Vectumerator<ArticoloVariante> vecAV=(new ArticoloVariante(getApFull())).findByCR(CRAv, 0, 0);
                        while (vecAV.hasMoreElements()) {
                            ArticoloVariante rowAV=vecAV.nextElement();
                            numRecord++;
                            entryEl=dom.createElement("entry");
                            //*************************
                            e = dom.createElement("g:id");
                            // The variant code becomes the item id, so every variant is a separate
                            // product in the feed.
                            e.setTextContent(rowAV.getCodiceVariante());
                            entryEl.appendChild(e);
                            //
                            //*************************
                            e = dom.createElement("g:title");
                            
                            if (!rowAV.getDescTxtLangScript("nomeMarketplaceV",lang).isEmpty()){
                                e.setTextContent(rowAV.getDescTxtLangScript("nomeMarketplaceV",lang).replaceAll("&euro;", "€").replace(";"," "));
                            } else {
                                e.setTextContent(rowAV.getCCNome(lang));
                            } 
                            
                            
                            entryEl.appendChild(e);
                            //*************************
                            e = dom.createElement("g:description");
                            if (!rowAV.getDescrizioneMarketplaceV(lang).isEmpty()){
                                e.setTextContent(rowAV.getDescrizioneMarketplaceV(lang));
                            } else if (!rowAV.getDescrizioneV(lang).isEmpty()){
                                e.setTextContent(rowAV.getDescrizioneV(lang));
                            } else {
                                e.setTextContent(rowAV.getCCNome(lang));
                            }    
                            entryEl.appendChild(e);
                            //*************************
                            if(soloLink){    
                              e = dom.createElement("g:link");
                              e.setTextContent(wwwSite+rowAV.getCCLinkDettaglio(CR));
                              entryEl.appendChild(e);  
                            } else {
                              e = dom.createElement("g:link");
                              e.setTextContent(wwwSite+rowAV.getCCLinkDettaglio(CR)+"?utm_source=google_shopping"+"&utm_medium=organic");
                              entryEl.appendChild(e); 
                              //
                              e = dom.createElement("g:ads_redirect");
                              e.setTextContent(wwwSite+rowAV.getCCLinkDettaglio(CR));
                              entryEl.appendChild(e); 
                              //
                            }  
                            
                            
                            
                            //*************************
                            e = dom.createElement("g:image_link");
                            //
                            e.setTextContent(wwwSite+"/_img/_imgArt/_var/"+rowAV.getImgFileName(1));
                            entryEl.appendChild(e);
                            //
                            //Da 2 a 10
                            for(int i=2;i<=10;i++) {
                                //Controlla se il file esiste...
                                if ((new File(getDocBase()+"/_img/_imgArt/_var/"+rowAV.getImgFileName(i))).exists()){
                                  e = dom.createElement("g:additional_image_link");
                                  e.setTextContent(wwwSite+"/_img/_imgArt/_var/"+rowAV.getImgFileName(i));
                                  entryEl.appendChild(e);
                                }  
                            }  
                            //<g:availability>in stock</g:availability>  
                            e = dom.createElement("g:availability");
                          switch (rowAV.getDispoLevel()) {
                            case 2: 
                              t="in stock";break;
                            case 1:  
                              t="in stock";break;
                            case 0:  
                              t="out of stock";break;  
                            default:
                              t="";break;
                          }  
                            e.setTextContent(t);
                            entryEl.appendChild(e);
                            //
                            boolean gestioneOfferteAttive=false;
                            //**************************
                            if(gestioneOfferteAttive){
                            if (rowAV.isOffertaValida()) {
                            e = dom.createElement("g:price");//PREZZO
                            e.setTextContent(nf2.format(rowAV.getPrezzoBaseIva())+" EUR");
                            entryEl.appendChild(e);
                            //
                            e = dom.createElement("g:sale_price");//PREZZO OFFERTA - SCONTATO
                            e.setTextContent(nf2.format(rowAV.getPrezzoPubblicoIva())+" EUR");
                            entryEl.appendChild(e);
                            //
                            SimpleDateFormat sdf=new SimpleDateFormat ("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                            }else
                            if (rowAV.isPrezzoBarratoValido()) {
                            e = dom.createElement("g:price");//PREZZO
                            e.setTextContent(nf2.format(rowAV.getPrezzoIvatoBarrato())+" EUR");
                            entryEl.appendChild(e);
                            //
                            e = dom.createElement("g:sale_price");//PREZZO OFFERTA - SCONTATO
                            e.setTextContent(nf2.format(rowAV.getPrezzoPubblicoIva())+" EUR");
                            entryEl.appendChild(e);
                            }else{      
                            e = dom.createElement("g:price");
                            e.setTextContent(nf2.format(rowAV.getPrezzoPubblicoIva())+" EUR");
                            entryEl.appendChild(e);
                            }
                            } else {
                            e = dom.createElement("g:price");
                            e.setTextContent(nf2.format(rowAV.getPrezzoPubblicoIva())+" EUR");
                            entryEl.appendChild(e);
                            }
                            //
                            if(rowAV.getTipo().getId_googleCategory()!=0){
                                e = dom.createElement("g:google_product_category");
                                e.setTextContent(String.valueOf(rowAV.getTipo().getGoogleCategory().getCodice()));
                                entryEl.appendChild(e);
                            }
                            e = dom.createElement("g:product_type");
                            e.setTextContent(rowAV.getTipo().getDescrizioneCompletaGreater(lang));//ESEMPIO <g:product_type>Computers &gt; Laptops like MB TOUCH BAR 13&quot;</g:product_type>
                            entryEl.appendChild(e);
                            //
                            //g:brand  
                            e = dom.createElement("g:brand");
                            e.setTextContent(rowAV.getMarca().getDescrizione());
                            entryEl.appendChild(e);
                           //g:gtin
                            if(!rowbean.getCodiceEan().isEmpty()){
                            e = dom.createElement("g:gtin");
                            e.setTextContent(rowAV.getCodiceEanAv());
                            entryEl.appendChild(e);
                            }else{
                            e = dom.createElement("g:identifier_exists");
                            e.setTextContent("no");
                            entryEl.appendChild(e);
                            }
                            //
                            if(rowbean.getFlgStockOfferte() == 3){
                                u="used";//Nuovo, ricondizionato, usato:convertito..per le doppie condizioni..fare due articoli?!
                            }else {
                                u="new";
                            }
                            //
                            e = dom.createElement("g:condition");
                            e.setTextContent(u);
                            entryEl.appendChild(e);
                            //
                            //Tags
                            //
                            if (!rowbean.getTagArticolo().isEmpty()){
                                StringTokenizer st=new StringTokenizer(rowbean.getTagArticolo(),",");
                                String token;
                                int i=0;
                                while(st.hasMoreTokens()&&i<=4){
                                    token=st.nextToken().trim().toLowerCase();
                                    //
                                    //Controlla non sia la prima stringa vuota che non si sa perché
                                    //viene fuori con la tokenizzazione...
                                    if(!token.isEmpty()){
                                        e = dom.createElement("g:custom_label_" + i);
                                        e.setTextContent(token);
                                        entryEl.appendChild(e);
                                        i++;
                                    }
                                }
                            }    
                            //
                            //
                            //Spedizioni
                          Nazione nazione = new Nazione(getApFull());
                          Vectumerator<Nazione> vecNaz = nazione.findAllAttiveGoogle(lang);                            

                          while (vecNaz.hasMoreElements()) {
                              org.w3c.dom.Element shippingEl = dom.createElement("g:shipping"); 
                              Nazione rowNaz = vecNaz.nextElement();
                              e = dom.createElement("g:country");
                              e.setTextContent(rowNaz.getCodice());
                              shippingEl.appendChild(e);
                              //
                              e = dom.createElement("g:price");
                              //***
                              if (rowbean.getPercentileSpedizione()<=100){
                                e.setTextContent(nf2.format(conIva(rowNaz.getCostoSpedizione(),rowbean.getIva().getAliquota()))+" EUR");
                              } else {
                                DoubleOperator dop = new DoubleOperator(rowNaz.getCostoSpedizione());
                                dop.multiply(rowbean.getPercentileSpedizione());
                                dop.divide(100.0f);
                                dop.setScale(2,5);
                                e.setTextContent(nf2.format(conIva(dop.getResult(),rowbean.getIva().getAliquota()))+" EUR");
                              }  
                              //***

                              shippingEl.appendChild(e);
                              entryEl.appendChild(shippingEl);
                          }                            

                          
                          rootElement.appendChild(entryEl);  
                          //
                        }
                    }
                      
                      //Aggiorna il nome del feed sugli articoli
                      if(updateFeed && !CR.getFileNameGoogle().isEmpty()){
                          rowbean.setGoogleFeedFileName(CR.getFileNameGoogle());
                          rowbean.superSave();
                      }
                }
                //************************************************************************************************
                //Fine loop
                //************************************************************************************************
                //
                dom.appendChild(rootElement);
                Transformer tr = TransformerFactory.newInstance().newTransformer();
                tr.setOutputProperty(OutputKeys.INDENT, "yes");
                tr.setOutputProperty(OutputKeys.METHOD, "xml");
                tr.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
                // The indent width is set through the Xalan property key, which the JDK's built-in
                // transformer also reads.
                tr.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
                // The temp file is written first. If that write throws, control jumps to the catch
                // before the old permanent feed is deleted.
                tr.transform(new DOMSource(dom), new StreamResult(new FileOutputStream(filename)));
                //Cancella il vecchio e scrive un nuovo...
                new File(googlePermanentFileName).delete();
                tr.transform(new DOMSource(dom), new StreamResult(new FileOutputStream(googlePermanentFileName)));
                //
            rp.setStatus(true);
            // Only the bare temp file name is returned, without the doc base or PATH_TMP.
            rp.setReturnObj(googleFile);
            rp.setMsg("Generazione file GOOGLE XML  avvenuta con successo.<br> Numero Record: "+numRecord);
        } catch(javax.xml.parsers.ParserConfigurationException | javax.xml.transform.TransformerFactoryConfigurationError | java.io.FileNotFoundException | javax.xml.transform.TransformerException pce) {
            rp.setStatus(false);
            rp.setMsg("BuildXml: Error trying to instantiate DocumentBuilder "+pce);
            System.out.println(rp.getMsg());
        }catch(Exception e2) {
            rp.setStatus(false);
            rp.setMsg("BuildXml: Error trying to instantiate DocumentBuilder "+e2);
            System.out.println(rp.getMsg());
        }
        return rp;
    }//Fine creaFileXmlGoogle
    
    /**
     * Data layer payload for the product detail view, built from this article with the
     * "eec.detail" event name.
     */
    public String getCCDataLayerDetail() {
        return GoogleDataLayerBuilder.getDettaglioProdotto("eec.detail", this);
    } // valore da 0 a 100  , consigliato 80
	/**
	 * Dispo levels 0, 1 and 2 map to schema.org availability values. Any other level yields an
	 * empty string.
	 */
	public String getDispoLevelSchema () {
		
		switch (getDispoLevel()) {
			   case 0:
			   return "https://schema.org/OutOfStock";
			   case 1:
				return "https://schema.org/LimitedAvailability";
			   case 2:
			   return "https://schema.org/InStock";
			  
			   default:
			   return "";
		}
	} 
	
	public long getFlgGoogleDB() {
		return flgGoogleDB;
	}
	public void setFlgGoogleDB(long flgGoogleDB) {
		this.flgGoogleDB = flgGoogleDB;
	}
		public ArticoloVariante getArticoloVarianteKit() {
		articoloVarianteKit=getSecondaryObject(articoloVarianteKit,ArticoloVariante.class,getId_articoloVarianteKit());
			
			return articoloVarianteKit;
		}
		
		
		public long getId_articoloVarianteKit() {
			return id_articoloVarianteKit;
		}
		public void setArticoloVarianteKit(ArticoloVariante articoloVarianteKit) {
			this.articoloVarianteKit = articoloVarianteKit;
		}
		public void setId_articoloVarianteKit(long id_articoloVarianteKit) {
		this.id_articoloVarianteKit = id_articoloVarianteKit;
			// Clearing the cached variant makes the next getter resolve it again for the new id.
			setArticoloVarianteKit(null);
		}
		
		

	public long getId_articoloTaglia() {
		return id_articoloTaglia;
	}

	

	public long getCountImportNonTrovato() {
		return countImportNonTrovato;
	}
	public void setCountImportNonTrovato(long countImportNonTrovato) {
		this.countImportNonTrovato = countImportNonTrovato;
	}
	public Date getDataImportNonTrovato() {
		return dataImportNonTrovato;
	}
	public void setDataImportNonTrovato(Date dataImportNonTrovato) {
		this.dataImportNonTrovato = dataImportNonTrovato;
	}
	/**
	 * Alternative codes are comma-separated tokens of the form "PREFIX_code", for example
	 * "ABC_123". Prefix "ABC" selects the supplier, and "123" is URL-encoded into its link. A
	 * token with no '_', or with '_' first, is skipped.
	 */
	public String getCodiciAlternativiLink() {

		StringBuilder sb = new StringBuilder();
		
		
			// aggiungo il mio codici come link
			sb.append("<a target='_blank' href='");
			sb.append(getParm("P_WWW_ADDRESS").getTesto());
			sb.append(getCCLinkDettaglio(new com.ralvitra.art.ArticoloCR()));
			sb.append("' title='Link pagina www'>");
			
			sb.append(getCodice());
			sb.append("</a> ");

			String linkGoogle ="https://www.google.com/search?q=#";
		// -----------------------------------seguono codici tabella alternativi
			StringTokenizer st = new StringTokenizer(getCodiciAlternativi(),",");
			String token, codiceFornitore, prefix;
			int idx_;
			// One Clifor is reused and reloaded for each token.
			Clifor fornitore = new Clifor(apFull);
		try {
			while (st.hasMoreTokens()) {
				token = st.nextToken();
				idx_ = token.indexOf("_");
				if (idx_ > 0) {
					prefix = token.substring(0, idx_);
					codiceFornitore = token.substring(idx_ + 1);
					
					fornitore.findByImportPrefissoCodice(prefix);
					if(!fornitore.getImportLinkFornitore().isEmpty()) {
						sb.append("<a target='_blank' href='");
						// A link with a single '#' has it replaced. With several '#', only the
						// last one takes the code.
						if(StringUtils.countMatches(fornitore.getImportLinkFornitore(), "#")==1)
							sb.append(fornitore.getImportLinkFornitore().replace("#", URLEncoder.encode(codiceFornitore, StandardCharsets.UTF_8.toString())));
						else
							sb.append(replaceLast(fornitore.getImportLinkFornitore(), "#", URLEncoder.encode(codiceFornitore, StandardCharsets.UTF_8.toString())));
						sb.append("' title='");
						sb.append(fornitore.getCognomeNome());
						sb.append("'>");
						sb.append(token);
						sb.append("</a> ");
					}
					if (st.hasMoreTokens()) {
						sb.append(",");
					}
				}
			}
			
			
			
			if (!getCodiceProduttore().isEmpty()) {
				if(sb.length()>0)
					sb.append(", ");
				sb.append("<a target='_blank' href='");
				
					sb.append(linkGoogle.replace("#", URLEncoder.encode(getCodiceProduttore(), StandardCharsets.UTF_8.toString())));
				sb.append("' title='google search codice produttore'>");
				sb.append(getCodiceProduttore());
				sb.append("</a>");
			}
			// trim drops the space that follows the last anchor.
			return sb.toString().trim();
		} catch (Exception e) {
			return getCodiciAlternativi();
		}
		
		
		
	}
	@Override 
	public String  getCCSeoDesc (String lang) {
	 
		StringBuilder sb = new StringBuilder();
		 sb.append(getTipo().getDescrizioneCompleta(lang));
		 sb.append(" ");
		 sb.append(getDescrizioneCompleta(lang));
			
			if (!getCodiceProduttore().isEmpty()) {
				sb.append(" ");
				sb.append(getCodiceProduttore());
			}
		return sb.toString();
	}
	public String getCCSeoTitle (String lang) {
		 
		// An explicit SEO title always takes precedence over the built one.
		if(!getSeoTitle().isEmpty())
			return getSeoTitle();
		
		StringBuilder sb = new StringBuilder();
	
		 sb.append(getMarca().getDescrizione());
		 
		  sb.append(" ");
		  

		  sb.append(getNome());
		  sb.append(" ");
		  
		  sb.append(getTipo().getDescrizione(lang));
		  
		if (!getCodiceProduttore().isEmpty()) {
			sb.append(" ");
			sb.append(getCodiceProduttore());
		}
		
		return sb.toString();
	}
	@Override
public String getCCKeyword (String lang) {
	 
		StringBuilder sb = new StringBuilder();
		
		if (!getCodiceProduttore().isEmpty()) { 
			sb.append(getCodiceProduttore());
			sb.append(", ");
		}
		 // Existing ", " is turned into "." first, so only spaces become keyword separators. For
		 // example, "Cavo rosso, 2m" becomes "Cavo, rosso.2m".
		 sb.append(getDescrizioneCompleta(lang).replace(", ", ".").replace(" ", ", "));
		 sb.append(", ");
		 
		 sb.append(getTipo().getDescrizioneCompletaKeyword(lang));
		 
		if (!getCodiceEan().isEmpty()) { 
			sb.append(", ");
			sb.append(getCodiceEan());
		}
		// This cleans up separators left by empty parts, such as " ," or a doubled comma.
		return sb.toString().replace(" ,", ", ").replace(",,", ", ");
	}
	//-- per il report magazzino
	public Vectumerator findByCRMagazzino(ArticoloCR CR, int pageNumber,
			int pageRows) {
	
		boolean flgOttimizzo = false;
			if (pageNumber == 0 && pageRows == 0) {
				flgOttimizzo = false;
			}
		// -----------------------
	
		StringBuffer s_Sql_Find  = new StringBuffer("SELECT  A.* , SUM(M.kg) as kg, SUM(M.mt) as mt, SUM(M.nr) as nr FROM MOVIMENTO AS M INNER JOIN ARTICOLO AS A ON A.id_articolo=M.id_articolo ");
	
		String s_Sql_GrouBy = " group by M.id_articolo";

		WcString s_sql_havinng = new WcString();
	

		String s_Sql_Order = " order by A.nome";
		if (!CR.getFlgReport().isEmpty()) {
			s_Sql_Order = " order by C.descrizioneCompleta,C.descrizione, A.nome";
		} else if (CR.getFlgOrderBy() == 0) {
			s_Sql_Order = new StringBuilder(" order by A.nome ").append(orderDirection(CR.getFlgOrderType())).toString();
		} else if (CR.getFlgOrderBy() == 1) {
			// The order type is appended twice, so it applies to both M.descrizione and A.nome.
			s_Sql_Order =  new StringBuilder(" order by M.descrizione ").append(orderDirection(CR.getFlgOrderType())).append(
					", A.codice, A.nome ").append(orderDirection(CR.getFlgOrderType())).toString();
		} else if (CR.getFlgOrderBy() == 2) {
			s_Sql_Order = " order by C.descrizione , A.nome ";
		} else if (CR.getFlgOrderBy() == 3) {
			s_Sql_Order = " order by C.descrizione desc , A.nome desc";
		} else if (CR.getFlgOrderBy() == 4) {
			s_Sql_Order = " order by A.prezzoPubblico  , C.descrizione , A.nome";
		} else if (CR.getFlgOrderBy() == 5) {
			s_Sql_Order = " order by  A.prezzoPubblico desc , C.descrizione ,A.nome";
		} 
		WcString wc = new WcString();
		findByCRCreateWC(CR, s_Sql_Find, wc);
		if (CR.getDataMovimento() != null) {
			// The join is appended to the FROM text after findByCRCreateWC has run. wc is only
			// appended when the statement text is assembled, so the join still comes before the
			// where clause.
			s_Sql_Find.append(" inner join RIGA_DOCUMENTO AS RD ON M.id_rigaDocumento=RD.id_rigaDocumento inner join DOCUMENTO as DOC on RD.id_documento=DOC.id_documento");
			wc.addWc("DOC.dataDocumento<=?");
		}
		// The filter is on the summed nr column, so it goes in HAVING, not WHERE. With qtaDa 0
		// only the upper bound applies: qtaA 5 gives "nr<=5".
		if (CR.getFlgQta() == 1) {
			if (CR.getQtaDa()==0) {
				s_sql_havinng.addHavingWc(new StringBuilder("nr<=").append(CR.getQtaA()).toString());
			} else {
				s_sql_havinng.addHavingWc(new StringBuilder("nr<=").append(CR.getQtaA()).toString());
				s_sql_havinng.addHavingWc(new StringBuilder("nr>=").append(CR.getQtaDa()).toString());
			}
				
		}
		PreparedStatement stmt;
		int start = 0;
		int stop = 0;
		try {
			// Both page arguments at zero means an export: the query runs without a limit clause
			// and returns every grouped row.
			if (pageNumber == 0 && pageRows == 0 || !flgOttimizzo)
				// sto facendo una export
				stmt = getConn().prepareStatement(
						new StringBuilder(s_Sql_Find.toString()).append(wc.toString()).append(s_Sql_GrouBy).append(s_sql_havinng.toString()).append(s_Sql_Order).toString());
			else {
				if (pageNumber == 0)
					pageNumber = 1;
				// For example, pageNumber 3 and pageRows 20 give start 40 and stop 60.
				start = (pageNumber - 1) * pageRows;
				stop = start + pageRows;
				stmt = getConn().prepareStatement(
						new StringBuilder( s_Sql_Find.toString()).append(wc.toString()).append(s_Sql_GrouBy).append(s_sql_havinng.toString()).append(s_Sql_Order).append(" limit ").append(start).append(",").append(stop).toString());
			}
			
			
			// The where-clause placeholders, including the DOC.dataDocumento one added above, are
			// bound here. All of them must be in wc before the statement is prepared.
			findByCRCreateStmtDate(CR, stmt);
			if (pageNumber == 0 && pageRows == 0 || !flgOttimizzo) {
				Vectumerator vec = findRows(stmt, pageNumber, pageRows);
				if (!CR.getFlgReport().isEmpty()) {
				}
				return vec;
			} else {
				Vectumerator vec = findRows(stmt, 1, pageRows);
				vec.setPageNumber(pageNumber);
				vec.setTotNumberOfRecords(findByCRTotRecord(CR));
				return vec;
			}

		} catch (SQLException e) {
			handleDebug(e); // errore di open conn
			return AB_EMPTY_VECTUMERATOR;
		}
	}
	public ResParm creaFileXmlSitemap(ArticoloCR CR) {
		return creaFileXmlSitemap(CR,0);
	}
	public ResParm creaFileXmlSitemap(ArticoloCR CR, long l_flgTipo /*0 vetrina 1 tempofamiglia*/) {
		
        int numRecord=0;
		
		ResParm rp = new ResParm(true);
		String sitemapfilename = CR.getSitemapFilename();
		// The sitemap is first written to a timestamped temporary file. The live file is replaced
		// only after the whole document has been written.
		String sitemapTmpFile = new StringBuilder("sitemap_").append(System.currentTimeMillis()).append(".xml").toString();
		
		String filenameTmp = new StringBuilder(String.valueOf(getDocBase())).append(getParm("PATH_TMP").getTesto()).append(sitemapTmpFile).toString() ;

	    File xmlFileTmp = new File(filenameTmp);
	    (new File(filenameTmp)).delete();
	    
	    org.w3c.dom.Element e = null ;
	    
	    // This changes the caller's criteria object, and the change stays after this method
	    // returns.
	    CR.setFlgEscludiWeb(0); // forzo i non bloccati
	    
	    // Page 0 with 0 rows loads every matching article, with no paging.
	    Vectumerator vec  = findByCR(CR,0,0);
		String site = getParm("P_WWW_ADDRESS").getTesto();
		
		String lang = CR.getLang();
		// An empty language defaults to "it" and is written back into CR, so CRLink gets the same
		// language.
		if(lang.isEmpty()) {
			lang = "it";
			CR.setLang(lang);
		}
		NumberFormat nf2 = NumberFormat.getInstance(Locale.US);
		nf2.setMaximumFractionDigits(2);
		nf2.setMinimumFractionDigits(2);
		
		getWwwAddressParm();
		
		Articolo rowbean;
		
		  DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		  		try {
		  			DocumentBuilder db = dbf.newDocumentBuilder();
		  			org.w3c.dom.Document dom = db.newDocument();
		  			org.w3c.dom.Element rootElement = dom.createElement("urlset");
		  			rootElement.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
		  			rootElement.setAttribute("xsi:schemaLocation", "http://www.sitemaps.org/schemas/sitemap/0.9 http://www.sitemaps.org/schemas/sitemap/0.9/sitemap.xsd");
		  			rootElement.setAttribute("xmlns", "http://www.sitemaps.org/schemas/sitemap/0.9");
		  			rootElement.setAttribute("xmlns:image", "http://www.google.com/schemas/sitemap-image/1.1");
		  			ArticoloCR CRLink  = new ArticoloCR( );
		  			CRLink.setLang(CR.getLang());
		  			while (vec.hasMoreElements()) {
		  				numRecord++;
		  			    rowbean = (Articolo) vec.nextElement();
		  			   
		  			 			
		  			    org.w3c.dom.Element urlEl = dom.createElement("url");
		  			    
		  			    //----
		  			    	
		  			    	e = dom.createElement("loc");
		  			    	// With l_flgTipo 1 the TF detail link is used; any other value uses
		  			    	// the CC link.
		  			    	if(l_flgTipo ==1) {
		  			    		e.setTextContent(new StringBuilder(String.valueOf(site)).append(rowbean.getTFLinkDettaglio(CRLink)).toString());
		  			    	}
		  			    	else
		  			    		e.setTextContent(new StringBuilder(String.valueOf(site)).append(rowbean.getCCLinkDettaglio(CRLink)).toString());
		  			    	urlEl.appendChild(e);	
		  			    //----------------
		  			    	if(!rowbean.getSitemapPriorityReal().isEmpty()) {
		  			    		e = dom.createElement("priority");                               
		  			    		e.setTextContent(rowbean.getSitemapPriorityReal());    
		  			    		urlEl.appendChild(e);
		  			    	}
		  			    	
		  			rootElement.appendChild(urlEl);
		  				
		  			}
		  			dom.appendChild(rootElement);
		  			Transformer tr = TransformerFactory.newInstance()
		  					.newTransformer();
		  			tr.setOutputProperty(OutputKeys.INDENT, "yes");
		  			tr.setOutputProperty(OutputKeys.METHOD, "xml");
		  			tr.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		  			tr.setOutputProperty(
		  					"{http://xml.apache.org/xslt}indent-amount", "4");
		  			// send DOM to file
		  			try (FileOutputStream fos = new FileOutputStream(filenameTmp)) {
		  				tr.transform(new DOMSource(dom),
		  						new StreamResult(fos));
		  			}
                     //---------------------
		  			File xmlFile = new File(new StringBuilder(String.valueOf(getDocBase())).append(sitemapfilename).toString());
		  		   
		  			// The current sitemap is moved into PATH_TMP with an "_old_" timestamp. For
		  			// example, "sitemap.xml" becomes "sitemap_old_<millis>.xml". replace changes
		  			// every ".xml" in the name.
		  			if(xmlFile.exists()) {
		  				
		  			String xmlOldFile = new StringBuilder(String.valueOf(getDocBase())).append(getParm("PATH_TMP").getTesto()).append(sitemapfilename.replace(".xml", new StringBuilder("_old_").append( System.currentTimeMillis()).append(".xml").toString())).toString();
		  			xmlFile.renameTo(new File(xmlOldFile));
		  			}
		  		    xmlFile = new File(new StringBuilder(String.valueOf(getDocBase())).append(sitemapfilename).toString());
		  		    xmlFileTmp.renameTo(xmlFile);
		  			
		  			rp.setStatus(true);
		  			rp.setReturnObj(sitemapfilename);
		  			rp.setMsg(new StringBuilder("Generazione sitemap ").append(sitemapfilename).append("  avvenuta con successo.<br> Numero Record: ").append(numRecord).toString());
		  		   
		  		}
		  		catch (ParserConfigurationException | TransformerFactoryConfigurationError | IOException | TransformerException pce)
		  		{
		  			rp.setStatus(false);
		  		 rp.setMsg(new StringBuilder("BuildXml: Error trying to instantiate DocumentBuilder ").append(pce).toString());
		  		 System.out.println(rp.getMsg());
		  			}
		    return rp;
	
	}
	
	public long getSitemapPriority() {
		return sitemapPriority;
	}
	public String getSitemapPriorityReal() {
		// priorità in decimi (0.0 - 1.0); il valore 50 e quelli fuori intervallo non vengono indicati
		if(getSitemapPriority()>100 || (getSitemapPriority()==50) || (getSitemapPriority()<0))
			return "";
		
		// For example, 80 gives 0.8 and 100 gives 1.0.
		double sp = getSitemapPriority()/100.0;
		
		return String.valueOf(sp);
	}
	public void setSitemapPriority(long sitemapPriority) {
		this.sitemapPriority = sitemapPriority;
	}
	
	
	/**
	 * Quantity, cost and supplier are taken from the cheapest supplier record, then the article is
	 * saved. On an existing article, FlgModImportazione ends at 3 when cost and supplier are
	 * unchanged and at 2 when something changed. Without an id it returns a failed ResParm and
	 * saves nothing.
	 */
	public ResParm aggiornaPrezziEDispoByFornitori(double lastStreetprice,boolean isNuovo ) {
		
		ResParm rp = new ResParm(false );
		boolean debug = false;
		if(getId_articolo()>0) {
				
			if(debug) System.out.println(new StringBuilder("######## aggiornaPrezziEDispoByFornitori: ").append(getEscludiWeb()).append(" ").append(getId_articolo()).append(" ").append(getCodice()).append(" qt: ").append(getQuantita()).append(" acq.:").append(getCostoAcquisto()).append(" ---->").toString());
		
			
			ArticoloFornitore af=new ArticoloFornitore(getApFull());
			af.findPiuConvenienteByArticolo(getId_articolo());
			
			if(af.getId_articolo()>0) {
				
				//la quantita corretta anche per il kit
				if(af.getDispTotR()>0) {
					
					setQuantita(af.getDispTotR());
					
					// The same supplier at the same total cost counts as no change: CostoNuovo is
					// cleared, but the promo end date is still refreshed.
					if(getId_fornitoreCostoNuovo()==af.getId_fornitore() && getCostoNetto() ==af.getCostoTotale()) {
						// ok nessuna variazioni
						setCostoNuovo(0);
						if(!isNuovo)
							setFlgModImportazione(3); 
						// se per caso c'era una promo .... cmq lo fisso
						if(af.isPromoAttiva())
							setDataScadenzaOffertaFornitore(af.getDataFinePromo());
						else
							setDataScadenzaOffertaFornitore(null);
						
					}
					else {
						//------- aggiorno i dati articolo fornitore
						setCostoNuovo( af.getCostoTotale());
						//ok assegno il fornitore
						setId_fornitoreCostoNuovo(af.getId_fornitore());
						if(af.isPromoAttiva())
							setDataScadenzaOffertaFornitore(af.getDataFinePromo());
						else
							setDataScadenzaOffertaFornitore(null);
						
						
						aggiornaPrezzoNettoConCostoNuovo();
						
						if(!isNuovo)
							setFlgModImportazione(2);
					}
					//CALCOLO STREET PRICE
					Double streetprice = Math.max(af.getStreetPrice(), lastStreetprice);
					
					if(streetprice>0)
						setStreetPrice(streetprice);
					

					// This re-reads the stored value, which may be the previous one if neither
					// candidate was positive.
					streetprice=getStreetPrice(); //rileggo da quello ottimo
					
						if(streetprice>0) { 
						if(getPrezzoArticolo		(null).getPrezzoBase()>streetprice) {
								
							}
						}
				}
				else {
					System.out.println("aggiornaPrezziEDispoByFornitori ATTENZIONE!!!! NON DOVREI ESSERE QUI!!!!");
					setQuantita(0);
					setFlgModImportazione(2);
				}
			}
			else {
				// nessun articolo fornitore: azzero la quantita
				if(getQuantita()!=0) {
				setFlgModImportazione(2);
				setQuantita(0);	
				}
				else setFlgModImportazione(3); 
				if(debug) System.out.println(" aggiornaPrezziEDispoByFornitori NON HO NESSUN RECORD ARTICOLO FORNITORE...");
				
			}
			
			if(getQuantita()==0) {
			if(getFlgEscludiWebArt()>=0);
			}
			else {
				//invece riporto a 0 se ero su fare ritorno
				if(getFlgEscludiWebArt()==2 && getId_tipo()>0)
					setFlgEscludiWebArt(0);
			}
				
			rp= superSave();
			if(debug) System.out.println(new StringBuilder("--------> aggiornaPrezziEDispoByFornitori: ").append(getEscludiWeb()).append(" ").append(getId_articolo()).append(" ").append(getCodice()).append(" qt: ").append(getQuantita()).append(" acq.:").append(getCostoAcquisto()).append("\n###########").toString());
			
		}
		return rp;
	}
	
	/**
	 * The method is static synchronized, so all calls are serialized on the class lock. qta is
	 * added to the supplier's dispSede, and a negative value lowers it. The article is then
	 * recalculated and saved. A negative l_flgEsculdiWeb leaves the web flag unchanged.
	 */
	public synchronized static ResParm aggiornaDispoEPrezzoArticoloFornitore (Articolo bean,long qta,long l_flgEsculdiWeb,boolean aggiornaEbay) {
		// An unsaved bean is reported as success without any change.
		if(bean.getId_articolo()==0) return new ResParm(true);
		ResParm rp = new ResParm(true);
		if( bean.getId_fornitoreCostoNuovo()>0 && qta!=0 ) {
			ArticoloFornitore af = new ArticoloFornitore(bean.getApFull());
			af.findByArticoloFornitore(bean.getId_fornitoreCostoNuovo(), bean.getId_articolo(), 1); 
			// Stock is adjusted only when the lookup leaves DBState at 1. Otherwise the article is
			// still recalculated.
			if(af.getDBState()==1) {
			
				af.setDispSede(af.getDispSede()+qta);
				
				rp =af.save();
			}
		}
		
		if(rp.getStatus() ) {
			
			rp = bean.aggiornaPrezziEDispoByFornitori(bean.getStreetPrice(),false);
			
			if(rp.getStatus() && l_flgEsculdiWeb >=0) {
				bean.setFlgEscludiWebArt(l_flgEsculdiWeb);
				rp =bean.superSave();
			}
		}
		return rp;
	}
	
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
				} else if(token==2){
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
				Articolo row=vec.nextElement();
				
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
		listinoEbay=this.getSecondaryObject(listinoEbay, Listino.class, this.getId_listinoEbay());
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
			return (long) Math.min(this.getQtaEbay(), this.getAvail());
		}
	}
	
	public boolean isEbayPrezzoQtaAllineati() {
		// Exact double comparison: the price sent must equal the computed final price to the last
		// bit.
		if (this.getPrezzoArticoloEbayIva().getPrezzoFinale()==this.getPrezzoSuEbayIva() && this.getQtaSuEbay()==this.getQtaEbayDaInviare()) {
			return true;
		}
		return false; 
	}
	public boolean isAmazonPrezzoQtaAllineati() {
		if (this.getPrezzoArticoloEbayIva().getPrezzoFinale()==this.getPrezzoSuEbayIva() && this.getQtaSuEbay()==this.getQtaEbayDaInviare()) {
			return true;
		}
		return false; 
	}
	
	/**
	 * Saves right away, so every impression costs one write.
	 */
	public static final void addImpression(Articolo bean) {
		bean.setImpression(bean.getImpression()+1);
		bean.setTmstLastImpression(DBAdapter.getTimestamp());
		bean.superSave();
	}
	
	public void setQtaEbay(long qtaEbay) {
		this.qtaEbay = qtaEbay;
	}
	public long getQtaSuEbay() {
		return qtaSuEbay;
	}
	public void setQtaSuEbay(long qtaSuEbay) {
		this.qtaSuEbay = qtaSuEbay;
	}
	public long getImpression() {
		return impression;
	}
	public void setImpression(long impression) {
		this.impression = impression;
	}
	public Timestamp getTmstLastImpression() {
		return tmstLastImpression;
	}
	public void setTmstLastImpression(Timestamp tmstLastImpression) {
		this.tmstLastImpression = tmstLastImpression;
	}

	/**
	 * Refuses to start while the static flag shows an article thread running; nothing in this
	 * method sets the flag.
	 */
	public final ResParm startThreadAllineaEbay(ApplParmFull apFull, ArticoloCR CR) {
		if (!isThreadArticolo()) {
			new ThreadAllineaEbay (apFull, CR);
			return new ResParm(true, "Thread allinea ebay  avviato");
		} else {
			return new ResParm(false, "ATTENZIONE!! Thread in esecuzione!!!");
		}
	}

	public static boolean isThreadArticolo() {
		return threadArticolo;
	}
	public static boolean isThreadCancellazione() {
		return threadCancellazione;
	}

	/**
	 * The variant description replaces the base name. The kit name is then added after " + ", and
	 * the size code after a space.
	 */
	public String getCartItemDescriptionCC(String lang) {
		String space = " ";
		StringBuilder sb = new StringBuilder();
		if (this.getId_articoloVariante()>0) {
			sb.append(this.getArticoloVariante().getCartItemDescription(lang));
		} else {
			sb.append(this.getCCNome(lang));
		}
		if (this.getId_articoloVarianteKit()>0) {
			sb.append(space);
			sb.append("+");
			sb.append(space);
			sb.append(this.getArticoloVarianteKit().getCCNome(lang));
		}
		if (this.getId_articoloTaglia()>0) {
			sb.append(space);
			sb.append(this.getArticoloTaglia().getTaglia().getCodice());
		}

		return sb.toString();
	}
	
	/**
	 * Consumes the enumerator. Each article becomes one table row in the template field
	 * "listaArticoli". The mail is sent from the FROM address to that same address.
	 */
	public final ResParm sendEbayUpdateResultByEmail(ApplParmFull apFull, Vectumerator<Articolo> vec, String msg) {
		ResParm rp = new ResParm();
		final String TDAP="<td>";
		final String TDAP_bold="<td style=\"font-weight: bold\">";
		final String TDAP_CENTER="<td style=\"text-align: center\">";
		final String TDCH="</td>";

		String fileName = apFull.getParm("DOCBASE").getTesto() + "admin/art/_mailMessage/ebayUpdate.html";
		MailMessage mm = new MailMessage(apFull, fileName);
		NumberFormat nf = apFull.getNf();
		Articolo row = new Articolo(apFull);
		new ArticoloCR();
		StringBuilder sb = new StringBuilder();
		StringBuilder notes;
		
		mm.setDate("data", DBAdapter.getToday());
		mm.setString("risultato", msg);
		String oggettoMessaggio = "Ebay Update " + DBAdapter.getToday();
		while (vec.hasMoreElements()) {
			row = vec.nextElement();
			notes = new StringBuilder();
			notes.append(row.getBeanNotes());
			notes.append("<br>");
			notes.append(nf.format(row.getPrezzoArticoloEbayIva().getPrezzoFinale()));
			notes.append(" q.");
			notes.append(nf.format(row.getQtaSuEbay()));
			notes.append("(");
			notes.append(nf.format(row.getQuantita()));
			notes.append(")");
			
			sb.append("<tr>");
			sb.append("<td>");
			sb.append(row.getCodice());
			sb.append("<br><a target='_blank' href='");
			sb.append(row.getCCLinkAdmin());
			sb.append("'>");
			sb.append(row.getCodice());
			sb.append("</a>");sb.append("</td>");
			sb.append(TDAP_CENTER);
			sb.append(row.getFlgSubito() == 1 ? "V" : " ");sb.append(TDCH);
			sb.append(TDAP_CENTER);
			sb.append(row.getFlgEbay() == 1 ? "V" : " ");
			if (!row.getEbayOfferId().isEmpty()) {sb.append("<br>"+row.getEbayOfferId());}
			sb.append(TDCH);
			sb.append(TDAP_CENTER);
			sb.append(row.getFlgGoogle() == 1 ? "V" : " ");
			if (row.getFlgGoogle() == 1 ) {
				if (!row.getGoogleFeedFileName().isEmpty()) {
					sb.append(" ").append(row.getGoogleFeedFileName());
				}
			}
			
			sb.append(TDCH);
			sb.append(TDAP);sb.append(row.getCodiciAlternativiLink()).append(" ").append(row.getCodiceEan());sb.append(TDCH);
			// Math.min keeps substring within range for names shorter than 28 characters.
			sb.append(TDAP);sb.append(row.getTipo().getDescrizioneCompleta()).append(" - ").append(row.getNome().substring(0, Math.min(row.getNome().length(), 28)));sb.append(TDCH);
			sb.append(TDAP);sb.append(nf.format(row.getPrezzoPubblicoIva()));sb.append(TDCH);
			sb.append(TDAP_bold); sb.append(nf.format(row.getPrezzoArticoloEbayIva().getPrezzoFinale())); sb.append(TDCH);
			sb.append(TDAP);sb.append(nf.format(row.getStreetPriceIva()));sb.append(TDCH);
			sb.append(TDAP);sb.append(nf.format(row.getRicaricoEffettivoDaCostoNetto()));sb.append(TDCH);

			sb.append(TDAP_bold);sb.append(nf.format(row.getQuantita()));sb.append(TDCH);
			sb.append(TDAP);sb.append(nf.format(row.getQtaSuEbay()));sb.append(TDCH);
			sb.append(TDAP);sb.append(row.getEscludiWeb());sb.append(TDCH);
			sb.append(TDAP);sb.append(notes);sb.append(TDCH);

			sb.append("</tr>");   sb.append("\n");
		}
		// Only the closing table tag is added here.
		sb.append("</table>");

		mm.setString("listaArticoli", sb.toString());
		String from = apFull.getParm("FROM").getTesto();
		MailProperties mp = new MailProperties();
		mp.setProperty("FROM", from);
		mp.setProperty("TO", from);
		mp.setProperty("SUBJECT", oggettoMessaggio);
		System.out.println("sendArticoliCambiatiByEmail: from: " + from + " to " + from + " oggetto: " + oggettoMessaggio);
		rp = mm.sendMailMessage(mp, true);
		return rp;
	}		
	
	/**
	 * For one supplier, zeroes the supplier stock of the matching articles, then recalculates each
	 * article's availability and price. Returns status true with a warning when the supplier id is
	 * 0 or no types are given.
	 */
	public static final ResParm updateArticoloNonTrovati(ApplParmFull apFull, String TAG_THREAD_MSG, long l_id_fornitore, HashSet<Long> hsMarche, HashSet<Long> hsTipi) {
		ResParm rp = new ResParm();
		StringBuilder err = new StringBuilder();
		int i=0, se1=10, se2=100, numRecordDaAggiornare=0, numRecordAggiornati=0;
		StringBuilder codiciAggiornati = new StringBuilder("Codici Aggiornati (debug)\n");
		
		
		StatusMsg.updateMsgByTag(apFull, TAG_THREAD_MSG, ": Aggiornamento articoli non trovati ......");
		if (l_id_fornitore==0 || hsTipi.size()==0) {
			rp.setStatus(true);
			rp.setMsg("Attenzione. Mancano dati di fornitore o tipi");
			
		} else {
			long ccSospendiDopoNVolte  = apFull.getParm("CC_SOSPENDI_DOPO_N_VOLTE").getNumeroLong(); 
			ArticoloCR CR = new ArticoloCR(apFull);
			Articolo bean = new Articolo(apFull);
			CR.setFlgModImportazione(0);
			CR.setId_fornitore(l_id_fornitore);
			StringBuilder sbMarche = new StringBuilder();
			StringBuilder sbTipi = new StringBuilder();
			// An empty brand set adds no brand filter, so every brand of the supplier is read.
			if (hsMarche.size()>0) {
				for (Long temp : hsMarche) {
					sbMarche.append(String.valueOf(temp)); sbMarche.append(",");
				}
				// Drops the trailing comma, e.g. brands {3,7} give "3,7," and then "3,7".
				CR.setId_marche(sbMarche.substring(0, sbMarche.length()-1));
			}
			
			Vectumerator<Articolo> vec = bean.findByCR(CR, 0,0);
			if (vec.getTotNumberOfRecords()>0) {
				rp.setStatus(true);
				while (vec.hasMoreElements()) {
					bean = vec.nextElement();
					// The type filter is applied in memory, so every row the query returns is
					// still counted in the progress numbers.
					if (hsTipi.contains(bean.getId_tipo())) {
						numRecordDaAggiornare++;
						ArticoloFornitore af = new ArticoloFornitore(apFull);
						af.findByArticoloFornitore(l_id_fornitore, bean.getId_articolo(), -1);
						if (af.getId_articoloFornitore() > 0) {
							// Supplier stock is saved only when some is left; the article is
							// recalculated either way.
							if (af.getDispoTot() > 0) {
								af.setDispCash(0);
								af.setDispSede(0);
								rp = af.save();
							}
							if (rp.getStatus()) {
								rp = Articolo.aggiornaDispoEPrezzoArticoloFornitore(bean, 0, 0, false);
								if (rp.getStatus()==false) {
									err.append(bean.getCodice());err.append(" ");
									err.append(bean.getNome());err.append("; ");
									err.append(rp.getMsg());err.append("\n");
								} else {
									numRecordAggiornati++;
									codiciAggiornati.append(bean.getCodice());codiciAggiornati.append("\n");
								}
							} else {
								err.append(bean.getCodice());err.append(" ");
								err.append(bean.getNome());err.append("; ");
								err.append(rp.getMsg());err.append("\n");
							}
						}
						
						
					}
					i++;
					// Progress goes to the console as a dot every 10 records and a count every
					// 100; the status message is updated on every record.
					if (se1>0 && i%se1==0) {System.out.print(".");}
					if (se2>0 && i%se2==0) {System.out.println(String.valueOf(i) + "/" + vec.getTotNumberOfRecords());}
					StatusMsg.updateMsgByTag(apFull, TAG_THREAD_MSG, ": Aggiornamento articoli non trovati: " + i + "/" + vec.getTotNumberOfRecords() + "  -  da aggiornare/aggiornati: " + numRecordDaAggiornare + "/" + numRecordAggiornati);
					
				}
			}
		}
		rp.setMsg(" da aggiornare/aggiornati: " + numRecordDaAggiornare + "/" + numRecordAggiornati);

		// Any error makes the overall status false. The message then lists the counts, the errors
		// and the updated codes.
		if (err.length()>0) {
			rp.setStatus(false); rp.appendMsg("\n" + err.toString());
		} else {
			rp.setStatus(true);
		}
		rp.appendMsg("\n");
		rp.appendMsg(codiciAggiornati.toString());
		return rp;
	}

	public long getQtaMaxAcquistoWww() {
		return qtaMaxAcquistoWww;
	}
	
	public void setQtaMaxAcquistoWww(long qtaMaxAcquistoWww) {
		this.qtaMaxAcquistoWww = qtaMaxAcquistoWww;
	}
	
	/**
	 * Minimum price at which the eBay fee still leaves the net cost covered: (costoNetto + fixed
	 * fee) / (1 - commission fraction). With cost 20, fee 0.5 and 6.5%, that is 20.5 / 0.935 ≈
	 * 21.93.
	 */
	public double getPrezzoMinimoEbay() {
		double tariffaFissa, percEbay;
		if (TipoPagamento.getTipoPagamentoEbay(getApFull()).getId_tipoPagamento()>0) {
			TipoPagamento tpEbay = TipoPagamento.getTipoPagamentoEbay(getApFull());
			tariffaFissa = tpEbay.getWwwTariffaFissa();
			percEbay = tpEbay.getWwwCommissionePercDefault()/100;
		} else {
			// Fallback fee and commission fraction, used only when no eBay payment type is found
			// (id not above zero).
			tariffaFissa = 0.5;
			percEbay = 0.065;
		}
		// A commission set on the article type overrides both the payment-type value and the
		// fallback; it is stored as a percentage, hence the division by 100.
		if (this.getTipo().getEbayCommissione()>0) {
			percEbay = this.getTipo().getEbayCommissione() / 100;
		}
		DoubleOperator dop = new DoubleOperator(this.getCostoNetto());
		dop.add(tariffaFissa);
		DoubleOperator perc = new DoubleOperator(1);
		perc.subtract(percEbay);
		dop.divide(perc);
		return dop.getResult();
	}

	/**
	 * Fee is (final eBay price + 10) * type commission / 100 + fixed fee. Here the commission
	 * stays a percentage number, not a fraction. With price 90, commission 8 and fixed fee 0.35:
	 * 100 * 8 / 100 + 0.35 = 8.35.
	 */
	public double getTariffaEbay() {
		DoubleOperator DOP = new DoubleOperator(this.getPrezzoArticoloEbayIva().getPrezzoFinale());
		// Intermediate steps keep 4 decimals so that rounding to 2 happens only once, at the end.
		DOP.setScale(4, BigDecimal.ROUND_HALF_DOWN);
		DOP.add(10);
		DOP.multiply(this.getTipo().getEbayCommissione());
		DOP.divide(100);
		TipoPagamento tpEbay = TipoPagamento.getTipoPagamentoEbay(this.getApFull());
		DOP.add(tpEbay.getWwwTariffaFissa());
		DOP.setScale(2, BigDecimal.ROUND_HALF_DOWN);
		return DOP.getResult();
	}
	/**
	 * Fee is (public price + delivery cost for "I") * 3.4 / 100 + 0.35. With 100 + 10 that gives
	 * 3.74 + 0.35 = 4.09, rounded half-down to 2 decimals.
	 */
	public double getTariffaPaypal() 
	{
		double percPaypal = 3.4;
		DoubleOperator DOP = new DoubleOperator(getPrezzoPubblico(null));
		DOP.setScale(4, BigDecimal.ROUND_HALF_DOWN);
		DOP.add(getDeliveryCost("I"));
		DOP.multiply(percPaypal);
		DOP.divide(100);
		DOP.add(0.35);
		DOP.setScale(2, BigDecimal.ROUND_HALF_DOWN);
		return DOP.getResult();
	}
	public double getPrezzoMinimoPaypalEbayIva() 
	{
		return conIva(getPrezzoMinimoPaypalEbay(), getIva().getAliquota());
	}

	public void findByCodiceProduttore(String l_codiceProduttore)
	{
		String s_Sql_Find   = "select DISTINCT A.* from ARTICOLO AS A";
		String s_Sql_Order  = "";
		WcString wc = new WcString ();	
		
		// Only the first matching row is loaded, and with no ORDER BY which row that is isn't
		// fixed.
		wc.addWc("A.codiceProduttore='" + prepareMySqlString(l_codiceProduttore, false)+ "'");
		
		PreparedStatement stmt;
		try {
			stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			findFirstRecord(stmt);
		}
		catch (SQLException e) {
			handleDebug(e);
		}
	}
	
	public long getId_articoloTagliaKit() {
		return id_articoloTagliaKit;
	}
	public void setId_articoloTagliaKit(long id_articoloTagliaKit) {
		this.id_articoloTagliaKit = id_articoloTagliaKit;
	}
	/**
	 * The size id wins over the variant id. The article is loaded through the size or variant
	 * record, so its parent article is used and not the article id in the cart item.
	 */
	public void findByCartitemId(CartItemId cii) {
		// Cleared first, so a lookup that finds nothing leaves no data from the earlier state.
		this.initFields();
		if (cii.getId_articoloTaglia() > 0) {
			ArticoloTaglia at = new ArticoloTaglia(apFull);
			at.findByPrimaryKey(cii.getId_articoloTaglia());
			this.findByPrimaryKey(at.getId_articolo());
			// The variant comes from the size record, not from the cart item.
			this.setId_articoloVariante(at.getId_articoloVariante());
			this.setId_articoloTaglia(at.getId_articoloTaglia());
			if (cii.getId_articoloTagliaKit() > 0) {
				at = new ArticoloTaglia(apFull);
				at.findByPrimaryKey(cii.getId_articoloTagliaKit());
				this.setId_articoloVarianteKit(at.getId_articoloVariante());
				this.setId_articoloTagliaKit(at.getId_articoloTaglia());
			}
		} else {
			if (cii.getId_articoloVariante() > 0) {
				ArticoloVariante av = new ArticoloVariante(apFull);
				av.findByPrimaryKey(cii.getId_articoloVariante());
				this.findByPrimaryKey(av.getId_articolo());
				this.setId_articoloVariante(av.getId_articoloVariante());
			} else {
				this.findByPrimaryKey(cii.getId_articolo());
			}
		}
	}
	/**
	 * No size id and no size filter give the plain article link. A variant together with a variant
	 * kit gives the kit link. Every other case gives the size link. A null CR gives the default
	 * link.
	 */
	public String getCCLinkDettaglio(ArticoloCR CR)
	{
		if (CR != null) {
			if (CR.getId_articoloTaglia()<=0 && CR.getId_taglia()<=0) {
				return this.getCCLinkDettaglioA(CR);
			} else if (CR.getId_articoloVariante()>0) {
				if (CR.getId_articoloVarianteKit()>0) {
					return this.getCCLinkDettaglioTK(CR);
				} else {
					return this.getCCLinkDettaglioT(CR);
				}
			} else {
				return this.getCCLinkDettaglioT(CR);
			}
		} else {
			return getCCLinkDettaglio();
		}
	}
	// Cart item type code, chosen by which size, variant and kit ids are set
	public long getCartItemType() {
		if (this.getId_articoloTaglia()>0) {
			if (this.getId_articoloVariante()>0) {
				if (this.getId_articoloVarianteKit()>0) {
					return 5;
				} else {
					return 3;
				}
			} else {
				// The size kit is checked only when no variant is set. With a variant, the variant
				// kit decides between 5 and 3.
				if (this.id_articoloTagliaKit>0) {
					return 4;
				} else {
					return 2;
				}
			}
		} else {
			if (this.getId_articoloVariante()>0) {
				return 1;
			} else {
				return 0;
			}
		}
	}
	public long getId_fornitoreCostoNuovo() {
		return id_fornitoreCostoNuovo;
	}
	public void setId_fornitoreCostoNuovo(long id_fornitoreCostoNuovo) {
		this.id_fornitoreCostoNuovo = id_fornitoreCostoNuovo;
		// Clears the cached supplier, so the next getter loads the one for the new id.
		this.setFornitoreCostoNuovo(null);
	}
	public Clifor getFornitoreCostoNuovo() {
		this.fornitoreCostoNuovo = getSecondaryObject(fornitoreCostoNuovo, Clifor.class, this.getId_fornitoreCostoNuovo());
		return fornitoreCostoNuovo;
	}
	public void setFornitoreCostoNuovo(Clifor fornitoreCostoNuovo) {
		this.fornitoreCostoNuovo = fornitoreCostoNuovo;
	}
	public ResParm caricaIcecat() {
		return caricaIcecat(this.getCurrentLang(), true);
	}


  /**
   * Fills only the empty text fields for l_lang from Icecat, replaces images when requested, then
   * maps Icecat features onto characteristics not yet stored. The message lists what was filled.
   */
  public ResParm caricaIcecat(String l_lang, boolean sovrascriviImmagini) {
    ResParm rp=new ResParm(true);

    // Rejects an unsaved article, or one with no EAN, no brand and no manufacturer code. A brand
    // alone passes this check but fails the fallback check below.
    if(getId_articolo() == 0 || ((getCodiceEan().isEmpty()) && getId_marca()==0 && getCodiceProduttore().isEmpty() )) {
        rp.setStatus(false);
        rp.setMsg("Errore! Codice Ean/marca/mpn non presente o articolo non salvato");
        return rp;
    }

    Attivita attivita=Attivita.getDefaultInstance(getApFull());
    // When Icecat is disabled, rp keeps its initial success status and has no message.
    if(attivita.isIcecat()) {
      Icecat ic=new Icecat(attivita.getIcecatUsername(), l_lang);

      if(!getCodiceEan().isEmpty()) {
        rp=ic.fetchGtin(getCodiceEan());
      }
      else {  
        // Without an EAN, the status is forced to failure so that the brand plus manufacturer code
        // lookup runs.
        rp.setStatus(false);
      }
      if(!rp.getStatus()) {  // se non va provo con entrambi
        // The fallback lookup needs both a positive brand id and a manufacturer code.
        if(getId_marca() <= 0 || getCodiceProduttore().isEmpty()) {
          rp.setStatus(false);
          rp.setMsg("Errore! mancano ean/marca/codiceproduttore!");
          return rp;
        }
        rp=ic.fetchProductCode(getMarca().getDescrizione(), getCodiceProduttore());
      }

      if(!rp.getStatus()) {
        rp.setStatus(false);
        JSONObject res=null;
        // The failure text may be a JSON body. If parsing fails, res stays null and the raw text
        // is used.
        try { res=new JSONObject(rp.getMsg()); } catch(Exception x) {}
        if(res!=null) {
          if(res.has("Message"))
            rp.setMsg(new StringBuilder("Errore! ").append(res.getString("Message")).toString());
          else if(res.has("message"))
            rp.setMsg(new StringBuilder("Errore! ").append(res.getString("message")).toString());
        } else
          rp.setMsg(new StringBuilder("Errore! ").append(rp.getMsg()).toString());
      } else {
            StringBuilder sb=new StringBuilder();
            boolean salvaArticolo=false;
            if(getDescrizioneBreve(l_lang).isEmpty()) {
                setDescTxtLang("descrizioneBreve", l_lang, ic.getDSTitleLong());
                sb.append("DescrizioneBreve, ");
                salvaArticolo=true;
            }
            // The marketplace length limits decide which Icecat text fits. The article name is the
            // last resort.
            long maxlen=getMaxLenNomeMarketplace();
            long maxlenDesc=getMaxLenDescMarketplace();
            if (getNomeMarketplace(l_lang).isEmpty()) {
                // Example: with maxlen 80, a 95-character long title and a 60-character short
                // summary, the summary is used.
                if(ic.getDSTitleLong().length()<=maxlen)
                    setDescTxtLang("nomeMarketplace", l_lang, ic.getDSTitleLong());
                else if(ic.getDSSummaryDescriptionShort().length()<=maxlen)
                    setDescTxtLang("nomeMarketplace", l_lang, ic.getDSSummaryDescriptionShort());
                else
                    setDescTxtLang("nomeMarketplace", l_lang, getNome());
                sb.append("nomeMarketplace, ");
                salvaArticolo=true;
            }

            String l_descrizioneLunga=ic.getDSSummaryDescriptionLong();
            String l_specifiche=ic.getDSFeaturesTable(translate("N.B.: Questa scheda è da ritenersi puramente informativa e non contiene alcun tipo di garanzia né implicita né esplicita.", l_lang));
            String l_reasonBuy=ic.getDSReasonToBuyTable(translate("Punti di Forza", l_lang));
            if(getDescrizioneCommerciale(l_lang).isEmpty()) {
                // The commercial description is the long summary followed by the reason-to-buy
                // table.
                setDescTxtLang("descrizioneCommerciale", l_lang, l_descrizioneLunga+l_reasonBuy);
                sb.append("descrizioneCommerciale, ");
                salvaArticolo=true;
            }
            if (getSpecifiche(l_lang).isEmpty() && l_specifiche.isEmpty() == false) {
                setDescTxtLang("specifiche", l_lang, l_specifiche);
                sb.append("specifiche, ");
                salvaArticolo=true;
            }
            // The reason-to-buy table is preferred over the features table. If the combined text
            // exceeds maxlenDesc, only the long summary is kept.
            if (getDescrizioneMarketplace(l_lang).isEmpty()) {
                String temp=l_descrizioneLunga;
                if (l_reasonBuy.isEmpty() == false)
                    temp+=l_reasonBuy;
                else
                    temp+=l_specifiche;
                if(temp.length()<=maxlenDesc)
                    setDescTxtLang("descrizioneMarketplace", l_lang, temp);
                else
                    setDescTxtLang("descrizioneMarketplace", l_lang, l_descrizioneLunga);
                sb.append("descrizioneMarketplace, ");
               salvaArticolo=true;
            }
            LinkedHashSet<String> gallery=ic.getDSImageGallery();
            // The article is saved only when a field changed. Otherwise rp keeps the fetch result,
            // and its status gates the image step.
            if(salvaArticolo)
                rp=save();       
            // Images are replaced only after a successful save or fetch, and only when Icecat
            // returned at least one image.
            if(rp.getStatus() && sovrascriviImmagini && gallery.size()>0) {
                    //      1) elimino i valori corrente
                    String dirName=new StringBuilder().append(getDocBase()).append(getPathAttach()).toString();
                    // Existing images and all their reduced copies are removed first. A new image
                    // timestamp is then stored with superSave before the downloads start.
                    deleteImmagini();
                    deleteImmaginiRiduzioni(null);                    
                    setImgTmst(getTimeNameForFileUpload());
                    superSave();
                    //      2) Copio i valori sul file..
                    int currentImg=1;
                    // Images are numbered from 1 in gallery order. The LinkedHashSet keeps
                    // insertion order and holds each URL once.
                    for(String urlImg:gallery) {
                        caricaImmaginaDaRemoto(urlImg, currentImg);
                        sb.append("immagine").append(currentImg).append(", ");
                        currentImg++;
                    }
            }
                
           
                // Characteristics are processed even when the save or the image step failed. rp's
                // status is left unchanged, and only its message is replaced.
                StringBuilder sbCarNontrovate=new StringBuilder();
                HashMap<String, String> hmCar=ic.getDSFeaturesHasMap();
                if(hmCar.size()>0) {
                    CaratteristicaArticolo ca=new CaratteristicaArticolo(getApFull());
                    Vectumerator<CTipo> vecCT=new CTipo(apFull).findCaratteristicheByTipo(getId_tipo(), false, 0, 0);
                    while(vecCT.hasMoreElements()) {
                        CTipo cTipo=vecCT.nextElement();
                        ca.findById_articoloId_caratteristica(getId_articolo(), cTipo.getId_caratteristica());
                        // Only characteristics for which this lookup leaves DB state 0 are filled.
                        // The others are skipped.
                        if(ca.getDBState()!=0) continue;
                        
                        // The "mpn" and "marca" descriptors are filled from the article's own
                        // fields, not from Icecat values.
                        if(cTipo.getCaratteristica().getIcecatDescs().toLowerCase().equals("mpn")) {
                            if(!getCodiceProduttore().isEmpty()) {
                                ca.setId_articolo(getId_articolo());
                                ca.setId_caratteristica(cTipo.getId_caratteristica());
                                ca.setValS(getCodiceProduttore());
                                ca.save();
                            }
                            continue;
                        }
                        if(cTipo.getCaratteristica().getIcecatDescs().toLowerCase().equals("marca")) {
                            if(!getCodiceProduttore().isEmpty()) {
                                ca.setId_articolo(getId_articolo());
                                ca.setId_caratteristica(cTipo.getId_caratteristica());
                                ca.setValS(getMarca().getDescrizione());
                                ca.save();
                            }
                            continue;
                        }
                        // List type: each configured Icecat value is first matched exactly against
                        // the feature values, then as a substring. The first list entry that
                        // matches stops the scan.
                        if(cTipo.getCaratteristica().getFlgTipoVal()==6) {
                            // gestione caratteristica lista
                            Vectumerator<Lista> vecLista=new Lista(getApFull()).findLista(cTipo.getId_caratteristica(), 0, 0);
                            while(vecLista.hasMoreElements()) {
                                Lista lista=vecLista.nextElement();
                                boolean  carTrovata=false;
                                // Icecat values are comma-separated. An empty string yields no
                                // tokens.
                                StringTokenizer st=new StringTokenizer(lista.getIcecatValues(), ",");
                                while(st.hasMoreTokens()) {
                                    String icecatValue=st.nextToken();
                                    if(hmCar.containsValue(icecatValue)) {
                                        ca.setId_articolo(getId_articolo());
                                        ca.setId_caratteristica(cTipo.getId_caratteristica());
                                        ca.setId_lista(lista.getId_lista());
                                        ca.save();
                                        carTrovata=true;
                                        break;
                                    }
                                }
                                if(carTrovata) break;
                                if(!lista.getIcecatValues().isEmpty()) {
                                    for(Map.Entry<String,String> me: hmCar.entrySet()) {
                                        st=new StringTokenizer(lista.getIcecatValues(), ",");
                                        while(st.hasMoreTokens()) {
                                            String icecatValue=st.nextToken();
                                            if(me.getValue().contains(icecatValue)) {
                                                ca.setId_articolo(getId_articolo());
                                                ca.setId_caratteristica(cTipo.getId_caratteristica());
                                                ca.setId_lista(lista.getId_lista());
                                                ca.save();
                                                carTrovata=true;
                                                break;
                                            }
                                        }
                                        if(carTrovata) break;
                                    }
                                }
                            }    
                            sbCarNontrovate.append(cTipo.getCaratteristica().getDescrizione_it()).append(", ");
                            continue;
                        }
                        
                        // Descriptors are comma-separated Icecat feature names. Every matching
                        // token writes and saves, so a later token overrides an earlier one.
                        StringTokenizer st=new StringTokenizer(cTipo.getCaratteristica().getIcecatDescs(), ",");
                        boolean trovato=false;
                        while(st.hasMoreTokens()) {
                            String token=st.nextToken();
                            if(hmCar.containsKey(token)) {
                                ca.setId_articolo(getId_articolo());
                                ca.setId_caratteristica(cTipo.getId_caratteristica());
                                // Type 3 sets ValS, 2 sets ValDouble, 1 sets ValI, and 4 sets
                                // ValSN, where only "si" in any case gives 1. A non-numeric value
                                // for type 1 or 2 throws NumberFormatException, which is not
                                // caught here.
                                if(cTipo.getCaratteristica().getFlgTipoVal()==3)
                                    ca.setValS(hmCar.get(token));
                                else if(cTipo.getCaratteristica().getFlgTipoVal()==2)
                                    ca.setValDouble(Double.parseDouble(hmCar.get(token)));
                                else if(cTipo.getCaratteristica().getFlgTipoVal()==1)
                                    ca.setValI(Long.parseLong(hmCar.get(token)));
                                else if(cTipo.getCaratteristica().getFlgTipoVal()==4)
                                    ca.setValSN(hmCar.get(token).toLowerCase().equals("si")?1:0);
                                else if(cTipo.getCaratteristica().getFlgTipoVal()==5) {
                                    sbCarNontrovate.append(cTipo.getCaratteristica().getDescrizione_it()).append(", ");
                                }
                                ca.save();
                                trovato=true;
                            }
                        }
                        if(!trovato)
                            sbCarNontrovate.append(cTipo.getCaratteristica().getDescrizione_it()).append(", ");
                    }
                    sb.append("caratteristiche, ");
                }
                // The message lists the filled fields, followed by the characteristics that were
                // not matched.
                if(sbCarNontrovate.length()>0)
                    rp.setMsg(new StringBuilder("Attenzione! ").append(sb.toString()).append(" - Car. NON trovate: ").append(sbCarNontrovate.toString()).toString());
                else
                    rp.setMsg(sb.toString());
      }      
    } 
    return rp;
  }


  public long getId_statoUsato() {
    return id_statoUsato;
  }
  
  public void setId_statoUsato(long id_statoUsato) {
    this.id_statoUsato = id_statoUsato;
    // Clearing the cached object makes the next getStatoUsato call look it up again for the new
    // id.
    setStatoUsato(null);
  }

  @Override
  public StatoUsato getStatoUsato() {
    statoUsato=getSecondaryObject(statoUsato, StatoUsato.class, new Long(getId_statoUsato()));
    return statoUsato;
  }
  
  public void setStatoUsato(StatoUsato statoUsato) {
    this.statoUsato=statoUsato;
  }
  
  @Override
  public boolean isNuovo() {
      return getStatoUsato().isNuovo();
  }
  
  @Override
  public boolean isUsato() {
      return getStatoUsato().isUsato();
  }
  
  public void deleteImmaginiRiduzioni(String cartelleRiduzioni) {
    // These are the reduction folders used when none are given.
    if(cartelleRiduzioni==null || cartelleRiduzioni.isEmpty())
       cartelleRiduzioni="50,66,100,200,350";
    StringTokenizer st=new StringTokenizer(cartelleRiduzioni, ",");
    while(st.hasMoreTokens()) {
      String size=st.nextToken();
      File dir=new File(getDocBase()+getPathAttach()+size+"/");

      FilenameFilter imgFilter = new FilenameFilter() {
        @Override
        public boolean accept(File dir, String name) {
          // Accepts names that start with "<id>_" or contain "+<id>_" and end in "jpg" in any
          // case. Example: for id 42, "42_1.jpg" and "a+42_2.JPG" both match.
          if((name.indexOf(new StringBuilder().append("+").append(getId_articolo()).append("_").toString())>=0 || name.indexOf(new StringBuilder().append(getId_articolo()).append("_").toString())==0)
            && name.toLowerCase().endsWith("jpg"))
             return true;
          else
             return false;
         }
      };
      // listFiles returns null for a missing or unreadable folder, so that size is skipped. Failed
      // deletes are ignored.
      File[] files=dir.listFiles(imgFilter);
      if(files!=null)
        for(File file:files)
          file.delete();
    }  
  }


  public long getFlgPreventivoWwwArt() {
    return flgPreventivoWwwArt;
  }
  
  public void setFlgPreventivoWwwArt(long flgPreventivoWwwArt) {
    this.flgPreventivoWwwArt = flgPreventivoWwwArt;
  }
  
  public long getPercCostoSpedizione() {
    // A zero or negative value falls back to the type's default, which is then kept in the field.
    if(percCostoSpedizione <= 0)
      percCostoSpedizione=getTipo().getPercCostoSpedizioneDefault();
    return percCostoSpedizione;
  }
  
  public void setPercCostoSpedizione(long percCostoSpedizione) {
    this.percCostoSpedizione = percCostoSpedizione;
  }



  public boolean isCostoSpedizionePreventivoArticoloNazione(String l_id_nazione) {
    // An empty country id defaults to "I".
    if(l_id_nazione.isEmpty()) l_id_nazione="I";
    ArticoloNazione an=new ArticoloNazione(getApFull());
    an.findByArticoloNazione(getId_articolo(), l_id_nazione);
    // An article/country row takes priority over the article and country settings.
    if(an.getId_articoloNazione()>0) {  // se ho un'impostazione articolo/nazione prendo quella
      if(an.getFlgPreventivoWwwAN()==1)
        return true;
      else
        return false;
    }
    
    // The article-level quote flag applies to every country.
    if(getFlgPreventivoWwwArt() == 1)
      return true;
      
    Nazione nazione=new Nazione(getApFull());
    nazione.findByPrimaryKey(l_id_nazione);
    if(nazione.getId_nazione().isEmpty())
      return false;
    if(nazione.getFlgPreventivoWww() == 1) return true;
    return (nazione.getFlgPreventivoWww() == 1);
  }
  
  /**
   * Checks in order: the article/country row, the article quote flag, the country quote flag, then
   * the country cost. Quote cases and an unknown country all yield 0.
   */
  public double getDeliveryCostArticoloNazione(String l_id_nazione) {
    if(l_id_nazione.isEmpty()) l_id_nazione="I";
    ArticoloNazione an=new ArticoloNazione(getApFull());
    an.findByArticoloNazione(getId_articolo(), l_id_nazione);
    if(an.getId_articoloNazione()>0) {  // se ho un'impostazione articolo/nazione prendo quella
      if(an.getFlgPreventivoWwwAN()==1)
        return 0;
      else
        return an.getCostoSpedizioneAN();
    }
    
    if(getFlgPreventivoWwwArt() == 1)
      return 0;
      
    Nazione nazione=new Nazione(getApFull());
    nazione.findByPrimaryKey(l_id_nazione);
    if(nazione.getId_nazione().isEmpty())
      return 0;
    if(nazione.getFlgPreventivoWww() == 1) return 0;
    return nazione.getCostoSpedizione();
  }
 
  public long getPercentileSpedizione() {
      return getPercCostoSpedizione();
  }
 
  /**
   * Same as getDeliveryCostArticoloNazione but without the article/country row.
   */
  public double getDeliveryCost(String l_id_nazione) {
    if(l_id_nazione.isEmpty()) l_id_nazione="I";
    if(getFlgPreventivoWwwArt() == 1)
      return 0;
      
    Nazione nazione=new Nazione(getApFull());
    nazione.findByPrimaryKey(l_id_nazione);
    if(nazione.getId_nazione().isEmpty())
      return 0;
    if(nazione.getFlgPreventivoWww() == 1) return 0;
    return nazione.getCostoSpedizione();
  }

  public String getDeliveryCostDesc(String l_id_nazione, String lang) {
    if(l_id_nazione.isEmpty()) l_id_nazione="I";
    if(getFlgPreventivoWwwArt() == 1)
      return translate("Su preventivo", lang);
      
    Nazione nazione=new Nazione(getApFull());
    nazione.findByPrimaryKey(l_id_nazione);
    if(nazione.getId_nazione().isEmpty())
      return translate("Su preventivo", lang);
    if(nazione.getFlgPreventivoWww() == 1) return translate("Su preventivo", lang);

    double l_costoSped=nazione.getCostoSpedizioneConIva();
    // Only percentages above 100 scale the VAT-inclusive cost. Example: 12.20 at 150 becomes
    // 18.30, rounded to 2 decimals.
    if(getPercentileSpedizione()>100) {
        DoubleOperator dop=new DoubleOperator(l_costoSped);
        dop.multiply(getPercentileSpedizione());
        dop.divide(100.0F);
        dop.setScale(2, 5);
        l_costoSped=dop.getResult();
    }

    // The net amount is obtained by removing the delivery VAT rate from the gross, after any
    // scaling.
    double l_costoSpedNetto=scorporaIva(l_costoSped, getParm(Cart.P_DELIVERY_IVA_ALIQUOTA).getNumeroDouble());
    
    return new StringBuilder().append("&euro; ").append(getNf().format(l_costoSped)).
        append(" (").append(getNf().format(l_costoSpedNetto)).
        append(" ").append(translate("+ iva", lang)).append(")").toString();
  }  

  public boolean isCostoSpedizionePreventivo(String l_id_nazione) {
    if(l_id_nazione.isEmpty()) l_id_nazione="I";
    if(getFlgPreventivoWwwArt() == 1) return true;
    Nazione nazione=new Nazione(getApFull());
    nazione.findByPrimaryKey(l_id_nazione);
    if(nazione.getId_nazione().isEmpty())
      return false;
    if(nazione.getFlgPreventivoWww() == 1) return true;
    return (nazione.getFlgPreventivoWww() == 1);
  }
 
  public String getDeliveryCostDescAN(String l_id_nazione, String lang) {
    if(l_id_nazione.isEmpty()) l_id_nazione="I";
    if(getFlgPreventivoWwwArt() == 1)
      return translate("Su preventivo", lang);
      
    Nazione nazione=new Nazione(getApFull());
    nazione.findByPrimaryKey(l_id_nazione);
    if(nazione.getId_nazione().isEmpty())
      return translate("Su preventivo", lang);
    if(nazione.getFlgPreventivoWww() == 1) return translate("Su preventivo", lang);
    // Shows the country's stored gross and net costs, with no percentage scaling.
    return new StringBuilder().append("&euro; ").append(getNf().format(nazione.getCostoSpedizioneConIva())).
        append(" (").append(getNf().format(nazione.getCostoSpedizione())).
        append(" ").append(translate("+ iva", lang)).append(")").toString();
  }  




  /**
   * Returns a failure message while a mass-delete thread is already running.
   */
  public final ResParm  startThreadCancellazioneMassiva(ApplParmFull apFull, ArticoloCR CR) {
    if(!isThreadCancellazione()) {
      new ThreadCancellazioneMassiva(apFull, CR);
      return new ResParm(true,"Thread cancellazione massiva  avviato");
    } else
      return new ResParm(false, "ATTENZIONE!! Thread in esecuzione!!!");
  }



  /**
   * Type 10 builds the price list and 11 the used-item report. Any other code gives a document
   * with a header but no body.
   */
  public ByteArrayOutputStream  creaReportPdf(int flgTipo, ArticoloCR CR) {
    ByteArrayOutputStream ba=new ByteArrayOutputStream();
    String titoloReport="";
    try {
      switch(flgTipo) {
        case 10:
          document=new Document(PageSize.A4, 20, 20, 10, 10);
          break;
        default:
          document=new Document(PageSize.A4, 20, 20, 10, 10);
          break;
      }

  
    switch(flgTipo) {
        case 10:
          titoloReport="Listino Articoli";
          break;
        case 11:
          titoloReport="Report Articoli Usato";
          break;
        default:
	  titoloReport="Report ???";
          break;
     }
     
     SimpleDateFormat tf=new SimpleDateFormat("HH:mm:ss");
     Date today=getToday();
     titoloReport+=". Stampato il "+getDataFormat().format(today)+" "+tf.format(today);
     
     writer=PdfWriter.getInstance(document, ba);
     Phrase pH=new Phrase(new StringBuilder().append(titoloReport).append(" - Pag. n. ").toString());
     // true makes the header append the page number after "Pag. n. ".
     HeaderFooter header=new HeaderFooter(pH, true);
     header.setAlignment(Element.ALIGN_RIGHT);
     header.setBorder(0x00);
     document.setHeader(header);
     document.open();
      switch(flgTipo) {
        case 10:
          creaUnReportListinoNegozio(this, CR);
          break;
        case 11:
          creaUnReportUsato(this, CR);
          break;
      }
      document.close();
      document=null;
    } catch(Exception e) {
      e.printStackTrace();
    }
    
    return ba;  
  }

    private Document creaUnReportListinoNegozio(final Articolo bean, final ArticoloCR CR)
    {

	final NumberFormat nf3 = NumberFormat.getInstance();
	nf3.setMaximumFractionDigits(3);
	nf3.setMinimumFractionDigits(3);

	final NumberFormat nf0 = NumberFormat.getInstance();
	nf0.setMaximumFractionDigits(0);
	nf0.setMinimumFractionDigits(0);

	// The column widths add up to 40 (4+8+18+4+6). Each data row fills exactly one table row.
	final int col1 = 4;
	final int col2 = 8;
	final int col3 = 18;
	final int col4 = 4;
	final int col5 = 6;

	final int cellLeading = 12;

	try
	    {
		final Cell rigaVuota = new Cell(new Chunk(" ", PDF_fPiccolissimo));
		rigaVuota.setVerticalAlignment(Cell.ALIGN_TOP);
		rigaVuota.setHorizontalAlignment(Cell.ALIGN_LEFT);
		rigaVuota.setLeading(cellLeading);
		rigaVuota.setBorder(Cell.NO_BORDER);
		rigaVuota.setColspan(col1 + col2 + col3 + col4 + col5);
		rigaVuota.setRowspan(1);

		creaIntestazioneReport(CR.getTipoReport(), "");

		Cell cell = new Cell(new Chunk("Codice", PDF_fGrandeB));
		cell.setVerticalAlignment(Cell.ALIGN_TOP);
		cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
		cell.setLeading(cellLeading);
		cell.setBorder(Cell.NO_BORDER);
		cell.setBackgroundColor(Color.lightGray);
		cell.setColspan(col1);
		cell.setRowspan(1);
		pdfcorpo.addCell(cell);

		cell = new Cell(new Chunk("Marca", PDF_fGrandeB));
		cell.setVerticalAlignment(Cell.ALIGN_TOP);
		cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
		cell.setLeading(cellLeading);
		cell.setBorder(Cell.NO_BORDER);
		cell.setBackgroundColor(Color.lightGray);
		cell.setColspan(col2);
		cell.setRowspan(1);
		pdfcorpo.addCell(cell);

		cell = new Cell(new Chunk("Descrizione", PDF_fGrandeB));
		cell.setVerticalAlignment(Cell.ALIGN_TOP);
		cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
		cell.setLeading(cellLeading);
		cell.setBorder(Cell.NO_BORDER);
		cell.setBackgroundColor(Color.lightGray);
		cell.setColspan(col3);
		cell.setRowspan(1);
		pdfcorpo.addCell(cell);

		cell = new Cell(new Chunk("Giacenza", PDF_fGrandeB));
		cell.setVerticalAlignment(Cell.ALIGN_TOP);
		cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
		cell.setLeading(cellLeading);
		cell.setBorder(Cell.NO_BORDER);
		cell.setBackgroundColor(Color.lightGray);
		cell.setColspan(col4);
		cell.setRowspan(1);
		pdfcorpo.addCell(cell);

		cell = new Cell(new Chunk("Prezzo con iva", PDF_fGrandeB));
		cell.setVerticalAlignment(Cell.ALIGN_TOP);
		cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
		cell.setLeading(cellLeading);
		cell.setBorder(Cell.NO_BORDER);
		cell.setBackgroundColor(Color.lightGray);
		cell.setColspan(col5);
		cell.setRowspan(1);
		pdfcorpo.addCell(cell);

		// The cells added so far are the table header in iText.
		pdfcorpo.endHeaders();

		CR.setFlgOrderBy(1);

		Articolo row = null;
		final Vectumerator<Articolo> vec = bean.findByCR(CR, 0, 0);
		while (vec.hasMoreElements())
		    {
			row = vec.nextElement();

			cell = new Cell(new Chunk(String.valueOf(row.getId_articolo()), PDF_fMedio));
			cell.setVerticalAlignment(Cell.ALIGN_TOP);
			cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setBorder(Cell.NO_BORDER);
			cell.setColspan(col1);
			cell.setRowspan(1);
			pdfcorpo.addCell(cell);

			cell = new Cell(new Chunk(row.getMarca().getDescrizione(), PDF_fMedio));
			cell.setVerticalAlignment(Cell.ALIGN_TOP);
			cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setBorder(Cell.NO_BORDER);
			cell.setColspan(col2);
			cell.setRowspan(1);
			pdfcorpo.addCell(cell);

			cell = new Cell(new Chunk(row.getDescrizione(), PDF_fMedio));
			cell.setVerticalAlignment(Cell.ALIGN_TOP);
			cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setBorder(Cell.NO_BORDER);
			cell.setColspan(col3);
			cell.setRowspan(1);
			pdfcorpo.addCell(cell);

			cell = new Cell(new Chunk(getNf0().format(row.getQuantita()), PDF_fMedio));
			cell.setVerticalAlignment(Cell.ALIGN_TOP);
			cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
			cell.setLeading(cellLeading);
			cell.setBorder(Cell.NO_BORDER);
			cell.setColspan(col4);
			cell.setRowspan(1);
			pdfcorpo.addCell(cell);

			// Any rental flag of 1 or more shows the rental price with VAT. Otherwise the public
			// price is shown.
			if (row.getFlgNoleggio() >= 1)
			    {
				cell = new Cell(new Chunk(getNf().format(row.getPrezzoNoleggioIva()), PDF_fMedio));
			    }
			else
			    {
				cell = new Cell(new Chunk(getNf().format(row.getPrezzoPubblico()), PDF_fMedio));
			    }
			cell.setVerticalAlignment(Cell.ALIGN_TOP);
			cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
			cell.setLeading(cellLeading);
			cell.setBorder(Cell.NO_BORDER);
			cell.setColspan(col5);
			cell.setRowspan(1);
			pdfcorpo.addCell(cell);
		    }
		document.add(pdfcorpo);
	    }
	catch (final Exception e)
	    {
		handleDebug(e);
	    }
	return document;
    }

    private Document creaUnReportUsato(final Articolo bean, final ArticoloCR CR)
    {

	final NumberFormat nf3 = NumberFormat.getInstance();
	nf3.setMaximumFractionDigits(3);
	nf3.setMinimumFractionDigits(3);

	final NumberFormat nf0 = NumberFormat.getInstance();
	nf0.setMaximumFractionDigits(0);
	nf0.setMinimumFractionDigits(0);

	// The column widths add up to 40 (4+5+13+12+2+4). The full-width rows span all six columns.
	final int col1 = 4;
	final int col2 = 5;
	final int col3 = 13;
	final int col4 = 12;
	final int col5 = 2;
	final int col6 = 4;

	final int cellLeading = 12;

	try
	    {
		final Cell rigaVuota = new Cell(new Chunk(" ", PDF_fPiccolissimo));
		rigaVuota.setVerticalAlignment(Cell.ALIGN_TOP);
		rigaVuota.setHorizontalAlignment(Cell.ALIGN_LEFT);
		rigaVuota.setLeading(cellLeading);
		rigaVuota.setBorder(Cell.NO_BORDER);
		rigaVuota.setColspan(col1 + col2 + col3 + col4 + col5 + col6);
		rigaVuota.setRowspan(1);

		creaIntestazioneReport(CR.getTipoReport(), "");

		Cell cell = new Cell(new Chunk("ELENCO ARTICOLI A DATA ", PDF_fGrandeB));
		// With no end date in CR, the title uses today's date.
		if (CR.getDataDocumentoUsatoA() == null)
		    {
			cell.add(new Chunk("di oggi " + getDataFormat().format(getToday()), PDF_fGrandeB));
		    }
		else
		    {
			cell.add(new Chunk(getDataFormat().format(CR.getDataDocumentoUsatoA()), PDF_fGrandeB));
		    }
		cell.setVerticalAlignment(Cell.ALIGN_TOP);
		cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
		cell.setLeading(cellLeading);
		cell.setBorder(Cell.NO_BORDER);
		cell.setBackgroundColor(Color.white);
		cell.setColspan(col1 + col2 + col3 + col4 + col5 + col6);
		cell.setRowspan(1);
		pdfcorpo.addCell(cell);

		cell = new Cell(new Chunk("Codice", PDF_fGrandeB));
		cell.setVerticalAlignment(Cell.ALIGN_TOP);
		cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
		cell.setLeading(cellLeading);
		cell.setBorder(Cell.NO_BORDER);
		cell.setBackgroundColor(Color.lightGray);
		cell.setColspan(col1);
		cell.setRowspan(1);
		pdfcorpo.addCell(cell);

		cell = new Cell(new Chunk("Marca", PDF_fGrandeB));
		cell.setVerticalAlignment(Cell.ALIGN_TOP);
		cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
		cell.setLeading(cellLeading);
		cell.setBorder(Cell.NO_BORDER);
		cell.setBackgroundColor(Color.lightGray);
		cell.setColspan(col2);
		cell.setRowspan(1);
		pdfcorpo.addCell(cell);

		cell = new Cell(new Chunk("Descrizione", PDF_fGrandeB));
		cell.setVerticalAlignment(Cell.ALIGN_TOP);
		cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
		cell.setLeading(cellLeading);
		cell.setBorder(Cell.NO_BORDER);
		cell.setBackgroundColor(Color.lightGray);
		cell.setColspan(col3);
		cell.setRowspan(1);
		pdfcorpo.addCell(cell);

		cell = new Cell(new Chunk("Fornitore", PDF_fGrandeB));
		cell.setVerticalAlignment(Cell.ALIGN_TOP);
		cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
		cell.setLeading(cellLeading);
		cell.setBorder(Cell.NO_BORDER);
		cell.setBackgroundColor(Color.lightGray);
		cell.setColspan(col4);
		cell.setRowspan(1);
		pdfcorpo.addCell(cell);

		cell = new Cell(new Chunk("#", PDF_fGrandeB));
		cell.setVerticalAlignment(Cell.ALIGN_TOP);
		cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
		cell.setLeading(cellLeading);
		cell.setBorder(Cell.NO_BORDER);
		cell.setBackgroundColor(Color.lightGray);
		cell.setColspan(col5);
		cell.setRowspan(1);
		pdfcorpo.addCell(cell);

		cell = new Cell(new Chunk("Costo Acquisto", PDF_fGrandeB));
		cell.setVerticalAlignment(Cell.ALIGN_TOP);
		cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
		cell.setLeading(cellLeading);
		cell.setBorder(Cell.NO_BORDER);
		cell.setBackgroundColor(Color.lightGray);
		cell.setColspan(col6);
		cell.setRowspan(1);
		pdfcorpo.addCell(cell);

		pdfcorpo.endHeaders();

		// This changes the caller's CR. The filters set below also stay on it after the report is
		// built.
		CR.setFlgOrderBy(1);

		// These limit the list to used articles with quantity of at least 1, whatever CR asked for
		// before.
		CR.setFlgUsato(99);
		CR.setFlgQta(1);
		CR.setQtaDa(1);
		CR.setFlgEscludiWeb(-1);

		DoubleOperator totAcquisto = new DoubleOperator();
		long totArticoli = 0;
		long totaleArticoliPresenti = 0;

		Articolo row = null;
		final Vectumerator<Articolo> vec = bean.findByCR(CR, 0, 0);
		while (vec.hasMoreElements())
		    {
			row = vec.nextElement();

			// The cost total adds one net cost per article. It is not multiplied by the quantity
			// in stock.
			totAcquisto.add(row.getCostoNetto());
			totArticoli++;
			// Each quantity is cut to a whole number when it is added, so fractional quantities
			// are lost.
			totaleArticoliPresenti = (long) (totaleArticoliPresenti + row.getQuantita());

			cell = new Cell(new Chunk(String.valueOf(row.getCodice()), PDF_fMedio));
			cell.setVerticalAlignment(Cell.ALIGN_TOP);
			cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setBorder(Cell.NO_BORDER);
			cell.setColspan(col1);
			cell.setRowspan(1);
			pdfcorpo.addCell(cell);

			cell = new Cell(new Chunk(row.getMarca().getDescrizione(), PDF_fMedio));
			cell.setVerticalAlignment(Cell.ALIGN_TOP);
			cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setBorder(Cell.NO_BORDER);
			cell.setColspan(col2);
			cell.setRowspan(1);
			pdfcorpo.addCell(cell);

			cell = new Cell(new Chunk(row.getDescrizione() + " (" + row.getFlgEscludiWeb() + ")", PDF_fMedio));
			cell.setVerticalAlignment(Cell.ALIGN_TOP);
			cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setBorder(Cell.NO_BORDER);
			cell.setColspan(col3);
			cell.setRowspan(1);
			pdfcorpo.addCell(cell);

			// Each call builds a new ArticoloUsato, so every row looks up its supplier again.
			cell = new Cell(new Chunk(row.getFornitoreUsato().getDescrizioneCompleta(), PDF_fMedio));
			cell.setVerticalAlignment(Cell.ALIGN_TOP);
			cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setBorder(Cell.NO_BORDER);
			cell.setColspan(col4);
			cell.setRowspan(1);
			pdfcorpo.addCell(cell);

			cell = new Cell(new Chunk(getNf0().format(row.getQuantita()), PDF_fMedio));
			cell.setVerticalAlignment(Cell.ALIGN_TOP);
			cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
			cell.setLeading(cellLeading);
			cell.setBorder(Cell.NO_BORDER);
			cell.setColspan(col5);
			cell.setRowspan(1);
			pdfcorpo.addCell(cell);

			cell = new Cell(new Chunk(getNf().format(row.getCostoNetto()), PDF_fMedio));
			cell.setVerticalAlignment(Cell.ALIGN_TOP);
			cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
			cell.setLeading(cellLeading);
			cell.setBorder(Cell.NO_BORDER);
			cell.setColspan(col6);
			cell.setRowspan(1);
			pdfcorpo.addCell(cell);
		    }

		// TOTALI
		cell = new Cell(new Chunk("TOTALI", PDF_fMedioB));
		cell.setVerticalAlignment(Cell.ALIGN_TOP);
		cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
		cell.setLeading(cellLeading);
		cell.setBorder(Cell.NO_BORDER);
		cell.setColspan(col1 + col2 + col3 + col4);
		cell.setRowspan(1);
		pdfcorpo.addCell(cell);

		// This "#" total is the number of articles listed. The stock quantity total is on the next
		// row.
		cell = new Cell(new Chunk(getNf0().format(totArticoli), PDF_fMedioB));
		cell.setVerticalAlignment(Cell.ALIGN_TOP);
		cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
		cell.setLeading(cellLeading);
		cell.setBorder(Cell.NO_BORDER);
		cell.setColspan(col5);
		cell.setRowspan(1);
		pdfcorpo.addCell(cell);

		cell = new Cell(new Chunk(getNf().format(totAcquisto.getResult()), PDF_fMedioB));
		cell.setVerticalAlignment(Cell.ALIGN_TOP);
		cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
		cell.setLeading(cellLeading);
		cell.setBorder(Cell.NO_BORDER);
		cell.setColspan(col6);
		cell.setRowspan(1);
		pdfcorpo.addCell(cell);

		// TOTALI
		cell = new Cell(new Chunk("Attualmente in magazzino: ", PDF_fMedioB));
		cell.setVerticalAlignment(Cell.ALIGN_TOP);
		cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
		cell.setLeading(cellLeading);
		cell.setBorder(Cell.NO_BORDER);
		cell.setColspan(col1 + col2 + col3 + col4);
		cell.setRowspan(1);
		pdfcorpo.addCell(cell);

		cell = new Cell(new Chunk(getNf0().format(totaleArticoliPresenti), PDF_fMedioB));
		cell.setVerticalAlignment(Cell.ALIGN_TOP);
		cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
		cell.setLeading(cellLeading);
		cell.setBorder(Cell.NO_BORDER);
		cell.setColspan(col5);
		cell.setRowspan(1);
		pdfcorpo.addCell(cell);

		cell = new Cell(new Chunk("", PDF_fMedioB));
		cell.setVerticalAlignment(Cell.ALIGN_TOP);
		cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
		cell.setLeading(cellLeading);
		cell.setBorder(Cell.NO_BORDER);
		cell.setColspan(col6);
		cell.setRowspan(1);
		pdfcorpo.addCell(cell);

		document.add(pdfcorpo);
	    }
	catch (final Exception e)
	    {
		handleDebug(e);
	    }
	return document;
    }

    public Clifor getFornitoreUsato()
    {
	// The supplier is looked up through the used-article record for this article id.
	return new ArticoloUsato(getApFull()).getFornitoreByArticolo(getId_articolo());
    }

    @Override
    public PrezzoArticolo getPrezzoArticoloIva(final Clifor clifor)
    {
	// The cache holds one price per customer. Once a different customer is passed, both cached
	// prices are dropped and rebuilt. A null customer keeps whatever is cached, even a price built
	// for a customer.
	if (prezzoArticoloIva != null && clifor != null && prezzoArticoloIva.getId_clifor() != clifor.getId_clifor())
	    {
		prezzoArticolo = null;
		prezzoArticoloIva = null;
	    }

	// The price is computed only for a saved article (id above zero). Otherwise nothing is cached
	// and line 477 hands back an empty PrezzoArticolo.
	if (prezzoArticoloIva == null && getId_articolo() > 0)
	    {
		if (clifor != null)
		    {
			// For customers flagged as tax-exempt on the web, the price without VAT from
			// getPrezzoArticolo is cached as the VAT price.
			if (clifor.isPrezzoWebEsente())
			    {
				prezzoArticoloIva = getPrezzoArticolo(clifor);
			    }
			else
			    {
				final Iva ivaDaApplicare = getIvaByClifor(clifor);
				if (clifor.getListino().getId_listino() > 0)
				    {
					prezzoArticoloIva = clifor.getListino().getPrezzoIva(this, ivaDaApplicare);
					// Only the customer-list price is tagged with the customer id. That tag is
					// what the check at the top compares.
					prezzoArticoloIva.setId_clifor(clifor.getId_clifor());
				    }
				else
				    {
					prezzoArticoloIva = getListinoBase().getPrezzoIva(this, ivaDaApplicare);
				    }
			    }
		    }
		else
		    {
			prezzoArticoloIva = getListinoBase().getPrezzoIva(this);
		    }
	    }
	// Callers never get null. The empty object is new on each call and is not cached.
	return prezzoArticoloIva == null ? new PrezzoArticolo() : prezzoArticoloIva;
    }

    public boolean isPrezzoWebEsente(final Users user)
    {
	// Users with no id (0) or no user at all are never exempt. Id_clifor 0 still asks the user's
	// Clifor.
	if (user == null || user.getId_users() == 0)
	    {
		return false;
	    }
	else
	    {
		if (user.getId_clifor() >= 0)
		    {
			return user.getClifor().isPrezzoWebEsente();
		    }
		else
		    {
			return false;
		    }
	    }
    }

    /**
     * Codes 10 and 11 pick the shop price-list report and the used-goods report. Any code not
     * listed gives "??".
     */
    public static String getTipoReport(final long l_flgTipoReport)
    {
	if (l_flgTipoReport == 10)
	    {
		return "Listino Negozio";
	    }
	if (l_flgTipoReport == 11)
	    {
		return "USATO";
	    }
	else if (l_flgTipoReport == 1)
	    {
		return "Articolo+Varianti";
	    }
	else if (l_flgTipoReport == 2)
	    {
		return "Articolo+Varianti+Seriali";
	    }
	else if (l_flgTipoReport == 0)
	    {
		return "Comnpatto";
	    }
	else
	    {
		return "??";
	    }
    }

    public String getCategoriaImport()
    {
	// Null comes back as an empty string. Other values come back trimmed.
	return categoriaImport == null ? "" : categoriaImport.trim();
    }

    public void setCategoriaImport(final String categoriaImport)
    {
	this.categoriaImport = categoriaImport;
    }

    public String getCCLinkAdmin()
    {
	final StringBuilder sl = new StringBuilder();
	// The P_WWW_ADDRESS parameter is the prefix of the link. The code is appended exactly as
	// stored.
	sl.append(getParm("P_WWW_ADDRESS").getTesto());
	sl.append("Redir.abl?_svlt=/admin/art/Articolo.abl&_parms=@cmd:search@codice:");
	sl.append(getCodice());
	return sl.toString();
    }

    public String getTFLinkDettaglio(final ArticoloCR CR)
    {
	final String PLUS = "+";
	final String MINUS = "-";
	// With no CR, or a CR with an empty language, the link uses "it". With no CR, "d" is also
	// written untranslated.
	String lang = CR != null && !CR.getLang().isEmpty() ? CR.getLang() : "it";
	final StringBuilder sb = new StringBuilder();

	// '+' in the brand and description becomes '-', so the only '+' left is the separator before
	// the "d" token. Commas in the description also become '-'. The whole link is lowercased at
	// the end.
	sb.append(this.convertStringToLink(getMarca().getDescrizione()).replace('+', '-'));
	sb.append(MINUS);
	sb.append(getDescrizioneNomeCodiceUrl().replace('+', '-').replace(',', '-'));
	sb.append(PLUS);
	if (CR == null)
	    {
		sb.append("d");
	    }
	else
	    {
		sb.append(translate("d", lang));
	    }
	sb.append(MINUS);
	sb.append(getId_articolo());
	sb.append(MINUS);
	// Variant 0 writes nothing, so the link has two dashes in a row. Example: article 12 with no
	// variant in "it" ends in "+d-12--it.html".
	sb.append(getId_articoloVariante() == 0 ? "" : getId_articoloVariante());
	sb.append(MINUS);
	sb.append(lang);
	sb.append(".html");
	return sb.toString().toLowerCase();
    }

    public String getTFLinkDettaglioCanonical()
    {
	// Passing null always gives the Italian, untranslated form of the link, whatever language the
	// page uses.
	return getWwwAddressParm() + getTFLinkDettaglio(null);
    }

    public boolean isReadyForMarketplace(final String lang)
    {
	if (isReadyForWeb(lang))
	    {
		if (getFlgSubito() == 1 || getFlgEbay() == 1)
		    {
			// Name and description are checked only when the article goes to Subito or eBay. Each
			// must be non-empty and no longer than its marketplace limit.
			final long maxlen = getMaxLenNomeMarketplace();
			final long maxlenDesc = getMaxLenDescMarketplace();
			String temp = getDescTxtLang("nomeMarketplace", lang);
			if (temp.isEmpty() || temp.length() > maxlen)
			    {
				return false;
			    }

			temp = getDescTxtLang("descrizioneMarketplace", lang);
			if (temp.isEmpty() || temp.length() > maxlenDesc)
			    {
				return false;
			    }
		    }
		return true;
	    }
	return false;
    }

    public Date getDataScadenzaOffertaFornitore()
    {
	return dataScadenzaOffertaFornitore;
    }

    public void setDataScadenzaOffertaFornitore(final Date dataScadenzaOffertaFornitore)
    {
	this.dataScadenzaOffertaFornitore = dataScadenzaOffertaFornitore;
    }

    public boolean isEbayPubblicato()
    {
	// An article counts as published on eBay as soon as it has any offer id.
	if (getEbayOfferId().isEmpty())
	    {
		return false;
	    }
	else
	    {
		return true;
	    }

    }

    public double getPercRicaricoEffettivo()
    {
	// This is computed from the net cost on every call. The percRicaricoEffettivo field is not
	// read here.
	return getRicaricoEffettivoDaCostoNetto();
    }

    public double getPerRicaricoEffettivoEbay()
    {
	// A zero or negative net cost returns 0 instead of dividing. Example: eBay final price 150 and
	// cost 100 give 150/100 = 1.5, minus 1 = 0.5, times 100 = a 50% markup.
	if (getCostoNetto() > 0)
	    {
		final DoubleOperator dop = new DoubleOperator(getPrezzoArticoloEbay().getPrezzoFinale());
		dop.setScale(4, 5);
		dop.divide(getCostoNetto());
		dop.subtract(1);
		dop.multiply(100);
		return dop.getResult();
	    }
	return 0.0;
    }

    public void setPercRicaricoEffettivo(final double percRicaricoEffettivo)
    {
	this.percRicaricoEffettivo = percRicaricoEffettivo;
    }

    public static String getEventTypeString(final int eventType)
    {
	switch (eventType)
	    {
	    case XMLStreamConstants.START_ELEMENT:
		return "START_ELEMENT";
	    case XMLStreamConstants.END_ELEMENT:
		return "END_ELEMENT";
	    case XMLStreamConstants.PROCESSING_INSTRUCTION:
		return "PROCESSING_INSTRUCTION";
	    case XMLStreamConstants.CHARACTERS:
		return "CHARACTERS";
	    case XMLStreamConstants.COMMENT:
		return "COMMENT";
	    case XMLStreamConstants.SPACE:
		return "SPACE";
	    case XMLStreamConstants.START_DOCUMENT:
		return "START_DOCUMENT";
	    case XMLStreamConstants.END_DOCUMENT:
		return "END_DOCUMENT";
	    case XMLStreamConstants.ENTITY_REFERENCE:
		return "ENTITY_REFERENCE";
	    case XMLStreamConstants.ATTRIBUTE:
		return "ATTRIBUTE";
	    case XMLStreamConstants.DTD:
		return "DTD";
	    case XMLStreamConstants.CDATA:
		return "CDATA";
	    }
	// Event codes not listed come back as text with the number appended.
	return "UNKNOWN_EVENT_TYPE ,   " + eventType;
    }

    /**
     * Only 0 and 1 have labels. Any other value gives "??".
     */
    public final static String getNascondi(final long l_flgNascondi)
    {
	if (l_flgNascondi == 0)
	    {
		return "No";
	    }
	else if (l_flgNascondi == 1)
	    {
		return "Si";
	    }
	else
	    {
		return "??";
	    }
    }

    /**
     * Only 0, 1 and 2 have labels. Any other value gives "??".
     */
    public final static String getStato(final long l_flgStato)
    {
	if (l_flgStato == 0)
	    {
		return "Ok";
	    }
	else if (l_flgStato == 1)
	    {
		return "A Richista";
	    }
	else if (l_flgStato == 2)
	    {
		return "Fine Serie";
	    }
	else
	    {
		return "??";
	    }
    }

	/**
	 * 0 = No, 1 = rental only, 2 = sale and rental. Any other value gives "??".
	 */
	public static final String getNoleggio(long l_noleggio) {
		if (l_noleggio==0)
			return "No";
		if (l_noleggio==1)
			return "Solo Noleggio";
		if (l_noleggio==2)
			return "Vendita e Noleggio";
		return "??";
	}

	public static String getUdm(long l_flgUdm) {
		return TipologiaArticolo.getUdm(l_flgUdm);
	}

	public long getId_confezionistaDefault() {
		return this.id_confezionistaDefault;
	}

	private long flgTrovaprezzi=0;

	public Clifor getConfezionistaDefault() {
		confezionistaDefault=getSecondaryObject(confezionistaDefault,Clifor.class,getId_confezionistaDefault());
		
		return confezionistaDefault;
	}
	
	public void setConfezionistaDefault(Clifor confezionistaDefault) {
		this.confezionistaDefault=confezionistaDefault;
	}

	public String getGoogleFeedFileName() {
		// Null becomes an empty string, so callers can test isEmpty directly.
		return googleFeedFileName==null?"":googleFeedFileName.trim();
	}

	public void setGoogleFeedFileName(String googleFeedFileName) {
		this.googleFeedFileName = googleFeedFileName;
	}

	public void setId_confezionistaDefault(long id_confezionistaDefault) {
		this.id_confezionistaDefault = id_confezionistaDefault;
		// Clearing the cached supplier makes the next getter load the one matching the new id.
		setConfezionistaDefault(null);
	}
	
	public long getFlgAmazon() {
		return flgAmazon;
	}
	public void setFlgAmazon(long flgAmazon) {
		this.flgAmazon = flgAmazon;
	}
	
	public double getTariffaAmazon() {
		
		DoubleOperator dop = new DoubleOperator(getPrezzoArticoloAmazonIva().getPrezzoFinale());
		
		// Keeps four decimals while computing, and only the final sum is cut to two. For example,
		// price 100 with commission 8 gives 8.0000 plus the fixed fee.
		dop.setScale(4, 5);

		dop.multiply(getTipo().getAmazonCommissione());

		dop.divide(100);

		TipoPagamento tpAmz = TipoPagamento.getTipoPagamentoAmazon(this.getApFull());
		
		dop.add(tpAmz.getWwwTariffaFissa());
		
		dop.setScale(2, 5);


		return  dop.getResult();		
	}
	public void setTariffaAmazon(double tariffaAmazon) {
		this.tariffaAmazon = tariffaAmazon;
	}

	public long getId_listinoAmazon() {
		return id_listinoAmazon;
	}
	public void setId_listinoAmazon(long id_listinoAmazon) {
		this.id_listinoAmazon = id_listinoAmazon;
		// Clearing the cached list makes the next getter load the one matching the new id.
		setListinoAmazon(null);
	}

	public Listino getListinoAmazon(){
		listinoAmazon=getSecondaryObject(listinoAmazon,Listino.class,getId_listinoAmazon()); 
		return listinoAmazon;
	}
	
	public void setListinoAmazon(Listino listinoAmazon) {
		this.listinoAmazon = listinoAmazon;
	}
	
	public long getQtaAmazon() {
		return qtaAmazon;
	}
	public void setQtaAmazon(long qtaAmazon) {
		this.qtaAmazon = qtaAmazon;
	}
	public PrezzoArticolo getPrezzoArticoloAmazon(){
		// Id 0 means no dedicated list, so the base list price is used.
		if (getId_listinoAmazon()==0)
			 return getListinoBase().getPrezzoBaseLA(this);
		else
			return getListinoAmazon().getPrezzo(this);
	}
	public PrezzoArticolo getPrezzoArticoloAmazonIva(){
		if (getId_listinoAmazon()==0)
			 return getListinoBase().getPrezzoBaseIvaLA(this);
		else
			return getListinoAmazon().getPrezzoIva(this);
	}
	public double getPrezzoMinimoAmazon(){
		
		//calcola il prezzo minimo di vendita che copre costo netto, tariffa fissa e commissione amazon
		
		double  tariffaFissa , percAmazon;
		
		//se si vende con amazon allora utilizza i costi di amazon
		if (TipoPagamento.getTipoPagamentoAmazon(this.getApFull()).getId_tipoPagamento()>0)
		{
			TipoPagamento tpAmz = TipoPagamento.getTipoPagamentoAmazon(this.getApFull());
			tariffaFissa =   tpAmz.getWwwTariffaFissa();
			percAmazon = tpAmz.getWwwCommissionePercDefault() /100 ;
		}
		else
		{
			tariffaFissa =  0.30 ;
			percAmazon =  0.0721 ;
		}	
		
		
		// A positive commission on the article type overrides both the payment-type percentage and
		// the fallback one.
		if (getTipo().getAmazonCommissione()>0)
			percAmazon = getTipo().getAmazonCommissione() /100 ;
		 
		DoubleOperator dop = new DoubleOperator(getCostoNetto());
		dop.add(tariffaFissa);
		DoubleOperator perc = new DoubleOperator((float)1);
		perc.subtract(percAmazon);		
		// Minimum price that still covers net cost and fixed fee after the percentage commission:
		// (cost + fixed) / (1 - perc). For example, cost 10, fixed 0.30 and perc 0.0721 give 10.30
		// / 0.9279 ≈ 11.10.
		dop.divide(perc);
		return dop.getResult();
	}	
	
	public double getPrezzoMinimoEbayIva(){
		
		return conIva(getPrezzoMinimoEbay(),getIva().getAliquota());
	}

	public Vectumerator findArticoliEan14() {
		
		//articoli con codice EAN di almeno 14 caratteri
		String s_Sql_Find=
				"select  "
				+" A.* from ARTICOLO as A ";   	   
		
		String s_Sql_order=" ";
		
		WcString wc = new WcString(); 
		
		// The length is counted in characters, so codes of 14 characters or more match.
		wc.addWc("char_length(A.codiceean)>=14");
		
		try {  
			PreparedStatement stmt = this.getConn().prepareStatement(s_Sql_Find+wc+s_Sql_order); 
			return this.findRows(stmt);
		} catch (Exception e) { 
			handleDebug(e);
			// A query failure is logged and yields the empty result rather than an exception.
			return Articolo.AB_EMPTY_VECTUMERATOR;
		}
	} 

	public long getFlgControlloCostoAggArt() {
		return flgControlloCostoAggArt;
	}
	public void setFlgControlloCostoAggArt(long flgControlloCostoAggArt) {
		this.flgControlloCostoAggArt = flgControlloCostoAggArt;
	}
	
	public String getCodiciAlternativiLinkAll() {
		 
	 		final Attivita attivita = Attivita.getDefaultInstance(getApFull());
	 		
			StringBuilder sb = new StringBuilder();

			sb.append("<a target='_blank' href='");
			sb.append(getParm("P_WWW_ADDRESS").getTesto()).append(getCCLinkDettaglio(new ArticoloCR())); 
			sb.append("' title='Link pagina www'>").append(getCodice()).append("</a> ");
			
			Clifor fornitore=new Clifor(apFull); 
			Vectumerator<Clifor> vecFor = fornitore.findFornitoriConImportPrefissoCodice();
			
			// preparo tutti i codici possibili leg al fornitore lett da reg anag clifor
			HashMap<String ,Clifor> hmCodici = new HashMap<>();
			while (vecFor.hasMoreElements() ) {
				Clifor row = vecFor.nextElement();
				// If two suppliers share a prefix, the later one replaces the earlier.
				hmCodici.put(row.getImportPrefissoCodice(), row);
			}
		  
			StringTokenizer st = new StringTokenizer(getCodiciAlternativi(),",");

 
			try {
				while (st.hasMoreTokens()) {
					String token = st.nextToken();
					
					// codici alt del mis sep prefisso _ codice es AG_abc
					int idx_ = token.indexOf("_");
					// Tokens with no "_" or starting with "_" are skipped. Only the first "_"
					// splits, so "AG_a_b" gives prefix AG and code "a_b".
					if (idx_>0) {

						String prefix = token.substring(0,idx_);
						String codiceFornitore=token.substring(idx_+1);
						
						if (hmCodici.get(prefix)!=null ) { // ho trovato il fornitore che ha quel codice 

								fornitore = hmCodici.get(prefix);

								if (!fornitore.getImportLinkFornitore().isEmpty() ) { // contiene link per ricerca codici
								    
									// Removing the matched prefix means the EAN loop below only
									// links suppliers not already linked by a supplier code. A
									// second token with the same prefix gets no link.
									hmCodici.remove(prefix);
									
									sb.append("<a target='_blank' href='");
									 
									// With exactly one "#", that one is replaced by the encoded
									// code. Otherwise only the last "#" is replaced.
									if (StringUtils.countMatches(fornitore.getImportLinkFornitore(), "#")==1 ) 
											sb.append(fornitore.getImportLinkFornitore().replace("#", URLEncoder.encode(codiceFornitore,StandardCharsets.UTF_8.toString()))); 
									else  // il link contiene piu # quindi utilizzo lultimo # 
										sb.append(replaceLast(fornitore.getImportLinkFornitore(),"#", URLEncoder.encode(codiceFornitore,StandardCharsets.UTF_8.toString()))); 

									sb.append("' title='").append(fornitore.getCognomeNome()).append("'>").append(token).append("</a> ");
									//virgola se ce la sucessivo post compilato 
									if (st.hasMoreTokens()) sb.append(",");
							    }
						}
					} 
				} // ----------------- end while codici alternativi --------------------------------------------------
				
				// preparo link per leg il fornitore per EAN
				 
				String codice=getCodiceEan();
				// The supplier EAN search falls back to the producer code when there is no EAN.
				if (codice.isEmpty()) codice=getCodiceProduttore();
				
				if (!codice.isEmpty()) {
					for (Map.Entry<String, Clifor> me :hmCodici.entrySet()) { 
									
						  fornitore = me.getValue(); 
						  if (!fornitore.getImportLinkFornitoreEan().isEmpty() ) {

							 	sb.append("<a target='_blank' href='");
							 
							 	if (StringUtils.countMatches(fornitore.getImportLinkFornitoreEan(), "#")==1 ) 
								  	sb.append(fornitore.getImportLinkFornitoreEan().replace("#", URLEncoder.encode(codice,StandardCharsets.UTF_8.toString()))); 
							 	else  // il link contiene piu # quindi utilizzo lultimo # 
								 	sb.append(replaceLast(fornitore.getImportLinkFornitoreEan(),"#", URLEncoder.encode(codice,StandardCharsets.UTF_8.toString())));  
								 							 	
							 	sb.append("' title='").append(fornitore.getCognomeNome()).append("'>").append(me.getKey()).append("_*").append(codice).append("</a> ");
						 }
						 
					}
				}
				
				// prepara link per la ricerca su trovaprezzi e google per codice produttore --------
				
				if (!getCodiceProduttore().isEmpty()) { 
					if (attivita.isTrovaprezzi()) {
						if (sb.length()>0) sb.append(", ");
					 
						 sb.append("<a target='_blank' href='");
						 sb.append("https://www.trovaprezzi.it/categoria.aspx?id=-1&libera=#".replace("#", URLEncoder.encode(getCodiceProduttore(),StandardCharsets.UTF_8.toString())));
						 sb.append("' title='google search codice produttore'>").append("TP_"+getCodiceProduttore()).append("</a>");
						
					}
					if (sb.length()>0) sb.append(", ");
				 
					 sb.append("<a target='_blank' href='");
					 sb.append("https://www.google.com/search?q=#".replace("#", URLEncoder.encode(getCodiceProduttore(),StandardCharsets.UTF_8.toString())));
					 sb.append("' title='google search codice produttore'>").append("G_"+getCodiceProduttore()).append("</a>");
									
				}

				return sb.toString().trim();
				
			} catch (Exception e) {
				 
				// On any failure while building links, the raw comma-separated codes are returned
				// instead of HTML.
				return getCodiciAlternativi();
			}
	}
 
	public  void resetImpression() {
		if (getApFull()!=null) {
			
			// This clears counters on every ARTICOLO row, not just this article.
			this.update("update ARTICOLO SET impression=0");
			this.update("update ARTICOLO SET tmstLastImpression=null");
		}
	}
	
	@Override
	public String getCCLinkInfo(ArticoloCR CR) {
		
		final String PLUS="+";
		final String MINUS="-";
		
		// The language falls back to "it" when there are no criteria or the language is empty.
		String lang=CR!=null && !CR.getLang().isEmpty()?CR.getLang():"it";

		StringBuilder sb = new StringBuilder();
		
		// A variant uses the descriptive name of its parent article.
		if (getId_articoloVariante()==0) {
			sb.append(getDescrizioneNomeUrl().toLowerCase());
		}
		else {
			sb.append(getArticoloVariante().getDescrizioneNomeUrl().toLowerCase());
		} 
		sb.append(PLUS);
		sb.append(getTipo().getDescrizioneCompletaPlus(lang).toLowerCase());
		sb.append(PLUS);
		sb.append("info");
		sb.append(MINUS);
		sb.append(getId_articolo());
		sb.append(MINUS);
		// With no variant this segment is empty. Article 123 in Italian ends in
		// "info-123---it.html", and with variant 7 it ends in "info-123-7--it.html".
		sb.append(getId_articoloVariante()==0?"":getId_articoloVariante());
		sb.append(MINUS);
		sb.append(MINUS);
		sb.append(lang);
		sb.append(".html");
		
		if (getParm("CC_LINK_WEB_CON_MARCA").isTrue()) {
		
			// The brand is prepended only when the built link does not already contain it
			// (case-insensitive).
			if (sb.toString().toLowerCase().indexOf(getMarca().getDescrizione().toLowerCase()) < 0)   {
				 sb.insert(0,getMarca().getDescrizione().toLowerCase()+PLUS);
			}
			    
		}
			
		return sb.toString();
}

	
	/**
	 * Builds the Trovaprezzi offer XML from the articles matching CR and writes it twice: once to
	 * a uniquely named temporary file and once to the fixed file under "_trovaprezzi/". On success
	 * the temporary file name is the return object and the offer count is in the message.
	 */
	public ResParm creaFileXmlTrovaprezzi(ArticoloCR CR) {  
		ResParm rp = new ResParm(true);
		int numRecord = 0;
		// The millisecond timestamp keeps temporary file names distinct between runs.
		String trovaprezziFile = "trovaprezzi_" + System.currentTimeMillis() + ".xml";
		
		String filename = getDocBase() +  getParm("PATH_TMP").getTesto()+ trovaprezziFile;
		String trovaprezziPermanentFileName = getDocBase() + "_trovaprezzi/" + CR.getFileNameTrovaprezzi();
		final File  xmlFile = new File(filename);
		// The directory is everything up to and including the last "/", so the path must use "/"
		// separators.
		String theDir = xmlFile.getAbsolutePath().substring(0,xmlFile.getAbsolutePath().lastIndexOf("/") + 1);
		
		//make sure directory exists!
		File theDirFile = new File(theDir); 
		if (!theDirFile.exists()) theDirFile.mkdirs();
		
		//operate on filename and delete file
		new File(filename).delete();
				
		//make sure directory exists!
		File theDirFileGoogle = new File(getDocBase() + "_trovaprezzi/"); 
		if (!theDirFileGoogle.exists()) theDirFileGoogle.mkdirs();		
		
		
		org.w3c.dom.Element e = null; 
		// These filters are set on the caller's CR object, so the caller sees the changed values
		// after the call.
		CR.setFlgTrovaprezzi(1L);
		CR.setFlgEscludiWeb(0L);
		CR.setFlgReadyForWeb(1L);
		CR.setFlgWebNoVendita(0L);
		Vectumerator vec = findByCR(CR, 0, 0);
		getParm("TITLE").getTesto();
		getParm("P_WWW_ADDRESS").getTesto();
		
		
		// Defaulting to "it" is written back into CR, because the detail links built later from CR
		// need a language.
		String lang = CR.getLang();
		if(lang.isEmpty()) {
			lang = "it";
			CR.setLang(lang);
		}
	 	NumberFormat nf2 = NumberFormat.getInstance(Locale.US);
		nf2.setMaximumFractionDigits(2);		
		nf2.setMinimumFractionDigits(2);	
		
		String wwwSite = getWwwAddressParm();
		
		DocumentBuilderFactory dbf =	DocumentBuilderFactory.newInstance();
		
		try {
			DocumentBuilder db = dbf.newDocumentBuilder();
			org.w3c.dom.Document dom = db.newDocument();

			org.w3c.dom.Element rootElement = dom.createElement("Products");

			rootElement.setAttribute( "xmlns:xsi",  "http://www.w3.org/2001/XMLSchema-instance" );
			
			Articolo rowbean = null;
			while(vec.hasMoreElements()) {
				rowbean = (Articolo)vec.nextElement();
				// An article using variants gets no Offer of its own. Each variant matching the
				// quantity filters copied from CR becomes a separate Offer and is counted in
				// numRecord.
				if(rowbean.getFlgUsaVarianti() == 0L) {
					++numRecord;
					org.w3c.dom.Element entryEl = dom.createElement("Offer");
					
					e = dom.createElement("Code");
					e.setTextContent(rowbean.getCodice());
					entryEl.appendChild(e);
					
					e = dom.createElement("Name");
					String temp = "";
					if(!rowbean.getDescTxtLangScript("nomeMarketplace", lang).isEmpty()) {
						// The "&euro;" entity is turned into the euro sign, and every ";" becomes
						// a space.
						temp = rowbean.getDescTxtLangScript("nomeMarketplace", lang).replaceAll("&euro;","€").replace(";", " ");
					}   else {
						temp = rowbean.getCCNome(lang);
					}
					e.setTextContent(convertTo1stCap(temp));
					entryEl.appendChild(e);
					
					
					e = dom.createElement("Description");
					if(!rowbean.getDescrizioneMarketplace(lang).isEmpty()) {
						e.setTextContent(rowbean.getDescrizioneMarketplace(lang));
					} else if(!rowbean.getDescrizioneBreve(lang).isEmpty()) {
						e.setTextContent(rowbean.getDescrizioneBreve(lang));
					} else {
						e.setTextContent(rowbean.getNome(lang));
					}
					entryEl.appendChild(e);
					
					e = dom.createElement("Link");
					e.setTextContent(wwwSite + rowbean.getCCLinkDettaglio(CR));
					entryEl.appendChild(e);
					
					e = dom.createElement("Image");
					// The first image is always emitted, whether or not the file exists. Image2 to
					// Image10 are emitted only when the file is found under the document base.
					e.setTextContent(wwwSite + "/_img/_imgArt/" + rowbean.getImgFileName(1));
					entryEl.appendChild(e);
					for(int i = 2; i <= 10; i++) {
						File image = new File(getDocBase() + "/_img/_imgArt/" + rowbean.getImgFileName(i));
						if(image.exists()) {
							e = dom.createElement("Image" + i);
							e.setTextContent(wwwSite + "/_img/_imgArt/" + rowbean.getImgFileName(i));
							entryEl.appendChild(e);
						}
					}
					e = dom.createElement("Stock");
					// Availability is truncated, not rounded, so 3.7 becomes "3". Zero or negative
					// availability is written as "in arrivo".
					if(rowbean.getAvail() > 0) {
						e.setTextContent(String.valueOf((long)rowbean.getAvail()));
					} else {
						e.setTextContent("in arrivo");
					}
					entryEl.appendChild(e);
					
					boolean gestioneOfferteAttive = true;
					if(gestioneOfferteAttive) {
						// Precedence: a valid strike-through price goes in OriginalPrice first.
						// Otherwise a valid base-list offer uses the VAT-inclusive base price.
						// Price is always the public VAT-inclusive price.
						if(rowbean.isPrezzoBarratoValido()) {
							e = dom.createElement("OriginalPrice");
							e.setTextContent(String.valueOf(rowbean.getPrezzoIvatoBarrato()));
							entryEl.appendChild(e);
							
							e = dom.createElement("Price");
							e.setTextContent(String.valueOf(rowbean.getPrezzoPubblicoIva()));
							entryEl.appendChild(e);
							
		
						} else if(rowbean.getListinoArticoloBase().isOffertaValida()) {
							
							e = dom.createElement("OriginalPrice");
							e.setTextContent(String.valueOf(rowbean.getPrezzoBaseIva()));
							entryEl.appendChild(e);
							
							e = dom.createElement("Price");
							e.setTextContent(String.valueOf(rowbean.getPrezzoPubblicoIva()));
							entryEl.appendChild(e);
							
						} else {
							e = dom.createElement("Price");
							e.setTextContent(String.valueOf(rowbean.getPrezzoPubblicoIva()));
							entryEl.appendChild(e);
						}
					} else {
						if(rowbean.isPrezzoBarratoValido()) {
							e = dom.createElement("OriginalPrice");
							e.setTextContent(String.valueOf(rowbean.getPrezzoIvatoBarrato()));
							entryEl.appendChild(e);
						}
						e = dom.createElement("Price");
						e.setTextContent(String.valueOf(rowbean.getPrezzoPubblicoIva()));
						entryEl.appendChild(e);
					}
					
					
					
					// Without a Trovaprezzi category, the fallback is the Italian keyword
					// description, whatever lang is.
					if(rowbean.getTipo().getTrovaprezziCategoria().isEmpty()) {
						e = dom.createElement("Categories");
						e.setTextContent(rowbean.getTipo().getDescrizioneCompletaKeyword("it"));
						entryEl.appendChild(e);
					} else {
						e = dom.createElement("Categories");
						e.setTextContent(rowbean.getTipo().getTrovaprezziCategoria());
						entryEl.appendChild(e);
					}
					
					e = dom.createElement("Brand");
					e.setTextContent(rowbean.getMarca().getDescrizione());
					entryEl.appendChild(e);
					
					if(!rowbean.getCodiceEan().isEmpty()) {	
						e = dom.createElement("EanCode");
						e.setTextContent(rowbean.getCodiceEan());
						entryEl.appendChild(e);
					}
					
					Nazione nazione = new Nazione(getApFull());
					nazione.findByPrimaryKey("I");
					e = dom.createElement("ShippingCost");
					
					// The shipping cost always comes from the nation record with key "I". VAT is
					// added at the article's rate.
					if(rowbean.getPercentileSpedizione() <= 100) {
						e.setTextContent(String.valueOf(conIva(nazione.getCostoSpedizione(), rowbean.getIva().getAliquota())));
					} else {
						DoubleOperator dop = new DoubleOperator(nazione.getCostoSpedizione());
						dop.multiply(rowbean.getPercentileSpedizione());
						dop.divide((float)100);
						// Example: shipping cost 10.00 with percentile 150 gives 10.00 × 150 / 100
						// = 15.00 before VAT. Any percentile of 100 or less uses the plain cost.
						dop.setScale(2,java.math.BigDecimal.ROUND_HALF_DOWN);
						e.setTextContent(String.valueOf(conIva(dop.getResult(), rowbean.getIva().getAliquota())));;
					}
					entryEl.appendChild(e);	
					if(!rowbean.getCodiceProduttore().isEmpty()) {
						e = dom.createElement("PartNumber");
						e.setTextContent(rowbean.getCodiceProduttore());
						entryEl.appendChild(e);
					}
					
					
					rootElement.appendChild(entryEl);
				} else {
					ArticoloVarianteCR CRAv = new ArticoloVarianteCR();
					CRAv.setId_articolo(rowbean.getId_articolo());
					CRAv.setFlgQta(CR.getFlgQta());
					CRAv.setQtaDa(CR.getQtaDa());
					CRAv.setQtaA(CR.getQtaA());
					Vectumerator<ArticoloVariante> vecAV = new ArticoloVariante(getApFull()).findByCR(CRAv, 0, 0);
					while(vecAV.hasMoreElements()) {
						ArticoloVariante rowAV = vecAV.nextElement();
						
						++numRecord;
						org.w3c.dom.Element entryEl = dom.createElement("Offer");
						
						e = dom.createElement("Code");
						e.setTextContent(rowAV.getCodiceVariante());
						entryEl.appendChild(e);
						
						e = dom.createElement("Name");
						if(!rowAV.getDescTxtLangScript("nomeMarketplaceV", lang).isEmpty()) {
							e.setTextContent(rowAV.getDescTxtLangScript("nomeMarketplaceV", lang).replaceAll("&euro;","€").replace(";", " "));
						}   else {
							e.setTextContent(rowAV.getCCNome(lang));
						}
						entryEl.appendChild(e);
						
						
						e = dom.createElement("Description");
						if(!rowAV.getDescrizioneMarketplaceV(lang).isEmpty()) {
							e.setTextContent(rowAV.getDescrizioneMarketplaceV(lang));
						} else if(!rowAV.getDescrizioneV(lang).isEmpty()) {
							e.setTextContent(rowAV.getDescrizioneV(lang));
						} else {
							e.setTextContent(rowAV.getCCNome(lang));
						}
						entryEl.appendChild(e);
						
						e = dom.createElement("Link");
						e.setTextContent(wwwSite + rowAV.getCCLinkDettaglio(CR));
						entryEl.appendChild(e);
						
						e = dom.createElement("Image");
						e.setTextContent(wwwSite + "/_img/_imgArt/_var/" + rowAV.getImgFileName(1));
						entryEl.appendChild(e);
						// Variant images live under the "_var" subfolder, with the same rule: the
						// first image is always emitted, and the rest only if the file exists.
						for(int i = 2; i <= 10; i++) {
							File image = new File(getDocBase() + "/_img/_imgArt/_var/" + rowAV.getImgFileName(i));
							if(image.exists()) {
								e = dom.createElement("Image" + i);
								e.setTextContent(wwwSite + "/_img/_imgArt/_var/" + rowAV.getImgFileName(i));
								entryEl.appendChild(e);
							}
						}
						
						e = dom.createElement("Stock");
						if(rowAV.getAvail() > 0) {
							e.setTextContent(String.valueOf((long)rowAV.getAvail()));
						} else {
							e.setTextContent("in arrivo");
						}
						entryEl.appendChild(e);
						
						boolean gestioneOfferteAttive = false;
						if(gestioneOfferteAttive) {
							if(rowAV.isPrezzoBarratoValido()) {
								e = dom.createElement("OriginalPrice");
								e.setTextContent(String.valueOf(rowAV.getPrezzoIvatoBarrato()));
								entryEl.appendChild(e);
								
								e = dom.createElement("Price");
								e.setTextContent(String.valueOf(rowAV.getPrezzoPubblicoIva()));
								entryEl.appendChild(e);
								
							
							} else if(rowbean.getListinoArticoloBase().isOffertaValida()) {
								
								e = dom.createElement("OriginalPrice");
								e.setTextContent(String.valueOf(rowAV.getPrezzoBaseIva()));
								entryEl.appendChild(e);
								
								e = dom.createElement("Price");
								e.setTextContent(String.valueOf(rowAV.getPrezzoPubblicoIva()));
								entryEl.appendChild(e);
								
							} else {
								e = dom.createElement("Price");
								e.setTextContent(String.valueOf(rowAV.getPrezzoPubblicoIva()));
								entryEl.appendChild(e);
							}
						} else {
							if(rowAV.isPrezzoBarratoValido()) {
								e = dom.createElement("OriginalPrice");
								e.setTextContent(String.valueOf(rowAV.getPrezzoIvatoBarrato()));
								entryEl.appendChild(e);
							}
							e = dom.createElement("Price");
							e.setTextContent(String.valueOf(rowAV.getPrezzoPubblicoIva()));
							entryEl.appendChild(e);
						}
						
						
						if(rowAV.getTipo().getTrovaprezziCategoria().isEmpty()) {
							e = dom.createElement("Categories");
							e.setTextContent(rowAV.getTipo().getDescrizioneCompletaKeyword("it"));
							entryEl.appendChild(e);
						} else {
							e = dom.createElement("Categories");
							e.setTextContent(rowAV.getTipo().getTrovaprezziCategoria());
							entryEl.appendChild(e);
						}
						
						e = dom.createElement("Brand");
						e.setTextContent(rowAV.getMarca().getDescrizione());
						entryEl.appendChild(e);
						
						if(!rowbean.getCodiceEan().isEmpty()) {	
							e = dom.createElement("EanCode");
							e.setTextContent(rowAV.getCodiceEanAv());
							entryEl.appendChild(e);
						}
						
						Nazione nazione = new Nazione(getApFull());
						nazione.findByPrimaryKey("I");
						e = dom.createElement("ShippingCost");
						
						if(rowAV.getPercentileSpedizione() <= 100) {
							e.setTextContent(String.valueOf(conIva(nazione.getCostoSpedizione(), rowbean.getIva().getAliquota())));
						} else {
							DoubleOperator dop = new DoubleOperator(nazione.getCostoSpedizione());
							dop.multiply(rowAV.getPercentileSpedizione());
							dop.divide((float)100);
							dop.setScale(2,java.math.BigDecimal.ROUND_HALF_DOWN);
							e.setTextContent(String.valueOf(conIva(dop.getResult(), rowbean.getIva().getAliquota())));;
						}
						entryEl.appendChild(e);
						
						rootElement.appendChild(entryEl);
					}
				}
			}
			
			
			dom.appendChild(rootElement);
			Transformer tr = TransformerFactory.newInstance().newTransformer();
			
			tr.setOutputProperty(OutputKeys.INDENT, "yes");
			tr.setOutputProperty(OutputKeys.METHOD, "xml");
			tr.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			// This indent width is a property of the Apache/JDK transformer. Other transformer
			// implementations may ignore it.
			tr.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
	
			tr.transform(new DOMSource(dom), new StreamResult(new FileOutputStream(filename)));
			
			new File(trovaprezziPermanentFileName).delete();
			// The temporary file is written before the permanent one is deleted, so a failure in
			// the first write leaves the previous permanent feed in place. A failure in the second
			// write leaves no permanent file.
			tr.transform(new DOMSource(dom), new StreamResult(new FileOutputStream(trovaprezziPermanentFileName)));
			rp.setStatus(true);
			rp.setReturnObj(trovaprezziFile);
			rp.setMsg("Generazione file TROVAPREZZI XML " + trovaprezziPermanentFileName + " avvenuta con successo.<br> Numero Record: " + numRecord);
			return rp;
		} catch (ParserConfigurationException | TransformerFactoryConfigurationError | FileNotFoundException | TransformerException pce) { 
			rp.setStatus(false);
			rp.setMsg("BuildXml: Error trying to instantiate DocumentBuilder " + pce); 
			System.out.println(rp.getMsg());
		} catch(Exception e2) {
			rp.setStatus(false);
			rp.setMsg("BuildXml: Error trying to instantiate DocumentBuilder " + e2); 
			System.out.println(rp.getMsg());
		}
		return rp;		
	}
	
	public  long getFlgTrovaprezzi() {
		return flgTrovaprezzi;
	}
	public  void setFlgTrovaprezzi(long flgTrovaprezzi) {
		this.flgTrovaprezzi = flgTrovaprezzi;
	}
}
