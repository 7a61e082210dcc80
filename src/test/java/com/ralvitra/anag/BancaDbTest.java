package com.ralvitra.anag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ralvitra.db.ApplParm;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.util.Vectumerator;

import org.junit.Test;

/** Banca and Comune saved, found, listed and deleted on the MariaDB schema through the framework. */
public class BancaDbTest {

	private final ApplParmFull ap = new ApplParmFull(new ApplParm(3, "//localhost/cc", "root", "root"));

	private Banca newBanca(String descrizione, long ordine) {
		Banca b = new Banca(ap);
		b.setDescrizione(descrizione);
		b.setOrdine(ordine);
		assertTrue(b.save().getStatus());
		return b;
	}

	// The riba order move swaps ordine with the nearest lower bank: an update of two loaded rows.
	@Test
	public void settaOrdineMenoSwapsWithThePreviousBank() {
		Banca first = newBanca("Banca test uno", 900001);
		Banca second = newBanca("Banca test due", 900002);
		try {
			assertTrue(second.getId_banca() > 0);
			assertTrue(second.settaOrdineMeno().getStatus());

			Banca reread = new Banca(ap);
			reread.findByPrimaryKey(first.getId_banca());
			assertEquals(1, reread.getDBState());
			assertEquals("Banca test uno", reread.getDescrizione());
			assertEquals(900002, reread.getOrdine());
			reread.findByPrimaryKey(second.getId_banca());
			assertEquals(900001, reread.getOrdine());
		} finally {
			first.delete();
			second.delete();
		}
		Banca gone = new Banca(ap);
		gone.findByPrimaryKey(first.getId_banca());
		assertEquals(0, gone.getDBState());
	}

	// A bank with only its Italian IBAN: ABI and CAB come from the IBAN (IT, check digits, CIN, ABI, CAB).
	@Test
	public void abiAndCabReadFromTheIban() {
		Banca b = new Banca(ap);
		b.setIban("IT60X0542811101000000123456");
		assertEquals("05428", b.getAbi());
		assertEquals("11101", b.getCab());
	}

	// The search text of the bank list finds a bank by its name.
	@Test
	public void bankFoundBySearchText() {
		Banca b = newBanca("Banca cercaprova", 900003);
		try {
			BancaCR cr = new BancaCR(ap);
			cr.setSearchTxt("cercaprova");
			Vectumerator<Banca> found = new Banca(ap).findByCR(cr, 0, 0);
			assertEquals(1, found.getTotNumberOfRecords());
			assertEquals(b.getId_banca(), found.nextElement().getId_banca());
		} finally {
			b.delete();
		}
	}

	// Criteria with paging, and the Regione of a Comune read by its text key and kept until the key changes.
	@Test
	public void comuniByCriteriaPagedWithTheirRegione() {
		Regione regione = new Regione(ap);
		regione.setId_regione("ZQ");
		regione.setDescrizione("Regione di prova");
		assertTrue(regione.save().getStatus());
		Comune[] comuni = new Comune[3];
		try {
			for (int i = 0; i < comuni.length; i++) {
				comuni[i] = new Comune(ap);
				comuni[i].setDescrizione("Comuneprova " + i);
				comuni[i].setId_regione("ZQ");
				assertTrue(comuni[i].save().getStatus());
			}
			ComuneCR cr = new ComuneCR(ap);
			cr.setSearchTxt("Comuneprova");
			cr.setId_regioneS("ZQ");
			Vectumerator<Comune> page = new Comune(ap).findByCR(cr, 2, 2);
			assertEquals(3, page.getTotNumberOfRecords());
			assertEquals(1, page.size());
			Comune last = page.nextElement();
			assertEquals("Comuneprova 2", last.getDescrizione());

			Regione r = last.getRegione();
			assertEquals("Regione di prova", r.getDescrizione());
			assertSame(r, last.getRegione());
			last.setId_regione("");
			assertNotSame(r, last.getRegione());
			assertEquals("", last.getRegione().getDescrizione());
		} finally {
			for (Comune c : comuni) if (c != null) c.delete();
			regione.delete();
		}
	}
}
