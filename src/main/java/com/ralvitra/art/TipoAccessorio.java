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
 * Questa classe rappresenta i tipi di accessori
 *	 
 */


public class TipoAccessorio extends _ArtAdapter implements Serializable
{
	/**
	 * Effettua l'inizializzazione dei campi.<br>
	 */
	public TipoAccessorio(ApplParmFull newApplParmFull)
	{
		super(newApplParmFull);
	}

	/**
	 * Required empty constructor
	 */
	public TipoAccessorio()
	{
	}

	/**
	 * An unset flgDirezione is 0, which getDirezione renders as "1<-->2".
	 */
	private long flgDirezione;
	private long id_tipoAccessorio;

	/**
	 * Imposta il campo "id_tipoAccessorio"
	 * @param  newId_tipoAccessorio		TipoAccessorio.id_tipoAccessorio
	 */
	public void setId_tipoAccessorio(long newId_tipoAccessorio)
	{
		id_tipoAccessorio = newId_tipoAccessorio;
	}

	/**
	 * Restituisce il campo "id_tipoAccessorio"
	 * @return	TipoAccessorio.id_tipoAccessorio
	 */
	public long getId_tipoAccessorio()
	{
		return id_tipoAccessorio;
	}

	@Override
	protected void deleteCascade()
	{
		// Nothing		
	}
	
	/**
	 * Ricerca dato il criterio di ricerca
	 * @param CR		TipoAccessorioCR
	 */
	public Vectumerator findByCR(TipoAccessorioCR CR, int pageNumber, int pageRows)
	{
		String s_Sql_Find = "select DISTINCT A.* from TIPO_ACCESSORIO AS A";
		String s_Sql_Order = "";

		WcString wc = new WcString();
		List<String> params = new ArrayList<String>();

		// The search text is split on spaces. Each token adds one parenthesised LIKE on the
		// descriptions and one bound parameter, and the groups are joined with and, so every token
		// must match. For "a b" there are two groups and two parameters: "%a%", "%b%".
		if (!CR.getSearchTxt().trim().isEmpty())
		{
			StringTokenizer st = new StringTokenizer(CR.getSearchTxt().trim(), " ");
			StringBuffer txt = new StringBuffer("(");
			while (st.hasMoreTokens())
			{
				String token = st.nextToken();
				// Inseritamo and tra tokens
				txt.append("(A.id_tipoAccessorio in (select L.idTabella from DESC_TXT_LANG AS L where L.tabella='TIPO_ACCESSORIO' and L.campo='descrizione' and L.descrizione like ?))");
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
				// Parameters are bound in the order they were added, starting at index 1, so each
				// parameter must be appended in step with its placeholder.
				stmt.setString(i + 1, params.get(i));
			}
			return findRows(stmt, pageNumber, pageRows);
		} catch (SQLException e)
		{
			// A SQL failure only reaches handleDebug. The caller then gets AB_EMPTY_VECTUMERATOR,
			// the same result as no matching rows.
			handleDebug(e);
		}
		return AB_EMPTY_VECTUMERATOR;
	}

	public long getFlgDirezione()
	{
		return flgDirezione;
	}
	
	public void setFlgDirezione(long flgDirezione)
	{
		this.flgDirezione = flgDirezione;
	}
	
	public final static String getDirezione(long l_flgDirezione)
	{
		// Only 0, 1 and -1 have labels; any other value returns "??". For example, 1 gives
		// "1|-->2" and -1 gives "1<--|2".
		if (l_flgDirezione == 0)
		{
			return("1<-->2");
		}
		if (l_flgDirezione == 1)
		{
			return("1|-->2");
		}
		if (l_flgDirezione == -1)
		{
			return("1<--|2");
		}
		return("??");
	}
	
	public final String getDirezione()
	{
		return getDirezione(getFlgDirezione());
	}
	
	@Override public boolean useDescLangTables()
	{
		return true;
	}
}
