/*
 * Persists colours with an optional code and a description that can be translated through
 * DESC_TXT_LANG rows. Finders build SQL with a WcString where-clause, bind parameters in
 * placeholder order and read rows through the inherited findRows. SQL errors go to handleDebug and
 * yield AB_EMPTY_VECTUMERATOR. On save the Italian description is copied into the base field, and
 * a missing code gets the next number above the highest existing one. Display helpers prefix the
 * description with the code when there is one.
 */
package com.ralvitra.art;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Vectumerator;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Colore extends _ArtAdapter implements Serializable
{
	public static final String DESC_COLORE_ND = "N.D.";
	private long id_colore;
	private String descrizione;
	private String codiceColore;

	/** Costruttore con inizializzazione proprietario */
	public Colore(ApplParmFull newApplParmFull)
	{
		super(newApplParmFull);
	}

	/** Costruttore di default */
	public Colore()
	{
	}

	public void setId_colore(long newId_colore) {id_colore = newId_colore;}
	public void setDescrizione(String newDescrizione) {descrizione = newDescrizione;}

	public long getId_colore() {return id_colore;}
	@Override
	public String getDescrizione()
	{
		return getDescrizione("it");
	}

	/**
	 * Effettua le cancellazioni collegate a quella dell'oggetto
	 */
	@Override
	protected void deleteCascade() {
	}

	/**
	 * Filters by language and search text. The translation join and an ordering are added only
	 * when a language is given.
	 */
	public Vectumerator findByCR(ColoreCR CR, int pageNumber, int pageRows)
	{
		String s_Sql_Find = "select DISTINCT A.* from COLORE AS A";
		String s_Sql_Order = "";
		WcString wc = new WcString();
		List<String> params = new ArrayList<String>();

		String wcLang = "";
		// The language parameter is added first because its placeholder sits in the join subquery,
		// ahead of every search placeholder.
		if (!CR.getLang().isEmpty())
		{
			wcLang = "  and LL.lang=?";
			params.add(CR.getLang());
		}

		if (!CR.getLang().isEmpty()) //Metto il left join con desc_txt_lang solo se l'utente vuole la descrizione in un altra lingua
		{
			s_Sql_Find += " LEFT join (SELECT LL.* FROM DESC_TXT_LANG AS LL where LL.tabella='COLORE' AND  LL.campo='descrizione' "+wcLang+" ) AS L ON A.id_colore=L.idTabella";
			if (CR.getFlgOrderBy() == ColoreCR.ORDER_BY_CODICE)
			{
				// The cast sorts codes numerically, so "3" comes before "12".
				s_Sql_Order = " ORDER BY CAST(codiceColore as SIGNED INTEGER)";
			}
			else
			if (CR.getFlgOrderBy() == ColoreCR.ORDER_BY_DESCRIZIONE)
			{
				s_Sql_Order = " order by L.descrizione, A.descrizione";
			}
		}

		//searchTxt
		if (!CR.getSearchTxt().isEmpty() && !CR.getSearchTxt().equals("*"))
		{
			StringTokenizer st = new StringTokenizer(CR.getSearchTxt(), " ");
			StringBuffer txt = new StringBuffer("(");
			String token;
			while (st.hasMoreTokens())
			{
				token = st.nextToken().trim();
				txt.append(CR.getLang().isEmpty() ? "(A.codiceColore = ?  or A.descrizione like ?)" : "(A.codiceColore = ?  or L.descrizione254 like ?)");
				params.add(token);
				params.add("%"+token+"%");
				if (st.hasMoreTokens())
					txt.append( " and ");
			}
			txt.append(")");
			// With no tokens the buffer is just "()", which has length 2, so it is skipped.
			if (txt.length() > 2)
				wc.addWc(txt.toString());
		}


		try
		{
			java.sql.PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			// i parametri seguono l'ordine dei segnaposto nella query
			for (int i = 0; i < params.size(); i++)
				stmt.setString(i + 1, params.get(i));
			return findRows(stmt, pageNumber, pageRows);
		}
		catch (SQLException e)
		{
			handleDebug(e);
			return AB_EMPTY_VECTUMERATOR;
		}
	}

	public Vectumerator findById_articolo(long l_id_articolo, String l_lang)
	{
		String s_Sql_Find = "select DISTINCT A.* from COLORE AS A INNER JOIN ARTICOLO_VARIANTE AS B ON A.id_colore=B.id_colore ";
		String s_Sql_Order = "";
		WcString wc = new WcString();

		if (!l_lang.isEmpty()) //Metto il left join con desc_txt_lang solo se l'utente vuole la descrizione in un altra lingua
		{
			s_Sql_Find += " LEFT join (SELECT LL.* FROM DESC_TXT_LANG AS LL where LL.tabella='COLORE' AND  LL.campo='descrizione'  and LL.lang=? ) AS L ON A.id_colore=L.idTabella";
			s_Sql_Order = " order by L.descrizione, A.descrizione";
		}

		// The article id is a long concatenated into the clause. Only the language is bound, at
		// index 1, and only when it is present.
		wc.addWc("B.id_articolo="+l_id_articolo);


		try
		{
			java.sql.PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			if (!l_lang.isEmpty())
				stmt.setString(1, l_lang);
			return findRows(stmt);
		}
		catch (SQLException e)
		{
			handleDebug(e);
			return AB_EMPTY_VECTUMERATOR;
		}
	}

	public void findByDescrizione(String l_descrizione)
	{
		String s_Sql_Find = "select DISTINCT A.* from COLORE  AS A";
		String s_Sql_Order = " order by A.descrizione";
		WcString wc = new WcString();
		// Matches the base descrizione column exactly, not the translations. Any Exception, not
		// only SQLException, is passed to handleDebug.
		wc.addWc("A.descrizione =?");
		try
		{
			java.sql.PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc + s_Sql_Order);
			stmt.setString(1, l_descrizione);
			findFirstRecord(stmt);
		}
		catch (Exception e)
		{
			handleDebug(e, 2);
		}
	}

	public boolean useDescLangTables() { return true; }

	@Override
	public ResParm save()
	{
		// The base column always receives the Italian text, whatever translations exist.
		setDescrizione(getDescrizione(Locale.ITALIAN.getLanguage()));
		if (getCodiceColore().isEmpty())
			setCodiceColore(calcolaProgCodice());
		return super.save();
	}

	/**
	 * Calcola il progressivo dei codici di colore
	 * @return codice nuovo colore
	 */
	private String calcolaProgCodice() {
		try
		{
			// The inner query converts each code to an unsigned integer and excludes this colour's
			// own row, and the outer query keeps the single highest value. For example, codes "3",
			// "12" and "7" give 12, so "13" is returned, whereas text ordering would pick "7".
			String s_sql = "select *, CONVERT(codiceColore,UNSIGNED INTEGER) as codice from COLORE as A";
			WcString wc = new WcString();
			wc.addWc("id_colore !="+getId_colore());


			s_sql = " select B.codice as codiceColore from ("+s_sql+wc.toString()+") as B order by codiceColore desc limit 1";


			java.sql.PreparedStatement ps = getConn().prepareStatement(s_sql);
			Vectumerator<Colore> vec = findRows(ps);
			Colore colore;
			while(vec.hasMoreElements())
			{
				colore = vec.nextElement();
				return String.valueOf(Long.valueOf(colore.getCodiceColore()).longValue()+1);
			}
			// If there are no other colours the result is "1"; an exception yields an empty code.
			return "1";
		}
		catch (Exception e)
		{
			handleDebug(e);
		}
		return "";
	}

	/**
	 * @return codice del colore
	 */
	public String getCodiceColore() {
		// Null becomes empty and surrounding spaces are dropped, so emptiness checks ignore
		// blanks.
		return codiceColore == null ? "" : codiceColore.trim() ;
	}

	/**
	 * Imposta codice del colore
	 * @param codiceColore
	 */
	public void setCodiceColore(String codiceColore) {
		this.codiceColore = codiceColore;
	}

	/**
	 * Restituisce codice e descrizione del colore
	 * se codice vuoto restituisce la sola descrizione
	 * @return
	 */
	public String getDescrizioneCompleta(String lang)
	{
		  StringBuilder sb = new StringBuilder();
		  // The description comes from getDescrizionePS for the given language; for example, code
		  // "12" and "Rosso" give "12 Rosso".
		  String temp = this.getDescrizionePS(lang);

		  if (this.getCodiceColore().isEmpty())
		  {
			  sb.append(temp);
		  }
		  else
		  {
			  sb.append(this.getCodiceColore());
			  sb.append(" ");
			  sb.append(temp);
		  }

		  return sb.toString();
	}

	/**
	 * Restituisce codice e descrizione del colore
	 * se codice vuoto restituisce la sola descrizione
	 * @return
	 */
	public String getDescrizioneCompleta()
	{
		  // Same layout as the language version, but uses the Italian description from
		  // getDescrizione().
		  StringBuilder sb = new StringBuilder();
		  if (this.getCodiceColore().isEmpty())
		  {
			  sb.append(this.getDescrizione());
		  }
		  else
		  {
			  sb.append(this.getCodiceColore());
			  sb.append(" ");
			  sb.append(this.getDescrizione());
		  }

		  return sb.toString();
	}
}
