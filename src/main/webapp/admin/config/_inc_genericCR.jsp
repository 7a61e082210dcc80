<%@ page contentType="text/html; charset=UTF-8" import="java.beans.PropertyDescriptor,java.util.*,com.ralvitra.servlet.GenericPage,com.ralvitra.db.DBAdapter" %>
<%-- Generic search page of an admin servlet: the criteria ("CR") as a form, and the list ("list") with a
     link to each record's detail. Used for every search page that the application does not have. --%>
<%
	String url = GenericPage.servletUrl(request);
	Object CR = request.getAttribute("CR");
	Object listA = request.getAttribute("list");
	List<?> list = listA instanceof List ? (List<?>) listA : Collections.emptyList();
	Object pn = request.getAttribute("pageNumber");
	int pageNumber = pn instanceof Number ? ((Number) pn).intValue() : 1;
	Object pr = request.getAttribute("pageRow");
	int pageRow = pr instanceof Number ? ((Number) pr).intValue() : 0;
	String title = url.substring(url.lastIndexOf('/') + 1).replace(".abl", "");
%>
<h2><%= GenericPage.escape(title) %></h2>
<form method="get" action="<%= url %>">
  <input type="hidden" name="cmd" value="search">
  <% if (CR instanceof com.ralvitra.db.CRAdapter) { %>
  <label>Cerca <input type="text" name="searchTxt" value="<%= GenericPage.escape(((com.ralvitra.db.CRAdapter) CR).getSearchTxt()) %>"></label>
  <% } %>
  <button type="submit">Cerca</button>
  <a href="<%= url %>?cmd=ni">Nuovo</a>
  <% if (CR != null) { %>
  <details><summary>Altri criteri</summary>
  <% for (PropertyDescriptor pd : GenericPage.properties(CR)) { %>
    <p><label><%= pd.getName() %> <input type="text" name="<%= pd.getName() %>" value="<%= GenericPage.escape(GenericPage.value(CR, pd)) %>"></label></p>
  <% } %>
  </details>
  <% } %>
</form>
<%
	if (!list.isEmpty()) {
		Object first = list.get(0);
		List<PropertyDescriptor> cols = GenericPage.properties(first);
		if (cols.size() > 10) cols = cols.subList(0, 10);
		String key = first instanceof DBAdapter ? GenericPage.keyName((DBAdapter) first) : "";
		boolean moves = true; // rows kept in an order of their own (e.g. the banks of the riba)
		try {
			first.getClass().getMethod("settaOrdineMeno");
		} catch (NoSuchMethodException e) {
			moves = false;
		}
%>
<table class="list">
  <tr><th></th><% for (PropertyDescriptor pd : cols) { %><th><%= pd.getName() %></th><% } %></tr>
  <% for (Object row : list) {
		String id = "";
		for (PropertyDescriptor pd : GenericPage.properties(row)) if (pd.getName().equals(key)) id = GenericPage.value(row, pd);
  %>
  <tr>
    <td><a href="<%= url %>?cmd=md&amp;<%= key %>=<%= GenericPage.escape(id) %>">apri</a>
    <% if (moves) { %>
      <a href="<%= url %>?cmd=settaOrdineMeno&amp;<%= key %>=<%= GenericPage.escape(id) %>">su</a>
      <a href="<%= url %>?cmd=settaOrdinePiu&amp;<%= key %>=<%= GenericPage.escape(id) %>">giù</a>
    <% } %></td>
    <% for (PropertyDescriptor pd : cols) { %><td><%= GenericPage.escape(GenericPage.value(row, pd)) %></td><% } %>
  </tr>
  <% } %>
</table>
<%
		int tot = listA instanceof com.ralvitra.util.Vectumerator ? ((com.ralvitra.util.Vectumerator<?>) listA).getTotNumberOfRecords() : list.size();
%>
<p>Righe: <%= tot %>.
<% if (pageNumber > 1) { %><a href="<%= url %>?cmd=search&amp;act=back&amp;pageNumber=<%= pageNumber - 1 %>">&lt; pagina precedente</a><% } %>
<% if (pageRow > 0 && (long) pageNumber * pageRow < tot) { %><a href="<%= url %>?cmd=search&amp;act=back&amp;pageNumber=<%= pageNumber + 1 %>">pagina seguente &gt;</a><% } %>
</p>
<% } else if (listA != null) { %>
<p>Nessun record.</p>
<% } %>
