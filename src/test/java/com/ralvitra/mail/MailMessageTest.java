/*
 * Runs GreenMail on free local SMTP and IMAP ports for each test and gives the ApplParmFull its
 * SMTP host, port and sender as host resources. Three tests send through MailMessage: a template
 * file with placeholders, an HTML text with an embedded image, and a message with no recipient.
 * The fourth drops a mail into a GreenMail mailbox and reads it back over IMAP through MailAccount
 * and MailService.
 */
package com.ralvitra.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.ralvitra.db.ApplParm;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.ResParm;
import com.ralvitra.util.Vectumerator;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import javax.mail.Message;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Mails sent through the SMTP server named by the settings reach it (GreenMail stands in for it),
 * and the supplier mails of the day are read back over IMAP.
 */
public class MailMessageTest {

	private GreenMail greenMail;
	private ApplParmFull ap;

	/**
	 * Binds a socket to port 0 so the system picks a free port, then closes it and returns the
	 * number for GreenMail to bind.
	 */
	private static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	@Before
	public void setUp() throws Exception {
		// The SMTP port is kept because the settings need it; the IMAP port is read later from
		// greenMail.getImap().
		int smtp = freePort();
		greenMail = new GreenMail(new ServerSetup[] { new ServerSetup(smtp, "127.0.0.1", ServerSetup.PROTOCOL_SMTP),
				new ServerSetup(freePort(), "127.0.0.1", ServerSetup.PROTOCOL_IMAP) });
		greenMail.start();
		// the settings are given by the host, so the shared PARM rows are left alone
		ApplParm host = new ApplParm(3, "//localhost/cc", "root", "root");
		host.setResource("SMTP_HOST", "127.0.0.1");
		host.setResource("SMTP_PORT", String.valueOf(smtp));
		host.setResource("FROM", "shop@example.com");
		// ap is built after the resources are set on host.
		ap = new ApplParmFull(host);
	}

	@After
	public void tearDown() {
		// Stopping frees both ports after each test.
		greenMail.stop();
	}

	@Test
	public void templateMailReachesSmtpServer() throws Exception {
		File tpl = File.createTempFile("tpl", ".html");
		// Placeholders are written in angle brackets. The one named empty is set to null, and the
		// expected body shows it leaves nothing before the closing paragraph tag.
		Files.write(tpl.toPath(), "<p>Gentile <cliente>, documento <ndocumento><empty></p>".getBytes("UTF-8"));
		MailMessage mm = new MailMessage(ap, tpl.getAbsolutePath());
		mm.setQuestionMark(false);
		mm.setString("cliente", "Mario Rossi");
		mm.setLong("ndocumento", 42);
		mm.setString("empty", null);
		MailProperties mp = new MailProperties();
		mp.setProperty("TO", "cliente@example.com");
		// TO and BCC are two recipients, so GreenMail receives two copies; the checks read the
		// first.
		mp.setProperty("BCC", "admin@example.com");
		mp.setProperty("SUBJECT", "Avviso");

		ResParm rp = mm.sendMailMessage(mp, true);

		assertTrue(rp.getMsg(), rp.getStatus());
		assertTrue(greenMail.waitForIncomingEmail(5000, 2));
		MimeMessage[] received = greenMail.getReceivedMessages();
		assertEquals(2, received.length);
		assertEquals("Avviso", received[0].getSubject());
		assertEquals("shop@example.com", received[0].getFrom()[0].toString());
		String body = GreenMailUtil.getBody(received[0]);
		assertTrue(body, body.contains("Gentile Mario Rossi, documento 42</p>"));
		tpl.delete();
	}

	@Test
	public void embeddedImagesTravelWithTheHtml() throws Exception {
		File img = File.createTempFile("logo", ".png");
		Files.write(img.toPath(), new byte[] { (byte) 0x89, 'P', 'N', 'G' });
		MailMessage mm = new MailMessage(ap);
		// Here the placeholder is written with escaped angle brackets. getMessageGtLt gives the
		// text put in MSG, and the received HTML shows campo1 replaced.
		mm.setTextMessage("<img src=\"cid:imagePart_0\"> ciao &lt;campo1&gt;");
		mm.setString("campo1", "Anna");
		MailProperties mp = new MailProperties();
		mp.put("TO", "news@example.com");
		mp.put("SUBJECT", "Newsletter");
		mp.put("MSG", mm.getMessageGtLt());
		Vectumerator<MailEmbededImages> embed = new Vectumerator<MailEmbededImages>();
		// The image is given by path, content id and file name; the id matches the cid in the img
		// tag.
		embed.add(new MailEmbededImages(img.getAbsolutePath(), "imagePart_0", "logo.png"));

		ResParm rp = mm.sendMailMessageEmbedded(mp, embed);

		assertTrue(rp.getMsg(), rp.getStatus());
		assertTrue(greenMail.waitForIncomingEmail(5000, 1));
		MimeMessage msg = greenMail.getReceivedMessages()[0];
		// The received message is multipart. Its first part is multipart/related, holding the HTML
		// first and then the image with Content-ID <imagePart_0>.
		MimeMultipart related = (MimeMultipart) ((MimeMultipart) msg.getContent()).getBodyPart(0).getContent();
		assertTrue(related.getContentType().startsWith("multipart/related"));
		assertTrue(related.getBodyPart(0).getContent().toString().contains("ciao Anna"));
		assertEquals("<imagePart_0>", ((javax.mail.internet.MimeBodyPart) related.getBodyPart(1)).getContentID());
		img.delete();
	}

	@Test
	public void noRecipientIsRefused() {
		MailMessage mm = new MailMessage(ap);
		mm.setTextMessage("x");
		MailProperties mp = new MailProperties();
		mp.put("SUBJECT", "x");
		// There is a subject but no TO, so the send is refused and nothing reaches the server.
		assertFalse(mm.sendMailMessage(mp, false).getStatus());
		assertEquals(0, greenMail.getReceivedMessages().length);
	}

	@Test
	public void mailServiceReadsTheMailsOfTheDay() throws Exception {
		// Creates the mailbox whose login the IMAP session below uses.
		greenMail.setUser("orders@example.com", "orders-user", "secret");
		GreenMailUtil.sendTextEmail("orders@example.com", "listini@supplier.example", "Listino", "in allegato",
				greenMail.getSmtp().getServerSetup());
		assertTrue(greenMail.waitForIncomingEmail(5000, 1));
		// The server is given as host:port of GreenMail's IMAP service.
		MailAccount account = new MailAccount("127.0.0.1:" + greenMail.getImap().getPort(), "orders-user", "secret");
		MailService ms = new MailService(account.getMailServer(), account.getMailUser(), account.getMailPassword());

		assertTrue(ms.login().getStatus());
		// getMessages selects by day: today's date returns the one mail, and a date two days back
		// (2 × 86 400 000 ms) returns none.
		Message[] today = ms.getMessages(new java.util.Date());
		assertEquals(1, today.length);
		assertEquals("Listino", today[0].getSubject());
		assertEquals("listini@supplier.example", ms.getMimeMessages(0).getFrom()[0].toString());
		assertEquals(0, ms.getMessages(new java.util.Date(System.currentTimeMillis() - 2 * 86400000L)).length);
		// The IMAP session is closed after the checks.
		ms.logout();
	}
}
