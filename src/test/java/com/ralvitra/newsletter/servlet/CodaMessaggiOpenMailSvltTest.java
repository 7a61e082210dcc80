/*
 * Checks the reading pixel of a sent mail. It saves an email row on the message queue and builds
 * the pixel URI from the new row id. It runs that URI twice through CodaMessaggiOpenMailSvlt and
 * reloads the row after each run. After one run the row has one reading and the client IP; after
 * two it has two readings and the same first-reading time.
 */
package com.ralvitra.newsletter.servlet;

import com.ralvitra.servlet.FakeHttp;
import static org.junit.Assert.assertEquals;

import com.ralvitra.db.ApplParm;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.newsletter.CodaMessaggi;

import org.junit.Test;

/** The open pixel of a sent mail (logo_&lt;id&gt;.png) records the reading on the queue row. */
public class CodaMessaggiOpenMailSvltTest {

	private final ApplParmFull ap = new ApplParmFull(new ApplParm(3, "//localhost/cc", "root", "root"));

	@Test
	public void eachOpeningIsCounted() throws Exception {
		CodaMessaggi cm = new CodaMessaggi(ap);
		cm.setFlgTipo(CodaMessaggi.TIPO_MESSAGGIO_EMAIL);
		cm.setMailTo("lettore@shop.example");
		cm.setFlgStatoInvio(CodaMessaggi.STATO_CODA_INVIATO);
		cm.save();
		// The row id appears only in the file name of the URI, so the counts checked below show
		// that the servlet finds the row from there.
		String uri = "/_img/_imgMsg/logo/logo_" + cm.getId_codaMessaggi() + ".png";
		new FakeHttp("/_img/_imgMsg/logo", uri).run(new CodaMessaggiOpenMailSvlt());
		cm.findByPrimaryKey(cm.getId_codaMessaggi());
		assertEquals(1, cm.getNLetture());
		// The expected address is what FakeHttp answers for getRemoteAddr on every request.
		assertEquals("127.0.0.1", cm.getIpPrimaLettura());
		String first = cm.getTmstPrimaLettura();

		new FakeHttp("/_img/_imgMsg/logo", uri).run(new CodaMessaggiOpenMailSvlt());
		cm.findByPrimaryKey(cm.getId_codaMessaggi());
		assertEquals(2, cm.getNLetture());
		assertEquals(first, cm.getTmstPrimaLettura());
	}
}
