<%@ page contentType="text/html; charset=UTF-8" import="com.ralvitra.servlet.GenericPage,com.ralvitra.tex.lav.LavPezza" %>
<%-- A woven piece to correct (BollaPezza.abl, cmd=mostraPezza): "bean"; metres, picks and pallet are saved with
     cmd=aggiungiPezza (fields id_lavPezzaE, mtPezzaE, numColpiE, codicePancaleE). --%>
<%
	String url = GenericPage.servletUrl(request);
	LavPezza bean = request.getAttribute("bean") instanceof LavPezza ? (LavPezza) request.getAttribute("bean") : null;
%>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>BollaPezza</title>
<link rel="stylesheet" href="<%= request.getContextPath() %>/admin/config/style.css">
</head>
<body>
<jsp:include page="/admin/config/_inc-head.jsp" />
<p><a href="<%= url %>?cmd=search&amp;act=back">Elenco</a></p>
<% if (bean != null) { %>
<h2>Pezza <%= GenericPage.escape(bean.getCodicePezza()) %></h2>
<p>Tela <%= GenericPage.escape(bean.getDocumento().getRiferimento()) %> di <%= GenericPage.escape(bean.getClifor().getCognomeNome()) %>:
   <%= GenericPage.escape(bean.getRigaDocumento().getDescrizioneRiga()) %></p>
<form class="edit" method="post" action="<%= url %>">
  <input type="hidden" name="cmd" value="aggiungiPezza">
  <input type="hidden" name="id_lavPezzaE" value="<%= bean.getId_lavPezza() %>">
  <p><label>Metri</label> <input type="text" name="mtPezzaE" value="<%= bean.getMtPezza() %>"></p>
  <p><label>Colpi</label> <input type="text" name="numColpiE" value="<%= bean.getNumColpi() %>"></p>
  <p><label>Pancale</label> <input type="text" name="codicePancaleE" value="<%= GenericPage.escape(bean.getCodicePancale()) %>"></p>
  <p><button type="submit">Salva</button></p>
</form>
<% } %>
</body>
</html>
