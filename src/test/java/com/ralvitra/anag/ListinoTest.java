/*
 * Checks price-list arithmetic and lookups against the local MariaDB schema: a plain check of the
 * percentage sum, the final price of an article in the base list and in a discount list, and a
 * search on the type rows of a list. Test rows use a fixed article id or a TST- description, so
 * tearDown can remove them after each test.
 */
package com.ralvitra.anag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvitra.art.Articolo;
import com.ralvitra.art.Tipo;
import com.ralvitra.db.ApplParm;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.util.Vectumerator;

import java.sql.Statement;

import org.junit.After;
import org.junit.Test;

/**
 * Prices of an article in the price lists: the base list gives the public price, a discount list
 * without rows of its own applies its general percentage to it.
 */
public class ListinoTest {

	private static final long ID_ARTICOLO = 987654;

	private final ApplParmFull ap = new ApplParmFull(new ApplParm(3, "//localhost/cc", "root", "root"));

	@After
	public void tearDown() throws Exception {
		// Rows that point at the test article or the test lists are deleted before the article and
		// the lists. The base list is removed only when the test created it with a TST- name.
		try (Statement st = ap.getConnection().createStatement()) {
			st.executeUpdate("delete from LISTINO_ARTICOLO where id_articolo=" + ID_ARTICOLO);
			st.executeUpdate("delete from ARTICOLO where id_articolo=" + ID_ARTICOLO);
			st.executeUpdate("delete from LISTINO_TIPO where id_listino in (select id_listino from LISTINO where descrizione like 'TST-%')");
			st.executeUpdate("delete from LISTINO where descrizione like 'TST-%'");
			st.executeUpdate("delete from TIPO where descrizione like 'TST-%'");
		}
	}

	@Test
	public void sommaPercentuali() {
		// Two 10% discounts are expected to give 19, as when they are applied one after another:
		// 100 becomes 90, then 81.
		assertEquals(19.0, Listino.getSommaPercentuali(10, 10), 0);
		assertEquals(10.0, Listino.getSommaPercentuali(10, 0), 0);
	}

	@Test
	public void prezzoNeiListini() throws Exception {
		Listino base = Listino.dammiListinoBase(ap);
		// An existing base list is reused. Id 0 means none was found, so a test one is saved.
		if (base.getId_listino() == 0) {
			base.setDescrizione("TST-Base");
			base.setFlgTipoL(Listino.TIPO_L_BASE);
			assertTrue(base.save().getStatus());
		}
		Listino sconto = new Listino(ap);
		sconto.setDescrizione("TST-Sconto");
		sconto.setFlgTipoL(Listino.TIPO_L_SCONTO_PREZZO_BASE);
		sconto.setPercL(10);
		assertTrue(sconto.save().getStatus());
		try (Statement st = ap.getConnection().createStatement()) {
			st.executeUpdate("insert into ARTICOLO (id_articolo, codice) values (" + ID_ARTICOLO + ", 'TST-1')");
		}
		ListinoArticolo la = new ListinoArticolo(ap);
		la.setId_articolo(ID_ARTICOLO);
		la.setId_listino(base.getId_listino());
		la.setPrezzoLA(100);
		assertTrue(la.save().getStatus());

		Articolo art = new Articolo(ap);
		art.findByPrimaryKey(ID_ARTICOLO);
		assertEquals(100.0, Listino.dammiListinoBase(ap).getPrezzo(art).getPrezzoFinale(), 0);
		// The discount list has no price row for the article, so its 10% comes off the base price:
		// 100 gives 90.
		assertEquals(90.0, sconto.getPrezzo(art).getPrezzoFinale(), 0);
		assertEquals(10.0, sconto.getPercSconto(art), 0);
	}

	// The search text of the type rows of the price lists finds a row by its type's description.
	@Test
	public void tipoDelListinoTrovatoPerRicerca() {
		Listino listino = new Listino(ap);
		listino.setDescrizione("TST-Tipi");
		assertTrue(listino.save().getStatus());
		Tipo tipo = new Tipo(ap);
		tipo.setDescrizione("TST-Cercatipo");
		assertTrue(tipo.save().getStatus());
		ListinoTipo lt = new ListinoTipo(ap);
		lt.setId_listino(listino.getId_listino());
		lt.setId_tipo(tipo.getId_tipo());
		lt.setPercLT(5);
		assertTrue(lt.save().getStatus());

		ListinoTipoCR cr = new ListinoTipoCR(ap);
		// Lower-case search text is expected to find the type described as TST-Cercatipo.
		cr.setSearchTxt("cercatipo");
		Vectumerator found = new ListinoTipo(ap).findByCR(cr, 0, 0);
		assertEquals(1, found.getTotNumberOfRecords());
		assertEquals(lt.getId_listinoTipo(), ((ListinoTipo) found.nextElement()).getId_listinoTipo());
	}
}
