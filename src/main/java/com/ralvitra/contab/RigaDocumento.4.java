package com.ralvitra.contab;
import com.ralvitra.anag.MagFisico;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.fattele.FEDettaglioLineeInterface;
import com.ralvitra.util.AbMessages;
import com.ralvitra.util.Vectumerator;
import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class RigaDocumento extends _ContabAdapter implements Serializable, FEDettaglioLineeInterface, RigaDocumentoInterface {

	/* ------------- PROPRIETA' INTERNE -------------- */
	private double quantitaPrelevata; //Quantita' del magazzino prelevato
	/**
	 * This holds the movement sign: -1 out, +1 in (swapped when flgReso is 1), and 0 when the
	 * document has no warehouse.
	 */
	private long segnoMov; 
	private long flgPrenotazioneArrivata;
	private long flgReso;
 

	/* ------------- METODI GET&SET -------------- */
	
	public double getQuantitaPrelevata() {
		return quantitaPrelevata;
	}
	
 
	/* ------------- METODI GENERALI -------------- */
	public double getQuantitaInArrivoByArticolo(long l_id_articolo){
		
		 MagFisico mf=new MagFisico(getApFull());
		 mf.findMagazzinoOrdinato();
		 if(mf.getId_magFisico()>0){
			 RigaDocumento rd=new RigaDocumento(getApFull());
			 rd.findMagDisponibilitaPuntuale(l_id_articolo,0,0, null, mf.getId_magFisico(),0,0);
			 return rd.getQuantita();
		 }else{
			 return 0;
		 }
	}
	

	
public double getQuantitaFilatoInArrivoByArticoloFilatoColoreSeriale(long l_id_articoloFilatoColore,long l_id_articolofilato,long l_id_colore,String l_seriale){
		
		 MagFisico mf=new MagFisico(getApFull());
		 mf.findMagazzinoOrdinato();
		 if(mf.getId_magFisico()>0){
			 RigaDocumento rd=new RigaDocumento(getApFull());
			 rd.findMagFilatoDisponibilitaPuntuale(l_id_articoloFilatoColore, l_id_articolofilato, l_id_colore, l_seriale, mf.getId_magFisico(),0,0,"F"); 
			 return rd.getQuantita();
		 }else{
			 return 0;
		 }
	}

	
	/**
	 * Unlike the method above, this calls Movimento even when the ordered warehouse id is 0.
	 */
	public double getQuantitaInArrivoByArticoloM(long l_id_articolo){
		
		 MagFisico mf=new MagFisico(getApFull());
		 mf.findMagazzinoOrdinato();
		 Movimento mov=new Movimento(getApFull());
		 mov.findDisponibilitaPuntuale(l_id_articolo,0,0, null, mf.getId_magFisico(),0);
		 return mov.getQuantita();
	} 

	 
	/**
	 * This returns {ordered, picked} summed over the rows linked through RIGA_DOCUMENTO_P_M to
	 * this row as the picked row. An unsaved row (id 0) or an SQL error gives {0,0}. The aliases
	 * match the bean's property names, so findRows fills them into a RigaDocumento.
	 */
	public double[] getQtaOrdinataPrelevataByRigaPrenotazione(){
		double[] res={0,0};
		if(getId_rigaDocumento()==0)
			return res;
		String s_Sql_Find="SELECT Sum(A.quantita) as quantita, Sum(A.quantitaPrelevata) AS quantitaPrelevata  FROM RIGA_DOCUMENTO as A inner join RIGA_DOCUMENTO_P_M AS B ON A.id_rigaDocumento=B.id_rigaDocumento";
		String s_Sql_Order="  ";
		WcString wc=new WcString();
		wc.addWc("B.id_rigaDocumentoPrelevata="+getId_rigaDocumento());
		
		try {
			PreparedStatement stmt=getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order);
			Vectumerator vec=findRows(stmt);
			if(vec.hasMoreElements()){
				RigaDocumento r=(RigaDocumento)vec.nextElement();
				res[0]=r.getQuantita();
				res[1]=r.getQuantitaPrelevata();
			}
			
		} catch (SQLException e) {
			handleDebug(e);
		}
		
		return res;
	}
	
	/**
	 * The supplier last cost is updated only when the row save succeeded.
	 */
	private static synchronized ResParm synchroSaveMagArticolo(RigaDocumento bean) {
		ResParm rp=new ResParm();
		// SALVA GLI ESTREMI DELLA RIGA
		rp=bean.superSave();
		if(rp.getStatus()){
			// aggiorna il costo ultimo fornitore
			rp.append(bean.aggiornaCostoUltimoFornitore());
		}
		return rp;
	}
	
	/**
	 * All saves go through this static synchronized method, so row saves are serialized across
	 * every instance in the JVM. The document is checked first, and nothing is written if
	 * checkEMSTA fails. When the USA_MAGAZZINO parameter is true, the save goes to
	 * synchroSaveMagArticolo, which skips the quantity checks and the warehouse movement setup.
	 */
	private static synchronized ResParm synchroSave(RigaDocumento bean) {
		// Controllo se si puo' modificare il documento toccato!
		ResParm rp=bean.getDocumento().checkEMSTA();
		if(!rp.getStatus()){
			return new ResParm(false,"ATTENZIONE! Tentativo di modificare una riga documento: "+rp.getMsg());
		}
		
		if(bean.getParm("USA_MAGAZZINO").isTrue()){
			return synchroSaveMagArticolo(bean);
		}else{
			
			RigaDocumento rd=new RigaDocumento(bean.getApFull());
			rd.findByPrimaryKey(bean.getId_rigaDocumento());
			// The flag is read from the stored row before any change. It is compared after the
			// save to decide whether the document header's picked flag must be updated.
			long l_flgRigaPrelevata=rd.getFlgRigaPrelevata();
			
			// 1 controllo della quantita' prelevata in riga
			if(bean.getDBState()==1){
				if(bean.getFlgRigaPrelevata()==1){
					return new ResParm(false,"ERRORE! Non puoi modificare una riga chiusa!");
				}
				// esegue il controllo dei livell di prelevamento
				if(bean.getQuantitaPrelevata()>0){
					if(bean.getQuantita()<bean.getQuantitaPrelevata()){
						return new ResParm(false,"ERRORE! La quantità prelevata è maggiore della quantità della riga");
					}
				}
			}
			// A row is marked fully picked once the picked quantity reaches the quantity and both
			// are positive. For example, quantity 10 and picked 10 give flag 1, while quantity 0
			// never sets it. Nothing here sets the flag back to 0.
			if(bean.getQuantitaPrelevata()>=bean.getQuantita() && bean.getQuantitaPrelevata()>0 && bean.getQuantita()>0){
				bean.setFlgRigaPrelevata(1);
			}
	
			// 2 Controllo delle quantita' del MAGAZZINO COLLEGATO
			double quantitaPrelevata1=0;
			if(bean.getArticolo().usaMagazzino()){
				RigaDocumentoP rdp=new RigaDocumentoP(bean.getApFull());
				rd.getMagQuantitaPrelevatoByRigaDocumento(bean.getId_rigaDocumento());
				quantitaPrelevata1=rd.getQuantita();
				double quantitaPrelevata2=rdp.getQuantitaPrelevatoByRigaDocumento(bean.getId_rigaDocumento());
				// When the two picked totals differ, the value from RigaDocumentoP is the one
				// checked against the row quantity.
				if(quantitaPrelevata1!=quantitaPrelevata2){
					System.out.println("Rigadocumento.synchroSave: ERRORE calcolo quantità prelevate"+quantitaPrelevata1+"!= "+quantitaPrelevata2);
					quantitaPrelevata1=quantitaPrelevata2;
				}
				if(bean.getQuantita()<quantitaPrelevata1){
					return new ResParm(false,"ERRORE! La quantità prelevata è maggiore della quantità della riga");
				}
			}
			
			RigaDocumento beanRB=null;
			if(bean.getId_rigaDocumento()!=0){
				beanRB=new RigaDocumento(bean.getApFull());
				beanRB.findByPrimaryKey(bean.getId_rigaDocumento());
			}
			rp=new ResParm(true);//Ok
			if(bean.getId_articolo()!=0 && bean.getArticolo().usaMagazzino()){
				
				long magPartenza=0;
				long magArrivo=0;
				long flgInternoPartenza=0;
				long flgInternoArrivo=0;
				// The document's own departure warehouse wins. Otherwise the one on the document
				// type's causale is used, and it stays 0 if neither is positive. The flgTipo value
				// always comes from the same source as the warehouse id.
				if(bean.getDocumento().getId_magFisicoPartenza()==0){
					// preleva il dato dal tipo documento
					if(bean.getDocumento().getTipoDocumento().getCausaleMagazzino().getId_magFisicoPartenza()>0){
						magPartenza=bean.getDocumento().getTipoDocumento().getCausaleMagazzino().getId_magFisicoPartenza();
						flgInternoPartenza=bean.getDocumento().getTipoDocumento().getCausaleMagazzino().getMagFisicoPartenza().getFlgTipo();
						
					}
				}else{
					magPartenza=bean.getDocumento().getId_magFisicoPartenza();
					flgInternoPartenza=bean.getDocumento().getMagFisicoPartenza().getFlgTipo();
				}
				
				if(bean.getDocumento().getId_magFisicoArrivo()==0){
					// preleva il dato dal tipo documento
					if(bean.getDocumento().getTipoDocumento().getCausaleMagazzino().getId_magFisicoArrivo()>0){
						magArrivo=bean.getDocumento().getTipoDocumento().getCausaleMagazzino().getId_magFisicoArrivo();
						flgInternoArrivo=bean.getDocumento().getTipoDocumento().getCausaleMagazzino().getMagFisicoArrivo().getFlgTipo();
					}
				}else{
					magArrivo=bean.getDocumento().getId_magFisicoArrivo();
					flgInternoArrivo=bean.getDocumento().getMagFisicoArrivo().getFlgTipo();
				}
				
				// && binds tighter than ||, so this reads as magPartenza!=0 || (both zero). A row
				// with no warehouse at all is still saved here, with sign 0.
				if(magPartenza!=0 || magPartenza==0 && magArrivo==0){
					// movimento in uscita dal magazzino di partenza (in entrata se reso)
					long segnoMov=-1;
					if(bean.getFlgReso()==1){
						segnoMov=1;
					}
					if(magPartenza==0 && magArrivo==0 ){
						// nessun magazzino: movimento neutro
						segnoMov=0;
					}					
						bean.setSegnoMov(segnoMov);
						bean.setId_causaleMagazzino(bean.getDocumento().getTipoDocumento().getId_causaleMagazzino());
						bean.setId_magFisico(magPartenza);
						// A warehouse with flgTipo 1 clears the row's clifor. Any other value
						// copies the document's clifor.
						if(flgInternoPartenza==1){
							bean.setId_clifor(0);
						}else{
							bean.setId_clifor(bean.getDocumento().getId_clifor());
						}
						rp=bean.superSave();
					
				}
				
				// The arrival leg runs only if the departure save succeeded. Its sign is +1, or -1
				// when flgReso is 1, the mirror of the departure leg.
				if(rp.getStatus() && magArrivo!=0){
					long segnoMov=1;
					if(bean.getFlgReso()==1){
						segnoMov=-1;
					}
					// With only an arrival warehouse, this same row carries the arrival movement.
					if(magPartenza==0){
						// Effettua l'aggiornamento nel caso non ci sia partenza
						bean.setSegnoMov(segnoMov);
						bean.setId_causaleMagazzino(bean.getDocumento().getTipoDocumento().getId_causaleMagazzino());
						bean.setId_magFisico(magArrivo);
						if(flgInternoArrivo==1){
							bean.setId_clifor(0);
						}else{
							bean.setId_clifor(bean.getDocumento().getId_clifor());
						}
						rp=bean.superSave();
					}else{
						// secondo giro di magazzino
						try {
							// The copy gets DBState 0 and id 0 and points back to this row through
							// id_rigaDocumentoMov. A clone failure is recorded on rp.
							RigaDocumento rd2=(RigaDocumento)bean.clone();
							rd2.setDBState(0);
							rd2.setId_rigaDocumento(0);
							rd2.setId_rigaDocumentoMov(bean.getId_rigaDocumento());
							rd2.setSegnoMov(segnoMov);
							rd2.setId_magFisico(magArrivo);
							if(flgInternoArrivo==1){
								rd2.setId_clifor(0);
							}else{
								rd2.setId_clifor(bean.getDocumento().getId_clifor());
							}
							rd2.setId_rigaDocumentoMov(bean.getId_rigaDocumento());
							rp=bean.superSave();
						} catch (Exception e) {
							bean.handleDebug(e,0);
							rp.setException(e);
						} 
						
					}
				}
				
			}else{
				// se non usa il magazzino, resetta il cliente della riga
				bean.setId_clifor(0);
				rp=bean.superSave();
			}
			// The document save and the supplier cost update run only after the row is saved, and
			// their results are appended to rp.
			if(rp.getStatus()){
				// 2 DOCUMENTO ************************************************
				rp.append(bean.getDocumento().save());
				
				// aggiorna il costo ultimo fornitore
				rp.append(bean.aggiornaCostoUltimoFornitore());
				// aggiorna lo stato di prelievo della testata documento
				if(l_flgRigaPrelevata!=bean.getFlgRigaPrelevata()){
					// A row going back to unpicked forces the header flag to 0. A row becoming
					// picked makes the document recheck all its rows.
					if(bean.getFlgRigaPrelevata()==0){
						if(bean.getDocumento().getFlgDocumentoPrelevato()==1){
							bean.getDocumento().aggiornaFlgDocumentoPrelevato(0);
						}
					}else{
						bean.getDocumento().verificaEAggiornaFlgDocumentoPrelevato();
					}
				}
				
				// 5 SE L'ARTICOLO USA IL MAGAZZINO E C'E' LA CAUSALE RESETTA IL FLAGPRENOTAZIONE
				// E RIFA IL CHECK DELLO STATO
				if(bean.getArticolo().usaMagazzino() && (bean.getDocumento().getTipoDocumento().getId_causaleMagazzino()>0 || bean.getDocumento().getTipoDocumento().getFlgTipologia()==4)){
					bean.resetStatoPrenotazioneByArticolo(bean.getId_articolo(),bean.getId_articoloVariante(),bean.getId_articoloTaglia());
					bean.checkStatoPrenotazione();
				}

			}
			if(rp.getStatus()){
				rp.setMsg(AbMessages.getMessage("SAVE_OK"));
			}
			return rp;
		}
		
		
		
	}
	/**
	 * This follows the same sequence as synchroSave for yarn-colour articles. It has no
	 * USA_MAGAZZINO branch, and movements are written only when at least one warehouse is
	 * positive, so there is no neutral sign-0 movement.
	 */
	private static synchronized ResParm synchroSaveFilato(RigaDocumento bean) {
		
		// Controllo se si puo' modificare il documento toccato!
		ResParm rp=bean.getDocumento().checkEMSTA();
		if(!rp.getStatus()){
			return new ResParm(false,"ATTENZIONE! Tentativo di modificare una riga documento: "+rp.getMsg());
		}
				
				RigaDocumento rd=new RigaDocumento(bean.getApFull());
				rd.findByPrimaryKey(bean.getId_rigaDocumento());
				long l_flgRigaPrelevata=rd.getFlgRigaPrelevata();
			
		
				// 1 controllo della quantita' prelevata in riga
				if(bean.getDBState()==1){
					if(bean.getFlgRigaPrelevata()==1){
						return new ResParm(false,"ERRORE! Non puoi modificare una riga chiusa!");
					}
					// esegue il controllo dei livell di prelevamento
					if(bean.getQuantitaPrelevata()>0){
						if(bean.getQuantita()<bean.getQuantitaPrelevata()){
							return new ResParm(false,"ERRORE! La quantità prelevata è maggiore della quantità della riga");
						}
					}
				}
				if(bean.getQuantitaPrelevata()>=bean.getQuantita() && bean.getQuantitaPrelevata()>0 && bean.getQuantita()>0){
					bean.setFlgRigaPrelevata(1);
				}
		
				// 2 Controllo delle quantita' del MAGAZZINO COLLEGATO
				double quantitaPrelevata1=0;
				System.out.println(bean.getId_articoloFilato());
				if(bean.getArticoloFilatoColore().isUsaMagazzino()){
					rd.getMagQuantitaPrelevatoByRigaDocumento(bean.getId_rigaDocumento());
					quantitaPrelevata1=rd.getQuantita();
					if(bean.getQuantita()<quantitaPrelevata1){
						return new ResParm(false,"ERRORE! La quantità prelevata è maggiore della quantità della riga");
					}
				}
			
				RigaDocumento beanRB=null;
				if(bean.getId_rigaDocumento()!=0){
					beanRB=new RigaDocumento(bean.getApFull());
					beanRB.findByPrimaryKey(bean.getId_rigaDocumento());
				}
				rp=new ResParm(true);//Ok
			
				long magPartenza=0;
				long magArrivo=0;
				long flgTipoMagFisicoPartenza=0;
				long flgTipoMagFisicoArrivo=0;
				if(bean.getDocumento().getId_magFisicoPartenza()==0){
					// preleva il dato dal tipo documento
					if(bean.getDocumento().getTipoDocumento().getCausaleMagazzino().getId_magFisicoPartenza()>0){
						magPartenza=bean.getDocumento().getTipoDocumento().getCausaleMagazzino().getId_magFisicoPartenza();
						flgTipoMagFisicoPartenza=bean.getDocumento().getTipoDocumento().getCausaleMagazzino().getMagFisicoPartenza().getFlgTipo();
						
					}
				}else{
					magPartenza=bean.getDocumento().getId_magFisicoPartenza();
					flgTipoMagFisicoPartenza=bean.getDocumento().getMagFisicoPartenza().getFlgTipo();
				}
				
				if(bean.getDocumento().getId_magFisicoArrivo()==0){
					// preleva il dato dal tipo documento
					if(bean.getDocumento().getTipoDocumento().getCausaleMagazzino().getId_magFisicoArrivo()>0){
						magArrivo=bean.getDocumento().getTipoDocumento().getCausaleMagazzino().getId_magFisicoArrivo();
						flgTipoMagFisicoArrivo=bean.getDocumento().getTipoDocumento().getCausaleMagazzino().getMagFisicoArrivo().getFlgTipo();
					}
				}else{
					magArrivo=bean.getDocumento().getId_magFisicoArrivo();
					flgTipoMagFisicoArrivo=bean.getDocumento().getMagFisicoArrivo().getFlgTipo();
				}
		
			// If this fails, the row is saved with clifor cleared and no warehouse fields set
			// here.
			if(bean.getId_articoloFilatoColore()!=0 && bean.getArticoloFilatoColore().usaMagazzino() && (magArrivo>0 || magPartenza>0)){
				
				if(magPartenza!=0){
					// movimento in uscita dal magazzino di partenza (in entrata se reso)
					long segnoMov=-1;
					if(bean.getFlgReso()==1){
						segnoMov=1;
					}
					bean.setSegnoMov(segnoMov);
					bean.setId_causaleMagazzino(bean.getDocumento().getTipoDocumento().getId_causaleMagazzino());
					bean.setId_magFisico(magPartenza);
					if(flgTipoMagFisicoPartenza==1){
						bean.setId_clifor(0);
					}else{
						bean.setId_clifor(bean.getDocumento().getId_clifor());
					}
		
					rp=bean.superSave();
				}
				if(rp.getStatus() && magArrivo!=0){
					long segnoMov=1;
					if(bean.getFlgReso()==1){
						segnoMov=-1;
					}
					if(magPartenza==0){
						bean.setSegnoMov(segnoMov);
						bean.setId_causaleMagazzino(bean.getDocumento().getTipoDocumento().getId_causaleMagazzino());
						bean.setId_magFisico(magArrivo);
						if(flgTipoMagFisicoArrivo==1){
							bean.setId_clifor(0);
						}else{
							bean.setId_clifor(bean.getDocumento().getId_clifor());
						}
						rp=bean.superSave();
					}else{
						// secondo giro di magazzino
						try {
							RigaDocumento rd2=(RigaDocumento)bean.clone();
							rd2.setDBState(0);
							rd2.setId_rigaDocumento(0);
							rd2.setId_rigaDocumentoMov(bean.getId_rigaDocumento());
							rd2.setSegnoMov(segnoMov);
							rd2.setId_magFisico(magArrivo);
							if(flgTipoMagFisicoArrivo==1){
								rd2.setId_clifor(0);
							}else{
								rd2.setId_clifor(bean.getDocumento().getId_clifor());
							}
							rd2.setId_rigaDocumentoMov(bean.getId_rigaDocumento());
							rp=bean.superSave();
							
						} catch (Exception e) {
							bean.handleDebug(e,0);
							rp.setException(e);
						} 
					}
				}
				
			}else{
				// se non usa il magazzino, resetta il cliente della riga
				bean.setId_clifor(0);
				rp=bean.superSave();
			}
			if(rp.getStatus()){
				// 2 DOCUMENTO ************************************************
				rp.append(bean.getDocumento().save());
				
				// aggiorna il costo ultimo fornitore
				rp.append(bean.aggiornaCostoUltimoFornitore());
				// aggiorna lo stato di prelievo della testata documento
				if(l_flgRigaPrelevata!=bean.getFlgRigaPrelevata()){
					if(bean.getFlgRigaPrelevata()==0){
						if(bean.getDocumento().getFlgDocumentoPrelevato()==1){
							bean.getDocumento().aggiornaFlgDocumentoPrelevato(0);
						}
					}else{
						bean.getDocumento().verificaEAggiornaFlgDocumentoPrelevato();
					}
				}
			}
			// With id_articoloFilatoColore 0 the status stays true, but the message warns that the
			// article is missing. Otherwise quantitaCalcolate is set false on both the yarn and
			// the yarn-colour record, and both are saved.
			if(rp.getStatus()){
				if(bean.getId_articoloFilatoColore()>0){
					rp.setMsg(AbMessages.getMessage("SAVE_OK"));
					bean.getArticoloFilatoColore().getArticoloFilato().setQuantitaCalcolate(false);
					bean.getArticoloFilatoColore().getArticoloFilato().superSave();
					bean.getArticoloFilatoColore().setQuantitaCalcolate(false);
					bean.getArticoloFilatoColore().superSave();
				}else{
					rp.setMsg("Attenzione! Articolo non in anagrafica!");
				}
					
			}
			return rp;
		
		
		
	}
	
	public long getFlgReso() {
		return flgReso;
	}

	public void setFlgReso(long flgReso) {
		this.flgReso = flgReso;
	}

/**
 * This lists unpicked rows of one document type, where a null flag counts as 0 on both header and
 * row.
 */
public Vectumerator findOrdini(DocumentoCR CR) {
	
	String s_Sql_Find="select DISTINCT A.* from RIGA_DOCUMENTO AS A, DOCUMENTO AS B, ARTICOLO AS C, TIPO AS D, CLIFOR as E ";
	
	String s_Sql_Order=" order by B.progDocumento, A.descrizioneRiga , A.seriale ";
	WcString wc=new WcString();
	
	
	wc.addWc("A.id_documento=B.id_documento"); // join
	wc.addWc("A.id_articolo=C.id_articolo"); // join
	wc.addWc("C.id_tipo=D.id_tipo"); // join
	wc.addWc("B.id_clifor=E.id_clifor"); // join
	
	wc.addWc("B.id_tipoDocumento= "+CR.getId_tipoDocumento());
	
	if(CR.getId_tipo()>0)
		wc.addWc("(C.id_tipo="+CR.getId_tipo()+" or D.indici like'%:"+CR.getId_tipo()+":%')");
	wc.addWc("(B.flgDocumentoPrelevato is null or B.flgDocumentoPrelevato =0) ");
	wc.addWc("(A.flgRigaPrelevata is null or A.flgRigaPrelevata =0) ");
	if(CR.getDataDocumentoDa()!=null){
		wc.addWc("B.dataDocumento>=?");
	}
	if(CR.getDataDocumentoA()!=null){
		wc.addWc("B.dataDocumento<=?");
	}
	
	try {
		PreparedStatement stmt;
		stmt=getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order);
		// Dates are bound in the same order their placeholders were added to wc. Adding a new
		// placeholder means keeping this order in step.
		int dataCount=1;
		if(CR.getDataDocumentoDa()!=null){
			stmt.setDate(dataCount, CR.getDataDocumentoDa());
			dataCount++;
		}
			
		if(CR.getDataDocumentoA()!=null){
			stmt.setDate(dataCount, CR.getDataDocumentoA());
			dataCount++;
		}
		
		return findRows(stmt);

	} catch (SQLException e) {
		handleDebug(e);
		return AB_EMPTY_VECTUMERATOR;
	}
}

public long getFlgPrenotazioneArrivata() {
	return flgPrenotazioneArrivata;
}

public void setFlgPrenotazioneArrivata(long flgPrenotazioneArrivata) {
	this.flgPrenotazioneArrivata = flgPrenotazioneArrivata;
}

/**
 * This is true when no row of the document still has flgPrenotazioneArrivata unset, so a document
 * with no rows gives true. Any error gives false.
 */
public boolean isAllRighePrenotazioneArrivateByDocumento(long l_id_documento){
	
	String s_Sql_Find="select A.*  from RIGA_DOCUMENTO AS A";
	WcString wc=new WcString();
	wc.addWc("A.id_documento="+l_id_documento);
	wc.addWc("(A.flgPrenotazioneArrivata is null or A.flgPrenotazioneArrivata=0)");
	
	try {
		PreparedStatement stmt=getConn().prepareStatement(s_Sql_Find+wc);
		// Fetching at most one row is enough, since a single unarrived row decides the result.
		Vectumerator vec=findRows(stmt,1,1); // basta una riga non arrivata
		if(!vec.hasMoreElements()){
			return true;
		}else{
			return false;
		}
	} catch (Exception e) {
		handleDebug(e,0);
		return false;
	}
	
}

}
