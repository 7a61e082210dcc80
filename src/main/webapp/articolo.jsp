<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,com.ralvitra.art.Articolo,com.ralvitra.servlet.GenericPage" %>
<%-- Product page (Catalogo.abl cmd=md): "bean" the article. --%>
<% String ctx = request.getContextPath(); Articolo a = (Articolo) request.getAttribute("bean"); %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title><%= a == null ? "" : GenericPage.escape(a.getNome()) %></title></head>
<body>
<jsp:include page="/_inc-shop-top.jsp" />
<% if (a != null && a.getId_articolo() > 0) { %>
<h1><%= GenericPage.escape(a.getNome()) %></h1>
<p>Codice <%= GenericPage.escape(a.getCodice()) %></p>
<p><%= GenericPage.escape(a.getDescrizioneCommerciale("it")) %></p>
<p>Prezzo: &euro; <%= String.format(Locale.ITALY, "%.2f", a.getPrezzoPubblicoIva()) %></p>
<form method="post" action="<%= ctx %>/Cart.abl">
  <input type="hidden" name="cmd" value="addItem">
  <input type="hidden" name="id" value="<%= a.getId_articolo() %>">
  <input type="text" name="qt" value="1" size="3"> <button type="submit">Aggiungi al carrello</button>
</form>
<p><a href="<%= ctx %>/Catalogo.abl?cmd=infoProdotto&amp;id_articolo=<%= a.getId_articolo() %>">Chiedi informazioni</a></p>
<% } %>
</body></html>
