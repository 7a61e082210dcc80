/*
 * Crontab job that writes one XML sitemap per language listed in the LANG_AVAILABLE parameter. It
 * reuses a single filter of articles that are ready for web and not excluded from web, and changes
 * only the language and file name for each call to Articolo.creaFileXmlSitemap. Each language's
 * result message is appended, and a Timer measures the whole run.
 */
package com.ralvitra.cc;

import com.ralvitra.art.Articolo;
import com.ralvitra.art.ArticoloCR;
import com.ralvitra.common.CrontabInterface;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Timer;

public class CCCronSitemapXml implements CrontabInterface{

    public CCCronSitemapXml() {
    }

    public ResParm crontabJob(ApplParmFull ap) {
        ResParm rp  = new ResParm(true);
        Timer timer = new Timer();
        timer.start();
        System.out.println("CCCronSitemapXml start...");
        StringBuffer msg = new StringBuffer("\n" + "#################"  + " Inizio crontab CCCronSitemapXml CC (" + DBAdapter.getNow().toString() + ")\n#################");

        ArticoloCR CR = new ArticoloCR(ap);
        CR.setFlgReadyForWeb(1L);
        CR.setFlgEscludiWeb(0L);
        Articolo art = new Articolo(ap);
        String lang = art.getParm("LANG_AVAILABLE").getTesto();
        // LANG_AVAILABLE text is split on commas, one token per sitemap.
        StringTokenizer st = new StringTokenizer(lang, ",");
        String filenamePre = "sitemap";
        String filenameMin = "-";
        String filenameXml = ".xml";
        int i = 0;
        while(st.hasMoreTokens())
        {
            String currentLang = st.nextToken();
            // The first language gets the plain name. With "it,en", "it" writes sitemap.xml and
            // "en" writes sitemap-en.xml.
            if(i==0)
                CR.setSitemapFilename("sitemap.xml");
            else
                CR.setSitemapFilename("sitemap-" + currentLang + ".xml");
            i++;
            msg.append("creazione sitemap in lingua " + currentLang + " file " + CR.getSitemapFilename() + "\n");
            CR.setLang(currentLang);
            // rp is overwritten on each pass, so the returned status is the last language's. With
            // no languages it stays ResParm(true).
            rp = art.creaFileXmlSitemap(CR);
            msg.append(rp.getMsg());
            msg.append("\n");
        }
        
        msg.append("\n" + "#################" + " Fine crontab CCCronSitemapXml CC (" + DBAdapter.getNow().toString() + ")\n#################");
        timer.stop();
        // Duration comes from the Timer, not from a millisecond difference as in the other jobs.
        msg.append("Durata aggiornamento: " + timer.getDurataHourMin() + "\n");
        rp.setMsg(msg.toString());
        System.out.println(msg.toString());
        return rp;
    }

}
