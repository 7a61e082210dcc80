package com.ralvitra.cc;
import com.ralvitra.anag.ListinoArticolo;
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
import com.ralvitra.util.DoubleOperator;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Timer;
import com.ralvitra.util.XLSFileReader;

import java.io.BufferedReader;
import java.io.File;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.HashSet;

public class CCImport  extends Debug implements CrontabInterface {
	
  /**
   * Set to true before a Logicom import thread starts, and back to false once its final status
   * message is removed.
   */
  public static boolean threadImportLocicom=false;
	
	/*
	 * Thread in background che esegue l'import degli articoli Logicom
	 * e aggiorna articoli, fornitori e prezzi.
	 */
	class ThreadImportLogicom extends Thread {
		
		private ApplParmFull apFull;
		private String fileCsvlarge;
		private final String TAG_THREAD_MSG="IMPORT LOGICOM ";
		private boolean sendEmail;
		
      /**
       * The same supplier id is also written as the literal 1997 in importGiornaliero, for the
       * initial reset, the new-cost supplier and updateArticoloNonTrovati. Changing it here alone
       * leaves those calls on the old value.
       */
      private final static  long l_id_fornitore = 1997L;
	  private final static  long l_id_tipoDaDafinire = 1L;
		
		public ThreadImportLogicom(ApplParmFull apFull,String fileXls,boolean sendEmail) {
			
			this.apFull=apFull;
			this.fileCsvlarge=fileXls;
			this.sendEmail=sendEmail;
	   
	    // Starts the thread only when no import is running. Otherwise the object is built but
	    // never run.
	    if (!isThreadLogicomAttivo()){
				threadImportLocicom=true;
				this.start();
			}
		}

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
			

		   l_fileName = path_file_locale+ (apFull.getParm("DOCBASE").getTesto()+
												apFull.getParm("PATH_TMP").getTesto());
			      fileCsv=fileCsvlarge.substring(fileCsvlarge.lastIndexOf('/')+1);
			   l_fileName= fileCsvlarge;
				//aggiunto per debug locale
			 if (debug)   l_fileName = "/Users/devuser/Documents/webapps/cc/_tmp/"+fileCsv;
		
			rp=importGiornaliero(l_fileName);
			
			timer.stop();
			rp.setMsg("Import concluso. DURATA: "+timer.getDurataHourMin()+"\n"+rp.getMsg());
			
			// invio email 
			if (sendEmail )	 sendArticoliCambiatiByEmail(apFull, rp.getMsg(),  l_id_fornitore);
			
			StatusMsg.updateMsgByTag(apFull, TAG_THREAD_MSG,rp.getMsg());
			try {
				// Keeps the final message visible for 10 seconds before it is deleted.
				sleep(10000);
			} catch (Exception e) {}
			StatusMsg.deleteMsgByTag(apFull, TAG_THREAD_MSG);
			// The flag is cleared before the eBay alignment starts, so a new import can begin
			// while that runs.
			threadImportLocicom=false;   
			
			System.out.println(rp.getMsg());
			
			
			// aggiornamento Asincrono aggiornamento articoli modificati  su ebay
			Articolo bean = new Articolo(apFull);
			bean.startThreadAllineaEbay(apFull,new ArticoloCR());
		
			}
		
		/**
		 * Reads the supplier spreadsheet row by row, updating or creating articles, their supplier
		 * cost and their prices. The result is true only when no row produced an error.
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

				int flgPromo=0;
				String l_marcaDesc="";
				int i = 0;
				int se1 = 10, se2 = 100;
				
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
				
		
				 XLSFileReader xfr = new  XLSFileReader(l_fileName);
				 
				ArticoloFornitore af = null;
				Articolo bean = new Articolo(apFull);
				
				   if (debug)   l_fileName = "/Users/devuser/Documents/webapps/cc/_tmp/large.csv";
				
					// aggiorno tutti gli articoli del fornitore
				StatusMsg.updateMsgByTag(apFull,"IMPORT LOGICOM ",": Aggiornamento stato a non trovato su tutti gli articoli  con fornitore dato");
				// Resets the import state of all this supplier's articles before the scan. Each
				// row found in the file then sets its own state again, so rows missing from the
				// file keep the reset value for updateArticoloNonTrovati at the end.
				bean.updateModimportazioneByFornitore(0, 1997);
	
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

				 Articolo art = new Articolo (apFull);
				  ArticoloFornitore afornitore = new ArticoloFornitore(apFull);
				
				 // non legge il titolo
				 xfr.nextRecord();
				 while (xfr.nextRecord()) {
						
					  isNuovo=false;
						isPromo=false;
						l_marcaDesc = xfr.getField(7);
						marca.findByDescrizioneImport(l_marcaDesc);
						
						// Only rows whose brand resolves to an id are processed; all others are
						// counted as excluded.
						if (marca.getId_marca()>0){
						
						  // Brands and types collected here are passed to updateArticoloNonTrovati
						  // after the loop.
						  if (!hsMarche.contains(marca.getId_marca())){
							hsMarche.add(marca.getId_marca());
							System.out.println("NUOVA marca GESTITA: "+l_marcaDesc);
						   }
						
					String urlImmagine="";
					urlImmagine=xfr.getField(20).trim();
					
					 l_articoloCodiceFornitore= xfr.getField(1).trim();
					 String l_articoloCodiceAlternativoFornitore ="LC_"+l_articoloCodiceFornitore;
					 // The producer code is read from the same column as the supplier code.
					 l_articoloCodiceProduttore= xfr.getField(1).trim();
					 l_codiceEan= xfr.getField(11).trim();
					 art.resetBean();
					// Ricavo articolo per codice Fornitore o Ean
				  	 l_nome = xfr.getField(6).trim();

				 if (debug && l_articoloCodiceAlternativoFornitore.equals("LC_CC640EE")) System.out.println(l_articoloCodiceAlternativoFornitore);
					
					// After resetBean the id is 0, so the supplier-code lookup always runs first
					// and the EAN lookup only when it finds nothing.
					if (art.getId_articolo()==0){
						
						afornitore.findByCodiceFornitore(l_id_fornitore, l_articoloCodiceFornitore);
						if (afornitore.getId_articolo()>0){
							art=afornitore.getArticolo();
						}
					}	
					// ricerca per EAN11 e EAN13
					 if(art.getId_articolo()==0 && !l_codiceEan.isEmpty()){
				    	 
				    	 art.findByCodiceEanSerie(l_codiceEan,serie);
							if (art.getId_articolo()==0){
								// Retries the EAN with a leading zero, so a 12-digit code is also
								// searched as 13 digits. The padded value stays in l_codiceEan
								// even if this lookup fails, and it is what a new article stores.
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
								// Decimal commas become dots, so "12,50" parses as 12.5. If the
								// price, the SIAE amount or the availability fails to parse, the
								// row is discarded with continue. That happens before i and the
								// status message are updated, so discarded rows never reach the
								// processed count.
								prezzo=Double.valueOf(appoggiaPrezzo.replace(',', '.'));
								prezzoSiae=Double.valueOf(appoggiaPrezzoSiae.replace(',', '.'));
								// Total cost is price plus SIAE, so 100 and 2.5 give 102.5.
								if ( prezzoSiae==0)	prezzoTot=prezzo;
								else 	{
								DoubleOperator dop = new DoubleOperator(prezzo);
								dop.add(prezzoSiae);
									prezzoTot=dop.getResult();
								}
								// Availability is truncated toward zero, so "3.7" gives 3. Only
								// the creation of new articles depends on it being above 0.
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
		
					 		if (art.getId_articolo()>0) {
							
								// AGGIORNO ARTICOLO
								if (art.getId_tipo() != l_id_tipoDaDafinire &&
										!hsTipi.contains(art.getId_tipo())){
												hsTipi.add(art.getId_tipo());
												}
										
								// Rebuilds the alternative codes, dropping every token that
								// contains "LC_" and keeping other codes. For example
								// "X1,LC_A,LC_B" becomes "X1,", then "X1,LC_C" after the append
								// below. When a second LC_ token turns up, it is logged into
								// scartoCodici.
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
								
								// Removes the producer code from the list when it follows a comma,
								// so it is not kept as an alternative as well. The match is on
								// plain substrings, so it also cuts longer codes that start with
								// it.
								if (art.getCodiciAlternativi().indexOf(","+l_articoloCodiceProduttore)>=0){
									art.setCodiciAlternativi(art.getCodiciAlternativi().replace(","+l_articoloCodiceProduttore, ""));
								}
								
								
								
							 	// Producer code and EAN are only filled when empty; existing
							 	// values are kept.
							 	if (art.getCodiceProduttore().isEmpty() && !l_articoloCodiceProduttore.isEmpty())
							 	    art.setCodiceProduttore(l_articoloCodiceProduttore);
							 	if (art.getCodiceEan().isEmpty() && !l_codiceEan.isEmpty())
							 		art.setCodiceEan(l_codiceEan);
							 	
							 	if (marca.getId_marca()>0 && art.getId_marca()==0){
							 		art.setId_marca(marca.getId_marca());
							 	}
								
							 	
							 	// The article was found in the file, so its not-found counter
							 	// starts again from zero.
							 	art.setCountImportNonTrovato(0);
								rp=art.superSave();
								
								if (!rp.getStatus()) 
									err.append("Art. agg: "+
												l_articoloCodiceAlternativoFornitore+" - "+art.getDescrizione()+" - "+rp.getMsg()+" - ");
								else {
								// importo l'immagine
								
	 						   if (urlImmagine!=null&& !urlImmagine.isEmpty()) {
	 							   
	 						   // Downloads the image only for .jpg addresses, and only when image
	 						   // 1 is not already on disk.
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
							  
							  // The threshold is checked against the price without SIAE: up to 500
							  // the markup is 6%, above it 7%.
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
							 	
							 	 art.setId_fornitoreCostoNuovo(1997);
					      	 art.setCountImportNonTrovato(0);
								// The article is first saved with save(). The price list, the
								// description and the second superSave run only if that save
								// succeeded.
								rp=art.save();
								
								// importo l'immagine
								
								if(!urlImmagine.isEmpty() && !art.isImgExist(1))
									art.caricaImmaginaDaRemoto(urlImmagine);
									
								
								if (rp.getStatus()){
								
									// Public price = prezzoTot * (1 + percentuale/100), to two
									// decimals. For example a cost of 100 with 6% gives 106.00.
									// When a street price greater than 0 exists, the price is
									// capped at it.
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
										
									ListinoArticolo lab = art.getListinoArticoloBase();
									// The price list is written only when the computed price
									// differs from the current one.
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
								
								af = new ArticoloFornitore(apFull);
								// Loads the existing link between this article and the supplier,
								// if there is one. The old total is copied into costoVecchio
								// before the new cost is set, so this order must stay.
								af.findByArticoloFornitore(l_id_fornitore, art.getId_articolo(), -1);
							  
							 af.setId_articolo(art.getId_articolo());
							                     af.setId_clifor(l_id_fornitore);
							 af.setCostoVecchio(af.getCostoTotale());
							 af.setCosto(prezzo);
							 
							// salvo la siae in costo aggiuntivo
							 	 af.setCostoAggiuntivo(prezzoSiae);
							 	 af.setDataUltimoPrezzo(DBAdapter.getToday());
							   	                    af.setCodiceFornitore(l_articoloCodiceFornitore);
							 af.setDispSede(disponibilitaTot);
							 flgPromo=isPromo==true? 1:0;
							 af.setFlgPromo(flgPromo);
							 
							rp=af.save();
							
							 if (rp.getStatus()){
							// allineo i prezzi
							 art.aggiornaPrezziEDispoByFornitori(art.getStreetPrice(),isNuovo); 
							 
							 // These counters read the flags left by
							 // aggiornaPrezziEDispoByFornitori: 2 means the price was modified, 3
							 // not modified, and for web exclusion 2 means suspended and 0
							 // visible.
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
					
					// Prints a dot every 10 records and the count every 100.
					if (se1 > 0 && i % se1 == 0)
						System.out.print(".");
					if (se2 > 0 && i % se2 == 0)
						System.out.println(i);
					
					// Rebuilt after every record, so the status message always shows the running
					// totals.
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
				 	// Reached only if the loop ends without an exception, and rp is replaced by
				 	// its result.
				 	rp=Articolo.updateArticoloNonTrovati(apFull,TAG_THREAD_MSG,1997,hsMarche,hsTipi);
				
			  }catch (Exception e) {
						// visualizzo l'eccezione
				    handleDebug(e);
						e.printStackTrace();	
						System.out.println("record: "+i+"\n"+currentLine);
				}
			
			  System.out.println(err.toString());
			  // Any discarded row or failed save makes the whole import report false, even when
			  // the other rows were imported.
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
	
}
