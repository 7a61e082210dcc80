package com.ralvitra.banner.admin.servlet;

import com.ralvitra.banner.Banner;
import com.ralvitra.banner.BannerCR;
import com.ralvitra.banner.TipoBanner;
import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.servlet.AblServletSvlt;
import com.ralvitra.util.AbMessages;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Admin servlet for banners; isLoadImageServlet returns true, so it also handles the banner image.
 */
@WebServlet(urlPatterns="/admin/banner/Banner.abl")
public class BannerSvlt extends AblServletSvlt {

	/** 
	 * Fill Combos
	 * @param l_bean
	 * @param req
	 */
	protected void fillComboAfterDetail(DBAdapter l_bean, HttpServletRequest req, HttpServletResponse res){

		// The detail, search and new-record views all set nf0 and listaTipoBanner, so each form
		// has the type list.
		req.setAttribute("nf0",getApFull(req).getNf0());
		
		req.setAttribute("listaTipoBanner",new TipoBanner(getApFull(req)).findAll());
		
	}
   
   /**
	 * Fill Combos
	 * @param CR
	 * @param req
	 */
	protected void fillComboAfterSearch(CRAdapter CR, HttpServletRequest req, HttpServletResponse res){
		
		req.setAttribute("nf0",getApFull(req).getNf0());
		
		req.setAttribute("listaTipoBanner",new TipoBanner(getApFull(req)).findAll());
		
	}	

	/**
	 * get bean
	 */
	protected DBAdapter getBean(HttpServletRequest req) {
		return new Banner( getApFull(req) ) ;
	}
	/**
	 * get beanCR
	 */
	protected CRAdapter getBeanCR(HttpServletRequest req) {
		return new BannerCR(getApFull(req));
	}

	
	/**
	 * prepare new record
	 */
	protected void prepareNewRecord(HttpServletRequest req, HttpServletResponse res){
		
		req.setAttribute("nf0",getApFull(req).getNf0());
		
		req.setAttribute("listaTipoBanner",new TipoBanner(getApFull(req)).findAll());
		
	}
	

	
	/**
	 * add a set of fields  ( se esiste)
	 */
	protected void addRows(HttpServletRequest req, HttpServletResponse res) {
		Banner bean = null;
		ResParm rp = new ResParm(true, "");

		long l_id = getRequestLongParameter(req , "id_Banner");

		bean = new Banner( getApFull(req) );
		try { 	
		
			// The stored row is loaded before fillObject, so form values are applied on top of it.
			bean.findByPrimaryKey(l_id);
			//popolo l'oggetto con i dati del form
			this.fillObject(req,bean);

			//salvo l'oggetto
			rp=bean.save();	
			
			// Set even when the save fails, so the redisplayed form keeps the record id.
			req.setAttribute( "id_Banner", String.valueOf( bean.getId_banner() ) );
			
			// Only a failed save renders here; on success nothing is shown by this method.
			if (!rp.getStatus()){
				//preparo il ritorno a video in caso di errori
				req.setAttribute("bean", bean);			
				this.sendMessage(req,rp.getMsg());
				
				this.showBean(req,res);
			}
		}catch(Exception e){
			// Any exception shows the generic SAVE_FAIL message and redisplays the bean.
			forceMessage(req,(AbMessages.getMessage(this.getLocale(req),"SAVE_FAIL")));
		
			this.showBean(req,res);
		}
	}
		
	protected ResParm afterSave(DBAdapter beanA, HttpServletRequest req, HttpServletResponse res ) {
		// Calls to afterSave on this servlet instance run one at a time.
		synchronized (this) {
			return super.afterSave(beanA,  req, res);	
		}
		
	}
	
	
	 

	
	/**
	 * get path  
	 * @param req
	 * @return the banner image path
	 */
	public String getPathAttach(HttpServletRequest req) {
		// A fresh bean is enough because the path comes from getPathImgBanner, not from a loaded
		// record.
		Banner bean = (Banner)getBean(req);		
    	return bean.getPathImgBanner();
	}
	/**
	 * return true if it is servlet for loading image
	 */
	protected boolean isLoadImageServlet(){
		return true;
	}
	
	/**
	 * other Commands
	 */
	protected void otherCommands(HttpServletRequest req , HttpServletResponse res  ){
		
		// Any command not otherwise handled falls back to a search.
		search(req, res);
		
	}
	
		
	/**
	 * ridefinisco.
	 * @param req
	 * @param res
	 */
	protected void search(HttpServletRequest req,
							HttpServletResponse res) {
			super.search(req, res);
	}	

	
	/**
	 * return the path of image
	 */
	protected String getAttachPath(HttpServletRequest req){
		return getPathAttach(req);
	}
}
