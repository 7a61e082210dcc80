<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,com.ralvitra.contab.Documento,com.ralvitra.servlet.GenericPage" %>
<%-- Orders the customer may return (Reso.abl): "list". --%>
<% String ctx = request.getContextPath(); Collection<?> list = (Collection<?>) request.getAttribute("list"); %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>Resi</title></head>
<body>
<jsp:include page="/_inc-shop-top.jsp" />
<h1>Resi</h1>
<table>
<tr><th>Numero</th><th>Data</th><th>Totale</th></tr>
<% if (list != null) for (Object o : list) { Documento d = (Documento) o; %>
<tr>
  <td><a href="<%= ctx %>/Reso.abl?cmd=md&amp;id_documento=<%= d.getId_documento() %>"><%= GenericPage.escape(d.getNumeroDocumentoCompleto()) %></a></td>
  <td><%= d.getDataDocumento() %></td>
  <td><%= String.format(Locale.ITALY, "%.2f", d.getTotaleDocumento()) %></td>
</tr>
<% } %>
</table>
</body></html>
