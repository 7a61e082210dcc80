package com.ralvitra.contab;
import com.ralvitra.anag.Comune;
import com.ralvitra.common.CrontabInterface;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.db.ResParm;
import com.ralvitra.fattele.FEDatiTrasportoInterface;
import com.ralvitra.fattele.FatturaElettronicaInterface;
import com.ralvitra.util.DoubleOperator;
import com.ralvitra.util.SimpleDateFormat;
import com.ralvitra.util.Vectumerator;
import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.HeaderFooter;
import com.lowagie.text.PageSize;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfWriter;
import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.sql.Date;
import java.util.Calendar;

public class Documento extends _ContabAdapter implements Serializable, AddImgInterface, DocumentoInterface, CrontabInterface, FatturaElettronicaInterface, FEDatiTrasportoInterface {
	private String indirizzoSped;
	private Comune comuneSped;
	private long id_comuneSped;
	private String numeroCivicoSped;
	private long flgDocumentoPrelevato;
	private String presso;

	// ////////////////////////////////////////////////////////////////////////
	// Bean Getters/Setters
	// ////////////////////////////////////////////////////////////////////////
	public Comune getComuneSped() {
		// Loads the Comune lazily from id_comuneSped and keeps it in the field.
		comuneSped = (Comune) getSecondaryObject(comuneSped, Comune.class, getId_comuneSped());
		return comuneSped;
	}

	public long getId_comuneSped() {
		return id_comuneSped;
	}

	public String getIndirizzoSped() {
		// A null value reads as an empty string, and stored text comes back trimmed.
		return indirizzoSped == null ? "" : indirizzoSped.trim();
	}

	public String getPresso() {
		return presso == null ? "" : presso.trim();
	}

	public void setId_comuneSped(long newId_comuneSped) {
		id_comuneSped = newId_comuneSped;
		// Drops the cached Comune so it no longer matches the previous id.
		setComuneSped(null);
	}

	public void setIndirizzoSped(String indirizzoSped) {
		this.indirizzoSped = indirizzoSped;
	}

	@Override
	public void setPresso(String presso) {
		this.presso = presso;
	}

	public void setComuneSped(Comune comuneSped) {
		this.comuneSped = comuneSped;
	}

	/**
	 * Parent document numbers joined by ", " with no trailing separator. The result is empty when
	 * there are no parents.
	 */
	public String getDescrizioneDocumentiPadre() {
		Vectumerator vec = findDocumentiPadre();
		StringBuffer temp = new StringBuffer();
		while (vec.hasMoreElements()) {
			Documento row = (Documento) vec.nextElement();
			temp.append(row.getNumeroDocumentoCompleto());
			if (vec.hasMoreElements()) {
				temp.append(", ");
			}
		}
		return temp.toString();
	}

	/**
	 * Same as above, but listing ids.
	 */
	public String getDescrizioneDocumentiPadreId() {
		Vectumerator vec = findDocumentiPadre();
		StringBuffer temp = new StringBuffer();
		while (vec.hasMoreElements()) {
			Documento row = (Documento) vec.nextElement();
			temp.append(row.getId_documento());
			if (vec.hasMoreElements()) {
				temp.append(", ");
			}
		}
		return temp.toString();
	}

	/**
	 * Stops at the first row whose article has the label flag set to 1.
	 */
	public boolean hasLabelDaStampare() {
		Vectumerator vec = findRigheDocumento(0, 0, 0);
		while (vec.hasMoreElements()) {
			RigaDocumento row = (RigaDocumento) vec.nextElement();
			if (row.getArticolo().getFlgStampaEtichetteT() == 1) {
				return true;
			}
		}
		return false;
	}

	/*
	 * Stringa non fiscale per cassa Siemens: comandi separati da "|", KXCL = inizio, KXSE = riga di testo, KXCE = fine
	 * stringa.
	 */
	private String getCashStringSiemensNonFiscale() {
		StringBuffer temp = new StringBuffer();
		String sep = "|";

		temp.append("KXCL");
		temp.append(sep);

		// BEGIN INTESTAZIONE
		temp.append("KXSE" + getNumeroDocumentoCompleto());
		temp.append(sep);

		temp.append("KXSE" + "Sig. " + getNominativoDocumento());
		temp.append(sep);
		// BEGIN RIGHE DOCUMENTO
		int ordineInverso = getTipoDocumento().getFlgOrdinamentoRigheStampa() == 1 ? 1 : 0;
		Vectumerator vec = findRigheDocumento(0, 0, ordineInverso);
		while (vec.hasMoreElements()) {
			RigaDocumento row = (RigaDocumento) vec.nextElement();
			temp.append(row.getCashStringNonFiscale());
		}
		// END RIGHE DOCUMENTO

		if (getAcconto() > 0) {
			temp.append("KXSE" + "Acconto: " + getNf().format(getAcconto()));
			temp.append(sep);
		}
		// /BEGIN FOOTEER
		temp.append("KXSE" + "Arrivederci e Grazie");
		temp.append(sep);
		// END FOOTER

		temp.append("KXCE");

		return temp.toString();
	}

	public String getStato() {
		return getStato(getFlgStato());
	}

	/**
	 * Ritorna le righe documento le cui quantita sono da prelevare da un documento ancora aperto (ordine ad es.)
	 */
	public Vectumerator findRigheDocumentoPrelevabili(int pageNumber, int pageRows) {
		return new RigaDocumento(getApFull()).findRighePrelevabiliByDocumento(this, pageNumber, pageRows);
	}

	/**
	 * Preleva la quantita indicata dalla riga rddp registrando le righe prelevate e i movimenti di scarico.
	 */
	public ResParm addRigaDocumentoDaPrelevareM(RigaDocumento rddp, double l_qtaDaPrelevare) {
		// fare scarico articolo
		ResParm rp = new ResParm(false);
		rp = checkEMSTA();
		if (rp.getStatus()) {// se documento e' aperto (non emesso o stampato)
			// Remaining quantity to take. Each matching row gives the smaller of its own quantity
			// and what is left: asking 10 from rows of 4 and 8 takes 4, then 6, then stops.
			DoubleOperator dop = new DoubleOperator(l_qtaDaPrelevare);
			Vectumerator vec = findRigheDocumentoByArticoloArticoloVariante(rddp.getId_articolo(), rddp.getId_articoloVariante());
			while (vec.hasMoreElements()) {
				RigaDocumento row = (RigaDocumento) vec.nextElement();
				// controllo che sia lo stesso articolo nella riga documento! (vedi query out join)
				if (row.getId_articolo() != rddp.getId_articolo() || row.getId_articoloVariante() != rddp.getId_articoloVariante() || row.getQuantita() == 0) {
					continue;
				}
				RigaDocumentoP rdp = new RigaDocumentoP(getApFull()); // riga documento prelevata
				rdp.setId_rigaDocumento(row.getId_rigaDocumento());
				rdp.setId_documento(row.getId_documento());
				rdp.setId_rigaDocumentoPrelevata(rddp.getId_rigaDocumento());
				// The remainder only shrinks after the picked row is saved, so a failed save
				// leaves the quantity for the next row.
				if (row.getQuantita() <= dop.getResult()) {
					rdp.setQuantitaPrelevata(row.getQuantita());
				} else {
					rdp.setQuantitaPrelevata(dop.getResult());
				}
				rp = row.addRigaDocumentoP(rdp);
				if (rp.getStatus()) {// se salvataggio ok
					Movimento mov = new Movimento(getApFull());
					mov.setId_articolo(row.getId_articolo());
					mov.setId_articoloVariante(row.getId_articoloVariante());
					mov.setId_articoloTaglia(row.getId_articoloTaglia());
					mov.setId_clifor(getId_clifor());
					mov.setId_causaleMagazzino(getTipoDocumento().getId_causaleMagazzino());// questo documento a cui sto associando
					long l_id_magazzinoFisicoDocumentoDaPrelevare = rddp.getDocumento().getTipoDocumento().getCausaleMagazzino().getId_magFisicoArrivo();
					mov.setId_magFisico(l_id_magazzinoFisicoDocumentoDaPrelevare);
					mov.setId_rigaDocumento(row.getId_rigaDocumento());

					// es. scarico/ carico (qta negativa)
					if (row.getArticolo().getTipo().getTipologiaArticolo().getFlgUdm() == 1) {
						mov.setNr(-1 * rdp.getQuantitaPrelevata());
					} else if (row.getArticolo().getTipo().getTipologiaArticolo().getFlgUdm() == 2) {
						mov.setKg(-1 * rdp.getQuantitaPrelevata());
					} else if (row.getArticolo().getTipo().getTipologiaArticolo().getFlgUdm() == 3) {
						mov.setMt(-1 * rdp.getQuantitaPrelevata());
					}
					// rp now holds the movement result, so the value returned reflects the last
					// save made in the loop.
					rp = mov.save();
					dop.subtract(rdp.getQuantitaPrelevata());
				}
				if (dop.getResult() <= 0) {
					break; // end while!
				}
			} // end while

			// Update Flag Testata Documento su Prelevazioni Complete
			boolean checkPrelievo = true;
			Documento ordine = rddp.getDocumento();
			Vectumerator vecRows = ordine.findRigheDocumento(0, 0, 0);
			while (vecRows.hasMoreElements()) {
				RigaDocumento row = (RigaDocumento) vecRows.nextElement();
				if (row.getFlgRigaPrelevata() == 0) {
					checkPrelievo = false;
					break;
				}
			}
			if (checkPrelievo) {
				ordine.setFlgDocumentoPrelevato(1);
				ordine.superSave();
			}

			return rp;
		} else {
			rp.setMsg("ERRORE! Fattura emessa o stampata! Impossibile salvare.");
		}
		return rp;
	}

	public ResParm addRigaDocumentoDaPrelevare(RigaDocumento rddp, double l_qtaDaPrelevare) {
		// fare scarico articolo
		ResParm rp = new ResParm(false);
		rp = checkEMSTA();
		if (rp.getStatus()) {// se documento e' aperto (non emesso o stampato)
			DoubleOperator dop = new DoubleOperator(l_qtaDaPrelevare);
			Vectumerator<RigaDocumento> vec = findRigheDocumentoByArticoloArticoloVariante(rddp.getId_articolo(), rddp.getId_articoloVariante());
			while (vec.hasMoreElements()) {
				RigaDocumento row = (RigaDocumento) vec.nextElement();
				// controllo che sia lo stesso articolo nella riga documento! (vedi query out join)
				if (row.getId_articolo() != rddp.getId_articolo() || row.getId_articoloVariante() != rddp.getId_articoloVariante() || row.getQuantita() == 0) {
					continue;
				}
				// Unlike the variant above, the copy keeps a positive quantity and carries the
				// sign in segnoMov.
				try {
					RigaDocumento rd = (RigaDocumento) row.clone();
					// Id and DB state are cleared so the copy is not tied to the source row it was
					// cloned from.
					rd.setId_rigaDocumento(0);
					rd.setDBState(0);
					rd.setId_rigaDocumentoMov(row.getId_rigaDocumento());
					rd.setId_rigaDocumentoPrelevata(rddp.getId_rigaDocumento());
					rd.setId_magFisico(rddp.getDocumento().getTipoDocumento().getCausaleMagazzino().getId_magFisicoArrivo());
					rd.setSegnoMov(-1);
					double qtaPrelevata;
					if (row.getQuantita() <= dop.getResult()) {
						qtaPrelevata = row.getQuantita();
					} else {
						qtaPrelevata = dop.getResult();
					}
					if (row.getArticolo().getTipo().getTipologiaArticolo().getFlgUdm() == 1) {
						rd.setNr(qtaPrelevata);
					} else if (row.getArticolo().getTipo().getTipologiaArticolo().getFlgUdm() == 2) {
						rd.setKg(qtaPrelevata);
					} else if (row.getArticolo().getTipo().getTipologiaArticolo().getFlgUdm() == 3) {
						rd.setMt(qtaPrelevata);
					}
					rp = rd.saveMov();
					if (rp.getStatus()) {
						dop.subtract(qtaPrelevata);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (dop.getResult() <= 0) {
					break; // end while!
				}
			} // end while
			boolean checkPrelievo = true;
			Documento ordine = rddp.getDocumento();
			Vectumerator<RigaDocumento> vecRows = ordine.findRigheDocumento(0, 0, 0);
			while (vecRows.hasMoreElements()) {
				RigaDocumento row = (RigaDocumento) vecRows.nextElement();
				if (row.getFlgRigaPrelevata() == 0) {
					checkPrelievo = false;
					break;
				}
			}
			if (checkPrelievo) {
				ordine.setFlgDocumentoPrelevato(1);
				ordine.superSave();
			}
			return rp;
		} else {
			rp.setMsg("ERRORE! Fattura emessa o stampata! Impossibile salvare.");
		}
		return rp;
	}

	public ResParm delRigaDocumentoDaPrelevare(long id_rigaDocumento, long id_rigaDocumentoPrelevata) {
		ResParm rp = new ResParm(false);

		return rp;

	}

	/**
	 * Ritorna le righe prelevate associate al documento
	 */
	public Vectumerator findRigheDocumentoPrelevateAssociate(int pageNumber, int pageRows) {
		return new RigaDocumentoP(getApFull()).findByDocumento(getId_documento(), pageNumber, pageRows);
	}

	public String getNumeroCivicoSped() {
		return numeroCivicoSped == null ? "" : numeroCivicoSped.trim();
	}

	public void setNumeroCivicoSped(String numeroCivicoSped) {
		this.numeroCivicoSped = numeroCivicoSped;
	}

	public String getDocumentoPrelevato() {
		return flgDocumentoPrelevato == 0 ? "Aperto" : "Chiuso";
	}

	public void setFlgDocumentoPrelevato(long flgDocumentoPrelevato) {
		this.flgDocumentoPrelevato = flgDocumentoPrelevato;
	}

	/**
	 * Update Flag Testata Documento su Prelevazioni Complete <br>
	 * 
	 * @param l_flgDocumentoPrelevato
	 */
	public void aggiornaFlgDocumentoPrelevato(long l_flgDocumentoPrelevato) {
		// Saves only when the flag actually changes.
		if (l_flgDocumentoPrelevato != getFlgDocumentoPrelevato()) {
			setFlgDocumentoPrelevato(l_flgDocumentoPrelevato);
			save();
		}
	}

	public void verificaEAggiornaFlgDocumentoPrelevato() {
		if (new RigaDocumento(getApFull()).isAllRighePrelevateByDocumento(getId_documento())) {
			aggiornaFlgDocumentoPrelevato(1);
		} else {
			aggiornaFlgDocumentoPrelevato(0);
		}

	}

	protected long getId_docRiparazione() {
		return getParm("ID_DOC_RIPARAZIONE").getNumeroLong();
	}

	/**
	 * No picking is required when the document type is not pickable or is the cash document.
	 * Otherwise the picked flag decides.
	 */
	public boolean isPrelevataNoObbligo() {
		if (getTipoDocumento().getFlgTipoDocumentoPrelevabile() == 0 || getId_tipoDocumento() == getId_docCassa()) {
			return true;
		}
		return getFlgDocumentoPrelevato() != 0;
	}

	/**
	 * Returns -1 for types without a registry, 1 when the document or its warehouse reason has a
	 * departure warehouse, and 0 otherwise.
	 */
	public long getTipoCaricoScarico() {
		if (getTipoDocumento().getFlgNoAnag() == 1) {
			return -1;
		} else {
			if (getId_magFisicoPartenza() != 0) {
				return 1;
			}
			if (getTipoDocumento().getCausaleMagazzino().getId_magFisicoPartenza() != 0) {
				return 1;
			}
			return 0;
		}
	}

	public ByteArrayOutputStream creaReportPdf(int flgTipo, DocumentoCR CR) {
		// Declare variables
		ByteArrayOutputStream ba = new ByteArrayOutputStream();
		String titoloReport = "";
		// Page size and margins
		try {
			// Sets page orientation only. The title comes from the next switch.
			switch (flgTipo) {
			case 0: // Report Vendite Giornaliere
				this.document = new Document(PageSize.A4, 20, 20, 20, 20);
				break;
			case 1: // Report Vendite Completo
				this.document = new Document(PageSize.A4.rotate(), 20, 20, 20, 20);
				break;
			case 2:// Report Vendite Compatto
				this.document = new Document(PageSize.A4, 20, 20, 20, 20);
			case 4:// Report Ordini Inevasi
				this.document = new Document(PageSize.A4, 20, 20, 20, 20);
				break;
			case 3:// Report Vendite Da Data a Data
				this.document = new Document(PageSize.A4.rotate(), 20, 20, 20, 20);
				break;
			case 6:// Report vendite servizi
				this.document = new Document(PageSize.A4.rotate(), 20, 20, 20, 20);
				break;
			case 7:// Report Giornaliero
				this.document = new Document(PageSize.A4, 20, 20, 20, 20);
				break;
			case 8:// Report Dettagli Documenti
				this.document = new Document(PageSize.A4, 20, 20, 20, 20);
				break;
			default:
				this.document = new Document(PageSize.A4, 20, 20, 20, 20);
				break;
			}
			switch (flgTipo) {
			case 0: // Report vendite
				titoloReport = "Report Vendite Giornaliere";
				break;
			case 1: // Report vendite
				titoloReport = "Report Vendite Completo";
				break;
			case 2: // Report vendite compatto
				titoloReport = "Report Vendite Compatto";
				break;
			case 3: // Report vendite da data a data
				titoloReport = "Report Vendite Giornaliere";
				break;
			case 4: // Report Ordini Inevasi
				titoloReport = "Report Ordini Inevasi";
				break;
			case 6: // Report Servizi
				titoloReport = "Vendite servizi";
				break;
			case 7: // Report Giornaliero di cassa
				titoloReport = "Report Vendite Giornaliere";
				break;
			case 8: // Report Documenti
				titoloReport = "Report Documenti";
				break;
			default:
				titoloReport = "Report ???";
				break;
			}
			SimpleDateFormat tf = new SimpleDateFormat("HH:mm:ss");
			Date today = getToday();
			titoloReport += ". Stampato il " + getDataFormat().format(today) + " " + tf.format(today);
			writer = PdfWriter.getInstance(this.document, ba);
			// Type 99 gets no header. The other types get the title plus a page number, added by
			// HeaderFooter after "Pag. n. ".
			if (flgTipo != 99) { // setta numero di pagina
				Phrase pH = new Phrase(titoloReport + " - Pag. n. ");
				HeaderFooter header = new HeaderFooter(pH, true);
				header.setAlignment(Element.ALIGN_RIGHT);
				header.setBorder(0);
				this.document.setHeader(header);
			}

			this.document.open();

			// pdf corpo
			prepareNewPdfCorpoDocument();
			switch (flgTipo) {
			case 0:
				if (CR.getDataDocumentoDa() == null) {
					CR.setDataDocumentoDa(getToday());
				}
				// This report covers one day, so A is always overwritten with Da.
				CR.setDataDocumentoA(CR.getDataDocumentoDa());
				creaReportUnaVendite(CR, false);
				break;
			case 1:
				if (CR.getDataDocumentoDa() == null) {
					CR.setDataDocumentoDa(getToday());
				}
				if (CR.getDataDocumentoA() == null) {
					CR.setDataDocumentoA(getToday());
				}
				creaReportUnaVendite(CR, false);
				break;
			case 2:
				if (CR.getDataDocumentoDa() == null) {
					CR.setDataDocumentoDa(getToday());
				}
				creaReportUnaVendite(CR, true);
				break;
			case 3:
				if (CR.getDataDocumentoDa() == null) {
					CR.setDataDocumentoDa(getToday());
				}
				if (CR.getDataDocumentoA() == null) {
					CR.setDataDocumentoA(getToday());
				}
				// One page per day, from Da to A inclusive: a difference of 2 prints three days. A
				// negative difference prints nothing.
				long numGiorni = getDateDiff(CR.getDataDocumentoDa(), CR.getDataDocumentoA());
				if (numGiorni >= 0) {
					Calendar cal = Calendar.getInstance();
					cal.setTime(CR.getDataDocumentoDa());
					// Da and A are set to the same day, so each pass reports a single day. CR is
					// left holding the last day afterwards.
					for (int i = 0; i <= numGiorni; i++) {
						CR.setDataDocumentoDa(new Date(cal.getTimeInMillis()));
						CR.setDataDocumentoA(new Date(cal.getTimeInMillis()));
						creaReportUnaVendite(CR, false);
						if (i < numGiorni) {
							this.document.newPage();
							cal.add(Calendar.DAY_OF_YEAR, 1);
						}
					}
				}
				break;
			case 4:
				// Type and picked flag on CR are always overwritten, whatever the caller passed.
				CR.setId_tipoDocumento(getId_docOrdine());
				CR.setFlgDocumentoPrelevato(1);
				creaReportUnaOrdiniInevasi(CR, true);
				break;
			case 6:
				creaReportUnaVenditeServizi(CR, true);
				break;
			case 7:
				creaReportUnaGiornaliero(CR, false);
				break;
			case 8: // report dettagli documenti
				if (CR.getDataDocumentoDa() == null) {
					CR.setDataDocumentoDa(getToday());
				}
				creaReportDettagliDocumenti(CR, false);
				break;
			}
			this.document.close();
			this.document = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ba;
	}
}
