/*
 * Reads and writes DOCUMENTO_AGENTE rows, each linking a document to an agent (a Clifor) with a
 * commission percentage, and builds a PDF commission report from them. The query methods build SQL
 * with WcString, run it on the inherited connection and get back beans of this class through
 * findRows or findFirstRecord. The commission amount is computed lazily from the document's
 * taxable total, or findByDocumentoOld sets it from the total to be paid. The value -1, which
 * initFields restores, marks an amount not yet computed. creaPdfreportProvvigioni groups the rows
 * of findByCR by agent, then adds a section in the same layout for RigaDocumentoProgettista rows.
 */
package com.ralvitra.contab;

import com.ralvitra.anag.Clifor;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.WcString;
import com.ralvitra.util.DoubleOperator;
import com.ralvitra.util.PdfFontFactory;
import com.ralvitra.util.SimpleDateFormat;
import com.ralvitra.util.Vectumerator;
import com.lowagie.text.Cell;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.HeaderFooter;
import com.lowagie.text.PageSize;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.Table;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.NumberFormat;
import java.util.Calendar;

public class DocumentoAgente extends _ContabAdapter implements Serializable{
		
	private long id_documentoAgente;
	private long id_documento;
	private long id_cliforDA;
	/**
	 * Starts at -1 rather than 0, so a bean whose percentage was never set or loaded reports -1.
	 */
	private double percDocumentoAgente=-1;
	
	private Documento					documento;
	private Clifor						agente;
	
	/**
	 * Holds -1 after initFields until getImportoDocumentoAgente computes it or
	 * setImportoDocumentoAgente assigns it.
	 */
	private double						importoDocumentoAgente;
	
	
	
	/**
	 * Init the bean with the current db connection.
	 */
	public DocumentoAgente(ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	}
	
	public DocumentoAgente(){
	}
	
	public long getId_documentoAgente() {
		return this.id_documentoAgente;
	}
	
	public void setId_documentoAgente(long id_documentoAgente) {
		this.id_documentoAgente=id_documentoAgente;
	}
	
	public long getId_documento() {
		return this.id_documento;
	}
	
	public void setId_documento(long id_documento) {
		this.id_documento=id_documento;
	}
	
	public long getId_cliforDA() {
		return this.id_cliforDA;
	}
	
	public void setId_cliforDA(long id_clifor) {
		this.id_cliforDA=id_clifor;
	}
	
	public double getPercDocumentoAgente() {
		return this.percDocumentoAgente;
	}
	
	public void setPercDocumentoAgente(double percDocumentoAgente) {
		this.percDocumentoAgente=percDocumentoAgente;
	}
	
	/**
	 * Builds a new Documento on every call and loads it by id_documento, so an object passed to
	 * setDocumento is replaced the next time this getter runs, and each call repeats the lookup.
	 */
	public Documento getDocumento() {
		this.documento = new Documento(getApFull());
		this.documento.findByPrimaryKey(getId_documento());
		return this.documento;
	}
	
	public void setDocumento(Documento documento) {
		this.documento=documento;
	}
	
	/**
	 * Like getDocumento: each call creates a new Clifor and loads it by id_cliforDA, replacing
	 * whatever setAgente stored.
	 */
	public Clifor getAgente() {
		this.agente = new Clifor(getApFull());
		this.agente.findByPrimaryKey(getId_cliforDA());
		return this.agente;
	}
	
	public void setAgente(Clifor agente) {
		this.agente=agente;
	}
	
	/**
	 * Returns the rows matching CR, each joined to its agent's surname and name and to its
	 * document, paged by pageNumber and pageRows. A zero id adds no filter on that column. A paid
	 * flag equal to AB_LONG_ZERO selects unpaid documents, null flag included; a greater value
	 * selects that exact flag; a smaller one adds no filter. If the statement fails it returns
	 * AB_EMPTY_VECTUMERATOR.
	 */
	public Vectumerator findByCR(
			DocumentoAgenteCR CR,
			int pageNumber,
			int pageRows) {
		
		String s_Sql_Find  = "select DISTINCT A.* , B.cognome, B.nome"
							+" from DOCUMENTO_AGENTE AS A" 
							+" inner join CLIFOR AS B on A.id_cliforDA=B.id_clifor"
							+" inner join DOCUMENTO as C on A.id_documento=C.id_documento" ;
	
	   // The sort ends on id_cliforDA so the rows of two agents with the same surname and name
	   // stay in separate runs; the PDF report needs each agent's rows to be contiguous.
	   String s_Sql_Order = " order by B.cognome, B.nome, A.id_cliforDA";
	   WcString wc = new WcString();
	
	    // The ids and the flag are concatenated into the SQL text as numbers; only the two dates
	    // are bound as parameters.
	    if (CR.getId_documento() != 0)
	      wc.addWc("A.id_documento = " + CR.getId_documento());
	    if (CR.getId_cliforDA() != 0)
		      wc.addWc("A.id_cliforDA = " + CR.getId_cliforDA());
	    if(CR.getFlgPagata()==AB_LONG_ZERO) {
	    	wc.addWc("(C.flgPagata is null or C.flgPagata=0)");
	    }
	    else if(CR.getFlgPagata()>AB_LONG_ZERO) wc.addWc("C.flgPagata =" + CR.getFlgPagata());
	    // The date placeholders are appended from-date first, then to-date, and the binding below
	    // must follow the same order.
	    if (CR.getDataDocumentoDa() != null)
	        wc.addWc("C.dataDocumento>=?");
	    if (CR.getDataDocumentoA() != null)
	        wc.addWc("C.dataDocumento<=?");
	
	    try {
	      PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
	      // dataCount is the next placeholder index: with only the to-date set it binds at index
	      // 1, with both dates it binds at index 2.
	      int dataCount=0;
	      if (CR.getDataDocumentoDa() != null) {
	        dataCount++;
	        stmt.setDate(dataCount, CR.getDataDocumentoDa());
	      }
	      if (CR.getDataDocumentoA() != null) {
		        dataCount++;
		        stmt.setDate(dataCount, CR.getDataDocumentoA());
		      }
	      return findRows(stmt,pageNumber,pageRows);
	    }
	    catch (java.sql.SQLException e) {
	      handleDebug(e);
	    }
	    return AB_EMPTY_VECTUMERATOR;
	  }
	
	/**
	 * Loads into this bean the first row for the given document and agent. An SQL failure is only
	 * passed to handleDebug, and no exception reaches the caller.
	 */
	public void findByDocumentoAgente(long l_id_documento, long l_id_agente) {
		
		String s_Sql_Find  = "select DISTINCT A.* from DOCUMENTO_AGENTE AS A";
		
		   String s_Sql_Order = " ";
		   WcString wc = new WcString();
		   wc.addWc("A.id_documento = " + l_id_documento);
		   wc.addWc("A.id_cliforDA = " + l_id_agente);
		   
		   try {
		      PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
		      findFirstRecord(stmt);
		    }

		    catch (java.sql.SQLException e) {
		    
		      handleDebug(e);
		    }
	}
	
	/**
	 * Deletes each link row that findByCR returns for the document, one delete call per row.
	 * Criteria other than the document id keep the defaults of a new DocumentoAgenteCR, including
	 * the paid-flag filter.
	 */
	public void deleteAgentiByDocumento(long id_documento) {
		DocumentoAgenteCR CR = new DocumentoAgenteCR();
		CR.setId_documento(id_documento);
		Vectumerator vec = new DocumentoAgente(getApFull()).findByCR(CR, 0, 0);
		while(vec.hasMoreElements()) {
			DocumentoAgente row = (DocumentoAgente) vec.nextElement();
			row.delete();
		}
	}
	
	/**
	 * Returns every link of one document, with no join and no ordering, or AB_EMPTY_VECTUMERATOR
	 * when the SQL fails.
	 */
	public Vectumerator findByDocumento(long id_documento) {
		
		String s_Sql_Find  = "select DISTINCT A.* from DOCUMENTO_AGENTE AS A";
		
		   String s_Sql_Order = " ";
		   WcString wc = new WcString();
		   wc.addWc("A.id_documento = " + id_documento);
		  
		   try {
		      PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
		      return findRows(stmt);
		    }

		    catch (java.sql.SQLException e) {
		    
		      handleDebug(e);
		    }
		    return AB_EMPTY_VECTUMERATOR;
	}
	
	/**
	 * The amount is computed only on first read, for a stored row (both ids positive) still
	 * holding -1. It is the document's taxable total times the percentage divided by 100, on a
	 * DoubleOperator set to scale 2. For example, a taxable total of 1250.00 at 4% gives 1250 * 4
	 * / 100 = 50.00. A bean that does not meet these conditions and still holds -1 reads as 0.
	 */
	public double getImportoDocumentoAgente() {
		// Once the -1 has been replaced, a later setPercDocumentoAgente does not change the cached
		// amount until initFields resets it.
		if(this.getId_documentoAgente()>0 && this.getId_documento()>0 && this.importoDocumentoAgente==-1) {
			DoubleOperator dp = new DoubleOperator(getDocumento().getImponibileTotale());
			dp.setScale(2, 5);
			dp.multiply(getPercDocumentoAgente());
			dp.divide(100f);
			this.importoDocumentoAgente=dp.getResult();
		}
		return this.importoDocumentoAgente==-1?0:this.importoDocumentoAgente;
	}
	
	public void setImportoDocumentoAgente(double importoDocumentoAgente) {
		this.importoDocumentoAgente=importoDocumentoAgente;
	}
	
	/**
	 * Sums the commissions of every agent of one document and returns the sum as text with exactly
	 * two decimals in the default locale. The base is the document's getTotaleDaPagare, not the
	 * taxable total that getImportoDocumentoAgente uses. A total of 1220 with agents at 5% and 3%
	 * gives 61 + 36.6 = 97.6, printed as 97.60 or 97,60 depending on locale. With no agents the
	 * result is the formatted zero; an SQL error returns an empty string.
	 */
	public String getTotaleProvvigioniByDocumento(long id_documento) {
		
		String s_Sql_Find  = "select DISTINCT A.* from DOCUMENTO_AGENTE AS A";
		
		   String s_Sql_Order = " ";
		   WcString wc = new WcString();
		   wc.addWc("A.id_documento = " + id_documento);
		  	   
		   try {
		      PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
		      Vectumerator vec = findRows(stmt);
		      // The document is loaded once, before the loop, because every row shares the same
		      // total.
		      Documento doc = new Documento(getApFull());
		      doc.findByPrimaryKey(id_documento);
		      double totDoc = doc.getTotaleDaPagare();
		      DoubleOperator totRes = new DoubleOperator(0f);
		      while (vec.hasMoreElements()) {
		    	  DocumentoAgente docage = (DocumentoAgente)vec.nextElement();
		    	  DoubleOperator dp = new DoubleOperator(totDoc);
		    	  dp.multiply(docage.getPercDocumentoAgente());
		    	  dp.divide(100f);
		    	  totRes.add(dp.getResult());
		      }
		      NumberFormat nf2=NumberFormat.getInstance();
				nf2.setMaximumFractionDigits(2);
				nf2.setMinimumFractionDigits(2);
		      return String.valueOf(nf2.format(totRes.getResult()));
		    }
		    catch (java.sql.SQLException e) {
		      handleDebug(e);
		    }
		    return "";
	}
	
	/**
	 * Runs the same query as findByDocumento, but sets on each bean the document's
	 * getTotaleDaPagare times its percentage over 100. This replaces the value
	 * getImportoDocumentoAgente would compute lazily from the taxable total.
	 */
	public Vectumerator findByDocumentoOld(long id_documento) {
		
		String s_Sql_Find  = "select DISTINCT A.* from DOCUMENTO_AGENTE AS A";
		
		   String s_Sql_Order = " ";
		   WcString wc = new WcString();
		   wc.addWc("A.id_documento = " + id_documento);
		  
		   
		   try {
		      PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
		      Vectumerator vec = findRows(stmt);
		      Vectumerator vecres = new Vectumerator();
		      Documento doc = new Documento(getApFull());
		      doc.findByPrimaryKey(id_documento);
		      double totDoc = doc.getTotaleDaPagare();
		      while (vec.hasMoreElements()) {
		    	  DocumentoAgente docage = (DocumentoAgente)vec.nextElement();
		    	  DoubleOperator dp = new DoubleOperator(totDoc);
		    	  dp.multiply(docage.getPercDocumentoAgente());
		    	  dp.divide(100f);
		    	  docage.setImportoDocumentoAgente(dp.getResult());
		    	  vecres.add(docage);
		      }
		      return vecres;
		    }
		    catch (java.sql.SQLException e) {
		      handleDebug(e);
		    }
		    return AB_EMPTY_VECTUMERATOR;
	}
	
	/**
	 * Sets the amount back to -1 after the inherited reset, so getImportoDocumentoAgente computes
	 * it again on the next read.
	 */
	protected void initFields(){
		super.initFields();
		this.importoDocumentoAgente=-1;
	}
	
	 /**
	  * Writes an A4 commission report. Each agent from findByCR(CR) gets its own page, with a
	  * title row, a column-header row, one row per link and a subtotal row. Then, on a new page
	  * and only if there are any, the RigaDocumentoProgettista rows chosen by CRRDA follow in the
	  * same layout. With an empty file name the PDF goes into the returned stream; otherwise it
	  * goes to that file and the returned stream stays empty. Any exception is printed and the
	  * stream is returned as it stands.
	  */
	 public ByteArrayOutputStream creaPdfreportProvvigioni(DocumentoAgenteCR CR, RigaDocumentoProgettistaCR CRRDA){
		 	ByteArrayOutputStream		ba = new ByteArrayOutputStream();// output stream del PDF
		 	Cell cell=new Cell();
			int cellLeading=10;
			int corpoPadding=2;
		    SimpleDateFormat			sdf = new SimpleDateFormat("dd/MM/yyyy");// formato date
			Calendar					cal = Calendar.getInstance();
			SimpleDateFormat			sdfh = new SimpleDateFormat("HH:mm");
			NumberFormat nf=NumberFormat.getInstance();
			nf.setMinimumFractionDigits(2);
			nf.setMaximumFractionDigits(2);
			Date dataVisita=null;
			FileOutputStream fos=null;
			
			// Column spans of the 40-column table: 5+18+4+4+4+2+3 = 40, so each header and detail
			// row fills exactly one table row. A subtotal row uses 40 - col7 = 37 for its label
			// plus col7 for the amount, so changing one span means balancing another.
			int col1=5;
			int col2=18;
			int col3=4;
			int col4=4;
			int col5=4;
			int col6=2;
			int col7=3;
			
			try{
				document = new Document(PageSize.A4,20,20,20,10);
				// A null file name makes isEmpty throw; the catch below then returns the stream
				// still empty.
				String nomeFile=CR.getFileName();
				if(nomeFile.isEmpty()){
					writer = PdfWriter.getInstance(document, ba);
				}
				else{
					fos = new FileOutputStream(nomeFile);
					PdfWriter.getInstance(document, fos);	
				}
			    
			    Font	PDF_riga=PdfFontFactory.PDF_fPiccolo;
				
			    Phrase pHh=new Phrase(new Chunk("Provvigioni Agenti "+CR.getDescrizioneCR(), PdfFontFactory.PDF_fGrandeB));
				// The footer is built with numbering turned on, so the page number is printed
				// after the text ending in "pag. ".
				HeaderFooter	header = new HeaderFooter(pHh,false);
				header.setAlignment(Element.ALIGN_LEFT);
				header.setBorder(Rectangle.NO_BORDER);
				document.setHeader(header);
			    Phrase pH=new Phrase("Data/ora stampa: "+sdf.format(getToday())+" "+sdfh.format(cal.getTimeInMillis())+" pag. ");
				HeaderFooter	footer = new HeaderFooter(pH, true);
				footer.setAlignment(Element.ALIGN_RIGHT);
				footer.setBorder(Rectangle.NO_BORDER);
				document.setFooter(footer);
				// The header and footer are set before open so that they apply from the first
				// page.
				document.open();
				
				DocumentoAgente bean = new DocumentoAgente(getApFull());
				Table	corpo=null;
				corpo=new Table(40);
				corpo.setWidth(100f);
				corpo.setPadding(corpoPadding);
				corpo.setSpacing(0f);
				corpo.setWidths(colWidthsRighe40);
				corpo.setBorder(Rectangle.NO_BORDER);
				corpo.endHeaders();
				// l_id_currentAgente is the agent whose block is being built; the first row with a
				// different id opens a block without closing one, because no block is open yet.
				long l_id_currentAgente=AB_LONG_ZERO;
				Clifor currentAgente=null;
				Vectumerator<DocumentoAgente>vec = bean.findByCR(CR,0,0);
				DoubleOperator totProvvAgente=new DoubleOperator();
				DoubleOperator totProvvigioni=new DoubleOperator();
				while(vec.hasMoreElements()){
					DocumentoAgente row = vec.nextElement();
					// A change of agent closes the previous block, if any, with its subtotal row,
					// adds that table to the document, starts a new page and a fresh table, and
					// then writes the new agent's title and column headers.
					if(row.getId_cliforDA()!=l_id_currentAgente){
						if(l_id_currentAgente>AB_LONG_ZERO){
							cell=new Cell();
							cell.add(new Chunk("TOTALE provvigioni per "+currentAgente.getDescrizioneCompleta(),PdfFontFactory.PDF_fGrandeB));
							cell.setLeading(cellLeading);
							cell.setHorizontalAlignment(Element.ALIGN_LEFT);
							cell.setBackgroundColor(Color.LIGHT_GRAY);
							cell.setColspan(40-col7);
							cell.setRowspan(1);
							corpo.addCell(cell);
							
							cell=new Cell();
							cell.add(new Chunk(getNf().format(totProvvAgente.getResult()),PdfFontFactory.PDF_fGrandeB));
							cell.setLeading(cellLeading);
							cell.setHorizontalAlignment(Element.ALIGN_LEFT);
							cell.setBackgroundColor(Color.LIGHT_GRAY);
							cell.setColspan(col7);
							cell.setRowspan(1);
							corpo.addCell(cell);
							
							document.add(corpo);
							document.newPage();
							
							corpo=new Table(40);
							corpo.setWidth(100f);
							corpo.setPadding(corpoPadding);
							corpo.setSpacing(0f);
							corpo.setWidths(colWidthsRighe40);
							corpo.setBorder(Rectangle.NO_BORDER);
						}
						cell=new Cell();
						// The title shows the agent's full description followed, in brackets, by
						// getDescrizioneAgenteResponsabileCommerciale; each getAgente call loads
						// the Clifor again, so this line loads it twice.
						cell.add(new Chunk("Elenco provvigioni per "+row.getAgente().getDescrizioneCompleta()+" ("+row.getAgente().getDescrizioneAgenteResponsabileCommerciale()+")",PdfFontFactory.PDF_fGrandeB));
						cell.setLeading(cellLeading);
						cell.setHorizontalAlignment(Element.ALIGN_LEFT);
						cell.setBackgroundColor(Color.LIGHT_GRAY);
						cell.setColspan(40);
						cell.setRowspan(1);
						corpo.addCell(cell);
						
						cell=new Cell();
						cell.add(new Chunk("N. Doc.",PdfFontFactory.PDF_fMedioB));
						cell.setLeading(cellLeading);
						cell.setHorizontalAlignment(Element.ALIGN_LEFT);
						cell.setBackgroundColor(Color.LIGHT_GRAY);
						cell.setColspan(col1);
						cell.setRowspan(1);
						corpo.addCell(cell);
						
						cell=new Cell();
						cell.add(new Chunk("Intestazione",PdfFontFactory.PDF_fMedioB));
						cell.setLeading(cellLeading);
						cell.setHorizontalAlignment(Element.ALIGN_LEFT);
						cell.setBackgroundColor(Color.LIGHT_GRAY);
						cell.setColspan(col2);
						cell.setRowspan(1);
						corpo.addCell(cell);
						
						cell=new Cell();
						cell.add(new Chunk("Data Doc.",PdfFontFactory.PDF_fMedioB));
						cell.setLeading(cellLeading);
						cell.setHorizontalAlignment(Element.ALIGN_LEFT);
						cell.setBackgroundColor(Color.LIGHT_GRAY);
						cell.setColspan(col3);
						cell.setRowspan(1);
						corpo.addCell(cell);
						
						cell=new Cell();
						cell.add(new Chunk("Tot. Doc.",PdfFontFactory.PDF_fMedioB));
						cell.setLeading(cellLeading);
						cell.setHorizontalAlignment(Element.ALIGN_LEFT);
						cell.setBackgroundColor(Color.LIGHT_GRAY);
						cell.setColspan(col4);
						cell.setRowspan(1);
						corpo.addCell(cell);
						
						cell=new Cell();
						cell.add(new Chunk("Imponibile",PdfFontFactory.PDF_fMedioB));
						cell.setLeading(cellLeading);
						cell.setHorizontalAlignment(Element.ALIGN_LEFT);
						cell.setBackgroundColor(Color.LIGHT_GRAY);
						cell.setColspan(col5);
						cell.setRowspan(1);
						corpo.addCell(cell);
						
						cell=new Cell();
						cell.add(new Chunk("Perc.%",PdfFontFactory.PDF_fMedioB));
						cell.setLeading(cellLeading);
						cell.setHorizontalAlignment(Element.ALIGN_LEFT);
						cell.setBackgroundColor(Color.LIGHT_GRAY);
						cell.setColspan(col6);
						cell.setRowspan(1);
						corpo.addCell(cell);
						
						cell=new Cell();
						cell.add(new Chunk("Importo",PdfFontFactory.PDF_fMedioB));
						cell.setLeading(cellLeading);
						cell.setHorizontalAlignment(Element.ALIGN_LEFT);
						cell.setBackgroundColor(Color.LIGHT_GRAY);
						cell.setColspan(col7);
						cell.setRowspan(1);
						corpo.addCell(cell);
												
						// Stored after the headers, so later rows of the same agent skip this
						// branch; the per-agent subtotal starts again from a new DoubleOperator.
						l_id_currentAgente=row.getId_cliforDA();
						currentAgente=row.getAgente();
						totProvvAgente=new DoubleOperator();
					}
					
					
					// getImportoDocumentoAgente is read here twice and once more below; the first
					// read caches the value in the row, so all three use the same amount.
					totProvvAgente.add(row.getImportoDocumentoAgente());
					totProvvigioni.add(row.getImportoDocumentoAgente());
					cell=new Cell();
					// Each getDocumento call loads the document again, so every detail row loads
					// it five times.
					cell.add(new Chunk(row.getDocumento().getNumeroDocumentoCompleto(),PDF_riga));
					cell.setLeading(cellLeading);
					cell.setHorizontalAlignment(Element.ALIGN_LEFT);
					cell.setColspan(col1);
					cell.setRowspan(1);
					corpo.addCell(cell);
					
					cell=new Cell();
					cell.add(new Chunk(row.getDocumento().getNominativoDocumento(),PDF_riga));
					cell.setLeading(cellLeading);
					cell.setHorizontalAlignment(Element.ALIGN_LEFT);
					cell.setColspan(col2);
					cell.setRowspan(1);
					corpo.addCell(cell);
					
					cell=new Cell();
					cell.add(new Chunk(getDataFormat().format(row.getDocumento().getDataDocumento()),PdfFontFactory.PDF_fPiccolo));
					cell.setLeading(cellLeading);
					cell.setHorizontalAlignment(Element.ALIGN_LEFT);
					cell.setColspan(col3);
					cell.setRowspan(1);
					corpo.addCell(cell);
					
					cell=new Cell();
					cell.add(new Chunk(getNf().format(row.getDocumento().getTotaleDocumento()),PDF_riga));
					cell.setLeading(cellLeading);
					cell.setHorizontalAlignment(Element.ALIGN_LEFT);
					cell.setColspan(col4);
					cell.setRowspan(1);
					corpo.addCell(cell);
					
					cell=new Cell();
					cell.add(new Chunk(getNf().format(row.getDocumento().getImponibileTotale()),PDF_riga));
					cell.setLeading(cellLeading);
					cell.setHorizontalAlignment(Element.ALIGN_LEFT);
					cell.setColspan(col5);
					cell.setRowspan(1);
					corpo.addCell(cell);
					
					cell=new Cell();
					cell.add(new Chunk(getNf().format(row.getPercDocumentoAgente()),PDF_riga));
					cell.setLeading(cellLeading);
					cell.setHorizontalAlignment(Element.ALIGN_LEFT);
					cell.setColspan(col6);
					cell.setRowspan(1);
					corpo.addCell(cell);
					
					cell=new Cell();
					// The amount cell uses the local nf with two fixed decimals, while the other
					// numeric cells use the inherited getNf.
					cell.add(new Chunk(nf.format(row.getImportoDocumentoAgente()),PDF_riga));
					cell.setLeading(cellLeading);
					cell.setHorizontalAlignment(Element.ALIGN_LEFT);
					cell.setColspan(col7);
					cell.setRowspan(1);
					corpo.addCell(cell);
					
				}
				// Closes the last agent's block, since no later change of agent will; skipped when
				// findByCR returned no rows.
				if(l_id_currentAgente>AB_LONG_ZERO){
					cell=new Cell();
					cell.add(new Chunk("TOTALE provvigioni per "+currentAgente.getDescrizioneCompleta(),PdfFontFactory.PDF_fGrandeB));
					cell.setLeading(cellLeading);
					cell.setHorizontalAlignment(Element.ALIGN_LEFT);
					cell.setBackgroundColor(Color.LIGHT_GRAY);
					cell.setColspan(40-col7);
					cell.setRowspan(1);
					corpo.addCell(cell);
					
					cell=new Cell();
					cell.add(new Chunk(getNf().format(totProvvAgente.getResult()),PdfFontFactory.PDF_fGrandeB));
					cell.setLeading(cellLeading);
					cell.setHorizontalAlignment(Element.ALIGN_LEFT);
					cell.setBackgroundColor(Color.LIGHT_GRAY);
					cell.setColspan(col7);
					cell.setRowspan(1);
					corpo.addCell(cell);
				}
				// Adds the table of the last block, or the empty table when there were no rows.
				document.add(corpo);
				
				
				// The designer section repeats the agent logic with its own running id, subtotals
				// and table.
				RigaDocumentoProgettista beanRDA = new RigaDocumentoProgettista(getApFull());
				corpo=new Table(40);
				corpo.setWidth(100f);
				corpo.setPadding(corpoPadding);
				corpo.setSpacing(0f);
				corpo.setWidths(colWidthsRighe40);
				corpo.setBorder(Rectangle.NO_BORDER);
				corpo.endHeaders();
				long l_id_currentProgettista=AB_LONG_ZERO;
				Clifor currentProgettista=null;
				Vectumerator<RigaDocumentoProgettista>vecP = beanRDA.findByCR(CRRDA,0,0);
				// The page break comes only when the designer query returned at least one row.
				if(vecP.hasMoreElements()) document.newPage();
				DoubleOperator totProvvProgettista=new DoubleOperator();
				DoubleOperator totProvvigioniP=new DoubleOperator();
				while(vecP.hasMoreElements()){
					RigaDocumentoProgettista row = vecP.nextElement();
					// Grouping needs each designer's rows to come together: a designer that
					// appears again after another starts a second block with its own subtotal.
					if(row.getId_cliforRDA()!=l_id_currentProgettista){
						if(l_id_currentProgettista>AB_LONG_ZERO){
							cell=new Cell();
							cell.add(new Chunk("TOTALE provvigioni per "+currentProgettista.getDescrizioneCompleta(),PdfFontFactory.PDF_fGrandeB));
							cell.setLeading(cellLeading);
							cell.setHorizontalAlignment(Element.ALIGN_LEFT);
							cell.setBackgroundColor(Color.LIGHT_GRAY);
							cell.setColspan(40-col7);
							cell.setRowspan(1);
							corpo.addCell(cell);
							
							cell=new Cell();
							cell.add(new Chunk(getNf().format(totProvvProgettista.getResult()),PdfFontFactory.PDF_fGrandeB));
							cell.setLeading(cellLeading);
							cell.setHorizontalAlignment(Element.ALIGN_LEFT);
							cell.setBackgroundColor(Color.LIGHT_GRAY);
							cell.setColspan(col7);
							cell.setRowspan(1);
							corpo.addCell(cell);
							
							document.add(corpo);
							document.newPage();
							
							corpo=new Table(40);
							corpo.setWidth(100f);
							corpo.setPadding(corpoPadding);
							corpo.setSpacing(0f);
							corpo.setWidths(colWidthsRighe40);
							corpo.setBorder(Rectangle.NO_BORDER);
						}
						cell=new Cell();
						cell.add(new Chunk("Elenco provvigioni per "+row.getProgettista().getDescrizioneCompleta(),PdfFontFactory.PDF_fGrandeB));
						cell.setLeading(cellLeading);
						cell.setHorizontalAlignment(Element.ALIGN_LEFT);
						cell.setBackgroundColor(Color.LIGHT_GRAY);
						cell.setColspan(40);
						cell.setRowspan(1);
						corpo.addCell(cell);
						
						cell=new Cell();
						cell.add(new Chunk("N. Doc.",PdfFontFactory.PDF_fMedioB));
						cell.setLeading(cellLeading);
						cell.setHorizontalAlignment(Element.ALIGN_LEFT);
						cell.setBackgroundColor(Color.LIGHT_GRAY);
						cell.setColspan(col1);
						cell.setRowspan(1);
						corpo.addCell(cell);
						
						cell=new Cell();
						cell.add(new Chunk("Intestazione",PdfFontFactory.PDF_fMedioB));
						cell.setLeading(cellLeading);
						cell.setHorizontalAlignment(Element.ALIGN_LEFT);
						cell.setBackgroundColor(Color.LIGHT_GRAY);
						cell.setColspan(col2);
						cell.setRowspan(1);
						corpo.addCell(cell);
						
						cell=new Cell();
						cell.add(new Chunk("Data Doc.",PdfFontFactory.PDF_fMedioB));
						cell.setLeading(cellLeading);
						cell.setHorizontalAlignment(Element.ALIGN_LEFT);
						cell.setBackgroundColor(Color.LIGHT_GRAY);
						cell.setColspan(col3);
						cell.setRowspan(1);
						corpo.addCell(cell);
						
						
						cell=new Cell();
						cell.add(new Chunk("Articolo",PdfFontFactory.PDF_fMedioB));
						cell.setLeading(cellLeading);
						cell.setHorizontalAlignment(Element.ALIGN_LEFT);
						cell.setBackgroundColor(Color.LIGHT_GRAY);
						cell.setColspan(col4);
						cell.setRowspan(1);
						corpo.addCell(cell);
						
						cell=new Cell();
						cell.add(new Chunk("Imponibile",PdfFontFactory.PDF_fMedioB));
						cell.setLeading(cellLeading);
						cell.setHorizontalAlignment(Element.ALIGN_LEFT);
						cell.setBackgroundColor(Color.LIGHT_GRAY);
						cell.setColspan(col5);
						cell.setRowspan(1);
						corpo.addCell(cell);
						
						cell=new Cell();
						cell.add(new Chunk("Perc.%",PdfFontFactory.PDF_fMedioB));
						cell.setLeading(cellLeading);
						cell.setHorizontalAlignment(Element.ALIGN_LEFT);
						cell.setBackgroundColor(Color.LIGHT_GRAY);
						cell.setColspan(col6);
						cell.setRowspan(1);
						corpo.addCell(cell);
						
						cell=new Cell();
						cell.add(new Chunk("Importo",PdfFontFactory.PDF_fMedioB));
						cell.setLeading(cellLeading);
						cell.setHorizontalAlignment(Element.ALIGN_LEFT);
						cell.setBackgroundColor(Color.LIGHT_GRAY);
						cell.setColspan(col7);
						cell.setRowspan(1);
						corpo.addCell(cell);
												
						l_id_currentProgettista=row.getId_cliforRDA();
						currentProgettista=row.getProgettista();
						totProvvProgettista=new DoubleOperator();
					}
					
					
					// getImportoRDA supplies both the designer subtotals and the last column.
					totProvvProgettista.add(row.getImportoRDA());
					totProvvigioniP.add(row.getImportoRDA());
					cell=new Cell();
					cell.add(new Chunk(row.getRigaDocumento().getDocumento().getNumeroDocumentoCompleto(),PDF_riga));
					cell.setLeading(cellLeading);
					cell.setHorizontalAlignment(Element.ALIGN_LEFT);
					cell.setColspan(col1);
					cell.setRowspan(1);
					corpo.addCell(cell);
					
					
					cell=new Cell();
					cell.add(new Chunk(row.getRigaDocumento().getDocumento().getNominativoDocumento(),PDF_riga));
					cell.setLeading(cellLeading);
					cell.setHorizontalAlignment(Element.ALIGN_LEFT);
					cell.setColspan(col2);
					cell.setRowspan(1);
					corpo.addCell(cell);
					
					cell=new Cell();
					cell.add(new Chunk(getDataFormat().format(row.getRigaDocumento().getDocumento().getDataDocumento()),PdfFontFactory.PDF_fPiccolo));
					cell.setLeading(cellLeading);
					cell.setHorizontalAlignment(Element.ALIGN_LEFT);
					cell.setColspan(col3);
					cell.setRowspan(1);
					corpo.addCell(cell);
					
										
					// Here the fourth column holds the document line's description instead of the
					// document total used in the agent section; the spans stay the same.
					cell=new Cell();
					cell.add(new Chunk(row.getRigaDocumento().getDescrizioneRigaCompleta(),PDF_riga));
					cell.setLeading(cellLeading);
					cell.setHorizontalAlignment(Element.ALIGN_LEFT);
					cell.setColspan(col4);
					cell.setRowspan(1);
					corpo.addCell(cell);
					
					cell=new Cell();
					// The taxable cell shows the line's getTotImponibileRigaConSconto, formatted
					// with nf.
					cell.add(new Chunk(nf.format(row.getRigaDocumento().getTotImponibileRigaConSconto()),PDF_riga));
					cell.setLeading(cellLeading);
					cell.setHorizontalAlignment(Element.ALIGN_LEFT);
					cell.setColspan(col5);
					cell.setRowspan(1);
					corpo.addCell(cell);
					
					cell=new Cell();
					cell.add(new Chunk(getNf().format(row.getPercRDA()),PDF_riga));
					cell.setLeading(cellLeading);
					cell.setHorizontalAlignment(Element.ALIGN_LEFT);
					cell.setColspan(col6);
					cell.setRowspan(1);
					corpo.addCell(cell);
					
					cell=new Cell();
					cell.add(new Chunk(nf.format(row.getImportoRDA()),PDF_riga));
					cell.setLeading(cellLeading);
					cell.setHorizontalAlignment(Element.ALIGN_LEFT);
					cell.setColspan(col7);
					cell.setRowspan(1);
					corpo.addCell(cell);
					
				}
				// Closes the last designer block, as is done after the agent loop.
				if(l_id_currentProgettista>AB_LONG_ZERO){
					cell=new Cell();
					cell.add(new Chunk("TOTALE provvigioni per "+currentProgettista.getDescrizioneCompleta(),PdfFontFactory.PDF_fGrandeB));
					cell.setLeading(cellLeading);
					cell.setHorizontalAlignment(Element.ALIGN_LEFT);
					cell.setBackgroundColor(Color.LIGHT_GRAY);
					cell.setColspan(40-col7);
					cell.setRowspan(1);
					corpo.addCell(cell);
					
					cell=new Cell();
					cell.add(new Chunk(getNf().format(totProvvProgettista.getResult()),PdfFontFactory.PDF_fGrandeB));
					cell.setLeading(cellLeading);
					cell.setHorizontalAlignment(Element.ALIGN_LEFT);
					cell.setBackgroundColor(Color.LIGHT_GRAY);
					cell.setColspan(col7);
					cell.setRowspan(1);
					corpo.addCell(cell);
				}
				
				document.add(corpo);
				
				// Closing the document finishes the PDF; the shared document field is then
				// cleared.
				document.close(); 
				document=null;
				
			}
			catch(Exception e){
				e.printStackTrace();
				if(fos!=null){
					try{ fos.close(); }catch(java.io.IOException ex){ ex.printStackTrace(); }
				}
			}
			return ba;
	 }
	
}
