/*
 * Maps a row of INCASSO_PAGAMENTO: a collection or payment with date, amount and note, linked to a
 * Documento through id_documento. Saving and deleting go through DBAdapter. Each query joins a
 * fixed select with a WcString where clause, prepares it on getConn and passes it to findRows or
 * getSum. On SQLException the queries call handleDebug and return an empty Vectumerator or 0
 * instead of throwing.
 */
package com.ralvitra.contab;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.DBAdapterException;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Vectumerator;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class IncassoPagamento extends DBAdapter implements java.io.Serializable {

	private static final long serialVersionUID = 8044331984020899695L;

	private long id_incassoPagamento;
	private java.sql.Date dataIP;
	private double importoIP;
	private String notaIP;
	private long id_documento;
	private Documento documento;

	public IncassoPagamento(final ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	}

	public IncassoPagamento() {
		super();
	}

	public long getId_incassoPagamento() {
		return this.id_incassoPagamento;
	}

	public void setId_incassoPagamento(final long id_incassoPagamento) {
		this.id_incassoPagamento = id_incassoPagamento;
	}

	public java.sql.Date getDataIP() {
		return this.dataIP;
	}

	public void setDataIP(java.sql.Date data) {
		this.dataIP = data;
	}

	public double getImportoIP() {
		return this.importoIP;
	}

	public void setImportoIP(double importo) {
		this.importoIP = importo;
	}

	public String getNotaIP() {
		return this.notaIP == null ? "" : this.notaIP;
	}

	public void setNotaIP(String nota) {
		this.notaIP = nota;
	}

	public long getId_documento() {
		return this.id_documento;
	}

	public void setId_documento(final long id_documento) {
		this.id_documento = id_documento;
	}

	public Documento getDocumento() {
		// The held Documento, the class and id_documento go to getSecondaryObject, and the result
		// replaces the field.
		this.documento = getSecondaryObject(this.documento,
				Documento.class, getId_documento());
		return (documento);
	}

	public void setDocumento(final Documento documento) {
		this.documento = documento;
	}

	public Vectumerator<IncassoPagamento> findByCR(final IncassoPagamentoCR CR,
			int pageNumber, int pageRows) {

		final String s_Sql_Find = "select DISTINCT A.* from INCASSO_PAGAMENTO AS A";
		final String s_Sql_Order = "";
		final WcString wc = new WcString();
		// search tokens are bound as statement parameters, in order
		final List<String> params = new ArrayList<String>();
		// Each space-separated token must match Cognome or Nome; for "ab cd" the clause is
		// ((A.Cognome like ? or A.Nome like ?) and (A.Cognome like ? or A.Nome like ?)), bound to
		// %ab%, %ab%, %cd%, %cd%. A blank search adds no condition.
		if (!CR.getSearchTxt().trim().isEmpty()) {
			StringTokenizer st = new StringTokenizer(CR.getSearchTxt().trim(),
					" ");
			// The outer parentheses keep all the token groups as a single condition inside the
			// where clause.
			StringBuffer txt = new StringBuffer("(");
			while (st.hasMoreTokens()) {
				String token = st.nextToken();
				txt.append("(A.Cognome like ? or A.Nome like ?)");
				params.add("%" + token + "%");
				params.add("%" + token + "%");
				if (st.hasMoreTokens())
					txt.append(" and ");
			}
			txt.append(")");
			wc.addWc(txt.toString());
		}

		try {
			final PreparedStatement stmt = getConn().prepareStatement(
					s_Sql_Find + wc.toString() + s_Sql_Order);
			// JDBC placeholders count from 1, and params was filled in the same order as the
			// question marks were written, so index i binds placeholder i + 1.
			for (int i = 0; i < params.size(); i++)
				stmt.setString(i + 1, params.get(i));
			return (findRows(stmt, pageNumber, pageRows));
		} catch (SQLException e) {
			handleDebug(e);
		}
		return AB_EMPTY_VECTUMERATOR;
	}

	/**
	 * Nothing is removed along with a record.
	 */
	protected void deleteCascade() {
	}

	public Vectumerator<IncassoPagamento> findByDocumento(final long id_documento,
			int pageNumber, int pageRows) {
		final String s_Sql_Find = "select DISTINCT A.* from INCASSO_PAGAMENTO AS A";
		final String s_Sql_Order = "";
		final WcString wc = new WcString();

			// Restricts the select to the one document; pageNumber and pageRows go to findRows for
			// paging.
			wc.addWc(" A.id_documento = " + id_documento);

		try {
			final PreparedStatement stmt = getConn().prepareStatement(
					s_Sql_Find + wc.toString() + s_Sql_Order);
			return (findRows(stmt, pageNumber, pageRows));
		} catch (SQLException e) {
			handleDebug(e);
		}
		return AB_EMPTY_VECTUMERATOR;
	}

	public double getTotByDocumento(final long id_documento) {
		// Adds up importoIP over every row of the document, read through the _tot alias by getSum.
		final String s_Sql_Find = "select SUM(importoIP) as _tot from INCASSO_PAGAMENTO AS A";
		final String s_Sql_Order = "";
		final WcString wc = new WcString();

			wc.addWc(" A.id_documento = " + id_documento);

		try {
			final PreparedStatement stmt = getConn().prepareStatement(
					s_Sql_Find + wc.toString() + s_Sql_Order);
			return getSum(stmt);
		} catch (SQLException e) {
			handleDebug(e);
		}
		// A failed query returns 0, so the caller cannot tell it apart from a total of zero.
		return 0;
	}

	@Override
	public ResParm save() {
		return super.save();
	}
	
	@Override
	public ResParm delete() {
		ResParm rp = new ResParm(true);
		rp = super.delete();

		return (rp);
	}

	protected ResParm checkDeleteCascade ( ) 
			throws DBAdapterException,
				   SQLException {
		// Returns ResParm(true) without running any query, so no dependent-row check runs before a
		// delete.
		return (new ResParm(true));
	}
}
