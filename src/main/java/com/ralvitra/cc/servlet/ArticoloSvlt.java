/*
 * Servlet for articles on the shared AblServletSvlt framework. It supplies Articolo and ArticoloCR
 * beans bound to the request's application parameters, leaves both combo-filling hooks empty, and
 * picks the page name from the Access record of the bean.
 */
package com.ralvitra.cc.servlet;

import com.ralvitra.art.Articolo;
import com.ralvitra.art.ArticoloCR;
import com.ralvitra.common.Access;
import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.servlet.AblServletSvlt;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ArticoloSvlt extends AblServletSvlt {

	private static final long serialVersionUID = 8449640401787842418L;

	public ArticoloSvlt() {
		super();
	}
	
	protected CRAdapter getBeanCR(HttpServletRequest req) {
		return new ArticoloCR(getApFull(req));
	}
	
	protected void search (HttpServletRequest req, HttpServletResponse res) {
		super.search(req, res);
	}

	protected void fillComboAfterDetail(DBAdapter beanA, HttpServletRequest req, HttpServletResponse res) {
	}

	protected void fillComboAfterSearch(CRAdapter CRA, HttpServletRequest req, HttpServletResponse res) {
	}

	protected DBAdapter getBean(HttpServletRequest req) {
		return new Articolo(getApFull(req));
	}

	/**
	 * Returns false for every request.
	 */
	protected boolean isSecureServlet(HttpServletRequest req) {
		return false;
	}
	
	// with sw=1 the edit page is used: bean name + optional access suffix + "E"
	protected String getBeanPageName(HttpServletRequest req) {
		String temp = getBeanName(req);
		Access access = new Access(getApFull(req));
		// The Access record is looked up by the table name derived from the bean name, and its E
		// suffix is used only in the edit branch.
		access.findByPrimaryKey(Access.convertFieldToTableName(temp));
		if (getRequestParameter(req, "sw").equals("1")) {
			if (!access.getSuffissoE().isEmpty()) {
				// For example, bean name "Articolo" with suffix "X" gives "ArticoloXE"; with no
				// suffix the result is "ArticoloE".
				return temp+access.getSuffissoE()+"E";
			}
			else {
				return temp+"E";
			}
		}
		else {
			return temp;
		}
	}
}
