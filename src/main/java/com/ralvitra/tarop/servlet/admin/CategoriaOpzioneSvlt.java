/*
 * Admin servlet at "/admin/www/CategoriaOpzione.abl" that plugs CategoriaOpzione and
 * CategoriaOpzioneCR into the inherited AblServletSvlt handling. Every hook here is empty, so
 * listing, detail and saving rely entirely on the inherited code with no extra request attributes.
 */
package com.ralvitra.tarop.servlet.admin;

import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.servlet.AblServletSvlt;
import com.ralvitra.tarop.CategoriaOpzione;
import com.ralvitra.tarop.CategoriaOpzioneCR;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet(urlPatterns = { "/admin/www/CategoriaOpzione.abl" })

public class CategoriaOpzioneSvlt extends AblServletSvlt {

	private static final long serialVersionUID = 1L;

	

	@Override
	protected void addRows(HttpServletRequest req, HttpServletResponse res) {
		// nulla da fare
	}

	@Override
	protected void fillComboAfterDetail(DBAdapter bean,
			HttpServletRequest req, HttpServletResponse res) {
			// nulla da fare
	}

	@Override
	protected void fillComboAfterSearch(CRAdapter CR, HttpServletRequest req,
			HttpServletResponse res) {
		// nulla da fare
	}

	@Override
	protected DBAdapter getBean(HttpServletRequest req) {
		return new CategoriaOpzione(getApFull(req));
	}

	@Override
	protected CRAdapter getBeanCR(HttpServletRequest req) {
		return new CategoriaOpzioneCR(getApFull(req));
	}



	@Override
	protected void prepareNewRecord(HttpServletRequest req, HttpServletResponse res) {
		
	}

	
	// The only admin servlet among these that answers true; the admin option and tariff servlets
	// answer false.
	@Override
	protected boolean isSimpleServlet(HttpServletRequest req) {
		return true;
	}

}
