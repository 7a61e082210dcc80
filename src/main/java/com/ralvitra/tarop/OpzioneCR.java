/*
 * Holds search criteria for option queries: flags, text fields, an expiry date and an expiry
 * range, plus a category id whose CategoriaOpzione object is fetched lazily. Text getters return
 * the trimmed value, or an empty string in place of null, so callers need no null checks.
 * Tariffa.getOpzioni fills only the three shared flags before handing the object to
 * Opzione.findWebByCR.
 */
package com.ralvitra.tarop;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

import java.sql.Date;

public class OpzioneCR extends CRAdapter {
	private long id_opzione;
	/**
	 * The four flags start at -1 rather than 0, so an unset flag stays distinct from the code 0;
	 * Tariffa.getOpzioni overwrites flgFM, flgPA and flgAR but leaves this one at -1.
	 */
	private long flgTipoOpzione=-1;
	private long flgFM=-1;
	private long flgPA=-1;	
	private long flgAR=-1;
	private String descrizione;
	private String titlo;
	private String sottotitolo;
	private String costo;
	private String costoScontato;
	private String descrizioneSconto;
	private Date dataScadenza;
	private String descrizioneCompatibilita;
	private long id_categoriaOpzione;

	/**
	 * Cached category object; null means it is not yet loaded or was invalidated, and
	 * getCategoriaOpzione fills it from id_categoriaOpzione.
	 */
	private CategoriaOpzione categoriaOpzione;
	
	/**
	 * Lower and upper bounds of an expiry range, separate from dataScadenza itself; both stay null
	 * until set.
	 */
	private java.sql.Date dataScadenzaDa;
	private java.sql.Date dataScadenzaA;
	
	public OpzioneCR(ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	}
	
	/**
	 * Used by Tariffa.getOpzioni, where the object only carries criteria and gets no ApplParmFull.
	 */
	public OpzioneCR() {
	}
	
	public void setId_opzione(long newId_opzione)
	{
		this.id_opzione = newId_opzione;
	}
	public void setFlgTipoOpzione(long newFlgTipoOpzione)
	{
		this.flgTipoOpzione = newFlgTipoOpzione;
	}
	public void setFlgFM(long newFlgFM)
	{
		this.flgFM = newFlgFM;
	}
	public void setFlgPA(long newFlgPA)
	{
		this.flgPA = newFlgPA;
	}
	public void setFlgAR(long newFlgAR)
	{
		this.flgAR = newFlgAR;
	}
	public void setDescrizione(String newDescrizione)
	{
		this.descrizione = newDescrizione;
	}
	public void setTitlo(String newTitlo)
	{
		this.titlo = newTitlo;
	}
	public void setSottotitolo(String newSottotitolo)
	{
		this.sottotitolo = newSottotitolo;
	}
	public void setCosto(String newCosto)
	{
		this.costo = newCosto;
	}
	public void setCostoScontato(String newCostoScontato)
	{
		this.costoScontato = newCostoScontato;
	}
	public void setDescrizioneSconto(String newDescrizioneSconto)
	{
		this.descrizioneSconto = newDescrizioneSconto;
	}
	public void setDataScadenza(Date newDataScadenza)
	{
		this.dataScadenza = newDataScadenza;
	}
	public void setDescrizioneCompatibilita(String newDescrizioneCompatibilita)
	{
		this.descrizioneCompatibilita = newDescrizioneCompatibilita;
	}
	public void setId_categoriaOpzione(long newId_categoriaOpzione)
	{
		this.id_categoriaOpzione = newId_categoriaOpzione;
		// Drops the cached category so the next getCategoriaOpzione call works from the new id
		// instead of handing back the object for the old one.
		setCategoriaOpzione(null);
	}

	public long getId_opzione() {
		return id_opzione;
	}
	public long getFlgTipoOpzione() {
		return flgTipoOpzione;
	}
	public long getFlgFM() {
		return flgFM;
	}
	public long getFlgPA() {
		return flgPA;
	}
	public long getFlgAR() {
		return flgAR;
	}
	public String getDescrizione() {
		// Null becomes "" and surrounding spaces are removed, e.g. "  Roaming " returns "Roaming".
		return descrizione==null?"":descrizione.trim();
	}
	public String getTitlo() {
		return titlo==null?"":titlo.trim();
	}
	public String getSottotitolo() {
		return sottotitolo==null?"":sottotitolo.trim();
	}
	public String getCosto() {
		return costo==null?"":costo.trim();
	}
	public String getCostoScontato() {
		return costoScontato==null?"":costoScontato.trim();
	}
	public String getDescrizioneSconto() {
		return descrizioneSconto==null?"":descrizioneSconto.trim();
	}
	public Date getDataScadenza() {
		return dataScadenza;
	}
	public String getDescrizioneCompatibilita() {
		return descrizioneCompatibilita==null?"":descrizioneCompatibilita.trim();
	}
	public long getId_categoriaOpzione() {
		return id_categoriaOpzione;
	}

	public void setCategoriaOpzione(CategoriaOpzione newCategoriaOpzione) {
		categoriaOpzione = newCategoriaOpzione;
	}

	public CategoriaOpzione getCategoriaOpzione() {
		// Passes the current cache, the target class and the id to getSecondaryObject and keeps
		// what it returns as the new cached value.
		categoriaOpzione = getSecondaryObject(categoriaOpzione,CategoriaOpzione.class,getId_categoriaOpzione());
		return categoriaOpzione;
	}
	public java.sql.Date getDataScadenzaDa() {
		return dataScadenzaDa;
	}

	public void setDataScadenzaDa(java.sql.Date dataScadenzaDa) {
		this.dataScadenzaDa = dataScadenzaDa;
	}

	public java.sql.Date getDataScadenzaA() {
		return dataScadenzaA;
	}

	public void setDataScadenzaA(java.sql.Date dataScadenzaA) {
		this.dataScadenzaA = dataScadenzaA;
	}

}
