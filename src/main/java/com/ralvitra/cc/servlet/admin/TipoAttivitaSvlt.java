/*
 * Provides the minimal admin handlers for TipoAttivita records at /admin/cc/TipoAttivita.abl,
 * supplying only the record and search objects. It adds no lookup lists, does no new-record
 * preparation and reports itself as a simple servlet.
 */
package com.ralvitra.cc.servlet.admin;

import com.ralvitra.cc.TipoAttivita;
import com.ralvitra.cc.TipoAttivitaCR;
import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.servlet.AblServletSvlt;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet implementation class TipoAttivitaSvlt
 */
@WebServlet(urlPatterns="/admin/cc/TipoAttivita.abl")
public class TipoAttivitaSvlt extends AblServletSvlt {
	private static final long serialVersionUID = 1L;

	protected void addRows(HttpServletRequest req, HttpServletResponse res) {
	}

	protected void fillComboAfterDetail(DBAdapter bean,
			HttpServletRequest req, HttpServletResponse res) {

	}

	protected void fillComboAfterSearch(CRAdapter CR, HttpServletRequest req,
			HttpServletResponse res) {
	}

	protected DBAdapter getBean(HttpServletRequest req) {
		return new TipoAttivita(getApFull(req));
	}

	protected CRAdapter getBeanCR(HttpServletRequest req) {
		return new TipoAttivitaCR(getApFull(req));
	}

	@Override
	protected void prepareNewRecord(HttpServletRequest req, HttpServletResponse res) {
	}

	@Override
	protected boolean isSimpleServlet(HttpServletRequest req) {
		// Reports true, unlike AttivitaSvlt, which returns false.
		return true;
	}
}
