package com.ralvitra.art;

import com.ralvitra.db.ApplParmFull;

import java.io.Serializable;

/**
 * Shop window (a showcase group of article variants) stored in table VETRINA, identified by
 * id_vetrina.
 */
public class Vetrina extends _ArtAdapter implements Serializable
{
	private static final long serialVersionUID = 1L;
	private long id_vetrina;
	private String descrizione;

	public Vetrina(ApplParmFull newApplParmFull)
	{ super(newApplParmFull);
	}

	public Vetrina()
	{ super();
	}

	public long getId_vetrina() { return id_vetrina; }
	public void setId_vetrina(long id_vetrina) { this.id_vetrina = id_vetrina; }
	@Override
	public String getDescrizione() { return (descrizione == null ? "" : descrizione.trim()); }
	@Override
	public void setDescrizione(String descrizione) { this.descrizione = descrizione; }
}
