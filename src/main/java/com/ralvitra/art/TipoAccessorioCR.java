package com.ralvitra.art;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

/**
 * Questa classe rappresenta il CriterioRicerca (CR) per un oggetto TipoAccessorio.
 */

public class TipoAccessorioCR extends CRAdapter
{
	/**
	 * Effettua l'inizializzazione dei campi.<br>
	 */
	public TipoAccessorioCR(ApplParmFull newApplParmFull)
	{
		super(newApplParmFull);
	}

	/**
	 * Required empty constructor
	 */
	public TipoAccessorioCR()
	{
	}
	
	/**
	 * Campi del database
	 */

	private long id_tipoAccessorio;
	/**
	 * Descriptions are kept as one field per language suffix.
	 */
	private String descrizione_it;
	private String descrizione_en;

	/**
	 * Imposta il campo "id_tipoAccessorio"
	 * @param  newId_tipoAccessorio		TipoAccessorioCR.id_tipoAccessorio
	 */
	public void setId_tipoAccessorio(long newId_tipoAccessorio)
	{
		// A long id, so 0 means it was never set.
		id_tipoAccessorio = newId_tipoAccessorio;
	}

	/**
	 * Imposta il campo "descrizione_it"
	 * @param  newDescrizione_it		TipoAccessorioCR.descrizione_it
	 */
	public void setDescrizione_it(String newDescrizione_it)
	{
		descrizione_it = newDescrizione_it;
	}

	/**
	 * Imposta il campo "descrizione_en"
	 * @param  newDescrizione_en		TipoAccessorioCR.descrizione_en
	 */
	public void setDescrizione_en(String newDescrizione_en)
	{
		descrizione_en = newDescrizione_en;
	}


	/**
	 * Restituisce il campo "id_tipoAccessorio"
	 * @return	TipoAccessorioCR.id_tipoAccessorio
	 */
	public long getId_tipoAccessorio()
	{
		return id_tipoAccessorio;
	}

	/**
	 * Restituisce il campo "descrizione_it"
	 * @return	TipoAccessorioCR.descrizione_it
	 */
	public String getDescrizione_it()
	{
		// Null becomes "", but the value is not trimmed, so leading or trailing spaces reach the
		// caller. The same applies to descrizione_en.
		return descrizione_it == null ? "" : descrizione_it;
	}

	/**
	 * Restituisce il campo "descrizione_en"
	 * @return	TipoAccessorioCR.descrizione_en
	 */
	public String getDescrizione_en()
	{
		return descrizione_en == null ? "" : descrizione_en;
	}
}
