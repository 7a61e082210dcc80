/*
 * Maps a RINCORSO row with an id, a description and a detail text. findByCR searches it with at
 * most one LIKE filter and pages the result through findRows. Deletion is allowed and cascades
 * nothing.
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

public class Rincorso extends DBAdapter implements Serializable
{

	private static final long serialVersionUID = 1468228167115L;
	private long id_rincorso;
	private String descrizioneRincorso;
	private String dettaglioRincorso;

	public Rincorso(ApplParmFull newApplParmFull){
		super(newApplParmFull);
	}

	public Rincorso(){
		super();
	}

	
	public long getId_rincorso() {
		return id_rincorso;
	}

	public void setId_rincorso(long id_rincorso) {
		this.id_rincorso = id_rincorso;
	}

	public void setDescrizioneRincorso(String descrizioneRincorso){
		this.descrizioneRincorso = descrizioneRincorso;
	}

	public String getDescrizioneRincorso(){
		return this.descrizioneRincorso == null ? "" : this.descrizioneRincorso.trim();
	}

	protected ResParm checkDeleteCascade(){
		return new ResParm(true);
	}

	protected void deleteCascade(){
	}

	public Vectumerator<Rincorso> findByCR(RincorsoCR CR, int pageNumber, int pageRows){
		String s_Sql_Find = "select DISTINCT A.* from RINCORSO AS A";

		String s_Sql_Order = "";

		WcString wc = new WcString();

		// The filter and its binding are guarded by the same non-empty test, so the single
		// placeholder exists exactly when parameter 1 is set. For example, "lana" becomes
		// A.descrizione like '%lana%'. The whole trimmed text is used as one pattern and is not
		// split into tokens.
		if(!CR.getSearchTxt().trim().isEmpty()){
			wc.addWc("A.descrizione like ?");
		}
		try{
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);

			if(!CR.getSearchTxt().trim().isEmpty()){
				stmt.setString(1, "%" + CR.getSearchTxt().trim() + "%");
			}

			return (findRows(stmt, pageNumber, pageRows));
		}
		catch(SQLException e){
			removeCPConnection();
			handleDebug(e);

			return (AB_EMPTY_VECTUMERATOR);
		}
	}

	public String getDettaglioRincorso(){
		// Null becomes "", but unlike the description getter, any other text is returned
		// untrimmed.
		return dettaglioRincorso == null ? "" : dettaglioRincorso;
	}

	public void setDettaglioRincorso(String dettaglioRincorso){
		this.dettaglioRincorso = dettaglioRincorso;
	}

}
