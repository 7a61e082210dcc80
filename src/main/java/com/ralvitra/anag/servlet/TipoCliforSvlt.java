/*
 * Serves /admin/anagConfig/TipoClifor.abl with TipoClifor beans and TipoCliforCR criteria. The
 * hooks for adding rows, preparing a new record and filling lists after a detail or a search are
 * all empty. isSimpleServlet returns true, so the AblServletSvlt base class handles the whole
 * request, with these two factory methods as the only entity-specific input.
 */
package com.ralvitra.anag.servlet;

import com.ralvitra.anag.TipoClifor;
import com.ralvitra.anag.TipoCliforCR;
import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.servlet.AblServletSvlt;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet(urlPatterns = { "/admin/anagConfig/TipoClifor.abl" })
public class TipoCliforSvlt extends AblServletSvlt {
	
	private static final long serialVersionUID = 1L;

	@Override
	protected void addRows(HttpServletRequest req, HttpServletResponse res) {
	}	

	@Override
	protected void prepareNewRecord(HttpServletRequest req, HttpServletResponse res) {
		
	}

	@Override
	protected void fillComboAfterDetail(DBAdapter bean, HttpServletRequest req,	HttpServletResponse res) {
		
	}

	@Override
	protected void fillComboAfterSearch(CRAdapter CR, HttpServletRequest req, HttpServletResponse res) {
		
	}

	@Override
	protected DBAdapter getBean(HttpServletRequest req) { return new TipoClifor(getApFull(req)); }

	@Override
	protected CRAdapter getBeanCR(HttpServletRequest req) { return new TipoCliforCR(getApFull(req)); }

	@Override
	protected boolean isSimpleServlet(HttpServletRequest req) {
		return true;
	}

}
