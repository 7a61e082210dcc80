/*
 * Carries search criteria for attachments in the same shape as AllegatoDocumento, on top of
 * CRAdapter. It shares the same lazily fetched Documento and TipoAllegatoDocumento fields, which
 * are cleared whenever their id changes. The AllegatoDocumento.findByCR shown here reads only
 * getSearchTxt from it.
 */
package com.ralvitra.contab;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

public class AllegatoDocumentoCR extends CRAdapter {

	private long id_allegatoDocumento;
	private long id_documento;
	private long id_tipoAllegatoDocumento;
	private String nomeFile;
	
	private Documento documento;
	private TipoAllegatoDocumento tipoAllegatoDocumento;
	
	public AllegatoDocumentoCR(ApplParmFull newApplParmFull) {
		super( newApplParmFull);
	}
	
	public AllegatoDocumentoCR() {
		super();
	}
	
	public void setId_allegatoDocumento( long newId_allegatoDocumento){
		id_allegatoDocumento= newId_allegatoDocumento;
	}
	public void setId_documento( long newId_documento){
		id_documento= newId_documento;
		// Clears the cached Documento so the next getDocumento fetches it again for the new id.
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
		// A null name becomes "", and spaces are trimmed.
		return ( nomeFile == null)? "" : nomeFile.trim();
	}
	public void setDocumento( Documento newDocumento){
		documento= newDocumento;
	}
	public Documento getDocumento(){
		// Passes the cache and the current id to getSecondaryObject and keeps its result.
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

}
