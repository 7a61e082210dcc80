<%@ page contentType="text/html; charset=UTF-8" import="com.ralvitra.servlet.GenericPage" %>
<%-- VAT register (RegistroIva.abl): the register of the chosen type and period ("bean"); print builds the register (act=riva) or the summary (act=riep) as PDF, linked here. --%>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title><%= GenericPage.escape(GenericPage.servletUrl(request).replaceAll(".*/|\\.abl$", "")) %></title>
<link rel="stylesheet" href="<%= request.getContextPath() %>/admin/config/style.css">
</head>
<body>
<jsp:include page="/admin/config/_inc-head.jsp" />
<form method="post" action="<%= GenericPage.servletUrl(request) %>">
  <input type="hidden" name="cmd" value="print">
  <label>Registro <input type="text" name="id_registroIva" value="<%= GenericPage.escape(request.getParameter("id_registroIva")) %>" size="3"></label>
  <label>Dal <input type="text" name="dataDa" value="<%= GenericPage.escape(request.getParameter("dataDa")) %>" size="10"></label>
  <label>Al <input type="text" name="dataA" value="<%= GenericPage.escape(request.getParameter("dataA")) %>" size="10"></label>
  <button type="submit" name="act" value="riva">Stampa registro</button>
  <button type="submit" name="act" value="riep">Stampa riepilogo</button>
</form>
<%
	Object _b = request.getAttribute("bean");
	if (_b instanceof com.ralvitra.contab.RegistroIva) {
		com.ralvitra.contab.RegistroIva _r = (com.ralvitra.contab.RegistroIva) _b;
		if (_r.isRivaOk() || _r.isRiepOk()) {
%>
<p><a href="<%= request.getContextPath() %>/<%= GenericPage.escape(_r.getPathTmp() + _r.getFileName()) %>" target="_blank"><%= GenericPage.escape(_r.getFileName()) %></a></p>
<% } } %>
<jsp:include page="/admin/config/_inc_generic.jsp" />
</body>
</html>
