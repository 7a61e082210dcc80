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

public class CCImport extends Debug implements CrontabInterface
{
	/**
	 * Thread holding the daily supplier CSV import. It needs apFull to be set before use.
	 */
	class ThreadImportEsprinet extends Thread 
	{  
	  private ApplParmFull apFull;
	  
	  /**
	   * Reads the CSV after its header line. Each row is matched to an article by supplier code or
	   * EAN; matches are updated, and new articles are created when in stock. Supplier cost and
	   * availability are stored, and articles not found repeatedly are suspended.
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
		  final long idFornitoreEsprinet = 1973;
		  final long FORNITORE_MAIN = idFornitoreEsprinet;
		  // Number of consecutive imports an article may be missing before it is suspended; 0 or
		  // less turns suspension off.
		  final long SOSPENDI_DOPO_N_VOLTE = apFull.getParm("CC_SOSPENDI_DOPO_N_VOLTE").getNumeroLong();
		  BufferedReader reader = null;
		  Articolo bean = new Articolo(apFull);
		  
		  if (debug) {
		    l_fileName = "/Users/devuser/Documents/webapps/cc/_tmp/large.csv";
		  }
		 
		  StatusMsg.updateMsgByTag(apFull,"IMPORT ESPRINET ", ":xxx Aggiornamento stato a non trovato su tutti gli articoli "
				                                              + " con fornitore dato");
		  // Every article of this supplier is set to modImportazione 0 before the file is read.
		  // New articles are then saved with 1, and the closing UPDATE suspends only articles
		  // still at 0, so this step must come before the loop.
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
		        // Fields are split on ';'. Rows with fewer than 6 fields are counted as wrong
		        // records and skipped.
		        StringTokenizer st = new StringTokenizer(currentLine,";",'"');
		        // if ok... sennò salta
		        if (st.countToken() >= 6 ) {	
		          String l_marcaDesc = st.getToken(5);	
		          marca.findByDescrizioneImport(l_marcaDesc);
		          // A row whose brand has no match by its import description is counted as
		          // excluded, before any article lookup.
		          if (marca.getId_marca() > 0) {
		        	String l_articoloCodiceFornitore = st.getToken(0).trim();
		            // The "ES_" prefix marks this supplier's code among the alternative codes. The
		            // rewrite below drops every token containing "ES_" and appends the current
		            // one, so an article keeps a single supplier code. For example, "A1,ES_X9"
		            // with new code ES_Y2 becomes "A1,ES_Y2".
		            String l_articoloCodiceAlternativoFornitore = "ES_"+l_articoloCodiceFornitore;
		            String l_articoloCodiceProduttore = st.getToken(1).trim();
		            String l_codiceEan = st.getToken(2).trim();
		            // A short EAN is left-padded to 13 characters. An all-zero value, or one
		            // containing "99999999", is cleared, so it is neither used for the lookup nor
		            // stored.
		            if (l_codiceEan.length() < 13) {
		              l_codiceEan = DBAdapter.zeroLeft(l_codiceEan,13);
		            }
		            if (l_codiceEan.equals("0000000000000")||
			            	l_codiceEan.indexOf("99999999") >= 0) {
				            	l_codiceEan = "";
				    }
		            // Lookup order is the supplier code first, then the EAN within serie.
		            // resetBean leaves the id at 0, so the supplier-code lookup always runs.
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
		            // Cost is field 15 and street price is field 14. Only digits and commas are
		            // kept, then the comma becomes the decimal point, so "1.234,50" turns into
		            // 1234.50. An empty result, or a non-numeric availability in field 10, fails
		            // the parse and the row is skipped as a wrong price.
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
			  		  dispoL = Long.parseLong(dispo);
			  		  long dispoTotL = dispoL;	  		                
			  		  // A new article is created only when availability is positive. Existing
			  		  // articles are updated whatever the stock.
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
		              // The supplier code is appended only if it is not already in the list.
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
			  		  // The brand from the file is applied only when the article has none.
			  		  if (marca.getId_marca() > 0 && art.getId_marca() == 0) {
		  	            art.setId_marca(marca.getId_marca());
		  	          }
				      // The article is present in this file, so its not-found counter goes back to
				      // 0.
				      art.setCountImportNonTrovato(0);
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
		      		    // Markup is 6% for costs up to 500 and 7% above.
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
		                  // Public price is cost × (1 + markup/100), rounded to 2 decimals and
		                  // capped by the street price when that is positive. For example, cost
		                  // 100 at 6% gives 106.00; with a street price of 104 it becomes 104.
		                  DoubleOperator prezzoPubblico = new DoubleOperator(percentualeRicarico);
		                  prezzoPubblico.setScale(2, 5);
		                  prezzoPubblico.divide(100.0F);
		                  prezzoPubblico.add(1);
		                  prezzoPubblico.multiply(prezzo);
		                  if (streetprice > 0 && prezzoPubblico.getResult() > streetprice) {
		                    prezzoPubblico = new DoubleOperator(streetprice);
		                  }
		        	      ListinoArticolo lab = art.getListinoArticoloBase();
		                  // The base list price is saved only when it differs from the computed
		                  // one.
		                  if (prezzoPubblico.getResult() != lab.getPrezzoIvaLA()) {
		                    System.out.println("Articolo "+art.getCodice()+" prezzo cambiato da "+lab.getPrezzoIvaLA()+" a "+prezzoPubblico.getResult());
		                    lab.setPrezzoLA(prezzoPubblico.getResult());
		                    lab.save();
		                  }
		      	          art.setStreetPrice(streetprice);
		      	  	      // se il pubblico è inferiore lo imposta come prezzo di listino base
		      	  	      if (art.getPrezzoArticolo(null).getPrezzoBase() > streetprice) {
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
		        // The status message is rebuilt and written after every row, so it always shows
		        // the running totals.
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
	          // Suspension runs only when CC_SOSPENDI_DOPO_N_VOLTE is positive. It hides articles
	          // whose code starts with serie, are still at modImportazione 0 and have
	          // countImportNonTrovato at or above the limit. With serie empty the pattern is '%',
	          // which matches every code.
	          if (SOSPENDI_DOPO_N_VOLTE > 0) {
	            bean.update(new StringBuilder("UPDATE ARTICOLO SET flgEscludiWebArt=2,flgEscludiWeb=2 WHERE codice LIKE '").append(serie).append("%' and flgModImportazione = ").append(0L).append(" and countImportNonTrovato>=").append(SOSPENDI_DOPO_N_VOLTE).append(";").toString());
	          }  
		    }		
		  } catch (Exception e) {
			  handleDebug(e);
	  		  e.printStackTrace();
	  		  System.out.println("record: "+i+"\n"+currentLine);
		  } finally {
		    try {
		      reader.close();
		    } catch (Exception e) {
		      handleDebug(e);
		    }
		  }
		  System.out.println(err.toString());
		  // The result is false whenever any row error was collected, even if the other rows were
		  // imported. An exception that stops the loop is printed, and the totals reached so far
		  // are still reported.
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
	  }

}
