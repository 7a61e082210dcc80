/*
 * Carries one article row as a DBAdapter bean with seven text fields, filled through its setters
 * and read back through getters. The getters give each value trimmed, with null read as "". The
 * two delete hooks let a delete go ahead and remove nothing else with the record. The getters, for
 * example, make a code stored as "AB  " read back as "AB".
 */
package com.ralvitra.rubrica;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;

import java.io.Serializable;

/**
 * Fabric article of the old "rubrica" database (table ARTICOLO there), read by ImportRubrica.
 * Its key and references are the old text codes, so it is not art.Articolo nor
 * tex.anag.ArticoloTessuto. flgTipoArticolo is G (greggio), F (finito), A (accoppiato) or L.
 */
public class Articolo extends DBAdapter implements Serializable {

	private static final long serialVersionUID = 1468228169201L;

	private String id_articolo;
	private String flgTipoArticolo;
	private String descrizione;
	private String lavorazione;
	private String id_articoloGreggio;
	private String id_articoloXAccoppiatura1;
	private String id_articoloXAccoppiatura2;

	public Articolo(ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	}

	public Articolo() {
		super();
	}

	/**
	 * As in every getter here, null reads as "" and padding is trimmed, so callers can compare
	 * codes without null checks.
	 */
	public String getId_articolo() {
		return id_articolo == null ? "" : id_articolo.trim();
	}

	/**
	 * The value is stored as given; trimming happens only when it is read.
	 */
	public void setId_articolo(String id_articolo) {
		this.id_articolo = id_articolo;
	}

	public String getFlgTipoArticolo() {
		return flgTipoArticolo == null ? "" : flgTipoArticolo.trim();
	}

	public void setFlgTipoArticolo(String flgTipoArticolo) {
		this.flgTipoArticolo = flgTipoArticolo;
	}

	public String getDescrizione() {
		return descrizione == null ? "" : descrizione.trim();
	}

	public void setDescrizione(String descrizione) {
		this.descrizione = descrizione;
	}

	public String getLavorazione() {
		return lavorazione == null ? "" : lavorazione.trim();
	}

	public void setLavorazione(String lavorazione) {
		this.lavorazione = lavorazione;
	}

	public String getId_articoloGreggio() {
		return id_articoloGreggio == null ? "" : id_articoloGreggio.trim();
	}

	public void setId_articoloGreggio(String id_articoloGreggio) {
		this.id_articoloGreggio = id_articoloGreggio;
	}

	public String getId_articoloXAccoppiatura1() {
		return id_articoloXAccoppiatura1 == null ? "" : id_articoloXAccoppiatura1.trim();
	}

	public void setId_articoloXAccoppiatura1(String id_articoloXAccoppiatura1) {
		this.id_articoloXAccoppiatura1 = id_articoloXAccoppiatura1;
	}

	public String getId_articoloXAccoppiatura2() {
		return id_articoloXAccoppiatura2 == null ? "" : id_articoloXAccoppiatura2.trim();
	}

	public void setId_articoloXAccoppiatura2(String id_articoloXAccoppiatura2) {
		this.id_articoloXAccoppiatura2 = id_articoloXAccoppiatura2;
	}

	/**
	 * Returns success with no condition, so this check never blocks a delete.
	 */
	protected ResParm checkDeleteCascade() {
		return new ResParm(true);
	}

	/**
	 * Nothing else is removed together with the record.
	 */
	protected void deleteCascade() {
	}
}
