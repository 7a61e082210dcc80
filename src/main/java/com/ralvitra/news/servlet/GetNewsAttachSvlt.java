/*
 * Serves a news attachment file through the inherited GetFileSvlt flow. getFileName loads the
 * attachment record whose key is the "id" request parameter, logs a click-through when asked, and
 * returns the record's full file name. isSecureServlet reports this servlet as not secure.
 */
package com.ralvitra.news.servlet;

import com.ralvitra.news.AllegatoNews;
import com.ralvitra.servlet.GetFileSvlt;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet(urlPatterns = { "/_news/_attach/*" })
public class GetNewsAttachSvlt extends GetFileSvlt {

	@Override
	protected String getFileName (HttpServletRequest req, HttpServletResponse res) {

        AllegatoNews bean = new AllegatoNews ( getApFull (req) );
        bean.findByPrimaryKey(getRequestLongParameter (req, "id"));
        // Only a "w" parameter equal to 1 records the click-through, using the caller's remote
        // address and the servlet path; any other value just returns the file name.
        boolean isWeb = getRequestLongParameter ( req, "w") == 1;
        if (isWeb)
        	bean.addClickThrough (req.getRemoteAddr(), req.getServletPath());

        String fileName = bean.getNomeFileCompleto();

		return fileName;
	}

	protected boolean isSecureServlet (HttpServletRequest req) {
		return false;
	}
}
