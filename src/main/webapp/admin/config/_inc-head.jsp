<%@ page contentType="text/html; charset=UTF-8" %>
<%-- Top of the admin pages: links to the menu and the logout, and the message of the last step ("msg"). --%>
<%
	Object _msg = request.getAttribute("msg");
	String _m = _msg == null ? "" : _msg.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br>");
%>
<div class="head">
  <a href="<%= request.getContextPath() %>/admin/menu/Menu.abl">Menu</a>
  <% if (session.getAttribute("utenteLogon") != null) { %>
  | <a href="<%= request.getContextPath() %>/admin/menu/Menu.abl?cmd=logout">Esci</a>
  <% } %>
</div>
<% if (!_m.isEmpty()) { %><p class="msg"><%= _m %></p><% } %>
