/*
 * Maintains yarn colours (ColoreFilato) through the generic base servlet. It supplies the bean and
 * criteria types and marks itself as a simple servlet.
 */
package com.ralvitra.tex.anag.servlet;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.tex.anag.ColoreFilato;
import com.ralvitra.tex.anag.ColoreFilatoCR;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet(urlPatterns={"/admin/filatoConfig/ColoreFilato.abl"})
public class ColoreFilatoSvlt extends _AnagTexAdapterSvlt {

	private static final long serialVersionUID = 2381754886730461451L;

	// The detail page gets every yarn colour matching an empty criteria object as listaColori.
	@Override
	protected void fillComboAfterDetail( DBAdapter dbBean, HttpServletRequest req, HttpServletResponse res ) {
		ApplParmFull apFull = getApFull( req );
		req.setAttribute( "listaColori",
					new ColoreFilato( apFull ).findByCR( new ColoreFilatoCR( apFull ), 0, 0 ) );
	}

	@Override
	protected void fillComboAfterSearch( CRAdapter CR, HttpServletRequest req, HttpServletResponse res ) {
	}


	@Override
	protected DBAdapter getBean( HttpServletRequest req ) {
		return new ColoreFilato( getApFull( req ) );
	}

	@Override
	protected CRAdapter getBeanCR( HttpServletRequest req ) {
		return new ColoreFilatoCR( getApFull( req ) );
	}
	
	// Returns true for every request, so the base class always treats this screen as simple.
	@Override
	protected boolean isSimpleServlet( HttpServletRequest req ) {

		return true ;
	}

}
