/*
 * Holds the criteria passed to CliforLavorazione.findByCR, mirroring its ids and its lazily
 * resolved Clifor and Lavorazione references.
 */
package com.ralvitra.tex.anag;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

public class CliforLavorazioneCR extends CRAdapter{
	// campi db 
	private long id_cliforLavorazione;
	private long id_clifor;
	private long id_lavorazione;
	
	// campi reference
	private Clifor clifor;
	private Lavorazione lavorazione;
	
	public CliforLavorazioneCR(ApplParmFull newApplParmFull){
		super(newApplParmFull);
	}
	public CliforLavorazioneCR(){
		super();
	}
	
	public void setId_cliforLavorazione(long newId_cliforLavorazione) {
		this.id_cliforLavorazione = newId_cliforLavorazione;
	}
	public void setId_clifor(long newId_clifor) {
		this.id_clifor = newId_clifor;
		// Clears the cached Clifor so the next getClifor call starts from the new id.
		this.setClifor(null);
	}
	public void setId_lavorazione(long newId_lavorazione) {
		this.id_lavorazione = newId_lavorazione;
		this.setLavorazione(null);
	}
	
	public long getId_cliforLavorazione() {
		return this.id_cliforLavorazione;
	}
	public long getId_clifor() {
		return this.id_clifor;
	}
	public long getId_lavorazione() {
		return this.id_lavorazione;
	}
	
	public void setClifor(Clifor newClifor) {
		this.clifor = newClifor;
	}
	public Clifor getClifor(){
		// The object returned by getSecondaryObject is cached in the field for the next call.
		this.clifor = this.getSecondaryObject(this.clifor, Clifor.class, this.getId_clifor());
		return this.clifor;
	}

	public void setLavorazione(Lavorazione newLavorazione) {
		this.lavorazione = newLavorazione;
	}
	public Lavorazione getLavorazione(){
		this.lavorazione = this.getSecondaryObject(this.lavorazione, Lavorazione.class, this.getId_lavorazione());
		return this.lavorazione;
	}
	
}
