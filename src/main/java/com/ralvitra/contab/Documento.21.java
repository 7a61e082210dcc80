package com.ralvitra.contab;
import com.ralvitra.anag.Banca;
import com.ralvitra.common.CrontabInterface;
import com.ralvitra.contab.iva.RigaRegistroIvaItem;
import com.ralvitra.contab.iva.RigheRegistroIva;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.fattele.FEDatiTrasportoInterface;
import com.ralvitra.fattele.FatturaElettronicaInterface;
import com.ralvitra.util.DoubleOperator;
import com.ralvitra.util.PdfFontFactory;
import com.ralvitra.util.SimpleDateFormat;
import com.ralvitra.util.Vectumerator;
import com.lowagie.text.Cell;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.PageSize;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.Table;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.sql.Date;
import java.text.NumberFormat;
import java.util.Enumeration;

public class Documento extends _ContabAdapter implements Serializable, AddImgInterface, DocumentoInterface, CrontabInterface, FatturaElettronicaInterface, FEDatiTrasportoInterface {

	/**
	 * Column spans of the body header: description, quantity, price, discount, amount, VAT. They
	 * sum to 40, the same width the footer rows fill.
	 */
	public static final int[] cols_FT_STD_ = { 23, 4, 4, 2, 4, 3 };

	private String bancaDesc;

	/**
	 * Builds the footer block of the invoice. The table is 40 columns wide, matching the sum of
	 * cols_FT_STD_. The first three cells span 6+6+5 = 17 columns over three rows. The other cells
	 * fill the remaining 23 columns of each of those rows, then the totals row and the bank row.
	 */
	protected void creaDocumentoFooterFatture(Table l_pdfCorpo, boolean isUltimaPagina) {
		int cellLeading = 8;
		String codIva = "", imponibile = "", imposta = "", aliquota = "";
		NumberFormat nf = getNf();
		RigheRegistroIva rri = getRigaRegistroIvaCompleto();
		Enumeration enuRrri;
		RigaRegistroIvaItem rrii;
		DoubleOperator totaleFatturaFromRri = new DoubleOperator();
		DoubleOperator totaleIvaFromRri = new DoubleOperator();
		if (rri != null) {
			enuRrri = rri.elementsFatt();
			while (enuRrri.hasMoreElements()) {
				rrii = (RigaRegistroIvaItem) enuRrri.nextElement();
				// Only VAT lines with a non-zero taxable amount are printed. Each value gets a
				// leading "\n" so it sits on its own line under the cell title, and the four
				// columns stay aligned line by line.
				if (rrii.getImponibile() != 0.0) {
					// With getFlgArt8() == 1 the tax is printed as 0 and nothing is added to the
					// two sums, so those sums stay zero for such documents.
					if (getFlgArt8() == 1) {
						imponibile = imponibile + "\n" + nf.format(rrii.getImponibile());
						imposta = imposta + "\n" + 0;
						codIva = codIva + "\n" + rrii.getIva().getDescrizione();
						aliquota = aliquota + "\n" + nf.format(rrii.getIva().getAliquota());
					} else {
						imponibile = imponibile + "\n" + nf.format(rrii.getImponibile());
						imposta = imposta + "\n" + nf.format(rrii.getImportoIva());
						codIva = codIva + "\n" + rrii.getIva().getDescrizione();
						aliquota = aliquota + "\n" + nf.format(rrii.getIva().getAliquota());
						totaleFatturaFromRri.add(rrii.getImponibile());
						totaleIvaFromRri.add(rrii.getImportoIva());
					}
				}
			}
		}
		double totImponibileMerce;
		double totImponibile;
		double totImposta;
		long resHasUsato = hasRigheConUsato();
		// When hasRigheConUsato() returns 1, the totals come from the VAT lines summed above
		// instead of the document getters.
		if (resHasUsato == 1) {
			totImponibileMerce = totaleFatturaFromRri.getResult();
			totImponibile = totaleFatturaFromRri.getResult();
			totImposta = totaleIvaFromRri.getResult();
		} else {
			totImponibileMerce = getImponibileRighe();
			totImponibile = getImponibileTotale();
			totImposta = getImportoIvaTotale();
		}
		try {
			Cell cell;

			// ------------prima fascia piccola-----------------
			// quella con il codice iva
			cell = new Cell(new Chunk("ALIQ.", PdfFontFactory.PDF_fPiccolissimo));
			// On pages other than the last, a "_" placeholder keeps the cell non-empty so the
			// footer keeps the same layout on every page. Real figures appear only on the last
			// page.
			if (isUltimaPagina)
				cell.add(new Chunk(codIva, PdfFontFactory.PDF_fPiccolissimoB));
			else
				cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));

			cell.setVerticalAlignment(Cell.ALIGN_TOP);
			cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setColspan(6);
			cell.setRowspan(3); // su tre righe
			l_pdfCorpo.addCell(cell);

			// conterremo l'imponibile e l'imposta
			cell = new Cell(new Chunk("IMPONIBILE", PdfFontFactory.PDF_fPiccolissimo));
			if (isUltimaPagina)
				cell.add(new Chunk(imponibile, PdfFontFactory.PDF_fPiccoloB)); // globale
			else
				cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));

			cell.setVerticalAlignment(Cell.ALIGN_TOP);
			cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setColspan(6);
			cell.setRowspan(3); // su tre righe
			l_pdfCorpo.addCell(cell);

			cell = new Cell(new Chunk("IMPOSTA\t", PdfFontFactory.PDF_fPiccolissimo));
			if (isUltimaPagina)
				cell.add(new Chunk(imposta, PdfFontFactory.PDF_fPiccoloB)); // globale
			else
				cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));

			cell.setVerticalAlignment(Cell.ALIGN_TOP);
			cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setColspan(5);
			cell.setRowspan(3); // su tre righe
			l_pdfCorpo.addCell(cell);

			// ------------riga SCONTO, ABBUONO e SPESE TRASPORTO--------------------
			cell = new Cell(new Chunk("SCONTO INC.\n", PdfFontFactory.PDF_fPiccolissimo));
			if (isUltimaPagina)
				cell.add(new Chunk(nf.format(getScontoIncondizionato()), PdfFontFactory.PDF_fPiccoloB));// globale
			else
				cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));

			cell.setVerticalAlignment(Cell.ALIGN_TOP);
			cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setColspan(5);
			l_pdfCorpo.addCell(cell);

			cell = new Cell(new Chunk("ABBUONO\n", PdfFontFactory.PDF_fPiccolissimo));
			// Zero amounts show the placeholder instead of a formatted 0.
			if (isUltimaPagina && getAbbuono() != 0) {
				cell.add(new Chunk(nf.format(getAbbuono()), PdfFontFactory.PDF_fPiccoloB));// globale
			} else
				cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));

			cell.setVerticalAlignment(Cell.ALIGN_TOP);
			cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setColspan(5);
			l_pdfCorpo.addCell(cell);

			cell = new Cell(new Chunk("SPESE TRASPORTO\n", PdfFontFactory.PDF_fPiccolissimo));
			if (isUltimaPagina && getSpeseTrasporto() != 0)
				cell.add(new Chunk(nf.format(getSpeseTrasporto()), PdfFontFactory.PDF_fPiccoloB));// globale
			else
				cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));

			cell.setVerticalAlignment(Cell.ALIGN_TOP);
			cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setColspan(6);
			l_pdfCorpo.addCell(cell);
			// -----------riga SCONTO, ABBUONO e SPESE TRASPORTO-------- fine

			// -----------riga TOTALE MERCE e SPESE INCASSO------- inizio
			cell = new Cell(new Chunk("TOTALE MERCE\n", PdfFontFactory.PDF_fPiccolissimo));
			if (isUltimaPagina && totImponibileMerce != 0)
				cell.add(new Chunk(nf.format(totImponibileMerce), PdfFontFactory.PDF_fPiccoloB));// globale
			else
				cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));

			cell.setVerticalAlignment(Cell.ALIGN_TOP);
			cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			// 17 + 5 + 5 + 6 + 7 = 40 closes the first row beside the three-row cells.
			cell.setColspan(7);
			l_pdfCorpo.addCell(cell);

			cell = new Cell(new Chunk("SPESE INCASSO\n", PdfFontFactory.PDF_fPiccolissimo));
			if (isUltimaPagina && getSpeseIncasso() != 0)
				cell.add(new Chunk(nf.format(getSpeseIncasso()), PdfFontFactory.PDF_fPiccoloB));// globale
			else
				cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));

			cell.setVerticalAlignment(Cell.ALIGN_TOP);
			cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setColspan(5);
			l_pdfCorpo.addCell(cell);
			// -----------riga TOTALE MERCE e SPESE INCASSO-------fine

			// -----------riga TOTALE NETTO e SPESE VARIE-----------inizio

			cell = new Cell(new Chunk("SPESE VARIE\n", PdfFontFactory.PDF_fPiccolissimo));
			if (isUltimaPagina && getSpeseAltre() != 0) {
				cell.add(new Chunk(nf.format(getSpeseAltre()), PdfFontFactory.PDF_fPiccoloB));// globale
				if (!getDescSpeseAltre().isEmpty())
					cell.add(new Chunk(" " + getDescSpeseAltre(), PdfFontFactory.PDF_fPiccoloB));// globale
			} else
				cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));

			cell.setVerticalAlignment(Cell.ALIGN_TOP);
			cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			// 17 + 5 + 11 + 7 = 40 closes the second row.
			cell.setColspan(11);
			l_pdfCorpo.addCell(cell);

			cell = new Cell(new Chunk("TOTALE NETTO\n", PdfFontFactory.PDF_fPiccolissimo));
			if (isUltimaPagina && totImponibile != 0)
				cell.add(new Chunk(nf.format(totImponibile), PdfFontFactory.PDF_fPiccoloB));// globale
			else
				cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));

			cell.setVerticalAlignment(Cell.ALIGN_TOP);
			cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setColspan(7);
			l_pdfCorpo.addCell(cell);

			String temp = getElencoScadenze2Righe();

			cell = new Cell(new Chunk("SCADENZE\n", PdfFontFactory.PDF_fPiccolissimo));
			if (isUltimaPagina && !temp.isEmpty())
				cell.add(new Chunk(temp, PdfFontFactory.PDF_fPiccoloB));
			else
				cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));

			cell.setVerticalAlignment(Cell.ALIGN_TOP);
			cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			// 17 + 23 = 40 closes the third and last row of the three-row cells.
			cell.setColspan(23);
			l_pdfCorpo.addCell(cell);
			// -----------riga TOTALE NETTO e SPESE VARIE-----------fine

			// -------- riga totali-------inizio
			cell = new Cell(new Chunk("TOT. ESENTE\n", PdfFontFactory.PDF_fPiccolissimo));
			cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));

			cell.setVerticalAlignment(Cell.ALIGN_TOP);
			cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setColspan(6);
			l_pdfCorpo.addCell(cell);

			cell = new Cell(new Chunk("TOT. IMPONIBILE\n", PdfFontFactory.PDF_fPiccolissimo));
			// Unlike TOTALE NETTO, this value is printed on the last page even when it is zero.
			if (isUltimaPagina)
				cell.add(new Chunk(nf.format(totImponibile), PdfFontFactory.PDF_fPiccoloB));// globale
			else
				cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));

			cell.setVerticalAlignment(Cell.ALIGN_TOP);
			cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setColspan(6);
			l_pdfCorpo.addCell(cell);

			cell = new Cell(new Chunk("TOT. IMPOSTA\n", PdfFontFactory.PDF_fPiccolissimo));
			if (isUltimaPagina)
				cell.add(new Chunk(nf.format(totImposta), PdfFontFactory.PDF_fPiccoloB));// globale
			else
				cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));

			cell.setVerticalAlignment(Cell.ALIGN_TOP);
			cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setColspan(5);
			l_pdfCorpo.addCell(cell);

			cell = new Cell(new Chunk("\n", PdfFontFactory.PDF_fPiccolissimo));
			cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));

			cell.setVerticalAlignment(Cell.ALIGN_TOP);
			cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setColspan(10);
			// Blank spacer: 6 + 6 + 5 + 10 + 6 + 7 = 40 for the totals row.
			l_pdfCorpo.addCell(cell);

			// ----------------riga totali doc ------------------

			cell = new Cell(new Chunk("ACCONTO\n", PdfFontFactory.PDF_fPiccolissimo));
			if (isUltimaPagina && getAcconto() != 0)
				cell.add(new Chunk(nf.format(getAcconto()), PdfFontFactory.PDF_fPiccoloB));// globale
			else
				cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));

			cell.setVerticalAlignment(Cell.ALIGN_TOP);
			cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setColspan(6);
			l_pdfCorpo.addCell(cell);

			cell = new Cell(new Chunk("TOTALE DOCUMENTO\n", PdfFontFactory.PDF_fPiccolissimo));
			if (isUltimaPagina && getTotaleDocumento() != 0)
				cell.add(new Chunk("EUR " + nf.format(getTotaleDocumento()), PdfFontFactory.PDF_fPiccoloB));// globale
			else
				cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));

			cell.setVerticalAlignment(Cell.ALIGN_TOP);
			cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setColspan(7);
			l_pdfCorpo.addCell(cell);

			// -------- riga totali-------fine

			// ---------riga banca inizio
			String bancaDesc;
			// With no IBAN on the document, the default bank for transfers is printed instead.
			if (getIban().isEmpty()) {
				Banca banca = new Banca(getApFull());
				bancaDesc = banca.getBancheDefaultBonificoDesc();
			} else
				bancaDesc = getBancaDesc() + " " + getIban();
			cell = new Cell(new Chunk("NS BANCA: " + bancaDesc, PdfFontFactory.PDF_fPiccoloB));
			cell.setVerticalAlignment(Cell.ALIGN_TOP);
			cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
			cell.setLeading(10);
			cell.setBorder(Cell.BOTTOM);
			cell.setColspan(40);
			l_pdfCorpo.addCell(cell);
		} catch (Exception e) {
			handleDebug(e, 2);
		}
	}

	/**
	 * Header row of the invoice body. Each span is taken from cols_FT_STD_, so the header and the
	 * rows built with the same array line up.
	 */
	protected void creaDocumentoIntestazioneCorpoFt(Table l_pdfCorpo) {
		int cellLeading = 8;
		try {
			Cell cell = new Cell();

			cell.addElement(new Chunk("DESCRIZIONE", PdfFontFactory.PDF_fPiccolissimo));
			cell.setVerticalAlignment(Cell.ALIGN_TOP);
			cell.setHorizontalAlignment(Cell.ALIGN_CENTER);
			cell.setLeading(cellLeading);
			cell.setBackgroundColor(Color.lightGray);
			cell.setColspan(cols_FT_STD_[0]);
			l_pdfCorpo.addCell(cell);

			cell = new Cell();
			cell.addElement(new Chunk("QUAN.", PdfFontFactory.PDF_fPiccolissimo));
			cell.setVerticalAlignment(Cell.ALIGN_TOP);
			cell.setHorizontalAlignment(Cell.ALIGN_CENTER);
			cell.setLeading(cellLeading);
			cell.setBackgroundColor(Color.lightGray);
			cell.setColspan(cols_FT_STD_[1]);
			l_pdfCorpo.addCell(cell);

			cell = new Cell(new Chunk("PREZZO", PdfFontFactory.PDF_fPiccolissimo));
			cell.setVerticalAlignment(Cell.ALIGN_TOP);
			cell.setHorizontalAlignment(Cell.ALIGN_CENTER);
			cell.setLeading(cellLeading);
			cell.setBackgroundColor(Color.lightGray);
			cell.setColspan(cols_FT_STD_[2]);
			l_pdfCorpo.addCell(cell);

			cell = new Cell(new Chunk("SC.", PdfFontFactory.PDF_fPiccolissimo));
			cell.setVerticalAlignment(Cell.ALIGN_TOP);
			cell.setHorizontalAlignment(Cell.ALIGN_CENTER);
			cell.setLeading(cellLeading);
			cell.setBackgroundColor(Color.lightGray);
			cell.setColspan(cols_FT_STD_[3]);
			l_pdfCorpo.addCell(cell);

			cell = new Cell(new Chunk("IMPORTO", PdfFontFactory.PDF_fPiccolissimo));
			cell.setVerticalAlignment(Cell.ALIGN_TOP);
			cell.setHorizontalAlignment(Cell.ALIGN_CENTER);
			cell.setLeading(cellLeading);
			cell.setBackgroundColor(Color.lightGray);
			cell.setColspan(cols_FT_STD_[4]);
			l_pdfCorpo.addCell(cell);

			cell = new Cell(new Chunk("IVA", PdfFontFactory.PDF_fPiccolissimo));
			cell.setVerticalAlignment(Cell.ALIGN_TOP);
			cell.setHorizontalAlignment(Cell.ALIGN_CENTER);
			cell.setLeading(cellLeading);
			cell.setBackgroundColor(Color.lightGray);
			cell.setColspan(cols_FT_STD_[5]);
			l_pdfCorpo.addCell(cell);
		} catch (Exception e) {
			handleDebug(e);
		}
	}

	@Override
	public ByteArrayOutputStream creaLabelDocumentoArticoliAccZebraPdf(DocumentoCR CR) {
		final long pHMarg = 2;
		ByteArrayOutputStream ba = new ByteArrayOutputStream();

		try {
			// LABEL_ART_SIZE is read as "x,y", e.g. "50,30" gives xx=50 and yy=30. A value without
			// a comma makes indexOf return -1, substring throws, and the catch below handles it.
			String dim = getParm("LABEL_ART_SIZE").getTesto();
			long xx = Long.parseLong(dim.substring(0, dim.indexOf(',')));
			long yy = Long.parseLong(dim.substring(dim.indexOf(',') + 1));
			// Width comes from yy and height from xx, then the page is rotated.
			Rectangle label = new Rectangle(getPdfPointSize(yy), getPdfPointSize(xx));
			document = new Document(label.rotate(), 2.0f, 2.0f, 2.0f, 2.0f);
			writer = PdfWriter.getInstance(document, ba);
			document.open();

			String titoloReport = getNumeroDocumentoCompleto();
			SimpleDateFormat tf = new SimpleDateFormat("HH:mm:ss");
			Date today = getToday();
			titoloReport = titoloReport + ". Stampato il " + getDataFormat().format(today) + " " + tf.format(today);
			document.open();
			final long zero = 0;
			long labelNumber = zero;
			int nCol = 4, nRow = 10;
			float[] widths = { 0.25f, 0.25f, 0.25f, 0.25f };
			this.pdfPcorpo = new PdfPTable(widths);
			pdfPcorpo.setWidthPercentage(100);

			Enumeration vecRighe;
			RigaDocumento rowRD;
			Documento doc = new Documento(getApFull());
			doc.findByPrimaryKey(CR.getId_documentoS());
			// Whether labels exist is decided by the document loaded from CR's id, while the
			// labels themselves come from every document findByCR returns.
			if (doc.hasLabelAccessoriDaStampare()) {
				Vectumerator vec = findByCR(CR, 0, 0);
				long numbOfLabels = 1;
				while (vec.hasMoreElements()) {
					Documento row = (Documento) vec.nextElement();
					// The print order flag is read from this document's type for each row
					// returned.
					boolean ordineInverso = getTipoDocumento().getFlgOrdinamentoRigheStampa() == 1;
					vecRighe = row.findRigheDocumento(0, 0, ordineInverso ? 1 : 0);
					while (vecRighe.hasMoreElements()) {
						rowRD = (RigaDocumento) vecRighe.nextElement();

						// For rows with getFlgUdm() == 1 the quantity is cast to long, so 2.7
						// gives 2 labels. Otherwise one label per row.
						if (rowRD.getFlgUdm() == 1)
							numbOfLabels = (long) rowRD.getQuantita();
						else
							numbOfLabels = 1;

						// The article writes its cells into this same table and document.
						rowRD.getArticolo().setWriter(getWriter());
						rowRD.getArticolo().setPdfPcorpo(getPdfPcorpo());
						rowRD.getArticolo().setDocument(document);
						String descLabel = rowRD.getDescrizioneRigaCompleta();
						// The article returns how many labels it actually added, and that count
						// advances the running position.
						numbOfLabels = rowRD.getArticolo().addLabelUnArticoloAccZebraPdf(numbOfLabels, labelNumber, descLabel);
						labelNumber += numbOfLabels;
					}
				}

				// completa l'ultima riga di etichette con celle vuote
				long numberBlankCell = nCol - (labelNumber % nCol);
				PdfPCell cell = new PdfPCell();
				// A4 is 842 points high, so each row is (842 - 2) / 10 = 84 points.
				cell.setFixedHeight((PageSize.A4.getHeight() - pHMarg) / nRow);
				cell.setBorder(PdfPCell.NO_BORDER);
				if (numberBlankCell != nCol) {
					for (int i = 0; i < numberBlankCell; i++)
						pdfPcorpo.addCell(cell);
				}
			} else {
				Phrase ph = new Phrase("Attenzione! Non ci sono etichette da stampare!");
				PdfPCell cell = new PdfPCell(ph);
				cell.setFixedHeight((PageSize.A4.getHeight() - pHMarg) / nRow);
				cell.setBorder(PdfPCell.NO_BORDER);
				cell.setColspan(nCol);
				pdfPcorpo.addCell(cell);
			}
			// The table is added only once, after all labels and padding are in it.
			document.add(pdfPcorpo);
			document.close();
			// The PDF is finished in ba. Clearing document stops later calls from reusing this
			// closed one.
			document = null;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return ba;
	}

}
