<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,com.ralvitra.servlet.GenericPage,com.ralvitra.contab.Documento,com.ralvitra.tex.lav.LavPezza" %>
<%-- Pieces recorded on a weaving disposition (LavTessitura.abl, cmd=dettaglioPezze): "bean" (Documento)
     and "listaPezze". --%>
<%
	String url = GenericPage.servletUrl(request);
	Documento bean = (Documento) request.getAttribute("bean");
	Object l = request.getAttribute("listaPezze");
	List<?> pezze = l instanceof List ? (List<?>) l : Collections.emptyList();
	double mt = 0;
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
<h2>Pezze della disposizione <%= GenericPage.escape(bean.getRiferimento()) %> n. <%= bean.getProgDocumento() %></h2>
<p><a href="<%= url %>?cmd=md&amp;id_documento=<%= bean.getId_documento() %>">Torna alla disposizione</a></p>
<table class="list">
  <tr><th>Pezza</th><th>Riga</th><th>Mt</th><th>Colpi</th><th>Pancale</th><th>Inserita</th><th>In bolla</th></tr>
  <% for (Object o : pezze) { LavPezza p = (LavPezza) o; mt += p.getMtPezza(); %>
  <tr><td><%= GenericPage.escape(p.getCodicePezza()) %></td><td><%= GenericPage.escape(p.getRigaDocumento().getDescrizioneRiga()) %></td>
      <td><%= p.getMtPezza() %></td><td><%= p.getNumColpi() %></td><td><%= GenericPage.escape(p.getCodicePancale()) %></td>
      <td><%= p.getTsInserimentoS() %></td><td><%= p.getId_rigaDocumentoBolla() > 0 ? "si" : "no" %></td></tr>
  <% } %>
</table>
<p>Pezze: <%= pezze.size() %>, metri: <%= mt %></p>
</body>
</html>
