/*
 * Servlet for Marca records on top of the inherited _CCvlt flow. It hands that flow Marca and
 * MarcaCR objects built from the application parameters. SQL actions and any other command both
 * run the same search, which fills a MarcaCR from the request, stores it as request attribute
 * "CRM" next to a "list" from findMarchePresentiByTipoTag, and then forwards to the JSP.
 */
package com.ralvitra.cc.servlet;

import com.ralvitra.art.Marca;
import com.ralvitra.art.MarcaCR;
import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class MarcaSvlt extends _CCvlt {
  private static final long serialVersionUID = 1L;

  protected void addRows(HttpServletRequest req, HttpServletResponse res) {
  }

  protected void fillComboAfterDetail(DBAdapter bean, HttpServletRequest req, HttpServletResponse res) {
  }

  protected void fillComboAfterSearch(CRAdapter CR, HttpServletRequest req, HttpServletResponse res) {
  }

  protected DBAdapter getBean(HttpServletRequest req) {
    return new Marca(getApFull(req));
  }

  protected CRAdapter getBeanCR(HttpServletRequest req) {
    return new MarcaCR(getApFull(req));
  }

  protected void prepareNewRecord(HttpServletRequest req, HttpServletResponse res) {
  }

  protected boolean isSimpleServlet(HttpServletRequest req) {
    return false;
  }

  protected void sqlActions(HttpServletRequest req, HttpServletResponse res) {
    search(req, res);
  }

  protected void otherCommands(HttpServletRequest req, HttpServletResponse res) {
    search(req, res);
  }

  protected void search(HttpServletRequest req, HttpServletResponse res) {
    try {
      MarcaCR CR = new MarcaCR(getApFull(req));
      fillObject(req, CR);
      req.setAttribute("CRM", CR);
      // The list does not use the criteria just filled: it is always requested with 0L and null,
      // so every search shows the same list.
      req.setAttribute("list", new Marca(getApFull(req)).findMarchePresentiByTipoTag(0L, null));
      callJsp(req, res);
    } catch (Exception e) {
      // On any exception the error goes to handleDebug and callJsp is skipped, so this method
      // forwards to no page.
      handleDebug(e);
    }
  }

  protected int getPageRow(HttpServletRequest req) {
    // Page size of 200 rows, whatever the request holds.
    return 200;
  }
}
