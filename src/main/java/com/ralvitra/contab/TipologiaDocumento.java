/*
 * Maps one TIPOLOGIA_DOCUMENTO row: a description, two suffixes, a numeric code, numeric flags and
 * an electronic document type code. Its string getters turn null into an empty string and trim
 * every other value. A static lookup turns the electronic type code into a display label. findByCR
 * runs a paged word search on the description, and findByCodice looks up a row by its code.
 * getElencoStampe reads the linked TipologiaDocumentoTipoStampa rows and joins their print type
 * descriptions into one comma-separated string. Query failures drop the pooled connection and go
 * to handleDebug instead of being thrown.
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

public class TipologiaDocumento extends DBAdapter implements Serializable
{
  private static final long serialVersionUID = 1553591799856L;

  private long   id_tipologiaDocumento;
  private String descrizione;
  private String suffissoPD;
  private long   codice;
  private long   flgArticolo2;
  private long   flgGestioneSeparata;
  private String suffissoCR;
  private String flgTDFelett; // tipo documento elettronico
  
  public TipologiaDocumento(ApplParmFull newApplParmFull)
  {
    super(newApplParmFull);
  }  

  public TipologiaDocumento()
  {
    super();
  }  

  /**
   * Matching uses equals, so it is exact and case-sensitive: "TD04" yields "TD04 Nota di Credito",
   * while "td04" or any code not listed yields "??".
   */
  public final static String getTDFelett(String l_flgTDFelett)
  {
    if      (l_flgTDFelett.equals("TD01")) return "TD01 Fattura";
    else if (l_flgTDFelett.equals("TD02")) return "TD02 Acconto/Anticipo su Fattura";
    else if (l_flgTDFelett.equals("TD03")) return "TD03 Acconto/Anticipo su Parcella";
    else if (l_flgTDFelett.equals("TD04")) return "TD04 Nota di Credito";
    else if (l_flgTDFelett.equals("TD05")) return "TD05 Nota di Debito";
    else if (l_flgTDFelett.equals("TD06")) return "TD06 Parcella";
    else if (l_flgTDFelett.equals("TD16")) return "TD16 Integrazione ft. rev. charge interno";
    else if (l_flgTDFelett.equals("TD17")) return "TD17 Integr./autofattura per acquisto servizi dall'estero";
    else if (l_flgTDFelett.equals("TD18")) return "TD18 Integ. acquisto beni intracomunitari";
    else if (l_flgTDFelett.equals("TD19")) return "TD19 Integr./autofattura per acquisto beni ex art 17 co 2";
    else if (l_flgTDFelett.equals("TD20")) return "TD20 Autofattura per regolarizz. e integ. delle fatture";
    else if (l_flgTDFelett.equals("TD21")) return "TD21 Autofattura per splafonamento";
    else if (l_flgTDFelett.equals("TD22")) return "TD22 Estrazione beni da Deposito IVA";
    else if (l_flgTDFelett.equals("TD23")) return "TD23 Estrazione beni da Deposito IVA con versam. IVA";
    else if (l_flgTDFelett.equals("TD24")) return "TD24 Fatt. differita art. 21 co 4 lett. a";
    else if (l_flgTDFelett.equals("TD25")) return "TD25 Fatt. differita art. 21 co 4 terzo per. lett. b";
    else if (l_flgTDFelett.equals("TD26")) return "TD26 Fattura per autoconsumo o per cessioni gratuite";
    else                                   return "??";
  }
  
  public String getTDFelett()
  {
    // Going through getFlgTDFelett turns a null field into an empty string, which falls through to
    // "??" instead of reaching equals on null, and a padded value such as " TD01 " is trimmed so
    // it matches "TD01 Fattura".
    return getTDFelett(getFlgTDFelett());
  }
  
  public void setId_tipologiaDocumento(long newId_tipologiaDocumento)
  {
    id_tipologiaDocumento = newId_tipologiaDocumento;
  }

  public void setDescrizione(String newDescrizione)
  {
    descrizione = newDescrizione;
  }

  public void setSuffissoPD(String newSuffissoPD)
  {
    suffissoPD = newSuffissoPD;
  }

  public long getId_tipologiaDocumento()
  {
    return id_tipologiaDocumento;
  }

  public String getDescrizione()
  {
    // Null becomes "" and surrounding spaces are trimmed; getSuffissoPD, getSuffissoCR and
    // getFlgTDFelett apply the same rule.
    return (descrizione == null) ? "" : descrizione.trim();
  }

  public String getSuffissoPD()
  {
    return (suffissoPD == null) ? "" : suffissoPD.trim();
  }

  protected ResParm checkDeleteCascade()
  {
    // No dependent rows are checked here; the result is always a ResParm built with true.
    return new ResParm(true);      
  }

  protected void deleteCascade()
  {
  }

  /**
   * Each space-separated word of the search text must match the description. For example, "ro ma"
   * builds ((A.descrizione like ?) and (A.descrizione like ?)) with the parameters %ro%, %ma%.
   * Blank search text adds no condition.
   */
  public Vectumerator<TipologiaDocumento> findByCR(TipologiaDocumentoCR CR, int pageNumber, int pageRows)
  {
    String s_Sql_Find  = "select DISTINCT A.* from TIPOLOGIA_DOCUMENTO AS A";
    String s_Sql_Order = " ORDER BY A.descrizione"; 
    WcString wc = new WcString();
    List<String> params = new ArrayList<String>();

    if (!CR.getSearchTxt().trim().isEmpty())
    {
      StringTokenizer st = new StringTokenizer(CR.getSearchTxt().trim(), " ");
      StringBuffer    txt = new StringBuffer("(");
      while (st.hasMoreTokens()) 
      {
        String token = st.nextToken();
        txt.append("(A.descrizione like ?)");
        // The % wildcards go into the bound value rather than the SQL text, so each word matches
        // as a substring anywhere in the description.
        params.add("%"+token+"%");
        if (st.hasMoreTokens()) txt.append(" and ");
      }
      txt.append(")");
      // All the word conditions go into wc as one parenthesised condition.
      wc.addWc(txt.toString());
    }    

    try
    {
      PreparedStatement stmt  = getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order);
      // JDBC parameter indexes start at 1, and params holds one entry per word in placeholder
      // order.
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

  public long getCodice()
  {
    return codice;
  }

  public void setCodice(long codice)
  {
    this.codice = codice;
  }

  public Vectumerator<TipologiaDocumentoTipoStampa> findByTipologiaDocumento()
  {
    // A new TipologiaDocumentoTipoStampa sharing this object's getApFull() runs the query for this
    // row's id, and the rows come back sorted by print type description.
    return new TipologiaDocumentoTipoStampa(getApFull()).findByTipologiaDocumento(getId_tipologiaDocumento());
  }

  public String getElencoStampe()
  {
    // A zero id returns "" without touching the database.
    if (getId_tipologiaDocumento() == 0)
      return "";
    StringBuilder          sb = new StringBuilder();
    TipologiaDocumentoTipoStampa  row;

    Vectumerator<TipologiaDocumentoTipoStampa> vec = findByTipologiaDocumento();
    while(vec.hasMoreElements())
    {
      row = vec.nextElement();
      sb.append(row.getTipoStampaDocumento().getDescrizione());
      // The separator is added only when another row follows, so descriptions X and Y give "X, Y"
      // with no trailing comma, and no rows give "".
      if (vec.hasMoreElements()) sb.append(", ");
    }
      
    return sb.toString();
  }

  public long getFlgArticolo2()
  {
    return flgArticolo2;
  }

  public void setFlgArticolo2(long flgArticolo2)
  {
    this.flgArticolo2 = flgArticolo2;
  }
  
  // ritorna il corrente
  public void findByCodice(long l_codice)
  {
    String s_Sql_Find  = "select DISTINCT A.* from TIPOLOGIA_DOCUMENTO AS A";
    String s_Sql_Order = " ORDER BY A.descrizione"; 
    WcString wc = new WcString();

    // If several rows share the code, ORDER BY A.descrizione decides which one comes first for
    // findFirstRecord.
    wc.addWc("A.codice="+l_codice);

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

  public long getFlgGestioneSeparata()
  {
    return flgGestioneSeparata;
  }

  public void setFlgGestioneSeparata(long flgGestioneSeparata)
  {
    this.flgGestioneSeparata = flgGestioneSeparata;
  }

  public String getSuffissoCR()
  {
    return (suffissoCR == null) ? "" : suffissoCR.trim();
  }

  public void setSuffissoCR(String suffissoCR)
  {
    this.suffissoCR = suffissoCR;
  }
  
  public String getDescrizione(String lang)
  {
    // Delegates the language-specific description to DBAdapter, whereas the no-argument
    // getDescrizione reads the local field.
    return super.getDescrizione(lang);
  }

  public String getFlgTDFelett()
  {
    return (flgTDFelett == null) ? "" : flgTDFelett.trim();
  }

  public void setFlgTDFelett(String flgTDFelett)
  {
    this.flgTDFelett = flgTDFelett;
  }
  
}
