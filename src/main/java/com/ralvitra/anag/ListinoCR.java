/*
 * Carries one price-list header on a CRAdapter, holding its id, the flgTipoL code, a description,
 * a percentage and the last-update timestamp and user, with no database logic of its own.
 */
package com.ralvitra.anag;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

import java.sql.Timestamp;

public class ListinoCR extends CRAdapter {

  private long id_listino, flgTipoL;
  private String descrizione;
  private double percL;
  private Timestamp lastUpdTmst;
  private long lastUpdId_user;
        
  public ListinoCR(ApplParmFull newApplParmFull) {
    super(newApplParmFull);
  }

  public ListinoCR() {
    super();
  }

  public void setId_listino(long newId_listino) {
      id_listino = newId_listino;
  }
  
  public void setFlgTipoL(long newFlgTipo) {
      flgTipoL = newFlgTipo;
  }
  
  public void setDescrizione(String newDescrizione) {
      descrizione = newDescrizione;
  }
  
  public void setPercL(double newPercL) {
      percL = newPercL;
  }
  
  public void setLastUpdTmst(Timestamp newLastUpdTmst) {
      lastUpdTmst = newLastUpdTmst;
  }
  
  public void setLastUpdId_user(long newLastUpdId_user) {
      lastUpdId_user = newLastUpdId_user;
  }
  
  public long getId_listino() {
      return id_listino;
  }
  
  public long getFlgTipoL() {
      return flgTipoL;
  }
  
  /**
   * Never returns null: a missing description becomes an empty string, and whitespace around a
   * stored one is trimmed.
   */
  public String getDescrizione() {
    return (descrizione == null) ? "" : descrizione.trim();
  }
  
  public double getPercL() {
    return percL;
  }
  
  public Timestamp getLastUpdTmst() {
      return lastUpdTmst;
  }
  
  public long getLastUpdId_user() {
      return lastUpdId_user;
  }
  
}
