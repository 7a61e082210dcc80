package com.ralvitra.bank.servlet.paypal;

import com.ralvitra.bank.paypal.PayPalResp;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The page PayPal comes back to with the token: asks PayPal (GetExpressCheckoutDetails) how the
 * checkout ended and shows the outcome page.
 */
public class GetPayPalResponseSvlt extends PayPalSvlt {

	private static final long serialVersionUID = 1L;

	protected void otherCommands(HttpServletRequest req, HttpServletResponse res) {
		PayPalResp resp = null;
		String token = getRequestParameter(req, "token");
		if (!token.isEmpty()) {
			try {
				Map<String, String> p = new LinkedHashMap<String, String>();
				p.put("METHOD", "GetExpressCheckoutDetails");
				p.put("TOKEN", token);
				resp = callNvp(p);
				if (!resp.isAckOk())
					sendMessage(req, "PayPal: " + resp.getErrorMsg());
			} catch (Exception e) {
				handleDebug(e);
				sendMessage(req, "PayPal: " + e.getMessage());
			}
		}
		showOutcome(req, res, resp);
	}
}
