/*
 * Carries the search criteria for Comune.findByCR, together with the paging and search text fields
 * from CRAdapter. That method reads only the search text, descrizioneS, id_regioneS, lastUpdTmst
 * and flgOrderBy, so the other fields here have no effect on it. String getters return "" for null
 * and trim.
 */
package com.ralvitra.anag;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

import java.sql.Timestamp;

public class ComuneCR extends CRAdapter{
	
	// *****************
	// ***** PRIVATE ***
	// *****************
	private long	id_comune;
	/**
	 * Compared with exact equality in Comune.findByCR. An empty value adds no region condition.
	 */
	private String	id_regioneS;
	private String	codice;
	private String	descrizioneS;
	private String	provincia;
	private String	cap;
	private String	codiceComune;
	private String	codiceZona;
	private long	lastUpdId_user;
	/**
	 * A null value means no time filter. Comune.getJson sets it only when it is given a positive
	 * millisecond value.
	 */
	private Timestamp	lastUpdTmst;

	// Answers
	private Regione	regione;

	// *****************
	// ***** CTOR ***
	// *****************
	public ComuneCR (ApplParmFull newApplParmFull) {
		super (newApplParmFull);
	}
	public ComuneCR () {
		super ();
	}

	// *****************
	// ***** SET ***
	// *****************
	
	public void setId_comune (long newId_comune) {
		id_comune = newId_comune;
	}
	public void setId_regioneS (String newId_regione) {
		id_regioneS = newId_regione;
		// Clears the held Regione so that getRegione resolves it again for the new region id.
		this.setRegione(null);
	}	public void setCodice (String newCodice) {
		codice = newCodice;
	}
	public void setDescrizioneS (String newDescrizione) {
		descrizioneS = newDescrizione;
	}
	public void setProvincia (String newProvincia) {
		provincia = newProvincia;
	}
	public void setCap (String newCap) {
		cap = newCap;
	}
	public void setCodiceComune (String newCodiceComune) {
		codiceComune = newCodiceComune;
	}
	public void setCodiceZona (String newCodiceZona) {
		codiceZona = newCodiceZona;
	}
	public void setLastUpdId_user (long newLastUpdId_user) {
		lastUpdId_user = newLastUpdId_user;
	}
	public void setLastUpdTmst (Timestamp newLastUpdTmst) {
		lastUpdTmst = newLastUpdTmst;
	}

			
	
	// *****************
	// ***** GET ***
	// *****************
	
	public long getId_comune () {
		return id_comune;
	}
	public String getId_regioneS () {
		return id_regioneS == null ? "" : id_regioneS.trim();
	}
	public String getCodice () {
		return codice == null ? "" : codice.trim();
	}
	/**
	 * Trimming happens here, so findByCR binds the trimmed text between its % wildcards.
	 */
	public String getDescrizioneS () {
		return descrizioneS == null ? "" : descrizioneS.trim();
	}
	public String getProvincia () {
		return provincia == null ? "" : provincia.trim();
	}
	public String getCap () {
		return cap == null ? "" : cap.trim();
	}
	public String getCodiceComune () {
		return codiceComune == null ? "" : codiceComune.trim();
	}
	public String getCodiceZona () {
		return codiceZona == null ? "" : codiceZona.trim();
	}
	public long getLastUpdId_user () {
		return lastUpdId_user;
	}
	public Timestamp getLastUpdTmst () {
		return lastUpdTmst;
	}

	// Answers	
	public void setRegione(Regione newRegione) {
		regione = newRegione;
	}
	public Regione getRegione() {
		// The result is cached in the field and passed back on the next call along with the
		// trimmed region id.
		regione = getSecondaryObject(regione, Regione.class, this.getId_regioneS());
		return regione;
	}
	
	


}
