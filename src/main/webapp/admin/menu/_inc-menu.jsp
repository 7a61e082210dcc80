<%@ page contentType="text/html; charset=UTF-8" %>
<%-- Menu of the back office: a link to every admin page. Included by menu.jsp, and the answer of Menu4.abl. --%>
<% if (session.getAttribute("utenteLogon") == null) { %>
<jsp:include page="/admin/menu/_inc-logon.jsp" />
<% } else { %>
<div class="menu">
  <h3>Clienti, fornitori, utenti</h3>
  <ul>
    <li><a href="<%= request.getContextPath() %>/admin/anag/Cliente.abl">Cliente</a></li>
    <li><a href="<%= request.getContextPath() %>/admin/anag/Contratto.abl">Contratto</a></li>
    <li><a href="<%= request.getContextPath() %>/admin/anag/Fornitore.abl">Fornitore</a></li>
    <li><a href="<%= request.getContextPath() %>/admin/anag/Rubrica.abl">Rubrica</a></li>
    <li><a href="<%= request.getContextPath() %>/admin/anag/Users.abl">Users</a></li>
  </ul>
  <h3>Anagrafiche di base</h3>
  <ul>
    <li><a href="<%= request.getContextPath() %>/admin/anagConfig/Aspetto.abl">Aspetto</a></li>
    <li><a href="<%= request.getContextPath() %>/admin/anagConfig/Banca.abl">Banca</a></li>
    <li><a href="<%= request.getContextPath() %>/admin/anagConfig/CausaleTrasporto.abl">CausaleTrasporto</a></li>
    <li><a href="<%= request.getContextPath() %>/admin/anagConfig/Comune.abl">Comune</a></li>
    <li><a href="<%= request.getContextPath() %>/admin/anagConfig/Contatore.abl">Contatore</a></li>
    <li><a href="<%= request.getContextPath() %>/admin/anagConfig/Esercizio.abl">Esercizio</a></li>
    <li><a href="<%= request.getContextPath() %>/admin/anagConfig/Festivita.abl">Festivita</a></li>
    <li><a href="<%= request.getContextPath() %>/admin/anagConfig/Iva.abl">Iva</a></li>
    <li><a href="<%= request.getContextPath() %>/admin/anagConfig/Listino.abl">Listino</a></li>
    <li><a href="<%= request.getContextPath() %>/admin/anagConfig/MagFisico.abl">MagFisico</a></li>
    <li><a href="<%= request.getContextPath() %>/admin/anagConfig/Nazione.abl">Nazione</a></li>
    <li><a href="<%= request.getContextPath() %>/admin/anagConfig/Porto.abl">Porto</a></li>
    <li><a href="<%= request.getContextPath() %>/admin/anagConfig/Postazione.abl">Postazione</a></li>
    <li><a href="<%= request.getContextPath() %>/admin/anagConfig/RegCassa.abl">RegCassa</a></li>
    <li><a href="<%= request.getContextPath() %>/admin/anagConfig/Regione.abl">Regione</a></li>
    <li><a href="<%= request.getContextPath() %>/admin/anagConfig/TipoAllegatoClifor.abl">TipoAllegatoClifor</a></li>
    <li><a href="<%= request.getContextPath() %>/admin/anagConfig/TipoClifor.abl">TipoClifor</a></li>
    <li><a href="<%= request.getContextPath() %>/admin/anagConfig/TipoContratto.abl">TipoContratto</a></li>
    <li><a href="<%= request.getContextPath() %>/admin/anagConfig/TipoPagamento.abl">TipoPagamento</a></li>
    <li><a href="<%= request.getContextPath() %>/admin/anagConfig/Vettore.abl">Vettore</a></li>
  </ul>
  <h3>Articoli</h3>
  <ul>
    <li><a href="<%= request.getContextPath() %>/admin/art/Articolo.abl">Articolo</a></li>
    <li><a href="<%= request.getContextPath() %>/admin/art/ArticoloVariante.abl">ArticoloVariante</a></li>
    <li><a href="<%= request.getContextPath() %>/admin/art/Modello.abl">Modello</a></li>
  </ul>
  <h3>Tabelle articoli</h3>
  <ul>
    <li><a href="<%= request.getContextPath() %>/admin/artConfig/Caratteristica.abl">Caratteristica</a></li>
    <li><a href="<%= request.getContextPath() %>/admin/artConfig/Colore.abl">Colore</a></li>
    <li><a href="<%= request.getContextPath() %>/admin/artConfig/Componente.abl">Componente</a></li>
    <li><a href="<%= request.getContextPath() %>/admin/artConfig/GoogleCategory.abl">GoogleCategory</a></li>
    <li><a href="<%= request.getContextPath() %>/admin/artConfig/Lista.abl">Lista</a></li>
    <li><a href="<%= request.getContextPath() %>/admin/artConfig/Marca.abl">Marca</a></li>
    <li><a href="<%= request.getContextPath() %>/admin/artConfig/Reparto.abl">Reparto</a></li>
    <li><a href="<%= request.getContextPath() %>/admin/artConfig/StatoUsato.abl">StatoUsato</a></li>
    <li><a href="<%= request.getContextPath() %>/admin/artConfig/TabellaTaglia.abl?cmd=search">TabellaTaglia</a></li>
    <li><a href="<%= request.getContextPath() %>/admin/artConfig/Taglia.abl">Taglia</a></li>
    <li><a href="<%= request.getContextPath() %>/admin/artConfig/TipoAccessorio.abl">TipoAccessorio</a></li>
    <li><a href="<%= request.getContextPath() %>/admin/artConfig/TipoAllegatoArticolo.abl">TipoAllegatoArticolo</a></li>
  </ul>
  <h3>Documenti e contabilità</h3>
  <ul>
    <li><a href="<%= request.getContextPath() %>/admin/contab/Documento.abl">Documento</a></li>
    <li><a href="<%= request.getContextPath() %>/admin/contabConfig/TipoDocumento.abl?cmd=list">Nuovo documento</a></li>
    <li><a href="<%= request.getContextPath() %>/admin/contab/Movimento.abl">Movimento</a></li>
    <li><a href="<%= request.getContextPath() %>/admin/contab/RegistroIva.abl">RegistroIva</a></li>
    <li><a href="<%= request.getContextPath() %>/admin/contab/RigaDocumento.abl">RigaDocumento</a></li>
  </ul>
  <h3>Tabelle documenti</h3>
  <ul>
    <li><a href="<%= request.getContextPath() %>/admin/contabConfig/PianoConti.abl">PianoConti</a></li>
    <li><a href="<%= request.getContextPath() %>/admin/contabConfig/TipoAllegatoDocumento.abl">TipoAllegatoDocumento</a></li>
    <li><a href="<%= request.getContextPath() %>/admin/contabConfig/TipoDocumento.abl">TipoDocumento</a></li>
    <li><a href="<%= request.getContextPath() %>/admin/contabConfig/TipoStampaDocumento.abl">TipoStampaDocumento</a></li>
  </ul>
  <h3>Tessuti</h3>
  <ul>
    <li><a href="<%= request.getContextPath() %>/admin/tessuto/ArticoloTessuto.abl">ArticoloTessuto</a></li>
    <li><a href="<%= request.getContextPath() %>/admin/tessuto/DaProdurre.abl">DaProdurre</a></li>
  </ul>
  <h3>Tabelle tessuti</h3>
  <ul>
    <li><a href="<%= request.getContextPath() %>/admin/tessutoConfig/FaseLavorazione.abl">FaseLavorazione</a></li>
    <li><a href="<%= request.getContextPath() %>/admin/tessutoConfig/Fondi.abl">Fondi</a></li>
    <li><a href="<%= request.getContextPath() %>/admin/tessutoConfig/Rincorso.abl">Rincorso</a></li>
    <li><a href="<%= request.getContextPath() %>/admin/tessutoConfig/Stagione.abl">Stagione</a></li>
  </ul>
  <h3>Tabelle filati</h3>
  <ul>
    <li><a href="<%= request.getContextPath() %>/admin/filatoConfig/ColoreFilato.abl">ColoreFilato</a></li>
    <li><a href="<%= request.getContextPath() %>/admin/filatoConfig/Confezione.abl">Confezione</a></li>
  </ul>
  <h3>Lavorazioni</h3>
  <ul>
    <li><a href="<%= request.getContextPath() %>/admin/lav/BollaPezza.abl">BollaPezza</a></li>
    <li><a href="<%= request.getContextPath() %>/admin/lav/LavPezza.abl">LavPezza</a></li>
    <li><a href="<%= request.getContextPath() %>/admin/lav/LavTessitura.abl">LavTessitura</a></li>
    <li><a href="<%= request.getContextPath() %>/admin/lav/RecordPezza.abl">RecordPezza</a></li>
  </ul>
  <h3>Tabelle lavorazioni</h3>
  <ul>
    <li><a href="<%= request.getContextPath() %>/admin/lavConfig/Lavorazione.abl">Lavorazione</a></li>
    <li><a href="<%= request.getContextPath() %>/admin/lavConfig/TipoLavorazione.abl">TipoLavorazione</a></li>
  </ul>
  <h3>Tabelle tessitura</h3>
  <ul>
    <li><a href="<%= request.getContextPath() %>/admin/tessConfig/Telaio.abl">Telaio</a></li>
  </ul>
  <h3>Newsletter</h3>
  <ul>
    <li><a href="<%= request.getContextPath() %>/admin/newsletter/CodaMessaggi.abl">CodaMessaggi</a></li>
    <li><a href="<%= request.getContextPath() %>/admin/newsletter/MailNewsletter.abl">MailNewsletter</a></li>
    <li><a href="<%= request.getContextPath() %>/admin/newsletter/NoMlist.abl">NoMlist</a></li>
    <li><a href="<%= request.getContextPath() %>/admin/newsletter/TemplateMsg.abl">TemplateMsg</a></li>
  </ul>
  <h3>Banner</h3>
  <ul>
    <li><a href="<%= request.getContextPath() %>/admin/banner/Banner.abl">Banner</a></li>
  </ul>
  <h3>Tabelle banner</h3>
  <ul>
    <li><a href="<%= request.getContextPath() %>/admin/bannerConfig/TipoBanner.abl">TipoBanner</a></li>
  </ul>
  <h3>Negozio</h3>
  <ul>
    <li><a href="<%= request.getContextPath() %>/admin/cc/Attivita.abl">Attivita</a></li>
    <li><a href="<%= request.getContextPath() %>/admin/rd/RemoteDevice.abl">RemoteDevice</a></li>
    <li><a href="<%= request.getContextPath() %>/admin/cc/TipoAttivita.abl">TipoAttivita</a></li>
  </ul>
  <h3>Tariffe e opzioni</h3>
  <ul>
    <li><a href="<%= request.getContextPath() %>/admin/www/CategoriaOpzione.abl">CategoriaOpzione</a></li>
    <li><a href="<%= request.getContextPath() %>/admin/www/Opzione.abl">Opzione</a></li>
    <li><a href="<%= request.getContextPath() %>/admin/www/Tariffa.abl">Tariffa</a></li>
  </ul>
  <h3>eBay</h3>
  <ul>
    <li><a href="<%= request.getContextPath() %>/admin/ebay/EbayAccess.abl">EbayAccess</a></li>
    <li><a href="<%= request.getContextPath() %>/admin/ebay/EbayOrders.abl">EbayOrders</a></li>
  </ul>
</div>
<% } %>
