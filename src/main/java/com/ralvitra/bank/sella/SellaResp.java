package com.ralvitra.bank.sella;

/**
 * The outcome of a Sella GestPay payment, decrypted by the GestPay Decrypt service: result,
 * shop transaction id (our web order number), authorization code and error code ("0" = paid).
 */
public class SellaResp {

	private String mytransactionresult;
	private String myshoptransactionid;
	private String myauthcode;
	private String myerrorcode;
	private String myerrordescription;

	public String getMytransactionresult() {
		return mytransactionresult == null ? "" : mytransactionresult;
	}

	public void setMytransactionresult(String mytransactionresult) {
		this.mytransactionresult = mytransactionresult;
	}

	public void setMyshoptransactionid(String myshoptransactionid) {
		this.myshoptransactionid = myshoptransactionid;
	}

	/** the web order number sent as shop transaction id; 0 when missing */
	public long getId_ordine() {
		try {
			return Long.parseLong(myshoptransactionid == null ? "" : myshoptransactionid.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public String getMyauthcode() {
		return myauthcode == null ? "" : myauthcode;
	}

	public void setMyauthcode(String myauthcode) {
		this.myauthcode = myauthcode;
	}

	public String getMyerrorcode() {
		return myerrorcode == null ? "" : myerrorcode;
	}

	public void setMyerrorcode(String myerrorcode) {
		this.myerrorcode = myerrorcode;
	}

	public String getMyerrordescription() {
		return myerrordescription == null ? "" : myerrordescription;
	}

	public void setMyerrordescription(String myerrordescription) {
		this.myerrordescription = myerrordescription;
	}
}
