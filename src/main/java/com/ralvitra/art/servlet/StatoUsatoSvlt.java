/*
 * Admin servlet for StatoUsato records that supplies a StatoUsato bean and a StatoUsatoCR search
 * object to AblServletSvlt. isSimpleServlet returns true, and the combo, row and new-record hooks
 * are empty.
 */
package com.ralvitra.art.servlet;

import com.ralvitra.art.StatoUsato;
import com.ralvitra.art.StatoUsatoCR;
import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.servlet.AblServletSvlt;
import com.ralvitra.servlet.AddImgSvlt;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet(urlPatterns = { "/admin/artConfig/StatoUsato.abl" })
public class StatoUsatoSvlt extends AblServletSvlt implements AddImgSvlt {
	private static final long serialVersionUID = 1L;

	protected void fillComboAfterDetail(DBAdapter bean, HttpServletRequest req, HttpServletResponse res) {
	}

	protected void fillComboAfterSearch(CRAdapter CR, HttpServletRequest req, HttpServletResponse res) {
	}

	protected DBAdapter getBean(HttpServletRequest req) {
		DBAdapter bean;
		bean = new StatoUsato(getApFull(req));
		return bean;
	}

	protected CRAdapter getBeanCR(HttpServletRequest req) {
		CRAdapter CR;
		CR = new StatoUsatoCR(getApFull(req));
		return CR;
	}

	protected boolean isSimpleServlet(HttpServletRequest req) {
		return true;
	}

	protected void addRows(HttpServletRequest req, HttpServletResponse res) {
	}

	protected void prepareNewRecord(HttpServletRequest req, HttpServletResponse res) {
	}

	// Returns false, so although the class implements AddImgSvlt it reports that it does not load
	// images, the same answer GoogleCategorySvlt gives.
	protected boolean isLoadImageServlet() {
		return false;
	}
}
