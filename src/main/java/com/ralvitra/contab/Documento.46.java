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
import com.ralvitra.util.Vectumerator;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class Documento extends _ContabAdapter implements Serializable, AddImgInterface, DocumentoInterface, CrontabInterface, FatturaElettronicaInterface, FEDatiTrasportoInterface
{


	/**
	 * Descrizione di ogni documento figlio (numero completo e intestazione), una per riga.
	 */
	public String getDescDocFiglioPadreByPadre()
	{
		// An unsaved document (id 0) returns an empty string without querying its children.
		if (getId_documento() == 0)
			return "";
		
		Vectumerator<DocFiglioPadre> vec = findDocFiglioPadreByPadre();
		
		StringBuilder sb = new StringBuilder();
		
		while (vec.hasMoreElements())
		{					
			DocFiglioPadre row = (DocFiglioPadre) vec.nextElement();
			
			sb.append(row.getDocumentoFiglio().getNumeroDocumentoCompleto() + " " + row.getDocumentoFiglio().getIntestazioneDocumento());
						
			// The newline goes only between entries, so the text has no trailing newline.
			if (vec.hasMoreElements())
				sb.append("\n");
		}
		
		return sb.toString();
	}
	
	
	/**
	 * Descrizione di ogni documento figlio, in formato html.
	 */
	public String getDescDocFiglioPadreByPadreHtml()
	{
		return DBAdapter.convertStringToHtml(getDescDocFiglioPadreByPadre());
	}
	
	
	/**
	 * Cancella le righe della disposizione di taglio e riassocia gli ordini taglio collegati.
	 */
	public ResParm ricalcolaDisposizioneTaglio()
	{
		// Only an already saved document whose tipologia is 220 is accepted.
		if ((getId_documento() == 0) || (getTipoDocumento().getFlgTipologia() != 220))
			return new ResParm(false, "Errore! Documento nullo o non e' una disposizione di taglio");
		
		ResParm rp = new ResParm(true);
		RigaDocumentoCR rdCR = new RigaDocumentoCR(getApFull());
		rdCR.setId_documento(getId_documento());

		Vectumerator<RigaDocumento> vecRo = findRigheDocumento(rdCR,0,0,false);
		while (vecRo.hasMoreElements())
		{
			RigaDocumento row = (RigaDocumento)vecRo.nextElement();
			rp.append(row.delete());
		}
		// Cutting orders are relinked only if every row deletion left rp's status true.
		if (rp.getStatus())
		{
			Vectumerator<DocFiglioPadre> vecDfp = findDocFiglioPadreByPadre();
			long l_id_documentoOrdineTaglio = 0;
			while (vecDfp.hasMoreElements())
			{
				DocFiglioPadre rowOrdineTaglio = (DocFiglioPadre)vecDfp.nextElement();
				// The child id is read before the link is deleted, so the order can be associated
				// again afterwards.
				l_id_documentoOrdineTaglio = rowOrdineTaglio.getId_documentoFiglio();
				rowOrdineTaglio.delete();
				associaOrdineTaglioADosposizioneTaglio(l_id_documentoOrdineTaglio);
			}
		}
		
		if (!rp.getStatus())
			rp.setMsg("Errore ricalcolo disposizioni taglio: " + rp.getMsg());
			
		return rp;
	}
	
	
	/**
	 * Calcola i tessuti necessari per il taglio.
	 * @param bean è la disposizione di taglio
	 */
	public static final synchronized ResParm calcolaTessutiTaglio(Documento bean, String lang)
	{
		boolean nuovo = true;
		
		if (nuovo)
			return calcolaTessutiTaglioNew(bean, lang);
		else
		{
			return calcolaTessutiTaglioNONOTTIMIZZATO(bean, lang);
		}
	}
	

	
	/**
	 * qui abbiamo un elenco di tessuti da ogni riga ordine cliente (disposizione taglio), ad esempio:
	 * riga documento1 
	 * 		Tessuto1
	 * 		tessuto3 
	 * riga documento2 
	 * 		Tessuto2
	 * per ogni riga articolo e ogni tessuto calcoliamo il numero di teli e i metri di tessuto.
	 */
	public static final synchronized ResParm calcolaTessutiTaglioNew(Documento bean, String lang)
	{
		ResParm rp = new ResParm(true);
		boolean debug = false;
		String debugInfo = "calcolaTessutiTaglio";
		RigaDocumento rd = new RigaDocumento(bean.getApFull());
		// segno da cancellare le righe tessuto esistenti (codici riga 1 e 100)
		rd.impostaDaCancellareByDocumentoCodiceriga(bean.getId_documento(), 1, true);
		rd.impostaDaCancellareByDocumentoCodiceriga(bean.getId_documento(), 100, true);

		Vectumerator<RigaDocumento> vecRd = bean.findRigheDocumento(0,0,0);
		

		// With no article rows, nothing is kept, and the final sweep deletes every marked fabric
		// row of this document.
		if (vecRd.getTotNumberOfRecords()>0) // ci sono righe da calcolare
			{	
			// set di tessuti unici
			Vectumerator<ArticoloArticoloTessuto> vec = bean.getArticolo().findArticoliTessuto();
			HashMap<Long,ArticoloTessuto> hmTess = new HashMap<Long, ArticoloTessuto>();
			HashMap<Long,ArticoloTessutoColore> hmTessCol = new HashMap<Long, ArticoloTessutoColore>();
			while(vec.hasMoreElements())
				{
				ArticoloArticoloTessuto rowAAT = (ArticoloArticoloTessuto)vec.nextElement();
				// Links without a colour are collected by fabric id and coloured links by colour
				// id. Each id is stored only once.
				if((rowAAT.getId_articoloTessutoColore()==0) &&!(hmTess.containsKey(rowAAT.getId_articoloTessuto())))
					{
					System.out.println("AT: " + rowAAT.getId_articoloTessuto());
					ArticoloTessuto at = rowAAT.getArticoloTessuto();
					hmTess.put(rowAAT.getId_articoloTessuto(), at);
				}
				if((rowAAT.getId_articoloTessutoColore()>0) &&!(hmTessCol.containsKey(rowAAT.getId_articoloTessutoColore()))) 
					{
					System.out.println("AC: " + rowAAT.getId_articoloTessutoColore());
					ArticoloTessutoColore atc = rowAAT.getArticoloTessutoColore();
					hmTessCol.put(rowAAT.getId_articoloTessutoColore(), atc);
					}
				}
	
			// r i g h e d o c u m e n t o per tessuti
			
			// set a no cancellare
			Set<Long> keySet = hmTess.keySet();
			for (Iterator<Long> iter = keySet.iterator(); iter.hasNext();)
				{
				Long key = (Long) iter.next();
				ArticoloTessuto at = hmTess.get(key);
				RigaDocumento rdTessTaglio = new RigaDocumento(bean.getApFull());
				rdTessTaglio.findByDocumentoArticoloTessuto(bean.getId_documento(), at.getId_articoloTessuto(), 100);
				if(rdTessTaglio.getId_rigaDocumento()>0)
				{
					//è una cosa che ho già
					rdTessTaglio.setFlgDaCancellare(0);
				}
				else
				{
					//è nuovo, ci devo scrivere tutto
					rdTessTaglio.setFlgCodiceRiga(100);
					rdTessTaglio.setDescrizioneRiga(at.getDescrizioneCompleta(lang));
					rdTessTaglio.setId_documento(bean.getId_documento());
					rdTessTaglio.setId_articoloTessuto(at.getId_articoloTessuto());
				}
				
				// A capiPerTelo already stored on the row is kept. Only an empty value is filled,
				// from the fabric or else with 8.
				if(rdTessTaglio.getCapiPerTelo()==0) // lo setto solo se vuoto
					{
					if(at.getCapiPerTelo()>0)
						{
						rdTessTaglio.setCapiPerTelo(at.getCapiPerTelo());	
						} else{rdTessTaglio.setCapiPerTelo(8);} // default
					} 
				// rp is overwritten by every save, so the returned status reflects only the most
				// recent save.
				rp = rdTessTaglio.superSave();
			}
			
			Set<Long> keySetCol = hmTessCol.keySet();
			for (Iterator<Long> iter = keySetCol.iterator(); iter.hasNext();)
				{
				Long key = (Long) iter.next();
				ArticoloTessutoColore atc = hmTessCol.get(key);
				RigaDocumento rdTessTaglio = new RigaDocumento(bean.getApFull());
				rdTessTaglio.findByDocumentoArticoloTessutoColore(bean.getId_documento(), atc.getId_articoloTessutoColore(), 100);
				
				if(rdTessTaglio.getId_rigaDocumento()>0)
				{	//è una cosa che ho già
					rdTessTaglio.setFlgDaCancellare(0);
				}
				else
				{ //è nuovo, ci devo scrivere tutto
					rdTessTaglio.setFlgCodiceRiga(100);
					rdTessTaglio.setDescrizioneRiga(atc.getDescrizioneCompleta(lang));
					rdTessTaglio.setId_documento(bean.getId_documento());
					rdTessTaglio.setId_articoloTessutoColore(atc.getId_articoloTessutoColore());
				}
				
				if(rdTessTaglio.getCapiPerTelo()==0) // lo setto solo se vuoto
					{
					rdTessTaglio.setCapiPerTelo(8);
					}
				rp = rdTessTaglio.superSave();
				
			}
	
			// r i g h e n u m e r o   t e l i
			
			// aggiorno i numeroteli delle righe articoli			
			
			
			ArticoloArticoloTessuto att = new ArticoloArticoloTessuto(bean.getApFull());
			boolean salvaNtr = true; //in caso di inserimento di nuovo tessuto con ntr già presente.
			//inserisco ogni ntr
			while (vecRd.hasMoreElements()) // ogni riga articolo
			{ 
				RigaDocumento row = (RigaDocumento)vecRd.nextElement();
				
				//se esiste la riga tessuto e nel rpt non esiste, creo nuova ntr
				
				NumeroTeliRiga ntr = new NumeroTeliRiga(bean.getApFull()); // punto verso una nuova ntr
				Vectumerator<RigaDocumento> vec100 = bean.findRigheDocumentoDisposizioneTaglio(0,0,2); // le trovo tutte
				
				while (vec100.hasMoreElements()) // x ogni riga tessuto
				{
					RigaDocumento row100 = (RigaDocumento)vec100.nextElement();
					// Main fabrics are handled before the others. This pass can raise the row's nr
					// to a whole number of teli, and the second pass reads the updated nr through
					// getNr().
					if (row.isTessutoPrincipale(row100.getId_articoloTessuto(), row100.getId_articoloTessutoColore()))
					{
					//cerco la NTR e la aggiorno, altrimenti la creo
					ntr.findByRDArticoloRDTessuto(row.getId_rigaDocumento(), row100.getId_rigaDocumento()); // se c'è la trovo
					long idNTR = ntr.getId_numeroTeliRiga();
					
					// AGGIUNGIAMO LA VERIFICA IL COLORE
					salvaNtr = true;
					// A coloured fabric row gets a teli record only if this article variant is
					// linked to that exact colour. Otherwise the record is skipped.
					if(row100.getId_articoloTessutoColore()>0) // Solo se ho un colore lo verifico
					{
						att.findByArticoloVarianteArticoloTessutoColore(row.getId_articoloVariante(), row100.getId_articoloTessuto(), row100.getId_articoloTessutoColore());
						if (att.getId_articoloArticoloTessuto() == 0)
							{
							//non lo voglio salvare
							salvaNtr = false;
							}
					}
					if (salvaNtr)
						{
						ntr.setId_rigaDocumentoArticolo(row.getId_rigaDocumento());
						ntr.setId_rigaDocumentoTessuto(row100.getId_rigaDocumento());
					// Teli are rounded up. For example, with 16 pieces and 8 capiPerTelo this
					// gives 2 teli, so nrNew is 16 and the row keeps 16.
					long numTeli = (long) Math.ceil(row.getNrOriginale()/row100.getCapiPerTelo()); // maggiore o uguale
					ntr.setNumTeliRiga(numTeli);
					long nrNew = numTeli * row100.getCapiPerTelo();
	
					if (nrNew >= row.getNrOriginale()) // giro sulla pezza
						{
						row.setNr(nrNew);
						row.superSave(); // la salvo con le mie modificazioni
						}
					
					// When there is no colour, or no colour match was loaded, the link is looked
					// up with colour 0 so that mtATT still has a source.
					if (att.getId_articoloArticoloTessuto() <= 0) // se non l'ho giù fatto
						{
						att.findByArticoloVarianteArticoloTessutoColore(row.getId_articoloVariante(), row100.getId_articoloTessuto(), 0); // mi trovo il predefinito oppure il primo della lista
						}
	
						// Metres are the row's possibly raised nr times the fabric's mtATT, kept
						// to two decimals. For example, 16 × 1.25 gives 20.00.
						DoubleOperator metriRd = new DoubleOperator(row.getNr()); // cosi copio il nr già ronzato
						metriRd.multiply(att.getMtATT());
						// arrotonda al secondo decimale
						metriRd.setScale(2,5);
						ntr.setMtTessutoRiga(metriRd.getResult());
					
					ntr.save();
				} // chiudo if salvaNtr
					
				// Resets att so the check above does not reuse the link loaded for the previous
				// fabric row.
				att.setId_articoloArticoloTessuto(0); // riinizio/cancello l'ultimo
				att.setDBState(0);
				
				}
					
					
				} // chiudo vec100
	

				// Rewinds the fabric rows, which the main-fabric pass has already read through,
				// for the secondary-fabric pass.
				vec100.moveFirst();
				while (vec100.hasMoreElements()) // x ogni riga tessuto
				{
					RigaDocumento row100 = (RigaDocumento)vec100.nextElement();
					if (!(row.isTessutoPrincipale(row100.getId_articoloTessuto(), row100.getId_articoloTessutoColore())))
					{
					//cerco la NTR e la aggiorno, altrimenti la creo
					ntr.findByRDArticoloRDTessuto(row.getId_rigaDocumento(), row100.getId_rigaDocumento()); // se c'è la trovo
					long idNTR = ntr.getId_numeroTeliRiga();
					
					
					// AGGIUNGIAMO LA VERIFICA IL COLORE
					salvaNtr = true;
					if(row100.getId_articoloTessutoColore()>0)
						{
						att.findByArticoloVarianteArticoloTessutoColore(row.getId_articoloVariante(), row100.getId_articoloTessuto(), row100.getId_articoloTessutoColore());
						if (att.getId_articoloArticoloTessuto() == 0)
							{
							//non lo voglio salvare
							salvaNtr = false;
							}
						}
		
					if (salvaNtr)
						{
						ntr.setId_rigaDocumentoArticolo(row.getId_rigaDocumento());
						ntr.setId_rigaDocumentoTessuto(row100.getId_rigaDocumento());
						long numTeli = (long) Math.ceil(row.getNr()/row100.getCapiPerTelo());
						System.out.println(numTeli);
						ntr.setNumTeliRiga(numTeli);
						if (att.getId_articoloArticoloTessuto() <= 0) // se non l'ho giù fatto
							{
							att.findByArticoloVarianteArticoloTessutoColore(row.getId_articoloVariante(), row100.getId_articoloTessuto(), 0); // mi trovo il predefinito oppure il primo della lista
							}
						// For secondary fabrics the metres come from whole teli times capiPerTelo,
						// not from the row's nr, and the row's nr is left unchanged here. For
						// example, nr 24 with 10 per telo gives 3 teli, so metres are counted for
						// 30 pieces.
						long nrNew = numTeli * row100.getCapiPerTelo();
						DoubleOperator metriRd = new DoubleOperator(nrNew); // cosi copio il nr già ronzato
						metriRd.multiply(att.getMtATT());
						// arrotonda al secondo decimale
						metriRd.setScale(2,5);
						ntr.setMtTessutoRiga(metriRd.getResult());
						ntr.save();
					
					}
						
					att.setId_articoloArticoloTessuto(0); // riinizio/cancello l'ultimo
					att.setDBState(0);

					} // chiudo if controllo row100 non principale
				
				} // chiudo vec100
			
			} // chiudo vecRd!
		
		// sistema le pezze, i metri tessuto, i metri lavorazione taglio, etc
				Vectumerator<ArticoloTessutoColore> vecTessTaglio = findTessutiPerTaglio(bean);
				while (vecTessTaglio.hasMoreElements())
				{
					boolean trovato=false;
					ArticoloTessutoColore row = (ArticoloTessutoColore)vecTessTaglio.nextElement();
					
					rd = new RigaDocumento(bean.getApFull());
					rd.findByDocumentoArticoloTessutoColore(bean.getId_documento(), row.getId_articoloTessutoColore(), 1);

					
					if(rd.getId_rigaDocumento()>0) //se c'è lo tengo
					{ //è una cosa che ho già
						rd.setMt(row.getMtLavorazioneTaglio());
					}
					else
					{
						// è nuovo, ci devo scrivere tutto
						rd.setId_documento(bean.getId_documento());
						rd.setFlgCodiceRiga(1);
						rd.setId_articoloTessutoColore(row.getId_articoloTessutoColore());
						rd.setId_articoloTessuto(rd.getArticoloTessutoColore().getId_articoloTessuto()); 
						rd.setMt(row.getMtLavorazioneTaglio());
						rd.setDescrizioneRiga(rd.getArticoloTessutoColore().getDescrizioneCompleta());
						rd.setId_causaleMagazzino(bean.getTipoDocumento().getId_causaleMagazzino2());
					}
					rd.setFlgDaCancellare(0);
					
					addRigaDocumentoTessuto(bean, rd, 1);
			 						 
					// sommo i metri di lavorazione taglio al tessuto colore o al tessuto
					if(rd.getId_articoloTessutoColore() > 0)
					{
						// Cutting metres are added to the colour entry when the colour is in the
						// map. Only otherwise are they added to the plain fabric entry.
						trovato =false;
						if((hmTessCol.containsKey(rd.getId_articoloTessutoColore())))
						{
							ArticoloTessutoColore atc = hmTessCol.get(rd.getId_articoloTessutoColore());
							DoubleOperator dop = new DoubleOperator(atc.getMtLavorazioneTaglio());
							dop.add(rd.getMt());
							atc.setMtLavorazioneTaglio(dop.getResult());
							hmTessCol.put(rd.getId_articoloTessutoColore(), atc);
							trovato = true;
						}
					}
					if(!trovato && hmTess.containsKey(rd.getId_articoloTessuto()))
					{
						ArticoloTessuto at = hmTess.get(rd.getId_articoloTessuto());
						DoubleOperator dop = new DoubleOperator(at.getMtLavorazioneTaglio());
						dop.add(rd.getMt());
						at.setMtLavorazioneTaglio(dop.getResult());
						hmTess.put(rd.getId_articoloTessuto(), at);
					}
				}
				
				while (vecRd.hasMoreElements()) // ogni riga articolo
				{ 
					RigaDocumento row = (RigaDocumento)vecRd.nextElement();
					
					// cancello se sono flaggate
					if (row.getFlgDaCancellare() == 1)
					{
						row.delete();
					}
					else
					{
					//se esiste la riga tessuto e nel rpt non esiste, creo nuova ntr
					
					NumeroTeliRiga ntr = new NumeroTeliRiga(bean.getApFull()); // punto verso una nuova ntr
					Vectumerator<RigaDocumento> vec100 = bean.findRigheDocumentoDisposizioneTaglio(0,0,2); // le trovo tutte
					
					while (vec100.hasMoreElements()) // x ogni riga tessuto
					{
						RigaDocumento row100 = (RigaDocumento)vec100.nextElement();
						ntr.findByRDArticoloRDTessuto(row.getId_rigaDocumento(), row100.getId_rigaDocumento()); // se c'è la trovo
						long idNTR = ntr.getId_numeroTeliRiga();
						
						// AGGIUNGIAMO LA VERIFICA IL COLORE
						salvaNtr = true;
						if(row100.getId_articoloTessutoColore()>0)
							{
							att.findByArticoloVarianteArticoloTessutoColore(row.getId_articoloVariante(), row100.getId_articoloTessuto(), row100.getId_articoloTessutoColore());
							if (att.getId_articoloArticoloTessuto() == 0)
								{
								//non lo voglio salvare
								salvaNtr = false;
								}
							}
			
						if (salvaNtr)
						{
							ntr.setId_rigaDocumentoArticolo(row.getId_rigaDocumento());
							ntr.setId_rigaDocumentoTessuto(row100.getId_rigaDocumento());
							long numTeli = (long) Math.ceil(row.getNr()/row100.getCapiPerTelo());
							ntr.setNumTeliRiga(numTeli);
							long nrNew = numTeli * row100.getCapiPerTelo();
			
							if (nrNew > row.getNr()) // giro sulla pezza
								{
								row.setNr(nrNew);
								row.superSave(); // la salvo con le mie modificazioni
								}
							
							if (att.getId_articoloArticoloTessuto() <= 0) // se non l'ho giù fatto
								{
								att.findByArticoloVarianteArticoloTessutoColore(row.getId_articoloVariante(), row100.getId_articoloTessuto(), 0); // mi trovo il predefinito oppure il primo della lista
								}
			
							 DoubleOperator metriRd = new DoubleOperator(row.getNr()); // cosi copio il nr già ronzato
							 metriRd.multiply(att.getMtATT());
							 // arrotonda al secondo decimale
							 metriRd.setScale(2,5);
							 ntr.setMtTessutoRiga(metriRd.getResult());
			
							 ntr.save();
						}
						
							att.setId_articoloArticoloTessuto(0); // riinizio/cancello l'ultimo
							att.setDBState(0);
						
						} // chiudo vec100
					}
				} // chiudo vecRd	
			}
		
		// cancello le righe rimaste da cancellare
		RigaDocumentoCR CR = new RigaDocumentoCR();
		CR.setFlgDaCancellare(1);
		CR.setId_documento(bean.getId_documento());
		vecRd = rd.findByCR(CR,0,0);
			while (vecRd.hasMoreElements())
				{
					RigaDocumento row = (RigaDocumento)vecRd.nextElement();
					row.delete();
				}
		
		return rp;
	}	
	

	
}
