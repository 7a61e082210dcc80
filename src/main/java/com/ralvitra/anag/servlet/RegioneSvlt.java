/*
 * Serves regions by supplying Regione and RegioneCR to the parent adapter and selecting its
 * simple-servlet mode. The row, combo and new-record hooks are empty, so search, detail and save
 * come entirely from the parent.
 */
package com.ralvitra.anag.servlet;

import com.ralvitra.anag.Regione;
import com.ralvitra.anag.RegioneCR;
import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet implementation class Regione
 */
@WebServlet(urlPatterns={"/admin/anagConfig/Regione.abl"})
public class RegioneSvlt extends _AnagAdapterSvlt {
	private static final long serialVersionUID = 1666821072326696239L;
   
    public RegioneSvlt() {
        super();
    }
    
    
	protected void addRows(HttpServletRequest req, HttpServletResponse res) {
	}

	@Override
	protected void fillComboAfterDetail(DBAdapter bean, HttpServletRequest req, HttpServletResponse res) {
		
	}

	@Override
	protected void fillComboAfterSearch(CRAdapter CR, HttpServletRequest req, HttpServletResponse res) {
	}

	@Override
	protected DBAdapter getBean(HttpServletRequest req) {
		// A new bean is built for each request from that request's application parameters.
		return new Regione(getApFull(req));
	}

	@Override
	protected CRAdapter getBeanCR(HttpServletRequest req) {
		return new RegioneCR(getApFull(req));
	}

	@Override
	protected void prepareNewRecord(HttpServletRequest req,HttpServletResponse res) {} //non fa nulla nessun codice comune
	
	@Override
	protected boolean isSimpleServlet(HttpServletRequest req) {
		// True selects the parent's simple handling, the same choice as the other single-table
		// servlets in this package.
		return true;
	}

}
