<%@ page contentType="text/html; charset=UTF-8" %>
<%-- Home of the back office (Menu.abl): the logon form, or the menu once the user is logged. --%>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>Gestione</title>
<link rel="stylesheet" href="<%= request.getContextPath() %>/admin/config/style.css">
</head>
<body>
<jsp:include page="/admin/config/_inc-head.jsp" />
<%
	com.ralvitra.common.Users _u = (com.ralvitra.common.Users) session.getAttribute("utenteLogon");
	if (_u != null) {
%>
<p>Utente: <%= _u.getLogin().replace("<", "&lt;") %></p>
<% } %>
<jsp:include page="/admin/menu/_inc-menu.jsp" />
</body>
</html>
