package com.ralvitra.tex.anag.servlet;

import com.ralvitra.servlet.AblServletSvlt;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
* Questo oggetto rappresenta il servlet generalizzato per gestire le applicazioni
* del mondo anagrafico manifatturiero tessile.
*/
abstract public class _AnagTexAdapterSvlt extends AblServletSvlt
	{
	/**
	 * Controlla l'utente loggato: se manca, non e' valido o non ha un
	 * profilo, forza la pagina di login.
	 * @see com.ralvitra.servlet.AblServletSvlt#checkLoginProfile(HttpServletRequest)
	 */
	@Override
	protected boolean checkLoginProfile(final HttpServletRequest req)
		{
		// Starts true. Only an invalid flag or an exception turns it false; the other two
		// redirecting branches leave it true.
		boolean answ = true;;
		
		try
			{					
			if (getLoginUser(req) == null)
				{
				// This calls this class's login page, the admin menu, while the branches below
				// call the parent's version.
				forceJspPage (getLoginPage(null, null), req);
				}
			else if (getLoginUser(req).getFlgValido().equals("N"))
				{
				forceJspPage (super.getLoginPage(null, null), req);
				// Both attributes are removed so the user's data do not stay in the session.
				req.getSession().removeAttribute("loginUser_id");	
				req.getSession().removeAttribute("utenteLogon");	
				answ = false;
				}
			else if (getLoginUser(req).getId_userProfile() > 0)
				{
				answ = true;
				}
			else
				{
				forceJspPage (super.getLoginPage(null, null), req);
				req.getSession().removeAttribute("loginUser_id");	
				req.getSession().removeAttribute("utenteLogon");	
				}
			}
		catch (final Exception e)
			{
			// Any failure here, including one inside forceJspPage, denies the request.
			handleDebug(e);
			answ = false;
			}
		
		return (answ);
		}

	/**
	 * @see com.ralvitra.servlet.AblServletSvlt#getAct3(javax.servlet.http.HttpServletRequest)
	 */
	protected String getAct3(final HttpServletRequest req)
		{
		return (getRequestParameter(req, "act3"));
		}

	/**
	 * @see com.ralvitra.servlet.AblServletSvlt#getCmd3(javax.servlet.http.HttpServletRequest)
	 */
	protected String getCmd3(final HttpServletRequest req)
		{
		return (getRequestParameter(req, "cmd3"));
		}
	
	/**
	 * Definiamo il path dove sono proiettate le immagini degli articoli.
	 * @return il path della area di pubblicazione immagini degli articoli
	 */
	protected String getPathImgArticoli ()
		{
		// The parts are joined with one slash, e.g. "/srv/app" and "img/art" give
		// "/srv/app/img/art"; a leading slash in the parameter gives a double one.
		return (getDocBase()+"/"+getParm("pathImgArt").getTesto());
		}

	/**
	 * Torna la pagina del menu amministrativo come pagina di login.
	 * @see com.ralvitra.servlet.AblServletSvlt#getLoginPage(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	@Override
	protected String getLoginPage(
	    final HttpServletRequest req, final HttpServletResponse res)
		{
		return ("/admin/menu/_inc-menu.jsp");
		}

	/**
	 * @see com.ralvitra.servlet.AblServletSvlt#useAlwaysSendRedirect()
	 */
	@Override
	protected boolean useAlwaysSendRedirect()
		{
		return (super.useAlwaysSendRedirect());
		}

	private static final long serialVersionUID = 6021726472382295093L;
	}
