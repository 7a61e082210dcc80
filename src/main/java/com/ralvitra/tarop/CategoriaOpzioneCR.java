/*
 * Holds search criteria for option categories: an id and a description on top of what CRAdapter
 * carries, such as the search text that findByCR reads. getDescrizione returns an empty string for
 * null and trims anything else.
 */
package com.ralvitra.tarop;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;


public class CategoriaOpzioneCR extends CRAdapter {

	private long id_categoriaOpzione;
	private java.lang.String descrizione;

	public CategoriaOpzioneCR(ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	}
	
	public CategoriaOpzioneCR() {
		super();
	}
	
	public void setId_categoriaOpzione(long newId_categoriaOpzione) {
		id_categoriaOpzione = newId_categoriaOpzione;
	}

	public void setDescrizione(java.lang.String newDescrizione) {
		descrizione = newDescrizione;
	}

	public long getId_categoriaOpzione() {
		return id_categoriaOpzione;
	}

	public java.lang.String getDescrizione() {
		return descrizione==null? "":descrizione.trim();
	}

}
