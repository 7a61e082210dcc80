/*
 * Admin servlet for Marca records that supplies a Marca bean and a MarcaCR search object and
 * reports that it loads images. It adds two actions that start startIndicizzoMarche, one for the
 * selected Marca and one for all of them. Each action turns the ResParm status into a message,
 * prefixing Errore! when the status is false. The single-record action then shows the record, and
 * the all-records action shows the search results.
 */
package com.ralvitra.art.servlet;

import com.ralvitra.art.Marca;
import com.ralvitra.art.MarcaCR;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.servlet.AblServletSvlt;
import com.ralvitra.servlet.AddImgSvlt;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet(urlPatterns = { "/admin/artConfig/Marca.abl" })
public class MarcaSvlt extends AblServletSvlt implements AddImgSvlt {
	private static final long serialVersionUID = 1L;

	protected void fillComboAfterDetail(DBAdapter bean, HttpServletRequest req, HttpServletResponse res) {
	}

	protected void fillComboAfterSearch(CRAdapter CR, HttpServletRequest req, HttpServletResponse res) {
	}

	protected DBAdapter getBean(HttpServletRequest req) {
		DBAdapter bean;
		bean = new Marca(getApFull(req));
		return bean;
	}

	protected CRAdapter getBeanCR(HttpServletRequest req) {
		CRAdapter CR;
		CR = new MarcaCR(getApFull(req));
		return CR;
	}

	protected boolean isSimpleServlet(HttpServletRequest req) {
		return false;
	}

	protected void addRows(HttpServletRequest req, HttpServletResponse res) {
	}

	protected void prepareNewRecord(HttpServletRequest req, HttpServletResponse res) {
	}

	// The record is loaded first, and indexing starts only if the loaded bean has a positive
	// id_marca. Otherwise only the Marca non selezionata error is sent before the record page is
	// shown.
	public void _aggiornaIndiciTipo(HttpServletRequest req, HttpServletResponse res) {
		ApplParmFull apFull = getApFull(req);
		Marca bean = new Marca(apFull);
		long l_id = getRequestLongParameter(req, "id_marca");
		bean.findByPrimaryKey(l_id);
		if (bean.getId_marca() > 0L) {
			ResParm rp = bean.startIndicizzoMarche(l_id);
			if (rp.getStatus())
				sendMessage(req, rp.getMsg());
			else
				sendMessage(req, "Errore! " + rp.getMsg());
		} else {
			sendMessage(req, "Errore! Marca non selezionata!");
		}
		showBean(req, res);
	}

	// Calls startIndicizzoMarche with 0 rather than a request id, then shows the search list,
	// since no single record is selected.
	public void _aggiornaIndiciTipoAll(HttpServletRequest req, HttpServletResponse res) {
		ApplParmFull apFull = getApFull(req);
		Marca bean = new Marca(apFull);
		getRequestLongParameter(req, "id_marca");
		ResParm rp = bean.startIndicizzoMarche(0L);
		if (rp.getStatus())
			sendMessage(req, rp.getMsg());
		else
			sendMessage(req, "Errore! " + rp.getMsg());
		search(req, res);
	}

	protected boolean isLoadImageServlet() {
		return true;
	}
}
