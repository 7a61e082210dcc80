/*
 * Console program that asks for a host and source database name, builds connection parameters for
 * that source and a fixed target database, and imports an XML file into the target through
 * DescTxtLang, printing the returned message. A helper turns compact or colon-separated time
 * strings into Time values.
 */
import com.ralvitra.common.DescTxtLang;
import com.ralvitra.db.ApplParm;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.ResParm;
import com.ralvitra.util.DbConsole;

import java.sql.Time;
import java.util.StringTokenizer;

public class TestExport extends DbConsole {
	public TestExport() {
		super();
	}

	public static void main(String args[]) {
		TestExport bean = new TestExport();
		bean.doImport();
		System.exit(0);
	}

	public void doImport() {
		String db = "archivio";

		int i = 0;
		int se1 = 10, se2 = 100;

		String hostname = "localhost";

		// An empty reply keeps the default shown in the prompt; the database name below follows
		// the same rule.
		String temp = getCi().readLine("Hostname (" + hostname + "):");
		if (!temp.isEmpty())
			hostname = temp;

		temp = getCi().readLine("Database name (" + db + "):");
		if (!temp.isEmpty())
			db = temp;

		String dbTarget = "gaias";
		System.out.println("Db: " + db);
		ApplParmFull apSource = new ApplParmFull(new ApplParm(3, "//" + hostname + "/" + db, "root",
				"root", 1, 10, 300));
		apSource.setDebug(false);

		ApplParmFull apTarget = new ApplParmFull(new ApplParm(3, "//" + hostname + "/" + dbTarget, "root",
				"root", 1, 10, 300));
		apTarget.setDebug(false);

		try {
			DescTxtLang bean = new DescTxtLang(apSource);
			DescTxtLang beant = new DescTxtLang(apTarget);
			// The import runs through the target bean; any exception is printed and the method
			// returns normally.
			ResParm rp = beant.xmlImport("/Users/devuser/test.xml");
			System.out.println(rp.getMsg());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected Time getTimeFromString(String theTime) {
		try {
			// da 0800 a 08:00
			if (theTime.matches("[0-9][0-9][0-9][0-9]"))
				theTime = theTime.substring(0, 2) + ":" + theTime.substring(2, 4);

			// da 08:00 o 8:00
			if (theTime.matches("[0-9]{1,2}+:[0-9]{1,2}+")) {
				StringTokenizer st = new StringTokenizer(theTime, ":");
				int hour = Integer.parseInt(st.nextToken());
				int min = Integer.parseInt(st.nextToken());
				int sec = 0;
				if (st.hasMoreElements())
					sec = Integer.parseInt(st.nextToken());
				// Example: "0830" was rewritten to "08:30", giving hour 8 and minute 30, so the
				// value is (7*3600 + 30*60)*1000 = 27,000,000 milliseconds.
				return new Time((hour - 1) * 3600 * 1000 + min * 60 * 1000 + sec * 1000);
			} else

			// 23:59:00
			if (theTime.matches("[0-9]{1,2}+:[0-9]{1,2}+:[0-9]{1,2}+")) {
				StringTokenizer st = new StringTokenizer(theTime, ":");
				int hour = Integer.parseInt(st.nextToken());
				int min = Integer.parseInt(st.nextToken());
				int sec = 0;
				if (st.hasMoreElements())
					sec = Integer.parseInt(st.nextToken());
				return new Time((hour - 1) * 3600 * 1000 + min * 60 * 1000
						+ sec * 1000);
			}
		} catch (Exception e) {
			// Any exception yields null, including a null input failing in matches.
			return null;
		}
		// Strings that match neither pattern also yield null.
		return null;
	}
}
