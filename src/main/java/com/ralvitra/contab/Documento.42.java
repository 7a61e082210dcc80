package com.ralvitra.contab;
import com.ralvitra.anag.Clifor;
import com.ralvitra.anag.MagFisico;
import com.ralvitra.anag.Users;
import com.ralvitra.anag._AnagAdapter;
import com.ralvitra.common.CrontabInterface;
import com.ralvitra.common.StatusMsg;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.db.ResParm;
import com.ralvitra.fattele.FEDatiPagamento;
import com.ralvitra.fattele.FEDatiTrasportoInterface;
import com.ralvitra.fattele.FEDettaglioLinea;
import com.ralvitra.fattele.FEDettaglioLineeInterface;
import com.ralvitra.fattele.FEDettaglioPagamento;
import com.ralvitra.fattele.FEScontoMaggiorazione;
import com.ralvitra.fattele.FEScontoMaggiorazioneInterface;
import com.ralvitra.fattele.FatturaElettronicaInterface;
import com.ralvitra.fattele.FeXml;
import com.ralvitra.mail.MailProperties;
import com.ralvitra.reg.EcDc;
import com.ralvitra.tex.lav.LavPezza;
import com.ralvitra.util.Vectumerator;
import java.io.Serializable;
import java.net.URLEncoder;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Documento extends _ContabAdapter implements Serializable, AddImgInterface, DocumentoInterface,
		CrontabInterface,FatturaElettronicaInterface, FEDatiTrasportoInterface{
	private long id_magFisicoPartenza2;
	private String descrizioneDocumento;
	private String progFileFE;
	private long flgStatoInvioXml;
	private Timestamp tmstInvioXml;
	private String codiceCIG;
	private String codiceCUP;
	private String codiceCommessa;
	private long id_magFisicoArrivo2;
	private MagFisico magFisicoArrivo2;
	private MagFisico magFisicoPartenza2;
	private Timestamp tsFineLavorazione;
	private Timestamp tsInizioLavorazione;
	private long flgStatoLavorazione;
	
	/**
	 * Static flags are shared by every instance in the JVM. Either one being set blocks new
	 * weaving-invoice threads.
	 */
	public static boolean threadSendMail = false;
	public static boolean threadCreaFattureTessitura = false;
	
	/**
	 * Torna l'elenco degli sconti e/o maggiorazioni per la Fattura Elettronica
	 * @return Vectumerator<FEScontoMaggiorazioneInterface>
	 */
	public Vectumerator<FEScontoMaggiorazioneInterface> getFEScontoMaggiorazione() {
		// Returns null when both amounts are exactly zero. If an amount is negative it is not
		// added, so the result can be an empty list instead of null.
		if (getScontoIncondizionato() == 0.00 && getAbbuono() == 0.00)
			return null;
		Vectumerator<FEScontoMaggiorazioneInterface> vec = new Vectumerator<FEScontoMaggiorazioneInterface>();
		if (getScontoIncondizionato() > 0.00) {
			vec.add(new FEScontoMaggiorazione("SC", 0, getScontoIncondizionato()));
		}
		if (getAbbuono() > 0.00) {
			vec.add(new FEScontoMaggiorazione("SC", 0, getAbbuono()));
		}
		return vec;
	}
	
	/**
	 * Invio documenti ad un indirizzo di posta elettronica.
	 * @param _CR
	 * @param eMail
	 * @return ResParm
	 */
	public ResParm sendDocumentiMailMessageExt(DocumentoCR _CR, String eMail, String path, String testoAgg) {
		ResParm rp = new ResParm(true);
		StatusMsg.updateMsgByTag(getApFull(),"Sendmail Docs Ext", "Preparazione mail massiva a "+eMail+" in corso..");
		Vectumerator<Documento> vec = findByCR(_CR, 0, 0);
		StringBuilder sbFileNames = new StringBuilder();
		StringBuilder sbFileNamesDesc = new StringBuilder();
		while (vec.hasMoreElements()) {
			Documento doc = vec.nextElement();
			// The criteria object passes data both ways. The document id must be set before
			// creaDocumentoPdf, and getFilePdf is read after it to collect that document's PDF
			// path. After the loop the criteria keep the last document's id.
			_CR.setId_documentoS(doc.getId_documento());
			StatusMsg.updateMsgByTag(getApFull(),"Sendmail Docs Ext", "Preparazione documento pdf "+doc.getNumeroDocumento()+" in corso.");
			doc.creaDocumentoPdf(_CR, true);
			sbFileNames.append(_CR.getFilePdf());
			sbFileNamesDesc.append(doc.getNumeroDocumento());
			// Separators are added only between items, so the lists never end with a comma or
			// <br>.
			if (vec.hasMoreElements()) {sbFileNames.append(","); sbFileNamesDesc.append("<br>");}
		}
		String subject = getMailSubject()+" - Spedizione documenti ";
		String l_testoAgg = testoAgg+"<br><br>Elenco documenti allegati:<br>"+sbFileNamesDesc.toString()+ "<br><br>";
		StatusMsg.updateMsgByTag(getApFull(),"Sendmail Docs Ext", "Invio mail massiva a "+eMail+" in corso..");
		rp = sendDocumentiMailMessage(sbFileNames.toString(), subject, eMail, l_testoAgg, path, _CR.getFlgLink() == 1);
		// Every document gets the same send timestamp, and only when the mail was sent
		// successfully. moveFirst rewinds the same result set so it can be walked a second time.
		if (rp.getStatus()) {
			vec.moveFirst();
			Timestamp tmst = getTimestamp();
			while (vec.hasMoreElements()) {
				Documento doc = vec.nextElement();
				doc.setTmstInvioMail(tmst);
			}
			return rp;
		}
		return rp;	
	}
	
	/**
	 * Returns success without sending anything when fileNames is empty. A failure while building
	 * or sending the mail is stored in rp rather than thrown, so callers must check getStatus().
	 */
	private ResParm sendDocumentiMailMessage(String fileNames, String subject, String eMail, String testoAgg, String path,
			boolean useLink) {
		ResParm rp = new ResParm(true);
		if (!fileNames.isEmpty()) {
			try {
				MailProperties mp = new MailProperties();
				String corpoMessaggio = "";
				if (useLink) {
					// In link mode the doc base and print path are stripped so only relative file
					// names remain. The list is then dictionary-encoded and URL-encoded so it can
					// sit in the query string. No attachments are added in this mode.
					fileNames = fileNames.replace(getDocBase(), "");
					fileNames = fileNames.replace(getPathStampeDocumenti(), "");
					fileNames = URLEncoder.encode(EcDc.encodeDizionario(fileNames, _AnagAdapter.KEY_ENCODE_DIZ), "utf-8");
					// id2 carries the id of the object this method runs on, not the ids of the
					// listed documents.
					String id = URLEncoder.encode(EcDc.encodeDizionario(String.valueOf(getId_documento()), _AnagAdapter.KEY_ENCODE_DIZ), "utf-8");
					corpoMessaggio = "Clicca sul documento per scaricarlo:<br /> <a href='"+path+fileNames+"&id2="+id+"'>"+getDescDocumenti()+"</a>";
				} else {
				  corpoMessaggio = "In allegato i seguenti documenti in formato PDF.<br>"+getDescDocumenti();
				  mp.put("FILES", fileNames);
				}
				if (!testoAgg.isEmpty())
					corpoMessaggio += "<br><br>"+testoAgg;
				// The signature text is appended only when the parameter is non-empty and this
				// object's flgStato is 1.
				if (!getParm("DOC_FIRMA_INVIO_FATTURA").getTesto().isEmpty() && getFlgStato() == 1)
					corpoMessaggio += "<br><br>" + getParm("DOC_FIRMA_INVIO_FATTURA").getTesto()+"<br><br>";
				mp.setProperty("TO", eMail);
				mp.setProperty("ISHTML", "true");
				mp.setProperty("FROM", getMessaggioDocumentiEmailFrom());
				mp.setProperty("SUBJECT", subject);
				mp.setProperty("MSG", corpoMessaggio);
				mp.setProperty("BCC", getParm("DOC_BCC").getTesto());
				sendMailMessage(mp);
			} catch (Exception e) {
				rp.setException(e);
			}
		}
		return rp;
	}

	public static boolean isThreadAttivo() {
		if (threadSendMail == false && threadCreaFattureTessitura == false)
			return false;
		return true;
	}
	
	/**
	 * Refuses to start while either the mail thread or the invoice thread flag is set.
	 */
	public final ResParm startThreadCreaFtTessitura(DocumentoCR l_CR, long l_id_cliforR, long l_id, long l_id_tipoDocumentoFiglio, long l_flgTipoGenerazione, Users operatore) {
		if (isThreadAttivo() == false) {
			new ThreadCreaFtTessitura(l_CR, l_id_cliforR, l_id, l_id_tipoDocumentoFiglio, l_flgTipoGenerazione,operatore);
			return new ResParm(true, "Thread Crea Fattura Tessitura avviato");
		} 
		return new ResParm(false, "ATTENZIONE!! Thread in esecuzione!!!");
	}
	
	/**
	 * Invio documenti ai clifor.
	 * @param CR
	 * @return ResParm
	 */
	public ResParm sendDocumentiMailMessagePerClifor(DocumentoCR CR, String path, String testoAgg) {
		// The caller's criteria are overwritten: only tipologia 20 and stato 1 are mailed.
		// id_clifor and id_documentoS stay modified after return.
		ResParm rp = new ResParm(true);
		CR.setFlgTipologia(20);
		CR.setFlgStato(1);
		Vectumerator<Documento> vec = findByCR(CR, 0, 0);
		HashMap<Long, Clifor> hmClifor = new HashMap<Long, Clifor>();
		while (vec.hasMoreElements()) {
			Documento row = vec.nextElement();
			// Documents are grouped by clifor id so each customer gets one mail. Only the keys are
			// used later, because each customer is reloaded by primary key.
			if (!hmClifor.containsKey(row.getId_clifor()))
				hmClifor.put(Long.valueOf(row.getId_clifor()), row.getClifor());
		}
		// A single Clifor instance is reused and reloaded for every key.
		Clifor row = new Clifor(getApFull());
		Iterator it = hmClifor.entrySet().iterator();
		Map.Entry entries = null;
		while (it.hasNext()) {
			entries = (Map.Entry) it.next();
			long key = ((Long) entries.getKey()).longValue();
			row.findByPrimaryKey(key);
			System.out.println("Invio mail massive a "+row.getNominativoCompleto()+" - "+row.getEMail());
			StatusMsg.updateMsgByTag(getApFull(),"Sendmail Docs", "Invio mail massive a "+row.getNominativoCompleto()+" - "+row.getEMail()+" in corso..");
			CR.setId_clifor(key);
			// Cleared before the search because the inner loop leaves it set to the last document
			// of the previous customer.
			CR.setId_documentoS(0);
			vec = findByCR(CR, 0, 0);
			StringBuilder sbFileNames = new StringBuilder();
			StringBuilder sbFileNamesDesc = new StringBuilder();
			while (vec.hasMoreElements()) {
				Documento doc = vec.nextElement();
				CR.setId_documentoS(doc.getId_documento());
				doc.creaDocumentoPdf(CR, true);
				sbFileNames.append(CR.getFilePdf());
				sbFileNamesDesc.append(doc.getNumeroDocumento());
				if (vec.hasMoreElements()) {sbFileNames.append(","); sbFileNamesDesc.append("<br>");}
			}
			String subject = getMailSubject()+" - Spedizione documenti ";
			String l_testoAgg = testoAgg+"<br><br>Elenco documenti allegati:<br>"+sbFileNamesDesc.toString()+ "<br><br>";
			// Each customer's result overwrites rp. The method returns only the last customer's
			// outcome, or true when no documents match.
			rp = sendDocumentiMailMessage(sbFileNames.toString(), subject, row.getEMail(), l_testoAgg, path, CR.getFlgLink() == 1);
			if (rp.getStatus()) {
				vec.moveFirst();
				Timestamp tmst = getTimestamp();
				while (vec.hasMoreElements()) {
					Documento doc = vec.nextElement();
					doc.setTmstInvioMail(tmst);
					doc.superSave();
				}
			}
		}
		return rp;
	}

	/**
	 * The file progressive is derived from the document id in base 36, not read from the
	 * progFileFE field. For example, id 1000 gives "rs" (27*36 + 28). An unsaved document (id 0)
	 * gives null.
	 */
	public String getProgFileFE() {
		if (getId_documento() == 0)
			return null;
		/* Trasforma il codice ID in alfanumerico (base 36) */
		return Long.toString(getId_documento() ,36); 
	}

	public void setProgFileFE(String progFileFE) {
		this.progFileFE = progFileFE;
	}
	
	public String getFEProgressivoFile() {
		return getProgFileFE();
	}
	
	public Vectumerator<FEDettaglioLineeInterface> getFEDettaglioLineeAltre() {
		// Extra costs and discounts become lines of quantity 1 whose unit price equals the total.
		// Discounts are entered as negative amounts. Every line uses the document's VAT rate and
		// nature.
		if ((getSpeseTrasporto() > 0.00) || (getSpeseIncasso() > 0.00) || (getSpeseAltre() > 0.00) || 
				(getScontoIncondizionato() > 0.00) || (getAbbuono() > 0.00)) {
			Vectumerator<FEDettaglioLineeInterface> vec = new Vectumerator<FEDettaglioLineeInterface>();
			if (getSpeseTrasporto() > 0.00) 
				vec.add(new FEDettaglioLinea("", "Spesa trasporto", 1, getSpeseTrasporto(), getSpeseTrasporto(),
						getIvaDoc().getAliquota(), getIvaDoc().getFENatura()));
			if (getSpeseIncasso() > 0.00) 
				vec.add(new FEDettaglioLinea("", "Spese incasso", 1, getSpeseIncasso(), getSpeseIncasso(),
						getIvaDoc().getAliquota(), getIvaDoc().getFENatura()));
			if (getSpeseAltre() > 0.00) 
				vec.add(new FEDettaglioLinea("", getDescSpeseAltre().equals("") ? "Altre Spese" : getDescSpeseAltre(), 1, getSpeseAltre(), getSpeseAltre(),
						getIvaDoc().getAliquota(), getIvaDoc().getFENatura()));
			if (getScontoIncondizionato() > 0.00) 
				vec.add(new FEDettaglioLinea("SC", "Sconto Incondizionato", 1, -getScontoIncondizionato(), -getScontoIncondizionato(),
						getIvaDoc().getAliquota(), getIvaDoc().getFENatura()));
			if (getAbbuono() > 0.00) 
				vec.add(new FEDettaglioLinea("SC", "Sconto Incondizionato", 1, -getAbbuono(), -getAbbuono(),
						getIvaDoc().getAliquota(), getIvaDoc().getFENatura()));
			return vec;
		} else
			return null;
	}
	
	public String getFEParmSfx() {return getTipoDocumento().getSuffissoFattElett();}
	
	/**
	 * The timestamp must be set before the save. isFileXmlCreato reports the XML as created only
	 * while this timestamp is non-null.
	 */
	public ResParm setFEAggiornaTmstFileXml() {
		setTmstFileXml(getTimestamp());
		return superSave();
	}

	public long getFlgStatoInvioXml() {
		return flgStatoInvioXml;
	}

	public void setFlgStatoInvioXml(long flgStatoInvioXml) {
		this.flgStatoInvioXml = flgStatoInvioXml;
	}

	public Timestamp getTmstInvioXml() {
		return tmstInvioXml;
	}

	public void setTmstInvioXml(Timestamp tmstInvioXml) {
		this.tmstInvioXml = tmstInvioXml;
	}

	public boolean isFileXmlCreato() {
		if (getTmstFileXml() == null)
			return false;
		return true;
	}

	public String getFELinkXml(String parmSfx) {
		return FeXml.getFileXmlToDocbase(this, parmSfx);
	}

	public String getCodiceCIG() {
		// Never returns null: a missing value becomes "" and surrounding blanks are trimmed.
		return codiceCIG == null ? "" : codiceCIG.trim();
	}

	public void setCodiceCIG(String codiceCIG) {
		this.codiceCIG = codiceCIG;
	}

	public String getCodiceCUP() {
		return codiceCUP == null ? "" : codiceCUP.trim();
	}

	public void setCodiceCUP(String codiceCUP) {
		this.codiceCUP = codiceCUP;
	}

	
	public String getCodiceCommessa() {
		return codiceCommessa == null ? "" : codiceCommessa.trim();
	}

	public void setCodiceCommessa(String codiceCommessa) {
		this.codiceCommessa = codiceCommessa;
	}

	/**
	 * Ritorna l'elenco dei FEDatiPagamento per la fattura elettronica
	 * @return Vectumerator<FEDatiPagamento>
	 */
	public Vectumerator<FEDatiPagamento> getFEDatiPagamento() {
		// Returns null when the document has no payment type. Otherwise it returns exactly one
		// entry with condition TP02. If the document has no due dates, that entry has an empty
		// detail list.
		if (getId_tipoPagamento() == 0) return null;
		Vectumerator<FEDatiPagamento> res = new Vectumerator<FEDatiPagamento>();
		FEDatiPagamento datiPagamento = new FEDatiPagamento();
		datiPagamento.setCondizioniPagamento("TP02");
		FEDettaglioPagamento dp = null;
		Vectumerator<FEDettaglioPagamento> vecDettaglioPagamento = new Vectumerator<>();
		DocumentoScadenza scadenza = new DocumentoScadenza(getApFull());
		Vectumerator<DocumentoScadenza> vec = scadenza.findByDocumento(getId_documento());
		if (vec.hasMoreElements()) {
			while (vec.hasMoreElements()) {
				scadenza = vec.nextElement();
				dp = new FEDettaglioPagamento();
				dp.setModalitaPagamento(getTipoPagamento().getFEModalitaPagamento());
				dp.setDataScadenzaPagamento(scadenza.getDataScadenza());
				dp.setImportoPagamento(scadenza.getImportoScadenza());
				// Type 1 uses the bank description plus the customer's ABI/CAB, and those codes
				// are set only when both are present. Type 2 uses the document's IBAN and BIC.
				// Other types get only method, date and amount.
				if (getTipoPagamento().getFlgTipoPagamento() == 1) {
					if (!getBancaCFDesc().isEmpty())
						dp.setIstitutoFinanziario(getBancaCFDesc());
					if (!getClifor().getAbi().isEmpty() && !getClifor().getCab().isEmpty()) {
						dp.setABI(getClifor().getAbi());
						dp.setCAB(getClifor().getCab());
					}
				} else if (getTipoPagamento().getFlgTipoPagamento() == 2) {
					if (!getIban().isEmpty())
						dp.setIBAN(getIban());
					if (!getBic().isEmpty())
						dp.setBIC(getBic());
				}
				vecDettaglioPagamento.add(dp);
			}
		}
		datiPagamento.setVecDettaglioPagamento(vecDettaglioPagamento);
		res.add(datiPagamento);
		return res;
	}
	
	public long getId_magFisicoPartenza2() {
		return id_magFisicoPartenza2;
	}

	/**
	 * Changing the id drops the cached warehouse so the next getter loads the one matching the new
	 * id.
	 */
	public void setId_magFisicoPartenza2(long id_magFisicoPartenza2) {
		this.id_magFisicoPartenza2 = id_magFisicoPartenza2;
		setMagFisicoPartenza2(null);
	}

	public String getDescrizioneDocumento() {
		return descrizioneDocumento;
	}

	public void setDescrizioneDocumento(String descrizioneDocumento) {
		this.descrizioneDocumento = descrizioneDocumento;
	}

	public long getId_magFisicoArrivo2() {
		return id_magFisicoArrivo2;
	}

	public void setId_magFisicoArrivo2(long id_magFisicoArrivo2) {
		this.id_magFisicoArrivo2 = id_magFisicoArrivo2;
		setMagFisicoArrivo2(null);
	}

	/**
	 * Ritorna il magazzino fisico di arrivo 2
	 * @return MagFisico
	 */
	public MagFisico getMagFisicoArrivo2() {
		// The cached object is passed in and the result is stored back into the field.
		magFisicoArrivo2 = (MagFisico) getSecondaryObject(magFisicoArrivo2, MagFisico.class,
				getId_magFisicoArrivo2());
		return magFisicoArrivo2;
	}

	/**
	 * Setta il magazzino fisico di arrivo 2
	 * @param magFisico
	 */
	public void setMagFisicoArrivo2(MagFisico magFisico) {
		magFisicoArrivo2 = magFisico;
	}
	
	/**
	 * Ritorna il magazzino fisico di partenza 2
	 * @return MagFisico
	 */
	public MagFisico getMagFisicoPartenza2() {
		magFisicoPartenza2 = (MagFisico) getSecondaryObject(magFisicoPartenza2, MagFisico.class,
				getId_magFisicoPartenza2());
		return magFisicoPartenza2;
	}

	/**
	 * Setta il magazzino fisico di partenza 2
	 * @param magFisico
	 */
	public void setMagFisicoPartenza2(MagFisico magFisico) {
		magFisicoPartenza2 = magFisico;
	}

	/**
	 * Torna l'indice riga attiva nella scheda documento.<br>
	 * 1= Righe Articoli<br>
	 * 2= Righe Articoli2
	 */
	public long isRigheArticoliEnabled() {
		if (getTipoDocumento().getFlgAFT() == 0)
			return 1;
		else if (getTipoDocumento().getFlgAFT2() == 0)
			return 2;
		return 0;
	}
	
	/**
	 * Torna l'indice riga attiva nella scheda documento. <br>
	 * 1= Righe Tessuti<br>
	 * 2= Righe Tessuti2
	 */
	public long isRigheTessutiEnabled() {
		if (getTipoDocumento().getFlgAFT() == 2)
			return 1;
		else if (getTipoDocumento().getFlgAFT2() == 2)
			return 2;
		return 0;
	}
	
	/**
	 * Torna l'indice riga attiva nella scheda documento.<br>
	 * 1= Righe Filati.<br>
	 * 2= Righe Filati2
	 */
	public long isRigheFilatiEnabled() {
		if (getTipoDocumento().getFlgAFT() == 1)
			return 1;
		else if (getTipoDocumento().getFlgAFT2() == 1)
			return 2;
		return 0;	
	}

	/**
	 * Ritorna true se l'utilizzo del Magazzino per l'articolo riga 1 e/o 2 &egrave; abilitato
	 */
	public boolean isMagazzinoArticoloEnabled(int l_numArticolo) {
		// True only when articles occupy the requested slot and that slot's warehouse reason is
		// set. Any argument other than 1 or 2 gives false.
		if (isRigheArticoliEnabled() == l_numArticolo) {
			if ((l_numArticolo == 1 && getTipoDocumento().getId_causaleMagazzino() > 0) ||
				(l_numArticolo == 2 && getTipoDocumento().getId_causaleMagazzino2() > 0))
				return true;
		}
		return false;
	}
	
	/**
	 * Ritorna true se l'utilizzo del Magazzino per i filati riga 1 e/o 2 &egrave; abilitato
	 */
	public boolean isMagazzinoFilatoEnabled(int l_numArticolo) {
		if (isRigheFilatiEnabled() == l_numArticolo) {
			if ((l_numArticolo == 1 && getTipoDocumento().getId_causaleMagazzino() > 0) ||
				(l_numArticolo == 2 && getTipoDocumento().getId_causaleMagazzino2() > 0))
				return true;
		}
		return false;
	}

	/**
	 * Ritorna true se l'utilizzo del Magazzino per i tessuti riga 1 e/o 2 &egrave; abilitato
	 */
	public boolean isMagazzinoTessutoEnabled(int l_numArticolo) {
		if (isRigheTessutiEnabled() == l_numArticolo) {
			if ((l_numArticolo == 1 && getTipoDocumento().getId_causaleMagazzino() > 0) ||
				(l_numArticolo == 2 && getTipoDocumento().getId_causaleMagazzino2() > 0))
				return true;
		}
		return false;
	}

	public Timestamp getTsFineLavorazione() {
		return tsFineLavorazione;
	}

	public String getTsFineLavorazioneS() {
		return (getTsFineLavorazione() == null) ? "" : getTimestampFormat().format(getTsFineLavorazione());
	}

	public Timestamp getTsInizioLavorazione() {
		return tsInizioLavorazione;
	}

	public String getTsInizioLavorazioneS() {
		return (getTsInizioLavorazione() == null) ? "" : getTimestampFormat().format(getTsInizioLavorazione());
	}

	/**
	 * @param tsFineLavorazione the tsFineLavorazione to set
	 */
	public void setTsFineLavorazione(Timestamp tsFineLavorazione) {
		this.tsFineLavorazione = tsFineLavorazione;
	}
	
	/**
	 * Ritorna la descrizione dello stato
	 */
	public final static String getStatoLavorazione(long l_flgStatoLavorazione) {
		// Codes run 0, 10, 20, 30, 100 in processing order, with -1 for open. Any other value
		// returns the prompt text used for an unchosen state.
		if (l_flgStatoLavorazione == 0)
			return "Da Pianificare";
		else if (l_flgStatoLavorazione == 10)
			return "Pianificata"; 
		else if (l_flgStatoLavorazione == 20)
			return "In Lavorazione";
		else if (l_flgStatoLavorazione == 30)
			return "In Fase di Taglio";
		else if (l_flgStatoLavorazione == 100)
			return "Concluso";
		else if (l_flgStatoLavorazione == -1)
			return "Aperta";
		else
			return "-- scegli stato lavorazione --";
	}
	
	/**
	 * @param tsInizioLavorazione the tsInizioLavorazione to set
	 */
	public void setTsInizioLavorazione(Timestamp tsInizioLavorazione) {
		this.tsInizioLavorazione = tsInizioLavorazione;
	}

	public long getFlgStatoLavorazione() {
		return flgStatoLavorazione;
	}

	public String getStatoLavorazione() {
		return getStatoLavorazione(getFlgStatoLavorazione());
	}
	
	/**
	 * @param flgStatoLavorazione the flgStatoLavorazione to set
	 */
	public void setFlgStatoLavorazione(long flgStatoLavorazione) {
		this.flgStatoLavorazione = flgStatoLavorazione;
	}
	
	/**
	 * Ritorna il totale dei metri della scheda in modalit&agrave; tessitura.
	 * @return double
	 */
	public double getMtTotali() {
		// Metres are counted only for tipologia 200, while the piece counts below check only that
		// the id is positive.
		if ((getId_documento() != 0) && (getTipoDocumento().getFlgTipologia() == 200))
			return new LavPezza(getApFull()).getTotMetriByDocumentoDTESS(getId_documento(), false);
		return 0;
	}

	/**
	 * Ritorna il totale delle pezze della scheda in modalit&agrave; tessitura.
	 * @return long
	 */
	public long getPezzeTotali() {
		if (getId_documento()>0) 
			return new LavPezza(getApFull()).getTotPezzeByDocumentoDTESS(getId_documento());
		return 0;
	}
	
	/**
	 * Ritorna il totale delle pezze inviate della scheda in modalit&agrave; tessitura.
	 * @return long
	 */
	public long getPezzeTotaliInviate() {
		if (getId_documento()>0) {
			return new LavPezza(getApFull()).getTotPezzeInviateByDocumentoDTESS(getId_documento());
		}
		return 0;
	}
	
	/**
	 * Ritorna il totale delle pezze fatturate della scheda in modalit&agrave; tessitura.
	 * @return long
	 */
	public long getPezzeTotaliFatturate() {
		if (getId_documento()>0) {
			return new LavPezza(getApFull()).getTotPezzeFatturateByDocumentoDTESS(getId_documento());
		}
		return 0;
	}

}
