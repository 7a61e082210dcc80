/*
 * Saves VAT rows through Iva, reads them back, and checks the electronic-invoice rate, the
 * findAllNoRM list and the static VAT-extraction helper. Every row made has a description starting
 * with TST-, so tearDown deletes them all with one statement after each test.
 */
package com.ralvitra.anag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralvitra.db.ApplParm;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.util.Vectumerator;

import java.sql.Statement;

import org.junit.After;
import org.junit.Test;

/**
 * VAT codes saved on MariaDB: the margin-scheme ones are left out of findAllNoRM and show rate 0
 * in the electronic invoice.
 */
public class IvaTest {

	private final ApplParmFull ap = new ApplParmFull(new ApplParm(3, "//localhost/cc", "root", "root"));

	@After
	public void tearDown() throws Exception {
		try (Statement st = ap.getConnection().createStatement()) {
			st.executeUpdate("delete from IVA where descrizione like 'TST-%'");
		}
	}

	private Iva nuova(String descrizione, double aliquota, String flgTipo) {
		Iva iva = new Iva(ap);
		iva.setDescrizione(descrizione);
		iva.setAliquota(aliquota);
		iva.setFlgTipo(flgTipo);
		assertTrue(iva.save().getStatus());
		return iva;
	}

	private static boolean contiene(Vectumerator<Iva> vec, long id) {
		while (vec.hasMoreElements())
			if (vec.nextElement().getId_iva() == id) return true;
		return false;
	}

	@Test
	public void saveFindAndMarginScheme() {
		Iva ord = nuova("TST-22", 22, "");
		// Flag R marks the margin-scheme code; its rate is the same 22, so only the flag can make
		// its invoice rate read 0.
		Iva rm = nuova("TST-RM", 22, "R");

		Iva letta = new Iva(ap);
		letta.findByPrimaryKey(ord.getId_iva());
		assertEquals("TST-22", letta.getDescrizione());
		assertEquals(22.0, letta.getAliquotaFE(), 0);

		letta.findByPrimaryKey(rm.getId_iva());
		assertEquals(0.0, letta.getAliquotaFE(), 0);

		Vectumerator<Iva> noRM = new Iva(ap).findAllNoRM();
		assertTrue(contiene(noRM, ord.getId_iva()));
		// contiene consumes the enumeration, so it is rewound before the second search; otherwise
		// that search would see no rows at all.
		noRM.moveFirst();
		assertFalse(contiene(noRM, rm.getId_iva()));
	}

	@Test
	public void scorporaIva() {
		assertEquals(100.0, Iva.scorporaIva(122, 22), 0);
		// 122 / 1.22 = 100 exactly; 10 / 1.22 = 8.197, so an exact 8.2 with delta 0 holds only if
		// the helper rounds its result.
		assertEquals(8.2, Iva.scorporaIva(10, 22), 0);
	}
}
