package com.ralvitra.contab;
import com.ralvitra.anag.TipoPagamento;
import com.ralvitra.common.CrontabInterface;
import com.ralvitra.contab.iva.RigaRegistroIvaItem;
import com.ralvitra.contab.iva.RigheRegistroIva;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.db.WcString;
import com.ralvitra.fattele.FEDatiTrasportoInterface;
import com.ralvitra.fattele.FatturaElettronicaInterface;
import com.ralvitra.util.PdfFontFactory;
import com.ralvitra.util.Vectumerator;
import com.lowagie.text.Cell;
import com.lowagie.text.Chunk;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Table;

import java.awt.Color;
import java.io.Serializable;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.NumberFormat;
import java.util.Enumeration;

/**
 * Accounting document. The methods here lay out parts of its PDF printout in a table, hold its
 * payment and parent-document fields, and look up related documents.
 */
public class Documento extends _ContabAdapter
implements Serializable, AddImgInterface, DocumentoInterface, CrontabInterface
	, FatturaElettronicaInterface, FEDatiTrasportoInterface
{
/*********************************************************************
 *********************************************************************
 * PROTECTED
 * Stampa di un documento in PDF
 *********************************************************************
 *********************************************************************/

	/**
	 * Stampa il footer della fattura con i totali
	 * @param l_pdfCorpo tabella del corpo del documento
	 */
	protected void creaDocumentoFooterFattureProS(Table l_pdfCorpo, boolean isUltimaPagina){
		Font PDF_font = getTipoDocumento().getPdfFont();
		Font PDF_fontGrande = getTipoDocumento().getPdfFont(2);
		int cellLeading = 14;

		NumberFormat nf = getNf();
		Cell cell;

		// RIGHE registro iva
		RigheRegistroIva rri = getRigaRegistroIvaCompleto();
		String codIva = "";
		String imponibile = "";
		String aliquota = "";
		String imposta = "";
		if(rri!=null){
			for(final Enumeration enuRrri = rri.elementsFatt(); enuRrri.hasMoreElements();){
				RigaRegistroIvaItem rrii = (RigaRegistroIvaItem) enuRrri.nextElement();
				if(rrii.getImponibile()!=0){
					if(getFlgArt8()==1){
						imponibile += "\n" + nf.format(rrii.getImponibile());
						imposta += "\n" + 0;
						codIva += "\n"+rrii.getIva().getDescrizione();
						aliquota += "\n"+nf.format(rrii.getIva().getAliquota());						
					}else{
						imponibile += "\n" + nf.format(rrii.getImponibile());
						imposta += "\n"+nf.format(rrii.getImportoIva());
						codIva += "\n"+rrii.getIva().getDescrizione();
						aliquota += "\n"+nf.format(rrii.getIva().getAliquota());
					}
				}
			}
		}
		try{
			cell = new Cell();
			// The placeholder chunk gives the cell content and a line of height, so its 2-point
			// gray bottom border draws a rule across the table. The white side and top borders
			// keep only that rule visible.
			cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setBorderWidthBottom(2);
			cell.setBorderColorLeft(Color.white);
			cell.setBorderColorTop(Color.white);
			cell.setBorderColorRight(Color.white);
			cell.setBorderColorBottom(Color.gray);
			// Every row of this footer spans 40 columns: this full-width rule, then 15 + 14 + 2 +
			// 9 for each totals row. A row whose spans don't add up to 40 spills into the next row
			// and shifts every later label and amount.
			cell.setColspan(40);
			l_pdfCorpo.addCell(cell);
			// ========================================================================
			// separatore
			cell = new Cell();
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			// This empty, borderless 15-column cell pushes each label, currency and amount group
			// into the right-hand 25 columns.
			cell.setBorder(0);
			cell.setColspan(15);
			l_pdfCorpo.addCell(cell);

			// ========================================================================
			// label
			cell = new Cell(new Chunk("TOTALE FATTURA", PDF_font));
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setBorder(0);
			cell.setColspan(14);
			l_pdfCorpo.addCell(cell);
			// valuta
			cell = new Cell();
			cell.add(new Chunk("\u20AC", PDF_font));
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
			cell.setLeading(cellLeading);
			cell.setBorder(0);
			cell.setColspan(2);
			l_pdfCorpo.addCell(cell);
			// importo
			cell = new Cell();
			// TOTALE FATTURA and IMPONIBILE read two different getters, getImponibileRighe and
			// getImponibileTotale. They can show different amounts.
			cell.add(new Chunk(nf.format(getImponibileRighe()), PDF_font));
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
			cell.setLeading(cellLeading);
			cell.setBorder(0);
			cell.setColspan(9);
			l_pdfCorpo.addCell(cell);
			// ========================================================================
			// separatore
			cell = new Cell();
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
			cell.setLeading(cellLeading);
			cell.setBorder(0);
			cell.setColspan(15);
			l_pdfCorpo.addCell(cell);

			// ========================================================================
			// label
			cell = new Cell(new Chunk("CONTRIBUTO INTEGRATIVO " + nf.format(getPercContIntegrativo()) + "%", PDF_font));
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setBorder(0);
			cell.setColspan(14);
			l_pdfCorpo.addCell(cell);
			// valuta
			cell = new Cell();
			cell.add(new Chunk("\u20AC", PDF_font));
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
			cell.setLeading(cellLeading);
			cell.setBorder(0);
			cell.setColspan(2);
			l_pdfCorpo.addCell(cell);
			// importo
			cell = new Cell();
			cell.add(new Chunk(nf.format(getImportoContIntegrativo()), PDF_font));
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
			cell.setLeading(cellLeading);
			cell.setBorder(0);
			cell.setColspan(9);
			l_pdfCorpo.addCell(cell);
			// ========================================================================
			// separatore
			cell = new Cell();
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setBorder(0);
			cell.setColspan(15);
			l_pdfCorpo.addCell(cell);

			// ========================================================================
			// label
			cell = new Cell(new Chunk("IMPONIBILE", PDF_font));
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setBorder(0);
			cell.setColspan(14);
			l_pdfCorpo.addCell(cell);
			// valuta
			cell = new Cell();
			cell.add(new Chunk("\u20AC", PDF_font));
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
			cell.setLeading(cellLeading);
			cell.setBorder(0);
			cell.setColspan(2);
			l_pdfCorpo.addCell(cell);
			// importo
			cell = new Cell();
			cell.add(new Chunk(nf.format(getImponibileTotale()), PDF_font));
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
			cell.setLeading(cellLeading);
			cell.setBorder(0);
			cell.setColspan(9);
			l_pdfCorpo.addCell(cell);
			// ========================================================================
			// separatore
			cell = new Cell();
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setBorder(0);
			cell.setColspan(15);
			l_pdfCorpo.addCell(cell);

			// ========================================================================
			// label
			cell = new Cell(new Chunk("IVA", PDF_font));
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setBorder(0);
			cell.setColspan(14);
			l_pdfCorpo.addCell(cell);
			// valuta
			cell = new Cell();
			cell.add(new Chunk("\u20AC", PDF_font));
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
			cell.setLeading(cellLeading);
			cell.setBorder(0);
			cell.setColspan(2);
			l_pdfCorpo.addCell(cell);
			// importo
			cell = new Cell();
			cell.add(new Chunk(nf.format(getImportoIvaTotale()), PDF_font));
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
			cell.setLeading(cellLeading);
			cell.setBorder(0);
			cell.setColspan(9);
			l_pdfCorpo.addCell(cell);
			// ========================================================================
			// separatore
			cell = new Cell();
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setBorder(0);
			cell.setColspan(15);
			l_pdfCorpo.addCell(cell);

			// ========================================================================
			// label
			cell = new Cell(new Chunk("RIMBORSI SPESE ART. 15", PDF_font));
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setBorder(0);
			cell.setColspan(14);
			l_pdfCorpo.addCell(cell);
			// valuta
			cell = new Cell();
			cell.add(new Chunk("\u20AC", PDF_font));
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
			cell.setLeading(cellLeading);
			cell.setBorder(0);
			cell.setColspan(2);
			l_pdfCorpo.addCell(cell);
			// importo
			cell = new Cell();
			cell.add(new Chunk(nf.format(getRimborsoArt15()), PDF_font));
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
			cell.setLeading(cellLeading);
			cell.setBorder(0);
			cell.setColspan(9);
			l_pdfCorpo.addCell(cell);

			// ========================================================================
			// separatore
			cell = new Cell();
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setBorder(0);
			cell.setColspan(15);
			l_pdfCorpo.addCell(cell);

			// ========================================================================
			// label
			cell = new Cell(new Chunk("TOTALE COMPLESSIVO", PDF_fontGrande));
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setBorder(0);
			cell.setColspan(14);
			l_pdfCorpo.addCell(cell);
			// valuta
			cell = new Cell();
			cell.add(new Chunk("\u20AC", PDF_fontGrande));
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
			cell.setLeading(cellLeading);
			cell.setBorder(0);
			cell.setColspan(2);
			l_pdfCorpo.addCell(cell);
			// importo
			cell = new Cell();
			// This row shows the total before the withholding. The withholding row follows, and
			// the net row after it shows getTotaleDocumento, which is the amount actually due.
			cell.add(new Chunk(nf.format(getTotaleDocumentoSenzaRitenuta()), PDF_font));
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
			cell.setLeading(cellLeading);
			cell.setBorder(0);
			cell.setColspan(9);
			l_pdfCorpo.addCell(cell);
			// ========================================================================
			// separatore
			cell = new Cell();
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setBorder(0);
			cell.setColspan(15);
			l_pdfCorpo.addCell(cell);

			// ========================================================================
			// label
			cell = new Cell(new Chunk("RITENUTA D'ACCONTO " + nf.format(getPercRitenutaAcconto()) + "%", PDF_font));
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setBorder(0);
			cell.setColspan(14);
			l_pdfCorpo.addCell(cell);
			// valuta
			cell = new Cell();
			cell.add(new Chunk("\u20AC", PDF_font));
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
			cell.setLeading(cellLeading);
			cell.setBorder(0);
			cell.setColspan(2);
			l_pdfCorpo.addCell(cell);
			// importo
			cell = new Cell();
			cell.add(new Chunk(nf.format(getImportoRitenutaAcconto()), PDF_font));
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
			cell.setLeading(cellLeading);
			cell.setBorder(0);
			cell.setColspan(9);
			l_pdfCorpo.addCell(cell);
			// ========================================================================
			// separatore
			cell = new Cell();
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setBorder(0);
			cell.setColspan(15);
			l_pdfCorpo.addCell(cell);

			// ========================================================================
			// label
			cell = new Cell(new Chunk("NETTO DA PAGARE", PDF_fontGrande));
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			// The net-to-pay row is set apart by a 2-point gray rule above it and a gray bottom
			// border. Its label, currency and amount cells all repeat the same border settings so
			// the rule runs unbroken across the 25 columns.
			cell.setBorderWidthTop(2);
			cell.setBorderColorLeft(Color.white);
			cell.setBorderColorTop(Color.gray);
			cell.setBorderColorRight(Color.white);
			cell.setBorderColorBottom(Color.gray);
			cell.setColspan(14);
			l_pdfCorpo.addCell(cell);
			// valuta
			cell = new Cell();
			cell.add(new Chunk("\u20AC", PDF_font));
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
			cell.setLeading(cellLeading);
			cell.setBorderWidthTop(2);
			cell.setBorderColorLeft(Color.white);
			cell.setBorderColorTop(Color.gray);
			cell.setBorderColorRight(Color.white);
			cell.setBorderColorBottom(Color.gray);
			cell.setColspan(2);
			l_pdfCorpo.addCell(cell);
			// importo
			cell = new Cell();
			cell.add(new Chunk(nf.format(getTotaleDocumento()), PDF_fontGrande));
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
			cell.setLeading(cellLeading);
			cell.setBorderWidthTop(2);
			cell.setBorderColorLeft(Color.white);
			cell.setBorderColorTop(Color.gray);
			cell.setBorderColorRight(Color.white);
			cell.setBorderColorBottom(Color.gray);
			cell.setColspan(9);
			l_pdfCorpo.addCell(cell);

			// ========================================================================
			// footer
			if(!getFooterDocumento(1).isEmpty()){
				// testo
				cell = new Cell();
				String temp;
				if(!getFooterDocumento(2).isEmpty()){
					temp = getFooterDocumento(1)+"\n"+getFooterDocumento(2);
				}else{
					temp = getFooterDocumento(1);
				}
				// The nine leading newlines add blank space between the totals and the footer
				// text.
				cell.add(new Chunk("\n\n\n\n\n\n\n\n\n" + temp, getTipoDocumento().getPdfFontHeaderFooter()));
				cell.setVerticalAlignment(Element.ALIGN_TOP);
				cell.setHorizontalAlignment(Element.ALIGN_CENTER);
				cell.setLeading(cellLeading);
				cell.setBorder(0);
				cell.setColspan(40);
				l_pdfCorpo.addCell(cell);
			}
		}catch(Exception e){
			handleDebug(e, 2);
		}
	}

	/**
	 * Prints the column headings of the document body. DESCRIZIONE spans 30 columns and ONORARI
	 * spans 10, together filling the 40-column width.
	 */
	protected void creaDocumentoIntestazioneCorpoFtProS(Table l_pdfCorpo){
		int cellLeading = 8;
		Font pdfFont = getTipoDocumento().getPdfFont();
		try{
			Cell cell = new Cell();
			cell.addElement(new Chunk("DESCRIZIONE", pdfFont));
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_CENTER);
			cell.setLeading(cellLeading);
			cell.setBackgroundColor(Color.lightGray);
			cell.setColspan(30);
			l_pdfCorpo.addCell(cell);
			cell = new Cell(new Chunk("ONORARI", pdfFont));
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_CENTER);
			cell.setLeading(cellLeading);
			cell.setBackgroundColor(Color.lightGray);
			cell.setColspan(10);
			l_pdfCorpo.addCell(cell);
		}
		catch(Exception e){
			handleDebug(e);
		}
	}

	/**
	 * Stampa il footer di un DDT con il totale
	 * @param l_pdfCorpo tabella del corpo del documento
	 */
	protected void creaDocumentoFooterDDTTotale(Table l_pdfCorpo, boolean isUltimaPagina){
		try{
			int cellLeading = 8;
			Cell cell;
			NumberFormat nf = getNf();

			// ========================================================================
			// separatore
			cell = new Cell();
			cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			// The 28-column filler plus the 12-column total cell fill the 40-column width.
			cell.setColspan(28);
			cell.setRowspan(1);
			l_pdfCorpo.addCell(cell);
			// testo
			cell = new Cell(new Chunk("TOTALE DOCUMENTO\n", PdfFontFactory.PDF_fPiccolissimo));
			// The amount is printed only on the last page and only when the total is non-zero.
			// Otherwise the placeholder chunk keeps the cell the same height, so the heading still
			// lines up.
			if( (isUltimaPagina) && (getTotaleDocumento()!=0) )
				// testo
				cell.add(new Chunk(nf.format(getTotaleDocumento()), PdfFontFactory.PDF_fPiccoloB));
			else
				// separatore
				cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
			cell.setLeading(cellLeading);
			cell.setColspan(12);
			cell.setRowspan(1);
			l_pdfCorpo.addCell(cell);
		}
		catch(Exception e){
			handleDebug(e, 2);
		}
	}

	private Date dataScadenzaPagamento;
	@Override
	public Date getDataScadenzaPagamento() {
		return dataScadenzaPagamento;
	}
	@Override
	public void setDataScadenzaPagamento(Date dataScadenzaPagamento) {
		this.dataScadenzaPagamento = dataScadenzaPagamento;
	}

	/**
	 * The code stored here is turned into a payment-type string by TipoPagamento.getTipoPagamento.
	 */
	private long flgPagamentoDataFissa;
	@Override
	public long getFlgPagamentoDataFissa() {
		return flgPagamentoDataFissa;
	}
	@Override
	public void setFlgPagamentoDataFissa(long flgPagamentoDataFissa) {
		this.flgPagamentoDataFissa = flgPagamentoDataFissa;
	}
	/**
	 * @return Tipo Pagamento
	 */
	@Override
	public String getPagamentoDataFissa() {
		return TipoPagamento.getTipoPagamento(getFlgPagamentoDataFissa());
	}
	/**
	 * Tipo Pagamento
	 */
	public static final String getPagamentoDataFissa(long l_flg) {
		return TipoPagamento.getTipoPagamento(l_flg);
	}

	private long flgHaDocumentoPadre;
	@Override
	public long getFlgHaDocumentoPadre() {
		return flgHaDocumentoPadre;
	}
	@Override
	public void setFlgHaDocumentoPadre(long flgHaDocumentiPadre) {
		this.flgHaDocumentoPadre = flgHaDocumentiPadre;
	}
	/**
	 * @return true se esiste almeno un documento figlio
	 */
	public boolean hasDocumentiFiglio(){
		// Only whether at least one element comes back is used here; nothing is read from it.
		Vectumerator vec = findDocumentiFiglio(1, 1);
		if(vec.hasMoreElements())
			return true;
		return false;
	}

	/**
	 * Cerca un ordine in bozza del cliente:<br>
	 *  - di questo cliente<br>
	 *  - appartenente ad un Tipo-Documento con flgTipologia=3<br>
	 *  - con flgStato nullo o 0
	 * @param l_id_clifor ID del Cliente
	 */
	@Override
	public void findOrdineBozza(long l_id_clifor){
		// DISTINCT is kept because the join with TIPO_DOCUMENTO could otherwise return the same
		// document more than once.
		String s_Sql_Find = "select DISTINCT A.* from DOCUMENTO AS A, TIPO_DOCUMENTO AS B";
		// No ORDER BY is added. When several drafts match, the query does not fix which one comes
		// first.
		String s_Sql_Order = "";
		WcString wc = new WcString();
		wc.addWc("A.id_tipoDocumento=B.id_tipoDocumento");
		wc.addWc("B.flgTipologia=3");
		// A null state and a state of 0 both count as a draft, so both must stay in the condition.
		wc.addWc("(A.flgStato is null or A.flgStato=0)");
		// The client id is a long, so it is appended directly as a number.
		wc.addWc("A.id_clifor="+l_id_clifor);
		try{
			// A SQLException is only handed to handleDebug. The caller gets no error and cannot
			// tell a failed query from an empty result.
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			findFirstRecord(stmt);
		} catch (SQLException e) {
			handleDebug(e);
		}
	}

}
