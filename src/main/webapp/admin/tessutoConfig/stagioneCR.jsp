<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,com.ralvitra.servlet.GenericPage,com.ralvitra.tex.anag.Stagione" %>
<%-- The seasons (Stagione.abl): "list", each with its name. --%>
<%
	String url = GenericPage.servletUrl(request);
	Object l = request.getAttribute("list");
	List<?> list = l instanceof List ? (List<?>) l : Collections.emptyList();
%>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>Stagione</title>
<link rel="stylesheet" href="<%= request.getContextPath() %>/admin/config/style.css">
</head>
<body>
<jsp:include page="/admin/config/_inc-head.jsp" />
<h2>Stagioni</h2>
<p><a href="<%= url %>?cmd=ni">Nuovo</a></p>
<table class="list">
  <% for (Object o : list) { Stagione s = (Stagione) o; %>
  <tr><td><a href="<%= url %>?cmd=md&amp;id_stagione=<%= s.getId_stagione() %>">apri</a></td><td><%= GenericPage.escape(s.getDescrizione()) %></td></tr>
  <% } %>
</table>
</body>
</html>
