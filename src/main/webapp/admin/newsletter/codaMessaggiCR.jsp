<%@ page contentType="text/html; charset=UTF-8" import="com.ralvitra.servlet.GenericPage,com.ralvitra.newsletter.CodaMessaggiCR" %>
<%-- Message queue (CodaMessaggi.abl): search and list, and the commands on the messages found: send them,
     put the failed ones back in the queue, delete. --%>
<%
	String url = GenericPage.servletUrl(request);
	Object o = request.getAttribute("CR");
	CodaMessaggiCR CR = o instanceof CodaMessaggiCR ? (CodaMessaggiCR) o : new CodaMessaggiCR();
%>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>Coda messaggi</title>
<link rel="stylesheet" href="<%= request.getContextPath() %>/admin/config/style.css">
</head>
<body>
<jsp:include page="/admin/config/_inc-head.jsp" />
<jsp:include page="/admin/config/_inc_genericCR.jsp" />
<form method="post" action="<%= url %>">
  <input type="hidden" name="searchTxt" value="<%= GenericPage.escape(CR.getSearchTxt()) %>">
  <input type="hidden" name="campagna" value="<%= GenericPage.escape(CR.getCampagna()) %>">
  <input type="hidden" name="flgTipo" value="<%= CR.getFlgTipo() %>">
  <input type="hidden" name="flgStatoInvio" value="<%= CR.getFlgStatoInvio() %>">
  <button type="submit" name="cmd" value="inviaMsgAll">Invia i messaggi trovati</button>
  <button type="submit" name="cmd" value="msgInCoda">Rimetti in coda i messaggi in errore</button>
  <button type="submit" name="cmd" value="delMsgInviati" onclick="return confirm('Cancellare i messaggi inviati?')">Cancella i messaggi inviati</button>
  <button type="submit" name="cmd" value="delMsgCR" onclick="return confirm('Cancellare i messaggi trovati?')">Cancella i messaggi trovati</button>
</form>
</body>
</html>
