/*
 * Builds the trovaprezzi XML file of articles. crontabJob fills an ArticoloCR with filter flags
 * and the output file name and passes it to Articolo.creaFileXmlTrovaprezzi. That call's message
 * is wrapped between start and end banners along with the elapsed minutes. main runs it once
 * against a local database.
 */
package com.ralvitra.cc;

import com.ralvitra.art.Articolo;
import com.ralvitra.art.ArticoloCR;
import com.ralvitra.common.CrontabInterface;
import com.ralvitra.db.ApplParm;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;

/**
 * Crontab che crea il file XML dei prodotti in offerta per trovaprezzi
 */
public class CCCronCreaTrovaprezziXml implements CrontabInterface{
	public ResParm crontabJob(ApplParmFull ap){
		ResParm rp = new ResParm(true);
		System.out.println("CCCronCreaTrovaprezziXml start...");
		StringBuffer msg = new StringBuffer("\n################# Inizio crontab TROVAPREZZI XML OFFERTE CC ("+DBAdapter.getNow().toString()+")" +
				"\n#################");
		long t0 = System.currentTimeMillis();
		
		// These settings are all that reach creaFileXmlTrovaprezzi, including the fixed file name
		// trovaprezzi_negozio.xml.
		ArticoloCR CR = new ArticoloCR(ap);
		CR.setFlgQta(1L);
		CR.setFlgTrovaprezzi(1L);
		CR.setFileNameTrovaprezzi("trovaprezzi_negozio.xml");
		CR.setFlgReadyForWeb(1L);
		CR.setFlgEscludiWeb(0L);
		
		Articolo art = new Articolo(ap);
		art.isLocalhost();
		rp = art.creaFileXmlTrovaprezzi(CR);
		msg.append(rp.getMsg());
		
		msg.append("\n################# Fine crontab TROVAPREZZI XML OFFERTE CC ("+DBAdapter.getNow().toString()+")" +
				"\n#################" );
		long tn = System.currentTimeMillis();
		// Integer division truncates to whole minutes: a 119-second run reports 1, and anything
		// under 60 seconds reports 0.
		long duration = (tn - t0)/(1000*60);
		msg.append("Durata aggiornamento: "+duration+" minuti.\n");

		// The job's own message survives here only because it was appended into msg earlier.
		rp.setMsg(msg.toString());
		System.out.println(msg.toString());
		return rp;
	} //crontabJob
	public static void main(String[] args){
		String hostname = "localhost";
		String db = "cc";
		ApplParmFull apTarget = new ApplParmFull(new ApplParm(3,"//"+hostname+"/"+db,"root","root",1,10,300));
		CCCronCreaTrovaprezziXml bean = new CCCronCreaTrovaprezziXml();
		bean.crontabJob(apTarget);
	} //main
}
