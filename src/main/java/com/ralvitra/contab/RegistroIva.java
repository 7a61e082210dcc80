/*
 * Keeps the stored state of a VAT register and prints it as landscape A4 PDF files with iText.
 * creaRegistroIvaPdf queries the period's customer or supplier documents and prints one body row
 * per VAT line. It adds every line to a RiepilogoIva and then appends summary tables on a new
 * page. A final print saves the end date, last page and last row, and the next print continues its
 * numbering from them. creaRiepilogoIvaPdf sums both sides the same way and ends with the net tax
 * plus 1% interest. The period comes from setDataDa and setDataA or from setFlgPeriodo, which
 * reads anno, so setAnno must come first.
 */
package com.ralvitra.contab;

import com.ralvitra.anag.Iva;
import com.ralvitra.contab.iva.RiepilogoIva;
import com.ralvitra.contab.iva.RiepilogoIvaItem;
import com.ralvitra.contab.iva.RigaRegistroIvaItem;
import com.ralvitra.contab.iva.RigheRegistroIva;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.WcString;
import com.ralvitra.util.DoubleOperator;
import com.ralvitra.util.PdfFontFactory;
import com.ralvitra.util.SimpleDateFormat;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Vectumerator;
import com.lowagie.text.Cell;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.HeaderFooter;
import com.lowagie.text.PageSize;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.Table;
import com.lowagie.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.List;

/**
 * Combines one register record, looked up by id_registroIva, with the settings the print methods
 * read: the period (dataDa, dataA, flgPeriodo), flgDefinitivo, flgOss, the output fileName and the
 * starting page and row. Both print methods catch every exception and report their outcome only
 * through rivaOk or riepOk. Callers must therefore test isRivaOk() or isRiepOk() after each print
 * rather than expect an exception.
 */
public class RegistroIva extends _ContabAdapter implements java.io.Serializable {

  /**
   * Key given to findByPrimaryKey in getInstance. The print code also compares it with RI_ACQUISTI
   * and RI_VENDITA to choose supplier or customer documents, the header title, the number and date
   * columns and the summary layout.
   */
  private long id_registroIva;
  private long anno;
  /**
   * Set by a final print to dataA, the end of the printed period. aggiustaRPAIniziale reads it to
   * decide the next year and whether page and row numbering restart.
   */
  private java.sql.Date dataUltimaStampa;
  /**
   * Last page used by the previous final print. getPagIniziale and aggiustaRPAIniziale continue
   * from this value plus one.
   */
  private long ultimaPagina;
  private java.lang.String flgTipoRegistro;
  /**
   * Last register row number used by the previous final print. The next print starts at this value
   * plus one unless the year has changed.
   */
  private long ultimaRiga;
  private long flgTipoLiquidazione;
  private long flgMeseStampato;
  private long flgAnnoStampato;
  private long flgTrimestreStampato;
  /**
   * id_registroIva of the purchase register. It prints supplier documents, and the number and date
   * columns show each document's reference number and reference date.
   */
  private static long RI_ACQUISTI = 2;
  /**
   * id_registroIva of the sales register. Only this value adds the with and without P.IVA summary
   * tables. The header, though, prints VENDITE for every id other than RI_ACQUISTI.
   */
  private static long RI_VENDITA = 1;
  /**
   * End of the printed period. setFlgPeriodo fills it directly for a quarter; otherwise it comes
   * from setDataA, which ignores calls while a quarter flag is set.
   */
  private java.sql.Date dataA;
  /**
   * Start of the printed period, with the same rules as dataA. Both bounds go into the document
   * query and, when no quarter is chosen, into the page header.
   */
  private java.sql.Date dataDa;

  public void setId_registroIva(long newId_registroIva) {
    id_registroIva = newId_registroIva;
  }

  public void setAnno(long newAnno) {
    anno = newAnno;
  }

  public void setDataUltimaStampa(java.sql.Date newDataUltimaStampa) {
    dataUltimaStampa = newDataUltimaStampa;
  }

  public void setUltimaPagina(long newUltimaPagina) {
    ultimaPagina = newUltimaPagina;
  }

  public void setFlgTipoRegistro(java.lang.String newFlgTipoRegistro) {
    flgTipoRegistro = newFlgTipoRegistro;
  }

  public void setUltimaRiga(long newUltimaRiga) {
    ultimaRiga = newUltimaRiga;
  }

  public void setFlgTipoLiquidazione(long newFlgTipoLiquidazione) {
    flgTipoLiquidazione = newFlgTipoLiquidazione;
  }

  public void setFlgMeseStampato(long newFlgMeseStampato) {
    flgMeseStampato = newFlgMeseStampato;
  }

  public void setFlgAnnoStampato(long newFlgAnnoStampato) {
    flgAnnoStampato = newFlgAnnoStampato;
  }

  public void setFlgTrimestreStampato(long newFlgTrimestreStampato) {
    flgTrimestreStampato = newFlgTrimestreStampato;
  }

  public long getId_registroIva() {
    return id_registroIva;
  }

  public long getAnno() {
    return anno;
  }

  public java.sql.Date getDataUltimaStampa() {
    return dataUltimaStampa;
  }

  public long getUltimaPagina() {
    return ultimaPagina;
  }

  public java.lang.String getFlgTipoRegistro() {
    // Null becomes an empty string and surrounding spaces are removed, so callers can compare the
    // flag without a null check.
    return flgTipoRegistro == null ? "" : flgTipoRegistro.trim();
  }

  public long getUltimaRiga() {
    return ultimaRiga;
  }

  public long getFlgTipoLiquidazione() {
    return flgTipoLiquidazione;
  }

  public long getFlgMeseStampato() {
    return flgMeseStampato;
  }

  public long getFlgAnnoStampato() {
    return flgAnnoStampato;
  }

  public long getFlgTrimestreStampato() {
    return flgTrimestreStampato;
  }

  /**
   * Leaves the register without an ApplParmFull. Methods that test getApFull() for null, such as
   * isProtocolloConBuchi and trovaPrimoBuco, then return their fallback value instead of querying
   * documents.
   */
  public RegistroIva() {
  }

  /**
   * Used by getInstance, which needs the application parameters handed to the parent adapter
   * before it calls findByPrimaryKey.
   */
  private RegistroIva(ApplParmFull newApplParmFull) {
    super(newApplParmFull);
  }

  protected void deleteCascade() {
  }

  /**
   * Returns REGISTRO_IVA rows, optionally filtered by each word of the search text. findRows
   * receives the prepared statement together with pageNumber and pageRows. Search words go only
   * into bind parameters, never into the SQL text itself. On SQLException, removeCPConnection and
   * handleDebug run and the shared AB_EMPTY_VECTUMERATOR is returned, so a failure looks to the
   * caller like an empty result.
   */
  public Vectumerator findByCR(RegistroIvaCR CR , int pageNumber , int pageRows) {
    String s_Sql_Find = "select DISTINCT A.* from REGISTRO_IVA AS A",
    s_Sql_Order = "";
    WcString wc = new WcString();
    List<String> params = new ArrayList<String>();
    // Search text that is empty or only spaces adds no condition, so every row of the table is
    // returned.
    if( !CR.getSearchTxt().trim().isEmpty() ){
      StringTokenizer st = new StringTokenizer(CR.getSearchTxt().trim()," ");
      StringBuffer txt = new StringBuffer("(");
      while(st.hasMoreTokens()){
        final String token = st.nextToken();
        // Each word must appear anywhere in either column. For the text "ab cd" the clause becomes
        // ((A.Cognome like ? or A.Nome like ?) and (A.Cognome like ? or A.Nome like ?)). Its
        // parameters are %ab%, %ab%, %cd%, %cd% in that order.
        txt.append( "(A.Cognome like ? or A.Nome like ?)");
        // Two parameters are added for each word, in the order of the two placeholders just
        // appended, so params stays aligned with the question marks in txt.
        params.add("%" + token + "%");
        params.add("%" + token + "%");
        // " and " is written only between words, so a one-word search produces a single
        // parenthesised pair with no joining keyword.
        if( st.hasMoreTokens() )
          txt.append(" and ");
      }
      txt.append(")");
      wc.addWc( txt.toString() );
    }
    try {
      // The statement text is the fixed select, then whatever WcString renders for the collected
      // clause, then the empty order suffix. The bind loop below starts at index 1, as JDBC
      // parameter positions do.
      PreparedStatement stmt = getConn().prepareStatement( s_Sql_Find + wc.toString() + s_Sql_Order);
      // Search tokens are bound as parameters
      for( int i = 0 ; i < params.size() ; i++ )
        stmt.setString(i + 1, params.get(i));
      return findRows(stmt,pageNumber,pageRows);
    } catch (SQLException e) {
      // The connection is dropped through removeCPConnection before handleDebug logs the error, so
      // the next query does not reuse it.
      removeCPConnection();
      handleDebug(e);
      return AB_EMPTY_VECTUMERATOR;
    }

  }

  /**
   * Loads the register whose key is l_tipo. When getDBState() is still 0 after the lookup, the
   * method fills in the key, starting page 1 and the current calendar year, and calls save(). If
   * the lookup or the save throws, the exception goes to handleDebug and the method returns null,
   * so callers must check for null.
   */
  public static final RegistroIva getInstance(ApplParmFull newApplParmFull, long l_tipo) {
    RegistroIva ri = new RegistroIva(newApplParmFull);
    try {
      ri.findByPrimaryKey(l_tipo);
      if( ri.getDBState() == 0 ){
        ri.setId_registroIva(l_tipo);
        // Only pagIniziale is set. rigaIniziale stays 0, so getRigaIniziale falls back to
        // ultimaRiga + 1, which is 1 while ultimaRiga is still 0.
        ri.setPagIniziale(1);
        ri.setAnno(Calendar.getInstance().get(Calendar.YEAR));
        ri.save();
      }
      return ri;
    } catch (Exception e) {
      ri.handleDebug(e);
      return null;
    }
  }

  /**
   * Adds the bold column titles of the register body to pdfcorpo. The spans are 2, 3, 3, 3, 9, 5,
   * 3, 3, 3 and 6, totalling 40. creaRigaRegistro uses exactly these spans in the same order. A
   * span changed here needs the same change there, or the rows stop lining up under their titles.
   */
  private void creaIntestazione(){
    try {
      // Same 12-point leading as the row cells in creaRigaRegistro, so title and data rows have
      // matching line height.
      final int cellLeading = 12;
      Font fMedioB = new Font(Font.TIMES_ROMAN, (float)10 , Font.BOLD );
      Cell cell = new Cell(new Chunk("Riga",fMedioB));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setLeading(cellLeading);
      cell.setBorder(Cell.NO_BORDER);
      cell.setColspan(2);
      pdfcorpo.addCell(cell);

      cell = new Cell(new Chunk("Data Reg.",fMedioB));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setLeading(cellLeading);
      cell.setBorder(Cell.NO_BORDER);
      cell.setColspan(3);
      pdfcorpo.addCell(cell);

      cell = new Cell(new Chunk("N. Doc.",fMedioB));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setLeading(cellLeading);
      cell.setBorder(Cell.NO_BORDER);
      cell.setColspan(3);
      pdfcorpo.addCell(cell);

      cell = new Cell(new Chunk("Data Doc.",fMedioB));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setLeading(cellLeading);
      cell.setBorder(Cell.NO_BORDER);
      cell.setColspan(3);
      pdfcorpo.addCell(cell);

      cell = new Cell(new Chunk("Ragione Sociale",fMedioB));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setLeading(cellLeading);
      cell.setBorder(Cell.NO_BORDER);
      cell.setColspan(9);
      pdfcorpo.addCell(cell);

      cell = new Cell(new Chunk("Tipo",fMedioB));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setLeading(cellLeading);
      cell.setBorder(Cell.NO_BORDER);
      cell.setColspan(5);
      pdfcorpo.addCell(cell);

      cell = new Cell(new Chunk("Totale Doc.",fMedioB));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setLeading(cellLeading);
      cell.setBorder(Cell.NO_BORDER);
      cell.setColspan(3);
      pdfcorpo.addCell(cell);

      cell = new Cell(new Chunk("Imponibile",fMedioB));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setLeading(cellLeading);
      cell.setBorder(Cell.NO_BORDER);
      cell.setColspan(3);
      pdfcorpo.addCell(cell);

      cell = new Cell(new Chunk("Iva",fMedioB));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setLeading(cellLeading);
      cell.setBorder(Cell.NO_BORDER);
      cell.setColspan(3);
      pdfcorpo.addCell(cell);

      cell = new Cell(new Chunk("Cod. Iva",fMedioB));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setLeading(cellLeading);
      cell.setBorder(Cell.NO_BORDER);
      cell.setColspan(6);
      pdfcorpo.addCell(cell);

    } catch (Exception e) {

    }
  }



  /**
   * Prints the register for dataDa to dataA into getDocBase() + getPathTmp() + getFileName(). The
   * body has one row per VAT line of each document; summary tables follow on a new page. Row
   * numbers start at getRigaIniziale() and page numbers at getPagIniziale(). On a final print
   * (flgDefinitivo 1), the end date, last page and last row are saved so the next print continues
   * from them.
   */
  public void creaRegistroIvaPdf(){
    RiepilogoIva riepilogoIva = new RiepilogoIva();
    paginaPdf = 0;
    // Se il file esiste lo cancello
    String fullFileName = getDocBase() + getPathTmp() + getFileName();
    // The old file is deleted before the try block, so it is gone even if the new file cannot be
    // opened or written.
    if( isFileExist(fullFileName) )
      new File(fullFileName).delete();
    FileOutputStream fos = null;
    try {
      // Landscape A4, with margins 20 left, 20 right, 20 top and 10 bottom, in the order of
      // iText's Document constructor.
      document = new Document(PageSize.A4.rotate(), 20, 20, 20, 10);
      // Definisco il file output
      fos = new FileOutputStream(fullFileName);
      PdfWriter theWriter = PdfWriter.getInstance(document , fos);
      // getPagIniziale gives the value passed to setPagIniziale, or ultimaPagina + 1 when none was
      // set.
      long numeroPagina = getPagIniziale();
      final int cellLeading = 12;
      Cell blankCell = new Cell();
      blankCell.setLeading(cellLeading);
      blankCell.setBorder(Cell.NO_BORDER);

      NumberFormat nf = getNf();
      // Imposto format della data
      SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");

      /*
       * Header della pagina
       */
      Phrase pH = creaParagrafoConGrassetto(getHeaderDoocumento(1)+"\n"+getHeaderDoocumento(2),PDF_fMedio,PDF_fMedioB);
      Iva iva20 = new Iva(getApFull());
      iva20.findByPrimaryKey(getCodiceIvaVendStd());
      String temp = "";
      // Without a quarter flag, the header shows the explicit range as two dd/MM/yyyy dates. With
      // one, it shows getPeriodo(), for example II TRIMESTRE followed by the year.
      if( getFlgPeriodo().isEmpty() )
        temp += " - " + df.format(getDataDa()) + " - " + df.format(getDataA());
      else
        temp += " - "  + getPeriodo();

      // Only flgDefinitivo 0 adds the trial-print marker, and only 1 saves the counters after
      // printing. Any other value prints without the marker and without saving.
      if( getFlgDefinitivo() == 0 )
        temp += " - STAMPA DI PROVA";
      // The title ends with " pag. " because the header is a numbered HeaderFooter. iText appends
      // the current page number right after the phrase.
      temp += "  pag. ";
      // Only RI_ACQUISTI gets the ACQUISTI title. Every other id, not only RI_VENDITA, is labelled
      // VENDITE.
      if( getId_registroIva() == RI_ACQUISTI )
        pH.add(new Chunk("\nRegistro iva ACQUISTI " + temp ,PdfFontFactory.PDF_fGrandeB));
      else
        pH.add(new Chunk("\nRegistro iva VENDITE " + temp,PdfFontFactory.PDF_fGrandeB));
      HeaderFooter header = new HeaderFooter(pH,true);
      header.setAlignment(HeaderFooter.ALIGN_LEFT);
      header.setBorder(Rectangle.NO_BORDER);
      document.setHeader(header);

      // iText numbers the first page one above the preset page count. Presetting numeroPagina - 1
      // makes the first page carry numeroPagina: for getPagIniziale() equal to 13 the count is 12,
      // and the first header reads pag. 13.
      document.setPageCount((int)numeroPagina - 1);
      document.open();

      // First register row number of this print. It goes up once per document, and its final value
      // minus one becomes ultimaRiga on a final print.
      long numeroRiga = getRigaIniziale();
      // pdfcorpo is prepared here before creaIntestazione and every creaRigaRegistro call add
      // their cells to it, and a one-point border is applied to it.
      prepareNewPdfCorpoDocument();
      pdfcorpo.setBorderWidth(1);

      creaIntestazione();

      // endHeaders marks the title cells added so far as the table header, which iText repeats at
      // the top of every page the body spans.
      pdfcorpo.endHeaders();
      Documento documento = new Documento(getApFull());
      // The criteria select documents dated from dataDa to dataA with flgStato 1, order flag 9,
      // this register's flgOss and tipologia 20. Only the customer or supplier flag differs
      // between the two registers.
      DocumentoCR CR = new DocumentoCR(getApFull());
      CR.setDataDocumentoDa(getDataDa());
      CR.setDataDocumentoA(getDataA());
      CR.setFlgStato(1);
      CR.setFlgOrderBy(9);
      CR.setFlgOss( getFlgOss() );
      if( getId_registroIva() == RI_ACQUISTI ) {
        CR.setFlgTipologia(20);
        CR.setFlgClienteFornitore("F");
      }
      else {
        CR.setFlgTipologia(20);
        CR.setFlgClienteFornitore("C");
      }

      // Documents are printed in the order the query returns them, so the progressive row numbers
      // follow that ordering.
      Vectumerator vec = documento.findByCR(CR,0,0);
      while( vec.hasMoreElements() ){
        Documento row = (Documento)vec.nextElement();
        if( row.getProgDocumento() == 5 )
        	System.out.println("555");
        // The registration date is always the document date. Only the number and document-date
        // columns change between purchases and sales.
        Date dataReg = row.getDataDocumento(),
        dataDoc;
        String numDoc;
        // Purchases print the reference number and reference date stored on the document. Sales
        // print the document's own number and date.
        if( getId_registroIva() == RI_ACQUISTI ){
          numDoc = row.getRiferimento();
          dataDoc = row.getDataRiferimento();
        }
        else {
          numDoc = row.getNumeroDocumento();
          dataDoc = row.getDataDocumento();
        }

        // The name is cut to its first 30 characters to fit the 9-column Ragione Sociale cell.
        // Shorter names are printed whole.
        String ragSoc = row.getClifor().getDescrizioneCompleta();
        if( ragSoc.length() > 30 )
          ragSoc = ragSoc.substring(0,30);
        String tipo = row.getTipoDocumento().getDescrizione();
        double totDoc = row.getTotaleDocumentoSenzaRitenuta();

        RigheRegistroIva rri = row.getRigaRegistroIvaCompleto();
        boolean fatturaPositiva,
        isNotaDiCredito,
        isPIva;
        if( row.getTipoDocumento().getFlgTipologia() == 1 )
          fatturaPositiva = true;
        else
          fatturaPositiva = false;
        // isNotaDiCredito is true for every tipologia except 1, the same test that makes
        // creaRigaRegistro prefix amounts with "-". It is passed to RiepilogoIva with each VAT
        // line, together with isPIva and the split payment flag.
        isNotaDiCredito = true;
        if( row.getTipoDocumento().getFlgTipologia() == 1 )
          isNotaDiCredito = false;

        // A customer or supplier with an empty P.IVA gives isPIva false. RiepilogoIva receives
        // this flag with each line, and the sales register later prints elementsConPI and
        // elementsSenzaPI as separate tables.
        if( row.getClifor().getPIva().isEmpty() )
          isPIva = false;
        else
          isPIva = true;

        Enumeration enuRrri = rri.elements();
        // A document with several VAT codes prints one row per code. Only the first row carries
        // row number, dates, number, name, type and total; the others show just imponibile, VAT
        // and code. For a document at row 7 with two codes, the first row is numbered 7 and the
        // second has an empty number cell.
        boolean flgPrimaRiga = true; 
        while( enuRrri.hasMoreElements() ){
          RigaRegistroIvaItem rrii = (RigaRegistroIvaItem)enuRrri.nextElement();
          double imponibile =  rrii.getImponibile();
          double iva = rrii.getImportoIva();
          String codIva = rrii.getIva().getDescrizione();
          creaRigaRegistro(numeroRiga,row,dataReg,dataDoc,numDoc,ragSoc,tipo,codIva,totDoc,imponibile,iva,flgPrimaRiga);
          // Solo la prima riga del documento riporta ragSoc, date e totale
          flgPrimaRiga = false;
          // Memorizzo tutto in riepilogoIva
          riepilogoIva.addRigaRegistroIvaItem(rrii, isNotaDiCredito, isPIva , row.getClifor().getFlgSplitPayment() == 1);
        }
        // Incremented once per document, not per VAT line. In the example above, the next document
        // gets 8 however many codes document 7 had.
        numeroRiga++;
      }

      // A borderless three-line spacer spanning 8 columns closes the body before the table is
      // handed to the document.
      Cell cell = new Cell(new Chunk("\n\n\n", PdfFontFactory.PDF_fMedioB));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setLeading(cellLeading);
      cell.setBorder(Cell.NO_BORDER);
      cell.setColspan(8);
      pdfcorpo.addCell(cell);

      // The whole body is added to the document only after every row has been built. An exception
      // while building rows therefore reaches the catch before the body is added.
      document.add( pdfcorpo );

      // The summary tables always begin on a fresh page after the body.
      document.newPage();

      // Relative widths of the 8 summary columns: the code description gets 30 and each of the
      // seven following columns gets 10.
      final float colWidthsRiepilogo[] = {30,10,10,10,10,10,10,10};
      // Only the sales register first splits the summary into lines with and without P.IVA. The
      // purchase register gets only the overall table further down.
      if( getId_registroIva() == RI_VENDITA ){
        pdfcorpo = new Table(8);
        pdfcorpo.setWidth(100f);
        pdfcorpo.setPadding(2f);
        pdfcorpo.setSpacing(0f);
        pdfcorpo.setWidths(colWidthsRiepilogo );

        cell = new Cell(new Chunk("Codice IVA CON P.I./Cod. Fisc." , PdfFontFactory.PDF_fMedioB));
        cell.setVerticalAlignment(Cell.ALIGN_TOP);
        cell.setLeading(cellLeading);
        cell.setBorder(Cell.NO_BORDER);
        cell.setColspan(1);
        pdfcorpo.addCell(cell);

        cell = new Cell(new Chunk( "Imponibile" , PdfFontFactory.PDF_fMedioB));
        cell.setVerticalAlignment(Cell.ALIGN_TOP);
        cell.setLeading(cellLeading);
        cell.setBorder(Cell.NO_BORDER);
        cell.setColspan(1);
        pdfcorpo.addCell(cell);

        cell = new Cell(new Chunk( "Imposta" , PdfFontFactory.PDF_fMedioB));
        cell.setVerticalAlignment(Cell.ALIGN_TOP);
        cell.setLeading(cellLeading);
        cell.setBorder(Cell.NO_BORDER);
        cell.setColspan(1);
        pdfcorpo.addCell(cell);

        cell = new Cell(new Chunk( "Esente/N.I." , PdfFontFactory.PDF_fMedioB));
        cell.setVerticalAlignment(Cell.ALIGN_TOP);
        cell.setLeading(cellLeading);
        cell.setBorder(Cell.NO_BORDER);
        cell.setColspan(1);
        pdfcorpo.addCell(cell);

        cell = new Cell(new Chunk( "Imponibile Indetr." , PdfFontFactory.PDF_fMedioB));
        cell.setVerticalAlignment(Cell.ALIGN_TOP);
        cell.setLeading(cellLeading);
        cell.setBorder(Cell.NO_BORDER);
        cell.setColspan(1);
        pdfcorpo.addCell(cell);

        cell = new Cell(new Chunk( "Imposta Indetr." , PdfFontFactory.PDF_fMedioB));
        cell.setVerticalAlignment(Cell.ALIGN_TOP);
        cell.setLeading(cellLeading);
        cell.setBorder(Cell.NO_BORDER);
        cell.setColspan(1);
        pdfcorpo.addCell(cell);

        cell = new Cell(new Chunk( "Split Payment" , PdfFontFactory.PDF_fMedioB));
        cell.setVerticalAlignment(Cell.ALIGN_TOP);
        cell.setLeading(cellLeading);
        cell.setBorder(Cell.NO_BORDER);
        cell.setColspan(1);
        pdfcorpo.addCell(cell);

        cell = new Cell(new Chunk( "% Ind." , PdfFontFactory.PDF_fMedioB));
        cell.setVerticalAlignment(Cell.ALIGN_TOP);
        cell.setLeading(cellLeading);
        cell.setBorder(Cell.NO_BORDER);
        cell.setColspan(1);
        pdfcorpo.addCell(cell);
  
        Enumeration vriep = riepilogoIva.elementsConPI();
        RiepilogoIvaItem riepilogoIvaItem;  
        // Totals are accumulated with DoubleOperator while the item rows are added. The totals row
        // therefore covers exactly the items listed above it.
        DoubleOperator totImponibile = new DoubleOperator(0);
        DoubleOperator totImposta = new DoubleOperator(0);
        DoubleOperator totEsente = new DoubleOperator(0);
        DoubleOperator totImponibileIndetraibile = new DoubleOperator(0);
        DoubleOperator totImpostaIndetraibile = new DoubleOperator(0);
        DoubleOperator totSplit = new DoubleOperator(0);
        
        while( vriep.hasMoreElements() ){
          riepilogoIvaItem = (RiepilogoIvaItem) vriep.nextElement();
          totImponibile.add(riepilogoIvaItem.getImponibile());
          totImposta.add(riepilogoIvaItem.getImposta());
          totEsente.add(riepilogoIvaItem.getEsente());
          totImponibileIndetraibile.add(riepilogoIvaItem.getImponibileIndetraibile());
          totImpostaIndetraibile.add(riepilogoIvaItem.getImpostaIndetraibile());
          totSplit.add(riepilogoIvaItem.getSplit());
          
          cell = new Cell(new Chunk( riepilogoIvaItem.getIva().getDescrizione() , PdfFontFactory.PDF_fMedio));
          cell.setVerticalAlignment(Cell.ALIGN_TOP);
          cell.setLeading(cellLeading);
          cell.setColspan(1);
          pdfcorpo.addCell(cell);
          // A zero amount is printed as a line break instead of a formatted 0, so the cell appears
          // empty. The same rule is used in every amount cell of the summaries.
          cell = new Cell(new Chunk( riepilogoIvaItem.getImponibile() == 0 ? "\n" : nf.format(riepilogoIvaItem.getImponibile()) , PdfFontFactory.PDF_fMedio));
          cell.setVerticalAlignment(Cell.ALIGN_TOP);
          cell.setLeading(cellLeading);
          cell.setColspan(1);
          pdfcorpo.addCell(cell);

          cell = new Cell(new Chunk( riepilogoIvaItem.getImposta() == 0 ? "\n" : nf.format(riepilogoIvaItem.getImposta()) , PdfFontFactory.PDF_fMedio));
          cell.setVerticalAlignment(Cell.ALIGN_TOP);
          cell.setLeading(cellLeading);
          cell.setColspan(1);
          pdfcorpo.addCell(cell);

          cell = new Cell(new Chunk( riepilogoIvaItem.getEsente() == 0 ? "\n" : nf.format(riepilogoIvaItem.getEsente()) , PdfFontFactory.PDF_fMedio));
          cell.setVerticalAlignment(Cell.ALIGN_TOP);
          cell.setLeading(cellLeading);
          cell.setColspan(1);
          pdfcorpo.addCell(cell);

          cell = new Cell(new Chunk( riepilogoIvaItem.getImponibileIndetraibile() == 0 ? "\n" : nf.format(riepilogoIvaItem.getImponibileIndetraibile()) , PdfFontFactory.PDF_fMedio));
          cell.setVerticalAlignment(Cell.ALIGN_TOP);
          cell.setLeading(cellLeading);
          cell.setColspan(1);
          pdfcorpo.addCell(cell);

          cell = new Cell(new Chunk( riepilogoIvaItem.getImpostaIndetraibile() == 0 ? "\n" : nf.format(riepilogoIvaItem.getImpostaIndetraibile()) , PdfFontFactory.PDF_fMedio));
          cell.setVerticalAlignment(Cell.ALIGN_TOP);
          cell.setLeading(cellLeading);
          cell.setColspan(1);
          pdfcorpo.addCell(cell);

          cell = new Cell(new Chunk( riepilogoIvaItem.getSplit() == 0 ? "\n" : nf.format(riepilogoIvaItem.getSplit()) , PdfFontFactory.PDF_fMedio));
          cell.setVerticalAlignment(Cell.ALIGN_TOP);
          cell.setLeading(cellLeading);
          cell.setColspan(1);
          pdfcorpo.addCell(cell);

          // The last column shows the VAT code's non-deductible rate from getAliquotaIndetraibile,
          // not an amount. That is why the totals row leaves this column blank.
          cell = new Cell(new Chunk( riepilogoIvaItem.getIva().getAliquotaIndetraibile() == 0 ? "\n" : nf.format(riepilogoIvaItem.getIva().getAliquotaIndetraibile()) , PdfFontFactory.PDF_fMedio));
          cell.setVerticalAlignment(Cell.ALIGN_TOP);
          cell.setLeading(cellLeading);
          cell.setColspan(1);
          pdfcorpo.addCell(cell);
        }

        // The totals row is the label, six summed amounts and one blank cell, so it fills the same
        // 8 columns as the item rows.
        cell = new Cell(new Chunk("TOTALI" , PdfFontFactory.PDF_fMedioB));
        cell.setVerticalAlignment(Cell.ALIGN_TOP);
        cell.setLeading(cellLeading);
        cell.setColspan(1);
        pdfcorpo.addCell(cell);

        cell = new Cell(new Chunk(totImponibile.getResult() == 0 ? "\n" : nf.format(totImponibile.getResult()) , PdfFontFactory.PDF_fMedioB));
        cell.setVerticalAlignment(Cell.ALIGN_TOP);
        cell.setLeading(cellLeading);
        cell.setColspan(1);
        pdfcorpo.addCell(cell);

        cell = new Cell(new Chunk(totImposta.getResult() == 0 ? "\n" : nf.format(totImposta.getResult()) , PdfFontFactory.PDF_fMedioB));
        cell.setVerticalAlignment(Cell.ALIGN_TOP);
        cell.setLeading(cellLeading);
        cell.setColspan(1);
        pdfcorpo.addCell(cell);
    
        cell = new Cell(new Chunk(totEsente.getResult() == 0 ? "\n" : nf.format(totEsente.getResult()) , PdfFontFactory.PDF_fMedioB));
        cell.setVerticalAlignment(Cell.ALIGN_TOP);
        cell.setLeading(cellLeading);
        cell.setColspan(1);
        pdfcorpo.addCell(cell);

        cell = new Cell(new Chunk(totImponibileIndetraibile.getResult() == 0 ? "\n" : nf.format(totImponibileIndetraibile.getResult()) , PdfFontFactory.PDF_fMedioB));
        cell.setVerticalAlignment(Cell.ALIGN_TOP);
        cell.setLeading(cellLeading);
        cell.setColspan(1);
        pdfcorpo.addCell(cell);

        cell = new Cell(new Chunk(totImpostaIndetraibile.getResult() == 0 ? "\n" : nf.format(totImpostaIndetraibile.getResult()) , PdfFontFactory.PDF_fMedioB));
        cell.setVerticalAlignment(Cell.ALIGN_TOP);
        cell.setLeading(cellLeading);
        cell.setColspan(1);
        pdfcorpo.addCell(cell);

        cell = new Cell(new Chunk(totSplit.getResult() == 0 ? "\n" : nf.format(totSplit.getResult()) , PdfFontFactory.PDF_fMedioB));
        cell.setVerticalAlignment(Cell.ALIGN_TOP);
        cell.setLeading(cellLeading);
        cell.setColspan(1);
        pdfcorpo.addCell(cell);

        cell = new Cell(new Chunk("\n", PdfFontFactory.PDF_fMedioB));
        cell.setVerticalAlignment(Cell.ALIGN_TOP);
        cell.setLeading(cellLeading);
        cell.setColspan(1);
        pdfcorpo.addCell(cell);

        document.add(pdfcorpo);
  
/*
 *       
 *       
 *         Senza PI    
 *         
 *         
 */        
        pdfcorpo = new Table(8);
        pdfcorpo.setWidth(100f);
        pdfcorpo.setPadding(2f);
        pdfcorpo.setSpacing(0f);
        pdfcorpo.setWidths(colWidthsRiepilogo );

        cell = new Cell(new Chunk("Codice IVA SENZA P.I./Cod. Fisc." , PdfFontFactory.PDF_fMedioB));
        cell.setVerticalAlignment(Cell.ALIGN_TOP);
        cell.setLeading(cellLeading);
        cell.setBorder(Cell.NO_BORDER);
        cell.setColspan(1);
        pdfcorpo.addCell(cell);

        cell = new Cell(new Chunk( "Imponibile" , PdfFontFactory.PDF_fMedioB));
        cell.setVerticalAlignment(Cell.ALIGN_TOP);
        cell.setLeading(cellLeading);
        cell.setBorder(Cell.NO_BORDER);
        cell.setColspan(1);
        pdfcorpo.addCell(cell);

        cell = new Cell(new Chunk( "Imposta" , PdfFontFactory.PDF_fMedioB));
        cell.setVerticalAlignment(Cell.ALIGN_TOP);
        cell.setLeading(cellLeading);
        cell.setBorder(Cell.NO_BORDER);
        cell.setColspan(1);
        pdfcorpo.addCell(cell);

        cell = new Cell(new Chunk( "Esente/N.I." , PdfFontFactory.PDF_fMedioB));
        cell.setVerticalAlignment(Cell.ALIGN_TOP);
        cell.setLeading(cellLeading);
        cell.setBorder(Cell.NO_BORDER);
        cell.setColspan(1);
        pdfcorpo.addCell(cell);

        cell = new Cell(new Chunk( "Imponibile Indetr." , PdfFontFactory.PDF_fMedioB));
        cell.setVerticalAlignment(Cell.ALIGN_TOP);
        cell.setLeading(cellLeading);
        cell.setBorder(Cell.NO_BORDER);
        cell.setColspan(1);
        pdfcorpo.addCell(cell);

        cell = new Cell(new Chunk( "Imposta Indetr." , PdfFontFactory.PDF_fMedioB));
        cell.setVerticalAlignment(Cell.ALIGN_TOP);
        cell.setLeading(cellLeading);
        cell.setBorder(Cell.NO_BORDER);
        cell.setColspan(1);
        pdfcorpo.addCell(cell);

        cell = new Cell(new Chunk( "Split Payment" , PdfFontFactory.PDF_fMedioB));
        cell.setVerticalAlignment(Cell.ALIGN_TOP);
        cell.setLeading(cellLeading);
        cell.setBorder(Cell.NO_BORDER);
        cell.setColspan(1);
        pdfcorpo.addCell(cell);

        cell = new Cell(new Chunk( "% Ind." , PdfFontFactory.PDF_fMedioB));
        cell.setVerticalAlignment(Cell.ALIGN_TOP);
        cell.setLeading(cellLeading);
        cell.setBorder(Cell.NO_BORDER);
        cell.setColspan(1);
        pdfcorpo.addCell(cell);
  
        // The enumeration and total variables are reused for the items without P.IVA. Each total
        // is replaced by a new DoubleOperator starting at 0, so this table's totals do not include
        // the previous table's sums.
        vriep = riepilogoIva.elementsSenzaPI();
        riepilogoIvaItem = null;  
        totImponibile = new DoubleOperator(0);
        totImposta = new DoubleOperator(0);
        totEsente = new DoubleOperator(0);
        totImponibileIndetraibile = new DoubleOperator(0);
        totImpostaIndetraibile = new DoubleOperator(0);
        totSplit = new DoubleOperator(0);
        
        while( vriep.hasMoreElements() ){
          riepilogoIvaItem = (RiepilogoIvaItem) vriep.nextElement();
          totImponibile.add(riepilogoIvaItem.getImponibile());
          totImposta.add(riepilogoIvaItem.getImposta());
          totEsente.add(riepilogoIvaItem.getEsente());
          totImponibileIndetraibile.add(riepilogoIvaItem.getImponibileIndetraibile());
          totImpostaIndetraibile.add(riepilogoIvaItem.getImpostaIndetraibile());
          totSplit.add(riepilogoIvaItem.getSplit());
          
          cell = new Cell(new Chunk( riepilogoIvaItem.getIva().getDescrizione() , PdfFontFactory.PDF_fMedio));
          cell.setVerticalAlignment(Cell.ALIGN_TOP);
          cell.setLeading(cellLeading);
          cell.setColspan(1);
          pdfcorpo.addCell(cell);
          cell = new Cell(new Chunk( riepilogoIvaItem.getImponibile() == 0 ? "\n" : nf.format(riepilogoIvaItem.getImponibile()) , PdfFontFactory.PDF_fMedio));
          cell.setVerticalAlignment(Cell.ALIGN_TOP);
          cell.setLeading(cellLeading);
          cell.setColspan(1);
          pdfcorpo.addCell(cell);

          cell = new Cell(new Chunk( riepilogoIvaItem.getImposta() == 0 ? "\n" : nf.format(riepilogoIvaItem.getImposta()) , PdfFontFactory.PDF_fMedio));
          cell.setVerticalAlignment(Cell.ALIGN_TOP);
          cell.setLeading(cellLeading);
          cell.setColspan(1);
          pdfcorpo.addCell(cell);

          cell = new Cell(new Chunk( riepilogoIvaItem.getEsente() == 0 ? "\n" : nf.format(riepilogoIvaItem.getEsente()) , PdfFontFactory.PDF_fMedio));
          cell.setVerticalAlignment(Cell.ALIGN_TOP);
          cell.setLeading(cellLeading);
          cell.setColspan(1);
          pdfcorpo.addCell(cell);

          cell = new Cell(new Chunk( riepilogoIvaItem.getImponibileIndetraibile() == 0 ? "\n" : nf.format(riepilogoIvaItem.getImponibileIndetraibile()) , PdfFontFactory.PDF_fMedio));
          cell.setVerticalAlignment(Cell.ALIGN_TOP);
          cell.setLeading(cellLeading);
          cell.setColspan(1);
          pdfcorpo.addCell(cell);

          cell = new Cell(new Chunk( riepilogoIvaItem.getImpostaIndetraibile() == 0 ? "\n" : nf.format(riepilogoIvaItem.getImpostaIndetraibile()) , PdfFontFactory.PDF_fMedio));
          cell.setVerticalAlignment(Cell.ALIGN_TOP);
          cell.setLeading(cellLeading);
          cell.setColspan(1);
          pdfcorpo.addCell(cell);

          cell = new Cell(new Chunk( riepilogoIvaItem.getSplit() == 0 ? "\n" : nf.format(riepilogoIvaItem.getSplit()) , PdfFontFactory.PDF_fMedio));
          cell.setVerticalAlignment(Cell.ALIGN_TOP);
          cell.setLeading(cellLeading);
          cell.setColspan(1);
          pdfcorpo.addCell(cell);

          cell = new Cell(new Chunk( riepilogoIvaItem.getIva().getAliquotaIndetraibile() == 0 ? "\n" : nf.format(riepilogoIvaItem.getIva().getAliquotaIndetraibile()) , PdfFontFactory.PDF_fMedio));
          cell.setVerticalAlignment(Cell.ALIGN_TOP);
          cell.setLeading(cellLeading);
          cell.setColspan(1);
          pdfcorpo.addCell(cell);
        }

        cell = new Cell(new Chunk("TOTALI" , PdfFontFactory.PDF_fMedioB));
        cell.setVerticalAlignment(Cell.ALIGN_TOP);
        cell.setLeading(cellLeading);
        cell.setColspan(1);
        pdfcorpo.addCell(cell);

        cell = new Cell(new Chunk(totImponibile.getResult() == 0 ? "\n" : nf.format(totImponibile.getResult()) , PdfFontFactory.PDF_fMedioB));
        cell.setVerticalAlignment(Cell.ALIGN_TOP);
        cell.setLeading(cellLeading);
        cell.setColspan(1);
        pdfcorpo.addCell(cell);

        cell = new Cell(new Chunk(totImposta.getResult() == 0 ? "\n" : nf.format(totImposta.getResult()) , PdfFontFactory.PDF_fMedioB));
        cell.setVerticalAlignment(Cell.ALIGN_TOP);
        cell.setLeading(cellLeading);
        cell.setColspan(1);
        pdfcorpo.addCell(cell);
    
        cell = new Cell(new Chunk(totEsente.getResult() == 0 ? "\n" : nf.format(totEsente.getResult()) , PdfFontFactory.PDF_fMedioB));
        cell.setVerticalAlignment(Cell.ALIGN_TOP);
        cell.setLeading(cellLeading);
        cell.setColspan(1);
        pdfcorpo.addCell(cell);

        cell = new Cell(new Chunk(totImponibileIndetraibile.getResult() == 0 ? "\n" : nf.format(totImponibileIndetraibile.getResult()) , PdfFontFactory.PDF_fMedioB));
        cell.setVerticalAlignment(Cell.ALIGN_TOP);
        cell.setLeading(cellLeading);
        cell.setColspan(1);
        pdfcorpo.addCell(cell);

        cell = new Cell(new Chunk(totImpostaIndetraibile.getResult() == 0 ? "\n" : nf.format(totImpostaIndetraibile.getResult()) , PdfFontFactory.PDF_fMedioB));
        cell.setVerticalAlignment(Cell.ALIGN_TOP);
        cell.setLeading(cellLeading);
        cell.setColspan(1);
        pdfcorpo.addCell(cell);

        cell = new Cell(new Chunk(totSplit.getResult() == 0 ? "\n" : nf.format(totSplit.getResult()) , PdfFontFactory.PDF_fMedioB));
        cell.setVerticalAlignment(Cell.ALIGN_TOP);
        cell.setLeading(cellLeading);
        cell.setColspan(1);
        pdfcorpo.addCell(cell);

        cell = new Cell(new Chunk("\n", PdfFontFactory.PDF_fMedioB));
        cell.setVerticalAlignment(Cell.ALIGN_TOP);
        cell.setLeading(cellLeading);
        cell.setColspan(1);
        pdfcorpo.addCell(cell);

        document.add(pdfcorpo);
      
      }
      
      // Overall table, printed for both registers, listing every accumulated item regardless of
      // the P.IVA split.
      pdfcorpo = new Table(8);
      pdfcorpo.setWidth(100f);
      pdfcorpo.setPadding(2f);
      pdfcorpo.setSpacing(0f);
      pdfcorpo.setWidths(colWidthsRiepilogo );

      cell = new Cell(new Chunk("Codice IVA TOTALI" , PdfFontFactory.PDF_fMedioB));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setLeading(cellLeading);
      cell.setBorder(Cell.NO_BORDER);
      cell.setColspan(1);
      pdfcorpo.addCell(cell);

      cell = new Cell(new Chunk( "Imponibile" , PdfFontFactory.PDF_fMedioB));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setLeading(cellLeading);
      cell.setBorder(Cell.NO_BORDER);
      cell.setColspan(1);
      pdfcorpo.addCell(cell);

      cell = new Cell(new Chunk( "Imposta" , PdfFontFactory.PDF_fMedioB));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setLeading(cellLeading);
      cell.setBorder(Cell.NO_BORDER);
      cell.setColspan(1);
      pdfcorpo.addCell(cell);

      cell = new Cell(new Chunk( "Esente/N.I." , PdfFontFactory.PDF_fMedioB));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setLeading(cellLeading);
      cell.setBorder(Cell.NO_BORDER);
      cell.setColspan(1);
      pdfcorpo.addCell(cell);

      cell = new Cell(new Chunk( "Imponibile Indetr." , PdfFontFactory.PDF_fMedioB));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setLeading(cellLeading);
      cell.setBorder(Cell.NO_BORDER);
      cell.setColspan(1);
      pdfcorpo.addCell(cell);

      cell = new Cell(new Chunk( "Imposta Indetr." , PdfFontFactory.PDF_fMedioB));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setLeading(cellLeading);
      cell.setBorder(Cell.NO_BORDER);
      cell.setColspan(1);
      pdfcorpo.addCell(cell);

      cell = new Cell(new Chunk( "Split Payment" , PdfFontFactory.PDF_fMedioB));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setLeading(cellLeading);
      cell.setBorder(Cell.NO_BORDER);
      cell.setColspan(1);
      pdfcorpo.addCell(cell);

      cell = new Cell(new Chunk( "% Ind." , PdfFontFactory.PDF_fMedioB));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setLeading(cellLeading);
      cell.setBorder(Cell.NO_BORDER);
      cell.setColspan(1);
      pdfcorpo.addCell(cell);

      // These totals are new DoubleOperator instances starting at 0, independent of the two sales
      // tables above.
      Enumeration vriep = riepilogoIva.elements();
      RiepilogoIvaItem riepilogoIvaItem;  
      DoubleOperator totImponibile = new DoubleOperator(0);
      DoubleOperator totImposta = new DoubleOperator(0);
      DoubleOperator totEsente = new DoubleOperator(0);
      DoubleOperator totImponibileIndetraibile = new DoubleOperator(0);
      DoubleOperator totImpostaIndetraibile = new DoubleOperator(0);
      DoubleOperator totSplit = new DoubleOperator(0);
      
      while( vriep.hasMoreElements() ){
        riepilogoIvaItem = (RiepilogoIvaItem) vriep.nextElement();
        totImponibile.add(riepilogoIvaItem.getImponibile());
        totImposta.add(riepilogoIvaItem.getImposta());
        totEsente.add(riepilogoIvaItem.getEsente());
        totImponibileIndetraibile.add(riepilogoIvaItem.getImponibileIndetraibile());
        totImpostaIndetraibile.add(riepilogoIvaItem.getImpostaIndetraibile());
        totSplit.add(riepilogoIvaItem.getSplit());
        
        cell = new Cell(new Chunk( riepilogoIvaItem.getIva().getDescrizione() , PdfFontFactory.PDF_fMedio));
        cell.setVerticalAlignment(Cell.ALIGN_TOP);
        cell.setLeading(cellLeading);
        cell.setColspan(1);
        pdfcorpo.addCell(cell);
        cell = new Cell(new Chunk( riepilogoIvaItem.getImponibile() == 0 ? "\n" : nf.format(riepilogoIvaItem.getImponibile()) , PdfFontFactory.PDF_fMedio));
        cell.setVerticalAlignment(Cell.ALIGN_TOP);
        cell.setLeading(cellLeading);
        cell.setColspan(1);
        pdfcorpo.addCell(cell);

        cell = new Cell(new Chunk( riepilogoIvaItem.getImposta() == 0 ? "\n" : nf.format(riepilogoIvaItem.getImposta()) , PdfFontFactory.PDF_fMedio));
        cell.setVerticalAlignment(Cell.ALIGN_TOP);
        cell.setLeading(cellLeading);
        cell.setColspan(1);
        pdfcorpo.addCell(cell);

        cell = new Cell(new Chunk( riepilogoIvaItem.getEsente() == 0 ? "\n" : nf.format(riepilogoIvaItem.getEsente()) , PdfFontFactory.PDF_fMedio));
        cell.setVerticalAlignment(Cell.ALIGN_TOP);
        cell.setLeading(cellLeading);
        cell.setColspan(1);
        pdfcorpo.addCell(cell);

        cell = new Cell(new Chunk( riepilogoIvaItem.getImponibileIndetraibile() == 0 ? "\n" : nf.format(riepilogoIvaItem.getImponibileIndetraibile()) , PdfFontFactory.PDF_fMedio));
        cell.setVerticalAlignment(Cell.ALIGN_TOP);
        cell.setLeading(cellLeading);
        cell.setColspan(1);
        pdfcorpo.addCell(cell);

        cell = new Cell(new Chunk( riepilogoIvaItem.getImpostaIndetraibile() == 0 ? "\n" : nf.format(riepilogoIvaItem.getImpostaIndetraibile()) , PdfFontFactory.PDF_fMedio));
        cell.setVerticalAlignment(Cell.ALIGN_TOP);
        cell.setLeading(cellLeading);
        cell.setColspan(1);
        pdfcorpo.addCell(cell);

        cell = new Cell(new Chunk( riepilogoIvaItem.getSplit() == 0 ? "\n" : nf.format(riepilogoIvaItem.getSplit()) , PdfFontFactory.PDF_fMedio));
        cell.setVerticalAlignment(Cell.ALIGN_TOP);
        cell.setLeading(cellLeading);
        cell.setColspan(1);
        pdfcorpo.addCell(cell);

        cell = new Cell(new Chunk( riepilogoIvaItem.getIva().getAliquotaIndetraibile() == 0 ? "\n" : nf.format(riepilogoIvaItem.getIva().getAliquotaIndetraibile()) , PdfFontFactory.PDF_fMedio));
        cell.setVerticalAlignment(Cell.ALIGN_TOP);
        cell.setLeading(cellLeading);
        cell.setColspan(1);
        pdfcorpo.addCell(cell);
      }

      cell = new Cell(new Chunk("TOTALI" , PdfFontFactory.PDF_fMedioB));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setLeading(cellLeading);
      cell.setColspan(1);
      pdfcorpo.addCell(cell);

      cell = new Cell(new Chunk(totImponibile.getResult() == 0 ? "\n" : nf.format(totImponibile.getResult()) , PdfFontFactory.PDF_fMedioB));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setLeading(cellLeading);
      cell.setColspan(1);
      pdfcorpo.addCell(cell);

      cell = new Cell(new Chunk(totImposta.getResult() == 0 ? "\n" : nf.format(totImposta.getResult()) , PdfFontFactory.PDF_fMedioB));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setLeading(cellLeading);
      cell.setColspan(1);
      pdfcorpo.addCell(cell);
  
      cell = new Cell(new Chunk(totEsente.getResult() == 0 ? "\n" : nf.format(totEsente.getResult()) , PdfFontFactory.PDF_fMedioB));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setLeading(cellLeading);
      cell.setColspan(1);
      pdfcorpo.addCell(cell);

      cell = new Cell(new Chunk(totImponibileIndetraibile.getResult() == 0 ? "\n" : nf.format(totImponibileIndetraibile.getResult()) , PdfFontFactory.PDF_fMedioB));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setLeading(cellLeading);
      cell.setColspan(1);
      pdfcorpo.addCell(cell);

      cell = new Cell(new Chunk(totImpostaIndetraibile.getResult() == 0 ? "\n" : nf.format(totImpostaIndetraibile.getResult()) , PdfFontFactory.PDF_fMedioB));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setLeading(cellLeading);
      cell.setColspan(1);
      pdfcorpo.addCell(cell);

      cell = new Cell(new Chunk(totSplit.getResult() == 0 ? "\n" : nf.format(totSplit.getResult()) , PdfFontFactory.PDF_fMedioB));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setLeading(cellLeading);
      cell.setColspan(1);
      pdfcorpo.addCell(cell);

      cell = new Cell(new Chunk("\n", PdfFontFactory.PDF_fMedioB));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setLeading(cellLeading);
      cell.setColspan(1);
      pdfcorpo.addCell(cell);

      document.add(pdfcorpo);

      
      // Closing the document writes the remaining PDF output. The writer's page number is read
      // only afterwards.
      document.close();

      // This value minus one is stored as ultimaPagina. getPagIniziale adds the one back, so the
      // next print starts from the writer's page number read here.
      numeroPagina = theWriter.getPageNumber();
      // Only a final print moves the counters. dataUltimaStampa becomes dataA, anno becomes the
      // year of dataA, and ultimaRiga is numeroRiga - 1 because numeroRiga was already advanced
      // past the last document. Starting at row 1 with three documents leaves numeroRiga at 4 and
      // stores 3.
      if( getFlgDefinitivo() == 1 ){
        setDataUltimaStampa(getDataA());
        Calendar cal = java.util.Calendar.getInstance();
        cal.setTime(getDataA());
        setAnno(cal.get(Calendar.YEAR));
        setUltimaPagina(numeroPagina - 1);
        setUltimaRiga(numeroRiga - 1);
        save();
      }
      // Reached only when nothing above threw. On failure the stack trace is printed and rivaOk
      // is set to false, so callers can test isRivaOk() to know whether the file is
      // complete.
      setRivaOk(true);
    } catch (Exception e) {
      setRivaOk(false);
      e.printStackTrace();
    } finally {
      // The stream is closed whether or not the document was completed. An IOException from the
      // close is ignored, so it does not change the rivaOk value already set.
      try {
        if( fos != null )
          fos.close();
      } catch (java.io.IOException ioe) {
      }
    }
  }

  /**
   * Adds one register row of ten cells to pdfcorpo, with the same spans as creaIntestazione. When
   * flgPR is false, the cells for row, dates, number, name, type and total stay empty. Only
   * imponibile, VAT and VAT code are filled, which is how a document's further VAT lines appear
   * below its first row.
   */
  private void creaRigaRegistro(long numeroRiga , Documento bean , java.sql.Date dataReg , java.sql.Date dataDoc , String numDoc , String ragSoc , String flgTipoFattura , String codIva , double totDoc , double imponibile , double iva,boolean flgPR){
    try{
      final int cellLeading = 12;
      NumberFormat nf = getNf();
      // Row dates use getDataFormat(), while the page header formats its range with its own
      // dd/MM/yyyy formatter.
      SimpleDateFormat df = getDataFormat();
      // Documents whose tipologia is not 1 get a "-" written before each formatted amount. The
      // sign is text only; the double values themselves are not negated.
      String segno = bean.getTipoDocumento().getFlgTipologia() == 1 ? "" : "-";
      Cell cell;
      if( flgPR )
        cell = new Cell(new Chunk("" + numeroRiga,PdfFontFactory.PDF_fMedio));
      else
        cell = new Cell(new Chunk("",PdfFontFactory.PDF_fMedio));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setLeading(cellLeading);
      cell.setColspan(2);
      pdfcorpo.addCell(cell);
      if( flgPR )
        cell = new Cell(new Chunk(df.format(dataReg),PdfFontFactory.PDF_fMedio));
      else
        cell = new Cell(new Chunk("",PdfFontFactory.PDF_fMedio));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setLeading(cellLeading);
      cell.setColspan(3);
      pdfcorpo.addCell(cell);
      // The document number uses the small font, and the type description further down the
      // smallest one. All other cells use the medium font.
      if( flgPR )
        cell = new Cell(new Chunk(numDoc,PdfFontFactory.PDF_fPiccolo));
      else
        cell = new Cell(new Chunk("",PdfFontFactory.PDF_fMedio));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setLeading(cellLeading);
      cell.setColspan(3);
      pdfcorpo.addCell(cell);
      if( flgPR )
        cell = new Cell(new Chunk(df.format(dataDoc),PdfFontFactory.PDF_fMedio));
      else
        cell = new Cell(new Chunk("",PdfFontFactory.PDF_fMedio));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setLeading(cellLeading);
      cell.setColspan(3);
      pdfcorpo.addCell(cell);
      if( flgPR )
        cell = new Cell(new Chunk(ragSoc,PdfFontFactory.PDF_fMedio));
      else
        cell = new Cell(new Chunk("",PdfFontFactory.PDF_fMedio));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setLeading(cellLeading);
      cell.setColspan(9);
      pdfcorpo.addCell(cell);
      if( flgPR )
        cell = new Cell(new Chunk(bean.getTipoDocumento().getDescrizione(),PdfFontFactory.PDF_fPiccolissimo));
      else
        cell = new Cell(new Chunk("",PdfFontFactory.PDF_fMedio));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setLeading(cellLeading);
      cell.setColspan(5);
      pdfcorpo.addCell(cell);
      if( flgPR )
        cell = new Cell(new Chunk(segno+nf.format(totDoc),PdfFontFactory.PDF_fMedio));
      else
        cell = new Cell(new Chunk("",PdfFontFactory.PDF_fMedio));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setLeading(cellLeading);
      cell.setColspan(3);
      pdfcorpo.addCell(cell);
      // Imponibile and VAT are printed on every row, continuation rows included, since each row
      // stands for one VAT line.
      cell = new Cell(new Chunk(segno+nf.format(imponibile),PdfFontFactory.PDF_fMedio));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setLeading(cellLeading);
      cell.setColspan(3);
      pdfcorpo.addCell(cell);

      // For a customer or supplier flagged for split payment, the VAT amount is printed in red
      // with a " (split)" suffix.
      if( bean.getClifor().getFlgSplitPayment() == 1 )
        cell = new Cell(new Chunk(segno+nf.format(iva) + " (split)" ,PdfFontFactory.PDF_fMedioRosso));
      else
        cell = new Cell(new Chunk(segno+nf.format(iva) ,PdfFontFactory.PDF_fMedio));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setLeading(cellLeading);
      cell.setColspan(3);
      pdfcorpo.addCell(cell);
      // The VAT code description fills the last 6 columns, completing the 40-column span shared
      // with the titles.
      cell = new Cell(new Chunk(codIva,PdfFontFactory.PDF_fMedio));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setLeading(cellLeading);
      cell.setColspan(6);
      pdfcorpo.addCell(cell);
    }
    catch(Exception e ){

    }
  }

  /**
   * Sets anno and the starting page and row for the next print from the last final print.
   * Numbering continues at ultimaPagina + 1 and ultimaRiga + 1 while the year stays the same, and
   * restarts at 1 when it changes.
   */
  public void aggiustaRPAIniziale(){
    Calendar cal = Calendar.getInstance();
    long currentAnno;
    // With no previous final print, anno becomes the current year and the comparison below always
    // matches. The counters then continue from ultimaPagina and ultimaRiga, which gives 1 on a
    // register where both are 0.
    if( getDataUltimaStampa() == null ){
        setAnno( getCurrentYear() );
        currentAnno = getAnno();
    }
    else {
      // currentAnno is the year of the last final print. It is compared below with the year of the
      // day after it.
      cal.setTime(getDataUltimaStampa());
      // Anno attuale
      currentAnno = cal.get(Calendar.YEAR);
      // The year comes from the day after the last print. If the last print ended on the last day
      // of a year, anno moves to the next year and both counters restart at 1. Any earlier end
      // date keeps the same year and continues the numbering.
      cal.add(Calendar.DAY_OF_YEAR,1);
      setAnno( cal.get(Calendar.YEAR) );
    }
    
    
    if( currentAnno == getAnno() ){
      setPagIniziale( getUltimaPagina() + 1 );
      setRigaIniziale( getUltimaRiga() + 1 );
    }
    else {
      setPagIniziale( 1 );
      setRigaIniziale( 1 );
    }
  }
  
  
  /**
   * Returns false when there is no ApplParmFull. An anno of 0 is replaced by the current year
   * before the check is delegated to Documento.isProgConBuchi.
   */
  public boolean isProtocolloConBuchi( long anno ){
    if( getApFull() == null )
      return false;
    if( anno == 0 ){
      Calendar cal = Calendar.getInstance();
      anno = cal.get(Calendar.YEAR);
    }
    
    Documento bean = new Documento( getApFull() );
    return bean.isProgConBuchi(anno);
  }
  
  private String fileName;
  /**
   * Filter passed to the document query of creaRegistroIvaPdf and turned into text by getOss.
   * creaRiepilogoIvaPdf does not use it.
   */
  private long flgOss;
  /**
   * Outcome of the last creaRegistroIvaPdf call. It stays false until a print completes.
   */
  private boolean rivaOk = false;

  public boolean isRivaOk() {
    return rivaOk;
  }
  /**
   * Ignored while a quarter flag is set, so explicit dates cannot overwrite the range computed by
   * setFlgPeriodo. Calling setFlgPeriodo with an empty value first makes this setter effective
   * again.
   */
  public void setDataA(java.sql.Date date) {
    if( getFlgPeriodo().isEmpty() )
      dataA = date;
  }


  /**
   * Same rule as setDataA: while a quarter flag is set, the call has no effect.
   */
  public void setDataDa(java.sql.Date date) {
    if( getFlgPeriodo().isEmpty() )
      dataDa = date;
  }


  public void setRivaOk(boolean newRivaOk) {
    rivaOk = newRivaOk;
  }
  /**
   * Without an ApplParmFull, it returns a fixed text built from anno as passed, before 0 is
   * replaced by the current year. Otherwise Documento.trovaPrimoBuco produces the text for the
   * given or current year.
   */
  public String trovaPrimoBuco( long anno ) {
    if( getApFull() == null )
      return "Protocolli F.A. anno" + anno + " ok"; 
    if( anno == 0 ){
      Calendar cal = Calendar.getInstance();
      anno = cal.get(Calendar.YEAR);
    }
    
    Documento bean = new Documento( getApFull() );
    return bean.trovaPrimoBuco(anno);
  }
  private long paginaPdf;

  /**
   * 0 means not set, and the page then follows the stored ultimaPagina: 12 gives 13. A non-zero
   * value from setPagIniziale, as getInstance and aggiustaRPAIniziale supply, takes precedence.
   */
  public long getPagIniziale() {
    return pagIniziale == 0 ? getUltimaPagina() + 1 : pagIniziale;
  }

  public void setPagIniziale(long newPagIniziale) {
    pagIniziale = newPagIniziale;
  }

  /**
   * 0 means not set, and the row then follows the stored ultimaRiga: 40 gives 41.
   * aggiustaRPAIniziale sets it explicitly.
   */
  public long getRigaIniziale() {
    return rigaIniziale == 0 ? getUltimaRiga() + 1 : rigaIniziale;
  }

  public void setRigaIniziale(long newRigaIniziale) {
    rigaIniziale = newRigaIniziale;
  }
  private long pagIniziale;
  private long rigaIniziale;

  public java.sql.Date getDataA() {
    return dataA;
  }

  public java.sql.Date getDataDa() {
    return dataDa;
  }

  public long getFlgDefinitivo() {
    return flgDefinitivo;
  }

  public void setFlgDefinitivo(long l) {
    flgDefinitivo = l;
  }

  public void setFileName(String string) {
    fileName = string;
  }
  
  /**
   * Returns the part of fileName after the last "/". With no "/", lastIndexOf gives -1, the
   * substring starts at 0 and the whole name is returned. An empty name gives an empty string.
   */
  public String getNomeRegistro(){
    if( !getFileName().isEmpty() )
      return getFileName().substring(getFileName().lastIndexOf("/") + 1 );
    return "";
  }

  /**
   * With 1, creaRegistroIvaPdf saves the new counters; with 0, it prints the trial-print marker.
   * creaRiepilogoIvaPdf does not read it.
   */
  private long flgDefinitivo;

  public boolean isRiepOk() {
    return riepOk;
  }

  public void setRiepOk(boolean b) {
    riepOk = b;
  }
  /**
   * Outcome of the last creaRiepilogoIvaPdf call, kept apart from rivaOk.
   */
  private boolean riepOk = false;

  public String getFlgPeriodo() {
    return flgPeriodo == null ? "" : flgPeriodo.trim();
  }
  /**
   * Quarter code: one of the PERIODO_* values, or empty. It is read through getFlgPeriodo, which
   * never returns null.
   */
  private String flgPeriodo;
  /**
   * Codes recognised by setFlgPeriodo and getPeriodo. Any other value selects no quarter.
   */
  static String PERIODO_I_TRIM = "1T";
  static String PERIODO_II_TRIM = "2T";
  static String PERIODO_IV_TRIM = "4T";
  static String PERIODO_III_TRIM = "3T";
  
  /**
   * Stores the trimmed code and, for a known quarter, writes dataDa and dataA directly, bypassing
   * the guard in their setters. It reads getAnno(), so anno must be set first. An empty or unknown
   * code changes no dates, leaving whatever setDataDa and setDataA stored.
   */
  public void setFlgPeriodo( String l_flgPeriodo ){
    flgPeriodo = (l_flgPeriodo == null ? "" : l_flgPeriodo.trim()) ;
    // cal only carries the register's year into the boundary dates below.
    Calendar cal = Calendar.getInstance();
    cal.set(Calendar.YEAR,(int)getAnno() );
    if( flgPeriodo.equals(PERIODO_I_TRIM) ){
      Calendar temp = Calendar.getInstance();
      // The first quarter begins at DBAdapter.getFirstOfYear for anno and ends on 31 March of the
      // same year.
      dataDa = DBAdapter.getFirstOfYear((int)getAnno());
      // Calendar.set with year, month and day changes only the date fields. Boundaries built this
      // way keep the time of day at which the method runs.
      temp.set(
          cal.get(Calendar.YEAR),
          Calendar.MARCH,
          31 );
      Date td = new Date( temp.getTime().getTime() );
      dataA = td;
    }
    else if( flgPeriodo.equals(PERIODO_II_TRIM) ){
      Calendar temp = Calendar.getInstance();
      temp.set(
          cal.get(Calendar.YEAR),
          Calendar.APRIL,
          1 );
      Date td = new Date( temp.getTime().getTime() );
      dataDa = td;
      temp.set(
          cal.get(Calendar.YEAR),
          Calendar.JUNE,
          30 );
      td = new Date( temp.getTime().getTime() );
      dataA = td;
    }
    else if( flgPeriodo.equals(PERIODO_III_TRIM) ){
      Calendar temp = Calendar.getInstance();
      temp.set(
          cal.get(Calendar.YEAR),
          Calendar.JULY,
          1 );
      Date td = new Date( temp.getTime().getTime() );
      dataDa = td;
      temp.set(
          cal.get(Calendar.YEAR),
          Calendar.SEPTEMBER,
          30 );
      td = new Date( temp.getTime().getTime() );
      dataA = td;
    }
    else if( flgPeriodo.equals(PERIODO_IV_TRIM) ){
      Calendar temp = Calendar.getInstance();
      temp.set(
          cal.get(Calendar.YEAR),
          Calendar.OCTOBER,
          1 );
      Date td = new Date( temp.getTime().getTime() );
      dataDa = td;
      // The fourth quarter runs from 1 October to DBAdapter.getLastOfYear for anno.
      dataA = DBAdapter.getLastOfYear((int)getAnno());
    }
  } 

  /**
   * Combined summary of the sales and purchase registers, ending with the net VAT and the 1%
   * interest. It writes getFileName() under the document base temp path. riepOk is true only if the
   * whole document closes without an exception.
   */
  public void creaRiepilogoIvaPdf(){
    // Separate accumulators for the two registers. Each is filled from its own document query and
    // printed as a table before the net-tax table.
    RiepilogoIva riepilogoIvaAcquisti = new RiepilogoIva();
    RiepilogoIva riepilogoIvaVendite = new RiepilogoIva();
    paginaPdf = 0;
    FileOutputStream fos = null;
    try {
      // Same landscape A4 page as the register, but no page count is preset, so numbering starts
      // from iText's first page. FileOutputStream replaces any earlier file of the same name.
      document = new Document(PageSize.A4.rotate(), 20, 20, 20, 10);
      fos = new FileOutputStream(getDocBase() + getPathTmp() + getFileName());
      PdfWriter theWriter = PdfWriter.getInstance(document , fos);
      final int cellLeading = 12;
      Cell blankCell = new Cell();
      blankCell.setLeading(cellLeading);
      blankCell.setBorder(Cell.NO_BORDER);
      NumberFormat nf = getNf();
      // Imposto format della data
      SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");

      /*
       * Header della pagina
       */
      Phrase pH = creaParagrafoConGrassetto(getHeaderDoocumento(1)+"\n"+getHeaderDoocumento(2),PDF_fMedio,PDF_fMedioB);
      Iva iva20 = new Iva(getApFull());
      iva20.findByPrimaryKey(getCodiceIvaVendStd());
      String temp = "";
      // The header shows the explicit dates or the quarter label as in creaRegistroIvaPdf.
      // flgDefinitivo is not checked here, so no trial-print marker appears.
      if( getFlgPeriodo().isEmpty() )
        temp += " - " + df.format(getDataDa()) + " - " + df.format(getDataA());
      else
        temp += " - " + getPeriodo();
      
      temp += "  pag. ";
      pH.add(new Chunk("\n\nSTAMPA RIEPILOGATIVA REGISTRI IVA " + temp,PdfFontFactory.PDF_fGrandeB));
      
      HeaderFooter header = new HeaderFooter(pH,true);
      header.setAlignment(HeaderFooter.ALIGN_LEFT);
      header.setBorder(Rectangle.NO_BORDER);
      document.setHeader(header);
      
      document.open();
      prepareNewPdfCorpoDocument();
      pdfcorpo.setBorderWidth(1);
      pdfcorpo.endHeaders();
      final float colWidthsRiepilogo[] = {30,10,10,10,10,10,10,10};

      /*
       * COMINCIO STAMPA IVA AC E VE
       */
      Documento documento = new Documento(getApFull());
      DocumentoCR CR = new DocumentoCR(getApFull());
      CR.setDataDocumentoDa(getDataDa());
      CR.setDataDocumentoA(getDataA());
      CR.setFlgStato(1);
      // Uses order flag 1 and no flgOss filter, whereas the register print uses order 9 and
      // getFlgOss().
      CR.setFlgOrderBy(1);
      // As in the register: invoices and credit notes (tipologia 20) of customers here, of
      // suppliers further down, both over the same date range.
      CR.setFlgTipologia(20);
      CR.setFlgClienteFornitore("C");

      Vectumerator vec = documento.findByCR(CR,0,0);
      // Each document's complete number is written to standard output while the lines are
      // collected.
      System.out.println("Vendite");
      while( vec.hasMoreElements() ){
        Documento row = (Documento)vec.nextElement();
        System.out.println(row.getNumeroDocumentoCompleto());
        RigheRegistroIva rri = row.getRigaRegistroIvaCompleto();
        Enumeration enuRrri = rri.elements();
        while( enuRrri.hasMoreElements() ){
          RigaRegistroIvaItem item = (RigaRegistroIvaItem)enuRrri.nextElement();
          // The three flags are computed inline with the register's rules: tipologia other than 1,
          // a non-empty P.IVA, and a split payment flag of 1.
          riepilogoIvaVendite.addRigaRegistroIvaItem(item, row.getTipoDocumento().getFlgTipologia() != 1, !row.getClifor().getPIva().isEmpty(), row.getClifor().getFlgSplitPayment() == 1);
        }
      }
      
      // Each section builds its own borderless 8-column table with the shared widths. It holds a
      // title row spanning all columns, the column titles, one row per VAT code, a totals row and
      // a spacer.
      pdfcorpo = new Table(8);
      pdfcorpo.setWidth(100f);
      pdfcorpo.setBorder(Cell.NO_BORDER);
      pdfcorpo.setPadding(2f);
      pdfcorpo.setSpacing(0f);
      pdfcorpo.setWidths(colWidthsRiepilogo );
      
      Cell cell = new Cell(new Chunk("REGISTRO IVA VENDITE", PdfFontFactory.PDF_fMedioB));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setLeading(cellLeading);
      cell.setBorder(Cell.NO_BORDER);
      cell.setColspan(8);
      pdfcorpo.addCell(cell);

      
      cell = new Cell(new Chunk("Codice IVA ", PdfFontFactory.PDF_fMedioB));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setLeading(cellLeading);
      cell.setBorder(Cell.NO_BORDER);
      cell.setColspan(1);
      pdfcorpo.addCell(cell);
      cell = new Cell(new Chunk("Imponibile", PdfFontFactory.PDF_fMedioB));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setLeading(cellLeading);
      cell.setBorder(Cell.NO_BORDER);
      cell.setColspan(1);
      pdfcorpo.addCell(cell);

      cell = new Cell(new Chunk("Imposta", PdfFontFactory.PDF_fMedioB));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setLeading(cellLeading);
      cell.setBorder(Cell.NO_BORDER);
      cell.setColspan(1);
      pdfcorpo.addCell(cell);
      
      cell = new Cell(new Chunk("Esente/N.I.", PdfFontFactory.PDF_fMedioB));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setLeading(cellLeading);
      cell.setBorder(Cell.NO_BORDER);
      cell.setColspan(1);
      pdfcorpo.addCell(cell);
      cell = new Cell(new Chunk("Impon. Indetr.", PdfFontFactory.PDF_fMedioB));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setLeading(cellLeading);
      cell.setBorder(Cell.NO_BORDER);
      cell.setColspan(1);
      pdfcorpo.addCell(cell);
      cell = new Cell(new Chunk("Imposta Indetr.", PdfFontFactory.PDF_fMedioB));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setLeading(cellLeading);
      cell.setBorder(Cell.NO_BORDER);
      cell.setColspan(1);
      pdfcorpo.addCell(cell);
      cell = new Cell(new Chunk("Split Payment", PdfFontFactory.PDF_fMedioB));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setLeading(cellLeading);
      cell.setBorder(Cell.NO_BORDER);
      cell.setColspan(1);
      pdfcorpo.addCell(cell);
      cell = new Cell(new Chunk("% Ind.", PdfFontFactory.PDF_fMedioB));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setLeading(cellLeading);
      cell.setBorder(Cell.NO_BORDER);
      cell.setColspan(1);
      pdfcorpo.addCell(cell);
      
      // Sales totals have their own variables because totImpostaVendite is needed again in the
      // net-tax table at the end.
      Enumeration vriep = riepilogoIvaVendite.elements();
      RiepilogoIvaItem ri;
      DoubleOperator totImponibileVendite = new DoubleOperator(0);
      DoubleOperator totImpostaVendite = new DoubleOperator(0);
      DoubleOperator totEsenteVendite = new DoubleOperator(0);
      DoubleOperator totImponibileIndetraibileVendite = new DoubleOperator(0);
      DoubleOperator totImpostaIndetraibileVendite = new DoubleOperator(0);
      // totSplit holds the sales split-payment total; purchases use totSplitAcquisti.
      DoubleOperator totSplit = new DoubleOperator(0);

      while( vriep.hasMoreElements() ){
        ri = (RiepilogoIvaItem) vriep.nextElement();
        totImponibileVendite.add(ri.getImponibile());
        totImpostaVendite.add(ri.getImposta());
        totEsenteVendite.add(ri.getEsente());
        totImponibileIndetraibileVendite.add(ri.getImponibileIndetraibile());
        totImpostaIndetraibileVendite.add(ri.getImpostaIndetraibile());
        totSplit.add(ri.getSplit());

        cell = new Cell(new Chunk(ri.getIva().getDescrizione() , PdfFontFactory.PDF_fMedio));
        cell.setVerticalAlignment(Cell.ALIGN_TOP);
        cell.setLeading(cellLeading);
        cell.setColspan(1);
        pdfcorpo.addCell(cell);

        cell = new Cell(new Chunk(ri.getImponibile() == 0 ? "\n" : nf.format(ri.getImponibile()) , PdfFontFactory.PDF_fMedio));
        cell.setVerticalAlignment(Cell.ALIGN_TOP);
        cell.setLeading(cellLeading);
        cell.setColspan(1);
        pdfcorpo.addCell(cell);

        cell = new Cell(new Chunk(ri.getImposta() == 0 ? "\n" : nf.format(ri.getImposta()) , PdfFontFactory.PDF_fMedio));
        cell.setVerticalAlignment(Cell.ALIGN_TOP);
        cell.setLeading(cellLeading);
        cell.setColspan(1);
        pdfcorpo.addCell(cell);
        
        cell = new Cell(new Chunk(ri.getEsente() == 0 ? "\n" : nf.format(ri.getEsente()) , PdfFontFactory.PDF_fMedio));
        cell.setVerticalAlignment(Cell.ALIGN_TOP);
        cell.setLeading(cellLeading);
        cell.setColspan(1);
        pdfcorpo.addCell(cell);
        
        cell = new Cell(new Chunk(ri.getImponibileIndetraibile() == 0 ? "\n" : nf.format(ri.getImponibileIndetraibile()) , PdfFontFactory.PDF_fMedio));
        cell.setVerticalAlignment(Cell.ALIGN_TOP);
        cell.setLeading(cellLeading);
        cell.setColspan(1);
        pdfcorpo.addCell(cell);
        cell = new Cell(new Chunk(ri.getImpostaIndetraibile() == 0 ? "\n" : nf.format(ri.getImpostaIndetraibile()) , PdfFontFactory.PDF_fMedio));
        cell.setVerticalAlignment(Cell.ALIGN_TOP);
        cell.setLeading(cellLeading);
        cell.setColspan(1);
        pdfcorpo.addCell(cell);
        cell = new Cell(new Chunk(ri.getSplit() == 0 ? "\n" : nf.format(ri.getSplit()) , PdfFontFactory.PDF_fMedio));
        cell.setVerticalAlignment(Cell.ALIGN_TOP);
        cell.setLeading(cellLeading);
        cell.setColspan(1);
        pdfcorpo.addCell(cell);
        cell = new Cell(new Chunk(ri.getIva().getAliquotaIndetraibile() == 0 ? "\n" : nf.format(ri.getIva().getAliquotaIndetraibile()) , PdfFontFactory.PDF_fMedio));
        cell.setVerticalAlignment(Cell.ALIGN_TOP);
        cell.setLeading(cellLeading);
        cell.setColspan(1);
        pdfcorpo.addCell(cell);
      }

      cell = new Cell(new Chunk("TOTALI" , PdfFontFactory.PDF_fMedioB));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setLeading(cellLeading);
      cell.setColspan(1);
      pdfcorpo.addCell(cell);

      cell = new Cell(new Chunk(totImponibileVendite.getResult() == 0 ? "\n" : nf.format(totImponibileVendite.getResult()) , PdfFontFactory.PDF_fMedioB));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setLeading(cellLeading);
      cell.setColspan(1);
      pdfcorpo.addCell(cell);

      cell = new Cell(new Chunk(totImpostaVendite.getResult() == 0 ? "\n" : nf.format(totImpostaVendite.getResult()) , PdfFontFactory.PDF_fMedioB));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setLeading(cellLeading);
      cell.setColspan(1);
      pdfcorpo.addCell(cell);
      
      cell = new Cell(new Chunk(totEsenteVendite.getResult() == 0 ? "\n" : nf.format(totEsenteVendite.getResult()) , PdfFontFactory.PDF_fMedioB));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setLeading(cellLeading);
      cell.setColspan(1);
      pdfcorpo.addCell(cell);
      
      cell = new Cell(new Chunk(totImponibileIndetraibileVendite.getResult() == 0 ? "\n" : nf.format(totImponibileIndetraibileVendite.getResult()) , PdfFontFactory.PDF_fMedioB));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setLeading(cellLeading);
      cell.setColspan(1);
      pdfcorpo.addCell(cell);
      cell = new Cell(new Chunk(totImpostaIndetraibileVendite.getResult() == 0 ? "\n" : nf.format(totImpostaIndetraibileVendite.getResult()) , PdfFontFactory.PDF_fMedioB));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setLeading(cellLeading);
      cell.setColspan(1);
      pdfcorpo.addCell(cell);
      cell = new Cell(new Chunk(totSplit.getResult() == 0 ? "\n" : nf.format(totSplit.getResult()) , PdfFontFactory.PDF_fMedioB));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setLeading(cellLeading);
      cell.setColspan(1);
      pdfcorpo.addCell(cell);

      cell = new Cell(new Chunk("\n", PdfFontFactory.PDF_fMedioB));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setLeading(cellLeading);
      cell.setColspan(1);
      pdfcorpo.addCell(cell);
      
      // Borderless three-line spacer across all 8 columns that separates the sales section from
      // the purchases section.
      cell = new Cell(new Chunk("\n\n\n", PdfFontFactory.PDF_fMedioB));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setLeading(cellLeading);
      cell.setBorder(Cell.NO_BORDER);
      cell.setColspan(8);
      pdfcorpo.addCell(cell);
      
      document.add(pdfcorpo);


/*
 * ACQUISTI
 * 
 *    
 * 
 */      
      documento = new Documento(getApFull());
      // The purchase query repeats the sales one with supplier flag F. documento and CR are
      // replaced rather than modified, so no sales criteria carry over.
      CR = new DocumentoCR(getApFull());
      CR.setDataDocumentoDa(getDataDa());
      CR.setDataDocumentoA(getDataA());
      CR.setFlgStato(1);
      CR.setFlgOrderBy(1);
      CR.setFlgTipologia(20);
      CR.setFlgClienteFornitore("F");
      
      vec = documento.findByCR(CR,0,0);
      System.out.println("Acquisti");
      while( vec.hasMoreElements() ){
        Documento row = (Documento)vec.nextElement();
        System.out.println(row.getNumeroDocumentoCompleto());
        RigheRegistroIva rri = row.getRigaRegistroIvaCompleto();
        Enumeration enuRrri = rri.elements();
        while( enuRrri.hasMoreElements() ){
          RigaRegistroIvaItem item = (RigaRegistroIvaItem)enuRrri.nextElement();
          riepilogoIvaAcquisti.addRigaRegistroIvaItem(item, row.getTipoDocumento().getFlgTipologia() != 1, !row.getClifor().getPIva().isEmpty(), row.getClifor().getFlgSplitPayment() == 1);
        }
      }

      pdfcorpo = new Table(8);
      pdfcorpo.setWidth(100f);
      pdfcorpo.setBorder(Cell.NO_BORDER);
      pdfcorpo.setPadding(2f);
      pdfcorpo.setSpacing(0f);
      pdfcorpo.setWidths(colWidthsRiepilogo );
      
      cell = new Cell(new Chunk("REGISTRO IVA ACQUISTI", PdfFontFactory.PDF_fMedioB));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setLeading(cellLeading);
      cell.setBorder(Cell.NO_BORDER);
      cell.setColspan(8);
      pdfcorpo.addCell(cell);

      
      cell = new Cell(new Chunk("Codice IVA ", PdfFontFactory.PDF_fMedioB));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setLeading(cellLeading);
      cell.setBorder(Cell.NO_BORDER);
      cell.setColspan(1);
      pdfcorpo.addCell(cell);
      cell = new Cell(new Chunk("Imponibile", PdfFontFactory.PDF_fMedioB));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setLeading(cellLeading);
      cell.setBorder(Cell.NO_BORDER);
      cell.setColspan(1);
      pdfcorpo.addCell(cell);
      cell = new Cell(new Chunk("Imposta", PdfFontFactory.PDF_fMedioB));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setLeading(cellLeading);
      cell.setBorder(Cell.NO_BORDER);
      cell.setColspan(1);
      pdfcorpo.addCell(cell);
      cell = new Cell(new Chunk("Esente/N.I.", PdfFontFactory.PDF_fMedioB));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setLeading(cellLeading);
      cell.setBorder(Cell.NO_BORDER);
      cell.setColspan(1);
      pdfcorpo.addCell(cell);
      cell = new Cell(new Chunk("Impon. Indetr.", PdfFontFactory.PDF_fMedioB));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setLeading(cellLeading);
      cell.setBorder(Cell.NO_BORDER);
      cell.setColspan(1);
      pdfcorpo.addCell(cell);
      cell = new Cell(new Chunk("Imposta Indetr.", PdfFontFactory.PDF_fMedioB));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setLeading(cellLeading);
      cell.setBorder(Cell.NO_BORDER);
      cell.setColspan(1);
      pdfcorpo.addCell(cell);
      cell = new Cell(new Chunk("Split Payment", PdfFontFactory.PDF_fMedioB));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setLeading(cellLeading);
      cell.setBorder(Cell.NO_BORDER);
      cell.setColspan(1);
      pdfcorpo.addCell(cell);
      cell = new Cell(new Chunk("% Ind.", PdfFontFactory.PDF_fMedioB));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setLeading(cellLeading);
      cell.setBorder(Cell.NO_BORDER);
      cell.setColspan(1);
      pdfcorpo.addCell(cell);
      
      // Purchase totals start from 0 in new variables. totImpostaAcquisti is later subtracted from
      // the sales VAT.
      vriep = riepilogoIvaAcquisti.elements();
      DoubleOperator totImponibileAcquisti = new DoubleOperator(0);
      DoubleOperator totImpostaAcquisti = new DoubleOperator(0);
      DoubleOperator totEsenteAcquisti = new DoubleOperator(0);
      DoubleOperator totImponibileIndetraibileAcquisti = new DoubleOperator(0);
      DoubleOperator totImpostaIndetraibileAcquisti = new DoubleOperator(0);
      DoubleOperator totSplitAcquisti = new DoubleOperator(0);
      
      while( vriep.hasMoreElements() ){
        ri = (RiepilogoIvaItem) vriep.nextElement();
        totImponibileAcquisti.add(ri.getImponibile());
        totImpostaAcquisti.add(ri.getImposta());
        totEsenteAcquisti.add(ri.getEsente());
        totImponibileIndetraibileAcquisti.add(ri.getImponibileIndetraibile());
        totImpostaIndetraibileAcquisti.add(ri.getImpostaIndetraibile());
        totSplitAcquisti.add(ri.getSplit());
        
        cell = new Cell(new Chunk(ri.getIva().getDescrizione() , PdfFontFactory.PDF_fMedio));
        cell.setVerticalAlignment(Cell.ALIGN_TOP);
        cell.setLeading(cellLeading);
        cell.setColspan(1);
        pdfcorpo.addCell(cell);
        
        cell = new Cell(new Chunk(ri.getImponibile() == 0 ? "\n" : nf.format(ri.getImponibile()) , PdfFontFactory.PDF_fMedio));
        cell.setVerticalAlignment(Cell.ALIGN_TOP);
        cell.setLeading(cellLeading);
        cell.setColspan(1);
        pdfcorpo.addCell(cell);
        
        cell = new Cell(new Chunk(ri.getImposta() == 0 ? "\n" : nf.format(ri.getImposta()) , PdfFontFactory.PDF_fMedio));
        cell.setVerticalAlignment(Cell.ALIGN_TOP);
        cell.setLeading(cellLeading);
        cell.setColspan(1);
        pdfcorpo.addCell(cell);
        
        cell = new Cell(new Chunk(ri.getEsente() == 0 ? "\n" : nf.format(ri.getEsente()) , PdfFontFactory.PDF_fMedio));
        cell.setVerticalAlignment(Cell.ALIGN_TOP);
        cell.setLeading(cellLeading);
        cell.setColspan(1);
        pdfcorpo.addCell(cell);
        
        cell = new Cell(new Chunk(ri.getImponibileIndetraibile() == 0 ? "\n" : nf.format(ri.getImponibileIndetraibile()) , PdfFontFactory.PDF_fMedio));
        cell.setVerticalAlignment(Cell.ALIGN_TOP);
        cell.setLeading(cellLeading);
        cell.setColspan(1);
        pdfcorpo.addCell(cell);
        cell = new Cell(new Chunk(ri.getImpostaIndetraibile() == 0 ? "\n" : nf.format(ri.getImpostaIndetraibile()) , PdfFontFactory.PDF_fMedio));
        cell.setVerticalAlignment(Cell.ALIGN_TOP);
        cell.setLeading(cellLeading);
        cell.setColspan(1);
        pdfcorpo.addCell(cell);
        cell = new Cell(new Chunk(ri.getSplit() == 0 ? "\n" : nf.format(ri.getSplit()) , PdfFontFactory.PDF_fMedio));
        cell.setVerticalAlignment(Cell.ALIGN_TOP);
        cell.setLeading(cellLeading);
        cell.setColspan(1);
        pdfcorpo.addCell(cell);
        cell = new Cell(new Chunk(ri.getIva().getAliquotaIndetraibile() == 0 ? "\n" : nf.format(ri.getIva().getAliquotaIndetraibile()) , PdfFontFactory.PDF_fMedio));
        cell.setVerticalAlignment(Cell.ALIGN_TOP);
        cell.setLeading(cellLeading);
        cell.setColspan(1);
        pdfcorpo.addCell(cell);
      }

      cell = new Cell(new Chunk("TOTALI" , PdfFontFactory.PDF_fMedioB));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setLeading(cellLeading);
      cell.setColspan(1);
      pdfcorpo.addCell(cell);
      
      cell = new Cell(new Chunk(totImponibileAcquisti.getResult() == 0 ? "\n" : nf.format(totImponibileAcquisti.getResult()) , PdfFontFactory.PDF_fMedioB));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setLeading(cellLeading);
      cell.setColspan(1);
      pdfcorpo.addCell(cell);
      
      cell = new Cell(new Chunk(totImpostaAcquisti.getResult() == 0 ? "\n" : nf.format(totImpostaAcquisti.getResult()) , PdfFontFactory.PDF_fMedioB));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setLeading(cellLeading);
      cell.setColspan(1);
      pdfcorpo.addCell(cell);
      
      cell = new Cell(new Chunk(totEsenteAcquisti.getResult() == 0 ? "\n" : nf.format(totEsenteAcquisti.getResult()) , PdfFontFactory.PDF_fMedioB));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setLeading(cellLeading);
      cell.setColspan(1);
      pdfcorpo.addCell(cell);
      
      cell = new Cell(new Chunk(totImponibileIndetraibileAcquisti.getResult() == 0 ? "\n" : nf.format(totImponibileIndetraibileAcquisti.getResult()) , PdfFontFactory.PDF_fMedioB));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setLeading(cellLeading);
      cell.setColspan(1);
      pdfcorpo.addCell(cell);
      cell = new Cell(new Chunk(totImpostaIndetraibileAcquisti.getResult() == 0 ? "\n" : nf.format(totImpostaIndetraibileAcquisti.getResult()) , PdfFontFactory.PDF_fMedioB));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setLeading(cellLeading);
      cell.setColspan(1);
      pdfcorpo.addCell(cell);
      cell = new Cell(new Chunk(totSplitAcquisti.getResult() == 0 ? "\n" : nf.format(totSplitAcquisti.getResult()) , PdfFontFactory.PDF_fMedioB));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setLeading(cellLeading);
      cell.setColspan(1);
      pdfcorpo.addCell(cell);

      cell = new Cell(new Chunk("\n", PdfFontFactory.PDF_fMedioB));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setLeading(cellLeading);
      cell.setColspan(1);
      pdfcorpo.addCell(cell);

      cell = new Cell(new Chunk("\n\n\n", PdfFontFactory.PDF_fMedioB));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setLeading(cellLeading);
      cell.setBorder(Cell.NO_BORDER);
      cell.setColspan(8);
      pdfcorpo.addCell(cell);
      
      document.add(pdfcorpo);

/*
 *       
 *       
 *         R I E P I L O G O un po diverso
 *         
 *         
 */
      final float colWidthsPagamento[] = {30,10,10,50};
      // Four columns with widths 30, 10, 10 and 50: label, operator sign, amount, and an empty
      // borderless cell that keeps the figures in the left part of the page.
      pdfcorpo = new Table(4);
      pdfcorpo.setWidth(100f);
      pdfcorpo.setBorder(Cell.NO_BORDER);
      pdfcorpo.setPadding(2f);
      pdfcorpo.setSpacing(0f);
      pdfcorpo.setWidths(colWidthsPagamento );


      // The rows read as a sum: sales VAT plus, purchase VAT minus, equals tax to pay; then 1%
      // interest plus, equals the amount to pay in.
      cell = new Cell(new Chunk("TOTALE IVA VENDITE" , PdfFontFactory.PDF_fMedioB));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setLeading(cellLeading);
      cell.setColspan(1);
      pdfcorpo.addCell(cell);
      cell = new Cell(new Chunk("+" , PdfFontFactory.PDF_fMedioB));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setHorizontalAlignment(Cell.ALIGN_CENTER);
      cell.setLeading(cellLeading);
      cell.setColspan(1);
      pdfcorpo.addCell(cell);
      cell = new Cell(new Chunk(totImpostaVendite.getResult() == 0 ? "\n" : nf.format(totImpostaVendite.getResult()) , PdfFontFactory.PDF_fMedio));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
      cell.setLeading(cellLeading);
      cell.setColspan(1);
      pdfcorpo.addCell(cell);
      cell = new Cell(new Chunk(" " , PdfFontFactory.PDF_fMedioB));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setHorizontalAlignment(Cell.ALIGN_CENTER);
      cell.setLeading(cellLeading);
      cell.setBorder(Cell.NO_BORDER);
      cell.setColspan(1);
      pdfcorpo.addCell(cell);
      

      cell = new Cell(new Chunk("TOTALE IVA ACQUISTI" , PdfFontFactory.PDF_fMedioB));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setLeading(cellLeading);
      cell.setColspan(1);
      pdfcorpo.addCell(cell);
      cell = new Cell(new Chunk("-" , PdfFontFactory.PDF_fMedioB));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setHorizontalAlignment(Cell.ALIGN_CENTER);
      cell.setLeading(cellLeading);
      cell.setColspan(1);
      pdfcorpo.addCell(cell);
      cell = new Cell(new Chunk(totImpostaAcquisti.getResult() == 0 ? "\n" : nf.format(totImpostaAcquisti.getResult()) , PdfFontFactory.PDF_fMedio));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
      cell.setLeading(cellLeading);
      cell.setColspan(1);
      pdfcorpo.addCell(cell);
      cell = new Cell(new Chunk(" " , PdfFontFactory.PDF_fMedioB));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setHorizontalAlignment(Cell.ALIGN_CENTER);
      cell.setLeading(cellLeading);
      cell.setBorder(Cell.NO_BORDER);
      cell.setColspan(1);
      pdfcorpo.addCell(cell);

      
      cell = new Cell(new Chunk("IMPOSTA DA PAGARE" , PdfFontFactory.PDF_fMedioB));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setLeading(cellLeading);
      cell.setBorderWidthLeft(1);
      cell.setBorderWidthRight(1);
      cell.setBorderWidthBottom(2);
      cell.setBorderWidthTop(2);
      cell.setColspan(1);
      pdfcorpo.addCell(cell);
      cell = new Cell(new Chunk("=" , PdfFontFactory.PDF_fMedioB));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setHorizontalAlignment(Cell.ALIGN_CENTER);
      cell.setLeading(cellLeading);
      cell.setBorderWidthLeft(1);
      cell.setBorderWidthRight(1);
      cell.setBorderWidthBottom(2);
      cell.setBorderWidthTop(2);
      cell.setColspan(1);
      pdfcorpo.addCell(cell);
      
      // impostaDaPagare is sales VAT minus purchase VAT: with 1000 and 400 it is 600. A negative
      // result, such as 300 against 500 giving -200, is printed as it is.
      DoubleOperator impostaDaPagare = new DoubleOperator( totImpostaVendite.getResult() );
      impostaDaPagare.subtract(totImpostaAcquisti);
      cell = new Cell(new Chunk(impostaDaPagare.getResult() == 0 ? "\n" : nf.format(impostaDaPagare.getResult()) , PdfFontFactory.PDF_fMedioB));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
      cell.setLeading(cellLeading);
      cell.setBorderWidthLeft(1);
      cell.setBorderWidthRight(1);
      cell.setBorderWidthBottom(2);
      cell.setBorderWidthTop(2);
      cell.setColspan(1);
      pdfcorpo.addCell(cell);
      cell = new Cell(new Chunk(" " , PdfFontFactory.PDF_fMedioB));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setHorizontalAlignment(Cell.ALIGN_CENTER);
      cell.setLeading(cellLeading);
      cell.setBorder(Cell.NO_BORDER);
      cell.setColspan(1);
      pdfcorpo.addCell(cell);

      // The tax to pay and the amount to pay in get thicker top and bottom borders than this
      // interest row.
      cell = new Cell(new Chunk("Interessi 1%" , PdfFontFactory.PDF_fMedioB));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setLeading(cellLeading);
      cell.setColspan(1);
      pdfcorpo.addCell(cell);
      cell = new Cell(new Chunk("+" , PdfFontFactory.PDF_fMedioB));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setHorizontalAlignment(Cell.ALIGN_CENTER);
      cell.setLeading(cellLeading);
      cell.setColspan(1);
      pdfcorpo.addCell(cell);
      // The interest starts from impostaDaPagare divided by 100, so 600 gives 6 and -200 gives -2.
      DoubleOperator impostaDaVersare = new DoubleOperator( impostaDaPagare.getResult() );
      impostaDaVersare.divide(100);
      impostaDaVersare.setScale(2,5);
      System.out.println(impostaDaVersare.getResult());
      cell = new Cell(new Chunk(impostaDaVersare.getResult() == 0 ? "\n" : nf.format(impostaDaVersare.getResult()) , PdfFontFactory.PDF_fMedio));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
      cell.setLeading(cellLeading);
      cell.setColspan(1);
      pdfcorpo.addCell(cell);
      cell = new Cell(new Chunk(" " , PdfFontFactory.PDF_fMedioB));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setHorizontalAlignment(Cell.ALIGN_CENTER);
      cell.setLeading(cellLeading);
      cell.setBorder(Cell.NO_BORDER);
      cell.setColspan(1);
      pdfcorpo.addCell(cell);

      cell = new Cell(new Chunk("IMPOSTA DA VERSARE" , PdfFontFactory.PDF_fMedioB));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setLeading(cellLeading);
      cell.setBorderWidthLeft(1);
      cell.setBorderWidthRight(1);
      cell.setBorderWidthBottom(1);
      cell.setBorderWidthTop(2);
      cell.setColspan(1);
      pdfcorpo.addCell(cell);
      cell = new Cell(new Chunk("=" , PdfFontFactory.PDF_fMedioB));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setHorizontalAlignment(Cell.ALIGN_CENTER);
      cell.setLeading(cellLeading);
      cell.setBorderWidthLeft(1);
      cell.setBorderWidthRight(1);
      cell.setBorderWidthBottom(1);
      cell.setBorderWidthTop(2);
      cell.setColspan(1);
      pdfcorpo.addCell(cell);
      
      // Adding impostaDaPagare turns the interest operator into the amount to pay in: 600 + 6 =
      // 606. This step must stay after the interest cell is built, since that cell reads the same
      // operator.
      impostaDaVersare.add(impostaDaPagare);
      cell = new Cell(new Chunk(impostaDaVersare.getResult() == 0 ? "\n" : nf.format(impostaDaVersare.getResult()) , PdfFontFactory.PDF_fMedioB));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
      cell.setLeading(cellLeading);
      cell.setBorderWidthLeft(1);
      cell.setBorderWidthRight(1);
      cell.setBorderWidthBottom(1);
      cell.setBorderWidthTop(2);
      cell.setColspan(1);
      pdfcorpo.addCell(cell);
      cell = new Cell(new Chunk(" " , PdfFontFactory.PDF_fMedioB));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setHorizontalAlignment(Cell.ALIGN_CENTER);
      cell.setLeading(cellLeading);
      cell.setBorder(Cell.NO_BORDER);
      cell.setColspan(1);
      pdfcorpo.addCell(cell);

      
      document.add(pdfcorpo);

      
      
      
      document.close();
      setRiepOk(true);
    } catch (Exception e) {
      setRiepOk(false);
      e.printStackTrace();
    } finally {
      try {
        // The stream is closed even when building the summary failed. A close error is ignored and
        // does not change riepOk.
        if( fos != null )
          fos.close();
      } catch (java.io.IOException ioe) {
      }
    }
  }
  /**
   * Never returns null, so the output path and getNomeRegistro can use it without a null check.
   */
  public String getFileName() {
    return fileName == null ? "" : fileName;
  }
  
  /**
   * Maps a quarter code to its printed label. An unknown or empty code gives an empty string.
   */
  public static final String getPeriodo( String l_flgPeriodo ){
    if( l_flgPeriodo.equals(PERIODO_I_TRIM) )
      return "I TRIMESTRE";    
    else if( l_flgPeriodo.equals(PERIODO_II_TRIM) )
      return "II TRIMESTRE";
    else if( l_flgPeriodo.equals(PERIODO_III_TRIM) )
      return "III TRIMESTRE";
    else if( l_flgPeriodo.equals(PERIODO_IV_TRIM) )
      return "IV TRIMESTRE";
    
    return "";
  }
  /**
   * Label, a space and anno, for example III TRIMESTRE followed by the year. With no quarter set,
   * the result begins with the space.
   */
  public String getPeriodo(){
    return getPeriodo( getFlgPeriodo() ) + " " +getAnno();
  }
  
  /**
   * Text for this register's flgOss, exactly as TipoDocumento.getOss returns it.
   */
  public String getOss(){
    return TipoDocumento.getOss( getFlgOss() );
  }
  
  /**
   * Static form for any flag value, with the same delegation to TipoDocumento.getOss.
   */
  public static String getOss(long l_flgOss) {
    return TipoDocumento.getOss( l_flgOss );
  }
  public long getFlgOss() {
    return flgOss;
  }
  public void setFlgOss(long flgOss) {
    this.flgOss = flgOss;
  }
  
  
}
