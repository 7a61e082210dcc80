<%@ page contentType="text/html; charset=UTF-8" import="com.ralvitra.servlet.GenericPage" %>
<%-- Addresses out of the mailing lists (NoMlist.abl): search and list, and the cleaning of an address file
     (.txt, one address a line, cmd=saveFile); the cleaned file, in the temporary folder, is queued from the
     template page. --%>
<% String url = GenericPage.servletUrl(request); %>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>Esclusi dalle mailing list</title>
<link rel="stylesheet" href="<%= request.getContextPath() %>/admin/config/style.css">
</head>
<body>
<jsp:include page="/admin/config/_inc-head.jsp" />
<jsp:include page="/admin/config/_inc_genericCR.jsp" />
<h3>Pulisci un elenco di indirizzi</h3>
<form method="post" action="<%= url %>" enctype="multipart/form-data">
  <input type="hidden" name="cmd" value="saveFile">
  <p><input type="file" name="fileIndirizzi" accept=".txt"> <button type="submit">Pulisci (file txt, un indirizzo per riga)</button></p>
</form>
</body>
</html>
