/*
 * Saves a contract, sends the contract page the crea1CodaSmsD command with a changed description,
 * then rereads the row to check that the typed description was stored. The finally block removes
 * the contract and whatever rows CODA_MESSAGGI holds for the test phone number.
 */
package com.ralvitra.anag.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvitra.anag.Contratto;
import com.ralvitra.db.ApplParm;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.servlet.FakeHttp;
import com.ralvitra.tex.TexHttp;

import java.sql.Date;

import org.junit.Test;

/** The contract page: queuing the SMS from the detail keeps what was typed on it. */
public class ContrattoSvltTest {

	/**
	 * Every object in the test reaches the database through this one ApplParmFull, built over the
	 * local cc database with the credentials shown.
	 */
	private final ApplParmFull ap = new ApplParmFull(new ApplParm(3, "//localhost/cc", "root", "root"));

	@Test
	public void codaSmsDalDettaglioSalvaLeModifiche() throws Exception {
		Contratto c = new Contratto(ap);
		c.setDescrizione("Contratto prima");
		c.setTelefoniAssociati("TST-3330000000");
		c.setDataScadenzaContratto(Date.valueOf("2030-12-31"));
		assertTrue(c.save().getStatus());
		try {
			FakeHttp http = new TexHttp(ap, "/admin/anag/Contratto.abl").param("cmd", "crea1CodaSmsD")
					.param("id_contratto", c.getId_contratto()).param("descrizione", "Contratto dopo")
					.param("telefoniAssociati", "TST-3330000000");
			http.run(new ContrattoSvlt());

			Contratto reread = new Contratto(ap);
			reread.findByPrimaryKey(c.getId_contratto());
			assertEquals("Contratto dopo", reread.getDescrizione());
		} finally {
			c.delete();
			// Queued messages are matched by the same test phone number that the contract and the
			// request carry.
			TexHttp.sql(ap, "delete from CODA_MESSAGGI where cellulare='TST-3330000000'");
		}
	}
}
