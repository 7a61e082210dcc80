/*
 * Servlet for the weaving screen, mapped to /admin/lav/LavTessitura.abl, which works on documents
 * (Documento/DocumentoCR) through the base adapter. The detail view shows the document's rows,
 * filtered by a RigaDocumentoCR built from the request, together with the list of looms, and every
 * search first sets flgTipologia to 200. The action methods reset a row's work state, look up
 * documents to report on loom and pick settings, return a loom's initial pick count, update one
 * row field, and open the pieces view. After the loom and pick actions, the search is always run
 * again to redraw the list. Row actions end in showBean.
 */
package com.ralvitra.tex.lav.servlet;

import com.ralvitra.contab.Documento;
import com.ralvitra.contab.DocumentoCR;
import com.ralvitra.contab.RigaDocumento;
import com.ralvitra.contab.RigaDocumentoCR;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.tex.anag.Telaio;
import com.ralvitra.tex.anag.servlet._AnagTexAdapterSvlt;
import com.ralvitra.tex.lav.LavPezza;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet({"/admin/lav/LavTessitura.abl"})
public class LavTessituraSvlt extends _AnagTexAdapterSvlt {
   
	private static final long serialVersionUID = -3363295810121263153L;

	public LavTessituraSvlt()
	{
		super();
	}

	protected void fillComboAfterDetail(DBAdapter beanA, HttpServletRequest req, HttpServletResponse res) 
	{
		ApplParmFull apFull = getApFull(req);

		// The cast holds because getBean always creates a Documento.
		Documento bean = (Documento) beanA;
		
		RigaDocumentoCR CRRD = new RigaDocumentoCR(apFull);
		// The row criteria come from the same request, and the page gets them as "CRRD" so it can
		// show the current filters again.
		fillObject(req,CRRD);
		
		req.setAttribute("CRRD", CRRD);
		req.setAttribute("listaRigheDocumento", bean.findRigheDocumento(CRRD, 0, 0, false));
		
		req.setAttribute("listaTelaio", new Telaio(apFull).findAll());
	}
	
	protected void fillComboAfterSearch(CRAdapter CR, HttpServletRequest req, HttpServletResponse res) {
		ApplParmFull apFull = getApFull(req);

		req.setAttribute("listaTelaio", new Telaio(apFull).findAll());
	}

	protected DBAdapter getBean(HttpServletRequest req) 
 	{
		return new Documento(getApFull(req));
	}

	protected CRAdapter getBeanCR(HttpServletRequest req) 
 	{
		return new DocumentoCR(getApFull(req));
	}

	protected String getBeanPageName(HttpServletRequest req)
	{
		return "lavTessituraStart";
	}

	protected void search(HttpServletRequest req, HttpServletResponse res)
	{
		ApplParmFull apFull = getApFull(req);

		DocumentoCR CR = new DocumentoCR(getApFull(req));
		
		// This attribute is set before the base search runs on every search, including the calls
		// made after the loom and pick actions.
		req.setAttribute("flgTipologia", 200);
		
		super.search(req,res);
	}

	public void _annullaStatoLavorazione(HttpServletRequest req, HttpServletResponse res)
	{
		ApplParmFull apFull = getApFull(req);
		long l_id = 0;
		RigaDocumento bean = null;
		
		l_id = getRequestLongParameter(req,"id_rigaDocumento");
		
		ResParm rp = new ResParm(true);
		
		bean = new RigaDocumento(apFull);
		
		bean.findByPrimaryKey(l_id);
		
		// An id of 0 after the lookup means no row matched, and then nothing changes.
		if ( bean.getId_rigaDocumento() > 0 )
		{
			// solo le righe negli stati 20 o 10 tornano allo stato 0 e perdono il telaio
			if ( bean.getFlgStatoLavorazioneRiga() == 20 || bean.getFlgStatoLavorazioneRiga() == 10 ) 
			{
				bean.setFlgStatoLavorazioneRiga(0);
				bean.setId_telaio(0);
				rp = bean.save();
				if ( !rp.getStatus() )
				{
					// Only a failed save adds a message. Success adds none.
					sendMessage(req, "Errore!! "+rp.getMsg());
				}
			}
		}
		
		// The detail page is shown again whether or not anything changed.
		showBean(req, res);
	} 	

	/*
	 * GESTIONE TELAIO
	 */
	
	public void _impostaTelaio(HttpServletRequest req, HttpServletResponse res) 
	{
		ApplParmFull apFull = getApFull(req);
		
		long l_id = 0;
		
		Documento bean = null;
		
		l_id = getRequestLongParameter(req, "id_documento");
		
		long id_telaioR = getRequestLongParameter(req, "id_telaioR");
		long colpoInizialeR = getRequestLongParameter(req, "colpoInizialeR");
		
		bean = new Documento(apFull);

		try
		{
			// Any exception from the lookup or from what follows is only logged, and control still
			// reaches the search below.
			bean.findByPrimaryKey(l_id);
		
			if ( bean.getId_documento() > 0 )
			{
				ResParm rp = new ResParm();
				
				if ( rp.getStatus() )
				{
					sendMessage(req, "Telaio impostato correttamente");
				}
				else
				{
					sendMessage(req, rp.getMsg());
				}
			}
			else
			{
				sendMessage(req, "Errore! Documento non valido");
			}
		}
		catch(Exception e)
		{
			handleDebug("Impossibile Salvare");
			handleDebug(e);
		}
		
		// The search runs whatever the outcome, so the list is redrawn after the action.
		search(req, res);
	}

	public void _impostaColpiFinali(HttpServletRequest req, HttpServletResponse res) 
	{
		ApplParmFull apFull = getApFull(req);
		long l_id = 0;
		Documento bean = null;
		
		l_id = getRequestLongParameter(req, "id_documento");
		
		long colpoFinaleR = getRequestLongParameter(req, "colpoFinaleR");
		
		bean = new Documento(apFull);
		
		try
		{
			bean.findByPrimaryKey(l_id);
			ResParm rp = new ResParm();
			
			if ( !rp.getStatus() )
			{
				sendMessage(req, rp.getMsg());
			}
		}
		catch(Exception e)
		{
			handleDebug("Impossibile Salvare");
			handleDebug(e);
		}
		
		// As in _impostaTelaio, the search runs again whether or not an exception was caught.
		search(req, res);
	}

	public void _trovaColpiIniziali(HttpServletRequest req, HttpServletResponse res) 
	{
		ApplParmFull apFull = getApFull(req);

		long l_id = 0;
		
		Telaio bean = null;
		
		l_id = getRequestLongParameter(req, "id_telaio");
		
		bean = new Telaio(apFull);
		
		try
		{
			bean.findByPrimaryKey(l_id);
			// The count is sent back as plain text. Any exception sends a single space instead of
			// an error page.
			sendHtmlMsgResponse(req,res, String.valueOf(bean.findColpiIniziali()));
		}
		catch(Exception e)
		{
			sendHtmlMsgResponse(req,res, " ");
		}
	} 

	public void _updateLTSField(HttpServletRequest req, HttpServletResponse res) 
	{
		ApplParmFull apFull = getApFull(req);

		long l_id_rigaDocumento = getRequestLongParameter(req, "id_rigaDocumento");
		RigaDocumento bean = new RigaDocumento(apFull);
	
		bean.findByPrimaryKey(l_id_rigaDocumento);
		
		ResParm rp = new ResParm();

		if ( bean.getId_rigaDocumento() > 0 )
		{
			String fieldName = getRequestParameter(req, "fieldName");
			String value = getRequestParameter(req, "value");

			// The field name and value from the request are passed to updateFields unchanged.
			rp = bean.updateFields(fieldName, value);
		}
		else
		{
			// A missing row is reported as a failed result, so both reply branches below can
			// handle it in the same way as a failed update.
			rp.setStatus(false);
			rp.setMsg("Table desc non trovata!!!");
		}

		// An action ending in "refresh" gets a message and the full detail page. Any other action
		// gets a short HTML text.
		if (getAct(req).endsWith("refresh"))
		{
			if ( rp.getStatus() )
			{
				sendMessage(req,"Campo aggiornato correttamente. "+rp.getMsg());
			}
			else
			{
				sendMessage(req,"Errore!! "+rp.getMsg());
			}
	
			// When no row was found, this is the id of the empty bean.
			req.setAttribute("id_documento", bean.getId_documento() );
			showBean(req, res);
		}
		else
		{
			if ( rp.getStatus() )
			{
				sendHtmlMsgResponse(req, res, "Campo aggiornato correttamente.");
			}
			else
			{
				sendHtmlMsgResponse(req, res, "Errore!! "+rp.getMsg());
			}
		}
	} 	

	
	public void _dettaglioPezze(HttpServletRequest req, HttpServletResponse res) 
	{
		ApplParmFull apFull = getApFull(req);

		long l_id = 0;
		
		Documento bean = null;
		
		l_id = getRequestLongParameter(req, "id_documento");
		
		LavPezza pezza = new LavPezza(apFull);
		ResParm rp = new ResParm(true);
		
		bean = new Documento(apFull);
		
		// The relative page is set before callJsp, so the pieces view is shown instead of the
		// usual detail page.
		setJspPageRelative("lavPezzeView.jsp", req);

		bean.findByPrimaryKey(l_id);
		req.setAttribute("bean", bean );
		// The pieces are looked up by the requested id, even if that document was not found.
		req.setAttribute("listaPezze", pezza.findByDocumento(l_id));
		
		callJsp(req,res);
	} 	
  
}
