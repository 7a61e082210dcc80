/*
 * Drives the GestPay outcome servlet against the payments stub: the test encrypts an outcome for
 * order 4321 through the stub's web service, passes it as the b parameter, and checks the recorded
 * result before and after telling the stub the payment was made. recordOrder is overridden to keep
 * the decrypted response.
 */
package com.ralvitra.bank.servlet.sella;

import static org.junit.Assert.assertEquals;

import com.ralvitra.bank.BankHttp;
import com.ralvitra.bank.PaymentsStub;
import com.ralvitra.www.servlet.ShopHttp;
import com.ralvitra.bank.sella.SellaResp;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;

/** The GestPay outcome decrypted by the stand-in: an error code until the test pays it. */
public class GetSellaResponseSvltTest {

	static class Svlt extends GetSellaResponseSvlt {
		SellaResp recorded;

		protected void recordOrder(HttpServletRequest req, HttpServletResponse res, SellaResp pResp) {
			recorded = pResp;
		}

		void run(Map<String, String> params, Map<String, Object> attributes) {
			HttpServletRequest req = ShopHttp.request(params, attributes, new HashMap<String, Object>());
			getApFull(req).resetCurrentApParms();
			processRequest(req, ShopHttp.response(new HashMap<String, String>()));
		}
	}

	@Test
	public void outcomeIsPaidOnlyAfterThePayment() throws Exception {
		try (PaymentsStub stub = new PaymentsStub()) {
			stub.setParm("SELLA_WS_URL", stub.base + "/gestpay");
			// the crypted string GestPay gives the shop for web order 4321
			String answer = BankHttp.post(stub.base + "/gestpay", "text/xml", "<Encrypt><shopLogin>SHOP1</shopLogin>"
					+ "<amount>10.00</amount><shopTransactionId>4321</shopTransactionId></Encrypt>", null).getBody();
			// (?s) lets the dot match newlines, so the whole answer is replaced by the text inside
			// CryptDecryptString.
			String crypted = answer.replaceAll("(?s).*<CryptDecryptString>(.*)</CryptDecryptString>.*", "$1");
			Svlt svlt = new Svlt();
			ShopHttp.init(svlt);

			Map<String, Object> attributes = new HashMap<String, Object>();
			svlt.run(ShopHttp.params("a", "SHOP1", "b", crypted), attributes);
			// Before the payment, the test expects error code 1143 and an unpaid outcome.
			assertEquals("1143", svlt.recorded.getMyerrorcode());
			assertEquals("0", attributes.get("paymentDone"));

			stub.control("/control/sella/pay?b=" + crypted);
			attributes.clear();
			// The same crypted string now decrypts to a paid outcome with error code 0 and the
			// order id given as shopTransactionId.
			svlt.run(ShopHttp.params("a", "SHOP1", "b", crypted), attributes);
			assertEquals("0", svlt.recorded.getMyerrorcode());
			assertEquals(4321, svlt.recorded.getId_ordine());
			assertEquals("1", attributes.get("paymentDone"));
		}
	}
}
