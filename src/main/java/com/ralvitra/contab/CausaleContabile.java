/*
 * Maps CAUSALE_CONTABILE rows, which have an id and a description, on DBAdapter directly rather
 * than _ContabAdapter. findByCR matches every search word against Descrizione with bound LIKE
 * parameters and returns the rows paged, with no ordering. getDescrizione and setDescrizione
 * override members that DBAdapter declares.
 */
package com.ralvitra.contab;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.DBAdapterException;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Vectumerator;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;

public class CausaleContabile extends DBAdapter implements Serializable{

	private static final long serialVersionUID= 8044331984020899695L;
	
	private long id_causaleContabile;
	private String descrizione;

	
	public CausaleContabile(ApplParmFull newApplParmFull) {
		super( newApplParmFull);
	}
	
	public CausaleContabile() {
		super();
	}
	
	public long getId_causaleContabile(){
		return id_causaleContabile;
	}
	public void setId_causaleContabile( long newId_causaleContabile){
		id_causaleContabile= newId_causaleContabile;
	}

	/**
	 * Blank search text means no condition, so all rows are returned.
	 */
	public Vectumerator<CausaleContabile> findByCR(CausaleContabileCR CR,int pageNumber, int pageRows) {
		String s_Sql_Find= "select DISTINCT A.* from CAUSALE_CONTABILE AS A";
		String s_Sql_Order= "";
		WcString wc= new WcString();
		ArrayList<String> params= new ArrayList<String>();
		if( !CR.getSearchTxt().trim().isEmpty() ){
			// "iva vendite" gives two LIKE groups joined by "and", bound to "%iva%" and
			// "%vendite%".
			StringTokenizer st= new StringTokenizer( CR.getSearchTxt().trim(), " " );
			StringBuffer txt= new StringBuffer("(");
			while( st.hasMoreTokens() ){
				String token= st.nextToken();
				// Token groups are joined by "and". One value is bound per token, so params
				// holds as many entries as there are tokens, in placeholder order.
				txt.append( "(A.Descrizione like ?)" );
				params.add( "%"+ token+ "%" );
				if( st.hasMoreTokens() ){
					txt.append( " and " );
				}
			}
			txt.append(")");
			wc.addWc( txt.toString() );
		}
		try {
			PreparedStatement stmt= getConn().prepareStatement( s_Sql_Find+ wc.toString()+ s_Sql_Order );
			// search tokens are bound as parameters
			for( int i= 0; i < params.size(); i++ ){
				// Indexes are shifted by one because JDBC counts parameters from 1.
				stmt.setString( i+ 1, params.get(i) );
			}
			return findRows(stmt,pageNumber,pageRows);
		} catch (SQLException e) {
			handleDebug(e);
		}
		// A failed query yields the shared empty result rather than null.
		return AB_EMPTY_VECTUMERATOR;
	}

	@Override
	protected void deleteCascade() {
	}

	protected ResParm checkDeleteCascade() throws DBAdapterException, SQLException {
		return null;
	}

	@Override
	public String getDescrizione() {
		// Null becomes "", but unlike the other classes here the value is not trimmed.
		return descrizione==null ? "" : descrizione;
	}

	@Override
	public void setDescrizione(String descrizione) {
		this.descrizione = descrizione;
	}
	
}
