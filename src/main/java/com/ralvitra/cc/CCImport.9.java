package com.ralvitra.cc;
import com.ralvitra.art.Articolo;
import com.ralvitra.art.ArticoloCR;
import com.ralvitra.art.ArticoloFornitore;
import com.ralvitra.common.CrontabInterface;
import com.ralvitra.common.StatusMsg;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.mail.MailAccount;
import com.ralvitra.mail.MailService;
import com.ralvitra.util.Debug;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Timer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.sql.Date;
import java.util.Calendar;
import java.util.HashSet;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;

public class CCImport extends Debug implements CrontabInterface 
{
	public static boolean	threadImportDatamatic = false;

	// ****************************** //
	// IMPORT DATAMATIC DA MAIL       //
	// ****************************** //
	class ThreadCheckMailDatamatic extends Thread 
	{
		private ApplParmFull	apFull;
		private final String TAG_THREAD_MSG = "CHECK MAIL DATAMATIC ";
		private boolean sendEmail;
		
		private static final long l_id_fornitore = 1971;
		
		private boolean DEBUG_CK_MAIL_DM = false; 
		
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
			
			MailAccount account =
			 new MailAccount("mail.shop.example", "orders-user", "CHANGE_ME");
			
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
			
			rp = mailService.login();
			
			int messageCount = 0;
			int messageSaved = 0;
			
			if (rp.getStatus())
				try
				{
					String from = "noreply@DATAMATIC.IT";
					String theSubject = "Listino Datamatic elaborato in XLS";
					Calendar cal				= Calendar.getInstance();
					
					String fileNameXls 		= "DM_" + String.valueOf(cal.getTimeInMillis()) + ".xls";
					String destFile 			=  apFull.getParm("DOCBASE").getTesto()  + 
																		apFull.getParm("PATH_TMP").getTesto() + fileNameXls;
					
					// recupero le mail per data
					Message[] messages = mailService.getMessages(theDate);
					
			        rp.setStatus(false);
			        rp.setMsg("Mail datamatic non trovata");

					System.out.println("message id               fromAddress               subject");
					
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
							
						if (messageId == null || messageId.isEmpty()) {
							// metodo alternativo. recupero il message id
							MimeMessage cmsg = new MimeMessage(mailService.getMimeMessages(i));
							messageId = cmsg.getMessageID();
						}
						// recupero l'oggetto
						subject = messages[i].getSubject();
						
						// recupero il mittente
						Address[] fromAddress = messages[i].getFrom();
						InternetAddress address = (InternetAddress) fromAddress[0];

						String temp = messageId + "     " + messages[i].getSentDate() + "    " + address + "        " + subject;
						StatusMsg.updateMsgByTag(apFull, TAG_THREAD_MSG, temp);
														
						System.out.println(temp);
						
						if (subject.indexOf(theSubject) > -1 && address != null && from.equalsIgnoreCase(address.getAddress()))
						{
							StatusMsg.updateMsgByTag(apFull, TAG_THREAD_MSG, "Trovata mail con oggetto " + theSubject);
							// recupero l'allegato
							String contentType = messages[i].getContentType();
							String messageContent = "";
							String attachFiles = "";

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
												part.saveFile(destFile);
									} else 
										// messaggio
										messageContent = part.getContent().toString();
								}
								if (attachFiles.length() > 1) 
									attachFiles = attachFiles.substring(0, attachFiles.length() - 2);
							}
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

				int colCodiceVendor 		= 0;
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
				}
				finally
				{
					try{reader.close();}catch(Exception e1){handleDebug(e1);}
				}

				
			}
			System.out.println(err.toString());
			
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
}
