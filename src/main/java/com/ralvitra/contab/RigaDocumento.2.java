package com.ralvitra.contab;

import com.ralvitra.anag.MagFisico;
import com.ralvitra.art.Articolo;
import com.ralvitra.art.ArticoloProgettista;
import com.ralvitra.art.ArticoloUsato;
import com.ralvitra.db.DbInterface;
import com.ralvitra.db.ResParm;
import com.ralvitra.fattele.FEDettaglioLineeInterface;
import com.ralvitra.tex.lav.LavPezza;
import com.ralvitra.util.DoubleOperator;
import com.ralvitra.util.Vectumerator;
import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class RigaDocumento extends _ContabAdapter implements Serializable, FEDettaglioLineeInterface, RigaDocumentoInterface
{

	private Articolo articolo;
    private double quantitaOld;
	private long flgSingleLineArt;
	
	// GESTIONE MAGAZZINO (USA ARTICOLO COME DATABASE)
	private static final synchronized ResParm deleteMagArticolo(RigaDocumento rd) { // RIGADOCUMENTO.DELETE_MAG_ARTICOLO
		// Static and synchronized, so it locks on the class and runs one at a time with
		// deleteUsato. The quantity read-modify-write on the article cannot interleave with
		// another delete.
		ResParm rp = new ResParm(true);

		rp = deleteUsato(rd);
		if (rp.getStatus()) {
			// The stock is corrected only when the article uses the warehouse, the document type
			// moves stock, the document state is 1 and the web order state is not 99.
			if (rd.getArticolo().usaMagazzino() && rd.getDocumento().getTipoDocumento().getFlgMovMagazzino() != 0 && rd.getDocumento().getFlgStato() == 1 && rd.getDocumento().getFlgStatoOrdineWww() != 99) {
				// storna la quantita del movimento dalla quantita dell'articolo
				DoubleOperator dop = new DoubleOperator(rd.getDocumento().getTipoDocumento().getFlgMovMagazzino());
				// Reverses the movement: the new quantity is the quantity minus flgMovMagazzino
				// times nr. For example, with flgMovMagazzino 1, nr 5 and quantity 20, the result
				// is 15; with flgMovMagazzino -1 it is 25.
				dop.multiply(-1);
				dop.multiply(rd.getNr());
				dop.add(rd.getArticolo().getQuantita());
				rd.getArticolo().setQuantita(dop.getResult());
				rd.getArticolo().handleQuantitaDebugBeforeSave("rigaDocumento.deleteMagArticolo");
				rp = rd.getArticolo().superSave();
			}
			if (rp.getStatus()) {
				// The row itself is deleted only after the article's corrected quantity has been
				// saved.
				rp.append(rd.superDelete());
			}
		}
		return rp;
	}
	
	private static final synchronized ResParm deleteUsato(RigaDocumento rd) { // RIGADOCUMENTO.DELETE_USATO
		ResParm rp = new ResParm(true);
		
		// Articles without the used flag pass through with success.
		if (rd.getArticolo().getFlgUsato() > 0) {
			Documento doc = rd.getDocumento();
			rd.getId_documento();
			// A sale can be undone only while the article is marked as sold. Any other document
			// type can be undone only while it is not sold.
			if (doc.getTipoDocumento().getFlgUsato() == 1) { // vendita
				if (rd.getArticolo().isArticoloUsatoVenduto()) {
					ArticoloUsato au = new ArticoloUsato(rd.getApFull());
					Vectumerator vec = au.findByRigaDocumento(rd.getId_rigaDocumento());
					while (vec.hasMoreElements()) {
						au = (ArticoloUsato)vec.nextElement();
						if (au.getId_rigaDocumento() == rd.getId_rigaDocumento()) {
							Articolo articolo = au.getArticolo();
							rp = au.delete();
							if (rp.getStatus()) {
								// Once its sale record is gone, the article is shown on the web
								// again. Undoing a purchase hides it instead.
								articolo.setFlgEscludiWebArt(0);
								articolo.save();
							}
						} else {
							rp.setStatus(false);
							rp.setMsg("ERRORE! Impossibile eliminare, esistono movimenti successivi dell'articolo " + rd.getId_articolo() + "!");
						}
					}
				} else {
					rp.setStatus(false);
					rp.setMsg("ERRORE! Impossibile eliminare, esistono movimenti  successivi dell'articolo " + rd.getId_articolo() + "!");  
				}
			} else {
				if (!rd.getArticolo().isArticoloUsatoVenduto()) {
					ArticoloUsato au = new ArticoloUsato(rd.getApFull());
					Vectumerator vec = au.findByRigaDocumento(rd.getId_rigaDocumento());
					while (vec.hasMoreElements()) {
						au = (ArticoloUsato)vec.nextElement();
						if (au.getId_rigaDocumento() == rd.getId_rigaDocumento()) {
							Articolo articolo = au.getArticolo();
							rp = au.delete();
							if (rp.getStatus()) {
								articolo.setFlgEscludiWebArt(1);
								articolo.save();
							}
						} else {
							rp.setStatus(false);
							rp.setMsg("ERRORE! Impossibile eliminare, esistono movimenti successivi dell'articolo " + rd.getId_articolo() + "!");
						}
					}
				} else {
					rp.setStatus(false);
					rp.setMsg("ERRORE! Impossibile eliminare, esistono movimenti successivi dell'articolo " + rd.getId_articolo() + "!");
				}
			}
		}
		return rp;
	}
	
	@Override
	public ResParm delete() {
		// A row that was never saved (id 0) is refused.
		if (getId_rigaDocumento() == 0) return new ResParm(false, "ATTENZIONE! Tentativo di cancellare una riga documento nulla!!!");
		
		// The document check must pass before anything is touched.
		ResParm rp = getDocumento().checkEMSTA();
		if (!rp.getStatus())  return new ResParm(false, "ATTENZIONE! Tentativo di cancellare una riga documento: " + rp.getMsg());

		// With USA_MAGAZZINO the article's quantity is corrected directly. Otherwise availability
		// is recomputed from the rows after the delete.
		if ((getParm("USA_MAGAZZINO").isTrue())) {
			return deleteMagArticolo(this);
		} else { 
			synchronized (this) {
				try {
                    rp = deleteUsato(this);
                    if (rp.getStatus()) {
						if (getId_articolo()>0 && (getDocumento().getTipoDocumento().getCausaleMagazzino().getId_magFisicoArrivo() > 0 || getDocumento().getTipoDocumento().getCausaleMagazzino().getFlgPartenzaInterno() == 1 || getDocumento().getTipoDocumento().getCausaleMagazzino().getFlgPartenzaLavorazione() == 1)) {
		                    RigaDocumento rd = new RigaDocumento(getApFull());
		                    if (rd.getDocumento().getTipoDocumento().getCausaleMagazzino().isMagArrivo()) {
								// If less is now available across the internal warehouses than
								// this row loaded, part of the load has already been unloaded, so
								// removing the row is refused.
								rd.findMagDisponibilitaPuntualeMagazziniInterni(getId_articolo(), getId_articoloVariante(), getId_articoloTaglia(), getSeriale(), 0);
								if (rd.getQuantita()<getQuantita()) return new ResParm(false, "ERRORE RD! Quantità non più disponibile in magazzino. E' stato effettuato uno scarico!");
		                    }
		                    // verifica prenotazioni sul seriale
		                    rd = new RigaDocumento(getApFull());
		                    rd.findRigaImpegnoBySeriale(getId_articolo(), getId_articoloVariante(), getSeriale());
		                    // A reservation on the serial blocks deletion.
		                    if (rd.getDBState() == 1) return new ResParm(false, "ERRORE!  Esiste una prenotazione per questo seriale!");
                    	}
                    	// The copy keeps the parent link and the document so they can be used
                    	// after super.delete.
                    	RigaDocumento bean = (RigaDocumento)clone(); // copia del bean prima della cancellazione
						if (getDocumento().getTipoDocumento().getFlgTipologia() == 3) {
	                        RigaDocumentoPM rdPM = new RigaDocumentoPM(getApFull());
	                        rdPM.findByRigaDocumento(getId_rigaDocumento());
	                        if (rdPM.getDBState() == 1)  {
								rdPM.delete();
	                        }
						}
						if (getDocumento().getTipoDocumento().getFlgTipologia() == 4) {
	                        RigaDocumentoPM rdPM = new RigaDocumentoPM(getApFull());
	                        Vectumerator vec = rdPM.findByRigaDocumentoPrelevata(getId_rigaDocumento());
	                        while (vec.hasMoreElements()) {
	                        	DbInterface row = (DbInterface)vec.nextElement();
	                            row.delete();
	                        }							
						}
						// Pieces on a customer delivery note are detached, not deleted.
						if (getDocumento().getTipoDocumento().getFlgTipologia() == 0 && getDocumento().getTipoDocumento().getFlgClienteFornitore().equals("C")) {
	                        LavPezza rowLP = new LavPezza(getApFull());
	                        Vectumerator<LavPezza> vecLP = rowLP.findByRigaDocumentoBolla(getId_rigaDocumento());
	                        while (vecLP.hasMoreElements()) {
	                        	LavPezza row = (LavPezza)vecLP.nextElement();
	                        	row.setId_rigaDocumentoBolla(0);
	                        	row.save();
	                        }							
						}
						
						// Child rows are unlinked from the parent, not deleted.
						if (getDocumento().isDocumentoFiglioCreabile()) { // toglie il collegamento delle righe figlie con il padre
	                        RigaDocumento rowFiglio = new RigaDocumento(getApFull());
	                        Vectumerator<RigaDocumento> vecRDFigli = rowFiglio.findByDocumentoPadre(getId_documento(), 0, 0);
	                        while (vecRDFigli.hasMoreElements()) {
	                        	rowFiglio = (RigaDocumento)vecRDFigli.nextElement();
	                        	rowFiglio.setId_documentoPadre(0);
	                        	rowFiglio.setId_rigaDocumentoPadre(0);
	                        	rowFiglio.superSave();
	                        }
						}

                        // Movement rows tied to this row are deleted first. If that fails, this
                        // row is kept.
                        String sql_delete_mov = "DELETE FROM RIGA_DOCUMENTO WHERE id_rigaDocumentoMov=" + getId_rigaDocumento();
					    rp = delete(sql_delete_mov);
						if (rp.getStatus()) {
							// The keys are read before super.delete so the availability refresh
							// uses this row's values. An article takes precedence over a yarn, and
							// a yarn over a fabric.
							long l_id_articolo = getId_articolo();
							long l_id_articoloVariante = getId_articoloVariante();
							long l_id_articoloTaglia = getId_articoloTaglia();
							long l_id_articoloFilatoColore = getId_articoloFilatoColore();
							long l_id_articoloTessuto = getId_articoloTessuto();
							long l_id_articoloTessutoColore = getId_articoloTessutoColore();
							rp = super.delete();
							if (l_id_articolo > 0) {
								aggiornaDispo(getApFull(), l_id_articolo, l_id_articoloVariante, l_id_articoloTaglia, getLastUpdId_user());
							} else if (l_id_articoloFilatoColore > 0) {
								aggiornaDispoFilato(getApFull(), l_id_articoloFilatoColore, getLastUpdId_user());
							} else if (l_id_articoloTessuto > 0) {
								aggiornaDispoTessuto(getApFull(), l_id_articoloTessuto, l_id_articoloTessutoColore, getLastUpdId_user());
							}
						}
						if (rp.getStatus()) {
							// Reopens the parent: its row is marked as not taken, and its document
							// loses the closing date and the taken flag.
							if (bean.getId_rigaDocumentoPadre() != 0) {
								RigaDocumento beanPadre = new RigaDocumento(getApFull());
								beanPadre.findByPrimaryKey(bean.getId_rigaDocumentoPadre());
								beanPadre.setFlgRigaPrelevata(0);
								rp = beanPadre.save();
								Documento doc = new Documento(getApFull());
								doc.findByPrimaryKey(beanPadre.getId_documento());
								doc.setDataChiusura(null);
								doc.setFlgDocumentoPrelevato(0);
								doc.save();
							}
							if (bean.getDocumento().getTipoDocumento().getId_causaleMagazzino() > 0 || bean.getDocumento().getTipoDocumento().getFlgTipologia() == 4) {
								// Aggiorna la situazione statoPrenotazione magazzino dell'articolo
								bean.checkStatoPrenotazione();
							}
							return rp;
						}
                    }
				}
				catch (Exception e) {
					// Any exception becomes a failed result. Steps already written are not undone.
					return new ResParm(false, e.getMessage());
				}
			}
		}
		return rp;
	}
	
	/**
	 * States: no loom gives 0 with everything cleared, no initial colpo gives 10, initial only
	 * gives 20, and initial and final together give 100. A final colpo without an initial one is
	 * reset to 0.
	 */
	public void calcolaStatoLavorazioneRiga() {
		if (getId_telaio() == 0) {
			setFlgStatoLavorazioneRiga(0);
			setTsInizioLavorazioneRiga(null);
			setTsFineLavorazioneRiga(null);
			setColpoFinaleRiga(0);
			setColpoInizialeRiga(0);
		} else {
			if (getColpoInizialeRiga() > 0) {
				// Timestamps are set only the first time, so later saves keep the original start
				// and end.
				if (getTsInizioLavorazioneRiga() == null) setTsInizioLavorazioneRiga(getTimestamp());
			} else {
				setTsInizioLavorazioneRiga(null);
				setTsFineLavorazioneRiga(null);
				setColpoFinaleRiga(0);
			}
			if (getColpoInizialeRiga() > 0 && getColpoFinaleRiga() > 0) {
				setFlgStatoLavorazioneRiga(100);
				if (getTsFineLavorazioneRiga() == null) setTsFineLavorazioneRiga(getTimestamp());
			} else if (getColpoInizialeRiga() > 0) { 
				setFlgStatoLavorazioneRiga(20);
			} else {
				setFlgStatoLavorazioneRiga(10);
			}
		}
	}

	
	@Override
	public ResParm save() { 
		
		ResParm rp = getDocumento().checkEMSTA();
		// On a failed check the message is copied to the info message and nothing is saved.
		if (!rp.getStatus()) {
			rp.setInfoMsg(rp.getMsg());
			return rp;
		} else {
			getId_articoloPrecedente();
			
			calcolaStatoLavorazioneRiga();

			rp = synchroSave(this);
			if (rp.getStatus()) {
				// The availability result replaces the save result.
				if (getArticolo().usaMagazzino()) rp = aggiornaDispo(getApFull(), getId_articolo(), getId_articoloVariante(), getId_articoloTaglia(), getLastUpdId_user());
				
				if (getDocumento().isFatturaONotaDiCredito()) {
					// Designer rows are rebuilt: the old ones are deleted and one is written per
					// article designer, with that designer's commission percentage.
					if (getId_rigaDocumento() > 0) {
						new RigaDocumentoProgettista(getApFull()).deleteByRigaDocumento(getId_rigaDocumento());
					}
					Vectumerator vecPro = getArticolo().getProgettistiArticolo();
					while (vecPro.hasMoreElements()) {
						ArticoloProgettista rowAP = (ArticoloProgettista)vecPro.nextElement(); 
						RigaDocumentoProgettista da = new RigaDocumentoProgettista(getApFull());
						da.setId_rigaDocumento(getId_rigaDocumento());
						da.setId_cliforRDA(rowAP.getId_progettista());
						da.setPercRDA(rowAP.getPercProvvigione());
						da.save();
					}
				}
				// The used-article record of this row is replaced by a new one. Type 2 is an
				// invoice and type 3 a credit note.
				if (getDocumento().getTipoDocumento().getFlgUsato() == 1 && getArticolo().getFlgUsato() > 0L) {
					ArticoloUsato au = new ArticoloUsato(getApFull());
                    Vectumerator vecAu = au.findByRigaDocumento(getId_rigaDocumento());
					while (vecAu.hasMoreElements()) {
						((DbInterface)vecAu.nextElement()).delete();
					}
					
					// Ora aggiorna l'articoloUsato solamente se doc == vendita
					au.setId_articolo(getId_articolo());
					au.setDataDocumento(getDocumento().getDataDocumento());
					au.setNumeroDocumento(getDocumento().getNumeroDocumento());
					if (!getDocumento().getTipoDocumento().isNotaCreditoVendita()) {
						au.setFlgTipoDocumento(2); // Fattura vendita
					} else {
						au.setFlgTipoDocumento(3); // NCredito vendita
					}
					au.setId_rigaDocumento(getId_rigaDocumento());
					au.setId_cliente(getDocumento().getId_clifor());
					au.setImporto(getImponibile());
					rp = au.save();
					if (rp.getStatus()) {
						if (getDocumento().getTipoDocumento().isNotaCreditoVendita()) {
							au.getArticolo().setFlgEscludiWebArt(0);	
						} else {
							au.getArticolo().setFlgEscludiWebArt(1);
						}
					}
					// The article is saved even when the used-article record failed to save.
					au.getArticolo().save();

				}
			}
		}
		return rp;
	}
	
	public ResParm saveFilato() { 
		ResParm rp = synchroSaveFilato(this);
		if (rp.getStatus()) {
			if (getArticoloFilatoColore().usaMagazzino()) rp = aggiornaDispoFilato(getApFull(), getId_articoloFilatoColore(), getLastUpdId_user());
		}
		return rp;
	}
	
	public ResParm saveTessuto() { 
		ResParm rp = synchroSaveTessuto(this);
		if (rp.getStatus()) {
			if (getArticoloTessuto().usaMagazzino()) rp = aggiornaDispoTessuto(getApFull(), getId_articoloTessuto(), getId_articoloTessutoColore(), getLastUpdId_user());
		}
		return rp;
	}
	
	public double getQuantitaOld() {
		return quantitaOld;
	}

	public void setQuantitaOld(double quantitaOld) {
		this.quantitaOld = quantitaOld;
	}
	
	@Override
	protected void fillFields(ResultSet rst) {
		super.fillFields(rst);
		// quantitaOld is filled only under USA_MAGAZZINO. Otherwise it stays 0.
		if ((getParm("USA_MAGAZZINO").isTrue())) {
			setQuantitaOld(getQuantita());
		}
		// A snapshot of the article as loaded, which lets a later save tell whether the article
		// changed.
		setId_articoloPrecedente(getId_articolo());
        try{
        	resetRstColumns();
        	// Only one of the two optional columns is read. When id_articoloFilato is present,
        	// id_articoloTessutoColore is not read.
        	if (isColumnInResultSet(rst, "id_articoloFilato")) setId_articoloFilato(rst.getLong("id_articoloFilato"));
        	else if (isColumnInResultSet(rst, "id_articoloTessutoColore")) setId_articoloTessutoColore(rst.getLong("id_articoloTessutoColore"));
        } catch (SQLException e) {
        	e.printStackTrace();
        }
		try {
			// With VAT-inclusive pricing the stored amount is shown as the final public price.
			// prepareSave turns it back into amount and taxable amount.
			if (getDocumento().getTipoDocumento().getFlgImportoIva() == 1) setPrezzoPubblicoConIva(getImporto()); // X APERTURA DOCUMENTI IMPOSTO PREZZO FINALE!
		} catch (Exception e) {
			String temp = "######### RIGADOCUMENTO FILLFIELD EXCEPTION  ######\n";
			temp += "id_rigadocumento: " + getId_rigaDocumento() + " id_documento: " + getId_documento() + "\n";
			temp += "AP: " +getApFull().getApDescription() + "\n";
			System.out.println(temp);
			e.printStackTrace();
			System.out.println("***************************************************************");
			handleDebug(temp + "*********************************", 0);
		}
	}	
	
	@Override
	protected void initFields() {
		super.initFields();
		setQuantitaOld(0.0);
		setId_iva(getCodiceIvaVendStd());
		setStatoPrenotazione(-1);
		setId_articoloFilato(0);
		setId_articoloPrecedente(0);
		setRifTipoArticolo(1);
		setNumeroTeliRiga(null);
	}
	
	public String getDescrizioneTipoMovimento() {
		if (getFlgReso() == 1) return "RESO";
		else return getDocumento().getTipoDocumento().getCausaleMagazzino().getDescrizione();
	}

	@Override
	protected void prepareSave(PreparedStatement ps) throws Exception { // RIGADOCUMENTO.PREPARE_SAVE

		// calcola i codici cartellino iniziale e finale dagli stacchi
		if (getDocumento().getTipoDocumento().getFlgTipologia() == 200 && getDocumento().getFlgBarcodeType() != 100 && !getCodiceCartellinoIniziale().isEmpty()) {
			// A non-numeric or too short code throws here and is swallowed, so the start and stop
			// codes keep their previous values.
			try {
				if (getDocumento().getFlgBarcodeType() == 0) {
					String start = getCodiceCartellinoIniziale().substring(0, getCodiceCartellinoIniziale().length());
					// The last flgBarcodeSequenzaNumeri characters are the number and the rest is
					// the prefix. For example, with 4 digits, code AB0012 and 3 stacchi, the start
					// is AB0012 and the stop is AB0014.
					String pre = start.substring(0, start.length()-(int) getDocumento().getFlgBarcodeSequenzaNumeri());
					long numeroIniziale = Long.valueOf(start.substring(start.length()-(int) getDocumento().getFlgBarcodeSequenzaNumeri(), start.length()));
					long numeroFinale = numeroIniziale + getStacchi() - 1; // compresi iniziale e finale
					setCodiceCartellinoStart(pre + zeroLeft(numeroIniziale, (int) getDocumento().getFlgBarcodeSequenzaNumeri()));
					setCodiceCartellinoStop(pre + zeroLeft(numeroFinale, (int) getDocumento().getFlgBarcodeSequenzaNumeri()));
				} else if (getDocumento().getFlgBarcodeType() == 1) {
					// toglie CIN e parte alfanumerica
					String start = getCodiceCartellinoIniziale().substring(0, getCodiceCartellinoIniziale().length()-1);
					String pre = start.substring(0, start.length() - (int) getDocumento().getFlgBarcodeSequenzaNumeri());
					long numeroIniziale = Long.valueOf(start.substring(start.length()-(int) getDocumento().getFlgBarcodeSequenzaNumeri(), start.length()) );
					long numeroFinale = numeroIniziale + getStacchi() - 1; // compresi iniziale e finale
					setCodiceCartellinoStart(pre + zeroLeft(numeroIniziale, (int) getDocumento().getFlgBarcodeSequenzaNumeri()));
					setCodiceCartellinoStop(pre + zeroLeft(numeroFinale, (int) getDocumento().getFlgBarcodeSequenzaNumeri()));
				}
			} catch (Exception e) {
			}
		}
		
		// aggiorna i metri prima di salvare...
		if (getStacchi() > 0 && getMetriStacchi() > 0) { 
            // mt is stacchi times metri per stacco, scaled to 2 decimals. For example, 4 stacchi
            // of 2.5 give 10.00. It is recomputed only when both values are above zero.
            DoubleOperator dop = new DoubleOperator(getStacchi());
            dop.multiply(getMetriStacchi());
            dop.setScale(2, 5);
            setMt(dop.getResult());			
		}
		
		// This must run before super.prepareSave so the statement binds the derived amounts.
		if (getDocumento().getTipoDocumento().getFlgImportoIva() == 1) { // X APERTURA DOCUMENTI IMPOSTO PREZZO FINALE!
			setImporto(getPrezzoPubblicoConIva());
			setImponibile(Documento.scorporaIva(getPrezzoPubblicoConIva(), getIva()));
		} else {
			setImporto(getImportoCalc());
		}
		super.prepareSave(ps);
	}

	public MagFisico getMagFisicoPartenza() {
		return getDocumento().getTipoDocumento().getCausaleMagazzino().getMagFisicoPartenza();
	}
	
	public MagFisico getMagFisicoArrivo() {
		return getDocumento().getTipoDocumento().getCausaleMagazzino().getMagFisicoArrivo();
	}

	public long getFlgSingleLineArt() {
		return flgSingleLineArt;
	}

	public void setFlgSingleLineArt(long flgSingleLineArt) {
		this.flgSingleLineArt = flgSingleLineArt;
	}

	public void findFirstByDocumentoArticoloVariante(long l_id_documento, long l_id_articoloVariante) {
		String s_Sql_Find = "select DISTINCT A.* from RIGA_DOCUMENTO AS A ";
		String s_Sql_order = "";
		String wc = "";
		wc = buildWc(wc, "A.id_documento=" + l_id_documento);
		wc = buildWc(wc, "A.id_articoloVariante=" + l_id_articoloVariante);
		try {
			// Without ordering, which matching row comes first is not fixed. Errors are only
			// logged.
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc + s_Sql_order);
			findFirstRecord(stmt);
		} catch (Exception e) {
			handleDebug(e, 0);
		}
	}

	public void addQuantita(double l_quantita) {
		DoubleOperator dop = new DoubleOperator(getQuantita());
		dop.add(l_quantita);
		setQuantita(dop.getResult());
		// The quantity in the unit of measure is overwritten with the same sum.
		setQuantitaUdm(dop.getResult());
	}
}
