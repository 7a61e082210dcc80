package com.ralvitra.tex.anag;

import com.ralvitra.anag.Clifor;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.util.Vectumerator;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * <p> Title: ColoreFilatoFornitore </p>
 *
 * <p>CLASSE con getter e setter standard di un record della Tabella COLORE_FILATO_FORNITORE.</p>
 */

public class ColoreFilatoFornitore extends DBAdapter implements Serializable
  {
  /**
   * SerialVersion Number per persistenza oggetto su file.
   */
  private static final long serialVersionUID = 1468228167138L;

  private long id_coloreFilatoFornitore;
  private long id_clifor;
  private long id_coloreFilato;
  private String descrizione;
  private Clifor clifor;
  private ColoreFilato coloreFilato;

  /**
   * Costruttore parametrizzato (abituale)
   * @param newApplParmFull
   */
  public ColoreFilatoFornitore(ApplParmFull newApplParmFull)
    {
    // Costruttore parametrizzato standard.
    super(newApplParmFull);
    } // end of ColoreFilatoFornitore()

  /**
   * Costruttore di default.
   */
  public ColoreFilatoFornitore()
    {}

  // Setter di tutti gli attributi correlati al campo DB
  public void setId_coloreFilatoFornitore(long newId_coloreFilatoFornitore)
    {
    this.id_coloreFilatoFornitore = newId_coloreFilatoFornitore;
    }

  public void setId_clifor(long newId_clifor)
    {
    this.id_clifor = newId_clifor;
    // Clearing the cached Clifor makes getClifor reload it for the new id.
    setClifor(null); 
    }

  public void setId_coloreFilato(long newId_coloreFilato)
    {
    this.id_coloreFilato = newId_coloreFilato;
    // Clearing the cached ColoreFilato makes getColoreFilato reload it for the new id.
    setColoreFilato(null); 
    }

  @Override
  public void setDescrizione(String newDescrizione)
    {
    this.descrizione = newDescrizione;
    }

  // Getter di tutti gli attributi correlati al campo DB
  public long getId_coloreFilatoFornitore()
    {
    return id_coloreFilatoFornitore;
    }

  public long getId_clifor()
    {
    return id_clifor;
    }

  public long getId_coloreFilato()
    {
    return id_coloreFilato;
    }

  @Override
  public String getDescrizione()
    {
    // A null value returns an empty string and surrounding blanks are trimmed.
    return (descrizione == null) ? "" : descrizione.trim();
    }

  /**
   * Imposta l'oggetto Clifor referenziato tramite l'attributo id_clifor.
   * @param newClifor nuovo oggetto di riferimento, cioè UNA istanza di Clifor.
   */
  public void setClifor(Clifor newClifor)
    {
    this.clifor = newClifor; 
    }

  /**
   * Ottiene l'oggetto referenziato, avvalendosi del legame via id_
   * @return UNA istanza di Clifor.
   */
  public Clifor getClifor()
    {
    clifor = getSecondaryObject(clifor, Clifor.class, getId_clifor());
    return clifor;
    }

  /**
   * Imposta l'oggetto ColoreFilato referenziato tramite l'attributo id_coloreFilato.
   * @param newColoreFilato nuovo oggetto di riferimento, cioè UNA istanza di ColoreFilato.
   */
  public void setColoreFilato(ColoreFilato newColoreFilato)
    {
    this.coloreFilato = newColoreFilato; 
    }

  /**
   * Ottiene l'oggetto referenziato, avvalendosi del legame via id_
   * @return UNA istanza di ColoreFilato.
   */
  public ColoreFilato getColoreFilato()
    {
    // The result replaces the cached reference, so the next call hands it back to
    // getSecondaryObject with the current id.
    coloreFilato = getSecondaryObject(coloreFilato, ColoreFilato.class, getId_coloreFilato());
    return coloreFilato;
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
   * Trova tutti i record della tabella COLORE_FILATO_FORNITORE
   *
   * @param CR CR - Opzioni di ricerca
   * @param pageNumber numero di pagina (per paginazione)
   * @param pageRows numero di righe per pagina (per paginazione)
   * @return Vectumerator contenente i record trovati (paginati)
   */
  public Vectumerator<ColoreFilatoFornitore> findByCR(ColoreFilatoFornitoreCR CR, int pageNumber, int pageRows)
    {
    String s_Sql_Find = "select DISTINCT A.* from COLORE_FILATO_FORNITORE AS A";
    String s_Sql_Order = "";

    // Costruisco le wc
    WcString wc = new WcString();
    // Values are added in the same order as their placeholders, so entry i binds to parameter i +
    // 1.
    List<String> params = new ArrayList<String>();
    // Blank or all-space search text adds no condition and every row is returned, paged.
    if(!CR.getSearchTxt().trim().isEmpty())
    {
    // Splits on spaces; runs of spaces yield no empty words. "rosso scuro" gives "((A.Descrizione like
    // ?) and (A.Descrizione like ?))" with two values "%rosso%", "%scuro%".
    StringTokenizer st = new StringTokenizer(CR.getSearchTxt().trim()," ");
    StringBuffer txt = new StringBuffer("(");
    while(st.hasMoreTokens())
    {
    String token = st.nextToken();
    txt.append("(A.Descrizione like ?)");
    // Each word is bound once.
    params.add("%"+token+"%");
    // " and " goes only between words, so every word must match in the description.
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
      // On failure the connection is dropped and an empty result comes back, so an error looks
      // like no matches.
      removeCPConnection();
      handleDebug(e);
      return AB_EMPTY_VECTUMERATOR;
      }
    }

  } // end of class ColoreFilatoFornitore
