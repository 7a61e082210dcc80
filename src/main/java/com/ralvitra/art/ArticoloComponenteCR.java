package com.ralvitra.art;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

/**
 * Criteria for ArticoloComponente with the same ids and perc; setters store values without
 * touching the cached Articolo or Componente.
 */
public class ArticoloComponenteCR extends CRAdapter {
	
	/** campo relazione Articolo/Componente */
	private long id_articoloComponente;
	
	/** componente */
	private long id_componente;
	/** articoli */
	private long id_articolo;
	/** percentuale utilizzo */
	private double perc;
	
	//secondaryObjects
	/** oggetto relazionale */
	private Articolo articolo;
	/** componente */
	private Componente componente;

	
	/**
	 * The constructor for the ArticoloComponenteCR object
	 *
	 * @param newApplParmFull
	 *            description parameter
	 */
	public ArticoloComponenteCR(ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	}
	
	/**
	 * Constructor vuoto
	 */
	public ArticoloComponenteCR() {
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
	 * @param id_articoloComponente
	 */
	public void setId_articoloComponente(long id_articoloComponente) {
		this.id_articoloComponente = id_articoloComponente;
	}

	/**
	 * getter
	 * @return
	 */
	public long getId_componente() {
		return id_componente;
	}

	/**
	 * setter
	 * @param id_componente
	 */
	public void setId_componente(long id_componente) {
		this.id_componente = id_componente;
	}

	/**
	 * getter
	 * @return
	 */
	public long getId_articolo() {
		return id_articolo;
	}

	/**
	 * setter
	 * @param id_articolo
	 */
	public void setId_articolo(long id_articolo) {
		this.id_articolo = id_articolo;
	}

	/**
	 * getter
	 * @return
	 */
	public double getPerc() {
		return perc;
	}

	/**
	 * setter
	 * @param perc
	 */
	public void setPerc(double perc) {
		// Stored as given, with no range check.
		this.perc = perc;
	}
	
	/**
	 * getter dell'oggetto relazionale
	 * @return
	 */
	public Articolo getArticolo() {
		this.articolo = getSecondaryObject(this.articolo, Articolo.class, getId_articolo());
		return articolo;
	}

	/**
	 * getter dell'oggetto relazionale
	 * @return
	 */
	public Componente getComponente() {
		// There is no setter for the cached Componente, so once resolved it changes only through
		// getSecondaryObject.
		this.componente = getSecondaryObject(this.componente, Componente.class, getId_componente());
		return componente;
	}
	
}
