package com.ralvitra.anag;

import com.ralvitra.db.ApplParmFull;

import java.io.Serializable;

/**
 * Zone stored in table ZONA, identified by id_zona; a Comune may belong to one.
 */
public class Zona extends _AnagAdapter implements Serializable
{
	private static final long serialVersionUID = 1L;
	private long id_zona;
	private String descrizione;

	public Zona(ApplParmFull newApplParmFull)
	{ super(newApplParmFull);
	}

	public Zona()
	{ super();
	}

	public long getId_zona() { return id_zona; }
	public void setId_zona(long id_zona) { this.id_zona = id_zona; }
	@Override
	public String getDescrizione() { return (descrizione == null ? "" : descrizione.trim()); }
	@Override
	public void setDescrizione(String descrizione) { this.descrizione = descrizione; }
}
