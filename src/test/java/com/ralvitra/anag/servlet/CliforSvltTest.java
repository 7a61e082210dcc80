package com.ralvitra.anag.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralvitra.anag.Cliente;
import com.ralvitra.anag.Comune;
import com.ralvitra.db.ApplParm;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.servlet.FakeHttp;
import com.ralvitra.tex.TexHttp;

import java.sql.Date;
import java.sql.Statement;

import org.junit.After;
import org.junit.Test;

/**
 * The customer page refuses a private customer whose codice fiscale does not match surname, name,
 * sex, birth date and birth place.
 */
public class CliforSvltTest {

	private final ApplParmFull ap = new ApplParmFull(new ApplParm(3, "//localhost/cc", "root", "root"));

	@After
	public void tearDown() throws Exception {
		try (Statement st = ap.getConnection().createStatement()) {
			st.executeUpdate("delete from COMUNE where descrizione='TST-ROMA'");
		}
	}

	/** Mario Rossi, male, born in the test town of Rome (code H501) on 1 January 1980; not saved */
	private Cliente marioRossi() {
		Comune roma = new Comune(ap);
		roma.setDescrizione("TST-ROMA");
		roma.setCodice("H501");
		assertTrue(roma.save().getStatus());
		Cliente c = new Cliente(ap);
		c.setCognome("ROSSI");
		c.setNome("MARIO");
		c.setFlgSesso(0);
		c.setDataNascita(Date.valueOf("1980-01-01"));
		c.setId_comuneNascita(roma.getId_comune());
		return c;
	}

	@Test
	public void codiceFiscaleControllato() {
		Cliente c = marioRossi();
		c.setCodFisc("RSSMRA80A01H501X");
		assertFalse(new ClienteSvlt().checkClifor(c).getStatus());

		c.setCodFisc("RSSMRA80A01H501U");
		assertTrue(new ClienteSvlt().checkClifor(c).getStatus());
	}

	// The codice fiscale typed on a customer's page is checked against the customer's personal data,
	// and the answer comes back on the customer's detail.
	@Test
	public void controlloCodiceFiscaleSulDettaglio() throws Exception {
		Cliente c = marioRossi();
		assertTrue(c.save().getStatus());
		try {
			FakeHttp http = new TexHttp(ap, "/admin/anag/Cliente.abl").param("cmd", "checkCodFisc")
					.param("id_clifor", c.getId_clifor()).param("codFisc", "RSSMRA80A01H501X");
			http.run(new ClienteSvlt());
			assertEquals("Codice fiscale errato: calcolato RSSMRA80A01H501U", http.msg());
			assertEquals("/admin/anag/clifor.jsp", http.forwardedTo);
		} finally {
			c.delete();
		}
	}
}
