<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,java.text.*,com.ralvitra.servlet.GenericPage,com.ralvitra.contab.*" %>
<%-- Documents (Documento.abl): the search form ("CR") and the documents found ("list"), each opening its detail;
     the reprint of the receipts of some days on the cash register (cmd=print, act=ristampaListaScontrini). --%>
<%
	String url = GenericPage.servletUrl(request);
	DocumentoCR CR = (DocumentoCR) request.getAttribute("CR");
	Object listA = request.getAttribute("list");
	List<?> list = listA instanceof List ? (List<?>) listA : Collections.emptyList();
	int pageNumber = request.getAttribute("pageNumber") instanceof Number ? ((Number) request.getAttribute("pageNumber")).intValue() : 1;
	int pageRow = request.getAttribute("pageRow") instanceof Number ? ((Number) request.getAttribute("pageRow")).intValue() : 0;
	NumberFormat nf = NumberFormat.getInstance(Locale.ITALY);
	nf.setMinimumFractionDigits(2);
	nf.setMaximumFractionDigits(2);
	SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
%>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>Documenti</title>
<link rel="stylesheet" href="<%= request.getContextPath() %>/admin/config/style.css">
</head>
<body>
<jsp:include page="/admin/config/_inc-head.jsp" />
<h2>Documenti</h2>
<form method="get" action="<%= url %>">
  <input type="hidden" name="cmd" value="search">
  <label>Cerca <input type="text" name="searchTxt" value="<%= CR == null ? "" : GenericPage.escape(CR.getSearchTxt()) %>"></label>
  <label>Tipo <select name="id_tipoDocumento"><option value="0"></option>
  <% Object _t = request.getAttribute("listaTipoDocumento");
	if (_t instanceof Collection) for (Object o : (Collection<?>) _t) { TipoDocumento td = (TipoDocumento) o; %>
    <option value="<%= td.getId_tipoDocumento() %>"<%= CR != null && CR.getId_tipoDocumento() == td.getId_tipoDocumento() ? " selected" : "" %>><%= GenericPage.escape(td.getDescrizione()) %></option>
  <% } %></select></label>
  <label>Dal <input type="text" name="dataDocumentoDa" size="10" value="<%= CR == null || CR.getDataDocumentoDa() == null ? "" : df.format(CR.getDataDocumentoDa()) %>"></label>
  <label>Al <input type="text" name="dataDocumentoA" size="10" value="<%= CR == null || CR.getDataDocumentoA() == null ? "" : df.format(CR.getDataDocumentoA()) %>"></label>
  <button type="submit">Cerca</button>
  <a href="<%= request.getContextPath() %>/admin/contabConfig/TipoDocumento.abl?cmd=list">Nuovo documento</a>
</form>
<form method="post" action="<%= url %>">
  <input type="hidden" name="cmd" value="print"><input type="hidden" name="act" value="ristampaListaScontrini">
  <label>Scontrini dal <input type="text" name="dataDocumentoDa" size="10"></label>
  <label>al <input type="text" name="dataDocumentoA" size="10"></label>
  <button type="submit">Ristampa scontrini</button>
</form>
<% if (!list.isEmpty()) { %>
<table class="list">
  <tr><th></th><th>Tipo</th><th>Numero</th><th>Data</th><th>Cliente/fornitore</th><th>Imponibile</th><th>Totale</th></tr>
<% for (Object o : list) { Documento d = (Documento) o; %>
  <tr><td><a href="<%= url %>?cmd=md&amp;id_documento=<%= d.getId_documento() %>">apri</a></td>
    <td><%= GenericPage.escape(d.getTipoDocumento().getDescrizione()) %></td>
    <td><%= GenericPage.escape(d.getNumeroDocumentoCompleto()) %></td>
    <td><%= d.getDataDocumento() == null ? "" : df.format(d.getDataDocumento()) %></td>
    <td><%= GenericPage.escape(d.getClifor().getDescrizioneCliente()) %></td>
    <td><%= nf.format(d.getImponibileTotale()) %></td><td><%= nf.format(d.getTotaleDocumento()) %></td></tr>
<% } %>
</table>
<% int tot = listA instanceof com.ralvitra.util.Vectumerator ? ((com.ralvitra.util.Vectumerator<?>) listA).getTotNumberOfRecords() : list.size(); %>
<p>Documenti: <%= tot %>.
<% if (pageNumber > 1) { %><a href="<%= url %>?cmd=search&amp;act=back&amp;pageNumber=<%= pageNumber - 1 %>">&lt; pagina precedente</a><% } %>
<% if (pageRow > 0 && (long) pageNumber * pageRow < tot) { %><a href="<%= url %>?cmd=search&amp;act=back&amp;pageNumber=<%= pageNumber + 1 %>">pagina seguente &gt;</a><% } %>
</p>
<% } else if (listA != null) { %>
<p>Nessun documento.</p>
<% } %>
</body>
</html>
