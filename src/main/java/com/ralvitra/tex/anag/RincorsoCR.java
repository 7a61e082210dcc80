/*
 * Serializable search criteria for rincorso, holding an id and a description. getDescrizione
 * returns the description trimmed, with null turned into an empty string.
 */
package com.ralvitra.tex.anag;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

import java.io.Serializable;

public class RincorsoCR extends CRAdapter implements Serializable
{
	private static final long serialVersionUID = 1468228167115L;
	
	private long id_rincorso;
	private String descrizione;
	
	public RincorsoCR(ApplParmFull newApplParmFull){
		super(newApplParmFull);
	}
	
	public RincorsoCR(){
		super();
	}

	public long getId_rincorso() {
		return id_rincorso;
	}

	public void setId_rincorso(long id_rincorso) {
		this.id_rincorso = id_rincorso;
	}

	public void setDescrizione(String newDescrizione){
		this.descrizione = newDescrizione;
	}

	public String getDescrizione(){
		return this.descrizione == null ? "" : this.descrizione.trim();
	}

}
