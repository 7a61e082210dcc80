/*
 * Admin servlet for queued newsletter messages. It plugs into the generic AblServletSvlt flow by
 * supplying the record bean, the search criteria and the data the detail and new-record views
 * need. Underscore-prefixed public methods and the `_msgInCoda` dispatcher handle commands:
 * sending one or many messages, mass deletion, attaching and detaching templates, refreshing
 * message states, and adding or removing attachments. Most command handlers load a CodaMessaggi by
 * the `id_codaMessaggi` request parameter, overlay form fields with `fillObject`, call one bean
 * operation and report its ResParm message. They end by rendering the detail (`showBean`) or the
 * list (`search`). Request attributes carry all state between steps, except that
 * `creaFileAllegato` locks on the servlet instance while it moves files.
 */
package com.ralvitra.newsletter.servlet.admin;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.newsletter.AllegatoCodaMessaggi;
import com.ralvitra.newsletter.CodaMessaggi;
import com.ralvitra.newsletter.CodaMessaggiCR;
import com.ralvitra.newsletter.TemplateMsg;
import com.ralvitra.servlet.AblServletSvlt;
import com.ralvitra.util.AbMessages;
import com.ralvitra.util.Vectumerator;

import java.io.File;
import java.io.IOException;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Every request to this admin URL is handled by one servlet instance, so instance-level locking in
 * `creaFileAllegato` applies across concurrent requests.
 */
@WebServlet(urlPatterns = "/admin/newsletter/CodaMessaggi.abl")
public class CodaMessaggiSvlt extends AblServletSvlt {

	private static final long serialVersionUID = 1L;

	/**
	 * Loads the detail view's lists: templates filtered by the record's type flag, the linked
	 * template's attachments and the record's own attachments.
	 */
	protected void fillComboAfterDetail(DBAdapter df, HttpServletRequest req, HttpServletResponse res) {
		CodaMessaggi bean = (CodaMessaggi)df;
		req.setAttribute("listaTemplateMsg", new TemplateMsg(getApFull(req)).findAll(bean.getFlgTipo()));
		// The template's attachments are looked up only when a positive template id is set;
		// otherwise `listaAllegatiTemplateMsg` is left unset.
		if(bean.getId_templateMsg() > 0L)
			req.setAttribute("listaAllegatiTemplateMsg", bean.getTemplateMsg().getAllegati());
		req.setAttribute("listaAllegati", bean.getAllegati());
	}
	
	/**
	 * The list view needs no extra lookup data, so this hook is empty.
	 */
	protected void fillComboAfterSearch(CRAdapter aCR, HttpServletRequest req, HttpServletResponse res) { 
	}
	
	/**
	 * Each call builds a new, unloaded bean bound to the request's application parameters.
	 */
	protected DBAdapter getBean(HttpServletRequest req){		
		return new CodaMessaggi(getApFull(req));
	}
	
	protected CRAdapter getBeanCR(HttpServletRequest req) {		
		return new CodaMessaggiCR(getApFull(req));
	}

	/**
	 * A new record has no stored type flag yet, so the template list is filtered by whatever flag
	 * a fresh bean starts with.
	 */
	protected void prepareNewRecord(HttpServletRequest req, HttpServletResponse res) {
		CodaMessaggi bean = new CodaMessaggi(getApFull(req));
		req.setAttribute("bean", bean);
		req.setAttribute("listaTemplateMsg", new TemplateMsg(getApFull(req)).findAll(bean.getFlgTipo()));
	}

	protected void otherCommands(HttpServletRequest req, HttpServletResponse res) {
		System.out.println(getCmd(req));
		super.otherCommands(req, res);
	}
	
	/**
	 * Built from a fresh, unloaded bean, so the path does not depend on any particular record.
	 */
	protected String getAttachPath(HttpServletRequest req) {
		return ((CodaMessaggi)getBean(req)).getPathAttach();
	}
	
	protected boolean isLoadImageServlet() {
		return true;
	}
	
	/**
	 * After the superclass stores the images, the message text still names the files by their old
	 * timestamp. Each of the first N image names is rewritten to its new-timestamp form, and the
	 * bean is saved again. With `totImgNumber` missing, names 1 to 4 are replaced.
	 */
	protected ResParm afterImgFileSave(DBAdapter df, HttpServletRequest req, HttpServletResponse res) {
		CodaMessaggi bean = (CodaMessaggi)df;
		// The old timestamp is read before the superclass call so the old file names can still be
		// built afterwards.
		String oldImgTmst = bean.getImgTmst();
		ResParm rp = super.afterImgFileSave(bean, req, res);
		String temp = bean.getTestoMessaggio();
        // A missing or zero parameter reads as 0, which is turned into the default of four images.
        long l_totImgNumber = getRequestLongParameter(req, "totImgNumber");
        if(l_totImgNumber == 0)
        	l_totImgNumber = 4;
        for(int i = 1; i <= l_totImgNumber; i++)
			temp = temp.replaceAll(bean.getImgFileName(i, oldImgTmst), bean.getImgFileName(i));
		bean.setTestoMessaggio(temp);
		// The save outcome is appended to the image-save result, so the caller sees both messages.
		rp.append(bean.save());
		return rp;
	}
	
	/**
	 * Moves only the first uploaded file, taken from the `completeAttachName` and `attachName`
	 * request attributes, into the record's attachment directory. The file is named `<id>_<name>`,
	 * so id 42 and `a.pdf` give `<dir>/42_a.pdf`. The returned status is always true with an empty
	 * message, whatever happened to the file.
	 */
	protected ResParm creaFileAllegato(DBAdapter df, HttpServletRequest req, HttpServletResponse res) {
		ResParm rp;
		// The lock serialises directory creation and the delete-then-rename across concurrent
		// requests on this servlet instance.
		synchronized(this) {
			rp = new ResParm(true, "");
			CodaMessaggi bean = (CodaMessaggi)df;
		    String targetDir = bean.getPathAllegato();
	        File pathDir = new File(targetDir);
	        if(!pathDir.exists())
	            pathDir.mkdirs();
	        String targetFile = targetDir + "/" + bean.getId_codaMessaggi() + "_";
			Vectumerator completeFileNames = (Vectumerator)req.getAttribute("completeAttachName");
			Vectumerator fileNames = (Vectumerator)req.getAttribute("attachName");
	        // With no uploaded file, nothing is moved and the success result is still returned.
	        if (completeFileNames.hasMoreElements())
	        {
	        	String sourceFile = (String)completeFileNames.nextElement();
	        	String fileName = (String)fileNames.elementAt(0);
	            targetFile = targetFile + fileName;
	            // An existing target is deleted first, because `File.renameTo` can fail when the
	            // destination already exists.
	            if(isFileExist(sourceFile)) {
	            	new File(targetFile).delete();
	            	new File(sourceFile).renameTo(new File(targetFile));
	            }
	        }
		}
		return rp;
	}
	
	// Can be executed only dbstate = 1
	public  void _inviaMsg(HttpServletRequest req, HttpServletResponse res){
		// A missing id reads as 0, and the bean's DB state then decides whether sending proceeds.
		long l_id = getRequestLongParameter(req, "id_codaMessaggi");
		CodaMessaggi bean = new CodaMessaggi(getApFull(req));
		bean.findByPrimaryKey(l_id);
		ResParm rp = new ResParm(true);
		// The id attribute is set before the state check, so the list view gets it on both success
		// and error.
		req.setAttribute("id_codaMessaggi", String.valueOf(bean.getId_codaMessaggi()));
		if(bean.getDBState() == 1){
			CodaMessaggiCR CR = new CodaMessaggiCR(getApFull(req));
			CR.setId_codaMessaggiS(bean.getId_codaMessaggi());
			// The criteria are limited to this record's id, so the bulk send method handles just
			// this message.
			rp = bean.inviaMessaggiAll(CR);
			sendMessage(req, rp.getMsg());
		}else{
			rp.setStatus(false);
			rp.setMsg("Errore!. Impossibile inviare messaggio nullo");
		}
		if(rp.getStatus()){
			sendMessage(req,  "Invio messaggio avvenuto con successo");
		} else{
			sendMessage(req, rp.getMsg());
		}
		search (req,res);
	}

	/**
	 * Saves the form into the loaded record first, then acts on `act`. Only after a successful
	 * save does `addAllegato` or `delAllegato` change attachments. Any exception along the way
	 * shows the localized SAVE_FAIL message on the detail view.
	 */
	protected void addRows(HttpServletRequest req, HttpServletResponse res) {
		CodaMessaggi bean = null;
		ResParm rp = new ResParm(true, "");
		long l_id = getRequestLongParameter(req, "id_codaMessaggi");
		bean = new CodaMessaggi(getApFull(req));
		try{
			bean.findByPrimaryKey(l_id);
			fillObject(req, bean);
			rp = bean.save();
			// The id is read back from the bean after saving rather than reused from the request.
			l_id = bean.getId_codaMessaggi();
			req.setAttribute("id_codaMessaggi", String.valueOf(l_id));
			req.setAttribute("bean", bean);
			if (rp.getStatus()) {
				if (getAct(req).equals("addAllegato")) {
					AllegatoCodaMessaggi row = new AllegatoCodaMessaggi(getApFull(req));
					fillObject(req, row);
					rp = bean.addAllegato(row);
					// The attachment row is recorded before the uploaded file is moved; both
					// messages are combined.
					rp.append(creaFileAllegato(bean, req, res));
					sendMessage(req, rp.getMsg());
					showBean(req, res);	
				}else if (getAct(req).equals("delAllegato")) {
					AllegatoCodaMessaggi row = new AllegatoCodaMessaggi(getApFull(req));
					fillObject(req, row);
					rp = bean.delAllegato(row);
					if (rp.getStatus())
						sendMessage(req,AbMessages.getMessage(getLocale(req), "SAVE_OK") + ": Allegato Cancellato");
					else
						sendMessage(req, rp.getMsg());
					showBean(req, res);
				}
			}else{			
				req.setAttribute("bean", bean);
				sendMessage(req, rp.getMsg()); 
				showBean(req, res); 
			}
		}catch(Exception e){
			forceMessage(req, AbMessages.getMessage(getLocale(req), "SAVE_FAIL"));
			showBean(req, res);
		}
		return;
	}

	/**
	 * Sends every message matching the criteria filled from the form. The result message is always
	 * shown, and the command name picks the detail or the list view.
	 */
	public  void _inviaMsgAll(HttpServletRequest req, HttpServletResponse res){
		CodaMessaggi bean = new CodaMessaggi(getApFull(req));
		CodaMessaggiCR CR = new CodaMessaggiCR(getApFull(req));
		fillObject(req, CR);
		ResParm rp = new ResParm(true);
		rp = bean.inviaMessaggiAll(CR);
		sendMessage(req, rp.getMsg());
		if (getCmd(req).equals("inviaMsgD"))
			showBean(req, res);
		else
			search(req, res);
	}

	/**
	 * Deletes in bulk using criteria whose only set field is `flgStatoInvio` = 1, ignoring any
	 * filters on the form.
	 */
	public  void _delMsgInviati(HttpServletRequest req, HttpServletResponse res){
		CodaMessaggi bean = new CodaMessaggi(getApFull(req));
		CodaMessaggiCR CR = new CodaMessaggiCR(getApFull(req));
		CR.setFlgStatoInvio(1L);
		ResParm rp = bean.cancellazioneMassiva(CR);
		forceMessage(req, rp.getMsg());
		search(req, res);
	}

	/**
	 * Deletes in bulk every message matching the criteria the user filled in on the search form.
	 */
	public  void _delMsgCR(HttpServletRequest req, HttpServletResponse res){
		CodaMessaggi bean = new CodaMessaggi(getApFull(req));
		CodaMessaggiCR CR = new CodaMessaggiCR(getApFull(req));
		fillObject(req, CR);
		ResParm rp = bean.cancellazioneMassiva(CR);
		forceMessage(req, rp.getMsg());
		search(req, res);
	}

	/**
	 * Applies a template to the message after overlaying form values, then exposes the id and the
	 * bean's last-update timestamp to the detail view.
	 */
	public  void _useTemplate(HttpServletRequest req, HttpServletResponse res){
		long l_id = getRequestLongParameter(req, "id_codaMessaggi");
		CodaMessaggi bean = new CodaMessaggi(getApFull(req));
		bean.findByPrimaryKey(l_id);
		fillObject(req, bean);
		long l_id_templateMsg = getRequestLongParameter(req, "id_templateMsg");
		TemplateMsg ts = new TemplateMsg(getApFull(req));
		ts.findByPrimaryKey(l_id_templateMsg);
		// The second argument is passed as true, and the bean decides what that flag means.
		ResParm rp = bean.useTemplate(ts, true);
		if(rp.getStatus()){
			sendMessage(req, "Template Messaggio associato correttamente.");
		} else{
			sendMessage(req, "ERRORE!. Impossibile associare template: " + rp.getMsg());
		}
		req.setAttribute("id_codaMessaggi", String.valueOf(bean.getId_codaMessaggi()));
		req.setAttribute("lastUpdTmst", bean.getLastUpdTmst().toString());
		showBean(req, res);
	}
	
	/**
	 * Dispatches on the command name to the same operations as the dedicated underscore handlers,
	 * with small differences. `inviaMsgAll` reports a fixed in-progress text on success, and
	 * `delMsgCR` uses `sendMessage` rather than `forceMessage`. Unknown commands go to the
	 * superclass.
	 */
	public void _msgInCoda(HttpServletRequest req, HttpServletResponse res) {
		if(getCmd(req).equals("inviaMsgD") || getCmd(req).equals("inviaMsg")){
			long l_id = getRequestLongParameter(req, "id_codaMessaggi");
			CodaMessaggi bean = new CodaMessaggi(getApFull(req));
			bean.findByPrimaryKey(l_id);
			ResParm rp = new ResParm(true);
			// For `inviaMsgD`, edited form values are saved before sending so the send uses them;
			// the save result is not checked on this path.
			if(getCmd(req).equals("inviaMsgD")){
				fillObject(req, bean);
				bean.save();
			}
			req.setAttribute("id_codaMessaggi", String.valueOf(bean.getId_codaMessaggi()));
			if(bean.getDBState() == 1){
				CodaMessaggiCR CR = new CodaMessaggiCR(getApFull(req));
				CR.setId_codaMessaggiS(bean.getId_codaMessaggi());
				rp = bean.inviaMessaggiAll(CR);
				sendMessage(req, rp.getMsg());
			}else{
				rp.setStatus(false);
				rp.setMsg("Errore!. Impossibile inviare messaggio nullo");
			}
			if(rp.getStatus()){
				sendMessage(req,  "Invio messaggio avvenuto con successo");
			} else{
				sendMessage(req, rp.getMsg());
			}
			if (getCmd(req).equals("inviaMsgD"))
				showBean(req, res);
			else
				search(req, res);
		}else if (getCmd(req).equals("inviaMsgAll")){
			// This is the same criteria-driven bulk send as `_inviaMsgAll`.
			CodaMessaggi bean = new CodaMessaggi(getApFull(req));
			CodaMessaggiCR CR = new CodaMessaggiCR(getApFull(req));
			fillObject(req, CR);
			ResParm rp = new ResParm(true);
			rp = bean.inviaMessaggiAll(CR);
			if(rp.getStatus()){
				sendMessage(req, "Messaggi in invio.......... ");
			}else{
				sendMessage(req, rp.getMsg());
			}
			// In this branch the command is `inviaMsgAll`, so the list view is what gets rendered.
			if (getCmd(req).equals("inviaMsgD"))
				showBean(req, res);
			else 
				search(req, res);
		}else if (getCmd(req).equals("delMsgInviati")){	
			CodaMessaggi bean = new CodaMessaggi(getApFull(req));
			CodaMessaggiCR CR = new CodaMessaggiCR(getApFull(req));
			CR.setFlgStatoInvio(1L);
			ResParm rp = bean.cancellazioneMassiva(CR);
			forceMessage(req,  rp.getMsg());
			search(req, res);
		}else if (getCmd(req).equals("delMsgCR")){		
			CodaMessaggi bean = new CodaMessaggi(getApFull(req));
			CodaMessaggiCR CR = new CodaMessaggiCR(getApFull(req));
			fillObject(req, CR);
			ResParm rp = bean.cancellazioneMassiva(CR);
			sendMessage(req, rp.getMsg());
			search(req, res);
		}else if (getCmd(req).equals("useTemplate")){
			long l_id = getRequestLongParameter(req, "id_codaMessaggi");
			CodaMessaggi bean = new CodaMessaggi(getApFull(req));
			bean.findByPrimaryKey(l_id);
			fillObject(req, bean);
			long l_id_templateMsg = getRequestLongParameter(req, "id_templateMsg");
			TemplateMsg ts = new TemplateMsg(getApFull(req));
			ts.findByPrimaryKey(l_id_templateMsg);
			ResParm rp = bean.useTemplate(ts, true);
			if(rp.getStatus()){
				sendMessage(req, "Template Messaggio associato correttamente.");
			} else{
				sendMessage(req, "ERRORE!. Impossibile associare template: " + rp.getMsg());
			}
			req.setAttribute("id_codaMessaggi", String.valueOf(bean.getId_codaMessaggi()));
			req.setAttribute("lastUpdTmst", bean.getLastUpdTmst().toString());
			showBean(req, res);
		}else if (getCmd(req).equals("detachTemplate")){		
			long l_id = getRequestLongParameter(req, "id_codaMessaggi");
			CodaMessaggi bean = new CodaMessaggi(getApFull(req));
			bean.findByPrimaryKey(l_id);
			fillObject(req, bean);
			// The image count sent to `detachTemplate` defaults to 4 when the parameter is missing
			// or zero.
			long imgNum = getRequestLongParameter(req, "imgNum");
			if(imgNum == 0)
				imgNum = 4;
			ResParm rp = bean.detachTemplate((int)imgNum);
			if(rp.getStatus()){
				sendMessage(req, "Template Messaggio disassociato correttamente.");
			} else{
				sendMessage(req, "ERRORE!. Impossibile disassociare template: " + rp.getMsg());
			}
			req.setAttribute("id_codaMessaggi", String.valueOf(bean.getId_codaMessaggi()));
			showBean(req, res);
		}else if (getCmd(req).equals("msgInCoda")){
			CodaMessaggi bean = new CodaMessaggi(getApFull(req));
			// Calls `updateStatoMessaggi` with the literal codes 2 and 0, in that argument order,
			// on an unloaded bean.
			ResParm rp =  bean.updateStatoMessaggi(2L, 0L);
			if(rp.getStatus()){
				sendMessage(req, "Stati aggiornati correttamente.");
			} else{
				sendMessage(req, "ERRORE!. Impossibile aggiornare stato del messaggio: " + rp.getMsg());
			}
			search(req, res);
		}else {
			super.otherCommands(req, res);
		}
	}
	
	/**
	 * Detaches the template after overlaying the form values, passing the number of images to
	 * handle. `imgNum` defaults to 4 and is narrowed to int.
	 */
	public  void _detachTemplate(HttpServletRequest req, HttpServletResponse res){
		long l_id = getRequestLongParameter(req, "id_codaMessaggi");
		CodaMessaggi bean = new CodaMessaggi(getApFull(req));
		bean.findByPrimaryKey(l_id);
		fillObject(req, bean);
		long imgNum = getRequestLongParameter(req, "imgNum");
		if(imgNum == 0)
			imgNum = 4;
		ResParm rp = bean.detachTemplate((int)imgNum);
		if(rp.getStatus()){
			sendMessage(req, "Template Messaggio disassociato correttamente.");
		} else{
			sendMessage(req, "ERRORE!. Impossibile disassociare template: " + rp.getMsg());
		}
		req.setAttribute("id_codaMessaggi", String.valueOf(bean.getId_codaMessaggi()));
		showBean(req, res);
	}
	
	// Can be executed only dbstate = 1
	public  void _inviaMsgD(HttpServletRequest req, HttpServletResponse res){
		long l_id = getRequestLongParameter(req, "id_codaMessaggi");
		CodaMessaggi bean = new CodaMessaggi(getApFull(req));
		bean.findByPrimaryKey(l_id);
		ResParm rp = new ResParm(true);
		fillObject(req, bean);
		rp = bean.save();
		req.setAttribute("id_codaMessaggi", String.valueOf(bean.getId_codaMessaggi()));
		// When the save fails, neither branch runs, so the save's own error message is what the
		// user sees.
		if(rp.getStatus() && bean.getDBState() == 1){
			CodaMessaggiCR CR = new CodaMessaggiCR(getApFull(req));
			CR.setId_codaMessaggiS(bean.getId_codaMessaggi());
			rp = bean.inviaMessaggiAll(CR);
			sendMessage(req, rp.getMsg());
		}else if(rp.getStatus()){
			rp.setStatus(false);
			rp.setMsg("Errore!. Impossibile inviare messaggio nullo");
		}
		if(rp.getStatus()){
			sendMessage(req,  "Invio messaggio avvenuto con successo");
		} else{
			sendMessage(req, rp.getMsg());
		}
		showBean(req, res);
	}

	/**
	 * Moves an uploaded file from the temporary directory under the document base into the
	 * record's attachment directory as `<id>_<name>`, then records the attachment row. The row is
	 * added even when the file was not moved.
	 */
	public  void _addAllegato(HttpServletRequest req, HttpServletResponse res) {
		ApplParmFull apFull = getApFull(req);
		CodaMessaggi bean = new CodaMessaggi(apFull);
		long l_id = getRequestLongParameter(req, "id_codaMessaggi");
		bean.findByPrimaryKey(l_id);
		String fileName = getRequestParameter(req, "fileNameOnServer_1");
		
		// Sposto file da directory tmp a directory allegati
        String targetDir = bean.getPathAllegato();
        File pathDir = new File(targetDir);
        if(!pathDir.exists())
            pathDir.mkdirs();
        String targetFile = targetDir + "/" + bean.getId_codaMessaggi() + "_" + fileName;
        String sourceDir = getDocBase() + getPathTmp();
        String sourceFile = sourceDir + fileName;           
        // Both containment checks must pass and the source must exist. A name such as `../x`
        // resolves outside the temporary directory, so no file is moved.
        if(isInsideDir(sourceDir, sourceFile) && isInsideDir(targetDir, targetFile) && isFileExist(sourceFile)) {
        	new File(targetFile).delete();
        	new File(sourceFile).renameTo(new File(targetFile));
        }
        // FINE spostamento file
		
		AllegatoCodaMessaggi row = new AllegatoCodaMessaggi(apFull);
		fillObject(req, row);
		// The stored name is the bare upload name, without the `<id>_` prefix used on disk.
		row.setNomeFile(fileName);
		ResParm rp = bean.addAllegato(row);
		sendMessage(req, rp.getMsg());
		showBean(req, res);	
	}

	/**
	 * Canonical paths resolve `..` segments and symbolic links before the comparison. The trailing
	 * separator stops `/data/att` from matching `/data/attx/f`. A path equal to the directory
	 * itself returns false, and any IOException also yields false.
	 */
	private static boolean isInsideDir(String dir, String path) {
		try {
			String base = new File(dir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Removes the attachment described by the form fields from the loaded record. On success it
	 * shows the localized SAVE_OK text with a fixed suffix, otherwise the error from
	 * `delAllegato`, then renders the detail view.
	 */
	public  void _delAllegato(HttpServletRequest req, HttpServletResponse res) {
		ApplParmFull apFull = getApFull(req);
		CodaMessaggi bean = new CodaMessaggi(apFull);
		long l_id = getRequestLongParameter(req, "id_codaMessaggi");
		bean.findByPrimaryKey(l_id);
		
		AllegatoCodaMessaggi row = new AllegatoCodaMessaggi(apFull);
		fillObject(req, row);
		ResParm rp = bean.delAllegato(row);
		if (rp.getStatus())
			sendMessage(req,AbMessages.getMessage(getLocale(req), "SAVE_OK") + ": Allegato Cancellato");
		else
			sendMessage(req, rp.getMsg());
		showBean(req, res);
	}
}
