package com.ralvitra.servlet;

/**
 * Base of the shop cart servlets (www.servlet.CartSvlt): a page servlet that lives in the public
 * part of the site, with the names of the request values the cart pages share.
 */
public abstract class AcCartSvlt extends AblServletSvlt {

	private static final long serialVersionUID = 1L;

	/** Request value with the e-mail of a user who lost the password. */
	public static final String ATTR_LOSTPWDEMAIL = "lostPwdEmail";
}
