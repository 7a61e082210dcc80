/*
 * Represents a row of CLIFOR_TIPO_CLIFOR that links a clifor id to a tipoClifor id and carries a
 * commission percentage. Its queries join TIPO_CLIFOR either to return a page of links or to test
 * the flgTipologia values of one clifor's types. The boolean checks follow one pattern: build the
 * conditions, fetch page 1 with one row, and read the total record count. The linked Clifor and
 * TipoClifor objects are loaded on demand through getSecondaryObject from the stored ids.
 */
package com.ralvitra.anag;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.WcString;
import com.ralvitra.util.Vectumerator;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class CliforTipoClifor extends _AnagAdapter implements Serializable{
  private static final long serialVersionUID = -2647000200627619105L;
  
  private long id_cliforTipoClifor;
  private long id_clifor;
  private long id_tipoClifor;
  private Clifor clifor;
  private TipoClifor tipoClifor;
  private double percProvvigione;
  
  /**
   * Constructor with Application Parameter
   * @param newApplParmFull
   */
  public CliforTipoClifor(ApplParmFull newApplParmFull) {
    super(newApplParmFull);
  }

  /**
   * Empty Constructor
   */
  public CliforTipoClifor() {
  }

  /**
  * Set the id_tipoClifor
  */
  public void setId_tipoClifor(long newId_tipoClifor) {
    id_tipoClifor = newId_tipoClifor;
  }

  /**
  * Return the id_tipoClifor
  */
  public long getId_tipoClifor() {
    return id_tipoClifor;
  }
  
  @Override
  protected void deleteCascade() {
    
  }
  
  public Vectumerator findByCR(CliforTipoCliforCR CR, int pageNumber, int pageRows){
    // DISTINCT on A.* keeps one row per link even if the join to TIPO_CLIFOR matches more than
    // once.
    String s_Sql_Find="select DISTINCT A.* from CLIFOR_TIPO_CLIFOR AS A INNER JOIN TIPO_CLIFOR AS B ON A.id_tipoClifor = B.id_tipoClifor ";
    String s_Sql_Order=" ";

    WcString wc=new WcString();
    // An id_clifor of 0 means no filter on the clifor; the id is concatenated into the SQL rather
    // than bound.
    if(CR.getId_clifor()!=0)wc.addWc("A.id_clifor="+CR.getId_clifor() );
    // This is the only placeholder in the statement, so its value always goes to parameter index
    // 1.
    if(!CR.getFlgTipoClifor().isEmpty())wc.addWc("B.flgTipo=? " );

    try{
      PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order);
      if(!CR.getFlgTipoClifor().isEmpty())stmt.setString(1,CR.getFlgTipoClifor());
      return findRows(stmt,pageNumber,pageRows);
    } catch (SQLException e) {
      handleDebug(e);
      // On an SQL error the caller gets the shared empty result instead of an exception.
      return AB_EMPTY_VECTUMERATOR;
    }
  }
  
  public long getId_cliforTipoClifor() {
    return id_cliforTipoClifor;
  }

  public void setId_cliforTipoClifor(long id_cliforTipoClifor) {
    this.id_cliforTipoClifor = id_cliforTipoClifor;
  }

  public long getId_clifor() {
    return id_clifor;
  }

  public void setId_clifor(long id_clifor) {
    this.id_clifor = id_clifor;
  }

  public Clifor getClifor() {
    // The cached object and the current id are handed to getSecondaryObject, which supplies the
    // object that is stored and returned.
    clifor=getSecondaryObject(clifor,Clifor.class,getId_clifor());
    return clifor;
  }

  
  public void setClifor(Clifor clifor) {
    this.clifor = clifor;
  }

  public TipoClifor getTipoClifor() {
    tipoClifor=getSecondaryObject(tipoClifor,TipoClifor.class,getId_tipoClifor());
    return tipoClifor;
  }

  
  public void setTipoClifor(TipoClifor tipoClifor) {
    this.tipoClifor = tipoClifor;
  }

  
  /**
   * Returns true when the clifor has at least one type with flgTipologia 3.
   */
  public boolean isRespondabileCommercialeByClifor(long l_id_clifor) {
    String s_Sql_Find="select DISTINCT A.* from CLIFOR_TIPO_CLIFOR AS A, TIPO_CLIFOR AS B";
    String s_Sql_Order=" ";

    WcString wc=new WcString();
    wc.addWc("A.id_tipoClifor=B.id_tipoClifor" );
    wc.addWc("A.id_clifor="+l_id_clifor );
    wc.addWc("( B.flgTipologia=3)" );

    try{
      PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order);
      // Only page 1 with one row is fetched, because the check needs only the total count, not the
      // rows.
      Vectumerator vec=findRows(stmt,1,1);
      if(vec.getTotNumberOfRecords()<=0)return false;
    } catch (SQLException e) {
      // An SQL error is reported as false, without going through handleDebug.
      return false;
    }
    
    return true;

  }

  public double getPercProvvigione() {
    return percProvvigione;
  }

  public void setPercProvvigione(double percProvvigione) {
    this.percProvvigione = percProvvigione;
  }

  //Ricerca clifor_tipo_clifor per tipologia
  //0 comprende anche tipologia null, valori negativi nessun filtro sulla tipologia
  public void findByCliforTipologia(long l_id_clifor, long l_flgTipologiaClifor) {
    String s_Sql_Find="select DISTINCT A.* from CLIFOR_TIPO_CLIFOR AS A, TIPO_CLIFOR AS B";
    String s_Sql_Order=" ";

    WcString wc=new WcString();
    wc.addWc("A.id_tipoClifor=B.id_tipoClifor" );
    wc.addWc("A.id_clifor="+l_id_clifor );
    // The filter value selects the case: 0 matches null or 0, a positive value such as 2 adds
    // B.flgTipologia=2, and a negative value adds no tipologia condition.
    if(l_flgTipologiaClifor==0){
      wc.addWc("(B.flgTipologia is null or B.flgTipologia=0)" );
    }else{
      if(l_flgTipologiaClifor>0)wc.addWc("B.flgTipologia="+l_flgTipologiaClifor );
    }
    
    try{
      PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order);
      // The method returns nothing, so its outcome depends on what findFirstRecord does with the
      // first matching row.
      findFirstRecord(stmt);
    } catch (SQLException e) {
      handleDebug(e);
    }

  }

  /**
   * Returns true when the clifor has at least one type with flgTipologia 1.
   */
  public boolean isAgenteByClifor(long l_id_clifor) {
    String s_Sql_Find="select DISTINCT A.* from CLIFOR_TIPO_CLIFOR AS A, TIPO_CLIFOR AS B";
    String s_Sql_Order=" ";

    WcString wc=new WcString();
    wc.addWc("A.id_tipoClifor=B.id_tipoClifor" );
    wc.addWc("A.id_clifor="+l_id_clifor );
    wc.addWc("(B.flgTipologia=1)" );

    try{
      PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order);
      Vectumerator vec=findRows(stmt,1,1);
      if(vec.getTotNumberOfRecords()<=0)return false;
    } catch (SQLException e) {
      return false;
    }
    
    return true;
  }

  /**
   * Returns true when the clifor has at least one type with flgTipologia 2.
   */
  public boolean isProgettistaByClifor(long l_id_clifor) {
    String s_Sql_Find="select DISTINCT A.* from CLIFOR_TIPO_CLIFOR AS A, TIPO_CLIFOR AS B";
    String s_Sql_Order=" ";

    WcString wc=new WcString();
    wc.addWc("A.id_tipoClifor=B.id_tipoClifor" );
    wc.addWc("A.id_clifor="+l_id_clifor );
    wc.addWc("(B.flgTipologia=2)" );

    try{
      PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order);
      Vectumerator vec=findRows(stmt,1,1);
      if(vec.getTotNumberOfRecords()<=0)return false;
    } catch (SQLException e) {
      return false;
    }
    
    return true;
  }

  /**
   * Returns true when the clifor has a type with flgTipologia 1 or 3, so one query does the work
   * of both single checks.
   */
  public boolean isAgenteORespondabileCommercialeByClifor(long l_id_clifor) {
    String s_Sql_Find="select DISTINCT A.* from CLIFOR_TIPO_CLIFOR AS A, TIPO_CLIFOR AS B";
    String s_Sql_Order=" ";

    WcString wc=new WcString();
    wc.addWc("A.id_tipoClifor=B.id_tipoClifor" );
    wc.addWc("A.id_clifor="+l_id_clifor );
    wc.addWc("(B.flgTipologia=1 or B.flgTipologia=3)" );

    try{
      PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order);
      Vectumerator vec=findRows(stmt,1,1);
      if(vec.getTotNumberOfRecords()<=0)return false;
    } catch (SQLException e) {
      return false;
    }
    
    return true;
    
  }
}
