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
import com.lowagie.text.Rectangle;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class Documento extends _ContabAdapter implements Serializable, AddImgInterface, DocumentoInterface, CrontabInterface, FatturaElettronicaInterface, FEDatiTrasportoInterface {

    /**
     * Running quantity and value for one department in the summary grouping. getDescrizione never
     * returns null: null becomes "" and any other text is trimmed.
     */
    private class ArticoloGroup {

        private String descrizione;
        private double quantita;
        private double valore;

        public String getDescrizione() {
            return descrizione == null ? "" : descrizione.trim();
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

    /**
     * Builds the sales listing for the range in CR into the shared document: a header row, one row
     * per sale line unless soloCompatto is set, then a totals row. Every amount summed here is the
     * line total after discount.
     */
    private Document creaReportUnaVendite(DocumentoCR CR, boolean soloCompatto) {

        // A zero type id in CR falls back to the cash document type.
        long l_id_tipoDocumento = CR.getId_tipoDocumento();
        if (l_id_tipoDocumento == 0) {
            l_id_tipoDocumento = getId_docCassa();
        }
        int rowCellLeading = 6;
        NumberFormat nf3 = NumberFormat.getInstance();
        nf3.setMaximumFractionDigits(3);
        nf3.setMinimumFractionDigits(3);
        NumberFormat nf0 = NumberFormat.getInstance();
        nf0.setMaximumFractionDigits(0);
        nf0.setMinimumFractionDigits(0);
        // Column spans in header order: 2+11+5+3+4+2+3+4+2+2+2 = 40, while col_4 and col_99 stay 0
        // and their columns are skipped. Header, detail and totals rows all use these spans, so
        // they must add up to the same width.
        int col_4 = 0;
        int col_99 = 0;
        int col_1 = 2;
        int col_2 = 11;
        int col_3 = 5;
        int col_98 = 3;
        int col_5 = 4;
        int col_6 = 2;
        int col_7 = 3;
        int col_8 = 4;
        int col_97 = 2;
        int col_96 = 2;
        int col_95 = 2;
        int cellLeading = 12;
        String descCliente = "";
        String descDocumento = "";
        DoubleOperator totArt = new DoubleOperator();
        DoubleOperator totVendita = new DoubleOperator();
        DoubleOperator totImportoChiusi = new DoubleOperator();
        DoubleOperator totImportoScontrino = new DoubleOperator();
        DoubleOperator totImportoFatDaSc = new DoubleOperator();
        DoubleOperator totImportoDDTDaSc = new DoubleOperator();
        DoubleOperator totQtaChiusi = new DoubleOperator();
        DoubleOperator totQtaScontrino = new DoubleOperator();
        DoubleOperator totQtaFatDaSc = new DoubleOperator();
        DoubleOperator totQtaDDTDaSc = new DoubleOperator();
        List<String> lstCh = new ArrayList<>();
        List<String> lstScont = new ArrayList<>();
        List<String> lstFatt = new ArrayList<>();
        List<String> lstDDT = new ArrayList<>();
        Hashtable<String, DoubleOperator> htAcconti = new Hashtable<>();
        Hashtable htPag = new Hashtable<>();
        Hashtable htArticoli = new Hashtable<>();

        DoubleOperator dopAcc = new DoubleOperator();
        DoubleOperator totImp = new DoubleOperator();
        new DoubleOperator();
        new DoubleOperator();
        SimpleDateFormat df = getDataFormat();
        try {
            Cell rigaVuota = new Cell(new Chunk(" ", PdfFontFactory.PDF_fPiccolissimo));
            rigaVuota.setVerticalAlignment(Cell.ALIGN_TOP);
            rigaVuota.setHorizontalAlignment(Cell.ALIGN_LEFT);
            rigaVuota.setLeading(cellLeading);
            rigaVuota.setBorder(Rectangle.NO_BORDER);
            rigaVuota.setColspan(40);
            rigaVuota.setRowspan(1);
            String intestazioneReport = "Data: dal " + df.format(CR.getDataDocumentoDa()) + " al " + df.format(CR.getDataDocumentoA());
            // The type is added to the heading only when a type filter is set.
            if (CR.getId_tipo() != 0) {
                intestazioneReport += " - Tipo: " + CR.getTipo().getDescrizioneCompleta();
            }
            creaIntestazioneReport(CR.getTipoReport(), intestazioneReport);
            Cell cell = new Cell(new Chunk("Doc.", PdfFontFactory.PDF_fMedioB));
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setBorder(Rectangle.NO_BORDER);
            cell.setBackgroundColor(java.awt.Color.lightGray);
            cell.setColspan(col_1);
            cell.setRowspan(1);
            pdfcorpo.addCell(cell);
            cell = new Cell(new Chunk("Articolo", PdfFontFactory.PDF_fMedioB));
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setBorder(Rectangle.NO_BORDER);
            cell.setBackgroundColor(java.awt.Color.lightGray);
            cell.setColspan(col_2);
            cell.setRowspan(1);
            pdfcorpo.addCell(cell);
            cell = new Cell(new Chunk("Cliente", PdfFontFactory.PDF_fMedioB));
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setBorder(Rectangle.NO_BORDER);
            cell.setBackgroundColor(java.awt.Color.lightGray);
            cell.setColspan(col_3);
            cell.setRowspan(1);
            pdfcorpo.addCell(cell);
            if (col_4 > 0) {
                cell = new Cell(new Chunk("N. Tel.", PdfFontFactory.PDF_fMedioB));
                cell.setVerticalAlignment(Cell.ALIGN_TOP);
                cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
                cell.setLeading(cellLeading);
                cell.setBorder(Rectangle.NO_BORDER);
                cell.setBackgroundColor(java.awt.Color.lightGray);
                cell.setColspan(col_4);
                cell.setRowspan(1);
                pdfcorpo.addCell(cell);
            }
            if (col_99 > 0) {
                cell = new Cell(new Chunk("Operatore", PdfFontFactory.PDF_fMedioB));
                cell.setVerticalAlignment(Cell.ALIGN_TOP);
                cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
                cell.setLeading(cellLeading);
                cell.setBorder(Rectangle.NO_BORDER);
                cell.setBackgroundColor(java.awt.Color.lightGray);
                cell.setColspan(col_99);
                cell.setRowspan(1);
                pdfcorpo.addCell(cell);
            }
            cell = new Cell(new Chunk("Tipo Doc.", PdfFontFactory.PDF_fMedioB));
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setBorder(Rectangle.NO_BORDER);
            cell.setBackgroundColor(java.awt.Color.lightGray);
            cell.setColspan(col_98);
            cell.setRowspan(1);
            pdfcorpo.addCell(cell);
            cell = new Cell(new Chunk("Pag.", PdfFontFactory.PDF_fMedioB));
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setBorder(Rectangle.NO_BORDER);
            cell.setBackgroundColor(java.awt.Color.lightGray);
            cell.setColspan(col_5);
            cell.setRowspan(1);
            pdfcorpo.addCell(cell);
            cell = new Cell(new Chunk("Pr. V.", PdfFontFactory.PDF_fMedioB));
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
            cell.setLeading(cellLeading);
            cell.setBorder(Rectangle.NO_BORDER);
            cell.setBackgroundColor(java.awt.Color.lightGray);
            cell.setColspan(col_6);
            cell.setRowspan(1);
            pdfcorpo.addCell(cell);
            cell = new Cell(new Chunk("Q.tà", PdfFontFactory.PDF_fMedioB));
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
            cell.setLeading(cellLeading);
            cell.setBorder(Rectangle.NO_BORDER);
            cell.setBackgroundColor(java.awt.Color.lightGray);
            cell.setColspan(col_7);
            cell.setRowspan(1);
            pdfcorpo.addCell(cell);
            cell = new Cell(new Chunk("Tot.", PdfFontFactory.PDF_fMedioB));
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
            cell.setLeading(cellLeading);
            cell.setBorder(Rectangle.NO_BORDER);
            cell.setBackgroundColor(java.awt.Color.lightGray);
            cell.setColspan(col_8);
            cell.setRowspan(1);
            pdfcorpo.addCell(cell);
            cell = new Cell(new Chunk("Stampe", PdfFontFactory.PDF_fMedioB));
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
            cell.setLeading(cellLeading);
            cell.setBorder(Rectangle.NO_BORDER);
            cell.setBackgroundColor(java.awt.Color.lightGray);
            cell.setColspan(col_97);
            cell.setRowspan(1);
            pdfcorpo.addCell(cell);
            cell = new Cell(new Chunk("Moduli", PdfFontFactory.PDF_fMedioB));
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
            cell.setLeading(cellLeading);
            cell.setBorder(Rectangle.NO_BORDER);
            cell.setBackgroundColor(java.awt.Color.lightGray);
            cell.setColspan(col_96);
            cell.setRowspan(1);
            pdfcorpo.addCell(cell);
            cell = new Cell(new Chunk("N.Gest", PdfFontFactory.PDF_fMedioB));
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
            cell.setLeading(cellLeading);
            cell.setBorder(Rectangle.NO_BORDER);
            cell.setBackgroundColor(java.awt.Color.lightGray);
            cell.setColspan(col_95);
            cell.setRowspan(1);
            pdfcorpo.addCell(cell);
            // Cells added before this call form the header row, which iText repeats on each new
            // page. Each detail row must add its cells in the same order and with the same spans.
            pdfcorpo.endHeaders();
            // Rows come from findVenditeGiornaliere, filtered by CR and the resolved document
            // type.
            Vectumerator vec = new RigaDocumento(getApFull()).findVenditeGiornaliere(CR, l_id_tipoDocumento);
            while (vec.hasMoreElements()) {
                // Reset on every row, because only some branches below set these.
                descCliente = "";
                descDocumento = "";
                RigaDocumento row = (RigaDocumento) vec.nextElement();
                totArt.add(row.getQuantita());
                totVendita.add(row.getTotImportoRigaConSconto());
                // The HTML euro entity is replaced with the symbol, since a PDF chunk prints its
                // text literally.
                String descArticolo = row.getReparto().getDescrizione() + " - " + row.getArticolo().getTipo().getDescrizione() + "-" + row.getDescrizioneRigaCompleta().replaceAll("&euro;", "€");
                String nDoc;
                String descPag;
                String nTel;
                String descOper;

                // Cash sale rows. When a child document exists, the number, customer and payment
                // come from the first child, and the document type cell stays blank.
                if (row.getDocumento().getId_tipoDocumento() == getId_docCassa()) {
                    if (!row.getDocumento().isUnDocumentoFiglioCreato()) {
                        nDoc = row.getDocumento().getNumeroDocumentoCompleto();
                        if (row.getDocumento().getEchoScontrino().equals("CHIUSO")) {
                            descDocumento = "NO SCONTRINO";
                        } else {
                            descDocumento = "scontrino";
                        }
                        descPag = row.getDocumento().getTipoPagamento().getDescrizione();
                    } else {
                        Documento docFiglio = row.getDocumento().getDocumentoFiglioUno();
                        nDoc = docFiglio.getNumeroDocumentoCompleto();
                        descCliente = docFiglio.getClifor().getDescrizioneCompleta();
                        descPag = docFiglio.getTipoPagamento().getDescrizione();
                    }
                    // The line note is appended to the customer text, with the " - " separator
                    // only when some customer text is already there.
                    if (!row.getNotaRigaDocumento().isEmpty()) {
                        if (!descCliente.isEmpty()) {
                            descCliente += " - ";
                        }
                        descCliente += row.getNotaRigaDocumento();
                    }
                    nTel = "";
                    if (!row.getNotaBarcode().isEmpty()) {
                        nTel = row.getNotaBarcode();
                    }
                    descOper = "";
                    if (row.getDocumento().getId_users() != 0) {
                        descOper = row.getDocumento().getUsers().getDescrizione();
                    }
                    if (row.getDocumento().getEchoScontrino().equals("CHIUSO")) {
                        // conta i documenti cassa chiusi senza scontrino e ne somma gli importi
                        if (!lstCh.contains(row.getDocumento().getNumeroDocumento())) {
                            totQtaChiusi.add(1);
                            lstCh.add(row.getDocumento().getNumeroDocumento());
                        }
                        totImportoChiusi.add(row.getTotImportoRigaConSconto());
                    } else {
                        // Only cash documents whose type id is 1 and that created no child go into
                        // the receipt totals; every other open cash document is handled as
                        // converted into its first child.
                        if (row.getDocumento().getTipoDocumento().getId_tipoDocumento() == 1 && !row.getDocumento().isUnDocumentoFiglioCreato()) {
// devo fare il totale degli scontrini
                            if (!lstScont.contains(row.getDocumento().getNumeroDocumento())) {
                                totQtaScontrino.add(1);
                                lstScont.add(row.getDocumento().getNumeroDocumento());
                            }
                            totImportoScontrino.add(row.getTotImportoRigaConSconto());

                        } else {
                            // devo fare il totale delle fatture da SC
                            Documento docFiglio = row.getDocumento().getDocumentoFiglioUno();
                            // A child with tipologia 1 counts as an invoice and one with 0 as a
                            // DDT; any other value lands in neither total.
                            if (docFiglio.getTipoDocumento().getFlgTipologia() == 1) {
                                if (!lstFatt.contains(row.getDocumento().getNumeroDocumento())) {
                                    totQtaFatDaSc.add(1);
                                    lstFatt.add(row.getDocumento().getNumeroDocumento());
                                }
                                totImportoFatDaSc.add(row.getTotImportoRigaConSconto());
                            }
                            // devo fare il totale dei DDT da SC
                            if (docFiglio.getTipoDocumento().getFlgTipologia() == 0) {
                                if (!lstDDT.contains(row.getDocumento().getNumeroDocumento())) {
                                    totQtaDDTDaSc.add(1);
                                    lstDDT.add(row.getDocumento().getNumeroDocumento());
                                }
                                totImportoDDTDaSc.add(row.getTotImportoRigaConSconto());
                            }

                        }
                    }
                } else {
                    nDoc = row.getDocumento().getNumeroDocumentoCompleto();
                    descCliente = row.getDocumento().getClifor().getDescrizioneCompleta();
                    descDocumento = row.getDocumento().getTipoDocumento().getDescrizioneStampa();
                    descPag = row.getDocumento().getTipoPagamento().getDescrizione();
                    nTel = "";
                    descOper = "";
                }
                DoubleOperator dopPag;
                // Hashtable rejects null keys, so a null payment description throws and ends the
                // report through the catch below. The put after the add is what stores a
                // description seen for the first time.
                if (htPag.containsKey(descPag)) {
                    dopPag = (DoubleOperator) htPag.get(descPag);
                } else {
                    dopPag = new DoubleOperator();
                }
                dopPag.add(row.getTotImportoRigaConSconto());
                htPag.put(descPag, dopPag);
                totImp.add(row.getTotImportoRigaConSconto());

                String descArticoloGroup = row.getReparto().getDescrizione();
                String agKey = descArticoloGroup;
                ArticoloGroup ag;
                DoubleOperator dopQ;
                DoubleOperator dopValore;
                // Grouping is by department description only, so different articles in the same
                // department merge. ArticoloGroup keeps plain doubles, so each sum is rebuilt from
                // the stored values: stored 2 and 30.00 plus a row of 1 and 15.00 gives 3 and
                // 45.00.
                if (htArticoli.containsKey(agKey)) {
                    ag = (ArticoloGroup) htArticoli.get(agKey);
                    dopQ = new DoubleOperator(ag.getQuantita());
                    dopValore = new DoubleOperator(ag.getValore());
                } else {
                    ag = new ArticoloGroup();
                    ag.setDescrizione(descArticoloGroup);
                    dopQ = new DoubleOperator();
                    dopValore = new DoubleOperator();
                }
                dopQ.add(row.getQuantita());
                dopValore.add(row.getTotImportoRigaConSconto());

                ag.setQuantita(dopQ.getResult());
                ag.setValore(dopValore.getResult());
                htArticoli.put(agKey, ag);

                // With soloCompatto every total is still accumulated, but no detail row is
                // printed, leaving only the header and the totals row.
                if (!soloCompatto) {
                    cell = new Cell(new Chunk(nDoc, PdfFontFactory.PDF_fPiccolissimo));
                    cell.setVerticalAlignment(Cell.ALIGN_TOP);
                    cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
                    cell.setLeading(rowCellLeading);
                    cell.setColspan(col_1);
                    cell.setRowspan(1);
                    pdfcorpo.addCell(cell);

                    cell = new Cell(new Chunk(descArticolo, PdfFontFactory.PDF_fPiccolissimo));
                    cell.setVerticalAlignment(Cell.ALIGN_TOP);
                    cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
                    cell.setLeading(rowCellLeading);
                    cell.setColspan(col_2);
                    cell.setRowspan(1);
                    pdfcorpo.addCell(cell);

                    cell = new Cell(new Chunk(descCliente, PdfFontFactory.PDF_fPiccolissimo));
                    cell.setVerticalAlignment(Cell.ALIGN_TOP);
                    cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
                    cell.setLeading(rowCellLeading);
                    cell.setColspan(col_3);
                    cell.setRowspan(1);
                    pdfcorpo.addCell(cell);
                    if (col_4 > 0) {
                        cell = new Cell(new Chunk(nTel, PdfFontFactory.PDF_fPiccolissimo));
                        cell.setVerticalAlignment(Cell.ALIGN_TOP);
                        cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
                        cell.setLeading(rowCellLeading);
                        cell.setColspan(col_4);
                        cell.setRowspan(1);
                        pdfcorpo.addCell(cell);
                    }
                    if (col_99 > 0) {
                        cell = new Cell(new Chunk(descOper, PdfFontFactory.PDF_fPiccolissimo));
                        cell.setVerticalAlignment(Cell.ALIGN_TOP);
                        cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
                        cell.setLeading(rowCellLeading);
                        cell.setColspan(col_99);
                        cell.setRowspan(1);
                        pdfcorpo.addCell(cell);
                    }
                    cell = new Cell(new Chunk(descDocumento, PdfFontFactory.PDF_fPiccolissimo));
                    cell.setVerticalAlignment(Cell.ALIGN_TOP);
                    cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
                    cell.setLeading(rowCellLeading);
                    cell.setColspan(col_98);
                    cell.setRowspan(1);
                    pdfcorpo.addCell(cell);

                    cell = new Cell(new Chunk(descPag, PdfFontFactory.PDF_fPiccolissimo));
                    cell.setVerticalAlignment(Cell.ALIGN_TOP);
                    cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
                    cell.setLeading(rowCellLeading);
                    cell.setColspan(col_5);
                    cell.setRowspan(1);
                    pdfcorpo.addCell(cell);

                    // Pr. V. shows the row's getImporto, while Tot. further down shows the
                    // discounted line total.
                    cell = new Cell(new Chunk(getNf().format(row.getImporto()), PdfFontFactory.PDF_fPiccolissimo));
                    cell.setVerticalAlignment(Cell.ALIGN_TOP);
                    cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
                    cell.setLeading(rowCellLeading);
                    cell.setColspan(col_6);
                    cell.setRowspan(1);
                    pdfcorpo.addCell(cell);

                    cell = new Cell(new Chunk(getNf().format(row.getQuantita()), PdfFontFactory.PDF_fPiccolissimo));
                    cell.setVerticalAlignment(Cell.ALIGN_TOP);
                    cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
                    cell.setLeading(rowCellLeading);
                    cell.setColspan(col_7);
                    cell.setRowspan(1);
                    pdfcorpo.addCell(cell);

                    // Rows of documents with advances show their total followed by " *". The
                    // advance is stored once per printed document number; later rows with the same
                    // number only reset dopAcc to zero. The key is nDoc, which is the child's
                    // number for converted cash sales, while the advance is looked up by the row's
                    // own document id.
                    double totAcconti = getTotAccontiByDocumento(row.getId_documento());
                    if (totAcconti > 0) {
                        cell = new Cell(new Chunk(getNf().format(row.getTotImportoRigaConSconto()) + " *", PdfFontFactory.PDF_fPiccolissimo));
                        if (!htAcconti.containsKey(nDoc)) {
                            dopAcc = new DoubleOperator(totAcconti);
                            htAcconti.put(nDoc, dopAcc);
                        } else {
                            dopAcc = new DoubleOperator();
                        }
                    } else {
                        cell = new Cell(new Chunk(getNf().format(row.getTotImportoRigaConSconto()), PdfFontFactory.PDF_fPiccolissimo));
                    }
                    cell.setVerticalAlignment(Cell.ALIGN_TOP);
                    cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
                    cell.setLeading(rowCellLeading);
                    cell.setColspan(col_8);
                    cell.setRowspan(1);
                    pdfcorpo.addCell(cell);
                    // These blank cells fill the Stampe, Moduli and N.Gest columns so the next row
                    // starts in the first column.
                    cell = new Cell(new Chunk("", PdfFontFactory.PDF_fPiccolissimo));
                    cell.setVerticalAlignment(Cell.ALIGN_TOP);
                    cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
                    cell.setLeading(rowCellLeading);
                    cell.setColspan(col_97);
                    cell.setRowspan(1);
                    pdfcorpo.addCell(cell);
                    cell = new Cell(new Chunk("", PdfFontFactory.PDF_fPiccolissimo));
                    cell.setVerticalAlignment(Cell.ALIGN_TOP);
                    cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
                    cell.setLeading(rowCellLeading);
                    cell.setColspan(col_96);
                    cell.setRowspan(1);
                    pdfcorpo.addCell(cell);
                    cell = new Cell(new Chunk("", PdfFontFactory.PDF_fPiccolissimo));
                    cell.setVerticalAlignment(Cell.ALIGN_TOP);
                    cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
                    cell.setLeading(rowCellLeading);
                    cell.setColspan(col_95);
                    cell.setRowspan(1);
                    pdfcorpo.addCell(cell);
                }
            }

            cell = new Cell(new Chunk("TOTALI", PdfFontFactory.PDF_fGrandeB));
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
            cell.setLeading(cellLeading);
            cell.setBackgroundColor(java.awt.Color.lightGray);
            // TOTALI spans every column before Q.tà: 2+11+5+0+0+4+2+3 = 27. With Q.tà 3, Tot. 4
            // and the last three columns 6, this row also reaches 40. Any column added to the
            // header must be added to one of these spans too.
            cell.setColspan(col_1 + col_2 + col_3 + col_4 + col_99 + col_5 + col_6 + col_98);
            cell.setRowspan(1);
            pdfcorpo.addCell(cell);
            // Quantity has no total; this blank cell only keeps the amount under the Tot. column.
            cell = new Cell(new Chunk("", PdfFontFactory.PDF_fGrandeB));
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
            cell.setLeading(cellLeading);
            cell.setBackgroundColor(java.awt.Color.lightGray);
            cell.setColspan(col_7);
            cell.setRowspan(1);
            pdfcorpo.addCell(cell);
            cell = new Cell(new Chunk(getNf().format(totImp.getResult()), PdfFontFactory.PDF_fGrandeB));
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
            cell.setLeading(cellLeading);
            cell.setBackgroundColor(java.awt.Color.lightGray);
            cell.setColspan(col_8);
            cell.setRowspan(1);
            pdfcorpo.addCell(cell);
            cell = new Cell(new Chunk("", PdfFontFactory.PDF_fGrandeB));
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
            cell.setLeading(cellLeading);
            cell.setBorder(Rectangle.NO_BORDER);
            cell.setBackgroundColor(java.awt.Color.lightGray);
            cell.setColspan(col_97 + col_96 + col_95);
            cell.setRowspan(1);
            pdfcorpo.addCell(cell);
            document.add(pdfcorpo);
            int corpoPadding = 2;
            document.newPage();

        } catch (Exception e) {
            handleDebug(e);
        }
        // Returned even after a failure: the exception goes to handleDebug and the caller gets
        // whatever was added before it, possibly without the table.
        return document;
    }

}
