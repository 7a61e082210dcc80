/*
 * Admin servlet for GoogleCategory records that supplies a GoogleCategory bean and a
 * GoogleCategoryCR search object to AblServletSvlt, with every form hook left empty.
 * isSimpleServlet returns false, and although the class implements AddImgSvlt, isLoadImageServlet
 * also returns false.
 */
package com.ralvitra.art.servlet;

import com.ralvitra.art.GoogleCategory;
import com.ralvitra.art.GoogleCategoryCR;
import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.servlet.AblServletSvlt;
import com.ralvitra.servlet.AddImgSvlt;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet(urlPatterns = { "/admin/artConfig/GoogleCategory.abl" })
public class GoogleCategorySvlt extends AblServletSvlt implements AddImgSvlt {
	private static final long serialVersionUID = 1L;

	protected void fillComboAfterDetail(DBAdapter bean, HttpServletRequest req, HttpServletResponse res) {
	}

	protected void fillComboAfterSearch(CRAdapter CR, HttpServletRequest req, HttpServletResponse res) {
	}

	protected DBAdapter getBean(HttpServletRequest req) {
		DBAdapter bean;
		bean = new GoogleCategory(getApFull(req));
		return bean;
	}

	protected CRAdapter getBeanCR(HttpServletRequest req) {
		CRAdapter CR;
		CR = new GoogleCategoryCR(getApFull(req));
		return CR;
	}

	protected boolean isSimpleServlet(HttpServletRequest req) {
		return false;
	}

	protected void addRows(HttpServletRequest req, HttpServletResponse res) {
	}

	protected void prepareNewRecord(HttpServletRequest req, HttpServletResponse res) {
	}

	// False here, while MarcaSvlt, which also implements AddImgSvlt, returns true.
	protected boolean isLoadImageServlet() {
		return false;
	}
}
