/*
 * Search criteria for RigaCausaleContabile: the causale, line and account ids and the DARE/AVERE
 * flag, plus the search text inherited from CRAdapter. In RigaCausaleContabile.findByCR only
 * getSearchTxt is read from it.
 */
package com.ralvitra.contab;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

import java.io.Serializable;

public class RigaCausaleContabileCR extends CRAdapter implements Serializable
{
	private static final long serialVersionUID = 5861166998559498673L;
	
	private long    id_causaleContabile;
	private long 	id_rigaCausaleContabile;
	private long  	id_pianoConti;
	/**
	 * Defaults to 0, which equals RigaCausaleContabile.DARE, so an unset flag cannot be told apart
	 * from a request for DARE.
	 */
	private long  	flgDA;
	   	
	public RigaCausaleContabileCR(ApplParmFull newApplParmFull)
	{
		super(newApplParmFull);
	}

	public RigaCausaleContabileCR()
	{
		super();
	}

    
	public long getId_causaleContabile()
	{
		return id_causaleContabile;
	}
	
	public void setId_causaleContabile(long id_causaleContabile)
	{
		this.id_causaleContabile = id_causaleContabile;
	}
	public void setId_rigaCausaleContabile(long id_rigaCausaleContabile)
	{
		this.id_rigaCausaleContabile = id_rigaCausaleContabile;
	}
	
	public long getId_rigaCausaleContabile()
	{
		return  id_rigaCausaleContabile;
	}
	
	public void setId_pianoConti(long id_pianoConti)
	{
		this.id_pianoConti = id_pianoConti;
	}
	
	public long getId_pianoConti()
	{
		return id_pianoConti;
	}

	public void setFlgDA(long flgDA)
	{
		this.flgDA = flgDA;
	}
	
	public long getFlgDA()
	{
		return flgDA;
	}
}
