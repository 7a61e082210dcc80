<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,com.ralvitra.cart.*,com.ralvitra.servlet.GenericPage" %>
<%-- Cart summary of the checkout pages. --%>
<% Cart cart = (Cart) session.getAttribute("cart"); if (cart != null) { %>
<table>
<tr><th>Prodotto</th><th>Quantit&agrave;</th><th>Totale</th></tr>
<% for (Enumeration<CartItem> e = cart.getItems(); e.hasMoreElements();) { CartItem ci = e.nextElement(); %>
<tr><td><%= GenericPage.escape(ci.getDescription()) %></td><td><%= (long) ci.getQuantity() %></td><td><%= String.format(Locale.ITALY, "%.2f", ci.getTotPriceWVat()) %></td></tr>
<% } %>
</table>
<% if (cart.getDiscountPercTot() > 0) { %><p>Sconto <%= cart.getDiscountPercTot() %>%: - &euro; <%= String.format(Locale.ITALY, "%.2f", cart.getTotDiscount()) %> <%= GenericPage.escape(cart.getDescDiscountPay()) %></p><% } %>
<% if (cart.getPercCommissionPay() > 0) { %><p><%= GenericPage.escape(cart.getDescCommissionPay()) %>: &euro; <%= String.format(Locale.ITALY, "%.2f", cart.getTotCommission()) %></p><% } %>
<p>Spedizione: <%= cart.isCostoSpedizionePreventivo() ? "su preventivo" : "&euro; " + String.format(Locale.ITALY, "%.2f", cart.getTotDeliveryVAT()) %>
   <%= GenericPage.escape(cart.getDescMoreCost()) %></p>
<p><b>Totale: &euro; <%= String.format(Locale.ITALY, "%.2f", cart.getTotal()) %></b></p>
<% } %>
