<%@ page contentType="text/html; charset=UTF-8" import="com.ralvitra.tex.anag.ArticoloFilatoColore" %><%-- Options of the colour combo of a yarn ("listaColori", ArticoloTessuto.abl cmd=caricaColoreFilato). --%>
<option value="0"></option>
<%
	Object _l = request.getAttribute("listaColori");
	if (_l instanceof java.util.List) for (Object _o : (java.util.List<?>) _l) {
		ArticoloFilatoColore _c = (ArticoloFilatoColore) _o;
%><option value="<%= _c.getId_articoloFilatoColore() %>"><%= _c.getDescrizioneCompleta().replace("<", "&lt;") %></option>
<% } %>
