/*
 * Keeps one due-date instalment of a document and offers lookups over the DOCUMENTO_SCADENZA
 * table, two PDF reports, and the assignment of instalments to bank batches. Lookups build SQL
 * from a criteria object, DocumentoScadenzaCR, whose date bounds become bound parameters and whose
 * ids are written straight into the text. Each PDF entry point creates the inherited document and
 * writer over an in-memory buffer and opens it. A private builder then fills the inherited
 * pdfcorpo table and adds it, and the entry point closes the document and copies the bytes to a
 * temp file. creaDistinte sums the matching instalments, then walks the banks in the criteria,
 * saving one DistintaRiba per bank and stamping each instalment that fits with that batch's id.
 */
package com.ralvitra.contab;

import com.ralvitra.anag.Banca;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.util.DoubleOperator;
import com.ralvitra.util.PdfFontFactory;
import com.ralvitra.util.SimpleDateFormat;
import com.ralvitra.util.Vectumerator;
import com.lowagie.text.Cell;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.HeaderFooter;
import com.lowagie.text.PageSize;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

/**
 * The PDF methods share the inherited document, writer and pdfcorpo fields, so one instance can
 * only build one PDF at a time.
 */
public class DocumentoScadenza extends _ContabAdapter implements Serializable {

	private static final long serialVersionUID = -4810747675006169924L;
	private long id_documentoScadenza;
	private long id_documento;
	/**
	 * Holds the Documento for id_documento once getDocumento has loaded it.
	 */
	private Documento documento;
	/**
	 * Zero marks an instalment not yet put in a batch; creaDistinte only picks instalments whose
	 * value is still 0 in memory.
	 */
	private long id_distintaRiba;
	private DistintaRiba distintaRiba;
	private Date dataScadenza;
	private double importoScadenza;
	/**
	 * creaDistinte sets this to 0 on each instalment it puts in a batch.
	 */
	private long flgScadenzaSelezionata;
	/**
	 * When 0, getListaDocumentiPdf describes the single linked document; otherwise it uses
	 * listaDocumenti.
	 */
	private long flgAccorpata;
	/**
	 * May hold several document descriptions joined with "<br>"; getListaDocumenti returns "" in
	 * place of null.
	 */
	private String listaDocumenti;
	
	public DocumentoScadenza(ApplParmFull newApplParmFull) {
    super(newApplParmFull);
	}
  /**
   * Costruttore
   * 
   */
	public DocumentoScadenza() {
		super();
	}
	public long getId_documentoScadenza() {
		return id_documentoScadenza;
	}
	public void setId_documentoScadenza(long id_incassoPagamento) {
		this.id_documentoScadenza = id_incassoPagamento;
	}
	public void setDataScadenza(Date data) {
		this.dataScadenza = data;
	}
	public double getImportoScadenza() {
		return importoScadenza;
	}
	public void setImportoScadenza(double importo) {
		this.importoScadenza = importo;
	}
	public long getId_documento() {
		return id_documento;
	}

	public void setId_documento(long id_documento) {
		this.id_documento = id_documento;
	}

	public Documento getDocumento() {		
		// Passes the current field and id_documento to the inherited getSecondaryObject and stores
		// what comes back, so later calls hand in the object already held.
		documento = getSecondaryObject(documento, Documento.class,
		getId_documento());
		return documento;
	}
	
	public void setDocumento(Documento documento) {
		this.documento = documento;
	}
	@Override
	protected void deleteCascade() {
	}

	@Override
	public ResParm delete() {
		ResParm rp = new ResParm(true);
		rp = super.delete();
		return rp;
	}

	@Override
	public ResParm save() {
		ResParm rp = super.save();
	return rp;
	}

	/**
	 * Ricerca le scadenze di un documento ordinate per data scadenza
	 * 
	 * @param l_id_documento
	 *            id del documento
	 * @return Vectumerator delle scadenze del documento
	 */
	public Vectumerator<DocumentoScadenza> findByDocumento(long l_id_documento) {
		// An id of 0 returns the shared empty result without touching the database.
		if (l_id_documento == 0)
			return AB_EMPTY_VECTUMERATOR;
		String s_Sql_Find = "select DISTINCT A.* from DOCUMENTO_SCADENZA AS A";
		String s_Sql_Order = " order by A.dataScadenza";
		WcString wc = new WcString();
		// The id is a long and is written into the SQL text, so it needs no parameter binding.
		wc.addWc(" A.id_documento = " + l_id_documento);

		PreparedStatement stmt;
		try {
			stmt = getConn().prepareStatement(
					s_Sql_Find + wc.toString() + s_Sql_Order);
			// Rows come back sorted by due date, earliest first.
			return findRows(stmt);
		} catch (SQLException e) {
			handleDebug(e);
			// A SQL failure goes to handleDebug, and the caller gets an empty result rather than
			// an exception.
			return AB_EMPTY_VECTUMERATOR;
		}

	}

  public long getFlgScadenzaSelezionata() {
    return flgScadenzaSelezionata;
  }

  public void setFlgScadenzaSelezionata(long flgTipoIncasso) {
    this.flgScadenzaSelezionata = flgTipoIncasso;
  }

	/**
	 * Builds a query from every filter set in CR and runs it with the given paging; creaReport,
	 * creaListaScadenze and the batch code pass 0,0, and hasScadenzaConRiba passes 1,1.
	 */
	public Vectumerator<DocumentoScadenza> findByCR(DocumentoScadenzaCR CR,int pageNumber, int pageRows) {
	    
		String s_Sql_Find = "";
		String s_Sql_Order = "";
		WcString wc = new WcString();
		
		// Each instalment is joined to its document (B) and, through a left join, to the
		// document's payment type (C).
		s_Sql_Find = "SELECT DISTINCT * FROM DOCUMENTO_SCADENZA AS A INNER JOIN DOCUMENTO AS B "
      	+ "ON A.id_documento = B.id_documento LEFT JOIN TIPO_PAGAMENTO AS C "
      	+ "ON B.id_tipoPagamento = C.id_tipoPagamento ";
		
		// A flag of 1 sorts by amount, largest first; any other value sorts by due date.
		if (CR.getFlgOrderImporto()==1){
		    s_Sql_Order = " ORDER BY A.importoScadenza DESC ";
		}else{
			s_Sql_Order = " ORDER BY A.dataScadenza";
		}


		// Date bounds are added as "?" placeholders in a fixed order: due-date from, due-date to,
		// invoice-date from, invoice-date to. The binding block below must follow this same order.
		if (CR.getDataScadenzaDa() != null)
		wc.addWc(" A.dataScadenza >= ? ");
		if (CR.getDataScadenzaA() != null)
			wc.addWc(" A.dataScadenza <= ? ");
	
		// Numeric filters apply only when greater than 0 and go into the text as literals, so they
		// use no placeholder index.
		if (CR.getId_documento()>0)
		wc.addWc(" A.id_documento = "+ CR.getId_documento());
		
		if (CR.getFlgDaEstrarre()>0)
			// id_distintaRiba==0 significa che sono tutte non ancora estratte
		  wc.addWc(" (A.id_distintaRiba = 0 OR A.id_distintaRiba IS NULL) ");
		
		// Selects the instalments already placed in one given batch.
		if (CR.getId_distintaRiba()>0)
			wc.addWc(" A.id_distintaRiba = "+ CR.getId_distintaRiba());
		
		if (CR.getId_clifor()>0)
			wc.addWc(" B.id_clifor = "+ CR.getId_clifor());
	  if (CR.getDataFatturaDa() != null)
  		wc.addWc(" B.dataDocumento >= ? ");
  	if (CR.getDataFatturaA() != null)
  		wc.addWc(" B.dataDocumento <= ? ");		
  	
  	// Because C comes from a left join, this condition also drops instalments whose document has
  	// no payment type, since a NULL never equals a number.
  	if (CR.getFlgTipoPagamento()>0)
  	  wc.addWc(" C.flgTipoPagamento = "+CR.getFlgTipoPagamento());
  	
  	// Adds a second join on the same table under alias T and keeps only rows whose type has
  	// flgTipoPagamento 1. It is appended to s_Sql_Find, which is placed before the conditions when
  	// the query is built.
  	if (CR.getFlgSoloRiba()>0){
      s_Sql_Find += " LEFT JOIN  TIPO_PAGAMENTO AS T " + "ON B.id_tipoPagamento = T.id_tipoPagamento ";
  	  wc.addWc(" T.flgTipoPagamento = 1");
  	}
		try {
			PreparedStatement stmt = getConn()
			.prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			// dataCount goes up only for bounds that are set, so indexes stay consecutive. For
			// example, with only due-date "to" and invoice-date "from" set, they bind to 1 and 2.
			int dataCount = 0;
			if (CR.getDataScadenzaDa() != null) {
				dataCount++;
				stmt.setDate(dataCount, CR.getDataScadenzaDa());
			}
			if (CR.getDataScadenzaA() != null) {
				dataCount++;
				stmt.setDate(dataCount, CR.getDataScadenzaA());
			}
			if (CR.getDataFatturaDa() != null) {
				dataCount++;
				stmt.setDate(dataCount, CR.getDataFatturaDa());
			}
			if (CR.getDataFatturaA() != null) {
				dataCount++;
				stmt.setDate(dataCount, CR.getDataFatturaA());
			}

			return findRows(stmt, pageNumber, pageRows);

		} catch (SQLException e) {
			handleDebug(e);
			return AB_EMPTY_VECTUMERATOR;
		}
	}
	
	  /**
	   * Builds the per-client totals report, returns its bytes, and also writes them to a fixed
	   * file under the temp path.
	   */
	  public ByteArrayOutputStream creaReportPdf(DocumentoScadenzaCR CR) {
		    ByteArrayOutputStream ba = new ByteArrayOutputStream();

		    try {
		    // A4 page with margins of 20 on the left, right and top and 10 at the bottom; the
		    // writer sends output into ba.
		    document = new Document(PageSize.A4, 20, 20, 20, 10);
		    writer = PdfWriter.getInstance(document, ba);
		    
		    Calendar cal = Calendar.getInstance();
		    SimpleDateFormat sdf = new SimpleDateFormat(
		        "dd/MM/yyyy");
		    SimpleDateFormat sdfh = new SimpleDateFormat("HH:mm");
		    Phrase pH = new Phrase("Data/ora stampa: "
		        + sdf.format(getToday()) + " "
		        + sdfh.format(cal.getTimeInMillis()) + " pag. ");
		    // The true flag makes iText number each page, and the number is printed after "pag. ".
		    HeaderFooter footer = new HeaderFooter(pH, true);
		    footer.setAlignment(HeaderFooter.ALIGN_RIGHT);
		    footer.setBorder(0);
		    document.setFooter(footer);
		    // The document must be open before creaReport adds the table to it.
		    document.open();
		    CR.setFilePdf(getDocBase() + getPathTmp() + "ReportPagamenti.pdf");
		      // An older copy of the report file is removed first, so the file written below holds
		      // only this run.
		      if (new File(CR.getFilePdf()).exists()) {
		        new File(CR.getFilePdf()).delete();
		      }

		      document = creaReport(CR);
		      // Closing lets the writer finish the PDF in ba; the bytes copied to the file below
		      // are only complete after this.
		      document.close();
		      document = null;
		      FileOutputStream fos = new FileOutputStream(new File(CR.getFilePdf()));
		      fos.write(ba.toByteArray());
		      fos.close();

		      System.out.println("Creato file documento " + CR.getFilePdf());

		    } catch (Exception e) {
		      e.printStackTrace();
		    }
		    
		    return ba;
		  } 
	 
  /**
   * Builds a table grouped by client: a name heading when the client changes, then a subtotal
   * line, and a grand total at the end. Each instalment only adds to the sums and prints no row of
   * its own.
   */
  private Document creaReport(DocumentoScadenzaCR CR) {
	  try {
	    // Resets the inherited pdfcorpo table that the cells below go into; the title and spacer
	    // cells span 40 columns, and the header cells 15+5+5+15 add up to 40.
	    prepareNewPdfCorpoDocument();

	    int cellLeading = 10;
      NumberFormat nf = NumberFormat.getInstance();
      nf.setMinimumFractionDigits(2);
      nf.setMaximumFractionDigits(2);
      long id_clifor = 0;
      // dpRottura holds the current client's subtotal and dpReport holds the grand total.
      DoubleOperator dpRottura = new DoubleOperator();
      DoubleOperator dpReport = new DoubleOperator();
      String salvaDescrizioneCliente= "";
      // stampo intestazione
      Cell cell = new Cell();
      cell.add(new Chunk("REPORT SCADENZE", PdfFontFactory.PDF_fIntestazione));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
      cell.setLeading(cellLeading);
      cell.setBorder(0);
      cell.setColspan(40);
      pdfcorpo.addCell(cell);
      
      cell = new Cell(new Chunk(" ",PdfFontFactory.PDF_fMedioB));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
      cell.setLeading(cellLeading);
      cell.setBorder(0);
      cell.setColspan(40);
      pdfcorpo.addCell(cell);

      
      
      cell = new Cell(new Chunk(" ",PdfFontFactory.PDF_fMedioB));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
      cell.setLeading(cellLeading);
      cell.setBorder(0);
      cell.setColspan(40);
      pdfcorpo.addCell(cell);

      // Intestazione tabella
      
      cell = new Cell(new Chunk("Documento",PdfFontFactory.PDF_fMedioBianco));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
      cell.setBackgroundColor(Color.lightGray);
      cell.setLeading(cellLeading);
	    cell.setColspan(15);
      pdfcorpo.addCell(cell);
      
      cell = new Cell(new Chunk("Data",PdfFontFactory.PDF_fMedioBianco));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
      cell.setBackgroundColor(Color.lightGray);
      cell.setLeading(cellLeading);
      cell.setColspan(5);
      pdfcorpo.addCell(cell);
      
      cell = new Cell(new Chunk("Importo",PdfFontFactory.PDF_fMedioBianco));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
      cell.setBackgroundColor(Color.lightGray);
      cell.setLeading(cellLeading);
	    cell.setColspan(5);
      pdfcorpo.addCell(cell);
      
      cell = new Cell(new Chunk("Nota",PdfFontFactory.PDF_fMedioBianco));
      cell.setVerticalAlignment(Cell.ALIGN_TOP);
      cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
      cell.setBackgroundColor(Color.lightGray);
      cell.setLeading(cellLeading);
      cell.setColspan(15);
      pdfcorpo.addCell(cell);

      // Marks the grey row as the table header for iText.
      pdfcorpo.endHeaders();
      
      // The criteria's own sort order decides the grouping, because a group ends whenever the
      // client id differs from the previous row's. Only adjacent rows of the same client share a
      // subtotal.
      Vectumerator<DocumentoScadenza> vec = findByCR(CR,0,0);
      while (vec.hasMoreElements()){
        DocumentoScadenza doc = vec.nextElement();    
        
        // id_clifor starts at 0, so the first row opens a group with no subtotal printed before
        // it. For example, rows for A 100, A 50 and B 30: B's arrival prints "Totale per A" 150
        // and resets the subtotal, and the block after the loop prints B's 30.
        if (id_clifor != doc.getDocumento().getId_clifor()){
          if (id_clifor > 0){
            cell = new Cell(new Chunk("Totale per " + salvaDescrizioneCliente, PdfFontFactory.PDF_fMedioB));
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setColspan(15);
            pdfcorpo.addCell(cell);
            
            cell = new Cell(new Chunk("",PdfFontFactory.PDF_fMedioB));
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setColspan(5);
            pdfcorpo.addCell(cell);
            
            cell = new Cell(new Chunk(nf.format(dpRottura.getResult()), PdfFontFactory.PDF_fMedioB));
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
            cell.setLeading(cellLeading);
            cell.setColspan(5);
            pdfcorpo.addCell(cell);
            
            cell = new Cell(new Chunk("",PdfFontFactory.PDF_fMedioB));
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setColspan(15);
            pdfcorpo.addCell(cell);
            
            // A one-character row spanning all 40 columns separates this group from the next.
            cell = new Cell(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setColspan(40);
            pdfcorpo.addCell(cell);
            
            // A fresh accumulator starts the new client's subtotal at zero.
            dpRottura = new DoubleOperator();
        }
          
          // The heading is skipped when the full name is empty; suppliers (type "F") also get
          // their IBAN in the heading.
          if (!doc.getDocumento().getClifor().getNominativoCompleto().isEmpty()){
              cell = new Cell(new Chunk(doc.getDocumento().getClifor().getNominativoCompleto(),PdfFontFactory.PDF_fGrandeB));
              if (doc.getDocumento().getClifor().getFlgTipo().equals("F"))
            	  cell.add(new Chunk(" iban: " + doc.getDocumento().getClifor().getIban(),PdfFontFactory.PDF_fGrandeB));
              cell.setVerticalAlignment(Cell.ALIGN_TOP);
              cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
              cell.setLeading(cellLeading);
              cell.setColspan(40);
              pdfcorpo.addCell(cell);
          }
          
          salvaDescrizioneCliente ="";
        }  

      
        dpRottura.add(doc.getImportoScadenza());
        dpReport.add(doc.getImportoScadenza());
      
        // Keeps the name and id of the last row, for the next row's break test and for the closing
        // subtotal.
        salvaDescrizioneCliente = doc.getDocumento().getClifor().getNominativoCompleto();
        id_clifor =doc.getDocumento().getId_clifor();
      }
      
      // Prints the last group's subtotal, which the loop never reaches; with no rows id_clifor
      // stays 0 and nothing is printed.
      if (id_clifor > 0){
          cell = new Cell(new Chunk("Totale per " + salvaDescrizioneCliente, PdfFontFactory.PDF_fMedioB));
          cell.setVerticalAlignment(Cell.ALIGN_TOP);
          cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
          cell.setLeading(cellLeading);
          cell.setColspan(15);
          pdfcorpo.addCell(cell);
          
          cell = new Cell(new Chunk("",PdfFontFactory.PDF_fMedioB));
          cell.setVerticalAlignment(Cell.ALIGN_TOP);
          cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
          cell.setLeading(cellLeading);
          cell.setColspan(5);
          pdfcorpo.addCell(cell);
          
          cell = new Cell(new Chunk(nf.format(dpRottura.getResult()), PdfFontFactory.PDF_fMedioB));
          cell.setVerticalAlignment(Cell.ALIGN_TOP);
          cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
          cell.setLeading(cellLeading);
          cell.setColspan(5);
          pdfcorpo.addCell(cell);
          
          cell = new Cell(new Chunk("",PdfFontFactory.PDF_fMedioB));
          cell.setVerticalAlignment(Cell.ALIGN_TOP);
          cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
          cell.setLeading(cellLeading);
          cell.setColspan(15);
          pdfcorpo.addCell(cell);
          
          cell = new Cell(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));
          cell.setVerticalAlignment(Cell.ALIGN_TOP);
          cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
          cell.setLeading(cellLeading);
          cell.setColspan(40);
          pdfcorpo.addCell(cell);
      }
      
        // The grand total line appears only when the sum is non-zero, so an empty result, or
        // amounts that cancel out, show none.
        if (dpReport.getResult() != 0){
           cell = new Cell(new Chunk("Totale Report ", PdfFontFactory.PDF_fGrandissimo));
           cell.setVerticalAlignment(Cell.ALIGN_TOP);
           cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
           cell.setLeading(cellLeading);
           cell.setColspan(15);
           pdfcorpo.addCell(cell);
           
           cell = new Cell(new Chunk("",PdfFontFactory.PDF_fMedioB));
           cell.setVerticalAlignment(Cell.ALIGN_TOP);
           cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
           cell.setLeading(cellLeading);
           cell.setColspan(5);
           pdfcorpo.addCell(cell);
           
           
           cell = new Cell(new Chunk(nf.format(dpReport.getResult()), PdfFontFactory.PDF_fGrandissimo));
           cell.setVerticalAlignment(Cell.ALIGN_TOP);
           cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
           cell.setLeading(cellLeading);
           cell.setColspan(5);
           pdfcorpo.addCell(cell);
           
           cell = new Cell(new Chunk("",PdfFontFactory.PDF_fMedioB));
           cell.setVerticalAlignment(Cell.ALIGN_TOP);
           cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
           cell.setLeading(cellLeading);
           cell.setColspan(15);
           pdfcorpo.addCell(cell);
        
        }

      document.add(pdfcorpo);
}catch (Exception e) {
  e.printStackTrace();
  // Unlike creaListaScadenze, a failure here is rethrown, and creaReportPdf catches it.
  throw new RuntimeException(e);
}
    return document;
   
}
/**
 * Returns the id of the batch this instalment is in, 0 if none.
 */
public long getId_distintaRiba() {
	return id_distintaRiba;
}

public void setId_distintaRiba(long id_distintaRiba) {
	this.id_distintaRiba = id_distintaRiba;
	// Clears the held DistintaRiba, so getDistintaRiba does not pass the former batch's object to
	// getSecondaryObject.
	setDistintaRiba(null);
}
public DistintaRiba getDistintaRiba() {		
	// Loads the batch in the same way as getDocumento, keyed by id_distintaRiba.
	distintaRiba = getSecondaryObject(distintaRiba, DistintaRiba.class,
			getId_distintaRiba());
	return distintaRiba;
}

public void setDistintaRiba(DistintaRiba distintaRiba) {
	this.distintaRiba = distintaRiba;
}

public Date getDataScadenza() {
	return dataScadenza;
}

public ResParm deleteByDocumento(long id_documento) {
	// Removes every instalment of the document in one statement through the inherited
	// delete(String).
	String sql = "DELETE FROM DOCUMENTO_SCADENZA WHERE id_documento = " + id_documento;
	return delete(sql);
}

public long getFlgAccorpata() {
	return flgAccorpata;
}

public void setFlgAccorpata(long flgAccorpata) {
	this.flgAccorpata = flgAccorpata;
}

public String getListaDocumenti() {
	return listaDocumenti == null ? "" : listaDocumenti;
}

/**
 * A single instalment is shown as type code, number and document date, such as "code - number del
 * date". A merged one uses listaDocumenti with each "<br>" turned into a space, so "A<br>B"
 * becomes "A B".
 */
public String getListaDocumentiPdf() {
	if (getFlgAccorpata() == 0)
		return getDocumento().getTipoDocumento().getCodice() + " - " + getDocumento().getNumeroDocumento() + " del " + getDataFormat().format(getDocumento().getDataDocumento());
	else
		return getListaDocumenti().replace("<br>", " ") ;
}

public void setListaDocumenti(String listaDocumenti) {
	this.listaDocumenti = listaDocumenti;
}

/**
 * Sums the amounts of all instalments matching CR, but only when both bounds of the invoice-date
 * range or both bounds of the due-date range are set; otherwise it returns 0.
 */
public double getTotaleScadenzeByCR(DocumentoScadenzaCR CR){
	if ((CR.getDataFatturaDa()!=null && CR.getDataFatturaA()!=null) || (CR.getDataScadenzaDa()!=null && CR.getDataScadenzaA()!=null)){
		System.out.println("Si");
		DoubleOperator dop = new DoubleOperator();
		Vectumerator<DocumentoScadenza> vec = findByCR(CR,0,0);
		while (vec.hasMoreElements()){
			DocumentoScadenza ds = vec.nextElement();
			dop.add(ds.getImportoScadenza());
		}
		return dop.getResult();
	}else{
		System.out.println("No");
		return 0;
	}
}

/**
 * Returns a string of length random digits from 0 to 9; a length of 0 or less gives "".
 */
public String randomNumber(long length){
	   //Caratteri usabili (solo cifre)
	   char[] caratteri = 
	   {
	       '0', '1', '2', '3', '4', '5', '6', '7', '8', '9'
	   };
	   //Prendo i caratteri e li aggiungo in una stringa
	   StringBuilder sb = new StringBuilder();
	   Random random = new Random();
	   for (int i = 0; i < length; i++) {
	       char c = caratteri[random.nextInt(caratteri.length)];
	       sb.append(c);
	   }
	  return  sb.toString();
}

/**
 * The annotation applies to creaDistinte below.
 */
@SuppressWarnings("unchecked")

public void creaDistinte(DocumentoScadenzaCR CR){
	ResParm rp = new ResParm(true);
	DistintaRiba dr;
	DoubleOperator dopInc = new DoubleOperator();
	DoubleOperator dopTot = new DoubleOperator();
	double importoBanca= 0;
	
	// A total of 0, for example when neither date range is complete, skips the bank loop, so no
	// batch is created.
	double importoTotaleRiba = getTotaleScadenzeByCR(CR);
	Vectumerator<DistintaRiba> vecd = new Vectumerator<DistintaRiba>();
	DocumentoScadenza ds;
	Vectumerator<DocumentoScadenza> vec = findByCR(CR,0,0);
	// Nine random digits become the run's number; Long.valueOf drops leading zeros, so "001234567"
	// becomes 1234567. Every batch of this run gets the same value.
	CR.setTimestampElaborazione(Long.valueOf(randomNumber(9)));
	if (importoTotaleRiba > 0){
		while (CR.getVecRiba().hasMoreElements()){
		    Banca row = CR.getVecRiba().nextElement();
		    System.out.println(row.getDescrizione()+" "+row.getImportoRiba());
		    importoBanca = row.getImportoRiba();
		    	// A new bank is used only while the amount assigned so far (dopTot) is below the
		    	// total to assign.
		    	if (importoBanca>0 && importoTotaleRiba > dopTot.getResult()){
		    		dr = new DistintaRiba(getApFull());
					dr.setId_banca(row.getId_banca());
		    		dr.setDataPresentazione(CR.getDataDistintaRiba());
		    		dr.setFlgAccorpaScadenze(CR.getFlgAccorpaScadenze());
		    		dr.setFlgStatoDistinta(0);
		    		dr.setTimestampElaborazione(CR.getTimestampElaborazione());
		    		// The bank's limit is also stored on the batch as its maximum.
		    		dr.setMaxDistinta(importoBanca);
		    		rp = dr.save();

		    		// Instalments are linked only when the batch saved, so dr has an id to give
		    		// them.
		    		if (rp.getStatus()){
		    			vecd.add(dr);
		    			dopInc = new DoubleOperator(0f);
		    			//Aggiornamento del campo id_distintaRiba delle scadenze
		    			vec.moveFirst();
		    			while (vec.hasMoreElements()){
		    				ds = vec.nextElement();
		    				if (ds.getId_distintaRiba()==0){
		    					dopInc.add(ds.getImportoScadenza());    					    					
		    					// First-fit: an instalment is taken if the running sum stays
		    					// within the limit, otherwise it is removed from the sum and the
		    					// scan goes on. For example, with a limit of 1000 and amounts 600,
		    					// 500 and 300, it takes 600 and 300 (900) and leaves 500 for the
		    					// next bank.
		    					if (importoBanca >= dopInc.getResult()){
		    						// dopInc è una sommatoria progressiva sull'importo di ds.getImportoScadenza()
		    						dopTot.add(ds.getImportoScadenza());
		    						ds.setFlgScadenzaSelezionata(0);
		    						ds.setId_distintaRiba(dr.getId_distintaRiba());
		    						// Each taken instalment is saved at once, with its batch id
		    						// and a cleared selection flag.
		    						rp = ds.save();
		    					}else{
		    						dopInc.subtract(ds.getImportoScadenza());		
		    					}
		    				}	
		    			}
		    		}
		    	}
		}
	}
	// elimino le distinte rimaste senza scadenze
	while (vecd.hasMoreElements()){
		 // Batches whose reported total is 0, meaning no instalment was linked to them, are
		 // deleted after all banks are processed.
		 dr = vecd.nextElement();
		if (dr.getImportoTotale() == 0)
			dr.delete();
	}
}


/**
 * Tells whether any instalment of the document is already in a batch, reading at most one row
 * through findRows with 1,1.
 */
public boolean hasScadenzaConRiba(long l_id_documento) {
	if (l_id_documento == 0)
		return false;
	String s_Sql_Find = "select DISTINCT A.* from DOCUMENTO_SCADENZA AS A";
	String s_Sql_Order = "";
	WcString wc = new WcString();
	wc.addWc(" A.id_documento = " + l_id_documento);
	wc.addWc(" A.id_distintaRiba>0 ");

	PreparedStatement stmt;
	try {
		stmt = getConn().prepareStatement(
				s_Sql_Find + wc.toString() + s_Sql_Order);
		Vectumerator<DocumentoScadenza> res = findRows(stmt, 1, 1);
		if (!res.hasMoreElements())
			return false;
		else
			return true;

	} catch (SQLException e) {
		handleDebug(e);
		// A SQL failure answers true, so callers treat the document as having a batch.
		return true;
	}

}

// ===== INIZIO PDF LISTA SCADENZE

private Document creaListaScadenze(DocumentoScadenzaCR CR) {

	// Fills pdfcorpo with one row per instalment and adds it to the document opened by
	// creaListaScadenzePdf.
	try {
	    prepareNewPdfCorpoDocument();

	    SimpleDateFormat df = getDataFormat();
	
	    int cellLeading = 10;
	    NumberFormat nf = NumberFormat.getInstance();
	    nf.setMinimumFractionDigits(2);
	    nf.setMaximumFractionDigits(2);
	    DoubleOperator dpReport = new DoubleOperator();
	    // Column spans add up to 40, the same width as the title cells; the total label below
	    // spans the first six (36) and the amount spans the last (4).
	    int col[] ={4,3,14,3,10,2,4};
	    
	    // stampo intestazione
	    Cell cell = new Cell();
	    cell.add(new Chunk("Lista scadenze", PdfFontFactory.PDF_fIntestazione));
	    cell.setVerticalAlignment(Cell.ALIGN_TOP);
	    cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
	    cell.setLeading(cellLeading);
	    cell.setBorder(0);
	    cell.setColspan(40);
	    pdfcorpo.addCell(cell);
	
	    //Criteri ricerca
	    cell = new Cell();
	    cell.add(new Chunk("Criteri ricerca: " + CR.getDescrizioneCR(),
	        PdfFontFactory.PDF_fPiccolissimo));
	    cell.setVerticalAlignment(Cell.ALIGN_TOP);
	    cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
	    cell.setLeading(cellLeading);
	    cell.setBorder(0);
	    cell.setColspan(40);
	    pdfcorpo.addCell(cell);
	
	    cell = new Cell(new Chunk(" ", PdfFontFactory.PDF_fMedioB));
	    cell.setVerticalAlignment(Cell.ALIGN_TOP);
	    cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
	    cell.setLeading(cellLeading);
	    cell.setBorder(0);
	    cell.setColspan(40);
	    pdfcorpo.addCell(cell);
	
	    cell = new Cell(new Chunk(" ", PdfFontFactory.PDF_fMedioB));
	    cell.setVerticalAlignment(Cell.ALIGN_TOP);
	    cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
	    cell.setLeading(cellLeading);
	    cell.setBorder(0);
	    cell.setColspan(40);
	    pdfcorpo.addCell(cell);
	
	    // Intestazione tabella
	
	    cell = new Cell(new Chunk("Documento", PdfFontFactory.PDF_fMedioB));
	    cell.setVerticalAlignment(Cell.ALIGN_TOP);
	    cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
	    cell.setBackgroundColor(Color.lightGray);
	    cell.setLeading(cellLeading);
	    cell.setColspan(col[0]);
	    pdfcorpo.addCell(cell);
	    
	    cell = new Cell(new Chunk("Data doc.", PdfFontFactory.PDF_fMedioB));
	    cell.setVerticalAlignment(Cell.ALIGN_TOP);
	    cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
	    cell.setBackgroundColor(Color.lightGray);
	    cell.setLeading(cellLeading);
	    cell.setColspan(col[1]);
	    pdfcorpo.addCell(cell);
	    
	    cell = new Cell(new Chunk("Cliente", PdfFontFactory.PDF_fMedioB));
	    cell.setVerticalAlignment(Cell.ALIGN_TOP);
	    cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
	    cell.setBackgroundColor(Color.lightGray);
	    cell.setLeading(cellLeading);
	    cell.setColspan(col[2]);
	    pdfcorpo.addCell(cell);
	    
	    cell = new Cell(new Chunk("Data scad.", PdfFontFactory.PDF_fMedioB));
	    cell.setVerticalAlignment(Cell.ALIGN_TOP);
	    cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
	    cell.setBackgroundColor(Color.lightGray);
	    cell.setLeading(cellLeading);
	    cell.setColspan(col[3]);
	    pdfcorpo.addCell(cell);
	    
	    cell = new Cell(new Chunk("Tipo pag.", PdfFontFactory.PDF_fMedioB));
	    cell.setVerticalAlignment(Cell.ALIGN_TOP);
	    cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
	    cell.setBackgroundColor(Color.lightGray);
	    cell.setLeading(cellLeading);
	    cell.setColspan(col[4]);
	    pdfcorpo.addCell(cell);
	    
	    cell = new Cell(new Chunk("N. dist.", PdfFontFactory.PDF_fMedioB));
	    cell.setVerticalAlignment(Cell.ALIGN_TOP);
	    cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
	    cell.setBackgroundColor(Color.lightGray);
	    cell.setLeading(cellLeading);
	    cell.setColspan(col[5]);
	    pdfcorpo.addCell(cell);
	    
	    cell = new Cell(new Chunk("Importo", PdfFontFactory.PDF_fMedioB));
	    cell.setVerticalAlignment(Cell.ALIGN_TOP);
	    cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
	    cell.setBackgroundColor(Color.lightGray);
	    cell.setLeading(cellLeading);
	    cell.setColspan(col[6]);
	    pdfcorpo.addCell(cell);
	
	    pdfcorpo.endHeaders();
	
	    Vectumerator<DocumentoScadenza> vec = findByCR(CR,0,0);
	
	    while (vec.hasMoreElements()) {
	
	      DocumentoScadenza doc = vec.nextElement();

	      cell = new Cell(new Chunk(doc.getDocumento().getTipoDocumento().getCodice()+" "+doc.getDocumento().getNumeroDocumento(), PdfFontFactory.PDF_fPiccolo));
	      cell.setVerticalAlignment(Cell.ALIGN_TOP);
	      cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
	      cell.setLeading(cellLeading);
	      cell.setColspan(col[0]);
	      pdfcorpo.addCell(cell);
	      
	      cell = new Cell(new Chunk(df.format(doc.getDocumento().getDataDocumento()), PdfFontFactory.PDF_fPiccolo));
	      cell.setVerticalAlignment(Cell.ALIGN_TOP);
	      cell.setHorizontalAlignment(Cell.ALIGN_CENTER);
	      cell.setLeading(cellLeading);
	      cell.setColspan(col[1]);
	      pdfcorpo.addCell(cell);
	      
	      cell = new Cell(new Chunk(doc.getDocumento().getClifor().getDescrizioneCompleta(), PdfFontFactory.PDF_fPiccolo));
	      cell.setVerticalAlignment(Cell.ALIGN_TOP);
	      cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
	      cell.setLeading(cellLeading);
	      cell.setColspan(col[2]);
	      pdfcorpo.addCell(cell);
	      
	      cell = new Cell(new Chunk(df.format(doc.getDataScadenza()), PdfFontFactory.PDF_fPiccolo));
	      cell.setVerticalAlignment(Cell.ALIGN_TOP);
	      cell.setHorizontalAlignment(Cell.ALIGN_CENTER);
	      cell.setLeading(cellLeading);
	      cell.setColspan(col[3]);
	      pdfcorpo.addCell(cell);
	      
	      cell = new Cell(new Chunk(doc.getDocumento().getTipoPagamento().getDescrizioneTipo(), PdfFontFactory.PDF_fPiccolo));
	      cell.setVerticalAlignment(Cell.ALIGN_TOP);
	      cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
	      cell.setLeading(cellLeading);
	      cell.setColspan(col[4]);
	      pdfcorpo.addCell(cell);
	      
	      // Shows 0 for instalments not yet in a batch.
	      cell = new Cell(new Chunk(String.valueOf(doc.getId_distintaRiba()), PdfFontFactory.PDF_fPiccolo));
	      cell.setVerticalAlignment(Cell.ALIGN_TOP);
	      cell.setHorizontalAlignment(Cell.ALIGN_CENTER);
	      cell.setLeading(cellLeading);
	      cell.setColspan(col[5]);
	      pdfcorpo.addCell(cell);
	      
	      cell = new Cell(new Chunk(nf.format(doc.getImportoScadenza()), PdfFontFactory.PDF_fPiccolo));
	      cell.setVerticalAlignment(Cell.ALIGN_TOP);
	      cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
	      cell.setLeading(cellLeading);
	      cell.setColspan(col[6]);
	      pdfcorpo.addCell(cell);
	      
	      dpReport.add(doc.getImportoScadenza());
	    }
	
	    // As in creaReport, a total of exactly 0 prints no total row.
	    if (dpReport.getResult() != 0) {
	      cell = new Cell(new Chunk("Totale", PdfFontFactory.PDF_fMedio));
	      cell.setVerticalAlignment(Cell.ALIGN_TOP);
	      cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
	      cell.setLeading(cellLeading);
	      cell.setColspan(col[0]+col[1]+col[2]+col[3]+col[4]+col[5]);
	      pdfcorpo.addCell(cell);
	
	      cell = new Cell(new Chunk(nf.format(dpReport.getResult()), PdfFontFactory.PDF_fMedio));
	      cell.setVerticalAlignment(Cell.ALIGN_TOP);
	      cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
	      cell.setLeading(cellLeading);
	      cell.setColspan(col[6]);
	      pdfcorpo.addCell(cell);
	    }

	    document.add(pdfcorpo);
	
  } catch (Exception e) {
    // Failures are only printed here, and the caller closes whatever was added so far.
    e.printStackTrace();
  }
  return document;
 
}
	
/**
 * Same flow as creaReportPdf, writing the list to a separate fixed file under the temp path.
 */
public ByteArrayOutputStream creaListaScadenzePdf(DocumentoScadenzaCR CR) {
    ByteArrayOutputStream ba = new ByteArrayOutputStream();
    try {
    	document = new Document(PageSize.A4, 20, 20, 20, 10);
    	writer = PdfWriter.getInstance(document, ba);
                
    	Calendar cal = Calendar.getInstance();
    	SimpleDateFormat sdf = new SimpleDateFormat(
    			"dd/MM/yyyy");
    	SimpleDateFormat sdfh = new SimpleDateFormat("HH:mm");
    	Phrase pH = new Phrase("Data/ora stampa: "+ sdf.format(getToday()) + " "+ sdfh.format(cal.getTimeInMillis()) + " pag. ");
    	HeaderFooter footer = new HeaderFooter(pH, true);
    	footer.setAlignment(HeaderFooter.ALIGN_RIGHT);
    	footer.setBorder(0);
    	document.setFooter(footer);
    	document.open();
    	CR.setFilePdf(getDocBase() + getPathTmp() + "ReportScadenze.pdf");
    	if (new File(CR.getFilePdf()).exists()) {
    		new File(CR.getFilePdf()).delete();
    	}            
    	// The document must already be open at this point, as in creaReportPdf.
    	document = creaListaScadenze(CR);                
    	document.close();
    	document = null;
    	FileOutputStream fos = new FileOutputStream(new File(CR.getFilePdf()));
    	fos.write(ba.toByteArray());
    	fos.close();

    	System.out.println("Creato file documento " + CR.getFilePdf());

    } catch (Exception e) {
    	e.printStackTrace();
    }
    
    return ba;
}

// ===== FINE PDF LISTA SCADENZE 



public void creaDistintexx(DocumentoScadenzaCR CR){
	ResParm rp = new ResParm(true);
	DistintaRiba dr;
	DoubleOperator dopInc = new DoubleOperator();
	DoubleOperator dopTot = new DoubleOperator();
	double importoBanca= 0;
	double importoTotaleRiba = getTotaleScadenzeByCR(CR);
	Vectumerator<DistintaRiba> vecd = new Vectumerator<DistintaRiba>();
	DocumentoScadenza ds;
	Vectumerator<DocumentoScadenza> vec = findByCR(CR,0,0);

	// As in creaDistinte, one random run number is shared by every batch created here.
	CR.setTimestampElaborazione(Long.valueOf(randomNumber(9)));
    @SuppressWarnings("rawtypes")
	Map hm = new HashMap<Long, Double>();

	
	if (importoTotaleRiba > 0){
		Iterator it = hm.entrySet().iterator();
		while (it.hasNext()) {
			@SuppressWarnings("rawtypes")
			Map.Entry pair = (Map.Entry)it.next();
			importoBanca = (Double) pair.getValue();
		    	if (importoBanca>0 && importoTotaleRiba > dopTot.getResult()){
		    		dr = new DistintaRiba(getApFull());
		    		dr.setId_banca((Long) pair.getKey());
		    		dr.setDataPresentazione(CR.getDataDistintaRiba());
		    		dr.setFlgAccorpaScadenze(CR.getFlgAccorpaScadenze());
		    		dr.setFlgStatoDistinta(0);
		    		dr.setTimestampElaborazione(CR.getTimestampElaborazione());
		    		dr.setMaxDistinta(importoBanca);
		    		rp = dr.save();
		    		if (rp.getStatus()){
		    			vecd.add(dr);
		    			// The running sum restarts at zero for each batch.
		    			dopInc = new DoubleOperator(0f);
		    			//Aggiornamento del campo id_distintaRiba delle scadenze
		    			vec.moveFirst();
		    			while (vec.hasMoreElements()){
		    				
		    				ds = vec.nextElement();
		    				if (ds.getId_distintaRiba()==0){
		    					dopInc.add(ds.getImportoScadenza());
		    					if (importoBanca >= dopInc.getResult()){
		    						// dopInc è una sommatoria progressiva sull'importo di ds.getImportoScadenza()
		    						dopTot.add(ds.getImportoScadenza());
		    						ds.setFlgScadenzaSelezionata(0);
		    						ds.setId_distintaRiba(dr.getId_distintaRiba());
		    						rp = ds.save();
		    					}else{
		    						// se non ho importi sufficienti li tolgo
		    						dopInc.subtract(ds.getImportoScadenza());
		    					}
	    					}
	    					
		    			}
		    		}
		    		
		    	}
			
		}
	}
	
	// elimino le distinte rimaste senza scadenze
	while (vecd.hasMoreElements()){
		 dr = vecd.nextElement();
		// Batches left with a total of 0 are removed, as in creaDistinte.
		if (dr.getImportoTotale() == 0)
			dr.delete();
	}
}

}
