/*
 * Specialises PayPalSvlt for completing a payment. recordOrder finds the web order by the PayPal
 * response's order number, marks it paid with today's dates and the transaction id, and mails it.
 * When the tag manager is active, recordOrder also attaches an eec.purchase data layer as the _gdl
 * request attribute. preparePaymenResPage exposes the same order as the bean attribute, and getAp2
 * builds a second ApplParmFull once and keeps it statically.
 */
package com.ralvitra.cc.servlet;

import com.ralvitra.common.Users;
import com.ralvitra.bank.paypal.PayPalResp;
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

/**
 * 
 *         Implementa il controllo PayPalDoPaymentSvlt
 * 
 */
public class PayPalDoPaymentSvlt extends PayPalSvlt {
  /**
   * This field hides the parent's static ap2. It is built once by getAp2 and then shared by all
   * requests.
   */
  protected static ApplParmFull ap2 = null;

  protected void recordOrder(HttpServletRequest req, HttpServletResponse res, PayPalResp ppResponse) {
    ApplParmFull apFull = getApFull(req);
    Users utente = getLoginUser(req);
    if (ppResponse != null && ppResponse.isPaymentDone()) {
      long l_id_ordine = ppResponse.getId_ordine();
      Documento bean = new Documento(apFull);
      System.out.println("paypaldopayment recordOrder: " + l_id_ordine);
      bean.findByProgOrdineWww(l_id_ordine);
      // An order already flagged as paid is left untouched, so a second call for the same order
      // neither saves nor mails again.
      if (bean.getFlgPagata() == 1) return;
      bean.setDataPagamento(DBAdapter.getToday());
      bean.setDataTransaction(DBAdapter.getToday());
      bean.setDescTransaction(ppResponse.getTRANSACTIONID());
      bean.setFlgPagata(1);
      ResParm rp = bean.save();
      if (rp.getStatus()) {
        // The mail is attempted only after a successful save.
        rp = bean.sendOrderMailMessageTuttofoto(utente, true, true, false, false);
      }
      //ecommerce purchase
      Attivita attivita = Attivita.getDefaultInstance(apFull);
      // The purchase event is built whenever the payment is reported done, whether or not the save
      // succeeded.
      if (attivita.isTagManagerAttivo()) {

        GoogleDataLayer gdl = new GoogleDataLayer(GoogleDataLayerBuilder.purchaseOrder("eec.purchase", bean));
        req.setAttribute("_gdl", gdl);
      }
    }
  };

  protected void preparePaymenResPage(HttpServletRequest req, HttpServletResponse res, PayPalResp ppResponse) {
    long l_id_ordine = 0;
    if (ppResponse != null) {
      l_id_ordine = ppResponse.getId_ordine();
    }
    // Order number 0 is looked up when no PayPal response arrived.
    Documento bean = new Documento(getApFull());
    bean.findByProgOrdineWww(l_id_ordine);
    req.setAttribute("bean", bean);
  }

  protected String getCheckOutMailMessage() {
    return getParm(Cart.P_CHECKOUTMSG).getTesto();
  }

  protected ApplParmFull getAp2() {
    if (ap2 == null) {
      ap2 = new ApplParmFull(new ApplParm(getApFull().getParm("DBDRIVER2").getNumeroInt(),
          getApFull().getParm("DBNAME2").getTesto(), getApFull().getParm("USER2").getTesto(),
          getApFull().getParm("PASSWORD2").getTesto()));
    }
    return ap2;
  }
}
