/*
 * Holds the search criteria for work pieces (pezze) as a CRAdapter: ids, piece and pallet codes,
 * reference, document date and progressive ranges, and status flags. The linked document row,
 * customer/supplier and document type are loaded on demand by getSecondaryObject from their ids.
 * Setting one of those ids drops the cached object, so the next getter reloads it for the new id.
 * String getters never return null: they return an empty string or the trimmed value.
 */
package com.ralvitra.tex.lav;

import com.ralvitra.anag.Clifor;
import com.ralvitra.contab.Documento;
import com.ralvitra.contab.RigaDocumento;
import com.ralvitra.contab.TipoDocumento;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

import java.sql.Date;
import java.sql.Timestamp;

public class LavPezzaCR extends CRAdapter{
	
	private long id_lavPezza;
	private long id_rigaDocumento;
	private Timestamp tsInserimento;
	private String codicePezza;
	
	private RigaDocumento rigaDocumento;

	private com.ralvitra.anag.Clifor clifor;
	private long id_clifor;
	private long id_documento;
	private String riferimento;
	private java.sql.Date dataEmissioneDocumento;
	private long id_tipoDocumento;
	
	/**
	 * Both flags start at -1, while the other numeric criteria keep Java's default of 0.
	 */
	private long flgStato = -1;
	private long flgConBolla = -1;
	
	private TipoDocumento tipoDocumento;
	
	private long id_rigaDocumentoBolla;
	private String codicePancale;
	private Date dataDocumentoA;
	private Date dataDocumentoDa;
	private long progDocumento;
	private long progDocumentoA;
	private long id_documentoBolla;

	public LavPezzaCR(ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	}

	public LavPezzaCR() {
		super();
	}

	public void setId_lavPezza(long newId_lavPezza) {
		this.id_lavPezza = newId_lavPezza;
	}

	public void setId_rigaDocumento(long newId_rigaDocumento) {
		this.id_rigaDocumento = newId_rigaDocumento;
		// Clearing the cached row makes the next getRigaDocumento load the row for the new id
		// instead of returning the row for the old one.
		this.setRigaDocumento(null);
	}

	public void setTsInserimento(Timestamp newTsInserimento) {
		tsInserimento = newTsInserimento;
	}
	
	public void setCodicePezza(String newCodicePezza) {
		codicePezza = newCodicePezza;
	}
	
	public long getId_lavPezza() {
		return id_lavPezza;
	}
	
	public long getId_rigaDocumento() {
		return id_rigaDocumento;
	}
	
	public Timestamp getTsInserimento() {
		return tsInserimento;
	}

	public String getCodicePezza() {
		// Null becomes "" and any other value is trimmed, so "  P123 " is returned as "P123".
		return codicePezza == null ? "" : codicePezza.trim();
	}
	
	public void setRigaDocumento(RigaDocumento newRigaDocumento) {
		rigaDocumento = newRigaDocumento;
	}
	
	public RigaDocumento getRigaDocumento() {
		// The cached row and the current id are passed to getSecondaryObject, and its result
		// replaces the cache, so later calls reuse it until setId_rigaDocumento clears it.
		rigaDocumento = getSecondaryObject(rigaDocumento, com.ralvitra.contab.RigaDocumento.class, this.getId_rigaDocumento());
		return rigaDocumento;
	}

	public com.ralvitra.anag.Clifor getClifor() {
		clifor = getSecondaryObject(clifor, com.ralvitra.anag.Clifor.class, this.getId_clifor());
		return clifor;
	}
	
	public long getId_clifor() {
		return id_clifor;
	}

	public void setClifor(Clifor newClifor) {
		clifor = newClifor;
	}

	public void setId_clifor(long newId_clifor) {
		this.id_clifor = newId_clifor;
		// Same cache reset as setId_rigaDocumento, so getClifor reloads for the new id.
		this.setClifor(null);
	}

	public long getId_documento() {
		return id_documento;
	}

	/**
	 * No document object is cached here, so unlike the other id setters nothing needs clearing.
	 */
	public void setId_documento(long id_documento) {
		this.id_documento = id_documento;
	}

	public String getRiferimento() {
		return riferimento == null ? "" : riferimento.trim();
	}

	public void setRiferimento(String riferimento) {
		this.riferimento = riferimento;
	}

	public java.sql.Date getDataEmissioneDocumento() {
		return dataEmissioneDocumento;
	}

	public void setDataEmissioneDocumento(java.sql.Date dataEmissioneDocumento) {
		this.dataEmissioneDocumento = dataEmissioneDocumento;
	}

	public long getId_tipoDocumento() {
		return id_tipoDocumento;
	}

	public void setId_tipoDocumento(long id_tipoDocumento) {
		this.id_tipoDocumento = id_tipoDocumento;
		// Drops the cached type so getTipoDocumento reloads it from the new id.
		this.setTipoDocumento(null);
	}

	public long getFlgStato() {
		return flgStato;
	}

	public void setFlgStato(long flgStato) {
		this.flgStato = flgStato;
	}

	public final static String getStato(long l_flgStato)
	{
		// Delegating keeps the status labels of pieces the same as those of documents.
		return Documento.getStato(l_flgStato);
	}
	public String getStato()
	{
		return getStato(this.getFlgStato());
	}

	public long getFlgConBolla() {
		return flgConBolla;
	}

	/**
	 * The argument is stored unchanged in flgConBolla.
	 */
	public void setFlgConBolla(long flgSenzaBolla) {
		this.flgConBolla = flgSenzaBolla;
	}

	public TipoDocumento getTipoDocumento() {
		// Lazy load with the same caching rule as getRigaDocumento and getClifor.
		this.tipoDocumento = getSecondaryObject(this.tipoDocumento, com.ralvitra.contab.TipoDocumento.class, this.getId_tipoDocumento());
		return tipoDocumento;
	}

	public void setTipoDocumento(TipoDocumento tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}

	public long getId_rigaDocumentoBolla() {
		return id_rigaDocumentoBolla;
	}

	public void setId_rigaDocumentoBolla(long id_rigaDocumentoBolla) {
		this.id_rigaDocumentoBolla = id_rigaDocumentoBolla;
	}

	public String getCodicePancale() {
		return codicePancale == null ? "" : codicePancale.trim();
	}

	public void setCodicePancale(String codicePancale) {
		this.codicePancale = codicePancale;
	}
        
    /**
     * With getDataDocumentoDa, this holds the two bounds of a document date range, and either may
     * be null.
     */
    public Date getDataDocumentoA(){
        return this.dataDocumentoA;
    }
    
    public void setDataDocumentoA(Date data){
        this.dataDocumentoA = data;
    }
    
    public Date getDataDocumentoDa(){
        return this.dataDocumentoDa;
    }
    
    public void setDataDocumentoDa(Date data){
        this.dataDocumentoDa = data;
    }

	public long getProgDocumento() {
		return progDocumento;
	}

	public void setProgDocumento(long progDocumento) {
		this.progDocumento = progDocumento;
	}

	/**
	 * The upper bound that goes with progDocumento.
	 */
	public long getProgDocumentoA() {
		return progDocumentoA;
	}

	public void setProgDocumentoA(long progDocumentoA) {
		this.progDocumentoA = progDocumentoA;
	}public long getId_documentoBolla() {
		return id_documentoBolla;
	}

	public void setId_documentoBolla(long id_documentoBolla) {
		this.id_documentoBolla = id_documentoBolla;
	}


}
