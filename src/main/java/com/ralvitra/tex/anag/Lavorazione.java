/*
 * Maps LAVORAZIONE rows to objects with an id, a description and a foreign key to TipoLavorazione,
 * whose object is held in a field and fetched on demand. findByCR turns the criteria's search text
 * into one parameterized like group per token on the description, prepares the query on the
 * inherited connection and returns a page of rows from findRows. An SQLException drops the pooled
 * connection, is passed to handleDebug and yields the shared empty result. The key and the held
 * type object are kept in step: changing the key clears the object so it is read again.
 */
package com.ralvitra.tex.anag;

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

public class Lavorazione extends DBAdapter implements Serializable
{
	private static final long serialVersionUID = 1487851617570L;
	
	// Primary Attributes
	private long id_lavorazione;// PK
	
	// Secondary Attributes
	private String descrizione;
	/**
	 * Foreign key to the type; the tipoLavorazione field below must belong to this key, which
	 * setId_tipoLavorazione keeps true by clearing it.
	 */
	private long id_tipoLavorazione;//FK Tipo di lavorazione
	private TipoLavorazione tipoLavorazione;

	public Lavorazione(ApplParmFull newApplParmFull){
		super(newApplParmFull);
	}

	public Lavorazione(){
		super();
	}

	public void setId_lavorazione(long newId_lavorazione) {
		this.id_lavorazione = newId_lavorazione;
	}

	public void setDescrizione(String newDescrizione) {
		this.descrizione = newDescrizione;
	}
	
	public void setId_tipoLavorazione(long newId_tipoLavorazione) {
		this.id_tipoLavorazione = newId_tipoLavorazione;
		// Resetting the held object makes getTipoLavorazione fetch the type for the new key rather
		// than return the previous one.
		setTipoLavorazione(null);
	}

	public long getId_lavorazione() {
		return this.id_lavorazione;
	}

	public String getDescrizione() {
		return this.descrizione == null ? "" : this.descrizione.trim();
	}
	
	public long getId_tipoLavorazione() {
		return this.id_tipoLavorazione;
	}
	
	/**
	 * Modifica il valore di tipoLavorazione
	 * @param newTipoLavorazione
	 */
	public void setTipoLavorazione(TipoLavorazione newTipoLavorazione) {
		this.tipoLavorazione = newTipoLavorazione;
	}

	/**
	 * @return Il valore TipoLavorazione
	 */
	public TipoLavorazione getTipoLavorazione() {
		// Stores what getSecondaryObject returns, so the held object is passed in on the next call
		// until the key changes.
		tipoLavorazione = getSecondaryObject(tipoLavorazione, TipoLavorazione.class, getId_tipoLavorazione());
		return tipoLavorazione;
	}

	protected ResParm checkDeleteCascade() {
		// Returns a ResParm built with true, and deleteCascade does nothing, so deleting a
		// lavorazione checks and removes no dependent rows.
		return new ResParm(true);
	}

	protected void deleteCascade() {
	}

	public Vectumerator<Lavorazione> findByCR(LavorazioneCR CR,int pageNumber,int pageRows) {
		String s_Sql_Find ="select DISTINCT A.* from LAVORAZIONE AS A";
		String s_Sql_Order = "";
		WcString wc = new WcString();
		List<String> params = new ArrayList<String>();
		
		// Each token adds one "like ?" with one bound value, joined by "and", so every token
		// must match. Example: "ab cd" gives two parameters.
		if(!CR.getSearchTxt().trim().isEmpty()){
			StringTokenizer st = new StringTokenizer(CR.getSearchTxt().trim()," ");
			StringBuffer txt = new StringBuffer("(");
			while(st.hasMoreTokens()) {
			     String token = st.nextToken();
			     //Cerco il token nella descrizione
			     txt.append("(A.Descrizione like ?)");
			     params.add("%"+token+"%");
			     if (st.hasMoreTokens()){
			    	 txt.append(" and ");
			     }
			}
			txt.append(")");
			wc.addWc(txt.toString());
 		}
		try
		{
			PreparedStatement stmt = getConn()
                .prepareStatement(s_Sql_Find + wc.toString()
                + s_Sql_Order);
			// Binds each token pattern to its placeholder from 1 upward; a search text of only
			// spaces adds no where clause and binds nothing.
			for (int i = 0; i < params.size(); i++) {
				stmt.setString(i + 1, params.get(i));
			}
			return (findRows(stmt, pageNumber, pageRows));
		}
		catch(SQLException e)
		{
			removeCPConnection();
			handleDebug(e);
			return (AB_EMPTY_VECTUMERATOR);
		}
	}

}
