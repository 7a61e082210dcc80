package com.ralvitra.contab;
import com.ralvitra.anag.CausaleTrasporto;
import com.ralvitra.common.CrontabInterface;
import com.ralvitra.contab.iva.RigaRegistroIvaItem;
import com.ralvitra.contab.iva.RigheRegistroIva;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.fattele.FEDatiTrasportoInterface;
import com.ralvitra.fattele.FatturaElettronicaInterface;
import com.ralvitra.util.DoubleOperator;
import com.ralvitra.util.PdfFontFactory;
import com.ralvitra.util.Vectumerator;
import com.lowagie.text.Cell;
import com.lowagie.text.Chunk;
import com.lowagie.text.Element;
import com.lowagie.text.Table;
import java.io.Serializable;
import java.text.NumberFormat;
import java.util.Enumeration;

public class Documento extends _ContabAdapter implements Serializable, AddImgInterface, DocumentoInterface, CrontabInterface, FatturaElettronicaInterface, FEDatiTrasportoInterface{

    private long id_contatore;
    private double abbuono;
    private double speseIncasso;
    private long numPagDocumento;
    private double kgNetto;
    private double volume;
    private CausaleTrasporto causaleTrasporto;
    private long id_causaleTrasporto;
    private String eMailDocumento;
    private String bancaDesc;

    /**
     * Builds the VAT summary part of the footer for simple invoices. Label cells are always added,
     * so the table keeps the same shape on every page. Only the last page gets values; other pages
     * get a "_" in PDF_fMedioBianco. Column spans in each row add up to 40, so widening one cell
     * means narrowing another in the same row.
     */
    protected void creaDocumentoFooterFattureSemplici(Table l_pdfCorpo, boolean isUltimaPagina) {
        int cellLeading = 8;
        NumberFormat nf = getNf();
        RigheRegistroIva rri = this.getRigaRegistroIvaCompleto();
        String codIva = "";
        String imponibile = "";
        String aliquota = "";
        String imposta = "";
        // With no VAT register rows, the four strings stay empty and the cells show only their
        // labels.
        if (rri != null) {
            Enumeration enuRrri = rri.elementsFatt();
            while (enuRrri.hasMoreElements()) {
                RigaRegistroIvaItem rrii = (RigaRegistroIvaItem) enuRrri.nextElement();
                // Rows with zero taxable amount are skipped, so the four columns have one line per
                // non-zero rate and stay aligned with each other.
                if (rrii.getImponibile() != 0) {
                    // When getFlgArt8() is 1, the tax column prints a literal "0" instead of the
                    // row's VAT amount. The code and rate are still shown.
                    if (this.getFlgArt8() == 1) {
                        // Each entry starts with "\n", so the first value goes on the line below
                        // the label, which has no newline of its own.
                        imponibile += "\n" + nf.format(rrii.getImponibile());
                        imposta += "\n0";
                        codIva += "\n" + rrii.getIva().getDescrizione();
                        aliquota += "\n" + nf.format(rrii.getIva().getAliquota());
                    } else {
                        imponibile += "\n" + nf.format(rrii.getImponibile());
                        imposta += "\n" + nf.format(rrii.getImportoIva());
                        codIva += "\n" + rrii.getIva().getDescrizione();
                        aliquota += "\n" + nf.format(rrii.getIva().getAliquota());
                    }
                }
            }
        }
        try {
            // ALIQ., IMPONIBILE and IMPOSTA span two rows (6+6+5 columns). The first row is
            // completed by the blank 16-column cell and TOTALE NETTO (7). The second row is
            // completed by SCADENZE (23).
            Cell cell = new Cell(new Chunk("ALIQ.", PdfFontFactory.PDF_fPiccolissimo));
            if (isUltimaPagina) {
                cell.add(new Chunk(codIva, PdfFontFactory.PDF_fPiccolissimoB));
            } else {
                cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));
            }
            cell.setVerticalAlignment(Element.ALIGN_TOP);
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setColspan(6);
            cell.setRowspan(2);
            l_pdfCorpo.addCell(cell);

            cell = new Cell(new Chunk("IMPONIBILE", PdfFontFactory.PDF_fPiccolissimo));
            if (isUltimaPagina) {
                cell.add(new Chunk(imponibile, PdfFontFactory.PDF_fPiccoloB));
            } else {
                cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));
            }
            cell.setVerticalAlignment(Element.ALIGN_TOP);
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setColspan(6);
            cell.setRowspan(2);
            l_pdfCorpo.addCell(cell);

            cell = new Cell(new Chunk("IMPOSTA\t", PdfFontFactory.PDF_fPiccolissimo));
            if (isUltimaPagina) {
                cell.add(new Chunk(imposta, PdfFontFactory.PDF_fPiccoloB));
            } else {
                cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));
            }
            cell.setVerticalAlignment(Element.ALIGN_TOP);
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setColspan(5);
            cell.setRowspan(2);
            l_pdfCorpo.addCell(cell);

            cell = new Cell(new Chunk("", PdfFontFactory.PDF_fPiccolissimo));
            cell.setVerticalAlignment(Element.ALIGN_TOP);
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setColspan(16);
            l_pdfCorpo.addCell(cell);

            cell = new Cell(new Chunk("TOTALE NETTO\n", PdfFontFactory.PDF_fPiccolissimo));
            // A zero taxable total shows the placeholder here, while TOT. IMPONIBILE below prints
            // it even when it is zero.
            if (isUltimaPagina && getImponibileTotale() != 0.00) {
                cell.add(new Chunk(nf.format(getImponibileTotale()), PdfFontFactory.PDF_fPiccoloB));
            } else {
                cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));
            }
            cell.setVerticalAlignment(Element.ALIGN_TOP);
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setColspan(7);
            l_pdfCorpo.addCell(cell);

            cell = new Cell(new Chunk("SCADENZE\n", PdfFontFactory.PDF_fPiccolissimo));
            // Payment notes are called with isEmpty() directly, so getNotePagamento() is expected
            // to return a non-null string.
            if (isUltimaPagina && !getNotePagamento().isEmpty()) {
                cell.add(new Chunk(getNotePagamento(), PdfFontFactory.PDF_fPiccoloB));
            } else {
                cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));
            }
            cell.setVerticalAlignment(Element.ALIGN_TOP);
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setColspan(23);
            l_pdfCorpo.addCell(cell);

            // Third row: 6 + TOT. IMPONIBILE 6 + TOT. IMPOSTA 5 + 16 + TOTALE DOCUMENTO 7 = 40.
            cell = new Cell(new Chunk("\n", PdfFontFactory.PDF_fPiccolissimo));
            cell.setVerticalAlignment(Element.ALIGN_TOP);
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setColspan(6);
            l_pdfCorpo.addCell(cell);

            cell = new Cell(new Chunk("TOT. IMPONIBILE\n", PdfFontFactory.PDF_fPiccolissimo));
            if (isUltimaPagina) {
                cell.add(new Chunk(nf.format(getImponibileTotale()), PdfFontFactory.PDF_fPiccoloB));
            } else {
                cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));
            }
            cell.setVerticalAlignment(Element.ALIGN_TOP);
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setColspan(6);
            l_pdfCorpo.addCell(cell);

            cell = new Cell(new Chunk("TOT. IMPOSTA\n", PdfFontFactory.PDF_fPiccolissimo));
            if (isUltimaPagina) {
                cell.add(new Chunk(nf.format(getImportoIvaTotale()), PdfFontFactory.PDF_fPiccoloB));
            } else {
                cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));
            }
            cell.setVerticalAlignment(Element.ALIGN_TOP);
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setColspan(5);
            l_pdfCorpo.addCell(cell);

            cell = new Cell(new Chunk("\n", PdfFontFactory.PDF_fPiccolissimo));
            cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));
            cell.setVerticalAlignment(Element.ALIGN_TOP);
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setColspan(16);
            l_pdfCorpo.addCell(cell);

            cell = new Cell(new Chunk("TOTALE DOCUMENTO\n", PdfFontFactory.PDF_fPiccolissimo));
            if (isUltimaPagina && getTotaleDocumento() != 0.00) {
                cell.add(new Chunk(nf.format(getTotaleDocumento()), PdfFontFactory.PDF_fPiccoloB));
            } else {
                cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));
            }
            cell.setVerticalAlignment(Element.ALIGN_TOP);
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setColspan(7);
            l_pdfCorpo.addCell(cell);
        } catch (Exception e) {
            handleDebug(e, 2);
        }
    }

    /**
     * Builds the transport footer of a delivery note. It has three rows whose spans each add up to
     * 40: 14+14+6+6, 14+8+6+6+6 and 28+6+6. Values appear only on the last page.
     */
    protected void creaDocumentoFooterDDT(Table l_pdfCorpo, boolean isUltimaPagina) {
        try {
            int cellLeading = 8;

            NumberFormat nf = getNf();
            Cell cell = new Cell(new Chunk("TRASPORTO A CURA\n", PdfFontFactory.PDF_fPiccolissimo));
            if (isUltimaPagina && !getTrasporto().isEmpty()) {
                cell.add(new Chunk(getTrasporto(), PdfFontFactory.PDF_fPiccoloB));
            } else {
                cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));
            }
            cell.setVerticalAlignment(Element.ALIGN_TOP);
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setColspan(14);
            l_pdfCorpo.addCell(cell);

            cell = new Cell(new Chunk("CAUSALE\n", PdfFontFactory.PDF_fPiccolissimo));
            // The related descriptions (causale, porto, aspetto, vettore) are loaded only when
            // their id is non-zero. A zero id therefore never triggers a lookup.
            if (isUltimaPagina && this.getId_causaleTrasporto() != 0) {
                cell.add(new Chunk(this.getCausaleTrasporto().getDescrizione(), PdfFontFactory.PDF_fPiccoloB));
            } else {
                cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));
            }
            cell.setVerticalAlignment(Element.ALIGN_TOP);
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setColspan(14);
            l_pdfCorpo.addCell(cell);

            cell = new Cell(new Chunk("PESO LORDO\n", PdfFontFactory.PDF_fPiccolissimo));
            // Weights, volume, package count and item quantity show the placeholder when zero, so
            // a real zero is not printed.
            if (isUltimaPagina && this.getKgLordo() != 0) {
                cell.add(new Chunk(nf.format(this.getKgLordo()), PdfFontFactory.PDF_fPiccoloB));
            } else {
                cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));
            }
            cell.setVerticalAlignment(Element.ALIGN_TOP);
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setColspan(6);
            l_pdfCorpo.addCell(cell);

            cell = new Cell(new Chunk("PESO NETTO\n", PdfFontFactory.PDF_fPiccolissimo));
            if (isUltimaPagina && this.getKgNetto() != 0) {
                cell.add(new Chunk(nf.format(this.getKgNetto()), PdfFontFactory.PDF_fPiccoloB));
            } else {
                cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));
            }
            cell.setVerticalAlignment(Element.ALIGN_TOP);
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setColspan(6);
            l_pdfCorpo.addCell(cell);

            cell = new Cell(new Chunk("PORTO\n", PdfFontFactory.PDF_fPiccolissimo));
            if (isUltimaPagina && this.getId_porto() != 0) {
                cell.add(new Chunk(this.getPorto().getDescrizione(), PdfFontFactory.PDF_fPiccoloB));
            } else {
                cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));
            }
            cell.setVerticalAlignment(Element.ALIGN_TOP);
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setColspan(14);
            l_pdfCorpo.addCell(cell);

            cell = new Cell(new Chunk("ASPETTO ESTERIORE BENI\n", PdfFontFactory.PDF_fPiccolissimo));
            if (isUltimaPagina && this.getId_aspetto() != 0) {
                cell.add(new Chunk(this.getAspetto().getDescrizione(), PdfFontFactory.PDF_fPiccoloB));
            } else {
                cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));
            }
            cell.setVerticalAlignment(Element.ALIGN_TOP);
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setColspan(8);
            l_pdfCorpo.addCell(cell);

            cell = new Cell(new Chunk("VOLUME\n", PdfFontFactory.PDF_fPiccolissimo));
            if (isUltimaPagina && this.getVolume() != 0) {
                cell.add(new Chunk(nf.format(this.getVolume()), PdfFontFactory.PDF_fPiccoloB));
            } else {
                cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));
            }
            cell.setVerticalAlignment(Element.ALIGN_TOP);
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setColspan(6);
            l_pdfCorpo.addCell(cell);

            cell = new Cell(new Chunk("COLLI\n", PdfFontFactory.PDF_fPiccolissimo));
            if (isUltimaPagina && this.getNColli() != 0) {
                cell.add(new Chunk(nf.format(this.getNColli()), PdfFontFactory.PDF_fPiccoloB));
            } else {
                cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));
            }
            cell.setVerticalAlignment(Element.ALIGN_TOP);
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setColspan(6);
            l_pdfCorpo.addCell(cell);

            cell = new Cell(new Chunk("Q.tà Articoli\n", PdfFontFactory.PDF_fPiccolissimo));
            if (isUltimaPagina && this.getQuantitaTotaleDocumento() != 0) {
                cell.add(new Chunk(nf.format(this.getQuantitaTotaleDocumento()), PdfFontFactory.PDF_fPiccoloB));
            } else {
                cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));
            }
            cell.setVerticalAlignment(Element.ALIGN_TOP);
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setColspan(6);
            l_pdfCorpo.addCell(cell);

            cell = new Cell(new Chunk("VETTORE\n", PdfFontFactory.PDF_fPiccolissimo));
            if (isUltimaPagina && this.getId_vettore() != 0) {
                // Carrier text: description, then the address, C.F. and P.I., each only when
                // non-empty, on one line. The register entry and the shipping note go on the next
                // line.
                StringBuilder vett = new StringBuilder();
                vett.append(getVettore().getDescrizione());
                if (!this.getVettore().getIndirizzo().isEmpty()) {
                    vett.append(" ").append(this.getVettore().getIndirizzo());
                }
                if (!this.getVettore().getCodFiscale().isEmpty()) {
                    vett.append(" C.F. ").append(this.getVettore().getCodFiscale());
                }
                if (!this.getVettore().getPIva().isEmpty()) {
                    vett.append(" P.I. ").append(this.getVettore().getPIva());
                }
                vett.append("\n");
                if (!this.getVettore().getIscrizioneAlbo().isEmpty()) {
                    vett.append("Iscr. Albo ").append(this.getVettore().getIscrizioneAlbo());
                }
                if (!this.getNotaSpedizione().isEmpty()) {
                    vett.append(this.getNotaSpedizione());
                }
                cell.add(new Chunk(vett.toString(), PdfFontFactory.PDF_fPiccoloB));
            } else {
                cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));
            }
            cell.setVerticalAlignment(Element.ALIGN_TOP);
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setColspan(28);
            l_pdfCorpo.addCell(cell);

            cell = new Cell(new Chunk("DATA RITIRO\n", PdfFontFactory.PDF_fPiccolissimo));
            // Date and signature cells always carry "xx" in PDF_fPiccoloBianco, so they reserve a
            // second line under the label on every page.
            cell.add(new Chunk("xx", PdfFontFactory.PDF_fPiccoloBianco));
            cell.setVerticalAlignment(Element.ALIGN_TOP);
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setColspan(6);
            l_pdfCorpo.addCell(cell);

            cell = new Cell(new Chunk("FIRMA VETTORE\n", PdfFontFactory.PDF_fPiccolissimo));
            cell.add(new Chunk("xx", PdfFontFactory.PDF_fPiccoloBianco));
            cell.setVerticalAlignment(Element.ALIGN_TOP);
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setColspan(6);
            l_pdfCorpo.addCell(cell);
        } catch (Exception e) {
            // Same handling as the invoice footer: the error is logged and any cells already added
            // remain.
            handleDebug(e, 2);
        }
    }

    /**
     * @return the numPagDocumento
     */
    @Override
    public long getNumPagDocumento() {
        return numPagDocumento;
    }

    /**
     * @param numPagDocumento the numPagDocumento to set
     */
    @Override
    public void setNumPagDocumento(long numPagDocumento) {
        this.numPagDocumento = numPagDocumento;
    }

    @Override
    public String getDescrizioneRigheHtmlOld() {

        StringBuffer temp = new StringBuffer();

        // Only a flag of 1 selects the reverse order. Any other value falls back to 0.
        int ordineInverso = getTipoDocumento().getFlgOrdinamentoRigheStampa() == 1 ? 1 : 0;
        // Calls the three-argument overload, so only rows with code flag 0 are listed.
        Vectumerator vec = findRigheDocumento(0, 0, ordineInverso);
        while (vec.hasMoreElements()) {
            RigaDocumento row = (RigaDocumento) vec.nextElement();
            temp.append("<b>");
            temp.append(getNf().format(row.getQuantita()));
            temp.append(" ");
            temp.append(row.getDescrizioneRigaCompleta());
            temp.append("</b>");
            if (row.getId_articolo() != 0) {
                temp.append(" nr.");
                temp.append(getNf().format(row.getArticolo().getQuantitaEffettiva()));
                temp.append(" (");
                temp.append(getNf().format(row.getArticolo().getQuantita()));
                temp.append(")");
            }
            // "<br>" goes only between rows, so the result has no trailing break. With no rows the
            // result is an empty string.
            if (vec.hasMoreElements()) {
                temp.append("<br>");
            }
        }
        return temp.toString();
    }

    @Override
    public void setAbbuono(double abbuono) {
        this.abbuono = abbuono;
    }

    /**
     * @return the kgNetto
     */
    @Override
    public double getKgNetto() {
        return kgNetto;
    }

    /**
     * @param kgNetto the kgNetto to set
     */
    @Override
    public void setKgNetto(double kgNetto) {
        this.kgNetto = kgNetto;
    }

    /**
     * @return the volume
     */
    @Override
    public double getVolume() {
        return volume;
    }

    public double getVolumeM3() {
        // A document with id 0 returns 0 without querying its rows. Otherwise the volume is
        // totalled from the rows of this document.
        return this.getId_documento() == 0 ? 0 : (new RigaDocumento(getApFull())).getVolumeM3ByDocumento(this.getId_documento());
    }

    public long getVolumeCm3() {
        return this.getId_documento() == 0 ? 0 : (new RigaDocumento(getApFull())).getVolumeCm3ByDocumento(this.getId_documento());
    }

    /**
     * @param volume the volume to set
     */
    @Override
    public void setVolume(double volume) {
        this.volume = volume;
    }

    /**
     * @return the causaleTrasporto
     */
    @Override
    public CausaleTrasporto getCausaleTrasporto() {
        // Loads lazily and caches the result in the field. Later calls reuse it until
        // setId_causaleTrasporto clears it.
        causaleTrasporto = (CausaleTrasporto) getSecondaryObject(causaleTrasporto, CausaleTrasporto.class, getId_causaleTrasporto());
        return causaleTrasporto;
    }

    /**
     * @param causaleTrasporto the causaleTrasporto to set
     */
    @Override
    public void setCausaleTrasporto(CausaleTrasporto causaleTrasporto) {
        this.causaleTrasporto = causaleTrasporto;
    }

    /**
     * @return the id_causaleTrasporto
     */
    @Override
    public long getId_causaleTrasporto() {
        return id_causaleTrasporto;
    }

    /**
     * @param id_causaleTrasporto the id_causaleTrasporto to set
     */
    @Override
    public void setId_causaleTrasporto(long id_causaleTrasporto) {
        this.id_causaleTrasporto = id_causaleTrasporto;
        // Clears the cached object so the next getCausaleTrasporto() loads the one for the new id
        // instead of returning the old one.
        this.setCausaleTrasporto(null);
    }

    @Override
    public void setSpeseIncasso(double speseIncasso) {
        this.speseIncasso = speseIncasso;
    }

    /**
     * @return the speseIncasso
     */
    @Override
    public double getSpeseIncasso() {
        return speseIncasso;
    }

    @Override
    public double getTotaleDaPagare() {
        // Amount still due is the document total minus the deposit, at scale 2 with rounding mode
        // 5. For example, 122.00 - 22.00 = 100.00.
        DoubleOperator temp = new DoubleOperator(getTotaleDocumento());
        temp.subtract(getAcconto());
        temp.setScale(2, 5);
        return temp.getResult();
    }

    /**
     * @return the bancaDesc
     */
    @Override
    public String getBancaDesc() {
        // Never returns null: null becomes "" and other values are trimmed. The setter stores the
        // value as given.
        return this.bancaDesc == null ? "" : this.bancaDesc.trim();
    }

    /**
     * @return the eMailDocumento
     */
    @Override
    public String getEMailDocumento() {
        // Same as getBancaDesc: null becomes "", otherwise the stored value is trimmed.
        return eMailDocumento == null ? "" : eMailDocumento.trim();
    }

    @Override
    public void setBancaDesc(String banca) {
        this.bancaDesc = banca;
    }

    @Override
    public void setEMailDocumento(String cellulare) {
        this.eMailDocumento = cellulare;
    }

    /**
     * Always filters by this document's id. With id 0, the lookup runs for id 0.
     */
    @Override
    public Vectumerator<RigaDocumento> findRigheDocumento(long l_flgCodiceRiga, int pageNumber, int pageRows, int ordinamentoRiga) {
        return (new RigaDocumento(getApFull())).findByDocumento(getId_documento(), l_flgCodiceRiga, "", pageNumber, pageRows, ordinamentoRiga);
    }

    public Vectumerator<RigaDocumento> findRigheDocumento(int pageNumber, int pageRows, int ordinamentoRiga) {
        // Code flag 0. findRigheDocumento2 is the same query with flag 1.
        return findRigheDocumento(0L, pageNumber, pageRows, ordinamentoRiga);
    }

    public Vectumerator<RigaDocumento> findRigheDocumento2(int pageNumber, int pageRows, int ordinamentoRiga) {
        return findRigheDocumento(1L, pageNumber, pageRows, ordinamentoRiga);
    }

    public Vectumerator<RigaDocumento> findRigheDocumentoByArticoloArticoloVariante(long l_id_articolo, long l_id_articoloVariante) {
        return (new RigaDocumento(getApFull())).findByDocumentoArticoloArticoloVariante(getId_documento(), l_id_articolo, l_id_articoloVariante);
    }

    @Override
    public void setId_contatore(long id_contatore) {
        this.id_contatore = id_contatore;
    }

    @Override
    public String getStatoPrenotazione() {
        // Converts the stored status flag through the overload that takes a flag.
        return getStatoPrenotazione(getFlgStatoPrenotazione());
    }
}
