/*
 * Serves /admin/tessutoConfig/Stagione.abl for the Stagione records. On each request it builds a
 * new Stagione bean and StagioneCR search criteria from that request's application parameters. The
 * login check and the admin menu login page are inherited from _AnagTexAdapterSvlt.
 */
package com.ralvitra.tex.anag.servlet;

import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.tex.anag.Stagione;
import com.ralvitra.tex.anag.StagioneCR;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
* Questo servlet permette di gestire le stagioni.
*/
@WebServlet (urlPatterns={"/admin/tessutoConfig/Stagione.abl"}) 
public class StagioneSvlt extends _AnagTexAdapterSvlt
	{
	// Both combo hooks are empty, so no lookup lists are put on the request after a detail or a
	// search.
	@Override
	protected void fillComboAfterDetail(
	    final DBAdapter bean, final HttpServletRequest req,
	    final HttpServletResponse res)
		{
		}

	@Override
	protected void fillComboAfterSearch(final CRAdapter CR,
	    final HttpServletRequest req, final HttpServletResponse res)
		{
		}

	@Override
	protected DBAdapter getBean(final HttpServletRequest req)
		{
		return (new Stagione(getApFull(req)));
		}

	@Override
	protected CRAdapter getBeanCR(final HttpServletRequest req)
		{
		return (new StagioneCR(getApFull(req)));
		}

	@Override
	protected boolean isSimpleServlet(final HttpServletRequest req)
		{
		return (true);
		}

	private static final long serialVersionUID = 2381754886730461451L;
	}
