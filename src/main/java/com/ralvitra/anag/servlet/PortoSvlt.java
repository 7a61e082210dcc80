/*
 * Serves ports by supplying Porto and PortoCR to the parent adapter and selecting its
 * simple-servlet mode. Every other hook here is empty, so listing, detail and saving come entirely
 * from the parent.
 */
package com.ralvitra.anag.servlet;

import com.ralvitra.anag.Porto;
import com.ralvitra.anag.PortoCR;
import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet implementation class PortoSvlt
 */
@WebServlet(urlPatterns={"/admin/anagConfig/Porto.abl"})
public class PortoSvlt extends _AnagAdapterSvlt {
	private static final long serialVersionUID = 1L;
      
	@Override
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
		return new Porto(getApFull(req));
	}

	@Override
	protected CRAdapter getBeanCR(HttpServletRequest req) {
		return new PortoCR(getApFull(req));
	}

	@Override
	protected void prepareNewRecord(HttpServletRequest req,
			HttpServletResponse res) {
		
		
	}

	@Override
	protected boolean isSimpleServlet(HttpServletRequest req) {
		// True selects the parent's simple handling; addRows is empty and adds nothing.
		return true;
	}

}
