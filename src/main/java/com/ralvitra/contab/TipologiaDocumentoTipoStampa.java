/*
 * Maps one TIPOLOGIA_DOCUMENTO_TIPO_STAMPA row, which links a TipologiaDocumento to a
 * TipoStampaDocumento by id; both related objects are cached and resolved through
 * getSecondaryObject. Changing an id clears its cached object. findByCR pages through links
 * filtered by words in the print type description. findByTipologiaDocumento lists every link of
 * one document type sorted by print type description, and TipologiaDocumento uses it to build its
 * list of print types. SQL errors drop the pooled connection, go to handleDebug and yield
 * AB_EMPTY_VECTUMERATOR.
 */
package com.ralvitra.contab;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Vectumerator;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class TipologiaDocumentoTipoStampa extends DBAdapter implements Serializable
{
  private static final long serialVersionUID = 1553591799904L;

  private long                  id_tipologiaDocumentoTipoStampa;
  private long                  id_tipologiaDocumento;
  private long                  id_tipoStampaDocumento;
  private TipologiaDocumento    tipologiaDocumento;
  private TipoStampaDocumento   tipoStampaDocumento;
  
  public TipologiaDocumentoTipoStampa(ApplParmFull newApplParmFull)
  {
    super(newApplParmFull);
  }  

  public TipologiaDocumentoTipoStampa()
  {
    super();
  }  

  public void setId_tipologiaDocumentoTipoStampa(long newId_tipologiaDocumentoTipoStampa)
  {
    id_tipologiaDocumentoTipoStampa = newId_tipologiaDocumentoTipoStampa;
  }

  public void setId_tipologiaDocumento(long newId_tipologiaDocumento)
  {
    id_tipologiaDocumento = newId_tipologiaDocumento;
    // Dropping the cached TipologiaDocumento keeps it in step with the new id;
    // setId_tipoStampaDocumento does the same for the print type.
    setTipologiaDocumento(null);
  }

  public void setId_tipoStampaDocumento(long newId_tipoStampaDocumento)
  {
    id_tipoStampaDocumento = newId_tipoStampaDocumento;
    setTipoStampaDocumento(null);
  }

  public long getId_tipologiaDocumentoTipoStampa()
  {
    return id_tipologiaDocumentoTipoStampa;
  }

  public long getId_tipologiaDocumento()
  {
    return id_tipologiaDocumento;
  }

  public long getId_tipoStampaDocumento()
  {
    return id_tipoStampaDocumento;
  }

  public void setTipologiaDocumento(TipologiaDocumento newTipologiaDocumento)
  {
    tipologiaDocumento = newTipologiaDocumento;
  }

  public TipologiaDocumento getTipologiaDocumento()
  {
    // Whatever getSecondaryObject returns for the cached object and the current id is stored back,
    // so the next call passes it in again.
    tipologiaDocumento = getSecondaryObject(tipologiaDocumento, TipologiaDocumento.class, getId_tipologiaDocumento());
    return tipologiaDocumento;
  }

  public void setTipoStampaDocumento(TipoStampaDocumento newTipoStampaDocumento)
  {
    tipoStampaDocumento = newTipoStampaDocumento;
  }

  public TipoStampaDocumento getTipoStampaDocumento()
  {
    tipoStampaDocumento = getSecondaryObject(tipoStampaDocumento, TipoStampaDocumento.class, getId_tipoStampaDocumento());
    return tipoStampaDocumento;
  }

  protected ResParm checkDeleteCascade()
  {
    // Always reports true; no dependent rows are checked before a delete.
    return new ResParm(true);      
  }

  protected void deleteCascade()
  {
  }

  /**
   * Word-by-word search on the print-type description, with no ORDER BY, so row order is up
   * to the database.
   */
  public Vectumerator<TipologiaDocumentoTipoStampa> findByCR(TipologiaDocumentoTipoStampaCR CR, int pageNumber, int pageRows)
  {
    // The left join keeps links that have no matching TIPO_STAMPA_DOCUMENTO row. Such rows come
    // back when the search text is blank, but with B.descrizione null they fail every like
    // condition once words are given.
    String s_Sql_Find  = "select DISTINCT A.* from TIPOLOGIA_DOCUMENTO_TIPO_STAMPA AS A"
                       + " left join TIPO_STAMPA_DOCUMENTO AS B on A.id_tipoStampaDocumento=B.id_tipoStampaDocumento";
    String s_Sql_Order = ""; 
    WcString wc = new WcString();
    List<String> params = new ArrayList<String>();

    if (!CR.getSearchTxt().trim().isEmpty())
    {
      StringTokenizer st = new StringTokenizer(CR.getSearchTxt().trim(), " ");
      StringBuffer    txt = new StringBuffer("(");
      while (st.hasMoreTokens()) 
      {
        String token = st.nextToken();
        txt.append("(B.descrizione like ?)");
        // As in TipologiaDocumento.findByCR, each word becomes a %word% parameter and every word
        // condition must hold; for example, "a4 col" binds %a4% and %col%.
        params.add("%"+token+"%");
        if (st.hasMoreTokens()) txt.append(" and ");
      }
      txt.append(")");
      wc.addWc(txt.toString());
    }    

    try
    {
      PreparedStatement stmt  = getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order);
      for (int i = 0; i < params.size(); i++) stmt.setString(i + 1, params.get(i));
      return findRows(stmt, pageNumber, pageRows);
    }  
    catch(SQLException e) 
    {
      removeCPConnection();
      handleDebug(e);
      return AB_EMPTY_VECTUMERATOR;
    }
  }

  public Vectumerator<TipologiaDocumentoTipoStampa> findByTipologiaDocumento(long l_id_tipologiaDocumento)
  {
    // Here the join is inner, so a link whose print type row is missing is left out, and
    // B.descrizione is available for the ordering.
    String s_Sql_Find  = "select DISTINCT A.* from TIPOLOGIA_DOCUMENTO_TIPO_STAMPA AS A"
                       + " inner join TIPO_STAMPA_DOCUMENTO AS B on A.id_tipoStampaDocumento=B.id_tipoStampaDocumento";
    String s_Sql_Order = " order by B.descrizione"; 
    WcString wc = new WcString();

    wc.addWc("A.id_tipologiaDocumento="+l_id_tipologiaDocumento);

    try
    {
      PreparedStatement stmt  = getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order);
      return findRows(stmt);
    }  
    catch(SQLException e) 
    {
      removeCPConnection();
      handleDebug(e);
      return AB_EMPTY_VECTUMERATOR;
    }
  }
}
