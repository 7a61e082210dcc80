/*
 * Holds one row of ALLEGATO_DOCUMENTO: the ids of its document and attachment type, plus a file
 * name. The related Documento and TipoAllegatoDocumento are fetched through getSecondaryObject and
 * kept in fields. Each id setter empties the matching field. The three finders add WcString
 * conditions to the same base select. findByCR requires every search word to appear in nomeFile.
 * findByDocumentoNomeFile hands its single-row query to findFirstRecord and returns nothing.
 * findByDocumentoTipo pages the attachments of one document, optionally of one type.
 * getNomeFileSuDisco builds a file name from the document id and nomeFile.
 */
package com.ralvitra.contab;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.WcString;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Vectumerator;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;

public class AllegatoDocumento extends _ContabAdapter implements Serializable{

	private long id_allegatoDocumento;
	private long id_documento;
	private long id_tipoAllegatoDocumento;
	private String nomeFile;
	
	private Documento documento;
	private TipoAllegatoDocumento tipoAllegatoDocumento;
	
	public AllegatoDocumento(ApplParmFull newApplParmFull) {
		super( newApplParmFull);
	}
	
	public AllegatoDocumento() {
		super();
	}
	
	public void setId_allegatoDocumento( long newId_allegatoDocumento){
		id_allegatoDocumento= newId_allegatoDocumento;
	}
	public void setId_documento( long newId_documento){
		id_documento= newId_documento;
		// The cached Documento belongs to the old id, so it is dropped and the next getDocumento
		// fetches again.
		setDocumento(null);
	}
	public void setId_tipoAllegatoDocumento( long newId_tipoAllegatoDocumento){
		id_tipoAllegatoDocumento= newId_tipoAllegatoDocumento;
		setTipoAllegatoDocumento(null);
	}
	public void setNomeFile( String newNomeFile){
		nomeFile= newNomeFile;
	}
	public long getId_allegatoDocumento(){
		return id_allegatoDocumento;
	}
	public long getId_documento(){
		return id_documento;
	}
	public long getId_tipoAllegatoDocumento(){
		return id_tipoAllegatoDocumento;
	}
	public String getNomeFile(){
		// Callers get "" instead of null and never see surrounding spaces, so getNomeFileSuDisco
		// always has a string to join.
		return ( nomeFile == null)? "" : nomeFile.trim();
	}
	public void setDocumento( Documento newDocumento){
		documento= newDocumento;
	}
	public Documento getDocumento(){
		// The cached object, or null after an id change, goes to getSecondaryObject together with
		// the current id, and its result becomes the new cached value.
		documento= getSecondaryObject( documento, Documento.class, getId_documento());
		return documento;
	}
	public void setTipoAllegatoDocumento( TipoAllegatoDocumento newTipoAllegatoDocumento){
		tipoAllegatoDocumento= newTipoAllegatoDocumento;
	}
	public TipoAllegatoDocumento getTipoAllegatoDocumento(){
		tipoAllegatoDocumento= getSecondaryObject( tipoAllegatoDocumento, TipoAllegatoDocumento.class, getId_tipoAllegatoDocumento());
		return tipoAllegatoDocumento;
	}

	protected void deleteCascade() {
	}

	public Vectumerator findByCR(AllegatoDocumentoCR CR,int pageNumber, int pageRows) {
		String s_Sql_Find= "select DISTINCT A.* from ALLEGATO_DOCUMENTO AS A";
		String s_Sql_Order= "";
		WcString wc= new WcString();
		ArrayList<String> params= new ArrayList<String>();
		// Blank search text adds no condition, so the query returns every attachment, paged.
		if( !CR.getSearchTxt().trim().isEmpty() ){
			// Text is split on spaces: "fattura pdf" gives "((A.nomeFile like ?) and (A.nomeFile
			// like ?))" with params "%fattura%" and "%pdf%".
			com.ralvitra.util.StringTokenizer st= new com.ralvitra.util.StringTokenizer( CR.getSearchTxt().trim(), " " );
			StringBuffer txt= new StringBuffer("(");
			while( st.hasMoreTokens() ){
				String token= st.nextToken();
				// All tokens must match because the groups are joined by "and". Each token is
				// added once, for its placeholder, so params stays in placeholder order.
				txt.append( "(A.nomeFile like ?)" );
				params.add( "%"+ token+ "%" );
				if( st.hasMoreTokens() ){
					txt.append( " and " );
				}
			}
			txt.append(")");
			wc.addWc( txt.toString() );
		}
		try {
			// s_Sql_Order is empty, so no row order is requested.
			PreparedStatement stmt= getConn().prepareStatement( s_Sql_Find+ wc.toString()+ s_Sql_Order );
			// search tokens are bound as parameters
			for( int i= 0; i < params.size(); i++ ){
				// JDBC parameter indexes start at 1, hence i+ 1 against the 0-based list.
				stmt.setString( i+ 1, params.get(i) );
			}
			return findRows(stmt,pageNumber,pageRows);
		} catch (SQLException e) {
			// Only this finder calls removeCPConnection before logging a failure.
			removeCPConnection();
			handleDebug(e);
		}
		// On failure callers get the shared empty result, not null.
		return AB_EMPTY_VECTUMERATOR;
	}

	
	public void findByDocumentoNomeFile(long id_documento, String nomeFile) {
		String s_Sql_Find= "select DISTINCT A.* from ALLEGATO_DOCUMENTO AS A";
		String s_Sql_Order= "";
		WcString wc= new WcString();
		// The id is a long and can only add digits to the SQL, while the file name, which is free
		// text, is bound.
		wc.addWc( "A.id_documento="+ id_documento );
		wc.addWc( "A.nomeFile=?" );
		try {
			PreparedStatement stmt= getConn().prepareStatement( s_Sql_Find+ wc.toString()+ s_Sql_Order );
			stmt.setString( 1, nomeFile );
			findFirstRecord(stmt);
		} catch (SQLException e) {
			handleDebug(e);
		}
	}

	public Vectumerator findByDocumentoTipo(long id_documento, long id_tipoAllegatoDocumento, int pageNumber, int pageRows) {
		String s_Sql_Find= "select DISTINCT A.* from ALLEGATO_DOCUMENTO AS A";
		String s_Sql_Order= " order by A.nomeFile";
		WcString wc= new WcString();
		wc.addWc( "A.id_documento="+ id_documento );
		// An id of zero or less leaves out the type filter, so all attachments of the document are
		// listed, sorted by file name.
		if( id_tipoAllegatoDocumento > 0 ) wc.addWc( "A.id_tipoAllegatoDocumento="+ id_tipoAllegatoDocumento );
		try {
			PreparedStatement stmt= getConn().prepareStatement( s_Sql_Find+ wc.toString()+ s_Sql_Order );
			return findRows(stmt,pageNumber,pageRows);
		} catch (SQLException e) {
			handleDebug(e);
		}
		return AB_EMPTY_VECTUMERATOR;
	}
	
	/**
	 * Document 15 with nomeFile " a.pdf " gives "15_a.pdf", because getNomeFile trims.
	 */
	public String getNomeFileSuDisco() {
		return getId_documento() + "_" + getNomeFile();
	}

	
}
