/*
 * Carries the filters for a document-type search: menu, hide-new and tipologia flags, a list of
 * tipologia codes and one tipologia id. Every field is only stored and returned.
 */
package com.ralvitra.contab;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

/**
 * Search criteria for TipoDocumento. The flags start at -1, which TipoDocumento.findByCR reads as
 * "no filter", so a new instance lists every type.
 */
public class TipoDocumentoCR extends CRAdapter
{
	private long flgMenu = -1;
	private long flgNascondiNuovo = -1;
	/**
	 * Filters on a single tipologia code, while flgTipologie below carries a list of codes.
	 */
	private long flgTipologia = -1;
	/** comma separated tipologia codes, e.g. "0,1,2," */
	private String flgTipologie;
	/**
	 * Unlike the flags above, this id starts at 0.
	 */
	private long id_tipologiaDocumento;

	public TipoDocumentoCR(ApplParmFull newApplParmFull)
	{
		super(newApplParmFull);
	}

	public TipoDocumentoCR()
	{
	}

	public long getFlgMenu()
	{
		return flgMenu;
	}

	public void setFlgMenu(long flgMenu)
	{
		this.flgMenu = flgMenu;
	}

	public long getFlgNascondiNuovo()
	{
		return flgNascondiNuovo;
	}

	public void setFlgNascondiNuovo(long flgNascondiNuovo)
	{
		this.flgNascondiNuovo = flgNascondiNuovo;
	}

	public long getFlgTipologia()
	{
		return flgTipologia;
	}

	public void setFlgTipologia(long flgTipologia)
	{
		this.flgTipologia = flgTipologia;
	}

	public String getFlgTipologie()
	{
		return (flgTipologie == null ? "" : flgTipologie.trim());
	}

	public void setFlgTipologie(String flgTipologie)
	{
		this.flgTipologie = flgTipologie;
	}

	public long getId_tipologiaDocumento()
	{
		return id_tipologiaDocumento;
	}

	public void setId_tipologiaDocumento(long id_tipologiaDocumento)
	{
		this.id_tipologiaDocumento = id_tipologiaDocumento;
	}
}
