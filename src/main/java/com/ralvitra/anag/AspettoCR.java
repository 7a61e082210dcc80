/*
 * Search criteria for Aspetto, holding an id and a description whose getter returns "" for null
 * and trims otherwise.
 */
package com.ralvitra.anag;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

public class AspettoCR extends CRAdapter
{
	private long id_aspetto;
	private String descrizione;
	
	public AspettoCR(ApplParmFull newApplParmFull)
	{
		super(newApplParmFull);
	}
	
	public AspettoCR()
	{
		super();
	}
	
	public void setId_aspetto(long newId_aspetto)
	{
		id_aspetto = newId_aspetto;
	}
	public void setDescrizione(String newDescrizione)
	{
		descrizione = newDescrizione;
	}
	public long getId_aspetto()
	{
		return id_aspetto;
	}
	public String getDescrizione()
	{
		return descrizione == null ? "" : descrizione.trim();
	}
}
