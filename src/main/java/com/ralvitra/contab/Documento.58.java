package com.ralvitra.contab;
import com.ralvitra.anag.TipoPagamento;
import com.ralvitra.anag.Users;
import com.ralvitra.common.CrontabInterface;
import com.ralvitra.contab.iva.RigheRegistroIva;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.db.ResParm;
import com.ralvitra.fattele.FEDatiTrasportoInterface;
import com.ralvitra.fattele.FatturaElettronicaInterface;
import com.ralvitra.mail.MailMessage;
import com.ralvitra.tex.lav.LavPezza;
import com.ralvitra.util.Vectumerator;
import java.io.File;
import java.io.Serializable;
import java.text.NumberFormat;

public class Documento extends _ContabAdapter implements Serializable, AddImgInterface, DocumentoInterface, CrontabInterface, FatturaElettronicaInterface,  FEDatiTrasportoInterface {
	private TipoPagamento tipoPagamento;

	private double prezzo1000Colpi;
	private double prezzoAnnodatura;

	private double importoTotale;
	
	/**
	 * Invia al cliente la mail di avvenuta spedizione del documento
	 * 
	 * @param lang
	 * @return 
	 */
	public ResParm sendSpeditoMailMessageOld(String lang){
		ResParm rp = new ResParm( true );
		try{
			NumberFormat nf = getNf();
			if (getDataSpedizione() == null) {
				// The shipping date is stored before sending, so it stays set even when the mail
				// fails.
				this.setDataSpedizione(getToday());
				this.save();
			}
			String mmFile = getCheckOutMailMessage(lang);
			// The template name comes from the checkout one, for example "x.html" becomes
			// "x_spedito.html".
			mmFile = mmFile.replace(".html", "_spedito.html");  
			MailMessage mf = new MailMessage(getApFull(), mmFile);
			mf.setQuestionMark(false);
			String descOrdine = "Ordine ";
			
			
			// Order fields are set only when the parent carries an order id. Otherwise the subject
			// reads just "Ordine ".
			if (this.getDocumentoPadreUno().getId_ordine() > 0) {
				descOrdine = "Ordine n. " + this.getDocumentoPadreUno().getId_documento() + " del " + getDataFormat().format(this.getDocumentoPadreUno().getDataDocumento());
				mf.setString("descOrdine", descOrdine);
				mf.setString("codiceOrdine", String.valueOf(this.getDocumentoPadreUno().getId_ordine()));
			}
			
			mf.setString("nomeCliente", this.getClifor().getCognomeNome());
			mf.setString("dataSpedizione",  getDataFormat().format(this.getDataSpedizione()));
			mf.setString("corriere",  getVettore().getDescrizione());
			mf.setString("nColli",  String.valueOf(getNColli()));
			
			mf.setString("nome", this.getClifor().getNome());
			mf.setString("cognome", this.getClifor().getCognome());
			mf.setString("indirizzo", this.getClifor().getIndirizzo());
			mf.setString("numero", this.getClifor().getNumeroCivico());
			String capComune = this.getClifor().getCapComune();
			// A non-empty zone CAP replaces the commune CAP, here and in the fallback shipping
			// address.
			if (!this.getClifor().getCapZona().isEmpty())
				capComune = this.getClifor().getCapZona();
			mf.setString("cap", capComune);
			mf.setString("citta", this.getClifor().getDescrizioneComune());
			mf.setString("provincia", this.getClifor().getProvinciaComune());
			mf.setString("codfisc", this.getClifor().getCodFisc());
			mf.setString("piva", this.getClifor().getPIva());
			mf.setString("email", this.getClifor().getEMail());
			mf.setString("telefono", this.getClifor().getTelefono());
			// A blank shipping address, after trimming, falls back to the client's own address. "
			// c/o " is appended with the presso name when present.
			if (getIndirizzoSped().trim().isEmpty()) {
				if (getPresso().isEmpty())
					mf.setString("indirizzoSped", this.getClifor().getIndirizzo());
				else
					mf.setString("indirizzoSped", this.getClifor().getIndirizzo() + " c/o " + getPresso());
				mf.setString("numeroSped", this.getClifor().getNumeroCivico());
				mf.setString("capSped", capComune);
				mf.setString("cittaSped", this.getClifor().getDescrizioneComune());
				mf.setString("provinciaSped", this.getClifor().getProvinciaComune());
			} else {
				if (getPresso().isEmpty())
					mf.setString("indirizzoSped", getIndirizzoSped());
				else
					mf.setString("indirizzoSped", getIndirizzoSped() + " c/o " + getPresso());
				mf.setString("numeroSped", getNumeroCivicoSped());
				mf.setString("capSped", getCapSped());
				mf.setString("cittaSped", getCittaSped());
				mf.setString("provinciaSped", getProvinciaSped());
			}			
			
			String temp="";
			
			// -- pagamento in contrassegno:
			if (this.getId_tipoPagamento() == 1)
				temp = "La informiamo che alla consegna, il corriere richiedera' l'importo di " + nf.format( this.getTotaleDocumento() ) + " euro del contrassegno";
			
			// The note follows the cash-on-delivery text after two breaks. Without it the text
			// starts with the breaks.
			if (!getNotaSpedizione().isEmpty())
				temp += "<br><br>" + getNotaSpedizione();
			mf.setString("nota", temp);
			
			// The link shows only when the carrier has tracking, and it uses the encrypted
			// document id.
			if (!getVettore().getLinkTracking().isEmpty()) {
				String track = "Potra' verificare la spedizione da domani mattina al seguente <a href=\"https://www.esempio-shop.example/Tracking.abl?trk=" + this.getId_documentoCript() + "\">link</a> ";
				mf.setString("tracking", track);
			}

			rp = mf.sendMailMessageSystem( getClifor().getEMail(), "Esempio Shop - Spedizione " + descOrdine, true );
			// The mail send date is saved only after a successful send.
			if (rp.getStatus()) {
				this.setDataInvioMailSped(getToday());
				this.save();
			}
		}catch (Exception e) {
			handleDebug(e);
			// Any exception becomes a failed ResParm carrying the exception.
			rp.setStatus(false);
			rp.setMsg(e);			
		}		
		return rp;
	}
	
	/**
	 * Static and synchronized, so saves of every Documento in this JVM run one at a time on the
	 * class lock.
	 */
	public static synchronized ResParm saveSynchro(Documento bean) {
		boolean debug = false;
		long statoPrecedente, statoOrdineWwwPrecedente, statoPrelevatoPrecedente, statoPrenotazionePrecedente, l_id_cliforPrecedente;
		ResParm rp = new ResParm();
		
		//controllo se si vuole salvare in stato bozza:
		if (bean.getFlgStato() == 0 && bean.getFlgDocumentoPrelevato() == 1) {
			rp.setStatus(false);
			rp.setMsg("ERRORE! Impossibile salvare una bozza con stato prelevamento chiuso!");
			return rp;
		}

		//calcolo stato lavorazione documento:
		rp = bean.calcoloStatoLavorazione();
		if (!rp.getStatus())
			return rp;
		
		boolean salvaAgenti = false;
		
		// Previous states are read before superSave and compared afterwards to detect stock,
		// reservation and picking transitions.
		statoPrecedente = bean.getFlgStatoPrecedente();
		statoOrdineWwwPrecedente = bean.getFlgStatoOrdineWwwPrecedente();
		statoPrelevatoPrecedente = bean.getFlgDocumentoPrelevatoPrecedente();
		statoPrenotazionePrecedente = bean.getFlgStatoPrenotazionePrecedene();
		l_id_cliforPrecedente = bean.getId_cliforPrecedente();
		
		//cancello il pdf:
		String currentPdfFile = bean.getPathStampaDocumentoFull();
		// The PDF is removed and its timestamp cleared on every save attempt, including the
		// notes-only path, so the print must be regenerated.
		File pdfFile = new File(currentPdfFile);
		if (pdfFile.exists())
			pdfFile.delete();
		bean.setTmstFilePdf(null);
		try {
			rp = bean.checkEMSTA();
			
			//se il controllo fallisce ricarico il documento e salvo solo note, pagamento e dati di spedizione:
			if (!rp.getStatus()) {
				// The clone keeps the edited values before findByPrimaryKey overwrites the bean
				// with the stored record. Only notes, payment, mail date, picking flag and
				// shipping date are copied back, and the check message is returned as info.
				Documento doc = (Documento) bean.clone();
				 
				//ricarico il documento nel bean:
				bean.findByPrimaryKey(doc.getId_documento());
				bean.setNote(doc.getNote());
				bean.setNotaAggiuntiva(doc.getNotaAggiuntiva());
				bean.setNotaMail(doc.getNotaMail());
				
				bean.setFlgPagata(doc.getFlgPagata());
				if (bean.getFlgPagata() == 1) {
					if (doc.getDataPagamento() == null)
						bean.setDataPagamento(getToday());
					else
						bean.setDataPagamento(doc.getDataPagamento());
				} else {
					bean.setDataPagamento(null);
				}
				bean.setDataInvioMailSped(doc.getDataInvioMailSped());
				bean.setFlgDocumentoPrelevato(doc.getFlgDocumentoPrelevato());
				bean.setDataSpedizione(doc.getDataSpedizione());
				
				logDebug(debug, "Documento.save:save note");
				String infoMsg = rp.getMsg();
				rp = bean.superSave(); 
				if (rp.getStatus()) {
					rp.setStatus(true);
					rp.setInfoMsg(infoMsg);
				}
				return rp;
			}
			
			//controllo scadenze su riba:
			if (rp.getStatus() && bean.hasScadenzeSuRiba()) {
				rp.setStatus(false);
				rp.setMsg("ERRORE! Esistono delle distinte riba già legate alle scadenze");
				return rp;
			}

			// Once payments exist, the document state cannot change.
			if (bean.getFlgStato() !=  statoPrecedente) {
				if (new DocumentoPagamento( bean.getApFull() ).hasPagamentiEffettuatiByDocumento(bean.getId_documento())) {
					return new ResParm(false, "ERRORE! Non posso cambiare  stato documento in " + bean.getStato() + ": sono stati inseriti dei pagamenti." );
				} 
			}
			
			if (bean.getDBState() == 0)
				salvaAgenti = true;
			Documento doc = new Documento(bean.getApFull());
			doc.findByPrimaryKey(bean.getId_documento());
			if (doc.getId_clifor() != bean.getId_clifor()) {
				salvaAgenti = true;
			}
			
			
			// Only type 4 carries an XPay code, generated once and then kept. Any other type has
			// it cleared.
			if (bean.getTipoDocumento().getFlgTipologia() == 4) {
				//genero il codice XPay se mancante:
				if (bean.getId_documentoXpay() == null || bean.getId_documentoXpay().isEmpty()) 
					bean.setId_documentoXpay(bean.getNuovoProgressivoDocumentoXpay());
			} else {
				bean.setId_documentoXpay(null);
			}
			
			
			// Header totals are recomputed only when getDBState() is 1. The first pair covers this
			// document's rows only, the second also includes parent documents.
			if (bean.getDBState() == 1) {
				if (bean.getTipoDocumento().getFlgCorrispettivi() == 0) {	
					//aggiornamento dati di testata: 
					RigaDocumento rf = new RigaDocumento( bean.getApFull() );
					//totali delle sole righe del documento:
					RigheRegistroIva rri = bean.getRigaRegistroIva();
					bean.setImponibileRighe(rri.getTotImponibile());
					bean.setImportoIvaRighe(rri.getTotIva());
					//totali delle righe del documento e dei documenti padre:
					rri = bean.getRigaRegistroIvaCompleto();
					bean.setImponibileTotale(rri.getTotImponibile());
					bean.setImportoIvaTotale(rri.getTotIva());
					bean.setImportoRMRighe(rf.getTotImportoRMRighe(bean.getId_documento()));
					 
				} else {
					double importoTotale = bean.getImportoTotaleRigheCorrispettivi();
					bean.setImportoTotale(importoTotale);
				}

			}				
				
			//flag presenza documenti padre e figli:
			if (bean.hasDocumentiPadre()) {
				bean.setFlgHaDocumentoPadre( 1 );
			} else {
				bean.setFlgHaDocumentoPadre( 0 );
			}
			
			if (bean.hasDocumentiFiglio()) {
				bean.setFlgEmettiFatturaScontrino( 1 );
			} else {
				bean.setFlgEmettiFatturaScontrino( 0 );
			}
			
			//calcolo degli agenti in base tipo documento:
			//-CANCELLO subito gli agenti se è cambiato il cliente:
			if (bean.isFatturaONotaDiCredito() && l_id_cliforPrecedente != 0 && l_id_cliforPrecedente != bean.getId_clifor() && bean.getId_documento() > 0) {
				new DocumentoAgente(bean.getApFull()).deleteAgentiByDocumento( bean.getId_documento() );
			}
			
			
			if (bean.isFatturaONotaDiCredito() && l_id_cliforPrecedente != bean.getId_clifor()) {
				//salvo, se presente, l'agente:
				if (bean.getClifor().getId_agente() > 0) {
					DocumentoAgente da = new DocumentoAgente( bean.getApFull() );
					da.setId_documento( bean.getId_documento() );
					da.setId_cliforDA( bean.getClifor().getId_agente() );
					da.setPercDocumentoAgente(bean.getClifor().getPercAgente());
					logDebug(debug, "Documento.save:save documento agente1");
					da.save();
				}
				//salvo, se presente, il responsabile commerciale:
				if (bean.getClifor().getId_respCommerciale() > 0) {
					DocumentoAgente da = new DocumentoAgente( bean.getApFull() );
					da.setId_documento( bean.getId_documento() );
					da.setId_cliforDA( bean.getClifor().getId_respCommerciale() );
					da.setPercDocumentoAgente(bean.getClifor().getPercRespCommerciale());
					logDebug(debug, "Documento.save:save documento agente2");
					da.save();
				}
			}
			
			//copio i dati della destinazione diversa se manca l'indirizzo di spedizione:
			if (bean.getId_destinazioneDiversa() > 0 &&  bean.getIndirizzoSped().isEmpty() ) {
				bean.setPresso( bean.getDestinazioneDiversa().getPressoDD() );
				bean.setIndirizzoSped( bean.getDestinazioneDiversa().getIndirizzoDD() );
				bean.setNumeroCivicoSped( bean.getDestinazioneDiversa().getNumeroCivicoDD() );
				bean.setCittaSped( bean.getDestinazioneDiversa().getDescrizioneComuneDD() );
				bean.setProvinciaSped( bean.getDestinazioneDiversa().getProvinciaComuneDD() );
				if (bean.getDestinazioneDiversa().getCapZonaDD().isEmpty())
					bean.setCapSped( bean.getDestinazioneDiversa().getCapComuneDD() );
				else
					bean.setCapSped( bean.getDestinazioneDiversa().getCapZonaDD() );
				bean.setId_nazioneSped( bean.getDestinazioneDiversa().getId_nazioneDD() );
			}			
			
			rp = bean.superSave();

			if (rp.getStatus()) {
				//aggiornamento magazzino al passaggio da/a bozza o da/a ordine www annullato (99):
				if (bean.getParm("USA_MAGAZZINO").isTrue() && (
						(statoPrecedente != 0 && bean.getFlgStato() == 0 && bean.getFlgStatoOrdineWww() != 99) 
						|| 
						(statoPrecedente == 0 && bean.getFlgStato() != 0 && bean.getFlgStatoOrdineWww() != 99) 					
						||
						(statoOrdineWwwPrecedente != 99 && bean.getFlgStatoOrdineWww() == 99 && statoPrecedente != 0) 
						||
						(statoOrdineWwwPrecedente == 99 && bean.getFlgStatoOrdineWww() != 99 && statoPrecedente != 0)
						)
						) {
					boolean isTipoMovimentoInverso = false;
					if (bean.getFlgStato() == 0 || bean.getFlgStatoOrdineWww() == 99)
						isTipoMovimentoInverso = true;
					boolean isStatoOrdineWwwAnnullato = (bean.getFlgStatoOrdineWww() == 99);
					aggiornaRigheDocumentoMagArticolo(bean, isTipoMovimentoInverso);
				}
				
				// -- CHECK stato prenotazione:
				if (bean.getId_tipoDocumento() == bean.getId_docPrenotazione() && statoPrenotazionePrecedente != bean.getFlgStatoPrenotazione()) {
					bean.checkStatoPrenotazioneByDocumento();
				}
				
				if (bean.isFatturaONotaDiCredito()) {
					DocumentoScadenza ds = new DocumentoScadenza( bean.getApFull() );
					rp = ds.deleteByDocumento( bean.getId_documento() );
					
					// Due dates and the emission movement exist only in state 1. Any other state
					// leaves both deleted.
					if (bean.getFlgStato() == 1) {
						//registro il movimento di emissione fattura:
						DocumentoPagamento dp = new DocumentoPagamento( bean.getApFull() );
						// The existing emission movement is found and deleted, then the same
						// object is refilled and saved as a new one.
						dp.findRecordDocumentoByDocumento( bean.getId_documento() );
						dp.delete();
						dp.setId_documento( bean.getId_documento() );
						dp.setId_tipoPagamento(0); //chiusura fattura
						dp.setFlgTipoMovimento( 1 );
						dp.setData( bean.getDataDocumento() );
						// With split payment only the taxable amount is recorded. For example,
						// 1000 taxable plus 220 VAT gives 1000 instead of 1220.
						if (bean.getClifor().getFlgSplitPayment() == 0)
							dp.setImporto( bean.getTotaleDocumento() );
						else
							dp.setImporto( bean.getImponibileTotale() );
						dp.setNota( "Emissione fattura." );
						logDebug(debug, "Documento.save: documento pagamento");
						dp.save();

						// rp here holds the result of deleteByDocumento, so due dates are rebuilt
						// only when the old ones were removed.
						if (rp.getStatus()) {
							TipoPagamento tipoPagamento = new TipoPagamento( bean.getApFull() );
							Vectumerator<DocumentoScadenza> vec = tipoPagamento.getScadenzeDocumento( bean.getId_documento() );
							while (vec.hasMoreElements()) {
								ds = ( DocumentoScadenza ) vec.nextElement();
								logDebug(debug, "Documento.save:save documento scadenza");
								rp = ds.save();
							}
						}
					} else {
						DocumentoPagamento dp = new DocumentoPagamento( bean.getApFull() );
						dp.findRecordDocumentoByDocumento( bean.getId_documento() );
						dp.delete();						
					}
				} else {
					//cancello scadenze e pagamenti del documento:
					DocumentoScadenza ds = new DocumentoScadenza( bean.getApFull() );
					rp = ds.deleteByDocumento( bean.getId_documento() );
					
					DocumentoPagamento dp = new DocumentoPagamento( bean.getApFull() );
					dp.findRecordDocumentoByDocumento( bean.getId_documento() );
					dp.delete();
				}
				
				// Reopening picking resets the rows returned by
				// findRigheNonPrelevatePreChiusuraByDocumento. Closing it marks every row not yet
				// picked.
				if (statoPrelevatoPrecedente != bean.getFlgDocumentoPrelevato()) {
					//aggiorno i prelievi delle righe:
					if (bean.getFlgDocumentoPrelevato() == 0) {
						RigaDocumento row;		
						Vectumerator<RigaDocumento> vec = new RigaDocumento ( bean.getApFull() ).findRigheNonPrelevatePreChiusuraByDocumento( bean.getId_documento() );
						while (vec.hasMoreElements()) {
							row = ( RigaDocumento ) vec.nextElement();
							row.setFlgRigaPrelevata(0);
							row.superSave();
						}
					} else if (bean.getFlgDocumentoPrelevato() == 1) {
						RigaDocumento row;		
						Vectumerator<RigaDocumento> vec = new RigaDocumento ( bean.getApFull() ).findRigheNonPrelevateByDocumento( bean.getId_documento() );
						while (vec.hasMoreElements()) {
							row = ( RigaDocumento ) vec.nextElement();
							row.settaRigaPrelevata();
						}
					}
				}

				// Paid status spreads to parent documents with the same date. Not-paid does not
				// spread.
				if (bean.getFlgPagata() == 1) {        
					bean.impostaPagato( bean.getDataPagamento() );

					//imposto pagati anche i documenti padre:
					if (bean.hasDocumentiPadre()) {
						Vectumerator<Documento> vecPadri = bean.findDocumentiPadre();
						while (vecPadri.hasMoreElements()) {
							Documento row = ( Documento ) vecPadri.nextElement();
							row.setFlgPagata(1);
							row.impostaPagato ( bean.getDataPagamento() );
						}							
					}
					
				} else {
					bean.impostaNonPagato();
				}

				// -- SINCRONIZZAZIONE cliente delle pezze collegate:
				if (bean.getTipoDocumento().getTipologiaDocumento().getCodice() == 200) {
					LavPezza row;							
					Vectumerator<LavPezza> vecLp = new LavPezza(bean.getApFull()).findByDocumento(bean.getId_documento());
					while (vecLp.hasMoreElements()) {
						row = (LavPezza) vecLp.nextElement();
						if (row.getId_clifor() != bean.getId_clifor()) { 
							row.setId_clifor(bean.getId_clifor());
							row.superSave();
						}
					}	
				}

			}
			
		}catch (Exception e) {
			rp.setMsg( e.getMessage() );
		}
		return rp;
	}
	

	
	//metri totali delle pezze collegate al documento:
	public double getMtTotaliInviate() {
		// Returns 0 for unsaved documents or documents whose type is not 200.
		if (this.getId_documento() != 0 && this.getTipoDocumento().getFlgTipologia() == 200)
			return new LavPezza( getApFull() ).getTotMetriByDocumentoDTESS( this.getId_documento(), true );
		else
			return 0;
	}

	
	
	public double getPrezzo1000Colpi() {
		return prezzo1000Colpi;
	}

	public void setPrezzo1000Colpi(double prezzo1000Colpi) {
		this.prezzo1000Colpi = prezzo1000Colpi;
	}

	public double getPrezzoAnnodatura() {
		return prezzoAnnodatura;
	}

	public void setPrezzoAnnodatura(double prezzoAnnodatura) {
		this.prezzoAnnodatura = prezzoAnnodatura;
	}
	
	
	private ResParm creaDocumentoFiglioDaDisposizioniTessitura(long l_id_clifor, long l_id_tipoDocumentoFiglio, Users operatore, boolean creaBozza, long l_flgTipoCreazioneRiga) {
		// Same as the six-argument form with null as the last argument.
		return creaDocumentoFiglioDaDisposizioniTessitura(l_id_clifor, l_id_tipoDocumentoFiglio, operatore, creaBozza, l_flgTipoCreazioneRiga, null);
	}
}
