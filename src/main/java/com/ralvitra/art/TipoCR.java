package com.ralvitra.art;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

/**
 * Questa classe rappresenta il CriterioRicerca (CR) per un oggetto Tipo.
 */

public class TipoCR extends CRAdapter
{
	/**
	 * Effettua l'inizializzazione dei campi.<br>
	 */
	public TipoCR(ApplParmFull newApplParmFull)
	{
		super(newApplParmFull);
	}

	/**
	 * Required empty constructor
	 */
	public TipoCR()
	{
	}
	
	/**
	 * Campi del database
	 */

	private long id_tipo;
	private String flg_evidenziato;
	private String descrizione;
	private long ricaricoBase;
	private long id_tipoPadre;
	private long livello;
	private String indici;
	private Tipo tipoPadre;
	/**
	 * Flag criteria start at -1, so a flag that was never set can be told apart from an explicit 0
	 * or 1.
	 */
	private long flgNascondi = -1;
	private String codCdc;
	private long id_reparto;
	private long flgPresente = -1;
	private long flgPresenteOfferte = -1;
	private long flgPresenteStock = -1;
	private long flgPresenteUsato = -1;
	private long flgEscludiWeb = -1;
	 private long flgAFT = -1;
	 private long flgSoloFoglie = -1;
	 /**
	  * limit and start both default to 0.
	  */
	 private long limit = 0;
	 private long start;

		/**
		 * Only tag and id_marche are trimmed by their getters. The other String getters here just
		 * map null to "" and keep any spaces.
		 */
		private String tag;
		private String id_marche;


	/**
	 * Imposta il campo "id_tipo"
	 * @param  newId_tipo		TipoCR.id_tipo
	 */
	public void setId_tipo(long newId_tipo)
	{
		id_tipo = newId_tipo;
	}

	/**
	 * Imposta il campo "flg_evidenziato"
	 * @param  newFlg_evidenziato		TipoCR.flg_evidenziato
	 */
	public void setFlg_evidenziato(String newFlg_evidenziato)
	{
		flg_evidenziato = newFlg_evidenziato;
	}

	/**
	 * Imposta il campo "descrizione"
	 * @param  newDescrizione		TipoCR.descrizione
	 */
	public void setDescrizione(String newDescrizione)
	{
		descrizione = newDescrizione;
	}

	/**
	 * Imposta il campo "ricaricoBase"
	 * @param  newRicaricoBase		TipoCR.ricaricoBase
	 */
	public void setRicaricoBase(long newRicaricoBase)
	{
		ricaricoBase = newRicaricoBase;
	}

	/**
	 * Imposta il campo "id_tipoPadre"
	 * @param  newId_tipoPadre		TipoCR.id_tipoPadre
	 */
	public void setId_tipoPadre(long newId_tipoPadre)
	{
		id_tipoPadre = newId_tipoPadre;
		// Clears the cached parent so the next getTipo call loads the Tipo for the new
		// id_tipoPadre, not the previous one.
		setTipo(null);
	}

	/**
	 * Imposta il campo "livello"
	 * @param  newLivello		TipoCR.livello
	 */
	public void setLivello(long newLivello)
	{
		livello = newLivello;
	}

	/**
	 * Imposta il campo "indici"
	 * @param  newIndici		TipoCR.indici
	 */
	public void setIndici(String newIndici)
	{
		indici = newIndici;
	}


	/**
	 * Restituisce il campo "id_tipo"
	 * @return	TipoCR.id_tipo
	 */
	public long getId_tipo()
	{
		return id_tipo;
	}

	/**
	 * Restituisce il campo "flg_evidenziato"
	 * @return	TipoCR.flg_evidenziato
	 */
	public String getFlg_evidenziato()
	{
		// Null becomes "", but no trimming is done.
		return flg_evidenziato == null ? "" : flg_evidenziato;
	}

	/**
	 * Restituisce il campo "descrizione"
	 * @return	TipoCR.descrizione
	 */
	public String getDescrizione()
	{
		return descrizione == null ? "" : descrizione;
	}

	/**
	 * Restituisce il campo "ricaricoBase"
	 * @return	TipoCR.ricaricoBase
	 */
	public long getRicaricoBase()
	{
		return ricaricoBase;
	}

	/**
	 * Restituisce il campo "id_tipoPadre"
	 * @return	TipoCR.id_tipoPadre
	 */
	public long getId_tipoPadre()
	{
		return id_tipoPadre;
	}

	/**
	 * Restituisce il campo "livello"
	 * @return	TipoCR.livello
	 */
	public long getLivello()
	{
		return livello;
	}

	/**
	 * Restituisce il campo "indici"
	 * @return	TipoCR.indici
	 */
	public String getIndici()
	{
		return indici == null ? "" : indici;
	}


	/**
	 * Imposta il tipo padre
	 *@param newTipo	Tipo
	 *@see			#setId_tipoPadre(long)
	 */
	public void setTipo(Tipo newTipo)
	{
		// Setting the parent object does not change id_tipoPadre.
		tipoPadre = newTipo;
	}
	
	/**
	 * Restituisce il tipo padre
	 *@return	Tipo
	 *@see			#getId_tipoPadre()
	 */
	public Tipo getTipo()
	{
		// The cached parent and the current id_tipoPadre go to getSecondaryObject, and its result
		// replaces the cache. That is why setId_tipoPadre resets the cache.
		tipoPadre = getSecondaryObject(tipoPadre, Tipo.class, getId_tipoPadre());
		return tipoPadre;
	}

	/**
	 * @return the codCdc
	 */
	public String getCodCdc()
	{
		return codCdc == null ? "" : codCdc;
	}

	/**
	 * @param codCdc the codCdc to set
	 */
	public void setCodCdc(String codCdc)
	{
		this.codCdc = codCdc;
	}

	/**
	 * @return the flgNascondi
	 */
	public long getFlgNascondi()
	{
		return flgNascondi;
	}

	/**
	 * @param flgNascondi the flgNascondi to set
	 */
	public void setFlgNascondi(long flgNascondi)
	{
		this.flgNascondi = flgNascondi;
	}

	/**
	 * @return the id_reparto
	 */
	public long getId_reparto()
	{
		return id_reparto;
	}

	/**
	 * @param id_reparto the id_reparto to set
	 */
	public void setId_reparto(long id_reparto)
	{
		this.id_reparto = id_reparto;
	}

	/**
	 * @return the flgPresente
	 */
	public long getFlgPresente()
	{
		return flgPresente;
	}

	/**
	 * @param flgPresente the flgPresente to set
	 */
	public void setFlgPresente(long flgPresente)
	{
		this.flgPresente = flgPresente;
	}

	/**
	 * @return the flgPresenteOfferte
	 */
	public long getFlgPresenteOfferte()
	{
		return flgPresenteOfferte;
	}

	/**
	 * @param flgPresenteOfferte the flgPresenteOfferte to set
	 */
	public void setFlgPresenteOfferte(long flgPresenteOfferte)
	{
		this.flgPresenteOfferte = flgPresenteOfferte;
	}

	/**
	 * @return the flgPresenteStock
	 */
	public long getFlgPresenteStock()
	{
		return flgPresenteStock;
	}

	/**
	 * @param flgPresenteStock the flgPresenteStock to set
	 */
	public void setFlgPresenteStock(long flgPresenteStock)
	{
		this.flgPresenteStock = flgPresenteStock;
	}

	/**
	 * @return the flgPresenteUsato
	 */
	public long getFlgPresenteUsato()
	{
		return flgPresenteUsato;
	}

	/**
	 * @param flgPresenteUsato the flgPresenteUsato to set
	 */
	public void setFlgPresenteUsato(long flgPresenteUsato)
	{
		this.flgPresenteUsato = flgPresenteUsato;
	}

	/**
	 * @return the flgEscludiWeb
	 */
	public long getFlgEscludiWeb()
	{
		return flgEscludiWeb;
	}

	/**
	 * @param flgEscludiWeb the flgEscludiWeb to set
	 */
	public void setFlgEscludiWeb(long flgEscludiWeb)
	{
		this.flgEscludiWeb = flgEscludiWeb;
	}

	public String getAFT()
	{
		// Delegates to TipologiaArticolo.getAFT with the current flag, which is -1 if it was never
		// set.
		return (TipologiaArticolo.getAFT(getFlgAFT()));
	}

	public final static String getAFT(long l_flgAFT)
	{
		// Static form of the same lookup, kept so callers without an instance get the same label.
		return (TipologiaArticolo.getAFT(l_flgAFT));
	}
	
	/**
	 * @return the flgAFT
	 */
	public long getFlgAFT()
	{
		return flgAFT;
	}

	/**
	 * @param flgAFT the flgAFT to set
	 */
	public void setFlgAFT(long flgAFT)
	{
		this.flgAFT = flgAFT;
	}

	/**
	 * @return the flgSoloFoglie
	 */
	public long getFlgSoloFoglie()
	{
		return flgSoloFoglie;
	}

	/**
	 * @param flgSoloFoglie the flgSoloFoglie to set
	 */
	public void setFlgSoloFoglie(long flgSoloFoglie)
	{
		this.flgSoloFoglie = flgSoloFoglie;
	}

	public long getLimit()
	{
		return limit;
	}

	public void setLimit(long limit)
	{
		this.limit = limit;
	}

	public long getStart()
	{
		return start;
	}

	public void setStart(long start)
	{
		this.start = start;
	}
	
	public String getTag()
	{
		return tag == null ? "" : tag.trim();
	}
	
	public void setTag(String tag)
	{
		this.tag = tag;
	}
	
	public final static String getTipoMagazzino(long l_flgTipoMagazzino)
	{
		// Pure delegation to Tipo.getTipoMagazzino; this class holds no field for that flag.
		return(Tipo.getTipoMagazzino(l_flgTipoMagazzino));
	}

	public String getId_marche()
	{
		// A String rather than a long, and trimmed on read; an unset value reads as "".
		return id_marche == null ? "" : id_marche.trim();
	}

	public void setId_marche(String id_marche)
	{
		this.id_marche = id_marche;
	}
}
