/*
 * News type record in TIPO_NEWS, holding an id and a publish flag. useDescLangTables returns true,
 * and the descriptions come from per-language text through getDescTxtLang, with Italian as the
 * default and an optional case conversion. findByCR applies no conditions and returns every type,
 * paged.
 */
package com.ralvitra.news;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.util.Vectumerator;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class TipoNews extends DBAdapter implements Serializable  {

	private long id_tipoNews;
	private long flgPubblica;
	  
	  public TipoNews(ApplParmFull newApplParmFull) {
		  super(newApplParmFull);
	  }
	  
	  public TipoNews() {
		  super();
	  }

	public void setId_tipoNews(long newId_tipoNews) {
		this.id_tipoNews = newId_tipoNews;  
	}

	public long getId_tipoNews() {
		return id_tipoNews;  
	}	    
	
	/**
	 * Deletion is always reported as allowed, and deleteCascade does nothing.
	 */
	protected ResParm checkDeleteCascade() {
	    	return new ResParm(true);
	    }
	    
	 protected void deleteCascade() {
	 }	  
		  
	public Vectumerator findByCR(TipoNewsCR CR , int pageNumber, int pageRows) {

			String  s_Sql_Find="select DISTINCT A.* from TIPO_NEWS AS A";
			String  s_Sql_Order="";
			
			// No conditions are ever added, so the criteria object is ignored and all TIPO_NEWS
			// rows come back in pages.
			WcString  wc=new WcString();
			
			try{
	
				PreparedStatement stmt=this.getConn().prepareStatement(
		 				s_Sql_Find+wc.toString()+
		 				s_Sql_Order);
 
 				return findRows (stmt, pageNumber, pageRows);
							
			}	catch(SQLException e) {
				removeCPConnection();
				handleDebug(e);
			}
			
			return AB_EMPTY_VECTUMERATOR;	
		}

	public long getFlgPubblica() {
		return flgPubblica;
	}

	public void setFlgPubblica(long flgPubblica) {
		this.flgPubblica = flgPubblica;
	}	

	/**
	 * Returns true, matching the descriptions read through getDescTxtLang instead of a column on
	 * this record.
	 */
	public boolean useDescLangTables() {
		return true;
	}
	/**
	 * @return Returns the descrizione.
	 */
	@Override
	public String getDescrizione() {
		return getDescrizione("it");
	}
	
	@Override
	public String getDescrizione(String lang) {
		// An empty language falls back to "it". lang must not be null, because isEmpty is called
		// on it.
		if (lang.isEmpty())
			lang="it";
		return getDescTxtLang("descrizione", lang);
	}

	public String getDescrizione(String lang, int stringCaseType) {
		String str=new String();
		
		// The description in the chosen language is converted by convertStringCase using
		// stringCaseType.
		str=this.convertStringCase(getDescrizione(lang), stringCaseType);
		
		return str;
	}
}
