/*
 * Holds search criteria for CliforTipoClifor.findByCR. That method reads only two of them:
 * id_clifor, which filters when it is nonzero, and flgTipoClifor, which filters when it is
 * non-empty. The other ids and objects are kept here but are not used by that query.
 */
package com.ralvitra.anag;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

import java.io.Serializable;

@SuppressWarnings("serial")
public class CliforTipoCliforCR  extends CRAdapter implements Serializable {
  private long id_cliforTipoClifor;
  private long id_clifor;
  private long id_tipoClifor;
  private Clifor clifor;
  private TipoClifor tipoClifor;
  /**
   * findByCR binds this value to B.flgTipo and calls isEmpty on it, so it must be set to a
   * non-null string before a search.
   */
  private String flgTipoClifor;
  
  /**
   * Constructor with Application Parameter
   * @param newApplParmFull
   */
  public CliforTipoCliforCR(ApplParmFull newApplParmFull) {
    super(newApplParmFull);
  }

  /**
   * Empty Constructor
   */
  public CliforTipoCliforCR() {
  }
  
  /**
  * Set the id_tipoClifor
  */
  public void setId_tipoClifor(long newId_causaleMagazzino) {
    id_tipoClifor = newId_causaleMagazzino;
  }

  /**
  * Return the id_tipoClifor
  */
  public long getId_tipoClifor() {
    return id_tipoClifor;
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
    // The related Clifor is loaded on demand from id_clifor through getSecondaryObject, which is
    // given the cached object.
    clifor=getSecondaryObject(clifor,Clifor.class,getId_clifor());
    return clifor;
  }

  
  public void setClifor(Clifor clifor) {
    this.clifor = clifor;
  }

  public TipoClifor getTipoClifor() {
    // The related TipoClifor is resolved the same way, from id_tipoClifor.
    tipoClifor=getSecondaryObject(tipoClifor,TipoClifor.class,getId_tipoClifor());
    return tipoClifor;
  }

  
  public void setTipoClifor(TipoClifor tipoClifor) {
    this.tipoClifor = tipoClifor;
  }

  
  public String getFlgTipoClifor() {
    return flgTipoClifor;
  }

  public void setFlgTipoClifor(String flgTipoClifor) {
    this.flgTipoClifor = flgTipoClifor;
  }



  
}
