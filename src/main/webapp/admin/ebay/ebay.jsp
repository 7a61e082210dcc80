<%@ page contentType="text/html; charset=UTF-8" import="com.ralvitra.servlet.GenericPage,com.ralvitra.api.ebay.EbayRalvitraApi" %>
<%-- eBay access (EbayAccess.abl): the state of the tokens ("eaa") and the links to renew them. --%>
<% EbayRalvitraApi eaa = (EbayRalvitraApi) request.getAttribute("eaa");
   String ctx = request.getContextPath(); %>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>eBay</title>
<link rel="stylesheet" href="<%= ctx %>/admin/config/style.css">
</head>
<body>
<jsp:include page="/admin/config/_inc-head.jsp" />
<h2>Accesso eBay</h2>
<% if (request.getAttribute("msg") != null) { %><p class="msg"><%= GenericPage.escape(String.valueOf(request.getAttribute("msg"))) %></p><% } %>
<pre><%= eaa == null ? "" : GenericPage.escape(eaa.getStatus()) %></pre>
<p><a href="<%= ctx %>/admin/ebay/EbayAccess.abl?cmd=callEbayLogin">Rinnova token Auth'n'Auth</a></p>
<p><a href="<%= ctx %>/admin/ebay/EbayAccess.abl?cmd=callEbayLoginO">Rinnova token oAuth</a></p>
<p><a href="<%= ctx %>/admin/ebay/EbayOrders.abl">Ordini eBay</a></p>
</body>
</html>
