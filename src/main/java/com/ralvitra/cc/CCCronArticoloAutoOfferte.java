/*
 * Runs the automatic offers job for articles. crontabJob configures an ArticoloAutoOfferte with
 * fixed values, starts it, times the run and returns the job's ResParm with start and end banners
 * added to its message. main runs the job once against a local database.
 */
package com.ralvitra.cc;

import com.ralvitra.art.ArticoloCR;
import com.ralvitra.common.CrontabInterface;
import com.ralvitra.db.ApplParm;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.util.Timer;

/**
* Crontab che inserisce in automatico gli articoli nelle offerte
* @see CrontabInterface
*/
public class CCCronArticoloAutoOfferte implements CrontabInterface{
	
	public static void main(String[] args){
		String hostname = "localhost";
		String db = "cc";
		// Connection values are literals, so this entry point reaches only the database named here
		// on the local host.
		ApplParmFull apTarget = new ApplParmFull(new ApplParm(3,"//"+hostname+"/"+db,"root","root",1,10,300));
		CCCronArticoloAutoOfferte bean = new CCCronArticoloAutoOfferte();
		bean.crontabJob(apTarget);
	} //main
	
	@Override
	public ResParm crontabJob(ApplParmFull ap) {
		ResParm rp = new ResParm(true);
		Timer timer = new Timer();
		timer.start();
		System.out.println("CCCronSitemapXml start...");
		StringBuffer msg = new StringBuffer("\n################# Inizio crontab CCCronArticoloAutoOfferte CC ("+DBAdapter.getNow().toString()+")\n#################");
		
		ArticoloCR CR = new ArticoloCR(ap);
		CR.setFlgReadyForWeb(1L);
		CR.setFlgEscludiWeb(0L);
		
		ArticoloAutoOfferte aao = new ArticoloAutoOfferte(ap);
		// Every setting is a literal and none comes from ap, so changing one changes every
		// scheduled run.
		aao.setId_vetrinaAO(2L);
		aao.setNArticoliAO(50);
		aao.setNGiorniAO(3);
		aao.setGiacenzaMinimaAO(6);
		aao.setPercScontoOffertaAO(2.5);
		// The job's result replaces the initial success value, so a failure from starAutoOfferte
		// is what the caller receives.
		rp = aao.starAutoOfferte(ap, false);
		
		msg.append("\n################# Fine crontab CCCronArticoloAutoOfferte CC ("+DBAdapter.getNow().toString()+")" +
				"\n#################");
		timer.stop();
		msg.append("Durata aggiornamento: "+timer.getDurataHourMin()+"\n");
		
		// Final message: a newline, the job's own message, another newline, then the banners and
		// the duration.
		rp.setMsg("\n" + rp.getMsg() + "\n" + msg.toString());
		System.out.println(msg.toString());
		return rp;
	} //crontabJob

} //CCCronArticoloAutoOfferte
