/*
 * Maps a row of the ARMATURA table, holding a description and three numeric values, and offers a
 * paged search by description. Grid cells live in ArmaturaDettaglio rows, one per row number:
 * salvaDettaglio saves a batch of them, and isCellaSelezionata looks up one row by this object's
 * id and reads a single character of its row string.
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

public class Armatura extends DBAdapter implements Serializable{

	private static final long serialVersionUID = 1468228167115L;
	private long id_armatura;
	private String descrizione;
	private long numLicci;
	private long numColpi;
	private long partenza;
	
	public Armatura(ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	}

	public Armatura() {
		super();
	}
	
	public long getId_armatura() {
		return id_armatura;
	}

	public void setId_armatura(long id_armatura) {
		this.id_armatura = id_armatura;
	}

	public void setDescrizione(String descrizione){
		this.descrizione = descrizione;
	}
	public String getDescrizione(){
		// A null description reads as an empty string, and a stored value comes back without
		// surrounding spaces.
		return descrizione == null ? "" : descrizione.trim(); 	
	}
	protected ResParm checkDeleteCascade() {
	    ResParm rp = new ResParm(true);
	    return rp;
	}
	protected void deleteCascade() {

	}
	/**
	 * An empty search text adds no condition and lists every row; otherwise the text is bound as a
	 * parameter and matched anywhere in the description. On SQLException the connection is removed
	 * and an empty result comes back.
	 */
	public Vectumerator<Armatura> findByCR(ArmaturaCR CR, int pageNumber, int pageRows) {
		String s_Sql_Find = "select DISTINCT A.* from ARMATURA AS A";
		String s_Sql_Order = "";

		WcString wc = new WcString(); 

		String searchTxt = CR.getSearchTxt().trim();
		if (!searchTxt.isEmpty()) {
			wc.addWc("A.descrizione like ?");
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
	public long getNumLicci() {
		return numLicci;
	}

	public void setNumLicci(long numLicci) {
		this.numLicci = numLicci;
	}

	public long getNumColpi() {
		return numColpi;
	}

	public void setNumColpi(long numColpi) {
		this.numColpi = numColpi;
	}

	public long getPartenza() {
		return partenza;
	}

	public void setPartenza(long partenza) {
		this.partenza = partenza;
	}
	
	/**
	 * Saves each row in turn and returns the result of the last save only; an empty batch returns
	 * the initial ResParm(true).
	 */
	public ResParm salvaDettaglio(Vectumerator<ArmaturaDettaglio> vec){
		ResParm rp = new ResParm(true);
		while(vec.hasMoreElements()){
			ArmaturaDettaglio row = vec.nextElement();
			rp = row.save();
		}
		return rp;
	}
	
	public boolean isCellaSelezionata(long riga, long colonna){
		boolean ret = false;
		ArmaturaDettaglio row = new ArmaturaDettaglio(getApFull());
		row.findByArmaturaRiga(this.getId_armatura(), riga);
		// colonna is 1-based: column 3 of "0010" is substring(2, 3), which is "1", so the answer
		// is true. colonna must lie between 1 and the string length or substring throws; if the
		// lookup does not leave the row in state 1, false is returned.
		if (row.getDBState() == 1){
			// each character of the row marks one column, "1" meaning selected
			String col = row.getArmaturaRiga().substring((int) colonna-1, (int)colonna);
			if(col.equals("1"))
				ret = true;
		}
		return ret;
	}
	
}
