/*
 * Checks that a text search finds rows that hold only foreign keys, by matching text of the record
 * they point to: a causale row through its account's description, and a draw row through the
 * description of the document row that draws. Each test writes fixtures whose texts start with
 * TST-, searches in lower case for a word the fixture holds in mixed case, and expects one hit
 * with the id it wrote. tearDown removes every TST- fixture after each test, link tables first.
 */
package com.ralvitra.contab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvitra.db.ApplParm;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.util.Vectumerator;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.After;
import org.junit.Test;

/**
 * Search text of rows that hold only links on MariaDB: a causale row is found by its account, a
 * reservation draw by the description of its document row.
 */
public class RigheCollegateRicercaTest {

	/**
	 * Each test instance opens its own settings for the local database cc, so nothing is shared
	 * between tests.
	 */
	private final ApplParmFull ap = new ApplParmFull(new ApplParm(3, "//localhost/cc", "root", "root"));

	@After
	public void tearDown() throws Exception {
		// Link rows are deleted before the rows they point to, so foreign keys cannot block the
		// later deletes of accounts and document rows.
		try (Statement st = ap.getConnection().createStatement()) {
			st.executeUpdate("delete from RIGA_CAUSALE_CONTABILE where id_pianoConti in (select id_pianoConti from PIANO_CONTI where descrizione like 'TST-%')");
			st.executeUpdate("delete from PIANO_CONTI where descrizione like 'TST-%'");
			st.executeUpdate("delete from RIGA_DOCUMENTO_P_M where id_rigaDocumento in (select id_rigaDocumento from RIGA_DOCUMENTO where descrizioneRiga like 'TST-%')");
			st.executeUpdate("delete from RIGA_DOCUMENTO_P where id_rigaDocumento in (select id_rigaDocumento from RIGA_DOCUMENTO where descrizioneRiga like 'TST-%')");
			st.executeUpdate("delete from RIGA_DOCUMENTO where descrizioneRiga like 'TST-%'");
		}
	}

	/**
	 * Inserts a bare document row with only a description and returns the key the database
	 * generated for it.
	 */
	private long rigaDocumento(String descrizione) throws Exception {
		try (PreparedStatement ps = ap.getConnection().prepareStatement(
				"insert into RIGA_DOCUMENTO (descrizioneRiga) values (?)", Statement.RETURN_GENERATED_KEYS)) {
			ps.setString(1, descrizione);
			ps.executeUpdate();
			ResultSet rs = ps.getGeneratedKeys();
			rs.next();
			return rs.getLong(1);
		}
	}

	@Test
	public void rigaCausaleTrovataPerConto() {
		PianoConti conto = new PianoConti(ap);
		conto.setDescrizione("TST-Cercaconto");
		assertTrue(conto.save().getStatus());
		RigaCausaleContabile riga = new RigaCausaleContabile(ap);
		riga.setId_pianoConti(conto.getId_pianoConti());
		riga.setFlgDA(RigaCausaleContabile.AVERE);
		assertTrue(riga.save().getStatus());

		RigaCausaleContabileCR cr = new RigaCausaleContabileCR(ap);
		// The account is saved as "TST-Cercaconto" but searched as "cercaconto", so the match must
		// ignore case.
		cr.setSearchTxt("cercaconto");
		// With arguments 0, 0 the test still expects getTotNumberOfRecords to count the single
		// matching row.
		Vectumerator<RigaCausaleContabile> found = new RigaCausaleContabile(ap).findByCR(cr, 0, 0);
		assertEquals(1, found.getTotNumberOfRecords());
		assertEquals(riga.getId_rigaCausaleContabile(), found.nextElement().getId_rigaCausaleContabile());
	}

	@Test
	public void prelievoDaPrenotazioneTrovatoPerRiga() throws Exception {
		// Both rows contain "Cercariga", but only one PM link exists, so one hit is expected, and
		// it must be the drawing row, not the reserved one.
		long prenotazione = rigaDocumento("TST-Cercariga prenotata");
		long prelievo = rigaDocumento("TST-Cercariga");
		RigaDocumentoPM pm = new RigaDocumentoPM(ap);
		pm.setId_rigaDocumento(prelievo);
		pm.setId_rigaDocumentoPrelevata(prenotazione);
		pm.setQuantitaPrelevata(1);
		assertTrue(pm.save().getStatus());

		// The same criteria class, RigaDocumentoPCR, serves the search on both draw tables.
		RigaDocumentoPCR cr = new RigaDocumentoPCR(ap);
		cr.setSearchTxt("cercariga");
		Vectumerator found = new RigaDocumentoPM(ap).findByCR(cr, 0, 0);
		assertEquals(1, found.getTotNumberOfRecords());
		assertEquals(prelievo, ((RigaDocumentoPM) found.nextElement()).getId_rigaDocumento());
	}

	@Test
	public void prelievoTrovatoPerRiga() throws Exception {
		long prelevata = rigaDocumento("TST-Cercariga prelevata");
		long prelievo = rigaDocumento("TST-Cercariga");
		try (Statement st = ap.getConnection().createStatement()) {
			// The link is written with plain SQL and concatenated from two database-generated
			// longs, so only numbers enter the statement.
			st.executeUpdate("insert into RIGA_DOCUMENTO_P (id_rigaDocumento, id_rigaDocumentoPrelevata, quantitaPrelevata) values ("
					+ prelievo + ", " + prelevata + ", 1)");
		}

		RigaDocumentoPCR cr = new RigaDocumentoPCR(ap);
		cr.setSearchTxt("cercariga");
		Vectumerator found = new RigaDocumentoP(ap).findByCR(cr, 0, 0);
		assertEquals(1, found.getTotNumberOfRecords());
		assertEquals(prelievo, ((RigaDocumentoP) found.nextElement()).getId_rigaDocumento());
	}
}
