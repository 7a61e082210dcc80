/*
 * Holds search criteria for links between activities and payment types: the link id, the activity
 * id and the payment type id, plus the related Attivita and TipoPagamento, which are cached and
 * fetched through the inherited getSecondaryObject keyed by those ids.
 */
package com.ralvitra.cc;

import com.ralvitra.anag.TipoPagamento;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

public class AttivitaTipoPagamentoCR extends CRAdapter{
	
	private long id_attivitaTipoPagamento;
	private long id_attivita;
	private long id_tipoPagamento;
	
	private Attivita attivita;
	private TipoPagamento tipoPagamento;
	
	public void setId_attivitaTipoPagamento(long newId_attivitaTipoPagamento){
		id_attivitaTipoPagamento=newId_attivitaTipoPagamento;
	} //setId_attivitaTipoPagamento
	/**
	 * Clears the cached Attivita so that getAttivita does not return the one for the previous id.
	 */
	public void setId_attivita(long newId_attivita){
		id_attivita=newId_attivita;
		setAttivita(null);
	} //setId_attivita
	/**
	 * Clears the cached TipoPagamento for the same reason.
	 */
	public void setId_tipoPagamento(long newId_tipoPagamento){
		id_tipoPagamento=newId_tipoPagamento;
		setTipoPagamento(null);
	} //setId_tipoPagamento
	
	public long getId_attivitaTipoPagamento(){
		return id_attivitaTipoPagamento;
	} //getId_attivitaTipoPagamento
	public long getId_attivita(){
		return id_attivita;
	} //getId_attivita
	public long getId_tipoPagamento(){
		return id_tipoPagamento;
	} //getId_tipoPagamento
	
	public AttivitaTipoPagamentoCR(){ super(); } //AttivitaTipoPagamentoCR
	public AttivitaTipoPagamentoCR(ApplParmFull newApplParmFull){ super(newApplParmFull); } //AttivitaTipoPagamentoCR
	
	
	public void setAttivita(Attivita newAttivita){ attivita = newAttivita; } //setAttivita
	public Attivita getAttivita(){
		attivita = getSecondaryObject(attivita,Attivita.class,getId_attivita());
		return attivita;
	} //getAttivita
	/**
	 * Setting the object leaves id_tipoPagamento untouched; a later setId_tipoPagamento clears it
	 * again.
	 */
	public void setTipoPagamento(TipoPagamento newTipoPagamento){ tipoPagamento = newTipoPagamento; } //setTipoPagamento
	public TipoPagamento getTipoPagamento(){
		tipoPagamento = getSecondaryObject(tipoPagamento,TipoPagamento.class,getId_tipoPagamento());
		return tipoPagamento;
	} //getTipoPagamento
	
} //AttivitaTipoPagamentoCR
