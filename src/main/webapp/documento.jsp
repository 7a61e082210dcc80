<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,com.ralvitra.contab.*,com.ralvitra.servlet.GenericPage" %>
<%-- An order of the customer: just recorded (Cart.abl, "ordine") or opened from the orders (Ordine.abl, "bean");
     its rows ("righeDocumento") and the links to pay it. --%>
<% String ctx = request.getContextPath();
   Documento d = (Documento) (request.getAttribute("ordine") != null ? request.getAttribute("ordine") : request.getAttribute("bean"));
   Collection<?> righe = (Collection<?>) request.getAttribute("righeDocumento"); %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>Ordine</title></head>
<body>
<jsp:include page="/_inc-shop-top.jsp" />
<% if (d != null && d.getId_documento() > 0) { %>
<h1>Ordine <%= GenericPage.escape(d.getNumeroDocumentoCompleto()) %> del <%= d.getDataDocumento() %></h1>
<table>
<tr><th>Descrizione</th><th>Quantit&agrave;</th><th>Prezzo</th></tr>
<% if (righe != null) for (Object o : righe) { RigaDocumento r = (RigaDocumento) o; %>
<tr><td><%= GenericPage.escape(r.getDescrizioneRiga()) %></td><td><%= r.getNr() %></td><td><%= String.format(Locale.ITALY, "%.2f", r.getPrezzoPubblicoConIva()) %></td></tr>
<% } %>
</table>
<p>Spedizione: &euro; <%= String.format(Locale.ITALY, "%.2f", d.getSpeseTrasportoConIva()) %></p>
<p><b>Totale: &euro; <%= String.format(Locale.ITALY, "%.2f", d.getTotaleDocumento()) %></b></p>
<% if (d.getFlgPagata() == 1) { %><p>Pagato.</p>
<% } else { %>
<% String amt = String.format(Locale.ROOT, "%.2f", d.getTotaleDocumento()); %>
<p>Non ancora pagato. Paga con
  <a href="<%= ctx %>/PayPal.abl?cmd=pay&amp;id_ordine=<%= d.getProgOrdineWww() %>&amp;amt=<%= amt %>">PayPal</a> |
  <a href="<%= ctx %>/RicevutaSella.abl?cmd=pay&amp;id_ordine=<%= d.getProgOrdineWww() %>&amp;amt=<%= amt %>">Carta di credito</a> |
  <button type="button" id="ppc">PayPal Checkout</button> <span id="ppcEsito"></span>
</p>
<script>
document.getElementById("ppc").onclick = function () {
  var url = "<%= ctx %>/PaypalCheckout.abl", esito = document.getElementById("ppcEsito");
  var post = function (body) { return fetch(url, {method: "POST", headers: {"Content-Type": "application/x-www-form-urlencoded"}, body: body}).then(function (r) { return r.json(); }); };
  post("cmd=createOrder&id=<%= java.net.URLEncoder.encode(com.ralvitra.db.DBAdapter.crypt(String.valueOf(d.getId_documento())), "UTF-8") %>").then(function (o) {
    return o.error ? o : post("cmd=captureOrder&orderID=" + encodeURIComponent(o.id));
  }).then(function (c) { esito.textContent = c.status === "COMPLETED" ? "Pagamento ricevuto" : "Pagamento non effettuato: " + (c.error || c.status); });
};
</script>
<% } %>
<p><a href="<%= ctx %>/Ordine.abl">I miei ordini</a></p>
<% } %>
</body></html>
