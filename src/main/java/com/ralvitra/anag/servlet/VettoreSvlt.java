/*
 * Serves /admin/anagConfig/Vettore.abl with Vettore beans and VettoreCR criteria. The request
 * hooks are empty. Through _AnagAdapterSvlt it inherits the login-profile check, the menu login
 * page and forced redirects. isSimpleServlet returns true, so the simple path of the base class
 * handles each request.
 */
package com.ralvitra.anag.servlet;

import com.ralvitra.anag.Vettore;
import com.ralvitra.anag.VettoreCR;
import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet(urlPatterns = { "/admin/anagConfig/Vettore.abl" })
public class VettoreSvlt extends _AnagAdapterSvlt {

	private static final long serialVersionUID = 1L;

	protected void addRows(HttpServletRequest req, HttpServletResponse res) {
	}

	protected void prepareNewRecord(HttpServletRequest req, HttpServletResponse res) {
	}

	protected void fillComboAfterDetail(DBAdapter bean,	HttpServletRequest req, HttpServletResponse res) {
	}

	protected void fillComboAfterSearch(CRAdapter CR,HttpServletRequest req, HttpServletResponse res) {
	}

	// Each request gets a new bean and criteria object built from that request's application
	// parameters.
	protected DBAdapter getBean(HttpServletRequest req) { return new Vettore(getApFull(req)); }

	protected CRAdapter getBeanCR(HttpServletRequest req) { return new VettoreCR(getApFull(req)); }

	@Override
	protected boolean isSimpleServlet(HttpServletRequest req) {
		return true;
	}

}
