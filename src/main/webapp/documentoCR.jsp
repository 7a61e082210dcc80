<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,com.ralvitra.contab.Documento,com.ralvitra.servlet.GenericPage" %>
<%-- The customer's orders (Ordine.abl): "list". --%>
<% String ctx = request.getContextPath(); Collection<?> list = (Collection<?>) request.getAttribute("list"); %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>I miei ordini</title></head>
<body>
<jsp:include page="/_inc-shop-top.jsp" />
<h1>I miei ordini</h1>
<table>
<tr><th>Numero</th><th>Data</th><th>Totale</th><th>Pagato</th></tr>
<% if (list != null) for (Object o : list) { Documento d = (Documento) o; %>
<tr>
  <td><a href="<%= ctx %>/Ordine.abl?cmd=md&amp;id_documento=<%= d.getId_documento() %>"><%= GenericPage.escape(d.getNumeroDocumentoCompleto()) %></a></td>
  <td><%= d.getDataDocumento() %></td>
  <td><%= String.format(Locale.ITALY, "%.2f", d.getTotaleDocumento()) %></td>
  <td><%= d.getFlgPagata() == 1 ? "s&igrave;" : "no" %></td>
</tr>
<% } %>
</table>
</body></html>
