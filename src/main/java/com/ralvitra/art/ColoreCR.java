/*
 * Search criteria for colours. The two ORDER_BY constants pick the sort used by Colore.findByCR
 * when a language is set, and the criteria also carry an id and a description.
 */
package com.ralvitra.art;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

public class ColoreCR extends CRAdapter
{
	/** 0 ordinamento per descrizione */
	public static final long ORDER_BY_DESCRIZIONE = 0;

	/** 1 ordinamento per codice colore */
	public static final long ORDER_BY_CODICE = 1;

	private long id_colore;
	private String descrizione;

	/** Costruttore con inizializzazione proprietario */
	public ColoreCR(ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	}

	/** Costruttore di default */
	public ColoreCR()
	{
	}

	public void setId_colore(long newId_colore) {
		id_colore = newId_colore;
	}

	public void setDescrizione(String newDescrizione) {
		descrizione = newDescrizione;
	}

	public long getId_colore() {
		return id_colore;
	}

	public String getDescrizione()
	{
		// A null description becomes "" and the text is trimmed, so blank input reads as empty.
		return descrizione == null ? "" : descrizione.trim() ;
	}
}
