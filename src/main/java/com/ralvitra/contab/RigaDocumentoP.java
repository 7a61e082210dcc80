/*
 * Stores and queries links in RIGA_DOCUMENTO_P, each tying a document row (id_rigaDocumento) to
 * the row it takes a quantity from (id_rigaDocumentoPrelevata), with the quantity taken. Related
 * Documento and RigaDocumento objects are cached in fields and loaded lazily from their ids;
 * changing an id clears the matching cache so the next getter reloads it. After a successful save
 * or delete, both linked rows recompute their quantities, and delete also resets flags and cancels
 * the movement. The finders add conditions to a base select through WcString, and two bulk
 * routines rebuild movements or movement rows from the existing links.
 */
package com.ralvitra.contab;

import com.ralvitra.anag.MagFisico;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Vectumerator;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RigaDocumentoP
  extends _ContabAdapter
  implements Serializable
{
    private static final long serialVersionUID = 1068781847344225625L;
    private long id_documento;
    private long id_rigaDocumento;
    private long id_rigaDocumentoPrelevata;
    private double quantitaPrelevata;
    /**
     * Cache for getDocumento, cleared by setId_documento; the other two object fields work the
     * same way with their ids.
     */
    private Documento documento;
    private RigaDocumento rigaDocumento;
    private RigaDocumento rigaDocumentoPrelevata;
    /**
     * Key of the link row itself.
     */
    private long id_rigaDocumentoP;

    
    /**
     * Costruttore con dichiarazione esplicita di ApplParm
     */
  public RigaDocumentoP(ApplParmFull newApplParmFull)
  {
    super(newApplParmFull);
  }
    
    
    /**
     * Costruttore di default
     */
  public RigaDocumentoP()
  {
  }

  /**
   * Clears the cached Documento so that getDocumento reloads it for the new id instead of
   * returning the object for the old one.
   */
  public void setId_documento(long newId_documento)
  {
    this.id_documento = newId_documento;
    setDocumento(null);
  }
  public void setId_rigaDocumento(long newId_rigaDocumento)
  {
    this.id_rigaDocumento = newId_rigaDocumento;
    setRigaDocumento(null);
  }
  public void setId_rigaDocumentoPrelevata(long newId_rigaDocumentoPrelevata)
  {
    this.id_rigaDocumentoPrelevata = newId_rigaDocumentoPrelevata;
    setRigaDocumentoPrelevata(null);
  }
  public void setQuantitaPrelevata(double newQuantitaPrelevata) {
    this.quantitaPrelevata = newQuantitaPrelevata;
  }

  public long getId_documento() { return this.id_documento; }

  public long getId_rigaDocumento() { return this.id_rigaDocumento; }

  public long getId_rigaDocumentoPrelevata() { return this.id_rigaDocumentoPrelevata; }

  public double getQuantitaPrelevata() { return this.quantitaPrelevata; }

  public void setDocumento(Documento newDocumento) {
    this.documento = newDocumento;
  }

  /**
   * Hands the cached object and the current id to getSecondaryObject and stores what comes back,
   * so later calls can reuse it until an id setter clears it.
   */
  public Documento getDocumento()
  {
    this.documento = getSecondaryObject(this.documento, Documento.class, getId_documento());

    return this.documento;
  }

  public void setRigaDocumento(RigaDocumento newRigaDocumento)
  {
    this.rigaDocumento = newRigaDocumento;
  }

  public RigaDocumento getRigaDocumento()
  {
    this.rigaDocumento = getSecondaryObject(this.rigaDocumento, RigaDocumento.class, getId_rigaDocumento());

    return this.rigaDocumento;
  }

  public void setRigaDocumentoPrelevata(RigaDocumento newRigaDocumentoPrelevata)
  {
    this.rigaDocumentoPrelevata = newRigaDocumentoPrelevata;
  }

  public RigaDocumento getRigaDocumentoPrelevata()
  {
    this.rigaDocumentoPrelevata = getSecondaryObject(this.rigaDocumentoPrelevata, RigaDocumento.class, getId_rigaDocumentoPrelevata());

    return this.rigaDocumentoPrelevata;
  }

  /**
   * Left empty, so the base delete removes no dependent records; the linked rows are updated in
   * delete instead.
   */
  @Override
  protected void deleteCascade()
  {
  }

  /**
   * Every token of the search text must match the description of the drawing or of the reserved
   * row. For example, "rossi mario" gives two AND-ed groups with the parameters %rossi%, %mario%.
   * Blank text adds no condition. Returns the empty result on SQL error.
   */
  public Vectumerator findByCR(RigaDocumentoPCR CR, int pageNumber, int pageRows) {
    // R is joined to either linked row, so one link can produce two joined rows; DISTINCT keeps a
    // link that matches through both rows from appearing twice.
    String s_Sql_Find = "select DISTINCT A.* from RIGA_DOCUMENTO_P AS A left join RIGA_DOCUMENTO AS R on R.id_rigaDocumento in (A.id_rigaDocumento, A.id_rigaDocumentoPrelevata)";
    String s_Sql_Order = "";
    WcString wc = new WcString();
    List<String> params = new ArrayList<String>();

    // getSearchTxt must not be null, since trim is called on it; whitespace-only text adds no
    // condition.
    if (!CR.getSearchTxt().trim().isEmpty()) {
      StringTokenizer st = new StringTokenizer(CR.getSearchTxt().trim(), " ");
      StringBuffer txt = new StringBuffer("(");
      while (st.hasMoreTokens()) {
        String token = st.nextToken();
        // All token conditions test the same joined R row, so a link matches only if one of its
        // two rows holds every token, not when the tokens are split across the two descriptions.
        txt.append("(R.descrizioneRiga like ?)");
        // One parameter per token, in the same order as the appended SQL.
        params.add("%" + token + "%");
        // Puts " and " only between tokens, so a single token gives "((R.descrizioneRiga like
        // ?))".
        if (st.hasMoreTokens()) txt.append(" and ");
      }

      txt.append(")");

      wc.addWc(txt.toString());
    }
    try
    {
      PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
      for (int k = 0; k < params.size(); k++) {
        // JDBC parameters are 1-based, hence k + 1 for list index k.
        stmt.setString(k + 1, params.get(k));
      }
      return findRows(stmt, pageNumber, pageRows);
    } catch (SQLException e) {
      handleDebug(e); }
    return AB_EMPTY_VECTUMERATOR;
  }

  @Override
  public ResParm delete()
  {
    // Both linked rows are loaded before the base delete, and the recomputation below runs only
    // after it succeeds, so it sees the link row already gone.
    RigaDocumento rd = getRigaDocumento();
    RigaDocumento rdP = getRigaDocumentoPrelevata();
    long id_movimento = getId_rigaDocumentoP();
    ResParm rp = super.delete();



    if (rp.getStatus())
    {
      // Marks the source row as not taken (flag 0), re-derives its taken quantity and sets the
      // taken flag of its document to 0.
      rdP.setFlgRigaPrelevata(0L);
      rdP.aggiornaQuantitaPrelevata();
      rdP.getDocumento().aggiornaFlgDocumentoPrelevato(0L);
      rd.aggiornaQuantitaAssociata();
      // Cancels the target row's movement between the departure and arrival physical warehouses of
      // the causal of the source document's type.
      RigaDocumento.cancellaMovimento(rd, rdP.getDocumento().getTipoDocumento().getCausaleMagazzino().getId_magFisicoPartenza(), rdP.getDocumento().getTipoDocumento().getCausaleMagazzino().getId_magFisicoArrivo());

      rdP.getArticolo().resetCalcoloQuantita();
    }

    return rp;
  }

  /**
   * Removes only the link row and skips every follow-up update that delete performs.
   */
  public ResParm superDelete()
  {
    ResParm rp = super.delete();
    return rp;
  }

  @Override
  public ResParm save()
  {
    ResParm rp = super.save();
    // The linked rows are recomputed only when the save succeeded; on failure they are left
    // untouched.
    if (rp.getStatus()) {
      getRigaDocumentoPrelevata().aggiornaQuantitaPrelevata();
      getRigaDocumento().aggiornaQuantitaAssociata();
    }
    return rp;
  }

  public Vectumerator findByDocumento(long l_id_documento, int pageNumber, int pageRows) {
    String s_Sql_Find = "select DISTINCT A.* from RIGA_DOCUMENTO_P AS A";
    String s_Sql_Order = "";
    WcString wc = new WcString();

    // The id is a long written into the SQL text, so the statement binds no parameters; the next
    // two finders filter the same way on their own column.
    wc.addWc("A.id_documento=" + l_id_documento);

    try
    {
      PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
      return findRows(stmt, pageNumber, pageRows);
    } catch (SQLException e) {
      handleDebug(e); }
    return AB_EMPTY_VECTUMERATOR;
  }

  public Vectumerator findByRigaDocumento(long l_id_rigaDocumento, int pageNumber, int pageRows)
  {
    String s_Sql_Find = "select DISTINCT A.* from RIGA_DOCUMENTO_P AS A";
    String s_Sql_Order = "";
    WcString wc = new WcString();

    wc.addWc("A.id_rigaDocumento=" + l_id_rigaDocumento);

    try
    {
      PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
      return findRows(stmt, pageNumber, pageRows);
    } catch (SQLException e) {
      handleDebug(e); }
    return AB_EMPTY_VECTUMERATOR;
  }

  public Vectumerator findByRigaDocumentoPrelevata(long l_id_rigaDocumentoPrelevata, int pageNumber, int pageRows)
  {
    String s_Sql_Find = "select DISTINCT A.* from RIGA_DOCUMENTO_P AS A";
    String s_Sql_Order = "";
    WcString wc = new WcString();

    wc.addWc("A.id_rigaDocumentoPrelevata=" + l_id_rigaDocumentoPrelevata);

    try
    {
      PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
      return findRows(stmt, pageNumber, pageRows);
    } catch (SQLException e) {
      handleDebug(e); }
    return AB_EMPTY_VECTUMERATOR;
  }

  public void findByKey(RigaDocumentoPKey rdpK)
  {
    String s_Sql_Find = "select DISTINCT A.* from RIGA_DOCUMENTO_P AS A";
    String s_Sql_Order = "";
    WcString wc = new WcString();

    // Both ids must match; findFirstRecord loads the first hit into this object, and an
    // SQLException is only passed to handleDebug.
    wc.addWc("A.id_rigaDocumento=" + rdpK.getId_rigaDocumento());
    wc.addWc("A.id_rigaDocumentoPrelevata=" + rdpK.getId_rigaDocumentoPrelevata());
    try
    {
      PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
      findFirstRecord(stmt);
    }
    catch (SQLException e) {
      handleDebug(e);
    }
  }

  public long getId_rigaDocumentoP()
  {
    return this.id_rigaDocumentoP;
  }

  public void setId_rigaDocumentoP(long Id_rigaDocumentoP) {
    this.id_rigaDocumentoP = Id_rigaDocumentoP; }

  /**
   * Adds up quantitaPrelevata over every link that takes from the given row; getCount reads the
   * _tot alias, and 0.0 is returned on SQLException.
   */
  public double getQuantitaPrelevatoByRigaDocumentoPrelevata(long l_id_rigaDocumento) { String s_Sql_Find = "select SUM(quantitaPrelevata) as _tot from RIGA_DOCUMENTO_P AS A";
    String s_Sql_Order = "";
    WcString wc = new WcString();

    wc.addWc("A.id_rigaDocumentoPrelevata=" + l_id_rigaDocumento);

    try
    {
      PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);

      return getCount(stmt, "_tot");
    } catch (SQLException e) {
      handleDebug(e); }
    return 0.0D;
  }

  /**
   * Handles links whose source row no longer exists in RIGA_DOCUMENTO. For each one it deletes the
   * movements recorded for that source id and writes one negative movement on the target row's
   * article at the warehouse found by findMagazzinoOrdinato.
   */
  public void aggiustaOrdiniSuMovimenti()
  {
    try
    {
      HashMap<Long, Long> ht = new HashMap();
      String s_Sql_Find = "SELECT A.* FROM RIGA_DOCUMENTO_P AS A  WHERE A.id_rigaDocumentoPrelevata NOT IN (SELECT id_rigaDocumento FROM RIGA_DOCUMENTO)";

      PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find);
      Vectumerator vec = findRows(stmt, 0, 0);
      while (vec.hasMoreElements()) {
        RigaDocumentoP rdp = (RigaDocumentoP)vec.nextElement();
        long id_articolo = rdp.getRigaDocumento().getId_articolo();
        Movimento mov = new Movimento(getApFull());
        // Deletes the earlier movements before the new one is built, so rerunning the routine does
        // not stack movements for the same source id.
        mov.deleteP(rdp.getId_rigaDocumentoPrelevata());


        mov.setId_articolo(id_articolo);
        mov.setId_articoloVariante(rdp.getRigaDocumento().getId_articoloVariante());
        mov.setId_articoloTaglia(rdp.getRigaDocumento().getId_articoloTaglia());

        mov.setId_clifor(rdp.getRigaDocumento().getDocumento().getId_clifor());
        mov.setId_causaleMagazzino(rdp.getRigaDocumento().getDocumento().getTipoDocumento().getId_causaleMagazzino());
        MagFisico mag = new MagFisico(getApFull());
        mag.findMagazzinoOrdinato();
        mov.setId_magFisico(mag.getId_magFisico());
        mov.setId_rigaDocumento(rdp.getId_rigaDocumento());
        // flgUdm picks the unit field: 1 sets nr, 2 kg and 3 mt; for example, a taken quantity of
        // 5 with flgUdm 2 gives kg -5. Any other value sets no quantity before save.
        if (rdp.getRigaDocumento().getArticolo().getTipo().getTipologiaArticolo().getFlgUdm() == 1L) {
          mov.setNr(-1.0D * rdp.getQuantitaPrelevata());
        }
        else if (rdp.getRigaDocumento().getArticolo().getTipo().getTipologiaArticolo().getFlgUdm() == 2L) {
          mov.setKg(-1.0D * rdp.getQuantitaPrelevata());
        }
        else if (rdp.getRigaDocumento().getArticolo().getTipo().getTipologiaArticolo().getFlgUdm() == 3L) {
            mov.setMt(-1.0D * rdp.getQuantitaPrelevata());
        }
        
        mov.save();
        if (ht.containsKey(Long.valueOf(id_articolo))) {
          long qta = ht.get(Long.valueOf(id_articolo)).longValue();
          qta = (long)(qta + rdp.getQuantitaPrelevata());
          ht.put(Long.valueOf(id_articolo), Long.valueOf(qta));
        } else {
          ht.put(Long.valueOf(id_articolo), Long.valueOf((long)rdp.getQuantitaPrelevata()));
        }
      }
    }
    catch (SQLException e) {
      handleDebug(e);
    }
  }

  public double getQuantitaPrelevatoByRigaDocumento(long l_id_rigaDocumento) {
    String s_Sql_Find = "select SUM(quantitaPrelevata) as _tot from RIGA_DOCUMENTO_P AS A";
    String s_Sql_Order = "";
    WcString wc = new WcString();

    // Same total as above, but grouped by the target row instead of the source row.
    wc.addWc("A.id_rigaDocumento=" + l_id_rigaDocumento);

    try
    {
      PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);

      return getCount(stmt, "_tot");
    } catch (SQLException e) {
      handleDebug(e); }
    return 0.0D;
  }



  /**
   * Visits every link. A link whose target or source row resolves to id 0 goes through the full
   * delete; otherwise a copy of the target row is saved as a movement row that points back at both
   * rows.
   */
  public void aggiustaOrdiniSuRD()
  {
    try
    {
      int i = 0;
      int j = 0;
      int se1 = 10; int se2 = 100;

      String s_Sql_Find = "SELECT A.* FROM RIGA_DOCUMENTO_P AS A ";
      PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find);
      Vectumerator vec = findRows(stmt, 0, 0);
      while (vec.hasMoreElements()) {
        RigaDocumentoP row = (RigaDocumentoP)vec.nextElement();
        // An id of 0 on a loaded row is treated here as a missing record.
        if ((row.getRigaDocumento().getId_rigaDocumento() == 0L) || 
          (row.getRigaDocumentoPrelevata().getId_rigaDocumento() == 0L))
        {
          row.delete();
          System.out.println("x");
        } else {
          // The copy gets key 0 and DB state 0 before superSave, and the link's own target row is
          // never changed.
          RigaDocumento rd = (RigaDocumento)row.getRigaDocumento().clone();
          rd.setId_rigaDocumento(0L);
          rd.setDBState(0);
          rd.setId_rigaDocumentoMov(row.getId_rigaDocumento());
          rd.setId_rigaDocumentoPrelevata(row.getId_rigaDocumentoPrelevata());

          MagFisico mag = new MagFisico(getApFull());
          mag.findMagazzinoOrdinato();
          rd.setId_magFisico(mag.getId_magFisico());
          // Sign -1 together with the positive quantity set below, in the unit picked by flgUdm (1
          // nr, 2 kg, 3 mt).
          rd.setSegnoMov(-1L);

          if (row.getRigaDocumento().getArticolo().getTipo().getTipologiaArticolo().getFlgUdm() == 1L) 
            rd.setNr(row.getQuantitaPrelevata());
          else if (row.getRigaDocumento().getArticolo().getTipo().getTipologiaArticolo().getFlgUdm() == 2L) 
            rd.setKg(row.getQuantitaPrelevata());
          else if (row.getRigaDocumento().getArticolo().getTipo().getTipologiaArticolo().getFlgUdm() == 3L) {
            rd.setMt(row.getQuantitaPrelevata());
          }

          rd.setQuantitaPrelevata(row.getQuantitaPrelevata());
          rd.superSave();
        }
        // Progress output prints a dot every 10 links and a count every 100, for example "100  su
        // 250" when the result holds 250 records.
        i++; if ((se1 > 0) && (i % se1 == 0)) System.out.print("."); 
        if ((se2 > 0) && (i % se2 == 0)) System.out.println(i + "  su " + vec.getTotNumberOfRecords());
      }
    }
    catch (SQLException e) {
      handleDebug(e);
    } catch (Exception e) {
        handleDebug(e);
}
  }
}
