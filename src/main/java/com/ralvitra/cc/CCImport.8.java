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
import java.sql.Timestamp;
import java.util.Calendar;

/**
 * Holds the background thread that builds the Google merchant XML file
 * and uploads it over FTP, reporting progress through status messages.
 */
public class CCImport
extends Debug
implements CrontabInterface {

	// true while a Google merchant upload thread is running
	public static boolean threadGoogleMerchant = false;



	/*-----------------------------------------------------
		**
		** class ThreadGoogleFtp
		***/
	class ThreadGoogleFtp
	extends Thread {

		private final String TAG_THREAD_MSG = "GOOGLE FTP ";
		private ApplParmFull apFull = null;
		private ArticoloCR CR = null;

		public ThreadGoogleFtp (ApplParmFull apFull, ArticoloCR CR) {
			this.apFull = apFull;
			this.CR = CR;
			// The thread starts only when no upload is already running, and the flag is set before
			// start() so a later constructor call leaves its thread unstarted.
			if (!isThreadGoogleMerchant()) {
				threadGoogleMerchant = true;
				start();
			}
		}

		public void run () {

			boolean debug = false;
			Timer timer = new Timer();
			timer.start();

			Articolo articolo = null;
			String fileDainviare = "";
			String fileRemoto = "";
			String server = "";
			String user = "";
			String pass = "";
			String temp = "";
			ResParm rp;

			StatusMsg.updateMsgByTag ( apFull, TAG_THREAD_MSG, "...inizio ..." );

			Timestamp tsDataLastAgg = new Timestamp ( Calendar.getInstance().getTimeInMillis() );
			System.out.println ( "##############\n " + TAG_THREAD_MSG + "\nSTART: "
					+ tsDataLastAgg.toString() );

			rp = new ResParm ( true );

			articolo = new Articolo ( apFull );
			rp = articolo.creaFileXmlGoogle ( CR, true );

			if ( rp.getStatus() ) {
				temp = ( String ) rp.getReturnObj();

				// The local path is the doc base, then PATH_TMP, then the file name returned by
				// creaFileXmlGoogle.
				fileDainviare = articolo.getDocBase()
					+ apFull.getParm ( "PATH_TMP" ).getTesto () + temp;
				fileRemoto = CR.getFileNameGoogle();

				server = "uploads.google.com"; 
				user = apFull.getParm ( "GOOGLE_FTP_USER" )
					.getTesto();

				pass = apFull.getParm ( "GOOGLE_FTP_PASSWORD" )
					.getTesto();

				// On localhost the XML file is still built but never sent.
				if ( !articolo.isLocalhost() ) {
					DBAdapter.sendFileViaFtp ( server, user, pass, fileDainviare, fileRemoto );
				} else {
					StatusMsg.updateMsgByTag ( apFull, TAG_THREAD_MSG, 
							"Invio file ftp google annullato (localhost):\n" + rp.getMsg() );
				}
			} else {
				StatusMsg.updateMsgByTag ( apFull, TAG_THREAD_MSG, 
						"Creazione file google xml fallito:\n" + rp.getMsg() );
			}

			timer.stop();
			StatusMsg.updateMsgByTag ( apFull, TAG_THREAD_MSG, 
				"Invio concluso. DURATA: " + timer.getDurataHourMin() + "\n"
				+ rp.getMsg());

			// The final status stays visible for 10 seconds (10000 ms) before it is deleted; the
			// flag is cleared only afterwards, so no new upload can start during that wait.
			try { this.sleep ( 10000 ); } catch ( Exception e ) { }
			StatusMsg.deleteMsgByTag ( apFull, TAG_THREAD_MSG );
			CCImport.threadGoogleMerchant = false;

			System.out.println ( rp.getMsg() );
		}
	}

}
