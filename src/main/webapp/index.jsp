<%@ page contentType="text/html; charset=UTF-8" %>
<%-- Home page of the shop. --%>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>Negozio</title></head>
<body>
<jsp:include page="/_inc-shop-top.jsp" />
<h1>Negozio</h1>
<form method="get" action="<%= request.getContextPath() %>/Catalogo.abl">
  <input type="hidden" name="cmd" value="search">
  <input type="text" name="searchTxtWeb" size="40"> <button type="submit">Cerca</button>
</form>
</body></html>
