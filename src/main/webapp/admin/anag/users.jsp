<%@ page contentType="text/html; charset=UTF-8" import="java.beans.PropertyDescriptor,java.util.*,com.ralvitra.servlet.GenericPage,com.ralvitra.common.*" %>
<%-- A user (Users.abl): its data, profile and rights. The rights are the user's own grants on a resource
     (table or function: 0 none, 1 read, 2 write, 3 all) and the groups of resources it has, given and
     taken with cmd=sql act=addAccess / delAccess / addAccessGroup / delAccessGroup. --%>
<%
	String url = GenericPage.servletUrl(request);
	Users bean = (Users) request.getAttribute("bean");
	long idUsers = bean == null ? 0L : bean.getId_users();
	String[] grants = { "nessuno", "lettura", "scrittura", "tutto" };
%>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>Utente</title>
<link rel="stylesheet" href="<%= request.getContextPath() %>/admin/config/style.css">
</head>
<body>
<jsp:include page="/admin/config/_inc-head.jsp" />
<h2>Utente</h2>
<p><a href="<%= url %>?cmd=search&amp;act=back">Elenco</a> | <a href="<%= url %>?cmd=ni">Nuovo</a></p>
<% if (bean != null) { %>
<form class="edit" method="post" action="<%= url %>">
  <input type="hidden" name="cmd" value="sql">
  <input type="hidden" name="id_users" value="<%= idUsers %>">
  <p><label>id_users</label> <%= idUsers %></p>
  <p><label>Profilo</label> <select name="id_userProfile">
    <option value="0"></option>
  <%
	Object profiles = request.getAttribute("listaProfiliUtente");
	if (profiles instanceof List) for (Object o : (List<?>) profiles) { UserProfile p = (UserProfile) o; %>
    <option value="<%= p.getId_userProfile() %>"<%= p.getId_userProfile() == bean.getId_userProfile() ? " selected" : "" %>><%= GenericPage.escape(p.getDescrizione()) %></option>
  <% } %>
  </select></p>
  <% for (PropertyDescriptor pd : GenericPage.properties(bean)) {
		if (pd.getName().equals("id_users") || pd.getName().equals("id_userProfile")) continue; %>
  <p><label><%= pd.getName() %></label> <input type="text" name="<%= pd.getName() %>" value="<%= GenericPage.escape(GenericPage.value(bean, pd)) %>" size="40"></p>
  <% } %>
  <p>
    <button type="submit" name="act" value="save">Salva</button>
    <button type="submit" name="act" value="del" onclick="return confirm('Cancellare l\'utente?')">Cancella</button>
  </p>
</form>

<% if (idUsers > 0) { %>
<h3>Permessi</h3>
<table class="list">
  <tr><th>Risorsa</th><th>Permesso</th><th></th></tr>
<%
	Object ua = request.getAttribute("listaUserAccess");
	if (ua instanceof List) for (Object o : (List<?>) ua) { UserAccess a = (UserAccess) o; %>
  <tr><td><%= GenericPage.escape(a.getId_access()) %></td><td><%= grants[(int) Math.max(0, Math.min(3, a.getGrantType()))] %></td>
      <td><a href="<%= url %>?cmd=sql&amp;act=delAccess&amp;id_users=<%= idUsers %>&amp;id_access=<%= java.net.URLEncoder.encode(a.getId_access(), "UTF-8") %>">togli</a></td></tr>
<% } %>
</table>
<form method="post" action="<%= url %>">
  <input type="hidden" name="cmd" value="sql"><input type="hidden" name="act" value="addAccess">
  <input type="hidden" name="id_users" value="<%= idUsers %>">
  <select name="id_access">
  <%
	Object acc = request.getAttribute("listaAccess");
	if (acc instanceof List) for (Object o : (List<?>) acc) { Access a = (Access) o; %>
    <option value="<%= GenericPage.escape(a.getId_access()) %>"><%= GenericPage.escape(a.getId_access() + " " + a.getDescrizione()) %></option>
  <% } %>
  </select>
  <select name="grantType"><% for (int g = 0; g < 4; g++) { %><option value="<%= g %>"><%= grants[g] %></option><% } %></select>
  <button type="submit">Dai il permesso</button>
</form>

<h3>Gruppi di permessi</h3>
<table class="list">
  <tr><th>Gruppo</th><th>Permesso</th><th></th></tr>
<%
	Object uag = request.getAttribute("listaUserAccessGroup");
	if (uag instanceof List) for (Object o : (List<?>) uag) { UserAccessGroup g = (UserAccessGroup) o; %>
  <tr><td><%= GenericPage.escape(g.getAccessGroup().getDescrizione()) %></td><td><%= grants[(int) Math.max(0, Math.min(3, g.getGrantType()))] %></td>
      <td><a href="<%= url %>?cmd=sql&amp;act=delAccessGroup&amp;id_users=<%= idUsers %>&amp;id_accessGroup=<%= g.getId_accessGroup() %>">togli</a></td></tr>
<% } %>
</table>
<form method="post" action="<%= url %>">
  <input type="hidden" name="cmd" value="sql"><input type="hidden" name="act" value="addAccessGroup">
  <input type="hidden" name="id_users" value="<%= idUsers %>">
  <select name="id_accessGroup">
  <%
	Object groups = request.getAttribute("listaAccessGroup");
	if (groups instanceof List) for (Object o : (List<?>) groups) { AccessGroup g = (AccessGroup) o; %>
    <option value="<%= g.getId_accessGroup() %>"><%= GenericPage.escape(g.getDescrizione()) %></option>
  <% } %>
  </select>
  <select name="grantType"><% for (int g = 0; g < 4; g++) { %><option value="<%= g %>"><%= grants[g] %></option><% } %></select>
  <button type="submit">Dai il gruppo</button>
</form>
<% } } %>
</body>
</html>
