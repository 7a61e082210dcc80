/*
 * Admin servlet for Reparto records that gives AblServletSvlt a Reparto bean and a RepartoCR
 * search object, answers true to isSimpleServlet and leaves the row and new-record hooks empty.
 */
package com.ralvitra.art.servlet;

import com.ralvitra.anag.Iva;
import com.ralvitra.art.Reparto;
import com.ralvitra.art.RepartoCR;
import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.servlet.AblServletSvlt;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet(urlPatterns = { "/admin/artConfig/Reparto.abl" })
public class RepartoSvlt extends AblServletSvlt {
	private static final long serialVersionUID = 1L;

	protected void fillComboAfterDetail(DBAdapter bean, HttpServletRequest req, HttpServletResponse res) {
	}

	protected void fillComboAfterSearch(CRAdapter CR, HttpServletRequest req, HttpServletResponse res) {
		// listaIva comes from Iva in the anag package and is set only after searches; detail pages
		// get no list, since fillComboAfterDetail is empty.
		req.setAttribute("listaIva", new Iva(getApFull(req)).findAll());
	}

	protected DBAdapter getBean(HttpServletRequest req) {
		DBAdapter bean;
		bean = new Reparto(getApFull(req));
		return bean;
	}

	protected CRAdapter getBeanCR(HttpServletRequest req) {
		CRAdapter CR;
		CR = new RepartoCR(getApFull(req));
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
