package com.ralvitra.taglib;

import com.ralvitra.db.ApplParm;
import com.ralvitra.db.ApplParmFull;

import java.text.NumberFormat;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Base of the JSP tags that read the database (art, banner, cc, news taglib; declared in
 * WEB-INF/tld/ralvitra.tld). It gives them the application's parameters, built once from the
 * web.xml context parameters dbHost, dbName, dbUser, dbPassword (default localhost, cc, root,
 * root) as the servlets do, the request, its language and the number formats.
 */
public abstract class AbstractDbTag extends BodyTagSupport {

	private static final long serialVersionUID = -2304950418318311016L;

	private static volatile ApplParmFull apFull;

	/** The application's parameters (database and settings). */
	public ApplParmFull getApFull() {
		if (apFull == null) {
			synchronized (AbstractDbTag.class) {
				if (apFull == null) {
					ServletContext ctx = pageContext.getServletContext();
					apFull = new ApplParmFull(new ApplParm(ApplParm.DB_MYSQL, "//" + initParm(ctx, "dbHost", "localhost")
							+ "/" + initParm(ctx, "dbName", "cc"), initParm(ctx, "dbUser", "root"),
							initParm(ctx, "dbPassword", "root")));
				}
			}
		}
		return apFull;
	}

	private static String initParm(ServletContext ctx, String name, String def) {
		String v = ctx.getInitParameter(name);
		return v == null || v.trim().isEmpty() ? def : v.trim();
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
