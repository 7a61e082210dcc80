/*
 * Holds the filters for selecting document due dates and building riba bank lists: two due-date
 * ranges, an invoice date range, a document number range kept as strings, a client, and flags for
 * extraction, merging, payment type and ordering. vecRiba carries Banca rows, and
 * getMaxDistintaByBanca reads a per-bank riba amount from them. totaleRiba holds a total set by
 * the caller. Documento and Clifor are resolved from their ids through getSecondaryObject, while
 * DistintaRiba is only what was last set.
 */
package com.ralvitra.contab;

import com.ralvitra.anag.Banca;
import com.ralvitra.anag.Clifor;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.util.Vectumerator;

public class DocumentoScadenzaCR extends CRAdapter {

	private long id_documentoScadenza;
	private long id_documento;
	private Documento documento;
	private long id_distintaRiba;
	private DistintaRiba distintaRiba;
	private java.sql.Date dataScadenza;
	private java.sql.Date dataScadenzaDa;
	private java.sql.Date dataScadenzaA;
	private java.sql.Date dataScadenzaMDa;
	private java.sql.Date dataScadenzaMA;
    private java.sql.Date dataFatturaDa;
    private java.sql.Date dataFatturaA;
    private double importoScadenza;
	private long flgScadenzaSelezionata;
	private long flgDaEstrarre;
	/**
	 * Starts at 1, so merging of due dates is on unless a caller sets it to another value.
	 */
	private long flgAccorpaScadenze = 1;
	private long flgAll; 
	private long id_clifor;
	/**
	 * Per-bank rows read by getMaxDistintaByBanca; getVecRiba never returns null, even when this
	 * is unset.
	 */
	private Vectumerator<Banca> vecRiba;
	private Clifor clifor;
	private String filePdf;
	/**
	 * The document number bounds are strings and start at "1" and "999999999", so by default the
	 * range spans all numbers from 1 up to nine digits.
	 */
	private String numDocumentoDa = "1";
	private String numDocumentoA = "999999999";
	private long flgDistinta;
	/**
	 * Set to DBAdapter.getToday() when the object is built, not each time it is read, so an object
	 * kept across days keeps its creation date.
	 */
	private java.sql.Date dataDistintaRiba = DBAdapter.getToday();
	private long timestampElaborazione;
	private long flgSoloRiba;
	private long flgGestioneDistinta;
	private long flgTipoPagamento;
	private long flgOrderImporto;

	private double totaleRiba;

	public DocumentoScadenzaCR(final ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	}

	public DocumentoScadenzaCR() {
		super();
	}

	public long getId_documentoScadenza() {
		return this.id_documentoScadenza;
	}

	public void setId_documentoScadenza(final long id_incassoPagamento) {
		this.id_documentoScadenza = id_incassoPagamento;
	}

	public void setDataScadenza(java.sql.Date data) {
		this.dataScadenza = data;
	}

	public double getImportoScadenza() {
		return this.importoScadenza;
	}

	public void setImportoScadenza(double importo) {
		this.importoScadenza = importo;
	}

	public long getId_documento() {
		return this.id_documento;
	}

	public void setId_documento(final long id_documento) {
		this.id_documento = id_documento;
	}

	public Documento getDocumento() {
		// The held Documento, the class and id_documento go to getSecondaryObject, and the result
		// replaces the field for the next call.
		this.documento = getSecondaryObject(this.documento,
				Documento.class, getId_documento());
		return (documento);
	}

	public void setDocumento(final Documento documento) {
		this.documento = documento;
	}

	public long getFlgScadenzaSelezionata() {
		return this.flgScadenzaSelezionata;
	}

	public void setFlgScadenzaSelezionata(final long flgTipoIncasso) {
		this.flgScadenzaSelezionata = flgTipoIncasso;
	}

	public long getId_distintaRiba() {
		return this.id_distintaRiba;
	}

	public void setId_distintaRiba(long id_distintaRiba) {
		this.id_distintaRiba = id_distintaRiba;
	}

	public DistintaRiba getDistintaRiba() {
		// Returns only what setDistintaRiba stored; setting id_distintaRiba does not load one.
		return this.distintaRiba;
	}

	public void setDistintaRiba(DistintaRiba distintaRiba) {
		this.distintaRiba = distintaRiba;
	}

	public java.sql.Date getDataScadenza() {
		return this.dataScadenza;
	}

	public java.sql.Date getDataScadenzaDa() {
		return this.dataScadenzaDa;
	}

	public void setDataScadenzaDa(java.sql.Date dataScadenzaDa) {
		this.dataScadenzaDa = dataScadenzaDa;
	}

	public java.sql.Date getDataScadenzaA() {
		return this.dataScadenzaA;
	}

	public void setDataScadenzaA(java.sql.Date dataScadenzaA) {
		this.dataScadenzaA = dataScadenzaA;
	}

	public String getFilePdf() {
		return this.filePdf == null ? "" : this.filePdf;
	}

	public void setFilePdf(String filePdf) {
		this.filePdf = filePdf;
	}

	public java.sql.Date getDataScadenzaMDa() {
		return dataScadenzaMDa;
	}

	public void setDataScadenzaMDa(java.sql.Date dataScadenzaMDa) {
		this.dataScadenzaMDa = dataScadenzaMDa;
	}

	public java.sql.Date getDataScadenzaMA() {
		return dataScadenzaMA;
	}

	public void setDataScadenzaMA(java.sql.Date dataScadenzaMA) {
		this.dataScadenzaMA = dataScadenzaMA;
	}

	public long getFlgDaEstrarre() {
		return flgDaEstrarre;
	}

	public void setFlgDaEstrarre(long flgDaEstrarre) {
		this.flgDaEstrarre = flgDaEstrarre;
	}

	public long getFlgAccorpaScadenze() {
		return flgAccorpaScadenze;
	}

	public void setFlgAccorpaScadenze(long flgAccorpaScadenze) {
		this.flgAccorpaScadenze = flgAccorpaScadenze;
	}

	public long getId_clifor() {
		return this.id_clifor;
	}

	public void setId_clifor(final long id_clifor) {
		this.id_clifor = id_clifor;
		// Clears the held Clifor so that getClifor does not pass the object for the previous id
		// back into getSecondaryObject.
		setClifor(null);
	}

	public Clifor getClifor() {
		// Resolved like getDocumento, keyed by id_clifor.
		this.clifor = getSecondaryObject(this.clifor, Clifor.class,
				getId_clifor());
		return (this.clifor);
	}

	public void setClifor(final Clifor clifor) {
		this.clifor = clifor;
	}

	public long getFlgAll() {
		return this.flgAll;
	}

	public void setFlgAll(final long flgAll) {
		this.flgAll = flgAll;
	}

	public String getNumDocumentoDa() {
		// Null becomes "", so the bounds can be used as text without a null check.
		return this.numDocumentoDa == null ? "" : this.numDocumentoDa;
	}

	public void setNumDocumentoDa(String numDocumentoDa) {
		this.numDocumentoDa = numDocumentoDa;
	}

	public String getNumDocumentoA() {
		return this.numDocumentoA == null ? "" : this.numDocumentoA;
	}

	public void setNumDocumentoA(String numDocumentoA) {
		this.numDocumentoA = numDocumentoA;
	}

	public long getFlgDistinta() {
		return this.flgDistinta;
	}

	public void setFlgDistinta(long flgDistinta) {
		this.flgDistinta = flgDistinta;
	}

	public java.sql.Date getDataDistintaRiba() {
		return this.dataDistintaRiba;
	}

	public void setDataDistintaRiba(java.sql.Date dataDistintaRiba) {
		this.dataDistintaRiba = dataDistintaRiba;
	}

	public long getTimestampElaborazione() {
		return this.timestampElaborazione;
	}

	public void setTimestampElaborazione(long timestampElaborazione) {
		this.timestampElaborazione = timestampElaborazione;
	}

	/**
	 * Returns the importoRiba of the first Banca in vecRiba whose id_banca equals the argument.
	 * Returns 0 when nothing matches or vecRiba is unset. Rewinds the enumerator returned by
	 * getVecRiba, then reads through it and stops at the first match.
	 */
	public double getMaxDistintaByBanca(long id_banca) {
		Banca row;
		double ret = 0;
		// The same enumerator is read on every call, and an earlier call that stopped at a match
		// leaves its position mid-list; rewinding makes each lookup scan from the first row.
		this.getVecRiba().moveFirst();
		while (this.getVecRiba().hasMoreElements()) {
			row = this.getVecRiba().nextElement();
			// The first row whose bank matches wins, so a later row for the same bank is never
			// read.
			if (row.getId_banca() == id_banca) {
				ret = row.getImportoRiba();
				break;
			}
		}
		return (ret);
	}
	
	public long getFlgSoloRiba() {
		return flgSoloRiba;
	}

	public void setFlgSoloRiba(long flgSoloRiba) {
		this.flgSoloRiba = flgSoloRiba;
	}

	public java.sql.Date getDataFatturaDa() {
		return this.dataFatturaDa;
	}

	public void setDataFatturaDa(java.sql.Date dataFatturaDa) {
		this.dataFatturaDa = dataFatturaDa;
	}

	public java.sql.Date getDataFatturaA() {
		return this.dataFatturaA;
	}

	public void setDataFatturaA(java.sql.Date dataFatturaA) {
		this.dataFatturaA = dataFatturaA;
	}
	
	public long getFlgGestioneDistinta() {
		return flgGestioneDistinta;
	}

	public void setFlgGestioneDistinta(long flgGestioneDistinta) {
		this.flgGestioneDistinta = flgGestioneDistinta;
	}
	
	public long getFlgTipoPagamento() {
		return flgTipoPagamento;
	}

	public void setFlgTipoPagamento(long flgTipoPagamento) {
		this.flgTipoPagamento = flgTipoPagamento;
	}

	public long getFlgOrderImporto() {
		return flgOrderImporto;
	}

	public void setFlgOrderImporto(long flgOrderImporto) {
		this.flgOrderImporto = flgOrderImporto;
	}

	public Vectumerator<Banca> getVecRiba() {
		// When unset, this returns DBAdapter.AB_EMPTY_VECTUMERATOR, so callers can rewind and
		// iterate without checking for null.
		return this.vecRiba == null ? 
				DBAdapter.AB_EMPTY_VECTUMERATOR  : 
				this.vecRiba;
	}

	public void setVecRiba(Vectumerator<Banca> vecRiba) {
		this.vecRiba = vecRiba;
	}

	@Override
	public String getDescrizioneCR ( ) {
		return "da fare..";
	}

	public double getTotaleRiba() {
		return totaleRiba;
	}

	public void setTotaleRiba(double totaleRiba) {
		this.totaleRiba = totaleRiba;
	}
}
