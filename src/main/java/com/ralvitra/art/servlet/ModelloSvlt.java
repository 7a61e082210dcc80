/*
 * Admin servlet for Modello records, mapped under /admin/art rather than /admin/artConfig. It
 * gives the base servlet a Modello bean and a ModelloCR search object, and isSimpleServlet returns
 * true.
 */
package com.ralvitra.art.servlet;

import com.ralvitra.art.Marca;
import com.ralvitra.art.Modello;
import com.ralvitra.art.ModelloCR;
import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.servlet.AblServletSvlt;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet(urlPatterns = { "/admin/art/Modello.abl" })
public class ModelloSvlt extends AblServletSvlt {
	private static final long serialVersionUID = 1L;

	protected void fillComboAfterDetail(DBAdapter bean, HttpServletRequest req, HttpServletResponse res) {
	}

	protected void fillComboAfterSearch(CRAdapter CR, HttpServletRequest req, HttpServletResponse res) {
		// Every Marca is read again through findAll on each search request; detail pages get no
		// listaMarche because fillComboAfterDetail is empty.
		req.setAttribute("listaMarche", new Marca(getApFull(req)).findAll());
	}

	protected DBAdapter getBean(HttpServletRequest req) {
		DBAdapter bean;
		bean = new Modello(getApFull(req));
		return bean;
	}

	protected CRAdapter getBeanCR(HttpServletRequest req) {
		CRAdapter CR;
		CR = new ModelloCR(getApFull(req));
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
