/*
 * Holds one row of ARTICOLO_FORNITORE: the cost, extra cost, availability, promo window and flags
 * that link an Articolo id to a clifor id. The finder methods build SQL from WcString conditions.
 * Some load the first matching row into this object through findFirstRecord, and others return a
 * page of rows as a Vectumerator. On SQLException they pass the error to handleDebug and give back
 * an empty Vectumerator, 0 or false instead. Related Articolo, Fornitore, variant and textile
 * objects are cached in fields and resolved lazily through getSecondaryObject from the stored ids.
 * The price helpers combine costo and costoAggiuntivo with the linked Articolo's public price and
 * VAT rate.
 */
package com.ralvitra.art;

import com.ralvitra.anag.Fornitore;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.tex.anag.ArticoloTessuto;
import com.ralvitra.tex.anag.ArticoloTessutoColore;
import com.ralvitra.util.DoubleOperator;
import com.ralvitra.util.Vectumerator;

public class ArticoloFornitore extends _ArtAdapter implements java.io.Serializable {
	private static final long serialVersionUID = 1;

	/**
	 * Clifor id of the row; getId_clifor and getId_fornitore both return it.
	 */
	private long id_clifor;
	private String codiceFornitore;
	private long id_articolo;
	private double costo;
	private double costoAggiuntivo;
	/**
	 * Cached Articolo for id_articolo, filled on demand by getArticolo and cleared by
	 * setId_articolo.
	 */
	private Articolo articolo;
	private Fornitore fornitore;
	private java.sql.Date dataUltimoPrezzo;
	private double costoVecchio;
	private double costoSconto;
	private long costoScontoQta;
	private long dispCash;
	private long dispSede;
	private long flgPromo;
	private long id_articoloTessuto;
	private long id_articoloVariante;
	private long id_articoloTessutoColore;
	private ArticoloTessuto articoloTessuto;
	private ArticoloTessutoColore articoloTessutoColore;
	private ArticoloVariante articoloVariante;
	private long id_articoloFornitore;
	private long flgAbituale;
	private double streetPrice;
	/**
	 * Set only from a query column aliased dispTotR, not from the sum of dispCash and dispSede
	 * held in this object.
	 */
	private long dispTotR;
	private long flgFuoriListino;
	private java.sql.Date dataInizioPromo;
	private java.sql.Date dataFinePromo;
	/**
	 * Forced to 1 by save whenever costoAggiuntivo is positive; checkControlloAggiuntivoByArticolo
	 * looks for rows where it is still null or 0.
	 */
	private long flgControlloCostoAggAF;

	public ArticoloFornitore(ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	}

	public ArticoloFornitore() {
		super();
	}

	public void setId_clifor(long newId_fornitore) {
		// Clearing the cached Fornitore keeps getFornitore from returning the object of the
		// previous id; the next call hands getSecondaryObject a null cache and the new id.
		id_clifor = newId_fornitore;
		setFornitore(null);
	}

	public void setId_articolo(long newId_articolo) {
		// Same reset as setId_clifor, for the cached Articolo.
		id_articolo = newId_articolo;
		setArticolo(null);
	}

	public void setCosto(double newCosto) {
		costo = newCosto;
	}

	public void setDataUltimoPrezzo(java.sql.Date newDataUltimoPrezzo) {
		dataUltimoPrezzo = newDataUltimoPrezzo;
	}

	public void setCostoVecchio(double newCostoVecchio) {
		costoVecchio = newCostoVecchio;
	}

	public long getId_clifor() {
		return id_clifor;
	}

	public long getId_fornitore() {
		return id_clifor;
	}

	public long getId_articolo() {
		return id_articolo;
	}

	public double getCosto() {
		return costo;
	}

	public double getCostoTotale() {
		// With no extra cost the plain cost is returned directly, skipping the DoubleOperator
		// arithmetic.
		if (getCostoAggiuntivo() == 0) {
			return costo;
		}

		// Example: costo 10.5 and costoAggiuntivo 2.25 give 12.75.
		DoubleOperator dop = new DoubleOperator(getCosto());
		dop.add(getCostoAggiuntivo());
		return dop.getResult();

	}

	public java.sql.Date getDataUltimoPrezzo() {
		return dataUltimoPrezzo;
	}

	public double getCostoVecchio() {
		return costoVecchio;
	}

	/**
	 * let blank for override
	 */
	protected void deleteCascade() {
	}

	/**
	 * Find Objects by Criterions; the criteria are not applied yet
	 * 
	 * @param CR
	 *            ArticoloFornitoreCR object
	 * @return Vectumerator (empty if error)
	 */

	public Vectumerator findByCR(ArticoloFornitoreCR CR, int pageNumber, int pageRows) {
		String s_Sql_Find = "select DISTINCT A.* from articolo_fornitore AS A";
		String s_Sql_Order = "";
		String wc = "";

		try {
			// No WHERE or ORDER is added, so the CR argument has no effect on the rows; errors
			// fall through to the shared empty Vectumerator.
			java.sql.PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc + s_Sql_Order);
			return findRows(stmt, pageNumber, pageRows);
		} catch (java.sql.SQLException e) {
			handleDebug(e);
		}
		return AB_EMPTY_VECTUMERATOR;

	}

	/**
	 * @return the codiceFornitore
	 */
	public String getCodiceFornitore() {
		// A null code is reported as an empty string, so callers can trim or compare without a
		// null check.
		return (codiceFornitore == null ? "" : codiceFornitore);
	}

	/**
	 * @param newCodiceFornitore
	 *            the codiceFornitore to set
	 */
	public void setCodiceFornitore(String newCodiceFornitore) {
		codiceFornitore = newCodiceFornitore;
	}

	public Articolo getArticolo() {
		// The current cache and id_articolo go to getSecondaryObject, and its result replaces the
		// cache, so later calls reuse it until setId_articolo or setArticolo changes it.
		articolo = getSecondaryObject(articolo, Articolo.class, getId_articolo());
		return articolo;
	}

	public void setArticolo(Articolo articolo) {
		this.articolo = articolo;
	}

	public Fornitore getFornitore() {
		fornitore = getSecondaryObject(fornitore, Fornitore.class, getId_clifor());
		return fornitore;
	}

	public void setFornitore(Fornitore fornitore) {
		this.fornitore = fornitore;
	}

	public Vectumerator findById_articolo(long l_id_articolo, int pageNumber, int pageRows) {
		String s_Sql_Find = "select DISTINCT A.* from ARTICOLO_FORNITORE AS A";
		String s_Sql_Order = "";
		WcString wc = new WcString();

		// The id is concatenated into the condition as a number; the query has no bound
		// parameters.
		wc.addWc("id_articolo=" + l_id_articolo);

		try {
			java.sql.PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			return findRows(stmt, pageNumber, pageRows);
		} catch (java.sql.SQLException e) {
			handleDebug(e);
		}
		return AB_EMPTY_VECTUMERATOR;
	}

	/**
	 * @return the flgFuoriListino
	 */
	public long getFlgFuoriListino() {
		return flgFuoriListino;
	}

	/**
	 * @param flgFuoriListino
	 *            the flgFuoriListino to set
	 */
	public void setFlgFuoriListino(long flgFuoriListino) {
		this.flgFuoriListino = flgFuoriListino;
	}

	/**
	 * Sets flgFuoriListino to 1 on the rows of the given id_fornitore whose lastUpdTmst equals ts,
	 * bound as parameter 1.
	 */
	private void updateArticoloFornitoreFuoriListino(long l_id_fornitore, java.sql.Timestamp ts) {
		String sql_String = "update ARTICOLO_FORNITORE set flgFuoriListino=1 ";
		String wc = "";

		wc = buildWc(wc, "id_fornitore=" + l_id_fornitore);
		wc = buildWc(wc, "lastUpdTmst=?");

		java.sql.PreparedStatement ps;
		try {
			ps = getConn().prepareStatement(sql_String + wc);
			ps.setTimestamp(1, ts);
			update(ps);

		} catch (java.sql.SQLException e) {
			handleDebug(e);
		}
	}

	public void aggiornaCostiNuovi(ArticoloCR CR) {
	}

	public double getCostoSconto() {
		return costoSconto;
	}

	public void setCostoSconto(double costoSconto) {
		this.costoSconto = costoSconto;
	}

	public long getCostoScontoQta() {
		return costoScontoQta;
	}

	public void setCostoScontoQta(long costoScontoQta) {
		this.costoScontoQta = costoScontoQta;
	}

	/**
	 * @return the dispCash
	 */
	public long getDispCash() {
		return dispCash;
	}

	/**
	 * @param dispCash
	 *            the dispCash to set
	 */
	public void setDispCash(long dispCash) {
		this.dispCash = dispCash;
	}

	/**
	 * @return the dispSede
	 */
	public long getDispSede() {
		return dispSede;
	}

	/**
	 * @param dispSede
	 *            the dispSede to set
	 */
	public void setDispSede(long dispSede) {
		this.dispSede = dispSede;
	}

	public double getRicarico() {
		// A zero total cost returns 0 instead of dividing by zero.
		if (getCostoTotale() != 0) {
			// Markup in percent: (public price / total cost - 1) * 100, truncated with ROUND_DOWN
			// at scale 4. Example: price 150, total cost 100 gives 1.5, then 0.5, then 50.
			DoubleOperator temp = new DoubleOperator(getArticolo().getPrezzoPubblico());
			temp.setScale(4, java.math.BigDecimal.ROUND_DOWN);
			temp.divide(getCostoTotale());
			temp.subtract(1);
			temp.multiply(100);
			temp.setScale(4, java.math.BigDecimal.ROUND_DOWN);
			return temp.getResult();
		} else
			return 0;
	}

	public double getCostoIvato() {
		// Needs a resolvable Articolo and VAT entry. The VAT rate becomes a multiplier: 22 / 100 +
		// 1 = 1.22. With costo 10 this gives 12.20 after rounding to two decimals with
		// ROUND_HALF_DOWN. It uses costo alone, without costoAggiuntivo.
		DoubleOperator temp = new DoubleOperator(getArticolo().getIva().getAliquota());
		temp.setScale(4, java.math.BigDecimal.ROUND_HALF_DOWN);
		temp.divide(100f);
		temp.add(1);
		temp.multiply(getCosto());
		temp.setScale(2, java.math.BigDecimal.ROUND_HALF_DOWN);
		return temp.getResult();
	}

	public double getCostoTotaleIvato() {
		// Same VAT multiplier as getCostoIvato, but applied to getCostoTotale. Example: costo 10,
		// costoAggiuntivo 2, rate 22 gives 12 * 1.22 = 14.64.
		DoubleOperator temp = new DoubleOperator(getArticolo().getIva().getAliquota());
		temp.setScale(4, java.math.BigDecimal.ROUND_HALF_DOWN);
		temp.divide(100f);
		temp.add(1);
		temp.multiply(getCostoTotale());
		temp.setScale(2, java.math.BigDecimal.ROUND_HALF_DOWN);
		return temp.getResult();
	}


	/**
	 * Rows come newest lastUpdTmst first. A zero l_id_fornitore drops the clifor condition, so
	 * every row of the article is paged.
	 */
	public Vectumerator findById_articoloFornitore(long l_id_articolo, long l_id_fornitore, int pageNumber, int pageRows) {

		String s_Sql_Find = "select DISTINCT A.* from ARTICOLO_FORNITORE AS A";
		String s_Sql_Order = " order by A.lastUpdTmst desc";
		WcString wc = new WcString();

		wc.addWc("id_articolo=" + l_id_articolo);
		if (l_id_fornitore != 0) {
			wc.addWc("id_clifor=" + l_id_fornitore);
		}
		try {
			java.sql.PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			return findRows(stmt, pageNumber, pageRows);
		} catch (java.sql.SQLException e) {
			handleDebug(e);
		}
		return AB_EMPTY_VECTUMERATOR;

	}

	public long getFlgAbituale() {
		return flgAbituale;
	}

	public void setFlgAbituale(long flgAbituale) {
		this.flgAbituale = flgAbituale;
	}

	public ResParm deleteFlgAbitualeArticolo(long l_id_articolo) {
		// Resets flgAbituale on every row of the article, whatever its clifor.
		return update("UPDATE ARTICOLO_FORNITORE SET flgAbituale = 0 WHERE id_articolo = " + l_id_articolo);
	}

	public ResParm deleteFlgAbitualeArticoloTessuto(long l_id_articoloTessuto) {
		return update("UPDATE ARTICOLO_FORNITORE SET flgAbituale = 0 WHERE id_articoloTessuto = " + l_id_articoloTessuto);
	}

	/**
	 * Loads into this object the newest row of the article with flgAbituale=1, ordering by
	 * lastUpdTmst descending.
	 */
	public void findByArticoloFornitoreAbituale(long l_id_articolo) {
		String s_Sql_Find = "select DISTINCT A.* from ARTICOLO_FORNITORE AS A";
		String s_Sql_Order = " order by A.lastUpdTmst desc";
		WcString wc = new WcString();

		wc.addWc("id_articolo=" + l_id_articolo);
		wc.addWc("flgAbituale=1");
		try {
			java.sql.PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			findFirstRecord(stmt);
		} catch (java.sql.SQLException e) {
			handleDebug(e);
		}
	}

	public long getId_articoloTessuto() {
		return id_articoloTessuto;
	}

	public void setId_articoloTessuto(long id_articoloTessuto) {
		// Like the other id setters, drops the cached ArticoloTessuto so it no longer reflects the
		// previous id.
		this.id_articoloTessuto = id_articoloTessuto;
		setArticoloTessuto(null);
	}

	public long getId_articoloVariante() {
		return id_articoloVariante;
	}

	public void setId_articoloVariante(long id_articoloVariante) {
		this.id_articoloVariante = id_articoloVariante;
		setArticoloVariante(null);
	}

	public long getId_articoloTessutoColore() {
		return id_articoloTessutoColore;
	}

	public void setId_articoloTessutoColore(long id_articoloTessutoColore) {
		this.id_articoloTessutoColore = id_articoloTessutoColore;
		setArticoloTessutoColore(null);
	}

	public ArticoloTessuto getArticoloTessuto() {
		// Lazily resolved from id_articoloTessuto the same way getArticolo resolves its Articolo.
		articoloTessuto = getSecondaryObject(articoloTessuto, ArticoloTessuto.class,
				getId_articoloTessuto());
		return articoloTessuto;
	}

	public void setArticoloTessuto(ArticoloTessuto articoloTessuto) {
		this.articoloTessuto = articoloTessuto;
	}

	public ArticoloTessutoColore getArticoloTessutoColore() {
		articoloTessutoColore = getSecondaryObject(articoloTessutoColore,
				ArticoloTessutoColore.class, getId_articoloTessutoColore());
		return articoloTessutoColore;
	}

	public void setArticoloTessutoColore(ArticoloTessutoColore articoloTessutoColore) {
		this.articoloTessutoColore = articoloTessutoColore;
	}

	public ArticoloVariante getArticoloVariante() {
		articoloVariante = getSecondaryObject(articoloVariante, ArticoloVariante.class,
				getId_articoloVariante());
		return articoloVariante;
	}

	public void setArticoloVariante(ArticoloVariante articoloVariante) {
		this.articoloVariante = articoloVariante;
	}

	public long getId_articoloFornitore() {
		return id_articoloFornitore;
	}

	public void setId_articoloFornitore(long id_articoloFornitore) {
		this.id_articoloFornitore = id_articoloFornitore;
	}

	/**
	 * l_codiceFornitore must not be null, because trim() is called on it and a
	 * NullPointerException is not caught here. The trimmed code is bound as parameter 1, and the
	 * newest matching row of that clifor is loaded.
	 */
	public void findByCodiceFornitore(long l_id_clifor, String l_codiceFornitore) {
		String s_Sql_Find = "select DISTINCT A.* from ARTICOLO_FORNITORE AS A";
		String s_Sql_Order = " order by A.lastUpdTmst desc";
		WcString wc = new WcString();

		wc.addWc("codiceFornitore=?");
		wc.addWc("id_clifor=" + l_id_clifor);

		try {
			java.sql.PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			stmt.setString(1, l_codiceFornitore.trim());
			findFirstRecord(stmt);
		} catch (java.sql.SQLException e) {
			handleDebug(e);
		}

	}

	/**
	 * Loads the newest row matching both the textile article id and the clifor id.
	 */
	public void findByArticoloTessutoFornitore(long l_id_clifor, long l_id_articoloTessuto) {
		String s_Sql_Find = "select DISTINCT A.* from ARTICOLO_FORNITORE AS A";
		String s_Sql_Order = " order by A.lastUpdTmst desc";
		WcString wc = new WcString();

		wc.addWc("id_articoloTessuto=" + l_id_articoloTessuto);
		wc.addWc("id_clifor=" + l_id_clifor);

		try {
			java.sql.PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			findFirstRecord(stmt);
		} catch (java.sql.SQLException e) {
			handleDebug(e);
		}

	}

	public Vectumerator findById_articoloTessuto(long l_id_articoloTessuto, int pageNumber, int pageRows) {
		String s_Sql_Find = "select DISTINCT A.* from ARTICOLO_FORNITORE AS A";
		String s_Sql_Order = "";
		WcString wc = new WcString();

		wc.addWc("id_articoloTessuto=" + l_id_articoloTessuto);

		try {
			java.sql.PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			return findRows(stmt, pageNumber, pageRows);
		} catch (java.sql.SQLException e) {
			handleDebug(e);
		}
		return AB_EMPTY_VECTUMERATOR;
	}

	/**
	 * Textile counterpart of findByArticoloFornitoreAbituale, filtering on id_articoloTessuto
	 * instead of id_articolo.
	 */
	public void findByArticoloTessutoFornitoreAbituale(long l_id_articoloTessuto) {
		String s_Sql_Find = "select DISTINCT A.* from ARTICOLO_FORNITORE AS A";
		String s_Sql_Order = " order by A.lastUpdTmst desc";
		WcString wc = new WcString();

		wc.addWc("id_articoloTessuto=" + l_id_articoloTessuto);
		wc.addWc("flgAbituale=1");
		try {
			java.sql.PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			findFirstRecord(stmt);
		} catch (java.sql.SQLException e) {
			handleDebug(e);
		}
	}

	/**
	 * @return the flgPromo
	 */
	public long getFlgPromo() {
		return flgPromo;
	}

	/**
	 * @param flgPromo
	 *            the flgPromo to set
	 */
	public void setFlgPromo(long flgPromo) {
		this.flgPromo = flgPromo;
	}

	public double getDispoFornitoriByArticolo(long l_id_articolo) {

		// Adds dispSede plus dispCash over all rows of the article. getSum gives the result, and 0
		// is returned if the statement cannot be prepared.
		String s_Sql_Find = "select SUM(A.dispSede+A.dispCash) AS _sum from ARTICOLO_FORNITORE AS A";
		String s_Sql_Order = " order by A.lastUpdTmst desc";
		WcString wc = new WcString();

		wc.addWc("id_articolo=" + l_id_articolo);
		try {
			java.sql.PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			return getSum(stmt);
		} catch (java.sql.SQLException e) {
			handleDebug(e);
		}
		return 0;
	}

	/**
	 * Loads the lowest-cost offer with stock for the article. The inner query keeps rows with
	 * positive availability and positive costo whose dataUltimoPrezzo is not before the date from
	 * DBAdapter.getToday(-7), bound as parameter 1. The outer query groups by
	 * costo+costoAggiuntivo and orders ascending, so the first record is the cheapest. Example:
	 * totals 12 and 9.5 load the 9.5 row.
	 */
	public void findPiuConvenienteByArticolo(long l_id_articolo) {
		String s_Sql_Find2 = "select * from ARTICOLO_FORNITORE AS A";
		String s_Sql_Order = " order by A.lastUpdTmst desc";
		WcString wc2 = new WcString();

		wc2.addWc("(dispSede+dispCash)>0");
		wc2.addWc("id_articolo=" + l_id_articolo);
		wc2.addWc("costo>0");
		wc2.addWc("dataUltimoPrezzo>=?");
		// Only the listed columns are selected, and dispTotR is aliased here so that fillFields
		// can pick it up.
		String s_Sql_Find1 = "select id_clifor, id_articolo,costo, costoAggiuntivo, (costo+costoAggiuntivo) as costoTot, (dispSede+dispCash) as dispTotR , dataInizioPromo, dataFinePromo from("
				+ s_Sql_Find2 + wc2.toString() + ") as A group by costoTot, id_articolo order by costoTot";

		try {
			java.sql.PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find1);
			stmt.setDate(1, DBAdapter.getToday(-7));

			findFirstRecord(stmt);
		} catch (java.sql.SQLException e) {
			handleDebug(e);
		}
	}

	/**
	 * @return the streetPrice
	 */
	public double getStreetPrice() {
		return streetPrice;
	}

	/**
	 * @param streetPrice
	 *            the streetPrice to set
	 */
	public void setStreetPrice(double streetPrice) {
		this.streetPrice = streetPrice;
	}

	/**
	 * @return the dispTotR
	 */
	public long getDispTotR() {
		return dispTotR;
	}
	
	public long getDispoTot() {
		// Computed from the two fields held in this object, unlike dispTotR, which comes from a
		// query alias.
		return getDispCash() + getDispSede();
	}

	/**
	 * @param dispTotR
	 *            the dispTotR to set
	 */
	public void setDispTotR(long dispTotR) {
		this.dispTotR = dispTotR;
	}

	protected void fillFields(java.sql.ResultSet rst) {
		super.fillFields(rst);
		try {
			// The column check lets the same loader serve queries with and without the dispTotR
			// alias; any exception is only printed, leaving the value from initFields.
			if (isColumnInResultSet(rst, "dispTotR")) {
				setDispTotR(rst.getLong("dispTotR"));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void initFields() {
		super.initFields();
		// Resets dispTotR to 0 so a value from an earlier read does not carry over to the next
		// row.
		setDispTotR(0);
	}

	/**
	 * @return the costoAggiuntivo
	 */
	public double getCostoAggiuntivo() {
		return costoAggiuntivo;
	}

	/**
	 * @param costoAggiuntivo
	 *            the costoAggiuntivo to set
	 */
	public void setCostoAggiuntivo(double costoAggiuntivo) {
		this.costoAggiuntivo = costoAggiuntivo;
	}

	/**
	 * @param l_id_clifor
	 *            Long - NONE if zero
	 * @param l_id_articolo
	 *            Long
	 * @param l_flgAbilitaAF
	 *            Long - ANY if negative
	 */
	public void findByArticoloFornitore(long l_id_clifor, long l_id_articolo, long l_flgAbilitaAF) {
		String s_Sql_Find = "select DISTINCT A.* from ARTICOLO_FORNITORE AS A";
		// Any non-negative flag joins CLIFOR. The inner join then drops rows whose id_clifor has
		// no CLIFOR row, while a negative flag skips both join and filter.
		if (l_flgAbilitaAF >= 0) {
			s_Sql_Find += " inner join CLIFOR AS B on A.id_clifor=B.id_clifor";
		}
		String s_Sql_Order = " order by A.lastUpdTmst desc";
		WcString wc = new WcString();

		wc.addWc("A.id_articolo=" + l_id_articolo);
		// The clifor condition is added even when l_id_clifor is zero.
		wc.addWc("A.id_clifor=" + l_id_clifor);
		// A flag of 0 also accepts a null flgAbilitaAF; a positive flag must match exactly.
		if (l_flgAbilitaAF == 0) {
			wc.addWc("(B.flgAbilitaAF is null or B.flgAbilitaAF =0)");
		} else if (l_flgAbilitaAF > 0) {
			wc.addWc("B.flgAbilitaAF=" + l_flgAbilitaAF);
		}
		try {
			java.sql.PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			findFirstRecord(stmt);
		} catch (java.sql.SQLException e) {
			handleDebug(e);
		}
	}

	/**
	 * @return the dataInizioPromo
	 */
	public java.sql.Date getDataInizioPromo() {
		return dataInizioPromo;
	}

	/**
	 * @param dataInizioPromo
	 *            the dataInizioPromo to set
	 */
	public void setDataInizioPromo(java.sql.Date dataInizioPromo) {
		this.dataInizioPromo = dataInizioPromo;
	}

	/**
	 * @return the dataFinePromo
	 */
	public java.sql.Date getDataFinePromo() {
		return dataFinePromo;
	}

	/**
	 * @param dataFinePromo
	 *            the dataFinePromo to set
	 */
	public void setDataFinePromo(java.sql.Date dataFinePromo) {
		this.dataFinePromo = dataFinePromo;
	}

	/**
	 * Verifica la validità della promozione in vigore
	 * 
	 * @return boolean true se attiva
	 */
	public boolean isPromoAttiva() {
		// A zero id_articolo counts as no row loaded, so the promo is inactive without looking at
		// the dates.
		if (getId_articolo() == 0) {
			return false;
		}
		// Both date differences must be non-negative: first from the start date to today, then
		// from today to the end date.
		if (DBAdapter.getDateDiff(getDataInizioPromo(), getToday()) >= 0
				&& DBAdapter.getDateDiff(getToday(), getDataFinePromo()) >= 0) {
			return true;
		}
		return false;
	}

	/**
	 * @return the flgControlloCostoAggAF
	 */
	public long getFlgControlloCostoAggAF() {
		return flgControlloCostoAggAF;
	}

	/**
	 * @param flgControlloCostoAggAF
	 *            the flgControlloCostoAggAF to set
	 */
	public void setFlgControlloCostoAggAF(long flgControlloCostoAggAF) {
		this.flgControlloCostoAggAF = flgControlloCostoAggAF;
	}

	/**
	 * imposta flgControlloCostoAggAF se c'è un costo aggiuntivo e salva
	 */
	public ResParm save() {
		// The flag is only ever raised here, never cleared, so a row saved once with an extra cost
		// keeps flag 1 after costoAggiuntivo returns to 0.
		if (getCostoAggiuntivo() > 0) {
			setFlgControlloCostoAggAF(1);
		}
		return super.save();
	}

	/**
	 * Returns true when findFirstRecord leaves no positive id_articoloFornitore in this object,
	 * meaning the article has no row with flgControlloCostoAggAF null or 0. Returns false when
	 * such a row is found or when SQLException occurs. The found row's values are loaded into this
	 * object as a side effect.
	 */
	public boolean checkControlloAggiuntivoByArticolo(long l_id_articolo) {

		String s_Sql_Find = "select DISTINCT A.* from ARTICOLO_FORNITORE AS A";
		String s_Sql_Order = "";
		WcString wc = new WcString();

		wc.addWc("id_articolo=" + l_id_articolo);
		wc.addWc("(A.flgControlloCostoAggAF is null or A.flgControlloCostoAggAF=0)");

		try {
			java.sql.PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			findFirstRecord(stmt);
			if (getId_articoloFornitore() > 0) {
				return false;
			}
			return true;
		} catch (java.sql.SQLException e) {
			handleDebug(e);
		}
		return false;
	}
}
