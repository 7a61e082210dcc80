/*
 * Holds the search criteria that Nazione.findByCR reads. The four flag filters start at -1, which
 * findByCR treats as no filter. A value of 0 selects rows where the flag is null or 0, and 1
 * selects rows where it is 1. getCeeS reuses Nazione.getCee to label the chosen Cee filter, so -1
 * shows as a blank.
 */
package com.ralvitra.anag;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

/** Class for get 'NazioneCR'.
* <p>
*/
@SuppressWarnings("serial")
public class NazioneCR extends CRAdapter {
	/** id_nazione property. */
    private long id_nazione;
    /**
     * -1 means "any"; only 0 and 1 add a clause in Nazione.findByCR.
     */
    private long flgCeeS = -1;
    private String id_lingua;
    private long flgAttivaS = -1;
    private long flgGoogleMerchantS = -1;
    private long flgPreventivoWwwS = -1;
    /** Constructor.
     */
    public NazioneCR( ApplParmFull newApplParmFull  ) {
        super( newApplParmFull );
    }
    /** Constructor.
     */
    public NazioneCR() {
    }
    /** Setter for '_id_nazione'.
     * @param newId_nazione new value for '_id_nazione'
     */
    public void setId_nazione( final long newId_nazione ) {
        id_nazione = newId_nazione;
    }
    /** Setter for '_flgCee'.
     * @param newFlgCee new value for '_flgCee'
     */
    public void setFlgCeeS( final long newFlgCee ) {
       flgCeeS = newFlgCee;
   }
    /** Getter for '_id_nazione'.
     * @return the value of '_id_nazione'
     */
    public long getId_nazione() {
        return id_nazione;
    }

    public long getFlgCeeS() {
  	   return flgCeeS;
    }
	public String getId_lingua() {
		// A null value reads as "", with surrounding spaces trimmed.
		return (this.id_lingua==null ? "" : this.id_lingua.trim());
	}

	public void setId_lingua(final String newId_lingua) {
		this.id_lingua = newId_lingua;
	}
	public long getFlgAttivaS() {
		return flgAttivaS;
	}
	public void setFlgAttivaS(long flgAttivaS) {
		this.flgAttivaS = flgAttivaS;
	}
	
	public static final String getCeeS( final long l_flgCee ){
		return Nazione.getCee(l_flgCee);
	}

	public String getCeeS(){
		// Labels the current filter, e.g. 0 gives "Extra Cee" and the default -1 gives " ".
		return getCeeS( getFlgCeeS() );
	}
	public long getFlgGoogleMerchantS() {
		return flgGoogleMerchantS;
	}
	public void setFlgGoogleMerchantS(long flgGoogleMerchant) {
		this.flgGoogleMerchantS = flgGoogleMerchant;
	}
	public long getFlgPreventivoWwwS() {
		return flgPreventivoWwwS;
	}
	public void setFlgPreventivoWwwS(long flgPreventivoWww) {
		this.flgPreventivoWwwS = flgPreventivoWww;
	}
}
