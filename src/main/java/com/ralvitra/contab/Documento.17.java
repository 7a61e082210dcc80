package com.ralvitra.contab;

import com.ralvitra.common.CrontabInterface;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.db.ResParm;
import com.ralvitra.fattele.FEDatiTrasportoInterface;
import com.ralvitra.fattele.FatturaElettronicaInterface;
import com.ralvitra.util.PdfFontFactory;
import com.ralvitra.util.SimpleDateFormat;
import com.ralvitra.util.Vectumerator;
import com.lowagie.text.Cell;
import com.lowagie.text.Chunk;
import com.lowagie.text.Element;
import com.lowagie.text.Image;
import com.lowagie.text.Phrase;
import com.lowagie.text.Table;

import java.awt.Color;
import java.io.Serializable;

public class Documento extends _ContabAdapter implements Serializable, AddImgInterface, DocumentoInterface, CrontabInterface, FatturaElettronicaInterface, FEDatiTrasportoInterface {
  /**
   * Fills the given table with the repair sheet: the header, the client, the document data and the
   * device, then one closing block chosen by the repair state. The spans in each row add up to 40
   * columns.
   */
  protected void creaDocumentoSchedaRiparazione(Table l_pdfCorpo) {
  	try {
  		int cellLeading = 10;
 		  SimpleDateFormat df = getDataFormat();
  		
  		float imgLogoWidth=getDocLogoWidth();
      // The logo path is relative to the document base. If the file cannot be loaded, the whole
      // sheet stops here.
      Image imgLogo = Image.getInstance(getDocBase() + getDocLogoPath());
      // The same limit is used for width and height, so the logo fits in a square box and keeps
      // its proportions.
      imgLogo.scaleToFit(imgLogoWidth,imgLogoWidth);

  		Cell cell = new Cell();
  		cell.addElement(new Chunk(imgLogo,0,0));
  		Phrase pH = creaParagrafoConGrassetto("\n" + getHeaderDoocumento(1) + 
  				                                "\n" + getHeaderDoocumento(2), PDF_fPiccolo, PDF_fPiccoloB);
  		pH.setLeading(10);
 		  cell.addElement(pH);
  		cell.setLeading(cellLeading);
  		cell.setBorder(0);
  		cell.setColspan(22);
  		l_pdfCorpo.addCell(cell);
  		
  		String descCliente = "";
  		// Ids of 1 or less print the free-text name stored on the document instead of the client
  		// record's name and address.
  		if (getId_clifor()>1) {
  			descCliente += getClifor().getCognomeNome()+"\n";
  			String capComune = getClifor().getCapComune();
  			// A non-empty zone postal code replaces the municipality's one.
  			if (!getClifor().getCapZona().isEmpty() ) capComune = getClifor().getCapZona();
    		descCliente += getClifor().getIndirizzo()+"  n."+getClifor().getNumeroCivico()+"\n"+
                         capComune + " "+getClifor().getDescrizioneComune()+" ("+getClifor().getProvinciaComune()+")";
  		}
  		else {
  			descCliente = getNominativoDocumento();
  		}	
  		
  		String descDestinazione = "";
  		if (getId_destinazioneDiversa()==0) {
  			if (getParm("DESTINAZIONE").getNumeroLong()==1) {
  				descDestinazione += "IDEM"+"\n\n";
  			}
  		}
  		else {
  			descDestinazione += getClifor().getCognomeNome()+"\n";
  			if (!getDestinazioneDiversa().getPressoDD().isEmpty()) {
  				descDestinazione += "c/o "+getDestinazioneDiversa().getPressoDD()+"\n";
  			}
  			descDestinazione += getDestinazioneDiversa().getIndirizzoDD()+"  n."+getDestinazioneDiversa().getNumeroCivicoDD()+"\n"+
                            getDestinazioneDiversa().getComuneDD().getCap() + 
                            " "+getDestinazioneDiversa().getComuneDD().getDescrizione()+
                            " ("+getDestinazioneDiversa().getComuneDD().getProvincia()+")\n ";
  		}	
  		
  		cell = new Cell();
 		  cell.addElement(new Chunk("\n\nSPETT.LE\n\n",PdfFontFactory.PDF_fPiccolissimoB));
 		  cell.addElement(new Chunk(descCliente,PdfFontFactory.PDF_fGrande));
 		  cell.setVerticalAlignment(Element.ALIGN_TOP);
 		  cell.setLeading(12);
 		  cell.setBorder(0);
 		  // This cell spans three rows, so it keeps the right 18 columns of rows one to three and
 		  // leaves 22 for the cells that follow. Row two takes 6+4+4+6 plus the 2-column spacer,
 		  // and row three takes 20 for the contact details plus the same spacer.
 		  cell.setRowspan(3);
 		  cell.setColspan(18);
 		  l_pdfCorpo.addCell(cell);
 		  
 		  cell = new Cell();
 		  cell.addElement(new Chunk("TIPO DOCUMENTO\n",PdfFontFactory.PDF_fPiccolissimo));
 		  // State 0 prints "(B)", state 2 prints PROFORMA, and any other state prints the print
 		  // description of the document type.
 		  if(getFlgStato()==0) {
 			  cell.addElement(new Chunk("(B) ",PdfFontFactory.PDF_fMedioB));
 		  }
 		  else {
 		    if(getFlgStato()==2) {
 			    cell.addElement(new Chunk("PROFORMA\n",PdfFontFactory.PDF_fMedioB));
 		    }
 		    else {
 		  	  cell.addElement(new Chunk(getTipoDocumento().getDescrizioneStampa()+"\n",PdfFontFactory.PDF_fPiccoloB));
 		    }
 		  }  
 		  cell.setVerticalAlignment(Element.ALIGN_TOP);
 		  cell.setHorizontalAlignment(Element.ALIGN_LEFT);
 		  cell.setLeading(cellLeading);
 		  cell.setColspan(6);
 		  l_pdfCorpo.addCell(cell);
 		    		  
 		  cell = new Cell();
 		  cell.addElement(new Chunk("N. DOC.\n",PdfFontFactory.PDF_fPiccolissimo));
 		  cell.addElement(new Chunk(getNumeroDocumento()+"",PdfFontFactory.PDF_fPiccoloB));
 		  cell.setVerticalAlignment(Element.ALIGN_TOP);
 		  cell.setHorizontalAlignment(Element.ALIGN_LEFT);
 		  cell.setLeading(cellLeading);
 		  cell.setColspan(4);
 		  l_pdfCorpo.addCell(cell);
 		 
 		  cell = new Cell();
 		  cell.addElement(new Chunk("DATA\n",PdfFontFactory.PDF_fPiccolissimo));
 		  cell.addElement(new Chunk(df.format(getDataDocumento()),PdfFontFactory.PDF_fPiccolissimoB));
 		  cell.setVerticalAlignment(Element.ALIGN_TOP);
 		  cell.setHorizontalAlignment(Element.ALIGN_LEFT);
 		  cell.setLeading(cellLeading);
 		  cell.setColspan(4);
 		  l_pdfCorpo.addCell(cell);
 		  
  		cell = new Cell();
 		  cell.addElement(new Chunk("Operatore\n",PdfFontFactory.PDF_fPiccolissimo));
 		  cell.addElement(new Chunk(getUsers().getCognomeNome(),PdfFontFactory.PDF_fPiccolissimoB));
 		  cell.setVerticalAlignment(Element.ALIGN_TOP);
 		  cell.setHorizontalAlignment(Element.ALIGN_LEFT);
 		  cell.setLeading(cellLeading);
 		  cell.setColspan(6);
 		  l_pdfCorpo.addCell(cell);
  		  		  		  		  		  		
  		// white text used as an invisible spacer
  		cell = new Cell();
 		  cell.addElement(new Chunk("xx",PdfFontFactory.PDF_fMedioBianco));
 		  cell.setVerticalAlignment(Element.ALIGN_TOP);
 		  cell.setHorizontalAlignment(Element.ALIGN_LEFT);
 		  cell.setLeading(cellLeading);
 		  cell.setBorder(0);
 		  cell.setColspan(2);
 		  // The spacer is two rows high so it also fills the last two columns of the contact row.
 		  // Removing it shifts every following cell.
 		  cell.setRowspan(2);
 		  l_pdfCorpo.addCell(cell);

  		cell = new Cell();
 		  cell.addElement(new Chunk("Recapiti: ",PdfFontFactory.PDF_fPiccolissimo));
 		  cell.addElement(new Chunk("Cell: "+getCellDocumento()+" Tel:"+getTelDocumento()+" Fax:"+getFaxDocumento()+ " - "+getEMailDocumento(), PdfFontFactory.PDF_fPiccolissimoB));
 		  cell.setVerticalAlignment(Element.ALIGN_TOP);
 		  cell.setHorizontalAlignment(Element.ALIGN_LEFT);
 		  cell.setLeading(cellLeading);
 		  cell.setColspan(20);
 		  l_pdfCorpo.addCell(cell);
 		  
 		  // Only the first row found is used. With no rows, an empty row object is used instead,
 		  // so the device, accessories and serial fields show its defaults.
 		  Vectumerator vec = findRigheDocumento(1,1,0);
 		  RigaDocumento row = new RigaDocumento(getApFull());
 		  if(vec.hasMoreElements()) {
 			  row =(RigaDocumento)vec.nextElement();
 		  }
 		  cell = new Cell();
 		  cell.addElement(new Chunk("APPARATO: ",PdfFontFactory.PDF_fPiccolissimo));
 		  cell.setVerticalAlignment(Element.ALIGN_TOP);
 		  cell.setHorizontalAlignment(Element.ALIGN_LEFT);
 		  cell.setLeading(cellLeading);
 		  cell.setBorder(0);
 		  cell.setColspan(8);
 		  l_pdfCorpo.addCell(cell);

 		  cell = new Cell();
 		  cell.addElement(new Chunk(row.getDescrizioneRigaCompleta(),PdfFontFactory.PDF_fMedioB));
 		  cell.setVerticalAlignment(Element.ALIGN_TOP);
 		  cell.setHorizontalAlignment(Element.ALIGN_LEFT);
 		  cell.setLeading(cellLeading);
 		  cell.setBorder(0);
 		  cell.setColspan(32);
 		  l_pdfCorpo.addCell(cell);
 		  
 		  cell = new Cell();
 		  cell.addElement(new Chunk("GARANZIA: ",PdfFontFactory.PDF_fPiccolissimo));
 		  cell.setVerticalAlignment(Element.ALIGN_TOP);
 		  cell.setHorizontalAlignment(Element.ALIGN_LEFT);
 		  cell.setLeading(cellLeading);
 		  cell.setBorder(0);
 		  cell.setColspan(8);
 		  l_pdfCorpo.addCell(cell);
 		  
 		  cell = new Cell();
 		  cell.addElement(new Chunk(getInGaranzia(), PdfFontFactory.PDF_fMedioB));
 		  cell.addElement(new Chunk(" - Doc. n. "+getRiferimento(), PdfFontFactory.PDF_fMedioB));
 		  cell.addElement(new Chunk(" del "+df.format(getDataRiferimento()), PdfFontFactory.PDF_fMedioB));
 		  cell.setVerticalAlignment(Element.ALIGN_TOP);
 		  cell.setHorizontalAlignment(Element.ALIGN_LEFT);
 		  cell.setLeading(cellLeading);
 		  cell.setBorder(0);
 		  cell.setColspan(32);
 		  l_pdfCorpo.addCell(cell);
 		 
 		  cell = new Cell();
 		  cell.addElement(new Chunk("ACCESSORI: ",PdfFontFactory.PDF_fPiccolissimo));
 		  cell.setVerticalAlignment(Element.ALIGN_TOP);
 		  cell.setHorizontalAlignment(Element.ALIGN_LEFT);
 		  cell.setLeading(cellLeading);
 		  cell.setBorder(0);
 		  cell.setColspan(8);
 		  l_pdfCorpo.addCell(cell);
 		  
	  	cell = new Cell();
 		  // Payment details are appended in this same cell. With a fixed-date payment and no due
 		  // date, nothing is added.
 		  cell.addElement(new Chunk(row.getNotaRigaDocumento(),PdfFontFactory.PDF_fMedioB));
 		  if (getFlgPagamentoDataFissa()>0) {
 		  	if (getDataScadenzaPagamento()!=null) {
	 		  	cell.addElement(new Chunk(getPagamentoDataFissa()  +" al "+df.format(getDataScadenzaPagamento()), PdfFontFactory.PDF_fPiccolissimoB));
 		  	}	
 		  }	
 		  else {	
	 		  cell.addElement(new Chunk(getTipoPagamento().getDescrizione(), PdfFontFactory.PDF_fPiccolissimoB));
 		  }	
 		  cell.setVerticalAlignment(Element.ALIGN_TOP);
 		  cell.setHorizontalAlignment(Element.ALIGN_LEFT);
 		  cell.setLeading(cellLeading);
 		  cell.setBorder(0);
 		  cell.setColspan(32);
 		  l_pdfCorpo.addCell(cell);

 		  cell = new Cell();
 		  cell.addElement(new Chunk(" ",PdfFontFactory.PDF_fPiccolissimo));
 		  cell.setVerticalAlignment(Element.ALIGN_TOP);
 		  cell.setHorizontalAlignment(Element.ALIGN_LEFT);
 		  cell.setLeading(cellLeading);
 		  cell.setBorder(0);
 		  cell.setColspan(40);
 		  l_pdfCorpo.addCell(cell);
 		  
 		  // The getter trims and maps null to empty, so a blank or whitespace-only defect skips
 		  // the whole section, heading included.
 		  if (!getDescrizioneDifetto().isEmpty()) {
	 		  cell = new Cell();
	 		  cell.addElement(new Chunk("DESCRIZIONE DIFETTO\n",PdfFontFactory.PDF_fMedioB));
	 		  cell.setVerticalAlignment(Element.ALIGN_TOP);
	 		  cell.setHorizontalAlignment(Element.ALIGN_CENTER);
	 		  cell.setLeading(cellLeading);
	 		  cell.setBackgroundColor(Color.gray);
	 		  cell.setBorder(0);
	 		  cell.setColspan(40);
	 		  l_pdfCorpo.addCell(cell);
	  	
	 		  cell = new Cell();
	 		  cell.addElement(new Chunk(getDescrizioneDifetto()+"\n\n.",PdfFontFactory.PDF_fMedio));
	 		  cell.setVerticalAlignment(Element.ALIGN_TOP);
	 		  cell.setHorizontalAlignment(Element.ALIGN_LEFT);
	 		  cell.setLeading(cellLeading);
	 		  cell.setBorder(0);
	 		  cell.setColspan(40);
	 		  l_pdfCorpo.addCell(cell);
 		  }
 		 
 		  // The closing blocks depend on the repair state. Below 2 prints the acceptance
 		  // signature, exactly 2 prints the quote, and 10 and above prints the work done. States 3
 		  // to 9 get none of them.
 		  if (getFlgStatoRiparazione()<2) {
	 		  cell = new Cell();
	 		  cell.addElement(new Chunk("INFORMIAMO LA GENTILE CLIENTELA CHE\n",PdfFontFactory.PDF_fMedioB));
	 		  cell.setVerticalAlignment(Element.ALIGN_TOP);
	 		  cell.setHorizontalAlignment(Element.ALIGN_CENTER);
	 		  cell.setLeading(cellLeading);
	 		  cell.setBackgroundColor(Color.gray);
	 		  cell.setBorder(0);
	 		  cell.setColspan(40);
	 		  l_pdfCorpo.addCell(cell);
	  	
	 		  cell = new Cell();
	 		  cell.addElement(new Chunk(getParm("RIP_NOTA_SCHEDA_RIPARAZIONE").getTesto()+"\n\n.",PdfFontFactory.PDF_fMedio));
	 		  cell.setVerticalAlignment(Element.ALIGN_TOP);
	 		  cell.setHorizontalAlignment(Element.ALIGN_LEFT);
	 		  cell.setLeading(cellLeading);
	 		  cell.setBorder(0);
	 		  cell.setColspan(40);
	 		  l_pdfCorpo.addCell(cell);
	 		  l_pdfCorpo.setComplete(true);
	 		  
	 		  cell = new Cell();
	 		  cell.addElement(new Chunk("x",PdfFontFactory.PDF_fMedioBianco));
	 		  cell.setVerticalAlignment(Element.ALIGN_TOP);
	 		  cell.setHorizontalAlignment(Element.ALIGN_CENTER);
	 		  cell.setLeading(cellLeading);
	 		  cell.setBorder(0);
	 		  cell.setColspan(20);
	 		  l_pdfCorpo.addCell(cell);
	 		  
	 		  cell = new Cell();
	 		  cell.addElement(new Chunk("\n\n\n\n\n\n\n\nFirma per accettazione\n\n\n\n______________________",PdfFontFactory.PDF_fMedioB));
	 		  cell.setVerticalAlignment(Element.ALIGN_TOP);
	 		  cell.setHorizontalAlignment(Element.ALIGN_CENTER);
	 		  cell.setLeading(cellLeading);
	 		  cell.setBorder(0);
	 		  cell.setColspan(20);
	 		  l_pdfCorpo.addCell(cell);
 		  }
 		  
 		  if (getFlgStatoRiparazione()==2) {
	 		  cell = new Cell();
	 		  cell.addElement(new Chunk("IL PREVENTIVO PREVEDE \n",PdfFontFactory.PDF_fMedioB));
	 		  cell.setVerticalAlignment(Element.ALIGN_TOP);
	 		  cell.setHorizontalAlignment(Element.ALIGN_CENTER);
	 		  cell.setLeading(cellLeading);
	 		  cell.setBackgroundColor(Color.gray);
	 		  cell.setBorder(0);
	 		  cell.setColspan(40);
	 		  l_pdfCorpo.addCell(cell);
	  	
	 		  cell = new Cell();
	 		  cell.addElement(new Chunk(getDescrizionePreventivo()+"\n\n.",PdfFontFactory.PDF_fMedio));
	 		  cell.setVerticalAlignment(Element.ALIGN_TOP);
	 		  cell.setHorizontalAlignment(Element.ALIGN_LEFT);
	 		  cell.setLeading(cellLeading);
	 		  cell.setBorder(0);
	 		  cell.setColspan(40);
	 		  l_pdfCorpo.addCell(cell);
	  	
	 		  cell = new Cell();
	 		  cell.addElement(new Chunk(getParm("RIP_NOTA_ACCETTAZIONE_PREVENTIVO").getTesto()+"\n\n.",PdfFontFactory.PDF_fGrande));
	 		  cell.addElement(new Chunk("\n\nTOTALE PREVENTIVO: ",PdfFontFactory.PDF_fGrandeRouge));
	 		  // The amount is formatted with the document's number format and printed as stored,
	 		  // followed by "+ IVA".
	 		  cell.addElement(new Chunk(getNf().format(getImportoPreventivo())+" + IVA",PdfFontFactory.PDF_fGrandeRouge));
	 		  cell.setVerticalAlignment(Element.ALIGN_TOP);
	 		  cell.setHorizontalAlignment(Element.ALIGN_LEFT);
	 		  cell.setLeading(cellLeading);
	 		  cell.setBorder(0);
	 		  cell.setColspan(40);
	 		  l_pdfCorpo.addCell(cell);

	 		  cell = new Cell();
	 		  cell.addElement(new Chunk("\n\n\n\n\\n.",PdfFontFactory.PDF_fPiccoloBianco));
	 		  cell.setVerticalAlignment(Element.ALIGN_TOP);
	 		  cell.setHorizontalAlignment(Element.ALIGN_LEFT);
	 		  cell.setLeading(cellLeading);
	 		  cell.setBorder(0);
	 		  cell.setColspan(40);
	 		  l_pdfCorpo.addCell(cell);
	 		   	  
	 		  l_pdfCorpo.setComplete(true);

	  		// The icon path is fixed under the document base. The icon is scaled to fit 16 points,
	  		// and the same image is drawn twice, shifted 6 points left of each label.
	  		Image imgSquare = Image.getInstance(getDocBase() + "admin/_V3/_img/Icons/48x48/shadow/bullet_square_grey.gif");
	  		imgSquare.scaleToFit(16,16);
	 		  	  
	 		  cell = new Cell();
	 		  cell.addElement(new Chunk(imgSquare,-6,0));
	 		  cell.addElement(new Chunk("PREVENTIVO ACCETTATO\n\n",PdfFontFactory.PDF_fMedioB));
	 		  cell.addElement(new Chunk(imgSquare,-6,0));
	 		  cell.addElement(new Chunk("PREVENTIVO NON ACCETTATO",PdfFontFactory.PDF_fMedioB));
	 		  cell.setVerticalAlignment(Element.ALIGN_TOP);
	 		  cell.setHorizontalAlignment(Element.ALIGN_LEFT);
	 		  cell.setLeading(cellLeading);
	 		  cell.setBorder(0);
	 		  cell.setColspan(20);
	 		  l_pdfCorpo.addCell(cell);
	 		  
	 		  cell = new Cell();
	 		  cell.addElement(new Chunk("Timbro e firma\n\n\n\n______________________",PdfFontFactory.PDF_fMedioB));
	 		  cell.setVerticalAlignment(Element.ALIGN_TOP);
	 		  cell.setHorizontalAlignment(Element.ALIGN_CENTER);
	 		  cell.setLeading(cellLeading);
	 		  cell.setBorder(0);
	 		  cell.setColspan(20);
	 		  l_pdfCorpo.addCell(cell);
 		  }
 		  
 		  if (getFlgStatoRiparazione()>=10) {
	 		  cell = new Cell();
	 		  cell.addElement(new Chunk("INTERVENTO EFFETTUATO\n",PdfFontFactory.PDF_fMedioB));
	 		  cell.setVerticalAlignment(Element.ALIGN_TOP);
	 		  cell.setHorizontalAlignment(Element.ALIGN_CENTER);
	 		  cell.setLeading(cellLeading);
	 		  cell.setBackgroundColor(Color.gray);
	 		  cell.setBorder(0);
	 		  cell.setColspan(40);
	 		  l_pdfCorpo.addCell(cell);
	  	
	 		  cell = new Cell();
	 		  cell.addElement(new Chunk(getInterventoEffettuato()+"\n\n.",PdfFontFactory.PDF_fMedio));
	 		  cell.setVerticalAlignment(Element.ALIGN_TOP);
	 		  cell.setHorizontalAlignment(Element.ALIGN_LEFT);
	 		  cell.setLeading(cellLeading);
	 		  cell.setBorder(0);
	 		  cell.setColspan(40);
	 		  l_pdfCorpo.addCell(cell);

	 		  // The replacement serial line appears only when the row carries a non-empty
	 		  // replacement serial number.
	 		  if (!row.getSerialeSost().isEmpty()) {
		 		  cell = new Cell();
		 		  cell.addElement(new Chunk("Nuovo S/N: "+row.getSerialeSost(),PdfFontFactory.PDF_fMedioB));
		 		  cell.setVerticalAlignment(Element.ALIGN_TOP);
		 		  cell.setHorizontalAlignment(Element.ALIGN_LEFT);
		 		  cell.setLeading(cellLeading);
		 		  cell.setBorder(0);
		 		  cell.setColspan(40);
		 		  l_pdfCorpo.addCell(cell);
	 		  }	
	  	
	 		  cell = new Cell();
	 		  cell.addElement(new Chunk(getNotaAggiuntiva()+"\n\n.",PdfFontFactory.PDF_fMedio));
	 		  cell.setVerticalAlignment(Element.ALIGN_TOP);
	 		  cell.setHorizontalAlignment(Element.ALIGN_LEFT);
	 		  cell.setLeading(cellLeading);
	 		  cell.setBorder(0);
	 		  cell.setColspan(40);
	 		  l_pdfCorpo.addCell(cell);
	 		  l_pdfCorpo.setComplete(true);
	 		  
	 		  cell = new Cell();
	 		  cell.addElement(new Chunk("x",PdfFontFactory.PDF_fMedioBianco));
	 		  cell.setVerticalAlignment(Element.ALIGN_TOP);
	 		  cell.setHorizontalAlignment(Element.ALIGN_CENTER);
	 		  cell.setLeading(cellLeading);
	 		  cell.setBorder(0);
	 		  cell.setColspan(20);
	 		  l_pdfCorpo.addCell(cell);
	 		  
	 		  cell = new Cell();
	 		  cell.addElement(new Chunk("\n\n\n\n\n\n\nFirma per ritiro\n\n\n\n______________________",PdfFontFactory.PDF_fMedioB));
	 		  cell.setVerticalAlignment(Element.ALIGN_TOP);
	 		  cell.setHorizontalAlignment(Element.ALIGN_CENTER);
	 		  cell.setLeading(cellLeading);
	 		  cell.setBorder(0);
	 		  cell.setColspan(20);
	 		  l_pdfCorpo.addCell(cell);
 		  }
 		  
		} catch (Exception e) {
			// Any exception, such as an unreadable logo or icon file, stops the layout at that
			// point. Cells already added stay in the table and the caller gets no error.
			handleDebug(e);
		}
 	}	

  @Override
  public ResParm aggiornaStatoRiparazione(long l_flgStatoRiparazione) {
 		// The new state is set on every call, but it is saved only for the booking document type.
 		// For any other type the method returns success without saving.
 		setFlgStatoRiparazione(l_flgStatoRiparazione);
 		if(getId_tipoDocumento()==getId_docPrenotazione()) {
	   	// State 99 also sets the closing date to today.
	   	if (l_flgStatoRiparazione==99) {
	   		setDataChiusura(getToday());
	   	}
     	// Each call appends one more line to the notes, so repeating the same state writes it
     	// again.
     	String noteTemp = " \n"+getStatoRiparazione(l_flgStatoRiparazione)+" in data "+getToday();
     	setNote(getNote()+noteTemp);
     	return super.save();
     }	
     return new ResParm(true);
 }

  @Override
  public String getDescrizioneDifetto() {
    // Null becomes empty and surrounding spaces are removed, so callers can test the result with
    // isEmpty.
    return descrizioneDifetto==null?"":descrizioneDifetto.trim();
  }

  @Override
  public void setDescrizioneDifetto(String descrizioneDifetto) {
    this.descrizioneDifetto = descrizioneDifetto;
  }
  
  @Override
  public String getIntestazioneDocumento() {
  	// Same threshold as the sheet header: ids above 1 use the client's full description, and the
  	// rest use the name stored on the document.
  	if (getId_clifor()>1l) return getClifor().getDescrizioneCompleta();
  	return getNominativoDocumento();
  }  

  @Override
  public void setInterventoEffettuato(String interventoEffettuato) {
    this.interventoEffettuato = interventoEffettuato;
  }

  @Override
  public long getFlgPreventivo() {
    return flgPreventivo;
  }

  @Override
  public void setFlgPreventivo(long flgPreventivo) {
    this.flgPreventivo = flgPreventivo;
  }

  @Override
  public double getImportoPreventivo() {
    return importoPreventivo;
  }

  @Override
  public void setImportoPreventivo(double importoPreventivo) {
    this.importoPreventivo = importoPreventivo;
  }

  @Override
  protected int getStringValueCase(String l_colomnName) {
  	// Any column name starting with "eMailDocumento" gets case 0 here. Null and all other names
  	// use the parent's rule.
  	if (l_colomnName!=null && l_colomnName.startsWith("eMailDocumento")) return 0;
  	return super.getStringValueCase(l_colomnName);
  }
  
  @Override
  public String getNotaAggiuntiva() {
    // Same rule as the defect text: null becomes empty and the value is trimmed.
    return notaAggiuntiva==null?"":notaAggiuntiva.trim();
  }

  @Override
  public void setNotaAggiuntiva(String notaAggiuntiva) {
    this.notaAggiuntiva = notaAggiuntiva;
  }

  @Override
  public String getDescrizionePreventivo() {
    // Unlike the other text getters, this one maps null to empty but does not trim.
    return descrizionePreventivo==null?"":descrizionePreventivo;
  }

  private String descrizioneDifetto;
  private String interventoEffettuato;
  private long   flgPreventivo;
  private double importoPreventivo;
  private String descrizionePreventivo;
  private String notaAggiuntiva;
}
