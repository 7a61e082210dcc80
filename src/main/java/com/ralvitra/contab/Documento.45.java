package com.ralvitra.contab;
import com.ralvitra.anag.Iva;
import com.ralvitra.common.CrontabInterface;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.fattele.FEDatiTrasportoInterface;
import com.ralvitra.fattele.FatturaElettronicaInterface;
import com.ralvitra.util.Vectumerator;
import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.Table;
import com.lowagie.text.pdf.PdfPCell;
import java.io.Serializable;
import java.text.NumberFormat;
import java.util.ArrayList;

public class Documento extends _ContabAdapter
	implements Serializable, AddImgInterface, DocumentoInterface, CrontabInterface, FatturaElettronicaInterface, FEDatiTrasportoInterface {

	/**
	 * Each layout's spans total 40 (23+4+4+2+4+3, 33+4+3, 33+7). The same array is passed to the
	 * note and blank-row helpers, so every row of the body shares these widths.
	 */
	public static final int[] cols_FT_STD_ = { 23, 4, 4, 2, 4, 3 }; // Fattura standard
	public static final int[] cols_FT_SEMPLICE_ = { 33, 4, 3 }; // Fattura semplice
	public static final int[] cols_FT_PRO_SEMPLICE_ = { 33, 7 }; // Fattura semplificata
	
	/**
	 * Stampa del corpo della fattura nel PDF
	 */
	protected void creaDocumentoCorpoFt(Document l_document, Table l_pdfCorpo) {

		int righePerPagina = (int) getTipoDocumento().getRighePerPagina();
		// Zero or a negative value falls back to 10 rows per page.
		if (righePerPagina <= 0) righePerPagina = 10;
		int maxCarDesc = (int) getTipoDocumento().getMaxCarDesc();
		if (maxCarDesc == 0) maxCarDesc = 35;
		int riga = 0;
		int cellLeadingRow = getDocLeadRow();
		// Only exactly 0 falls back to a leading of 12. Other values, negative ones included, are
		// used as they are.
		if (cellLeadingRow == 0) cellLeadingRow = 12;
		Font PDF_frow = getTipoDocumento().getPdfFontRow();
		Font PDF_frowSmall = getTipoDocumento().getPdfFontRowSmall();
			
		NumberFormat nf = getNf();
		// Only a flag value of 1 reverses the row order. Any other value prints rows in normal
		// order.
		int ordineInverso = (getTipoDocumento().getFlgOrdinamentoRigheStampa() == 1 ? 1 : 0);

		Vectumerator vec = findRigheDocumento(0, 0, ordineInverso);
		try {
			// esenzioni con nota iva di regime
			long resHasUsato = hasRigheConUsato();
			String s_note = getNote();
			// Only these four results of hasRigheConUsato() append the exemption note of the
			// regime IVA code to the document notes.
			if (resHasUsato == 1 || resHasUsato == 2 || resHasUsato == 5
					|| resHasUsato == 6) {
				Iva ivaRM = new Iva(getApFull());
				ivaRM.findByPrimaryKey(getCodiceIvaRegimeMargine());
				s_note += "\n" + ivaRM.getNotaEsenzione();
			}

			ArrayList<RigaDocumentoItemPdf> alNote = RigaDocumentoItemPdf
					.getArrayListNota(s_note, 0, cols_FT_STD_, PDF_frow);
			
			if (getDocPosizioneNota() == 0L) {
				riga = inserisciRigaDocumento(alNote, 0, riga, l_document,
						l_pdfCorpo, cellLeadingRow, vec.hasMoreElements());
			}
			
			RigaDocumento row;
			String scontoS;
			double quantita;
			while (vec.hasMoreElements()) {
				row = (RigaDocumento) vec.nextElement();
				
				quantita = row.getQuantita();

				scontoS = "";
				if (row.getSconto() > 0) {
					scontoS = nf.format(row.getSconto());
				}
				
				double importo;
				double imponibile;
				
				String desc;
				if (!row.getIva().getFlgTipo().equals("R")) {
					desc = row.getDescrizioneRiga();
					if (!row.getSeriale().isEmpty()) {
						// Line breaks are removed so the serial number stays on the single line
						// that starts with "S/N".
						String temp = row.getSeriale().replace("\n", "");
						temp = temp.replace("\r", "");
						desc += "\nS/N "+temp;
					}
					if (row.getArticolo().isSuperGaranzia()) {
						desc += " - Supergaranzia";
					}
					imponibile = row.getImponibile();
					importo = row.getTotImponibileRigaConSconto();
				} else {
					desc = row.getDescrizioneRiga();
					if (!row.getSeriale().isEmpty()) {
						String temp = row.getSeriale().replace("\n", "");
						temp = temp.replace("\r", "");
						desc += "\nS/N "+temp;
					}
					if (row.getArticolo().isSuperGaranzia()) {
						desc += " - Supergaranzia";
					}
					imponibile = row.getImponibile();
					importo = row.getTotImponibileRigaConSconto();
				}
				// The registration number is added only when the row has no serial number.
				if (row.getSeriale().isEmpty() && !row.getArticolo().getNMatricola().isEmpty()) {
					desc += " Mat. N. "+row.getArticolo().getNMatricola();
				}
				if (!row.getNotaBarcode().isEmpty()) {
					desc += " - "+row.getNotaBarcode();
				}
				String codIva = row.getIva().getDescrizioneRigaStampaAuto();

				if (!row.getNotaRigaDocumento().isEmpty()) {
					desc += " "+row.getNotaRigaDocumento();
				}
				
				String descQta;
				// When getFlgUdm() is 1 the unit of measure is left out. Otherwise the unit goes
				// before the number.
				if (row.getArticolo().getTipo().getTipologiaArticolo().getFlgUdm() == 1L) {
					if (isQuantitaMagazzinoIntere()) {
						descQta = getNf0().format(quantita);					
					} else {
						descQta = nf.format(quantita);
					}
				} else {
					if (isQuantitaMagazzinoIntere()) {
						descQta = row.getArticolo().getTipo().getTipologiaArticolo().getUdm() + " "+getNf0().format(quantita);
					} else {
						switch ((int)row.getRifTipoArticolo()) {
						case 20 :
							// Type 20 prints the quantity times 1000, as a whole number, with a
							// "C." prefix in place of the unit. A quantity of 0.5 prints as "C.
							// 500".
							descQta = "C. "+getNf0().format(quantita*1000);
							break;
						case 21 :
							// Type 21 prints the bare quantity, with no unit of measure.
							descQta = nf.format(quantita);
							break;
						default :
							descQta = row.getArticolo().getTipo().getTipologiaArticolo().getUdm() + " "+nf.format(quantita);
							break;
						}						
					}
				}
				ArrayList<RigaDocumentoItemPdf> dati = new ArrayList<RigaDocumentoItemPdf>();
				dati.add(new RigaDocumentoItemPdf(cols_FT_STD_[0], desc, PDF_frow));
				dati.add(new RigaDocumentoItemPdf(cols_FT_STD_[1], descQta, PDF_frow, PdfPCell.ALIGN_RIGHT));
				// For article type 20 the unit price is divided by 1000, the opposite of the
				// quantity scaling above, so quantity times price stays the same. A price of 40
				// prints as 0.04 next to "C. 500".
				if (row.getRifTipoArticolo() == 20L) {
					dati.add(new RigaDocumentoItemPdf(cols_FT_STD_[2], getNf5().format(imponibile/1000), PDF_frow, PdfPCell.ALIGN_RIGHT));
				} else {
					dati.add(new RigaDocumentoItemPdf(cols_FT_STD_[2], nf.format(imponibile), PDF_frow, PdfPCell.ALIGN_RIGHT));
				}
				dati.add(new RigaDocumentoItemPdf(cols_FT_STD_[3], scontoS, PDF_frow, PdfPCell.ALIGN_RIGHT));
				dati.add(new RigaDocumentoItemPdf(cols_FT_STD_[4], nf.format(importo), PDF_frow, PdfPCell.ALIGN_RIGHT));
				// Codes of 10 or more characters use the smaller row font so they fit the narrow
				// last column.
				if (codIva.length() >= 10) {
					dati.add(new RigaDocumentoItemPdf(cols_FT_STD_[5], codIva, PDF_frowSmall, PdfPCell.ALIGN_RIGHT));
				} else {
					dati.add(new RigaDocumentoItemPdf(cols_FT_STD_[5], codIva, PDF_frow, PdfPCell.ALIGN_RIGHT));
				}
				riga = inserisciRigaDocumento(dati, 0, riga, l_document,
						l_pdfCorpo, cellLeadingRow, vec.hasMoreElements());
			}
			// A note placed at the bottom is printed only if it is non-empty. At the top (position
			// 0) it is always passed on, even when empty. The loop has already used up vec here,
			// so the last argument is false.
			if (getDocPosizioneNota() == 1L
					&& !s_note.isEmpty()) {
				riga = inserisciRigaDocumento(alNote, 0, riga, l_document,
						l_pdfCorpo, cellLeadingRow, vec.hasMoreElements());
			}
			// Pads the body with empty rows up to righePerPagina. With 10 rows per page and 7
			// used, 3 blank rows are added. Nothing is added once riga reaches the limit.
			if (righePerPagina - riga > 0) {
				riga = inserisciRigheVuote(righePerPagina - riga, cols_FT_STD_,
						riga, l_document, l_pdfCorpo, cellLeadingRow);
			}
		} catch (Exception e) {
			handleDebug(e);
		}
	}

	/**
	 * Stampa del corpo della fattura semplice nel PDF
	 */
	protected void creaDocumentoCorpoFtSemplice(Document l_document, Table l_pdfCorpo) {

		int righePerPagina = (int) getTipoDocumento().getRighePerPagina();
		if (righePerPagina <= 0) righePerPagina = 10;
		int maxCarDesc = (int) getTipoDocumento().getMaxCarDesc();
		if (maxCarDesc == 0) maxCarDesc = 35;
		int riga = 0;
		int cellLeadingRow = getDocLeadRow();
		if (cellLeadingRow == 0) cellLeadingRow = 12;
		Font PDF_frow = getTipoDocumento().getPdfFontRow();
		Font PDF_frowSmall = getTipoDocumento().getPdfFontRowSmall();
			
		NumberFormat nf = getNf();
		int ordineInverso = (getTipoDocumento().getFlgOrdinamentoRigheStampa() == 1 ? 1 : 0);

		Vectumerator vec = findRigheDocumento(0, 0, ordineInverso);
		// The description spans the first width of the simple layout. The amount and the IVA code
		// follow it, with no quantity, price or discount columns.
		int colSpanDescrizione = cols_FT_SEMPLICE_[0];
		try {
			// esenzioni con nota iva di regime
			long resHasUsato = hasRigheConUsato();
			String s_note = getNote();
			if (resHasUsato == 1 || resHasUsato == 2 || resHasUsato == 5
					|| resHasUsato == 6) {
				Iva ivaRM = new Iva(getApFull());
				ivaRM.findByPrimaryKey(getCodiceIvaRegimeMargine());
				s_note += "\n" + ivaRM.getNotaEsenzione();
			}

			ArrayList<RigaDocumentoItemPdf> alNote = RigaDocumentoItemPdf
					.getArrayListNota(s_note, 0, cols_FT_SEMPLICE_, PDF_frow);
			
			if (getDocPosizioneNota() == 0L) {
				riga = inserisciRigaDocumento(alNote, 0, riga, l_document,
						l_pdfCorpo, cellLeadingRow, vec.hasMoreElements());
			}
			
			RigaDocumento row;
			double quantita;
			while (vec.hasMoreElements()) {
				row = (RigaDocumento) vec.nextElement();
				
				quantita = row.getQuantita();

				String scontoS = "";
				if (row.getSconto() > 0) {
					nf.format(row.getSconto());
				}
				
				double importo;
				double imponibile;
				String desc;
				if (!row.getIva().getFlgTipo().equals("R")) {
					desc = row.getDescrizioneRiga();
					if (!row.getSeriale().isEmpty()) {
						String temp = row.getSeriale().replace("\n", "");
						temp = temp.replace("\r", "");
						desc += "\nS/N "+temp;
					}
					if (row.getArticolo().isSuperGaranzia()) {
						desc += " - Supergaranzia";
					}
					imponibile = row.getImponibile();
					importo = row.getTotImponibileRigaConSconto();
				} else {
					desc = row.getDescrizioneRiga();
					if (!row.getSeriale().isEmpty()) {
						String temp = row.getSeriale().replace("\n", "");
						temp = temp.replace("\r", "");
						desc += "\nS/N "+temp;
					}
					if (row.getArticolo().isSuperGaranzia()) {
						desc += " - Supergaranzia";
					}
					imponibile = row.getImponibile();
					importo = row.getTotImponibileRigaConSconto();
				}
				if (row.getSeriale().isEmpty() && !row.getArticolo().getNMatricola().isEmpty()) {
					desc += " Mat. N. "+row.getArticolo().getNMatricola();
				}
				if (!row.getNotaBarcode().isEmpty()) {
					desc += " - "+row.getNotaBarcode();
				}
				String codIva = row.getIva().getDescrizioneRigaStampaAuto();

				if (!row.getNotaRigaDocumento().isEmpty()) {
					desc += " "+row.getNotaRigaDocumento();
				}
				
				// la quantita' viene calcolata ma non stampata in questo formato
				String descQta;
				// The unit rule here is the same as in the standard layout, written with the
				// branches swapped. Type 20 and type 21 quantities get no special handling.
				if (row.getArticolo().getTipo().getTipologiaArticolo().getFlgUdm() != 1L) {
					if (isQuantitaMagazzinoIntere()) {
						descQta = row.getArticolo().getTipo().getTipologiaArticolo().getUdm() + " "+getNf0().format(quantita);
					} else {
						descQta = row.getArticolo().getTipo().getTipologiaArticolo().getUdm() + " "+nf.format(quantita);
					}
				} else {
					if (isQuantitaMagazzinoIntere()) {
						descQta = getNf0().format(quantita);
					} else {
						descQta = nf.format(quantita);
					}
				}
				ArrayList<RigaDocumentoItemPdf> dati = new ArrayList<RigaDocumentoItemPdf>();
				dati.add(new RigaDocumentoItemPdf(colSpanDescrizione, desc, PDF_frow));
				dati.add(new RigaDocumentoItemPdf(cols_FT_SEMPLICE_[1], nf.format(importo), PDF_frow, PdfPCell.ALIGN_RIGHT));
				if (codIva.length() >= 10) {
					dati.add(new RigaDocumentoItemPdf(cols_FT_SEMPLICE_[2], codIva, PDF_frowSmall, PdfPCell.ALIGN_RIGHT));
				} else {
					dati.add(new RigaDocumentoItemPdf(cols_FT_SEMPLICE_[2], codIva, PDF_frow, PdfPCell.ALIGN_RIGHT));
				}
				riga = inserisciRigaDocumento(dati, 0, riga, l_document,
						l_pdfCorpo, cellLeadingRow, vec.hasMoreElements());
			}
			if (getDocPosizioneNota() == 1L
					&& !s_note.isEmpty()) {
				riga = inserisciRigaDocumento(alNote, 0, riga, l_document,
						l_pdfCorpo, cellLeadingRow, vec.hasMoreElements());
			}
			if (righePerPagina - riga > 0) {
				riga = inserisciRigheVuote(righePerPagina - riga, cols_FT_SEMPLICE_,
						riga, l_document, l_pdfCorpo, cellLeadingRow);
			}
		} catch (Exception e) {
			handleDebug(e);
		}
	}

	/**
	 * The pro layout prints the same body as the standard invoice.
	 */
	protected void creaDocumentoCorpoFtPro(Document l_document, Table l_pdfCorpo) {
		creaDocumentoCorpoFt(l_document, l_pdfCorpo);
	}
	
	/**
	 * Fattura Semplificata
	 */
	protected void creaDocumentoCorpoFtProS(Document l_document, Table l_pdfCorpo) {

		int righePerPagina = (int) getTipoDocumento().getRighePerPagina();
		if (righePerPagina <= 0) righePerPagina = 10;
		int maxCarDesc = (int) getTipoDocumento().getMaxCarDesc();
		if (maxCarDesc == 0) maxCarDesc = 35;
		int riga = 0;
		int cellLeadingRow = getDocLeadRow();
		if (cellLeadingRow == 0) cellLeadingRow = 12;
		Font PDF_frow = getTipoDocumento().getPdfFontRow();
		Font PDF_frowSmall = getTipoDocumento().getPdfFontRowSmall();
			
		NumberFormat nf = getNf();
		int ordineInverso = (getTipoDocumento().getFlgOrdinamentoRigheStampa() == 1 ? 1 : 0);

		Vectumerator vec = findRigheDocumento(0, 0, ordineInverso);
		// In the simplified layout each row has only a description and an amount shown with a euro
		// sign, and no IVA column.
		int colSpanDescrizione = cols_FT_PRO_SEMPLICE_[0];
		try {
			// esenzioni con nota iva di regime
			long resHasUsato = hasRigheConUsato();
			String s_note = getNote();
			if (resHasUsato == 1 || resHasUsato == 2 || resHasUsato == 5
					|| resHasUsato == 6) {
				Iva ivaRM = new Iva(getApFull());
				ivaRM.findByPrimaryKey(getCodiceIvaRegimeMargine());
				s_note += "\n" + ivaRM.getNotaEsenzione();
			}

			ArrayList<RigaDocumentoItemPdf> alNote = RigaDocumentoItemPdf
					.getArrayListNota(s_note, 0, cols_FT_PRO_SEMPLICE_, PDF_frow);
			
			if (getDocPosizioneNota() == 0L) {
				riga = inserisciRigaDocumento(alNote, 0, riga, l_document,
						l_pdfCorpo, cellLeadingRow, vec.hasMoreElements());
			}
			
			RigaDocumento row;
			double quantita;
			while (vec.hasMoreElements()) {
				row = (RigaDocumento) vec.nextElement();
				
				quantita = row.getQuantita();

				String scontoS = "";
				if (row.getSconto() > 0) {
					nf.format(row.getSconto());
				}
				
				double importo;
				double imponibile;
				String desc;
				if (!row.getIva().getFlgTipo().equals("R")) {
					desc = row.getDescrizioneRiga();
					if (!row.getSeriale().isEmpty()) {
						String temp = row.getSeriale().replace("\n", "");
						temp = temp.replace("\r", "");
						desc += "\nS/N "+temp;
					}
					if (row.getArticolo().isSuperGaranzia()) {
						desc += " - Supergaranzia";
					}
					imponibile = row.getImponibile();
					importo = row.getTotImponibileRigaConSconto();
				} else {
					desc = row.getDescrizioneRiga();
					if (!row.getSeriale().isEmpty()) {
						String temp = row.getSeriale().replace("\n", "");
						temp = temp.replace("\r", "");
						desc += "\nS/N "+temp;
					}
					if (row.getArticolo().isSuperGaranzia()) {
						desc += " - Supergaranzia";
					}
					imponibile = row.getImponibile();
					importo = row.getTotImponibileRigaConSconto();
				}
				if (row.getSeriale().isEmpty() && !row.getArticolo().getNMatricola().isEmpty()) {
					desc += " Mat. N. "+row.getArticolo().getNMatricola();
				}
				if (!row.getNotaBarcode().isEmpty()) {
					desc += " - "+row.getNotaBarcode();
				}
				String codIva = row.getIva().getDescrizioneRigaStampaAuto();

				if (!row.getNotaRigaDocumento().isEmpty()) {
					desc += " "+row.getNotaRigaDocumento();
				}
				
				// la quantita' viene calcolata ma non stampata in questo formato
				String descQta;
				if (row.getArticolo().getTipo().getTipologiaArticolo().getFlgUdm() != 1L) {
					if (isQuantitaMagazzinoIntere()) {
						descQta = row.getArticolo().getTipo().getTipologiaArticolo().getUdm() + " "+getNf0().format(quantita);
					} else {
						descQta = row.getArticolo().getTipo().getTipologiaArticolo().getUdm() + " "+nf.format(quantita);
					}
				} else {
					if (isQuantitaMagazzinoIntere()) {
						descQta = getNf0().format(quantita);
					} else {
						descQta = nf.format(quantita);
					}
				}
				ArrayList<RigaDocumentoItemPdf> dati = new ArrayList<RigaDocumentoItemPdf>();
				dati.add(new RigaDocumentoItemPdf(colSpanDescrizione, desc, PDF_frow));
				dati.add(new RigaDocumentoItemPdf(cols_FT_PRO_SEMPLICE_[1],
						"\u20ac "+nf.format(importo), PDF_frow, PdfPCell.ALIGN_RIGHT));
				riga = inserisciRigaDocumento(dati, 0, riga, l_document,
						l_pdfCorpo, cellLeadingRow, vec.hasMoreElements());
			}
			if (getDocPosizioneNota() == 1L
					&& !s_note.isEmpty()) {
				riga = inserisciRigaDocumento(alNote, 0, riga, l_document,
						l_pdfCorpo, cellLeadingRow, vec.hasMoreElements());
			}
			if (righePerPagina - riga > 0) {
				riga = inserisciRigheVuote(righePerPagina - riga, cols_FT_PRO_SEMPLICE_,
						riga, l_document, l_pdfCorpo, cellLeadingRow);
			}
		} catch (Exception e) {
			handleDebug(e);
		}
	}

	/**
	 * Indica se l'utente ha il permesso di riaprire l'invio XML della fattura
	 * 
	 * @param l_id_userLogon
	 * @return true se l'utente ha il permesso RIAPRI_FATTURA_XML
	 */
	public boolean puoRiaprireInvioXml(long l_id_userLogon) {
		// An id of 0 is refused without looking up the user.
		if (l_id_userLogon == 0L) return false;
		// Any grant level above 0 for RIAPRI_FATTURA_XML allows reopening.
		if (getUserLogon(l_id_userLogon).getGrantType("RIAPRI_FATTURA_XML", false) > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Ritorna i legami con i documenti figlio di questo documento
	 */
	public Vectumerator<DocFiglioPadre> findDocFiglioPadreByPadre() {

		// An unsaved document (id 0) returns the shared empty result without querying links.
		if (getId_documento() == 0L) {
			return AB_EMPTY_VECTUMERATOR;
		}
		DocFiglioPadre dfp = new DocFiglioPadre(getApFull());
		return dfp.findByPadre(getId_documento());
	}

	/**
	 * Ritorna i legami con i documenti padre di questo documento
	 */
	public Vectumerator<DocFiglioPadre> findDocFiglioPadreByFiglio() {

		if (getId_documento() == 0L) {
			return AB_EMPTY_VECTUMERATOR;
		}
		DocFiglioPadre dfp = new DocFiglioPadre(getApFull());
		return dfp.findByFiglio(getId_documento());
	}
	
	/**
	 * Ritorna una stringa che rappresenta i documenti padre di questo documento
	 */
	public String getDescDocFiglioPadreByFiglio() {
		if (getId_documento() == 0) {
			return "";
		}
		Vectumerator<DocFiglioPadre> vec = findDocFiglioPadreByFiglio();
		DocFiglioPadre row;
		StringBuilder sb = new StringBuilder();
		while (vec.hasMoreElements()) {
			row = vec.nextElement();
			// Each parent is printed as its full number followed by its heading. Entries are
			// separated by newlines, with no trailing newline.
			sb.append(row.getDocumentoPadre().getNumeroDocumentoCompleto()+" "+row.getDocumentoPadre().getIntestazioneDocumento());
			
			if (vec.hasMoreElements()) {
				sb.append("\n");
			}
		}

		return sb.toString();		
	}

	public String getDescDocFiglioPadreByFiglioHtml() {
		// Converts the newline-separated list from getDescDocFiglioPadreByFiglio() for HTML
		// output.
		return DBAdapter.convertStringToHtml(getDescDocFiglioPadreByFiglio());
	}

}
