/*
 * Maps a row of OPZIONE_ARTICOLO, which links an option to an article by their ids and has its own
 * description, and loads the Opzione and Articolo objects on demand from those ids. Changing
 * either id clears the matching cached object. The finders build SQL from a WcString. findByCR
 * pages a free-text search on the description, and findById_articoloId_opzione loads the first
 * matching row into this object. findById_opzione and findById_articolo return the links for one
 * side. On an SQLException each finder calls removeCPConnection and handleDebug.
 */
package com.ralvitra.tarop;

import com.ralvitra.art.Articolo;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Vectumerator;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class OpzioneArticolo extends DBAdapter implements Serializable{
	private long 		id_opzioneArticolo;
	private long 		id_opzione;
	private java.lang.String descrizioneOA;
	private long		id_articolo;
	
	private Opzione 	opzione;
	private Articolo    articolo;
	
	public OpzioneArticolo(ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	}
	
	public OpzioneArticolo() {
		super();
	}
	public void setId_opzioneArticolo(long newId_opzioneArticolo) {
		id_opzioneArticolo = newId_opzioneArticolo;
	}

	public void setId_opzione(long newid_opzione) {
		id_opzione = newid_opzione;
		// Dropping the cached option means getOpzione hands null, not the option for the old id,
		// to getSecondaryObject.
		setOpzione(null);
	}

	public void setDescrizioneOA(java.lang.String newDescrizioneTO) {
		descrizioneOA = newDescrizioneTO;
	}

	public long getId_opzioneArticolo() {
		return id_opzioneArticolo;
	}
	
	public long getId_opzione() {
		return id_opzione;
	}

	public java.lang.String getDescrizioneOA() {
		// Null reads as an empty string and blanks are trimmed.
		return descrizioneOA==null? "":descrizioneOA.trim();
	}
	
	public void setOpzione(Opzione newOpzione) {
		opzione = newOpzione;
	}

	public Opzione getOpzione() {
		opzione=getSecondaryObject(opzione, Opzione.class, getId_opzione());
		return opzione;
	}
	
	public void setArticolo(Articolo newArticolo) {
		articolo = newArticolo;
	}

	public Articolo getArticolo() {
		// The cached article and the current id are passed to getSecondaryObject, whose result
		// replaces the cache.
		articolo=getSecondaryObject(articolo, Articolo.class, getId_articolo());
		return articolo;
	}

	protected ResParm checkDeleteCascade() {
		return new ResParm(true);
	}

	protected void deleteCascade() {
	}

	public Vectumerator findByCR(OpzioneArticoloCR CR, int pageNumber, int pageRows) {
		String s_Sql_Find, s_Sql_Order;
		s_Sql_Find = "select DISTINCT A.* from OPZIONE_ARTICOLO AS A";
		// There is no ORDER BY clause, so results come back in database order.
		s_Sql_Order = "";
		WcString wc = new WcString();
		
		List<String> likeParams = new ArrayList<String>();
		// Blank text adds no condition. Otherwise every space-separated token must match, and each
		// token is bound once.
		if (!CR.getSearchTxt().trim().isEmpty()) {
			StringTokenizer st = new StringTokenizer(CR.getSearchTxt().trim(), " ");
			StringBuffer txt = new StringBuffer("(");
			while (st.hasMoreTokens()) {
				// each token is bound once per searched column
				String token = "%"+st.nextToken()+"%";
				txt.append("(A.descrizioneOA like ?)");
				likeParams.add(token);
				if (st.hasMoreTokens())
					txt.append(" and ");
			}
			txt.append(")");
			wc.addWc(txt.toString());
		}
		
		
		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order);
			for (int i = 0; i < likeParams.size(); i++)
				stmt.setString(i + 1, likeParams.get(i));
			return findRows(stmt, pageNumber, pageRows);
		} catch (SQLException e) {
			removeCPConnection();
			handleDebug(e);
		}
		// Reached only after an SQLException; the shared empty result is returned rather than
		// null.
		return AB_EMPTY_VECTUMERATOR;	
		
		
	}
	/**
	 * Fills this object from the first row found for the pair and returns nothing.
	 * Opzione.addOpzioneArticolo reads getDBState afterwards to learn whether a row was found. On
	 * an SQLException it returns without reporting the error to the caller.
	 */
	public void findById_articoloId_opzione(long l_id_articolo,long l_id_opzione) {
		String s_Sql_Find, s_Sql_Order;
		s_Sql_Find = "select DISTINCT A.* from OPZIONE_ARTICOLO AS A";
		s_Sql_Order = "";
		WcString wc = new WcString();
		wc.addWc("A.id_articolo="+l_id_articolo);
		wc.addWc("A.id_opzione="+l_id_opzione);
		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order);
			findFirstRecord(stmt);
		} catch (SQLException e) {
			removeCPConnection();
			handleDebug(e);
		}
	}
	
	public long getId_articolo() {
		return id_articolo;
	}

	public void setId_articolo(long id_articolo) {
		this.id_articolo = id_articolo;
		// Clears the cached article so getArticolo passes null, not the previous article, for the
		// new id.
		setArticolo(null);
	}

	public Vectumerator findById_opzione(long l_id_opzione) {
		String s_Sql_Find, s_Sql_Order;
		s_Sql_Find = "select DISTINCT A.* from OPZIONE_ARTICOLO AS A";
		s_Sql_Order = "";
		WcString wc = new WcString();
		wc.addWc("A.id_opzione="+l_id_opzione);
		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order);
			// Calls findRows without page arguments, unlike findByCR.
			return findRows(stmt);
		} catch (SQLException e) {
			removeCPConnection();
			handleDebug(e);
		}
		return AB_EMPTY_VECTUMERATOR;	
	}

	public Vectumerator findById_articolo(long l_id_articolo) {
		String s_Sql_Find, s_Sql_Order;
		s_Sql_Find = "select DISTINCT A.* from OPZIONE_ARTICOLO AS A";
		s_Sql_Order = "";
		WcString wc = new WcString();
		wc.addWc("A.id_articolo="+l_id_articolo);
		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order);
			return findRows(stmt);
		} catch (SQLException e) {
			removeCPConnection();
			handleDebug(e);
		}
		return AB_EMPTY_VECTUMERATOR;	
	}
	

}
