package com.ralvitra.contab;
import com.ralvitra.common.CrontabInterface;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.fattele.FEDatiTrasportoInterface;
import com.ralvitra.fattele.FatturaElettronicaInterface;
import com.ralvitra.tex.anag.ArticoloArticoloTessuto;
import com.ralvitra.tex.anag.ArticoloTessuto;
import com.ralvitra.tex.anag.ArticoloTessutoColore;
import com.ralvitra.tex.conf.NumeroTeliRiga;
import com.ralvitra.util.DoubleOperator;
import com.ralvitra.util.FileWr;
import com.ralvitra.util.Vectumerator;
import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class Documento
	extends _ContabAdapter
	implements Serializable, CrontabInterface, AddImgInterface, DocumentoInterface,FatturaElettronicaInterface, FEDatiTrasportoInterface {

	/**********************************************************************************
	 *
	 * calcolaDisposizioneTaglio: calcolo della disposizione di taglio del documento
	 *
 	 @param bean Documento
 	 @param lang String
 	 @return ResParm
 	 ***********************************************************************************/
	public final static synchronized ResParm calcolaDisposizioneTaglio(Documento bean, String lang) {
		// Static and synchronized, so this method and calcolaTessutiTaglioNONOTTIMIZZATO never run
		// at the same time.
		ResParm rp = new ResParm(true);
		boolean debug = true;
		String debugInfo = "calcolaTessutiTaglio";
		DoubleOperator dop = null;
		ArticoloTessutoColore atc = null;
		ArticoloTessuto at = null;

		RigaDocumento rd = new RigaDocumento(bean.getApFull());

		//- elimino tutte le righe tessuti che dovrebbero non essere presenti
		rd.impostaDaCancellareByDocumentoCodiceriga(bean.getId_documento(), 100, true);

		//--------------------------------------------------------------------------------------------------
		//- prendo tutte le righe articoli del documento e vedo i tessuti per taglio
		//--------------------------------------------------------------------------------------------------
		Vectumerator<RigaDocumento> vecRd = bean.findRigheDocumento(0, 0, 0);
		if (vecRd.getTotNumberOfRecords() > 0) {
			//- vado a recuperare l'articolo con i suoi tessuti
			Vectumerator<ArticoloArticoloTessuto> vec = bean.getArticolo().findArticoliTessuto();

			//- hashmap dei tessuti
			HashMap<Long, ArticoloTessuto> hmTess = new HashMap<>();

			//- hashmap dei tessuti-colore
			HashMap<Long, ArticoloTessutoColore> hmTessCol = new HashMap<>();
			// Links with colore 0 go to the tessuto map, the others to the colour map. Only the
			// first link per id is kept.
			while (vec.hasMoreElements()) {
				ArticoloArticoloTessuto rowAAT = vec.nextElement();
				if (rowAAT.getId_articoloTessutoColore() == 0 && !hmTess.containsKey(rowAAT.getId_articoloTessuto())) {
					System.out.println("AT: "+rowAAT.getId_articoloTessuto());
					at = rowAAT.getArticoloTessuto();
					hmTess.put(rowAAT.getId_articoloTessuto(), at);
				}
				if (rowAAT.getId_articoloTessutoColore() > 0 && !hmTessCol.containsKey(rowAAT.getId_articoloTessutoColore())) {
					System.out.println("AC: "+rowAAT.getId_articoloTessutoColore());
					atc = rowAAT.getArticoloTessutoColore();
					hmTessCol.put(rowAAT.getId_articoloTessutoColore(), atc);
				}
			}
			//- vado a caricare l'elenco delle righe tessuto
			Vectumerator<ArticoloTessutoColore> vecTessTaglio = findTessutiPerTaglio(bean);
			while (vecTessTaglio.hasMoreElements()) {
				atc = vecTessTaglio.nextElement();
				//- cerco la riga art-col
				rd = new RigaDocumento(bean.getApFull());
				rd.findByDocumentoArticoloTessutoColore(bean.getId_documento(), atc.getId_articoloTessutoColore(), 1);
				// Existing code-1 rows only get new meters. A new row is filled from the colour
				// link and the document type.
				if (rd.getId_rigaDocumento() > 0) {
					//- aggiorno
					rd.setMt(atc.getMtLavorazioneTaglio());
				}
				else {
					//- creo la riga
					rd.setId_documento(bean.getId_documento());
					rd.setFlgCodiceRiga(1);
					rd.setId_articoloTessutoColore(atc.getId_articoloTessutoColore());
					// setId_articoloTessutoColore must run first, because the tessuto id and the
					// description are read through that colour link.
					rd.setId_articoloTessuto(rd.getArticoloTessutoColore().getId_articoloTessuto());
					rd.setMt(atc.getMtLavorazioneTaglio());
					rd.setDescrizioneRiga(rd.getArticoloTessutoColore().getDescrizioneCompleta());
					// New tessuto rows take the document type's second warehouse reason.
					rd.setId_causaleMagazzino(bean.getTipoDocumento().getId_causaleMagazzino2());
				}
				// Rows found again here are cleared, so the final sweep keeps them.
				rd.setFlgDaCancellare(0);
				addRigaDocumentoTessuto(bean, rd, 1);
				//--------------------------------------------------------------------------------------------------
				//- vado a sommare le righe tessuto di questo tipo per la riga principale (tessuto o tessuto-colore)
				//--------------------------------------------------------------------------------------------------
				boolean trovato = false;
				// Each code-1 row's meters go to its tessuto-colore total when the article uses
				// that colour, otherwise to the plain tessuto total, never both. The sum starts
				// from the value the loaded object already carries; with 0 and rows of 12.5 and
				// 7.5 the total becomes 20.0.
				if (rd.getId_articoloTessutoColore() > 0 && hmTessCol.containsKey(rd.getId_articoloTessutoColore())) {
					atc = hmTessCol.get(rd.getId_articoloTessutoColore());
					dop = new DoubleOperator(atc.getMtLavorazioneTaglio());
					dop.add(rd.getMt());
					atc.setMtLavorazioneTaglio(dop.getResult());
					hmTessCol.put(rd.getId_articoloTessutoColore(), atc);
					trovato = true;
				}
				if (!trovato && hmTess.containsKey(rd.getId_articoloTessuto())) {
					at = hmTess.get(rd.getId_articoloTessuto());
					dop = new DoubleOperator(at.getMtLavorazioneTaglio());
					dop.add(rd.getMt());
					at.setMtLavorazioneTaglio(dop.getResult());
					hmTess.put(rd.getId_articoloTessuto(), at);
				}
			}

			//--------------------------------------------------------------------------------------------------
			//  salvo le somme dei tessuti per articolo per volta
			//--------------------------------------------------------------------------------------------------
			//- ora elimino o creo i TESSUTI, non i tessuti-colore
			RigaDocumento rdTessTaglio;
			Set<Long> keySet = hmTess.keySet();
			for (Long key : keySet) {
				at = hmTess.get(key);
				//- cerco se c'è già
				rdTessTaglio = new RigaDocumento(bean.getApFull());
				rdTessTaglio.findByDocumentoArticoloTessuto(bean.getId_documento(), at.getId_articoloTessuto(), 100);
				if (rdTessTaglio.getId_rigaDocumento() > 0) {
					// An existing code-100 row is kept. Its description and links stay as they
					// are.
					rdTessTaglio.setFlgDaCancellare(0);
				} else {
					rdTessTaglio.setFlgCodiceRiga(100);
					rdTessTaglio.setDescrizioneRiga(at.getDescrizioneCompleta(lang));
					rdTessTaglio.setId_documento(bean.getId_documento());
					rdTessTaglio.setId_articoloTessuto(at.getId_articoloTessuto());
				}
				// A capiPerTelo already on the row is kept. Otherwise the tessuto's own value is
				// used when positive, else 8.
				if (rdTessTaglio.getCapiPerTelo() == 0) {
					if (at.getCapiPerTelo() > 0) {
						rdTessTaglio.setCapiPerTelo(at.getCapiPerTelo());
					} else {
						rdTessTaglio.setCapiPerTelo(8);
					}
				}
				rdTessTaglio.setMt(at.getMtLavorazioneTaglio());
				// rp holds only the outcome of the last save. When no save runs it stays the
				// initial success status.
				rp = rdTessTaglio.superSave();
			}

			//- ora mi occupo dei tessuti-colore
			Set<Long> keySetCol = hmTessCol.keySet();
			for (Long key : keySetCol) {
				atc = hmTessCol.get(key);
				//- cerco se c'è già
				rdTessTaglio = new RigaDocumento(bean.getApFull());
				rdTessTaglio.findByDocumentoArticoloTessutoColore(bean.getId_documento(), atc.getId_articoloTessutoColore(), 100);
				if (rdTessTaglio.getId_rigaDocumento() > 0) {
					rdTessTaglio.setFlgDaCancellare(0);
				} else {
					rdTessTaglio.setFlgCodiceRiga(100);
					rdTessTaglio.setDescrizioneRiga(atc.getDescrizioneCompleta(lang));
					rdTessTaglio.setId_documento(bean.getId_documento());
					rdTessTaglio.setId_articoloTessutoColore(atc.getId_articoloTessutoColore());
				}
				// Colour rows always get 8 pieces per telo, overwriting any value already on the
				// row.
				rdTessTaglio.setCapiPerTelo(8);
				rdTessTaglio.setMt(atc.getMtLavorazioneTaglio());
				rp = rdTessTaglio.superSave();
			}

			//--------------------------------------
			// ora vedo la quantità di tessuti da considerare per il taglio
			// smisto per articolo-tessuto (colore) e numero teli
			//--------------------------------------
			ArticoloArticoloTessuto att = new ArticoloArticoloTessuto(bean.getApFull());
			NumeroTeliRiga ntr;
			RigaDocumento row100;
			RigaDocumento row;
			DoubleOperator metriRd;
			boolean salvaNtr = true;
			Vectumerator<RigaDocumento> vec100;
			while (vecRd.hasMoreElements()) {
				row = vecRd.nextElement();
				// Rows flagged for deletion are removed here and get no teli record.
				if (row.getFlgDaCancellare() == 1) {
					row.delete();
					continue;
				}
				ntr = new NumeroTeliRiga(bean.getApFull());
				// Re-read for every article row, after the saves above, so newly created code-100
				// rows are included.
				vec100 = bean.findRigheDocumentoDisposizioneTaglio(0, 0, 2);
				while (vec100.hasMoreElements()) {
					row100 = vec100.nextElement();
					ntr.findByRDArticoloRDTessuto(row.getId_rigaDocumento(), row100.getId_rigaDocumento());
					ntr.getId_numeroTeliRiga();
					salvaNtr = true;
					//- se neanche per caso c'è, nn lo devo salvare
					if (row100.getId_articoloTessutoColore() > 0) {
						att.findByArticoloVarianteArticoloTessutoColore(row.getId_articoloVariante(), row100.getId_articoloTessuto(), row100.getId_articoloTessutoColore());
						if (att.getId_articoloArticoloTessuto() == 0) {
							//- non lo posso salvare, questo articolo non ha associato questo tessuto
							salvaNtr = false;
						}
					}
					if (salvaNtr) {
						ntr.setId_rigaDocumentoArticolo(row.getId_rigaDocumento());
						ntr.setId_rigaDocumentoTessuto(row100.getId_rigaDocumento());
						// Teli per row are rounded up, so a partial telo counts as a whole one;
						// capiPerTelo on the code-100 row must not be zero here.
						long numTeli = (long) Math.ceil(row.getNr() / row100.getCapiPerTelo()); //- va arrotondato sempre per eccesso
						ntr.setNumTeliRiga(numTeli);

						// No colour link was loaded (plain tessuto, or the lookup above did not
						// run), so the link with colore 0 is used for the meters per piece.
						if (att.getId_articoloArticoloTessuto() <= 0) {
							//- recupero riga articolo-tessuto
							att.findByArticoloVarianteArticoloTessutoColore(row.getId_articoloVariante(), row100.getId_articoloTessuto(), 0);
						}
						// Meters = pieces × mtATT, kept at 2 decimals. Example: 20 pieces × 1.35 =
						// 27.00.
						metriRd = new DoubleOperator(row.getNr());
						metriRd.multiply(att.getMtATT());
						metriRd.setScale(2, 5);
						ntr.setMtTessutoRiga(metriRd.getResult());
						ntr.save();

					}

					//- azzero la riga articolo-tessuto per il giro successivo
					att.setId_articoloArticoloTessuto(0);
					// Both the id and the DB state are cleared so the next pair starts with no
					// link and the check before the meter calculation looks it up again.
					att.setDBState(0);
				}
			}

		}
		//------------------------------------------------------------------
		//- bonifica riga tessuto che non sono più presenti
		//------------------------------------------------------------------
		RigaDocumentoCR CR = new RigaDocumentoCR();
		// Final sweep: every row of this document still flagged 1 is deleted. These are the rows
		// flagged at the start and never reached by the loops above. With no article rows the
		// loops are skipped, so all flagged rows are deleted here.
		CR.setFlgDaCancellare(1);
		CR.setId_documento(bean.getId_documento());
		vecRd = rd.findByCR(CR, 0, 0);
		while (vecRd.hasMoreElements()) {
			RigaDocumento row = vecRd.nextElement();
			row.delete();
		}

		return rp;
	}


	/**********************************************************************************
	 *
	 * creaFileMailingList: creo un file con gli indirizzi email distinti
	 *
	 @param CR DocumentoCR
	 @return ResParm
	 ***********************************************************************************/
	public ResParm creaFileMailingList(DocumentoCR CR) {
		// Writes each distinct customer email of the matching documents to a UTF-8 file under the
		// temp path, one per line.
		ResParm rp = new ResParm();
		// CR is changed in place: mailing-list filter, ordering and file name stay set for the
		// caller.
		CR.setFlgMl(1);
		CR.setFlgOrderBy(2);
		Vectumerator<Documento> vec = findByCR(CR, 0, 0);
		CR.setFileName(DBAdapter.getTimeNameForFileUpload() + ".txt");
		String fullFileName = getDocBase()+getPathTmp() + CR.getFileName();
		FileWr fw = new FileWr(fullFileName, "UTF-8");
		HashSet<String> mailInviateHM = new HashSet<>();
		System.out.println("---------------------- CREAZIONE MAILING LIST FATTURE.... ----------------------");
		while (vec.hasMoreElements()) {
			Documento row = vec.nextElement();
			String email = row.getClifor().getEMail().trim();
			if (!email.isEmpty()) {
				// Duplicates are compared after trim and are case-sensitive, so two spellings of
				// one address both get written.
				if (!mailInviateHM.contains(email)) {
					mailInviateHM.add(email);
					fw.writeLine(email);
				} else {
					System.out.println("doppione: "+email);
				}
			}
		}
		System.out.println("----------------------");
		// The file is created and closed even when no address is written.
		fw.closeFile();
		// On success msg is the path relative to docBase; on an empty list status is false and msg
		// is a message.
		if (mailInviateHM.size() > 0) {
			rp.setStatus(true);
			rp.setMsg(getPathTmp() + CR.getFileName());
		} else {
			rp.setStatus(false);
			rp.setMsg("Elenco mailing listo vuoto!!");
		}
		return rp;
	}


	/**********************************************************************************
	 *
	 * calcolaTessutiTaglioNONOTTIMIZZATO: calcolo della disposizione di taglio dei tessuti per il documento
	 *
 	 @param bean Documento
 	 @param lang String
 	 @return ResParm
 	 ***********************************************************************************/
	public final static synchronized ResParm calcolaTessutiTaglioNONOTTIMIZZATO(Documento bean, String lang) {
		ResParm rp = new ResParm(true);
		boolean debug = true;
		String debugInfo = "calcolaTessutiTaglio";
		DoubleOperator dop = null;
		ArticoloTessutoColore atc = null;
		ArticoloTessuto at = null;

		RigaDocumento rd = new RigaDocumento(bean.getApFull());

		//- elimino tutte le righe tessuti che dovrebbero non essere presenti
		rd.impostaDaCancellareByDocumentoCodiceriga(bean.getId_documento(), 1, true);
		// Unlike calcolaDisposizioneTaglio, code-1 rows are flagged too, so any code-1 row not
		// matched again by findTessutiPerTaglio is removed by the final sweep.
		rd.impostaDaCancellareByDocumentoCodiceriga(bean.getId_documento(), 100, true);

		//--------------------------------------------------------------------------------------------------
		//- prendo tutte le righe articoli del documento e vedo i tessuti per taglio
		//--------------------------------------------------------------------------------------------------
		Vectumerator<RigaDocumento> vecRd = bean.findRigheDocumento(0, 0, 0);
		if (vecRd.getTotNumberOfRecords() > 0) {
			//- vado a recuperare l'articolo con i suoi tessuti
			Vectumerator<ArticoloArticoloTessuto> vec = bean.getArticolo().findArticoliTessuto();

			//- hashmap dei tessuti
			HashMap<Long, ArticoloTessuto> hmTess = new HashMap<>();

			//- hashmap dei tessuti-colore
			HashMap<Long, ArticoloTessutoColore> hmTessCol = new HashMap<>();
			while (vec.hasMoreElements()) {
				ArticoloArticoloTessuto rowAAT = vec.nextElement();
				if (rowAAT.getId_articoloTessutoColore() == 0 && !hmTess.containsKey(rowAAT.getId_articoloTessuto())) {
					System.out.println("AT: "+rowAAT.getId_articoloTessuto());
					at = rowAAT.getArticoloTessuto();
					hmTess.put(rowAAT.getId_articoloTessuto(), at);
				}
				if (rowAAT.getId_articoloTessutoColore() > 0 && !hmTessCol.containsKey(rowAAT.getId_articoloTessutoColore())) {
					System.out.println("AC: "+rowAAT.getId_articoloTessutoColore());
					atc = rowAAT.getArticoloTessutoColore();
					hmTessCol.put(rowAAT.getId_articoloTessutoColore(), atc);
				}
			}
			//- vado a caricare l'elenco delle righe tessuto
			Vectumerator<ArticoloTessutoColore> vecTessTaglio = findTessutiPerTaglio(bean);
			while (vecTessTaglio.hasMoreElements()) {
				atc = vecTessTaglio.nextElement();
				//- cerco la riga art-col
				rd = new RigaDocumento(bean.getApFull());
				rd.findByDocumentoArticoloTessutoColore(bean.getId_documento(), atc.getId_articoloTessutoColore(), 1);
				if (rd.getId_rigaDocumento() > 0) {
					//- aggiorno
					rd.setMt(atc.getMtLavorazioneTaglio());
				}
				else {
					//- creo la riga
					rd.setId_documento(bean.getId_documento());
					rd.setFlgCodiceRiga(1);
					rd.setId_articoloTessutoColore(atc.getId_articoloTessutoColore());
					rd.setId_articoloTessuto(rd.getArticoloTessutoColore().getId_articoloTessuto());
					rd.setMt(atc.getMtLavorazioneTaglio());
					rd.setDescrizioneRiga(rd.getArticoloTessutoColore().getDescrizioneCompleta());
					rd.setId_causaleMagazzino(bean.getTipoDocumento().getId_causaleMagazzino2());
				}
				rd.setFlgDaCancellare(0);
				addRigaDocumentoTessuto(bean, rd, 1);
				//--------------------------------------------------------------------------------------------------
				//- vado a sommare le righe tessuto di questo tipo per la riga principale (tessuto o tessuto-colore)
				//--------------------------------------------------------------------------------------------------
				boolean trovato = false;
				if (rd.getId_articoloTessutoColore() > 0 && hmTessCol.containsKey(rd.getId_articoloTessutoColore())) {
					atc = hmTessCol.get(rd.getId_articoloTessutoColore());
					dop = new DoubleOperator(atc.getMtLavorazioneTaglio());
					dop.add(rd.getMt());
					atc.setMtLavorazioneTaglio(dop.getResult());
					hmTessCol.put(rd.getId_articoloTessutoColore(), atc);
					trovato = true;
				}
				if (!trovato && hmTess.containsKey(rd.getId_articoloTessuto())) {
					at = hmTess.get(rd.getId_articoloTessuto());
					dop = new DoubleOperator(at.getMtLavorazioneTaglio());
					dop.add(rd.getMt());
					at.setMtLavorazioneTaglio(dop.getResult());
					hmTess.put(rd.getId_articoloTessuto(), at);
				}
			}

			//--------------------------------------------------------------------------------------------------
			//  salvo le somme dei tessuti per articolo per volta
			//--------------------------------------------------------------------------------------------------
			//- ora elimino o creo i TESSUTI, non i tessuti-colore
			RigaDocumento rdTessTaglio;
			Set<Long> keySet = hmTess.keySet();
			for (Long key : keySet) {
				at = hmTess.get(key);
				//- cerco se c'è già
				rdTessTaglio = new RigaDocumento(bean.getApFull());
				rdTessTaglio.findByDocumentoArticoloTessuto(bean.getId_documento(), at.getId_articoloTessuto(), 100);
				if (rdTessTaglio.getId_rigaDocumento() > 0) {
					rdTessTaglio.setFlgDaCancellare(0);
				} else {
					rdTessTaglio.setFlgCodiceRiga(100);
					rdTessTaglio.setDescrizioneRiga(at.getDescrizioneCompleta(lang));
					rdTessTaglio.setId_documento(bean.getId_documento());
					rdTessTaglio.setId_articoloTessuto(at.getId_articoloTessuto());
				}
				if (rdTessTaglio.getCapiPerTelo() == 0) {
					rdTessTaglio.setCapiPerTelo(8);
				}
				rdTessTaglio.setMt(at.getMtLavorazioneTaglio());
				rp = rdTessTaglio.superSave();
			}

			//- ora mi occupo dei tessuti-colore
			Set<Long> keySetCol = hmTessCol.keySet();
			for (Long key : keySetCol) {
				atc = hmTessCol.get(key);
				//- cerco se c'è già
				rdTessTaglio = new RigaDocumento(bean.getApFull());
				rdTessTaglio.findByDocumentoArticoloTessutoColore(bean.getId_documento(), atc.getId_articoloTessutoColore(), 100);
				if (rdTessTaglio.getId_rigaDocumento() > 0) {
					rdTessTaglio.setFlgDaCancellare(0);
				} else {
					rdTessTaglio.setFlgCodiceRiga(100);
					rdTessTaglio.setDescrizioneRiga(atc.getDescrizioneCompleta(lang));
					rdTessTaglio.setId_documento(bean.getId_documento());
					rdTessTaglio.setId_articoloTessutoColore(atc.getId_articoloTessutoColore());
				}
				// Here an existing colour row keeps its own capiPerTelo; only zero becomes 8.
				if (rdTessTaglio.getCapiPerTelo() == 0) {
					rdTessTaglio.setCapiPerTelo(8);
				}
				rdTessTaglio.setMt(atc.getMtLavorazioneTaglio());
				rp = rdTessTaglio.superSave();
			}

			//--------------------------------------
			// ora vedo la quantità di tessuti da considerare per il taglio
			// smisto per articolo-tessuto (colore) e numero teli
			//--------------------------------------
			ArticoloArticoloTessuto att = new ArticoloArticoloTessuto(bean.getApFull());
			NumeroTeliRiga ntr;
			RigaDocumento row100;
			RigaDocumento row;
			DoubleOperator metriRd;
			boolean salvaNtr = true;
			Vectumerator<RigaDocumento> vec100;
			while (vecRd.hasMoreElements()) {
				row = vecRd.nextElement();
				if (row.getFlgDaCancellare() == 1) {
					row.delete();
					continue;
				}
				ntr = new NumeroTeliRiga(bean.getApFull());
				vec100 = bean.findRigheDocumentoDisposizioneTaglio(0, 0, 2);
				while (vec100.hasMoreElements()) {
					row100 = vec100.nextElement();
					ntr.findByRDArticoloRDTessuto(row.getId_rigaDocumento(), row100.getId_rigaDocumento());
					ntr.getId_numeroTeliRiga();
					salvaNtr = true;
					//- se neanche per caso c'è, nn lo devo salvare
					if (row100.getId_articoloTessutoColore() > 0) {
						att.findByArticoloVarianteArticoloTessutoColore(row.getId_articoloVariante(), row100.getId_articoloTessuto(), row100.getId_articoloTessutoColore());
						if (att.getId_articoloArticoloTessuto() == 0) {
							//- non lo posso salvare, questo articolo non ha associato questo tessuto
							salvaNtr = false;
						}
					}
					if (salvaNtr) {
						ntr.setId_rigaDocumentoArticolo(row.getId_rigaDocumento());
						ntr.setId_rigaDocumentoTessuto(row100.getId_rigaDocumento());
						long numTeli = (long) Math.ceil(row.getNr() / row100.getCapiPerTelo()); //- va arrotondato sempre per eccesso
						ntr.setNumTeliRiga(numTeli);

						//- alzo i capi se quelli dei teli interi sono più di quelli ordinati
						long nrNew = numTeli * row100.getCapiPerTelo();
						if (nrNew > row.getNr()) {
							row.setNr(nrNew);
							row.superSave();
						}

						if (att.getId_articoloArticoloTessuto() <= 0) {
							//- recupero riga articolo-tessuto
							att.findByArticoloVarianteArticoloTessutoColore(row.getId_articoloVariante(), row100.getId_articoloTessuto(), 0);
						}
						metriRd = new DoubleOperator(row.getNr());
						metriRd.multiply(att.getMtATT());
						metriRd.setScale(2, 5);
						ntr.setMtTessutoRiga(metriRd.getResult());
						ntr.save();

					}

					//- azzero la riga articolo-tessuto per il giro successivo
					att.setId_articoloArticoloTessuto(0);
					att.setDBState(0);
				}
			}

		}
		//------------------------------------------------------------------
		//- bonifica riga tessuto che non sono più presenti
		//------------------------------------------------------------------
		RigaDocumentoCR CR = new RigaDocumentoCR();
		CR.setFlgDaCancellare(1);
		CR.setId_documento(bean.getId_documento());
		vecRd = rd.findByCR(CR, 0, 0);
		while (vecRd.hasMoreElements()) {
			RigaDocumento row = vecRd.nextElement();
			row.delete();
		}

		return rp;
	}

}
