<%@ page contentType="text/html; charset=UTF-8" import="com.ralvitra.servlet.GenericPage,com.ralvitra.gtm.GoogleDataLayer" %>
<%-- Top of the public shop pages: links, the message of the last command, the data layer event. --%>
<% String ctx = request.getContextPath(); Object gdl = request.getAttribute("_gdl"); Object msg = request.getAttribute("msg"); %>
<% if (gdl instanceof GoogleDataLayer) { %><script>window.dataLayer = window.dataLayer || []; <%= ((GoogleDataLayer) gdl).getScript() %></script><% } %>
<p class="shop-nav">
  <a href="<%= ctx %>/index.jsp">Home</a> |
  <a href="<%= ctx %>/form-ricerca-prodotti.jsp">Cerca</a> |
  <a href="<%= ctx %>/Marca.abl">Marche</a> |
  <a href="<%= ctx %>/Cart.abl">Carrello</a> |
  <a href="<%= ctx %>/Ordine.abl">I miei ordini</a> |
  <a href="<%= ctx %>/Reso.abl">Resi</a> |
  <% if (session.getAttribute("loginUser_id") != null) { %><a href="<%= ctx %>/Cart.abl?cmd=logOut">Esci</a><% } else { %><a href="<%= ctx %>/login.jsp">Accedi</a><% } %>
</p>
<% if (msg != null && !msg.toString().isEmpty()) { %><p class="msg"><%= GenericPage.escape(msg) %></p><% } %>
