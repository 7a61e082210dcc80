/*
 * Carries search criteria for banner types. TipoBanner.findByCR reads only getSearchTxt, which
 * comes from the superclass, and none of these fields. getDescrizione returns an empty string for
 * null and trims otherwise.
 */
package com.ralvitra.banner;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

public class TipoBannerCR extends CRAdapter {
	private long id_tipoBanner;
   private String descrizione;
   /**
    * Numeric here, whereas TipoBanner keeps the width as a string that may contain %.
    */
   private long larghezza;
   private long altezza;


   /**
    * Constructor
    * @param newApplParmFull
    */
   public TipoBannerCR(ApplParmFull newApplParmFull) {
   	super(newApplParmFull);
   }

   public TipoBannerCR(){ }
  
	/**
	 * @param newId_tipoBanner
	 */
	public void setId_tipoBanner(long newId_tipoBanner) {
		this.id_tipoBanner = newId_tipoBanner;
	}
	/**
	 * @param newDescrizione
	 */
	public void setDescrizione(String newDescrizione) {
		this.descrizione = newDescrizione;
	}	
	/**
	 * @param newLarghezza
	 */
	public void setLarghezza(long newLarghezza) {
		this.larghezza = newLarghezza;
	}	
	/**
	 * @param newAltezza
	 */
	public void setAltezza(long newAltezza) {
		this.altezza = newAltezza;
	}	

	/**
	 * @return long
	 */
	public long getId_tipoBanner() {
		return id_tipoBanner;
	} 
	   
   /**
	 * @return String
	 */
	public String getDescrizione() {
		return (descrizione == null) ? "" : descrizione.trim();
	}     

   /**
	 * @return long
	 */
	public long getLarghezza() {
		return larghezza;
	}    
	
   /**
	 * @return long
	 */
	public long getAltezza() {
		return altezza;
	}     
 
 
 
}
