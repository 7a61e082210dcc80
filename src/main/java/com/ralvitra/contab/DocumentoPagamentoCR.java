/*
 * Holds the filters for searching payment and collection records of documents: payment and invoice
 * date ranges, due-date ranges, invoice number and year, client or supplier, payment type,
 * document type, reference and which balance state to include. Linked Documento, Clifor,
 * TipoPagamento and TipoDocumento objects are resolved from their stored ids through
 * getSecondaryObject of CRAdapter, and each result is kept in a field. getCriteriDiRicerca builds
 * a one-line readable summary from the filters that are set, and it calls those lookups, so the
 * ids must be set first. The tipo incasso and tipo movimento label methods forward to
 * DocumentoPagamento, so both classes give the same labels.
 */
package com.ralvitra.contab;

import com.ralvitra.anag.Clifor;
import com.ralvitra.anag.TipoPagamento;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;
import com.ralvitra.util.SimpleDateFormat;

public class DocumentoPagamentoCR extends CRAdapter implements java.io.Serializable {

	
	private static final long serialVersionUID = 8044331984020899695L;
	
	private long id_documentoPagamento;
	private java.sql.Date data;
	private double importo;
	private String nota;
	private long id_documento;
	private Documento documento;
	/**
	 * Id of the payment type to filter on; getTipoPagamento resolves it, and getCriteriDiRicerca
	 * reports it only when it is positive.
	 */
	private long id_tipoPagamentoS;
	private java.sql.Date dataDa;
	private java.sql.Date dataA;
    private java.sql.Date dataFatturaDa;
    private java.sql.Date dataScadenzaA;
    private long numeroFattura;
    private long annoFattura;
	private long id_clifor;
	private Clifor clifor;
	/**
	 * Starts at SALDO_DOCUMENTI_APERTI, so a new criteria object selects open documents, and its
	 * summary reads "Tipo: Aperte" until this value is changed.
	 */
	private long flgTipoSaldo = 1;
	private long id_tipoDocumento;
	private long flgTipoIncasso;
	private String filePdf;
	/**
	 * getCriteriDiRicerca recognises only "C" and "F" here; any other value, including null, adds
	 * no Attività/Passività part.
	 */
	private String flgClienteFornitore;//CLIENTE/FORNITORE
	/**
	 * Values for flgTipoSaldo: getCriteriDiRicerca maps 0, 1 and 2 to Tutte, Aperte and Chiuse,
	 * and any other value adds no Tipo part.
	 */
	public static final long SALDO_DOCUMENTI_TUTTI = 0;
	public static final long SALDO_DOCUMENTI_APERTI = 1;
	public static final long SALDO_DOCUMENTI_CHIUSI = 2;
    private String riferimento;
    private long flgTipoMovimento;
    private com.ralvitra.anag.TipoPagamento tipoPagamento;
    private TipoDocumento tipoDocumento;
    private java.sql.Date dataFatturaA;
    private java.sql.Date dataScadenzaDa;
    private String flgTipoClifor;
	

	public DocumentoPagamentoCR ( final ApplParmFull newApplParmFull ) {
		super (newApplParmFull);
	}

	public DocumentoPagamentoCR ( ) {
		super ();
	}
	
	public long getId_documentoPagamento ( ) {		
		return this.id_documentoPagamento;
	}

	public void setId_documentoPagamento ( final long id_incassoPagamento ) {		
		this.id_documentoPagamento = id_incassoPagamento;
	}
	
	public java.sql.Date getData ( ) {
		return this.data;
	}

	public void setData ( java.sql.Date data ) {
		this.data = data;
	}
	
	public double getImporto ( ) {
		return this.importo;
	}

	public void setImporto ( double importo ) {
		this.importo = importo;
	}
	
	public String getNota ( ) {
		// A null note comes back as an empty string, so callers can compare or concatenate without
		// a null check.
		return this.nota == null ? "" : this.nota;
	}

	public void setNota ( String nota ) {
		this.nota = nota;
	}
	
	public long getId_documento ( ) {		
		return this.id_documento;
	}

	public void setId_documento ( final long id_documento ) {		
		this.id_documento = id_documento;
	}

	public Documento getDocumento() {
		// The held Documento, the class and the current id go to getSecondaryObject, and its
		// result replaces the field, so each later call passes the last result back in.
		this.documento = getSecondaryObject(this.documento, Documento.class,
				getId_documento());
		return (documento);
	}

	public void setDocumento(final Documento documento) {
		this.documento = documento;
	}

	public long getId_tipoPagamentoS ( ) {		
		return this.id_tipoPagamentoS;
	}

	public void setId_tipoPagamentoS ( final long id_tipoPagamento ) {		
		this.id_tipoPagamentoS = id_tipoPagamento;
	}
	
	public java.sql.Date getDataDa ( ) {
		return this.dataDa;
	}

	public void setDataDa ( java.sql.Date dataDa ) {
		this.dataDa = dataDa;
	}
	
	public java.sql.Date getDataA ( ) {
		return this.dataA;
	}

	public void setDataA ( java.sql.Date dataA ) {
		this.dataA = dataA;
	}
	
    public java.sql.Date getDataFatturaDa ( ) {
		return this.dataFatturaDa;
	}

	public void setDataFatturaDa ( java.sql.Date dataFatturaDa ) {
		this.dataFatturaDa = dataFatturaDa;
	}

	/**
	 * @return the numeroFattura
	 */
	public long getNumeroFattura() {
		return numeroFattura;
	}

	/**
	 * @param numeroFattura the numeroFattura to set
	 */
	public void setNumeroFattura(long numeroFattura) {
		this.numeroFattura = numeroFattura;
	}

	/**
	 * @return the annoFattura
	 */
	public long getAnnoFattura() {
		return annoFattura;
	}

	/**
	 * @param annoFattura the annoFattura to set
	 */
	public void setAnnoFattura(long annoFattura) {
		this.annoFattura = annoFattura;
	}

	public long getId_clifor ( ) {		
		return this.id_clifor;
	}

	public void setId_clifor ( final long id_clifor ) {		
		this.id_clifor = id_clifor;
	}

	public Clifor getClifor() {
		// Resolved the same way as getDocumento, keyed by id_clifor.
		this.clifor = getSecondaryObject(this.clifor, Clifor.class, getId_clifor());
		return (this.clifor);
	}

	public void setClifor(final Clifor clifor) {
		this.clifor = clifor;
	}
	
	public long getFlgTipoSaldo ( ) {
		return this.flgTipoSaldo;
	}

	public void setFlgTipoSaldo ( long flgTipoSaldo ) {
		this.flgTipoSaldo = flgTipoSaldo;
	}
	
	public long getId_tipoDocumento ( ) {		
		return this.id_tipoDocumento;
	}

	public void setId_tipoDocumento ( final long id_tipoDocumento ) {		
		this.id_tipoDocumento = id_tipoDocumento;
	}

	public long getFlgTipoIncasso ( ) {		
		return this.flgTipoIncasso;
	}

	public void setFlgTipoIncasso ( final long flgTipoIncasso ) {		
		this.flgTipoIncasso = flgTipoIncasso;
	}
	
	public long getFlgTipoMovimento ( ) {		
		return this.flgTipoMovimento;
	}

	public void setFlgTipoMovimento ( final long tipoMovimento ) {		
		this.flgTipoMovimento = tipoMovimento;
	}
	

	public String getRiferimento() {
		// Trims, and turns null into "", so in the summary a reference made only of spaces counts
		// as empty and is left out.
		return this.riferimento == null ? "" : this.riferimento.trim();
	}

	public void setRiferimento(String riferimento) {
		this.riferimento = riferimento;
	}
	
	public String getFilePdf ( ) {		
		return this.filePdf ;
	}

	public void setFilePdf ( final String filePdf ) {		
		this.filePdf = filePdf;
	}

	public String getFlgClienteFornitore() {
		// Null becomes "", so the equals checks in getCriteriDiRicerca cannot fail on an unset
		// flag.
		return flgClienteFornitore == null ? "" : flgClienteFornitore;
	}

	public void setFlgClienteFornitore(String flgAttivoPassivo) {
		this.flgClienteFornitore = flgAttivoPassivo;
	}
	
	public String getCriteriDiRicerca() {
		// A single formatter with pattern dd/MM/yyyy serves every date part of the summary.
		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
		final StringBuilder sb = new StringBuilder();
		// The Clifor lookup runs only for a positive id, so an unset client triggers no load.
		if (this.getId_clifor() > 0) {
			sb.append("Cliente: " + this.getClifor().getCognomeNome());
		}
		if (this.getDataDa() != null) {
			// Each part adds a space first only when something is already written, so the text has
			// no leading space; with a client set and flgTipoSaldo 2 the result is "Cliente:
			// <name> Tipo: Chiuse".
			if (sb.length() > 0) sb.append(" ");
			sb.append("Data Da: " + df.format(this.getDataDa()));
		}
		if (this.getDataA() != null) {
			if (sb.length() > 0) sb.append(" ");
			sb.append("Data A: " + df.format(this.getDataA()));
		}
		// These three tests are mutually exclusive because they compare one value with distinct
		// constants, so at most one Tipo part is added.
		if (this.getFlgTipoSaldo() == SALDO_DOCUMENTI_TUTTI) {
			if (sb.length() > 0) sb.append(" ");
			sb.append("Tipo: Tutte");
		}
		if (this.getFlgTipoSaldo() == SALDO_DOCUMENTI_APERTI) {
			if (sb.length() > 0) sb.append(" ");
			sb.append("Tipo: Aperte");
		}
		if (this.getFlgTipoSaldo() == SALDO_DOCUMENTI_CHIUSI) {
			if (sb.length() > 0) sb.append(" ");
			sb.append("Tipo: Chiuse");
		}
		if (this.getId_tipoPagamentoS() > 0) {
			if (sb.length() > 0) sb.append(" ");
			// getTipoPagamento is reached only after the id check, so no lookup runs for an unset
			// payment type.
			sb.append("Tipo Pagamento: " + this.getTipoPagamento().getDescrizione());
		}
		if (!this.getRiferimento().isEmpty()) {
			if (sb.length() > 0) sb.append(" ");
			sb.append("Riferimento: " + this.getRiferimento());
		}
		if (this.getId_tipoDocumento() > 0) {
			if (sb.length() > 0) sb.append(" ");
			// Same guard as the payment type: the document type is resolved only when its id is
			// positive.
			sb.append("Tipo Documento: " + this.getTipoDocumento().getDescrizione());
		}
		if (this.getNumeroFattura() > 0) {
			if (sb.length() > 0) sb.append(" ");
			sb.append("Numero Fattura: " + this.getNumeroFattura());
		}
		if (this.getAnnoFattura() > 0) {
			if (sb.length() > 0) sb.append(" ");
			sb.append("Anno Fattura: " + this.getAnnoFattura());
		}
		if (this.getDataFatturaDa() != null) {
			if (sb.length() > 0) sb.append(" ");
			sb.append("Data Fattura Da: " + df.format(this.getDataFatturaDa()));
		}
		if (this.getDataFatturaA() != null) {
			if (sb.length() > 0) sb.append(" ");
			sb.append("Data Fattura A: " + df.format(this.getDataFatturaA()));
		}
		// "C" is shown as Attività and "F" as Passività.
		if (this.getFlgClienteFornitore().equals("C")) {
			if (sb.length() > 0) sb.append(" ");
			sb.append("Attività/Passività: Attività");
		}
		if (this.getFlgClienteFornitore().equals("F")) {
			if (sb.length() > 0) sb.append(" ");
			sb.append("Attività/Passività: Passività");
		}

		// Returns "" when no filter is set and flgTipoSaldo is outside 0 to 2.
		return (sb.toString( ));
	}

	/**
	 * @return the tipoPagamento
	 */
	public com.ralvitra.anag.TipoPagamento getTipoPagamento() {
		// Resolved from id_tipoPagamentoS and kept in the field, in the same way as getDocumento.
		this.tipoPagamento = getSecondaryObject(this.tipoPagamento, TipoPagamento.class, getId_tipoPagamentoS());
		return tipoPagamento;
	}

	/**
	 * @param tipoPagamento the tipoPagamento to set
	 */
	public void setTipoPagamento(com.ralvitra.anag.TipoPagamento tipoPagamento) {
		this.tipoPagamento = tipoPagamento;
	}
	
	/**
	 * @return the tipo documento
	 */
	public TipoDocumento getTipoDocumento() {
		this.tipoDocumento = getSecondaryObject(this.tipoDocumento, TipoDocumento.class, getId_tipoDocumento());
		return tipoDocumento;
	}

	/**
	 * @param tipoDocumento the tipoDocumento to set
	 */
	public void setTipoDocumento( TipoDocumento tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}

	
	public static final String getTipoIncasso (final long l_flgTipoIncasso) {
		// Static forms take a raw flag, so callers without a criteria object can still get the
		// label.
		return DocumentoPagamento.getTipoIncasso(l_flgTipoIncasso);
	}
	
	public static final String getTipoMovimento (final long l_flgTipoMovimento) {
		return DocumentoPagamento.getTipoMovimento(l_flgTipoMovimento);
	}

	public String getTipoIncasso() {
		// Instance forms pass this object's own flag to the same DocumentoPagamento method.
		return DocumentoPagamento.getTipoIncasso(this.getFlgTipoIncasso());
	}
	
	public String getTipoMovimento() {
		return DocumentoPagamento.getTipoMovimento(this.getFlgTipoMovimento());
	}
    
    /**
	 * @return the dataScadenzaA
	 */
	public java.sql.Date getDataScadenzaA() {
		return dataScadenzaA;
	}

	/**
	 * @param dataScadenzaA the dataScadenzaA to set
	 */
	public void setDataScadenzaA(java.sql.Date dataScadenzaA) {
		this.dataScadenzaA = dataScadenzaA;
	}
    
    /**
     * @return the dataFatturaA
     */
    public java.sql.Date getDataFatturaA() {
        return dataFatturaA;
    }

    /**
     * @param dataFatturaA the dataFatturaA to set
     */
    public void setDataFatturaA(java.sql.Date dataFatturaA) {
        this.dataFatturaA = dataFatturaA;
    }
    
    public java.sql.Date getDataScadenzaDa ( ) {
        return this.dataScadenzaDa;
    }

    public void setDataScadenzaDa ( java.sql.Date dataScadenzaDa ) {
        this.dataScadenzaDa = dataScadenzaDa;
    }

	/**
	 * @return the flgTipoClifor
	 */
	public String getFlgTipoClifor() {
		// Trimmed, and null becomes "", so callers compare the flag without padding or null
		// checks.
		return this.flgTipoClifor == null ? "" : this.flgTipoClifor.trim();
	}

	/**
	 * @param flgTipoClifor the flgTipoClifor to set
	 */
	public void setFlgTipoClifor(String flgTipoClifor) {
		this.flgTipoClifor = flgTipoClifor;
	}
 	
}
