/*
 * Registers the Rubrica servlet at /admin/anag/Rubrica.abl. It lets the CliforSvlt request flow
 * work on Rubrica records and RubricaCR criteria. When a new record is prepared, it also puts the
 * payment-type list and the return item into the request for the page.
 */
package com.ralvitra.anag.servlet;

import com.ralvitra.anag.Rubrica;
import com.ralvitra.anag.RubricaCR;
import com.ralvitra.anag.TipoPagamento;
import com.ralvitra.anag.TipoPagamentoCR;
import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.util.ReturnItem;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet(urlPatterns = { "/admin/anag/Rubrica.abl" })
public class RubricaSvlt extends CliforSvlt {

	private static final long serialVersionUID = 8804339707966839406L;

	@Override
	protected DBAdapter getBean(HttpServletRequest req) { return new Rubrica(getApFull(req)); }
	
	@Override
	protected CRAdapter getBeanCR(HttpServletRequest req) { return new RubricaCR(getApFull(req)); }
	
	@Override
	protected void prepareNewRecord(HttpServletRequest req, HttpServletResponse res) {
		req.setAttribute("bean",getBean(req));
		TipoPagamento tp = new TipoPagamento(getApFull(req));
		TipoPagamentoCR CR = new TipoPagamentoCR();
		req.setAttribute("listaTipoPagamento", tp.findByCR(CR,0,0));

		// The ReturnItem is rebuilt from the "RI" request parameter and stored again under the
		// same name, so the page that is shown can read it back.
		ReturnItem ri = new ReturnItem(req.getParameter("RI"));
		req.setAttribute("RI",ri);
	}

	@Override
	protected String getBeanPageName(HttpServletRequest req) { return "rubrica"; }

}
