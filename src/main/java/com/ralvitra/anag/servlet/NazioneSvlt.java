/*
 * Serves nations: it plugs Nazione and NazioneCR into the parent adapter and selects its
 * simple-servlet mode. After a search it publishes the VAT list as listaIva. The row, detail and
 * new-record hooks are empty.
 */
package com.ralvitra.anag.servlet;

import com.ralvitra.anag.Iva;
import com.ralvitra.anag.Nazione;
import com.ralvitra.anag.NazioneCR;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet implementation class Nazione
 */
@WebServlet(urlPatterns={"/admin/anagConfig/Nazione.abl"})
public class NazioneSvlt extends _AnagAdapterSvlt {
	private static final long serialVersionUID = 1L;
   
    public NazioneSvlt() {
        super();
   }

	protected void addRows(HttpServletRequest req, HttpServletResponse res) {
		
	}

	@Override
	protected void fillComboAfterDetail(DBAdapter bean, HttpServletRequest req, HttpServletResponse res) {
		
	}

	@Override
	protected void fillComboAfterSearch(CRAdapter CR, HttpServletRequest req, HttpServletResponse res) {
		ApplParmFull  apFull = getApFull(req);
		Iva iva = new Iva(apFull);
		// A new Iva bean loads this list on every search, and the list is not narrowed by the
		// search criteria, which are not passed in.
		req.setAttribute("listaIva", iva.findAllOss());
	}

	@Override
	protected DBAdapter getBean(HttpServletRequest req) {
		return new Nazione(getApFull(req));
	}

	@Override
	protected CRAdapter getBeanCR(HttpServletRequest req) {
		return new NazioneCR(getApFull(req));
	}

	@Override
	protected void prepareNewRecord(HttpServletRequest req,HttpServletResponse res) {} //non fa nulla nessun codice comune
	
	@Override
	protected boolean isSimpleServlet(HttpServletRequest req) {
		// True selects the parent's simple handling instead of the row-editing flow used by
		// servlets such as the price list.
		return true;
	}

}
