package com.ralvitra.api.ebay;

import java.sql.Date;

/**
 * The Auth'n'Auth user token fetched from eBay and its hard expiration date.
 */
public class EbayAuthNAuthToken {

	private final String token;
	private final Date expirationDate;

	public EbayAuthNAuthToken(String token, Date expirationDate) {
		this.token = token;
		this.expirationDate = expirationDate;
	}

	public String getToken() {
		return token == null ? "" : token;
	}

	public Date getExpirationDate() {
		return expirationDate;
	}
}
