import com.ralvitra.common.CrontabInterface;
import com.ralvitra.db.ApplParm;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.ResParm;

/**
 * Crontab entry point: runs the crontabJob of one CrontabInterface class on a database.
 * Usage: java Crontab className [//host/db [user [password]]]
 */
public class Crontab {

	public static void main(String[] args) throws Exception {
		String db = args.length > 1 ? args[1] : "//localhost/cc";
		String user = args.length > 2 ? args[2] : "root";
		String password = args.length > 3 ? args[3] : "root";
		CrontabInterface job = (CrontabInterface) Class.forName(args[0]).getDeclaredConstructor().newInstance();
		ResParm rp = job.crontabJob(new ApplParmFull(new ApplParm(3, db, user, password)));
		System.out.println(rp.getMsg());
		System.exit(rp.isOk() ? 0 : 1);
	}

}
