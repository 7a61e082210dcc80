/*
 * Queues one mail template to two addresses plus an SMS in one campaign, sends the campaign, and
 * checks that GreenMail received both mails with subject, sender and filled-in body. The
 * SmtpDiProva rule starts GreenMail around each test and points the SMTP settings at it; setUp
 * changes the queue settings through the same rule, so all are restored afterwards. After sending,
 * each mail row must be marked sent, and the SMS must wait for the remote device saved in the
 * test, with that device's id. The second test shows a template of SMS type refused for a mail.
 */
package com.ralvitra.newsletter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMailUtil;
import com.ralvitra.db.ApplParm;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.mail.SmtpDiProva;
import com.ralvitra.rd.RemoteDevice;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import javax.mail.Message;
import javax.mail.internet.MimeMessage;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

/**
 * The message queue: a mail template queued to two addresses and an SMS, then the queue sent. The
 * mails reach the SMTP server of the settings (GreenMail stands in for it); the SMS is handed to
 * the remote device that sends SMS.
 */
public class CodaMessaggiTest {

	private final ApplParmFull ap = new ApplParmFull(new ApplParm(3, "//localhost/cc", "root", "root"));
	/**
	 * The rule runs its before and after around each test and changes settings through the same ap
	 * the test uses.
	 */
	@Rule
	public final SmtpDiProva smtp = new SmtpDiProva(ap);

	@Before
	public void setUp() {
		// Sender, image base URL, the open tag switched on by number 1, and the other switches and
		// the delay set to 0; the rule records each original value first.
		smtp.setParm("CODA_MESSAGGI_MAIL_FROM", "newsletter@shop.example", 0);
		smtp.setParm("CODA_MESSAGGI_USE_EMBEDDED_IMG", "", 0);
		smtp.setParm("CODA_MESSAGGI_USE_OPEN_TAG", "", 1);
		smtp.setParm("CODA_MESSAGGI_IMG_URL_BASE", "http://shop.example/", 0);
		smtp.setParm("CODA_MESSAGGI_EMAIL_DELAY", "", 0);
	}

	@Test
	public void templateQueuedToTwoAddressesAndAnSmsIsSent() throws Exception {
		TemplateMsg tm = new TemplateMsg(ap);
		// nanoTime makes the description, and so the campaign name, unique to this run, so only
		// this run's rows are selected.
		tm.setDescrizione("Offerte " + System.nanoTime());
		tm.setFlgTipo(CodaMessaggi.TIPO_MESSAGGIO_EMAIL);
		tm.setOggettoEmail("Le offerte della settimana");
		// The placeholders are written HTML-escaped as &lt;email&gt; and &lt;emailUrl&gt;; the
		// checks below expect them replaced by the address and its URL-encoded form.
		tm.setTestoMessaggio("<p>Ciao &lt;email&gt;, <a href=\"/NoMlist.abl?cmd=cancellaMail&amp;email=&lt;emailUrl&gt;\">cancellati</a></p>");
		assertTrue(tm.save().getStatus());
		CodaMessaggi cm = new CodaMessaggi(ap);
		assertTrue(cm.addCodaMessaggioByTemplate("anna@shop.example", tm).getStatus());
		assertTrue(cm.addCodaMessaggioByTemplate("bruno@shop.example", tm).getStatus());
		// The test builds the campaign name the queued mails are expected to carry, then gives the
		// SMS the same one so a single search sends all three.
		String campagna = tm.getDescrizione() + " " + DBAdapter.getToday();

		RemoteDevice rd = new RemoteDevice(ap);
		rd.setDescrizione("telefono sms");
		rd.setFlgAbilitato(1);
		// updTmst is set one hour ahead of now; the SMS checks below expect this enabled device to
		// be the one chosen.
		rd.setUpdTmst(new Timestamp(System.currentTimeMillis() + 3600000L));
		assertTrue(rd.save().getStatus());
		CodaMessaggi sms = new CodaMessaggi(ap);
		sms.setFlgTipo(CodaMessaggi.TIPO_MESSAGGIO__SMS);
		sms.setCampagna(campagna);
		sms.setCellulare("3331234567");
		sms.setTestoMessaggio("Offerte in negozio");
		assertTrue(sms.save().getStatus());

		CodaMessaggiCR CR = new CodaMessaggiCR(ap);
		CR.setCampagna(campagna);
		assertTrue(cm.inviaMessaggiAll(CR).getStatus());
		// Sending may go on in the background: after the two mails arrive, the loop waits at most
		// 200 × 100 ms, twenty seconds, for threadInvioCodaMessaggi to turn false before the rows
		// are read.
		assertTrue(smtp.greenMail.waitForIncomingEmail(20000, 2));
		for (int i = 0; i < 200 && CodaMessaggi.threadInvioCodaMessaggi; i++)
			Thread.sleep(100);

		Map<String, String> bodies = new HashMap<String, String>();
		for (MimeMessage m : smtp.greenMail.getReceivedMessages()) {
			// Bodies are keyed by the first TO address so each queued row can find its own mail
			// below.
			bodies.put(m.getRecipients(Message.RecipientType.TO)[0].toString(), GreenMailUtil.getBody(m));
			assertEquals("Le offerte della settimana", m.getSubject());
			assertEquals("newsletter@shop.example", m.getFrom()[0].toString());
		}
		assertEquals(new HashSet<String>(Arrays.asList("anna@shop.example", "bruno@shop.example")), bodies.keySet());

		// Every send state but only mails, so the campaign's mail rows are checked whatever state
		// they reached.
		CR.setFlgStatoInvio(CodaMessaggi.STATO_CODA_TUTTI);
		CR.setFlgTipo(CodaMessaggi.TIPO_MESSAGGIO_EMAIL);
		for (Object o : cm.findByCR(CR, 0, 0)) {
			CodaMessaggi row = (CodaMessaggi) o;
			assertEquals(CodaMessaggi.STATO_CODA_INVIATO, row.getFlgStatoInvio());
			String body = bodies.get(row.getMailTo());
			// the address in the text and in the unsubscribe link, the link made absolute, the open pixel
			assertTrue(body, body.contains("Ciao " + row.getMailTo()));
			// The relative unsubscribe link gets the base URL, and the @ of the address is encoded
			// as %40.
			assertTrue(body, body.contains("http://shop.example/NoMlist.abl?cmd=cancellaMail&amp;email=" + row.getMailTo().replace("@", "%40")));
			// The open pixel's URL carries the queue row's id, so each mail has its own pixel.
			assertTrue(body, body.contains("http://shop.example/_img/_imgMsg/logo/logo_" + row.getId_codaMessaggi() + ".png"));
		}
		sms.findByPrimaryKey(sms.getId_codaMessaggi());
		// The SMS is not sent directly: it is left waiting for a device, with the id of the device
		// saved above.
		assertEquals(CodaMessaggi.STATO_CODA_IN_CODA_SMS, sms.getFlgStatoInvio());
		assertEquals(rd.getId_remoteDevice(), sms.getId_remoteDevice());
	}

	// Only a saved e-mail template can be used by a message.
	@Test
	public void smsTemplateIsRefusedForAMail() {
		TemplateMsg tm = new TemplateMsg(ap);
		tm.setDescrizione("Promemoria sms");
		tm.setFlgTipo(CodaMessaggi.TIPO_MESSAGGIO__SMS);
		tm.setTestoMessaggio("Domani si ritira");
		assertTrue(tm.save().getStatus());
		CodaMessaggi cm = new CodaMessaggi(ap);
		cm.setFlgTipo(CodaMessaggi.TIPO_MESSAGGIO_EMAIL);
		cm.setMailTo("anna@shop.example");
		// The call fails with that message and leaves the template id at 0, as a mail message
		// cannot take an SMS template.
		ResParm rp = cm.useTemplate(tm, true);
		assertFalse(rp.getStatus());
		assertEquals("ERRORE! template non valido!", rp.getMsg());
		assertEquals(0, cm.getId_templateMsg());
	}
}
