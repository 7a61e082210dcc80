/*
 * Search criteria for stagione that add only an id to what CRAdapter provides.
 */
package com.ralvitra.tex.anag;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

public class StagioneCR extends CRAdapter
{	
	private long id_stagione;	
	
	public StagioneCR(ApplParmFull newApplParmFull){
		super(newApplParmFull);
	}
	
	public StagioneCR(){
		super();
	}

	public void setId_stagione(long newId_stagione) {
		this.id_stagione = newId_stagione;
	}

	public long getId_stagione() {
		return this.id_stagione;
	}

}
