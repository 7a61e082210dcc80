package com.ralvitra.art;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

/**
 * Questa classe rappresenta il CriterioRicerca (CR) per un oggetto TipoTaglia.
 */

public class TipoTagliaCR extends CRAdapter
{
	/**
	 * Effettua l'inizializzazione dei campi.<br>
	 */
	public TipoTagliaCR(ApplParmFull newApplParmFull)
	{
		super(newApplParmFull);
	}

	/**
	 * Required empty constructor
	 */
	public TipoTagliaCR()
	{
	}
	
	/**
	 * Campi del database
	 */

	private long id_tipoTaglia;
	/**
	 * Null becomes "" without trimming, so surrounding spaces are kept. The same applies to
	 * codice.
	 */
	private String descrizione;
	private String codice;

	/**
	 * Imposta il campo "id_tipoTaglia"
	 * @param  newId_tipoTaglia		TipoTagliaCR.id_tipoTaglia
	 */
	public void setId_tipoTaglia(long newId_tipoTaglia)
	{
		// A long id, so an id that was never set reads as 0.
		id_tipoTaglia = newId_tipoTaglia;
	}

	/**
	 * Imposta il campo descrizione
	 * @param newDescrizione		TipoTagliaCR.descrizione
	 */
	public void setDescrizione(String newDescrizione)
	{
		descrizione = newDescrizione;
	}

	/**
	 * Imposta il campo codice
	 * @param newCodice		TipoTagliaCR.codice
	 */
	public void setCodice(String newCodice)
	{
		codice = newCodice;
	}

	/**
	 * Restituisce il campo "id_tipoTaglia"
	 * @return	TipoTagliaCR.id_tipoTaglia
	 */
	public long getId_tipoTaglia()
	{
		return id_tipoTaglia;
	}

	/**
	 * Restituisce il campo "descrizione"
	 * @return	TipoTagliaCR.descrizione
	 */
	public String getDescrizione()
	{
		return descrizione == null ? "" : descrizione;
	}

	/**
	 * Restituisce il campo "codice"
	 * @return	TipoTagliaCR.codice
	 */
	public String getCodice()
	{
		return codice == null ? "" : codice;
	}
}
