<%@ page contentType="text/html; charset=UTF-8" import="com.ralvitra.servlet.GenericPage" %>
<%-- Stock movements of a fabric (ArticoloTessuto.abl, cmd=viewMRD). --%>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title><%= GenericPage.escape(GenericPage.servletUrl(request).replaceAll(".*/|\\.abl$", "")) %></title>
<link rel="stylesheet" href="<%= request.getContextPath() %>/admin/config/style.css">
</head>
<body>
<jsp:include page="/admin/config/_inc-head.jsp" />
<jsp:include page="/admin/config/_inc_generic.jsp" />
</body>
</html>
