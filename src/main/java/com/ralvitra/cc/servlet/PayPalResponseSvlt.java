/*
 * Handles PayPal responses for the CC division on top of GetPayPalResponseSvlt. It puts the
 * Documento for the response's web order number in request attribute "bean" and supplies the
 * checkout mail text from Cart.P_CHECKOUTMSG. It also builds, once per class, the parameters for a
 * second database from DBDRIVER2, DBNAME2, USER2 and PASSWORD2.
 */
package com.ralvitra.cc.servlet;

import com.ralvitra.bank.paypal.PayPalResp;
import com.ralvitra.bank.servlet.paypal.GetPayPalResponseSvlt;
import com.ralvitra.cart.Cart;
import com.ralvitra.contab.Documento;
import com.ralvitra.db.ApplParm;
import com.ralvitra.db.ApplParmFull;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PayPalResponseSvlt extends GetPayPalResponseSvlt {
  protected static ApplParmFull ap2 = null;

  protected void preparePaymenResPage(HttpServletRequest req, HttpServletResponse res,
      PayPalResp ppResponse) {
    // Without a response, the lookup uses order number 0.
    long l_id_ordine = 0;
    if (ppResponse != null) {
      l_id_ordine = ppResponse.getId_ordine();
    }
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
