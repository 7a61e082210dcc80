/*
 * Adapts the inherited PayPal checkout flow to the shop's order documents. getPayPalReq decrypts
 * the "id" request parameter into a document key and fills the request with that document's id and
 * total. updatePaypalOrderId then stores the PayPal order id as the document's transaction
 * description. recordOrder later matches a COMPLETED PayPal order by that same description, so it
 * only finds orders that went through updatePaypalOrderId first. It then marks the order paid,
 * mails the confirmation and, with tag manager active, puts a purchase data layer on the request.
 */
package com.ralvitra.cc.servlet;

import com.ralvitra.common.Users;
import com.ralvitra.bank.paypalcheckout.PayPalReq;
import com.ralvitra.cc.Attivita;
import com.ralvitra.contab.Documento;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.gtm.GoogleDataLayer;
import com.ralvitra.gtm.GoogleDataLayerBuilder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

public class PaypalCheckoutSvlt extends com.ralvitra.bank.servlet.paypalcheckout.PaypalCheckoutSvlt {

	protected void recordOrder(HttpServletRequest req, HttpServletResponse res, JSONObject jso) {
		ApplParmFull apFull = getApFull(req);
		String orderId = jso.getString("id");
		String status = jso.getString("status");
		System.out.println("paypalsvltcheckout  recordOrder prog www: " + "status" + status + " orderid:" + orderId);
		
		// Only a COMPLETED status changes anything; any other status leaves the document
		// untouched.
		if(status.equals("COMPLETED")) {
			Documento bean = new Documento(apFull);
			bean.findByDescTransaction(orderId);
			System.out.println("paypalsvltcheckout  recordOrder prog www: " + bean.getProgOrdineWww() + " TROVATO E APPROVATO" );
			
			//VERIFICO CHE L'ORDINE ESISTA E NON SIA STATO GIA AGGIORNATO
			if(bean.getId_documento()<=0 || bean.getFlgPagata()==1) {
				// Stops when no document carries this PayPal id or it is already paid, so a
				// repeated notification neither resaves nor remails.
				return;
			}
		 	bean.setDataPagamento(DBAdapter.getToday());
		 	bean.setDataTransaction(DBAdapter.getToday());
		 	bean.setDescTransaction(orderId);
		 	bean.setFlgPagata(1);

		 	// The mail depends on a successful save, but the data layer below is set whatever the
		 	// save returned.
		 	ResParm Rp = bean.save();
		 	
		 	//INVIO EMAIL CONFERMA ORDINE
	 		if(Rp.getStatus()) {
	 			
	 			long l_givenPermissions = bean.getFlgWwwRichiedeFattura()==1?22:23;
	 			
	 			Attivita attivita = Attivita.getDefaultInstance( apFull );
	 			Users  utente = getLoginUser(req);
	 			Rp = attivita.sendOrderMailMessageCC( bean, utente, utente.getLang(),true, true, false, false, req );
	 			
	 		}
	 		
	 		Attivita attivita = Attivita.getDefaultInstance( apFull );
	 		if( attivita.isTagManagerAttivo() ) {
	 			GoogleDataLayer gdl = new GoogleDataLayer(GoogleDataLayerBuilder.purchaseOrder("eec.purchase", bean));

	 			// Set on the request, not the session, so it serves only the page rendered for
	 			// this request.
	 			req.setAttribute("_gdl", gdl);
	 		}		 	
		 	
		 	//TODO COME AGISCO SULLO STATO DEL BN
			
		}
	}
	
	protected PayPalReq getPayPalReq(HttpServletRequest req, HttpServletResponse res) {
		ApplParmFull apFull = getApFull(req);
		PayPalReq pReq =  new PayPalReq();
		String l_id_docCrypt = getRequestParameter(req,"id"); //id riferito al documento crittato
		long l_id = 0;
		
		try {
			// A decrypt or parse failure leaves l_id at 0, so the returned request has neither
			// order id nor amount.
			l_id = Long.parseLong(DBAdapter.deCrypt(l_id_docCrypt));
		} catch (Exception e) {
		}

		if(l_id>0) {
			Documento doc = new Documento( apFull );
			doc.findByPrimaryKey(l_id);
			pReq.setId_ordine(doc.getId_documento());
			pReq.setAmt(doc.getTotaleDocumento());
		}
		
		return pReq;
	}
	
	protected void updatePaypalOrderId(HttpServletRequest req, PayPalReq pReq) {
		ApplParmFull apFull = getApFull(req);
		Documento doc = new Documento( apFull );
		doc.findByPrimaryKey(pReq.getId_ordine());
		// Nothing is written when the id matches no document, for example when getPayPalReq could
		// not decode one.
		if( doc.getId_documento()>0 ) {
			doc.setDescTransaction(pReq.getPaypalOrderId());
			doc.superSave();	
		}
	}

	
}
