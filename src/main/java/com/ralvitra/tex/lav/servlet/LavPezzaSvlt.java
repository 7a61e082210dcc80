/*
 * Servlet for work pieces, mapped to /admin/lav/LavPezza.abl, which supplies the base adapter with
 * a LavPezza bean, a LavPezzaCR criteria object, the "lavPezzaCli" page and 100 rows per page.
 * Users with profile 10 are held to their own customer: search passes their customer id through
 * before delegating, and the piece lookup and the document PDF compare that id with the customer
 * of the record found. Each of those two actions answers with a short HTML message whenever the
 * record is missing or access is refused.
 */
package com.ralvitra.tex.lav.servlet;

import com.ralvitra.common.Users;
import com.ralvitra.contab.Documento;
import com.ralvitra.contab.DocumentoCR;
import com.ralvitra.contab.RigaDocumento;
import com.ralvitra.contab.TipoDocumento;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.tex.anag.servlet._AnagTexAdapterSvlt;
import com.ralvitra.tex.lav.LavPezza;
import com.ralvitra.tex.lav.LavPezzaCR;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet({"/admin/lav/LavPezza.abl"})
public class LavPezzaSvlt extends _AnagTexAdapterSvlt {
   
	private static final long serialVersionUID = -3363295810121263153L;

	public LavPezzaSvlt()
	{
		super();
	}

	protected void fillComboAfterDetail(DBAdapter beanA, HttpServletRequest req, HttpServletResponse res) 
	{
	}
	
	protected void fillComboAfterSearch(CRAdapter CR, HttpServletRequest req, HttpServletResponse res) {
		ApplParmFull apFull = getApFull(req);
		// After each search, the list of document types is loaded with fixed arguments so the
		// criteria page can show it.
		req.setAttribute("listaTipiDocumento", new TipoDocumento(apFull).findByTipoligiaClienteFornitoreAFT(0, "C", 0, -1));
	}

	protected DBAdapter getBean(HttpServletRequest req) 
 	{
		return new LavPezza(getApFull(req));
	}

	protected CRAdapter getBeanCR(HttpServletRequest req) 
 	{
		return new LavPezzaCR(getApFull(req));
	}

	protected String getBeanPageName(HttpServletRequest req)
	{
		return "lavPezzaCli";
	}

	protected void search(HttpServletRequest req, HttpServletResponse res)
	{
		ApplParmFull apFull = getApFull(req);
		
		// il profilo 10 vede solo le pezze del proprio cliente
		Users theUser = getLoginUser(req);
		// Profiles other than 10 search with no customer restriction.
		if (theUser.getId_userProfile()!=10)
		{
			super.search(req, res);
		}
		else
		{
			if (theUser.getId_clifor() > 0)
			{
				// The user's customer id is set as a request attribute before delegating to the
				// base search.
				req.setAttribute("id_clifor",String.valueOf(theUser.getId_clifor()));
				super.search(req, res);
			}
			else
			{
				// With no customer assigned to the user, no search runs, and the page is shown
				// with only a warning.
				sendGrantMessage(req, "Attenzione!! Non è stato impostato il cliente all'utente "+theUser.getLogin());
				callJsp(req, res);
			}
		}
	}

	public void _dettaglioDisposizione(HttpServletRequest req, HttpServletResponse res) 
	{
		ApplParmFull apFull = getApFull(req);
		RigaDocumento bean = null;
		
		String l_codicePezza = getRequestParameter(req, "codicePezza");
		Users theUser = getLoginUser(req);
		
		LavPezza pezza = new LavPezza(apFull);
		ResParm rp = new ResParm(true);
		
		bean = new RigaDocumento(apFull);
		// A getDBState of 1 is treated below as "row found".
		bean.findByCodicePezza(l_codicePezza);
		
		// The permission check comes first, so a profile 10 user sees the refusal rather than the
		// data. When the row is not found, every profile gets the same "not found" reply.
		if ( bean.getDBState() == 1 && theUser.getId_userProfile() == 10 &&
				theUser.getId_clifor() != bean.getDocumento().getId_clifor() )
		{
			// il profilo 10 vede solo le pezze del proprio cliente
			sendHtmlMsgResponse(req,res, "Attenzione!! Non hai i permessi per visualizzare questa pezza!!");
		}
		else if ( bean.getDBState() == 1 )
		{
			// trovato: cliente, riferimento e descrizione della riga
			sendHtmlMsgResponse(req,res, bean.getDocumento().getClifor().getCognomeNome() + " " + bean.getDocumento().getRiferimento() + " " + bean.getDescrizioneRigaCompleta());
		}
		else
		{
			// non trovato!!
			sendHtmlMsgResponse(req,res, "Pezza NON Trovata");
		}
	}

		// Fixes the page size at 100 rows, whatever the request asks for.
		protected int getPageRow(HttpServletRequest req) {
	        return 100;
	    }
		
		public void _printDoc(HttpServletRequest req, HttpServletResponse res)
		{
			ApplParmFull apFull = getApFull(req);
			Users theUser = getLoginUser(req);
			long l_id = 0;
			Documento bean = null;
					
			l_id = getRequestLongParameter(req,"id_documento");

			bean = new Documento(apFull);
			bean.findByPrimaryKey(l_id);
			
			// An id of 0 after the lookup means no document matched the requested id.
			if (bean.getId_documento()>0)
			{
				// This reduces to: any profile other than 10, or a profile 10 user whose customer
				// id equals the document's.
				if (theUser.getId_userProfile() != 10 || 
						(theUser.getId_userProfile() == 10 && 
						 theUser.getId_clifor() == bean.getId_clifor()))
				{
					// PDF		
					
					DocumentoCR CR = new DocumentoCR();
					// The criteria are filled from the request first, and then the document id is
					// set, so it always matches the document that was checked.
					fillObject(req, CR);
					CR.setId_documentoS(l_id);
					
					sendPdf(res, bean.creaDocumentoPdf(CR, false));
				}
				else
				{
					sendHtmlMsgResponse(req,res, "Attenzione!! Non hai i permessi per visualizzare questo documento!!");
				}
			}
			else
			{
				sendHtmlMsgResponse(req,res, "Attenzione!! Documento non trovato!!");
			}
		}

	
}
