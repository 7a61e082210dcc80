/*
 * Serves the web catalogue of articles by overriding hooks of a parent catalogue servlet and
 * adding public actions whose names start with an underscore. Search criteria travel in an
 * ArticoloCR object filled from request parameters. A copy is kept in the session under "CR", so a
 * later "back" action, the detail page and the product info page can reuse the last search. The
 * request URL, read from the "_requestUrl" attribute, is checked first, and legacy URL forms get a
 * 301 redirect instead of a rendered page. Each handler fills request attributes and then forces
 * and calls a JSP that renders them.
 */
package com.ralvitra.cc.servlet;

import com.ralvitra.art.Articolo;
import com.ralvitra.art.ArticoloCR;
import com.ralvitra.art.ArticoloComponente;
import com.ralvitra.art.ArticoloTaglia;
import com.ralvitra.art.ArticoloVariante;
import com.ralvitra.art.Lista;
import com.ralvitra.art.Marca;
import com.ralvitra.art.Tipo;
import com.ralvitra.art.TipoAccessorio;
import com.ralvitra.common.Users;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Vectumerator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

//----------------------------------------------------------------

public class CatalogoSvlt extends com.ralvitra.www.servlet.CatalogoSvlt {

 private static final long serialVersionUID = -5684833919477899107L;

 //----------------------------------------

 protected int getPageRow(HttpServletRequest req) {
  // A pageRow of 0 falls back to 12 rows. Any other value, including a negative one, is returned
  // unchanged.
  int pr = (int) getRequestLongParameter(req, "pageRow");
  if (pr == 0) return 12;
  return pr;
 }

 //-------------------------------------------
 //-- fillComboAfterDetail
 //-------------------------------------------

 protected void fillComboAfterDetail(DBAdapter l_bean, HttpServletRequest req, HttpServletResponse res) {

  ApplParmFull apFull = getApFull(req);

  try {

   // Supplies the parent type list, accessories, accessory types and component rows that the
   // detail page renders alongside the article.
   req.setAttribute("listaPadri", getTipo(req).findPadri());
   Articolo bean = (Articolo) l_bean;
   req.setAttribute("listaAccessori", bean.getAccessori());
   req.setAttribute("listaTipiAccessorio", new TipoAccessorio(apFull).findAll());
   req.setAttribute("listaArticoloComponenti", new ArticoloComponente(apFull).findByArticolo(bean.getId_articolo()));
   if (getAct(req).equals("zoom")) {
    String imgNumber = getRequestParameter(req, "imgNumber");
    req.setAttribute("imgNumber", imgNumber);
   }

   // The standard read confirmation, in Italian or English, is blanked so a plain read shows no
   // message. Other messages are left untouched.
   if (req.getAttribute("msg").equals("Lettura effettuata") || req.getAttribute("msg").equals("Read Ok")) req.setAttribute("msg", "");

  } catch (Exception e) {
   // Exceptions are printed and swallowed, so the page still renders with whatever attributes were
   // set before the failure.
   e.printStackTrace();
  }
 }

 //-------------------------------------------
 //-- showBean
 //-------------------------------------------

 protected void showBean(HttpServletRequest req, HttpServletResponse res) {

  ApplParmFull apFull = getApFull(req);
  Articolo bean = new Articolo(apFull);

  // If the URL is null, indexOf throws inside the try, the catch ignores it, vaiAvanti stays true
  // and the article is rendered normally.
  String url = (String) req.getAttribute("_requestUrl");
  boolean vaiAvanti = true;
  try {

   String redirectLink = "index.html";

   // A URL containing "Catalogo.abl?" after its first character is an old-style link. It is
   // answered only with a redirect and is never rendered.
   if (url.indexOf("Catalogo.abl?") > 0) {

    vaiAvanti = false;

    String codice = getRequestParameter(req, "id_articolo");
    // Here the id_articolo parameter is looked up as an article code, not as a primary key.
    bean.findByCodice(codice);
    if (bean.getId_articolo() > 0) {
     String lang = "it";
     // The language segment is always "it". For article id 42 the link ends
     // "+articolo-42--it.html". When the code is not found, the target stays "index.html".
     redirectLink = bean.getTipo().getDescrizioneCompletaPlus(lang) + "+" + bean.getDescrizioneNomeUrl() + "+articolo-" + bean.getId_articolo() + "--" + lang + ".html";
    }
   }

   if (!vaiAvanti) {
    res.setStatus(301);
    res.setHeader("Location", redirectLink);
    res.setHeader("Connection", "close");
    vaiAvanti = false;
   }
  } catch (Exception e) {
  }

  if (vaiAvanti) {
   // Reusing the session criteria keeps the last search context on the detail page, updated with
   // this request's search text and language.
   ArticoloCR CR = (ArticoloCR) req.getSession().getAttribute("CR");
   if (CR == null) CR = new ArticoloCR(apFull);
   CR.setSearchTxtWeb(getRequestParameter(req, "searchTxtWeb"));
   CR.setLang(getLang(req));
   req.setAttribute("CR", CR);

   long l_id_articolo = getRequestLongParameter(req, "id_articolo");

   bean.findByPrimaryKey(l_id_articolo);
   if (bean.getId_articolo() > 0) {

    // Impressions are counted only for requests not flagged as crawlers, and only when no user is
    // logged in or the user's profile id is not 1.
    if (!isRequestFromCrawler(req).getStatus()) {
     Users user = getLoginUser(req);
     if (user == null || user.getId_userProfile() != 1) Articolo.addImpression(bean);
    }

    req.setAttribute("listaPadri", bean.getTipo().findPadri());
    req.setAttribute("act", "articolo");
   } else {
    // A missing article gets a translated message and the search form, but the parent showBean
    // below still runs in both branches.
    sendMessage(req, bean.translate("Il prodotto che stai cercando non è più disponibile.", getLang(req)));
    forceJspPage("/form-ricerca-prodotti.jsp", req);
   }
   super.showBean(req, res);
  }
 }

 //----------------------------------------

 protected void fillComboAfterSearch(CRAdapter CRA, HttpServletRequest req, HttpServletResponse res) {

  getApFull(req);
  ArticoloCR CR = (ArticoloCR) CRA;
  // The value returned by getApFull is discarded. Only the parent types of the criteria's type are
  // exposed.
  req.setAttribute("listaPadri", CR.getTipo().findPadri());
 }

 //----------------------------------------

 protected DBAdapter getBean(HttpServletRequest req) {

  ApplParmFull apFull = getApFull(req);
  return new Articolo(apFull);
 }

 //----------------------------------------

 protected String getBeanPageName(HttpServletRequest req) {

  return super.getBeanPageName(req);
 }

 //----------------------------------------

 protected void search(HttpServletRequest req, HttpServletResponse res) {

  ApplParmFull apFull = getApFull(req);
  ArticoloCR CR = new ArticoloCR(apFull);
  Articolo bean = new Articolo(apFull);
  getLang(req);

  // On "back", the session criteria are restored and their page number is exposed. If the session
  // holds none, a fresh criteria object is used.
  if (getAct(req).equals("back")) {
   CR = (ArticoloCR) req.getSession().getAttribute("CR");
   if (CR != null) {
    if (CR.getPageNumber() > 0) req.setAttribute("pageNumber", String.valueOf(CR.getPageNumber()));
   } else CR = new ArticoloCR(apFull);
  } else fillObject(req, CR);

  boolean faiRicerca = true;
  // A "**" prefix makes the rest an article code. For example, "**AB12" gives codice "AB12" and
  // clears the search text. If the code is found, the detail page is shown and the search is
  // skipped. If not, the search runs with the code as a criterion.
  if (CR.getSearchTxtWeb().length() > 3 && CR.getSearchTxtWeb().startsWith("**")) {
   CR.setCodice(CR.getSearchTxtWeb().substring(2));
   CR.setSearchTxtWeb("");

   bean.findByCodice(CR.getCodice());
   if (bean.getId_articolo() > 0) {
    req.setAttribute("listaPadri", bean.getTipo().findPadri());
    req.setAttribute("act", "articolo");
    req.setAttribute("id_articolo", bean.getId_articolo());

    super.showBean(req, res);

    faiRicerca = false;
   }

  } else if (CR.getSearchTxtWeb().length() > 3 && CR.getSearchTxtWeb().startsWith("@")) {
   // An "@" prefix makes the rest a tag. For example, "@sale" gives tag "sale", and unlike the
   // "**" case the search text is kept.
   CR.setTagArticolo(CR.getSearchTxtWeb().substring(1));
  }

  String url = (String) req.getAttribute("_requestUrl");

  try {

   boolean redirect = false;
   // URLs containing "sendinblue" are never redirected. Otherwise "addItem" keeps the page, while
   // "Catalogo.abl?" or an underscore past the first character sends a 301 to index.html. For
   // example, "/lista_scarpe.html" is redirected.
   if (url.indexOf("sendinblue") < 0) {
    if (url.indexOf("addItem") > 0) redirect = false;
    else if (url.indexOf("Catalogo.abl?") > 0) redirect = true;
    else if (url.indexOf("_") > 0) redirect = true;
   }
   if (redirect) {
    res.setStatus(301);
    res.setHeader("Location", "index.html");
    res.setHeader("Connection", "close");
    faiRicerca = false;
   }

  } catch (Exception e) {
   // Reached with a null URL. The redirect flag was never set, so the search still runs.
   System.out.println("-----------------------------  ERRORE url\n" + url);
  }

  if (faiRicerca) {

   // Page size is clamped: 200 becomes 96, and 0 or a negative value becomes 12.
   if (CR.getPageRow() > 96) CR.setPageRow(96);
   else if (CR.getPageRow() <= 0) CR.setPageRow(12);

   if (CR.getPageNumber() <= 0) CR.setPageNumber(1);

   // A tag given in the request drops the session tag, which would otherwise override it a few
   // lines below.
   if (!CR.getTag().isEmpty()) req.getSession().removeAttribute("tag");

   // The selected type becomes the filter type. The hide and web-exclusion flags are set to 0
   // before any query.
   CR.setId_tipo(CR.getId_tipoSel());
   CR.setFlgNascondi(0);
   CR.setFlgEscludiWeb(0);

   // The compact filter string is expanded into the individual criteria fields by ArticoloCR, as
   // searchOLD does inline.
   if (!CR.getFiltri_id().isEmpty()) ArticoloCR.setCCCRFromtFiltriId(CR);

   // The bean takes the standard sales VAT code before the price-range queries run.
   bean.setId_iva(bean.getCodiceIvaVendStd());
   // Minimum and maximum prices are computed only when there is no free-text search.
   if (CR.getSearchTxtWeb().length() == 0) {
    CR.setPrezzoMax(bean.getPrezzoPubblicoIvaArticoloMaxByCR(CR));
    CR.setPrezzoMin(bean.getPrezzoPubblicoIvaArticoloMinByCR(CR));
   }

   //-- Tags ----------------------------------------------------------------------

   String tag = CR.getTag();
   // CR keeps the request's tag; without one it takes the session "tag" value, when there is one.
   if (req.getSession().getAttribute("tag") != null) tag = (String) req.getSession().getAttribute("tag");
   CR.setTag(tag);

   // Paging comes from the clamped values stored in CR, not directly from the request.
   Vectumerator<Articolo> list = bean.findWebByArticoloCR(CR, CR.getPageNumber(), CR.getPageRow());

   try {
    // If cloning throws, the trace is printed and neither attribute is set. A later "back" then
    // finds an older or absent session copy.
    ArticoloCR CRS = CR.getClone();
    req.getSession().setAttribute("CR", CRS);
    req.setAttribute("CR", CRS);
   } catch (Exception e) {
    e.printStackTrace();
   }

   // With results, articoloCR.jsp gets the list, parent types and brand facets. With none, the
   // search form is shown.
   if (list.getTotNumberOfRecords() > 0) {
    req.setAttribute("list", list);
    req.setAttribute("listaPadri", CR.getTipo().findPadri());
    if (CR.getSearchTxtWeb().isEmpty()) {
     req.setAttribute("listaMarcheCR", new Marca(apFull).findMarchePresentiByTipoTag(CR.getId_tipo(), CR.getTag()));
    } else {
     req.setAttribute("listaMarcheCR", new Marca(apFull).findWebByArticoloCR(CR, 0, 0));
     // The type facet is computed with the type selection cleared, so it spans every type matching
     // the text. The selection is restored right after.
     long id_tipoSel = CR.getId_tipoSel();
     CR.setId_tipoSel(0L);
     req.setAttribute("listaTipoCR", new Tipo(apFull).findWebByArticoloCR(CR, 0, 0));
     CR.setId_tipoSel(id_tipoSel);
    }

    forceJspPage("/articoloCR.jsp", req);
   } else forceJspPage("/form-ricerca-prodotti.jsp", req);

   // Reached only when the search ran. The redirect and direct-detail paths do not call the JSP
   // here.
   callJsp(req, res);

  }
 }

 //-----------------------------------------------

 public void _aggiornaQuantitaTaglie(HttpServletRequest req, HttpServletResponse res) {
  ApplParmFull apFull = getApFull(req);
  long l_id_articoloTaglia = getRequestLongParameter(req, "id_articoloTaglia");

  ArticoloTaglia at = new ArticoloTaglia(apFull);
  at.findByPrimaryKey(l_id_articoloTaglia);
  // The size quantity is cast to long, dropping any fraction, and sent back as the bare response
  // body.
  sendHtmlMsgResponse(req, res, String.valueOf((long) at.getQuantitaAt()));
 }

 //-----------------------------------------------

 public void _searchAv(HttpServletRequest req, HttpServletResponse res) {

  ApplParmFull apFull = getApFull(req);
  ArticoloCR CR = new ArticoloCR(apFull);
  fillObject(req, CR);

  // There is no "back" handling and nothing is stored in the session. Paging comes from the
  // request through getPageRow's default of 12.
  CR.setFlgNascondi(0);
  CR.setFlgEscludiWeb(0);

  req.setAttribute("list", new ArticoloVariante(apFull).findWebByArticoloCR(CR, getPageNumber(req), getPageRow(req)));
  req.setAttribute("listaPadri", CR.getTipo().findPadri());

  req.setAttribute("CR", CR);
  forceJspPage("/articoloVarianteCR.jsp", req);

  callJsp(req, res);
 }

 //-----------------------------------------------

 protected void searchVarianti(HttpServletRequest req, HttpServletResponse res) {

  ApplParmFull apFull = getApFull(req);
  ArticoloCR CR = new ArticoloCR(apFull);

  if (getAct(req).equals("back")) {
   CR = (ArticoloCR) req.getSession().getAttribute("CR");
   if (CR != null) {
    if (CR.getPageNumber() > 0) req.setAttribute("pageNumber", String.valueOf(CR.getPageNumber()));
   } else CR = new ArticoloCR(apFull);
  } else fillObject(req, CR);

  CR.setId_tipo(CR.getId_tipoSel());
  CR.setFlgNascondi(0);
  CR.setFlgEscludiWeb(0);

  // Variants are paged from the request parameters, not from the criteria.
  req.setAttribute("list", new ArticoloVariante(apFull).findWebByArticoloCR(CR, getPageNumber(req), getPageRow(req)));
  req.setAttribute("listaPadri", CR.getTipo().findPadri());

  //Filtro
  Lista lista = new Lista(getApFull(req));
  // Exposes list 1 with no paging, read by the page as the first characteristic filter.
  req.setAttribute("listaCaratteristica1", lista.findLista(1L, 0, 0));

  // Unlike search, the criteria object itself is stored in the session, not a clone.
  req.getSession().setAttribute("CR", CR);
  req.setAttribute("listaFiltri", lista.findByTipo(CR.getId_tipo(), getLang(req)));

  req.setAttribute("CR", CR);
  forceJspPage("/articoloVarianteCR.jsp", req);

  callJsp(req, res);
 }

 //-----------------------------------------------

 public void _level1(HttpServletRequest req, HttpServletResponse res) {
  ApplParmFull apFull = getApFull(req);
  ArticoloCR CR = new ArticoloCR(apFull);
  fillObject(req, CR);
  // A tag in the request clears the session tag, as in search.
  if (!CR.getTag().isEmpty()) req.getSession().removeAttribute("tag");
  req.setAttribute("CR", CR);

  // The selected type is loaded as the parent type the level page renders.
  long l_id_tipoPadre = CR.getId_tipoSel();
  Tipo tipo = new Tipo(apFull);
  tipo.findByPrimaryKey(l_id_tipoPadre);
  req.setAttribute("currentTipo", tipo);

  forceJspPage("/level1.jsp", req);
  callJsp(req, res);
 }

 //------------------------------------------------

 private void updateCRFiltri(ArticoloCR CR, String currentFiltro, String currentValues) {

  // Values arrive with a trailing comma, for example "3,7," becomes "3,7". An empty code or empty
  // values leaves CR unchanged. PD and PA must parse as long, or NumberFormatException reaches the
  // caller.
  if (currentValues.endsWith(",")) currentValues = currentValues.substring(0, currentValues.length() - 1);
  if (!currentFiltro.isEmpty() && !currentValues.isEmpty()) {
   if (currentFiltro.equals("M")) CR.setId_marche(currentValues);
   else if (currentFiltro.equals("PD")) CR.setPrezzoDa(Long.parseLong(currentValues));
   else if (currentFiltro.equals("PA")) CR.setPrezzoA(Long.parseLong(currentValues));
   else if (currentFiltro.equals("C")) CR.setFlgCondizioni(currentValues);
   else if (currentFiltro.equals("D")) CR.setFlgDisponibilita(currentValues);
  }
 }

 //----------------------------------------------------------------

 public void _mdCodice(HttpServletRequest req, HttpServletResponse res) {

  ApplParmFull apFull = getApFull(req);
  String l_codice = getRequestParameter(req, "codice");

  Articolo bean = new Articolo(apFull);
  bean.findByCodice(l_codice);
  // A found code puts the id in a request attribute and delegates to this class's showBean, so its
  // URL redirect check also applies.
  if (bean.getId_articolo() > 0) {
   req.setAttribute("id_articolo", bean.getId_articolo());
   showBean(req, res);
  } else {
   // An unknown code renders /index.html through the JSP call.
   forceJspPage("/index.html", req);
   callJsp(req, res);
  }
 }

 //----------------------------------------

 protected void searchOLD(HttpServletRequest req, HttpServletResponse res) {

  ApplParmFull apFull = getApFull(req);
  ArticoloCR CR = new ArticoloCR(apFull);
  Articolo bean = new Articolo(apFull);
  getLang(req);

  if (getAct(req).equals("back")) {
   CR = (ArticoloCR) req.getSession().getAttribute("CR");
   if (CR != null) {
    if (CR.getPageNumber() > 0) req.setAttribute("pageNumber", String.valueOf(CR.getPageNumber()));
   } else CR = new ArticoloCR(apFull);
  } else fillObject(req, CR);

  boolean faiRicerca = true;
  if (CR.getSearchTxtWeb().length() > 3 && CR.getSearchTxtWeb().startsWith("**")) {
   CR.setCodice(CR.getSearchTxtWeb().substring(2));
   CR.setSearchTxtWeb("");

   bean.findByCodice(CR.getCodice());
   if (bean.getId_articolo() > 0) {
    req.setAttribute("listaPadri", bean.getTipo().findPadri());
    req.setAttribute("act", "articolo");
    req.setAttribute("id_articolo", bean.getId_articolo());

    super.showBean(req, res);

    faiRicerca = false;
   }

  } else if (CR.getSearchTxtWeb().length() > 3 && CR.getSearchTxtWeb().startsWith("@")) {
   CR.setTagArticolo(CR.getSearchTxtWeb().substring(1));
  }

  String url = (String) req.getAttribute("_requestUrl");

  try {

   boolean redirect = false;
   if (url.indexOf("sendinblue") < 0) {
    if (url.indexOf("addItem") > 0) redirect = false;
    else if (url.indexOf("Catalogo.abl?") > 0) redirect = true;
    else if (url.indexOf("_") > 0) redirect = true;
   }
   if (redirect) {
    res.setStatus(301);
    res.setHeader("Location", "index.html");
    res.setHeader("Connection", "close");
    faiRicerca = false;
   }

  } catch (Exception e) {
   System.out.println("-----------------------------  ERRORE url\n" + url);
  }

  if (faiRicerca) {

   // Same clamping as search: above 96 becomes 96, and 0 or below becomes 12.
   if (CR.getPageRow() > 96) CR.setPageRow(96);
   else if (CR.getPageRow() <= 0) CR.setPageRow(12);

   if (CR.getPageNumber() <= 0) CR.setPageNumber(1);

   if (!CR.getTag().isEmpty()) req.getSession().removeAttribute("tag");

   CR.setId_tipo(CR.getId_tipoSel());
   CR.setFlgNascondi(0);
   CR.setFlgEscludiWeb(0);

   if (!CR.getFiltri_id().isEmpty()) {

    // Tokens found in this list open a new filter group. Every other token is a value of the
    // current group.
    String filtri = "M,PD,PA,C,D,";
    String token = "";
    StringTokenizer st = new StringTokenizer(CR.getFiltri_id(), ",");
    String currentFiltro = "";
    StringBuilder currentValues = new StringBuilder();

    // Example: "M,3,7,PD,10" sets brands to "3,7" and the price from to 10. Each group is flushed
    // when the next code arrives, and the last group by the call after the loop.
    while (st.hasMoreTokens()) {
     token = st.nextToken();
     if (filtri.contains(token + ",")) {
      updateCRFiltri(CR, currentFiltro, currentValues.toString());
      currentFiltro = token;
      currentValues = new StringBuilder();
     } else {
      currentValues.append(token);
      currentValues.append(",");
     }
    }

    updateCRFiltri(CR, currentFiltro, currentValues.toString());
   }

   bean.setId_iva(bean.getCodiceIvaVendStd());
   if (CR.getSearchTxtWeb().length() == 0) {
    CR.setPrezzoMax(bean.getPrezzoPubblicoIvaArticoloMaxByCR(CR));
    CR.setPrezzoMin(bean.getPrezzoPubblicoIvaArticoloMinByCR(CR));
   }

   String tag = CR.getTag();
   if (req.getSession().getAttribute("tag") != null) tag = (String) req.getSession().getAttribute("tag");
   CR.setTag(tag);

   // Unlike search, paging is read from the request, not from the clamped CR values.
   Vectumerator<Articolo> list = bean.findWebByArticoloCR(CR, getPageNumber(req), getPageRow(req));

   try {
    ArticoloCR CRS = CR.getClone();
    req.getSession().setAttribute("CR", CRS);
    req.setAttribute("CR", CRS);
   } catch (Exception e) {
    e.printStackTrace();
   }

   if (list.getTotNumberOfRecords() > 0) {
    req.setAttribute("list", list);
    req.setAttribute("listaPadri", CR.getTipo().findPadri());

    if (CR.getSearchTxtWeb().isEmpty()) {
     req.setAttribute("listaMarcheCR", new Marca(apFull).findMarchePresentiByTipoTag(CR.getId_tipo(), CR.getTag()));
    } else {
     req.setAttribute("listaMarcheCR", new Marca(apFull).findWebByArticoloCR(CR, 0, 0));
     long id_tipoSel = CR.getId_tipoSel();
     CR.setId_tipoSel(0L);
     req.setAttribute("listaTipoCR", new Tipo(apFull).findWebByArticoloCR(CR, 0, 0));
     CR.setId_tipoSel(id_tipoSel);
    }

    forceJspPage("/articoloCR.jsp", req);
   } else forceJspPage("/form-ricerca-prodotti.jsp", req);

   callJsp(req, res);

  }
 }

 //-----------------------------------------------
 //-- loadLastItems
 //-----------------------------------------------

 public void _loadLastItems(HttpServletRequest req, HttpServletResponse res) {

  // The items parameter is trimmed, so a whitespace-only value counts as empty.
  String items = getRequestParameter(req, "items").trim();

  // An empty list still renders the include with an empty result.
  if (items.isEmpty()) req.setAttribute("lastItems", DBAdapter.AB_EMPTY_VECTUMERATOR);
  else {
   String id_articolo = getRequestParameter(req, "id_articolo");
   // Every entry equal to the current id is removed from the comma-separated list. The literal
   // "undefined" skips removal. If nothing remains, "lastItems" is not set.
   if (!id_articolo.equals("undefined")) items = removeItem(items, id_articolo);

   // This criteria object is built without application parameters and only carries the id list.
   ArticoloCR CR = new ArticoloCR();
   CR.setLastItems(items);
   if (!CR.getLastItems().isEmpty()) req.setAttribute("lastItems", new Articolo(getApFull(req)).findWebByArticoloCR(CR, 0, 0));
  }
  // Number formats are passed for the include to render prices.
  req.setAttribute("nf", getNf());
  req.setAttribute("nf0", getNf0());
  forceJspPage("/_inc_lastItems.jsp", req);
  callJsp(req, res);
 }

 /**
  * Tokens are compared trimmed but kept as sent. For example, items "5, 7,5" with id "5" give "
  * 7". An empty string results when every entry matches.
  */
 private String removeItem(String items, String id) {
  StringBuilder sb = new StringBuilder();
  StringTokenizer st = new StringTokenizer(items, ",");
  while (st.hasMoreTokens()) {
   String token = st.nextToken();
   if (token.trim().equals(id)) continue;
   if (sb.length() > 0) sb.append(",");
   sb.append(token);
  }
  return sb.toString();
 }

 //----------------------------------------------------------------

 protected void callJsp(HttpServletRequest req, HttpServletResponse res) {

  super.callJsp(req, res);
 }

 //-----------------------------------------------
 //-- infoProdotto
 //-----------------------------------------------

 public void _infoProdotto(HttpServletRequest req, HttpServletResponse res) {
  ApplParmFull apFull = getApFull(req);

  long l_id_articolo = getRequestLongParameter(req, "id_articolo");

  Articolo bean = new Articolo(apFull);
  bean.findByPrimaryKey(l_id_articolo);
  if (bean.getId_articolo() > 0) {

   // The session criteria are reused with the current language, so the info form keeps the last
   // search context.
   ArticoloCR CR = (ArticoloCR) req.getSession().getAttribute("CR");
   if (CR == null) CR = new ArticoloCR(apFull);
   CR.setLang(getLang(req));
   req.setAttribute("CR", CR);

   req.setAttribute("bean", bean);
   forceJspPage("/form-info-prodotto.jsp", req);

   callJsp(req, res);

  } else {
   // An unknown id shows the search form without a message.
   forceJspPage("/form-ricerca-prodotti.jsp", req);
   callJsp(req, res);
  }
 }

 //-----------------------------------------------

}
