package com.ralvitra.cc;
import com.ralvitra.anag.Users;
import com.ralvitra.common.CrontabInterface;
import com.ralvitra.contab.Documento;
import com.ralvitra.contab.DocumentoCR;
import com.ralvitra.contab.RigaDocumento;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.mail.MailMessage;
import com.ralvitra.mail.MailProperties;
import com.ralvitra.util.DoubleOperator;
import com.ralvitra.util.Vectumerator;
import java.io.Serializable;
import java.sql.Timestamp;
import java.text.NumberFormat;
import javax.servlet.http.HttpServletRequest;

public class Attivita extends DBAdapter implements Serializable, AddImgInterface, CrontabInterface
{


	/**
	 * Sends the customer order mail when mailUser or isPagamentoVariato is set, and the admin mail
	 * when mailAdmin is set. Returns the combined send result, and on success records the send
	 * time on the document.
	 */
	public ResParm sendOrderMailMessageCC(Documento l_documento,Users l_user, 
			String lang, boolean mailAdmin, boolean mailUser, boolean isPagamentoVariato, boolean isSpedito, HttpServletRequest req)
	{
		lang = "it"; //Monoverifica lingua per le mail
		ResParm rp = new ResParm(true);

		if (l_documento.getId_tipoDocumento() == l_documento.getId_docOrdineWWW())
			l_documento.getTmstInvioMailOrdine();
		String urlBase = getWwwAddress()+"_img/_imgArt/";
		MailProperties mp = new MailProperties();
		// An id of 0 means the document was never saved. Nothing is sent and no timestamp is
		// stored.
		if (l_documento.getId_documento() == 0 )
		{
			rp.setStatus(false);
			rp.setMsg(translate("ERRORE! Codice Documento nullo! Contattare l'amministratore del sito",lang));
			handleDebug(rp.getMsg(), 0);
			return rp;
		}

		try
		{
			// Ordine di stampa delle righe
			int ordineInverso = (l_documento.getTipoDocumento().getFlgOrdinamentoRigheStampa() == 1) ? 1 : 0;

			Documento fattura = null;

			// fattura is set only for shipped orders and is the source of every shipping field
			// below. For an invoice or credit note, its first child document is used instead.
			if (isSpedito)
			{
				if (l_documento.isFatturaONotaDiCredito())
					fattura = l_documento.getDocumentoFiglioUno();
				else
					fattura = l_documento;
			}

			String subject = getMailSubject();
			String orderLine;
			String orderLine2;
			NumberFormat nf = getNf();
			String notePagamento = "";
			String statoPagamento = "";
			String notaStato = " "+translate(l_documento.getStatoOrdineWww(),lang)+" ";
			String linkOrdineDiretto = "";

			orderLine = "";
			orderLine2 = "";

			DoubleOperator totaleCosto = new DoubleOperator();
			DoubleOperator totaleArticolo;

			double totaleQta = 0;

			statoPagamento = translate("Metodo di pagamento scelto ",lang)+": "+l_documento.getTipoPagamento().getDescrizione();
			// Any paid state of 1 or more adds the transaction number and date.
			if (l_documento.getStatoPagato() >= 1)
			{
				statoPagamento+="<br>"+translate("Transazione n. ",lang)+l_documento.getDescTransaction()+" "+translate("del",lang)+" "+getDataFormat().format(l_documento.getDataTransaction());
			}
			//Gestisci il link diretto
			if (l_user.isProfileNoReg())
			{
				linkOrdineDiretto =  "<br>"+translate("Per accedere direttamente all'ordine: ", lang);
				linkOrdineDiretto += "<a href=\""+l_documento.getLinkOrdineWwwNoReg(l_user)+"\">"+translate("Clicca qui", lang)+"</a>";
			}
			// Payment notes appear only while the order is unpaid. With flgProcediPagamento 1 the
			// "proceed" text gets a link: type 5 for a web-profile user links to the order page.
			// Otherwise it uses linkOrdineDiretto, which is empty unless the user is unregistered.
			if (l_documento.getStatoPagato() == 0)
			{
				if (l_documento.getFlgProcediPagamento() == 1)
				{
					notePagamento = l_documento.getTipoPagamento().getMsgMailProcedi(lang);

					if (l_documento.getTipoPagamento().getFlgTipoPagamento()==5 && l_user.isProfiloWww())
						notePagamento += "<br><a href=\""+l_documento.getLinkOrdineWww()+"\">"+translate("Clicca qui", lang)+"</a>";
					else
						notePagamento +="<br>"+linkOrdineDiretto;
				}
				else
				{
					notePagamento = l_documento.getTipoPagamento().getMsgMailAspetta(lang);
				}
			}
			else
				notePagamento = "";
			// Status 2 swaps the status note for the configured shipped message. notaStato is only
			// placed in the admin mail.
			if (l_documento.getFlgStatoOrdineWww() == 2) // Ordine spedito => uso la nota stato specifica
				notaStato =  translate(getParm("MSG_ORDINE_SPEDITO").getTesto(),lang);

			if (mailUser || isPagamentoVariato)
			{
				// The template name is derived from the order's template. For example
				// "ordine.html" becomes "ordine_spedito.html" for shipped orders. replace changes
				// every ".html" in the name.
				String mmFile = l_documento.getCheckOutMailMessage(lang);
				if (isSpedito)
					mmFile = mmFile.replace(".html", "_spedito.html");
				MailMessage mf = new MailMessage(getApFull(), mmFile);

				if (isSpedito)
				{
					// A missing shipping date defaults to today on the invoice object. It reaches
					// the database only through the save after a successful send.
					if (fattura.getDataSpedizione() == null)
						fattura.setDataSpedizione(getToday());
					mf.setString("dataSpedizione", getDataFormat().format(fattura.getDataSpedizione()));
					mf.setString("corriere", fattura.getVettore().getDescrizione());
					mf.setString("nColli", String.valueOf(fattura.getNColli()));

					String temp = "";
					if (!l_documento.getNotaSpedizione().isEmpty())
						temp +="<br><br>"+ fattura.getNotaSpedizione();
					mf.setString("notaContrassegno", temp);			

					//Gestisco il tracking
					if (!fattura.getVettore().getLinkTracking().isEmpty() && !fattura.getTrackingSpedizione().isEmpty())
					{
						crypt(String.valueOf(fattura.getId_documento()));
						String link = fattura.getVettore().getLinkTracking()+fattura.getTrackingSpedizione();
						String track = translate("Potra' verificare la spedizione al seguente", lang)+" <a href=\""+link+"\">link</a> ";
						mf.setString("tracking", track);
					}
				}

				mf.setQuestionMark(false);
				mf.setLong("id_ordine",  l_documento.getProgOrdineWww());
				mf.setString("stato", translate(l_documento.getStatoOrdineWww(),lang));
				mf.setString("dataOrdine", getDataFormat().format(l_documento.getDataDocumento()));
				mf.setString("statoPagamento", statoPagamento);
				mf.setString("notaPagamento", notePagamento);

				mf.setLong("id_users",  l_documento.getClifor().getId_clifor());
				// Customer-entered text is escaped before it goes into the HTML template.
				mf.setString("nome",  escapeHtml(l_documento.getClifor().getNome()));
				mf.setString("cognome",  escapeHtml(l_documento.getClifor().getCognome()));
				mf.setString("indirizzo",  escapeHtml(l_documento.getClifor().getIndirizzo()));
				mf.setString("numero",  escapeHtml(l_documento.getClifor().getNumeroCivico()));
				if (l_documento.getClifor().getCapZona().isEmpty())			
					mf.setString("cap",  l_documento.getClifor().getCapComune()); 
				else
					mf.setString("cap",  l_documento.getClifor().getCapZona());
				mf.setString("citta",  l_documento.getClifor().getDescrizioneComune());
				mf.setString("provincia",  l_documento.getClifor().getProvinciaComune());
				mf.setString("codfisc",  escapeHtml(l_documento.getClifor().getCodFisc()));
				mf.setString("codSDI",  escapeHtml(l_documento.getClifor().getCodiceIdentificativoFE()));
				mf.setString("pec",  escapeHtml(l_documento.getClifor().getPec()));
				mf.setString("piva",  escapeHtml(l_documento.getClifor().getPIva()));
				mf.setString("email",  escapeHtml(l_documento.getClifor().getEMail()));
				mf.setString("nazione",  l_documento.getClifor().getNazione().getDescrizione(lang));

				// A blank or whitespace-only shipping address falls back to the customer's main
				// address. A "presso" value is prefixed as "c/o" on its own line.
				if (l_documento.getIndirizzoSped().trim().equals(""))
				{
					if (l_documento.getPresso().isEmpty())
						mf.setString("indirizzoSped",  escapeHtml(l_documento.getClifor().getIndirizzo()));
					else
						mf.setString("indirizzoSped",  "c/o "+escapeHtml(l_documento.getPresso())+"<br>"+escapeHtml(l_documento.getClifor().getIndirizzo()));
					mf.setString("numeroSped",  l_documento.getClifor().getNumeroCivico()); 
					if (l_documento.getClifor().getCapZona().isEmpty())			
						mf.setString("capSped",  l_documento.getClifor().getCapComune()); 
					else
						mf.setString("capSped",  l_documento.getClifor().getCapZona());
					mf.setString("cittaSped",  l_documento.getClifor().getDescrizioneComune());
					mf.setString("provinciaSped",  l_documento.getClifor().getProvinciaComune());
					mf.setString("nazioneSped",  l_documento.getClifor().getNazione().getDescrizione(lang));
				}
				else
				{
					if (l_documento.getPresso().isEmpty())
						mf.setString("indirizzoSped",  escapeHtml(l_documento.getIndirizzoSped()));
					else
						mf.setString("indirizzoSped",  " c/o "+escapeHtml(l_documento.getPresso())+"<br>"+escapeHtml(l_documento.getIndirizzoSped()));
					mf.setString("numeroSped",  escapeHtml(l_documento.getNumeroCivicoSped()));
					mf.setString("capSped",  escapeHtml(l_documento.getCapSped()));
					mf.setString("cittaSped",  escapeHtml(l_documento.getCittaSped()));
					mf.setString("provinciaSped",  escapeHtml(l_documento.getProvinciaSped()));
					mf.setString("nazioneSped",  l_documento.getNazioneSped().getDescrizione(lang));				
				}

				RigaDocumento row; 
				Vectumerator enu = l_documento.findRigheDocumento(0, 0, ordineInverso);

				while (enu.hasMoreElements())
				{       	
					row = (RigaDocumento) enu.nextElement();
					String imgSrc;
					// Only rows tied to an article (id greater than 0) get a 50x50 thumbnail.
					// Free-text rows have none.
					if (row.getId_articolo() > 0 )
					{	
						imgSrc = "<img src=\""+urlBase+row.getArticolo().getImgFileName(1)+"\" width=\"50\" height=\"50\" />";
					}
					else
						imgSrc = "";
					orderLine += " <tr class=\"rigaTabella\" >"
							+ " <tr> <td class=\"rigaArticolo\">"
							+imgSrc
							+ row.getDescrizioneRigaCompleta()
							+"</td>"
							+ "<td class=\"rigaArticolo destra\">&euro; "+ nf.format(row.getImponibile())+"</td>"
							+ "<td class=\"rigaArticolo destra\">"+row.getQuantita()+"</td>"
							+ "<td class=\"rigaArticolo destra\">"+ ((row.getSconto() == 0)? "":(nf.format(row.getSconto())+" %"))+"</td>"
							+ "<td class=\"rigaArticolo destra\">&euro; "+ nf.format(row.getTotImponibileRigaConSconto())+"</td>"
							+ "</tr>\n";
					totaleQta += row.getQuantita();
				}		
				mf.setString("orderline",  orderLine);
				// The discount placeholders are filled only when there is a positive discount.
				// Otherwise they stay unset.
				if (l_documento.getTotaleScontiAbbuoniConIva()>0)
				{
					mf.setString("descSconto",  "**** "+translate("SCONTO INCONDIZIONATO",lang)+" *****");
					mf.setString("scontoInc",  " - "+nf.format(l_documento.getTotaleScontiAbbuoni()));
				}

				mf.setString("qta",  nf.format(totaleQta));
				mf.setString("totale",  nf.format(l_documento.getImponibileTotale()));
				mf.setString("totaleOrdine",  nf.format(l_documento.getTotaleDocumento()));
				mf.setString("iva",  nf.format(l_documento.getImportoIvaTotale()));
				// "To be quoted" shipping replaces the amount with a text.
				if (l_documento.isSpeseSpedizioneWwwPreventivo())
					mf.setString("speseSped",  " "+translate("da preventivare",lang));
				else
					mf.setString("speseSped",  nf.format(l_documento.getSpeseTrasporto()));
				String temp = "";
				if (l_documento.getNotePagamento().isEmpty())
					temp =  escapeHtml(l_documento.getNotaAggiuntiva());
				else
					temp = "<b>"+ l_documento.getNotePagamento()+"</b><br> "+ escapeHtml(l_documento.getNotaAggiuntiva());
				if (!l_documento.getNotaMail().isEmpty())
					temp += "<br>"+ l_documento.getNotaMail();
				mf.setString("nota",  temp);
				mf.setLong("codiceOrdine",  l_documento.getProgOrdineWww());

				mf.setString("telefono",  escapeHtml(l_documento.getClifor().getCellulare()+" "+l_documento.getClifor().getTelefono()));

				mf.setString("linkOrdineDiretto",  linkOrdineDiretto);
				
				sendMailStandardData(mf, lang, req);

				String theSubject = translate(subject,lang);
				String l_email = l_documento.getClifor().getEMail();

				// Both flags may be set, and then both parts are appended to the subject.
				if (mailUser)
					theSubject += " - "+translate("Ordine n.",lang)+" "+l_documento.getProgOrdineWww()+" - "+translate(l_documento.getStatoOrdineWww(),lang);
				if (isPagamentoVariato)
				{
					theSubject +=translate("Ordine n.",lang)+" "+l_documento.getProgOrdineWww()+" - "+translate(l_documento.getStatoPrenotazione(),lang)+" - ";
					theSubject +=translate("PAGAMENTO VARIATO ",lang);
					theSubject += l_documento.getTipoPagamento().getDescrizione();
				}

				mp.put("TO",  l_email);

				// The activity address is always in BCC, so the shop keeps a copy. Extra BCC
				// addresses are joined with a comma.
				if (!getMailBcc().isEmpty())
					mp.put("BCC",   getEmailAttivita() + "," + getMailBcc() );						
				else
					mp.setProperty("BCC",  getEmailAttivita() );	 // invio anche a noi per lo storico
				mp.setProperty("FROM",  getMailFrom() );
				// Only the first child document is attached. It must already exist (id greater
				// than 0) and have a non-zero flgStato. Its PDF is generated just before the mail
				// goes out.
				if (l_documento.hasDocumentiFiglio())
				{
					// Considero solo il primo documento figlio
					Documento fatturaAll = l_documento.getDocumentoFiglioUno();
					if (fatturaAll.getId_documento()>0 && fatturaAll.getFlgStato() != 0)
					{
						DocumentoCR CRf;
						CRf = new DocumentoCR(getApFull());
						CRf.setId_documentoS(fatturaAll.getId_documento());
						fatturaAll.creaDocumentoPdf(CRf,true);
						mp.put("FILES" , CRf.getFilePdf());
					}
				}

				mp.put("SUBJECT",  theSubject);
				mp.put("MSG",  mf.getMessage());
				System.out.println(mf.getMessage());
				mp.setProperty("ISHTML" ,  "true");
				// rp is replaced by the send result here, so any earlier status in it is
				// discarded.
				rp = sendMailMessage(mp);

				// The shipping-mail date is written to the invoice, and the invoice saved, only
				// after the customer mail was actually sent.
				if (rp.getStatus()) {
					if (isSpedito)
					{
						fattura.setDataInvioMailSped(getToday());
						fattura.save();
					}
				}
			}

			if (mailAdmin)
			{

				// The admin template is always the Italian one, with "_Adm.html" in place of
				// ".html".
				String mmfAdmMessage = l_documento.getCheckOutMailMessage("it");
				mmfAdmMessage = mmfAdmMessage.replace(".html", "_Adm.html");
				MailMessage mfAdm = new MailMessage(getApFull(), mmfAdmMessage);

				mfAdm.setQuestionMark(false);
				mfAdm.setLong("id_ordine",  l_documento.getProgOrdineWww());
				mfAdm.setString("stato", l_documento.getStato());

				mfAdm.setString("dataOrdine", getDataFormat().format(l_documento.getDataDocumento()));
				mfAdm.setString("statoPagamento", statoPagamento);
				mfAdm.setString("notaPagamento", notePagamento);
				mfAdm.setLong("id_users",  l_documento.getClifor().getId_clifor());
				mfAdm.setLong("id_clifor",  l_documento.getClifor().getId_clifor());
				mfAdm.setString("nominativo",  escapeHtml(l_documento.getClifor().getCognome()));
				mfAdm.setString("nome",  escapeHtml(l_documento.getClifor().getNome()));
				mfAdm.setString("cognome",  escapeHtml(l_documento.getClifor().getCognome()));
				mfAdm.setString("indirizzo",  escapeHtml(l_documento.getClifor().getIndirizzo()));
				mfAdm.setString("numero",  escapeHtml(l_documento.getClifor().getNumeroCivico()));
				if (l_documento.getClifor().getCapZona().isEmpty())			
					mfAdm.setString("cap",  l_documento.getClifor().getCapComune()); 
				else
					mfAdm.setString("cap",  l_documento.getClifor().getCapZona());
				mfAdm.setString("citta",  l_documento.getClifor().getDescrizioneComune());
				mfAdm.setString("provincia",  l_documento.getClifor().getProvinciaComune());
				mfAdm.setString("codfisc",  escapeHtml(l_documento.getClifor().getCodFisc()));
				mfAdm.setString("codSDI",  escapeHtml(l_documento.getClifor().getCodiceIdentificativoFE()));
				mfAdm.setString("pec",  escapeHtml(l_documento.getClifor().getPec()));
				mfAdm.setString("piva",  escapeHtml(l_documento.getClifor().getPIva()));
				mfAdm.setString("email",  escapeHtml(l_documento.getClifor().getEMail()));

				if (l_documento.getIndirizzoSped().trim().equals(""))
				{
					if (l_documento.getPresso().isEmpty())
						mfAdm.setString("indirizzoSped",  escapeHtml(l_documento.getClifor().getIndirizzo()));
					else
						mfAdm.setString("indirizzoSped",  "c/o "+escapeHtml(l_documento.getPresso())+"<br>"+escapeHtml(l_documento.getClifor().getIndirizzo()));
					mfAdm.setString("numeroSped",  l_documento.getClifor().getNumeroCivico()); 
					if (l_documento.getClifor().getCapZona().isEmpty())			
						mfAdm.setString("capSped",  l_documento.getClifor().getCapComune()); 
					else
						mfAdm.setString("capSped",  l_documento.getClifor().getCapZona());
					mfAdm.setString("cittaSped",  l_documento.getClifor().getDescrizioneComune());
					mfAdm.setString("provinciaSped",  l_documento.getClifor().getProvinciaComune());
					mfAdm.setString("nazioneSped",  l_documento.getClifor().getNazione().getDescrizione(lang));
				}
				else
				{
					if (l_documento.getPresso().isEmpty())
						mfAdm.setString("indirizzoSped",  escapeHtml(l_documento.getIndirizzoSped()));
					else
						mfAdm.setString("indirizzoSped",  "c/o "+escapeHtml(l_documento.getPresso())+"<br>"+escapeHtml(l_documento.getIndirizzoSped()));
					mfAdm.setString("numeroSped",  escapeHtml(l_documento.getNumeroCivicoSped()));
					mfAdm.setString("capSped",  escapeHtml(l_documento.getCapSped()));
					mfAdm.setString("cittaSped",  escapeHtml(l_documento.getCittaSped()));
					mfAdm.setString("provinciaSped",  escapeHtml(l_documento.getProvinciaSped()));
					mfAdm.setString("nazioneSped",  l_documento.getNazioneSped().getDescrizione(lang));
				}

				RigaDocumento row; 
				orderLine2 = "";
				Vectumerator enu;

				enu = l_documento.findRigheDocumento(0, 0, ordineInverso);
				// Totals are reset because the customer section already accumulated quantities
				// into totaleQta.
				totaleCosto = new DoubleOperator();
				totaleQta = 0;
				String stileRicarico = "";

				while (enu.hasMoreElements())
				{       	
					row = (RigaDocumento) enu.nextElement();

					//Link diretto al prodotto in Admin					
					StringBuilder sbLinkAdmin = new StringBuilder();
					sbLinkAdmin.append("<br><a target='_blank' href='");
					sbLinkAdmin.append(row.getArticolo().getCCLinkAdmin());
					sbLinkAdmin.append("'>");
					sbLinkAdmin.append(row.getArticolo().getCodice());
					sbLinkAdmin.append("</a>");

					//Fornitore dell'ultimo costo
					String fornitoreUltimoCosto = "<br>"+row.getArticolo().getFornitoreCostoNuovo().getCognomeNome();

					orderLine2 += " <tr>"
							+"<td>"+row.getCodiceArticolo()+sbLinkAdmin.toString()+"</td>"
							+"<td class=\"rigaArticolo\">"+row.getDescrizioneRigaCompleta()+" "+row.getArticolo().getCodiciAlternativi()+"</td>"
							+"<td>"+getNf0().format(row.getArticolo().getQuantita())+((row.getArticolo().getFlgEbay() ==1)? " EBAY " : "")+"</td>"
							+"<td class=\"rigaArticolo destra\">"+nf.format(row.getArticolo().getCostoNetto())+fornitoreUltimoCosto+"</td>"
							+"<td class=\"rigaArticolo destra\">"+row.getArticolo().getRicaricoEffettivoDaCostoNetto()+"</td>"							
							+"<td class=\"rigaArticolo destra\">"+nf.format(row.getImponibile())+"</td>"
							+"<td class=\"rigaArticolo destra\">"+getNf0().format(row.getQuantita())+"</td>"
							+"<td class=\"rigaArticolo destra\">"+ ((row.getSconto() == 0)? "":(nf.format(row.getSconto())+" %"))+"</td>"
							+"<td class=\"rigaArticolo destra\">"+nf.format(row.getTotImportoRigaConSconto())+"</td>"
							+"</tr>\n";
					totaleArticolo = new DoubleOperator(row.getImponibile());
					totaleArticolo.multiply(row.getQuantita());
					totaleCosto.add(totaleArticolo);

					totaleQta += row.getQuantita();
				}		

				mfAdm.setString("orderline",  orderLine2);
				mfAdm.setString("qta",  nf.format(totaleQta));
				mfAdm.setString("iva",  nf.format(l_documento.getImportoIvaTotale()));
				if (l_documento.isSpeseSpedizioneWwwPreventivo())
					mfAdm.setString("speseSped",  " "+translate("da preventivare",lang));
				else
					mfAdm.setString("speseSped",  nf.format(l_documento.getSpeseTrasporto()));
				mfAdm.setString("totale",  nf.format(l_documento.getImponibileTotale()));
				mfAdm.setString("totaleOrdine",  nf.format(l_documento.getTotaleDocumento()));

				String temp = "";
				if (l_documento.getNotePagamento().isEmpty())
					temp =  "Nota su Ordine: "+ escapeHtml(l_documento.getNotaAggiuntiva());
				else
					temp = "<b>Nota Pagamento: "+ l_documento.getNotePagamento()+"</b><br> Nota su Ordine: "+ escapeHtml(l_documento.getNotaAggiuntiva());
				if (!l_documento.getNotaMail().isEmpty())
					temp += "<br>Nota Mail: "+ l_documento.getNotaMail();
				mfAdm.setString("nota",  temp);
				mfAdm.setString("notaAmm",  "Nota su cliente: "+ l_documento.getClifor().getNota());
				mfAdm.setLong("codiceOrdine", l_documento.getProgOrdineWww());

				mfAdm.setString("telefono",  escapeHtml(l_documento.getClifor().getCellulare()+" "+l_documento.getClifor().getTelefono()));

				mfAdm.setString("orderline",  orderLine2);
				mfAdm.setString("notaStato",  notaStato);
				
				sendMailStandardData(mfAdm, lang, req);

				subject+= " - Adm Ordine n. "+l_documento.getProgOrdineWww()+" - "+l_documento.getStatoOrdineWww()+" - ";
				if (isPagamentoVariato)
					subject +="PAGAMENTO VARIATO ";
				subject += l_documento.getTipoPagamento().getDescrizione();

				// A fresh MailProperties keeps the customer's TO, BCC and FILES entries out of the
				// admin mail.
				mp = new MailProperties();
				mp.put("TO",  getEmailAttivita() );
				if (!getMailBcc().isEmpty())
					mp.put("BCC",   getMailBcc()  );						
				mp.setProperty("FROM",  getMailFrom() );
				mp.put("SUBJECT",  subject);
				mp.put("MSG",  mfAdm.getMessage());

				mp.setProperty("ISHTML" ,  "true");
				// The admin result is added to the customer result instead of replacing it, so the
				// outcome of both sends reaches the final status check.
				rp.append(sendMailMessage(mp));


			}
		}
		catch (Exception e)
		{
			handleDebug(e);
			rp.setStatus(false);
			rp.setMsg(e);
			System.out.println("sendOrderMailMessageCC ERRORE INVIO EMAIL:");
			e.printStackTrace();
		}
		// The send timestamp is stored on the document and saved only when the overall status is
		// still true. An early return, a caught exception or a failed send leaves it unchanged.
		if (!rp.getStatus()) 
		{
			handleDebug(rp.getMsg(), 2);
			System.out.println("sendOrderMailMessageCC ERRORE INVIO EMAIL:"+rp.getMsg());
		}
		else
		{
			// Dopo che l'ho spedita metto la data nel documento
			Timestamp tmst = getTimestamp();
			l_documento.setTmstInvioMailOrdine(tmst);
			l_documento.superSave();
		}

		return rp;
	}

	/**
	 * Replaces the five characters that are special in HTML text and attributes, so values can be
	 * placed inside the mail template or a quoted attribute. A null input returns null. Each
	 * character is handled once, so "<b>" becomes "&lt;b&gt;". Escaping an already escaped value
	 * doubles it: "&lt;" becomes "&amp;lt;".
	 */
	private static String escapeHtml(String s)
	{
		if (s == null)
			return s;
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			switch (c)
			{
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

}
