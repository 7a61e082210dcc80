/*
 * Holds the criteria that ArticoloFilatoColore searches read: four ids and a search type flag,
 * each with a plain getter and setter. The warehouse object is kept as a cache beside its id.
 * getMagFisico fills that cache from id_magFisico, and setId_magFisico empties it, so the two stay
 * in step.
 */
package com.ralvitra.tex.anag;

import com.ralvitra.anag.MagFisico;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

/**
 * Search criteria for ArticoloFilatoColore.findByCR and its warehouse searches.
 */
public class ArticoloFilatoColoreCR extends CRAdapter
{
	private long id_articoloFilatoColore;
	private long id_articoloFilato;
	private long id_clifor;
	private long id_magFisico;
	/**
	 * Cached warehouse for id_magFisico; null until getMagFisico loads it or after the id changes.
	 */
	private MagFisico magFisico;
	/**
	 * 1 switches findByCR to the per-serial warehouse search.
	 */
	private long flgTipoRicerca;

	public ArticoloFilatoColoreCR(ApplParmFull newApplParmFull){
		super(newApplParmFull);
	}

	public ArticoloFilatoColoreCR(){
		super();
	}

	public long getId_articoloFilatoColore() {
		return id_articoloFilatoColore;
	}

	public void setId_articoloFilatoColore(long id_articoloFilatoColore) {
		this.id_articoloFilatoColore = id_articoloFilatoColore;
	}

	public long getId_articoloFilato() {
		return id_articoloFilato;
	}

	public void setId_articoloFilato(long id_articoloFilato) {
		this.id_articoloFilato = id_articoloFilato;
	}

	public long getId_clifor() {
		return id_clifor;
	}

	public void setId_clifor(long id_clifor) {
		this.id_clifor = id_clifor;
	}

	public long getId_magFisico() {
		return id_magFisico;
	}

	public void setId_magFisico(long id_magFisico) {
		this.id_magFisico = id_magFisico;
		// Dropping the cached object makes the next getMagFisico reload the warehouse for the new
		// id instead of returning the old one.
		setMagFisico(null);
	}

	public MagFisico getMagFisico() {
		// The current cache and id go to getSecondaryObject, and its result replaces the cache.
		magFisico = getSecondaryObject(magFisico, MagFisico.class, getId_magFisico());
		return magFisico;
	}

	public void setMagFisico(MagFisico magFisico) {
		this.magFisico = magFisico;
	}

	public long getFlgTipoRicerca() {
		return flgTipoRicerca;
	}

	public void setFlgTipoRicerca(long flgTipoRicerca) {
		this.flgTipoRicerca = flgTipoRicerca;
	}
}
