/*
 * Admin servlet for Colore records that only plugs a Colore bean and a ColoreCR search object into
 * AblServletSvlt. The combo, row-adding and new-record hooks are empty, and isSimpleServlet
 * returns true.
 */
package com.ralvitra.art.servlet;

import com.ralvitra.art.Colore;
import com.ralvitra.art.ColoreCR;
import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.servlet.AblServletSvlt;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet(urlPatterns = { "/admin/artConfig/Colore.abl" })
public class ColoreSvlt extends AblServletSvlt {
	private static final long serialVersionUID = 1L;

	protected void fillComboAfterDetail(DBAdapter bean, HttpServletRequest req, HttpServletResponse res) {
	}

	protected void fillComboAfterSearch(CRAdapter CR, HttpServletRequest req, HttpServletResponse res) {
	}

	// A new bean is built from the request's parameters on each call, so no record state is shared
	// between requests.
	protected DBAdapter getBean(HttpServletRequest req) {
		DBAdapter bean = null;

		bean = new Colore(getApFull(req));

		return bean;
	}

	protected CRAdapter getBeanCR(HttpServletRequest req) {
		CRAdapter CR = null;

		CR = new ColoreCR(getApFull(req));

		return CR;
	}

	protected boolean isSimpleServlet(HttpServletRequest req) {
		return true;
	}

	protected void addRows(HttpServletRequest req, HttpServletResponse res) {
	}

	protected void prepareNewRecord(HttpServletRequest req, HttpServletResponse res) {
	}
}
