/*
 * Handles the Sella bank payment response, where the response's order id is the document's web
 * order number rather than its key. recordOrder marks the matching document paid when the error
 * code is "0", keeps the authorization code as transaction description, mails the confirmation
 * and, with tag manager active, sets a purchase data layer. preparePaymenResPage puts the order
 * document on the request for the result page. getOrderAmount gives the order total, or -1 when no
 * document matches. getAp2 builds connection parameters for a second database once and then reuses
 * them.
 */
package com.ralvitra.cc.servlet;

import com.ralvitra.common.Users;
import com.ralvitra.bank.sella.SellaResp;
import com.ralvitra.bank.servlet.sella.GetSellaResponseSvlt;
import com.ralvitra.cart.Cart;
import com.ralvitra.cc.Attivita;
import com.ralvitra.contab.Documento;
import com.ralvitra.db.ApplParm;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.gtm.GoogleDataLayer;
import com.ralvitra.gtm.GoogleDataLayerBuilder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RicevutaSellaSvlt extends GetSellaResponseSvlt {
	
	/**
	 * Static, so once built it is shared by every instance and request.
	 */
	protected static ApplParmFull ap2;

	protected void recordOrder(HttpServletRequest req, HttpServletResponse res, SellaResp pResp) {
		boolean debug = false;
		ApplParmFull apFull = getApFull(req);
		Users utente = getLoginUser(req);
		
		if(pResp==null) return;
			
		// Only error code "0" counts as paid; any other code leaves the order as it was.
		if(pResp.getMyerrorcode().equals("0")) {
			long l_id_ordine = pResp.getId_ordine();
			if(debug) l_id_ordine = 48081;
			
			Documento bean = new Documento(apFull);
	 		System.out.println("sella recordOrder: " + l_id_ordine);
	 		// Looked up by web order number, not by primary key.
	 		bean.findByProgOrdineWww(l_id_ordine);
	 		//SE L'ORDINE E' GIA STATO AGGIORNATO COME PAGATO NON LO RIELABORO
	 		if(bean.getFlgPagata() == 1) return;
		 	// Already-paid orders returned just above, so a repeated bank callback does not resave
		 	// or resend the mail.
		 	bean.setDataPagamento(DBAdapter.getToday());
		 	bean.setDataTransaction(DBAdapter.getToday());
		 	bean.setDescTransaction(pResp.getMyauthcode());
		 	bean.setFlgPagata(1);
		 	// The confirmation mail is sent only when this save succeeds.
		 	ResParm Rp = bean.save();
		 	//----------------INVIO EMAIL CONFERMA ORDINE------------------------
	 		if(Rp.getStatus()) {
		 		//invio la mail di conferma
	 			Rp=bean.sendOrderMailMessageTuttofoto(utente, true, true, false, false );
	 		}
	 		Attivita attivita = Attivita.getDefaultInstance( apFull );
	 		if( attivita.isTagManagerAttivo() ) {
	 			GoogleDataLayer gdl = new GoogleDataLayer(GoogleDataLayerBuilder.purchaseOrder("eec.purchase", bean));
	 			req.setAttribute("_gdl", gdl);
	 		}		 	
	 		//--------------------------------------------------------------------------
		}
		
	}
	 
	protected void preparePaymenResPage(HttpServletRequest req, HttpServletResponse res, SellaResp pResp) {
		boolean debug = false;
		long l_id_ordine = 0;
		if(pResp!=null) l_id_ordine = pResp.getId_ordine();
		
		if(debug) l_id_ordine = 48081;
		Documento bean = new Documento(getApFull());
 		// With a null response the lookup runs with order number 0.
 		bean.findByProgOrdineWww(l_id_ordine);
 		if(debug) {
 			pResp.setMyerrorcode("0");
 			recordOrder(req, res, pResp);
 		}
		req.setAttribute("bean", bean);		
	}

	protected double getOrderAmount(HttpServletRequest req, long id_ordine) {
		Documento bean = new Documento(getApFull(req));
		bean.findByProgOrdineWww(id_ordine);
		// -1 tells "no such order" apart from a real zero total.
		return bean.getId_documento() > 0 ? bean.getTotaleDocumento() : -1;
	}
	
	protected String getCheckOutMailMessage() {return getParm(Cart.P_CHECKOUTMSG).getTesto();}
	
	protected ApplParmFull getAp2() {
		// Built on first call from DBDRIVER2, DBNAME2, USER2 and PASSWORD2; later changes to those
		// parameters are not picked up.
		if(ap2==null) {
			ap2 = new ApplParmFull(new ApplParm(getApFull().getParm("DBDRIVER2").getNumeroInt(), getApFull().getParm("DBNAME2").getTesto(), getApFull().getParm("USER2").getTesto(), getApFull().getParm("PASSWORD2").getTesto()));
		}
		
		return ap2;
	}
	
	public void _test(HttpServletRequest req, HttpServletResponse res) {
	}
	

}
