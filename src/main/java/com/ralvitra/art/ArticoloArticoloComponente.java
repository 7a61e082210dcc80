/*
 * Maps rows of the ARTICOLO_ARTICOLO_COMPONENTE table, each pairing an article id with a component
 * article id, and runs lookups over that table. Each finder builds a select, adds id conditions
 * through a WcString, prepares it on the connection from getConn and passes it to an inherited
 * reader (findRows, findFirstRecord or getSum). On an SQLException the exception goes to
 * handleDebug and an empty result or 0 is returned. The two Articolo objects are fetched from
 * their ids through getSecondaryObject and kept in fields.
 */
package com.ralvitra.art;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.WcString;
import com.ralvitra.util.Vectumerator;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class ArticoloArticoloComponente extends _ArtAdapter implements Serializable {
	
	private long id_articoloArticoloComponente;
	/**
	 * Id of the component article; its setter also drops the cached articoloComponente, so the
	 * next getter looks it up again from the new id.
	 */
	private long id_articoloComponente;
		
	//secondaryObjects
	private Articolo articolo;
	private Articolo articoloComponente;

	
	/**
	 * The constructor for the ArticoloArticoloComponente object
	 *
	 * @param newApplParmFull
	 *            description parameter
	 */
	public ArticoloArticoloComponente(ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	}
	
	/**
	 * Constructor vuoto
	 */
	public ArticoloArticoloComponente() {
		super();
	}
	
	public long getId_articoloArticoloComponente() {
		return id_articoloArticoloComponente;
	}

	public void setId_articoloArticoloComponente(long id_articoloArticoloComponente) {
		this.id_articoloArticoloComponente = id_articoloArticoloComponente;
	}

	/**
	 * Declared here, apart from the other fields; it is the key getArticolo passes to
	 * getSecondaryObject, and its setter does not touch the cached articolo.
	 */
	private long id_articolo;

	public long getId_articolo() {
		return id_articolo;
	}

	public void setId_articolo(long id_articolo) {
		this.id_articolo = id_articolo;
	}

	public Articolo getArticolo() {
		// The cached field and the id are both passed in, and whatever comes back replaces the
		// cache.
		this.articolo = getSecondaryObject(this.articolo, Articolo.class, getId_articolo());
		return articolo;
	}

	public Vectumerator findByArticolo(long id_articolo) {
		String s_Sql_Find = "select DISTINCT A.* from ARTICOLO_ARTICOLO_COMPONENTE AS A";
		String s_Sql_Order = "";
		WcString wc = new WcString();
		// The id is written straight into the condition text, so no statement parameters are bound
		// before findRows.
		wc.addWc("id_articolo = " + id_articolo);
		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			return findRows(stmt, 0, 0);
		} catch (SQLException ex) {
			handleDebug(ex);
		}
		// Reached only after an SQLException; callers get the shared empty result rather than
		// null.
		return AB_EMPTY_VECTUMERATOR;
	}

	public void findByArticoloArticoloComponente(long id_articolo, long id_articoloComponente) {
		String s_Sql_Find = "select DISTINCT A.* from ARTICOLO_ARTICOLO_COMPONENTE AS A";
		String s_Sql_Order = "";
		WcString wc = new WcString();
		wc.addWc("id_articolo = " + id_articolo);
		wc.addWc("id_articoloComponente = " + id_articoloComponente);
		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			// Returns nothing; the matching row, if any, is handled by findFirstRecord on this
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
		// Reads ARTICOLO_COMPONENTE, not this class's table: for article 5 with component rows of
		// perc 40 and 60 the sum is 100.
		String s_Sql_Find = "select SUM(A.perc) AS _sum from ARTICOLO_COMPONENTE AS A";
		String s_Sql_Order = "";
		WcString wc = new WcString();
		wc.addWc("id_articolo = " + id_articolo);
		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			return this.getSum(stmt);
		} catch (SQLException ex) {
			handleDebug(ex);
		}
		// A failed query gives 0, which a caller cannot tell apart from a real total of 0.
		return 0d;
	}
	
	public long getId_articoloComponente() {
		return id_articoloComponente;
	}

	public void setId_articoloComponente(long id_articoloComponente) {
		this.id_articoloComponente = id_articoloComponente;
		// Clears the cached component so getArticoloComponente reloads it for the new id.
		setArticoloComponente(null);
	}

	public Articolo getArticoloComponente() {
		this.articoloComponente = getSecondaryObject(this.articoloComponente, Articolo.class, getId_articoloComponente());
		return articoloComponente;
	}

	public void setArticoloComponente(Articolo articoloComponente) {
		this.articoloComponente = articoloComponente;
	}
	
	public Vectumerator findByArticoloComponente(long l_id_articoloComponente) {
		String s_Sql_Find = "select DISTINCT A.* from ARTICOLO_ARTICOLO_COMPONENTE AS A";
		String s_Sql_Order = "";
		WcString wc = new WcString();

		// Filters on the component side only, giving every pairing that uses this article as a
		// component.
		wc.addWc("id_articoloComponente = " + l_id_articoloComponente);
			
		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			return findRows(stmt, 0, 0);
		} catch (SQLException ex) {
			handleDebug(ex);
		}
		
		return AB_EMPTY_VECTUMERATOR;
	}
}
