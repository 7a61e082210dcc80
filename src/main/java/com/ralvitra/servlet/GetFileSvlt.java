package com.ralvitra.servlet;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Sends a file to the client: the subclass names it (getFileName) from the request, for example
 * the attachment whose key is the "id" parameter. A missing file answers 404.
 */
public abstract class GetFileSvlt extends AblServletSvlt {

	private static final long serialVersionUID = 1L;

	/** Full path of the file to send ("" when there is none). */
	protected abstract String getFileName(HttpServletRequest req, HttpServletResponse res);

	/** Whether the request may have the file: a secure servlet needs a logged user. */
	protected boolean checkProfile(HttpServletRequest req, HttpServletResponse res) {
		return !isSecureServlet(req) || getLoginUser(req) != null;
	}

	@Override
	protected void processRequest(HttpServletRequest req, HttpServletResponse res) {
		try {
			if (!checkProfile(req, res)) {
				res.sendError(HttpServletResponse.SC_FORBIDDEN);
				return;
			}
			String fileName = getFileName(req, res);
			File f = fileName == null || fileName.isEmpty() ? null : new File(fileName);
			if (f == null || !f.isFile()) {
				res.sendError(HttpServletResponse.SC_NOT_FOUND);
				return;
			}
			String type = getServletContext().getMimeType(f.getName());
			res.setContentType(type == null ? "application/octet-stream" : type);
			res.setContentLengthLong(f.length());
			res.setHeader("Content-Disposition", "inline; filename=\"" + f.getName().replace("\"", "") + "\"");
			OutputStream os = res.getOutputStream();
			Files.copy(f.toPath(), os);
			os.flush();
		} catch (IOException e) {
			handleDebug(e);
		}
	}
}
