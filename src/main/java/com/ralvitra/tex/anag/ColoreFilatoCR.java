package com.ralvitra.tex.anag;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

/**
 * <p> Title: ColoreFilatoCR </p>
 *
 * <p> CLASSE con getter e setter standard di un record della
 *     Tabella COLORE_FILATO.</p>
 * <p> CLASSE per la gestione parametri per la ricerca in DB
 *     nella tabella COLORE_FILATO.</p>
 */

public class ColoreFilatoCR extends CRAdapter
  {
  private long id_coloreFilato;
  private String descrizioneS;
  /**
   * -1 by default, so a fresh CR applies no flgGreggio filter in ColoreFilato.findByCR; set it to
   * 0 to also catch NULL rows, or to a positive value for an exact match.
   */
  private long flgGreggioS = -1;
  private long id_fondo;
  private Fondo fondo;

  /**
   * Costruttore parametrizzato (abituale)
   * @param newApplParmFull
   */
  public ColoreFilatoCR(ApplParmFull newApplParmFull)
    {
    // Costruttore parametrizzato standard.
    super(newApplParmFull);
    } // end of ColoreFilatoCR()

  /**
   * Costruttore di default.
   */
  public ColoreFilatoCR()
    {}

  // Setter di tutti gli attributi correlati al campo DB
  public void setId_coloreFilato(long newId_coloreFilato)
    {
    this.id_coloreFilato = newId_coloreFilato;
    }

  public void setDescrizioneS(String newDescrizione)
    {
    this.descrizioneS = newDescrizione;
    }
  
  public void setFlgGreggioS(long newFlgGreggio)
    {
    this.flgGreggioS = newFlgGreggio;
    }

  public void setId_fondo(long newId_fondo)
    {
    this.id_fondo = newId_fondo;
    // Clearing the cached Fondo makes getFondo follow the new id rather than keep the old object.
    setFondo(null); 
    }

  // Getter di tutti gli attributi correlati al campo DB
  public long getId_coloreFilato()
    {
    return id_coloreFilato;
    }

  public String getDescrizioneS()
    {
    // A null value returns an empty string and surrounding blanks are trimmed.
    return (descrizioneS == null) ? "" : descrizioneS.trim();
    }
  
  public long getFlgGreggioS()
    {
    return flgGreggioS;
    }
  
  public long getId_fondo()
    {
    return id_fondo;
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
    fondo = getSecondaryObject(fondo, Fondo.class, getId_fondo());
    return fondo;
    }

 }//end of class ColoreFilatoCR
