/*
 * Handles the client admin page through CliforSvlt, supplying Cliente and ClienteCR objects from
 * getApFull. It also prepares the request attributes used when a new client is created.
 */
package com.ralvitra.anag.servlet;

import com.ralvitra.anag.Cliente;
import com.ralvitra.anag.ClienteCR;
import com.ralvitra.anag.TipoPagamento;
import com.ralvitra.anag.TipoPagamentoCR;
import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.util.ReturnItem;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet(urlPatterns = {"/admin/anag/Cliente.abl"})
public class ClienteSvlt extends CliforSvlt {

	private static final long serialVersionUID = 1L;

	@Override
	protected DBAdapter getBean(HttpServletRequest req) {
		return new Cliente(getApFull(req));
	}

	@Override
	protected CRAdapter getBeanCR(HttpServletRequest req) {
		return new ClienteCR(getApFull(req));
	}
	
	@Override
	protected void prepareNewRecord(HttpServletRequest req,
			HttpServletResponse res) {
		// Puts a fresh, unsaved Cliente as bean, the payment types found with an empty
		// TipoPagamentoCR, and a ReturnItem built from the RI parameter.
		req.setAttribute("bean", getBean(req));
		req.setAttribute("listaTipoPagamento", new TipoPagamento(getApFull(req))
				.findByCR(new TipoPagamentoCR(),0,0));
		req.setAttribute("RI", new ReturnItem(req.getParameter("RI")));
	}

	@Override
	protected String getBeanPageName(HttpServletRequest req) {
		return super.getBeanPageName(req);
	}

	// Final and fixed to clifor, the same name that FornitoreSvlt returns.
	@Override
	protected final String getBeanName(HttpServletRequest req) {
		return "clifor";
	}

}
