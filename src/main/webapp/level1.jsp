<%@ page contentType="text/html; charset=UTF-8" import="com.ralvitra.art.Tipo,com.ralvitra.servlet.GenericPage" %>
<%-- First level of a product type (Catalogo.abl cmd=level1): "currentTipo". --%>
<% Tipo t = (Tipo) request.getAttribute("currentTipo"); %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>Categoria</title></head>
<body>
<jsp:include page="/_inc-shop-top.jsp" />
<% if (t != null) { %>
<h1><%= GenericPage.escape(t.getDescrizione()) %></h1>
<p><a href="<%= request.getContextPath() %>/Catalogo.abl?cmd=search&amp;id_tipoSel=<%= t.getId_tipo() %>">Tutti i prodotti</a></p>
<% } %>
</body></html>
