/*
 * Serves the two server calls of PayPal's JavaScript buttons and builds a JSON answer for every
 * command, holding either the PayPal order data or an error field. createOrder and captureOrder
 * each go through api, which first fetches a fresh OAuth access token with the client id and
 * secret, then posts to the REST endpoint. Subclasses supply the order to pay and receive the
 * PayPal order id and the capture result through three hooks that do nothing as shown.
 */
package com.ralvitra.bank.servlet.paypalcheckout;

import com.ralvitra.bank.BankHttp;
import com.ralvitra.bank.paypalcheckout.PayPalReq;
import com.ralvitra.servlet.AblServletSvlt;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * PayPal Checkout (Orders API v2) for the JavaScript buttons. cmd=createOrder creates the PayPal
 * order for the document named by the request (getPayPalReq) and answers its id; cmd=captureOrder
 * (orderID) captures it and hands the answer to recordOrder. Settings (Parm):
 * PAYPAL_CHECKOUT_API_URL (base address of the REST API), PAYPAL_CHECKOUT_APPLICATION_CLIENT_ID,
 * PAYPAL_CHECKOUT_APPLICATION_CLIENT_SECRET.
 */
public class PaypalCheckoutSvlt extends AblServletSvlt {

	private static final long serialVersionUID = 1L;

	protected boolean isSecureServlet(HttpServletRequest req) {
		return false;
	}

	/** the order to pay, from the request */
	protected PayPalReq getPayPalReq(HttpServletRequest req, HttpServletResponse res) {
		return new PayPalReq();
	}

	/** keeps PayPal's order id with our order */
	protected void updatePaypalOrderId(HttpServletRequest req, PayPalReq pReq) {
	}

	/** PayPal's answer to the capture (status COMPLETED when paid) */
	protected void recordOrder(HttpServletRequest req, HttpServletResponse res, JSONObject jso) {
	}

	protected void search(HttpServletRequest req, HttpServletResponse res) {
		otherCommands(req, res);
	}

	protected void otherCommands(HttpServletRequest req, HttpServletResponse res) {
		String cmd = getCmd(req);
		JSONObject answer;
		try {
			if (cmd.equals("createOrder"))
				answer = createOrder(req, res);
			else if (cmd.equals("captureOrder"))
				answer = captureOrder(req, res);
			else
				answer = new JSONObject().put("error", "comando sconosciuto");
		} catch (Exception e) {
			handleDebug(e);
			// String.valueOf keeps the error field when getMessage is null, since org.json drops a
			// key put with a null value.
			answer = new JSONObject().put("error", String.valueOf(e.getMessage()));
		}
		// Writing is kept apart from the command, so a failure here is only logged.
		try {
			res.setContentType("application/json;charset=UTF-8");
			res.getWriter().write(answer.toString());
		} catch (Exception e) {
			handleDebug(e);
		}
	}

	protected JSONObject createOrder(HttpServletRequest req, HttpServletResponse res) throws Exception {
		PayPalReq pReq = getPayPalReq(req, res);
		if (pReq.getId_ordine() <= 0)
			return new JSONObject().put("error", "ordine non trovato");
		// An amount of 7.5 is sent as "7.50"; Locale.ROOT keeps the decimal dot.
		JSONObject amount = new JSONObject().put("currency_code", "EUR").put("value",
				String.format(Locale.ROOT, "%.2f", pReq.getAmt()));
		JSONObject order = new JSONObject().put("intent", "CAPTURE").put("purchase_units", new JSONArray()
				.put(new JSONObject().put("reference_id", String.valueOf(pReq.getId_ordine())).put("amount", amount)));
		BankHttp http = api("/v2/checkout/orders", order.toString());
		// The body is parsed before the status check so an error answer can give PayPal's message,
		// or the raw body when it has none; a body that is not JSON throws and becomes an error in
		// otherCommands.
		JSONObject jso = new JSONObject(http.getBody());
		if (!http.isOk())
			return new JSONObject().put("error", jso.optString("message", http.getBody()));
		// The PayPal id is passed to updatePaypalOrderId before the browser receives it.
		pReq.setPaypalOrderId(jso.getString("id"));
		updatePaypalOrderId(req, pReq);
		return new JSONObject().put("id", pReq.getPaypalOrderId());
	}

	protected JSONObject captureOrder(HttpServletRequest req, HttpServletResponse res) throws Exception {
		String orderId = getRequestParameter(req, "orderID");
		// The id goes into the URL path, so only letters, digits, _ and - pass; "../x" or an empty
		// id gets the error.
		if (orderId == null || !orderId.matches("[A-Za-z0-9_-]+"))
			return new JSONObject().put("error", "ordine non valido");
		BankHttp http = api("/v2/checkout/orders/" + orderId + "/capture", "{}");
		JSONObject jso = new JSONObject(http.getBody());
		if (!http.isOk())
			return new JSONObject().put("error", jso.optString("message", http.getBody()));
		// recordOrder sees the full capture response before the short answer with id and status is
		// built.
		recordOrder(req, res, jso);
		return new JSONObject().put("id", jso.getString("id")).put("status", jso.getString("status"));
	}

	private BankHttp api(String path, String body) throws Exception {
		String base = getParm("PAYPAL_CHECKOUT_API_URL").getTesto();
		String basic = Base64.getEncoder()
				.encodeToString((getParm("PAYPAL_CHECKOUT_APPLICATION_CLIENT_ID").getTesto() + ":"
						+ getParm("PAYPAL_CHECKOUT_APPLICATION_CLIENT_SECRET").getTesto())
						.getBytes(StandardCharsets.UTF_8));
		// Each call gets a new token with Basic auth; a refused token throws. Callers check isOk
		// on the returned request.
		BankHttp tokenHttp = BankHttp.post(base + "/v1/oauth2/token", "application/x-www-form-urlencoded",
				"grant_type=client_credentials", Collections.singletonMap("Authorization", "Basic " + basic));
		if (!tokenHttp.isOk())
			throw new Exception("PayPal: autenticazione rifiutata " + tokenHttp.getBody());
		String token = new JSONObject(tokenHttp.getBody()).getString("access_token");
		return BankHttp.post(base + path, "application/json", body,
				Collections.singletonMap("Authorization", "Bearer " + token));
	}
}
