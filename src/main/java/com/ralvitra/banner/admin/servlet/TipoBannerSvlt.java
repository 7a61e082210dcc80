/*
 * Admin servlet for banner types, mapped to /admin/bannerConfig/TipoBanner.abl, that supplies
 * TipoBanner and TipoBannerCR to the AblServletSvlt request handling. It reports itself as a
 * simple servlet, puts the nf0 value from the application parameters on the request after detail
 * and search, and leaves new-record preparation and row adding empty.
 */
package com.ralvitra.banner.admin.servlet;

import com.ralvitra.banner.TipoBanner;
import com.ralvitra.banner.TipoBannerCR;
import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.servlet.AblServletSvlt;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet(urlPatterns="/admin/bannerConfig/TipoBanner.abl")
public class TipoBannerSvlt extends AblServletSvlt {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Returns true for every request, whereas BannerSvlt does not override this.
	 */
	protected boolean isSimpleServlet(HttpServletRequest req){
		return true;
	}	

	/** 
	 * Fill Combos
	 * @param bean
	 * @param req
	 */
	protected void fillComboAfterDetail(DBAdapter bean, HttpServletRequest req, HttpServletResponse res){
		req.setAttribute("nf0",getApFull(req).getNf0());
	}
   
   /**
	 * Fill Combos
	 * @param CR
	 * @param req
	 */
	protected void fillComboAfterSearch(CRAdapter CR, HttpServletRequest req, HttpServletResponse res){
		req.setAttribute("nf0",getApFull(req).getNf0());
	}	

	/**
	 * get bean
	 */
	protected DBAdapter getBean(HttpServletRequest req) {
		// A new bean is built for each call, bound to the application parameters of that request.
		return new TipoBanner( getApFull(req) ) ;
	}
	/**
	 * get beanCR
	 */
	protected CRAdapter getBeanCR(HttpServletRequest req) {
		return new TipoBannerCR(getApFull(req));
	}

	
	/**
	 * prepare new record
	 */
	protected void prepareNewRecord(HttpServletRequest req, HttpServletResponse res){
		
		
		
	}
	

	
	/**
	 * add set of fields  ( se esiste)
	 */
	protected void addRows(HttpServletRequest req, HttpServletResponse res) {
	
	}
 
 
	


}
