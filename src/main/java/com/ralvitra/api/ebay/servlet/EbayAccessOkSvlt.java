/*
 * Handles eBay's return after the user granted access: it fetches and keeps a user token, then
 * redirects to the admin menu. search picks the Auth'n'Auth or OAuth2 path from the "code"
 * parameter, and each path sets a request status of "ok" or "ko" plus a message. Afterwards a
 * SavedHttpRequest aimed at EbayAccess.abl is stored in the session under "_shr". Auth'n'Auth
 * depends on the session id that EbayAccessSvlt._callEbayLogin left in the session. OAuth2
 * exchanges the code through EbayRalvitraApi.
 */
package com.ralvitra.api.ebay.servlet;

import com.ralvitra.api.ebay.EbayRalvitraApi;
import com.ralvitra.api.ebay.EbayAuthNAuthToken;
import com.ralvitra.api.ebay.EbayResult;
import com.ralvitra.common.Parm;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.servlet.AblServletSvlt;
import com.ralvitra.servlet.SavedHttpRequest;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EbayAccessOkSvlt extends AblServletSvlt {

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

		String code = getRequestParameter(req,"code") ;
		String expiresIn= getRequestParameter(req,"expires_in");

		// senza "code" la risposta arriva dal login authNAuth, altrimenti da oAuth2
		if (code.isEmpty()) {
			autNAuthFetchToken(req,res) ;
		} else {
			oAuth2FetchToken(req,res) ;
		}
		
		SavedHttpRequest shr = (SavedHttpRequest)req.getSession().getAttribute("_shr") ;
		
		shr = new SavedHttpRequest() ;
		shr.setCompleteRequestedURI(req.getContextPath()+"/admin/ebay/EbayAccess.abl") ;
		shr.setServletPath("/admin/ebay/EbayAccess.abl") ;
		// Runs after the token fetch, so the status attribute set there is among the copied
		// attributes.
		shr.setAllParametersNAttributes(req);			
		if (useAlwaysSendRedirect()) {
			shr.setUseSendRedirect(true) ;									
		}

		req.getSession().setAttribute("_shr", shr);
		try {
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

	public void autNAuthFetchToken(HttpServletRequest req,HttpServletResponse res) {
		
		ApplParmFull apFull = getApFull(req);

		String username = getRequestParameter(req,"username") ;

		EbayRalvitraApi eaa = new EbayRalvitraApi(apFull);
		
		// This is the session id stored by EbayAccessSvlt._callEbayLogin before the browser went
		// to eBay; fetchTokenSdk trades it for the token.
		String sessionId = (String)req.getSession().getAttribute("_EBAY_SESSION_ID") ;
		
		System.out.println("Ebay access OK: session id precedente...: "+sessionId) ;
		EbayAuthNAuthToken fetchToken = eaa.fetchTokenSdk(sessionId) ;
		// An empty token means the exchange failed; nothing is saved and the stored parameters
		// keep their previous values.
		if (fetchToken.getToken().isEmpty()) {
			System.out.println("Ebay access ERRORE: token: "+fetchToken.getToken()) ;

			req.setAttribute("status", "ko") ;
			sendMessage(req,"Errore! impossibile recuperare il token!");
		} else {
			System.out.println("Ebay access OK: token ricevuto") ;
			System.out.println("Ebay access OK: exp date: "+fetchToken.getExpirationDate()) ;
			
			// memorizza il token...
			Parm parm = getParm("EBAY_USER_TOKEN_PRODUCTION") ;
			// The token, the username from the request and the expiration date go into three
			// separate parameters, each saved on its own.
			parm.setTesto(fetchToken.getToken());
			parm.save();
			
			parm = getParm("EBAY_USER_TOKEN_NAME_PRODUCTION") ;
			parm.setTesto(username);
			parm.save();
			
			parm = getParm("EBAY_EXPIRE_DATE_TOKEN_PRODUCTION") ;
			parm.setDataParm(fetchToken.getExpirationDate());
			parm.save();

			// Comes after all three saves, so the application parameters are reset only once the
			// new values are stored.
			getApFull().resetCurrentApParms();
			
			req.setAttribute("status", "ok") ;
			sendMessage(req,"Rinnovato il token authNAuth per "+username+" correttamente,");
		}
	}
	
	public void oAuth2FetchToken(HttpServletRequest req,HttpServletResponse res) {
		
		ApplParmFull apFull = getApFull(req);

		String code = getRequestParameter(req,"code") ;
		String expiresIn= getRequestParameter(req,"expires_in");

		System.out.println("Ebay oAuth2 access OK:"
				+" code: "+code
				+"\nexpire: "+expiresIn
				);

		EbayRalvitraApi bean = new EbayRalvitraApi(apFull);
		
		// Trades the authorization code for a user access token; the EbayResult tells whether it
		// worked and carries the error text.
		EbayResult eRes = bean.ebayGetUserAccesToken(code) ;
		if (!eRes.isOk()) {
			System.out.println("Ebay user access token: "+eRes.getMsg()) ;

			req.setAttribute("status", "ko") ;
			// The eBay error text is converted to HTML before it is appended to the message.
			sendMessage(req,"Errore! impossibile recuperare il token! "+DBAdapter.convertStringToHtml(eRes.getMsg()));
		} else {
			System.out.println("Ebay access OK:\n"+DBAdapter.convertStringToHtml(bean.getStatus())) ;
			req.setAttribute("status", "ok") ;
			sendMessage(req,"Rinnovato il token oAuth2 ");
		}
	}

}
