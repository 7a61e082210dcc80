package com.ralvitra.cc;

import com.ralvitra.art.Articolo;
import com.ralvitra.art.ArticoloCR;
import com.ralvitra.common.CrontabInterface;
import com.ralvitra.common.StatusMsg;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.util.Debug;
import com.ralvitra.util.Timer;

import java.io.BufferedReader;
import java.io.File;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.HashSet;

public class CCImport extends Debug implements CrontabInterface {

	public static long INGRAM_TIPO_IMPORT_LISTINO=0;
	public static long INGRAM_TIPO_IMPORT_DISPO=1;
	/**
	 * True while an Ingram import thread is running, shared by all import types.
	 */
	public static boolean threadImportIngramMicro=false;

	/*
	 * Ingram Micro import thread: downloads the zipped price, availability or
	 * fee file via SFTP, unzips it, runs the matching CSV import and reports
	 * the outcome.
	 */
	class ThreadImportIngramMicro extends Thread {
		private ApplParmFull apFull;
		private boolean sendEmail;
		private long tipoImport;
		private String TAG_THREAD_MSG = "IMPORT INGRAMMICRO ";
		private final static long l_id_tipoDaDafinire=1;
		private final static  long  l_id_fornitore=1995;


			public ThreadImportIngramMicro(ApplParmFull apFull, long l_tipoImport, boolean sendEmail) {
				this.apFull = apFull;
				this.sendEmail = sendEmail;
				this.tipoImport = l_tipoImport;
				// The thread starts only when no Ingram import is running. The flag is raised
				// before start() so a second constructor call sees it and starts nothing.
				if (!isThreadIngramMicroAttivo()) {
					CCImport.threadImportIngramMicro = true;
					start();
				}
			}

			public void run() {
				final boolean debug=false;
				ResParm rpImport;
				Timer timer = new Timer();
				timer.start();
				String server="mercury.ingrammicro.com";
				String tipoImportS=" DISPO ";
				String dirFtp="/AVAIL/"  ;
				String fileZip;
				String user="SFTP_USER";
				String pass="SFTP_PASSWORD";
				String serie="";
				
			  // Type 0 is price list and 1 is availability. Any other value imports the SIAE fee
			  // file.
			  if(this.tipoImport==CCImport.INGRAM_TIPO_IMPORT_LISTINO){
				  server="mercury.ingrammicro.com";
				  fileZip="PRICE.ZIP";
				  dirFtp="/"  ;
				  tipoImportS=" LISTINO ";
			  } else if(this.tipoImport==CCImport.INGRAM_TIPO_IMPORT_DISPO){
				  server="mercury.ingrammicro.com";
				  fileZip="TOTITHRL.ZIP";
				  dirFtp="/AVAIL/"  ;
				  tipoImportS=" DISPO ";
			  } else {
				  server="mercury.ingrammicro.com";
				  fileZip="ITSKUFEE.ZIP";
				  dirFtp="/"  ;
				  tipoImportS=" SIAE ";
			  }
			  
			  // Adding the type gives each import kind its own status tag.
			  TAG_THREAD_MSG +=tipoImportS;
			  StatusMsg.updateMsgByTag(this.apFull, TAG_THREAD_MSG, "...inizio ...");
			  
			  
			  // The CSV is expected to be named after the archive, e.g. PRICE.ZIP gives PRICE.TXT.
			  String fileCsv=fileZip.replace(".ZIP", ".TXT");
		      final long costoLimiteRicarico=500;//soglia
			  final long ricaricoSottoLimite=6;  //ric% se costo sotto la soglia
			  final long ricaricoSopraLimite=7;  //ric% se costo sopra la soglia
			  
			  

			  
			  Timestamp start=new Timestamp(Calendar.getInstance().getTimeInMillis());
			  System.out.println("##############\nIMPORT INGRAM "+tipoImportS+" "+serie+"\n" +
					  "START: "+ start.toString());
			  ResParm rp=new ResParm(true);
			  StringBuffer msg = new StringBuffer ();
			  
				StringBuilder nonTrovato = new StringBuilder (); 
		
				int i=0;
				int se1=10;
				int se2=100;
				
				
				
				HashSet<String> hArticoloGiaesistente=new HashSet<String>();
				HashSet<String> hArticoloNonPresentenelDB = new HashSet<String>();
				
				int artAggiornati=0;
				int artEscluso=0;
				int artNuovo=0;
				int artNuovoKO=0;
				int artNuovoNonSalvato=0;
				int recordErrati =0;
				int prezzoModificato=0;
				int prezzoNonModificato=0;
				int articoloSospeso=0;
				int articoloVisibile=0;
				int articoloInOrdine=0;
				
				BufferedReader reader = null;
				Articolo bean=new Articolo(this.apFull);
				String targetDir=this.apFull.getParm("DOCBASE").getTesto() + this.apFull.getParm("PATH_TMP").getTesto();
		      
		      String l_fileName=targetDir+ fileCsv;
		      String l_fileNameZip=targetDir+ fileZip;
		      if (debug) l_fileName="/Users/devuser/Documents/webapps/cc/_tmp/"+fileCsv;
		      
		      if (!debug) {
	        	  StatusMsg.updateMsgByTag(this.apFull, TAG_THREAD_MSG, "Download  nuovo file "+fileZip);
	        	  
				  // Old ZIP and TXT are removed first: if the download fails, unzip is skipped and
				  // the import finds no file rather than the previous run's data.
				  new File (l_fileName).delete();
				  new File (l_fileNameZip).delete();
	        	  
				  rp=DBAdapter.getFileViaSFtp(server, user, pass, dirFtp+fileZip,l_fileNameZip);
				  if (rp.getStatus()) 
					  DBAdapter.unzip(l_fileNameZip, targetDir);
		      }
			  
			  if(this.tipoImport==CCImport.INGRAM_TIPO_IMPORT_LISTINO){
				  rpImport=importListinoCSV(l_fileName);
			  } else if(this.tipoImport==CCImport.INGRAM_TIPO_IMPORT_DISPO){
				  rpImport=importDispoCSV(l_fileName);
			  } else {
				  rpImport=importSiaeCSV(l_fileName);
			  }
			  
			  timer.stop();
			  
			  // Total duration goes first, ahead of the import's own report.
			  rpImport.setMsg("Import concluso. DURATA: "+timer.getDurataHourMin()+"\n"+rpImport.getMsg());
					

				if (this.sendEmail) sendArticoliCambiatiByEmail (this.apFull, rpImport.getMsg(), l_id_fornitore);
    			StatusMsg.updateMsgByTag(this.apFull, TAG_THREAD_MSG, rpImport.getMsg());
				// Keeps the final outcome visible for 10 seconds before the status message is
				// deleted.
				try {sleep(10000);} catch (Exception e) {};
				StatusMsg.deleteMsgByTag(this.apFull, TAG_THREAD_MSG);
				// Cleared only after the message is removed, so a new import can start from here
				// on.
				CCImport.threadImportIngramMicro= false;
				System.out.println(rpImport.getMsg());
				bean.startThreadAllineaEbay(apFull, new ArticoloCR());
			}
		}

}
