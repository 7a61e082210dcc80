/*
 * Holds the criteria passed to ArticoloTessutoLavorazione.findByCR, mirroring that class's fields
 * and its lazy Lavorazione and ArticoloTessuto references. Each id setter clears the matching
 * cached object, and each getter refills it through getSecondaryObject from the current id.
 */
package com.ralvitra.tex.anag;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

public class ArticoloTessutoLavorazioneCR extends CRAdapter{
	// campi db 
	private long id_articoloTessutoLavorazione;
	private long id_lavorazione;
	private long id_articoloTessuto;
	private long ordine;	//l'ordine in cui devono essere fatte le lavorazioni
	private long flgObbligatoria;

	// campi reference
	private Lavorazione lavorazione;
	private ArticoloTessuto articoloTessuto;
	
	public ArticoloTessutoLavorazioneCR(ApplParmFull newApplParmFull){
		super(newApplParmFull);
	}
	public ArticoloTessutoLavorazioneCR(){
		super();
	}

	public void setId_articoloTessutoLavorazione(long newId_articoloTessutoLavorazione) {
		this.id_articoloTessutoLavorazione = newId_articoloTessutoLavorazione;
	}
	public void setId_lavorazione(long newId_lavorazione) {
		this.id_lavorazione = newId_lavorazione;
		// Clears the cached Lavorazione so a new id is not paired with the object of the old one.
		this.setLavorazione(null);
	}
	public void setId_articoloTessuto(long newId_articoloTessuto) {
		this.id_articoloTessuto = newId_articoloTessuto;
		// Same invalidation for the ArticoloTessuto reference.
		this.setArticoloTessuto(null);
	}
	public void setOrdine(long newOrdine) {
		this.ordine = newOrdine;
	}
	public void setFlgObbligatoria(long newFlgObbligatoria) {
		this.flgObbligatoria = newFlgObbligatoria;
	}

	public long getId_articoloTessutoLavorazione() {
		return this.id_articoloTessutoLavorazione;
	}
	public long getId_lavorazione() {
		return this.id_lavorazione;
	}
	public long getId_articoloTessuto() {
		return this.id_articoloTessuto;
	}
	public long getOrdine() {
		return this.ordine;
	}
	public long getFlgObbligatoria() {
		return this.flgObbligatoria;
	}

	public void setLavorazione(Lavorazione newLavorazione) {
		this.lavorazione = newLavorazione;
	}
	public Lavorazione getLavorazione(){
		this.lavorazione = this.getSecondaryObject(this.lavorazione, Lavorazione.class, this.getId_lavorazione());
		return this.lavorazione;
	}

	public void setArticoloTessuto(ArticoloTessuto newArticoloTessuto) {
		this.articoloTessuto = newArticoloTessuto;
	}
	public ArticoloTessuto getArticoloTessuto(){
		// The result of getSecondaryObject is stored back so repeated calls pass the object
		// already obtained.
		this.articoloTessuto = this.getSecondaryObject(this.articoloTessuto, ArticoloTessuto.class, this.getId_articoloTessuto());
		return this.articoloTessuto;
	}
	
}
