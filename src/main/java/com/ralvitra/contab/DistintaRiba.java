/*
 * Manages a RiBa presentation batch (table DISTINTA_RIBA) that ties a set of DocumentoScadenza
 * rows to one Banca through their id_distintaRiba column. Finder methods load batches by
 * presentation date range, by processing timestamp, or as the latest open ones. accorpaScadenze
 * can merge the scadenze of one customer due on the same date, and that list feeds both the PDF
 * report (creaReportPdf calling creaReport) and the fixed-width bank text file (creaFile,
 * creaFile2). The PDF path works on the inherited document, writer and pdfcorpo fields, so
 * creaReportPdf has to open the document before creaReport adds its table to it. Writing the bank
 * file sets the state to presented and saves, and from then on checkDeleteCascade refuses
 * deletion; an allowed deletion unlinks the scadenze rather than removing them.
 */
package com.ralvitra.contab;

import com.ralvitra.anag.AbiCab;
import com.ralvitra.anag.Banca;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.util.DoubleOperator;
import com.ralvitra.util.FileWr;
import com.ralvitra.util.PdfFontFactory;
import com.ralvitra.util.SimpleDateFormat;
import com.ralvitra.util.Vectumerator;
import com.lowagie.text.Cell;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.HeaderFooter;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfWriter;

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
import java.util.Map;

/**
 *
 *	Description: Table DISTINTA_RIBA
 *
 */
public class DistintaRiba extends _ContabAdapter implements Serializable {

	private static final long serialVersionUID = 7363737491608872716L;
	
	private long id_distintaRiba;
	private long id_banca;
	/**
	 * Cached Banca for id_banca, loaded on demand by getBanca and cleared by setId_banca so it
	 * cannot go stale after the id changes.
	 */
	private Banca banca;
	
	/**
	 * Batches sharing this value are fetched together by findDistinteByTimestamp, printed together
	 * by creaReportPdf and returned as one entry by findDistinte.
	 */
	private long timestampElaborazione;

	private java.sql.Date dataPresentazione;
	/**
	 * Compared against STATO_BOZZA and STATO_PRESENTATA; creaFile and creaFile2 set it to 1, and
	 * findDistinte treats null or 0 as an open batch.
	 */
	private long flgStatoDistinta;
	private long flgAccorpaScadenze; //0=No; 1=Si
	/**
	 * When equal to 1, checkDeleteCascade blocks deletion.
	 */
	private long flgContabilizzata;
	
	private double importoScadenza;
	private double importoManuale;
	private double maxDistinta;
	
	/**
	 * Values stored in flgStatoDistinta; getDescrizioneFlgStatoDistinta maps them to labels.
	 */
	public static final long STATO_BOZZA = 0;
	public static final long STATO_PRESENTATA = 1;
	
	/**
	 * The ApplParmFull passed to the superclass is what getApFull returns, and that value is
	 * handed on to every DocumentoScadenza, AbiCab and DistintaRiba built here, so instances made
	 * with the no-argument constructor cannot run those lookups.
	 */
	public DistintaRiba(ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	}
	
	public DistintaRiba() {
	}

	public Date getDataPresentazione() {
		return dataPresentazione;
	}

	public void setDataPresentazione(Date data) {
		this.dataPresentazione = data;
	}

	public double getImportoScadenza() {
		return importoScadenza;
	}

	public void setImportoScadenza(double importo) {
		this.importoScadenza = importo;
	}

	/**
	 * Detaches rather than deletes: each scadenza linked to this batch gets id_distintaRiba 0 and
	 * is saved, so the documents' due dates survive and can be put into a later batch.
	 */
	@Override
	protected void deleteCascade() {
		// An empty criteria object apart from the batch id, so the lookup returns only this
		// batch's scadenze; 0, 0 is passed as page number and page size.
		DocumentoScadenzaCR CR = new DocumentoScadenzaCR();
		CR.setId_distintaRiba(getId_distintaRiba());
		Vectumerator<DocumentoScadenza> vec = new DocumentoScadenza(getApFull()).findByCR(CR, 0, 0);
		while( vec.hasMoreElements() ) {
			DocumentoScadenza ds = vec.nextElement();
			ds.setId_distintaRiba(0);
			ds.save();
		}
	}

	/**
	 * Returns a ResParm with status true unless the batch may not be removed; the error message is
	 * placed in the result for the caller to show.
	 */
	@Override
	protected ResParm checkDeleteCascade() {
		ResParm rp = new ResParm(true);
		// Checked before the presentation state, so a batch that is both accounted and presented
		// reports the accounting message.
		if( getFlgContabilizzata()==1 ) {
			rp.setStatus(false);
			rp.setMsg("ERRORE! Impossibile eliminare, la distinta è stata contabilizzata!");
			return rp;
		}
		// The literal 1 here is the same value as STATO_PRESENTATA, which creaFile and creaFile2
		// set once the bank file is written.
		if( getFlgStatoDistinta()==1 ) {
			rp.setStatus(false);
			rp.setMsg("ERRORE! Impossibile eliminare, la distinta è stata presentata!");
			return rp;
		}
		return rp;
	}

	@Override
	public ResParm delete() {
		return super.delete();
	}


	@Override
	public ResParm save() {
		return super.save();
	}

	public long getFlgStatoDistinta() {
		return flgStatoDistinta;
	}

	public void setFlgStatoDistinta(long flgTipoIncasso) {
		this.flgStatoDistinta = flgTipoIncasso;
	}

	/**
	 * Any state other than the two constants, such as 2, yields an empty string rather than a
	 * label.
	 */
	public String getDescrizioneFlgStatoDistinta() {
		String ret = "";
		if( getFlgStatoDistinta()==STATO_BOZZA ) ret = "Bozza";
		else if( getFlgStatoDistinta()==STATO_PRESENTATA ) ret = "Presentata";
		return ret;
	}

	/**
	 * Lists batches newest first, optionally limited to a presentation date range whose bounds are
	 * both inclusive; either bound can be left null to keep that side open.
	 */
	public Vectumerator<DistintaRiba> findByCR(DistintaRibaCR CR, int pageNumber, int pageRows) {
		String s_Sql_Find =  "SELECT DISTINCT * " +
								"FROM DISTINTA_RIBA AS A ";
		String s_Sql_Order = " order by A.dataPresentazione desc, A.id_distintaRiba desc ";
		WcString wc = new WcString();

		// Clauses are added in the same order as the parameters are bound below, which keeps the
		// placeholders and values aligned.
		if( CR.getDataPresentazioneDa()!=null ) wc.addWc(" A.dataPresentazione >= ? ");
		if( CR.getDataPresentazioneA()!=null ) wc.addWc(" A.dataPresentazione <= ? ");
	   
	   try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			// dataCount tracks the placeholder index: with only the upper bound set it becomes 1,
			// with both set the lower bound takes 1 and the upper bound 2.
			int dataCount = 0;
			if( CR.getDataPresentazioneDa()!=null ) { dataCount++; stmt.setDate(dataCount, CR.getDataPresentazioneDa()); }
			if( CR.getDataPresentazioneA()!=null ) { dataCount++; stmt.setDate(dataCount, CR.getDataPresentazioneA()); }
			// Paging is handed straight to findRows with the caller's pageNumber and pageRows.
			return findRows(  stmt, pageNumber, pageRows );
		} catch (SQLException e) {
			handleDebug(e);
		}
		// Reached only after an SQLException, which handleDebug reports; the caller receives the
		// shared empty result instead of an exception.
		return AB_EMPTY_VECTUMERATOR;
	}

	/**
	 * Builds the batch report as PDF bytes, stores a copy at the temporary path recorded in CR,
	 * and returns the bytes. CR chooses what is printed: a single batch by id, or every batch with
	 * a given processing timestamp, with the id taking precedence when both are set.
	 */
	public ByteArrayOutputStream creaReportPdf(DistintaRibaCR CR) {
		ByteArrayOutputStream ba = new ByteArrayOutputStream();
		// The target file name is fixed, so each call replaces the previous copy in the same
		// temporary folder.
		CR.setFilePdf(getDocBase() + getPathTmp() + "ReportPagamenti.pdf");
		try {
			// A4 with margins 20 left, right and top and 10 bottom; the instance goes into the
			// inherited document field that creaReport adds its table to.
			document = new Document(PageSize.A4,20.0f,20.0f, 20.0f,10.0f);
			
			writer = PdfWriter.getInstance(document, ba);
			Calendar cal = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
			SimpleDateFormat sdfh = new SimpleDateFormat("HH:mm");
			// The print date and time are fixed once here, and the text ends with "pag. " so the
			// page number appended by the numbered footer follows it.
			com.lowagie.text.Phrase pH = new com.lowagie.text.Phrase("Data/ora stampa: "+sdf.format(getToday() )+" "+sdfh.format(cal.getTimeInMillis()) + " pag. ");
			// The true argument makes iText append the page number to the phrase on every page.
			HeaderFooter footer = new HeaderFooter(pH, true);
			footer.setAlignment(com.lowagie.text.Element.ALIGN_RIGHT);
			footer.setBorder(0);
			document.setFooter(footer);
			
			document.open();
			
			boolean accorpaScadenze = false;
			// A single batch is loaded by primary key into a new bean, and its own accorpa flag
			// decides whether scadenze are merged in the report.
			if( CR.getId_distintaRiba()>0 ) {
				DistintaRiba bean = new DistintaRiba(getApFull());
				bean.findByPrimaryKey(CR.getId_distintaRiba());
				document = creaReport(bean, bean.getFlgAccorpaScadenze()==1 ?true:false);
				
			} else if( CR.getTimestampElaborazione()>0 ) {
				// Batches with the same processing timestamp go into one PDF, one after the other.
				Vectumerator<DistintaRiba> vec = findDistinteByTimestamp(CR.getTimestampElaborazione());
				while(vec.hasMoreElements() ) {
					DistintaRiba distintaRiba = vec.nextElement();
					// Writes each batch's id back into the caller's CR, so after the loop CR holds
					// the id of the last batch printed.
					CR.setId_distintaRiba(distintaRiba.getId_distintaRiba());
					document = creaReport(distintaRiba, distintaRiba.getFlgAccorpaScadenze()==1 ?true:false);
					// A page break and page-number reset only between batches: with three batches
					// there are two breaks and numbering starts again at 1 for the second and
					// third.
					if( vec.hasMoreElements() ) {
						document.setPageCount(0);
						document.newPage();
					}
				}
			}
			
			// Closing the document finishes writing into ba; if neither an id nor a timestamp was
			// set, the document closes with no content added.
			document.close();
			document = null;
			
			// The byte array is written in one go to the path set on CR at the start.
			FileOutputStream fos = new FileOutputStream(new File(CR.getFilePdf()));
			fos.write(ba.toByteArray());
			fos.close();
			System.out.println("Creato file documento "+CR.getFilePdf());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any exception is printed and swallowed, so the caller may get a partial or empty stream
		// instead of an error.
		return ba;
	}


	/**
	 * Fills the inherited pdfcorpo table with the batch header, one block per scadenza and the
	 * totals, then adds the table to the inherited document and returns that document. The
	 * document must already be open; exceptions are printed and the document is returned in
	 * whatever state it reached.
	 */
	private Document creaReport( DistintaRiba bean, boolean accorpaScadenze) {
		try {
			// Called once per batch, so each batch gets a fresh pdfcorpo rather than adding rows
			// to the previous batch's table.
			prepareNewPdfCorpoDocument();
			int cellLeading = 10;
			
			NumberFormat nf = NumberFormat.getInstance();
			nf.setMinimumFractionDigits(2);
			nf.setMaximumFractionDigits(2);
			
			int col[] = new int[5];
			col[0] = 5;
			col[1] = 5;
			col[2] = 20;
			col[3] = 5;
			col[4] = 5;
			
			DoubleOperator dp = new DoubleOperator();
			
			SimpleDateFormat df = getDataFormat();
			
			float imgLogoWidth = getDocLogoWidth();
			Image imgLogo = Image.getInstance(getDocBase() + getDocLogoPath());
			imgLogo.scaleToFit(imgLogoWidth, imgLogoWidth);
			
			// The first cell combines the logo image and the title with batch number and
			// presentation date across the full row.
			Cell cell = new Cell();
			cell.addElement(new Chunk(imgLogo , 0, 0)); 
			cell.addElement(new Chunk("     Distinta presentazione RI.BA. n. " + bean.getId_distintaRiba() + " del "+df.format(bean.getDataPresentazione()) , PdfFontFactory.PDF_fGrandeB)); 
			cell.setLeading(cellLeading);
			cell.setBorder(0);
			// Every row of the table spans 40 columns: the title takes 40, bank name and branch
			// take 20 plus 20, and each block below adds up to 40 the same way.
			cell.setColspan(40);
			pdfcorpo.addCell(cell);

			cell = new Cell(new Chunk(" ", PdfFontFactory.PDF_fMedioB));
			cell.setVerticalAlignment( Element.ALIGN_TOP );
			cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
			cell.setLeading(cellLeading);
			cell.setBorder(0);
			cell.setColspan(40);
			pdfcorpo.addCell(cell);
			
			// Bank data comes from bean rather than this object, so the correct bank appears when
			// creaReportPdf prints several batches in a row.
			cell = new Cell(new Chunk(bean.getBanca().getDescrizione(), PdfFontFactory.PDF_fMedioB));
			cell.setVerticalAlignment( Element.ALIGN_TOP );
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setBorder(0);
			cell.setColspan(20);
			pdfcorpo.addCell(cell);

			// The branch name is looked up from the batch bank's ABI and CAB codes through the
			// AbiCab table.
			AbiCab abiCab = new AbiCab(getApFull());
			abiCab.findByAbiCab(bean.getBanca().getAbi(), bean.getBanca().getCab());
			
			cell = new Cell(new Chunk(abiCab.getAgenzia(), PdfFontFactory.PDF_fMedioB));
			cell.setVerticalAlignment( Element.ALIGN_TOP );
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setBorder(0);
			cell.setColspan(20);
			pdfcorpo.addCell(cell);

			cell = new Cell(new Chunk("IBAN: " + bean.getBanca().getIban(), PdfFontFactory.PDF_fMedio));
			cell.setVerticalAlignment( Element.ALIGN_TOP );
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setBorder(0);
			cell.setColspan(40);
			pdfcorpo.addCell(cell);
			
			cell = new Cell(new Chunk(" ", PdfFontFactory.PDF_fMedioB));
			cell.setVerticalAlignment( Element.ALIGN_TOP );
			cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
			cell.setLeading(cellLeading);
			cell.setBorder(0);
			cell.setColspan(40);
			pdfcorpo.addCell(cell);
			
			//
			// Ricevute
			//
			long totaleRicevute = 0;
			// Loads every scadenza linked to the batch, the same lookup that getImportoTotale and
			// the file writers use.
			DocumentoScadenzaCR CRds = new DocumentoScadenzaCR();
			CRds.setId_distintaRiba(bean.getId_distintaRiba());
			Vectumerator<DocumentoScadenza> vec = new DocumentoScadenza(getApFull()).findByCR(CRds, 0, 0);
			
			// With merging on, entries of one customer due on the same date become one entry whose
			// amount is their sum and whose document list has all their references.
			if( accorpaScadenze ) {
				vec = accorpaScadenze(vec);
			}
			

			while( vec.hasMoreElements() ) {
				DocumentoScadenza ds = vec.nextElement();
				
				// Incremented before printing, so the order column counts from 1 and ends equal to
				// the number of entries shown.
				totaleRicevute++;
				
				//
				// Intestazione
				//
				cell = new Cell(new Chunk("Ord.", PdfFontFactory.PDF_fMedioB));
				cell.setVerticalAlignment( Element.ALIGN_TOP );
				cell.setHorizontalAlignment(Element.ALIGN_LEFT);
				cell.setLeading(cellLeading);
				cell.setBorder(1);
				cell.setColspan(4);
				pdfcorpo.addCell(cell);
				cell = new Cell(new Chunk("Importo", PdfFontFactory.PDF_fMedioB));
				cell.setVerticalAlignment( Element.ALIGN_TOP );
				cell.setHorizontalAlignment(Element.ALIGN_LEFT);
				cell.setLeading(cellLeading);
				cell.setBorder(1);
				cell.setColspan(5);
				pdfcorpo.addCell(cell);
				cell = new Cell(new Chunk("Scadenza", PdfFontFactory.PDF_fMedioB));
				cell.setVerticalAlignment( Element.ALIGN_TOP );
				cell.setHorizontalAlignment(Element.ALIGN_LEFT);
				cell.setLeading(cellLeading);
				cell.setBorder(1);
				cell.setColspan(4);
				pdfcorpo.addCell(cell);
				cell = new Cell(new Chunk("ABI", PdfFontFactory.PDF_fMedioB));
				cell.setVerticalAlignment( Element.ALIGN_TOP );
				cell.setHorizontalAlignment(Element.ALIGN_LEFT);
				cell.setLeading(cellLeading);
				cell.setBorder(1);
				cell.setColspan(3);
				pdfcorpo.addCell(cell);
				cell = new Cell(new Chunk("CAB", PdfFontFactory.PDF_fMedioB));
				cell.setVerticalAlignment( Element.ALIGN_TOP );
				cell.setHorizontalAlignment(Element.ALIGN_LEFT);
				cell.setLeading(cellLeading);
				cell.setBorder(1);
				cell.setColspan(3);
				pdfcorpo.addCell(cell);
				cell = new Cell(new Chunk("Banca", PdfFontFactory.PDF_fMedioB));
				cell.setVerticalAlignment( Element.ALIGN_TOP );
				cell.setHorizontalAlignment(Element.ALIGN_LEFT);
				cell.setLeading(cellLeading);
				cell.setBorder(1);
				cell.setColspan(21);
				pdfcorpo.addCell(cell);
				
				//
				// Contenuto
				//
				cell = new Cell(new Chunk(String.valueOf(totaleRicevute), PdfFontFactory.PDF_fMedio));
				cell.setVerticalAlignment( Element.ALIGN_TOP );
				cell.setHorizontalAlignment(Element.ALIGN_LEFT);
				cell.setLeading(cellLeading);
				cell.setBorder(0);
				cell.setColspan(4);
				pdfcorpo.addCell(cell);
				// Two decimals as set on nf above, for example 150.5 prints as 150.50 in the
				// default locale format.
				cell = new Cell(new Chunk(nf.format(ds.getImportoScadenza()), PdfFontFactory.PDF_fMedio));
				cell.setVerticalAlignment( Element.ALIGN_TOP );
				cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
				cell.setLeading(cellLeading);
				cell.setBorder(0);
				cell.setColspan(5);
				pdfcorpo.addCell(cell);
				cell = new Cell(new Chunk(df.format(ds.getDataScadenza()), PdfFontFactory.PDF_fMedio));
				cell.setVerticalAlignment( Element.ALIGN_TOP );
				cell.setHorizontalAlignment(Element.ALIGN_LEFT);
				cell.setLeading(cellLeading);
				cell.setBorder(0);
				cell.setColspan(4);
				pdfcorpo.addCell(cell);
				// ABI, CAB and bank name come from the document's customer, that is the debtor's
				// bank, while the header above shows the batch's own bank.
				cell = new Cell(new Chunk(ds.getDocumento().getClifor().getAbi(), PdfFontFactory.PDF_fMedio));
				cell.setVerticalAlignment( Element.ALIGN_TOP );
				cell.setHorizontalAlignment(Element.ALIGN_LEFT);
				cell.setLeading(cellLeading);
				cell.setBorder(0);
				cell.setColspan(3);
				pdfcorpo.addCell(cell);
				cell = new Cell(new Chunk(ds.getDocumento().getClifor().getCab(), PdfFontFactory.PDF_fMedio));
				cell.setVerticalAlignment( Element.ALIGN_TOP );
				cell.setHorizontalAlignment(Element.ALIGN_LEFT);
				cell.setLeading(cellLeading);
				cell.setBorder(0);
				cell.setColspan(3);
				pdfcorpo.addCell(cell);
				cell = new Cell(new Chunk(ds.getDocumento().getClifor().getBancaDesc(), PdfFontFactory.PDF_fMedio));
				cell.setVerticalAlignment( Element.ALIGN_TOP );
				cell.setHorizontalAlignment(Element.ALIGN_LEFT);
				cell.setLeading(cellLeading);
				cell.setBorder(0);
				cell.setColspan(21);
				pdfcorpo.addCell(cell);
				
				//
				// Intestazione
				//
				cell = new Cell(new Chunk("Debitore", PdfFontFactory.PDF_fMedioB));
				cell.setVerticalAlignment( Element.ALIGN_TOP );
				cell.setHorizontalAlignment(Element.ALIGN_LEFT);
				cell.setLeading(cellLeading);
				cell.setBorder(0);
				cell.setColspan(16);
				pdfcorpo.addCell(cell);
				cell = new Cell(new Chunk("Indirizzo", PdfFontFactory.PDF_fMedioB));
				cell.setVerticalAlignment( Element.ALIGN_TOP );
				cell.setHorizontalAlignment(Element.ALIGN_LEFT);
				cell.setLeading(cellLeading);
				cell.setBorder(0);
				cell.setColspan(12);
				pdfcorpo.addCell(cell);
				cell = new Cell(new Chunk("Località", PdfFontFactory.PDF_fMedioB));
				cell.setVerticalAlignment( Element.ALIGN_TOP );
				cell.setHorizontalAlignment(Element.ALIGN_LEFT);
				cell.setLeading(cellLeading);
				cell.setBorder(0);
				cell.setColspan(10);
				pdfcorpo.addCell(cell);
				cell = new Cell(new Chunk("Prov.", PdfFontFactory.PDF_fMedioB));
				cell.setVerticalAlignment( Element.ALIGN_TOP );
				cell.setHorizontalAlignment(Element.ALIGN_LEFT);
				cell.setLeading(cellLeading);
				cell.setBorder(0);
				cell.setColspan(2);
				pdfcorpo.addCell(cell);

				//
				// Contenuto
				//
				cell = new Cell(new Chunk(String.valueOf(ds.getDocumento().getClifor().getId_clifor()) + "-"+ds.getDocumento().getClifor().getDescrizioneCliente(), PdfFontFactory.PDF_fMedio));
				cell.setVerticalAlignment( Element.ALIGN_TOP );
				cell.setHorizontalAlignment(Element.ALIGN_LEFT);
				cell.setLeading(cellLeading);
				cell.setBorder(0);
				cell.setColspan(16);
				// Limited to one line so a long name or address does not grow the block height;
				// the widths here are 16, 12, 10 and 2, total 40.
				cell.setMaxLines(1);
				pdfcorpo.addCell(cell);
				cell = new Cell(new Chunk(ds.getDocumento().getClifor().getIndirizzo(), PdfFontFactory.PDF_fMedio));
				cell.setVerticalAlignment( Element.ALIGN_TOP );
				cell.setHorizontalAlignment(Element.ALIGN_LEFT);
				cell.setLeading(cellLeading);
				cell.setBorder(0);
				cell.setColspan(12);
				cell.setMaxLines(1);
				pdfcorpo.addCell(cell);
				cell = new Cell(new Chunk(ds.getDocumento().getClifor().getCapComune() + " " + ds.getDocumento().getClifor().getDescrizioneComune(), PdfFontFactory.PDF_fMedio));
				cell.setVerticalAlignment( Element.ALIGN_TOP );
				cell.setHorizontalAlignment(Element.ALIGN_LEFT);
				cell.setLeading(cellLeading);
				cell.setBorder(0);
				cell.setColspan(10);
				cell.setMaxLines(1);
				pdfcorpo.addCell(cell);
				cell = new Cell(new Chunk(ds.getDocumento().getClifor().getProvinciaComune(), PdfFontFactory.PDF_fMedio));
				cell.setVerticalAlignment( Element.ALIGN_TOP );
				cell.setHorizontalAlignment(Element.ALIGN_LEFT);
				cell.setLeading(cellLeading);
				cell.setBorder(0);
				cell.setColspan(2);
				cell.setMaxLines(1);
				pdfcorpo.addCell(cell);
				
				cell = new Cell(new Chunk("Rif.documento del debito", PdfFontFactory.PDF_fMedioB));
				cell.setVerticalAlignment( Element.ALIGN_TOP );
				cell.setHorizontalAlignment(Element.ALIGN_LEFT);
				cell.setLeading(cellLeading);
				cell.setBorder(0);
				cell.setColspan(28);
				pdfcorpo.addCell(cell);
				cell = new Cell(new Chunk("Partita I.V.A.", PdfFontFactory.PDF_fMedioB));
				cell.setVerticalAlignment( Element.ALIGN_TOP );
				cell.setHorizontalAlignment(Element.ALIGN_LEFT);
				cell.setLeading(cellLeading);
				cell.setBorder(0);
				cell.setColspan(5);
				pdfcorpo.addCell(cell);
				cell = new Cell(new Chunk("Cod.Fiscale", PdfFontFactory.PDF_fMedioB));
				cell.setVerticalAlignment( Element.ALIGN_TOP );
				cell.setHorizontalAlignment(Element.ALIGN_LEFT);
				cell.setLeading(cellLeading);
				cell.setBorder(0);
				cell.setColspan(7);
				pdfcorpo.addCell(cell);
				

				
				//
				// Contenuto
				//
				cell = new Cell(new Chunk(ds.getListaDocumentiPdf(), PdfFontFactory.PDF_fPiccolo));
				cell.setVerticalAlignment( Element.ALIGN_TOP );
				cell.setHorizontalAlignment(Element.ALIGN_LEFT);
				cell.setLeading(cellLeading);
				cell.setBorder(0);
				cell.setColspan(28);
				pdfcorpo.addCell(cell);

				cell = new Cell(new Chunk(ds.getDocumento().getClifor().getPIva(), PdfFontFactory.PDF_fMedio));
				cell.setVerticalAlignment( Element.ALIGN_TOP );
				cell.setHorizontalAlignment(Element.ALIGN_LEFT);
				cell.setLeading(cellLeading);
				cell.setBorder(0);
				cell.setColspan(5);
				pdfcorpo.addCell(cell);
				cell = new Cell(new Chunk(ds.getDocumento().getClifor().getCodFisc(), PdfFontFactory.PDF_fMedio));
				cell.setVerticalAlignment( Element.ALIGN_TOP );
				cell.setHorizontalAlignment(Element.ALIGN_LEFT);
				cell.setLeading(cellLeading);
				cell.setBorder(0);
				cell.setColspan(7);
				pdfcorpo.addCell(cell);
				
				// Sums the amounts as displayed, so with merging on the total adds the merged
				// entries, which equals the sum of the original scadenze.
				dp.add( ds.getImportoScadenza());				
			}
			
			cell = new Cell(new Chunk(" ", PdfFontFactory.PDF_fMedioB));
			cell.setVerticalAlignment( Element.ALIGN_TOP );
			cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
			cell.setLeading(cellLeading);
			cell.setBorder(0);
			cell.setColspan(40);
			pdfcorpo.addCell(cell);
			
			// Two-column summary rows: each label spans 15 columns and each value 5, and the pair
			// of rows fills 40.
			cell = new Cell(new Chunk("NR° TOTALE RICEVUTE RI.BA.", PdfFontFactory.PDF_fMedio));
			cell.setVerticalAlignment( Element.ALIGN_TOP );
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setColspan(15);
			pdfcorpo.addCell(cell);
			cell = new Cell(new Chunk(String.valueOf(totaleRicevute), PdfFontFactory.PDF_fMedio));
			cell.setVerticalAlignment( Element.ALIGN_TOP );
			cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
			cell.setLeading(cellLeading);
			cell.setColspan(5);
			pdfcorpo.addCell(cell);
			
			cell = new Cell(new Chunk("IMPORTO TOTALE RICEVUTE RI.BA.", PdfFontFactory.PDF_fMedio));
			cell.setVerticalAlignment( Element.ALIGN_TOP );
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setColspan(15);
			pdfcorpo.addCell(cell);
			
			// dp holds the running sum of every amount shown above, formatted with the same
			// two-decimal rule.
			cell = new Cell(new Chunk(nf.format(dp.getResult()), PdfFontFactory.PDF_fMedio));
			cell.setVerticalAlignment( Element.ALIGN_TOP );
			cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
			cell.setLeading(cellLeading);
			cell.setColspan(5);
			pdfcorpo.addCell(cell);
			
			// Until this add the table exists only in memory; an exception before this line leaves
			// the batch's rows out of the document.
			document.add(pdfcorpo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns the shared document field, which creaReportPdf assigns back to its own
		// reference.
		return document;
	}

	public long getId_distintaRiba() {
		return id_distintaRiba;
	}

	public void setId_distintaRiba(long id_distintaRiba) {
		this.id_distintaRiba = id_distintaRiba;
	}

	public long getId_banca() {
		return id_banca;
	}

	/**
	 * Changing the bank id also drops the cached Banca so the next getBanca call loads the
	 * matching bank.
	 */
	public void setId_banca(long id_banca) {
		this.id_banca = id_banca;
		setBanca(null);
	}

	public Banca getBanca() {
		
		// getSecondaryObject receives the current cache, the type and the id, and its result
		// replaces the cache, so the lookup is repeated only when the cache was cleared.
		banca = getSecondaryObject(banca, Banca.class, getId_banca());
		
		return banca;
	}

	public void setBanca(Banca banca) {
		this.banca = banca;
	}

	public long getFlgAccorpaScadenze() {
		return flgAccorpaScadenze;
	}

	public void setFlgAccorpaScadenze(long flgAccorpaScadenze) {
		this.flgAccorpaScadenze = flgAccorpaScadenze;
	}

	public long getFlgContabilizzata() {
		return flgContabilizzata;
	}

	public void setFlgContabilizzata(long flgContabilizzata) {
		this.flgContabilizzata = flgContabilizzata;
	}

	/**
	 * Adds up importoScadenza over every scadenza linked to this batch; no merging is applied,
	 * since merging would not change the total.
	 */
	public double getImportoTotale() {
		DoubleOperator dop = new DoubleOperator();
		
		// An unsaved batch (id 0) skips the query and returns the result of an empty
		// DoubleOperator.
		if( getId_distintaRiba()>0 ) {
			DocumentoScadenzaCR CR = new DocumentoScadenzaCR();
			CR.setId_distintaRiba(getId_distintaRiba());
			Vectumerator<DocumentoScadenza> vec = new DocumentoScadenza(getApFull()).findByCR(CR, 0, 0);
			while( vec.hasMoreElements() ) {
				DocumentoScadenza ds = vec.nextElement();
				dop.add(ds.getImportoScadenza());
			}
		}
		
		return dop.getResult();
	}

	/**
	 * Definisce un modo per unificare le scadenze se hanno la stessa data
	 */
	public Vectumerator<DocumentoScadenza> accorpaScadenze(Vectumerator<DocumentoScadenza> vec) {
		// Groups by due date and customer. The first scadenza seen for a date and customer becomes the group's
		// representative and is changed in place: its amount becomes the group sum, it is flagged
		// as grouped, and its document list collects every reference. For example, 100.00 and
		// 50.50 of one customer due on the same date give one entry of 150.50 with two references.
		// Keys use the date's millisecond value, so two dates that differ only in time of day
		// stay in separate groups.
		HashMap<String , DocumentoScadenza> hm = new HashMap<String , DocumentoScadenza>();
		
		while( vec.hasMoreElements() ) {
			DocumentoScadenza ds = vec.nextElement();
			// A scadenza with no due date gets an empty date part, for example "-42" for customer
			// 42, so all undated entries of one customer form one group.
			String chiave = (ds.getDataScadenza()==null ? "" : String.valueOf(ds.getDataScadenza().getTime())) + "-" + ds.getDocumento().getClifor().getId_clifor();
			
			// The first entry for a key keeps its own amount but already gets its list text, so a
			// group of one still carries the "code - number del date" reference used by the report
			// and the file writers.
			if( hm.get(chiave)==null ) {
				ds.setListaDocumenti(ds.getDocumento().getTipoDocumento().getCodice() + " - " + ds.getDocumento().getNumeroDocumento() + " del " + getDataFormat().format(ds.getDocumento().getDataDocumento()));
				hm.put(chiave, ds);

			} else {
				// A fresh DoubleOperator per merge adds the group's running total and the new
				// amount, replacing the stored amount each time.
				DoubleOperator dop = new DoubleOperator();
				DocumentoScadenza dshm = hm.get(chiave);
				dop.add(dshm.getImportoScadenza());
				dop.add(ds.getImportoScadenza());
				dshm.setImportoScadenza(dop.getResult());
				// Only groups with at least two entries are flagged as merged; groups of one keep
				// their original flag.
				dshm.setFlgAccorpata(1);
				StringBuilder sb = new StringBuilder(dshm.getListaDocumenti());
				sb.append("<br>");
				sb.append(ds.getDocumento().getTipoDocumento().getCodice() + " - " + ds.getDocumento().getNumeroDocumento() + " del " + getDataFormat().format(ds.getDocumento().getDataDocumento()));
				dshm.setListaDocumenti(sb.toString());
				hm.put(chiave, dshm);
			}
			
		}
		
		// The result holds only the group representatives, so three scadenze of one customer on
		// one date and one of another customer give two entries.
		vec = new Vectumerator<DocumentoScadenza>();
		for (Map.Entry<String, DocumentoScadenza> entry : hm.entrySet()) vec.add(entry.getValue());
		// HashMap iteration order is unspecified, so the entries are re-sorted by due date to give
		// a stable, chronological order in the report and the file.
		vec.sort((DocumentoScadenza o1, DocumentoScadenza o2) -> o1.getDataScadenza().compareTo(o2.getDataScadenza()));
		
		return vec;
	}

	/**
	 * Writes the batch as a fixed-width text file for the bank at the configured PATH_FILE_RIBA
	 * folder under getDocBase, marks the batch presented and saves it. On success ResParm carries
	 * the path relative to the page as its message; if bank codes or the company VAT number are
	 * missing it returns an error and nothing is written.
	 */
	public ResParm creaFile() {
		System.out.println("Inizio creazione file");
		
		// The file name uses hour and minute, so two runs for the same bank in the same minute
		// produce the same name and the later run replaces the earlier file.
		SimpleDateFormat df = new SimpleDateFormat("HHmm");
		String orario = df.format(getNow()).replace(":", "");
		
		// Example: a bank with alternate code ABC run at 14:30 gives "ABC-1430.TXT", 12
		// characters.
		String nomeFile = getBanca().getCodiceAlt() + "-" + orario + ".TXT";
		String path = getDocBase() + getParm("PATH_FILE_RIBA").getTesto() + nomeFile;
		if (!new File(path).exists()) {
			new File(path).mkdirs();
		}
		// The returned path goes up two levels and then into the same configured folder, without
		// the document base.
		String retPath = "../../" + getParm("PATH_FILE_RIBA").getTesto() + nomeFile;

		String codiceSia = getParm("AZIENDA_CODICE_SIA").getTesto();
		String abi = getBanca().getAbi();
		String cab = getBanca().getCab();
		String conto = getBanca().getConto();
		
		String data = getDateInline(getDataPresentazione());
		String pIvaAzienda = getParm("AZIENDA_PIVA").getTesto();
		
		// All four values must be non-empty; the check runs before the old file is deleted, so a
		// failed validation leaves any previous file in place.
		if( cab.isEmpty() || abi.isEmpty() || conto.isEmpty() || pIvaAzienda.isEmpty() ) {
			return new ResParm(false, "ERRORE! mancano gli estremi della banca o la partita iva dell'azienda");
		}
		
		// The name and its filler always add up to a fixed width: 94 for the first record and 26
		// for the last; the 12-character example name gives fillers of 82 and 14.
		long lenNomeFile = nomeFile.length();
		int fillerPrimaRiga = (int)(20-lenNomeFile+74);
		int fillerUltimaRiga = (int)(20-lenNomeFile+6);
		
		// Elimino il file se esiste
		File fileExist = new File(path);
		// Removes any earlier file of the same name before FileWr opens it with append off.
		if( fileExist.exists() ) fileExist.delete();
		fileExist = null;
		
		FileWr f = new FileWr(path);
		f.setAppend(false);
		f.setDosNl(true);
		
		// Header record "IB" with the SIA code and the bank ABI, presentation date and file name,
		// each passed to spaceRight with its field width.
		StringBuilder sb = new StringBuilder();
		sb.append(" ");
		sb.append("IB");
		sb.append(spaceRight(codiceSia, 5));
		sb.append(spaceRight(abi, 5));
		sb.append(data);
		sb.append(spaceRight(nomeFile, 20));
		sb.append(spaceLeft("", 74));
		sb.append("E");
		sb.append(spaceLeft("", 6));
		f.writeLine(sb.toString());
		
		// Counts scadenze written; each one produces seven records (14, 20, 30, 40, 50, 51 and
		// 70), all tagged with this number.
		long progressivo = 0;
		// Running total of all amounts written, used in the EF trailer.
		DoubleOperator importiNegativi = new DoubleOperator();
		
		DocumentoScadenzaCR CR = new DocumentoScadenzaCR();
		CR.setId_distintaRiba(getId_distintaRiba());
		Vectumerator<DocumentoScadenza> vec = new DocumentoScadenza(getApFull()).findByCR(CR, 0, 0);
		
		// Merging here has the same effect as in creaReport, so the file and the report list the
		// same entries in the same order when the flag is set.
		if( getFlgAccorpaScadenze()==1 )
			vec = accorpaScadenze(vec);
		
		// The counter is raised at the top of the loop, so the first scadenza gets 1 and after the
		// loop progressivo equals the number written.
		while( vec.hasMoreElements() ) {
			progressivo++;
			DocumentoScadenza scad = vec.nextElement();
			
			sb = new StringBuilder();
			sb.append(" ");
			sb.append("14");
			sb.append(zeroLeft(progressivo, 7));
			sb.append(spaceLeft("", 12));
			sb.append(getDateInline(scad.getDataScadenza()));
			sb.append("30000");
			// getImportoInCentesimi converts the amount before zeroLeft fills it to 13 characters.
			sb.append(zeroLeft(getImportoInCentesimi(scad.getImportoScadenza()), 13));
			importiNegativi.add(scad.getImportoScadenza());
			sb.append("-");
			sb.append(spaceRight(abi, 5));
			sb.append(spaceRight(cab, 5));
			sb.append(spaceRight(conto, 12));
			sb.append(spaceRight(scad.getDocumento().getClifor().getAbi(), 5));
			sb.append(spaceRight(scad.getDocumento().getClifor().getCab(), 5));
			sb.append(spaceLeft("", 12));
			sb.append(spaceLeft(codiceSia, 5));
			sb.append("4");
			sb.append(spaceLeft("", 22));
			sb.append("E");
			f.writeLine(sb.toString());

			sb = new StringBuilder();
			sb.append(" ");
			sb.append("20");
			sb.append(zeroLeft(progressivo, 7));
			sb.append(spaceRight("ESEMPIO SRL VIA ESEMPIO 1 00000 CITTA XX", 96));
			sb.append(spaceRight("", 14));
			f.writeLine(sb.toString());
 
			// The customer name is cut into pieces of 19 and 20 characters; a 45-character name
			// gives characters 0 to 18 and 19 to 38, and the rest is not used.
			String descrizioneCliente = scad.getDocumento().getClifor().getDescrizioneCliente(); 
			String segmentoUno = descrizioneCliente.substring(0, descrizioneCliente.length()>19?19:descrizioneCliente.length());
			String segmentoDue = "";
			if( descrizioneCliente.length()>19 ) segmentoDue = descrizioneCliente.substring(19, descrizioneCliente.length()>39?39:descrizioneCliente.length());
			
			sb = new StringBuilder();
			sb.append(" ");
			sb.append("30");
			sb.append(zeroLeft(progressivo, 7));
			// Record 30 takes the first 59 characters of the name in a 60-wide field, so a shorter
			// name is padded and a longer one is cut.
			sb.append(spaceRight(descrizioneCliente.substring(0, descrizioneCliente.length()>59?59:descrizioneCliente.length()), 60));
			sb.append(spaceRight(scad.getDocumento().getClifor().getCodFisc(), 16));
			sb.append(spaceRight("", 34));
			f.writeLine(sb.toString());
			
			sb = new StringBuilder();
			sb.append(" ");
			sb.append("40");
			sb.append(zeroLeft(progressivo, 7));
			// Address 30, postcode 5 and town plus province 25 wide, with a space between town and
			// province.
			sb.append(spaceRight(scad.getDocumento().getClifor().getIndirizzo(), 30));
			sb.append(spaceRight(scad.getDocumento().getClifor().getCapComune(), 5));
			sb.append(spaceRight(scad.getDocumento().getClifor().getDescrizioneComune()+" "+scad.getDocumento().getClifor().getProvinciaComune(), 25));
			sb.append(spaceRight("", 50));
			f.writeLine(sb.toString());
			
			// Uses the reference list built by accorpaScadenze when present, otherwise just the
			// document number.
			String fatture = scad.getListaDocumenti().isEmpty()?scad.getDocumento().getNumeroDocumento():scad.getListaDocumenti();
			// The list uses "<br>" between references for the PDF; a space replaces it here
			// because the text file has no markup.
			fatture = fatture.replace("<br>", " ");
			// Split into two 40-wide fields: a 50-character list gives 39 characters and then 11,
			// and anything after character 79 is dropped.
			segmentoUno = fatture.substring(0, fatture.length()>39?39:fatture.length());
			segmentoDue = "";
			if( fatture.length()>39 ) segmentoDue = fatture.substring(39, fatture.length()>79?79:fatture.length());
			
			sb = new StringBuilder();
			sb.append(" ");
			sb.append("50");
			sb.append(zeroLeft(progressivo, 7));
			sb.append(spaceRight(segmentoUno, 40));
			sb.append(spaceRight(segmentoDue, 40));
			sb.append(spaceRight("", 10));
			sb.append(spaceRight(pIvaAzienda, 16));
			sb.append(spaceRight("", 4));
			f.writeLine(sb.toString());
			
			sb = new StringBuilder();
			sb.append(" ");
			sb.append("51");
			sb.append(zeroLeft(progressivo, 7));
			sb.append(zeroLeft(progressivo, 10));
			sb.append(spaceRight("ESEMPIO SRL ", 20));
			sb.append(spaceRight("", 80));
			f.writeLine(sb.toString());
			
			sb = new StringBuilder();
			sb.append(" ");
			sb.append("70");
			sb.append(zeroLeft(progressivo, 7));
			sb.append(spaceRight("", 110));
			f.writeLine(sb.toString());
			
		}
		
		// Footer
		sb = new StringBuilder();
		// Trailer "EF" repeats the SIA code, ABI, date and file name from the header, followed by
		// counts and totals.
		sb.append(" ");
		sb.append("EF");
		sb.append(spaceLeft(codiceSia, 5));
		sb.append(spaceLeft(abi, 5));
		sb.append(spaceLeft(data, 6));
		sb.append(nomeFile);
		// Together with the file name this filler makes 26 characters, using the value worked out
		// from the name's length above.
		sb.append(spaceLeft("", fillerUltimaRiga));
		sb.append(zeroLeft(progressivo, 7));
		// Sum of every amount written in records 14, 15 characters wide here instead of the 13
		// used per record.
		sb.append(zeroLeft(getImportoInCentesimi(importiNegativi.getResult()), 15));
		sb.append(zeroLeft(0, 15));
		// Seven records per scadenza plus header and trailer: three scadenze give 3 × 7 + 2 = 23.
		long numeroRecord = (progressivo*7)+2;
		sb.append(zeroLeft(numeroRecord, 7));
		sb.append(spaceLeft("", 24));
		sb.append("E");
		sb.append(spaceLeft("", 6));
		f.writeLine(sb.toString());
		
		f.closeFile();
		
		// Sets STATO_PRESENTATA and saves, which removes the batch from findDistinte and makes
		// checkDeleteCascade refuse deletion.
		setFlgStatoDistinta(1);
		save();

		System.out.println("File creato!");
		return new ResParm(true, retPath);
	}

	public long getTimestampElaborazione() {
		return timestampElaborazione;
	}

	public void setTimestampElaborazione(long timestampElaborazione) {
		this.timestampElaborazione = timestampElaborazione;
	}
	
	/**
	 * Loads into this object the first batch matching both the processing timestamp and the bank
	 * id.
	 */
	public void findDistintaByTimestampBanca(long l_timestamp, long id_banca) {
		String s_Sql_Find =  "SELECT DISTINCT * " +
								"FROM DISTINTA_RIBA AS A ";
		String s_Sql_Order = " ";
		WcString wc = new WcString();
		// Both values are longs concatenated into the SQL text rather than bound as parameters.
		wc.addWc(" A.timestampElaborazione = "+l_timestamp);
		wc.addWc(" A.id_banca = "+id_banca);

	   try {

			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);

			// Loads the first matching row into this object through findFirstRecord; after an
			// SQLException handleDebug reports it and the fields stay as they were.
			findFirstRecord(stmt);

		} catch (SQLException e) {
			handleDebug(e);
		}
	}
	
	/**
	 * Returns every batch with the given processing timestamp, in no specified order since no
	 * ORDER BY is applied; creaReportPdf prints them in that sequence.
	 */
	public Vectumerator<DistintaRiba> findDistinteByTimestamp(long l_timestamp) {
		String s_Sql_Find =  "SELECT DISTINCT * " +
								"FROM DISTINTA_RIBA AS A ";
		String s_Sql_Order = " ";
		WcString wc = new WcString();
		wc.addWc(" A.timestampElaborazione = "+l_timestamp);

	   try {

			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);

			// Without page arguments, findRows receives only the statement.
			return findRows( stmt );

		} catch (SQLException e) {
			handleDebug(e);
		}
	   
	   return AB_EMPTY_VECTUMERATOR;
	}

	public double getImportoManuale() {
		return importoManuale;
	}

	public void setImportoManuale(double importoManuale) {
		this.importoManuale = importoManuale;
	}

	/**
	 * Lists up to 10 groups of open batches, one per processing timestamp, newest presentation
	 * date first, selecting only the timestamp and presentation date columns.
	 */
	public Vectumerator<DistintaRiba> findDistinte() {
		String s_Sql_Find =  "SELECT DISTINCT A.timestampElaborazione, A.dataPresentazione  " +
								"FROM DISTINTA_RIBA AS A ";
		// Grouping by timestamp returns one row per run, while the date shown comes from a row of
		// that group.
		String s_Sql_Group = " GROUP BY A.timestampElaborazione ";
		String s_Sql_Order = " ORDER BY A.dataPresentazione DESC limit 10";
		WcString wc = new WcString();
		// A null state counts as open, like STATO_BOZZA.
		wc.addWc("(A.flgStatoDistinta is null or A.flgStatoDistinta=0)");
		
	   try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Group + s_Sql_Order);
			return findRows(stmt );
		} catch (SQLException e) {
			handleDebug(e);
		}
	   
	   return AB_EMPTY_VECTUMERATOR;
	}

	public double getMaxDistinta() {
		return maxDistinta;
	}

	public void setMaxDistinta(double maxDistinta) {
		this.maxDistinta = maxDistinta;
	}

	/**
	 * Writes a bank file like creaFile with the same name, folder, validation, state change and
	 * return value; the differences are in how fields are laid out and how the trailer is filled.
	 */
	public ResParm creaFile2() {
		System.out.println("Inizio creazione file");
		
		SimpleDateFormat df = new SimpleDateFormat("HHmm");
		String orario = df.format(getNow()).replace(":", "");
		
		String nomeFile = getBanca().getCodiceAlt() + "-" + orario + ".TXT";
		String path = getDocBase() + getParm("PATH_FILE_RIBA").getTesto() + nomeFile;
		if (!new File(path).exists()) {
			new File(path).mkdirs();
		}
		String retPath = "../../" + getParm("PATH_FILE_RIBA").getTesto() + nomeFile;

		String codiceSia = getParm("AZIENDA_CODICE_SIA").getTesto();
		String abi = getBanca().getAbi();
		String cab = getBanca().getCab();
		String conto = getBanca().getConto();
		
		String data = getDateInline(getDataPresentazione());
		String pIvaAzienda = getParm("AZIENDA_PIVA").getTesto();
		
		if( cab.isEmpty() || abi.isEmpty() || conto.isEmpty() || pIvaAzienda.isEmpty() ) {
			return new ResParm(false, "ERRORE! mancano gli estremi della banca o la partita iva dell'azienda");
		}
		
		long lenNomeFile = nomeFile.length();
		int fillerPrimaRiga = (int)(20-lenNomeFile+74);
		int fillerUltimaRiga = (int)(20-lenNomeFile+6);
		
		// Elimino il file se esiste
		File fileExist = new File(path);
		if( fileExist.exists() ) fileExist.delete();
		fileExist = null;
		
		FileWr f = new FileWr(path);
		f.setAppend(false);
		
		// Here the SIA code, ABI and file name go in as they are, with fillerPrimaRiga making name
		// plus filler 94 characters.
		StringBuilder sb = new StringBuilder();
		sb.append(" ");
		sb.append("IB");
		sb.append(codiceSia);
		sb.append(abi);
		sb.append(data);
		sb.append(nomeFile);
		sb.append(spaceLeft("", fillerPrimaRiga));
		sb.append("E");
		sb.append(spaceLeft("", 6));
		f.writeLine(sb.toString());
		
		// Starts at 1 and is raised at the end of each pass, so each scadenza again gets 1, 2, 3
		// and so on.
		long progressivo = 1;
		DocumentoScadenzaCR CR = new DocumentoScadenzaCR();
		CR.setId_distintaRiba(getId_distintaRiba());
		Vectumerator<DocumentoScadenza> vec = new DocumentoScadenza(getApFull()).findByCR(CR, 0, 0);
		
		if( getFlgAccorpaScadenze()==1 )
			vec = accorpaScadenze(vec);
		
		while( vec.hasMoreElements() ) {
			DocumentoScadenza scad = vec.nextElement();
			
			sb = new StringBuilder();
			sb.append(" ");
			sb.append("14");
			sb.append(zeroLeft(progressivo, 7));
			sb.append(spaceLeft("", 11));
			sb.append(getDateInline(scad.getDataScadenza()));
			sb.append("30000");
			sb.append(zeroLeft(getImportoInCentesimi(scad.getImportoScadenza()), 13));
			sb.append("-");
			sb.append(abi);
			sb.append(cab);
			sb.append(spaceRight(conto, 12));
			sb.append(spaceRight(scad.getDocumento().getClifor().getAbi(), 5));
			sb.append(spaceRight(scad.getDocumento().getClifor().getCab(), 5));
			sb.append(spaceLeft("", 12));
			sb.append(codiceSia);
			sb.append(spaceLeft("", 22));
			sb.append("E");
			f.writeLine(sb.toString());

			sb = new StringBuilder();
			sb.append(" ");
			sb.append("20");
			sb.append(zeroLeft(progressivo, 7));
			sb.append(spaceRight("ESEMPIO SRL VIA ESEMPIO ", 24));
			sb.append(spaceRight("1 00000 CITTA XX", 24));
			sb.append(spaceRight("", 24));
			sb.append(spaceRight("", 24));
			sb.append(spaceRight("", 14));
			f.writeLine(sb.toString());
 
			// Unlike creaFile, record 30 here writes the two name pieces of 19 and 20 characters
			// into two 20-wide fields.
			String descrizioneCliente = scad.getDocumento().getClifor().getDescrizioneCliente(); 
			String segmentoUno = descrizioneCliente.substring(0, descrizioneCliente.length()>19?19:descrizioneCliente.length());
			String segmentoDue = "";
			if( descrizioneCliente.length()>19 ) segmentoDue = descrizioneCliente.substring(19, descrizioneCliente.length()>39?39:descrizioneCliente.length());
			
			sb = new StringBuilder();
			sb.append(" ");
			sb.append("30");
			sb.append(zeroLeft(progressivo, 7));
			sb.append(spaceRight(segmentoUno, 20));
			sb.append(spaceRight(segmentoDue, 20));
			sb.append(spaceRight(scad.getDocumento().getClifor().getCodFisc(), 16));
			sb.append(spaceRight("", 34));
			f.writeLine(sb.toString());
			
			sb = new StringBuilder();
			sb.append(" ");
			sb.append("40");
			sb.append(zeroLeft(progressivo, 7));
			sb.append(spaceRight(scad.getDocumento().getClifor().getIndirizzo(), 20));
			sb.append(spaceRight(scad.getDocumento().getClifor().getCapComune(), 5));
			// Town and province are joined without a space in this layout.
			sb.append(spaceRight(scad.getDocumento().getClifor().getDescrizioneComune()+scad.getDocumento().getClifor().getProvinciaComune(), 25));
			sb.append(spaceRight("", 50));
			f.writeLine(sb.toString());
			
			String fatture = scad.getListaDocumenti().isEmpty()?scad.getDocumento().getNumeroDocumento():scad.getListaDocumenti();
			fatture = fatture.replace("<br>", " ");
			segmentoUno = fatture.substring(0, fatture.length()>39?39:fatture.length());
			segmentoDue = "";
			if( fatture.length()>39 ) segmentoDue = fatture.substring(39, fatture.length()>79?79:fatture.length());
			
			sb = new StringBuilder();
			sb.append(" ");
			sb.append("50");
			sb.append(zeroLeft(progressivo, 7));
			sb.append(spaceRight(segmentoUno, 40));
			sb.append(spaceRight(segmentoDue, 40));
			sb.append(spaceRight("", 10));
			sb.append(spaceRight(pIvaAzienda, 16));
			sb.append(spaceRight("", 4));
			f.writeLine(sb.toString());
			
			sb = new StringBuilder();
			sb.append(" ");
			sb.append("51");
			sb.append(zeroLeft(progressivo, 7));
			sb.append(zeroLeft(progressivo, 10));
			sb.append(spaceRight("ESEMPIO SRL ", 20));
			sb.append(spaceRight("", 80));
			f.writeLine(sb.toString());
			
			sb = new StringBuilder();
			sb.append(" ");
			sb.append("70");
			sb.append(zeroLeft(progressivo, 7));
			sb.append(zeroLeft(progressivo, 10));
			sb.append(spaceRight("", 110));
			f.writeLine(sb.toString());
			
			progressivo++;
		}
		
		// Footer
		sb = new StringBuilder();
		// Trailer fields after the filler are written as zeros rather than counts and totals.
		sb.append(" ");
		sb.append("EF");
		sb.append(codiceSia);
		sb.append(abi);
		sb.append(data);
		sb.append(nomeFile);
		sb.append(spaceLeft("", fillerUltimaRiga));
		sb.append(zeroLeft(0, 7));
		sb.append(zeroLeft(0, 15));
		sb.append(zeroLeft(0, 15));
		sb.append(zeroLeft(0, 7));
		sb.append(spaceLeft("", 24));
		sb.append("E");
		sb.append(spaceLeft("", 6));
		f.writeLine(sb.toString());
		
		f.closeFile();
		
		// Same state change and save as creaFile.
		setFlgStatoDistinta(1);
		save();

		System.out.println("File creato!");
		return new ResParm(true, retPath);
	}
	

	
	

	/**
	 * Builds the report for the batch id in CR using this object's own date and bank for the
	 * header; merging happens if either CR or this object has the accorpa flag set to 1.
	 */
	private Document creaReportOld( DistintaRibaCR CR ) {
		
		try {
			
			// Like creaReport this fills the inherited pdfcorpo and adds it to the inherited
			// document, which must already be open.
			prepareNewPdfCorpoDocument();
			int cellLeading = 10;
			
			NumberFormat nf = NumberFormat.getInstance();
			nf.setMinimumFractionDigits(2);
			nf.setMaximumFractionDigits(2);
			
			int col[] = new int[5];
			col[0] = 5;
			col[1] = 5;
			col[2] = 20;
			col[3] = 5;
			col[4] = 5;
			
			DoubleOperator dp = new DoubleOperator();
			
			SimpleDateFormat df = getDataFormat();
			
			float imgLogoWidth = getDocLogoWidth();
			Image imgLogo = Image.getInstance(getDocBase() + getDocLogoPath());
			imgLogo.scaleToFit(imgLogoWidth, imgLogoWidth);
			
			Cell cell = new Cell();
			cell.addElement(new Chunk(imgLogo , 0, 0)); 
			cell.addElement(new Chunk("     Distinta presentazione RI.BA. n. " + getId_distintaRiba() + " del "+df.format(getDataPresentazione()) , PdfFontFactory.PDF_fGrandeB)); 
			cell.setLeading(cellLeading);
			cell.setBorder(0);
			cell.setColspan(40);
			pdfcorpo.addCell(cell);

			cell = new Cell(new Chunk(" ", PdfFontFactory.PDF_fMedioB));
			cell.setVerticalAlignment( Element.ALIGN_TOP );
			cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
			cell.setLeading(cellLeading);
			cell.setBorder(0);
			cell.setColspan(40);
			pdfcorpo.addCell(cell);
			
			cell = new Cell(new Chunk(getBanca().getDescrizione(), PdfFontFactory.PDF_fMedioB));
			cell.setVerticalAlignment( Element.ALIGN_TOP );
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setBorder(0);
			cell.setColspan(20);
			pdfcorpo.addCell(cell);

			AbiCab abiCab = new AbiCab(getApFull());
			abiCab.findByAbiCab(getBanca().getAbi(), getBanca().getCab());
			
			cell = new Cell(new Chunk(abiCab.getAgenzia(), PdfFontFactory.PDF_fMedioB));
			cell.setVerticalAlignment( Element.ALIGN_TOP );
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setBorder(0);
			cell.setColspan(20);
			pdfcorpo.addCell(cell);

			cell = new Cell(new Chunk("IBAN: " + getBanca().getIban(), PdfFontFactory.PDF_fMedio));
			cell.setVerticalAlignment( Element.ALIGN_TOP );
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setBorder(0);
			cell.setColspan(40);
			pdfcorpo.addCell(cell);
			
			cell = new Cell(new Chunk(" ", PdfFontFactory.PDF_fMedioB));
			cell.setVerticalAlignment( Element.ALIGN_TOP );
			cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
			cell.setLeading(cellLeading);
			cell.setBorder(0);
			cell.setColspan(40);
			pdfcorpo.addCell(cell);
			
			//
			// Ricevute
			//
			long totaleRicevute = 0;
			DocumentoScadenzaCR CRds = new DocumentoScadenzaCR();
			CRds.setId_distintaRiba(CR.getId_distintaRiba());
			Vectumerator<DocumentoScadenza> vec = new DocumentoScadenza(getApFull()).findByCR(CRds, 0, 0);
			
			// Merging is enabled by either flag, so CR can request it even when this batch's own
			// flag is 0.
			if( CR.getFlgAccorpaScadenze()==1 || getFlgAccorpaScadenze()==1 )
				vec = accorpaScadenze(vec);
			
			while( vec.hasMoreElements() ) {
				DocumentoScadenza ds = vec.nextElement();
				
				//
				// Intestazione
				//
				cell = new Cell(new Chunk("Ord.", PdfFontFactory.PDF_fMedioB));
				cell.setVerticalAlignment( Element.ALIGN_TOP );
				cell.setHorizontalAlignment(Element.ALIGN_LEFT);
				cell.setLeading(cellLeading);
				cell.setBorder(1);
				cell.setColspan(4);
				pdfcorpo.addCell(cell);
				cell = new Cell(new Chunk("Importo", PdfFontFactory.PDF_fMedioB));
				cell.setVerticalAlignment( Element.ALIGN_TOP );
				cell.setHorizontalAlignment(Element.ALIGN_LEFT);
				cell.setLeading(cellLeading);
				cell.setBorder(1);
				cell.setColspan(5);
				pdfcorpo.addCell(cell);
				cell = new Cell(new Chunk("Scadenza", PdfFontFactory.PDF_fMedioB));
				cell.setVerticalAlignment( Element.ALIGN_TOP );
				cell.setHorizontalAlignment(Element.ALIGN_LEFT);
				cell.setLeading(cellLeading);
				cell.setBorder(1);
				cell.setColspan(4);
				pdfcorpo.addCell(cell);
				cell = new Cell(new Chunk("ABI", PdfFontFactory.PDF_fMedioB));
				cell.setVerticalAlignment( Element.ALIGN_TOP );
				cell.setHorizontalAlignment(Element.ALIGN_LEFT);
				cell.setLeading(cellLeading);
				cell.setBorder(1);
				cell.setColspan(3);
				pdfcorpo.addCell(cell);
				cell = new Cell(new Chunk("CAB", PdfFontFactory.PDF_fMedioB));
				cell.setVerticalAlignment( Element.ALIGN_TOP );
				cell.setHorizontalAlignment(Element.ALIGN_LEFT);
				cell.setLeading(cellLeading);
				cell.setBorder(1);
				cell.setColspan(3);
				pdfcorpo.addCell(cell);
				cell = new Cell(new Chunk("Banca", PdfFontFactory.PDF_fMedioB));
				cell.setVerticalAlignment( Element.ALIGN_TOP );
				cell.setHorizontalAlignment(Element.ALIGN_LEFT);
				cell.setLeading(cellLeading);
				cell.setBorder(1);
				cell.setColspan(21);
				pdfcorpo.addCell(cell);
				
				//
				// Contenuto
				//
				cell = new Cell(new Chunk(String.valueOf(totaleRicevute), PdfFontFactory.PDF_fMedio));
				cell.setVerticalAlignment( Element.ALIGN_TOP );
				cell.setHorizontalAlignment(Element.ALIGN_LEFT);
				cell.setLeading(cellLeading);
				cell.setBorder(0);
				cell.setColspan(4);
				pdfcorpo.addCell(cell);
				cell = new Cell(new Chunk(nf.format(ds.getImportoScadenza()), PdfFontFactory.PDF_fMedio));
				cell.setVerticalAlignment( Element.ALIGN_TOP );
				cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
				cell.setLeading(cellLeading);
				cell.setBorder(0);
				cell.setColspan(5);
				pdfcorpo.addCell(cell);
				cell = new Cell(new Chunk(df.format(ds.getDataScadenza()), PdfFontFactory.PDF_fMedio));
				cell.setVerticalAlignment( Element.ALIGN_TOP );
				cell.setHorizontalAlignment(Element.ALIGN_LEFT);
				cell.setLeading(cellLeading);
				cell.setBorder(0);
				cell.setColspan(4);
				pdfcorpo.addCell(cell);
				cell = new Cell(new Chunk(ds.getDocumento().getClifor().getAbi(), PdfFontFactory.PDF_fMedio));
				cell.setVerticalAlignment( Element.ALIGN_TOP );
				cell.setHorizontalAlignment(Element.ALIGN_LEFT);
				cell.setLeading(cellLeading);
				cell.setBorder(0);
				cell.setColspan(3);
				pdfcorpo.addCell(cell);
				cell = new Cell(new Chunk(ds.getDocumento().getClifor().getCab(), PdfFontFactory.PDF_fMedio));
				cell.setVerticalAlignment( Element.ALIGN_TOP );
				cell.setHorizontalAlignment(Element.ALIGN_LEFT);
				cell.setLeading(cellLeading);
				cell.setBorder(0);
				cell.setColspan(3);
				pdfcorpo.addCell(cell);
				cell = new Cell(new Chunk(ds.getDocumento().getClifor().getBancaDesc(), PdfFontFactory.PDF_fMedio));
				cell.setVerticalAlignment( Element.ALIGN_TOP );
				cell.setHorizontalAlignment(Element.ALIGN_LEFT);
				cell.setLeading(cellLeading);
				cell.setBorder(0);
				cell.setColspan(21);
				pdfcorpo.addCell(cell);
				
				//
				// Intestazione
				//
				cell = new Cell(new Chunk("Cod.cliente", PdfFontFactory.PDF_fMedioB));
				cell.setVerticalAlignment( Element.ALIGN_TOP );
				cell.setHorizontalAlignment(Element.ALIGN_LEFT);
				cell.setLeading(cellLeading);
				cell.setBorder(0);
				cell.setColspan(4);
				pdfcorpo.addCell(cell);
				
				cell = new Cell(new Chunk("Debitore", PdfFontFactory.PDF_fMedioB));
				cell.setVerticalAlignment( Element.ALIGN_TOP );
				cell.setHorizontalAlignment(Element.ALIGN_LEFT);
				cell.setLeading(cellLeading);
				cell.setBorder(0);
				cell.setColspan(15);
				pdfcorpo.addCell(cell);
				cell = new Cell(new Chunk("Indirizzo", PdfFontFactory.PDF_fMedioB));
				cell.setVerticalAlignment( Element.ALIGN_TOP );
				cell.setHorizontalAlignment(Element.ALIGN_LEFT);
				cell.setLeading(cellLeading);
				cell.setBorder(0);
				cell.setColspan(10);
				pdfcorpo.addCell(cell);
				cell = new Cell(new Chunk("Località", PdfFontFactory.PDF_fMedioB));
				cell.setVerticalAlignment( Element.ALIGN_TOP );
				cell.setHorizontalAlignment(Element.ALIGN_LEFT);
				cell.setLeading(cellLeading);
				cell.setBorder(0);
				cell.setColspan(6);
				pdfcorpo.addCell(cell);
				cell = new Cell(new Chunk("Prov.", PdfFontFactory.PDF_fMedioB));
				cell.setVerticalAlignment( Element.ALIGN_TOP );
				cell.setHorizontalAlignment(Element.ALIGN_LEFT);
				cell.setLeading(cellLeading);
				cell.setBorder(0);
				cell.setColspan(5);
				pdfcorpo.addCell(cell);

				//
				// Contenuto
				//
				cell = new Cell(new Chunk(String.valueOf(ds.getDocumento().getClifor().getId_clifor()), PdfFontFactory.PDF_fMedio));
				cell.setVerticalAlignment( Element.ALIGN_TOP );
				cell.setHorizontalAlignment(Element.ALIGN_LEFT);
				cell.setLeading(cellLeading);
				cell.setBorder(0);
				cell.setColspan(4);
				pdfcorpo.addCell(cell);
				cell = new Cell(new Chunk(ds.getDocumento().getClifor().getDescrizioneCliente(), PdfFontFactory.PDF_fMedio));
				cell.setVerticalAlignment( Element.ALIGN_TOP );
				cell.setHorizontalAlignment(Element.ALIGN_LEFT);
				cell.setLeading(cellLeading);
				cell.setBorder(0);
				cell.setColspan(15);
				pdfcorpo.addCell(cell);
				cell = new Cell(new Chunk(ds.getDocumento().getClifor().getIndirizzo(), PdfFontFactory.PDF_fMedio));
				cell.setVerticalAlignment( Element.ALIGN_TOP );
				cell.setHorizontalAlignment(Element.ALIGN_LEFT);
				cell.setLeading(cellLeading);
				cell.setBorder(0);
				cell.setColspan(10);
				pdfcorpo.addCell(cell);
				cell = new Cell(new Chunk(ds.getDocumento().getClifor().getDescrizioneComune(), PdfFontFactory.PDF_fMedio));
				cell.setVerticalAlignment( Element.ALIGN_TOP );
				cell.setHorizontalAlignment(Element.ALIGN_LEFT);
				cell.setLeading(cellLeading);
				cell.setBorder(0);
				cell.setColspan(6);
				pdfcorpo.addCell(cell);
				cell = new Cell(new Chunk(ds.getDocumento().getClifor().getProvinciaComune(), PdfFontFactory.PDF_fMedio));
				cell.setVerticalAlignment( Element.ALIGN_TOP );
				cell.setHorizontalAlignment(Element.ALIGN_LEFT);
				cell.setLeading(cellLeading);
				cell.setBorder(0);
				cell.setColspan(5);
				pdfcorpo.addCell(cell);
				
				cell = new Cell(new Chunk("Rif.documento del debito", PdfFontFactory.PDF_fMedioB));
				cell.setVerticalAlignment( Element.ALIGN_TOP );
				cell.setHorizontalAlignment(Element.ALIGN_LEFT);
				cell.setLeading(cellLeading);
				cell.setBorder(0);
				cell.setColspan(20);
				pdfcorpo.addCell(cell);
				cell = new Cell(new Chunk("Partita totaleRicevute.V.A.", PdfFontFactory.PDF_fMedioB));
				cell.setVerticalAlignment( Element.ALIGN_TOP );
				cell.setHorizontalAlignment(Element.ALIGN_LEFT);
				cell.setLeading(cellLeading);
				cell.setBorder(0);
				cell.setColspan(10);
				pdfcorpo.addCell(cell);
				cell = new Cell(new Chunk("Cod.Fiscale", PdfFontFactory.PDF_fMedioB));
				cell.setVerticalAlignment( Element.ALIGN_TOP );
				cell.setHorizontalAlignment(Element.ALIGN_LEFT);
				cell.setLeading(cellLeading);
				cell.setBorder(0);
				cell.setColspan(10);
				pdfcorpo.addCell(cell);
				

				
				//
				// Contenuto
				//
				cell = new Cell(new Chunk(ds.getListaDocumentiPdf(), PdfFontFactory.PDF_fMedio));
				cell.setVerticalAlignment( Element.ALIGN_TOP );
				cell.setHorizontalAlignment(Element.ALIGN_LEFT);
				cell.setLeading(cellLeading);
				cell.setBorder(0);
				cell.setColspan(20);
				pdfcorpo.addCell(cell);

				cell = new Cell(new Chunk(ds.getDocumento().getClifor().getPIva(), PdfFontFactory.PDF_fMedio));
				cell.setVerticalAlignment( Element.ALIGN_TOP );
				cell.setHorizontalAlignment(Element.ALIGN_LEFT);
				cell.setLeading(cellLeading);
				cell.setBorder(0);
				cell.setColspan(10);
				pdfcorpo.addCell(cell);
				cell = new Cell(new Chunk(ds.getDocumento().getClifor().getCodFisc(), PdfFontFactory.PDF_fMedio));
				cell.setVerticalAlignment( Element.ALIGN_TOP );
				cell.setHorizontalAlignment(Element.ALIGN_LEFT);
				cell.setLeading(cellLeading);
				cell.setBorder(0);
				cell.setColspan(10);
				pdfcorpo.addCell(cell);
				
				// The total sums the amounts shown, as in creaReport.
				dp.add( ds.getImportoScadenza());
				totaleRicevute++;
			}
			
			cell = new Cell(new Chunk(" ", PdfFontFactory.PDF_fMedioB));
			cell.setVerticalAlignment( Element.ALIGN_TOP );
			cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
			cell.setLeading(cellLeading);
			cell.setBorder(0);
			cell.setColspan(40);
			pdfcorpo.addCell(cell);
			
			cell = new Cell(new Chunk("NR° TOTALE RICEVUTE RI.BA.", PdfFontFactory.PDF_fMedio));
			cell.setVerticalAlignment( Element.ALIGN_TOP );
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setColspan(15);
			pdfcorpo.addCell(cell);
			cell = new Cell(new Chunk(String.valueOf(totaleRicevute), PdfFontFactory.PDF_fMedio));
			cell.setVerticalAlignment( Element.ALIGN_TOP );
			cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
			cell.setLeading(cellLeading);
			cell.setColspan(5);
			pdfcorpo.addCell(cell);
			
			cell = new Cell(new Chunk("IMPORTO TOTALE RICEVUTE RI.BA.", PdfFontFactory.PDF_fMedio));
			cell.setVerticalAlignment( Element.ALIGN_TOP );
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setColspan(15);
			pdfcorpo.addCell(cell);
			
			cell = new Cell(new Chunk(nf.format(dp.getResult()), PdfFontFactory.PDF_fMedio));
			cell.setVerticalAlignment( Element.ALIGN_TOP );
			cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
			cell.setLeading(cellLeading);
			cell.setColspan(5);
			pdfcorpo.addCell(cell);
			
			// Adds the finished table to the shared document and returns that same document.
			document.add(pdfcorpo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return document;
	}

	/**
	 * Sets up the same A4 document and page footer as creaReportPdf, sets the temporary file path
	 * on CR, closes the document, writes the bytes to that file and returns them.
	 */
	public ByteArrayOutputStream creaReportPdfOLD____(DistintaRibaCR CR) {
		ByteArrayOutputStream ba = new ByteArrayOutputStream();
		try {
			document = new Document(PageSize.A4,20.0f,20.0f, 20.0f,10.0f);
			
			writer = PdfWriter.getInstance(document, ba);
			Calendar cal = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
			SimpleDateFormat sdfh = new SimpleDateFormat("hh:mm");
			com.lowagie.text.Phrase pH = new com.lowagie.text.Phrase("Data/ora stampa: "+sdf.format(getToday() )+" "+sdfh.format(cal.getTimeInMillis()) + " pag. ");
			HeaderFooter footer = new HeaderFooter(pH, true);
			footer.setAlignment(com.lowagie.text.Element.ALIGN_RIGHT);
			footer.setBorder(0);
			document.setFooter(footer);
			
			// The document is closed right after opening, with no table added in between.
			document.open();
			CR.setFilePdf(getDocBase() + getPathTmp() + "ReportPagamenti.pdf");
			document.close();
			document = null;
			
			FileOutputStream fos = new FileOutputStream(new File(CR.getFilePdf()));
			fos.write(ba.toByteArray());
			fos.close();
			System.out.println("Creato file documento "+CR.getFilePdf());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ba;
	}

	
}
