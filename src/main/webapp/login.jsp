<%@ page contentType="text/html; charset=UTF-8" import="com.ralvitra.servlet.GenericPage" %>
<%@ taglib uri="http://www.ralvitra.com/taglib" prefix="ab" %>
<%-- Logon of a customer, registration, checkout without registration and lost password (Cart.abl). --%>
<% String ctx = request.getContextPath(); %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>Accedi</title></head>
<body>
<jsp:include page="/_inc-shop-top.jsp" />
<h1>Accedi</h1>
<% if (session.getAttribute("loginUser_id") != null) { %><p>Sei collegato. <a href="<%= ctx %>/Ordine.abl">I miei ordini</a> | <a href="<%= ctx %>/Cart.abl">Carrello</a></p><% } %>
<form method="post" action="<%= ctx %>/Cart.abl">
  <input type="hidden" name="cmd" value="logOn">
  <input type="hidden" name="thePage" value="/login.jsp">
  <p><label>Login</label> <input type="text" name="login"></p>
  <p><label>Password</label> <input type="password" name="pwd"></p>
  <p><button type="submit">Accedi</button></p>
</form>
<form method="post" action="<%= ctx %>/Cart.abl">
  <input type="hidden" name="cmd" value="lostPwd">
  <p><label>Password dimenticata? Email</label> <input type="text" name="lostPwdEmail"> <button type="submit">Invia</button></p>
</form>
<h2>Registrati</h2>
<form method="post" action="<%= ctx %>/Cart.abl">
  <input type="hidden" name="cmd" value="saveUser">
  <p><label>Login</label> <input type="text" name="login"> <label>Password</label> <input type="password" name="pwd"></p>
  <p><label>Email</label> <input type="text" name="eMail"></p>
  <p><label>Cognome</label> <input type="text" name="cognome"> <label>Nome</label> <input type="text" name="nome"></p>
  <p><label>Codice fiscale</label> <input type="text" name="codFisc"> <label>Partita IVA</label> <input type="text" name="pIva"></p>
  <p><label>Indirizzo</label> <input type="text" name="indirizzo"> <label>N.</label> <input type="text" name="numeroCivico" size="5"></p>
  <p><label>Nazione</label> <select name="id_nazione"><ab:nazione rowbeanname="naz"><option value="<%= GenericPage.escape(naz.getId_nazione()) %>"<%= "I".equals(naz.getId_nazione()) ? " selected" : "" %>><%= GenericPage.escape(naz.getDescrizione("it")) %></option></ab:nazione></select>
     <label>Telefono</label> <input type="text" name="telefono"></p>
  <p><button type="submit">Registrati</button></p>
</form>
<p><a href="<%= ctx %>/Cart.abl?cmd=checkOutNoReg">Ordina senza registrarti</a></p>
</body></html>
