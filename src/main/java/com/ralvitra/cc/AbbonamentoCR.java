/*
 * A search-criteria holder for Abbonamento, built on CRAdapter, that mirrors the entity's
 * properties, including the same lazily resolved Attivita. Abbonamento.findByCR reads only
 * getSearchTxt from it, so these fields do not affect that query.
 */
package com.ralvitra.cc;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

public class AbbonamentoCR extends CRAdapter 
{
	private long id_abbonamento; 
	private long id_attivita; 
	private String dataInizio; 
	private String dataFine; 
	private double costoMensile; 
	private Attivita attivita; 

	public AbbonamentoCR(ApplParmFull newApplParmFull)
	   {
	   	super(newApplParmFull);
	   }

	public AbbonamentoCR()
	   { super();
	   }

 
	public void setId_abbonamento(long newId_abbonamento)
	   {
		id_abbonamento = newId_abbonamento;
	   }
 
	public void setId_attivita(long newId_attivita)
	   {
		id_attivita = newId_attivita;
		// Clears the cached Attivita so that getAttivita resolves it again from the new id.
		setAttivita(null);
	   }
 
	public void setDataInizio(String newDataInizio)
	   {
		dataInizio = newDataInizio;
	   }
 
	public void setDataFine(String newDataFine)
	   {
		dataFine = newDataFine;
	   }
 
	public void setCostoMensile(double newCostoMensile)
	   {
		costoMensile = newCostoMensile;
	   }

 
	public long getId_abbonamento()
	   {
		return id_abbonamento;
	   }
 
	public long getId_attivita()
	   {
		return id_attivita;
	   }
 
	public String getDataInizio()
	   {
		// Null becomes "" and whitespace is trimmed; getDataFine behaves the same way.
		return (dataInizio == null ? "" : dataInizio.trim());
	   }
 
	public String getDataFine()
	   {
		return (dataFine == null ? "" : dataFine.trim());
	   }
 
	public double getCostoMensile()
	   {
		return costoMensile;
	   }

	public void setAttivita(Attivita newAttivita)
		{
		attivita= newAttivita;
	}

	public Attivita getAttivita()
	{
		// Delegates to getSecondaryObject with the cached value and id_attivita, and stores the
		// result back in the field.
		attivita = getSecondaryObject(attivita,Attivita.class,getId_attivita());
		return attivita;
	}
}
