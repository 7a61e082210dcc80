<%@ page contentType="text/html; charset=UTF-8" import="com.ralvitra.contab.Documento,com.ralvitra.servlet.GenericPage" %>
<%-- Outcome of a payment (PayPal.abl, PayPalResponse.abl, RicevutaSella.abl): "bean" the order, "paymentDone" 1/0. --%>
<% Documento d = (Documento) request.getAttribute("bean"); boolean paid = "1".equals(request.getAttribute("paymentDone")); %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>Pagamento</title></head>
<body>
<jsp:include page="/_inc-shop-top.jsp" />
<h1><%= paid ? "Pagamento ricevuto" : "Pagamento non effettuato" %></h1>
<% if (d != null && d.getId_documento() > 0) { %><p>Ordine <%= GenericPage.escape(d.getNumeroDocumentoCompleto()) %></p><% } %>
</body></html>
