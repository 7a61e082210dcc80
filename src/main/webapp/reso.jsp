<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,com.ralvitra.contab.*,com.ralvitra.servlet.GenericPage" %>
<%-- Return request on an order (Reso.abl cmd=md): "bean" the order, its rows; saving sends the return mail. --%>
<% String ctx = request.getContextPath(); Documento d = (Documento) request.getAttribute("bean");
   Collection<?> righe = (Collection<?>) request.getAttribute("righeDocumento"); %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>Reso</title></head>
<body>
<jsp:include page="/_inc-shop-top.jsp" />
<% if (d != null && d.getId_documento() > 0) { %>
<h1>Reso dell'ordine <%= GenericPage.escape(d.getNumeroDocumentoCompleto()) %></h1>
<table>
<% if (righe != null) for (Object o : righe) { RigaDocumento r = (RigaDocumento) o; %>
<tr><td><%= GenericPage.escape(r.getDescrizioneRiga()) %></td><td><%= r.getNr() %></td></tr>
<% } %>
</table>
<form method="post" action="<%= ctx %>/Reso.abl">
  <input type="hidden" name="cmd" value="sql">
  <input type="hidden" name="id_documento" value="<%= d.getId_documento() %>">
  <p><label>Motivo del reso</label> <textarea name="notaAggiuntiva" rows="3" cols="40"><%= GenericPage.escape(d.getNotaAggiuntiva()) %></textarea></p>
  <p><button type="submit" name="act" value="save">Richiedi il reso</button></p>
</form>
<% } %>
</body></html>
