package com.ralvitra.contab;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;

import java.io.Serializable;

/**
 * Attachment type of a document, stored in TIPO_ALLEGATO_DOCUMENTO. The clifor and article
 * attachment-type screens also edit their types through this class.
 */
public class TipoAllegatoDocumento extends DBAdapter implements Serializable
{
	private static final long serialVersionUID = 1L;

	private long id_tipoAllegatoDocumento;
	private String descrizione;

	public TipoAllegatoDocumento(ApplParmFull newApplParmFull)
	{
		super(newApplParmFull);
	}

	public TipoAllegatoDocumento()
	{
		super();
	}

	public long getId_tipoAllegatoDocumento()
	{
		return id_tipoAllegatoDocumento;
	}

	public void setId_tipoAllegatoDocumento(long newId_tipoAllegatoDocumento)
	{
		id_tipoAllegatoDocumento = newId_tipoAllegatoDocumento;
	}

	@Override
	public String getDescrizione()
	{
		return (descrizione == null ? "" : descrizione.trim());
	}

	@Override
	public void setDescrizione(String newDescrizione)
	{
		descrizione = newDescrizione;
	}
}
