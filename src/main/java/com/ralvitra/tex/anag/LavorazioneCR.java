/*
 * Carries Lavorazione search criteria: id, description, a type key and the matching
 * TipoLavorazione object, which is loaded on demand.
 */
package com.ralvitra.tex.anag;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

public class LavorazioneCR extends CRAdapter
{
	private long id_lavorazione;// PK
	private String descrizione;
	private long id_tipoLavorazione;//FK Tipo di lavorazione
	private TipoLavorazione tipoLavorazione;

	public LavorazioneCR(ApplParmFull newApplParmFull){
		super(newApplParmFull);
	}

	public LavorazioneCR(){
		super();
	}

	public void setId_lavorazione(long newId_lavorazione) {
		this.id_lavorazione = newId_lavorazione;
	}

	public void setDescrizione(String newDescrizione) {
		this.descrizione = newDescrizione;
	}
	
	public void setId_tipoLavorazione(long newId_tipoLavorazione) {
		this.id_tipoLavorazione = newId_tipoLavorazione;
		// Drops the held type so the next getTipoLavorazione reads it for the new key instead of
		// returning the old one.
		setTipoLavorazione(null);
	}

	public long getId_lavorazione() {
		return this.id_lavorazione;
	}

	public String getDescrizione() {
		// A null description becomes an empty string and other values are trimmed.
		return this.descrizione == null ? "" : this.descrizione.trim();
	}
	
	public long getId_tipoLavorazione() {
		return this.id_tipoLavorazione;
	}
	
	/**
	 * Modifica il valore di tipoLavorazione
	 * @param newTipoLavorazione
	 */
	public void setTipoLavorazione(TipoLavorazione newTipoLavorazione) {
		this.tipoLavorazione = newTipoLavorazione;
	}

	/**
	 * @return Il valore TipoLavorazione
	 */
	public TipoLavorazione getTipoLavorazione() {
		// The returned object is kept in the field and handed back to getSecondaryObject on later
		// calls until setId_tipoLavorazione clears it.
		tipoLavorazione = getSecondaryObject(tipoLavorazione, TipoLavorazione.class, getId_tipoLavorazione());
		return tipoLavorazione;
	}
}
