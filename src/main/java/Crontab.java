import com.ralvitra.common.CrontabInterface;
import com.ralvitra.db.ApplParm;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.ResParm;

/**
 * Crontab entry point: runs the crontabJob of one CrontabInterface class on a database, then waits
 * for the threads the job started (the imports run in their own threads) before it exits.
 * Usage: java Crontab className [//host/db [user [password]]]
 */
public class Crontab {

	public static void main(String[] args) throws Exception {
		String db = args.length > 1 ? args[1] : "//localhost/cc";
		String user = args.length > 2 ? args[2] : "root";
		String password = args.length > 3 ? args[3] : "root";
		ApplParmFull ap = new ApplParmFull(new ApplParm(3, db, user, password));
		Class<?> c = Class.forName(args[0]);
		CrontabInterface job;
		try {
			// beans (cc.Attivita, contab.Documento) are built on the database
			job = (CrontabInterface) c.getDeclaredConstructor(ApplParmFull.class).newInstance(ap);
		} catch (NoSuchMethodException e) {
			job = (CrontabInterface) c.getDeclaredConstructor().newInstance();
		}
		ResParm rp = job.crontabJob(ap);
		System.out.println(rp.getMsg());
		boolean waited = true;
		while (waited) {
			waited = false;
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				if (t != Thread.currentThread() && !t.isDaemon() && t.isAlive()) {
					t.join();
					waited = true;
				}
			}
		}
		System.exit(rp.isOk() ? 0 : 1);
	}

}
