/*
 * Serves the customer's return page over order documents through the inherited search, detail and
 * save cycle. beforeSearch puts the logged-in customer's id on the request, and the detail view
 * loads the document rows. The save hook and the sendMailReso command both send the return mail.
 * sendMailReso sends it only when the logged-in user's customer id matches the order's.
 */
package com.ralvitra.cc.servlet;

import com.ralvitra.contab.Documento;
import com.ralvitra.contab.DocumentoCR;
import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.util.AbMessages;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ResoSvlt extends com.ralvitra.www.servlet.ResoSvlt {
  
	
	/**
	 * carico le righe del documento per il dettaglio
	 */
	protected void fillComboAfterDetail(DBAdapter l_bean, HttpServletRequest req, HttpServletResponse res) {
		Documento bean = (Documento)l_bean;
		// A print-row ordering flag of 1 on the document type passes 1 to findRigheDocumento; any
		// other value passes 0.
		int ordineInverso = bean.getTipoDocumento().getFlgOrdinamentoRigheStampa()==1 ? 1 : 0;
		req.setAttribute("righeDocumento", bean.findRigheDocumento(0,0, ordineInverso));
 		// Clears the generic read message so a plain detail load shows no message.
 		if( req.getAttribute("msg").equals("Lettura effettuata") ) {
			req.setAttribute("msg", "");
		}
	}

	protected void fillComboAfterSearch( CRAdapter CR, HttpServletRequest req, HttpServletResponse res) {}
		
	protected DBAdapter getBean(HttpServletRequest req) {
		return new Documento(getApFull(req));
	}

	protected CRAdapter getBeanCR(HttpServletRequest req) {
		return new DocumentoCR(getApFull(req));
	}

	protected void prepareNewRecord(HttpServletRequest req, HttpServletResponse res) {;}
	

	protected void sendMailReso(HttpServletRequest req, HttpServletResponse res) {
		Documento bean = null;
		ResParm Rp = new ResParm(true,"");
		long l_id = getRequestLongParameter(req,"id_ordine");
		bean = new Documento(getApFull(req));
		try {
		  	bean.findByPrimaryKey(l_id); 	
		  	// Refuses when nobody is logged in, the user has customer id 0, or the order belongs
		  	// to someone else; for example user customer 12 and order customer 15 gives SAVE_FAIL
		  	// and the search list.
		  	if( getLoginUser(req)==null || getLoginUser(req).getId_clifor()==0 || bean.getId_clifor()!=getLoginUser(req).getId_clifor() ) {
		  		forceMessage( req, AbMessages.getMessage(getLocale(req),"SAVE_FAIL") );
		  		search(req,res);
		  		return;
		  	}
		  	Rp = bean.sendResoMailMessage();
			sendMessage( req,  Rp.getMsg() );
 		} catch (Exception e) {
 			// Any exception in lookup or mailing ends in SAVE_FAIL, yet the document is still
 			// shown below.
 			forceMessage( req, AbMessages.getMessage(getLocale(req),"SAVE_FAIL") );		  				
 		}
		showBean( req, res );			
		return;
	}

	protected String getCRAttribute(HttpServletRequest req) {return "CRRes";}
		
	/**
	 * A logged-in user with customer id 0 is sent as "-1" instead of "0"; without a user no
	 * attribute is set.
	 */
	protected ResParm beforeSearch(HttpServletRequest req, HttpServletResponse res) {
		new DocumentoCR(getApFull(req));
		// the customer's orders (the web order carries the customer, not the user)
		if( getLoginUser(req)!=null )  req.setAttribute("id_clifor",String.valueOf( getLoginUser(req).getId_clifor()==0 ? -1 : getLoginUser(req).getId_clifor() ));
		
		
		
		return new ResParm(true);
	}

	protected void otherCommands(HttpServletRequest req, HttpServletResponse res) {
		String cmd = getCmd(req);
		// Any command other than sendMailReso falls back to the search list.
		if(cmd.equals("sendMailReso"))	sendMailReso(req,res); //Invia una email di conf. reso al cliente
		else search(req,res);
	}
	
	protected String getBeanPageName(HttpServletRequest req) {return "reso";}
	
	/**
	 * dopo la save del documento invio la mail per i dati reso
	 */
	protected ResParm afterSave(DBAdapter l_bean, HttpServletRequest req, HttpServletResponse res) {
		Documento bean = (Documento)l_bean;
		return bean.sendResoMailMessage();
	}

}
