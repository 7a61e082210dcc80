<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,com.ralvitra.art.ArticoloVariante,com.ralvitra.servlet.GenericPage" %>
<%-- Variants found by the catalogue (Catalogo.abl cmd=searchAv / variant search): "list". --%>
<% String ctx = request.getContextPath(); Collection<?> list = (Collection<?>) request.getAttribute("list"); %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>Varianti</title></head>
<body>
<jsp:include page="/_inc-shop-top.jsp" />
<h1>Varianti</h1>
<table>
<tr><th>Codice</th><th>Prodotto</th><th>Prezzo</th><th></th></tr>
<% if (list != null) for (Object o : list) { ArticoloVariante v = (ArticoloVariante) o; %>
<tr>
  <td><%= GenericPage.escape(v.getCodiceVariante()) %></td>
  <td><%= GenericPage.escape(v.getCCNome("it")) %></td>
  <td><%= String.format(Locale.ITALY, "%.2f", v.getPrezzoPubblicoIva()) %></td>
  <td><a href="<%= ctx %>/Cart.abl?cmd=addItem&amp;id=av_<%= v.getId_articoloVariante() %>&amp;qt=1&amp;cal=list">Aggiungi al carrello</a></td>
</tr>
<% } %>
</table>
</body></html>
