/*
 * Builds the shared disposition of RecordPezzaSvltTest, adds a delivery-note document type with id
 * DDT and saves two pieces for the disposition's customer. Both piece ids then go to
 * BollaPezzaSvlt's generaDocumento command, and the test checks the note made and its single row.
 * Cleanup is RecordPezzaSvltTest.rimuovi, which also deletes the type and typology with id ID + 1.
 */
package com.ralvitra.tex.lav.servlet;

import com.ralvitra.servlet.FakeHttp;
import static org.junit.Assert.assertEquals;

import com.ralvitra.contab.Documento;
import com.ralvitra.contab.RigaDocumento;
import com.ralvitra.db.ApplParm;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.tex.TexHttp;
import com.ralvitra.tex.lav.LavPezza;
import com.ralvitra.util.Vectumerator;

import org.junit.After;
import org.junit.Test;

/** The pieces chosen go on one delivery note of their customer, one row per disposition row. */
public class BollaPezzaSvltTest {

	/**
	 * DDT is ID + 1 because rimuovi clears document types and typologies with exactly ID and ID +
	 * 1.
	 */
	private static final long ID = RecordPezzaSvltTest.ID, DDT = ID + 1;

	private final ApplParmFull ap = new ApplParmFull(new ApplParm(3, "//localhost/cc", "root", "root"));

	@After
	public void tearDown() throws Exception {
		RecordPezzaSvltTest.rimuovi(ap);
	}

	/**
	 * Each piece sits on disposition row ID for customer ID; its id is read after save so it can
	 * be sent as a request parameter.
	 */
	private long pezza(String codice, double mt) {
		LavPezza p = new LavPezza(ap);
		p.setId_rigaDocumento(ID);
		p.setId_clifor(ID);
		p.setCodicePezza(codice);
		p.setMtPezza(mt);
		p.save();
		return p.getId_lavPezza();
	}

	@Test
	public void deliveryNoteOfTwoPieces() throws Exception {
		RecordPezzaSvltTest.disposizione(ap);
		TexHttp.sql(ap, "insert into TIPOLOGIA_DOCUMENTO (id_tipologiaDocumento, codice) values (" + DDT + ", 0)",
				"insert into TIPO_DOCUMENTO (id_tipoDocumento, descrizione, id_tipologiaDocumento, flgClienteFornitore) values (" + DDT
						+ ", 'TST DDT', " + DDT + ", 'C')");
		long p1 = pezza("TSTP0001", 10), p2 = pezza("TSTP0002", 20.5);

		// All piece ids travel in one comma-separated parameter.
		FakeHttp http = new TexHttp(ap, "/admin/lav/BollaPezza.abl").param("cmd", "generaDocumento").param("id_lavPezze", p1 + "," + p2)
				.param("id_tipoDocumento", DDT).run(new BollaPezzaSvlt());
		assertEquals("/admin/lav/bollaPezzaCR.jsp", http.forwardedTo);
		@SuppressWarnings("unchecked")
		Vectumerator<Documento> docs = (Vectumerator<Documento>) http.requestAttributes.get("listaDocumenti");
		assertEquals(1, docs.size());
		Documento ddt = docs.get(0);
		assertEquals(ID, ddt.getId_clifor());
		RigaDocumento riga = new LavPezza(ap).findByDocumentoBolla(ddt.getId_documento()).nextElement().getRigaDocumentoBolla();
		// The row sums the two pieces: 2 pieces and 10 + 20.5 = 30.5 metres. Its text joins the
		// disposition row description, "Tela" and the document reference.
		assertEquals(2, riga.getNr(), 0.001);
		assertEquals(30.5, riga.getMt(), 0.001);
		assertEquals("TST raso Tela TST-TELA", riga.getDescrizioneRiga());
		// the list shows the pieces shipped with notes of that type
		assertEquals(2, ((java.util.List<?>) http.requestAttributes.get("list")).size());
	}
}
