/*
 * Carries the search criteria for Contatto.findByCR, on top of the fields inherited from
 * CRAdapter. That method reads only getSearchTxt, so the contact fields here do not narrow its
 * query. String getters return "" for null and trim. The held Clifor is cleared whenever id_clifor
 * changes.
 */
package com.ralvitra.anag;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

public class ContattoCR  extends CRAdapter
{
	
	// *****************
	// ***** PRIVATE ***
	// *****************
	private long	id_contatto;
	private String	descrizioneC;
	private String	nomeC;
	private String	telefonoC;
	private String	emailC;
	/**
	 * Changing this id through setId_clifor also drops the held Clifor.
	 */
	private long	id_clifor;
	private Clifor	clifor; 
	private long 	flgContattoDefault;
	
	// *****************
	// ***** CTOR ***
	// *****************
	public ContattoCR (ApplParmFull newApplParmFull) {
		super (newApplParmFull);
	}
	public ContattoCR () {
		super ();
	}
	
	// *****************
	// ***** SET ***
	// *****************
	
	public void setId_contatto (long newId_contatto) {
		id_contatto = newId_contatto;
	}
	
	public void setDescrizioneC(String newDescrizione) {
		descrizioneC = newDescrizione;
	}
	public void setNomeC (String newNome) {
		nomeC = newNome;
	}
	public void setTelefonoC(String newTelefono) {
		telefonoC = newTelefono;
	}
	public void setEmailC(String newEmail) {
		emailC = newEmail;
	}
	public void setId_clifor (long newId_clifor) {
		id_clifor = newId_clifor;
		// Clears the Clifor resolved for the old id, so getClifor looks it up again for the new
		// one.
		this.setClifor(null);
	}
	
	
	// *****************
	// ***** GET ***
	// *****************
	
	public long getId_contatto () {
		return id_contatto;
	}
	
	public String getDescrizioneC() {
		return descrizioneC == null ? "" : descrizioneC.trim();
	}
	public String getNomeC() {
		return nomeC == null ? "" : nomeC.trim();
	}
	
	public String getTelefonoC() {
		return telefonoC == null ? "" : telefonoC.trim();
	}
	
	public String getEmailC() {
		return emailC == null ? "" : emailC.trim();
	}
	
	public long getId_clifor() {
		return id_clifor;
	}
	public void setClifor(Clifor newClifor) {
		clifor = newClifor;
	}
	public Clifor getClifor() {
		// Stores the result of getSecondaryObject in the field, so later calls pass it back in
		// with the current id.
		clifor = getSecondaryObject(clifor, Clifor.class, this.getId_clifor());
		return clifor;
	}
	public long getFlgContattoDefault() {
		return flgContattoDefault;
	}

	/**
	 * Only held here: Contatto.findByCR does not read it, so it does not filter for default
	 * contacts.
	 */
	public void setFlgContattoDefault(long flgContattoDefault) {
		this.flgContattoDefault = flgContattoDefault;
	}

}
