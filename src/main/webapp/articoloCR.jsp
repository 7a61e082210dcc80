<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,com.ralvitra.art.Articolo,com.ralvitra.servlet.GenericPage" %>
<%-- Catalogue search results (Catalogo.abl cmd=search): "list" of articles, "CR" the criteria. --%>
<% String ctx = request.getContextPath(); Collection<?> list = (Collection<?>) request.getAttribute("list"); %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>Prodotti</title></head>
<body>
<jsp:include page="/_inc-shop-top.jsp" />
<h1>Prodotti</h1>
<table>
<tr><th>Codice</th><th>Prodotto</th><th>Prezzo</th><th></th></tr>
<% if (list != null) for (Object o : list) { Articolo a = (Articolo) o; %>
<tr>
  <td><%= GenericPage.escape(a.getCodice()) %></td>
  <td><form method="post" action="<%= ctx %>/Catalogo.abl"><input type="hidden" name="cmd" value="md"><input type="hidden" name="id_articolo" value="<%= a.getId_articolo() %>"><button type="submit"><%= GenericPage.escape(a.getNome()) %></button></form></td>
  <td><%= String.format(Locale.ITALY, "%.2f", a.getPrezzoPubblicoIva()) %></td>
  <td><a href="<%= ctx %>/Cart.abl?cmd=addItem&amp;id=<%= a.getId_articolo() %>&amp;qt=1&amp;cal=list">Aggiungi al carrello</a></td>
</tr>
<% } %>
</table>
</body></html>
