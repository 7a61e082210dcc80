package com.ralvitra.contab;
import com.ralvitra.common.CrontabInterface;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.db.ResParm;
import com.ralvitra.fattele.FEDatiTrasportoInterface;
import com.ralvitra.fattele.FatturaElettronicaInterface;
import com.ralvitra.util.AbMessages;
import com.ralvitra.util.FileWr;
import com.ralvitra.util.SimpleDateFormat;
import com.ralvitra.util.Vectumerator;
import java.io.File;
import java.io.Serializable;
import java.sql.Date;
import java.text.NumberFormat;
import java.util.Calendar;

public class Documento extends _ContabAdapter implements
		Serializable, AddImgInterface, DocumentoInterface, CrontabInterface, FatturaElettronicaInterface, FEDatiTrasportoInterface {


	private Date dataRestituzioneAcconto;
	private String descrizioneRighePrenotazione;
	private double percAgente;
	private double percRespCommerciale;

	public void creaFileCvs(DocumentoCR CR) {

		Vectumerator<Documento> list;
		list = findByCR(CR, 0, 0);

		// The file name contains the user id, so each user has their own report, and each new
		// report replaces the previous one.
		CR.setFileName("tmpFile/reportDocumenti_" + CR.getId_users() + ".csv");
		
		String theCvsFile = getDocBase() + CR.getFileName();
		String SEP = ";";

		new File(theCvsFile).delete();
		FileWr outCvsFile = new FileWr(theCvsFile, false);

		//linea di intestazione
		String s1 = "Numero;Data;Tipo;Intestazione;Articolo;Stato;Anticipato;"
				+ "Imponibile;Importo;Doc. Padre;Doc. figlio;Pagamenti;"
				+ "Fatt. Elett";
		
		outCvsFile.writeLine("Criteri di ricerca: " + CR.getDescrizioneCR());
		outCvsFile.writeLine(s1);

		while (list.hasMoreElements()) {

			Documento row = (Documento) list.nextElement();

			StringBuilder theLine = new StringBuilder();

			theLine.append(row.getNumeroDocumentoCompleto());
			theLine.append(SEP);
			theLine.append(getDataFormat().format(row.getDataDocumento()));
			theLine.append(SEP);
			theLine.append(row.getTipoDocumento().getDescrizione());
			theLine.append(SEP);
			// When the document has no name of its own, the customer/supplier description is used.
			if (row.getNominativoDocumento().isEmpty()) {
				theLine.append(row.getClifor().getDescrizioneCompleta());
			} else {
				theLine.append(row.getNominativoDocumento());				
			}
			theLine.append(SEP);
			if (row.getId_articolo() != 0) {
				theLine.append(row.getArticolo().getDescrizioneCompleta());				
			}
			theLine.append(SEP);
			theLine.append(row.getStatoCompleto());
			theLine.append(SEP);
			theLine.append(row.getBancaAnticipo().getDescrizione());			
			theLine.append(SEP);
			theLine.append(getNf().format(row.getImponibileTotale()));
			theLine.append(SEP);
			theLine.append(getNf().format(row.getTotaleDocumento()));
			theLine.append(SEP);
			theLine.append(row.getDocumentiPadreDesc());
			theLine.append(SEP);
			theLine.append(row.getDocumentiFiglioDesc());
			theLine.append(SEP);
			theLine.append(row.getTipoPagamento().getDescrizione());
			theLine.append(SEP);
			// The electronic invoice column stays empty until the XML has been sent.
			if (row.getTmstInvioXml() == null) {
				theLine.append("");
			} else {
				theLine.append(row.getFEProgressivoFile() + " " + row.getTmstFileXml());				
			}
			theLine.append(SEP);
			outCvsFile.writeLine(theLine.toString());			
		}
		outCvsFile.closeFile();		
		
	}
	
	public void creaFileArticoliCvs(DocumentoCR CR) {
		
		RigaDocumento row = new RigaDocumento(getApFull());
		Vectumerator<RigaDocumento> list;
		list = row.findRigheReportArticoliCsv(CR);

		CR.setFileName("tmpFile/reportDocumentiArticoli_" + CR.getId_users() + ".csv");

		String theCvsFile = getDocBase() + CR.getFileName();
		String SEP = ";";

		new File(theCvsFile).delete();
		FileWr outCvsFile = new FileWr(theCvsFile, false);

		String s1 = "DOCUMENTO;CODICE ARTICOLO;ARTICOLO;SERIALE;PREZZO VENDITA;Q.TA";
		
		outCvsFile.writeLine(s1);

		while (list.hasMoreElements()) {

			row = (RigaDocumento) list.nextElement();

			// Text fields are wrapped in double quotes so a ";" inside a description does not
			// split the column. Rows without an article get their free description marked with
			// "*".
			s1 = "\"" + row.getDocumento().getNumeroDocumento() + "\""
					+ SEP + "\"" + row.getArticolo().getCodice() + "\""
					+ SEP + "\"" + (row.getId_articolo() > 0 ? row.getArticolo().getDescrizioneCompleta() : row.getDescrizioneRiga() + "*") + "\""
					+ SEP + "\"" + row.getSeriale() + "\""
					+ SEP + getNf().format(row.getTotImportoRigaConSconto())
					+ SEP + getNf0().format(row.getQuantita())
					+ SEP;

			outCvsFile.writeLine(s1);			
		}
		outCvsFile.closeFile();		
		
	}	
	
	/**
	 * ritorna la data di restituzione dell'acconto
	 * @return the dataRestituzioneAcconto
	 */
	public Date getDataRestituzioneAcconto() {
		return dataRestituzioneAcconto;
	}

	/**
	 * imposta la data di restituzione dell'acconto
	 * @param dataRestituzioneAcconto the dataRestituzioneAcconto to set
	 */
	public void setDataRestituzioneAcconto(Date dataRestituzioneAcconto) {
		this.dataRestituzioneAcconto = dataRestituzioneAcconto;
	}

	public Vectumerator<TipoDocumento> findParmTipiFattureVendita() {

		Vectumerator<TipoDocumento> ret = new Vectumerator<TipoDocumento>();

		String p1 = getParm("TIPO_FATTURE_VENDITA").getTesto();
		TipoDocumento td = new TipoDocumento(getApFull());

		if (!p1.isEmpty()) {

			// The parameter is a comma-separated list of ids. A non-numeric entry or one with
			// spaces makes Long.parseLong throw. Ids not found are skipped, and an empty parameter
			// gives an empty list.
			String[] ss = p1.split(",");

			for (String p : ss) {
				td = new TipoDocumento(getApFull());
				td.findByPrimaryKey(Long.parseLong(p));
				if (td.getDBState() == 1) {
					ret.add(td);
				}
			}
			return ret;
		} else {
			return ret;
		}
	}
	
	public Vectumerator<TipoDocumento> findParmTipiFattureAcquisto() {
		
		Vectumerator<TipoDocumento> ret = new Vectumerator<TipoDocumento>();
		
		String p1 = getParm("TIPO_FATTURE_ACQUISTO").getTesto();
		TipoDocumento td = new TipoDocumento(getApFull());

		if (!p1.isEmpty()) {

			// Same rules as the sales list: comma-separated ids, and unknown ids are skipped.
			String[] ss = p1.split(",");
			
			for (String p : ss) {
				td = new TipoDocumento(getApFull());
				td.findByPrimaryKey(Long.parseLong(p));
				if (td.getDBState() == 1) {
					ret.add(td);
				}
			}
			return ret;
		} else {
			return ret;
		}
	}

	
	public ResParm creaFattureDaLista(DocumentoCR CR) {
		
		ResParm rp = new ResParm(true);
		Vectumerator<Documento> vec = findByCR(CR, 0, 0);
		
		while (vec.hasMoreElements()) {
			
			Documento doc = (Documento) vec.nextElement();
			// Documents that already have a child are skipped. The result returned is the one of
			// the last document processed, or a true status when none was processed.
			if (!doc.hasDocumentiFiglio()) {
				rp = doc.creaDocumentoFiglio(doc.getId_clifor(), CR.getId_tipoDocumentoF(), CR.getUsers(), true, CR.getFlgTipoGenerazione());
			}
		}
		return rp;
	}
	
	
	public void creaFileCvsRiparazioni(DocumentoCR CR) {

		SimpleDateFormat df = getApFull().getDataFormat();
		NumberFormat nf = getApFull().getNf();
		
		Vectumerator<Documento> list;
		list = findByCR(CR, 0, 0);

		CR.setFileName("tmpFile/reportRiparazioni_" + CR.getId_users() + ".csv");
		
		String theCvsFile = getDocBase() + CR.getFileName();
		String SEP = ";";

		new File(theCvsFile).delete();
		FileWr outCvsFile = new FileWr(theCvsFile, false);


		StringBuilder sb = new StringBuilder();

		//linea di intestazione
		String s1 = "Numero;Data;Intestazione;;Stato;Cauzione;Data avviso;Data chiusura;Operatore accettazione;Operatore chiusura";
		
		outCvsFile.writeLine(CR.getDescrizioneCR());
		
		outCvsFile.writeLine(s1);

		while (list.hasMoreElements()) {

			Documento row = (Documento) list.nextElement();

			sb = new StringBuilder();
			
			sb.append(row.getNumeroDocumentoCompleto());
			sb.append(SEP);
			sb.append(df.format(row.getDataDocumento()));
			sb.append(SEP);
			sb.append(row.getNominativoDocumento());
			sb.append(SEP);
			sb.append(row.getDescrizioneRighe());
			sb.append(SEP);
			sb.append(row.getStatoCompleto());
			sb.append(SEP);
			sb.append(nf.format(row.getCauzione()));
			sb.append(SEP);
			sb.append(df.format(row.getDataAvviso()));
			sb.append(SEP);
			sb.append(df.format(row.getDataChiusura()));
			sb.append(SEP);
			sb.append(row.getUsers().getCognomeNome());
			sb.append(SEP);
			sb.append(row.getUsersChiusura().getCognomeNome());

			outCvsFile.writeLine(sb.toString());			
		}
		outCvsFile.closeFile();		
	}

	public  void creaFileCvsPrenotazioni(DocumentoCR CR) {

		SimpleDateFormat df = getApFull().getDataFormat();
		NumberFormat nf = getApFull().getNf();
		
		Vectumerator<Documento> list = new Vectumerator<Documento>();

		// A value of -1 turns off the reservation-state filter; 0 and above keep only documents
		// with rows in that state.
		if (CR.getFlgStatoPrenotazioneArt() > -1) {

			list = findPrenotazioniByCR(CR);			
		} else {
			list = findByCR(CR, 0, 0);				
		}

		CR.setFileName("tmpFile/reportPrenotazioni_" + CR.getId_users() + ".csv");
		
		String theCvsFile = getDocBase() + CR.getFileName();
		String SEP = ";";

		new File(theCvsFile).delete();
		FileWr outCvsFile = new FileWr(theCvsFile, false);

		StringBuilder sb = new StringBuilder();

		//linea di intestazione
		String s1 = "Numero;Data;Intestazione;Oggetti;Stato;Acconto;Data avviso;Data chiusura;Operatore";
		
		outCvsFile.writeLine(CR.getDescrizioneCR());
		
		outCvsFile.writeLine(s1);

		// findPrenotazioniByCR leaves the list read to the end, so it must be rewound before
		// writing.
		list.moveFirst();
		while (list.hasMoreElements()) {

			Documento row = (Documento) list.nextElement();

			sb = new StringBuilder();
			
			sb.append(row.getNumeroDocumentoCompleto());
			sb.append(SEP);
			sb.append(df.format(row.getDataDocumento()));
			sb.append(SEP);
			sb.append(row.getNominativoDocumento());
			sb.append(SEP);

			// The description must match the list source: only the filtered rows' text is built
			// when filtering by state.
			if (CR.getFlgStatoPrenotazioneArt() > -1) {
				sb.append(row.getDescrizioneRighePrenotazione());
			} else {
				sb.append(row.getDescrizioneRigheCompleta());				
			}
			
			sb.append(SEP);
			sb.append(row.getStatoCompleto());
			sb.append(SEP);
			sb.append(nf.format(row.getAcconto()));
			sb.append(SEP);
			sb.append(df.format(row.getDataAvviso()));
			sb.append(SEP);
			sb.append(df.format(row.getDataChiusura()));
			sb.append(SEP);
			sb.append(row.getUsers().getCognomeNome());

			outCvsFile.writeLine(sb.toString());			
		}
		outCvsFile.closeFile();		
	}

	
	public String getDescrizioneRighePrenotazione() {
		return descrizioneRighePrenotazione == null ? "" : descrizioneRighePrenotazione;
	}

	public Vectumerator<Documento> findPrenotazioniByCR(DocumentoCR CR) {

		long stato;
		long nRighe = 0;
		long nRigheScartate = 0;

		Vectumerator<Documento> vec = new Documento(getApFull()).findByCR(CR, 0, 0);

		while (vec.hasMoreElements()) {

			Documento doc = (Documento) vec.nextElement();

			RigaDocumento row = new RigaDocumento(getApFull());
			Vectumerator<RigaDocumento> vecr = row.findByDocumento(doc.getId_documento(), 0, "", 0, 0, 0);

			nRighe = vecr.size();	
			nRigheScartate = 0;	

			while (vecr.hasMoreElements()) {

				row = (RigaDocumento) vecr.nextElement();
				stato = row.getStatoPrenotazione(); 
				if (stato != CR.getFlgStatoPrenotazioneArt()) {

					nRigheScartate++;
				} else {

					StringBuilder sb = new StringBuilder();

					sb.append(getNf().format(row.getQuantita()));
					sb.append(" " );
					sb.append(row.getDescrizioneRigaCompleta());
					sb.append(" " );
					if (row.getId_articolo() != 0) {
						sb.append(getNf().format(row.getArticolo().getQuantitaEffettiva()));
						sb.append(" " );
						sb.append(getNf().format(row.getArticolo().getQuantita()));
						sb.append(" " );
					}
					sb.append(" - ");

					// The getter turns null into "", so the first append starts from an empty
					// string. Matching rows accumulate as "qty description ... - " pieces.
					doc.setDescrizioneRighePrenotazione(doc.getDescrizioneRighePrenotazione() + sb.toString());

				}
			}

			//nessuna riga nello stato richiesto: escludo il documento
			if (nRighe == nRigheScartate) {
				vec.remove(doc);
			}

		}

		return vec;

	}
	
	
	public void setDescrizioneRighePrenotazione(String descrizioneRighePrenotazione) {
		this.descrizioneRighePrenotazione = descrizioneRighePrenotazione;
	}

	/**
	 * Static and synchronized, so two calls of this method never run at once in the same JVM; the
	 * availability checks and the saves below stay together as one step.
	 */
	public final static synchronized ResParm addRigaDocumentoMov(DocumentoInterface doc, RigaDocumento row) {

		
		ResParm rp;

		Movimento mov = new Movimento(doc.getApFull());
		
		double l_quantitaDisponibileMagPartenza = 0;
		double l_quantitaDisponibileTuttiMagazziniInterniEsterni = 0;
		double l_quantitaDisponibileMagazziniInterni = 0;
	
		
		long l_id_magFisicoPartenza = row.getDocumento().getId_magFisicoPartenza();
		long l_id_magFisicoArrivo = row.getDocumento().getId_magFisicoArrivo();

		rp = new ResParm(true);
		RigaDocumento rowOnDb = new RigaDocumento(doc.getApFull());
		rowOnDb.findByPrimaryKey(row.getId_rigaDocumento());
		
		// A single serial on an article without bulk serials always means one piece, whatever
		// quantity was typed.
		if (!row.getSeriale().trim().isEmpty() && row.getArticolo().getFlgSerialiMassivi() == 0) {
			
			row.setQuantita(1);
			row.setQuantitaUdm(1);
		}
		
		// When the article, variant or serial changes, the stored row is deleted first. Any
		// failure stops here before any availability check.
		if (rowOnDb.getDBState() == 1 && (rowOnDb.getId_articolo() != row.getId_articolo()
				|| rowOnDb.getId_articoloVariante() != row.getId_articoloVariante()
				|| !rowOnDb.getSeriale().equals(row.getSeriale()))
				) {
			//articolo, variante o seriale cambiati: cancello la riga già salvata
			rp = rowOnDb.delete();
			if (!rp.getStatus()) {
				return rp;
			}
		}

		if (row.getId_articolo() != 0 && l_id_magFisicoPartenza > 0) {
			
			//controllo se ho disponibilità
			mov.findDisponibilitaPuntuale(row.getId_articolo(), row.getId_articoloVariante(), row.getId_articoloTaglia(), row.getSeriale(), l_id_magFisicoPartenza, 0L);

			l_quantitaDisponibileMagPartenza = mov.getQuantita();

			if (rowOnDb.getDBState() == 1) {
				//aggiungo alla quantità disponibile quella già caricata in precedenza
				//nel caso dovessi ri-salvare una quantità inferiore riuscirei
				l_quantitaDisponibileMagPartenza = l_quantitaDisponibileMagPartenza + rowOnDb.getQuantita();
			}

			// Only articles with magazzino type 1 to 8 are checked here, and returns (reso) never
			// are.
			if (row.getArticolo().getTipo().getFlgTipoMagazzino() > 0 && row.getArticolo().getTipo().getFlgTipoMagazzino() < 9 && row.getId_articolo() != 0 && l_id_magFisicoPartenza != 0
					//nel caso di reso la disponibilità non viene controllata
					&& row.getFlgReso() == 0 
					&&	l_quantitaDisponibileMagPartenza < row.getQuantita()) {

				rp.setStatus(false);
				rp.setMsg("Attenzione. Tentativo di utilizzare un articolo non disponibile");
				return rp;
			}
		}


		//controllo prenotazioni impegno
		if (row.getId_articolo() != 0 
				&& l_id_magFisicoPartenza > 0
				//deve uscire dal magazzino
				&& row.getDocumento().getMagFisicoPartenza().getFlgTipo() == 1
				//articolo a gestione di magazzino
				&& row.getArticolo().getTipo().getFlgTipoMagazzino() > 0
				//tipo magazzino impostato
				&& row.getArticolo().getTipo().getFlgTipoMagazzino() < 9
				//articolo assegnato
				&& row.getId_articolo() != 0 
				//non è una modifica
				&& rowOnDb.getDBState() == 0
				//non è un reso
				&& row.getFlgReso() == 0
				//flg ignora prenotazione non attivo
				&& row.getFlgIgnoraPrenotazione() == 0) {

			//nel caso di articoli a seriale ed ho inserito il seriale
			//devo controllare se è impegnato
			double totArticoliEffettivi = 0;

			if (row.getSeriale().isEmpty()) {
				//1) controllo q.tà disponibile
				mov.findDisponibilitaPuntualeMagazziniInterni(row.getId_articolo(), row.getId_articoloVariante(), row.getId_articoloTaglia(), null, 0L);
				l_quantitaDisponibileMagazziniInterni = mov.getQuantita();		

				//2) controllo gli impegni su tutti gli altri documenti generici e non in ddt
				totArticoliEffettivi = l_quantitaDisponibileMagazziniInterni -
						row.getTotArticoliImpegnati(row.getId_articolo(), row.getId_articoloVariante(), row.getId_articoloTaglia());

			} else {

				RigaDocumento rd = new RigaDocumento(row.getApFull());
				rd.findRigaImpegnoBySeriale(row.getId_articolo(), row.getId_articoloVariante(), row.getSeriale());

				if (rd.getDBState() == 1) {

					if (row.getFlgIgnoraPrenotazione() == 1) {
						//sbianco il seriale
						rd.setSeriale("");
						rd.save();

						totArticoliEffettivi = 1;
					} else {
						//seriale impegnato
						totArticoliEffettivi = 0;
					}
				} else {
					//1) controllo q.tà disponibile
					mov.findDisponibilitaPuntualeMagazziniInterni(row.getId_articolo(), row.getId_articoloVariante(), row.getId_articoloTaglia(), null, 0L);
					l_quantitaDisponibileMagazziniInterni = mov.getQuantita();		

					//2) controllo gli impegni su tutti gli altri documenti generici e non in ddt
					totArticoliEffettivi = l_quantitaDisponibileMagazziniInterni -
							row.getTotArticoliImpegnati(row.getId_articolo(), row.getId_articoloVariante(), row.getId_articoloTaglia());

				}

				// The row is refused when its serial is reserved on another row, or when stock
				// minus reserved quantity is zero or less.
				if (totArticoliEffettivi <= 0) {
					//nessun articolo disponibile non impegnato

					rp.setStatus(false);
					rp.setMsg("Attenzione. L'articolo \u00e8 in magazzino ma non disponibile perch\u00e8 risulta impegnato. ");
					return rp;
				}
			}
		}

		if (l_id_magFisicoArrivo > 0 && (row.getDocumento().getMagFisicoArrivo().getFlgTipo() == 1 ||
		    row.getDocumento().getMagFisicoArrivo().getFlgTipo() == 2) 
				&& 
				!row.getSeriale().trim().isEmpty()
			&& row.getArticolo().getTipo().getFlgTipoMagazzino() == 2 
			&& rowOnDb.getDBState() == 0) {
	
			//controllo che non sia duplicato
			if (mov.getParm("SERIALI_UNIVOCI").isTrue()) {
				
			mov.findDisponibilitaGlobaleMagazziniInterniEsterni(row.getId_articolo(), row.getSeriale(), 0L);
			} else {
				mov.findDisponibilitaPuntualeMagazziniInterniEsterni(row.getId_articolo(), row.getId_articoloVariante(), row.getId_articoloTaglia(), row.getSeriale(), 0L);
			}	
			
			l_quantitaDisponibileTuttiMagazziniInterniEsterni = mov.getQuantita();
			
			// Any quantity of 1 or more means the serial is already in stock, so loading it again
			// is refused.
			if (l_quantitaDisponibileTuttiMagazziniInterniEsterni >= 1) {

				rp.setStatus(false);
				rp.setMsg("Attenzione. Stai inserendo un seriale gi\u00e0 caricato in magazzino.");
				return rp;
			}

		}

		
		long l_numSeriali = 1;
		
		if (doc.getTipoDocumento().getFlgTipologia() != 3 && row.getArticolo().getFlgSerialiMassivi() == 1 
				&& row.getQuantita() > 1) {
			
			// Bulk serials: a quantity of N becomes N rows of quantity 1, each with the next
			// serial. A quantity of 3.7 gives 3 rows. Documents of tipologia 3 keep a single row.
			l_numSeriali = (long) row.getQuantita();
			row.setQuantita(1);
			row.setQuantitaUdm(1);
		}
		 
		for (int i = 0; i < l_numSeriali; i++) {

			RigaDocumento bean = new RigaDocumento(doc.getApFull());
			
			if (row.getId_rigaDocumento() != 0) {

				bean.findByPrimaryKey(row.getId_rigaDocumento());

			}	else {	

				// With flgSingleLineArt the quantity is merged into an existing row of the same
				// size, variant or article, searched in that order, most specific first.
				if (row.getId_articolo() != 0 && row.getFlgSingleLineArt() == 1 && 
						( doc.getTipoDocumento().getFlgTipologia() == 3 || doc.getTipoDocumento().getFlgTipologia() == 4 || row.getArticolo().getTipo().getFlgTipoMagazzino() != 2) 
						) {
					//quando necessario provo a cercare l'articolo per aggiornare la quantità di quella già inserita
					if (row.getId_articoloTaglia() != 0) {

						bean.findFirstByDocumentoArticoloTaglia(row.getId_documento(), row.getId_articoloTaglia());

					} else if (row.getId_articoloVariante() != 0) {

						bean.findFirstByDocumentoArticoloVariante(row.getId_documento(), row.getId_articoloVariante());

					} else if (row.getId_articolo() != 0) {

						bean.findFirstByDocumentoArticolo(row.getId_documento(), row.getId_articolo());
					}

					row.setId_rigaDocumento(bean.getId_rigaDocumento());	
					
					//vale 0 nel caso di inserimento in un documento vuoto
					row.addQuantita(bean.getQuantita());
					
		    	} 
			}

			// The DBState and id come from the row that was found, so save updates it; with no
			// match the state stays new and save inserts.
			row.setDBState(bean.getDBState());
			row.setQuantitaOld(bean.getQuantitaOld());

			row.setId_documento(doc.getId_documento());

			// The first failed save stops the loop and returns. Rows saved in earlier iterations
			// remain.
			rp.append(row.save());
			if (!rp.getStatus()) {
				return rp;
			}

			if (l_numSeriali > 1) {
				
				try {

					// A non-numeric serial fails here only after the first row is already saved.
					// Rows saved before the error are not undone by this method. For example,
					// "0098" becomes 99 and is passed to zeroLeft with length 4.
					long currentSeriale = Long.valueOf(row.getSeriale());

					currentSeriale++;

					String newSeriale = zeroLeft(currentSeriale, row.getSeriale().length());

					//setto il nuovo seriale, sbianco l'id e ripeto il ciclo
					row.setSeriale(newSeriale);
					// Clearing the id and DBState makes the next save insert a new row instead of
					// updating the one just written.
					row.setId_rigaDocumento(0);
					row.setDBState(0);
					
				} catch (Exception e) {
	
					rp.setStatus(false);
					rp.setMsg("Errore! seriale non numerico per carico massivo: " + row.getSeriale());
					return rp;		
				}
			}
		}

		if (rp.getStatus()) {
			rp.setMsg(AbMessages.getMessage("SAVE_OK"));
		}
		
		return rp;
	}
	
	public double getPercAgente() {

		return percAgente;
	}

	public void setPercAgente(double percAgente) {
		this.percAgente = percAgente;
	}

	public double getPercRespCommerciale() {

		return percRespCommerciale;
	}

	public void setPercRespCommerciale(double percRespCommerciale) {
		this.percRespCommerciale = percRespCommerciale;
	}

	public String getPathStampeDocumenti() {

		if (getApFull() == null) {
			return "";
		}

		if (getDataDocumento() != null) {
			
			Calendar cal = Calendar.getInstance();
			cal.setTime(getDataDocumento());
			// Prints go in a folder per year, for example DOC_PATH followed by "2023/". Without a
			// document date the temporary path is used, and without an application context the
			// result is "".
			return getApFull().getAp().getResource("DOC_PATH") + cal.get(Calendar.YEAR) + "/";
		    
		} else {
			return getPathTmp();
		}
	}	
}
