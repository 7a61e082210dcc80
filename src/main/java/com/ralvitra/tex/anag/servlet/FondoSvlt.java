/*
 * Maintains Fondo records through the generic base servlet. It adds no lists to the detail or
 * search pages. Unlike the sibling servlets, it does not override isSimpleServlet, so the base
 * class's own default applies.
 */
package com.ralvitra.tex.anag.servlet;

import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.tex.anag.Fondo;
import com.ralvitra.tex.anag.FondoCR;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet(urlPatterns={"/admin/tessutoConfig/Fondi.abl"})
public class FondoSvlt extends _AnagTexAdapterSvlt {

	private static final long serialVersionUID = 2381754886730461451L;

	@Override
	protected void fillComboAfterDetail( DBAdapter dbBean, HttpServletRequest req, HttpServletResponse res ) {
		
	}

	@Override
	protected void fillComboAfterSearch( CRAdapter CR, HttpServletRequest req, HttpServletResponse res ) {
	}


	@Override
	protected DBAdapter getBean( HttpServletRequest req ) {
		return new Fondo( getApFull( req ) );
	}

	@Override
	protected CRAdapter getBeanCR( HttpServletRequest req ) {
		return new FondoCR( getApFull( req ) );
	}

}
