/*
 * Holds search criteria for characteristics: id, description, value-type flag, a type id with its
 * lazily resolved Tipo, and two further flags. Type labels are delegated to
 * Caratteristica.getTipoVal.
 */
package com.ralvitra.art;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

public class CaratteristicaCR extends CRAdapter
{
	private long id_caratteristica;
	private String descrizione;
	private long flgTipoVal;
	private long id_tipo;
	private Tipo tipo;
	private long flgCR;
	public final static String getTipoVal(long l_flgTipoVal) {return Caratteristica.getTipoVal(l_flgTipoVal);}
	/**
	 * Starts at -1, while the other numeric criteria start at 0.
	 */
	private long flgRicercaWeb = -1;


	/** Costruttore con inizializzazione proprietario */
	public CaratteristicaCR(ApplParmFull newApplParmFull)
	{
		super(newApplParmFull);
	}

	/** Costruttore di default */
	public CaratteristicaCR()
	{
	}


	public void setId_caratteristica(long newId_caratteristica)
	{
		id_caratteristica = newId_caratteristica;
	}

	public void setDescrizione(String newDescrizione)
	{
		descrizione = newDescrizione;
	}

	public void setFlgTipoVal(long newFlgTipoVal)
	{
		flgTipoVal = newFlgTipoVal;
	}

	public long getId_caratteristica()
	{
		return id_caratteristica;
	}

	public String getDescrizione()
	{
		// Null reads as an empty string.
		return descrizione == null ? "" : descrizione ;
	}

	public long getFlgTipoVal()
	{
		return flgTipoVal;
	}

	public long getId_tipo() {
		return id_tipo;
	}
	
	public Tipo getTipo() {
		// The result is kept in the field, so a later call passes it back to getSecondaryObject.
		tipo = getSecondaryObject(tipo, Tipo.class, getId_tipo());
		return tipo;
	}
	
	public void setId_tipo(long id_tipo) {
		this.id_tipo = id_tipo;
		// Clearing tipo keeps a Tipo from the previous type id out of the field.
		setTipo(null);
	}
	
	public void setTipo(Tipo tipo) {
		this.tipo = tipo;
	}

	public long getFlgCR()
	{
		return flgCR;
	}

	public void setFlgCR(long flgCR)
	{
		this.flgCR = flgCR;
	}
	
	public long getFlgRicercaWeb()
	{
		return flgRicercaWeb;
	}
	
	
	public void setFlgRicercaWeb(long flgRicercaWeb)
	{
		this.flgRicercaWeb = flgRicercaWeb;
	}
}
