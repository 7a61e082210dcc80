package com.ralvitra.anag;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

@SuppressWarnings("serial")
public class CliforTipoPagamentoCR  extends CRAdapter {
  private long id_cliforTipoPagamento;
  private long id_clifor;
  private long id_tipoPagamento;

  private Clifor clifor;
  private TipoPagamento tipoPagamento;

  /**
  * Constructor with Application Parameter
  * @param newApplParmFull
  */
  public CliforTipoPagamentoCR(ApplParmFull newApplParmFull) {
    super(newApplParmFull);
  }

  /**
   * Empty Constructor
   */
  public CliforTipoPagamentoCR() {
  }

  /**
  * Set the id_cliforTipoPagamento.
  */
  public void setId_cliforTipoPagamento(long newId_cliforTipoPagamento) {
    id_cliforTipoPagamento = newId_cliforTipoPagamento;
  }

  /**
  * Set the id_clifor
  */
  public void setId_clifor(long newId_clifor) {
    id_clifor = newId_clifor;
    // Clearing the cached Clifor here stops getClifor from handing over an object that belongs to
    // the previous id.
    this.setClifor(null);//Nullify the object because the corrispondent id is changed
  }

  /**
  * Set the id_tipoPagamento
  */
  public void setId_tipoPagamento(long newId_tipoPagamento) {
    id_tipoPagamento = newId_tipoPagamento;
    // Clearing the cached TipoPagamento here has the same purpose for id_tipoPagamento.
    this.setTipoPagamento(null);//Nullify the object because the corrispondent id is changed
  }


  /**
  * Return the id_cliforTipoPagamento.
  */
  public long getId_cliforTipoPagamento() {
    return id_cliforTipoPagamento;
  }

  /**
  * Return the id_clifor.
  */
  public long getId_clifor() {
    return id_clifor;
  }

  /**
  * Return the id_tipoPagamento
  */
  public long getId_tipoPagamento() {
    return id_tipoPagamento;
  }

  /**
  * Set the Clifor object.
  */
  public void setClifor(Clifor newClifor) {
    clifor = newClifor;
  }

  /**
  * Return the Clifor object.
  */
  public Clifor getClifor() {
    // The cached object and the current id are passed together. After a setId_ call the cache is
    // null.
    clifor = getSecondaryObject(clifor,Clifor.class,getId_clifor());
    return clifor;
  }

  /**
  * Set the TipoPagamento object.
  */
  public void setTipoPagamento(TipoPagamento newTipoPagamento) {
    tipoPagamento = newTipoPagamento;
  }

  /**
  * Return the TipoPagamento object.
  */
  public TipoPagamento getTipoPagamento() {
    // Same pattern as getClifor, for TipoPagamento.
    tipoPagamento = getSecondaryObject(tipoPagamento,TipoPagamento.class,getId_tipoPagamento());
    return tipoPagamento;
  }




}
