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
import com.lowagie.text.Image;
import com.lowagie.text.Table;

import java.awt.Color;
import java.io.Serializable;
import java.net.URLEncoder;
import java.text.NumberFormat;

/**
 * Gestisce i documenti scambiati tra azienda e i clienti/fornitori.
 */
public class Documento extends _ContabAdapter implements Serializable, AddImgInterface, DocumentoInterface, CrontabInterface, FatturaElettronicaInterface, FEDatiTrasportoInterface {

    /**
     * Builds the "vendite servizi" report: one row per document line, a yellow subtotal row
     * whenever the article changes, and a grand total at the end. The twelve column spans add up
     * to 40 (2+3+6+3+3+3+3+6+4+3+2+2). That matches the 40-column table set up by
     * creaIntestazioneReport, so any change to one span must be balanced by another or the rows
     * will no longer line up.
     */
    private Document creaReportUnaVenditeServizi(DocumentoCR oCR, boolean breve) {
        int rowCellLeading = 6;
        NumberFormat nf3 = NumberFormat.getInstance();
        nf3.setMaximumFractionDigits(3);
        nf3.setMinimumFractionDigits(3);

        NumberFormat nf0 = NumberFormat.getInstance();
        nf0.setMaximumFractionDigits(0);
        nf0.setMinimumFractionDigits(0);

        int col_1 = 2;
        int col_2 = 3;
        int col_3 = 6;
        int col_4 = 3;
        int col_5 = 3;
        int col_6 = 3;
        int col_7 = 3;
        int col_8 = 6;
        int col_9 = 4;
        int col_10 = 3;
        int col_11 = 2;
        int col_12 = 2;
        // Must equal both the sum of col_1..col_12 and the column count of the table created in
        // creaIntestazioneReport.
        int itemsTotal = 40;

        int cellLeading = 12;

        // Article id of the previous row. It starts at 0 so the first row never closes a group.
        long id_articolo = 0;

        // Grand totals over every row in the report.
        DoubleOperator totQta = new DoubleOperator();
        DoubleOperator totImporti = new DoubleOperator();

        // Per-article subtotals. They are replaced with new instances each time a group is closed.
        DoubleOperator totQtaArt = new DoubleOperator();
        DoubleOperator totImportiArt = new DoubleOperator();

        SimpleDateFormat df = getDataFormat();

        try {

            Cell rigaVuota = new Cell(new Chunk(" ", PdfFontFactory.PDF_fPiccolissimo));
            rigaVuota.setVerticalAlignment(Cell.ALIGN_TOP);
            rigaVuota.setHorizontalAlignment(Cell.ALIGN_LEFT);
            rigaVuota.setLeading(cellLeading);
            rigaVuota.setBorder(Cell.NO_BORDER);
            rigaVuota.setColspan(itemsTotal);
            rigaVuota.setRowspan(1);

            // The subtitle always shows the date range. Type and article are appended only when
            // their id is non-zero, i.e. only when that filter was set.
            String intestazioneReport = "Data: dal " + df.format(oCR.getDataDocumentoDa()) + " al " + df.format(oCR.getDataDocumentoA());
            if (oCR.getId_tipo() != 0) intestazioneReport += " - Tipo: " + oCR.getTipo().getDescrizioneCompleta();
            if (oCR.getId_articolo() != 0) intestazioneReport += " - Articolo: " + convertHtmlToString(oCR.getArticolo().getDescrizioneCompleta());
            // This call must come before any cell is added. It writes the logo and title table to
            // the document and then replaces pdfcorpo with a fresh 40-column table, which this
            // method fills.
            this.creaIntestazioneReport(oCR.getTipoReport(), intestazioneReport);

            // *****************
            // Header del report
            // *****************

            Cell cell = new Cell(new Chunk("ID", PdfFontFactory.PDF_fMedioB));
            // Header cells, one per column, using the same spans as the body rows below.
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setBackgroundColor(Color.LIGHT_GRAY);
            cell.setColspan(col_1);
            cell.setRowspan(1);
            pdfcorpo.addCell(cell);

            cell = new Cell(new Chunk("Tipo art.", PdfFontFactory.PDF_fMedioB));
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setBackgroundColor(Color.LIGHT_GRAY);
            cell.setColspan(col_2);
            cell.setRowspan(1);
            pdfcorpo.addCell(cell);

            cell = new Cell(new Chunk("Articolo", PdfFontFactory.PDF_fMedioB));
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setBackgroundColor(Color.LIGHT_GRAY);
            cell.setColspan(col_3);
            cell.setRowspan(1);
            pdfcorpo.addCell(cell);

            cell = new Cell(new Chunk("Operatore", PdfFontFactory.PDF_fMedioB));
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setBackgroundColor(Color.LIGHT_GRAY);
            cell.setColspan(col_4);
            cell.setRowspan(1);
            pdfcorpo.addCell(cell);

            cell = new Cell(new Chunk("Tipo doc.", PdfFontFactory.PDF_fMedioB));
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setBackgroundColor(Color.LIGHT_GRAY);
            cell.setColspan(col_5);
            cell.setRowspan(1);
            pdfcorpo.addCell(cell);

            cell = new Cell(new Chunk("Documento", PdfFontFactory.PDF_fMedioB));
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setBackgroundColor(Color.LIGHT_GRAY);
            cell.setColspan(col_6);
            cell.setRowspan(1);
            pdfcorpo.addCell(cell);

            cell = new Cell(new Chunk("Data doc.", PdfFontFactory.PDF_fMedioB));
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setBackgroundColor(Color.LIGHT_GRAY);
            cell.setColspan(col_7);
            cell.setRowspan(1);
            pdfcorpo.addCell(cell);

            cell = new Cell(new Chunk("Cliente/Fornitore", PdfFontFactory.PDF_fMedioB));
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setBackgroundColor(Color.LIGHT_GRAY);
            cell.setColspan(col_8);
            cell.setRowspan(1);
            pdfcorpo.addCell(cell);

            cell = new Cell(new Chunk("Nota riga", PdfFontFactory.PDF_fMedioB));
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setBackgroundColor(Color.LIGHT_GRAY);
            cell.setColspan(col_9);
            cell.setRowspan(1);
            pdfcorpo.addCell(cell);

            cell = new Cell(new Chunk("Seriale", PdfFontFactory.PDF_fMedioB));
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setBackgroundColor(Color.LIGHT_GRAY);
            cell.setColspan(col_10);
            cell.setRowspan(1);
            pdfcorpo.addCell(cell);

            cell = new Cell(new Chunk("Q.tà", PdfFontFactory.PDF_fMedioB));
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
            cell.setLeading(cellLeading);
            cell.setBackgroundColor(Color.LIGHT_GRAY);
            cell.setColspan(col_11);
            cell.setRowspan(1);
            pdfcorpo.addCell(cell);

            cell = new Cell(new Chunk("Importo", PdfFontFactory.PDF_fMedioB));
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
            cell.setLeading(cellLeading);
            cell.setBackgroundColor(Color.LIGHT_GRAY);
            cell.setColspan(col_12);
            cell.setRowspan(1);
            pdfcorpo.addCell(cell);

            // Marks the rows added so far as the table header, which iText repeats on each new
            // page.
            pdfcorpo.endHeaders();

            // ****************
            // Body del report
            // ****************

            Vectumerator vec = new RigaDocumento(this.getApFull()).findVenditeServizi(oCR);
            // Subtotals are only correct if the rows arrive grouped by article. A row is compared
            // only with the one just before it, so an article that reappears later starts a second
            // group with its own subtotal.
            while (vec.hasMoreElements()) {
                RigaDocumento orow = (RigaDocumento) vec.nextElement();

                // cambio articolo: riga con i totali dell'articolo precedente
                if (id_articolo > 0 && id_articolo != orow.getId_articolo()) {
                    // Closes the previous article's group before printing the current row. The row
                    // is 2 + 3 + 31 + 2 + 2 = 40 columns wide, with the middle columns merged into
                    // a single blank cell.
                    cell = new Cell(new Chunk(" ", PdfFontFactory.PDF_fPiccolissimoB));
                    cell.setVerticalAlignment(Cell.ALIGN_TOP);
                    cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
                    cell.setLeading(rowCellLeading);
                    cell.setColspan(col_1);
                    cell.setRowspan(1);
                    cell.setBackgroundColor(Color.YELLOW);
                    pdfcorpo.addCell(cell);

                    cell = new Cell(new Chunk("Totale articolo", PdfFontFactory.PDF_fPiccolissimoB));
                    cell.setVerticalAlignment(Cell.ALIGN_TOP);
                    cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
                    cell.setLeading(rowCellLeading);
                    cell.setColspan(col_2);
                    cell.setRowspan(1);
                    cell.setBackgroundColor(Color.YELLOW);
                    pdfcorpo.addCell(cell);

                    cell = new Cell(new Chunk(" ", PdfFontFactory.PDF_fPiccolissimo));
                    cell.setVerticalAlignment(Cell.ALIGN_TOP);
                    cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
                    cell.setLeading(rowCellLeading);
                    // col_3..col_10 span 6+3+3+3+3+6+4+3 = 31 columns, covering everything between
                    // the label and the quantity column.
                    cell.setColspan(col_3 + col_4 + col_5 + col_6 + col_7 + col_8 + col_9 + col_10);
                    cell.setRowspan(1);
                    cell.setBackgroundColor(Color.YELLOW);
                    pdfcorpo.addCell(cell);

                    cell = new Cell(new Chunk(getNf().format(totQtaArt.getResult()), PdfFontFactory.PDF_fPiccolissimoB));
                    cell.setVerticalAlignment(Cell.ALIGN_TOP);
                    cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
                    cell.setLeading(rowCellLeading);
                    cell.setColspan(col_11);
                    cell.setRowspan(1);
                    cell.setBackgroundColor(Color.YELLOW);
                    pdfcorpo.addCell(cell);

                    cell = new Cell(new Chunk(getNf().format(totImportiArt.getResult()), PdfFontFactory.PDF_fPiccolissimoB));
                    cell.setVerticalAlignment(Cell.ALIGN_TOP);
                    cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
                    cell.setLeading(rowCellLeading);
                    cell.setColspan(col_12);
                    cell.setBackgroundColor(Color.YELLOW);
                    cell.setRowspan(1);
                    pdfcorpo.addCell(cell);

                    // The reset has to happen here, after the subtotal row and before the current
                    // row's amounts are added. Otherwise the current row would be counted in the
                    // previous article's subtotal.
                    totQtaArt = new DoubleOperator();
                    totImportiArt = new DoubleOperator();
                }

                cell = new Cell(new Chunk(String.valueOf(orow.getId_documento()), PdfFontFactory.PDF_fPiccolissimo));
                cell.setVerticalAlignment(Cell.ALIGN_TOP);
                cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
                cell.setLeading(rowCellLeading);
                cell.setColspan(col_1);
                cell.setRowspan(1);
                pdfcorpo.addCell(cell);

                cell = new Cell(new Chunk(orow.getArticolo().getTipo().getDescrizione(), PdfFontFactory.PDF_fPiccolissimo));
                cell.setVerticalAlignment(Cell.ALIGN_TOP);
                cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
                cell.setLeading(rowCellLeading);
                cell.setColspan(col_2);
                cell.setRowspan(1);
                pdfcorpo.addCell(cell);

                cell = new Cell(new Chunk(convertHtmlToString(orow.getArticolo().getDescrizioneCompleta()), PdfFontFactory.PDF_fPiccolissimo));
                cell.setVerticalAlignment(Cell.ALIGN_TOP);
                cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
                cell.setLeading(rowCellLeading);
                cell.setColspan(col_3);
                cell.setRowspan(1);
                pdfcorpo.addCell(cell);

                cell = new Cell(new Chunk(orow.getDocumento().getUsers().getCognomeNome(), PdfFontFactory.PDF_fPiccolissimo));
                cell.setVerticalAlignment(Cell.ALIGN_TOP);
                cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
                cell.setLeading(rowCellLeading);
                cell.setColspan(col_4);
                cell.setRowspan(1);
                pdfcorpo.addCell(cell);

                cell = new Cell(new Chunk(orow.getDocumento().getTipoDocumento().getDescrizione(), PdfFontFactory.PDF_fPiccolissimo));
                cell.setVerticalAlignment(Cell.ALIGN_TOP);
                cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
                cell.setLeading(rowCellLeading);
                cell.setColspan(col_5);
                cell.setRowspan(1);
                pdfcorpo.addCell(cell);

                cell = new Cell(new Chunk(orow.getDocumento().getNumeroDocumento(), PdfFontFactory.PDF_fPiccolissimo));
                cell.setVerticalAlignment(Cell.ALIGN_TOP);
                cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
                cell.setLeading(rowCellLeading);
                cell.setColspan(col_6);
                cell.setRowspan(1);
                pdfcorpo.addCell(cell);

                cell = new Cell(new Chunk(df.format(orow.getDocumento().getDataDocumento()), PdfFontFactory.PDF_fPiccolissimo));
                cell.setVerticalAlignment(Cell.ALIGN_TOP);
                cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
                cell.setLeading(rowCellLeading);
                cell.setColspan(col_7);
                cell.setRowspan(1);
                pdfcorpo.addCell(cell);

                cell = new Cell(new Chunk(orow.getDocumento().getClifor().getDescrizioneCliente(), PdfFontFactory.PDF_fPiccolissimo));
                cell.setVerticalAlignment(Cell.ALIGN_TOP);
                cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
                cell.setLeading(rowCellLeading);
                cell.setColspan(col_8);
                cell.setRowspan(1);
                pdfcorpo.addCell(cell);

                cell = new Cell(new Chunk(orow.getNotaRigaDocumento(), PdfFontFactory.PDF_fPiccolissimo));
                cell.setVerticalAlignment(Cell.ALIGN_TOP);
                cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
                cell.setLeading(rowCellLeading);
                cell.setColspan(col_9);
                cell.setRowspan(1);
                pdfcorpo.addCell(cell);

                cell = new Cell(new Chunk(orow.getSeriale(), PdfFontFactory.PDF_fPiccolissimo));
                cell.setVerticalAlignment(Cell.ALIGN_TOP);
                cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
                cell.setLeading(rowCellLeading);
                cell.setColspan(col_10);
                cell.setRowspan(1);
                pdfcorpo.addCell(cell);

                cell = new Cell(new Chunk(getNf().format(orow.getQuantita()), PdfFontFactory.PDF_fPiccolissimo));
                cell.setVerticalAlignment(Cell.ALIGN_TOP);
                cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
                cell.setLeading(rowCellLeading);
                cell.setColspan(col_11);
                cell.setRowspan(1);
                pdfcorpo.addCell(cell);

                cell = new Cell(new Chunk(getNf().format(orow.getImporto()), PdfFontFactory.PDF_fPiccolissimo));
                cell.setVerticalAlignment(Cell.ALIGN_TOP);
                cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
                cell.setLeading(rowCellLeading);
                cell.setColspan(col_12);
                cell.setRowspan(1);
                pdfcorpo.addCell(cell);

                // The same quantity and amount go into both the article subtotal and the grand
                // total.
                totQtaArt.add(orow.getQuantita());
                totImportiArt.add(orow.getImporto());

                totQta.add(orow.getQuantita());
                totImporti.add(orow.getImporto());

                // Remembered so the next iteration can detect an article change.
                id_articolo = orow.getId_articolo();
            }

            // The loop only closes a group when a different article follows, so the last group is
            // closed here. This row is written even when the query returned no rows.
            cell = new Cell(new Chunk(" ", PdfFontFactory.PDF_fPiccolissimoB));
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            cell.setLeading(rowCellLeading);
            cell.setColspan(col_1);
            cell.setRowspan(1);
            cell.setBackgroundColor(Color.YELLOW);
            pdfcorpo.addCell(cell);

            cell = new Cell(new Chunk("Totale articolo", PdfFontFactory.PDF_fPiccolissimoB));
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            cell.setLeading(rowCellLeading);
            cell.setColspan(col_2);
            cell.setRowspan(1);
            cell.setBackgroundColor(Color.YELLOW);
            pdfcorpo.addCell(cell);

            cell = new Cell(new Chunk(" ", PdfFontFactory.PDF_fPiccolissimo));
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            cell.setLeading(rowCellLeading);
            cell.setColspan(col_3 + col_4 + col_5 + col_6 + col_7 + col_8 + col_9 + col_10);
            cell.setRowspan(1);
            cell.setBackgroundColor(Color.YELLOW);
            pdfcorpo.addCell(cell);

            cell = new Cell(new Chunk(getNf().format(totQtaArt.getResult()), PdfFontFactory.PDF_fPiccolissimoB));
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
            cell.setLeading(rowCellLeading);
            cell.setColspan(col_11);
            cell.setRowspan(1);
            cell.setBackgroundColor(Color.YELLOW);
            pdfcorpo.addCell(cell);

            cell = new Cell(new Chunk(getNf().format(totImportiArt.getResult()), PdfFontFactory.PDF_fPiccolissimoB));
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
            cell.setLeading(rowCellLeading);
            cell.setColspan(col_12);
            cell.setBackgroundColor(Color.YELLOW);
            cell.setRowspan(1);
            pdfcorpo.addCell(cell);

            // Grand total row. It has the same 40-column layout as the subtotal, but a larger bold
            // font and no background colour.
            cell = new Cell(new Chunk(" ", PdfFontFactory.PDF_fPiccolissimo));
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            cell.setLeading(rowCellLeading);
            cell.setColspan(col_1);
            cell.setRowspan(1);
            pdfcorpo.addCell(cell);

            cell = new Cell(new Chunk("Totale", PdfFontFactory.PDF_fPiccoloB));
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            cell.setLeading(rowCellLeading);
            cell.setColspan(col_2);
            cell.setRowspan(1);
            pdfcorpo.addCell(cell);

            cell = new Cell(new Chunk(" ", PdfFontFactory.PDF_fPiccolissimo));
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            cell.setLeading(rowCellLeading);
            cell.setColspan(col_3 + col_4 + col_5 + col_6 + col_7 + col_8 + col_9 + col_10);
            cell.setRowspan(1);
            pdfcorpo.addCell(cell);

            cell = new Cell(new Chunk(getNf().format(totQta.getResult()), PdfFontFactory.PDF_fPiccoloB));
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
            cell.setLeading(rowCellLeading);
            cell.setColspan(col_11);
            cell.setRowspan(1);
            pdfcorpo.addCell(cell);

            cell = new Cell(new Chunk(getNf().format(totImporti.getResult()), PdfFontFactory.PDF_fPiccoloB));
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
            cell.setLeading(rowCellLeading);
            cell.setColspan(col_12);
            cell.setRowspan(1);
            pdfcorpo.addCell(cell);

            // The body table is added to the document only here, after all rows are built. If an
            // exception occurs earlier, the header from creaIntestazioneReport is already in the
            // document, but none of the body is.
            document.add(pdfcorpo);

        } catch (Exception ee) {
            // Any failure is only passed to handleDebug. The document is still returned, possibly
            // without its body.
            handleDebug(ee);
        }
        return document;
    }

    /**
     * Writes the report header (logo, title, subtitle and a blank separator row) to the document.
     * It then leaves pdfcorpo as a new, empty 40-column table with the same settings, which the
     * caller fills and must add to the document itself.
     */
    @Override
    protected Document creaIntestazioneReport(String titolo, String sottotitolo) {

        int cellLeading = 12;
        int cellPadding = 2;

        try {

            Cell rigaVuota = new Cell(new Chunk(" ", PdfFontFactory.PDF_fPiccolissimo));
            rigaVuota.setVerticalAlignment(Cell.ALIGN_TOP);
            rigaVuota.setHorizontalAlignment(Cell.ALIGN_LEFT);
            rigaVuota.setLeading(cellLeading);
            rigaVuota.setBorder(Cell.NO_BORDER);
            // A full-width blank row, used as a spacer after the title row.
            rigaVuota.setColspan(40);
            rigaVuota.setRowspan(1);

            float imgLogoWidth = getDocLogoWidth();
            Image imgLogo = Image.getInstance(getDocBase() + getDocLogoPath());
            // Scales the logo to fit a square box of the configured width, keeping its aspect
            // ratio.
            imgLogo.scaleToFit(imgLogoWidth, imgLogoWidth);
            imgLogo.setAlignment(Image.MIDDLE | Image.TEXTWRAP);

            // ********************
            // Intestazione report
            // ********************

            pdfcorpo = new Table(40);
            // The width is a percentage of the page. colWidthsRighe40 must supply 40 relative
            // widths, one per column.
            pdfcorpo.setWidth(100);
            pdfcorpo.setPadding(cellPadding);
            pdfcorpo.setSpacing(0);
            pdfcorpo.setWidths(colWidthsRighe40);
            pdfcorpo.setBorder(Cell.NO_BORDER);

            Cell cell = new Cell();
            // The logo is offset 10 points horizontally inside its cell.
            cell.add(new Chunk(imgLogo, 10, 0));
            cell.setLeading(12);
            cell.setBorder(Cell.NO_BORDER);
            // The header row is split 16 + 18 + 6 = 40 columns: logo, title block, and an empty
            // cell on the right.
            cell.setColspan(16);
            cell.setRowspan(1);
            pdfcorpo.addCell(cell);

            // Title and subtitle share one cell, separated by a blank line.
            cell = new Cell(new Chunk("Report: " + titolo, PdfFontFactory.PDF_fGrandeB));
            cell.add(new Chunk("\n\n" + sottotitolo, PdfFontFactory.PDF_fMedio));
            cell.setLeading(12);
            cell.setBorder(Cell.NO_BORDER);
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setColspan(18);
            cell.setRowspan(1);
            pdfcorpo.addCell(cell);

            cell = new Cell(new Chunk(" ", PdfFontFactory.PDF_fGrandeB));
            cell.setLeading(12);
            cell.setBorder(Cell.NO_BORDER);
            cell.setVerticalAlignment(Cell.ALIGN_BOTTOM);
            cell.setColspan(6);
            cell.setRowspan(1);
            pdfcorpo.addCell(cell);

            pdfcorpo.addCell(rigaVuota);

            // The header table is written to the document right away, so it stays separate from
            // the body table that follows.
            document.add(pdfcorpo);

            // A new table for the caller's rows. If an exception happens earlier (for example, the
            // logo cannot be loaded), this line is skipped and pdfcorpo keeps its previous value.
            pdfcorpo = new Table(40);
            pdfcorpo.setWidth(100);
            pdfcorpo.setPadding(cellPadding);
            pdfcorpo.setSpacing(0);
            pdfcorpo.setWidths(colWidthsRighe40);
            pdfcorpo.setBorder(Cell.NO_BORDER);

        } catch (Exception eee) {
            // Failures are only passed to handleDebug. The caller gets no signal and carries on
            // with whatever pdfcorpo holds.
            handleDebug(eee);
        }
        return document;
    }

    /**
     * Builds the public link to the order page for this document. The id is passed in its
     * encrypted form, not as the plain id.
     */
    public String getLinkOrdineWww() {
        String lnkorderoid2sendToWww;
        try {
            // The encrypted id is URL-encoded as UTF-8 so characters that are reserved in a query
            // string come through intact. The page name is appended directly to the configured
            // address, with no separator added here.
            lnkorderoid2sendToWww = getWwwAddressParm() + "ShowOrdine.abl?idcrypt=" + URLEncoder.encode(getId_documentoCript(), "utf-8");
        } catch (Exception ex) {
            // Any failure, whether building the id, encoding it or reading the address, produces
            // this fixed text instead of an exception. Callers always get a string, but it is not
            // always a usable link.
            lnkorderoid2sendToWww = "link unavailable!!";
        }
        return lnkorderoid2sendToWww;
    }
}
