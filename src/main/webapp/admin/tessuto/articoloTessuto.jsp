<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,com.ralvitra.servlet.GenericPage,com.ralvitra.art.*,com.ralvitra.tex.anag.*" %>
<%-- Fabric article (ArticoloTessuto.abl): the record ("bean", saved with cmd=sql) and its colours, yarns,
     components, suppliers and coupled fabrics, each added and removed by the servlet's commands. --%>
<%!
	static List<?> list(HttpServletRequest req, String name) {
		Object l = req.getAttribute(name);
		return l instanceof List ? (List<?>) l : Collections.emptyList();
	}
	static String e(Object o) {
		return GenericPage.escape(o);
	}
%>
<%
	String url = GenericPage.servletUrl(request);
	ArticoloTessuto bean = (ArticoloTessuto) request.getAttribute("bean");
	long id = bean == null ? 0 : bean.getId_articoloTessuto();
%>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>ArticoloTessuto</title>
<link rel="stylesheet" href="<%= request.getContextPath() %>/admin/config/style.css">
</head>
<body>
<jsp:include page="/admin/config/_inc-head.jsp" />
<h2>Articolo tessuto <%= bean == null ? "" : e(bean.getCodiceAT()) %></h2>
<p><a href="<%= url %>?cmd=search&amp;act=back">Elenco</a> | <a href="<%= url %>?cmd=ni">Nuovo</a>
<% if (id > 0) { %> | <a href="<%= url %>?cmd=viewMRD&amp;id_articoloTessuto=<%= id %>">Movimenti</a><% } %></p>
<% if (bean != null) { %>
<form class="edit" method="post" action="<%= url %>">
  <input type="hidden" name="cmd" value="sql">
  <input type="hidden" name="id_articoloTessuto" value="<%= id %>">
  <p><label>Codice</label> <input type="text" name="codiceAT" value="<%= e(bean.getCodiceAT()) %>"></p>
  <p><label>Descrizione</label> <input type="text" name="descrizione" value="<%= e(bean.getDescrizione()) %>" size="50"></p>
  <p><label>Lavorazioni</label> <input type="text" name="descLavorazione" value="<%= e(bean.getDescLavorazione()) %>" size="50"></p>
  <p><label>Nota</label> <input type="text" name="notaTessuto" value="<%= e(bean.getNotaTessuto()) %>" size="50"></p>
  <p><label>Tipo tessuto (2 accoppiato)</label> <input type="text" name="flgTipoTessutoM" value="<%= bean.getFlgTipoTessutoM() %>"></p>
  <p><label>Tipo articolo</label> <input type="text" name="id_tipo" value="<%= bean.getId_tipo() %>"></p>
  <p><label>Stagione</label> <select name="id_stagione"><option value="0"></option>
  <% for (Object o : list(request, "listaStagioni")) { Stagione s = (Stagione) o; %>
    <option value="<%= s.getId_stagione() %>"<%= s.getId_stagione() == bean.getId_stagione() ? " selected" : "" %>><%= s.getId_stagione() %> <%= e(s.getDescrizione()) %></option>
  <% } %></select></p>
  <p><label>Iva</label> <select name="id_iva"><option value="0"></option>
  <% for (Object o : list(request, "listaIva")) { com.ralvitra.anag.Iva i = (com.ralvitra.anag.Iva) o; %>
    <option value="<%= i.getId_iva() %>"<%= i.getId_iva() == bean.getId_iva() ? " selected" : "" %>><%= e(i.getDescrizione()) %></option>
  <% } %></select></p>
  <p><label>Altezza min / max</label> <input type="text" name="altezzaMin" value="<%= bean.getAltezzaMin() %>"> <input type="text" name="altezzaMax" value="<%= bean.getAltezzaMax() %>"></p>
  <p><label>Peso min / max / mq</label> <input type="text" name="pesoMin" value="<%= bean.getPesoMin() %>"> <input type="text" name="pesoMax" value="<%= bean.getPesoMax() %>"> <input type="text" name="pesoMq" value="<%= bean.getPesoMq() %>"></p>
  <p><label>Lunghezza finita</label> <input type="text" name="lunghezzaFinita" value="<%= bean.getLunghezzaFinita() %>"></p>
  <p><label>Lavaggio / candeggio / stiratura / asciugatura / secco</label>
     <input type="text" name="lavaggio" value="<%= bean.getLavaggio() %>" size="3"> <input type="text" name="candeggio" value="<%= bean.getCandeggio() %>" size="3">
     <input type="text" name="stiratura" value="<%= bean.getStiratura() %>" size="3"> <input type="text" name="asciugatura" value="<%= bean.getAsciugatura() %>" size="3">
     <input type="text" name="pulituraSecco" value="<%= bean.getPulituraSecco() %>" size="3"></p>
  <p><label>Codice doganale</label> <input type="text" name="codiceDoganale" value="<%= e(bean.getCodiceDoganale()) %>"></p>
  <p><label>Unità di misura</label> <input type="text" name="flgUdm" value="<%= bean.getFlgUdm() %>"></p>
  <p><label>Prezzo base</label> <input type="text" name="prezzoBase" value="<%= bean.getPrezzoBase() %>"></p>
  <p><label>Capi per telo / teli max</label> <input type="text" name="capiPerTelo" value="<%= bean.getCapiPerTelo() %>"> <input type="text" name="numTeliMax" value="<%= bean.getNumTeliMax() %>"></p>
  <p><label>Mt lavorazione taglio</label> <input type="text" name="mtLavorazioneTaglio" value="<%= bean.getMtLavorazioneTaglio() %>"></p>
  <p><label>Stato</label> <input type="text" name="flgStato" value="<%= bean.getFlgStato() %>"></p>
  <p>
    <button type="submit" name="act" value="save">Salva</button>
    <% if (id > 0) { %><button type="submit" name="act" value="del" onclick="return confirm('Cancellare il tessuto?')">Cancella</button><% } %>
  </p>
</form>
<% } %>

<% if (id > 0) { %>
<h3>Colori</h3>
<table class="list">
  <tr><th>Codice</th><th>Colore</th><th></th></tr>
  <% for (Object o : list(request, "listaTessutoColori")) { ArticoloTessutoColore c = (ArticoloTessutoColore) o; %>
  <tr><td><%= e(c.getColore().getCodiceColore()) %></td><td><%= e(c.getColore().getDescrizione()) %></td>
      <td><a href="<%= url %>?cmd=delColore&amp;id_articoloTessuto=<%= id %>&amp;id_articoloTessutoColore=<%= c.getId_articoloTessutoColore() %>">togli</a></td></tr>
  <% } %>
</table>
<form method="post" action="<%= url %>">
  <input type="hidden" name="cmd" value="addColore">
  <input type="hidden" name="id_articoloTessuto" value="<%= id %>">
  <input type="hidden" name="id_articoloTessutoColore" value="0">
  <select name="id_colore"><% for (Object o : list(request, "listaColori")) { Colore c = (Colore) o; %>
    <option value="<%= c.getId_colore() %>"><%= e(c.getCodiceColore()) %> <%= e(c.getDescrizione()) %></option><% } %></select>
  <button type="submit">Aggiungi colore</button>
</form>

<h3>Filati</h3>
<table class="list">
  <tr><th>Filato - colore</th><th>%</th><th>Ordine</th><th>Serie</th><th>Trama/ordito</th><th>Note</th><th></th></tr>
  <% for (Object o : list(request, "listaArticoloTessutoFilato")) { ArticoloTessutoFilato f = (ArticoloTessutoFilato) o; %>
  <tr><td><%= e(f.getArticoloFilatoColore().getDescrizioneCompleta()) %></td><td><%= f.getPercentuale() %></td><td><%= f.getOrdine() %></td>
      <td><%= e(f.getSerie()) %></td><td><%= f.getFlgTramaOrdito() %></td><td><%= e(f.getNoteOrdTess()) %></td>
      <td><a href="<%= url %>?cmd=modFilatoM&amp;id_articoloTessuto=<%= id %>&amp;id_articoloTessutoFilato=<%= f.getId_articoloTessutoFilato() %>">modifica</a>
          <a href="<%= url %>?cmd=delFilatoM&amp;id_articoloTessuto=<%= id %>&amp;id_articoloTessutoFilato=<%= f.getId_articoloTessutoFilato() %>">togli</a></td></tr>
  <% } %>
</table>
<%
	ArticoloTessutoFilato f2 = request.getAttribute("bean2") instanceof ArticoloTessutoFilato ? (ArticoloTessutoFilato) request.getAttribute("bean2") : new ArticoloTessutoFilato();
	long filato2 = f2.getId_articoloFilatoColore() > 0 ? f2.getArticoloFilatoColore().getId_articoloFilato() : 0;
%>
<form method="post" action="<%= url %>">
  <input type="hidden" name="cmd" value="addFilatoM">
  <input type="hidden" name="id_articoloTessuto" value="<%= id %>">
  <input type="hidden" name="id_articoloTessutoFilato" value="<%= f2.getId_articoloTessutoFilato() %>">
  Filato <select id="filato" onchange="coloriFilato(this.value, 0)"><option value="0"></option>
  <% for (ArticoloFilato af : new ArticoloFilato(bean.getApFull()).findByCR(new ArticoloFilatoCR(), 0, 0)) { %>
    <option value="<%= af.getId_articoloFilato() %>"<%= af.getId_articoloFilato() == filato2 ? " selected" : "" %>><%= e(af.getCodiceAF()) %> <%= e(af.getDescrizione()) %></option><% } %></select>
  Colore <select name="id_articoloFilatoColore" id="filatoColore"><option value="0"></option></select>
  % <input type="text" name="percentuale" value="<%= f2.getPercentuale() %>" size="5">
  Ordine <input type="text" name="ordine" value="<%= f2.getOrdine() %>" size="3">
  Serie <input type="text" name="serie" value="<%= e(f2.getSerie()) %>" size="5">
  Trama/ordito <input type="text" name="flgTramaOrdito" value="<%= f2.getFlgTramaOrdito() %>" size="2">
  Note <input type="text" name="noteOrdTess" value="<%= e(f2.getNoteOrdTess()) %>">
  <button type="submit"><%= f2.getId_articoloTessutoFilato() > 0 ? "Salva filato" : "Aggiungi filato" %></button>
</form>
<script>
function coloriFilato(idFilato, selected) {
  fetch('<%= url %>?cmd=caricaColoreFilato&id_articoloFilato=' + idFilato, { credentials: 'same-origin' })
    .then(function (r) { return r.text(); })
    .then(function (t) { var s = document.getElementById('filatoColore'); s.innerHTML = t; if (selected) s.value = selected; });
}
<% if (filato2 > 0) { %>coloriFilato(<%= filato2 %>, <%= f2.getId_articoloFilatoColore() %>);<% } %>
</script>

<h3>Composizione</h3>
<table class="list">
  <tr><th>Componente</th><th>%</th><th></th></tr>
  <% for (Object o : list(request, "listaTessutoComponenti")) { ArticoloTessutoComponente c = (ArticoloTessutoComponente) o; %>
  <tr><td><%= e(c.getComponente().getSigla()) %> <%= e(c.getComponente().getDescrizione()) %></td><td><%= c.getPercentuale() %></td>
      <td><a href="<%= url %>?cmd=delComponente&amp;id_articoloTessuto=<%= id %>&amp;id_articoloTessutoComponente=<%= c.getId_articoloTessutoComponente() %>">togli</a></td></tr>
  <% } %>
</table>
<form method="post" action="<%= url %>">
  <input type="hidden" name="cmd" value="addComponente">
  <input type="hidden" name="id_articoloTessuto" value="<%= id %>">
  <input type="hidden" name="id_articoloTessutoComponente" value="0">
  <select name="id_componente"><% for (Object o : list(request, "listaComponenti")) { Componente c = (Componente) o; %>
    <option value="<%= c.getId_componente() %>"><%= e(c.getSigla()) %> <%= e(c.getDescrizione()) %></option><% } %></select>
  % <input type="text" name="percentuale" size="5">
  <button type="submit">Aggiungi componente</button>
</form>

<% if (request.getAttribute("listaFornitori") != null) {
	com.ralvitra.art.ArticoloFornitore af2 = request.getAttribute("beanAF") instanceof com.ralvitra.art.ArticoloFornitore
			? (com.ralvitra.art.ArticoloFornitore) request.getAttribute("beanAF") : new com.ralvitra.art.ArticoloFornitore(); %>
<h3>Fornitori</h3>
<table class="list">
  <tr><th>Fornitore</th><th>Codice</th><th>Costo</th><th></th></tr>
  <% for (Object o : list(request, "listaArticoloFornitori")) { com.ralvitra.art.ArticoloFornitore a = (com.ralvitra.art.ArticoloFornitore) o; %>
  <tr><td><%= e(a.getFornitore().getCognomeNome()) %></td><td><%= e(a.getCodiceFornitore()) %></td><td><%= a.getCosto() %></td>
      <td><a href="<%= url %>?cmd=modFornitore&amp;id_articoloTessuto=<%= id %>&amp;id_articoloFornitore=<%= a.getId_articoloFornitore() %>">modifica</a>
          <a href="<%= url %>?cmd=delFornitore&amp;id_articoloTessuto=<%= id %>&amp;id_articoloFornitore=<%= a.getId_articoloFornitore() %>">togli</a></td></tr>
  <% } %>
</table>
<form method="post" action="<%= url %>">
  <input type="hidden" name="cmd" value="addFornitore">
  <input type="hidden" name="id_articoloTessuto" value="<%= id %>">
  <input type="hidden" name="id_articoloFornitore" value="<%= af2.getId_articoloFornitore() %>">
  <select name="id_clifor"><% for (Object o : list(request, "listaFornitori")) { com.ralvitra.anag.Fornitore fo = (com.ralvitra.anag.Fornitore) o; %>
    <option value="<%= fo.getId_clifor() %>"<%= fo.getId_clifor() == af2.getId_clifor() ? " selected" : "" %>><%= e(fo.getCognomeNome()) %></option><% } %></select>
  Codice <input type="text" name="codiceFornitore" value="<%= e(af2.getCodiceFornitore()) %>">
  Costo <input type="text" name="costo" value="<%= af2.getCosto() %>">
  <button type="submit">Salva fornitore</button>
</form>
<% } %>

<% if (request.getAttribute("listaArticoloTessutoAccoppiato") != null) { %>
<h3>Tessuti accoppiati</h3>
<table class="list">
  <tr><th>Tessuto</th><th></th></tr>
  <% for (Object o : list(request, "listaArticoloTessutoAccoppiato")) { ArticoloTessutoAccoppiato a = (ArticoloTessutoAccoppiato) o; %>
  <tr><td><%= e(a.getArticoloTessutoComponente().getCodiceAT()) %> <%= e(a.getArticoloTessutoComponente().getDescrizione()) %></td>
      <td><a href="<%= url %>?cmd=delTessutAccoppiato&amp;id_articoloTessuto=<%= id %>&amp;id_articoloTessutoAccoppiato=<%= a.getId_articoloTessutoAccoppiato() %>">togli</a></td></tr>
  <% } %>
</table>
<form method="post" action="<%= url %>">
  <input type="hidden" name="cmd" value="addTessutAccoppiato">
  <input type="hidden" name="id_articoloTessuto" value="<%= id %>">
  <input type="hidden" name="id_articoloTessutoAccoppiato" value="0">
  Id tessuto <input type="text" name="id_articoloTessutoComponente" size="6">
  <button type="submit">Aggiungi tessuto</button>
</form>
<% } %>
<% } %>
</body>
</html>
