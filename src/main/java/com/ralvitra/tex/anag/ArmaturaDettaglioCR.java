/*
 * Search criteria for ArmaturaDettaglio, mirroring its id, row number and row string fields.
 * ArmaturaDettaglio.findByCR reads only the search text inherited from CRAdapter, so these fields
 * do not narrow that query.
 */
package com.ralvitra.tex.anag;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

import java.io.Serializable;

public class ArmaturaDettaglioCR extends CRAdapter implements Serializable{

	private static final long serialVersionUID = 4648124288665405351L;
	private long id_armaturaDettaglio;
	private long id_armatura;
	private long nRiga;
	private String armaturaRiga;

	public ArmaturaDettaglioCR(ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	}

	public ArmaturaDettaglioCR() {
		super();
	}
	public long getId_armatura() {
		return id_armatura;
	}

	public void setId_armatura(long id_armatura) {
		this.id_armatura = id_armatura;
	}
	
	public long getId_armaturaDettaglio() {
		return id_armaturaDettaglio;
	}

	public void setId_armaturaDettaglio(long id_armaturaDettaglio) {
		this.id_armaturaDettaglio = id_armaturaDettaglio;
	}

	public long getnRiga() {
		return nRiga;
	}

	public void setnRiga(long nRiga) {
		this.nRiga = nRiga;
	}

	public String getArmaturaRiga() {
		// Null reads as empty; unlike ArmaturaCR's description, the value is returned untrimmed.
		return armaturaRiga == null ? "" : armaturaRiga ;
	}

	public void setArmaturaRiga(String armaturaRiga) {
		this.armaturaRiga = armaturaRiga;
	}

}
