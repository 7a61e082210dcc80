package com.ralvitra.tex.anag;

import com.ralvitra.anag.Iva;
import com.ralvitra.art.Tipo;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

/**
 * This class represents the CR for ArticoloTessuto.
 * CR searches for ArticoloTessuto using the field values under their actual values.
 */
public class ArticoloTessutoCR extends CRAdapter {
  
  /**
   * ArticoloTessuto database fields.
   */
  private long id_articoloTessuto;
  private long id_iva;
  private long id_stagione;
  /**
   * Flags and care codes are longs that start at 0 like the ids. Nothing here restricts their
   * range.
   */
  private long flgStato;
  private long altezzaMin;
  private long altezzaMax;
  private long lunghezzaFinita;
  /**
   * Weights and base price are doubles, while heights and finished length are longs and hold whole
   * values only.
   */
  private double pesoMin;
  private double pesoMax;
  private double pesoMq;
  private long lavaggio;
  private long candeggio;
  private long stiratura;
  private long asciugatura;
  private long pulituraSecco;
  private String codiceDoganale;
  private long flgUdm;
  private double prezzoBase;
  /**
   * ArticoloTessuto related fields.
   */
  private Iva iva;
  private Stagione stagione;
  /**
   * Starts at -1 rather than 0, so an unset value stays distinct from an explicit 0.
   */
  private long flgTipoTessutoM = -1L;
  
  /**
   * Declared apart from the other related fields, but setId_tipo clears tipo under the same rule.
   */
  private long id_tipo;
  private Tipo tipo;
  
  /**
   * Values meant for flgTipoRicerca.
   */
  public static final long TIPO_RICERCA_USA_MAG = 1;
  public static final long TIPO_RICERCA_VAR = 2;
  /**
   * Starts at 0, which matches neither TIPO_RICERCA_USA_MAG (1) nor TIPO_RICERCA_VAR (2).
   */
  private long flgTipoRicerca = 0;
  
  /**
   * ArticoloTessuto constructor.
   *
   * @param newApplParmFull This is the ApplParmFull object which do the entity bean.
   */
  public ArticoloTessutoCR (ApplParmFull newApplParmFull) {
    super (newApplParmFull);
  }
  
  /**
   * ArticoloTessuto empty constructor.
   */
  public ArticoloTessutoCR () {
    super ();
  }
  
  /**
   * This method sets the id_articoloTessuto value.
   *
   * @param newId_articoloTessuto This parameter contains the value to be inserted.
   */
  public void setId_articoloTessuto (long newId_articoloTessuto) {
    // No related object is kept for this id, so there is no cache to clear.
    this.id_articoloTessuto = newId_articoloTessuto;
  }
  
  /**
   * This method sets the id_iva value.
   *
   * @param newId_iva This parameter contains the value to be inserted.
   */
  public void setId_iva (long newId_iva) {
    // Clears the cached Iva so it cannot stay paired with the previous id.
    this.id_iva = newId_iva;
    this.setIva (null);
  }
  /**
   * This method sets the id_stagione value.
   *
   * @param newId_stagione This parameter contains the value to be inserted.
   */
  public void setId_stagione (long newId_stagione) {
    // Clears the cached Stagione so it follows the new id_stagione.
    this.id_stagione = newId_stagione;
    this.setStagione (null);
  }
  /**
   * This method sets the flgStato value.
   *
   * @param newFlgStato This parameter contains the value to be inserted.
   */
  public void setFlgStato (long newFlgStato) {
    this.flgStato = newFlgStato;
  }
  /**
   * This method sets the altezzaMin value.
   *
   * @param newAltezzaMin This parameter contains the value to be inserted.
   */
  public void setAltezzaMin (long newAltezzaMin) {
    this.altezzaMin = newAltezzaMin;
  }
  /**
   * This method sets the altezzaMax value.
   *
   * @param newAltezzaMax This parameter contains the value to be inserted.
   */
  public void setAltezzaMax (long newAltezzaMax) {
    this.altezzaMax = newAltezzaMax;
  }
  /**
   * This method sets the lunghezzaFinita value.
   *
   * @param newLunghezzaFinita This parameter contains the value to be inserted.
   */
  public void setLunghezzaFinita (long newLunghezzaFinita) {
    this.lunghezzaFinita = newLunghezzaFinita;
  }
  /**
   * This method sets the pesoMin value.
   *
   * @param newPesoMin This parameter contains the value to be inserted.
   */
  public void setPesoMin (double newPesoMin) {
    this.pesoMin = newPesoMin;
  }
  /**
   * This method sets the pesoMax value.
   *
   * @param newPesoMax This parameter contains the value to be inserted.
   */
  public void setPesoMax (double newPesoMax) {
    this.pesoMax = newPesoMax;
  }
  /**
   * This method sets the pesoMq value.
   *
   * @param newPesoMq This parameter contains the value to be inserted.
   */
  public void setPesoMq (double newPesoMq) {
    this.pesoMq = newPesoMq;
  }
  /**
   * This method sets the lavaggio value.
   *
   * @param newLavaggio This parameter contains the value to be inserted.
   */
  public void setLavaggio (long newLavaggio) {
    this.lavaggio = newLavaggio;
  }
  /**
   * This method sets the candeggio value.
   *
   * @param newCandeggio This parameter contains the value to be inserted.
   */
  public void setCandeggio (long newCandeggio) {
    this.candeggio = newCandeggio;
  }
  /**
   * This method sets the stiratura value.
   *
   * @param newStiratura This parameter contains the value to be inserted.
   */
  public void setStiratura (long newStiratura) {
    this.stiratura = newStiratura;
  }
  /**
   * This method sets the asciugatura value.
   *
   * @param newAsciugatura This parameter contains the value to be inserted.
   */
  public void setAsciugatura (long newAsciugatura) {
    this.asciugatura = newAsciugatura;
  }
  /**
   * This method sets the pulituraSecco value.
   *
   * @param newPulituraSecco This parameter contains the value to be inserted.
   */
  public void setPulituraSecco (long newPulituraSecco) {
    this.pulituraSecco = newPulituraSecco;
  }
  /**
   * This method sets the codiceDoganale value.
   *
   * @param newCodiceDoganale This parameter contains the value to be inserted.
   */
  public void setCodiceDoganale (String newCodiceDoganale) {
    this.codiceDoganale = newCodiceDoganale;
  }
  /**
   * This method sets the flgUdm value.
   *
   * @param newFlgUdm This parameter contains the value to be inserted.
   */
  public void setFlgUdm (long newFlgUdm) {
    this.flgUdm = newFlgUdm;
  }
  /**
   * This method sets the prezzoBase value.
   *
   * @param newPrezzoBase This parameter contains the value to be inserted.
   */
  public void setPrezzoBase (double newPrezzoBase) {
    this.prezzoBase = newPrezzoBase;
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
   * This method retrieves the id_iva parameter.
   *
   * @return The id_iva value.
   */
  public long getId_iva () {
    return this.id_iva;
  }
  /**
   * This method retrieves the id_stagione parameter.
   *
   * @return The id_stagione value.
   */
  public long getId_stagione () {
    return this.id_stagione;
  }
  /**
   * This method retrieves the flgStato parameter.
   *
   * @return The flgStato value.
   */
  public long getFlgStato () {
    return this.flgStato;
  }
  /**
   * This method retrieves the altezzaMin parameter.
   *
   * @return The altezzaMin value.
   */
  public long getAltezzaMin () {
    return this.altezzaMin;
  }
  /**
   * This method retrieves the altezzaMax parameter.
   *
   * @return The altezzaMax value.
   */
  public long getAltezzaMax () {
    return this.altezzaMax;
  }
  /**
   * This method retrieves the lunghezzaFinita parameter.
   *
   * @return The lunghezzaFinita value.
   */
  public long getLunghezzaFinita () {
    return this.lunghezzaFinita;
  }
  /**
   * This method retrieves the pesoMin parameter.
   *
   * @return The pesoMin value.
   */
  public double getPesoMin () {
    return this.pesoMin;
  }
  /**
   * This method retrieves the pesoMax parameter.
   *
   * @return The pesoMax value.
   */
  public double getPesoMax () {
    return this.pesoMax;
  }
  /**
   * This method retrieves the pesoMq parameter.
   *
   * @return The pesoMq value.
   */
  public double getPesoMq () {
    return this.pesoMq;
  }
  /**
   * This method retrieves the lavaggio parameter.
   *
   * @return The lavaggio value.
   */
  public long getLavaggio () {
    return this.lavaggio;
  }
  /**
   * This method retrieves the candeggio parameter.
   *
   * @return The candeggio value.
   */
  public long getCandeggio () {
    return this.candeggio;
  }
  /**
   * This method retrieves the stiratura parameter.
   *
   * @return The stiratura value.
   */
  public long getStiratura () {
    return this.stiratura;
  }
  /**
   * This method retrieves the asciugatura parameter.
   *
   * @return The asciugatura value.
   */
  public long getAsciugatura () {
    return this.asciugatura;
  }
  /**
   * This method retrieves the pulituraSecco parameter.
   *
   * @return The pulituraSecco value.
   */
  public long getPulituraSecco () {
    return this.pulituraSecco;
  }
  /**
   * This method retrieves the codiceDoganale parameter.
   *
   * @return The codiceDoganale value.
   */
  public String getCodiceDoganale () {
    // Never returns null: a missing customs code reads as "", trimmed otherwise.
    return this.codiceDoganale == null ? "" : this.codiceDoganale.trim();
  }
  /**
   * This method retrieves the flgUdm parameter.
   *
   * @return The flgUdm value.
   */
  public long getFlgUdm () {
    return this.flgUdm;
  }
  /**
   * This method retrieves the prezzoBase parameter.
   *
   * @return The prezzoBase value.
   */
  public double getPrezzoBase () {
    return this.prezzoBase;
  }
  /**
   * This method lets to insert the iva bean object.
   *
   * @param newIva This is the iva bean object.
   */
  public void setIva (Iva newIva) {
    this.iva = newIva;
  }
  
  /**
   * This method lets to retrieve the iva bean object.
   *
   * @return This is the iva bean object.
   */
  public Iva getIva () {
    // The result is stored back in the field and passed in again on the next call with the current
    // id_iva.
    this.iva = this.getSecondaryObject (this.iva, com.ralvitra.anag.Iva.class, this.getId_iva ());
    return this.iva;
  }
  /**
   * This method lets to insert the stagione bean object.
   *
   * @param newStagione This is the stagione bean object.
   */
  public void setStagione (Stagione newStagione) {
    this.stagione = newStagione;
  }
  
  /**
   * This method lets to retrieve the stagione bean object.
   *
   * @return This is the stagione bean object.
   */
  public Stagione getStagione () {
    // Same caching rule as getIva, keyed on id_stagione.
    this.stagione = this.getSecondaryObject (this.stagione, com.ralvitra.tex.anag.Stagione.class, this.getId_stagione ());
    return this.stagione;
  }
  
  public long getFlgTipoTessutoM () {
    return flgTipoTessutoM;
  }

  /**
   * No check is made; any long, including -1, is stored as given.
   */
  public void setFlgTipoTessutoM (long flgTipoTessutoM) {
    this.flgTipoTessutoM = flgTipoTessutoM;
  }
  
  public long getId_tipo () {
    return this.id_tipo;
  }
  
  public Tipo getTipo () {
    // Same caching rule as getIva, keyed on id_tipo.
    this.tipo = this.getSecondaryObject (this.tipo, com.ralvitra.art.Tipo.class, this.getId_tipo ());
    return this.tipo;
  }
  
  /**
   * This method sets the id_tipo value.
   *
   * @param id_tipo This parameter contains the value to be inserted.
   */
  public void setId_tipo (long id_tipo) {
    // Clears the cached Tipo so it cannot stay paired with the previous id.
    this.id_tipo = id_tipo;
    this.setTipo (null);
  }
  
  /**
   * This method lets to insert the tipo bean object.
   *
   * @param tipo This is the tipo bean object.
   */
  public void setTipo (Tipo tipo) {
    this.tipo = tipo;
  }
  
  /**
   * Delegates to ArticoloTessuto, so the CR and the entity share one mapping. Being final, this
   * static method cannot be hidden in a subclass.
   */
  public static final String getTipoTessutoM (long l_flgTipoTessutoM) {
    return ArticoloTessuto.getTipoTessutoM (l_flgTipoTessutoM);
  }
  
  public String getTipoTessutoM () {
    // Uses the current flag, including the -1 default. The text returned for it is decided by
    // ArticoloTessuto.
    return ArticoloTessuto.getTipoTessutoM(this.getFlgTipoTessutoM ());
  }

  public long getFlgTipoRicerca () {
    return flgTipoRicerca;
  }

  /**
   * No check is made; values other than 1 and 2 are stored as given.
   */
  public void setFlgTipoRicerca (long flgTipoRicerca) {
    this.flgTipoRicerca = flgTipoRicerca;
  }
  
}
