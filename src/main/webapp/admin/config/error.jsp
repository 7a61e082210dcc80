<%@ page contentType="text/html; charset=UTF-8" isErrorPage="true" %>
<%-- Error page: the text of the failure ("errorMsg") or the exception. --%>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>Errore</title>
<link rel="stylesheet" href="<%= request.getContextPath() %>/admin/config/style.css">
</head>
<body>
<jsp:include page="/admin/config/_inc-head.jsp" />
<h2>Errore</h2>
<%
	Object _err = request.getAttribute("errorMsg");
	String _t = _err != null ? _err.toString() : exception != null ? exception.toString() : "";
%>
<pre><%= _t.replace("&", "&amp;").replace("<", "&lt;") %></pre>
</body>
</html>
