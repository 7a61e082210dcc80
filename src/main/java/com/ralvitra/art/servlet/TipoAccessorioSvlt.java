/*
 * Admin servlet for TipoAccessorio records with no behaviour of its own. It binds the generic
 * base-class screens to the TipoAccessorio and TipoAccessorioCR beans and leaves every hook for
 * rows, combo lists and new records empty.
 */
package com.ralvitra.art.servlet;

import com.ralvitra.art.TipoAccessorio;
import com.ralvitra.art.TipoAccessorioCR;
import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.servlet.AblServletSvlt;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet(urlPatterns={"/admin/artConfig/TipoAccessorio.abl"})
public class TipoAccessorioSvlt extends AblServletSvlt
{
	private static final long	serialVersionUID	= 1L;

	protected void addRows(HttpServletRequest req, HttpServletResponse res)
	{
		return;
	}

	protected void fillComboAfterDetail(DBAdapter bean, HttpServletRequest req, HttpServletResponse res)
	{
		return;
	}

	protected void fillComboAfterSearch(CRAdapter CR, HttpServletRequest req, HttpServletResponse res)
	{
	}

	protected DBAdapter getBean(HttpServletRequest req)
	{
		return new TipoAccessorio(getApFull(req));
	}

	protected CRAdapter getBeanCR(HttpServletRequest req)
	{
		return new TipoAccessorioCR(getApFull(req));
	}

	protected void prepareNewRecord(HttpServletRequest req, HttpServletResponse res)
	{
		return;
	}

	// Returns true, as TagliaSvlt does; the base class reads this flag.
	protected boolean isSimpleServlet(HttpServletRequest req)
	{
		return true;
	}

}
