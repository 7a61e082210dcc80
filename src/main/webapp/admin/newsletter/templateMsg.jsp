<%@ page contentType="text/html; charset=UTF-8" import="com.ralvitra.servlet.GenericPage,com.ralvitra.newsletter.TemplateMsg" %>
<%-- A message template (TemplateMsg.abl): the record, its page in the browser, and the queue of one mail per
     address of an uploaded text file (one address a line, cmd=creaCodaMsg) or of a list cleaned on the
     NoMlist page (cmd=creaCodaMsgLte). --%>
<%
	String url = GenericPage.servletUrl(request);
	Object o = request.getAttribute("bean");
	TemplateMsg bean = o instanceof TemplateMsg ? (TemplateMsg) o : null;
%>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>Template messaggio</title>
<link rel="stylesheet" href="<%= request.getContextPath() %>/admin/config/style.css">
</head>
<body>
<jsp:include page="/admin/config/_inc-head.jsp" />
<jsp:include page="/admin/config/_inc_generic.jsp" />
<% if (bean != null && bean.getId_templateMsg() > 0) { %>
<p><a href="<%= request.getContextPath() %>/ShowTemplateMsgWww.abl?cmd=md&amp;id_templateMsg=<%= bean.getId_templateMsg() %>">Vedi nel browser</a></p>
<form method="post" action="<%= url %>" enctype="multipart/form-data">
  <input type="hidden" name="cmd" value="creaCodaMsg">
  <input type="hidden" name="id_templateMsg" value="<%= bean.getId_templateMsg() %>">
  <p><label>Indirizzi (file di testo)</label> <input type="file" name="fileIndirizzi"> <button type="submit">Metti in coda</button></p>
</form>
<form method="post" action="<%= url %>">
  <input type="hidden" name="cmd" value="creaCodaMsgLte">
  <input type="hidden" name="id_templateMsg" value="<%= bean.getId_templateMsg() %>">
  <p><label>Elenco pulito (nome del file)</label> <input type="text" name="fileNameOnServer_99" size="50"> <button type="submit">Metti in coda</button></p>
</form>
<% } %>
</body>
</html>
