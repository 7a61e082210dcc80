<%@ page contentType="text/html; charset=UTF-8" %>
<%-- Detail of a Rubrica (CliforSvlt): the generic record form, then its destinations, payment types and attachments. --%>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>Rubrica</title>
<link rel="stylesheet" href="<%= request.getContextPath() %>/admin/config/style.css">
</head>
<body>
<jsp:include page="/admin/config/_inc-head.jsp" />
<jsp:include page="/admin/config/_inc_generic.jsp" />
<jsp:include page="/admin/anag/_inc_clifor.jsp" />
</body>
</html>
