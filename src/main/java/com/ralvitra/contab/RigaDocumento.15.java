package com.ralvitra.contab;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.fattele.FEDettaglioLineeInterface;
import com.ralvitra.tex.anag.ArticoloArticoloTessuto;
import com.ralvitra.tex.anag.ArticoloTessutoColore;
import com.ralvitra.tex.anag.Telaio;
import com.ralvitra.tex.conf.NumeroTeliRiga;
import com.ralvitra.tex.lav.LavPezza;
import com.ralvitra.util.DoubleOperator;
import com.ralvitra.util.Vectumerator;
import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;

public class RigaDocumento extends _ContabAdapter
    implements Serializable, FEDettaglioLineeInterface, RigaDocumentoInterface{
  private long flgCodiceRiga;
  private long flgDaCancellare;
  private long flgStatoLavorazioneRiga;
  private String codiceCartellinoStart;
  private String codiceCartellinoStop;
  private long colpoFinaleRiga;
  private long colpoInizialeRiga;
  private long id_articoloTessutoColore;
  private long id_telaio;
  private Telaio telaio;
  private long numTeliRiga;
  private Timestamp tsFineLavorazioneRiga;
  private Timestamp tsInizioLavorazioneRiga;
  private String descrizioneRigaRaggruppamento;
  private String descrizioneRigaDettaglio;
  
  public String getDescrizioneStatoPezze(){
    // Unsaved rows and rows without pieces give an empty string.
    if(getId_rigaDocumento()==0)return "";
    StringBuilder sb=new StringBuilder();
    LavPezza lavPezza=new LavPezza(getApFull());
    Vectumerator<LavPezza> vec=lavPezza.findByRigaDocumento(getId_rigaDocumento());
    if(vec.getTotNumberOfRecords()>0){
      sb.append(vec.getTotNumberOfRecords()).append(" pezze per ");
    }else return "";
    // The count covers all pieces, while the picks and timestamp come from the last piece
    // inserted.
    lavPezza.findLastInserimentoByRigaDocumento(getId_rigaDocumento(), 0);
    sb.append(getNf().format(lavPezza.getMtPezza())).append(" colpi ").append(lavPezza.getTsInserimentoS());
    return sb.toString();
  }
  
  public String getCodiceCartellinoStart(){
    // Null is read as an empty string.
    return codiceCartellinoStart==null?"":codiceCartellinoStart;
  }
  
  public String getCodiceCartellinoStop(){
    return codiceCartellinoStop==null?"":codiceCartellinoStop;
  }
  
  public void setCodiceCartellinoStart(String codiceCartellinoStart){
    this.codiceCartellinoStart=codiceCartellinoStart;
  }
  
  public void setCodiceCartellinoStop(String codiceCartellinoStop){
    this.codiceCartellinoStop=codiceCartellinoStop;
  }
  
  public long getFlgCodiceRiga(){
    return this.flgCodiceRiga;
  }
  
  public void setFlgCodiceRiga(long flgCodiceRiga){
    this.flgCodiceRiga=flgCodiceRiga;
  }
  
  public long getFlgStatoLavorazioneRiga(){
    return this.flgStatoLavorazioneRiga;
  }
  
  public void setFlgStatoLavorazioneRiga(long flgStatoLavorazione){
    this.flgStatoLavorazioneRiga=flgStatoLavorazione;
  }
  
  public static final String getStatoLavorazione(long l_flgStatoLavorazione){
    return Documento.getStatoLavorazione(l_flgStatoLavorazione);
  }
  
  public String getStatoLavorazione(){
    return getStatoLavorazione(getFlgStatoLavorazioneRiga());
  }
  
  public Vectumerator findByCR(RigaDocumentoCR CR, int pageNumber, int pageRows){
    // Compact reports (report "S", type 1) use a separate query.
    if(CR.getFlgReport().equals("S")&&CR.getFlgTipoReport()==1)return findByCRCompatto(CR, pageNumber, pageRows);
    boolean flgOttimizzo =getParm("OTTIMIZZO").getNumero()==1d;
      StringBuffer s_Sql_Find=new StringBuffer("select distinct ");
      s_Sql_Find.append(" A.*, D.nome, D.codice, C.dataDocumento, C.id_esercizio, C.progDocumento from ");
      s_Sql_Find.append(" RIGA_DOCUMENTO AS A left join ARTICOLO AS D on A.id_articolo=D.id_articolo, ");
      s_Sql_Find.append(" DOCUMENTO AS C ");
      s_Sql_Find.append(" ,TIPO_DOCUMENTO AS TD , TIPOLOGIA_DOCUMENTO AS T");
      String s_Sql_Order= " order by D.nome,D.codice, A.seriale, C.dataDocumento desc, C.id_esercizio desc, C.progDocumento desc";
      if(CR.getFlgOrderBy()==1){
        s_Sql_Order= " order by C.dataDocumento asc, C.id_esercizio asc, C.progDocumento asc";
      }
      WcString wc=new WcString();
      findByCRCreateWC(CR, s_Sql_Find, wc);
      try{
        PreparedStatement stmt;
        // The whole query is paged in memory by findRows when no paging is asked for or the
        // OTTIMIZZO parameter is not 1. Otherwise the database does the paging.
        if(pageNumber==0&&pageRows==0||!flgOttimizzo){
          stmt = getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order);
        }else{
          // Page 0 counts as page 1. For example, page 3 with 20 rows starts at offset 40.
          if(pageNumber==0)pageNumber=1;
          int start=(pageNumber-1)*pageRows;
          int stop=start+pageRows;
          stmt = getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order+" limit "+start+","+stop);
        }
        findByCRCreateStmtDate(CR, stmt);
        if(pageNumber==0&&pageRows==0||!flgOttimizzo)return findRows(stmt, pageNumber, pageRows);
        // The result set already holds only the requested page, so it is read as page 1. The real
        // page number and the total count from a separate query are then put back on it.
        Vectumerator vec=findRows(stmt, 1, pageRows);
        vec.setPageNumber(pageNumber);
        vec.setTotNumberOfRecords(findByCRTotRecord(CR));
        return vec;
      }catch(SQLException e){
        handleDebug(e);
        return _ContabAdapter.AB_EMPTY_VECTUMERATOR;
      }
    }
  
  public Vectumerator<RigaDocumento> findByDocumentoArticolo(long l_id_documento, long l_id_articolo){
    String s_Sql_Find="select DISTINCT A.* from RIGA_DOCUMENTO AS A left join ARTICOLO AS B on A.id_articolo=B.id_articolo ";
    String s_Sql_order=" order by A.id_rigaDocumento desc";
    WcString wc=new WcString();
    wc.addWc(new StringBuilder("A.id_documento=").append(l_id_documento).toString());
    // Article id 0 matches rows with no article, stored either as null or as 0.
    if(l_id_articolo==0)wc.addWc("(A.id_articolo is null or A.id_articolo=0)");
    else wc.addWc(new StringBuilder("A.id_articolo=").append(l_id_articolo).toString());
    try{
      PreparedStatement stmt=getConn().prepareStatement(new StringBuilder(s_Sql_Find).append(wc).append(s_Sql_order).toString());
      return findRows(stmt);
    }catch(Exception e){
      handleDebug(e, 0);
      return _ContabAdapter.AB_EMPTY_VECTUMERATOR;
    }
  }
  
  public long getColpoFinaleRiga(){
    return this.colpoFinaleRiga;
  }
  
  public void setColpoFinaleRiga(long colpoFinale){
    this.colpoFinaleRiga=colpoFinale;
  }
  
  public long getColpoInizialeRiga(){
    return this.colpoInizialeRiga;
  }
  
  public void setColpoInizialeRiga(long colpoIniziale){
    this.colpoInizialeRiga=colpoIniziale;
  }
  
  public long getId_articoloTessutoColore(){
    return id_articoloTessutoColore;
  }
  
  public void setId_articoloTessutoColore(long id_articoloTessutoColore){
    this.id_articoloTessutoColore=id_articoloTessutoColore;
    // Clears the cached colour so it is reloaded for the new id.
    setArticoloTessutoColore(null);
  }
  
  private ArticoloTessutoColore articoloTessutoColore;
  
  public ArticoloTessutoColore getArticoloTessutoColore(){
    articoloTessutoColore=(ArticoloTessutoColore)getSecondaryObject(articoloTessutoColore, ArticoloTessutoColore.class,
        getId_articoloTessutoColore());
    return this.articoloTessutoColore;
  }
  
  public void setArticoloTessutoColore(ArticoloTessutoColore articoloTessutoColore){
    this.articoloTessutoColore=articoloTessutoColore;
  }
  
  public String getCodiceCartellinoIdx(long idx){
    // Index 0 is the start code unchanged, so no parsing happens for it.
    if(idx==0)return getCodiceCartellinoStart();
    // The last getFlgBarcodeSequenzaNumeri() characters of the start code are the numeric part and
    // the rest is a fixed prefix. For example, start "AB0042" with 4 digits and idx 3 gives prefix
    // "AB", 42+3=45, and "AB0045". A start code shorter than that digit count, or a non-numeric
    // tail, throws.
    int idxPre=(int)(getCodiceCartellinoStart().length()-getDocumento().getFlgBarcodeSequenzaNumeri());
    String pre=getCodiceCartellinoStart().substring(0, idxPre);
    long numIniziale=Long.parseLong(getCodiceCartellinoStart().substring(idxPre));
    return new StringBuilder(pre).append(zeroLeft(numIniziale+idx, (int)getDocumento().getFlgBarcodeSequenzaNumeri())).toString();
  }
  
  public long getTotColpiRiga(){
    // Returns 0 while the final pick is unset or not beyond the initial one.
    if(getColpoFinaleRiga()>getColpoInizialeRiga())return getColpoFinaleRiga()-getColpoInizialeRiga();
    return 0;
  }
  
  public long getId_telaio(){
    return id_telaio;
  }
  
  public Telaio getTelaio(){
    telaio=(Telaio)getSecondaryObject(telaio, Telaio.class, getId_telaio());
    return this.telaio;
  }
  
  public void setId_telaio(long id_telaio){
    this.id_telaio=id_telaio;
    // Clears the cached loom so getTelaio reloads it for the new id.
    setTelaio(null);
  }
  
  public void setTelaio(Telaio telaio){
    this.telaio=telaio;
  }
  
  public Vectumerator findImpegniByClifor(long l_id_clifor, int pageNumber, int pageRows){
    String s_Sql_Find="select DISTINCT A.* from RIGA_DOCUMENTO AS A , DOCUMENTO AS B";
    String s_Sql_order="";
    WcString wc=new WcString();
    wc.addWc("A.id_documento=B.id_documento");
    wc.addWc("B.flgStato =1");
    wc.addWc("A.flgRigaPrelevata !=1");
    try{
      PreparedStatement stmt=
          getConn().prepareStatement(new StringBuilder(s_Sql_Find).append(wc).append(s_Sql_order).toString());
      return findRows(stmt, pageNumber, pageRows);
    }catch(Exception e){
      handleDebug(e, 0);
      return _ContabAdapter.AB_EMPTY_VECTUMERATOR;
    }
  }
  
  public void findByTelaioUltimo(long l_id_telaio){
    String s_Sql_Find="select DISTINCT A.* from RIGA_DOCUMENTO AS A";
    String s_Sql_Order=" order by A.tsFineLavorazioneRiga desc";
    WcString wc=new WcString();
    // Loads into this bean the state-100 row on the loom with the latest end time.
    wc.addWc("A.flgStatoLavorazioneRiga=100");
    wc.addWc(new StringBuilder("A.id_telaio=").append(l_id_telaio).toString());
    try{
      PreparedStatement stmt=getConn().prepareStatement(new StringBuilder(s_Sql_Find).append(wc.toString()).append(s_Sql_Order).toString());
      findFirstRecord(stmt);
    }catch(SQLException e){
      handleDebug(e);
    }
  }
  
  public ResParm updateFields(String fieldName, String value){
    // Only rows already stored can be updated.
    if(getId_rigaDocumento()==0){
      return new ResParm(false, "Errore! Impossibile aggiornare un bean nuovo.");
    }
    // A value that is not a whole number is stored as 0.
    long valueL=0;
    try{
      valueL=Long.parseLong(value);
    }catch(Exception e){};
    if(fieldName.equals("colpoInizialeRiga")){
      setColpoInizialeRiga(valueL);
    }else if(fieldName.equals("colpoFinaleRiga")){
      // A final pick must be positive and beyond the initial one. Otherwise it is reset to 0.
      if(valueL>0&&valueL>getColpoInizialeRiga())setColpoFinaleRiga(valueL);
      else setColpoFinaleRiga(0);
    }else if(fieldName.equals("id_telaio")){
      setId_telaio(valueL);
    }
    calcolaStatoLavorazioneRiga();
    // When a loom is set without an initial pick, the loom's current picks are used as the start.
    // This happens after the state has been recalculated.
    if(getId_telaio()>0&&getColpoInizialeRiga()==0)setColpoInizialeRiga(getTelaio().findColpiIniziali());
    ResParm rp=super.save();
    // The document's state is recalculated only after this row has saved successfully.
    if(rp.getStatus())rp=getDocumento().aggiornaStatoLavorazione();
    return rp;
  }
  
  public Timestamp getTsFineLavorazioneRiga(){
    return tsFineLavorazioneRiga;
  }
  
  public void setTsFineLavorazioneRiga(Timestamp tsFineLavorazioneRiga){
    this.tsFineLavorazioneRiga=tsFineLavorazioneRiga;
  }
  
  public Timestamp getTsInizioLavorazioneRiga(){
    return tsInizioLavorazioneRiga;
  }
  
  public void setTsInizioLavorazioneRiga(Timestamp tsInizioLavorazioneRiga){
    this.tsInizioLavorazioneRiga=tsInizioLavorazioneRiga;
  }
  
  public boolean isCampoEditabile(String fieldname){
    if(fieldname.equals("id_telaio")){
      // The loom can change only in state 0 or 10.
      if(getFlgStatoLavorazioneRiga()==0||getFlgStatoLavorazioneRiga()==10)return true;
      return false;
    }
    if(fieldname.equals("colpoInizialeRiga")){
      // The initial pick is editable in state 10 or 20 only until a final pick exists.
      if(getFlgStatoLavorazioneRiga()==10||getFlgStatoLavorazioneRiga()==20)if(getColpoFinaleRiga()==0)return true;
        else return false;
      else return false;
    }
    if(fieldname.equals("colpoFinaleRiga")){
      // The final pick is editable in state 10 or 20 only once an initial pick is set.
      if(getFlgStatoLavorazioneRiga()==10||getFlgStatoLavorazioneRiga()==20)if(getColpoInizialeRiga()>0)return true;
        else return false;
      else return false;
    }
    // Fields without a rule are always editable.
    return true;
  }
  
  public RigaDocumento findTelaioOccupato(long l_id_telaio){
    String s_Sql_Find="select DISTINCT A.* from RIGA_DOCUMENTO AS A ";
    String s_Sql_Order=" order by A.tsInizioLavorazioneRiga desc";
    WcString wc=new WcString();
    // States 10 and 20 mark a loom as busy. This row itself is excluded, and the most recently
    // started row wins.
    wc.addWc("(A.flgStatoLavorazioneRiga=10 or A.flgStatoLavorazioneRiga=20)");
    wc.addWc(new StringBuilder("A.id_telaio=").append(l_id_telaio).toString());
    //se mi sto ricreando non posso usare il mio
    wc.addWc(new StringBuilder("A.id_rigaDocumento <>").append(getId_rigaDocumento()).toString());
    try{
      PreparedStatement stmt=
          getConn().prepareStatement(new StringBuilder(s_Sql_Find).append(wc.toString()).append(s_Sql_Order).toString());
      Vectumerator<RigaDocumento> vec=findRows(stmt, 1, 1);
      if(vec.hasMoreElements())return vec.nextElement();
      // When no row matches, a blank RigaDocumento is returned, never null.
      return new RigaDocumento();
    }catch(SQLException e){
      handleDebug(e);
      return new RigaDocumento();
    }
  }
  
  public long getNumTeli(){
    // Integer division drops the remainder. For example, 25 pieces at 4 per panel gives 6. A zero
    // pieces-per-panel value throws ArithmeticException.
    long totCapi=(long)getDocumento().getTotNr();
    return totCapi/getCapiPerTelo();
  }
  
  public long getNumTeliRiga(long l_capiPerTelo){
    // Same truncation as getNumTeli, but based on this row's quantity instead of the document
    // total.
    long totCapi=(long)getNr();
    return totCapi/l_capiPerTelo;
  }
  
  public boolean isNumeroTeliOk(){
    if(getNumTeli()<=getArticoloTessuto().getNumTeliMax())return true;
    return false;
  }
  
  public long getNumTeliRiga(){
    return numTeliRiga;
  }
  
  public void setNumTeliRiga(long numTeliRiga){
    this.numTeliRiga=numTeliRiga;
  }
  
  public long getFlgDaCancellare(){
    return flgDaCancellare;
  }
  
  public void setFlgDaCancellare(long flgDaCancellare){
    this.flgDaCancellare=flgDaCancellare;
  }
  
  public ResParm impostaDaCancellareByDocumentoCodiceriga(long l_id_documento, long l_flgCodiceRiga, boolean daCancellare){
    String s_Sql_Find="UPDATE RIGA_DOCUMENTO as A SET";
    // Flags every row of the document that has the given row code, not just this one.
    s_Sql_Find+=" flgDaCancellare="+(daCancellare?"1":"0");
    WcString wc=new WcString();
    wc.addWc(new StringBuilder("A.id_documento=").append(l_id_documento).toString());
    wc.addWc(new StringBuilder("A.flgCodiceRiga=").append(l_flgCodiceRiga).toString());
    return update(new StringBuilder(s_Sql_Find).append(wc.toString()).toString());
  }
  
  private NumeroTeliRiga numeroTeliRiga;
  
  public NumeroTeliRiga getNumeroTeliRigaByArticolo(long l_id_rigaDocumentoArticolo){
    // One cached instance is shared with getNumeroTeliRigaByTessuto. It is reloaded whenever the
    // requested article row differs, so alternating the two lookups queries each time.
    if(numeroTeliRiga==null||numeroTeliRiga.getId_rigaDocumentoArticolo()!=l_id_rigaDocumentoArticolo){
      numeroTeliRiga=new NumeroTeliRiga(getApFull());
      numeroTeliRiga.findByRDArticoloRDTessuto(l_id_rigaDocumentoArticolo, getId_rigaDocumento());
    }
    return numeroTeliRiga==null?new NumeroTeliRiga(getApFull()):numeroTeliRiga;
  }
  
  public long getNumeroCapiByTeliRigaArticolo(long l_id_rigaDocumentoArticolo){
    return getNumeroTeliRigaByArticolo(l_id_rigaDocumentoArticolo).getNumTeliRiga()*getCapiPerTelo();
  }
  
  public void setNumeroTeliRiga(NumeroTeliRiga numeroTeliRiga){
    this.numeroTeliRiga=numeroTeliRiga;
  }
  
  public String getDescrizioneArticoliCompleta(String lang){
    String star="";
    String sn="";
    StringBuilder l_descrizioneRiga=new StringBuilder();
    // A variant takes precedence over the base article, and a fabric colour over the plain fabric.
    if(getId_articoloVariante()!=0)l_descrizioneRiga.append(getArticoloVariante().getDescrizione(lang));
    else if(getId_articolo()!=0)l_descrizioneRiga.append(getArticolo().getDescrizione(lang));
    if(getId_articoloTessutoColore()!=0)l_descrizioneRiga.append(getArticoloTessutoColore().getDescrizione(lang));
    else if(getId_articoloTessuto()!=0)l_descrizioneRiga.append(getArticoloTessuto().getDescrizione(lang));
    if(getId_articoloFilatoColore()!=0)l_descrizioneRiga.append(getArticoloFilatoColore().getDescrizione(lang));
    if(l_descrizioneRiga.length()==0){
      l_descrizioneRiga.append(getDescrizioneRiga());
      // The star marks a description taken from the free-text row description because no article
      // was linked.
      star="*";
    }
    // Rows with a yarn colour label the serial as a lot.
    if(getId_articoloFilatoColore()!=0)sn=translate(" lotto: ", lang);
      else sn=translate(" s/n: ", lang);
    if(getSeriale().isEmpty())return l_descrizioneRiga+star;
    else return l_descrizioneRiga+star+sn+getSeriale();
  }
  
  public double getDatiTelaioInLavorazione(long l_id_telaio){
    String s_Sql_Find="select sum(A.quantita) as _sum from RIGA_DOCUMENTO AS A , DOCUMENTO AS B";
    String s_Sql_order="";
    WcString wc=new WcString();
    wc.addWc("A.id_documento=B.id_documento");
    wc.addWc(new StringBuilder("A.id_telaio=").append(l_id_telaio).toString());
    // Total quantity of the rows currently running on the loom, in states 10 or 20. Returns 0 on
    // any error.
    wc.addWc("(A.flgStatoLavorazioneRiga =10 or A.flgStatoLavorazioneRiga =20)");
    try{
      PreparedStatement stmt=
          getConn().prepareStatement(new StringBuilder(s_Sql_Find).append(wc).append(s_Sql_order).toString());
      return getSum(stmt);
    }catch(Exception e){
      handleDebug(e, 0);
      return 0;
    }
  }
  
  private double nrOriginale;
  
  public double getNrOriginale(){
    return nrOriginale;
  }
  
  public void setNrOriginale(double nrOriginale){
    this.nrOriginale=nrOriginale;
  }
  
  public boolean isTessutoPrincipale(long l_id_articoloTessuto, long l_id_articoloTessutoColore){
    if(getId_articoloVariante()>0)return getArticoloVariante().isTessutoPrincipale(l_id_articoloTessuto,
        l_id_articoloTessutoColore);
    else if(getId_articolo()>0)return
        getArticolo().isTessutoPrincipale(l_id_articoloTessuto, l_id_articoloTessutoColore);
    return false;
  }
  
  public double getMtTessutoXTaglio(){
    // Only rows with code 100 get a value. It is the document's total pieces times the metres from
    // the article-fabric link, using the colour-specific link when a fabric colour is set.
    if(getFlgCodiceRiga()==100){
      long totCapi=(long)getDocumento().getTotNr();
      ArticoloArticoloTessuto aat=new ArticoloArticoloTessuto(getApFull());
      if(getId_articoloTessutoColore()>0)aat.findByArticoloArticoloTessutoColoreBase(getDocumento().getId_articolo(),
          getId_articoloTessutoColore());
      else aat.findByArticoloArticoloTessutoBase(getDocumento().getId_articolo(), getId_articoloTessuto());
      DoubleOperator dop=new DoubleOperator(totCapi);
      dop.multiply(aat.getMtATT());
      return dop.getResult();
    }
    return 0d;
  }
  
  public NumeroTeliRiga getNumeroTeliRigaByTessuto(long l_id_rigaDocumentoTessuto){
    // Shares the cache with getNumeroTeliRigaByArticolo and is keyed here on the fabric row.
    if(numeroTeliRiga==null||numeroTeliRiga.getId_rigaDocumentoTessuto()!=l_id_rigaDocumentoTessuto){
      numeroTeliRiga=new NumeroTeliRiga(getApFull());
      numeroTeliRiga.findByRDArticoloRDTessuto(getId_rigaDocumento(), l_id_rigaDocumentoTessuto);
    }
    return numeroTeliRiga==null?new NumeroTeliRiga(getApFull()):numeroTeliRiga;
  }
  
  public String getDescrizioneRigaRaggruppamento(){
    // Null is read as an empty string, and surrounding spaces are dropped.
    return descrizioneRigaRaggruppamento==null?"":descrizioneRigaRaggruppamento.trim();
  }
  
  public void setDescrizioneRigaRaggruppamento(String descrizioneRigaRaggruppamento){
    this.descrizioneRigaRaggruppamento=descrizioneRigaRaggruppamento;
  }
  
  public String getDescrizioneRigaDettaglio(){
    return descrizioneRigaDettaglio==null?"":descrizioneRigaDettaglio.trim();
  }
  
  public void setDescrizioneRigaDettaglio(String descrizioneRigaDettaglio){
    this.descrizioneRigaDettaglio=descrizioneRigaDettaglio;
  }
  
}
