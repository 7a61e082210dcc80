/*
 * Model of a brand in table MODELLO: its description and the id of its Marca, whose object is
 * fetched lazily and dropped whenever id_marca changes. findByCR lists models ordered by
 * description, narrowed by the words of the search text and by brand. After a SQL error it returns
 * the empty list.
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

/**
 * Model of a brand, stored in table MODELLO, identified by id_modello.
 */
public class Modello extends _ArtAdapter implements Serializable
{
	private static final long serialVersionUID = 1L;

	private long id_modello;
	private String descrizione;
	private long id_marca;
	private Marca marca;

	public Modello(ApplParmFull newApplParmFull)
	{ super(newApplParmFull);
	}

	public Modello()
	{ super();
	}

	public long getId_modello() { return id_modello; }
	public void setId_modello(long id_modello) { this.id_modello = id_modello; }

	@Override
	public String getDescrizione() { return (descrizione == null ? "" : descrizione.trim()); }
	@Override
	public void setDescrizione(String descrizione) { this.descrizione = descrizione; }

	public long getId_marca() { return id_marca; }
	public void setId_marca(long id_marca) { this.id_marca = id_marca; setMarca(null); }

	public Marca getMarca() {
		marca = getSecondaryObject(marca, Marca.class, getId_marca());
		return marca;
	}
	public void setMarca(Marca marca) { this.marca = marca; }

	public Vectumerator<Modello> findByCR(ModelloCR CR, int pageNumber, int pageRows)
	{
		String s_Sql_Find = "select DISTINCT A.* from MODELLO AS A";
		String s_Sql_Order = " order by A.descrizione";
		WcString wc = new WcString();
		List<String> params = new ArrayList<String>();
		// Every word must appear in the description: "golf gti" builds "(A.descrizione like ? and
		// A.descrizione like ?)" with %golf%, %gti%.
		if (!CR.getSearchTxt().trim().isEmpty())
		{
			StringTokenizer st = new StringTokenizer(CR.getSearchTxt().trim(), " ");
			StringBuffer txt = new StringBuffer("(");
			while (st.hasMoreTokens()) {
				txt.append("A.descrizione like ?");
				params.add("%" + st.nextToken() + "%");
				if (st.hasMoreTokens()) txt.append(" and ");
			}
			txt.append(")");
			wc.addWc(txt.toString());
		}
		// A brand id of 0 or less means any brand; otherwise its id is added last, after the
		// words, matching its placeholder position.
		if (CR.getId_marca() > 0) {
			wc.addWc("A.id_marca=?");
			params.add(String.valueOf(CR.getId_marca()));
		}
		try
		{
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			for (int i = 0; i < params.size(); i++)
				stmt.setString(i + 1, params.get(i));
			return findRows(stmt, pageNumber, pageRows);
		}
		catch (SQLException e)
		{ removeCPConnection();
		  this.handleDebug(e);
		  return (AB_EMPTY_VECTUMERATOR);
		}
	}
}
