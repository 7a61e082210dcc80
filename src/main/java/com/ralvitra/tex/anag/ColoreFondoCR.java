package com.ralvitra.tex.anag;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

/**
 * <p> Title: ColoreFondoCR </p>
 *
 * <p> CLASSE con getter e setter standard di un record della
 *     Tabella COLORE_FONDO.</p>
 * <p> CLASSE per la gestione parametri per la ricerca in DB
 *     nella tabella COLORE_FONDO.</p>
 */

public class ColoreFondoCR extends CRAdapter
  {
  /**
   * ColoreFondo.findByCR reads only the search text, so these fields do not narrow that search.
   */
  private long id_coloreFondo;
  private long id_fondo;
  private String colore;
  private Fondo fondo;

  /**
   * Costruttore parametrizzato (abituale)
   * @param newApplParmFull
   */
  public ColoreFondoCR(ApplParmFull newApplParmFull)
    {
    // Costruttore parametrizzato standard.
    super(newApplParmFull);
    } // end of ColoreFondoCR()

  /**
   * Costruttore di default.
   */
  public ColoreFondoCR()
    {}

  // Setter di tutti gli attributi correlati al campo DB
  public void setId_coloreFondo(long newId_coloreFondo)
    {
    this.id_coloreFondo = newId_coloreFondo;
    }

  public void setId_fondo(long newId_fondo)
    {
    this.id_fondo = newId_fondo;
    // Clearing the cached Fondo makes getFondo follow the new id.
    setFondo(null); 
    }

  public void setColore(String newColore)
    {
    this.colore = newColore;
    }

  // Getter di tutti gli attributi correlati al campo DB
  public long getId_coloreFondo()
    {
    return id_coloreFondo;
    }

  public long getId_fondo()
    {
    return id_fondo;
    }

  public String getColore()
    {
    // A null colour returns an empty string and surrounding blanks are trimmed.
    return (colore == null) ? "" : colore.trim();
    }

  /**
   * Imposta l'oggetto Fondo referenziato tramite l'attributo id_fondo.
   * @param newFondo nuovo oggetto di riferimento, cioè UNA istanza di Fondo.
   */
  public void setFondo(Fondo newFondo)
    {
    this.fondo = newFondo; 
    }

  /**
   * Ottiene l'oggetto referenziato, avvalendosi del legame via id_
   * @return UNA istanza di Fondo.
   */
  public Fondo getFondo()
    {
    // The result replaces the cached reference for the next call.
    fondo = getSecondaryObject(fondo, Fondo.class, getId_fondo());
    return fondo;
    }
  
    }//end of class ColoreFondoCR
