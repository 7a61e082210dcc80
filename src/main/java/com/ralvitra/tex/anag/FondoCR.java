/*
 * Holds search criteria for Fondo lookups: ids, series, description and an ArticoloTessuto object
 * tied to id_articoloTessuto and loaded on demand.
 */
package com.ralvitra.tex.anag;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

@Deprecated
public class FondoCR extends CRAdapter
{	
	private long id_fondo;
	private long id_articoloTessuto;
	private String serie;
	private String descrizione;
	
	//Oggetto di supporto
	private ArticoloTessuto articoloTessuto;

	public FondoCR(ApplParmFull newApplParmFull){
		super(newApplParmFull);
	}
	
	public FondoCR(){
		super();
	}

	public void setId_fondo(long newId_fondo) {
		this.id_fondo = newId_fondo;
	}

	public void setId_articoloTessuto(long newId_articoloTessuto) {
		this.id_articoloTessuto = newId_articoloTessuto;
		// Clearing the held article when its id changes makes the next getArticoloTessuto load the
		// object for the new id instead of returning the old one.
		setArticoloTessuto(null);
	}

	public void setSerie(String newSerie) {
		this.serie = newSerie;
	}

	public void setDescrizione(String newDescrizione) {
		this.descrizione = newDescrizione;
	}

	public long getId_fondo() {
		return this.id_fondo;
	}

	public long getId_articoloTessuto() {
		return this.id_articoloTessuto;
	}

	public String getSerie() {
		// A null series becomes an empty string and other values are trimmed.
		return this.serie == null ? "" : this.serie.trim();
	}

	public String getDescrizione() {
		return this.descrizione == null ? "" : this.descrizione.trim();
	}

	public void setArticoloTessuto(ArticoloTessuto newArticoloTessuto) {
		this.articoloTessuto = newArticoloTessuto;
	}

	/**
	 * Recupero l'articolo tessuto,
	 * se mi viene passato con esso ritorna quello altrimenti va a leggere 
	 * l'articolo e lo ritorna
	 */
	public ArticoloTessuto getArticoloTessuto() {
		// The returned object is stored back in the field, so it is passed to getSecondaryObject
		// again on the next call until setId_articoloTessuto resets it to null.
		articoloTessuto = getSecondaryObject(articoloTessuto, ArticoloTessuto.class, getId_articoloTessuto());
		return articoloTessuto;
	}

}
