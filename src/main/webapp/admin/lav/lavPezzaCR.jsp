<%@ page contentType="text/html; charset=UTF-8" import="com.ralvitra.servlet.GenericPage,com.ralvitra.tex.lav.LavPezza" %>
<%-- Recording of a woven piece (RecordPezza.abl) in three steps ("step"): the piece's code (cmd=step1, it must
     fall in the tag range of a disposition row), its metres and picks (cmd=step2), the pallet (cmd=step3,
     which saves the piece). "bean" holds what was typed so far. --%>
<%
	String url = GenericPage.servletUrl(request);
	LavPezza bean = request.getAttribute("bean") instanceof LavPezza ? (LavPezza) request.getAttribute("bean") : new LavPezza();
	Object st = request.getAttribute("step");
	String step = st == null ? "1" : st.toString();
	Object cf = request.getAttribute("currentFocus");
	String focus = cf != null ? cf.toString() : step.equals("1") ? "codicePezza" : step.equals("2") ? "mtPezza" : "codicePancale";
	String codice = GenericPage.escape(bean.getCodicePezza());
%>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>RecordPezza</title>
<link rel="stylesheet" href="<%= request.getContextPath() %>/admin/config/style.css">
</head>
<body>
<jsp:include page="/admin/config/_inc-head.jsp" />
<h2>Registrazione pezza</h2>
<form class="edit" method="post" action="<%= url %>">
  <input type="hidden" name="cmd" value="step<%= step %>">
<% if (step.equals("1")) { %>
  <p><label>Codice pezza</label> <input type="text" name="codicePezza" id="codicePezza" value="<%= codice %>"></p>
<% } else { %>
  <input type="hidden" name="codicePezza" value="<%= codice %>">
  <p><label>Codice pezza</label> <%= codice %></p>
  <% if (step.equals("2")) { %>
  <p><label>Metri</label> <input type="text" name="mtPezza" id="mtPezza" value="<%= bean.getMtPezza() %>"></p>
  <p><label>Colpi</label> <input type="text" name="numColpi" id="numColpi" value="<%= bean.getNumColpi() %>"></p>
  <% } else { %>
  <input type="hidden" name="mtPezza" value="<%= bean.getMtPezza() %>">
  <input type="hidden" name="numColpi" value="<%= bean.getNumColpi() %>">
  <p><label>Metri / colpi</label> <%= bean.getMtPezza() %> / <%= bean.getNumColpi() %></p>
  <p><label>Pancale</label> <input type="text" name="codicePancale" id="codicePancale" value="<%= GenericPage.escape(bean.getCodicePancale()) %>"></p>
  <% } %>
<% } %>
  <p><button type="submit"><%= step.equals("3") ? "Registra" : "Avanti" %></button>
  <% if (!step.equals("1")) { %><a href="<%= url %>">Annulla</a><% } %></p>
</form>
<p><a href="<%= request.getContextPath() %>/admin/lav/LavPezza.abl">Pezze registrate</a></p>
<script>var f = document.getElementById('<%= focus %>'); if (f) f.focus();</script>
</body>
</html>
