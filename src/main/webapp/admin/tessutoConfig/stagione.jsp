<%@ page contentType="text/html; charset=UTF-8" import="com.ralvitra.servlet.GenericPage,com.ralvitra.tex.anag.Stagione" %>
<%-- A season (Stagione.abl): "bean"; its name is kept per language (descrizione, the primary language). --%>
<%
	String url = GenericPage.servletUrl(request);
	Stagione bean = (Stagione) request.getAttribute("bean");
%>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>Stagione</title>
<link rel="stylesheet" href="<%= request.getContextPath() %>/admin/config/style.css">
</head>
<body>
<jsp:include page="/admin/config/_inc-head.jsp" />
<h2>Stagione</h2>
<p><a href="<%= url %>?cmd=search&amp;act=back">Elenco</a> | <a href="<%= url %>?cmd=ni">Nuovo</a></p>
<% if (bean != null) { %>
<form class="edit" method="post" action="<%= url %>">
  <input type="hidden" name="cmd" value="sql">
  <input type="hidden" name="id_stagione" value="<%= bean.getId_stagione() %>">
  <p><label>Descrizione</label> <input type="text" name="descrizione" value="<%= GenericPage.escape(bean.getDescrizione()) %>" size="40"></p>
  <p>
    <button type="submit" name="act" value="save">Salva</button>
    <button type="submit" name="act" value="del" onclick="return confirm('Cancellare il record?')">Cancella</button>
  </p>
</form>
<% } %>
</body>
</html>
