<%@ page contentType="text/html; charset=UTF-8" import="com.ralvitra.servlet.GenericPage,com.ralvitra.news.News" %>
<%-- List of the news (News.abl, cmd=search), newest first. --%>
<%
	String ctx = request.getContextPath();
	Object list = request.getAttribute("list");
	Object l = session.getAttribute("lang");
	String lang = l instanceof String ? (String) l : "it";
%>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>News</title></head>
<body>
<h1>News</h1>
<% if (list instanceof java.util.List && !((java.util.List<?>) list).isEmpty()) { %>
<ul>
<% for (Object o : (java.util.List<?>) list) { News n = (News) o; %>
  <li><%= n.getDataNews() == null ? "" : n.getFormattedDataNews() %>
    <a href="<%= ctx %>/News.abl?cmd=md&amp;id_news=<%= n.getId_news() %>"><%= GenericPage.escape(n.getTitolo(lang)) %></a></li>
<% } %>
</ul>
<% } else { %>
<p>Nessuna news.</p>
<% } %>
</body></html>
