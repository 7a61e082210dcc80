package com.ralvitra.cc;

import com.ralvitra.anag.ListinoArticolo;
import com.ralvitra.art.Articolo;
import com.ralvitra.art.ArticoloFornitore;
import com.ralvitra.art.Marca;
import com.ralvitra.common.CrontabInterface;
import com.ralvitra.common.StatusMsg;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.ResParm;
import com.ralvitra.util.Debug;
import com.ralvitra.util.StringTokenizer;

import java.io.BufferedReader;
import java.io.FileReader;

public class CCImport extends Debug implements CrontabInterface	{

	/**
	 * Thread per l'importazione dei dati DATAMATIC
	 */
	class ThreadImportDatamatic extends Thread {
	    private ApplParmFull apFull;

    /**
     * Imports the end-user street-price CSV for supplier 1971. The first line is a header, and
     * each row needs at least 12 ';'-separated tokens. Token 0 is the supplier code, 1 the name, 3
     * the brand description and 9 the street price. The result's status is false whenever any
     * error text was collected.
     */
    public ResParm importUtenteFinale(String l_fileName) {
        boolean debug = false;  // Se TRUE usa un file locale di prova
        boolean salvaArticoloNuovo = true;
        String serie = "";
        // New items get markup 6 up to a street price of 500 and markup 7 above it. For example,
        // 500.00 gets 6 and 500.01 gets 7.
        long costoLimiteRicarico = 500L;
        long ricaricoSottoLimite = 6L;
        long ricaricoSopraLimite = 7L;
        ResParm rp = new ResParm(true);
        StringBuffer err = new StringBuffer();
        StringBuilder sb = new StringBuilder();
        int i = 0;
        // A dot is printed every 10 rows and the row count every 100 rows. A value of 0 turns
        // either output off.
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
        // This must run before the loop. Every item of supplier 1971 starts with import state 0,
        // and the final UPDATE treats items still at 0 as not found in the file.
        bean.updateModimportazioneByFornitore(0L, 1971L);// imposto lo stato importazione a non trovato su tutti gli articoli del fornitore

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
                // The header line is discarded. A file holding only a header processes no rows.
                reader.readLine(); // header file

                while ((currentLine = reader.readLine()) != null) {
                    st = new StringTokenizer(currentLine, ";", '"');
                    if (st.countToken() >= 12) {
                        l_marcaDesc = st.getToken(3);
                        marca.findByDescrizioneImport(l_marcaDesc);
                        // Rows whose brand is not known by its import description are counted as
                        // excluded, not as errors.
                        if (marca.getId_marca() > 0) {
                            l_articoloCodiceFornitore = st.getToken(0).trim();
                            // The "DM_" code is stored as the alternative code on new items and is
                            // used in every message for the row.
                            l_articoloCodiceAlternativoFornitore = "DM_"+l_articoloCodiceFornitore;
                            art = new Articolo(apFull);
                            if (debug && l_articoloCodiceAlternativoFornitore.equals("DM_HPW1A53A")) {
                                System.out.println(l_articoloCodiceAlternativoFornitore);
                            }
                            // An item is found only through its supplier link for 1971. Without a
                            // link, the row goes to the new-item branch.
                            if (art.getId_articolo() == 0) {
                                af.findByCodiceFornitore(1971L, l_articoloCodiceFornitore);
                                if (af.getId_articolo() > 0) {
                                    art = af.getArticolo();
                                }
                            }

                            String urlImmagine = "";
                            st.countToken();
                            l_nome = st.getToken(1).trim();
                            String appoggiaStreetPrice =  st.getToken(9).trim();
                            try {
                                // A decimal comma is accepted, so "12,50" becomes 12.5. A bad
                                // price skips the row through continue, which also skips the row
                                // counter and the status update.
                                streetprice = Double.valueOf(appoggiaStreetPrice.replace(',', '.'));
                            } catch (Exception e) {
                                err.append("Record scartato prezzo errato: " + l_articoloCodiceAlternativoFornitore + " - ");
                                System.out.println("err: Record scartato prezzo errato: " + l_articoloCodiceAlternativoFornitore + " prezzo rilevato: " + appoggiaStreetPrice + "\n" + currentLine + "\n");
                                continue;
                            }

                            if (art.getId_articolo() > 0) {
                                if (art.getCodice().equals("0000004221")) {
                                    System.out.println(l_articoloCodiceFornitore);
                                }

                                // The street price is written only when it is positive and differs
                                // from the stored one. State 3 is set when the price is unchanged
                                // or the base price is not above the street price; otherwise the
                                // import state stays as loaded.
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
                                // A found item is saved even when nothing in the row changed. This
                                // clears its not-found counter.
                                rp = art.superSave();  // articolo trovato, aggiorno i prezzi a prescindere
                                if (rp.getStatus()) {
                                    if (art.getId_articolo() > 0) {
                                        af = new ArticoloFornitore(apFull);
                                        af.findByArticoloFornitore(1971L, art.getId_articolo(), -1);
                                        // The supplier link's price is updated only when it
                                        // differs. If this save fails, its result replaces the
                                        // item save result in rp.
                                        if (streetprice != 0 && af.getStreetPrice() != streetprice) {
                                            af.setId_articolo(art.getId_articolo());
                                            af.setId_clifor(1971L);
                                            af.setStreetPrice(streetprice);
                                            rp = af.save();
                                        }
                                    }
                                }
                                // Any failed save adds text to err, which makes the whole import
                                // report failure.
                                if (!rp.getStatus()) {
                                    err.append("Art. agg: " + l_articoloCodiceAlternativoFornitore + " - " + art.getDescrizione() + " - " + rp.getMsg() + " - ");
                                } else {
                                    artAggiornati++;
                                }
                            } else {
                                // New items take their VAT from CODICE_IVA_STD_VEND, get type 1,
                                // stay excluded from the web (flag 1) and have import state 1.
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
                                    // The base price list is written only after the first save
                                    // succeeds. The item is then saved again.
                                    rp = art.save();
                                    if (rp.getStatus()) {
                                        // Aggiorno il prezzo
                                        ListinoArticolo lab = art.getListinoArticoloBase();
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

                    // The counter covers short rows and brand-excluded rows, but not rows skipped
                    // for a bad price.
                    i++;
                    if (se1 > 0 && i % se1 == 0) {
                        System.out.print(".");
                    }
                    if (se2 > 0 && i % se2 == 0) {
                        System.out.println(i);
                    }
                    // The status message is rebuilt after every row with the running counters and
                    // all errors so far, so it grows with err.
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
            // line, but it is not added to err.
            handleDebug(e);
            e.printStackTrace();
            System.out.println("record: " + i + "\n" + currentLine);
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

    }

	
}
