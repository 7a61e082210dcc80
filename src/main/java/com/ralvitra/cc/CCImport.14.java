package com.ralvitra.cc;

import com.ralvitra.art.Articolo;
import com.ralvitra.art.ArticoloCR;
import com.ralvitra.common.CrontabInterface;
import com.ralvitra.common.StatusMsg;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.mail.MailAccount;
import com.ralvitra.mail.MailService;
import com.ralvitra.util.Debug;
import com.ralvitra.util.Timer;

import java.io.BufferedReader;
import java.io.File;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.Calendar;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;

/**
 * Import fornitori
 */
public class CCImport extends Debug implements CrontabInterface {

	public static boolean threadImportFlexit = false;
	
	public static boolean threadImportLocicom = false;
	
	class ThreadCheckMailLogicom extends Thread {
		
		private ApplParmFull apFull;
		private final String TAG_THREAD_MSG = "CHECK MAIL LOGICOM ";
		private boolean sendEmail;
		private static final long l_id_fornitore = 1997; // Logicom 
		
		public ThreadCheckMailLogicom(ApplParmFull apFull, boolean sendMail){
			this.apFull = apFull;
			this.sendEmail = sendMail;
			if (!isThreadLogicomAttivo()){
				threadImportLocicom = true;
				this.start();	
			} 
		}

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
			MailAccount account = new MailAccount("mail.company.example","orders-user","CHANGE_ME");
			
			
			
			// fetch mail messages
			if (debug == false ) rp = fetchMessages(account, DBAdapter.getToday());	
			else {
				rp.setStatus(true);
				String l_file="/Users/devuser/Documents/webapps/cc/_tmp/FLX3933324.XLS";
				rp.setMsg(l_file);
			}

			if (rp.getStatus() == true){

				System.out.println(rp.getMsg());
				String fileXLS = rp.getMsg();
				synchronized(this){
					threadImportLocicom = false; // libero il flag prima di avviare l'import del file trovato
					new ThreadImportLogicom(apFull, fileXLS, true);
				}
			} 
			
			System.out.println("############FINE IMPORT LOGICOM");
			timer.stop();
			rp.setMsg("Import concluso. DURATA: " + timer.getDurataHourMin() + "\n"+ rp.getMsg());
			StatusMsg.updateMsgByTag(apFull, TAG_THREAD_MSG, rp.getMsg());
			
			try{sleep(10000);}catch(Exception e){}
			StatusMsg.deleteMsgByTag(apFull, TAG_THREAD_MSG); // cancello il messaggio
			threadImportLocicom = false;
			System.out.println(rp.getMsg());
		}
		
		public ResParm fetchMessages(MailAccount account, java.sql.Date theDate) {
						
			ResParm rp = new ResParm(true);

			MailService mailService = new MailService(account.getMailServer(), account.getMailUser(), account.getMailPassword());

			rp = mailService.login();
			int messageCount = 0;
			
			int messageSaved = 0;
			if (rp.getStatus()){
				try {
					String temp;
					
					
					String from = "Navision@Logicom-Italia.it";
					String theSubject = "Logicom Partners (IT) - Pricelist";
					
					Calendar cal = Calendar.getInstance();
					String fileNameXls = "LC_"+String.valueOf(cal.getTimeInMillis())+".xlsx";
					String destFile =apFull.getParm("DOCBASE").getTesto()+apFull.getParm("PATH_TMP").getTesto()+fileNameXls; 

					Message [] messages = mailService.getMessages(theDate);
					
					// ragionevolmente errore, cambio in OK in caso di salvataggio
					rp.setStatus(false);
					rp.setMsg("Mail logicom non trovata");
										
					System.out.println("message id"+"               "+"fromAddress"+"               "+"subject");
					for (int i = 0; i < messages.length; i++) {
						messageCount++;
						
						String text = "";
						
						String messageId = "";
						String subject = "";
						
						try{messageId = messages[i].getHeader("Message-ID")[0];}catch(Exception e){}	
						
						if (messageId == null || messageId.isEmpty()){
							MimeMessage cmsg = new MimeMessage(mailService.getMimeMessages(i));
							messageId = cmsg.getMessageID();
						}
						
						 
						subject = messages[i].getSubject();
						Address[] fromAddress = messages[i].getFrom();
						InternetAddress address = (InternetAddress) fromAddress[0];
						
						temp = messageId+"     "+messages[i].getSentDate()+"    "+address+"        "+subject;
						
						StatusMsg.updateMsgByTag(apFull, TAG_THREAD_MSG, temp);
						System.out.println(temp);
						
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
		
		private ApplParmFull apFull;
		private String fileCsvlarge;
		private final String TAG_THREAD_MSG = "IMPORT FLEXIT ";
		private boolean sendEmail;
		private static final long l_id_fornitore = 2001; // Flexit
		private static final long l_id_tipoDaDafinire = 1;
		
		public ThreadImportFlexit(ApplParmFull apFull, String fileXls, boolean sendEmail){
			this.apFull = apFull;
			this.fileCsvlarge = fileXls;
			this.sendEmail = sendEmail;
			if (!isThreadFlexitAttivo()){
				threadImportFlexit = true;
				this.start();	
			} 
		}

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
			
			String l_fileName = fileCsvlarge;
			
			
			if (debug == true) l_fileName = "/Users/devuser/Documents/webapps/cc/_tmp/"+fileCsv;
			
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
			bean.startThreadAllineaEbay(this.apFull, new ArticoloCR());
			
			
		}
		
	}
}
