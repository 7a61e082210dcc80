package com.ralvitra.contab;
import com.ralvitra.anag.Iva;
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
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.Table;
import java.io.Serializable;
import java.text.NumberFormat;
import java.util.ArrayList;

public class Documento extends _ContabAdapter implements Serializable, AddImgInterface, DocumentoInterface, CrontabInterface, FatturaElettronicaInterface, FEDatiTrasportoInterface
{
	
	/**
	 * Widths of the four receipt columns: description, quantity, unit price and row amount. Notes
	 * and empty rows use them too, and they add up to 40.
	 */
	public static final int cols_RICEVUTA_[]		= new int[] {18,8,7,7};
	/**
	 * Builds the receipt header, then hands over to creaDocumentoIntestazioneCorpoRicevuta. Any
	 * exception goes to handleDebug and stops the header where it is, so the table may be only
	 * partly filled.
	 */
	protected void creaDocumentoIntestazioneRicevutaOld(Table l_pdfCorpo)
	{
		try
		{
			int cellLeading = 8;
			Cell cell;
			SimpleDateFormat df = getDataFormat();
			String descCliente = "";
			float imgLogoWidth = getDocLogoWidth();
			// creo immagine
			Image 	imgLogo = Image.getInstance(getDocBase() +  getDocLogoPath());
			// Fits the logo inside a square of the configured width.
			imgLogo.scaleToFit(imgLogoWidth, imgLogoWidth);
			
			cell = new Cell();
			cell.addElement(new Chunk(imgLogo,0,0));
			cell.addElement(new Chunk("\n" + getHeaderDoocumento(1) + "\n" + getHeaderDoocumento(2) , PdfFontFactory.PDF_fPiccolo));
			cell.setLeading(cellLeading);
			cell.setBorder(Cell.NO_BORDER);
			// Each row's spans add up to 40. Here the logo takes 22 and the customer cell 18.
			// Under the logo come 6+4+6+4 plus the 2-wide filler, then 6+3+11 beside the filler's
			// second row.
			cell.setColspan(22);												
			l_pdfCorpo.addCell(cell);		
			
			// With no customer id (zero or less), the document's own name is printed instead of
			// customer data.
			if(getId_clifor()>0)
			{
				// Customer name, surname and fiscal code typed on the document win over the
				// registered customer, but only when all three are filled.
				if(getClienteNome().isEmpty()==false && getClienteCognome().isEmpty()==false && getClienteCf().isEmpty()==false){
					descCliente="";
					descCliente+=getClienteCognome() +" " + getClienteNome() + "\n";
					descCliente+=getClienteIndirizzo() + "\n";
				}else if(getClifor().getpIva().isEmpty() && getClifor().getCodFisc().isEmpty() && getClifor().getCognome().isEmpty()){
					descCliente="AUTOFATTURA\n";
					descCliente+=getHeaderDoocumento(1);
				}else{
					descCliente="";
					descCliente+=getClifor().getCognomeNome()+"\n";
					descCliente+=getClifor().getIndirizzo();
					if(getClifor().getNumeroCivico().isEmpty() ==false)
						descCliente+="  n." + getClifor().getNumeroCivico(); 
					descCliente+="\n" + getClifor().getCapComune() +" "+ getClifor().getDescrizioneComune();
					if(getClifor().getProvinciaComune().isEmpty()==false)
						descCliente+=" (" + getClifor().getProvinciaComune() + ")";
					if(getClifor().getId_nazione().isEmpty()==false)
						descCliente+=" " + getClifor().getNazione().getDescrizioneInLingua(); 
				}
			}
			else
				descCliente=getNominativoDocumento();
			
			String descDestinazione;
			// The shipping address on the document is used only when both address and "presso" are
			// filled. Otherwise an alternative destination applies, and failing that "IDEM" only
			// when parameter DESTINAZIONE is 1.
			if( getIndirizzoSped().isEmpty()==false && getPresso().isEmpty()==false)
			{
				descDestinazione="";
				descDestinazione+=getClifor().getCognomeNome()+"\n";
				descDestinazione+="c/o "+getPresso()+"\n";		
				descDestinazione+=getIndirizzoSped() + "  n."+getNumeroCivicoSped()+"\n" + getCapSped() +" "+ getCittaSped() + " ("+getProvinciaSped()+")";
				if(getId_nazioneSped().isEmpty()==false)
					descDestinazione+=" " + getNazioneSped().getDescrizioneInLingua(); 
			}
			else
			{		
				if(getId_destinazioneDiversa()==0)
				{
					if(getParm("DESTINAZIONE").getNumeroLong()==1)
						descDestinazione="IDEM\n\n";
					else
						descDestinazione="";
				}
				else
				{
					descDestinazione="";
					descDestinazione+=getClifor().getCognomeNome()+"\n";
					if( getDestinazioneDiversa().getPressoDD().isEmpty()==false)
					descDestinazione+="c/o "+getDestinazioneDiversa().getPressoDD() + "\n";		
					descDestinazione+= getDestinazioneDiversa().getIndirizzoDD() + "  n."+getDestinazioneDiversa().getNumeroCivicoDD()+"\n" + getDestinazioneDiversa().getCapComuneDD() +" "+ getDestinazioneDiversa().getDescrizioneComuneDD() + " ("+getDestinazioneDiversa().getProvinciaComuneDD()+")";
					if(getDestinazioneDiversa().getId_nazioneDD().isEmpty()==false)
						descDestinazione+=" " + getDestinazioneDiversa().getNazioneDD().getDescrizioneInLingua(); 
				}
			}
			
			cell = new Cell();
			cell.addElement(new Chunk("\n\nSPETT.LE\n", PdfFontFactory.PDF_fPiccolissimo));												
			cell.addElement(new Chunk(descCliente, PdfFontFactory.PDF_fGrande));	
			// An empty destination leaves out the whole DESTINAZIONE block.
			if (descDestinazione.isEmpty() ==false)
			{
				cell.addElement(new Chunk("\nDESTINAZIONE\n", PdfFontFactory.PDF_fPiccolissimo));												
				cell.addElement(new Chunk(descDestinazione, PdfFontFactory.PDF_fGrande));	
			}
			cell.setVerticalAlignment(Cell.ALIGN_TOP);
			cell.setLeading(12);												
			cell.setBorder(Cell.NO_BORDER);
			cell.setRowspan(3);
			cell.setColspan(18);												
			l_pdfCorpo.addCell(cell);
						
			cell = new Cell();
			cell.addElement(new Chunk("TIPO DOCUMENTO\n", PdfFontFactory.PDF_fPiccolissimo));
			// Status 0 adds "(B)" before the type. Status 2 prints the proforma title in place of
			// the type description.
			if(getFlgStato()==0)
				cell.addElement(new Chunk("(B) ", PdfFontFactory.PDF_fMedioB));
			if(getFlgStato()==2)	// proforma
				cell.addElement(new Chunk("FATTURA PROFORMA\n", PdfFontFactory.PDF_fPiccolissimoB));
			else
				cell.addElement(new Chunk( getTipoDocumento().getDescrizioneStampa() + "\n", PdfFontFactory.PDF_fPiccoloB));
			cell.setVerticalAlignment(Cell.ALIGN_TOP);
			cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setColspan(6);
			l_pdfCorpo.addCell(cell);
			
			cell = new Cell();
			cell.addElement(new Chunk("N. DOC.\n", PdfFontFactory.PDF_fPiccolissimo));
			cell.addElement(new Chunk(String.valueOf(getNumeroDocumento()), PdfFontFactory.PDF_fPiccoloB));
			cell.setVerticalAlignment(Cell.ALIGN_TOP);
			cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setColspan(4);
			l_pdfCorpo.addCell(cell);
			
			cell = new Cell();
			cell.addElement(new Chunk("DATA\n", PdfFontFactory.PDF_fPiccolissimo)); 
			cell.addElement(new Chunk(df.format(getDataDocumento()), PdfFontFactory.PDF_fPiccolissimoB));
			cell.setVerticalAlignment(Cell.ALIGN_TOP);
			cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setColspan(6);
			l_pdfCorpo.addCell(cell);
						
			cell = new Cell();
			cell.addElement(new Chunk("Pag.\n", PdfFontFactory.PDF_fPiccolissimo)); 
			cell.addElement(new Chunk(getNf0().format(getNumPagDocumento()), PdfFontFactory.PDF_fPiccolissimoB));
			cell.setVerticalAlignment(Cell.ALIGN_TOP);
			cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setColspan(4);
			l_pdfCorpo.addCell(cell);
			
			// seconda riga di celle
			cell = new Cell();
			// White "xx" is invisible text that gives the filler cell its height over two rows.
			cell.addElement(new Chunk("xx", PdfFontFactory.PDF_fMedioBianco));
			cell.setVerticalAlignment(Cell.ALIGN_TOP);
			cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setBorder(Cell.NO_BORDER);
			cell.setColspan(2);
			cell.setRowspan(2);
			l_pdfCorpo.addCell(cell);
			
			
			cell = new Cell();
			cell.addElement(new Chunk("RIF. INTERNO \n", PdfFontFactory.PDF_fPiccolissimo));
			if (getDescrizioneDocumentiPadre().isEmpty()==false)
				cell.addElement(new Chunk(getDescrizioneDocumentiPadre(), PdfFontFactory.PDF_fPiccolissimo4));
			else
				cell.addElement(new Chunk("  ", PdfFontFactory.PDF_fPiccolissimoB));
			cell.setVerticalAlignment(Cell.ALIGN_TOP);
			cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setColspan(6);
			cell.setMaxLines(2);
			l_pdfCorpo.addCell(cell);
			
			cell = new Cell();
			cell.addElement(new Chunk("COD. C/F\t\n", PdfFontFactory.PDF_fPiccolissimo));
			// The customer code is shown only when no customer data was typed on the document, the
			// same test as the VAT/CF cell.
			if(getClienteNome().isEmpty() && getClienteCognome().isEmpty() && getClienteCf().isEmpty())
				cell.addElement(new Chunk(String.valueOf(getClifor().getId_clifor()), PdfFontFactory.PDF_fPiccoloB));

			cell.setVerticalAlignment(Cell.ALIGN_TOP);
			cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setColspan(3);
			l_pdfCorpo.addCell(cell);
			
			cell = new Cell();
			cell.addElement(new Chunk("PARTITA IVA/CF\n", PdfFontFactory.PDF_fPiccolissimo));
			if(getClienteNome().isEmpty() && getClienteCognome().isEmpty() && getClienteCf().isEmpty())
				cell.addElement(new Chunk(getClifor().getPIva() + " / " + getClifor().getCodFisc(), PdfFontFactory.PDF_fPiccoloB));
			else
				cell.addElement(new Chunk(getClientePiva() + " / " + getClienteCf(), PdfFontFactory.PDF_fPiccoloB));

			cell.setVerticalAlignment(Cell.ALIGN_TOP);
			cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setColspan(11);
			l_pdfCorpo.addCell(cell);
	
			creaDocumentoIntestazioneCorpoRicevuta(l_pdfCorpo);
		}
		catch(Exception e)
		{
			handleDebug(e);
		}
	}
	
	/**
	 * Writes one table row per document row, the notes before or after the rows, and empty rows up
	 * to the rows-per-page count.
	 */
	protected void creaDocumentoCorpoRicevuta(Document l_document, Table l_pdfCorpo)
	{
		RigaDocumento row;
		int riga=0;
		int righePerPagina = (int)getTipoDocumento().getRighePerPagina();
		// Rows per page defaults to 10 when not positive.
		if (righePerPagina<=0) righePerPagina=10;
		int maxCarDesc = (int)getTipoDocumento().getMaxCarDesc();
		if (maxCarDesc==0) maxCarDesc=35;
		double quantita;
		String descQta;
		String 	scontoS;
		double prezzoUnitarioConIva=0;
		double importoRigaConIva;
		int cellLeadingRow = getDocLeadRow();
		// Row leading defaults to 12 when unset.
		if(cellLeadingRow==0) cellLeadingRow=12;
		Font PDF_frow =  getTipoDocumento().getPdfFontRow();
		getTipoDocumento().getPdfFontRowSmall();
		ArrayList<RigaDocumentoItemPdf> dati;
		ArrayList<RigaDocumentoItemPdf> alNote;
		NumberFormat nf = getNf();
		// Flag 1 asks for the rows in reverse print order.
		int ordineInverso = (getTipoDocumento().getFlgOrdinamentoRigheStampa()==1) ? 1 : 0;
		
		Vectumerator vec = findRigheDocumento(0,0, ordineInverso);
		

		try
		{
			long resHasUsato = hasRigheConUsato();
			String s_note = getNote();
			// For these used-goods results, the exemption note of the margin-scheme VAT code is
			// appended to the notes.
			if(resHasUsato==1 || resHasUsato==2 || resHasUsato==5 || resHasUsato==6 )
			{
				Iva ivaRM = new Iva(getApFull());
				ivaRM.findByPrimaryKey(getCodiceIvaRegimeMargine());
				s_note += "\n" + ivaRM.getNotaEsenzione();
			}
			alNote = RigaDocumentoItemPdf.getArrayListNota(s_note, 0, cols_RICEVUTA_, PDF_frow);
			
			// Position 0 prints the notes first, even when empty. Position 1 prints them after the
			// rows, only if not empty.
			if(getDocPosizioneNota()==0) 
				riga = inserisciRigaDocumento(alNote, 0,  riga, l_document, l_pdfCorpo, cellLeadingRow, (vec.hasMoreElements()));
			while(vec.hasMoreElements())
			{
				row = (RigaDocumento) vec.nextElement();
				quantita =row.getQuantita();
				if(row.getSconto()>0)
					scontoS = nf.format(row.getSconto());
				else
					scontoS = "";
				String desc;
				if(row.getIva().getFlgTipo().equals("R")==false)
				{
					desc=row.getDescrizioneRiga();
					if(row.getSeriale().isEmpty()==false)
					{
						// Line breaks are stripped so the serial number stays on a single "S/N"
						// line.
						String temp = row.getSeriale().replace("\n","");
						temp = temp.replace("\r","");
						desc+="\nS/N " + temp;
					}
					if(row.getArticolo().isSuperGaranzia()) desc+=" - Supergaranzia";
					prezzoUnitarioConIva = row.getImportoConSconto();
					importoRigaConIva =  row.getTotImportoRigaConSconto();
				}
				else
				{
					desc=row.getDescrizioneRiga();
					if(row.getSeriale().isEmpty()==false)
					{
						String temp = row.getSeriale().replace("\n","");
						temp = temp.replace("\r","");
						desc+="\nS/N " + temp;
					}
					if(row.getArticolo().isSuperGaranzia()) desc+=" - Supergaranzia";
					prezzoUnitarioConIva = row.getImportoConSconto();
					importoRigaConIva = row.getTotImportoRigaConSconto();
				}
				
				// The serial number from the item is added only when the row has no serial of its
				// own.
				if(row.getSeriale().isEmpty() && row.getArticolo().getNMatricola().isEmpty()==false)
					desc+=" Mat. N. " + row.getArticolo().getNMatricola();

				if(row.getNotaBarcode().isEmpty()==false)
					desc+=" - " + row.getNotaBarcode();
				
				String descrigaDatiAuto =row.getIva().getDescrizioneRigaStampaAuto();
				if(row.getNotaRigaDocumento().isEmpty()==false)
					desc+=" " + row.getNotaRigaDocumento();
				
				// Unit of measure is prefixed unless the item type's flag is 1. Whole-number
				// format applies when quantities are kept as integers.
				if(row.getArticolo().getTipo().getTipologiaArticolo().getFlgUdm()!=1)
				{
					if(isQuantitaMagazzinoIntere())
						descQta = row.getArticolo().getTipo().getTipologiaArticolo().getUdm() + " " + getNf0().format(quantita);	
					else
						descQta =  row.getArticolo().getTipo().getTipologiaArticolo().getUdm() + " " + nf.format(quantita);	
				}
				else
				{
					if(isQuantitaMagazzinoIntere())
						descQta = getNf0().format(quantita);	
					else
						descQta = nf.format(quantita);
				}	
				dati = new ArrayList<RigaDocumentoItemPdf>();
				dati.add(new RigaDocumentoItemPdf(cols_RICEVUTA_[0], desc, PDF_frow));
				dati.add(new RigaDocumentoItemPdf(cols_RICEVUTA_[1], descQta, PDF_frow, 2));
				dati.add(new RigaDocumentoItemPdf(cols_RICEVUTA_[2], nf.format(prezzoUnitarioConIva), PDF_frow,2));
				dati.add(new RigaDocumentoItemPdf(cols_RICEVUTA_[3], nf.format(importoRigaConIva), PDF_frow,2));
				// The last argument tells whether more rows follow. It is read after nextElement,
				// so it is false for the final row.
				riga = inserisciRigaDocumento(dati, 0,  riga, l_document, l_pdfCorpo, cellLeadingRow, (vec.hasMoreElements()));
			}
			if(getDocPosizioneNota()==1) 
				if(s_note.isEmpty()==false)
					riga = inserisciRigaDocumento(alNote, 0,  riga, l_document, l_pdfCorpo, cellLeadingRow, (vec.hasMoreElements()));
			
			// Pads with empty rows up to the page count. For example, 10 per page with riga at 7
			// adds 3.
			if(righePerPagina - riga >0)
				riga = inserisciRigheVuote(righePerPagina - riga, cols_RICEVUTA_, riga, l_document, l_pdfCorpo, cellLeadingRow);
			// finito di inserire righe
		}
		catch(Exception e)
		{
			handleDebug(e);
		}
	}
}
