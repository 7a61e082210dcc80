/*
 * Runs the legs of a PayPal Express Checkout over the NVP API, each picked in otherCommands by
 * cmd; search delegates there too. Each leg ends either with a redirect to PayPal or with
 * showOutcome, which sets paymentDone and forwards to the outcome page. Every PayPal call goes
 * through callNvpText, which prepends the credentials and API version and posts a form-encoded
 * body. As shown, the subclass hooks do nothing and getOrderAmount returns -1, so this class alone
 * refuses every pay request.
 */
package com.ralvitra.bank.servlet.paypal;

import com.ralvitra.bank.BankHttp;
import com.ralvitra.bank.paypal.PayPalResp;
import com.ralvitra.servlet.AblServletSvlt;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * PayPal Express Checkout over the NVP API. cmd=pay (id_ordine = web order number, amount from getOrderAmount)
 * calls SetExpressCheckout and sends the buyer to PayPal; PayPal sends him back with cmd=doPayment
 * (token, PayerID): DoExpressCheckoutPayment, then recordOrder and the outcome page; cmd=cancel
 * shows the outcome page unpaid. Settings (Parm): PAYPAL_NVP_URL, PAYPAL_REDIRECT_URL (token
 * appended), PAYPAL_USER, PAYPAL_PWD, PAYPAL_SIGNATURE.
 */
public class PayPalSvlt extends AblServletSvlt {

	private static final long serialVersionUID = 1L;

	/**
	 * API version sent as VERSION with every NVP call.
	 */
	protected static final String NVP_VERSION = "124.0";

	protected boolean isSecureServlet(HttpServletRequest req) {
		return false;
	}

	/** the order is paid: record it (subclasses) */
	protected void recordOrder(HttpServletRequest req, HttpServletResponse res, PayPalResp ppResponse) {
	}

	/** fills the request for the outcome page; ppResponse is null when nothing came from PayPal */
	protected void preparePaymenResPage(HttpServletRequest req, HttpServletResponse res, PayPalResp ppResponse) {
	}

	/** the amount to pay for the web order id_ordine; negative when there is no such order */
	protected double getOrderAmount(HttpServletRequest req, long id_ordine) {
		return -1;
	}

	protected void search(HttpServletRequest req, HttpServletResponse res) {
		otherCommands(req, res);
	}

	/**
	 * Any cmd other than doPayment or pay, cancel and an empty one included, shows the outcome
	 * page with no PayPal response, so paymentDone is 0.
	 */
	protected void otherCommands(HttpServletRequest req, HttpServletResponse res) {
		String cmd = getCmd(req);
		if (cmd.equals("doPayment"))
			doPayment(req, res);
		else if (cmd.equals("pay"))
			setExpressCheckout(req, res);
		else
			showOutcome(req, res, null);
	}

	protected void setExpressCheckout(HttpServletRequest req, HttpServletResponse res) {
		String self = req.getRequestURL().toString();
		double amount = getOrderAmount(req, getRequestLongParameter(req, "id_ordine"));
		Map<String, String> p = new LinkedHashMap<String, String>();
		p.put("METHOD", "SetExpressCheckout");
		// Two decimals with Locale.ROOT, so 12.5 is sent as 12.50 with a dot whatever the server's
		// locale.
		p.put("PAYMENTREQUEST_0_AMT", String.format(Locale.ROOT, "%.2f", amount));
		p.put("PAYMENTREQUEST_0_CURRENCYCODE", "EUR");
		p.put("PAYMENTREQUEST_0_PAYMENTACTION", "Sale");
		p.put("PAYMENTREQUEST_0_INVNUM", String.valueOf(getRequestLongParameter(req, "id_ordine")));
		p.put("RETURNURL", self + "?cmd=doPayment");
		p.put("CANCELURL", self + "?cmd=cancel");
		try {
			// A negative amount goes to the catch below: no call is made and the outcome page
			// shows "PayPal: ordine non trovato".
			if (amount < 0)
				throw new Exception("ordine non trovato");
			PayPalResp resp = callNvp(p);
			if (resp.isAckOk()) {
				// The method returns after the redirect so no outcome page is rendered as well.
				res.sendRedirect(getParm("PAYPAL_REDIRECT_URL").getTesto() + resp.getTOKEN());
				return;
			}
			sendMessage(req, "PayPal: " + resp.getErrorMsg());
		} catch (Exception e) {
			handleDebug(e);
			sendMessage(req, "PayPal: " + e.getMessage());
		}
		showOutcome(req, res, null);
	}

	protected void doPayment(HttpServletRequest req, HttpServletResponse res) {
		PayPalResp resp = null;
		try {
			String token = getRequestParameter(req, "token");
			Map<String, String> p = new LinkedHashMap<String, String>();
			// Asks PayPal for the checkout's details first, so the payment uses the amount and
			// invoice number PayPal holds for this token.
			p.put("METHOD", "GetExpressCheckoutDetails");
			p.put("TOKEN", token);
			PayPalResp details = callNvp(p);
			if (!details.isAckOk()) {
				sendMessage(req, "PayPal: " + details.getErrorMsg());
			} else {
				p = new LinkedHashMap<String, String>();
				p.put("METHOD", "DoExpressCheckoutPayment");
				p.put("TOKEN", token);
				p.put("PAYERID", getRequestParameter(req, "PayerID"));
				p.put("PAYMENTREQUEST_0_AMT", details.get("PAYMENTREQUEST_0_AMT"));
				p.put("PAYMENTREQUEST_0_CURRENCYCODE", "EUR");
				p.put("PAYMENTREQUEST_0_PAYMENTACTION", "Sale");
				p.put("PAYMENTREQUEST_0_INVNUM", details.get("PAYMENTREQUEST_0_INVNUM"));
				// INVNUM is added to the response text as one more name=value pair, so the order
				// number travels with the response handed to recordOrder.
				resp = new PayPalResp(callNvpText(p) + "&INVNUM=" + details.get("PAYMENTREQUEST_0_INVNUM"));
				if (resp.isPaymentDone())
					recordOrder(req, res, resp);
				else
					sendMessage(req, "PayPal: pagamento non completato " + resp.getErrorMsg());
			}
		} catch (Exception e) {
			handleDebug(e);
			sendMessage(req, "PayPal: " + e.getMessage());
		}
		// resp is still null when the details call fails or an exception comes first, and the
		// outcome is then reported unpaid.
		showOutcome(req, res, resp);
	}

	protected void showOutcome(HttpServletRequest req, HttpServletResponse res, PayPalResp resp) {
		preparePaymenResPage(req, res, resp);
		req.setAttribute("paymentDone", resp != null && resp.isPaymentDone() ? "1" : "0");
		forceJspPage("/esitoPagamento.jsp", req);
		callJsp(req, res);
	}

	protected PayPalResp callNvp(Map<String, String> params) throws Exception {
		return new PayPalResp(callNvpText(params));
	}

	private String callNvpText(Map<String, String> params) throws Exception {
		// Credentials and VERSION go in first and the caller's parameters after; the LinkedHashMap
		// keeps that order in the body, as USER=…&PWD=…&SIGNATURE=…&VERSION=124.0&METHOD=…. Values
		// are URL-encoded as UTF-8, keys are sent as given.
		Map<String, String> p = new LinkedHashMap<String, String>();
		p.put("USER", getParm("PAYPAL_USER").getTesto());
		p.put("PWD", getParm("PAYPAL_PWD").getTesto());
		p.put("SIGNATURE", getParm("PAYPAL_SIGNATURE").getTesto());
		p.put("VERSION", NVP_VERSION);
		p.putAll(params);
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> e : p.entrySet()) {
			if (body.length() > 0)
				body.append('&');
			body.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
		}
		BankHttp http = BankHttp.post(getParm("PAYPAL_NVP_URL").getTesto(), "application/x-www-form-urlencoded",
				body.toString(), null);
		return http.getBody();
	}
}
