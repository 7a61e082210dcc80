package com.ralvitra.contab;
import com.ralvitra.common.CrontabInterface;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.fattele.FEDatiTrasportoInterface;
import com.ralvitra.fattele.FatturaElettronicaInterface;
import com.ralvitra.util.PdfFontFactory;
import com.ralvitra.util.SimpleDateFormat;
import com.lowagie.text.Cell;
import com.lowagie.text.Chunk;
import com.lowagie.text.Element;
import com.lowagie.text.Image;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.Table;
import java.io.Serializable;

public class Documento extends _ContabAdapter implements Serializable, AddImgInterface, DocumentoInterface,
		CrontabInterface, FatturaElettronicaInterface, FEDatiTrasportoInterface {
	/**
	 * 
	 * 
	 *  HEADER
	 *****************************************************************************************/	
	protected void creaDocumentoIntestazione(Table l_pdfCorpo) {
		// An exception here ends the header at that point. Cells already added stay in the table,
		// and the error only goes to handleDebug.
		try {
			int cellLeading = 8;
			
			SimpleDateFormat df = getDataFormat();
			
			float imgLogoWidth = getDocLogoWidth();
			Cell cell = new Cell();
			// If the logo cannot be loaded, two small blank lines stand in for it so the header
			// text still starts lower down.
			try {
				Image imgLogo = Image.getInstance(getDocBase()+getDocLogoPath());
				// A width of zero or less keeps the image's own size. Otherwise it is fitted into
				// a square of that side, keeping its proportions.
				if (imgLogoWidth > 0) {
					imgLogo.scaleToFit(imgLogoWidth, imgLogoWidth);
				}
				cell.addElement(new Chunk(imgLogo, 0, 0));
			} catch (Exception e) {
				cell.addElement(new Chunk("\n\n", PdfFontFactory.PDF_fPiccolo));
			}
			Phrase pH = creaParagrafoConGrassetto("\n"+getHeaderDoocumento(1)+"\n"+getHeaderDoocumento(2), PDF_fPiccolo, PDF_fPiccoloB);
			pH.setLeading(10);
			cell.addElement(pH);
			cell.setLeading(cellLeading);
			cell.setBorder(Rectangle.NO_BORDER);
			// Integer arithmetic evaluates left to right: 66/3 = 22 here, and the spans below come
			// to 54*1/3 = 18, 8*1/2 = 4, 8*3/4 = 6, 22*1/2 = 11. Writing 8*(3/4) would give 0. The
			// first row adds up to 22+18+10+4+4+2 = 60 columns.
			cell.setColspan(66/3);
			l_pdfCorpo.addCell(cell);
			
			String descCliente;
			if (getId_clifor() > 0) {
				descCliente = "";
				// A customer or supplier with no VAT number, tax code or surname is printed as a
				// self-invoice, using header line 1 instead of an address.
				if (getClifor().getpIva().isEmpty() && getClifor().getCodFisc().isEmpty() && getClifor().getCognome().isEmpty()) {
					descCliente = "AUTOFATTURA\n";
					descCliente = descCliente+getHeaderDoocumento(1);
				} else {
					descCliente += getClifor().getCognomeNome()+"\n";
					descCliente += getClifor().getIndirizzo();
					String capComune = getClifor().getCapComune();
					// A non-empty zone postal code replaces the one of the municipality.
					if (!getClifor().getCapZona().isEmpty()) {
						capComune = getClifor().getCapZona();
					}
					if (!getClifor().getNumeroCivico().isEmpty()) {
						descCliente += "  n."+getClifor().getNumeroCivico();
					}
					descCliente += "\n"+capComune+" "+getClifor().getDescrizioneComune();
					if (!getClifor().getProvinciaComune().isEmpty()) {
						descCliente += " ("+getClifor().getProvinciaComune()+")";
					}
					if (!getClifor().getId_nazione().isEmpty()) {
						descCliente += " "+getClifor().getNazione().getDescrizioneInLingua();
					}
				}
			} else {
				descCliente = getNominativoDocumento();
			}
			
			String descDestinazione;
			// The shipping address is printed only when both the address and "presso" are filled.
			// Otherwise the alternate destination is used, or nothing at all.
			if (!getIndirizzoSped().isEmpty() && !getPresso().isEmpty()) {
				descDestinazione = "";
				descDestinazione += "c/o "+getPresso()+"\n";
				descDestinazione += getIndirizzoSped()+"  n."+getNumeroCivicoSped()+"\n"+getCapSped()+" "+getCittaSped()+" ("+getProvinciaSped()+")";
				if (!getId_nazioneSped().isEmpty()) {
					descDestinazione += " "+getNazioneSped().getDescrizioneInLingua();
				}
			} else  {
				if  (getId_destinazioneDiversa() == 0) {
					// With no alternate destination, DESTINAZIONE = 1 prints "IDEM". Any other
					// value leaves the string empty, which drops the whole DESTINAZIONE block
					// below.
					if (getParm("DESTINAZIONE").getNumeroLong() == 1) {
						descDestinazione = "IDEM\n\n";
					} else {
						descDestinazione = "";
					}
				} else {
					descDestinazione = "";
					if (!getDestinazioneDiversa().getPressoDD().isEmpty()) {
						descDestinazione += "c/o "+getDestinazioneDiversa().getPressoDD()+"\n";
					}
					descDestinazione += getDestinazioneDiversa().getIndirizzoDD()+"  n."+getDestinazioneDiversa().getNumeroCivicoDD()+"\n"+getDestinazioneDiversa().getCapComuneDD()+" "+getDestinazioneDiversa().getDescrizioneComuneDD()+" ("+getDestinazioneDiversa().getProvinciaComuneDD()+")";
					if (!getDestinazioneDiversa().getId_nazioneDD().isEmpty()) {
						descDestinazione += " "+getDestinazioneDiversa().getNazioneDD().getDescrizioneInLingua();
					}
				}
			}

			
			cell = new Cell();
			cell.addElement(new Chunk("\n\nSPETT.LE"+"\n\n", PdfFontFactory.PDF_fPiccolissimo));
			cell.addElement(new Chunk(descCliente, PdfFontFactory.PDF_fGrande));
			if (!descDestinazione.isEmpty()) {
				cell.addElement(new Chunk("\nDESTINAZIONE\n", PdfFontFactory.PDF_fPiccolissimo));
				cell.addElement(new Chunk(descDestinazione, PdfFontFactory.PDF_fGrande));
			}
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setLeading(12);
			cell.setBorder(Rectangle.NO_BORDER);
			// This cell spans three rows. The later cells fill the columns it leaves free, so
			// changing any colspan moves every cell after it.
			cell.setRowspan(3);
			cell.setColspan(54*1/3);
			l_pdfCorpo.addCell(cell);

			cell = new Cell();
			cell.addElement(new Chunk("TIPO DOCUMENTO\n", PdfFontFactory.PDF_fPiccolissimo));
			cell.addElement(new Chunk("\n", PdfFontFactory.PDF_fMedio));
			// State 0 adds the "(B) " prefix. State 2 replaces the document type description with
			// FATTURA PROFORMA.
			if (getFlgStato() == 0) {
				cell.addElement(new Chunk("(B) ", PdfFontFactory.PDF_fMedioB));
			}
			if (getFlgStato() == 2) {
				cell.addElement(new Chunk("FATTURA PROFORMA"+"\n", PdfFontFactory.PDF_fGrandeB));
			} else {
				cell.addElement(new Chunk(getTipoDocumento().getDescrizioneStampa()+"\n", PdfFontFactory.PDF_fGrandeB));
			}
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setColspan(10);
			l_pdfCorpo.addCell(cell);
			
			cell = new Cell();
			cell.addElement(new Chunk("N. DOC.\n\n", PdfFontFactory.PDF_fPiccolissimo));
			// A positive web order number is shown instead of the document number.
			if (getProgOrdineWww() > 0) {
				cell.addElement(new Chunk(String.valueOf(getProgOrdineWww()), PdfFontFactory.PDF_fMedioB));				
			} else {
				cell.addElement(new Chunk(String.valueOf(getNumeroDocumento()), PdfFontFactory.PDF_fMedioB));	
			}
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setColspan(8*1/2);
			l_pdfCorpo.addCell(cell);
			
			cell = new Cell();
			cell.addElement(new Chunk("DATA\n\n", PdfFontFactory.PDF_fPiccolissimo));
			cell.addElement(new Chunk(df.format(getDataDocumento()), PdfFontFactory.PDF_fMedioB));
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setColspan(8*1/2);
			l_pdfCorpo.addCell(cell);
			
			cell = new Cell();
			cell.addElement(new Chunk("Pag.\n\n", PdfFontFactory.PDF_fPiccolissimo));
			cell.addElement(new Chunk(getNf0().format(getNumPagDocumento()), PdfFontFactory.PDF_fMedioB));
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setColspan(4*1/2);
			l_pdfCorpo.addCell(cell);
			
			cell = new Cell();
			// White text over two columns and two rows keeps a blank block at the left of the next
			// rows.
			cell.addElement(new Chunk("xx", PdfFontFactory.PDF_fMedioBianco));
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setBorder(Rectangle.NO_BORDER);
			cell.setColspan(2);
			cell.setRowspan(2);
			l_pdfCorpo.addCell(cell);

			cell = new Cell();
			cell.addElement(new Chunk("RIF. INTERNO \n", PdfFontFactory.PDF_fPiccolissimo));
			if (!getDescrizioneDocumentiPadre().isEmpty()) {
				// With this parameter on, only the web order number of the first parent document
				// is printed, not the full list of parents.
				if (getParm("ORDINI_WWW_USA_PROG_WWW").isTrue()) {
					cell.addElement(new Chunk(getNf0().format(getDocumentoPadreUno().getProgOrdineWww()), PdfFontFactory.PDF_fMedioB));
				} else {
					cell.addElement(new Chunk(getDescrizioneDocumentiPadre(), PdfFontFactory.PDF_fPiccolissimo4));
				}
			} else {
				cell.addElement(new Chunk("  ", PdfFontFactory.PDF_fPiccolissimoB));
			}
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setColspan(8*3/4);
			cell.setMaxLines(2);
			l_pdfCorpo.addCell(cell);
			
			cell = new Cell();
			cell.addElement(new Chunk("COD. C/F\t\n", PdfFontFactory.PDF_fPiccolissimo));
			cell.addElement(new Chunk(String.valueOf(getClifor().getId_clifor()), PdfFontFactory.PDF_fPiccoloB));
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setColspan(3);
			l_pdfCorpo.addCell(cell);	
			
			cell = new Cell();
			cell.addElement(new Chunk("PARTITA IVA/CF\n", PdfFontFactory.PDF_fPiccolissimo));
			cell.addElement(new Chunk(getClifor().getPIva()+" / "+getClifor().getCodFisc(), PdfFontFactory.PDF_fPiccoloB));
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setColspan(22*1/2);
			l_pdfCorpo.addCell(cell);
			
			cell = new Cell();
			cell.addElement(new Chunk("RIF. CLIENTE/FORNITORE \n", PdfFontFactory.PDF_fPiccolissimo));
			if (!getRiferimento().isEmpty()) {
				cell.addElement(new Chunk(getRiferimento(), PdfFontFactory.PDF_fPiccolissimoB));
				if (getDataRiferimento() != null) {
					cell.addElement(new Chunk(" del "+df.format(getDataRiferimento()), PdfFontFactory.PDF_fPiccolissimoB));
				}
			} else {
				// A white dot keeps the cell's height when there is no reference.
				cell.addElement(new Chunk(".", PdfFontFactory.PDF_fPiccoloBianco));				
			}
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setColspan(16*1/2);
			l_pdfCorpo.addCell(cell);
			
			cell = new Cell();
			cell.addElement(new Chunk("CONDIZIONI DI PAGAMENTO\n", PdfFontFactory.PDF_fPiccolissimo));			
			if (getFlgPagamentoDataFissa() > 0) {
				// With a fixed payment date but no due date, the cell shows only its label.
				if (getDataScadenzaPagamento() != null) {
					cell.addElement(new Chunk(getPagamentoDataFissa()+" al "+df.format(getDataScadenzaPagamento()), PdfFontFactory.PDF_fPiccolissimoB));
				}
			} else {
				cell.addElement(new Chunk(getTipoPagamento().getDescrizione(), PdfFontFactory.PDF_fPiccolissimoB));
			}
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setColspan(24*1/2);
			l_pdfCorpo.addCell(cell);
			
			cell = new Cell();
			cell.addElement(new Chunk("BANCA D'APPOGGIO\n", PdfFontFactory.PDF_fPiccolissimo));
			// Bank details appear only for payment type 1. ABI and CAB are added only when an IBAN
			// is present, and the IBAN itself is not printed.
			if (getTipoPagamento().getFlgTipoPagamento() == 1) {
				if (!getBancaCFDesc().isEmpty()) {
					if (getIbanCF().isEmpty()) {
						cell.addElement(new Chunk(getBancaCFDesc(), PdfFontFactory.PDF_fPiccolissimoB));
					} else {
						cell.addElement(new Chunk(getBancaCFDesc()+" Abi: "+getAbiCF()+" Cab: "+getCabCF(), PdfFontFactory.PDF_fPiccolissimoB));
					}
				}
			}
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setColspan(40*1/2);
			l_pdfCorpo.addCell(cell);
			
			// the body layout depends on the print type of the document type
			if (getTipoDocumento().getFlgTipoStampa() == 2) {
				creaDocumentoIntestazioneCorpoDDT(l_pdfCorpo);
			} else if (getTipoDocumento().getFlgTipoStampa() == 3) {
				creaDocumentoIntestazioneCorpoFtPro(l_pdfCorpo);
			} else if (getTipoDocumento().getFlgTipoStampa() == 6) {
				creaDocumentoIntestazioneCorpoFtSemplice(l_pdfCorpo);
			} else if (getTipoDocumento().getFlgTipoStampa() == 12) {
				creaDocumentoIntestazioneCorpoFtAcquisto(l_pdfCorpo);
			} else if (getTipoDocumento().getFlgTipoStampa() == 11) {
				creaDocumentoIntestazioneCorpoRicevuta(l_pdfCorpo);
			} else {
				creaDocumentoIntestazioneCorpoFt(l_pdfCorpo);	
			}
		} catch (Exception e){
			handleDebug(e);
		}
	}
}
