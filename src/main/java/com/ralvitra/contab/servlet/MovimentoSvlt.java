/*
 * Serves the stock-movement admin pages on top of the generic AblServletSvlt flow, supplying
 * Movimento and MovimentoCR beans, search combo lists and extra commands. Each extra handler reads
 * long request parameters and copies them into a new MovimentoCR, which goes on the request as
 * "CR" so the page can echo the selection. Query results go on the request as list1 to list4
 * before rendering through showBean or callJsp. beforeSearch and _creaReportCsv read the criteria
 * bean kept in session under getATTR_CRBEAN, so they expect an earlier search to have stored it.
 */
package com.ralvitra.contab.servlet;

import com.ralvitra.anag.Esercizio;
import com.ralvitra.anag.MagFisico;
import com.ralvitra.art.Articolo;
import com.ralvitra.art.Marca;
import com.ralvitra.contab.Movimento;
import com.ralvitra.contab.MovimentoCR;
import com.ralvitra.contab.RigaDocumento;
import com.ralvitra.contab.TipoDocumento;
import com.ralvitra.contab.TipoDocumentoCR;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.servlet.AblServletSvlt;
import com.ralvitra.util.Vectumerator;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Mapped to Movimento.abl; the inherited base class drives the request, and this subclass only
 * plugs in its beans, lists, page size and commands.
 */
@WebServlet(urlPatterns = "/admin/contab/Movimento.abl")
public class MovimentoSvlt extends AblServletSvlt {
	private static final long serialVersionUID = 1L;


	@Override
	protected void addRows(HttpServletRequest req, HttpServletResponse res) {
		// DA NON DEFINIRE
	}

	@Override
	protected void fillComboAfterDetail(DBAdapter beanA, HttpServletRequest req, HttpServletResponse res) {
		// DA NON DEFINIRE
	}

	/**
	 * Fills the four option lists the search form needs; the CR argument is not consulted, so the
	 * lists are the same for every search.
	 */
	@Override
	protected void fillComboAfterSearch(CRAdapter CR, HttpServletRequest req, HttpServletResponse res) {
		ApplParmFull apFull = getApFull(req);
		req.setAttribute("listaTipoDocumento",new TipoDocumento(apFull).findByCR(new TipoDocumentoCR(),0,0));
		req.setAttribute("listaMagFisico",new MagFisico(apFull).findAll());
		req.setAttribute("listaEsercizi",new Esercizio(apFull).findAll());
		req.setAttribute("listaMarche",new Marca(apFull).findAll());
	}

	@Override
	protected DBAdapter getBean(HttpServletRequest req) {
		return new Movimento(getApFull(req));
	}

	@Override
	protected CRAdapter getBeanCR(HttpServletRequest req) {
		return new MovimentoCR(getApFull(req));
	}

	@Override
	protected void prepareNewRecord(HttpServletRequest req, HttpServletResponse res) {
		// DA NON DEFINIRE
	}

	@Override
	protected void otherCommands(HttpServletRequest req, HttpServletResponse res) {
		// "viewM" renders a separate article page with per-variant balances for one article,
		// filtered by warehouse, customer/supplier and stock flag; any other command falls through
		// to the base class.
		if (getCmd(req).equals("viewM")) {
			setJspPageRelative("../../admin/art/articoloViewMovimento.jsp", req);
			long l_id_articolo=getRequestLongParameter(req,"id_articolo");
			long l_id_magFisico=getRequestLongParameter(req,"id_magFisico");
			long l_id_clifor=getRequestLongParameter(req,"id_clifor");
			long l_flgInMagazzino=getRequestLongParameter(req,"flgInMagazzino");
			// The article is loaded only to give the page its header data under "bean".
			Articolo bean = new Articolo(getApFull(req));
			bean.findByPrimaryKey(l_id_articolo);
			MovimentoCR CR = new MovimentoCR();
			CR.setId_articolo(l_id_articolo);
			CR.setId_magFisico(l_id_magFisico);
			CR.setId_clifor(l_id_clifor);
			CR.setFlgInMagazzino(l_flgInMagazzino);
	        Movimento mov = new Movimento(getApFull(req));
	        Vectumerator vec = mov.findSaldiArticoloVarianteTagliaByCR(CR, 0, 0); 
	        req.setAttribute("listaArticoliVarianteMovimento",vec);			
			req.setAttribute("bean",bean);
			callJsp(req, res);
		} else
			super.otherCommands(req,res);			
	}

	/**
	 * A fixed page size of 55 rows, independent of the request.
	 */
	@Override
	protected int getPageRow(HttpServletRequest req) {
		return 55;
	}
	
	/**
	 * First enquiry level: only list1, the orders for the article, with the criteria holding just
	 * the article id.
	 */
	public void _interrogazione2(HttpServletRequest req, HttpServletResponse res) {
		long l_id_articolo=getRequestLongParameter(req,"id_articolo");
		MovimentoCR CR = new MovimentoCR();
		CR.setId_articolo(l_id_articolo);
		RigaDocumento bean = new RigaDocumento(getApFull(req));
		req.setAttribute("list1",bean.findOrdiniByArticolo(l_id_articolo));
		req.setAttribute("CR",CR);
		showBean(req, res);
	}
	/**
	 * Second level: list1 plus list2, the loading movements for the article in the chosen
	 * document; the document id feeds list2 only.
	 */
	public void _loadDettaglio1(HttpServletRequest req, HttpServletResponse res) {
		long l_id_articolo=getRequestLongParameter(req,"id_articolo");
		long l_id_documento=getRequestLongParameter(req,"id_documento");
		MovimentoCR CR = new MovimentoCR();
		CR.setId_articolo(l_id_articolo);
		RigaDocumento bean = new RigaDocumento(getApFull(req));
		req.setAttribute("list1",bean.findOrdiniByArticolo(l_id_articolo));
		req.setAttribute("list2",bean.findMovimentiDiCaricoByArticoloDocumento(l_id_articolo,l_id_documento));
		req.setAttribute("CR",CR);
		showBean(req, res);
	}

	/**
	 * Same lists as _loadDettaglio1, but the criteria also carry id_documento so the page keeps
	 * the chosen document.
	 */
	public void _loadDettaglio2(HttpServletRequest req, HttpServletResponse res) {
		long l_id_articolo=getRequestLongParameter(req,"id_articolo");
		long l_id_documento=getRequestLongParameter(req,"id_documento");
		MovimentoCR CR = new MovimentoCR();
		CR.setId_articolo(l_id_articolo);
		CR.setId_documento(l_id_documento);
		RigaDocumento bean = new RigaDocumento(getApFull(req));
		req.setAttribute("list1",bean.findOrdiniByArticolo(l_id_articolo));
		req.setAttribute("list2",bean.findMovimentiDiCaricoByArticoloDocumento(l_id_articolo,l_id_documento));
		req.setAttribute("CR",CR);
		showBean(req, res);
	}

	/**
	 * Each detail level recomputes the lists of the level before it and adds one; here list3 comes
	 * from id_documento2.
	 */
	public void _loadDettaglio3(HttpServletRequest req, HttpServletResponse res) {
		long l_id_articolo=getRequestLongParameter(req,"id_articolo");
		long l_id_documento=getRequestLongParameter(req,"id_documento");
		long l_id_documento2=getRequestLongParameter(req,"id_documento2");
		MovimentoCR CR = new MovimentoCR();
		CR.setId_articolo(l_id_articolo);
		CR.setId_documento(l_id_documento);
		CR.setId_documento2(l_id_documento2);
		RigaDocumento bean = new RigaDocumento(getApFull(req));
		req.setAttribute("list1",bean.findOrdiniByArticolo(l_id_articolo));
		req.setAttribute("list2",bean.findMovimentiDiCaricoByArticoloDocumento(l_id_articolo,l_id_documento));
		req.setAttribute("list3",bean.findDettaglioBollaByArticoloDocumento(l_id_articolo,l_id_documento2));
		req.setAttribute("CR",CR);
		showBean(req, res);
	}

	/**
	 * Deepest level: list4 holds the movements of the chosen document row, read through Movimento
	 * instead of RigaDocumento.
	 */
	public void _loadDettaglio4(HttpServletRequest req, HttpServletResponse res) {
		long l_id_articolo=getRequestLongParameter(req,"id_articolo");
		long l_id_documento=getRequestLongParameter(req,"id_documento");
		long l_id_documento2=getRequestLongParameter(req,"id_documento2");
		long l_id_rigaDocumento=getRequestLongParameter(req,"id_rigaDocumento");
		MovimentoCR CR = new MovimentoCR();
		CR.setId_articolo(l_id_articolo);
		CR.setId_documento(l_id_documento);
		CR.setId_documento2(l_id_documento2);
		CR.setId_rigaDocumento(l_id_rigaDocumento);
		RigaDocumento bean = new RigaDocumento(getApFull(req));
		req.setAttribute("list1",bean.findOrdiniByArticolo(l_id_articolo));
		req.setAttribute("list2",bean.findMovimentiDiCaricoByArticoloDocumento(l_id_articolo,l_id_documento));
		req.setAttribute("list3",bean.findDettaglioBollaByArticoloDocumento(l_id_articolo,l_id_documento2));
		req.setAttribute("list4",new Movimento(getApFull(req)).findByRigaDocumento(l_id_rigaDocumento));
		req.setAttribute("CR",CR);
		showBean(req, res);
	}
	/**
	 * Takes no request parameters; it runs the supplier-order import on RigaDocumento, then
	 * redisplays the page.
	 */
	public void _aggiustaOrdini(HttpServletRequest req, HttpServletResponse res) {
		RigaDocumento bean = new RigaDocumento(getApFull(req));
		bean.importMovimentoOrdiniAFornitore();
		showBean(req, res);
	}
	/**
	 * Only the criteria with the article id are set; the page is the one chosen by
	 * getBeanPageName.
	 */
	public void _interrogazione3(HttpServletRequest req, HttpServletResponse res) {
		long l_id_articolo=getRequestLongParameter(req,"id_articolo");
		MovimentoCR CR = new MovimentoCR();
		CR.setId_articolo(l_id_articolo);
		RigaDocumento bean = new RigaDocumento(getApFull(req));
		req.setAttribute("CR",CR);
		showBean(req, res);
	}	

	/**
	 * Maps the interrogazione3 command to the "checkOrdinato" page; every other command keeps the
	 * inherited page name.
	 */
	@Override
	protected String getBeanPageName(HttpServletRequest req) {
		if (getCmd(req).equals("interrogazione3"))
			return "checkOrdinato";
		return super.getBeanPageName(req);
	}

	/**
	 * On back navigation, the article id comes from the session criteria rather than the request.
	 * For example, a request with id_articolo 0 and a session CR holding 42 gives 42, so returning
	 * keeps the selected article.
	 */
	protected ResParm beforeSearch(HttpServletRequest req, HttpServletResponse res) {
		long l_id_articolo = getRequestLongParameter(req,"id_articolo");
		if (getBackRequest(req).equals(getACT_BACK())) {
			// The cast expects a MovimentoCR stored in session by an earlier search.
			MovimentoCR CR = (MovimentoCR) req.getSession().getAttribute(this.getATTR_CRBEAN(req));      
			l_id_articolo = CR.getId_articolo();
		}
		// A separate criteria bean, filled from the request, is used only to check the fiscal
		// year.
		MovimentoCR CR = new MovimentoCR(getApFull(req));
		fillObject(req, CR);
		if (l_id_articolo>0) {
			Articolo articolo = new Articolo(getApFull(req));
			articolo.findByPrimaryKey(l_id_articolo);
			// Variants are listed only when the article type uses them (flag 1) and the article
			// was found (DB state 1); -1, -1 are passed to findArticoliVarianti.
			if (articolo.getTipo().getFlgUsaVarianti() == 1L && articolo.getDBState()==1) 
				req.setAttribute("listaVarianti",articolo.findArticoliVarianti(-1,-1));
		}
        // When the request leaves the fiscal year at -1, the current year is exposed for the form.
        if (CR.getId_esercizio() == -1) 
        	req.setAttribute("id_esercizio", DBAdapter.getCurrentYear());       
		return super.beforeSearch(req, res);
	}
	/**
	 * Builds the CSV from the last search's session criteria. Because it sets the report type and
	 * user id on that same session object, the changes persist into later requests.
	 */
	public void _creaReportCsv(HttpServletRequest req, HttpServletResponse res) {
		MovimentoCR CR = (MovimentoCR) req.getSession().getAttribute(this.getATTR_CRBEAN(req));
		CR.setFlgTipoReport(getRequestLongParameter(req,"flgTipoReport"));
        CR.setId_users(getLoginUserId(req));
        Movimento bean = new Movimento(getApFull(req));
        bean.creaFileCvs(CR);
		// The link goes up two levels from /admin/contab/ to the context root, so getFileName must
		// be a path relative to it.
		sendHtmlMsgResponse(req, res, "<a href='../../"+CR.getFileName()+"' target='_blank'>File report in formato cvs (Excel)</a>");
	}
}
