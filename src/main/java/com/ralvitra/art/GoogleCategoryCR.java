/*
 * Search criteria for Google categories, holding an id, a codice and a description. getDescrizione
 * maps null to "" and trims the text. GoogleCategory.findByCR reads only the inherited
 * getSearchTxt from these criteria.
 */
package com.ralvitra.art;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

@SuppressWarnings("rawtypes")
public class GoogleCategoryCR extends CRAdapter
{
	private long id_googleCategory;
	private long codice;
	private String descrizione;

	/** Costruttore con inizializzazione proprietario */
	public GoogleCategoryCR(ApplParmFull newApplParmFull)
	{
		super( newApplParmFull );
	}

	/** Costruttore di default */
	public GoogleCategoryCR()
	{
	}


	public void setId_googleCategory(long newId_googleCategory)	{	id_googleCategory = newId_googleCategory;	}
	public void setCodice(long newCodice)						{	codice = newCodice;	}
	public void setDescrizione(String newDescrizione)			{	descrizione = newDescrizione;	}

	public long getId_googleCategory()	{	return id_googleCategory;	}
	public long getCodice()				{	return codice; }
	public String getDescrizione()		{	return descrizione == null ? "" : descrizione.trim() ;	}
}
