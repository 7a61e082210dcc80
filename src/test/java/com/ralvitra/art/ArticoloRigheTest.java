/*
 * Exercises an article's child rows against the database: a variant, prices on a test listino and
 * attachments, with tearDown removing everything marked TST-RIGHE or TST-Righe after each test. It
 * checks that a second price for the same article and listino replaces the first and that a
 * duplicate attachment name is refused.
 */
package com.ralvitra.art;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralvitra.anag.Listino;
import com.ralvitra.anag.ListinoArticolo;
import com.ralvitra.db.ApplParm;
import com.ralvitra.db.ApplParmFull;

import java.sql.Statement;

import org.junit.After;
import org.junit.Test;

/**
 * The article page's rows (ArticoloSvlt.addRows and ArticoloVariante.abl): a variant, a price on a
 * listino (a second price on the same listino replaces it) and an attachment.
 */
public class ArticoloRigheTest {

	private final ApplParmFull ap = new ApplParmFull(new ApplParm(3, "//localhost/cc", "root", "root"));

	@After
	public void tearDown() throws Exception {
		try (Statement st = ap.getConnection().createStatement()) {
			// Child rows are deleted before the ARTICOLO row, because this subquery finds the
			// article by its code and would match nothing once it is gone.
			String articoli = "(select id_articolo from ARTICOLO where codice='TST-RIGHE')";
			st.executeUpdate("delete from ARTICOLO_VARIANTE where id_articolo in " + articoli);
			st.executeUpdate("delete from LISTINO_ARTICOLO where id_articolo in " + articoli);
			st.executeUpdate("delete from ALLEGATO_ARTICOLO where id_articolo in " + articoli);
			st.executeUpdate("delete from ARTICOLO where codice='TST-RIGHE'");
			// The test listino goes last, after the price rows that refer to it.
			st.executeUpdate("delete from LISTINO where descrizione='TST-Righe'");
		}
	}

	@Test
	public void variantePrezzoAllegato() {
		Articolo a = new Articolo(ap);
		a.setCodice("TST-RIGHE");
		assertTrue(a.save().getStatus());

		ArticoloVariante v = new ArticoloVariante(ap);
		v.setId_articolo(a.getId_articolo());
		v.setCodiceVariante("TST-V1");
		// The variant is tied to the article only through its id, so the article must be saved
		// first.
		assertTrue(v.save().getStatus());
		assertEquals(1, a.findArticoliVarianti(0, 0).size());

		Listino l = new Listino(ap);
		l.setDescrizione("TST-Righe");
		assertTrue(l.save().getStatus());
		// Both prices go to the same article and listino; each add succeeds, and 19.9 replaces 10,
		// leaving a single row.
		for (double prezzo : new double[] { 10, 19.9 }) {
			ListinoArticolo la = new ListinoArticolo(ap);
			la.setId_articolo(a.getId_articolo());
			la.setId_listino(l.getId_listino());
			la.setPrezzoLA(prezzo);
			assertTrue(a.addListinoArticolo(la).getStatus());
		}
		assertEquals(1, new ListinoArticolo(ap).findPrezziByArticolo(a.getId_articolo()).size());
		assertEquals(19.9, ((ListinoArticolo) new ListinoArticolo(ap).findPrezziByArticolo(a.getId_articolo()).get(0)).getPrezzoLA(), 0.001);

		AllegatoArticolo al = new AllegatoArticolo(ap);
		al.setId_articolo(a.getId_articolo());
		al.setNomeFile("scheda.pdf");
		assertTrue(a.addAllegato(al).getStatus());
		AllegatoArticolo doppio = new AllegatoArticolo(ap);
		doppio.setId_articolo(a.getId_articolo());
		doppio.setNomeFile("scheda.pdf");
		// The same file name for the same article is refused.
		assertFalse(a.addAllegato(doppio).getStatus());
		// The full file name ends with the article id, an underscore and the given name, e.g.
		// 7_scheda.pdf for article id 7.
		assertTrue(((AllegatoArticolo) a.getAllegati(0).get(0)).getNomeFileCompleto().endsWith(a.getId_articolo() + "_scheda.pdf"));
	}
}
