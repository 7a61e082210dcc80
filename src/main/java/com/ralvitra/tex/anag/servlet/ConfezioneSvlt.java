/*
 * Maintains Confezione records through the generic base servlet. It needs no extra lists on the
 * detail or search pages and is always treated as a simple servlet.
 */
package com.ralvitra.tex.anag.servlet;

import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.tex.anag.Confezione;
import com.ralvitra.tex.anag.ConfezioneCR;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet(urlPatterns={"/admin/filatoConfig/Confezione.abl"})
public class ConfezioneSvlt extends _AnagTexAdapterSvlt {

	private static final long serialVersionUID = 6770137718896083667L;


	@Override
	protected void fillComboAfterDetail( DBAdapter dbBean, HttpServletRequest req, HttpServletResponse res ) {
	}

	@Override
	protected void fillComboAfterSearch( CRAdapter CR, HttpServletRequest req, HttpServletResponse res ) {
	}


	@Override
	protected DBAdapter getBean( HttpServletRequest req ) {
		return new Confezione( getApFull( req ) );
	}

	@Override
	protected CRAdapter getBeanCR( HttpServletRequest req ) {
		return new ConfezioneCR( getApFull( req ) );
	}

	// Returns true whatever the request is.
	@Override
	protected boolean isSimpleServlet( HttpServletRequest req ) {

		return true ;
	}

}
