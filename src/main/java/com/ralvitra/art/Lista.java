/*
 * Represents a LISTA row, one value of a Caratteristica, whose shown text comes from DESC_TXT_LANG
 * per language rather than from its own valore column. The list finders join LISTA, CARATTERISTICA
 * and two DESC_TXT_LANG rows, one for the value and one for the characteristic, bind the language
 * to both placeholders, and alias the localized value text as valore. Single lookups by icecat
 * value or raw valore pass their statement to findFirstRecord on this instance. Setting
 * id_caratteristica clears the cached Caratteristica so getCaratteristica resolves it again.
 */
package com.ralvitra.art;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.WcString;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Vectumerator;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class Lista extends _ArtAdapter implements Serializable {


	/**
	 * @return the caratteristica
	 */
	public Caratteristica getCaratteristica() {
		caratteristica = getSecondaryObject(caratteristica, Caratteristica.class, Long.valueOf(getId_caratteristica()));

		return caratteristica;
	}
	/**
	 * @return the id_caratteristica
	 */
	public long getId_caratteristica() {
		return id_caratteristica;
	}
	/**
	 * @param caratteristica the caratteristica to set
	 */
	public void setCaratteristica(Caratteristica caratteristica) {
		this.caratteristica = caratteristica;
	}
	/**
	 * @param id_caratteristica the id_caratteristica to set
	 */
	public void setId_caratteristica(long id_caratteristica) {
		this.id_caratteristica = id_caratteristica;
		setCaratteristica(null);
	}

	private Caratteristica	caratteristica;
	private long			id_caratteristica;
	private long						id_lista;
	private String						valore;
	private String icecatValues;
	
	public Lista(ApplParmFull newApplParmFull)
	{
		super(newApplParmFull);
	}
	public Lista() { }

	public void setId_lista(long newId_lista)
	{
		id_lista = newId_lista;
	}
	public void setValore(String newValore)
	{
		valore = newValore;
	}
	public long getId_lista()
	{
		return id_lista;
	}
	public String getValore()
	{
		// An unset or empty valore falls back to the Italian text from getValore(String), so a
		// non-empty value set directly takes precedence over the language table.
		if (valore == null || valore.isEmpty())
			return getValore("it");
		return valore == null ? "" : valore;
	}
	@Override
	protected void deleteCascade()
	{
	}

	public Vectumerator<Lista> findLista(long l_id_caratteristica, final int pageNumber, final int pageRows)
	{
		ListaCR CR = new ListaCR();
		CR.setId_caratteristicaR(l_id_caratteristica);

		return findByCR(CR, pageNumber, pageRows);
	}

	public Vectumerator<Lista> findByCR(ListaCR CR, final int pageNumber, final int pageRows)
	{
		// C supplies the value text and D the characteristic text; both are filtered by language
		// through the two placeholders, and their links to LISTA and CARATTERISTICA are added as
		// WHERE conditions below.
		String s_Sql_Find = "select DISTINCT A.id_lista, A.id_caratteristica, C.descrizione AS valore, A.icecatValues from "
			+ "LISTA AS A inner join "
			+ " CARATTERISTICA as B on B.id_caratteristica=A.id_caratteristica"
			+ " INNER JOIN DESC_TXT_LANG AS C ON C.tabella = 'LISTA' "
			+ " AND C.lang = ? "
			+ " INNER JOIN DESC_TXT_LANG AS D ON D.tabella = 'CARATTERISTICA' "
			+ " AND D.lang = ? "
			;
		String s_Sql_Order = " order by D.descrizione, A.valore";
		WcString wc = new WcString();
		wc.addWc("A.id_caratteristica=B.id_caratteristica");
		wc.addWc("C.idTabella = A.id_lista");
		wc.addWc("D.idTabella = B.id_caratteristica");
		// An id of zero or less adds no filter, so values of every characteristic are listed.
		if (CR.getId_caratteristicaR() > 0)
			wc.addWc("A.id_caratteristica=" + CR.getId_caratteristicaR());

		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc + s_Sql_Order);
			// The same language string is bound to both placeholders, in the order C.lang then
			// D.lang.
			stmt.setString(1, String.valueOf(CR.getLang()));
			stmt.setString(2, String.valueOf(CR.getLang()));
			return findRows(stmt, pageNumber, pageRows);
		} catch (SQLException e) {
			handleDebug(e); return AB_EMPTY_VECTUMERATOR;
		}
	}
	public void findByCaratteristicaIcecatvalue(long l_id_caratteristica, String l_icecatValue)
	{
		String s_Sql_Find = "select DISTINCT A.* from LISTA AS A";
		String s_Sql_Order = "";
		WcString wc = new WcString();
		wc.addWc("A.id_caratteristica=" + l_id_caratteristica);
		// The characteristic id is concatenated into the SQL, while the icecat value is bound as
		// the only parameter.
		wc.addWc("A.icecatValues = ?");
		
		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc + s_Sql_Order);
			stmt.setString(1, l_icecatValue);
			this.findFirstRecord(stmt);
		} catch (SQLException e) {
			handleDebug(e);
		}

	}
	public boolean useDescLangTables() {
		return true;
	}

	public String getValore(String lang) {
		// An empty lang defaults to Italian; lang must not be null, since isEmpty is called on it.
		if (lang.isEmpty())
			lang = "it";
		return getDescTxtLang("valore", lang);
	}
	
	public Vectumerator findByTipoCheNonFunziona(long l_id_tipo, String lang) {
		String s_Sql_Find = "select DISTINCT A.id_lista, A.id_caratteristica, C.descrizione AS valore "
			+ " from LISTA AS A inner join "
			+ " CARATTERISTICA as B on B.id_caratteristica=A.id_caratteristica "
			+ "inner join C_TIPO AS CT ON CT.id_caratteristica=A.id_caratteristica "
			+ " inner join TIPO AS T ON T.id_tipo=CT.id_tipo "
			+ "INNER JOIN DESC_TXT_LANG AS C ON C.tabella = 'LISTA' "
			+ " AND C.lang = ? "
			+ " INNER JOIN DESC_TXT_LANG AS D ON D.tabella = 'CARATTERISTICA' "
			+ " AND D.lang = ? "
			;
		
		String s_Sql_Order = " order by D.descrizione, A.valore";
		WcString wc = new WcString();
		wc.addWc("A.id_caratteristica=B.id_caratteristica");
		wc.addWc("C.idTabella = A.id_lista");
		wc.addWc("D.idTabella = B.id_caratteristica");
		// Selects the tipo through direct joins on C_TIPO and TIPO with the given id, with no
		// indici expansion and no paging.
		wc.addWc("T.id_tipo=" + l_id_tipo);

		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc + s_Sql_Order);
			stmt.setString(1, lang);
			stmt.setString(2, lang);
			return findRows(stmt);
		} catch (SQLException e) {
			handleDebug(e); return AB_EMPTY_VECTUMERATOR;
		}
	}
	
	public Vectumerator<Lista> findByTipo(long l_id_tipo, String lang) {
		// A tipo id of 0 returns the empty result without running any query.
		if (l_id_tipo == 0)
			return AB_EMPTY_VECTUMERATOR;
		String s_Sql_FindC = "select DISTINCT A.id_caratteristica from C_TIPO AS A, TIPO as B";
		String s_Sql_OrderC = "";
		WcString wcC = new WcString();
		wcC.addWc("A.id_tipo=B.id_tipo");
		if (l_id_tipo != 0) {
			// restrict to the tipo ids listed in the indici of the requested tipo
			StringBuffer tipoWc = new StringBuffer("(");
			Tipo tipo = new Tipo(getApFull());
			tipo.findByPrimaryKey(l_id_tipo);
			// The tipo's indici string holds ids separated by ':'; for example, "3:7" builds
			// "(A.id_tipo=3 or A.id_tipo=7)", and empty tokens are skipped.
			StringTokenizer st = new StringTokenizer(tipo.getIndici(), ":");
			while (st.hasMoreTokens())
			{
				String currentId = st.nextToken();
				if (!currentId.isEmpty())
				{
					// A length of 1 means only "(" is present, so " or " goes in before every id
					// except the first.
					if (tipoWc.length() > 1)
						tipoWc.append(" or ");
					tipoWc.append("A.id_tipo=" + currentId);
				}
			}
			tipoWc.append(")");
			
			// With no ids the buffer is just "()" (length 2), and no tipo restriction is added to
			// the subquery.
			if (tipoWc.length() > 2)
				wcC.addWc(tipoWc.toString());
		}

		String s_Sql_Find = "select DISTINCT A.id_lista, A.id_caratteristica, C.descrizione AS valore "
				+ " from LISTA AS A inner join "
				+ " CARATTERISTICA as B on B.id_caratteristica=A.id_caratteristica"
				+ " INNER JOIN DESC_TXT_LANG AS C ON C.tabella = 'LISTA' "
				+ " AND C.lang = ? "
				+ " INNER JOIN DESC_TXT_LANG AS D ON D.tabella = 'CARATTERISTICA' "
				+ " AND D.lang = ? "
				;
		String s_Sql_Order = " order by D.descrizione, A.valore";
		WcString wc = new WcString();
		wc.addWc("A.id_caratteristica=B.id_caratteristica");
		wc.addWc("C.idTabella = A.id_lista");
		wc.addWc("D.idTabella = B.id_caratteristica");
		// The characteristic-id subquery is inlined as SQL text; its own alias A refers to C_TIPO,
		// kept separate from the outer LISTA A.
		wc.addWc("A.id_caratteristica in (" + s_Sql_FindC + wcC.toString() + ")");

		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc + s_Sql_Order);
			stmt.setString(1, lang);
			stmt.setString(2, lang);
			// Uses the findRows overload without page arguments, unlike findByCR.
			return findRows(stmt);
		} catch (SQLException e) {
			handleDebug(e); return AB_EMPTY_VECTUMERATOR;
		}
	}
	public String getIcecatValues() {
		// Null reads as "", and the stored text is returned trimmed of surrounding whitespace.
		return icecatValues == null ? "" : icecatValues.trim();
	}
	public void setIcecatValues(String icecatValues) {
		this.icecatValues = icecatValues;
	}
	public void findByValore(String l_valore) {
		String s_Sql_Find = "select DISTINCT A.* from LISTA AS A";
		String s_Sql_Order = "";
		WcString wc = new WcString();
		// Matches on LISTA's own valore column, not on the localized text that the list finders
		// return as valore.
		wc.addWc("A.valore = ?");
		
		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc + s_Sql_Order);
			stmt.setString(1, l_valore);
			this.findFirstRecord(stmt);
		} catch (SQLException e) {
			handleDebug(e);
		}

		
	}
}
