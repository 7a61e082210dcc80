package com.ralvitra.tex.anag;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

/**
 * <p> Title: ConfezioneCR </p>
 *
 * <p> CLASSE con getter e setter standard di un record della
 *     Tabella CONFEZIONE.</p>
 * <p> CLASSE per la gestione parametri per la ricerca in DB
 *     nella tabella CONFEZIONE.</p>
 */

public class ConfezioneCR extends CRAdapter
  {
  /**
   * Confezione.findByCR reads only the search text, so these fields do not narrow that search.
   */
  private long id_confezione;
  private String descrizione;
  private long flgTipo;

  /**
   * Costruttore parametrizzato (abituale)
   * @param newApplParmFull
   */
  public ConfezioneCR(ApplParmFull newApplParmFull)
    {
    // Costruttore parametrizzato standard.
    super(newApplParmFull);
    } // end of ConfezioneCR()

  /**
   * Costruttore di default.
   */
  public ConfezioneCR()
    {}

  // Setter di tutti gli attributi correlati al campo DB
  public void setId_confezione(long newId_confezione)
    {
    this.id_confezione = newId_confezione;
    }

  public void setDescrizione(String newDescrizione)
    {
    this.descrizione = newDescrizione;
    }

  public void setFlgTipo(long newFlgTipo)
    {
    this.flgTipo = newFlgTipo;
    }

  // Getter di tutti gli attributi correlati al campo DB
  public long getId_confezione()
    {
    return id_confezione;
    }

  public String getDescrizione()
    {
    // A null description returns an empty string and surrounding blanks are trimmed.
    return (descrizione == null) ? "" : descrizione.trim();
    }

  public long getFlgTipo()
    {
    return flgTipo;
    }
  
    }//end of class ConfezioneCR
