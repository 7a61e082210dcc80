/*
 * Maintains Rincorso records through the generic base servlet. It adds no lists to the detail or
 * search pages and marks every request as simple.
 */
package com.ralvitra.tex.anag.servlet;

import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.tex.anag.Rincorso;
import com.ralvitra.tex.anag.RincorsoCR;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet(urlPatterns={"/admin/tessutoConfig/Rincorso.abl"})
public class RincorsoSvlt extends _AnagTexAdapterSvlt {

	private static final long serialVersionUID = -4764615882757681658L;

	@Override
	protected void fillComboAfterDetail( DBAdapter dbBean, HttpServletRequest req, HttpServletResponse res ) {
	}

	@Override
	protected void fillComboAfterSearch( CRAdapter CR, HttpServletRequest req, HttpServletResponse res ) {
	}


	@Override
	protected DBAdapter getBean( HttpServletRequest req ) {
		return new Rincorso( getApFull( req ) );
	}

	@Override
	protected CRAdapter getBeanCR( HttpServletRequest req ) {
		return new RincorsoCR( getApFull( req ) );
	}

	// Returns true whatever the request is.
	@Override
	protected boolean isSimpleServlet( HttpServletRequest req ) {

		return true ;
	}

}
