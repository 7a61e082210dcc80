/*
 * Serves the public option pages at "/Opzione.abl" on top of the shared _TaropSvlt handling. The
 * inherited code obtains Opzione and OpzioneCR objects through getBean and getBeanCR, then calls
 * back the fill hooks. Commands the inherited code passes on reach otherCommands. There "main"
 * opens the landing page, "detail" builds a combined tariff-and-option listing, and anything else
 * goes to the inherited search.
 */
package com.ralvitra.tarop.servlet;

import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.tarop.Opzione;
import com.ralvitra.tarop.OpzioneCR;
import com.ralvitra.tarop.Tariffa;
import com.ralvitra.tarop.TariffaCR;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet(urlPatterns = { "/Opzione.abl" })

public class OpzioneSvlt extends _TaropSvlt {


	// Acts only for the "md" command, adding the option's tariffs and its linked articles to the
	// request; the cast expects the Opzione that getBean creates.
	@Override
	protected void fillComboAfterDetail(DBAdapter l_bean,
			HttpServletRequest req, HttpServletResponse res) {
		Opzione bean = (Opzione) l_bean;

		if (getCmd(req).equals("md")) {
			req.setAttribute("listaTariffaOpzioni", bean.getTariffe(0, 0));
			req.setAttribute("listaOpzioniTelefoni", bean.getOpzioniArticoli());
	}
	}

	@Override
	protected void fillComboAfterSearch(CRAdapter CR, HttpServletRequest req,
			HttpServletResponse res) 
	{
		// nulla da fare
	}

	@Override
	protected DBAdapter getBean(HttpServletRequest req) {
		return new Opzione(getApFull(req));
	}

	@Override
	protected CRAdapter getBeanCR(HttpServletRequest req) {
		return new OpzioneCR(getApFull(req));
	}

	
	@Override
	protected void prepareNewRecord(HttpServletRequest req, HttpServletResponse res) {

	}
	
	// "CRT" is also the key dettaglio uses for its TariffaCR, so the pages find the filter object
	// under one name either way.
	@Override
	protected String getCRAttribute(HttpServletRequest req) {
		return "CRT";
	}
	
	// Matching is by exact string, so any command other than "main" or "detail", including an
	// empty one, runs the inherited search.
	protected void otherCommands(HttpServletRequest req,
			HttpServletResponse res) {

		String cmd = getCmd(req);

		if (cmd.equals("main")) {
			main(req, res);
		} else if (cmd.equals("detail")) {
			dettaglio(req, res);
		} else {
			search(req, res);
		}

	}

	protected void main(HttpServletRequest req, HttpServletResponse res) {

		forceJspPageRelative("tariffePromozioni.jsp", req);
		callJsp(req, res);

	}

	@SuppressWarnings({ "unchecked"})
	protected void dettaglio(HttpServletRequest req, HttpServletResponse res) {

		// Both filter objects are filled by fillObject from the same request parameters, so one
		// submitted form narrows the tariff list ("list") and the option list ("listaOpzioni")
		// together. If anything throws, the exception text is forced into the request as the
		// message and showBean below still renders a page.
		try {
			setJspPageRelative("tariffaCR.jsp", req);

			TariffaCR CR = new TariffaCR(getApFull(req));

			fillObject(req, CR);
			req.setAttribute("CRT", CR);

			Tariffa bean;

			bean = new Tariffa(getApFull(req));
			req.setAttribute("list", bean.findWebByCR(CR, 0, 0));
			
			Opzione opzione = new Opzione(getApFull(req));
			OpzioneCR CRO = new OpzioneCR(getApFull(req));
			fillObject(req, CRO);
			req.setAttribute("listaOpzioni", opzione.findWebByCR(CRO, 0, 0));

			callJsp(req, res);
		} catch (Exception e) {
			e.printStackTrace();
			forceMessage(req, e.getMessage());

		}

		showBean(req, res);
	}

}
