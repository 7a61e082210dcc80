package com.ralvitra.www.servlet;

import com.ralvitra.cc.servlet._CCvlt;

import javax.servlet.http.HttpServletRequest;

/**
 * Returns requested by the logged customer on his orders (/Reso.abl).
 */
public abstract class ResoSvlt extends _CCvlt {

	private static final long serialVersionUID = 1L;

	protected boolean isSecureServlet(HttpServletRequest req) {
		return true;
	}
}
