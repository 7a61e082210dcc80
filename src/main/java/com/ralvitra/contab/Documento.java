package com.ralvitra.contab;

import com.ralvitra.anag.Aspetto;
import com.ralvitra.anag.Banca;
import com.ralvitra.anag.CausaleTrasporto;
import com.ralvitra.anag.Clifor;
import com.ralvitra.anag.Comune;
import com.ralvitra.anag.DestinazioneDiversa;
import com.ralvitra.anag.Esercizio;
import com.ralvitra.anag.Iva;
import com.ralvitra.anag.MagFisico;
import com.ralvitra.anag.Nazione;
import com.ralvitra.anag.Porto;
import com.ralvitra.anag.TipoPagamento;
import com.ralvitra.anag.Users;
import com.ralvitra.anag.Vettore;
import com.ralvitra.art.Articolo;
import com.ralvitra.art.Taglia;
import com.ralvitra.common.CrontabInterface;
import com.ralvitra.contab.iva.RigheRegistroIva;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.fattele.FEDatiTrasportoInterface;
import com.ralvitra.fattele.FatturaElettronicaInterface;
import java.io.Serializable;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Hashtable;

/**
 * A new instance does not start with every field at zero. flgStato starts as ST_EMESSA, not
 * ST_BOZZA, flgInviaAvviso starts at 1 and flgHasDocumentiPrelevabili at -1. flgTipoMovimento
 * starts at TIPO_MOVIMENTO_IND. flgStatoOrdineWww and its previous value both start at
 * ORDINE_WWW_STATO_APERTO_CONFERMATO, so the two match until one is set. id_ivaDoc is filled by
 * calling getCodiceIvaVendStd() once per instance, after the superclass constructor has run. Later
 * changes to what that call returns do not reach existing instances.
 */
public class Documento extends _ContabAdapter implements Serializable, AddImgInterface,
		DocumentoInterface, CrontabInterface, FatturaElettronicaInterface, FEDatiTrasportoInterface {

	/**
	 * Instances serialized under this value can no longer be read once it changes. Every
	 * non-static, non-transient field is written too, including the helper objects such as clifor,
	 * vettore, documentoFiglio and rigaRegistroIva. Any of them that is set must therefore be
	 * serializable.
	 */
	private static final long serialVersionUID = -7533437477318901983L;
	
	/**
	 * flgStato holds these values, and getStato turns them into labels. getStato also uses -1, so
	 * -1 must stay free of any real state.
	 */
	public static final int ST_BOZZA = 0;
	public static final int ST_EMESSA = 1;
	public static final int ST_PROFORMA = 2;
	
	/**
	 * The numbers do not follow the order of the names: mittente is 1, destinatario is 2 and
	 * vettore is 3. This matches the codes listed on flgTrasporto.
	 */
	public static final int TRASPORTO_MITTENTE = 1;
	public static final int TRASPORTO_VETTORE = 3;
	public static final int TRASPORTO_DESTINATARIO = 2;
	
	public static final String PARM_IDCRYPT = "idcrypt";
	public static final String PARM_USER_CODE = "uc";
	
	private static final String TAG_SEND_MAIL_DOCS_EXT = "Sendmail Docs Ext";
	private static final String TAG_SEND_MAIL_DOCS_CLIFOR = "Sendmail Docs";
	
	/**
	 * These constants are private and are not read anywhere in this class.
	 */
	private static final long STAMPA_TIPO_CORPO_FATTURA_STANDARD_0 = 0;
	private static final long STAMPA_TIPO_CORPO_FATTURA_SEMPLICE_1 = 1;
	private static final long STAMPA_TIPO_CORPO_FATTURA_PROFESSIONISTA_SEMPLICE_3 = 2;
	
	// larghezze delle colonne di stampa per tipo di corpo
	public static final int[] cols_FT_STD_ = {23, 4, 4, 2, 4, 3};
	/**
	 * Each width table adds up to 40, and that includes cols_FT_STD_ above (23+4+4+2+4+3).
	 * cols_FT_ACQ_BOLLA_CARICO_ also gives 18+5+7×2+3 = 40. Adding to one column of a table takes
	 * the same amount from another if the total is to stay the same. The arrays are public and
	 * only the reference is final, so any caller can overwrite their elements.
	 */
	public static final int[] cols_FT_SEMPLICE_ = {33, 4, 3};
	public static final int[] cols_FT_PRO_SEMPLICE_ = {33, 7};
	public static final int[] cols_RICEVUTA_ = {18, 8, 7, 7 };
	public static final int[] cols_DDT_ = {30, 10};
	public static final int[] cols_FT_ACQ_BOLLA_CARICO_ = {18, 5, 2, 2, 2, 2, 2, 2,   2,  3};
	
	/**
	 * These constants are private and are not read anywhere in this class.
	 */
	private static final long DOCUMENTO_RIGHE_USATO_NO = 0;
	private static final long DOCUMENTO_RIGHE_USATO_SOLO_USATO_RM = 1;
	private static final long DOCUMENTO_RIGHE_USATO_USATO_RM_E_STD = 2;
	private static final long DOCUMENTO_RIGHE_USATO_SOLO_USATO_IVA = 3;
	private static final long DOCUMENTO_RIGHE_USATO_USATO_IVA_E_STD = 4;
	private static final long DOCUMENTO_RIGHE_USATO_USATO_RM_E_USATO_IVA = 5;
	private static final long DOCUMENTO_RIGHE_USATO_USATO_RM_USATO_IVA_E_STD = 6;
	
	/**
	 * The real stages rise with progress from 0 to 100, with gaps between them. NON_CONCLUSA is
	 * -1, below every stage, so it is not itself a stage.
	 */
	public static final long STATO_LAVORAZIONE_CONCLUSA 		=	100;
	public static final long STATO_LAVORAZIONE_DA_PIANIFICARE 	=	0;
	public static final long STATO_LAVORAZIONE_IN_LAVORAZIONE 	=	20;
	public static final long STATO_LAVORAZIONE_FASE_TAGLIO   	=	30;
	public static final long STATO_LAVORAZIONE_NON_CONCLUSA	= -1;
	public static final long STATO_LAVORAZIONE_PIANIFICATA    	=	10;

	public static final long BARCODE_TYPE_LUNGHEZZA_TOTALE 			= 0;
	public static final long BARCODE_TYPE_LUNGHEZZA_TOTALE_MENO_1 	= 1;
	public static final long BARCODE_TYPE_GENERATO 					= 100;
	
	public static final String PERM_RIAPRI_FATTURA_XML = "RIAPRI_FATTURA_XML";
	
	/**
	 * flgBartolini holds these values, and getBartolini decodes them. 2 and 3 both mean the export
	 * has been done and differ only in whether labels were produced.
	 */
	public static final int EXPORT_BARTOLINI_NO = 0;
	public static final int EXPORT_BARTOLINI_DA_FARE = 1;
	public static final int EXPORT_BARTOLINI_FATTO_NO_ETICHETTE = 2;
	public static final int EXPORT_BARTOLINI_FATTO_CON_ETICHETTE = 3;
	
	private static final String BART_COD_TARIFFA = "BART_COD_TARIFFA";
	private static final String BART_TIPO_SERVIZIO = "BART_TIPO_SERVIZIO";
	private static final String BART_GEST_CONTRASS = "BART_GEST_CONTRASS";
	private static final String BART_P_OPER_PARTENZA = "BART_P_OPER";
	private static final String BART_COD_CLIENTE_MITTENTE = "BART_COD_CLI";
	private static final String BART_SEGNO = " ";
	
	/**
	 * getTipoRitiro decodes these values for flgTipoRitiro.
	 */
	public static final int TIPO_RITIRO_NORMALE 		= 0;
	public static final int TIPO_RITIRO_CONTESTUALE 	= 1;
	
	/**
	 * getAvvisoConsegna decodes these values, which are stored in flgAvvisoConsegna.
	 */
	public static final int TIPO_CONSEGNA_NORMALE 		= 0;
	public static final int TIPO_CONSEGNA_PER_APPUNTAMENTO 	= 1;
	public static final int TIPO_CONSEGNA_FUORI_MISURA 	= 2;
	public static final int TIPO_CONSEGNA_AI_PIANI 		= 3;
	public static final int TIPO_CONSEGNA_SUPERMERCATI 	= 4;

	/**
	 * getModoAccredito decodes these values for flgModoAccredito.
	 */
	public static final int MOD_ACCREDITO_SU_CC = 0;
	public static final int MOD_ACCREDITO_ASS_VID = 1;
	public static final int MOD_ACCREDITO_CONTANTE = 2;
	public static final int MOD_ACCREDITO_ASS_INT_MITTENTE = 3;
	public static final int MOD_ACCREDITO_ASS_CIRC_INT_MITTENTE = 4;
	
	/**
	 * getWwwTipoOrdine decodes these values for flgWwwTipoOrdine.
	 */
	public static final int WWW_TIPO_ORDINE_INTERNO = 0;
	public static final int WWW_TIPO_ORDINE_EBAY = 1;
	public static final int WWW_TIPO_ORDINE_AMAZON = 2;
	/**
	 * Riga del registro IVA
	 */
	private RigheRegistroIva rigaRegistroIva;
	
	/**
	 * Riga del registro IVA completo
	 */
	private RigheRegistroIva rigaRegistroIvaCompleto;
	
	/**
	 * id_documento primary key
	 */
	private long id_documento;
	/**
	 * Tipo documento
	 */
	private long id_tipoDocumento;
	/**
	 * id_clifor
	 */
	private long id_clifor;
	/**
	 * id del vettore
	 */
	private long id_vettore;
	/**
	 * tipo pagamento
	 */
	private long id_tipoPagamento;
	
	/**
	 * flgSys
	 */
	private long flgSys;
	
	/**
	 * stato del documento
	 */
	private long flgStato = ST_EMESSA;
	
	/**
	 * stato precedente del documento
	 */
	private long flgStatoPrecedente;
	/**
	 * Data del documento
	 */
	private Date dataDocumento;
	/**
	 * Progressivo
	 */
	private long progDocumento;
	
	/**
	 * Progressivo ORDINE WWW
	 */
	private long progOrdineWww;
	
	/**
	 * Anno esercizio
	 */
	private long id_esercizio;
	
	/**
	 * riferimento
	 */
	private String riferimento;
	
	/**
	 * note del documento
	 */
	private String note;
	
	/**
	 * data riferimento
	 */
	private Date dataRiferimento;
	
	/**
	 * tipo documento
	 */
	private long flgTipoDocumento;
	
	/**
	 * sconto incondizionato
	 */
	private double scontoIncondizionato;
	

	/**
	 * data di effettuazione del pagamento
	 */
	private Date dataPagamento;
	
	/**
	 * data scadenza pagamento
	 */
	private Date dataScadenzaPagamento;
	
	/**
	 * pagamento a data fissa
	 */
	private long flgPagamentoDataFissa;
	
	private Date dataRegistrazioneDI;
	
	/**
	 * dichiarazione di intento
	 */
	private String dichiarazioneIntento;
	/**
	 * richiesta fattura per ordine WWW
	 */
	private long flgWwwRichiedeFattura;

	/**
	 * se il pagamento è stato effettuato
	 */
	private long flgPagata;
	/**
	 * export
	 */
	private long flgExport;
	/**
	 * 1 Mittente -- 2 Destinatario -- 3 Vettore
	 */
	private long flgTrasporto;
	/**
	 * abbuono
	 */
	private double abbuono;
	
	/**
	 * numero di colli spediti.
	 */
	private long nColli;
	/**
	 * data avviso
	 */
	private Date dataAvviso;
	/**
	 * Data di stampa registri IVA
	 */
	private Date dataStampaIva;
	/**
	 * trasporto assicurato
	 */
	private long flgTrasportoAssicurato;
	/**
	 * nota di spedizione
	 */
	private String notaSpedizione;
	/**
	 * data di consegna
	 */
	private Date dataConsegna;
	/**
	 * ora di consegna
	 */
	private Time oraConsegna;
	
	/**
	 * spese di trasporto
	 */
	private double speseTrasporto;

	/**
	 * spese di incasso
	 */
	private double speseIncasso;
	
	/** 
	 * Descrizione delle spese altre
	 */
	private String descSpeseAltre; 
	
	/**
	 * banca di anticipo
	 */
	private long id_bancaAnticipo;

	private Banca bancaAnticipo;
	
	private long flgEmsta;
	
	private String notaSblocco;
	
	/***
	 * helper
	 */
	private TipoDocumento tipoDocumento;
	
	/***
	 * helper
	 */
	private Clifor clifor;
		
	/*
	 * helper
	 */
	private Vettore vettore;
	/*
	 * helper
	 */
	private TipoPagamento tipoPagamento;
	
	/**
	 * l'esercizio
	 */
	private Esercizio esercizio;

	/**
	 * l'aspetto
	 */
	private Aspetto aspetto;
	
	/*
	 * ACCONTO
	 */
	private double acconto;
	
	/**
	 * importo iva totale
	 */
	private double importoIvaTotale;
	/**
	 * importo RM delle righe
	 */
	private double importoRMRighe;
	/**
	 * imponibile totale
	 */
	private double imponibileTotale;
	
	/**
	 * importo iva delle righe
	 */
	private double importoIvaRighe;

	/**
	 * flgmantieniArticoloRiga
	 */
	private long flgMantieniArticoloRiga;
	/*flgSingleLineArt*/
	private long flgSingleLineArt;
	/**
	 * documento figlio (helper)
	 */
	private Documento documentoFiglio;
	/**
	 * Id documento figlio
	 */
	private long id_documentoFiglio;	
	/**
	 * flgEmettiFatturaScontrino
	 */
	private long flgEmettiFatturaScontrino;
	/*
	 * echoScontrino
	 */
	private String echoScontrino;
	/*
	 * indirizzo spedizione 
	 */
	private String indirizzoSped;
	/*
	 * prezzo 1000 colpi
	 */
	private double prezzo1000Colpi;
	
	/*
	 * prezzo annodatura
	 */
	private double prezzoAnnodatura;	

	
	/**
	 * Helper
	 */
	private Comune comuneSped;
	
	/*
	 * id Comune spedizione
	 */
	private long id_comuneSped;

	/**
	 * numero civico dell'indirizzo di spedizione
	 */
	private String numeroCivicoSped;
	
	private long flgInEsaurimento;
	
	private double importoTotale;

	private long flgAutoAdd;
	
	/*
	 * % di contributo integrativo
	 */
	private double percContIntegrativo;
	/*
	 * numero pagine del documento
	 */
	private long numPagDocumento;

	private double kgNetto;

	private double volume;

	private double kgLordo;

	private CausaleTrasporto causaleTrasporto;
	/*
	 * id causale trasporto
	 */
	private long id_causaleTrasporto;
	/*
	 * spese varie 
	 */
	private double speseAltre;
	private String ibanCF;
	private String cellDocumento;

	/*
	 * Contatore relativo al Documento
	 */
	private long id_contatore;

	/**
	 * Stato della prenotazione.
	 */
	private long flgStatoPrenotazione;

	/**
	 * Il codice IBAN
	 */
	private String iban;

	/**
	 * Note aggiuntive sul pagamento.
	 */
	private String notePagamento;

	/**
	 * id del codice destinazione diversa per le spedizioni.
	 */
	private long id_destinazioneDiversa;

	/**
	 * Destinazione diversa scelta per le spedizioni.
	 */
	private DestinazioneDiversa destinazioneDiversa;

	/**
	 * Causale.
	 */
	private String causale;

	/**
	 * Progressivo del documento aggiuntivo.
	 */
	private String progDocumentoAgg;

	/**
	 * Data di stampa del documento in bollato.
	 */
	private Date dataStampaBollato;

	/**
	 * Data di chiusura.
	 */
	private Date dataChiusura;

	/**
	 * ID dell'utente
	 */
	private long id_users;
	
	/**
	 * Utente (helper)
	 */
	private Users users;
	
	/**
	 * per inserire il reso
	 */
	private long flgInserisciReso;

	/**
	 * email per il documento
	 */
	private String eMailDocumento;

	/**
	 * percentuale rit.d'acconto
	 */
	private double percRitenutaAcconto;

	/**
	 * imponibile delle righe
	 */
	private double imponibileRighe;

	/**
	 * rimborso art. 15
	 */
	private double rimborsoArt15;
	
	/**
	 * se il documento ha un documento padre
	 */
	private long flgHaDocumentoPadre;
	
	/**
	 * invio dell'avviso
	 */
	private long flgInviaAvviso = 1;

	/**
	 * Stato della riparazione.
	 */
	private long flgStatoRiparazione;

	/**
	 * cauzione
	 */
	private double cauzione;

	/**
	 * documento prelevato
	 */
	private long flgDocumentoPrelevato;

	/**
	 * presenza di documenti prelevabili
	 */
	private long flgHasDocumentiPrelevabili = -1;

	/**
	 * Descrizione del difetto
	 */
	private String descrizioneDifetto;

	/**
	 * Interventi effettuati sull'articolo
	 */
	private String interventoEffettuato;

	/**
	 * Per distinguere un preventivo
	 */
	private long flgPreventivo;

	/**
	 * Importo del preventivo
	 */
	private double importoPreventivo;

	/**
	 * Nota per la mail
	 */
	private String notaMail;

	/**
	 * Descrizione del preventivo
	 */
	private String descrizionePreventivo;

	/**
	 * Fax documento
	 */
	private String faxDocumento;

	/**
	 * Telefono documento
	 */
	private String telDocumento;

	/**
	 * ID utente Intervento
	 */
	private long id_usersIntervento;

	/**
	 * ID utente Chiusura
	 */
	private long id_usersChiusura;

	/**
	 * Utente che ha operato l'intervento
	 */
	private Users usersIntervento;

	/**
	 * Utente che ha chiuso l'intervento
	 */
	private Users usersChiusura;

	/**
	 * Stato precedente della riparazione
	 */
	private long flgStatoRiparazionePrecedente;

	/**
	 * primo documento figlio (helper)
	 */
	private Documento documentoFiglioUno;
	
	/**
	 * ID del porto 
	 */
	private long id_porto;
	
	/**
	 * Porto (helper)
	 */
	private Porto porto;
	
	/**
	 * ID del TipoDocumento Figlio
	 */
	private long id_tipoDocumentoFiglio;

	/**
	 * Progressivo B
	 */
	private long progDocumentoB;
	
	/**
	 * progDocumento (String) Aggiuntivo B
	 */
	private String progDocumentoAggB;

	/**
	 * Anno esercizioB
	 */
	private long id_esercizioB;
	
	/**
	 * Indica il tipo di movimento sull'articolo
	 */
	private long flgTipoMovimento = TIPO_MOVIMENTO_IND;

	/**
	 * Nominativo
	 */
	private String nominativoDocumento;

	/**
	 * Clifor Listino
	 */
	private long id_cliforListino;
	
	/**
	 * Clifor Listino
	 */
	private Clifor cliforListino;
	
	/**
	 * Descrizione allegato
	 */
	private String descrizioneAllegato;
	
	/**
	 * Iva del documento
	 */
	private long id_ivaDoc = getCodiceIvaVendStd();
	
	/**
	 * Iva del documento (helper)
	 */
	private Iva ivaDoc;
	
	/**
	 * Importo Consuntivo
	 */
	private double importoConsuntivo;

	/**
	 * Descrizione della transazione
	 */
	private String descTransaction;

	/**
	 * Data della transazione
	 */
	private Date dataTransaction;

	/**
	 * Gestire il pagamento automatico
	 */
	private long flgProcediPagamento;

	/**
	 * Stato dell'ordine WWW
	 */
	private long flgStatoOrdineWww = ORDINE_WWW_STATO_APERTO_CONFERMATO;
	
	/**
	 * Cap spedizione WWW
	 */
	private String capSped;

	/**
	 * Città spedizione WWW
	 */
	private String cittaSped;

	/**
	 * Provincia spedizione WWW
	 */
	private String provinciaSped;
	
	/**
	 * ID Documento di XPay
	 */
	private String id_documentoXpay;
	
	/**
	 * Importo in contanti
	 */
	private double contanti;
	
	/**
	 * Si tratta di un "ritiro in negozio"?
	 */
	private long flgRitiroNegozio;
	
	/**
	 * Stato precedente della prenotazione.
	 */
	private long flgStatoPrenotazionePrecedene;

	/**
	 * ID del MagFisicoPartenza
	 */
	private long id_magFisicoPartenza;
	
	/**
	 * ID del MagFisicoArrivo
	 */
	private long id_magFisicoArrivo;
	
	/**
	 * MagFisicoArrivo (helper)
	 */
	private MagFisico magFisicoArrivo;
	
	/**
	 * MagFisicoPartenza (helper)
	 */
	private MagFisico magFisicoPartenza;

	/**
	 * data di download
	 */
	private Date dataDownload;

	/**
	 * Ora di download
	 */
	private Time oraDownload;
	
	/**
	 * ip di download
	 */
	private String ipDownload;

	/**
	 * Contatore download
	 */
	private long flgDownload;

	/**
	 * Timestamp di stampa
	 */
	private Timestamp tmstStampato;

	/**
	 * Testo aggiuntivo
	 */
	private String testoAgg;
	
	/**
	 * BIC
	 */
	private String bic;
	
	/**
	 * ID del MagFisicoPartenza2
	 */
	private long id_magFisicoPartenza2;
	
	/**
	 * Flg precedente 
	 */
	private long flgDocumentoPrelevatoPrecedente;

	private long flgSuper;
	
	/**
	 * Dati cliente
	 */
	private String clienteNome;
	
	/**
	 * Dati cliente
	 */
	private String clienteCognome;
	
	/**
	 * Dati cliente
	 */
	private String clienteIndirizzo;
	
	/**
	 * Dati cliente
	 */
	private String clienteCf;
	
	/**
	 * Dati cliente
	 */
	private String clientePiva;
	
	/**
	 * Data di restituzione dell'acconto
	 */
	private Date dataRestituzioneAcconto;

	/**
	 * Descrizione delle righe della prenotazione
	 */
	private String descrizioneRighePrenotazione;
	
	/**
	 * percentuale dell'agente
	 */
	private double percAgente;

	/**
	 * percentuale del responsabile commerciale
	 */
	private double percRespCommerciale;

	/**
	 * Timestamp del file XML
	 */
	private Timestamp tmstFileXml;

	/**
	 * Timestamp di invio mail
	 */
	private Timestamp tmstInvioMail;

	/**
	 * Valore per l'Articolo 8
	 */
	private long flgArt8;

	/**
	 * Valore precedente per il clifor
	 */
	private long id_cliforPrecedente;
	
	/**
	 * Banca CF Descrizione
	 */
	private String bancaCFDesc;

	/**
	 * Descrizione documento
	 */
	private String descrizioneDocumento;

	/**
	 * percentuale di sconto incondizionato
	 */
	private double percScontoIncondizionato;

	/**
	 * dati spedizione nazione
	 */
	private String id_nazioneSped;

	/**
	 * Nazione spedizione (helper)
	 */
	private Nazione nazioneSped;

	/**
	 * Timestamp del file PDF
	 */
	private Timestamp tmstFilePdf;

	/*
	 * Importo bollo esenzione
	 */
	private double importoBolloEsenzione;

	/**
	 * Importo imponibile bollo.
	 */
	private double imponibileBolloEsenzione;

	/**
	 * Nome file fattura elettronica
	 */
	private String progFileFE;

	/**
	 * Stato dell'invio della fattura elettronica
	 */
	private long flgStatoInvioXml;

	/**
	 * Timestamp di invio XML
	 */
	private Timestamp tmstInvioXml;

	/**
	 * CIG e CUP
	 */
	private String codiceCIG;
	/**
	 * The "CIG e CUP" comment above covers this field as well as codiceCIG.
	 */
	private String codiceCUP;

	/**
	 * Commessa cliente
	 */
	private String codiceCommessa;
	
	/**
	 * Descrizione
	 */
	private String bancaDesc;

	/**
	 * ID dell'aspetto dei beni
	 */
	private long id_aspetto;

	/**
	 * ID del MagFisicoArrivo2
	 */
	private long id_magFisicoArrivo2;
	
	/**
	 * MagFisicoArrivo2 (helper)
	 */
	private MagFisico magFisicoArrivo2;
	
	/**
	 * MagFisicoPartenza2 (helper)
	 */
	private MagFisico magFisicoPartenza2;

	/**
	 * Timestamp della chiusura del lavoro
	 */
	private Timestamp tsFineLavorazione;

	/**
	 * Timestamp dell'inizio del lavoro
	 */
	private Timestamp tsInizioLavorazione;

	/**
	 * Stato della lavorazione
	 */
	private long flgStatoLavorazione;

	/**
	 * Tipo di compilazione del barcode
	 */
	private long flgBarcodeType;

	/**
	 * Sequenza numeri del barcode
	 */
	private long flgBarcodeSequenzaNumeri;

	/**
	 * CIG e CUP dell'ordine
	 */
	private String ordineCodiceCIG;
	/**
	 * The "CIG e CUP dell'ordine" comment above covers this field as well as ordineCodiceCIG.
	 */
	private String ordineCodiceCUP;

	/**
	 * Articolo
	 */
	private Articolo articolo;
	
	/**
	 * ID Articolo
	 */
	private long id_articolo;
	
	/**
	 * Presso
	 */
	private String presso;
	
	/**
	 * Taglia del prodotto
	 */
	private long id_taglia;
	
	/**
	 * Taglia del prodotto (helper)
	 */
	private Taglia taglia;
	
	/**
	 * Tracking della spedizione
	 */
	private String trackingSpedizione;
	
	/**
	 * Tipo di ordine (ebay ...)
	 */
	private long flgWwwTipoOrdine;
	
	/**
	 * Costo dell'ordine
	 */
	private double wwwCostoOrdine;
	
	/**
	 * Costo di spedizione dell'ordine
	 */
	private double wwwCostoSpedizione;
	
	/**
	 * Costo della tariffa
	 */
	private double wwwCostoTariffa;

	/**
	 * ID riga bolla
	 */
	private long id_rigaBollaAtr;
	
	/**
	 * Contatore totale colpi
	 */
	private long totaleColpi;
	
	/**
	 * Tipo di generazione del documento
	 */
	private long flgTipoGenerazione;
	
	/**
	 * Stato del processo Bartolini
	 */
	private long flgBartolini;
	
	/**
	 * Tipo di ritiro
	 */
	private long flgTipoRitiro;
	
	/**
	 * Tipo di consegna
	 */
	private long flgAvvisoConsegna;
	
	/**
	 * Data della spedizione
	 */
	private Date dataSpedizione;
	
	/**
	 * Data di invio della mail di spedizione
	 */
	private Date dataInvioMailSped;
	
	/**
	 * Valore dichiarato
	 */
	private double valoreDichiarato;
	
	/**
	 * Il costo effettivo della spedizione
	 */
	private double costoEffettivoSped;
	
	/**
	 * Modalita` di accredito
	 */
	private long flgModoAccredito;
	
	/**
	 * primo documento padre (helper)
	 */
	private Documento documentoPadreUno;
	
	/**
	 * In garanzia
	 */
	private long flgInGaranzia;
	
	/**
	 * Timestamp di invio della mail dell'ordine
	 */
	private Timestamp tmstInvioMailOrdine;

	/**
	 * Stato precedente dell'ordine
	 */
	private long flgStatoOrdineWwwPrecedente = ORDINE_WWW_STATO_APERTO_CONFERMATO;
	
	/**
	 * Descrizione dei documenti
	 */
	private String descDocumenti;
	
	/**
	 * Nota aggiuntiva
	 */
	private String notaAggiuntiva;

	/**
	 * Ordine WWW appena creato
	 */
	private long flgOrdineWwwAppenaCreato = 0;

	/**
	 * Ordine WWW appena pagato
	 */
	private long flgOrdineWwwAppenaPagato = 0;
	
	/**
	 * 
	 * @return long progOrdineWww
	 */
	public long getProgOrdineWww() {
		return progOrdineWww;
	}
	/**
	 * 
	 * @param progOrdineWww
	 */
	public void setProgOrdineWww(long progOrdineWww) {
		this.progOrdineWww = progOrdineWww;
	}
	/**
	 * 
	 * @return double
	 */
	public double getImponibileBolloEsenzione() {
		return imponibileBolloEsenzione;
	}
	/**
	 * 
	 * @param imponibileBolloEsenzione
	 */
	public void setImponibileBolloEsenzione(double imponibileBolloEsenzione) {
		this.imponibileBolloEsenzione = imponibileBolloEsenzione;
	}
	
	
	/**
	 * These flags and the message are static, so one copy is shared by every Documento and every
	 * thread in the JVM. They are not part of any serialized instance.
	 */
	public static boolean threadSendMail = false;
	public static boolean threadCreaFattureTessitura = false;
	public static String threadSendMailMsg = "";
	
	/**
	 * Righe per la disponibilita`
	 */
	public static final int RIGHE_DISPONIBILI_NO = 0;
	public static final int RIGHE_DISPONIBILI_TUTTE = 2;
	public static final int RIGHE_DISPONIBILI_NON_TUTTE = 1;
	
	/**
	 * Stato dell'ordine rispetto al reso 
	 */
	public static final long ORDINE_WWW_RESO_NESSUNA_RICHIESTA = 0;
	/**
	 * The codes do not follow the order of the steps: in progress is 1, accepted 2, completed 3
	 * and rejected 99. Order by meaning, not by number.
	 */
	public static final long ORDINE_WWW_RESO_RICHIESTA_ACCETTATA = 2;
	public static final long ORDINE_WWW_RESO_RICHIESTA_COMPLETATA = 3;
	public static final long ORDINE_WWW_RESO_RICHIESTA_IN_CORSO = 1;
	public static final long ORDINE_WWW_RESO_RICHIESTA_RESPINTA = 99;
	
	/**
	 * Stati dell'ordine *WWW*
	 */
	public static final long ORDINE_WWW_STATO_APERTO_CONFERMATO = 0;
	/**
	 * 10 and 11 come after CHIUSO (9) and before ANNULLATO (99) and are not steps of the order
	 * itself.
	 */
	public static final long ORDINE_WWW_STATO_IN_LAVORAZIONE = 1;
	public static final long ORDINE_WWW_STATO_SPEDITO = 2;
	public static final long ORDINE_WWW_STATO_CHIUSO = 9;
	public static final long ORDINE_WWW_STATO_CHIUSI_E_ANNULLATI_CR = 11;
	public static final long ORDINE_WWW_STATO_APERTI_FINO_A_SPEDITO_CR = 10;
	public static final long ORDINE_WWW_STATO_ANNULLATO = 99;
	
	/**
	 * Stati pagamento ordine *WWW*
	 */
	public static final long ORDINE_WWW_STATO_PAG_NON_PAGATO = 0;
	/**
	 * TRANS_OK is 1, between not paid (0) and paid (2).
	 */
	public static final long ORDINE_WWW_STATO_PAG_PAGATO = 2;
	public static final long ORDINE_WWW_STATO_PAG_TRANS_OK = 1;

	/** 
	 * Tipo di movimento articolo
	 */
	public static final long TIPO_MOVIMENTO_SCARICO = 2;
	public static final long TIPO_MOVIMENTO_CARICO_E_SCARICO = 3;
	public static final long TIPO_MOVIMENTO_CARICO = 1;
	public static final long TIPO_MOVIMENTO_IND = 0;
	
	/**
	 * STATO IN GARANZIA
	 */
	public static final int ST_GARANZIA_NO = 0;
	public static final int ST_GARANZIA_SI = 1;
	public static final int ST_GARANZIA_DOA = 2;
	
	/**
	 * Stato della PRENOT
	 */
	public static final int ST_PRENOTAZIONE_ACCETTATO = 0;
	/**
	 * The booking states are spaced by 10 from 0 to 100. APERTE is 200, above ANNULLATO.
	 */
	public static final int ST_PRENOTAZIONE_ORDINATA = 10;
	public static final int ST_PRENOTAZIONE_ARRIVATO = 20;
	public static final int ST_PRENOTAZIONE_SPEDITO = 30;
	public static final int ST_PRENOTAZIONE_CHIUSA = 90;
	public static final int ST_PRENOTAZIONE_ANNULLATO = 100;
	public static final int ST_PRENOTAZIONE_APERTE = 200;
	
	/**
	 * AVVISO x RIPARAZIONI/PRENOTAZIONI
	 */
	public static final int AVVISO_FAX = 4;
	/**
	 * The codes are not in the order of the names here. Email is 1, SMS 2, email plus SMS 3 and
	 * fax 4.
	 */
	public static final int AVVISO_SMS = 2;
	public static final int AVVISO_EMAIL_SMS = 3;
	public static final int AVVISO_EMAIL = 1;
	
	/**
	 * Stato della riparazione
	 */
	public static final int ST_RIPARAZIONE_NON_VISIONATO = 0;
	public static final int ST_RIPARAZIONE_IN_RIP_ESTERNA = 1;
	public static final int ST_RIPARAZIONE_ATTESA_PREVENTIVO = 2;
	public static final int ST_RIPARAZIONE_PREVENTIVO_ACCETTATO = 3;
	public static final int ST_RIPARAZIONE_PREVENTIVO_NON_ACCETTATO = 4;
	public static final int ST_RIPARAZIONE_RIPARATO = 10;
	public static final int ST_RIPARAZIONE_NON_RIPARATO = 11;
	public static final int ST_RIPARAZIONE_RICONSEGNATO = 99;
	
	/**
	 * Tipo di report
	 */
	public static final int RPT_VENDITE_GIORNALLIERE = 0;
	public static final int RPT_VENDITE_COMPLETO = 1;
	public static final int RPT_VENDITE_COMPATTO = 2;
	public static final int RPT_VENDITE_GIORN_PIUGIORNI = 3;
	public static final int RPT_ORDINI_INEVASI = 4;
	public static final int RPT_FATTURATO = 5;
	public static final int RPT_VENDITE_SERVIZI = 6;
	public static final int RPT_DOCUMENTI_GIORNALIERO = 7;
	public static final int RPT_DOCUMENTI_DETTAGLIO = 8;
	
	/**
	 * Tipi di avviso
	 */
	public static final int AVVISO_ERR = 9;
	public static final int AVVISO_MANUALE = 5;
	
	/**
	 * Tipo di carico/scarico
	 */
	public static final long TIPO_CARICO_SCARICO_NESSUNO = -1;
	/**
	 * NESSUNO is -1, so 0 is a real choice (anagrafiche) and not the empty one.
	 */
	public static final long TIPO_CARICO_SCARICO_ANAGRAFICHE = 0;
	public static final long TIPO_CARICO_SCARICO_DISPO = 1;
	
	/**
	 * This table is static, so it is not written with serialized instances. Hashtable methods are
	 * synchronized, and it throws on a null key or value. The declaration is a raw type, so
	 * entries come back as Object and must be cast.
	 */
	private static Hashtable tipoDocumentoHT;
	
	/**
	 * This is a non-static inner class, so each ArticoloGroup keeps a reference to the Documento
	 * that created it. It holds an aggregated description, quantity and value.
	 */
	private class ArticoloGroup {

		/* descrizione aggregata */
		private  String descrizione;

		/* quantita' aggregata */
		private  double quantita;

		/* valore aggregato */
		private  double valore;

		public String getDescrizione() {
			// A null description comes back as "", and any other description comes back trimmed.
			// Callers therefore never get null and never see leading or trailing spaces.
			return (descrizione==null) ? "" : descrizione.trim();
		}
		
		public void setDescrizione(String descrizione) {
			this.descrizione = descrizione;
		}

		public double getQuantita() {
			return quantita;
		}

		public void setQuantita(double quantita) {
			this.quantita = quantita;
		}

		public double getValore() {
			return valore;
		}

		public void setValore(double valore) {
			this.valore = valore;
		}
		
		
	}	
	
	/*
	 @return la descrizione dello stato del documento
	 */
	public static String getStato(long l_flgStato) {
		// Any code not listed below, such as a stage added later, falls through to this
		// placeholder instead of throwing.
		String s_ret = "????";		
		// The long is narrowed to int before the switch, so only the low 32 bits are matched. For
		// example, 4294967297L becomes 1 and is labelled "Emessa". Every sibling decoder below
		// narrows the same way.
		switch ((int)l_flgStato) {
			
			// -1 is not a document state. It is the label for the "all" choice, so that a filter
			// list can share this decoder.
			case -1:
				s_ret = "-- Tutti --";
				break;

			case Documento.ST_BOZZA:
				s_ret = "Bozza";
				break;
				
			case Documento.ST_EMESSA:
				s_ret = "Emessa";
				break;
				
			case Documento.ST_PROFORMA:
				s_ret = "Proforma";
				break;
		}		
		return s_ret;
	}

	/**
	 * Stato bartolini
	 * @param l_flgBartolini
	 * @return
	 */
	public static String getBartolini(long l_flgBartolini) {
		// An unknown code gives "????" instead of an exception.
		String s_ret = "????";
		switch ((int)l_flgBartolini) {
			
			// -1 is not one of the EXPORT_BARTOLINI_* values and is shown as a bare dash.
			case -1:
				s_ret = "-";
				break;

			case Documento.EXPORT_BARTOLINI_NO:
				s_ret = "No";
				break;
				
			case Documento.EXPORT_BARTOLINI_DA_FARE:
				s_ret = "Da Fare";
				break;
				
			case Documento.EXPORT_BARTOLINI_FATTO_CON_ETICHETTE:
				s_ret = "Fatto Con Etich.";
				break;
				
			case Documento.EXPORT_BARTOLINI_FATTO_NO_ETICHETTE:
				s_ret = "Fatto No Etich.";
				break;
		}		
		return s_ret;
	}

	
	/**
	 * Tipo di ritiro
	 * @param l_flgTipoRitiro
	 * @return
	 */
	public static String getTipoRitiro(long l_flgTipoRitiro) {
		// Only 0 and 1 have labels. Any other value, after narrowing to int, shows "????".
		String s_ret = "????";
		switch ((int)l_flgTipoRitiro) {
			
			case Documento.TIPO_RITIRO_NORMALE:
				s_ret = "Normale";
				break;
				
			case Documento.TIPO_RITIRO_CONTESTUALE:
				s_ret = "Contestuale";
				break;
		}		
		return s_ret;
	}

	
	/**
	 * Avviso di consegna
	 * @param l_flgTipoConsegna
	 * @return
	 */
	public static String getAvvisoConsegna(long l_flgTipoConsegna) {
		// The parameter takes the TIPO_CONSEGNA_* codes, which is how flgAvvisoConsegna is
		// decoded.
		String s_ret = "????";
		switch ((int)l_flgTipoConsegna) {
			
			case Documento.TIPO_CONSEGNA_NORMALE:
				s_ret = "Normale";
				break;
				
			case Documento.TIPO_CONSEGNA_PER_APPUNTAMENTO:
				s_ret = "Per Appuntamento";
				break;
				
			case Documento.TIPO_CONSEGNA_FUORI_MISURA:
				s_ret = "Fuori Misura";
				break;
				
			case Documento.TIPO_CONSEGNA_AI_PIANI:
				s_ret = "Ai Piani";
				break;
				
			case Documento.TIPO_CONSEGNA_SUPERMERCATI:
				s_ret = "Supermercati";
				break;
		}		
		return s_ret;
	}

	/**
	 * Tipo di ordine WWW
	 * @param l_flgWwwTipoOrdine
	 * @return
	 */
	public static String getWwwTipoOrdine(long l_flgWwwTipoOrdine) {
		// Only 0, 1 and 2 have labels, and any other value shows "????".
		String s_ret = "????";
		switch ((int)l_flgWwwTipoOrdine) {
			
			case Documento.WWW_TIPO_ORDINE_INTERNO:
				s_ret = "Interno";
				break;
				
			case Documento.WWW_TIPO_ORDINE_EBAY:
				s_ret = "Ebay";
				break;
				
			case Documento.WWW_TIPO_ORDINE_AMAZON:
				s_ret = "Amazon";
				break;
		}		
		return s_ret;
	}

	public String getWwwTipoOrdine() {
		// This delegates to the static decoder with this document's own flgWwwTipoOrdine.
		return getWwwTipoOrdine(getFlgWwwTipoOrdine());
	}
	
	/**
	 * Modalita` di accredito
	 * @param l_flgModAccredito
	 * @return
	 */
	public static String getModoAccredito(long l_flgModAccredito) {
		// An unknown mode shows "????" instead of an exception.
		String s_ret = "????";
		switch ((int)l_flgModAccredito) {
			
			case Documento.MOD_ACCREDITO_SU_CC:
				s_ret = "Su c.c.";
				break;
				
			case Documento.MOD_ACCREDITO_ASS_VID:
				s_ret = "Normale";
				break;
				
			case Documento.MOD_ACCREDITO_CONTANTE:
				s_ret = "Contante";
				break;
				
			case Documento.MOD_ACCREDITO_ASS_INT_MITTENTE:
				s_ret = "Ass. Int. Mittente";
				break;
				
			case Documento.MOD_ACCREDITO_ASS_CIRC_INT_MITTENTE:
				s_ret = "Ass. Circ. Int. Mittente";
				break;
		}		
		return s_ret;
	}


	/**
	 * Trasporto assicurato
	 * @param l_flgTrasportoAssicurato
	 * @return
	 */
	public static String getTrasportoAssicurato(long l_flgTrasportoAssicurato) {
		// The flag is treated as a boolean, with 0 for no and 1 for yes. Any other number shows
		// "????".
		String s_ret = "????";
		switch ((int)l_flgTrasportoAssicurato) {
			
			case 0:
				s_ret = "No";
				break;
				
			case 1:
				s_ret = "Si";
				break;
				}		
		return s_ret;
	}
}
