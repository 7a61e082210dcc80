package com.ralvitra.contab;

import com.ralvitra.anag.MagFisico;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.fattele.FEDettaglioLineeInterface;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Vectumerator;
import java.io.Serializable;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

//**************************************************************************************************
public class RigaDocumento extends _ContabAdapter implements Serializable, FEDettaglioLineeInterface,RigaDocumentoInterface

{
  
  /**
   * The movement sign stored on the row: +1 for stock entering the warehouse, -1 for stock
   * leaving, reversed for returns (see saveMagSuRIgaDocumento).
   */
  private long segnoMov;
 
  //******************************************************************
  public void findMagFilatoDisponibilita(long l_id_articoloFilatoColore,long l_id_articoloFilato, long l_id_coloreFilato, String l_seriale, long l_tipologia_magfisico,long l_id_clifor, java.sql.Date dataA)
  //******************************************************************
  {

    // Every quantity is weighted by segnoMov, so sums give a net balance: a 10 kg arrival (+1) and
    // a 4 kg departure (-1) give kg = 6.
    String s_Sql_Sum=" "
            +"SUM(A.kg*segnoMov) as kg, "
            +"SUM(A.mt*segnoMov) as mt, "
            +"SUM(A.nr*segnoMov) as nr"
            +" from RIGA_DOCUMENTO AS A  ";

    String s_Sql_colonne="";
    String s_Sql_join="";

    // costruisco una where clause
    WcString wc = new WcString();
    wc.addWc("A.id_magFisico>0"); // faccio vedere solo la merce nei magazzini fisici
    if (l_id_articoloFilato > 0 || l_id_coloreFilato > 0) 
    {
      s_Sql_Sum +=" inner join ARTICOLO_FILATO_COLORE AS F ON A.id_articoloFilatoColore=F.id_articoloFilatoColore";
    } // inserisco il join tra riga_documento e articoli_filati

    if (l_id_articoloFilatoColore != 0) 
    {
      wc.addWc(" A.id_articoloFilatoColore = "+l_id_articoloFilatoColore);
      s_Sql_colonne += " A.id_articoloFilatoColore,";
    } // fine if id_articoloFilatoColore != 0
    
    if (l_id_articoloFilato != 0) 
    {
      wc.addWc(" F.id_articoloFilato = "+l_id_articoloFilato);
      s_Sql_colonne +=" F.id_articoloFilato,";
    } // fine if id_articoloFilato != 0
    
    if (l_id_coloreFilato != 0) 
    { 
      wc.addWc(" F.id_coloreFilato = "+ l_id_coloreFilato);
      s_Sql_colonne +=" F.id_coloreFilato,";
    } // fine if id_colorelFilato != 0
    
    // A null or empty serial adds no filter, so rows of every serial are summed.
    if (l_seriale != null && !l_seriale.isEmpty() ) 
    {
      wc.addWc(" A.seriale = ?");
      s_Sql_colonne +=" A.seriale,";
    } 
    
     if (l_id_clifor != 0) 
    {
      wc.addWc(" A.id_clifor = "+ l_id_clifor);
      s_Sql_colonne +=" A.id_clifor,";
    } 
    
    
    if (dataA != null) 
    {
      s_Sql_join=" INNER JOIN DOCUMENTO AS DOC ON A.id_documento=DOC.id_documento "; 
      // The date bound is inclusive, and the DOCUMENTO join is added only when a date is given.
      wc.addWc(" DOC.dataDocumento <= ?"); 
      s_Sql_Sum+= s_Sql_join;
    }
      
    if (l_tipologia_magfisico != 0) 
    {
      wc.addWc(" B.flgTipo = "+ l_tipologia_magfisico);
      s_Sql_colonne +=" A.id_magFisico,";
      // MAG_FISICO is added as a comma join after any INNER JOIN text, and its link to A is given
      // as a where condition.
      s_Sql_Sum+=", MAG_FISICO AS B";
      wc.addWc(" A.id_magFisico = B.id_magFisico ");
      
    } 
    
    String s_sql_groupby="";
    
    if (!s_Sql_colonne.isEmpty())
    {
     // The trailing comma is dropped for the group by, so " A.seriale, A.id_clifor," becomes "
     // A.seriale, A.id_clifor". The grouped columns are exactly the filtered ones, so
     // findFirstRecord loads the first resulting group.
     s_sql_groupby=" group by "+s_Sql_colonne.substring(0,s_Sql_colonne.length()-1);
    }
    
    try
    {
      // Each entry in s_Sql_colonne ends with a comma, which separates it from the SUM list that
      // follows. With no filters the select starts directly with the sums and there is no group
      // by.
      PreparedStatement stmt = getConn().prepareStatement("select "+s_Sql_colonne+s_Sql_Sum+wc.toString()+s_sql_groupby);
     
      // i parametri seguono l'ordine delle condizioni nella where clause
      int paramIndex = 1;
      // Placeholders are bound in the order they were added to wc: seriale first, then dataA. Any
      // change to the addWc order must be matched here.
      if (l_seriale != null && !l_seriale.isEmpty()) stmt.setString(paramIndex++, l_seriale);
      if (dataA != null) stmt.setDate(paramIndex, dataA);
      findFirstRecord(stmt);
    }
    catch(java.sql.SQLException e)
    { 
      handleDebug(e);
    } 
  }
  
   //******************************************************************
  public void findMagDisponibilitaGlobaleMagazziniInterniEsterni(long l_id_articolo, String l_seriale,long l_id_clifor)
  //******************************************************************
  {
    findMagDisponibilitaPuntuale(0, 0, 0, l_seriale, 0, l_id_clifor,3);// con id_magFisico=0 e tipoMagazzinoInterno=3
    // The query runs without an article filter, and the article id is set on the loaded record
    // afterwards.
    setId_articolo(l_id_articolo);
  }
  
  //******************************************************************
  public void findMagFilatoDisponibilitaGlobaleMagazziniInterniEsterni(long l_id_articoloFilatoColore, String l_seriale,long l_id_clifor)
  //******************************************************************
  {
    findMagFilatoDisponibilitaPuntuale(0, 0, 0, l_seriale, 0,l_id_clifor,3,""); // con id_magFisico=0 e tipoMagazzinoInterno=3
     
  }
  
  //******************************************************************
  public void findMagDisponibilitaPuntualeMagazziniInterni(long l_id_articolo, long l_id_articoloVariante, long l_id_articoloTaglia, String l_seriale,long l_id_clifor)
  //******************************************************************
  {
    findMagDisponibilitaPuntuale(l_id_articolo, l_id_articoloVariante, l_id_articoloTaglia, l_seriale, 0,l_id_clifor,1); // con id_magFisico=0 e tipoMagazzinoInterno=1
  }
  
  //******************************************************************
  public void findMagFilatoDisponibilitaPuntualeMagazziniInterni(long l_id_articoloFilatoColore, long l_id_articoloFilato, long l_id_coloreFilato, String l_seriale )
  //******************************************************************
  {
    findMagFilatoDisponibilitaPuntuale(l_id_articoloFilatoColore, l_id_articoloFilato, l_id_coloreFilato, l_seriale, 0,0,1,""); // con id_magFisico=0 e l_id_clifor=0
  }
  
  //******************************************************************
  public void findMagDisponibilitaPuntualeMagazziniInterniEsterni(long l_id_articolo, long l_id_articoloVariante, long l_id_articoloTaglia, String l_seriale,long l_id_clifor)
  //******************************************************************
  {
    findMagDisponibilitaPuntuale(l_id_articolo, l_id_articoloVariante, l_id_articoloTaglia, l_seriale, 0,l_id_clifor,3); // con id_magFisico=0, passo l_id_clifor e magazzini interni e esterni
  }
  
   //******************************************************************
  public void findMagFilatoDisponibilitaPuntualeMagazziniInterniEsterni(long l_id_articoloFilatoColore, long l_id_articoloFilato, long l_id_coloreFilato, String l_seriale, long l_id_clifor )
  //******************************************************************
  {
    findMagFilatoDisponibilitaPuntuale(l_id_articoloFilatoColore, l_id_articoloFilato, l_id_coloreFilato, l_seriale, 0,l_id_clifor,3,""); // con id_magFisico=0 e passo l_id_clifor e tutti i magazzini
  }
  
  
  //******************************************************************
  public void findMagDisponibilitaPuntuale(long l_id_articolo, long l_id_articoloVariante, long l_id_articoloTaglia, String l_seriale, long l_id_magfisico,long l_id_clifor, long flgTipoRicerca)
  //******************************************************************
  {

    String s_Sql_Sum=" "
            +"SUM(segnoMov*kg) as kg, "
            +"SUM(segnoMov*mt) as mt, "
            +"SUM(segnoMov*nr) as nr"
            +" from RIGA_DOCUMENTO AS A";

    String s_Sql_colonne="";

    // costruisco una where clause
    WcString wc = new WcString();
    // Only flgTipoRicerca 0 restricts to id_magFisico>0. Values 1–3 restrict through the OR list
    // built below instead.
    if (flgTipoRicerca==0) wc.addWc("A.id_magFisico>0"); // faccio vedere solo la merce nei magazzini fisici
    if (l_id_articolo != 0) 
    {
      wc.addWc(" id_articolo = "+l_id_articolo);
      s_Sql_colonne +=" id_articolo,";
    } // fine if id_articolo != 0
    
    if (l_id_articoloVariante != 0) 
    {
      wc.addWc(" id_articoloVariante = "+l_id_articoloVariante);
      s_Sql_colonne +=" id_articoloVariante,";
    } // fine if id_articoloVariante != 0
    
    if (l_id_articoloTaglia != 0) 
    { 
      wc.addWc(" id_articoloTaglia = "+ l_id_articoloTaglia);
      s_Sql_colonne +=" id_articoloTaglia,";
    } // fine if id_articoloTaglia != 0
    
     if (l_id_magfisico != 0) 
    { // solo un magazzino specifico
      wc.addWc(" id_magFisico = "+ l_id_magfisico);
      s_Sql_colonne += " id_magFisico,";
    } else if (flgTipoRicerca>0) 
    {
      MagFisico mag = new MagFisico(getApFull());
      StringBuilder mf= new StringBuilder("");
      Vectumerator<MagFisico> vecMag;
      // 1 collects warehouses of type 1, 2 those of type 2, and 3 both.
      if (flgTipoRicerca==1 || flgTipoRicerca==3)
      {
           vecMag=mag.findByTipo(1);
        if (vecMag.hasMoreElements())
        {
          
          while (vecMag.hasMoreElements())
          {
            mag = vecMag.nextElement();
            if (mf.length()>0) mf.append(" OR ");
            mf.append(" id_magFisico = "+mag.getId_magFisico());
           }
          
        }
        
      }
      
      if (flgTipoRicerca==2 || flgTipoRicerca==3)
      {
           vecMag=mag.findByTipo(2);
        if (vecMag.hasMoreElements())
        {
          while (vecMag.hasMoreElements())
          {
            mag = vecMag.nextElement();
            if (mf.length()>0) mf.append(" OR ");
            mf.append(" id_magFisico = "+mag.getId_magFisico());
           }
        }
      }
      
      // If no warehouse of the requested types exists, no warehouse filter is added, and every row
      // matching the other filters is summed.
      if (mf.length()>0) 
      {
        // The OR list is wrapped in parentheses so it cannot combine with the other ANDed
        // conditions.
        mf.append(")");
        wc.addWc("("+mf.toString());
        s_Sql_colonne += " id_magFisico,";
      }
      
    }

    if (l_seriale != null && !l_seriale.isEmpty()) {
      wc.addWc(" seriale = ?");
      s_Sql_colonne +=" seriale,";
    } 
    
    if (l_id_clifor != 0) 
    {
      wc.addWc(" id_clifor = "+ l_id_clifor);
      s_Sql_colonne +=" id_clifor,";
    }
    
    
    
    String s_sql_groupby="";
    
    if (!s_Sql_colonne.isEmpty())
    {
     s_sql_groupby=" group by "+s_Sql_colonne.substring(0,s_Sql_colonne.length()-1);
    }
    
    
    
    try
    {
      PreparedStatement stmt = getConn().prepareStatement("select "+s_Sql_colonne+s_Sql_Sum+wc.toString()+s_sql_groupby);
      // seriale is the only placeholder here, so it is always index 1.
      if (l_seriale != null && !l_seriale.isEmpty()) stmt.setString(1, l_seriale);
      findFirstRecord(stmt);
    }
    catch(java.sql.SQLException e)
    { 
      handleDebug(e);
    } 
  }
  
  //***************************************************************************
  public Vectumerator findMagSaldiArticoloByCR( RigaDocumentoCR CR, int pageNumber, int pageRows)
  //***************************************************************************
  {
    String s_Sql_Find="select A.id_articolo, A.id_articoloVariante, A.id_articoloTaglia, A.id_magFisico, A.seriale, A.id_clifor,  "
    		+"SUM(A.kg*segnoMov) as kg, SUM(A.mt*segnoMov) as mt, SUM(A.nr*segnoMov) as nr "
            +"from RIGA_DOCUMENTO AS A  "
            +"INNER JOIN ARTICOLO AS B ON A.id_articolo = B.id_articolo ";

    String s_Sql_Group=" group by A.id_articolo, id_articoloVariante, id_articoloTaglia, A.id_magFisico, A.seriale, A.id_clifor ";
    String s_Sql_Order= " order by B.nome, A.id_magFisico, A.id_clifor ";
    

    String s_Sql_Having = "";

    // 1 keeps positive balances, 2 negative ones, and 3 any non-zero one. Any other value returns
    // every group.
    if (CR.getFlgInMagazzino()==1) 
    {
      s_Sql_Having = " Having SUM(kg*segnoMov) > 0 OR SUM(mt*segnoMov) > 0 OR SUM(nr*segnoMov) > 0 ";
    }
    else if (CR.getFlgInMagazzino()==2)
    {
      s_Sql_Having = " Having SUM(kg*segnoMov) < 0 OR SUM(mt*segnoMov) < 0 OR SUM(nr*segnoMov) < 0 ";
    } else if (CR.getFlgInMagazzino()==3)
    {
      s_Sql_Having = " Having SUM(kg*segnoMov) <> 0 OR SUM(mt*segnoMov) <> 0 OR SUM(nr*segnoMov) <> 0 ";
    }
    
    WcString wc = new WcString();
    List<String> searchParams = new ArrayList<String>();

    wc.addWc("A.id_magFisico>0"); // faccio vedere solo la merce nei magazzini fisici

    // Each space-separated token must match (the tokens are ANDed), and '*' acts as a wildcard.
    // "ros lan" binds "ros%" three times and "%,ros%", then "%lan%" three times and "%,%lan%".
    // Tokens after the first may match anywhere, and codiciAlternativi is matched after a comma.
    if (!CR.getSearchTxt().isEmpty() && !CR.getSearchTxt().equals("*"))
    {
      String star = "";
      String temp = CR.getSearchTxt();
      temp = temp.replace("*", "%");
      StringTokenizer st =  new StringTokenizer(temp.trim(), " ");
      StringBuffer txt = new StringBuffer("(");
      while (st.hasMoreTokens())
      {
        String token = star + st.nextToken();
        txt.append("(B.codice like ? or B.nome like ? or B.codiceProduttore like ? or B.codiciAlternativi like ?)");
        searchParams.add(token+"%");
        searchParams.add(token+"%");
        searchParams.add(token+"%");
        searchParams.add("%,"+token+"%");
        if (st.hasMoreTokens()) 
        {
          txt.append(" and ");
          star = "%";
        }
      }
      txt.append(")");
      wc.addWc(txt.toString());
    }

    if (CR.getId_articolo()>0) wc.addWc(" A.id_articolo = "+CR.getId_articolo());
    
    if (CR.getId_articoloVariante()>0) wc.addWc(" A.id_articoloVariante = "+CR.getId_articoloVariante());
    
    if (CR.getId_magFisico()>0) wc.addWc(" A.id_magFisico = "+CR.getId_magFisico());
    
    if (CR.getId_clifor()>0) wc.addWc(" A.id_clifor = "+CR.getId_clifor());

    try
    {
      // The where clause comes before group by, and HAVING filters the summed groups.
      PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Group+s_Sql_Having+s_Sql_Order);
      int paramIndex = 1;
      // Four placeholders per token, bound in the order they were added above.
      for (String p : searchParams) stmt.setString(paramIndex++, p);
      return findRows(stmt, pageNumber, pageRows);
    }
    catch(java.sql.SQLException e)
    {
      handleDebug(e);
      // On SQL errors the caller gets an empty result, not an exception.
      return AB_EMPTY_VECTUMERATOR;
    }
  }
  
   //***************************************************************************
  public Vectumerator findMagFilatoSaldiArticoloFilatoByCR( RigaDocumentoCR CR, int pageNumber, int pageRows)
  //***************************************************************************
  {
    // The select starts from ARTICOLO_FILATO and LEFT JOINs colours and movements, grouping per
    // yarn and colour.
    String s_Sql_Find="select B.id_articoloFilato, C.id_articoloFilatoColore ,"
            + "  SUM(A.kg*segnoMov) as kg, SUM(A.mt*segnoMov) as mt, SUM(A.nr*segnoMov) as nr "
            + "from ARTICOLO_FILATO AS B "
            + " LEFT JOIN ARTICOLO_FILATO_COLORE AS C ON B.id_articoloFilato=C.id_articoloFilato "
            + "  LEFT JOIN RIGA_DOCUMENTO AS A "
            + " ON A.id_articoloFilato=B.id_articoloFilato "
            + " and A.id_articoloFilatoColore=C.id_articoloFilatoColore "
            + "left JOIN MAG_FISICO AS D ON A.id_magFisico=D.id_magFisico ";
    
    
    if (CR.getFlgTipoMagazzino()>0)
    {
      // s_Sql_Find ends with the MAG_FISICO join, so this condition becomes part of that join's ON
      // clause.
      s_Sql_Find+=" and D.flgTipo = "+CR.getFlgTipoMagazzino();
    }

    String s_Sql_Group=" group by B.id_articoloFilato, C.id_articoloFilatoColore";
    String s_Sql_Order= " order by B.nome, C.nomeV, A.seriale ";
    

    String s_Sql_Having = "";

    if (CR.getFlgInMagazzino()==1) 
    {
      s_Sql_Having = " Having SUM(A.kg*segnoMov) > 0 OR SUM(A.mt*segnoMov) > 0 OR SUM(A.nr*segnoMov) > 0 ";
    }
    else if (CR.getFlgInMagazzino()==2)
    {
      s_Sql_Having = " Having SUM(A.kg*segnoMov) < 0 OR SUM(A.mt*segnoMov) < 0 OR SUM(A.nr*segnoMov) < 0 ";
    } 
    
    WcString wc = new WcString();
    List<String> searchParams = new ArrayList<String>();

    wc.addWc("A.id_magFisico>0"); // faccio vedere solo la merce nei magazzini fisici

    if (!CR.getSearchTxt().isEmpty() && !CR.getSearchTxt().equals("*"))
    {
      String star = "";
      String temp = CR.getSearchTxt();
      temp = temp.replace("*", "%");
      StringTokenizer st =  new StringTokenizer(temp.trim(), " ");
      StringBuffer txt = new StringBuffer("(");
      while (st.hasMoreTokens())
      {
        String token = star + st.nextToken();
        txt.append("(B.codice like ? or B.nome like ? or B.codiceProduttore like ? or B.codiciAlternativi like ?)");
        searchParams.add(token+"%");
        searchParams.add(token+"%");
        searchParams.add(token+"%");
        searchParams.add("%,"+token+"%");
        if (st.hasMoreTokens()) 
        {
          txt.append(" and ");
          star = "%";
        }
      }
      txt.append(")");
      wc.addWc(txt.toString());
    }

    if (CR.getId_articolo()>0) wc.addWc("B.id_articolo = "+CR.getId_articolo());
    
    if (CR.getId_magFisico()>0) wc.addWc(" A.id_magFisico = "+CR.getId_magFisico());
    
    if (CR.getId_clifor()>0) wc.addWc(" A.id_clifor = "+CR.getId_clifor());

    try
    {
      PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Group+s_Sql_Having+s_Sql_Order);
      int paramIndex = 1;
      for (String p : searchParams) stmt.setString(paramIndex++, p);
      return findRows(stmt, pageNumber, pageRows);
    }
    catch(java.sql.SQLException e)
    {
      handleDebug(e);
      return AB_EMPTY_VECTUMERATOR;
    }
  }
  
  
  
//**************************************************************************************************
  public ResParm saveMagSuRIgaDocumento()
//**************************************************************************************************
  {
    RigaDocumento bean = this;
    ResParm rp = new ResParm(true);
    
    // Rows with id_articolo 0 write no movement, and the method returns the initial successful rp.
    if (bean.getId_articolo() != 0)
    { // potrebbe essere un articolo di tipo memo
      
      // se ho il mag fisicopartenza o arrivo sul documento li prendo da li, altrimenti li prendo dalla causale
      
      
      long magPartenza = 0;
      long magArrivo=0;

      long flgInternoPartenza = 0;
      long flgInternoArrivo = 0;
      
      // A warehouse set on the document overrides the one from the document type's causale. If
      // both are 0, no movement is written for that side.
      if (bean.getDocumento().getId_magFisicoPartenza() == 0)
      {
        
        if (bean.getDocumento().getTipoDocumento().getCausaleMagazzino().getId_magFisicoPartenza()>0)
        {
          magPartenza=bean.getDocumento().getTipoDocumento().getCausaleMagazzino().getId_magFisicoPartenza();
          flgInternoPartenza=bean.getDocumento().getTipoDocumento().getCausaleMagazzino().getMagFisicoPartenza().getFlgTipo();
        }
      } else
      {
        magPartenza = bean.getDocumento().getId_magFisicoPartenza();
        flgInternoPartenza=bean.getDocumento().getMagFisicoPartenza().getFlgTipo();
      }

      if (bean.getDocumento().getId_magFisicoArrivo() == 0)
      {
        if (bean.getDocumento().getTipoDocumento().getCausaleMagazzino().getId_magFisicoArrivo()>0)
        {
          magArrivo=bean.getDocumento().getTipoDocumento().getCausaleMagazzino().getId_magFisicoArrivo();
          flgInternoArrivo=bean.getDocumento().getTipoDocumento().getCausaleMagazzino().getMagFisicoArrivo().getFlgTipo();
        }
      } else
      {
        magArrivo=bean.getDocumento().getId_magFisicoArrivo();
        flgInternoArrivo=bean.getDocumento().getMagFisicoArrivo().getFlgTipo();
      }

     
      // mag partenza,
      if (magPartenza != 0)
      {
        // A departure is normally -1 and an arrival +1. flgReso reverses both signs.
        long segnoMov = -1;;
        if (bean.getFlgReso() == 1)
        {
          segnoMov = 1;
        }

        bean.setSegnoMov(segnoMov);
        bean.setId_causaleMagazzino(bean.getDocumento().getTipoDocumento().getId_causaleMagazzino());
        bean.setId_magFisico(magPartenza); 
        //NON DEVE ESSERE SEMPRE 0, è 0 solo per i magazzini interni. mettiamo l'id_clifor per quelli esterni
       
        if (flgInternoPartenza==1)
          bean.setId_clifor(0); // per i magazzini interni estraggo i dati da tutte le righe documen
        else bean.setId_clifor(bean.getDocumento().getId_clifor()); // per i magazzini esterni estraggo i dati dallo specifico fornitore
        rp = bean.superSave();
      }

      // mag arrivo
      if (rp.getStatus())
      {
        if (magArrivo != 0)
        {
          long segnoMov=1;
          if (bean.getFlgReso()==1)
          {
            segnoMov=-1;
          };

          // With no departure warehouse, this same row becomes the arrival movement instead of a
          // copy.
          if (magPartenza ==0)
          {
            bean.setSegnoMov(segnoMov);
            bean.setId_causaleMagazzino(bean.getDocumento().getTipoDocumento().getId_causaleMagazzino());
            bean.setId_magFisico(magArrivo);
            //NON DEVE ESSERE SEMPRE 0, è 0 solo per i magazzini interni. mettiamo l'id_clifor per quelli esterni
            if (flgInternoArrivo==1)
            bean.setId_clifor(0); // per i magazzini interni estraggo i dati da tutte le righe documen
            else bean.setId_clifor(bean.getDocumento().getId_clifor()); // per i magazzini esterni estraggo i dati dallo specifico fornitore
            
           rp = bean.superSave();

          }
          else
          {
            try
            {
              // When both warehouses are set, the arrival is written as a second row. DBState 0
              // and id 0 make superSave insert a new row instead of updating this one. It is
              // linked to the departure row, which already has its id because it was saved above.
              RigaDocumento rd2 = (RigaDocumento) bean.clone();
              rd2.setDBState(0);
              rd2.setId_rigaDocumento(0);
              rd2.setId_rigaDocumentoMov(bean.getId_rigaDocumento());
              rd2.setSegnoMov(segnoMov);
              rd2.setId_magFisico(magArrivo); 
              if (flgInternoArrivo==1)
                rd2.setId_clifor(0); // per i magazzini interni estraggo i dati da tutte le righe documen
              else rd2.setId_clifor(bean.getDocumento().getId_clifor()); // per i magazzini esterni estraggo i dati dallo specifico fornitore
              rd2.setId_rigaDocumentoMov(bean.getId_rigaDocumento());
             
              rp = rd2.superSave();
              
            } catch (Exception e)
            {
              // A clone or save failure is stored in rp rather than thrown.
              bean.handleDebug(e, 0);
              rp.setException(e);
            }
          }
        }
      } 
    }
    return rp;
  }


}
