/*
 * Passes one Documento, loaded from a database chosen at the prompt, to
 * RigaBolla.importOrdineCcSuRalvitraAtr, and that RigaBolla works on the atr database. doImport
 * asks for the host, the database and a document id, then loads that document with
 * findByPrimaryKey. It then builds parameters for atr on localhost and hands the loaded bean over,
 * printing the message of the returned ResParm. Exceptions, including a non-numeric id, are
 * printed, and main still exits with status 0. getTimeFromString parses strings in the 0800, 8:00
 * or 23:59:00 style into a Time, or returns null.
 */
import com.ralvitra.atr.RigaBolla;
import com.ralvitra.contab.Documento;
import com.ralvitra.db.ApplParm;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.ResParm;
import com.ralvitra.util.DbConsole;

import java.sql.Time;
import java.util.StringTokenizer;

public class TestExportCc extends DbConsole {
	public TestExportCc() {
		super();
	}

	public static void main(String args[]) {
		TestExportCc bean = new TestExportCc();
		bean.doImport();
		System.exit(0);
	}

	public void doImport() {
		String db = "cc";

		int i = 0;
		int se1 = 10, se2 = 100;

		String hostname = "localhost";

		String temp = getCi().readLine("Hostname (" + hostname + "):");
		if (!temp.isEmpty())
			hostname = temp;

		temp = getCi().readLine("Database name (" + db + "):");
		if (!temp.isEmpty())
			db = temp;
		System.out.println("Db: " + db);
		ApplParmFull apSource = new ApplParmFull(new ApplParm(3, "//" + hostname + "/" + db, "root", "root",
				1, 10, 300));
		apSource.setDebug(false);

		apSource.setDebug(false);

		try {
			String id_documentoS="2062";
			temp = getCi().readLine("id_documento (" + id_documentoS + "):");
			if (!temp.isEmpty())
				id_documentoS = temp;

			Documento bean = new Documento(apSource);
			// Long.valueOf throws NumberFormatException for a non-numeric id such as 20a2; the
			// catch below prints it before anything is loaded.
			long l_id_documento = Long.valueOf(id_documentoS);
			// The same bean object is what importOrdineCcSuRalvitraAtr receives below.
			bean.findByPrimaryKey(l_id_documento);
			
			System.out.println("_esportaSuATR: APATR...");
			// This connection ignores the host and database typed above: it always points at
			// database atr on localhost, and it uses the shorter ApplParm constructor.
			ApplParmFull apAtr = new ApplParmFull(new ApplParm(3, "//localhost/atr", "root", "root"));
			apAtr.setDebug(false);
			System.out.println("_esportaSuATR: APATR:" + apAtr.getApDescription());
			
			RigaBolla rb = new RigaBolla(apAtr);

			System.out.println("_esportaSuATR: rbok---> importOrdineCc...");
			// The returned ResParm carries the message printed next, and an exception thrown here
			// skips that print.
			ResParm rp = rb.importOrdineCcSuRalvitraAtr(bean);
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
				// For input 0800, the earlier rewrite gives 08:00, so hour is 8, min is 0 and sec
				// stays 0.
				StringTokenizer st = new StringTokenizer(theTime, ":");
				int hour = Integer.parseInt(st.nextToken());
				int min = Integer.parseInt(st.nextToken());
				int sec = 0;
				if (st.hasMoreElements())
					sec = Integer.parseInt(st.nextToken());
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
			// Any parse error gives null, the same result as an input that matches no pattern.
			return null;
		}
		return null;
	}
}
