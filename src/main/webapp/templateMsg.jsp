<%@ page contentType="text/html; charset=UTF-8" import="com.ralvitra.servlet.GenericPage,com.ralvitra.newsletter.TemplateMsg" %>
<%-- A newsletter seen in the browser (ShowTemplateMsgWww.abl, cmd=md, id_templateMsg): its subject and text. --%>
<% TemplateMsg tm = (TemplateMsg) request.getAttribute("bean"); %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title><%= tm == null ? "" : GenericPage.escape(tm.getOggettoEmail()) %></title></head>
<body>
<% if (tm == null || tm.getId_templateMsg() == 0) { %>
<p>Messaggio non trovato.</p>
<% } else { %>
<%= tm.getMessaggioLinkAssoluti() %>
<% } %>
</body></html>
