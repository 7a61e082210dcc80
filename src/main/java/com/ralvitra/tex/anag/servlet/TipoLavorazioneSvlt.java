/*
 * Serves /admin/lavConfig/TipoLavorazione.abl for the TipoLavorazione records, building a
 * TipoLavorazione bean and TipoLavorazioneCR criteria per request. Unlike the other two servlets,
 * its detail hook also loads the ColoreFilato records so the detail page can offer them as a list.
 */
package com.ralvitra.tex.anag.servlet;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.tex.anag.ColoreFilato;
import com.ralvitra.tex.anag.ColoreFilatoCR;
import com.ralvitra.tex.anag.TipoLavorazione;
import com.ralvitra.tex.anag.TipoLavorazioneCR;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
* Questo servlet permette di gestire i tipi di lavorazione tessuto.
*/
@WebServlet (urlPatterns={"/admin/lavConfig/TipoLavorazione.abl"}) 
public class TipoLavorazioneSvlt extends _AnagTexAdapterSvlt
	{
	@Override
	protected void fillComboAfterDetail(
	    DBAdapter bean, HttpServletRequest req, HttpServletResponse res)
		{
		// One parameter object feeds both the ColoreFilato bean and a fresh ColoreFilatoCR with
		// nothing set, and 0 is passed for both page number and page rows. The result is stored
		// under "listaColori" for the detail page.
		final ApplParmFull apFull = getApFull(req);
		req.setAttribute("listaColori",
		    (new ColoreFilato(apFull))
			    .findByCR(new ColoreFilatoCR(apFull), 0, 0));
		}

	@Override
	protected void fillComboAfterSearch(final CRAdapter CR,
	    final HttpServletRequest req, final HttpServletResponse res)
		{
		}

	@Override
	protected DBAdapter getBean(final HttpServletRequest req)
		{
		return (new TipoLavorazione(getApFull(req)));
		}

	@Override
	protected CRAdapter getBeanCR(final HttpServletRequest req)
		{
		return (new TipoLavorazioneCR(getApFull(req)));
		}

	@Override
	protected boolean isSimpleServlet(final HttpServletRequest req)
		{
		return (true);
		}

	private static final long serialVersionUID = 2381754886730461451L;
	}
