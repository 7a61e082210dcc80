<%@ page contentType="text/html; charset=UTF-8" import="com.ralvitra.art.Articolo,com.ralvitra.servlet.GenericPage" %>
<%-- Request for information on a product (Catalogo.abl cmd=infoProdotto): "bean" the article. --%>
<% Articolo a = (Articolo) request.getAttribute("bean"); %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>Informazioni prodotto</title></head>
<body>
<jsp:include page="/_inc-shop-top.jsp" />
<h1>Informazioni su <%= a == null ? "" : GenericPage.escape(a.getNome()) %></h1>
<% if (a != null) { %><p>Codice <%= GenericPage.escape(a.getCodice()) %></p>
<p><a href="mailto:?subject=<%= java.net.URLEncoder.encode("Informazioni " + a.getCodice(), "UTF-8") %>">Scrivici</a></p><% } %>
</body></html>
