package com.ralvitra.tex.anag;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

/**
 * This class represents the CR for ArticoloFilatoFornitore.
 * CR searches for ArticoloFilatoFornitore using the field values under their actual values.
 */
public class ArticoloFilatoFornitoreCR extends CRAdapter {
	

  /**
   * ArticoloFilatoFornitore database fields.
   */
  private long id_articoloFilatoFornitore;
  private long id_articoloFilato;
  private long id_clifor;
  private String descrizione;
   /**
   * ArticoloFilatoFornitore related fields.
   */
  private ArticoloFilato articoloFilato;
  /**
   * Related objects are cached next to their ids; the id setters keep the two in step by clearing
   * the cache.
   */
  private com.ralvitra.anag.Clifor clifor;
  
  /**
   * ArticoloFilatoFornitore constructor.
   *
   * @param newApplParmFull This is the ApplParmFull object which do the entity bean.
   */
  public ArticoloFilatoFornitoreCR (ApplParmFull newApplParmFull) {
    super (newApplParmFull);
  }
  
  /**
   * ArticoloFilatoFornitore empty constructor.
   */
  public ArticoloFilatoFornitoreCR () {
    super ();
  }
  
  /**
   * This method sets the id_articoloFilatoFornitore value.
   *
   * @param newId_articoloFilatoFornitore This parameter contains the value to be inserted.
   */
  public void setId_articoloFilatoFornitore (long newId_articoloFilatoFornitore) {
    this.id_articoloFilatoFornitore = newId_articoloFilatoFornitore;
  }
  
  /**
   * This method sets the id_articoloFilato value.
   *
   * @param newId_articoloFilato This parameter contains the value to be inserted.
   */
  public void setId_articoloFilato (long newId_articoloFilato) {
    // Clears the cached ArticoloFilato so it cannot stay paired with the previous id.
    this.id_articoloFilato = newId_articoloFilato;
    this.setArticoloFilato (null);
  }
  /**
   * This method sets the id_clifor value.
   *
   * @param newId_clifor This parameter contains the value to be inserted.
   */
  public void setId_clifor (long newId_clifor) {
    // Clears the cached Clifor so it follows the new id_clifor.
    this.id_clifor = newId_clifor;
    this.setClifor (null);
  }
  /**
   * This method sets the descrizione value.
   *
   * @param newDescrizione This parameter contains the value to be inserted.
   */
  public void setDescrizione (String newDescrizione) {
    this.descrizione = newDescrizione;
  }
  
  /**
   * This method retrieves the id_articoloFilatoFornitore parameter.
   *
   * @return The id_articoloFilatoFornitore value.
   */
  public long getId_articoloFilatoFornitore () {
    return this.id_articoloFilatoFornitore;
  }
 
  /**
   * This method retrieves the id_articoloFilato parameter.
   *
   * @return The id_articoloFilato value.
   */
  public long getId_articoloFilato () {
    return this.id_articoloFilato;
  }
  /**
   * This method retrieves the id_clifor parameter.
   *
   * @return The id_clifor value.
   */
  public long getId_clifor () {
    return this.id_clifor;
  }
  /**
   * This method retrieves the descrizione parameter.
   *
   * @return The descrizione value.
   */
  public String getDescrizione () {
    // Never returns null: a missing description reads as "", trimmed otherwise.
    return this.descrizione == null ? "" : this.descrizione.trim();
  }
  /**
   * This method lets to insert the articoloFilato bean object.
   *
   * @param newArticoloFilato This is the articoloFilato bean object.
   */
  public void setArticoloFilato (ArticoloFilato newArticoloFilato) {
    this.articoloFilato = newArticoloFilato;
  }
  
  /**
   * This method lets to retrieve the articoloFilato bean object.
   *
   * @return This is the articoloFilato bean object.
   */
  public ArticoloFilato getArticoloFilato () {
    // The result is stored back in the field. An object set directly through setArticoloFilato is
    // handed in on the next call together with the current id.
    this.articoloFilato = this.getSecondaryObject (this.articoloFilato, com.ralvitra.tex.anag.ArticoloFilato.class, this.getId_articoloFilato ());
    return this.articoloFilato;
  }
  /**
   * This method lets to insert the clifor bean object.
   *
   * @param newClifor This is the clifor bean object.
   */
  public void setClifor (com.ralvitra.anag.Clifor newClifor) {
    this.clifor = newClifor;
  }
  
  /**
   * This method lets to retrieve the clifor bean object.
   *
   * @return This is the clifor bean object.
   */
  public com.ralvitra.anag.Clifor getClifor () {
    // Same caching rule as getArticoloFilato, keyed on id_clifor.
    this.clifor = this.getSecondaryObject (this.clifor, com.ralvitra.anag.Clifor.class, this.getId_clifor ());
    return this.clifor;
  }
  
}
