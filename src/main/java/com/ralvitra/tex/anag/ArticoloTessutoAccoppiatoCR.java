package com.ralvitra.tex.anag;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

/**
 * This class represents the CR for ArticoloTessutoAccoppiato.
 * CR searches for ArticoloTessutoAccoppiato using the field values under their actual values.
 */
public class ArticoloTessutoAccoppiatoCR extends CRAdapter {
	

  /**
   * ArticoloTessutoAccoppiato database fields.
   */
  private long id_articoloTessutoAccoppiato;
  private long id_articoloTessuto;
  /**
   * Refers to the same ArticoloTessuto type as id_articoloTessuto, with its own cached object.
   */
  private long id_articoloTessutoComponente;
   /**
   * ArticoloTessutoAccoppiato related fields.
   */
  private ArticoloTessuto articoloTessuto;
  private ArticoloTessuto articoloTessutoComponente;
  
  /**
   * ArticoloTessutoAccoppiato constructor.
   *
   * @param newApplParmFull This is the ApplParmFull object which do the entity bean.
   */
  public ArticoloTessutoAccoppiatoCR (ApplParmFull newApplParmFull) {
    super (newApplParmFull);
  }
  
  /**
   * ArticoloTessutoAccoppiato empty constructor.
   */
  public ArticoloTessutoAccoppiatoCR () {
    super ();
  }
  
  /**
   * This method sets the id_articoloTessutoAccoppiato value.
   *
   * @param newId_articoloTessutoAccoppiato This parameter contains the value to be inserted.
   */
  public void setId_articoloTessutoAccoppiato (long newId_articoloTessutoAccoppiato) {
    this.id_articoloTessutoAccoppiato = newId_articoloTessutoAccoppiato;
  }
  
  /**
   * This method sets the id_articoloTessuto value.
   *
   * @param newId_articoloTessuto This parameter contains the value to be inserted.
   */
  public void setId_articoloTessuto (long newId_articoloTessuto) {
    this.id_articoloTessuto = newId_articoloTessuto;
    // Clears only the main cached article so it cannot stay paired with the previous id.
    this.setArticoloTessuto (null);
  }
  /**
   * This method sets the id_articoloTessutoComponente value.
   *
   * @param newId_articoloTessutoComponente This parameter contains the value to be inserted.
   */
  public void setId_articoloTessutoComponente (long newId_articoloTessutoComponente) {
    this.id_articoloTessutoComponente = newId_articoloTessutoComponente;
    // Clears only the component cache, leaving the main article as it is.
    this.setArticoloTessutoComponente (null);
  }
  
  /**
   * This method retrieves the id_articoloTessutoAccoppiato parameter.
   *
   * @return The id_articoloTessutoAccoppiato value.
   */
  public long getId_articoloTessutoAccoppiato () {
    return this.id_articoloTessutoAccoppiato;
  }
 
  /**
   * This method retrieves the id_articoloTessuto parameter.
   *
   * @return The id_articoloTessuto value.
   */
  public long getId_articoloTessuto () {
    return this.id_articoloTessuto;
  }
  /**
   * This method retrieves the id_articoloTessutoComponente parameter.
   *
   * @return The id_articoloTessutoComponente value.
   */
  public long getId_articoloTessutoComponente () {
    return this.id_articoloTessutoComponente;
  }
  /**
   * This method lets to insert the articoloTessuto bean object.
   *
   * @param newArticoloTessuto This is the articoloTessuto bean object.
   */
  public void setArticoloTessuto (ArticoloTessuto newArticoloTessuto) {
    this.articoloTessuto = newArticoloTessuto;
  }
  
  /**
   * This method lets to retrieve the articoloTessuto bean object.
   *
   * @return This is the articoloTessuto bean object.
   */
  public ArticoloTessuto getArticoloTessuto () {
    // The result is stored back in the field and passed in again on the next call with
    // id_articoloTessuto.
    this.articoloTessuto = this.getSecondaryObject (this.articoloTessuto, com.ralvitra.tex.anag.ArticoloTessuto.class, this.getId_articoloTessuto ());
    return this.articoloTessuto;
  }
  /**
   * This method lets to insert the articoloTessutoComponente bean object.
   *
   * @param newArticoloTessutoComponente This is the articoloTessutoComponente bean object.
   */
  public void setArticoloTessutoComponente (ArticoloTessuto newArticoloTessutoComponente) {
    this.articoloTessutoComponente = newArticoloTessutoComponente;
  }
  
  /**
   * This method lets to retrieve the articoloTessutoComponente bean object.
   *
   * @return This is the articoloTessutoComponente bean object.
   */
  public ArticoloTessuto getArticoloTessutoComponente () {
    // Same caching rule, keyed on id_articoloTessutoComponente. The two getters share a class but
    // never a field.
    this.articoloTessutoComponente = this.getSecondaryObject (this.articoloTessutoComponente, com.ralvitra.tex.anag.ArticoloTessuto.class, this.getId_articoloTessutoComponente ());
    return this.articoloTessutoComponente;
  }
  
}
