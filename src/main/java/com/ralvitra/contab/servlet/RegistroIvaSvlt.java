/*
 * Serves registroIva.jsp for the register chosen by id_registroIva through
 * RegistroIva.getInstance. search and print check the login user's grant on the bean's table
 * before filling the bean from the request. print also writes a PDF named after the bean's date
 * range. search, print and xchiamaJsp end on registroIva.jsp, and _stampaRegistroIva ends in
 * showBean. getBeanCR supplies no criteria bean.
 */
package com.ralvitra.contab.servlet;

import com.ralvitra.contab.RegistroIva;
import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.util.AbMessages;

import java.io.File;

import javax.servlet.RequestDispatcher;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet(urlPatterns = "/admin/contab/RegistroIva.abl")
public class RegistroIvaSvlt extends _ContabSvlt {
	/**
	 * Forwards straight to registroIva.jsp through the servlet context's dispatcher. A failed
	 * forward goes to handleDebug instead of propagating.
	 */
	protected void xchiamaJsp(HttpServletRequest req, HttpServletResponse res) {
		setJspPageRelative("registroIva.jsp", req);
		try {
			RequestDispatcher rd = getServletContext().getRequestDispatcher(getJspPage(req));
			rd.forward(req, res);
		} catch (Exception e) {
			handleDebug(e);
		}
	}

	/**
	 * The act parameter picks the output. riva calls creaRegistroIvaPdf and riep calls
	 * creaRiepilogoIvaPdf, each into a file named prefix_from_to.pdf built from getDataDa and
	 * getDataA. Any other act only sends a message. An existing file with the same name is deleted
	 * first, and exceptions are printed while the JSP is still shown.
	 */
	protected void print(HttpServletRequest req, HttpServletResponse res) {
		try {
			if (getLoginUserGrant(req, getBean(req).getTableBeanName()) > 0) {
				if (getAct(req).equals("riva")) {
					RegistroIva bean = RegistroIva.getInstance(getApFull(req), this.getTipoRegistro(req));
					fillObject(req, bean);
					String nomeRegistro = "riva_" + bean.getDataDa() + "_" + bean.getDataA() + ".pdf";
					String fileName = nomeRegistro;
					if (isFileExist(fileName))
						(new File(fileName)).delete();
					bean.setFileName(fileName);
					bean.creaRegistroIvaPdf();
					bean.aggiustaRPAIniziale();
					req.setAttribute("bean", bean);
				} else if (getAct(req).equals("riep")) {
					RegistroIva bean = RegistroIva.getInstance(getApFull(req), this.getTipoRegistro(req));
					fillObject(req, bean);
					String nomeRegistro = "riep_" + bean.getDataDa() + "_" + bean.getDataA() + ".pdf";
					String fileName = nomeRegistro;
					if (isFileExist(fileName))
						(new File(fileName)).delete();
					bean.setFileName(fileName);
					bean.creaRiepilogoIvaPdf();
					bean.aggiustaRPAIniziale();
					req.setAttribute("bean", bean);
				} else {
					sendMessage(req, "?? comando non valido!");
				}
			} else {
				sendGrantMessage(req, AbMessages.getMessage(getLocale(req), "GRANT_NO_R"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		forceJspPageRelative("registroIva.jsp", req);
		callJsp(req, res);
	}

	@Override
	protected void search(HttpServletRequest req, HttpServletResponse res) {
		// Unlike print, the grant is checked against the bean built here, not one from getBean,
		// and no file is written. aggiustaRPAIniziale runs after fillObject, so it works on the
		// request's values.
		RegistroIva bean =RegistroIva.getInstance(getApFull(req),this.getTipoRegistro(req));
		if (getLoginUserGrant(req, bean.getTableBeanName()) > 0) {
			fillObject(req, bean);
			bean.aggiustaRPAIniziale();
			req.setAttribute("bean", bean);
		} else {
			sendGrantMessage(req, AbMessages.getMessage(getLocale(req), "GRANT_NO_R"));
		}
		forceJspPageRelative("registroIva.jsp", req);
		callJsp(req, res);
	}

	/**
	 * A value of 0 falls back to register 1. For example, 0 gives 1 and 3 stays 3.
	 */
	protected long getTipoRegistro(HttpServletRequest req) {
		long tr = getRequestLongParameter(req, "id_registroIva");
		if (tr == 0L)
			return 1L;
		return tr;
	}

	@Override
	protected void fillComboAfterDetail(DBAdapter beanA, HttpServletRequest req, HttpServletResponse res) {
	}

	@Override
	protected void fillComboAfterSearch(CRAdapter CRA, HttpServletRequest req, HttpServletResponse res) {
	}

	@Override
	protected DBAdapter getBean(HttpServletRequest req) {
		return RegistroIva.getInstance(getApFull(req),this.getTipoRegistro(req));
	}

	@Override
	protected CRAdapter getBeanCR(HttpServletRequest req) {
		return null;
	}
	/**
	 * Same naming as the "riva" branch of print, without deleting an existing file first.
	 */
	public void _stampaRegistroIva(HttpServletRequest req, HttpServletResponse res) {
		RegistroIva bean =RegistroIva.getInstance(getApFull(req),this.getTipoRegistro(req));
		fillObject(req, bean);
		String nomeRegistro = "riva_" + bean.getDataDa() + "_" + bean.getDataA() + ".pdf";
		String fileName = nomeRegistro;
		bean.setFileName(fileName);
		bean.creaRegistroIvaPdf();
		bean.aggiustaRPAIniziale();
		req.setAttribute("bean", bean);
		showBean(req, res);
	}
}
