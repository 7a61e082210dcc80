package com.ralvitra.contab;
import com.ralvitra.common.CrontabInterface;
import com.ralvitra.contab.iva.RigaRegistroIvaItem;
import com.ralvitra.contab.iva.RigheRegistroIva;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.fattele.FEDatiTrasportoInterface;
import com.ralvitra.fattele.FatturaElettronicaInterface;
import com.ralvitra.util.PdfFontFactory;
import com.ralvitra.util.Vectumerator;
import com.lowagie.text.Cell;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Rectangle;
import com.lowagie.text.Table;

import java.awt.Color;
import java.io.Serializable;
import java.text.NumberFormat;
import java.util.Enumeration;

/**
 * Column spans of the receipt table: description, quantity, unit price, amount. The header, body
 * and blank filler rows all use these spans, so they must stay in step; they total 18+8+7+7 = 40.
 */
public class Documento extends _ContabAdapter implements Serializable, AddImgInterface, DocumentoInterface, CrontabInterface, FatturaElettronicaInterface, FEDatiTrasportoInterface {

////////////////////////////////////////////////////////////////////////////////////////////////////
// Colonne
  public static final int[] cols_RICEVUTA_ = { 18, 8, 7, 7 };
  private long flgSuper;

  /**
   * Builds the receipt body: document notes, one table row per document line, then blank rows up
   * to the page's line count. Any exception is passed to handleDebug, so the table may be left
   * partly filled.
   */
  protected void creaDocumentoCorpoRicevutaOld(Document l_document, Table l_pdfCorpo) {
    long    bordoColonne   = getTipoDocumento().getFlgBordoColonna();
    long    bordoRighe     = getTipoDocumento().getFlgBordoRiga();
    String  coloreBordo    = getTipoDocumento().getColoreBordoInterno();
    int     righePerPagina = (int)getTipoDocumento().getRighePerPagina();
    int     maxCarDesc     = (int)getTipoDocumento().getMaxCarDesc();
    // A zero from the document type means unset; fall back to 35 characters per description line.
    if (maxCarDesc == 0) maxCarDesc = 35;

    int righe = 0;
    int cellLeadingRow     = getDocLeadRow();
    // Same fallback for the row leading: zero becomes 12.
    if (cellLeadingRow == 0) cellLeadingRow = 12;

    Font PDF_frow      = getTipoDocumento().getPdfFontRow();
    getTipoDocumento().getPdfFontRowSmall();

    NumberFormat nf = getNf();
    // Rows are printed in reverse only when the document type flag is exactly 1; any other value
    // keeps the normal order.
    int ordineInverso = (getTipoDocumento().getFlgOrdinamentoRigheStampa()==1) ? 1 : 0;
    Vectumerator<RigaDocumento> vec = findRigheDocumento(0, 0, ordineInverso);

    int colonneDesc = cols_RICEVUTA_[0];
    // No columns come before the description here; only the three value columns follow it.
    int[] ncb = new int[0];
    int[] nca = { cols_RICEVUTA_[1], cols_RICEVUTA_[2], cols_RICEVUTA_[3] };

    try {
      String s_note = getNote();
      // Position 0 puts the document note before the rows; position 1 puts it after them, below.
      if (getDocPosizioneNota() == 0) {
        righe = inserisciNoteDocumento(s_note, righe, righePerPagina, l_document, l_pdfCorpo,
                                       cellLeadingRow, maxCarDesc, colonneDesc, ncb, nca, PDF_frow, vec.hasMoreElements());
      }
      while (vec.hasMoreElements()) {
        RigaDocumento row = (RigaDocumento)vec.nextElement();
        double quantita = row.getQuantita();
        String desc;
        double prezzoUnitarioConIva;
        double importoRigaConIva;
        if (!row.getIva().getFlgTipo().equals("R")) {
          desc = row.getDescrizioneRiga();
          prezzoUnitarioConIva = row.getImportoConSconto();
          importoRigaConIva = row.getTotImportoRigaConSconto();
        } else {
          desc = "???";
          prezzoUnitarioConIva = row.getImportoConSconto();
          importoRigaConIva = row.getTotImportoRigaConSconto();
        }

        // Se c'e' una nota per questa riga...
        if (!row.getNotaRigaDocumento().isEmpty()) {
          // ... bene! Inseriscila!
          desc += " " + row.getNotaRigaDocumento();
        }
        // Descrizione (ed eventuale Nota)
        righe = inserisciDescRigaDocumentoNew(desc, righe, righePerPagina, l_document, l_pdfCorpo, cellLeadingRow,
                                              maxCarDesc, colonneDesc, ncb, nca, PDF_frow, vec.hasMoreElements());
        // Quantita'
        Cell cell;
        // The unit-of-measure text is put before the quantity unless the article's typology flag
        // is 1.
        if (row.getArticolo().getTipo().getTipologiaArticolo().getFlgUdm() != 1) {
          cell = new Cell(new Chunk(row.getArticolo().getTipo().getTipologiaArticolo().getUdm() + " " + nf.format(quantita), PDF_frow));
        } else {
          cell = new Cell(new Chunk(nf.format(quantita), PDF_frow));
        }
        cell.setVerticalAlignment(Element.ALIGN_TOP);
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setLeading(cellLeadingRow);
        settaBordiEColori(cell, bordoColonne, bordoRighe, false, coloreBordo);
        cell.setColspan(nca[0]);
        l_pdfCorpo.addCell(cell);
        // Prezzo unitario
        cell = new Cell(new Chunk("\u20ac " + nf.format(prezzoUnitarioConIva), PDF_frow));
        cell.setVerticalAlignment(Element.ALIGN_TOP);
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setLeading(cellLeadingRow);
        settaBordiEColori(cell, bordoColonne, bordoRighe, false, coloreBordo);
        cell.setColspan(nca[1]);
        l_pdfCorpo.addCell(cell);
        // Importo riga
        cell = new Cell(new Chunk("\u20ac " + nf.format(importoRigaConIva), PDF_frow));
        cell.setVerticalAlignment(Element.ALIGN_TOP);
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setLeading(cellLeadingRow);
        settaBordiEColori(cell, bordoColonne, bordoRighe, false, coloreBordo);
        cell.setColspan(nca[2]);
        l_pdfCorpo.addCell(cell);

        // Counts the printed line against the page size; it is told whether more rows follow.
        righe = incrementaNumRighe(righe, righePerPagina, l_document, l_pdfCorpo, vec.hasMoreElements());
      }
      if (getDocPosizioneNota() == 1) {
        // Unlike the top position, an empty note is not written at the bottom.
        if (!s_note.isEmpty()) {
          righe = inserisciNoteDocumento(s_note, righe, righePerPagina, l_document, l_pdfCorpo,
                                         cellLeadingRow, maxCarDesc, colonneDesc, ncb, nca, PDF_frow, vec.hasMoreElements());
        }
      }

      // Inserisce altre righe vuote a partire da righe
      Cell cell;
      // Pads the body to a fixed height with borderless white "." cells, one full row per missing
      // line. With righePerPagina 20 and 7 lines used, 13 blank rows are added; if righe already
      // reaches righePerPagina, nothing is added.
      for (int i = righe; i < righePerPagina; i++) {
        for ( int j=0; j<ncb.length; j++) {
          cell = new Cell(new Chunk(".", PdfFontFactory.PDF_fMedioBianco));
          cell.setLeading(cellLeadingRow);
          cell.setBorder(Rectangle.NO_BORDER);
          cell.setColspan(ncb[j]);
          l_pdfCorpo.addCell(cell);
        }
        // Spazio vuoto per la Descrizione
        cell = new Cell(new Chunk(".", PdfFontFactory.PDF_fMedioBianco));
        cell.setLeading(cellLeadingRow);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setColspan(colonneDesc);
        l_pdfCorpo.addCell(cell);
        for ( int j=0; j<nca.length; j++) {
          cell = new Cell(new Chunk(".", PdfFontFactory.PDF_fMedioBianco));
          cell.setLeading(cellLeadingRow);
          cell.setBorder(Rectangle.NO_BORDER);
          cell.setColspan(nca[j]);
          l_pdfCorpo.addCell(cell);
        }
      }
    } catch (Exception e) {
      handleDebug(e);
    }
  }

  /**
   * Header row of the receipt table. Each heading spans the same number of columns as its body
   * column in cols_RICEVUTA_.
   */
  protected void creaDocumentoIntestazioneCorpoRicevuta(Table l_pdfCorpo) {
    int cellLeading = 8;
    Cell cell;
    try {
        cell = new Cell();
          cell.addElement(new Chunk("DESCRIZIONE", PdfFontFactory.PDF_fPiccolissimo));
          cell.setVerticalAlignment(Element.ALIGN_TOP);
          cell.setHorizontalAlignment(Element.ALIGN_CENTER);
          cell.setLeading(cellLeading);
          cell.setBackgroundColor(Color.lightGray);
          cell.setColspan(cols_RICEVUTA_[0]);
        l_pdfCorpo.addCell(cell);

        cell = new Cell();
          cell.addElement(new Chunk("QUAN.", PdfFontFactory.PDF_fPiccolissimo));
          cell.setVerticalAlignment(Element.ALIGN_TOP);
          cell.setHorizontalAlignment(Element.ALIGN_CENTER);
          cell.setLeading(cellLeading);
          cell.setBackgroundColor(Color.lightGray);
          cell.setColspan(cols_RICEVUTA_[1]);
        l_pdfCorpo.addCell(cell);

          cell = new Cell(new Chunk("PREZZO", PdfFontFactory.PDF_fPiccolissimo));
          cell.setVerticalAlignment(Element.ALIGN_TOP);
          cell.setHorizontalAlignment(Element.ALIGN_CENTER);
          cell.setLeading(cellLeading);
          cell.setBackgroundColor(Color.lightGray);
          cell.setColspan(cols_RICEVUTA_[2]);
        l_pdfCorpo.addCell(cell);

          cell = new Cell(new Chunk("IMPORTO", PdfFontFactory.PDF_fPiccolissimo));
          cell.setVerticalAlignment(Element.ALIGN_TOP);
          cell.setHorizontalAlignment(Element.ALIGN_CENTER);
          cell.setLeading(cellLeading);
          cell.setBackgroundColor(Color.lightGray);
          cell.setColspan(cols_RICEVUTA_[3]);
        l_pdfCorpo.addCell(cell);
      } catch (Exception e) {
        handleDebug(e);
      }
  }

  /**
   * Footer cells span 6+6+5+10+6+7 = 40, the same width as the body columns. Totals are printed
   * only on the last page and only when non-zero; otherwise a white "_" keeps the cell the same
   * height.
   */
  protected void creaDocumentoFooterRicevute(Table l_pdfCorpo, boolean isUltimaPagina) {
    int cellLeading = 8;
    Cell cell;
    NumberFormat nf = getNf();

    RigheRegistroIva rri = getRigaRegistroIvaCompleto();

    String Iva = "";
    String Imponibile = "";
    String Aliquota = "";
    String Imposta = "";
    // With no VAT register data, the four summary strings stay empty. Items with zero taxable
    // amount are skipped, and each kept item adds a line that starts with "\n".
    if (rri != null) {
      for (Enumeration enuRrri = rri.elementsFatt(); enuRrri.hasMoreElements();) {
        RigaRegistroIvaItem rrii = (RigaRegistroIvaItem) enuRrri.nextElement();
        if (rrii.getImponibile() != 0) {
          // When flgArt8 is 1, the tax is shown as "0" instead of the item's VAT amount.
          if (getFlgArt8() == 1) {
            Imponibile = Imponibile+"\n"+nf.format(rrii.getImponibile());
            Imposta = Imposta+"\n"+"0";
            Iva = Iva+"\n" + rrii.getIva().getDescrizione();
            Aliquota = Aliquota + "\n" + nf.format(rrii.getIva().getAliquota());
          } else {
            Imponibile = Imponibile+"\n"+nf.format(rrii.getImponibile());
            Imposta = Imposta+"\n"+nf.format(rrii.getImportoIva());
            Iva = Iva+"\n" + rrii.getIva().getDescrizione();
            Aliquota = Aliquota + "\n" + nf.format(rrii.getIva().getAliquota());
          }
        }
      }
    }
    try {
      ///////// Inserisco le eventuali spese aggiuntive.  /////////
      cell = new Cell(new Chunk("SPESE TRASPORTO\n", PdfFontFactory.PDF_fPiccolissimo));
      if (isUltimaPagina && getSpeseTrasportoConIva() != 0) {
        cell.add(new Chunk(nf.format(getSpeseTrasportoConIva()), PdfFontFactory.PDF_fPiccoloB));
      } else {
        cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));
      }
      cell.setVerticalAlignment(Element.ALIGN_TOP);
      cell.setHorizontalAlignment(Element.ALIGN_LEFT);
      cell.setLeading(cellLeading);
      cell.setColspan(6);
      l_pdfCorpo.addCell(cell);

      cell = new Cell(new Chunk("SPESE INCASSO\n", PdfFontFactory.PDF_fPiccolissimo));
      if (isUltimaPagina && getSpeseIncassoConIva() != 0) {
        cell.add(new Chunk(nf.format(getSpeseIncassoConIva()), PdfFontFactory.PDF_fPiccoloB));
      } else {
        cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));
      }
      cell.setVerticalAlignment(Element.ALIGN_TOP);
      cell.setHorizontalAlignment(Element.ALIGN_LEFT);
      cell.setLeading(cellLeading);
      cell.setColspan(6);
      l_pdfCorpo.addCell(cell);

      cell = new Cell(new Chunk("SPESE VARIE\n", PdfFontFactory.PDF_fPiccolissimo));
      if (isUltimaPagina && getSpeseAltre() != 0) {
        cell.add(new Chunk(nf.format(getSpeseAltreConIva()), PdfFontFactory.PDF_fPiccoloB));
      } else {
        cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));
      }
      cell.setVerticalAlignment(Element.ALIGN_TOP);
      cell.setHorizontalAlignment(Element.ALIGN_LEFT);
      cell.setLeading(cellLeading);
      cell.setColspan(5);
      l_pdfCorpo.addCell(cell);

      cell = new Cell(new Chunk("SCONTI E ABBUONI\n", PdfFontFactory.PDF_fPiccolissimo));
      if (isUltimaPagina && getTotaleScontiAbbuoni() != 0) {
        cell.add(new Chunk(nf.format(getTotaleScontiAbbuoniConIva()), PdfFontFactory.PDF_fPiccoloB));
      } else {
        cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));
      }
      cell.setVerticalAlignment(Element.ALIGN_TOP);
      cell.setHorizontalAlignment(Element.ALIGN_LEFT);
      cell.setLeading(cellLeading);
      cell.setColspan(10);
      l_pdfCorpo.addCell(cell);



      cell = new Cell(new Chunk("Q.TA' ARTICOLI\n", PdfFontFactory.PDF_fPiccolissimo));
      if (isUltimaPagina && getQuantitaTotaleDocumento() != 0) {
        cell.add(new Chunk(nf.format(getQuantitaTotaleDocumento()), PdfFontFactory.PDF_fPiccoloB));
      } else {
        cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));
      }
      cell.setVerticalAlignment(Element.ALIGN_TOP);
      cell.setHorizontalAlignment(Element.ALIGN_LEFT);
      cell.setLeading(cellLeading);
      cell.setColspan(6);
      l_pdfCorpo.addCell(cell);

      cell = new Cell(new Chunk("TOTALE DOCUMENTO\n", PdfFontFactory.PDF_fPiccolissimo));
      if (isUltimaPagina && getTotaleDocumento() != 0) {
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
      // The 2 is passed straight to handleDebug alongside the exception.
      handleDebug(e, 2);
    }
  }

  public long getFlgSuper() {
    return flgSuper;
  }

  public void setFlgSuper(long flgSuper) {
    this.flgSuper = flgSuper;
  }
}
