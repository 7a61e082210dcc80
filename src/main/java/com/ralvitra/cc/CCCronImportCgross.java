/*
 * Crontab job that runs the CGross import through CCImport.startImportCgross. It returns that
 * import's result, with the message wrapped between start and end banners and followed by the
 * elapsed time.
 */
package com.ralvitra.cc;

import com.ralvitra.common.CrontabInterface;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;

public class CCCronImportCgross implements CrontabInterface{

    public CCCronImportCgross() {
    }

    public ResParm crontabJob(ApplParmFull ap) {
        ResParm rp  = new ResParm(true);
        StringBuffer msg = new StringBuffer("\n" + "#################"  + " Inizio crontab Import CGross CC (" + DBAdapter.getNow().toString() + ")\n#################");
        long t0 = System.currentTimeMillis();
    	CCImport ccImport = new CCImport();
        // The initial ResParm(true) is replaced here, so the status returned is the import's own.
        rp = ccImport.startImportCgross(ap,true);
        msg.append(rp.getMsg());
        msg.append("\n" + "#################" + " Fine crontab Import CGross CC (" + DBAdapter.getNow().toString() + ")\n#################");
        long tn = System.currentTimeMillis();
        // Whole minutes, truncated by integer division: 119000 ms gives 119 s, then 1 minute.
        long duration = (((tn-t0)/1000)/60);
        msg.append("Durata aggiornamento: " + duration + " minuti.\n");
        rp.setMsg(msg.toString());
        return rp;
    }

}
