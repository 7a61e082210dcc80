/*
 * Serves the Festivita admin page on AblServletSvlt directly instead of _AnagAdapterSvlt. It
 * implements only the two fillCombo hooks, getBean, getBeanCR and isSimpleServlet, and overrides
 * neither addRows nor prepareNewRecord.
 */
package com.ralvitra.anag.servlet;

import com.ralvitra.anag.Festivita;
import com.ralvitra.anag.FestivitaCR;
import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.servlet.AblServletSvlt;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet(urlPatterns = { "/admin/anagConfig/Festivita.abl" })
public class FestivitaSvlt extends AblServletSvlt {

	private static final long serialVersionUID = -6080652564320276641L;

	// Both combo hooks are empty, so no lookup lists are loaded for Festivita.
	@Override
	protected void fillComboAfterDetail(DBAdapter bean, HttpServletRequest req, HttpServletResponse res) {

	}

	@Override
	protected void fillComboAfterSearch(CRAdapter CR, HttpServletRequest req, HttpServletResponse res) {

	}

	@Override
	protected DBAdapter getBean(HttpServletRequest req) {
		return new Festivita(getApFull(req));
	}

	@Override
	protected CRAdapter getBeanCR(HttpServletRequest req) {
		return new FestivitaCR(getApFull(req));
	}

	// True for every request.
	@Override
	protected boolean isSimpleServlet(HttpServletRequest req) {
		return true;
	}
}
