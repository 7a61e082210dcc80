/*
 * Drives ArticoloTessutoSvlt through TexHttp on rows inserted with one fixed id, ID, in each
 * table. A colour is added to the fabric, a yarn-colour pairing with id 0 is refused while a real
 * one is stored with its percentage, and the yarn colour combo is fetched. Each request goes
 * through run, which sends the command and the fabric id before the extra pairs. tearDown and the
 * test's first call clear the same rows, so the fixed ids never meet leftovers of an earlier run.
 */
package com.ralvitra.tex.anag.servlet;

import com.ralvitra.servlet.FakeHttp;
import static org.junit.Assert.assertEquals;

import com.ralvitra.db.ApplParm;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.tex.TexHttp;
import com.ralvitra.tex.anag.ArticoloTessuto;
import com.ralvitra.tex.anag.ArticoloTessutoColore;
import com.ralvitra.tex.anag.ArticoloTessutoFilato;

import org.junit.After;
import org.junit.Test;

/** A fabric gets a colour and a yarn of a colour from its page; a yarn with no colour is not added. */
public class ArticoloTessutoSvltTest {

	/**
	 * Primary key of the fabric, colour, yarn colour, yarn and yarn-colour rows inserted by the
	 * test, and the fabric id sent on each request.
	 */
	private static final long ID = 980001;

	private final ApplParmFull ap = new ApplParmFull(new ApplParm(3, "//localhost/cc", "root", "root"));

	@After
	public void tearDown() throws Exception {
		// Rows that point at other inserted rows go before the rows they point at: the fabric's
		// yarns and colours before the fabric, the yarn-colour pairing before the yarn and the
		// yarn colour.
		TexHttp.sql(ap, "delete from ARTICOLO_TESSUTO_FILATO where id_articoloTessuto=" + ID,
				"delete from ARTICOLO_TESSUTO_COLORE where id_articoloTessuto=" + ID, "delete from ARTICOLO_TESSUTO where id_articoloTessuto=" + ID,
				"delete from ARTICOLO_FILATO_COLORE where id_articoloFilatoColore=" + ID, "delete from ARTICOLO_FILATO where id_articoloFilato=" + ID,
				"delete from COLORE_FILATO where id_coloreFilato=" + ID, "delete from COLORE where id_colore=" + ID);
	}

	/**
	 * Extra params are name/value pairs in turn: an odd count throws
	 * ArrayIndexOutOfBoundsException and a non-String name throws ClassCastException.
	 */
	private FakeHttp run(String cmd, Object... params) throws Exception {
		FakeHttp http = new TexHttp(ap, "/admin/tessuto/ArticoloTessuto.abl").param("cmd", cmd).param("id_articoloTessuto", ID);
		for (int i = 0; i < params.length; i += 2) {
			http.param((String) params[i], params[i + 1]);
		}
		return http.run(new ArticoloTessutoSvlt());
	}

	@Test
	public void coloursAndYarnsOfAFabric() throws Exception {
		// Clears rows an interrupted earlier run may have left, so the inserts with ID below do
		// not meet existing keys.
		tearDown();
		TexHttp.sql(ap, "insert into ARTICOLO_TESSUTO (id_articoloTessuto, codiceAT, descrizione) values (" + ID + ", 'TST-T', 'TST raso')",
				"insert into COLORE (id_colore, codiceColore) values (" + ID + ", 'TSTBL')",
				"insert into COLORE_FILATO (id_coloreFilato, descrizione) values (" + ID + ", 'TST rosso')",
				"insert into ARTICOLO_FILATO (id_articoloFilato, codiceAF, descrizione) values (" + ID + ", 'TST-F', 'TST cotone')",
				"insert into ARTICOLO_FILATO_COLORE (id_articoloFilatoColore, id_articoloFilato, id_coloreFilato) values (" + ID + ", " + ID + ", " + ID + ")");

		run("addColore", "id_articoloTessutoColore", 0, "id_colore", ID);
		ArticoloTessutoColore colore = new ArticoloTessutoColore(ap).findByArticoloTessuto(ID).nextElement();
		assertEquals(ID, colore.getId_colore());

		// With id_articoloFilatoColore 0 no yarn row must reach the fabric, as the count of 0
		// below checks.
		run("addFilatoM", "id_articoloTessutoFilato", 0, "id_articoloFilatoColore", 0, "percentuale", 100);
		ArticoloTessuto tessuto = new ArticoloTessuto(ap);
		tessuto.findByPrimaryKey(ID);
		assertEquals(0, tessuto.findArticoliTessutoFilati(0, 0).size());

		// The same command with the inserted pairing and serie A stores the yarn at 100 percent
		// and forwards back to the fabric page.
		FakeHttp http = run("addFilatoM", "id_articoloTessutoFilato", 0, "id_articoloFilatoColore", ID, "percentuale", 100, "serie", "A");
		assertEquals("/admin/tessuto/articoloTessuto.jsp", http.forwardedTo);
		ArticoloTessutoFilato filato = tessuto.findArticoliTessutoFilati(0, 0).nextElement();
		// The complete description joins yarn and colour descriptions with " - ": "TST cotone" and
		// "TST rosso" give "TST cotone - TST rosso".
		assertEquals("TST cotone - TST rosso", filato.getArticoloFilatoColore().getDescrizioneCompleta());
		assertEquals(100, filato.getPercentuale(), 0.001);

		// The colour list for yarn ID holds one entry, the single pairing inserted above.
		FakeHttp combo = run("caricaColoreFilato", "id_articoloFilato", ID);
		assertEquals("/admin/tessutoConfig/_fetchComboFilatoColore.jsp", combo.forwardedTo);
		assertEquals(1, ((java.util.List<?>) combo.requestAttributes.get("listaColori")).size());
	}
}
