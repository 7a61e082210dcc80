/*
 * Serves physical warehouse records through the parent adapter's simple-servlet mode, and its row,
 * combo and new-record hooks are empty. Its only logic is beforeSave, which refuses a save when
 * the posted record has type flag 3 and isMagOrdinatoValorizzato reports true. In every other case
 * the parent's beforeSave decides.
 */
package com.ralvitra.anag.servlet;

import com.ralvitra.anag.MagFisico;
import com.ralvitra.anag.MagFisicoCR;
import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet implementation class MagFisicoSvlt
 */
@WebServlet(urlPatterns={"/admin/anagConfig/MagFisico.abl"})
public class MagFisicoSvlt extends _AnagAdapterSvlt {
	private static final long serialVersionUID = 1L;
 
	@Override
	protected void addRows(HttpServletRequest req, HttpServletResponse res) {
		
	}

	@Override
	protected void fillComboAfterDetail(DBAdapter bean, HttpServletRequest req, HttpServletResponse res) {		
	}

	@Override
	protected void fillComboAfterSearch(CRAdapter CR, HttpServletRequest req,
			HttpServletResponse res) {
		
	}

	@Override
	protected DBAdapter getBean(HttpServletRequest req) {
		return new MagFisico(getApFull(req));
	}

	@Override
	protected CRAdapter getBeanCR(HttpServletRequest req) {
		return new MagFisicoCR(getApFull(req));
	}

	@Override
	protected void prepareNewRecord(HttpServletRequest req,
			HttpServletResponse res) {
		
		
	}

	@Override
	protected boolean isSimpleServlet(HttpServletRequest req) {
		return true;
	}

	@Override
	protected ResParm beforeSave(DBAdapter beanA, HttpServletRequest req, HttpServletResponse res) {
		ResParm rp=new ResParm(true);
		// The check uses a fresh MagFisico filled from the request rather than beanA, so it sees
		// the values just posted.
		MagFisico mf=new MagFisico(getApFull(req));
		fillObject(req, mf);
		if (mf.getFlgTipo()==3L){
			if (mf.isMagOrdinatoValorizzato()){
				rp.setMsg("ERRORE! Può essere selezionato solo un magazzino ordinato!");
				// Returning status false with this message skips the parent's beforeSave entirely.
				rp.setStatus(false);
				return rp;
			} else {
				return super.beforeSave(beanA, req, res);
			}
		} else {
			return super.beforeSave(beanA, req, res);
		}
	}
}
