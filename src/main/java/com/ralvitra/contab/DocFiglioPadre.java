/*
 * Represents one parent–child link between two Documento rows of DOC_FIGLIO_PADRE: it holds both
 * ids and caches both Documento objects, which are resolved through getSecondaryObject. Setting
 * either id clears the matching cached object. Each finder builds its SQL text from a select, the
 * conditions collected in a WcString and an optional ORDER BY. It prepares that text on getConn()
 * and passes the statement to findRows for lists or to findFirstRecord for a single row. On
 * SQLException every finder drops the pooled connection, hands the error to handleDebug, and the
 * list finders return AB_EMPTY_VECTUMERATOR.
 */
package com.ralvitra.contab;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.WcString;
import com.ralvitra.util.Vectumerator;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class DocFiglioPadre extends _ContabAdapter implements Serializable
{
  private long      id_documentoPadre;
  private long      id_documentoFiglio;
  /**
   * Cached parent and child documents; each is set to null whenever its id changes, and the
   * getters replace it with what getSecondaryObject returns.
   */
  private Documento documentoPadre;
  private Documento documentoFiglio;
  
  private long      id_docFiglioPadre;

  public DocFiglioPadre(ApplParmFull newApplParmFull)
  {
    super(newApplParmFull);
  }  

  public DocFiglioPadre()
  {
    super();
  }  

  public void setId_documentoPadre(long newId_documentoPadre)
  {
    id_documentoPadre = newId_documentoPadre;
    // Clearing the cached parent stops getDocumentoPadre from starting from a Documento that was
    // resolved for the previous id.
    setDocumentoPadre(null);
  }

  public void setId_documentoFiglio(long newId_documentoFiglio)
  {
    id_documentoFiglio = newId_documentoFiglio;
    setDocumentoFiglio(null);
  }

  public long getId_documentoPadre()
  {
    return id_documentoPadre;
  }

  public long getId_documentoFiglio()
  {
    return id_documentoFiglio;
  }

  public void setDocumentoPadre(Documento newDocumentoPadre)
  {
    documentoPadre = newDocumentoPadre;
  }

  public Documento getDocumentoPadre()
  {
    // The cached object, the class and the current id go to getSecondaryObject, and its result is
    // stored back before being returned, so the next call passes it in again.
    documentoPadre = getSecondaryObject(documentoPadre, Documento.class, getId_documentoPadre());
    return documentoPadre;
  }

  public void setDocumentoFiglio(Documento newDocumentoFiglio)
  {
    documentoFiglio = newDocumentoFiglio;
  }

  public Documento getDocumentoFiglio()
  {
    documentoFiglio = getSecondaryObject(documentoFiglio, Documento.class, getId_documentoFiglio());
    return documentoFiglio;
  }

  protected void deleteCascade()
  {
  }

  public Vectumerator findByCR(DocFiglioPadreCR CR, int pageNumber, int pageRows)
  {
    // No condition is added to wc and there is no ORDER BY; pageNumber and pageRows are handed
    // unchanged to findRows.
    String s_Sql_Find  = "select DISTINCT A.* from DOC_FIGLIO_PADRE AS A";
    String s_Sql_Order = ""; 
    WcString wc = new WcString();

    try
    {
      PreparedStatement stmt  = getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order);
      return findRows(stmt, pageNumber, pageRows);
    }  
    catch(SQLException e) 
    {
      // The pooled connection is discarded before the error is passed to handleDebug, and the
      // caller gets AB_EMPTY_VECTUMERATOR instead of an exception.
      removeCPConnection();
      handleDebug(e);
      return AB_EMPTY_VECTUMERATOR;
    }
  }

  // ricava tutti i figli del documento padre
  public Vectumerator findByPadre(long l_id_documentoPadre)
  {
    String s_Sql_Find  = "select DISTINCT A.* from DOC_FIGLIO_PADRE AS A, DOCUMENTO as B";
    String s_Sql_Order = " order by B.id_esercizio, B.progDocumento";
    WcString wc = new WcString();

    // Joining on the child id makes B the child document, so the ORDER BY on B.id_esercizio and
    // B.progDocumento sorts the children, not the parent.
    wc.addWc("A.id_documentoFiglio=B.id_documento");
    wc.addWc("A.id_documentoPadre="+l_id_documentoPadre);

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

  // ricava la corrente
  public void findByDocumentoFiglioPadre(long l_id_documentoFiglio, long l_id_documentoPadre)
  {
    // Both ids are required conditions and there is no ORDER BY, so if more than one row holds the
    // pair, the database decides which row reaches findFirstRecord first.
    String s_Sql_Find  = "select DISTINCT A.* from DOC_FIGLIO_PADRE AS A";
    WcString wc = new WcString();

    wc.addWc("A.id_documentoFiglio="+l_id_documentoFiglio);
    wc.addWc("A.id_documentoPadre="+l_id_documentoPadre);

    try
    {
      PreparedStatement stmt  = getConn().prepareStatement(s_Sql_Find+wc.toString());
      findFirstRecord(stmt);
    }  
    catch(SQLException e) 
    {
      removeCPConnection();
      handleDebug(e);
    }
  }

  public long getId_docFiglioPadre()
  {
    return id_docFiglioPadre;
  }

  public void setId_docFiglioPadre(long id_docFiglioPadre)
  {
    this.id_docFiglioPadre = id_docFiglioPadre;
  }
  
  // ricava il primo figlio di un dato tipo del documento padre
  public void findByDocumentoPadreTipoFiglio(long l_id_documentoPadre, long l_id_tipoDocumentoFiglio)
  {
    String s_Sql_Find  = "select DISTINCT A.* from DOC_FIGLIO_PADRE AS A, DOCUMENTO AS B";
    String s_Sql_Order = "";
    WcString wc = new WcString();

    // B is again the child document, which lets the B.id_tipoDocumento condition keep only
    // children of the given type; with s_Sql_Order empty, which matching child comes first is left
    // to the database.
    wc.addWc("A.id_documentoFiglio=B.id_documento");
    wc.addWc("A.id_documentoPadre="+l_id_documentoPadre);
    wc.addWc("B.id_tipoDocumento="+l_id_tipoDocumentoFiglio);

    try
    {
      PreparedStatement stmt  = getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order);
      findFirstRecord(stmt);
    }  
    catch(SQLException e) 
    {
      removeCPConnection();
      handleDebug(e);
    }
  }

  // ricava tutti i padri del documento figlio 
  public Vectumerator findByFiglio(long l_id_documentoFiglio)
  {
    String s_Sql_Find  = "select DISTINCT A.* from DOC_FIGLIO_PADRE AS A, DOCUMENTO as B";
    String s_Sql_Order = " order by B.id_esercizio, B.progDocumento";
    WcString wc = new WcString();

    // Here the join runs on the parent id, so B is the parent document and the ordering sorts the
    // parents of the given child.
    wc.addWc("A.id_documentoPadre=B.id_documento");
    wc.addWc("A.id_documentoFiglio="+l_id_documentoFiglio);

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
