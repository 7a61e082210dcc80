<%@ page contentType="text/html; charset=UTF-8" import="com.ralvitra.servlet.GenericPage" %>
<%-- Generic search page (criteria "CR" and list "list") of an admin servlet: the page of every admin page that the application does not have. --%>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title><%= GenericPage.escape(GenericPage.servletUrl(request).substring(GenericPage.servletUrl(request).lastIndexOf('/') + 1).replace(".abl", "")) %></title>
<link rel="stylesheet" href="<%= request.getContextPath() %>/admin/config/style.css">
</head>
<body>
<jsp:include page="/admin/config/_inc-head.jsp" />
<jsp:include page="/admin/config/_inc_genericCR.jsp" />
</body>
</html>
