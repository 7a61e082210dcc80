/*
 * Search criteria for Newsletter queries, built on CRAdapter, holding id, date, Italian and
 * English titles and the image timestamp. Newsletter.findByCR reads only the inherited search
 * text, not these fields. The string getters turn null into an empty string, and getTitolo returns
 * the Italian title.
 */
package com.ralvitra.news;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

import java.sql.Date;

public class NewsletterCR extends CRAdapter {
	private long id_newsletter;
	private Date dataNewsletter;
	private String titolo_it;
	private String titolo_en;
	private String imgTmst;
	
	public NewsletterCR(ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	}
  
	public NewsletterCR() {
		super();
	}  
	
	
	
	public void setId_newsletter(long newId_newsletter) {
		this.id_newsletter = newId_newsletter;  
	}

	public void setDataNewsletter(Date newDataNewsletter) {
		this.dataNewsletter = newDataNewsletter;  
	}
	
	public void setTitolo_it(String newTitolo_it) {
		this.titolo_it = newTitolo_it;  
	}

	public void setTitolo_en(String newTitolo_en) {
		this.titolo_en = newTitolo_en;  
	}	
	
	public void setImgTmst(String newImgTmst) {
		this.imgTmst = newImgTmst;  
	}	

	public long getId_newsletter() {
		return id_newsletter;  
	}

	public Date getDataNewsletter() {
		return dataNewsletter;  
	}
	
	public String getTitolo_it() {
		return titolo_it==null ? "" : titolo_it;  
	}

	public String getTitolo_en() {
		return titolo_en==null ? "" : titolo_en;  
	}
	
	public String getImgTmst() {
		return imgTmst==null ? "" : imgTmst;  
	}	    	

	/**
	 * The Italian title is the default, matching Newsletter.getTitolo.
	 */
	public String getTitolo() {
		return getTitolo_it();
	}
}
