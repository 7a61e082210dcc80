package com.ralvitra.contab;
import com.ralvitra.common.CrontabInterface;
import com.ralvitra.contab.iva.RigaRegistroIvaItem;
import com.ralvitra.contab.iva.RigheRegistroIva;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.fattele.FEDatiTrasportoInterface;
import com.ralvitra.fattele.FatturaElettronicaInterface;
import com.ralvitra.util.PdfFontFactory;
import com.lowagie.text.Cell;
import com.lowagie.text.Chunk;
import com.lowagie.text.Table;
import java.io.Serializable;
import java.text.NumberFormat;
import java.util.Enumeration;

public class Documento extends _ContabAdapter implements Serializable, AddImgInterface, DocumentoInterface, CrontabInterface, FatturaElettronicaInterface, FEDatiTrasportoInterface {

    private String clienteNome;
    private String clienteCognome;
    private String clienteIndirizzo;
    private String clienteCf;
    private String clientePiva;
    
    /**
     * Builds the totals footer of an invoice with weights and package count, appending cells to
     * l_pdfCorpo. Every cell is added on every page, so the grid is the same throughout. Values
     * appear only when isUltimaPagina is true. On other pages each value is replaced by a "_"
     * chunk in PDF_fMedioBianco.
     */
    protected void creaDocumentoFooterFattureConPesiEColli(Table l_pdfCorpo, boolean isUltimaPagina) {
        // One leading shared by every footer cell, so rows line up across cells.
        int cellLeading = 8;
        NumberFormat nf = getNf();
        RigheRegistroIva rri = getRigaRegistroIvaCompleto();
        RigaRegistroIvaItem rrii;
        String codIva = "";
        String imponibile = "";
        String aliquota = "";
        String imposta = "";
        // With no VAT register the four strings stay empty, and the first three cells show only
        // their headers on the last page.
        if(rri!=null) {
            Enumeration enuRrri = rri.elementsFatt();
            while(enuRrri.hasMoreElements()) {
                rrii = (RigaRegistroIvaItem)enuRrri.nextElement();
                // Rows with zero taxable amount are left out of all four columns.
                if(rrii.getImponibile()!=0) {
                    // Both branches append to all four strings, so line n of each column describes
                    // the same VAT row. When getFlgArt8() is 1 the tax column gets a literal "0"
                    // rather than a formatted amount, while the rate is still printed.
                    if(getFlgArt8()==1) {
                        // Each value is prefixed with "\n" so it starts on the line under the
                        // header chunk. Two VAT rows give e.g. "\n1.000,00\n500,00". For this
                        // reason the ALIQ., IMPONIBILE and IMPOSTA headers carry no trailing
                        // newline, unlike the other headers.
                        imponibile+="\n"+nf.format(rrii.getImponibile());
                        imposta+="\n"+"0";
                        codIva+="\n"+rrii.getIva().getDescrizione();
                        aliquota+="\n"+nf.format(rrii.getIva().getAliquota());
                    } else {
                        imponibile+="\n"+nf.format(rrii.getImponibile());
                        imposta+="\n"+nf.format(rrii.getImportoIva());
                        codIva+="\n"+rrii.getIva().getDescrizione();
                        aliquota+="\n"+nf.format(rrii.getIva().getAliquota());
                    }
                }
            }
        }
        Cell cell = null;
        try {
            // Column budget: ALIQ., IMPONIBILE and IMPOSTA span 4 rows and take 6+6+5 = 17
            // columns. Each of those rows adds 23 more, e.g. 5+5+6+7 or 23 for SCADENZE. The last
            // row is 6+6+5+10+6+7. Every row therefore totals 40 columns, so a colspan changed in
            // one cell must be offset elsewhere in the same row.
            cell = new Cell(new Chunk("ALIQ.", PdfFontFactory.PDF_fPiccolissimo));
            if(isUltimaPagina) {
                cell.add(new Chunk(codIva, PdfFontFactory.PDF_fPiccolissimoB));
            } else {
                cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));
            }
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setColspan(6);
            cell.setRowspan(4);
            l_pdfCorpo.addCell(cell);

            cell = new Cell(new Chunk("IMPONIBILE", PdfFontFactory.PDF_fPiccolissimo));
            if(isUltimaPagina) {
                cell.add(new Chunk(imponibile, PdfFontFactory.PDF_fPiccoloB));
            } else {
                cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));
            }
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setColspan(6);
            cell.setRowspan(4);
            l_pdfCorpo.addCell(cell);

            cell = new Cell(new Chunk("IMPOSTA\t", PdfFontFactory.PDF_fPiccolissimo));
            if(isUltimaPagina) {
                cell.add(new Chunk(imposta, PdfFontFactory.PDF_fPiccoloB));
            } else {
                cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));
            }
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setColspan(5);
            cell.setRowspan(4);
            l_pdfCorpo.addCell(cell);

            // Unlike most amounts below, this one has no non-zero check, so on the last page a
            // zero discount is printed.
            cell = new Cell(new Chunk("SCONTO INC.\n", PdfFontFactory.PDF_fPiccolissimo));
            if(isUltimaPagina) {
                cell.add(new Chunk(nf.format(getScontoIncondizionato()), PdfFontFactory.PDF_fPiccoloB));
            } else {
                cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));
            }
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setColspan(5);
            l_pdfCorpo.addCell(cell);

            cell = new Cell(new Chunk("ABBUONO\n", PdfFontFactory.PDF_fPiccolissimo));
            // Optional amounts from here on are printed only when non-zero; a zero shows the same
            // placeholder as a non-final page.
            if(isUltimaPagina  && getAbbuono()!=0) {
                cell.add(new Chunk(nf.format(getAbbuono()) , PdfFontFactory.PDF_fPiccoloB));
            } else {
                cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));
            }
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setColspan(5);
            l_pdfCorpo.addCell(cell);

            cell = new Cell(new Chunk("SPESE TRASPORTO\n", PdfFontFactory.PDF_fPiccolissimo));
            if(isUltimaPagina  && getSpeseTrasporto()!=0) {
                cell.add(new Chunk(nf.format(getSpeseTrasporto()) , PdfFontFactory.PDF_fPiccoloB));
            } else {
                cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));
            }
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setColspan(6);
            l_pdfCorpo.addCell(cell);

            cell = new Cell(new Chunk("TOTALE MERCE\n", PdfFontFactory.PDF_fPiccolissimo));
            if(isUltimaPagina  && getImponibileRighe()!=0) {
                cell.add(new Chunk(nf.format(getImponibileRighe()), PdfFontFactory.PDF_fPiccoloB));
            } else {
                cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));
            }
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setColspan(7);
            l_pdfCorpo.addCell(cell);

            cell = new Cell(new Chunk("SPESE INCASSO\n", PdfFontFactory.PDF_fPiccolissimo));
            if(isUltimaPagina && getSpeseIncasso()!=0) {
                cell.add(new Chunk(nf.format(getSpeseIncasso()), PdfFontFactory.PDF_fPiccoloB));
            } else {
                cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));
            }
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setColspan(5);
            l_pdfCorpo.addCell(cell);

            cell = new Cell(new Chunk("SPESE VARIE\n", PdfFontFactory.PDF_fPiccolissimo));
            if(isUltimaPagina && getSpeseAltre()!=0) {
                cell.add(new Chunk(nf.format(getSpeseAltre()), PdfFontFactory.PDF_fPiccoloB));
                // The description is appended after the amount and only when the amount is
                // non-zero. A description with a zero amount is not shown.
                if(!getDescSpeseAltre().isEmpty()) cell.add(new Chunk(" "+getDescSpeseAltre(), PdfFontFactory.PDF_fPiccoloB));
            } else {
                cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));
            }
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setColspan(11);
            l_pdfCorpo.addCell(cell);

            cell = new Cell(new Chunk("TOTALE NETTO\n", PdfFontFactory.PDF_fPiccolissimo));
            // Same value as TOT. IMPONIBILE below, but here a zero total is hidden, while TOT.
            // IMPONIBILE prints it.
            if(isUltimaPagina && getImponibileTotale()!=0) {
                cell.add(new Chunk(nf.format(getImponibileTotale()), PdfFontFactory.PDF_fPiccoloB));
            } else {
                cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));
            }
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setColspan(7);
            l_pdfCorpo.addCell(cell);

            cell = new Cell(new Chunk("SCADENZE\n", PdfFontFactory.PDF_fPiccolissimo));
            // Payment notes are shown as given, only when non-empty.
            if(isUltimaPagina && !getNotePagamento().isEmpty()) {
                cell.add(new Chunk(getNotePagamento(), PdfFontFactory.PDF_fPiccoloB));
            } else {
                cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));
            }
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setColspan(23);
            l_pdfCorpo.addCell(cell);

            cell = new Cell(new Chunk("PESO LORDO\n", PdfFontFactory.PDF_fPiccolissimo));
            if(isUltimaPagina && getKgLordo()!=0) {
                cell.add(new Chunk(nf.format(getKgLordo()), PdfFontFactory.PDF_fPiccoloB));
            } else {
                cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));
            }
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setColspan(5);
            l_pdfCorpo.addCell(cell);

            cell = new Cell(new Chunk("PESO NETTO\n", PdfFontFactory.PDF_fPiccolissimo));
            if(isUltimaPagina && getKgNetto()!=0) {
                cell.add(new Chunk(nf.format(getKgNetto()), PdfFontFactory.PDF_fPiccoloB));
            } else {
                cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));
            }
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setColspan(5);
            l_pdfCorpo.addCell(cell);

            cell = new Cell(new Chunk("N. COLLI\n", PdfFontFactory.PDF_fPiccolissimo));
            if(isUltimaPagina && getNColli()!=0) {
                // The package count goes through the same number format as the amounts.
                cell.add(new Chunk(nf.format(getNColli()), PdfFontFactory.PDF_fPiccoloB));
            } else {
                cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));
            }
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setColspan(6);
            l_pdfCorpo.addCell(cell);

            cell = new Cell(new Chunk("Q.TA' ARTICOLI\n", PdfFontFactory.PDF_fPiccolissimo));
            if(isUltimaPagina && getQuantitaTotaleDocumento()!=0) {
                cell.add(new Chunk(nf.format(getQuantitaTotaleDocumento()), PdfFontFactory.PDF_fPiccoloB));
            } else {
                cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));
            }
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setColspan(7);
            l_pdfCorpo.addCell(cell);

            cell = new Cell(new Chunk("TOT. ESENTE\n", PdfFontFactory.PDF_fPiccolissimo));
            // This cell always holds the placeholder, on every page.
            cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setColspan(6);
            l_pdfCorpo.addCell(cell);

            cell = new Cell(new Chunk("TOT. IMPONIBILE\n", PdfFontFactory.PDF_fPiccolissimo));
            // No non-zero check: on the last page the taxable total is printed even when zero.
            if(isUltimaPagina) {
                cell.add(new Chunk(nf.format(getImponibileTotale()), PdfFontFactory.PDF_fPiccoloB));
            } else {
                cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));
            }
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setColspan(6);
            l_pdfCorpo.addCell(cell);

            cell = new Cell(new Chunk("TOT. IMPOSTA\n", PdfFontFactory.PDF_fPiccolissimo));
            // Printed on the last page even when zero, unlike TOTALE DOCUMENTO.
            if(isUltimaPagina) {
                cell.add(new Chunk(nf.format(getImportoIvaTotale()), PdfFontFactory.PDF_fPiccoloB));
            } else {
                cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));
            }
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setColspan(5);
            l_pdfCorpo.addCell(cell);

            // Blank spacer of 10 columns that brings the last row to 40 columns.
            cell = new Cell(new Chunk("\n", PdfFontFactory.PDF_fPiccolissimo));
            cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setColspan(10);
            l_pdfCorpo.addCell(cell);

            cell = new Cell(new Chunk("ACCONTO\n", PdfFontFactory.PDF_fPiccolissimo));
            if(isUltimaPagina && getAcconto()!=0) {
                cell.add(new Chunk(nf.format(getAcconto()), PdfFontFactory.PDF_fPiccoloB));
            } else {
                cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));
            }
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setColspan(6);
            l_pdfCorpo.addCell(cell);

            cell = new Cell(new Chunk("TOTALE DOCUMENTO\n", PdfFontFactory.PDF_fPiccolissimo));
            if(isUltimaPagina && getTotaleDocumento()!=0) {
                cell.add(new Chunk(nf.format(getTotaleDocumento()), PdfFontFactory.PDF_fPiccoloB));
            } else {
                cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));
            }
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setColspan(7);
            l_pdfCorpo.addCell(cell);
        } catch (Exception e) {
            handleDebug(e, 2);
        }
    }
    /**
     * @return the clienteNome
     */
    public String getClienteNome() {
        // This and the other String getters in this class return "" instead of null. Callers such
        // as the footer can call isEmpty() on them directly. The setters store null as given.
        return (clienteNome==null?"":clienteNome);
    }

    /**
     * @param clienteNome the clienteNome to set
     */
    public void setClienteNome(String clienteNome) {
        this.clienteNome = clienteNome;
    }

    /**
     * @return the clienteCognome
     */
    public String getClienteCognome() {
        return (clienteCognome==null?"":clienteCognome);
    }

    /**
     * @param clienteCognome the clienteCognome to set
     */
    public void setClienteCognome(String clienteCognome) {
        this.clienteCognome = clienteCognome;
    }

    /**
     * @return the clienteIndirizzo
     */
    public String getClienteIndirizzo() {
        return (clienteIndirizzo==null?"":clienteIndirizzo);
    }

    /**
     * @param clienteIndirizzo the clienteIndirizzo to set
     */
    public void setClienteIndirizzo(String clienteIndirizzo) {
        this.clienteIndirizzo = clienteIndirizzo;
    }

    /**
     * @return the clienteCf
     */
    public String getClienteCf() {
        return (clienteCf==null?"":clienteCf);
    }

    /**
     * @param clienteCf the clienteCf to set
     */
    public void setClienteCf(String clienteCf) {
        this.clienteCf = clienteCf;
    }

    /**
     * @return the clientePiva
     */
    public String getClientePiva() {
        return (clientePiva==null?"":clientePiva);
    }

    /**
     * @param clientePiva the clientePiva to set
     */
    public void setClientePiva(String clientePiva) {
        this.clientePiva = clientePiva;
    }
    private long flgEmsta;

    /**
     * @return the flgEmsta
     */
    public long getFlgEmsta() {
        return flgEmsta;
    }

    /**
     * @param flgEmsta the flgEmsta to set
     */
    public void setFlgEmsta(long flgEmsta) {
        this.flgEmsta = flgEmsta;
    }
    private String notaSblocco;

    /**
     * @return the notaSblocco
     */
    public String getNotaSblocco() {
        return (notaSblocco==null?"":notaSblocco);
    }

    /**
     * @param notaSblocco the notaSblocco to set
     */
    public void setNotaSblocco(String notaSblocco) {
        this.notaSblocco = notaSblocco;
    }
}
