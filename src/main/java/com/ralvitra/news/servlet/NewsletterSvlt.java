/*
 * Shows newsletters at /Newsletter.abl on the AblServletSvlt framework, with Newsletter and
 * NewsletterCR as bean and criteria and empty fill-combo hooks. showBean decodes the "id"
 * parameter and passes the newsletter id on as a request attribute before the base showBean runs.
 * otherCommands sends every other command to showBean.
 */
package com.ralvitra.news.servlet;

import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.news.Newsletter;
import com.ralvitra.news.NewsletterCR;
import com.ralvitra.reg.EcDc;
import com.ralvitra.servlet.AblServletSvlt;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet(urlPatterns = { "/Newsletter.abl" })
public class NewsletterSvlt extends AblServletSvlt {

    protected void fillComboAfterDetail(DBAdapter beanA, HttpServletRequest req, HttpServletResponse res) {
    }

    protected void fillComboAfterSearch(CRAdapter CR, HttpServletRequest req, HttpServletResponse res) {
    }

    protected DBAdapter getBean(HttpServletRequest req) {
        return new Newsletter(this.getApFull(req));
    }

    protected CRAdapter getBeanCR(HttpServletRequest req) {
        return new NewsletterCR(this.getApFull(req));
    }

    @Override
    protected boolean isSecureServlet(HttpServletRequest req) {
        return false;
    }

    @Override
    protected void showBean(HttpServletRequest req, HttpServletResponse res) {
        String id = this.getRequestParameter(req, "id");
        // An empty id skips decoding, and the base showBean runs without the attribute.
        if (!id.isEmpty()) {
            // the encoded id carries the newsletter id after the "xyz" marker
            String idd = EcDc.decode64String(id);
            int nidx = idd.indexOf("xyz");
            // Needs the marker after at least one character. Absent (-1) or at index 0 is ignored;
            // a decoded "abcxyz42" has nidx 3 and yields "42".
            if (nidx > 0) {
                req.setAttribute("id_newsletter", idd.substring(nidx + 3, idd.length()));
            }
        }

        super.showBean(req, res);
    }

    @Override
    protected void otherCommands(HttpServletRequest req, HttpServletResponse res) {
        this.showBean(req, res);
    }
}
