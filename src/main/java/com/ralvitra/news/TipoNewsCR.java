/*
 * Search criteria for news types, holding a type id and a description; getDescrizione trims the
 * description and turns null into an empty string. TipoNews.findByCR does not read either field.
 */
package com.ralvitra.news;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

public class TipoNewsCR extends CRAdapter {
	private long id_tipoNews;
	private String descrizione;


    public TipoNewsCR(ApplParmFull newApplParmFull) {
		  super(newApplParmFull);
	  }
	  
	  public TipoNewsCR() {
		  super();
	  }

	public void setId_tipoNews(long newId_tipoNews) {
		this.id_tipoNews = newId_tipoNews;  
	}

	public void setDescrizione(String newDescrizione) {
		this.descrizione = newDescrizione;  
	}	    	
	
	public long getId_tipoNews() {
		return id_tipoNews;  
	}
	
	public String getDescrizione() {
		return descrizione==null ? "" : descrizione.trim();  
	}	
}
