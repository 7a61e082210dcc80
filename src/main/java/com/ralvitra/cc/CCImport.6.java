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
import com.ralvitra.util.XLSFileReader;
import java.util.Calendar;
import java.util.HashSet;

/**
* <h1>CC Import</h1>
* Class designed to import articles level data
*/
public class CCImport extends Debug implements CrontabInterface {
    
    class ThreadImportEsprinet extends Thread {
	    private ApplParmFull apFull;
	    	
	    /**
	     * Imports the supplier's XLS price list. The first row is a header. A row whose brand is
	     * known updates the matching article, or creates a new one when stock is above zero. It
	     * then refreshes the supplier history row. Returns a failed ResParm whenever any error
	     * text was collected, even if most rows went through.
	     */
	    public ResParm importGiornalieroXls(String l_fileName) {
	    	final boolean isDebug = false;
	        boolean salvaArticoloNuovo = true;
	        boolean isNuovo =false;
	        String serie = "";
	        
	        // Markup rule: a cost up to and including 500 gets 6%, above 500 gets 7%. For example,
	        // a cost of 500 gives 530.00 and a cost of 600 gives 642.00.
	        final long costoLimiteRicarico = 500;
	        final long ricaricoSottoLimite = 6;
	        final long ricaricoSopraLimite = 7;
	        
	        ResParm rp = new ResParm(true);
	        StringBuffer err = new StringBuffer();
	        StringBuilder sb = new StringBuilder();
            StringBuilder scartoCodici = new StringBuilder();
	        int i = 0;
	        // Progress output prints a dot every 10 rows and the row count every 100 rows.
	        final int se1 = 10;
	        final int se2 = 100;
	    
            // Brands seen in the file, and types other than 1 of matched articles. Both are passed
            // to updateArticoloNonTrovati after the loop.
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
	    	
	    	XLSFileReader xfr = new XLSFileReader(l_fileName);

	    	Articolo bean = new Articolo(apFull);
            StatusMsg.updateMsgByTag(apFull,"IMPORT ESPRINET ",": Aggiornamento stato a non trovato su tutti gli articoli  con fornitore dato");
	        // Bulk reset of the import state for every article of this supplier. It must run
	        // before the row loop so it does not overwrite what the rows set.
	        bean.updateModimportazioneByFornitore(0, 1973L);
	    	
	    	String currentLine = "";
	    	try {
	    		Marca marca = new Marca(apFull);
				Calendar.getInstance();
		        String l_descrizioneTecnica="";
				
				Articolo art = new Articolo(apFull);
				ArticoloFornitore af = new ArticoloFornitore(apFull);
				
				// riga di intestazione
				xfr.nextRecord();
				
				// Columns used: 0 supplier code, 1 producer code, 2 EAN, 3 name, 5 brand, 7 and 9
				// category, 10 availability, 14 street price, 15 cost.
				while (xfr.nextRecord()) {
					String appoggiaPrezzo;
					String appoggiaStreetPrice;
                    isPromo = false;
					String l_marcaDesc="";
					
					isNuovo=false;
					
                    l_marcaDesc = xfr.getField(5);
                    marca.findByDescrizioneImport(l_marcaDesc);

                    // A row whose brand description matches no Marca is only counted in artEscluso
                    // and otherwise ignored.
                    if (marca.getId_marca() > 0) {
                        
                        if (!hsMarche.contains(marca.getId_marca())) {
                            hsMarche.add(marca.getId_marca());
                            System.out.println("NUOVA marca GESTITA:  "+l_marcaDesc);
                        }

                        String l_articoloCodiceFornitore =  xfr.getField(0);
                        l_articoloCodiceFornitore = l_articoloCodiceFornitore.trim();
                        
                        // The "ES_" prefix marks alternative codes written by this import. It is
                        // how old ones are found and stripped on update.
                        String l_articoloCodiceAlternativoFornitore = "ES_" +  l_articoloCodiceFornitore;
                        String l_articoloCodiceProduttore =  xfr.getField(1).trim();
                        
                        String l_codiceEan = xfr.getField(2).trim();
                        // An all-zero EAN, or one containing 99999999, is treated as missing, so
                        // it is neither searched nor stored.
                        if (l_codiceEan.equals("0000000000000") || l_codiceEan.indexOf("99999999")>=0) {
                            l_codiceEan = "";
                        }
                        
                        String l_categoriaImport = xfr.getField(7).trim();
                        // Column 9 is appended only when it differs from column 7. "Storage" and
                        // "SSD" give "Storage SSD"; equal values give just "Storage".
                        if (!xfr.getField(7).trim().equals(xfr.getField(9).trim())) {
                            l_categoriaImport += " "+xfr.getField(9).trim();
                        }
                        
                        art.resetBean();
                        
                        String l_nome = xfr.getField(3).trim();
                        l_nome = l_nome.replace("\u00d1", "");
                        
                        if (isDebug && l_articoloCodiceFornitore.equals("MZ-V7S250BW"))
                            System.out.println("cod prod: "+l_articoloCodiceFornitore);
                        
                        // Lookup order: first by supplier code through ArticoloFornitore. Only if
                        // that finds nothing and the EAN is not empty, by EAN left-padded with
                        // zeros to 13 digits, so "12345678" becomes "0000012345678".
                        if (art.getId_articolo()==0) {
                            // cerco con il fornitore e articolo
                            af.findByCodiceFornitore(1973L, l_articoloCodiceFornitore);
                            if (af.getId_articolo()>0){
                                art = af.getArticolo();
                            }
                        }
                        
                        if (art.getId_articolo() == 0 && l_codiceEan != null && !l_codiceEan.isEmpty()) {
                            // cerco con il codiceEan

                            if (l_codiceEan.length() < 13)
                                l_codiceEan = DBAdapter.zeroLeft(l_codiceEan, 13);

                            art.findByCodiceEanSerie(l_codiceEan, serie);
                        }
                        
                        String urlImmagine = "";
                        appoggiaPrezzo = xfr.getField(15).trim();
                        // Everything but digits and commas is dropped and the comma becomes the
                        // decimal point. "1.234,56 €" becomes 1234.56. A dot is therefore read as
                        // a thousands separator, never as a decimal one.
                        appoggiaPrezzo = appoggiaPrezzo.replaceAll("[^0-9,]","");
                        
                        appoggiaStreetPrice = xfr.getField(14).trim();
                        appoggiaStreetPrice = appoggiaStreetPrice.replaceAll("[^0-9,]","");
                        
                        double prezzo, streetprice;
                        String dispo =  xfr.getField(10).trim();
                        
                        l_descrizioneTecnica = "";
                        
                        long dispoL;
                        // An empty or unparsable cost, street price or availability discards the
                        // whole row. Availability "12.0" becomes 12. New articles are created only
                        // when availability is above zero.
                        try {
                            prezzo = Double.valueOf(appoggiaPrezzo.replace(',', '.'));
                            
                            streetprice = Double.valueOf(appoggiaStreetPrice.replace(',', '.'));
                            
                            dispoL = (long) Double.parseDouble(dispo);
                            
                            long dispoTotL = dispoL;
                            
                            if (dispoTotL > 0)
                                salvaArticoloNuovo = true;
                            else
                                salvaArticoloNuovo = false;

                        }
                        catch (Exception e) {
                            // Appending to err makes the final result report failure, while the
                            // loop goes on with the next row.
                            err.append("Record scartato prezzo errato: "+l_articoloCodiceAlternativoFornitore+" - ");
                            System.out.println("err: Record scartato prezzo errato: "+l_articoloCodiceAlternativoFornitore + " prezzo rilevato: "+ appoggiaPrezzo + "\n" + currentLine+"\n");
                            recordErrati++;
                            // This skips the row counter below, so discarded rows appear only in
                            // recordErrati, not in i.
                            continue;
                        }
                        
                        if (art.getId_articolo() > 0) {
                            // esiste già: aggiorno lo stesso

                            if (art.getId_tipo() != 1L && !hsTipi.contains(art.getId_tipo()) ) {
                                hsTipi.add(art.getId_tipo());
                            }

                            // Rebuilds the alternative codes without any token containing "ES_"
                            // anywhere, keeping the others each followed by a comma. The current
                            // ES_ code is then appended. "ABC,ES_X1,DEF" with ES_X2 becomes
                            // "ABC,DEF,ES_X2".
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
                                    // A second ES_ token on the same article is only logged to
                                    // scartoCodici; it is dropped like the first.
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
                                art.setCodiciAlternativi(art.getCodiciAlternativi().replace(","+l_articoloCodiceProduttore, ""));
                            }
                            
                            // per non sovrascrivere un codice produttore già dato come parametro, faccio questo check: 
                              if ( art.getCodiceProduttore().isEmpty() && !l_articoloCodiceProduttore.isEmpty()) {
                                art.setCodiceProduttore(l_articoloCodiceProduttore);
                            }
                            
                            // The EAN is filled only when the article has none, so an existing EAN
                            // is never replaced.
                            if ( art.getCodiceEan().isEmpty() && !l_codiceEan.isEmpty()) {
                                art.setCodiceEan(l_codiceEan);
                            }
                            
                            // The category is appended with no separator, and only when the
                            // current text does not already contain it.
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
                            
                            // A failed save is recorded in err and the article is not counted as
                            // updated. The supplier history below still runs for it.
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
                                
                                isNuovo = true;
                                
                                
                                // A new article gets type 1, web exclusion flag 1, import flag 1,
                                // the file cost as net cost, and the markup from the 500
                                // threshold.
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
                                
                                art.setId_fornitoreCostoNuovo(1973L);
                                art.setCountImportNonTrovato(0);
                                
                                rp = art.save();

                                if (rp.getStatus()) {
                                    // Public price = cost × (1 + markup / 100) at scale 2. Cost
                                    // 400 at 6% gives 424.00. With a street price of 410 it is
                                    // capped to 410. A street price of 0 disables the cap.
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
                                    
                                    // The base list price is saved only when the computed price
                                    // differs from the stored one.
                                    if (prezzoPubblico.getResult() != lab.getPrezzoIvaLA()) {
                                        System.out.println("Articolo "+art.getCodice()+" prezzo cambiato da "+lab.getPrezzoIvaLA()+" a "+prezzoPubblico.getResult());
                                        lab.setPrezzoLA(prezzoPubblico.getResult());
                                        lab.save();
                                    }
                                    
                                    art.setStreetPrice(streetprice);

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
                                // rp holds the last save performed, so a failed first save lands
                                // here with artNuovoKO increased and no image load.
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
                        
                        
                        // Runs for updated articles and for newly saved ones alike. Rows for which
                        // no article was created have id 0 and are skipped. A cost of 0 never
                        // touches the history.
                        if (art.getId_articolo()>0 && prezzo>0) {
                            // aggiornamento storico fornitori
                            af = new ArticoloFornitore(apFull);
                            af.findByArticoloFornitore(1973L, art.getId_articolo(), -1);
                            af.setId_articolo(art.getId_articolo());
                            af.setId_clifor(1973L);
                            // The previous total cost is copied into costoVecchio before the new
                            // cost overwrites it.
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
                                // Counters read the flags as left on art after
                                // aggiornaPrezziEDispoByFornitori: import flag 2 or 3 for price
                                // changed or unchanged, web flag 2 or 0 for suspended or visible.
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
                    
                    
					// Counts every row reaching this point, including rows excluded for an unknown
					// brand.
					i++;
                    
					if (se1 > 0 && i%se1==0) {
                        System.out.print(".");
                    }
					
					if (se2 > 0 && i%se2==0) {
						System.out.println(i);
					}
                    // The status message is rebuilt after every row, so progress is visible while
                    // the import runs.
                    sb = new StringBuilder(" Large: Record processati: ");

                    if (isDebug)
                        sb.append("ATTENZIONE!!!! DEBUG ATTIVO. FILE ESPRINET " + serie + " SICURAMENTE NON AGGIORNATO.");

                    sb.append(i).append("- art. esclusi: ").append(artEscluso).append("- art. aggiornati: ").append(artAggiornati).append("- art. nuovi: ").append(artNuovo).append("- art. nuovi NON SALVATI: ").append(artNuovoNonSalvato).append("- art. nuovi KO: ").append(artNuovoKO).append("- prezzi modificati: ").append(prezzoModificato).append("- prezzi NON modificati: ").append(prezzoNonModificato).append("- articoli sospesi: ").append(articoloSospeso).append("- articoli Visibili: ").append(articoloVisibile).append("- articoli in ordine: ").append(articoloInOrdine).append("- record errati: ").append(recordErrati).append(" ").append(err.toString());
					StatusMsg.updateMsgByTag(apFull, "IMPORT ESPRINET ", sb.toString());
				}
                // aggiornamento articoli non trovati
                rp = Articolo.updateArticoloNonTrovati(apFull,"IMPORT ESPRINET ",1973L,hsMarche,hsTipi);
			} catch (Exception ex) {
				// Any exception stops the remaining rows. The counters gathered so far still go
				// into the result below.
				CCImport.this.handleDebug(ex);
				ex.printStackTrace();
				System.out.println("record: " + i+"\n"+currentLine);
			}

			System.out.println(err.toString());

			// Success requires an empty err. A single discarded row or failed save makes the whole
			// import report failure, and the not-found update message is then omitted.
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
        
        
    } // chiudo la classe
    
    
}
