<%@ page contentType="text/html; charset=UTF-8" import="com.ralvitra.servlet.GenericPage,com.ralvitra.tarop.Tariffa,com.ralvitra.tarop.Opzione" %>
<%-- Tariffs ("list") and options ("listaOpzioni") of one kind (Tariffa.abl or Opzione.abl, cmd=detail or search;
     criteria "CRT"). --%>
<%
	String ctx = request.getContextPath();
	Object list = request.getAttribute("list");
	Object opzioni = request.getAttribute("listaOpzioni");
%>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>Tariffe</title></head>
<body>
<p><a href="<%= ctx %>/Tariffa.abl?cmd=main">Tariffe e promozioni</a></p>
<h1>Tariffe</h1>
<table>
<% if (list instanceof java.util.List) for (Object o : (java.util.List<?>) list) { Tariffa t = (Tariffa) o; %>
  <tr><td><a href="<%= ctx %>/Tariffa.abl?cmd=md&amp;id_tariffa=<%= t.getId_tariffa() %>"><%= GenericPage.escape(t.getTitolo()) %></a></td>
    <td><%= GenericPage.escape(t.getSottotitolo()) %></td><td><%= GenericPage.escape(t.getAR()) %></td>
    <td><%= GenericPage.escape(t.getCosto()) %></td><td><%= GenericPage.escape(t.getCostoScontato()) %> <%= GenericPage.escape(t.getDescrizioneSconto()) %></td></tr>
<% } %>
</table>
<% if (opzioni instanceof java.util.List && !((java.util.List<?>) opzioni).isEmpty()) { %>
<h2>Opzioni</h2>
<table>
<% for (Object o : (java.util.List<?>) opzioni) { Opzione op = (Opzione) o; %>
  <tr><td><a href="<%= ctx %>/Opzione.abl?cmd=md&amp;id_opzione=<%= op.getId_opzione() %>"><%= GenericPage.escape(op.getTitolo()) %></a></td>
    <td><%= GenericPage.escape(op.getSottotitolo()) %></td><td><%= GenericPage.escape(op.getCosto()) %></td></tr>
<% } %>
</table>
<% } %>
</body></html>
