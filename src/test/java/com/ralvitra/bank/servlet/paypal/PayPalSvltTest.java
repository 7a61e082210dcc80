/*
 * Svlt drives the real PayPalSvlt request handling with maps in place of a servlet container. It
 * captures the response passed to recordOrder and fixes each order's amount. The test starts
 * checkout against PaymentsStub and reads the EC- token from the redirect. It confirms once before
 * the stub marks the token paid and once after: only the second confirmation records the order,
 * with the order's amount of 30.00.
 */
package com.ralvitra.bank.servlet.paypal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralvitra.bank.PaymentsStub;
import com.ralvitra.www.servlet.ShopHttp;
import com.ralvitra.bank.paypal.PayPalResp;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;

/** Express Checkout against the payments stand-in: unpaid until the test pays it. */
public class PayPalSvltTest {

	static class Svlt extends PayPalSvlt {
		PayPalResp recorded;

		/**
		 * Keeps the response instead of saving an order, so the test can see whether and with what
		 * data an order was recorded.
		 */
		protected void recordOrder(HttpServletRequest req, HttpServletResponse res, PayPalResp ppResponse) {
			recorded = ppResponse;
		}

		protected double getOrderAmount(HttpServletRequest req, long id_ordine) {
			// Only order 77 has an amount, 30. Any other id gives -1.
			return id_ordine == 77 ? 30 : -1;
		}

		void run(Map<String, String> params, Map<String, Object> attributes, Map<String, String> out) {
			HttpServletRequest req = ShopHttp.request(params, attributes, new HashMap<String, Object>());
			// Runs before every request so each run starts from reset application parameters.
			getApFull(req).resetCurrentApParms();
			processRequest(req, ShopHttp.response(out));
		}
	}

	@Test
	public void orderIsRecordedOnlyWhenPayPalSaysPaid() throws Exception {
		try (PaymentsStub stub = new PaymentsStub()) {
			stub.setParm("PAYPAL_NVP_URL", stub.base + "/nvp");
			stub.setParm("PAYPAL_REDIRECT_URL", stub.base + "/checkoutnow?token=");
			Svlt svlt = new Svlt();
			ShopHttp.init(svlt);

			Map<String, String> out = new HashMap<String, String>();
			svlt.run(ShopHttp.params("cmd", "pay", "id_ordine", "77", "amt", "12.50"), new HashMap<String, Object>(), out);
			// The token is whatever follows the configured redirect prefix.
			String token = out.get("redirect").substring((stub.base + "/checkoutnow?token=").length());
			assertTrue(token.startsWith("EC-"));

			Map<String, Object> attributes = new HashMap<String, Object>();
			svlt.run(ShopHttp.params("cmd", "doPayment", "token", token, "PayerID", "P1"), attributes, out);
			assertNull(svlt.recorded);
			assertEquals("0", attributes.get("paymentDone"));

			// Marks the token paid on the stub, so the same doPayment request now succeeds.
			stub.control("/control/paypal/pay?token=" + token);
			// Cleared so that paymentDone reflects only the second confirmation.
			attributes.clear();
			svlt.run(ShopHttp.params("cmd", "doPayment", "token", token, "PayerID", "P1"), attributes, out);
			assertTrue(svlt.recorded.isPaymentDone());
			assertEquals(77, svlt.recorded.getId_ordine());
			// PayPal charged the order's amount, not the amt of the request
			assertEquals("30.00", svlt.recorded.get("PAYMENTINFO_0_AMT"));
			assertFalse(svlt.recorded.getTRANSACTIONID().isEmpty());
			assertEquals("1", attributes.get("paymentDone"));
		}
	}
}
