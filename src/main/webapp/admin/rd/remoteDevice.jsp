<%@ page contentType="text/html; charset=UTF-8" import="com.ralvitra.servlet.GenericPage,com.ralvitra.rd.RemoteDevice" %>
<%-- Remote device (RemoteDevice.abl): the QR image of its token (the registration address and the token,
     read by the device) and the command that generates a new one, then the record as in the generic page. --%>
<%
	String url = GenericPage.servletUrl(request);
	Object _b = request.getAttribute("bean");
	RemoteDevice rd = _b instanceof RemoteDevice ? (RemoteDevice) _b : null;
%>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>RemoteDevice</title>
<link rel="stylesheet" href="<%= request.getContextPath() %>/admin/config/style.css">
</head>
<body>
<jsp:include page="/admin/config/_inc-head.jsp" />
<% if (rd != null && rd.getId_remoteDevice() > 0) { %>
<h3>Token</h3>
<% if (!rd.getToken().isEmpty()) { %>
<p><img src="<%= request.getContextPath() %>/<%= rd.getPathAttach() + GenericPage.escape(rd.getQRCodeTokenFileName()) %>" width="300" height="300" alt="QR token"></p>
<% } %>
<p><a href="<%= url %>?cmd=generaNuovoToken&amp;id_remoteDevice=<%= rd.getId_remoteDevice() %>">Genera nuovo token</a></p>
<% } %>
<jsp:include page="/admin/config/_inc_generic.jsp" />
</body>
</html>
