/*
 * Lets an administrator maintain the list of article attachment types (TipoAllegatoArticolo).
 * addRows loads the record by id, overlays the posted fields and saves it. The detail, search and
 * new-record hooks add no lookup lists, and isSimpleServlet returns true.
 */
package com.ralvitra.art.servlet;

import com.ralvitra.art.TipoAllegatoArticolo;
import com.ralvitra.art.TipoAllegatoArticoloCR;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.servlet.AblServletSvlt;
import com.ralvitra.util.AbMessages;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet(urlPatterns={"/admin/artConfig/TipoAllegatoArticolo.abl"})
public class TipoAllegatoArticoloSvlt extends AblServletSvlt
{
	private static final long	serialVersionUID	= 1L;

	protected void addRows(HttpServletRequest req, HttpServletResponse res)
	{
		ApplParmFull apFull = getApFull(req);
		TipoAllegatoArticolo bean = null;
		ResParm rp = new ResParm(true, "");
		// The record is loaded by the request's id_tipoAllegatoArticolo, then overlaid with the
		// submitted fields and saved.
		long l_id = getRequestLongParameter(req, "id_tipoAllegatoArticolo");

		bean = new TipoAllegatoArticolo(apFull);

		try
		{
			bean.findByPrimaryKey(l_id);
			fillObject(req, bean);

			rp = bean.save();
			l_id = bean.getId_tipoAllegatoArticolo();
			// The id and bean go to the request after the save, so the following page shows the
			// saved record.
			req.setAttribute("id_tipoAllegatoArticolo", String.valueOf(l_id));
			req.setAttribute("bean", bean);

			// Only a failed save redisplays the page here with its message; on success the method
			// returns after setting the attributes.
			if (!rp.getStatus())
			{
				req.setAttribute("bean", bean);
				sendMessage(req, rp.getMsg());
				showBean(req, res);
			}
		}
		catch (Exception e)
		{
			// An exception while loading, filling or saving shows SAVE_FAIL and redisplays the
			// page.
			forceMessage(req, AbMessages.getMessage(getLocale(req), "SAVE_FAIL"));
			showBean(req, res);
		}
	}

	// Attachment types need no lookup lists, so the detail, search and new-record hooks do
	// nothing.
	protected void fillComboAfterDetail(DBAdapter beanA, HttpServletRequest req, HttpServletResponse res)
	{

	}

	protected void fillComboAfterSearch(CRAdapter CR, HttpServletRequest req, HttpServletResponse res)
	{
	}

	protected DBAdapter getBean(HttpServletRequest req)
	{
		return new TipoAllegatoArticolo(getApFull(req));
	}

	protected CRAdapter getBeanCR(HttpServletRequest req)
	{
		return new TipoAllegatoArticoloCR(getApFull(req));
	}

	protected void prepareNewRecord(HttpServletRequest req, HttpServletResponse res)
	{
		return;
	}

	protected boolean isSimpleServlet(HttpServletRequest req)
	{
		// Returns true, unlike the size-table servlet, which returns false.
		return true;
	}

}
