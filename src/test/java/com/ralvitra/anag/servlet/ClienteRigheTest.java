/*
 * Exercises a customer's child rows and codice fiscale against the database reached through ap;
 * each test saves its own records under marker names, and tearDown deletes them after every test.
 * The first test adds a destination, a payment type link and an attachment, and checks that a
 * duplicate attachment name is refused. The second passes a private customer with no codice
 * fiscale through checkClifor, then checks the code that save stores.
 */
package com.ralvitra.anag.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralvitra.anag.AllegatoClifor;
import com.ralvitra.anag.Cliente;
import com.ralvitra.anag.CliforTipoPagamento;
import com.ralvitra.anag.Comune;
import com.ralvitra.anag.DestinazioneDiversa;
import com.ralvitra.anag.TipoPagamento;
import com.ralvitra.db.ApplParm;
import com.ralvitra.db.ApplParmFull;

import java.sql.Date;
import java.sql.Statement;

import org.junit.After;
import org.junit.Test;

/**
 * The customer page's rows (CliforSvlt.addRows): a destination, an accepted payment type and an
 * attachment of a customer; a customer typed without codice fiscale gets the computed one.
 */
public class ClienteRigheTest {

	private final ApplParmFull ap = new ApplParmFull(new ApplParm(3, "//localhost/cc", "root", "root"));

	@After
	public void tearDown() throws Exception {
		try (Statement st = ap.getConnection().createStatement()) {
			// The child tables are cleared before CLIFOR because this subquery finds the test
			// customer by surname; once the CLIFOR row is gone, its rows could no longer be
			// matched.
			String clienti = "(select id_clifor from CLIFOR where cognome='TST-RIGHE')";
			st.executeUpdate("delete from DESTINAZIONE_DIVERSA where id_clifor in " + clienti);
			st.executeUpdate("delete from CLIFOR_TIPO_PAGAMENTO where id_clifor in " + clienti);
			st.executeUpdate("delete from ALLEGATO_CLIFOR where id_clifor in " + clienti);
			// VERDI is the surname used by codiceFiscaleVuotoCalcolato, which does not carry the
			// TST-RIGHE marker, so it is deleted by name here.
			st.executeUpdate("delete from CLIFOR where cognome in ('TST-RIGHE','VERDI')");
			st.executeUpdate("delete from TIPO_PAGAMENTO where descrizione='TST-Righe'");
			st.executeUpdate("delete from COMUNE where descrizione='TST-MILANO'");
		}
	}

	@Test
	public void destinazionePagamentoAllegato() {
		Cliente c = new Cliente(ap);
		c.setCognome("TST-RIGHE");
		assertTrue(c.save().getStatus());

		DestinazioneDiversa dd = new DestinazioneDiversa(ap);
		dd.setDescrizioneDD("Magazzino");
		assertTrue(c.addDestinazioneDiversa(dd).getStatus());
		assertEquals(1, c.getDestinazioniDiverse().size());

		TipoPagamento tp = new TipoPagamento(ap);
		tp.setDescrizione("TST-Righe");
		assertTrue(tp.save().getStatus());
		CliforTipoPagamento ctp = new CliforTipoPagamento(ap);
		// The link row needs the ids that both saves just assigned, so the customer and the
		// payment type must be saved first.
		ctp.setId_clifor(c.getId_clifor());
		ctp.setId_tipoPagamento(tp.getId_tipoPagamento());
		assertTrue(ctp.save().getStatus());
		assertEquals(1, ctp.findByClifor(c.getId_clifor()).size());

		AllegatoClifor al = new AllegatoClifor(ap);
		al.setId_clifor(c.getId_clifor());
		al.setNomeFile("contratto.pdf");
		assertTrue(c.addAllegato(al).getStatus());
		AllegatoClifor doppio = new AllegatoClifor(ap);
		doppio.setId_clifor(c.getId_clifor());
		doppio.setNomeFile("contratto.pdf");
		// A second attachment with the same file name for the same customer is refused.
		assertFalse(c.addAllegato(doppio).getStatus());
		// The stored file name is the customer id, an underscore and the given name, e.g.
		// 42_contratto.pdf for customer id 42.
		assertEquals(c.getId_clifor() + "_contratto.pdf", ((AllegatoClifor) c.getAllegati(0).get(0)).getNomeFileSuDisco());
	}

	@Test
	public void codiceFiscaleVuotoCalcolato() {
		Comune milano = new Comune(ap);
		milano.setDescrizione("TST-MILANO");
		milano.setCodice("F205");
		assertTrue(milano.save().getStatus());
		Cliente c = new Cliente(ap);
		c.setCognome("VERDI");
		c.setNome("ANNA");
		c.setFlgSesso(1);
		c.setDataNascita(Date.valueOf("1990-05-12"));
		c.setId_comuneNascita(milano.getId_comune());
		// No codice fiscale is set, yet the test expects the check to pass and save to fill the
		// code in.
		assertTrue(new ClienteSvlt().checkClifor(c).getStatus());
		assertTrue(c.save().getStatus());
		// Only the first 15 characters are compared, leaving out the final check character: VRD
		// from the consonants of VERDI, NNA from ANNA, 90 for the year, E for May, and 52 as day
		// 12 plus 40, the codice fiscale rule for women, so flgSesso 1 is female here.
		assertEquals("VRDNNA90E52F205", c.getCodFisc().substring(0, 15));
	}
}
