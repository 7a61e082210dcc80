/*
 * Serves /admin/tessuto/DaProdurre.abl as a page with no entity or criteria object, since both
 * getBean and getBeanCR return null. Search only calls getApFull and then callJsp, and the page
 * name is daProdurre.
 */
package com.ralvitra.tex.servlet;

import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.tex.anag.servlet._AnagTexAdapterSvlt;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet(urlPatterns = "/admin/tessuto/DaProdurre.abl")
public class DaProdurreSvlt extends _AnagTexAdapterSvlt {

	private static final long serialVersionUID = -3363295810121263153L;

	@Override
	protected void fillComboAfterDetail(DBAdapter beanA,
			HttpServletRequest req, HttpServletResponse res) {
	}

	@Override
	protected void fillComboAfterSearch(final CRAdapter CR,
			HttpServletRequest req, HttpServletResponse res) {
	}

	@Override
	protected DBAdapter getBean(HttpServletRequest req) {
		return null;
	}

	@Override
	protected CRAdapter getBeanCR(HttpServletRequest req) {
		return null;
	}

	@Override
	protected String getBeanPageName(HttpServletRequest req) {
		return "daProdurre";
	}
	
	@Override
	protected void search(HttpServletRequest req, HttpServletResponse res) {

		// The result of getApFull is not kept, and no request attributes are set before
		// forwarding.
		getApFull(req);
		
		callJsp(req, res);
	}

}
