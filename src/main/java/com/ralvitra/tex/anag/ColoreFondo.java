package com.ralvitra.tex.anag;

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

/**
 * <p> Title: ColoreFondo </p>
 *
 * <p>CLASSE con getter e setter standard di un record della Tabella COLORE_FONDO.</p>
 */

public class ColoreFondo extends DBAdapter implements Serializable
  {
  /**
   * SerialVersion Number per persistenza oggetto su file.
   */
  private static final long serialVersionUID = 1468228167159L;

  private long id_coloreFondo;
  private long id_fondo;
  private String colore;
  private Fondo fondo;

  /**
   * Costruttore parametrizzato (abituale)
   * @param newApplParmFull
   */
  public ColoreFondo(ApplParmFull newApplParmFull)
    {
    // Costruttore parametrizzato standard.
    super(newApplParmFull);
    } // end of ColoreFondo()

  /**
   * Costruttore di default.
   */
  public ColoreFondo()
    {}

  // Setter di tutti gli attributi correlati al campo DB
  public void setId_coloreFondo(long newId_coloreFondo)
    {
    this.id_coloreFondo = newId_coloreFondo;
    }

  public void setId_fondo(long newId_fondo)
    {
    this.id_fondo = newId_fondo;
    // Clearing the cached Fondo makes getFondo reload it for the new id.
    setFondo(null); 
    }

  public void setColore(String newColore)
    {
    this.colore = newColore;
    }

  // Getter di tutti gli attributi correlati al campo DB
  public long getId_coloreFondo()
    {
    return id_coloreFondo;
    }

  public long getId_fondo()
    {
    return id_fondo;
    }

  public String getColore()
    {
    // A null colour returns an empty string and surrounding blanks are trimmed.
    return (colore == null) ? "" : colore.trim();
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
    // The result replaces the cached reference, so the next call hands it back with the current
    // id.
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
   * Trova tutti i record della tabella COLORE_FONDO
   *
   * @param CR CR - Opzioni di ricerca
   * @param pageNumber numero di pagina (per paginazione)
   * @param pageRows numero di righe per pagina (per paginazione)
   * @return Vectumerator contenente i record trovati (paginati)
   */
  public Vectumerator<ColoreFondo> findByCR(ColoreFondoCR CR, int pageNumber, int pageRows)
    {
    String s_Sql_Find = "select DISTINCT A.* from COLORE_FONDO AS A";
    String s_Sql_Order = "";

    // Costruisco le wc
    WcString wc = new WcString();
    // Values are added in the same order as their placeholders, so entry i binds to parameter i +
    // 1.
    List<String> params = new ArrayList<String>();
    if(!CR.getSearchTxt().trim().isEmpty())
    {
    // Blank search text skips this block and every row is returned. Each word the tokenizer yields
    // adds one placeholder and one "%word%" value.
    StringTokenizer st = new StringTokenizer(CR.getSearchTxt().trim()," ");
    StringBuffer txt = new StringBuffer("(");
    while(st.hasMoreTokens())
    {
    String token = st.nextToken();
    txt.append("(A.colore like ?)");
    params.add("%"+token+"%");
    // " and " goes only between conditions, so every word must match the colour.
    if(st.hasMoreTokens())
    txt.append(" and ");
    }
    txt.append(")");
    wc.addWc(txt.toString());
    }
    try
      {
      PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order);
      // Valorizzo i parametri della ricerca nell'ordine delle wc
      for(int i = 0; i < params.size(); i++)
        stmt.setString(i + 1, params.get(i));
      return findRows(stmt, pageNumber, pageRows);
      }
    catch(SQLException e)
      {
      // On failure the connection is dropped and an empty result comes back.
      removeCPConnection();
      handleDebug(e);
      return AB_EMPTY_VECTUMERATOR;
      }
    }

  /**
   * Trova tutti i colori associati a un fondo.
   * @param id_fondo id del fondo
   * @return Vectumerator contenente i record trovati
   */
  public Vectumerator<ColoreFondo> findByFondo(long id_fondo)
    {
    String s_Sql_Find = "select DISTINCT A.* from COLORE_FONDO AS A";
    String s_Sql_Order = "";

    // Costruisco le wc
    WcString wc = new WcString();
    // The id is a long written straight into the SQL, e.g. 42 gives "A.id_fondo = 42"; 0 simply
    // matches rows whose id_fondo is 0.
    wc.addWc(" A.id_fondo = " + id_fondo);
                
    try
      {
      PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order);
      // No paging here: every colour of the fondo is returned in one result.
      return findRows(stmt);
      }
    catch(SQLException e)
      {
      removeCPConnection();
      handleDebug(e);
      return AB_EMPTY_VECTUMERATOR;
      }
    }
  
  /**
   * Carica il primo record con il colore indicato, tra i fondi dei dati tecnici tessuto indicati.
   * @param colore colore da cercare
   * @param id_datiTecniciTessuto id dei dati tecnici tessuto del fondo
   */

  public void findByColoreDatiTecnici(String colore, long id_datiTecniciTessuto)
  {
    // The inner join keeps only colours whose fondo exists and belongs to the given dati tecnici;
    // DISTINCT A.* returns only COLORE_FONDO columns.
    String s_Sql_Find = "select DISTINCT A.* from COLORE_FONDO AS A INNER JOIN FONDO AS B ON A.id_fondo = B.id_fondo ";
    String s_Sql_Order = "";

    // Costruisco le wc
    WcString wc = new WcString();
    // Compared exactly as passed, with no trimming; it is parameter 1 because the id condition
    // below is inlined and has no placeholder.
    wc.addWc(" A.colore = ? ");
    wc.addWc(" B.id_datiTecniciTessuto = " + id_datiTecniciTessuto);
    try
    {
       // Cerco finche' non trovo un record per la wc corrente
       PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order);       
       stmt.setString(1, colore);
       // With no order by, when several fondi of the same dati tecnici carry the colour, the
       // database decides which row gets loaded.
       findFirstRecord(stmt);
    }
    catch(SQLException e)
    {
       // On failure the connection is dropped and the object is left unloaded; the caller receives
       // no error.
       removeCPConnection();
       handleDebug(e);
    }
  }
  } // end of class ColoreFondo
