/*
 * Handles admin create, read, update and delete for Attivita records at /admin/cc/Attivita.abl, on
 * top of AblServletSvlt. getBean and getBeanCR supply the record and search objects. The fillCombo
 * and prepareNewRecord hooks put TipoAttivita and Listino lists into request attributes for the
 * views. Four "carica" actions load an Attivita by id_attivita, apply fillObject and fill an HTML
 * template for the current language. MailMessage fills the template's placeholders from the
 * record, and the result is stored as a per-language text and saved. The eBay actions call the
 * matching Attivita method and show its message. After a save, afterSave drops the session copy
 * and resets the default instance.
 */
package com.ralvitra.cc.servlet.admin;

import com.ralvitra.anag.Listino;
import com.ralvitra.cc.Attivita;
import com.ralvitra.cc.AttivitaCR;
import com.ralvitra.cc.TipoAttivita;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.mail.MailMessage;
import com.ralvitra.servlet.AblServletSvlt;
import com.ralvitra.servlet.AddImgSvlt;

import java.io.File;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet implementation class AttivitaSvlt
 */
@WebServlet(urlPatterns="/admin/cc/Attivita.abl")
public class AttivitaSvlt extends AblServletSvlt implements AddImgSvlt {
	private static final long serialVersionUID = 1L;

	protected void addRows(HttpServletRequest req, HttpServletResponse res) {
	}

	/**
	 * The detail view needs two lists: activity types, and the price lists from findNoListinoBase.
	 * Search and new-record views get only the type list.
	 */
	protected void fillComboAfterDetail(DBAdapter bean,
			HttpServletRequest req, HttpServletResponse res) {
		ApplParmFull apFull = getApFull(req);
		req.setAttribute("listaTipoAttivita", new TipoAttivita(apFull).findAll());
		req.setAttribute("listaListino", new Listino(apFull).findNoListinoBase());
	}

	protected void fillComboAfterSearch(CRAdapter CR, HttpServletRequest req,
			HttpServletResponse res) {
		ApplParmFull apFull = getApFull(req);
		req.setAttribute("listaTipoAttivita", new TipoAttivita(apFull).findAll());
	}

	protected DBAdapter getBean(HttpServletRequest req) {
		return new Attivita(getApFull(req));
	}

	protected CRAdapter getBeanCR(HttpServletRequest req) {
		return new AttivitaCR(getApFull(req));
	}

	/**
	 * The new-record form gets only the type list, not the price lists that fillComboAfterDetail
	 * adds.
	 */
	@Override
	protected void prepareNewRecord(HttpServletRequest req, HttpServletResponse res) {
		ApplParmFull apFull = getApFull(req);
		req.setAttribute("listaTipoAttivita", new TipoAttivita(apFull).findAll());
	}

	@Override
	protected boolean isSimpleServlet(HttpServletRequest req) {
		return false;
	}

	@Override
	protected boolean isLoadImageServlet() {
		return true;
	}
	/**
	 * Removes the "attivita" session attribute and resets the default instance before the
	 * inherited afterSave runs. This keeps a saved change from being shadowed by an older copy.
	 */
	@Override
	protected ResParm afterSave(DBAdapter beanA,HttpServletRequest req,HttpServletResponse res) {
		req.getSession().removeAttribute("attivita");
		Attivita.resetDefaultInstance();		
		return super.afterSave(beanA, req, res);
	}

	/**
	 * Opens the default Attivita with no id in the request, by placing its id as the id_attivita
	 * attribute ahead of showBean.
	 */
	public void _mdd(HttpServletRequest req, HttpServletResponse res) {
		Attivita attivita = Attivita.getDefaultInstance(getApFull(req));
		req.setAttribute("id_attivita",attivita.getId_attivita());
		showBean(req, res);
	}
	
	/**
	 * A record counts as found only when its id is above zero after findByPrimaryKey. Otherwise
	 * nothing is changed and the view is shown as is.
	 */
	public void _caricaPrivacy(HttpServletRequest req, HttpServletResponse res) {
		ApplParmFull apFull=getApFull(req);
		long l_id_attivita = getRequestLongParameter(req, "id_attivita");
		Attivita bean=new Attivita(apFull);
		bean.findByPrimaryKey(l_id_attivita);
		if (bean.getId_attivita() > 0) {
			// Applied before the template path and placeholders are built, so the language and
			// field values come from the bean after fillObject. The later save stores these
			// alongside the text.
			fillObject(req,bean);
			// The template name carries the current language, e.g. "it" gives privacy-it.html
			// under admin/cc/_template. If the file is absent, nothing is saved.
			String l_fileName=getDocBase()+"admin/cc/_template/privacy-"+bean.getCurrentLang()+".html";
			File f=new File(l_fileName);
			if(f.exists()) {
				MailMessage mf=new MailMessage(apFull,l_fileName);
				mf.setString("ragioneSociale",bean.getNomeAttivita());
				mf.setString("sedeLegale",bean.getIndirizzoCompletoSede());
				mf.setString("cf",bean.getCodFisc());
				mf.setString("responsabileTrattamento",bean.getContatto());
				// Stores the filled text under "privacy" for the current language, and save
				// persists it together with the other fields.
				bean.setDescTxtLang("privacy", bean.getCurrentLang(), mf.getMessage());
				bean.save();
			} 
		}
		showBean(req, res);
	}
	
	
	/**
	 * Same flow as _caricaPrivacy with more placeholders, storing under "dirittoDiRecesso".
	 */
	public void _caricaDirittoDiRecesso(HttpServletRequest req, HttpServletResponse res) {
		ApplParmFull apFull=getApFull(req);
		long l_id_attivita = getRequestLongParameter(req, "id_attivita");
		Attivita bean=new Attivita(apFull);
		bean.findByPrimaryKey(l_id_attivita);
		if (bean.getId_attivita() > 0) {
			fillObject(req,bean);
			String l_fileName=getDocBase()+"admin/cc/_template/dirittoDiRecesso-"+bean.getCurrentLang()+".html";
			File f=new File(l_fileName);
			if(f.exists()) {
				MailMessage mf=new MailMessage(apFull,l_fileName);
				mf.setString("ragioneSociale",bean.getNomeAttivita());
				mf.setString("sedeLegale",bean.getIndirizzoCompletoSede());
				mf.setString("cf",bean.getCodFisc());
				mf.setString("pec", bean.getPec());
				mf.setString("email",bean.getEmailAttivita());
				// Takes the site from the Host request header, so it reflects how the page was
				// reached, including a port if present.
				mf.setString("sito",req.getHeader("Host"));
				mf.setString("pIva",bean.getPIva());
				mf.setString("indirizzoRestituzione",bean.getIndirizzoCompletoAttivita());
				mf.setString("responsabileTrattamento",bean.getContatto());
				bean.setDescTxtLang("dirittoDiRecesso", bean.getCurrentLang(), mf.getMessage());
				bean.save();
			} 
		}
		showBean(req, res);
	}
	
	
	@Override
	protected ResParm beforeSave(DBAdapter beanA, HttpServletRequest req,
			HttpServletResponse res) {
		Attivita bean = (Attivita)beanA;
		if(bean.getWwwAddress().isEmpty()) {
			String serverName="";
			if(req.getHeader("x-forwarded-proto") == null) {
				serverName=req.getScheme();
				serverName=serverName+"://"+req.getServerName();
				serverName=serverName+req.getContextPath()+"/";
			} else {
				serverName=req.getHeader("x-forwarded-proto");
				serverName=serverName+"://"+req.getServerName();
				serverName=serverName+req.getContextPath()+"/";
			}
			bean.setWwwAddress(serverName);
		}
		return super.beforeSave(beanA, req, res);
	}


	/**
	 * Same flow as _caricaPrivacy, adding phone, VAT number, SDI code and PEC placeholders, and
	 * storing under "footerText".
	 */
	public void _caricaFooter(HttpServletRequest req, HttpServletResponse res) {
		ApplParmFull apFull=getApFull(req);
		long l_id_attivita = getRequestLongParameter(req, "id_attivita");
		Attivita bean=new Attivita(apFull);
		bean.findByPrimaryKey(l_id_attivita);
		if (bean.getId_attivita() > 0) {
			fillObject(req,bean);
			String l_fileName=getDocBase()+"admin/cc/_template/footer-"+bean.getCurrentLang()+".html";
			File f=new File(l_fileName);
			if(f.exists()) {
				MailMessage mf=new MailMessage(apFull,l_fileName);
				mf.setString("ragioneSociale",bean.getNomeAttivita());
				mf.setString("sedeLegale",bean.getIndirizzoCompletoSede());
				mf.setString("cf",bean.getCodFisc());
				mf.setString("telefono", bean.getTelefonoAttivita());
				mf.setString("email", bean.getEmailAttivita());
				mf.setString("pIva",bean.getPIva());
				mf.setString("sdi",bean.getCodiceIdentificativoFE());
				mf.setString("pec", bean.getPec());
				bean.setDescTxtLang("footerText", bean.getCurrentLang(), mf.getMessage());
				bean.save();
			} 
		}
		showBean(req, res);
	}


	/**
	 * Same flow, using the termsConditions-<lang>.html template but storing under the key
	 * "termConditions".
	 */
	public void _caricaTermsConditions(HttpServletRequest req, HttpServletResponse res) {
		ApplParmFull apFull=getApFull(req);
		long l_id_attivita = getRequestLongParameter(req, "id_attivita");
		Attivita bean=new Attivita(apFull);
		bean.findByPrimaryKey(l_id_attivita);
		if (bean.getId_attivita() > 0) {
			fillObject(req,bean);
			String l_fileName=getDocBase()+"admin/cc/_template/termsConditions-"+bean.getCurrentLang()+".html";
			File f=new File(l_fileName);
			if(f.exists()) {
				MailMessage mf=new MailMessage(apFull,l_fileName);
				mf.setString("ragioneSociale",bean.getNomeAttivita());
				mf.setString("sedeLegale",bean.getIndirizzoCompletoSede());
				mf.setString("cf",bean.getCodFisc());
				mf.setString("email",bean.getEmailAttivita());
				mf.setString("sito",req.getHeader("Host"));
				mf.setString("pIva",bean.getPIva());
				mf.setString("indirizzoRestituzione",bean.getIndirizzoCompletoAttivita());
				mf.setString("responsabileTrattamento",bean.getContatto());
				bean.setDescTxtLang("termConditions", bean.getCurrentLang(), mf.getMessage());
				bean.save();
			} 
		}
		showBean(req, res);
	}



	/**
	 * Starts the notification thread of the loaded Attivita. Its result message goes to standard
	 * output only, and the page is redisplayed by showBean.
	 */
	public void _sendNotificheWishlist(HttpServletRequest req, HttpServletResponse res) {
		ApplParmFull apFull=getApFull(req);
		long l_id_attivita = getRequestLongParameter(req, "id_attivita");
		Attivita bean=new Attivita(apFull);
		bean.findByPrimaryKey(l_id_attivita);
		ResParm rp =bean.startThreadNotifiche();
		System.out.println(rp.getMsg());
		showBean(req, res);
	}


	/**
	 * Saves the request's edits first and calls eBay only if that save succeeds. It shows getMsg
	 * on success and getErrMsg on failure. An unknown id shows an error and falls back to the
	 * search list.
	 */
	public void _ebayCreaMerchantLocationKey(HttpServletRequest req, HttpServletResponse res) {
		ApplParmFull apFull=getApFull(req);
		Attivita bean=new Attivita(apFull);
		long l_id=getRequestLongParameter(req, "id_attivita");
		bean.findByPrimaryKey(l_id);
		if (bean.getId_attivita() > 0) {
			fillObject(req,bean);
			ResParm rp=bean.save();
			if(rp.getStatus()) {
				rp=bean.ebayCreaMerchantLocationKey();
				if(rp.getStatus()) {
					sendMessage(req, rp.getMsg());
				} else {
					sendMessage(req, rp.getErrMsg());
				}
			} else {
				sendMessage(req, rp.getErrMsg());
			}
			showBean(req,res);
		} else {
			sendMessage(req,"Errore! Attivita non trovato");
			search(req, res);
		}
	}


	/**
	 * Like the payment and fulfillment actions below, this skips fillObject and save, so unsaved
	 * form edits are not stored. It only calls the eBay update and reports its message.
	 */
	public void _ebayReturnPolicyId(HttpServletRequest req, HttpServletResponse res) {
		ApplParmFull apFull=getApFull(req);
		Attivita bean=new Attivita(apFull);
		long l_id=getRequestLongParameter(req, "id_attivita");
		bean.findByPrimaryKey(l_id);
		if (bean.getId_attivita() > 0) {
			ResParm rp=bean.ebayUpdateReturnPolicyId();
			if(rp.getStatus()) {
				sendMessage(req, rp.getMsg());
			} else {
				sendMessage(req, rp.getErrMsg());
			}
		 showBean(req,res);
		} else {
			sendMessage(req,"Errore! Attivita non trovato");
			search(req, res);
		}
	}


	public void _ebayPaymentPolicyId(HttpServletRequest req, HttpServletResponse res) {
		ApplParmFull apFull=getApFull(req);
		Attivita bean=new Attivita(apFull);
		long l_id=getRequestLongParameter(req, "id_attivita");
		bean.findByPrimaryKey(l_id);
		if (bean.getId_attivita() > 0) {
			ResParm rp=bean.ebayUpdatePaymentPolicyId();
			if(rp.getStatus()) {
				sendMessage(req, rp.getMsg());
			} else {
				sendMessage(req, rp.getErrMsg());
			}
			showBean(req,res);
		} else {
			sendMessage(req,"Errore! Attivita non trovato");
			search(req, res);
		}
	}


	public void _ebayFulfillmentPolicyId(HttpServletRequest req, HttpServletResponse res) {
		ApplParmFull apFull=getApFull(req);
		Attivita bean=new Attivita(apFull);
		long l_id=getRequestLongParameter(req, "id_attivita");
		bean.findByPrimaryKey(l_id);
		if (bean.getId_attivita() > 0) {
			ResParm rp=bean.ebayUpdateFulfillmentPolicyId();
			if(rp.getStatus()) {
				sendMessage(req, rp.getMsg());
			} else {
				sendMessage(req, rp.getErrMsg());
			}
			showBean(req,res);
		} else {
			sendMessage(req,"Errore! Attivita non trovato");
			search(req, res);
		}
	}

	
}
