/*
 * Adapts the generic PayPal servlet to Documento web orders, which are always located through
 * findByProgOrdineWww with the PayPal order number. getOrderAmount reports the order total,
 * recordOrder marks the order paid and mails it once, and preparePaymenResPage places the order in
 * the request as bean. getAp2 lazily builds a second ApplParmFull from the DBDRIVER2, DBNAME2,
 * USER2 and PASSWORD2 parameters and caches it in a static field shared by all instances.
 */
package com.ralvitra.cc.servlet;

import com.ralvitra.common.Users;
import com.ralvitra.bank.paypal.PayPalResp;
import com.ralvitra.cart.Cart;
import com.ralvitra.contab.Documento;
import com.ralvitra.db.ApplParm;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 
 *         Implementa il controllo WEB PAYPALSVLT dedicate alla divisione CC
 * 
 */
public class PayPalSvlt extends com.ralvitra.bank.servlet.paypal.PayPalSvlt {
  protected static ApplParmFull ap2 = null;

  protected String getCheckOutMailMessage() {
    return getParm(Cart.P_CHECKOUTMSG).getTesto();
  }

  protected ApplParmFull getAp2() {
    // Built on first use and then reused. Later changes to the four parameters do not reach the
    // cached value.
    if (ap2 == null) {
      ap2 = new ApplParmFull(new ApplParm(getApFull().getParm("DBDRIVER2").getNumeroInt(),
          getApFull().getParm("DBNAME2").getTesto(), getApFull().getParm("USER2").getTesto(),
          getApFull().getParm("PASSWORD2").getTesto()));
    }
    return ap2;
  }

  protected void preparePaymenResPage(HttpServletRequest req, HttpServletResponse res,
      PayPalResp ppResponse) {
    long l_id_ordine = 0;
    // With a null response, order number 0 is looked up.
    if (ppResponse != null) {
      l_id_ordine = ppResponse.getId_ordine();
    }
    Documento bean = new Documento(getApFull());
    bean.findByProgOrdineWww(l_id_ordine);
    req.setAttribute("bean", bean);
  }

  protected double getOrderAmount(HttpServletRequest req, long id_ordine) {
    Documento bean = new Documento(getApFull(req));
    bean.findByProgOrdineWww(id_ordine);
    // A document id of 0 or less means no order matched, so -1 signals a missing order rather than
    // a total of zero.
    return bean.getId_documento() > 0 ? bean.getTotaleDocumento() : -1;
  }

  protected void recordOrder(HttpServletRequest req, HttpServletResponse res, PayPalResp ppResponse) {
    ApplParmFull apFull = getApFull(req);
    Users utente = getLoginUser(req);
    if (ppResponse != null && ppResponse.isPaymentDone()) {
      long l_id_ordine = ppResponse.getId_ordine();
      Documento bean = new Documento(apFull);
      System.out.println("paypalsvlt recordOrder: " + l_id_ordine);
      bean.findByProgOrdineWww(l_id_ordine);
      // Skips orders already flagged as paid, so a repeated call for one order saves and mails
      // only once.
      if (bean.getFlgPagata() == 1) return;
      // The payment and transaction dates are both set to today, together with the PayPal
      // transaction id, in a single save.
      bean.setDataPagamento(DBAdapter.getToday());
      bean.setDataTransaction(DBAdapter.getToday());
      bean.setDescTransaction(ppResponse.getTRANSACTIONID());
      bean.setFlgPagata(1);
      ResParm rp = bean.save();
      if (rp.getStatus()) {
        long TIPO_DOC_PROFORMA_STAMPA = 22;
        long TIPO_DOC_PROFORMA_FATTURA_STAMPA = 23;
        if (bean.getFlgWwwRichiedeFattura() == 1L) {
          TIPO_DOC_PROFORMA_STAMPA = TIPO_DOC_PROFORMA_FATTURA_STAMPA;
        }
        // The mail is sent only when the save succeeds.
        rp = bean.sendOrderMailMessageTuttofoto(utente, true, true, false, false);
      }
    }
  };

  protected void processRequest(HttpServletRequest req, HttpServletResponse res) {
    super.processRequest(req, res);
  }
}
