package com.ralvitra.contab;

import com.ralvitra.common.CrontabInterface;
import com.ralvitra.contab.iva.RigaRegistroIvaItem;
import com.ralvitra.contab.iva.RigheRegistroIva;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.db.ResParm;
import com.ralvitra.fattele.FEDatiTrasportoInterface;
import com.ralvitra.fattele.FatturaElettronicaInterface;
import com.ralvitra.util.DoubleOperator;
import com.ralvitra.util.PdfFontFactory;
import com.ralvitra.util.SimpleDateFormat;
import com.ralvitra.util.Vectumerator;
import com.lowagie.text.Cell;
import com.lowagie.text.Chunk;
import com.lowagie.text.Table;
import java.io.Serializable;
import java.text.NumberFormat;
import java.util.Enumeration;

public class Documento
        extends _ContabAdapter
        implements Serializable, AddImgInterface, DocumentoInterface, CrontabInterface, FatturaElettronicaInterface, FEDatiTrasportoInterface {

    private long flgDocumentoPrelevatoPrecedente;

    /**
     * Builds the totals footer of the invoice table. Values are written only when isUltimaPagina
     * is true. On other pages every cell is still added, with a "_" chunk in place of the value,
     * so each page gets the same cells with the same spans.
     */
    protected void creaDocumentoFooterFattureConTotaliNewDaTestare(Table l_pdfCorpo, boolean isUltimaPagina) {
        int PDF_LEADING = 8;
        NumberFormat nf = getNf();
        RigheRegistroIva rri = getRigaRegistroIvaCompleto();
        String codIva = "", imponibile = "", aliquota = "", imposta = "";
        // With no register rows, the four strings stay empty and the ALIQ., IMPONIBILE and IMPOSTA
        // cells show only their labels.
        if (rri != null) {
            Enumeration enuRrri = rri.elementsFatt();
            while (enuRrri.hasMoreElements()) {
                RigaRegistroIvaItem rrii = (RigaRegistroIvaItem) enuRrri.nextElement();
                // Lines with zero taxable amount are skipped as a whole. Every kept line adds one
                // "\n"-prefixed entry to each of the four strings, so the n-th line of each column
                // is the same VAT rate. For example, two rates give "\nA\nB" in codIva and two
                // matching amounts in imponibile.
                if (rrii.getImponibile() != 0) {
                    // With getFlgArt8() equal to 1, the tax column shows the literal "0" instead
                    // of the line's tax amount. The other three columns are filled the same way in
                    // both branches.
                    if (getFlgArt8()==1){
                        imponibile += "\n" + nf.format(rrii.getImponibile());
                        imposta += "\n" + "0";
                        codIva += "\n" + rrii.getIva().getDescrizione();
                        aliquota += "\n" + nf.format(rrii.getIva().getAliquota());
                    }else {
                        imponibile += "\n" + nf.format(rrii.getImponibile());
                        imposta += "\n" + nf.format(rrii.getImportoIva());
                        codIva += "\n" + rrii.getIva().getDescrizione();
                        aliquota += "\n" + nf.format(rrii.getIva().getAliquota());
                    }
                }
            }
        }
        try {
            Cell cell = new Cell(new Chunk("ALIQ.", PdfFontFactory.PDF_fPiccolissimo));
            if (isUltimaPagina) {
                cell.add(new Chunk(codIva, PdfFontFactory.PDF_fPiccolissimoB));
            } else {
                cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));
            }
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            cell.setLeading(PDF_LEADING);
            cell.setColspan(6);
            cell.setRowspan(4);
            l_pdfCorpo.addCell(cell);

            cell = new Cell(new Chunk("IMPONIBILE", PdfFontFactory.PDF_fPiccolissimo));
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            cell.setLeading(PDF_LEADING);
            cell.setColspan(6);
            cell.setRowspan(1);
            l_pdfCorpo.addCell(cell);
            if (isUltimaPagina) {
                cell.add(new Chunk(imponibile, PdfFontFactory.PDF_fPiccoloB));
            } else {
                cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));
            }
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
            cell.setLeading(PDF_LEADING);
            cell.setColspan(6);
            cell.setRowspan(3);
            l_pdfCorpo.addCell(cell);

            cell = new Cell(new Chunk("IMPOSTA\t", PdfFontFactory.PDF_fPiccolissimo));
            if (isUltimaPagina) {
                cell.add(new Chunk(imposta, PdfFontFactory.PDF_fPiccoloB));
            } else {
                cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));
            }
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            cell.setLeading(PDF_LEADING);
            cell.setColspan(5);
            cell.setRowspan(4);
            l_pdfCorpo.addCell(cell);

            cell = new Cell(new Chunk("TOTALE MERCE\n", PdfFontFactory.PDF_fPiccolissimo));
            // A zero value shows the placeholder even on the last page. SCONTO INCONDIZIONATO,
            // TOT. IMPONIBILE and TOT. IMPOSTA have no such check and print zero.
            if (isUltimaPagina && getImponibileRighe() != 0) {
                cell.add(new Chunk(nf.format(getImponibileRighe()), PdfFontFactory.PDF_fPiccoloB));
            } else {
                cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));
            }
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            cell.setLeading(PDF_LEADING);
            cell.setColspan(7);
            l_pdfCorpo.addCell(cell);

            cell = new Cell(new Chunk("SCONTO INCONDIZIONATO\n", PdfFontFactory.PDF_fPiccolissimo));
            if (isUltimaPagina) {
                cell.add(new Chunk(nf.format(getScontoIncondizionato()), PdfFontFactory.PDF_fPiccoloB));
            } else {
                cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));
            }
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            cell.setLeading(PDF_LEADING);
            cell.setColspan(9);
            l_pdfCorpo.addCell(cell);

            cell = new Cell(new Chunk("TOTALE NETTO\n", PdfFontFactory.PDF_fPiccolissimo));
            if (isUltimaPagina && getImponibileTotale()!= 0) {
                cell.add(new Chunk(nf.format(getImponibileTotale()), PdfFontFactory.PDF_fPiccoloB));
            } else {
                cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));
            }
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            cell.setLeading(PDF_LEADING);
            cell.setColspan(7);
            l_pdfCorpo.addCell(cell);

            cell = new Cell(new Chunk("SPESE TRASPORTO\n", PdfFontFactory.PDF_fPiccolissimo));

            if (isUltimaPagina && getSpeseTrasporto() != 0) {
                cell.add(new Chunk(nf.format(getSpeseTrasporto()), PdfFontFactory.PDF_fPiccoloB));
            } else {
                cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));
            }
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            cell.setLeading(PDF_LEADING);
            cell.setColspan(5);
            l_pdfCorpo.addCell(cell);

            cell = new Cell(new Chunk("SPESE INCASSO\n", PdfFontFactory.PDF_fPiccolissimo));
            if (isUltimaPagina && getSpeseIncasso() != 0) {
                cell.add(new Chunk(nf.format(getSpeseIncasso()), PdfFontFactory.PDF_fPiccoloB));
            } else {
                cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));
            }
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            cell.setLeading(PDF_LEADING);
            cell.setColspan(5);
            l_pdfCorpo.addCell(cell);

            cell = new Cell(new Chunk("SPESE VARIE\n", PdfFontFactory.PDF_fPiccolissimo));
            if (isUltimaPagina && getSpeseAltre() != 0) {
                cell.add(new Chunk(nf.format(getSpeseAltre()), PdfFontFactory.PDF_fPiccoloB));
                // The description is printed only next to a nonzero amount, after a separating
                // space.
                if (!getDescSpeseAltre().isEmpty()) {
                    cell.add(new Chunk(" " + getDescSpeseAltre(), PdfFontFactory.PDF_fPiccoloB));
                }
            } else {
                cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));
            }
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            cell.setLeading(PDF_LEADING);
            cell.setColspan(13);
            l_pdfCorpo.addCell(cell);

            cell = new Cell(new Chunk("SCADENZE\n", PdfFontFactory.PDF_fPiccolissimo));
            if (isUltimaPagina && !getNotePagamento().isEmpty()) {
                cell.add(new Chunk(getNotePagamento(), PdfFontFactory.PDF_fPiccoloB));
            } else {
                cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));
            }
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            cell.setLeading(PDF_LEADING);
            cell.setColspan(23);
            l_pdfCorpo.addCell(cell);
            
            cell = new Cell(new Chunk("PESO LORDO\n", PdfFontFactory.PDF_fPiccolissimo));
            if (isUltimaPagina && getKgLordo() != 0) {
                cell.add(new Chunk(nf.format(getKgLordo()), PdfFontFactory.PDF_fPiccoloB));
            } else {
                cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));
            }
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            cell.setLeading(PDF_LEADING);
            cell.setColspan(5);
            l_pdfCorpo.addCell(cell);
            
            cell = new Cell(new Chunk("PESO NETTO\n", PdfFontFactory.PDF_fPiccolissimo));
            if (isUltimaPagina && getKgNetto()!= 0) {
                cell.add(new Chunk(nf.format(getKgNetto()), PdfFontFactory.PDF_fPiccoloB));
            } else {
                cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));
            }
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            cell.setLeading(PDF_LEADING);
            cell.setColspan(5);
            l_pdfCorpo.addCell(cell);
            
            cell = new Cell(new Chunk("N. COLLI\n", PdfFontFactory.PDF_fPiccolissimo));
            if (isUltimaPagina && getNColli()!= 0) {
                cell.add(new Chunk(nf.format(getNColli()), PdfFontFactory.PDF_fPiccoloB));
            } else {
                cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));
            }
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            cell.setLeading(PDF_LEADING);
            cell.setColspan(5);
            l_pdfCorpo.addCell(cell);
            
            cell = new Cell(new Chunk("Q.TA' ARTICOLI\n", PdfFontFactory.PDF_fPiccolissimo));
            if (isUltimaPagina && getQuantitaTotaleDocumento() != 0) {
                cell.add(new Chunk(nf.format(getQuantitaTotaleDocumento()), PdfFontFactory.PDF_fPiccoloB));
            } else {
                cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));
            }            
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            cell.setLeading(PDF_LEADING);
            cell.setColspan(8);
            l_pdfCorpo.addCell(cell);

            cell = new Cell(new Chunk("\n", PdfFontFactory.PDF_fPiccolissimo));
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            cell.setLeading(PDF_LEADING);
            cell.setColspan(6);
            l_pdfCorpo.addCell(cell);

            cell = new Cell(new Chunk("TOT. IMPONIBILE\n", PdfFontFactory.PDF_fPiccolissimo));
            if (isUltimaPagina) {
                cell.add(new Chunk(nf.format(getImponibileTotale()), PdfFontFactory.PDF_fPiccoloB));
            } else {
                cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));
            }
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            cell.setLeading(PDF_LEADING);
            cell.setColspan(6);
            l_pdfCorpo.addCell(cell);

            cell = new Cell(new Chunk("TOT. IMPOSTA\n", PdfFontFactory.PDF_fPiccolissimo));
            if (isUltimaPagina) {
                cell.add(new Chunk(nf.format(getImportoIvaTotale()), PdfFontFactory.PDF_fPiccoloB));
            } else {
                cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));
            }
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            cell.setLeading(PDF_LEADING);
            cell.setColspan(5);
            l_pdfCorpo.addCell(cell);

            cell = new Cell(new Chunk("TOT. ESENTE\n", PdfFontFactory.PDF_fPiccolissimo));
            cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            cell.setLeading(PDF_LEADING);
            cell.setColspan(6);
            l_pdfCorpo.addCell(cell);

            cell = new Cell(new Chunk("ACCONTO\n", PdfFontFactory.PDF_fPiccolissimo));
            if (isUltimaPagina && getAcconto() != 0) {
                cell.add(new Chunk(nf.format(getAcconto()), PdfFontFactory.PDF_fPiccoloB));
            } else {
                cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));
            }
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            cell.setLeading(PDF_LEADING);
            cell.setColspan(5);
            l_pdfCorpo.addCell(cell);

            cell = new Cell(new Chunk("ABBUONO\n", PdfFontFactory.PDF_fPiccolissimo));
            if (isUltimaPagina && getAbbuono() != 0) {
                cell.add(new Chunk(nf.format(getAbbuono()), PdfFontFactory.PDF_fPiccoloB));
            } else {
                cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));
            }
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            cell.setLeading(PDF_LEADING);
            cell.setColspan(5);
            l_pdfCorpo.addCell(cell);

            cell = new Cell(new Chunk("TOTALE DOCUMENTO\n", PdfFontFactory.PDF_fPiccolissimo));
            if (isUltimaPagina && getTotaleDocumento()!= 0) {
                cell.add(new Chunk(nf.format(getTotaleDocumento()), PdfFontFactory.PDF_fPiccoloB));
            } else {
                cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));
            }
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            cell.setLeading(PDF_LEADING);
            cell.setColspan(7);
            l_pdfCorpo.addCell(cell);

        } catch (Exception e) {
            handleDebug(e, 2);
        }
    }

    @Override
    public boolean isPrelevata() {
        // When the document type is not prelevabile, or prelievo is not compulsory for it, the
        // document always counts as prelevata. Only when both flags are nonzero does the
        // document's own flag decide.
        if (getTipoDocumento().getFlgTipoDocumentoPrelevabile() == 0 || getTipoDocumento().getFlgObbligoPrelievo() == 0) {
            return true;
        } else {
            return getFlgDocumentoPrelevato() != 0;
        }
    }

    public long getFlgDocumentoPrelevatoPrecedente() {
        return flgDocumentoPrelevatoPrecedente;
    }

    public void setFlgDocumentoPrelevatoPrecedente(long flgDocumentoPrelevatoPrecedente) {
        this.flgDocumentoPrelevatoPrecedente = flgDocumentoPrelevatoPrecedente;
    }

    /**
     * Returns table rows only, with no enclosing table element. The header row is always present,
     * even when the document has no payments.
     */
    public String getPagamentiHtml() {
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        StringBuilder html = new StringBuilder();
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(2);
        nf.setMinimumFractionDigits(2);
        html.append("<tr><th>");
        html.append("Data: ");
        html.append("</th>");
        html.append("<th>");
        html.append("Importo: ");
        html.append("</th>");
        html.append("<th>");
        html.append("Tipo pagamento: ");
        html.append("</th>");
        html.append("<th>");
        html.append("Nota ");
        html.append("</th></tr>");
        DocumentoPagamento dp = new DocumentoPagamento(getApFull());
        Vectumerator<DocumentoPagamento> vec = dp.findByDocumento(getId_documento());
        while (vec.hasMoreElements()) {
            dp = vec.nextElement();
            html.append("<tr><td>");
            html.append(df.format(dp.getData()));
            html.append("</td>");
            html.append("<td align=right>");
            // Amounts are shown unsigned with exactly two decimals in the default locale's format,
            // so -120.5 and 120.5 print alike.
            html.append(nf.format(Math.abs(dp.getImporto())));
            html.append("</td>");
            html.append("<td>");
            html.append(dp.getTipoPagamento().getDescrizione());
            html.append("</td>");
            html.append("<td>");
            html.append(dp.getNota());
            html.append("</td></tr>");

        }
        return html.toString();
    }

    public void impostaPagato(java.sql.Date data) {
        // Marks the document paid and saves it only when it was unpaid or the date passed is not
        // the stored one. The payment step below runs either way.
        if (getFlgPagata() == 0 || getDataPagamento() != data) {
            setFlgPagata(1);
            setDataPagamento(data);
            superSave();
        }
        // Only invoices and credit notes get a balancing payment row.
        if (isFatturaONotaDiCredito()) {
            DocumentoPagamento pag = new DocumentoPagamento(getApFull());
            double saldoPagamenti = pag.getSaldoRateByDocumento(getId_documento());
            DoubleOperator dp = new DoubleOperator(getTotaleDocumento());
            // The absolute value of the installment balance is taken from the document total, and
            // only a positive remainder becomes a payment. For example, a total of 1000 with a
            // balance of -600 records 400. A total already covered records nothing.
            dp.subtract(Math.abs(saldoPagamenti));
            if (dp.getResult() > 0) {
                pag.setId_documento(getId_documento());
                // A null date is stored on the document as is, but the payment row falls back to
                // today.
                pag.setData(data == null ? getToday() : data);
                pag.setImporto(dp.getResult());
                // Movement type 3 identifies the rows this method creates. impostaNonPagato
                // deletes exactly these rows, so both methods must use the same value.
                pag.setFlgTipoMovimento(3L);
                pag.setFlgTipoIncasso(1);
                pag.save();
            }
        }
    }

    /**
     * Clears the paid flag and date, then removes only the type 3 payment rows. Payments of any
     * other movement type are kept.
     */
    public void impostaNonPagato() {
        setFlgPagata(0);
        setDataPagamento(null);
        superSave();
        String sql = "DELETE FROM DOCUMENTO_PAGAMENTO WHERE id_documento = " + getId_documento() + " AND flgTipoMovimento = " + 3L;
        update(sql);
    }

    @Override
    public ResParm delete() {
        return super.delete();
    }
    

    /**
     * Returns status false with a message when only some data may be saved. A sent electronic
     * invoice XML takes precedence over the BLOCCO_FATTURE_EMSTA checks.
     */
    @Override
    public ResParm checkEMSTA() {
        ResParm rp = new ResParm(true);
        if (getTmstInvioXml() != null) {
            rp.setStatus(false);
            rp.setMsg("Attenzione! File XML fattura elettronica impostato a inviato! Saranno salvati solo alcuni dati.");
            return rp;
        }
        if (getFlgEmsta() == 0 && getFlgStatoPrecedente() == 1) {
            // Parameter value 1 blocks as soon as the flag condition above holds. Value 2 blocks
            // only once a print timestamp exists. Any other value lets the save go through.
            if (getParm("BLOCCO_FATTURE_EMSTA").getNumeroLong() == 1) {
                rp.setStatus(false);
                rp.setMsg("Attenzione! Fattura emessa! Saranno salvati solo alcuni dati.");
                return rp;
            } else if (getParm("BLOCCO_FATTURE_EMSTA").getNumeroLong() == 2 && getTmstStampato() != null) {
                rp.setStatus(false);
                rp.setMsg("Attenzione! Fattura stampata! Saranno salvati solo alcuni dati.");
                return rp;
            }
        }
        return rp;
    }
}
