<%@ page contentType="text/html; charset=UTF-8" import="com.ralvitra.servlet.GenericPage,com.ralvitra.news.Newsletter" %>
<%-- A newsletter opened from its link (Newsletter.abl?id=...): title and text in the language of the page. --%>
<%
	Newsletter nl = (Newsletter) request.getAttribute("bean");
	Object l = session.getAttribute("lang");
	String lang = l instanceof String ? (String) l : "it";
%>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>Newsletter</title></head>
<body>
<% if (nl == null || nl.getId_newsletter() == 0) { %>
<p>Newsletter non trovata.</p>
<% } else { %>
<h1><%= GenericPage.escape(nl.getTitolo(lang)) %></h1>
<div><%= nl.getTesto(lang) %></div>
<% } %>
</body></html>
