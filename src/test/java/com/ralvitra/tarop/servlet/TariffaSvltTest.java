/*
 * Checks that the public tariff page lists only the options matching the tariff. It saves a
 * category with two options that differ only in flgPA, and a tariff with flgPA 0. It opens the
 * tariff with cmd=md and expects the forward to tariffa.jsp with the tariff as bean. The option
 * with flgPA 0 must be listed and the one with flgPA 1 must not.
 */
package com.ralvitra.tarop.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvitra.db.ApplParm;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.servlet.FakeHttp;
import com.ralvitra.tarop.CategoriaOpzione;
import com.ralvitra.tarop.Opzione;
import com.ralvitra.tarop.Tariffa;
import com.ralvitra.util.Vectumerator;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The public page of a tariff (/Tariffa.abl?cmd=md) shows the options of its kind. */
public class TariffaSvltTest {

	private final ApplParmFull ap = new ApplParmFull(new ApplParm(3, "//localhost/cc", "root", "root"));

	/**
	 * Every option gets the same cost and flags; only flgPA varies, so it alone can explain the
	 * difference in the list.
	 */
	private Opzione opzione(CategoriaOpzione cat, String titolo, long flgPA) {
		Opzione o = new Opzione(ap);
		o.setId_categoriaOpzione(cat.getId_categoriaOpzione());
		o.setTitolo(titolo);
		o.setCosto("5 euro");
		o.setFlgTipoOpzione(0);
		o.setFlgFM(0);
		o.setFlgAR(1);
		o.setFlgPA(flgPA);
		assertTrue(o.save().getStatus());
		return o;
	}

	@Test
	public void tariffShowsTheOptionsOfItsKind() throws Exception {
		CategoriaOpzione cat = new CategoriaOpzione(ap);
		cat.setDescrizione("Internet");
		assertTrue(cat.save().getStatus());
		// The nanoTime suffix makes the titles unique to this run.
		String tag = " " + System.nanoTime();
		Opzione privati = opzione(cat, "Giga extra" + tag, 0);
		Opzione aziende = opzione(cat, "Giga ufficio" + tag, 1);
		Tariffa tariffa = new Tariffa(ap);
		tariffa.setTitolo("Mobile ricaricabile" + tag);
		tariffa.setCosto("9,99");
		tariffa.setFlgFM(0);
		tariffa.setFlgPA(0);
		tariffa.setFlgAR(1);
		assertTrue(tariffa.save().getStatus());

		// The long id goes straight to param, which turns it into text.
		FakeHttp page = new FakeHttp("/Tariffa.abl", "/Tariffa.abl").param("cmd", "md").param("id_tariffa", tariffa.getId_tariffa())
				.run(new TariffaSvlt());
		assertEquals("/tariffa.jsp", page.forwardedTo);
		assertEquals("Mobile ricaricabile" + tag, ((Tariffa) page.requestAttributes.get("bean")).getTitolo());
		List<Long> shown = new ArrayList<Long>();
		// Only the ids are collected, so the checks compare keys, not option objects.
		for (Object o : (Vectumerator<?>) page.requestAttributes.get("listaOpzioniTariffa"))
			shown.add(((Opzione) o).getId_opzione());
		assertTrue(shown.contains(privati.getId_opzione()));
		assertTrue(!shown.contains(aziende.getId_opzione()));
	}
}
