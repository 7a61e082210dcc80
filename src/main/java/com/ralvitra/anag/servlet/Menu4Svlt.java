package com.ralvitra.anag.servlet;

import com.ralvitra.anag.Postazione;
import com.ralvitra.common.Users;
import com.ralvitra.servlet.Logon4Svlt;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet implementation class Menu4Svlt
 */
@WebServlet(urlPatterns={"/admin/menu/Menu4.abl"})
public class Menu4Svlt extends Logon4Svlt {
	private static final long serialVersionUID = -2542692347954883196L;
   
	/**
	 * per controllare oltre l'utente se c'è anche il profilo...
	 */
	@Override
	protected boolean checkLoginProfile(HttpServletRequest req) {
		try {
			if (getLoginUser(req) ==null) {
				forceJspPage(getLoginPage(null,null),req);
				return true;
			} else {
				if (getLoginUser(req).getFlgValido().equals("N")) {
					forceJspPage(getLoginPage(null,null),req);
					// Removing these two session keys logs the user out.
					req.getSession().removeAttribute("loginUser_id");
					req.getSession().removeAttribute("utenteLogon");
					return false;
				} else {
					if (getLoginUser(req).getId_userProfile()>0) {
						forceJspPage(getLoginPage(null,null),req);
						return true;
					} else {
						//permetto di loggarsi... altrimenti non riesco a settard iniziale il profilo...
						forceJspPage(getLoginPage(null,null),req);
						//l'utente non può entrare nel programma... quindi deve essere disloggato....
						req.getSession().removeAttribute("loginUser_id");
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
    public Menu4Svlt() {
    	super();
    }

	@Override
	protected Users getUser(HttpServletRequest req) {
		return new Users(getApFull(req));
	}
	

	/**
	 * Dopo un logon riuscito associa all'utente la postazione trovata tramite l'IP del client.
	 */
	@Override
	protected long checkLoginName(HttpServletRequest req, HttpServletResponse res) {	
		long result = super.checkLoginName(req, res);
		// The workstation lookup runs only when the parent returns 5. That result is passed back
		// unchanged.
		if (result== 5L) {
			String ip = req.getRemoteHost();
			Postazione pos = new Postazione(getApFull(req));
			pos.findByIp(ip);
			Users bean = getLoginUser(req);
			System.out.println("LOGIN EFFETTUATO: user:"+bean.getLogin()+ " ip:"+ip);
			if (pos.getDBState()==1) {
				bean.setId_postazione(pos.getId_postazione());
				// Stored again under utenteLogon so the session keeps the workstation id. If no
				// workstation matches the IP, the user gets none.
				req.getSession().setAttribute("utenteLogon", bean);
			}
		}
		return result;
	}
	
	protected String getLoginPage(HttpServletRequest req,
			HttpServletResponse res) {
		// A JSP page given in the request takes precedence over the default menu include.
		return getJspPage(req).isEmpty() ? "/admin/menu/_inc-menu.jsp" : getJspPage(req);	}
		
}
