/*
 * Serves one fixed logo image for any request under /_imgMsg/logo/, and on the way reads a numeric
 * id out of the requested file name. getFileName loads the CodaMessaggi record for that id and,
 * when getDBState reports 1, passes it with the client address to CodaMessaggi.addLettura. The
 * returned path never depends on the id.
 */
package com.ralvitra.newsletter.servlet;

import com.ralvitra.newsletter.CodaMessaggi;
import com.ralvitra.servlet.GetFileSvlt;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet implementation class CodaMessaggiOpenMailSvlt
 */
@WebServlet(urlPatterns = {"/_imgMsg/logo/*"} )
public class CodaMessaggiOpenMailSvlt extends GetFileSvlt {

	@Override
	protected String getFileName(HttpServletRequest req, HttpServletResponse res){
		String tmep = req.getRequestURI();
		// For a URI ending "msg_42.png", idx1 lands just after the last underscore and idx2 on
		// ".png", so the substring is "42".
		int idx1 = tmep.lastIndexOf("_") + 1;
		int idx2 = tmep.lastIndexOf(".png");
		// A missing ".png" or a non-numeric id throws here, is only printed, and the logo is still
		// served.
		try {
			long l_id = Long.parseLong(tmep.substring(idx1, idx2));
			if (l_id > 0) {
				CodaMessaggi bean = new CodaMessaggi(getApFull(req));
				bean.findByPrimaryKey(l_id);
				if (bean.getDBState() == 1) {
					CodaMessaggi.addLettura(bean, req.getRemoteAddr());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new StringBuilder(String.valueOf(getDocBase())).append("_img/_imgMsg").append("/logo/logoMsg.png").toString();
	}
	
	@Override
	protected boolean checkProfile(HttpServletRequest req, HttpServletResponse res){
		return true;
	}
	
	protected boolean isSecureServlet(HttpServletRequest req) {
		return false;
	}

}
