/*
 * Adapts the generic logon servlet to the shop. Only valid users with the web profile keep their
 * login. The page shown next can come from the "thePage" parameter, filtered by path segment, and
 * a successful login forwards to the cart update.
 */
package com.ralvitra.cc.servlet;

import com.ralvitra.common.Users;
import com.ralvitra.db.ApplParmFull;

import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

//----------------------------------------------------------------

public class LogonSvlt extends com.ralvitra.servlet.LogonSvlt {

 protected boolean checkLoginProfile(HttpServletRequest req) {

  // Returns true when no user is logged in and for valid users whose profile equals
  // USER_PROFILE_ID_WWW. Invalid users (flag "N") and users with other profiles lose their session
  // login attributes and get false. Every path except the exception path sets the login page.
  try {

   if (getLoginUser(req) == null) {
    forceJspPage(getLoginPage(req, null), req);
    return true;
   }

   if (getLoginUser(req).getFlgValido().equals("N")) {
    forceJspPage(getLoginPage(req, null), req);

    req.getSession().removeAttribute("loginUser_id");
    req.getSession().removeAttribute("utenteLogon");

    return false;
   }

   if (getLoginUser(req).getId_userProfile() == getParm("USER_PROFILE_ID_WWW").getNumeroLong()) {

    forceJspPage(getLoginPage(req, null), req);
    return true;

   } else {

    forceJspPage(getLoginPage(req, null), req);

    req.getSession().removeAttribute("loginUser_id");
    req.getSession().removeAttribute("utenteLogon");

    return false;

   }

  } catch (Exception e) {
   handleDebug(e);
   return false;
  }
 }

 //----------------------------------------------------------------

 protected String getLoginPage(HttpServletRequest req, HttpServletResponse res) {

  // A thePage value with a rejected segment is replaced by the superclass page. Any other value,
  // null included, is returned unchanged.
  String page = getRequestParameter(req, "thePage");
  if (page != null && !isPublicPage(page)) return super.getLoginPage(req, res);
  return page;
 }

 //----------------------------------------------------------------

 private boolean isPublicPage(String page) {
  // Splits on both slash kinds and strips ";" parameters and spaces from each segment. Any "..",
  // WEB-INF or META-INF segment rejects the page; for example, "a/..;x/b" is rejected.
  for (String segment : page.replace('\\', '/').split("/")) {
   int semi = segment.indexOf(';');
   if (semi >= 0) segment = segment.substring(0, semi);
   segment = segment.trim();
   if (segment.equals("..") || segment.equalsIgnoreCase("WEB-INF") || segment.equalsIgnoreCase("META-INF")) return false;
  }
  return true;
 }

 //----------------------------------------------------------------

 protected Users getUser(HttpServletRequest req) {
  ApplParmFull apFull = getApFull();
  return new Users(apFull);
 }

 //----------------------------------------------------------------

 protected void loginOK(HttpServletRequest req, HttpServletResponse res) throws Exception {
  getApFull(req);
  req.setAttribute("msg", "");
  // Forwards to Cart.abl with cmd "updateCart", so the cart is updated right after login.
  req.setAttribute("cmd", "updateCart");
  setJspPage("Cart.abl", req);
  RequestDispatcher rd = getServletContext().getRequestDispatcher(getJspPage(req));
  rd.forward(req, res);
 }

 //----------------------------------------------------------------

 protected boolean useControlCodeAccess() {
  return false;
 }

 //----------------------------------------------------------------

 protected void loginKO(HttpServletRequest req, HttpServletResponse res) {

  super.loginKO(req, res);
  // Shown after the superclass has handled the failed login.
  forceMessage(req, "Login errato o inesistente!");
 }

 //----------------------------------------------------------------

}
