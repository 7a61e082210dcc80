/*
 * Common base for the anagrafica servlets. It checks the logged-in user's validity and profile,
 * and reads the act3 and cmd3 parameters. It points the login page at the admin menu and makes
 * every response use a redirect. It also builds values from application parameters for the article
 * image path and the mailing-list file.
 */
package com.ralvitra.anag.servlet;

import com.ralvitra.servlet.AblServletSvlt;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class _AnagAdapterSvlt extends AblServletSvlt {

	/**
	 * There are four outcomes. With no login user, the login page is forced and the method returns
	 * true. With flgValido "N", the page is forced, loginUser_id and utenteLogon are removed from
	 * the session, and it returns false. With a profile id above zero, it returns true. Otherwise
	 * the page is forced, the session is cleared in the same way, and it returns true. Any
	 * exception is passed to handleDebug and gives false.
	 */
	protected boolean checkLoginProfile(HttpServletRequest req) {
		try {
			if (getLoginUser(req)==null) {
				// This calls the override in this class, which is menu.jsp, while the later
				// branches call the parent's getLoginPage through super.
				forceJspPage(getLoginPage(null,null), req);						
				return true;								  
			}			
			if (getLoginUser(req).getFlgValido().equals("N")) {
				forceJspPage(super.getLoginPage(null,null), req);						
				req.getSession().removeAttribute("loginUser_id");
				req.getSession().removeAttribute("utenteLogon");	
				return false;
			}
			else	{			
				if (getLoginUser(req).getId_userProfile()>0)	return true;
				else {
					forceJspPage(super.getLoginPage(null,null), req);
					req.getSession().removeAttribute("loginUser_id");
					req.getSession().removeAttribute("utenteLogon");	
					return true;
				}
			}
		} catch (Exception e) { handleDebug(e); }		
		return false;            
	}
	
	protected String getAct3(HttpServletRequest req) { return this.getRequestParameter(req,"act3"); }
	protected String getCmd3(HttpServletRequest req) { return this.getRequestParameter(req,"cmd3"); }

	@Override
	protected String getLoginPage(HttpServletRequest req, HttpServletResponse res) {
		return "/admin/menu/menu.jsp";
	}

	@Override
	protected boolean useAlwaysSendRedirect() { return true; }
	
	protected String getPathImgArticoli() {
		// The path is the document base, then "/", then the text of the pathImgArt parameter.
		return getDocBase()+"/"+getParm("pathImgArt").getTesto();
	}

	protected String getMailingListFileCR() {
		return getParm("MAIL_LIST_FILE_CR").getTesto();
	}
}
