/*
 * Represents one price-list row for an article or article variant, loads it through SQL finders
 * and derives the prices shown for it. The stored net price takes its sign from the article's
 * negative flag. VAT comes from the article's rate, and the discount comes either from one
 * percentage or from three cascaded ones. getPrezzoFinaleLA chooses between the offer price, the
 * discounted list price, a price discounted from the article's base price, or zeros, by list type,
 * offer validity and effective percentage. The related list, article and variant are fetched
 * lazily by id. On save, a gross-price entry is converted to net, and the change date is stamped
 * when the price differs from the value snapshotted at load.
 */
package com.ralvitra.anag;

import com.ralvitra.art.Articolo;
import com.ralvitra.art.ArticoloVariante;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.util.DoubleOperator;
import com.ralvitra.util.Vectumerator;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Objects;

public class ListinoArticoloCOPIA extends _AnagAdapter {

  /**
   * The finders treat an id_articoloVariante of 0 or NULL as a row for the plain article rather
   * than for a variant.
   */
  private long id_listinoArticolo, id_listino, id_articolo, id_articoloVariante;
  private double prezzoLA;
  private Listino listino;
  private Articolo articolo;
  private ArticoloVariante articoloVariante;
  /**
   * prezzoLADb is the price as last read from the database, used to detect changes; prezzoConIvaLA
   * is a VAT-inclusive entry that is turned into prezzoLA at save time when non-zero.
   */
  private double percLA, prezzoOffertaLA, abbuonoPrezzoPubblicoLA, prezzoLADb, prezzoConIvaLA;
  private Date dataScadenzaOffertaLA, dataCambiamentoPrezzoLA;
  /**
   * The three cascaded percentages are used instead of percLA whenever isPercentualiSconto3() is
   * true.
   */
  private double percLA1, percLA3, percLA2;

  public ListinoArticoloCOPIA(ApplParmFull newApplParmFull) {
    super(newApplParmFull);
  }
  
  public ListinoArticoloCOPIA() {
    super();
  }

  public long getId_listinoArticolo() {
    return id_listinoArticolo;
  }
  
  public void setId_listinoArticolo(long id_listinoArticolo) {
    this.id_listinoArticolo = id_listinoArticolo;
  }
  
  public long getId_listino() {
    return id_listino;
  }
  
  public void setId_listino(long id_listino) {
    this.id_listino = id_listino;
  }
  
  public long getId_articolo() {
    return id_articolo;
  }
  
  public void setId_articolo(long id_articolo) {
    this.id_articolo = id_articolo;
  }
  
  public long getId_articoloVariante() {
    return id_articoloVariante;
  }
  
  public void setId_articoloVariante(long id_articoloVariante) {
    this.id_articoloVariante = id_articoloVariante;
  }
  
  /**
   * The stored sign is ignored: an article with flgNegativo 1 always yields a negative price and
   * any other article a positive one, so 12.5 becomes -12.5 for a flagged article and -12.5
   * becomes 12.5 otherwise. The article must be loadable, because its flag is read on every call.
   */
  public double getPrezzoLA() {
    if( this.getArticolo().getFlgNegativo() == 1 )
      return -Math.abs(this.prezzoLA);
    return Math.abs(this.prezzoLA);
  }
  
  public double getPrezzoIvaLA() {
    return DBAdapter.conIva(getPrezzoLA(), getArticolo().getIva().getAliquota());
  }

  public PrezzoArticolo getPrezzoFinaleIvaLA() {
    return getPrezzoFinaleLA().conIva(getArticolo().getIva().getAliquota());
  }
  
  /**
   * The abbuono is subtracted only for list type 99, after VAT is added, and only that path sets
   * scale 2 on the result.
   */
  public double getPrezzoIvaAbbuonoLA() {
    DoubleOperator dp = new DoubleOperator(
        DBAdapter.conIva(getPrezzoLA(), getArticolo().getIva().getAliquota()));
    if( this.getListino().getFlgTipoL() == 99L ) {
      dp.subtract(this.getAbbuonoPrezzoPubblicoLA());
      dp.setScale(2, 5);
    }
    return dp.getResult();
  }
  
  /**
   * Applies the effective percentage to the signed net price; for example, 10 percent on 50.00
   * gives (100 - 10) * 50 / 100 = 45.00. A zero percentage returns the price untouched, and a
   * negative one raises it.
   */
  public double getPrezzoScontatoLA() {
    double perc = getPercEffettiva();
    if( perc != 0.0 ) {
      DoubleOperator pps = new DoubleOperator(100F);
      pps.setScale(4,5);
      pps.subtract(perc);
      pps.multiply( getPrezzoLA());
      pps.divide(100F);
      pps.setScale(2,5);
      return pps.getResult();
    } else {
      return getPrezzoLA();
    }
  }

  /**
   * A list id of 0 or less yields all zeros, and a valid offer always wins with zero percentages
   * and the offer flag and expiry date set. Otherwise the outcome depends on the list type.
   */
  public PrezzoArticolo getPrezzoFinaleLA() {
    if( this.getId_listino() > 0 ) {
      if( this.getListino().getFlgTipoL() == 99L ) {
        if( this.isOffertaValida() ) {
          PrezzoArticolo pa = new PrezzoArticolo(this.getPrezzoOffertaLA(),
              0.0, this.getPrezzoOffertaLA(), 0.0, 0.0, 0.0, 0.0);
          pa.setOfferta(true);
          pa.setDataScadenzaOfferta(this.getDataScadenzaOffertaLA());
          return pa;
        } else {
          // For list type 99 the stored price, percLA, the discounted price, the three cascaded
          // percentages and the abbuono are all passed through.
          PrezzoArticolo pa = new PrezzoArticolo(
                this.getPrezzoLA(), this.getPercLA(), this.getPrezzoScontatoLA(),this.getPercLA1(),this.getPercLA2(),this.getPercLA3(),this.getAbbuonoPrezzoPubblicoLA());
          return pa;
        }
      } else {
        if( this.isOffertaValida() ) {
          PrezzoArticolo pa = new PrezzoArticolo(this.getPrezzoOffertaLA(),
              0.0, this.getPrezzoOffertaLA(), 0.0, 0.0, 0.0, 0.0);
          pa.setOfferta(true);
          pa.setDataScadenzaOfferta(this.getDataScadenzaOffertaLA());
          return pa;
        } else {
          // For other list types only a positive effective percentage triggers a discount; zero or
          // negative returns the stored price as both list and final price.
          double perc = getPercEffettiva();
          if( perc > 0.0 ) {
            if( this.getListino().getFlgTipoL() == 0L ) {
              // Type 0 lists discount the article's base price rather than the stored row price;
              // for example, base 80.00 at 20 percent gives 64.00. Any other type with a positive
              // percentage gets all zeros.
              double prezzobase = this.getArticolo().getPrezzoBase();
              DoubleOperator pps = new DoubleOperator(100F);
              pps.setScale(4,5);
              pps.subtract(perc);
              pps.multiply( prezzobase );
              pps.divide(100F);
              pps.setScale(2,5);
              PrezzoArticolo pa = new PrezzoArticolo(
                  prezzobase, this.getPercLA(), pps.getResult(),this.getPercLA1(),this.getPercLA2(),
                  this.getPercLA3(),this.getAbbuonoPrezzoPubblicoLA());
              return pa;
            } else if( this.getListino().getFlgTipoL() == 0L ) {
              if( articolo.getCostoAcquistoUltimo() > 0.0 ) {
                DoubleOperator pps = new DoubleOperator(100F);
                pps.setScale(4,5);
                pps.add(perc);
                pps.multiply( getArticolo().getCostoAcquistoUltimo() );
                pps.divide(100F);
                pps.setScale(2,5);
                PrezzoArticolo pa = new PrezzoArticolo(
                    pps.getResult(), 0, pps.getResult(),this.getPercLA1(),this.getPercLA2(),this.getPercLA3(),this.getAbbuonoPrezzoPubblicoLA());
                return pa;
              } else {
                PrezzoArticolo pa = new PrezzoArticolo(0, 0, 0, 0, 0, 0, 0);
                return pa;
              }
            } else {
              PrezzoArticolo pa = new PrezzoArticolo(0, 0, 0, 0, 0, 0, 0);
              return pa;
            }
          } else {
            PrezzoArticolo pa = new PrezzoArticolo(getPrezzoLA(), 0, getPrezzoLA(), 0, 0, 0, 0);
            return pa;
          }
        }
      }
    } else {
      PrezzoArticolo pa = new PrezzoArticolo(0, 0, 0, 0, 0, 0, 0);
      return pa;
    }
  }
  
  /**
   * Cascading stops at the first non-positive step, so percLA2 is only added when percLA1 is
   * positive, and percLA3 only when percLA2 is. The combination itself is delegated to
   * Listino.getSommaPercentuali.
   */
  public double getPercEffettiva() {
    if( isPercentualiSconto3() ) {
      double perc = this.getPercLA1();
      if( perc > 0.0 ) {
        if ( this.getPercLA2() > 0.0 ) {
          perc = Listino.getSommaPercentuali(perc,this.getPercLA2());
          if ( this.getPercLA3() > 0.0 ) {
            perc = Listino.getSommaPercentuali(perc,this.getPercLA3());
          }
        }
      }
      return perc;
    } else {
      return this.getPercLA();
    }
  }
  
  public void setPrezzoLA(double prezzoLA) {
    this.prezzoLA = prezzoLA;
  }
  
  public Articolo getArticolo() {
    // The cached field and the id go to getSecondaryObject, and its result replaces the cache, so
    // the related object follows the current id.
    articolo = getSecondaryObject(articolo, Articolo.class, getId_articolo());  
    return articolo;
  }
  
  public ArticoloVariante getArticoloVariante() {
    articoloVariante = getSecondaryObject(articoloVariante, ArticoloVariante.class, getId_articoloVariante());  
    return articoloVariante;
  }
  
  public Listino getListino() {
    listino = getSecondaryObject(listino, Listino.class, getId_listino());  
    return listino;
  }
  
  /**
   * Fills this object with the first matching row through findFirstRecord. On SQLException the
   * error goes to handleDebug and nothing is returned.
   */
  public void findByArticoloListino(long id_articolo, long id_listino) {
    String s_Sql_Find = "select DISTINCT A.* from LISTINO_ARTICOLO AS A";
    String s_Sql_Order = "";
    WcString wc = new WcString();
    wc.addWc("A.id_listino="+id_listino);
    wc.addWc("A.id_articolo="+id_articolo);
    wc.addWc("(A.id_articoloVariante=0 OR A.id_articoloVariante IS NULL)");
    try {
      PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find +  wc.toString() + s_Sql_Order);
      findFirstRecord(stmt);
    } catch(SQLException e) {
        handleDebug(e);
    }
  }
  
  public Vectumerator findPrezziByArticolo(long id_articolo) {
    // Rows are ordered by article name from the joined ARTICOLO table. Variant rows are excluded
    // by the same 0-or-NULL filter.
    String s_Sql_Find = "select DISTINCT A.* from LISTINO_ARTICOLO AS A INNER JOIN ARTICOLO AS B ON A.id_articolo = B.id_articolo";
    String s_Sql_Order = " ORDER BY B.nome";
    WcString wc = new WcString();
    wc.addWc("A.id_articolo="+id_articolo);
    wc.addWc("(A.id_articoloVariante=0 OR A.id_articoloVariante IS NULL)");
    try {
      PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find +  wc.toString() + s_Sql_Order);
      return findRows(stmt);
    } catch(SQLException e) {
        handleDebug(e);
        return AB_EMPTY_VECTUMERATOR;
    }
  }
  
  /**
   * Matches the exact variant id, so no NULL check is needed.
   */
  public void findByArticoloVarianteListino(long id_articoloVariante, long id_listino) {
    String s_Sql_Find = "select DISTINCT A.* from LISTINO_ARTICOLO AS A";
    String s_Sql_Order = "";
    WcString wc = new WcString();
    wc.addWc("id_listino="+id_listino);
    wc.addWc("id_articoloVariante="+id_articoloVariante);
    try {
      PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find +  wc.toString() + s_Sql_Order);
      findFirstRecord(stmt);
    } catch(SQLException e) {
        handleDebug(e);
    }
  }
  
  public Vectumerator findPrezziByArticoloVariante(long id_articoloVariante) {
    String s_Sql_Find = "select DISTINCT A.* from LISTINO_ARTICOLO AS A INNER JOIN ARTICOLO_VARIANTE AS B ON A.id_articoloVariante = B.id_articoloVariante";
    String s_Sql_Order = " ORDER BY B.nomeV";
    WcString wc = new WcString();
    wc.addWc("A.id_articoloVariante="+id_articoloVariante);
    try {
      PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find +  wc.toString() + s_Sql_Order);
      return findRows(stmt);
    } catch(SQLException e) {
        handleDebug(e);
        return AB_EMPTY_VECTUMERATOR;
    }
  }

  public double getPercLA() {
    return percLA;
  }
  
  public void setPercLA(double percLA) {
    this.percLA = percLA;
  }

  /**
   * Paged lookup of the plain-article rows of one list; a SQL failure returns
   * AB_EMPTY_VECTUMERATOR instead of throwing.
   */
  public Vectumerator findArticoliByListino(long id_listino, int pageNumber, int pageRows) {
    String s_Sql_Find = "select DISTINCT A.* from LISTINO_ARTICOLO AS A";
    String s_Sql_Order = "";
    WcString wc = new WcString();
    wc.addWc("A.id_listino="+id_listino);
    wc.addWc("(A.id_articoloVariante=0 OR A.id_articoloVariante IS NULL)");
    try {
      PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
      return findRows(stmt,pageNumber, pageRows);
    } catch(SQLException e) {
      handleDebug(e);
      return AB_EMPTY_VECTUMERATOR;
    }
  }
  
  public Vectumerator findArticoliVarianteByListino(long id_listino, int pageNumber, int pageRows) {
    String s_Sql_Find = "select DISTINCT A.* from LISTINO_ARTICOLO AS A";
    String s_Sql_Order = "";
    WcString wc = new WcString();
    wc.addWc("id_listino="+id_listino);
    // Under SQL comparison rules, rows with a NULL variant id also fail this test, so only real
    // variant rows are returned.
    wc.addWc("id_articoloVariante!=0");
    try {
      PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
      return findRows(stmt,pageNumber, pageRows);
    } catch(SQLException e) {
      handleDebug(e);
      return AB_EMPTY_VECTUMERATOR;
    }
  }

  public double getPrezzoOffertaLA() {
    return prezzoOffertaLA;
  }
  
  public double getPrezzoOffertaIvaLA() {
    return DBAdapter.conIva(getPrezzoOffertaLA(), getArticolo().getIva().getAliquota());
  }

  public void setPrezzoOffertaLA(double prezzoOfferta) {
    this.prezzoOffertaLA = prezzoOfferta;
  }

  public Date getDataScadenzaOffertaLA() {
    return dataScadenzaOffertaLA;
  }

  public void setDataScadenzaOffertaLA(Date dataScadenzaOfferta) {
    this.dataScadenzaOffertaLA = dataScadenzaOfferta;
  }
  
  /**
   * An offer counts only when getDateDiff from today to the expiry date is not negative and the
   * offer price is non-zero.
   */
  public boolean isOffertaValida() {
    if( this.getDateDiff(getToday(),getDataScadenzaOffertaLA()) >= 0
          && getPrezzoOffertaLA() != 0 ) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Both the list id and the article id must be non-zero; otherwise nothing reaches the database
   * and a failed ResParm carrying both ids is returned.
   */
  public ResParm save() {
    if( this.getId_listino() != 0 && this.getId_articolo() != 0 ) {
      return super.save();
    } else {
      return new ResParm(false, "ERRORE! Impossibile salvare listino con riferimenti a listino o articolo nulli. id_listino="+this.getId_listino()+" id_articolo="+this.getId_articolo());
    }  
  }

  public double getAbbuonoPrezzoPubblicoLA() {
    return abbuonoPrezzoPubblicoLA;
  }
  
  public double getAbbuonoPrezzoPubblicoLA(Clifor l_clifor) {
    return abbuonoPrezzoPubblicoLA;
  }

  public void setAbbuonoPrezzoPubblicoLA(double abbuonoPrezzoPubblico) {
    this.abbuonoPrezzoPubblicoLA = abbuonoPrezzoPubblico;
  }

  
  public Date getDataCambiamentoPrezzoLA() {
    return dataCambiamentoPrezzoLA;
  }

  
  public void setDataCambiamentoPrezzoLA(Date dataCambiamentoPrezzoLA) {
    this.dataCambiamentoPrezzoLA = dataCambiamentoPrezzoLA;
  }

  /**
   * Converting the gross entry comes first so that the comparison against prezzoLADb sees the net
   * price actually being saved. Both values pass through the signed getter. super.prepareSave must
   * run last so that the updated price and date are written.
   */
  protected void prepareSave(PreparedStatement ps) throws Exception {
    if( this.getPrezzoConIvaLA() != 0.0 ) {
      this.setPrezzoLA(DBAdapter.scorporaIva(this.getPrezzoConIvaLA(), getArticolo().getIva().getAliquota()));
    }
    if( this.getPrezzoLA() != this.getPrezzoLADb() ) {
      this.setDataCambiamentoPrezzoLA(this.getToday());
    }
    super.prepareSave(ps);
  }
  
  protected void initFields() {
    super.initFields();
    // Resetting the snapshot to 0 makes any new record with a non-zero price count as changed on
    // its first save.
    this.setPrezzoLADb(0.0);
  }
  
  protected void fillFields(ResultSet rst) {
    super.fillFields(rst);
    // The snapshot has to be taken after super.fillFields, so that it captures the freshly read
    // price.
    this.setPrezzoLADb(this.getPrezzoLA());
  }

  
  public double getPrezzoLADb() {
    return prezzoLADb;
  }

  
  public void setPrezzoLADb(double prezzLADb) {
    this.prezzoLADb = prezzLADb;
  }

  public double getPrezzoScontatoIvaLA() {
    return DBAdapter.conIva(this.getPrezzoScontatoLA(),getArticolo().getIva().getAliquota());
  }

  
  public double getPrezzoConIvaLA() {
    return prezzoConIvaLA;
  }

  
  public void setPrezzoConIvaLA(double prezzoConIvaLA) {
    this.prezzoConIvaLA = prezzoConIvaLA;
  }

  /**
   * Compares pricing values only, not ids. Before comparing, a zero net price on either object is
   * derived from its gross entry using this object's article VAT rate, so both objects may be
   * modified.
   */
  public boolean hasStessiValori(ListinoArticoloCOPIA la) {
    if( la.getPrezzoConIvaLA() != 0.0 && la.getPrezzoLA() == 0.0 ) {
      la.setPrezzoLA(DBAdapter.scorporaIva(la.getPrezzoConIvaLA(), getArticolo().getIva().getAliquota()));
    }
    if( this.getPrezzoConIvaLA() != 0.0 && this.getPrezzoLA() == 0.0 ) {
      this.setPrezzoLA(DBAdapter.scorporaIva(this.getPrezzoConIvaLA(), getArticolo().getIva().getAliquota()));
    }
    // Doubles are compared exactly; expiry dates go through Objects.equals so two null dates count
    // as equal.
    if( la.getPrezzoLA() ==  this.getPrezzoLA()
        && la.getPercLA() ==  this.getPercLA()
        && la.getPercLA1() ==  this.getPercLA1()
        && la.getPercLA2() ==  this.getPercLA2()
            && la.getPercLA3() ==  this.getPercLA3()
            && la.getPrezzoOffertaLA() == this.getPrezzoOffertaLA()
            && Objects.equals(la.getDataScadenzaOffertaLA(), this.getDataScadenzaOffertaLA())
            && la.getAbbuonoPrezzoPubblicoLA() == this.getAbbuonoPrezzoPubblicoLA() ) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * The three-percentage form always prints all three values, including zeros, each formatted with
   * getNf2().
   */
  public String getDescrizionePercentuale() {
    if( this.isPercentualiSconto3() ) {
      return getNf2().format(this.getPercLA1())+" + "
        +getNf2().format(this.getPercLA2())+" + "
          +getNf2().format(this.getPercLA3()) +" %";
    } else {
      return getNf2().format(this.getPercLA())+" %";
    }
  }


  

  public double getPercLA1() {
    return percLA1;
  }

  
  public void setPercLA1(double percLA1) {
    this.percLA1 = percLA1;
  }

  

  public double getPercLA3() {
    return percLA3;
  }

  
  public void setPercLA3(double percLA3) {
    this.percLA3 = percLA3;
  }

  

  public double getPercLA2() {
    return percLA2;
  }

  
  public void setPercLA2(double percLA2) {
    this.percLA2 = percLA2;
  }

  
  

}
