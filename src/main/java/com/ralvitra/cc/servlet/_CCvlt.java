/*
 * Base servlet for the shop front end that supplies shared defaults: a login and profile check, a
 * fixed permission grant, the registration page as login page, and values read from application
 * parameters such as delivery costs, image path, home type and rows per page. getFlgProntaConsegna
 * reads the ready-delivery choice from the session instead.
 */
package com.ralvitra.cc.servlet;

import com.ralvitra.cart.Cart;
import com.ralvitra.common.Users;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.servlet.AblServletSvlt;

import java.text.NumberFormat;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class _CCvlt extends AblServletSvlt {
	
	public static final String PARM_PRONTA_CONSEGNA = "flgProntaConsegna";
	
	/* CONTROLLA CHE L'UTENTE COLLEGATO SIA VALIDO E ABBIA UN PROFILO,
	 * ALTRIMENTI FORZA LA PAGINA DI LOGIN
	*/
	protected boolean checkLoginProfile(HttpServletRequest req) {
		// Returns true when there is no user, when the user has a profile, and when a valid user
		// has no profile. Returns false for users flagged "N" and on exceptions. Every branch
		// except the one with a profile forces a login page, and those with an existing user also
		// drop its session attributes. The no-user branch uses this class's page, Registra.abl,
		// while the others use the parent's.
		try {
			if( getLoginUser( req )==null ) {
				forceJspPage(getLoginPage(null,null), req);
				return true;
			} else if( getLoginUser( req ).getFlgValido().equals( "N" ) ) {
				forceJspPage(super.getLoginPage(null,null), req);
				req.getSession().removeAttribute("loginUser_id");
				req.getSession().removeAttribute("utenteLogon");
				return false;
			} else if( getLoginUser( req ).getId_userProfile() > 0 ) {
				return true;
			}	else {
				forceJspPage(super.getLoginPage(null,null), req);
				req.getSession().removeAttribute("loginUser_id");
				req.getSession().removeAttribute("utenteLogon");
				return true;
			}
		} catch (Exception e) { 
			handleDebug(e);
		}
		return false;		
	}

	
	/**
	 * Every permission gets grant 3, whatever its name or the request.
	 */
	protected long getLoginUserGrant(HttpServletRequest req, String l_permesso) {	return 3;	}

	protected String getLoginPage(HttpServletRequest req, HttpServletResponse res) {return "Registra.abl";}
	
	//restituisce un oggetto Users generico che funge da environment di default
	protected Users getUser(HttpServletRequest req) {
		// Ignores the request and returns a new Users built on the application parameters.
		ApplParmFull apFull = getApFull();
		Users user = new Users(apFull);
		return user;
	}	
	
	protected boolean useAlwaysSendRedirect() {return true;}
	
	protected boolean isSecureServlet(HttpServletRequest req){return false;}

	/**
	 * Joins the document base and the PATH_IMG_ART text with a slash.
	 */
	public String getPathImgArticoli() {return getDocBase() + "/" + getParm( "PATH_IMG_ART" ).getTesto();}
	
	//----------------------------------------------------------------------------------------------------
	// legge nella riga applparm la colonna numero
	//----------------------------------------------------------------------------------------------------
	public long getHomeType() {return getParm("HOME_TYPE").getNumeroLong();}
	
	protected int getPageRow(HttpServletRequest req) {
		int pageRow = getParm( "PAGE_ROW" ).getNumeroInt();
		// A PAGE_ROW of 0 falls back to 4 rows per page.
		return pageRow==0?4:pageRow;
	}

		
	//-------------------------------formato numerico senza decimali----------------------------------------------------------------------------
	public NumberFormat getNf0(HttpServletRequest req) {
		// A new instance per call in the request's locale; for example 1234.6 in an Italian locale
		// formats as "1.235".
		NumberFormat nf0 = NumberFormat.getInstance(getLocale(req));
		nf0.setMaximumFractionDigits(0);
		nf0.setMinimumFractionDigits(0);
		return nf0;
	}

	//---------------------------------------------------------------------------------------------------------------------------------
	protected double getDeliveryCost(HttpServletRequest req)  {return getParm(Cart.P_DELIVERY_COST).getNumeroDouble();}  	
	protected double getMoreCost(HttpServletRequest req)  {return getParm(Cart.P_MORE_COST).getNumeroDouble();}  	
	protected double getDeliveryWarnCost(HttpServletRequest req)  {return getParm(Cart.P_DELIVERY_WARN_COST).getNumeroDouble();}
	
	
	protected long getFlgProntaConsegna(HttpServletRequest req) {
		// A missing or empty session value gives 0, and "1" gives 1. A non-numeric string is
		// passed to handleDebug and also gives 0.
		if( req.getSession().getAttribute(_CCvlt.PARM_PRONTA_CONSEGNA)==null || ((String)req.getSession().getAttribute(_CCvlt.PARM_PRONTA_CONSEGNA)).isEmpty() ) return 0;
		else {
			try {
				return Long.parseLong((String)req.getSession().getAttribute(_CCvlt.PARM_PRONTA_CONSEGNA));
			} catch (Exception e) {
				handleDebug(e,2);
				return 0;
			}
		}
	}

	
}
