/*
 * Builds a disposition document with one row and two delivery-note documents with one row each. It
 * then saves three pieces on the disposition row and checks the counts, metre totals and lookups
 * LavPezza derives from how each piece's delivery-note row is linked. setUp first runs tearDown,
 * so leftovers of a run that stopped early are removed before the fixed ids are inserted again.
 */
package com.ralvitra.tex.lav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvitra.contab.Documento;
import com.ralvitra.db.ApplParm;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.util.Vectumerator;

import java.sql.Statement;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Pieces of a weaving disposition row: all, shipped (on a delivery-note row) and invoiced (the
 * delivery-note row has an invoice row as parent), and those shipped with given notes but not
 * invoiced yet.
 */
public class LavPezzaTest {

	/**
	 * Fixed ids of the disposition and the two delivery-note documents; tearDown deletes by
	 * exactly these values.
	 */
	private static final long DISP = 990001, DDT1 = 990002, DDT2 = 990003;
	/**
	 * One row per document: RIGA_DISP belongs to DISP, RIGA_DDT1 to DDT1 and RIGA_DDT2 to DDT2.
	 */
	private static final long RIGA_DISP = 990011, RIGA_DDT1 = 990012, RIGA_DDT2 = 990013;

	private final ApplParmFull ap = new ApplParmFull(new ApplParm(3, "//localhost/cc", "root", "root"));

	private void sql(String... statements) throws Exception {
		try (Statement st = ap.getConnection().createStatement()) {
			for (String s : statements) {
				st.executeUpdate(s);
			}
		}
	}

	@Before
	public void setUp() throws Exception {
		tearDown();
		sql("insert into DOCUMENTO (id_documento) values (" + DISP + "), (" + DDT1 + "), (" + DDT2 + ")",
				"insert into RIGA_DOCUMENTO (id_rigaDocumento, id_documento) values (" + RIGA_DISP + ", " + DISP + "), ("
						+ RIGA_DDT1 + ", " + DDT1 + ")",
				// this delivery-note row is already on an invoice row
				"insert into RIGA_DOCUMENTO (id_rigaDocumento, id_documento, id_rigaDocumentoPadre) values (" + RIGA_DDT2 + ", "
						+ DDT2 + ", 990099)");
	}

	@After
	public void tearDown() throws Exception {
		// Pieces go first, then rows, then documents, so each delete runs after the rows that
		// refer to it are gone.
		sql("delete from LAV_PEZZA where id_rigaDocumento=" + RIGA_DISP,
				"delete from RIGA_DOCUMENTO where id_rigaDocumento in (" + RIGA_DISP + "," + RIGA_DDT1 + "," + RIGA_DDT2 + ")",
				"delete from DOCUMENTO where id_documento in (" + DISP + "," + DDT1 + "," + DDT2 + ")");
	}

	/**
	 * An id_rigaDocumentoBolla of 0 puts the piece on no delivery-note row, so it does not count
	 * as shipped.
	 */
	private LavPezza pezza(String codice, double mt, long id_rigaDocumentoBolla) {
		LavPezza p = new LavPezza(ap);
		p.setId_rigaDocumento(RIGA_DISP);
		p.setCodicePezza(codice);
		p.setMtPezza(mt);
		p.setId_rigaDocumentoBolla(id_rigaDocumentoBolla);
		assertTrue(p.save().getStatus());
		return p;
	}

	@Test
	public void totalsOfADisposition() {
		LavPezza inviata = pezza("TST-P1", 10, RIGA_DDT1);
		pezza("TST-P2", 20, RIGA_DDT2);
		LavPezza inTelaio = pezza("TST-P3", 5, 0);
		LavPezza lp = new LavPezza(ap);

		// Worked counts: P1 on RIGA_DDT1 and P2 on RIGA_DDT2 are shipped (2 of 3), and only P2's
		// row has a parent row (1 invoiced). Metres are 10 + 20 + 5 = 35 over all pieces, and 30
		// with true, the shipped ones 10 + 20.
		assertEquals(3, lp.getTotPezzeByDocumentoDTESS(DISP));
		assertEquals(2, lp.getTotPezzeInviateByDocumentoDTESS(DISP));
		assertEquals(1, lp.getTotPezzeFatturateByDocumentoDTESS(DISP));
		assertEquals(35, lp.getTotMetriByDocumentoDTESS(DISP, false), 0.001);
		assertEquals(30, lp.getTotMetriByDocumentoDTESS(DISP, true), 0.001);

		// Only the keys, the delivery-note ids, are filled; the values stay null.
		HashMap<Long, Documento> ddt = new HashMap<Long, Documento>();
		ddt.put(DDT1, null);
		ddt.put(DDT2, null);
		// Of the pieces on those notes P2 is already invoiced, so only P1 remains: 1 piece for 10
		// metres.
		assertEquals(1, lp.getTotPezzeInviateDaFatturareByRigaDocumentoDTESS(RIGA_DISP, ddt), 0.001);
		assertEquals(10, lp.getTotMetriDaFatturareByRigaDocumentoDTESS(RIGA_DISP, ddt), 0.001);
		Vectumerator<LavPezza> daFatturare = lp.findPezzeInviateDaFatturareByRIGADocumento(RIGA_DISP, ddt);
		assertEquals(1, daFatturare.getTotNumberOfRecords());
		assertEquals(inviata.getId_lavPezza(), daFatturare.nextElement().getId_lavPezza());
		assertEquals("TST-P2", lp.findByDocumentoBolla(DDT2).nextElement().getCodicePezza());

		// The piece found is loaded into lp itself rather than returned; P3, the last of the three
		// saved, is expected.
		lp.findLastInserimentoByRigaDocumento(RIGA_DISP, 0);
		assertEquals(inTelaio.getId_lavPezza(), lp.getId_lavPezza());
	}
}
