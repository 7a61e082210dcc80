/*
 * Runs each supplier price-list import end to end against an in-process GreenMail IMAP server.
 * Setup binds a free port, starts the server, points the two mail-server settings at it and
 * creates the DOCBASE + PATH_TMP folder; teardown stops the server. Each test deletes its rows
 * before starting and again in finally, so a failed run does not leave articles that would collide
 * with the next one. The order of steps matters: deliver puts the Excel attachment in the mailbox,
 * crontabJob starts the import, and waitEnd polls the thread flag so the assertions read the
 * database only after the import thread is no longer reported active.
 */
package com.ralvitra.cc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.ralvitra.art.Articolo;
import com.ralvitra.art.ArticoloFornitore;
import com.ralvitra.art.Marca;
import com.ralvitra.common.Parm;
import com.ralvitra.db.ApplParm;
import com.ralvitra.db.ApplParmFull;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The crontab imports of the price lists that suppliers mail (the stand-in feeds of
 * stubs/suppliers/feeds/mail, each with one line whose price is not a number), read from an IMAP
 * mailbox.
 */
public class CCImportMailTest {

	private final ApplParmFull ap = new ApplParmFull(new ApplParm(3, "//localhost/cc", "root", "root"));
	private GreenMail mail;
	private GreenMailUser mailbox;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void mailbox() throws Exception {
		// Binding a ServerSocket to port 0 lets the OS choose a free port; the socket is closed at
		// once so GreenMail can bind that port itself.
		int port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		mail = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_IMAP));
		mail.start();
		mailbox = mail.setUser("orders-user@shop.example", "orders-user", "CHANGE_ME");
		// Both imports read their server from these settings, so writing "localhost:" + port sends
		// them to GreenMail; save runs only when getDBState() is not 1.
		for (String name : new String[] { "DATAMATIC_MAIL_SERVER", "LOGICOM_MAIL_SERVER" }) {
			Parm p = ap.getParm(name);
			p.setTesto("localhost:" + port);
			if (p.getDBState() != 1)
				p.save();
		}
		new File(ap.getParm("DOCBASE").getTesto() + ap.getParm("PATH_TMP").getTesto()).mkdirs();
	}

	@After
	public void stop() {
		mail.stop();
	}

	// The Datamatic list updates the articles it finds by producer code; the line with a price
	// that is not a number gives no supplier row.
	@Test
	public void datamaticUpdatesKnownArticlesAndSkipsBrokenLine() throws Exception {
		// Leftover articles with these producer codes are deleted first; the cast passes the array
		// as the varargs values instead of as one Object.
		String[] codes = { "6TR83EA#ABZ", "2R3E8A" };
		sql("DELETE FROM ARTICOLO WHERE codiceProduttore IN (?,?)", (Object[]) codes);
		Articolo notebook = articolo(codes[0]), printer = articolo(codes[1]);
		try {
			deliver("noreply@DATAMATIC.IT", "Listino Datamatic elaborato in XLS", "datamatic.csv");
			assertTrue(new CCCronImportDatamatic().crontabJob(ap).isOk());
			waitEnd(CCImport::isThreadDatamaticAttivo);

			ArticoloFornitore af = new ArticoloFornitore(ap);
			// The lookup key DM6TR83EA is not the producer code 6TR83EA#ABZ the article was saved
			// with, yet it must resolve to that article with the cost and the two stock figures of
			// its line in the feed.
			af.findByCodiceFornitore(1971, "DM6TR83EA");
			assertEquals(notebook.getId_articolo(), af.getId_articolo());
			assertEquals(384.9, af.getCosto(), 0.001);
			assertEquals(8, af.getDispSede());
			assertEquals(2, af.getDispCash());
			af = new ArticoloFornitore(ap);
			// An id of 0 after the lookup means no supplier row links the printer to id_clifor
			// 1971.
			af.findByArticoloFornitore(1971, printer.getId_articolo(), -1);
			assertEquals(0, af.getId_articolo());
		} finally {
			// Supplier rows are removed before the articles they point to, which is the reverse of
			// the order they were created in.
			sql("DELETE FROM ARTICOLO_FORNITORE WHERE id_articolo IN (?,?)", notebook.getId_articolo(), printer.getId_articolo());
			sql("DELETE FROM ARTICOLO WHERE codiceProduttore IN (?,?)", (Object[]) codes);
		}
	}

	// The Logicom list creates the articles in stock of the brands it knows; the line with a price
	// that is not a number creates nothing.
	@Test
	public void logicomCreatesArticlesAndSkipsBrokenLine() throws Exception {
		String[] codes = { "LC82RK00ABIX", "LCSMA146B", "LC85B17EA", "LCACM003", "LC6F1Z7EA" };
		cleanLogicom(codes);
		// Articles are created only for known brands, so both brands are saved before the job runs
		// and deleted again in finally.
		Marca samsung = marca("SAMSUNG"), hp = marca("HP");
		try {
			deliver("Navision@Logicom-Italia.it", "Logicom Partners (IT) - Pricelist", "logicom.csv");
			assertTrue(new CCCronImportLogicom().crontabJob(ap).isOk());
			waitEnd(CCImport::isThreadLogicomAttivo);

			ArticoloFornitore af = new ArticoloFornitore(ap);
			af.findByCodiceFornitore(1997, "LCSMA146B");
			assertTrue(af.getId_articolo() > 0);
			assertEquals(10, af.getDispSede());
			assertTrue(af.getArticolo().getCodiciAlternativi().contains("LC_LCSMA146B"));
			af = new ArticoloFornitore(ap);
			af.findByCodiceFornitore(1997, "LC6F1Z7EA");
			// A zero id means the import made no supplier row for this code.
			assertEquals(0, af.getId_articolo());
		} finally {
			cleanLogicom(codes);
			samsung.delete();
			hp.delete();
		}
	}

	/**
	 * For each code the article is deleted first, because the subquery finds its id through the
	 * ARTICOLO_FORNITORE row that the next statement removes.
	 */
	private void cleanLogicom(String[] codes) throws Exception {
		for (String code : codes) {
			sql("DELETE FROM ARTICOLO WHERE id_articolo IN (SELECT id_articolo FROM ARTICOLO_FORNITORE WHERE id_clifor=1997 AND codiceFornitore=?)", code);
			sql("DELETE FROM ARTICOLO_FORNITORE WHERE id_clifor=1997 AND codiceFornitore=?", code);
		}
	}

	private Articolo articolo(String codiceProduttore) {
		Articolo art = new Articolo(ap);
		art.setNome("Articolo " + codiceProduttore);
		art.setCodiceProduttore(codiceProduttore);
		assertTrue(art.superSave().getStatus());
		return art;
	}

	private Marca marca(String descrizione) {
		Marca marca = new Marca(ap);
		marca.setDescrizione(descrizione);
		assertTrue(marca.save().getStatus());
		return marca;
	}

	/** Mails the stand-in feed, as an Excel sheet, to the mailbox the import reads. */
	private void deliver(String from, String subject, String feed) throws Exception {
		File xls = tmp.newFile(feed.replace(".csv", ".xls"));
		WritableWorkbook wb = Workbook.createWorkbook(xls);
		WritableSheet sheet = wb.createSheet("Listino", 0);
		// The path is relative, so the feed is found only when the tests run from the project
		// root.
		List<String> lines = Files.readAllLines(Paths.get("stubs/suppliers/feeds/mail", feed));
		for (int r = 0; r < lines.size(); r++) {
			// The limit -1 keeps trailing empty fields, so "a;;" gives three cells and every value
			// stays in its column.
			String[] cells = lines.get(r).split(";", -1);
			for (int c = 0; c < cells.length; c++)
				sheet.addCell(new Label(c, r, cells[c]));
		}
		// The workbook must be written and closed before attachFile reads it, or the attachment
		// would be incomplete.
		wb.write();
		wb.close();
		MimeMessage m = new MimeMessage(Session.getInstance(new Properties()));
		m.setFrom(new InternetAddress(from));
		m.setRecipient(MimeMessage.RecipientType.TO, new InternetAddress("orders-user@shop.example"));
		m.setSubject(subject);
		m.setSentDate(new java.util.Date());
		MimeBodyPart attach = new MimeBodyPart();
		attach.attachFile(xls);
		m.setContent(new MimeMultipart(attach));
		// saveChanges fills in the MIME headers from the content before GreenMail stores the
		// message.
		m.saveChanges();
		mailbox.deliver(m);
	}

	/**
	 * The poll waits at most 600 × 100 ms = 60 s. On timeout it returns without an error, so a
	 * stuck import shows up as failing assertions instead.
	 */
	private static void waitEnd(BooleanSupplier running) throws InterruptedException {
		for (int i = 0; i < 600 && running.getAsBoolean(); i++)
			Thread.sleep(100);
	}

	/**
	 * Binds values in order to the ? placeholders 1..n with setObject, which covers both the
	 * String and the long arguments.
	 */
	private void sql(String sql, Object... values) throws Exception {
		Connection conn = ap.getConnection();
		try (PreparedStatement ps = conn.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++)
				ps.setObject(i + 1, values[i]);
			ps.executeUpdate();
		}
	}
}
