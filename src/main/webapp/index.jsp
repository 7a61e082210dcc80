<%@ page contentType="text/html; charset=UTF-8" import="com.ralvitra.servlet.GenericPage" %>
<%@ taglib uri="http://www.ralvitra.com/taglib" prefix="ab" %>
<%-- Home page of the shop: search, categories (whileTipo), brands (marca), banners (bannerList, banner),
     news (news) and the shop's Google reviews (googleReview, googleReviews); attivita loads the shop's data. --%>
<% String ctx = request.getContextPath(); %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>Negozio</title></head>
<body>
<jsp:include page="/_inc-shop-top.jsp" />
<ab:attivita /><% com.ralvitra.cc.Attivita att = (com.ralvitra.cc.Attivita) session.getAttribute("attivita"); %>
<h1><%= att == null || att.getNomeAttivita().isEmpty() ? "Negozio" : GenericPage.escape(att.getNomeAttivita()) %></h1>
<form method="post" action="<%= ctx %>/Catalogo.abl">
  <input type="hidden" name="cmd" value="search">
  <input type="text" name="searchTxtWeb" size="40"> <button type="submit">Cerca</button>
</form>
<h2>Categorie</h2>
<ul class="categorie">
<ab:whileTipo rowbeanname="tipo"><li><form method="post" action="<%= ctx %>/Catalogo.abl"><input type="hidden" name="cmd" value="search"><input type="hidden" name="id_tipoSel" value="<%= tipo.getId_tipo() %>"><button type="submit"><%= GenericPage.escape(tipo.getDescrizione()) %></button></form></li>
</ab:whileTipo></ul>
<h2>Marche</h2>
<ul class="marche">
<ab:marca rowbeanname="marca"><li><form method="post" action="<%= ctx %>/Catalogo.abl"><input type="hidden" name="cmd" value="search"><input type="hidden" name="id_marche" value="<%= marca.getId_marca() %>"><button type="submit"><%= GenericPage.escape(marca.getDescrizione()) %></button></form></li>
</ab:marca></ul>
<div class="banner"><ab:banner bannertype="<%= 1 %>" alt=""> </ab:banner></div>
<div class="banners"><ab:bannerList rowbeanname="ban" bannertype="<%= 1 %>" num="<%= 3 %>"><p><a href="<%= GenericPage.escape(ban.getLink()) %>"><%= GenericPage.escape(ban.getTitolo()) %></a> <%= GenericPage.escape(ban.getDescrizioneBanner()) %></p>
</ab:bannerList></div>
<h2>News</h2>
<ab:news rowbeanname="nw" limit="<%= 3 %>"><p><b><%= GenericPage.escape(nw.getTitolo()) %></b> <%= nw.getFormattedDataNews() %></p>
</ab:news>
<h2>Recensioni</h2>
<ab:googleReview userreview="<%= true %>" /><p>Voto <%= request.getAttribute("_rating") %> su <%= request.getAttribute("_userRatingsTotal") %> recensioni</p>
<ab:googleReviews rowbeanname="rev"><p><%= rev.getRating() %>/5 <%= GenericPage.escape(rev.getText()) %></p>
</ab:googleReviews>
</body></html>
