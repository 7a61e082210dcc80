package com.ralvitra.tex.anag;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.util.Vectumerator;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * <p> Title: ColoreFilato </p>
 *
 * <p>CLASSE con getter e setter standard di un record della Tabella COLORE_FILATO.</p>
 */

public class ColoreFilato extends DBAdapter implements Serializable
  {
  /**
   * SerialVersion Number per persistenza oggetto su file.
   */
  private static final long serialVersionUID = 1468228167115L;

  private long id_coloreFilato;
  private String descrizione;
  private long flgGreggio;
  private long id_fondo;
  private Fondo fondo;

  /**
   * Costruttore parametrizzato (abituale)
   * @param newApplParmFull
   */
  public ColoreFilato(ApplParmFull newApplParmFull)
    {
    // Costruttore parametrizzato standard.
    super(newApplParmFull);
    } // end of ColoreFilato()

  /**
   * Costruttore di default.
   */
  public ColoreFilato()
    {}

  // Setter di tutti gli attributi correlati al campo DB
  public void setId_coloreFilato(long newId_coloreFilato)
    {
    this.id_coloreFilato = newId_coloreFilato;
    }

  @Override
  public void setDescrizione(String newDescrizione)
    {
    this.descrizione = newDescrizione;
    }

  public void setFlgGreggio(long newFlgGreggio)
    {
    this.flgGreggio = newFlgGreggio;
    }

  public void setId_fondo(long newId_fondo)
    {
    this.id_fondo = newId_fondo;
    // Clearing the cached Fondo makes getFondo look it up again for the new id instead of
    // returning the object of the previous id.
    setFondo(null); 
    }

  // Getter di tutti gli attributi correlati al campo DB
  public long getId_coloreFilato()
    {
    return id_coloreFilato;
    }

  @Override
  public String getDescrizione()
    {
    // A null description comes back as an empty string and surrounding blanks are dropped, so
    // callers compare without null checks.
    return (descrizione == null) ? "" : descrizione.trim();
    }

  public long getFlgGreggio()
    {
    return flgGreggio;
    }

  public long getId_fondo()
    {
    return id_fondo;
    }

  /**
   * Imposta l'oggetto Fondo referenziato tramite l'attributo id_fondo.
   * @param newFondo nuovo oggetto di riferimento, cioè UNA istanza di Fondo.
   */
  public void setFondo(Fondo newFondo)
    {
    this.fondo = newFondo; 
    }

  /**
   * Ottiene l'oggetto referenziato, avvalendosi del legame via id_
   * @return UNA istanza di Fondo.
   */
  public Fondo getFondo()
    {
    // The result replaces the cached reference, so the next call passes the same id and this
    // object back to getSecondaryObject.
    fondo = getSecondaryObject(fondo, Fondo.class, getId_fondo());
    return fondo;
    }

  @Override
  protected ResParm checkDeleteCascade()
    {
    ResParm resEc = new ResParm(true);

    // ...eseguire qui eventuali controlli di eliminazione in cascata

    return resEc;
    } // end of checkDeleteCascade()

  @Override
  protected void deleteCascade()
    {
    // ...eseguire qui eventuali operazioni di pulizia in cascata

    } // end of deleteCascade()

  /**
   * Trova tutti i record della tabella COLORE_FILATO
   *
   * @param CR CR - Opzioni di ricerca
   * @param pageNumber numero di pagina (per paginazione)
   * @param pageRows numero di righe per pagina (per paginazione)
   * @return Vectumerator contenente i record trovati (paginati)
   */
  public Vectumerator<ColoreFilato> findByCR(ColoreFilatoCR CR, int pageNumber, int pageRows)
    {
    String s_Sql_Find = "select DISTINCT A.* from COLORE_FILATO AS A";
    String s_Sql_Order = "";

    // Costruisco le wc
    WcString wc = new WcString();
    
    // Computed once so the placeholder added here and the setString below stay in step; it is
    // parameter 1 only because it is the first condition carrying a "?".
    boolean hasSearchTxt = !CR.getSearchTxt().trim().isEmpty();
    if(hasSearchTxt)
      wc.addWc("A.descrizione like ?");
    
    // flgGreggioS defaults to -1 in the CR, and any negative value adds no filter; 0 also matches
    // rows where the column is NULL; a positive value is matched exactly, e.g. 2 gives
    // "A.flgGreggio = 2".
    if(CR.getFlgGreggioS()==0)
      wc.addWc("(A.flgGreggio = 0 OR A.flgGreggio IS NULL)");
    else
    if(CR.getFlgGreggioS() > 0)
      wc.addWc("A.flgGreggio = " + CR.getFlgGreggioS());
    
    try
      {
      PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order);
      if(hasSearchTxt)
        stmt.setString(1, "%"+CR.getSearchTxt().trim()+"%");
      return findRows(stmt, pageNumber, pageRows);
      }
    catch(SQLException e)
      {
      // On failure the connection is dropped and an empty result comes back, so callers cannot
      // tell an error from no matches.
      removeCPConnection();
      handleDebug(e);
      return AB_EMPTY_VECTUMERATOR;
      }
    }

    /**
     * Exact match on the description as passed, not trimmed; the first row found is loaded into
     * this object, and any exception is only logged.
     */
    public void findByDescrizione( String l_descrizione )
  {
  // Definisco la select di base
  String s_Sql_Find = "select DISTINCT A.* from COLORE_FILATO  AS A" ;
  String s_Sql_Order = " order by A.descrizione";

  // Costruisco le wc
  WcString wc = new WcString();
  wc.addWc("A.descrizione = ?");

  try
    {
    // Cerco finche' non trovo un record per la wc corrente
    PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find+wc+s_Sql_Order);
    stmt.setString(1, l_descrizione);
    findFirstRecord(stmt);
    }
  catch(Exception e)
    {
    handleDebug(e, 2);
    }
  } // end of findByDescrizione()

  } // end of class ColoreFilato
