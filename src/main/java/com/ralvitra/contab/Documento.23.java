package com.ralvitra.contab;

import com.ralvitra.common.CrontabInterface;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.db.ResParm;
import com.ralvitra.fattele.FEDatiTrasportoInterface;
import com.ralvitra.fattele.FatturaElettronicaInterface;
import com.ralvitra.mail.MailMessage;
import com.ralvitra.tex.anag.ArticoloArticoloTessuto;
import com.ralvitra.tex.anag.ArticoloTessuto;
import com.ralvitra.tex.anag.ArticoloTessutoColore;
import com.ralvitra.tex.conf.NumeroTeliRiga;
import com.ralvitra.util.DoubleOperator;
import com.ralvitra.util.Vectumerator;
import java.io.Serializable;
import java.security.SecureRandom;
import java.sql.PreparedStatement;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Set;

public class Documento extends _ContabAdapter implements Serializable, AddImgInterface, DocumentoInterface, CrontabInterface, FatturaElettronicaInterface, FEDatiTrasportoInterface{
	private String notePagamento;
	private static final SecureRandom RANDOM_XPAY = new SecureRandom();
	/**
	 * Sums the metres of each coloured fabric needed to cut every row of the document. The key is
	 * id_articoloTessutoColore and the value is mtATT × quantity summed over the rows. For
	 * example, colour 7 with mtATT 1.5 on two rows of quantity 2 and 4 gives 1.5×2 + 1.5×4 = 9. A
	 * row uses its variant's fabrics when it has a variant and its article's fabrics otherwise. A
	 * row with neither adds nothing. The method is static synchronized, so calls for different
	 * documents also wait on the class lock.
	 */
	public static final synchronized Vectumerator<ArticoloTessutoColore> findTessutiPerTaglio(Documento bean){
		ResParm rp = new ResParm(true);
		boolean debug = true; // sistemare quali debug lasciare
		String debugIngo="findTessutiPerTaglio";
		
		HashMap<Long, ArticoloTessutoColore> hmTess = new HashMap<Long, ArticoloTessutoColore>();
		Vectumerator<RigaDocumento> vec = bean.findRigheDocumento(0,0,0);
		while(vec.hasMoreElements()){
			RigaDocumento row = vec.nextElement();
			if(row.getId_articoloVariante()>0){
				Vectumerator<ArticoloArticoloTessuto> vecAAT = row.getArticoloVariante().findArticoliTessuto();
				while(vecAAT.hasMoreElements()){
					ArticoloArticoloTessuto rowAAT = vecAAT.nextElement();
					logDebug(debug, rowAAT.getId_articoloTessuto()+" "+rowAAT.getId_articoloTessutoColore()+" "+rowAAT.getArticoloTessutoColore().getDescrizioneCompleta() +" "+rowAAT.getMtATT());
					ArticoloTessutoColore atc;
					DoubleOperator dop;
					// Reusing the object already in the map lets the running total carry on across
					// rows and across article/variant fabrics.
					if(hmTess.containsKey(rowAAT.getId_articoloTessutoColore())){
						atc = hmTess.get(rowAAT.getId_articoloTessutoColore());
						 dop = new DoubleOperator(atc.getMtLavorazioneTaglio());
					} else {
						atc = rowAAT.getArticoloTessutoColore();
						// The first time a colour is seen the total starts fresh, so any metres
						// already set on the fetched object are replaced, not added to.
						dop = new DoubleOperator();
					}
					DoubleOperator dopRow = new DoubleOperator(rowAAT.getMtATT());
					
					
					/*
					 * gestione del numero teli riga
					 */
					NumeroTeliRiga ntr = row.getNumeroTeliRigaByTessuto(row.getId_rigaDocumento());
					
					
					System.out.println("findTessutiPerTaglio num teli riga: "+ntr.getNumTeliRiga()+ 
							         " capi per telo: "+ row.getCapiPerTelo() + " quantita': "+row.getQuantita());  
					// The metres are per piece, so they are scaled by the row quantity before
					// being added.
					dopRow.multiply(row.getQuantita());
					dop.add(dopRow.getResult());
					atc.setMtLavorazioneTaglio(dop.getResult());
					hmTess.put(rowAAT.getId_articoloTessutoColore(),atc);
				}
			} else if(row.getId_articolo()>0){
				Vectumerator<ArticoloArticoloTessuto> vecAAT = row.getArticolo().findArticoliTessuto();
				while(vecAAT.hasMoreElements()){
					ArticoloArticoloTessuto rowAAT = vecAAT.nextElement();
					ArticoloTessutoColore atc;
					DoubleOperator dop;
					if(hmTess.containsKey(rowAAT.getId_articoloTessutoColore())){
						atc = hmTess.get(rowAAT.getId_articoloTessutoColore());
						 dop = new DoubleOperator(atc.getMtLavorazioneTaglio());
					} else {
						atc = rowAAT.getArticoloTessutoColore();
						dop = new DoubleOperator();
					}
					DoubleOperator dopRow = new DoubleOperator(rowAAT.getMtATT());
					dopRow.multiply(row.getQuantita());
					dop.add(dopRow.getResult());
					atc.setMtLavorazioneTaglio(dop.getResult());
					hmTess.put(rowAAT.getId_articoloTessutoColore(),atc);
				}
			}
		}
		Vectumerator<ArticoloTessutoColore> vecRes = new Vectumerator<ArticoloTessutoColore>();
		Set<Long> keySet = hmTess.keySet();
		// The result follows HashMap key order, which is not the row order and is not stable.
		for (Long key: keySet){
			ArticoloTessutoColore atc = hmTess.get(key);
			vecRes.add(atc);
			logDebug(debug,"art tess:" + atc.getId_articoloTessuto() + " art tess col: " + atc.getId_articoloTessutoColore()+ " mt"+ atc.getMtLavorazioneTaglio());
		}
		return vecRes;
		
	}
	
	/**
	 * Collects the article's fabrics that have no colour (id_articoloTessutoColore 0). It then
	 * adds the metres of the document rows found with findRigheDocumento(1L,0,0,0) onto them. Rows
	 * whose fabric is not one of these fabrics are ignored. When a fabric appears twice on the
	 * article, the first object is kept.
	 */
	public static final synchronized Vectumerator<ArticoloTessuto> findTessutiBasePerTaglio(Documento bean){
		ResParm rp = new ResParm(true);
		boolean debug = true; // sistemare quali debug lasciare
		String debugIngo="findTessutiBasePerTaglio";
		
		
		Vectumerator<ArticoloTessuto> vecRes = new Vectumerator<ArticoloTessuto>();
		Vectumerator<ArticoloArticoloTessuto> vec = bean.getArticolo().findArticoliTessuto();
		HashMap<Long, ArticoloTessuto> hmTess = new HashMap<Long, ArticoloTessuto>();
		
		/*ricerco i tessuti generici dell'articolo*/
		while(vec.hasMoreElements()){
			ArticoloArticoloTessuto rowAAT = vec.nextElement();
			if(rowAAT.getId_articoloTessutoColore()==0){
				System.out.println(rowAAT.getId_articoloTessuto());
				if(hmTess.containsKey(rowAAT.getId_articoloTessuto())){
					ArticoloTessuto at = hmTess.get(rowAAT.getId_articoloTessuto());
				} else {
					ArticoloTessuto at = rowAAT.getArticoloTessuto();
					hmTess.put(rowAAT.getId_articoloTessuto(),at);
				}
			}
		}
		
		/*cerco i tessuti da taglio nel documento */
		Vectumerator<RigaDocumento> vecRD = bean.findRigheDocumento(1L,0,0 , 0);
		while(vecRD.hasMoreElements()){
			RigaDocumento rowRD = vecRD.nextElement();
			System.out.println(rowRD.getId_articoloTessuto());
			if(hmTess.containsKey(rowRD.getId_articoloTessuto())){
				ArticoloTessuto at = hmTess.get(rowRD.getId_articoloTessuto());
				 // Unlike findTessutiPerTaglio, the total starts from whatever
				 // getMtLavorazioneTaglio the fabric object already holds.
				 DoubleOperator dop = new DoubleOperator(at.getMtLavorazioneTaglio());
				 dop.add(rowRD.getMt());
				at.setMtLavorazioneTaglio(dop.getResult());
				hmTess.put(rowRD.getId_articoloTessuto(),at);
			}
		}
		Set<Long> keySet = hmTess.keySet();
		for (Long key: keySet){
			vecRes.add(hmTess.get(key));
		}
		return vecRes;
		
	}
	
	@Override
	public String getPathAttach() {
		return getDocBase() + getParm("DOC_ATTACH_PATH").getTesto();
	}

	// progressivo basato sull'ora corrente più una parte casuale
	private String getNuovoProgressivoDocumentoXpay() {
		// Current time in milliseconds plus a random value from 0 to 999. Two calls less than 1000
		// ms apart can therefore return the same value, so it is not unique by itself.
		return Long.toString(Calendar.getInstance().getTimeInMillis()+ (long)RANDOM_XPAY.nextInt(1000));
	}

	
	private String id_documentoXpay;
	@Override
	public String getId_documentoXpay() {
		// An empty stored value is reported as null, so callers see a single "not set" case.
		if (id_documentoXpay!=null && id_documentoXpay.isEmpty()) return null;
		return id_documentoXpay;
	}
	public String getId_documentoCript(){
		return crypt(String.valueOf(this.getId_documento()));
	}
	
	@Override
	public void setId_documentoXpay(String id_ordineIG) {
		this.id_documentoXpay = id_ordineIG;
	}

	@Override
	public ResParm agiornaNuovoId_documentoXpay() {
		ResParm rp = new ResParm();
		// A new id is assigned and saved only when getDBState() is 1. In any other state nothing
		// is saved and status false is returned.
		if (this.getDBState()==1) {
			this.setId_documentoXpay(this.getNuovoProgressivoDocumentoXpay());
			rp = super.save();
		} else {
			rp.setStatus(false);
			rp.setMsg("agiornaNuovoId_documentoXpay: Documento nullo");
		}
		return rp;
	}

	@Override
	public void findByDocumentoXpay(String l_id_documentoXpay) {
		// The id is bound as a parameter. If several documents share it, only the first record
		// found is loaded. Errors go to handleDebug and are not rethrown.
		String s_Sql_Find = "select A.* from DOCUMENTO as A where id_documentoXpay=?";
		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find) ;
			stmt.setString(1, l_id_documentoXpay);
			findFirstRecord(stmt);
		} catch (Exception e) { handleDebug(e,2); }
	}

	/**
	 * invia la mail di riepilogo ordine al cliente e/o agli amministratori
	 */
	@Override
	public ResParm sendOrderMailMessage(String lang, boolean mailAdmin, boolean mailUser, boolean isPagamentoVariato) {
		ResParm rp=new ResParm(true);
		if(this.getId_documento()==0){
			rp.setStatus(false);
			rp.setMsg("ERRORE! Codice Documento nullo! contattare "+
		" l'amministratore del sito");
			handleDebug(rp.getMsg(), 0);
			return rp;
		}
		try {
			boolean ordineInverso = this.getTipoDocumento().getFlgOrdinamentoRigheStampa()==1;
			String subject = this.getMailSubject();
			NumberFormat nf = getNf();
			
			// costruisco il messaggio per l'utente
			String orderLine = "";
			String orderLine2 = "";
			// This local hides the field of the same name, and the field is never written here.
			String notePagamento="";
			String statoPagamento = "";
			String notaStato="";
			
			
			DoubleOperator totaleCosto = new DoubleOperator();
			double totaleQta = 0;
			statoPagamento ="Metodo di pagamento scelto: "+getTipoPagamento().getDescrizione();
			// Status 1 adds the transaction, status 2 adds the payment date, and status 0 falls
			// through to the pending-payment notes below.
			if(this.getStatoPagato()==1){
				statoPagamento +="<br>Transazione n. "+ this.getDescTransaction() + " del " + this.getDataFormat().format(this.getDataTransaction());
			} 
			if(this.getStatoPagato()==2){
				statoPagamento +="<br>Data Pagamento: " + this.getDataFormat().format(this.getDataPagamento());
			}
			
			if (this.getStatoPagato()==0) {
				if (this.getFlgProcediPagamento()==1) {
					notePagamento = this.getTipoPagamento().getMsgMailProcedi(lang);
					// Only payment type 5 gets the link, carrying the encrypted order id in tfCzy.
					if (this.getTipoPagamento().getFlgTipoPagamento()==5) 
						notePagamento +="<br><a href=\"http://"+ getWwwAddressParm() + "/Ordine.abl?tfCzy="+this.getId_ordineCript()+"\">Clicca qui</a>";
				} else {
					notePagamento = this.getTipoPagamento().getMsgMailAspetta(lang);
				}
			} else {
				notePagamento = "";
			}
			
			if (this.getFlgStatoOrdineWww()==2) 
				notaStato= this.getParm("MSG_ORDINE_SPEDITO").getTesto();
			
			
			if(mailUser || isPagamentoVariato) {
				MailMessage mf = new MailMessage(this.getApFull(), this.getCheckOutMailMessage(lang));
				mf.setQuestionMark(false);
				mf.setString("id_ordine",String.valueOf(this.getId_ordine()));
				mf.setString("stato",this.getStato());
				mf.setString("dataOrdine",this.getDataFormat().format(this.getDataDocumento()));
				mf.setString("statoPagamento",statoPagamento);
				mf.setString("notaPagamento", notePagamento);
				
				
				mf.setLong  ("id_users",this.getClifor().getId_clifor());
				mf.setString("nominativo",this.getClifor().getCognome());
				mf.setString("nome",this.getClifor().getNome());
				mf.setString("cognome",this.getClifor().getCognome());
				mf.setString("indirizzo",this.getClifor().getIndirizzo());
				mf.setString("numero",this.getClifor().getNumeroCivico());
				String capComune = this.getClifor().getCapComune();
				// A non-empty zone postcode replaces the town postcode, but only in the customer
				// mail. The admin mail always uses the town postcode.
				if (!this.getClifor().getCapZona().isEmpty()) 
					capComune =  this.getClifor().getCapZona();
				mf.setString("cap", capComune );
				mf.setString("citta", this.getClifor().getDescrizioneComune() );
				mf.setString("nazione", this.getClifor().getNazione().getDescrizione(lang));
				mf.setString("provincia", this.getClifor().getProvinciaComune() );
				mf.setString("codfisc", this.getClifor().getCodFisc() );
				mf.setString("piva", this.getClifor().getPIva() );
				mf.setString("email", this.getClifor().getEMail() );
				
				// A blank shipping address means the goods go to the customer's own address. The
				// "c/o" part is appended in both cases.
				if (this.getIndirizzoSped().trim().equals("")) {
					if (this.getPresso().isEmpty())
						mf.setString("indirizzoSped", this.getClifor().getIndirizzo());
					else 
						mf.setString("indirizzoSped", this.getClifor().getIndirizzo() + " c/o " + this.getPresso());
					mf.setString("numeroSped", this.getClifor().getNumeroCivico());
					mf.setString("capSped", this.getClifor().getCapComune() );
					mf.setString("cittaSped", this.getClifor().getDescrizioneComune() );
					mf.setString("provinciaSped", this.getClifor().getProvinciaComune() );
					mf.setString("nazioneSped", this.getClifor().getNazione().getDescrizione(lang) );
				} else {
					if (this.getPresso().isEmpty())
						mf.setString("indirizzoSped", this.getIndirizzoSped());
					else 
						mf.setString("indirizzoSped", this.getIndirizzoSped() + " c/o " + this.getPresso());
					
					mf.setString("numeroSped", this.getNumeroCivicoSped());
					mf.setString("capSped", this.getCapSped() );
					mf.setString("cittaSped", this.getCittaSped() );
					mf.setString("provinciaSped", this.getProvinciaSped() );
					mf.setString("nazioneSped", this.getNazioneSped().getDescrizione(lang) );
				}
				 
				// The third argument follows the document type's print-order flag, so the mail
				// lists rows in the same order as the printout.
				Vectumerator enu = this.findRigheDocumento(0,0,(ordineInverso?1:0));
				while (enu.hasMoreElements()) {
					RigaDocumento row = (RigaDocumento)enu.nextElement();
					
					orderLine+=" <tr class=\"rigaTabella\" >"+
							"<td width=\"40%\"> "+row.getDescrizioneRigaCompleta() +"</td>"+
							"<td width=\"20%\" align=\"right\"> "+nf.format(row.getImponibile())+"</td>"+
							"<td width=\"10%\"  align=\"right\"> "+nf.format(row.getSconto())  +"</td>"+
							"<td width=\"8%\"  align=\"right\">  "+row.getQuantita()+"</td>"+
							"<td width=\"15%\"  align=\"right\"> "+nf.format(row.getTotImponibileRigaConSconto()) +"</td></tr>\n";
					
					totaleQta += row.getQuantita();
				}
				mf.setString("orderline",orderLine);
				// The discount placeholders are filled only for a positive discount and are left
				// unset otherwise.
				if (this.getTotaleScontiAbbuoniConIva()> 0){
					mf.setString("descSconto", "**** " + translate("SCONTO INCONDIZIONATO", lang) +" *****");
					mf.setString("scontoInc", " - " + nf.format(this.getTotaleScontiAbbuoniConIva()));				
				} 
				
				mf.setString("qta",nf.format(totaleQta));
				
				mf.setString("totale",nf.format(this.getImponibileTotale()));
				mf.setString("totaleOrdine",nf.format(this.getTotaleDocumento()));
				mf.setString("iva",nf.format(this.getImportoIvaTotale()));
				mf.setString("speseSped",nf.format(this.getSpeseTrasporto()));
				mf.setString("nota",String.valueOf(this.getNote()));
				mf.setString("notaStato",notaStato);
				
				
				mf.setString("codiceOrdine",String.valueOf(this.getId_ordine()));
				
				mf.setString("telefono",this.getClifor().getCellulare());
				String theSubject = subject;
				// The customer send result replaces rp, and later sends are appended to it. If
				// mailUser is false, rp still holds the initial true status.
				if(mailUser){
					rp = mf.sendMailMessageSystem(this.getClifor().getEMail(), theSubject + " - Ordine n. " + this.getId_ordine()+" - " + this.getStatoPrenotazione() , true);
				}
				if(isPagamentoVariato){
					theSubject = theSubject + " - Ordine n. " + this.getId_ordine()+" - " + this.getStato() +" - ";
					theSubject = theSubject + "PAGAMENTO VARIATO ";
					theSubject = theSubject + this.getTipoPagamento();
					rp.append(mf.sendMailMessageSystem(this.getMailTo(), theSubject, false));
				}
			}
			if(mailAdmin) {
				// invio il messaggio agli admin
				String mmfAdmMessage = this.getCheckOutMailMessage(lang);
				MailMessage mfAdm = new MailMessage(this.getApFull(), mmfAdmMessage);
				mfAdm.setQuestionMark(false);
				mfAdm.setString("id_ordine",String.valueOf(this.getId_ordine()));
				mfAdm.setString("stato",this.getStato());
				
				
				mfAdm.setString("dataOrdine",this.getDataFormat().format(this.getDataDocumento()));
				mfAdm.setString("statoPagamento",statoPagamento);
				mfAdm.setString("notaPagamento", notePagamento);
				
				
				mfAdm.setLong  ("id_users",this.getClifor().getId_clifor());
				mfAdm.setString("nominativo",this.getClifor().getCognome());
				mfAdm.setString("nome",this.getClifor().getNome());
				mfAdm.setString("cognome",this.getClifor().getCognome());
				mfAdm.setString("indirizzo",this.getClifor().getIndirizzo());
				mfAdm.setString("numero",this.getClifor().getNumeroCivico());
				mfAdm.setString("cap", this.getClifor().getCapComune() );
				mfAdm.setString("citta", this.getClifor().getDescrizioneComune() );
				mfAdm.setString("provincia", this.getClifor().getProvinciaComune() );
				mfAdm.setString("codfisc", this.getClifor().getCodFisc() );
				mfAdm.setString("piva", this.getClifor().getPIva() );
				mfAdm.setString("email", this.getClifor().getEMail() );
				
				if (this.getIndirizzoSped().trim().equals("")) {
					if (this.getPresso().isEmpty())
						mfAdm.setString("indirizzoSped", this.getClifor().getIndirizzo());
					else 
						mfAdm.setString("indirizzoSped", this.getClifor().getIndirizzo() + " c/o " + this.getPresso());
					
					mfAdm.setString("numeroSped", this.getClifor().getNumeroCivico());
					mfAdm.setString("capSped", this.getClifor().getCapComune() );
					mfAdm.setString("cittaSped", this.getClifor().getDescrizioneComune() );
					mfAdm.setString("provinciaSped", this.getClifor().getProvinciaComune() );
				} else {
					if (this.getPresso().isEmpty())
						mfAdm.setString("indirizzoSped", this.getIndirizzoSped());
					else 
						mfAdm.setString("indirizzoSped", this.getIndirizzoSped() + " c/o " + this.getPresso());
					
					mfAdm.setString("numeroSped", this.getNumeroCivicoSped());
					mfAdm.setString("capSped", this.getCapSped() );
					mfAdm.setString("cittaSped", this.getCittaSped() );
					mfAdm.setString("provinciaSped", this.getProvinciaSped() );
				}
				
				// These totals were already accumulated for the customer mail, so they are reset
				// to avoid counting every row twice.
				orderLine2="";
				totaleCosto = new DoubleOperator();
				totaleQta = 0;
				
				String stileRicarico="";
				Vectumerator enu = this.findRigheDocumento(0,0,(ordineInverso?1:0));
				while (enu.hasMoreElements()) {
					RigaDocumento row = (RigaDocumento)enu.nextElement();
					orderLine2+="<td width=\"40%\"> "+row.getDescrizioneRigaCompleta() +"</td>"+
							"<td width=\"20%\" align=\"right\"> "+nf.format(row.getImponibile())+"</td>"+
							"<td width=\"10%\"  align=\"right\"> "+nf.format(row.getSconto())  +"</td>"+
							"<td width=\"8%\"  align=\"right\">  "+row.getQuantita()+"</td>"+
							"<td width=\"15%\"  align=\"right\"> "+nf.format(row.getTotImponibileRigaConSconto()) +"</td></tr>\n";
					
					DoubleOperator totaleArticolo = new DoubleOperator(row.getImponibile());
					totaleArticolo.multiply(row.getQuantita());
					totaleCosto.add(totaleArticolo);
					totaleQta += row.getQuantita();
				}
				mfAdm.setString("orderline",orderLine2);
				
				mfAdm.setString("qta",nf.format(totaleQta));
				mfAdm.setString("iva",nf.format(this.getImportoIvaTotale()));
				mfAdm.setString("speseSped",nf.format(this.getSpeseTrasporto()));
				
				mfAdm.setString("totale",nf.format(this.getImponibileTotale()));
				mfAdm.setString("totaleOrdine",nf.format(this.getTotaleDocumento()));
				
				mfAdm.setString("nota",String.valueOf(this.getNote()));
				// Customer, order and mail notes go only into the admin mail.
				mfAdm.setString("notaAmm","Nota su cliente:"+ String.valueOf(
					    this.getClifor().getNota()+"\nNota su Ordine: "+
					    		this.getNotaAggiuntiva()+"\nNota Mail: "+this.getNotaMail()));
				mfAdm.setString("codiceOrdine",String.valueOf(this.getId_ordine()));
				
				
				mfAdm.setString("telefono",this.getClifor().getCellulare());
				
				mfAdm.setString("orderline", orderLine2); 
				mfAdm.setString("notaStato",notaStato);
				String sbjAdmin = subject + " - Adm Ordine n. " + this.getId_ordine() +" - " + this.getStato() +" - " ;
				if(isPagamentoVariato){
					sbjAdmin = sbjAdmin + "PAGAMENTO VARIATO ";
				}
				sbjAdmin = sbjAdmin + this.getTipoPagamento() ; 
				String to = this.getMailTo();
				rp.append(mfAdm.sendMailMessageSystem(to, sbjAdmin, true));
			}
		} catch (Exception e) { 
		    handleDebug(e);
			rp.setStatus(false);
			rp.setMsg(e);
			System.out.println("ERRORE INVIO EMAIL:");
			e.printStackTrace();
		}
		// This also logs failures that came back from the send calls without an exception.
		if (!rp.getStatus()) {
			handleDebug(rp.getMsg(), 2);
			System.out.println("ERRORE INVIO EMAIL:" + rp.getMsg());
		}
		return rp;
	}


}
