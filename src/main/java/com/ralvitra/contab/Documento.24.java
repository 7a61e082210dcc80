package com.ralvitra.contab;
import com.ralvitra.anag.RegCassa;
import com.ralvitra.anag._AnagAdapter;
import com.ralvitra.cart.Cart;
import com.ralvitra.cash.CashClient;
import com.ralvitra.caship.BarcodeCash;
import com.ralvitra.caship.EpsonCash;
import com.ralvitra.common.CrontabInterface;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.fattele.FEDatiTrasportoInterface;
import com.ralvitra.fattele.FatturaElettronicaInterface;
import com.ralvitra.mail.MailProperties;
import com.ralvitra.reg.EcDc;
import com.ralvitra.util.DoubleOperator;
import com.ralvitra.util.Vectumerator;
import java.io.Serializable;
import java.net.URLEncoder;
import java.sql.Timestamp;
import java.text.NumberFormat;
import java.util.Calendar;

@SuppressWarnings({ "serial" })
public class Documento extends _ContabAdapter implements Serializable, AddImgInterface, DocumentoInterface, CrontabInterface, FatturaElettronicaInterface, FEDatiTrasportoInterface {
	

	private double contanti;
	private long flgRitiroNegozio;
	
	@Override
	public String getCheckOutMailMessage(String lang) {
		// Only an empty language falls back to "it". A null language leaves the file name without
		// a suffix.
		if (lang != null && lang.isEmpty())
			lang = "it";
		
		String temp = getDocBase() + getParm(Cart.P_CHECKOUTMSG).getTesto();
		if (lang!= null && !lang.isEmpty()) {
			// The language goes before the last dot, so "msg.html" with "EN" becomes
			// "msg_en.html". A name whose only dot is at position 0 is returned unchanged.
			int dot = temp.lastIndexOf(".");
			if (dot > 0) {
				temp = temp.substring(0, dot) + "_" + lang.toLowerCase() + temp.substring(dot);
			}
		}
		return temp;
	}
	@Override
	public String getId_ordineCript() {
		return crypt(String.valueOf(getId_ordine()));
	}
	@Override
	public ResParm stampaScontrinoEpson(boolean isFiscale, RegCassa l_regCassa) {
		ResParm rp = new ResParm(true);
		boolean footerFirma = false;
		BarcodeCash bc = null;
		
		// Amounts such as the discount percentage and the advance always show exactly two
		// decimals.
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(2);
		nf.setMinimumFractionDigits(2);
		EpsonCash ep;
		if (isFiscale) {
			ep = new EpsonCash(1,1,l_regCassa.getIpCassa());
		} else {
			ep = new EpsonCash(1,2,l_regCassa.getIpCassa());
		}
		
		Vectumerator vec = new RigaDocumento(getApFull()).findByDocumento(0,getId_documento(),"",0,0,0);
		while (vec.hasMoreElements()) {
			RigaDocumento row = (RigaDocumento)vec.nextElement();
			(row.getReparto().getSiglaEpson() + row.getReparto().getDescrizione()).toString();
			StringBuffer temp = new StringBuffer();
			if (row.isDescScontrinoFull()) {
				temp.append(" ");
				if (row.getId_articoloVariante() != 0) {
					temp.append(row.getArticoloVariante().getDescrizioneCompleta());
				} else {
					temp.append(row.getArticolo().getDescrizioneCompleta());
				}
				if (!row.getSeriale().isEmpty()) {
					temp.append(" ");
					temp.append(row.getSeriale());
				}
			}
			temp.append(" ");
			temp.append(row.getDescrizioneRiga());
			String desc = temp.toString().trim();
			// The HTML entity is replaced with the word so the receipt text carries no markup.
			desc = desc.replaceAll("&euro;", "euro");
			// Negative amounts print as a discount line unless the row is a return or its article
			// is flagged negative. In those two cases they print as a refund.
			if (row.getImportoConSconto() < 0) {
				if (row.getFlgReso() != 1 && row.getArticolo().getFlgNegativo() != 1) {
					ep.addDiscoutUplift(desc, row.getImportoConSconto(), false, row.getReparto().getSiglaEpson(),3);
				} else {
					ep.addRefund(desc,row.getQuantita(),row.getImportoConSconto(),false, row.getReparto().getSiglaEpson(),4);
				}
			} else {
				String notaRigaDocumento = row.getNotaRigaDocumento()+" ";
				String descrizioneAggiuntiva;
				// For rows whose VAT differs from the standard sales code, fiscal receipts show
				// the VAT description and non-fiscal ones show the discount percentage. Each extra
				// line is padded to 37 characters.
				if (getCodiceIvaVendStd() != row.getIva().getId_iva()) {
					if (isFiscale) {
						descrizioneAggiuntiva = DBAdapter.spaceRight(row.getIva().getDescrizione(),37) + notaRigaDocumento;
						
						if (!row.getSeriale().isEmpty()) {
							descrizioneAggiuntiva += DBAdapter.spaceRight("S/N "+row.getSeriale(),37);
						}
					} else {
						if (row.getSconto() > 0){
							descrizioneAggiuntiva = DBAdapter.spaceRight("SCONT0 APPLICATO "+String.valueOf(nf.format(row.getSconto())) +"%",37)+notaRigaDocumento;
							if (!row.getSeriale().isEmpty()) {
								descrizioneAggiuntiva += DBAdapter.spaceRight("S/N "+row.getSeriale(),37);
							}
						} else {
							descrizioneAggiuntiva = notaRigaDocumento;
							if (!row.getSeriale().isEmpty()) {
								descrizioneAggiuntiva += DBAdapter.spaceRight("S/N "+row.getSeriale(),37);
							}
						}
						
					}
				} else {
					descrizioneAggiuntiva = notaRigaDocumento;
					if (!row.getSeriale().isEmpty()) {
						descrizioneAggiuntiva += DBAdapter.spaceRight("S/N "+row.getSeriale(),37);
					}
				}
				if (isFiscale) {
					// With a discount, a fiscal receipt shows the article at full price followed
					// by a separate discount line. Without one, it shows the already discounted
					// amount.
					if (row.getSconto() > 0) {
						ep.addArticle(desc,row.getQuantita(),row.getImporto(),false,row.getReparto().getSiglaEpson(),descrizioneAggiuntiva);
						ep.addDiscoutUplift("SCONT0 "+row.getSconto()+"%",row.getImportoSconto(), false,row.getReparto().getSiglaEpson(),3);
					} else {
						ep.addArticle(desc,row.getQuantita(),row.getImportoConSconto(),false,row.getReparto().getSiglaEpson(),descrizioneAggiuntiva);
					}
				} else {
					// The barcode is cleared for every row, so one row's barcode is never printed
					// under the next article.
					bc = null;
					if (row.getArticolo().getTipo().getFlgStampaBarcode() == 1 && !row.getNotaBarcode().isEmpty()) {
						// Any row printing a barcode makes the receipt end with a signature block.
						footerFirma = true;
						bc = new BarcodeCash();
						bc.setPosizione(10);
						bc.setLarghezza(2);
						bc.setAltezza(66);
						bc.setPosizioneTesto(BarcodeCash.POSIZIONE_TESTO_SOTTO);
						bc.setFontTesto(BarcodeCash.FONT_C);
						bc.setTipoBarcode(BarcodeCash.BARCODE_CODE39);
						bc.setCode(row.getNotaBarcode());
					}
					System.out.println(desc + "\n" + descrizioneAggiuntiva);
					ep.addArticle(desc,row.getQuantita(),row.getImportoConSconto(),false,row.getReparto().getSiglaEpson(),descrizioneAggiuntiva,bc);
				}
			}
		}

		// The amount sent as paid is cash plus advance, raised to the document total when lower.
		// For example, cash 20 plus advance 10 on a total of 45 sends 45, while cash 50 on a total
		// of 45 sends 50.
		DoubleOperator importoPagatoD = new DoubleOperator(getContanti());
		importoPagatoD.add(getAcconto());
		double importoPagato = importoPagatoD.getResult();
		if (importoPagato < getTotaleDocumento()) {
			importoPagato = getTotaleDocumento();
		}
		ep.addTotal(getTipoPagamento().getDescrizione(),importoPagato, Long.valueOf(getTipoPagamento().getCodiceCassaEpson()));
		
		String leNote = "";
		if (getAcconto() > 0){
			leNote = "ACCONTO EURO "+String.valueOf(nf.format(getAcconto())).replace(".", ",");
		}
		
		if (!getCliforListino().getCodiceCartaFidelity().isEmpty()) {
			leNote += "Fidelity Card: " + getCliforListino().getCodiceCartaFidelity()+" "+getCliforListino().getDescrizioneCompleta()+" LISTINO "+getCliforListino().getListino().getDescrizione();
		}
		
		if (!getNote().isEmpty()) {
			leNote = (leNote + " " + getNote()).trim();
		}
		
		if (leNote.length() > 0) {
			ep.addMessageFooter(leNote);
		}
		
		if (footerFirma) {
			ep.addMessageFooter("  ");
			ep.addMessageFooter("  ");
			ep.addMessageFooter("FIRMA PER CONVALIDA");
			ep.addMessageFooter("  ");
			ep.addMessageFooter("  ");
			ep.addMessageFooter("____________________________");
			ep.addMessageFooter("  ");
		}
		if (isFiscale) {
			// Fiscal receipts print the document number and operator in the footer, while
			// non-fiscal ones print them in the body.
			ep.addMessageFooter("N. DOCUMENTO "+ getProgDocumento() + "/" + getId_esercizio());
			ep.addMessageFooter("OP. " + getId_users());
			if (!getParm("CASSA_STAMPA_PROMO").isEmpty()) {
				ep.addMessageFooter("  ");
				ep.addMessageFooter(getParm("CASSA_STAMPA_PROMO").getTesto());
			}
		} else {
			ep.addMessageBody("N. DOCUMENTO "+ getProgDocumento() + "/" + getId_esercizio());
			ep.addMessageBody("OP. " + getId_users());	
		}
		rp = ep.stampa();
		if (rp.getStatus()) {
			if (isFiscale) {
				Calendar cal = Calendar.getInstance();
				Timestamp ts = new Timestamp(cal.getTimeInMillis());
				// The echo is stored as "printer message - timestamp"; ristampaListaScontriniEpson
				// splits on " - " and reads the first part as the receipt number, so this format
				// must stay in step with it.
				rp.append(aggiornaEchoScontrino(rp.getMsg()+" - "+ts.toString()));
			}
		}
		
		// The display text is sent in a background thread 5 seconds after printing.
		if (!getParm("CASSA_STAMPA_DISPLAY").getTesto().isEmpty() || !getParm("CASSA_STAMPA_DISPLAY1").getTesto().equals("")) {
			stampaDisplayCassa(l_regCassa,getParm("CASSA_STAMPA_DISPLAY").getTesto(),getParm("CASSA_STAMPA_DISPLAY1").getTesto(),5);
		}

		return rp;
	}

	
	
	
	
	public ResParm stampaScontrinoSiemens(boolean isFiscale, RegCassa l_regCassa) {
		ResParm rp = new ResParm(true);
		CashClient cc = new CashClient(String.valueOf(l_regCassa.getIpCassa()),(int)l_regCassa.getPorta());
		String res;
		String cashString;
		if (isFiscale) {
			cashString = getCashStringSiemens();
		} else {
			cashString = getCashStringSiemensNonFiscale();
		}
		res = cc.sendCommand("SEND",cashString);
		if (res.toLowerCase().indexOf("err") >= 0) {
			rp.setStatus(false);
			rp.setMsg(res);
		} else if (res.startsWith("DE69")) {
			rp.setStatus(false);
			rp.setMsg("Errore DE69! Stringa dati errata. Premere CLEAR sulla cassa e riprovare");
		} else if (res.startsWith("DE6")) {
			rp.setStatus(false);
			rp.setMsg("Errore DE6! Sequenza errata.  Premere CLEAR sulla cassa e riprovare");
		} else if (res.startsWith("DE2")) {
			rp.setStatus(false);
			rp.setMsg("Errore DE2! Fine Carta. Ripristinare la carta.");
		} else if (isFiscale) {
			// Only a fiscal receipt sent without error is followed by KXRE, and that reply becomes
			// the stored echo. Non-fiscal sends succeed with no message.
			res = cc.sendCommand("SEND","KXRE");
			System.out.println(res);
			rp.setMsg(res);
			if (res.indexOf("Error") < 0) {
				rp.append(aggiornaEchoScontrino(res));
			} else {
				rp.setStatus(false);
				rp.setMsg(res);
			}
		}
		handleDebug("\n-----------\nCashsString per scontrino n. "+getNumeroDocumentoCompleto()+"\n"+cashString+"\nRisultato: "+rp.getMsg()+"\n--------------",1);
		return rp;
	}
	public double getContanti() {
		return contanti;
	}
	public void setContanti(double contanti) {
		this.contanti = contanti;
	}
	public long getFlgRitiroNegozio() {
		return flgRitiroNegozio;
	}
	public void setFlgRitiroNegozio(long flgRitiroNegozio) {
		this.flgRitiroNegozio = flgRitiroNegozio;
	}
	private int hasRigheDisponibili() {
		//  0 Nessuna Disponibile
		//  1 Alcune Disponibili
		//  2 Tutte disponibili
		if (getDBState() == 1) {
			Vectumerator vec = findRigheDocumento(0,0,0);
			int isDisponibile = 0;
			boolean isRowDisponibile = false;
			while (vec.hasMoreElements()) {
				RigaDocumento row = (RigaDocumento)vec.nextElement();
				// Availability is read from the size first, then the variant, then the article
				// itself.
				if (row.getId_articoloTaglia() > 0){
					if (row.getArticoloTaglia().getQuantitaT() > 0)
						isRowDisponibile = true;
				} else if (row.getId_articoloVariante() > 0){
					if (row.getArticoloVariante().getQuantitaAv() > 0)
						isRowDisponibile = true;
				} else if (row.getArticolo().getQuantita() > 0) {
					isRowDisponibile = true;
				}
				if (isRowDisponibile) {
					isDisponibile = 2;
				} else if (isDisponibile == 2) {
					isDisponibile = 1;
					break;
				}
			}
			return isDisponibile;
		}
		return 0;
	}

	public ResParm sendDocumentiMailMessage(DocumentoCR CR, String eMail, String path) {
		
		ResParm rp = new ResParm(true);
		// When the PDF file does not exist, no mail is sent and the status stays true.
		creaDocumentoPdf(CR,true);
		String fileName = CR.getFilePdf();
		
		if (isFileExist(fileName)) {
			try {
				MailProperties mp = new MailProperties();
				
				String corpoMessaggio = "";
				// In link mode the base and print paths are stripped, so only the relative name is
				// dictionary-encoded and then URL-encoded. The document id is encoded the same
				// way. Otherwise the file is attached.
				if (CR.getFlgLink() == 1) {
					fileName = fileName.replace(getDocBase(), "");
					fileName = fileName.replace(getPathStampeDocumenti(),"");
					fileName = URLEncoder.encode(EcDc.encodeDizionario(fileName, _AnagAdapter.KEY_ENCODE_DIZ),"utf-8");	
					String id = URLEncoder.encode(EcDc.encodeDizionario(String.valueOf(getId_documento()), _AnagAdapter.KEY_ENCODE_DIZ),"utf-8");
					
					corpoMessaggio = "Clicca sul documento per scaricarlo:<br /> <a href='"+path+fileName+"&id2="+id+"'>"+getDescDocumenti()+"</a>";
				} else {
					corpoMessaggio = "In allegato i seguenti documenti in formato PDF.<br><br>"+getDescDocumenti();
					mp.put("FILES",fileName);
				}
				if (!getTestoAgg().isEmpty()) {
					corpoMessaggio += "<br><br>"+getTestoAgg();
				}
				
				// The signature text is only added for documents with state 1.
				if (!getParm("DOC_FIRMA_INVIO_FATTURA").getTesto().isEmpty() && getFlgStato() == 1) {
					corpoMessaggio += "<br><br>"+getParm("DOC_FIRMA_INVIO_FATTURA").getTesto()+"<br><br>";
				}

				mp.setProperty("TO", eMail);
				mp.setProperty("ISHTML", "true");
				mp.setProperty("FROM",getMessaggioDocumentiEmailFrom());
				// A positive single-document id puts that document's number in the subject.
				if (CR.getId_documentoS() > 0) {
					mp.setProperty("SUBJECT", getMailSubject() +" - Documento n. "+getNumeroDocumentoCompleto());
				} else {
					mp.setProperty("SUBJECT", getMailSubject() +" - Spedizione documenti ");	
				}
				mp.setProperty("MSG", corpoMessaggio);
				mp.setProperty("BCC", getParm("DOC_BCC").getTesto());
				sendMailMessage(mp);
			} catch (Exception e) {
				rp.setStatus(false);
				rp.setException(e);
				
			}
		}
		
		// The send time is recorded and saved only while the status is true, so a mail exception
		// leaves it untouched.
		if (rp.getStatus()) {
			final Timestamp tmst = getTimestamp();
			setTmstInvioMail(tmst);
			superSave();
		}
		return rp;
	}

	public final ResParm startInvioMailExt(DocumentoCR CR, String email, String path, String testoAgg) {
		// Only one mail thread may run at a time. A second request is refused with status false.
		if (!isThreadAttivo()) {
			new ThreadSendMailExt(CR,email,path,testoAgg);
			return new ResParm(true,"Thread Invio Mail a clienti avviato");
		} else {
			return new ResParm(false,"ATTENZIONE!! Thread in esecuzione!!!");
		}
	}
	
	@Override
	public ResParm stampaReportFinanziario(RegCassa l_regCassa) {
		ResParm rp = new ResParm(true);
		EpsonCash ep = new EpsonCash(1,5,l_regCassa.getIpCassa());
		rp = ep.stampa();
		return rp;
	}
	
	@Override
	public ResParm stampaReportGiornaliero(RegCassa l_regCassa) {
		ResParm rp = new ResParm(true);
		EpsonCash ep = new EpsonCash(1,4,l_regCassa.getIpCassa());
		rp = ep.stampa();
		return rp;
	}
	
	@Override
	public ResParm ristampaScontrino(RegCassa l_regCassa) {
		ResParm rp = new ResParm(true);
		EpsonCash ep = new EpsonCash(1,3,l_regCassa.getIpCassa());
		rp = ep.stampa();
		return rp;
	}
	
	public void stampaDisplayCassa(final RegCassa l_regCassa, final String linea1, final String linea2,int sec) {
		// The interval is in seconds, so sec 5 waits 5000 ms. Exceptions are only printed and
		// never reach the caller.
		final int ssec = sec;
		new Thread() {
			public void run() {
				try {
					Thread.sleep(ssec*1000);
					stampaDisplayCassa(l_regCassa, linea1, linea2);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	public ResParm apriCassa(RegCassa l_regCassa) {
		ResParm rp = new ResParm(true);
		// Register type 0 sends nothing to the device and reports success.
		if (l_regCassa.getFlgTipoCassa() == 0) 
			return rp;
		EpsonCash ep = new EpsonCash(1,7,l_regCassa.getIpCassa());
		ep.openDrawer(getParm("CASSA_STAMPA_DISPLAY").getTesto(),getParm("CASSA_STAMPA_DISPLAY1").getTesto(),getParm("CASSA_STAMPA_DISPLAY_TIMEOUT").getNumeroInt());
		rp = ep.stampa();
		return rp;
	}
	
	public ResParm stampaDisplayCassa(RegCassa l_regCassa, String linea1, String linea2) {
		ResParm rp = new ResParm(true);
		EpsonCash ep = new EpsonCash(1,6,l_regCassa.getIpCassa());
		if (l_regCassa.getFlgTipoCassa() == 0) 
			return rp;
		ep.displayString(linea1,linea2);
		rp = ep.stampa();
		return rp;
	}
	
	public ResParm stampaDisplayCassa(RegCassa l_regCassa, RigaDocumento row) {
		ResParm rp = new ResParm(true);
		EpsonCash ep = new EpsonCash(1,6,l_regCassa.getIpCassa());
		if (l_regCassa.getFlgTipoCassa() == 0) 
			return rp;
		ep.displayString(row.getArticolo().getNome(),row.getQuantita(),row.getPrezzoPubblicoConIva());
		rp = ep.stampa();
		return rp;
	}
	
	public ResParm ristampaListaScontrini(DocumentoCR CR, boolean isFiscale, RegCassa l_regCassa) {
		ResParm rp = new ResParm(true);
		if (l_regCassa.getFlgTipoCassa() == 0) 
			return rp;
		
		return ristampaListaScontriniEpson(CR,isFiscale, l_regCassa);
	}

	public ResParm ristampaListaScontriniEpson(DocumentoCR CR, boolean isFiscale, RegCassa l_regCassa) {
		ResParm rp = new ResParm(true);
		Documento doc = new Documento(getApFull());
		Vectumerator vec = findByCR(CR,0,0);
						
		while (vec.hasMoreElements()) {
			doc = (Documento)vec.nextElement();
			EpsonCash ep = new EpsonCash(1,8,l_regCassa.getIpCassa());
			String[] num = doc.getEchoScontrino().split(" - ");
			// The leading "0" makes an empty echo parse as 0, so documents never printed fiscally
			// are skipped. A non-numeric first part still throws NumberFormatException.
			long cod = Long.valueOf("0"+num[0]);
			if (cod > 0) {
				ep.reprintReceipt(Long.valueOf(num[0]),doc.getDataPagamento());
			}
		}
		return rp;
	}

	public ResParm stampaScontrinoPrenotazione(boolean isFiscale, RegCassa l_regCassa) {
		ResParm rp = new ResParm(true);
		
		// Register type 0 prints nothing and returns success with an empty message.
		if (l_regCassa.getFlgTipoCassa() == 0) 
			rp.setMsg("");
		else 
			rp = stampaScontrinoPrenotazioneEpson(isFiscale,l_regCassa);
		return rp;
	}

}
