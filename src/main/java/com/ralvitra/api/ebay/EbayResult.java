package com.ralvitra.api.ebay;

/**
 * Outcome of an eBay call: ok, a message and what the call returned.
 */
public class EbayResult {

	private boolean ok;
	private String msg;
	private Object result;

	public boolean isOk() {
		return ok;
	}

	public void setOk(boolean ok) {
		this.ok = ok;
	}

	public String getMsg() {
		return msg == null ? "" : msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public Object getResult() {
		return result;
	}

	public void setResult(Object result) {
		this.result = result;
	}
}
