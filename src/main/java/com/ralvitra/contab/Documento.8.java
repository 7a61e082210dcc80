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
import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Image;
import com.lowagie.text.Table;

import java.awt.Color;
import java.io.File;
import java.io.Serializable;

/**
 * Document bean that also renders itself into iText PDF tables, handling page breaks and building
 * the document number shown in the PDF.
 */
public class Documento extends _ContabAdapter implements Serializable, AddImgInterface, DocumentoInterface, CrontabInterface, FatturaElettronicaInterface, FEDatiTrasportoInterface {

    /**
     * Builds the cut sheet for the dispositore: a header band, then the global disposition, then
     * the list of needed fabrics. Every row is laid out on 40 columns: 22+8+10 in the header,
     * 10+30 in the second band, and 20+10+10 in the table rows.
     */
    protected void creaDocumentoDisposizioneTaglioXDispositore(Table l_pdfCorpo) {
        try {
            int cellLeading = 10;
            // formattatori
            getDataFormat();
            // separator
            Cell blankRow = new Cell();
            blankRow.setVerticalAlignment(Element.ALIGN_TOP);
            blankRow.setHorizontalAlignment(Element.ALIGN_LEFT);
            blankRow.setLeading(cellLeading);
            blankRow.setBorder(Table.NO_BORDER);
            // Spans all 40 columns, so the separator always fills a whole row.
            blankRow.setColspan(40);
            // logo
            float imgLogoWidth = getDocLogoWidth() / 4.0F;
            // If the logo file cannot be read, getInstance throws and the catch at the end stops
            // the method before any cell is added.
            Image imgLogo = Image.getInstance(getDocBase() + getDocLogoPath());
            if (imgLogoWidth > 0) {
                imgLogo.scaleToFit(imgLogoWidth, imgLogoWidth);
            }
            // setto testate
            Cell cell;
            // A1: testate produzioni
            String desc = getArticolo().getDescrizioneCompleta(getCurrentLang());
            cell = new Cell();
            cell.addElement(new Chunk(desc, PdfFontFactory.getInstance(getApFull()).getPdfFont(PdfFontFactory.PDF_fGrandissimoXB, getCurrentLang())));
            // sotto riga taglia
            if (getId_taglia() > 0) {
                desc += translate("taglia", getCurrentLang()) + ": " + getTaglia().getDescrizione(getCurrentLang());
                cell.addElement(new Chunk(desc, PdfFontFactory.getInstance(getApFull()).getPdfFont(PdfFontFactory.PDF_fMedio, getCurrentLang())));
            }
            // sotto riga nota
            if (!getArticolo().getNotaArticolo().isEmpty()) {
                cell.addElement(new Chunk("\n" + DBAdapter.convertHtmlToString(getArticolo().getNotaArticolo()), PdfFontFactory.getInstance(getApFull()).getPdfFont(PdfFontFactory.PDF_fPiccolo, getCurrentLang())));
            }
            // sotto riga note tessuti
            if (!getArticolo().getNoteTessutiBaseHtml(getCurrentLang()).isEmpty()) {
                cell.addElement(new Chunk("\n" + getArticolo().getNoteTessutiBase(getCurrentLang()), PdfFontFactory.getInstance(getApFull()).getPdfFont(PdfFontFactory.PDF_fPiccolo, getCurrentLang())));
            }
            cell.setLeading(cellLeading);
            cell.setBorder(Table.NO_BORDER);
            cell.setColspan(22);
            l_pdfCorpo.addCell(cell);
            // A2: immagine articolo
            String imgFileName = getDocBase() + getArticolo().getPathAttach() + getArticolo().getImgFileName(1);
            // An empty cell is still added when the image file is missing, which keeps the 8
            // columns of the header row.
            if ((new File(imgFileName)).exists() == true) {
                // The article image is fitted into a fixed 60 by 60 box, and scaleToFit keeps its
                // aspect ratio.
                imgLogoWidth = 60;
                Image imgArt = Image.getInstance(imgFileName);
                if (imgLogoWidth > 0) {
                    imgArt.scaleToFit(imgLogoWidth, imgLogoWidth);
                }
                cell = new Cell();
                cell.addElement(new Chunk(imgArt, 0, 0));
            } else {
                cell = new Cell();
            }
            cell.setBorder(Table.NO_BORDER);
            cell.setColspan(8);
            l_pdfCorpo.addCell(cell);
            cell = new Cell();
            cell.addElement(new Chunk(getNumeroDocumentoCompleto(), PdfFontFactory.getInstance(getApFull()).getPdfFont(PdfFontFactory.PDF_fGrande, getCurrentLang())));
            cell.addElement(new Chunk(" " + getDataFormat().format(getDataDocumento()), PdfFontFactory.getInstance(getApFull()).getPdfFont(PdfFontFactory.PDF_fGrande, getCurrentLang())));
            // The reference line and its date are printed only when a reference is set.
            if (!getRiferimento().isEmpty()) {
                cell.addElement(new Chunk("\nRIF. ", PdfFontFactory.getInstance(getApFull()).getPdfFont(PdfFontFactory.PDF_fGrande, getCurrentLang())));
                cell.addElement(new Chunk(getRiferimento() + " " + getDataFormat().format(getDataRiferimento()), PdfFontFactory.getInstance(getApFull()).getPdfFont(PdfFontFactory.PDF_fGrande, getCurrentLang())));
            }
            /** cliente */
            cell.addElement(new Chunk("\n", PdfFontFactory.getInstance(getApFull()).getPdfFont(PdfFontFactory.PDF_fPiccolissimo, getCurrentLang())));
            cell.addElement(new Chunk(getClifor().getDescrizioneCompleta(), PdfFontFactory.getInstance(getApFull()).getPdfFont(PdfFontFactory.PDF_fPiccolissimo, getCurrentLang())));
            // allineamento
            cell.setVerticalAlignment(Element.ALIGN_TOP);
            cell.setLeading(cellLeading);
            cell.setBorder(Table.NO_BORDER);
            cell.setColspan(10);
            l_pdfCorpo.addCell(cell);
            // numero capi
            cell = new Cell();
            cell.addElement(new Chunk(translate("N. CAPI", getCurrentLang()) + "\n\n" + getTotNr(), PdfFontFactory.getInstance(getApFull()).getPdfFont(PdfFontFactory.PDF_fGrandeB, getCurrentLang())));
            cell.addElement(new Chunk("\n", PdfFontFactory.getInstance(getApFull()).getPdfFont(PdfFontFactory.PDF_fMedio, getCurrentLang())));
            // allineamento
            cell.setVerticalAlignment(Element.ALIGN_TOP);
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setBackgroundColor(Color.LIGHT_GRAY);
            cell.setColspan(10);
            l_pdfCorpo.addCell(cell);
            cell = new Cell();
            cell.addElement(new Chunk(translate("Rif. Ordini", getCurrentLang()), PdfFontFactory.getInstance(getApFull()).getPdfFont(PdfFontFactory.PDF_fPiccolissimoB, getCurrentLang())));
            cell.addElement(new Chunk("\n" + getDescDocFiglioPadreByPadre(), PdfFontFactory.getInstance(getApFull()).getPdfFont(PdfFontFactory.PDF_fPiccolissimo, getCurrentLang())));
            // allineamento
            cell.setVerticalAlignment(Element.ALIGN_TOP);
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setBorder(Table.NO_BORDER);
            cell.setColspan(30);
            l_pdfCorpo.addCell(cell);
            // separator
            l_pdfCorpo.addCell(blankRow);
            /** A : Disposizione Tnr Globale */
            Vectumerator<RigaDocumento> vecDispo = findRigheDocumento(0, 0, 0);
            // prima riga "Disposizione Tnr Globale"
            cell = new Cell();
            cell.addElement(new Chunk(translate("Disposizione Globale", getCurrentLang()), PdfFontFactory.getInstance(getApFull()).getPdfFont(PdfFontFactory.PDF_fPiccolissimoB, getCurrentLang())));
            // allineamento
            cell.setVerticalAlignment(Element.ALIGN_TOP);
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            // Headings and data cells all span 2 rows, so each record takes two table rows.
            cell.setRowspan(2);
            cell.setBackgroundColor(Color.lightGray);
            cell.setColspan(40);
            l_pdfCorpo.addCell(cell);
            // riga tabella aperta
            /** fascia delle descrizioni articoli/ingredienti ecc... */
            cell = new Cell();
            cell.addElement(new Chunk(translate("Descrizione", getCurrentLang()), PdfFontFactory.getInstance(getApFull()).getPdfFont(PdfFontFactory.PDF_fPiccolissimoB, getCurrentLang())));
            // allineamento
            cell.setVerticalAlignment(Element.ALIGN_TOP);
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setRowspan(2);
            cell.setBackgroundColor(Color.lightGray);
            cell.setColspan(20);
            l_pdfCorpo.addCell(cell);
            // Quantita originale
            cell = new Cell();
            cell.addElement(new Chunk(translate("Q.tà Orig", getCurrentLang()), PdfFontFactory.getInstance(getApFull()).getPdfFont(PdfFontFactory.PDF_fPiccolissimoB, getCurrentLang())));
            // allineamento
            cell.setVerticalAlignment(Element.ALIGN_TOP);
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setRowspan(2);
            cell.setBackgroundColor(Color.lightGray);
            cell.setColspan(10);
            l_pdfCorpo.addCell(cell);
            // Quantita
            cell = new Cell();
            cell.addElement(new Chunk(translate("Q.tà", getCurrentLang()), PdfFontFactory.getInstance(getApFull()).getPdfFont(PdfFontFactory.PDF_fPiccolissimoB, getCurrentLang())));
            // allineamento
            cell.setVerticalAlignment(Element.ALIGN_TOP);
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setRowspan(2);
            cell.setBackgroundColor(Color.lightGray);
            cell.setColspan(10);
            l_pdfCorpo.addCell(cell);
            // Each disposition row fills 20+10+10 columns: description, original quantity and
            // current quantity.
            while (vecDispo.hasMoreElements()) {
                RigaDocumento rowDispo = (RigaDocumento) vecDispo.nextElement();
                // prodotto + tipo riga + quantita un 2 righe
                cell = new Cell();
                cell.addElement(new Chunk(rowDispo.getDescrizioneRigaCompleta(), PdfFontFactory.getInstance(getApFull()).getPdfFont(PdfFontFactory.PDF_fPiccolo, getCurrentLang())));
                // allineamento
                cell.setVerticalAlignment(Element.ALIGN_TOP);
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setLeading(cellLeading);
                cell.setRowspan(2);
                cell.setColspan(20);
                l_pdfCorpo.addCell(cell);
                cell = new Cell();
                cell.addElement(new Chunk(getNf().format(rowDispo.getNrOriginale()), PdfFontFactory.getInstance(getApFull()).getPdfFont(PdfFontFactory.PDF_fPiccolo, getCurrentLang())));
                // allineamento
                cell.setVerticalAlignment(Element.ALIGN_TOP);
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setLeading(cellLeading);
                cell.setRowspan(2);
                cell.setColspan(10);
                l_pdfCorpo.addCell(cell);
                cell = new Cell();
                cell.addElement(new Chunk(getNf().format(rowDispo.getNr()), PdfFontFactory.getInstance(getApFull()).getPdfFont(PdfFontFactory.PDF_fPiccolo, getCurrentLang())));
                // allineamento
                cell.setVerticalAlignment(Element.ALIGN_TOP);
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setLeading(cellLeading);
                cell.setRowspan(2);
                cell.setColspan(10);
                l_pdfCorpo.addCell(cell);
            }
            // separator
            l_pdfCorpo.addCell(blankRow);
            /** B : Elenco Dischi Tessuti */
            Vectumerator<RigaDocumento> vecTessuti = findRigheDocumento2("", 0, 0, 2);
            // prima riga "Elenco Tessuti Necessari"
            cell = new Cell();
            cell.addElement(new Chunk(translate("Elenco Tessuti Necessari", getCurrentLang()), PdfFontFactory.getInstance(getApFull()).getPdfFont(PdfFontFactory.PDF_fPiccolissimoB, getCurrentLang())));
            // allineamento
            cell.setVerticalAlignment(Element.ALIGN_TOP);
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setRowspan(2);
            cell.setBackgroundColor(Color.lightGray);
            cell.setColspan(40);
            l_pdfCorpo.addCell(cell);
            // riga tabella aperta
            /** fascia delle descrizioni articoli/ingredienti ecc... */
            cell = new Cell();
            cell.addElement(new Chunk(translate("Descrizione", getCurrentLang()), PdfFontFactory.getInstance(getApFull()).getPdfFont(PdfFontFactory.PDF_fPiccolissimoB, getCurrentLang())));
            // allineamento
            cell.setVerticalAlignment(Element.ALIGN_TOP);
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setRowspan(2);
            cell.setBackgroundColor(Color.lightGray);
            cell.setColspan(20);
            l_pdfCorpo.addCell(cell);
            // Quantita
            cell = new Cell();
            cell.addElement(new Chunk(translate("Q.tà", getCurrentLang()), PdfFontFactory.getInstance(getApFull()).getPdfFont(PdfFontFactory.PDF_fPiccolissimoB, getCurrentLang())));
            // allineamento
            cell.setVerticalAlignment(Element.ALIGN_TOP);
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setRowspan(2);
            cell.setBackgroundColor(Color.lightGray);
            cell.setColspan(10);
            l_pdfCorpo.addCell(cell);
            // Disponibilita
            cell = new Cell();
            cell.addElement(new Chunk(translate("Disponibilità", getCurrentLang()), PdfFontFactory.getInstance(getApFull()).getPdfFont(PdfFontFactory.PDF_fPiccolissimoB, getCurrentLang())));
            // allineamento
            cell.setVerticalAlignment(Element.ALIGN_TOP);
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setRowspan(2);
            cell.setBackgroundColor(Color.lightGray);
            cell.setColspan(10);
            l_pdfCorpo.addCell(cell);
            // Each fabric row shows the description, the quantity, and the effective quantity
            // under the Disponibilità heading.
            while (vecTessuti.hasMoreElements()) {
                RigaDocumento rowTessuti = (RigaDocumento) vecTessuti.nextElement();
                // prodotto + tipo riga + quantita un 2 righe
                cell = new Cell();
                cell.addElement(new Chunk(rowTessuti.getDescrizioneRiga(), PdfFontFactory.getInstance(getApFull()).getPdfFont(PdfFontFactory.PDF_fPiccolo, getCurrentLang())));
                // allineamento
                cell.setVerticalAlignment(Element.ALIGN_TOP);
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setLeading(cellLeading);
                cell.setRowspan(2);
                cell.setColspan(20);
                l_pdfCorpo.addCell(cell);
                cell = new Cell();
                cell.addElement(new Chunk(getNf().format(rowTessuti.getQuantita()), PdfFontFactory.getInstance(getApFull()).getPdfFont(PdfFontFactory.PDF_fPiccolo, getCurrentLang())));
                // allineamento
                cell.setVerticalAlignment(Element.ALIGN_TOP);
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setLeading(cellLeading);
                cell.setRowspan(2);
                cell.setColspan(10);
                l_pdfCorpo.addCell(cell);
                cell = new Cell();
                cell.addElement(new Chunk(getNf().format(rowTessuti.getQuantitaEffettiva()), PdfFontFactory.getInstance(getApFull()).getPdfFont(PdfFontFactory.PDF_fPiccolo, getCurrentLang())));
                // allineamento
                cell.setVerticalAlignment(Element.ALIGN_TOP);
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setLeading(cellLeading);
                cell.setRowspan(2);
                cell.setColspan(10);
                l_pdfCorpo.addCell(cell);
            }
        } catch (Exception e) {
            // Any failure is passed to handleDebug, and cells added before it stay in the table.
            handleDebug(e);
        }
    }

    private Document creaDocumentoUno(Documento bean, Document l_document, int pageNumber) {
        try {
            Table l_pdfCorpo = getNewPdfCorpoDocument();
            // Page numbering starts at 1 here, and incrementaNumRighe raises it at each page
            // break.
            bean.setNumPagDocumento(1L);
            // setto intestazione iniziale
            if (bean.getTipoDocumento().getTipologiaDocumento().getCodice() == 220) {
                // Print command 1 gives the processing layout. Any other value gives the
                // dispositore layout, spread over two pages.
                if (getPrtCommand() == 1L) {
                    bean.creaDocumentoDisposizioneTaglioXLavorazione(l_pdfCorpo);
                } else {
                    bean.creaDocumentoDisposizioneTaglioXDispositore(l_pdfCorpo);
                    // faccio 2 pagine una con cappellini e disposizione globale
                    document.add(l_pdfCorpo);
                    document.newPage();
                    // prossima pagina con elenco ordini
                    l_pdfCorpo = getNewPdfCorpoDocument();
                    // nuova testata
                    bean.creaDocumentoDisposizioneTaglioXDispositoreElencoOrdini(l_pdfCorpo);
                }
            } else {
                // Each print type picks its own header, body and footer builders, and true passed
                // to the footers marks the last page. For a value not listed, only the table
                // returned by getNewPdfCorpoDocument is added.
                if (bean.getTipoDocumento().getFlgTipoStampa() == 2) {
                    bean.creaDocumentoIntestazione(l_pdfCorpo);
                    bean.creaDocumentoCorpoDDT(l_document, l_pdfCorpo);
                    bean.creaDocumentoFooterDDTTotale(l_pdfCorpo, true);
                    bean.creaDocumentoFooterDDT(l_pdfCorpo, true);
                    bean.creaDocumentoFooterDDTFirme(l_pdfCorpo, true);
                } else if (bean.getTipoDocumento().getFlgTipoStampa() == 1) {
                    bean.creaDocumentoIntestazione(l_pdfCorpo);
                    bean.creaDocumentoCorpoFt(l_document, l_pdfCorpo);
                    bean.creaDocumentoFooterDDT(l_pdfCorpo, true);
                    bean.creaDocumentoFooterFatture(l_pdfCorpo, true);
                    bean.creaDocumentoFooterDDTFirme(l_pdfCorpo, true);
                } else if (bean.getTipoDocumento().getFlgTipoStampa() == 0) {
                    bean.creaDocumentoIntestazione(l_pdfCorpo);
                    bean.creaDocumentoCorpoFt(l_document, l_pdfCorpo);
                    bean.creaDocumentoFooterFatture(l_pdfCorpo, true);
                } else if (bean.getTipoDocumento().getFlgTipoStampa() == 12) {
                    bean.creaDocumentoIntestazione(l_pdfCorpo);
                    bean.creaDocumentoCorpoFtAcquistoBollaCarico(l_document, l_pdfCorpo);
                    bean.creaDocumentoFooterFatture(l_pdfCorpo, true);
                } else if (bean.getTipoDocumento().getFlgTipoStampa() == 7) {
                    bean.creaDocumentoIntestazione(l_pdfCorpo);
                    bean.creaDocumentoCorpoFt(l_document, l_pdfCorpo);
                    bean.creaDocumentoFooterFattureConPesiEColli(l_pdfCorpo, true);
                } else if (bean.getTipoDocumento().getFlgTipoStampa() == 6) {
                    bean.creaDocumentoIntestazione(l_pdfCorpo);
                    bean.creaDocumentoCorpoFtSemplice(l_document, l_pdfCorpo);
                    creaDocumentoFooterFattureSemplici(l_pdfCorpo, true);
                } else if (bean.getTipoDocumento().getFlgTipoStampa() == 3) {
                    bean.creaDocumentoIntestazione(l_pdfCorpo);
                    bean.creaDocumentoCorpoFtPro(l_document, l_pdfCorpo);
                    bean.creaDocumentoFooterFatturePro(l_pdfCorpo, true);
                } else if (bean.getTipoDocumento().getFlgTipoStampa() == 4) {
                    bean.creaDocumentoIntestazioneS(l_pdfCorpo);
                    bean.creaDocumentoCorpoFtProS(l_document, l_pdfCorpo);
                    bean.creaDocumentoFooterFattureProS(l_pdfCorpo, true);
                } else if (bean.getTipoDocumento().getFlgTipoStampa() == 5) {
                    bean.creaDocumentoSchedaRiparazione(l_pdfCorpo);
                } else if (bean.getTipoDocumento().getFlgTipoStampa() == 11) {
                    bean.creaDocumentoIntestazione(l_pdfCorpo);
                    bean.creaDocumentoCorpoRicevuta(l_document, l_pdfCorpo);
                    bean.creaDocumentoFooterRicevute(l_pdfCorpo, true);
                }
            }
            // descDocumenti is set to the full document number after rendering, whichever layout
            // was used.
            bean.setDescDocumenti(bean.getNumeroDocumentoCompleto());
            // inserisco ultima tabella nel doc
            document.add(l_pdfCorpo);
        } catch (Exception e) {
            // Exceptions are printed and the document is still returned, possibly with only part
            // of its content.
            e.printStackTrace();
        }
        return document;
    }

    /**
     * Counts one more printed row and, when the page is full and rows remain, closes the page and
     * opens a new one. Returns the row count for the current page, which is 0 right after a break.
     * With righePerPagina 20, riga 19 reaches 20 and breaks the page, while riga 5 simply returns
     * 6.
     */
    protected int incrementaNumRighe(int riga, int righePerPagina, Document l_document, Table l_pdfCorpo, boolean hasMoreRow) {
        // The increment comes before the test, so the caller passes the number of rows already on
        // the page.
        if (++riga >= righePerPagina) {
            // When no rows remain, no break is made and riga may reach righePerPagina or more. The
            // last page and its closing footer are left to the caller.
            if (hasMoreRow) {
                // Footers here get false, which marks a page that continues. Print types 5, 7 and
                // 12 get no footer before the break.
                if (getTipoDocumento().getFlgTipoStampa() == 2) {
                    creaDocumentoFooterDDTTotale(l_pdfCorpo, false);
                    creaDocumentoFooterDDT(l_pdfCorpo, false);
                    creaDocumentoFooterDDTFirme(l_pdfCorpo, false);
                } else if (getTipoDocumento().getFlgTipoStampa() == 1) {
                    creaDocumentoFooterDDT(l_pdfCorpo, false);
                    creaDocumentoFooterFatture(l_pdfCorpo, false);
                    creaDocumentoFooterDDTFirme(l_pdfCorpo, false);
                } else if (getTipoDocumento().getFlgTipoStampa() == 0) {
                    creaDocumentoFooterFattureConPesiEColli(l_pdfCorpo, false);
                } else if (getTipoDocumento().getFlgTipoStampa() == 6) {
                    // stasmpa fatture semplici
                    creaDocumentoFooterFattureSemplici(l_pdfCorpo, false);
                } else if (getTipoDocumento().getFlgTipoStampa() == 3) {
                    // stampa prof
                    creaDocumentoIntestazione(l_pdfCorpo);
                    creaDocumentoCorpoFtPro(l_document, l_pdfCorpo);
                    creaDocumentoFooterFatturePro(l_pdfCorpo, false);
                } else if (getTipoDocumento().getFlgTipoStampa() == 4) {
                    // stampa prof scontrini
                    creaDocumentoIntestazioneS(l_pdfCorpo);
                    creaDocumentoCorpoFtProS(l_document, l_pdfCorpo);
                    creaDocumentoFooterFattureProS(l_pdfCorpo, false);
                } else if (getTipoDocumento().getFlgTipoStampa() == 11) {
                    // stampa ricevute
                    creaDocumentoIntestazione(l_pdfCorpo);
                    creaDocumentoCorpoRicevuta(l_document, l_pdfCorpo);
                    creaDocumentoFooterRicevute(l_pdfCorpo, false);
                }
                // inizializzo il corpo nuova pagina
                try {
                    // The filled table goes into the document before the page break. Its rows are
                    // then removed, so the same Table object is reused for the next page.
                    l_document.add(l_pdfCorpo);
                    l_document.newPage();
                    // cancello tutte le righe
                    l_pdfCorpo.deleteAllRows();
                    // imposto nuovo numero pagina
                    setNumPagDocumento(getNumPagDocumento() + 1);
                    // test header nuova pagina
                    creaDocumentoIntestazione(l_pdfCorpo);
                } catch (Exception e) {
                    // A failure while closing the page is only logged, and riga is still reset to
                    // 0.
                    handleDebug(e, 2);
                }
                // reset numRighe pagina
                riga = 0;
            }
        }
        return riga;
    }

    // inserisco numero progressivo+agg
    @Override
    public String getNumeroDocumentoPdf() {
        String sep = "-";
        // Builds codice-prog-agg-esercizio-text. With prog 15, agg "A" and esercizio 2, the middle
        // reads "-15-A-2-".
        StringBuilder sb = new StringBuilder(getTipoDocumento().getCodice());
        sb.append(sep);
        sb.append(getProgDocumento());
        sb.append(sep);
        // The agg part and its separator are added only when agg is not empty, so no double dash
        // appears.
        if (!getProgDocumentoAgg().isEmpty()) {
            sb.append(getProgDocumentoAgg());
            sb.append(sep);
        }
        sb.append(getId_esercizio());
        sb.append(sep);
        // The text of parameter STAMPA_NOME_DOCUMENTO is always appended last, so when it is empty
        // the result ends with a dash.
        sb.append(getParm("STAMPA_NOME_DOCUMENTO").getTesto());
        return sb.toString();
    }
}
