/*
 * Runs supplier price-list imports and two catalogue feed exports as background threads, each an
 * inner Thread subclass started through a public start method, or through crontabJob for one
 * import. Each thread is tied to a static boolean flag. Its starter and its constructor check the
 * flag, the constructor sets it before start(), and run() clears it at the end, so a second
 * request of the same kind is refused while one runs. An import marks its supplier's articles as
 * not found, then reads its file row by row and matches each row to an article. It updates the
 * article and its supplier cost and stock row, and reports progress under a status tag. At the end
 * it handles unmatched articles, can mail a summary through sendArticoliCambiatiByEmail, and
 * clears its flag.
 */
package com.ralvitra.cc;

import com.ralvitra.common.CrontabInterface;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.util.Debug;
import com.ralvitra.art.Articolo;
import com.ralvitra.art.ArticoloCR;
import com.ralvitra.art.ArticoloFornitore;
import com.ralvitra.art.Marca;
import com.ralvitra.common.StatusMsg;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Timer;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.HashSet;
import com.ralvitra.anag.ListinoArticolo;
import com.ralvitra.util.DoubleOperator;
import com.ralvitra.util.XLSFileReader;
import com.ralvitra.mail.MailAccount;
import com.ralvitra.mail.MailService;
import javax.mail.Address;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.Part;
import com.ralvitra.art.StatoUsato;
import com.ralvitra.anag.Clifor;
import com.ralvitra.mail.MailMessage;
import com.ralvitra.mail.MailProperties;
import com.ralvitra.util.Vectumerator;
import java.text.NumberFormat;


/**
 * Extends Debug, whose handleDebug the catch blocks below call, and implements CrontabInterface
 * through crontabJob. The thread classes are inner, non-static classes, so each is created through
 * a CCImport instance. Through that instance they reach handleDebug and
 * sendArticoliCambiatiByEmail. They all share the static flags declared below.
 */
public class CCImport extends Debug implements CrontabInterface {
	private static final long serialVersionUID = 4217105704596337740L;
	// ComputerGross
	private static final String CGROSS_URL = "203.0.113.117";
	private static final String CGROSS_URL_sftp = "sharehub.computergross.it";
	private static final String CGROSS_USER = "CGROSS_USER_PLACEHOLDER";
	private static final String CGROSS_PWD = "CGROSS_PWD_PLACEHOLDER";
	private static final String CGROSS_PWD_new = "CGROSS_PWD_NEW_PLACEHOLDER";
	
	private static final String CGROSS_FILENAME = "LISTINO_34884.ZIP";
	// Ingram-Micro
	private static final String INGRAM_URL_FTP_LISTINO = "ftpsecure.ingrammicro.com";
	private static final String INGRAM_URL_FTP_DISPO = "ftpsecure.ingrammicro.com";
	private static final String INGRAM_URL_SFTP_LISTINO = "mercury.ingrammicro.com";
	private static final String INGRAM_URL_SFTP_DISPO = "mercury.ingrammicro.com";
	private static final String INGRAM_URL_SFTP_SIAE = "mercury.ingrammicro.com";
	private static final String INGRAM_FTP_DIR_LISTINO = "/FUSION/IT/ABL630/";
	private static final String INGRAM_FTP_DIR_DISPO = "/FUSION/IT/AVAIL/";
	private static final String INGRAM_SFTP_DIR_LISTINO = "/";
	private static final String INGRAM_SFTP_DIR_DISPO = "/AVAIL/";
	private static final String INGRAM_SFTP_DIR_SIAE = "/";
	private static final String INGRAM_USER = "INGRAM_USER_PLACEHOLDER";
	private static final String INGRAM_PWD = "INGRAM_PWD_PLACEHOLDER";
	
	private static final String INGRAM_SFTP_PWD = "INGRAM_SFTP_PWD_PLACEHOLDER"; 
	
	private static final String INGRAM_FILE_DISPO = "TOTITHRL.ZIP";
	private static final String INGRAM_FILE_LISTINO = "PRICE.ZIP";
	private static final String INGRAM_FILE_SIAE = "ITSKUFEE.ZIP";
	// Codici fornitore
	private static final int FORNITORE_COMPUTERGROSS = 1970;
	private static final int FORNITORE_DATAMATIC     = 1971;
	private static final int FORNITORE_ESPRINET      = 1973;
	private static final int FORNITORE_INGRAMMICRO   = 1995;
	private static final int FORNITORE_LOGICOM   = 1997;
	private static final int FORNITORE_FLEXIT   = 2001;
	// Tipi di import Ingram-Micro
	public static long INGRAM_TIPO_IMPORT_LISTINO = 0;
	public static long INGRAM_TIPO_IMPORT_DISPO = 1;
	public static long INGRAM_TIPO_IMPORT_SIAE = 2;
	// Flag dei thread di import attivi
	public static boolean threadImportCGross = false; 
	public static boolean threadImportFlexit = false;
	public static boolean threadImportDatamatic = false;
	public static boolean threadImportEsprinet = false;
	public static boolean threadImportIngramMicro = false;
	public static boolean threadImportLocicom = false;
	public static boolean threadGoogleMerchant = false;
	public static boolean threadTrovaprezzi = false;
	
	/**
	 * Import completo del listino da computer gross.
	 * Il thread parte solo se non ne e' gia' attivo un altro.
	 */
	class ThreadImportComputerGross extends Thread {
		private ApplParmFull apFull = null;
		private boolean sendEmail = false;
		
		/**
		 * Stores the parameters and the email switch for run(). If threadImportCGross is already
		 * set, the object is built but never started, and nothing reports that. startImportCgross
		 * makes the same check first and returns its refusal message instead.
		 */
		public ThreadImportComputerGross(ApplParmFull apFull, boolean sendEmail) {
			super();
			this.apFull = apFull;
			this.sendEmail= sendEmail;
			
			if(! isThreadCgrossAttivo()) {
				threadImportCGross = true;
				this.start();
			}
		}
    
    @Override
    public void run() {
      // Everything runs here in a fixed order: download, unzip, mark not found, row loop,
      // updateArticoloNonTrovati, summary, optional email, status cleanup, flag reset and eBay
      // alignment. The debug switch replaces the download with a fixed local file.
      boolean debug = false;
      String TAG_THREAD_MSG = "IMPORT CGROSS ";
      Timer timer = new Timer();
      timer.start();
      StatusMsg.updateMsgByTag(apFull, TAG_THREAD_MSG, "...inizio ...");
      // The SFTP host comes from the CGROSS_SFTP_SERVER parameter. The login values and the
      // archive name are the locals below, not the class constants.
      String serverSftp = apFull.getParm("CGROSS_SFTP_SERVER").getTesto();
      String user = "00000";
      String passNew = "CHANGE_ME";
      String serie = "";
      String fileZip = "LISTINO_00000.ZIP";
      // The CSV name is the zip name with .ZIP replaced by .CSV, so LISTINO_00000.ZIP is read as
      // LISTINO_00000.CSV from targetDir. The import expects the archive to unpack to that name.
      String fileCsv = fileZip.replace(".ZIP", ".CSV");
      // Fixed rules for new articles: type 1, supplier 1970 as the source of the new cost, and a
      // markup of 6 percent when the cost is at most 500, 7 above it. A cost of exactly 500 gets
      // 6; 500.01 gets 7.
      long l_id_tipoDaDafinire = 1;
      long l_id_fornitore = 1970;
      long costoLimiteRicarico = 500;
      long ricaricoSottoLimite = 6;
      long ricaricoSopraLimite = 7;
      boolean salvaArticoloNuovo;
      boolean isNuovo = false;
      
      // Console progress: a dot every se1 rows and the row count every se2 rows. A value of zero
      // or less turns that output off.
      int se1 = 10, se2 = 100;
      int i = 0;
      // Summary counters. Excluded rows have an unknown brand. "NON SALVATI" rows had no matching
      // article and no stock. "KO" counts failed inserts. The price and visibility counters read
      // flags that aggiornaPrezziEDispoByFornitori leaves on the article.
      int artEscluso = 0, artAggiornati = 0, artNuovo = 0, artNuovoKO = 0, artNuovoNonSalvato = 0, recordErrati = 0;
      int prezzoModificato = 0, prezzoNonModificato = 0;
      int articoloSospeso = 0, articoloVisibile = 0, articoloInOrdine = 0;
      String currentLine = "";
      Articolo bean = new Articolo(apFull);
      Articolo art;
      
      Timestamp start = new Timestamp(Calendar.getInstance().getTimeInMillis());
      System.out.println("##############\nIMPORT CGROSS " + serie + "\n" + "START: " + start.toString());
      ResParm rp = new ResParm(true);
      
      // Brand ids found in the file and non-default type ids of matched articles. After the loop
      // both sets go to Articolo.updateArticoloNonTrovati together with the supplier id.
      HashSet<Long> hsMarche = new HashSet<Long>();
      HashSet<Long> hsTipi = new HashSet<Long>();
      
      // Collects every row-level problem as text. Any content at all makes the final result false,
      // even when most rows were imported, and the whole text is repeated in each progress
      // message.
      StringBuffer err = new StringBuffer();
      StringBuilder sb = new StringBuilder();
      BufferedReader reader = null;
      
      // The working folder is the DOCBASE parameter followed by PATH_TMP. The zip is saved and
      // unpacked there, and the CSV is read from there.
      String targetDir = apFull.getParm("DOCBASE").getTesto() + apFull.getParm("PATH_TMP").getTesto();
      String l_fileName = targetDir + fileCsv;
      String l_fileNameZip = targetDir + fileZip;
      if (debug)
        l_fileName = "/Users/user/Documents/webapps/cc/_tmp/" + fileCsv;
      
      if (!debug) {
        StatusMsg.updateMsgByTag(apFull, TAG_THREAD_MSG, "Download  nuovo file " + fileZip);
        // Deletes the previous CSV first, so an old list cannot be read again if the new archive
        // does not unpack to that name. Deleting a missing file does nothing.
        new File(l_fileName).delete();
        // The download and the unzip are chained on ResParm status. The unzip runs only after a
        // good download, and the import below runs only if rp is still true. A failure keeps its
        // message in rp, and that message becomes the final report.
        rp = DBAdapter.getFileViaSFtp(serverSftp, user, passNew, fileZip, l_fileNameZip);
        
        if (rp.getStatus())
          rp = DBAdapter.unzip(l_fileNameZip, targetDir);
      }
      
      if (rp.getStatus()) {
        StatusMsg.updateMsgByTag(apFull, TAG_THREAD_MSG,
            "Aggiornamento stato a non trovato su tutti gli articoli con fornitore dato");
        
        // Sets the import state of every article of supplier 1970 to 0, which the status line
        // calls "not found", before any row is read. Rows matched below reset their article's
        // counter and pass through aggiornaPrezziEDispoByFornitori. updateArticoloNonTrovati then
        // deals with the rest.
        bean.updateModimportazioneByFornitore(0, l_id_fornitore);
        
        try {
          reader = new BufferedReader(new FileReader(l_fileName));
          
          if (reader != null) {
            // Discards the header line, so the loop starts at the first data row.
            reader.readLine();
            
            Calendar cal = Calendar.getInstance();
            
            String l_descrizioneTecnica = "";
            String appoggiaStreetPrice;
            double prezzo, streetprice;
            Date dataInizioPromo, dataFinePromo;
            long dispoL, dispoFuturaL;
            
            Marca marca = new Marca(apFull);
            // One Marca, one Articolo and one ArticoloFornitore are reused for every row. Within a
            // row, art may be replaced by the object from af.getArticolo(), so the next row's
            // resetBean clears whichever object art then refers to.
            art = new Articolo(apFull);
            ArticoloFornitore af = new ArticoloFornitore(apFull);
            while ((currentLine = reader.readLine()) != null) {
              isNuovo = false;
              i++;
              if (se1 > 0 && i % se1 == 0)
                System.out.print(".");
              if (se2 > 0 && i % se2 == 0) {
                System.out.println(i);
              }
              
              // Fields are split on ';' with '"' as quote character, so a quoted field may contain
              // semicolons. Columns used: 0 brand, 1 to 3 category levels, 4 EAN, 5 supplier code,
              // 6 manufacturer code, 7 name, 11 street price, 12 cost, 16 and 17 promo start and
              // end, 20 stock, 21 future stock.
              StringTokenizer st = new StringTokenizer(currentLine, ";", '"');
              
              // A row with fewer than six fields is counted as faulty and its text goes into err,
              // which alone is enough to make the run report errors.
              if (st.countToken() >= 6) {
                
                String l_marcaDesc = st.getToken(0);
                // The brand is looked up by its import description. An unknown brand excludes the
                // row before any article lookup, so articles of unmanaged brands are never touched
                // by this list.
                marca.findByDescrizioneImport(l_marcaDesc);
                if (marca.getId_marca() > 0)
                  if (!hsMarche.contains(marca.getId_marca())) {
                    hsMarche.add(marca.getId_marca());
                    System.out.println("NUOVA marca GESTITA: " + l_marcaDesc);
                  }
                if (marca.getId_marca() <= 0) {
                  artEscluso++;
                } else {
                  String l_articoloCodiceFornitore = st.getToken(5).trim();
                  // The article keeps the supplier code prefixed with CG_, so supplier code
                  // 6TR83ET is stored as CG_6TR83ET among its alternative codes. The
                  // ArticoloFornitore row stores the bare code.
                  String l_articoloCodiceAlternativoFornitore = "CG_" + l_articoloCodiceFornitore;
                  String l_articoloCodiceProduttore = st.getToken(6).trim();
                  String l_codiceEan = st.getToken(4).trim();
                  // EAN codes shorter than 13 characters go through DBAdapter.zeroLeft with length
                  // 13. The code is then cleared if it equals thirteen zeros or contains eight
                  // nines in a row. A cleared code never drives an EAN lookup and never fills an
                  // article's EAN.
                  if (l_codiceEan.length() < 13)
                    l_codiceEan = DBAdapter.zeroLeft(l_codiceEan, 13);
                  if (l_codiceEan.equals("0000000000000") || l_codiceEan.indexOf("99999999") >= 0)
                    l_codiceEan = "";
                  // Builds the import category from up to three levels, skipping repeats. Levels
                  // A, B, B give "A B". Levels A, A, C give "A C". Levels A, B, C give "A B C".
                  String l_categoriaImport = st.getToken(1).trim();
                  if (!st.getToken(1).trim().equals(st.getToken(2).trim()))
                    l_categoriaImport += " " + st.getToken(2).trim();
                  if (!st.getToken(1).trim().equals(st.getToken(3).trim()) && !st.getToken(2).trim().equals(st.getToken(3).trim()))
                    l_categoriaImport += " " + st.getToken(3).trim();
                  
                  art.resetBean();
                  
                  if (debug && l_articoloCodiceAlternativoFornitore.equals("CG_6TR83ET"))
                    System.out.println(l_articoloCodiceAlternativoFornitore);
                  // Lookup order: first the article already linked to this supplier code, then,
                  // only if none is found and an EAN remains, an article with that EAN within
                  // serie. serie is empty in this method.
                  if (art.getId_articolo() == 0) {
                    af.findByCodiceFornitore(l_id_fornitore, l_articoloCodiceFornitore);
                    if (af.getId_articolo() > 0)
                      art = af.getArticolo();
                  }
                  if (art.getId_articolo() == 0 && !l_codiceEan.isEmpty())
                    art.findByCodiceEanSerie(l_codiceEan, serie);
                  
                  l_descrizioneTecnica = "";
                  String urlImmagine = "";
                  st.countToken();
                  
                  String l_nome = st.getToken(7).trim();
                  
                  String appoggiaPrezzo = st.getToken(12).trim();
                  appoggiaStreetPrice = st.getToken(11).trim();
                  String inizioPromo = st.getToken(16).trim();
                  String finePromo = st.getToken(17).trim();
                  String dispo = st.getToken(20).trim();
                  String dispoFutura = st.getToken(21).trim();
                  
                  try {
                    // Prices use a decimal comma, so "12,50" becomes 12.5. A failure anywhere in
                    // this block, in a price, a date or a stock value, skips the whole row and
                    // adds a price error to err.
                    prezzo = Double.valueOf(appoggiaPrezzo.replace(',', '.'));
                    streetprice = Double.valueOf(appoggiaStreetPrice.replace(',', '.'));
                    // Promo dates are eight digits: year at positions 0-3, month at 4-5 and day at
                    // 6-7. "0" means no date. One is subtracted from the month because Calendar
                    // months start at 0, so "03" becomes index 2. The shared Calendar keeps the
                    // time of day from when the loop began.
                    if (!inizioPromo.equals("0")) {
                      cal.set(Calendar.YEAR, Integer.valueOf(inizioPromo.substring(0, 4)));
                      cal.set(Calendar.MONTH, Integer.valueOf(inizioPromo.substring(4, 6)) - 1);
                      cal.set(Calendar.DAY_OF_MONTH, Integer.valueOf(inizioPromo.substring(6, 8)));
                      dataInizioPromo = new Date(cal.getTimeInMillis());
                    } else
                      dataInizioPromo = null;
                    if (!finePromo.equals("0")) {
                      cal.set(Calendar.YEAR, Integer.valueOf(finePromo.substring(0, 4)));
                      cal.set(Calendar.MONTH, Integer.valueOf(finePromo.substring(4, 6)) - 1);
                      cal.set(Calendar.DAY_OF_MONTH, Integer.valueOf(finePromo.substring(6, 8)));
                      // The end date is stored one day before the date in the file: after year,
                      // month and day are set, one day is subtracted.
                      cal.add(Calendar.DAY_OF_YEAR, -1);
                      dataFinePromo = new Date(cal.getTimeInMillis());
                    } else
                      dataFinePromo = null;
                    // Stock arrives as a decimal with a comma, such as "12,00", and only the part
                    // before the comma is parsed, giving 12. A value that starts with a comma,
                    // such as ",00", counts as 0. A value without a comma makes substring throw,
                    // which skips the row.
                    if (dispo.startsWith(","))
                      dispoL = 0;
                    else
                      dispoL = Long.parseLong(dispo.substring(0, dispo.indexOf(',')));
                    if (dispoFutura.startsWith(","))
                      dispoFuturaL = 0;
                    else
                      dispoFuturaL = Long.parseLong(dispoFutura.substring(0, dispoFutura.indexOf(',')));
                    // future availability is parsed but not counted
                    dispoFuturaL = 0;
                    // Only rows with positive stock may create a new article. Existing articles
                    // are updated whatever the stock.
                    if (dispoL + dispoFuturaL > 0)
                      salvaArticoloNuovo = true;
                    else
                      salvaArticoloNuovo = false;
                  }
                  catch (Exception e) {
                    err.append("Record scartato prezzo errato: " + l_articoloCodiceAlternativoFornitore + " - ");
                    System.out.println("err: Record scartato prezzo errato: " + l_articoloCodiceAlternativoFornitore
                        + " prezzo rilevato: " + appoggiaPrezzo + "\n" + currentLine + "\n");
                    continue;
                  }
                  if (art.getId_articolo() > 0) {
                    // Collects the type of each matched article unless it is 1, the type given
                    // here to new articles.
                    if (art.getId_tipo() != 1 && !hsTipi.contains(art.getId_tipo()))
                      hsTipi.add(art.getId_tipo());
                    System.out.print("*");
                    // Adds the CG_ code when the article lacks it, appended with no separator
                    // added here. Then every occurrence of a comma followed by the manufacturer
                    // code is removed, so that code is not kept among the alternatives.
                    if (art.getCodiciAlternativi().indexOf(l_articoloCodiceAlternativoFornitore) < 0)
                      art.setCodiciAlternativi(art.getCodiciAlternativi() + l_articoloCodiceAlternativoFornitore);
                    if (art.getCodiciAlternativi().indexOf("," + l_articoloCodiceProduttore) >= 0)
                      art.setCodiciAlternativi(art.getCodiciAlternativi().replace("," + l_articoloCodiceProduttore, ""));
                    // The manufacturer code and the EAN are filled only when the article has none,
                    // so values already stored are never replaced by the list.
                    if (art.getCodiceProduttore().isEmpty() && !l_articoloCodiceProduttore.isEmpty())
                      art.setCodiceProduttore(l_articoloCodiceProduttore);
                    if (art.getCodiceEan().isEmpty() && !l_codiceEan.isEmpty())
                      art.setCodiceEan(l_codiceEan);
                    if (art.getCodiciAlternativi().length() > 50)
                      System.out.println(art.getCodice() + " " + art.getCodiciAlternativi());
                    
                    // The category text is appended only if the article's category does not
                    // already contain it as a substring. "Monitor" is not added again to "Monitor
                    // LCD", for example. Like the codes, it is appended without a separator.
                    if (art.getCategoriaImport().indexOf(l_categoriaImport) < 0)
                      art.setCategoriaImport(art.getCategoriaImport() + l_categoriaImport);
                    if (marca.getId_marca() > 0 && art.getId_marca() == 0)
                      art.setId_marca(marca.getId_marca());
                    // Every article found in the list gets countImportNonTrovato back to 0. The
                    // suspension updates in this class compare that count with
                    // CC_SOSPENDI_DOPO_N_VOLTE.
                    art.setCountImportNonTrovato(0);
                    // A failed superSave is added to err, but the row still goes on to the
                    // supplier update below.
                    rp = art.superSave();
                    if (!rp.getStatus()) {
                      err.append("Art. agg: " + l_articoloCodiceAlternativoFornitore + " - " + art.getDescrizione() + " - "
                          + rp.getMsg() + " - ");
                    } else {
                      artAggiornati++;
                    }
                  } else {
                    // A new article starts hidden (flgEscludiWebArt 1) with import state 1. It
                    // gets the row's cost as net cost, the sales VAT code from
                    // CODICE_IVA_STD_VEND, type 1 and this supplier as the source of its new cost.
                    // A code from serie is assigned only when serie is not empty, and here it is
                    // empty.
                    if (salvaArticoloNuovo) {
                      isNuovo = true;
                      art.setId_iva(apFull.getParm("CODICE_IVA_STD_VEND").getNumeroLong());
                      art.setId_tipo(l_id_tipoDaDafinire);
                      if (!serie.isEmpty()) {
                        art.setCodice(art.getCodicePrimoLiberoBySerie(serie));
                        System.out.println("nuovoCodice: " + art.getCodice());
                      }
                      
                      art.setCodiciAlternativi(l_articoloCodiceAlternativoFornitore);
                      art.setNome(l_nome);
                      art.setDescrizione(l_nome);
                      art.setCodiceEan(l_codiceEan);
                      art.setCategoriaImport(l_categoriaImport);
                      art.setId_marca(0);
                      art.setFlgEscludiWebArt(1);
                      art.setCostoNetto(prezzo);
                      art.setFlgModImportazione(1);
                      // Markup example: cost 320 gives 6 percent; cost 750 gives 7.
                      double percentualeRicarico = prezzo <= costoLimiteRicarico ? ricaricoSottoLimite : ricaricoSopraLimite;
                      art.setPercRicarico(percentualeRicarico);
                      
                      // Sets the same alternative code again and fills the empty manufacturer code
                      // and EAN. The brand, first set to 0 above, is then set from the file brand,
                      // which is always known here because rows with unknown brands were excluded.
                      art.setCodiciAlternativi(l_articoloCodiceAlternativoFornitore);
                      if (art.getCodiceProduttore().isEmpty() && !l_articoloCodiceProduttore.isEmpty())
                        art.setCodiceProduttore(l_articoloCodiceProduttore);
                      if (art.getCodiceEan().isEmpty() && !l_codiceEan.isEmpty())
                        art.setCodiceEan(l_codiceEan);
                      if (art.getCodiciAlternativi().length() > 50)
                        System.out.println(art.getCodice() + " " + art.getCodiciAlternativi());
                      
                      if (marca.getId_marca() > 0)
                        art.setId_marca(marca.getId_marca());
                      art.setId_fornitoreCostoNuovo(l_id_fornitore);
                      art.setCountImportNonTrovato(0);
                      rp = art.save();
                      if (!rp.getStatus()) {
                        err.append("Art. Nuovo: " + l_articoloCodiceAlternativoFornitore + " - " + art.getDescrizione() + " - "
                            + rp.getMsg() + " - ");
                        artNuovoKO++;
                      } else {
                        artNuovo++;
                        if (!urlImmagine.isEmpty())
                          if (urlImmagine.endsWith(".jpg"))
                            art.caricaImmaginaDaRemoto(urlImmagine);
                      }
                    } else {
                      artNuovoNonSalvato++;
                    }
                  }
                  // The supplier row is written for every matched or newly saved article with a
                  // positive cost. findByArticoloFornitore loads the existing link, if any. The
                  // old cost is read from its total cost before the new cost is set. Stock goes to
                  // dispSede and the zeroed future stock to dispCash. The promo flag is 1 exactly
                  // when a promo end date was read.
                  if (art.getId_articolo() > 0 && prezzo > 0) {
                    af = new ArticoloFornitore(apFull);
                    af.findByArticoloFornitore(l_id_fornitore, art.getId_articolo(), -1);
                    af.setId_articolo(art.getId_articolo());
                    af.setId_clifor(l_id_fornitore);
                    af.setCostoVecchio(af.getCostoTotale());
                    af.setCosto(prezzo);
                    af.setDataUltimoPrezzo(DBAdapter.getToday());
                    af.setCodiceFornitore(l_articoloCodiceFornitore);
                    af.setDispSede(dispoL);
                    af.setDispCash(dispoFuturaL);
                    af.setFlgPromo(dataFinePromo == null ? 0 : 1);
                    af.setStreetPrice(streetprice);
                    af.setDataInizioPromo(dataInizioPromo);
                    af.setDataFinePromo(dataFinePromo);
                    rp = af.save();
                    if (rp.getStatus()) {
                      // aggiornaPrezziEDispoByFornitori gets the file's street price and whether
                      // this row created the article. The counters then read the article's import
                      // state (2 counted as modified, 3 as unchanged) and its web flag (2
                      // suspended, 0 visible).
                      art.aggiornaPrezziEDispoByFornitori(streetprice, isNuovo);
                      if (art.getFlgModImportazione() == 2)
                        prezzoModificato++;
                      else if (art.getFlgModImportazione() == 3)
                        prezzoNonModificato++;
                      if (art.getFlgEscludiWebArt() == 2)
                        articoloSospeso++;
                      else if (art.getFlgEscludiWebArt() == 0)
                        articoloVisibile++;
                      
                    }
                    
                  }
                }
              } else {
                err.append("Pochi campi: " + i + " - " + currentLine);
                recordErrati++;
              }
              // Rebuilds the progress text after every row and writes it under the status tag. The
              // text includes all of err so far, so with many faulty rows it grows with each row.
              sb = new StringBuilder(" Record processati: ");
              if (debug)
                sb.append("ATTENZIONE!!!! DEBUG ATTIVO. FILE CGROSS " + serie + " SICURAMENTE NON AGGIORNATO.");
              sb.append(i);
              sb.append("- art. esclusi: ");
              sb.append(artEscluso);
              sb.append("- art. aggiornati: ");
              sb.append(artAggiornati);
              sb.append("- art. nuovi: ");
              sb.append(artNuovo);
              sb.append("- art. nuovi NON SALVATI: ");
              sb.append(artNuovoNonSalvato);
              sb.append("- art. nuovi KO: ");
              sb.append(artNuovoKO);
              sb.append("- prezzi modificati: ");
              sb.append(prezzoModificato);
              sb.append("- prezzi NON modificati: ");
              sb.append(prezzoNonModificato);
              sb.append("- articoli sospesi: ");
              sb.append(articoloSospeso);
              sb.append("- articoli Visibili: ");
              sb.append(articoloVisibile);
              sb.append("- articoli in ordine: ");
              sb.append(articoloInOrdine);
              sb.append("- record errati: ");
              sb.append(recordErrati);
              sb.append(" ");
              sb.append(err.toString());
              StatusMsg.updateMsgByTag(apFull, TAG_THREAD_MSG, sb.toString());
            }
            // Runs once after the last row, with the supplier id and both collected id sets. Its
            // result replaces rp, and its message is later appended to the success summary. It is
            // skipped if an exception ends the loop.
            rp = Articolo.updateArticoloNonTrovati(apFull, TAG_THREAD_MSG, l_id_fornitore, hsMarche, hsTipi);
          }
        }
        catch (Exception e) {
          // An exception outside the per-row parse block stops the loop at the current row. The
          // row number and line are printed, and the exception text goes into err, so the run ends
          // as failed.
          handleDebug(e);
          e.printStackTrace();
          System.out.println("record: " + i + "\n" + currentLine);
          err.append("Import interrotto: " + e + " - ");
        } finally {
          try {
            // reader is still null if the file could not be opened. close() then throws
            // NullPointerException, and this catch hands it to handleDebug.
            reader.close();
          }
          catch (Exception e) {
            handleDebug(e);
          }
        }
        
        System.out.println(err.toString());
        
        // Success needs an empty err. The success text ends with the message from
        // updateArticoloNonTrovati, read from rp before rp receives the summary.
        if (err.length() == 0) {
          sb = new StringBuilder("Import Articolo e Prezzi COMPUTER GROSS " + serie + " avvenuta correttamente. - File:"
              + l_fileName + " - Record processati: ");
          sb.append(i);
          sb.append("- art. esclusi: ");
          sb.append(artEscluso);
          sb.append("- art. aggiornati: ");
          sb.append(artAggiornati);
          sb.append("- art. nuovi: ");
          sb.append(artNuovo);
          sb.append("- art. nuovi NON SALVATI: ");
          sb.append(artNuovoNonSalvato);
          sb.append("- art. nuovi KO: ");
          sb.append(artNuovoKO);
          sb.append("- prezzi modificati: ");
          sb.append(prezzoModificato);
          sb.append("- prezzi NON modificati: ");
          sb.append(prezzoNonModificato);
          sb.append("- articoli sospesi: ");
          sb.append(articoloSospeso);
          sb.append("- articoli Visibili: ");
          sb.append(articoloVisibile);
          sb.append("- articoli in ordine: ");
          sb.append(articoloInOrdine);
          sb.append("- record errati: ");
          sb.append(recordErrati);
          sb.append(" - ");
          sb.append(err.toString());
          sb.append(" - Update articoli non trovati: - ");
          sb.append(rp.getMsg());
          rp.setStatus(true);
          rp.setMsg(sb.toString());
        } else {
          // On failure the message starts with ERRORE and carries the processed row count and the
          // full err text.
          rp.setStatus(false);
          rp.setMsg("ERRORE! Import Articolo e Prezzi CGROSS " + serie + " avvenuta con errori. Articoli processati: " + i
              + " - " + err.toString());
        }
      }
      timer.stop();
      // The duration is prefixed once, so the email, the status line and the console all show the
      // same text.
      rp.setMsg("Import concluso. DURATA: " + timer.getDurataHourMin() + "\n" + rp.getMsg());
      // The summary email is sent when requested even if the download or the import failed, with
      // the failure text as result.
      if (sendEmail)
        sendArticoliCambiatiByEmail(apFull, rp.getMsg(), l_id_fornitore);
      StatusMsg.updateMsgByTag(apFull, TAG_THREAD_MSG, rp.getMsg());
      try {
        // Keeps the final message visible for ten seconds before its tag is deleted. An
        // interruption only shortens the pause.
        sleep(10000);
      }
      catch (Exception e) {
      }
      StatusMsg.deleteMsgByTag(apFull, TAG_THREAD_MSG);
      
      // The flag is cleared only after the pause and the message removal, so a new run can start
      // only from here on.
      threadImportCGross = false;
      System.out.println(rp.getMsg());
      // Starts the eBay alignment with an empty ArticoloCR after the flag is cleared, whatever the
      // import result.
      bean.startThreadAllineaEbay(apFull, new ArticoloCR());
      
    }
}

	/**
	 * Imports a local file given by the caller. A name ending in xls goes to importXls. Otherwise
	 * the field count of the first line picks importLarge (8 fields) or importUtenteFinale (12
	 * fields). Runs for this supplier and the mail check for it share threadImportDatamatic.
	 */
	class ThreadImportDatamatic extends Thread
	{
		private ApplParmFull apFull;
		private String fileCsvlarge; //file da importare
		private final String TAG_THREAD_MSG = "IMPORT DATAMATIC ";
		private boolean sendEmail;

		/**
		 * Supplier id used for the not-found marking, the supplier rows and the email.
		 */
		private static final long l_id_fornitore = 1971L;
		private static final long l_id_tipoDaDafinire = 1L;

		public ThreadImportDatamatic(ApplParmFull apFull, String fileXls, boolean sendEmail)
		{
			this.apFull = apFull;
			this.fileCsvlarge = fileXls;
			this.sendEmail = sendEmail;

			// Starts only if no run for this supplier, file or mail based, holds
			// threadImportDatamatic.
			if (!isThreadDatamaticAttivo())
			{
				threadImportDatamatic = true;
				this.start();
			}
		}

		@Override
		public void run()
		{
			boolean debug = false; // true imposta forzatamente il nome del file a un fileName predefinito
			boolean salvaArticoloNuovo = true;
			String TAG_THREAD_MSG = "IMPORT DATAMATIC ";

			Timer timer = new Timer();
			timer.start();
			StatusMsg.updateMsgByTag(this.apFull, TAG_THREAD_MSG, "...inizio ...");
			String serie = "";

			Timestamp start = new Timestamp(Calendar.getInstance().getTimeInMillis());

			System.out.println("##############\nIMPORT DATAMATIC " + serie + "\n" + "START: " + start.toString());
			ResParm rp = new ResParm(true);

			BufferedReader reader = null;
			String l_fileName = apFull.getParm("DOCBASE").getTesto() + "" + apFull.getParm("PATH_TMP").getTesto();

			String fileCsv = fileCsvlarge.substring(fileCsvlarge.lastIndexOf('/') + 1);

			// The path passed in is used exactly as given. The DOCBASE and PATH_TMP value assigned
			// just above is replaced here.
			l_fileName = fileCsvlarge;

			if (debug) //per il debug
				l_fileName = "/Users/devuser/Documents/webapps/cc/_tmp/" + fileCsv;

			boolean isLarge = false;
			boolean isUtenteFinale = false;
			boolean isXls = false;

			// The xls test ignores case and checks only the ending, so "LIST.XLS" counts, and so
			// does any name ending in those three letters even without a dot.
			if (l_fileName.toLowerCase().endsWith("xls"))
				isXls = true;
			else
			{
				//Determinazione del tipo di file dal numero di campi della prima riga
				try
				{
					// Reads only the first line, to count its ';' separated fields. An open or
					// read failure sets rp to failed with the exception, and then no import runs.
					reader = new BufferedReader(new FileReader(l_fileName));
					if (reader != null)
					{
						String currentLine = reader.readLine();
						StringTokenizer st = new StringTokenizer(currentLine, ";", '"');
						// A count other than 8 or 12 sets neither flag. rp then stays successful,
						// no import runs, and the report shows only the duration and rp's initial
						// message.
						if (st.countToken() == 8)
						{
							isLarge = true;
						}
						else if (st.countToken() == 12)
						{
							isUtenteFinale = true;
						}
					}
				}
				catch (Exception e)
				{
					rp.setStatus(false);
					rp.setException(e);
				}
				finally
				{
					try
					{
						reader.close();
					}
					catch (Exception ex1)
					{
						CCImport.this.handleDebug(ex1);
					}
				}
			}
			if (rp.getStatus())
			{
				// The xls case and the two field-count cases never combine, because the count is
				// taken only for files that are not xls.
				if (isXls)
					rp = importXls(l_fileName);
				if (isLarge)
					rp = importLarge(l_fileName);
				else if (isUtenteFinale)
					rp = importUtenteFinale(l_fileName);
			}
			timer.stop();

			rp.setMsg("Import concluso. DURATA: " + timer.getDurataHourMin() + "\n" + rp.getMsg());

			if (sendEmail)
			{
				// The summary email covers supplier 1971 whatever kind of file was read.
				sendArticoliCambiatiByEmail(this.apFull, rp.getMsg(), l_id_fornitore);
			}
			StatusMsg.updateMsgByTag(this.apFull, TAG_THREAD_MSG, rp.getMsg());
			try
			{
				sleep(10000L); // lascia visibile il messaggio finale prima della cancellazione
			}
			catch (Exception e)
			{
			}

			StatusMsg.deleteMsgByTag(this.apFull, TAG_THREAD_MSG);

			// Clears the shared flag. Unlike ThreadCheckMailDatamatic, this run starts no eBay
			// alignment afterwards.
			threadImportDatamatic = false;
			System.out.println(rp.getMsg());
		}

		/**
		 * Reads the 8-column list: 0 vendor code, 1 EAN, 2 supplier code, 3 name, 4 central stock,
		 * 5 cash stock, 6 cost, 7 promo. It updates matched articles and their supplier rows but
		 * creates no article, whatever the stock. It ends with the suspension update instead of
		 * updateArticoloNonTrovati.
		 */
		public ResParm importLarge(String l_fileName)
		{
			boolean debug = false; // true imposta forzatamente il nome del file a un fileName predefinito
			boolean salvaArticoloNuovo = true;
			String serie = "";

			final long costoLimiteRicarico = 500L;
			final long ricaricoSottoLimite = 6L;
			final long ricaricoSopraLimite = 7L;

			ResParm rp = new ResParm(true);
			StringBuffer err = new StringBuffer();
			StringBuilder sb = new StringBuilder();
			int i = 0;
			int se1 = 10;
			int se2 = 100;

			int artAggiornati = 0;
			int artEscluso = 0;
			int artNuovo = 0;
			int artNuovoKO = 0;
			int artNuovoNonSalvato = 0;
			int recordErrati = 0; // record con pochi campi
			int prezzoModificato = 0;
			int prezzoNonModificato = 0;
			int articoloSospeso = 0; // article disabled = sospeso
			int articoloVisibile = 0; // article enabled = letto dal file, prezzo corretto, ma è stato disabilitato prima
			int articoloInOrdine = 0;

			// Number of not-found runs after which the update at the end of the file suspends an
			// article. A value of 0 or less skips that update.
			long SOSPENDI_DOPO_N_VOLTE = this.apFull.getParm("CC_SOSPENDI_DOPO_N_VOLTE").getNumeroLong();

			BufferedReader reader = null;

			Articolo bean = new Articolo(this.apFull);
			ArticoloFornitore af = new ArticoloFornitore(this.apFull);

			if (debug) //per il debug
				l_fileName = "/Users/devuser/Documents/webapps/cc/_tmp/large.csv";

			StatusMsg.updateMsgByTag(this.apFull, TAG_THREAD_MSG, "Large: Aggiornamento stato a non trovato su tutti gli articoli  con fornitore dato");

			// Sets the import state of all articles of supplier 1971 to 0 before reading, as the
			// status line announces.
			bean.updateModimportazioneByFornitore(0L, l_id_fornitore);

			String currentLine = "";

			int colCodiceVendor = 0;
			int colCodiceEan = 1;
			int colCodiceFornitore = 2;
			int colNome = 3;
			int colPrezzo = 6;
			int colPrezzoPromo = 7;
			int colDispoCentrale = 4;
			int colDispoCash = 5;

			try
			{
				reader = new BufferedReader(new FileReader(l_fileName));
				if (reader != null)
				{
					reader.readLine(); //salto la testata

					Calendar oggi = Calendar.getInstance(); // specifica il giorno di oggi

					String l_descrizioneTecnica = "";
					boolean isPromo = false;
					// Each data row is split on ';' with '"' as quote character. Only rows with at
					// least six fields are processed.
					while ((currentLine = reader.readLine()) != null)
					{
						isPromo = false;
						StringTokenizer st = new StringTokenizer(currentLine, ";", '"');

						if (st.countToken() >= 6) // controllo il numero minimo di campi
						{
							// Matched articles get the DM_ prefixed code among their alternatives.
							// The supplier row keeps the bare code.
							String l_articoloCodiceFornitore = st.getToken(colCodiceFornitore).trim();
							String l_articoloCodiceAlternativoFornitore = "DM_" + l_articoloCodiceFornitore;
							String l_articoloCodiceProduttore = st.getToken(colCodiceVendor).trim();
							String l_codiceEan = st.getToken(colCodiceEan).trim(); //codice EAN
							// Same EAN rule as the other lists: short codes go through zeroLeft to
							// 13, and an all-zero code or one with eight nines in a row is
							// dropped.
							if (l_codiceEan.length() < 13)
								l_codiceEan = DBAdapter.zeroLeft(l_codiceEan, 13);

							if (l_codiceEan.equals("0000000000000") || l_codiceEan.indexOf("99999999") >= 0)
								l_codiceEan = ""; //non si indica il codice ean quando non è valido

							// A new Articolo is built for each row. Lookup goes first by supplier
							// code through ArticoloFornitore, then by EAN within serie.
							Articolo art = new Articolo(this.apFull);

							if (debug)
							{
								if (l_articoloCodiceAlternativoFornitore.equals("CG_7DB75EA"))
									System.out.println(l_articoloCodiceAlternativoFornitore);
							}

							if (art.getId_articolo() == 0)
							{
								//Il fornitore ha già fornito questo codice?
								af.findByCodiceFornitore(l_id_fornitore, l_articoloCodiceFornitore);
								if (af.getId_articolo() > 0)
									art = af.getArticolo();
							}

							if (art.getId_articolo() == 0 && !l_codiceEan.isEmpty())
								art.findByCodiceEanSerie(l_codiceEan, serie);

							String urlImmagine = "";
							int numCampi = st.countToken();

							String l_descrizioneArticolo = st.getToken(colNome).trim(); //descrizione articolo
							String appoggiaPrezzo = st.getToken(colPrezzo).trim(); //prezzo
							String prezzoPromoDataInizio = st.getToken(colPrezzoPromo).trim(); //prezzo promo
							// Promo is decided on the text of column 7. Anything other than
							// exactly "0,00", such as "0,0" or an empty cell, counts as promo.
							if (!prezzoPromoDataInizio.equals("0,00"))
								isPromo = true;

							String dispo = st.getToken(colDispoCentrale).trim(); //DATAMATIC Giacenza = Dispo Centrale
							String dispoCash = st.getToken(colDispoCash).trim(); //DATAMATIC Giacenza per vendita = Dispo Cash

							l_descrizioneTecnica = "";

							double prezzo;
							long dispoL;
							long dispoCashL;
							long dispoTotL;
							try
							{
								// The two stock columns must be plain integers. A value like
								// "12,00" or an empty cell makes parseLong throw, and the row is
								// skipped with a price error. Total stock is central plus cash, so
								// 3 + 2 gives 5.
								prezzo = Double.valueOf(appoggiaPrezzo.replace(',', '.'));
								dispoL = Long.parseLong(dispo);
								dispoCashL = Long.parseLong(dispoCash);

								dispoTotL = dispoL + dispoCashL;
								if (dispoTotL > 0) //FORNITORE DATAMATIC
									salvaArticoloNuovo = true;
								else
									salvaArticoloNuovo = false;
							}
							catch (Exception e)
							{
								err.append("Record scartato prezzo errato: " + l_articoloCodiceAlternativoFornitore + " - ");
								System.out.println("err: Record scartato prezzo errato: " + l_articoloCodiceAlternativoFornitore + " prezzo rilevato: " + appoggiaPrezzo + "\n" + currentLine + "\n"); //err
								continue;
							}

							if (art.getId_articolo() > 0) //Articolo già salvato a DB
							{
								// With stock, the state is 2 when the stored net cost differs from
								// the file cost, otherwise 3 with costoNuovo cleared. Without
								// stock it is 3 whatever the cost. Costs are compared as doubles
								// for exact equality.
								if (dispoTotL > 0)
								{
									if (art.getCostoNetto() != prezzo)
									{
										art.setFlgModImportazione(2L);
										prezzoModificato++;
									}
									else
									{
										art.setCostoNuovo(0);
										art.setFlgModImportazione(3L);
										prezzoNonModificato++;
									}
									art.getStreetPrice();
								}
								else
								{
									art.setFlgModImportazione(3L);
									prezzoNonModificato++;
								}

								// Adds the DM_ code if missing, appended with no separator. Then
								// the manufacturer code is removed wherever it follows a comma.
								if (art.getCodiciAlternativi().indexOf(l_articoloCodiceAlternativoFornitore) < 0) //l'articolo non ha il codice fornitore
								{
									art.setCodiciAlternativi(art.getCodiciAlternativi() + l_articoloCodiceAlternativoFornitore);
								}
								if (art.getCodiciAlternativi().indexOf("," + l_articoloCodiceProduttore) >= 0) //rimuove il codice produttore dai codici alternativi
								{
									art.setCodiciAlternativi(art.getCodiciAlternativi().replace("," + l_articoloCodiceProduttore, ""));
								}
								if (art.getCodiceProduttore().isEmpty() && !l_articoloCodiceProduttore.isEmpty())
									art.setCodiceProduttore(l_articoloCodiceProduttore);

								if (art.getCodiceEan().isEmpty() && !l_codiceEan.isEmpty())
									art.setCodiceEan(l_codiceEan);

								// Found in this file, so the not-found counter restarts from 0
								// before the save.
								art.setCountImportNonTrovato(0);

								rp = art.superSave();
								if (!rp.getStatus())
								{
									err.append("Art. agg: " + l_articoloCodiceAlternativoFornitore + " - " + art.getDescrizione()
											+ " - " + rp.getMsg() + " - ");
								}
								else
								{
									artAggiornati++;
								}
							}
							else
							{
								// Every row without a matching article is only counted here, since
								// this method has no insert branch.
								artNuovoNonSalvato++;
							}

							// The supplier row gets the new cost, today's date, the code, both
							// stock figures and the promo flag. Its old cost is taken from its
							// total cost first. Its street price is read and written back
							// unchanged.
							if (art.getId_articolo() > 0 && prezzo > 0) //Articolo stiamo modificando il prezzo corrente
							{
								// Aggiornamento prezzo fornitore
								af = new ArticoloFornitore(this.apFull);
								af.findByArticoloFornitore(l_id_fornitore, art.getId_articolo(), -1);
								af.setId_articolo(art.getId_articolo());
								af.setId_clifor(l_id_fornitore);
								af.setCostoVecchio(af.getCostoTotale());
								af.setCosto(prezzo);
								af.setStreetPrice(af.getStreetPrice());
								af.setDataUltimoPrezzo(DBAdapter.getToday());
								af.setCodiceFornitore(l_articoloCodiceFornitore);
								af.setDispCash(dispoCashL);
								af.setDispSede(dispoL);
								af.setFlgPromo(isPromo ? 1 : 0);

								rp = af.save();

								if (rp.getStatus()) //salvato il fornitore
								{
									// After the supplier row is saved, the article's quantity
									// becomes what getDispoFornitoriByArticolo returns for it, not
									// just this file's figures. Zero hides a visible article (0 to
									// 2). A positive value shows a hidden one again (2 to 0) only
									// if its type id is above 0. Articles with flag 1 keep it.
									double dispoF = af.getDispoFornitoriByArticolo(art.getId_articolo());
									art.setQuantita(dispoF);

									if (dispoF == 0)
									{
										if (art.getFlgEscludiWebArt() == 0)
										{
											art.setFlgEscludiWebArt(2L);
											articoloSospeso++;
										}
									}
									else
									{
										if (art.getFlgEscludiWebArt() == 2L && art.getId_tipo() > 0) //è occulto ma NON è un articolo incompleto (se incompleto, rimane occulto)
										{
											art.setFlgEscludiWebArt(0L);
											articoloVisibile++;
										}
									}

									art.setCountImportNonTrovato(0);

									// This second save stores the quantity, the web flag and the
									// reset counter. Its result is not checked.
									art.superSave();
								}
							}
						}
						else
						{
							err.append("Pochi campi: " + i + " - " + currentLine);
							recordErrati++;
						}
						// Rows skipped by the continue in the parse block never reach this
						// increment. So i leaves them out of the count, and the index in later
						// "Pochi campi" messages shifts down by one for each of them.
						i++;
						if (se1 > 0 && (i % se1) == 0)
							System.out.print(".");
						if (se2 > 0 && (i % se2) == 0)
						{
							System.out.println(i);
						}

						sb = new StringBuilder(" Large: Record processati: ");
						if (debug)
							sb.append("ATTENZIONE!!!! DEBUG ATTIVO. FILE DATAMATIC " + serie + " SICURAMENTE NON AGGIORNATO.");
						sb.append(i);
						sb.append("- art. aggiornati: ");
						sb.append(artAggiornati);
						sb.append("- art. nuovi: ");
						sb.append(artNuovo);
						sb.append("- art. nuovi NON SALVATI: ");
						sb.append(artNuovoNonSalvato);
						sb.append("- art. nuovi KO: ");
						sb.append(artNuovoKO);
						sb.append("- prezzi modificati: ");
						sb.append(prezzoModificato);
						sb.append("- prezzi NON modificati: ");
						sb.append(prezzoNonModificato);
						sb.append("- articoli sospesi: ");
						sb.append(articoloSospeso);
						sb.append("- articoli Visibili: ");
						sb.append(articoloVisibile);
						sb.append("- articoli in ordine: ");
						sb.append(articoloInOrdine);
						sb.append("- record errati: ");
						sb.append(recordErrati);
						sb.append(" ");
						sb.append(err.toString());

						StatusMsg.updateMsgByTag(this.apFull, TAG_THREAD_MSG, sb.toString());
					}

					// With serie empty the LIKE pattern is '%', so the code filter matches every
					// article. Every article still in import state 0 whose countImportNonTrovato
					// has reached the threshold gets both web flags set to 2. With threshold 3,
					// articles not found in 3 or more runs are hidden. The update runs only if the
					// loop ended normally.
					if (SOSPENDI_DOPO_N_VOLTE > 0)
					{
						bean.update("UPDATE ARTICOLO SET flgEscludiWebArt=2,flgEscludiWeb=2 WHERE codice LIKE '" + serie + "%' and flgModImportazione = " + 0 + " and countImportNonTrovato>=" + SOSPENDI_DOPO_N_VOLTE + ";");
					}
				}
			}
			catch (Exception exception)
			{
				// An exception stops the loop, and its text goes into err, so the run is reported
				// as failed with the rows done so far.
				CCImport.this.handleDebug(exception);
				exception.printStackTrace();
				System.out.println("record: " + i + "\n" + currentLine); //err
				err.append("Import interrotto: " + exception + " - ");
			}
			finally
			{
				try
				{
					reader.close();
				}
				catch (Exception ex2)
				{
					CCImport.this.handleDebug(ex2);
				}
			}
			System.out.println(err.toString()); //err
			// The summary follows the same rule as the other imports: any text in err makes the
			// result false.
			if (err.length() == 0)
			{
				sb = new StringBuilder("Import Articolo e Prezzi DATAMATIC " + serie + " avvenuta correttamente." + " " + " Record processati: ");
				sb.append(i);
				sb.append("- art. aggiornati: ");
				sb.append(artAggiornati);
				sb.append("- art. nuovi: ");
				sb.append(artNuovo);
				sb.append("- art. nuovi NON SALVATI: ");
				sb.append(artNuovoNonSalvato);
				sb.append("- art. nuovi KO: ");
				sb.append(artNuovoKO);
				sb.append("- prezzi modificati: ");
				sb.append(prezzoModificato);
				sb.append("- prezzi NON modificati: ");
				sb.append(prezzoNonModificato);
				sb.append("- articoli sospesi: ");
				sb.append(articoloSospeso);
				sb.append("- articoli Visibili: ");
				sb.append(articoloVisibile);
				sb.append("- articoli in ordine: ");
				sb.append(articoloInOrdine);
				sb.append("- record errati: ");
				sb.append(recordErrati);

				sb.append(" - ");
				sb.append(err.toString());
				rp.setStatus(true);
				rp.setMsg(sb.toString());
			}
			else
			{
				rp.setStatus(false);
				rp.setMsg("ERRORE! Import Articolo e Prezzi DATAMATIC " + serie + " avvenuta con errori. " + "Articoli processati: " + i + " - " + err.toString());
			}
			return rp;
		}

    /**
     * Reads the 12-column end-user list: 0 supplier code, 1 name, 3 brand, 9 street price. It
     * matches articles only by supplier code and updates their street price. Every unmatched row
     * with a known brand creates an article, because salvaArticoloNuovo stays true here. Its
     * messages use the literal tag "IMPORT DATAMATIC ".
     */
    public ResParm importUtenteFinale(String l_fileName) {
        boolean debug = false;  // Se TRUE usa un file locale di prova
        boolean salvaArticoloNuovo = true;
        String serie = "";
        long costoLimiteRicarico = 500L;
        long ricaricoSottoLimite = 6L;
        long ricaricoSopraLimite = 7L;
        ResParm rp = new ResParm(true);
        StringBuffer err = new StringBuffer();
        StringBuilder sb = new StringBuilder();
        int i = 0;
        int se1 = 10;
        int se2 = 100;
        int artAggiornati = 0;
        int artEscluso = 0;
        int artNuovo = 0;
        int artNuovoKO = 0;
        int artNuovoNonSalvato = 0;
        int recordErrati = 0;
        int prezzoModificato = 0;
        int prezzoNonModificato = 0;
        int articoloSospeso = 0;
        int articoloVisibile = 0;
        int articoloInOrdine = 0;
        BufferedReader reader = null;
        Articolo bean = new Articolo(apFull);
        ArticoloFornitore af = new ArticoloFornitore(apFull);

        if (debug) {
            l_fileName = "/Users/user/Documents/webapps/cc/_tmp/utenteFinale.csv";
        }
        StatusMsg.updateMsgByTag(apFull, "IMPORT DATAMATIC ", "Utente Finale: Aggiornamento stato a non trovato su tutti gli articoli  con fornitore dato");
        bean.updateModimportazioneByFornitore(0L, l_id_fornitore);// imposto lo stato importazione a non trovato su tutti gli articoli del fornitore

        String currentLine = "";
        String l_articoloCodiceAlternativoFornitore;
        String l_articoloCodiceFornitore;
        String l_nome;
        String l_descrizioneTecnica = "";
        String l_marcaDesc;
        double streetprice;
        double percentualeRicarico;
        Articolo art;
        Marca marca = new Marca(apFull);
        StringTokenizer st;

        try {
            reader = new BufferedReader(new FileReader(l_fileName));
            if (reader != null) {
                reader.readLine(); // header file

                while ((currentLine = reader.readLine()) != null) {
                    st = new StringTokenizer(currentLine, ";", '"');
                    // At least 12 fields are needed, the count that made run() choose this method.
                    if (st.countToken() >= 12) {
                        l_marcaDesc = st.getToken(3);
                        marca.findByDescrizioneImport(l_marcaDesc);
                        // Only rows with a known brand are processed. The rest count as excluded
                        // and are printed.
                        if (marca.getId_marca() > 0) {
                            l_articoloCodiceFornitore = st.getToken(0).trim();
                            l_articoloCodiceAlternativoFornitore = "DM_"+l_articoloCodiceFornitore;
                            art = new Articolo(apFull);
                            if (debug && l_articoloCodiceAlternativoFornitore.equals("DM_HPW1A53A")) {
                                System.out.println(l_articoloCodiceAlternativoFornitore);
                            }
                            // There is no EAN lookup in this list, only the supplier code link.
                            if (art.getId_articolo() == 0) {
                                af.findByCodiceFornitore(l_id_fornitore, l_articoloCodiceFornitore);
                                if (af.getId_articolo() > 0) {
                                    art = af.getArticolo();
                                }
                            }

                            String urlImmagine = "";
                            st.countToken();
                            l_nome = st.getToken(1).trim();
                            String appoggiaStreetPrice =  st.getToken(9).trim();
                            try {
                                // The street price uses a decimal comma. A bad value skips the row
                                // with a price error, before i is incremented.
                                streetprice = Double.valueOf(appoggiaStreetPrice.replace(',', '.'));
                            } catch (Exception e) {
                                err.append("Record scartato prezzo errato: " + l_articoloCodiceAlternativoFornitore + " - ");
                                System.out.println("err: Record scartato prezzo errato: " + l_articoloCodiceAlternativoFornitore + " prezzo rilevato: " + appoggiaStreetPrice + "\n" + currentLine + "\n");
                                continue;
                            }

                            if (art.getId_articolo() > 0) {
                                // Console trace for one fixed article code. It changes no data.
                                if (art.getCodice().equals("0000004221")) {
                                    System.out.println(l_articoloCodiceFornitore);
                                }

                                // A positive street price that differs from the stored one is set
                                // on the article. The state is then forced to 3 unless the current
                                // base price is above the new street price. With base 100 and
                                // street price 110 the state becomes 3; with base 120 it keeps its
                                // previous value. A zero or unchanged street price also gives 3.
                                if (streetprice > 0 && art.getStreetPrice() != streetprice) {
                                    art.setStreetPrice(streetprice);
                                    // Se il prezzo base non e' maggiore dello street price imposto il prezzo come non modificato
                                    if (!(streetprice > 0 && art.getPrezzoArticolo(null).getPrezzoBase() > streetprice)) {
                                        art.setFlgModImportazione(3L);
                                        prezzoNonModificato++;
                                    }
                                } else {
                                    art.setFlgModImportazione(3L);
                                    prezzoNonModificato++;
                                }

                                // Collegamento articolo => Marca
                                if (marca.getId_marca() > 0 && art.getId_marca() == 0) {
                                    art.setId_marca(marca.getId_marca());
                                }

                                art.setCountImportNonTrovato(0);
                                rp = art.superSave();  // articolo trovato, aggiorno i prezzi a prescindere
                                if (rp.getStatus()) {
                                    // The supplier link changes only its street price, and only
                                    // when the file value is non-zero and different. This list
                                    // never touches the link's cost or stock.
                                    if (art.getId_articolo() > 0) {
                                        af = new ArticoloFornitore(apFull);
                                        af.findByArticoloFornitore(l_id_fornitore, art.getId_articolo(), -1);
                                        if (streetprice != 0 && af.getStreetPrice() != streetprice) {
                                            af.setId_articolo(art.getId_articolo());
                                            af.setId_clifor(l_id_fornitore);
                                            af.setStreetPrice(streetprice);
                                            rp = af.save();
                                        }
                                    }
                                }
                                // rp holds the result of the last save that ran: the supplier link
                                // if it was saved, otherwise the article.
                                if (!rp.getStatus()) {
                                    err.append("Art. agg: " + l_articoloCodiceAlternativoFornitore + " - " + art.getDescrizione() + " - " + rp.getMsg() + " - ");
                                } else {
                                    artAggiornati++;
                                }
                            } else {
                                // A new article starts hidden with import state 1 and type 1. Its
                                // markup is chosen on the street price, because this list has no
                                // cost column: 450 gives 6 percent, 900 gives 7.
                                if (salvaArticoloNuovo) {
                                    art.setId_iva(apFull.getParm("CODICE_IVA_STD_VEND").getNumeroLong());
                                    art.setId_tipo(1L);

                                    // imposto il nuovo codice solo se è stata impostata una serie
                                    if (!serie.isEmpty()) {
                                        art.setCodice(art.getCodicePrimoLiberoBySerie(serie));
                                        System.out.println("nuovoCodice: " + art.getCodice());
                                    }

                                    art.setCodiciAlternativi(l_articoloCodiceAlternativoFornitore);

                                    art.setNome(l_nome);
                                    art.setDescrizione(l_nome);

                                    // Collegamento articolo => Marca
                                    if (marca.getId_marca() > 0 && art.getId_marca() == 0) {
                                        art.setId_marca(marca.getId_marca());
                                    }
                                    art.setFlgEscludiWebArt(1L);
                                    // Stato Import = Nuovo
                                    art.setFlgModImportazione(1L);
                                    // Se lo street price e' entro il costo limite metto il ricarico sotto limite altrimenti sopra
                                    if (streetprice <= costoLimiteRicarico) {
                                        percentualeRicarico = ricaricoSottoLimite;
                                    } else {
                                        percentualeRicarico = ricaricoSopraLimite;
                                    }
                                    art.setPercRicarico(percentualeRicarico);

                                    art.setCountImportNonTrovato(0);
                                    // Only the article and its base price-list row are written. No
                                    // supplier row is created in this method.
                                    rp = art.save();
                                    if (rp.getStatus()) {
                                        // Aggiorno il prezzo
                                        ListinoArticolo lab = art.getListinoArticoloBase();
                                        // The base price-list row gets the street price as its
                                        // price. The article is then saved again with superSave,
                                        // and that result decides between the KO and the new
                                        // count.
                                        lab.setPrezzoLA(streetprice);
                                        lab.save();
                                        art.setCountImportNonTrovato(0);
                                        rp = art.superSave();
                                    }
                                    if (!rp.getStatus()) {
                                        err.append("Art. Nuovo: " + l_articoloCodiceAlternativoFornitore + " - " + art.getDescrizione() + " - " + rp.getMsg() + " - ");
                                        artNuovoKO++;
                                    } else {
                                        artNuovo++;
                                    }
                                } else {
                                    artNuovoNonSalvato++;
                                }
                            } // End if (articolo) trovato
                        } else {
                            artEscluso++;
                            System.out.println("marca scartata: " + l_marcaDesc);
                        }
                    } else {
                        err.append("Pochi campi: " + i + " - " + currentLine);
                        recordErrati++;
                    }

                    // i counts rows that got this far, including excluded and short ones, but not
                    // rows skipped by a parse error.
                    i++;
                    if (se1 > 0 && i % se1 == 0) {
                        System.out.print(".");
                    }
                    if (se2 > 0 && i % se2 == 0) {
                        System.out.println(i);
                    }
                    sb = new StringBuilder(" Utente Finale: " + "Record processati: ");
                    if (debug) {
                        sb.append("ATTENZIONE!!!! DEBUG ATTIVO. FILE DATAMATIC " + serie +" SICURAMENTE NON AGGIORNATO.");
                    }
                    sb.append(i);
                    sb.append("- art. esclusi: ");
                    sb.append(artEscluso);
                    sb.append("- art. aggiornati: ");
                    sb.append(artAggiornati);
                    sb.append("- art. nuovi: ");
                    sb.append(artNuovo);
                    sb.append("- art. nuovi NON SALVATI: ");
                    sb.append(artNuovoNonSalvato);
                    sb.append("- art. nuovi KO: ");
                    sb.append(artNuovoKO);
                    sb.append("- prezzi modificati: ");
                    sb.append(prezzoModificato);
                    sb.append("- prezzi NON modificati: ");
                    sb.append(prezzoNonModificato);
                    sb.append("- articoli sospesi: ");
                    sb.append(articoloSospeso);
                    sb.append("- articoli Visibili: ");
                    sb.append(articoloVisibile);
                    sb.append("- articoli in ordine: ");
                    sb.append(articoloInOrdine);
                    sb.append("- record errati: ");
                    sb.append(recordErrati);
                    sb.append(" ");
                    sb.append(err.toString());
                    StatusMsg.updateMsgByTag(apFull, "IMPORT DATAMATIC ", sb.toString());
                } // End while file
                // a fine file escludo dal web gli articoli della serie non trovati e senza quantita'
                bean.update("UPDATE ARTICOLO SET flgEscludiWebArt=2,flgEscludiWeb=2 WHERE codice LIKE '" + serie + "%' and flgModImportazione = " + 0L + " and quantita <=0;");
            } // End if (reader != null)
        } catch (Exception e) {
            // An exception ends the import early. It is logged with the row number and the current
            // line, and added to err.
            handleDebug(e);
            e.printStackTrace();
            System.out.println("record: " + i + "\n" + currentLine);
            err.append("Import interrotto: " + e + " - ");
        } finally {
            try {
                reader.close();
            } catch (Exception e) {
                handleDebug(e);
            }
        }
        System.out.println(err.toString());

        // Controllo Errori
        if (err.length() == 0) {
            // The success text counts the rows and repeats err, which is empty on this path.
            sb = new StringBuilder("Import Articolo e Prezzi DATAMATIC " + serie + " avvenuta correttamente. ");
            sb.append(" Record processati: ");
            sb.append(i);
            sb.append("- art. esclusi: ");
            sb.append(artEscluso);
            sb.append("- art. aggiornati: ");
            sb.append(artAggiornati);
            sb.append("- art. nuovi: ");
            sb.append(artNuovo);
            sb.append("- art. nuovi NON SALVATI: ");
            sb.append(artNuovoNonSalvato);
            sb.append("- art. nuovi KO: ");
            sb.append(artNuovoKO);
            sb.append("- prezzi modificati: ");
            sb.append(prezzoModificato);
            sb.append("- prezzi NON modificati: ");
            sb.append(prezzoNonModificato);
            sb.append("- articoli sospesi: ");
            sb.append(articoloSospeso);
            sb.append("- articoli Visibili: ");
            sb.append(articoloVisibile);
            sb.append("- articoli in ordine: ");
            sb.append(articoloInOrdine);
            sb.append("- record errati: ");
            sb.append(recordErrati);
            sb.append(" - ");
            sb.append(err.toString());
            rp.setStatus(true);
            rp.setMsg(sb.toString());
        } else {
            rp.setStatus(false);
            rp.setMsg("ERRORE! Import Utente Finale (street price) DATAMATIC " + serie + " avvenuta con errori. Articoli processati: " + i + " - " + err.toString());
        }

        return rp;
    }

        /**
         * Converts the xls file to CSV, then applies the importLarge rules and columns to it. It
         * also collects type and brand ids from the matched articles and calls
         * updateArticoloNonTrovati at the end instead of the suspension update.
         */
        public ResParm importXls(String l_fileName) {

            boolean debug = false;
            boolean salvaArticoloNuovo = true;
            String serie = "";
            long costoLimiteRicarico = 500L;
            long ricaricoSottoLimite = 6L;
            long ricaricoSopraLimite = 7L;
            ResParm rp = new ResParm(true);
            StringBuffer err = new StringBuffer();
            StringBuilder sb = new StringBuilder();
            int i = 0;
            int se1 = 10;
            int se2 = 100;
            HashSet<Long> hsMarche = new HashSet();
            HashSet<Long> hsTipi = new HashSet();
            int artAggiornati = 0;
            int artEscluso = 0;
            int artNuovo = 0;
            int artNuovoKO = 0;
            int artNuovoNonSalvato = 0;
            int recordErrati = 0;
            int prezzoModificato = 0;
            int prezzoNonModificato = 0;
            int articoloSospeso = 0;
            int articoloVisibile = 0;
            int articoloInOrdine = 0;
            String fileCsv = l_fileName + ".csv";
            // The CSV name is the xls name plus ".csv", so list.xls becomes list.xls.csv. A failed
            // conversion skips the import and its message goes into err.
            rp = DBAdapter.convertXlsToCsv(apFull, l_fileName, fileCsv);
            if (rp.getStatus()) {
                l_fileName = fileCsv;

                BufferedReader reader = null;
                Articolo bean = new Articolo(apFull);
                ArticoloFornitore af = new ArticoloFornitore(apFull);

                if (debug) {
                    l_fileName = "/Users/utente/Documents/webapps/cc/_tmp/largeXLS.csv";
                }
                StatusMsg.updateMsgByTag(apFull, "IMPORT DATAMATIC ", "Large: Aggiornamento stato a non trovato su tutti gli articoli  con fornitore dato");
                // Import state 0 for all articles of this supplier, set before the converted file
                // is read.
                bean.updateModimportazioneByFornitore(0L, l_id_fornitore);

                // Same column positions as importLarge. The promo column 7 is read directly
                // further down.
                int colCodiceVendor = 0;
                int colCodiceEan = 1;
                int colCodiceFornitore = 2;
                int colNome = 3;
                int colPrezzo = 6;
                int colDispoCentrale = 4;
                int colDispoCash = 5;

                String l_articoloCodiceFornitore;
                String l_articoloCodiceAlternativoFornitore;
                String l_articoloCodiceProduttore;
                String currentLine = "";
                String l_codiceEan;
                String l_descrizioneTecnica = "";
                String dispo;
                String dispoCash;
                long dispoL;
                long dispoCashL;
                long dispoTotL;
                double prezzo;
                String urlImmagine;
                boolean isPromo = false;
                String appoggiaPrezzo;
                long l_id_tipo;
                try {
                    reader = new BufferedReader(new FileReader(l_fileName));
                    if (reader != null) {
                        reader.readLine(); //salto prima riga
                        Calendar.getInstance();
                        Long id_marca;
                        while ((currentLine = reader.readLine()) != null) {
                            l_descrizioneTecnica = "";

                            isPromo = false;

                            StringTokenizer st = new StringTokenizer(currentLine, ";", '"');
                            if (st.countToken() >= 6) {

                                l_articoloCodiceFornitore = st.getToken(colCodiceFornitore).trim();
                                l_articoloCodiceAlternativoFornitore = "DM_" + l_articoloCodiceFornitore;

                                l_articoloCodiceProduttore = st.getToken(colCodiceVendor).trim();
                                l_codiceEan = st.getToken(colCodiceEan).trim();
                                if (l_codiceEan.length() < 13) {
                                    l_codiceEan = DBAdapter.zeroLeft(l_codiceEan, 13);
                                }
                                if (l_codiceEan.equals("0000000000000") || l_codiceEan.indexOf("99999999") >= 0) {
                                    l_codiceEan = "";
                                }
                                Articolo art = new Articolo(apFull);
                                if (debug && l_articoloCodiceAlternativoFornitore.equals("CG_7DB75EA")) {
                                    System.out.println(l_articoloCodiceAlternativoFornitore);
                                }
                                if (art.getId_articolo() == 0) {
                                    af.findByCodiceFornitore(l_id_fornitore, l_articoloCodiceFornitore);
                                    if (af.getId_articolo() > 0) {
                                        art = af.getArticolo();
                                    }
                                }
                                if (art.getId_articolo() == 0 && !l_codiceEan.isEmpty()) {
                                    art.findByCodiceEanSerie(l_codiceEan, serie);
                                }
                                urlImmagine = "";
                                l_id_tipo = 0;
                                st.countToken();

                                st.getToken(colNome).trim();//Nome forma lunga

                                appoggiaPrezzo = st.getToken(colPrezzo).trim();
                                // Any text in column 7 other than exactly "0,00" marks the row as
                                // a promo.
                                if (!st.getToken(7).trim().equals("0,00")){ // promo
                                    isPromo = true;
                                }
                                dispo = st.getToken(colDispoCentrale).trim();
                                dispoCash = st.getToken(colDispoCash).trim();

                                l_descrizioneTecnica = "";
                                try {
                                    prezzo = Double.valueOf(appoggiaPrezzo.replace(',', '.')).doubleValue();
                                    dispoL = Long.parseLong(dispo);
                                    dispoCashL = Long.parseLong(dispoCash);
                                    dispoTotL = dispoL + dispoCashL;
                                    if (dispoTotL > 0) {
                                        salvaArticoloNuovo = true;
                                    } else {
                                        salvaArticoloNuovo = false;
                                    }
                                } catch (Exception e) {
                                    err.append("Record scartato prezzo errato: " + l_articoloCodiceAlternativoFornitore + " - ");
                                    System.out.println("err: Record scartato prezzo errato: " + l_articoloCodiceAlternativoFornitore + " prezzo rilevato: " + appoggiaPrezzo + "\n" + currentLine + "\n");
                                    continue;
                                }

                                if (art.getId_articolo() > 0) {

                                    // Types other than 1 are collected for the not-found step.
                                    l_id_tipo = art.getId_tipo();

                                    // 1 = tipo da definire
                                    if (l_id_tipo != 1L && !hsTipi.contains(l_id_tipo)) {
                                        hsTipi.add(l_id_tipo);
                                    }
                                    // Brand ids come from the matched article itself, since this
                                    // layout has no brand column. An article without a brand adds
                                    // id 0 to the set.
                                    id_marca = art.getId_marca();
                                    if (!hsMarche.contains(id_marca)) {
                                        hsMarche.add(id_marca);
                                        System.out.println("NUOVA marca GESTITA: " + art.getMarca().getDescrizione());
                                    }

                                    // Same state rule as importLarge: with stock, 2 when the net
                                    // cost differs and 3 otherwise; without stock, 3.
                                    if (dispoTotL > 0) {

                                        if (art.getCostoNetto() != prezzo) {
                                            art.setFlgModImportazione(2L);
                                            prezzoModificato++;

                                        } else {
                                            art.setCostoNuovo(0);
                                            art.setFlgModImportazione(3L);
                                            prezzoNonModificato++;
                                        }

                                        art.getStreetPrice();

                                    } else {
                                        art.setFlgModImportazione(3);
                                        prezzoNonModificato++;
                                    }
                                    if (art.getCodiciAlternativi().indexOf(l_articoloCodiceAlternativoFornitore) < 0) {
                                        art.setCodiciAlternativi(art.getCodiciAlternativi() + l_articoloCodiceAlternativoFornitore);
                                    }
                                    if (art.getCodiciAlternativi().indexOf("," + l_articoloCodiceProduttore) >= 0) {
                                        art.setCodiciAlternativi(art.getCodiciAlternativi().replace("," + l_articoloCodiceProduttore, ""));
                                    }
                                    if (art.getCodiceProduttore().isEmpty() && !l_articoloCodiceProduttore.isEmpty()) {
                                        art.setCodiceProduttore(l_articoloCodiceProduttore);
                                    }
                                    if (art.getCodiceEan().isEmpty() && !l_codiceEan.isEmpty()) {
                                        art.setCodiceEan(l_codiceEan);
                                    }
                                    art.setCountImportNonTrovato(0L);

                                    rp = art.superSave();
                                    if (!rp.getStatus()) {
                                        err.append("Art. agg: " + l_articoloCodiceAlternativoFornitore + " - " + art.getDescrizione() + " - " + rp.getMsg() + " - ");
                                    } else {
                                        artAggiornati++;
                                    }
                                } else {
                                    artNuovoNonSalvato++;
                                }

                                // The supplier row keeps its street price and gets the new cost,
                                // date, code, both stocks and the promo flag.
                                if (art.getId_articolo() > 0 && prezzo > 0) {
                                    af = new ArticoloFornitore(apFull);
                                    af.findByArticoloFornitore(l_id_fornitore, art.getId_articolo(), -1L);

                                    af.setId_articolo(art.getId_articolo());
                                    af.setId_clifor(l_id_fornitore);
                                    af.setCostoVecchio(af.getCostoTotale());
                                    af.setCosto(prezzo);//prezzo importazione
                                    double pr = af.getStreetPrice();
                                    af.setStreetPrice(pr);
                                    af.setDataUltimoPrezzo(DBAdapter.getToday());
                                    af.setCodiceFornitore(l_articoloCodiceFornitore);
                                    af.setDispCash(dispoCashL);
                                    af.setDispSede(dispoL);
                                    af.setFlgPromo(isPromo ? 1 : 0);
                                    rp = af.save();

                                    if (rp.getStatus()) {
                                        // The quantity comes from getDispoFornitoriByArticolo.
                                        // Zero hides a visible article; a positive value shows a
                                        // hidden one if its type id is above 0.
                                        double dispoF = af.getDispoFornitoriByArticolo(art.getId_articolo());
                                        art.setQuantita(dispoF);
                                        if (dispoF == 0) {
                                            if (art.getFlgEscludiWebArt() == 0) {
                                                art.setFlgEscludiWebArt(2);
                                                articoloSospeso++;
                                            }
                                        }
                                        else if (art.getFlgEscludiWebArt() == 2
                                                && art.getId_tipo() > 0) {
                                            art.setFlgEscludiWebArt(0);
                                            articoloVisibile++;
                                        }
                                        art.setCountImportNonTrovato(0L);
                                        art.superSave();
                                    }
                                }
                            } else {
                                err.append("Pochi campi: " + i + " - " + currentLine);
                                recordErrati++;
                            }

                            i++;
                            if (se1 > 0 && i % se1 == 0) {
                                System.out.print(".");
                            }
                            if (se2 > 0 && i % se2 == 0) {
                                System.out.println(i);
                            }
                            sb = new StringBuilder(" Large: Record processati: ");
                            if (debug) {
                                sb.append("ATTENZIONE!!!! DEBUG ATTIVO. FILE DATAMATIC " + serie + " SICURAMENTE NON AGGIORNATO.");
                            }
                            sb.append(i);
                            sb.append("- art. aggiornati: ");
                            sb.append(artAggiornati);
                            sb.append("- art. nuovi: ");
                            sb.append(artNuovo);
                            sb.append("- art. nuovi NON SALVATI: ");
                            sb.append(artNuovoNonSalvato);
                            sb.append("- art. nuovi KO: ");
                            sb.append(artNuovoKO);
                            sb.append("- prezzi modificati: ");
                            sb.append(prezzoModificato);
                            sb.append("- prezzi NON modificati: ");
                            sb.append(prezzoNonModificato);
                            sb.append("- articoli sospesi: ");
                            sb.append(articoloSospeso);
                            sb.append("- articoli Visibili: ");
                            sb.append(articoloVisibile);
                            sb.append("- articoli in ordine: ");
                            sb.append(articoloInOrdine);
                            sb.append("- record errati: ");
                            sb.append(recordErrati);
                            sb.append(" ");
                            sb.append(err.toString());
                            StatusMsg.updateMsgByTag(apFull, "IMPORT DATAMATIC ", sb.toString());

                        }
                        //aggiorna stato articoli non trovati
                        rp = Articolo.updateArticoloNonTrovati(apFull, "IMPORT DATAMATIC ", l_id_fornitore, hsMarche, hsTipi);
                    }

                } catch (Exception e) {
                    CCImport.this.handleDebug(e);
                    e.printStackTrace();
                    System.out.println("record: " + i + "\n" + currentLine);
                    err.append("Import interrotto: " + e + " - ");
                } finally {
                    try {
                        reader.close();
                    } catch (Exception e) {
                        CCImport.this.handleDebug(e);
                    }
                }
            } else {
                // The conversion message is the only error text, so the result reports failure
                // with zero rows.
                err.append(rp.getMsg());
            }

            System.out.println(err.toString());

            if (err.length() == 0) {
                // On success l_fileName already holds the converted CSV name, so the summary names
                // that file.
                sb = new StringBuilder("Import Articolo e Prezzi DATAMATIC " + serie + " avvenuta correttamente. - File:" + l_fileName + " - Record processati: ");
                sb.append(i);
                sb.append("- art. aggiornati: ");
                sb.append(artAggiornati);
                sb.append("- art. nuovi: ");
                sb.append(artNuovo);
                sb.append("- art. nuovi NON SALVATI: ");
                sb.append(artNuovoNonSalvato);
                sb.append("- art. nuovi KO: ");
                sb.append(artNuovoKO);
                sb.append("- prezzi modificati: ");
                sb.append(prezzoModificato);
                sb.append("- prezzi NON modificati: ");
                sb.append(prezzoNonModificato);
                sb.append("- articoli sospesi: ");
                sb.append(articoloSospeso);
                sb.append("- articoli Visibili: ");
                sb.append(articoloVisibile);
                sb.append("- articoli in ordine: ");
                sb.append(articoloInOrdine);
                sb.append("- record errati: ");
                sb.append(recordErrati);
                sb.append(" - ");
                sb.append(err.toString());
                sb.append(" - Update articoli non trovati: - ");
                sb.append(rp.getMsg());
                rp.setStatus(true);
                rp.setMsg(sb.toString());
            } else {
                rp.setStatus(false);
                rp.setMsg("ERRORE! Import Articolo e Prezzi DATAMATIC " + serie + " avvenuta con errori. Articoli processati: " + i + " - " + err.toString());
            }
            return rp;
        }
}


    /**
     * Imports a local file given by the caller. Depending on its extension it is read as CSV or as
     * a spreadsheet. Both readers create articles for rows with stock, price new articles as cost
     * plus markup capped at the street price, and replace older ES_ codes on matched articles.
     */
    class ThreadImportEsprinet extends Thread {

        private ApplParmFull apFull;
        private String fileCsvlarge; //nome file excel large
        private final String TAG_THREAD_MSG = "IMPORT ESPRINET ";
        private boolean sendEmail;

        /**
         * Supplier id used for the supplier rows, the not-found marking and the email.
         */
        private static final long l_id_fornitore = 1973L;
        private static final long l_id_tipoDaDafinire = 1L;

        public ThreadImportEsprinet(ApplParmFull apFull, String fileXls, boolean sendEmail) {
            this.apFull = apFull;
            this.fileCsvlarge = fileXls;
            this.sendEmail = sendEmail;
            // Starts only while threadImportEsprinet is false; startImportEsprinet checks it too.
            if (!CCImport.isThreadEsprinetAttivo()) {
                CCImport.threadImportEsprinet = true;
                start();
            }
        }

        /**
         * Chooses the reader, then follows the usual ending: duration, optional email, status,
         * pause, cleanup and flag reset, with no eBay alignment.
         */
        public void run() {
            boolean debug = false;
            boolean salvaArticoloNuovo = true;
            String TAG_THREAD_MSG = "IMPORT ESPRINET ";
            Timer timer = new Timer();
            timer.start();
            StatusMsg.updateMsgByTag(apFull, TAG_THREAD_MSG, "...inizio ...");

                    String serie = "";
                    Timestamp start = new Timestamp(Calendar.getInstance().getTimeInMillis());
                    System.out.println("##############\n" + TAG_THREAD_MSG + serie + "\n" + "START: " + start.toString());

                    ResParm rp = new ResParm(true);
                    BufferedReader reader = null;

                    String docbase = apFull.getParm("DOCBASE").getTesto() + apFull.getParm("PATH_TMP").getTesto();
                    String fileCsv = fileCsvlarge.substring(fileCsvlarge.lastIndexOf('/') + 1);

                    String l_fileName = fileCsvlarge;
                    if (debug) {
                        l_fileName = "/Users/utente/Documents/webapps/cc/_tmp/" + fileCsv;
                    }
                    // The test is case-sensitive, so "list.CSV" is read as a spreadsheet.
                    if (l_fileName.endsWith(".csv")) {
                        rp = importGiornalieroCSV(l_fileName);
                    } else {
                        rp = importGiornalieroXls(l_fileName);
                    }

                    timer.stop();
                    rp.setMsg("Import concluso. DURATA: " + timer.getDurataHourMin() + "\n" + rp.getMsg());

                    if (sendEmail) {
                        sendArticoliCambiatiByEmail(apFull, rp.getMsg(), l_id_fornitore);
                    }
                    StatusMsg.updateMsgByTag(apFull, TAG_THREAD_MSG, rp.getMsg());

                    //pausa prima di eliminare il messaggio
                    try {
                        Thread.sleep(10000);
                    } catch (Exception e) { };
                    StatusMsg.deleteMsgByTag(apFull, TAG_THREAD_MSG);
                    // Cleared only after the ten-second pause, so the next run can start only from
                    // here on.
                    CCImport.threadImportEsprinet = false;

                    System.out.println(rp.getMsg());

        }
	    	
	    /**
	     * Reads the spreadsheet: 0 supplier code, 1 manufacturer code, 2 EAN, 3 name, 5 brand, 7
	     * and 9 category, 10 stock, 14 street price, 15 cost. The first record is the header.
	     * After the loop it calls updateArticoloNonTrovati with the brand and type sets.
	     */
	    public ResParm importGiornalieroXls(String l_fileName) {
	    	final boolean isDebug = false;
	        boolean salvaArticoloNuovo = true;
	        boolean isNuovo =false;
	        String serie = "";
	        
	        final long costoLimiteRicarico = 500;
	        final long ricaricoSottoLimite = 6;
	        final long ricaricoSopraLimite = 7;
	        
	        ResParm rp = new ResParm(true);
	        StringBuffer err = new StringBuffer();
	        StringBuilder sb = new StringBuilder();
            StringBuilder scartoCodici = new StringBuilder();
	        int i = 0;
	        final int se1 = 10;
	        final int se2 = 100;
	    
            HashSet<Long> hsMarche = new HashSet<Long>();
            HashSet<Long> hsTipi = new HashSet<Long>();
            
            int artAggiornati = 0;
	        int artEscluso = 0;
	    	int artNuovo = 0;
	        int artNuovoKO = 0;
	        int artNuovoNonSalvato = 0;
	    	int recordErrati = 0;
            int prezzoModificato = 0;
            int prezzoNonModificato = 0;
            int articoloSospeso = 0;
            int articoloVisibile = 0;
            int articoloInOrdine = 0;
            boolean isPromo = false;

	    	if (isDebug) 	
	    		l_fileName="/Users/example/Downloads/Listino-Storageaaaa2.xlsx";
	    	
	    	// The reader is built before the articles are marked not found, so the marking happens
	    	// even if the file then yields no rows.
	    	XLSFileReader xfr = new XLSFileReader(l_fileName);

	    	Articolo bean = new Articolo(apFull);
            StatusMsg.updateMsgByTag(apFull,"IMPORT ESPRINET ",": Aggiornamento stato a non trovato su tutti gli articoli  con fornitore dato");
	        // Import state 0 for all articles of supplier 1973 before reading.
	        bean.updateModimportazioneByFornitore(0, l_id_fornitore);
	    	
	    	String currentLine = "";
	    	try {
	    		Marca marca = new Marca(apFull);
				Calendar.getInstance();
		        String l_descrizioneTecnica="";
				
				Articolo art = new Articolo(apFull);
				ArticoloFornitore af = new ArticoloFornitore(apFull);
				
				// riga di intestazione
				xfr.nextRecord();
				
				// Each call moves to the next spreadsheet record. getField then reads cells by
				// column index.
				while (xfr.nextRecord()) {
					String appoggiaPrezzo;
					String appoggiaStreetPrice;
                    isPromo = false;
					String l_marcaDesc="";
					
					isNuovo=false;
					
                    // An unknown brand excludes the row before any lookup. Known brand ids are
                    // collected on first sight.
                    l_marcaDesc = xfr.getField(5);
                    marca.findByDescrizioneImport(l_marcaDesc);

                    if (marca.getId_marca() > 0) {
                        
                        if (!hsMarche.contains(marca.getId_marca())) {
                            hsMarche.add(marca.getId_marca());
                            System.out.println("NUOVA marca GESTITA:  "+l_marcaDesc);
                        }

                        // Matched articles get the code with prefix ES_. The supplier row stores
                        // the bare code.
                        String l_articoloCodiceFornitore =  xfr.getField(0);
                        l_articoloCodiceFornitore = l_articoloCodiceFornitore.trim();
                        
                        String l_articoloCodiceAlternativoFornitore = "ES_" +  l_articoloCodiceFornitore;
                        String l_articoloCodiceProduttore =  xfr.getField(1).trim();
                        
                        // Invalid EAN values (thirteen zeros or eight nines in a row) are cleared,
                        // as in the other lists.
                        String l_codiceEan = xfr.getField(2).trim();
                        if (l_codiceEan.equals("0000000000000") || l_codiceEan.indexOf("99999999")>=0) {
                            l_codiceEan = "";
                        }
                        
                        // Two category levels; the second is added only when it differs. "Storage"
                        // and "SSD" give "Storage SSD"; equal values give just one.
                        String l_categoriaImport = xfr.getField(7).trim();
                        if (!xfr.getField(7).trim().equals(xfr.getField(9).trim())) {
                            l_categoriaImport += " "+xfr.getField(9).trim();
                        }
                        
                        art.resetBean();
                        
                        String l_nome = xfr.getField(3).trim();
                        // Removes every U+00D1 character from the name before it is used for new
                        // articles.
                        l_nome = l_nome.replace("\u00d1", "");
                        
                        if (isDebug && l_articoloCodiceFornitore.equals("MZ-V7S250BW"))
                            System.out.println("cod prod: "+l_articoloCodiceFornitore);
                        
                        // The first lookup is by supplier code through the link row.
                        if (art.getId_articolo()==0) {
                            // cerco con il fornitore e articolo
                            af.findByCodiceFornitore(l_id_fornitore, l_articoloCodiceFornitore);
                            if (af.getId_articolo()>0){
                                art = af.getArticolo();
                            }
                        }
                        
                        // In this reader the EAN is padded to 13 only when this lookup runs. If
                        // the article was found by supplier code, the EAN used later keeps its
                        // original length.
                        if (art.getId_articolo() == 0 && l_codiceEan != null && !l_codiceEan.isEmpty()) {
                            // cerco con il codiceEan

                            if (l_codiceEan.length() < 13)
                                l_codiceEan = DBAdapter.zeroLeft(l_codiceEan, 13);

                            art.findByCodiceEanSerie(l_codiceEan, serie);
                        }
                        
                        String urlImmagine = "";
                        appoggiaPrezzo = xfr.getField(15).trim();
                        // Cost and street price keep only digits and commas before parsing, so
                        // "1.234,56 €" becomes "1234,56" and then 1234.56.
                        appoggiaPrezzo = appoggiaPrezzo.replaceAll("[^0-9,]","");
                        
                        appoggiaStreetPrice = xfr.getField(14).trim();
                        appoggiaStreetPrice = appoggiaStreetPrice.replaceAll("[^0-9,]","");
                        
                        double prezzo, streetprice;
                        String dispo =  xfr.getField(10).trim();
                        
                        l_descrizioneTecnica = "";
                        
                        long dispoL;
                        try {
                            prezzo = Double.valueOf(appoggiaPrezzo.replace(',', '.'));
                            
                            streetprice = Double.valueOf(appoggiaStreetPrice.replace(',', '.'));
                            
                            // Stock may arrive with decimals. It is parsed as a double and
                            // truncated, so "7.0" gives 7 and "2.9" gives 2. Only positive stock
                            // allows a new article.
                            dispoL = (long) Double.parseDouble(dispo);
                            
                            long dispoTotL = dispoL;
                            
                            if (dispoTotL > 0)
                                salvaArticoloNuovo = true;
                            else
                                salvaArticoloNuovo = false;

                        }
                        catch (Exception e) {
                            // A row with a bad number counts as faulty and its code goes into err.
                            // The continue also skips i.
                            err.append("Record scartato prezzo errato: "+l_articoloCodiceAlternativoFornitore+" - ");
                            System.out.println("err: Record scartato prezzo errato: "+l_articoloCodiceAlternativoFornitore + " prezzo rilevato: "+ appoggiaPrezzo + "\n" + currentLine+"\n");
                            recordErrati++;
                            continue;
                        }
                        
                        // Existing article: codes, category, brand and counter are refreshed, then
                        // superSave.
                        if (art.getId_articolo() > 0) {
                            // esiste già: aggiorno lo stesso

                            if (art.getId_tipo() != 1L && !hsTipi.contains(art.getId_tipo()) ) {
                                // Collects non-default type ids for the not-found step.
                                hsTipi.add(art.getId_tipo());
                            }

                            // Rebuilds the alternative codes without any token that contains
                            // "ES_", putting a comma after each kept token, then appends the
                            // current ES_ code. "A,ES_1,B" becomes "A,B," and then "A,B,ES_2". A
                            // second ES_ token on one article is printed and kept in scartoCodici
                            // for the summary.
                            StringTokenizer stca = new StringTokenizer(art.getCodiciAlternativi(), ",");
                            StringBuilder ca= new StringBuilder();
                            int numEs=0;
                            while (stca.hasMoreTokens()) {
                                String token = stca.nextToken();
                                if (token.indexOf("ES_")<0) {
                                    ca.append(token);
                                    ca.append(",");
                                }
                                else {
                                    if (++numEs==2) {
                                        System.out.println(art.getCodice()+": Scarto codici veccgi:\n"+art.getCodiciAlternativi()+"\n"+"nuovo: "+l_articoloCodiceAlternativoFornitore);
                                scartoCodici.append(art.getCodice()+": Scarto codici veccgi:\n"+art.getCodiciAlternativi()+"\n"+"nuovo: "+l_articoloCodiceAlternativoFornitore+"\n");
                                    }
                                }
                            }
                            
                            art.setCodiciAlternativi(ca.toString());
                            
                            if (art.getCodiciAlternativi().indexOf(l_articoloCodiceAlternativoFornitore)<0) {
                                art.setCodiciAlternativi(art.getCodiciAlternativi() + l_articoloCodiceAlternativoFornitore);
                            }

                            // escludo L"AGGIUNTA DEL CODICE PRODUTTORE
                            if (!l_articoloCodiceProduttore.isEmpty() && art.getCodiciAlternativi().indexOf(","+l_articoloCodiceProduttore)>=0) {
                                // The manufacturer code is removed from the alternatives only when
                                // it is not empty, so an empty code never deletes bare commas.
                                art.setCodiciAlternativi(art.getCodiciAlternativi().replace(","+l_articoloCodiceProduttore, ""));
                            }
                            
                            // per non sovrascrivere un codice produttore già dato come parametro, faccio questo check: 
                              if ( art.getCodiceProduttore().isEmpty() && !l_articoloCodiceProduttore.isEmpty()) {
                                art.setCodiceProduttore(l_articoloCodiceProduttore);
                            }
                            
                            if ( art.getCodiceEan().isEmpty() && !l_codiceEan.isEmpty()) {
                                art.setCodiceEan(l_codiceEan);
                            }
                            
                            // Adds the category text unless the article's category already
                            // contains it.
                            if (art.getCategoriaImport().indexOf(l_categoriaImport)<0) {
                                art.setCategoriaImport(art.getCategoriaImport() + l_categoriaImport);
                            }
                            
                            if (marca.getId_marca()>0 && art.getId_marca() == 0) {
                                art.setId_marca(marca.getId_marca());
                            }
                            // resetto a zero la variabile che memorizza i giri di import da fornitori senza
                            // che gli articoli siano stati trovati.
                            art.setCountImportNonTrovato(0);
                            
                            rp=art.superSave();
                            
                            if (!rp.getStatus()) {
                                err.append("Art. agg: "+l_articoloCodiceAlternativoFornitore+" - ");
                                err.append(art.getDescrizione()+" - ");
                                err.append(rp.getMsg()+" - ");
                            } else {
                                artAggiornati++;
                            }
                        } else {
                            // Inserimento nuovo
                            if (salvaArticoloNuovo) {
                                
                                // Marks the row as creating an article.
                                // aggiornaPrezziEDispoByFornitori receives this below.
                                isNuovo = true;
                                
                                
                                art.setId_iva(apFull.getParm("CODICE_IVA_STD_VEND").getNumeroLong());
                                art.setId_tipo(1L);
                                
                                if (!serie.isEmpty()) {
                                    art.setCodice(art.getCodicePrimoLiberoBySerie(serie));
                                    System.out.println("nuovoCodice: "+art.getCodice());
                                }
                                
                                art.setCodiciAlternativi(l_articoloCodiceAlternativoFornitore);
                                art.setNome(l_nome);
                                art.setDescrizione(l_nome);
                                art.setCodiceEan(l_codiceEan);

                                art.setCategoriaImport(l_categoriaImport);

                                // The setters here run twice. The second pass repeats the same
                                // values, except that the brand is first cleared and then set
                                // again from the file brand. That brand is always known here,
                                // because the row passed the brand check.
                                art.setId_marca(marca.getId_marca());
                                
                                art.setFlgEscludiWebArt(1);
                                art.setCostoNetto(prezzo);
                                art.setFlgModImportazione(1);
                                double percentualeRicarico;
                                if (prezzo<=costoLimiteRicarico){
                                    percentualeRicarico = ricaricoSottoLimite;
                                }
                                else{
                                    percentualeRicarico = ricaricoSopraLimite;
                                    }
                                art.setPercRicarico(percentualeRicarico);

                                art.setId_iva(apFull.getParm("CODICE_IVA_STD_VEND").getNumeroLong());
                                art.setId_tipo(1L);

                                if (!serie.isEmpty()) {
                                    art.setCodice(art.getCodicePrimoLiberoBySerie(serie));
                                    System.out.println("nuovoCodice: "+art.getCodice());
                                }
                                art.setNome(l_nome);
                                art.setDescrizione(l_nome);
                                art.setCodiceEan(l_codiceEan);
                                
                                art.setId_marca(0);
                                art.setFlgEscludiWebArt(1);

                                art.setCostoNetto(prezzo);
                                art.setFlgModImportazione(1);

                                if (prezzo<=costoLimiteRicarico){
                                    percentualeRicarico = ricaricoSottoLimite;
                                }
                                else{
                                    percentualeRicarico = ricaricoSopraLimite;
                                    }
                                art.setPercRicarico(percentualeRicarico);
                                
                                art.setCodiciAlternativi(l_articoloCodiceAlternativoFornitore);
                                
                                if ( art.getCodiceProduttore().isEmpty() && !l_articoloCodiceProduttore.isEmpty()) {
                                    art.setCodiceProduttore(l_articoloCodiceProduttore);
                                }
                                
                                if ( art.getCodiceEan().isEmpty() && !l_codiceEan.isEmpty()) {
                                    art.setCodiceEan(l_codiceEan);
                                }

                                if (art.getCodiciAlternativi().length()>50)
                                    System.out.println(art.getCodice() + " " + art.getCodiciAlternativi());

                                if (marca.getId_marca()>0){
                                    art.setId_marca(marca.getId_marca());
                                }
                                
                                art.setId_fornitoreCostoNuovo(l_id_fornitore);
                                art.setCountImportNonTrovato(0);
                                
                                // The insert. Pricing, street price, description and the second
                                // save below run only if it succeeded.
                                rp = art.save();

                                if (rp.getStatus()) {
                                    // Public price = cost × (1 + markup / 100), with
                                    // DoubleOperator at scale 2. Cost 200 and markup 6 give 0.06,
                                    // then 1.06, then 212. A positive street price below that,
                                    // such as 205, replaces it.
                                    DoubleOperator prezzoPubblico = new DoubleOperator(percentualeRicarico);
                                    prezzoPubblico.setScale(2, 5);
                                    prezzoPubblico.divide(100.0F);
                                    prezzoPubblico.add(1);
                                    prezzoPubblico.multiply(prezzo);
                                    
                                    if (streetprice > 0) {
                                        if (prezzoPubblico.getResult() > streetprice) {
                                            prezzoPubblico = new DoubleOperator(streetprice);
                                        }
                                    }
                                    
                                    ListinoArticolo lab = art.getListinoArticoloBase();
                                    
                                    // The base price-list row is rewritten only when the computed
                                    // price differs from its getPrezzoIvaLA value, and the change
                                    // is printed.
                                    if (prezzoPubblico.getResult() != lab.getPrezzoIvaLA()) {
                                        System.out.println("Articolo "+art.getCodice()+" prezzo cambiato da "+lab.getPrezzoIvaLA()+" a "+prezzoPubblico.getResult());
                                        lab.setPrezzoLA(prezzoPubblico.getResult());
                                        lab.save();
                                    }
                                    
                                    art.setStreetPrice(streetprice);

                                    // If the article's base price still exceeds the street price,
                                    // the base list price is set to the street price. That save
                                    // result is then replaced by the superSave below.
                                    if(art.getPrezzoArticolo(null).getPrezzoBase()>streetprice){
                                        ListinoArticolo listinoArticoloBase = art.getListinoArticoloBase();
                                        System.out.println(listinoArticoloBase.getId_listinoArticolo());
                                        listinoArticoloBase.setPrezzoLA(streetprice);
                                        rp = listinoArticoloBase.save();
                                    
                                    }
                                    
                                    // se ho descrizione tecnica la salvo:
                                    if (!l_descrizioneTecnica.isEmpty()) {
                                        art.setDescTxtLang("descrizioneCommerciale", "it", l_descrizioneTecnica);
                                    }
                                    
                                    // resetto a zero la variabile che memorizza i giri di import da fornitori senza
                                    // che gli articoli siano stati trovati.
                                    art.setCountImportNonTrovato(0);
                                    
                                    rp = art.superSave();
                                    
                                } // se ha inserito l'articolo, dopo carico l'immagine
                                if (!rp.getStatus()) {
                                    err.append("Art. Nuovo: "+l_articoloCodiceAlternativoFornitore+" - ");
                                    err.append(art.getDescrizione()+" - ");
                                    err.append(rp.getMsg()+" - ");
                                    artNuovoKO++;
                                } else {
                                	
                                	artNuovo++;
                                	
                                    if (urlImmagine != null && !urlImmagine.isEmpty() && urlImmagine.endsWith(".jpg")) {
                                        art.caricaImmaginaDaRemoto(urlImmagine);
                                    }
                                }
                            } else {
                                artNuovoNonSalvato++;
                            }
                        }
                        
                        
                        if (art.getId_articolo()>0 && prezzo>0) {
                            // aggiornamento storico fornitori
                            af = new ArticoloFornitore(apFull);
                            // The supplier row gets cost, date, code, street price, stock in
                            // dispSede and the promo flag. Its old cost is read from its total
                            // cost first.
                            af.findByArticoloFornitore(l_id_fornitore, art.getId_articolo(), -1);
                            af.setId_articolo(art.getId_articolo());
                            af.setId_clifor(l_id_fornitore);
                            af.setCostoVecchio(af.getCostoTotale());
                            af.setCosto(prezzo);
                            af.setDataUltimoPrezzo(DBAdapter.getToday());
                            af.setCodiceFornitore(l_articoloCodiceFornitore);
                            af.setStreetPrice(streetprice);
                            af.setDispSede(dispoL);
                            af.setFlgPromo(isPromo ? 1 : 0);
                            
                            rp = af.save();
                            if (rp.getStatus()) {
                                // aggiorno anche il prezzo di tutti i fornitori dell'articolo corrente
                                art.aggiornaPrezziEDispoByFornitori(streetprice, isNuovo);
                                // The counters read the state and web flag that
                                // aggiornaPrezziEDispoByFornitori leaves on the article.
                                if (art.getFlgModImportazione() == 2)
                                    prezzoModificato++;
                                else if (art.getFlgModImportazione() == 3)
                                    prezzoNonModificato++;

                                if(art.getFlgEscludiWebArt() == 2)
                                    articoloSospeso++;
                                else if(art.getFlgEscludiWebArt() == 0)
                                    articoloVisibile++;
                            }
                        }
                        
                    }
                    else {
                    	artEscluso++;
                    	System.out.println("marca scartata: "+l_marcaDesc);
                    	
                    }
                    
                    
					// Counts every record that got this far, excluded brands included. Rows
					// skipped for bad numbers are not counted.
					i++;
                    
					if (se1 > 0 && i%se1==0) {
                        System.out.print(".");
                    }
					
					if (se2 > 0 && i%se2==0) {
						System.out.println(i);
					}
                    sb = new StringBuilder(" Large: Record processati: ");

                    if (isDebug)
                        sb.append("ATTENZIONE!!!! DEBUG ATTIVO. FILE ESPRINET " + serie + " SICURAMENTE NON AGGIORNATO.");

                    sb.append(i).append("- art. esclusi: ").append(artEscluso).append("- art. aggiornati: ").append(artAggiornati).append("- art. nuovi: ").append(artNuovo).append("- art. nuovi NON SALVATI: ").append(artNuovoNonSalvato).append("- art. nuovi KO: ").append(artNuovoKO).append("- prezzi modificati: ").append(prezzoModificato).append("- prezzi NON modificati: ").append(prezzoNonModificato).append("- articoli sospesi: ").append(articoloSospeso).append("- articoli Visibili: ").append(articoloVisibile).append("- articoli in ordine: ").append(articoloInOrdine).append("- record errati: ").append(recordErrati).append(" ").append(err.toString());
					StatusMsg.updateMsgByTag(apFull, "IMPORT ESPRINET ", sb.toString());
				}
                // aggiornamento articoli non trovati
                rp = Articolo.updateArticoloNonTrovati(apFull,"IMPORT ESPRINET ",l_id_fornitore,hsMarche,hsTipi);
			} catch (Exception ex) {
				// Exceptions here are printed and passed to handleDebug only. err is unchanged, so
				// the final status depends on row errors alone, and updateArticoloNonTrovati is
				// not called.
				CCImport.this.handleDebug(ex);
				ex.printStackTrace();
				System.out.println("record: " + i+"\n"+currentLine);
			}

			System.out.println(err.toString());

			// The success summary also carries the not-found update message and the list of
			// discarded ES_ codes.
			if (err.length() == 0) {
				sb = new StringBuilder("Import Articolo e Prezzi ESPRINET " + serie + " avvenuta correttamente. - File:"+l_fileName+" - Record processati: ");
				sb.append(i).append("- art. esclusi: ").append(artEscluso).append("- art. aggiornati: ").append(artAggiornati).append("- art. nuovi: ").append(artNuovo).append("- art. nuovi NON SALVATI: ").append(artNuovoNonSalvato).append("- art. nuovi KO: ").append(artNuovoKO).append("- prezzi modificati: ").append(prezzoModificato).append("- prezzi NON modificati: ").append(prezzoNonModificato).append("- articoli sospesi: ").append(articoloSospeso).append("- articoli Visibili: ").append(articoloVisibile).append("- articoli in ordine: ").append(articoloInOrdine).append("- record errati: ").append(recordErrati).append(" - ").append(err.toString());
                sb.append(" - Update articoli non trovati: - ").append(rp.getMsg());
                sb.append(" - DEBUG ESPRINTET SCARTO CODICI: - ").append(scartoCodici.toString());
				rp.setStatus(true);
				rp.setMsg(sb.toString());
            }
            else {
				rp.setStatus(false);
				rp.setMsg("ERRORE! Import Articolo e Prezzi ESPRINET " + serie + " avvenuta con errori. Articoli processati: "+i+" - "+err.toString());
			}

			return rp;
                    
        } // chiudo importGiornalieroXls
        
        
    
	  
	  /**
	   * Reads the CSV version: ';' separated with '"' quotes. Columns: 0 supplier code, 1
	   * manufacturer code, 2 EAN, 3 name, 5 brand, 10 stock, 14 street price, 15 cost. Matched
	   * articles are stored with save() instead of superSave. The run ends with the suspension
	   * update rather than updateArticoloNonTrovati.
	   */
	  public ResParm importGiornalieroCSV(String l_fileName) 
	  {
		  boolean debug = false;
		  boolean salvaArticoloNuovo = true;
		  boolean isNuovo = false;
		  String serie = "";
		  long costoLimiteRicarico = 500;
		  long ricaricoSottoLimite = 6;
		  long ricaricoSopraLimite = 7;
		  ResParm rp = new ResParm(true);
		  StringBuffer err = new StringBuffer();
		  StringBuilder sb = new StringBuilder();
		  int i = 0;
		  int se1 = 10;
		  int se2 = 100;
		  int artAggiornati = 0;
		  int artEscluso = 0;
		  int artNuovo = 0;
		  int artNuovoKO = 0;
		  int artNuovoNonSalvato = 0;
		  int recordErrati = 0;
		  int prezzoModificato = 0;
		  int prezzoNonModificato = 0;
		  int articoloSospeso = 0;
		  int articoloVisibile = 0;	
		  int articoloInOrdine = 0;
		  // FORNITORE_MAIN is the same supplier id, used for every lookup and save in this method.
		  final long idFornitoreEsprinet = 1973;
		  final long FORNITORE_MAIN = idFornitoreEsprinet;
		  final long SOSPENDI_DOPO_N_VOLTE = apFull.getParm("CC_SOSPENDI_DOPO_N_VOLTE").getNumeroLong();
		  BufferedReader reader = null;
		  Articolo bean = new Articolo(apFull);
		  
		  if (debug) {
		    l_fileName = "/Users/devuser/Documents/webapps/cc/_tmp/large.csv";
		  }
		 
		  StatusMsg.updateMsgByTag(apFull,"IMPORT ESPRINET ", ":xxx Aggiornamento stato a non trovato su tutti gli articoli "
				                                              + " con fornitore dato");
		  // Import state 0 for all articles of this supplier before reading.
		  bean.updateModimportazioneByFornitore(0, FORNITORE_MAIN);
		  String currentLine = "";
		  try {
		    Marca marca = new Marca(apFull);
			reader = new BufferedReader(new FileReader(l_fileName));
			if (reader != null) {
			  // salta prima riga di intestazione...
	          reader.readLine();
	          Calendar.getInstance();
	          String l_descrizioneTecnica = "";
	          boolean isPromo = false;
	          Articolo art = new Articolo(apFull);
	          ArticoloFornitore af = new ArticoloFornitore(apFull);
	          while ((currentLine = reader.readLine()) != null) {
	        	isNuovo = false;  
		        isPromo = false;
		        StringTokenizer st = new StringTokenizer(currentLine,";",'"');
		        // if ok... sennò salta
		        if (st.countToken() >= 6 ) {	
		          // The brand comes from column 5. Unknown brands are excluded and printed.
		          String l_marcaDesc = st.getToken(5);	
		          marca.findByDescrizioneImport(l_marcaDesc);
		          if (marca.getId_marca() > 0) {
		        	String l_articoloCodiceFornitore = st.getToken(0).trim();
		            String l_articoloCodiceAlternativoFornitore = "ES_"+l_articoloCodiceFornitore;
		            String l_articoloCodiceProduttore = st.getToken(1).trim();
		            String l_codiceEan = st.getToken(2).trim();
		            if (l_codiceEan.length() < 13) {
		              l_codiceEan = DBAdapter.zeroLeft(l_codiceEan,13);
		            }
		            if (l_codiceEan.equals("0000000000000")||
			            	l_codiceEan.indexOf("99999999") >= 0) {
				            	l_codiceEan = "";
				    }
		            art.resetBean();
		            if (debug && l_articoloCodiceAlternativoFornitore.equals("CG_7DB75EA")) {
		              System.out.println(l_articoloCodiceAlternativoFornitore);
		            }
		            // cerca sull'articoloFornitore...
		            if (art.getId_articolo() == 0) {
		              af.findByCodiceFornitore(FORNITORE_MAIN,l_articoloCodiceFornitore);
		              if (af.getId_articolo() > 0) {
		                art = af.getArticolo();
		              }
		            }
		            if (art.getId_articolo() == 0 && !l_codiceEan.isEmpty()) {
					   art.findByCodiceEanSerie(l_codiceEan,serie);
			        }
		            String urlImmagine = "";
		            st.countToken();
		            String l_nome = st.getToken(3).trim();
		            // As in the spreadsheet reader, everything but digits and commas is stripped
		            // from cost and street price before parsing.
		            String appoggiaPrezzo = st.getToken(15).trim();	
		            appoggiaPrezzo = appoggiaPrezzo.replaceAll("[^0-9,]", "");
		  			    
				    //prezzo pubblico
				    String appoggiaStreetPrice = st.getToken(14).trim();	
				    appoggiaStreetPrice = appoggiaStreetPrice.replaceAll("[^0-9,]", "");
		            double prezzo ;
		            double streetprice;
		            long dispoL ;
		            // conversioni... e salto record se toppa!!!!!
		  	        String dispo = st.getToken(10).trim();
		            l_descrizioneTecnica = "";
		            try {
		              prezzo = Double.valueOf(appoggiaPrezzo.replace(',','.')).doubleValue();	
		              streetprice = Double.valueOf(appoggiaStreetPrice.replace(',','.')).doubleValue();
			  		  // Here stock must be a plain integer. "7.0" makes parseLong throw and the
			  		  // row is skipped as faulty.
			  		  dispoL = Long.parseLong(dispo);
			  		  long dispoTotL = dispoL;	  		                
			  		  if (dispoTotL > 0) {
			  			  salvaArticoloNuovo = true;
			  		  } else {
			  			 salvaArticoloNuovo = false;
			  		  }
		            } catch (Exception e) {
		  			    err.append(new StringBuilder("Record scartato prezzo errato: ").append(l_articoloCodiceAlternativoFornitore).append(" - ").toString());
		  			    System.out.println(new StringBuilder("err: Record scartato prezzo errato: ").append(l_articoloCodiceAlternativoFornitore).append(" prezzo rilevato:").append(appoggiaPrezzo).append("\n").append(currentLine).append("\n").toString());
		       			recordErrati++;
		  			    continue;
		       	    }
		            if (art.getId_articolo() > 0) {
		              // aggiorno i codici alternativi se necessario
		              StringTokenizer stca = new StringTokenizer(art.getCodiciAlternativi(),",");
		              // Drops every existing token containing "ES_" and prints each dropped one,
		              // then appends the current code.
		              StringBuilder ca = new StringBuilder();
		              while (stca.hasMoreTokens()) {
		                String token = stca.nextToken();
		                if (token.indexOf("ES_") < 0) { 
		                  ca.append(token);
		                  ca.append(",");
		                } else {
		                  System.out.println(new StringBuilder("Scarto codice ").append(token).append(" nuovo: ").append(l_articoloCodiceAlternativoFornitore).toString());
		                }
		              }
		              art.setCodiciAlternativi(ca.toString());
		              if (art.getCodiciAlternativi().indexOf(l_articoloCodiceAlternativoFornitore) < 0 ) {
		                art.setCodiciAlternativi(art.getCodiciAlternativi()+l_articoloCodiceAlternativoFornitore);
		              }
		              // cancella il codice del produttore nei codici alternativi
		              if (art.getCodiciAlternativi().indexOf(","+l_articoloCodiceProduttore)>= 0 ) {
		                art.setCodiciAlternativi(art.getCodiciAlternativi().replace(","+l_articoloCodiceProduttore, "") );
		              }
		              if (art.getCodiceProduttore().isEmpty() && !l_articoloCodiceProduttore.isEmpty()) {
			  		    art.setCodiceProduttore(l_articoloCodiceProduttore);
			  		  }
			  		  if (art.getCodiceEan().isEmpty() && !l_codiceEan.isEmpty()) {
			  			art.setCodiceEan(l_codiceEan) ;
			  		  }
			  		  if (art.getCodiciAlternativi().length() > 50) {
			  		    System.out.println(art.getCodice()+" "+art.getCodiciAlternativi());
			  		  }
			  		  if (marca.getId_marca() > 0 && art.getId_marca() == 0) {
		  	            art.setId_marca(marca.getId_marca());
		  	          }
				      art.setCountImportNonTrovato(0);
		              // Stored with save(). A failure goes into err, and the row still reaches the
		              // supplier update.
		              rp = art.save();
		  		      // errore general
				      if (rp.getStatus() == false) {
				  	    err.append(new StringBuilder("Art. agg: ").append(l_articoloCodiceAlternativoFornitore).append(" - ").append(art.getDescrizione()).append(" - ").append(rp.getMsg()).append(" - ").toString());
				  	  } else {
				  		artAggiornati++;
				  	  }
		            } else {
		            	  /******* articolo nuovo ... SALVA *********/
		              if( salvaArticoloNuovo ) 
		              { 
		            	// Same double pass of setters and the same pricing as the spreadsheet
		            	// reader: cost plus markup, capped by a positive street price.
		            	isNuovo = true;
			            art.setId_iva(apFull.getParm("CODICE_IVA_STD_VEND").getNumeroLong());
			            art.setId_tipo(1L);
					    if (!serie.isEmpty()) {
			      		  art.setCodice(art.getCodicePrimoLiberoBySerie(serie));
			      		  System.out.println(new StringBuilder("nuovoCodice: ").append(art.getCodice()).toString());
				        }
		      		    art.setCodiciAlternativi(l_articoloCodiceAlternativoFornitore);
		      		    art.setNome(l_nome);
		      		    art.setDescrizione(l_nome);
		      		    art.setCodiceEan(l_codiceEan);
		      		    art.setId_marca(marca.getId_marca());
		      		    art.setFlgEscludiWebArt(1L);
		      		  
		      		    art.setCostoNetto(prezzo);
		      		    art.setFlgModImportazione(1L);
		      		  
		      		    double percentualeRicarico = 0.00;
		      		    if (prezzo <= costoLimiteRicarico) {
		      		      percentualeRicarico = ricaricoSottoLimite;
		      	        } else {
		      		      percentualeRicarico = ricaricoSopraLimite;	
		      		    }
		      		    art.setPercRicarico(percentualeRicarico);
		      		    art.setId_iva(apFull.getParm("CODICE_IVA_STD_VEND").getNumeroLong());
		      		    art.setId_tipo(1L);
		      		  
		      		    if (!serie.isEmpty()) {
		      			  art.setCodice(art.getCodicePrimoLiberoBySerie(serie));
		      			  System.out.println("nuovoCodice: "+art.getCodice());
		      		    }
		      		    art.setNome(l_nome);
		      		    art.setDescrizione(l_nome);
		      		    art.setCodiceEan(l_codiceEan);
		      		    art.setId_marca(0);
		      		    art.setFlgEscludiWebArt(1L);
		      		    art.setCostoNetto(prezzo);
		      	        art.setFlgModImportazione(1L);
		      		  
		      		    if (prezzo <= costoLimiteRicarico) {
		      		      percentualeRicarico = ricaricoSottoLimite;
		      	        } else {
		      		      percentualeRicarico = ricaricoSopraLimite;	
		      		    }
		      		    art.setPercRicarico(percentualeRicarico);
		      		    art.setCodiciAlternativi(l_articoloCodiceAlternativoFornitore);
		      		    if (art.getCodiceProduttore().isEmpty() && !l_articoloCodiceProduttore.isEmpty()) {
		      			  art.setCodiceProduttore(l_articoloCodiceProduttore);
		      		    }
		      		    if (art.getCodiceEan().isEmpty() && !l_codiceEan.isEmpty()) {
		      				art.setCodiceEan(l_codiceEan);
		      			}
		      			if (art.getCodiciAlternativi().length() > 50) {
		      			   System.out.println(art.getCodice()+" "+art.getCodiciAlternativi());
		      			}
		      			if (marca.getId_marca() > 0) {
		      	  	      art.setId_marca(marca.getId_marca());
		      	  	    }
		      	        art.setId_fornitoreCostoNuovo(FORNITORE_MAIN);
		      	        art.setCountImportNonTrovato(0);
		      	        rp = art.save();
		      	        if (rp.getStatus() == true) {
		                  DoubleOperator prezzoPubblico = new DoubleOperator(percentualeRicarico);
		                  prezzoPubblico.setScale(2, 5);
		                  prezzoPubblico.divide(100.0F);
		                  prezzoPubblico.add(1);
		                  prezzoPubblico.multiply(prezzo);
		                  if (streetprice > 0 && prezzoPubblico.getResult() > streetprice) {
		                    prezzoPubblico = new DoubleOperator(streetprice);
		                  }
		        	      ListinoArticolo lab = art.getListinoArticoloBase();
		                  if (prezzoPubblico.getResult() != lab.getPrezzoIvaLA()) {
		                    System.out.println("Articolo "+art.getCodice()+" prezzo cambiato da "+lab.getPrezzoIvaLA()+" a "+prezzoPubblico.getResult());
		                    lab.setPrezzoLA(prezzoPubblico.getResult());
		                    lab.save();
		                  }
		      	          art.setStreetPrice(streetprice);
		      	  	      // se il pubblico è inferiore lo imposta come prezzo di listino base
		      	  	      if (art.getPrezzoArticolo(null).getPrezzoBase() > streetprice) {
		      	  	        // If the base price exceeds the street price, the base list price is
		      	  	        // set to the street price. The article is then saved again with
		      	  	        // save().
		      	  	        ListinoArticolo listinoArticoloBase = art.getListinoArticoloBase();
		      	  	        System.out.println(listinoArticoloBase.getId_listinoArticolo());
		      	  	        listinoArticoloBase.setPrezzoLA(streetprice);
		      	  	        rp = listinoArticoloBase.save();
		      	  	      }
		      	  	      if (! l_descrizioneTecnica.isEmpty()) {
		      	  		    art.setDescTxtLang("descrizioneCommerciale", "it", l_descrizioneTecnica);
		      	  	     }
		      	  	     art.setCountImportNonTrovato(0);
		      	  	     rp = art.save();
		      	  	  }
		      	      if (rp.getStatus() == false) {
		      		    err.append(new StringBuilder("Art. Nuovo: ").append(l_articoloCodiceAlternativoFornitore).append(" - ").append(art.getDescrizione()).append(" - ").append(rp.getMsg()).append(" - ").toString());
		      		    artNuovoKO++;
		      	      } else {
		      	        artNuovo++;
		      	        if (urlImmagine != null && !urlImmagine.isEmpty() && urlImmagine.endsWith(".jpg")) {
		      	          art.caricaImmaginaDaRemoto(urlImmagine);	
		      		    }
		      		  } 
		              } else {
		              // articolo nuovo ma nn salvato!!!
		            	artNuovoNonSalvato++;
		              }
		            }
		            /********* SALVA PREZZI /DISPO DEL FORNITORE SE ART NUOVO/AGGIORNATO ********/
		            if (art.getId_articolo() > 0 && prezzo > 0) {
		              // The supplier row receives cost, date, code, street price, stock in
		              // dispSede and the promo flag.
		              af = new ArticoloFornitore(apFull);
		              af.findByArticoloFornitore(FORNITORE_MAIN,art.getId_articolo(),-1);
		              af.setId_articolo(art.getId_articolo());
		              af.setId_clifor(FORNITORE_MAIN);
		              af.setCostoVecchio(af.getCostoTotale());
			          af.setCosto(prezzo);
			          af.setDataUltimoPrezzo(DBAdapter.getToday());
			          af.setCodiceFornitore(l_articoloCodiceFornitore);
			          af.setStreetPrice(streetprice);
				      af.setDispSede(dispoL);
			          af.setFlgPromo(isPromo ? 1 : 0);
				      rp = af.save(); 
                      if (rp.getStatus() == true) {
	                    art.aggiornaPrezziEDispoByFornitori(streetprice, isNuovo);
	                    /********* STATISTICHE ********/
	                    if (art.getFlgModImportazione() == 2L) {
	                      prezzoModificato++;	
	                    } else if (art.getFlgModImportazione() == 3L) {
	                      prezzoNonModificato++;	  	
	                    }  
		                if (art.getFlgEscludiWebArt() == 2L) {
			  	          articoloSospeso++;	
			  	        } else if (art.getFlgEscludiWebArt() == 0L) {
			  	          articoloVisibile++;
			  	        }
		  	          }	
                    }
                  } else {
		  	      artEscluso++;
		  	      System.out.println(new StringBuilder("marca scartata: ").append(l_marcaDesc).toString());
		          }
                } else {
		          err.append(new StringBuilder("Pochi campi: ").append(i).append(" - ").append(currentLine).toString());
                  recordErrati++;
		        }
		        i++;
		        /* mostra un punto ogni se1 record */
		        if ( se1 > 0 && (i % se1) == 0) {
		          System.out.print(".");
		        }
		        if ( se2 > 0 && (i % se2) == 0) {
		          System.out.println(i);
		        }
		        sb = new StringBuilder(" Large: Record processati: ");
		        if (debug) {
		          sb.append(new StringBuilder("ATTENZIONE!!!! DEBUG ATTIVO. FILE ESPRINET ").append(serie).append(" SICURAMENTE NON AGGIORNATO.").toString());
		        }
		        sb.append(i);
		        sb.append("- art. esclusi: ");
		        sb.append(artEscluso);
		        sb.append("- art. aggiornati: ");
		        sb.append(artAggiornati);
		        sb.append("- art. nuovi: ");
		        sb.append(artNuovo);
		        sb.append("- art. nuovi NON SALVATI: ");
		        sb.append(artNuovoNonSalvato);
		        sb.append("- art. nuovi KO: ");
		        sb.append(artNuovoKO);
		        sb.append("- prezzi modificati: ");
		        sb.append(prezzoModificato);
		        sb.append("- prezzi NON modificati: ");
		        sb.append(prezzoNonModificato);
		        sb.append("- articoli sospesi: ");
		        sb.append(articoloSospeso);
		        sb.append("- articoli Visibili: ");
		        sb.append(articoloVisibile);
		        sb.append("- articoli in ordine: ");
		        sb.append(articoloInOrdine);
		        sb.append("- record errati: ");
		        sb.append(recordErrati);
		        sb.append(" ");
		        sb.append(err.toString());
		        StatusMsg.updateMsgByTag(apFull, "IMPORT ESPRINET ", sb.toString());
	          }
	          // Hides from web every article whose code matches the serie pattern (all of them,
	          // since serie is empty), whose import state is 0 and whose not-found count has
	          // reached CC_SOSPENDI_DOPO_N_VOLTE. A threshold of 0 or less skips it.
	          if (SOSPENDI_DOPO_N_VOLTE > 0) {
	            bean.update(new StringBuilder("UPDATE ARTICOLO SET flgEscludiWebArt=2,flgEscludiWeb=2 WHERE codice LIKE '").append(serie).append("%' and flgModImportazione = ").append(0L).append(" and countImportNonTrovato>=").append(SOSPENDI_DOPO_N_VOLTE).append(";").toString());
	          }  
		    }		
		  } catch (Exception e) {
			  handleDebug(e);
	  		  e.printStackTrace();
	  		  System.out.println("record: "+i+"\n"+currentLine);
	  		  err.append("Import interrotto: " + e + " - ");
		  } finally {
		    try {
		      reader.close();
		    } catch (Exception e) {
		      handleDebug(e);
		    }
		  }
		  System.out.println(err.toString());
		  // The result is false whenever any row error was collected, even if the other rows were
		  // imported. An exception that stops the loop is printed and added to err, so it makes the
		  // result false too.
		  if (err.length() == 0) {
            sb = new StringBuilder(new StringBuilder("Import Articolo e Prezzi ESPRINET ").append(serie).append(" avvenuta correttamente.  Record processati: ").toString());
		    sb.append(i);
		    sb.append("- art. esclusi: ");
		    sb.append(artEscluso);
		    sb.append("- art. aggiornati: ");
		    sb.append(artAggiornati);
		    sb.append("- art. nuovi: ");
		    sb.append(artNuovo);
	        sb.append("- art. nuovi NON SALVATI: ");
		    sb.append(artNuovoNonSalvato);
		    sb.append("- art. nuovi KO: ");
	        sb.append(artNuovoKO);
	        sb.append("- prezzi modificati: ");
	        sb.append(prezzoModificato);
	        sb.append("- prezzi NON modificati: ");
	        sb.append(prezzoNonModificato);
	        sb.append("- articoli sospesi: ");
	        sb.append(articoloSospeso);
	        sb.append("- articoli Visibili: ");
	        sb.append(articoloVisibile);
	        sb.append("- articoli in ordine: ");
	        sb.append(articoloInOrdine);
	        sb.append("- record errati: ");
	        sb.append(recordErrati);
		    sb.append(" - ");
		    sb.append(err.toString());
		    rp.setStatus(true);
		    rp.setMsg(sb.toString());
		  } else {
			rp.setStatus(false);
			rp.setMsg(new StringBuilder("ERRORE! Import Articolo e Prezzi ESPRINET ").append(serie).append(" avvenuta con errori. Articoli processati: ").append(i).append(" - ").append(err.toString()).toString());
		  }
		  return rp;
	  }
} // chiudo la classe
    
    




	/*-----------------------------------------------------
		**
		** class ThreadGoogleFtp
		***/
	class ThreadGoogleFtp
	extends Thread {

		/**
		 * Tag under which this thread's status messages are written and later deleted.
		 */
		private final String TAG_THREAD_MSG = "GOOGLE FTP ";
		private ApplParmFull apFull = null;
		private ArticoloCR CR = null;

		/**
		 * Builds the Google merchant XML feed for the articles selected by CR and uploads it by
		 * FTP. The thread starts only while threadGoogleMerchant is false.
		 */
		public ThreadGoogleFtp (ApplParmFull apFull, ArticoloCR CR) {
			this.apFull = apFull;
			this.CR = CR;
			if (!isThreadGoogleMerchant()) {
				threadGoogleMerchant = true;
				start();
			}
		}

		/**
		 * Feed creation, then upload unless running locally, then the status report with duration,
		 * the ten-second pause and the flag reset.
		 */
		public void run () {

			boolean debug = false;
			Timer timer = new Timer();
			timer.start();

			Articolo articolo = null;
			String fileDainviare = "";
			String fileRemoto = "";
			String server = "";
			String user = "";
			String pass = "";
			String temp = "";
			ResParm rp;

			StatusMsg.updateMsgByTag ( apFull, TAG_THREAD_MSG, "...inizio ..." );

			Timestamp tsDataLastAgg = new Timestamp ( Calendar.getInstance().getTimeInMillis() );
			System.out.println ( "##############\n " + TAG_THREAD_MSG + "\nSTART: "
					+ tsDataLastAgg.toString() );

			rp = new ResParm ( true );

			articolo = new Articolo ( apFull );
			// On success the generated file name is in getReturnObj. The second argument is passed
			// to creaFileXmlGoogle as true.
			rp = articolo.creaFileXmlGoogle ( CR, true );

			if ( rp.getStatus() ) {
				temp = ( String ) rp.getReturnObj();

				// The local path is the article doc base plus PATH_TMP plus the returned name. The
				// remote name comes from CR.getFileNameGoogle().
				fileDainviare = articolo.getDocBase()
					+ apFull.getParm ( "PATH_TMP" ).getTesto () + temp;
				fileRemoto = CR.getFileNameGoogle();

				server = apFull.getParm ( "GOOGLE_FTP_SERVER" ).getTesto(); 
				user = apFull.getParm ( "GOOGLE_FTP_USER" )
					.getTesto();

				pass = apFull.getParm ( "GOOGLE_FTP_PASSWORD" )
					.getTesto();

				// On a localhost installation, as isLocalhost reports, the upload is skipped and
				// only a notice is shown. The FTP call's result is not read, so the final text is
				// the message from the feed creation.
				if ( !articolo.isLocalhost() ) {
					DBAdapter.sendFileViaFtp ( server, user, pass, fileDainviare, fileRemoto );
				} else {
					StatusMsg.updateMsgByTag ( apFull, TAG_THREAD_MSG, 
							"Invio file ftp google annullato (localhost):\n" + rp.getMsg() );
				}
			} else {
				StatusMsg.updateMsgByTag ( apFull, TAG_THREAD_MSG, 
						"Creazione file google xml fallito:\n" + rp.getMsg() );
			}

			timer.stop();
			StatusMsg.updateMsgByTag ( apFull, TAG_THREAD_MSG, 
				"Invio concluso. DURATA: " + timer.getDurataHourMin() + "\n"
				+ rp.getMsg());

			// Keeps the final message visible for ten seconds before deleting it and releasing the
			// flag.
			try { this.sleep ( 10000 ); } catch ( Exception e ) { }
			StatusMsg.deleteMsgByTag ( apFull, TAG_THREAD_MSG );
			CCImport.threadGoogleMerchant = false;

			System.out.println ( rp.getMsg() );
		}
}

	// ****************************** //
	// IMPORT DATAMATIC DA MAIL       //
	// ****************************** //
	class ThreadCheckMailDatamatic extends Thread 
	{
		/**
		 * Fetches today's mail for this supplier's price list, saves the attachment and imports it
		 * inside this thread, then mails the summary and starts the eBay alignment.
		 */
		private ApplParmFull	apFull;
		private final String TAG_THREAD_MSG = "CHECK MAIL DATAMATIC ";
		private boolean sendEmail;
		
		private static final long l_id_fornitore = 1971;
		
		/**
		 * When true, no mail is read: fixed local files are used, and the xls conversion and its
		 * usual CSV name are skipped.
		 */
		private boolean DEBUG_CK_MAIL_DM = false; 
		
		/**
		 * Uses threadImportDatamatic, the flag of ThreadImportDatamatic, so a mail check and a
		 * file import for this supplier never run at once. startImportDatamaticMail checks the
		 * same flag.
		 */
		public ThreadCheckMailDatamatic(ApplParmFull apFull, boolean sendMail)
		{
			this.apFull = apFull;
			this.sendEmail = sendMail;
			
			if (!CCImport.isThreadDatamaticAttivo()) {
				CCImport.threadImportDatamatic = true;
				this.start();
			}
		}
		@Override
		public void run() 
		{
			Timer timer 	= new Timer();
			timer.start();
			
			StatusMsg.updateMsgByTag(apFull, TAG_THREAD_MSG, "...inizio ...");
			String serie = "";
			System.out.println("##############\nIMPORT DATAMATIC " + serie + "\n" + "START: " + timer.getTStart());
			
			ResParm rp = new ResParm(true);
			
			// The mail server name comes from the DATAMATIC_MAIL_SERVER parameter.
			MailAccount account =
			 new MailAccount(apFull.getParm("DATAMATIC_MAIL_SERVER").getTesto(), "orders-user", "CHANGE_ME");
			
			if (!DEBUG_CK_MAIL_DM)
				rp = fetchMessages(account, DBAdapter.getToday());
			else
			{
				rp.setStatus(true);
				String l_file = "/Users/dev/Documents/webapps/cc/_tmp/AAAdatam.XLS";
				l_file = "/Users/dev/Downloads/FLX3933324.XLS";
				
				rp.setMsg(l_file);
			}
			
			if (rp.getStatus())
			{	
				System.out.println(rp.getMsg());
				String fileXLS = rp.getMsg();

				// The import's result is not kept. rp still holds the attachment path from
				// fetchMessages, so the status and email show the duration followed by that path
				// rather than the import counters.
				importXls(fileXLS);
			}
			
			System.out.println("############FINE IMPORT DATAMATIC");
			
			timer.stop();
			
			rp.setMsg("Import concluso. DURATA: " + timer.getDurataHourMin() + "\n" + rp.getMsg());

			if (sendEmail)
			{
				System.out.println("############ invio mail DATAMATIC");
				sendArticoliCambiatiByEmail(apFull, rp.getMsg(), l_id_fornitore);
				System.out.println("############ invio mail DATAMATIC fatto?????");
			}
			
			StatusMsg.updateMsgByTag(apFull, TAG_THREAD_MSG, rp.getMsg());
			
			try{sleep(10000);}catch(Exception e){;}

			StatusMsg.deleteMsgByTag(apFull, TAG_THREAD_MSG);
			
			threadImportDatamatic = false;
			System.out.println(rp.getMsg());
			
			// aggiorno griglia ebay.
            Articolo bean = new Articolo(apFull);
            // Starts the eBay alignment after the flag is cleared, whether or not a file was
            // found.
            bean.startThreadAllineaEbay(apFull, new ArticoloCR());
		}
		
		/**
		 * Cerca tra le mail del giorno quella con il listino Datamatic e ne salva l'allegato.
		 * In caso di successo il messaggio del risultato contiene il percorso del file salvato.
		 */
		public ResParm fetchMessages(MailAccount account, Date theDate)
		{
			ResParm rp = new ResParm(true);
			MailService mailService = new MailService(account.getMailServer(), account.getMailUser(), account.getMailPassword());
			
			// Nothing is searched if the login fails. The login result is then returned as is.
			rp = mailService.login();
			
			int messageCount = 0;
			int messageSaved = 0;
			
			if (rp.getStatus())
				try
				{
					String from = "noreply@DATAMATIC.IT";
					String theSubject = "Listino Datamatic elaborato in XLS";
					Calendar cal				= Calendar.getInstance();
					
					// The file name is DM_ plus the current milliseconds plus .xls, so each call
					// writes a new file in the PATH_TMP folder.
					String fileNameXls 		= "DM_" + String.valueOf(cal.getTimeInMillis()) + ".xls";
					String destFile 			=  apFull.getParm("DOCBASE").getTesto()  + 
																		apFull.getParm("PATH_TMP").getTesto() + fileNameXls;
					
					// recupero le mail per data
					Message[] messages = mailService.getMessages(theDate);
					
			        // Starts from "not found". Only a saved attachment turns the result into
			        // success with the file path as message.
			        rp.setStatus(false);
			        rp.setMsg("Mail datamatic non trovata");

					System.out.println("message id               fromAddress               subject");
					
					// Scans the messages returned for the given date in order and stops at the
					// first one that matches.
					for(int i=0;i<messages.length;i++)
					{
						messageCount++;
						
						String text = "";
						String messageId = "";
						String subject = "";
						try {
							// recupero il message id
							messageId = messages[i].getHeader("Message-ID")[0];
						} catch (Exception e) {
						}
							
						// When the Message-ID header is missing or unreadable, the id is read from
						// a MimeMessage copy of the same message. It is used only in the log line.
						if (messageId == null || messageId.isEmpty()) {
							// metodo alternativo. recupero il message id
							MimeMessage cmsg = new MimeMessage(mailService.getMimeMessages(i));
							messageId = cmsg.getMessageID();
						}
						// recupero l'oggetto
						subject = messages[i].getSubject();
						
						// recupero il mittente
						Address[] fromAddress = messages[i].getFrom();
						// The first sender address is used for the sender check.
						InternetAddress address = (InternetAddress) fromAddress[0];

						String temp = messageId + "     " + messages[i].getSentDate() + "    " + address + "        " + subject;
						StatusMsg.updateMsgByTag(apFull, TAG_THREAD_MSG, temp);
														
						System.out.println(temp);
						
						// A message matches when its subject contains the expected text and the
						// sender equals the expected address, ignoring case.
						if (subject.indexOf(theSubject) > -1 && address != null && from.equalsIgnoreCase(address.getAddress()))
						{
							StatusMsg.updateMsgByTag(apFull, TAG_THREAD_MSG, "Trovata mail con oggetto " + theSubject);
							// recupero l'allegato
							String contentType = messages[i].getContentType();
							String messageContent = "";
							String attachFiles = "";

							// Only multipart messages are searched for attachments; any other
							// message saves nothing and leaves the result at "not found".
							if (contentType.contains("multipart")) {
								// content may contain attachments
								Multipart multiPart = (Multipart) messages[i].getContent();
								int numberOfParts = multiPart.getCount();
								
								for (int partCount = 0; partCount < numberOfParts; partCount++) {
									MimeBodyPart part = (MimeBodyPart) multiPart.getBodyPart(partCount);
									if ("attachment".equalsIgnoreCase(part.getDisposition())) {
											// allegato
											String fileName = part.getFileName();
												attachFiles += fileName + ", ";
												// Every attachment part is saved to the same
												// destFile, so with several attachments the last one
												// written is what gets imported.
												part.saveFile(destFile);
									} else 
										// messaggio
										messageContent = part.getContent().toString();
								}
								if (attachFiles.length() > 1) 
									attachFiles = attachFiles.substring(0, attachFiles.length() - 2);
							}
							// Success depends only on the file existing after the parts are
							// processed. The loop ends at the first matching message either way.
							if (new File(destFile).exists()) {
								rp.setStatus(true);
						        rp.setMsg(destFile);
							}
									
							break;
						}
					}

					mailService.logout();

				} catch(Exception e) {
					
			        e.printStackTrace();
			        rp.setException(e);
			        rp.setStatus(false);
				}
			
			return rp;
		}
		
		/**
		 * Converte il listino XLS in CSV e aggiorna articoli, costi e disponibilità del fornitore.
		 */
		public ResParm importXls(String l_fileName)
		{
			boolean salvaArticoloNuovo = true;
			
			String serie = "";
			
			long costoLimiteRicarico = 500;
			long ricaricoSottoLimite = 6;
			long ricaricoSopraLimite = 7;
			
			boolean isNuovo = false;
			
			ResParm rp = new ResParm(true);
			StringBuffer err = new StringBuffer();
			StringBuilder sb = new StringBuilder();
			
			int i = 0;
			int se1 = 10, se2 = 100;
			HashSet<Long> hsMarche = new HashSet<Long>();
			HashSet<Long> hsTipi = new HashSet<Long>();

			int artAggiornati = 0;
			int artEscluso = 0;
			int artNuovo = 0;
			int artNuovoKO = 0;
			int artNuovoNonSalvato = 0;
			int recordErrati = 0;
			int prezzoModificato = 0;
			int prezzoNonModificato = 0;
			int articoloSospeso = 0;
			int articoloVisibile = 0;
			int articoloInOrdine = 0;

			// The CSV name is the xls path plus ".csv". In debug mode no conversion runs.
			String fileCsv = l_fileName + ".csv";
			
			if (!DEBUG_CK_MAIL_DM)
				// trasformo in csv
				rp = DBAdapter.convertXlsToCsv(apFull, l_fileName, fileCsv);
			else
				rp.setStatus(true);
				
			if (rp.getStatus())
			{
				l_fileName = fileCsv;
				BufferedReader reader = null;
				
				Articolo bean = new Articolo(apFull);
				ArticoloFornitore af = new ArticoloFornitore(apFull);
				
				if (DEBUG_CK_MAIL_DM)
					l_fileName = "/Users/dev/Documents/webapps/cc/_tmp/largeXLS.csv";
				
				StatusMsg.updateMsgByTag(apFull, TAG_THREAD_MSG, "Large XLS: Aggiornamento stato a non trovato su tutti gli articoli  con fornitore dato");
				bean.updateModimportazioneByFornitore((long) 0, l_id_fornitore);

				// Columns of the mailed list: 0 vendor code, 1 supplier code, 2 name, 3 central
				// stock, 4 cash stock, 5 cost, 6 promo.
				int colCodiceVendor 		= 0;
				// -1 means no EAN column, so l_codiceEan stays empty and no article gets an EAN
				// from this list.
				int colCodiceEan 			= -1;
				int colCodiceFornitore 	= 1;
				int colNome 				= 2;
				int colPrezzo 				= 5;
				int colPrezzoPromo		= 6;
				int colDispoCentrale 		= 3;
				int colDispoCash 			= 4;

				String currentLine 		= "";
				try
				{
					reader = new BufferedReader(new FileReader(l_fileName));
					
					if (reader != null)
					{
						// elimino le intestazioni
						reader.readLine();
						
						Calendar cal				= Calendar.getInstance();

						String l_codiceEan = "";
						String l_descrizioneTecnica = "";
						
						boolean isPromo = false;
						
						while((currentLine = reader.readLine()) != null)
						{  
							isPromo = false;
							
							StringTokenizer st = new StringTokenizer(currentLine, ";", '"');
							if (st.countToken() >= 6)
							{
								String l_articoloCodiceFornitore 					= st.getToken(colCodiceFornitore).trim();
								String l_articoloCodiceAlternativoFornitore 		= "DM_" + l_articoloCodiceFornitore;
								String l_articoloCodiceProduttore 					= st.getToken(colCodiceVendor).trim();
								
								// verifico se l'articolo esiste
								
								Articolo art = new Articolo(apFull);

								if (DEBUG_CK_MAIL_DM && l_articoloCodiceAlternativoFornitore.equals("DM_400AJPC"))
									System.out.println(l_articoloCodiceAlternativoFornitore);
								
								// Lookup by supplier code through the link row, then by
								// manufacturer code instead of EAN.
								if (art.getId_articolo() == 0)
								{
									// verifico se presente nel legame fornitore
									af.findByCodiceFornitore(l_id_fornitore, l_articoloCodiceFornitore);
									if (af.getId_articolo() > 0)
										art = af.getArticolo();
								}
								
								if (art.getId_articolo() == 0 && !l_articoloCodiceProduttore.isEmpty())
									art.findByCodiceProduttore(l_articoloCodiceProduttore);
								
								String urlImmagine = "";									
								int countToken = st.countToken();

								String l_articoloDescrizione = st.getToken(colNome).trim();

								String appoggiaPrezzo = st.getToken(colPrezzo).trim();
								String prezzoPromo = st.getToken(colPrezzoPromo).trim();
								
								
								if (!prezzoPromo.trim().equals("0,00"))
									isPromo = true;
		
								String dispo = st.getToken(colDispoCentrale).trim();
								String dispoCash = st.getToken(colDispoCash).trim();
								
								l_descrizioneTecnica 			= "";
								
						        double prezzo ;
						        long dispoL;
						        long dispoCashL;

						        try{
						        	// Cost with a decimal comma; stock values as plain integers.
						        	// Total stock only decides salvaArticoloNuovo.
						        	prezzo = Double.valueOf(appoggiaPrezzo.replace(',', '.'));
						        	dispoL = Long.parseLong(dispo);
						        	dispoCashL = Long.parseLong(dispoCash);
						        	
						        	long dispoTotL = dispoL + dispoCashL;
						        	
						        	if (dispoTotL > 0)
						        		salvaArticoloNuovo = true;
						        	else
						        		salvaArticoloNuovo = false;
						            
						        } catch (Exception e) {
				        			err.append("Record scartato prezzo errato:" + l_articoloCodiceAlternativoFornitore + " - ");
				        			System.out.println("err: Record scartato prezzo errato: " + l_articoloCodiceAlternativoFornitore + " prezzo rilevato: " + appoggiaPrezzo + "\n" + currentLine + "\n");
						        	continue;
						        }
						        
								
								// Existing article: collects its type, refreshes its codes and
								// resets the counter, then saves with save().
								if (art.getId_articolo() > 0)
								{
									if (art.getId_tipo()  != 1 && !hsTipi.contains(art.getId_tipo()))
										hsTipi.add(art.getId_tipo());
									
									if (art.getCodiciAlternativi().indexOf(l_articoloCodiceAlternativoFornitore) < 0)
										art.setCodiciAlternativi(art.getCodiciAlternativi() + l_articoloCodiceAlternativoFornitore);
									
									if (art.getCodiciAlternativi().indexOf("," + l_articoloCodiceProduttore) >= 0)
										art.setCodiciAlternativi(art.getCodiciAlternativi().replace("," + l_articoloCodiceProduttore, ""));

									// verifico se il produttore è valorizzato
									if (art.getCodiceProduttore().isEmpty() && !l_articoloCodiceProduttore.isEmpty())
										art.setCodiceProduttore(l_articoloCodiceProduttore);

									if (art.getCodiceEan().isEmpty() && !l_codiceEan.isEmpty())
										art.setCodiceEan(l_codiceEan);
									
									// Found in this list, so the not-found counter restarts from
									// 0.
									art.setCountImportNonTrovato(0);
									
									// salva articolo
									rp = art.save();
									
									if (!rp.getStatus())
										err.append("Art.  agg: " + l_articoloCodiceAlternativoFornitore + " - " + art.getDescrizione() + " - " + rp.getMsg() + " - ");
									else
									{
										artAggiornati ++;
									}
								}
								else
								{
									artNuovoNonSalvato ++;
									
								}
								
								// The supplier row keeps its street price and gets cost, date,
								// code, both stocks and the promo flag.
								if (art.getId_articolo() > 0 && prezzo > 0)
								{
									// verifico se ho un articolo fornitore
									af = new ArticoloFornitore(apFull);
									
									af.findByArticoloFornitore(l_id_fornitore, art.getId_articolo(), -1);
									
									af.setId_articolo(art.getId_articolo());
									af.setId_clifor(l_id_fornitore);
									af.setCostoVecchio(af.getCostoTotale());
									af.setCosto(prezzo);
									af.setStreetPrice(af.getStreetPrice());
									af.setDataUltimoPrezzo(DBAdapter.getToday());
									af.setCodiceFornitore(l_articoloCodiceFornitore);
									af.setDispCash(dispoCashL);
									af.setDispSede(dispoL);
									af.setFlgPromo(isPromo ? 1 : 0);
									
									rp = af.save();
									
									if (rp.getStatus())
									{
										// Passes 0 as street price and isNuovo, which stays false,
										// since this method never creates articles.
										art.aggiornaPrezziEDispoByFornitori(0, isNuovo);
										
										if (art.getFlgModImportazione() == 2)
											prezzoModificato ++;
										else
										if (art.getFlgModImportazione() == 3)
											prezzoNonModificato ++;

										if (art.getFlgEscludiWebArt() == 2)
											articoloSospeso ++;
										else
										if (art.getFlgEscludiWebArt() == 0)
											articoloVisibile ++;
									}
								}
							}
							else
							{
								err.append("Pochi campi: " + i + " - " + currentLine);
								recordErrati ++;
							}
							// Rows skipped for bad numbers do not reach this increment.
							i ++;
							
							if (se1>0 && i % se1 == 0)
								System.out.print(".");
							
							if (se2>0 && i % se2 == 0)
								System.out.println(i);
							
							sb = new StringBuilder(" Large xls MAIL: Record processati: ");
							if (DEBUG_CK_MAIL_DM)
								sb.append("ATTENZIONE!!!! DEBUG ATTIVO. FILE DATAMATIC " + serie + " SICURAMENTE NON AGGIORNATO.");
							
							sb.append(i);
							sb.append("- art. aggiornati: "); sb.append(artAggiornati);
							sb.append("- art. nuovi: "); sb.append(artNuovo);
							sb.append("- art. nuovi NON SALVATI: "); sb.append(artNuovoNonSalvato);
							sb.append("- art. nuovi KO: "); sb.append(artNuovoKO);
							sb.append("- prezzi modificati: "); sb.append(prezzoModificato);
							sb.append("- prezzi NON modificati: "); sb.append(prezzoNonModificato);
							sb.append("- articoli sospesi: "); sb.append(articoloSospeso);
							sb.append("- articoli Visibili: "); sb.append(articoloVisibile);
							sb.append("- articoli in ordine: "); sb.append(articoloInOrdine);
							sb.append("- record errati: "); sb.append(recordErrati);
							sb.append(" "); sb.append(err.toString());
							
						    StatusMsg.updateMsgByTag(apFull, TAG_THREAD_MSG, sb.toString());
						}
						
						// aggiorno gli articoli del fornitore non presenti nel listino
						rp = Articolo.updateArticoloNonTrovati(apFull, TAG_THREAD_MSG, l_id_fornitore, hsMarche, hsTipi);
					}
					
				}
			    catch (Exception e)
				{
					handleDebug(e);
					e.printStackTrace();
					System.out.println("record: " + i + "\n" + currentLine);
					err.append("Import interrotto: " + e + " - ");
				}
				finally
				{
					try{reader.close();}catch(Exception e1){handleDebug(e1);}
				}

				
			}
			else
			{
				// The conversion failure message is the only error, so the result is a failure
				// with zero rows.
				err.append(rp.getMsg());
			}
			System.out.println(err.toString());
			
			// On success the summary ends with the message of updateArticoloNonTrovati, which
			// received an empty brand set because this list has no brand column.
			if (err.length() == 0)
			{
				sb = new StringBuilder("Import Articolo e Prezzi DATAMATIC " + serie + " avvenuta correttamente.  " +
										"Record processati: ");
				sb.append(i);
				sb.append("- art. aggiornati: ");
				sb.append(artAggiornati);
				sb.append("- art. nuovi: ");
				sb.append(artNuovo);
				sb.append("- art. nuovi NON SALVATI: ");
				sb.append(artNuovoNonSalvato);
				sb.append("- art. nuovi KO: ");
				sb.append(artNuovoKO);
				sb.append("- prezzi modificati: ");
				sb.append(prezzoModificato);
				sb.append("- prezzi NON modificati: ");
				sb.append(prezzoNonModificato);
				sb.append("- articoli sospesi: ");
				sb.append(articoloSospeso);
				sb.append("- articoli Visibili: ");
				sb.append(articoloVisibile);
				sb.append("- articoli in ordine: ");
				sb.append(articoloInOrdine);
				sb.append("- record errati: ");
				sb.append(recordErrati);
				sb.append(" - ");
				sb.append(err.toString());
				sb.append(" - Update articoli non trovati: - ");
				sb.append(rp.getMsg());
				
				rp.setStatus(true);
				rp.setMsg(sb.toString());
				
			}
			else
			{
				rp.setStatus(false);
				rp.setMsg("ERRORE! Import Articolo e Prezzi DATAMATIC " + serie + " avvenuta con errori. Articoli processati: " + i + " - " + err.toString());
			}
			
			return rp;
		}
}

	/*
	 * Ingram Micro import thread: downloads the zipped price, availability or
	 * fee file via SFTP, unzips it, runs the matching CSV import and reports
	 * the outcome.
	 */
	class ThreadImportIngramMicro extends Thread {
		/**
		 * Parameters shared by run() and the three import methods.
		 */
		private ApplParmFull apFull;
		private boolean sendEmail;
		private long tipoImport;
		/**
		 * run() appends the import kind to this instance field, for example " DISPO ". The three
		 * import methods read the field, so their progress appears under the longer tag too.
		 */
		private String TAG_THREAD_MSG = "IMPORT INGRAMMICRO ";
		private final static long l_id_tipoDaDafinire=1;
		private final static  long  l_id_fornitore=1995;


			/**
			 * tipoImport picks the file in run(). The thread starts only while
			 * threadImportIngramMicro is false.
			 */
			public ThreadImportIngramMicro(ApplParmFull apFull, long l_tipoImport, boolean sendEmail) {
				this.apFull = apFull;
				this.sendEmail = sendEmail;
				this.tipoImport = l_tipoImport;
				if (!isThreadIngramMicroAttivo()) {
					CCImport.threadImportIngramMicro = true;
					start();
				}
			}

			/**
			 * Chooses the file, downloads and unpacks it, runs the matching import, then reports,
			 * mails, pauses, clears the flag and starts the eBay alignment.
			 */
			public void run() {
				final boolean debug=false;
				ResParm rpImport;
				Timer timer = new Timer();
				timer.start();
				// The SFTP host comes from the INGRAM_SFTP_SERVER parameter; the login values are
				// the locals below.
				String server=this.apFull.getParm("INGRAM_SFTP_SERVER").getTesto();
				String tipoImportS=" DISPO ";
				String dirFtp="/AVAIL/"  ;
				String fileZip;
				String user="SFTP_USER";
				String pass="SFTP_PASSWORD";
				String serie="";
				
			  // 0 selects the price list in the root folder, 1 the availability file in /AVAIL/.
			  // Anything else selects the fee file in the root folder.
			  if(this.tipoImport==CCImport.INGRAM_TIPO_IMPORT_LISTINO){
				  fileZip="PRICE.ZIP";
				  dirFtp="/"  ;
				  tipoImportS=" LISTINO ";
			  } else if(this.tipoImport==CCImport.INGRAM_TIPO_IMPORT_DISPO){
				  fileZip="TOTITHRL.ZIP";
				  dirFtp="/AVAIL/"  ;
				  tipoImportS=" DISPO ";
			  } else {
				  fileZip="ITSKUFEE.ZIP";
				  dirFtp="/"  ;
				  tipoImportS=" SIAE ";
			  }
			  
			  // Extends the field for the rest of this run and for the import methods.
			  TAG_THREAD_MSG +=tipoImportS;
			  StatusMsg.updateMsgByTag(this.apFull, TAG_THREAD_MSG, "...inizio ...");
			  
			  
			  // The text file read after unzipping is the zip name with .ZIP replaced by .TXT, so
			  // PRICE.ZIP is read as PRICE.TXT.
			  String fileCsv=fileZip.replace(".ZIP", ".TXT");
		      final long costoLimiteRicarico=500;//soglia
			  final long ricaricoSottoLimite=6;  //ric% se costo sotto la soglia
			  final long ricaricoSopraLimite=7;  //ric% se costo sopra la soglia
			  
			  

			  
			  Timestamp start=new Timestamp(Calendar.getInstance().getTimeInMillis());
			  System.out.println("##############\nIMPORT INGRAM "+tipoImportS+" "+serie+"\n" +
					  "START: "+ start.toString());
			  ResParm rp=new ResParm(true);
			  StringBuffer msg = new StringBuffer ();
			  
				StringBuilder nonTrovato = new StringBuilder (); 
		
				int i=0;
				int se1=10;
				int se2=100;
				
				
				
				HashSet<String> hArticoloGiaesistente=new HashSet<String>();
				HashSet<String> hArticoloNonPresentenelDB = new HashSet<String>();
				
				int artAggiornati=0;
				int artEscluso=0;
				int artNuovo=0;
				int artNuovoKO=0;
				int artNuovoNonSalvato=0;
				int recordErrati =0;
				int prezzoModificato=0;
				int prezzoNonModificato=0;
				int articoloSospeso=0;
				int articoloVisibile=0;
				int articoloInOrdine=0;
				
				BufferedReader reader = null;
				Articolo bean=new Articolo(this.apFull);
				String targetDir=this.apFull.getParm("DOCBASE").getTesto() + this.apFull.getParm("PATH_TMP").getTesto();
		      
		      String l_fileName=targetDir+ fileCsv;
		      String l_fileNameZip=targetDir+ fileZip;
		      if (debug) l_fileName="/Users/devuser/Documents/webapps/cc/_tmp/"+fileCsv;
		      
		      if (!debug) {
	        	  StatusMsg.updateMsgByTag(this.apFull, TAG_THREAD_MSG, "Download  nuovo file "+fileZip);
	        	  
				  // Removes both the old text file and the old archive, so a failed download
				  // cannot leave last run's data to be imported.
				  new File (l_fileName).delete();
				  new File (l_fileNameZip).delete();
	        	  
				  // The remote path is the folder plus the file name, for example
				  // /AVAIL/TOTITHRL.ZIP for the availability file.
				  rp=DBAdapter.getFileViaSFtp(server, user, pass, dirFtp+fileZip,l_fileNameZip);
				  // The unzip result is not checked, and the import below runs whatever the
				  // download result. If no file is there, opening it fails inside the import and
				  // that failure is reported.
				  if (rp.getStatus()) 
					  DBAdapter.unzip(l_fileNameZip, targetDir);
		      }
			  
			  // The same selection as above decides which import reads the file.
			  if(this.tipoImport==CCImport.INGRAM_TIPO_IMPORT_LISTINO){
				  rpImport=importListinoCSV(l_fileName);
			  } else if(this.tipoImport==CCImport.INGRAM_TIPO_IMPORT_DISPO){
				  rpImport=importDispoCSV(l_fileName);
			  } else {
				  rpImport=importSiaeCSV(l_fileName);
			  }
			  
			  timer.stop();
			  
			  // The duration goes in front of the import's own summary.
			  rpImport.setMsg("Import concluso. DURATA: "+timer.getDurataHourMin()+"\n"+rpImport.getMsg());
					

				if (this.sendEmail) sendArticoliCambiatiByEmail (this.apFull, rpImport.getMsg(), l_id_fornitore);
    			StatusMsg.updateMsgByTag(this.apFull, TAG_THREAD_MSG, rpImport.getMsg());
				try {sleep(10000);} catch (Exception e) {};
				StatusMsg.deleteMsgByTag(this.apFull, TAG_THREAD_MSG);
				CCImport.threadImportIngramMicro= false;
				System.out.println(rpImport.getMsg());
				// Starts the eBay alignment after the flag is cleared.
				bean.startThreadAllineaEbay(apFull, new ArticoloCR());
			}

        /**
         * importa il file csv del listino fornitore
         */
        public ResParm importListinoCSV(String l_fileName) {
            // Reads the comma-separated price list, marks all articles of supplier 1995 as not
            // found, and updates or creates articles of known brands that are not of class P. It
            // writes cost and street price to the supplier row and finishes with the suspension
            // update.
            boolean debug = false;
            // Decided per row by the action code in column 0: only "A" or "C" may create an
            // article.
            boolean salvaArticoloNuovo = false;
            boolean isNuovo = false;
            String l_articoloCodiceAlternativoFornitore = "";
            String serie = "";
            long costoLimiteRicarico = 500;
            long ricaricoSottoLimite = 6;
            long ricaricoSopraLimite = 7;
            boolean isPromo = false;
            ResParm rp = new ResParm(true);

            StringBuffer err = new StringBuffer();
            StringBuilder sb = new StringBuilder();
            int i = 0;
            int se1 = 10; //ogni quanti giri stampare il puntini
            int se2 = 100; //ogni quanti giri andare a-capo e stampare il n° del giro
            int artAggiornati = 0;
            int artEscluso = 0;
            int artNuovo = 0;
            int artNuovoKO = 0;
            int artNuovoNonSalvato = 0;
            int recordErrati = 0;
            int prezzoModificato = 0;
            int prezzoNonModificato = 0;
            int articoloSospeso = 0;
            int articoloVisibile = 0;
            int articoloInOrdine = 0;

            /**
             * Soglia di countImportNonTrovato oltre la quale gli articoli
             * non trovati vengono sospesi; il valore minimo e' 6
             */
            long SOSPENDI_DOPO_N_VOLTE = apFull.getParm("CC_SOSPENDI_DOPO_N_VOLTE").getNumeroLong();
            // A configured 0 or 3 becomes 6, so the suspension update at the end of this method
            // always runs.
            if (SOSPENDI_DOPO_N_VOLTE < 6) {
                SOSPENDI_DOPO_N_VOLTE = 6;
            }

            /**
             * Classe del prodotto P = Prodotto ricondizionato prodotto
             * ricondizionato escluso dall'importazione
             */
            String CLASSE_PRODOTTO_RICONDIZIONATO = "P";

            // art and af are reused for every row; resetBean clears art at the start of each one.
            BufferedReader reader = null;
            String currentLine = "";
            Articolo bean = new Articolo(apFull);
            Articolo art = new Articolo(apFull);
            ArticoloFornitore af = new ArticoloFornitore(apFull);

            if (debug) {
                l_fileName = "/Users/demo/Documents/webapps/cc/_tmp/PRICE1.TXT";
            }
            //aggiorno stato a non trovato su tutti gli articoli con fornitore=1995
            StatusMsg.updateMsgByTag(apFull, TAG_THREAD_MSG, ": Aggiornamento stato a non trovato su tutti gli articoli con fornitore dato");
            // Import state 0 for all articles of this supplier before reading.
            bean.updateModimportazioneByFornitore(0L, l_id_fornitore);

            try {
                Marca marca = new Marca(apFull);
                // Maps the category code of column 21 to a description for the import category.
                CategoriaIngrammicro categoriaIngrammicro = new CategoriaIngrammicro(apFull);

                reader = new BufferedReader(new FileReader(l_fileName));
                if (reader != null) {
                    String appoggiaPrezzo = "";
                    String appoggiaStreetPrice = "";
                    String urlImmagine = "";
                    String l_descrizioneTecnica = "";
                    Calendar.getInstance();

                    double prezzo;
                    double streetprice;
                    double percentualeRicarico;

                    // No header line is skipped, so the first line goes through the same checks as
                    // the data.
                    while ((currentLine = reader.readLine()) != null) {
                        isNuovo = false;
                        isPromo = false;

                        // Split on ',' with no quote character, so a comma inside a field moves
                        // every later column. Columns: 0 action, 1 supplier code, 3 brand, 4 and 5
                        // name parts, 6 street price, 7 manufacturer code, 9 EAN, 14 cost, 17
                        // class, 21 category code.
                        StringTokenizer st = new StringTokenizer(currentLine, ",");
                        if (st.countToken() >= 6) {
                            String l_action = st.getToken(0);
                            // prendo la parte di stringa prima del primo trattino -
                            //   es. se trovo la stringa per esteso come FUJITSU - Personal Systems 
                            //       la riduco a FUJITSU 
                            String l_marcaDesc = st.getToken(3);
                            // Only a dash after the first character cuts the text. A description
                            // that starts with a dash is kept whole.
                            if (l_marcaDesc.indexOf("-") > 0) {
                                l_marcaDesc = l_marcaDesc.substring(0, l_marcaDesc.indexOf("-")).trim();
                            }
                            marca.findByDescrizioneImport(l_marcaDesc);
                            if (marca.getId_marca() > 0) {
                                //si salta i prodotti ricondizionati
                                String l_classeProdotto = st.getToken(17).trim();
                                // The name is the two description columns joined by one space.
                                String l_articoloCodiceFornitore = st.getToken(1).trim();
                                String l_articoloCodiceProduttore = st.getToken(7).trim();
                                String l_nome = st.getToken(4).trim()+" "+st.getToken(5).trim();

                                // Class P rows are counted as excluded and printed, with no lookup
                                // and no update.
                                if (!l_classeProdotto.equals(CLASSE_PRODOTTO_RICONDIZIONATO)) {
                                    String l_codiceCategoria = st.getToken(21).trim();
                                    // An unknown category code leaves the import category empty.
                                    // An empty category is never appended below.
                                    categoriaIngrammicro.findByCodice(l_codiceCategoria);
                                    String l_categoriaImport = "";
                                    if (categoriaIngrammicro.getId_categoriaIngrammicro() > 0) {
                                        l_categoriaImport = categoriaIngrammicro.getDescrizione();
                                    }

                                    // Matched articles get the IM_ code among their alternatives;
                                    // the supplier row keeps the bare code.
                                    l_articoloCodiceAlternativoFornitore = "IM_" + l_articoloCodiceFornitore;
                                    String l_codiceEan = st.getToken(9).trim();
                                    
                                    if (l_codiceEan.length() < 13) {
                                        l_codiceEan = DBAdapter.zeroLeft(l_codiceEan, 13);
                                    }
                                    if (l_codiceEan.equals("0000000000000") || l_codiceEan.indexOf("99999999") >= 0) {
                                        l_codiceEan = "";
                                    }

                                    if (debug) {
                                        if (l_articoloCodiceAlternativoFornitore.equals("CG_7DB75EA")) {
                                            System.out.println(l_articoloCodiceAlternativoFornitore);
                                        }
                                    }

                                    art.resetBean();
                                    if (art.getId_articolo() == 0) {
                                        //cerco per codice fornitore
                                        af.findByCodiceFornitore(l_id_fornitore, l_articoloCodiceFornitore);
                                        if (af.getId_articolo() > 0) {
                                            art = af.getArticolo();
                                        }
                                    }

                                    if (art.getId_articolo() == 0 && !l_codiceEan.isEmpty()) {
                                        art.findByCodiceEanSerie(l_codiceEan, serie);
                                    }

                                    urlImmagine = "";

                                    st.countToken();
                                    appoggiaPrezzo = st.getToken(14).trim();
                                    appoggiaStreetPrice = st.getToken(6).trim();
                                    l_descrizioneTecnica = "";

                                    try {
                                        prezzo = Double.valueOf(appoggiaPrezzo.replace(',', '.'));
                                        streetprice = Double.valueOf(appoggiaStreetPrice.replace(',', '.'));
                                        // Reached only if both prices parsed. A bad price skips
                                        // the row as faulty before the action code is read.
                                        salvaArticoloNuovo = (l_action.equals("A") || l_action.equals("C"));
                                    } catch (Exception e) {
                                        err.append("Record scartato prezzo errato: ")
                                                .append(l_articoloCodiceAlternativoFornitore)
                                                .append(" - ");
                                        System.out.println("err: Record scartato prezzo errato: "
                                                + l_articoloCodiceAlternativoFornitore
                                                + " prezzo rilevato:" + appoggiaPrezzo
                                                + "\n" + currentLine + "\n");
                                        recordErrati++;
                                        continue;
                                    }

                                    // Existing article: codes, category and brand are filled as in
                                    // the other lists, then superSave.
                                    if (art.getId_articolo() > 0) {
                                        /* 
                                         * articolo trovato per codice fornitore o CodiceEAN
                                         **/
                                        if (art.getCodiciAlternativi().indexOf(l_articoloCodiceAlternativoFornitore) < 0) {
                                            art.setCodiciAlternativi(art.getCodiciAlternativi() + l_articoloCodiceAlternativoFornitore);
                                        }
                                        if (art.getCodiciAlternativi().indexOf("," + l_articoloCodiceProduttore) >= 0) {
                                            art.setCodiciAlternativi(art.getCodiciAlternativi().replace("," + l_articoloCodiceProduttore, ""));
                                        }
                                        if (art.getCodiceProduttore().isEmpty() && !l_articoloCodiceProduttore.isEmpty()) {
                                            art.setCodiceProduttore(l_articoloCodiceProduttore);
                                        }
                                        if (art.getCodiceEan().isEmpty() && !l_codiceEan.isEmpty()) {
                                            art.setCodiceEan(l_codiceEan);
                                        }
                                        if (art.getCodiciAlternativi().length() > 50) {
                                            System.out.println(art.getCodice() + " " + art.getCodiciAlternativi());
                                        }
                                        // The category is added only when it is known and not
                                        // already contained in the article's category.
                                        if (!l_categoriaImport.isEmpty() && art.getCategoriaImport().indexOf(l_categoriaImport) < 0) {
                                            art.setCategoriaImport(art.getCategoriaImport() + l_categoriaImport);
                                        }
                                        // se l'articolo non ha marca assegno quella del file
                                        if (marca.getId_marca() > 0 && art.getId_marca() == 0) {
                                            art.setId_marca(marca.getId_marca());
                                        }
                                        art.setCountImportNonTrovato(0);
                                        rp = art.superSave();
                                        if (!rp.getStatus()) {
                                            err.append("Art. agg: ").append(l_articoloCodiceAlternativoFornitore)
                                                    .append(" - ").append(art.getDescrizione()).append(" - ")
                                                    .append(rp.getMsg()).append(" - ");
                                        } else {
                                            artAggiornati++;
                                        }
                                    } else if (salvaArticoloNuovo) {
                                        /*
                                         * articolo NON trovato: creazione nuovo articolo
                                         */
                                        isNuovo = true;
                                        // The setters run twice. The second pass clears the brand
                                        // and sets it again from the file brand, which is known
                                        // here. The VAT code comes from CODICE_IVA_STD_VEND.
                                        art.setId_iva(apFull.getParm("CODICE_IVA_STD_VEND").getNumeroLong());
                                        art.setId_tipo(1);
                                        if (!serie.isEmpty()) {
                                            art.setCodice(art.getCodicePrimoLiberoBySerie(serie));
                                            System.out.println("nuovoCodice: " + art.getCodice());
                                        }
                                        art.setCodiciAlternativi(l_articoloCodiceAlternativoFornitore);
                                        art.setNome(l_nome);
                                        art.setDescrizione(l_nome);
                                        art.setCodiceEan(l_codiceEan);
                                        art.setId_marca(marca.getId_marca());
                                        art.setCategoriaImport(l_categoriaImport);
                                        art.setFlgEscludiWebArt(1L);
                                        art.setCostoNetto(prezzo);
                                        art.setFlgModImportazione(1L);
                                        // 6 percent when the cost is at most 500, 7 above it.
                                        percentualeRicarico= (prezzo<=costoLimiteRicarico) ? ricaricoSottoLimite : ricaricoSopraLimite;
                                        art.setPercRicarico(percentualeRicarico);
                                        art.setId_iva(apFull.getParm("CODICE_IVA_STD_VEND").getNumeroLong());
                                        art.setId_tipo(1L);
                                        if (!serie.isEmpty()) {
                                            art.setCodice(art.getCodicePrimoLiberoBySerie(serie));
                                            System.out.println("nuovoCodice: " + art.getCodice());
                                        }
                                        art.setNome(l_nome);
                                        art.setDescrizione(l_nome);
                                        art.setCodiceEan(l_codiceEan);
                                        art.setId_marca(0);
                                        art.setFlgEscludiWebArt(1L);
                                        art.setCostoNetto(prezzo);
                                        art.setFlgModImportazione(1L);
                                        percentualeRicarico= (prezzo<=costoLimiteRicarico) ? ricaricoSottoLimite : ricaricoSopraLimite;
                                        art.setPercRicarico(percentualeRicarico);
                                        art.setCodiciAlternativi(l_articoloCodiceAlternativoFornitore);
                                        if (art.getCodiceProduttore().isEmpty() && !l_articoloCodiceProduttore.isEmpty()) {
                                            art.setCodiceProduttore(l_articoloCodiceProduttore);
                                        }
                                        if (art.getCodiceEan().isEmpty() && !l_codiceEan.isEmpty()) {
                                            art.setCodiceEan(l_codiceEan);
                                        }
                                        if (art.getCodiciAlternativi().length() > 50) {
                                            System.out.println(art.getCodice() + " " + art.getCodiciAlternativi());
                                        }
                                        if (marca.getId_marca() > 0) {
                                            art.setId_marca(marca.getId_marca());
                                        }

                                        art.setId_fornitoreCostoNuovo(l_id_fornitore);
                                        art.setCountImportNonTrovato(0);
                                        rp = art.save();
                                        if (rp.getStatus()) {
                                            // Same price rule as the other lists: cost × (1 +
                                            // markup / 100), capped by a positive street price,
                                            // written to the base list only when it changed.
                                            DoubleOperator prezzoPubblico = new DoubleOperator(percentualeRicarico);
                                            prezzoPubblico.setScale(2, 5);
                                            prezzoPubblico.divide(100f);
                                            prezzoPubblico.add(1);
                                            prezzoPubblico.multiply(prezzo);

                                            if (streetprice > 0 && prezzoPubblico.getResult() > streetprice) {
                                                prezzoPubblico = new DoubleOperator(streetprice);
                                            }
                                            ListinoArticolo lab = art.getListinoArticoloBase();
                                            if (prezzoPubblico.getResult() != lab.getPrezzoIvaLA()) {
                                                System.out.println("Articolo " + art.getCodice()
                                                        + " prezzo cambiato da " + lab.getPrezzoIvaLA()
                                                        + " a " + prezzoPubblico.getResult());
                                                lab.setPrezzoLA(prezzoPubblico.getResult());
                                                lab.save();
                                            }
                                            art.setStreetPrice(streetprice);

                                            if (art.getPrezzoArticolo(null).getPrezzoBase() > streetprice) {
                                                ListinoArticolo listinoArticoloBase = art.getListinoArticoloBase();
                                                System.out.println(listinoArticoloBase.getId_listinoArticolo());
                                                listinoArticoloBase.setPrezzoLA(streetprice);
                                                rp = listinoArticoloBase.save();
                                            }
                                            if (!l_descrizioneTecnica.isEmpty()) {
                                                art.setDescTxtLang("descrizioneCommerciale", "it", l_descrizioneTecnica);
                                            }
                                            art.setCountImportNonTrovato(0);
                                            rp = art.save();
                                        }

                                        if (!rp.getStatus()) {
                                            err.append("Art. Nuovo: ").append(l_articoloCodiceAlternativoFornitore)
                                                    .append(" - ").append(art.getDescrizione()).append(" - ").append(rp.getMsg()).append(" - ");
                                            artNuovoKO++;
                                        } else {
                                            artNuovo++;
                                            if (urlImmagine != null && !urlImmagine.isEmpty() && urlImmagine.endsWith(".jpg")) {
                                                art.caricaImmaginaDaRemoto(urlImmagine);
                                            }

                                        }
                                    } else {
                                        artNuovoNonSalvato++;
                                    }
                                    // This list writes no stock to the supplier row. isPromo is
                                    // reset for every row and never read from the file, so the
                                    // promo flag is written as 0.
                                    if ((art.getId_articolo() > 0) && (prezzo > 0)) {
                                        af = new ArticoloFornitore(this.apFull);
                                        af.findByArticoloFornitore(l_id_fornitore, art.getId_articolo(), -1);
                                        af.setId_articolo(art.getId_articolo());
                                        af.setId_clifor(l_id_fornitore);
                                        af.setCostoVecchio(af.getCostoTotale());
                                        af.setCosto(prezzo);
                                        af.setDataUltimoPrezzo(DBAdapter.getToday());
                                        af.setCodiceFornitore(l_articoloCodiceFornitore);
                                        af.setStreetPrice(streetprice);
                                        af.setFlgPromo(isPromo ? 1 : 0);
                                        rp = af.save();
                                        if (rp.getStatus()) {
                                            art.aggiornaPrezziEDispoByFornitori(streetprice, isNuovo);
                                            if (art.getFlgModImportazione()==2L)
                                                prezzoModificato++;
                                            else if (art.getFlgModImportazione()==3L)
                                                prezzoNonModificato++;
                                            if (art.getFlgEscludiWebArt() == 2L) {
                                                articoloSospeso++;
                                            } else if (art.getFlgEscludiWebArt() == 0L) {
                                                articoloVisibile++;
                                            }
                                        }

                                    }
                                } else {
                                    // prodotti rcondizionati:  escluderli	
                                    artEscluso++;
                                    System.out.println("prodotto ricondizionato escluso: "
                                            + "codice Forn.:" + l_articoloCodiceFornitore
                                            + " codice produttore: " + l_articoloCodiceProduttore
                                            + "\n" + l_nome);
//                                1 Ingram Micro Part Number            3530108
//7 Manufacturer's Part Num            DL1-23435-0BP
//4 Description Part I-1000DL G2R364(1.33)4x2.54 450/Black             
//6 Suggested List Price            317.32
//17 Customer Class            P
//21 UNSPSC Code            43222611 
                                }
                            } else {
                                // Rows with unknown brands are counted as excluded and printed.
                                artEscluso++;
                                System.out.println("marca scartata: " + l_marcaDesc);
                            }
                        } else {
                            err.append("Pochi campi: ").append(i).append(" - ").append(currentLine);
                            recordErrati++;
                        }

                        i++;
                        if (se1 > 0 && i % se1 == 0) {
                            System.out.print(".");
                        }
                        if (se2 > 0 && i % se2 == 0) {
                            System.out.println(i);
                        }
                        sb = new StringBuilder(" Record processati: ");
                        if (debug) {
                            sb.append("ATTENZIONE!!!! DEBUG ATTIVO. FILE INGRAMMICRO ")
                                    .append(serie)
                                    .append(" SICURAMENTE NON AGGIORNATO.");
                        }
                        sb.append(i).append("- art. esclusi: ").append(artEscluso).append("- art. aggiornati: ")
                                .append(artAggiornati).append("- art. nuovi: ").append(artNuovo)
                                .append("- art. nuovi NON SALVATI: ").append(artNuovoNonSalvato)
                                .append("- art. nuovi KO: ").append(artNuovoKO)
                                .append("- prezzi modificati: ").append(prezzoModificato)
                                .append("- prezzi NON modificati: ").append(prezzoNonModificato)
                                .append("- articoli sospesi: ").append(articoloSospeso)
                                .append("- articoli Visibili: ").append(articoloVisibile)
                                .append("- articoli in ordine: ").append(articoloInOrdine)
                                .append("- record errati: ").append(recordErrati)
                                .append(" ").append(err.toString());
                        StatusMsg.updateMsgByTag(apFull, TAG_THREAD_MSG, sb.toString());
                    }
                }
                // sospende gli articoli non trovati da troppe importazioni
                if (SOSPENDI_DOPO_N_VOLTE > 0) {
                    // Hides from web every article whose code matches the serie pattern (all
                    // codes, since serie is empty), with import state 0 and a not-found count of
                    // at least the threshold, which is 6 or more.
                    bean.update("UPDATE ARTICOLO SET flgEscludiWebArt=2,flgEscludiWeb=2 "
                            + "WHERE codice LIKE '" + serie + "%' and flgModImportazione = "
                            + 0L + " and countImportNonTrovato>=" + SOSPENDI_DOPO_N_VOLTE + ";");
                }
            } catch (Exception e1) {
                // An exception stops the loop, skips the suspension update and goes into err.
                handleDebug(e1);
                e1.printStackTrace();
                System.out.println("record: " + i + "\n" + currentLine);
                err.append("Import interrotto: " + e1 + " - ");
            } finally {
                try {
                    reader.close();
                } catch (Exception e) {
                    handleDebug(e);
                }
            }

            System.out.println(err.toString());
            // Success needs an empty err; otherwise the failure message includes all collected
            // errors.
            if (err.length() == 0) {
                sb = new StringBuilder("Import Articolo e Prezzi INGRAMMICRO ").append(serie)
                        .append(" avvenuta correttamente.  Record processati: ");
                sb.append(i).append("- art. esclusi: ").append(artEscluso).append("- art. aggiornati: ")
                        .append(artAggiornati).append("- art. nuovi: ").append(artNuovo)
                        .append("- art. nuovi NON SALVATI: ").append(artNuovoNonSalvato)
                        .append("- art. nuovi KO: ").append(artNuovoKO)
                        .append("- prezzi modificati: ").append(prezzoModificato)
                        .append("- prezzi NON modificati: ").append(prezzoNonModificato)
                        .append("- articoli sospesi: ").append(articoloSospeso)
                        .append("- articoli Visibili: ").append(articoloVisibile)
                        .append("- articoli in ordine: ").append(articoloInOrdine)
                        .append("- record errati: ").append(recordErrati)
                        .append(" - ").append(err.toString());
                rp.setStatus(true);
                rp.setMsg(sb.toString());
            } else {
                rp.setStatus(false);
                rp.setMsg("ERRORE! Import Articolo e Prezzi INGRAMMICRO "
                        + serie
                        + " avvenuta con errori. Articoli processati: "
                        + i + " - " + (err.toString()));
            }
            return rp;
        }//END IMPORT
    

        /**
         * Reads the availability file and updates only stock on existing supplier rows and
         * articles found by supplier code. It creates nothing, has no brand filter, and finishes
         * with the suspension update like the price list.
         */
        public ResParm importDispoCSV(String l_fileName) {
            boolean debug = false;
            boolean salvaArticoloNuovo = false;//vero se salvare tutti nel db
            boolean isNuovo = false;
            boolean isPromo = false;
            String serie = "";
            long costoLimiteRicarico = 500;
            long ricaricoSottoLimite = 6;
            long ricaricoSopraLimite = 7;

            ResParm rp = new ResParm(true);
            StringBuffer err = new StringBuffer("");
            StringBuilder sb = new StringBuilder("");
            int i = 0;
            int se1 = 10;
            int se2 = 100;
            int artAggiornati = 0;
            int artEscluso = 0;
            int artNuovo = 0;
            int artNuovoKO = 0;
            int artNuovoNonSalvato = 0;
            int recordErrati = 0;
            int prezzoModificato = 0;
            int prezzoNonModificato = 0;
            int articoloSospeso = 0;
            int articoloVisibile = 0;
            int articoloInOrdine = 0;
            // Raised to at least 6, so the suspension update at the end always runs.
            long SOSPENDI_DOPO_N_VOLTE = apFull.getParm("CC_SOSPENDI_DOPO_N_VOLTE").getNumeroLong();
            if (SOSPENDI_DOPO_N_VOLTE < 6) {
                SOSPENDI_DOPO_N_VOLTE = 6;
            }
            BufferedReader reader = null;

            Articolo bean = new Articolo(apFull);
            if (debug) {
                l_fileName = "/Users/devuser/Documents/webapps/cc/_tmp/PRICE1.TXT";
            }
            StatusMsg.updateMsgByTag(apFull, TAG_THREAD_MSG, ": Aggiornamento stato a non trovato su tutti gli articoli con fornitore dato");

            // Import state 0 for all articles of this supplier before reading.
            bean.updateModimportazioneByFornitore(0L,
                    l_id_fornitore);

            String currentLine = "";
            try {
                reader = new BufferedReader(new FileReader(l_fileName));
                if (reader != null) {
                    Calendar l_cal = Calendar.getInstance();
                    
                    String l_articoloCodiceFornitore;
                    String l_articoloCodiceAlternativoFornitore;
                    String l_articoloCodiceProduttore;
                    String l_descrizioneTecnica = "";
                    long dispoL;

                    Articolo art = new Articolo(apFull);
                    ArticoloFornitore af = new ArticoloFornitore(apFull);

                    while ((currentLine = reader.readLine()) != null) {
                        isNuovo = false;
                        isPromo = false;

                        // Split on ',' with '"' as quote character. Columns: 0 supplier code, 1
                        // manufacturer code, 2 stock.
                        StringTokenizer st = new StringTokenizer(currentLine, ",", '"');
                        // Rows with fewer than four fields are neither processed nor recorded as
                        // errors; they only count in i.
                        if (st.countToken() >= 4) {
                            l_articoloCodiceFornitore = st.getToken(0).trim();//0 column
                            l_articoloCodiceAlternativoFornitore = "IM_" + l_articoloCodiceFornitore;
                            l_articoloCodiceProduttore = st.getToken(1).trim();
                            if (debug && l_articoloCodiceAlternativoFornitore.equals("CG_7DB75EA")) {
                                System.out.println(l_articoloCodiceAlternativoFornitore);
                            }
                            art.resetBean();
                            if (art.getId_articolo() == 0) {
                                // cerca l'articolo tramite il codice del fornitore
                                af.findByCodiceFornitore(l_id_fornitore, l_articoloCodiceFornitore);
                                if (af.getId_articolo()>0) {
                                    art = af.getArticolo();
                                }
                            }
                            // Stock must be a plain integer. Anything else skips the row as
                            // faulty.
                            String dispo = st.getToken(2).trim();
                            try {
                                dispoL = Long.parseLong(dispo);
                            } catch (Exception e) {
                                err.append("Record scartato dispo errata: ").append(l_articoloCodiceAlternativoFornitore).append(" - ");
                                System.out.println("err: Record scartato dispo errato: " + l_articoloCodiceAlternativoFornitore + " dispo rilevato:"+ dispo + "\n" + currentLine + "\n");
                                recordErrati++;
                                continue;
                            }
                            // The article keeps its codes except for a comma-prefixed manufacturer
                            // code, which is removed. Its counter is reset before superSave.
                            if (art.getId_articolo() > 0) {
                                if (art.getCodiciAlternativi().indexOf("," + l_articoloCodiceProduttore) >= 0) {
                                    //elimina il codice se contenuto tra i simili
                                    art.setCodiciAlternativi(art.getCodiciAlternativi().replace("," + l_articoloCodiceProduttore, ""));
                                }
                                if (art.getCodiceProduttore().isEmpty() && (!l_articoloCodiceProduttore.isEmpty())) {
                                    art.setCodiceProduttore(l_articoloCodiceProduttore);
                                }
                                if (art.getCodiciAlternativi().length() > 50) {
                                    System.out.println(art.getCodice()+ " " + art.getCodiciAlternativi());
                                }
                                art.setCountImportNonTrovato(0);
                                rp = art.superSave();
                                if (!rp.getStatus()) {
                                    err.append("Art. agg: ").append(l_articoloCodiceAlternativoFornitore).append(" - ").append(art.getDescrizione()).append(" - ").append(rp.getMsg()).append(" - ");
                                } else {
                                    ++artAggiornati;
                                }
                            } else {
                                ++artNuovoNonSalvato;
                            }
                            // Only the link's code, stock and promo flag change. Cost and street
                            // price stay as the price list left them.
                            if (art.getId_articolo() > 0) {
                                af = new ArticoloFornitore(apFull);
                                af.findByArticoloFornitore(l_id_fornitore, art.getId_articolo(), -1);
                                af.setId_articolo(art.getId_articolo());
                                af.setId_clifor(l_id_fornitore);
                                af.setCodiceFornitore(l_articoloCodiceFornitore);
                                af.setDispSede(dispoL);

                                af.setFlgPromo(isPromo ? 1 : 0);
                                rp = af.save();
                                if (rp.getStatus()) {
                                    // Recomputes prices and stock with the street price already
                                    // stored on the link.
                                    art.aggiornaPrezziEDispoByFornitori(af.getStreetPrice(), isNuovo);
                                    if (art.getFlgModImportazione() == 2L) {
                                        ++prezzoModificato;
                                    } else if (art.getFlgModImportazione() == 3L) {
                                        ++prezzoNonModificato;
                                    }
                                    if (art.getFlgEscludiWebArt() == 2L) {
                                        ++articoloSospeso;
                                    } else if (art.getFlgEscludiWebArt() == 0L) {
                                        ++articoloVisibile;
                                    }
                                }
                            }
                        }

                        // Every line reaches this increment except those skipped for bad stock.
                        ++i;
                        if ((se1 > 0) && (i % se1 == 0)) {
                            System.out.print(".");
                        }
                        if ((se2 > 0) && (i % se2 == 0)) {
                            System.out.println(i);
                        }
                        sb = new StringBuilder(" Record processati: ");
                        if (debug) {
                            sb.append("ATTENZIONE!!!! DEBUG ATTIVO. FILE INGRAMMICRO ").append(serie).append(" SICURAMENTE NON AGGIORNATO.");
                        }
                        sb.append(i);

                        sb.append("- art. esclusi: ");
                        sb.append(artEscluso);
                        sb.append("- art. aggiornati: ");
                        sb.append(artAggiornati);
                        sb.append("- art. nuovi: ");
                        sb.append(artNuovo);
                        sb.append("- art. nuovi NON SALVATI: ");
                        sb.append(artNuovoNonSalvato);
                        sb.append("- art. nuovi KO: ");
                        sb.append(artNuovoKO);
                        sb.append("- prezzi modificati: ");
                        sb.append(prezzoModificato);
                        sb.append("- prezzi NON modificati: ");
                        sb.append(prezzoNonModificato);
                        sb.append("- articoli sospesi: ");
                        sb.append(articoloSospeso);
                        sb.append("- articoli Visibili: ");
                        sb.append(articoloVisibile);
                        sb.append("- articoli in ordine: ");
                        sb.append(articoloInOrdine);
                        sb.append("- record errati: ");
                        sb.append(recordErrati);
                        sb.append(" ");
                        sb.append(err.toString());
                        StatusMsg.updateMsgByTag(apFull, TAG_THREAD_MSG, sb.toString());

                    }//end while

                    // Always runs, since the threshold is at least 6. It uses the same state-0 and
                    // counter filter as the price list.
                    if (SOSPENDI_DOPO_N_VOLTE > 0) {
                        bean.update("UPDATE ARTICOLO SET flgEscludiWebArt=2,flgEscludiWeb=2"
                                + " WHERE codice LIKE '" + serie + "%' and flgModImportazione = "
                                + 0L + " and countImportNonTrovato>="
                                + SOSPENDI_DOPO_N_VOLTE + ";");
                    }
                }
            } catch (Exception ex) {
                handleDebug(ex);
                ex.printStackTrace();
                System.out.println("record: " + i + "\n" + currentLine);
                err.append("Import interrotto: " + ex + " - ");
            } finally {
                try {
                    reader.close();
                } catch (Exception ex) {
                    handleDebug(ex);
                }
            }
            System.out.println(err.toString());
            if (err.length() == 0) {
                sb = new StringBuilder("Import DISPONIBILITA' INGRAMMICRO ").append(serie).append(" avvenuta correttamente.  Record processati: ");
                sb.append(i);
                sb.append("- art. esclusi: ");
                sb.append(artEscluso);
                sb.append("- art. aggiornati: ");
                sb.append(artAggiornati);
                sb.append("- art. nuovi: ");
                sb.append(artNuovo);
                sb.append("- art. nuovi NON SALVATI: ");
                sb.append(artNuovoNonSalvato);
                sb.append("- art. nuovi KO: ");
                sb.append(artNuovoKO);
                sb.append("- prezzi modificati: ");
                sb.append(prezzoModificato);
                sb.append("- prezzi NON modificati: ");
                sb.append(prezzoNonModificato);
                sb.append("- articoli sospesi: ");
                sb.append(articoloSospeso);
                sb.append("- articoli Visibili: ");
                sb.append(articoloVisibile);
                sb.append("- articoli in ordine: ");
                sb.append(articoloInOrdine);
                sb.append("- record errati: ");
                sb.append(recordErrati);
                sb.append(" - ");
                sb.append(err.toString());

                rp.setStatus(true);

                rp.setMsg(sb.toString());
            } else {
                rp.setStatus(false);
                rp.setMsg("ERRORE! Import  DISPONIBILITA' INGRAMMICRO " + serie + " avvenuta con errori. Articoli processati: " + i
                        + " - " + err.toString());
            }
            return rp;
        }//end update record con file CSV

        /**
         * Reads the fee file, separated by '~', and stores each fee as the additional cost of an
         * existing supplier link. It does not reset import states and runs no suspension update,
         * so only links whose fee changed are touched.
         */
        public ResParm importSiaeCSV(String l_fileName) {
            boolean debug = false;
            String serie = "";

            ResParm rp = new ResParm(true);
            StringBuffer err = new StringBuffer("");
            StringBuilder sb = new StringBuilder("");
            int i = 0;
            int se1 = 10;
            int se2 = 100;
            int artAggiornati = 0;
            int artEscluso = 0;
            int artNuovo = 0;
            int artNuovoKO = 0;
            int artNuovoNonSalvato = 0;
            int recordErrati = 0;
            int prezzoModificato = 0;
            int prezzoNonModificato = 0;
            int articoloSospeso = 0;
            int articoloVisibile = 0;
            int articoloInOrdine = 0;
            BufferedReader reader = null;

            // Replaced by the linked article when a fee is saved.
            Articolo art = new Articolo(apFull);
            ArticoloFornitore af = new ArticoloFornitore(apFull);

            if (debug) {
                l_fileName = "/Users/devuser/Documents/webapps/cc/_tmp/ITSKUFEE.TXT";
            }

            String l_articoloCodiceFornitore;
            String l_articoloCodiceAlternativoFornitore;
            double prezzoSiae;

            String currentLine = "";

            try {
                reader = new BufferedReader(new FileReader(l_fileName));
                if (reader != null) {
                    Calendar l_cal = Calendar.getInstance();

                    while ((currentLine = reader.readLine()) != null) {

                        // Columns used: 1 supplier code, 3 fee with a decimal comma.
                        StringTokenizer st = new StringTokenizer(currentLine, "~");
                        if (st.countToken() >= 4) {
                            l_articoloCodiceFornitore = st.getToken(1).trim();//1 column
                            l_articoloCodiceAlternativoFornitore = "IM_" + l_articoloCodiceFornitore;

                            if (debug && l_articoloCodiceAlternativoFornitore.equals("CG_7DB75EA")) {
                                System.out.println(l_articoloCodiceAlternativoFornitore);
                            }

                            // Loads the link for this supplier code before the fee is parsed. A
                            // missing link makes the row a no-op.
                            af.findByCodiceFornitore(l_id_fornitore, l_articoloCodiceFornitore);

                            String appoggiaPrezzoSiae = st.getToken(3).trim();
                            try {
                                prezzoSiae = Double.valueOf(appoggiaPrezzoSiae.replace(',', '.'));
                            } catch (Exception e) {
                                err.append("Record scartato prezzo errato: ").append(l_articoloCodiceAlternativoFornitore).append(" - ");
                                System.out.println("err: Record scartato prezzo errato: " + l_articoloCodiceAlternativoFornitore + " prezzo siae:" + appoggiaPrezzoSiae + "\n" + currentLine + "\n");
                                recordErrati++;
                                continue;
                            }
                            // A link was found. The second lookup reloads the same link.
                            if (af.getId_articoloFornitore() > 0) {
                                af.findByCodiceFornitore(l_id_fornitore, l_articoloCodiceFornitore);
                                // Only a changed fee is saved. Then the article's prices are
                                // recomputed with its own street price, and isNuovo is false.
                                if (af.getCostoAggiuntivo() != prezzoSiae) {
                                    af.setCostoAggiuntivo(prezzoSiae);
                                    af.setDataUltimoPrezzo(DBAdapter.getToday());
                                    rp = af.save();
                                    if (rp.getStatus()) {
                                        art = af.getArticolo();
                                        art.aggiornaPrezziEDispoByFornitori(art.getStreetPrice(), false);
                                        if (art.getFlgModImportazione() == 2L) {
                                            ++prezzoModificato;
                                        } else if (art.getFlgModImportazione() == 3L) {
                                            ++prezzoNonModificato;
                                        }
                                        if (art.getFlgEscludiWebArt() == 2L) {
                                            ++articoloSospeso;
                                        } else if (art.getFlgEscludiWebArt() == 0L) {
                                            ++articoloVisibile;
                                        }

                                    }
                                } else {
                                    ++prezzoNonModificato;
                                }
                                // For an unchanged fee, rp still holds the last save result of an
                                // earlier row, or the initial success, so the row counts as
                                // updated unless that earlier save failed.
                                if (!rp.getStatus()) {
                                    err.append("Art. agg: ").append(l_articoloCodiceAlternativoFornitore).append(" - ").append(af.getArticolo().getDescrizione()).append(" - ").append(rp.getMsg()).append(" - ");
                                } else {
                                    ++artAggiornati;
                                }

                            }
                        } else {
                            err.append("Pochi campi: ").append(i).append(" - ").append(currentLine);
                            recordErrati++;
                        }
                        ++i;
                        if ((se1 > 0) && (i % se1 == 0)) {
                            System.out.print(".");

                        }
                        if ((se2 > 0) && (i % se2 == 0)) {
                            System.out.println(i);
                        }
                        sb = new StringBuilder(" Record processati: ");
                        if (debug) {
                            sb.append("ATTENZIONE!!!! DEBUG ATTIVO. FILE INGRAMMICRO ").append(serie).append(" SICURAMENTE NON AGGIORNATO.");
                        }
                        sb.append(i);

                        sb.append("- art. esclusi: ");
                        sb.append(artEscluso);
                        sb.append("- art. aggiornati: ");
                        sb.append(artAggiornati);
                        sb.append("- art. nuovi: ");
                        sb.append(artNuovo);
                        sb.append("- art. nuovi NON SALVATI: ");
                        sb.append(artNuovoNonSalvato);
                        sb.append("- art. nuovi KO: ");
                        sb.append(artNuovoKO);
                        sb.append("- prezzi modificati: ");
                        sb.append(prezzoModificato);
                        sb.append("- prezzi NON modificati: ");
                        sb.append(prezzoNonModificato);
                        sb.append("- articoli sospesi: ");
                        sb.append(articoloSospeso);
                        sb.append("- articoli Visibili: ");
                        sb.append(articoloVisibile);
                        sb.append("- articoli in ordine: ");
                        sb.append(articoloInOrdine);
                        sb.append("- record errati: ");
                        sb.append(recordErrati);
                        sb.append(" ");
                        sb.append(err.toString());
                        StatusMsg.updateMsgByTag(apFull, TAG_THREAD_MSG, sb.toString());

                    }//end while
                }
            } catch (Exception ex) {
                handleDebug(ex);
                ex.printStackTrace();
                System.out.println("record: " + i + "\n" + currentLine);
                err.append("Import interrotto: " + ex + " - ");
            } finally {
                try {
                    reader.close();
                } catch (Exception ex) {
                    handleDebug(ex);
                }
            }
            System.out.println(err.toString());
            if (err.length() == 0) {
                sb = new StringBuilder("Import Prezzi SIAE INGRAMMICRO ").append(serie).append(" avvenuta correttamente.  Record processati: ");
                sb.append(i);
                sb.append("- art. esclusi: ");
                sb.append(artEscluso);
                sb.append("- art. aggiornati: ");
                sb.append(artAggiornati);
                sb.append("- art. nuovi: ");
                sb.append(artNuovo);
                sb.append("- art. nuovi NON SALVATI: ");
                sb.append(artNuovoNonSalvato);
                sb.append("- art. nuovi KO: ");
                sb.append(artNuovoKO);
                sb.append("- prezzi modificati: ");
                sb.append(prezzoModificato);
                sb.append("- prezzi NON modificati: ");
                sb.append(prezzoNonModificato);
                sb.append("- articoli sospesi: ");
                sb.append(articoloSospeso);
                sb.append("- articoli Visibili: ");
                sb.append(articoloVisibile);
                sb.append("- articoli in ordine: ");
                sb.append(articoloInOrdine);
                sb.append("- record errati: ");
                sb.append(recordErrati);
                sb.append(" - ");
                sb.append(err.toString());

                rp.setStatus(true);

                rp.setMsg(sb.toString());
            } else {
                rp.setStatus(false);
                rp.setMsg("ERRORE! Import Articolo e Prezzi INGRAMMICRO " + serie + " avvenuta con errori. Articoli processati: " + i
                        + " - " + err.toString());
            }
            return rp;
        }//end update record con file CSV
    
}
	
	/*
	 * Thread in background che esegue l'import degli articoli Logicom
	 * e aggiorna articoli, fornitori e prezzi.
	 */
	class ThreadImportLogicom extends Thread {
		
		/**
		 * Parameters passed by startImportLogicom or ThreadCheckMailLogicom.
		 */
		private ApplParmFull apFull;
		private String fileCsvlarge;
		private final String TAG_THREAD_MSG="IMPORT LOGICOM ";
		private boolean sendEmail;
		
      /**
       * Supplier id and the type given to new articles.
       */
      private final static  long l_id_fornitore = 1997L;
	  private final static  long l_id_tipoDaDafinire = 1L;
		
		/**
		 * Starts only while threadImportLocicom is false. ThreadCheckMailLogicom clears that flag
		 * just before creating this thread.
		 */
		public ThreadImportLogicom(ApplParmFull apFull,String fileXls,boolean sendEmail) {
			
			this.apFull=apFull;
			this.fileCsvlarge=fileXls;
			this.sendEmail=sendEmail;
	   
	    if (!isThreadLogicomAttivo()){
				threadImportLocicom=true;
				this.start();
			}
		}

		/**
		 * Runs importGiornaliero on the given file, then reports, mails, pauses, clears the flag
		 * and starts the eBay alignment.
		 */
		public void run() {
			
			boolean debug=false;
			boolean salvaArticoloNuovo=true;  //se disponibilità >0 salva  Articolo solo se true
			Timer timer=new Timer();
			timer.start();
			StatusMsg.updateMsgByTag(apFull,TAG_THREAD_MSG,"...inizio ...");
			String serie ="";
			Timestamp start= new Timestamp(Calendar.getInstance().getTimeInMillis());
	
			System.out.println("##############\n"+TAG_THREAD_MSG+serie+"\n"+
							"START: "+ start.toString());
			
			ResParm rp = new ResParm(true);
				
			BufferedReader in = null;
			String l_fileName =""  ;
			String fileCsv ="";
			
			String path_file_locale="";
			

		   // The DOCBASE and PATH_TMP value is replaced two lines below by the path passed in,
		   // which is what is read.
		   l_fileName = path_file_locale+ (apFull.getParm("DOCBASE").getTesto()+
												apFull.getParm("PATH_TMP").getTesto());
			      fileCsv=fileCsvlarge.substring(fileCsvlarge.lastIndexOf('/')+1);
			   l_fileName= fileCsvlarge;
				//aggiunto per debug locale
			 if (debug)   l_fileName = "/Users/devuser/Documents/webapps/cc/_tmp/"+fileCsv;
		
			// The whole import runs in this call; its ResParm becomes the report.
			rp=importGiornaliero(l_fileName);
			
			timer.stop();
			rp.setMsg("Import concluso. DURATA: "+timer.getDurataHourMin()+"\n"+rp.getMsg());
			
			// invio email 
			if (sendEmail )	 sendArticoliCambiatiByEmail(apFull, rp.getMsg(),  l_id_fornitore);
			
			StatusMsg.updateMsgByTag(apFull, TAG_THREAD_MSG,rp.getMsg());
			try {
				sleep(10000);
			} catch (Exception e) {}
			StatusMsg.deleteMsgByTag(apFull, TAG_THREAD_MSG);
			threadImportLocicom=false;   
			
			System.out.println(rp.getMsg());
			
			
			// aggiornamento Asincrono aggiornamento articoli modificati  su ebay
			Articolo bean = new Articolo(apFull);
			// Starts the eBay alignment after the flag is cleared, whatever the import result.
			bean.startThreadAllineaEbay(apFull,new ArticoloCR());
		
			}
		
		/**
		 * Reads the spreadsheet: 1 supplier and manufacturer code, 5 cost, 6 name, 7 brand, 9 SIAE
		 * fee, 10 stock, 11 EAN, 20 image URL. The first record is the header. Costs include the
		 * fee for new articles. The run ends with updateArticoloNonTrovati.
		 */
		public ResParm importGiornaliero(String l_fileName){
			
			boolean debug=false;
			boolean salvaArticoloNuovo=true;  //se disponibilità >0 salva  Articolo solo se true
			boolean isNuovo=false;
			String nuovoCodice="";
			String serie ="";
		    	ResParm rp = new ResParm(true);
				StringBuffer err = new StringBuffer();
				StringBuilder sb = new StringBuilder();
				StringBuilder scartoCodici = new StringBuilder();

				// The promo flag stays 0, since isPromo is reset for each record and never set
				// from the file.
				int flgPromo=0;
				String l_marcaDesc="";
				int i = 0;
				int se1 = 10, se2 = 100;
				
				// prezzoTot is the cost plus the SIAE fee; prezzo alone decides the markup
				// threshold.
				double prezzo=0,prezzoSiae=0,prezzoTot=0,percentuale  ;
				long disponibilitaTot=0L;
				long costoLimiteRicarico=500;
				long ricaricoSottoLimite=6;
				long ricaricoSopraLimite=7;
				
				HashSet <Long> hsMarche = new HashSet<>();
				HashSet <Long> hsTipi = new HashSet<>();
				
				int artAggiornati=0;
				int artEscluso=0;
				int artNuovo =0;
				int artNuovoKO=0;
				int artNuovoNonSalvato=0;
				int recordErrati=0;
				int prezzoModificato=0;
				int prezzoNonModificato=0;
				int articoloSospeso=0;
				int articoloVisibile=0;
				int articoloInOrdine=0;
				
		
				 // The reader is built before the articles are marked not found.
				 XLSFileReader xfr = new  XLSFileReader(l_fileName);
				 
				// Created only when a supplier row is written. The lookups use afornitore.
				ArticoloFornitore af = null;
				Articolo bean = new Articolo(apFull);
				
				   if (debug)   l_fileName = "/Users/devuser/Documents/webapps/cc/_tmp/large.csv";
				
					// aggiorno tutti gli articoli del fornitore
				StatusMsg.updateMsgByTag(apFull,"IMPORT LOGICOM ",": Aggiornamento stato a non trovato su tutti gli articoli  con fornitore dato");
				// Import state 0 for all articles of supplier 1997 before reading.
				bean.updateModimportazioneByFornitore(0, l_id_fornitore);
	
				String currentLine = "";
				
				try {
					 Marca marca = new Marca(apFull);
					Calendar.getInstance();
					
					String l_articoloCodiceFornitore = "";
					String l_articoloCodiceProduttore = "";
					String l_codiceEan="";
					String l_nome = "";
					String l_descrizioneTecnica="";
					boolean isPromo=false;

				 // art is reused and cleared with resetBean for each record, and may be replaced
				 // by the article of the link.
				 Articolo art = new Articolo (apFull);
				  ArticoloFornitore afornitore = new ArticoloFornitore(apFull);
				
				 // non legge il titolo
				 xfr.nextRecord();
				 // Each call advances one record; the first call above skipped the header.
				 while (xfr.nextRecord()) {
						
					  isNuovo=false;
						isPromo=false;
						// Records with an unknown brand are excluded before any lookup.
						l_marcaDesc = xfr.getField(7);
						marca.findByDescrizioneImport(l_marcaDesc);
						
						if (marca.getId_marca()>0){
						
						  if (!hsMarche.contains(marca.getId_marca())){
							hsMarche.add(marca.getId_marca());
							System.out.println("NUOVA marca GESTITA: "+l_marcaDesc);
						   }
						
					String urlImmagine="";
					// The image URL is used for existing articles without an image file and for
					// new ones.
					urlImmagine=xfr.getField(20).trim();
					
					 // The article keeps the LC_ prefixed code; the supplier row keeps the bare
					 // code.
					 l_articoloCodiceFornitore= xfr.getField(1).trim();
					 String l_articoloCodiceAlternativoFornitore ="LC_"+l_articoloCodiceFornitore;
					 // The manufacturer code is read from the same column as the supplier code, so
					 // both hold the same value.
					 l_articoloCodiceProduttore= xfr.getField(1).trim();
					 // This list's EAN is not padded or checked for invalid values; it is used as
					 // read.
					 l_codiceEan= xfr.getField(11).trim();
					 art.resetBean();
					// Ricavo articolo per codice Fornitore o Ean
				  	 l_nome = xfr.getField(6).trim();

				 if (debug && l_articoloCodiceAlternativoFornitore.equals("LC_CC640EE")) System.out.println(l_articoloCodiceAlternativoFornitore);
					
					if (art.getId_articolo()==0){
						
						afornitore.findByCodiceFornitore(l_id_fornitore, l_articoloCodiceFornitore);
						if (afornitore.getId_articolo()>0){
							art=afornitore.getArticolo();
						}
					}	
					// ricerca per EAN11 e EAN13
					 if(art.getId_articolo()==0 && !l_codiceEan.isEmpty()){
				    	 
				    	 // If the EAN finds nothing, a "0" is put in front and the lookup
				    	 // repeated, so a 12-digit code is tried as 13 digits. The prefixed value
				    	 // is what later fills the EAN, even if the second lookup also fails.
				    	 art.findByCodiceEanSerie(l_codiceEan,serie);
							if (art.getId_articolo()==0){
								l_codiceEan="0"+l_codiceEan;
								art.findByCodiceEanSerie(l_codiceEan,serie);
							}	
				    	 
				     }
					String appoggiaPrezzo = xfr.getField(5).trim();
					String appoggiaPrezzoSiae=xfr.getField(9).trim();
					String dispo=xfr.getField(10).trim();
					
					l_descrizioneTecnica="";
							
					//Calcolo prezzo comprensivo di Siae
					try {
								// Cost plus fee: 10.50 plus 0.30 gives 10.80 through
								// DoubleOperator. A zero fee leaves the cost as it is.
								prezzo=Double.valueOf(appoggiaPrezzo.replace(',', '.'));
								prezzoSiae=Double.valueOf(appoggiaPrezzoSiae.replace(',', '.'));
								if ( prezzoSiae==0)	prezzoTot=prezzo;
								else 	{
								DoubleOperator dop = new DoubleOperator(prezzo);
								dop.add(prezzoSiae);
									prezzoTot=dop.getResult();
								}
								// Stock is parsed as a double and truncated, so "4.0" gives 4.
								// Only positive stock allows a new article.
								disponibilitaTot =(long)	Double.parseDouble(dispo);
								
								if (disponibilitaTot>0)  {
									salvaArticoloNuovo=true;
								}
								else {
									salvaArticoloNuovo=false;
								}
						  }catch(Exception e){
							err.append("Record scartato prezzo errato: "+ 
									l_articoloCodiceAlternativoFornitore+" - ");
							System.out.println("err: Record scartato prezzo errato: "+ 
							l_articoloCodiceAlternativoFornitore+" prezzo rilevato: "+appoggiaPrezzo+"\n"+
									currentLine+"\n");
							recordErrati++;
							continue;
						}
		
					 		// Existing article: type collected, codes rebuilt, data filled,
					 		// counter reset, superSave, then the image if it is missing.
					 		if (art.getId_articolo()>0) {
							
								// AGGIORNO ARTICOLO
								if (art.getId_tipo() != l_id_tipoDaDafinire &&
										!hsTipi.contains(art.getId_tipo())){
												hsTipi.add(art.getId_tipo());
												}
										
								// Drops every token containing "LC_", putting a comma after each
								// kept token, then appends the current code. A second LC_ token on
								// one article is printed and kept in scartoCodici.
								StringTokenizer stca = new StringTokenizer(art.getCodiciAlternativi(), ",");
								StringBuilder ca = new StringBuilder();
                                int numEs=0;
								while (stca.hasMoreTokens()) {
									String token=stca.nextToken();
									if (token.indexOf("LC_")<0){
										ca.append(token);
										ca.append(",");
									}else {
               		    numEs++;
               		    if (numEs==2){
               		    	System.out.println(art.getCodice()+
               		    			": Scarto codici veccgi:\n"+art.getCodiciAlternativi()+
               		    			"\nnuovo: "+l_articoloCodiceAlternativoFornitore);
               		    	scartoCodici.append(
          		    			art.getCodice()+
               		    			": Scarto codici veccgi:\n"+art.getCodiciAlternativi()+
               		    			"\nnuovo: "+l_articoloCodiceAlternativoFornitore+"\n");               		    		
               		    }
									}
								}
								
								art.setCodiciAlternativi(ca.toString());
								if (art.getCodiciAlternativi().indexOf(l_articoloCodiceAlternativoFornitore)<0){
									art.setCodiciAlternativi(art.getCodiciAlternativi()+l_articoloCodiceAlternativoFornitore);
								}
								
								// Removes the comma-prefixed manufacturer code. Here that code
								// equals the supplier code.
								if (art.getCodiciAlternativi().indexOf(","+l_articoloCodiceProduttore)>=0){
									art.setCodiciAlternativi(art.getCodiciAlternativi().replace(","+l_articoloCodiceProduttore, ""));
								}
								
								
								
							 	if (art.getCodiceProduttore().isEmpty() && !l_articoloCodiceProduttore.isEmpty())
							 	    art.setCodiceProduttore(l_articoloCodiceProduttore);
							 	if (art.getCodiceEan().isEmpty() && !l_codiceEan.isEmpty())
							 		art.setCodiceEan(l_codiceEan);
							 	
							 	if (marca.getId_marca()>0 && art.getId_marca()==0){
							 		art.setId_marca(marca.getId_marca());
							 	}
								
							 	
							 	art.setCountImportNonTrovato(0);
								rp=art.superSave();
								
								if (!rp.getStatus()) 
									err.append("Art. agg: "+
												l_articoloCodiceAlternativoFornitore+" - "+art.getDescrizione()+" - "+rp.getMsg()+" - ");
								else {
								// importo l'immagine
								
	 						   if (urlImmagine!=null&& !urlImmagine.isEmpty()) {
	 							   
	 						   // Downloads the image only for .jpg URLs and only when the first
	 						   // image file is not already on disk.
	 						   if (urlImmagine.endsWith(".jpg") 
	 						         &&! new File(art.getDocBase()+art.getPathAttach()+art.getImgFileName(1)).exists()) {
	 							  art.caricaImmaginaDaRemoto(urlImmagine);
	 						   	   }
	 						   	}
	 							   	
								artAggiornati++;
								}
							}
							
							// CREO ARTICOLO
							else if (salvaArticoloNuovo){
									// Creates a hidden article with import state 1. Its net cost
									// is the cost plus fee, and its brand comes from the file.
									isNuovo=true;
									art.setId_iva(apFull.getParm("CODICE_IVA_STD_VEND").getNumeroLong());
								  art.setId_tipo(l_id_tipoDaDafinire);
								  
								  if (!serie.isEmpty()){
									 nuovoCodice=art.getCodicePrimoLiberoBySerie(serie);
									 art.setCodice(nuovoCodice);
								System.out.println("nuovoCodice: "+art.getCodice());
								  }               		    	
								art.setCodiciAlternativi(l_articoloCodiceAlternativoFornitore);
								art.setNome(l_nome);
								art.setDescrizione(l_nome);
								art.setCodiceEan(l_codiceEan);
								art.setFlgEscludiWebArt(1);
								art.setCostoNetto(prezzoTot);
								
								// ricarico dinamico
								art.setFlgModImportazione(1);
							  
							  // The threshold looks at the cost without the fee, so cost 499 with
							  // a fee of 2 still gets 6 percent, although the stored net cost is
							  // 501.
							  if (prezzo<=costoLimiteRicarico) percentuale=ricaricoSottoLimite; 
								 else percentuale=ricaricoSopraLimite;
								
								art.setPercRicarico(percentuale);
								
								art.setCodiciAlternativi(l_articoloCodiceAlternativoFornitore);
								
								
								if (art.getCodiceProduttore().isEmpty() && !l_articoloCodiceProduttore.isEmpty())
							 	    art.setCodiceProduttore(l_articoloCodiceProduttore);
							 	if (art.getCodiceEan().isEmpty() && !l_codiceEan.isEmpty())
							 		art.setCodiceEan(l_codiceEan);
							 	
							 	if (art.getCodiciAlternativi().length()>50){
							 		System.out.println(art.getCodice()+" "+art.getCodiciAlternativi());
							 	}
							 	
							 	if (marca.getId_marca()>0) art.setId_marca(marca.getId_marca());
							 	
							 	 art.setId_fornitoreCostoNuovo(l_id_fornitore);
					      	 art.setCountImportNonTrovato(0);
								// Stores the new article. If the URL is not empty and image 1 does
								// not exist, the image is loaded right after this save, whether or
								// not the save succeeded.
								rp=art.save();
								
								// importo l'immagine
								
								if(!urlImmagine.isEmpty() && !art.isImgExist(1))
									art.caricaImmaginaDaRemoto(urlImmagine);
									
								
								if (rp.getStatus()){
								
									// Public price = (cost + fee) × (1 + markup / 100). A total of
									// 100 at 6 percent gives 106. The cap uses the article's own
									// street price, since this list provides none.
									DoubleOperator prezzoPubblico = new DoubleOperator(percentuale);
									// prezzoPubblico sarà percentuale rispetto al costo
									//prezzoPubblico=(costoTot*percentuale/100)+costoTot
									prezzoPubblico.setScale(2,5);
									prezzoPubblico.divide(100.0F);
									prezzoPubblico.add(1);
									prezzoPubblico.multiply(prezzoTot);
									
									double streetprice = art.getStreetPrice();
									if (streetprice > 0 && prezzoPubblico.getResult()>streetprice)
										prezzoPubblico = new DoubleOperator(streetprice);
										
									// The base list price is rewritten only if it differs from the
									// computed one.
									ListinoArticolo lab = art.getListinoArticoloBase();
									if (prezzoPubblico.getResult()!=lab.getPrezzoIvaLA()){
									System.out.println("Articolo "+art.getCodice()+" prezzo cambiato da "+lab.getPrezzoIvaLA()+" a "+prezzoPubblico.getResult());
									lab.setPrezzoLA(prezzoPubblico.getResult());
									lab.save();
									}
								  	art.setStreetPrice(streetprice);
  
									if (art.getPrezzoArticolo(null).getPrezzoBase()>streetprice){
									}
								     	
									 if (!l_descrizioneTecnica.isEmpty())  art.setDescTxtLang("descrizioneCommerciale","it",l_descrizioneTecnica);
									 
									 
									art.setCountImportNonTrovato(0);
									rp = art.superSave();
								}	
								
								if (!rp.getStatus()) {
									err.append("Art. Nuovo: "+
												l_articoloCodiceAlternativoFornitore+" - "+art.getDescrizione()+" - "+rp.getMsg()+" - ");
									artNuovoKO++;
								}
								else{
								  artNuovo++;
								  // importo l'immagine
 						   if (urlImmagine!=null&&!urlImmagine.isEmpty() )
 						   
 						   if (urlImmagine.endsWith(".jpg")){
 							   
 							  art.caricaImmaginaDaRemoto(urlImmagine);
 						   }	
							
								}
							}
							
							else artNuovoNonSalvato++;
							//-- Ora salvo gli articoli fornitori
							
							if (art.getId_articolo()>0 && prezzo>0){
								
								// The supplier row stores the cost without the fee, the fee as
								// additional cost, today's date, the code and the stock.
								af = new ArticoloFornitore(apFull);
								af.findByArticoloFornitore(l_id_fornitore, art.getId_articolo(), -1);
							  
							 af.setId_articolo(art.getId_articolo());
							                     af.setId_clifor(l_id_fornitore);
							 af.setCostoVecchio(af.getCostoTotale());
							 af.setCosto(prezzo);
							 
							// salvo la siae in costo aggiuntivo
							 	 af.setCostoAggiuntivo(prezzoSiae);
							 	 // Today's date marks when this supplier's price was last read.
							 	 af.setDataUltimoPrezzo(DBAdapter.getToday());
							   	                    af.setCodiceFornitore(l_articoloCodiceFornitore);
							 af.setDispSede(disponibilitaTot);
							 flgPromo=isPromo==true? 1:0;
							 af.setFlgPromo(flgPromo);
							 
							rp=af.save();
							
							 if (rp.getStatus()){
							// allineo i prezzi
							 art.aggiornaPrezziEDispoByFornitori(art.getStreetPrice(),isNuovo); 
							 
							 // The counters read the state and web flag left by
							 // aggiornaPrezziEDispoByFornitori.
							 if (art.getFlgModImportazione()==2) prezzoModificato++;
							 else if (art.getFlgModImportazione()==3) prezzoNonModificato++;
							   
							  if(art.getFlgEscludiWebArt()==2) articoloSospeso++;
							  else if(art.getFlgEscludiWebArt()==0) articoloVisibile++;
							}
							}
						}	// fine marca gestita
						
						else {
							artEscluso++;
							System.out.println("marca scartata: "+l_marcaDesc);
						}
							
					i++;
					
					if (se1 > 0 && i % se1 == 0)
						System.out.print(".");
					if (se2 > 0 && i % se2 == 0)
						System.out.println(i);
					
					sb = new StringBuilder(" Large: Record processati: ");
					if (debug) {
						sb.append("ATTENZIONE!!!! DEBUG ATTIVO. FILE LOGICOM "+serie+" SICURAMENTE NON AGGIORNATO.");
					}
					
						sb.append(i); sb.append("- art. esclusi: "); sb.append(artEscluso);
						sb.append("- art. aggiornati: ");sb.append(artAggiornati);
						sb.append("- art. nuovi: ");sb.append(artNuovo);
						sb.append("- art. nuovi NON SALVATI: ");sb.append(artNuovoNonSalvato);
						sb.append("- art. nuovi KO: ");sb.append(artNuovoKO); sb.append("- prezzi modificati: "); 
						sb.append(prezzoModificato);
						sb.append("- prezzi NON modificati: ");
						sb.append(prezzoNonModificato);
						sb.append("- articoli sospesi: ");
						sb.append(articoloSospeso);
						sb.append("- articoli Visibili: ");
						sb.append(articoloVisibile);
						sb.append("- articoli in ordine: ");
						sb.append(articoloInOrdine);
						sb.append("- record errati: ");
						sb.append(recordErrati);
						sb.append(" ");
						sb.append(err.toString());
						StatusMsg.updateMsgByTag(apFull,TAG_THREAD_MSG,sb.toString());
						
					}	 // fine while
				 	// Runs once after the loop with the collected sets. Its message ends the
				 	// success summary.
				 	rp=Articolo.updateArticoloNonTrovati(apFull,TAG_THREAD_MSG,l_id_fornitore,hsMarche,hsTipi);
				
			  }catch (Exception e) {
						// visualizzo l'eccezione
				    handleDebug(e);
						// Exceptions are printed but not added to err, so the result depends only
						// on the row errors.
						e.printStackTrace();	
						System.out.println("record: "+i+"\n"+currentLine);
				}
			
			  System.out.println(err.toString());
			  if (err.length()==0) {
					sb = new StringBuilder(
							"Import Articolo e Prezzi LOGICOM "+serie+" avvenuta correttamente. - File:"+l_fileName+" - " +
							"Record processati: ");
					sb.append(i);
					
					sb.append("- art. esclusi: ");
					sb.append(artEscluso);
					sb.append("- art. aggiornati: ");
					sb.append(artAggiornati);
					sb.append("- art. nuovi: ");
					sb.append(artNuovo);
					sb.append("- art. nuovi NON SALVATI: ");
					sb.append(artNuovoNonSalvato);
					sb.append("- art. nuovi KO: ");
					sb.append(artNuovoKO);
					sb.append("- prezzi modificati: ");
					sb.append(prezzoModificato);
					sb.append("- prezzi NON modificati: ");
					sb.append(prezzoNonModificato);
					sb.append("- articoli sospesi: ");
					sb.append(articoloSospeso);
					sb.append("- articoli Visibili: ");
					sb.append(articoloVisibile);
					sb.append("- articoli in ordine: ");
					sb.append(articoloInOrdine);
					sb.append("- record errati: ");
					sb.append(recordErrati);
					sb.append(" - ");
					sb.append(err.toString());
					sb.append(" - Update articoli non trovati: - ");
					sb.append(rp.getMsg());
					sb.append(" - DEBUG LOGICOM SCARTO CODICI: - ");
					sb.append(scartoCodici.toString());
		      
		      rp.setStatus(true);
		      rp.setMsg(sb.toString());
			  }else {
			    rp.setStatus(false);
			    rp.setMsg(
			        "ERRORE! Import Articolo e Prezzi LOGICOM "+serie+" avvenuta con errori. Articoli processati: "+i+" - " +err.toString());
			  }
			  
			return rp;
		} // fine importGiornaliero
	
}
	
	/**
	 * Fetches today's price-list mail for this supplier, saves the attachment and hands the file
	 * to a new ThreadImportLogicom, which does the import and mails the summary.
	 */
	class ThreadCheckMailLogicom extends Thread {
		
		private ApplParmFull apFull;
		private final String TAG_THREAD_MSG = "CHECK MAIL LOGICOM ";
		private boolean sendEmail;
		private static final long l_id_fornitore = 1997; // Logicom 
		
		/**
		 * Holds threadImportLocicom from construction, so no file import can start during the mail
		 * check.
		 */
		public ThreadCheckMailLogicom(ApplParmFull apFull, boolean sendMail){
			this.apFull = apFull;
			this.sendEmail = sendMail;
			if (!isThreadLogicomAttivo()){
				threadImportLocicom = true;
				this.start();	
			} 
		}

		/**
		 * Mail check, hand-off to the import thread, report with duration, pause, then the flag
		 * reset.
		 */
		public void run(){
			
			boolean debug = false;
			
			// init timer
			Timer timer  = new Timer();
			timer.start();

			//---- avvio
			StatusMsg.updateMsgByTag(apFull, TAG_THREAD_MSG, "...inizio ..."); 

			String serie = "";
			Calendar cal = Calendar.getInstance();
			Timestamp start = new Timestamp(cal.getTimeInMillis());
			System.out.println("##############"
					+ "\nIMPORT LOGICOM " + serie
					+ "\nSTART: "+start.toString());

			ResParm rp = new ResParm(true);
			// The mail server name comes from the LOGICOM_MAIL_SERVER parameter.
			MailAccount account = new MailAccount(apFull.getParm("LOGICOM_MAIL_SERVER").getTesto(),"orders-user","CHANGE_ME");
			
			
			
			// fetch mail messages
			if (debug == false ) rp = fetchMessages(account, DBAdapter.getToday());	
			else {
				rp.setStatus(true);
				String l_file="/Users/devuser/Documents/webapps/cc/_tmp/FLX3933324.XLS";
				rp.setMsg(l_file);
			}

			// A missing mail leaves rp false with "Mail logicom non trovata"; then no import
			// starts.
			if (rp.getStatus() == true){

				System.out.println(rp.getMsg());
				String fileXLS = rp.getMsg();
				// Clears the flag so that the new ThreadImportLogicom's constructor check passes.
				// That constructor sets the flag again and starts the import, which always mails
				// its summary.
				synchronized(this){
					threadImportLocicom = false; // libero il flag prima di avviare l'import del file trovato
					new ThreadImportLogicom(apFull, fileXLS, true);
				}
			} 
			
			System.out.println("############FINE IMPORT LOGICOM");
			timer.stop();
			// This report covers only the mail check. The import runs on in its own thread.
			rp.setMsg("Import concluso. DURATA: " + timer.getDurataHourMin() + "\n"+ rp.getMsg());
			StatusMsg.updateMsgByTag(apFull, TAG_THREAD_MSG, rp.getMsg());
			
			try{sleep(10000);}catch(Exception e){}
			StatusMsg.deleteMsgByTag(apFull, TAG_THREAD_MSG); // cancello il messaggio
			// Sets the shared flag to false when the mail check ends.
			threadImportLocicom = false;
			System.out.println(rp.getMsg());
		}
		
		/**
		 * Logs in, scans the messages of the given date, and saves the attachments of the first
		 * one whose subject and sender match. It returns the saved path as message.
		 */
		public ResParm fetchMessages(MailAccount account, java.sql.Date theDate) {
						
			ResParm rp = new ResParm(true);

			MailService mailService = new MailService(account.getMailServer(), account.getMailUser(), account.getMailPassword());

			rp = mailService.login();
			int messageCount = 0;
			
			int messageSaved = 0;
			if (rp.getStatus()){
				try {
					String temp;
					
					
					// The expected sender is compared ignoring case; the subject must contain the
					// text below.
					String from = "Navision@Logicom-Italia.it";
					String theSubject = "Logicom Partners (IT) - Pricelist";
					
					Calendar cal = Calendar.getInstance();
					// The file name is LC_ plus the current milliseconds plus .xlsx in PATH_TMP,
					// so each call writes a new file.
					String fileNameXls = "LC_"+String.valueOf(cal.getTimeInMillis())+".xlsx";
					String destFile =apFull.getParm("DOCBASE").getTesto()+apFull.getParm("PATH_TMP").getTesto()+fileNameXls; 

					Message [] messages = mailService.getMessages(theDate);
					
					// ragionevolmente errore, cambio in OK in caso di salvataggio
					rp.setStatus(false);
					// The result stays failed unless an attachment is saved.
					rp.setMsg("Mail logicom non trovata");
										
					System.out.println("message id"+"               "+"fromAddress"+"               "+"subject");
					// Messages are scanned in the order returned, and the first match ends the
					// loop.
					for (int i = 0; i < messages.length; i++) {
						messageCount++;
						
						String text = "";
						
						String messageId = "";
						String subject = "";
						
						// When the Message-ID header is missing, the id is read from a MimeMessage
						// copy; it is only logged.
						try{messageId = messages[i].getHeader("Message-ID")[0];}catch(Exception e){}	
						
						if (messageId == null || messageId.isEmpty()){
							MimeMessage cmsg = new MimeMessage(mailService.getMimeMessages(i));
							messageId = cmsg.getMessageID();
						}
						
						 
						subject = messages[i].getSubject();
						Address[] fromAddress = messages[i].getFrom();
						// Uses the first sender address; a missing subject or address simply does
						// not match.
						InternetAddress address = (InternetAddress) fromAddress[0];
						
						temp = messageId+"     "+messages[i].getSentDate()+"    "+address+"        "+subject;
						
						StatusMsg.updateMsgByTag(apFull, TAG_THREAD_MSG, temp);
						System.out.println(temp);
						
						// Null checks on subject and address let messages without them be skipped
						// instead of failing.
						if (subject != null && subject.indexOf(theSubject)>=0 && address != null && from.equalsIgnoreCase(address.getAddress())){
							
							StatusMsg.updateMsgByTag(apFull, TAG_THREAD_MSG, "Trovata mail con oggetto "+theSubject);
							
							// trovata: se ci sono allegati: li effettua il salvataggio
							String contentType = messages[i].getContentType();
							String messageContent = "";
							String attachFiles = "";
							if (contentType.contains("multipart")) {
								// this message may contain attachment
								Multipart multiPart = (Multipart) messages[i].getContent();
								int numberOfParts = multiPart.getCount();
						
								// Every part whose disposition is attachment is saved to the same
								// file, so the last one saved is kept.
								for (int partCount = 0; partCount < numberOfParts; partCount++) {
									
									// the attachment
									MimeBodyPart part = (MimeBodyPart) multiPart.getBodyPart(partCount);
									if (Part.ATTACHMENT.equalsIgnoreCase(part.getDisposition())) {
										String fileName = part.getFileName();
										attachFiles = attachFiles + fileName + ", ";
										part.saveFile(destFile);
									} else {
										// the message
										messageContent = part.getContent().toString();
									}
								}		
								if (attachFiles.length() > 1) {
									attachFiles = attachFiles.substring(0, attachFiles.length() - 2);
								}
							}	
							
							// Success depends only on the saved file existing.
							File file = new File(destFile);
							if (file.exists()){
								rp.setStatus(true);
								rp.setMsg(destFile);
							}
							
							break;	
						}
				
					}
					mailService.logout();
					
				} catch (Exception e) {
					e.printStackTrace();
					rp.setException(e);
					rp.setStatus(false);
				}
			}
			return rp;
		}
}
	
	
	
	
	/**
	 * Importa il file  dei Fornitori (al momento solo Flexit)
	 *
	 */
	class ThreadImportFlexit extends Thread {
		
		/**
		 * Parameters passed by startImportFlexit or ThreadCheckMailFlexit.
		 */
		private ApplParmFull apFull;
		private String fileCsvlarge;
		private final String TAG_THREAD_MSG = "IMPORT FLEXIT ";
		private boolean sendEmail;
		/**
		 * Supplier id and the type given to new articles.
		 */
		private static final long l_id_fornitore = 2001; // Flexit
		private static final long l_id_tipoDaDafinire = 1;
		
		/**
		 * Starts only while threadImportFlexit is false. ThreadCheckMailFlexit clears it just
		 * before creating this thread.
		 */
		public ThreadImportFlexit(ApplParmFull apFull, String fileXls, boolean sendEmail){
			this.apFull = apFull;
			this.fileCsvlarge = fileXls;
			this.sendEmail = sendEmail;
			if (!isThreadFlexitAttivo()){
				threadImportFlexit = true;
				this.start();	
			} 
		}

		/**
		 * Runs importGiornaliero on the given file, then reports, mails, pauses, clears the flag
		 * and starts the eBay alignment.
		 */
		public void run(){
			
			boolean debug = false;
			boolean salvaArticoloNuovo = true;
			
			// init timer
			Timer timer  = new Timer();
			timer.start();

			//---- avvio
			StatusMsg.updateMsgByTag(apFull, TAG_THREAD_MSG, "...inizio ..."); 

			String serie = "";
			Calendar cal = Calendar.getInstance();
			Timestamp start = new Timestamp(cal.getTimeInMillis());
			System.out.println("##############"
					+ "\nIMPORT FLEXIT " + serie
					+ "\nSTART: "+start.toString());

			ResParm rp = new ResParm(true);
			BufferedReader reader = null;
			
			String destFile = apFull.getParm("DOCBASE").getTesto()+apFull.getParm("PATH_TMP").getTesto();
			String fileCsv = fileCsvlarge.substring(fileCsvlarge.lastIndexOf('/')+1);
			
			// The file read is the path passed in; destFile is not used for it.
			String l_fileName = fileCsvlarge;
			
			
			if (debug == true) l_fileName = "/Users/devuser/Documents/webapps/cc/_tmp/"+fileCsv;
			
			// The whole import runs in this call.
			rp = importGiornaliero(l_fileName);
			
			timer.stop();
			rp.setMsg("Import concluso. DURATA: " + timer.getDurataHourMin() + "\n"+ rp.getMsg());

			if (this.sendEmail){
				sendArticoliCambiatiByEmail(apFull, rp.getMsg(), l_id_fornitore);
			}
			
			StatusMsg.updateMsgByTag(apFull, TAG_THREAD_MSG, rp.getMsg());
			try{sleep(10000);}catch(Exception e){}
			StatusMsg.deleteMsgByTag(apFull, TAG_THREAD_MSG); // cancello il messaggio
			threadImportFlexit = false;
			System.out.println(rp.getMsg());
			
			// allineare ebay
			Articolo bean = new Articolo(this.apFull);
			// Starts the eBay alignment after the flag is cleared.
			bean.startThreadAllineaEbay(this.apFull, new ArticoloCR());
			
			
		}

		/**
		 * Reads the spreadsheet: 0 code, 1 manufacturer code, 2 EAN, 3 stock, 4 used-condition
		 * code, 5 name, 7 cost, 8 brand. The supplier code combines the item code and the
		 * condition code, so each condition has its own link. The run ends with
		 * updateArticoloNonTrovati.
		 */
		public ResParm importGiornaliero(String l_fileName) {

			boolean debug = false;
			boolean salvaArticoloNuovo = true;
			boolean isNuovo = false;
			// err is a StringBuilder here. Any text in it, including unknown condition codes and
			// mismatched conditions, makes the result false.
			StringBuilder err = new StringBuilder();
			String serie = "";
			long costoLimiteRicarico = 500;
			long ricaricoSottoLimite = 6;
			long ricaricoSopraLimite = 7;

			ResParm rp = new ResParm(true);
			StringBuilder sb = new StringBuilder();
			StringBuilder scartoCodici = new StringBuilder();
			int i = 0;
			int se1 = 10;
			int se2 = 100;

			HashSet<Long> hsMarche = new HashSet<Long>();
			HashSet<Long> hsTipi = new HashSet<Long>();

			int artAggiornati = 0;
			int artEscluso = 0;
			int artNuovo = 0;
			int artNuovoKO = 0;
			int artNuovoNonSalvato = 0;
			int recordErrati = 0;
			int prezzoModificato = 0;
			int prezzoNonModificato = 0;
			int articoloSospeso = 0;
			int articoloVisibile = 0;
			int articoloInOrdine = 0;

			XLSFileReader xfr = new XLSFileReader(l_fileName);
			Articolo bean = new Articolo(apFull);

			StatusMsg.updateMsgByTag(apFull, "IMPORT FLEXIT ", ": Aggiornamento stato a non trovato su tutti gli articoli  con fornitore dato");
			// importazione 0 lo setto a non trovato
			bean.updateModimportazioneByFornitore(0, l_id_fornitore);

			String currentLine = "";
			// Looks up the condition code for each record.
			StatoUsato statoUsato = new StatoUsato(apFull);

			try {

				Marca marca = new Marca(apFull);

				Calendar.getInstance();

				String urlImmagine = "";
				String l_descrizioneTecnica = "";
				boolean isPromo = false;

				Articolo art = new Articolo(apFull);
				ArticoloFornitore af = new ArticoloFornitore(apFull);

				// primo record
				xfr.nextRecord();
				while (xfr.nextRecord()) {
					isNuovo = false;
					isPromo = false;

					// Unknown brands are excluded before anything else.
					String l_marcaDesc = xfr.getField(8);
					marca.findByDescrizioneImport(l_marcaDesc);
					if (marca.getId_marca() > 0) {
						if (!hsMarche.contains(marca.getId_marca())) {
							hsMarche.add(marca.getId_marca());
							System.out.println("NUOVA marca GESTITA: " + l_marcaDesc);

						}
						// The condition code from column 4 is trimmed before the lookup.
						String l_statoUsato = xfr.getField(4).trim();
						statoUsato.findBySigla(l_statoUsato);
						// An unknown condition code adds an error and skips the record. The record
						// still counts in i.
						if (statoUsato.getId_statoUsato() == 0) {
							System.out.println("ERRORE!!!! FLEXIT NON TROVATO STATO USATO " + l_statoUsato);
							err.append("ERRORE!!!! FLEXIT NON TROVATO STATO USATO " + l_statoUsato);
							err.append("\n");
						} else {
							// The code loses every ".0" and gets the condition code appended:
							// "12345.0" with condition "B" gives "12345B", stored on articles as
							// FX_12345B.
							String l_articoloCodiceFornitore = xfr.getField(0).trim().replace(".0", "") + l_statoUsato;
							String l_articoloCodiceAlternativoFornitore = "FX_" + l_articoloCodiceFornitore;
							String l_articoloCodiceProduttore = xfr.getField(1).trim();
							// Invalid EAN values are cleared; this EAN is not padded.
							String l_codiceEan = xfr.getField(2).trim();

							if (l_codiceEan.equals("0000000000000") || l_codiceEan.indexOf("99999999") >= 0) {
								l_codiceEan = "";
							}

							art.resetBean();
							String l_nome = xfr.getField(5).trim();
							xfr.getField(6).trim();

							if (debug && l_articoloCodiceAlternativoFornitore.equals("FX_CC640EE")) {
								System.out.println(l_articoloCodiceAlternativoFornitore);
							}
							// First lookup: the link for this composite supplier code.
							if (art.getId_articolo() == 0) {
								// find by codice fornitore
								af.findByCodiceFornitore(l_id_fornitore, l_articoloCodiceFornitore);
								if (af.getId_articolo() > 0) {
									// trovato articolo, controllo usato stato
									if (af.getArticolo().getId_statoUsato() != statoUsato.getId_statoUsato() && (statoUsato.getId_statoUsato() < 1 || statoUsato.getId_statoUsato() > 3 || af.getArticolo().getFlgUsato() != 0)) {
										err.append("trovato articolo ma stato diverso flexit.... ERRORE: " + l_articoloCodiceFornitore);
										err.append("\n");
										System.out.println("trovato articolo ma stato diverso flexit.... ERRORE: " + l_articoloCodiceFornitore);

									} else {
										art = af.getArticolo();
									}

								}
							}
							// The EAN lookup runs only if the link gave nothing, then retries with
							// one leading zero.
							if (art.getId_articolo() == 0) {
								if (!l_codiceEan.isEmpty()) {
									art.findByCodiceEanSerie(l_codiceEan, serie);
									if (art.getId_articolo() == 0) {
										// riprovo con uno zero iniziale
										art.findByCodiceEanSerie("0" + l_codiceEan, serie);
									}
								}
							}

							// An article found by EAN with a mismatched condition under the same
							// rule is dropped silently, so the record is treated as unmatched and
							// may create a new article.
							if (art.getId_articolo() > 0 && art.getId_statoUsato() != statoUsato.getId_statoUsato() && (statoUsato.getId_statoUsato() < 1 || statoUsato.getId_statoUsato() > 3 || art.getFlgUsato() != 0)) {
								// trovato articolo, controllo l'usato stato
								art.resetBean();
							}

							// Cost comes from column 7 and stock from column 3.
							String appoggiaPrezzo = xfr.getField(7).trim();
							String dispo = xfr.getField(3).trim();
							// The list writes "50+" for large stock; it is read as 50.
							if (dispo.equals("50+")) {
								dispo = "50";
							}

							l_descrizioneTecnica = "";

							double prezzo;
							double prezzoSiae;
							double prezzoTot;
							long dispoL;
							try {
								prezzo = Double.valueOf(appoggiaPrezzo.replace(',', '.'));
								// The fee is always 0 in this list, so prezzoTot equals the cost.
								prezzoSiae = 0;
								if (prezzoSiae == 0) {
									prezzoTot = prezzo;
								} else {
									DoubleOperator dop = new DoubleOperator(prezzo);
									dop.add(prezzoSiae);
									prezzoTot = dop.getResult();
								}
								// Stock is parsed as a double and truncated. Only positive stock
								// allows a new article.
								dispoL = (long) Double.parseDouble(dispo);
								long dispoTotL = dispoL;

								if (dispoTotL > 0) {
									salvaArticoloNuovo = true;
								} else {
									salvaArticoloNuovo = false;
								}
							} catch (Exception e) {
								err.append("Record scartato prezzo errato: " + l_articoloCodiceAlternativoFornitore + " - ");
								System.out.println("err: Record scartato prezzo errato: " + l_articoloCodiceAlternativoFornitore + " prezzo rilevato: " + appoggiaPrezzo + "\n" + currentLine + "\n");
								recordErrati++;
								continue;
							}
							// Existing article: type collected, FX_ codes rebuilt, data filled,
							// counter reset, superSave.
							if (art.getId_articolo() > 0) {
								if (art.getId_tipo() != 1 && !hsTipi.contains(art.getId_tipo())) {
									hsTipi.add(art.getId_tipo());
								}

								// Drops every token containing "FX_", adds a comma after each kept
								// token, then appends the current code. A second FX_ token on one
								// article is printed and kept in scartoCodici.
								StringTokenizer stca = new StringTokenizer(art.getCodiciAlternativi(), ",");

								StringBuilder ca = new StringBuilder();
								int numEs = 0;
								while (stca.hasMoreTokens()) {
									String token = stca.nextToken();
									if (token.indexOf("FX_") < 0) {
										ca.append(token);
										ca.append(",");
									} else {
										if (++numEs == 2) {
											System.out.println(art.getCodice() + ": Scarto codici veccgi:\n" + art.getCodiciAlternativi() + "\nnuovo: " + l_articoloCodiceAlternativoFornitore);
											scartoCodici.append(art.getCodice() + ": Scarto codici veccgi:\n" + art.getCodiciAlternativi() + "\nnuovo: " + l_articoloCodiceAlternativoFornitore + "\n");
										}
									}
								}
								art.setCodiciAlternativi(ca.toString());

								if (art.getCodiciAlternativi().indexOf(l_articoloCodiceAlternativoFornitore) < 0) {
									art.setCodiciAlternativi(art.getCodiciAlternativi() + l_articoloCodiceAlternativoFornitore);
								}
								if (art.getCodiciAlternativi().indexOf("," + l_articoloCodiceProduttore) >= 0) {
									art.setCodiciAlternativi(art.getCodiciAlternativi().replace("," + l_articoloCodiceProduttore, ""));
								}
								// The manufacturer code and the EAN only fill empty fields.
								if (art.getCodiceProduttore().isEmpty()) {
									if (!l_articoloCodiceProduttore.isEmpty()) {
										art.setCodiceProduttore(l_articoloCodiceProduttore);
									}
								}

								if (art.getCodiceEan().isEmpty()) {
									if (!l_codiceEan.isEmpty()) {
										art.setCodiceEan(l_codiceEan);
									}
								}
								if (marca.getId_marca() > 0 && art.getId_marca() == 0) {
									art.setId_marca(marca.getId_marca());
								}

								art.setCountImportNonTrovato(0);
								rp = art.superSave();
								if (!rp.getStatus()) {
									err.append("Art. agg: " + l_articoloCodiceAlternativoFornitore + " - " + art.getDescrizione() + " - " + rp.getMsg() + " - ");
								} else {
									if (urlImmagine != null && !urlImmagine.isEmpty() && urlImmagine.endsWith(".jpg")) {
										File file = new File(art.getDocBase() + art.getPathAttach() + art.getImgFileName(1));
										if (!file.exists()) {
											art.caricaImmaginaDaRemoto(urlImmagine);
										}

									}
									artAggiornati++;
								}

							} else if (salvaArticoloNuovo) {
								// A new hidden article with import state 1, type 1, the file name
								// and this supplier as the source of the new cost.
								isNuovo = true;
								art.setId_iva(apFull.getParm("CODICE_IVA_STD_VEND").getNumeroLong());
								art.setId_tipo(1);
								if (!serie.isEmpty()) {
									art.setCodice(art.getCodicePrimoLiberoBySerie(serie));
									System.out.println("nuovoCodice: " + art.getCodice());
								}
								art.setCodiciAlternativi(l_articoloCodiceAlternativoFornitore);

								art.setNome(l_nome);
								art.setDescTxtLang("descrizioneBreve", "it", l_descrizioneTecnica);

								// A condition id above 3 marks the article as used (flgUsato 2);
								// ids 1 to 3 keep flgUsato 0. The condition id is stored in both
								// cases.
								if (statoUsato.getId_statoUsato() > 3) {
									art.setId_statoUsato(statoUsato.getId_statoUsato());
									art.setFlgUsato(2);
								} else {
									art.setFlgUsato(0);
									art.setId_statoUsato(statoUsato.getId_statoUsato());
								}
								art.setCodiceEan(l_codiceEan);
								art.setFlgEscludiWebArt(1);
								// 6 percent markup when the cost is at most 500, 7 above it.
								art.setCostoNetto(prezzoTot);
								art.setFlgModImportazione(1);
								double percentualeRicarico = 0;
								if (prezzo <= costoLimiteRicarico) {
									percentualeRicarico = ricaricoSottoLimite;
								} else {
									percentualeRicarico = ricaricoSopraLimite;
								}
								art.setPercRicarico(percentualeRicarico);
								art.setCodiciAlternativi(l_articoloCodiceAlternativoFornitore);
								if (art.getCodiceProduttore().isEmpty()) {
									if (!l_articoloCodiceProduttore.isEmpty()) {
										art.setCodiceProduttore(l_articoloCodiceProduttore);
									}
								}

								if (art.getCodiceEan().isEmpty()) {
									if (!l_codiceEan.isEmpty()) {
										art.setCodiceEan(l_codiceEan);
									}
								}
								if (art.getCodiciAlternativi().length() > 50) {
									System.out.println(art.getCodice() + " " + art.getCodiciAlternativi());

								}
								if (marca.getId_marca() > 0) {
									art.setId_marca(marca.getId_marca());
								}
								art.setId_fornitoreCostoNuovo(l_id_fornitore);
								art.setCountImportNonTrovato(0);
								rp = art.save();
								if (!urlImmagine.isEmpty() && !art.isImgExist(1)) {
									art.caricaImmaginaDaRemoto(urlImmagine);
								}

								if (rp.getStatus()) {
									// Public price = cost × (1 + markup / 100): cost 300 at 6
									// percent gives 318. It is written to the base list when it
									// differs.
									DoubleOperator prezzoPubblico = new DoubleOperator(percentualeRicarico);
									prezzoPubblico.setScale(2, 5);
									prezzoPubblico.divide(100f);
									prezzoPubblico.add(1);
									prezzoPubblico.multiply(prezzoTot);
									double streetprice = art.getStreetPrice();
									if (streetprice > 0) {
										if (prezzoPubblico.getResult() > streetprice) {
										}
									}
									ListinoArticolo lab = art.getListinoArticoloBase();
									if (prezzoPubblico.getResult() != lab.getPrezzoIvaLA()) {
										lab.setPrezzoLA(prezzoPubblico.getResult());
										lab.save();
									}
									art.setStreetPrice(streetprice);
									if (art.getPrezzoArticolo(null).getPrezzoBase() > streetprice) {
									}
									if (!l_descrizioneTecnica.isEmpty()) {
										art.setDescTxtLang("descrizioneCommerciale", "it", l_descrizioneTecnica);
									}
									art.setCountImportNonTrovato(0);
									rp = art.superSave();
								}
								if (!rp.getStatus()) {
									err.append("Art. Nuovo: " + l_articoloCodiceAlternativoFornitore + " - " + art.getDescrizione() + " - " + rp.getMsg() + " - ");
									artNuovoKO++;
								} else {
									artNuovo++;
									if (urlImmagine != null && !urlImmagine.isEmpty() && urlImmagine.endsWith(".jpg")) {
										art.caricaImmaginaDaRemoto(urlImmagine);
									}

								}
							} else {
								artNuovoNonSalvato++;
							}
							// The supplier row gets cost, a zero additional cost, date, composite
							// code and stock.
							if (art.getId_articolo() > 0 && prezzo > 0) {
								af = new ArticoloFornitore(apFull);
								af.findByArticoloFornitore(l_id_fornitore, art.getId_articolo(), -1);
								af.setId_articolo(art.getId_articolo());
								af.setId_clifor(l_id_fornitore);
								af.setCostoVecchio(af.getCostoTotale());
								af.setCosto(prezzo);
								af.setCostoAggiuntivo(prezzoSiae);
								af.setDataUltimoPrezzo(DBAdapter.getToday());
								af.setCodiceFornitore(l_articoloCodiceFornitore);
								af.setDispSede(dispoL);

								af.setFlgPromo(isPromo ? 1 : 0);
								rp = af.save();
								if (rp.getStatus()) {
									// Recomputes prices with the article's own street price. The
									// counters then read its state and web flag.
									art.aggiornaPrezziEDispoByFornitori(art.getStreetPrice(), isNuovo);
									if (art.getFlgModImportazione() == 2) {
										prezzoModificato++;
									} else if (art.getFlgModImportazione() == 3) {
										prezzoNonModificato++;
									}
									if (art.getFlgEscludiWebArt() == 2) {
										articoloSospeso++;
									} else if (art.getFlgEscludiWebArt() == 0) {
										articoloVisibile++;
									}
								}
							}
						}
					} else {
						artEscluso++;
						System.out.println("marca scartata: " + l_marcaDesc);
					}
					// Counts every record, including excluded and unknown-condition ones, but not
					// those skipped for bad numbers.
					i++;
					if (se1 > 0) {
						if (i % se1 == 0) {
							System.out.print(".");
						}
					}
					if (se2 > 0) {
						if (i % se2 == 0) {
							System.out.println(i);
						}
					}
					sb = new StringBuilder(" Large: Record processati: ");

					if (debug) {
						sb.append("ATTENZIONE!!!! DEBUG ATTIVO. FILE FLEXIT " + serie + " SICURAMENTE NON AGGIORNATO.");
					}
					sb.append(i);
					sb.append("- art. esclusi: ");
					sb.append(artEscluso);
					sb.append("- art. aggiornati: ");
					sb.append(artAggiornati);
					sb.append("- art. nuovi: ");
					sb.append(artNuovo);
					sb.append("- art. nuovi NON SALVATI: ");
					sb.append(artNuovoNonSalvato);
					sb.append("- art. nuovi KO: ");
					sb.append(artNuovoKO);
					sb.append("- prezzi modificati: ");
					sb.append(prezzoModificato);
					sb.append("- prezzi NON modificati: ");
					sb.append(prezzoNonModificato);
					sb.append("- articoli sospesi: ");
					sb.append(articoloSospeso);
					sb.append("- articoli Visibili: ");
					sb.append(articoloVisibile);
					sb.append("- articoli in ordine: ");
					sb.append(articoloInOrdine);

					sb.append("- record errati: ");
					sb.append(recordErrati);
					sb.append(" ");
					sb.append(err.toString());
					StatusMsg.updateMsgByTag(apFull, "IMPORT FLEXIT ", sb.toString());

				}
				// Runs once after the loop with the collected brand and type sets.
				rp = Articolo.updateArticoloNonTrovati(apFull, "IMPORT FLEXIT ", l_id_fornitore, hsMarche, hsTipi);

			} catch (Exception e) {
				// Exceptions are printed but not added to err.
				handleDebug(e);
				e.printStackTrace();
				System.out.println("record: " + i + "\n" + currentLine);

			}
			System.out.println(err.toString());
			// The success summary also lists the FX_ codes discarded during the run.
			if (err.length() == 0) {
				sb = new StringBuilder("Import Articolo e Prezzi FLEXIT " + serie + " avvenuta correttamente. - ");
				sb.append("File:");
				sb.append(l_fileName);
				sb.append(" - Record processati: ");
				sb.append(i);
				sb.append("- art. esclusi: ");
				sb.append(artEscluso);
				sb.append("- art. aggiornati: ");
				sb.append(artAggiornati);
				sb.append("- art. nuovi: ");
				sb.append(artNuovo);
				sb.append("- art. nuovi NON SALVATI: ");
				sb.append(artNuovoNonSalvato);
				sb.append("- art. nuovi KO: ");
				sb.append(artNuovoKO);
				sb.append("- prezzi modificati: ");
				sb.append(prezzoModificato);
				sb.append("- prezzi NON modificati: ");
				sb.append(prezzoNonModificato);
				sb.append("- articoli sospesi: ");
				sb.append(articoloSospeso);
				sb.append("- articoli Visibili: ");
				sb.append(articoloVisibile);
				sb.append("- articoli in ordine: ");
				sb.append(articoloInOrdine);
				sb.append("- record errati: ");
				sb.append(recordErrati);
				sb.append(" - ");
				sb.append(err.toString());
				sb.append(" - Update articoli non trovati: - ");
				sb.append(rp.getMsg());
				sb.append(" - DEBUG FLEXIT SCARTO CODICI: - ");
				sb.append(scartoCodici.toString());

				rp.setStatus(true);
				rp.setMsg(sb.toString());

			} else {
				rp.setStatus(false);
				rp.setMsg("ERRORE! Import Articolo e Prezzi FLEXIT " + serie + " avvenuta con errori. Articoli processati: " + i + " - " + err.toString());

			}
			System.out.println(err.toString());

			return rp;

		}
}

	/**
	 * @return true se il thread CGROSS e' attivo
	 */
	public static boolean isThreadCgrossAttivo() {
		return threadImportCGross;
	}
	/**
	 * True while a ThreadGoogleFtp run holds the flag.
	 */
	public static boolean isThreadGoogleMerchant() {
		return threadGoogleMerchant;
	}
	/**
	 * True while a ThreadTrovaprezziXml run holds the flag.
	 */
	public static boolean isThreadTrovaprezzi() {
		return threadTrovaprezzi;
	}
	
	/**
	 * @return true se il thread DATAMATIC e' attivo
	 */
	public static boolean isThreadDatamaticAttivo() {
		return threadImportDatamatic;
	}

	/**
	 * @return true se il thread Esprinet e' attivo
	 */
	public static boolean isThreadEsprinetAttivo() {
		return threadImportEsprinet;
	}

	/**
	 * @return true se il thread Flexit e' attivo
	 */
	public static boolean isThreadFlexitAttivo() {
		return threadImportFlexit;
	}

	/**
	 * @return true se il thread Ingram Micro e' attivo
	 */
	public static boolean isThreadIngramMicroAttivo() {
		return threadImportIngramMicro;
	}
	
	/**
	 * @return true se il thread Logicom e' attivo
	 */
	public static boolean isThreadLogicomAttivo() {
		return threadImportLocicom;
	}
	
	
	/**
	 * Import articoli da listino formato CGROSS
	 * 
	 * @return
	 */
	public final ResParm startImportCgross(ApplParmFull apFull, boolean sendEmail) {
		// When true, no import starts: only the summary email for supplier 1970 is sent, with
		// "test" as result.
		boolean test = false;
		if(test) {
              System.out.println("startImportCgross...testtttttt");
			  long l_id_fornitore = 1970L;
			  return sendArticoliCambiatiByEmail(apFull, "test", l_id_fornitore);
		}
		else {
	          // Creating the thread starts it. The method reports at once and does not wait for
	          // the import.
	          if (!isThreadCgrossAttivo()) {
	              new ThreadImportComputerGross(apFull, sendEmail);
	              return new ResParm(true, "Thread Import CGROSS avviato");
	          }
	          else {
	              return new ResParm(false, "ATTENZIONE!! Thread in esecuzione!!!");
	          }
		}
	}
	
	/**
	 * @param fileXls
	 * @return
	 */
	public final ResParm startImportDatamatic(ApplParmFull apFull, String fileXls, boolean sendEmail) {
		
        // Refuses while a file or mail run for this supplier holds threadImportDatamatic.
        if (! isThreadDatamaticAttivo() )
        {
            new ThreadImportDatamatic(apFull, fileXls, sendEmail);
            return new ResParm(true, "Thread Import DATAMATIC  avviato");
        }
        else {
            return new ResParm(false, "ATTENZIONE!! Thread in esecuzione!!!");
        }
    }

	/**
	 * @param fileXls
	 * @return
	 */
	public final ResParm startImportEsprinet(ApplParmFull apFull, String fileXls, boolean sendEmail) {
		
        // Returns immediately; the import runs in its own thread.
        if (! isThreadEsprinetAttivo() )
        {
            new ThreadImportEsprinet(apFull, fileXls, sendEmail);
            return new ResParm(true, "Thread Import ESPRINET  avviato");
        }
        else {
            return new ResParm(false, "ATTENZIONE!! Thread in esecuzione!!!");
        }
    }

        
    /**
     * Fetches today's price-list mail, saves the attachment and hands the file to a new
     * ThreadImportFlexit, which imports it and mails the summary.
     */
    class ThreadCheckMailFlexit extends Thread {
    	 private ApplParmFull apFull;
         private final String TAG_THREAD_MSG = "CHECK MAIL FLEXIT ";
         private boolean      sendEmail;
         private final static long  l_id_fornitore = 2001L;
         
         /**
          * Holds threadImportFlexit from construction, so no file import starts during the mail
          * check.
          */
         public ThreadCheckMailFlexit(ApplParmFull apFull, boolean sendMail) {
            this.apFull = apFull;
            this.sendEmail = sendMail;
            if ( ! isThreadFlexitAttivo() )
            {
                threadImportFlexit = true;
                start();
            }
        }
        
        /**
         * Mail check, hand-off to the import thread, status report, pause and flag reset.
         */
        public void run() {
        	
             String serie = ""; //vuoto x importare tutto
             boolean debug = false;
                  
              Timer timer = new Timer();
              timer.start();
              StatusMsg.updateMsgByTag(apFull, TAG_THREAD_MSG, "...inizio ..." );        
              Timestamp start = new Timestamp(Calendar.getInstance().getTimeInMillis( ));
              System.out.println("##############\nIMPORT FLEXIT "+serie+"\n"+"START: "+start.toString());
              ResParm rp = new ResParm(true);
              MailAccount account = new MailAccount("mail.example", "MAIL_USER", "MAIL_PASSWORD"); 
              if(! debug) {
            	  rp = fetchMessages(account, DBAdapter.getToday());
              }
              else {
        		rp.setStatus(true);
        		String l_file = "/Users/user/Documents/webapps/cc/_tmp/FLX3933324.XLS";
        		rp.setMsg(l_file);
              }
           
              // Without a matching mail no import starts, and the report shows "Mail FLEXIT non
              // trovata".
              if(rp.getStatus()) {
                   System.out.println(rp.getMsg());
                   String fileXLS = rp.getMsg();
                   
                   // Clears the flag so that the new ThreadImportFlexit's constructor check
                   // passes. That constructor sets the flag again and starts the import, which
                   // always mails its summary.
                   synchronized (this) {
                     threadImportFlexit = false;
            	     new ThreadImportFlexit(apFull, fileXLS, true); //true=sendEmail
                   }
              }
              System.out.println("############FINE IMPORT FLEXIT");
              timer.stop();    

              rp.setMsg("Import concluso. DURATA: "+ timer.getDurataHourMin() + "\n" + rp.getMsg() );
              StatusMsg.updateMsgByTag(apFull, TAG_THREAD_MSG, rp.getMsg() );
              try { sleep(10000L); } catch(Exception ex) {}
              StatusMsg.deleteMsgByTag(apFull, TAG_THREAD_MSG);

              threadImportFlexit = false;//alla fine x permettere le esecuzioni successive
              System.out.println(rp.getMsg());
        }
    
        /**
         * Logs in, scans the given date's messages and saves the attachments of the first message
         * matching sender and subject. It returns the saved path as message.
         */
        public ResParm fetchMessages(MailAccount account, Date theDate) {

    		ResParm rp=new ResParm(true);
    		MailService mailService = new MailService(account.getMailServer(), account.getMailUser(), account.getMailPassword());
    		rp=mailService.login();
    		Message[] messages = null;
    		int messageCount=0;
    		int messageSaved = 0;
    		
    		if(rp.getStatus()){
      			try {
      			    // The sender is compared ignoring case; the subject must contain the text
      			    // below.
      			    String from = "listini@supplier.example";
    				String theSubject = "Lista prodotti disponibili a stock";
    				Calendar cal=Calendar.getInstance();
    			    // The file name is FX_ plus the current milliseconds plus .xlsx in PATH_TMP.
    			    String fileNameXls = "FX_"+String.valueOf(cal.getTimeInMillis())+".xlsx";
    			    String destFile = apFull.getParm("DOCBASE").getTesto()+apFull.getParm("PATH_TMP").getTesto()+fileNameXls;

      				messages = mailService.getMessages(theDate);
      				// The result stays failed unless an attachment is saved.
      				rp.setStatus(false);
      				rp.setMsg("Mail FLEXIT non trovata");
	           	    String subject = "";
      				System.out.println("message id               fromAddress               subject");
      				for(int i=0; i<messages.length; i++) {
      					messageCount++;
      					String text = "";
      					String messageId = "";
      	    			// When the Message-ID header is missing, the id is read from a MimeMessage
      	    			// copy; it is only logged.
      	    			try { messageId = messages[i].getHeader("Message-ID")[0]; } catch(Exception ex) {} 
      	               if(messageId == null || messageId.isEmpty()) {
      	            	 // header Message-ID assente: lo legge da una copia del messaggio
      	      			 MimeMessage cmsg = new MimeMessage(mailService.getMimeMessages(i));
      	      			 messageId = cmsg.getMessageID();
      	               }
      	      	       subject = messages[i].getSubject();
            	       Address[] fromAddress = messages[i].getFrom();
            	       InternetAddress address = (InternetAddress)fromAddress[0];
      	      	       String temp = messageId+"     "+messages[i].getSentDate()+"    "+ address +"        "+subject;
            		   StatusMsg.updateMsgByTag(apFull, TAG_THREAD_MSG, temp );    				
  					   System.out.println(temp); 
    				   // Messages without a subject or sender address do not match.
    				   if(subject != null && subject.indexOf(theSubject)>=0
    						   && address != null && from.equalsIgnoreCase(address.getAddress())) {
    					   StatusMsg.updateMsgByTag(apFull, TAG_THREAD_MSG, "Trovata mail con oggetto "+ theSubject);    					   
    					   String contentType = messages[i].getContentType();
    					   String messageContent = "";
    					   String attachFiles = "";
       	    	           if (contentType.contains("multipart")) {
    	        		      // this message may contain attachment
    	        		        Multipart multiPart = (Multipart) messages[i].getContent();
    	        		        int numberOfParts = multiPart.getCount();
    	        		        for (int partCount = 0; partCount < numberOfParts; partCount++) {
    	        		        		MimeBodyPart part = (MimeBodyPart) multiPart.getBodyPart(partCount);
            		           			// All attachment parts are saved to the same file, so the
            		           			// last one saved is kept.
            		           			if (Part.ATTACHMENT.equalsIgnoreCase(part.getDisposition())) {
            		           				// this part is attachment
            		           				String fileName = part.getFileName();
            		           				attachFiles += fileName + ", ";
                   		           			part.saveFile(destFile);
                 		           		} else {
                 		           		   // this part may be the message content
                 		           		   messageContent = part.getContent().toString();
            		           		    }
    	        		           }//for
    	           	    			   if (attachFiles.length() > 1) {
                   		        		   attachFiles = attachFiles.substring(0, attachFiles.length() - 2);
                   		        	   }
    	        		      }//if contentType.contains multipart    					   
    					   // Success depends only on the file existing; the scan ends at the first
    					   // matching message.
    					   File xlsFile = new File(destFile);
      	 				   if(xlsFile.exists()) {
                   			  rp.setStatus(true);
                   			  rp.setMsg(""+destFile);
                   		   }
    	        		   break;    					   
    				   }//if subject
    
      			  }//endfor messages      			
      				mailService.logout();
			   }//try
      			catch(Exception ex) { ex.printStackTrace(); rp.setException(ex); rp.setStatus(false);
      			}
   			
   	   }//if rp.getStatus
   	return rp;
}
} //end class ThreadCheckMailFlexit
    
    /**
     * Builds the XML price-comparison file for the articles selected by CR through
     * Articolo.creaFileXmlTrovaprezzi.
     */
    class ThreadTrovaprezziXml extends Thread {
    	
   	 private ApplParmFull apFull;
         private final String TAG_THREAD_MSG = "TROVAPREZZI ";
         private ArticoloCR CR;
         
         /**
          * Starts only while threadTrovaprezzi is false.
          */
         public ThreadTrovaprezziXml(ApplParmFull apFull, ArticoloCR CR) {
            this.apFull = apFull;
            this.CR = CR;
            if ( ! isThreadTrovaprezzi() )
            {
                threadTrovaprezzi = true;
                start();
            }
        }
        
        /**
         * Creates the file, shows its name and the duration, pauses, then clears the flag.
         */
        public void run() {
              boolean debug = false;
                 
              Timer timer = new Timer();
              timer.start();
              StatusMsg.updateMsgByTag(apFull, TAG_THREAD_MSG, "...inizio ..." );        
              Timestamp start = new Timestamp(Calendar.getInstance().getTimeInMillis( ));
              System.out.println("##############\n TROVAPREZZI \nSTART: "+start.toString());
               
              ResParm rp = new ResParm(true);
              Articolo articolo = new Articolo(apFull);
              // The creation result's message is shown after the file name and the duration.
              rp = articolo.creaFileXmlTrovaprezzi(CR);
         
              timer.stop();    

              // The status names the file from CR.getFileNameTrovaprezzi() even when creation
              // failed; rp's message tells which.
              StatusMsg.updateMsgByTag(apFull, TAG_THREAD_MSG, "File "+ CR.getFileNameTrovaprezzi() + " creato. DURATA: "+ timer.getDurataHourMin() + "\n" + rp.getMsg() );
              
              try { sleep(10000L); } catch(Exception ex) {}
              StatusMsg.deleteMsgByTag(apFull, TAG_THREAD_MSG);

              threadTrovaprezzi = false;//alla fine x permettere le esecuzioni successive
              System.out.println(rp.getMsg());
        }
} //end class ThreadTrovaprezziXml
    

	/**
	 * genera la mail di avviso con il messaggio passato e gli elenchi degli articoli del fornitore
	 */
	public final ResParm sendArticoliCambiatiByEmail(ApplParmFull apFull, String msg, long l_id_fornitore){
		// Sends one HTML email with the import result and three tables of this supplier's
		// articles: cost changed and on the web, new (hidden ones included), and not found and on
		// the web. The sender address is also the recipient.
		ResParm rp=new ResParm();
		// Cell openers and closer shared by all three tables.
		String TDAP = "<td>";
		String TDAP_CENTER = "<td style=\"text-align: center\">";
		String TDCH = "</td>";
		// The template file under DOCBASE provides the layout. Each list is inserted as rows and
		// ends with "</table>", so the template must open each table itself.
		String fileName=apFull.getParm("DOCBASE").getTesto()+"admin/art/_mailMessage/articoliModificati.html";
		MailMessage mm=new MailMessage(apFull, fileName);
		
		NumberFormat nf=apFull.getNf();
		Articolo articolo=new Articolo(apFull);
		ArticoloCR CR=new ArticoloCR();
		StringBuilder sb=new StringBuilder();
		
		// Placeholders filled: data, risultato, fornitore and the three article lists.
		mm.setDate("data", DBAdapter.getToday());
		mm.setString("risultato", msg);

		String oggettoMessaggio="Import automatico ";
		// prende il fornitore
		if(l_id_fornitore==0){
			mm.setString("fornitore", "Non impostato");
			oggettoMessaggio+=" fornitore non impostato";
		}else{
			Clifor fornitore=new Clifor(apFull);
			fornitore.findByPrimaryKey(l_id_fornitore);
			if(fornitore.getId_clifor()==0){
				mm.setString("fornitore","Attenzione! codice fornitore "+l_id_fornitore+" NON TROVATO");
				oggettoMessaggio+=" fornitore "+l_id_fornitore+" NON TROVATO";
			}else{
				mm.setString("fornitore",fornitore.getCognome());
				oggettoMessaggio+=" fornitore "+fornitore.getCognome();
			}
		}
		
		// creo il CR
		CR.setFlgModImportazione(2);	// solo gli articoli con prezzo costo modificato
		CR.setFlgEscludiWeb(0);					// che siano ancora su web
		CR.setId_fornitore(l_id_fornitore);	// imposta codice fornitore
		// findByCR with (CR, 0, 0) returns the matching articles, which are then walked as an
		// enumeration.
		Vectumerator<Articolo> vec=articolo.findByCR(CR, 0,0);
		Articolo row;
		while(vec.hasMoreElements()){
			row=vec.nextElement();
			sb.append("<tr>");
			sb.append(TDAP);	sb.append(row.getCodice());
				// The code cell shows the code and a link built by getCCLinkAdmin.
				sb.append("<br><a target='_blank' href='");sb.append(row.getCCLinkAdmin());
				sb.append("'>");
				sb.append(row.getCodice());sb.append("</a>");
			sb.append(TDCH);
			
			// A "V" marks each channel the article is published on; eBay adds the offer id and
			// Google the feed file name.
			sb.append(TDAP_CENTER);	if(row.getFlgSubito()==1) sb.append("V"); else sb.append(" ");					sb.append(TDCH);
			sb.append(TDAP_CENTER);	if(row.getFlgEbay()==1) sb.append("V"); else sb.append(" ");
				if(!row.getEbayOfferId().isEmpty()) sb.append(" - "+row.getEbayOfferId());
				sb.append(TDCH);
			sb.append(TDAP_CENTER);	if(row.getFlgGoogle()==1) {
				sb.append("V");
				String googleFileName=row.getGoogleFeedFileName();
				if(!googleFileName.isEmpty()){
					sb.append(" ");		sb.append(googleFileName);
				}
			} else sb.append(" ");			sb.append(TDCH);
			sb.append(TDAP);	sb.append(row.getCodiciAlternativiLink());
			sb.append(" ");		sb.append(row.getCodiceEan());
			sb.append(TDCH);
			// The name is cut to 28 characters: a 40-character name shows its first 28.
			sb.append(TDAP);	sb.append(row.getMarca().getDescrizione()+" "+row.getTipo().getDescrizioneCompleta()+
					" - "+row.getNome().substring(0, Math.min(row.getNome().length(), 28)));			sb.append(TDCH);
			// Then previous cost, net cost, markup and previous price, all formatted with the
			// application's NumberFormat.
			sb.append(TDAP);	sb.append(nf.format(row.getCostoPrecedente()));			sb.append(TDCH);
			sb.append(TDAP);	sb.append(nf.format(row.getCostoNetto()));			sb.append(TDCH);
			sb.append(TDAP);	sb.append(nf.format(row.getPercRicarico()));			sb.append(TDCH);
			sb.append(TDAP);	sb.append(nf.format(row.getImponibilePrecedenteIva()));			sb.append(TDCH);
			// The trend cell shows a bold dark red "+" when the sale price rose, a bold dark green
			// "-" when it fell, otherwise "=".
			if(row.isPrezzoVenditaSalito()) sb.append("<td style='font-weight: bold;color:darkred'>+"); 
				else if(row.isPrezzoVenditaSceso()) sb.append("<td style='font-weight: bold;color:darkgreen'>-");
				else {sb.append(TDAP);sb.append("=");}			sb.append(TDCH);
			sb.append(TDAP);	sb.append(nf.format(row.getPrezzoPubblicoIva()));			sb.append(TDCH);
			sb.append(TDAP);	sb.append(nf.format(row.getStreetPriceIva()));			sb.append(TDCH);
			sb.append(TDAP);	sb.append(nf.format(row.getRicaricoEffettivoDaCostoNetto()));			sb.append(TDCH);
			sb.append(TDAP);	sb.append(nf.format(row.getQuantita()));			sb.append(TDCH);
			sb.append(TDAP);	sb.append(row.getEscludiWeb());					sb.append(TDCH);
			sb.append("</tr>");			sb.append("\n");
		}
		// Closes the first list.
		sb.append("</table>");
		mm.setString("listaArticoli", sb.toString());
		
		// solo gli articoli con prezzo costo NUOVO
		CR.setFlgModImportazione(1);	
		CR.setFlgEscludiWeb(-1);		// cerca anche gli esclusi!			
		CR.setId_fornitore(l_id_fornitore);	// imposta codice fornitore
		// New articles: the same columns, but the link is built from P_WWW_ADDRESS and the article
		// code, and the name is cut to 50 characters and followed by the import category.
		vec=articolo.findByCR(CR, 0,0);
		sb=new StringBuilder();
		while(vec.hasMoreElements()){
			row=vec.nextElement();
			sb.append("<tr>");
			sb.append(TDAP);	sb.append(row.getCodice());
			// la creazione del link diretta all'articolo
			sb.append("<br><a target='_blank' href='");
			sb.append(row.getParm("P_WWW_ADDRESS").getTesto()+"Redir.abl?_svlt=/admin/art/Articolo.abl&_parms=@cmd:search@codice:"+row.getCodice());
			sb.append("'>");sb.append(row.getCodice());sb.append("</a>");
			sb.append(TDCH);

			sb.append(TDAP_CENTER);	if(row.getFlgSubito()==1) sb.append("V"); else sb.append(" ");					sb.append(TDCH);
			sb.append(TDAP_CENTER);	if(row.getFlgEbay()==1) sb.append("V"); else sb.append(" ");
				if(!row.getEbayOfferId().isEmpty()) sb.append(" - "+row.getEbayOfferId());
				sb.append(TDCH);
			sb.append(TDAP_CENTER);	if(row.getFlgGoogle()==1) {
				sb.append("V");
				String googleFileName=row.getGoogleFeedFileName();
				if(!googleFileName.isEmpty()){
					sb.append(" ");		sb.append(googleFileName);
				}
			} else sb.append(" ");			sb.append(TDCH);
			sb.append(TDAP);	sb.append(row.getCodiciAlternativiLink());
			sb.append(" ");		sb.append(row.getCodiceEan());
			sb.append(TDCH);
			// Here the name is cut to 50 characters and followed by the import category in
			// brackets.
			sb.append(TDAP);	sb.append(row.getMarca().getDescrizione()+" "+row.getTipo().getDescrizioneCompleta()+
					" - "+row.getNome().substring(0, Math.min(row.getNome().length(), 50))+" ("+row.getCategoriaImport()+")");			sb.append(TDCH);
			sb.append(TDAP);	sb.append(nf.format(row.getCostoPrecedente()));			sb.append(TDCH);
			sb.append(TDAP);	sb.append(nf.format(row.getCostoNetto()));			sb.append(TDCH);
			sb.append(TDAP);	sb.append(nf.format(row.getPercRicarico()));			sb.append(TDCH);
			sb.append(TDAP);	sb.append(nf.format(row.getImponibilePrecedenteIva()));			sb.append(TDCH);
			if(row.isPrezzoVenditaSalito()) sb.append("<td style='font-weight: bold;color:darkred'>+"); 
				else if(row.isPrezzoVenditaSceso()) sb.append("<td style='font-weight: bold;color:darkgreen'>-");
				else {sb.append(TDAP);sb.append("=");}			sb.append(TDCH);
			sb.append(TDAP);	sb.append(nf.format(row.getPrezzoPubblicoIva()));			sb.append(TDCH);
			sb.append(TDAP);	sb.append(nf.format(row.getStreetPriceIva()));			sb.append(TDCH);
			sb.append(TDAP);	sb.append(nf.format(row.getRicaricoEffettivoDaCostoNetto()));			sb.append(TDCH);
			sb.append(TDAP);	sb.append(nf.format(row.getQuantita()));			sb.append(TDCH);
			sb.append(TDAP);	sb.append(row.getEscludiWeb());					sb.append(TDCH);
			sb.append("</tr>");			sb.append("\n");
		}
		sb.append("</table>");
		mm.setString("listaArticoliNuovi", sb.toString());
		
		// solo gli articoli NON TROVATI
		CR.setFlgModImportazione(0);	
		// Not-found articles that are still on the web.
		CR.setFlgEscludiWeb(0);	
		CR.setId_fornitore(l_id_fornitore);	// imposta codice fornitore
		// Same columns as the first list.
		vec=articolo.findByCR(CR, 0,0);
		sb=new StringBuilder();
		while(vec.hasMoreElements()){
			row=vec.nextElement();
			sb.append("<tr>");
			sb.append(TDAP);	sb.append(row.getCodice());
				sb.append("<br><a target='_blank' href='");sb.append(row.getCCLinkAdmin());
				sb.append("'>");sb.append(row.getCodice());
				sb.append("</a>");
			sb.append(TDCH);
			sb.append(TDAP_CENTER);	if(row.getFlgSubito()==1) sb.append("V"); else sb.append(" ");					sb.append(TDCH);
			sb.append(TDAP_CENTER);	if(row.getFlgEbay()==1) sb.append("V"); else sb.append(" ");
				if(!row.getEbayOfferId().isEmpty()) sb.append(" - "+row.getEbayOfferId());
				sb.append(TDCH);
			sb.append(TDAP_CENTER);	if(row.getFlgGoogle()==1) {
				sb.append("V");
				String googleFileName=row.getGoogleFeedFileName();
				if(!googleFileName.isEmpty()){
					sb.append(" ");		sb.append(googleFileName);
				}
			} else sb.append(" ");			sb.append(TDCH);
			sb.append(TDAP);	sb.append(row.getCodiciAlternativiLink());
			sb.append(" ");		sb.append(row.getCodiceEan());
			sb.append(TDCH);
			sb.append(TDAP);	sb.append(row.getMarca().getDescrizione()+" "+row.getTipo().getDescrizioneCompleta()+
					" - "+row.getNome().substring(0, Math.min(row.getNome().length(), 28)));			sb.append(TDCH);
			sb.append(TDAP);	sb.append(nf.format(row.getCostoPrecedente()));			sb.append(TDCH);
			sb.append(TDAP);	sb.append(nf.format(row.getCostoNetto()));			sb.append(TDCH);
			sb.append(TDAP);	sb.append(nf.format(row.getPercRicarico()));			sb.append(TDCH);
			sb.append(TDAP);	sb.append(nf.format(row.getImponibilePrecedenteIva()));			sb.append(TDCH);
			if(row.isPrezzoVenditaSalito()) sb.append("<td style='font-weight: bold;color:darkred'>+"); 
				else if(row.isPrezzoVenditaSceso()) sb.append("<td style='font-weight: bold;color:darkgreen'>-");
				else {sb.append(TDAP);sb.append("=");}			sb.append(TDCH);
			sb.append(TDAP);	sb.append(nf.format(row.getPrezzoPubblicoIva()));			sb.append(TDCH);
			sb.append(TDAP);	sb.append(nf.format(row.getStreetPriceIva()));			sb.append(TDCH);
			sb.append(TDAP);	sb.append(nf.format(row.getRicaricoEffettivoDaCostoNetto()));			sb.append(TDCH);
			sb.append(TDAP);	sb.append(nf.format(row.getQuantita()));			sb.append(TDCH);
			// The last cell adds the not-found count in brackets after the web exclusion value.
			sb.append(TDAP);	sb.append(row.getEscludiWeb());	sb.append(" (");sb.append(row.getCountImportNonTrovato());sb.append(")"); 		sb.append(TDCH);
			sb.append("</tr>");			sb.append("\n");
		}
		sb.append("</table>");
		mm.setString("listaArticoliNonTrovati", sb.toString());
		// invia
		String from=apFull.getParm("FROM").getTesto();
		// From and to are both the FROM parameter, so the summary goes to that address.
		MailProperties mp=new MailProperties();
		mp.setProperty("FROM", from);
		mp.setProperty("TO", from);
		mp.setProperty("SUBJECT",oggettoMessaggio);
		System.out.println("sendArticoliCambiatiByEmail: from: "+from+" to "+from+" oggetto: "+oggettoMessaggio);
		// The result of sending is returned to the caller.
		rp=mm.sendMailMessage(mp, true);
		return rp;

		
	}
	/**
	 * esegue l'importazione giornaliera e restituisce il riepilogo con la durata
	 */
	@Override
	public ResParm crontabJob(ApplParmFull ap) {
		// Starts the CG_ list import with email on and wraps its start message between begin and
		// end markers.
		ResParm rp=new ResParm(true);
		StringBuffer msg=new StringBuffer("\n################# Inizio crontab Giornaliera CC ("+DBAdapter.getNow().toString()+")\n#################");
		long t0=System.currentTimeMillis();
		// The import runs in its own thread, so this call only starts it or reports that one is
		// already running.
		rp=startImportCgross(ap,true);
		msg.append(rp.getMsg());
		msg.append("\n################# Fine crontab Giornaliera CC ("+DBAdapter.getNow().toString()+")\n#################");
		long tn=System.currentTimeMillis();
		// Minutes by integer division: 90,000 ms gives 1. The time covers only the call that
		// starts the thread.
		long duration=(tn-t0)/(1000*60);
		msg.append("Durata aggiornamento: "+duration+" minuti.\n");
		// imposta il messaggio dentro al risultato
		rp.setMsg(msg.toString()); 
		return rp;
	}
	/**
	 * TROVAPREZZI - Gestione del file trovaprezzi.xml
	 * @param apFull
	 * @param CR
	 * @return True se ha fatto partire il thread
	 */
	public final ResParm startTrovaprezziXml(ApplParmFull apFull, ArticoloCR CR){
		// Starts the XML creation thread unless one is already running; the result says which.
		if(!isThreadTrovaprezzi()){
			new ThreadTrovaprezziXml(apFull, CR);
			return new ResParm(true,"Thread TROVAPREZZI  avviato");
		}else{
			return new ResParm(false,"ATTENZIONE!! Thread TROVAPREZZI in esecuzione!!!");
		}
	}
	/**
	 * Google Ftp - Gestione
	 * @param apFull
	 * @param CR
	 * @return True se ha fatto partire il thread
	 */
	public final ResParm startGoogleFtp(ApplParmFull apFull, ArticoloCR CR){
		// Starts the feed upload thread unless threadGoogleMerchant is set.
		if(!isThreadGoogleMerchant()){
			new ThreadGoogleFtp(apFull, CR);
			return new ResParm(true,"Thread TROVAPREZZI  avviato");
		}else{
			return new ResParm(false,"ATTENZIONE!! Thread TROVAPREZZI in esecuzione!!!");
		}
	}

	/**
	* logicom - gestione attraverso MAIL
	* @param apFull
	* @param sendEmail
	* @return 
	*/
	public final ResParm startImportLogicomMail(ApplParmFull apFull, boolean sendEmail) {
		// Starts the mail check. It holds the flag shared with startImportLogicom, so only one of
		// the two runs at a time.
		if(!isThreadLogicomAttivo()){
			new ThreadCheckMailLogicom(apFull, sendEmail);
			return new ResParm(true,"Thread Import LOGICOM MAIL avviato");
		}else{
			return new ResParm(false,"ATTENZIONE!! Thread in esecuzione!!!");
		}
	}
	
	/**
	* Ingram Micro
	* @param apFull
	* @param sendEmail
	* @return 
	*/
	public final ResParm startImportIngramMicro(ApplParmFull apFull, long l_tipoImport, boolean sendEmail) {
		// When true, only the summary email for this supplier is sent, with "test" as result.
		boolean test=false;
		if(test){
			System.out.println("startImportIngramMigro TEST");
			return sendArticoliCambiatiByEmail(apFull,"test",FORNITORE_INGRAMMICRO);
		}
		// The start message includes the import kind: 1 gives "INGRAMMICRO+1 avviato".
		if(!isThreadIngramMicroAttivo()){
			new ThreadImportIngramMicro(apFull, l_tipoImport,sendEmail);
			return new ResParm(true,"Thread Import INGRAMMICRO+"+l_tipoImport+" avviato");
			 
		}else{
			return new ResParm(false,"ATTENZIONE!! Thread in esecuzione!!!");
		}
	}

	/**
	 * logicom - importazione da file
	 * @param apFull
	 * @return 
	 */
	public final ResParm startImportLogicom(ApplParmFull apFull, String fileXls, boolean sendEmail) {
		// Refuses while a file import or a mail check holds threadImportLocicom.
		if(!isThreadLogicomAttivo()){
			new ThreadImportLogicom(apFull, fileXls, sendEmail);
			return new ResParm(true,"Thread Import LOGICOM  avviato");
		}else{
			return new ResParm(false,"ATTENZIONE!! Thread in esecuzione!!!");
		}
	}
	/**
	* datamatic - gestione attraverso MAIL
	* @param apFull
	* @param sendEmail
	* @return 
	*/
	public final ResParm startImportDatamaticMail(ApplParmFull apFull, boolean sendEmail) {
		// Starts the mail check, which also runs the import, unless either kind of run for this
		// supplier holds the flag.
		if(!isThreadDatamaticAttivo()){
			new ThreadCheckMailDatamatic(apFull, sendEmail);
			return new ResParm(true,"Thread Import DATAMATIC MAIL avviato");
		}else{
			return new ResParm(false,"ATTENZIONE!! Thread in esecuzione!!!");
		}
	}
	public final ResParm startImportFlexit(ApplParmFull apFull, String fileXls, boolean sendEmail) {
		// Refuses while a file import or a mail check holds threadImportFlexit.
		if(!isThreadFlexitAttivo()){
			new ThreadImportFlexit(apFull, fileXls, sendEmail);
			return new ResParm(true,"Thread Import FLEXIT  avviato");
		}else{
			return new ResParm(false,"ATTENZIONE!! Thread in esecuzione!!!");
		}
	}
	public final ResParm startImportFlexitMail(ApplParmFull apFull, boolean sendEmail) {
		// Starts the mail check. The import thread it creates mails its own summary.
		if(!isThreadFlexitAttivo()){
			new ThreadCheckMailFlexit(apFull, sendEmail);
			return new ResParm(true,"Thread Import FLEXIT MAIL avviato");
		}else{
			return new ResParm(false,"ATTENZIONE!! Thread in esecuzione!!!");
		}
	}
}
