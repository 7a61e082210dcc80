package com.ralvitra.taglib;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.servlet.AcServlet;

import java.text.NumberFormat;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Base of the JSP tags that read the database (art, banner, cc, news taglib; declared in
 * WEB-INF/tld/ralvitra.tld). It gives them the application's parameters shared with the
 * servlets (AcServlet), the request, its language and the number formats.
 */
public abstract class AbstractDbTag extends BodyTagSupport {

	private static final long serialVersionUID = -2304950418318311016L;

	/** The application's parameters (database and settings), the same the servlets use. */
	public ApplParmFull getApFull() {
		return AcServlet.getApFull(pageContext.getServletContext());
	}

	public HttpServletRequest getReq() {
		return (HttpServletRequest) pageContext.getRequest();
	}

	/** Language of the page: parameter "lang", else the session's, else "it" (as the servlets). */
	public String getLang() {
		String lang = getReq().getParameter("lang");
		if (lang != null && lang.trim().matches("[a-zA-Z]{2}"))
			return lang.trim().toLowerCase();
		Object s = getReq().getSession().getAttribute("lang");
		return s instanceof String && !((String) s).isEmpty() ? (String) s : "it";
	}

	/** Folder of the web application on disk: setting DOCBASE, else the context's real path. */
	public String getDocBase() {
		String d = getApFull().getParm("DOCBASE").getTesto();
		return d.isEmpty() ? pageContext.getServletContext().getRealPath("/") : d;
	}

	/** Numbers without decimals. */
	public NumberFormat getNf0() {
		return getApFull().getNf0();
	}

	/** Numbers with one decimal. */
	public NumberFormat getNf1() {
		NumberFormat nf = getApFull().getNf0();
		nf.setMinimumFractionDigits(1);
		nf.setMaximumFractionDigits(1);
		return nf;
	}
}
