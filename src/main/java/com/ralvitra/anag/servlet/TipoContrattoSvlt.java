/*
 * Serves /admin/anagConfig/TipoContratto.abl with TipoContratto beans and TipoContrattoCR
 * criteria. All of its request hooks are empty. It extends _AnagAdapterSvlt, so it inherits that
 * class's login-profile check, its menu login page and its forced redirects. isSimpleServlet
 * returns true.
 */
package com.ralvitra.anag.servlet;

import com.ralvitra.anag.TipoContratto;
import com.ralvitra.anag.TipoContrattoCR;
import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet(urlPatterns = { "/admin/anagConfig/TipoContratto.abl" })
public class TipoContrattoSvlt extends _AnagAdapterSvlt {

	private static final long serialVersionUID = 1L;

	@Override
	protected void addRows(HttpServletRequest req, HttpServletResponse res) {
	}

	@Override
	protected void prepareNewRecord(HttpServletRequest req, HttpServletResponse res) {
	}

	@Override
	protected void fillComboAfterDetail(DBAdapter bean,	HttpServletRequest req, HttpServletResponse res) {
	}

	@Override
	protected void fillComboAfterSearch(CRAdapter CR,HttpServletRequest req, HttpServletResponse res) {
	}

	// Each request gets a new bean and criteria object built from that request's application
	// parameters.
	protected DBAdapter getBean(HttpServletRequest req) { return new TipoContratto(getApFull(req)); }

	protected CRAdapter getBeanCR(HttpServletRequest req) { return new TipoContrattoCR(getApFull(req)); }

	@Override
	protected boolean isSimpleServlet(HttpServletRequest req) {
		return true;
	}


}
