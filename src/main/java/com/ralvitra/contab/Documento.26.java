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

import java.awt.Color;
import java.io.Serializable;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

@SuppressWarnings({"FieldCanBeLocal", "unchecked"})
public class Documento extends _ContabAdapter
        implements Serializable, AddImgInterface, DocumentoInterface, CrontabInterface, FatturaElettronicaInterface
        , FEDatiTrasportoInterface {



    // Running totals for one department in the grouped section. The key in htArticoli is the raw
    // department description, and getDescrizione returns the trimmed text or "" for null.
    private class ArticoloGroup{
        private String descrizione;
        private double quantita;
        private double valore;

        public String getDescrizione() {
            // Trimmed only for display. The map key keeps the untrimmed value, so two descriptions
            // differing only in spaces form separate groups with identical labels.
            return descrizione==null?"":descrizione.trim();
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
     * Builds the sales report: the table of sale rows, the totals by payment
     * method and by document kind, and the sales grouped by department.
     */
    private Document creaReportUnaVenditex(
            DocumentoCR CR
            , boolean soloCompatto
    ){
        int rowCellLeading = 6;

        NumberFormat nf3 = NumberFormat.getInstance();
        nf3.setMaximumFractionDigits(3);
        nf3.setMinimumFractionDigits(3);

        NumberFormat nf0 = NumberFormat.getInstance();
        nf0.setMaximumFractionDigits(0);
        nf0.setMinimumFractionDigits(0);

        // Column widths in table units. The nine used widths sum to 40, which is one full row. The
        // first seven sum to 33, so every total row is a 33-unit label, then a 3-unit cell under
        // "Q.tà", then a 4-unit cell under "Tot.". Changing one width means every colspan sum
        // below must still reach 40.
        int
        col_1 = 3
        , col_2 = 10
        , col_3 = 7
        , col_4 = 4
        , col_99 = 3
        , col_98 = 1
        , col_5 = 4
        , col_6 = 2
        , col_7 = 3
        , col_8 = 4
                ;
        // Header and total rows use this leading. Detail rows use the tighter rowCellLeading.
        int cellLeading = 12;

        // Amounts are summed per row, but the *Qta* totals count distinct documents, not article
        // quantities.
        DoubleOperator
                totArt = new DoubleOperator()
                , totVendita = new DoubleOperator()

                , totImportoChiusi = new DoubleOperator()
                , totImportoScontrino = new DoubleOperator()
                , totImportoFatDaSc = new DoubleOperator()
                , totImportoDDTDaSc = new DoubleOperator()

                , totQtaChiusi = new DoubleOperator()
                , totQtaScontrino = new DoubleOperator()
                , totQtaFatDaSc = new DoubleOperator()
                , totQtaDDTDaSc = new DoubleOperator()
                ;
        // Document numbers already counted in each bucket, one list per bucket. A document with
        // several rows adds 1 to its count but adds every row's amount.
        List<String>
        lstCh = new ArrayList<String>()
        , lstScont = new ArrayList<String>()
        , lstFatt = new ArrayList<String>()
        , lstDDT = new ArrayList<String>()
                ;

        // Keyed by payment description and by department description. Hashtable rejects null keys
        // and values, so a null description throws and ends the report through the catch at the
        // bottom.
        Hashtable
                htPag = new Hashtable()
                , htArticoli = new Hashtable()
                ;

        SimpleDateFormat df = getDataFormat();

        try{

            Cell rigaVuota = new Cell(new Chunk(" ", PdfFontFactory.PDF_fPiccolissimo));
            rigaVuota.setVerticalAlignment(Cell.ALIGN_TOP);
            rigaVuota.setHorizontalAlignment(Cell.ALIGN_LEFT);
            rigaVuota.setLeading(cellLeading);
            rigaVuota.setBorder(0);
            rigaVuota.setColspan(
                    col_1
                            + col_2
                            + col_3
                            + col_4
                            + col_99
                            + col_5
                            + col_6
                            + col_7
                            + col_8
            );
            rigaVuota.setRowspan(1);

            String
                    intestazioneReport = new StringBuilder("Data: dal ")
                    .append(df.format(CR.getDataDocumentoDa()))
                    .append(" al ")
                    .append(df.format(CR.getDataDocumentoA()))
                    .toString();

            // An id of 0 means no document type filter, so the heading shows only the date range.
            if (CR.getId_tipo() != 0){
                intestazioneReport = new StringBuilder(String.valueOf(intestazioneReport))
                        .append(" - Tipo: ")
                        .append(CR.getTipo().getDescrizioneCompleta())
                        .toString();
            }

            creaIntestazioneReport(
                    CR.getTipoReport()
                    , intestazioneReport
            );

            // The nine header cells fill exactly one 40-unit row. Adding or removing a column
            // without adjusting the widths misaligns every row after it.
            Cell cell = new Cell(new Chunk("Doc.", PdfFontFactory.PDF_fGrandeB));
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setBorder(0);
            cell.setBackgroundColor(Color.lightGray);
            cell.setColspan(col_1);
            cell.setRowspan(1);
            pdfcorpo.addCell(cell);

            cell = new Cell(new Chunk("Articolo", PdfFontFactory.PDF_fGrandeB));
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setBorder(0);
            cell.setBackgroundColor(Color.lightGray);
            cell.setColspan(col_2);
            cell.setRowspan(1);
            pdfcorpo.addCell(cell);

            cell = new Cell(new Chunk("Cliente", PdfFontFactory.PDF_fGrandeB));
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setBorder(0);
            cell.setBackgroundColor(Color.lightGray);
            cell.setColspan(col_3);
            cell.setRowspan(1);
            pdfcorpo.addCell(cell);

            cell = new Cell(new Chunk("N.Telefono", PdfFontFactory.PDF_fGrandeB));
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setBorder(0);
            cell.setBackgroundColor(Color.lightGray);
            cell.setColspan(col_4);
            cell.setRowspan(1);
            pdfcorpo.addCell(cell);

            cell = new Cell(new Chunk("Operatore", PdfFontFactory.PDF_fGrandeB));
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setBorder(0);
            cell.setBackgroundColor(Color.lightGray);
            cell.setColspan(col_99);
            cell.setRowspan(1);
            pdfcorpo.addCell(cell);

            cell = new Cell(new Chunk("Pag.", PdfFontFactory.PDF_fGrandeB));
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setBorder(0);
            cell.setBackgroundColor(Color.lightGray);
            cell.setColspan(col_5);
            cell.setRowspan(1);
            pdfcorpo.addCell(cell);

            cell = new Cell(new Chunk("Pr. V.", PdfFontFactory.PDF_fGrandeB));
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
            cell.setLeading(cellLeading);
            cell.setBorder(0);
            cell.setBackgroundColor(Color.lightGray);
            cell.setColspan(col_6);
            cell.setRowspan(1);
            pdfcorpo.addCell(cell);

            cell = new Cell(new Chunk("Q.tà", PdfFontFactory.PDF_fGrandeB));
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
            cell.setLeading(cellLeading);
            cell.setBorder(0);
            cell.setBackgroundColor(Color.lightGray);
            cell.setColspan(col_7);
            cell.setRowspan(1);
            pdfcorpo.addCell(cell);

            cell = new Cell(new Chunk("Tot.", PdfFontFactory.PDF_fGrandeB));
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
            cell.setLeading(cellLeading);
            cell.setBorder(0);
            cell.setBackgroundColor(Color.lightGray);
            cell.setColspan(col_8);
            cell.setRowspan(1);
            pdfcorpo.addCell(cell);

            // Everything added before this call forms the table header. Detail and total rows must
            // come after it.
            pdfcorpo.endHeaders();

            // One element per document row in the requested range for the cash document. The loop
            // reads each row once, so every total must be updated inside it.
            Vectumerator vec = new RigaDocumento(getApFull()).findVenditeGiornaliere(CR, getId_docCassa());
            while (vec.hasMoreElements()) {

                RigaDocumento row = (RigaDocumento) vec.nextElement();

                // totVendita includes every row, whichever bucket below it falls into. That is why
                // it is the amount printed on the final TOTALI line.
                totArt.add(row.getQuantita());
                totVendita.add(row.getTotImportoRigaConSconto());

                // The description is written to the PDF as literal text, so the "&euro;" entity is
                // turned into the € character. Otherwise the entity text would appear as is.
                String
                        nDoc
                        , descArticolo = new StringBuilder(String.valueOf(row.getReparto().getDescrizione()))
                        .append(" - ")
                        .append(row.getArticolo().getTipo().getDescrizione())
                        .append("-")
                        .append(row.getDescrizioneRigaCompleta().replaceAll("&euro;", "€"))
                        .toString()
                        , descCliente
                        , descPag
                        ;

                // A sale that produced a child document is shown with the child's number, customer
                // and payment method. Otherwise the sale's own data is shown, with a marker in the
                // customer column telling closed sales from receipts.
                if (!row.getDocumento().isUnDocumentoFiglioCreato()) {

                    nDoc = row.getDocumento().getNumeroDocumentoCompleto();
                    if (row.getDocumento().getEchoScontrino().equals("CHIUSO")) {
                        descCliente = "NO SCONTRINO";
                    } else {
                        descCliente = "scontrino";
                    }
                    descPag = row.getDocumento().getTipoPagamento().getDescrizione();

                } else {

                    Documento docFiglio = row.getDocumento().getDocumentoFiglioUno();
                    nDoc = docFiglio.getNumeroDocumentoCompleto();
                    descCliente = docFiglio.getClifor().getDescrizioneCompleta();
                    descPag = docFiglio.getTipoPagamento().getDescrizione();

                }

                // The row note, if any, is appended to the customer column, e.g. "scontrino -
                // ritiro domani".
                if (!row.getNotaRigaDocumento().isEmpty()) {
                    descCliente = new StringBuilder(String.valueOf(descCliente))
                            .append(" - ")
                            .append(row.getNotaRigaDocumento())
                            .toString();
                }

                String
                        nTel = ""
                ;

                // The barcode note is shown in the "N.Telefono" column and stays blank when empty.
                if (!row.getNotaBarcode().isEmpty()) {
                    nTel = row.getNotaBarcode();
                }

                String
                        descOper = ""
                ;

                // An id of 0 means no operator is set, so the column stays blank and getUsers is
                // not called.
                if (row.getDocumento().getId_users() != 0){
                    descOper = row.getDocumento().getUsers().getDescrizione();
                }

                // Each row goes into at most one bucket, checked in this order: closed, plain
                // receipt (type id 1 without child), child invoice (flag 1), child DDT (flag 0). A
                // child with any other flag lands in no bucket. Its amount then reaches totVendita
                // and the payment totals but none of the four bucket rows.
                if (row.getDocumento().getEchoScontrino().equals("CHIUSO")){

                    if (!lstCh.contains(row.getDocumento().getNumeroDocumento())){
                        totQtaChiusi.add(1);
                        lstCh.add(row.getDocumento().getNumeroDocumento());
                    }

                    totImportoChiusi.add(row.getTotImportoRigaConSconto());

                }else{

                    // A type 1 sale without a child is a plain receipt. Every other case that is
                    // not closed is read through its child document.
                    if (row.getDocumento().getTipoDocumento().getId_tipoDocumento() == 1 && !row.getDocumento().isUnDocumentoFiglioCreato()){

                        if (!lstScont.contains(row.getDocumento().getNumeroDocumento())){
                            totQtaScontrino.add(1);
                            lstScont.add(row.getDocumento().getNumeroDocumento());
                        }

                        totImportoScontrino.add(row.getTotImportoRigaConSconto());

                    }else{

                        Documento docFiglio = row.getDocumento().getDocumentoFiglioUno();
                        // The dedup lists hold the parent sale's number, not the child's. Two
                        // sales merged into one child invoice therefore count as two.
                        if (docFiglio.getTipoDocumento().getFlgTipologia() == 1){
                            //fattura

                            if (!lstFatt.contains(row.getDocumento().getNumeroDocumento())){
                                totQtaFatDaSc.add(1);
                                lstFatt.add(row.getDocumento().getNumeroDocumento());
                            }

                            totImportoFatDaSc.add(row.getTotImportoRigaConSconto());
                        }
                        if (docFiglio.getTipoDocumento().getFlgTipologia() == 0){
                            //ddt

                            if (!lstDDT.contains(row.getDocumento().getNumeroDocumento())){
                                totQtaDDTDaSc.add(1);
                                lstDDT.add(row.getDocumento().getNumeroDocumento());
                            }

                            totImportoDDTDaSc.add(row.getTotImportoRigaConSconto());
                        }

                    }

                }


                // The total for this payment description, created on first use. Its amount is the
                // discounted row total, the same figure used for totVendita.
                DoubleOperator dopPag;
                if (htPag.containsKey(descPag)){
                    dopPag = (DoubleOperator)htPag.get(descPag);
                }else{
                    dopPag = new DoubleOperator();
                }
                dopPag.add(row.getTotImportoRigaConSconto());
                htPag.put(descPag, dopPag);

                // Groups are per department. The article type and description are not part of the
                // key.
                String
                descArticoloGroup = row.getReparto().getDescrizione()
                , agKey = descArticoloGroup
                ;

                DoubleOperator
                dopQ, dopValore;

                ArticoloGroup ag;
                if (htArticoli.containsKey(agKey)){
                    ag = (ArticoloGroup) htArticoli.get(agKey);

                    // ArticoloGroup stores plain doubles, so the running sum is rebuilt from them
                    // on each row and written back. This keeps the summing in DoubleOperator as
                    // for the other totals.
                    dopQ = new DoubleOperator(ag.getQuantita());
                    dopValore = new DoubleOperator(ag.getValore());

                }else{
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


                // The compact report skips the per-row lines and the payment and bucket totals.
                // The department section below is always printed.
                if (!soloCompatto){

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

                    cell = new Cell(new Chunk(nTel, PdfFontFactory.PDF_fPiccolissimo));
                    cell.setVerticalAlignment(Cell.ALIGN_TOP);
                    cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
                    cell.setLeading(rowCellLeading);
                    cell.setColspan(col_4);
                    cell.setRowspan(1);
                    pdfcorpo.addCell(cell);

                    cell = new Cell(new Chunk(descOper, PdfFontFactory.PDF_fPiccolissimo));
                    cell.setVerticalAlignment(Cell.ALIGN_TOP);
                    cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
                    cell.setLeading(rowCellLeading);
                    cell.setColspan(col_99);
                    cell.setRowspan(1);
                    pdfcorpo.addCell(cell);

                    cell = new Cell(new Chunk(descPag, PdfFontFactory.PDF_fPiccolissimo));
                    cell.setVerticalAlignment(Cell.ALIGN_TOP);
                    cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
                    cell.setLeading(rowCellLeading);
                    cell.setColspan(col_5);
                    cell.setRowspan(1);
                    pdfcorpo.addCell(cell);

                    // "Pr. V." shows getImporto, while "Tot." shows the discounted row total. A
                    // discount therefore makes Pr. V. × Q.tà differ from Tot.
                    cell = new Cell(new Chunk(
                            getNf().format(row.getImporto())
                            , PdfFontFactory.PDF_fPiccolissimo));
                    cell.setVerticalAlignment(Cell.ALIGN_TOP);
                    cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
                    cell.setLeading(rowCellLeading);
                    cell.setColspan(col_6);
                    cell.setRowspan(1);
                    pdfcorpo.addCell(cell);

                    cell = new Cell(new Chunk(
                            getNf().format(row.getQuantita())
                            , PdfFontFactory.PDF_fPiccolissimo));
                    cell.setVerticalAlignment(Cell.ALIGN_TOP);
                    cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
                    cell.setLeading(rowCellLeading);
                    cell.setColspan(col_7);
                    cell.setRowspan(1);
                    pdfcorpo.addCell(cell);

                    cell = new Cell(new Chunk(
                            getNf().format(row.getTotImportoRigaConSconto())
                            , PdfFontFactory.PDF_fPiccolissimo));
                    cell.setVerticalAlignment(Cell.ALIGN_TOP);
                    cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
                    cell.setLeading(rowCellLeading);
                    cell.setColspan(col_8);
                    cell.setRowspan(1);
                    pdfcorpo.addCell(cell);

                }

            }

            // The per-payment rows sum to totVendita, because every row was added to exactly one
            // payment description.
            if (!soloCompatto){

                // Hashtable key order is unspecified, so payment rows have no fixed order from one
                // run to the next.
                Enumeration<String> tpEnum = htPag.keys();
                while (tpEnum.hasMoreElements()){
                    String tpKey = tpEnum.nextElement();

                    cell = new Cell(new Chunk(tpKey, PdfFontFactory.PDF_fMedio));
                    cell.setVerticalAlignment(Cell.ALIGN_TOP);
                    cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
                    cell.setLeading(cellLeading);
                    cell.setBorder(0);
                    cell.setBackgroundColor(Color.lightGray);
                    cell.setColspan(
                            col_1
                                    + col_2
                                    + col_3
                                    + col_4
                                    + col_99
                                    + col_5
                                    + col_6
                    );
                    cell.setRowspan(1);
                    pdfcorpo.addCell(cell);

                    // Empty cell under "Q.tà": payment totals carry an amount but no document
                    // count.
                    cell = new Cell(new Chunk("", PdfFontFactory.PDF_fMedio));
                    cell.setVerticalAlignment(Cell.ALIGN_TOP);
                    cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
                    cell.setLeading(cellLeading);
                    cell.setBorder(0);
                    cell.setBackgroundColor(Color.lightGray);
                    cell.setColspan(col_7);
                    cell.setRowspan(1);
                    pdfcorpo.addCell(cell);

                    cell = new Cell(new Chunk(getNf().format(((DoubleOperator)htPag.get(tpKey)).getResult()), PdfFontFactory.PDF_fMedio));
                    cell.setVerticalAlignment(Cell.ALIGN_TOP);
                    cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
                    cell.setLeading(cellLeading);
                    cell.setBorder(0);
                    cell.setBackgroundColor(Color.lightGray);
                    cell.setColspan(col_8);
                    cell.setRowspan(1);
                    pdfcorpo.addCell(cell);
                }

                // Each bucket row prints the distinct-document count under "Q.tà" and the summed
                // amount under "Tot.".
                cell = new Cell(new Chunk("Totale Scontrini ", PdfFontFactory.PDF_fMedio));
                cell.setVerticalAlignment(Cell.ALIGN_TOP);
                cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
                cell.setLeading(cellLeading);
                cell.setBackgroundColor(Color.lightGray);
                cell.setColspan(
                        col_1
                                + col_2
                                + col_3
                                + col_4
                                + col_99
                                + col_5
                                + col_6
                );
                cell.setRowspan(1);
                pdfcorpo.addCell(cell);

                cell = new Cell(new Chunk(getNf().format(totQtaScontrino.getResult()), PdfFontFactory.PDF_fMedio));
                cell.setVerticalAlignment(Cell.ALIGN_TOP);
                cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
                cell.setLeading(cellLeading);
                cell.setBackgroundColor(Color.lightGray);
                cell.setColspan(col_7);
                cell.setRowspan(1);
                pdfcorpo.addCell(cell);

                cell = new Cell(new Chunk(getNf().format(totImportoScontrino.getResult()), PdfFontFactory.PDF_fMedio));
                cell.setVerticalAlignment(Cell.ALIGN_TOP);
                cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
                cell.setLeading(cellLeading);
                cell.setBackgroundColor(Color.lightGray);
                cell.setColspan(col_8);
                cell.setRowspan(1);
                pdfcorpo.addCell(cell);

                cell = new Cell(new Chunk("Totale Chiusi ", PdfFontFactory.PDF_fMedio));
                cell.setVerticalAlignment(Cell.ALIGN_TOP);
                cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
                cell.setLeading(cellLeading);
                cell.setBackgroundColor(Color.lightGray);
                cell.setColspan(
                        col_1
                                + col_2
                                + col_3
                                + col_4
                                + col_99
                                + col_5
                                + col_6
                );
                cell.setRowspan(1);
                pdfcorpo.addCell(cell);

                cell = new Cell(new Chunk(getNf().format(totQtaChiusi.getResult()), PdfFontFactory.PDF_fMedio));
                cell.setVerticalAlignment(Cell.ALIGN_TOP);
                cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
                cell.setLeading(cellLeading);
                cell.setBackgroundColor(Color.lightGray);
                cell.setColspan(col_7);
                cell.setRowspan(1);
                pdfcorpo.addCell(cell);

                cell = new Cell(new Chunk(getNf().format(totImportoChiusi.getResult()), PdfFontFactory.PDF_fMedio));
                cell.setVerticalAlignment(Cell.ALIGN_TOP);
                cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
                cell.setLeading(cellLeading);
                cell.setBackgroundColor(Color.lightGray);
                cell.setColspan(col_8);
                cell.setRowspan(1);
                pdfcorpo.addCell(cell);

                cell = new Cell(new Chunk("Totale DDT da Scontrino ", PdfFontFactory.PDF_fMedio));
                cell.setVerticalAlignment(Cell.ALIGN_TOP);
                cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
                cell.setLeading(cellLeading);
                cell.setBackgroundColor(Color.lightGray);
                cell.setColspan(
                        col_1
                                + col_2
                                + col_3
                                + col_4
                                + col_99
                                + col_5
                                + col_6
                );
                cell.setRowspan(1);
                pdfcorpo.addCell(cell);

                cell = new Cell(new Chunk(getNf().format(totQtaDDTDaSc.getResult()), PdfFontFactory.PDF_fMedio));
                cell.setVerticalAlignment(Cell.ALIGN_TOP);
                cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
                cell.setLeading(cellLeading);
                cell.setBackgroundColor(Color.lightGray);
                cell.setColspan(col_7);
                cell.setRowspan(1);
                pdfcorpo.addCell(cell);

                cell = new Cell(new Chunk(getNf().format(totImportoDDTDaSc.getResult()), PdfFontFactory.PDF_fMedio));
                cell.setVerticalAlignment(Cell.ALIGN_TOP);
                cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
                cell.setLeading(cellLeading);
                cell.setBackgroundColor(Color.lightGray);
                cell.setColspan(col_8);
                cell.setRowspan(1);
                pdfcorpo.addCell(cell);

                cell = new Cell(new Chunk("Totale Fattura da Scontrino ", PdfFontFactory.PDF_fMedio));
                cell.setVerticalAlignment(Cell.ALIGN_TOP);
                cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
                cell.setLeading(cellLeading);
                cell.setBackgroundColor(Color.lightGray);
                cell.setColspan(
                        col_1
                                + col_2
                                + col_3
                                + col_4
                                + col_99
                                + col_5
                                + col_6
                );
                cell.setRowspan(1);
                pdfcorpo.addCell(cell);

                cell = new Cell(new Chunk(getNf().format(totQtaFatDaSc.getResult()), PdfFontFactory.PDF_fMedio));
                cell.setVerticalAlignment(Cell.ALIGN_TOP);
                cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
                cell.setLeading(cellLeading);
                cell.setBackgroundColor(Color.lightGray);
                cell.setColspan(col_7);
                cell.setRowspan(1);
                pdfcorpo.addCell(cell);

                cell = new Cell(new Chunk(getNf().format(totImportoFatDaSc.getResult()), PdfFontFactory.PDF_fMedio));
                cell.setVerticalAlignment(Cell.ALIGN_TOP);
                cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
                cell.setLeading(cellLeading);
                cell.setBackgroundColor(Color.lightGray);
                cell.setColspan(col_8);
                cell.setRowspan(1);
                pdfcorpo.addCell(cell);

                // Grand totals: the count is the sum of the four bucket counts, while the amount
                // is totVendita over all rows. The amount can exceed the sum of the four bucket
                // amounts when a row fell into no bucket.
                cell = new Cell(new Chunk("TOTALI ", PdfFontFactory.PDF_fGrandeB));
                cell.setVerticalAlignment(Cell.ALIGN_TOP);
                cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
                cell.setLeading(cellLeading);
                cell.setBackgroundColor(Color.lightGray);
                cell.setColspan(
                        col_1
                                + col_2
                                + col_3
                                + col_4
                                + col_99
                                + col_5
                                + col_6
                );
                cell.setRowspan(1);
                pdfcorpo.addCell(cell);

                // totQtaScontrino is reused as the grand count. This must run after the "Totale
                // Scontrini" row is printed, or that row would show the grand count too. Example:
                // 5 receipts, 2 closed, 1 DDT and 3 invoices give 11.
                totQtaScontrino.add(totQtaChiusi.getResult());
                totQtaScontrino.add(totQtaDDTDaSc.getResult());
                totQtaScontrino.add(totQtaFatDaSc.getResult());

                cell = new Cell(new Chunk(getNf().format(totQtaScontrino.getResult()), PdfFontFactory.PDF_fGrandeB));
                cell.setVerticalAlignment(Cell.ALIGN_TOP);
                cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
                cell.setLeading(cellLeading);
                cell.setBackgroundColor(Color.lightGray);
                cell.setColspan(col_7);
                cell.setRowspan(1);
                pdfcorpo.addCell(cell);

                cell = new Cell(new Chunk(getNf().format(totVendita.getResult()), PdfFontFactory.PDF_fGrandeB));
                cell.setVerticalAlignment(Cell.ALIGN_TOP);
                cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
                cell.setLeading(cellLeading);
                cell.setBackgroundColor(Color.lightGray);
                cell.setColspan(col_8);
                cell.setRowspan(1);
                pdfcorpo.addCell(cell);

                cell = new Cell(new Chunk("TOTALE  RECORD: ", PdfFontFactory.PDF_fGrande));
                // getTotNumberOfRecords comes from the query result, not from counting loop
                // passes.
                cell.add(new Chunk(String.valueOf(vec.getTotNumberOfRecords()), PdfFontFactory.PDF_fGrandeB));
                cell.setVerticalAlignment(Cell.ALIGN_TOP);
                cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
                cell.setLeading(cellLeading);
                cell.setBorder(0);
                cell.setColspan(
                        col_1
                                + col_2
                                + col_3
                                + col_4
                                + col_99
                                + col_5
                                + col_6
                                + col_7
                                + col_8
                );
                cell.setRowspan(1);
                pdfcorpo.addCell(cell);

            }

            // The department section is printed in both modes, after the detail rows when those
            // are present.
            cell = new Cell(new Chunk("ELENCO VENDITE RAGGRUPPATE PER REPARTI", PdfFontFactory.PDF_fMedioB));
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setBorder(0);
            cell.setBackgroundColor(Color.lightGray);
            cell.setColspan(
                    col_1
                    + col_2
                    + col_3
                    + col_4
                    + col_99
                    + col_5
                    + col_6
                    + col_7
                    + col_8
            );
            cell.setRowspan(1);
            pdfcorpo.addCell(cell);

            // Department keys are sorted so the groups appear in the order of their descriptions,
            // unlike the payment rows above.
            Enumeration agEnum = htArticoli.keys();
            Vectumerator agVectum = new Vectumerator(agEnum);
            Collections.sort(agVectum);

            // Fresh totals for this section, summed from the groups. They match the row totals
            // because every row was added to exactly one department.
            DoubleOperator
            dopQ = new DoubleOperator()
            , dopValore = new DoubleOperator();

            while(agVectum.hasMoreElements()){
                String
                        agKey = (String)agVectum.nextElement()
                        ;
                ArticoloGroup ag = (ArticoloGroup)htArticoli.get(agKey);

                dopQ.add(ag.getQuantita());
                dopValore.add(ag.getValore());

                // Each department spans the 33 label units, followed by its summed quantity and
                // value.
                cell = new Cell(new Chunk(ag.getDescrizione(), PdfFontFactory.PDF_fPiccolissimo));
                cell.setVerticalAlignment(Cell.ALIGN_TOP);
                cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
                cell.setLeading(rowCellLeading);
                cell.setColspan(
                        col_1
                                + col_2
                                + col_3
                                + col_4
                                + col_99
                                + col_5
                                + col_6
                );
                cell.setRowspan(1);
                pdfcorpo.addCell(cell);

                cell = new Cell(new Chunk(getNf().format(ag.getQuantita()), PdfFontFactory.PDF_fPiccolissimo));
                cell.setVerticalAlignment(Cell.ALIGN_TOP);
                cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
                cell.setLeading(rowCellLeading);
                cell.setColspan(col_7);
                cell.setRowspan(1);
                pdfcorpo.addCell(cell);

                cell = new Cell(new Chunk(getNf().format(ag.getValore()), PdfFontFactory.PDF_fPiccolissimo));
                cell.setVerticalAlignment(Cell.ALIGN_TOP);
                cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
                cell.setLeading(rowCellLeading);
                cell.setColspan(col_8);
                cell.setRowspan(1);
                pdfcorpo.addCell(cell);
            }

            cell = new Cell(new Chunk("TOTALI ", PdfFontFactory.PDF_fGrandeB));
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
            cell.setLeading(cellLeading);
            cell.setBackgroundColor(Color.lightGray);
            cell.setColspan(
                    col_1
                            + col_2
                            + col_3
                            + col_4
                            + col_99
                            + col_5
                            + col_6
            );
            cell.setRowspan(1);
            pdfcorpo.addCell(cell);

            // This is the sum of article quantities, not a count of documents as in the TOTALI
            // line above.
            cell = new Cell(new Chunk(getNf().format(dopQ.getResult()), PdfFontFactory.PDF_fGrandeB));
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
            cell.setLeading(cellLeading);
            cell.setBackgroundColor(Color.lightGray);
            cell.setColspan(col_7);
            cell.setRowspan(1);
            pdfcorpo.addCell(cell);

            cell = new Cell(new Chunk(getNf().format(dopValore.getResult()), PdfFontFactory.PDF_fGrandeB));
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
            cell.setLeading(cellLeading);
            cell.setBackgroundColor(Color.lightGray);
            cell.setColspan(col_8);
            cell.setRowspan(1);
            pdfcorpo.addCell(cell);

            // The table is added to the document only here, as the last step. Any exception
            // earlier skips this, and the document is returned without the table.
            document.add(pdfcorpo);

        }catch(Exception e){
            // Errors are only passed to handleDebug. The caller still receives the document and
            // cannot tell a failed report from an empty one.
            handleDebug(e);
        }
        return document;
    }

}
