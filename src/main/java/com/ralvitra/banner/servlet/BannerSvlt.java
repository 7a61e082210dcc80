package com.ralvitra.banner.servlet;

import com.ralvitra.banner.Banner;
import com.ralvitra.servlet.AcServlet;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet(urlPatterns = { "/Banner.abl" })
public class BannerSvlt extends AcServlet {
	private static final long serialVersionUID = 1L;
		protected long getId(HttpServletRequest req) {
			return getRequestLongParameter(req,"id");
		}
		
		// Resolves the "id" parameter to a banner. A found banner logs a click and redirects to
		// its link. Otherwise the client gets a 301 to index.html. Exceptions reach
		// handleDebug and, if the response is not yet committed, give the client a 500.
		protected void go(HttpServletRequest req,HttpServletResponse res) {
			long	l_id=getId(req);
			Banner bean=null;
			
			try
				{
					bean=new Banner(getApFull(req));
					bean.findByPrimaryKey(l_id);
					// Only a positive id counts as found.
					if (bean.getId_banner() > 0){
						bean.addClickThrough(req.getRemoteAddr(),req.getServletPath());
						res.sendRedirect(bean.getLink());
					}else{
						res.setStatus(HttpServletResponse.SC_MOVED_PERMANENTLY);
						res.setHeader( "Location", "index.html" );
						res.setHeader( "Connection", "close" );
					}						
			} catch(Exception e) { handleDebug(e);
					if (!res.isCommitted()) res.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
				}	
		}
		
		protected boolean isSecureServlet(HttpServletRequest req) {
			return false;
		}
		
		// Both entry points run go, so every command behaves the same.
		protected void otherCommands(HttpServletRequest req,HttpServletResponse res) {
			go(req,res);
		}
		
		protected void processRequest(HttpServletRequest req,HttpServletResponse res) {
			go(req,res);
		}
}
