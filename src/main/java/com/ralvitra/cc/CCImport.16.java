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
 * Each import or export type has a static flag that is true while its thread runs. The start
 * methods refuse a second start while the flag is set.
 */
public class CCImport extends Debug implements CrontabInterface {

	public  static boolean 			threadImportCGross 			= false;
	public  static boolean 			threadImportFlexit 			= false;
	public  static boolean 			threadImportDatamatic 		= false;
	public  static boolean 			threadImportEsprinet 		= false;
	public  static boolean 			threadImportIngramMicro 	= false;
	public  static boolean 			threadImportLocicom 		= false;
	public  static boolean 			threadGoogleMerchant		= false;
	public  static boolean 			threadTrovaprezzi 			= false;

	/**
	 * @return true se il thread CGROSS e' attivo
	 */
	public static boolean isThreadCgrossAttivo() {
		return threadImportCGross;
	}
	public static boolean isThreadGoogleMerchant() {
		return threadGoogleMerchant;
	}
	public static boolean isThreadTrovaprezzi() {
		return threadTrovaprezzi;
	}
	
	/**
	 * @return true se il thread DATAMATIC e' attivo
	 */
	public static boolean isThreadDatamaticAttivo() {
		return threadImportDatamatic;
	}

	/**
	 * @return true se il thread Esprinet e' attivo
	 */
	public static boolean isThreadEsprinetAttivo() {
		return threadImportEsprinet;
	}

	/**
	 * @return true se il thread Flexit e' attivo
	 */
	public static boolean isThreadFlexitAttivo() {
		return threadImportFlexit;
	}

	/**
	 * @return true se il thread Ingram Micro e' attivo
	 */
	public static boolean isThreadIngramMicroAttivo() {
		return threadImportIngramMicro;
	}
	
	/**
	 * @return true se il thread Logicom e' attivo
	 */
	public static boolean isThreadLogicomAttivo() {
		return threadImportLocicom;
	}
	
	
	/**
	 * Import articoli da listino formato CGROSS
	 * 
	 * @return
	 */
	public final ResParm startImportCgross(ApplParmFull apFull, boolean sendEmail) {
		boolean test = false;
		if(test) {
              System.out.println("startImportCgross...testtttttt");
			  long l_id_fornitore = 1970L;
			  return sendArticoliCambiatiByEmail(apFull, "test", l_id_fornitore);
		}
		else {
	          // The flag is read here, and the thread constructor checks it again before it sets
	          // it and starts.
	          if (!isThreadCgrossAttivo()) {
	              new ThreadImportComputerGross(apFull, sendEmail);
	              return new ResParm(true, "Thread Import CGROSS avviato");
	          }
	          else {
	              return new ResParm(false, "ATTENZIONE!! Thread in esecuzione!!!");
	          }
		}
	}
	
	/**
	 * @param fileXls
	 * @return
	 */
	public final ResParm startImportDatamatic(ApplParmFull apFull, String fileXls, boolean sendEmail) {
		
        if (! isThreadDatamaticAttivo() )
        {
            new ThreadImportDatamatic(apFull, fileXls, sendEmail);
            return new ResParm(true, "Thread Import DATAMATIC  avviato");
        }
        else {
            return new ResParm(false, "ATTENZIONE!! Thread in esecuzione!!!");
        }
    }

	/**
	 * @param fileXls
	 * @return
	 */
	public final ResParm startImportEsprinet(ApplParmFull apFull, String fileXls, boolean sendEmail) {
		
        if (! isThreadEsprinetAttivo() )
        {
            new ThreadImportEsprinet(apFull, fileXls, sendEmail);
            return new ResParm(true, "Thread Import ESPRINET  avviato");
        }
        else {
            return new ResParm(false, "ATTENZIONE!! Thread in esecuzione!!!");
        }
    }

        
    class ThreadCheckMailFlexit extends Thread {
    	 private ApplParmFull apFull;
         private final String TAG_THREAD_MSG = "CHECK MAIL FLEXIT ";
         private boolean      sendEmail;
         private final static long  l_id_fornitore = 2001L;
         
         /**
          * If a Flexit thread is already active, the object is created but never started.
          */
         public ThreadCheckMailFlexit(ApplParmFull apFull, boolean sendMail) {
            this.apFull = apFull;
            this.sendEmail = sendMail;
            if ( ! isThreadFlexitAttivo() )
            {
                threadImportFlexit = true;
                start();
            }
        }
        
        public void run() {
        	
             // serie is only used in the log line.
             String serie = ""; //vuoto x importare tutto
             boolean debug = false;
                  
              Timer timer = new Timer();
              timer.start();
              StatusMsg.updateMsgByTag(apFull, TAG_THREAD_MSG, "...inizio ..." );        
              Timestamp start = new Timestamp(Calendar.getInstance().getTimeInMillis( ));
              System.out.println("##############\nIMPORT FLEXIT "+serie+"\n"+"START: "+start.toString());
              ResParm rp = new ResParm(true);
              MailAccount account = new MailAccount("mail.example", "MAIL_USER", "MAIL_PASSWORD"); 
              // With debug set, the mail check is skipped and a fixed file path is used as the
              // result.
              if(! debug) {
            	  rp = fetchMessages(account, DBAdapter.getToday());
              }
              else {
        		rp.setStatus(true);
        		String l_file = "/Users/user/Documents/webapps/cc/_tmp/FLX3933324.XLS";
        		rp.setMsg(l_file);
              }
           
              if(rp.getStatus()) {
                   System.out.println(rp.getMsg());
                   String fileXLS = rp.getMsg();
                   
                   // Clears the flag that this thread set in its constructor before starting the
                   // import thread, so the next Flexit run is not seen as already active.
                   synchronized (this) {
                     threadImportFlexit = false;
            	     new ThreadImportFlexit(apFull, fileXLS, true); //true=sendEmail
                   }
              }
              System.out.println("############FINE IMPORT FLEXIT");
              timer.stop();    

              // Adds the duration in front of the result message, which is either the file path or
              // the reason for failure.
              rp.setMsg("Import concluso. DURATA: "+ timer.getDurataHourMin() + "\n" + rp.getMsg() );
              StatusMsg.updateMsgByTag(apFull, TAG_THREAD_MSG, rp.getMsg() );
              // Keeps the final status message visible for 10 seconds before it is removed.
              try { sleep(10000L); } catch(Exception ex) {}
              StatusMsg.deleteMsgByTag(apFull, TAG_THREAD_MSG);

              // Reset only at the very end, so another Flexit check cannot start while this one is
              // still reporting.
              threadImportFlexit = false;//alla fine x permettere le esecuzioni successive
              System.out.println(rp.getMsg());
        }
    
        /**
         * Returns status true only when a matching mail was found and its attachment was written;
         * the message then holds the full path of the saved file, which run() passes on as the
         * file to import.
         */
        public ResParm fetchMessages(MailAccount account, Date theDate) {

    		ResParm rp=new ResParm(true);
    		MailService mailService = new MailService(account.getMailServer(), account.getMailUser(), account.getMailPassword());
    		rp=mailService.login();
    		Message[] messages = null;
    		int messageCount=0;
    		int messageSaved = 0;
    		
    		if(rp.getStatus()){
      			try {
      			    String from = "listini@supplier.example";
    				String theSubject = "Lista prodotti disponibili a stock";
    				Calendar cal=Calendar.getInstance();
    			    // The millisecond timestamp makes each saved file name different between runs,
    			    // e.g. "FX_" + 1234567890123 + ".xlsx".
    			    String fileNameXls = "FX_"+String.valueOf(cal.getTimeInMillis())+".xlsx";
    			    String destFile = apFull.getParm("DOCBASE").getTesto()+apFull.getParm("PATH_TMP").getTesto()+fileNameXls;

      				messages = mailService.getMessages(theDate);
      				// The result starts as "not found" and changes only when the attachment file
      				// exists on disk.
      				rp.setStatus(false);
      				rp.setMsg("Mail FLEXIT non trovata");
	           	    String subject = "";
      				System.out.println("message id               fromAddress               subject");
      				for(int i=0; i<messages.length; i++) {
      					messageCount++;
      					String text = "";
      					String messageId = "";
      	    			// If the header is missing, the exception is swallowed and messageId stays
      	    			// empty, which leads to the fallback below.
      	    			try { messageId = messages[i].getHeader("Message-ID")[0]; } catch(Exception ex) {} 
      	               if(messageId == null || messageId.isEmpty()) {
      	            	 // header Message-ID assente: lo legge da una copia del messaggio
      	      			 MimeMessage cmsg = new MimeMessage(mailService.getMimeMessages(i));
      	      			 messageId = cmsg.getMessageID();
      	               }
      	      	       subject = messages[i].getSubject();
            	       Address[] fromAddress = messages[i].getFrom();
            	       // Any exception here or later in the loop, such as a mail with no sender,
            	       // ends the whole scan. The catch below then sets the status to false.
            	       InternetAddress address = (InternetAddress)fromAddress[0];
      	      	       String temp = messageId+"     "+messages[i].getSentDate()+"    "+ address +"        "+subject;
            		   StatusMsg.updateMsgByTag(apFull, TAG_THREAD_MSG, temp );    				
  					   System.out.println(temp); 
    				   // The subject only has to contain the expected text, while the sender must
    				   // equal the address ignoring case. The scan stops at the first match, even
    				   // if that mail had no attachment.
    				   if(subject != null && subject.indexOf(theSubject)>=0
    						   && address != null && from.equalsIgnoreCase(address.getAddress())) {
    					   StatusMsg.updateMsgByTag(apFull, TAG_THREAD_MSG, "Trovata mail con oggetto "+ theSubject);    					   
    					   String contentType = messages[i].getContentType();
    					   String messageContent = "";
    					   String attachFiles = "";
       	    	           if (contentType.contains("multipart")) {
    	        		      // this message may contain attachment
    	        		        Multipart multiPart = (Multipart) messages[i].getContent();
    	        		        int numberOfParts = multiPart.getCount();
    	        		        for (int partCount = 0; partCount < numberOfParts; partCount++) {
    	        		        		MimeBodyPart part = (MimeBodyPart) multiPart.getBodyPart(partCount);
            		           			if (Part.ATTACHMENT.equalsIgnoreCase(part.getDisposition())) {
            		           				// this part is attachment
            		           				String fileName = part.getFileName();
            		           				attachFiles += fileName + ", ";
                   		           			// Every attachment is saved to the same destFile, so
                   		           			// with several attachments the last one saved is the
                   		           			// one that stays.
                   		           			part.saveFile(destFile);
                 		           		} else {
                 		           		   // this part may be the message content
                 		           		   messageContent = part.getContent().toString();
            		           		    }
    	        		           }//for
    	           	    			   // Removes the trailing ", " left by the loop, e.g. "a.xls,
    	           	    			   // b.xls, " becomes "a.xls, b.xls".
    	           	    			   if (attachFiles.length() > 1) {
                   		        		   attachFiles = attachFiles.substring(0, attachFiles.length() - 2);
                   		        	   }
    	        		      }//if contentType.contains multipart    					   
    					   File xlsFile = new File(destFile);
      	 				   if(xlsFile.exists()) {
                   			  rp.setStatus(true);
                   			  rp.setMsg(""+destFile);
                   		   }
    	        		   break;    					   
    				   }//if subject
    
      			  }//endfor messages      			
      				mailService.logout();
			   }//try
      			catch(Exception ex) { ex.printStackTrace(); rp.setException(ex); rp.setStatus(false);
      			}
   			
   	   }//if rp.getStatus
   	return rp;
}
    
  
    } //end class ThreadCheckMailFlexit
    
    class ThreadTrovaprezziXml extends Thread {
    	
   	 private ApplParmFull apFull;
         private final String TAG_THREAD_MSG = "TROVAPREZZI ";
         private ArticoloCR CR;
         
         /**
          * As with the Flexit thread, nothing starts while a Trovaprezzi export is active.
          */
         public ThreadTrovaprezziXml(ApplParmFull apFull, ArticoloCR CR) {
            this.apFull = apFull;
            this.CR = CR;
            if ( ! isThreadTrovaprezzi() )
            {
                threadTrovaprezzi = true;
                start();
            }
        }
        
        public void run() {
              boolean debug = false;
                 
              Timer timer = new Timer();
              timer.start();
              StatusMsg.updateMsgByTag(apFull, TAG_THREAD_MSG, "...inizio ..." );        
              Timestamp start = new Timestamp(Calendar.getInstance().getTimeInMillis( ));
              System.out.println("##############\n TROVAPREZZI \nSTART: "+start.toString());
               
              ResParm rp = new ResParm(true);
              Articolo articolo = new Articolo(apFull);
              rp = articolo.creaFileXmlTrovaprezzi(CR);
         
              timer.stop();    

              StatusMsg.updateMsgByTag(apFull, TAG_THREAD_MSG, "File "+ CR.getFileNameTrovaprezzi() + " creato. DURATA: "+ timer.getDurataHourMin() + "\n" + rp.getMsg() );
              
              // Keeps the final status message visible for 10 seconds before it is removed.
              try { sleep(10000L); } catch(Exception ex) {}
              StatusMsg.deleteMsgByTag(apFull, TAG_THREAD_MSG);

              // Reset only after the status message is removed, so a new export cannot start while
              // this one is still reporting.
              threadTrovaprezzi = false;//alla fine x permettere le esecuzioni successive
              System.out.println(rp.getMsg());
        }
    } //end class ThreadTrovaprezziXml
    
}
