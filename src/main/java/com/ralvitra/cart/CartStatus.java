package com.ralvitra.cart;

/**
 * Outcome of the last cart command, left in the request (AcCartSvlt ATTR_CART_STATUS) for the page.
 */
public class CartStatus {

	private final boolean ok;
	private final String msg;

	public CartStatus(boolean ok, String msg) {
		this.ok = ok;
		this.msg = msg;
	}

	public boolean isOk() {
		return ok;
	}

	public String getMsg() {
		return msg == null ? "" : msg;
	}
}
