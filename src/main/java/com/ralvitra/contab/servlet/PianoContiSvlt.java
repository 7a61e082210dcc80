/*
 * Maps /admin/contabConfig/PianoConti.abl to the AblServletSvlt flow with PianoConti as the bean
 * and PianoContiCR as the criteria bean, each built per call from the request's ApplParmFull. Both
 * combo hooks are empty, so no lookup lists are added after a detail or a search.
 */
package com.ralvitra.contab.servlet;

import com.ralvitra.contab.PianoConti;
import com.ralvitra.contab.PianoContiCR;
import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.servlet.AblServletSvlt;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet(urlPatterns = "/admin/contabConfig/PianoConti.abl")
public class PianoContiSvlt extends AblServletSvlt {
	private static final long serialVersionUID = -6143176459987431155L;


	@Override
	protected void fillComboAfterDetail(DBAdapter bean, HttpServletRequest req, HttpServletResponse res) {
	
	}

	@Override
	protected void fillComboAfterSearch(CRAdapter CR, HttpServletRequest req, HttpServletResponse res) {
		
	}

	@Override
	protected DBAdapter getBean(HttpServletRequest req) {
		return new PianoConti(getApFull(req));
	}

	@Override
	protected CRAdapter getBeanCR(HttpServletRequest req) {
		return new PianoContiCR(this.getApFull(req));
	}	
}
