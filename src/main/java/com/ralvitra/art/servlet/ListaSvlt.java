/*
 * Admin servlet for Lista records: the base servlet gets a Lista bean and a ListaCR search object,
 * and search pages receive a listaListe attribute. isSimpleServlet returns true and the remaining
 * hooks are empty.
 */
package com.ralvitra.art.servlet;

import com.ralvitra.art.Caratteristica;
import com.ralvitra.art.Lista;
import com.ralvitra.art.ListaCR;
import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.servlet.AblServletSvlt;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet(urlPatterns = { "/admin/artConfig/Lista.abl" })
public class ListaSvlt extends AblServletSvlt {
	private static final long serialVersionUID = 1L;

	protected void fillComboAfterDetail(DBAdapter bean, HttpServletRequest req, HttpServletResponse res) {
	}

	protected void fillComboAfterSearch(CRAdapter CR, HttpServletRequest req, HttpServletResponse res) {
		// The list comes from a Caratteristica query rather than from Lista, with both arguments
		// as 0. It is set only after searches, since fillComboAfterDetail is empty.
		req.setAttribute("listaListe", new Caratteristica(getApFull(req)).findListe(0, 0));
	}

	protected DBAdapter getBean(HttpServletRequest req) {
		DBAdapter bean = null;

		bean = new Lista(getApFull(req));

		return bean;
	}

	protected CRAdapter getBeanCR(HttpServletRequest req) {
		CRAdapter CR = null;

		CR = new ListaCR(getApFull(req));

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
