<%@ page contentType="text/html; charset=UTF-8" import="com.ralvitra.servlet.GenericPage,com.ralvitra.tarop.Tariffa,com.ralvitra.tarop.Opzione,com.ralvitra.tarop.OpzioneArticolo" %>
<%-- One option (Opzione.abl, cmd=md), the tariffs of its kind ("listaTariffaOpzioni") and its phones ("listaOpzioniTelefoni"). --%>
<%
	String ctx = request.getContextPath();
	Opzione op = (Opzione) request.getAttribute("bean");
	Object tariffe = request.getAttribute("listaTariffaOpzioni");
	Object telefoni = request.getAttribute("listaOpzioniTelefoni");
%>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>Opzione</title></head>
<body>
<p><a href="<%= ctx %>/Tariffa.abl?cmd=main">Tariffe e promozioni</a></p>
<% if (op == null || op.getId_opzione() == 0) { %>
<p>Opzione non trovata.</p>
<% } else { %>
<h1><%= GenericPage.escape(op.getTitolo()) %></h1>
<p><%= GenericPage.escape(op.getSottotitolo()) %></p>
<div><%= op.getDescrizione() %></div>
<p>Costo: <%= GenericPage.escape(op.getCosto()) %>
<% if (!op.getCostoScontato().isEmpty()) { %> - scontato: <%= GenericPage.escape(op.getCostoScontato()) %> <%= GenericPage.escape(op.getDescrizioneSconto()) %><% } %></p>
<p><%= GenericPage.escape(op.getDescrizioneCompatibilita()) %></p>
<% if (tariffe instanceof java.util.List && !((java.util.List<?>) tariffe).isEmpty()) { %>
<h2>Tariffe</h2>
<ul>
<% for (Object o : (java.util.List<?>) tariffe) { Tariffa t = (Tariffa) o; %>
  <li><a href="<%= ctx %>/Tariffa.abl?cmd=md&amp;id_tariffa=<%= t.getId_tariffa() %>"><%= GenericPage.escape(t.getTitolo()) %></a> <%= GenericPage.escape(t.getCosto()) %></li>
<% } %>
</ul>
<% } %>
<% if (telefoni instanceof java.util.List && !((java.util.List<?>) telefoni).isEmpty()) { %>
<h2>Telefoni</h2>
<ul>
<% for (Object o : (java.util.List<?>) telefoni) { OpzioneArticolo oa = (OpzioneArticolo) o; %>
  <li><%= GenericPage.escape(oa.getDescrizioneOA()) %></li>
<% } %>
</ul>
<% } } %>
</body></html>
