<%@ page contentType="text/html; charset=UTF-8" import="com.ralvitra.tarop.Tariffa" %>
<%-- Entry of the tariffs and promotions (Tariffa.abl, cmd=main): one link per kind of line and customer,
     to the tariffs and options of that kind (cmd=detail). --%>
<% String ctx = request.getContextPath(); %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>Tariffe e promozioni</title></head>
<body>
<h1>Tariffe e promozioni</h1>
<ul>
<% for (long fm = 0; fm <= 3; fm++) for (long pa = 0; pa <= 1; pa++) { %>
  <li><a href="<%= ctx %>/Tariffa.abl?cmd=detail&amp;flgFM=<%= fm %>&amp;flgPA=<%= pa %>"><%= Tariffa.getFM(fm) %> - <%= Tariffa.getPA(pa) %></a></li>
<% } %>
</ul>
</body></html>
