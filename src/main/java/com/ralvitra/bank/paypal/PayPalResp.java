package com.ralvitra.bank.paypal;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * An answer of the PayPal NVP API (GetExpressCheckoutDetails, DoExpressCheckoutPayment), read
 * from its name=value&... text. The order is the invoice number (INVNUM) sent with
 * SetExpressCheckout.
 */
public class PayPalResp {

	private final Map<String, String> values = new HashMap<String, String>();

	public PayPalResp(String nvp) {
		for (String pair : nvp.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}

	public String get(String name) {
		String v = values.get(name);
		return v == null ? "" : v;
	}

	public boolean isAckOk() {
		return get("ACK").startsWith("Success");
	}

	public String getTOKEN() {
		return get("TOKEN");
	}

	public String getTRANSACTIONID() {
		return get("PAYMENTINFO_0_TRANSACTIONID");
	}

	/** the order number sent as INVNUM; 0 when missing */
	public long getId_ordine() {
		String inv = get("INVNUM").isEmpty() ? get("PAYMENTREQUEST_0_INVNUM") : get("INVNUM");
		try {
			return Long.parseLong(inv.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** true only when PayPal says the payment is completed */
	public boolean isPaymentDone() {
		return isAckOk() && (get("PAYMENTINFO_0_PAYMENTSTATUS").equals("Completed")
				|| get("CHECKOUTSTATUS").equals("PaymentActionCompleted"));
	}

	/** PayPal's error text, empty when ACK is Success */
	public String getErrorMsg() {
		return isAckOk() ? "" : get("L_ERRORCODE0") + " " + get("L_LONGMESSAGE0");
	}
}
