<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,com.ralvitra.servlet.GenericPage,com.ralvitra.anag.*" %>
<%-- Rows of a Cliente, Fornitore or Rubrica record (CliforSvlt.addRows, cmd=sql with act addDD/delDD,
     addTipoPagamento/delTipoPagamento, addAllegato/delAllegato) and the checks of the VAT number and codice fiscale
     (cmd=checkPIva, checkCodFisc), under the generic detail page. --%>
<%
	Object b = request.getAttribute("bean");
	if (b instanceof Clifor && ((Clifor) b).getId_clifor() > 0) {
		Clifor bean = (Clifor) b;
		String url = GenericPage.servletUrl(request);
		String key = GenericPage.keyName(bean);
		String ids = "<input type=\"hidden\" name=\"cmd\" value=\"sql\"><input type=\"hidden\" name=\"id_clifor\" value=\"" + bean.getId_clifor()
				+ "\"><input type=\"hidden\" name=\"" + key + "\" value=\"" + bean.getId_clifor() + "\">";
		String attachUrl = request.getContextPath() + "/" + bean.getParm("CLIFOR_ATTACH_PATH").getTesto();
%>
<h3>Controlli</h3>
<form method="post" action="<%= url %>"><input type="hidden" name="cmd" value="checkPIva"><input type="hidden" name="id_clifor" value="<%= bean.getId_clifor() %>">
  <label>Partita IVA <input type="text" name="pIva" value="<%= GenericPage.escape(bean.getPIva()) %>"></label> <button type="submit">Controlla partita IVA (VIES)</button>
</form>
<form method="post" action="<%= url %>"><input type="hidden" name="cmd" value="checkCodFisc"><input type="hidden" name="id_clifor" value="<%= bean.getId_clifor() %>">
  <label>Codice fiscale <input type="text" name="codFisc" value="<%= GenericPage.escape(bean.getCodFisc()) %>"></label> <button type="submit">Controlla codice fiscale</button>
</form>

<h3>Destinazioni</h3>
<table class="list">
<% for (Object o : (Collection<?>) request.getAttribute("listaDestinazioniDiverse")) { DestinazioneDiversa dd = (DestinazioneDiversa) o; %>
  <tr><td><%= GenericPage.escape(dd.getDescrizioneDD()) %></td><td><%= GenericPage.escape(dd.getIndirizzoDD()) %> <%= GenericPage.escape(dd.getNumeroCivicoDD()) %></td>
    <td><%= GenericPage.escape(dd.getCapZonaDD()) %></td>
    <td><form method="post" action="<%= url %>"><%= ids %><input type="hidden" name="act" value="delDD">
      <input type="hidden" name="id_destinazioneDiversa" value="<%= dd.getId_destinazioneDiversa() %>"><button type="submit">Cancella</button></form></td></tr>
<% } %>
</table>
<form method="post" action="<%= url %>"><%= ids %><input type="hidden" name="act" value="addDD">
  <label>Descrizione <input type="text" name="descrizioneDD"></label>
  <label>Indirizzo <input type="text" name="indirizzoDD"></label>
  <label>Civico <input type="text" name="numeroCivicoDD" size="5"></label>
  <label>CAP <input type="text" name="capZonaDD" size="6"></label>
  <button type="submit">Aggiungi destinazione</button>
</form>

<h3>Tipi di pagamento</h3>
<table class="list">
<% for (Object o : (Collection<?>) request.getAttribute("listaCliforTipoPagamento")) { CliforTipoPagamento tp = (CliforTipoPagamento) o; %>
  <tr><td><%= GenericPage.escape(tp.getTipoPagamento().getDescrizione()) %></td>
    <td><form method="post" action="<%= url %>"><%= ids %><input type="hidden" name="act" value="delTipoPagamento">
      <input type="hidden" name="id_cliforTipoPagamento" value="<%= tp.getId_cliforTipoPagamento() %>"><button type="submit">Cancella</button></form></td></tr>
<% } %>
</table>
<form method="post" action="<%= url %>"><%= ids %><input type="hidden" name="act" value="addTipoPagamento">
  <select name="id_tipoPagamento">
  <% for (Object o : (Collection<?>) request.getAttribute("listaTipoPagamento")) { TipoPagamento tp = (TipoPagamento) o; %>
    <option value="<%= tp.getId_tipoPagamento() %>"><%= GenericPage.escape(tp.getDescrizione()) %></option>
  <% } %>
  </select>
  <button type="submit">Aggiungi tipo di pagamento</button>
</form>

<h3>Allegati</h3>
<table class="list">
<% for (Object o : (Collection<?>) request.getAttribute("listaAllegati")) { AllegatoClifor al = (AllegatoClifor) o; %>
  <tr><td><a href="<%= GenericPage.escape(attachUrl + al.getNomeFileSuDisco()) %>"><%= GenericPage.escape(al.getNomeFile()) %></a></td>
    <td><%= GenericPage.escape(al.getDescrizioneAllegato()) %></td>
    <td><form method="post" action="<%= url %>"><%= ids %><input type="hidden" name="act" value="delAllegato">
      <input type="hidden" name="id_allegatoClifor" value="<%= al.getId_allegatoClifor() %>"><button type="submit">Cancella</button></form></td></tr>
<% } %>
</table>
<form method="post" action="<%= url %>" enctype="multipart/form-data"><%= ids %><input type="hidden" name="act" value="addAllegato">
  <select name="id_tipoAllegatoClifor"><option value="0"></option>
  <% for (Object o : (Collection<?>) request.getAttribute("listaTipiAllegatoClifor")) { TipoAllegatoClifor t = (TipoAllegatoClifor) o; %>
    <option value="<%= t.getId_tipoAllegatoClifor() %>"><%= GenericPage.escape(t.getDescrizione()) %></option>
  <% } %>
  </select>
  <label>Descrizione <input type="text" name="descrizioneAllegato"></label>
  <input type="file" name="allegato">
  <button type="submit">Aggiungi allegato</button>
</form>
<% } %>
