/*
 * Holds search criteria for queue attachment queries, mirroring the attachment's fields and
 * inheriting the rest from CRAdapter. AllegatoCodaMessaggi.findByCR reads only its search text, so
 * the fields here do not filter that query.
 */
package com.ralvitra.newsletter;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

public class AllegatoCodaMessaggiCR extends CRAdapter {

	private long id_allegatoCodaMessaggi;

	private long id_codaMessaggi;

	private String nomeFile;

	/**
	 * Parent entry cached by getCodaMessaggi and cleared when the id changes.
	 */
	private CodaMessaggi codaMessaggi;

	//* Costruttori di default **************************************************

	public AllegatoCodaMessaggiCR(ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	}

	public AllegatoCodaMessaggiCR() {
		super();
	}

	//* Setter ******************************************************************
	public void setId_allegatoCodaMessaggi(long newId_allegatoCodaMessaggi) {
		id_allegatoCodaMessaggi = newId_allegatoCodaMessaggi;
	}

	//* Setter ******************************************************************
	public void setId_codaMessaggi(long newId_codaMessaggi) {
		id_codaMessaggi = newId_codaMessaggi;
		// Clearing the cache keeps getSecondaryObject from receiving a parent tied to the old id.
		setCodaMessaggi(null);
	}

	//* Setter ******************************************************************
	public void setNomeFile(String newNomeFile) {
		nomeFile = newNomeFile;
	}

	//* Getter ******************************************************************
	public long getId_allegatoCodaMessaggi() {
		return this.id_allegatoCodaMessaggi;
	}

	//* Getter ******************************************************************
	public long getId_codaMessaggi() {
		return this.id_codaMessaggi;
	}

	//* Getter ******************************************************************
	public String getNomeFile() {
		// Null reads as an empty string, and surrounding blanks are removed.
		return this.nomeFile == null ? "" : this.nomeFile.trim();
	}

	//* Setter ******************************************************************
	public void setCodaMessaggi(CodaMessaggi newCodaMessaggi) {
		codaMessaggi = newCodaMessaggi;
	}

	//* Getter ******************************************************************
	public CodaMessaggi getCodaMessaggi() {
		// Stores whatever getSecondaryObject returns, so later calls pass that object back in.
		codaMessaggi = getSecondaryObject(codaMessaggi, CodaMessaggi.class, getId_codaMessaggi());
		return codaMessaggi;
	}

}
