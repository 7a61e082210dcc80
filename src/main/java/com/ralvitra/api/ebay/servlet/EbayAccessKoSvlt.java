/*
 * Handles eBay's return after the user refused access. It marks the request with status "ko",
 * queues a warning that no token could be obtained, and redirects the browser to the admin menu.
 * Before redirecting, it stores a SavedHttpRequest aimed at EbayAccess.abl in the session under
 * "_shr", capturing the current parameters and attributes. Every command runs this same path
 * through otherCommands. The bean and combo hooks are empty, and both servlet-kind checks answer
 * false.
 */
package com.ralvitra.api.ebay.servlet;

import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.servlet.AblServletSvlt;
import com.ralvitra.servlet.SavedHttpRequest;

import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EbayAccessKoSvlt extends AblServletSvlt {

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
		getApFull(req);

		// Set before the SavedHttpRequest copies the request's attributes below, so the "ko"
		// status is among the attributes carried by the saved request.
		req.setAttribute("status", "ko") ;
		
		sendMessage(req,"Attenzione! Non è stata data l'autorizzazione all'accesso ebay. impossibile recuperare il token!");
		
		SavedHttpRequest shr = (SavedHttpRequest)req.getSession().getAttribute("_shr") ;
		
		// al ritorno dal menu si riapre la pagina di accesso ebay
		shr = new SavedHttpRequest() ;
		shr.setCompleteRequestedURI(req.getContextPath()+"/admin/ebay/EbayAccess.abl") ;
		shr.setServletPath("/admin/ebay/EbayAccess.abl") ;
		shr.setAllParametersNAttributes(req);			
		if (useAlwaysSendRedirect()) {
			shr.setUseSendRedirect(true) ;									
		}

		req.getSession().setAttribute("_shr", shr);
		try {
			// A failed redirect is only printed; by then the session already holds the saved
			// request.
			res.sendRedirect(req.getContextPath()+"/admin/menu/index.jsp") ;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void otherCommands(HttpServletRequest req,
			HttpServletResponse res) {
		search(req, res) ;
	}

	/**
	 * Forwards to ebayRes.jsp with status "ko" and uses the "error" request parameter as the
	 * message, instead of redirecting.
	 */
	protected void searchOLD(HttpServletRequest req, HttpServletResponse res) {
		String error = getRequestParameter(req,"error") ;

		sendMessage(req, error) ;
		setJspPageRelative("ebayRes.jsp",req) ;		
		req.setAttribute("status", "ko") ;

		try {
			RequestDispatcher rd = getServletContext().getRequestDispatcher(getJspPage(req));
			rd.forward(req, res);
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}

}
