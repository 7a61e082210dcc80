<%@ page contentType="text/html; charset=UTF-8" import="com.ralvitra.servlet.GenericPage" %>
<%-- Logon form of the back office (LogonSvlt: cmd=logon, login, pwd). Served alone as the menu fragment
     (_inc-menu.jsp, the second menu Menu4.abl), it shows the message of the last logon and logs on there. --%>
<%
	boolean _alone = request.getServletPath().endsWith("/_inc-menu.jsp");
	Object _msg = request.getAttribute("msg");
	if (_alone && _msg != null && !_msg.toString().isEmpty()) {
%><p class="msg"><%= GenericPage.escape(_msg) %></p>
<% } %>
<form class="logon" method="post" action="<%= request.getContextPath() %>/admin/menu/<%= _alone ? "Menu4" : "Menu" %>.abl">
  <input type="hidden" name="cmd" value="logon">
  <p><label>Utente <input type="text" name="login" autofocus></label></p>
  <p><label>Password <input type="password" name="pwd"></label></p>
  <p><button type="submit">Entra</button></p>
</form>
