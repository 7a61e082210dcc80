/*
 * Crontab job that builds an article filter and counts the matching articles. The filter keeps
 * articles flagged as offers, findable via Google, ready for web and not excluded from web. Unless
 * the run is on localhost, it passes the same filter to CCImport.startGoogleFtp. The message gets
 * banners, the record count, the FTP result and the elapsed minutes, and it is also printed to
 * standard output.
 */
package com.ralvitra.cc;

import com.ralvitra.art.Articolo;
import com.ralvitra.art.ArticoloCR;
import com.ralvitra.common.CrontabInterface;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.util.Vectumerator;

/*
 * Se localhost non viene eseguito
 */
public class CCCronSendGoogleXml implements CrontabInterface{

    public CCCronSendGoogleXml() {
    }

    public ResParm crontabJob(ApplParmFull ap) {
        ResParm rp  = new ResParm(true);
        System.out.println("CCCronSendGoogleXml start...");
        StringBuffer msg = new StringBuffer("\n" + "#################"  + " Inizio crontab Import SEND GOOGLE XML OFFERTE CC (" + DBAdapter.getNow().toString() + ")\n#################");
        long t0 = System.currentTimeMillis();

        ArticoloCR CR = new ArticoloCR(ap);
        CR.setFlgQta(1L); //offerte
        CR.setFlgGoogle(1L); //rintraccibile via google
        // The feed name set here is read back below for the message and travels to startGoogleFtp
        // inside the criteria object.
        CR.setGoogleFeedFileName("offerte");
        CR.setFileNameGoogle("offerte.xml");
        CR.setFlgReadyForWeb(1L);
        CR.setFlgEscludiWeb(0L);
        Articolo art = new Articolo(ap);
        // Page 0 with 0 rows is requested. Only getTotNumberOfRecords of the result is used, for
        // the console line and the message.
        Vectumerator<Articolo> vec = art.findByCR(CR,0,0);
        System.out.println("numero record;"+ vec.getTotNumberOfRecords());
        CCImport bean = new CCImport();
        // On localhost no FTP call is made and rp stays the initial ResParm(true), so the job
        // still reports success.
        if(!art.isLocalhost())
        {
            rp = bean.startGoogleFtp(ap,CR);
            msg.append("Numero record inviati a google via ftp feed " + CR.getGoogleFeedFileName() + ": " + vec.getTotNumberOfRecords() + "\n");
            msg.append(rp.getMsg());
        }
        else
        {
            msg.append("thread google xml non avviato sulla crontab perch\u00e9 localhost!!\n");
            msg.append(rp.getMsg());
        }
        msg.append("\n" + "#################" + " Fine crontab Import SEND GOOGLE XML OFFERTE CC (" + DBAdapter.getNow().toString() + ")\n#################");
        long tn = System.currentTimeMillis();
        // Whole minutes by integer division, so a 59 s run reports 0.
        long duration = (((tn-t0)/1000)/60);
        msg.append("Durata aggiornamento: " + duration + " minuti.\n");
        rp.setMsg(msg.toString());
        System.out.println(msg.toString());
        return rp;
    }

}
