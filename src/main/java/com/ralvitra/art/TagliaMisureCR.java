package com.ralvitra.art;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

/**
 * Questa classe rappresenta il CriterioRicerca (CR) per un oggetto TagliaMisure.
 */

public class TagliaMisureCR extends CRAdapter
{
	/**
	 * Effettua l'inizializzazione dei campi.<br>
	 */
	public TagliaMisureCR(ApplParmFull newApplParmFull)
	{
		super(newApplParmFull);
	}

	/**
	 * Required empty constructor
	 */
	public TagliaMisureCR()
	{
	}
	
	/**
	 * Campi del database
	 */

	private long id_tagliaMisure;
	/**
	 * Ids are primitive longs, so an id that was never set reads as 0, not null.
	 */
	private long id_tabellaTaglia;
	private long ordine;
	/**
	 * All size and measurement values are kept as free text; nothing here parses them, checks
	 * their units or enforces a numeric range.
	 */
	private String tagliaLettere;
	private String tagliaNum;
	private String tagliaCollo;
	private String colloCm;
	private String colloPoll;
	private String vitaCm;
	private String toraceCm;
	private String lunghezzatotale;
	private String altezzaCavallo;
	private String giroCoscia;
	private String larghezzaFondoCm;
	private String lunghezzaGamba;
	private String spalleCm;

	/**
	 * Imposta il campo "id_tagliaMisure"
	 * @param  newId_tagliaMisure		TagliaMisureCR.id_tagliaMisure
	 */
	public void setId_tagliaMisure(long newId_tagliaMisure)
	{
		id_tagliaMisure = newId_tagliaMisure;
	}

	/**
	 * Imposta il campo "id_tabellaTaglia"
	 * @param  newId_tabellaTaglia		TagliaMisureCR.id_tabellaTaglia
	 */
	public void setId_tabellaTaglia(long newId_tabellaTaglia)
	{
		id_tabellaTaglia = newId_tabellaTaglia;
		// Drops the cached TabellaTaglia so the next getTabellaTaglia call loads the row for the
		// new id. Without this, the object loaded for the previous id would keep being returned.
		setTabellaTaglia(null);
	}

	/**
	 * Imposta il campo "ordine"
	 * @param  newOrdine		TagliaMisureCR.ordine
	 */
	public void setOrdine(long newOrdine)
	{
		ordine = newOrdine;
	}

	/**
	 * Imposta il campo "tagliaLettere"
	 * @param  newTagliaLettere		TagliaMisureCR.tagliaLettere
	 */
	public void setTagliaLettere(String newTagliaLettere)
	{
		// Setters store the value as given, including null and surrounding spaces; trimming
		// happens only when the value is read.
		tagliaLettere = newTagliaLettere;
	}

	/**
	 * Imposta il campo "tagliaNum"
	 * @param  newTagliaNum		TagliaMisureCR.tagliaNum
	 */
	public void setTagliaNum(String newTagliaNum)
	{
		tagliaNum = newTagliaNum;
	}

	/**
	 * Imposta il campo "tagliaCollo"
	 * @param  newTagliaCollo		TagliaMisureCR.tagliaCollo
	 */
	public void setTagliaCollo(String newTagliaCollo)
	{
		tagliaCollo = newTagliaCollo;
	}

	/**
	 * Imposta il campo "colloCm"
	 * @param  newColloCm		TagliaMisureCR.colloCm
	 */
	public void setColloCm(String newColloCm)
	{
		colloCm = newColloCm;
	}

	/**
	 * Imposta il campo "colloPoll"
	 * @param  newColloPoll		TagliaMisureCR.colloPoll
	 */
	public void setColloPoll(String newColloPoll)
	{
		colloPoll = newColloPoll;
	}

	/**
	 * Imposta il campo "vitaCm"
	 * @param  newVitaCm		TagliaMisureCR.vitaCm
	 */
	public void setVitaCm(String newVitaCm)
	{
		vitaCm = newVitaCm;
	}

	/**
	 * Imposta il campo "toraceCm"
	 * @param  newToraceCm		TagliaMisureCR.toraceCm
	 */
	public void setToraceCm(String newToraceCm)
	{
		toraceCm = newToraceCm;
	}

	/**
	 * Imposta il campo "lunghezzatotale"
	 * @param  newLunghezzatotale		TagliaMisureCR.lunghezzatotale
	 */
	public void setLunghezzatotale(String newLunghezzatotale)
	{
		lunghezzatotale = newLunghezzatotale;
	}

	/**
	 * Imposta il campo "altezzaCavallo"
	 * @param  newAltezzaCavallo		TagliaMisureCR.altezzaCavallo
	 */
	public void setAltezzaCavallo(String newAltezzaCavallo)
	{
		altezzaCavallo = newAltezzaCavallo;
	}

	/**
	 * Imposta il campo "giroCoscia"
	 * @param  newGiroCoscia		TagliaMisureCR.giroCoscia
	 */
	public void setGiroCoscia(String newGiroCoscia)
	{
		giroCoscia = newGiroCoscia;
	}

	/**
	 * Imposta il campo "larghezzaFondoCm"
	 * @param  newLarghezzaFondoCm		TagliaMisureCR.larghezzaFondoCm
	 */
	public void setLarghezzaFondoCm(String newLarghezzaFondoCm)
	{
		larghezzaFondoCm = newLarghezzaFondoCm;
	}

	/**
	 * Imposta il campo "lunghezzaGamba"
	 * @param  newLunghezzaGamba		TagliaMisureCR.lunghezzaGamba
	 */
	public void setLunghezzaGamba(String newLunghezzaGamba)
	{
		lunghezzaGamba = newLunghezzaGamba;
	}

	/**
	 * Imposta il campo "spalleCm"
	 * @param  newSpalleCm		TagliaMisureCR.spalleCm
	 */
	public void setSpalleCm(String newSpalleCm)
	{
		spalleCm = newSpalleCm;
	}


	/**
	 * Restituisce il campo "id_tagliaMisure"
	 * @return	TagliaMisureCR.id_tagliaMisure
	 */
	public long getId_tagliaMisure()
	{
		return id_tagliaMisure;
	}

	/**
	 * Restituisce il campo "id_tabellaTaglia"
	 * @return	TagliaMisureCR.id_tabellaTaglia
	 */
	public long getId_tabellaTaglia()
	{
		return id_tabellaTaglia;
	}

	/**
	 * Restituisce il campo "ordine"
	 * @return	TagliaMisureCR.ordine
	 */
	public long getOrdine()
	{
		return ordine;
	}

	/**
	 * Restituisce il campo "tagliaLettere"
	 * @return	TagliaMisureCR.tagliaLettere
	 */
	public String getTagliaLettere()
	{
		// Every String getter in this class maps null to "" and trims, so callers never receive
		// null. For example, " 42 " is returned as "42" and an unset field as "".
		return tagliaLettere == null ? "" : tagliaLettere.trim();
	}

	/**
	 * Restituisce il campo "tagliaNum"
	 * @return	TagliaMisureCR.tagliaNum
	 */
	public String getTagliaNum()
	{
		return tagliaNum == null ? "" : tagliaNum.trim();
	}

	/**
	 * Restituisce il campo "tagliaCollo"
	 * @return	TagliaMisureCR.tagliaCollo
	 */
	public String getTagliaCollo()
	{
		return tagliaCollo == null ? "" : tagliaCollo.trim();
	}

	/**
	 * Restituisce il campo "colloCm"
	 * @return	TagliaMisureCR.colloCm
	 */
	public String getColloCm()
	{
		return colloCm == null ? "" : colloCm.trim();
	}

	/**
	 * Restituisce il campo "colloPoll"
	 * @return	TagliaMisureCR.colloPoll
	 */
	public String getColloPoll()
	{
		return colloPoll == null ? "" : colloPoll.trim();
	}

	/**
	 * Restituisce il campo "vitaCm"
	 * @return	TagliaMisureCR.vitaCm
	 */
	public String getVitaCm()
	{
		return vitaCm == null ? "" : vitaCm.trim();
	}

	/**
	 * Restituisce il campo "toraceCm"
	 * @return	TagliaMisureCR.toraceCm
	 */
	public String getToraceCm()
	{
		return toraceCm == null ? "" : toraceCm.trim();
	}

	/**
	 * Restituisce il campo "lunghezzatotale"
	 * @return	TagliaMisureCR.lunghezzatotale
	 */
	public String getLunghezzatotale()
	{
		return lunghezzatotale == null ? "" : lunghezzatotale.trim();
	}

	/**
	 * Restituisce il campo "altezzaCavallo"
	 * @return	TagliaMisureCR.altezzaCavallo
	 */
	public String getAltezzaCavallo()
	{
		return altezzaCavallo == null ? "" : altezzaCavallo.trim();
	}

	/**
	 * Restituisce il campo "giroCoscia"
	 * @return	TagliaMisureCR.giroCoscia
	 */
	public String getGiroCoscia()
	{
		return giroCoscia == null ? "" : giroCoscia.trim();
	}

	/**
	 * Restituisce il campo "larghezzaFondoCm"
	 * @return	TagliaMisureCR.larghezzaFondoCm
	 */
	public String getLarghezzaFondoCm()
	{
		return larghezzaFondoCm == null ? "" : larghezzaFondoCm.trim();
	}

	/**
	 * Restituisce il campo "lunghezzaGamba"
	 * @return	TagliaMisureCR.lunghezzaGamba
	 */
	public String getLunghezzaGamba()
	{
		return lunghezzaGamba == null ? "" : lunghezzaGamba.trim();
	}

	/**
	 * Restituisce il campo "spalleCm"
	 * @return	TagliaMisureCR.spalleCm
	 */
	public String getSpalleCm()
	{
		return spalleCm == null ? "" : spalleCm.trim();
	}


	/**
	 *Oggetto secondario
	 */
	private TabellaTaglia tabellaTaglia;

	/**
	 * Imposta l'oggetto secondario TabellaTaglia
	 *@param newTabellaTaglia	TagliaMisure.id_tabellaTaglia
	 */
	public void setTabellaTaglia(TabellaTaglia newTabellaTaglia)
	{
		// Assigning the object directly leaves id_tabellaTaglia unchanged.
		tabellaTaglia = newTabellaTaglia;
	}

	/**
	 * Restituisce l'oggetto secondario TabellaTaglia
	 *@return	TagliaMisure.id_tabellaTaglia
	 */
	public TabellaTaglia getTabellaTaglia()
	{
		// getSecondaryObject gets the cached object and the current id, and its result replaces
		// the cache. The cache therefore has to be reset to null whenever id_tabellaTaglia
		// changes.
		tabellaTaglia = getSecondaryObject(tabellaTaglia, TabellaTaglia.class, getId_tabellaTaglia());
		return tabellaTaglia;
	}
}
