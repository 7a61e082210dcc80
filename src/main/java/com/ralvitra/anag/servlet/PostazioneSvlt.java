/*
 * Serves workstations by supplying Postazione and PostazioneCR to the parent adapter in
 * simple-servlet mode. Its only own step is after a search, where it publishes every cash register
 * as listaRegCassa for the page.
 */
package com.ralvitra.anag.servlet;

import com.ralvitra.anag.Postazione;
import com.ralvitra.anag.PostazioneCR;
import com.ralvitra.anag.RegCassa;
import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet implementation class PostazioneSvlt
 */
@WebServlet(urlPatterns={"/admin/anagConfig/Postazione.abl"})
public class PostazioneSvlt extends _AnagAdapterSvlt {
	private static final long serialVersionUID = 1L;
      
	@Override
	protected void addRows(HttpServletRequest req, HttpServletResponse res) {
		
	}

	@Override
	protected void fillComboAfterDetail(DBAdapter bean, HttpServletRequest req, HttpServletResponse res) {		
	}

	@Override
	protected void fillComboAfterSearch(CRAdapter CR, HttpServletRequest req,
			HttpServletResponse res) {
		// findAll on a new RegCassa bean runs on every search and ignores the search criteria.
		req.setAttribute("listaRegCassa", new RegCassa(getApFull(req)).findAll());
	}

	@Override
	protected DBAdapter getBean(HttpServletRequest req) {
		return new Postazione(getApFull(req));
	}

	@Override
	protected CRAdapter getBeanCR(HttpServletRequest req) {
		return new PostazioneCR(getApFull(req));
	}

	@Override
	protected void prepareNewRecord(HttpServletRequest req,
			HttpServletResponse res) {
		
		
	}

	@Override
	protected boolean isSimpleServlet(HttpServletRequest req) {
		// True selects the parent's simple handling, so the empty row and detail hooks are not
		// needed.
		return true;
	}

}
