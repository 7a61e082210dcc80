package com.ralvitra.tex.anag;

import com.ralvitra.anag.Clifor;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

/**
 * <p> Title: ColoreFilatoFornitoreCR </p>
 *
 * <p> CLASSE con getter e setter standard di un record della
 *     Tabella COLORE_FILATO_FORNITORE.</p>
 * <p> CLASSE per la gestione parametri per la ricerca in DB
 *     nella tabella COLORE_FILATO_FORNITORE.</p>
 */

public class ColoreFilatoFornitoreCR extends CRAdapter
  {
  /**
   * ColoreFilatoFornitore.findByCR reads only the search text, so these fields do not narrow that
   * search.
   */
  private long id_coloreFilatoFornitore;
  private long id_clifor;
  private long id_coloreFilato;
  private String descrizione;
  private Clifor clifor;
  private ColoreFilato coloreFilato;

  /**
   * Costruttore parametrizzato (abituale)
   * @param newApplParmFull
   */
  public ColoreFilatoFornitoreCR(ApplParmFull newApplParmFull)
    {
    // Costruttore parametrizzato standard.
    super(newApplParmFull);
    } // end of ColoreFilatoFornitoreCR()

  /**
   * Costruttore di default.
   */
  public ColoreFilatoFornitoreCR()
    {}

  // Setter di tutti gli attributi correlati al campo DB
  public void setId_coloreFilatoFornitore(long newId_coloreFilatoFornitore)
    {
    this.id_coloreFilatoFornitore = newId_coloreFilatoFornitore;
    }

  public void setId_clifor(long newId_clifor)
    {
    this.id_clifor = newId_clifor;
    // Clearing the cached Clifor makes getClifor follow the new id.
    setClifor(null); 
    }

  public void setId_coloreFilato(long newId_coloreFilato)
    {
    this.id_coloreFilato = newId_coloreFilato;
    // Clearing the cached ColoreFilato makes getColoreFilato follow the new id.
    setColoreFilato(null); 
    }

  public void setDescrizione(String newDescrizione)
    {
    this.descrizione = newDescrizione;
    }

  // Getter di tutti gli attributi correlati al campo DB
  public long getId_coloreFilatoFornitore()
    {
    return id_coloreFilatoFornitore;
    }

  public long getId_clifor()
    {
    return id_clifor;
    }

  public long getId_coloreFilato()
    {
    return id_coloreFilato;
    }

  public String getDescrizione()
    {
    // A null value returns an empty string and surrounding blanks are trimmed.
    return (descrizione == null) ? "" : descrizione.trim();
    }

  /**
   * Imposta l'oggetto Clifor referenziato tramite l'attributo id_clifor.
   * @param newClifor nuovo oggetto di riferimento, cioè UNA istanza di Clifor.
   */
  public void setClifor(Clifor newClifor)
    {
    this.clifor = newClifor; 
    }

  /**
   * Ottiene l'oggetto referenziato, avvalendosi del legame via id_
   * @return UNA istanza di Clifor.
   */
  public Clifor getClifor()
    {
    // The result replaces the cached reference for the next call.
    clifor = getSecondaryObject(clifor, Clifor.class, getId_clifor());
    return clifor;
    }

  /**
   * Imposta l'oggetto ColoreFilato referenziato tramite l'attributo id_coloreFilato.
   * @param newColoreFilato nuovo oggetto di riferimento, cioè UNA istanza di ColoreFilato.
   */
  public void setColoreFilato(ColoreFilato newColoreFilato)
    {
    this.coloreFilato = newColoreFilato; 
    }

  /**
   * Ottiene l'oggetto referenziato, avvalendosi del legame via id_
   * @return UNA istanza di ColoreFilato.
   */
  public ColoreFilato getColoreFilato()
    {
    // The result replaces the cached reference for the next call.
    coloreFilato = getSecondaryObject(coloreFilato, ColoreFilato.class, getId_coloreFilato());
    return coloreFilato;
    }

 }//end of class ColoreFilatoFornitoreCR
