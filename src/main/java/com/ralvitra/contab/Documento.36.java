package com.ralvitra.contab;
import com.ralvitra.common.CrontabInterface;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.fattele.FEDatiTrasportoInterface;
import com.ralvitra.fattele.FatturaElettronicaInterface;
import com.ralvitra.mail.MailMessage;
import com.ralvitra.mail.MailProperties;
import com.ralvitra.util.DoubleOperator;
import com.ralvitra.util.Vectumerator;
import java.io.Serializable;
import java.text.NumberFormat;

public class Documento extends _ContabAdapter implements Serializable, AddImgInterface, DocumentoInterface, CrontabInterface, FatturaElettronicaInterface, FEDatiTrasportoInterface {
	private long flgWwwRichiedeFattura;
	private String notePagamento;

	/**
	 * Escapes the five HTML-special characters so customer data can be placed in the HTML mail
	 * body. Null in gives null out. Example: Tom & "Jo" becomes Tom &amp; &quot;Jo&quot;. Escaping
	 * text that is already escaped doubles it, so &amp; becomes &amp;amp;.
	 */
	private static String htmlTesto(String s) {
		if(s==null) return null;
		StringBuilder sb = new StringBuilder(s.length());
		for(int i=0;i<s.length();i++) {
			char c = s.charAt(i);
			switch(c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	
	/**
	 * Builds and sends the order-status HTML mail for this document. The returned ResParm has
	 * status false when the document has no id, when sending fails, or when any exception is
	 * raised. Exceptions are caught here and never rethrown.
	 */
	public ResParm sendOrderMailMessageRavinale (String _lang, boolean _mailAdmin, boolean _mailuser, boolean _isPagamentoVariato) {
		ResParm rp = new ResParm(true);
		_mailAdmin = false;
		String urlBase = getParm("CODA_MESSAGGI_IMG_URL_BASE").getTesto() + "_img/_imgArt/_var/80/";
		MailProperties mp = new MailProperties();
		// A document with id 0 has no number or rows to report, so return before building
		// anything.
		if(getId_documento()==0) {
			rp.setStatus(false);
			rp.setMsg("ERRORE! Codice Documento nullo! contattare "
					+ " l'amministratore del sito");
			handleDebug(rp.getMsg(),0);
			return rp;
		}
		try {
			// Row order in the mail follows the document type's print-order flag. A value of 1
			// asks findRigheDocumento for reversed order.
			int ordineInverso = (getTipoDocumento().getFlgOrdinamentoRigheStampa()==1)?
					1 : 0;
			String subject = getMailSubject();
			NumberFormat nf = getNf();
			String notePagamento = "";
			String statoPagamento = "";
			String notaStato = " " + translate("in lavorazione",_lang) + " ";
			String orderLine = "";
			String orderLine2 = "";
			DoubleOperator totaleCosto = new DoubleOperator();
			double totaleQta = 0.00;
			statoPagamento = translate("Metodo di pagamento scelto",_lang)
					+ ": " + getTipoPagamento().getDescrizione();
			// Each payment state is checked on its own. State 1 appends the transaction number and
			// date, and state 2 appends the payment date.
			if(getStatoPagato()==1) {
				statoPagamento = statoPagamento + "<br>"
						+ translate("Transazione n. ",_lang) + getDescTransaction()
						+ " " + translate("del",_lang) + " "
						+ getDataFormat().format(getDataTransaction());
			}
			if(getStatoPagato()==2) {
				statoPagamento = statoPagamento + "<br>"
						+ translate("Data Pagamento",_lang) + ": "
						+ getDataFormat().format(getDataPagamento());
			}
			// Instructions appear only while unpaid. The "procedi" text is used when the customer
			// proceeds to payment, otherwise the waiting text. Payment type 5 also gets a link to
			// the online order.
			if(getStatoPagato()==0) {
				if(getFlgProcediPagamento()==1) {
					notePagamento = getTipoPagamento().getMsgMailProcedi(_lang);
					if(getTipoPagamento().getFlgTipoPagamento()==5) {
						notePagamento = notePagamento + "<br><a href=\""
								+ getLinkOrdineWww() + "\">" + translate("Clicca qui",_lang) + "</a>";
					}
				} else {
					notePagamento = getTipoPagamento().getMsgMailAspetta(_lang);
				}
			} else {
				notePagamento = "";
			}
			// Order status 2 replaces the default "in lavorazione" note with the configured
			// shipped message.
			if(getFlgStatoOrdineWww()==2) {
				notaStato = translate(getParm("MSG_ORDINE_SPEDITO").getTesto(),_lang);
			}
			
			// The customer mail is built when either flag is set. Each flag adds its own part to
			// the subject, and both can apply together.
			if(_mailuser || _isPagamentoVariato) {
				MailMessage mf = new MailMessage(getApFull(),getCheckOutMailMessage(_lang));
				mf.setQuestionMark(false);
				if(getFlgStatoOrdineWww()==2) {
					// A missing shipping date is set to today on this document before formatting,
					// so the mail never shows a blank date. This changes the object in memory, not
					// only the mail.
					if(getDataSpedizione()==null) setDataSpedizione(DBAdapter.getToday());
					mf.setString("dataSpedizione", 
							getDataFormat().format(getDataSpedizione()));
					mf.setString("corriere",getVettore().getDescrizione());
					mf.setString("nColli",String.valueOf(getNColli()));
					String temp = "";
					if(!getNotaSpedizione().isEmpty()) {
						temp = temp +"<br><br>"+getNotaSpedizione();  
					} 
					mf.setString("notaContrassegno",temp);
					// The tracking link is added only when both the carrier's link template and
					// the tracking code are non-empty. The link is the template followed directly
					// by the code, so a template ending in "?code=" plus "ABC123" gives
					// "...?code=ABC123".
					if(!getVettore().getLinkTracking().isEmpty() 
							&& !getTrackingSpedizione().isEmpty()) {
						crypt(String.valueOf(getId_documento()));
						String link = getVettore().getLinkTracking()
								+getTrackingSpedizione();
						String track = translate("Potra' verificare la spedizione al seguente",_lang)
								+" <a href=\""+link+"\">link</a> ";
						mf.setString("tracking",track);
					}
				}
				mf.setString("id_ordine", getNumeroDocumentoCompleto());
				mf.setString("stato", translate(getStatoOrdineWww(),_lang));
				mf.setString("dataOrdine", getDataFormat().format(getDataDocumento()));
				mf.setString("statoPagamento", statoPagamento);
				mf.setString("notaPagamento", notePagamento);
				mf.setLong("id_users", getClifor().getId_clifor());
				mf.setString("nominativo", htmlTesto(getClifor().getCognome()));
				mf.setString("nome", htmlTesto(getClifor().getNome()));
				mf.setString("cognome", htmlTesto(getClifor().getCognome()));
				mf.setString("indirizzo", htmlTesto(getClifor().getIndirizzo()));
				mf.setString("numero", htmlTesto(getClifor().getNumeroCivico()));
				// A non-empty zone postal code takes precedence over the municipality one.
				String capComune = getClifor().getCapComune();
				if(!getClifor().getCapZona().isEmpty()) {
					capComune = getClifor().getCapZona();			
				}
				mf.setString("cap", htmlTesto(capComune));
				mf.setString("citta", htmlTesto(getClifor().getDescrizioneComune()));
				mf.setString("provincia", htmlTesto(getClifor().getProvinciaComune()));
				mf.setString("codfisc", htmlTesto(getClifor().getCodFisc()));
				mf.setString("codSDI", htmlTesto(getClifor().getCodiceIdentificativoFE()));
				mf.setString("pec", htmlTesto(getClifor().getPec()));
				mf.setString("piva", htmlTesto(getClifor().getPIva()));
				mf.setString("email", htmlTesto(getClifor().getEMail()));
				mf.setString("nazione", getClifor().getNazione().getDescrizione(_lang));
				
				// With no separate shipping address, the shipping fields repeat the customer's own
				// address. In both branches " c/o " plus the presso value is appended when presso
				// is not empty.
				if(getIndirizzoSped().trim().equals("")){
					if(getPresso().isEmpty()) {
						mf.setString("indirizzoSped", htmlTesto(getClifor().getIndirizzo()));					
					} else {
						mf.setString("indirizzoSped", htmlTesto(getClifor().getIndirizzo()+" c/o "+ getPresso()));					
					}
					mf.setString("numeroSped", htmlTesto(getClifor().getNumeroCivico()));
					mf.setString("capSped", htmlTesto(getClifor().getCapComune()));
					mf.setString("cittaSped", htmlTesto(getClifor().getDescrizioneComune()));
					mf.setString("provinciaSped", htmlTesto(getClifor().getProvinciaComune()));
					mf.setString("nazioneSped", getClifor().getNazione().getDescrizione(_lang));
				} else {
					if(getPresso().isEmpty()) {
						mf.setString("indirizzoSped", htmlTesto(getIndirizzoSped()));					
					} else {
						mf.setString("indirizzoSped", htmlTesto(getIndirizzoSped()+" c/o "+getPresso()));					
					}
					mf.setString("numeroSped", htmlTesto(getNumeroCivicoSped()));
					mf.setString("capSped", htmlTesto(getCapSped()));
					mf.setString("cittaSped", htmlTesto(getCittaSped()));
					mf.setString("provinciaSped", htmlTesto(getProvinciaSped()));
					mf.setString("nazioneSped", getNazioneSped().getDescrizione(_lang));
				}
				Vectumerator enu = findRigheDocumento(0,0,ordineInverso);
				while (enu.hasMoreElements()) {
					RigaDocumento row = (RigaDocumento) enu.nextElement();		
					orderLine = orderLine + " <tr class=\"rigaTabella\" >"
							+ " <tr> <td class=\"articolo\"><img src=\"" + urlBase + row.getArticoloVariante().getImgFileName(1) + "\" width=\"50\" height=\"50\" />"
							+ row.getDescrizioneRigaCompleta() + "</td>"
							+ "<td>"+row.getImportoConSconto()+"</td>"
							+ "<td>"+row.getQuantita()+"</td>"
							+ "<td>Eu "+nf.format(row.getTotImportoRigaConSconto()) + "</td></tr>\n";
					// Quantities are summed as doubles. For example, rows of 2 and 1.5 give 3.5,
					// formatted with nf.
					totaleQta = totaleQta + row.getQuantita(); 
				}
				// Other charges get an extra table row only when they are positive.
				if(getSpeseAltre()>0.00) {
					orderLine = orderLine
							+ "<tr>\n"
							+ "                    <td colspan=\"3\" align=\"right\">"+ getDescSpeseAltre() + "</td>\n" 
							+ "                    <td>Eu " + nf.format(getSpeseAltreConIva()) + "</td>\n"
							+ "                  </tr>";
				}
				mf.setString("orderline", orderLine);
				// The discount placeholders are filled only for a positive discount. Otherwise
				// they are left unset in the template.
				if(getTotaleScontiAbbuoniConIva()>0.00)  {
					mf.setString("descSconto", "**** "+translate("SCONTO INCONDIZIONATO",_lang)+" *****");
					mf.setString("scontoInc"," - "+nf.format(getTotaleScontiAbbuoniConIva()));					
				}
				mf.setString("qta", nf.format(totaleQta));
				mf.setString("totale", nf.format(getImponibileTotale()));
				mf.setString("totaleOrdine", nf.format(getTotaleDocumento()));
				mf.setString("iva", nf.format(getImportoIvaTotale()));
				mf.setString("speseSped", nf.format(getSpeseTrasportoConIva()));
				// A payment note, when present, is shown in bold above the general order note.
				if(getNotePagamento().isEmpty()) {
					mf.setString("nota", htmlTesto(String.valueOf(getNote())));
				} else { 
					mf.setString("nota", "<b>"+htmlTesto(getNotePagamento())+"</b>"
								+"<br>"+htmlTesto(String.valueOf(getNote())));
				}
				mf.setString("codiceOrdine", getNumeroDocumentoCompleto());
				mf.setString("telefono", htmlTesto(getClifor().getCellulare()));
				String theSubject = translate(subject,_lang);
				String l_email = getClifor().getEMail();
				//Se richiesto invio mail di cortesia per aggiornamento stato ordine
				if(_mailuser) {
					theSubject = theSubject
							+" - "
							+translate("Ordine n.",_lang)
							+" "
							+getNumeroDocumentoCompleto()
							+" - "
							+ translate(getStatoOrdineWww(),_lang);
				}
				//variato metodo di pagamento
				if(_isPagamentoVariato) {
					// When the payment method changed, the mail goes to the getMailTo() address
					// instead of the customer's own address. If both flags are set, this recipient
					// wins.
					l_email = getMailTo();
					theSubject = theSubject
							+translate("Ordine n.",_lang)
							+" "
							+getNumeroDocumentoCompleto()
							+" - "
							+ translate(getStatoPrenotazione(),_lang)
							+" - ";
							theSubject = theSubject
									+ translate("PAGAMENTO VARIATO ",_lang);
							theSubject = theSubject
									+getTipoPagamento();
				}				
				
				mp.put("TO", l_email);				
				
				mp.setProperty("FROM",getParm("FROM").getTesto());
				
				// Child documents are loaded only when the field flag is 1. The first child with a
				// positive id gets its PDF generated, and that PDF is attached.
				if(flgWwwRichiedeFattura==1) findDocumentiFiglio();
				if(hasDocumentiFiglio()) {
					Documento fattura = getDocumentoFiglioUno();
					if(fattura.getId_documento()>0) {
						DocumentoCR CRf = new  DocumentoCR(getApFull());
						CRf.setId_documentoS(fattura.getId_documento());
						fattura.creaDocumentoPdf(CRf, true);						
						mp.put("FILES", CRf.getFilePdf());
					}
				}
				mp.put("SUBJECT",theSubject);
				mp.put("MSG",mf.getMessage());
				mp.setProperty("ISHTML","true");		
				// The send result replaces rp, so the returned status reflects the delivery
				// outcome for the customer mail.
				rp = sendMailMessage(mp);
			} 
			if (_mailAdmin) {
				String mmfAdmMessage = getCheckOutMailMessage(_lang);
				MailMessage mfAdm = new MailMessage(getApFull(),mmfAdmMessage);
				mfAdm.setQuestionMark(false);
				mfAdm.setString("id_ordine", getNumeroDocumentoCompleto());
				mfAdm.setString("stato", getStato());
				mfAdm.setString("dataOrdine", getDataFormat().format(getDataDocumento()));
				mfAdm.setString("statoPagamento", statoPagamento);
				mfAdm.setString("notaPagamento", notePagamento);
				mfAdm.setLong("id_users", getClifor().getId_clifor());
				mfAdm.setString("nominativo", htmlTesto(getClifor().getCognome()));
				mfAdm.setString("nome", htmlTesto(getClifor().getNome()));
				mfAdm.setString("cognome", htmlTesto(getClifor().getCognome()));
				mfAdm.setString("indirizzo", htmlTesto(getClifor().getIndirizzo()));
				mfAdm.setString("numero", htmlTesto(getClifor().getNumeroCivico()));
				mfAdm.setString("cap", htmlTesto(getClifor().getCapComune()));
				mfAdm.setString("citta", htmlTesto(getClifor().getDescrizioneComune()));
				mfAdm.setString("provincia", htmlTesto(getClifor().getProvinciaComune()));
				mfAdm.setString("codfisc", htmlTesto(getClifor().getCodFisc()));
				mfAdm.setString("piva", htmlTesto(getClifor().getPIva()));
				mfAdm.setString("email", htmlTesto(getClifor().getEMail()));
				if(getIndirizzoSped().trim().equals("")){
					if(getPresso().isEmpty()) {
						mfAdm.setString("indirizzoSped", htmlTesto(getClifor().getIndirizzo()));					
					} else {
						mfAdm.setString("indirizzoSped", htmlTesto(getClifor().getIndirizzo()+" c/o "+ getPresso()));					
					}
					mfAdm.setString("numeroSped", htmlTesto(getClifor().getNumeroCivico()));
					mfAdm.setString("capSped", htmlTesto(getClifor().getCapComune()));
					mfAdm.setString("cittaSped", htmlTesto(getClifor().getDescrizioneComune()));
					mfAdm.setString("provinciaSped", htmlTesto(getClifor().getProvinciaComune()));
				} else {
					if(getPresso().isEmpty()) {
						mfAdm.setString("indirizzoSped", htmlTesto(getIndirizzoSped()));					
					} else {
						mfAdm.setString("indirizzoSped", htmlTesto(getIndirizzoSped()+" c/o "+getPresso()));					
					}
					mfAdm.setString("numeroSped", htmlTesto(getNumeroCivicoSped()));
					mfAdm.setString("capSped", htmlTesto(getCapSped()));
					mfAdm.setString("cittaSped", htmlTesto(getCittaSped()));
					mfAdm.setString("provinciaSped", htmlTesto(getProvinciaSped()));
				}

				orderLine2 = "";
				totaleCosto = new DoubleOperator();
				totaleQta = 0.00;
				String stileRicarico = "";
				Vectumerator enu = findRigheDocumento(0,0,ordineInverso);
				while (enu.hasMoreElements()) {
					RigaDocumento row = (RigaDocumento) enu.nextElement();
					
					orderLine2 = orderLine2 + " <tr> <td class=\"articolo\"><img src=\"" + urlBase + row.getArticoloVariante().getImgFileName(1) + "\" width=\"50\" height=\"50\" />"
							+ row.getDescrizioneRigaCompleta() + "</td>"
							+ "<td>"+row.getImportoConSconto()+"</td>"
							+ "<td>"+row.getQuantita()+"</td>"
							+ "<td>Eu "+nf.format(row.getTotImportoRigaConSconto()) + "</td></tr>\n";
					
					DoubleOperator totaleArticolo = new DoubleOperator(row.getImponibile());
					totaleArticolo.multiply(row.getQuantita());
					totaleCosto.add(totaleArticolo);
					totaleQta = totaleQta + row.getQuantita();
				}
				mfAdm.setString("orderline", orderLine2);
				mfAdm.setString("qta", nf.format(totaleQta));
				mfAdm.setString("iva", nf.format(getImportoIvaTotale()));
				mfAdm.setString("speseSped", nf.format(getSpeseTrasporto()));
				mfAdm.setString("totale", nf.format(getImponibileTotale()));
				mfAdm.setString("totaleOrdine", nf.format(getTotaleDocumento()));
				if(getNotePagamento().isEmpty()) {
					mfAdm.setString("nota", htmlTesto(String.valueOf(getNote())));
				} else { 
					mfAdm.setString("nota", "<b>"+htmlTesto(getNotePagamento())+"</b>"
								+"<br>"+htmlTesto(String.valueOf(getNote())));
				}
				String notaAdm = "Nota su cliente:"
						+String.valueOf(getClifor().getNota()
								+"\nNota su Ordine: "
								+getNotaAggiuntiva());
				mfAdm.setString("notaAmm", htmlTesto(notaAdm));
				mfAdm.setString("codiceOrdine", getNumeroDocumentoCompleto());
				mfAdm.setString("telefono", htmlTesto(getClifor().getCellulare()));
				mfAdm.setString("orderline", orderLine2);
				mfAdm.setString("notaStato", notaStato);
				String sbjAdmin = subject
						+" - "
						+"Adm Ordine n. "
						+getId_ordine()+" - "
						+getStatoOrdineWww()+" - ";
				if(_isPagamentoVariato) {
					sbjAdmin = sbjAdmin
							+"PAGAMENTO VARIATO ";
				}
				sbjAdmin = sbjAdmin
							+getTipoPagamento();
				String to = getMailTo();
				rp.append(mfAdm.sendMailMessageSystem(to, sbjAdmin, true));
			}

		} catch (Exception e) {
			// Any failure while building or sending marks rp as failed, with the exception as its
			// message.
			handleDebug(e);
			rp.setStatus(false);
			rp.setMsg(e);
			System.out.println("ERRORE INVIO EMAIL:");
			e.printStackTrace();
		}
		// Every failure, whether from the early id check, the send itself or an exception, is
		// logged at debug level 2 and to standard output.
		if (!rp.getStatus()) {
			handleDebug(rp.getMsg(),2);
			System.out.println("ERRORE INVIO EMAIL:"+rp.getMsg());
		}
		
		return rp;
	    
	}




}
