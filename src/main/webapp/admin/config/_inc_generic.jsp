<%@ page contentType="text/html; charset=UTF-8" import="java.beans.PropertyDescriptor,java.util.*,com.ralvitra.servlet.GenericPage,com.ralvitra.db.DBAdapter" %>
<%-- Generic detail page of an admin servlet: the record ("bean") as a form that saves (cmd=sql, act=save)
     or deletes it (act=del), then whatever else the servlet put in the request (lists, records, values).
     Used for every admin page that the application does not have, and included by the plain pages. --%>
<%
	String url = GenericPage.servletUrl(request);
	Object bean = request.getAttribute("bean");
	String title = url.substring(url.lastIndexOf('/') + 1).replace(".abl", "");
	String key = bean instanceof DBAdapter ? GenericPage.keyName((DBAdapter) bean) : "";
%>
<h2><%= GenericPage.escape(title) %></h2>
<p><a href="<%= url %>?cmd=search&amp;act=back">Elenco</a> | <a href="<%= url %>?cmd=ni">Nuovo</a></p>
<% if (bean != null) { %>
<%	boolean images = bean instanceof com.ralvitra.db.AddImgInterface && Boolean.TRUE.equals(request.getAttribute("_loadImage")); %>
<form class="edit" method="post" action="<%= url %>"<%= images ? " enctype=\"multipart/form-data\"" : "" %>>
  <input type="hidden" name="cmd" value="sql">
  <% for (PropertyDescriptor pd : GenericPage.properties(bean)) {
		String v = GenericPage.escape(GenericPage.value(bean, pd));
		// the key is kept as it is, but a code that names a new record is written by the user
		if (pd.getName().equals(key) && !(pd.getPropertyType() == String.class && v.isEmpty())) { %>
  <input type="hidden" name="<%= key %>" value="<%= v %>">
  <p><label><%= key %></label> <%= v %></p>
  <% } else { %>
  <p><label><%= pd.getName() %></label> <input type="text" name="<%= pd.getName() %>" value="<%= v %>" size="40"></p>
  <% } } %>
  <% // the description in the primary language, for a bean that keeps it in the language table
	if (bean instanceof DBAdapter && ((DBAdapter) bean).useDescLangTables()) {
		DBAdapter db = (DBAdapter) bean;
		String descLang = "descrizione_" + db.getLangPrimary();
		boolean shown = false;
		for (PropertyDescriptor pd : GenericPage.properties(bean)) shown |= pd.getName().equals(descLang);
		if (!shown) { %>
  <p><label><%= descLang %></label> <input type="text" name="<%= descLang %>" value="<%= GenericPage.escape(db.getDescTxtLang("descrizione", db.getLangPrimary())) %>" size="40"></p>
  <% } } %>
  <% if (images) {
		com.ralvitra.db.AddImgInterface img = (com.ralvitra.db.AddImgInterface) bean;
		for (int i = 1; i <= 4; i++) { %>
  <p><label>img<%= i %></label> <a href="<%= request.getContextPath() %>/<%= GenericPage.escape(img.getPathAttach() + img.getImgFileName(i)) %>"><%= GenericPage.escape(img.getImgFileName(i)) %></a>
     <input type="file" name="img<%= i %>"></p>
  <% } } %>
  <p>
    <button type="submit" name="act" value="save">Salva</button>
    <button type="submit" name="act" value="del" onclick="return confirm('Cancellare il record?')">Cancella</button>
  </p>
</form>
<% }
	// everything else the servlet put in the request: lists as tables, records and values as text
	List<String> names = Collections.list(request.getAttributeNames());
	Collections.sort(names);
	for (String name : names) {
		Object a = request.getAttribute(name);
		if (name.equals("bean") || name.equals("msg") || name.startsWith("_") || name.startsWith("javax.")
				|| name.startsWith("org.") || a == null || a == bean) continue;
		if (a instanceof Collection) {
			List<?> list = new ArrayList<Object>((Collection<?>) a);
			if (list.isEmpty()) continue;
			List<PropertyDescriptor> cols = GenericPage.properties(list.get(0));
			if (cols.size() > 10) cols = cols.subList(0, 10);
%>
<h3><%= GenericPage.escape(name) %></h3>
<table class="list">
  <% if (!cols.isEmpty()) { %><tr><% for (PropertyDescriptor pd : cols) { %><th><%= pd.getName() %></th><% } %></tr><% } %>
  <% for (Object row : list) { %>
  <tr><% if (cols.isEmpty()) { %><td><%= GenericPage.escape(row) %></td><% } else for (PropertyDescriptor pd : cols) { %><td><%= GenericPage.escape(GenericPage.value(row, pd)) %></td><% } %></tr>
  <% } %>
</table>
<%
		} else if (a instanceof String || a instanceof Number || a instanceof Boolean) {
			if (!a.toString().isEmpty()) {
%>
<p><%= GenericPage.escape(name) %>: <%= GenericPage.escape(a) %></p>
<%
			}
		} else {
			List<PropertyDescriptor> props = GenericPage.properties(a);
			if (props.isEmpty()) continue;
%>
<h3><%= GenericPage.escape(name) %></h3>
<table class="list">
  <% for (PropertyDescriptor pd : props) { %><tr><th><%= pd.getName() %></th><td><%= GenericPage.escape(GenericPage.value(a, pd)) %></td></tr><% } %>
</table>
<%
		}
	}
%>
