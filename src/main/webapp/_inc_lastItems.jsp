<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,com.ralvitra.art.Articolo,com.ralvitra.servlet.GenericPage" %>
<%-- Last seen products (Catalogo.abl cmd=loadLastItems), a piece of page: "lastItems". --%>
<% Collection<?> list = (Collection<?>) request.getAttribute("lastItems"); %>
<ul class="last-items">
<% if (list != null) for (Object o : list) { Articolo a = (Articolo) o; %>
  <li><a href="<%= request.getContextPath() %>/Catalogo.abl?cmd=md&amp;id_articolo=<%= a.getId_articolo() %>"><%= GenericPage.escape(a.getNome()) %></a></li>
<% } %>
</ul>
