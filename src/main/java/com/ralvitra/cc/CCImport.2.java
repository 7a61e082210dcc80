package com.ralvitra.cc;
import com.ralvitra.art.Articolo;
import com.ralvitra.art.ArticoloCR;
import com.ralvitra.art.ArticoloFornitore;
import com.ralvitra.art.Marca;
import com.ralvitra.common.CrontabInterface;
import com.ralvitra.common.StatusMsg;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.util.Debug;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Timer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.HashSet;

/**
 * This is the scheduled entry point for the supplier price list import. The work runs in
 * ThreadImportComputerGross.
 */
public class CCImport extends Debug implements CrontabInterface {
  
  /**
   * This flag is shared by all instances. The thread sets it to false when it finishes.
   */
  public static boolean threadImportCGross = false;
  
  /**
   * The thread downloads and unzips the price list, then updates or creates articles and their
   * supplier cost rows. It posts progress under one status tag and may email the result.
   */
  class ThreadImportComputerGross extends Thread {
    
    private ApplParmFull apFull;
    private boolean sendEmail;
    
    @Override
    public void run() {
      boolean debug = false;
      String TAG_THREAD_MSG = "IMPORT CGROSS ";
      Timer timer = new Timer();
      timer.start();
      StatusMsg.updateMsgByTag(apFull, TAG_THREAD_MSG, "...inizio ...");
      String serverSftp = "sharehub.computergross.it";
      String user = "00000";
      String passNew = "CHANGE_ME";
      String serie = "";
      String fileZip = "LISTINO_00000.ZIP";
      String fileCsv = fileZip.replace(".ZIP", ".CSV");
      long l_id_tipoDaDafinire = 1;
      long l_id_fornitore = 1970;
      long costoLimiteRicarico = 500;
      long ricaricoSottoLimite = 6;
      long ricaricoSopraLimite = 7;
      boolean salvaArticoloNuovo;
      boolean isNuovo = false;
      
      int se1 = 10, se2 = 100;
      int i = 0;
      int artEscluso = 0, artAggiornati = 0, artNuovo = 0, artNuovoKO = 0, artNuovoNonSalvato = 0, recordErrati = 0;
      int prezzoModificato = 0, prezzoNonModificato = 0;
      int articoloSospeso = 0, articoloVisibile = 0, articoloInOrdine = 0;
      String currentLine = "";
      Articolo bean = new Articolo(apFull);
      Articolo art;
      
      Timestamp start = new Timestamp(Calendar.getInstance().getTimeInMillis());
      System.out.println("##############\nIMPORT CGROSS " + serie + "\n" + "START: " + start.toString());
      ResParm rp = new ResParm(true);
      
      HashSet<Long> hsMarche = new HashSet<Long>();
      HashSet<Long> hsTipi = new HashSet<Long>();
      
      StringBuffer err = new StringBuffer();
      StringBuilder sb = new StringBuilder();
      BufferedReader reader = null;
      
      String targetDir = apFull.getParm("DOCBASE").getTesto() + apFull.getParm("PATH_TMP").getTesto();
      String l_fileName = targetDir + fileCsv;
      String l_fileNameZip = targetDir + fileZip;
      if (debug)
        l_fileName = "/Users/user/Documents/webapps/cc/_tmp/" + fileCsv;
      
      if (!debug) {
        StatusMsg.updateMsgByTag(apFull, TAG_THREAD_MSG, "Download  nuovo file " + fileZip);
        // The old CSV is deleted before the download, so a failed unzip cannot leave a stale file
        // to be imported.
        new File(l_fileName).delete();
        rp = DBAdapter.getFileViaSFtp(serverSftp, user, passNew, fileZip, l_fileNameZip);
        
        if (rp.getStatus())
          DBAdapter.unzip(l_fileNameZip, targetDir);
      }
      
      if (rp.getStatus()) {
        StatusMsg.updateMsgByTag(apFull, TAG_THREAD_MSG,
            "Aggiornamento stato a non trovato su tutti gli articoli con fornitore dato");
        
        // Every article of this supplier is marked before the file is read. Articles met in the
        // loop reset their not-found count, and updateArticoloNonTrovati after the loop handles
        // the rest. Keep these two calls around the loop, in this order.
        bean.updateModimportazioneByFornitore(0, l_id_fornitore);
        
        try {
          reader = new BufferedReader(new FileReader(l_fileName));
          
          if (reader != null) {
            // The first line is a header and is discarded.
            reader.readLine();
            
            Calendar cal = Calendar.getInstance();
            
            String l_descrizioneTecnica = "";
            String appoggiaStreetPrice;
            double prezzo, streetprice;
            Date dataInizioPromo, dataFinePromo;
            long dispoL, dispoFuturaL;
            
            Marca marca = new Marca(apFull);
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
              
              // Fields are separated by ";" and may be quoted with '"'.
              StringTokenizer st = new StringTokenizer(currentLine, ";", '"');
              
              if (st.countToken() >= 6) {
                
                String l_marcaDesc = st.getToken(0);
                marca.findByDescrizioneImport(l_marcaDesc);
                if (marca.getId_marca() > 0)
                  if (!hsMarche.contains(marca.getId_marca())) {
                    hsMarche.add(marca.getId_marca());
                    System.out.println("NUOVA marca GESTITA: " + l_marcaDesc);
                  }
                // Records whose brand cannot be matched by its import description are skipped and
                // only counted. From here on, the brand id is always positive.
                if (marca.getId_marca() <= 0) {
                  artEscluso++;
                } else {
                  String l_articoloCodiceFornitore = st.getToken(5).trim();
                  // The alternative code used to tag articles from this supplier is the supplier
                  // code with the "CG_" prefix.
                  String l_articoloCodiceAlternativoFornitore = "CG_" + l_articoloCodiceFornitore;
                  String l_articoloCodiceProduttore = st.getToken(6).trim();
                  String l_codiceEan = st.getToken(4).trim();
                  if (l_codiceEan.length() < 13)
                    l_codiceEan = DBAdapter.zeroLeft(l_codiceEan, 13);
                  // An EAN that is all zeros, or that contains eight nines, is cleared. An empty
                  // EAN skips the EAN lookup and is never written to the article.
                  if (l_codiceEan.equals("0000000000000") || l_codiceEan.indexOf("99999999") >= 0)
                    l_codiceEan = "";
                  String l_categoriaImport = st.getToken(1).trim();
                  // Category levels 2 and 3 are appended only when they differ from the earlier
                  // levels. For example, "A","A","B" gives "A B", and "A","B","B" gives "A B".
                  if (!st.getToken(1).trim().equals(st.getToken(2).trim()))
                    l_categoriaImport += " " + st.getToken(2).trim();
                  if (!st.getToken(1).trim().equals(st.getToken(3).trim()) && !st.getToken(2).trim().equals(st.getToken(3).trim()))
                    l_categoriaImport += " " + st.getToken(3).trim();
                  
                  art.resetBean();
                  
                  if (debug && l_articoloCodiceAlternativoFornitore.equals("CG_6TR83ET"))
                    System.out.println(l_articoloCodiceAlternativoFornitore);
                  // Lookup order is supplier code first, then EAN within the serie. When the
                  // supplier code matches, art is replaced by the object from af.getArticolo(),
                  // and resetBean acts on that object in the next record.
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
                  
                  // Any parse failure in price, street price, dates or stock skips the record,
                  // with its supplier code added to err.
                  try {
                    prezzo = Double.valueOf(appoggiaPrezzo.replace(',', '.'));
                    streetprice = Double.valueOf(appoggiaStreetPrice.replace(',', '.'));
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
                      // The end date is stored one day earlier than the date in the file, because
                      // the calendar is moved back one day. The start date is kept as given. Both
                      // are read as yyyyMMdd, and "0" means no date.
                      cal.add(Calendar.DAY_OF_YEAR, -1);
                      dataFinePromo = new Date(cal.getTimeInMillis());
                    } else
                      dataFinePromo = null;
                    // The availability is the integer part before the comma, so "12,00" gives 12
                    // and ",00" gives 0. Text with no comma makes indexOf return -1, substring
                    // throws, and the catch below skips the whole record.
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
                    // Types other than 1 are collected here and passed with the brands to
                    // updateArticoloNonTrovati.
                    if (art.getId_tipo() != 1 && !hsTipi.contains(art.getId_tipo()))
                      hsTipi.add(art.getId_tipo());
                    System.out.print("*");
                    if (art.getCodiciAlternativi().indexOf(l_articoloCodiceAlternativoFornitore) < 0)
                      art.setCodiciAlternativi(art.getCodiciAlternativi() + l_articoloCodiceAlternativoFornitore);
                    // The producer code is removed from the alternative codes when it appears
                    // there after a comma. It is kept only as the producer code field.
                    if (art.getCodiciAlternativi().indexOf("," + l_articoloCodiceProduttore) >= 0)
                      art.setCodiciAlternativi(art.getCodiciAlternativi().replace("," + l_articoloCodiceProduttore, ""));
                    // For an existing article, the producer code, EAN and brand are filled only
                    // when empty. Values already stored are never overwritten by the file.
                    if (art.getCodiceProduttore().isEmpty() && !l_articoloCodiceProduttore.isEmpty())
                      art.setCodiceProduttore(l_articoloCodiceProduttore);
                    if (art.getCodiceEan().isEmpty() && !l_codiceEan.isEmpty())
                      art.setCodiceEan(l_codiceEan);
                    // Long lists of alternative codes are only printed.
                    if (art.getCodiciAlternativi().length() > 50)
                      System.out.println(art.getCodice() + " " + art.getCodiciAlternativi());
                    
                    if (art.getCategoriaImport().indexOf(l_categoriaImport) < 0)
                      art.setCategoriaImport(art.getCategoriaImport() + l_categoriaImport);
                    if (marca.getId_marca() > 0 && art.getId_marca() == 0)
                      art.setId_marca(marca.getId_marca());
                    art.setCountImportNonTrovato(0);
                    rp = art.superSave();
                    if (!rp.getStatus()) {
                      err.append("Art. agg: " + l_articoloCodiceAlternativoFornitore + " - " + art.getDescrizione() + " - "
                          + rp.getMsg() + " - ");
                    } else {
                      artAggiornati++;
                    }
                  } else {
                    // A new article is created only when there is current stock. Records with no
                    // stock are counted and left out.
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
                      // The brand is reset and then set again below. In this branch the brand id
                      // is always positive.
                      art.setId_marca(0);
                      art.setFlgEscludiWebArt(1);
                      art.setCostoNetto(prezzo);
                      art.setFlgModImportazione(1);
                      // The markup depends on the net cost. A cost of 500 or less gets 6, and
                      // anything above gets 7. For example, 500 gives 6 and 500.01 gives 7.
                      double percentualeRicarico = prezzo <= costoLimiteRicarico ? ricaricoSottoLimite : ricaricoSopraLimite;
                      art.setPercRicarico(percentualeRicarico);
                      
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
                  // The supplier cost row is written only for an article that exists or was just
                  // saved, and only when the price is positive. A new article that failed to save
                  // or was not created does not get one.
                  if (art.getId_articolo() > 0 && prezzo > 0) {
                    af = new ArticoloFornitore(apFull);
                    af.findByArticoloFornitore(l_id_fornitore, art.getId_articolo(), -1);
                    af.setId_articolo(art.getId_articolo());
                    af.setId_clifor(l_id_fornitore);
                    // The old cost is read before setCosto overwrites it.
                    af.setCostoVecchio(af.getCostoTotale());
                    af.setCosto(prezzo);
                    af.setDataUltimoPrezzo(DBAdapter.getToday());
                    af.setCodiceFornitore(l_articoloCodiceFornitore);
                    af.setDispSede(dispoL);
                    af.setDispCash(dispoFuturaL);
                    // The promo flag depends only on the end date being present.
                    af.setFlgPromo(dataFinePromo == null ? 0 : 1);
                    af.setStreetPrice(streetprice);
                    af.setDataInizioPromo(dataInizioPromo);
                    af.setDataFinePromo(dataFinePromo);
                    rp = af.save();
                    if (rp.getStatus()) {
                      // The counters below read the flags as they are after
                      // aggiornaPrezziEDispoByFornitori has run.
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
              // The status message is rebuilt after every record and carries the full error text
              // gathered so far.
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
            rp = Articolo.updateArticoloNonTrovati(apFull, TAG_THREAD_MSG, l_id_fornitore, hsMarche, hsTipi);
          }
        }
        catch (Exception e) {
          handleDebug(e);
          e.printStackTrace();
          System.out.println("record: " + i + "\n" + currentLine);
        } finally {
          try {
            reader.close();
          }
          catch (Exception e) {
            handleDebug(e);
          }
        }
        
        System.out.println(err.toString());
        
        // The run counts as correct only when no record error was gathered. The article counts are
        // reported either way.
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
          rp.setStatus(false);
          rp.setMsg("ERRORE! Import Articolo e Prezzi CGROSS " + serie + " avvenuta con errori. Articoli processati: " + i
              + " - " + err.toString());
        }
      }
      timer.stop();
      rp.setMsg("Import concluso. DURATA: " + timer.getDurataHourMin() + "\n" + rp.getMsg());
      if (sendEmail)
        sendArticoliCambiatiByEmail(apFull, rp.getMsg(), l_id_fornitore);
      StatusMsg.updateMsgByTag(apFull, TAG_THREAD_MSG, rp.getMsg());
      try {
        // The final message stays visible for ten seconds before its tag is deleted.
        sleep(10000);
      }
      catch (Exception e) {
      }
      StatusMsg.deleteMsgByTag(apFull, TAG_THREAD_MSG);
      
      // The flag is cleared only at the end of run, after the status message has been removed.
      threadImportCGross = false;
      System.out.println(rp.getMsg());
      // eBay alignment starts only after the import has finished.
      bean.startThreadAllineaEbay(apFull, new ArticoloCR());
      
    }
  }
}
