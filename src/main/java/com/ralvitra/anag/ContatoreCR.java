/*
 * Carries search criteria for Contatore.findByCR, which reads only the inherited search text; the
 * fields here mirror the CONTATORE columns. The description getter trims and maps null to an empty
 * string. The numeric fields stay 0 and lastUpdTmst stays null until set.
 */
package com.ralvitra.anag;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

import java.sql.Timestamp;

public class ContatoreCR extends CRAdapter{
	
	// *****************
	// ***** PRIVATE ***
	// *****************
	private long	id_contatore;
	private String	descrizione;
	private long	flgTipo;
	private long	flgControllo;
	/**
	 * Not read by Contatore.findByCR; stays null unless set.
	 */
	private Timestamp	lastUpdTmst;
	private long	lastUpdId_user;

	// *****************
	// ***** CTOR ***
	// *****************
	public ContatoreCR (ApplParmFull newApplParmFull) {
		super (newApplParmFull);
	}
	public ContatoreCR () {
		super ();
	}

	// *****************
	// ***** SET ***
	// *****************
	
	public void setId_contatore (long newId_contatore) {
		id_contatore = newId_contatore;
	}
	public void setDescrizione (String newDescrizione) {
		descrizione = newDescrizione;
	}
	public void setFlgTipo (long newFlgTipo) {
		flgTipo = newFlgTipo;
	}
	public void setFlgControllo (long newFlgControllo) {
		flgControllo = newFlgControllo;
	}
	public void setLastUpdTmst (Timestamp newLastUpdTmst) {
		lastUpdTmst = newLastUpdTmst;
	}
	public void setLastUpdId_user (long newLastUpdId_user) {
		lastUpdId_user = newLastUpdId_user;
	}

			
	
	// *****************
	// ***** GET ***
	// *****************
	
	public long getId_contatore () {
		return id_contatore;
	}
	public String getDescrizione () {
		return descrizione == null ? "" : descrizione.trim();
	}
	public long getFlgTipo () {
		return flgTipo;
	}
	public long getFlgControllo () {
		return flgControllo;
	}
	public Timestamp getLastUpdTmst () {
		return lastUpdTmst;
	}
	public long getLastUpdId_user () {
		return lastUpdId_user;
	}

			
	
	


}
