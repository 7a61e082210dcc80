package com.ralvitra.contab;

import com.ralvitra.anag.RegCassa;
import com.ralvitra.anag.TipoPagamento;
import com.ralvitra.common.CrontabInterface;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.db.ResParm;
import com.ralvitra.fattele.FEDatiTrasportoInterface;
import com.ralvitra.fattele.FatturaElettronicaInterface;
import com.ralvitra.util.PdfFontFactory;
import com.ralvitra.util.SimpleDateFormat;
import com.ralvitra.util.Vectumerator;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.Barcode128;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.Serializable;
import java.sql.Date;
import java.util.Calendar;

public class Documento extends _ContabAdapter implements Serializable, AddImgInterface, DocumentoInterface, CrontabInterface, FatturaElettronicaInterface, FEDatiTrasportoInterface {
	private long flgSingleLineArt;
	private Documento documentoFiglio;
	private long id_documentoFiglio;
	private long flgEmettiFatturaScontrino; 
	private String echoScontrino;
	private long flgAutoAdd;

	public double getTotaleAltriCostiConIva() {
		return conIva(getTotaleAltriCosti(), getIvaDoc().getAliquota());
	}
	@Override
	public long getFlgAutoAdd() {
		return getTipoDocumento().getFlgAutoAdd();
	}
	@Override
	public void setFlgAutoAdd(long flgAutoAdd) {
		this.flgAutoAdd = flgAutoAdd;
		
	}
	@Override
	public long getFlgSingleLineArt() {
		return getTipoDocumento().getFlgSingleLineArt();
	}
	@Override
	public void setFlgSingleLineArt(long flgSingleLineArt) {
		this.flgSingleLineArt = flgSingleLineArt;
	}

	public ByteArrayOutputStream creaLabelDispoTessitura4x2(DocumentoCR CR) {
		 long pHMarg = 2;
		 long l_indent = 4;
		 long totLen = 40;
		 
		 String l_descrizioneTipo = "";
		  
		 int nCol = 2;
		 int nRow = 4 ;
		 // Two columns by four rows with zero page margins; A4 is 842 points high, so each label
		 // is (842 - 2) / 4 = 210 points.
		 float labelHeight = (PageSize.A4.getHeight() - pHMarg)/nRow;
		 int altezzaCod = 60;
		 int larghezzaCod = 520;
		 
		 
		 ByteArrayOutputStream ba = new ByteArrayOutputStream();
		 try {
			 document = new Document(PageSize.A4, 
				     0f, 0f, 0f, 0f);

			 writer = PdfWriter.getInstance(document, ba);
			 
			 String titoloReport = getNumeroDocumentoCompleto();
			 SimpleDateFormat tf = new SimpleDateFormat("HH:mm:ss");
			 
			 Date today = getToday();
			 titoloReport=titoloReport+". Stampato il "+ getDataFormat().format(today)+" "+tf.format(today);
			 
			document.open();

			long labelNumber = 0;

			pdfPcorpo = new PdfPTable(nCol);
			pdfPcorpo.setWidthPercentage(new Float(100));	
			
		    Documento doc = new Documento(getApFull());  
		    doc.findByPrimaryKey(CR.getId_documentoS());
			
		    // Labels are printed only for documents whose type has tipologia 200; any other type
		    // gets a single warning cell spanning both columns.
		    if (doc.getTipoDocumento().getFlgTipologia() == 200) {	
		    	// Leading empty cells skip label positions already used on the sheet. They are
		    	// counted in labelNumber so the final row padding stays correct.
		    	if (CR.getBlankLabels() > 0) {
			    	PdfPCell cell = new PdfPCell();
					cell.setFixedHeight((PageSize.A4.getHeight() - pHMarg)/nRow);
					cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
					cell.setBorder(0);
		    		for (int i = 0; i < CR.getBlankLabels(); i++) {
		    			labelNumber ++;
		    			pdfPcorpo.addCell(cell);
		    		}
		    	}
		    		
			    Vectumerator vec = findByCR(CR, 0, 0);
					long numbOfLabels = 1;
					while (vec.hasMoreElements()) {
						Documento row = (Documento)vec.nextElement();

						boolean ordineInverso = false;
						if (getTipoDocumento().getFlgOrdinamentoRigheStampa() == 1) {
							ordineInverso = true;
						}
				    	Vectumerator vecRighe = row.findRigheDocumento(0, 0, (ordineInverso ? 1 : 0));
						while (vecRighe.hasMoreElements())	{
							RigaDocumento rowRD = (RigaDocumento)vecRighe.nextElement();
							// One label per stacco. The loop index selects that label's own
							// cartellino code for both the text and the barcode.
							numbOfLabels = rowRD.getStacchi();
							String descLabel = rowRD.getDescrizioneRigaCompleta();
							PdfContentByte cb = writer.getDirectContent();
						    Barcode128 codeBar = new Barcode128();
						    codeBar.setCodeType(Barcode128.CODE128);
							for (int i = 0; i < numbOfLabels; i++)	{
						
								PdfPCell cellLabel = new PdfPCell();
							
								cellLabel.setFixedHeight((PageSize.A4.getHeight() - pHMarg)/nRow);
								PdfPTable pdfPtableLabel = new PdfPTable(2);
								pdfPtableLabel.setWidthPercentage(new Float(100));
								
								PdfPCell cell = new PdfPCell();
								// Only the first line of the header is printed. The header must
								// contain a line break, otherwise substring throws and the catch
								// below returns whatever was written so far.
								String ditta = getHeaderDoocumento(1).substring(0, getHeaderDoocumento(1).indexOf("\n"));
								Phrase pH = creaParagrafoConGrassetto(ditta+"\n"+row.getClifor().getDescrizioneCompleta(), PDF_fPiccolo, PDF_fPiccoloB);
								pH.setLeading(10);
								
								cell.addElement(pH);
								cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
								cell.setColspan(2);
								pdfPtableLabel.addCell(cell);
								
								cell = new PdfPCell();
								cell.addElement(new Chunk("TELA: "+row.getRiferimento()+" - "+ rowRD.getCodiceCartellinoIdx(i), PdfFontFactory.PDF_H_GrandissimoB));
								cell.addElement(new Chunk("ARTICOLO: "+descLabel, PdfFontFactory.PDF_H_GrandeB));
								cell.setColspan(2);
								pdfPtableLabel.addCell(cell);
	
								cell = new PdfPCell();
								cell.addElement(new Chunk("MT: \n ", PdfFontFactory.PDF_H_GrandissimoB));
								cell.setColspan(1);
								pdfPtableLabel.addCell(cell);

								cell = new PdfPCell();
								cell.addElement(new Chunk("KG: ", PdfFontFactory.PDF_H_GrandissimoB));
								cell.setColspan(1);
								pdfPtableLabel.addCell(cell);

								
								cell = new PdfPCell();
					            codeBar.setCode(rowRD.getCodiceCartellinoIdx(i));
					            Image imgBarcode = codeBar.createImageWithBarcode(cb, null, null);
								// scaleToFit keeps the aspect ratio, so the barcode fits inside
								// 520 x 60 without stretching.
								imgBarcode.scaleToFit(larghezzaCod, altezzaCod);
					            // The offset moves the image 10 points right and 60 - 15 = 45
					            // points down, so it sits inside the cell rather than above the
					            // text baseline.
					            cell.addElement(new Chunk(imgBarcode, 10f, ((-1)*altezzaCod)+ 15));
					            
								cell.setColspan(2);
	
								cell.setBorder(0);
								pdfPtableLabel.addCell(cell);
								
								cellLabel.addElement(pdfPtableLabel);
								pdfPcorpo.addCell(cellLabel);
								
								labelNumber ++;
							}
							
						}
					}
				
					// fill the last row of the grid with empty cells
					long numberBlankCell = nCol - (labelNumber % nCol);
					
					PdfPCell cell = new PdfPCell();
					cell.setFixedHeight((PageSize.A4.getHeight() - pHMarg)/nRow);
					cell.setBorderColor(Color.MAGENTA);
					if (numberBlankCell != nCol)  {
						for(int i = 0; i < numberBlankCell; i++) {
							pdfPcorpo.addCell(cell);	
						}
					}
		    } else {
				Phrase ph = new Phrase("Attenzione! Non ci sono etichette da stampare!");
				PdfPCell cell = new PdfPCell(ph);
				cell.setFixedHeight((PageSize.A4.getHeight() - pHMarg)/nRow);
				cell.setBorder(0);
				cell.setColspan(nCol);
				pdfPcorpo.addCell(cell);			    	
		    }
			
			
			document.add(pdfPcorpo);
			
			document.close();
			
			document = null;
	
		}
		catch (Exception e) {
				
			e.printStackTrace();

		}
		
		return ba;
		
	}
	
	@Override
	@Deprecated
	public Documento getDocumentoFiglio() {
		// The child is loaded lazily from id_documentoFiglio and cached until the id changes.
		documentoFiglio = (Documento)getSecondaryObject(documentoFiglio, Documento.class, getId_documentoFiglio());
		return documentoFiglio;
	}
	@Override
	public void setDocumentoFiglio(Documento documentoFiglio) {
		this.documentoFiglio = documentoFiglio;
	}
	@Override
	public long getId_documentoFiglio() {
		return id_documentoFiglio;
	}
	@Override
	public void setId_documentoFiglio(long id_documentoFiglio) {
		this.id_documentoFiglio = id_documentoFiglio;
		// Clears the cached child so the next getDocumentoFiglio loads the one for the new id.
		setDocumentoFiglio(null);
	}


	@Override
	public long getFlgEmettiFatturaScontrino() {
		return flgEmettiFatturaScontrino;
	}
	@Override
	public void setFlgEmettiFatturaScontrino(long flgEmettiFatturaScontrino) {
		this.flgEmettiFatturaScontrino = flgEmettiFatturaScontrino;
	}
	
	
	@Override
	public ResParm generaScontrino() {
		ResParm rp = new ResParm(true);
		
		return rp;
	}
	
	
	/**
	 * Builds the pipe-separated register command: KXCL, then every non-empty row string, the notes
	 * as KXSE lines, the tender, and finally KXAC.
	 */
	private String getCashStringSiemens() {
		StringBuffer temp = new StringBuffer();
		String sep = "|";

		temp.append("KXCL");
		temp.append(sep);
		
		boolean ordineInverso = false;
		if (getTipoDocumento().getFlgOrdinamentoRigheStampa() == 1) {
			ordineInverso = true;
		}
		Vectumerator vec = findRigheDocumento(0, 0, (ordineInverso ? 1 : 0));
		while (vec.hasMoreElements())	{
			RigaDocumento row = (RigaDocumento)vec.nextElement();
			String rowString = row.getCashStringSiemens();
			if (!rowString.isEmpty()) {
				temp.append(rowString);
				temp.append(sep);
			}
		}
		
		String leNote = "";

		if (!getCliforListino().getCodiceCartaFidelity().isEmpty()) {
			leNote = "Fidelity Card: "+getCliforListino().getCodiceCartaFidelity()
						+ " - " + getCliforListino().getListino().getDescrizione();
		}

		if (!getNote().isEmpty()) {
			leNote += " " + getNote();
		}
		if (!leNote.trim().isEmpty()) {
			
			leNote = leNote.trim().replace('\r', ' ');
			
			StringBuffer sbNote = new StringBuffer();

			// split the notes into short lines, breaking at spaces and newlines
			for(int i = 0; i < leNote.length(); i++) {
				// A line is flushed at the first space after the buffer exceeds 23 characters, or
				// at a newline. The breaking space starts the next line, and consecutive newlines
				// give empty KXSE lines.
				if (( leNote.charAt(i) == ' ' && sbNote.length() > 23)
						|| leNote.charAt(i) == '\n' || leNote.charAt(i) == '\r') {
					temp.append(new StringBuilder("KXSE").append(sbNote.toString()).toString());
					temp.append(sep);
					sbNote = new StringBuffer();
				}
				if (leNote.charAt(i) != '\n' && leNote.charAt(i) != '\r') {
					sbNote.append(leNote.charAt(i));
				}
			}
			
			// Sends the last partial line, which has no trailing space or newline to trigger a
			// flush.
			if (sbNote.length() > 0) {
				temp.append(new StringBuilder("KXSE").append(sbNote.toString()).toString());
				temp.append(sep);
			}
		}	

		
		TipoPagamento tp = getTipoPagamento();
		// A loaded payment type sends its own tender code and description; otherwise the default
		// tender KXT1 is used.
		if (tp.getDBState() == 1) {
			temp.append(new StringBuilder("KX").append(tp.getCodiceTenderCassa()).append(tp.getDescrizione()).toString()); 
		} else {
			temp.append("KXT1");
		}
		
		temp.append(sep);
		
		temp.append("KXAC");

		temp.append(sep);

		return temp.toString();
	}


	@Override
	public boolean isScontrinoEmesso() {
		// A blank or null echo counts as not issued, because getEchoScontrino trims it and maps
		// null to "".
		return !getEchoScontrino().isEmpty();
	}
	
	@Override
	public void setEchoScontrino(String l_echo) {
		echoScontrino = l_echo;
	}
	
	@Override
	public ResParm stampaScontrino(boolean isFiscale, RegCassa l_regCassa) {
		boolean test = false;
		if (test) {
			ResParm rp = aggiornaEchoScontrino(" test cassa siemens ");
			return rp;
		}
		// Register type 0 uses the Siemens protocol; every other value goes to Epson.
		if (l_regCassa.getFlgTipoCassa() == 0)
		{
			return stampaScontrinoSiemens(isFiscale, l_regCassa);
		}
		return stampaScontrinoEpson(isFiscale, l_regCassa);
	}
	
	@Override
	public ResParm aggiornaEchoScontrino(String theMsg) {
		setEchoScontrino(theMsg);
		return super.save();
	}
 
	
	public ResParm associaOrdineTaglioADosposizioneTaglio(long l_id_documentoOrdineTaglio) {
		// Documents whose type requires prelievo cannot receive rows from a cutting order.
		if (getTipoDocumento().getFlgObbligoPrelievo() == 1) {
			return new ResParm(false, "ERRORE! Figlio non generabile. Documento con obbligo di prelievo");
		}
		long righeCreate = 0;
		ResParm rp = new ResParm();
	    new ResParm();
		DocFiglioPadre dfp = new DocFiglioPadre(getApFull());
		
		Vectumerator<DocFiglioPadre> rowDfp = dfp.findByFiglio(l_id_documentoOrdineTaglio);

		// A cutting order can be linked to only one disposition. An existing link is reported as
		// an error, with the message telling whether it belongs to this document or another one.
		if (rowDfp.getTotNumberOfRecords() == 0) {
			dfp.setId_documentoPadre(getId_documento());
			dfp.setId_documentoFiglio(l_id_documentoOrdineTaglio);
			rp = dfp.save();
			// Status 20 marks the linked cutting order; superSave stores it.
			dfp.getDocumentoFiglio().setFlgStatoLavorazione(20);
			dfp.getDocumentoFiglio().superSave();

			
			Documento documentoFiglio = dfp.getDocumentoFiglio();

			Vectumerator<RigaDocumento> rowRdf = documentoFiglio.findRigheDocumento(0, 0, 0);
			
			while(rowRdf.hasMoreElements()) {
				RigaDocumento rd = rowRdf.nextElement();
				rd.setId_documento(getId_documento());
				// Resetting the id and DB state makes addRigaDocumento insert a copy under this
				// document instead of updating the child's row.
				rd.setId_rigaDocumento(0);
				rd.setDBState(0);
				rd.setFlgSingleLineArt(1);
				rp = addRigaDocumento(this, rd);
				// Copying stops at the first failed insert, and rp carries that failure back.
				if (rp.getStatus() == false) {
					break;
				}
				// nr is assigned by addRigaDocumento, so the original number is recorded only
				// after the insert.
				rd.setNrOriginale(rd.getNr());
				rd.superSave();
			}
		} else {
			rp.setStatus(false);
			DocFiglioPadre currentDfp = (DocFiglioPadre)rowDfp.nextElement();
			if (currentDfp.getId_documentoPadre() == getId_documento()) {
				rp.setMsg("Errore! Ordine taglio gia' legato alla disposizione corrente");
			} else {
				rp.setMsg("Errore! Ordine taglio legato ad un altra disposizione");
			}
		}
		
		// Reloads this document so its fields reflect the rows just added.
		findByPrimaryKey(getId_documento());
	    return rp;
	}
	
	
	@Override
	public String getEchoScontrino() {
		return echoScontrino == null ? "" : echoScontrino.trim();
	}
	@Override
	public long getTipoRigaDocumento() {
		if (getTipoDocumento().getFlgClienteFornitore().equals("F")) {
			
		}
		return 0;
	}
	
	
	@Override
	public ByteArrayOutputStream creaDocumentoPdf(DocumentoCR CR, boolean soloFile) {
		if (CR.getId_documentoS() > 0) {
			CR.setFilePdf(getPathStampaDocumentoFull());
			// An already printed single document is reused from disk. With soloFile nothing is
			// returned, otherwise the stored bytes are.
			if ((new File(CR.getFilePdf())).exists()) {
				if (soloFile) {
					return null;
				} 
				return getByteArrayFromFile(CR.getFilePdf());
			}
		} else {
			CR.setFilePdf(getDocBase()+getPathTmp()+"docs_"+Calendar.getInstance().getTimeInMillis()+".pdf");
		}				
		boolean creaFile = true;
		 ByteArrayOutputStream ba = new ByteArrayOutputStream();
		 int pageNumber = 1;
		 try {

				 if (CR.getId_documentoS() <= 0) {

						String temp = "";
						Vectumerator vec = new Documento(getApFull()).findByCR(CR, 0, 0);
						boolean firstrecord = true;
						while (vec.hasMoreElements()) {
							pageNumber = 1;
 
							Documento row = (Documento)vec.nextElement();

							if (firstrecord) {
								// For a batch, the page size is chosen from the first document
								// only and applies to all of them.
								if (row.getTipoDocumento().getTipologiaDocumento().getCodice() == 220) {
                                    document = new Document(PageSize.A5, 
                                    		20, 20, 20, 10);
                                    writer = PdfWriter.getInstance(document, ba);
                                    document.open();									
								} else {
		                                  document = new Document(PageSize.A4, 
		                                                   20, 20, 20, 10); 
		                                   writer = PdfWriter.getInstance(document, ba);
		                                   document.open();	                                            
								}
									firstrecord = false;
							}
							
							
							document = creaDocumentoUno(row, document, pageNumber);
							temp += row.getDescDocumenti();
							// Every document except the last is followed by a page break.
							if (vec.hasMoreElements()) {
								document.newPage();
								temp+=" \n";
							}
							// The print timestamp is recorded only the first time a document is
							// printed.
							if (row.getTmstStampato() == null) {
								row.saveTmstStampato();
							}
						}
						setDescDocumenti(temp);
						CR.setFilePdf(getDocBase()+getPathStampeDocumenti()+"_"+Calendar.getInstance().getTimeInMillis()+"docs.pdf");
				 } else {
					 Documento bean = null; 
					 bean = new Documento(getApFull());
					 bean.findByPrimaryKey(CR.getId_documentoS());
					 
					 bean.setCurrentLang(getCurrentLang());
					
					 if (bean.getTipoDocumento().getTipologiaDocumento().getCodice() == 220) {
                                    document = new Document(PageSize.A5, 
                                                    20, 20, 20, 10);
                                    writer = PdfWriter.getInstance(document, ba);
                                    document.open();
                                  
 					 } else if (bean.getTipoDocumento().getFlgTipoStampa() == 12) {
	                                document = new Document(PageSize.A4.rotate(), 
	                                                20, 20, 20, 10);
	                                 writer = PdfWriter.getInstance(document, ba);
	                                 document.open();
					 } else {
                                   
					      document = new Document(PageSize.A4, 20, 20, 20, 10); 
					      writer = PdfWriter.getInstance(document, ba);
					      document.open();
	                                    
					 }
				 
					 document = creaDocumentoUno(bean, document, pageNumber);
					 CR.setFilePdf(bean.getPathStampaDocumentoFull());

					bean.superSave();
					setDescDocumenti(bean.getDescDocumenti());
					if (bean.getTmstStampato() == null) {
						bean.saveTmstStampato();
					}
				 }			 
		 
			 {
			        document.close();
			        document = null;
			 }
			 
			 // The PDF is always written to CR.getFilePdf(), which is set per document for single
			 // prints and to a timestamped batch name otherwise.
			 if (creaFile) {
				 createFileFromByteArray(ba, CR.getFilePdf());
				 System.out.println("Creato file documento "+CR.getFilePdf());
			 }
		 }
			 
		 catch (Exception e) {
				
			 e.printStackTrace();

		}
		
		return ba;
		
	}
	
	
}
