/*
 * Models one row of the CLIFOR table: a customer, supplier or address-book contact, told apart by
 * flgTipo. It also carries the queries, reports and exports built around that row. String getters
 * turn null into an empty, trimmed string. Setting a foreign-key id clears the matching cached
 * object, which getSecondaryObject refills on the next getter call. Finders either load the first
 * match into the current instance or return a Vectumerator of new instances, and the bulk features
 * (mailing list, message queue, CSV, PDF, document-expiry check) all start from findByCR or a
 * dedicated query.
 */
package com.ralvitra.anag;

import com.ralvitra.checkVatService.CheckVatClient;
import com.ralvitra.common.Users;
import com.ralvitra.contab.Documento;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.fattele.FEDatiAnagraficiInterface;
import com.ralvitra.fattele.FESedeInterface;
import com.ralvitra.newsletter.CodaMessaggi;
import com.ralvitra.newsletter.TemplateMsg;
import com.ralvitra.util.CodiceFiscale;
import com.ralvitra.util.FileMailingListManager;
import com.ralvitra.util.FileWr;
import com.ralvitra.util.PdfFontFactory;
import com.ralvitra.util.SimpleDateFormat;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Vectumerator;
import com.lowagie.text.Cell;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.HeaderFooter;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.Table;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.NumberFormat;
import java.util.Calendar;

/**
 * The same class serves as record and as query entry point. Single-row finders such as findByCF
 * overwrite this object's fields. List finders leave it untouched and return other Clifor objects.
 */
public class Clifor
		extends
			_AnagAdapter
		implements
			Serializable,CliforInterface,AddImgInterface,FEDatiAnagraficiInterface,FESedeInterface
	{

	private static final long serialVersionUID = -3173766478494140671L;
	private long id_tipoPagamento;
	private String codiceAlt;
	private long flgValido;
	private String flgTipo;
	private long flgAzienda;
	private String cellulare;
	private String contatto;
	private String nome;
	private String indirizzo;
	private String numeroCivico;
	private long id_comune;
	private long id_comuneNascita;
	private String id_nazione;
	private Date dataNascita;
	public static final String TIPO_CLIENTE = "C";
	public static final String TIPO_FORNITORE = "F";
	public static final String TIPO_RUBRICA = "R";
	private String codFisc;
	private String pIva;
	private String capZona;
	private String fax;
	private String telefono;
	private String nota;
	private String imgTmst;
	private long flgPrivComunicazione;
	private long flgPrivSensibili;
	private long flgPrivTrattamento;
	private long flgSesso;
	private String www;
	private Date dataRegistrazioneDI;
	private String dichiarazioneIntento;
	private long flgRC;
	/**
	 * Lazily loaded objects for the ids above. Each id setter that calls the matching null setter
	 * empties its cache, and the getter refills it through getSecondaryObject.
	 */
	private TipoPagamento tipoPagamento;
	private Comune comune;
	private Comune comuneNascita;
	private Nazione nazione;
	/**
	 * Fiscal code computed from name, sex, birth date and birth town. getCodFiscCalc keeps it once
	 * it is non-empty. The name, sex and birth-date setters here do not clear it, so later edits
	 * to those fields leave the old value in place.
	 */
	private String codFiscCalc;
	private String iban;
	private String eMail;
	private String descrizioneComune;
	private String bancaDesc;
	private long id_listino;
	private Listino listino;
	private long closeCommand;
	/**
	 * Default alternate destination, loaded on demand by getCurrentDD. initFields and fillFields
	 * reset it, so it is not carried over when the object is reinitialised or refilled from a
	 * result set.
	 */
	private DestinazioneDiversa currentDD;
	/**
	 * Record to merge into this one: unisciClifor moves references from id_cliforDup to id_clifor
	 * and then deletes the duplicate row.
	 */
	private Clifor cliforDup;
	private long id_cliforDup;
	private long flgMl=1; // Serve per la spedizione di mail
	private String provinciaComune;
	private String capComune;
	private String cognome;
	private long flgSplitPayment;
	private String codiceCartaFidelity;
	private String descrizioneComuneNascita;
	private String telefonoAmm;
	private String cellulareAmm;
	private String eMailAmm;
	private String telefonoAltro;
	private String cellulareAltro;
	private String descrizioneAltroContatto;
	private String eMailAltro;
	private String numeroDocumento;
	private Date dataScadenzaDocumento ;
	private double percProvvigione;
	private long id_clifor;
	private String notaPerCliente;
	private long flgDocumentoVerificato ; // 0=non verificato;10=non valido;15=in scadenza;20=scaduto;30=verificato
    private long flgNascondiWeb;  // visibile sul web se 0 o null
	private String zona;
	private String importPrefissoCodice;
	private String importLinkFornitore;
	private String importLinkFornitoreEan;
	private long id_bancaAzienda;
	private Banca bancaAzienda;
	private String abi;
	private String bic;
	private String cab;
	private double speseIncasso;
    private long flgUsaContrattoOre;
	private Clifor agente;
	private long id_respCommerciale;
	private Clifor respCommerciale;
	private double percAgente;
	private double percRespCommerciale;
	private String pec;
	private String descAggiuntiva;
	private String codiceIdentificativoFE;
	private long flgPA;
	private double costoOrarioAssistenza;
	private long id_agente;
	private long flgArt8 ;
	private long flgAbilitaAF ;
	private long flgUsato  ;
	private String provinciaComuneNascita;
	private long flgTaxFree;
	
	/**
	 * Picks the agent commission. It is zero when no agent is set. Otherwise it is this record's
	 * percAgente when positive, else the percProvvigione of the agent's type-1 CliforTipoClifor
	 * link when that link is found (DBState 1). Example: percAgente 0 and the agent's link at 5.0
	 * gives 5.0; a missing link keeps 0.0.
	 */
	public double getPercentualeProvvigioneAgente(){
		double perc=0.0;
		if (this.getId_agente() > 0){
			if (this.getPercAgente() > 0.0){
				perc = this.getPercAgente();
			}else{			
				CliforTipoClifor ctc = new CliforTipoClifor(this.getApFull());
				ctc.findByCliforTipologia(this.getId_agente(), 1l);// Agente
				if (ctc.getDBState()== 1)
					perc = ctc.getPercProvvigione();
			}
		}	
		return perc;
	}	
	/**
	 * Resolves the sales-manager commission in tiers. First, this record's percRespCommerciale if
	 * positive. Next, when a sales manager is set, that person's type-3 link percentage if
	 * positive. Otherwise, the agent's own percRespCommerciale, or failing that the type-3 link of
	 * the agent's sales manager. Example: no own value, no manager, and an agent with
	 * percRespCommerciale 2.0 returns 2.0.
	 */
	public double getPercentualeProvvigioneRespCommerciale(){
		double perc=0.0;
		if (this.getPercRespCommerciale() > 0.0){
			perc = this.getPercRespCommerciale();
		}else if (this.getId_respCommerciale() > 0){
			CliforTipoClifor ctc = new CliforTipoClifor(this.getApFull());
			ctc.findByCliforTipologia(this.getId_respCommerciale(), 3l);// ResponsabileCommerciale
			if (ctc.getPercProvvigione() > 0.0){
				perc = ctc.getPercProvvigione();			
			}
		}else{			
			CliforTipoClifor ctc = new CliforTipoClifor(this.getApFull());
			ctc.findByCliforTipologia(this.getId_agente(), 1l);// Agente			
			if (ctc.getClifor().getPercRespCommerciale() > 0.0){
				perc = ctc.getClifor().getPercRespCommerciale();
			}else{
				long id_respCommerciale = ctc.getClifor().getId_respCommerciale();
				ctc = new CliforTipoClifor(this.getApFull());
				ctc.findByCliforTipologia(id_respCommerciale, 3l);// Resp. Commerciale
				if (ctc.getDBState()== 1)
					perc = ctc.getPercProvvigione();					
			}
		}		
		return perc;
	}	
	public Clifor(){
		
	}
	
	public Clifor(ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	}

	public void setId_clifor(long newId_cliFor) {
		this.id_clifor = newId_cliFor;
	}
	/**
	 * Clearing the cached TipoPagamento makes the next getTipoPagamento call fetch the record for
	 * the new id. setId_comune, setId_nazione and the other id setters that call a null setter
	 * follow the same rule.
	 */
	public void setId_tipoPagamento(long newId_tipoPagamento) {
		this.id_tipoPagamento = newId_tipoPagamento;
		setTipoPagamento(null);
	}
	public void setCodiceAlt(String newCodiceAlt) {
		this.codiceAlt = newCodiceAlt;
	}

	public void setFlgValido(long newFlgValido) {
		this.flgValido = newFlgValido;
	}

	public void setFlgTipo(String newFlgTipo) {
		this.flgTipo = newFlgTipo;
	}

	public void setFlgAzienda(long newFlgAzienda) {
		this.flgAzienda = newFlgAzienda;
	}

	public void setCognome(String newCognome) {
		this.cognome = newCognome;
	}

	public void setContatto(String newContatto) {
		this.contatto = newContatto;
	}

	public void setNome(String newNome) {
		this.nome = newNome;
	}

	public void setIndirizzo(String newIndirizzo) {
		this.indirizzo = newIndirizzo;
	}

	public void setNumeroCivico(String newNumeroCivico) {
		this.numeroCivico = newNumeroCivico;
	}

	public void setId_comune(long newId_comune) {
		this.id_comune = newId_comune;
		setComune(null);
	}

	public void setId_nazione(String newId_nazione) {
		this.id_nazione = newId_nazione;
		setNazione(null);
	}

	public void setDataNascita(Date newDataNascita) {
		this.dataNascita = newDataNascita;
	}

	public void setCodFisc(String newCodFisc) {
		this.codFisc = newCodFisc;
	}

	public void setPIva(String newPIva) {
		this.pIva = newPIva;
	}

	public void setEMail(String newEMail) {
		this.eMail = newEMail;
	}

	public void setFax(String newFax) {
		this.fax = newFax;
	}

	public void setTelefono(String newTelefono) {
		this.telefono = newTelefono;
	}

	public void setNota(String newNota) {
		this.nota = newNota;
	}

	public void setImgTmst(String newImgTmst) {
		this.imgTmst = newImgTmst;
	}

	public void setFlgPrivComunicazione(long newFlgPrivComunicazione) {
		this.flgPrivComunicazione = newFlgPrivComunicazione;
	}

	public void setFlgPrivSensibili(long newFlgPrivSensibili) {
		this.flgPrivSensibili = newFlgPrivSensibili;
	}

	public void setFlgPrivTrattamento(long newFlgPrivTrattamento) {
		this.flgPrivTrattamento = newFlgPrivTrattamento;
	}

	public void setFlgSesso(long newFlgSesso) {
		this.flgSesso = newFlgSesso;
	}

	public void setWww(String newWww) {
		this.www = newWww;
	}

	public void setDataRegistrazioneDI(Date newDataRegistrazioneDI) {
		this.dataRegistrazioneDI = newDataRegistrazioneDI;
	}

	public void setDichiarazioneIntento(String newDichiarazioneIntento) {
		this.dichiarazioneIntento = newDichiarazioneIntento;
	}
	public void setFlgArt8(long newFlgArt8 ) {
		this.flgArt8 = newFlgArt8;
	}

	public long getId_clifor() {
		return this.id_clifor;
	}
	public long getId_tipoPagamento() {
		return this.id_tipoPagamento;
	}
	/**
	 * Like most string getters below, null becomes "" and the value is trimmed, so callers can use
	 * isEmpty without null checks.
	 */
	public String getCodiceAlt() {
		return this.codiceAlt == null ? "" : this.codiceAlt.trim();
	}

	public long getFlgValido() {
		return this.flgValido;
	}

	public String getFlgTipo() {
		return this.flgTipo == null ? "" : this.flgTipo.trim();
	}
	
	/**
	 * Maps a type code to its label, and any other code yields "??". The argument must not be
	 * null, since equals is called on it. The instance overload passes getFlgTipo, which never
	 * returns null.
	 */
	public static final String getTipo(String l_flgTipo){
		if (l_flgTipo.equals("C")) return "Cliente";
		if (l_flgTipo.equals("F")) return "Fornitore";
		if (l_flgTipo.equals("R")) return "Contatto";
		return "??";
	}

	public String getTipo() {
		return getTipo(getFlgTipo());
	}

	public long getFlgAzienda() {
		return this.flgAzienda;
	}
	/**
	 * Builds the display label for a saved record, or "" when id_clifor is 0. With
	 * ANAG_DESC_COMPLETA_CON_TIPO true, flgTipo "C", codiceAlt "A12" and name "Rossi Mario", it
	 * gives "C - A12 Rossi Mario". With the parameter false it gives "A12 Rossi Mario". An empty
	 * codiceAlt drops that part and its trailing space.
	 */
	public String getDescrizioneCompleta(){
		
		if (getId_clifor() != 0){
			if (getParm("ANAG_DESC_COMPLETA_CON_TIPO").isTrue()){
				StringBuffer temp = new StringBuffer(this.getFlgTipo() + " - ");			
				if (getCodiceAlt().isEmpty() == false){
					temp.append(getCodiceAlt());
					temp.append(" ");
				}
				temp.append(this.getNominativoCompleto());
				return temp.toString();
			}else{
				StringBuffer temp =  new StringBuffer();
				if (getCodiceAlt().isEmpty() == false){
					temp.append(getCodiceAlt());
					temp.append(" ");
				}
				temp.append(this.getNominativoCompleto());
				return temp.toString();
			}
		}else{
			return "";
		}
	}
	/**
	 * trim removes the separating space when either part is empty; an empty nome leaves just the
	 * surname.
	 */
	public String getCognomeNome(){
		return (this.getCognome() + " " + this.getNome()).trim();
	}
	public String getContatto() {
		return this.contatto == null ? "" : this.contatto.trim();
	}

	public String getNome() {
		return this.nome == null ? "" : this.nome.trim();
	}

	public String getIndirizzo() {
		return this.indirizzo == null ? "" : this.indirizzo.trim();
	}
	/**
	 * Prefers the zone CAP over the town CAP. Town name, province and CAP come from the linked
	 * Comune when id_comune is set. Example: "Via Roma", "5", no capZona, town CAP "00100",
	 * "Roma", "RM" gives "Via Roma 5 00100 Roma (RM)". Empty parts still leave their spaces and
	 * the "()".
	 */
	public String getIndirizzoCompleto() {
		return this.getIndirizzo() + " " + this.getNumeroCivico() + " " + ( this.getCapZona().isEmpty() ? this.getCapComune() : this.getCapZona() ) + " " + this.getDescrizioneComune() + " (" + this.getProvinciaComune() + ")" ;
		
	}
	/**
	 * Any newline inside the address parts becomes an HTML line break.
	 */
	public String getIndirizzoCompletoHtml(){
	return this.getIndirizzoCompleto().replaceAll("\n","<br>");
}	

	public String getNumeroCivico() {
		return this.numeroCivico == null ? "" : this.numeroCivico.trim();
	}

	public long getId_comune() {
		return this.id_comune;
	}

	public String getId_nazione() {
		return this.id_nazione == null ? "" : this.id_nazione.trim();
	}

	public Date getDataNascita() {
		return this.dataNascita;
	}

	public String getCodFisc() {
		// Returned in upper case, which isCodFiscOk relies on when comparing against the computed
		// code.
		return this.codFisc == null ? "" : this.codFisc.trim().toUpperCase();
	}

	public String getPIva() {
		return this.pIva == null ? "" : this.pIva.trim();
	}

	public String getEMail() {
		return this.eMail == null ? "" : this.eMail.trim();
	}

	public String getFax() {
		return this.fax == null ? "" : this.fax.trim();
	}

	public String getTelefono() {
		return this.telefono == null ? "" : this.telefono.trim();
	}

	public String getNota() {
		return this.nota == null ? "" : this.nota.trim();
	}

	public String getImgTmst() {
		return this.imgTmst == null ? "" : this.imgTmst.trim();
	}

	public long getFlgPrivComunicazione() {
		return this.flgPrivComunicazione;
	}

	public long getFlgPrivSensibili() {
		return this.flgPrivSensibili;
	}

	public long getFlgPrivTrattamento() {
		return this.flgPrivTrattamento;
	}

	public long getFlgSesso() {
		return this.flgSesso;
	}

	public String getWww() {
		return this.www == null ? "" : this.www.trim();
	}
	public Date getDataRegistrazioneDI() {
		return this.dataRegistrazioneDI;
	}

	public String getDichiarazioneIntento() {
		return this.dichiarazioneIntento == null ? "" : this.dichiarazioneIntento
				.trim();
	}
	public long getFlgArt8() {
		return this.flgArt8;
	}

	public void setTipoPagamento(TipoPagamento newTipoPagamento) {
			this.tipoPagamento = newTipoPagamento;
	}

	/**
	 * Passes the current cache, the class and the id to getSecondaryObject and stores the result
	 * back. A cache set to null by setId_tipoPagamento is refilled here. getComune, getNazione and
	 * the other lazy getters work the same way.
	 */
	public TipoPagamento getTipoPagamento() {
		this.tipoPagamento = getSecondaryObject(this.tipoPagamento,
				TipoPagamento.class, this.getId_tipoPagamento());
		
		return this.tipoPagamento;
	}
	public void setComune(Comune newComune) {
		this.comune = newComune;
	}

	public Comune getComune() {
		this.comune = getSecondaryObject(this.comune,
				Comune.class, this.getId_comune());
		return this.comune;
	}
	public void setNazione(Nazione newNazione) {
		this.nazione = newNazione;
	}

	public Nazione getNazione() {
		this.nazione = getSecondaryObject(this.nazione,
				Nazione.class, this.getId_nazione());
		return this.nazione;
	}
	
	/**
	 * Left empty, so deleting a Clifor removes no dependent rows through this class.
	 */
	@Override
	protected void deleteCascade() {
	}
	
	/**
	 * Loads into this object the first CLIFOR row with the given fiscal code and type, ordered by
	 * surname and name when several match. A SQLException is only handed to handleDebug, leaving
	 * the fields as they were.
	 */
	public void findByCF(String l_codFisc, String l_flgTipo) {
		String s_Sql_Find = "select DISTINCT A.* from CLIFOR AS A";
		String s_Sql_Order = " order by  A.cognome, A.nome\t";
		WcString wc = new WcString();

		// Placeholders are bound by position, so the order of these addWc calls must match the
		// setString indexes below.
		wc.addWc("A.codFisc=?");
		wc.addWc("A.flgTipo=?");

		try {
			PreparedStatement stmt = getConn().prepareStatement(
					s_Sql_Find + wc.toString() + s_Sql_Order);
			stmt.setString(1, l_codFisc);
			stmt.setString(2, l_flgTipo);
			this.findFirstRecord(stmt);
		} catch (SQLException e) {
			handleDebug(e);
		}
	}
	
	/**
	 * Same lookup as findByCF, keyed on VAT number and type.
	 */
	public void findByPIva(String l_pIva, String l_flgTipo) {
		String s_Sql_Find = "select DISTINCT A.* from CLIFOR AS A";
		String s_Sql_Order = " order by  A.cognome, A.nome\t";
		WcString wc = new WcString();
		wc.addWc("A.pIva=?");
		wc.addWc("A.flgTipo=?");

		try {
			PreparedStatement stmt = getConn().prepareStatement(
					s_Sql_Find + wc.toString() + s_Sql_Order);
			stmt.setString(1, l_pIva);
			stmt.setString(2, l_flgTipo);
			this.findFirstRecord(stmt);
		} catch (SQLException e) {
			handleDebug(e);
		}
	}
	/**
	 * Matches on the import prefix alone, without a type condition.
	 */
	public void findByImportPrefissoCodice(String l_importPrefissoCodice) {
		String s_Sql_Find = "select DISTINCT A.* from CLIFOR AS A";
		String s_Sql_Order = " order by  A.cognome, A.nome\t";
		WcString wc = new WcString();
		wc.addWc("A.importPrefissoCodice =?");
		try {
			PreparedStatement stmt = getConn().prepareStatement(
					s_Sql_Find + wc.toString() + s_Sql_Order);
			stmt.setString(1, l_importPrefissoCodice);
			this.findFirstRecord(stmt);
		} catch (SQLException e) {
			handleDebug(e);
		}
	}
	/**
	 * Only customers are searched. The type letter is written into the SQL as a constant, while
	 * the address is bound as a parameter.
	 */
	public void findByEmail(String l_email) {
		String s_Sql_Find = "select DISTINCT A.* from CLIFOR AS A";
		String s_Sql_Order = " order by  A.cognome, A.nome\t";
		WcString wc = new WcString();
		wc.addWc("A.flgTipo='" + Clifor.TIPO_CLIENTE + "'");
		wc.addWc("A.eMail=?");
		try {
			PreparedStatement stmt = getConn().prepareStatement(
					s_Sql_Find + wc.toString() + s_Sql_Order);
			stmt.setString(1, l_email);
			this.findFirstRecord(stmt);
		} catch (SQLException e) {
			handleDebug(e);
		}
	}
	/**
	 * Computes the fiscal code only when sex is non-negative, surname and name are present and a
	 * birth town id is set; the birth town's codice is used as the place code. An empty result is
	 * stored as "", so the emptiness check passes again on the next call and the computation is
	 * retried. A non-empty result is reused.
	 */
	public String getCodFiscCalc() {
		if (codFiscCalc == null || codFiscCalc.isEmpty()){
			if ( getFlgSesso() >= 0  && getCognome().isEmpty() == false && getNome().isEmpty() == false && this.getId_comuneNascita() != 0){
				// getSesso yields "M" for flgSesso 0 and "F" otherwise, so this char is one of
				// those two.
				char sesso = this.getSesso().charAt(0);		
				CodiceFiscale cf = new CodiceFiscale(getCognome(), getNome(), getDataNascita(), "", sesso);
				cf.setCodiceLuogoDiNascita(this.getComuneNascita().getCodice());
				codFiscCalc = cf.getCodicefiscale();
			}else{
				codFiscCalc = "";
			}
		}	
		return codFiscCalc;
	}
	

	/**
	 * Reports whether another row of the given type has the same fiscal code. An empty code or
	 * type answers false without a query. Any exception, including a failed query, is logged and
	 * also answers false.
	 */
	protected boolean isCodFiscDuplicated(String l_flgTipo) {
		if (getCodFisc().isEmpty() || l_flgTipo.isEmpty()) return false;
		String s_Sql_Find = "select * from CLIFOR AS A ";
		String s_Sql_Order = "";
		WcString wc = new WcString();
		wc.addWc("A.codFisc=?");
		// Excludes this record by id. For an unsaved record (id 0), every stored row with the code
		// counts.
		wc.addWc("A.id_clifor !=" + getId_clifor() );
		wc.addWc("A.flgTipo =?");

		try {
			PreparedStatement stmt = getConn().prepareStatement(
					s_Sql_Find + wc.toString() + s_Sql_Order);
			stmt.setString(1, getCodFisc());
			stmt.setString(2, l_flgTipo);
			Clifor bean = (Clifor) getFirstRecord(stmt);
			if (bean != null && bean.getDBState()== 1)
				return true;
			else
				return false;
		} catch (Exception e) {
			handleDebug(e);
			return false;
		}
	}

	
	public boolean isCodFiscDuplicated() {
		return isCodFiscDuplicated(this.getFlgTipo());
	}
	public boolean isPIvaDuplicated() {
		return isPIvaDuplicated(this.getFlgTipo());
	}
	public boolean isPIvaCodfiscDuplicated() {
		return isPIvaCodfiscDuplicated(this.getFlgTipo());
	}
	
	/**
	 * Companies (flgAzienda 1) always pass. For others, the check passes when no code can be
	 * computed or the stored code equals the computed one; a stored "" against a non-empty
	 * computed code fails.
	 */
	public boolean isCodFiscOk(){
		if (this.getFlgAzienda() == 1) return true;
		return getCodFiscCalc().isEmpty() || getCodFiscCalc().equals(this.getCodFisc());
	}

	/**
	 * The fiscal-code query runs only when no VAT duplicate is found, because || short-circuits.
	 */
	protected boolean isPIvaCodfiscDuplicated(String l_flgTipo) {
		if (isPIvaDuplicated(l_flgTipo) == true || isCodFiscDuplicated(l_flgTipo) == true ) return true;
		else return false;
	}
	/**
	 * Same check as isCodFiscDuplicated, applied to the VAT number, with the WHERE clause
	 * assembled through buildWc on a plain string instead of WcString.
	 */
	protected boolean isPIvaDuplicated(String l_flgTipo) {
		if (getPIva().isEmpty() || l_flgTipo.isEmpty()) return false;
		String s_Sql_Find = "select * from CLIFOR AS A ";
		String s_Sql_Order = "";
		String wc= "";
		wc = buildWc(wc,"A.pIva=?");
		wc = buildWc(wc ,"A.id_clifor  !=" + getId_clifor() );
		wc = buildWc(wc,"A.flgTipo =?");

		try {
			PreparedStatement stmt = getConn().prepareStatement(
					s_Sql_Find + wc + s_Sql_Order);
			stmt.setString(1, getPIva());
			stmt.setString(2, l_flgTipo);
			Clifor bean = (Clifor) getFirstRecord(stmt);
			if (bean != null && bean.getDBState()== 1)
				return true;
			else
				return false;
		} catch (Exception e) {
			handleDebug(e);
			return false;
		}
	}

	/**
	 * Any value other than 0, including negatives, reads as "F".
	 */
	public String getSesso(){
		return (this.getFlgSesso() == 0?"M":"F");
	}
	/**
	 * Before the superclass binds the row, the stored town names are refreshed from the linked
	 * Comune records. This keeps the descrizioneComune and descrizioneComuneNascita columns
	 * consistent with the ids. The work runs while holding this object's monitor.
	 */
	@Override
	protected void prepareSave(PreparedStatement ps) throws Exception {
		synchronized(this){
			if (this.getId_comune() > 0)
				this.setDescrizioneComune(getComune().getDescrizione());
			if (this.getId_comuneNascita() > 0){
				this.setDescrizioneComuneNascita(getComuneNascita().getDescrizione());
			}	
			super.prepareSave(ps);
		}	
	}
	public Vectumerator findUsers(int pageNumber, int pageRows) {
		return (new Users(getApFull())).findByClifor(this.getId_clifor(), pageNumber, pageRows);
	}
	public long getId_comuneNascita() {
		return id_comuneNascita;	
	}
	public void setId_comuneNascita(long id_comuneNascita) {
		this.id_comuneNascita = id_comuneNascita;
		setComuneNascita(null);
	}
	public Comune getComuneNascita() {
		comuneNascita = getSecondaryObject(comuneNascita,
				Comune.class, this.getId_comuneNascita());
		return comuneNascita;
	}
	public void setComuneNascita(Comune comuneNascita) {
		this.comuneNascita = comuneNascita;
	}
	public String getCognome() {
		return this.cognome == null ? "" : this.cognome.trim();
	}
	public String getIban() {
		return this.iban == null ? "" : this.iban.trim().toUpperCase();
	}
	public void setIban(String iban) {
		this.iban = iban;
	}
	/**
	 * Reads the five characters at positions 5 to 9, where an Italian IBAN holds the ABI bank code
	 * after country code, check digits and CIN. Fewer than 11 characters gives "??".
	 */
	public String getAbiIban(){
		  if (this.getIban().length() < 11) return "??";
		  else return this.getIban().substring(5, 10);
	  }
	  /**
	   * Positions 10 to 14 hold the CAB; an IBAN shorter than 16 characters gives "??".
	   */
	  public String getCabIban(){
		  if (this.getIban().length() < 16) return "??";
		  else return this.getIban().substring(10, 15);
	  }
	  /**
	   * Everything from position 15 on is the account number. Only full 27-character values
	   * qualify; shorter ones give "??".
	   */
	  public String getConto(){
		  if (this.getIban().length() < 27) return "??";
		  else return this.getIban().substring(15);
	  }
	public String getCapZona() {
		return capZona == null ? "" : this.capZona.trim();
	}
	public void setCapZona(String capZona) {
		this.capZona = capZona;
	}
	/**
	 * Every column whose name begins with "eMail" (eMail, eMailAmm, eMailAltro) gets case 0
	 * instead of the superclass choice.
	 */
	protected int getStringValueCase(String l_columnName){
		if (l_columnName.startsWith("eMail") )
			return 0;
		return super.getStringValueCase(l_columnName);
	}
	// Destinazioni diverse
	public Vectumerator getDestinazioniDiverse() {
		return (new DestinazioneDiversa(getApFull())).findByClifor(this.getId_clifor(), 0, 0);
	}
	
	  /**
	   * Looks the row up by its key first; when it exists, its DBState 1 is copied onto the row
	   * before save. The row is always tied to this record's id_clifor.
	   */
	  public ResParm addDestinazioneDiversa(DestinazioneDiversa row)  {
           DestinazioneDiversa bean = new DestinazioneDiversa(getApFull());
           bean.findByPrimaryKey(row.getId_destinazioneDiversa());
           if (bean.getDBState() == 1 ){
               row.setDBState(bean.getDBState());
           }
			row.setId_clifor(this.getId_clifor());
			ResParm rp = row.save();
			return rp;
		  }
		  /**
		   * The row is reloaded by key and the freshly loaded bean is the one deleted, so only the
		   * key of the argument matters. delContratto, delAllegato and delTipologia follow the
		   * same pattern.
		   */
		  public ResParm delDestinazioneDiversa(DestinazioneDiversa row)  {
			  DestinazioneDiversa bean = new DestinazioneDiversa(getApFull());
			  bean.findByPrimaryKey(row.getId_destinazioneDiversa());
		
			return bean.delete(); 
		  }
	public String getCellulare() {
		return cellulare == null ? "" : this.cellulare.trim();
	}
	public void setCellulare(String cellulare) {
		this.cellulare = cellulare;
	}
	public String getBancaDesc() {
		return bancaDesc == null ? "" : this.bancaDesc.trim();
	}
	public void setBancaDesc(String banca) {
		this.bancaDesc = banca;
	}
	/**
	 * Bank description followed by the normalised IBAN, separated by a space.
	 */
	public String getBancaCompleto() {
		return this.getBancaDesc() + " " + this.getIban();
	}
	public long getId_listino() {
		return id_listino;
	}
	public void setId_listino(long id_listino) {
		this.id_listino = id_listino;
		setListino(null);		
	}
	public Listino getListino() {
		listino = getSecondaryObject(this.listino,
				Listino.class, this.getId_listino());
		return listino;
	}
	public void setListino(Listino listino) {
		this.listino = listino;
	}
	public long getCloseCommand() {
		return closeCommand;
	}
	public void setCloseCommand(long closeCommand) {
		this.closeCommand = closeCommand;
	}
	public Clifor getCliforDup() {
		cliforDup = getSecondaryObject(cliforDup,
				Clifor.class, this.getId_cliforDup());
		return cliforDup;
	}
	public void setId_cliforDup(long id_cliforDup) {
		this.id_cliforDup = id_cliforDup;
		setCliforDup(null);
	}
	public long getId_cliforDup() {
		return this.id_cliforDup;		
	}
	public void setCliforDup(Clifor cliforDup) {
		this.cliforDup = cliforDup;
	}
	public Vectumerator getContratti() {
		return (new Contratto(getApFull())).findByClifor(this.getId_clifor(), 0, 0);
	}
    public Vectumerator getDocumenti() {
    	return (new Documento(getApFull())).findByClifor(this.getId_clifor(), 0, 0);
	}
	  /**
	   * Same existing-row check as addDestinazioneDiversa, but the row's id_clifor is not set
	   * here, so the caller must fill it.
	   */
	  public ResParm addContratto(Contratto row)  {
		  Contratto bean = new Contratto(getApFull());
		  bean.findByPrimaryKey(row.getId_contratto());
		  if (bean.getDBState() == 1 ){
			  row.setDBState(bean.getDBState());
		  }
			ResParm rp = row.save();
			return rp;
		  }
		  public ResParm delContratto(Contratto row)  {
			  Contratto bean = new Contratto(getApFull());
			  bean.findByPrimaryKey(row.getId_contratto());
			  return bean.delete(); 
		  }
		  /**
		   * Rebuilds the CR mailing-list file. The old file is deleted, the criteria are forced to
		   * consenting records (this changes the caller's CR), and each found record is appended
		   * through addToMailingListFileCR. Only successful additions are counted: three matches
		   * with one missing e-mail give "Inserite 2" and an info text listing the two addresses.
		   * Zero additions mark the result as failed.
		   */
		  public synchronized ResParm creaMailingListCR(CliforCR CR){
				ResParm rp = new ResParm(true);
				resetMailingListFileCR();
				CR.setFlgMl(1); //Solo quelli dopo il consenso sulla newsletter
				Vectumerator vec = findByCR(CR, 0, 0);
				long numEmail = 0;
				boolean res = true;
				StringBuffer mail = new StringBuffer();
				while ( vec.hasMoreElements() ) {
					Clifor row = (Clifor) vec.nextElement();
					res  = row.addToMailingListFileCR();
					if (res == true ){
						mail.append(row.getEMail());
						mail.append(", ");
						numEmail ++;
					}
				}
				
				if (numEmail == 0){
					rp.setStatus(false);
					rp.setMsg("Errore!! Mailing list vuota. Verificare i criteri di ricerca.");
				}else{
					rp.setMsg("Mailing list creata correttamente. Inserite "+numEmail);
					rp.setInfoMsg(" email. " + mail.toString());
				}
				return rp;
			}
		
			/**
			 * The path is the document base plus the MAIL_LIST_FILE_CR parameter. The return value
			 * of delete is ignored, so a missing file is not an error.
			 */
			public void resetMailingListFileCR(){
				File mlFile = new File(this.getDocBase()+this.getMailingListFileCR());
				mlFile.delete();
			}
			
			/**
			 * Records without an e-mail return false without touching the file. A refused addition
			 * is logged at level 2 and also returns false.
			 */
			public synchronized boolean addToMailingListFileCR(){
				boolean mlRet= false;
				if (this.getEMail().isEmpty() == false  ){
					mlRet = FileMailingListManager.getInstance(this.getDocBase()+this.getMailingListFileCR()).addEmail(this.getEMail());
					if (mlRet == false)
					handleDebug(" Attenzione!! Mailing list non aggiornata. Contattare l'amministratore.", 2);
				}	
				return mlRet;				
			}

			protected String getMailingListFileCR(){
				return this.getParm("MAIL_LIST_FILE_CR").getTesto();
			}
			public String getMailingMailCR() {
				return this.getParm("MAIL_LIST_MAIL_CR").getTesto();
			}

			/**
			 * Merges the duplicate record into theClifor by repointing every listed table's
			 * references from id_cliforDup to id_clifor. The duplicate CLIFOR row is deleted only
			 * if the collected result is still successful. Both ids must be non-zero and
			 * different; otherwise an error result is returned. The method is synchronised on the
			 * class, so two calls of it cannot interleave.
			 */
			public static final synchronized ResParm unisciClifor(Clifor theClifor){
				ResParm rp = new ResParm(true);
				if ( theClifor.getId_clifor() != 0 &&
						theClifor.getId_cliforDup() != 0 &&
						theClifor.getId_clifor() != theClifor.getId_cliforDup() ) {
					
					
				    if (theClifor.getId_cliforDup() != 0  && theClifor.getId_cliforDup() != theClifor.getId_clifor() && rp.getStatus()){
					      // Both ids are longs, so the concatenated SQL holds only digits in these
					      // positions.
					      String setSql =" set id_clifor="+theClifor.getId_clifor()+" where id_clifor="+theClifor.getId_cliforDup();
				      	  // The first update result replaces rp, and every later one is appended
				      	  // to it. The status read before the delete reflects the combined
				      	  // outcome.
				      	  rp = theClifor.updateUnione("UPDATE DOCUMENTO"+setSql);
				      	  rp.append(theClifor.updateUnione("UPDATE DOCUMENTO set id_cliforListino="+theClifor.getId_clifor()+" where id_cliforListino="+theClifor.getId_cliforDup()));
					      rp.append(theClifor.updateUnione("UPDATE CLIFOR_USERS"+setSql));
					      rp.append(theClifor.updateUnione("UPDATE ARTICOLO_FORNITORE"+setSql));
					      rp.append(theClifor.updateUnione("UPDATE MAG_FISICO"+setSql));
					      rp.append(theClifor.updateUnione("UPDATE DESTINAZIONE_DIVERSA"+setSql));
					      rp.append(theClifor.updateUnione("UPDATE ALLEGATO_CLIFOR"+setSql));
					      rp.append(theClifor.updateUnione("UPDATE CLIFOR_USERS"+setSql));
					      rp.append(theClifor.updateUnione("UPDATE LISTINO_PERS"+setSql));
					      rp.append(theClifor.updateUnione("UPDATE MAG_FISICO"+setSql));		
					    if (rp.getStatus()){// Solo se ok
					          rp.append(theClifor.update("delete  from CLIFOR WHERE id_clifor="+theClifor.getId_cliforDup()));
					      }
					 }
				}else{
					// Also reached when the two ids are equal, not only when one of them is zero.
					rp.setStatus(false);
					rp.setMsg("Errore! Impossibile eseguire unione di oggetti nulli!.");
				}
				return rp;				
			}
		public long getFlgMl() {
				return flgMl;
			}
			public void setFlgMl(long flgMl) {
				this.flgMl = flgMl;
			}

			/**
			 * Runs a criteria search over CLIFOR and returns one page of matches ordered by
			 * surname and name. Each criterion adds one WHERE condition. String criteria go
			 * through prepareSqlString before being inlined; numeric ids are concatenated
			 * directly.
			 */
			public Vectumerator<Clifor> findByCR(CliforCR CR, int pageNumber, int pageRows) {
				String s_Sql_Find = "select DISTINCT A.* from CLIFOR AS A";
				String s_Sql_Order = " order by  A.cognome, A.nome\t";
				WcString wc = new WcString();
				// The joins are added only when filtering by customer type or type group. DISTINCT
				// collapses the rows repeated when a record has several types.
				if (CR.getId_tipoClifor() > 0 || CR.getFlgTipologiaClifor() > 0){
					s_Sql_Find += " JOIN CLIFOR_TIPO_CLIFOR AS B ON A.id_clifor = B.id_clifor " + 
								  " JOIN TIPO_CLIFOR AS C ON B.id_tipoClifor = C.id_tipoClifor " ;
				}
				// Rows with id 0 and 1 are never returned.
				wc.addWc("A.id_clifor>1");
				if (CR.getFlgTipo().isEmpty() == false ){
					wc.addWc("A.flgTipo='"+prepareSqlString(CR.getFlgTipo())+"'");
				}
				if (CR.getSearchTxt().trim().isEmpty() == false ){
					StringBuffer txt= new StringBuffer("(");
					// '*' in the search text becomes the SQL '%' wildcard.
					String temp=CR.getSearchTxt().trim().replace('*', '%');
					int comma=temp.indexOf(",");
					// With no comma, or one in first position, each space-separated word must
					// appear somewhere in the listed columns: words are ANDed, columns ORed.
					// Example: "ros 333" needs both words matched, possibly in different columns.
					if (comma <=0 ){
						StringTokenizer st = new StringTokenizer(temp," ");
						while (st.hasMoreTokens() == true ){
							String token = prepareSqlString(st.nextToken()); 
							txt.append("(A.cognome like '%"+token+"%' or A.nome like '%"+token+"%' or A.descAggiuntiva like '%"+token+"%' "
									+ "or A.codFisc like '%"+token+"%' or A.pIva like '%"+token+"%' or A.codiceCartaFidelity like '%"+token+"%' " 
									+ "or A.contatto like '%"+token+"%' or A.telefono like '%"+token+"%' or A.cellulare like '%"+token+"%' " 
									+ "or A.codiceAlt like '%"+token+"%' or A.eMail like '%"+token+"%')");
							if (st.hasMoreTokens() == true)
								txt.append(" and ");
						}
						txt.append(")");
						wc.addWc(txt.toString());
					}else{
						// "cognome,nome"
						StringTokenizer st = new StringTokenizer(temp,",");
						String token =prepareSqlString(st.nextToken().trim());
						txt.append("(A.cognome like '"+token+"%')");
						if (st.hasMoreTokens() == true){
							//Nome
							token =prepareSqlString(st.nextToken().trim());
							txt.append(" and ");
							txt.append("(A.nome like '"+token+"%' )");
						}
						txt.append(")");
						wc.addWc(txt.toString());
					}
				}
				// The second search text uses a narrower column set and keeps '*' as typed.
				if (CR.getSearchTxt2().trim().isEmpty() == false){
					StringTokenizer st = new StringTokenizer(CR.getSearchTxt2().trim(),  " ");
					StringBuffer txt= new StringBuffer("(");
					while ( st.hasMoreTokens() == true ) {
					  String token = prepareSqlString(st.nextToken());
					  txt.append("(A.cognome like '%"+token+"%' or A.nome like '%"+token+"%' or A.descAggiuntiva like '%"+token+"%' or A.codiceCartaFidelity like '%"+token+"%' or A.eMail like '%"+token+"%')");
					  if (st.hasMoreTokens() == true)
					  		txt.append(" and ");
					}
					txt.append(")");
					wc.addWc(txt.toString());	
				}
				if (CR.getId_cliforEscludi() != 0){
					wc.addWc("A.id_clifor !="+CR.getId_cliforEscludi());
				}
				// The flag filters share one rule. 0 matches 0 or NULL, a positive value matches
				// exactly, and a negative value adds no condition. Example: flgAzienda -1 lists
				// companies and private customers alike.
				if (CR.getFlgAzienda() == 0 ){
					wc.addWc("(A.flgAzienda is null or A.flgAzienda=0)");
				}else if (CR.getFlgAzienda() > 0){
					wc.addWc("A.flgAzienda ="+CR.getFlgAzienda());
				}
				if (CR.getFlgNascondiWeb() == 0 ){
					wc.addWc("(A.flgNascondiWeb = 0 OR A.flgNascondiWeb IS NULL)");
				}else if (CR.getFlgNascondiWeb() > 0){
					wc.addWc(" A.flgNascondiWeb ="+CR.getFlgNascondiWeb());
				}	
				if (CR.getFlgMl() == 0 ){
					wc.addWc("(A.flgMl is null or A.flgMl=0)");
				}else if (CR.getFlgMl() > 0){
					wc.addWc("A.flgMl ="+CR.getFlgMl());
				}
				if (CR.getFlgSplitPayment() == 0 ){
					wc.addWc("(A.flgSplitPayment is null or A.flgSplitPayment=0)");
				}else if (CR.getFlgSplitPayment() > 0){
					wc.addWc("A.flgSplitPayment ="+CR.getFlgSplitPayment());
				}
				if (CR.getFlgPA() == 0 ){
					wc.addWc("(A.flgPA is null or A.flgPA=0)");
				}else if (CR.getFlgPA() > 0){
					wc.addWc("A.flgPA ="+CR.getFlgPA());
				}
				if (CR.getId_agente() >0){
					wc.addWc("A.id_agente = "+CR.getId_agente());
				}
				if (CR.getId_respCommerciale() >0){
					wc.addWc("A.id_respCommerciale = "+CR.getId_respCommerciale());
				}
				if (CR.getId_tipoClifor() > 0){
					wc.addWc("B.id_tipoClifor = "+CR.getId_tipoClifor());
                }
				// Type group 101 matches tipologia 1 or 3, and 102 matches 1, 2 or 3; any other
				// positive value matches itself. These conditions use alias C, which exists only
				// through the join added at the top.
				if (CR.getFlgTipologiaClifor() == 101){
					wc.addWc("(C.flgTipologia = 1 or C.flgTipologia = 3)");
				}else if (CR.getFlgTipologiaClifor() == 102){
					wc.addWc("(C.flgTipologia = 1 or C.flgTipologia = 3 or C.flgTipologia = 2)");
                }else if (CR.getFlgTipologiaClifor() > 0){
					wc.addWc("C.flgTipologia = "+CR.getFlgTipologiaClifor());
                }
				if (CR.getDescrizioneComune().isEmpty() == false) {
					wc.addWc(" A.descrizioneComune LIKE '%"+prepareSqlString(CR.getDescrizioneComune())+"%'");
				}
				if (CR.getProvinciaComune().isEmpty() == false) {
					wc.addWc(" A.provinciaComune LIKE '%"+prepareSqlString(CR.getProvinciaComune())+"%'");
				}	
				// An SQL error returns the shared empty result instead of throwing.
				try {
					PreparedStatement stmt = getConn().prepareStatement(
							s_Sql_Find + wc.toString() + s_Sql_Order );
					return findRows(stmt, pageNumber, pageRows);
				} catch (SQLException e) {
					handleDebug(e);
					return AB_EMPTY_VECTUMERATOR;
				}
			}
			/**
			 * Also drops the cached default destination, so a reinitialised object does not keep
			 * the previous record's one.
			 */
			protected void initFields(){
				super.initFields();
				this.setCurrentDD(null);
			}	
		/**
		 * A linked town wins: with id_comune set, the description comes from the Comune record and
		 * the stored text is ignored.
		 */
		public String getDescrizioneComune() {
			if (id_comune != 0) {
				return getComune().getDescrizione();
			}else{
			  return this.descrizioneComune == null ? "" : this.descrizioneComune.trim();
			}	
		}
		public void setDescrizioneComune(String descrizioneComune) {
			this.descrizioneComune = descrizioneComune;
		}
		/**
		 * Free-text provinces longer than two characters are cut to their first two; "MILANO"
		 * gives "MI".
		 */
		public String getProvinciaComune() {
			if (id_comune != 0) {
				return getComune().getProvincia();
			}else{
				if (provinciaComune == null ) return "";
				if (provinciaComune.length() >2) return provinciaComune.substring(0,2);
				else return provinciaComune;
			}
		}
		public void setProvinciaComune(String provinciaComune) {
			this.provinciaComune = provinciaComune;
		}
		public String getCapComune() {
			if (id_comune != 0) {
				return getComune().getCap();
			}else{
				return this.capComune == null ? "" : this.capComune.trim();
			}
		}
		public void setCapComune(String capComune) {
			this.capComune = capComune;
		}
		
		/**
		 * Attachment folder: the document base plus the CLIFOR_ATTACH_PATH parameter.
		 * getPathAttach returns the same value.
		 */
		public String getPathAllegato(){
			return this.getDocBase()+this.getParm("CLIFOR_ATTACH_PATH").getTesto();
		}
		

		public Vectumerator getAllegati(long l_id_tipoAllegatoClifor) {
			return (new AllegatoClifor(getApFull())).findByCliforTipo(this.getId_clifor(), l_id_tipoAllegatoClifor, 0,  0);
		}
		/**
		 * A file name already attached to the same record is refused. Otherwise the row is forced
		 * to DBState 0 before save, so it is always treated as new.
		 */
		public ResParm addAllegato(AllegatoClifor row)  {
			AllegatoClifor bean = new AllegatoClifor(getApFull());
			bean.findByCliforNomeFile(row.getId_clifor(), row.getNomeFile()); 
			if (bean.getDBState() == 1 )
				return new ResParm(false,"Nome File Duplicato");
			row.setDBState(0);
			ResParm rp = row.save();
			return rp;
		}
		
		public ResParm delAllegato(AllegatoClifor row)  {
			  AllegatoClifor bean = new AllegatoClifor(getApFull());
			  bean.findByPrimaryKey(row.getId_allegatoClifor());
			  return bean.delete(); 
		  }	
		/**
		 * Queues one message per consenting record found by the criteria; it also sets CR's flgMl
		 * to 1. The campaign name is the template description plus today's date. Template type 1
		 * produces e-mails with subject and a body carrying the recipient's name. Any other type
		 * sends the template text unchanged to the mobile number. Records lacking the needed
		 * e-mail or mobile number are skipped.
		 */
		public synchronized void creaCodaMessaggi(CliforCR CR,long l_id_templateMsg){

			CR.setFlgMl(1); //Solo quelli dopo il consenso sulla newsletter
			Vectumerator vec = findByCR(CR, 0, 0);
			TemplateMsg ts = new TemplateMsg(this.getApFull());
			ts.findByPrimaryKey(l_id_templateMsg);
			String campagna = ts.getDescrizione()+" " + DBAdapter.getToday();
			while ( vec.hasMoreElements() ) {
				Clifor row = (Clifor) vec.nextElement();
				if (ts.getFlgTipo() == 1 ){
					if (row.getEMail().trim().isEmpty() == false){
						CodaMessaggi cm = new CodaMessaggi(this.getApFull());
						cm.setFlgTipo(ts.getFlgTipo());
						cm.setCampagna(campagna);
						cm.setMailTo(row.getEMail().trim());
						cm.setOggettoEmail(ts.getOggettoEmail());
						// The shared template gets the current recipient's name just before its
						// text is rendered, so each message carries its own heading.
						ts.setParmMsgString("intestazione",row.getCognomeNome());
						cm.setTestoMessaggio(ts.getTestoMessaggioWithParms());
						cm.save();
					}
				}else{
					if (row.getCellulare().trim().isEmpty() == false){
						CodaMessaggi cm = new CodaMessaggi(this.getApFull());
						cm.setFlgTipo(ts.getFlgTipo());
						cm.setCampagna(campagna);
						cm.setCellulare(row.getCellulare().trim());
						cm.setTestoMessaggio(ts.getTestoMessaggio());
						cm.save();
						
					}
				}
			}
		}
		public long getFlgRC() {
			return flgRC;
		}
		public void setFlgRC(long flgRC) {
			this.flgRC = flgRC;
		}
		/**
		 * Joins surname, additional description and name with single spaces, skipping empty parts:
		 * "Rossi", "", "Mario" gives "Rossi Mario". Unsaved records (id 0) yield "".
		 */
		public String getNominativoCompleto() {
			if (getId_clifor() != 0){
				StringBuilder temp = new StringBuilder();
				if (getCognome().isEmpty() == false) {
					temp.append(" ");
					temp.append(getCognome());
				}
				if (getDescAggiuntiva().isEmpty() == false) {
					temp.append(" ");
					temp.append(getDescAggiuntiva());
				}
				if (getNome().isEmpty() == false) {
					temp.append(" ");
					temp.append(getNome());
				}
				return temp.toString().trim();
			}else{
				return "";
			}	
		}
	public String getCodiceCartaFidelity() {
			return this.codiceCartaFidelity == null ? "" : this.codiceCartaFidelity.trim();
		}
		public void setCodiceCartaFidelity(String codiceCartaFidelity) {
			this.codiceCartaFidelity = codiceCartaFidelity;
		}

	/**
	 * Renders a three-line address label into a PDF held in memory. LABEL_ANAG_SIZE must read
	 * "x,y"; the page is sized y by x through getPdfPointSize, then rotated, with 2-point margins.
	 * Longer lines get a smaller font and a wider indent: a 28-character address uses fontSize-1
	 * and ten spaces. Any exception is printed, and the stream is returned as written so far,
	 * possibly empty.
	 */
	public ByteArrayOutputStream creaPdfEtichettaZebra(String l_printer) {
		
		ByteArrayOutputStream ba = new ByteArrayOutputStream();
		try {		
				String dim = this.getParm("LABEL_ANAG_SIZE").getTesto();
				// A size text without a comma makes indexOf return -1 and substring throw, which
				// lands in the catch below.
				long xx = Long.parseLong(dim.substring(0,dim.indexOf(',')));
				long yy = Long.parseLong(dim.substring(dim.indexOf(',')+1));
	
				int fontSize =  this.getParm("LABEL_ANAG_FONT_SIZE").getNumeroInt();
				Rectangle label = new Rectangle(getPdfPointSize(yy), getPdfPointSize(xx));
				// Uses the inherited document and writer fields; document is set back to null
				// after closing.
				document = new Document(label.rotate(),2f,2f,2f,2f);
	            
				writer = PdfWriter.getInstance(document, ba); 
				document.open();	
	
				String sp = "        ";
				String spp = "          ";
				String sppp = "            ";
				com.lowagie.text.Font pdfTagliando = new com.lowagie.text.Font(com.lowagie.text.Font.TIMES_ROMAN, fontSize, com.lowagie.text.Font.BOLD);
				com.lowagie.text.Font pdfTagliandoP = new com.lowagie.text.Font(com.lowagie.text.Font.TIMES_ROMAN, fontSize -1, com.lowagie.text.Font.BOLD);
				com.lowagie.text.Font pdfTagliandoPP = new com.lowagie.text.Font(com.lowagie.text.Font.TIMES_ROMAN, fontSize -2, com.lowagie.text.Font.BOLD);
				
				Chunk nome;
				String temp = getCognomeNome();
				if (temp.length() > 23)
					nome = new Chunk(spp + temp + "\n",pdfTagliandoP);	
				else	
					nome = new Chunk(sp + temp + "\n",pdfTagliando);	
	             
				Chunk indirizzo;
				temp = this.getIndirizzo() + " " + this.getNumeroCivico() ;
				if (temp.length() > 30)
					indirizzo = new Chunk(sppp + temp + "\n",pdfTagliandoPP);
				else if (temp.length() > 23)
					indirizzo = new Chunk(spp + temp + "\n",pdfTagliandoP);	
				else
					indirizzo = new Chunk(sp + temp + "\n",pdfTagliando);	
				
				Chunk citta;
				temp = this.getCapComune() + " - " + this.getDescrizioneComune() + " (" +this.getProvinciaComune()+")";				
				if (temp.length() > 23)
					citta = new Chunk(spp + temp,pdfTagliandoP);	
				else
					citta = new Chunk(sp + temp,pdfTagliando);	
				
				Paragraph p = new Paragraph(nome);
				p.add(indirizzo);
				p.add(citta);
				document.add(p);				
				document.close();
				document=null;
	
			} catch (Exception e) {
				e.printStackTrace();
			}
			return ba;
		}
	
	/**
	 * Lists the missing data of a loaded record (DBState 1) as a string where each item ends in ",
	 * ". It returns "" when nothing is missing or the record is not loaded. Example: a company
	 * with a fiscal code but no VAT number gives "Partita Iva Mancante, ".
	 */
	public String getKoMsg(){
		StringBuffer msg = new StringBuffer();
		if (this.getDBState()== 1){
			if (this.getCodFisc().isEmpty()){
				msg.append("Codice fiscale mancante, ");
			}
			if (this.getFlgAzienda() == 1){
				if (this.getPIva().isEmpty()){
					msg.append("Partita Iva Mancante, ");
				}	
			}
			if ( this.getCodiceCartaFidelity().isEmpty() == false){
				if (this.getId_listino() == 0){
					msg.append("Listino mancante per cliente fidelity, ");
				}	
			}
			if (this.getFlgUsato() == 1 && this.getFlgAzienda() == 0){
				if (this.getDescrizioneComune().isEmpty() || this.getDataNascita() == null || this.getNumeroDocumento().isEmpty() ) {
					msg.append("Cliente privato usato senza comune/data nascita/numero documento, ");
				}
			}
		}	
		return msg.toString();		
	}
	
	/**
	 * Valid exactly when getKoMsg finds nothing, so unloaded records always pass.
	 */
	public boolean isOk(){
		if (this.getKoMsg().length() == 0){
			return true;
		}
		return false;
	}
	
	/**
	 * rp is created successful and nothing here changes it, so the superclass save always runs.
	 * Before that, an empty fiscal code is replaced with the computed one, which may itself be "".
	 */
	public ResParm save(){
		ResParm rp = new ResParm(true);
		if (getCodFisc().isEmpty()){
			setCodFisc(getCodFiscCalc());
		}
		if (rp.getStatus() == true)
		  return super.save();
		return rp;
	}
	public String getDescrizioneComuneNascita() {
		if (id_comuneNascita != 0) {
			return getComuneNascita().getDescrizione();
		}else{
		  return this.descrizioneComuneNascita == null ? "" : this.descrizioneComuneNascita.trim();
		}	
	}

	public void setDescrizioneComuneNascita(String descrizioneComuneNascita) {
			this.descrizioneComuneNascita = descrizioneComuneNascita;
		}
	/**
	 * Loads the record's default destination once and caches it. For an unsaved record, a new
	 * empty DestinazioneDiversa is returned on each call without being cached, so the result is
	 * never null.
	 */
	public DestinazioneDiversa getCurrentDD() {
		if (currentDD == null && this.getId_clifor() > 0){
			currentDD = new DestinazioneDiversa(getApFull());
			currentDD.findDefaultByClifor(this.getId_clifor());
		}
		return (currentDD == null ? new DestinazioneDiversa(getApFull()) : currentDD );
	}
	public void setCurrentDD(DestinazioneDiversa currentDD) {
		this.currentDD = currentDD;
	}
	/**
	 * Clears the default destination after each row load, so it is looked up again for the new
	 * row.
	 */
	protected void fillFields(ResultSet rst){
		super.fillFields(rst);
		this.setCurrentDD(null);
	}
	public boolean hasCurrentDD(){
		if ( this.getCurrentDD() != null && this.getCurrentDD().getId_destinazioneDiversa() != 0 ){
			return true;
		}else{
			return false;
		}	
	}
	public String getPathAttach(){
		return this.getPathAllegato();
	}
	/**
	 * Same value as getPIva; the CSV exports read this spelling.
	 */
	public String getpIva() {
		return pIva == null ? "" : this.pIva.trim();
	}
	public void setpIva(String pIva) {
		this.pIva = pIva;
	}
	public String getTelefonoAmm() {
		return telefonoAmm == null ? "" : this.telefonoAmm.trim();
	}
	public void setTelefonoAmm(String telefonoAmm) {
		this.telefonoAmm = telefonoAmm;
	}
	public String getEMailAmm() {
		return eMailAmm == null ? "" : this.eMailAmm.trim();
	}
	public void setEMailAmm(String eMailAmm) {
		this.eMailAmm = eMailAmm;
	}
	public String getTelefonoAltro() {
		return telefonoAltro == null ? "" : this.telefonoAltro.trim();
	}
	public void setTelefonoAltro(String telefonoAltro) {
		this.telefonoAltro = telefonoAltro;
	}
	public String getEMailAltro() {
		return eMailAltro == null ? "" : this.eMailAltro.trim();
	}
	public void setEMailAltro(String eMailAltro) {
		this.eMailAltro = eMailAltro;
	}
	
	public String getCellulareAmm() {
		return cellulareAmm == null ? "" : this.cellulareAmm.trim();
	}
	public void setCellulareAmm(String cellulareAmm) {
		this.cellulareAmm = cellulareAmm;
	}
	public String getCellulareAltro() {
		return cellulareAltro == null ? "" : this.cellulareAltro.trim();
	}
	public void setCellulareAltro(String cellulareAltro) {
		this.cellulareAltro = cellulareAltro;
	}
	public String getDescrizioneAltroContatto() {
		return descrizioneAltroContatto == null ? "" : this.descrizioneAltroContatto.trim();
	}
	public void setDescrizioneAltroContatto(String descrizioneAltroContatto) {
		this.descrizioneAltroContatto = descrizioneAltroContatto;
	}
	
	/**
	 * Unlike most getters, the value is not trimmed.
	 */
	public String getNumeroDocumento() {
		return numeroDocumento == null ? "" : numeroDocumento;
	}
	public void setNumeroDocumento(String numeroDocumento) {
		this.numeroDocumento = numeroDocumento;
	}
	public Date getDataScadenzaDocumento() {
		return dataScadenzaDocumento;
	}
	public void setDataScadenzaDocumento(Date dataScadenzaDocumento) {
		this.dataScadenzaDocumento = dataScadenzaDocumento;
	}
	public double getPercProvvigione() {
		return percProvvigione;
	}
	public void setPercProvvigione(double percProvvigione) {
		this.percProvvigione = percProvvigione;
	}
	public long getFlgDocumentoVerificato() {
		return flgDocumentoVerificato;
	}
	public void setFlgDocumentoVerificato(long flgDocumentoVerificato) {
		this.flgDocumentoVerificato = flgDocumentoVerificato;
	}
	public String getNotaPerCliente() {
		return notaPerCliente == null ? "" : notaPerCliente;
	}
	public void setNotaPerCliente(String notaPerCliente) {
		this.notaPerCliente = notaPerCliente;
	}
	
	public static final long DOCUMENTO_NON_VERIFICATO= 0;
	public static final long DOCUMENTO_NON_VALIDO = 10;
	public static final long DOCUMENTO_IN_SCADENZA = 15;
	public static final long DOCUMENTO_SCADUTO = 20;
	public static final long DOCUMENTO_VERIFICATO = 30;
	
	/**
	 * Values outside the five constants give "".
	 */
	public String getStatoDocumento(){
		String ret = "";
		if (this.getFlgDocumentoVerificato() == DOCUMENTO_NON_VERIFICATO){
			ret ="Documento non verificato";
		}else if (this.getFlgDocumentoVerificato() == DOCUMENTO_NON_VALIDO){
			ret ="Documento non valido";
		}else if (this.getFlgDocumentoVerificato() == DOCUMENTO_IN_SCADENZA){
			ret ="Documento in scadenza";
		}else if (this.getFlgDocumentoVerificato() == DOCUMENTO_SCADUTO){
			ret ="Documento scaduto";
		}else if (this.getFlgDocumentoVerificato() == DOCUMENTO_VERIFICATO){
			ret ="Documento verificato.";
	  }
		return ret;
	}
	/**
	 * Selects every CLIFOR row whose document expiry date is before now, with no type filter.
	 */
	public Vectumerator findDocumentiScaduti() {
		String s_Sql_Find = "select DISTINCT A.* from CLIFOR AS A ";
		String s_Sql_Order = " order by  A.cognome, A.nome\t";
		WcString wc = new WcString();
		wc.addWc(" A.dataScadenzaDocumento < ? ");
		try {
			PreparedStatement stmt = getConn().prepareStatement(
					s_Sql_Find + wc.toString() + s_Sql_Order );
			int dataCount=0;
			dataCount++;
			Calendar cal = Calendar.getInstance();
			Date data = new Date(cal.getTimeInMillis());
			stmt.setDate(dataCount, data);
			return findRows(stmt);
		} catch (SQLException e) {
			handleDebug(e);
			return AB_EMPTY_VECTUMERATOR;
		}
	}
	/**
	 * Selects rows whose document expires between now and one calendar month ahead, both ends
	 * included. Calendar.add clamps a month-end start to the last day of a shorter next month.
	 */
	public Vectumerator findDocumentiInScadenza() {
		String s_Sql_Find = "select DISTINCT A.* from CLIFOR AS A ";
		String s_Sql_Order = " order by  A.cognome, A.nome\t";
		WcString wc = new WcString();
		wc.addWc(" A.dataScadenzaDocumento >= ? ");
		wc.addWc(" A.dataScadenzaDocumento <= ? ");
		try {
			PreparedStatement stmt = getConn().prepareStatement(
					s_Sql_Find + wc.toString() + s_Sql_Order );
			int dataCount=0;
			dataCount++;
			Calendar cal = Calendar.getInstance();
			Date data = new Date(cal.getTimeInMillis());
			stmt.setDate(dataCount, data);
			dataCount++;
			cal.add(Calendar.MONTH, 1);
			Date data1 = new Date(cal.getTimeInMillis());
			stmt.setDate(dataCount, data1);
			return findRows(stmt);
		} catch (SQLException e) {
			handleDebug(e);
			return AB_EMPTY_VECTUMERATOR;
		}
	}
	/**
	 * Marks expired documents first, then those expiring within a month. Each record is saved
	 * through save, and one line per record is collected in the result message. The status is
	 * always true.
	 */
	public ResParm checkStatoDocumento(){
		ResParm rp = new ResParm(true);
		StringBuilder sb = new StringBuilder();
		Vectumerator vec =findDocumentiScaduti();
		while ( vec.hasMoreElements()){
			Clifor cli = (Clifor) vec.nextElement();
			cli.setFlgDocumentoVerificato(Clifor.DOCUMENTO_SCADUTO);
			sb.append("Il cliente " + cli.getNominativoCompleto() + " ha il documento scaduto. \n");
			cli.save();
		}	
		vec = findDocumentiInScadenza();
		while ( vec.hasMoreElements()){
			Clifor cli = (Clifor) vec.nextElement();
			cli.setFlgDocumentoVerificato(Clifor.DOCUMENTO_IN_SCADENZA);
			sb.append("Il cliente " + cli.getNominativoCompleto() + " ha il documento in scadenza nel prossimo mese. \n");
			cli.save();
		}
		rp.setMsg(sb.toString());
		return rp;
	}
	
    /**
     * Lists customers whose linked town is in the given region and who are visible on the web,
     * ordered by province, surname and town name.
     */
    public Vectumerator findByRegione(String l_id_regione) {
    	String s_Sql_Find = "select DISTINCT A.* from CLIFOR AS A, COMUNE AS B ";
		String s_Sql_Order = " order by B.provincia,A.cognome, B.descrizione ";
		WcString wc = new WcString();
		wc.addWc(" A.id_comune = B.id_comune ");
		wc.addWc(" A.flgTipo ='"+Clifor.TIPO_CLIENTE+"' ");
    	wc.addWc(" B.id_regione = ? ");
    	wc.addWc(" (A.flgNascondiWeb = 0 OR A.flgNascondiWeb IS NULL)");
    	try {	    		
			PreparedStatement stmt = getConn().prepareStatement(
					s_Sql_Find + wc.toString() + s_Sql_Order );
			stmt.setString(1, l_id_regione);
			return findRows(stmt);
		} catch (SQLException e) {
			handleDebug(e);
			return AB_EMPTY_VECTUMERATOR;
		}
	}
	public String getDescrizioneCliente() {
		if (this.getId_clifor() != 0 ) {
			return (this.getNominativoCompleto()).trim();
		} else
			return "";
	}
	
	/**
	 * Only the street is checked; an empty indirizzo is the sole failing case.
	 */
	public boolean hasDatiCompleti() {
        if (getIndirizzo().isEmpty()){
        	return false;
        }
		return true;
	}
	public long getFlgNascondiWeb() {
		return flgNascondiWeb;
	}
	public void setFlgNascondiWeb(long flgVisibileWeb) {
		this.flgNascondiWeb = flgVisibileWeb;
	}

	/**
	 * Saves the row as given; linking it to this record is left to the caller.
	 */
	public ResParm addTipologia(CliforTipoClifor row)  {
		return row.save();
	}
	public ResParm delTipologia(CliforTipoClifor row)  {
	  CliforTipoClifor bean = new CliforTipoClifor(getApFull());
	  bean.findByPrimaryKey(row.getId_cliforTipoClifor());
	  return bean.delete(); 
	}
	
	/**
	 * Validates the VAT number through CheckVatClient; an empty number passes. Italian records,
	 * and records with no nation, send "IT" with the whole number. For other nations, a number
	 * longer than 11 characters is split: "FR12345678901" sends "FR" and "12345678901". Numbers of
	 * 11 characters or fewer fail without a call.
	 */
	public boolean isPivaComunitariaOk() {
		if (this.getPIva().isEmpty() == false ){
			boolean pivaOk = true;
			String l_nazione="IT";
			String l_pIva = this.getPIva();
			if (this.getId_nazione().isEmpty() == false && this.getNazione().getCodice().toLowerCase().equals("it") == false ){
				// partita IVA estera: prefisso nazione nelle prime due lettere
				if (getPIva().length() > 11){
					l_nazione = this.getPIva().substring(0,2).toUpperCase();
					l_pIva = getPIva().substring(2);					
				}else{
					l_nazione = null;
				}	
			}
			if (l_nazione == null ){
				pivaOk = false;				
			}else{	
			CheckVatClient cvc = new CheckVatClient(l_nazione, l_pIva);
			if (cvc.getValid() == false  ){
					pivaOk = false;				
				}	
			}
			return pivaOk;
		}else{
			return true;
		}	
	}
	


	public String getZona() {
		return zona == null ? "" : this.zona.trim();
	}
	public void setZona(String zona) {
		this.zona = zona;
	}
	
	/**
	 * Returns the destination at the given position among this record's destinations, or an empty
	 * one when there are none. Without application parameters, no query is made.
	 */
	public DestinazioneDiversa getDestinazioneDiversa( int index ){
		if (getApFull() != null ){
			Vectumerator<DestinazioneDiversa> vec = (new DestinazioneDiversa(getApFull())).findByClifor(this.getId_clifor(), 0, 0);
			if (vec.hasMoreElements()){
				return vec.get(index);
			}else{
				return new DestinazioneDiversa(getApFull());
			}	
					
		}else{
			return new DestinazioneDiversa();
		}
	}

	/**
	 * Writes the records matching the criteria to a semicolon-separated file under tmpFile in the
	 * document base, named after the type and the user id. The file name is stored back in CR for
	 * the caller, and any previous file is deleted first. Each line opens with a space and
	 * includes the first alternate destination.
	 */
	public void creaFileCvs(CliforCR CR) {
		Vectumerator list = null;
		list = this.findByCR(CR, 0, 0);
		CR.setFileName("tmpFile/exportClifor_" + CR.getFlgTipo() + "_"+ CR.getId_users() + ".csv");

		String theCvsFile = this.getDocBase() + CR.getFileName();
		String s1;
		String SEP = ";";
		new File(theCvsFile).delete();
		FileWr outCvsFile = new FileWr(theCvsFile, false);
		// The 23 headings must stay in the same order as the fields appended for each row below.
		s1 = "AZIENDA-COGNOME-NOME;CONTATTO;EMAIL;PEC;TELEFONO;FAX;CELL;NOTA;TIPO PAG.;COD. FISC;P.IVA;INDIRIZZO;N. CIVICO;COMUNE;CAP;CAP ZONA;NAZIONE;INDIRIZZO DD;NUM CIVICO DD;COMUNE DD;CAP DD;CAP ZONA DD;NAZIONE DD";
		outCvsFile.writeLine(s1);
		while (list.hasMoreElements()) {
			Clifor row = (Clifor) list.nextElement();
			s1 = " " + row.getNominativoCompleto() + SEP + row.getContatto() + SEP + row.getEMail() + SEP+ row.getPec() + SEP
			          + row.getTelefono() + SEP + row.getFax() + SEP + row.getCellulare() + SEP + row.getNota() + SEP 
			          + row.getTipoPagamento().getDescrizione() + SEP + row.getCodFisc() + SEP + row.getpIva() + SEP + row.getIndirizzo() + SEP 
			          + row.getNumeroCivico() + SEP + row.getDescrizioneComune() + SEP + row.getCapComune() + SEP + row.getCapZona() + SEP + 
			          row.getNazione().getDescrizione_it() + SEP ;
			DestinazioneDiversa dd = row.getDestinazioneDiversa(0);
			s1 +=	dd.getIndirizzoDD() + SEP + dd.getNumeroCivicoDD() +
			         SEP +dd.getDescrizioneComuneDD() + SEP + dd.getCapComuneDD() + SEP + dd.getCapZonaDD() + SEP + dd.getNazioneDD().getDescrizione_it();
			// The HTML entities &euro; and &raquo; are turned into the euro sign and "-->" before
			// writing.
			s1 = s1.replace("&euro;", "\u20AC");
			s1 = s1.replace("&raquo;", "-->");
			outCvsFile.writeLine(s1);
		}
		outCvsFile.closeFile();
	}
	/**
	 * Variant layout of the export. The first column is left blank under AZIENDA, and street and
	 * number share one column. The double separators leave the destination nation and fax columns
	 * empty.
	 */
	public void creaFileCvsGC(CliforCR CR) {
		Vectumerator list = null;
		list = this.findByCR(CR, 0, 0);
		CR.setFileName("tmpFile/exportCliforGC_" + CR.getFlgTipo() + "_"+ CR.getId_users() + ".csv");

		String theCvsFile = this.getDocBase() + CR.getFileName();
		String s1;
		String SEP = ";";
		new File(theCvsFile).delete();
		FileWr outCvsFile = new FileWr(theCvsFile, false);
		s1 = "AZIENDA;NOME;COGNOME;P. IVA;COD. FISC;TIPO PAG.;INDIRIZZO;COMUNE;CAP;PROV;NAZIONE;TELEFONO;FAX;EMAIL;DESCRIZIONE DD;INDIRIZZO DD;COMUNE DD;CAP DD; PROV DD;NAZIONE DD;TELEFONO DD;FAX DD;EMAIL DD"; 
		outCvsFile.writeLine(s1);
		while (list.hasMoreElements()) {
			Clifor row = (Clifor) list.nextElement();
			s1 = " " + SEP + row.getNome() + SEP	+ row.getCognome() + SEP + row.getpIva() + SEP	+ row.getCodFisc() + SEP 
					+ row.getTipoPagamento().getDescrizione() + SEP	+ row.getIndirizzo() + " " + row.getNumeroCivico() + SEP	+ row.getDescrizioneComune()
					+ SEP	+ row.getCapComune()+ SEP + row.getProvinciaComune() + SEP + row.getNazione().getDescrizione_it() + SEP + row.getTelefono()+ SEP +row.getFax() + SEP	+ row.getEMail()	+ SEP;
           DestinazioneDiversa dd = row.getDestinazioneDiversa(0);
           s1 +=dd.getDescrizioneDD() + " " + dd.getPressoDD() + SEP + dd.getIndirizzoDD() + " " + dd.getNumeroCivicoDD() + SEP + dd.getDescrizioneComuneDD() + SEP + 
        		   dd.getCapComuneDD() + SEP + dd.getProvinciaComuneDD() + SEP + SEP + dd.getTelefonoDD() + SEP + SEP + dd.getEMailDD();
			s1 = s1.replace("&euro;", "\u20AC");
			s1 = s1.replace("&raquo;", "-->");
			outCvsFile.writeLine(s1);
		}
		outCvsFile.closeFile();
	}
	/**
	 * Variant layout with the full name in the first column and street and number joined. It
	 * leaves the same destination nation and fax columns empty as the GC export.
	 */
	public void creaFileCvsGF(CliforCR CR) {
		Vectumerator list = null;
		list = this.findByCR(CR, 0, 0);
		CR.setFileName("tmpFile/exportCliforGF_" + CR.getFlgTipo() + "_"+ CR.getId_users() + ".csv");

		String theCvsFile = this.getDocBase() + CR.getFileName();
		String s1;
		String SEP = ";";
		new File(theCvsFile).delete();
		FileWr outCvsFile = new FileWr(theCvsFile, false);
		s1 = "AZIENDA;COD. FISC;P. IVA;INDIRIZZO;TELEFONO;cell;FAX;EMAIL;COMUNE;CAP;PROV;NAZIONE;DESCRIZIONE DD;INDIRIZZO DD;COMUNE DD;CAP DD; PROV DD;NAZIONE DD;TELEFONO DD;FAX DD;EMAIL DD";
		outCvsFile.writeLine(s1);
		while (list.hasMoreElements()) {
			Clifor row = (Clifor) list.nextElement();
			s1 = " " + row.getCognomeNome()+ SEP + row.getCodFisc() + SEP + row.getpIva() + SEP
					+ row.getIndirizzo() + " " + row.getNumeroCivico() + SEP + row.getTelefono()+ SEP + row.getCellulare()+ SEP + row.getFax() + SEP	+ row.getEMail()
					+ SEP + row.getDescrizioneComune()
					 + SEP	+ row.getCapComune() + SEP	+ row.getProvinciaComune() + SEP + row.getNazione().getDescrizione_it() + SEP;

	           DestinazioneDiversa dd = row.getDestinazioneDiversa(0);
	           s1 +=dd.getDescrizioneDD() + " " + dd.getPressoDD() + SEP + dd.getIndirizzoDD() + " " + dd.getNumeroCivicoDD() + SEP + dd.getDescrizioneComuneDD() + SEP + 
	        		   dd.getCapComuneDD() + SEP + dd.getProvinciaComuneDD() + SEP + SEP + dd.getTelefonoDD() + SEP + SEP + dd.getEMailDD();
			s1 = s1.replace("&euro;", "\u20AC");
			s1 = s1.replace("&raquo;", "-->");
			outCvsFile.writeLine(s1);
		}
		outCvsFile.closeFile();
	}

	public long getId_bancaAzienda() {
		return id_bancaAzienda;
	}
	public void setId_bancaAzienda(long id_bancaAzienda) {
		this.id_bancaAzienda = id_bancaAzienda;
		setBancaAzienda(null);
	}
	public Banca getBancaAzienda() {
		bancaAzienda = getSecondaryObject(bancaAzienda,
				Banca.class, this.getId_bancaAzienda());
		return bancaAzienda;
	}
	public void setBancaAzienda(Banca bancaAzienda) {
		this.bancaAzienda = bancaAzienda;
	}
	public String getAbi() {
		return abi == null ? "" : abi.trim();
	}
	public String getBic() {
		return bic == null ? "" : bic.trim();
	}
	public String getCab() {
		return cab == null ? "" : cab.trim();
	}
	public void setAbi(String abi) {
		this.abi = abi;
	}
	public void setBic(String bic) {
		this.bic = bic;
	}
	public void setCab(String cab) {
		this.cab = cab;
	}

	public double getSpeseIncasso() {
		return speseIncasso;
	}

	public void setSpeseIncasso(double speseIncasso) {
		this.speseIncasso = speseIncasso;
	}
	/**
	 * Loads the first customer with the given alternative code; findFornitoreByCodiceAlt does the
	 * same for suppliers.
	 */
	public void findClienteByCodiceAlt(String l_codiceAlt) {
		String s_Sql_Find = "select DISTINCT A.* from CLIFOR AS A";
		String s_Sql_Order = " order by  A.cognome, A.nome\t";
		WcString wc = new WcString();
		wc.addWc("A.flgTipo='C'");
		wc.addWc("A.codiceAlt=?");

		try {
			PreparedStatement stmt = getConn().prepareStatement(
					s_Sql_Find + wc.toString() + s_Sql_Order);
			stmt.setString(1, l_codiceAlt);
			this.findFirstRecord(stmt);
		} catch (SQLException e) {
			handleDebug(e);
		}
	}	
	public void findFornitoreByCodiceAlt(String l_codiceAlt) {
		String s_Sql_Find = "select DISTINCT A.* from CLIFOR AS A";
		String s_Sql_Order = " order by  A.cognome, A.nome\t";
		WcString wc = new WcString();
		wc.addWc("A.flgTipo='F'");
		wc.addWc("A.codiceAlt=?");
		try {
			PreparedStatement stmt = getConn().prepareStatement(
					s_Sql_Find + wc.toString() + s_Sql_Order);
			stmt.setString(1, l_codiceAlt);
			this.findFirstRecord(stmt);
		} catch (SQLException e) {
			handleDebug(e);
		}
	}	
	/**
	 * Produces a landscape A4 list of the records matching the criteria, with a title header and a
	 * footer carrying print date, time and page number. With an empty CR file name, the PDF goes
	 * to the returned stream. Otherwise it is written to that file and the stream stays empty.
	 * Exceptions are printed, not thrown.
	 */
	public ByteArrayOutputStream creaPdfListaClifor(CliforCR CR) 
	{
		ByteArrayOutputStream ba = new ByteArrayOutputStream();
		Cell cell = new Cell(); 
		int righeNumRighe = 10;
		int cellLeading = righeNumRighe;
		int corpoPadding = 2;       
		SimpleDateFormat sdf =      new SimpleDateFormat("dd/MM/yyyy");
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdfh = new SimpleDateFormat("HH:mm");    
		NumberFormat nf=NumberFormat.getInstance();
		nf.setMinimumFractionDigits(2);
		nf.setMaximumFractionDigits(2);
		Date dataVisita=null;
		
		int col1=10;
		int col2=9;
		int col3=4;
		int col4=4;
		int col5=4;
		int col6=4;
		int col7=5;
		
		try
		{	
		   document = new Document(PageSize.A4.rotate(),20,20,20,10);

			String nomeFile = CR.getFileName();
		   	if (	nomeFile.isEmpty() == true ){
		   		writer = PdfWriter.getInstance(document, ba);                       
		   	}else{   	                    
		   		PdfWriter.getInstance(document, new FileOutputStream(nomeFile));
	       }	                    
		    
		   Font PDF_riga = PdfFontFactory.PDF_fPiccolo;
		   
		   Phrase pHh = new Phrase ( new Chunk("Lista clienti", PdfFontFactory.PDF_fGrandeB));		   
		   HeaderFooter header = new HeaderFooter(pHh, false);
		   
		   header.setAlignment(0);
		   header.setBorder(com.lowagie.text.Rectangle.NO_BORDER);
		   document.setHeader(header);
		   //Creazione footer
		   Phrase pH = new Phrase("Data/ora stampa: "+sdf.format(getToday())+" "+sdfh.format(cal.getTimeInMillis())+" pag. ");
		    HeaderFooter footer = new HeaderFooter(pH, true);
		    footer.setAlignment(2);
		    footer.setBorder(com.lowagie.text.Rectangle.NO_BORDER);
		    document.setFooter(footer);
					     			
	      document.open();
			
			Clifor bean = new Clifor(this.getApFull());
			Table corpo =null;
			// The seven column spans (10, 9, 4, 4, 4, 4, 5) add up to the 40 table columns, so
			// each record fills exactly one row. Changing one span needs a matching change to
			// another.
			corpo = new Table(40);
			corpo.setWidth(100f);
			corpo.setPadding(corpoPadding);
			corpo.setSpacing(0f);
			corpo.setWidths(colWidthsRighe40);
			corpo.setBorder(0);
			 corpo.endHeaders();
			 cell = new Cell(new Chunk("Nominativo",PdfFontFactory.PDF_fGrandeBianco));
			 cell.setLeading(cellLeading);                    
			 cell.setHorizontalAlignment(Cell.ALIGN_LEFT); 
			 cell.setBackgroundColor(Color.LIGHT_GRAY);
			 cell.setColspan(col1);           
			 cell.setRowspan(1);
			 corpo.addCell(cell);			
	         
			 cell = new Cell(new Chunk("Indirizzo",PdfFontFactory.PDF_fGrandeBianco));
			 cell.setLeading(cellLeading);                    
			 cell.setHorizontalAlignment(Cell.ALIGN_LEFT); 
			 cell.setBackgroundColor(Color.LIGHT_GRAY);
			 cell.setColspan(col2);           
			 cell.setRowspan(1);
			 corpo.addCell(cell);			
	         
			 cell = new Cell(new Chunk("Tel.",PdfFontFactory.PDF_fGrandeBianco));
			 cell.setLeading(cellLeading);                    
			 cell.setHorizontalAlignment(Cell.ALIGN_LEFT); 
			 cell.setBackgroundColor(Color.LIGHT_GRAY);
			 cell.setColspan(col3);           
			 cell.setRowspan(1);
			 corpo.addCell(cell);			
	         
			 cell = new Cell(new Chunk("Cell.",PdfFontFactory.PDF_fGrandeBianco));
			 cell.setLeading(cellLeading);                    
			 cell.setHorizontalAlignment(Cell.ALIGN_LEFT); 
			 cell.setBackgroundColor(Color.LIGHT_GRAY);
			 cell.setColspan(col4);           
			 cell.setRowspan(1);
			 corpo.addCell(cell);			
			     
			 cell = new Cell(new Chunk("Email",PdfFontFactory.PDF_fGrandeBianco));
			 cell.setLeading(cellLeading);                    
			 cell.setHorizontalAlignment(Cell.ALIGN_LEFT); 
			 cell.setBackgroundColor(Color.LIGHT_GRAY);
			 cell.setColspan(col5);           
			 cell.setRowspan(1);
			 corpo.addCell(cell);			
			     
			 cell = new Cell(new Chunk("Listino ass.",PdfFontFactory.PDF_fGrandeBianco));
			 cell.setLeading(cellLeading);                    
			 cell.setHorizontalAlignment(Cell.ALIGN_LEFT); 
			 cell.setBackgroundColor(Color.LIGHT_GRAY);
			 cell.setColspan(col6);           
			 cell.setRowspan(1);
			 corpo.addCell(cell);			
			     
			 cell = new Cell(new Chunk("Note",PdfFontFactory.PDF_fGrandeBianco));
			 cell.setLeading(cellLeading);                    
			 cell.setHorizontalAlignment(Cell.ALIGN_LEFT); 
			 cell.setBackgroundColor(Color.LIGHT_GRAY);
			 cell.setColspan(col7);           
			 cell.setRowspan(1);
			 corpo.addCell(cell);			
			 // Marks the grey heading row as the table header, which iText repeats on every page.
			 corpo.endHeaders();

	        Vectumerator<Clifor> vec = bean.findByCR(CR,0,0);
	               
		    while ( vec.hasMoreElements() ) {
		    	Clifor row = vec.nextElement();		    							                    	
  
		            cell = new Cell(new Chunk(row.getDescrizioneCliente(),PDF_riga));
		            cell.setLeading(cellLeading);                    
		            cell.setHorizontalAlignment(Cell.ALIGN_LEFT); 
		            cell.setColspan(col1);           
		            cell.setRowspan(1);
		            corpo.addCell(cell);
		            cell = new Cell(new Chunk(row.getIndirizzoCompleto(),PDF_riga));
		            cell.setLeading(cellLeading);                    
		            cell.setHorizontalAlignment(Cell.ALIGN_LEFT); 
		            cell.setColspan(col2);           
		            cell.setRowspan(1);
		            corpo.addCell(cell);
	                
		            cell = new Cell(new Chunk(row.getTelefono(),PdfFontFactory.PDF_fPiccolo));
		            cell.setLeading(cellLeading);                    
		            cell.setHorizontalAlignment(Cell.ALIGN_LEFT); 
		            cell.setColspan(col3);           
		            cell.setRowspan(1);
		            corpo.addCell(cell);

		            cell = new Cell(new Chunk(""+row.getCellulare(),PDF_riga));
		            cell.setLeading(cellLeading);                    
		            cell.setHorizontalAlignment(Cell.ALIGN_LEFT); 
		            cell.setColspan(col4);           
		            cell.setRowspan(1);
		            corpo.addCell(cell);
		            cell = new Cell(new Chunk(row.getEMail(),PDF_riga));
		            // A PEC address, when present, goes on a second line of the e-mail cell.
		            if (row.getPec().isEmpty() == false){
		            	cell.add(new Chunk("\n" + row.getPec(),PDF_riga));		            	
		            }
		            cell.setLeading(cellLeading);                    
		            cell.setHorizontalAlignment(Cell.ALIGN_LEFT); 
		            cell.setColspan(col5);           
		            cell.setRowspan(1);
		            corpo.addCell(cell);
		            cell = new Cell(new Chunk(row.getListino().getDescrizione(),PDF_riga));
		            cell.setLeading(cellLeading);                    
		            cell.setHorizontalAlignment(Cell.ALIGN_LEFT); 
		            cell.setColspan(col6);           
		            cell.setRowspan(1);
		            corpo.addCell(cell);
		            
		            cell = new Cell(new Chunk(row.getNotaPerCliente(),PDF_riga));
		            cell.setLeading(cellLeading);                    
		            cell.setHorizontalAlignment(Cell.ALIGN_LEFT); 
		            cell.setColspan(col7);           
		            cell.setRowspan(1);
		            corpo.addCell(cell);

		        }
			
      		document.add(corpo);
          
			document.close();
			document=null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ba;
	}
	public long getId_agente() {
		return id_agente;
	}
	public void setId_agente(long id_agente) {
		this.id_agente = id_agente;		
	}
	public Clifor getAgente() {
		agente = getSecondaryObject(agente, Clifor.class, this.getId_agente());
		return agente;
	}
	public void setAgente(Clifor agente) {
		this.agente = agente;
	}
	public long getId_respCommerciale() {
		return id_respCommerciale;
	}
	public void setId_respCommerciale(long id_respCommerciale) {
		this.id_respCommerciale = id_respCommerciale;
	}
	public Clifor getRespCommerciale() {
		respCommerciale = getSecondaryObject(respCommerciale, Clifor.class, this.getId_respCommerciale());
		return respCommerciale;
	}
	public void setRespCommerciale(Clifor respCommerciale) {
		this.respCommerciale = respCommerciale;
	}
	public double getPercAgente() {
		return percAgente;
	}
	public void setPercAgente(double percAgente) {
		this.percAgente = percAgente;
	}
	public double getPercRespCommerciale() {
		return percRespCommerciale;
	}
	public void setPercRespCommerciale(double percRespCommerciale) {
		this.percRespCommerciale = percRespCommerciale;
	}
	
	/**
	 * Lists records whose agent is the given id, ordered by surname and name.
	 */
	public Vectumerator<Clifor> findByAgente(long l_id_agente) {
		String s_Sql_Find = "select DISTINCT A.* from CLIFOR AS A";
		String s_Sql_Order = " order by  A.cognome, A.nome\t";
		WcString wc = new WcString();
		wc.addWc("A.id_agente=" + l_id_agente + "");

		try {
			PreparedStatement stmt = getConn().prepareStatement(
					s_Sql_Find + wc.toString() + s_Sql_Order);
			return  this.findRows(stmt);
		} catch (SQLException e) {
			handleDebug(e);
			return AB_EMPTY_VECTUMERATOR;
		}
	}

	/**
	 * Calls the superclass save directly, skipping the fiscal-code fill done by save.
	 */
	public ResParm superSave(){
		return super.save();
	}
	/**
	 * Unsaved records (DBState 0) answer false without a query; isAgente, isProgettista and
	 * isResponsabileCommerciale follow the same rule.
	 */
	public boolean isAgenteOResponsabileCommerciale() {
		if (getDBState() == 0) return false;
	
		return  (new CliforTipoClifor(this.getApFull())).isAgenteORespondabileCommercialeByClifor(this.getId_clifor());
	}
	public boolean isAgente() {
		if (getDBState() == 0) return false;
		return  (new CliforTipoClifor(this.getApFull())).isAgenteByClifor(this.getId_clifor());// tipoClifor 1 agente
	}
	/**
	 * True only for saved records passing isIvaEsteroAziendaEsente. With a current destination, a
	 * non-EEC destination qualifies. Otherwise, an Italian or EEC customer qualifies only as a
	 * company with a VAT number shipping outside Italy. Without a destination, a non-Italian
	 * customer qualifies when outside the EEC or marked as a company. Example: a German private
	 * customer with no destination gives false.
	 */
	public boolean isPrezzoWebEsente() {
		if (getId_clifor() == 0 ) return false;
		if (isIvaEsteroAziendaEsente()) {
			DestinazioneDiversa dd = getCurrentDD();
			if ( dd.getId_destinazioneDiversa() > 0) {
				//Dest. diversa
				if (dd.getNazioneDD().getFlgCee()==0)
					return true;
				if (this.getNazione().getCodice().equals("IT")  ) { // Italia
					if (dd.getNazioneDD().getCodice().equals("IT")  )// Italia
						return false;
					else if (this.getFlgAzienda() == 1 && this.getpIva().isEmpty() == false)
						return true;
					else
						return false;
				}
				else if (this.getNazione().getFlgCee() == 1 && this.getFlgAzienda() == 1 && this.getpIva().isEmpty() == false && dd.getNazioneDD().getCodice().equals("IT") == false)
					return true;
				else
					return false;
			}else {
				if ( this.getNazione().getCodice().equals("IT")==false &&
					( this.getNazione().getFlgCee() != 1 || this.getFlgAzienda() != 0) )
					return true;
				else
					return false;
			}
		}else
			return false;
	}
	/**
	 * True only when isIvaCeeOneStopShop holds and the nation is an EEC member other than Italy,
	 * with the code compared in upper case.
	 */
	public boolean isPrezzoWebOss() {
			if (this.isIvaCeeOneStopShop()==false)
				return false;
			if (this.getNazione().getCodice().toUpperCase().equals("IT") == false && this.getNazione().getFlgCee()==1) {
					return true;
			}
		return false;
	}
	public boolean isProgettista() {
		if (getDBState() == 0) return false;
		return  (new CliforTipoClifor(this.getApFull())).isProgettistaByClifor(this.getId_clifor());
	}

	public boolean isResponsabileCommerciale() {
		if (getDBState() == 0) return false;
		return  (new CliforTipoClifor(this.getApFull())).isRespondabileCommercialeByClifor(this.getId_clifor());// tipoClifor 3 responsabile  commerciale
	}
	/**
	 * A record that is both agent and sales manager gives "Agente Resp. Comm."; one that is
	 * neither gives "".
	 */
	public String getDescrizioneAgenteResponsabileCommerciale() {
		if (getDBState() == 0) return "";
		StringBuilder sb = new StringBuilder();
		if (isAgente() ) sb.append("Agente ");
		if (isResponsabileCommerciale() ) sb.append("Resp. Comm.");
		return sb.toString().trim();		
	}

	public String getPec() {
		return pec == null ? "" : this.pec.trim();
	}
	public void setPec(String pec) {
		this.pec = pec;
	}
	public String getDescAggiuntiva() {
		return descAggiuntiva == null ? "" : this.descAggiuntiva.trim();
	}
	public void setDescAggiuntiva(String descAggiuntiva) {
		this.descAggiuntiva = descAggiuntiva;
	}

	public String getCodiceIdentificativoFE() {
		return codiceIdentificativoFE == null ? "" : this.codiceIdentificativoFE.trim().toUpperCase();
	}

	public void setCodiceIdentificativoFE(String codiceIdentificativoFE) {
		this.codiceIdentificativoFE = codiceIdentificativoFE;
	}

	public long getFlgPA() {
		return flgPA;
	}

	public void setFlgPA(long flgPA) {
		this.flgPA = flgPA;
	}

	public double getCostoOrarioAssistenza() {
		return costoOrarioAssistenza;
	}

	public void setCostoOrarioAssistenza(double costoOrarioAssistenza) {
		this.costoOrarioAssistenza = costoOrarioAssistenza;
	}

	public long getFlgUsaContrattoOre() {
		return flgUsaContrattoOre;
	}

	public void setFlgUsaContrattoOre(long flgUsaContrattoOre) {
		this.flgUsaContrattoOre = flgUsaContrattoOre;
	}
	@Override
	public String getFEIndirizzo() {
		return this.getIndirizzo();
	}
	@Override
	public String getFENumeroCivico() {
		return this.getNumeroCivico();
	}
	/**
	 * Same CAP preference as getIndirizzoCompleto: the zone CAP if present, else the town's.
	 */
	@Override
	public String getFECAP() {
		if (this.getCapZona().isEmpty()){
			return getCapComune();
		}else{
			return getCapZona();
		}	
	}
	@Override
	public String getFEComune() {
		return this.getDescrizioneComune();
	}
	@Override
	public String getFEProvincia() {
		return this.getProvinciaComune();
	}

	@Override
	public String getFENazione() {
		return getNazione().getCodice();
	}

	@Override
	public String getFEPartitaIva() {
		return this.getPIva();
	}

	@Override
	public String getFECodiceFiscale() {
		return this.getCodFisc();
	}

	/**
	 * Companies keep their business name in cognome, so that field is the denomination; private
	 * persons return "".
	 */
	@Override
	public String getFEDenominazione() {
		if (getFlgAzienda() == 1){
			return this.getCognome();
		}else{
			return "";
		}		
	}

	@Override
	public String getFECognome() {
		return this.getCognome();
	}

	@Override
	public String getFENome() {
		return this.getNome();
	}

	/**
	 * No title or EORI code is provided; both getters return null.
	 */
	@Override
	public String getFETitolo() {
		return null;
	}

	@Override
	public String getFECodEORI() {
		return null;
	}

	@Override
	public String getFEPaese() {
		return this.getNazione().getCodice();
	}

	@Override
	public boolean isFEPaeseCEE() {
		return (getNazione().getFlgCee()==1);
	}

	/**
	 * Italian records need either the recipient code or a PEC address; other nations always pass.
	 */
	public boolean isDatiFEOK() {
		if (getNazione().getCodice().toUpperCase().equals("IT")){
			if (getCodiceIdentificativoFE().isEmpty() && getPec().isEmpty()){
				return false;
			}else{
				return true;
			}	
		}else{
			return true;
		}
		
	}

	public long getFlgSplitPayment() {
		return flgSplitPayment;
	}

	public void setFlgSplitPayment(long flgSplitPayment) {
		this.flgSplitPayment = flgSplitPayment;
	}

	/**
	 * Only records with flgUsato 1 are checked. A VAT number is enough; otherwise birth date,
	 * town, province and document number must all be set. getKoMsg applies a similar rule only to
	 * private customers and does not ask for the province.
	 */
	public boolean isDatiUsatoOk() {
		if ( getFlgUsato() == 1){
			if (getPIva().isEmpty() == false ){
				return true;				
			}else{
				if (getDataNascita() != null && getDescrizioneComune().isEmpty()== false 
						&& getProvinciaComune().isEmpty() == false
						&& getNumeroDocumento().isEmpty() == false ){
					return true;
				}else{
					return false;
				}	
			}	
		}else{
			return true;
		}
	}

	public long getFlgUsato() {
		return flgUsato;
	}

	public void setFlgUsato(long flgUsato) {
		this.flgUsato = flgUsato;
	}

	/**
	 * Same rule as getProvinciaComune, applied to the birth town.
	 */
	public String getProvinciaComuneNascita() {
		if (id_comuneNascita != 0) {
			return getComuneNascita().getProvincia();
		}else{
		   if (provinciaComuneNascita == null ) return "";
		   if (provinciaComuneNascita.length() >2) return provinciaComuneNascita.substring(0,2);
		   else return provinciaComuneNascita;
		}
	}

	public void setProvinciaComuneNascita(String provinciaComuneNascita) {
			this.provinciaComuneNascita = provinciaComuneNascita;
	}
	/**
	 * Like getDescrizioneCompleta, except that without the type prefix companies are marked "(A)"
	 * directly before the code or name, e.g. "(A)A12 Rossi Srl".
	 */
	public String getDescrizioneCompletaA() {
		if (getId_clifor() != 0){
			if (getParm("ANAG_DESC_COMPLETA_CON_TIPO").isTrue()){
				StringBuffer temp = new StringBuffer(this.getFlgTipo() + " - ");
				if (getCodiceAlt().isEmpty() == false){
					temp.append(getCodiceAlt());
					temp.append(" ");
				}
				temp.append(this.getNominativoCompleto());
				return temp.toString();
			}else{
				StringBuffer temp =  new StringBuffer();
				if (getFlgAzienda() == 1 ) temp.append("(A)");
				if (getCodiceAlt().isEmpty() == false){
					temp.append(getCodiceAlt());
					temp.append(" ");
				}
				temp.append(this.getNominativoCompleto());
				return temp.toString();
			}
		}else{
			return "";
		}
	}

	public long getFlgTaxFree() {
		return flgTaxFree;
	}

	public void setFlgTaxFree(long flgTaxFree) {
		this.flgTaxFree = flgTaxFree;
	}

	public String getImportPrefissoCodice() {
		return importPrefissoCodice == null ? "" : importPrefissoCodice.trim();
	}

	public void setImportPrefissoCodice(String importPrefissoCodice) {
		this.importPrefissoCodice = importPrefissoCodice;
	}

	public String getImportLinkFornitore() {
		return importLinkFornitore == null ? "" : importLinkFornitore.trim();
	}

	public void setImportLinkFornitore(String importLinkFornitore) {
		this.importLinkFornitore = importLinkFornitore;
	}
	/**
	 * Returns the first linked web user (page 1, one row), or a new empty Users when none exists.
	 */
	public Users getUserWww(){
		Vectumerator<Users> vec = (new Users(getApFull())).findByClifor(this.getId_clifor(), 1, 1);
		if ( vec.hasMoreElements() ) {
			return vec.nextElement();	
		}else{
			return new Users(getApFull());
		}
	}
	
	
	/**
	 * Uses the current destination's nation when one is set, otherwise the record's own. Any
	 * non-zero flgPreventivoWww answers true.
	 */
	public boolean isSpeseSpedizioneWwwPreventivo() {
		if (this.getCurrentDD().getId_nazioneDD().isEmpty() == false ){
			if (this.getCurrentDD().getNazioneDD().getFlgPreventivoWww() == 0){
				return false;
			}else {
				return true;
			}
		}else{
			if (this.getNazione().getFlgPreventivoWww() == 0){
				return false;
			}else {
				return true;
			}
		}
	}
	public long getFlgAbilitaAF() {
		return flgAbilitaAF;
	}
	public void setFlgAbilitaAF(long flgAbilitaAF) {
		this.flgAbilitaAF = flgAbilitaAF;
	}
	
	/**
	 * Selects every CLIFOR row with a non-null importPrefissoCodice, ordered by surname and name.
	 */
	public Vectumerator<Clifor> findFornitoriConImportPrefissoCodice() {
		String s_Sql_Find = "select DISTINCT A.* from CLIFOR AS A";
		String s_Sql_Order = " order by  A.cognome, A.nome\t";
		WcString wc = new WcString();
		wc.addWc("A.importPrefissoCodice is not null");
		try {
			PreparedStatement stmt = getConn().prepareStatement(
					s_Sql_Find + wc.toString() + s_Sql_Order );
			return this.findRows(stmt);
		} catch (SQLException e) {
			handleDebug(e);
			return AB_EMPTY_VECTUMERATOR;
		}
	}
	public String getImportLinkFornitoreEan(){
		return importLinkFornitoreEan == null ? "" : importLinkFornitoreEan.trim();
	}
	public void setImportLinkFornitoreEan(String importLinkFornitoreEan) {
		this.importLinkFornitoreEan = importLinkFornitoreEan;
	}
	
}
