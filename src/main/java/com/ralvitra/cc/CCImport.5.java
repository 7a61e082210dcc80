package com.ralvitra.cc;
import com.ralvitra.art.Articolo;
import com.ralvitra.art.ArticoloFornitore;
import com.ralvitra.common.CrontabInterface;
import com.ralvitra.common.StatusMsg;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.util.Debug;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Timer;

import java.io.BufferedReader;
import java.io.FileReader;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.HashSet;

public class CCImport extends Debug implements CrontabInterface {

    /**
     * Static flag allowing one Esprinet import at a time. It is set before the thread starts and
     * cleared at the end of run.
     */
    public static boolean threadImportEsprinet = false;

    class ThreadImportDatamatic extends Thread {

        private ApplParmFull apFull;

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
                // The loop later sets flag 2 or 3 on every article it matches, so this bulk update
                // must run before the loop. The status message describes it as marking every
                // article with this supplier as not found.
                bean.updateModimportazioneByFornitore(0L, 1971L);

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

                            // Fields are split on ';' and '"' is the quote character. Rows with
                            // fewer than six fields are logged and counted in recordErrati.
                            StringTokenizer st = new StringTokenizer(currentLine, ";", '"');
                            if (st.countToken() >= 6) {

                                l_articoloCodiceFornitore = st.getToken(colCodiceFornitore).trim();
                                l_articoloCodiceAlternativoFornitore = "DM_" + l_articoloCodiceFornitore;

                                l_articoloCodiceProduttore = st.getToken(colCodiceVendor).trim();
                                l_codiceEan = st.getToken(colCodiceEan).trim();
                                // EAN codes shorter than 13 are left-padded with zeros, so "12345"
                                // becomes "0000000012345".
                                if (l_codiceEan.length() < 13) {
                                    l_codiceEan = DBAdapter.zeroLeft(l_codiceEan, 13);
                                }
                                // An all-zero EAN, or one containing 99999999, counts as no EAN.
                                // It is then neither used for the EAN lookup nor copied onto the
                                // article.
                                if (l_codiceEan.equals("0000000000000") || l_codiceEan.indexOf("99999999") >= 0) {
                                    l_codiceEan = "";
                                }
                                Articolo art = new Articolo(apFull);
                                if (debug && l_articoloCodiceAlternativoFornitore.equals("CG_7DB75EA")) {
                                    System.out.println(l_articoloCodiceAlternativoFornitore);
                                }
                                if (art.getId_articolo() == 0) {
                                    // The article is matched first by its code with supplier 1971,
                                    // and only if that fails, by EAN.
                                    af.findByCodiceFornitore(1971L, l_articoloCodiceFornitore);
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
                                // Any value in column 7 other than exactly "0,00" marks the row as
                                // a promotion.
                                if (!st.getToken(7).trim().equals("0,00")){ // promo
                                    isPromo = true;
                                }
                                dispo = st.getToken(colDispoCentrale).trim();
                                dispoCash = st.getToken(colDispoCash).trim();

                                l_descrizioneTecnica = "";
                                try {
                                    // Prices use a decimal comma, so "12,50" becomes 12.5. If the
                                    // price or either stock field fails to parse, the row is
                                    // skipped by continue. It is then not counted in i,
                                    // recordErrati or the progress output, and only the text is
                                    // added to err.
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

                                    l_id_tipo = art.getId_tipo();

                                    // 1 = tipo da definire
                                    if (l_id_tipo != 1L && !hsTipi.contains(l_id_tipo)) {
                                        hsTipi.add(l_id_tipo);
                                    }
                                    id_marca = art.getId_marca();
                                    if (!hsMarche.contains(id_marca)) {
                                        hsMarche.add(id_marca);
                                        System.out.println("NUOVA marca GESTITA: " + art.getMarca().getDescrizione());
                                    }

                                    // With stock, flag 2 means the net cost differs from the file
                                    // price and flag 3 means it is unchanged. With no stock, the
                                    // flag is 3 whatever the price.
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
                                    // The prefixed supplier code is appended only if not already
                                    // present, so repeated imports do not duplicate it.
                                    if (art.getCodiciAlternativi().indexOf(l_articoloCodiceAlternativoFornitore) < 0) {
                                        art.setCodiciAlternativi(art.getCodiciAlternativi() + l_articoloCodiceAlternativoFornitore);
                                    }
                                    // The manufacturer code is removed from the alternative codes
                                    // only where a comma precedes it.
                                    if (art.getCodiciAlternativi().indexOf("," + l_articoloCodiceProduttore) >= 0) {
                                        art.setCodiciAlternativi(art.getCodiciAlternativi().replace("," + l_articoloCodiceProduttore, ""));
                                    }
                                    // The manufacturer code and EAN are filled in only when the
                                    // article has none. Existing values are never overwritten.
                                    if (art.getCodiceProduttore().isEmpty() && !l_articoloCodiceProduttore.isEmpty()) {
                                        art.setCodiceProduttore(l_articoloCodiceProduttore);
                                    }
                                    if (art.getCodiceEan().isEmpty() && !l_codiceEan.isEmpty()) {
                                        art.setCodiceEan(l_codiceEan);
                                    }
                                    // Resets the not-found counter for every article matched in
                                    // this file.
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

                                // The supplier record is written only for matched articles with a
                                // positive price, so rows priced 0 leave it untouched.
                                if (art.getId_articolo() > 0 && prezzo > 0) {
                                    // A fresh instance is used so no state from the lookup at the
                                    // top of the loop carries over.
                                    af = new ArticoloFornitore(apFull);
                                    af.findByArticoloFornitore(1971L, art.getId_articolo(), -1L);

                                    af.setId_articolo(art.getId_articolo());
                                    af.setId_clifor(1971L);
                                    // The old total cost must be read before setCosto replaces the
                                    // cost with the imported price.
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
                                        // Availability is summed over all suppliers, not just this
                                        // file. It is read only after af.save() so the new stock
                                        // values are included.
                                        double dispoF = af.getDispoFornitoriByArticolo(art.getId_articolo());
                                        art.setQuantita(dispoF);
                                        // Zero availability suspends only visible articles (flag 0
                                        // becomes 2). Positive availability restores only articles
                                        // with flag 2 and a type above 0. Other flag values are
                                        // never changed here.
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
                                        // This is a second save, made after the supplier record,
                                        // because the quantity and visibility depend on it.
                                        art.superSave();
                                    }
                                }
                            } else {
                                // i counts data rows after the skipped header line.
                                err.append("Pochi campi: " + i + " - " + currentLine);
                                recordErrati++;
                            }

                            i++;
                            // Progress goes to the console as one dot every 10 rows and the row
                            // count every 100.
                            if (se1 > 0 && i % se1 == 0) {
                                System.out.print(".");
                            }
                            if (se2 > 0 && i % se2 == 0) {
                                System.out.println(i);
                            }
                            // The status message is rebuilt on every row and always carries the
                            // whole err buffer.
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
                        rp = Articolo.updateArticoloNonTrovati(apFull, "IMPORT DATAMATIC ", 1971L, hsMarche, hsTipi);
                    }

                } catch (Exception e) {
                    // An exception ends the file loop, so updateArticoloNonTrovati is not run for
                    // that import.
                    CCImport.this.handleDebug(e);
                    e.printStackTrace();
                    System.out.println("record: " + i + "\n" + currentLine);
                } finally {
                    try {
                        reader.close();
                    } catch (Exception e) {
                        CCImport.this.handleDebug(e);
                    }
                }
            }

            System.out.println(err.toString());

            // Any entry in err makes the result false, even when most rows were saved.
            if (err.length() == 0) {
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
                // rp here holds the not-found update result. Its message is appended above, and
                // the status is then set to true.
                rp.setStatus(true);
                rp.setMsg(sb.toString());
            } else {
                rp.setStatus(false);
                rp.setMsg("ERRORE! Import Articolo e Prezzi DATAMATIC " + serie + " avvenuta con errori. Articoli processati: " + i + " - " + err.toString());
            }
            return rp;
        }

    }


    class ThreadImportEsprinet extends Thread {

        private ApplParmFull apFull;
        private String fileCsvlarge; //nome file excel large
        private final String TAG_THREAD_MSG = "IMPORT ESPRINET ";
        private boolean sendEmail;

        private static final long l_id_fornitore = 1973L;
        private static final long l_id_tipoDaDafinire = 1L;

        /**
         * The constructor starts the thread itself, and only when no Esprinet import is active.
         * Otherwise the object is created but run never executes.
         */
        public ThreadImportEsprinet(ApplParmFull apFull, String fileXls, boolean sendEmail) {
            this.apFull = apFull;
            this.fileCsvlarge = fileXls;
            this.sendEmail = sendEmail;
            if (!CCImport.isThreadEsprinetAttivo()) {
                CCImport.threadImportEsprinet = true;
                start();
            }
        }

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
                    // Takes only the file name after the last '/'. With no '/' in the path, it is
                    // the whole string.
                    String fileCsv = fileCsvlarge.substring(fileCsvlarge.lastIndexOf('/') + 1);

                    String l_fileName = fileCsvlarge;
                    if (debug) {
                        l_fileName = "/Users/utente/Documents/webapps/cc/_tmp/" + fileCsv;
                    }
                    // The extension decides the import path. Names not ending in ".csv" go through
                    // the Xls import.
                    if (l_fileName.endsWith(".csv")) {
                        rp = importGiornalieroCSV(l_fileName);
                    } else {
                        rp = importGiornalieroXls(l_fileName);
                    }

                    timer.stop();
                    // The duration is put before the import's own message, and that combined text
                    // is what gets emailed and shown.
                    rp.setMsg("Import concluso. DURATA: " + timer.getDurataHourMin() + "\n" + rp.getMsg());

                    if (sendEmail) {
                        sendArticoliCambiatiByEmail(apFull, rp.getMsg(), l_id_fornitore);
                    }
                    StatusMsg.updateMsgByTag(apFull, TAG_THREAD_MSG, rp.getMsg());

                    //pausa prima di eliminare il messaggio
                    try {
                        // The final message stays visible for 10 seconds before deletion. The flag
                        // is cleared only after this, so no new import can start during the pause.
                        Thread.sleep(10000);
                    } catch (Exception e) { };
                    StatusMsg.deleteMsgByTag(apFull, TAG_THREAD_MSG);
                    CCImport.threadImportEsprinet = false;

                    System.out.println(rp.getMsg());

        }

    }
}
