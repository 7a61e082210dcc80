/*
 * Console import that asks for the host, the database and whether to import. If import is chosen,
 * it reads a semicolon-separated file row by row, skipping one header row, and looks each item up
 * by its code. It creates and saves the item when the lookup state is 0, and in both cases writes
 * the item's base price-list entry from the price column. Any exception ends the whole run,
 * printing the stack trace and the row being read.
 */
import com.ralvitra.anag.Iva;
import com.ralvitra.anag.ListinoArticolo;
import com.ralvitra.art.Articolo;
import com.ralvitra.db.ApplParm;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.ResParm;
import com.ralvitra.util.DbConsole;
import com.ralvitra.util.StringTokenizer;

import java.io.BufferedReader;
import java.io.FileReader;

public class ImportArticoliXls extends DbConsole {

	/**
	 * The exit status is always 0, because doImport catches its own exceptions.
	 */
	public static void main(String[] args) {
		ImportArticoliXls bean = new ImportArticoliXls();
		bean.doImport();

		System.exit(0);
	}

	public void doImport() {
		int i = 0;
		int se1 = 10;
		int se2 = 100;
		String currentLine ="";
		String hostname = "203.0.113.10";
		String db = "negozio14";
		String fileCsv = "/Users/utente/Documents/work/negozio/importArticoliXls/4464-DT.csv";

		boolean importArticoli = false;
		String temp = "";

		// Empty input keeps the default shown in brackets.
		temp = getCi().readLine("Hostname (" + hostname + "):");
		if (!temp.isEmpty())
			hostname = temp;

		temp = getCi().readLine("Database name (" + db + "):");
		if (!temp.isEmpty())
			db = temp;
		System.out.println("Db: " + db);

		temp = getCi().readLine("importArticoli(" + importArticoli + "):");
		if (!temp.isEmpty())
			importArticoli = temp.equals("y");

		ApplParmFull ap = new ApplParmFull(new ApplParm(3, "//" + hostname + "/" + db, "root", "root", 1, 10, 300));
		ap.setDebug(false);

		StringBuffer msg = new StringBuffer();
		try {

			int numBanche = 0;
			int numClienti = 0;

			if (importArticoli) {
							
				i = 0;
				System.out.println("\nimportArticoli");
				Articolo articolo = new Articolo(ap);
				// Try-with-resources closes the file even when a row throws.
				try (BufferedReader reader = new BufferedReader(new FileReader(fileCsv))) {
				if (reader != null) {
					int numbToken = 0;
					// Field positions within each row: for example, the code is field 0, the price
					// field 6 and the brand field 9.
					int colcodice = 0;
					int coldescrizione = 1;
					int colid_tipo = 8;
					int colprice = 6;
					int colmarca = 9;
					int coldescTecnica = 5;

					StringBuffer sb = new StringBuffer();
									
					// salta prime linee
					for (int j = 0; j < 1; j++) {
						reader.readLine();
					}

					// currentLine is declared outside the try, so the catch block can print the
					// row that failed.
					while ((currentLine = reader.readLine()) != null) {

						StringTokenizer st = new com.ralvitra.util.StringTokenizer(currentLine, ";");
						String codice = st.getToken(colcodice);
						String descrizione = st.getToken(coldescrizione);
						String id_tipo = st.getToken(colid_tipo);
						String price = st.getToken(colprice);
						String marca = st.getToken(colmarca);
						String descTecnica = st.getToken(coldescTecnica);
																		
						// A new Articolo for each row keeps the previous row's lookup state from
						// carrying over.
						articolo = new Articolo(ap);
						articolo.findArticoloByCodice(codice);

						ResParm rp;
						// articolo non trovato: lo crea
						if (articolo.getDBState() == 0) {
							articolo.setCodice(codice);
							articolo.setNome(descrizione);
							// Long.valueOf throws NumberFormatException on a non-numeric type or
							// brand, which stops the loop for all remaining rows.
							articolo.setId_tipo(Long.valueOf(id_tipo));
							articolo.setId_marca(Long.valueOf(marca));
							articolo.setId_tipoAccessorio(5L);
							articolo.setId_iva(6L);
							articolo.setDescTxtLang("descrizione", "it", descrizione);
							articolo.setDescTxtLang("descrizioneTecnica", "it", descTecnica);

							rp = articolo.superSave();
							if (rp.getStatus()) {
								ListinoArticolo listinoArticoloBase = articolo.getListinoArticoloBase();
								listinoArticoloBase.setId_articolo(articolo.getId_articolo());
								listinoArticoloBase.setId_listino(articolo.getListinoBase().getId_listino());
								// Commas become dots before parsing, so "12,50" is read as 12.5.
								listinoArticoloBase.setPrezzoLA(Iva.scorporaIva(Double.parseDouble(price.replaceAll(",", ".")), 22));
								rp = listinoArticoloBase.save();
							} else {								
								System.out.println(rp.getMsg());
							}
						} else {
							// Existing items keep their stored fields; only their price-list entry
							// is rewritten.
							rp = new ResParm(true);
							System.out.println(codice);
							if (rp.getStatus()) {
								ListinoArticolo listinoArticoloBase = articolo.getListinoArticoloBase();
								listinoArticoloBase.setId_articolo(articolo.getId_articolo());
								listinoArticoloBase.setId_listino(articolo.getListinoBase().getId_listino());
								listinoArticoloBase.setPrezzoLA(Iva.scorporaIva(Double.parseDouble(price.replaceAll(",", ".")), 22));
								rp = listinoArticoloBase.save();
							} else {								
								System.out.println(rp.getMsg());
							}							
						}						

						i++;
						// With se1 = 10 and se2 = 100, row 10 prints a dot, and row 100 prints a
						// dot followed by "100 / ".
						if (se1 > 0 && ((i % se1) == 0))
							System.out.print(".");
						if (se2 > 0 && ((i % se2) == 0))
							System.out.println(i + " / ");
					}

				}
				}
				
				System.out.println("fine ciclo " +"\n\n\n\n\n\n\n\n\n\n\n" + msg.toString());
			}

		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(currentLine);
		}
	}
}
