package com.ralvitra.cc;

import com.ralvitra.anag.ListinoArticolo;
import com.ralvitra.art.Articolo;
import com.ralvitra.art.ArticoloFornitore;
import com.ralvitra.art.Marca;
import com.ralvitra.common.CrontabInterface;
import com.ralvitra.common.StatusMsg;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.util.Debug;
import com.ralvitra.util.DoubleOperator;
import com.ralvitra.util.StringTokenizer;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Calendar;

public class CCImport extends Debug implements CrontabInterface {

    /**
     * Worker thread that reads the supplier's CSV price list and matches each row to an article,
     * creating or updating it. It also records the supplier cost on the article.
     */
    class ThreadImportIngramMicro extends Thread {

        private ApplParmFull apFull;
        private String TAG_THREAD_MSG = "IMPORT INGRAMMICRO ";

        /**
         * importa il file csv del listino fornitore
         */
        public ResParm importListinoCSV(String l_fileName) {
            boolean debug = false;
            boolean salvaArticoloNuovo = false;
            boolean isNuovo = false;
            String l_articoloCodiceAlternativoFornitore = "";
            String serie = "";
            // A cost up to 500 gets a 6% markup and anything above gets 7%, e.g. a cost of 500.00
            // uses 6% and 500.01 uses 7%.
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
            // Values below 6, including a missing or zero parameter, are raised to 6, so articles
            // are never suspended after fewer than 6 misses.
            if (SOSPENDI_DOPO_N_VOLTE < 6) {
                SOSPENDI_DOPO_N_VOLTE = 6;
            }

            /**
             * Classe del prodotto P = Prodotto ricondizionato prodotto
             * ricondizionato escluso dall'importazione
             */
            String CLASSE_PRODOTTO_RICONDIZIONATO = "P";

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
            // This must run before the loop. Every article saved during the import leaves this
            // state, and the suspension query at the end selects only rows still at
            // flgModImportazione = 0.
            bean.updateModimportazioneByFornitore(0L, 1995L);

            try {
                Marca marca = new Marca(apFull);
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

                    while ((currentLine = reader.readLine()) != null) {
                        isNuovo = false;
                        isPromo = false;

                        StringTokenizer st = new StringTokenizer(currentLine, ",");
                        // Rows with fewer than 6 comma-separated fields are counted as errors and
                        // added to err, which makes the whole import report failure.
                        if (st.countToken() >= 6) {
                            String l_action = st.getToken(0);
                            // prendo la parte di stringa prima del primo trattino -
                            //   es. se trovo la stringa per esteso come FUJITSU - Personal Systems 
                            //       la riduco a FUJITSU 
                            String l_marcaDesc = st.getToken(3);
                            // The cut happens only when the dash is after the first character. A
                            // leading dash leaves the text as it is, and text without a dash is
                            // not trimmed.
                            if (l_marcaDesc.indexOf("-") > 0) {
                                l_marcaDesc = l_marcaDesc.substring(0, l_marcaDesc.indexOf("-")).trim();
                            }
                            marca.findByDescrizioneImport(l_marcaDesc);
                            // A brand with no match is not an error. The row counts as excluded
                            // and nothing about the article is touched.
                            if (marca.getId_marca() > 0) {
                                //si salta i prodotti ricondizionati
                                String l_classeProdotto = st.getToken(17).trim();
                                String l_articoloCodiceFornitore = st.getToken(1).trim();
                                String l_articoloCodiceProduttore = st.getToken(7).trim();
                                String l_nome = st.getToken(4).trim()+" "+st.getToken(5).trim();

                                // Class "P" rows are skipped before any lookup or save.
                                if (!l_classeProdotto.equals(CLASSE_PRODOTTO_RICONDIZIONATO)) {
                                    String l_codiceCategoria = st.getToken(21).trim();
                                    categoriaIngrammicro.findByCodice(l_codiceCategoria);
                                    String l_categoriaImport = "";
                                    if (categoriaIngrammicro.getId_categoriaIngrammiro() > 0) {
                                        l_categoriaImport = categoriaIngrammicro.getDescrizione();
                                    }

                                    // The supplier code with the "IM_" prefix is what gets stored
                                    // in codiciAlternativi. The substring check below keeps
                                    // repeated imports from adding it twice.
                                    l_articoloCodiceAlternativoFornitore = "IM_" + l_articoloCodiceFornitore;
                                    String l_codiceEan = st.getToken(9).trim();
                                    
                                    // A short EAN is left-padded with zeros to 13 digits, e.g.
                                    // "4006381333931" stays as it is and "12345" becomes
                                    // "0000000012345".
                                    if (l_codiceEan.length() < 13) {
                                        l_codiceEan = DBAdapter.zeroLeft(l_codiceEan, 13);
                                    }
                                    // An all-zero code or any code containing eight 9s is cleared.
                                    // An empty EAN skips the EAN lookup and is never copied onto
                                    // an article.
                                    if (l_codiceEan.equals("0000000000000") || l_codiceEan.indexOf("99999999") >= 0) {
                                        l_codiceEan = "";
                                    }

                                    if (debug) {
                                        if (l_articoloCodiceAlternativoFornitore.equals("CG_7DB75EA")) {
                                            System.out.println(l_articoloCodiceAlternativoFornitore);
                                        }
                                    }

                                    // The lookup order is the supplier's own code first, then the
                                    // EAN only if that found nothing.
                                    art.resetBean();
                                    if (art.getId_articolo() == 0) {
                                        //cerco per codice fornitore
                                        af.findByCodiceFornitore(1995L, l_articoloCodiceFornitore);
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
                                        // Commas become dots, so "317,32" and "317.32" both parse.
                                        // A row that fails here is skipped by continue. That also
                                        // skips the i++ and the status update below, so it is not
                                        // counted in i.
                                        prezzo = Double.valueOf(appoggiaPrezzo.replace(',', '.'));
                                        streetprice = Double.valueOf(appoggiaStreetPrice.replace(',', '.'));
                                        // Only actions "A" and "C" may create a new article. Other
                                        // actions can only update an article that already exists.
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

                                    if (art.getId_articolo() > 0) {
                                        /* 
                                         * articolo trovato per codice fornitore o CodiceEAN
                                         **/
                                        if (art.getCodiciAlternativi().indexOf(l_articoloCodiceAlternativoFornitore) < 0) {
                                            art.setCodiciAlternativi(art.getCodiciAlternativi() + l_articoloCodiceAlternativoFornitore);
                                        }
                                        // Any entry of a comma followed by the manufacturer code
                                        // is removed from the alternative codes.
                                        if (art.getCodiciAlternativi().indexOf("," + l_articoloCodiceProduttore) >= 0) {
                                            art.setCodiciAlternativi(art.getCodiciAlternativi().replace("," + l_articoloCodiceProduttore, ""));
                                        }
                                        // Manufacturer code, EAN, brand and import category are
                                        // only filled in when missing. Existing values are never
                                        // overwritten.
                                        if (art.getCodiceProduttore().isEmpty() && !l_articoloCodiceProduttore.isEmpty()) {
                                            art.setCodiceProduttore(l_articoloCodiceProduttore);
                                        }
                                        if (art.getCodiceEan().isEmpty() && !l_codiceEan.isEmpty()) {
                                            art.setCodiceEan(l_codiceEan);
                                        }
                                        if (art.getCodiciAlternativi().length() > 50) {
                                            System.out.println(art.getCodice() + " " + art.getCodiciAlternativi());
                                        }
                                        if (!l_categoriaImport.isEmpty() && art.getCategoriaImport().indexOf(l_categoriaImport) < 0) {
                                            art.setCategoriaImport(art.getCategoriaImport() + l_categoriaImport);
                                        }
                                        // se l'articolo non ha marca assegno quella del file
                                        if (marca.getId_marca() > 0 && art.getId_marca() == 0) {
                                            art.setId_marca(marca.getId_marca());
                                        }
                                        // A found article resets its miss counter, so it drops out
                                        // of the suspension query at the end.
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
                                        // Example: a cost of 400 gives 6 and a cost of 600 gives
                                        // 7.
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

                                        // The first save gives the new article an id. The price
                                        // list and the descriptions below need that id, and the
                                        // second save stores them.
                                        art.setId_fornitoreCostoNuovo(1995L);
                                        art.setCountImportNonTrovato(0);
                                        rp = art.save();
                                        if (rp.getStatus()) {
                                            // Public price = (markup / 100 + 1) * cost with scale
                                            // 2, e.g. (6 / 100 + 1) * 400 = 424.00.
                                            DoubleOperator prezzoPubblico = new DoubleOperator(percentualeRicarico);
                                            prezzoPubblico.setScale(2, 5);
                                            prezzoPubblico.divide(100f);
                                            prezzoPubblico.add(1);
                                            prezzoPubblico.multiply(prezzo);

                                            // A positive street price caps the computed price,
                                            // e.g. 424.00 against a street price of 410 gives 410.
                                            // A street price of 0 means no cap.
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

                                            // This is a second cap on the base price actually read
                                            // back from the article, again at the street price.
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
                                            // This save stores the street price and description
                                            // set after the first save, and its result decides the
                                            // new/KO count below.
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
                                    // The supplier cost row is written for both found and newly
                                    // created articles, but only with a positive cost.
                                    if ((art.getId_articolo() > 0) && (prezzo > 0)) {
                                        af = new ArticoloFornitore(this.apFull);
                                        af.findByArticoloFornitore(1995L, art.getId_articolo(), -1);
                                        af.setId_articolo(art.getId_articolo());
                                        af.setId_clifor(1995L);
                                        // The old total must be copied before setCosto overwrites
                                        // the cost.
                                        af.setCostoVecchio(af.getCostoTotale());
                                        af.setCosto(prezzo);
                                        af.setDataUltimoPrezzo(DBAdapter.getToday());
                                        af.setCodiceFornitore(l_articoloCodiceFornitore);
                                        af.setStreetPrice(streetprice);
                                        af.setFlgPromo(isPromo ? 1 : 0);
                                        rp = af.save();
                                        if (rp.getStatus()) {
                                            // The counters read the flags as they stand after this
                                            // call. Mod-import value 2 counts as price changed and
                                            // 3 as unchanged. Web-exclude value 2 counts as
                                            // suspended and 0 as visible. A new article's
                                            // web-exclude value of 1 counts as neither unless the
                                            // call changes it.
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
                        // The message is rebuilt on every row so the status shows running totals.
                        // It appends the whole err text each time, so it grows with every error.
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
                    bean.update("UPDATE ARTICOLO SET flgEscludiWebArt=2,flgEscludiWeb=2 "
                            + "WHERE codice LIKE '" + serie + "%' and flgModImportazione = "
                            + 0L + " and countImportNonTrovato>=" + SOSPENDI_DOPO_N_VOLTE + ";");
                }
            } catch (Exception e1) {
                handleDebug(e1);
                e1.printStackTrace();
                System.out.println("record: " + i + "\n" + currentLine);
            } finally {
                try {
                    // reader is still null when the file cannot be opened, and the exception from
                    // close is absorbed here.
                    reader.close();
                } catch (Exception e) {
                    handleDebug(e);
                }
            }

            System.out.println(err.toString());
            // Success requires an empty err. Any price or field-count reject, or any failed save
            // of an updated or new article, makes the result false. Unknown brands and class "P"
            // rows do not.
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
    }
}
