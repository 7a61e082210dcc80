/*
 * Admin servlet for document print types, built as a simple servlet. It supplies the record and
 * criteria beans and gives both the detail and new-record forms the warehouse causal, counter and
 * font lists. It adds a list command that shows document types, and hands every other command to
 * the base class.
 */
package com.ralvitra.contab.servlet;

import com.ralvitra.anag.Contatore;
import com.ralvitra.common.TtFont;
import com.ralvitra.contab.CausaleMagazzino;
import com.ralvitra.contab.TipoDocumento;
import com.ralvitra.contab.TipoDocumentoCR;
import com.ralvitra.contab.TipoStampaDocumento;
import com.ralvitra.contab.TipoStampaDocumentoCR;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.servlet.AblServletSvlt;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet(urlPatterns="/admin/contabConfig/TipoStampaDocumento.abl")
public class TipoStampaDocumentoSvlt extends AblServletSvlt
{
	private static final long serialVersionUID = 1L;

	protected void fillComboAfterDetail(DBAdapter beanA, HttpServletRequest req, HttpServletResponse res)
	{
		// The detail form gets the same lists as the new-record form.
		ApplParmFull apFull = getApFull(req);
		req.setAttribute("listaCausaliMagazzino", new CausaleMagazzino(apFull).findAll());
		req.setAttribute("listaContatori", new Contatore(apFull).findAll());
		req.setAttribute("listaTtf", TtFont.getInstance(apFull).findAll());
	}

	/**
	 * The search page gets no lookup lists.
	 */
	protected void fillComboAfterSearch(CRAdapter CR, HttpServletRequest req, HttpServletResponse res)
	{}

	protected DBAdapter getBean(HttpServletRequest req)
	{
		return new TipoStampaDocumento(getApFull(req));
	}

	protected CRAdapter getBeanCR(HttpServletRequest req)
	{
		return new TipoStampaDocumentoCR(getApFull(req));
	}

	@Override
	protected void prepareNewRecord(HttpServletRequest req, HttpServletResponse res)
	{
		// The new-record form is given counters, warehouse causals and fonts.
		ApplParmFull apFull = getApFull(req);
		req.setAttribute("listaCausaliMagazzino", new CausaleMagazzino(apFull).findAll());
		req.setAttribute("listaContatori", new Contatore(apFull).findAll());
		req.setAttribute("listaTtf", TtFont.getInstance(apFull).findAll());
	}
	
  	@Override
  	protected void otherCommands(HttpServletRequest req, HttpServletResponse res)
  	{
  		// The list command queries document types with menu flag 0 and renders tipoDocumentoL.jsp
  		// itself. It never reaches the base handler.
  		if(getCmd(req).equals("list"))
  		{
  			TipoDocumento bean = new TipoDocumento(getApFull(req));
  				
  			TipoDocumentoCR CR = new TipoDocumentoCR(getApFull(req));
  				
  			CR.setFlgMenu(0L);
  				
  			req.setAttribute("list", bean.findByCR(CR,0,0));

  			setJspPageRelative("tipoDocumentoL.jsp", req);
  			callJsp(req, res);
  		}
  		else
  			super.otherCommands(req, res);
  	}  	

	@Override
	protected boolean isSimpleServlet(HttpServletRequest req)
	{
		return true;
	} 
}
