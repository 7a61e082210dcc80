package com.ralvitra.contab;
import com.ralvitra.anag.MagFisico;
import com.ralvitra.art.ArticoloVariante;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.fattele.FEDettaglioLineeInterface;
import com.ralvitra.mail.MailMessage;
import com.ralvitra.newsletter.CodaMessaggi;
import com.ralvitra.util.DoubleOperator;
import com.ralvitra.util.FileWr;
import com.ralvitra.util.Vectumerator;

import java.io.File;
import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class RigaDocumento extends _ContabAdapter implements Serializable, FEDettaglioLineeInterface, RigaDocumentoInterface

{
  private long ordineRiga;
  private String serialeSost;
  




  private Documento documentoPadre;

  private long id_documentoPadre;


  public ResParm creaCodaMessaggio(String theMsg) {
    ResParm rp=new ResParm();
    // A message is queued only for a saved row whose seriale is exactly 10 characters. The seriale
    // is used as the phone number. Otherwise an empty ResParm is returned.
    if (getId_documento()>0 && getSeriale().length()==10) // Crea il messaggio
    {
      MailMessage mm=new MailMessage(getApFull());
      mm.setTextMessage(theMsg);

      CodaMessaggi cm=new CodaMessaggi(getApFull());
      cm.setDataCreazione(getToday());
      cm.setCellulare(getSeriale());
      cm.setTestoMessaggio(mm.getMessage());
      cm.setFlgTipo(2L);
      cm.setFlgStatoInvio(0L);
      rp=cm.save();
    }
    return rp;
  }
  /**
   * Crea i messaggi in coda 
   * @param CR
   * @return 
   */
  public ResParm creaCodaMessaggiSms(RigaDocumentoCR CR) 
  {
    ResParm rp=new ResParm();
    Vectumerator vec=findByCR(CR, 0, 0);
    int numMsg=0;
    while (vec.hasMoreElements()) {
      RigaDocumento row=(RigaDocumento) vec.nextElement();
      // rp is overwritten for each row, so the returned status is the one of the last row, or a
      // fresh ResParm when nothing matched.
      rp=row.creaCodaMessaggio(CR.getTestoMessaggio());
      if (rp.getStatus()) {
        numMsg++;
      }
    }
    // Only rows whose message was saved are counted.
    rp.setMsg("Numero messaggi in coda: "+numMsg);
    return rp;
  }

    
  
  
  
  
  /**
   * Parameter indexes must follow the order in which findCompattaByCRCreateWC adds its four date
   * placeholders. Only the dates that are set get bound, so with just dataDocumentoA and
   * dataRiferimentoDa set they take indexes 1 and 2. SQL errors are only passed to handleDebug.
   */
  private void findCompattaByCRCreateStmtDate(RigaDocumentoCR CR, PreparedStatement stmt){
      try {
        int dataCount=0;
        if (CR.getDataDocumentoDa()!=null) {
           dataCount++;
           // Counting up from 1 keeps the index in step with how many "?" are already in the
           // query.
           stmt.setDate(dataCount, CR.getDataDocumentoDa());
        }
        if (CR.getDataDocumentoA()!=null) {
           dataCount++;
           stmt.setDate(dataCount, CR.getDataDocumentoA());
        }
        if (CR.getDataRiferimentoDa()!=null) {
           dataCount++;
           stmt.setDate(dataCount, CR.getDataRiferimentoDa());
        }
        if (CR.getDataRiferimentoA()!=null) {
           dataCount++;
           stmt.setDate(dataCount, CR.getDataRiferimentoA());
        }
    } catch (SQLException e)       {
       handleDebug(e);
    }  
  }


  /**
   * Dates are added only as "?" placeholders so they can be bound later; all other filters are
   * written into the SQL text.
   */
  private void findCompattaByCRCreateWC(RigaDocumentoCR CR,  StringBuffer s_Sql_Find, WcString wc){
    wc.addWc("(B.flgHaDocumentoPadre is null or B.flgHaDocumentoPadre =0)"); // Prendo solo i documenti finali.
    wc.addWc("D.id_causaleMagazzino>0"); // Solo i tipi documento che muovono il magazzino.
    
    if (CR.getId_tipo()!=0) {
      // Matches the main type or a type listed in F.indici between colons. With id 5, ":5:"
      // matches but ":15:" does not.
      wc.addWc("(F.id_tipo="+CR.getId_tipo()+" or F.indici like'%:"+CR.getId_tipo()+":%')");
    }

    if (CR.getId_clifor()!=0) {
      wc.addWc("B.id_clifor="+CR.getId_clifor());
    }
    if (CR.getProgDocumento()!=0) {
      wc.addWc("B.progDocumento ="+CR.getProgDocumento());
    }
    if (CR.getId_esercizio()!=0) {
      wc.addWc("B.id_esercizio="+CR.getId_esercizio());
    }
    
   if (CR.getId_tipoDocumento()!=0) {
      wc.addWc("B.id_tipoDocumento="+CR.getId_tipoDocumento());
    }

   // A variant filter takes precedence, and the article filter is then ignored.
   if (CR.getId_articoloVariante()!=0){
      wc.addWc("A.id_articoloVariante="+CR.getId_articoloVariante());
    }
    else
    if (CR.getId_articolo()!=0) {
      wc.addWc("A.id_articolo="+CR.getId_articolo());
    }

    
    // Movement type 3 is included by both filter 1 and filter 2.
    if (CR.getFlgTipoMovimento()==1) {
      wc.addWc("(B.flgTipoMovimento=1 or B.flgTipoMovimento=3)");
    }
    else
    if (CR.getFlgTipoMovimento()==2) {
      wc.addWc("(B.flgTipoMovimento=2 or B.flgTipoMovimento=3)");
    }
    

    if (!CR.getSeriale().isEmpty()) {
      String temp=CR.getSeriale();
      temp=prepareMySqlString(temp,false);
      
      // The user's "*" acts as a wildcard, so "AB*" becomes "AB%". The replacement comes after
      // prepareMySqlString.
      temp=temp.replace("*","%");
      wc.addWc("A.seriale like '" + temp + "'");
    }
    
    
    // This order must stay the same as the binding order in findCompattaByCRCreateStmtDate.
    if (CR.getDataDocumentoDa()!=null) {
      wc.addWc("B.dataDocumento>=?");
    }
    if (CR.getDataDocumentoA()!=null) {
      wc.addWc("B.dataDocumento<=?");
    }
    if (CR.getDataRiferimentoDa()!=null) {
      wc.addWc("B.dataRiferimento>=?");
    }
    if (CR.getDataRiferimentoA()!=null) {
      wc.addWc("B.dataRiferimento<=?");
    }
  }


  private void creaFileCvs(Vectumerator list, RigaDocumentoCR CR)
  {
    // The file name depends only on the user, so each export replaces that user's previous file.
    CR.setFileName("tmpFile/exportMovimenti_"+CR.getId_users()+".csv");
    String theCvsFile=getDocBase()+CR.getFileName();
    String SEP=";";
    File theFile = new File(theCvsFile);
    // The old file is deleted first so no earlier content remains.
    theFile.delete();
    FileWr outCvsFile=new FileWr(theCvsFile,false);
    String s1="Numero;Intestazione;Data;Articolo;Disp.Art.;Tipo Movimento;Magazzini;Q.ta;Sconto;Tot.;IVA;Importo Doc;n.colli tot";
    // Report type 1 adds a variant column, and type 2 adds both the variant and the serial column.
    if (CR.getFlgTipoReport()>=1) {
      s1+=";Q.tà variante";
    }
    if (CR.getFlgTipoReport()==2) {
      s1+=";Q.tà seriale";
    }

    outCvsFile.writeLine(s1);
    // Stampo i record
    while (list.hasMoreElements()) {
      RigaDocumento row = (RigaDocumento) list.nextElement();
      s1=" "+row.getDocumento().getNumeroDocumentoCompleto()+
       "\""+SEP+row.getDocumento().getClifor().getDescrizioneCompleta()+
       SEP+getDataFormat().format(row.getDocumento().getDataDocumento())+
       SEP+row.getDescrizioneRigaCompleta()+
       SEP+getNf().format(row.getArticolo().getQuantita())+
       SEP+row.getDescrizioneTipoMovimento()+
       SEP+row.getDescrizioneMovimentoMagazzino()+
       SEP+row.getUdmQuantita()+
       SEP+getNf().format(row.getSconto())+
       SEP+getNf().format(row.getTotImponibileRiga())+
       SEP+row.getIva().getDescrizione()+
       SEP+getNf().format(row.getDocumento().getTotaleDocumento())+
       SEP+getNf().format(row.getDocumento().getNColli());
      // Descriptions may contain the HTML entity, and the CSV needs the plain symbol.
      s1=s1.replace("&euro;", "€");
      outCvsFile.writeLine(s1);
    }
    outCvsFile.closeFile();
  }


  public String getSerialeSost() {
    // Null becomes "", and the value is always returned trimmed.
    return (serialeSost==null) ? "" : serialeSost.trim();
  }
  public void setSerialeSost(String serialeSost) {
    this.serialeSost=serialeSost;
  }



  public Documento getDocumentoPadre() 
  {
    // The parent document is loaded by id, and the cached object is kept until the id changes.
    documentoPadre=(Documento)getSecondaryObject(documentoPadre,Documento.class,getId_documentoPadre());
    return documentoPadre;
  }
  public long getId_documentoPadre() {
    return id_documentoPadre;
  }
  public void setDocumentoPadre(Documento newDocumentoPadre) {
    this.documentoPadre=newDocumentoPadre;
  }
  public void setId_documentoPadre(long newId_documentoPadre) {
    this.id_documentoPadre=newId_documentoPadre;
    // Clears the cached parent so the next getDocumentoPadre loads the new one.
    setDocumentoPadre(null);
  }
  public Vectumerator findByDocumentoDocumentoPadre(long l_id_documento, long l_id_documentoPadre, int pageNumber, int pageRows) 
  {
      String s_Sql_Find="select DISTINCT A.* from RIGA_DOCUMENTO AS A left join ARTICOLO AS B on A.id_articolo=B.id_articolo ";
      String s_Sql_order=" order by A.id_rigaDocumento desc" ;
      WcString wc=new WcString();
      wc.addWc("A.id_documento="+l_id_documento);
      wc.addWc("A.id_documentoPadre="+l_id_documentoPadre);
      try {
          PreparedStatement stmt=getConn().prepareStatement(s_Sql_Find+wc+s_Sql_order);
          return findRows(stmt,pageNumber,pageRows);
      }  catch (Exception e) 
      {
        handleDebug(e, 0);
        // Any error gives an empty result instead of an exception.
        return AB_EMPTY_VECTUMERATOR;
      }
  }   
  
  
  public Vectumerator<RigaDocumento> findByDocumentoPadre(long l_id_documentoPadre, int pageNumber, int pageRows) 
  {
      String s_Sql_Find="select DISTINCT A.* from RIGA_DOCUMENTO AS A ";
      String s_Sql_order=" order by A.id_rigaDocumento desc" ;
      WcString wc=new WcString();
      wc.addWc("A.id_documentoPadre="+l_id_documentoPadre);
      try {
          PreparedStatement stmt=getConn().prepareStatement(s_Sql_Find+wc+s_Sql_order);
          return findRows(stmt,pageNumber,pageRows);
      }  catch (Exception e) 
      {
        handleDebug(e, 0);
        return AB_EMPTY_VECTUMERATOR;
      }
  }   

  
  public void findRigaAnnodaturaByDocumentoPadre(long l_id_documentoPadre)
  {
      String s_Sql_Find="select DISTINCT A.* from RIGA_DOCUMENTO AS A ";
      String s_Sql_order=" order by A.id_rigaDocumento desc" ;
      WcString wc=new WcString();
      wc.addWc("A.id_documentoPadre="+l_id_documentoPadre);
      wc.addWc("A.rifTipoArticolo=21");
      try {
          PreparedStatement stmt=getConn().prepareStatement(s_Sql_Find+wc+s_Sql_order);
          // The descending order makes the highest id the record loaded into this object.
          findFirstRecord(stmt);
      }  catch (Exception e) 
      {
        handleDebug(e, 0);
      }
  }   

      
  public void findByCodicePezza(String l_codicePezza) {

      String s_Sql_Find="select DISTINCT A.* from RIGA_DOCUMENTO AS A inner join DOCUMENTO AS B ON A.id_documento=B.id_documento";
      String s_Sql_order=" order by A.id_rigaDocumento desc" ;
      WcString wc=new WcString();
      // Precondition: the code has at least one character. An empty or null code throws here,
      // before the try block.
      String l_codicePezza_1=l_codicePezza.substring(0, l_codicePezza.length()-1);

      // Cerco un barcode al netto dell'ultimo carattere nel caso di barcode peso variabile.
      wc.addWc("(A.codiceCartellinoStart<=? and A.codiceCartellinoStop>=? and B.flgBarcodeType="+1L+") or "+
             "(A.codiceCartellinoStart<=? and A.codiceCartellinoStop>=? and (B.flgBarcodeType!="+1L+" or B.flgBarcodeType is null))");
      try {
          PreparedStatement stmt=getConn().prepareStatement(s_Sql_Find+wc+s_Sql_order);
          // Indexes 1 and 2 take the code without its last character, for documents with
          // flgBarcodeType 1 (variable-weight barcode). Indexes 3 and 4 take the full code.
          stmt.setString(1, l_codicePezza_1);
          stmt.setString(2, l_codicePezza_1);
          stmt.setString(3, l_codicePezza);
          stmt.setString(4, l_codicePezza);
          findFirstRecord(stmt);
      }  catch (Exception e) 
      {
        handleDebug(e, 0);
      }
  }   

  public Vectumerator findCompattaByCR(RigaDocumentoCR CR, int pageNumber, int pageRows) {
    boolean flgOttimizzo=true;
    // Both values 0 means no paging: every row is read and no count query is run.
    if (pageNumber == 0 && pageRows == 0) {
       flgOttimizzo=false;
    }

    StringBuffer s_Sql_Find=new StringBuffer("select DISTINCT A.* from RIGA_DOCUMENTO AS A inner join DOCUMENTO AS B on A.id_documento=B.id_documento "+
                "LEFT JOIN DOCUMENTO AS C ON B.id_documentoFiglio=C.id_documento "+
                "inner join TIPO_DOCUMENTO AS D"+
                "\tON B.id_tipoDocumento=D.id_tipoDocumento");
    String s_Sql_Order=" order by B.dataDocumento desc, B.progDocumento desc " ;
    // Order 9 sorts by type description and article name, which groups rows for
    // creaFileCvsTipoArticolo.
    if (CR.getFlgOrderBy()==9L) {
      s_Sql_Order=" order by T.descrizione , E.nome " ;
    }
    
    WcString wc=new WcString();
    // E and F are added to the FROM list with comma joins, and their join conditions go into the
    // WHERE clause.
    if (CR.getId_tipo()!=0 || CR.getFlgOrderBy()==9L){
      s_Sql_Find.append(", ARTICOLO AS E, TIPO AS F");
      wc.addWc("A.id_articolo=E.id_articolo");
      wc.addWc("E.id_tipo=F.id_tipo");
    }
    if (CR.getFlgOrderBy()==9L){
      s_Sql_Find.append(", TIPO AS T");
      wc.addWc("E.id_tipo=T.id_tipo");
    }      
    // The WHERE clause must be complete before the statement is prepared, and the dates are bound
    // only afterwards.
    findCompattaByCRCreateWC(CR, s_Sql_Find, wc);
    try {
        PreparedStatement stmt;
        if (pageNumber==0 && pageRows==0 || flgOttimizzo==false) {
           stmt=getConn().prepareStatement (s_Sql_Find+wc.toString()+s_Sql_Order);
         } else {
           // Page 0 with a nonzero page size is treated as page 1.
           if (pageNumber==0) {
             pageNumber=1;
           }
           // For example, page 3 with 20 rows gives start 40 and stop 60.
           int start=(pageNumber - 1) * pageRows;
           int stop=start + pageRows;
           stmt=getConn().prepareStatement (s_Sql_Find+wc.toString()+s_Sql_Order+" limit "+start+","+stop);
        }
        findCompattaByCRCreateStmtDate (CR,stmt);
        if (pageNumber == 0 && pageRows == 0 || !flgOttimizzo) {
          Vectumerator vec=findRows(stmt, pageNumber,pageRows);
          if (!CR.getFlgReport().isEmpty()) {
            if (CR.getFlgOrderBy()==9L) {
              creaFileCvsTipoArticolo(vec,CR);
            }
            else
            {
              creaFileCvs(vec, CR);
            }
          }
          return vec;
        } else {
           // Page 1 of the already-limited result is read, then the real page number is set for
           // display.
           Vectumerator vec=findRows(stmt,1,pageRows);
           vec.setPageNumber(pageNumber);
           // A separate count query gives the total number of rows for the pager.
           vec.setTotNumberOfRecords(findCompattaByCRTotRecord(CR) );
           if (!CR.getFlgReport().isEmpty()) {
             if (CR.getFlgOrderBy()==9L) {
               creaFileCvsTipoArticolo(vec,CR);
             }
             else
             {
               creaFileCvs(vec, CR);
             }
          }
           return vec;
        }
    }  catch (SQLException e) {
              handleDebug(e);
              return AB_EMPTY_VECTUMERATOR;
    }
  }

  private int findCompattaByCRTotRecord(RigaDocumentoCR CR) {
    // The count uses distinct id_rigaDocumento to match the DISTINCT rows of the main query. No T
    // join is needed because no ordering is applied.
    StringBuffer s_Sql_Find=new StringBuffer("select count(distinct A.id_rigaDocumento) as tot  "+ 
                " from RIGA_DOCUMENTO AS A inner join DOCUMENTO AS B on A.id_documento=B.id_documento "+
                "LEFT JOIN DOCUMENTO AS C ON B.id_documentoFiglio=C.id_documento "+
                "inner join TIPO_DOCUMENTO AS D"+
                "\tON B.id_tipoDocumento=D.id_tipoDocumento" );
    WcString wc=new WcString();
    if (CR.getId_tipo()!=0 || CR.getFlgOrderBy()==9L){
      s_Sql_Find.append(", ARTICOLO AS E, TIPO AS F");
      wc.addWc("A.id_articolo=E.id_articolo");
      wc.addWc("E.id_tipo=F.id_tipo");
    }
    findCompattaByCRCreateWC(CR, s_Sql_Find, wc);
   try {
        PreparedStatement stmt=getConn().prepareStatement (s_Sql_Find+wc.toString());
        findByCRCreateStmtDate (CR,stmt);
        // Returns 0 if the query fails.
        return (int)getTots(stmt);
   } catch (Exception e) {
        handleDebug(e);
        return 0;
   }
  }
  
  
  private void creaFileCvsTipoArticolo(Vectumerator list, RigaDocumentoCR CR)
  {
    CR.setFileName("tmpFile/exportMovimenti_"+CR.getId_users()+".csv");
    String theCvsFile=getDocBase()+CR.getFileName();
    String SEP=";";
    File theFile = new File(theCvsFile);
    theFile.delete();
    FileWr outCvsFile=new FileWr(theCvsFile,false);
    String s1="Numero;Intestazione;Data;Riferimento;Tipo;Articolo;Tipo Movimento;Q.ta;Sconto;Imp. Riga;IVA;Importo Doc.";
    if (CR.getFlgTipoReport()>=1) {
      s1+=";Q.tà variante";
    }
    if (CR.getFlgTipoReport()==2) {
      s1+=";Q.tà seriale";
    }

    outCvsFile.writeLine(s1);
    // Stampo i record
    long l_id_currentArticolo=0;
    DoubleOperator totQta=new DoubleOperator();
    while (list.hasMoreElements()) {
      RigaDocumento row = (RigaDocumento) list.nextElement();
      // A subtotal line is written each time the article changes. This relies on the rows arriving
      // grouped by article, with 0 meaning no article seen yet.
      if (l_id_currentArticolo != row.getId_articolo()) {
        if (l_id_currentArticolo != 0) {
          // Seven separators put the subtotal in the eighth column, "Q.ta".
          s1=";;;;;;;"+getNf().format(totQta.getResult());
          totQta=new DoubleOperator();
          outCvsFile.writeLine(s1);
        }
        l_id_currentArticolo=row.getId_articolo();
      }
      totQta.add(row.getQuantita());
      s1=" "+row.getDocumento().getNumeroDocumentoCompleto()+"\""+
       SEP+row.getDocumento().getClifor().getDescrizioneCompleta()+
       SEP+getDataFormat().format(row.getDocumento().getDataDocumento())+
       SEP+row.getDocumento().getRiferimento()+" "+
       getDataFormat().format(row.getDocumento().getDataRiferimento())+
       SEP+row.getArticolo().getTipo().getDescrizione()+
       SEP+row.getArticolo().getNome()+
       SEP+row.getDescrizioneTipoMovimento()+
       SEP+getNf().format(row.getQuantita())+
       SEP+getNf().format(row.getSconto())+
       SEP+getNf().format(row.getTotImponibileRiga())+
       SEP+row.getIva().getDescrizione()+
       SEP+getNf().format(row.getDocumento().getTotaleDocumento())+
       SEP;
      s1=s1.replace("&euro;", "€");
      outCvsFile.writeLine(s1);
    }
    // Scrivo il totale finale
    s1=";;;;;;;"+getNf().format(totQta.getResult());
    outCvsFile.writeLine(s1);
    outCvsFile.closeFile();
  }

  
  public long getOrdineRiga() {
    return ordineRiga;
  }
  public void setOrdineRiga(long ordineRiga) {
    this.ordineRiga=ordineRiga;
  }

  
  public double getQuantitaImpegnataByArticoloVariante(long l_id_articoloVariante) {
    RigaDocumentoCR CR=new RigaDocumentoCR(getApFull());
    // A separate bean runs the search so this row's own fields are not overwritten.
    RigaDocumento bean= new RigaDocumento(getApFull());  
    CR.setFlgTipologia(4L);
    CR.setFlgRigaPrelevata(0L);
    CR.setFlgStatoPrenotazione(200L);
    CR.setId_articoloVariante(l_id_articoloVariante);
    CR.setFlgTipoRicerca(0L);
    Vectumerator vec=bean.findByCR(CR,0,0);
    DoubleOperator dop=new DoubleOperator();
    while (vec.hasMoreElements()) {
      RigaDocumento row= (RigaDocumento)vec.nextElement();
      // The committed quantity is the ordered quantity minus what was already picked; 10 ordered
      // and 4 picked counts 6.
      dop.add(row.getQuantita());
      dop.subtract(row.getQuantitaPrelevata());
    }
    return dop.getResult();
  }
  
  
  public double getQuantitaImpegnataByArticoloTaglia(long l_id_articoloTaglia)
  {
    RigaDocumentoCR CR=new RigaDocumentoCR(getApFull());
    RigaDocumento bean= new RigaDocumento(getApFull());  
    CR.setFlgTipologia(4L);
    CR.setFlgRigaPrelevata(0L);
    CR.setFlgStatoPrenotazione(200L);
    CR.setId_articoloTaglia(l_id_articoloTaglia);
    CR.setFlgTipoRicerca(0L);
    Vectumerator vec=bean.findByCR(CR,0,0);
    DoubleOperator dop=new DoubleOperator();
    while (vec.hasMoreElements()) {
      RigaDocumento row= (RigaDocumento)vec.nextElement();
      dop.add(row.getQuantita());
      dop.subtract(row.getQuantitaPrelevata());
    }
    return dop.getResult();
  }



  public double getQuantitaInArrivoByArticoloVariante(ArticoloVariante av) {
    MagFisico mf=new MagFisico(getApFull());
    mf.findMagazzinoOrdinato();
    // Returns 0 when no ordered warehouse is found.
    if(mf.getId_magFisico()>0){
        RigaDocumento rd = new RigaDocumento(getApFull());
        rd.findMagDisponibilitaPuntuale(av.getId_articolo(),av.getId_articoloVariante(),0,null,mf.getId_magFisico(),0,0);
        return rd.getQuantita();
    }
    return 0;
  }
}
