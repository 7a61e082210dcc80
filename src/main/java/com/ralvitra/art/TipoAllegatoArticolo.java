package com.ralvitra.art;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.WcString;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Vectumerator;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Questa classe rappresenta i tipi di allegati associati ai prodotti.
 */

public class TipoAllegatoArticolo extends _ArtAdapter implements Serializable
{
	/**
	 * Effettua l'inizializzazione dei campi.<br>
	 */
	public TipoAllegatoArticolo(ApplParmFull newApplParmFull)
	{
		super(newApplParmFull);
	}

	/**
	 * Required empty constructor
	 */
	public TipoAllegatoArticolo()
	{
	}

	/**
	 * Campi del database
	 */
	private long id_tipoAllegatoArticolo;
	/**
	 * Stored untrimmed; getDescrizione trims on read.
	 */
	private String descrizione;

	/**
	 * Imposta il campo "id_tipoAllegatoArticolo"
	 * @param  newId_tipoAllegatoArticolo		TipoAllegatoArticolo.id_tipoAllegatoArticolo
	 */
	public void setId_tipoAllegatoArticolo(long newId_tipoAllegatoArticolo)
	{
		id_tipoAllegatoArticolo = newId_tipoAllegatoArticolo;
	}

	/**
	 * Imposta il campo "descrizione"
	 * @param  newDescrizione		TipoAllegatoArticolo.descrizione
	 */
	@Override
	public void setDescrizione(String newDescrizione)
	{
		descrizione = newDescrizione;
	}

	/**
	 * Restituisce il campo "id_tipoAllegatoArticolo"
	 * @return	TipoAllegatoArticolo.id_tipoAllegatoArticolo
	 */
	public long getId_tipoAllegatoArticolo()
	{
		return id_tipoAllegatoArticolo;
	}

	/**
	 * Restituisce il campo "descrizione"
	 * @return	TipoAllegatoArticolo.descrizione
	 */
	@Override
	public String getDescrizione()
	{
		// Null becomes "" and surrounding spaces are removed, so an all-blank description reads as
		// "".
		return descrizione == null ? "" : descrizione.trim();
	}

	@Override
	protected void deleteCascade()
	{
	}

	/**
	 * Ricerca dato il criterio di ricerca
	 * @param CR		TipoAllegatoArticoloCR
	 */
	public Vectumerator findByCR(TipoAllegatoArticoloCR CR, int pageNumber, int pageRows)
	{
		String s_Sql_Find = "select DISTINCT A.* from TIPO_ALLEGATO_ARTICOLO AS A";
		String s_Sql_Order = "";

		WcString wc = new WcString();
		List<String> params = new ArrayList<String>();

		// Tokens are split on spaces and joined with and. Each token binds one parameter wrapped
		// in %, so "x y" produces two parameters in the order "%x%", "%y%".
		if (!CR.getSearchTxt().trim().isEmpty())
		{
			StringTokenizer st = new StringTokenizer(CR.getSearchTxt().trim(), " ");
			StringBuffer txt = new StringBuffer("(");
			while (st.hasMoreTokens())
			{
				String token = st.nextToken();
				// Inseritamo and tra tokens
				txt.append("(A.Descrizione like ?)");
				params.add("%" + token + "%");
				if (st.hasMoreTokens())
				{
					txt.append(" and ");
				}
			}
			txt.append(")");
			wc.addWc(txt.toString());
		}
		try
		{
			PreparedStatement stmt = this.getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			for (int i = 0; i < params.size(); i++)
			{
				// Binding starts at index 1 and follows the order of params, which must match the
				// placeholder order in the clause.
				stmt.setString(i + 1, params.get(i));
			}
			return findRows(stmt, pageNumber, pageRows);
		} catch (SQLException e)
		{
			// On a SQL failure, removeCPConnection runs before handleDebug. The method then
			// returns AB_EMPTY_VECTUMERATOR, which looks the same as an empty result.
			removeCPConnection();
			handleDebug(e);
		}
		return AB_EMPTY_VECTUMERATOR;
	}
}
