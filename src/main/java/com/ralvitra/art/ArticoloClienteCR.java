package com.ralvitra.art;

import com.ralvitra.anag.Clifor;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

/**
 * Criteri di ricerca per ArticoloCliente
 */
public class ArticoloClienteCR extends CRAdapter {
	
	/**
	 * These ids mirror ArticoloCliente, but ArticoloCliente.findByCR reads only the search text
	 * from this criteria.
	 */
	private long id_articoloCliente;
	private long id_clifor;
	/** Gestione tipo, articolo o articoloVariante*/
	private long id_articolo;
	/** Gestione tipo, articolo o articoloVariante*/
	private long id_articoloVariante;
	/** Gestione tipo, articolo o articoloVariante*/
	private long id_tipo;

	//secondaryObjects
	/** oggetto relazionale */
	private Clifor clifor;
	/** oggetto relazionale */
	private Articolo articolo;
	/** oggetto relazionale */
	private ArticoloVariante articoloVariante;
	
	/** oggetto relazionale con tipo */
	private Tipo tipo;


	/**
	 * The constructor for the ArticoloClienteCR object
	 *
	 * @param newApplParmFull
	 *            description parameter
	 */
	public ArticoloClienteCR(ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	}
	
	/**
	 * Costruttore vuoto
	 */
	public ArticoloClienteCR() {
		super();
	}


	/**
	 * set chiave
	 * @param newId_articoloCliente
	 */
	public void setId_articoloCliente(long newId_articoloCliente) {
		this.id_articoloCliente = newId_articoloCliente;
	}

	/**
	 * set FK
	 * @param newId_clifor
	 */
	public void setId_clifor(long newId_clifor) {
		// Each FK setter clears the matching cached object, so the getter resolves the new id on
		// its next call.
		this.id_clifor = newId_clifor;
		setClifor(null);
	}
	
	/**
	 * set FK
	 * @param newId_articolo
	 */
	public void setId_articolo(long newId_articolo) {
		this.id_articolo = newId_articolo;
		setArticolo(null);
	}
	
	/**
	 * set FK
	 * @param newId_articoloVariante
	 */
	public void setId_articoloVariante(long newId_articoloVariante) {
		this.id_articoloVariante = newId_articoloVariante;
		setArticoloVariante(null);
	}
	
	/**
	 * set FK
	 * @param newId_tipo
	 */
	public void setId_tipo(long newId_tipo) {
		// Nothing here keeps tipo, articolo and variante exclusive, unlike
		// ArticoloCliente.prepareSave; the criteria can carry several at once.
		this.id_tipo = newId_tipo;
		setTipo(null);
	}
	
	/**
	 * get chiave
	 * @return
	 */
	public long getId_articoloCliente() {
		return id_articoloCliente;
	}
	
	/**
	 * get FK
	 * @return
	 */
	public long getId_clifor() {
		return id_clifor;
	}
	
	/**
	 * get FK
	 * @return
	 */
	public long getId_articolo() {
		return id_articolo;
	}

	/**
	 * get FK
	 * @return
	 */
	public long getId_articoloVariante() {
		return id_articoloVariante;
	}

	/**
	 * get FK
	 * @return
	 */
	public long getId_tipo() {
		return id_tipo;
	}
	
	/**
	 * set oggetto relazionale
	 * @param newClifor
	 */
	public void setClifor(Clifor newClifor) {
		this.clifor = newClifor;
	}

	/**
	 * get oggetto relazionale
	 * @return
	 */
	public Clifor getClifor() {
		// The current cache and id go to getSecondaryObject, and its result replaces the cache;
		// the other relation getters work the same way.
		this.clifor = getSecondaryObject(this.clifor, Clifor.class, getId_clifor());
		return clifor;
	}
	
	/**
	 * set oggetto relazionale
	 * @param newArticolo
	 */
	public void setArticolo(Articolo newArticolo) {
		this.articolo = newArticolo;
	}

	/**
	 * get oggetto relazionale
	 * @return
	 */
	public Articolo getArticolo() {
		this.articolo = getSecondaryObject(this.articolo, Articolo.class, getId_articolo());
		return articolo;
	}

	/**
	 * set oggetto relazionale
	 * @param newArticoloVariante
	 */
	public void setArticoloVariante(ArticoloVariante newArticoloVariante) {
		this.articoloVariante = newArticoloVariante;
	}

	/**
	 * get oggetto relazionale
	 * @return
	 */
	public ArticoloVariante getArticoloVariante() {
		this.articoloVariante = getSecondaryObject(this.articoloVariante, ArticoloVariante.class, getId_articoloVariante());
		return articoloVariante;
	}

	/**
	 * set oggetto relazionale
	 * @param newTipo
	 */
	public void setTipo(Tipo newTipo) {
		this.tipo = newTipo;
	}

	/**
	 * get oggetto relazionale
	 * @return
	 */
	public Tipo getTipo() {
		this.tipo = getSecondaryObject(this.tipo, Tipo.class, getId_tipo());
		return tipo;
	}
	
	
	
}
