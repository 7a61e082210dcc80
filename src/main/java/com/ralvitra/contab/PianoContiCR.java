/*
 * Search criteria for PianoConti.findByCR: an id, an account code, a description and the three
 * numeric flags, plus the search text inherited from CRAdapter. Of these, findByCR reads
 * getSearchTxt and getFlgMovimentabile.
 */
package com.ralvitra.contab;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

import java.io.Serializable;

public class PianoContiCR extends CRAdapter implements Serializable
{
	private static final long serialVersionUID = 8044331984020899695L;
	
	private long	id_pianoConti;
	private String	conto;
	private String	descrizione;
	private long	flgTipo;
	private long	flgCFBI;
	/**
	 * A value of 1 limits findByCR to rows with flgMovimentabile = 1; any other value, including
	 * the default 0, adds no filter.
	 */
	private long	flgMovimentabile;
	
	
	public PianoContiCR(ApplParmFull newApplParmFull)
	{
		super(newApplParmFull);
	}

	public PianoContiCR()
	{
		super();
	}

	public long getId_pianoConti() 
	{
		return id_pianoConti;
	}

	public void setId_pianoConti(long id_pianoConti) 
	{
		this.id_pianoConti = id_pianoConti;
	}

	/**
	 * A null conto or descrizione reads back as "", so callers can test isEmpty without a null
	 * check.
	 */
	public String getConto()
	{
		return conto==null ? "" : conto;
	}

	public void setConto(String conto)
	{
		this.conto = conto;
	}

	
	public String getDescrizione()
	{
		return descrizione==null ? "" : descrizione;
	}

	public void setDescrizione(String descrizione)
	{
		this.descrizione = descrizione;
	}

	public long getFlgTipo()
	{
		return flgTipo;
	}

	public void setFlgTipo(long flgTipo)
	{
		this.flgTipo = flgTipo;
	}

	public long getFlgCFBI()
	{
		return flgCFBI;
	}

	public void setFlgCFBI(long flgCFBI)
	{
		this.flgCFBI = flgCFBI;
	}

	public long getFlgMovimentabile()
	{
		return flgMovimentabile;
	}

	public void setFlgMovimentabile(long flgMovimentabile)
	{
		this.flgMovimentabile = flgMovimentabile;
	}
}
