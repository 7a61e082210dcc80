/*
 * Admin servlet for single sizes that relies on the base class for its CRUD screens. It supplies
 * only the Taglia and TagliaCR beans and the listaTipoTaglia list for the search view; addRows,
 * the detail combo hook and prepareNewRecord do nothing.
 */
package com.ralvitra.art.servlet;

import com.ralvitra.art.Taglia;
import com.ralvitra.art.TagliaCR;
import com.ralvitra.art.TipoTaglia;
import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.servlet.AblServletSvlt;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet(urlPatterns={"/admin/artConfig/Taglia.abl"})
public class TagliaSvlt extends AblServletSvlt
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
		req.setAttribute("listaTipoTaglia", new TipoTaglia(getApFull(req)).findAll());
	}

	protected DBAdapter getBean(HttpServletRequest req)
	{
		return new Taglia(getApFull(req));
	}

	protected CRAdapter getBeanCR(HttpServletRequest req)
	{
		return new TagliaCR(getApFull(req));
	}

	protected void prepareNewRecord(HttpServletRequest req, HttpServletResponse res)
	{
		return;
	}

	protected boolean isSimpleServlet(HttpServletRequest req)
	{
		return true;
	}

	protected void otherCommands(HttpServletRequest req, HttpServletResponse res)
	{
		ResParm rp = new ResParm(true);

		// tmSu and tmGiu load a size by id_tagliaSposta, call spostaSu or spostaGiu on it, and
		// show the returned message.
		if (getCmd(req).equals("tmSu"))
		{
			long l_id_taglia = getRequestLongParameter(req, "id_tagliaSposta");
			Taglia tg = new Taglia(getApFull(req));
			tg.findByPrimaryKey(l_id_taglia);

			rp = tg.spostaSu();
			sendMessage(req, rp.getMsg());
			showBean(req, res);
		}
		else if (getCmd(req).equals("tmGiu"))
		{
			long l_id_taglia = getRequestLongParameter(req, "id_tagliaSposta");
			Taglia tg = new Taglia(getApFull(req));
			tg.findByPrimaryKey(l_id_taglia);

			rp = tg.spostaGiu();
			sendMessage(req, rp.getMsg());
			showBean(req, res);
		}

		// The base class's otherCommands runs after either branch as well, so it sees every
		// command, including those handled above.
		super.otherCommands(req, res);
	}

}
