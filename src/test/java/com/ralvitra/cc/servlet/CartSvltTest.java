package com.ralvitra.cc.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.ralvitra.art.Articolo;
import com.ralvitra.cc.Attivita;
import com.ralvitra.common.Parm;
import com.ralvitra.common.Users;
import com.ralvitra.contab.Documento;
import com.ralvitra.db.ApplParm;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.servlet.AcServlet;
import com.ralvitra.util.Vectumerator;
import com.ralvitra.www.servlet.ShopHttp;

import java.net.ServerSocket;
import java.sql.PreparedStatement;
import java.util.HashMap;
import java.util.Map;

import javax.mail.internet.MimeMessage;

import org.junit.Test;

/** A new customer registers from the cart, records the order and finds it among the orders he may return. */
public class CartSvltTest {

	private final ApplParmFull ap = new ApplParmFull(new ApplParm(3, "//localhost/cc", "root", "root"));
	private final Map<String, Object> session = new HashMap<String, Object>();

	private Map<String, Object> run(javax.servlet.http.HttpServlet svlt, String... params) throws Exception {
		Map<String, Object> attributes = new HashMap<String, Object>();
		svlt.service(ShopHttp.request(ShopHttp.params(params), attributes, session),
				ShopHttp.response(new HashMap<String, String>()));
		return attributes;
	}

	@Test
	public void registerCheckOutAndAskReturn() throws Exception {
		String key = String.valueOf(System.nanoTime() % 100000000);
		Articolo art = new Articolo(ap);
		art.setCodice("ORD-TEST-" + key);
		art.setNome("Articolo ordine");
		assertTrue(art.superSave().getStatus());
		Documento ordine = null;
		Users user = null;
		try {
			CartSvlt cart = new CartSvlt();
			ShopHttp.init(cart);
			run(cart, "cmd", "addItem", "id", String.valueOf(art.getId_articolo()), "qt", "2");
			run(cart, "cmd", "saveUser", "login", "ord" + key, "pwd", "pw" + key, "eMail", "ord" + key + "@localhost",
					"cognome", "Verdi", "nome", "Anna", "id_nazione", "I");
			user = (Users) session.get(AcServlet.SESSION_USER);
			assertTrue(user.getId_users() > 0 && user.getId_clifor() > 0);
			assertEquals(user.getId_users(), session.get(AcServlet.SESSION_USER_ID));

			ordine = (Documento) run(cart, "cmd", "recordOrder").get("ordine");
			assertEquals(ap.getParm("ID_DOC_ORDINE_WWW").getNumeroLong(), ordine.getId_tipoDocumento());
			assertEquals(user.getId_clifor(), ordine.getId_clifor());
			assertEquals(1, ordine.findRigheDocumento(0, 0, 0).getTotNumberOfRecords());

			ResoSvlt reso = new ResoSvlt();
			ShopHttp.init(reso);
			Vectumerator<?> list = (Vectumerator<?>) run(reso).get("list");
			// the new customer's orders only: the one just recorded
			assertEquals(1, list.getTotNumberOfRecords());
			assertEquals(ordine.getId_documento(), ((Documento) list.nextElement()).getId_documento());
		} finally {
			if (ordine != null)
				ordine.delete();
			if (user != null) {
				user.getClifor().delete();
				user.delete();
			}
			art.delete();
		}
	}

	// The order's mail reaches the customer and its staff copy the shop, both with the order's data
	// (templates named by CC_CHECKOUTMSG).
	@Test
	public void orderMailAndStaffCopy() throws Exception {
		String key = String.valueOf(System.nanoTime() % 100000000);
		int port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		GreenMail smtp = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		smtp.start();
		Parm smtpPort = ap.getParm("SMTP_PORT");
		double oldPort = smtpPort.getNumero();
		smtpPort.setNumero(port);
		smtpPort.save();
		PreparedStatement ps = ap.getConnection().prepareStatement(
				"insert into ATTIVITA (nomeAttivita, flgDefault, emailAttivita, mailFrom) values (?, 1, ?, ?)");
		ps.setString(1, "Negozio " + key);
		ps.setString(2, "shop" + key + "@localhost");
		ps.setString(3, "shop" + key + "@localhost");
		ps.executeUpdate();
		AcServlet.getApFull((javax.servlet.ServletContext) null).resetCurrentApParms();
		Attivita.resetDefaultInstance();
		Articolo art = new Articolo(ap);
		art.setCodice("MAIL-TEST-" + key);
		art.setNome("Articolo mail " + key);
		assertTrue(art.superSave().getStatus());
		Documento ordine = null;
		Users user = null;
		try {
			CartSvlt cart = new CartSvlt();
			ShopHttp.init(cart);
			run(cart, "cmd", "addItem", "id", String.valueOf(art.getId_articolo()), "qt", "1");
			run(cart, "cmd", "saveUser", "login", "mail" + key, "pwd", "pw" + key, "eMail", "mail" + key + "@localhost",
					"cognome", "Neri", "nome", "Luca", "id_nazione", "I");
			user = (Users) session.get(AcServlet.SESSION_USER);
			ordine = (Documento) run(cart, "cmd", "recordOrder").get("ordine");

			assertTrue(smtp.waitForIncomingEmail(5000, 3));
			String toCustomer = null, staffCopy = null;
			for (MimeMessage m : smtp.getReceivedMessages()) {
				String to = m.getAllRecipients()[0].toString(), body = m.getContent().toString();
				if (to.equals("mail" + key + "@localhost"))
					toCustomer = body;
				else if (m.getSubject().contains("Adm Ordine"))
					staffCopy = body;
			}
			assertTrue(toCustomer, toCustomer.contains("Ordine n. " + ordine.getProgOrdineWww()) && toCustomer.contains("Luca Neri")
					&& toCustomer.contains("Articolo mail " + key));
			assertTrue(staffCopy, staffCopy.contains("MAIL-TEST-" + key) && staffCopy.contains("Luca Neri"));
		} finally {
			if (ordine != null)
				ordine.delete();
			if (user != null) {
				user.getClifor().delete();
				user.delete();
			}
			art.delete();
			PreparedStatement del = ap.getConnection().prepareStatement("delete from ATTIVITA where nomeAttivita=?");
			del.setString(1, "Negozio " + key);
			del.executeUpdate();
			Attivita.resetDefaultInstance();
			smtpPort.setNumero(oldPort);
			smtpPort.save();
			AcServlet.getApFull((javax.servlet.ServletContext) null).resetCurrentApParms();
			smtp.stop();
		}
	}
}
