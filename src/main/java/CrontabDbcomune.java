/*
 * Daily maintenance job run through CrontabInterface: it asks Parm to empty the temporary folder,
 * then wraps that step's message between timestamped start and end banners and adds the elapsed
 * minutes. The returned ResParm is the one produced by svuotaCartellaTmp, so its status reflects
 * that step. main runs the job once against a local database and prints the message.
 */
import com.ralvitra.common.CrontabInterface;
import com.ralvitra.common.Parm;
import com.ralvitra.db.ApplParm;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;

public class CrontabDbcomune implements CrontabInterface {
	
	public CrontabDbcomune() {
	}

	public ResParm crontabJob(ApplParmFull ap) {
		ResParm rp = new ResParm(true);
		StringBuffer msg = new StringBuffer("\n################# Inizio crontab Giornaliera DBCOMUNE" + " (" + DBAdapter.getNow().toString() + ")\n#################");
		long t0,tn;
		t0 = System.currentTimeMillis();
		Parm parm = new Parm(ap);	
		rp = parm.svuotaCartellaTmp();
		msg.append(rp.getMsg());

		msg.append("\n################# Fine crontab Giornaliera DBCOMUNE" + " (" + DBAdapter.getNow().toString() + ")\n#################");
		
		tn = System.currentTimeMillis();
		// Integer division truncates to whole minutes, so a 90-second run reports 1 and any run
		// under 60 seconds reports 0.
		long duration = (tn - t0) / (60 * 1000);
		msg.append("Durata aggiornamento: " + duration + " minuti.");
		rp.setMsg(msg.toString());
		return rp;
	}

	public static void main(String[] args) {
		ApplParm ap = new ApplParm(3,"//localhost/coavedb2","root","root");
		ResParm rp = new CrontabDbcomune().crontabJob(new ApplParmFull(ap));
		System.out.println(rp.getMsg());
		
		System.exit(0);
	}

}
