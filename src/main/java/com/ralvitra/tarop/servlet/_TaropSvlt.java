/*
 * Base class for the tarop servlets, on top of AblServletSvlt. It names "Registra.abl" as the
 * login page, forces redirects and supplies a Users bean. checkLoginProfile grants or refuses
 * access from the logged-in user's validity flag and profile id. checkProfile answers 3 for any
 * permission, and isSecureServlet answers false.
 */
package com.ralvitra.tarop.servlet;

import com.ralvitra.common.Users;
import com.ralvitra.servlet.AblServletSvlt;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class _TaropSvlt extends AblServletSvlt {

	@Override
	protected String getLoginPage(HttpServletRequest req,
			HttpServletResponse res) {

		return "Registra.abl";
	}
	
	@Override
	protected boolean useAlwaysSendRedirect() {
		return true;
	}

	/**
	 * Outcome by case: with no user, it points to this class's login page and returns true. With
	 * flag "N", it points to the parent login page, clears both session attributes and returns
	 * false. With a profile id above zero, it returns true. Otherwise it points to the parent
	 * login page, clears the session attributes and returns true. Any exception returns false.
	 */
	@Override
	protected boolean checkLoginProfile(HttpServletRequest req) {
		try {
			
			if (getLoginUser(req) == null) {
				forceJspPage(getLoginPage(null, null), req);
				return true;
			} 

			if (getLoginUser(req).getFlgValido().equals("N")) {
				forceJspPage(super.getLoginPage(null, null), req);
				req.getSession().removeAttribute("loginUser_id"); // non valido!
				req.getSession().removeAttribute("utenteLogon");
				return false;
			}
			
			// altrimenti controllo nel profilo
			if (getLoginUser(req).getId_userProfile() > 0) {
				return true;
			} else {
				forceJspPage(super.getLoginPage(null, null), req);
				req.getSession().removeAttribute("loginUser_id"); // non valido!
				req.getSession().removeAttribute("utenteLogon");
				return true;
			}

		} catch (Exception e) {
			handleDebug(e);
			return false;
		}

	}

	
	protected boolean isSecureServlet(HttpServletRequest req) {
		return false;
	}	


	protected long checkProfile(HttpServletRequest req, String l_permesso) {
		return 3L;
	}


	@Override
	protected Users getUser(HttpServletRequest req) {
		return new Users(getApFull(req));
	}
	
	
	
	/**
	 * Joins the document base, "/" and the text of the PATH_IMG_ART parameter, for example base
	 * "/app" with text "img" gives "/app/img".
	 */
	public String getPathImgArticoli(){
		return getDocBase() + "/" + getParm("PATH_IMG_ART").getTesto();
	}
}
