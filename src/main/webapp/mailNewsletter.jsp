<%@ page contentType="text/html; charset=UTF-8" import="com.ralvitra.servlet.GenericPage" %>
<%-- Takes an address off the newsletter list (MailNewsletter.abl, cmd=delNewsletter, ind=address). --%>
<% String ind = request.getParameter("ind"); %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>Newsletter</title></head>
<body>
<h1>Newsletter</h1>
<% if (ind != null && !ind.trim().isEmpty()) { %>
<p class="msg">L'indirizzo <%= GenericPage.escape(ind) %> non ricever&agrave; pi&ugrave; la newsletter.</p>
<% } %>
<form method="post" action="<%= request.getContextPath() %>/MailNewsletter.abl">
  <input type="hidden" name="cmd" value="delNewsletter">
  <p><label>Email</label> <input type="text" name="ind" size="40"> <button type="submit">Cancellami</button></p>
</form>
</body></html>
