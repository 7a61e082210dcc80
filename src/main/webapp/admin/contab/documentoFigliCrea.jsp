<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,com.ralvitra.servlet.GenericPage,com.ralvitra.contab.*" %>
<%-- Child documents to create from the document (Documento.abl, cmd=creaDocFigliS): one button per type that
     the document's type generates ("listaDocGen"), each creating it for the chosen customer/supplier (cmd=creaDocFigli). --%>
<%
	String url = GenericPage.servletUrl(request);
	Documento doc = (Documento) request.getAttribute("bean");
	Object _g = request.getAttribute("listaDocGen");
%>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>Crea documento figlio</title>
<link rel="stylesheet" href="<%= request.getContextPath() %>/admin/config/style.css">
</head>
<body>
<jsp:include page="/admin/config/_inc-head.jsp" />
<% if (doc != null) { %>
<h2>Crea documento da <%= GenericPage.escape(doc.getTipoDocumento().getDescrizione()) %> <%= GenericPage.escape(doc.getNumeroDocumentoCompleto()) %></h2>
<p><a href="<%= url %>?cmd=md&amp;id_documento=<%= doc.getId_documento() %>">Torna al documento</a></p>
<% if (!(_g instanceof Collection) || ((Collection<?>) _g).isEmpty()) { %>
<p>Nessun documento generabile da questo tipo.</p>
<% } else for (Object o : (Collection<?>) _g) { DocPrel dp = (DocPrel) o; %>
<form method="post" action="<%= url %>">
  <input type="hidden" name="cmd" value="creaDocFigli">
  <input type="hidden" name="id_documentoR" value="<%= doc.getId_documento() %>">
  <input type="hidden" name="id_documento" value="<%= doc.getId_documento() %>">
  <input type="hidden" name="id_tipoDocumentoF" value="<%= dp.getId_tipoDocumento() %>">
  <input type="hidden" name="flgTipoGenerazione" value="<%= dp.getFlgTipoGenerazione() %>">
  <label>Cliente/fornitore (id)</label> <input type="text" name="id_cliforR" size="8" value="<%= doc.getId_clifor() %>">
  <button type="submit"><%= GenericPage.escape(dp.getTipoDocumento().getDescrizione()) %></button>
</form>
<% } } %>
</body>
</html>
