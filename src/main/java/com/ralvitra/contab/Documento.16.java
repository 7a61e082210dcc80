package com.ralvitra.contab;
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
import com.lowagie.text.PageSize;
import com.lowagie.text.Phrase;
import com.lowagie.text.Table;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.sql.Date;

/**
 * Document that adds slip printing, notice type, repair state and a cached "has pickable
 * documents" flag.
 */
public class Documento extends _ContabAdapter  implements Serializable, AddImgInterface, DocumentoInterface, CrontabInterface, FatturaElettronicaInterface, FEDatiTrasportoInterface {

	private long flgInserisciReso;

	private long flgStatoRiparazione; // Enum Stato della riparazione dell'articolo
	
	private double cauzione;
	
	/**
	 * -1 means not yet computed. Any other value is returned as cached.
	 */
	private long flgHasDocumentiPrelevabili=-1;
	
	private long flgInGaranzia; // Si se è in garanzia

	@Override
	public ByteArrayOutputStream creaSlip(DocumentoCR CR) {
		CR.setFlgSlip(1L);
		
		int numeroSlipXPagina = 4;
		
		ByteArrayOutputStream ba = new ByteArrayOutputStream();
		
		long totSlipStampate = 0;

		try {

			document = new Document(PageSize.A4, 10, 10, 10, 10);

			writer = PdfWriter.getInstance(document, ba);

			String titoloReport = "Slip";

			SimpleDateFormat tf = new SimpleDateFormat("HH:mm:ss");
			Date today = getToday();

			titoloReport += ". Stampato il " + getDataFormat().format(today)
					+ " " + tf.format(today);

			document.open();

			// This overwrites the caller's criteria, so CR comes back with these three values set,
			// replacing any it had.
			CR.setFlgSlip(1L);
			CR.setId_tipoDocumento(getParm("ID_DOC_PRENOTAZIONE").getNumeroLong());
			CR.setFlgStatoPrenotazione(200L);
	
			Vectumerator vec = findByCR(CR, 0,0);
			if (vec.hasMoreElements()) {
				System.out.println(" TOT RIGHE: "+vec.size());
				RigaDocumento row = null;
				Documento rowDoc = null;
				while (vec.hasMoreElements()) {
					rowDoc = (Documento) vec.nextElement();

					Vectumerator vecR = rowDoc.findRigheDocumentoPerSlip();
					while (vecR.hasMoreElements()) {
						row = (RigaDocumento) vecR.nextElement();

						//--------------------------CHECK RIGA PRENOTATA per SLIP /LETTERA
						
						double[] stati = { 0, 0 };

						// Fills stati in place: stati[0] is the row state and stati[1] the
						// quantity used when that state is 20.
						row.checkStatoRigaQta(stati);
						
						long totSlipDaStampare = 0;
						
						// Only states 30 and 20 produce slips. State 30 prints the whole row
						// quantity and state 20 prints stati[1].
						if (stati[0] == 30.0 || stati[0] == 20.0 ) {
							if (stati[0] != 30.0) {
								totSlipDaStampare = (long)stati[1];
							} else {
								// The cast drops the fraction, so a quantity of 2.5 gives 2 slips.
								totSlipDaStampare = (long)row.getQuantita();
							}
							
							// Subtract slips already printed. With quantity 5 and 2 printed, a
							// target of 5 gives 3. With quantity 5 and 1 printed, a partial target
							// of 4 gives 3. A target of 2 with 2 printed gives 0.
							if (row.getQtaSlipStampate()>0) {
								if ( totSlipDaStampare > row.getQtaSlipStampate() && totSlipDaStampare >= row.getQuantita()) {
									totSlipDaStampare = (long)(row.getQuantita() - row.getQtaSlipStampate());
								} else if (totSlipDaStampare > row.getQtaSlipStampate()){
									totSlipDaStampare = totSlipDaStampare - row.getQtaSlipStampate();
								} else if (totSlipDaStampare <= row.getQtaSlipStampate()){
									totSlipDaStampare = 0; // Inibiamo tutto!!
								}
							}
							
								
							for (int num=0;num<totSlipDaStampare;num++)  {
								//---------------------------------INIZIO STAMPA SLIP/LETTERA
								totSlipStampate++;
								pdfcorpo = new Table(40);
								pdfcorpo.setWidth(100);
								pdfcorpo.setBorderWidth(1);
								pdfcorpo.setBorderColor(Color.gray);
								pdfcorpo.setPadding(2);
								pdfcorpo.setSpacing(0);
								pdfcorpo.setOffset(10);
								
								// There are 40 columns, and the colspans of each visual row add up
								// to 40 (40, 10+10+20, 20+20, 20+20). Keep the sums at 40 when
								// changing cells.
								pdfcorpo.setWidths(colWidthsRighe40);
	
								Cell cell = new Cell();
								cell.addElement(new Chunk(getParm("HEAD_SLIP").getTesto(),PdfFontFactory.PDF_fGrandeB));
								cell.setBorder(0);
								cell.setLeading(12);
								cell.setRowspan(1);
								cell.setColspan(40);
								cell.setHorizontalAlignment(Cell.ALIGN_CENTER);
								pdfcorpo.addCell(cell);
	
								cell = new Cell();
								cell.addElement(new Chunk("Prenotazione n.",PdfFontFactory.PDF_fMedioB));
								cell.addElement(new Chunk(" "+rowDoc.getNumeroDocumentoCompleto(),PdfFontFactory.PDF_fMedio));
								cell.setBorder(0);
								cell.setLeading(12);
								cell.setRowspan(1);
								cell.setColspan(10);
								cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
								pdfcorpo.addCell(cell);
	
								cell = new Cell();
								cell.addElement(new Chunk("del ",PdfFontFactory.PDF_fMedioB));
								cell.addElement(new Chunk(getDataFormat().format(rowDoc.getDataDocumento()),PdfFontFactory.PDF_fMedio));
								cell.setBorder(0);
								cell.setLeading(12);
								cell.setRowspan(1);
								cell.setColspan(10);
								cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
								pdfcorpo.addCell(cell);
	
								cell = new Cell();
								cell.addElement(new Chunk("Cliente: ",PdfFontFactory.PDF_fMedioB));
								cell.addElement(new Chunk(rowDoc.getNominativoDocumento(),PdfFontFactory.PDF_fMedio));
								cell.setBorder(0);
								cell.setLeading(12);
								cell.setRowspan(1);
								cell.setColspan(20);
								cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
								pdfcorpo.addCell(cell);
								
								cell = new Cell();
								cell.addElement(new Chunk("Articolo: ",PdfFontFactory.PDF_fMedioB));
								cell.addElement(new Chunk(row.getDescrizioneRigaCompleta(),PdfFontFactory.PDF_fMedio));
								cell.setBorder(0);
								cell.setLeading(12);
								cell.setRowspan(1);
								cell.setColspan(20);
								cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
								pdfcorpo.addCell(cell);
	
								
								cell = new Cell();
								cell.addElement(new Chunk(rowDoc.getClifor().getIndirizzoCompleto(),PdfFontFactory.PDF_fMedio));
								cell.setBorder(0);
								cell.setLeading(12);
								cell.setRowspan(1);
								cell.setColspan(20);
								cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
								pdfcorpo.addCell(cell);
								
								
								cell = new Cell();
								cell.addElement(new Chunk("Note: ",PdfFontFactory.PDF_fMedioB));
								cell.addElement(new Chunk(formattaNoteDocumento(rowDoc.getNote(),0,8,true)+" "+row.getNotaRigaDocumento(),PdfFontFactory.PDF_fMedio));
								cell.setBorder(0);
								cell.setLeading(12);
								cell.setRowspan(1);
								cell.setColspan(20);
								cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
								pdfcorpo.addCell(cell);
	
								
								
								cell = new Cell();
								cell.addElement(new Chunk("Cell. "+rowDoc.getCellDocumento()+(!rowDoc.getTelDocumento().isEmpty()?" - Tel. "+rowDoc.getTelDocumento():""),PdfFontFactory.PDF_fMedio));
								cell.setBorder(0);
								cell.setLeading(12);
								cell.setRowspan(1);
								cell.setColspan(20);
								cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
								pdfcorpo.addCell(cell);
	
								document.add(pdfcorpo);
								
								// Nuova pagina ogni numeroSlipXPagina slip
								if (totSlipStampate %numeroSlipXPagina==0) {
									document.newPage();
								}
							} // End Stampa Singole Slip X dentro una Riga Documento
							
							// aGGIORNIAMO QTA Slip stampate SOLO SE CI SONO LETTERE PREN.Da stampare!
							if (CR.getFlgSimulazione()==0L && totSlipDaStampare > 0 ) {
								row.setQtaSlipStampate(row.getQtaSlipStampate()+totSlipDaStampare);
								row.superSave();
							}

							
						} // End Riga Documento con Slip ...

					} // End Scansione Righe Doc.
					
				} // Fine ciclo principale documenti

				
				// Documents were found, but none of their rows produced a slip.
				if (totSlipStampate == 0) {
					Phrase ph = new Phrase("Attenzione! Non ci sono slip da stampare!");
					document.add(ph);
				}
				
				System.out.println(" Fine ");
			} else {
				Phrase ph = new Phrase("Attenzione! Non ci sono slip da stampare!");
				document.add(ph);
			}
			
			// This is reached only if nothing threw. Exceptions are printed, not propagated, and
			// ba is returned in every case.
			document.close();
			document = null;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return ba;
	}
	
	@Override
	public long getFlgInserisciReso() {
		return flgInserisciReso;
	}

	@Override
	public void setFlgInserisciReso(long flgInserisciReso) {
		this.flgInserisciReso = flgInserisciReso;
	}
	

	@Override
	public String getDescrizioneRigheHtml() {
		StringBuffer temp = new StringBuffer();

		boolean ordineInverso = (getTipoDocumento().getFlgOrdinamentoRigheStampa() == 1L);
		
		// The row order follows the document type's print-order flag: 1 passes 1 here, anything
		// else passes 0.
		Vectumerator vec = findRigheDocumento(0,0,(ordineInverso?1:0));
		// With no rows the result is an empty string, with no empty table.
		if (vec.hasMoreElements()) {
			RigaDocumento row = null;

			temp.append("<table width=\"100%\" border=\"0\" class=\"testoPiccolissimo\">");

			while (vec.hasMoreElements()) {
				row = (RigaDocumento) vec.nextElement();

				temp.append("<tr><td>");
				temp.append("<b>");
				temp.append(getNf().format(row.getQuantita()));
				temp.append(" ");
				temp.append(row.getDescrizioneRigaCompleta());
				temp.append("</b>");
				
				temp.append("</td></tr>");

			}
			temp.append("</table>");
		}
		return temp.toString();

	}
	
	public String getDescrizioneRighe() {
		StringBuffer temp = new StringBuffer();

		boolean ordineInverso = (getTipoDocumento().getFlgOrdinamentoRigheStampa() == 1L);

		Vectumerator<RigaDocumento> vec = findRigheDocumento(0,0,(ordineInverso?1:0));
		if (vec.hasMoreElements()) {
			RigaDocumento row = null;

			while (vec.hasMoreElements()) {
				row = (RigaDocumento) vec.nextElement();

				temp.append(getNf().format(row.getQuantita()));
				temp.append(" ");
				temp.append(row.getDescrizioneRigaCompleta());
				
				// Rows are separated by newlines, with no newline after the last row.
				if (vec.hasMoreElements()) {
					temp.append("\n");
				}

			}
		}
		return temp.toString();

	}

	@Override
	public long getTipoAvviso() {
		// Returns 1 for email only, 2 for mobile only, 3 for both and 9 when the flag is set but
		// neither is filled. Returns 0 when the flag is not 1.
		if (getFlgInviaAvviso()== 1L) {
			if (!getEMailDocumento().isEmpty() && getCellDocumento().isEmpty()) {
				return  1L;
			} else if (getEMailDocumento().isEmpty() && !getCellDocumento().isEmpty()) {
				return  2L;
			} else if (!getEMailDocumento().isEmpty() && !getCellDocumento().isEmpty()) {
				return  3L;
			} else {
				return 9L;
			}
		}
		
		return 0L;
	}
	
	@Override
	public String getTipoAvvisoDesc() {
		// Codes 0 and 9 both fall through to the warning text.
		switch((int)getTipoAvviso()) {
		case 1:
			return "Email";
		case 2:
			return "SMS";
		case 3:
			return "Email + SMS";
		default:
			return "!! PARAMETRI NON IMPOSTATI";
		}

	}

	public static String getStatoRiparazione(long l_flgStatoRiparazione) {
		// Codes not listed here return "????".
		switch ((int)l_flgStatoRiparazione) {
		case 0:
			return "Non Visionato";
		case 1:
			return "Riparazione Esterna";
		case 2:
			return "Preventivo";
		case 3:
			return "Prev.Accettato";
		case 4:
			return "Prev. NON Accettato";
		case 10:
			return "Riparato";
		case 11:
			return "Non Riparato";
		case 99:
			return "Riconsegnato";
		default:
			return "????";
		}
	}

	@Override
	public long getFlgInGaranzia() {
		return flgInGaranzia;
	}

	@Override
	public void setFlgInGaranzia(long flgInGaranzia) {
		this.flgInGaranzia = flgInGaranzia;
	}
	

	@Override
	public long getFlgStatoRiparazione() {
		return flgStatoRiparazione;
	}

	@Override
	public void setFlgStatoRiparazione(long flgStatoRiparazione) {
		this.flgStatoRiparazione = flgStatoRiparazione;
	}

	
	@Override
	public double getCauzione() {
		return cauzione;
	}

	@Override
	public void setCauzione(double cauzione) {
		this.cauzione = cauzione;
	}

	@Override
	public String getStatoRiparazione() {
		return getStatoRiparazione(getFlgStatoRiparazione());
	}
	
	private boolean hasDocumentiPrelevabili() {
		// Verifichiamo se ci sono righe da prelevare?
		if (this.getDBState() == 1) {
			if (getTipoDocumento().hasDocPrel()) {
				Vectumerator vecRighe = findRigheDocumentoPrelevabili(0,0);
				RigaDocumento rowRiga  = null;
				while (vecRighe.hasMoreElements()) {
					rowRiga = (RigaDocumento)vecRighe.nextElement();
					// Stops at the first row with a positive pickable quantity for this document.
					if (rowRiga.getQtaPrelevabileByDocumento(getId_documento()) >0) {
						return true;
					}
				}
				return false;
			} else {
				return false;
			}
		}
		return false;

	}

	@Override
	public long getFlgHasDocumentiPrelevabili() {
		// The value is computed once and then reused. Calling the setter with -1 forces a recount.
		if (flgHasDocumentiPrelevabili==-1) {
			if (hasDocumentiPrelevabili()) {
				flgHasDocumentiPrelevabili = 1L;
			} else {
				flgHasDocumentiPrelevabili = 0L;
			}
		}
		return flgHasDocumentiPrelevabili;
	}

	@Override
	public void setFlgHasDocumentiPrelevabili(long flgHasDocumentiPrelevabili) {
		this.flgHasDocumentiPrelevabili = flgHasDocumentiPrelevabili;
	}
	
}
