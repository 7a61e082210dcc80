package com.ralvitra.rubrica;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.util.Vectumerator;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Yarn of the old "rubrica" database (table FILATO there), read by ImportRubrica. Its key is the
 * old text code and the colour is plain text, so it is not tex.anag.ArticoloFilato.
 */
public class Filato extends DBAdapter implements Serializable {

	private static final long serialVersionUID = 1468228169202L;

	private String id_filato;
	private String descrizione;
	private String colore;

	public Filato(ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	}

	public Filato() {
		super();
	}

	public String getId_filato() {
		return id_filato == null ? "" : id_filato.trim();
	}

	public void setId_filato(String id_filato) {
		this.id_filato = id_filato;
	}

	public String getDescrizione() {
		return descrizione == null ? "" : descrizione.trim();
	}

	public void setDescrizione(String descrizione) {
		this.descrizione = descrizione;
	}

	public String getColore() {
		return colore == null ? "" : colore.trim();
	}

	public void setColore(String colore) {
		this.colore = colore;
	}

	protected ResParm checkDeleteCascade() {
		return new ResParm(true);
	}

	protected void deleteCascade() {
	}

	/**
	 * One Filato per distinct colour name, with only colore filled.
	 */
	public Vectumerator<Filato> findColori() {
		try {
			PreparedStatement stmt = getConn().prepareStatement("select DISTINCT A.colore from FILATO AS A order by A.colore");
			return findRows(stmt);
		} catch (SQLException e) {
			removeCPConnection();
			handleDebug(e);
			return AB_EMPTY_VECTUMERATOR;
		}
	}
}
