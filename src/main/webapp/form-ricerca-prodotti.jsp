<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://www.ralvitra.com/taglib" prefix="ab" %>
<%-- Product search form; also shown when a search finds nothing or a product is gone. --%>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>Ricerca prodotti</title></head>
<body>
<jsp:include page="/_inc-shop-top.jsp" />
<h1>Ricerca prodotti</h1>
<form method="post" action="<%= request.getContextPath() %>/Catalogo.abl">
  <input type="hidden" name="cmd" value="search">
  <p><label>Testo</label> <input type="text" name="searchTxtWeb" size="40"> (<code>**codice</code> per un codice, <code>@tag</code> per un tag)</p>
  <p><label>Righe per pagina</label> <input type="text" name="pageRow" value="12" size="3"></p>
  <p><button type="submit">Cerca</button></p>
</form>
<p>Condizioni dell'usato: <ab:statoUsato rowbeanname="su"><%= idx.equals("1") ? "" : ", " %><%= com.ralvitra.servlet.GenericPage.escape(su.getDescrizione()) %></ab:statoUsato></p>
</body></html>
