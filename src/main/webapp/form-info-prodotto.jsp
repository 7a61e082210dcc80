<%@ page contentType="text/html; charset=UTF-8" import="com.ralvitra.art.Articolo,com.ralvitra.servlet.GenericPage" %>
<%-- Request for information on a product (Catalogo.abl cmd=infoProdotto): "bean" the article. --%>
<% Articolo a = (Articolo) request.getAttribute("bean"); %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>Informazioni prodotto</title></head>
<body>
<jsp:include page="/_inc-shop-top.jsp" />
<h1>Informazioni su <%= a == null ? "" : GenericPage.escape(a.getNome()) %></h1>
<% if (a != null) { %><p>Codice <%= GenericPage.escape(a.getCodice()) %></p>
<%-- sent by the shop's mailer (CCMailer) to the address of the setting MAIL_TO_MAILER, from that of MAIL_FROM_MAILER --%>
<form method="post" action="<%= request.getContextPath() %>/CCMailer.abl">
  <input type="hidden" name="mailSubject" value="<%= GenericPage.escape("Informazioni " + a.getCodice()) %>">
  <input type="hidden" name="MAIL_FROM_MAILER" value="MAIL_FROM_MAILER">
  <input type="hidden" name="codice" value="<%= GenericPage.escape(a.getCodice()) %>">
  <p><label>Nome</label> <input type="text" name="nominativo"></p>
  <p><label>E-mail</label> <input type="email" name="eMail" required></p>
  <p><label>Richiesta</label> <textarea name="richiesta" rows="4" cols="40"></textarea></p>
  <p><button type="submit">Invia</button></p>
</form><% } %>
</body></html>
