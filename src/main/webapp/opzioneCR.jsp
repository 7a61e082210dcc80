<%@ page contentType="text/html; charset=UTF-8" import="com.ralvitra.servlet.GenericPage,com.ralvitra.tarop.Opzione" %>
<%-- Options found (Opzione.abl, cmd=search; criteria "CRT", list "list"). --%>
<%
	String ctx = request.getContextPath();
	Object list = request.getAttribute("list");
%>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>Opzioni</title></head>
<body>
<p><a href="<%= ctx %>/Tariffa.abl?cmd=main">Tariffe e promozioni</a></p>
<h1>Opzioni</h1>
<form method="get" action="<%= ctx %>/Opzione.abl">
  <input type="hidden" name="cmd" value="search">
  <input type="text" name="searchTxt"> <button type="submit">Cerca</button>
</form>
<table>
<% if (list instanceof java.util.List) for (Object o : (java.util.List<?>) list) { Opzione op = (Opzione) o; %>
  <tr><td><a href="<%= ctx %>/Opzione.abl?cmd=md&amp;id_opzione=<%= op.getId_opzione() %>"><%= GenericPage.escape(op.getTitolo()) %></a></td>
    <td><%= GenericPage.escape(op.getSottotitolo()) %></td><td><%= GenericPage.escape(op.getCosto()) %></td></tr>
<% } %>
</table>
</body></html>
