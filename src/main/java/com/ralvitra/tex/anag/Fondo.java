/*
 * Maps rows of the FONDO table to objects holding an id and a description, and looks them up in
 * two ways: by free search text matched against the description with paged results, or by a
 * technical-data id with every matching row. Both finders build a select on FONDO, add a where
 * fragment through WcString, prepare the statement on the inherited connection and pass it to the
 * inherited findRows. On SQLException they drop the pooled connection, pass the error to
 * handleDebug and return the shared empty result. The colours for the current id are queried only
 * when asked for.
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

@Deprecated
public class Fondo extends DBAdapter implements Serializable
{//Classe primaria

	private static final long serialVersionUID = 1468228167664L;
	// Primary Attributes
	private long id_fondo;// (PK)
	
	// Secondary Attributes
	private String descrizione;

	public Fondo(ApplParmFull newApplParmFull){
		super(newApplParmFull);
	}

	public Fondo(){
		super();
	}

	public void setId_fondo(long newId_fondo) {
		this.id_fondo = newId_fondo;
	}

	public void setDescrizione(String newDescrizione) {
		this.descrizione = newDescrizione;
	}

	public long getId_fondo() {
		return this.id_fondo;
	}

	public String getDescrizione() {
		// A null description reads as an empty string and stored values come back trimmed, so
		// callers can compare descriptions without null checks.
		return this.descrizione == null ? "" : this.descrizione.trim();
	}

	protected ResParm checkDeleteCascade() {
		// Returns a ResParm built with true, and deleteCascade does nothing, so no dependent rows
		// are checked or removed for a fondo.
		return new ResParm(true);
	}

	protected void deleteCascade() {
	}

	public Vectumerator<Fondo> findByCR(FondoCR CR,int pageNumber,int pageRows) {
		String s_Sql_Find ="select DISTINCT A.* from FONDO AS A";
		String s_Sql_Order = "";
		WcString wc = new WcString();
		List<String> params = new ArrayList<String>();
		
		// Each space-separated token adds one "like ?" with one bound value, and tokens are
		// joined with "and", so a row must match every token. Example: "ab cd" gives two groups
		// and two parameters.
		if(!CR.getSearchTxt().trim().isEmpty()){
			StringTokenizer st = new StringTokenizer(CR.getSearchTxt().trim()," ");
			StringBuffer txt = new StringBuffer("(");
			while(st.hasMoreTokens()) {
			     String token = st.nextToken();
			     //Cerco il token nella descrizione
			     txt.append("(A.descrizione like ?)");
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
			// Placeholders are numbered from 1 in the order the tokens were read, so params must
			// stay in the same order as the appended like groups; a search text of only spaces
			// adds no where clause and binds nothing.
			for (int i = 0; i < params.size(); i++) {
				stmt.setString(i + 1, params.get(i));
			}
			return (findRows(stmt,pageNumber,pageRows));
		}
		catch(SQLException e)
		{
			removeCPConnection();
			handleDebug(e);
			return (AB_EMPTY_VECTUMERATOR);
		}
	}
	
	/**
	 * Cerca i fondi associati ai dati tecnici del tessuto
	 * @param id_datiTecniciTessuto
	 */
	public Vectumerator<Fondo> findByDatiTecniciTessuto(long id_datiTecniciTessuto) {
		String s_Sql_Find ="select DISTINCT A.* from FONDO AS A";
		String s_Sql_Order = "";
		WcString wc = new WcString();
		
		// The id is a long written straight into the SQL text, so no parameter is bound, and
		// findRows is called without page arguments to return every match.
		wc.addWc(" A.id_datiTecniciTessuto = "+id_datiTecniciTessuto);
	
		try
		{
			PreparedStatement stmt = getConn()
                .prepareStatement(s_Sql_Find + wc.toString()
                + s_Sql_Order);
			return (findRows(stmt));
		}
		catch(SQLException e)
		{
			removeCPConnection();
			handleDebug(e);
			return (AB_EMPTY_VECTUMERATOR);
		}
	}
	
	public Vectumerator<ColoreFondo> getColori(){
		// Builds a new ColoreFondo with this object's application parameters and queries it by the
		// current id on each call; the result is not kept.
		return new ColoreFondo(getApFull()).findByFondo(getId_fondo());
	}
}
