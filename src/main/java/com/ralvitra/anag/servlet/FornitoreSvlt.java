/*
 * Handles the supplier admin page through CliforSvlt, building Fornitore and FornitoreCR objects
 * from getApFull. For a new supplier it puts the payment types and a filtered list of clifor types
 * on the request.
 */
package com.ralvitra.anag.servlet;

import com.ralvitra.anag.Fornitore;
import com.ralvitra.anag.FornitoreCR;
import com.ralvitra.anag.TipoClifor;
import com.ralvitra.anag.TipoCliforCR;
import com.ralvitra.anag.TipoPagamento;
import com.ralvitra.anag.TipoPagamentoCR;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.util.ReturnItem;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet(urlPatterns = {"/admin/anag/Fornitore.abl"})
public class FornitoreSvlt extends CliforSvlt {

	private static final long serialVersionUID = 1L;

	@Override
	protected DBAdapter getBean(HttpServletRequest req) {
		return new Fornitore(getApFull(req));
	}

	@Override
	protected CRAdapter getBeanCR(HttpServletRequest req) {
		return new FornitoreCR(getApFull(req));
	}
	
	@Override
	protected void prepareNewRecord(HttpServletRequest req,
			HttpServletResponse res) {
		ApplParmFull apFull = getApFull(req);
		// Sets the same attributes ClienteSvlt sets (bean, listaTipoPagamento, RI), then adds
		// listaTipiClifor.
		req.setAttribute("bean", getBean(req));
		req.setAttribute("listaTipoPagamento", new TipoPagamento(apFull).findByCR(new TipoPagamentoCR(),0,0));
		req.setAttribute("RI", new ReturnItem(req.getParameter("RI")));
		// The type list is narrowed by setting flgTipoS to F on the criteria before findByCR;
		// ClienteSvlt sets no such list.
		TipoCliforCR CRT = new TipoCliforCR();
		CRT.setFlgTipoS("F");
		req.setAttribute("listaTipiClifor", new TipoClifor(apFull).findByCR(CRT,0,0));
	}

	@Override
	protected String getBeanPageName(HttpServletRequest req) {
		return super.getBeanPageName(req);
	}

	// Final, and shares the clifor name with ClienteSvlt.
	@Override
	protected final String getBeanName(HttpServletRequest req) {
		return "clifor";
	}
}
