/*
 * Specialises the generic web order servlet for Documento orders. getBean and getBeanCR supply the
 * document and its search object. fillComboAfterDetail loads payment types and rows for the detail
 * page, and beforeSearch sets request attributes tied to the logged customer. otherCommands routes
 * to _vediOrdineCrypt whenever the session holds a non-empty idcrypt value; otherwise it
 * dispatches the five order commands, refusing them with "Ordine non trovato" when isOwnDocument
 * fails for id_documento. Most actions reload the document by id_documento, change fields, save,
 * and redraw through showBean or a forced JSP.
 */
package com.ralvitra.cc.servlet;

import com.ralvitra.anag.TipoPagamento;
import com.ralvitra.common.Users;
import com.ralvitra.cc.Attivita;
import com.ralvitra.common.Access;
import com.ralvitra.contab.Documento;
import com.ralvitra.contab.DocumentoCR;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.util.AbMessages;
import com.ralvitra.util.DoubleOperator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class OrdineSvlt extends com.ralvitra.www.servlet.OrdineSvlt {
  /**
   * The payment types offered depend on the order's store-pickup flag and on whether the
   * customer's nation id differs from "I". The generic "Lettura effettuata" message is blanked so
   * a plain load shows no message. This requires a msg attribute to be set beforehand.
   */
  protected void fillComboAfterDetail(DBAdapter l_bean, HttpServletRequest req,
      HttpServletResponse res) {
    Documento bean = (Documento) l_bean;
    req.setAttribute("listaTipoPagamento", new TipoPagamento(getApFull(req)).findPagamentiWww(bean
        .getFlgRitiroNegozio(), !bean.getClifor().getId_nazione().equals("I")));
    // Rows use order 1 only when the document type's print-order flag is exactly 1; a flag of 0 or
    // 2 gives order 0. payCc uses the same rule.
    int iOrder = (bean.getTipoDocumento().getFlgOrdinamentoRigheStampa() == 1) ? 1 : 0;
    req.setAttribute("righeDocumento", bean.findRigheDocumento(0, 0, iOrder));
    if (req.getAttribute("msg").equals("Lettura effettuata")) {
      req.setAttribute("msg", "");
    }
  }

  protected void fillComboAfterSearch(CRAdapter CR, HttpServletRequest req,
      HttpServletResponse res) {
  }

  /**
   * Each call builds a new Documento on the request's application parameters, so no bean state is
   * shared between requests.
   */
  protected DBAdapter getBean(HttpServletRequest req) {
    return new Documento(getApFull(req));
  }

  protected CRAdapter getBeanCR(HttpServletRequest req) {
    return new DocumentoCR(getApFull(req));
  }

  protected void prepareNewRecord(HttpServletRequest req, HttpServletResponse res) {
  }

  /**
   * Stamps today's date as the payment date and saves. A failed save or an exception becomes a
   * forced message, and showBean always runs afterwards, so the page is rebuilt from id_documento.
   */
  protected void payBonifico(HttpServletRequest req, HttpServletResponse res) {
    try {
      long l_id_documento = getRequestLongParameter(req, "id_documento");
      Documento bean = new Documento(getApFull(req));
      bean.findByPrimaryKey(l_id_documento);
      bean.setDataPagamento(DBAdapter.getToday());
      ResParm rp = bean.save();
      String theMsg = "";
      if (!rp.getStatus())
        forceMessage(req, rp.getMsg());
    } catch (Exception e) {
      e.printStackTrace();
      forceMessage(req, e.getMessage());
    }
    showBean(req, res);
  }

  /**
   * After a successful save, the order is rendered on DocumentoCc.jsp together with its rows. A
   * failed save or any exception falls back to showBean with the error message.
   */
  protected void payCc(HttpServletRequest req, HttpServletResponse res) {
    try {
      long l_id_documento = getRequestLongParameter(req, "id_documento");
      Documento bean = new Documento(getApFull(req));
      bean.findByPrimaryKey(l_id_documento);
      getRequestLongParameter(req, "flgTipoPagamento");
      ResParm rp = bean.save();
      String theMsg = "";
      req.setAttribute("bean", bean);
      if (rp.getStatus()) {
        forceJspPageRelative("DocumentoCc.jsp", req);
        int iOrder = (bean.getTipoDocumento().getFlgOrdinamentoRigheStampa() == 1) ? 1 : 0;
        req.setAttribute("righeDocumento", bean.findRigheDocumento(0, 0, iOrder));
        callJsp(req, res);
      } else {
        forceMessage(req, rp.getMsg());
        showBean(req, res);
      }
    } catch (Exception e) {
      e.printStackTrace();
      forceMessage(req, e.getMessage());
      showBean(req, res);
    }
  }

  /**
   * Saves the payment type taken from id_tipoPagamento and renders Documento.jsp directly with the
   * saved bean. Only an exception falls back to showBean.
   */
  protected void refreshPayment(HttpServletRequest req, HttpServletResponse res) {
    try {
      long l_id_documento = getRequestLongParameter(req, "id_documento");
      Documento bean = new Documento(getApFull(req));
      bean.findByPrimaryKey(l_id_documento);
      long l_flgTipoPagamento = getRequestLongParameter(req, "id_tipoPagamento");
      bean.setId_tipoPagamento(l_flgTipoPagamento);
      ResParm rp = bean.save();
      String theMsg = "";

      req.setAttribute("bean", bean);
      forceJspPageRelative("Documento.jsp", req);
      callJsp(req, res);
    } catch (Exception e) {
      e.printStackTrace();
      forceMessage(req, e.getMessage());
      showBean(req, res);
    }
  }

  /**
   * Cancels by setting flgStatoOrdineWww to 99 and flgStatoPrenotazione to 100 in one save.
   * Success sends "Documento annullato", failure forces the save message, and showBean redraws the
   * page either way.
   */
  protected void cancelOrder(HttpServletRequest req, HttpServletResponse res) {
    try {
      long l_id_documento = getRequestLongParameter(req, "id_documento");
      Documento bean = new Documento(getApFull(req));
      bean.findByPrimaryKey(l_id_documento);
      bean.setFlgStatoOrdineWww(99);
      bean.setFlgStatoPrenotazione(100);
      ResParm rp = bean.save();
      String theMsg = "";
      req.setAttribute("bean", bean);
      if (rp.getStatus())
        sendMessage(req, "Documento annullato");
      else
        forceMessage(req, rp.getMsg());
      showBean(req, res);
    } catch (Exception e) {
      e.printStackTrace();
      forceMessage(req, e.getMessage());
      showBean(req, res);
    }
  }

  /**
   * The default Attivita mails the order to the logged user in that user's language. The message
   * returned by sendOrderMailMessageCC is shown whatever its status; any exception is reported as
   * the localized SAVE_FAIL text.
   */
  protected void sendMailOrder(HttpServletRequest req, HttpServletResponse res) {
    ApplParmFull apFull = getApFull(req);
    Documento bean = null;
    ResParm rp = new ResParm(true, "");
    long l_id = getRequestLongParameter(req, "id_documento");
    bean = new Documento(apFull);
    try {
      bean.findByPrimaryKey(l_id);
      Attivita attivita = Attivita.getDefaultInstance(apFull);
      Users utente = getLoginUser(req);
      rp = attivita.sendOrderMailMessageCC(bean, utente, utente.getLang(), true, true, false,
          false, req);
      sendMessage(req, rp.getMsg());
    } catch (Exception e) {
      forceMessage(req, AbMessages.getMessage(getLocale(req), "SAVE_FAIL"));
    }
    showBean(req, res);
  }

  protected String getCRAttribute(HttpServletRequest req) {
    return "CROrd";
  }

  /**
   * The DocumentoCR is filled from the request only to read its status filter. The attributes set
   * below take effect only when a user is logged in; without a login a blank message is sent.
   * Success is always returned.
   */
  protected ResParm beforeSearch(HttpServletRequest req, HttpServletResponse res) {
    DocumentoCR CR = new DocumentoCR(getApFull(req));
    fillObject(req, CR);
    if (getLoginUserId(req) != null && getLoginUserId(req) > 0) {
      Users user = getLoginUser(req);
      System.out.println("ordinesvlt beforeSearch: id_clifor " + user.getId_clifor());
      // A clifor of 0 is stored as "-1" rather than "0": clifor 0 gives "-1", and clifor 42 gives
      // "42".
      if (user.getId_clifor() == 0)
        req.setAttribute("id_clifor", "-1");
      else
        req.setAttribute("id_clifor", String.valueOf(user.getId_clifor()));
      req.setAttribute("id_tipoDocumento", getParm("ID_DOC_ORDINE_WWW").getNumeroLong());
      // A negative status filter, such as -1, is replaced by "0". A filter of 0 or more keeps the
      // value read from the request.
      if (CR.getFlgStatoOrdineWww() < 0)
        req.setAttribute("flgStatoOrdineWww", "0");
      req.setAttribute("id_users", "0");
    } else {
      sendMessage(req, "&nbsp;");
    }
    return new ResParm(true);
  }

  protected void otherCommands(HttpServletRequest req, HttpServletResponse res) {
    // Controllo se in sessione c'è un ordine cifrato
    String idCryptParm = "idcrypt";
    // An encrypted order id in the session takes priority over any cmd in the request.
    String l_id_ordineCript = (String) req.getSession().getAttribute(idCryptParm);
    if ((l_id_ordineCript != null) && (!l_id_ordineCript.isEmpty())) {
      _vediOrdineCrypt(req, res);
    } else {
      // Controllo i comandi normali
      String cmd = getCmd(req);
      // the commands on one order act only on the logged customer's own, as showBean and sqlActions
      if (cmd.matches("payBon|payCc|refreshPayment|cancelOrder|sendMailOrder")
          && !isOwnDocument(req, getRequestLongParameter(req, "id_documento"))) {
        // When isOwnDocument is false for id_documento, none of the five actions runs and the
        // search page is shown instead. _impostaMP and the _aggiornaRichiediFattura methods do
        // their own check.
        sendMessage(req, "Ordine non trovato");
        search(req, res);
      } else if (cmd.equals("payBon"))
        payBonifico(req, res);
      else if (cmd.equals("payCc"))
        payCc(req, res);
      else if (cmd.equals("refreshPayment"))
        refreshPayment(req, res);
      else if (cmd.equals("cancelOrder"))
        cancelOrder(req, res);
      else if (cmd.equals("sendMailOrder"))
        sendMailOrder(req, res);
      else {
        // Any other command shows the search list on documentoCR.jsp.
        forceJspPageRelative("documentoCR.jsp", req);
        search(req, res);
      }
    }
  }

  protected void showBean(HttpServletRequest req, HttpServletResponse res) {
    // recupero l'ordine
    long l_id_documento = getRequestLongParameter(req, "id_documento");
    Documento bean = new Documento(getApFull(req));
    bean.findByPrimaryKey(l_id_documento);
    // se il transaction id è vuoto aggiorno l'id per xpay
    if (bean.getDBState() == 1 && bean.getId_tipoPagamento() == 4
        && bean.getFlgProcediPagamento() == 1 && bean.getDescTransaction().isEmpty()) {
      bean.agiornaNuovoId_documentoXpay();
    }
    super.showBean(req, res);
  }

  public void _impostaMP(HttpServletRequest req, HttpServletResponse res) {
    Users user = getLoginUser(req);
    ApplParmFull apFull = getApFull(req);
    Attivita attivita = Attivita.getDefaultInstance(apFull);
    // MANDA UN MESSAGGIO DI CHIUSURA ORDINE SOLO
    // SE L'UTENTE è RICONOSCIUTO
    if (user != null && user.getDBState() == 1) {
      Documento bean = new Documento(apFull);
      long l_id_documento = getRequestLongParameter(req, "id_documento");
      long l_id_tipoPagamento = getRequestLongParameter(req, "id_tipoPagamento");
      bean.findByPrimaryKey(l_id_documento);
      if (isOwnDocument(req, l_id_documento)) {
        bean.setId_tipoPagamento(l_id_tipoPagamento);
        bean.setSpeseTrasporto(bean.getDeliveryCostOrdine(user.getClifor()));
        ResParm rp = bean.save();
        if (rp.getStatus()) {
          // ORA INVIO EMAIL
          attivita.sendOrderMailMessageCC(bean, user, user.getLang(), true, true, true, false, req);
        }
      }
      showBean(req, res);
    } else {
      showBean(req, res);
    }
  }

  /**
   * Stores flgWwwRichiedeFattura through superSave for a recognised user who owns the order.
   * Unlike _aggiornaRichiediFatturaMd, it writes no response.
   */
  public void _aggiornaRichiediFattura(HttpServletRequest req, HttpServletResponse res) {
    Users user = getLoginUser(req);
    ApplParmFull apFull = getApFull(req);
    // aggiorna il flg richiede fattura
    if (user != null && user.getDBState() == 1) {
      Documento bean = new Documento(apFull);
      long l_id_documento = getRequestLongParameter(req, "id_documento");
      long l_flgWwwRichiedeFattura = getRequestLongParameter(req, "flgWwwRichiedeFattura");
      bean.findByPrimaryKey(l_id_documento);
      if (isOwnDocument(req, l_id_documento)) {
        bean.setFlgWwwRichiedeFattura(l_flgWwwRichiedeFattura);
        bean.superSave();
      }
    }
  };

  /**
   * Sets the transport cost from the requested payment type before the parent's save logic runs.
   * With a delivery cost of 7.50 and an extra cost of 3.00, type TIPO_PAG_CONTRASSEGNO gives 10.50
   * (summed through DoubleOperator). TIPO_PAG_SALDO_NEGOZIO gives 0, and any other type gives
   * 7.50.
   */
  protected ResParm beforeSave(DBAdapter beanA, HttpServletRequest req, HttpServletResponse res) {
    long TIPO_PAG_SALDO_NEGOZIO = 26;
    long TIPO_PAG_CONTRASSEGNO = 1;

    Documento bean = (Documento) beanA;
    long l_id_tipoPagamento = getRequestLongParameter(req, "id_tipoPagamento");
    if (l_id_tipoPagamento == TIPO_PAG_SALDO_NEGOZIO) {
      bean.setSpeseTrasporto(0);
    } else if (l_id_tipoPagamento == TIPO_PAG_CONTRASSEGNO) {
      DoubleOperator ss = new DoubleOperator(getDeliveryCost(req));
      ss.add(getMoreCost(req));
      bean.setSpeseTrasporto(ss.getResult());
    } else {
      bean.setSpeseTrasporto(getDeliveryCost(req));
    }
    getRequestLongParameter(req, "flgAvvisoConsegna");
    return super.beforeSave(beanA, req, res);
  }

  /**
   * The Access record is looked up by the table name derived from the bean name. With sw=1, a bean
   * named Documento and suffix Md gives DocumentoMdE; an empty suffix gives DocumentoE. Any other
   * sw returns the bare name.
   */
  protected String getBeanPageName(HttpServletRequest req) {
    String temp = getBeanName(req);
    Users user = getLoginUser(req);
    ApplParmFull theParmsFull = getApFull(req);
    Access access = new Access(getApFull(req));
    access.findByPrimaryKey(Access.convertFieldToTableName(temp));
    if (getRequestParameter(req, "sw").equals("1")) {
      if (!access.getSuffissoE().isEmpty())
        return temp + access.getSuffissoE() + "E";
      return temp + "E";
    } else
      return temp;
  }

  /**
   * Same ownership-checked superSave of flgWwwRichiedeFattura as _aggiornaRichiediFattura. It also
   * redraws the order with showBean, but only for a recognised user.
   */
  public void _aggiornaRichiediFatturaMd(HttpServletRequest req, HttpServletResponse res) {
    Users user = getLoginUser(req);
    ApplParmFull apFull = getApFull(req);
    // aggiorna il flg richiede fattura
    if (user != null && user.getDBState() == 1) {
      Documento bean = new Documento(apFull);
      long l_id_documento = getRequestLongParameter(req, "id_documento");
      long l_flgWwwRichiedeFattura = getRequestLongParameter(req, "flgWwwRichiedeFattura");
      bean.findByPrimaryKey(l_id_documento);
      if (isOwnDocument(req, l_id_documento)) {
        bean.setFlgWwwRichiedeFattura(l_flgWwwRichiedeFattura);
        bean.superSave();
      }
      showBean(req, res);
    }
  }

  protected String getBEANAttribute(HttpServletRequest req) {
    return super.getBEANAttribute(req);
  }
}
