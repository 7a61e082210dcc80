/*
 * Handles newsletter address removal: the only command it acts on, "delNewsletter", hands the
 * "ind" request parameter to MailNewsletter.delIndirizzi and forwards to /mailNewsletter.jsp. It
 * supplies no bean or search adapter and leaves the combo and new-record hooks empty, while search
 * and sqlActions just call showBean.
 */
package com.ralvitra.newsletter.servlet;

import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.newsletter.MailNewsletter;
import com.ralvitra.servlet.AblServletSvlt;

import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class MailNewsletterSvlt extends AblServletSvlt {
	private static final long serialVersionUID = 1L;

	protected void fillComboAfterDetail(DBAdapter beanA, HttpServletRequest req, HttpServletResponse res) {

	}

	protected void fillComboAfterSearch(CRAdapter CR, HttpServletRequest req, HttpServletResponse res) {

	}

	protected DBAdapter getBean(HttpServletRequest req) {
		return null;
	}

	protected CRAdapter getBeanCR(HttpServletRequest req) {
		return null;
	}

	protected void prepareNewRecord(HttpServletRequest req, HttpServletResponse res) {

	}

	protected boolean isSecureServlet(HttpServletRequest req) {
		return false;
	}

	protected void otherCommands(HttpServletRequest req, HttpServletResponse res) {
		// Any other command gets no handling here and no forward.
		if (getCmd(req).equals("delNewsletter")) {
			String indirizzo = getRequestParameter(req, "ind");
			try {
				MailNewsletter ml = new MailNewsletter(this.getApFull(req));
				ml.delIndirizzi(indirizzo);
				RequestDispatcher rd = getServletContext().getRequestDispatcher("/mailNewsletter.jsp");
				rd.forward(req, res);
			} catch (Exception e) {
				handleDebug(e, 2);
			}
		}
	}

	protected void search(HttpServletRequest req, HttpServletResponse res) {
		showBean(req, res);
	}

	protected void sqlActions(HttpServletRequest req, HttpServletResponse res) {
		showBean(req, res);
	}

}
