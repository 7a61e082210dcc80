package com.ralvitra.db;

import java.io.Serializable;

/** A plain text row, for lists of strings shown by the same pages that show beans. */
public class StringAdapter implements Serializable {
	private static final long serialVersionUID = 1L;
	private String descrizione;

	public String getDescrizione() {
		return descrizione == null ? "" : descrizione;
	}

	public void setDescrizione(String newDescrizione) {
		descrizione = newDescrizione;
	}

	public String toString() {
		return getDescrizione();
	}
}
