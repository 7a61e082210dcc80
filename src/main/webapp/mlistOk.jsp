<%@ page contentType="text/html; charset=UTF-8" import="com.ralvitra.servlet.GenericPage" %>
<%-- Answer of the unsubscribe link of the mails (NoMlist.abl): the message of the servlet. --%>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>Mailing list</title></head>
<body>
<h1>Mailing list</h1>
<p class="msg"><%= GenericPage.escape(request.getAttribute("msg")) %></p>
<p><a href="<%= request.getContextPath() %>/index.jsp">Home</a></p>
</body></html>
