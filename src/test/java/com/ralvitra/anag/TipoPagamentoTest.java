/*
 * Exercises payment types on the local MariaDB schema: which ones the web shop offers for pick-up,
 * shipping and abroad, switching a flag by name, the due dates worked out for a document, and a
 * search on excluded months. Each payment type made here has a TST- description, which tearDown
 * uses to delete it with the rows that refer to it.
 */
package com.ralvitra.anag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralvitra.db.ApplParm;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.util.Vectumerator;

import com.ralvitra.contab.DocumentoScadenza;

import java.sql.PreparedStatement;
import java.sql.Statement;

import org.junit.After;
import org.junit.Test;

/**
 * Payment types on MariaDB: the shop offers paying at the shop only for pick-up at the shop and no
 * cash on delivery abroad; the list page switches flags.
 */
public class TipoPagamentoTest {

	private final ApplParmFull ap = new ApplParmFull(new ApplParm(3, "//localhost/cc", "root", "root"));

	@After
	public void tearDown() throws Exception {
		try (Statement st = ap.getConnection().createStatement()) {
			// Excluded months and documents that refer to the test payment types go first, then
			// the types themselves.
			st.executeUpdate("delete from MESE_ESCLUSO where id_tipoPagamento in (select id_tipoPagamento from TIPO_PAGAMENTO where descrizione like 'TST-%')");
			st.executeUpdate("delete from DOCUMENTO where id_tipoPagamento in (select id_tipoPagamento from TIPO_PAGAMENTO where descrizione like 'TST-%')");
			st.executeUpdate("delete from TIPO_PAGAMENTO where descrizione like 'TST-%'");
		}
	}

	/**
	 * Saves a type shown on the web (flgWww 1) with the given shop and courier flags. The test
	 * fails if the save fails.
	 */
	private TipoPagamento nuovo(String descrizione, long negozio, long corriere) {
		TipoPagamento tp = new TipoPagamento(ap);
		tp.setDescrizione(descrizione);
		tp.setFlgWww(1);
		tp.setFlgAbilitatoNegozio(negozio);
		tp.setFlgAbilitatoCorriere(corriere);
		assertTrue(tp.save().getStatus());
		return tp;
	}

	private static boolean contiene(Vectumerator<TipoPagamento> vec, long id) {
		// Consumes the enumeration, so each check below asks findPagamentiWww for a fresh list.
		while (vec.hasMoreElements())
			if (vec.nextElement().getId_tipoPagamento() == id) return true;
		return false;
	}

	@Test
	public void pagamentiWww() {
		TipoPagamento bonifico = nuovo("TST-Bonifico", 0, 0);
		TipoPagamento negozio = nuovo("TST-Negozio", 1, 0);
		TipoPagamento contrassegno = nuovo("TST-Contrassegno", 0, 1);
		TipoPagamento tp = new TipoPagamento(ap);

		assertTrue(contiene(tp.findPagamentiWww(0), bonifico.getId_tipoPagamento()));
		// With a first argument of 0 the shop-only type is left out, and with 1 it is offered.
		assertFalse(contiene(tp.findPagamentiWww(0), negozio.getId_tipoPagamento()));
		assertTrue(contiene(tp.findPagamentiWww(1), negozio.getId_tipoPagamento()));
		// The second argument, which CartSvlt sets for a foreign country, hides the
		// courier-enabled type when true.
		assertTrue(contiene(tp.findPagamentiWww(0, false), contrassegno.getId_tipoPagamento()));
		assertFalse(contiene(tp.findPagamentiWww(0, true), contrassegno.getId_tipoPagamento()));
	}

	@Test
	public void cambiaFlg() {
		TipoPagamento tp = nuovo("TST-Flag", 0, 0);
		// The type was saved with flgWww 1, so one switch stores 0. An unknown flag name is
		// refused.
		assertTrue(tp.cambiaFlg("flgWww").getStatus());
		TipoPagamento letto = new TipoPagamento(ap);
		letto.findByPrimaryKey(tp.getId_tipoPagamento());
		assertEquals(0, letto.getFlgWww());
		assertFalse(letto.cambiaFlg("flgSconosciuto").getStatus());
	}

	// Three monthly due dates at the end of the month; August is excluded and moves to 10 September.
	@Test
	public void scadenzeDocumento() throws Exception {
		TipoPagamento tp = nuovo("TST-RiBa 30-60-90 FM", 0, 0);
		// The instalment settings are set after the first save, so the type is saved again.
		tp.setNumeroRate(3);
		tp.setGiorniPrimaRata(30);
		tp.setGiorniTraRate(30);
		tp.setFlgFineMese(1);
		assertTrue(tp.save().getStatus());
		MeseEscluso agosto = new MeseEscluso(ap);
		agosto.setId_tipoPagamento(tp.getId_tipoPagamento());
		agosto.setMeseEscluso(8);
		agosto.setGiornoEscluso(10);
		assertTrue(agosto.save().getStatus());

		long id_documento;
		// The document is inserted with SQL, and its generated key is read back as the id for
		// getScadenzeDocumento.
		try (PreparedStatement ps = ap.getConnection().prepareStatement(
				"insert into DOCUMENTO (dataDocumento, id_tipoPagamento) values ('2025-06-15', ?)",
				Statement.RETURN_GENERATED_KEYS)) {
			ps.setLong(1, tp.getId_tipoPagamento());
			ps.executeUpdate();
			java.sql.ResultSet rs = ps.getGeneratedKeys();
			// next moves the cursor onto the row holding the generated key.
			rs.next();
			id_documento = rs.getLong(1);
		}

		Vectumerator<DocumentoScadenza> vec = tp.getScadenzeDocumento(id_documento);
		assertEquals(3, vec.size());
		// The first date is 30 days after the document, moved to the end of the month. The second
		// falls at the end of the excluded month, so it moves to the exclusion day of the next
		// month. The third is at the end of a month again.
		assertEquals("2025-07-31", vec.get(0).getDataScadenza().toString());
		assertEquals("2025-09-10", vec.get(1).getDataScadenza().toString());
		assertEquals("2025-09-30", vec.get(2).getDataScadenza().toString());
	}

	// The search text of the excluded months finds a month by its payment type's description.
	@Test
	public void meseEsclusoTrovatoPerRicerca() {
		TipoPagamento tp = nuovo("TST-Cercapagamento", 0, 0);
		MeseEscluso agosto = new MeseEscluso(ap);
		agosto.setId_tipoPagamento(tp.getId_tipoPagamento());
		agosto.setMeseEscluso(8);
		assertTrue(agosto.save().getStatus());

		MeseEsclusoCR cr = new MeseEsclusoCR(ap);
		// Lower-case search text is expected to match the payment type's description.
		cr.setSearchTxt("cercapagamento");
		Vectumerator<MeseEscluso> found = new MeseEscluso(ap).findByCR(cr, 0, 0);
		assertEquals(1, found.getTotNumberOfRecords());
		assertEquals(agosto.getId_meseEscluso(), found.nextElement().getId_meseEscluso());
	}
}
