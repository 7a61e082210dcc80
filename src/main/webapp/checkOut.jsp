<%@ page contentType="text/html; charset=UTF-8" %>
<%-- Checkout of a logged customer (Cart.abl cmd=checkOut): payment, note, delivery address, order. --%>
<% String ctx = request.getContextPath(); %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>Ordine</title></head>
<body>
<jsp:include page="/_inc-shop-top.jsp" />
<h1>Conferma ordine</h1>
<jsp:include page="/_inc-shop-cart-summary.jsp" />
<form method="post" action="<%= ctx %>/Cart.abl">
  <input type="hidden" name="callingJsp" value="checkOut.jsp">
  <jsp:include page="/_inc-shop-payment.jsp" />
  <p><label>Codice promozione</label> <input type="text" name="codicePromozione"></p>
  <p><button type="submit" name="cmd" value="checkOut">Ricalcola</button>
     <button type="submit" name="cmd" value="recordOrder">Conferma l'ordine</button></p>
</form>
</body></html>
