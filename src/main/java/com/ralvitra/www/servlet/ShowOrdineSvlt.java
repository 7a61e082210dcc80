package com.ralvitra.www.servlet;

import com.ralvitra.contab.Documento;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The order reached from the link of the order mail (/ShowOrdine.abl?idcrypt=...&uc=...): it is
 * open to the public (the subclass may log on a buyer without registration from uc), and shows
 * the order as /Ordine.abl does.
 */
public abstract class ShowOrdineSvlt extends com.ralvitra.cc.servlet.OrdineSvlt {

	private static final long serialVersionUID = 1L;

	protected boolean isSecureServlet(HttpServletRequest req) {
		return false;
	}

	protected void processRequest(HttpServletRequest req, HttpServletResponse res) {
		if (getCmd(req).isEmpty() && !getRequestParameter(req, Documento.PARM_IDCRYPT).isEmpty())
			_vediOrdineCrypt(req, res);
		else
			super.processRequest(req, res);
	}

	protected void search(HttpServletRequest req, HttpServletResponse res) {
		if (getLoginUserId(req) == null) {
			forceJspPage(getLoginPage(req, res), req);
			callJsp(req, res);
			return;
		}
		super.search(req, res);
	}
}
