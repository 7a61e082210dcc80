/*
 * Search criteria holder for ArticoloTessutoColore that mirrors the entity's fields.
 * ArticoloTessutoColore.findByCR reads only getSearchTxt from it, which is inherited from
 * CRAdapter. Unlike the entity, its quantity getters just return the stored fields and never
 * compute or write anything. Setting an id clears the matching cached related object, so
 * getArticoloTessuto or getColore resolves it again from the new id through getSecondaryObject.
 */
package com.ralvitra.tex.anag;

import com.ralvitra.art.Colore;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

public class ArticoloTessutoColoreCR extends CRAdapter
{
	private long id_articoloTessutoColore;
	private long id_articoloTessuto;
	private long id_colore;
	private double quantita;
	private boolean quantitaCalcolate; 
	private double quantitaEffettiva;
	private double quantitaImpegnata;
	private double quantitaInArrivo;
	private String quantitaMagazzinoMovimentoHtml;
	private ArticoloTessuto articoloTessuto;
	private Colore colore;
	
	
	public ArticoloTessutoColoreCR(ApplParmFull newApplParmFull)
	{
		super(newApplParmFull);
	}
	
	
	public ArticoloTessutoColoreCR()
	{ 

	}
	
	
	public void setId_articoloTessutoColore(long newId_articoloTessutoColore)
	{
		this.id_articoloTessutoColore = newId_articoloTessutoColore;
	}
	
	/**
	 * Resetting the cached fabric keeps it from outliving the id it was loaded for. setId_colore
	 * does the same for the colour.
	 */
	public void setId_articoloTessuto(long newId_articoloTessuto)
	{
		this.id_articoloTessuto = newId_articoloTessuto;
		setArticoloTessuto(null);
	}
	
	public void setId_colore(long newId_colore)
	{
		this.id_colore = newId_colore;
		setColore(null);
	}
	
	public void setQuantita(double newQuantita)
	{
		this.quantita = newQuantita;
	}
	
	public void setQuantitaCalcolate(boolean newQuantitaCalcolate)
	{
		this.quantitaCalcolate = newQuantitaCalcolate;
	}
	
	public void setQuantitaEffettiva(double newQuantitaEffettiva)
	{
		this.quantitaEffettiva = newQuantitaEffettiva;
	}
	
	public void setQuantitaImpegnata(double newQuantitaImpegnata)
	{
		this.quantitaImpegnata = newQuantitaImpegnata;
	}
	
	public void setQuantitaInArrivo(double newQuantitaInArrivo)
	{
		this.quantitaInArrivo = newQuantitaInArrivo;
	}
	
	public void setQuantitaMagazzinoMovimentoHtml(String newQuantitaMagazzinoMovimentoHtml)
	{
		this.quantitaMagazzinoMovimentoHtml = newQuantitaMagazzinoMovimentoHtml;
	}
	
	
	public long getId_articoloTessutoColore()
	{
		return this.id_articoloTessutoColore;
	}
	
	public long getId_articoloTessuto()
	{
		return this.id_articoloTessuto;
	}
	
	public long getId_colore()
	{
		return this.id_colore;
	}
	
	public double getQuantita()
	{
		return this.quantita;
	}
	
	/**
	 * This getter uses the get prefix, where the entity names the same flag isQuantitaCalcolate.
	 */
	public boolean getQuantitaCalcolate()
	{
		return this.quantitaCalcolate;
	}
	
	/**
	 * Returns only what was set; no lazy calculation happens here, unlike in the entity.
	 */
	public double getQuantitaEffettiva()
	{
		return this.quantitaEffettiva;
	}


	public double getQuantitaImpegnata()
	{
		return this.quantitaImpegnata;
	}


	public double getQuantitaInArrivo()
	{
		return this.quantitaInArrivo;
	}


	/**
	 * A null value becomes an empty string; any other value is trimmed, the same as in the entity.
	 */
	public String getQuantitaMagazzinoMovimentoHtml()
	{
		return this.quantitaMagazzinoMovimentoHtml==null?"":this.quantitaMagazzinoMovimentoHtml.trim();
	}
	
	
	public void setArticoloTessuto(ArticoloTessuto newArticoloTessuto)
	{
		this.articoloTessuto = newArticoloTessuto;
	}
	
	public ArticoloTessuto getArticoloTessuto()
	{
		this.articoloTessuto = this.getSecondaryObject(this.articoloTessuto, ArticoloTessuto.class, getId_articoloTessuto());
		return this.articoloTessuto;
	}

	
	public void setColore(Colore newColore)
	{
		this.colore = newColore;
	}
	
	public Colore getColore()
	{
		this.colore = this.getSecondaryObject(this.colore, Colore.class, getId_colore());
		return this.colore;
	}

}
