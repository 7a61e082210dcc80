/*
 * Maps rows of ARTICOLO_COMPONENTE, each giving the percentage perc of one Componente within one
 * article, and reads them back by article, by article and component pair, or as a summed
 * percentage. Each finder prepares a select whose id conditions are added through WcString and
 * passes it to the inherited findRows, findFirstRecord or getSum. An SQLException goes to
 * handleDebug, and the method then falls back to an empty result or 0.
 */
package com.ralvitra.art;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.WcString;
import com.ralvitra.util.Vectumerator;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class ArticoloComponente extends _ArtAdapter implements Serializable {
	
	private long id_articoloComponente;
	private long id_componente;
	private long id_articolo;
	/**
	 * Share of the component in the article; getPercTotale adds these up per article.
	 */
	private double perc;
	
	//secondaryObjects
	private Articolo articolo;
	private Componente componente;
	
	/**
	 * The constructor for the ArticoloComponente object
	 *
	 * @param newApplParmFull
	 *            description parameter
	 */
	public ArticoloComponente(ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	}
	
	/**
	 * Constructor vuoto
	 */
	public ArticoloComponente() {
		super();
	}

	public long getId_articoloComponente() {
		return id_articoloComponente;
	}


	public void setId_articoloComponente(long id_articoloComponente) {
		this.id_articoloComponente = id_articoloComponente;
	}


	public long getId_componente() {
		return id_componente;
	}


	public void setId_componente(long id_componente) {
		this.id_componente = id_componente;
	}


	public long getId_articolo() {
		return id_articolo;
	}


	public void setId_articolo(long id_articolo) {
		this.id_articolo = id_articolo;
	}


	public double getPerc() {
		return perc;
	}


	public void setPerc(double perc) {
		this.perc = perc;
	}
	
	public Articolo getArticolo() {
		// getSecondaryObject receives the current cache and the id; its result becomes the new
		// cache.
		this.articolo = getSecondaryObject(this.articolo, Articolo.class, getId_articolo());
		return articolo;
	}

	public Componente getComponente() {
		this.componente = getSecondaryObject(this.componente, Componente.class, getId_componente());
		return componente;
	}

	public Vectumerator findByArticolo(long id_articolo) {
		String s_Sql_Find = "select DISTINCT A.* from ARTICOLO_COMPONENTE AS A";
		String s_Sql_Order = "";
		WcString wc = new WcString();
		// The id is concatenated into the condition, so no parameters are bound.
		wc.addWc("id_articolo = " + id_articolo);
		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			return findRows(stmt, 0, 0);
		} catch (SQLException ex) {
			handleDebug(ex);
		}
		// Only reached after an SQLException; the shared empty result, not null.
		return AB_EMPTY_VECTUMERATOR;
	}

	public void findByArticoloComponente(long id_articolo, long id_componente) {
		String s_Sql_Find = "select DISTINCT A.* from ARTICOLO_COMPONENTE AS A";
		String s_Sql_Order = "";
		WcString wc = new WcString();
		wc.addWc("id_articolo = " + id_articolo);
		wc.addWc("id_componente = " + id_componente);
		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			// Nothing is returned; the first match, if any, is taken by findFirstRecord on this
			// instance.
			this.findFirstRecord(stmt);
		} catch (SQLException ex) {
			handleDebug(ex);
		}
	}

	/**
	 * Sommo perc totali della scheda tecnica 
	 * @param id_articolo
	 * @return
	 */
	public double getPercTotale(long id_articolo) {
		String s_Sql_Find = "select SUM(A.perc) AS _sum from ARTICOLO_COMPONENTE AS A";
		String s_Sql_Order = "";
		WcString wc = new WcString();
		wc.addWc("id_articolo = " + id_articolo);
		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			// SQL SUM over perc: rows of 30, 30 and 40 for one article give 100.
			return this.getSum(stmt);
		} catch (SQLException ex) {
			handleDebug(ex);
		}
		// The fallback after a failure, indistinguishable from a real total of 0.
		return 0d;
	}

}
