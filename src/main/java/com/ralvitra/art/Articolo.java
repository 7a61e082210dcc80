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
  public static boolean threadArticolo=false;
  /**
   * Set while a ThreadCancellazioneMassiva run is active and cleared only at the end of its run().
   * It plays the same single-run role for deletion.
   */
  public static boolean threadCancellazione=false;
  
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
       if (!isLocalhost() && !isThreadArticolo()) 
       {   
         // The flag is raised before start() so that a second construction in the meantime finds
         // it already set.
         threadArticolo=true;
         this.start();
       }
    }
 
    public void run()
    { 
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
      threadArticolo=false;

      // This prints only the result of the last eBay operation, or the initial true ResParm if
      // none ran.
      System.out.println(rp.getMsg()); 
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
       if (!Articolo.isThreadCancellazione()) 
       {   
         Articolo.threadCancellazione=true;
         this.start();
       }
    }
 
    public void run()
    { 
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
      Articolo.threadCancellazione=false;

      // This prints only the outcome of the last row processed.
      System.out.println(rp.getMsg()); 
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




}
