/*
 * Holds the criteria passed to ArticoloTessutoFilato.findByCR, with the same fields and lazy
 * reference handling as that class. The search text that findByCR reads comes from CRAdapter, not
 * from the fields declared here. Each id setter clears its cached object, and each reference
 * getter refills it through getSecondaryObject from the current id.
 */
package com.ralvitra.tex.anag;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

public class ArticoloTessutoFilatoCR extends CRAdapter{
	// campi db 
	private long id_articoloTessutoFilato;
	private long id_articoloTessuto;
	private long id_articoloFilatoColore;
	private String serie;
	private long ordine;
	private double percentuale;
	private long flgTramaOrdito;
	private String noteOrdTess;

	// campi reference
	private ArticoloTessuto articoloTessuto;
	private ArticoloFilatoColore articoloFilatoColore;
	
	
	public ArticoloTessutoFilatoCR(ApplParmFull newApplParmFull){
		super(newApplParmFull);
	}
	public ArticoloTessutoFilatoCR(){
		super();
	}

	public void setId_articoloTessutoFilato(long newId_articoloTessutoFilato) {
		this.id_articoloTessutoFilato = newId_articoloTessutoFilato;
	}
	public void setId_articoloTessuto(long newId_articoloTessuto) {
		this.id_articoloTessuto = newId_articoloTessuto;
		// Clears the cached ArticoloTessuto so the next getArticoloTessuto call does not pass the
		// object of the old id to getSecondaryObject.
		this.setArticoloTessuto(null);
	}
	public void setId_articoloFilatoColore(long newId_articoloFilatoColore) {
		this.id_articoloFilatoColore = newId_articoloFilatoColore;
		// Same pairing for ArticoloFilatoColore: a new id invalidates the cached object.
		this.setArticoloFilatoColore(null);
	}
	public void setSerie(String newSerie) {
		this.serie = newSerie;
	}
	public void setOrdine(long newOrdine) {
		this.ordine = newOrdine;
	}
	public void setPercentuale(double newPercentuale) {
		this.percentuale = newPercentuale;
	}
	public void setFlgTramaOrdito(long newFlgTramaOrdito) {
		this.flgTramaOrdito = newFlgTramaOrdito;
	}
	public void setNoteOrdTess(String newNoteOrdTess) {
		this.noteOrdTess = newNoteOrdTess;
	}

	public long getId_articoloTessutoFilato() {
		return this.id_articoloTessutoFilato;
	}
	public long getId_articoloTessuto() {
		return this.id_articoloTessuto;
	}
	public long getId_articoloFilatoColore() {
		return this.id_articoloFilatoColore;
	}
	public String getSerie() {
		// Null becomes an empty string and blanks are trimmed, so " A " reads as "A";
		// getNoteOrdTess follows the same rule.
		return (this.serie==null ? "":this.serie.trim());
	}
	public long getOrdine() {
		return this.ordine;
	}
	public double getPercentuale() {
		return this.percentuale;
	}
	public long getFlgTramaOrdito() {
		return this.flgTramaOrdito;
	}
	public String getNoteOrdTess() {
		return (this.noteOrdTess==null ? "":this.noteOrdTess.trim());
	}

	public void setArticoloTessuto(ArticoloTessuto newArticoloTessuto) {
		this.articoloTessuto = newArticoloTessuto;
	}
	public ArticoloTessuto getArticoloTessuto(){
		// The returned object is cached in the field and reused as the first argument on the next
		// call.
		this.articoloTessuto = this.getSecondaryObject(this.articoloTessuto, ArticoloTessuto.class, this.getId_articoloTessuto());
		return this.articoloTessuto;
	}

	public void setArticoloFilatoColore(ArticoloFilatoColore newArticoloFilatoColore) {
		this.articoloFilatoColore = newArticoloFilatoColore;
	}
	public ArticoloFilatoColore getArticoloFilatoColore(){
		// Resolved from id_articoloFilatoColore at call time, so the id must be set before this
		// getter is used.
		this.articoloFilatoColore = this.getSecondaryObject(this.articoloFilatoColore, ArticoloFilatoColore.class, this.getId_articoloFilatoColore());
		return this.articoloFilatoColore;
	}
	
}
