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
 * <p> Title: FaseLavorazione </p>
 *
 * <p>CLASSE con getter e setter standard di un record della Tabella FASE_LAVORAZIONE.</p>
 */

public class FaseLavorazione extends DBAdapter implements Serializable
  {
  /**
   * SerialVersion Number per persistenza oggetto su file.
   */
  private static final long serialVersionUID = 1468228167621L;

  private long id_faseLavorazione;
  private long codFase;
  private String descrizione;
  private String descrizioneBreve;

  /**
   * Costruttore parametrizzato (abituale)
   * @param newApplParmFull
   */
  public FaseLavorazione(ApplParmFull newApplParmFull)
    {
    // Costruttore parametrizzato standard.
    super(newApplParmFull);
    } // end of FaseLavorazione()

  /**
   * Costruttore di default.
   */
  public FaseLavorazione()
    {}

  // Setter di tutti gli attributi correlati al campo DB
  public void setId_faseLavorazione(long newId_faseLavorazione)
    {
    this.id_faseLavorazione = newId_faseLavorazione;
    }

  public void setCodFase(long newCodFase)
    {
    this.codFase = newCodFase;
    }

  @Override
  public void setDescrizione(String newDescrizione)
    {
    this.descrizione = newDescrizione;
    }

  public void setDescrizioneBreve(String newDescizioneBreve)
    {
    this.descrizioneBreve = newDescizioneBreve;
    }

  // Getter di tutti gli attributi correlati al campo DB
  public long getId_faseLavorazione()
    {
    return id_faseLavorazione;
    }

  public long getCodFase()
    {
    return codFase;
    }

  @Override
  public String getDescrizione()
    {
    return (descrizione == null) ? "" : descrizione.trim();
    }

  public String getDescrizioneBreve()
    {
    // Both descriptions return an empty string for null and are trimmed, so callers need no null
    // checks.
    return (descrizioneBreve == null) ? "" : descrizioneBreve.trim();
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
   * Trova tutti i record della tabella FASE_LAVORAZIONE
   *
   * @param CR CR - Opzioni di ricerca
   * @param pageNumber numero di pagina (per paginazione)
   * @param pageRows numero di righe per pagina (per paginazione)
   * @return Vectumerator contenente i record trovati (paginati)
   */
  public Vectumerator<FaseLavorazione> findByCR(FaseLavorazioneCR CR, int pageNumber, int pageRows)
    {
    String s_Sql_Find = "select DISTINCT A.* from FASE_LAVORAZIONE AS A";
    String s_Sql_Order = "";

    // Costruisco le wc
    WcString wc = new WcString();
    // Values are added in the same order as their placeholders, so entry i binds to parameter i +
    // 1.
    List<String> params = new ArrayList<String>();
    if(!CR.getSearchTxt().trim().isEmpty())
    {
    // Blank search text skips this block and every row is returned, paged. Two words give two
    // pairs joined by " and ", with four bound values.
    StringTokenizer st = new StringTokenizer(CR.getSearchTxt().trim()," ");
    StringBuffer txt = new StringBuffer("(");
    while(st.hasMoreTokens())
    {
    String token = st.nextToken();
    txt.append("(A.Descrizione like ? or A.DescrizioneBreve like ?)");
    // Each word is bound twice, once for each column in its pair.
    params.add("%"+token+"%");
    params.add("%"+token+"%");
    // " and " goes only between pairs, so every word must match in one of the two columns.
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
      // On failure the connection is dropped and an empty result comes back, so callers cannot
      // tell an error from no matches.
      removeCPConnection();
      handleDebug(e);
      return AB_EMPTY_VECTUMERATOR;
      }
    }

  } // end of class FaseLavorazione
