<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,com.ralvitra.cart.*,com.ralvitra.servlet.GenericPage" %>
<%@ taglib uri="http://www.ralvitra.com/taglib" prefix="ab" %>
<%-- The cart (Cart.abl): rows with quantity, promotion code, delivery and totals. --%>
<% String ctx = request.getContextPath(); Cart cart = (Cart) request.getAttribute("cart");
   if (cart == null) cart = (Cart) session.getAttribute("cart"); %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>Carrello</title></head>
<body>
<jsp:include page="/_inc-shop-top.jsp" />
<h1>Carrello</h1>
<% if (cart == null || cart.getNumberOfItems() == 0) { %>
<p>Il carrello &egrave; vuoto.</p>
<% } else { %>
<form method="post" action="<%= ctx %>/Cart.abl">
<table>
<tr><th>Prodotto</th><th>Quantit&agrave;</th><th>Prezzo</th><th>Totale</th><th></th></tr>
<% for (Enumeration<CartItem> e = cart.getItems(); e.hasMoreElements();) { CartItem ci = e.nextElement(); %>
<tr>
  <td><%= GenericPage.escape(ci.getDescription()) %></td>
  <td><input type="text" name="qt_<%= GenericPage.escape(ci.getKey()) %>" value="<%= (long) ci.getQuantity() %>" size="3"></td>
  <td><%= String.format(Locale.ITALY, "%.2f", ci.getPriceWVat()) %></td>
  <td><%= String.format(Locale.ITALY, "%.2f", ci.getTotPriceWVat()) %></td>
  <td><a href="<%= ctx %>/Cart.abl?cmd=deleteItem&amp;key=<%= java.net.URLEncoder.encode(ci.getKey(), "UTF-8") %>">Rimuovi</a></td>
</tr>
<% } %>
</table>
<p><button type="submit" name="cmd" value="modifyItems">Aggiorna quantit&agrave;</button>
   <a href="<%= ctx %>/Cart.abl?cmd=deleteCart">Svuota</a></p>
</form>
<form method="post" action="<%= ctx %>/Cart.abl">
  <input type="hidden" name="cmd" value="checkCart">
  <p><label>Codice promozione</label> <input type="text" name="codicePromozione" value="<%= GenericPage.escape(cart.getCodPromo()) %>">
  <button type="submit">Applica</button> <%= GenericPage.escape(cart.getDescDiscountPerc()) %></p>
</form>
<p>Prodotti: &euro; <%= String.format(Locale.ITALY, "%.2f", cart.getTotPriceVAT()) %></p>
<% if (cart.getDiscountPercTot() > 0) { %><p>Sconto <%= cart.getDiscountPercTot() %>%: - &euro; <%= String.format(Locale.ITALY, "%.2f", cart.getTotDiscount()) %></p><% } %>
<p>Spedizione: <%= cart.isCostoSpedizionePreventivo() ? "su preventivo" : "&euro; " + String.format(Locale.ITALY, "%.2f", cart.getTotDeliveryVAT()) %></p>
<p><b>Totale: &euro; <%= String.format(Locale.ITALY, "%.2f", cart.getTotal()) %></b></p>
<p><a href="<%= ctx %>/Cart.abl?cmd=checkOut&amp;act=cart">Procedi all'ordine</a></p>
<% } %>
<p>Pagamenti accettati: <ab:tipoPagamento rowbeanname="tp"><%= idx.equals("1") ? "" : ", " %><%= GenericPage.escape(tp.getDescrizioneWww("it")) %></ab:tipoPagamento></p>
</body></html>
