package com.ralvitra.contab;

import com.ralvitra.common.CrontabInterface;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.fattele.FEDatiTrasportoInterface;
import com.ralvitra.fattele.FatturaElettronicaInterface;
import com.ralvitra.util.PdfFontFactory;
import com.ralvitra.util.Vectumerator;
import com.lowagie.text.Cell;
import com.lowagie.text.Chunk;
import com.lowagie.text.Element;
import com.lowagie.text.Image;
import com.lowagie.text.Table;

import java.awt.Color;
import java.io.File;
import java.io.Serializable;

public class Documento
extends _ContabAdapter
implements Serializable, AddImgInterface, DocumentoInterface, CrontabInterface, FatturaElettronicaInterface, FEDatiTrasportoInterface {

	// ******************************************************************************** documento di disposizione taglio xlavorazione
	protected void creaDocumentoDisposizioneTaglioXLavorazione(Table l_pdfCorpo) {
		String						desc, prtLang = getLangPrimary(), imgFileName;
		Cell						cell;
		int							cellLeading = 10;
		Vectumerator<RigaDocumento>	vecArticoli, vecTessuti;
		RigaDocumento				rowTessuto, rowArticolo;
		long						totTessuti;
		int							colSpan, totColSpan;
		float						imgLogoWidth;
		Image						imgLogo, imgArt;
		
		// Builds the body table in order: article header (22 + 8 columns), document data and piece
		// count (10 + 10), one grey block per fabric, then one row per article line with quantity,
		// colour and teli/metres per fabric. Any exception jumps to the catch below, and the cells
		// already added stay in the table.
		try {

			// dati formatter
			getDataFormat();

			// dati logo
			imgLogoWidth = getDocLogoWidth() / 4.0F;
			// The logo file must exist, or Image.getInstance throws and the catch skips the whole
			// body. A quarter of the configured width is the fitting box, and at zero or below the
			// logo keeps its native size.
			imgLogo = Image.getInstance(getDocBase() + getDocLogoPath());
			if (imgLogoWidth > 0) {
				// scala l'immagine mantenendo le proporzioni
				imgLogo.scaleToFit(imgLogoWidth, imgLogoWidth);
			}

			// cella di descrizione articolo con (note, note tessuti base)
			cell = new Cell();

			// descrizione
			desc = getArticolo().getDescrizioneCompleta(prtLang);
			cell.addElement(new Chunk(desc, PdfFontFactory.getInstance(getApFull()).getPdfFont(PdfFontFactory.PDF_fGrandissimoXB, prtLang)));
			// descrizione taglia
			if (getId_taglia() > 0) {
				// desc still holds the article description, so this chunk prints it again with the
				// size appended straight after it.
				desc += (translate("taglia", prtLang) + ": " + getTaglia().getDescrizione(prtLang));
				cell.addElement(new Chunk(desc, PdfFontFactory.getInstance(getApFull()).getPdfFont(PdfFontFactory.PDF_fMedio, prtLang)));
			}

			// note
			if (!getArticolo().getNotaArticolo().isEmpty()) {
				cell.addElement(new Chunk("\n" + DBAdapter.convertHtmlToString(getArticolo().getNotaArticolo()), PdfFontFactory.getInstance(getApFull()).getPdfFont(PdfFontFactory.PDF_fPiccolo, prtLang)));
			}

			// note tessuti base
			if (!getArticolo().getNoteTessutiBaseHtml(prtLang).isEmpty()) {
				// Emptiness is tested on the HTML notes, while the plain-text version is printed.
				cell.addElement(new Chunk("\n" + getArticolo().getNoteTessutiBase(prtLang), PdfFontFactory.getInstance(getApFull()).getPdfFont(PdfFontFactory.PDF_fPiccolo, prtLang)));
			}

			cell.setLeading(cellLeading);
			cell.setBorder(0);
			cell.setColspan(22);
			l_pdfCorpo.addCell(cell);

			// cella per immagine articolo
			imgFileName = getDocBase() + getArticolo().getPathAttach() + getArticolo().getImgFileName(1);
			// Without an image file an empty cell is still added, so the first row keeps its 22 +
			// 8 columns.
			if (new File(imgFileName).exists()) {
				imgLogoWidth = 60;
				imgArt = Image.getInstance(imgFileName);
				if (imgLogoWidth > 0) {
					// scala l'immagine mantenendo le proporzioni
					imgArt.scaleToFit(imgLogoWidth, imgLogoWidth);
				}
				cell = new Cell();
				cell.addElement(new Chunk(imgArt, 0, 0));
			} else {
				// cella vuota
				cell = new Cell();
			}
			cell.setBorder(0);
			cell.setColspan(8);
			l_pdfCorpo.addCell(cell);

			// cella con numero, data documento, riferimento e data doc riferimento
			cell = new Cell();
			cell.addElement(new Chunk(getNumeroDocumentoCompleto(), PdfFontFactory.getInstance(getApFull()).getPdfFont(PdfFontFactory.PDF_fGrande, prtLang)));

			cell.addElement(new Chunk(" " + getDataFormat().format(getDataDocumento()), PdfFontFactory.getInstance(getApFull()).getPdfFont(PdfFontFactory.PDF_fGrande, prtLang)));
			// The reference and its date are printed only when a reference exists.
			if (!getRiferimento().isEmpty()) {
				cell.addElement(new Chunk("\nRIF. ", PdfFontFactory.getInstance(getApFull()).getPdfFont(PdfFontFactory.PDF_fGrande, prtLang)));
				cell.addElement(new Chunk(getRiferimento() + " " + getDataFormat().format(getDataRiferimento()), PdfFontFactory.getInstance(getApFull()).getPdfFont(PdfFontFactory.PDF_fGrande, prtLang)));
			}

			// indirizzo clifor
			cell.addElement(new Chunk("\n", PdfFontFactory.getInstance(getApFull()).getPdfFont(PdfFontFactory.PDF_fPiccolissimo, prtLang)));
			cell.addElement(new Chunk(getClifor().getDescrizioneCompleta(), PdfFontFactory.getInstance(getApFull()).getPdfFont(PdfFontFactory.PDF_fPiccolissimo, prtLang)));
			
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setLeading(cellLeading);
			cell.setBorder(0);
			cell.setColspan(10);
			l_pdfCorpo.addCell(cell);

			// colonne per evidenziare il totale capi da tagliare
			cell = new Cell();
			cell.addElement(new Chunk(translate("N. CAPI", prtLang) + "\n\n" + getTotNr(), PdfFontFactory.getInstance(getApFull()).getPdfFont(PdfFontFactory.PDF_fGrandeB, prtLang)));
			cell.addElement(new Chunk("\n", PdfFontFactory.getInstance(getApFull()).getPdfFont(PdfFontFactory.PDF_fMedio, prtLang)));
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setBackgroundColor(Color.LIGHT_GRAY);
			cell.setColspan(10);
			l_pdfCorpo.addCell(cell);

			// colonne per i tessuti
			vecTessuti = findRigheDocumentoDisposizioneTaglio(0, 0, 0);
			// Integer division sizes each fabric at colSpan * 2 columns within a 30-column band.
			// With 4 fabrics, 15 / 4 = 3, so each takes 6 columns, 24 in all, and a 6-column
			// filler follows. With no fabric rows the division throws ArithmeticException and the
			// catch ends the body here.
			totTessuti = vecTessuti.getTotNumberOfRecords();
			
			// indentifica la grandezza in numero di colonne della cella
			colSpan = (int) (15 / totTessuti);
			totColSpan = 0;
			while(vecTessuti.hasMoreElements()) {
				rowTessuto = (RigaDocumento) vecTessuti.nextElement();

				// cella 1 tessuto
				cell = new Cell();

				cell.addElement(new Chunk(rowTessuto.getDescrizioneRiga(), PdfFontFactory.getInstance(getApFull()).getPdfFont(PdfFontFactory.PDF_fPiccolo, prtLang)));

				if (rowTessuto.getId_articoloTessutoColore() == 0) {
				cell.addElement(new Chunk("\n" + rowTessuto.getMtTessutoXTaglio() + " " + translate("Mt.", prtLang), PdfFontFactory.getInstance(getApFull()).getPdfFont(PdfFontFactory.PDF_fPiccoloB, prtLang)));
				cell.addElement(new Chunk("\n" + rowTessuto.getNumTeli() + " " + translate("Teli", prtLang), PdfFontFactory.getInstance(getApFull()).getPdfFont(PdfFontFactory.PDF_fPiccoloB, prtLang)));
				} else {
					cell.addElement(new Chunk("\n" + rowTessuto.getMtTessutoXTaglio() + " " + translate("Mt.", prtLang), PdfFontFactory.getInstance(getApFull()).getPdfFont(PdfFontFactory.PDF_fGrandeBlu, prtLang)));
					cell.addElement(new Chunk("\n" + rowTessuto.getNumTeli() + " " + translate("Teli", prtLang), PdfFontFactory.getInstance(getApFull()).getPdfFont(PdfFontFactory.PDF_fGrandeBlu, prtLang)));
				}

				cell.addElement(new Chunk("\n" + rowTessuto.getCapiPerTelo() + " " + translate("C./telo", prtLang), PdfFontFactory.getInstance(getApFull()).getPdfFont(PdfFontFactory.PDF_fPiccoloB, prtLang)));
				cell.setVerticalAlignment(Element.ALIGN_TOP);
				cell.setHorizontalAlignment(Element.ALIGN_LEFT);
				cell.setLeading(cellLeading);
				// Spans two rows, like the filler after the loop, so the fabric band stays
				// rectangular.
				cell.setRowspan(2);
				cell.setBackgroundColor(Color.LIGHT_GRAY);
				cell.setColspan(colSpan * 2);
				totColSpan += (colSpan * 2);
				l_pdfCorpo.addCell(cell);
			}

			// cella di riempimento se necessario
			if (totColSpan < 30) {
				cell = new Cell();
				cell.addElement(new Chunk("", PdfFontFactory.getInstance(getApFull()).getPdfFont(PdfFontFactory.PDF_fPiccolissimo, prtLang)));
				cell.setVerticalAlignment(Element.ALIGN_TOP);
				cell.setHorizontalAlignment(Element.ALIGN_LEFT);
				cell.setLeading(cellLeading);
				cell.setRowspan(2);
				cell.setBorder(0);
				// Pads the fabric band to 30 columns when the rounded-down spans leave a gap.
				cell.setColspan(30 - totColSpan);
				l_pdfCorpo.addCell(cell);
			}

			// intestazione riga articolo
			// cella quantita'
			cell = new Cell();
			cell.addElement(new Chunk(translate("QTA'", prtLang), PdfFontFactory.getInstance(getApFull()).getPdfFont(PdfFontFactory.PDF_fPiccoloB, prtLang)));
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setColspan(3);
			cell.setBackgroundColor(Color.LIGHT_GRAY);
			l_pdfCorpo.addCell(cell);

			// cella colore
			cell = new Cell();
			cell.addElement(new Chunk(translate("COLORE", prtLang) + "\n", PdfFontFactory.getInstance(getApFull()).getPdfFont(PdfFontFactory.PDF_fPiccoloB, prtLang)));
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setColspan(7);
			cell.setBackgroundColor(Color.LIGHT_GRAY);
			l_pdfCorpo.addCell(cell);

			// righe articolo
			vecArticoli = findRigheDocumento(0, 0, 0);
			while (vecArticoli.hasMoreElements()) {
				rowArticolo = (RigaDocumento) vecArticoli.nextElement();

				// inizializza totColSpan
				totColSpan = 0;

				// cella quantita'
				cell = new Cell();

				// quantita'
				cell.addElement(new Chunk(getNf0().format(rowArticolo.getQuantita()), PdfFontFactory.PDF_fPiccolissimo));
				cell.setVerticalAlignment(Element.ALIGN_TOP);
				cell.setHorizontalAlignment(Element.ALIGN_LEFT);
				cell.setLeading(cellLeading);
				cell.setColspan(3);
				l_pdfCorpo.addCell(cell);

				// cella con colore
				cell = new Cell();
				
				// colore
				desc = rowArticolo.getArticoloVariante().getColore().getDescrizione(prtLang);
				// For Chinese the Italian colour name is printed small above the translated one.
				if (prtLang.equals("cn")) {
					cell.addElement(new Chunk(rowArticolo.getArticoloVariante().getColore().getDescrizione("it") + "\n", PdfFontFactory.getInstance(getApFull()).getPdfFont(PdfFontFactory.PDF_fPiccolo, prtLang)));
					cell.addElement(new Chunk(desc, PdfFontFactory.getInstance(getApFull()).getPdfFont(PdfFontFactory.PDF_fMedio, prtLang)));
				} else {
					cell.addElement(new Chunk(desc, PdfFontFactory.getInstance(getApFull()).getPdfFont(PdfFontFactory.PDF_fPiccoloB, prtLang)));
				}

				cell.setVerticalAlignment(Element.ALIGN_TOP);
				cell.setHorizontalAlignment(Element.ALIGN_LEFT);
				cell.setLeading(cellLeading);
				cell.setColspan(7);
				l_pdfCorpo.addCell(cell);

				// ************************************************** colonne con teli e metri per tessuto
				vecTessuti.moveFirst();
				// The header loop has already consumed the fabric list. Rewinding it for each
				// article gives every row one pair of cells per fabric, in the same order as the
				// headers.
				while(vecTessuti.hasMoreElements()) {
					rowTessuto = (RigaDocumento) vecTessuti.nextElement();

					// cella 1 tessuto
					cell = new Cell();

					// teli e metratura utilizzata
					cell.addElement(new Chunk(getNf0().format(rowTessuto.getNumeroTeliRigaByArticolo(rowArticolo.getId_rigaDocumento()).getNumTeliRiga()) + " " + translate("teli", prtLang), PdfFontFactory.getInstance(getApFull()).getPdfFont(PdfFontFactory.PDF_fPiccolo, prtLang)));
					cell.addElement(new Chunk("\n" + getNf0().format(rowTessuto.getNumeroTeliRigaByArticolo(rowArticolo.getId_rigaDocumento()).getMtTessutoRiga()) + " " + translate("mt.", prtLang), PDF_fPiccolissimo));

					cell.setVerticalAlignment(Element.ALIGN_TOP);
					cell.setHorizontalAlignment(Element.ALIGN_LEFT);
					cell.setLeading(cellLeading);
					cell.setColspan(colSpan);
					totColSpan += colSpan;
					l_pdfCorpo.addCell(cell);

					// cella 2 tessuto
					cell = new Cell();
					// Empty partner cell: the two colSpan cells match the colSpan * 2 header
					// above, so the fabric columns line up.
					cell.setColspan(colSpan);
					totColSpan += colSpan;
					l_pdfCorpo.addCell(cell);
				}

				// cella di riempimento se necessario
				if (totColSpan < 30) {
					cell = new Cell();
					cell.addElement(new Chunk("", PdfFontFactory.getInstance(getApFull()).getPdfFont(PdfFontFactory.PDF_fPiccolissimo, prtLang)));
					cell.setVerticalAlignment(Element.ALIGN_TOP);
					cell.setHorizontalAlignment(Element.ALIGN_LEFT);
					cell.setLeading(cellLeading);
					cell.setBorder(0);
					// Same 30-column padding as the header band; totColSpan counts only this
					// article row's fabric cells.
					cell.setColspan(30 - totColSpan);
					l_pdfCorpo.addCell(cell);
				}

			}
		} catch (Exception e) {
			handleDebug(e);
		}
	}

}
