package com.ralvitra.anag;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

/** Class for get 'MeseEsclusoCR'.
* <p>
*/
@SuppressWarnings("serial")
public class MeseEsclusoCR extends CRAdapter {
	/** id_meseEscluso property. */
    private long id_meseEscluso;
    /** id_tipoPagamento property. */
    private long id_tipoPagamento;
    /**
     * MeseEscluso.findByCR reads only the search text and id_tipoPagamento from this criteria
     * object. The month and day fields here do not filter.
     */
    private long meseEscluso;
    private long giornoEscluso;
    /** tipoPagamento property. */
    private TipoPagamento tipoPagamento;
    /** Constructor.
     */
    public MeseEsclusoCR( ApplParmFull newApplParmFull  ) {
        super( newApplParmFull );
    }
    /** Constructor.
     */
    public MeseEsclusoCR() {
    }
    /** Setter for '_id_meseEscluso'.
     * @param newId_vettore new value for '_id_meseEscluso'
     */
    public void setId_meseEscluso( final long newId_vettore ) {
        id_meseEscluso = newId_vettore;
    }
    /** Getter for '_id_meseEscluso'.
     * @return the value of '_id_meseEscluso'
     */
    public long getId_meseEscluso() {
        return this.id_meseEscluso;
    }
	public long getId_tipoPagamento() {
		return id_tipoPagamento;
	}
	/**
	 * In MeseEscluso.findByCR, a value of 0 or less adds no payment-type filter. Unlike the entity
	 * setter, this setter keeps any cached tipoPagamento.
	 */
	public void setId_tipoPagamento(long id_tipoPagamento) {
		this.id_tipoPagamento = id_tipoPagamento;
	}
	public long getMeseEscluso() {
		return meseEscluso;
	}
	public void setMeseEscluso(final long meseEscluso) {
		this.meseEscluso = meseEscluso;
	}
	public long getGiornoEscluso() {
		return giornoEscluso;
	}
	public void setGiornoEscluso(final long giornoEscluso) {
		this.giornoEscluso = giornoEscluso;
	}
	/** Getter for 'tipoPagamento' associated property with 'id_tipoPagamento'.
    *
    * @return value for 'tipoPagamento' property.
    */
   public TipoPagamento getTipoPagamento(){
	   // The lookup key is id_tipoPagamento, so set the id before calling this.
	   tipoPagamento = getSecondaryObject( tipoPagamento, TipoPagamento.class, getId_tipoPagamento() );
       return tipoPagamento;
   }

   /** Setter for '_tipoPagamento'.
    * @param tipoPagamento new value for 'tipoPagamento' property.
    */
    public void setTipoPagamento( final TipoPagamento tipoPagamento ){
    	this.tipoPagamento = tipoPagamento;
    }
}
