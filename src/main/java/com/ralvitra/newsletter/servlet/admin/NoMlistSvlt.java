/*
 * Handles the admin page for mailing lists (NoMlist beans and NoMlistCR lists), both built per
 * request from the request's application parameters, and takes a file upload to process. _saveFile
 * looks up the logged-in user and takes one uploaded file from the "_UFN" request attribute. It
 * moves that file into getDocBase() plus the attachment path under a name prefixed with the user
 * id and a timestamp. A ".txt" file then goes through NoMlist.elaboraEPulisci. Every reply is a
 * JSON array holding one JsonUploadFileResponse. search only renders the JSP, and _elaboraMlist
 * checks id_clifor before calling it.
 */
package com.ralvitra.newsletter.servlet.admin;

import com.ralvitra.common.JsonUploadFileResponse;
import com.ralvitra.common.Users;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.jsp.Ab;
import com.ralvitra.newsletter.NoMlist;
import com.ralvitra.newsletter.NoMlistCR;
import com.ralvitra.servlet.AblServletSvlt;
import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet implementation class NoMlistSvlt
 */

@WebServlet (urlPatterns="/admin/newsletter/NoMlist.abl")
public class NoMlistSvlt extends AblServletSvlt {
	private static final long serialVersionUID = 1L;
//===================================================================
// costruttore
//===================================================================
    public NoMlistSvlt() {
        super();
      } 

//===================================================================
// Da effettuare sul DBA diquesta servlet dopo il dettaglio
//===================================================================
protected void fillComboAfterDetail (DBAdapter beanA,HttpServletRequest req, HttpServletResponse res){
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
	 // A fresh bean is built for each request from that request's application parameters, so no
	 // record state is kept in the servlet instance.
	 return new NoMlist(getApFull(req));
}

  //===================================================================
  //costruzione CR
  //===================================================================
    protected CRAdapter getBeanCR(HttpServletRequest req){
 	 return new NoMlistCR(getApFull(req));
 }

//===================================================================
// preparaNuovaRiga() - Inizializza i dati di dbtable
//===================================================================
protected void prepareNewRecord(HttpServletRequest req, HttpServletResponse res){
}

//===================================================================
//COMANDI PERSONALIZZATI
//===================================================================
protected void otherCommands (HttpServletRequest req, HttpServletResponse res){
	super.otherCommands( req,  res);
}
//===================================================================
//path degli allegati
//===================================================================
public String getPathAttach (HttpServletRequest req){
	// Attachments share the temp path: _saveFile prefixes it with getDocBase() to get the folder
	// on disk and reuses it bare, after "../../", as the link in the reply.
	return getPathTmp();
}

//===================================================================
// _saveFile
//===================================================================
public void _saveFile (HttpServletRequest req, HttpServletResponse res){
	try{
		ApplParmFull apFull = getApFull(req) ;
		Users utente = new Users(apFull);
		long l_id_users = getLoginUserId(req);
		utente.findByPrimaryKey(l_id_users);
		// When getId_users() is not positive after the lookup, nothing is moved and no response is
		// written.
		if (utente.getId_users()>0){
	//================================================================================
	// File CArtella
	//================================================================================
		HashMap<String, String> uploadedImages = (HashMap<String, String>)req.getAttribute("_UFN") ;
		String currentFullFileName = "";
		String currentFileName = "";
		if (!uploadedImages.isEmpty()){
			for (Map.Entry<String, String	> entry : uploadedImages.entrySet()) {
				currentFullFileName = entry.getValue() ;
				currentFileName = entry.getKey() ;
				// With several uploads only one entry is used, and since HashMap order is
				// unspecified, which one is not fixed.
				break ; // Accetto solo il primo File
			}
		}
		// An empty map leaves both names empty, so nothing is moved and no reply is sent.
		if (!currentFullFileName.isEmpty()){
			// Locking the servlet instance keeps concurrent uploads from moving and processing
			// files at the same time.
			synchronized (this){
				String targetDir = getDocBase() + getPathAttach(req) ;
				// Example: user 7 uploading "lista.txt" gets "7_<timestamp>_lista.txt", so two
				// users with the same file name land on different names.
				String newFileName = utente.getId_users() +"_"+ getTimeNameForFileUpload() +"_"+ currentFileName ;
				File cfn = new File (currentFullFileName) ;
				File newFile = new File (targetDir + newFileName) ;
				// The file is moved, not copied, so after a successful rename the temp upload is
				// gone from its old path.
				cfn.renameTo(newFile);
				cfn = null ;
				newFile = null ;
				Gson gson = new Gson();
				// The suffix test is case-sensitive, so "lista.TXT" takes the else branch.
				if (newFileName.endsWith(".txt")){
					NoMlist newNoMlist = new NoMlist(apFull) ;
					String fileElaborato = newNoMlist.elaboraEPulisci (targetDir + newFileName) ;
					// Stripping targetDir turns the absolute path returned by elaboraEPulisci into
					// a name inside the attachment folder, used both as the file name and in the
					// relative link.
					String fileElaboratoName = fileElaborato.replace(targetDir, "") ;
					sendHtmlMsgResponse(req,res, "["+gson.toJson(new JsonUploadFileResponse(true, Ab.formatBeanMsg("File " + currentFileName+ " Elaborato correttamente",""), fileElaboratoName, "../../"+ getPathAttach(req)+fileElaboratoName))+"]" );
				} else {
					// Non-txt files stay in the target folder unprocessed, and the reply still
					// carries status true with an empty file name.
					sendHtmlMsgResponse(req,res, "["+gson.toJson(new JsonUploadFileResponse(true, Ab.formatBeanMsg("Mandami un txt bischero",""), "","to"))+"]" );
				}
			}
		}		
	}
  } catch (Exception e){
	  // Any exception in the method ends here with a status-false reply; a failure while sending
	  // that reply is only printed.
	  e.printStackTrace();
	  try {
		  sendHtmlMsgResponse(req,res, "["+new Gson().toJson(new JsonUploadFileResponse(false, Ab.formatBeanMsg("Errore durante l'elaborazione del file",""), "",""))+"]" );
	  } catch (Exception e2){
		  e2.printStackTrace();
	  }
  }
}

//===================================================================
// search()
//===================================================================
@Override
protected void search (HttpServletRequest req, HttpServletResponse res){		
	// search renders the JSP directly, without loading a NoMlistCR list in this class.
	callJsp(req, res);
}

//===================================================================
// _elaboraMlist
//===================================================================
public void _elaboraMlist (HttpServletRequest req, HttpServletResponse res){
	getApFull(req) ;
	long  id_clifor = getRequestLongParameter(req, "id_clifor" ) ;
	// A zero id_clifor only queues an error message; the page is still rendered by the search call
	// below.
	if ( id_clifor == 0  ) {
		sendMessage(req, "ERRORE! Cliente non impostato");	
	}
	search(req, res ) ;
}

}
