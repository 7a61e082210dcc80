<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,com.ralvitra.servlet.GenericPage,com.ralvitra.db.ApplParmFull,com.ralvitra.db.DBAdapter,com.ralvitra.contab.*,com.ralvitra.tex.anag.ArticoloTessutoColore" %>
<%-- Fabric to produce (DaProdurre.abl): the fabric rows of the customer orders (tipologia 3) not yet
     picked, summed by fabric and colour, less the metres in stock in the internal warehouses. --%>
<%!
	static String e(Object o) {
		return GenericPage.escape(o);
	}
%>
<%
	// the application's database parameters, carried by the logged user's bean
	ApplParmFull ap = ((DBAdapter) session.getAttribute("utenteLogon")).getApFull();
	DocumentoCR CR = new DocumentoCR(ap);
	CR.setFlgTipologia(TipoDocumento.TIPOLOGIA_ORDINE);
	Map<Long, Double> ordinati = new LinkedHashMap<Long, Double>();
	Map<Long, RigaDocumento> tessuti = new HashMap<Long, RigaDocumento>();
	List<RigaDocumento> righe = new ArrayList<RigaDocumento>();
	for (Documento d : new Documento(ap).findByCR(CR, 0, 0)) {
		for (RigaDocumento r : d.findRigheDocumento(0, 0, 0)) {
			if (r.getId_articoloTessutoColore() == 0 || r.getFlgRigaPrelevata() == 1) continue;
			righe.add(r);
			Double mt = ordinati.get(r.getId_articoloTessutoColore());
			ordinati.put(r.getId_articoloTessutoColore(), (mt == null ? 0 : mt) + r.getMt());
			tessuti.put(r.getId_articoloTessutoColore(), r);
		}
	}
%>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>DaProdurre</title>
<link rel="stylesheet" href="<%= request.getContextPath() %>/admin/config/style.css">
</head>
<body>
<jsp:include page="/admin/config/_inc-head.jsp" />
<h2>Tessuti da produrre</h2>
<% if (ordinati.isEmpty()) { %>
<p>Nessun ordine con tessuti da produrre.</p>
<% } else { %>
<table class="list">
  <tr><th>Tessuto</th><th>Mt ordinati</th><th>Mt in magazzino</th><th>Mt da produrre</th></tr>
  <% for (Map.Entry<Long, Double> en : ordinati.entrySet()) {
		RigaDocumento r = tessuti.get(en.getKey());
		RigaDocumento saldo = new RigaDocumento(ap);
		saldo.findMagTessutoDisponibilita(r.getId_articoloTessuto(), en.getKey(), null, 1L, 0L, null);
		double daProdurre = Math.max(0, en.getValue() - saldo.getMt());
  %>
  <tr><td><%= e(r.getArticoloTessutoColore().getDescrizioneCompleta()) %></td><td><%= en.getValue() %></td><td><%= saldo.getMt() %></td><td><%= daProdurre %></td></tr>
  <% } %>
</table>
<h3>Righe degli ordini</h3>
<table class="list">
  <tr><th>Ordine</th><th>Cliente</th><th>Riferimento</th><th>Tessuto</th><th>Mt</th></tr>
  <% for (RigaDocumento r : righe) { Documento d = r.getDocumento(); %>
  <tr><td><%= e(d.getNumeroDocumento()) %></td><td><%= e(d.getClifor().getCognomeNome()) %></td><td><%= e(d.getRiferimento()) %></td>
      <td><%= e(r.getDescrizioneRiga()) %></td><td><%= r.getMt() %></td></tr>
  <% } %>
</table>
<% } %>
</body>
</html>
