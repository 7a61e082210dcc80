package com.ralvitra.contab;
import com.ralvitra.anag.Users;
import com.ralvitra.common.CrontabInterface;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.ResParm;
import com.ralvitra.fattele.FEDatiTrasportoInterface;
import com.ralvitra.fattele.FatturaElettronicaInterface;
import com.ralvitra.mail.MailMessage;
import com.ralvitra.mail.MailProperties;
import com.ralvitra.tools.PDFMerger;
import com.ralvitra.util.DoubleOperator;
import com.ralvitra.util.PdfFontFactory;
import com.ralvitra.util.Vectumerator;
import com.lowagie.text.Cell;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.Phrase;
import com.lowagie.text.Table;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.Serializable;
import java.sql.Timestamp;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class Documento extends _ContabAdapter implements
		Serializable, AddImgInterface, DocumentoInterface,
		CrontabInterface, FatturaElettronicaInterface,
		FEDatiTrasportoInterface {

	// Proprieta' Note Pagamento
	private String notePagamento;

	
	/**
	 * This builds the label header: the logo spans 18 columns and the sender block spans 22. Any
	 * exception is only printed, which can leave the header partly built.
	 */
	private void creaPdfEtichettePackingListPreparaIntestazioneZebra() {
		int cellLeading=8;
		
		try {
			prepareNewPdfCorpoDocument();
			
			float imgLogoWidth=getDocLogoWidth();
			Image imgLogo=Image.getInstance(getDocBase()+getDocLogoPath());
			// The logo is fitted inside a square 10 points smaller than the logo width. For
			// example, a width of 100 fits it within 90 × 90.
			imgLogo.scaleToFit(imgLogoWidth-10,imgLogoWidth-10);

			Cell cell= new Cell();
			cell.addElement(new Chunk(imgLogo,0,0));
			cell.setLeading(cellLeading);
			
			cell.setBorder(Cell.NO_BORDER);
			cell.setColspan(18);
			pdfcorpo.addCell(cell);		
			
			cell= new Cell(new Chunk("Mittente:,",PdfFontFactory.PDF_fPiccolo));
			// Header lines 1 and 2 are stacked under the label, each on its own line.
			Phrase pH=creaParagrafoConGrassetto("\n"+getHeaderDoocumento(1)+"\n"+getHeaderDoocumento(2),PDF_fPiccolo, PDF_fPiccoloB);
			
			pH.setLeading(10);
			cell.addElement(pH);
			
			cell.setVerticalAlignment(Cell.ALIGN_TOP);
			cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setBorder(Cell.NO_BORDER);
			cell.setColspan(22);
			pdfcorpo.addCell(cell);			
			
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	

	public boolean isOrdineWwwFatturaObbligatoria() {
		// An invoice is mandatory when the customer's country has flgCee 0.
		if( getClifor().getNazione().getFlgCee()==0 ) {
			return true;
		} else {
			return false;
		}
	}
	
	public boolean isOrdineWwwCodiceFiscaleObbligatorio() {
		if (getId_tipoDocumento() == getId_docOrdineWWW()) {
			// Locale.ITALY.getLanguage() is "it", so a country code of "IT" or "it" makes the
			// fiscal code mandatory.
			if( getClifor().getNazione().getCodice().toLowerCase().equals(Locale.ITALY.getLanguage())) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
	
	/**
	 * Payable requires a web order with flgProcediPagamento 1 and statoPagato 0. In addition,
	 * either the fiscal code is not mandatory or the customer has a non-empty one.
	 */
	public boolean isOrdineWwwPagabile() {
		if (getId_tipoDocumento() == getId_docOrdineWWW()) {
			// se non obbligatorio, o obbligatorio e c'è codice fiscale
			if(getFlgProcediPagamento()==1 && getStatoPagato()==0 &&
				( 
					( !isOrdineWwwCodiceFiscaleObbligatorio() ||
							(isOrdineWwwCodiceFiscaleObbligatorio() && !getClifor().getCodFisc().isEmpty()))
					)
			) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
	
	/**
	 * The invoice request can be changed only on a web order whose invoice is not mandatory, that
	 * has no child documents and is not marked paid.
	 */
	public boolean isFlgWwwRichiedeFatturaModificabile() {
		if (getId_tipoDocumento() == getId_docOrdineWWW()) {
			if(isOrdineWwwFatturaObbligatoria()) {
				return false;
			} else {
				if(!hasDocumentiFiglio() && getStatoPagato()!=1) {
					return true;
				} else {
					return false;
				}
			}
		} else {
			return false;
		}
	}
	
	public ByteArrayOutputStream creaDocumentoPdfMerge(DocumentoCR CR, boolean soloFile) {
        //Stampa normale
		if(CR.getId_documentoS()>0) {
			return creaDocumentoPdf(CR, soloFile);
		} else {
			// The millisecond timestamp gives each merge its own output name in the temp folder.
			CR.setFilePdf(getDocBase() + getPathTmp() + "docs_"+Calendar.getInstance().getTimeInMillis()+".pdf");
			
			
			Vectumerator<Documento> vec=new Documento(getApFull()).findByCR(CR,0,0);
			
			// There is one slot per record plus one for the output path. For example, 3 records
			// give length 4. This assumes getTotNumberOfRecords matches the number of rows
			// iterated.
			String[] args=new String[vec.getTotNumberOfRecords()+1];
			
			int i=0;
			List<File> listOfPdfFiles=new ArrayList<File>();
			String currentInputFile;
			while(vec.hasMoreElements()) {
				Documento row=(Documento)vec.nextElement();
				currentInputFile=row.getPathStampaDocumentoFull();
				
				
				// A document whose PDF is not yet on disk is generated first, because the merger
				// reads every listed file.
				if(!new File(currentInputFile).exists()) {
					DocumentoCR CRrow=new DocumentoCR(getApFull());
					CRrow.setId_documentoS(row.getId_documento());
					System.out.println("Creo file "+currentInputFile);
					creaDocumentoPdf(CRrow,soloFile);
				}
				args[i]=currentInputFile;
				listOfPdfFiles.add(new File(currentInputFile));
				i++;
			}
			//passo il file come ultimo parametro in cui stampare 
			args[i]=CR.getFilePdf();
			// Any document still held open by this instance is closed and cleared before the merge
			// runs.
			if(document!=null) {
				document.close();
				document=null;
			}
			PDFMerger.concatenatePdfs(listOfPdfFiles , new File(CR.getFilePdf()));
			return getByteArrayFromFile(CR.getFilePdf());
		}
		
	}	

	@Override
	public boolean isCaricoConIva() {
		// Amounts include VAT only when the document type's flgImportoIva is 1.
		if( getTipoDocumento().getFlgImportoIva()==1) {
			return true;
		} else {
			return false;
		}
	}
	

	/**
	 * The application parameters must be set before the job runs, because the cancellation reads
	 * its settings through getParm.
	 */
	public ResParm crontabJob(ApplParmFull ap) {
		ResParm rp=new ResParm(true);
		setApFull(ap);
		
		rp.append(annullaOrdiniWebVecchi());
		
		System.out.println("Crontab ordini eseguita");
		
		return rp;
	}
	
	
	
	public ResParm annullaOrdiniWebVecchi() {
		ResParm rp = new ResParm(true);
		
		int oreAnnullamento=(int)getParm("ORDINI_WEB_ORE_ANNULLAMENTO").getNumeroInt();
		
		// Zero disables the automatic cancellation entirely, and no query is run.
		if (oreAnnullamento == 0) {
			rp.setMsg("Annulla Ordini Web non pagati: oreAnnullamento a 0");
			return rp;
		} else {
			int numAnnullati=0;
			StringBuffer msg=new StringBuffer();
			String lang;
			Users user;
			
			
			DocumentoCR CR=new DocumentoCR(getApFull());
			// Only documents of the web-order type with flgPagata 0 are selected.
			CR.setId_tipoDocumento( getParm("ID_DOC_ORDINE_WWW").getNumeroLong());
			CR.setFlgPagata(0);
			
			// The cutoff is now minus the configured hours. For example, 48 at 10:00 gives 10:00
			// two days earlier, and that value is passed to the criteria as the creation
			// timestamp.
			Calendar cal=Calendar.getInstance();
			cal.add(Calendar.HOUR_OF_DAY, -oreAnnullamento);
			CR.setCreateTmst(new Timestamp(cal.getTimeInMillis()));
			
			Documento row;
			Vectumerator vec=findByCR(CR, 0, 0);
			Vectumerator vecUsers;
			lang="it";
			
			
			while (vec.hasMoreElements()) {
				row=(Documento)vec.nextElement();
				vecUsers=row.getClifor().findUsers(1,1);
				if(vecUsers.hasMoreElements()) {
					user=(Users)vecUsers.nextElement();
					if(!user.getLang().isEmpty()) {
						lang=user.getLang();
					} 
				}
				// The order is deleted only when its cancellation mail reports success. A failed
				// mail leaves the order in place to be picked up again on a later run. rp is
				// replaced on each pass, so the returned status reflects the last order processed.
				rp=row.sendOrderDeleteMailMessage(lang,true,true);
				if(rp.getStatus()) {
					rp=row.delete();
					numAnnullati++;
				}
			}
			
			msg.append("Tot Ordini Annullati: "+numAnnullati);
			msg.append("\n Fine Annulla Ordini Web non pagati ---\n");
			rp.setMsg(msg.toString());

			return rp;
		}
	}	
	
	
	/*
	 * Annulla ordine Web
	 */
	public ResParm sendOrderDeleteMailMessage(String lang, boolean mailAdmin, boolean mailUser) {

		ResParm rp = new ResParm(true);
		
		// Every caller's mailAdmin value is overridden here, so only the customer mail can be sent
		// and the admin branch below does not run.
		mailAdmin=false;	// per ora non le manda
		
		// A flag of 1 on the document type lists the lines in reverse order, as in the printed
		// document.
		int ordineInverso=getTipoDocumento().getFlgOrdinamentoRigheStampa() == 1 ? 1 : 0;
			
		String urlBase=getParm("CODA_MESSAGGI_IMG_URL_BASE").getTesto()+"_img/_imgArt/_var/80/";
		RigaDocumento row;
		MailProperties mp = new MailProperties();
		String orderline;
		// A document with id 0 has nothing to cancel, so an error is returned before any mail is
		// built.
		if (getId_documento() == 0) {
			rp.setStatus(false);
			rp.setMsg("ERRORE! Codice Documento nullo! contattare  l'amministratore del sito");
			handleDebug(rp.getMsg(), 0);
			return rp;
		} else {
			try {
				String subject = "Ordine Annullato ";

				NumberFormat nf = getNf();

				String notePagamento = "";
				String statoPagamento = "";
				String notaStato = " ";

				orderline = "";
				String orderLine2 = "";

				DoubleOperator totaleCosto = new DoubleOperator();
				double totaleQta = 0;

				Vectumerator enu;

				statoPagamento = translate("ORDINE ANNULLATO",	lang);
				notePagamento = "";
				
				if(mailUser) {
					MailMessage mf;
					mf = new MailMessage(getApFull(),getCheckOutMailMessage(lang));
	
					mf.setQuestionMark(false);
					mf.setString("id_ordine", getNumeroDocumentoCompleto());
					mf.setString("stato", translate(getStatoOrdineWww(), lang));
					mf.setString("dataOrdine", getDataFormat().format(getDataDocumento()));
					mf.setString("statoPagamento", statoPagamento);
					mf.setString("notaPagamento", notePagamento);
					mf.setLong("id_users", getClifor().getId_clifor());
					mf.setString("nominativo", getClifor().getCognome());
					mf.setString("nome", getClifor().getNome());
					mf.setString("cognome", getClifor().getCognome());
					mf.setString("indirizzo", getClifor().getIndirizzo());
					mf.setString("numero", getClifor().getNumeroCivico());
					String capComune=getClifor().getCapComune();
					// A non-empty zone postcode replaces the town postcode in the customer mail.
					// The admin mail always uses the town postcode.
					if(!getClifor().getCapZona().isEmpty()) {
						capComune=getClifor().getCapZona();
					}
					mf.setString("cap", capComune);
					mf.setString("citta", getClifor().getDescrizioneComune());
					mf.setString("provincia", getClifor().getProvinciaComune());
					mf.setString("codfisc", getClifor().getCodFisc());
					mf.setString("piva", getClifor().getPIva());
					mf.setString("email", getClifor().getEMail());
					 
		
					// costruzione indirizzo di spedizione
					if (getIndirizzoSped().trim().equals("")) {
		
						if(getPresso().isEmpty()) {
							mf.setString("indirizzoSped", getClifor().getIndirizzo());
						} else {
							mf.setString("indirizzoSped", getClifor().getIndirizzo()+" c/o "+getPresso());
						}
						mf.setString("numeroSped", getClifor().getNumeroCivico());
						mf.setString("capSped", getClifor().getCapComune());
						mf.setString("cittaSped", getClifor().getDescrizioneComune());
						mf.setString("provinciaSped", getClifor().getProvinciaComune());
		
					} else {
						if(getPresso().isEmpty()) {
							mf.setString("indirizzoSped", getIndirizzoSped());
						} else {
							mf.setString("indirizzoSped", getIndirizzoSped()+" c/o "+getPresso());
						}
						mf.setString("numeroSped", getNumeroCivicoSped());
						mf.setString("capSped", getCapSped());
						mf.setString("cittaSped", getCittaSped());
						mf.setString("provinciaSped", getProvinciaSped());
					}
		
		
					enu = findRigheDocumento(0, 0,ordineInverso);
					orderline = "";
					while (enu.hasMoreElements()) {
						row = (RigaDocumento) enu.nextElement();
		
						orderline += " <tr class=\"rigaTabella\" >";
						orderline += " <tr> <td class=\"articolo\"><img src=\""+urlBase+row.getArticoloVariante().getImgFileName(1)+"\" width=\"50\" height=\"50\" />" +
							row.getDescrizioneRigaCompleta()  + "</td>" +
							"<td>" + row.getImportoConSconto()  + "</td>" +
							"<td>" + row.getQuantita()+ "</td>" +
							"<td>" +"\u20AC"+ nf.format(row.getTotImportoRigaConSconto()) + "</td></tr>\n";
		
						totaleQta += row.getQuantita();
					}

					mf.setString("orderline", orderline);
					// The discount placeholders are filled only when the discount is positive.
					// Otherwise they stay unset in the template.
					if(getTotaleScontiAbbuoniConIva()>0) {
						mf.setString("descSconto", "**** "+translate("SCONTO INCONDIZIONATO", lang)+" *****");
						mf.setString("scontoInc", " - "+nf.format(getTotaleScontiAbbuoniConIva()));
					}
					mf.setString("qta", nf.format(totaleQta));
					mf.setString("totale", nf.format(getImponibileTotale()));
		
					mf.setString("totaleOrdine", nf.format(getTotaleDocumento()));
					mf.setString("iva", nf.format(getImportoIvaTotale()));
					mf.setString("speseSped", nf.format(getSpeseTrasportoConIva()));
		
					mf.setString("nota", String.valueOf(getNote()));
					mf.setString("notaStato", notaStato);
					mf.setString("codiceOrdine", getNumeroDocumentoCompleto());
					mf.setString("telefono", getClifor().getCellulare());
		
					String theSubject =translate(subject, lang);	
					String l_email=getClifor().getEMail();
					
					// This is always true here, since this block runs only when mailUser is set.
					if (mailUser) {
						theSubject += " - "+translate("Ordine n.",lang)+" "+getNumeroDocumentoCompleto();
					}
					
					mp.put("TO",l_email);
					mp.setProperty("FROM", getParm("FROM").getTesto());
					mp.put("SUBJECT", theSubject);
		
					mp.put("MSG", mf.getMessage());
		
					mp.setProperty("ISHTML", "true");
					rp = sendMailMessage(mp);
				}// if mailuser
	
				// rp mail admin
				if (mailAdmin) {
					String mmfAdmMessage;
					mmfAdmMessage = getCheckOutMailMessage(lang);
					MailMessage mfAdm = new MailMessage(getApFull(),mmfAdmMessage);
		
					mfAdm.setQuestionMark(false);
					mfAdm.setString("id_ordine", getNumeroDocumentoCompleto());
					mfAdm.setString("stato", getStato());
					mfAdm.setString("dataOrdine", getDataFormat().format(getDataDocumento()));
					mfAdm.setString("statoPagamento", statoPagamento);
		
					mfAdm.setString("notaPagamento", notePagamento);
					mfAdm.setLong("id_users", getClifor().getId_clifor());
					mfAdm.setString("nominativo", getClifor().getCognome());
					mfAdm.setString("nome", getClifor().getNome());
					mfAdm.setString("cognome", getClifor().getCognome());
					mfAdm.setString("indirizzo", getClifor().getIndirizzo());
					mfAdm.setString("numero", getClifor().getNumeroCivico());
					mfAdm.setString("cap", getClifor().getCapComune());
					mfAdm.setString("citta", getClifor().getDescrizioneComune());
					mfAdm.setString("provincia", getClifor().getProvinciaComune());
					mfAdm.setString("codfisc", getClifor().getCodFisc());
					mfAdm.setString("piva", getClifor().getPIva());
					mfAdm.setString("email", getClifor().getEMail());
					 
		
					// costruzione indirizzo di spedizione
					if (getIndirizzoSped().trim().equals("")) {
		
						if(getPresso().isEmpty()) {
							mfAdm.setString("indirizzoSped", getClifor().getIndirizzo());
						} else {
							mfAdm.setString("indirizzoSped", getClifor().getIndirizzo()+" c/o "+getPresso());
						}
						mfAdm.setString("numeroSped", getClifor().getNumeroCivico());
						mfAdm.setString("capSped", getClifor().getCapComune());
						mfAdm.setString("cittaSped", getClifor().getDescrizioneComune());
						mfAdm.setString("provinciaSped", getClifor().getProvinciaComune());
		
					} else {
						if(getPresso().isEmpty()) {
							mfAdm.setString("indirizzoSped", getIndirizzoSped());
						} else {
							mfAdm.setString("indirizzoSped", getIndirizzoSped()+" c/o "+getPresso());
						}
						
						mfAdm.setString("numeroSped", getNumeroCivicoSped());
						mfAdm.setString("capSped", getCapSped());
						mfAdm.setString("cittaSped", getCittaSped());
						mfAdm.setString("provinciaSped", getProvinciaSped());
					}
		
					orderLine2 = "";
					enu = findRigheDocumento(0, 0, ordineInverso);
					totaleCosto  = new DoubleOperator();
					totaleQta = 0;
					String stileRicarico = "";
		
					while (enu.hasMoreElements()) {
						row = (RigaDocumento) enu.nextElement();
						
						orderLine2 +=  " <tr> <td class=\"articolo\"><img src=\""+urlBase+row.getArticoloVariante().getImgFileName(1)+"\" width=\"50\" height=\"50\" />" +
								row.getDescrizioneRigaCompleta()  + "</td>" +
								"<td>" + row.getImportoConSconto()  + "</td>" +
								"<td>" + row.getQuantita()+ "</td>" +
								"<td>" +"\u20AC"+ nf.format(row.getTotImportoRigaConSconto()) + "</td></tr>\n";
					
						// The line cost is the taxable amount times the quantity. For example,
						// 12.50 × 3 gives 37.50, summed line by line.
						DoubleOperator totaleArticolo = new DoubleOperator(row.getImponibile());
						totaleArticolo.multiply(row.getQuantita());
						
						// totale calcolato prendendo totale solo sul calcolo (senza ricarico sul prezzo tipo pdv
						// ma singolarmente sulle righe
						totaleCosto.add(totaleArticolo);
						totaleQta += row.getQuantita();
					}
					mfAdm.setString("orderline", orderLine2);
		
					mfAdm.setString("qta", nf.format(totaleQta));
					mfAdm.setString("iva", nf.format(getImportoIvaTotale()));
					
					mfAdm.setString("speseSped", nf.format(getSpeseTrasporto()));
		
					mfAdm.setString("totale", nf.format(getImponibileTotale()));
		
					mfAdm.setString("totaleOrdine", nf.format(getTotaleDocumento()));
		
					mfAdm.setString("nota", String.valueOf(getNote()));
					mfAdm.setString("notaAmm", "Nota su cliente:"
							+ (getClifor().getNota() + "\nNota su Ordine: " + getNotaAggiuntiva()) + "\nNota Mail: " + getNotaMail());
					mfAdm.setString("codiceOrdine", getNumeroDocumentoCompleto());
					mfAdm.setString("telefono", getClifor().getCellulare());
		
					mfAdm.setString("orderline", orderLine2);
					mfAdm.setString("notaStato", notaStato);
		
					String sbjAdmin = subject + " - Adm Ordine n. " + getId_ordine() + " - " + getStatoOrdineWww() + " - ";
					sbjAdmin += getTipoPagamento();
					
					String to =getMailTo();
		
					rp.append(mfAdm.sendMailMessageSystem(to, sbjAdmin, true));
				}
			} catch (Exception e) {
				handleDebug(e);
				rp.setStatus(false);
				rp.setMsg(e);
				
				System.out.println("ERRORE INVIO EMAIL:");
				e.printStackTrace();
			}
	
		}
		// Any failure, whether from validation, the mail or an exception, is logged once here
		// before returning.
		if (!rp.getStatus()) {
			handleDebug(rp.getMsg(), 2);
			System.out.println("ERRORE INVIO EMAIL:"+rp.getMsg());
		}

		return rp;
	}
	
	
	/**
	 * This writes the note as one table row per wrapped line: the spacer cells before, the text
	 * cell, then the spacer cells after. It returns the updated row counter so the caller can
	 * continue paging.
	 */
	protected int inserisciNoteDocumento(String temp, int riga, int righePerPagina, Document l_document, 
			Table l_pdfCorpo, int cellLeading, int maxCharLength, int numColonneDesc, int[] numColonneBefore, int[] numColonneAfter, Font theFont,
			boolean hasMoreRow) {
		
		Cell cell;
		
		temp=temp.trim();
		// The HTML euro entity is turned into the real euro character, because the chunk prints
		// text as given.
		temp=temp.replace("&euro;", "\u20AC");

		//valuta se bordo
		int bordi = 0;
		Color colore = Color.black;

		long bordoColonne = getTipoDocumento().getFlgBordoColonna();
		long bordoRighe = getTipoDocumento().getFlgBordoRiga();
		String coloreBordo = getTipoDocumento().getColoreBordoInterno();
		

		int rows=0;
		
		String indent="";
		if(getTipoDocumento().getIndentNuovaRiga()>0) {
			// The indent is the first N spaces of the literal. For example, 4 gives four spaces. N
			// must not exceed the literal's length, and this line is outside the try.
			indent="                                                                                                                                                                                                                                                                                                                                                                                                                ".substring(0,(int)getTipoDocumento().getIndentNuovaRiga());
		}
		
		
		try {
			//il secondo parametro è il max numero cahr
			ArrayList res=convertStringToMultiline(temp, maxCharLength);
			
			
			String desc = "";
			boolean moreDesc;
			for (int j = 0; j < res.size(); j++) {
				desc = (String) res.get(j);
				// Only continuation lines get the indent. The first line starts flush.
				if(rows>0) {
					desc=indent+desc;
				}
				// moreDesc is false only on the last wrapped line, so the border setter can treat
				// that line differently.
				if (j + 1 < res.size())
					moreDesc = true;
				else
					moreDesc = false;

				for (int i = 0; i < numColonneBefore.length; i++) {
					cell = new Cell();
					cell.setVerticalAlignment(Cell.ALIGN_TOP);
					cell.setLeading(cellLeading);
					settaBordiEColori(cell,bordoColonne,bordoRighe,moreDesc,coloreBordo);
					cell.setMaxLines(1);
					cell.setColspan(numColonneBefore[i]);
					l_pdfCorpo.addCell(cell);
				}
				// An empty wrapped line prints a single dot rather than an empty chunk.
				if (desc.isEmpty()) {
					cell = new Cell(new Chunk(".",theFont));
				} else {
					cell = new Cell(new Chunk(desc,theFont));
				}
				cell.setVerticalAlignment(Cell.ALIGN_TOP);
				cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
				cell.setLeading(cellLeading);
				settaBordiEColori(cell, bordoColonne, bordoRighe, moreDesc, coloreBordo);
				cell.setColspan(numColonneDesc);
				l_pdfCorpo.addCell(cell);

				for (int i = 0; i < numColonneAfter.length; i++) {
					cell = new Cell();
					cell.setVerticalAlignment(Cell.ALIGN_TOP);
					cell.setLeading(cellLeading);
					settaBordiEColori(cell,bordoColonne,bordoRighe,moreDesc,coloreBordo);
					cell.setMaxLines(1);
					cell.setColspan(numColonneAfter[i]);
					l_pdfCorpo.addCell(cell);
				}
				// Each wrapped line counts as one row towards the page limit.
				riga=incrementaNumRighe(riga, righePerPagina, l_document, l_pdfCorpo, hasMoreRow);
				desc = "";
				
				rows++;
			}	
		} catch(Exception e) {
			handleDebug(e);
		}
		
		return riga;
	}	
	
}
