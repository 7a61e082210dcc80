package com.ralvitra.www.servlet;

import com.ralvitra.common.Users;
import com.ralvitra.cc.servlet._CCvlt;
import com.ralvitra.contab.Documento;
import com.ralvitra.db.DBAdapter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The orders of the logged customer (/Ordine.abl): list, detail, and the order reached through
 * its encrypted link (idcrypt; kept in the session while the customer logs on). A customer sees
 * and changes only the documents of his own customer record.
 */
public abstract class OrdineSvlt extends _CCvlt {

	private static final long serialVersionUID = 1L;

	protected boolean isSecureServlet(HttpServletRequest req) {
		return true;
	}

	protected String getBEANAttribute(HttpServletRequest req) {
		return "bean";
	}

	/** the order of the encrypted id, when it is the logged customer's */
	public void _vediOrdineCrypt(HttpServletRequest req, HttpServletResponse res) {
		String crypt = getRequestParameter(req, Documento.PARM_IDCRYPT);
		if (crypt.isEmpty()) {
			Object s = req.getSession().getAttribute(Documento.PARM_IDCRYPT);
			crypt = s == null ? "" : s.toString();
		}
		if (getLoginUser(req) == null || getLoginUserId(req) == null) {
			req.getSession().setAttribute(Documento.PARM_IDCRYPT, crypt);
			forceJspPage(getLoginPage(req, res), req);
			callJsp(req, res);
			return;
		}
		req.getSession().removeAttribute(Documento.PARM_IDCRYPT);
		long id = 0;
		try {
			id = Long.parseLong(DBAdapter.deCrypt(crypt).trim());
		} catch (Exception e) {
			id = 0;
		}
		if (id > 0 && isOwnDocument(req, id)) {
			req.setAttribute("id_documento", String.valueOf(id));
			showBean(req, res);
		} else {
			sendMessage(req, "Ordine non trovato");
			search(req, res);
		}
	}

	protected void showBean(HttpServletRequest req, HttpServletResponse res) {
		long id = getRequestLongParameter(req, "id_documento");
		if (id > 0 && !isOwnDocument(req, id)) {
			sendMessage(req, "Ordine non trovato");
			search(req, res);
			return;
		}
		super.showBean(req, res);
	}

	protected void sqlActions(HttpServletRequest req, HttpServletResponse res) {
		long id = getRequestLongParameter(req, "id_documento");
		if (id > 0 && !isOwnDocument(req, id)) {
			sendMessage(req, "Ordine non trovato");
			search(req, res);
			return;
		}
		super.sqlActions(req, res);
	}

	/** the document belongs to the logged customer */
	protected boolean isOwnDocument(HttpServletRequest req, long l_id_documento) {
		Users user = getLoginUser(req);
		if (user == null || user.getId_clifor() <= 0)
			return false;
		Documento doc = new Documento(getApFull(req));
		doc.findByPrimaryKey(l_id_documento);
		return doc.getId_documento() > 0 && doc.getId_clifor() == user.getId_clifor();
	}
}
