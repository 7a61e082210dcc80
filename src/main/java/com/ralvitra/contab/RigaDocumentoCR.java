/*
 * Holds the filter values a document-row or stock-movement search reads, with one getter and
 * setter per field. No setter checks its value. The string getters trim and turn null into "",
 * while the date getters return the stored value unchanged, so an unset date comes back as null. A
 * caller fills only the fields it needs and leaves the rest at their defaults.
 */
package com.ralvitra.contab;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

import java.sql.Date;

/**
 * Search criteria for document rows and stock movements (RigaDocumento.findByCR, findByDocumento
 * and the stock balances). The flags whose 0 is a real filter start at -1, "no filter", so a new
 * instance with only a document id reads every row of that document.
 */
public class RigaDocumentoCR extends CRAdapter
{
	/**
	 * Value for flgRicercaMag that limits the search to document rows.
	 */
	public static final long RICERCA_SOLO_RIGHE_DOC = 1L;
	/**
	 * Value for flgRicercaMag that limits the search to stock movements. It differs from
	 * RICERCA_SOLO_RIGHE_DOC and from 0, which selects both.
	 */
	public static final long RICERCA_SOLO_MAGAZZINO = 2L;

	/** document whose rows are read */
	private long id_documento;
	/**
	 * The id and number fields have no initializer, so they start at 0 as Java longs do.
	 */
	private long id_articolo;
	private long id_articoloVariante;
	private long id_articoloTaglia;
	private long id_clifor;
	/** calendar year of the document date */
	private long id_esercizio;
	private long id_magFisico;
	private long id_marca;
	private long id_tipo;
	private long id_tipoDocumento;
	private long progDocumento;
	/** 0 main rows, a positive value that row kind, negative every row */
	private long flgCodiceRiga = -1;
	/** 0 state 0, positive that state, -1 every state not finished, below -1 no filter */
	private long flgStatoLavorazioneRiga = -2;
	/** 0 rows not flagged, positive flagged, negative no filter */
	private long flgDaCancellare = -1;
	/** 0 rows not picked, positive picked, negative no filter */
	private long flgRigaPrelevata = -1;
	/** 0 none, 200 open (below 90), other positive that state, negative no filter */
	private long flgStatoPrenotazione = -1;
	/** 100 receipts, 20 invoices and credit notes, other positive that tipologia code */
	private long flgTipologia;
	/**
	 * These four flags, like flgRicercaMag and flgNoSeriale, start at 0, unlike the -1 and -2
	 * flags above. A caller that wants "no filter" on a flag whose meanings are not listed here
	 * must set that flag itself.
	 */
	private long flgInMagazzino;
	private long flgTipoMagazzino;
	private long flgTipoMovimento;
	private long flgTipoRicerca;
	/** RICERCA_SOLO_RIGHE_DOC, RICERCA_SOLO_MAGAZZINO or 0 for both */
	private long flgRicercaMag;
	private long flgNoSeriale;
	/**
	 * Starts false until a caller sets it.
	 */
	private boolean flgRicercaNonOrdinati;
	/** '*' is a wildcard */
	private String seriale;
	/**
	 * Null until set. The getter returns "" in that case, so callers that test for an empty string
	 * see no difference between unset and blank.
	 */
	private String riferimento;
	private String descrizioneCodiceRiga;
	/** search text of the rows shown with a document */
	private String searchRighe;
	/** text of the SMS sent to the rows' customers */
	private String testoMessaggio;
	/** CSV file written by the exports */
	private String fileName;
	/**
	 * The four date bounds start null. Each getter returns the stored java.sql.Date object itself,
	 * so changing the returned object changes the criteria.
	 */
	private Date dataDocumentoDa;
	private Date dataDocumentoA;
	private Date dataRiferimentoDa;
	private Date dataRiferimentoA;

	/**
	 * Passes the application parameters on to CRAdapter, which holds them for the search.
	 */
	public RigaDocumentoCR(ApplParmFull newApplParmFull)
	{
		super(newApplParmFull);
	}

	/**
	 * Leaves the inherited state to CRAdapter's no-argument constructor.
	 */
	public RigaDocumentoCR()
	{
	}

	public long getId_documento() { return id_documento; }
	public void setId_documento(long id_documento) { this.id_documento = id_documento; }

	public long getId_articolo() { return id_articolo; }
	public void setId_articolo(long id_articolo) { this.id_articolo = id_articolo; }

	public long getId_articoloVariante() { return id_articoloVariante; }
	public void setId_articoloVariante(long id_articoloVariante) { this.id_articoloVariante = id_articoloVariante; }

	public long getId_articoloTaglia() { return id_articoloTaglia; }
	public void setId_articoloTaglia(long id_articoloTaglia) { this.id_articoloTaglia = id_articoloTaglia; }

	public long getId_clifor() { return id_clifor; }
	public void setId_clifor(long id_clifor) { this.id_clifor = id_clifor; }

	public long getId_esercizio() { return id_esercizio; }
	public void setId_esercizio(long id_esercizio) { this.id_esercizio = id_esercizio; }

	public long getId_magFisico() { return id_magFisico; }
	public void setId_magFisico(long id_magFisico) { this.id_magFisico = id_magFisico; }

	public long getId_marca() { return id_marca; }
	public void setId_marca(long id_marca) { this.id_marca = id_marca; }

	public long getId_tipo() { return id_tipo; }
	public void setId_tipo(long id_tipo) { this.id_tipo = id_tipo; }

	public long getProgDocumento() { return progDocumento; }
	public void setProgDocumento(long progDocumento) { this.progDocumento = progDocumento; }

	public long getId_tipoDocumento() { return id_tipoDocumento; }
	public void setId_tipoDocumento(long id_tipoDocumento) { this.id_tipoDocumento = id_tipoDocumento; }

	public long getFlgCodiceRiga() { return flgCodiceRiga; }
	public void setFlgCodiceRiga(long flgCodiceRiga) { this.flgCodiceRiga = flgCodiceRiga; }

	public long getFlgStatoLavorazioneRiga() { return flgStatoLavorazioneRiga; }
	public void setFlgStatoLavorazioneRiga(long flgStatoLavorazioneRiga) { this.flgStatoLavorazioneRiga = flgStatoLavorazioneRiga; }

	public long getFlgDaCancellare() { return flgDaCancellare; }
	public void setFlgDaCancellare(long flgDaCancellare) { this.flgDaCancellare = flgDaCancellare; }

	public long getFlgRigaPrelevata() { return flgRigaPrelevata; }
	public void setFlgRigaPrelevata(long flgRigaPrelevata) { this.flgRigaPrelevata = flgRigaPrelevata; }

	public long getFlgStatoPrenotazione() { return flgStatoPrenotazione; }
	public void setFlgStatoPrenotazione(long flgStatoPrenotazione) { this.flgStatoPrenotazione = flgStatoPrenotazione; }

	public long getFlgTipologia() { return flgTipologia; }
	public void setFlgTipologia(long flgTipologia) { this.flgTipologia = flgTipologia; }

	public long getFlgInMagazzino() { return flgInMagazzino; }
	public void setFlgInMagazzino(long flgInMagazzino) { this.flgInMagazzino = flgInMagazzino; }

	public long getFlgTipoMagazzino() { return flgTipoMagazzino; }
	public void setFlgTipoMagazzino(long flgTipoMagazzino) { this.flgTipoMagazzino = flgTipoMagazzino; }

	public long getFlgTipoMovimento() { return flgTipoMovimento; }
	public void setFlgTipoMovimento(long flgTipoMovimento) { this.flgTipoMovimento = flgTipoMovimento; }

	public long getFlgTipoRicerca() { return flgTipoRicerca; }
	public void setFlgTipoRicerca(long flgTipoRicerca) { this.flgTipoRicerca = flgTipoRicerca; }

	public long getFlgRicercaMag() { return flgRicercaMag; }
	public void setFlgRicercaMag(long flgRicercaMag) { this.flgRicercaMag = flgRicercaMag; }

	public long getFlgNoSeriale() { return flgNoSeriale; }
	public void setFlgNoSeriale(long flgNoSeriale) { this.flgNoSeriale = flgNoSeriale; }

	public boolean isFlgRicercaNonOrdinati() { return flgRicercaNonOrdinati; }
	public void setFlgRicercaNonOrdinati(boolean flgRicercaNonOrdinati) { this.flgRicercaNonOrdinati = flgRicercaNonOrdinati; }

	/**
	 * Because the value is trimmed, " * " comes back as "*" and is still read as the wildcard.
	 */
	public String getSeriale() { return (seriale == null ? "" : seriale.trim()); }
	public void setSeriale(String seriale) { this.seriale = seriale; }

	public String getRiferimento() { return (riferimento == null ? "" : riferimento.trim()); }
	public void setRiferimento(String riferimento) { this.riferimento = riferimento; }

	public String getDescrizioneCodiceRiga() { return (descrizioneCodiceRiga == null ? "" : descrizioneCodiceRiga.trim()); }
	public void setDescrizioneCodiceRiga(String descrizioneCodiceRiga) { this.descrizioneCodiceRiga = descrizioneCodiceRiga; }

	/**
	 * Trimmed like the other text fields, so a value of only spaces comes back as "".
	 */
	public String getSearchRighe() { return (searchRighe == null ? "" : searchRighe.trim()); }
	public void setSearchRighe(String searchRighe) { this.searchRighe = searchRighe; }

	public String getTestoMessaggio() { return (testoMessaggio == null ? "" : testoMessaggio.trim()); }
	public void setTestoMessaggio(String testoMessaggio) { this.testoMessaggio = testoMessaggio; }

	public String getFileName() { return (fileName == null ? "" : fileName.trim()); }
	public void setFileName(String fileName) { this.fileName = fileName; }

	/**
	 * The bound is stored and returned as given, and nothing compares it with dataDocumentoA. A
	 * range whose start is later than its end is kept as it is.
	 */
	public Date getDataDocumentoDa() { return dataDocumentoDa; }
	public void setDataDocumentoDa(Date dataDocumentoDa) { this.dataDocumentoDa = dataDocumentoDa; }

	public Date getDataDocumentoA() { return dataDocumentoA; }
	public void setDataDocumentoA(Date dataDocumentoA) { this.dataDocumentoA = dataDocumentoA; }

	public Date getDataRiferimentoDa() { return dataRiferimentoDa; }
	public void setDataRiferimentoDa(Date dataRiferimentoDa) { this.dataRiferimentoDa = dataRiferimentoDa; }

	public Date getDataRiferimentoA() { return dataRiferimentoA; }
	public void setDataRiferimentoA(Date dataRiferimentoA) { this.dataRiferimentoA = dataRiferimentoA; }

}
