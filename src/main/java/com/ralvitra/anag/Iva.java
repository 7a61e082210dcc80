/*
 * Maps one VAT code row with null-safe, trimmed text getters, derives the rate for the electronic
 * invoice from the type flag, and offers a static helper that takes the VAT out of a gross amount.
 * The lookups build a select on IVA, add conditions through WcString and hand the prepared
 * statement to findRows. On SQLException each of them calls removeCPConnection, logs through
 * handleDebug and returns the shared empty result instead of throwing, so callers only ever see an
 * empty list.
 */
package com.ralvitra.anag;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.WcString;
import com.ralvitra.util.DoubleOperator;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Vectumerator;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * VAT code stored in table IVA, identified by id_iva. flgTipo "R" marks the margin scheme
 * (regime del margine): no VAT is shown on the row and the electronic invoice gets rate 0.
 * flgOss marks the rates of other EU countries used for OSS sales.
 */
public class Iva extends _AnagAdapter implements Serializable
{
	private static final long serialVersionUID = 1L;
	public static final String TIPO_REGIME_MARGINE = "R";

	private long id_iva;
	private String descrizione;
	private double aliquota;
	private double aliquotaIndetraibile;
	private String flgTipo;
	private String notaEsenzione;
	private String fENatura;
	private String descrizioneRigaStampaAuto;
	private long flgOss;

	public Iva(ApplParmFull newApplParmFull)
	{ super(newApplParmFull);
	}

	public Iva()
	{ super();
	}

	public long getId_iva() {
		return id_iva;
	}

	public void setId_iva(long id_iva) {
		this.id_iva = id_iva;
	}

	@Override
	public String getDescrizione() {
		return (descrizione == null ? "" : descrizione.trim());
	}

	@Override
	public void setDescrizione(String descrizione) {
		this.descrizione = descrizione;
	}

	public double getAliquota() {
		return aliquota;
	}

	public void setAliquota(double aliquota) {
		this.aliquota = aliquota;
	}

	/**
	 * Rate written in the electronic invoice: the margin scheme shows no VAT, so it gives 0.
	 */
	public double getAliquotaFE() {
		// getFlgTipo trims, so a stored "R " still counts as margin scheme; any other type,
		// including an empty one, returns the stored rate.
		return getFlgTipo().equals(TIPO_REGIME_MARGINE) ? 0 : getAliquota();
	}

	public double getAliquotaIndetraibile() {
		return aliquotaIndetraibile;
	}

	public void setAliquotaIndetraibile(double aliquotaIndetraibile) {
		this.aliquotaIndetraibile = aliquotaIndetraibile;
	}

	public String getFlgTipo() {
		return (flgTipo == null ? "" : flgTipo.trim());
	}

	public void setFlgTipo(String flgTipo) {
		this.flgTipo = flgTipo;
	}

	public String getNotaEsenzione() {
		return (notaEsenzione == null ? "" : notaEsenzione.trim());
	}

	public void setNotaEsenzione(String notaEsenzione) {
		this.notaEsenzione = notaEsenzione;
	}

	public String getFENatura() {
		return (fENatura == null ? "" : fENatura.trim());
	}

	public void setFENatura(String fENatura) {
		this.fENatura = fENatura;
	}

	public String getDescrizioneRigaStampaAuto() {
		return (descrizioneRigaStampaAuto == null ? "" : descrizioneRigaStampaAuto.trim());
	}

	public void setDescrizioneRigaStampaAuto(String descrizioneRigaStampaAuto) {
		this.descrizioneRigaStampaAuto = descrizioneRigaStampaAuto;
	}

	public long getFlgOss() {
		return flgOss;
	}

	public void setFlgOss(long flgOss) {
		this.flgOss = flgOss;
	}

	/**
	 * Net amount contained in a VAT-inclusive amount: 122 at 22 gives 100.00.
	 */
	public static double scorporaIva(double importoIvato, double l_aliquota) {
		// Computed as amount * 100 / (100 + rate) at scale 4, then brought to scale 2: 100 at 22
		// gives 10000 / 122 = 81.9672 before the final scale. A rate of 0 gives the amount back.
		DoubleOperator dop = new DoubleOperator(importoIvato);
		dop.setScale(4, 5);
		dop.multiply(100.0);
		dop.divide(100.0 + l_aliquota);
		dop.setScale(2, 5);
		return dop.getResult();
	}

	public Vectumerator<Iva> findByCR(IvaCR CR, int pageNumber, int pageRows)
	{
		String s_Sql_Find = "select DISTINCT A.* from IVA AS A";
		String s_Sql_Order = " order by A.descrizione";
		WcString wc = new WcString();
		List<String> params = new ArrayList<String>();
		// Each blank-separated word becomes its own LIKE on the description, joined with AND, so a
		// two-word search matches only descriptions holding both words in any order; the words are
		// bound as parameters wrapped in %.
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
		// Optional exact match on the type; its value is added to params after the search words,
		// matching the order of the placeholders in the SQL.
		if (!CR.getFlgTipo().isEmpty()) {
			wc.addWc("A.flgTipo=?");
			params.add(CR.getFlgTipo());
		}
		try
		{
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			// JDBC placeholders are numbered from 1, hence i + 1.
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

	/** Every code except the margin scheme ones. */
	public Vectumerator<Iva> findAllNoRM() {
		// The explicit null test is needed because in SQL a NULL flgTipo makes "<> 'R'" unknown
		// rather than true, which would drop codes with no type at all.
		return findWhere("(A.flgTipo is null or A.flgTipo<>'" + TIPO_REGIME_MARGINE + "')");
	}

	/** The rates of other EU countries (OSS). */
	public Vectumerator<Iva> findAllOss() {
		return findWhere("A.flgOss=1");
	}

	public Vectumerator<Iva> findAllNonOss() {
		// Same reason as above: rows with NULL flgOss would be missed by a plain "= 0".
		return findWhere("(A.flgOss is null or A.flgOss=0)");
	}

	/**
	 * Shared by the unpaged lookups; the condition is pasted into the SQL text rather than bound,
	 * and every caller in this class passes fixed text. Results are ordered by description, as in
	 * findByCR.
	 */
	private Vectumerator<Iva> findWhere(String condition) {
		String s_Sql_Find = "select DISTINCT A.* from IVA AS A";
		String s_Sql_Order = " order by A.descrizione";
		WcString wc = new WcString();
		wc.addWc(condition);
		try
		{
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			return findRows(stmt);
		}
		catch (SQLException e)
		{ removeCPConnection();
		  this.handleDebug(e);
		  return (AB_EMPTY_VECTUMERATOR);
		}
	}
}
