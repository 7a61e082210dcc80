package com.ralvitra.contab;
import com.ralvitra.anag.MagFisico;
import com.ralvitra.anag.RegCassa;
import com.ralvitra.caship.BarcodeCash;
import com.ralvitra.caship.EpsonCash;
import com.ralvitra.common.CrontabInterface;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.fattele.FEDatiTrasportoInterface;
import com.ralvitra.fattele.FatturaElettronicaInterface;
import com.ralvitra.util.DoubleOperator;
import com.ralvitra.util.Vectumerator;
import java.io.Serializable;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.NumberFormat;
import java.util.Calendar;

public class Documento extends _ContabAdapter implements Serializable, 
	AddImgInterface, DocumentoInterface, CrontabInterface, FatturaElettronicaInterface, FEDatiTrasportoInterface 

{

	private long flgStatoPrenotazionePrecedene;
	private long id_magFisicoPartenza;
	private long id_magFisicoArrivo;
	private MagFisico magFisicoArrivo;
	private MagFisico magFisicoPartenza;

	public long findTotRigheDocumentoDaPrelevare() {
		RigaDocumento rd = new RigaDocumento(getApFull());
		return rd.findRigheDaPrelevareByDocumento(getId_documento());


	}

	/**
	 * Sums the deposits of documents having a line whose parent is the given document. It gives 0
	 * on an SQL error.
	 */
	public double getTotAccontiByDocumentoPadre(long l_id_documento) {
		double ret = 0;
		String s_Sql_Find = "select SUM(A.acconto) AS _sum from DOCUMENTO AS A, RIGA_DOCUMENTO AS B";
		String s_Sql_Order = " ";
		WcString wc = new WcString();
		wc.addWc("A.id_documento=B.id_documento");
		wc.addWc("B.id_documentoPadre=" + l_id_documento);
		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			ret = getSum(stmt);
		} catch (SQLException e) {
			handleDebug(e);
			ret = 0;
		}
		return ret;
	}

	/**
	 * Deposit of a single document, or 0 on an SQL error.
	 */
	public double getTotAccontiByDocumento(long l_id_documento) {
		double ret = 0;
		String s_Sql_Find = "select SUM(A.acconto) AS _sum from DOCUMENTO AS A ";
		String s_Sql_Order = " ";
		WcString wc = new WcString();
		wc.addWc("A.id_documento=" + l_id_documento);
		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			ret = getSum(stmt);
		} catch (SQLException e) {
			handleDebug(e);
			ret = 0;
		}
		return ret;
	}

	/**
	 * Restituisce la flgStatoPrenotazionePrecedene.
	 * 
	 * @return La flgStatoPrenotazionePrecedene
	 */
	public long getFlgStatoPrenotazionePrecedene() {
		return flgStatoPrenotazionePrecedene;
	}

	/**
	 * Setta la flgStatoPrenotazionePrecedene.
	 * 
	 * @param flgStatoPrenotazionePrecedene la flgStatoPrenotazionePrecedene da settare
	 */
	public void setFlgStatoPrenotazionePrecedene(long flgStatoPrenotazionePrecedene) {
		this.flgStatoPrenotazionePrecedene = flgStatoPrenotazionePrecedene;
	}

	public ResParm stampaScontrinoEpsonScontoManuale(boolean isFiscale, RegCassa l_regCassa) {
		ResParm rp = new ResParm(true);
		boolean footerFirma = false;
		BarcodeCash bc = null;
		// Discounts always show exactly two decimals, for example 12.5 prints as 12.50 with the
		// locale's separator.
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(2);
		nf.setMinimumFractionDigits(2);

		EpsonCash ep;
		if (isFiscale) {
			ep = new EpsonCash(1L, 1, l_regCassa.getIpCassa());
		} else {//non fiscale
			ep = new EpsonCash(1L, 2, l_regCassa.getIpCassa());
		}
		

		Vectumerator vec = new RigaDocumento(getApFull()).findByDocumento(0, getId_documento(), "", 0, 0, 0);
		while (vec.hasMoreElements()) {
			RigaDocumento row = (RigaDocumento)vec.nextElement();
			String descReparto = row.getReparto().getSiglaEpson() + row.getReparto().getDescrizione();

			StringBuffer temp = new StringBuffer();
			if (row.isDescScontrinoFull()) {
				temp.append(" ");
				if (row.getId_articoloVariante() != 0) {
					temp.append(row.getArticoloVariante().getDescrizioneCompleta());
				} else {
					temp.append(row.getArticolo().getDescrizioneCompleta());
				}
				if (!row.getSeriale().isEmpty()) {
					temp.append(" ");
					temp.append(row.getSeriale());
				}
			}

			temp.append(" ");
			temp.append(row.getDescrizioneRiga());

			String desc = temp.toString().trim();
			desc = desc.replaceAll("&euro;", "euro");
			// A negative amount prints as a discount line, unless the row is a return or its
			// article is flagged negative; then it prints as a refund with its quantity.
			if (row.getImportoConSconto() < 0) {
				if (row.getFlgReso() != 1 && row.getArticolo().getFlgNegativo() != 1) {
					ep.addDiscoutUplift(
							desc,
							row.getImportoConSconto(),
							false,
							row.getReparto().getSiglaEpson(),
							3);
				} else {
					ep.addRefund(
							desc,
							row.getQuantita(),
							row.getImportoConSconto(),
							false,
							row.getReparto().getSiglaEpson(),
							4);
				}
			} else {
				String descIva;
				
				String notaRigaDocumento = row.getNotaRigaDocumento() + " ";
				
				// The VAT description is printed only when the row's VAT differs from the standard
				// sales code. Otherwise only the discount, note and serial go in the extra text.
				if (getCodiceIvaVendStd() != row.getIva().getId_iva()) {
					if (isFiscale) {
						if (row.getSconto() > 0) {
							// Each extra text block is padded to 37 characters so it fills its own
							// printed line. The non-fiscal VAT description uses 39.
							descIva = DBAdapter.spaceRight(row.getIva().getDescrizione(), 37) + 
							DBAdapter.spaceRight("SCONT0  APPLICATO " + nf.format(row.getSconto()) + "%", 37) + 
							notaRigaDocumento;
							
							if (!row.getSeriale().isEmpty()) {
								descIva += DBAdapter.spaceRight( "S/N " + row.getSeriale(), 37);
							}
						} else {
							descIva = DBAdapter.spaceRight( row.getIva().getDescrizione(), 37) + notaRigaDocumento;
							if (!row.getSeriale().isEmpty()) {
								descIva += DBAdapter.spaceRight( "S/N " + row.getSeriale(), 37);
							}
						}
					} else {
						descIva = DBAdapter.spaceRight( row.getIva().getDescrizione(), 39) + notaRigaDocumento;
						if (!row.getSeriale().isEmpty()) {
							descIva += DBAdapter.spaceRight( "S/N " + row.getSeriale(), 37);
						}
					}
				} else {
					if (row.getSconto() > 0) {
						descIva = DBAdapter.spaceRight("SCONT0 APPLICATO " + nf.format(row.getSconto()) + "%", 37) + notaRigaDocumento;
						if (!row.getSeriale().isEmpty()) {
							descIva += DBAdapter.spaceRight( "S/N " + row.getSeriale(), 37);
						}
					} else {
						descIva = notaRigaDocumento;
						if (!row.getSeriale().isEmpty()) {
							descIva += DBAdapter.spaceRight( "S/N " + row.getSeriale(), 37);
						}
					}
				}
				if (isFiscale) {
					ep.addArticle(
							desc,
							row.getQuantita(),
							row.getImportoConSconto(),
							false,
							row.getReparto().getSiglaEpson(),
							descIva);
				} else {
					// The barcode is reset for every row so it never carries over. footerFirma
					// stays true once any row has printed one.
					bc = null;
					// aggiungo il barcode per importo ristampato e il footer per attendere la firma per convalida
					if (row.getArticolo().getTipo().getFlgStampaBarcode() == 1 && !row.getNotaBarcode().isEmpty()) {
						footerFirma = true;
						bc = new BarcodeCash();
						bc.setPosizione(10);
						bc.setLarghezza(2);
						bc.setAltezza(66);
						bc.setPosizioneTesto(BarcodeCash.POSIZIONE_TESTO_SOTTO);
						bc.setFontTesto(BarcodeCash.FONT_C);
						bc.setTipoBarcode(BarcodeCash.BARCODE_CODE39);
						bc.setCode(row.getNotaBarcode());
					}

					ep.addArticle(
							desc,
							row.getQuantita(),
							row.getImportoConSconto(),
							false,
							row.getReparto().getSiglaEpson(),
							descIva,
							bc);
				}
			}
		}

		// The deposit is sent to the printer as a discount-or-uplift line with no department.
		if (getAcconto() > 0) {
			ep.addDiscoutUplift("ACCONTO ", getAcconto(), false, 0, 0);
		}
		
		// With no cash amount entered, the document total is sent as the amount paid.
		Double importoPagato = getContanti();
		if (importoPagato == 0) {
			importoPagato = getTotaleDocumento();
		}
		
		ep.addTotal(getTipoPagamento().getDescrizione(), importoPagato, Long.valueOf(getTipoPagamento().getCodiceCassaEpson()));
		String leNote = "";
		if (!getCliforListino().getCodiceCartaFidelity().isEmpty()) {
			leNote = "Fidelity Card: " + getCliforListino().getCodiceCartaFidelity() + " " +
			getCliforListino().getDescrizioneCompleta() + " LISTINO " + 
			getCliforListino().getListino().getDescrizione();
		}
		if (!getNote().isEmpty()) {
			// Trim drops the leading space when there is no fidelity text.
			leNote = (leNote + " " + getNote()).trim();
		}
		if (leNote.length() > 0) {
			ep.addMessageFooter(leNote);
		}
		
		if (footerFirma) {
			ep.addMessageFooter("  ");
			ep.addMessageFooter("  ");
			ep.addMessageFooter("FIRMA PER CONVALIDA");
			ep.addMessageFooter("  ");
			ep.addMessageFooter("  ");
			ep.addMessageFooter("____________________________");
			ep.addMessageFooter("  ");
		}
		
		// On a fiscal receipt the document number and operator go in the footer; on a non-fiscal
		// one they go in the body.
		if (isFiscale) {
			ep.addMessageFooter("N. DOCUMENTO " + getProgDocumento() + "/" + getId_esercizio());
			ep.addMessageFooter("OP. " + getId_users());
			
			if (!getParm("CASSA_STAMPA_PROMO").isEmpty()) {
				ep.addMessageFooter("  ");
				ep.addMessageFooter(getParm("CASSA_STAMPA_PROMO").getTesto());
				
			}
			
		} else {
			ep.addMessageBody("N. DOCUMENTO " + getProgDocumento() + "/" + getId_esercizio());
			ep.addMessageBody("OP. " + getId_users());
		}
		rp = ep.stampa();
		
		if (rp.getStatus()) {
			if (isFiscale) {
				//scrivo il risultato della stampa scontrino
				//in questo caso aggiungo anche il time, almeno capisco quando
				//è stato emesso lo scontrino
				//se la stampa dovesse risultare failed, allora non scrivo
				//la data.
				Calendar cal = Calendar.getInstance();
				Timestamp ts = new Timestamp(cal.getTimeInMillis());
				rp.append(aggiornaEchoScontrino(rp.getMsg() + " - " + ts.toString()));
			}
		}
		// scrivo sul display finale
		if (!getParm("CASSA_STAMPA_DISPLAY").getTesto().isEmpty() || ! getParm("CASSA_STAMPA_DISPLAY1").getTesto().equals("")) {
			stampaDisplayCassa(l_regCassa, getParm("CASSA_STAMPA_DISPLAY").getTesto(), 
					getParm("CASSA_STAMPA_DISPLAY1").getTesto(), 5);
		}
		return rp;
	}

	/**
	 * Cerco i documenti di tipo "Prenotazione" con l'acconto settato ma non ancora restituito,
	 * il tutto alla dataDocumento indicata nel range
	 * parametrizzati
	 * @param dataInizio
	 * @param dataFine
	 * @return Ritorna un vettore con dentro i (Documento) trovati
	 */
	public Vectumerator findPrenConAccontiByDate(Date dataInizio, Date dataFine) {
		// This selects reservations whose deposit is still held, with dataDocumento inside the
		// range, both ends included. The reservation type id comes from the ID_DOC_PRENOTAZIONE
		// parameter.
		String s_Sql_Find = "select A.* from DOCUMENTO AS A ";

		String s_Sql_Order = " ";
		com.ralvitra.db.WcString wc = new com.ralvitra.db.WcString();
		wc.addWc("A.dataDocumento>=?");
		wc.addWc("A.dataDocumento<=?");
		wc.addWc("A.acconto>0");
		wc.addWc("A.dataRestituzioneAcconto IS NULL");
		wc.addWc("A.id_tipoDocumento= " + getParm("ID_DOC_PRENOTAZIONE").getNumeroLong());
		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			int dataCount = 0;
			// Dates bind in placeholder order: start first, then end.
			stmt.setDate(++dataCount, dataInizio);
			stmt.setDate(++dataCount, dataFine);
			return findRows(stmt);
		} catch (SQLException e) {
			handleDebug(e);
			return AB_EMPTY_VECTUMERATOR;
		}
	}

	/**
	 * Cerco i documenti di tipo "Prenotazione" con l'acconto settato e riaccreditato,
	 * il tutto alla data restituzioneAcconto indicata nel range
	 * parametrizzati
	 * @param dataInizio
	 * @param dataFine
	 * @return Ritorna un vettore con dentro i (Documento) trovati
	 */
	public Vectumerator findPrenAnnConAccontiByDate(Date dataInizio, Date dataFine) {
		// This selects reservations whose deposit was returned, filtered on the return date rather
		// than the document date, both ends included.
		String s_Sql_Find = "select A.* from DOCUMENTO AS A ";

		String s_Sql_Order = " ";
		com.ralvitra.db.WcString wc = new com.ralvitra.db.WcString();
		wc.addWc("A.dataRestituzioneAcconto>=?");
		wc.addWc("A.dataRestituzioneAcconto<=?");
		wc.addWc("A.acconto>0");
		wc.addWc("NOT A.dataRestituzioneAcconto IS NULL");
		wc.addWc("A.id_tipoDocumento= " + getParm("ID_DOC_PRENOTAZIONE").getNumeroLong());
		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			int dataCount = 0;
			stmt.setDate(++dataCount, dataInizio);
			stmt.setDate(++dataCount, dataFine);
			return findRows(stmt);
		} catch (SQLException e) {
			handleDebug(e);
			return AB_EMPTY_VECTUMERATOR;
		}
	}

	

	public ResParm addRigaPrenotazionePrelevataDaOrdine(RigaDocumento rdPrenotazione, double l_qtaDaPrelevare) {
		ResParm rp = new ResParm(false);
		rp = checkEMSTA();
		if (rp.getStatus()) {
			// faccio un prelievo su tutte le righe che trovo in pratica..
			DoubleOperator dop = new DoubleOperator(l_qtaDaPrelevare);
			Vectumerator vec = findRigheDocumento(0, 0, 0);
			while (vec.hasMoreElements()) {
				RigaDocumento row = (RigaDocumento)vec.nextElement();
				
				// A row matches only when both article and variant match the reservation line.
				// Rows with zero quantity are skipped.
				if (row.getId_articolo() == rdPrenotazione.getId_articolo() && 
						row.getId_articoloVariante() == rdPrenotazione.getId_articoloVariante() && 
						row.getQuantita() != 0) {

					RigaDocumentoPM rdp = new RigaDocumentoPM(getApFull());
					rdp.setId_rigaDocumento(row.getId_rigaDocumento());
					rdp.setId_rigaDocumentoPrelevata(rdPrenotazione.getId_rigaDocumento());
					// Each matching row gives the smaller of its own quantity and what is still to
					// pick. For example, picking 5 over rows of 3 and 4 takes 3, then 2.
					if (row.getQuantita() <= dop.getResult()) {
						rdp.setQuantitaPrelevata(row.getQuantita());
					} else {
						rdp.setQuantitaPrelevata(dop.getResult());
					}
					rp = row.addRigaDocumentoPM(rdp);
					// The remainder shrinks only when the link row was saved. After a failure the
					// next row is asked for the same amount, and rp keeps only the last row's
					// outcome.
					if (rp.getStatus()) {
						dop.subtract(rdp.getQuantitaPrelevata());
					}
					if (dop.getResult() <= 0) {
						break;
					}
				}
			}
		} else {
			// This message replaces whatever checkEMSTA returned, and no row is touched.
			rp.setMsg("ERRORE! Fattura emessa o stampata! Impossibile eliminare.");
		}
		return rp;
	}

	protected StringBuffer formattaNoteDocumento(String temp, int caratteriTotali, int righeTotali, boolean righeMancanti) {
		StringBuffer rigaNote = new StringBuffer();
		int righe = 0;
		int totLen = 0;
		if (caratteriTotali > 0) {
			totLen = caratteriTotali;
		} else {
			totLen = temp.length();
		}

		temp = temp.trim();

		// The loop stops at whichever ends first, caratteriTotali or the trimmed text;
		// caratteriTotali of zero or less means the whole text. The newline that reaches
		// righeTotali is dropped. For example "a\nb\nc" with righeTotali 2 gives "a\nb".
		for (int i = 0; i < totLen && i < temp.length(); i++) {
			if (temp.charAt(i) == '\n') {
				righe++;
				if (righe >= righeTotali) {
					break;
				}
			}
			rigaNote.append(temp.charAt(i));
		}

		// This pads with newlines up to righeTotali. For example "a" with righeTotali 3 gets three
		// newlines, while a text cut at the limit gets none.
		if (righeMancanti) {
			for (int i = 0; i < righeTotali - righe; i++) {
				rigaNote.append('\n');
			}
		}

		return rigaNote;
	}

	/**
	 * Controlla lo stato delle prenotazioni per capire se tutte le righe hanno stato = 30 (totalmente prelevate)
	 * se cosi fosse me la cambio a prelevata anche sulla testa
	 */
	public ResParm checkStatoPrenotazioneByDocumento() {
		long stato = -1;
		ResParm rp = new ResParm(false);

		//forzo il settaggio su tutte le righe
		long l_flgStatoPrenotazionePrecedente = getFlgStatoPrenotazione();
		setFlgStatoPrenotazione(0);
		superSave();

		stato = -1;
		// stato ends as the first state that is not 30, or 30 when every row is 30. With no rows
		// it stays -1, so the head is left at 0.
		Vectumerator vecRig = findRigheDocumento(0,0,0);
		l_r:
			while (vecRig.hasMoreElements()) {
				//se anche una riga è <> 30 allora esco e calcolo lo stato totale della prenotazione
				RigaDocumento rig = (RigaDocumento)vecRig.nextElement();
				stato = rig.getStatoPrenotazione();
				if (stato != 30) {
					break l_r;
				}
			} // end loop

		// The head moves to 20 only when all rows are 30. Otherwise the returned ResParm is the
		// initial false one.
		if (stato == 30) {
			rp = aggiornaStatoPrenotazione(l_flgStatoPrenotazionePrecedente, 20); // totalmente prelevata!
		}
		return rp;
	}

	/**
	 * This calls the inherited save directly, so any save override below this class is not run.
	 */
	public ResParm superSave() {
		return super.save();
	}

	/**
	 * Documents with lines that picked from the given reservation line, through
	 * RIGA_DOCUMENTO_P_M. Distinct lists a document once even when several of its lines match.
	 */
	public Vectumerator findDocumentiOrdiniByRigaPrenotazione(long l_id_rigaDocumento) {
		StringBuffer s_Sql_Find = new StringBuffer("select distinct  A.* from DOCUMENTO AS A inner join RIGA_DOCUMENTO as B on " +
		"A.id_documento =B.id_documento " +
		"inner join RIGA_DOCUMENTO_P_M AS C ON B.id_rigaDocumento= C.id_rigaDocumento");
		com.ralvitra.db.WcString wc = new com.ralvitra.db.WcString();
		wc.addWc("C.id_rigaDocumentoPrelevata=" + l_id_rigaDocumento);
		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString());
			return findRows(stmt);
		} catch (SQLException e) {
			handleDebug(e);
			return AB_EMPTY_VECTUMERATOR;
		}
	}

	/**
	 * Print type 10 and 9 have their own labels; any other value gets the generic one.
	 */
	public String getDescrizioneStampaDocumento() {
		if (getTipoDocumento().getFlgTipoStampa() == 10) {
			return "Copia Non Fiscale";
		} else if (getTipoDocumento().getFlgTipoStampa() == 9) {
			return "Stampa Scontrino Fiscale";
		}
		return "Stampa Documento";
	}


	public long getId_magFisicoPartenza() {
		return id_magFisicoPartenza;
	}

	/**
	 * Clearing the cached warehouse makes the getter load the one for the new id.
	 */
	public void setId_magFisicoPartenza(long id_magFisicoPartenza) {
		this.id_magFisicoPartenza = id_magFisicoPartenza;
		setMagFisicoPartenza(null);
	}

	public long getId_magFisicoArrivo() {
		return id_magFisicoArrivo;
	}

	public void setId_magFisicoArrivo(long id_magFisicoArrivo) {
		this.id_magFisicoArrivo = id_magFisicoArrivo;
		setMagFisicoArrivo(null);
	}

	public MagFisico getMagFisicoArrivo() {
		magFisicoArrivo = (MagFisico)getSecondaryObject(magFisicoArrivo, MagFisico.class,getId_magFisicoArrivo());
		return magFisicoArrivo;
	}

	public void setMagFisicoArrivo(MagFisico magFisicoArrivo) {
		this.magFisicoArrivo = magFisicoArrivo;
	}

	public MagFisico getMagFisicoPartenza() {
		magFisicoPartenza = (MagFisico)getSecondaryObject(magFisicoPartenza, MagFisico.class,getId_magFisicoPartenza());
		return magFisicoPartenza;
	}

	public void setMagFisicoPartenza(MagFisico magFisicoPartenza) {
		this.magFisicoPartenza = magFisicoPartenza;
	}


	/**
	 * Counts RIGA_DOCUMENTO_P links that picked from the given line, returned as a double. It
	 * gives 0 on an SQL error.
	 */
	public double getTotDocumentiPrelievoOrdine(long l_id_rigaDocumento) {
		double ret = 0;
		StringBuffer  s_Sql_Find = new StringBuffer("select count(*) as _sum  from RIGA_DOCUMENTO_P AS A ");
		com.ralvitra.db.WcString wc = new com.ralvitra.db.WcString();
		wc.addWc("A.id_rigaDocumentoPrelevata=" + l_id_rigaDocumento);
		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString());
			ret = getSum(stmt);
		} catch (SQLException e) {
			handleDebug(e);
			ret = 0;
		}
		return ret;
	}

	/**
	 * Documents owning the lines that picked from the given line.
	 */
	public Vectumerator findDocumentiPrelievoOrdine(long l_id_rigaDocumento) {
		StringBuffer s_Sql_Find = new StringBuffer("select DISTINCT A.*  from DOCUMENTO AS A inner join RIGA_DOCUMENTO as B on "+
		"A.id_documento = B.id_documento "  +
		"inner join RIGA_DOCUMENTO_P AS C ON B.id_rigaDocumento= C.id_rigaDocumento  ");
		com.ralvitra.db.WcString wc = new com.ralvitra.db.WcString();
		wc.addWc("C.id_rigaDocumentoPrelevata=" + l_id_rigaDocumento);
		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString());
			return findRows(stmt);
		} catch (SQLException e) {
			handleDebug(e);
			return AB_EMPTY_VECTUMERATOR;
		}
	}
	
	/**
	 * The opposite direction: counts links where the given line is the one doing the picking.
	 */
	public double getTotDocumentiPrelievoOrdineP(long l_id_rigaDocumento) {
		double ret = 0;
		StringBuffer  s_Sql_Find = new StringBuffer(" select count(*) as _sum  from RIGA_DOCUMENTO_P AS A ");
		com.ralvitra.db.WcString wc = new com.ralvitra.db.WcString();
		wc.addWc(" A.id_rigaDocumento = " + l_id_rigaDocumento);
		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString());
			ret = getSum(stmt);
		} catch (SQLException e) {
			handleDebug(e);
			ret = 0;
		}
		return ret;
	}
	/**
	 * Documents owning the lines that the given line picked from. The join goes through
	 * id_rigaDocumentoPrelevata.
	 */
	public Vectumerator findDocumentiPrelievoOrdineP(long l_id_rigaDocumento) {
		StringBuffer s_Sql_Find = new StringBuffer("select DISTINCT A.*  from DOCUMENTO AS A inner join RIGA_DOCUMENTO as B on "+
		"A.id_documento = B.id_documento "  +
		"inner join RIGA_DOCUMENTO_P AS C ON B.id_rigaDocumento= C.id_rigaDocumentoPrelevata ");
		com.ralvitra.db.WcString wc = new com.ralvitra.db.WcString();
		wc.addWc("C.id_rigaDocumento=" + l_id_rigaDocumento);
		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString());
			return findRows(stmt);
		} catch (SQLException e) {
			handleDebug(e);
			return AB_EMPTY_VECTUMERATOR;
		}
	}
}
