/*
 * Plain holder for a price-list row's ids, net price and offer price and expiry, built on
 * CRAdapter. Unlike the adapter above, it has no price calculations, finders or save checks. The
 * related list, article and variant are fetched lazily by id.
 */
package com.ralvitra.anag;

import com.ralvitra.art.Articolo;
import com.ralvitra.art.ArticoloVariante;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

import java.sql.Date;

public class ListinoArticoloCR extends CRAdapter {

  /**
   * An id_articoloVariante of 0 in the related adapter's queries means the row has no variant.
   */
  private long id_listinoArticolo, id_listino, id_articolo, id_articoloVariante;
  private double prezzoLA;
  private Listino listino;
  private Articolo articolo;
  private ArticoloVariante articoloVariante;
  private Date dataScadenzaOfferta;
  private double prezzoOfferta;
  
  public ListinoArticoloCR(ApplParmFull newApplParmFull) {
    super(newApplParmFull);
  }
  
  public ListinoArticoloCR() {
    super();
  }

  public long getId_listinoArticolo() {
    return id_listinoArticolo;
  }
  
  public void setId_listinoArticolo(long id_listinoArticolo) {
    this.id_listinoArticolo = id_listinoArticolo;
  }
  
  public long getId_listino() {
    return id_listino;
  }
  
  public void setId_listino(long id_listino) {
    this.id_listino = id_listino;
  }
  
  public long getId_articolo() {
    return id_articolo;
  }
  
  public void setId_articolo(long id_articolo) {
    this.id_articolo = id_articolo;
  }
  
  public long getId_articoloVariante() {
    return id_articoloVariante;
  }
  
  public void setId_articoloVariante(long id_articoloVariante) {
    this.id_articoloVariante = id_articoloVariante;
  }
  
  /**
   * Returns the stored value as is; no sign rule from the article is applied here.
   */
  public double getPrezzoLA() {
    return prezzoLA;
  }
  
  public void setPrezzoLA(double prezzoLA) {
    this.prezzoLA = prezzoLA;
  }
  
  public Articolo getArticolo() {
    // The cached field and the current id go to getSecondaryObject, and whatever it returns
    // replaces the cache, so changing the id affects the next call.
    articolo = getSecondaryObject(articolo, Articolo.class, getId_articolo());  
    return articolo;
  }
  
  public ArticoloVariante getArticoloVariante() {
    articoloVariante = getSecondaryObject(articoloVariante, ArticoloVariante.class, getId_articoloVariante());  
    return articoloVariante;
  }
  
  public Listino getListino() {
    listino = getSecondaryObject(listino, Listino.class, getId_listino());  
    return listino;
  }

  
  /**
   * Stored only; no offer-validity check against today exists in this class.
   */
  public Date getDataScadenzaOfferta() {
    return dataScadenzaOfferta;
  }

  
  public void setDataScadenzaOfferta(Date dataScadenzaOfferta) {
    this.dataScadenzaOfferta = dataScadenzaOfferta;
  }

  
  public double getPrezzoOfferta() {
    return prezzoOfferta;
  }

  
  public void setPrezzoOfferta(double prezzoOfferta) {
    this.prezzoOfferta = prezzoOfferta;
  }
}
