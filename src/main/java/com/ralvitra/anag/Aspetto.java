/*
 * Represents one row of the ASPETTO table, an id with a description, and pages through rows whose
 * description contains search words. It extends _AnagAdapter, overriding getDescrizione and
 * setDescrizione for its own field and leaving deleteCascade empty. The getter returns the
 * description trimmed, with "" for null.
 */
package com.ralvitra.anag;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.WcString;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Vectumerator;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class Aspetto extends _AnagAdapter implements Serializable
{
	private long id_aspetto;
	private String descrizione;
	
	public Aspetto(ApplParmFull newApplParmFull)
	{
		super(newApplParmFull);
	}
	
	public Aspetto()
	{
		super();
	}
	
	public void setId_aspetto(long newId_aspetto)
	{
		id_aspetto = newId_aspetto;
	}
	@Override
	public void setDescrizione(String newDescrizione)
	{
		descrizione = newDescrizione;
	}
	public long getId_aspetto()
	{
		return id_aspetto;
	}
	@Override
	public String getDescrizione()
	{
		return descrizione == null ? "" : descrizione.trim();
	}

	/**
	 * Empty, so no related row or file is removed alongside an aspetto.
	 */
	@Override
	protected void deleteCascade()
	{
	}

	/**
	 * Search words are joined with "and", and each word binds one LIKE parameter. A blank search
	 * text adds no condition. Unlike AbiCab, an SQLException leaves the connection in place.
	 */
	public Vectumerator findByCR(AspettoCR CR, int pageNumber, int pageRows)
	{
		String s_Sql_Find = "select DISTINCT A.* from ASPETTO AS A";
		String s_Sql_Order = "";

		PreparedStatement stmt;
		WcString wc = new WcString();
		List<String> params = new ArrayList<String>();

		// ora lavoro sulla searchTxt
		if (!CR.getSearchTxt().trim().isEmpty())
		{
			StringTokenizer st = new StringTokenizer(CR.getSearchTxt().trim(), " ");
			StringBuffer txt = new StringBuffer("(");

			while (st.hasMoreTokens())
			{
				String token = st.nextToken();
				// For "blu scuro" the condition becomes ((A.Descrizione like ?) and (A.Descrizione
				// like ?)) with parameters %blu% and %scuro%, so a row must contain both words, in
				// any order.
				txt.append("(A.Descrizione like ?)");
				params.add("%" + token + "%");

				if (st.hasMoreTokens()) txt.append(" and ");
			}

			txt.append(")");

			wc.addWc(txt.toString());
		}

		try
		{
			stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			// Parameters are bound in the order they were added, at 1-based positions.
			for (int p = 0; p < params.size(); p++) stmt.setString(p + 1, params.get(p));

			return findRows(stmt, pageNumber, pageRows);

		}
		catch (SQLException e)
		{
			handleDebug(e);
		}

		return AB_EMPTY_VECTUMERATOR;

	}
}
