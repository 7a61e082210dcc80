/*
 * Admin servlet for the newsletter address list. It imports addresses from an uploaded file or
 * from users, deletes addresses, and turns the addresses matching a search into queued messages
 * using a chosen template. An upload is first checked and saved to the temporary folder by
 * manageMultipartRequest, then dispatched like a plain request, which lets _impGo read the saved
 * file name. Every action ends on the list page.
 */
package com.ralvitra.newsletter.servlet.admin;

import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.newsletter.CodaMessaggi;
import com.ralvitra.newsletter.MailNewsletter;
import com.ralvitra.newsletter.MailNewsletterCR;
import com.ralvitra.newsletter.TemplateMsg;
import com.ralvitra.servlet.AblServletSvlt;
import com.ralvitra.util.AbMessages;
import com.ralvitra.util.Vectumerator;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet(urlPatterns = "/admin/newsletter/MailNewsletter.abl")
public class MailNewsletterSvlt extends AblServletSvlt {
	private static final long serialVersionUID = -7017882231079147417L;
	/**
	 * Deletes the addresses given in the indirizzi parameter as one string, passed to delIndirizzi
	 * unchanged.
	 */
	public void _cancGo(HttpServletRequest req, HttpServletResponse res) {
		MailNewsletter ml = new MailNewsletter(getApFull(req));
		String indirizzi = getRequestParameter(req, "indirizzi");
		ml.delIndirizzi(indirizzi);
		search(req,res);
		return;
	}
    protected void fillComboAfterDetail(DBAdapter df, HttpServletRequest req, HttpServletResponse res) {
    }
	
	protected void fillComboAfterSearch(CRAdapter CR, HttpServletRequest req, HttpServletResponse res) {
		// The list page offers only type 1 templates, used by _creaCodaMail.
		req.setAttribute("listaTemplateMsg", new TemplateMsg(getApFull(req)).findAll(1L));
	}

	protected DBAdapter getBean(HttpServletRequest req) {
		return new MailNewsletter(getApFull(req));
	}
	protected CRAdapter getBeanCR(HttpServletRequest req) {
		return new MailNewsletterCR(getApFull(req));
	}
	protected void prepareNewRecord(HttpServletRequest req, HttpServletResponse res) {
	}
	protected boolean isSimpleServlet(HttpServletRequest req) {   
		return true;
	}
	/**
	 * Any unrecognised command just shows the list again.
	 */
	protected void otherCommands(HttpServletRequest req, HttpServletResponse res) {
		search(req, res);
	}

    /**
     * Accepts only the fileName field, with a 148000 limit and the listed extensions. On success
     * the request is reprocessed as a normal command. Exceptions are only passed to handleDebug,
     * so no page is rendered then.
     */
    protected void manageMultipartRequest(HttpServletRequest req, HttpServletResponse res){
        int LIMIT = 148000;
        String[] fileNameTypes = {"txt", "xls", "ods", "mdb", 
        		"xml", "pdf", "odt", "doc", "html", "zip", "csv"};
        String targetDir = getDocBase() + getPathTmp();
        String[] fileNameParameters = {"fileName"};
        try{
	        if(manageMultipartRequestParameters(req, LIMIT, fileNameParameters, null, fileNameTypes, targetDir)){
	            processNoEncTypeRequest(req, res);
	        }else{
	            sendGrantMessage(req, AbMessages.getMessage(getLocale(req), "MR_FILE_ERROR"));
		        search(req, res);
	        }
        }catch(Exception e){
			handleDebug(e);
		}
    }	
	
	protected void addRows(HttpServletRequest req, HttpServletResponse res) {
	}
	
	public void _delNewsletter(HttpServletRequest req, HttpServletResponse res) {
		MailNewsletter ml = new MailNewsletter(getApFull(req));
		String indirizzo = getRequestParameter(req, "ind");
		ml.delIndirizzi(indirizzo);
		search(req,res);
		return;
	}
	public void _impUtenti(HttpServletRequest req, HttpServletResponse res) {
		MailNewsletter ml = new MailNewsletter(getApFull(req));
		ml.impUtenti();
		search(req,res);
		return;
	}
	public void _impGo(HttpServletRequest req, HttpServletResponse res) {
		MailNewsletter ml;
		// The static flag blocks a second import while an earlier one is still running. The first
		// saved upload is used.
		if(!MailNewsletter.threadAddMailsFromFile) {
		 ml = new MailNewsletter(getApFull(req));
		 Vectumerator fn = (Vectumerator)req.getAttribute("completeAttachName");
	     String fileName = (String) fn.nextElement();
	     ResParm rp = ml.addIndirizzi(fileName);
	     forceMessage(req, rp.getMsg());
		}else {
			forceMessage(req,  "ATTENZIONE!! Thread inserimento indirizzi ancora in esecuzione!!!");
		}
		search(req,res);
		return;
	}


	/**
	 * Builds address criteria from the form and queues one message per matching address through
	 * CodaMessaggi, using the template from id_templateMsg.
	 */
	public  void _creaCodaMail (HttpServletRequest req, HttpServletResponse res){
		new MailNewsletter(getApFull(req));
		MailNewsletterCR CR = new MailNewsletterCR(getApFull(req));
		fillObject(req, CR);
		ResParm rp = new CodaMessaggi(getApFull(req)).creaCodaMessaggi(CR, getRequestLongParameter(req, "id_templateMsg"));
		forceMessage(req, rp.getMsg());
		search(req, res);
	}
}
