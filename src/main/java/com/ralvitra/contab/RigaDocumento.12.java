package com.ralvitra.contab;

import com.ralvitra.anag.MagFisico;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.fattele.FEDettaglioLineeInterface;
import com.ralvitra.tex.anag.ArticoloFilatoColore;
import com.ralvitra.tex.anag.FaseLavorazione;
import com.ralvitra.tex.anag.Pezza;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Vectumerator;
import java.io.Serializable;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class RigaDocumento extends _ContabAdapter implements Serializable, FEDettaglioLineeInterface, RigaDocumentoInterface {
  
  private long          id_articoloFilatoColore=0;
  private ArticoloFilatoColore  articoloFilatoColore;
  
  private long          id_pezza;
  private Pezza         pezza;
  
  private long          id_faseLavorazione;
  private FaseLavorazione  faseLavorazione;
  
  /*
   * Ritorna il primo record che completa un prelievo sulle righe documento 
   * La Riga documento è quella di magazzino
   */
  public void getMagQuantitaPrelevatoByRigaDocumentoPrelevata(long l_id_rigaDocumento)  {
    // There is no group by, so a single total row comes back. When no row matches, SQL SUM yields
    // null for each column.
    String s_Sql_Find="select SUM(nr) as nr, SUM(kg) as kg, SUM(mt) as mt from RIGA_DOCUMENTO AS A";
    String s_Sql_Order="";
    WcString wc = new WcString();
    
    wc.addWc("A.id_rigaDocumentoMov>0");
    wc.addWc("A.id_rigaDocumentoPrelevata="+l_id_rigaDocumento);
    
    try {
      PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order );
      findFirstRecord(stmt);
    } catch (SQLException e)  {
      handleDebug(e);
    }
  }
  
  /*
   * Ritorna il primo record che completa un prelievo sulle righe documento 
   * La Riga documento è quella di magazzino
   */
  public void getMagQuantitaPrelevatoByRigaDocumento(long l_id_rigaDocumento)  {
    String s_Sql_Find="select SUM(nr) as nr, SUM(kg) as kg, SUM(mt) as mt from RIGA_DOCUMENTO AS A";
    String s_Sql_Order="";
    WcString wc = new WcString();
    
    wc.addWc("A.id_rigaDocumentoMov>0");
    // Same totals as getMagQuantitaPrelevatoByRigaDocumentoPrelevata, but matched on
    // id_rigaDocumento instead.
    wc.addWc("A.id_rigaDocumento="+l_id_rigaDocumento);
    try {
      PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order );
      findFirstRecord(stmt);
    } catch (SQLException e)  {
      handleDebug(e);
    }
  }
  
  /*
   * Ritorna il vettore di tutte le righe Documento di magazzino
   */
  public Vectumerator<RigaDocumento> findRigheReportArticoliCsv(DocumentoCR CR) {
    Documento doc= new Documento(getApFull());
    StringBuffer s_Sql_Find = new StringBuffer("select distinct  B.* from DOCUMENTO AS A ");
    String s_Sql_Order;

    // Supplier documents of tipologia 1 or 2 are ordered by dataRiferimento, all others by
    // dataDocumento. flgOrderBy 1 means ascending and any other value means descending, with
    // id_esercizio and progDocumento as tie-breakers.
    if (CR.getTipoDocumento().getFlgClienteFornitore().equals("F") && (CR.getTipoDocumento().getFlgTipologia() == 1 || CR.getTipoDocumento().getFlgTipologia() == 2)) {
      if (CR.getFlgOrderBy()==1) {
        s_Sql_Order= " order by A.dataRiferimento asc, A.id_esercizio asc, A.progDocumento asc"; 
      } else { 
        s_Sql_Order= " order by A.dataRiferimento desc, A.id_esercizio desc, A.progDocumento desc"; 
      }
    } else {
      if (CR.getFlgOrderBy()==1) {
        s_Sql_Order= " order by A.dataDocumento asc, A.id_esercizio asc, A.progDocumento asc"; 
      } else { 
        s_Sql_Order= " order by A.dataDocumento desc, A.id_esercizio desc, A.progDocumento desc"; 
      }
    }
    
    WcString wc = new WcString();
    
    // findByCRCreateWC adds to both the select buffer and the where clause. Its placeholders are
    // bound by findByCRCreateStmtDate after prepare, so the two calls must keep the same criteria
    // order.
    doc.findByCRCreateWC(CR, s_Sql_Find, wc);
    
    try {
      PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find +  wc.toString() + s_Sql_Order );
      
      doc.findByCRCreateStmtDate(CR, stmt);
      
      return findRows(stmt);
    } catch (SQLException e)  {
      handleDebug(e);
      // On SQL error an empty enumerator is returned rather than null.
      return AB_EMPTY_VECTUMERATOR;
    }
  }
  
  public ResParm superDelete(){
    // Deletion goes ahead only if the document check passes. Otherwise its message is copied into
    // the info message and nothing is deleted.
    ResParm rp = getDocumento().checkEMSTA();
    if (!rp.getStatus()){
      rp.setInfoMsg(rp.getMsg());
      return rp;
    }
    return super.delete();
  }

  public long getId_articoloFilatoColore() {
    return id_articoloFilatoColore;
  }

  public void setId_articoloFilatoColore(long id_articoloFilatoColore) {
    this.id_articoloFilatoColore = id_articoloFilatoColore;
  }
     
  public ArticoloFilatoColore getArticoloFilatoColore(){
    // The loaded object is kept in the field and passed back to getSecondaryObject on each call
    // together with the current id.
    articoloFilatoColore= (ArticoloFilatoColore)getSecondaryObject(articoloFilatoColore, ArticoloFilatoColore.class, getId_articoloFilatoColore());
    return articoloFilatoColore;
  }
  
  public void setArticoloFilatoColore(ArticoloFilatoColore articoloFilatoColore) {
    this.articoloFilatoColore = articoloFilatoColore;
  }
  
  public long getId_pezza() {
    return id_pezza;
  }

  public void setId_pezza(long id_pezza) {
    this.id_pezza = id_pezza;
  }
     
  public Pezza getPezza(){
    // Only returns what setPezza stored; setting id_pezza alone does not load it.
    return pezza;
  }
  
  public void setPezza(Pezza pezza) {
    this.pezza = pezza;
  }
  
  public long getId_faseLavorazione() {
    return id_faseLavorazione;
  }

  public void setId_faseLavorazione(long id_faseLavorazione) {
    this.id_faseLavorazione = id_faseLavorazione;
  }
     
  public FaseLavorazione getFaseLavorazione(){
    // Only returns what setFaseLavorazione stored; setting id_faseLavorazione alone does not load
    // it.
    return faseLavorazione;
  }
  
  public void setFaseLavorazione(FaseLavorazione faseLavorazione) {
    this.faseLavorazione = faseLavorazione;
  }
  
  /*
   * Fornisce al disponibilità di articolo, variante, taglia e seriale alla data indicata
   * Se una valore dei parametri è 0 allora viene incluso nel calcolo
   * Se una data è null viene considerato il saldo ad oggi.
   */
  public void findMagDisponibilita(long l_id_articolo, long l_id_articoloVariante, long l_id_articoloTaglia, String l_seriale,long l_tipologia_magfisico, long l_id_clifor, Date dataA) {
    boolean guidoreni=false;
    if (!guidoreni) {
      // Quantities are multiplied by segnoMov so outgoing rows subtract. For example, 10 kg in
      // with sign 1 and 4 kg out with sign -1 give 6.
      String s_Sql_Sum = " SUM(A.kg*segnoMov) as kg, SUM(A.mt*segnoMov) as mt, SUM(A.nr*segnoMov) as nr from RIGA_DOCUMENTO AS A  ";
      String s_Sql_colonne = "";
      String s_Sql_join = "";

      WcString wc = new WcString();
      // Only rows tied to a physical warehouse count towards availability.
      wc.addWc("A.id_magFisico>0");
      
      // Every active filter is also selected and grouped, so the result row carries the filter
      // values. The trailing comma joins the list to the SUM columns that follow.
      if (l_id_articolo != 0){
        wc.addWc(" A.id_articolo = " + l_id_articolo );
        s_Sql_colonne += " A.id_articolo,";
      }
      if (l_id_articoloVariante != 0){
        wc.addWc(" A.id_articoloVariante = " + l_id_articoloVariante );
        s_Sql_colonne += " A.id_articoloVariante,";
      }
      if (l_id_articoloTaglia != 0){
        wc.addWc(" A.id_articoloTaglia = " + l_id_articoloTaglia );
        s_Sql_colonne += " A.id_articoloTaglia,";
      }
      if (l_seriale!=null && !l_seriale.isEmpty()){
        wc.addWc(" A.seriale = ?");
        s_Sql_colonne += " A.seriale,";
      }
      if (l_id_clifor !=0){
        wc.addWc(" A.id_clifor = " + l_id_clifor);
        s_Sql_colonne += " A.id_clifor,";
      }
      // The join is appended after the FROM table. The MAG_FISICO comma join at the next step
      // comes after it, with its link condition placed in the where clause.
      if (dataA != null){
        s_Sql_join= " INNER JOIN DOCUMENTO AS DOC ON A.id_documento=DOC.id_documento ";
        wc.addWc(" DOC.dataDocumento <= ?");       
        s_Sql_Sum+=s_Sql_join;
      }
      if (l_tipologia_magfisico != 0){
        wc.addWc(" B.flgTipo = " + l_tipologia_magfisico);
        s_Sql_Sum += " , MAG_FISICO AS B";
        wc.addWc(" A.id_magFisico = B.id_magFisico ");
      }
      String s_sql_groupby="";
      if (!s_Sql_colonne.isEmpty()){
        // The last comma is cut off, so " A.id_articolo, A.seriale," becomes "group by
        // A.id_articolo, A.seriale". With no filters there is no group by and one overall total is
        // returned.
        s_sql_groupby=" group by " + s_Sql_colonne.substring(0, (s_Sql_colonne.length()-1));
      }
      
      try {        
        PreparedStatement stmt = getConn().prepareStatement("select " + s_Sql_colonne + s_Sql_Sum + wc.toString() + s_sql_groupby);
        // i parametri seguono l'ordine delle condizioni: seriale, poi data
        int paramIndex = 1;
        if (l_seriale!=null && !l_seriale.isEmpty()){
          stmt.setString(paramIndex++, l_seriale);
        }
        if (dataA != null){
          stmt.setDate(paramIndex, dataA);
        }
        findFirstRecord(stmt);
      } catch (SQLException e)  {
        handleDebug(e);
      }
    }
  }
  
  /**
   * Fornisce al saldo disponibilità di Filato colore alla pezza magFisico e clifor;
   * Se una valore dei parametri è 0 allora viene incluso nel calcolo
   */
  public void findMagFilatoDisponibilitaPuntuale(long l_id_articoloFilatoColore, long l_id_articoloFilato, long l_id_coloreFilato, String l_seriale, long l_id_magfisico, long l_id_clifor, long flgTipoRicerca, String l_flgCliFor) {    
    String s_Sql_Sum = " SUM(segnoMov*kg) as kg, SUM(segnoMov*mt) as mt, SUM(segnoMov*nr) as nr from RIGA_DOCUMENTO AS A";
    String s_Sql_colonne = "";

    WcString wc = new WcString();
    // flgTipoRicerca 0 keeps any row with a physical warehouse. Values 1 and 2 pick warehouses of
    // that tipo and 3 picks both, only when l_id_magfisico is 0. If no warehouse matches, no
    // warehouse filter is added at all.
    if (flgTipoRicerca==0){
      wc.addWc("A.id_magFisico>0");
    }
    
    // The F alias is only joined when one of its columns is filtered below.
    if(l_id_articoloFilato>0 || l_id_coloreFilato > 0)  {
     s_Sql_Sum+=" inner join ARTICOLO_FILATO_COLORE AS F ON A.id_articoloFilatoColore=F.id_articoloFilatoColore"; 
    }
    // l_flgCliFor must not be null; an empty string means no clifor join and no clifor condition.
    if(!l_flgCliFor.isEmpty())  {
     s_Sql_Sum+=" inner join CLIFOR AS CF ON A.id_clifor=CF.id_clifor"; 
    }
    if (l_id_articoloFilatoColore != 0){
      wc.addWc(" A.id_articoloFilatoColore = " + l_id_articoloFilatoColore );
      s_Sql_colonne += " A.id_articoloFilatoColore,";
    }
    if (l_id_articoloFilato != 0){
      wc.addWc(" F.id_articoloFilato = " + l_id_articoloFilato );
      s_Sql_colonne += " F.id_articoloFilato,";
    }
    if (l_id_coloreFilato != 0){
      wc.addWc(" F.id_coloreFilato = " + l_id_coloreFilato );
      s_Sql_colonne += " F.id_coloreFilato,";
    }
    if (l_id_magfisico != 0){
      wc.addWc(" id_magFisico = " + l_id_magfisico);
      s_Sql_colonne += " id_magFisico,";
    }      
    if (!l_flgCliFor.isEmpty()){
      wc.addWc(" A.id_clifor=?");
      s_Sql_colonne += " A.id_clifor,";
    }      
    StringBuilder mf= new StringBuilder("");
    if (flgTipoRicerca > 0 && l_id_magfisico==0){
      MagFisico mag = new MagFisico(getApFull());
      
      if (flgTipoRicerca==1 || flgTipoRicerca==3){
        Vectumerator<MagFisico> vecMag=mag.findByTipo(1);
        if (vecMag.hasMoreElements()){
          while(vecMag.hasMoreElements()){
            mag=vecMag.nextElement();
            if (mf.length()>0){
              mf.append(" OR ");
            }
            mf.append(" id_magFisico = ").append(mag.getId_magFisico());
          }
        }
      }

      if (flgTipoRicerca==2 || flgTipoRicerca==3){
        Vectumerator<MagFisico> vecMag=mag.findByTipo(2);
        if (vecMag.hasMoreElements()){
          while(vecMag.hasMoreElements()){
            mag=vecMag.nextElement();
            if (mf.length()>0){
              mf.append(" OR ");
            }
            mf.append(" id_magFisico = ").append(mag.getId_magFisico());
          }
        }
      }
    }
    // mf carries only the closing parenthesis and the opening one is added here. This keeps the OR
    // list grouped inside the AND chain, e.g. "( id_magFisico = 3 OR id_magFisico = 7)".
    if (mf.length()>0){
      mf.append(")");
      wc.addWc("(" + mf.toString());
      s_Sql_colonne += " id_magFisico,";
    }
    if (l_seriale!=null && !l_seriale.isEmpty()){
      wc.addWc(" seriale = ?");
      s_Sql_colonne += " seriale,";
    }
    if (l_id_clifor !=0){
      wc.addWc(" id_clifor = " + l_id_clifor);
      s_Sql_colonne += " id_clifor,";
    }
    String s_sql_groupby="";
    if (!s_Sql_colonne.isEmpty()){
      s_sql_groupby=" group by " + s_Sql_colonne.substring(0, (s_Sql_colonne.length()-1));
    }
    try {        
      PreparedStatement stmt = getConn().prepareStatement("select " + s_Sql_colonne + s_Sql_Sum + wc.toString() + s_sql_groupby);
      // i parametri seguono l'ordine delle condizioni: clifor, poi seriale
      int paramIndex = 1;
      if (!l_flgCliFor.isEmpty()){
        stmt.setString(paramIndex++, l_flgCliFor);
      }
      if (l_seriale!=null && !l_seriale.isEmpty()){
        stmt.setString(paramIndex, l_seriale);
      }
      findFirstRecord(stmt);
    } catch (SQLException e)  {
      handleDebug(e);
    }
  }
  
  /*
   * Fornisce al disponibilità di articolo, variante, taglia e seriale alla data indicata
   * Se una valore dei parametri è 0 allora viene incluso nel calcolo
   * Se una data è null viene considerato il saldo ad oggi.
   */
  public void findMagFisicoDisponibilita(long l_id_articolo, long l_id_articoloVariante, long l_id_articoloTaglia, String l_seriale,long l_id_magFisico, long l_id_clifor, Date dataA) {
    boolean guidoreni=false;
    if (!guidoreni) {
      String s_Sql_Sum = " SUM(A.kg*segnoMov) as kg, SUM(A.mt*segnoMov) as mt, SUM(A.nr*segnoMov) as nr from RIGA_DOCUMENTO AS A  ";
      String s_Sql_colonne = "";
      String s_Sql_join = "";

      WcString wc = new WcString();
      if (l_id_articolo != 0){
        wc.addWc(" A.id_articolo = " + l_id_articolo );
        s_Sql_colonne += " A.id_articolo,";
      }
      if (l_id_articoloVariante != 0){
        wc.addWc(" A.id_articoloVariante = " + l_id_articoloVariante );
        s_Sql_colonne += " A.id_articoloVariante,";
      }
      if (l_id_articoloTaglia != 0){
        wc.addWc(" A.id_articoloTaglia = " + l_id_articoloTaglia );
        s_Sql_colonne += " A.id_articoloTaglia,";
      }
      if (l_seriale!=null && !l_seriale.isEmpty()){
        wc.addWc(" A.seriale = ?");
        s_Sql_colonne += " A.seriale,";
      }
      if (l_id_clifor !=0){
        wc.addWc(" A.id_clifor = " + l_id_clifor);
        s_Sql_colonne += " A.id_clifor,";
      }
      if (dataA != null){
        s_Sql_join= " INNER JOIN DOCUMENTO AS DOC ON A.id_documento=DOC.id_documento ";
        wc.addWc(" DOC.dataDocumento <= ?");       
        s_Sql_Sum+=s_Sql_join;
      }
      // A given warehouse is filtered and grouped; otherwise any row with a physical warehouse is
      // summed.
      if (l_id_magFisico != 0){
        wc.addWc(" A.id_magFisico = " + l_id_magFisico);
        s_Sql_colonne += " A.id_magFisico,";
      }else{
        wc.addWc("A.id_magFisico>0");
      }
      String s_sql_groupby="";
      if (!s_Sql_colonne.isEmpty()){
        s_sql_groupby=" group by " + s_Sql_colonne.substring(0, (s_Sql_colonne.length()-1));
      }
      
      try {        
        PreparedStatement stmt = getConn().prepareStatement("select " + s_Sql_colonne + s_Sql_Sum + wc.toString() + s_sql_groupby);
        // i parametri seguono l'ordine delle condizioni: seriale, poi data
        int paramIndex = 1;
        if (l_seriale!=null && !l_seriale.isEmpty()){
          stmt.setString(paramIndex++, l_seriale);
        }
        if (dataA != null){
          stmt.setDate(paramIndex, dataA);
        }
        findFirstRecord(stmt);
      } catch (SQLException e)  {
        handleDebug(e);
      }
    }
  }
  
  /*
   * Fornisce il saldo per articolo, variante e taglia.
   * Se id_articolo o id_articoloVariante è 0 allora vengono filtrati tutti
   */
  public Vectumerator findMagSaldiArticoloVarianteTagliaByCR(RigaDocumentoCR CR, int pageNumber, int pageRows) {
    String s_Sql_Find = "select B.id_articolo, C.id_articoloVariante,T.id_articoloTaglia ,  SUM(A.kg*segnoMov) as kg, SUM(A.mt*segnoMov) as mt, SUM(A.nr*segnoMov) as nr " + 
      "from ARTICOLO AS B  " +
      "LEFT JOIN ARTICOLO_VARIANTE AS C ON B.id_articolo=C.id_articolo   " +
      "LEFT JOIN ARTICOLO_TAGLIA AS T ON T.id_articolo=T.id_articolo   " +
      "LEFT JOIN RIGA_DOCUMENTO AS A " +
      " ON A.id_articolo=B.id_articolo  and A.id_articoloVariante=C.id_articoloVariante and A.id_articoloTaglia=T.id_articoloTaglia " +
      "left JOIN MAG_FISICO AS D ON A.id_magFisico=D.id_magFisico " ;
    
    if (CR.getFlgTipoMagazzino()>0){
      // This condition is appended to the ON clause of the MAG_FISICO join, not to the where
      // clause.
      s_Sql_Find+=" and D.flgTipo = "+ CR.getFlgTipoMagazzino();
    }
    
    String s_Sql_Group= " group by B.id_articolo, C.id_articoloVariante,T.id_articoloTaglia";
    String s_Sql_Order= " order by B.nome, C.nomeV, A.id_articoloTaglia ";
    String s_Sql_Having="";
    
    // flgInMagazzino 1 keeps groups with any positive quantity and 2 keeps groups with any
    // negative one. Other values apply no having clause.
    if (CR.getFlgInMagazzino()==1){
      s_Sql_Having= " Having SUM(A.kg*segnoMov) > 0 OR SUM(A.mt*segnoMov) > 0 OR SUM(A.nr*segnoMov) > 0 ";
    }else if (CR.getFlgInMagazzino()==2){
      s_Sql_Having= " Having SUM(A.kg*segnoMov) < 0 OR SUM(A.mt*segnoMov) < 0 OR SUM(A.nr*segnoMov) < 0 ";
    }
    WcString wc = new WcString();
    
    wc.addWc("A.id_magFisico>0");
            
    // Empty text or "*" alone means no text filter.
    if (!CR.getSearchTxt().isEmpty() && !CR.getSearchTxt().equals("*")){
      String star = "";
      String txt, token, temp = CR.getSearchTxt();
      temp = prepareMySqlString(temp, true);
      // A "*" typed by the user becomes the SQL "%" wildcard.
      temp = temp.replace("*", "%");
      StringTokenizer st = new StringTokenizer(temp.trim(), " ");
      StringBuffer txt1=new StringBuffer("(");
      while (st.hasMoreTokens()) {
        // Tokens are split on spaces and all must match, each on code, name, codiceProduttore or
        // an entry of codiciAlternativi after a comma. From the second token on a leading "%" is
        // added, so "rosso 40" gives "rosso%" and then "%40%".
        token = star + st.nextToken();
        txt = "(B.codice like '" + token +
          "%' or B.nome like '" + token +
          "%' or B.codiceProduttore like '" + token +
          "%' or B.codiciAlternativi like '%," + token +
          "%')";
        txt1.append(txt);
        if (st.hasMoreTokens()){ 
          txt1.append(" and ");
          star = "%";
        }
      }
      txt1.append(")");
      wc.addWc(txt1.toString());
    }
    if (CR.getId_articolo()>0){
      wc.addWc("B.id_articolo = "+CR.getId_articolo());
    }    
    if (CR.getId_articoloVariante()>0){
      wc.addWc("C.id_articoloVariante = "+CR.getId_articoloVariante());
    } 
    
    if (CR.getId_magFisico()>0){
      wc.addWc(" A.id_magFisico = "+CR.getId_magFisico());
    } 
    if (CR.getId_clifor()>0){
      wc.addWc(" A.id_clifor = "+CR.getId_clifor());
    } 
    
    try {        
      PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Group + s_Sql_Having + s_Sql_Order );
      // Results are paged by pageNumber and pageRows.
      return findRows(stmt, pageNumber, pageRows);
    } catch (SQLException e)  {
      handleDebug(e);
      return AB_EMPTY_VECTUMERATOR;
    }
  }
}
