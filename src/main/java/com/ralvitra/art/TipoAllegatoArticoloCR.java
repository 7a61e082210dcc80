package com.ralvitra.art;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

/**
 * Questa classe rappresenta il CriterioRicerca (CR) per un oggetto TipoAllegatoArticolo.
 */

public class TipoAllegatoArticoloCR extends CRAdapter
{
	/**
	 * Effettua l'inizializzazione dei campi.<br>
	 */
	public TipoAllegatoArticoloCR(ApplParmFull newApplParmFull)
	{
		super(newApplParmFull);
	}

	/**
	 * Required empty constructor
	 */
	public TipoAllegatoArticoloCR()
	{
	}
	
	/**
	 * Campi del database
	 */

	private long id_tipoAllegatoArticolo;
	/**
	 * Stored as given; the getter maps null to "" and trims.
	 */
	private String descrizione;

	/**
	 * Imposta il campo "id_tipoAllegatoArticolo"
	 * @param  newId_tipoAllegatoArticolo		TipoAllegatoArticoloCR.id_tipoAllegatoArticolo
	 */
	public void setId_tipoAllegatoArticolo(long newId_tipoAllegatoArticolo)
	{
		id_tipoAllegatoArticolo = newId_tipoAllegatoArticolo;
	}

	/**
	 * Imposta il campo "descrizione"
	 * @param  newDescrizione		TipoAllegatoArticoloCR.descrizione
	 */
	public void setDescrizione(String newDescrizione)
	{
		descrizione = newDescrizione;
	}


	/**
	 * Restituisce il campo "id_tipoAllegatoArticolo"
	 * @return	TipoAllegatoArticoloCR.id_tipoAllegatoArticolo
	 */
	public long getId_tipoAllegatoArticolo()
	{
		return id_tipoAllegatoArticolo;
	}

	/**
	 * Restituisce il campo "descrizione"
	 * @return	TipoAllegatoArticoloCR.descrizione
	 */
	public String getDescrizione()
	{
		// A value of only spaces comes back as "", the same as an unset field.
		return descrizione == null ? "" : descrizione.trim();
	}
}
