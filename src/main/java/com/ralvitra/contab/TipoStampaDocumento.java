/*
 * Maps one row of TIPO_STAMPA_DOCUMENTO: its id, a numeric codice and a description. The one query
 * here lists the print types linked to a tipologia through the join table.
 */
package com.ralvitra.contab;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.util.Vectumerator;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Print layout of a document, stored in TIPO_STAMPA_DOCUMENTO. The codice is copied into
 * TipoDocumento.flgTipoStampa when a document type is saved with this print type.
 */
public class TipoStampaDocumento extends DBAdapter implements Serializable
{
	private static final long serialVersionUID = 1L;

	private long id_tipoStampaDocumento;
	private long codice;
	private String descrizione;

	public TipoStampaDocumento(ApplParmFull newApplParmFull)
	{
		super(newApplParmFull);
	}

	public TipoStampaDocumento()
	{
		super();
	}

	public long getId_tipoStampaDocumento()
	{
		return id_tipoStampaDocumento;
	}

	public void setId_tipoStampaDocumento(long newId_tipoStampaDocumento)
	{
		id_tipoStampaDocumento = newId_tipoStampaDocumento;
	}

	public long getCodice()
	{
		return codice;
	}

	public void setCodice(long newCodice)
	{
		codice = newCodice;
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

	/**
	 * The print types linked to one tipologia through TIPOLOGIA_DOCUMENTO_TIPO_STAMPA, by
	 * description.
	 */
	public Vectumerator findByTipologiaDocumento(long l_id_tipologiaDocumento)
	{
		// DISTINCT collapses duplicates. Without it, a print type linked more than once to the
		// same tipologia would appear once for each link.
		String s_Sql_Find = "select DISTINCT A.* from TIPO_STAMPA_DOCUMENTO AS A"
				+ " inner join TIPOLOGIA_DOCUMENTO_TIPO_STAMPA AS B on A.id_tipoStampaDocumento=B.id_tipoStampaDocumento"
				+ " where B.id_tipologiaDocumento=?";
		try
		{
			// The ordering is appended when the statement is prepared, and the placeholder is
			// bound on the next line.
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + " order by A.descrizione");
			stmt.setLong(1, l_id_tipologiaDocumento);
			return findRows(stmt);
		}
		catch (SQLException e)
		{
			// When the query fails, the connection is dropped and an empty result is returned
			// instead of an exception. An error therefore looks the same as a tipologia with no
			// print types.
			removeCPConnection();
			handleDebug(e);
			return AB_EMPTY_VECTUMERATOR;
		}
	}
}
