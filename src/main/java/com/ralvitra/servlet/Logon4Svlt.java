package com.ralvitra.servlet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Logon of the second menu layout: the same logon as LogonSvlt, answering with the menu
 * fragment /admin/menu/_inc-menu.jsp.
 */
public class Logon4Svlt extends LogonSvlt {

	private static final long serialVersionUID = 1L;

	@Override
	protected String getLoginPage(HttpServletRequest req, HttpServletResponse res) {
		return "/admin/menu/_inc-menu.jsp";
	}
}
