package com.ralvitra.art;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

/**
 * Search criteria for ArticoloArticoloComponente: the two ids and a lazily resolved Articolo.
 */
public class ArticoloArticoloComponenteCR extends CRAdapter {
	
	/** campo relazione Articolo/Componente */
	private long id_articoloComponente;
	/** articolo */
	private long id_articolo;
	
	//secondaryObjects
	/** oggetto relazionale */
	private Articolo articolo;

	
	/**
	 * The constructor for the ArticoloArticoloComponenteCR object
	 *
	 * @param newApplParmFull
	 *            description parameter
	 */
	public ArticoloArticoloComponenteCR(ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	}
	
	/**
	 * Constructor vuoto
	 */
	public ArticoloArticoloComponenteCR() {
		super();
	}
	
	/**
	 * Getter
	 * @return
	 */
	public long getId_articoloComponente() {
		return id_articoloComponente;
	}

	/**
	 * Setter
	 * @param id_articoloArticoloComponente
	 */
	public void setId_articoloComponente(long id_articoloArticoloComponente) {
		this.id_articoloComponente = id_articoloArticoloComponente;
	}

	
	/**
	 * Getter
	 * @return
	 */
	public long getId_articolo() {
		return id_articolo;
	}

	/**
	 * Setter
	 * @param id_articolo
	 */
	public void setId_articolo(long id_articolo) {
		this.id_articolo = id_articolo;
	}

	/**
	 * getter dell'oggetto relazionale
	 * @return
	 */
	public Articolo getArticolo() {
		// setId_articolo leaves the cached Articolo in place; the old object goes to
		// getSecondaryObject with the new id.
		this.articolo = getSecondaryObject(this.articolo, Articolo.class, getId_articolo());
		return articolo;
	}
		
	
}
