<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,com.ralvitra.servlet.GenericPage,com.ralvitra.contab.*,com.ralvitra.tex.anag.Telaio" %>
<%-- A weaving disposition (LavTessitura.abl, cmd=md): "bean" (Documento), its rows "listaRigheDocumento",
     each put on a loom ("listaTelaio") and given its picks with cmd=updateLTSField, act=refresh. --%>
<%!
	static String e(Object o) {
		return GenericPage.escape(o);
	}
%>
<%
	String url = GenericPage.servletUrl(request);
	Documento bean = (Documento) request.getAttribute("bean");
	Object lr = request.getAttribute("listaRigheDocumento"), lt = request.getAttribute("listaTelaio");
	List<?> rows = lr instanceof List ? (List<?>) lr : Collections.emptyList();
	List<?> telai = lt instanceof List ? (List<?>) lt : Collections.emptyList();
%>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>LavTessitura</title>
<link rel="stylesheet" href="<%= request.getContextPath() %>/admin/config/style.css">
</head>
<body>
<jsp:include page="/admin/config/_inc-head.jsp" />
<h2>Disposizione <%= e(bean.getRiferimento()) %> n. <%= bean.getProgDocumento() %> del <%= bean.getDataDocumento() == null ? "" : new java.text.SimpleDateFormat("dd/MM/yyyy").format(bean.getDataDocumento()) %></h2>
<p>Cliente: <%= e(bean.getClifor().getCognomeNome()) %></p>
<p><a href="<%= url %>?cmd=search&amp;act=back">Elenco</a>
 | <a href="<%= url %>?cmd=dettaglioPezze&amp;id_documento=<%= bean.getId_documento() %>">Pezze</a>
 | <a href="<%= request.getContextPath() %>/admin/contab/Documento.abl?cmd=md&amp;id_documento=<%= bean.getId_documento() %>">Modifica disposizione</a></p>
<table class="list">
  <tr><th>Riga</th><th>Cartellini</th><th>Stacchi</th><th>Mt stacco</th><th>Mt</th><th>Telaio</th><th>Colpo iniziale</th><th>Colpo finale</th><th>Stato</th><th></th></tr>
  <% for (Object o : rows) { RigaDocumento r = (RigaDocumento) o; %>
  <tr>
    <td><%= e(r.getDescrizioneRiga()) %></td>
    <td><%= e(r.getCodiceCartellinoStart()) %> - <%= e(r.getCodiceCartellinoStop()) %></td>
    <td><%= r.getStacchi() %></td><td><%= r.getMetriStacchi() %></td><td><%= r.getMt() %></td>
    <td><form method="post" action="<%= url %>">
      <input type="hidden" name="cmd" value="updateLTSField"><input type="hidden" name="act" value="refresh">
      <input type="hidden" name="id_rigaDocumento" value="<%= r.getId_rigaDocumento() %>"><input type="hidden" name="fieldName" value="id_telaio">
      <select name="value"><option value="0"></option><% for (Object t : telai) { Telaio te = (Telaio) t; %>
        <option value="<%= te.getId_telaio() %>"<%= te.getId_telaio() == r.getId_telaio() ? " selected" : "" %>><%= e(te.getCodiceTelaio()) %> <%= e(te.getDescrizione()) %></option><% } %></select>
      <button type="submit">Imposta</button></form></td>
    <% for (String f : new String[] { "colpoInizialeRiga", "colpoFinaleRiga" }) { %>
    <td><form method="post" action="<%= url %>">
      <input type="hidden" name="cmd" value="updateLTSField"><input type="hidden" name="act" value="refresh">
      <input type="hidden" name="id_rigaDocumento" value="<%= r.getId_rigaDocumento() %>"><input type="hidden" name="fieldName" value="<%= f %>">
      <input type="text" name="value" size="8" value="<%= f.equals("colpoInizialeRiga") ? r.getColpoInizialeRiga() : r.getColpoFinaleRiga() %>">
      <button type="submit">Salva</button></form></td>
    <% } %>
    <td><%= r.getFlgStatoLavorazioneRiga() %></td>
    <td><a href="<%= url %>?cmd=annullaStatoLavorazione&amp;id_documento=<%= bean.getId_documento() %>&amp;id_rigaDocumento=<%= r.getId_rigaDocumento() %>">annulla lavorazione</a></td>
  </tr>
  <% } %>
</table>
</body>
</html>
