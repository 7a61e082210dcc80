/*
 * Displays TemplateMsg records through the base servlet at /ShowTemplateMsgWww.abl, which reports
 * itself as not secure. getBean and getBeanCR supply TemplateMsg and TemplateMsgCR adapters built
 * from the request's application parameters, the combo hooks do nothing, and both search and
 * sqlActions are routed to showBean.
 */
package com.ralvitra.newsletter.servlet;

import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.newsletter.TemplateMsg;
import com.ralvitra.newsletter.TemplateMsgCR;
import com.ralvitra.servlet.AblServletSvlt;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet implementation class ShowTemplateMsgWwwSvlt
 */
@WebServlet(urlPatterns = {"/ShowTemplateMsgWww.abl" } )
public class ShowTemplateMsgWwwSvlt extends AblServletSvlt {
	private static final long serialVersionUID = 1L;

	protected void fillComboAfterDetail(DBAdapter beanA, HttpServletRequest req, HttpServletResponse res){

    }
    protected void fillComboAfterSearch(CRAdapter CR, HttpServletRequest req, HttpServletResponse res){

    }
	protected DBAdapter getBean(HttpServletRequest req){
        return new TemplateMsg(getApFull(req));
    }

    protected CRAdapter getBeanCR(HttpServletRequest req){
        return new TemplateMsgCR(getApFull(req));
    }

    // Search and SQL-action requests run no logic of their own here; both end in showBean, so the
    // servlet only displays.
    protected void search(HttpServletRequest req, HttpServletResponse res){
    	showBean(req, res);
	}

	protected void sqlActions(HttpServletRequest req, HttpServletResponse res){
    	showBean(req, res);
	}

	protected boolean isSecureServlet(HttpServletRequest req){
		return false;
	}

}
