/*
 * Admin servlet for document attachment types, built as a simple servlet on AblServletSvlt. It
 * supplies the record and criteria beans and has no lookup lists or new-record setup, because the
 * list and prepare hooks are empty.
 */
package com.ralvitra.contab.servlet;

import com.ralvitra.contab.TipoAllegatoDocumento;
import com.ralvitra.contab.TipoAllegatoDocumentoCR;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.servlet.AblServletSvlt;
import com.ralvitra.util.AbMessages;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet(urlPatterns="/admin/contabConfig/TipoAllegatoDocumento.abl")
public class TipoAllegatoDocumentoSvlt extends AblServletSvlt
{
	private static final long serialVersionUID = 1L;

	/**
	 * Loads the record by the id_tipoAllegatoDocumento parameter, fills it from the request and saves it.
	 * Only a failed save shows the form again with its message. On success this method renders
	 * nothing and leaves the id and bean as request attributes.
	 */
	protected void addRows(HttpServletRequest req, HttpServletResponse res) 
	{
		ApplParmFull apFull = getApFull(req);
		TipoAllegatoDocumento bean = null;
		ResParm rp = new ResParm(true, "");

		long l_id = getRequestLongParameter(req, "id_tipoAllegatoDocumento");

		bean = new TipoAllegatoDocumento(apFull);
		
		try
		{
			bean.findByPrimaryKey(l_id);
			
			this.fillObject(req, bean);

			rp = bean.save();

			// The id is read back from the bean after saving rather than kept from the request,
			// and it is stored as a request attribute.
			l_id=bean.getId_tipoAllegatoDocumento();
			
			req.setAttribute("id_tipoAllegatoDocumento", String.valueOf(l_id));
			req.setAttribute("bean", bean);
				
			if (!(rp.getStatus()))
			{
				req.setAttribute("bean", bean);
				
				sendMessage(req, rp.getMsg());
				
				showBean(req, res);
			}
		
		}
		catch (Exception e)
		{
			// An exception from the load, fill or save step skips the attributes and reports
			// SAVE_FAIL on the redisplayed form.
			forceMessage(req, AbMessages.getMessage(this.getLocale(req), "SAVE_FAIL"));
			showBean(req, res);
		}
	}

	/**
	 * Neither the detail page nor the search page gets any lookup lists.
	 */
	protected void fillComboAfterDetail(DBAdapter beanA, HttpServletRequest req, HttpServletResponse res)
	{}

	protected void fillComboAfterSearch(CRAdapter CR, HttpServletRequest req, HttpServletResponse res)
	{}

	protected DBAdapter getBean(HttpServletRequest req)
	{
		return new TipoAllegatoDocumento(getApFull(req));
	}

	protected CRAdapter getBeanCR(HttpServletRequest req)
	{
		return new TipoAllegatoDocumentoCR(getApFull(req));
	}

	@Override
	protected void prepareNewRecord(HttpServletRequest req, HttpServletResponse res)
	{}

	@Override
	protected boolean isSimpleServlet(HttpServletRequest req)
	{
		// Returns true for every request.
		return true;
	} 
	
}
