/*
 * Drives the shop servlets in-process against the database and a local SMTP rule. run builds each
 * servlet request from name/value pairs and shares one session map across calls, so a customer
 * registered by one call stays logged in for the next. It returns the request attributes the
 * servlet set. Each test makes its rows unique with a key from System.nanoTime, checks the rows
 * and mails the calls left, and deletes its rows in finally. mails picks received messages by
 * subject, so a test can ignore the mails of its other steps.
 */
package com.ralvitra.cc.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMailUtil;
import com.ralvitra.anag.Iva;
import com.ralvitra.anag.TipoPagamento;
import com.ralvitra.art.Articolo;
import com.ralvitra.art.Tipo;
import com.ralvitra.cart.Cart;
import com.ralvitra.cc.Attivita;
import com.ralvitra.common.Users;
import com.ralvitra.contab.Documento;
import com.ralvitra.db.ApplParm;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.mail.SmtpDiProva;
import com.ralvitra.servlet.AcServlet;
import com.ralvitra.util.Vectumerator;
import com.ralvitra.www.servlet.ShopHttp;

import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.mail.Message;
import javax.mail.internet.MimeMessage;

import org.junit.Rule;
import org.junit.Test;

/**
 * A new customer registers from the cart (the registration mail reaches it, a refused registration mails
 * nothing), records the order with the payment and note of the checkout
 * page (the order mail reaches the customer and its staff copy the shop, templates named by
 * CC_CHECKOUTMSG) and asks to return it (the return mail goes out); the product information form is mailed to the
 * shop; a catalogue search keeps the tag it asks for. The mails reach the SMTP server of the settings
 * (GreenMail stands in for it).
 */
public class CartSvltTest {

	/**
	 * JUnit creates a fresh instance for each test method, so these settings and this connection
	 * object, and the session below, start anew for every test.
	 */
	private final ApplParmFull ap = new ApplParmFull(new ApplParm(3, "//localhost/cc", "root", "root"));
	/**
	 * Shared by every run call of one test: whatever a servlet stores here, such as the logged-in
	 * user or the cart, is seen by the calls that follow.
	 */
	private final Map<String, Object> session = new HashMap<String, Object>();
	/**
	 * The rule's greenMail field collects the mails the servlets send during a test, and tests
	 * also change shop settings through the rule.
	 */
	@Rule
	public final SmtpDiProva smtp = new SmtpDiProva(AcServlet.getApFull((javax.servlet.ServletContext) null));

	/** the mails received whose subject contains the text */
	private List<MimeMessage> mails(String subject) throws Exception {
		// Keeps the order of getReceivedMessages, so a caller can check in which order recipients
		// got their mails.
		List<MimeMessage> list = new ArrayList<MimeMessage>();
		for (MimeMessage m : smtp.greenMail.getReceivedMessages())
			if (m.getSubject().contains(subject))
				list.add(m);
		return list;
	}

	/**
	 * The params are read as alternating names and values: "cmd", "addItem", "qt", "2" gives
	 * cmd=addItem and qt=2. The response gets an empty header map.
	 */
	private Map<String, Object> run(javax.servlet.http.HttpServlet svlt, String... params) throws Exception {
		Map<String, Object> attributes = new HashMap<String, Object>();
		svlt.service(ShopHttp.request(ShopHttp.params(params), attributes, session),
				ShopHttp.response(new HashMap<String, String>()));
		// The tests read a servlet's result from the attributes it set on the request, such as
		// "msg", "ordine" or "list".
		return attributes;
	}

	@Test
	public void registerCheckOutAndAskReturn() throws Exception {
		// At most eight digits. It is appended to codes, logins and e-mail addresses so that rows
		// left by an earlier run do not clash with this one.
		String key = String.valueOf(System.nanoTime() % 100000000);
		Articolo art = new Articolo(ap);
		art.setCodice("ORD-TEST-" + key);
		art.setNome("Articolo ordine");
		assertTrue(art.superSave().getStatus());
		Documento ordine = null;
		Users user = null;
		TipoPagamento tp = new TipoPagamento(ap);
		tp.setDescrizione("Bonifico " + key);
		assertTrue(tp.save().getStatus());
		// Adds a default shop row whose e-mail and sender are both shop<key>@localhost.
		// resetDefaultInstance then makes the next lookup of the default read this row.
		PreparedStatement ps = ap.getConnection().prepareStatement(
				"insert into ATTIVITA (nomeAttivita, flgDefault, emailAttivita, mailFrom) values (?, 1, ?, ?)");
		ps.setString(1, "Negozio " + key);
		ps.setString(2, "shop" + key + "@localhost");
		ps.setString(3, "shop" + key + "@localhost");
		ps.executeUpdate();
		Attivita.resetDefaultInstance();
		try {
			CartSvlt cart = new CartSvlt();
			ShopHttp.init(cart);
			// Two pieces of one article in the cart give the recorded order the single row checked
			// further down.
			run(cart, "cmd", "addItem", "id", String.valueOf(art.getId_articolo()), "qt", "2");
			// a refused registration (login or e-mail taken) mails nothing; the new customer gets the registration mail
			run(cart, "cmd", "saveUser", "login", "admin", "pwd", "pw" + key, "eMail", "rif" + key + "@localhost",
					"cognome", "Rossi", "nome", "Rita", "id_nazione", "I");
			// the e-mail of an existing customer (the administrator's): back to the login page, nothing saved
			int forwards = ShopHttp.FORWARDS.size();
			// The forward count taken just before this call lets the loop below check only the
			// pages this refused registration went to, and each must be the login page.
			Object msg = run(cart, "cmd", "saveUser", "login", "dup" + key, "pwd", "pw" + key, "eMail", "admin@localhost",
					"cognome", "Bianchi", "nome", "Ugo", "id_nazione", "I").get("msg");
			assertTrue(String.valueOf(msg), String.valueOf(msg).contains("Email già presente in archivio"));
			for (String page : ShopHttp.FORWARDS.subList(forwards, ShopHttp.FORWARDS.size()))
				assertEquals("/login.jsp", page);
			Users dup = new Users(ap);
			dup.findByLogin("dup" + key);
			// An id of 0 after findByLogin means no row has that login, so the refused
			// registration saved nothing.
			assertEquals(0, dup.getId_users());
			run(cart, "cmd", "saveUser", "login", "ord" + key, "pwd", "pw" + key, "eMail", "ord" + key + "@localhost",
					"cognome", "Verdi", "nome", "Anna", "id_nazione", "I");
			// A successful saveUser logs the customer in: the user and its id go into the shared
			// session, and a customer record is created with it.
			user = (Users) session.get(AcServlet.SESSION_USER);
			assertTrue(user.getId_users() > 0 && user.getId_clifor() > 0);
			assertEquals(user.getId_users(), session.get(AcServlet.SESSION_USER_ID));
			assertTrue(smtp.greenMail.getReceivedMessages().length > 0);
			// Every mail received so far must be the new customer's registration mail, sent to its
			// address and greeting it by first and last name. A mail from either refused
			// registration would fail this loop.
			for (MimeMessage m : smtp.greenMail.getReceivedMessages()) {
				assertEquals("ord" + key + "@localhost", m.getRecipients(Message.RecipientType.TO)[0].toString());
				assertTrue(m.getSubject(), m.getSubject().contains("Conferma registrazione account utente"));
				assertTrue(GreenMailUtil.getBody(m).contains("Gentile Anna Verdi"));
			}
			// Emptied so the order mails below are counted on their own;
			// waitForIncomingEmail(5000, 2) then waits up to five seconds for two mails.
			smtp.greenMail.purgeEmailFromAllMailboxes();

			// confirmed on the checkout page: its payment and note go with the order
			ordine = (Documento) run(cart, "cmd", "recordOrder", "callingJsp", "checkOut.jsp",
					"flgPayment", String.valueOf(tp.getId_tipoPagamento()), "note", "Citofonare Verdi").get("ordine");
			// Reloaded from the database, so the checks see what recordOrder stored: the checkout
			// page's payment type and note, the web order type from ID_DOC_ORDINE_WWW, the
			// logged-in customer and one row.
			ordine.findByPrimaryKey(ordine.getId_documento());
			assertEquals(tp.getId_tipoPagamento(), ordine.getId_tipoPagamento());
			assertEquals("Citofonare Verdi", ordine.getNotaAggiuntiva());
			assertEquals(ap.getParm("ID_DOC_ORDINE_WWW").getNumeroLong(), ordine.getId_tipoDocumento());
			assertEquals(user.getId_clifor(), ordine.getId_clifor());
			assertEquals(1, ordine.findRigheDocumento(0, 0, 0).getTotNumberOfRecords());
			assertTrue(smtp.greenMail.waitForIncomingEmail(5000, 2));
			String toCustomer = null, staffCopy = null;
			// Sorted by first recipient. A mail to the customer's address is the confirmation. Any
			// other mail whose subject has "Adm Ordine" is the staff copy, which must carry the
			// article code and the note.
			for (MimeMessage m : smtp.greenMail.getReceivedMessages()) {
				String to = m.getAllRecipients()[0].toString(), body = m.getContent().toString();
				if (to.equals("ord" + key + "@localhost"))
					toCustomer = body;
				else if (m.getSubject().contains("Adm Ordine"))
					staffCopy = body;
			}
			assertTrue(toCustomer, toCustomer.contains("Ordine n. " + ordine.getProgOrdineWww()) && toCustomer.contains("Anna Verdi")
					&& toCustomer.contains("Articolo ordine"));
			assertTrue(staffCopy, staffCopy.contains("ORD-TEST-" + key) && staffCopy.contains("Citofonare Verdi"));

			// With no parameters the return servlet lists the orders of the session's customer;
			// the new customer has only the order just recorded.
			ResoSvlt reso = new ResoSvlt();
			ShopHttp.init(reso);
			Vectumerator<?> list = (Vectumerator<?>) run(reso).get("list");
			// the new customer's orders only: the one just recorded
			assertEquals(1, list.getTotNumberOfRecords());
			assertEquals(ordine.getId_documento(), ((Documento) list.nextElement()).getId_documento());

			// the reason of the return is kept and the return mail goes to the customer and to the shop
			run(reso, "cmd", "sql", "act", "save", "id_documento", String.valueOf(ordine.getId_documento()),
					"notaAggiuntiva", "Taglia sbagliata");
			// The return reason overwrites the checkout note in notaAggiuntiva.
			ordine.findByPrimaryKey(ordine.getId_documento());
			assertEquals("Taglia sbagliata", ordine.getNotaAggiuntiva());
			// Recipients are kept in the order the return mails arrived: the customer first, then
			// the address of the TO setting.
			List<String> to = new ArrayList<String>();
			for (MimeMessage m : mails("Reso ordine n. " + ordine.getId_ordine())) {
				to.add(m.getRecipients(Message.RecipientType.TO)[0].toString());
				assertTrue(m.getContent().toString().contains("Taglia sbagliata"));
			}
			assertEquals(java.util.Arrays.asList("ord" + key + "@localhost", ap.getParm("TO").getTesto()), to);
		} finally {
			// Runs even when an assertion fails; order and user stay null if the test stopped
			// before creating them. The shop row goes last, and the default is reset again so
			// later code does not keep the deleted row.
			if (ordine != null)
				ordine.delete();
			if (user != null) {
				user.getClifor().delete();
				user.delete();
			}
			art.delete();
			tp.delete();
			PreparedStatement del = ap.getConnection().prepareStatement("delete from ATTIVITA where nomeAttivita=?");
			del.setString(1, "Negozio " + key);
			del.executeUpdate();
			Attivita.resetDefaultInstance();
		}
	}

	@Test
	public void mailingListSubscriberRegistersOnItsOwnRow() throws Exception {
		String key = String.valueOf(System.nanoTime() % 100000000);
		// A mailing-list subscriber: a users row with only a login, an e-mail and the mailing-list
		// profile.
		Users ml = new Users(ap);
		ml.setLogin("ml" + key);
		ml.setEMail("ml" + key + "@localhost");
		ml.setId_userProfile(ml.getIdUserProfileMailingList());
		assertTrue(ml.save().getStatus());
		try {
			CartSvlt cart = new CartSvlt();
			ShopHttp.init(cart);
			// Registers under a new login with the subscriber's e-mail.
			run(cart, "cmd", "saveUser", "login", "reg" + key, "pwd", "pw" + key, "eMail", "ml" + key + "@localhost",
					"cognome", "Neri", "nome", "Lucia", "id_nazione", "I");
			// The registration takes over the subscriber's row instead of refusing the e-mail: the
			// id is unchanged, the login is new, the profile becomes the web one, and that id
			// becomes the session's user.
			ml.findByPrimaryKey(ml.getId_users());
			assertEquals("reg" + key, ml.getLogin());
			assertEquals(ml.getIdUserProfileWww(), ml.getId_userProfile());
			assertEquals(ml.getId_users(), session.get(AcServlet.SESSION_USER_ID));
		} finally {
			// Also removes the customer record the registration created for the row.
			ml.getClifor().delete();
			ml.delete();
		}
	}

	@Test
	public void deliveryVatIsTheCustomersOwn() throws Exception {
		String key = String.valueOf(System.nanoTime() % 100000000);
		// Creates a VAT code and a test country (id Z<key>, flgCee 1) that points to it. With
		// IVA_CEE_ONE_STOP_SHOP set to S, a private customer of that country is expected to get
		// this VAT on delivery.
		Iva iva = new Iva(ap);
		iva.setDescrizione("IVA OSS " + key);
		iva.setAliquota(19);
		assertTrue(iva.save().getStatus());
		PreparedStatement ps = ap.getConnection().prepareStatement(
				"insert into NAZIONE (id_nazione, codice, flgCee, flgAttiva, id_iva) values (?, 'DE', 1, 1, ?)");
		ps.setString(1, "Z" + key);
		ps.setLong(2, iva.getId_iva());
		ps.executeUpdate();
		smtp.setParm("IVA_CEE_ONE_STOP_SHOP", "S", 0);
		Users user = null;
		try {
			CartSvlt cart = new CartSvlt();
			ShopHttp.init(cart);
			// a guest sees the cart first, then a private customer of an EU country registers
			run(cart, "cmd", "checkCart");
			run(cart, "cmd", "saveUser", "login", "oss" + key, "pwd", "pw" + key, "eMail", "oss" + key + "@localhost",
					"cognome", "Weber", "nome", "Jana", "id_nazione", "Z" + key);
			user = (Users) session.get(AcServlet.SESSION_USER);
			run(cart, "cmd", "checkCart");
			assertEquals(iva.getId_iva(), ((Cart) session.get(CartSvlt.ATTR_CART)).getId_ivaDelivery());
		} finally {
			// The user is deleted only if registration got as far as saving it.
			if (user != null && user.getId_users() > 0) {
				user.getClifor().delete();
				user.delete();
			}
			PreparedStatement del = ap.getConnection().prepareStatement("delete from NAZIONE where id_nazione=?");
			del.setString(1, "Z" + key);
			del.executeUpdate();
			iva.delete();
		}
	}

	@Test
	public void productInformationFormIsMailedToTheShop() throws Exception {
		// The form fields go in as request parameters and mailSubject becomes the subject. The
		// request names MAIL_FROM_MAILER, and the sender must match that setting's text, while the
		// recipient must be the MAIL_TO_MAILER setting.
		CCMailer mailer = new CCMailer();
		ShopHttp.init(mailer);
		run(mailer, "mailSubject", "Informazioni ART-1", "MAIL_FROM_MAILER", "MAIL_FROM_MAILER", "codice", "ART-1",
				"eMail", "anna@shop.example", "richiesta", "Disponibile in rosso?");
		List<MimeMessage> sent = mails("Informazioni ART-1");
		assertEquals(1, sent.size());
		assertEquals(ap.getParm("MAIL_TO_MAILER").getTesto(), sent.get(0).getRecipients(Message.RecipientType.TO)[0].toString());
		assertEquals(ap.getParm("MAIL_FROM_MAILER").getTesto(), sent.get(0).getFrom()[0].toString());
		// The body lists the form fields as "name: value" lines.
		String body = GreenMailUtil.getBody(sent.get(0));
		assertTrue(body, body.contains("richiesta: Disponibile in rosso?") && body.contains("eMail: anna@shop.example"));
	}

	// the commands on one order (bank transfer paid, cancel) leave another customer's order as it is
	@Test
	public void orderCommandsLeaveAnotherCustomersOrder() throws Exception {
		String key = String.valueOf(System.nanoTime() % 100000000);
		// Saved for customer 1 before the session's customer exists, so this order belongs to
		// someone else.
		Documento ordine = new Documento(ap);
		ordine.setId_tipoDocumento(ap.getParm("ID_DOC_ORDINE_WWW").getNumeroLong());
		ordine.setId_clifor(1);
		assertTrue(ordine.superSave().getStatus());
		CartSvlt cart = new CartSvlt();
		ShopHttp.init(cart);
		// The order commands below run as this newly registered customer.
		run(cart, "cmd", "saveUser", "login", "alt" + key, "pwd", "pw" + key, "eMail", "alt" + key + "@localhost",
				"cognome", "Gialli", "nome", "Ezio", "id_nazione", "I");
		Users user = (Users) session.get(AcServlet.SESSION_USER);
		try {
			OrdineSvlt svlt = new OrdineSvlt();
			ShopHttp.init(svlt);
			// Both commands name the other customer's order by id, then the reload checks that its
			// payment date and state were left as they were.
			for (String cmd : new String[] { "payBon", "cancelOrder" })
				run(svlt, "cmd", cmd, "id_documento", String.valueOf(ordine.getId_documento()));
			ordine.findByPrimaryKey(ordine.getId_documento());
			assertEquals(null, ordine.getDataPagamento());
			assertTrue(ordine.getFlgStatoOrdineWww() != 99);
		} finally {
			// The user is read from the session before the try block, so this cleanup expects
			// registration to have succeeded.
			ordine.delete();
			user.getClifor().delete();
			user.delete();
		}
	}

	// a catalogue search asking for the tag USATO lists the used articles only
	@Test
	public void catalogueSearchKeepsTheRequestedTag() throws Exception {
		String key = String.valueOf(System.nanoTime() % 100000000);
		Tipo tipo = new Tipo(ap);
		tipo.setDescrizione("Tipo " + key);
		assertTrue(tipo.save().getStatus());
		List<Articolo> arts = new ArrayList<Articolo>();
		try {
			// Two articles of a new type share the tag ,T<key>,: one has flgStockOfferte 3 and the
			// other 0.
			for (long flgStockOfferte : new long[] { 3, 0 }) {
				Articolo art = new Articolo(ap);
				art.setCodice("TAG-TEST-" + key + "-" + flgStockOfferte);
				art.setId_tipo(tipo.getId_tipo());
				art.setTagArticolo(",T" + key + ",");
				art.setFlgStockOfferte(flgStockOfferte);
				assertTrue(art.superSave().getStatus());
				arts.add(art);
			}
			CatalogoSvlt svlt = new CatalogoSvlt();
			ShopHttp.init(svlt);
			// The search text @T<key> reaches both articles by their tag. With tag USATO, only the
			// first one (flag 3) may be listed.
			Vectumerator<?> list = (Vectumerator<?>) run(svlt, "cmd", "search", "searchTxtWeb", "@T" + key, "tag", "USATO").get("list");
			assertEquals(1, list.getTotNumberOfRecords());
			assertEquals(arts.get(0).getId_articolo(), ((Articolo) list.nextElement()).getId_articolo());
		} finally {
			for (Articolo art : arts)
				art.delete();
			tipo.delete();
		}
	}
}
