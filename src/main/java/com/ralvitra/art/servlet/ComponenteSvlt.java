/*
 * Admin servlet for Componente records: it hands AblServletSvlt a new Componente bean and a
 * ComponenteCR search object per request and leaves both combo hooks empty. Unlike the sibling
 * servlets in this package, it overrides neither addRows nor prepareNewRecord, so AblServletSvlt's
 * versions apply.
 */
package com.ralvitra.art.servlet;

import com.ralvitra.art.Componente;
import com.ralvitra.art.ComponenteCR;
import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.servlet.AblServletSvlt;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet(urlPatterns = { "/admin/artConfig/Componente.abl" })
public class ComponenteSvlt extends AblServletSvlt {
	private static final long serialVersionUID = -470730883572373477L;

	protected void fillComboAfterDetail(DBAdapter beanA, HttpServletRequest req, HttpServletResponse res) {
	}

	protected void fillComboAfterSearch(CRAdapter CRA, HttpServletRequest req, HttpServletResponse res) {
	}

	protected DBAdapter getBean(HttpServletRequest req) {
		DBAdapter bean;
		bean = new Componente(getApFull(req));
		return bean;
	}

	protected CRAdapter getBeanCR(HttpServletRequest req) {
		CRAdapter CR;
		CR = new ComponenteCR(getApFull(req));
		return CR;
	}

	protected boolean isSimpleServlet(HttpServletRequest req) {
		return true;
	}
}
