/*
 * Search-criteria holder for Esercizio with an esercizio id and a status flag. The CRAdapter base
 * adds the search text that Esercizio.findByCR reads.
 */
package com.ralvitra.anag;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

public class EsercizioCR extends CRAdapter {

	///////////////////////////////////////////////////////////////// COSTRUTTORI
	public EsercizioCR(ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	}

	public EsercizioCR(){
		super();
	}
	
	///////////////////////////////////////////////////////////////// PARAMETRI 
	private long id_esercizio; // Assoluto
	private long flgStato;
	
	//////////////////////////////////////////////////////////////////// SETTER	
	public void setId_esercizio(long newId_esercizio) { id_esercizio = newId_esercizio; }
	public void setFlgStato(long newFlgStato) { flgStato = newFlgStato; }
	
	////////////////////////////////////////////////////////////////////// GETTER 	
	public long getId_esercizio() { return id_esercizio; }
	public long getFlgStato() { return flgStato; }

}
