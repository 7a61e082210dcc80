/*
 * Holds the same id, description and related-object fields as OpzioneArticolo on a CRAdapter base,
 * with the same rule that setting an option or article id clears the cached object. getOpzione and
 * getArticolo pass the cache and the id to getSecondaryObject. OpzioneArticolo.findByCR reads none
 * of these fields and uses only getSearchTxt.
 */
package com.ralvitra.tarop;

import com.ralvitra.art.Articolo;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

public class OpzioneArticoloCR extends CRAdapter {

	private long 		id_opzioneArticolo;
	private long 		id_opzione;
	private java.lang.String descrizioneOA;
	private Opzione 	opzione;
	private Articolo    articolo;
	private long		id_articolo;
	
	public OpzioneArticoloCR(ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	}
	
	public OpzioneArticoloCR() {
		super();
	}
	public void setId_opzioneArticolo(long newId_opzioneArticolo) {
		id_opzioneArticolo = newId_opzioneArticolo;
	}

	public void setId_opzione(long newid_opzione) {
		id_opzione = newid_opzione;
		setOpzione(null);
	}

	public void setDescrizioneOA(java.lang.String newDescrizioneTO) {
		descrizioneOA = newDescrizioneTO;
	}

	public long getId_opzioneArticolo() {
		return id_opzioneArticolo;
	}
	
	public long getId_opzione() {
		return id_opzione;
	}

	public java.lang.String getDescrizioneOA() {
		// Null reads as an empty string; otherwise the value is trimmed.
		return descrizioneOA==null? "":descrizioneOA.trim();
	}
	public void setOpzione(Opzione newOpzione) {
		opzione = newOpzione;
	}

	public Opzione getOpzione() {
		opzione=getSecondaryObject(opzione, Opzione.class, getId_opzione());
		return opzione;
	}
	public void setArticolo(Articolo newArticolo) {
		articolo = newArticolo;
	}

	public Articolo getArticolo() {
		articolo=getSecondaryObject(articolo, Articolo.class, getId_articolo());
		return articolo;
	}
	
	public long getId_articolo() {
		return id_articolo;
	}

	public void setId_articolo(long id_articolo) {
		this.id_articolo = id_articolo;
		setArticolo(null);
	}

	
}
