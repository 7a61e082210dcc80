/*
 * Criteria holder for MagFisico searches, carrying the same fields as the entity: id, description,
 * clifor, type flag and end-of-processing flag. Setting id_clifor clears the cached Clifor, and
 * getClifor resolves it again through getSecondaryObject. The label getters and static helpers
 * delegate to MagFisico, so filter screens show the same text as the entity, "??" included for
 * unknown values.
 */
package com.ralvitra.anag;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

public class MagFisicoCR extends CRAdapter {
	private long	id_magFisico;
	private String	descrizione;
	private long	id_clifor;

	private Clifor		clifor;
	
	private long 		flgTipo; 

	private long 		flgFineLavorazione;

	public MagFisicoCR(ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	}

	public MagFisicoCR() {
		super();

	}

	public void setId_magFisico(long newId_magFisico) {
		id_magFisico = newId_magFisico;
	}

	public void setDescrizione(String newDescrizione) {
		descrizione = newDescrizione;
	}

	public void setId_clifor(long newId_clifor) {
		id_clifor = newId_clifor;
		setClifor(null);
	}

	public long getId_magFisico() {
		return id_magFisico;
	}

	public String getDescrizione() {
		// Like the entity, this turns null into an empty string and trims the text.
		return ((descrizione == null) ? new String() : descrizione.trim());
	}

	public long getId_clifor() {
		return id_clifor;
	}

	public void setClifor(Clifor newClifor) {
		clifor = newClifor;
	}

	public Clifor getClifor() {
		clifor = getSecondaryObject(clifor, Clifor.class, getId_clifor());
		return clifor;
	}

	public String getTipo() {
		return MagFisico.getTipo(getFlgTipo());
	}

	/**
	 * @return the flgTipo
	 */
	public long getFlgTipo() {
		return flgTipo;
	}

	/**
	 * @param flgTipo the flgTipo to set
	 */
	public void setFlgTipo(long flgTipo) {
		this.flgTipo = flgTipo;
	}

	public String getFineLavorazione() {
		return MagFisico.getFineLavorazione(getFlgFineLavorazione());
	}
	
	/**
	 * Mirrors the static label methods of MagFisico, so callers holding only the criteria class
	 * get identical text.
	 */
	public static final String getFineLavorazione(long l_flgFineLavorazione) {
		return MagFisico.getFineLavorazione(l_flgFineLavorazione);		
	}
	
	/**
	 * @return the flgFineLavorazione
	 */
	public long getFlgFineLavorazione() {
		return flgFineLavorazione;
	}

	/**
	 * @param flgFineLavorazione the flgFineLavorazione to set
	 */
	public void setFlgFineLavorazione(long flgFineLavorazione) {
		this.flgFineLavorazione = flgFineLavorazione;
	}

	public static final String getTipo(long l_flgTipo) {
		return MagFisico.getTipo(l_flgTipo);		
	}

}
