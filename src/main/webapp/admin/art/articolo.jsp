<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,com.ralvitra.servlet.GenericPage,com.ralvitra.art.*,com.ralvitra.anag.Listino,com.ralvitra.anag.ListinoArticolo" %>
<%-- Detail of an article (ArticoloSvlt): the generic record form with its images, then its variants
     (ArticoloVariante.abl), its prices per listino, its composition and its attachments (cmd=sql with act
     addListinoArticolo/delListinoArticolo, addComponente/delComponente, addAllegato/delAllegato;
     download GetArticoloAttach.abl). --%>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>Articolo</title>
<link rel="stylesheet" href="<%= request.getContextPath() %>/admin/config/style.css">
</head>
<body>
<jsp:include page="/admin/config/_inc-head.jsp" />
<jsp:include page="/admin/config/_inc_generic.jsp" />
<%
	Object b = request.getAttribute("bean");
	if (b instanceof Articolo && ((Articolo) b).getId_articolo() > 0) {
		Articolo bean = (Articolo) b;
		String url = GenericPage.servletUrl(request);
		String ctx = request.getContextPath();
		String ids = "<input type=\"hidden\" name=\"cmd\" value=\"sql\"><input type=\"hidden\" name=\"id_articolo\" value=\"" + bean.getId_articolo() + "\">";
%>
<h3>Varianti</h3>
<table class="list">
<% for (Object o : (Collection<?>) request.getAttribute("listaVarianti")) { ArticoloVariante v = (ArticoloVariante) o; %>
  <tr><td><a href="<%= ctx %>/admin/art/ArticoloVariante.abl?cmd=md&amp;id_articoloVariante=<%= v.getId_articoloVariante() %>"><%= GenericPage.escape(v.getCodiceVariante()) %></a></td>
    <td><%= GenericPage.escape(v.getDescrizioneV_it()) %></td></tr>
<% } %>
</table>
<p><a href="<%= ctx %>/admin/art/ArticoloVariante.abl?cmd=ni&amp;id_articolo=<%= bean.getId_articolo() %>">Nuova variante</a></p>

<h3>Prezzi per listino</h3>
<table class="list">
<% for (Object o : (Collection<?>) request.getAttribute("listaListiniArticolo")) { ListinoArticolo la = (ListinoArticolo) o; %>
  <tr><td><%= GenericPage.escape(la.getListino().getDescrizione()) %></td><td><%= la.getPrezzoLA() %></td>
    <td><form method="post" action="<%= url %>"><%= ids %><input type="hidden" name="act" value="delListinoArticolo">
      <input type="hidden" name="id_listinoArticolo" value="<%= la.getId_listinoArticolo() %>"><button type="submit">Cancella</button></form></td></tr>
<% } %>
</table>
<form method="post" action="<%= url %>"><%= ids %><input type="hidden" name="act" value="addListinoArticolo">
  <select name="id_listino">
  <% for (Object o : (Collection<?>) request.getAttribute("listaListini")) { Listino l = (Listino) o; %>
    <option value="<%= l.getId_listino() %>"><%= GenericPage.escape(l.getDescrizione()) %></option>
  <% } %>
  </select>
  <label>Prezzo <input type="text" name="prezzoLA" size="10"></label>
  <button type="submit">Salva prezzo</button>
</form>

<h3>Composizione</h3>
<table class="list">
<% for (Object o : (Collection<?>) request.getAttribute("listaArticoliComponenti")) { ArticoloComponente ac = (ArticoloComponente) o; %>
  <tr><td><%= GenericPage.escape(ac.getComponente().getSigla()) %> <%= GenericPage.escape(ac.getComponente().getDescrizione()) %></td><td><%= ac.getPerc() %> %</td>
    <td><form method="post" action="<%= url %>"><%= ids %><input type="hidden" name="act" value="delComponente">
      <input type="hidden" name="id_articoloComponente" value="<%= ac.getId_articoloComponente() %>"><button type="submit">Cancella</button></form></td></tr>
<% } %>
</table>
<form method="post" action="<%= url %>"><%= ids %><input type="hidden" name="act" value="addComponente">
  <select name="id_componente">
  <% for (Object o : (Collection<?>) request.getAttribute("listaComponenti")) { Componente c = (Componente) o; %>
    <option value="<%= c.getId_componente() %>"><%= GenericPage.escape(c.getSigla()) %> <%= GenericPage.escape(c.getDescrizione()) %></option>
  <% } %>
  </select>
  <label>% <input type="text" name="perc" size="5"></label>
  <button type="submit">Aggiungi componente</button>
</form>

<h3>Allegati</h3>
<table class="list">
<% for (Object o : (Collection<?>) request.getAttribute("listaAllegati")) { AllegatoArticolo al = (AllegatoArticolo) o; %>
  <tr><td><a href="<%= ctx %>/admin/art/GetArticoloAttach.abl?id=<%= al.getId_allegatoArticolo() %>"><%= GenericPage.escape(al.getNomeFile()) %></a></td>
    <td><%= GenericPage.escape(al.getDescrizioneAllegato()) %></td>
    <td><form method="post" action="<%= url %>"><%= ids %><input type="hidden" name="act" value="delAllegato">
      <input type="hidden" name="id_allegatoArticolo" value="<%= al.getId_allegatoArticolo() %>"><button type="submit">Cancella</button></form></td></tr>
<% } %>
</table>
<form method="post" action="<%= url %>" enctype="multipart/form-data"><%= ids %><input type="hidden" name="act" value="addAllegato">
  <select name="id_tipoAllegatoArticolo"><option value="0"></option>
  <% for (Object o : (Collection<?>) request.getAttribute("listaTipiAllegatoArticolo")) { TipoAllegatoArticolo t = (TipoAllegatoArticolo) o; %>
    <option value="<%= t.getId_tipoAllegatoArticolo() %>"><%= GenericPage.escape(t.getDescrizione()) %></option>
  <% } %>
  </select>
  <label>Descrizione <input type="text" name="descrizioneAllegato"></label>
  <input type="file" name="allegato">
  <button type="submit">Aggiungi allegato</button>
</form>
<% } %>
</body>
</html>
