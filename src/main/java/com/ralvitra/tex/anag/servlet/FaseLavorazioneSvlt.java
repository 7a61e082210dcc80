/*
 * Maintains FaseLavorazione records through the generic base servlet. It adds no lists to the
 * detail or search pages and marks every request as simple.
 */
package com.ralvitra.tex.anag.servlet;

import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.tex.anag.FaseLavorazione;
import com.ralvitra.tex.anag.FaseLavorazioneCR;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet(urlPatterns={"/admin/tessutoConfig/FaseLavorazione.abl"})
public class FaseLavorazioneSvlt extends _AnagTexAdapterSvlt {

	private static final long serialVersionUID = -6052440168181209388L;

	@Override
	protected void fillComboAfterDetail( DBAdapter dbBean, HttpServletRequest req, HttpServletResponse res ) {
	}

	@Override
	protected void fillComboAfterSearch( CRAdapter CR, HttpServletRequest req, HttpServletResponse res ) {
	}


	@Override
	protected DBAdapter getBean( HttpServletRequest req ) {
		return new FaseLavorazione( getApFull( req ) );
	}

	@Override
	protected CRAdapter getBeanCR( HttpServletRequest req ) {
		return new FaseLavorazioneCR( getApFull( req ) );
	}

	// Returns true whatever the request is.
	@Override
	protected boolean isSimpleServlet( HttpServletRequest req ) {

		return true ;
	}

}
