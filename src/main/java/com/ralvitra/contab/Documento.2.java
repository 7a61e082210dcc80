package com.ralvitra.contab;

import com.ralvitra.anag.Aspetto;
import com.ralvitra.anag.Clifor;
import com.ralvitra.anag.Esercizio;
import com.ralvitra.anag.TipoPagamento;
import com.ralvitra.anag.Users;
import com.ralvitra.anag.Vettore;
import com.ralvitra.common.Access;
import com.ralvitra.common.CrontabInterface;
import com.ralvitra.common.StatusMsg;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.ResParm;
import com.ralvitra.fattele.FEDatiTrasportoInterface;
import com.ralvitra.fattele.FatturaElettronicaInterface;
import com.ralvitra.tex.lav.LavPezza;
import com.ralvitra.util.SimpleDateFormat;
import com.ralvitra.util.Timer;
import com.ralvitra.util.Vectumerator;
import java.io.Serializable;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Accounting document header. Each related record (type, customer/supplier, carrier, payment type,
 * fiscal year, packaging appearance) is held both as an id and as a cached object that is loaded
 * on first access from that id.
 */
public class Documento extends _ContabAdapter implements Serializable, AddImgInterface, DocumentoInterface, CrontabInterface, FatturaElettronicaInterface, FEDatiTrasportoInterface {
  
  private long id_documento;
  private long id_tipoDocumento;
  private long id_clifor;
  private long id_vettore;
  private long id_tipoPagamento;          
  private long flgSys;
  /**
   * New documents start with state 1 unless a loaded record overwrites it.
   */
  private long flgStato = 1L;
  private Date dataDocumento;
  private long progDocumento;
  private long id_esercizio;
  
  private String riferimento;
  private Date dataRiferimento;    
  private long flgTipoDocumento;
  private double scontoIncondizionato;

  //Dati relativi alla pagamento
  private Date dataPagamento;
  
  //Dati relativi alla dichiarazione d'intento
  private Date dataRegistrazioneDI;
  private String dichiarazioneIntento;
  private long flgArt8;    
  private long flgPagata;  
  
  private long flgExport;
    
  //Dati di trasporto
  private long flgTrasporto;
  
  private double kgLordo;
  
  private long nColli;
  private Date dataStampaBollato;  
  private Date dataStampaIva;       
    
  private long flgTrasportoAssicurato;      
  private String notaSpedizione;
  private Date dataConsegna;
  private Time oraConsegna;    
  private double speseTrasporto;
  private double speseAltre;
  private String descSpeseAltre;
  private Aspetto aspetto;
  private long id_aspetto;
  
  private TipoDocumento tipoDocumento;
  private Clifor clifor;
  private Vettore vettore;
  private TipoPagamento tipoPagamento;    
  private Esercizio esercizio;

  public Documento(ApplParmFull newApplParmFull) {
    super(newApplParmFull);
  }

  public Documento() {
  }

  public void setId_documento(long newId_documento) {
    this.id_documento = newId_documento;
  }

  public void setId_tipoDocumento(long newId_tipoDocumento) {
    this.id_tipoDocumento = newId_tipoDocumento;
    // The cached type must be cleared first, so that the two getTipoDocumento() calls below load
    // the type for the new id. Without this they would copy the flags of the previously cached
    // type.
    this.setTipoDocumento(null);
    this.setFlgAutoAdd(this.getTipoDocumento().getFlgAutoAdd());
    this.setFlgSingleLineArt(this.getTipoDocumento().getFlgSingleLineArt());
  }

  public void setId_clifor(long newId_clifor) {
    this.id_clifor = newId_clifor;
    // Dropping the cached object makes the next getClifor() load the record for the new id.
    this.setClifor(null);
  }

  public void setId_vettore(long newId_vettore) {
    this.id_vettore = newId_vettore;
    this.setVettore(null);
  }

  public void setId_tipoPagamento(long newId_tipoPagamento) {
    this.id_tipoPagamento = newId_tipoPagamento;
    this.setTipoPagamento(null);
  }

  public void setFlgSys(long newFlgSys) {
    this.flgSys = newFlgSys;
  }

  public void setFlgStato(long newFlgStato) {
    this.flgStato = newFlgStato;
  }

  public void setDataDocumento(Date newDataDocumento) {
    this.dataDocumento = newDataDocumento;
  }

  public void setProgDocumento(long newProgDocumento) {
    this.progDocumento = newProgDocumento;
  }

  public void setId_esercizio(long newId_esercizio) {
    this.id_esercizio = newId_esercizio;
    this.setEsercizio(null);
  }

  public void setRiferimento(String newRiferimento) {
    this.riferimento = newRiferimento;
  }

  public void setDataRiferimento(Date newDataRiferimento) {
    this.dataRiferimento = newDataRiferimento;
  }

  public void setFlgTipoDocumento(long newFlgTipoDocumento) {
    this.flgTipoDocumento = newFlgTipoDocumento;
  }

  public void setScontoIncondizionato(double newSconto) {
    this.scontoIncondizionato = newSconto;
  }

  public void setDataPagamento(Date newDataPagamento) {
    this.dataPagamento = newDataPagamento;
  }

  public void setDataRegistrazioneDI(Date newDataRegistrazioneDI) {
    this.dataRegistrazioneDI = newDataRegistrazioneDI;
  }

  public void setDichiarazioneIntento(String newDichiarazioneIntento) {
    this.dichiarazioneIntento = newDichiarazioneIntento;
  }

  public void setFlgArt8(long newFlgArt8) {
    this.flgArt8 = newFlgArt8;
  }

  public void setFlgPagata(long newFlgPagata) {
    this.flgPagata = newFlgPagata;
  }

  public void setFlgExport(long newFlgExport) {
    this.flgExport = newFlgExport;
  }

  public void setFlgTrasporto(long newFlgTrasporto) {
    this.flgTrasporto = newFlgTrasporto;
  }

  public void setKgLordo(double newKg) {
    this.kgLordo = newKg;
  }

  public void setNColli(long newNColli) {
    this.nColli = newNColli;
  }

  public void setDataStampaBollato(Date newDataStampaBollato) {
    this.dataStampaBollato = newDataStampaBollato;
  }

  public void setDataStampaIva(Date newDataStampaIva) {
    this.dataStampaIva = newDataStampaIva;
  }

  public void setFlgTrasportoAssicurato(long newFlgTrasportoAssicurato) {
    this.flgTrasportoAssicurato = newFlgTrasportoAssicurato;
  }

  public void setNotaSpedizione(String newNotaSpedizione) {
    this.notaSpedizione = newNotaSpedizione;
  }

  public void setDataConsegna(Date newDataConsegna) {
    this.dataConsegna = newDataConsegna;
  }

  public void setOraConsegna(Time newOraConsegna) {
    this.oraConsegna = newOraConsegna;
  }

  public void setSpeseTrasporto(double newSpeseTrasporto) {
    this.speseTrasporto = newSpeseTrasporto;
  }

  public void setSpeseAltre(double newSpeseAltre) {
    this.speseAltre = newSpeseAltre;
  }

  public void setDescSpeseAltre(String newDescSpeseAltre) {
    this.descSpeseAltre = newDescSpeseAltre;
  }

  public void setId_aspetto(long newId_aspetto) {
    this.id_aspetto = newId_aspetto;
    this.setAspetto(null);
  }

  public long getId_documento() {
    return this.id_documento;
  }

  public long getId_tipoDocumento() {
    return this.id_tipoDocumento;
  }

  public long getId_clifor() {
    return this.id_clifor;
  }

  public long getId_vettore() {
    return this.id_vettore;
  }

  public long getId_tipoPagamento() {
    return this.id_tipoPagamento;
  }

  public long getFlgSys() {
    return this.flgSys;
  }

  public long getFlgStato() {
    return this.flgStato;
  }

  public Date getDataDocumento() {
    return this.dataDocumento;
  }

  public long getProgDocumento() {
    return this.progDocumento;
  }

  public long getId_esercizio() {
    return this.id_esercizio;
  }

  /**
   * The counter is not stored on the document; it always comes from the current document type.
   */
  public long getId_contatore() {
      return this.getTipoDocumento().getId_contatore();
  }

  public String getRiferimento() {
    // Null becomes "" and surrounding blanks are removed, so callers never get null from this
    // getter.
    return this.riferimento == null ? "" : this.riferimento.trim();
  }

  public Date getDataRiferimento() {
    return this.dataRiferimento;
  }

  public long getFlgTipoDocumento() {
    return this.flgTipoDocumento;
  }

  public double getScontoIncondizionato() {
    return this.scontoIncondizionato;
  }

  public Date getDataPagamento() {
    return this.dataPagamento;
  }

  public Date getDataRegistrazioneDI() {
    return this.dataRegistrazioneDI;
  }

  public String getDichiarazioneIntento() {
    return this.dichiarazioneIntento == null ? "" : this.dichiarazioneIntento.trim();
  }

  public long getFlgArt8() {
    return this.flgArt8;
  }

  public long getFlgPagata() {
    return this.flgPagata;
  }

  public long getFlgExport() {
    return this.flgExport;
  }
    
  public long getFlgTrasporto() {
    return this.flgTrasporto;
  }

  public double getKgLordo() {
    return this.kgLordo;
  }

  public long getNColli() {
    return this.nColli;
  }

  public Date getDataStampaBollato() {
    return this.dataStampaBollato;
  }

  public Date getDataStampaIva() {
    return this.dataStampaIva;
  }

  public long getFlgTrasportoAssicurato() {
    return this.flgTrasportoAssicurato;
  }

  public String getNotaSpedizione() {
    return this.notaSpedizione == null ? "" : this.notaSpedizione.trim();
  }

  public Date getDataConsegna() {
    return this.dataConsegna;
  }

  public Time getOraConsegna() {
    return this.oraConsegna;
  }

  public double getSpeseTrasporto() {
    return this.speseTrasporto;
  } 

  public double getSpeseTrasportoConIva() {
    // All three "ConIva" amounts use the single rate of the document's own VAT code from
    // getIvaDoc(), not a rate per expense.
    return conIva(this.getSpeseTrasporto(), this.getIvaDoc().getAliquota());
  }

  public double getSpeseIncassoConIva() {
    return conIva(this.getSpeseIncasso(), this.getIvaDoc().getAliquota());
  }

  public double getSpeseAltreConIva() {
    return conIva(this.getSpeseAltre(), this.getIvaDoc().getAliquota());
  }

  public double getSpeseAltre() {
    return this.speseAltre;
  } 

  public String getDescSpeseAltre() {
    return this.descSpeseAltre == null ? "" : this.descSpeseAltre.trim();
  }

  public long getId_aspetto() {
    return this.id_aspetto;
  }
    
  public void setTipoDocumento(TipoDocumento newTipoDocumento) {
    this.tipoDocumento = newTipoDocumento;
  }

  public TipoDocumento getTipoDocumento() {
    // Loads the type lazily from id_tipoDocumento when nothing is cached, and stores the result
    // back, so later calls reuse it until setId_tipoDocumento clears it.
    this.tipoDocumento = (TipoDocumento) this.getSecondaryObject(this.tipoDocumento, TipoDocumento.class, this.getId_tipoDocumento());
    return this.tipoDocumento;
  }
  
  @Override
  public void setClifor(Clifor newClifor) {
    this.clifor = newClifor;
  }

  @Override
  public Clifor getClifor() {
    this.clifor = (Clifor) this.getSecondaryObject(this.clifor, Clifor.class, this.getId_clifor());
    return this.clifor;
  }

  public void setVettore(Vettore newVettore) {
    this.vettore = newVettore;
  }

  public Vettore getVettore() {
    this.vettore = (Vettore) this.getSecondaryObject(this.vettore, Vettore.class, this.getId_vettore());
    return this.vettore;
  }

  public void setTipoPagamento(TipoPagamento newTipoPagamento) {
    this.tipoPagamento = newTipoPagamento;
  }

  public TipoPagamento getTipoPagamento() {
    this.tipoPagamento = (TipoPagamento) this.getSecondaryObject(this.tipoPagamento, TipoPagamento.class, this.getId_tipoPagamento());
    return this.tipoPagamento;
  }
  
  public void setEsercizio(Esercizio newEsercizio) {
    this.esercizio = newEsercizio;
  }

  public Esercizio getEsercizio() {
    this.esercizio = (Esercizio) this.getSecondaryObject(this.esercizio, Esercizio.class, this.getId_esercizio());
    return this.esercizio;
  }
  
  public void setAspetto(Aspetto newAspetto) {
    this.aspetto = newAspetto;
  }

  public Aspetto getAspetto() {
    this.aspetto = (Aspetto) this.getSecondaryObject(this.aspetto, Aspetto.class, this.getId_aspetto());
    return this.aspetto;
  }

  @Override
  protected ResParm checkDeleteCascade() {
    //Richiede l'abilitazione dell'accesso
    Access access = new Access(this.getApFull());
    // Delete permissions are looked up by this bean's table name. Only getFlgDeleteCascade is read
    // from them below.
    access.findByPrimaryKey(this.getTableBeanName());
    // Checks run in order and stop at the first failure. checkEMSTA comes first, then the riba
    // link on due dates, then the cascade permission.
    ResParm rp = this.checkEMSTA();
    if (rp.getStatus() && this.hasScadenzeSuRiba()) {
      rp.setStatus(false);
      rp.setMsg("ERRORE! Esistono delle distinte riba gi\u00e0 legate alle scadenze");
    }
    //Con righe presenti serve la cancellazione in cascata abilitata
    if (rp.getStatus()) {
        Vectumerator vec = this.findRigheDocumento(0,0,0);
        // A document with at least one row can be deleted only when cascade deletion is enabled. A
        // document without rows skips this check.
        if (vec.hasMoreElements() && access.getFlgDeleteCascade() == 0)
            return new ResParm(false,"Attenzione!! Cancellazione in cascaTa non abilitata");
    }

    return rp;
  }
  
  private static boolean ripristinoThreadRun = false;

  public static boolean threadSendMail = false; 
  
  /**
   * Background mail sender. The constructor starts the thread only when no other document thread
   * is active. Otherwise the object is created and nothing runs.
   */
  class ThreadSendMailExt extends Thread {
      private DocumentoCR CR;
      private String email;
      private String path;
      private String testoAgg;
      
      public ThreadSendMailExt(DocumentoCR l_CR, String l_email, String l_path, String l_testoAgg) {
          this.CR = l_CR;
          this.email = l_email;
          this.path = l_path;
          this.testoAgg=l_testoAgg;
          if (!Documento.isThreadAttivo()) {
              // The flag is raised before start(), so a request made while this one runs finds a
              // thread active.
              Documento.threadSendMail = true;
              start();
          }
          
      }
        
      public void run() {
          Timestamp start = new Timestamp(Calendar.getInstance().getTimeInMillis());  
          System.out.println("##############\nSendmail thread\nSTART: "+start.toString());          
          ResParm rp = new ResParm(true);                    
          StatusMsg.updateMsgByTag(Documento.this.getApFull(), "Sendmail Docs Ext", "Attenzione! Thread invio email in esecuzione!!! ");
          rp = Documento.this.sendDocumentiMailMessageExt(this.CR, this.email, this.path, this.testoAgg);

          Timestamp stop = new Timestamp(Calendar.getInstance().getTimeInMillis());  
          System.out.println("STOP: "+stop.toString());
          SimpleDateFormat dfMS = new SimpleDateFormat("HH:mm:ss ");          
          // The elapsed milliseconds are shifted back by 3,600,000 ms (60*60*1000, one hour) and
          // then printed as a clock time in HH:mm:ss. For example, a 90 s run is formatted from
          // 90,000 − 3,600,000 = −3,510,000 ms.
          System.out.println("DURATA: "+dfMS.format(new Time(stop.getTime()-start.getTime()-(60*60*1000)))+"Risultato invio email:\n"+rp.getMsg()+"\n\nInvio email concluso\n****************");          
          
          // Clearing the flag and then removing the status message lets the next send start.
          Documento.threadSendMail = false;
          StatusMsg.deleteMsgByTag(Documento.this.apFull, "Sendmail Docs Ext");
      }
  }
  
  
  /**
   * Same as ThreadSendMailExt, but it sends per customer/supplier and posts under its own status
   * tag.
   */
  class ThreadSendMailClifor extends Thread {
      private DocumentoCR CR;
      private String path;
      private String testoAgg;

      
      public ThreadSendMailClifor(DocumentoCR l_CR, String l_path, String l_testoAgg) {
          this.CR = l_CR;
          this.path = l_path;
          this.testoAgg=l_testoAgg;
          if (!Documento.isThreadAttivo()) {
              Documento.threadSendMail = true;
              start();
          }
          
      }
        
      public void run() {
          Timestamp start = new Timestamp(Calendar.getInstance().getTimeInMillis());  
          System.out.println("##############\nSendmail thread\nSTART: "+start.toString());          
          ResParm rp = new ResParm(true);                    
          StatusMsg.updateMsgByTag(Documento.this.getApFull(), "Sendmail Docs", "Attenzione! Thread invio email in esecuzione!!! ");
          rp = Documento.this.sendDocumentiMailMessagePerClifor(this.CR, this.path, this.testoAgg);

          Timestamp stop = new Timestamp(Calendar.getInstance().getTimeInMillis());  
          System.out.println("STOP: "+stop.toString());
          SimpleDateFormat dfMS = new SimpleDateFormat("HH:mm:ss ");          
          System.out.println("DURATA: "+dfMS.format(new Time(stop.getTime()-start.getTime()-(60*60*1000)))+"Risultato invio email:\n"+rp.getMsg()+"\n\ninvio email concluso\n****************");          
          
          Documento.threadSendMail = false;
          StatusMsg.deleteMsgByTag(Documento.this.getApFull(), "Sendmail Docs");
      }
  }
  
  
  public static boolean threadCreaFattureTessitura = false; 
  
  /**
   * Background generation of child documents from dispositions linked through LavPezza rows. It
   * starts only when no document thread is active.
   */
  class ThreadCreaFtTessitura extends Thread {
      private DocumentoCR CR;
      //IdCliforRagguppamento
      private long l_id_cliforR;
      private long l_id;
      private long l_id_tipoDocumentoFiglio;
      private long l_flgTipoGenerazione;
      private Users operatore;      
      
      public ThreadCreaFtTessitura(DocumentoCR l_CR, long l_id_cliforR, long l_id,long l_id_tipoDocumentoFiglio,long l_flgTipoGenerazione,Users operatore) {
          this.CR = l_CR;
          this.l_flgTipoGenerazione=l_flgTipoGenerazione;
          this.l_id = l_id;
          this.l_id_cliforR=l_id_cliforR;
          this.l_id_tipoDocumentoFiglio = l_id_tipoDocumentoFiglio;
          this.operatore = operatore;
          if (!Documento.isThreadAttivo()) {
              Documento.threadCreaFattureTessitura = true;
              start();
          }
          
      }
        
      public void run() {

          //****************************************
          //StatusMsg
          Timer timer = new Timer();
          timer.start();
          String TAG_THREAD_MSG = "CREAZIONE FT TESSITURA";
          StatusMsg.updateMsgByTag(Documento.this.getApFull(), TAG_THREAD_MSG, "INIZIO CREAZIONE FATTURE.....");
          //****************************************
          
          ResParm rp = new ResParm(true);                    
          ApplParmFull apFull = Documento.this.getApFull();
          Documento bean = new Documento(apFull);
          TipoDocumento tdDaGenerare = new TipoDocumento(apFull);
          tdDaGenerare.findByPrimaryKey(this.l_id_tipoDocumentoFiglio);
            //Verifico il padre della disposizione da generare
            if (tdDaGenerare.hasPadreConTipologia(200L)) {
                //Singolo DDT
                if (this.l_id_cliforR!=0 && this.l_id!=0) {
                    // Single DDT mode runs only when both ids are non-zero. The child documents go
                    // to this DDT's own customer; l_id_cliforR only selects this branch.
                    bean.findByPrimaryKey(this.l_id);

                    HashMap<Long, Documento> hmDdt = new HashMap<Long, Documento>();
                    HashMap<Long, Documento> hmDispTess = new HashMap<Long, Documento>();
                    hmDdt.put(new Long(this.l_id), bean);

                    //Cerco le righe lav appartenenti al DDT
                    LavPezza lp = new LavPezza(apFull);
                    Vectumerator<LavPezza> vecLP = lp.findByDocumentoBolla(this.l_id);
                    while (vecLP.hasMoreElements()) {
                        LavPezza rowLP = (LavPezza) vecLP.nextElement();
                        // Keyed by the id of the document that owns the LavPezza row. Many pieces
                        // pointing to one disposition therefore add it only once.
                        Long lpKey = new Long(rowLP.getRigaDocumento().getId_documento());
                        //Se non c'e' lo aggiungo
                        if (!hmDispTess.containsKey(lpKey)) {
                            hmDispTess.put(lpKey, rowLP.getRigaDocumento().getDocumento());
                        }
                    }


                    //4. CREAZIONE DOCUMENTO FIGLIO
                    StatusMsg.updateMsgByTag(getApFull(), TAG_THREAD_MSG, "Inizio ciclo Fatturazione per DDT " + bean.getNumeroDocumentoCompleto() + " ...");
                    //Ciclo sulle disposizioni da fatturare
                    for (Map.Entry<Long, Documento> entry : hmDispTess.entrySet()) {
                        System.out.println("Key = " + entry.getKey() + ", Value = " + entry.getValue().getNumeroDocumentoCompleto());
                        // Every disposition gets the same DDT map. rp keeps only the result of the
                        // last call.
                        rp = (entry.getValue()).creaDocumentoFiglioDaDisposizioniTessitura(bean.getId_clifor(), this.l_id_tipoDocumentoFiglio, this.operatore, true, this.l_flgTipoGenerazione,hmDdt);
                    }                
                }
                //Per tipo documento
                else if (CR.getId_tipoDocumento() != 0) {                
                    //LOOP SUI CLIENTI
                    StatusMsg.updateMsgByTag(Documento.this.getApFull(), TAG_THREAD_MSG, "Inizio ciclo Clienti .....");
                    // Customers are found with the CR as given. The CR's customer id is then
                    // overwritten for each customer, and it stays set to the last one after the
                    // loop.
                    Vectumerator<Clifor> vecClifor = bean.findCliforByCR(this.CR);

                        while (vecClifor.hasMoreElements()) {
                            Clifor rowClifor = (Clifor) vecClifor.nextElement();

                            HashMap<Long, Documento> hmDdt = new HashMap<Long, Documento>();
                            HashMap<Long, Documento> hmDispTess = new HashMap<Long, Documento>();
                            //Preparazione CR
                            this.CR.setId_clifor(rowClifor.getId_clifor());

                            // Returns this customer's documents matching the CR. hmDdt and
                            // hmDispTess grow across these DDTs and are reset only per customer.
                            Vectumerator<Documento> vec = bean.findByCR(this.CR, 0, 0);
                            while (vec.hasMoreElements()) {
                                Documento row = (Documento) vec.nextElement();
                                hmDdt.put(new Long(row.getId_documento()), row);

                                //Cerco le righe lav appartenenti al DDT
                                LavPezza lp = new LavPezza(apFull);
                                Vectumerator<LavPezza> vecLP = lp.findByDocumentoBolla(row.getId_documento());
                                while (vecLP.hasMoreElements()) {
                                    LavPezza rowLP = (LavPezza) vecLP.nextElement();
                                    Long lpKey = new Long(rowLP.getRigaDocumento().getId_documento());
                                    //Se non c'e' lo aggiungo
                                    if (!hmDispTess.containsKey(lpKey)) {
                                        hmDispTess.put(lpKey, rowLP.getRigaDocumento().getDocumento());
                                    }
                                }


                                //4. CREAZIONE DOCUMENTO FIGLIO
                                StatusMsg.updateMsgByTag(getApFull(), TAG_THREAD_MSG, "Inizio ciclo Fatturazione per " + rowClifor.getCognomeNome() + " ...");
                                //Ciclo sulle disposizioni da fatturare
                                for (Map.Entry<Long, Documento> entry : hmDispTess.entrySet()) {
                                    System.out.println("Key = " + entry.getKey() + ", Value = " + entry.getValue().getNumeroDocumentoCompleto());
                                    rp = (entry.getValue()).creaDocumentoFiglioDaDisposizioniTessitura(rowClifor.getId_clifor(), this.l_id_tipoDocumentoFiglio, this.operatore, true, this.l_flgTipoGenerazione,hmDdt);
                                }                
                            }
                        }            
                } else {
                   rp.setMsg("Errore! Tipo del documento non trovata!");
                   rp.setStatus(false);
                }          

            timer.stop();
            StatusMsg.updateMsgByTag(Documento.this.getApFull(), TAG_THREAD_MSG, "Preparazione Fattura Tessitura conclusa: "+timer.getDurataHourMin());
            } else {
                timer.stop();
                StatusMsg.updateMsgByTag(Documento.this.getApFull(), TAG_THREAD_MSG, "Errore! Documento generabile non ha come padre una disposizione tessitura!"+timer.getDurataHourMin());
            }
        try {
            // Keeps the final status message visible for 10 seconds. An interrupt only shortens
            // the wait.
            sleep(10000);
        } catch (Exception e) {}          
      
          StatusMsg.deleteMsgByTag(apFull, TAG_THREAD_MSG);
          // The flag is cleared only after the pause, so it stays set for those 10 seconds as
          // well.
          Documento.threadCreaFattureTessitura = false;
      }
  }
  
  }
