/*
 * Configures document types. The detail form gets lookup lists, some of which change with the
 * type's flgTipologia; the new-record form gets only the lists that need no existing type. addRows
 * saves the type and, on success, adds or removes DocPrel links. A link records either a preceding
 * document or, with the roles swapped, a child document. The "list" command lists types with
 * flgNascondiNuovo 0.
 */
package com.ralvitra.contab.servlet;

import com.ralvitra.anag.Contatore;
import com.ralvitra.common.TtFont;
import com.ralvitra.contab.CausaleMagazzino;
import com.ralvitra.contab.DocPrel;
import com.ralvitra.contab.TipoDocumento;
import com.ralvitra.contab.TipoDocumentoCR;
import com.ralvitra.contab.TipoStampaDocumento;
import com.ralvitra.contab.TipologiaDocumento;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.servlet.AblServletSvlt;
import com.ralvitra.util.AbMessages;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet(urlPatterns="/admin/contabConfig/TipoDocumento.abl")
public class TipoDocumentoSvlt extends AblServletSvlt
{
	private static final long serialVersionUID = 1L;

	/**
	 * Print types are filtered by this type's tipologia id. The parent list is left out when
	 * flgTipologia is 3. The child list is limited to the tipologie "0,1,2,4,5,100," when
	 * flgTipologia is 4 and holds all types otherwise. Example: flgTipologia 4 gets all parents
	 * and the filtered children.
	 */
	protected void fillComboAfterDetail(DBAdapter beanA, HttpServletRequest req, HttpServletResponse res)
	{
		ApplParmFull apFull = getApFull(req);
		TipoDocumento bean = (TipoDocumento) beanA;  
		
		req.setAttribute("listaTipologiaDocumento", new TipologiaDocumento(apFull).findAll());
		req.setAttribute("listaTipoStampaDocumento", new TipoStampaDocumento(apFull).findByTipologiaDocumento(bean.getId_tipologiaDocumento()));
		req.setAttribute("listaCausaliMagazzino", new CausaleMagazzino(apFull).findAll());
		req.setAttribute("listaContatori", new Contatore(apFull).findAll());
		
		if (bean.getFlgTipologia() != 3L)
		{
			req.setAttribute("listaDocumentiPadre", new TipoDocumento(apFull).findAll());
		}
		
		if (bean.getFlgTipologia() == 4L)
		{
			TipoDocumentoCR CR = new TipoDocumentoCR();
			CR.setFlgTipologie("0,1,2,4,5,100,");
			req.setAttribute("listaDocumentiFiglio", new TipoDocumento(apFull).findByCR(CR, 0, 0));
		}
		else
			req.setAttribute("listaDocumentiFiglio", new TipoDocumento(apFull).findAll());

		req.setAttribute("listaDocPrel", bean.findDocPrel(0L, 0, 0));
		
		req.setAttribute("listaDocGen", bean.findDocGen(0L, 0L, 0, 0));		
		
		req.setAttribute("listaTtf", TtFont.getInstance(apFull).findAll());
	}

	protected void fillComboAfterSearch(CRAdapter CR, HttpServletRequest req, HttpServletResponse res)
	{
		ApplParmFull apFull = getApFull(req);
		
		req.setAttribute("listaTipologiaDocumento", new TipologiaDocumento(apFull).findAll());
	}

	protected DBAdapter getBean(HttpServletRequest req)
	{
		return new TipoDocumento(getApFull(req));
	}

	protected CRAdapter getBeanCR(HttpServletRequest req)
	{
		return new TipoDocumentoCR(getApFull(req));
	}

	/**
	 * Only lists that need no existing type are filled here; print types, parents, children and
	 * DocPrel lists are left out.
	 */
	@Override
	protected void prepareNewRecord(HttpServletRequest req, HttpServletResponse res)
	{
		ApplParmFull apFull = getApFull(req);
		req.setAttribute("listaTipologiaDocumento", new TipologiaDocumento(apFull).findAll());
		req.setAttribute("listaCausaliMagazzino", new CausaleMagazzino(apFull).findAll());
		req.setAttribute("listaContatori", new Contatore(apFull).findAll());
		req.setAttribute("listaTtf", TtFont.getInstance(apFull).findAll());
	}
	
  	@Override
  	protected void otherCommands(HttpServletRequest req, HttpServletResponse res)
  	{
  		// "list" renders tipoDocumentoL.jsp with all types matching flgNascondiNuovo 0; every
  		// other command goes to the inherited handling.
  		if(getCmd(req).equals("list"))
  		{
  			TipoDocumento bean = new TipoDocumento(getApFull(req));

  			TipoDocumentoCR CR = new TipoDocumentoCR(getApFull(req));
  			
  			CR.setFlgNascondiNuovo(0L);
  			
  			req.setAttribute("list", bean.findByCR(CR,0,0));

  			setJspPageRelative("tipoDocumentoL.jsp", req);
  			callJsp(req, res);
  		}
  		else
  			super.otherCommands(req, res);
  	}
  	
  	/**
  	 * Looks the type up by id_tipoDocumento, fills it from the request and saves it. A DocPrel
  	 * action runs only when the save succeeds; a failed save redisplays the form with its message.
  	 */
  	protected void addRows(HttpServletRequest req, HttpServletResponse res) 
  	{
  		ApplParmFull apFull = getApFull(req);
  		TipoDocumento bean = null;
  		ResParm rp = new ResParm(true, "");

  		long l_id = getRequestLongParameter(req, "id_tipoDocumento");

  		bean = new TipoDocumento(apFull);
  		
  		try
  		{
  			bean.findByPrimaryKey(l_id);
  			
  			this.fillObject(req, bean);

  			rp = bean.save();

  			// l_id is reassigned from the saved bean, so the link checks below use the id after
  			// saving rather than the request value.
  			l_id=bean.getId_tipoDocumento();
  			
  			req.setAttribute("id_tipoDocumento", String.valueOf(l_id));
  			req.setAttribute("bean", bean);
  				
  			if (rp.getStatus())
  			{
  				if(getAct(req).equals("addDocPrel"))
  				{
  					DocPrel row = new DocPrel(apFull);
  					
  					if(l_id!=0)
  					{
  						this.fillObject(req, row);
  						
  						// The generation type comes from flgTipoGenerazionePadre, overriding
  						// anything fillObject set on the row.
  						row.setFlgTipoGenerazione(this.getRequestLongParameter(req,"flgTipoGenerazionePadre"));
  						
  						rp = bean.addDocPrel(row);
  						
  						sendMessage(req, rp.getMsg());
  					}
  					else
  						sendMessage(req, AbMessages.getMessage(this.getLocale(req), "READ_FAIL"));
  					
  					showBean(req, res);
  				}
  				else if(getAct(req).equals("delDocPrel"))
  				{
  					DocPrel row = new DocPrel(apFull);
  					
  					long l_id_docPrel = getRequestLongParameter(req, "id_docPrel");
  					
  					// A zero id_docPrel deletes nothing and shows READ_FAIL; otherwise the link to
  					// remove is identified by the request fields copied into the row.
  					if(l_id_docPrel!=0)
  					{
  						this.fillObject(req, row);
  						
  						bean.delDocPrel(row);
  						
  						sendMessage(req, AbMessages.getMessage(this.getLocale(req), "DELETE_OK"));
  					}
  					else
  						sendMessage(req, AbMessages.getMessage(this.getLocale(req), "READ_FAIL"));
  					
  					showBean(req, res);
  				}
  				else if (getAct(req).equals("addDocFiglio"))
  				{
  					DocPrel row = new DocPrel(apFull);
  					
  					if(l_id!=0)
  					{
  						this.fillObject(req, row);
  						
  						// Swaps roles: the id_tipoDocumento that fillObject copied becomes the
  						// preceding type, and the chosen child takes its place. Example: current
  						// type 7 and child 12 store prel 7, tipoDocumento 12.
  						row.setId_tipoDocumentoPrel(row.getId_tipoDocumento());
  						row.setId_tipoDocumento(this.getRequestLongParameter(req,"id_tipoDocumentoFiglio"));
  						
  						rp = bean.addDocPrel(row);
  						
  						sendMessage(req, rp.getMsg());
  					}
  					else
  						sendMessage(req, AbMessages.getMessage(this.getLocale(req), "READ_FAIL"));
  					
  					showBean(req, res);
  				}
  				else if(getAct(req).equals("delDocPrel"))
  				{
  					DocPrel row = new DocPrel(apFull);
  					
  					long l_id_docPrel = getRequestLongParameter(req, "id_docPrel");
  					
  					if(l_id_docPrel!=0)
  					{
  						this.fillObject(req, row);
  						
  						bean.delDocPrel(row);
  						
  						sendMessage(req, AbMessages.getMessage(this.getLocale(req), "DELETE_OK"));
  					}
  					else
  						sendMessage(req, AbMessages.getMessage(this.getLocale(req), "READ_FAIL"));
  					
  					showBean(req, res);
  				}
 
  			}
  			else
  			{
  				// Publishing the unsaved bean keeps the entered values on the redisplayed form
  				// next to the save error.
  				req.setAttribute("bean", bean);
  				
  				sendMessage(req, rp.getMsg());
  				
  				showBean(req, res);
  			}
  		
  		}
  		catch (Exception e)
  		{
  			// Any exception, including one raised while adding or deleting a link, is reported as
  			// SAVE_FAIL.
  			forceMessage(req, AbMessages.getMessage(this.getLocale(req), "SAVE_FAIL"));
  			showBean(req, res);
  		}
  	}

}
