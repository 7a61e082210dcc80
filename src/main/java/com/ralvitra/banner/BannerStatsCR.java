/*
 * Holds the values of one banner statistics record (its id, banner id, entry point, IP address,
 * timestamp and a flag) through plain setters and getters. The string getters turn null into an
 * empty string and trim the value. The related Banner is kept in a field that getBanner fills from
 * getSecondaryObject using the current banner id, and setId_banner clears that field whenever the
 * id changes.
 */
package com.ralvitra.banner;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

import java.sql.Timestamp;

public class BannerStatsCR extends CRAdapter {
	private long id_bannerStats;
	private long id_banner;
	private String entryPoint;
	private String ipAddress;
	private Timestamp dataTimestamp;
	/**
	 * Stores whatever value is set; BannerStats defines 0 as impression and 1 as click-through.
	 */
	private long flgI_CT ;


   /**
    * Constructor
    * @param newApplParmFull
    */
   public BannerStatsCR(ApplParmFull newApplParmFull) {
   	super(newApplParmFull);
   }

   public BannerStatsCR(){ }
  
	public void setId_bannerStats(long newId_bannerStats) {
		this.id_bannerStats = newId_bannerStats;
	}
	/**
	 * @param newId_banner
	 */
	public void setId_banner(long newId_banner) {
		this.id_banner = newId_banner;
		// Drops the cached Banner so it is not left paired with a banner id it no longer matches.
		this.setBanner(null);
	}	 
	/**
	 * @param newEntryPoint
	 */
	public void setEntryPoint(String newEntryPoint) {
		this.entryPoint = newEntryPoint;
	}	
	/**
	 * @param newIpAddress
	 */
	public void setIpAddress(String newIpAddress) {
		this.ipAddress = newIpAddress;
	}  
	/**
	 * @param newDataTimestamp
	 */
	public void setDataTimestamp(Timestamp newDataTimestamp) {
		this.dataTimestamp = newDataTimestamp;
	}	
		 

	/**
	 * @param newFlgI_CT
	 */
	public void setFlgI_CT(long newFlgI_CT) {
		this.flgI_CT = newFlgI_CT;
	}


	/**
	 * @return long
	 */
	public long getId_bannerStats() {
		return id_bannerStats;
	} 
	   
  /**
	 * @return long
	 */
	public long getId_banner() {
		return id_banner;
	}        
	/**
	 * @return String
	 */
	public String getEntryPoint() {
		// A null value gives "" and surrounding spaces are removed, so "  home " returns "home".
		return (entryPoint == null) ? "" : entryPoint.trim();
	}   
	
	/**
	 * @return String
	 */
	public String getIpAddress() {
		return (ipAddress == null) ? "" : ipAddress.trim();
	}   
	/**
	 * @return Timestamp
	 */
	public Timestamp getDataTimestamp() {
		return dataTimestamp;
	}	
	

	/**
	 * @return long
	 */
	public long getFlgI_CT() {
		return flgI_CT;
	} 
	
	private Banner banner;

	/**
	 * @param newBanner The newBanner to set.
	 */
	public void setBanner(Banner newBanner) {
		this.banner = newBanner;
	}



	/**
	 * @return Returns the Banner.
	 */
	public Banner getBanner() {
		// Passes the cached banner and the current id to getSecondaryObject and keeps the result
		// as the new cached value.
		banner = this.getSecondaryObject(banner, Banner.class, getId_banner());
		return banner;
	}   

 
 
}
