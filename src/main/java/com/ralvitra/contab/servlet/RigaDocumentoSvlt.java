/*
 * Serves the admin pages for document rows, giving the base servlet's search and detail flow its
 * row and criteria beans, its lookup lists and some extra commands. addRows saves the parent
 * Documento first. Only when that save succeeds does it add, delete or load a row, according to
 * the act parameter. otherCommands can render an order view or queue phone messages from a
 * template, and then falls back to a normal search. The public methods whose names start with an
 * underscore each serve one response: a row's booking state, a report file link, or a detail page
 * built from four lists.
 */
package com.ralvitra.contab.servlet;

import com.ralvitra.anag.Esercizio;
import com.ralvitra.anag.Iva;
import com.ralvitra.anag.MagFisico;
import com.ralvitra.anag.TipoPagamento;
import com.ralvitra.anag.Vettore;
import com.ralvitra.art.Marca;
import com.ralvitra.contab.Documento;
import com.ralvitra.contab.Movimento;
import com.ralvitra.contab.MovimentoCR;
import com.ralvitra.contab.RigaDocumento;
import com.ralvitra.contab.RigaDocumentoCR;
import com.ralvitra.contab.TipoDocumento;
import com.ralvitra.contab.TipoDocumentoCR;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.newsletter.CodaMessaggi;
import com.ralvitra.newsletter.TemplateMsg;
import com.ralvitra.util.AbMessages;
import com.ralvitra.util.Vectumerator;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet(urlPatterns="/admin/contab/RigaDocumento.abl")
public class RigaDocumentoSvlt extends _ContabSvlt
{
	private static final long serialVersionUID = -4988119342406716471L;

	/**
	 * The parent document is loaded by id_documento, filled from the request and saved before any
	 * row is touched. If that save fails, the document is shown again with the save message and no
	 * row operation runs. Any exception reports SAVE_FAIL and redisplays the page.
	 */
	protected void addRows(HttpServletRequest req, HttpServletResponse res)
	{
		ApplParmFull apFull = getApFull(req);
		Documento bean = null;
		ResParm rp = new ResParm(true, "");

		long l_id = getRequestLongParameter(req, "id_documento");

		bean = new Documento(apFull);
		
		try
		{
			bean.findByPrimaryKey(l_id);
			
			this.fillObject(req, bean);
			
			rp = bean.save();
			
			// The id is taken from the bean after its save, not from the request value.
			req.setAttribute("id_documento", String.valueOf(bean.getId_documento()));
				
			if (rp.getStatus())
			{
				// Each recognised act value (addRigaArticolo, delRigaArticolo, modRigaArticolo)
				// ends with showBean.
				if (getAct(req).equals("addRigaArticolo"))
				{
					RigaDocumento row = new RigaDocumento(apFull);
					
					// This tests the id_documento sent in the request, not the saved bean's id. A
					// request that carried 0 therefore gets READ_FAIL here even though the
					// document save succeeded.
					if(l_id!=0)
					{
						this.fillObject(req, row);
						
						// The message shown is the one returned by addRigaDocumento, so both
						// success and failure text come from there.
						rp = Documento.addRigaDocumento(bean,row);
						
						sendMessage(req, rp.getMsg());
					}
					else
						sendMessage(req, AbMessages.getMessage(this.getLocale(req), "READ_FAIL"));
					
					showBean(req, res);
				}
				else if (getAct(req).equals("delRigaArticolo"))
				{
					RigaDocumento row = new RigaDocumento(apFull);
					
					long l_id_rigaDocumento = getRequestLongParameter(req, "id_rigaDocumento");
					
					// Deletion needs a nonzero id_rigaDocumento. The row is built from the request
					// fields, and DELETE_OK is sent after delRigaDocumento without checking a
					// result.
					if(l_id_rigaDocumento!=0)
					{
						this.fillObject(req, row);
						
						bean.delRigaDocumento(row);
						
						sendMessage(req, AbMessages.getMessage(this.getLocale(req), "DELETE_OK"));
					}
					else
						sendMessage(req, AbMessages.getMessage(this.getLocale(req), "READ_FAIL"));
					
					showBean(req, res);
				}
				else if (getAct(req).equals("modRigaArticolo"))
				{
					RigaDocumento row = new RigaDocumento(apFull);
					
					if(getRequestLongParameter(req, "id_rigaDocumento")!=0)
					{
						this.fillObject(req, row);
						long l_id_rigaDocumento = getRequestLongParameter(req, "id_rigaDocumento");
						
						row.findByPrimaryKey(l_id_rigaDocumento);
						
						// The loaded row goes to the page under bean2, separate from the parent
						// document.
						req.setAttribute("bean2",row);
						
						sendMessage(req, AbMessages.getMessage(this.getLocale(req), "READ_OK"));
					}
					else
						sendMessage(req, AbMessages.getMessage(this.getLocale(req), "READ_FAIL"));
					
					showBean(req, res);
				}
			}
			else
			{
				req.setAttribute("bean", bean);
				
				sendMessage(req, rp.getMsg());
				
				showBean(req, res);
			}
		
		}
		catch (Exception e)
		{
			forceMessage(req, AbMessages.getMessage(this.getLocale(req), "SAVE_FAIL"));
			showBean(req, res);
		}
	}

	protected void mail(HttpServletRequest req, HttpServletResponse res)
	{}

	protected void print(HttpServletRequest req, HttpServletResponse res)
	{}

	@Override
	protected void processRequest(HttpServletRequest req, HttpServletResponse res)
	{
		super.processRequest(req, res);
	}
	
	protected void fillComboAfterDetail(DBAdapter beanA, HttpServletRequest req, HttpServletResponse res)
	{
		ApplParmFull apFull = getApFull(req);
		RigaDocumento bean = (RigaDocumento) beanA;

		req.setAttribute("listaTipoPagamento", new TipoPagamento(apFull).findAll());
		req.setAttribute("listaVettore", new Vettore(apFull).findAll());

		req.setAttribute("listaTipoDocumento", new TipoDocumento(apFull).findAll());
		req.setAttribute("listaIva", new Iva(apFull).findAll());
		
	}

	protected void fillComboAfterSearch(CRAdapter CR, HttpServletRequest req, HttpServletResponse res)
	{
		ApplParmFull apFull = getApFull(req);

		req.setAttribute("listaTipoDocumento", new TipoDocumento(apFull).findByCR(new TipoDocumentoCR(), 0, 0));
		req.setAttribute("listaMagFisico", new MagFisico(apFull).findAll());
		req.setAttribute("listaEsercizi", new Esercizio(apFull).findAll());		
		req.setAttribute("listaMarche", new Marca(apFull).findAll());
	}
	
	protected DBAdapter getBean(HttpServletRequest req)
	{
		return new RigaDocumento(getApFull(req));
	}

	protected CRAdapter getBeanCR(HttpServletRequest req)
	{
		return new RigaDocumentoCR(getApFull(req));
	}

	@Override
	protected void prepareNewRecord(HttpServletRequest req, HttpServletResponse res)
	{}

	@Override
	protected void otherCommands(HttpServletRequest req, HttpServletResponse res)
	{
		// The ov command searches rows with the request criteria, forced to the type from
		// getId_docOrdine and to search type 0. It renders ordiniView.jsp and returns, so the
		// trailing search never runs for it.
		if (getCmd(req).equals("ov"))
		{
			RigaDocumentoCR CR = new RigaDocumentoCR(getApFull(req));
			
			fillObject(req,CR);
			
				CR.setId_tipoDocumento(getId_docOrdine());
			CR.setFlgTipoRicerca(0L);
			
			req.setAttribute("CR", CR);
			
			RigaDocumento bean = new RigaDocumento(getApFull(req));
			req.setAttribute("list", bean.findByCR(CR,0,0));
			
			setJspPageRelative("ordiniView.jsp",req);
			callJsp(req,res);
			return;
		}
		else if(getCmd(req).equals("creaCodaMsgTimCard"))
		{
			// After the messages are queued, control falls through to the normal search.
			creaCodaMessaggiTimCard(req,res);
		}

		// This runs after every command except ov, which has already rendered its page, and also
		// for unrecognised commands.
		search(req, res);
	}

	@Override
	protected ResParm beforeSearch(HttpServletRequest req,HttpServletResponse res)
	{
		// Except when act contains back, a zero id_esercizio is replaced by the current year, so a
		// fresh search starts on this year.
		if (!getAct(req).contains("back"))
		{
			long l_id_esercizio = getRequestLongParameter(req, "id_esercizio");
			if (l_id_esercizio==0L)
			{
				req.setAttribute("id_esercizio", String.valueOf(DBAdapter.getCurrentYear()));
			}
		}
		
		// The warehouse-only search flag is set on every search, whatever the act.
		req.setAttribute("flgRicercaMag",RigaDocumentoCR.RICERCA_SOLO_MAGAZZINO);
		
		return super.beforeSearch(req, res);
	}
	
	/**
	 * Finds rows with search type 1, loads the template named by id_templateMsg and builds one
	 * campaign name, for example "Promo" plus a space plus today's date. Each row whose article
	 * has type id 271 gets a CodaMessaggi entry, but only when the template's flgTipo is not 1.
	 * The entry holds the template's type and text and the row's trimmed serial as the phone
	 * number.
	 */
	protected void creaCodaMessaggiTimCard(HttpServletRequest req, HttpServletResponse res)
	{
		RigaDocumento bean = new RigaDocumento(getApFull(req));
		
		RigaDocumentoCR CR = new RigaDocumentoCR(getApFull(req));		
		this.fillObject(req, CR);
		CR.setFlgTipoRicerca(1L);
		
		Vectumerator vec = bean.findByCR(CR, 0, 0);

		long l_id_templateMsg = this.getRequestLongParameter(req,"id_templateMsg");
		TemplateMsg ts = new TemplateMsg(getApFull(req));
		
		ts.findByPrimaryKey(l_id_templateMsg);
	
		String campagna = ts.getDescrizione() + " " + DBAdapter.getToday();
		
		while (vec.hasMoreElements())
		{
			RigaDocumento row = (RigaDocumento)vec.nextElement();
			
			if(ts.getFlgTipo()!=1L && row.getArticolo().getId_tipo()==271L)
			{
				CodaMessaggi cm = new CodaMessaggi(getApFull(req));
				
				cm.setFlgTipo(ts.getFlgTipo());
				cm.setCampagna(campagna);
				cm.setCellulare(row.getSeriale().trim());
				cm.setTestoMessaggio(ts.getTestoMessaggio());
				cm.save();
			}
		}
	}
	
	/**
	 * Loads the row by id_rigaDocumento. When act is reset, its booking state is set to -1 and
	 * stored with superSave. The state number, its text from getStatoRiga and the id are then
	 * passed to the command page response.
	 */
	public void _statoRigaPre(HttpServletRequest req, HttpServletResponse res)
	{
		long l_id_rigaDocumento = this.getRequestLongParameter(req,"id_rigaDocumento");
		
		RigaDocumento bean = new RigaDocumento(getApFull(req));
		
		bean.findByPrimaryKey(l_id_rigaDocumento);
		
		if(this.getAct(req).equals("reset"))
		{
			bean.setStatoPrenotazione(-1L);
			bean.superSave();
		}
		
		long stato = bean.getStatoPrenotazione();
		
		req.setAttribute("stato", String.valueOf(stato));
		req.setAttribute("statoMsg", bean.getStatoRiga(stato));
		req.setAttribute("id", String.valueOf(l_id_rigaDocumento));
		
		this.sendCmdJspPageResponse(req, res);
	}

	@Override
	protected int getPageRow(HttpServletRequest req)
	{
		// Result pages always hold 55 rows, whatever the request.
		return 55;
	}

	public void _creaReportCsv(HttpServletRequest req, HttpServletResponse res)
	{
		// The criteria come from the session, not the request, so a search must have stored them
		// first. The report type and the logged-in user id are added to them before the file is
		// built.
		RigaDocumentoCR CR = (RigaDocumentoCR) req.getSession().getAttribute(getATTR_CRBEAN(req));
		
		CR.setFlgTipoReport(getRequestLongParameter(req, "flgTipoReport"));
		CR.setId_users(getLoginUserId(req));
		
		RigaDocumento bean = new RigaDocumento(getApFull(req));
		
		bean.creaFileCvsMov(CR);
		
		// The link points two directories up to the file name recorded on the criteria by
		// creaFileCvsMov.
		sendHtmlMsgResponse(req, res, "<a href='../../"+CR.getFileName()+"' target='_blank'>File report in formato cvs (Excel)</a>");
	}
	
	/**
	 * Fills list1 to list4 with the article's orders, its load movements for id_documento, the
	 * delivery-note detail for id_documento2 and the movements of id_rigaDocumento. The
	 * MovimentoCR is only handed to the page as CR.
	 */
	public void _loadDettaglio4(HttpServletRequest req, HttpServletResponse res)
	{
		long l_id_articolo = this.getRequestLongParameter(req, "id_articolo");
		long l_id_documento = this.getRequestLongParameter(req, "id_documento");
		long l_id_documento2 = this.getRequestLongParameter(req, "id_documento2");
		long l_id_rigaDocumento = this.getRequestLongParameter(req, "id_rigaDocumento");
		
		MovimentoCR CR = new MovimentoCR();
		CR.setId_articolo(l_id_articolo);
		CR.setId_documento(l_id_documento);
		CR.setId_documento2(l_id_documento2);
		CR.setId_documento(l_id_rigaDocumento);

		RigaDocumento bean = new RigaDocumento(getApFull(req));
		
		req.setAttribute("list1", bean.findOrdiniByArticolo(l_id_articolo));
		req.setAttribute("list2", bean.findMovimentiDiCaricoByArticoloDocumento(l_id_articolo,l_id_documento));
		
		req.setAttribute("list3", bean.findDettaglioBollaByArticoloDocumento(l_id_articolo,l_id_documento2));
		
		req.setAttribute("list4", new Movimento(this.getApFull(req)).findByRigaDocumento(l_id_rigaDocumento));
		
		req.setAttribute("CR", CR);
		
		showBean(req, res);
	}
}
