/*
 * Models a DOC_PREL row that links a document type (id_tipoDocumento) to another document type
 * (id_tipoDocumentoPrel) with a generation mode, and runs the queries over that table. Each id has
 * a matching TipoDocumento field that is filled lazily through getSecondaryObject and cleared
 * whenever the id changes. The list queries build their conditions in a WcString, prepare the SQL
 * on getConn() and page the results with findRows. On error they return AB_EMPTY_VECTUMERATOR. The
 * two single lookups pass their statement to findFirstRecord and return nothing.
 */
package com.ralvitra.contab;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.WcString;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Vectumerator;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Informazioni sulle gerarchie dei documenti
*/
public class DocPrel extends _ContabAdapter implements Serializable{

  /**
   * Codes stored in flgTipoGenerazione; getTipoGenerazione maps each one to its label.
   */
  public final static long TIPO_GENERAZIONE_RIGA_0 = 0;//Riga->Riga
  public final static long TIPO_GENERAZIONE_DOC_1 = 1;//Doc->Doc
  public final static long TIPO_GENERAZIONE_TIPO_ART_2 = 2;//Tipo Articolo
  private long id_docPrel;
  private long id_tipoDocumentoPrel;
  private long id_tipoDocumento;
  private TipoDocumento tipoDocumentoPrel;
  private TipoDocumento tipoDocumento;
  private long flgTipoGenerazione;

  public DocPrel(ApplParmFull newApplParmFull) {
    super(newApplParmFull);
  }

  public DocPrel() {
  }

  /**
   * Any code other than the three constants, such as 3, yields an empty string rather than an
   * error.
   */
  public static final String getTipoGenerazione(long l_flgTipoGenerazione) {
    if (l_flgTipoGenerazione == TIPO_GENERAZIONE_RIGA_0) {
      return "Riga Riga";
    }
    if (l_flgTipoGenerazione == TIPO_GENERAZIONE_DOC_1) {
      return "Per documento";
    }
    if (l_flgTipoGenerazione == TIPO_GENERAZIONE_TIPO_ART_2) {
      return "Per tipo articolo/riga";
    }
    return "";
  }

  public String getTipoGenerazione() {
    // This static method is called through this, so it is the same as
    // DocPrel.getTipoGenerazione(flgTipoGenerazione).
    return this.getTipoGenerazione(this.getFlgTipoGenerazione());
  }

  public void setId_docPrel(long newId_docPrel) {
    id_docPrel = newId_docPrel;
  }

  public void setId_tipoDocumentoPrel(long newId_tipoDocumentoPrel) {
    // Clearing the cached object makes the next getTipoDocumentoPrel call pass null to
    // getSecondaryObject, not the TipoDocumento of the old id.
    id_tipoDocumentoPrel = newId_tipoDocumentoPrel;
    this.setTipoDocumentoPrel(null);
  }

  public void setId_tipoDocumento(long newId_tipoDocumento) {
    // Same reset as setId_tipoDocumentoPrel, for the tipoDocumento cache.
    id_tipoDocumento = newId_tipoDocumento;
    this.setTipoDocumento(null);
  }

  public long getId_docPrel() {
    return id_docPrel;
  }

  public long getId_tipoDocumentoPrel() {
    return id_tipoDocumentoPrel;
  }

  public long getId_tipoDocumento() {
    return id_tipoDocumento;
  }

  public void setTipoDocumentoPrel(TipoDocumento newTipoDocumentoPrel) {
    tipoDocumentoPrel = newTipoDocumentoPrel;
  }

  public TipoDocumento getTipoDocumentoPrel() {
    // The cached object, the class and the current id go to getSecondaryObject, and its result
    // replaces the cache.
    tipoDocumentoPrel = this.getSecondaryObject(tipoDocumentoPrel, TipoDocumento.class, this.getId_tipoDocumentoPrel());
    return tipoDocumentoPrel;
  }

  public void setTipoDocumento(TipoDocumento newTipoDocumento) {
    tipoDocumento = newTipoDocumento;
  }

  public TipoDocumento getTipoDocumento() {
    tipoDocumento = this.getSecondaryObject(tipoDocumento, TipoDocumento.class, this.getId_tipoDocumento());
    return tipoDocumento;
  }

  protected void deleteCascade() {
  }

  /**
   * Returns the requested page of DOC_PREL rows filtered by CR's search text. With blank search
   * text this method adds no condition, and s_Sql_Order is empty, so rows come back in no set
   * order.
   */
  public Vectumerator findByCR(DocPrelCR CR, int pageNumber, int pageRows) {
    String s_Sql_Find = "select DISTINCT A.* from DOC_PREL AS A";
    String s_Sql_Order = "";
    WcString wc = new WcString();
    List<String> params = new ArrayList<String>();
    if (!CR.getSearchTxt().trim().isEmpty()) {
      // Splits on spaces. Each token must match Cognome or Nome, and every token must match. For
      // "Rossi Mario" the clause is ((A.Cognome like ? or A.Nome like ?) and (A.Cognome like ? or
      // A.Nome like ?)) with parameters %Rossi%, %Rossi%, %Mario%, %Mario%.
      StringTokenizer st = new StringTokenizer(CR.getSearchTxt().trim(), " ");
      StringBuffer txt = new StringBuffer("(");
      while (st.hasMoreTokens()) {
        String token = st.nextToken();
        // search tokens are bound as parameters
        txt.append("(A.Cognome like ? or A.Nome like ?)");
        params.add("%" + token + "%");
        params.add("%" + token + "%");
        if (st.hasMoreTokens()) {
          txt.append(" and ");
        }
      }
      txt.append(")");
      wc.addWc(txt.toString());
    }
    try {
      PreparedStatement stmt = this.getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
      // JDBC parameter indexes start at 1, and params was filled in the same order as the
      // placeholders, so index i+1 binds params.get(i).
      for (int i = 0; i < params.size(); i++) {
        stmt.setString(i + 1, params.get(i));
      }
      return this.findRows(stmt, pageNumber, pageRows);
    } catch (SQLException e) {
      this.handleDebug(e);
      // Only SQLException is caught here; the other finders catch any Exception.
      return AB_EMPTY_VECTUMERATOR;
    }
  }

  /**
   * Looks up the DOC_PREL row for the given pair of ids and passes it to findFirstRecord. Nothing
   * is returned, and a failure only reaches handleDebug.
   */
  public void findByTipoDocumentoTipoDocumentoPrel(long l_id_tipoDocumento, long l_id_tipoDocumentoPrel) {
    String s_Sql_Find = "select  A.* from DOC_PREL AS A";
    String s_Sql_order = "";
    WcString wc = new WcString();
    // The ids are longs, so concatenating them yields plain numeric literals.
    wc.addWc("A.id_tipoDocumento=" + l_id_tipoDocumento);
    wc.addWc("A.id_tipoDocumentoPrel=" + l_id_tipoDocumentoPrel);
    try {
      PreparedStatement stmt = this.getConn().prepareStatement((s_Sql_Find + wc + s_Sql_order));
      this.findFirstRecord(stmt);
    } catch (Exception e) {
      this.handleDebug(e, 0);
    }
  }

  /**
   * Ricerca le possibili generazioni di documenti oppure il tipo di generazione dal doc principale ai prelevati
   * @param l_tipoRicerca long 0 for all Documents, 1 for flgUsato null or 0, 2 for flgUsato=1
   * @param l_id_tipoDocumento long
   * @param pageNumber int
   * @param pageRows int
   * @return Vectumerator
   */
  public Vectumerator<DocPrel> findPrelevabiliByTipoDocumentoGen(long l_id_tipoDocumento, long l_tipoRicerca, int pageNumber, int pageRows) {
    // B is the TIPO_DOCUMENTO row of id_tipoDocumentoPrel, so the flgUsato filter and the ordering
    // apply to that type, not to l_id_tipoDocumento.
    String s_Sql_Find = "select  A.* from DOC_PREL AS A,TIPO_DOCUMENTO AS B";
    String s_Sql_order = " order by B.descrizione";
    WcString wc = new WcString();
    wc.addWc("A.id_tipoDocumentoPrel=B.id_tipoDocumento");
    wc.addWc("A.id_tipoDocumento=" + l_id_tipoDocumento);
    // Any other value, including 0, adds no flgUsato condition; a null flag counts as unused, like
    // 0.
    if (l_tipoRicerca == 1) {
      wc.addWc("(B.flgUsato is null or B.flgUsato=0)");
    } else if (l_tipoRicerca == 2) {
      wc.addWc("B.flgUsato=1");
    }
    try {
      PreparedStatement stmt = this.getConn().prepareStatement((s_Sql_Find + wc + s_Sql_order));
      return this.findRows(stmt, pageNumber, pageRows);
    } catch (Exception e) {
      this.handleDebug(e, 0);
      return AB_EMPTY_VECTUMERATOR;
    }
  }

  /**
   * Ricava i documenti generabili
   * @param l_id_tipoDocumentoPrel long
   * @param l_flgUsato long
   * @param l_id_tipologiaDocumento long 0 se tutte altrimenti seleziona il valore presente
   * @param pageNumber int
   * @param pageRows int
   * @return Vectumerator
   */
  public Vectumerator<DocPrel> findGenerabiliByTipoDocumentoPrel(long l_id_tipoDocumentoPrel, long l_flgUsato, long l_id_tipologiaDocumento, int pageNumber, int pageRows) {
    // Here B is joined on id_tipoDocumento instead, so the filters and the ordering apply to each
    // type whose rows reference l_id_tipoDocumentoPrel.
    String s_Sql_Find = "select  A.* from DOC_PREL AS A,TIPO_DOCUMENTO AS B";
    String s_Sql_order = " order by B.ordineNuovoDocumento, B.descrizione";
    WcString wc = new WcString();
    wc.addWc("A.id_tipoDocumento=B.id_tipoDocumento");
    wc.addWc("A.id_tipoDocumentoPrel=" + l_id_tipoDocumentoPrel);
    // Same meaning as l_tipoRicerca in findPrelevabiliByTipoDocumentoGen: 1 is unused or null, 2
    // is used, and any other value means no filter.
    if (l_flgUsato == 1) {
      wc.addWc("(B.flgUsato is null or B.flgUsato=0)");
    } else if (l_flgUsato == 2) {
      wc.addWc("B.flgUsato=1");
    }
    // Zero or a negative value keeps every tipologia.
    if (l_id_tipologiaDocumento > 0) {
      wc.addWc("B.id_tipologiaDocumento=" + l_id_tipologiaDocumento);
    }
    try {
      PreparedStatement stmt = this.getConn().prepareStatement((s_Sql_Find + wc + s_Sql_order));
      return this.findRows(stmt, pageNumber, pageRows);
    } catch (Exception e) {
      this.handleDebug(e, 0);
      return AB_EMPTY_VECTUMERATOR;
    }
  }

  /**
   * Does the same pair lookup as findByTipoDocumentoTipoDocumentoPrel, but the join also requires
   * a TIPO_DOCUMENTO row for id_tipoDocumentoPrel. The order by only matters when several rows
   * match, because only the first is taken.
   */
  public void findByTipoDocumentoGenPrel(long l_id_tipoDocumentoGen, long l_id_tipoDocumentoPrel) {
    String s_Sql_Find = "select  A.* from DOC_PREL AS A,TIPO_DOCUMENTO AS B";
    String s_Sql_order = " order by B.descrizione";
    WcString wc = new WcString();
    wc.addWc("A.id_tipoDocumentoPrel=B.id_tipoDocumento");
    wc.addWc("A.id_tipoDocumentoPrel=" + l_id_tipoDocumentoPrel);
    wc.addWc("A.id_tipoDocumento=" + l_id_tipoDocumentoGen);
    try {
      PreparedStatement stmt = this.getConn().prepareStatement((s_Sql_Find + wc + s_Sql_order));
      this.findFirstRecord(stmt);
    } catch (Exception e) {
      this.handleDebug(e, 0);
    }
  }

  public long getFlgTipoGenerazione() {
    return flgTipoGenerazione;
  }

  public void setFlgTipoGenerazione(long flgTipoGenerazione) {
    this.flgTipoGenerazione = flgTipoGenerazione;
  }
}
