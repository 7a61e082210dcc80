/*
 * Connects the Comune admin URL to _AnagAdapterSvlt, building a Comune or ComuneCR from getApFull.
 * Its one extra step loads the full Regione list whenever search results are prepared.
 */
package com.ralvitra.anag.servlet;

import com.ralvitra.anag.Comune;
import com.ralvitra.anag.ComuneCR;
import com.ralvitra.anag.Regione;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet(urlPatterns = {"/admin/anagConfig/Comune.abl"})
public class ComuneSvlt extends _AnagAdapterSvlt {

	private static final long serialVersionUID = 1L;

	@Override
	protected void addRows(HttpServletRequest req, HttpServletResponse res) {
	}

	// Empty, so listaRegione is set only on the search path, not after a detail view.
	@Override
	protected void fillComboAfterDetail(DBAdapter bean, HttpServletRequest req,
			HttpServletResponse res) {
	}

	@Override
	protected void fillComboAfterSearch(CRAdapter CR, HttpServletRequest req,
			HttpServletResponse res) {
		// Each search builds a new Regione and calls findAll, so the list is fetched again on
		// every request rather than kept between requests.
		ApplParmFull apFull = getApFull(req);
		req.setAttribute("listaRegione", new Regione(apFull).findAll());
	}

	@Override
	protected DBAdapter getBean(HttpServletRequest req) {
		return new Comune(getApFull(req));
	}

	@Override
	protected CRAdapter getBeanCR(HttpServletRequest req) {
		return new ComuneCR(getApFull(req));
	}

	@Override
	protected void prepareNewRecord(HttpServletRequest req,
			HttpServletResponse res) {
	}

	@Override
	protected boolean isSimpleServlet(HttpServletRequest req) {
		return true;
	}
}
