/*
 * Maintains Lavorazione records through the generic base servlet. Its detail page also receives
 * the full list of yarn colours, and every request is handled as simple.
 */
package com.ralvitra.tex.anag.servlet;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.tex.anag.ColoreFilato;
import com.ralvitra.tex.anag.ColoreFilatoCR;
import com.ralvitra.tex.anag.Lavorazione;
import com.ralvitra.tex.anag.LavorazioneCR;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet(urlPatterns={"/admin/lavConfig/Lavorazione.abl"})
public class LavorazioneSvlt extends _AnagTexAdapterSvlt {

	private static final long serialVersionUID = 2381754886730461451L;

	// The yarn colours are fetched with an empty ColoreFilatoCR and exposed as listaColori, the
	// same name ColoreFilatoSvlt uses.
	@Override
	protected void fillComboAfterDetail( DBAdapter dbBean, HttpServletRequest req, HttpServletResponse res ) {
		ApplParmFull apFull;
		apFull = getApFull( req );
		req.setAttribute( "listaColori",
						new ColoreFilato( apFull ).findByCR( new ColoreFilatoCR( apFull ), 0, 0 ) );			
	}

	@Override
	protected void fillComboAfterSearch( CRAdapter CR, HttpServletRequest req, HttpServletResponse res ) {
	}


	@Override
	protected DBAdapter getBean( HttpServletRequest req ) {
		return new Lavorazione( getApFull( req ) );
	}

	@Override
	protected CRAdapter getBeanCR( HttpServletRequest req ) {
		return new LavorazioneCR( getApFull( req ) );
	}

	// Returns true whatever the request is.
	@Override
	protected boolean isSimpleServlet( HttpServletRequest req ) {

		return true ;
	}
}
