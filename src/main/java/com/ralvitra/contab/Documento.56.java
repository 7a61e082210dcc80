package com.ralvitra.contab;
import com.ralvitra.common.CrontabInterface;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.fattele.FEDatiTrasportoInterface;
import com.ralvitra.fattele.FatturaElettronicaInterface;
import com.ralvitra.util.PdfFontFactory;
import com.ralvitra.util.SimpleDateFormat;
import com.ralvitra.util.Vectumerator;
import com.lowagie.text.Cell;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Phrase;
import com.lowagie.text.Table;
import com.lowagie.text.pdf.Barcode128;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;
import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.util.Calendar;

public class Documento extends _ContabAdapter implements Serializable, AddImgInterface, DocumentoInterface, CrontabInterface, FatturaElettronicaInterface, FEDatiTrasportoInterface  {

    /**
     * Fills one label page for a document. Errors are printed, not thrown, and the caller always
     * gets the same document back, possibly without the table.
     */
    private Document creaLabelBartoliniPdfUno(Documento bean, Document l_document, int pageNumber) {
        try {

            String descCliente;
            String descDestinazione;
            Cell cell;
            Table l_pdfCorpo = getNewPdfCorpoDocument();
            // Sets the page count on the bean itself.
            bean.setNumPagDocumento(1);
            int cellLeading = 8;
            SimpleDateFormat df = getDataFormat();

            float imgLogoWidth = getDocLogoWidth();
            Image imgLogo = Image.getInstance(getDocBase() + getDocLogoPath());
            // When the width is zero or less, the logo keeps its natural size.
            if (imgLogoWidth > 0) {
                imgLogo.scaleToFit(imgLogoWidth, imgLogoWidth);
            }

            cell = new Cell();
            cell.addElement(new Chunk(imgLogo, 0, 0));

                Phrase pH = creaParagrafoConGrassetto("\n" + getHeaderDoocumento(1) + "\n" + getHeaderDoocumento(2), PDF_fPiccolo, PDF_fPiccoloB);
                pH.setLeading(10);
                cell.addElement(pH);
            
            cell.setLeading(cellLeading);
            cell.setBorder(0);
            cell.setColspan(22);
            l_pdfCorpo.addCell(cell);

            if (bean.getId_clifor() > 0) {
                // riempita identità cliente
                descCliente = "";
                // If VAT number, tax code and surname are all empty, the document is a
                // self-invoice, and the header's first line is printed as the client.
                if ((bean.getClifor().getpIva().isEmpty()) && (bean.getClifor().getCodFisc().isEmpty()) && (bean.getClifor().getCognome().isEmpty())) {
                    descCliente = "AUTOFATTURA\n";
                    descCliente += getHeaderDoocumento(1);
                } else {
                    descCliente += bean.getClifor().getCognomeNome() + "\n";
                    descCliente += bean.getClifor().getIndirizzo();
                    String capComune = bean.getClifor().getCapComune();
                    // A non-empty zone postal code replaces the town postal code.
                    if (!bean.getClifor().getCapZona().isEmpty()) {
                        capComune = bean.getClifor().getCapZona();
                    }
                    if (!bean.getClifor().getNumeroCivico().isEmpty()) {
                        descCliente += "  n." + bean.getClifor().getNumeroCivico();
                    }
                    descCliente += "\n" + capComune + " " + bean.getClifor().getDescrizioneComune();
                    if (!bean.getClifor().getProvinciaComune().isEmpty()) {
                        descCliente += " (" + bean.getClifor().getProvinciaComune() + ")";
                    }
                    if (!bean.getClifor().getId_nazione().isEmpty()) {
                        descCliente += " " + bean.getClifor().getNazione().getDescrizioneInLingua();
                    }
                }
            } else {
                // Without a linked client, the free-text name on the document is used.
                descCliente = bean.getNominativoDocumento();
            }

            // destinazione
            if ((!bean.getIndirizzoSped().isEmpty()) && (!bean.getPresso().isEmpty())) {
                // indirizzo di spedizione indicato sul documento
                descDestinazione = "";
                descDestinazione += "c/o " + bean.getPresso() + "\n";
                descDestinazione += bean.getIndirizzoSped() + "  n." + bean.getNumeroCivicoSped()
                        + "\n" + bean.getCapSped() + " " + bean.getCittaSped() + " (" + bean.getProvinciaSped() + ")";
                if (!bean.getId_nazioneSped().isEmpty()) {
                    descDestinazione += " " + bean.getNazioneSped().getDescrizioneInLingua();
                }
            } else {
                if (bean.getId_destinazioneDiversa() == 0) {
                    // With no separate destination, "IDEM" appears only when the DESTINAZIONE
                    // parameter is 1. Otherwise the text stays empty.
                    if (getParm("DESTINAZIONE").getNumeroLong() == 1) {
                        descDestinazione = "IDEM\n\n";
                    } else {
                        descDestinazione = "";
                    }
                } else {
                    descDestinazione = "";
                    // si tratta di destinazione definita
                    if (!bean.getDestinazioneDiversa().getPressoDD().isEmpty()) {
                        descDestinazione += "c/o " + bean.getDestinazioneDiversa().getPressoDD() + "\n";
                    }
                    descDestinazione += bean.getDestinazioneDiversa().getIndirizzoDD() + "  n." + bean.getDestinazioneDiversa().getNumeroCivicoDD()
                            + "\n" + bean.getDestinazioneDiversa().getCapComuneDD() + " " + bean.getDestinazioneDiversa().getDescrizioneComuneDD() + " (" + bean.getDestinazioneDiversa().getProvinciaComuneDD() + ")";
                    if (!bean.getDestinazioneDiversa().getId_nazioneDD().isEmpty()) {
                        descDestinazione += " " + bean.getDestinazioneDiversa().getNazioneDD().getDescrizioneInLingua();
                    }
                }
            }

            // centro testa
            cell = new Cell();
            cell.addElement(new Chunk("\n\nSPETT.LE\n\n", PdfFontFactory.PDF_fPiccolissimo));
            cell.addElement(new Chunk(descCliente, PdfFontFactory.PDF_fGrande));
            // An empty destination also leaves out the DESTINAZIONE heading.
            if (!descDestinazione.isEmpty()) {
                cell.addElement(new Chunk("\nDESTINAZIONE\n", PdfFontFactory.PDF_fPiccolissimo));
                cell.addElement(new Chunk(descDestinazione, PdfFontFactory.PDF_fGrande));
            }
            cell.setVerticalAlignment(Element.ALIGN_TOP);
            cell.setLeading(12);
            cell.setBorder(0);
            cell.setRowspan(3);
            cell.setColspan(18);
            l_pdfCorpo.addCell(cell);

            cell = new Cell();
            cell.addElement(new Chunk("TIPO DOCUMENTO\n", PdfFontFactory.PDF_fPiccolissimo));
            cell.addElement(new Chunk("\n", PdfFontFactory.PDF_fMedio));
            // State 0 adds a "(B)" prefix. State 2 prints "FATTURA PROFORMA" instead of the
            // document type's print description.
            if (bean.getFlgStato() == 0) {
                cell.addElement(new Chunk("(B) ", PdfFontFactory.PDF_fMedioB));
            }
            if (bean.getFlgStato() == 2) {
                cell.addElement(new Chunk("FATTURA PROFORMA\n", PdfFontFactory.PDF_fGrandeB));
            } else {
                cell.addElement(new Chunk(bean.getTipoDocumento().getDescrizioneStampa() + "\n", PdfFontFactory.PDF_fGrandeB));
            }
            cell.setVerticalAlignment(Element.ALIGN_TOP);
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setColspan(12);
            l_pdfCorpo.addCell(cell);

            cell = new Cell();
            cell.addElement(new Chunk("N. DOC.\n\n", PdfFontFactory.PDF_fPiccolissimo));
            cell.addElement(new Chunk(String.valueOf(bean.getNumeroDocumento()), PdfFontFactory.PDF_fMedioB));
            cell.setVerticalAlignment(Element.ALIGN_TOP);
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setColspan(4);
            l_pdfCorpo.addCell(cell);

            cell = new Cell();
            cell.addElement(new Chunk("DATA\n\n", PdfFontFactory.PDF_fPiccolissimo));
            cell.addElement(new Chunk(df.format(bean.getDataDocumento()), PdfFontFactory.PDF_fMedioB));
            cell.setVerticalAlignment(Element.ALIGN_TOP);
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setColspan(4);
            l_pdfCorpo.addCell(cell);

            // cella invisibile di riempimento
            cell = new Cell();
            // The text is set in a white font so nothing shows, while the cell still fills two
            // columns over two rows.
            cell.addElement(new Chunk("xx", PdfFontFactory.PDF_fMedioBianco));
            cell.setVerticalAlignment(Element.ALIGN_TOP);
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setBorder(0);
            cell.setColspan(2);
            cell.setRowspan(2);
            l_pdfCorpo.addCell(cell);

            cell = new Cell();
            cell.addElement(new Chunk("RIF. INTERNO \n", PdfFontFactory.PDF_fPiccolissimo));
            if (!bean.getDescrizioneDocumentiPadre().isEmpty()) {
                // When this parameter is true, the first parent document's web order progressive
                // is printed instead of the parents' description.
                if (getParm("ORDINI_WWW_USA_PROG_WWW").isTrue()) {
                    cell.addElement(new Chunk(getNf0().format(bean.getDocumentoPadreUno().getProgOrdineWww()), PdfFontFactory.PDF_fMedioB));
                } else {
                    cell.addElement(new Chunk(bean.getDescrizioneDocumentiPadre(), PdfFontFactory.PDF_fPiccolissimo4));
                }
            } else {
                // With no parent document, a blank chunk still gives the cell a line of text.
                cell.addElement(new Chunk("  ", PdfFontFactory.PDF_fPiccolissimoB));
            }
            cell.setVerticalAlignment(Element.ALIGN_TOP);
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setColspan(6);
            // Long parent descriptions are cut to two lines.
            cell.setMaxLines(2);
            l_pdfCorpo.addCell(cell);

            cell = new Cell();
            cell.addElement(new Chunk("COD. C/F\t\n", PdfFontFactory.PDF_fPiccolissimo));
            cell.addElement(new Chunk(String.valueOf(bean.getClifor().getId_clifor()), PdfFontFactory.PDF_fPiccoloB));
            cell.setVerticalAlignment(Element.ALIGN_TOP);
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setColspan(3);
            l_pdfCorpo.addCell(cell);

            cell = new Cell();
            cell.addElement(new Chunk("PARTITA IVA/CF\n", PdfFontFactory.PDF_fPiccolissimo));
            cell.addElement(new Chunk(bean.getClifor().getPIva() + " / " + bean.getClifor().getCodFisc(), PdfFontFactory.PDF_fPiccoloB));
            cell.setVerticalAlignment(Element.ALIGN_TOP);
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setColspan(11);
            l_pdfCorpo.addCell(cell);

            cell = new Cell();
            cell.addElement(new Chunk("Telefoni\n", PdfFontFactory.PDF_fPiccolissimo));
            cell.addElement(new Chunk(bean.getClifor().getTelefono() + " " + bean.getClifor().getCellulare(), PdfFontFactory.PDF_fPiccolissimoB));
            cell.setVerticalAlignment(Element.ALIGN_TOP);
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setColspan(20);
            l_pdfCorpo.addCell(cell);

            cell = new Cell();
            cell.addElement(new Chunk("CONDIZIONI DI PAGAMENTO\n", PdfFontFactory.PDF_fPiccolissimo));
            cell.addElement(new Chunk(bean.getTipoPagamento().getDescrizione(), PdfFontFactory.PDF_fPiccolissimoB));
            cell.setVerticalAlignment(Element.ALIGN_TOP);
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setColspan(20);
            l_pdfCorpo.addCell(cell);

            l_document.add(l_pdfCorpo);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return l_document;
    }

    public ByteArrayOutputStream creaBartoliniCodBarrePdf(DocumentoCR CR) {
        ByteArrayOutputStream ba = new ByteArrayOutputStream();
        try {
            // Zero margins let the label grid cover the whole sheet.
            document = new Document(PageSize.A4, 0, 0, 0, 0);
            writer = PdfWriter.getInstance(document, ba);
            document.open();

            int altezzaCod = 50;
            int larghezzaCod = 120;
            int labelNumber = 0;
            int nCol = 3;
            int nRow = 8;

            // This changes the caller's CR so that the search below runs with flag value 2.
            // Documents are set to 3 after printing.
            CR.setFlgBartolini(2);
            Vectumerator vec = findByCR(CR, 0, 0);

            float[] widths = {0.33f, 0.33f, 0.33f};
            PdfPTable corpo = new PdfPTable(widths);
            corpo.setWidthPercentage(100);

            // Blank labels skip spots already used on a sheet. They are counted in labelNumber so
            // the padding at the end still lines up with the columns.
            if ((CR.getBlankLabels() > 0)) {
                PdfPCell cell = new PdfPCell();
                // Each label is a fixed A4-height/8 tall, about 842/8 = 105 points. With zero page
                // margins and 3 columns, that gives 24 labels per sheet.
                cell.setFixedHeight(PageSize.A4.getHeight() / nRow);
                cell.setBorder(0);

                for (int i = 0; i < CR.getBlankLabels(); i++) {
                    labelNumber++;
                    corpo.addCell(cell);
                }

            }

            PdfContentByte cb = writer.getDirectContent();
            // One Barcode128 is reused for every label. setCode must come before each
            // createImageWithBarcode.
            Barcode128 codeBar = new Barcode128();
            codeBar.setCodeType(Barcode128.CODE128);

            while (vec.hasMoreElements()) {

                Documento rowBean = (Documento) vec.nextElement();
                for (int i = 0; i < rowBean.getNColli(); i++) {
                    labelNumber++;
                    PdfPCell cell = new PdfPCell();
                    cell.setBorder(0);
                    // Parcel numbers passed to getCodeBar are 1-based, matching the "collo n. X di
                    // N" text.
                    codeBar.setCode(rowBean.getCodeBar(i + 1));
                    Image imgBarcode = codeBar.createImageWithBarcode(cb, null, null);
                    imgBarcode.scaleToFit(larghezzaCod, altezzaCod);
                    // Offsets place the barcode 30 points right and 40 points down (-50 + 10). The
                    // leading newlines in the caption push it below the image.
                    cell.addElement(new Chunk(imgBarcode, 30, -altezzaCod + 10));
                    cell.addElement(new Chunk("\n\n\n          Negozio Demo - Ft. n. " + rowBean.getNumeroDocumento()
                            + " collo n. " + (i + 1) + " di " + rowBean.getNColli(), PDF_fPiccoloB));
                    cell.setVerticalAlignment(Element.ALIGN_TOP);
                    cell.setFixedHeight(PageSize.A4.getHeight() / nRow);
                    cell.setIndent(20);

                    corpo.addCell(cell);
                }
                // In simulation the flag is left unchanged, so the same documents come back on the
                // next run.
                if ((CR.getFlgSimulazione() == 0)) {
                    rowBean.aggiornaFlgBartolini(3);
                }

            }

            // Pads the last table row with empty cells, because PdfPTable draws only complete
            // rows. For example, 7 labels give 3 - (7 % 3) = 2 blanks. When the count is a
            // multiple of 3 the formula gives 3, a full empty row, which the check below skips.
            int numberBlankCell = nCol - (labelNumber % nCol);
            PdfPCell cell = new PdfPCell();
            cell.setFixedHeight(PageSize.A4.getHeight() / nRow);
            cell.setBorder(0);
            if (numberBlankCell != 3) {
                for (int i = 0; i < numberBlankCell; i++) {
                    corpo.addCell(cell);
                }
            }
            document.add(corpo);
            document.close();
            // document and writer are instance fields, so each build reuses them. They are cleared
            // here after closing.
            document = null;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ba;
    }

    public ByteArrayOutputStream creaBartoliniLabelPdf(DocumentoCR CR) {
        boolean creaFile = false;
        ByteArrayOutputStream ba = new ByteArrayOutputStream();
        int pageNumber = 1;
        Documento bean = null;
        try {

            // An id of zero or less prints every document the criteria match. A positive id prints
            // only that document.
            if (CR.getId_documentoS() <= 0) {
                String temp = "";
                Vectumerator vec = new Documento(getApFull()).findByCR(CR, 0, 0);
                System.out.println(vec.getTotNumberOfRecords() + " " + vec.hasMoreElements());
                boolean firstrecord = true;
                while (vec.hasMoreElements()) {
                    System.out.println("dengtro: " + vec.getTotNumberOfRecords() + " " + vec.hasMoreElements());
                    pageNumber = 1;
                    Documento row = (Documento) vec.nextElement();
                    // The PDF is opened only when the first record arrives, and every label is
                    // written into that one document.
                    if (firstrecord) {
                        document = new Document(PageSize.A4, 20, 20, 20, 10);
                        writer = PdfWriter.getInstance(document, ba);
                        document.open();
                        firstrecord = false;
                    }
                    System.out.println("Creazione pdf doc. n. " + row.getNumeroDocumentoCompleto());
                    document = creaLabelBartoliniPdfUno(row, document, pageNumber);
                    // A new page is added only between documents, so no blank page follows the
                    // last one.
                    if (vec.hasMoreElements()) {
                        document.newPage();
                    }
                }
                // The name carries the current time in milliseconds, giving a distinct name on
                // each multi-document run.
                CR.setFilePdf(getDocBase() + getPathStampeDocumenti() + "_" + Calendar.getInstance().getTimeInMillis() + "docs.pdf");

            } else { // stampo solo quello selezionato
                bean = null;
                bean = new Documento(getApFull());
                bean.findByPrimaryKey(CR.getId_documentoS());
                bean.setCurrentLang(getCurrentLang());

                document = new Document(PageSize.A4, 20, 20, 20, 10);
                writer = PdfWriter.getInstance(document, ba);
                document.open();

                document = creaLabelBartoliniPdfUno(bean, document, pageNumber);
                // For a single document, its own print path is used instead of a generated name.
                CR.setFilePdf(bean.getPathStampaDocumentoFull());
                setDescDocumenti(bean.getDescDocumenti());
            }
            document.close();
            document = null;
            if (creaFile) {

                createFileFromByteArray(ba, CR.getFilePdf());
                System.out.println("Creato file label bartolini " + CR.getFilePdf());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ba;
    }

}
