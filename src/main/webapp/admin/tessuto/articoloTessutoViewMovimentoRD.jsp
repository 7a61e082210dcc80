<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,com.ralvitra.servlet.GenericPage,com.ralvitra.contab.RigaDocumento,com.ralvitra.tex.anag.ArticoloTessuto" %>
<%-- Stock balances of a fabric (ArticoloTessuto.abl, cmd=viewMRD): "bean" and the balance rows
     "listaArticoliTessutoVarianteMovimentoRD" (kg, mt, nr). --%>
<%
	String url = GenericPage.servletUrl(request);
	ArticoloTessuto bean = (ArticoloTessuto) request.getAttribute("bean");
	Object l = request.getAttribute("listaArticoliTessutoVarianteMovimentoRD");
	List<?> rows = l instanceof List ? (List<?>) l : Collections.emptyList();
%>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>ArticoloTessuto</title>
<link rel="stylesheet" href="<%= request.getContextPath() %>/admin/config/style.css">
</head>
<body>
<jsp:include page="/admin/config/_inc-head.jsp" />
<h2>Movimenti di <%= GenericPage.escape(bean.getCodiceAT()) %> <%= GenericPage.escape(bean.getDescrizione()) %></h2>
<p><a href="<%= url %>?cmd=md&amp;id_articoloTessuto=<%= bean.getId_articoloTessuto() %>">Torna al tessuto</a></p>
<% if (rows.isEmpty()) { %>
<p>Nessun movimento.</p>
<% } else { %>
<table class="list">
  <tr><th>Kg</th><th>Mt</th><th>Nr</th></tr>
  <% for (Object o : rows) { RigaDocumento r = (RigaDocumento) o; %>
  <tr><td><%= r.getKg() %></td><td><%= r.getMt() %></td><td><%= r.getNr() %></td></tr>
  <% } %>
</table>
<% } %>
</body>
</html>
