/*
 * Google category entity stored in table GOOGLE_CATEGORY, holding a numeric codice and a
 * description. The delete hooks allow every deletion and do nothing extra. findByCR matches each
 * search word against the description and returns a page of rows ordered by description.
 * getDescrizioneCompleta formats the code and description for display, or returns "" for a record
 * with no id.
 */
package com.ralvitra.art;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Vectumerator;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Categorie di google
 **/
@SuppressWarnings("rawtypes")
public class GoogleCategory extends DBAdapter implements Serializable
{
	private static final long serialVersionUID = 1617360550628L;
	private long id_googleCategory;
	private long codice;
	private String descrizione;

	/** Costruttore con inizializzazione proprietario */
	public GoogleCategory(ApplParmFull newApplParmFull)
	{
		super( newApplParmFull );
	}

	/** Costruttore di default */
	public GoogleCategory()
	{
	}


	public void setId_googleCategory(long newId_googleCategory)	{	id_googleCategory = newId_googleCategory;	}
	public void setCodice(long newCodice)						{	codice = newCodice;	}
	public void setDescrizione(String newDescrizione)			{	descrizione = newDescrizione;	}

	public long getId_googleCategory()	{	return id_googleCategory;	}
	public long getCodice()				{	return codice; }
	public String getDescrizione()		{	return descrizione == null ? "" : descrizione.trim() ;	}

	/**
	 * Verifica le cancellazioni collegate a quella dell'oggetto
	 */
	@SuppressWarnings("unchecked")
	protected ResParm checkDeleteCascade()
	{
		// Always reports success, so a delete is never stopped by a cascade check.
		return new ResParm(true);
	}

	/**
	 * Effettua le cancellazioni collegate a quella dell'oggetto
	 */
	protected void deleteCascade() {
	}



	/**
	 * Restituisce la lista categorie che soddisfano i parametri forniti nella CR
	 */
	public Vectumerator<GoogleCategory> findByCR(GoogleCategoryCR CR, int pageNumber, int pageRows) {
		String s_Sql_Find = "select DISTINCT A.* from GOOGLE_CATEGORY AS A";
		String s_Sql_Order = " order by A.descrizione";
		WcString wc = new WcString();
		String token;
		List<String> params = new ArrayList<String>();

		//searchTxt
		if (!CR.getSearchTxt().trim().isEmpty())
		{
			// Every token must appear in the description. For example, "igiene neonato" gives
			// (like %igiene%) and (like %neonato%), and the parameters are bound in that same
			// order.
			StringTokenizer st = new StringTokenizer(CR.getSearchTxt().trim(), " ");
			StringBuffer txt = new StringBuffer("(");
			while (st.hasMoreTokens())
			{
				token = st.nextToken();
				txt.append("(A.descrizione like ?)");
				params.add("%"+token+"%");
				if (st.hasMoreTokens())
					txt.append(" and ");
			}
			txt.append(")");

			wc.addWc(txt.toString());
		}

		try
		{
			java.sql.PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			for (int i = 0; i < params.size(); i++)
				stmt.setString(i + 1, params.get(i));
			return    findRows(stmt, pageNumber, pageRows);
		}
		catch (SQLException e)
		{
			// On an SQL error, calls removeCPConnection before logging, then falls through to the
			// empty result.
			removeCPConnection();
			handleDebug(e);
		}
		return AB_EMPTY_VECTUMERATOR;
	}

	/**
	 * Restituisce la descrizione completa della categoria google
	 * Es.: "67 - Articoli di igiene e cura del neonato"
	 * @return descrizione completa
	 */
	public String getDescrizioneCompleta()
	{
		// A record whose id is 0 shows as "" rather than "0 - ".
		if (getId_googleCategory() == 0)
		{
			return "";
		}
		return (new StringBuilder(String.valueOf(getCodice()))).append(" - ").append(getDescrizione()).toString();
	}
}
