/*
 * Holds search criteria for processing phases: an id, a phase code and a long and a short
 * description, built on CRAdapter through its two constructors.
 */
package com.ralvitra.tex.anag;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

public class FaseLavorazioneCR extends CRAdapter{

	private long id_faseLavorazione;
	private long codFase;
	private String descrizione;
	private String descizioneBreve;

	public FaseLavorazioneCR(ApplParmFull newApplParmFull){
		super(newApplParmFull);
	}

	public FaseLavorazioneCR(){
		super();
	}

	public void setId_faseLavorazione(long newId_faseLavorazione) {
		this.id_faseLavorazione = newId_faseLavorazione;
	}

	public void setCodFase(long newCodFase) {
		this.codFase = newCodFase;
	}

	public void setDescrizione(String newDescrizione) {
		this.descrizione = newDescrizione;
	}

	public void setDescizioneBreve(String newDescizioneBreve) {
		this.descizioneBreve = newDescizioneBreve;
	}

	public long getId_faseLavorazione() {
		return this.id_faseLavorazione;
	}

	public long getCodFase() {
		return this.codFase;
	}

	/**
	 * Both description getters turn null into an empty string and trim the rest, so callers can
	 * test isEmpty without a null check; e.g. null gives "" and " Tinto " gives "Tinto".
	 */
	public String getDescrizione() {
		return this.descrizione == null ? "" : this.descrizione.trim();
	}

	public String getDescizioneBreve() {
		return this.descizioneBreve == null ? "" : this.descizioneBreve.trim();
	}

}
