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

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Calendar;

public class CCImport extends Debug implements CrontabInterface {

    /**
     * Both imports read a supplier file line by line, update records linked to id 1995, and
     * rewrite the progress message under TAG_THREAD_MSG after every line.
     */
    class ThreadImportIngramMicro extends Thread {

        private ApplParmFull apFull;
        private String TAG_THREAD_MSG = "IMPORT INGRAMMICRO ";

        /**
         * Reads the comma-separated availability file: column 0 is the supplier code, column 1 the
         * producer code, column 2 the quantity. Rows with fewer than 4 fields are skipped silently
         * and are not treated as errors.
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
            // artEscluso, artNuovo, artNuovoKO and articoloInOrdine are never incremented, so they
            // always show 0 in the messages.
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
            // The configured count is floored at 6, so a value below 6 in CC_SOSPENDI_DOPO_N_VOLTE
            // still becomes 6 and the suspension check after the loop always runs.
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

            // This runs before the file is opened, so it has already taken effect even when the
            // file cannot be read and the loop never starts.
            bean.updateModimportazioneByFornitore(0L,
                    1995L);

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

                        StringTokenizer st = new StringTokenizer(currentLine, ",", '"');
                        if (st.countToken() >= 4) {
                            l_articoloCodiceFornitore = st.getToken(0).trim();//0 column
                            l_articoloCodiceAlternativoFornitore = "IM_" + l_articoloCodiceFornitore;
                            l_articoloCodiceProduttore = st.getToken(1).trim();
                            if (debug && l_articoloCodiceAlternativoFornitore.equals("CG_7DB75EA")) {
                                System.out.println(l_articoloCodiceAlternativoFornitore);
                            }
                            art.resetBean();
                            // The article is looked up by supplier code only when the reset bean
                            // has no id. If nothing is found it stays empty and the row counts as
                            // not saved.
                            if (art.getId_articolo() == 0) {
                                // cerca l'articolo tramite il codice del fornitore
                                af.findByCodiceFornitore(1995L, l_articoloCodiceFornitore);
                                if (af.getId_articolo()>0) {
                                    // art now refers to the object returned by af, and the next
                                    // row's resetBean acts on that object.
                                    art = af.getArticolo();
                                }
                            }
                            String dispo = st.getToken(2).trim();
                            // A row with a non-numeric quantity is dropped by continue before ++i,
                            // so it is not counted as processed. Its entry in err alone makes the
                            // whole import report failure.
                            try {
                                dispoL = Long.parseLong(dispo);
                            } catch (Exception e) {
                                err.append("Record scartato dispo errata: ").append(l_articoloCodiceAlternativoFornitore).append(" - ");
                                System.out.println("err: Record scartato dispo errato: " + l_articoloCodiceAlternativoFornitore + " dispo rilevato:"+ dispo + "\n" + currentLine + "\n");
                                recordErrati++;
                                continue;
                            }
                            if (art.getId_articolo() > 0) {
                                // replace removes every occurrence of the comma-prefixed code. For
                                // example, ",A1,B2,A1" with code A1 becomes ",B2".
                                if (art.getCodiciAlternativi().indexOf("," + l_articoloCodiceProduttore) >= 0) {
                                    //elimina il codice se contenuto tra i simili
                                    art.setCodiciAlternativi(art.getCodiciAlternativi().replace("," + l_articoloCodiceProduttore, ""));
                                }
                                // An existing producer code is never overwritten. It is only
                                // filled in when it is empty.
                                if (art.getCodiceProduttore().isEmpty() && (!l_articoloCodiceProduttore.isEmpty())) {
                                    art.setCodiceProduttore(l_articoloCodiceProduttore);
                                }
                                // Overlong lists are only printed, not shortened.
                                if (art.getCodiciAlternativi().length() > 50) {
                                    System.out.println(art.getCodice()+ " " + art.getCodiciAlternativi());
                                }
                                // An article found in the file gets its not-found counter reset to
                                // 0, which keeps it out of the suspension update after the loop.
                                art.setCountImportNonTrovato(0);
                                rp = art.superSave();
                                // A failed article save is recorded in err, but the supplier row
                                // below is still saved because the id is set.
                                if (!rp.getStatus()) {
                                    err.append("Art. agg: ").append(l_articoloCodiceAlternativoFornitore).append(" - ").append(art.getDescrizione()).append(" - ").append(rp.getMsg()).append(" - ");
                                } else {
                                    ++artAggiornati;
                                }
                            } else {
                                ++artNuovoNonSalvato;
                            }
                            if (art.getId_articolo() > 0) {
                                // A new instance for each row keeps the previous row's link values
                                // out of this one.
                                af = new ArticoloFornitore(apFull);
                                af.findByArticoloFornitore(1995L, art.getId_articolo(), -1);
                                af.setId_articolo(art.getId_articolo());
                                af.setId_clifor(1995L);
                                af.setCodiceFornitore(l_articoloCodiceFornitore);
                                af.setDispSede(dispoL);

                                // isPromo is only ever set to false, so flgPromo is always saved
                                // as 0. For the same reason isNuovo passed below is always false.
                                af.setFlgPromo(isPromo ? 1 : 0);
                                rp = af.save();
                                // A failed supplier-row save is not added to err, so it does not
                                // change the final status.
                                if (rp.getStatus()) {
                                    art.aggiornaPrezziEDispoByFornitori(af.getStreetPrice(), isNuovo);
                                    // Flag values 2 and 3 count as price modified and price kept;
                                    // 2 and 0 count as suspended and visible. Any other value is
                                    // not counted.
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

                        // i counts rows that are too short as well as imported ones.
                        ++i;
                        // With se1 = 10 and se2 = 100, a dot is printed every 10 rows and the
                        // count every 100. Setting either to 0 turns that output off.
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

                    // This condition is always true because of the floor to 6 above. With serie
                    // empty the pattern is LIKE '%', so every article code matches and only
                    // flgModImportazione = 0 and countImportNonTrovato >= N narrow the update.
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
            } finally {
                try {
                    // reader stays null when the file cannot be opened. The NullPointerException
                    // from close is caught here.
                    reader.close();
                } catch (Exception ex) {
                    handleDebug(ex);
                }
            }
            System.out.println(err.toString());
            // The final status depends only on err and overrides whatever rp held from the last
            // save.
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
         * Reads the tilde-separated fee file: token 1 is the supplier code and token 3 the fee.
         * The fee accepts a decimal comma, so "1,50" parses as 1.5.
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

                        StringTokenizer st = new StringTokenizer(currentLine, "~");
                        if (st.countToken() >= 4) {
                            l_articoloCodiceFornitore = st.getToken(1).trim();//1 column
                            l_articoloCodiceAlternativoFornitore = "IM_" + l_articoloCodiceFornitore;

                            if (debug && l_articoloCodiceAlternativoFornitore.equals("CG_7DB75EA")) {
                                System.out.println(l_articoloCodiceAlternativoFornitore);
                            }

                            // The lookup runs before the fee is parsed, so a row with a bad fee
                            // has already queried the record.
                            af.findByCodiceFornitore(1995L, l_articoloCodiceFornitore);

                            String appoggiaPrezzoSiae = st.getToken(3).trim();
                            try {
                                prezzoSiae = Double.valueOf(appoggiaPrezzoSiae.replace(',', '.'));
                            } catch (Exception e) {
                                err.append("Record scartato prezzo errato: ").append(l_articoloCodiceAlternativoFornitore).append(" - ");
                                System.out.println("err: Record scartato prezzo errato: " + l_articoloCodiceAlternativoFornitore + " prezzo siae:" + appoggiaPrezzoSiae + "\n" + currentLine + "\n");
                                recordErrati++;
                                continue;
                            }
                            // Rows whose supplier code has no record are skipped without counting,
                            // apart from i.
                            if (af.getId_articoloFornitore() > 0) {
                                af.findByCodiceFornitore(1995L, l_articoloCodiceFornitore);
                                // This is an exact double comparison. Only a changed fee is saved
                                // and gets today's date as the last price date. An equal fee only
                                // increments prezzoNonModificato.
                                if (af.getCostoAggiuntivo() != prezzoSiae) {
                                    af.setCostoAggiuntivo(prezzoSiae);
                                    af.setDataUltimoPrezzo(DBAdapter.getToday());
                                    rp = af.save();
                                    if (rp.getStatus()) {
                                        art = af.getArticolo();
                                        // Prices are refreshed from the article's own street price
                                        // here, while the availability import passes the supplier
                                        // row's street price.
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
                                // When the price is unchanged, rp still holds the status of the
                                // last save from an earlier row, or true before any save, and that
                                // is what gets counted here.
                                if (!rp.getStatus()) {
                                    err.append("Art. agg: ").append(l_articoloCodiceAlternativoFornitore).append(" - ").append(af.getArticolo().getDescrizione()).append(" - ").append(rp.getMsg()).append(" - ");
                                } else {
                                    ++artAggiornati;
                                }

                            }
                        } else {
                            // Unlike the availability import, a short row here goes into err and
                            // makes the whole import report failure.
                            err.append("Pochi campi: ").append(i).append(" - ").append(currentLine);
                            recordErrati++;
                        }
                        // Short rows are counted in i, but rows with a bad fee are not, because
                        // the continue above skips this line.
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


}
