/*
 * Search criteria for Armatura, holding the same id, description and count fields, with a
 * description that is trimmed and never null. Armatura.findByCR reads only the search text
 * inherited from CRAdapter, so the values set here do not filter that query.
 */
package com.ralvitra.tex.anag;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

import java.io.Serializable;

public class ArmaturaCR extends CRAdapter implements Serializable{

	private static final long serialVersionUID = 1468228167115L;
	private long id_armatura;
	private String descrizione;
	private long numLicci;
	private long numColpi;
	private long partenza;
	
	public ArmaturaCR(ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	}

	public ArmaturaCR() {
		super();
	}

	public long getId_armatura() {
		return id_armatura;
	}

	public void setId_armatura(long id_armatura) {
		this.id_armatura = id_armatura;
	}
	public void setDescrizione(String newDescrizione){
		descrizione = newDescrizione;
	}
	public String getDescrizione(){
		// Null reads as empty and surrounding spaces are dropped.
		return descrizione == null ? "" : descrizione.trim();
	}

	public long getNumLicci() {
		return numLicci;
	}

	public void setNumLicci(long numLicci) {
		this.numLicci = numLicci;
	}

	public long getNumColpi() {
		return numColpi;
	}

	public void setNumColpi(long numColpi) {
		this.numColpi = numColpi;
	}

	public long getPartenza() {
		return partenza;
	}

	public void setPartenza(long partenza) {
		this.partenza = partenza;
	}
}
