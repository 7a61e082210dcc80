package com.ralvitra.banner;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * DB Adapter for Table BANNER_STATS
 *
 */
public class BannerStats extends DBAdapter implements Serializable{
    /**
     * Fields map to the columns of BANNER_STATS, one row per recorded impression or click through.
     */
    private long id_bannerStats;
    private Timestamp dataTimestamp;
    private String entryPoint;
    private String nazione;
    private String ipAddress;
    /**
     * Meant to hold FLG_IMPRESSION (0) or FLG_CLICK_THROUGH (1); setFlgI_CT accepts any value.
     */
    private long flgI_CT ; //flg impression / Click Through
    private long id_banner;
    
    /**
     * Constructor
     */
    public BannerStats(ApplParmFull newApplParmFull) {
    	super(newApplParmFull);
    }

    /**
     * Empty Constructor
     *
     */
    public BannerStats(){
    	initFields(); 
    }

	/**
	 * @param newId_stats The id_bannerStats to set.
	 */
	public void setId_bannerStats(long newId_stats) {
		this.id_bannerStats = newId_stats;
	}

	/**
	 * @param dataTimestamp The dataTimestamp to set.
	 */
	public void setDataTimestamp(Timestamp dataTimestamp) {
		this.dataTimestamp = dataTimestamp;
	}  
	
	/**
	 * @param newEntryPoint The entry point to set.
	 */
	public void setEntryPoint(String newEntryPoint) {
		this.entryPoint = newEntryPoint;
	}
	
	/**
	 * @param nazione The nazione to set.
	 */
	public void setNazione(String newNazione) {
		this.nazione = newNazione;
	}    

	/**
	 * @param newIp The newIp address to set.
	 */
	public void setIpAddress(String newIp) {
		this.ipAddress = newIp;
	}   
	
	/**
	 * @param newId_banner The id_banner to set.
	 */
	public void setId_banner(long newId_banner) {
		this.id_banner = newId_banner;
		// Drops the cached Banner so it cannot stay paired with the previous id; getBanner
		// resolves it again from the new id.
		this.setBanner(null);
	}  


	/**
	 * @return Returns the id_bannerStats.
	 */
	public long getId_bannerStats() {
		return id_bannerStats;
	}

	/**
	 * @return Returns the DataTimestamp.
	 */
	public Timestamp getDataTimestamp() {
		return dataTimestamp;
	}
	
	/**
	 * @return Returns the entry point.
	 */
	public String getEntryPoint() {
		// String getters return "" for null, so callers need no null check; values are not
		// trimmed.
		return (entryPoint == null) ? "" : entryPoint;
	} 	
	
	/**
	 * @return Returns the nazione.
	 */
	public String getNazione() {
		return (nazione == null) ? "" : nazione;
	}  
	
	/**
	 * @return Returns the ip address.
	 */
	public String getIpAddress() {
		return (ipAddress == null) ? "" : ipAddress;
	} 

	/**
	 * @return Returns the id_banner.
	 */
	public long getId_banner() {
		return id_banner;
	}
	
   /**
    * 
    * @return ResParm
    */
   protected ResParm checkDeleteCascade(){		
		// Always returns a passing result, so deletion of a stats row is never blocked here.
		return new ResParm(true);
	}     



	/**
	 * Nothing depends on a stats row, so there is nothing to cascade.
	 */
	protected void deleteCascade() {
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
		// Resolved through getSecondaryObject from the current id_banner and kept in the field for
		// later calls.
		banner = this.getSecondaryObject(banner, Banner.class, getId_banner());
		return banner;
	} 
	
	/**
	 * 
	 * @return long
	 */
	public long getFlgI_CT() {
		return flgI_CT;
	}
	
	/**
	 * 
	 * @param flgICT
	 */
	public void setFlgI_CT(long flgICT) {
		flgI_CT = flgICT;
	}
	
	/**
	 * The two values flgI_CT is expected to hold.
	 */
	public static final long FLG_IMPRESSION = 0;
	/**
	 * costante CLick Through
	 */
	public static final long FLG_CLICK_THROUGH = 1;
	

}
