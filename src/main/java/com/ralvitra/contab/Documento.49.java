package com.ralvitra.contab;

import com.ralvitra.anag.Users;
import com.ralvitra.common.CrontabInterface;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.db.ResParm;
import com.ralvitra.fattele.FEDatiTrasportoInterface;
import com.ralvitra.fattele.FatturaElettronicaInterface;
import com.ralvitra.mail.MailMessage;
import com.ralvitra.mail.MailProperties;
import com.ralvitra.util.DoubleOperator;
import com.ralvitra.util.Vectumerator;
import java.io.Serializable;
import java.sql.Timestamp;
import java.text.NumberFormat;

/**
 *	Classe che implementa il documento contabile
 */

public class Documento extends _ContabAdapter implements Serializable, AddImgInterface, DocumentoInterface,CrontabInterface, FatturaElettronicaInterface,FEDatiTrasportoInterface {
	private String notePagamento;

	/**
	 * Escapes the five characters that are special in HTML, so text taken from customer data
	 * cannot alter the mail markup. Null returns null. For example, "A&B <x>" becomes "A&amp;B
	 * &lt;x&gt;". Escaping twice double-escapes, turning "&lt;" into "&amp;lt;".
	 */
	private static String testoHtml(String s) {
		if (s == null) return null;
		StringBuilder sb = new StringBuilder(s.length());
		for (char c : s.toCharArray()) {
			switch (c) {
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

	/**
	 * Builds and sends the customer mail, the admin mail, or both, depending on the flags. Returns
	 * the combined status. On success it stamps the order's mail-send timestamp. A document id of
	 * 0 returns an error before anything is sent or saved.
	 */
	public ResParm sendOrderMailMessageTuttofoto (Users l_user, boolean mailAdmin, boolean mailUser, boolean isPagamentoVariato,boolean isSpedito)
	{
		String lang=l_user.getLang();
		lang="it";
		ResParm rp = new ResParm(true);
		// The warning message goes out only for web-order documents whose mail timestamp is still
		// null. That timestamp is written at the end of this method only after a successful send.
		if (getId_tipoDocumento()==getId_docOrdineWWW() && getTmstInvioMailOrdine()==null) sendOrderEbayWarningMessage (); 
		String urlBase=getParm ("CODA_MESSAGGI_IMG_URL_BASE").getTesto()+"_img/_imgArt/";
		MailProperties mp=new MailProperties();
		if ( getId_documento()==0){
			rp.setStatus(false);
			rp.setMsg ("ERRORE! Codice Documento nullo! contattare l'amministratore del sito");
			handleDebug(rp.getMsg(),0);
			return rp;
		}
		try {
			// A flag value of 1 reverses the row order. The customer and admin tables both use
			// this same order.
			int ordineInverso = getTipoDocumento().getFlgOrdinamentoRigheStampa()==1? 1:0;
			Documento fattura=null;
			// The child document is loaded only when isSpedito is true. Every later use of fattura
			// sits under the same flag.
			if (isSpedito)  fattura= getDocumentoFiglioUno();
			String subject= getMailSubject();
			NumberFormat nf= getNf();
			String notePagamento="";
			String statoPagamento="";
			String notaStato=" "+translate(getStatoOrdineWww(),lang)+" ";
	
			String linkOrdineDiretto="";
			String orderLine="";
			String orderLine2="";
			DoubleOperator totaleCosto= new DoubleOperator();
			double totaleQta=0;
			statoPagamento=translate("Metodo di pagamento scelto",lang)+": "+getTipoPagamento().getDescrizione();   
			if (getStatoPagato()== 1) 
				statoPagamento+="<br>"+translate("Transazione n. ",lang)+ getDescTransaction() +" "+translate("del",lang) +" "+ getDataFormat().format(getDataTransaction());       
	
			if (getStatoPagato()==2) statoPagamento +="<br>"+translate("Data Pagamento",lang) +": "+ getDataFormat().format(getDataPagamento());
			// Payment instructions are shown only while the order is unpaid (state 0). Type 5 also
			// gets a link to the order. Any paid state leaves the note empty.
			if ( getStatoPagato() == 0) {
				if (getFlgProcediPagamento() ==1) {
					notePagamento= getTipoPagamento().getMsgMailProcedi(lang);
					if ( getTipoPagamento().getFlgTipoPagamento()==5) notePagamento+="<br><a href=\""+ getLinkOrdineWww()+"\">"+translate ("Clicca qui",lang)+"</a>";
				}
				else {
					notePagamento= getTipoPagamento().getMsgMailAspetta(lang);
				}
			}
			else {
				notePagamento= "";
			}
			// The direct order link is added only for users without a registered profile.
			if (l_user.isProfileNoReg() ) 
			{
				linkOrdineDiretto= "<br>"+ translate ("Per accedere direttamente all'ordine: ",lang);
				linkOrdineDiretto+= "<a href=\""+getLinkOrdineWwwNoReg(l_user)+"\">"+translate("Clicca qui",lang)+"</a>";
			}
			// Flag 2 replaces the default status note with the shipped-order message. notaStato is
			// used only in the admin mail.
			if (getFlgStatoOrdineWww()==2)
				notaStato=translate(getParm ("MSG_ORDINE_SPEDITO").getTesto(),lang) ;
						
			/* ----------------------------------------------------------------------*/
			/*---------------------ORDINE PER CLIENTE               -------------------*/
			/* ----------------------------------------------------------------------*/
			
			if (mailUser || isPagamentoVariato) {
				String mmFile=getCheckOutMailMessage(lang);   
				// String.replace changes every ".html" in the name. For example, "checkout.html"
				// becomes "checkout_spedito.html".
				if (isSpedito) mmFile=mmFile.replace(".html","_spedito.html");
				MailMessage mf =new MailMessage(getApFull(),mmFile);
				if (isSpedito) {
					mf.setString("dataSpedizione",getDataFormat().format(fattura.getDataSpedizione()));
					mf.setString("corriere",fattura.getVettore().getDescrizione());
					mf.setString("nColli",String.valueOf(fattura.getNColli()));
					String temp="";
					if (getId_tipoPagamento()==1) temp="La informiamo che alla consegna, il corriere richiedera' l'importo di "+nf.format(fattura.getTotaleDocumento())+" euro del contrassegno";
					if (!getNotaSpedizione().isEmpty())  temp = temp +"<br><br>"+fattura.getNotaSpedizione();
					mf.setString("notaContrassegno",temp);
					if(!fattura.getVettore().getLinkTracking().isEmpty() && !fattura.getTrackingSpedizione().isEmpty()) {
						crypt(String.valueOf(fattura.getId_documento()));
						String link=fattura.getVettore().getLinkTracking()+ fattura.getTrackingSpedizione();
						String track="Potra' verificare la spedizione da domani mattina al seguente <a href=\"" + link+"\">link</a> ";
						mf.setString("tracking",track);
					}
				}
				mf.setQuestionMark(false);			
				
				mf.setLong("id_ordine",getProgOrdineWww());
				mf.setString("stato",translate(getStatoOrdineWww(),lang));
							
				mf.setString("dataOrdine",getDataFormat().format(getDataDocumento()));  
				mf.setString("statoPagamento",statoPagamento);
				mf.setString("notaPagamento",notePagamento);
				mf.setLong("id_users",getClifor().getId_clifor());
				mf.setString("nome",testoHtml(getClifor().getNome()));
				mf.setString("cognome",testoHtml(getClifor().getCognome()));
				mf.setString("indirizzo",testoHtml(getClifor().getIndirizzo()));
				mf.setString("numero",testoHtml(getClifor().getNumeroCivico()));
				// A non-empty zone CAP takes precedence over the municipality CAP.
				if (getClifor().getCapZona().isEmpty())
					mf.setString("cap",testoHtml(getClifor().getCapComune()));
				else 
					mf.setString("cap",testoHtml(getClifor().getCapZona()));
				mf.setString("citta",testoHtml(getClifor().getDescrizioneComune()));
				mf.setString("provincia",testoHtml(getClifor().getProvinciaComune()));
				mf.setString("codfisc",testoHtml(getClifor().getCodFisc()));
				mf.setString("codSDI",testoHtml(getClifor().getCodiceIdentificativoFE()));
				mf.setString("pec",testoHtml(getClifor().getPec()));
				mf.setString("piva",testoHtml(getClifor().getPIva()));
				mf.setString("email",testoHtml(getClifor().getEMail()));
				mf.setString("nazione",getClifor().getNazione().getDescrizione(lang));
				
				// A blank shipping address falls back to the customer's own address. A non-empty
				// "presso" is shown as a "c/o" line above the street in both cases.
				if (getIndirizzoSped().trim().equals("")) {
					if(getPresso().isEmpty())
						mf.setString("indirizzoSped",testoHtml(getClifor().getIndirizzo()));
					else
						mf.setString("indirizzoSped","c/o "+testoHtml(getPresso())+"<br>"+testoHtml(getClifor().getIndirizzo()));
					mf.setString("numeroSped",testoHtml(getClifor().getNumeroCivico()));
					if (getClifor().getCapZona().isEmpty())
						mf.setString("capSped",testoHtml(getClifor().getCapComune()));
					else 
						mf.setString("capSped",testoHtml(getClifor().getCapZona()));
					mf.setString("cittaSped",testoHtml(getClifor().getDescrizioneComune()));
					mf.setString("provinciaSped",testoHtml(getClifor().getProvinciaComune()));
					mf.setString("nazioneSped",getClifor().getNazione().getDescrizione(lang));
				}
				else {
					if(getPresso().isEmpty())
						mf.setString("indirizzoSped",testoHtml(getIndirizzoSped()));
					else
						mf.setString("indirizzoSped"," c/o "+testoHtml(getPresso())+"<br>"+testoHtml(getIndirizzoSped()));
					mf.setString("numeroSped",testoHtml(getNumeroCivicoSped()));
					mf.setString("capSped",testoHtml(getCapSped()));
					mf.setString("cittaSped",testoHtml(getCittaSped()));
					mf.setString("provinciaSped",testoHtml(getProvinciaSped()));
					mf.setString("nazioneSped",getNazioneSped().getDescrizione(lang));
				}
				Vectumerator enu=findRigheDocumento(0,0,ordineInverso);   //Ordinamento documenti
				while (enu.hasMoreElements()) {
					RigaDocumento row=(RigaDocumento)enu.nextElement(); 
					String imgSrc;
					// Only rows linked to an article (id greater than 0) get a 50x50 thumbnail
					// built from the image base URL.
					if (row.getId_articolo()>0)
						imgSrc="<img src=\""+urlBase+ row.getArticolo().getImgFileName(1) + "\" width=\"50\" height=\"50\" />";
					else 
						imgSrc="";
					
					orderLine=orderLine+" <tr class=\"rigaTabella\" >"+
							  " <tr> <td class=\"articolo\">"+imgSrc+row.getDescrizioneRigaCompleta()+"</td>" +
							  "<td>"+nf.format(row.getImponibile())+"</td>" +
							  "<td>"+row.getQuantita()+"</td>" +
							  "<td> "+nf.format(row.getTotImportoRigaConSconto())+"</td></tr>\n";						
					// totaleQta is the plain sum of row quantities. For example, rows of 2 and 3
					// give 5.
					totaleQta+=row.getQuantita();					
				}
				mf.setString("orderline",orderLine);
				// The discount lines are filled only when the discount including VAT is positive.
				if(getTotaleScontiAbbuoniConIva()> 0) {
					mf.setString("descSconto","**** "+translate("SCONTO INCONDIZIONATO",lang)+" *****");
					mf.setString("scontoInc"," - " + nf.format(getTotaleScontiAbbuoni()));
				}
				mf.setString("qta",nf.format(totaleQta));	
				mf.setString("totale",nf.format(getImponibileTotale()));
				mf.setString("totaleOrdine",nf.format(getTotaleDocumento()));
				mf.setString("iva",nf.format(getImportoIvaTotale()));
				
				mf.setString("speseSped",nf.format(getSpeseTrasporto()));
				mf.setString("speseSpedIva",nf.format(getSpeseTrasportoConIva()));
				if ( getNotePagamento().isEmpty() )
					mf.setString("nota",testoHtml(String.valueOf(getNotaAggiuntiva())));
				else 
					mf.setString("nota","<b>"+getNotePagamento()+"</b><br> "+testoHtml(String.valueOf(getNotaAggiuntiva())));
				mf.setLong("codiceOrdine",getProgOrdineWww());
				mf.setString ("telefono",testoHtml(getClifor().getCellulare()+" "+getClifor().getTelefono()));
				mf.setString ("linkOrdineDiretto",linkOrdineDiretto);
				String theSubject=translate(subject ,lang);
				String l_email=getClifor().getEMail();
				// Both flags can apply at once. In that case both suffixes are appended. For
				// example, "Subject - Ordine n. 123 - stato" may be followed by the payment-change
				// text.
				if(mailUser) theSubject += " - "+ translate("Ordine n.",lang)+ " "+getProgOrdineWww()+ 
					" - "+translate(getStatoOrdineWww(),lang);
				if(isPagamentoVariato) theSubject += translate("Ordine n.",lang) + " " +getProgOrdineWww()+ 
				" - "+translate(getStatoPrenotazione(),lang) + " - ";  
				if (isPagamentoVariato) 
					theSubject+= translate("PAGAMENTO VARIATO ",lang) +
					getTipoPagamento().getDescrizione() ;
				// The customer receives the mail directly. The getMailTo() address receives a
				// blind copy.
				mp.put("TO",l_email);
				mp.put("BCC",getMailTo());
				mp.setProperty("FROM",getParm("FROM").getTesto());
				mp.put("SUBJECT",theSubject) ;
				mp.put("MSG",mf.getMessage());
				mp.setProperty("ISHTML","true");
				rp=sendMailMessage(mp);
				// The shipping-mail date is written to the child document and saved only after the
				// customer mail succeeds. A failed send leaves that date unchanged.
				if (rp.getStatus() && isSpedito) {
					 fattura.setDataInvioMailSped(getToday()); //data invio della mail
					 fattura.save();
				}		
			}
			/* ----------------------------------------------------------------------*/
			/*-----------------------ORDINE PER ADMIN                 -----------------*/
			/* ----------------------------------------------------------------------*/
			
			if(mailAdmin) 
			{ 
				String mmfAdmMessage =getCheckOutMailMessage(lang);
				// The admin template name is derived the same way. For example, "checkout.html"
				// becomes "checkout_Adm.html".
				mmfAdmMessage=mmfAdmMessage.replace(".html","_Adm.html");
				MailMessage mfAdm =new MailMessage(getApFull(),mmfAdmMessage);
				mfAdm.setQuestionMark(false);			
				mfAdm.setLong("id_ordine",getProgOrdineWww());
				mfAdm.setString("stato",getStato());
				mfAdm.setString("dataOrdine",getDataFormat().format(getDataDocumento()));  
				mfAdm.setString("statoPagamento",statoPagamento);
				mfAdm.setString("notaPagamento",notePagamento);
				mfAdm.setLong("id_users",getClifor().getId_clifor());
				mfAdm.setLong("id_clifor",getClifor().getId_clifor());
				mfAdm.setString("nominativo",testoHtml(getClifor().getCognome()));
				mfAdm.setString("nome",testoHtml(getClifor().getNome()));
				mfAdm.setString("cognome",testoHtml(getClifor().getCognome()));
				mfAdm.setString("indirizzo",testoHtml(getClifor().getIndirizzo()));
				mfAdm.setString("numero",testoHtml(getClifor().getNumeroCivico()));
				if (getClifor().getCapZona().isEmpty())
					mfAdm.setString("cap",testoHtml(getClifor().getCapComune()));
				else 
					mfAdm.setString("cap",testoHtml(getClifor().getCapZona()));
				mfAdm.setString("citta",testoHtml(getClifor().getDescrizioneComune()));
				mfAdm.setString("provincia",testoHtml(getClifor().getProvinciaComune()));
				mfAdm.setString("codfisc",testoHtml(getClifor().getCodFisc()));
				mfAdm.setString("codSDI",testoHtml(getClifor().getCodiceIdentificativoFE()));
				mfAdm.setString("pec",testoHtml(getClifor().getPec()));
				mfAdm.setString("piva",testoHtml(getClifor().getPIva()));
				mfAdm.setString("email",testoHtml(getClifor().getEMail()));
				if (getIndirizzoSped().trim().equals("")) {
					if(getPresso().isEmpty())
						mfAdm.setString("indirizzoSped",testoHtml(getClifor().getIndirizzo()));
					else
						mfAdm.setString("indirizzoSped","c/o "+testoHtml(getPresso())+"<br>"+testoHtml(getClifor().getIndirizzo()));
					mfAdm.setString("numeroSped",testoHtml(getClifor().getNumeroCivico()));
					if (getClifor().getCapZona().isEmpty())
						mfAdm.setString("capSped",testoHtml(getClifor().getCapComune()));
					else 
						mfAdm.setString("capSped",testoHtml(getClifor().getCapZona()));
					mfAdm.setString("cittaSped",testoHtml(getClifor().getDescrizioneComune()));
					mfAdm.setString("provinciaSped",testoHtml(getClifor().getProvinciaComune()));
					mfAdm.setString("nazioneSped",getClifor().getNazione().getDescrizione(lang));
				}
				else {
					if(getPresso().isEmpty())
						mfAdm.setString("indirizzoSped",testoHtml(getIndirizzoSped()));
					else
						mfAdm.setString("indirizzoSped","c/o "+testoHtml(getPresso())+"<br>"+testoHtml(getIndirizzoSped()));
					mfAdm.setString("numeroSped",testoHtml(getNumeroCivicoSped()));
					mfAdm.setString("capSped",testoHtml(getCapSped()));
					mfAdm.setString("cittaSped",testoHtml(getCittaSped()));
					mfAdm.setString("provinciaSped",testoHtml(getProvinciaSped()));
					mfAdm.setString("nazioneSped",getNazioneSped().getDescrizione(lang));
				}
				// The accumulators are reset here because the customer section may already have
				// filled totaleQta.
				orderLine2="";
				totaleCosto=new DoubleOperator();
				totaleQta=0;
				String stileRicarico="";
				Vectumerator enu=findRigheDocumento(0,0,ordineInverso);   //Ordinamento ordine
				while (enu.hasMoreElements()) {
					RigaDocumento row=(RigaDocumento)enu.nextElement();
					orderLine2= orderLine2+" <tr class=\"rigaTabella\">"+
					"<td>"+row.getCodiceArticolo()+"</td>"+
					"<td class=\"articolo\">" + row.getDescrizioneRigaCompleta() +" "+row.getArticolo().getCodiciAlternativi()+"</td>"+
					"<td>"+row.getArticolo().getScaffale()+
						(row.getArticolo().getFlgEbay()==1?" EBAY ":"")+
						(row.getArticolo().getFlgStockOfferte()==2?" OUTLET ":"")+
					"</td>"+
					"<td>"+getNf0().format(row.getArticolo().getQuantita())+"</td>"+
					"<td>"+nf.format(row.getArticolo().getCostoNetto())+"</td>"+
					"<td>"+row.getArticolo().getRicaricoEffettivoDaCostoNetto()+"</td>"+
					"<td>"+nf.format(row.getImponibile())+"</td>"+
					"<td>"+nf.format(row.getSconto())+"</td>"+
					"<td>"+getNf0().format(row.getQuantita())+"</td>"+
					"<td>"+nf.format(row.getTotImportoRigaConSconto())+"</td></tr>\n";
					DoubleOperator totaleArticolo=new DoubleOperator(row.getImponibile());
					totaleArticolo.multiply(row.getQuantita());
					totaleCosto.add(totaleArticolo);
					totaleQta+=row.getQuantita();
				}
				mfAdm.setString("orderline",orderLine2);
				mfAdm.setString("qta",nf.format(totaleQta));	
				mfAdm.setString("iva",nf.format(getImportoIvaTotale()));			
				mfAdm.setString("speseSped",nf.format(getSpeseTrasporto()));
				mfAdm.setString("speseSpedIva",nf.format(getSpeseTrasportoConIva()));
				mfAdm.setString("totale",nf.format(getImponibileTotale()));
				mfAdm.setString("totaleOrdine",nf.format(getTotaleDocumento()));
				if ( getNotePagamento().isEmpty() )
					mfAdm.setString("nota",testoHtml(String.valueOf(getNotaAggiuntiva())));
				else 
					mfAdm.setString("nota","<b>"+getNotePagamento()+"</b><br>"+testoHtml(String.valueOf(getNotaAggiuntiva())));
				String notaAmm="Nota su cliente: "+testoHtml(String.valueOf(getClifor().getNota()))+"<br>Nota su Ordine: "+testoHtml(String.valueOf(getNotaAggiuntiva()));
				mfAdm.setString("notaAmm",notaAmm);
				mfAdm.setLong("codiceOrdine",getProgOrdineWww());
				mfAdm.setString ("telefono",testoHtml(getClifor().getCellulare()+" "+getClifor().getTelefono()));
				mfAdm.setString("orderline",orderLine2);
				mfAdm.setString("notaStato", notaStato);
				String sbjAdmin  = subject+" - Adm Ordine n. " + String.valueOf(getProgOrdineWww())+" - "+ getStatoOrdineWww() +" - ";
				if (isPagamentoVariato) sbjAdmin+="PAGAMENTO VARIATO ";
				sbjAdmin +=getTipoPagamento().getDescrizione();
			
				String to = getMailTo();
				
				// The admin result is appended to rp, which may already hold the customer send
				// result.
				rp.append(mfAdm.sendMailMessageSystem(to,sbjAdmin,true));
			}      
		}
		catch (Exception e)
		{	handleDebug(e);
			rp.setStatus(false);
			rp.setMsg(e);
			System.out.println("ERRORE INVIO EMAIL:");
			e.printStackTrace();
		}
		// The send timestamp is set and saved through superSave only when rp reports success.
		// After a failure it stays unset, so a later call for a web order runs the warning message
		// at the start again.
		if (!rp.getStatus()) {
			handleDebug(rp.getMsg(),2);
			System.out.println("ERRORE INVIO EMAIL:"+rp.getMsg());
		}
		else {
		 	Timestamp tmst= getTimestamp();
			 setTmstInvioMailOrdine(tmst); 
			 superSave();
		}
		return rp;
	}
}
