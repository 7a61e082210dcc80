<%@ page contentType="text/html; charset=UTF-8" import="com.ralvitra.servlet.GenericPage,com.ralvitra.tarop.Tariffa,com.ralvitra.tarop.Opzione" %>
<%-- One tariff (Tariffa.abl, cmd=md) and the options of its kind ("listaOpzioniTariffa"). --%>
<%
	String ctx = request.getContextPath();
	Tariffa t = (Tariffa) request.getAttribute("bean");
	Object opzioni = request.getAttribute("listaOpzioniTariffa");
%>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>Tariffa</title></head>
<body>
<p><a href="<%= ctx %>/Tariffa.abl?cmd=main">Tariffe e promozioni</a></p>
<% if (t == null || t.getId_tariffa() == 0) { %>
<p>Tariffa non trovata.</p>
<% } else { %>
<h1><%= GenericPage.escape(t.getTitolo()) %></h1>
<p><%= GenericPage.escape(t.getSottotitolo()) %></p>
<p><%= GenericPage.escape(t.getFM()) %> - <%= GenericPage.escape(t.getPA()) %> - <%= GenericPage.escape(t.getAR()) %></p>
<div><%= t.getDescrizione() %></div>
<p>Costo: <%= GenericPage.escape(t.getCosto()) %>
<% if (!t.getCostoScontato().isEmpty()) { %> - scontato: <%= GenericPage.escape(t.getCostoScontato()) %> <%= GenericPage.escape(t.getDescrizioneSconto()) %><% } %></p>
<% if (t.getDataScadenza() != null) { %><p>Valida fino al <%= t.getDataFormat().format(t.getDataScadenza()) %></p><% } %>
<% if (opzioni instanceof java.util.List && !((java.util.List<?>) opzioni).isEmpty()) { %>
<h2>Opzioni</h2>
<table>
<% for (Object o : (java.util.List<?>) opzioni) { Opzione op = (Opzione) o; %>
  <tr><td><a href="<%= ctx %>/Opzione.abl?cmd=md&amp;id_opzione=<%= op.getId_opzione() %>"><%= GenericPage.escape(op.getTitolo()) %></a></td>
    <td><%= GenericPage.escape(op.getSottotitolo()) %></td><td><%= GenericPage.escape(op.getCosto()) %></td></tr>
<% } %>
</table>
<% } } %>
</body></html>
