/*
 * Carries the filter values for a document search (ids, flag codes, number and date ranges, free
 * text) on top of CRAdapter, and turns them into readable text and related records. Each id that
 * has a matching object field is paired with a cache. Its setter stores the id and resets the
 * cached object to null, and its getter passes the cache and the current id to the inherited
 * getSecondaryObject and keeps what comes back. getCriteriDiRicerca walks the active filters in a
 * fixed order to build a one-line summary. Label lookups and numbering-gap checks are handed to
 * Documento, and the gap checks run only when the ApplParmFull given at construction is present.
 */
package com.ralvitra.contab;

import com.ralvitra.anag.Aspetto;
import com.ralvitra.anag.Banca;
import com.ralvitra.anag.Clifor;
import com.ralvitra.anag.Esercizio;
import com.ralvitra.anag.TipoPagamento;
import com.ralvitra.common.Users;
import com.ralvitra.anag.Vettore;
import com.ralvitra.art.Articolo;
import com.ralvitra.art.ArticoloVariante;
import com.ralvitra.art.Marca;
import com.ralvitra.art.Tipo;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.FieldsDescriptor;
import com.ralvitra.tex.anag.ArticoloTessuto;
import com.ralvitra.tex.anag.Telaio;
import com.ralvitra.util.SimpleDateFormat;

import java.sql.Date;
import java.sql.Time;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Most flag fields hold a numeric code, and the default chosen for each one matters. The criteria
 * summary mentions several of them only when the value is above zero, so a default of -1 or 0
 * leaves them out.
 */
public class DocumentoCR extends CRAdapter {

	private String flgClienteFornitore;
	private long id_documentoS;
	private long id_tipoDocumento;
	private long id_vettore;
	private long id_iva;
	private long id_tipoPagamento;
	private String flgSys;
	/**
	 * Starts at -1. getCriteriDiRicerca mentions the state only when it is above zero, so both -1
	 * and 0 leave it out of the summary.
	 */
	private long flgStato = -1;
	/**
	 * Lower and upper bounds of the document date range; a null bound is simply left out of the
	 * criteria summary.
	 */
	private Date dataDocumentoDa;
	private Date dataDocumentoA;
	private Date dataScontrino;
	private long progDocumento;
	private long id_contatore;
	private String filePdf;
	private Date dataRiferimento;
	/**
	 * Bounds of the reference date range, treated like the document dates: a null side adds
	 * nothing to the summary.
	 */
	private Date dataRiferimentoDa;
	private Date dataRiferimentoA;
	private long flgTipoDocumento;
	private double sconto;
	private Date dataPagamento;
	private Date dataRegistrazioneDI;
	private String dichiarazioneIntento;
	private long flgSimulazione;
	/**
	 * The summary maps -1, 0 and 1 to the labels Tutti, No and Si, so the default -1 always shows
	 * as Tutti; any other value adds nothing.
	 */
	private long flgPagata = -1;
	private long flgExport;
	private long flgPA = -1;
	private long flgInviatoAvviso = -1;
	private String kg;
	private long nColli;
	private Date dataStampaBollato;
	private Date dataStampaIva;
	private long flgTrasportoAssicurato;
	private String notaSpedizione;
	private Date dataConsegna;
	private Time oraConsegna;
	private double speseTrasporto;
	private double speseAltre;
	private String descSpeseAltre;
	private long id_aspetto;
	private String descrizioneRiga;
	/**
	 * Cached related objects. Each is reset to null when the matching id setter runs and is
	 * refilled by its getter from the current id.
	 */
	private TipoDocumento tipoDocumento;
	private Clifor clifor;
	private Vettore vettore;
	private TipoPagamento tipoPagamento;
	private Esercizio esercizio;
	private Aspetto aspetto;
	private long blankLabels;
	private long numLabels;
	private long flgDocumentoPrelevato = -1;
	private Date dataDocumento;
	private long numScontrino;
	private String seriale;
	private ArticoloVariante articoloVariante;
	private long id_articoloVariante;

	private Articolo articolo;
	private long id_articolo;

	private long flgStatoPrenotazione = -1;
	private long flgStatoPrenotazioneArt = -1;
	private String riferimento;
	private String eMailInvio;
	private long id_clifor;
	private long id_tipo;
	private Tipo tipo;
	private long flgArt8;
	private long flgSlip = -1;
	private long flgStampaSlip = -1;
	private long flgStatoRiparazione = -1;
	private long flgTrasporto;
	private String nominativoDocumento;
	private String descrizioneCompletaArticolo;
	private long id_esercizio;
	private Date dataChiusuraA;
	private Date dataChiusuraDa;
	private String testoMessaggio;
	private long id_documentoNo;
	private long flgStatoOrdineWww = -1;
	private long flgRitiroNegozio = -1;
	private long progDocumentoA;
	/**
	 * Starts at -1, which the summary skips just like 0, because only ids above zero add an
	 * Anticipo entry.
	 */
	private long id_bancaAnticipo = -1;
	private long flgHasDocumentiPrelevabili = -1;
	private long flgProvvisoria;
	private long id_marca;
	private Marca marca;
	private String notaBarcode;
	private Banca bancaAnticipo;
	private long flgSuper;
	private String riferimentoAzienda;
	private long flgSuperR = -1;
	private long id_tipoDocumentoF;
	private String fileName;
	private Date dataEmissioneDocumento;
	private Users users;
	/**
	 * Defaults to 1, the same value as INVIO_MAIL_TUTTE.
	 */
	private long flgInvioMail = 1;
	private long flgSoloFattureElettroniche;
	/**
	 * Defaults to -2, lower than the -1 start used by the other state flags; the value is passed
	 * unchanged to Documento.getStatoLavorazione.
	 */
	private long flgStatoLavorazione = -2;
	private long id_tipoStampaDocumento;
	private TipoStampaDocumento tipoStampaDocumento;
	private long flgTipologia = -1;
	private long flgRicercaPerTaglio;
	private long id_telaio;
	private Telaio telaio;
	private long flgTipoGenerazione;
	private long id_articoloDocumento;
	private long flgBartolini = -1;
	private long flgXmlGenerato = -1;
	private long flgSplitPayment = -1;
	private long flgLink;
	private String nMatricola;
	private long progOrdineWww;
	private long id_articoloTessuto;
	private ArticoloTessuto articoloTessuto;
	private String searchArticolo;
	private long flgMl = -1;
	private long flgOss;

	/**
	 * Sort-order codes exposed to callers. 9 follows 2, so they do not form a contiguous range and
	 * callers must use the constants.
	 */
	public static final int ORDER_BY_NUMERO_FATT_DESC = 0;
	public static final int ORDER_BY_NUMERO_FATT_ASC = 1;
	public static final int ORDER_BY_CLIENTE = 2;
	public static final int ORDER_BY_REG_IVA = 9;
	/**
	 * Values for flgInvioMail; a new bean starts with the one named INVIO_MAIL_TUTTE.
	 */
	public static final long INVIO_MAIL_TUTTE = 1;
	public static final long INVIO_MAIL_NON_INVIATE = 0;

	/**
	 * The parameters go to the superclass and come back through getApFull. Without them
	 * isProgConBuchi answers false and trovaPrimoBuco returns an error text.
	 */
	public DocumentoCR(ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	}

	/**
	 * Leaves the parameters to the no-argument superclass constructor. If getApFull then returns
	 * null, the numbering-gap methods return their fallback results.
	 */
	public DocumentoCR() {
		super();
	}

	public void setId_documentoS(long newId_documento) {
		id_documentoS = newId_documento;
	}

	/**
	 * Changing the id drops the cached TipoDocumento, so getTipoDocumento looks it up again for
	 * the new id instead of returning the object of the previous one. The other id setters that
	 * call a set...(null) follow the same rule.
	 */
	public void setId_tipoDocumento(long newId_tipoDocumento) {
		id_tipoDocumento = newId_tipoDocumento;
		setTipoDocumento(null);
	}

	public void setId_clifor(long newId_clifor) {
		id_clifor = newId_clifor;
		setClifor(null);
	}

	public void setId_vettore(long newId_vettore) {
		id_vettore = newId_vettore;
		setVettore(null);
	}

	public void setId_tipoPagamento(long newId_tipoPagamento) {
		id_tipoPagamento = newId_tipoPagamento;
		setTipoPagamento(null);
	}

	public void setFlgSys(String newFlgSys) {
		flgSys = newFlgSys;
	}

	public void setFlgStato(long newFlgStato) {
		flgStato = newFlgStato;
	}

	public void setDataDocumento(Date newDataDocumento) {
		dataDocumento = newDataDocumento;
	}

	public void setProgDocumento(long newProgDocumento) {
		progDocumento = newProgDocumento;
	}

	public void setId_esercizio(long newId_esercizio) {
		id_esercizio = newId_esercizio;
		setEsercizio(null);
	}

	public void setRiferimento(String newRiferimento) {
		riferimento = newRiferimento;
	}

	public void setDataRiferimento(Date newDataRiferimento) {
		dataRiferimento = newDataRiferimento;
	}

	public void setFlgTipoDocumento(long newFlgTipoDocumento) {
		flgTipoDocumento = newFlgTipoDocumento;
	}

	public void setSconto(double newSconto) {
		sconto = newSconto;
	}

	public void setDataPagamento(Date newDataPagamento) {
		dataPagamento = newDataPagamento;
	}

	public void setDataRegistrazioneDI(Date newDataRegistrazioneDI) {
		dataRegistrazioneDI = newDataRegistrazioneDI;
	}

	public void setDichiarazioneIntento(String newDichiarazioneIntento) {
		dichiarazioneIntento = newDichiarazioneIntento;
	}

	public void setFlgArt8(long newFlgArt8) {
		flgArt8 = newFlgArt8;
	}

	public void setFlgPagata(long newFlgPagata) {
		flgPagata = newFlgPagata;
	}

	public void setFlgExport(long newFlgExport) {
		flgExport = newFlgExport;
	}

	public void setFlgTrasporto(long newFlgTrasporto) {
		flgTrasporto = newFlgTrasporto;
	}

	public void setKg(String newKg) {
		kg = newKg;
	}

	public void setNColli(long newNColli) {
		nColli = newNColli;
	}

	public void setDataStampaBollato(Date newDataStampaBollato) {
		dataStampaBollato = newDataStampaBollato;
	}

	public void setDataStampaIva(Date newDataStampaIva) {
		dataStampaIva = newDataStampaIva;
	}

	public void setFlgTrasportoAssicurato(long newFlgTrasportoAssicurato) {
		flgTrasportoAssicurato = newFlgTrasportoAssicurato;
	}

	public void setNotaSpedizione(String newNotaSpedizione) {
		notaSpedizione = newNotaSpedizione;
	}

	public void setDataConsegna(Date newDataConsegna) {
		dataConsegna = newDataConsegna;
	}

	public void setOraConsegna(Time newOraConsegna) {
		oraConsegna = newOraConsegna;
	}

	public void setSpeseTrasporto(double newSpeseTrasporto) {
		speseTrasporto = newSpeseTrasporto;
	}

	public void setSpeseAltre(double newSpeseAltre) {
		speseAltre = newSpeseAltre;
	}

	public void setDescSpeseAltre(String newDescSpeseAltre) {
		descSpeseAltre = newDescSpeseAltre;
	}

	public void setId_aspetto(long newId_aspetto) {
		id_aspetto = newId_aspetto;
		setAspetto(null);
	}

	public long getId_documentoS() {
		return id_documentoS;
	}

	public long getId_tipoDocumento() {
		return id_tipoDocumento;
	}

	public long getId_clifor() {
		return id_clifor;
	}

	public long getId_vettore() {
		return id_vettore;
	}

	public long getId_tipoPagamento() {
		return id_tipoPagamento;
	}

	/**
	 * Null becomes empty text and surrounding blanks are removed, so callers can test isEmpty
	 * without a null check. The other trimmed text getters behave the same way.
	 */
	public String getFlgSys() {
		return (flgSys == null) ? "" : flgSys.trim();
	}

	public long getFlgStato() {
		return flgStato;
	}

	public java.sql.Date getDataDocumento() {
		return dataDocumento;
	}

	public long getProgDocumento() {
		return progDocumento;
	}

	public long getId_esercizio() {
		return id_esercizio;
	}

	/**
	 * Trimmed, so a reference made only of blanks counts as empty when getCriteriDiRicerca checks
	 * isEmpty and is left out of the summary.
	 */
	public String getRiferimento() {
		return (riferimento == null) ? "" : riferimento.trim();
	}

	public java.sql.Date getDataRiferimento() {
		return dataRiferimento;
	}

	public long getFlgTipoDocumento() {
		return flgTipoDocumento;
	}

	public double getSconto() {
		return sconto;
	}

	public java.sql.Date getDataPagamento() {
		return dataPagamento;
	}

	public java.sql.Date getDataRegistrazioneDI() {
		return dataRegistrazioneDI;
	}

	public String getDichiarazioneIntento() {
		return (dichiarazioneIntento == null) ? "" : dichiarazioneIntento.trim();
	}

	public long getFlgArt8() {
		return flgArt8;
	}

	public long getFlgPagata() {
		return flgPagata;
	}

	public long getFlgExport() {
		return flgExport;
	}

	public long getFlgTrasporto() {
		return flgTrasporto;
	}

	public String getKg() {
		return (kg == null) ? "" : kg.trim();
	}

	public long getNColli() {
		return nColli;
	}

	public java.sql.Date getDataStampaBollato() {
		return dataStampaBollato;
	}

	public java.sql.Date getDataStampaIva() {
		return dataStampaIva;
	}

	public long getFlgTrasportoAssicurato() {
		return flgTrasportoAssicurato;
	}

	public String getNotaSpedizione() {
		return (notaSpedizione == null) ? "" : notaSpedizione.trim();
	}

	public java.sql.Date getDataConsegna() {
		return dataConsegna;
	}

	public java.sql.Time getOraConsegna() {
		return oraConsegna;
	}

	public double getSpeseTrasporto() {
		return speseTrasporto;
	}

	public double getSpeseAltre() {
		return speseAltre;
	}

	public String getDescSpeseAltre() {
		return (descSpeseAltre == null) ? "" : descSpeseAltre.trim();
	}

	public long getId_aspetto() {
		return id_aspetto;
	}

	/**
	 * Stores the object as given without touching id_tipoDocumento. A caller that sets both must
	 * set the id first, because the id setter clears this object afterwards.
	 */
	public void setTipoDocumento(TipoDocumento newTipoDocumento) {
		tipoDocumento = newTipoDocumento;
	}

	public TipoDocumento getTipoDocumento() {
		// Passes the cached object and the current id to the inherited getSecondaryObject and
		// keeps its result as the new cache. The other related-object getters in this class work
		// the same way.
		tipoDocumento = getSecondaryObject(tipoDocumento, TipoDocumento.class, getId_tipoDocumento());
		return tipoDocumento;
	}

	public void setClifor(Clifor newClifor) {
		clifor = newClifor;
	}

	public Clifor getClifor() {
		clifor = getSecondaryObject(clifor, Clifor.class, getId_clifor());
		return clifor;
	}

	public void setVettore(Vettore newVettore) {
		vettore = newVettore;
	}

	public Vettore getVettore() {
		vettore = getSecondaryObject(vettore, Vettore.class, getId_vettore());
		return vettore;
	}

	public void setTipoPagamento(TipoPagamento newTipoPagamento) {
		tipoPagamento = newTipoPagamento;
	}

	public TipoPagamento getTipoPagamento() {
		tipoPagamento = getSecondaryObject(tipoPagamento, TipoPagamento.class, getId_tipoPagamento());
		return tipoPagamento;
	}

	public void setEsercizio(Esercizio newEsercizio) {
		esercizio = newEsercizio;
	}

	public Esercizio getEsercizio() {
		esercizio = getSecondaryObject(esercizio, Esercizio.class, getId_esercizio());
		return esercizio;
	}

	public void setAspetto(Aspetto newAspetto) {
		aspetto = newAspetto;
	}

	public Aspetto getAspetto() {
		aspetto = getSecondaryObject(aspetto, Aspetto.class, getId_aspetto());
		return aspetto;
	}

	public Date getDataDocumentoDa() {
		return dataDocumentoDa;
	}

	public void setDataDocumentoDa(Date dataDocumentoDa) {
		this.dataDocumentoDa = dataDocumentoDa;
	}

	public Date getDataDocumentoA() {
		return dataDocumentoA;
	}

	public void setDataDocumentoA(Date dataDocumentoA) {
		this.dataDocumentoA = dataDocumentoA;
	}

	/**
	 * Label for the current flgStato, produced by the static lookup below, which asks Documento.
	 */
	public String getStato() {
		return getStato(getFlgStato());
	}

	/**
	 * Checks the numbering for the current calendar year, read from a Calendar in the default time
	 * zone.
	 */
	public boolean isProgConBuchi() {
		Calendar cal = Calendar.getInstance();
		return isProgConBuchi(cal.get(Calendar.YEAR));
	}

	/**
	 * Returns false without any lookup when no application parameters are present or no document
	 * type is selected. A year of 0 is replaced by the current calendar year. The check is done by
	 * a fresh Documento built on the same parameters and given only this bean's document type id.
	 */
	public boolean isProgConBuchi(long anno) {
		if (getApFull() == null || getId_tipoDocumento() == 0) return false;
		if (anno == 0) {
			Calendar cal = Calendar.getInstance();
			anno = cal.get(Calendar.YEAR);
		}
		Documento bean = new Documento(getApFull());
		bean.setId_tipoDocumento(getId_tipoDocumento());
		return bean.isProgConBuchi(anno);
	}

	/**
	 * Same as the overload below, applied to the current calendar year.
	 */
	public String trovaPrimoBuco() {
		Calendar cal = Calendar.getInstance();
		return trovaPrimoBuco(cal.get(Calendar.YEAR));
	}

	/**
	 * Without application parameters it returns a message instead of a result. The message is
	 * built from the argument as passed, so 0 gives text ending in anno0, because zero is only
	 * replaced further down. Unlike isProgConBuchi it does not stop on a zero document type and
	 * forwards that id to Documento as it is.
	 */
	public String trovaPrimoBuco(long anno) {
		if (getApFull() == null)
			return "Impossibbile calcolare protocolli Fattura anno" + anno;
		if (anno == 0) {
			Calendar cal = Calendar.getInstance();
			anno = cal.get(Calendar.YEAR);
		}
		Documento bean = new Documento(getApFull());
		bean.setId_tipoDocumento(getId_tipoDocumento());
		return bean.trovaPrimoBuco(anno);
	}

	/**
	 * Static pass-through to Documento, so callers can label a flgStato code without an instance.
	 */
	public static final String getStato(long l_flgStato) {
		return Documento.getStato(l_flgStato);
	}

	public long getBlankLabels() {
		return blankLabels;
	}

	public void setBlankLabels(long blankLabels) {
		this.blankLabels = blankLabels;
	}

	public long getNumLabels() {
		return numLabels;
	}

	public void setNumLabels(long numLabels) {
		this.numLabels = numLabels;
	}

	public long getFlgDocumentoPrelevato() {
		return flgDocumentoPrelevato;
	}

	public void setFlgDocumentoPrelevato(long flgDocumentoPrelevato) {
		this.flgDocumentoPrelevato = flgDocumentoPrelevato;
	}

	public Date getDataScontrino() {
		return dataScontrino;
	}

	public void setDataScontrino(Date dataScontrino) {
		this.dataScontrino = dataScontrino;
	}

	public long getNumScontrino() {
		return numScontrino;
	}

	public void setNumScontrino(long numScontrino) {
		this.numScontrino = numScontrino;
	}

	public String getSeriale() {
		return (seriale == null) ? "" : seriale.trim();
	}

	public void setSeriale(String seriale) {
		this.seriale = seriale;
	}

	/**
	 * Chooses the description by priority. Any non-zero variant id wins, then any non-zero article
	 * id, and only when both are 0 the stored text is used, trimmed and with null as empty. For
	 * example, with id_articoloVariante 7 and id_articolo 3 the variant's description is returned
	 * and the article is never loaded.
	 */
	public String getDescrizioneCompletaArticolo() {
		if (getId_articoloVariante() != 0)
			return getArticoloVariante().getDescrizioneCompleta();
		if (getId_articolo() != 0)
			return getArticolo().getDescrizioneCompleta();
		return (descrizioneCompletaArticolo == null) ? "" : descrizioneCompletaArticolo.trim();
	}

	public ArticoloVariante getArticoloVariante() {
		articoloVariante = getSecondaryObject(articoloVariante, ArticoloVariante.class, getId_articoloVariante());
		return articoloVariante;
	}

	public long getId_articoloVariante() {
		return id_articoloVariante;
	}

	public void setArticoloVariante(ArticoloVariante newArticoloVariante) {
		articoloVariante = newArticoloVariante;
	}

	public void setId_articoloVariante(long newId_articoloVariante) {
		id_articoloVariante = newId_articoloVariante;
		setArticoloVariante(null);
	}

	public Articolo getArticolo() {
		articolo = getSecondaryObject(articolo, Articolo.class, getId_articolo());
		return articolo;
	}

	public long getId_articolo() {
		return id_articolo;
	}

	public void setArticolo(Articolo newArticolo) {
		articolo = newArticolo;
	}

	public void setId_articolo(long newId_articolo) {
		id_articolo = newId_articolo;
		setArticolo(null);
	}

	/**
	 * Returns empty text when no receipt date is set. Otherwise it formats the date as
	 * day-month-two-digit-year with the project's SimpleDateFormat, using a new formatter on each
	 * call.
	 */
	public String getDataScontrinoF() {
		if (dataScontrino != null) {
			SimpleDateFormat df = new SimpleDateFormat("dd-MM-yy");
			return df.format(dataScontrino);
		}
		return "";
	}

	/**
	 * Resolves the label for getFlgTipoReport, inherited from CRAdapter, through the static lookup
	 * below; it is final, so subclasses cannot change it.
	 */
	public final String getTipoReport() {
		return getTipoReport(getFlgTipoReport());
	}

	public String getDescrizioneCR() {
		return super.getDescrizioneCR();
	}

	public static final String getTipoReport(long l_flgTipoReport) {
		return Documento.getTipoReport(l_flgTipoReport);
	}

	public long getFlgStatoPrenotazione() {
		return flgStatoPrenotazione;
	}

	public void setFlgStatoPrenotazione(long flgStatoPrenotazione) {
		this.flgStatoPrenotazione = flgStatoPrenotazione;
	}

	public static String getStatoOrdineWww(long l_flgPrenotazione) {
		return Documento.getStatoOrdineWww(l_flgPrenotazione);
	}

	public String getFilePdf() {
		return (filePdf == null) ? "" : filePdf.trim();
	}

	public void setFilePdf(String filePdf) {
		this.filePdf = filePdf;
	}

	/**
	 * Returned as stored, so it can be null, unlike the text getters that map null to empty.
	 */
	public String getEMailInvio() {
		return eMailInvio;
	}

	public void setEMailInvio(String mailInvio) {
		eMailInvio = mailInvio;
	}

	public Tipo getTipo() {
		tipo = getSecondaryObject(tipo, Tipo.class, getId_tipo());
		return tipo;
	}

	public void setId_tipo(long id_tipo) {
		this.id_tipo = id_tipo;
		setTipo(null);
	}

	public long getId_tipo() {
		return id_tipo;
	}

	public void setTipo(Tipo tipo) {
		this.tipo = tipo;
	}

	public long getFlgSimulazione() {
		return flgSimulazione;
	}

	public void setFlgSimulazione(long flgSimulazione) {
		this.flgSimulazione = flgSimulazione;
	}

	public long getFlgSlip() {
		return flgSlip;
	}

	public void setFlgSlip(long flgSlip) {
		this.flgSlip = flgSlip;
	}

	public long getFlgStampaSlip() {
		return flgStampaSlip;
	}

	public void setFlgStampaSlip(long flgStampaSlip) {
		this.flgStampaSlip = flgStampaSlip;
	}

	public static String getStatoRiparazione(long l_flgRiparazione) {
		return Documento.getStatoRiparazione(l_flgRiparazione);
	}

	public long getFlgStatoRiparazione() {
		return flgStatoRiparazione;
	}

	public void setFlgStatoRiparazione(long flgStatoRiparazione) {
		this.flgStatoRiparazione = flgStatoRiparazione;
	}

	public long getFlgInviatoAvviso() {
		return flgInviatoAvviso;
	}

	public void setFlgInviatoAvviso(long flgInviatoAvviso) {
		this.flgInviatoAvviso = flgInviatoAvviso;
	}

	/**
	 * When no client or supplier id is set, returns the stored name trimmed, with null as empty.
	 * Any other id, negative included, loads the Clifor and returns its full description, ignoring
	 * the stored name.
	 */
	public String getNominativoDocumento() {
		if (getId_clifor() == 0)
			return (nominativoDocumento == null) ? "" : nominativoDocumento.trim();
		return getClifor().getDescrizioneCompleta();
	}

	public void setNominativoDocumento(String descrizioneClifor) {
		this.nominativoDocumento = descrizioneClifor;
	}

	public void setDescrizioneCompletaArticolo(String descrizioneCompletaArticolo) {
		this.descrizioneCompletaArticolo = descrizioneCompletaArticolo;
	}

	public long getId_contatore() {
		return id_contatore;
	}

	public void setId_contatore(long id_contatore) {
		this.id_contatore = id_contatore;
	}

	public Date getDataChiusuraA() {
		return dataChiusuraA;
	}

	public void setDataChiusuraA(Date dataChiusuraA) {
		this.dataChiusuraA = dataChiusuraA;
	}

	public Date getDataChiusuraDa() {
		return dataChiusuraDa;
	}

	public void setDataChiusuraDa(Date dataChiusuraDa) {
		this.dataChiusuraDa = dataChiusuraDa;
	}

	public String getTestoMessaggio() {
		return (testoMessaggio == null) ? "" : testoMessaggio.trim();
	}

	public void setTestoMessaggio(String testoMessaggio) {
		this.testoMessaggio = testoMessaggio;
	}

	public long getId_documentoNo() {
		return id_documentoNo;
	}

	public void setId_documentoNo(long idDocumentoNo) {
		id_documentoNo = idDocumentoNo;
	}

	public long getFlgStatoOrdineWww() {
		return flgStatoOrdineWww;
	}

	public void setFlgStatoOrdineWww(long flgStatoOrdineWww) {
		this.flgStatoOrdineWww = flgStatoOrdineWww;
	}

	public long getFlgRitiroNegozio() {
		return flgRitiroNegozio;
	}

	public void setFlgRitiroNegozio(long flgRitiroNegozio) {
		this.flgRitiroNegozio = flgRitiroNegozio;
	}

	public long getFlgLink() {
		return flgLink;
	}

	public void setFlgLink(long flgLink) {
		this.flgLink = flgLink;
	}

	public long getProgDocumentoA() {
		return progDocumentoA;
	}

	public void setProgDocumentoA(long progDocumentoA) {
		this.progDocumentoA = progDocumentoA;
	}

	public long getId_bancaAnticipo() {
		return id_bancaAnticipo;
	}

	public void setId_bancaAnticipo(long id_bancaAnticipo) {
		this.id_bancaAnticipo = id_bancaAnticipo;
	}

	public long getFlgHasDocumentiPrelevabili() {
		return flgHasDocumentiPrelevabili;
	}

	public void setFlgHasDocumentiPrelevabili(long flgHasDocumentiPrelevabili) {
		this.flgHasDocumentiPrelevabili = flgHasDocumentiPrelevabili;
	}

	public long getFlgProvvisoria() {
		return flgProvvisoria;
	}

	public void setFlgProvvisoria(long flgProvvisoria) {
		this.flgProvvisoria = flgProvvisoria;
	}

	public long getId_marca() {
		return id_marca;
	}

	public void setId_marca(long id_marca) {
		this.id_marca = id_marca;
	}

	public Marca getMarca() {
		marca = getSecondaryObject(marca, Marca.class, new Long(getId_marca()));
		return marca;
	}

	public void setMarca(Marca marca) {
		this.marca = marca;
	}

	/**
	 * Maps null to empty text but does not trim, unlike most text getters; the getters for
	 * flgClienteFornitore, riferimentoAzienda, fileName and nMatricola do the same.
	 */
	public String getNotaBarcode() {
		return (notaBarcode == null) ? "" : notaBarcode;
	}

	public void setNotaBarcode(String notaBarcode) {
		this.notaBarcode = notaBarcode;
	}

	public Date getDataRiferimentoDa() {
		return dataRiferimentoDa;
	}

	public void setDataRiferimentoDa(Date dataRiferimentoDa) {
		this.dataRiferimentoDa = dataRiferimentoDa;
	}

	public Date getDataRiferimentoA() {
		return dataRiferimentoA;
	}

	public void setDataRiferimentoA(Date dataRiferimentoA) {
		this.dataRiferimentoA = dataRiferimentoA;
	}

	/**
	 * Builds a human-readable summary of the active filters, checked in a fixed order. Each entry
	 * is separated from the previous one by a single space, added only when something was already
	 * written. Ids and numbers count only above zero, dates only when not null and text only when
	 * non-empty after trimming. A fresh bean with only progDocumento 5 and progDocumentoA 9 set
	 * gives: Numero documento Da: 5 Numero documento A: 9 Pagato: Tutti.
	 */
	public String getCriteriDiRicerca() {
		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
		StringBuilder sb = new StringBuilder();
		if (getProgDocumento() > 0)
			sb.append("Numero documento Da: " + getProgDocumento());
		if (getProgDocumentoA() > 0) {
			if (sb.length() > 0) sb.append(" ");
			sb.append("Numero documento A: " + getProgDocumentoA());
		}
		// Prints the raw esercizio id, not a year read from the Esercizio record.
		if (getId_esercizio() > 0) {
			if (sb.length() > 0) sb.append(" ");
			sb.append("Anno documento: " + getId_esercizio());
		}
		if (getFlgStato() > 0) {
			if (sb.length() > 0) sb.append(" ");
			sb.append("Stato documento: " + getStato());
		}
		// The label comes from the TipoDocumento loaded for id_tipoDocumento, so the wording
		// depends on that id as well as on flgTipologia.
		if (getFlgTipologia() > 0) {
			if (sb.length() > 0) sb.append(" ");
			sb.append("Tipologia Documento: " + getTipoDocumento().getTipologia(getFlgTipologia()));
		}
		// Loads the Clifor record to print its full description rather than the stored
		// nominativoDocumento.
		if (getId_clifor() > 0) {
			if (sb.length() > 0) sb.append(" ");
			sb.append("Cliente/Fornitore: " + getClifor().getDescrizioneCompleta());
		}
		if (getDataDocumentoDa() != null) {
			if (sb.length() > 0) sb.append(" ");
			sb.append("Data documento Da: " + df.format(getDataDocumentoDa()));
		}
		if (getDataDocumentoA() != null) {
			if (sb.length() > 0) sb.append(" ");
			sb.append("Data documento A: " + df.format(getDataDocumentoA()));
		}
		if (getId_tipoPagamento() > 0) {
			if (sb.length() > 0) sb.append(" ");
			sb.append("Tipo pagamento: " + getTipoPagamento().getDescrizione());
		}
		if (!getRiferimento().isEmpty()) {
			if (sb.length() > 0) sb.append(" ");
			sb.append("Riferimento fornitore: " + getRiferimento());
		}
		if (getDataRiferimentoDa() != null) {
			if (sb.length() > 0) sb.append(" ");
			sb.append("Data riferimento Da: " + df.format(getDataRiferimentoDa()));
		}
		if (getDataRiferimentoA() != null) {
			if (sb.length() > 0) sb.append(" ");
			sb.append("Data riferimento A: " + df.format(getDataRiferimentoA()));
		}
		// Three separate equality tests: -1, 0 and 1 each add their own label, and any other code
		// leaves the payment status out of the summary.
		if (getFlgPagata() == -1) {
			if (sb.length() > 0) sb.append(" ");
			sb.append("Pagato: Tutti");
		}
		if (getFlgPagata() == 0) {
			if (sb.length() > 0) sb.append(" ");
			sb.append("Pagato: No");
		}
		if (getFlgPagata() == 1) {
			if (sb.length() > 0) sb.append(" ");
			sb.append("Pagato: Si");
		}
		// The default -1 is skipped here, because only positive ids load the bank and add its
		// description.
		if (getId_bancaAnticipo() > 0) {
			if (sb.length() > 0) sb.append(" ");
			sb.append("Anticipo: " + getBancaAnticipo().getDescrizione());
		}
		return sb.toString();
	}

	public Banca getBancaAnticipo() {
		bancaAnticipo = getSecondaryObject(bancaAnticipo, Banca.class, getId_bancaAnticipo());
		return bancaAnticipo;
	}

	public void setBancaAnticipo(Banca bancaAnticipo) {
		this.bancaAnticipo = bancaAnticipo;
	}

	public long getFlgSuper() {
		return flgSuper;
	}

	public void setFlgSuper(long flgSuper) {
		this.flgSuper = flgSuper;
	}

	public String getFlgClienteFornitore() {
		return (flgClienteFornitore == null) ? "" : flgClienteFornitore;
	}

	public void setFlgClienteFornitore(String flgClienteFornitore) {
		this.flgClienteFornitore = flgClienteFornitore;
	}

	public String getRiferimentoAzienda() {
		return (riferimentoAzienda == null) ? "" : riferimentoAzienda;
	}

	public void setRiferimentoAzienda(String riferimentoAzienda) {
		this.riferimentoAzienda = riferimentoAzienda;
	}

	public long getFlgSuperR() {
		return flgSuperR;
	}

	public void setFlgSuperR(long flgSuperR) {
		this.flgSuperR = flgSuperR;
	}

	public String getFileName() {
		return (fileName == null) ? "" : fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public Date getDataEmissioneDocumento() {
		return dataEmissioneDocumento;
	}

	public void setDataEmissioneDocumento(Date dataEmissioneDocumento) {
		this.dataEmissioneDocumento = dataEmissioneDocumento;
	}

	/**
	 * Unlike the other related-object getters, this one calls getSecondaryObject only while no
	 * Users is cached. The id comes from the inherited getId_users, and setUsers replaces the
	 * cached object.
	 */
	public Users getUsers() {
		if (users == null)
			users = getSecondaryObject(users, Users.class, getId_users());
		return users;
	}

	public void setUsers(Users users) {
		this.users = users;
	}

	public long getId_tipoDocumentoF() {
		return id_tipoDocumentoF;
	}

	public void setId_tipoDocumentoF(long id_tipoDocumentoF) {
		this.id_tipoDocumentoF = id_tipoDocumentoF;
	}

	public long getFlgStatoPrenotazioneArt() {
		return flgStatoPrenotazioneArt;
	}

	public void setFlgStatoPrenotazioneArt(long flgStatoPrenotazioneArt) {
		this.flgStatoPrenotazioneArt = flgStatoPrenotazioneArt;
	}

	/**
	 * Pure pass-through to Documento; whatever text Documento gives for a code, including an
	 * unknown one, is returned unchanged.
	 */
	public static String getStatoPrenotazioneArt(long l_flgPrenotazioneArt) {
		return Documento.getStatoPrenotazioneArt(l_flgPrenotazioneArt);
	}

	public long getFlgInvioMail() {
		return flgInvioMail;
	}

	public void setFlgInvioMail(long flgInvioMail) {
		this.flgInvioMail = flgInvioMail;
	}

	public static String getStatoPrenotazione(long l_flgPrenotazione) {
		return Documento.getStatoPrenotazione(l_flgPrenotazione);
	}

	/**
	 * Fills the descriptor map only on the first call, while it is still null. It adds five
	 * entries, each keyed by the property name it describes and carrying a display label. Later
	 * calls keep the existing map untouched.
	 */
	protected void initCrFieldDescriptor() {
		if (crFieldDescriptor == null) {
			crFieldDescriptor = new HashMap<String, FieldsDescriptor>();
			crFieldDescriptor.put("progDocumento", new FieldsDescriptor("progDocumento", 10, "Numero Documento", ""));
			crFieldDescriptor.put("id_esercizio", new FieldsDescriptor("id_esercizio", 20, "Anno Documento", ""));
			crFieldDescriptor.put("id_clifor", new FieldsDescriptor("id_clifor", 30, "Cliente/Fornitore", ""));
			crFieldDescriptor.put("dataDocumentoDa", new FieldsDescriptor("dataDocumentoDa", 40, "Data Documento Da", ""));
			crFieldDescriptor.put("dataDocumentoA", new FieldsDescriptor("dataDocumentoA", 50, "Data Documento A", ""));
		}
	}

	public long getFlgSoloFattureElettroniche() {
		return flgSoloFattureElettroniche;
	}

	public void setFlgSoloFattureElettroniche(long flgSoloFattureElettroniche) {
		this.flgSoloFattureElettroniche = flgSoloFattureElettroniche;
	}

	public static final String getStatoLavorazione(long l_flgStatoLavorazione) {
		return Documento.getStatoLavorazione(l_flgStatoLavorazione);
	}

	public long getFlgStatoLavorazione() {
		return flgStatoLavorazione;
	}

	/**
	 * Label of the current flgStatoLavorazione, looked up by Documento; the default -2 is passed
	 * through unchanged.
	 */
	public String getStatoLavorazione() {
		return Documento.getStatoLavorazione(getFlgStatoLavorazione());
	}

	public void setFlgStatoLavorazione(long flgStatoLavorazione) {
		this.flgStatoLavorazione = flgStatoLavorazione;
	}

	public long getId_tipoStampaDocumento() {
		return id_tipoStampaDocumento;
	}

	public TipoStampaDocumento getTipoStampaDocumento() {
		tipoStampaDocumento = getSecondaryObject(tipoStampaDocumento, TipoStampaDocumento.class, getId_tipoStampaDocumento());
		return tipoStampaDocumento;
	}

	/**
	 * Resets the cached print type, so the next getTipoStampaDocumento call resolves the new id.
	 */
	public void setId_tipoStampaDocumento(long newId_tipoStampaDocumento) {
		id_tipoStampaDocumento = newId_tipoStampaDocumento;
		setTipoStampaDocumento(null);
	}

	public void setTipoStampaDocumento(TipoStampaDocumento newTipoStampaDocumento) {
		tipoStampaDocumento = newTipoStampaDocumento;
	}

	public long getFlgTipologia() {
		return flgTipologia;
	}

	public void setFlgTipologia(long flgTipologia) {
		this.flgTipologia = flgTipologia;
	}

	public long getFlgRicercaPerTaglio() {
		return flgRicercaPerTaglio;
	}

	public void setFlgRicercaPerTaglio(long flgRicercaPerTaglio) {
		this.flgRicercaPerTaglio = flgRicercaPerTaglio;
	}

	public long getId_telaio() {
		return id_telaio;
	}

	public Telaio getTelaio() {
		telaio = getSecondaryObject(telaio, Telaio.class, getId_telaio());
		return telaio;
	}

	public void setId_telaio(long id_telaio) {
		this.id_telaio = id_telaio;
		setTelaio(null);
	}

	public void setTelaio(Telaio telaio) {
		this.telaio = telaio;
	}

	public long getFlgTipoGenerazione() {
		return flgTipoGenerazione;
	}

	public void setFlgTipoGenerazione(long flgTipoGenerazione) {
		this.flgTipoGenerazione = flgTipoGenerazione;
	}

	public long getId_articoloDocumento() {
		return id_articoloDocumento;
	}

	public void setId_articoloDocumento(long id_articoloDocumento) {
		this.id_articoloDocumento = id_articoloDocumento;
	}

	/**
	 * Reads the FATTURA_ELETTRONICA_ON application parameter through the inherited getParm and
	 * returns its isTrue answer.
	 */
	public boolean isFatturaElettronicaOn() {
		return getParm("FATTURA_ELETTRONICA_ON").isTrue();
	}

	public static String getBartolini(long l_flgBartolini) {
		return Documento.getBartolini(l_flgBartolini);
	}

	public String getBartolini() {
		return Documento.getBartolini(getFlgBartolini());
	}

	public long getFlgBartolini() {
		return flgBartolini;
	}

	public void setFlgBartolini(long flgBartolini) {
		this.flgBartolini = flgBartolini;
	}

	public long getFlgXmlGenerato() {
		return flgXmlGenerato;
	}

	public void setFlgXmlGenerato(long flgXmlGenerato) {
		this.flgXmlGenerato = flgXmlGenerato;
	}

	public long getFlgPA() {
		return flgPA;
	}

	public void setFlgPA(long flgPA) {
		this.flgPA = flgPA;
	}

	public long getFlgSplitPayment() {
		return flgSplitPayment;
	}

	public void setFlgSplitPayment(long flgSplitPayment) {
		this.flgSplitPayment = flgSplitPayment;
	}

	public String getNMatricola() {
		return (nMatricola == null) ? "" : nMatricola;
	}

	public void setNMatricola(String matricola) {
		nMatricola = matricola;
	}

	public long getProgOrdineWww() {
		return progOrdineWww;
	}

	public void setProgOrdineWww(long progOrdineWww) {
		this.progOrdineWww = progOrdineWww;
	}

	public ArticoloTessuto getArticoloTessuto() {
		articoloTessuto = getSecondaryObject(articoloTessuto, ArticoloTessuto.class, getId_articoloTessuto());
		return articoloTessuto;
	}

	public void setArticoloTessuto(ArticoloTessuto articoloTessuto) {
		this.articoloTessuto = articoloTessuto;
	}

	public long getId_articoloTessuto() {
		return id_articoloTessuto;
	}

	public void setId_articoloTessuto(long id_articoloTessuto) {
		this.id_articoloTessuto = id_articoloTessuto;
		setArticoloTessuto(null);
	}

	/**
	 * When an article id above zero is set, returns the article description instead of the typed
	 * search text. That call prefers the variant, so with id_articolo 3 and id_articoloVariante 7
	 * the variant's description comes back. Otherwise it returns the stored search text, trimmed,
	 * with null as empty.
	 */
	public String getSearchArticolo() {
		if (getId_articolo() > 0)
			return getDescrizioneCompletaArticolo();
		return (searchArticolo == null) ? "" : searchArticolo.trim();
	}

	public void setSearchArticolo(String searchArticolo) {
		this.searchArticolo = searchArticolo;
	}

	public long getId_iva() {
		return id_iva;
	}

	public void setId_iva(long id_iva) {
		this.id_iva = id_iva;
	}

	/**
	 * Starts at -1, while flgOss keeps the Java default of 0.
	 */
	public long getFlgMl() {
		return flgMl;
	}

	public void setFlgMl(long flgMl) {
		this.flgMl = flgMl;
	}

	public long getFlgOss() {
		return flgOss;
	}

	public void setFlgOss(long flgOss) {
		this.flgOss = flgOss;
	}
}
