/*
 * Maps a row of ARMATURA_DETTAGLIO: one numbered row of an armatura's grid, stored as a string
 * whose characters stand for columns. findByArmatura lists every row of one armatura,
 * findByArmaturaRiga loads into this object the single row picked by armatura id and row number,
 * and findByCR searches the row strings with paging.
 */
package com.ralvitra.tex.anag;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.util.Vectumerator;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class ArmaturaDettaglio extends DBAdapter implements Serializable{

	private static final long serialVersionUID = 4648124288665405351L;
	private long id_armaturaDettaglio;
	private long id_armatura;
	private long nRiga;
	private String armaturaRiga;

	public ArmaturaDettaglio(ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	}

	public ArmaturaDettaglio() {
		super();
	}
	public long getId_armatura() {
		return id_armatura;
	}

	public void setId_armatura(long id_armatura) {
		this.id_armatura = id_armatura;
	}
	protected ResParm checkDeleteCascade() {
	    ResParm rp = new ResParm(true);
	    return rp;
	}
	protected void deleteCascade() {

	}
	/**
	 * Blank search text lists every row; otherwise rows whose string contains the text match, with
	 * the text bound as a parameter. On SQLException the connection is removed and an empty result
	 * is returned.
	 */
	public Vectumerator<ArmaturaDettaglio> findByCR(ArmaturaDettaglioCR CR, int pageNumber, int pageRows) {
		String s_Sql_Find = "select DISTINCT A.* from ARMATURA_DETTAGLIO AS A";
		String s_Sql_Order = "";

		WcString wc = new WcString(); 

		String searchTxt = CR.getSearchTxt().trim();
		if (!searchTxt.isEmpty()) {
			wc.addWc("A.armaturaRiga like ?");
		}

		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			if (!searchTxt.isEmpty()) {
				stmt.setString(1, "%" + searchTxt + "%");
			}
			return findRows(stmt, pageNumber, pageRows);
		}
		catch (SQLException e) {
			removeCPConnection();
			handleDebug(e);
			return AB_EMPTY_VECTUMERATOR;
		} 

	}
	public long getId_armaturaDettaglio() {
		return id_armaturaDettaglio;
	}

	public void setId_armaturaDettaglio(long id_armaturaDettaglio) {
		this.id_armaturaDettaglio = id_armaturaDettaglio;
	}

	public long getNRiga() {
		return nRiga;
	}

	public void setNRiga(long nRiga) {
		this.nRiga = nRiga;
	}

	/**
	 * Never returns null, so Armatura.isCellaSelezionata can call substring on the result
	 * directly.
	 */
	public String getArmaturaRiga() {
		return armaturaRiga == null ? "" : armaturaRiga ;
	}

	public void setArmaturaRiga(String armaturaRiga) {
		this.armaturaRiga = armaturaRiga;
	}	
	/**
	 * Returns all rows of one armatura with no paging and no order clause, so rows come back in
	 * whatever order the database yields.
	 */
	public Vectumerator<ArmaturaDettaglio> findByArmatura(long l_id_armatura) {
		String s_Sql_Find = "select DISTINCT A.* from ARMATURA_DETTAGLIO AS A";
		String s_Sql_Order = "";

		WcString wc = new WcString(); 

		wc.addWc("A.id_armatura = " + l_id_armatura );
		
		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			return findRows(stmt);
		}
		catch (SQLException e) {
			removeCPConnection();
			handleDebug(e);
			return AB_EMPTY_VECTUMERATOR;
		} 
	}
	
	/**
	 * Returns nothing: the first matching row is loaded into this object, and
	 * Armatura.isCellaSelezionata reads getDBState afterwards to tell whether a row was found. On
	 * SQLException the connection is removed.
	 */
	public void findByArmaturaRiga(long l_id_armatura, long l_nRiga) {
		String s_Sql_Find = "select DISTINCT A.* from ARMATURA_DETTAGLIO AS A";
		String s_Sql_Order = "";

		WcString wc = new WcString(); 

		wc.addWc("A.id_armatura = " + l_id_armatura );
		wc.addWc("A.nRiga = " + l_nRiga );
		
		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			findFirstRecord(stmt);
		}
		catch (SQLException e) {
			removeCPConnection();
			handleDebug(e);
		} 
	}
}
