<%@ page contentType="text/html; charset=UTF-8" import="com.ralvitra.servlet.GenericPage,com.ralvitra.newsletter.TemplateMsg" %>
<%-- Newsletter addresses (MailNewsletter.abl): search and list, the queue of a template to the addresses from
     row "inizio" to row "fine" (cmd=creaCodaMail), removal of addresses, import of the users and of a file. --%>
<%
	String url = GenericPage.servletUrl(request);
	Object templates = request.getAttribute("listaTemplateMsg");
%>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>Indirizzi newsletter</title>
<link rel="stylesheet" href="<%= request.getContextPath() %>/admin/config/style.css">
</head>
<body>
<jsp:include page="/admin/config/_inc-head.jsp" />
<jsp:include page="/admin/config/_inc_genericCR.jsp" />
<h3>Metti in coda un template</h3>
<form method="post" action="<%= url %>">
  <input type="hidden" name="cmd" value="creaCodaMail">
  <p><select name="id_templateMsg">
  <% if (templates instanceof java.util.List) for (Object t : (java.util.List<?>) templates) { TemplateMsg tm = (TemplateMsg) t; %>
    <option value="<%= tm.getId_templateMsg() %>"><%= GenericPage.escape(tm.getDescrizione()) %></option>
  <% } %>
  </select>
  <label>Email contiene</label> <input type="text" name="eMailR">
  <label>Dalla riga</label> <input type="text" name="inizio" value="1" size="6">
  <label>alla riga</label> <input type="text" name="fine" value="1000" size="6">
  <button type="submit">Metti in coda</button></p>
</form>
<h3>Togli indirizzi</h3>
<form method="post" action="<%= url %>">
  <input type="hidden" name="cmd" value="cancGo">
  <p><textarea name="indirizzi" rows="4" cols="60"></textarea> <button type="submit">Togli</button></p>
</form>
<h3>Importa</h3>
<p><a href="<%= url %>?cmd=impUtenti">Importa gli utenti iscritti alla mailing list</a></p>
<form method="post" action="<%= url %>" enctype="multipart/form-data">
  <input type="hidden" name="cmd" value="impGo">
  <p><input type="file" name="fileName"> <button type="submit">Importa il file (un indirizzo per riga)</button></p>
</form>
</body>
</html>
