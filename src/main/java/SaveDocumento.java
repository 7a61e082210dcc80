/*
 * Re-saves the Documento rows matched by a criteria object whose type id is 21, reading them from
 * a database chosen at the prompt. doImport asks for the host and database, builds the connection
 * parameters, runs findByCR and calls save on each returned row while printing progress. main runs
 * doImport and then exits with status 0, even when an exception was caught and printed.
 */
import com.ralvitra.contab.Documento;
import com.ralvitra.contab.DocumentoCR;
import com.ralvitra.db.ApplParm;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.util.DbConsole;
import com.ralvitra.util.Vectumerator;

public class SaveDocumento extends DbConsole {
	public SaveDocumento() {
		super();
	}

	public static void main(String args[]) {
		SaveDocumento bean = new SaveDocumento();
		bean.doImport();
		System.exit(0);
	}

	public void doImport() {
		String db = "tf19";

		int i = 0;
		int se1 = 10, se2 = 100;

		String hostname = "www.shop-server.example";

		String temp = getCi().readLine("Hostname (" + hostname + "):");
		// An empty reply keeps the default shown in the prompt, and the database name follows the
		// same rule.
		if (!temp.isEmpty())
			hostname = temp;

		temp = getCi().readLine("Database name (" + db + "):");
		if (!temp.isEmpty())
			db = temp;
		System.out.println("Db: " + db);

		ApplParmFull apTarget = new ApplParmFull(new ApplParm(3, "//" + hostname + "/" + db, 
			"root", "root", 1, 10, 300));
		apTarget.setDebug(false);
		
		StringBuffer msg = new StringBuffer();
		try {
			
			DocumentoCR CR = new DocumentoCR();
			CR.setId_tipoDocumento(21L);
			Documento bean = new Documento(apTarget);
			
			Vectumerator vec = bean.findByCR(CR, 0, 0);
			System.out.println("TOT RECORD: " + vec.getTotNumberOfRecords());			
			while (vec.hasMoreElements()) {
				Documento row = (Documento) vec.nextElement();
				
				// An exception from save jumps to the catch below, so the rows after the failing
				// one are not saved.
				row.save();

				// progress: a dot every se1 records, the count every se2
				i++;
				// With se1 at 10 and se2 at 100, record 100 prints a dot and then "100" on its own
				// line. Setting either step to zero turns that output off.
				if (se1 > 0 && (i % se1 == 0))
					System.out.print(".");
				if (se2 > 0 && (i % se2 == 0))
					System.out.println(i);
			}
			System.out.println("\n\n ------------- Fine ----------------");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
