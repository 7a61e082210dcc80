<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,com.ralvitra.servlet.GenericPage,com.ralvitra.contab.*" %>
<%-- Document type (TipoDocumento.abl): the record as in the generic page, then the types it generates
     ("listaDocGen") with the form linking one more (act=addDocFiglio) and the links removing one (act=delDocPrel). --%>
<%
	String url = GenericPage.servletUrl(request);
	Object _b = request.getAttribute("bean");
	long id = _b instanceof TipoDocumento ? ((TipoDocumento) _b).getId_tipoDocumento() : 0;
%>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>TipoDocumento</title>
<link rel="stylesheet" href="<%= request.getContextPath() %>/admin/config/style.css">
</head>
<body>
<jsp:include page="/admin/config/_inc-head.jsp" />
<% if (id > 0) { %>
<h3>Documenti generabili</h3>
<ul>
<% Object _g = request.getAttribute("listaDocGen");
	if (_g instanceof Collection) for (Object o : (Collection<?>) _g) { DocPrel dp = (DocPrel) o; %>
  <li><%= GenericPage.escape(dp.getTipoDocumento().getDescrizione()) %>
    <a href="<%= url %>?cmd=sql&amp;act=delDocPrel&amp;id_tipoDocumento=<%= id %>&amp;id_docPrel=<%= dp.getId_docPrel() %>">togli</a></li>
<% } %>
</ul>
<form method="post" action="<%= url %>">
  <input type="hidden" name="cmd" value="sql">
  <input type="hidden" name="id_tipoDocumento" value="<%= id %>">
  <select name="id_tipoDocumentoFiglio">
  <% Object _f = request.getAttribute("listaDocumentiFiglio");
	if (_f instanceof Collection) for (Object o : (Collection<?>) _f) { TipoDocumento td = (TipoDocumento) o; if (td.getId_tipoDocumento() == id) continue; %>
    <option value="<%= td.getId_tipoDocumento() %>"><%= GenericPage.escape(td.getDescrizione()) %></option>
  <% } %></select>
  <button type="submit" name="act" value="addDocFiglio">Aggiungi documento generabile</button>
</form>
<% } %>
<jsp:include page="/admin/config/_inc_generic.jsp" />
</body>
</html>
