/*
 * Carries the criteria for Tariffa.findByCR and findWebByCR, plus fields that mirror the tariff
 * itself. The queries read the AR, FM and PA flags and, in findByCR only, the inclusive
 * expiry-date range. The search text comes from CRAdapter through getSearchTxt. Text getters
 * return "" for null and trim any other value.
 */
package com.ralvitra.tarop;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

import java.sql.Date;

public class TariffaCR extends CRAdapter {
	private long id_tariffa;
	/**
	 * To the Tariffa queries, the -1 default means no filter: a negative value adds no FM, PA or
	 * AR condition, while 0 selects code 0 or null.
	 */
	private long flgFM=-1;
	private long flgPA=-1;
	private long flgAR=-1;
	private long flgTablet=-1;
	private String descrizione;
	private String titolo;
	private String sottotitolo;
	private String costo;
	private String costoScontato;
	private String descrizioneSconto;
	private Date dataScadenza;
	/**
	 * Upper and lower expiry-date bounds, read only by findByCR. Either one may stay null to leave
	 * that side of the range open.
	 */
	private java.sql.Date dataScadenzaA;
	private java.sql.Date dataScadenzaDa;

	public TariffaCR(ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	}
	
	public TariffaCR() {
	}
	public void setId_tariffa(long newId_tipoTariffa)
	{
		this.id_tariffa = newId_tipoTariffa;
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
	public void setFlgTablet(long newFlgTablet)
	{
		this.flgTablet = newFlgTablet;
	}
	public void setDescrizione(String newDescrizione)
	{
		this.descrizione = newDescrizione;
	}
	public void setTitolo(String newTitolo)
	{
		this.titolo = newTitolo;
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
	
	public long getId_tariffa() {
		return id_tariffa;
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
	public long getFlgTablet() {
		return flgTablet;
	}
	public String getDescrizione() {
		return descrizione==null?"":descrizione.trim();
	}
	public String getTitolo() {
		return titolo==null?"":titolo.trim();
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

	public java.sql.Date getDataScadenzaA() {
		return dataScadenzaA;
	}

	public void setDataScadenzaA(java.sql.Date dataScadenzaA) {
		this.dataScadenzaA = dataScadenzaA;
	}

	public java.sql.Date getDataScadenzaDa() {
		return dataScadenzaDa;
	}

	public void setDataScadenzaDa(java.sql.Date dataScadenzaDa) {
		this.dataScadenzaDa = dataScadenzaDa;
	}
	/**
	 * Label helpers delegate to Tariffa's static mappings, so a flag still at its -1 default reads
	 * as "??".
	 */
	public String getAR() {
		return Tariffa.getAR(getFlgAR());
	}
	public String getFM() {
		return Tariffa.getFM(getFlgFM());
	}
	public String getPA() {
		return Tariffa.getPA(getFlgPA());
	}


}
