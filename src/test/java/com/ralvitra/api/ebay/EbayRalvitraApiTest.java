/*
 * Runs the eBay API class against a local Python stub started before each test on a free port,
 * with the eBay settings pointed at the stub and the user token blanked. setParm records each
 * setting's earlier text and date in saved, and stopStub writes them back in reverse order after
 * stopping the stub. One test follows the sign-in session to a user token and reads an order
 * queued through the stub's control URL. The other gets an OAuth token from a consent code,
 * publishes an article and finds its listing by SKU.
 */
package com.ralvitra.api.ebay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralvitra.art.Articolo;
import com.ralvitra.cc.Attivita;
import com.ralvitra.common.Parm;
import com.ralvitra.db.ApplParm;
import com.ralvitra.db.ApplParmFull;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Auth'n'Auth token and orders through the eBay SDK against stubs/ebay. Needs the JVM option
 * --add-exports java.xml/com.sun.org.apache.xerces.internal.dom=ALL-UNNAMED (SAAJ of the SDK).
 */
public class EbayRalvitraApiTest {

	private final ApplParmFull ap = new ApplParmFull(new ApplParm(3, "//localhost/cc", "root", "root"));
	private final List<Parm> saved = new ArrayList<Parm>();
	private Process stub;
	private String base;

	@Before
	public void startStub() throws Exception {
		int port;
		// Port 0 asks the system for any free port; the socket is closed at once so that the stub
		// can bind that port.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		base = "http://127.0.0.1:" + port;
		stub = new ProcessBuilder("python3", new File("stubs/ebay/ebay_stub.py").getAbsolutePath(), String.valueOf(port))
				.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		// Waits for at most 100 checks of 100 ms, about 10 seconds, for the stub to accept
		// connections; if it never does, setup goes on and the tests fail on their first call.
		for (int i = 0; i < 100 && !listening(port); i++)
			Thread.sleep(100);
		setParm("EBAY_API_SERVER_URL", base + "/wsapi");
		setParm("EBAY_APP_ID", "app-test");
		setParm("EBAY_DEV_ID", "dev-test");
		setParm("EBAY_CERT_ID", "cert-test");
		setParm("EBAY_RU_NAME", "ru-test");
		// A blank token and expiry make both tests start with no valid user token.
		setParm("EBAY_USER_TOKEN_PRODUCTION", "");
		setParm("EBAY_EXPIRE_DATE_TOKEN_PRODUCTION", "");
	}

	@After
	public void stopStub() {
		stub.destroy();
		// Reversing the list means that, when setParm touched a code twice, its first saved value,
		// the text before the test, is written last and wins.
		java.util.Collections.reverse(saved);
		for (Parm old : saved) {
			Parm p = new Parm(ap);
			p.findByCodice(old.getCodice());
			p.setTesto(old.getTesto());
			p.setDataParm(old.getDataParm());
			p.save();
		}
	}

	/**
	 * Returns true as soon as a TCP connection to the port succeeds; any exception counts as not
	 * yet listening.
	 */
	private static boolean listening(int port) {
		try (Socket s = new Socket("127.0.0.1", port)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Reads the current setting so stopStub can restore it, then overwrites the text and resets
	 * the cached settings so the API's next read sees the new value; the returned Parm lets a
	 * caller also change its date.
	 */
	private Parm setParm(String codice, String testo) {
		Parm p = new Parm(ap);
		p.findByCodice(codice);
		Parm old = new Parm(ap);
		old.setCodice(codice);
		old.setTesto(p.getTesto());
		old.setDataParm(p.getDataParm());
		saved.add(old);
		p.setCodice(codice);
		p.setTesto(testo);
		p.save();
		ap.resetCurrentApParms();
		return p;
	}

	/**
	 * Queues an order in the stub through its control endpoint; anything but a 204 answer fails
	 * the test.
	 */
	private void addOrder(String json) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(base + "/control/order").openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		try (OutputStream os = c.getOutputStream()) {
			os.write(json.getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(204, c.getResponseCode());
	}

	// The sign-in session gives the token (kept as EbayAccessOkSvlt keeps it), and the token reads the orders.
	@Test
	public void tokenFromSessionThenOrders() throws Exception {
		EbayRalvitraApi api = new EbayRalvitraApi(ap);
		// With the blanked token, the token check fails and so does the order call, before any
		// sign-in.
		assertFalse(api.isTokenValid());
		assertFalse(api.getSdkEbayOrders().isOk());

		String sessionId = api.getSdkEbaySessionId();
		assertFalse(sessionId.isEmpty());
		// An unknown session id yields an empty token rather than an exception.
		assertTrue(api.fetchTokenSdk("not-a-session").getToken().isEmpty());
		EbayAuthNAuthToken token = api.fetchTokenSdk(sessionId);
		assertFalse(token.getToken().isEmpty());
		setParm("EBAY_USER_TOKEN_PRODUCTION", token.getToken());
		// The expiry goes in the setting's date field, not its text, so the returned Parm is saved
		// again with that date and the cache is reset once more.
		Parm p = setParm("EBAY_EXPIRE_DATE_TOKEN_PRODUCTION", "");
		p.setDataParm(token.getExpirationDate());
		p.save();
		ap.resetCurrentApParms();
		assertTrue(api.isTokenValid());

		addOrder("{\"orderId\":\"12-0001\",\"buyerUserId\":\"mario.rossi\",\"total\":25.5,"
				+ "\"taxType\":\"CodiceFiscale\",\"taxId\":\"RSSMRA80A01H501U\"}");
		EbayResult res = api.getSdkEbayOrders();
		assertTrue(res.getMsg(), res.isOk());
		@SuppressWarnings("unchecked")
		Vector<EbayOrder> orders = (Vector<EbayOrder>) res.getResult();
		assertEquals(1, orders.size());
		assertEquals("12-0001", orders.get(0).getOrderId());
		assertEquals("RSSMRA80A01H501U", orders.get(0).getBuyerTaxId());
		// A delta of 0 requires the amount to arrive exactly as the 25.5 total of the queued
		// order.
		assertEquals(25.5, orders.get(0).getAmount(), 0);
	}

	// With the OAuth token of the consent code the article is published (inventory item, offer,
	// publish); the listing is then found by its SKU through the SDK.
	@Test
	public void publishedArticleIsFoundBySku() throws Exception {
		setParm("EBAY_REST_URL", base);
		// The default Attivita is reset so it is read again here, and it is reset once more in
		// finally so later code does not keep this test's policy ids.
		Attivita.resetDefaultInstance();
		Attivita attivita = Attivita.getDefaultInstance(ap);
		// An id of 0 means no activity row existed before; only in that case, and only if it has
		// an id by the end, is it deleted afterwards.
		boolean newAttivita = attivita.getId_attivita() == 0;
		Articolo art = new Articolo(ap);
		art.setCodice("EBAY-TEST-1");
		art.setNome("Articolo di prova eBay");
		assertTrue(art.superSave().getStatus());
		try {
			EbayRalvitraApi api = new EbayRalvitraApi(ap);
			// Reading a policy fails until an OAuth token has been obtained from the consent code.
			assertFalse(api.ebayGetFulfillmentPolicy().isOk());
			assertTrue(api.ebayGetUserAccesToken("consent-code").isOk());
			assertTrue(api.isOAuthTokenValid());
			attivita.setEbayFulfillmentPolicyId((String) api.ebayGetFulfillmentPolicy().getResult());
			attivita.setEbayPaymentPolicyId((String) api.ebayGetPaymentPolicy().getResult());
			attivita.setEbayReturnPolicyId((String) api.ebayGetReturnPolicy().getResult());

			assertTrue(api.ebayCreateOrReplaceInventoryItem(art).isOk());
			assertTrue(api.ebayCreateOffer(art).isOk());
			// The test expects reading the offer to fail between creating and publishing it.
			assertFalse(api.ebayGetOffer(art).isOk());
			assertTrue(api.ebayPublishOffer(art).isOk());
			// Publishing stores the eBay item id on the article, which the SKU lookup must later
			// return.
			assertFalse(art.getEbayItemId().isEmpty());

			// The SKU lookup goes through the SDK, which uses the Auth'n'Auth user token, so one
			// is fetched through a new session and stored first.
			setParm("EBAY_USER_TOKEN_PRODUCTION", api.fetchTokenSdk(api.getSdkEbaySessionId()).getToken());
			EbayResult res = api.getSdkEbayItemIdBySku("EBAY-TEST-1");
			assertTrue(res.getMsg(), res.isOk());
			assertEquals(art.getEbayItemId(), res.getResult());
		} finally {
			art.delete();
			if (newAttivita && attivita.getId_attivita() > 0)
				attivita.delete();
			Attivita.resetDefaultInstance();
		}
	}
}
