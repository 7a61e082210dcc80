/*
 * Admin servlet that lets the inherited AblServletSvlt request flow list, show and save
 * TipoAllegatoClifor records. The flow gets its bean and search criteria from getBean and
 * getBeanCR. Save requests go through addRows, which works on one record chosen by the request id.
 * The combo and new-record hooks add nothing to the request.
 */
package com.ralvitra.anag.servlet;

import com.ralvitra.anag.TipoAllegatoClifor;
import com.ralvitra.anag.TipoAllegatoCliforCR;
import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.servlet.AblServletSvlt;
import com.ralvitra.util.AbMessages;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet(urlPatterns = { "/admin/anagConfig/TipoAllegatoClifor.abl" })
public class TipoAllegatoCliforSvlt extends AblServletSvlt {

    private static final long serialVersionUID = 1L;

	// Loads the record with the request id, writes the posted fields over it with fillObject, then
	// saves it. After a failed save it shows the save message and redisplays the bean. After a
	// successful save it only sets request attributes and renders nothing itself.
	protected void addRows(HttpServletRequest req, HttpServletResponse res) {
		TipoAllegatoClifor		bean = null;
		long					l_id = 0;
		ResParm 				rp = new ResParm(true,"");
	
		l_id = getRequestLongParameter(req,"id_tipoAllegatoClifor");	
		bean = new TipoAllegatoClifor(getApFull(req));
		try {			
			bean.findByPrimaryKey(l_id);
			fillObject(req,bean);   
			rp = bean.save();
		    // The id is read back from the bean after save, so the request attribute holds the id
		    // the saved record now has, which can differ from the posted one.
		    l_id = bean.getId_tipoAllegatoClifor(); 
		    req.setAttribute("id_tipoAllegatoClifor", String.valueOf(l_id));
			req.setAttribute("bean", bean);
			if (rp.getStatus()==false) {
		        req.setAttribute("bean", bean);
		        sendMessage(req, rp.getMsg());
		        showBean(req, res);
		    }
		}
		catch(Exception e) {
			// Any exception from loading, filling or saving replaces the message with the
			// localized SAVE_FAIL text and redisplays the bean.
			forceMessage(req,AbMessages.getMessage(getLocale(req),"SAVE_FAIL"));
			showBean(req,res);
		}
	}

	@Override
	protected void prepareNewRecord(HttpServletRequest req, HttpServletResponse res) {
		
	}

	protected void fillComboAfterDetail(DBAdapter beanA, HttpServletRequest req, HttpServletResponse res) {
	}

	protected void fillComboAfterSearch(CRAdapter CR,	HttpServletRequest req, HttpServletResponse res) {
	}
	
	
	protected DBAdapter getBean(HttpServletRequest req) { return new TipoAllegatoClifor(getApFull(req)); }
	
	protected CRAdapter getBeanCR(HttpServletRequest req) { return new TipoAllegatoCliforCR(getApFull(req)); }

	@Override
	protected boolean isSimpleServlet(HttpServletRequest req) {
		// Returns true for every request.
		return true;
	}
	
}
