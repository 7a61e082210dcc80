<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,com.ralvitra.servlet.GenericPage,com.ralvitra.contab.*,com.ralvitra.tex.lav.*" %>
<%-- Delivery notes of woven pieces (BollaPezza.abl): search of the pieces ("CR", "list"); the pieces chosen
     go on new delivery notes of the chosen type (cmd=generaDocumento, id_lavPezze, id_tipoDocumento from
     "listaTipiDocumento", dataEmissioneDocumento); the notes made are in "listaDocumenti". --%>
<%!
	static String e(Object o) {
		return GenericPage.escape(o);
	}
%>
<%
	String url = GenericPage.servletUrl(request), ctx = request.getContextPath();
	LavPezzaCR CR = request.getAttribute("CR") instanceof LavPezzaCR ? (LavPezzaCR) request.getAttribute("CR") : new LavPezzaCR();
	Object l = request.getAttribute("list"), lt = request.getAttribute("listaTipiDocumento"), ld = request.getAttribute("listaDocumenti");
	List<?> pezze = l instanceof List ? (List<?>) l : Collections.emptyList();
	List<?> tipi = lt instanceof List ? (List<?>) lt : Collections.emptyList();
	List<?> docs = ld instanceof List ? (List<?>) ld : Collections.emptyList();
%>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>BollaPezza</title>
<link rel="stylesheet" href="<%= ctx %>/admin/config/style.css">
</head>
<body>
<jsp:include page="/admin/config/_inc-head.jsp" />
<h2>Bolle pezze</h2>
<% if (!docs.isEmpty()) { %>
<h3>Bolle create</h3>
<table class="list">
  <tr><th>Documento</th><th>Cliente</th><th></th></tr>
  <% for (Object o : docs) { Documento d = (Documento) o; %>
  <tr><td><%= e(d.getTipoDocumento().getDescrizione()) %> <%= e(d.getNumeroDocumento()) %></td><td><%= e(d.getClifor().getCognomeNome()) %></td>
      <td><a href="<%= ctx %>/admin/lav/LavPezza.abl?cmd=printDoc&amp;id_documento=<%= d.getId_documento() %>">stampa</a>
          <a href="<%= ctx %>/admin/contab/Documento.abl?cmd=md&amp;id_documento=<%= d.getId_documento() %>">apri</a></td></tr>
  <% } %>
</table>
<% } %>
<form method="get" action="<%= url %>">
  <input type="hidden" name="cmd" value="search">
  Cerca <input type="text" name="searchTxt" value="<%= e(CR.getSearchTxt()) %>">
  Pancale <input type="text" name="codicePancale" value="<%= e(CR.getCodicePancale()) %>" size="4">
  <select name="flgConBolla">
    <option value="0"<%= CR.getFlgConBolla() == 0 ? " selected" : "" %>>da spedire</option>
    <option value="1"<%= CR.getFlgConBolla() == 1 ? " selected" : "" %>>in bolla</option>
    <option value="-1"<%= CR.getFlgConBolla() == -1 ? " selected" : "" %>>tutte</option>
  </select>
  <button type="submit">Cerca</button>
</form>
<% if (pezze.isEmpty()) { %>
<p>Nessuna pezza.</p>
<% } else { %>
<form method="post" action="<%= url %>" onsubmit="var v = []; var c = document.querySelectorAll('input.pezza:checked'); for (var i = 0; i < c.length; i++) v.push(c[i].value); this.id_lavPezze.value = v.join(','); return v.length != 0;">
  <input type="hidden" name="cmd" value="generaDocumento">
  <input type="hidden" name="id_lavPezze" value="">
  <table class="list">
    <tr><th></th><th>Pezza</th><th>Tela</th><th>Cliente</th><th>Riga</th><th>Mt</th><th>Pancale</th><th>Bolla</th><th></th></tr>
    <% for (Object o : pezze) { LavPezza p = (LavPezza) o; RigaDocumento rb = p.getRigaDocumentoBolla(); %>
    <tr><td><% if (p.getId_rigaDocumentoBolla() == 0) { %><input type="checkbox" class="pezza" value="<%= p.getId_lavPezza() %>"><% } %></td>
        <td><%= e(p.getCodicePezza()) %></td><td><%= e(p.getDocumento().getRiferimento()) %></td><td><%= e(p.getClifor().getCognomeNome()) %></td>
        <td><%= e(p.getRigaDocumento().getDescrizioneRiga()) %></td><td><%= p.getMtPezza() %></td><td><%= e(p.getCodicePancale()) %></td>
        <td><%= p.getId_rigaDocumentoBolla() > 0 ? e(rb.getDocumento().getNumeroDocumento()) : "" %></td>
        <td><a href="<%= url %>?cmd=mostraPezza&amp;id_lavPezza=<%= p.getId_lavPezza() %>">modifica</a></td></tr>
    <% } %>
  </table>
  <p>Tipo documento <select name="id_tipoDocumento"><% for (Object o : tipi) { TipoDocumento t = (TipoDocumento) o; %>
      <option value="<%= t.getId_tipoDocumento() %>"><%= e(t.getDescrizione()) %></option><% } %></select>
     Data <input type="text" name="dataEmissioneDocumento" size="10" placeholder="gg/mm/aaaa">
     <button type="submit">Crea bolla delle pezze scelte</button></p>
</form>
<% } %>
</body>
</html>
