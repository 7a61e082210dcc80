package com.ralvitra.cc;
import com.ralvitra.common.CrontabInterface;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.util.Debug;

public class CCImport extends Debug implements CrontabInterface {
	private static final long serialVersionUID = 4217105704596337740L;
	// ComputerGross
	private static final String CGROSS_URL = "203.0.113.117";
	private static final String CGROSS_URL_sftp = "sharehub.computergross.it";
	private static final String CGROSS_USER = "CGROSS_USER_PLACEHOLDER";
	private static final String CGROSS_PWD = "CGROSS_PWD_PLACEHOLDER";
	private static final String CGROSS_PWD_new = "CGROSS_PWD_NEW_PLACEHOLDER";
	
	private static final String CGROSS_FILENAME = "LISTINO_34884.ZIP";
	// Ingram-Micro
	private static final String INGRAM_URL_FTP_LISTINO = "ftpsecure.ingrammicro.com";
	private static final String INGRAM_URL_FTP_DISPO = "ftpsecure.ingrammicro.com";
	/**
	 * SFTP uses different hosts and directories from FTP for the same files.
	 */
	private static final String INGRAM_URL_SFTP_LISTINO = "mercury.ingrammicro.com";
	private static final String INGRAM_URL_SFTP_DISPO = "mercury.ingrammicro.com";
	private static final String INGRAM_URL_SFTP_SIAE = "mercury.ingrammicro.com";
	private static final String INGRAM_FTP_DIR_LISTINO = "/FUSION/IT/ABL630/";
	private static final String INGRAM_FTP_DIR_DISPO = "/FUSION/IT/AVAIL/";
	private static final String INGRAM_SFTP_DIR_LISTINO = "/";
	private static final String INGRAM_SFTP_DIR_DISPO = "/AVAIL/";
	private static final String INGRAM_SFTP_DIR_SIAE = "/";
	private static final String INGRAM_USER = "INGRAM_USER_PLACEHOLDER";
	private static final String INGRAM_PWD = "INGRAM_PWD_PLACEHOLDER";
	
	private static final String INGRAM_SFTP_PWD = "INGRAM_SFTP_PWD_PLACEHOLDER"; 
	
	private static final String INGRAM_FILE_DISPO = "TOTITHRL.ZIP";
	private static final String INGRAM_FILE_LISTINO = "PRICE.ZIP";
	private static final String INGRAM_FILE_SIAE = "ITSKUFEE.ZIP";
	// Codici fornitore
	private static final int FORNITORE_COMPUTERGROSS = 1970;
	private static final int FORNITORE_DATAMATIC     = 1971;
	private static final int FORNITORE_ESPRINET      = 1973;
	private static final int FORNITORE_INGRAMMICRO   = 1995;
	private static final int FORNITORE_LOGICOM   = 1997;
	private static final int FORNITORE_FLEXIT   = 2001;
	// Tipi di import Ingram-Micro
	public static long INGRAM_TIPO_IMPORT_LISTINO = 0;
	public static long INGRAM_TIPO_IMPORT_DISPO = 1;
	public static long INGRAM_TIPO_IMPORT_SIAE = 2;
	// Flag dei thread di import attivi
	public static boolean threadImportCGross = false; 
	public static boolean threadImportFlexit = false;
	public static boolean threadImportDatamatic = false;
	public static boolean threadImportEsprinet = false;
	public static boolean threadImportIngramMicro = false;
	public static boolean threadImportLocicom = false;
	public static boolean threadGoogleMerchant = false;
	public static boolean threadTrovaprezzi = false;
	
	/**
	 * Import completo del listino da computer gross.
	 * Il thread parte solo se non ne e' gia' attivo un altro.
	 */
	class ThreadImportComputerGross extends Thread {
		private ApplParmFull apFull = null;
		private boolean sendEmail = false;
		
		/**
		 * The constructor starts the thread itself, so callers never call start().
		 */
		public ThreadImportComputerGross(ApplParmFull apFull, boolean sendEmail) {
			super();
			this.apFull = apFull;
			this.sendEmail= sendEmail;
			
			// The thread is started only when isThreadCgrossAttivo() returns false; otherwise the
			// object is built with its fields set but never runs, and the flag is left as it was.
			if(! isThreadCgrossAttivo()) {
				// The flag is set before start(), so it is already true by the time the thread
				// begins running.
				threadImportCGross = true;
				this.start();
			}
		}
	}
}
