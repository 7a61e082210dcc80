/*
 * Tests the piece-recording servlet against a live database. Before each test, disposizione builds
 * one weaving disposition under the fixed id ID: a document type, a customer, a document and one
 * row whose tag range runs from TSTP0001 to TSTP0003. Each test then drives RecordPezzaSvlt
 * through TexHttp with a cmd and form parameters and checks the message and the page forwarded to.
 * rimuovi deletes everything again after each test.
 */
package com.ralvitra.tex.lav.servlet;

import com.ralvitra.servlet.FakeHttp;
import static org.junit.Assert.assertEquals;

import com.ralvitra.db.ApplParm;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.tex.TexHttp;
import com.ralvitra.tex.lav.LavPezza;
import com.ralvitra.tex.lav.LavPezzaCR;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * A piece read on the loom is recorded on the disposition row whose tag range holds its code; the same
 * code again, a code of no disposition (no fabric to weave) or no code at all is refused with its message.
 */
public class RecordPezzaSvltTest {

	/**
	 * One fixed key shared by the document type, customer, document and row, so the test can
	 * delete exactly what it inserted; rimuovi also removes types with ID + 1.
	 */
	static final long ID = 980001;

	private final ApplParmFull ap = new ApplParmFull(new ApplParm(3, "//localhost/cc", "root", "root"));

	/** A weaving disposition of a customer with one fabric row, tags TSTP0001-TSTP0003. */
	static void disposizione(ApplParmFull ap) throws Exception {
		// Clears first, so rows left by an interrupted earlier run do not collide with the fixed
		// primary keys on insert.
		rimuovi(ap);
		TexHttp.sql(ap, "insert into TIPOLOGIA_DOCUMENTO (id_tipologiaDocumento, codice) values (" + ID + ", 200)",
				"insert into TIPO_DOCUMENTO (id_tipoDocumento, descrizione, id_tipologiaDocumento, flgClienteFornitore) values (" + ID
						+ ", 'TST disposizione', " + ID + ", 'C')",
				"insert into CLIFOR (id_clifor, cognome, flgTipo) values (" + ID + ", 'TST Tessiture', 'C')",
				"insert into DOCUMENTO (id_documento, id_tipoDocumento, id_clifor, riferimento, flgBarcodeType, flgBarcodeSequenzaNumeri)"
						+ " values (" + ID + ", " + ID + ", " + ID + ", 'TST-TELA', 0, 4)",
				"insert into RIGA_DOCUMENTO (id_rigaDocumento, id_documento, descrizioneRiga, codiceCartellinoStart, codiceCartellinoStop)"
						+ " values (" + ID + ", " + ID + ", 'TST raso', 'TSTP0001', 'TSTP0003')");
	}

	static void rimuovi(ApplParmFull ap) throws Exception {
		// Deletes run from the rows that point at others (pieces, document rows, documents) to the
		// rows they point at, so each delete finds nothing still referring to what it removes.
		TexHttp.sql(ap, "delete from LAV_PEZZA where codicePezza like 'TSTP%'",
				"delete from RIGA_DOCUMENTO where id_rigaDocumento=" + ID + " or id_documento in (select id_documento from DOCUMENTO where id_clifor=" + ID + ")",
				"delete from DOCUMENTO where id_clifor=" + ID, "delete from CLIFOR where id_clifor=" + ID,
				"delete from TIPO_DOCUMENTO where id_tipoDocumento in (" + ID + "," + (ID + 1) + ")",
				"delete from TIPOLOGIA_DOCUMENTO where id_tipologiaDocumento in (" + ID + "," + (ID + 1) + ")");
	}

	@Before
	public void setUp() throws Exception {
		disposizione(ap);
	}

	@After
	public void tearDown() throws Exception {
		rimuovi(ap);
	}

	private FakeHttp step3(String codice) throws Exception {
		// The metres are sent with a decimal comma ("12,5"), and the pallet number is sent as the
		// bare number 3.
		return new TexHttp(ap, "/admin/lav/RecordPezza.abl").param("cmd", "step3").param("codicePezza", codice)
				.param("mtPezza", "12,5").param("numColpi", 900).param("codicePancale", 3).run(new RecordPezzaSvlt());
	}

	@Test
	public void recordAPieceOnce() throws Exception {
		FakeHttp ok = step3("TSTP0002");
		// The metres are echoed as 12.5, followed by the document's riferimento and the customer's
		// cognome.
		assertEquals("Pezza TSTP0002 inserita per Mt. 12.5 su Tela TST-TELA di TST Tessiture", ok.msg());
		assertEquals("/admin/lav/lavPezzaCR.jsp", ok.forwardedTo);
		LavPezzaCR CR = new LavPezzaCR(ap);
		CR.setCodicePezza("TSTP0002");
		LavPezza p = new LavPezza(ap).findByCR(CR, 0, 0).nextElement();
		assertEquals(ID, p.getId_rigaDocumento());
		assertEquals(ID, p.getId_clifor());
		// The pallet number 3 is stored padded to two digits.
		assertEquals("03", p.getCodicePancale());

		// The same code read a second time is refused, and TSTX0009 falls outside the
		// TSTP0001–TSTP0003 range of every row, so no row is found for it.
		assertEquals("ERRORE! pezza TSTP0002 gia' registrata", step3("TSTP0002").msg());
		assertEquals("ERRORE! pezza TSTX0009 non trovata", step3("TSTX0009").msg());
	}

	@Test
	public void emptyCodeIsNotFound() throws Exception {
		FakeHttp http = new TexHttp(ap, "/admin/lav/RecordPezza.abl").param("cmd", "step1").param("codicePezza", "").run(new RecordPezzaSvlt());
		// The two spaces come from the empty code sitting between "pezza" and "non".
		assertEquals("ERRORE! pezza  non trovata", http.msg());
		assertEquals("/admin/lav/lavPezzaCR.jsp", http.forwardedTo);
	}
}
