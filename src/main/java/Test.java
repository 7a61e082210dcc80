/*
 * doImport prints 100 values, each equal to days times orders-per-day plus a random offset below
 * orders-per-day. getTimeFromString turns strings such as 0800, 8:00 or 23:59:00 into a Time and
 * returns null for anything else.
 */
import com.ralvitra.util.DbConsole;

import java.sql.Time;
import java.util.StringTokenizer;

public class Test extends DbConsole {
	public Test() {
		super();
	}

	public static void main(String args[]) {
		Test bean = new Test();
		bean.doImport();
		System.exit(0);
	}

	public void doImport() {
		long giorni=0;
		long numOrdiniWwwGiorno = 4;
		
		for (int i=0; i<100; i++) {
			// With giorni at 0 and 4 orders a day, a Math.random() of 0.9 gives 3.6, which the
			// cast truncates to 3, so every value falls between 0 and 3.
			long prog = giorni*numOrdiniWwwGiorno + (long)(Math.random() * numOrdiniWwwGiorno);
			System.out.println(i + ": " + prog);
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
				// The argument is a millisecond count: for 08:00 it is (8 - 1) * 3600000 =
				// 25200000.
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
			// A parse failure yields null, the same result as an input that matches no pattern.
			return null;
		}
		return null;
	}
}
