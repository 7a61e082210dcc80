/*
 * Adds supplier import actions and a product feed job to the inherited article handlers. Each
 * public method whose name starts with an underscore follows the same pattern. It builds the
 * ApplParmFull for the request, runs one CCImport or CCCronSendGoogleXml call, passes the returned
 * ResParm message to sendMessage, and ends with search. The imports that read an uploaded file
 * first resolve it through getTmpFileCsv. If that returns null, they report an error and return
 * before the importer is ever created.
 */
package com.ralvitra.cc.servlet.admin;

import com.ralvitra.cc.Attivita;
import com.ralvitra.cc.CCCronSendGoogleXml;
import com.ralvitra.cc.CCImport;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;

import java.io.File;
import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ArticoloSvlt  extends com.ralvitra.art.servlet.ArticoloSvlt  {

	/**
	 * Joins the document base, the temp path and the fileNameOnServer_1 request parameter into one
	 * path. It canonicalizes both that path and the base so that ".." segments and links are
	 * resolved before the check. A name like "../x.csv" resolves outside the base and yields null,
	 * and so does a name that resolves to the base directory itself. An IOException from
	 * canonicalization also ends in null.
	 */
	private String getTmpFileCsv(HttpServletRequest req) {
		String base=getDocBase()+getPathTmp();
		String fileCsv=base+getRequestParameter(req, "fileNameOnServer_1");
		try {
			File baseDir=new File(base).getCanonicalFile();
			File f=new File(fileCsv).getCanonicalFile();
			// Path.startsWith compares whole name elements, not characters, so a sibling directory
			// such as "tmp2" does not count as lying inside "tmp".
			if(f.toPath().startsWith(baseDir.toPath()) && !f.equals(baseDir)) {
				// Returns the joined path as built, not its canonical form.
				return fileCsv;
			}
		} catch (IOException e) {
		}
		return null;
	}

	/**
	 * Runs the crontab job of CCCronSendGoogleXml directly from this request, then shows its
	 * result message above the search list.
	 */
	public void _sendGoogleXml(HttpServletRequest req, HttpServletResponse res) {
		ApplParmFull apFull=getApFull(req);
		CCCronSendGoogleXml sgx=new CCCronSendGoogleXml();
		ResParm rp=sgx.crontabJob(apFull);
		sendMessage(req, rp.getMsg());
		search(req,res);

	}


	/**
	 * The price-list, availability and SIAE actions make the same startImportIngramMicro call,
	 * differing only in the CCImport type constant passed.
	 */
	public void _importListinoIngramMicro(HttpServletRequest req, HttpServletResponse res) {
		ApplParmFull apFull=getApFull(req);
		CCImport bean = new CCImport();
		ResParm rp=bean.startImportIngramMicro(apFull,CCImport.INGRAM_TIPO_IMPORT_LISTINO,true);
		sendMessage(req, rp.getMsg());
		search(req,res);
	}

	public void _importDispoIngramMicro(HttpServletRequest req, HttpServletResponse res) {
		ApplParmFull apFull=getApFull(req);
		CCImport bean = new CCImport();
		ResParm rp=bean.startImportIngramMicro(apFull,CCImport.INGRAM_TIPO_IMPORT_DISPO,true);
		sendMessage(req, rp.getMsg());
		search(req,res);
	}

	/**
	 * The import methods that take no file name (the Ingram Micro ones, the *Mail ones and Cgross)
	 * are called with only the ApplParmFull and the flag.
	 */
	public void _importArticoliDatamaticMail(HttpServletRequest req, HttpServletResponse res) {
		ApplParmFull apFull=getApFull(req);
		CCImport bean = new CCImport();
		ResParm rp=bean.startImportDatamaticMail(apFull,true);
		sendMessage(req, rp.getMsg());
		search(req,res);
	}

	/**
	 * The Esprinet, Logicom, Datamatic and Flexit actions validate the uploaded file before
	 * importing. On an invalid name they show "Errore! File non valido" with the search list and
	 * skip the import entirely.
	 */
	public void _importArticoliEsprinet(HttpServletRequest req, HttpServletResponse res) {
		ApplParmFull apFull=getApFull(req);
		CCImport bean = new CCImport();
		String fileCsv=getTmpFileCsv(req);
		if(fileCsv==null) {
			sendMessage(req, "Errore! File non valido");
			search(req,res);
			return;
		}
		ResParm rp=bean.startImportEsprinet(apFull,fileCsv,true);
		sendMessage(req, rp.getMsg());
		search(req,res);
	}

	@Override
	protected void fillComboAfterDetail(DBAdapter l_bean,
			HttpServletRequest req, HttpServletResponse res) {
		ApplParmFull apFull = getApFull(req);
		// The returned instance is discarded. The call is made only for its effect, and before the
		// superclass fills the combos.
		Attivita.getDefaultInstance(apFull);
		super.fillComboAfterDetail(l_bean, req, res);
	}

	@Override
	protected void fillComboAfterSearch(CRAdapter CR, HttpServletRequest req,
			HttpServletResponse res) {
		super.fillComboAfterSearch(CR, req, res);
	}


	public void _importArticoliLogicom(HttpServletRequest req, HttpServletResponse res) {
		ApplParmFull apFull=getApFull(req);
		CCImport bean = new CCImport();
		String fileCsv=getTmpFileCsv(req);
		if(fileCsv==null) {
			sendMessage(req, "Errore! File non valido");
			search(req,res);
			return;
		}
		ResParm rp=bean.startImportLogicom(apFull,fileCsv,true);
		sendMessage(req, rp.getMsg());
		search(req,res);
	}


	public void _importArticoliDatamatic(HttpServletRequest req, HttpServletResponse res) {
		ApplParmFull apFull=getApFull(req);
		CCImport bean = new CCImport();
		String fileCsv=getTmpFileCsv(req);
		if(fileCsv==null) {
			sendMessage(req, "Errore! File non valido");
			search(req,res);
			return;
		}
		ResParm rp=bean.startImportDatamatic(apFull,fileCsv,true);
		sendMessage(req, rp.getMsg());
		search(req,res);
	}

	public void _importArticoliLogicomMail(HttpServletRequest req, HttpServletResponse res) {
		ApplParmFull apFull=getApFull(req);
		CCImport bean = new CCImport();
		ResParm rp=bean.startImportLogicomMail(apFull,true);
		sendMessage(req, rp.getMsg());
		search(req,res);
	}

	public void _importArticoliFlexit(HttpServletRequest req, HttpServletResponse res) {
		ApplParmFull apFull=getApFull(req);
		CCImport bean = new CCImport();
		String fileCsv=getTmpFileCsv(req);
		if(fileCsv==null) {
			sendMessage(req, "Errore! File non valido");
			search(req,res);
			return;
		}
		ResParm rp=bean.startImportFlexit(apFull,fileCsv,true);
		sendMessage(req, rp.getMsg());
		search(req,res);
	}

	public void _importArticoliFlexitMail(HttpServletRequest req, HttpServletResponse res) {
		ApplParmFull apFull=getApFull(req);
		CCImport bean = new CCImport();
		ResParm rp=bean.startImportFlexitMail(apFull,true);
		sendMessage(req, rp.getMsg());
		search(req,res);
	}
	
	public void _importArticoliCgross(HttpServletRequest req, HttpServletResponse res) {
		ApplParmFull apFull=getApFull(req);
		CCImport bean = new CCImport();
		ResParm rp=bean.startImportCgross(apFull,true);
		sendMessage(req, rp.getMsg());
		search(req,res);
	}

	public void _importSiaeIngramMicro(HttpServletRequest req, HttpServletResponse res) {
		ApplParmFull apFull=getApFull(req);
		CCImport bean = new CCImport();
		ResParm rp=bean.startImportIngramMicro(apFull,CCImport.INGRAM_TIPO_IMPORT_SIAE,true);
		sendMessage(req, rp.getMsg());
		search(req,res);
	}

}
