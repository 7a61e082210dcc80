<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,java.text.*,com.ralvitra.servlet.GenericPage,com.ralvitra.contab.*,com.ralvitra.contab.iva.RigaRegistroIvaItem,com.ralvitra.anag.Iva,com.ralvitra.anag.TipoPagamento" %>
<%-- Document (Documento.abl): the header ("bean") to save, its rows with the form adding a row (act=addRigaArticolo,
     refused here without article or description and quantity; the quantity goes also as quantitaUdm, the stock quantity),
     totals, VAT summary, due dates, parent and child documents, and the links to print, to create a child
     document and to write the electronic invoice; for a receipt (a type of corrispettivi, or setting ID_DOC_CASSA)
     the cash-register prints (cmd=print). --%>
<%
	String url = GenericPage.servletUrl(request);
	Documento doc = (Documento) request.getAttribute("bean");
	long id = doc == null ? 0 : doc.getId_documento();
	NumberFormat nf = NumberFormat.getInstance(Locale.ITALY);
	nf.setMinimumFractionDigits(2);
	nf.setMaximumFractionDigits(2);
	SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
	RigaDocumento bean2 = (RigaDocumento) request.getAttribute("bean2");
	long ivaRiga = bean2 == null ? 0 : bean2.getId_iva();
%>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>Documento</title>
<link rel="stylesheet" href="<%= request.getContextPath() %>/admin/config/style.css">
</head>
<body>
<jsp:include page="/admin/config/_inc-head.jsp" />
<% if (doc == null) { %><jsp:include page="/admin/config/_inc_generic.jsp" /><% } else { %>
<h2><%= GenericPage.escape(doc.getTipoDocumento().getDescrizione()) %> <%= id > 0 ? GenericPage.escape(doc.getNumeroDocumentoCompleto()) : "(nuovo)" %></h2>
<p><a href="<%= url %>?cmd=search&amp;act=back">Elenco</a>
<% if (id > 0) { %>
 | <a href="<%= url %>.pdf?cmd=print&amp;act=doc&amp;id_documento=<%= id %>">Stampa PDF</a>
 | <a href="<%= url %>?cmd=creaDocFigliS&amp;id_documento=<%= id %>">Crea documento figlio</a>
 | <a href="<%= url %>?cmd=creaXmlFE&amp;id_documento=<%= id %>">Fattura elettronica XML</a>
<% } %></p>
<% if (id > 0 && (doc.getTipoDocumento().getFlgCorrispettivi() != 0 || doc.getId_tipoDocumento() == doc.getParm("ID_DOC_CASSA").getNumeroLong())) {
	String cassa = url + "?cmd=print&amp;id_documento=" + id + "&amp;id_tipoDocumento=" + doc.getId_tipoDocumento() + "&amp;act="; %>
<p>Cassa: <a href="<%= cassa %>stampaScontrinoESalva">Stampa scontrino e salva</a>
 | <a href="<%= cassa %>chiudiScontrinoESalva">Chiudi scontrino e salva</a>
 | <a href="<%= cassa %>ristampaScontrino">Ristampa scontrino</a>
 | <a href="<%= cassa %>stampaScontrinoNonFiscale">Scontrino non fiscale</a>
 | <a href="<%= cassa %>apriCassa">Apri cassa</a>
 | <a href="<%= cassa %>stampaReportGiornaliero">Report giornaliero</a>
 | <a href="<%= cassa %>stampaReportFinanziario">Report finanziario</a></p>
<% } %>

<form method="post" action="<%= url %>">
  <input type="hidden" name="cmd" value="sql">
  <input type="hidden" name="id_documento" value="<%= id %>">
  <input type="hidden" name="id_tipoDocumento" value="<%= doc.getId_tipoDocumento() %>">
  <p><label>Data</label> <input type="text" name="dataDocumento" size="10" value="<%= doc.getDataDocumento() == null ? df.format(new Date()) : df.format(doc.getDataDocumento()) %>">
     <label>Stato</label> <input type="text" name="flgStato" size="2" value="<%= doc.getFlgStato() %>"></p>
  <p><label>Cliente/fornitore (id)</label> <input type="text" name="id_clifor" size="8" value="<%= doc.getId_clifor() %>">
     <%= doc.getId_clifor() > 0 ? GenericPage.escape(doc.getClifor().getDescrizioneCliente()) : "" %></p>
  <p><label>Pagamento</label> <select name="id_tipoPagamento"><option value="0"></option>
  <% Object _tp = request.getAttribute("listaTipoPagamento"); boolean _tpShown = doc.getId_tipoPagamento() == 0;
	if (_tp instanceof Collection) for (Object o : (Collection<?>) _tp) { TipoPagamento tp = (TipoPagamento) o; _tpShown |= tp.getId_tipoPagamento() == doc.getId_tipoPagamento(); %>
    <option value="<%= tp.getId_tipoPagamento() %>"<%= tp.getId_tipoPagamento() == doc.getId_tipoPagamento() ? " selected" : "" %>><%= GenericPage.escape(tp.getDescrizione()) %></option>
  <% } // the document's own payment (a web order's), when the list offered for its type lacks it
	if (!_tpShown) { %><option value="<%= doc.getId_tipoPagamento() %>" selected><%= GenericPage.escape(doc.getTipoPagamento().getDescrizione()) %></option><% } %></select></p>
  <p><label>Note</label> <input type="text" name="note" size="60" value="<%= GenericPage.escape(doc.getNote()) %>"></p>
  <p><label>Nota aggiuntiva</label> <input type="text" name="notaAggiuntiva" size="60" value="<%= GenericPage.escape(doc.getNotaAggiuntiva()) %>"></p>
  <p><button type="submit" name="act" value="save">Salva</button>
  <% if (id > 0) { %><button type="submit" name="act" value="del" onclick="return confirm('Cancellare il documento?')">Cancella</button><% } %></p>
</form>

<% if (id > 0) { %>
<h3>Righe</h3>
<table class="list">
  <tr><th>Articolo</th><th>Descrizione</th><th>Quantità</th><th>Prezzo</th><th>Sconto</th><th>Importo</th><th>IVA</th><th></th></tr>
<% Object _r = request.getAttribute("listaRigheDocumento");
	if (_r instanceof Collection) for (Object o : (Collection<?>) _r) { RigaDocumento r = (RigaDocumento) o; %>
  <tr><td><%= GenericPage.escape(r.getId_articolo() > 0 ? r.getArticolo().getCodice() : "") %></td>
    <td><%= GenericPage.escape(r.getDescrizioneRiga()) %></td>
    <td><%= nf.format(r.getQuantita()) %></td><td><%= nf.format(r.getImponibile()) %></td>
    <td><%= r.getSconto() == 0 ? "" : nf.format(r.getSconto()) %></td><td><%= nf.format(r.getTotImponibileRigaConSconto()) %></td>
    <td><%= GenericPage.escape(r.getIva().getDescrizione()) %></td>
    <td><a href="<%= url %>?cmd=sql&amp;act=delRigaArticolo&amp;id_documento=<%= id %>&amp;id_rigaDocumento=<%= r.getId_rigaDocumento() %>" onclick="return confirm('Cancellare la riga?')">cancella</a></td></tr>
<% } %>
</table>

<form method="post" action="<%= url %>" onsubmit="var f=this, q=parseFloat(f.quantita.value.replace(',', '.')); if ((f.id_articolo.value.trim()=='' || f.id_articolo.value.trim()=='0') &amp;&amp; f.descrizioneRiga.value.trim()=='' || isNaN(q) || q == 0) { alert('Riga non aggiunta: indicare l\'articolo (o la descrizione) e la quantità.'); return false; } f.quantitaUdm.value = f.quantita.value; return true;">
  <input type="hidden" name="cmd" value="sql">
  <input type="hidden" name="id_documento" value="<%= id %>">
  <input type="hidden" name="quantitaUdm" value="">
  <label>Articolo (id)</label> <input type="text" name="id_articolo" size="8">
  <label>Descrizione</label> <input type="text" name="descrizioneRiga" size="30">
  <label>Quantità</label> <input type="text" name="quantita" size="5" required>
  <label>Prezzo</label> <input type="text" name="imponibile" size="8">
  <label>IVA</label> <select name="id_iva">
  <% Object _iv = request.getAttribute("listaIva");
	if (_iv instanceof Collection) for (Object o : (Collection<?>) _iv) { Iva iva = (Iva) o; %>
    <option value="<%= iva.getId_iva() %>"<%= iva.getId_iva() == ivaRiga ? " selected" : "" %>><%= GenericPage.escape(iva.getDescrizione()) %></option>
  <% } %></select>
  <button type="submit" name="act" value="addRigaArticolo">Aggiungi riga</button>
</form>

<h3>Totali</h3>
<table class="list">
  <tr><th>IVA</th><th>Imponibile</th><th>Imposta</th></tr>
<% for (Enumeration<RigaRegistroIvaItem> e = doc.getRigaRegistroIvaCompleto().elementsFattNoType(); e.hasMoreElements();) { RigaRegistroIvaItem it = e.nextElement(); %>
  <tr><td><%= GenericPage.escape(it.getIva().getDescrizione()) %></td><td><%= nf.format(it.getImponibile()) %></td><td><%= nf.format(it.getImportoIva()) %></td></tr>
<% } %>
  <tr><th>Totale</th><td><%= nf.format(doc.getImponibileTotale()) %></td><td><%= nf.format(doc.getImportoIvaTotale()) %></td></tr>
</table>
<p>Totale documento: <strong><%= nf.format(doc.getTotaleDocumento()) %></strong></p>

<% Object _s = request.getAttribute("listaScadenze");
	if (_s instanceof Collection && !((Collection<?>) _s).isEmpty()) { %>
<h3>Scadenze</h3>
<table class="list">
  <tr><th>Data</th><th>Importo</th></tr>
<% for (Object o : (Collection<?>) _s) { DocumentoScadenza s = (DocumentoScadenza) o; %>
  <tr><td><%= s.getDataScadenza() == null ? "" : df.format(s.getDataScadenza()) %></td><td><%= nf.format(s.getImportoScadenza()) %></td></tr>
<% } %>
</table>
<% } %>

<% for (String _l : new String[] { "listaDocPadri", "listaDocFigli" }) {
	Object _d = request.getAttribute(_l);
	if (_d instanceof Collection && !((Collection<?>) _d).isEmpty()) { %>
<h3><%= _l.equals("listaDocPadri") ? "Documenti padre" : "Documenti figli" %></h3>
<ul>
<% for (Object o : (Collection<?>) _d) { Documento d = (Documento) o; %>
  <li><a href="<%= url %>?cmd=md&amp;id_documento=<%= d.getId_documento() %>"><%= GenericPage.escape(d.getTipoDocumento().getDescrizione()) %> <%= GenericPage.escape(d.getNumeroDocumentoCompleto()) %></a></li>
<% } %>
</ul>
<% } } %>
<% } } %>
</body>
</html>
