<%@ page contentType="text/html; charset=UTF-8" import="com.ralvitra.servlet.GenericPage" %>
<%-- Document types that can be created (TipoDocumento.abl / TipoStampaDocumento.abl, cmd=list): "list", each opening a new document. --%>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title><%= GenericPage.escape(GenericPage.servletUrl(request).replaceAll(".*/|\\.abl$", "")) %></title>
<link rel="stylesheet" href="<%= request.getContextPath() %>/admin/config/style.css">
</head>
<body>
<jsp:include page="/admin/config/_inc-head.jsp" />
<%
	Object _l = request.getAttribute("list");
	if (_l instanceof java.util.List) {
%>
<ul>
<% for (Object _t : (java.util.List<?>) _l) { com.ralvitra.contab.TipoDocumento _td = (com.ralvitra.contab.TipoDocumento) _t; %>
  <li><a href="<%= request.getContextPath() %>/admin/contab/Documento.abl?cmd=ni&amp;id=<%= _td.getId_tipoDocumento() %>"><%= GenericPage.escape(_td.getDescrizione()) %></a></li>
<% } %>
</ul>
<% } %>
<jsp:include page="/admin/config/_inc_generic.jsp" />
</body>
</html>
