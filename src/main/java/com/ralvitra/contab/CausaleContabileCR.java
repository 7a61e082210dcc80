/*
 * Holds the search criteria for CausaleContabile listings: an id and a description alongside what
 * CRAdapter provides.
 */
package com.ralvitra.contab;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

import java.io.Serializable;

public class CausaleContabileCR extends CRAdapter implements Serializable{

	private static final long serialVersionUID= 8044331984020899695L;
	
	private long id_causaleContabile;
	private String descrizione;

	
	public CausaleContabileCR(ApplParmFull newApplParmFull) {
		super( newApplParmFull);
	}
	
	public CausaleContabileCR() {
		super();
	}
	
	public long getId_causaleContabile(){
		return id_causaleContabile;
	}
	public void setId_causaleContabile( long newId_causaleContabile){
		id_causaleContabile= newId_causaleContabile;
	}

	public String getDescrizione() {
		// A null description reads as an empty string, and other values are returned untrimmed.
		return descrizione==null ? "" : descrizione;
	}

	public void setDescrizione(String descrizione) {
		this.descrizione = descrizione;
	}
}
