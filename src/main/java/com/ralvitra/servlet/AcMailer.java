package com.ralvitra.servlet;

import java.io.File;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Public form mailer: every request sends the form as a mail (sendMail, written by the subclass)
 * and shows the page named by the "mailResponsePage" value. The form may name a message template
 * ("mailFile", below the document base) whose fields the form fills.
 */
public abstract class AcMailer extends AblServletSvlt {

	private static final long serialVersionUID = 1L;

	protected abstract void sendMail(HttpServletRequest req, HttpServletResponse res);

	@Override
	protected boolean isSecureServlet(HttpServletRequest req) {
		return false;
	}

	@Override
	protected void processRequest(HttpServletRequest req, HttpServletResponse res) {
		sendMail(req, res);
	}

	/** Full path of the template named by "mailFile", "" when none is named or it does not exist. */
	protected String getMailMessageFile(HttpServletRequest req) {
		String name = getRequestParameter(req, "mailFile").trim();
		if (name.isEmpty() || name.contains("..")) return "";
		String file = getDocBase() + (name.startsWith("/") ? name.substring(1) : name);
		return new File(file).isFile() ? file : "";
	}

	/** A template written in HTML (.htm, .html) gives an HTML mail. */
	protected boolean isMessageHtml(String mailMessageFile) {
		String f = mailMessageFile == null ? "" : mailMessageFile.toLowerCase();
		return f.endsWith(".html") || f.endsWith(".htm");
	}

	/** Shows the page named by "mailResponsePage" (the home page when none or not a public page). */
	protected void chiamaJsp(HttpServletRequest req, HttpServletResponse res) {
		String page = getRequestParameter(req, "mailResponsePage").trim();
		String upper = page.toUpperCase().replace('\\', '/');
		if (page.contains("..") || upper.contains("WEB-INF") || upper.contains("META-INF")) page = "";
		setJspPage(page.isEmpty() ? "/index.jsp" : page, req);
		callJsp(req, res);
	}
}
