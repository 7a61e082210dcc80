/*
 * Drives the Orders API servlet against the payments stub, with a subclass that fixes the order
 * being paid and keeps the PayPal order id and the capture result instead of touching the
 * database. The test creates an order, tries a capture before approval, approves the order through
 * the stub's control call and captures again.
 */
package com.ralvitra.bank.servlet.paypalcheckout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralvitra.bank.PaymentsStub;
import com.ralvitra.www.servlet.ShopHttp;
import com.ralvitra.bank.paypalcheckout.PayPalReq;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;
import org.junit.Test;

/** Orders API: the capture is refused until the buyer (here the test) approves the order. */
public class PaypalCheckoutSvltTest {

	static class Svlt extends PaypalCheckoutSvlt {
		String savedOrderId;
		JSONObject captured;

		/**
		 * Every request pays order 55 for 20.5, whatever the request holds.
		 */
		protected PayPalReq getPayPalReq(HttpServletRequest req, HttpServletResponse res) {
			PayPalReq p = new PayPalReq();
			p.setId_ordine(55);
			p.setAmt(20.5);
			return p;
		}

		protected void updatePaypalOrderId(HttpServletRequest req, PayPalReq pReq) {
			savedOrderId = pReq.getPaypalOrderId();
		}

		protected void recordOrder(HttpServletRequest req, HttpServletResponse res, JSONObject jso) {
			captured = jso;
		}

		/**
		 * Runs one request built from name-value pairs and parses the response body as JSON; a
		 * body that is not a JSON object makes the constructor throw.
		 */
		JSONObject run(String... params) {
			HttpServletRequest req = ShopHttp.request(ShopHttp.params(params), new HashMap<String, Object>(),
					new HashMap<String, Object>());
			getApFull(req).resetCurrentApParms();
			Map<String, String> out = new HashMap<String, String>();
			processRequest(req, ShopHttp.response(out));
			return new JSONObject(out.get("body"));
		}
	}

	@Test
	public void captureOnlyAfterApproval() throws Exception {
		try (PaymentsStub stub = new PaymentsStub()) {
			stub.setParm("PAYPAL_CHECKOUT_API_URL", stub.base);
			stub.setParm("PAYPAL_CHECKOUT_APPLICATION_CLIENT_ID", "client");
			stub.setParm("PAYPAL_CHECKOUT_APPLICATION_CLIENT_SECRET", "secret");
			Svlt svlt = new Svlt();
			ShopHttp.init(svlt);

			String id = svlt.run("cmd", "createOrder").getString("id");
			// createOrder passes the new PayPal id to updatePaypalOrderId as well as returning it.
			assertEquals(id, svlt.savedOrderId);

			// Before approval, the capture answer carries an error and recordOrder is not called.
			assertTrue(svlt.run("cmd", "captureOrder", "orderID", id).has("error"));
			assertNull(svlt.captured);

			stub.control("/control/paypalcheckout/approve?id=" + id);
			assertEquals("COMPLETED", svlt.run("cmd", "captureOrder", "orderID", id).getString("status"));
			// recordOrder gets the same completed capture that the client receives.
			assertEquals("COMPLETED", svlt.captured.getString("status"));
		}
	}
}
