<%@ page contentType="text/html; charset=UTF-8" import="com.ralvitra.servlet.GenericPage,com.ralvitra.newsletter.CodaMessaggi,com.ralvitra.newsletter.TemplateMsg" %>
<%-- One message of the queue (CodaMessaggi.abl): the record, and the commands to send it and to attach or
     detach a template ("listaTemplateMsg"). --%>
<%
	String url = GenericPage.servletUrl(request);
	Object o = request.getAttribute("bean");
	CodaMessaggi bean = o instanceof CodaMessaggi ? (CodaMessaggi) o : null;
	Object templates = request.getAttribute("listaTemplateMsg");
%>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>Messaggio</title>
<link rel="stylesheet" href="<%= request.getContextPath() %>/admin/config/style.css">
</head>
<body>
<jsp:include page="/admin/config/_inc-head.jsp" />
<jsp:include page="/admin/config/_inc_generic.jsp" />
<% if (bean != null && bean.getId_codaMessaggi() > 0) { %>
<form method="post" action="<%= url %>">
  <input type="hidden" name="id_codaMessaggi" value="<%= bean.getId_codaMessaggi() %>">
  <p>Stato: <%= GenericPage.escape(bean.getStatoInvioCompleto()) %></p>
  <p><button type="submit" name="cmd" value="inviaMsgD">Invia</button></p>
  <p><select name="id_templateMsg">
  <% if (templates instanceof java.util.List) for (Object t : (java.util.List<?>) templates) { TemplateMsg tm = (TemplateMsg) t; %>
    <option value="<%= tm.getId_templateMsg() %>"<%= tm.getId_templateMsg() == bean.getId_templateMsg() ? " selected" : "" %>><%= GenericPage.escape(tm.getDescrizione()) %></option>
  <% } %>
  </select>
  <button type="submit" name="cmd" value="useTemplate">Usa il template</button>
  <% if (bean.getId_templateMsg() > 0) { %><button type="submit" name="cmd" value="detachTemplate">Copia il template nel messaggio</button><% } %></p>
</form>
<% } %>
</body>
</html>
