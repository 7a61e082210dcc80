/*
 * Represents a size type with an id, a code and a description, and finds such records in
 * TIPO_TAGLIA. Descriptions are read per language through getDescTxtLang, since useDescLangTables
 * returns true; the description getters use that lookup rather than the descrizione field.
 * findByCR runs a paged, tokenised text search over code and description, while findByCodice runs
 * an exact code match through findFirstRecord.
 */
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
import java.util.Locale;

/**
 * Questa classe rappresenta i tipi di taglie
 */

public class TipoTaglia extends _ArtAdapter implements Serializable
{
	/**
	 * Effettua l'inizializzazione dei campi.
	 */
	public TipoTaglia(ApplParmFull newApplParmFull)
	{
		super(newApplParmFull);
	}

	/**
	 * Required empty constructor
	 */
	public TipoTaglia()
	{
	}

	/**
	 * Campi del database
	 */
	private long id_tipoTaglia;
	private String descrizione;
	private String codice;

	/**
	 * Imposta il campo "id_tipoTaglia"
	 * 
	 * @param newId_tipoTaglia
	 *            TipoTaglia.id_tipoTaglia
	 */
	public void setId_tipoTaglia(long newId_tipoTaglia)
	{
		id_tipoTaglia = newId_tipoTaglia;
	}

	/**
	 * Imposta il campo descrizione
	 * 
	 * @param newDescrizione
	 *            TipoTaglia.descrizione
	 */
	@Override
	public void setDescrizione(String newDescrizione)
	{
		this.descrizione = newDescrizione;
	}

	public void setCodice(String newCodice)
	{
		this.codice = newCodice;
	}

	/**
	 * Restituisce il campo "id_tipoTaglia"
	 * 
	 * @return TipoTaglia.id_tipoTaglia
	 */
	public long getId_tipoTaglia()
	{
		return id_tipoTaglia;
	}

	/**
	 * Restituisce il campo "descrizione" tenendo in considerazione la lingua di
	 * default.
	 */
	@Override
	public String getDescrizione()
	{
		// Delegates with the Italian language code "it", so callers without a language always get
		// the Italian text.
		return getDescrizione(Locale.ITALIAN.getLanguage());
	}

	/**
	 * Restituisce il campo "codice"
	 * 
	 * @return TipoTaglia.codice
	 */
	public String getCodice()
	{
		return codice == null ? "" : codice;
	}

	@Override
	protected void deleteCascade()
	{
		// Nothing
	}

	/**
	 * Ricerca dato il criterio di ricerca
	 * 
	 * @param CR
	 *            TipoTagliaCR
	 */
	public Vectumerator findByCR(TipoTagliaCR CR, int pageNumber, int pageRows)
	{
		String s_Sql_Find = "select DISTINCT A.* from TIPO_TAGLIA AS A";
		String s_Sql_Order = "";
		WcString wc = new WcString();
		List<String> params = new ArrayList<String>();

		// Blank search text adds no condition, so every row is returned, paged.
		if (!CR.getSearchTxt().trim().isEmpty())
		{
			StringTokenizer st = new StringTokenizer(CR.getSearchTxt().trim(), " ");
			StringBuffer txt = new StringBuffer("(");
			while (st.hasMoreTokens())
			{
				String token = st.nextToken();
				// Inseritamo and tra tokens
				txt.append("(A.codice like ? or A.descrizione like ?)");
				// Each token's group holds two placeholders, so it pushes two identical
				// parameters; "a b" yields "%a%", "%a%", "%b%", "%b%" in placeholder order.
				params.add("%" + token + "%");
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
				// JDBC parameter indexes start at 1, and the list order must match the placeholder
				// order.
				stmt.setString(i + 1, params.get(i));
			}
			return findRows(stmt, pageNumber, pageRows);
		} catch (SQLException e)
		{
			// On an SQLException the error goes only to handleDebug and an empty result is
			// returned.
			handleDebug(e);
		}

		return AB_EMPTY_VECTUMERATOR;
	}

	public void findByCodice(String l_codice)
	{
		String s_Sql_Find = "select DISTINCT A.* from TIPO_TAGLIA AS A";
		String s_Sql_Order = "";

		WcString wc = new WcString();

		wc.addWc("A." + "codice" + "=" + "?");

		try
		{
			PreparedStatement stmt = this.getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			// The code is bound as a parameter and compared for exact equality.
			stmt.setString(1, l_codice);
			findFirstRecord(stmt);
		} catch (SQLException e)
		{
			handleDebug(e);
		}
	}

	public String getDescrizioneCompleta()
	{
		// With code "M" and description "Medium" this gives "M - Medium". It gives just the
		// description if the code is empty or equals it.
		return (getCodice().equals(this.getDescrizione()) || this.getCodice().isEmpty()) ? this.getDescrizione()
				: this.getCodice() + " - " + this.getDescrizione();
	}

	// Descrizione

	@Override
	public String getDescrizione(String lang)
	{
		// An empty language falls back to Italian; a null one throws on isEmpty.
		if (lang.isEmpty())
		{
			lang = Locale.ITALIAN.getLanguage();
		}

		return getDescTxtLang("descrizione", lang);	
	}

	public String getDescrizioneCompleta(String l_lang)
	{
		return (this.getCodice().equals(getDescrizione(l_lang)) || this.getCodice().isEmpty()) ? getDescrizione(l_lang)
				: this.getCodice() + " - " + getDescrizione(l_lang);
	}
	
	@Override public boolean useDescLangTables()
	{
		return true;
	}
}
