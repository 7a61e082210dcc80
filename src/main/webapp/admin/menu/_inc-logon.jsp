<%@ page contentType="text/html; charset=UTF-8" %>
<%-- Logon form of the back office (LogonSvlt: cmd=logon, login, pwd). --%>
<form class="logon" method="post" action="<%= request.getContextPath() %>/admin/menu/Menu.abl">
  <input type="hidden" name="cmd" value="logon">
  <p><label>Utente <input type="text" name="login" autofocus></label></p>
  <p><label>Password <input type="password" name="pwd"></label></p>
  <p><button type="submit">Entra</button></p>
</form>
