/*
 * Reads eBay orders through EbayRalvitraApi and shows them on ebayOrderCR.jsp. search switches the
 * API to sandbox when the EBAY_USE_SANDBOX parameter is true, then calls getSdkEbayOrders. On
 * success it exposes the orders to the page as an enumeration under "list". The page is forwarded
 * with a message whether or not the read worked, and a forward failure leads to the error page
 * instead.
 */
package com.ralvitra.api.ebay.servlet;

import com.ralvitra.api.ebay.EbayRalvitraApi;
import com.ralvitra.api.ebay.EbayOrder;
import com.ralvitra.api.ebay.EbayResult;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.servlet.AblServletSvlt;
import com.ralvitra.util.Vectumerator;

import java.util.Vector;

import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EbayOrdersSvlt extends  AblServletSvlt {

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
		
		if (getParm("EBAY_USE_SANDBOX").isTrue()) {
			eaa.setUseSandbox(true);
		}
		EbayResult result = eaa.getSdkEbayOrders() ;
		if (result.isOk()) {
			@SuppressWarnings("unchecked")
			Vector<EbayOrder> resV = (Vector<EbayOrder>) result.getResult() ;
			if (resV!=null)
				req.setAttribute("list", new Vectumerator(resV.elements())) ;
			sendMessage(req, "Lettura ordini avvenuta correttamente") ;
		} else {
			sendMessage(req, "Impossibile leggere gli ordini ebay! "+result.getMsg()) ;
		}
		
		forceJspPage("/admin/ebay/ebayOrderCR.jsp", req);
		try {
			RequestDispatcher rd = getServletContext().getRequestDispatcher(getJspPage(req));
			rd.forward(req, res);
		} catch (Exception e) {
			// The error text puts the cause's message first when there is one, then the
			// exception's own message, e.g. "Causa:\nX\nY".
			StringBuilder msg = new StringBuilder() ;
			if (e.getCause()!=null) {
				msg.append("Causa:\n") ;
				msg.append(e.getCause().getMessage()) ;
				msg.append("\n") ;
			}
			msg.append(e.getMessage()) ;

			handleDebug(e,2) ;
			forceMessage(req, getJspPage(req)) ;
			req.setAttribute("errorMsg", msg.toString()) ;

			RequestDispatcher rd = getServletContext().getRequestDispatcher("/admin/config/error.jsp");
			try {
				// A failure while forwarding to the error page is swallowed.
				rd.forward(req, res);
			} catch (Exception ex) {

			}
		} 
	}

}
