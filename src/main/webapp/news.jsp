<%@ page contentType="text/html; charset=UTF-8" import="com.ralvitra.servlet.GenericPage,com.ralvitra.news.News,com.ralvitra.news.AllegatoNews" %>
<%-- One news item (News.abl, cmd=last or cmd=md): title, date, summary, text, link and attachments. --%>
<%
	String ctx = request.getContextPath();
	News news = (News) request.getAttribute("bean");
	Object l = session.getAttribute("lang");
	String lang = l instanceof String ? (String) l : "it";
%>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>News</title></head>
<body>
<p><a href="<%= ctx %>/News.abl?cmd=search&amp;flgVisibile=1">Tutte le news</a></p>
<% if (news == null || news.getId_news() == 0) { %>
<p>Nessuna news.</p>
<% } else { %>
<h1><%= GenericPage.escape(news.getTitolo(lang)) %></h1>
<p><%= news.getDataNews() == null ? "" : news.getFormattedDataNews() %></p>
<p><em><%= news.getSommario(lang) %></em></p>
<div><%= news.getTesto(lang) %></div>
<% if (!news.getLink(lang).isEmpty()) { %><p><a href="<%= GenericPage.escape(news.getLink(lang)) %>"><%= GenericPage.escape(news.getLink(lang)) %></a></p><% } %>
<ul>
<% for (Object o : news.getAllegati()) { AllegatoNews a = (AllegatoNews) o; %>
  <li><a href="<%= ctx %>/_news/_attach/<%= GenericPage.escape(java.net.URLEncoder.encode(a.getNomeFile(), "UTF-8")) %>?id=<%= a.getId_allegatoNews() %>&amp;w=1"><%= GenericPage.escape(a.getNomeFile()) %></a></li>
<% } %>
</ul>
<% } %>
</body></html>
