/*
 * Handles the admin page for message templates (TemplateMsg), their attachments
 * (AllegatoTemplateMsg) and building a message queue (CodaMessaggi) from an uploaded list file.
 * addRows saves the template from request fields and then, depending on act, adds or deletes an
 * attachment row; _addAllegato and _delAllegato do the same as standalone actions. Uploaded files
 * are moved from getDocBase()+getPathTmp() into the template's attachment folder under names
 * prefixed with the template id. _addAllegato and _creaCodaMsgLte first check with isInsideDir
 * that the resolved paths stay in their folders. afterImgFileSave rewrites image names inside the
 * message text. Handlers mostly finish with showBean to redisplay the detail page with a message.
 */
package com.ralvitra.newsletter.servlet.admin;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.newsletter.AllegatoTemplateMsg;
import com.ralvitra.newsletter.CodaMessaggi;
import com.ralvitra.newsletter.TemplateMsg;
import com.ralvitra.newsletter.TemplateMsgCR;
import com.ralvitra.servlet.AblServletSvlt;
import com.ralvitra.util.AbMessages;
import com.ralvitra.util.Vectumerator;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet implementation class TemplateMsg
 */
@WebServlet(urlPatterns="/admin/newsletter/TemplateMsg.abl")
public class TemplateMsgSvlt extends AblServletSvlt {
	private static final long serialVersionUID = 1L;
//===================================================================
// costruttore
//===================================================================
    public TemplateMsgSvlt() {
        super();
      } 

//===================================================================
//addRows()
//===================================================================
protected void addRows(HttpServletRequest req, HttpServletResponse res){
// rp starts as success with an empty message and is replaced by the save result.
ResParm rp = new ResParm(true, "");
// salvo record master
TemplateMsg bean = null ;
long l_id = getRequestLongParameter(req, "id_templateMsg");
bean = new TemplateMsg(getApFull(req)) ;
try{
	// Loading the stored record first lets fillObject lay the request values over it rather than
	// over an empty bean.
	bean.findByPrimaryKey(l_id);
	fillObject(req, bean);
	rp = bean.save();
	// The id is read back after save and stored as a string attribute, so the page refers to the
	// record that was actually saved.
	l_id = bean.getId_templateMsg() ;
	req.setAttribute("id_templateMsg", String.valueOf(l_id));
	req.setAttribute("bean", bean);
	// A failed save skips any attachment action and redisplays the page with the save error.
	if (!rp.getStatus()){
		req.setAttribute("bean", bean);
		sendMessage(req, rp.getMsg());
		showBean(req, res);;
	}	else 	{
		// conclude save detail rows
		if (getAct(req).equals("addAllegato")) {
			AllegatoTemplateMsg row = new AllegatoTemplateMsg(getApFull(req));
			fillObject(req, row);
			rp = bean.addAllegato(row);
			// The file-move result is appended to the attachment result; creaFileAllegato always
			// returns success with an empty message, so the shown message comes from addAllegato.
			rp.append(creaFileAllegato ( bean,   req,  res));
			sendMessage(req, rp.getMsg());
			showBean(req, res);
		} else if (getAct(req).equals("delAllegato")) {
			AllegatoTemplateMsg row = new AllegatoTemplateMsg(getApFull(req));
			fillObject(req, row);
			rp = bean.delAllegato(row);
			// Success shows the localized SAVE_OK text plus a fixed suffix; failure shows the
			// message from delAllegato.
			sendMessage(req, rp.getStatus() ? AbMessages.getMessage(getLocale(req) ,"SAVE_OK")+": Allegato Cancellato" : rp.getMsg());
			showBean(req, res);
		}
	}
} catch (Exception e){
	// Any exception, from the save, the attachment row or the file move, is reported only as the
	// localized SAVE_FAIL text.
	forceMessage(req, AbMessages.getMessage(getLocale(req) ,"SAVE_FAIL"));
	showBean(req, res);
}
}

//===================================================================
//Da effettuare sul DBA diquesta servlet dopo il dettaglio
//===================================================================
  protected void fillComboAfterDetail (DBAdapter beanA,HttpServletRequest req, HttpServletResponse res){
	  TemplateMsg bean = (TemplateMsg)beanA;
	  // The cast holds because getBean always builds a TemplateMsg; the attachment list reaches
	  // the JSP as "listaAllegati".
	  req.setAttribute("listaAllegati", bean.getAllegati());
 }

//===================================================================
//Da effettuare sul CR diquesta servlet dopo la lettura della lista
//===================================================================
protected void fillComboAfterSearch (CRAdapter CR,HttpServletRequest req, HttpServletResponse res){
}

//===================================================================
//costruzione bean
//===================================================================
protected DBAdapter getBean(HttpServletRequest req){
 return new TemplateMsg(getApFull(req));
}

//===================================================================
//costruzione CR
//===================================================================
protected CRAdapter getBeanCR(HttpServletRequest req){
return new TemplateMsgCR(getApFull(req));
}

//===================================================================
//preparaNuovaRiga() - Inizializza i dati di dbtable
//===================================================================
protected void prepareNewRecord(HttpServletRequest req, HttpServletResponse res){
	   TemplateMsg bean = new TemplateMsg(getApFull(req)) ;
	   // New templates start with flgTipo 1 before the form is shown.
	   bean.setFlgTipo(1);
	   req.setAttribute("bean", bean);
}

//===================================================================
//COMANDI PERSONALIZZATI
//===================================================================
@Override
protected void otherCommands(HttpServletRequest req, HttpServletResponse res) {
	super.otherCommands(req,res);
}

//===================================================================
// per decidere se devo caricare o meno la servlet per le immagini
//===================================================================
@Override
protected boolean isLoadImageServlet (){
	return true ;
}

//===================================================================
// Path x gli attachmenet
//===================================================================
protected String getAttachPath(HttpServletRequest req){
	 // A new bean that is never loaded from the database is built only to read getPathAttach().
	 return ((TemplateMsg)getBean(req)).getPathAttach() ;
}

@Override
protected ResParm afterImgFileSave (DBAdapter bA,HttpServletRequest req, HttpServletResponse res){
	TemplateMsg bean = (TemplateMsg)bA;
	// The old timestamp is read before super.afterImgFileSave so the old image names can still be
	// built after the call.
	String oldImgTmst = bean.getImgTmst() ;
	ResParm rp = super.afterImgFileSave(bean, req, res);
	// nel campo TestoMessaggio cambio i nomi delle immagini
	String temp = bean.getTestoMessaggio() ;
	long l_totImgNumber = getRequestLongParameter(req, "totImgNumber") ;
	// A missing or zero totImgNumber falls back to 4, so images 1 to 4 are renamed.
	if (l_totImgNumber == 0 ) {
		l_totImgNumber = 4 ;
	}
	for (int i = 1; i <= l_totImgNumber; i++) {
		// replaceAll reads the old name as a regular expression; each match of image i's old name
		// in the text becomes its new name.
		temp = temp.replaceAll(bean.getImgFileName(i,oldImgTmst), bean.getImgFileName(i));
	}
	bean.setTestoMessaggio(temp);
	// The rewritten text is saved and that result is appended to the image-save result.
	rp.append(bean.save());
	return rp ;
}

//===================================================================
//macina Messaggi
//===================================================================
public void _creaCodaMsg(HttpServletRequest req, HttpServletResponse res) {
	long l_id_templateMsg = getRequestLongParameter (req, "id_templateMsg");
	// cerco il record con l_id ricevuto
	TemplateMsg ts = new TemplateMsg(getApFull(req));
	ts.findByPrimaryKey(l_id_templateMsg);
	
	String targetDir = getDocBase() +getPathTmp() ;
	// Example: template 12 gives "creaCodaMsg_<timestamp>_12.txt" in the temp folder, so the queue
	// file name records its template.
	String targetFile = targetDir + "creaCodaMsg_" +getTimeNameForFileUpload() +"_"+ ts.getId_templateMsg() + ".txt";

	// leggo i files senza toccare il database e sposto il file caricato
	HashMap<String, String>  uploadedFiles = (HashMap<String, String>)req.getAttribute("_UFN") ;
	if (!uploadedFiles.isEmpty()){
		for (Map.Entry<String, String	> entry : uploadedFiles.entrySet()) {
			String sourceFile =entry.getValue() ;
			if (isFileExist(sourceFile)){
				// Any file already at the target is deleted first, because File.renameTo does not
				// replace an existing file on every platform.
				new File(targetFile).delete() ;
				new File(sourceFile).renameTo(new File(targetFile));
			}
			// Only the first map entry is tried, and its move happens only when the source file
			// exists.
			break; // accettato solo il primo flusso
		}
	} 
	
	CodaMessaggi cm = new CodaMessaggi(getApFull(req));
	// creaCodaMessaggi gets targetFile even when no upload was moved there; its message is shown
	// via forceMessage.
	ResParm rp = cm.creaCodaMessaggi(ts, targetFile);
	forceMessage(req, rp.getMsg());
	showBean(req, res);
}	

//===================================================================
//creaFileAllegato
//===================================================================
protected ResParm creaFileAllegato (DBAdapter beanA,HttpServletRequest req, HttpServletResponse res){
	// Locking the servlet instance keeps concurrent attachment moves from interleaving.
	synchronized (this){
		ResParm rp = new ResParm(true,"");
		TemplateMsg bean = (TemplateMsg) beanA;
		// sposto il file caricato dalla cartella Temp alla Cartella definitiva che identifica l'elemento memorizzato su Database
		String targetDir = bean.getPathAllegato() ;
		File pathDir  = new File(targetDir) ;
		if (!pathDir.exists())
			pathDir.mkdirs() ;
		// Example: template 12 and "doc.pdf" give "<pathAllegato>/12_doc.pdf".
		String targetFile = targetDir + "/" + bean.getId_templateMsg() +"_" ;
	
		// completeAttachName holds full temp paths and attachName the plain names; only the first
		// of each is read, and they pair up by position.
		Vectumerator completeFileNames=(Vectumerator)req.getAttribute("completeAttachName");
		Vectumerator fileNames=(Vectumerator)req.getAttribute("attachName");
		if (completeFileNames.hasMoreElements()){
			String sourceFile = (String) completeFileNames.nextElement() ;
			String fileName =(String) fileNames.elementAt(0);
			targetFile += fileName ;
			if (isFileExist(sourceFile)){
				new File(targetFile).delete() ;
				new File(sourceFile).renameTo(new File(targetFile));
			}
		}
		// The result is success with an empty message whether or not a file was moved.
		return rp;
	}
}

//===================================================================
//_addAllegato aggiunge un allegato al template
//===================================================================
public void _addAllegato(HttpServletRequest req, HttpServletResponse res) {
	ApplParmFull apFull = getApFull(req) ;
	TemplateMsg bean = new TemplateMsg(apFull);  
	long l_id = getRequestLongParameter (req, "id_templateMsg");
	bean.findByPrimaryKey(l_id);
	// fileNameOnServer_1 names a file already uploaded into the temp folder.
	String fileName= getRequestParameter(req, "fileNameOnServer_1");
	
	// sposto il file caricato dalla cartella Temp alla Cartella dell'allegato
	String targetDir = bean.getPathAllegato() ;
	File pathDir  = new File(targetDir) ;
	if (!pathDir.exists())
		pathDir.mkdirs() ;
	String targetFile = targetDir + "/" + bean.getId_templateMsg() +"_" +fileName ;
	String sourceFile = getDocBase() +getPathTmp() +fileName ;
	// The file moves only when both canonical paths stay inside their folders and the source
	// exists; otherwise the attachment row below is still added under that name.
	if (isInsideDir(getDocBase() + getPathTmp(), sourceFile) && isInsideDir(targetDir, targetFile) && isFileExist(sourceFile)){
		new File(targetFile).delete() ;
		new File(sourceFile).renameTo(new File(targetFile));
	}		

	AllegatoTemplateMsg row = new AllegatoTemplateMsg(apFull);
	fillObject(req, row);
	// Set after fillObject, so the stored name is always the fileNameOnServer_1 value, overriding
	// any request field of the same name.
	row.setNomeFile(fileName) ;
	ResParm rp = bean.addAllegato(row);
sendMessage(req, rp.getMsg());
showBean(req, res);
}

//===================================================================
//delAllegato deletes an attachment
//===================================================================
public void _delAllegato(HttpServletRequest req, HttpServletResponse res) {
	ApplParmFull apFull = getApFull(req) ;
	TemplateMsg bean = new TemplateMsg(apFull);  
	long l_id = getRequestLongParameter (req, "id_templateMsg");
	bean.findByPrimaryKey(l_id);

	AllegatoTemplateMsg row = new AllegatoTemplateMsg(apFull);
	fillObject(req, row);
	ResParm rp = bean.delAllegato(row);
	// Same message rule as the delete branch in addRows.
	sendMessage(req, rp.getStatus() ? AbMessages.getMessage(getLocale(req) ,"SAVE_OK")+": Allegato Cancellato" : rp.getMsg());
	showBean(req, res);
}

//===================================================================
//_creaCodaMsgLte creates messages in the queue from the uploaded file
//===================================================================
public void _creaCodaMsgLte(HttpServletRequest req, HttpServletResponse res) {
	long l_id_templateMsg = getRequestLongParameter (req, "id_templateMsg");
	// cerco il record con l_id ricevuto
	TemplateMsg ts = new TemplateMsg(getApFull(req));
	ts.findByPrimaryKey(l_id_templateMsg);
	
	String fileName= getRequestParameter(req, "fileNameOnServer_99");
	String fullMlFIle = getDocBase() + this.getPathTmp() + fileName ;
	// A name such as "../x" that resolves outside the temp folder is rejected before any queue is
	// built.
	if (!isInsideDir(getDocBase() + this.getPathTmp(), fullMlFIle)) {
		forceMessage(req, "ERRORE! File non valido");
		showBean(req, res);
		return;
	}

	CodaMessaggi cm = new CodaMessaggi(getApFull(req));
	// The file's existence is not checked here; the path is passed as is to creaCodaMessaggi.
	ResParm rp = cm.creaCodaMessaggi(ts, fullMlFIle);
	forceMessage(req, rp.getMsg());
	showBean(req, res);
}	

//===================================================================
//isInsideDir verifica che il percorso resti nella cartella indicata
//===================================================================
private static boolean isInsideDir(String baseDir, String path) {
	try {
		// getCanonicalFile resolves ".", ".." and symbolic links, so both paths are compared as
		// their real locations.
		File base = new File(baseDir).getCanonicalFile();
		File file = new File(path).getCanonicalFile();
		// Path.startsWith compares whole name elements, so "/data/up" contains "/data/up/a.txt"
		// but not "/data/upload/a.txt".
		return file.toPath().startsWith(base.toPath());
	} catch (IOException e) {
		// A path that cannot be resolved counts as outside the folder.
		return false;
	}
}

//=========================================================
} // termine servlet
