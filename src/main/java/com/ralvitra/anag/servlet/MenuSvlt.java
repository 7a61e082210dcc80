package com.ralvitra.anag.servlet;

import com.ralvitra.anag.Postazione;
import com.ralvitra.common.Users;
import com.ralvitra.servlet.LogonSvlt;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet implementation class MenuSvlt
 */
@WebServlet(urlPatterns={"/admin/menu/Menu.abl"})
public class MenuSvlt extends LogonSvlt {
   
	// Returns false only for a user with flgValido "N" or on an exception. Every other case,
	// including no user, returns true.
	protected boolean checkLoginProfile(HttpServletRequest req) {
		//per controllare oltre l'utente se c'è anche il profilo...
		
		try {
			if (getLoginUser(req) ==null) {
				forceJspPage(getLoginPage(null,null),req);
				return true;
			} else {
				if (getLoginUser(req).getFlgValido().equals("N")) {
					// The branches for a logged-in user force the parent's login page, while the
					// branch with no user forces this class's override.
					forceJspPage(super.getLoginPage(null,null),req);
					req.getSession().removeAttribute("loginUser_id");
					req.getSession().removeAttribute("utenteLogon");
					return false;
				} else {
					if (getLoginUser(req).getId_userProfile()>0) {
						forceJspPage(super.getLoginPage(null,null),req);
						return true;
					} else {
						//permetto di loggarsi... altrimenti non riesco a settard iniziale il profilo...
						forceJspPage(super.getLoginPage(null,null),req);
						//l'utente non può entrare nel programma... quindi deve essere disloggato....
						req.getSession().removeAttribute("loginUser_id");
						// Clearing these keys logs out a user who has no profile.
						req.getSession().removeAttribute("utenteLogon");
						return true;
						
					}

				}
			}			
		} catch (Exception e) {
			handleDebug(e);
			return false;
		}
	}
    public MenuSvlt() {
    	super();
    }

	@Override
	protected String getLoginPage(HttpServletRequest req,
			HttpServletResponse res) {
		// A JSP page given in the request takes precedence over menu.jsp.
		return getJspPage(req).isEmpty() ? "/admin/menu/menu.jsp" : getJspPage(req);
	}
	
	protected Users getUser(HttpServletRequest req) {
		return new Users(getApFull(req));
	}
	
	/**
	 * Dopo un logon riuscito associa all'utente la postazione trovata tramite l'IP del client.
	 */
	@Override
	protected long checkLoginName(HttpServletRequest req, HttpServletResponse res) {	
		long result = super.checkLoginName(req, res);
		// Only a parent result of 5 triggers the lookup. The result is returned unchanged.
		if (result== 5L) {
			String ip = req.getRemoteHost();
			Postazione pos = new Postazione(getApFull(req));
			pos.findByIp(ip);
			Users bean = getLoginUser(req);
			System.out.println("LOGIN EFFETTUATO: user:"+bean.getLogin()+ " ip:"+ip);
			if (pos.getDBState()==1) {
				bean.setId_postazione(pos.getId_postazione());
				// Stored again so the session holds the workstation id. If no workstation matches
				// the IP, the user has none.
				req.getSession().setAttribute("utenteLogon", bean);
			}
		}
		return result;
	}
}
