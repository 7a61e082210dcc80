package com.ralvitra.contab;
import com.ralvitra.common.CrontabInterface;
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
import com.lowagie.text.Element;
import com.lowagie.text.Rectangle;

import java.awt.Color;
import java.io.Serializable;
import java.sql.Date;
import java.text.NumberFormat;

public class Documento extends _ContabAdapter implements Serializable, AddImgInterface, DocumentoInterface, CrontabInterface, FatturaElettronicaInterface, FEDatiTrasportoInterface {

	private Document creaReportDettagliDocumenti(DocumentoCR CR, boolean soloCompatto) {
		
		String prtLang = this.getLangPrimary();
		
		long l_id_tipoDocumento;
		l_id_tipoDocumento = CR.getId_tipoDocumento();

		// Zero means the criteria name no document type, so the cash document type is used.
		if (l_id_tipoDocumento == 0)
			l_id_tipoDocumento = getId_docCassa();

		int rowCellLeading = 6;

		NumberFormat nf3 = NumberFormat.getInstance();
		nf3.setMaximumFractionDigits(3);
		nf3.setMinimumFractionDigits(3);

		NumberFormat nf0 = NumberFormat.getInstance();
		nf0.setMaximumFractionDigits(0);
		nf0.setMinimumFractionDigits(0);

		Cell cell;
		// The seven widths add up to 40 columns (5+3+5+12+5+5+5). Every row must fill exactly 40,
		// so a description spans the first five (30) and the two number cells take 5 each. Change
		// one width and every row that spans it changes with it.
		int col_1 = 5;
		int col_2 = 3;
		int col_3 = 5;
		int col_4 = 12;
		int col_5 = 5;
		int col_6 = 5;
		int col_7 = 5;
		
		int cellLeading = 12;
		
		String descCliente = "";
		String descDocumento = "";

		DoubleOperator totQuantita = new DoubleOperator();
		DoubleOperator totaleComplessivo = new DoubleOperator();
		DoubleOperator totaleDocumento = new DoubleOperator();
		
		SimpleDateFormat df = getDataFormat();
		
		Color currentColor = Color.ORANGE;

		// Any exception goes to handleDebug and the document is still returned. The table may then
		// be only partly built and never added.
		try {

			cell = new Cell(new Chunk(" ", PdfFontFactory.PDF_fPiccolissimo));
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setBorder(Rectangle.NO_BORDER);
			cell.setColspan(col_1 + col_2 + col_3 + col_4 + col_5 + col_6 + col_7);
			cell.setRowspan(1);
			
			String intestazioneReport = translate("Data: dal ", prtLang) + df.format(CR.getDataDocumentoDa()) + " " + translate("al", prtLang) + " " + df.format(CR.getDataDocumentoA());
			// The type text goes into the header only when a type id is set.
			if (CR.getId_tipo() != 0) {
				intestazioneReport += " - Tipo: " + CR.getTipo().getDescrizioneCompleta(prtLang);
			}

			creaIntestazioneReport(CR.getTipoReport(), intestazioneReport);

			cell = new Cell(new Chunk("Doc.", PdfFontFactory.PDF_fMedioB));
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setBorder(Rectangle.NO_BORDER);
			cell.setBackgroundColor(currentColor);
			cell.setColspan(col_1);
			cell.setRowspan(1);
			pdfcorpo.addCell(cell);

			cell = new Cell(new Chunk(translate("Data", prtLang), PdfFontFactory.PDF_fMedioB));
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setBorder(Rectangle.NO_BORDER);
			cell.setBackgroundColor(currentColor);
			cell.setColspan(col_2);
			cell.setRowspan(1);
			pdfcorpo.addCell(cell);

			cell = new Cell(new Chunk(translate("Tipo", prtLang), PdfFontFactory.PDF_fMedioB));
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setBorder(Rectangle.NO_BORDER);
			cell.setBackgroundColor(currentColor);
			cell.setColspan(col_3);
			cell.setRowspan(1);
			pdfcorpo.addCell(cell);

			cell = new Cell(new Chunk(translate("Intestazione", prtLang), PdfFontFactory.PDF_fMedioB));
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setBorder(Rectangle.NO_BORDER);
			cell.setBackgroundColor(currentColor);
			cell.setColspan(col_4);
			cell.setRowspan(1);
			pdfcorpo.addCell(cell);

			cell = new Cell(new Chunk("Stato", PdfFontFactory.PDF_fMedioB));
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setBorder(Rectangle.NO_BORDER);
			cell.setBackgroundColor(currentColor);
			cell.setColspan(col_5);
			cell.setRowspan(1);
			pdfcorpo.addCell(cell);

			cell = new Cell(new Chunk("Q.ta", PdfFontFactory.PDF_fMedioB));
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
			cell.setLeading(cellLeading);
			cell.setBorder(Rectangle.NO_BORDER);
			cell.setBackgroundColor(currentColor);
			cell.setColspan(col_6);
			cell.setRowspan(1);
			pdfcorpo.addCell(cell);

			cell = new Cell(new Chunk("Importo", PdfFontFactory.PDF_fMedioB));
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
			cell.setLeading(cellLeading);
			cell.setBorder(Rectangle.NO_BORDER);
			cell.setBackgroundColor(currentColor);
			cell.setColspan(col_7);
			cell.setRowspan(1);
			pdfcorpo.addCell(cell);

			// Questa operazione fa ripetere le intestazioni in caso di multiple
			// pagine ed inoltre segala che siamo arrivati al capolinea con le
			// intestazioni
			//
			pdfcorpo.endHeaders();
			
			// The order flag is set on the caller's criteria object before the query and stays set
			// after this method returns.
			CR.setFlgOrderBy(1L);
			
			Vectumerator vec = new Documento(getApFull()).findByCR(CR, 0, 0);

			String nDoc;
			String descPag;
			
			Date currentData = null;
			
			Color coloreIntestazioneRiga = Color.LIGHT_GRAY;
			
			while (vec.hasMoreElements()) {
				
				descCliente = "";
				descDocumento = "";
				
				Documento row = (Documento) vec.nextElement();
				nDoc = row.getNumeroDocumentoCompleto();

				descCliente = row.getClifor().getDescrizioneCompleta();
				descDocumento = row.getTipoDocumento().getDescrizioneStampa();
				
				descPag = row.getStatoCompleto();
				
				// Reset for each document, so its summary shows only its own filtered rows. The
				// grand total still grows across documents.
				totaleDocumento = new DoubleOperator();
				// Rows within a document follow the print ordering set on that document's type.
				Vectumerator<RigaDocumento> vecRiga = row.findRigheDocumento(0, 0, (int) row.getTipoDocumento().getFlgOrdinamentoRigheStampa());
				while (vecRiga.hasMoreElements()) {
					RigaDocumento rowRD = (RigaDocumento) vecRiga.nextElement();
					
					// A zero fabric article in the criteria prints every row. Otherwise only rows
					// with that exact article are printed and summed. The document's total
					// therefore covers the printed rows only.
					if (CR.getId_articoloTessuto() == 0 || (CR.getId_articoloTessuto() > 0 && CR.getId_articoloTessuto() == rowRD.getId_articoloTessuto()) ) {

						totaleDocumento.add(rowRD.getTotImportoRigaConSconto());
						
						// Descriptions and customer names take the font for the print language,
						// since they may hold text the fixed small font cannot show. The other
						// cells keep the fixed fonts.
						cell = new Cell(new Chunk(rowRD.getDescrizioneRigaCompleta(), PdfFontFactory.getInstance(getApFull()).getPdfFont(PdfFontFactory.PDF_fPiccolissimo, prtLang)));
						cell.setVerticalAlignment(Element.ALIGN_TOP);
						cell.setHorizontalAlignment(Element.ALIGN_LEFT);
						cell.setLeading(rowCellLeading);
						cell.setColspan(col_1 + col_2 + col_3 + col_4 + col_5);
						cell.setRowspan(1);
						pdfcorpo.addCell(cell);

						cell = new Cell(new Chunk(rowRD.getUdmQuantita(), PdfFontFactory.PDF_fPiccolissimo));
						cell.setVerticalAlignment(Element.ALIGN_TOP);
						cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
						cell.setLeading(rowCellLeading);
						cell.setColspan(col_7);
						cell.setRowspan(1);
						pdfcorpo.addCell(cell);

						cell = new Cell(new Chunk(getNf().format(rowRD.getTotImportoRigaConSconto()), PdfFontFactory.PDF_fPiccolissimo));
						cell.setVerticalAlignment(Element.ALIGN_TOP);
						cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
						cell.setLeading(rowCellLeading);
						cell.setColspan(col_6);
						cell.setRowspan(1);
						pdfcorpo.addCell(cell);

					}
				}

				totaleComplessivo.add(totaleDocumento);
				// The quantity total adds the whole document's getTotNr, whatever the article
				// filter. With the filter on, the quantity and amount totals can cover different
				// rows.
				totQuantita.add(row.getTotNr());
				
				// The grey summary row of a document is added after its detail rows, so in the PDF
				// each document's rows appear above its own summary.
				cell = new Cell(new Chunk(nDoc, PdfFontFactory.PDF_fPiccolissimo));
				cell.setVerticalAlignment(Element.ALIGN_TOP);
				cell.setHorizontalAlignment(Element.ALIGN_LEFT);
				cell.setLeading(rowCellLeading);
				cell.setBackgroundColor(coloreIntestazioneRiga);
				cell.setColspan(col_1);
				cell.setRowspan(1);
				pdfcorpo.addCell(cell);

				cell = new Cell(new Chunk(getDataFormat().format(row.getDataDocumento()), PdfFontFactory.PDF_fPiccolissimo));
				cell.setVerticalAlignment(Element.ALIGN_TOP);
				cell.setHorizontalAlignment(Element.ALIGN_LEFT);
				cell.setLeading(rowCellLeading);
				cell.setBackgroundColor(coloreIntestazioneRiga);
				cell.setColspan(col_2);
				cell.setRowspan(1);
				pdfcorpo.addCell(cell);

				cell = new Cell(new Chunk(descDocumento, PdfFontFactory.PDF_fPiccolissimo));
				cell.setVerticalAlignment(Element.ALIGN_TOP);
				cell.setHorizontalAlignment(Element.ALIGN_LEFT);
				cell.setLeading(rowCellLeading);
				cell.setBackgroundColor(coloreIntestazioneRiga);
				cell.setColspan(col_3);
				cell.setRowspan(1);
				pdfcorpo.addCell(cell);

				cell = new Cell(new Chunk(descCliente, PdfFontFactory.getInstance(getApFull()).getPdfFont(PdfFontFactory.PDF_fPiccolissimo, prtLang )));
				cell.setVerticalAlignment(Element.ALIGN_TOP);
				cell.setHorizontalAlignment(Element.ALIGN_LEFT);
				cell.setLeading(rowCellLeading);
				cell.setBackgroundColor(coloreIntestazioneRiga);
				cell.setColspan(col_4);
				cell.setRowspan(1);
				pdfcorpo.addCell(cell);

				cell = new Cell(new Chunk(descPag, PdfFontFactory.PDF_fPiccolissimo));
				cell.setVerticalAlignment(Element.ALIGN_TOP);
				cell.setHorizontalAlignment(Element.ALIGN_LEFT);
				cell.setLeading(rowCellLeading);
				cell.setBackgroundColor(coloreIntestazioneRiga);
				cell.setColspan(col_5);
				cell.setRowspan(1);
				pdfcorpo.addCell(cell);

				cell = new Cell(new Chunk(getNf().format(row.getTotNr()), PdfFontFactory.PDF_fPiccolissimo));
				cell.setVerticalAlignment(Element.ALIGN_TOP);
				cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
				cell.setLeading(rowCellLeading);
				cell.setBackgroundColor(coloreIntestazioneRiga);
				cell.setColspan(col_7);
				cell.setRowspan(1);
				pdfcorpo.addCell(cell);

				cell = new Cell(new Chunk(getNf().format(totaleDocumento.getResult()), PdfFontFactory.PDF_fPiccolissimo));
				cell.setVerticalAlignment(Element.ALIGN_TOP);
				cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
				cell.setLeading(rowCellLeading);
				cell.setBackgroundColor(coloreIntestazioneRiga);
				cell.setColspan(col_6);
				cell.setRowspan(1);
				pdfcorpo.addCell(cell);
				
			}
			
			cell = new Cell(new Chunk("TOTALE  " + getDataFormat().format(currentData), PdfFontFactory.PDF_fGrandeB));
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_RIGHT );
			cell.setLeading(cellLeading);
			cell.setBackgroundColor(currentColor);
			cell.setColspan(col_1 + col_2 + col_3 + col_4 + col_5);
			cell.setRowspan(1);
			pdfcorpo.addCell(cell);

			cell = new Cell(new Chunk(getNf().format(totQuantita.getResult()), PdfFontFactory.PDF_fGrandeB));
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_RIGHT );
			cell.setLeading(cellLeading);
			cell.setBackgroundColor(currentColor);
			cell.setColspan(col_6);
			cell.setRowspan(1);
			pdfcorpo.addCell(cell);

			cell = new Cell(new Chunk(getNf().format(totaleComplessivo.getResult()), PdfFontFactory.PDF_fGrandeB));
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_RIGHT );
			cell.setLeading(cellLeading);
			cell.setBackgroundColor(currentColor);
			cell.setColspan(col_7);
			cell.setRowspan(1);
			pdfcorpo.addCell(cell);
			
			// The table joins the document only once all rows are in. The new page keeps anything
			// added later off this report's last page.
			this.document.add(pdfcorpo);

			this.document.newPage();
			
		} catch (Exception e) {
			handleDebug(e);
		}

		return this.document;

	}

	
	/**
	 * Decide se il documento e' una rata 0.
	 * Se la rata 0 e' attiva, lo e' quando il totale documento raggiunge
	 * l'importo minimo rateale; altrimenti decidono le righe del documento.
	 * @return
	 */
	public boolean isRata0() {
				
		// While rata 0 is active, only the amount decides and the rows are never checked. A total
		// equal to the minimum counts: with a minimum of 500, 500.00 gives true and 499.99 gives
		// false.
		if (isRata0Attiva()) {
			if (getTotaleDocumento() >= getRatealeImportoMinimo()) {
				return true;
			} else {
				return false;
			}
		}
		
		return hasRigheRata0();
		
	}
	
	/**
	 * Every row's article must carry a non-zero rata 0 flag. The first zero flag ends the scan
	 * with false. A document with no rows gives true.
	 */
	public boolean hasRigheRata0() {

		Vectumerator vec = this.findRigheDocumento(0, 0, 0);
		while (vec.hasMoreElements()) {
			RigaDocumento row = (RigaDocumento) vec.nextElement();
			if (row.getArticolo().getFlgRateale0() == 0) {
				return false;
			}
		}
		return true;

	}

	/**
	 * Ritorna:
	 * - 0 se non ci sono righe usato
	 * - 1 se ci sono solo righe a regime del margine
	 * - 2 se ci sono righe a regime del margine e standard
	 * - 3 se ci sono solo righe usato con IVA
	 * - 4 se ci sono righe usato con IVA e standard
	 * - 5 se ci sono righe usato con IVA e a regime del margine
	 * - 6 se ci sono righe usato con IVA, a regime del margine e standard
	 * @return
	 */
	public long hasRigheConUsato() {
		
		Vectumerator vec = this.findRigheDocumento(0, 0, 0);
		
		boolean hasUsatoRm = false;
		boolean hasUsatoIva = false;
		boolean hasIvaStd = false;
		// Articles flagged as used are split by comparing their own VAT code with this
		// margin-scheme code.
		long l_id_iva_rm = getCodiceIvaRegimeMargine();
		
		while (vec.hasMoreElements()) {
			RigaDocumento row = (RigaDocumento) vec.nextElement();
			// An article's own used flag wins over the document type. Rows with unflagged articles
			// count as margin-scheme used when the type's flag is 1, and as standard otherwise.
			// They never count as used with VAT.
			if (row.getArticolo().getFlgUsato() > 0) {
				// Se e' specificatamente usato
				if (row.getArticolo().getId_iva() == l_id_iva_rm) {
					hasUsatoRm = true;
				} else {
					hasUsatoIva = true;
				}
			} else {
				// Se l'articolo non e' specificatamente usato, verifica
				// quanto definito nel tipo documento
				if (getTipoDocumento().getFlgUsato() == 1) {
					hasUsatoRm = true;
				} else {
					hasIvaStd = true;
				}
			}
		}
		
		// An empty document and one with only standard rows both give 0. Otherwise margin only
		// gives 1, used with VAT only gives 3, and both give 5, with one added when standard rows
		// are present. Example: a used margin-scheme article plus an ordinary article on a type
		// with flag 0 gives 1 + 1 = 2.
		if (hasUsatoIva == false & hasUsatoRm == false) {
			//  0: non usato
			return 0;
		} else {

			if (hasIvaStd == false) {
				// Nessuna riga standard
				if (hasUsatoIva == true && hasUsatoRm == true) {
					// 5
					return 5;
				} else if (hasUsatoIva == true && hasUsatoRm == false) {
					// 3
					return 3;
				} else if (hasUsatoRm == true && hasUsatoIva == false) {
					// 1
					return 1;
				}
			} else {
				// Ci sono anche righe standard
				if (hasUsatoIva == true && hasUsatoRm == true) {
					// 6
					return 6;
				} else if (hasUsatoIva == true && hasUsatoRm == false) {
					// 4
					return 4;
				} else if (hasUsatoRm == true && hasUsatoIva == false) {
					// 2
					return 2;
				}
			}
			
		}

		// Non dovrebbe mai arrivare qui
		return 0;
		
	}
	
	@Override
	public double getRatealeImportoMinimo() {
		// The minimum is read from the parameter on every call, so a change to the parameter takes
		// effect at once.
		return getParm("SELLA_P_CREDIT_IMPORTO_MINIMO").getNumeroDouble();
	}
	
	@Override
	public boolean hasRigheDocumento2() {

		// Only whether at least one row comes back matters here. The rows themselves are not read.
		Vectumerator vec = this.findRigheDocumento2(1, 1, 0);
		if (vec.hasMoreElements()) {
			return true;
		} else {
			return false;
		}

	}
	
}
