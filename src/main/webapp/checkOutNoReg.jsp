<%@ page contentType="text/html; charset=UTF-8" import="com.ralvitra.common.Users,com.ralvitra.servlet.GenericPage" %>
<%-- Checkout without registration (Cart.abl cmd=checkOutNoReg): buyer data ("beanUser"), delivery address, payment. --%>
<% String ctx = request.getContextPath(); Users u = (Users) request.getAttribute("beanUser"); %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>Ordine senza registrazione</title></head>
<body>
<jsp:include page="/_inc-shop-top.jsp" />
<h1>Ordine senza registrazione</h1>
<jsp:include page="/_inc-shop-cart-summary.jsp" />
<form method="post" action="<%= ctx %>/Cart.abl">
  <input type="hidden" name="callingJsp" value="checkOut.jsp">
  <p><label>Email</label> <input type="text" name="login" value="<%= u == null ? "" : GenericPage.escape(u.getLogin()) %>"></p>
  <p><label>Cognome</label> <input type="text" name="cognome"> <label>Nome</label> <input type="text" name="nome"></p>
  <p><label>Codice fiscale</label> <input type="text" name="codFisc"> <label>Telefono</label> <input type="text" name="telefono"></p>
  <p><label>Indirizzo</label> <input type="text" name="indirizzo"> <label>N.</label> <input type="text" name="numeroCivico" size="5">
     <label>Nazione</label> <input type="text" name="id_nazione" value="I" size="3"></p>
  <p><label>Spedire a (se diverso)</label> <input type="text" name="indirizzoDD"> <input type="text" name="numeroCivicoDD" size="5"></p>
  <jsp:include page="/_inc-shop-payment.jsp" />
  <p><button type="submit" name="cmd" value="checkOutNoReg">Ricalcola</button>
     <button type="submit" name="cmd" value="recordOrderNoReg">Conferma l'ordine</button></p>
</form>
</body></html>
