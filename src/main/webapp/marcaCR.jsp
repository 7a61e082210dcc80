<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,com.ralvitra.art.Marca,com.ralvitra.servlet.GenericPage" %>
<%-- Brands of the shop (Marca.abl): "list" the brands with articles on the web; each opens its articles. --%>
<% String ctx = request.getContextPath(); Collection<?> list = (Collection<?>) request.getAttribute("list"); %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>Marche</title></head>
<body>
<jsp:include page="/_inc-shop-top.jsp" />
<h1>Marche</h1>
<ul>
<% if (list != null) for (Object o : list) { Marca m = (Marca) o; %>
<li><form method="post" action="<%= ctx %>/Catalogo.abl"><input type="hidden" name="cmd" value="search"><input type="hidden" name="id_marche" value="<%= m.getId_marca() %>"><button type="submit"><%= GenericPage.escape(m.getDescrizione()) %></button></form></li>
<% } %>
</ul>
</body></html>
