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
 * <p> Title: Confezione </p>
 *
 * <p>CLASSE con getter e setter standard di un record della Tabella CONFEZIONE.</p>
 */

public class Confezione extends DBAdapter implements Serializable
  {
  /**
   * SerialVersion Number per persistenza oggetto su file.
   */
  private static final long serialVersionUID = 1468228167203L;

  private long id_confezione;
  private String descrizione;
  private long flgTipo;

  /**
   * Costruttore parametrizzato (abituale)
   * @param newApplParmFull
   */
  public Confezione(ApplParmFull newApplParmFull)
    {
    // Costruttore parametrizzato standard.
    super(newApplParmFull);
    } // end of Confezione()

  /**
   * Costruttore di default.
   */
  public Confezione()
    {}

  // Setter di tutti gli attributi correlati al campo DB
  public void setId_confezione(long newId_confezione)
    {
    this.id_confezione = newId_confezione;
    }

  @Override
  public void setDescrizione(String newDescrizione)
    {
    this.descrizione = newDescrizione;
    }

  public void setFlgTipo(long newFlgTipo)
    {
    this.flgTipo = newFlgTipo;
    }

  // Getter di tutti gli attributi correlati al campo DB
  public long getId_confezione()
    {
    return id_confezione;
    }

  @Override
  public String getDescrizione()
    {
    // A null description returns an empty string and surrounding blanks are trimmed.
    return (descrizione == null) ? "" : descrizione.trim();
    }

  public long getFlgTipo()
    {
    return flgTipo;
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
   * Trova tutti i record della tabella CONFEZIONE
   *
   * @param CR CR - Opzioni di ricerca
   * @param pageNumber numero di pagina (per paginazione)
   * @param pageRows numero di righe per pagina (per paginazione)
   * @return Vectumerator contenente i record trovati (paginati)
   */
  public Vectumerator<Confezione> findByCR(ConfezioneCR CR, int pageNumber, int pageRows)
    {
    String s_Sql_Find = "select DISTINCT A.* from CONFEZIONE AS A";
    String s_Sql_Order = "";

    // Costruisco le wc
    WcString wc = new WcString();
    // Values are added in the same order as their placeholders, so entry i binds to parameter i +
    // 1.
    List<String> params = new ArrayList<String>();
    if(!CR.getSearchTxt().trim().isEmpty())
    {
    // Blank search text skips this block and every row is returned, paged. Each word the tokenizer
    // yields adds one placeholder.
    StringTokenizer st = new StringTokenizer(CR.getSearchTxt().trim()," ");
    StringBuffer txt = new StringBuffer("(");
    while(st.hasMoreTokens())
    {
    String token = st.nextToken();
    txt.append("(A.Descrizione like ?)");
    // Each word is bound once.
    params.add("%"+token+"%");
    // " and " goes only between words, so all words must match.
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

  } // end of class Confezione
