/*
 * Starts the eBay login. search puts an EbayRalvitraApi in the request as "eaa" and forwards to
 * ebay.jsp, and every other command does the same. _callEbayLogin follows the Auth'n'Auth flow: it
 * gets a session id from the SDK, keeps it in the session and redirects to the sign-in link.
 * EbayAccessOkSvlt later reads that session id back. _callEbayLoginO redirects to the OAuth
 * sign-in link.
 */
package com.ralvitra.api.ebay.servlet;

import com.ralvitra.api.ebay.EbayRalvitraApi;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.servlet.AblServletSvlt;

import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EbayAccessSvlt extends AblServletSvlt {

	protected void addRows(HttpServletRequest req, HttpServletResponse res) {

	}

	protected void fillComboAfterDetail(DBAdapter bean,
			HttpServletRequest req, HttpServletResponse res) {

	}

	protected void fillComboAfterSearch(CRAdapter CR,
			HttpServletRequest req, HttpServletResponse res) {

	}

	protected DBAdapter getBean(HttpServletRequest req) {
		return null;
	}

	protected CRAdapter getBeanCR(HttpServletRequest req) {
		return null;
	}

	@Override
	protected void prepareNewRecord(HttpServletRequest req,
			HttpServletResponse res) {

	}

	@Override
	protected boolean isSimpleServlet(HttpServletRequest req) {
		return  false;
	}

	@Override
	protected boolean isSecureServlet(HttpServletRequest req) {
		return  false;
	}

	@Override
	protected void search(HttpServletRequest req, HttpServletResponse res) {
		ApplParmFull apFull = getApFull(req);

		EbayRalvitraApi eaa = new EbayRalvitraApi(apFull);

		req.setAttribute("eaa", eaa);
		
		setJspPageRelative("ebay.jsp",req) ;		

		try {
			RequestDispatcher rd = getServletContext().getRequestDispatcher(getJspPage(req));
			rd.forward(req, res);
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}

	@Override
	protected void otherCommands(HttpServletRequest req,
			HttpServletResponse res) {
		search(req, res) ;
	}

	public void _callEbayLogin(HttpServletRequest req,HttpServletResponse res) {

		ApplParmFull apFull = getApFull(req);

		EbayRalvitraApi eaa = new EbayRalvitraApi(apFull);

		req.setAttribute("eaa", eaa);
		String sessionId = eaa.getSdkEbaySessionId() ;
		System.out.println("sessionid: "+sessionId) ;
		// An empty session id stops the flow: the error goes to the message queue and straight
		// into the HTML response, and no redirect happens.
		if (sessionId.isEmpty()) {
			sendMessage(req,"Errore! Impossibile trovare il sessionid...") ;
			sendHtmlMsgResponse(req, res, "Errore! Impossibile trovare il sessionid...") ;
		} else {
			// il sessionid serve poi per recuperare il token al ritorno da ebay
			req.getSession().setAttribute("_EBAY_SESSION_ID", sessionId);
			// The configured sign-in link serves as a prefix, with the session id appended
			// verbatim.
			String requestPage = getParm("EBAY_SIGN_IN_AUTH_N_AUTH_PRODUCTION_LINK").getTesto() + sessionId;
			try {
				res.sendRedirect(requestPage) ;
			} catch (Exception e) {
				handleDebug(e) ;
			}
		}

	}

	public void _callEbayLoginO(HttpServletRequest req,HttpServletResponse res) {

		// Unlike the Auth'n'Auth path, no session state is stored here and the configured link is
		// used unchanged.
		String requestPage = getParm("EBAY_SIGN_IN_OAUTH_PRODUCTION_LINK").getTesto();

		try {
			res.sendRedirect(requestPage) ;
		} catch (Exception e) {
			handleDebug(e) ;
		}
	}
	
}
