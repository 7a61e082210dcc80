/*
 * Admin servlet at "/admin/www/Opzione.abl" for options and the articles linked to them. addRows
 * first saves the option built from the request. Only if that save succeeds does it apply the row
 * action named by the "act" parameter: add, delete or load an article row. fillComboAfterDetail
 * and prepareNewRecord supply the category list the form needs.
 */
package com.ralvitra.tarop.servlet.admin;

import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.servlet.AblServletSvlt;
import com.ralvitra.tarop.CategoriaOpzione;
import com.ralvitra.tarop.Opzione;
import com.ralvitra.tarop.OpzioneArticolo;
import com.ralvitra.tarop.OpzioneCR;
import com.ralvitra.util.AbMessages;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet(urlPatterns = { "/admin/www/Opzione.abl" })

public class OpzioneSvlt extends AblServletSvlt {

	private static final long serialVersionUID = 1L;


	
	// Order matters: the option is loaded by "id_opzione", request fields are laid over it with
	// fillObject, and only then is it saved. The saved bean's id is published back as "id_opzione"
	// so the redisplayed page points at the saved record.
	@Override
	protected void addRows(HttpServletRequest req, HttpServletResponse res) {
			
			Opzione bean=null;
			ResParm rp = new ResParm(true,"");
			long l_id = getRequestLongParameter(req,"id_opzione");
			bean = new Opzione(getApFull(req));
			try {
				bean.findByPrimaryKey(l_id);
				
				fillObject(req,bean);
				rp = bean.save();
				req.setAttribute("id_opzione", String.valueOf(bean.getId_opzione()));
				// Row actions run only after a successful save. An "act" value matching none of
				// the three branches does nothing further inside this block.
				if (rp.getStatus()) 
				{   //++++++ ADD/MOD/DEL ROWS ++++++++++
					if (getAct(req).equals("addTelefono")) {
						OpzioneArticolo row = new OpzioneArticolo(getApFull(req));
						getRequestLongParameter(req,"id_opzioneArticolo");
						fillObject(req, row);
						rp = bean.addOpzioneArticolo(row);
						sendMessage(req, rp.getMsg());
						showBean(req,res);
					} else if (getAct(req).equals("delTelefono")) {
						OpzioneArticolo row = new OpzioneArticolo(getApFull(req));
						long l_id_opzioneArticolo = getRequestLongParameter(req,"id_opzioneArticolo");
						if (l_id_opzioneArticolo != 0) {
							fillObject(req, row);
							bean.delOpzioneArticolo(row);
							sendMessage(req,"Cancellazione Effettuata");
						} else {
							sendMessage(req, AbMessages.getMessage(getLocale(req), "READ_FAIL"));
						}
						showBean(req,res);
						
					} else if (getAct(req).equals("modTelefono")) {
						OpzioneArticolo row = new OpzioneArticolo(getApFull(req));
						long l_id_opzioneArticolo = getRequestLongParameter(req,"id_opzioneArticolo");
						if (l_id_opzioneArticolo != 0) {
							fillObject(req, row);
							row.findByPrimaryKey(l_id_opzioneArticolo);
							// nel bean2 la mia riga da modificare		
							req.setAttribute("bean2", row);
							sendMessage(req, AbMessages.getMessage(getLocale(req), "READ_OK"));
						} else {
							sendMessage(req, AbMessages.getMessage(getLocale(req), "READ_FAIL"));
						}
						showBean(req,res);					
					} 
				}	
				else
				{
					req.setAttribute("bean", bean); // ripropongo il bean originale...
					sendMessage(req,rp.getMsg());
					showBean(req, res);
				}
			} catch (Exception e) {
				// Any exception, including one thrown by a row action after a successful save, is
				// reported as SAVE_FAIL.
				forceMessage(req, AbMessages.getMessage(getLocale(req), "SAVE_FAIL"));
				showBean(req, res);
			}
	}
		
	// Always adds every category from findAll for the form's selection and the option's linked
	// articles, whatever the command.
	@Override
	protected void fillComboAfterDetail(DBAdapter beanA,
			HttpServletRequest req, HttpServletResponse res) {
			
		Opzione bean = (Opzione) beanA;
		
        req.setAttribute("listaCategorieOpzioni", (new CategoriaOpzione(getApFull(req))).findAll());
        req.setAttribute("listaTelefoni", bean.getOpzioniArticoli());

	}

	@Override
	protected void fillComboAfterSearch(CRAdapter CR, HttpServletRequest req,
			HttpServletResponse res) {
			
	}

	@Override
	protected DBAdapter getBean(HttpServletRequest req) {
		return new Opzione(getApFull(req));
	}

	@Override
	protected CRAdapter getBeanCR(HttpServletRequest req) {
		return new OpzioneCR(getApFull(req));
	}



	// A new record gets only the category list, not the linked-article list.
	@Override
	protected void prepareNewRecord(HttpServletRequest req,
			HttpServletResponse res) {

		req.setAttribute("listaCategorieOpzioni", (new CategoriaOpzione(getApFull(req))).findAll());
	}

	
	@Override
	protected boolean isSimpleServlet(HttpServletRequest req) {
		return false;
	}


}
