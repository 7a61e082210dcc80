/*
 * Connects the Iva admin URL to _AnagAdapterSvlt with Iva and IvaCR objects from getApFull. Its
 * only addition is listaIva, loaded through findAllNoRM each time search results are prepared.
 */
package com.ralvitra.anag.servlet;

import com.ralvitra.anag.Iva;
import com.ralvitra.anag.IvaCR;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet(urlPatterns = {"/admin/anagConfig/Iva.abl"})
public class IvaSvlt extends _AnagAdapterSvlt {

	private static final long serialVersionUID = 1L;

	@Override
	protected void addRows(HttpServletRequest req, HttpServletResponse res) {
	}

	// Empty, so listaIva is present only on the search path.
	@Override
	protected void fillComboAfterDetail(DBAdapter bean, HttpServletRequest req,
			HttpServletResponse res) {
	}

	@Override
	protected void fillComboAfterSearch(CRAdapter CR, HttpServletRequest req,
			HttpServletResponse res) {
		ApplParmFull apFull = getApFull(req);
		// A fresh Iva is built on each request just to run findAllNoRM, and the result is exposed
		// as listaIva.
		req.setAttribute("listaIva", new Iva(apFull).findAllNoRM());
	}

	@Override
	protected DBAdapter getBean(HttpServletRequest req) {
		return new Iva(getApFull(req));
	}

	@Override
	protected CRAdapter getBeanCR(HttpServletRequest req) {
		return new IvaCR(getApFull(req));
	}

	@Override
	protected void prepareNewRecord(HttpServletRequest req,
			HttpServletResponse res) {
	}

	// True for every request.
	@Override
	protected boolean isSimpleServlet(HttpServletRequest req) {
		return true;
	}
}
