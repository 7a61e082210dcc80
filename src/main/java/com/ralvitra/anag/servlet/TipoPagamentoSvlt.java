/*
 * Serves /admin/anagConfig/TipoPagamento.abl, where payment types are listed, edited and changed.
 * Beyond the inherited flow, it adds a search that fills a TipoPagamentoCR from the request and
 * lists the matches. It also exposes three actions: add an excluded month, delete an excluded
 * month, and change a flag on a payment type. After adding or deleting a month the record is shown
 * again. After a flag change the search is run again, so the list reflects the update.
 */
package com.ralvitra.anag.servlet;

import com.ralvitra.anag.MeseEscluso;
import com.ralvitra.anag.TipoPagamento;
import com.ralvitra.anag.TipoPagamentoCR;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.servlet.AddImgSvlt;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet(urlPatterns = { "/admin/anagConfig/TipoPagamento.abl" })
public class TipoPagamentoSvlt extends _AnagAdapterSvlt implements AddImgSvlt {

	private static final long serialVersionUID = -759824067431772574L;

	@Override
	protected void addRows(HttpServletRequest req, HttpServletResponse res) {
	}

	@Override
	protected void prepareNewRecord(HttpServletRequest req, HttpServletResponse res) {
	}

	@Override
	protected void fillComboAfterDetail(DBAdapter beanA,	HttpServletRequest req, HttpServletResponse res) {
		// The cast holds because getBean builds a TipoPagamento. The detail page then gets that
		// payment type's excluded months as listaMesiEsclusi.
		TipoPagamento	bean = (TipoPagamento)beanA;
		req.setAttribute("listaMesiEsclusi",bean.getMesiEsclusi());
	}

	@Override
	protected void fillComboAfterSearch(CRAdapter CR,HttpServletRequest req, HttpServletResponse res) {
	}

	protected DBAdapter getBean(HttpServletRequest req) { return new TipoPagamento(getApFull(req)); }

	protected CRAdapter getBeanCR(HttpServletRequest req) { return new TipoPagamentoCR(getApFull(req)); }

	@Override
	protected boolean isLoadImageServlet() {
		return true;
	}

	@Override
	protected boolean isSimpleServlet(HttpServletRequest req) {
		// Returns false, unlike the sibling configuration servlets, so the base class takes its
		// non-simple path for this entity.
		return false;
	}

	@Override
	protected void search(HttpServletRequest req, HttpServletResponse res) {
		getRequestParameter(req,"searchTxt");

		TipoPagamentoCR CR = new TipoPagamentoCR(getApFull(req)); 

		// Criteria are filled from the request parameters, and every matching payment type goes
		// into "list". CR is stored as well so the search form can show the values that were used.
		fillObject(req,CR);
		req.setAttribute("list",new TipoPagamento(getApFull(req)).findByCR(CR, 0, 0));

		req.setAttribute("CR", CR);

		this.callJsp(req, res);
	}
	
	/* _____________________________________________________________________________________
	 Aggiunge un Mese Escluso
	 --------------------------------------------------------------------------------------*/
	public void _addMeseEscluso(HttpServletRequest req, HttpServletResponse res) {
		// The excluded month is built wholly from request fields and saved. The message from save
		// is shown whether the save worked or not, and then the current record is displayed again.
		MeseEscluso	escluso = new MeseEscluso(getApFull(req));
		fillObject(req,escluso);
		ResParm	rp = escluso.save();
		sendMessage(req,rp.getMsg());
		showBean(req,res);
	}

	/* _______________________________________________________________________________________
	 Elimina un Mese Escluso
	 ----------------------------------------------------------------------------------------*/
	public void _delMeseEscluso(HttpServletRequest req, HttpServletResponse res) {
		long					id_meseEscluso = 0L;
		MeseEscluso				escluso = null;

		// The month is loaded by its key first, so delete acts on that stored row. As when adding,
		// the message comes from the ResParm result.
		id_meseEscluso = getRequestLongParameter(req,"id_meseEscluso");
		escluso = new MeseEscluso(getApFull(req));
		escluso.findByPrimaryKey(id_meseEscluso);
		ResParm	rp = escluso.delete();
		sendMessage(req,rp.getMsg());
		showBean(req,res);
	}

	public void _cambiaFlg(HttpServletRequest req, HttpServletResponse res) {
		ApplParmFull	apFull = getApFull(req);
		TipoPagamento	bean = new TipoPagamento(apFull);
		long			id_tipo = 0;
		String			flg = null;

		id_tipo = getRequestLongParameter(req,"id_tipoPagamento");
		flg = getRequestParameter(req,"flg");
		bean.findByPrimaryKey(id_tipo);

		// The flag named by the "flg" parameter is changed on the payment type loaded from
		// id_tipoPagamento. The message is a fixed success text, or "Errore!" followed by the
		// failure text.
		ResParm	rp = bean.cambiaFlg(flg);

		if (rp.getStatus())
			sendMessage(req,"Aggiornamento Effettuato");
		else
			sendMessage(req,"Errore! "+rp.getMsg());

		// search is re-run with the same request, so any criteria parameters sent with the flag
		// change are applied again to the refreshed list.
		this.search(req, res);
	}
	

}
