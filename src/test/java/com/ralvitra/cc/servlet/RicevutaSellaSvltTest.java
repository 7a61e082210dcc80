package com.ralvitra.cc.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvitra.bank.BankHttp;
import com.ralvitra.bank.PaymentsStub;
import com.ralvitra.common.Users;
import com.ralvitra.contab.Documento;
import com.ralvitra.servlet.AcServlet;
import com.ralvitra.www.servlet.ShopHttp;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;

/** Card payment of a web order through GestPay (the payments stand-in): unpaid until the stand-in is paid. */
public class RicevutaSellaSvltTest {

	@Test
	public void orderIsMarkedPaidOnlyWhenGestPayPaid() throws Exception {
		try (PaymentsStub stub = new PaymentsStub()) {
			stub.setParm("SELLA_WS_URL", stub.base + "/gestpay");
			stub.setParm("SELLA_PAY_URL", stub.base + "/pagam/pagam.aspx");
			Documento ordine = new Documento(stub.ap);
			ordine.setId_tipoDocumento(stub.ap.getParm("ID_DOC_ORDINE_WWW").getNumeroLong());
			ordine.setDataDocumento(new java.sql.Date(System.currentTimeMillis()));
			ordine.setProgOrdineWww(900000000L + System.nanoTime() % 1000000);
			ordine.setImponibileTotale(100);
			ordine.setImportoIvaTotale(22);
			assertTrue(ordine.save().getStatus());
			try {
				RicevutaSellaSvlt svlt = new RicevutaSellaSvlt() {
					protected void processRequest(HttpServletRequest req, HttpServletResponse res) {
						// the servlets' settings are shared: read again those set here for the stand-in
						getApFull(req).resetCurrentApParms();
						super.processRequest(req, res);
					}
				};
				ShopHttp.init(svlt);
				Map<String, Object> session = new HashMap<String, Object>();
				session.put(AcServlet.SESSION_USER, new Users(stub.ap));

				// the button: GestPay encrypts the payment and the buyer goes to its page
				Map<String, String> out = new HashMap<String, String>();
				svlt.service(ShopHttp.request(ShopHttp.params("cmd", "pay", "id_ordine",
						String.valueOf(ordine.getProgOrdineWww()), "amt", "61.00"), new HashMap<String, Object>(), session),
						ShopHttp.response(out));
				String redirect = out.get("redirect");
				assertTrue(redirect, redirect.startsWith(stub.base + "/pagam/pagam.aspx?a="));
				String b = URLDecoder.decode(redirect.replaceAll(".*[?&]b=([^&]*).*", "$1"), "UTF-8");
				String a = URLDecoder.decode(redirect.replaceAll(".*[?&]a=([^&]*).*", "$1"), "UTF-8");

				// back from GestPay, unpaid
				Map<String, Object> attributes = new HashMap<String, Object>();
				svlt.service(ShopHttp.request(ShopHttp.params("a", a, "b", b), attributes, session), ShopHttp.response(out));
				assertEquals("0", attributes.get("paymentDone"));
				ordine.findByPrimaryKey(ordine.getId_documento());
				assertEquals(0, ordine.getFlgPagata());

				stub.control("/control/sella/pay?b=" + b);
				// GestPay was asked for the order's total, not for the amt of the request
				String paid = BankHttp.post(stub.base + "/gestpay", "text/xml", "<Decrypt><CryptedString>" + b
						+ "</CryptedString></Decrypt>", null).getBody();
				assertTrue(paid, paid.contains("<Amount>122.00</Amount>"));
				attributes.clear();
				svlt.service(ShopHttp.request(ShopHttp.params("a", a, "b", b), attributes, session), ShopHttp.response(out));
				assertEquals("1", attributes.get("paymentDone"));
				ordine.findByPrimaryKey(ordine.getId_documento());
				assertEquals(1, ordine.getFlgPagata());

				// the same return again (page reloaded): the paid order is not recorded a second time
				String authCode = ordine.getDescTransaction();
				svlt.service(ShopHttp.request(ShopHttp.params("a", a, "b", b), attributes, session), ShopHttp.response(out));
				ordine.findByPrimaryKey(ordine.getId_documento());
				assertEquals(authCode, ordine.getDescTransaction());
			} finally {
				ordine.delete();
			}
		}
	}
}
