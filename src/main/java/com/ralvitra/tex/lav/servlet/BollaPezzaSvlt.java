/*
 * Servlet mapped to /admin/lav/BollaPezza.abl that runs the bollaPezza page over LavPezza beans
 * and LavPezzaCR criteria. Besides the base search, it looks up a row by piece code and answers in
 * plain text. It also builds documents from a list of selected LavPezza ids, opens one LavPezza in
 * lavPezzaE.jsp, and saves metres, colpi and codicePancale for one LavPezza. The build and save
 * handlers end by calling search, so the list page is shown again with their result or message.
 */
package com.ralvitra.tex.lav.servlet;

import com.ralvitra.contab.RigaDocumento;
import com.ralvitra.contab.TipoDocumento;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.tex.anag.servlet._AnagTexAdapterSvlt;
import com.ralvitra.tex.lav.LavPezza;
import com.ralvitra.tex.lav.LavPezzaCR;
import com.ralvitra.util.Vectumerator;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet({"/admin/lav/BollaPezza.abl"})
public class BollaPezzaSvlt extends _AnagTexAdapterSvlt {
   
	private static final long serialVersionUID = -3363295810121263153L;

	public BollaPezzaSvlt()
	{
		super();
	}

	protected void fillComboAfterDetail(DBAdapter beanA, HttpServletRequest req, HttpServletResponse res) 
	{
	}
	
	protected void fillComboAfterSearch(CRAdapter CR, HttpServletRequest req, HttpServletResponse res) {
		ApplParmFull apFull = getApFull(req);
		// After each search the page gets listaTipiDocumento from
		// TipoDocumento.findByTipoligiaClienteFornitoreAFT with the fixed arguments shown;
		// LavPezzaSvlt makes the same call.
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
		return "bollaPezza";
	}

	protected void search(HttpServletRequest req, HttpServletResponse res)
	{
		ApplParmFull apFull = getApFull(req);

		super.search(req,res);
	}

	// Replies with a short text response instead of a page; the code is looked up with
	// RigaDocumento.findByCodicePezza, and a DBState of 1 counts as found.
	public void _dettaglioDisposizione(HttpServletRequest req, HttpServletResponse res) 
	{
		ApplParmFull apFull = getApFull(req);
		RigaDocumento bean = null;
		
		String l_codicePezza = getRequestParameter(req, "codicePezza");
		
		LavPezza pezza = new LavPezza(apFull);
		ResParm rp = new ResParm(true);
		
		bean = new RigaDocumento(apFull);
		bean.findByCodicePezza(l_codicePezza);
		
		if ( bean.getDBState() == 1 )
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

	
	public void _generaDocumento(HttpServletRequest req, HttpServletResponse res) 
	{
		ApplParmFull apFull = getApFull(req);

		ResParm rp = new ResParm(true);

		String lavPezze = getRequestParameter(req,"id_lavPezze");
		
		// The ids are comma-separated, so "12,15" gives two entries; a parameter with no comma,
		// even an empty one, gives a single entry holding the whole string.
		String[] id_lavPezze = lavPezze.split(",");
		
		LavPezzaCR CR = new LavPezzaCR(apFull);
		
		fillObject(req, CR);
		
		// Set after fillObject, so the logged-in user's id is the value that creaBollaDaLista
		// receives in the criteria.
		CR.setId_users(getLoginUser(req).getId_users());
		
		LavPezza bean = new LavPezza(apFull);

		// The outcome of creaBollaDaLista is merged into rp; on success its return object is cast
		// to Vectumerator and exposed as listaDocumenti, otherwise rp's message is shown.
		rp.append(bean.creaBollaDaLista(CR, id_lavPezze));

		if ( rp.getStatus() )
		{
			req.setAttribute("listaDocumenti", (Vectumerator) rp.getReturnObj() );
		}
		else
		{
			sendMessage(req, rp.getMsg());
		}
		
		// Runs on both outcomes, so the list page renders with either the document list or the
		// error message.
		search(req,res);
	}
	
	public void _mostraPezza(HttpServletRequest req, HttpServletResponse res) 
	{
		ApplParmFull apFull = getApFull(req);

		long l_id = getRequestLongParameter(req, "id_lavPezza");
		
		LavPezza bean = new LavPezza(apFull);
		ResParm rp = new ResParm(true);

		bean.findByPrimaryKey(l_id);
		
		if ( bean.getDBState() == 1 )
		{
			req.setAttribute("bean", bean );
		}
		else
		{
			sendMessage(req, "ERRORE! pezza non trovata" );
		}
		
		// lavPezzaE.jsp is forced even when the LavPezza was not found; in that case only the
		// error message reaches it.
		forceJspPageRelative("lavPezzaE.jsp", req);
		
		callJsp(req,res);
	}	
	
	// Updates one LavPezza from the E-suffixed edit fields; with mtPezzaE 12.5 and a found row,
	// the message reads "Pezza <code> aggiornata per Mt. 12.5" followed by the document reference
	// and the cliente name.
	public void _aggiungiPezza(HttpServletRequest req, HttpServletResponse res) 
	{
		ApplParmFull apFull = getApFull(req);

		LavPezza bean = new LavPezza(apFull);
		
		long l_id = getRequestLongParameter(req, "id_lavPezzaE");
		long l_numColpi = getRequestLongParameter(req, "numColpiE");
		double l_mtPezza = getRequestDoubleParameter(req, "mtPezzaE");
		String l_codicePancale = getRequestParameter(req, "codicePancaleE");
		
		ResParm rp = new ResParm(true);

		// Nothing is written unless findByPrimaryKey leaves DBState at 1; the ResParm from save
		// then decides between the success text and its own message.
		bean.findByPrimaryKey(l_id);
		
		if ( bean.getDBState() == 1 )
		{
			bean.setMtPezza(l_mtPezza);
			bean.setNumColpi(l_numColpi);
			bean.setCodicePancale(l_codicePancale);
			
			rp = bean.save();
			
			if ( rp.getStatus() ) 
			{
				sendMessage(req, "Pezza "+bean.getCodicePezza()+" aggiornata per Mt. "+l_mtPezza+" su Tela "+bean.getDocumento().getRiferimento()+" di "+bean.getDocumento().getClifor().getCognomeNome());
			}
			else
			{
				sendMessage(req, rp.getMsg());
			}
		}
		else
		{
			sendMessage(req, "ERRORE! pezza non trovata" );
		}
		
		search(req,res);
	}

	// Fixed value of 100 for every request, the same as in LavPezzaSvlt.
	protected int getPageRow(HttpServletRequest req) {
        return 100;
    }

	
}
