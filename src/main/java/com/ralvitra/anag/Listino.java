/*
 * Maps one price-list row and resolves article prices against it. getPrezzo takes the first source
 * that exists: the base-list row for the base list or flgNoListino articles, then an article row
 * of this list, then a type row, then the list percentage through getPrezzoPercL. The VAT variants
 * wrap that result with conIva, and getPercSconto walks the same chain to report only the discount
 * percentage. Rows are added and removed through this object, which stamps or checks id_listino so
 * they stay with their own list. Searches share one private find ordered by description.
 */
package com.ralvitra.anag;

import com.ralvitra.art.Articolo;
import com.ralvitra.art.ArticoloVariante;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.ResParm;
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
 * Price list stored in table LISTINO, identified by id_listino. flgTipoL 99 is the base list
 * (public prices, one per article in LISTINO_ARTICOLO). Other lists price an article from, in
 * order: its own LISTINO_ARTICOLO row, the LISTINO_TIPO row of its type, then the list's general
 * percentage percL, applied as the list type says: 0 discount on the base price, 1 markup on the
 * last purchase cost, 2 markup on the base price.
 */
public class Listino extends _AnagAdapter implements Serializable
{
	private static final long serialVersionUID = 1L;

	public static final long TIPO_L_SCONTO_PREZZO_BASE = 0;
	public static final long TIPO_L_RICARICO_COSTO = 1;
	public static final long TIPO_L_RICARICO_PREZZO_BASE = 2;
	public static final long TIPO_L_BASE = 99;

	private long id_listino;
	private String descrizione;
	private long flgTipoL;
	private double percL;

	public Listino(ApplParmFull newApplParmFull)
	{ super(newApplParmFull);
	}

	public Listino()
	{ super();
	}

	public long getId_listino() { return id_listino; }
	public void setId_listino(long id_listino) { this.id_listino = id_listino; }

	@Override
	public String getDescrizione() { return (descrizione == null ? "" : descrizione.trim()); }
	@Override
	public void setDescrizione(String descrizione) { this.descrizione = descrizione; }

	public long getFlgTipoL() { return flgTipoL; }
	public void setFlgTipoL(long flgTipoL) { this.flgTipoL = flgTipoL; }

	public double getPercL() { return percL; }
	public void setPercL(double percL) { this.percL = percL; }

	public String getTipoL() { return getTipoL(getFlgTipoL()); }

	/**
	 * Any code outside the four constants gives an empty label, so getDescrizioneCompleta then
	 * ends in "()".
	 */
	public static final String getTipoL(long l_flgTipo) {
		if (l_flgTipo == TIPO_L_SCONTO_PREZZO_BASE) return "Sconto su prezzo base";
		if (l_flgTipo == TIPO_L_RICARICO_COSTO) return "Ricarico su costo";
		if (l_flgTipo == TIPO_L_RICARICO_PREZZO_BASE) return "Ricarico su prezzo base";
		if (l_flgTipo == TIPO_L_BASE) return "Listino base";
		return "";
	}

	public String getDescrizioneCompleta() {
		return getDescrizione() + " (" + getTipoL() + ")";
	}

	/**
	 * Chains two discounts: 10 and 10 give 19 (100 - 90 * 90 / 100).
	 */
	public static double getSommaPercentuali(double perc1, double perc2) {
		// Each percentage becomes what remains (100 - perc) and the remains are multiplied: 20 and
		// 5 give 80 * 95 / 100 = 76, so the combined discount is 24. A second percentage of 0
		// returns the first unchanged.
		DoubleOperator dop = new DoubleOperator(100.0 - perc1);
		dop.setScale(4, 5);
		dop.multiply(100.0 - perc2);
		dop.divide(100.0);
		DoubleOperator res = new DoubleOperator(100.0);
		res.setScale(4, 5);
		res.subtract(dop.getResult());
		return res.getResult();
	}

	/** The base price list (flgTipoL 99); an empty Listino when there is none. */
	public static Listino dammiListinoBase(ApplParmFull apFull) {
		Listino listino = new Listino(apFull);
		listino.findFirst("A.flgTipoL=" + TIPO_L_BASE);
		return listino;
	}

	private void findFirst(String condition) {
		WcString wc = new WcString();
		wc.addWc(condition);
		try {
			// Ordering by id_listino gives the matching rows a fixed order, so repeated calls see
			// them in the same sequence when several lists match.
			PreparedStatement stmt = getConn().prepareStatement("select DISTINCT A.* from LISTINO AS A" + wc.toString() + " order by A.id_listino");
			findFirstRecord(stmt);
		} catch (SQLException e) {
			removeCPConnection();
			handleDebug(e);
		}
	}

	public Vectumerator<Listino> findByCR(ListinoCR CR, int pageNumber, int pageRows) {
		WcString wc = new WcString();
		List<String> params = new ArrayList<String>();
		// Every word of the search text must appear in the description (an AND of LIKE %word%),
		// each word bound as a parameter in order.
		if (!CR.getSearchTxt().trim().isEmpty()) {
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
		return find(wc, params, pageNumber, pageRows);
	}

	/** Every list except the base one. */
	public Vectumerator<Listino> findNoListinoBase() {
		WcString wc = new WcString();
		wc.addWc("A.flgTipoL<>" + TIPO_L_BASE);
		// The base-list code is a constant, so it is written into the condition and no parameter
		// is bound.
		return find(wc, new ArrayList<String>(), 0, 0);
	}

	private Vectumerator<Listino> find(WcString wc, List<String> params, int pageNumber, int pageRows) {
		try {
			// The placeholders in wc are filled from params in order, so callers must build both
			// lists together.
			PreparedStatement stmt = getConn().prepareStatement("select DISTINCT A.* from LISTINO AS A" + wc.toString() + " order by A.descrizione");
			for (int i = 0; i < params.size(); i++)
				stmt.setString(i + 1, params.get(i));
			return findRows(stmt, pageNumber, pageRows);
		} catch (SQLException e) {
			removeCPConnection();
			handleDebug(e);
			return AB_EMPTY_VECTUMERATOR;
		}
	}

	public Vectumerator getListinoTipo() {
		return new ListinoTipo(getApFull()).findByListino(getId_listino(), 0, 0);
	}

	public Vectumerator getListinoArticolo(int pageNumber, int pageRows) {
		return new ListinoArticolo(getApFull()).findArticoliByListino(getId_listino(), pageNumber, pageRows);
	}

	public Vectumerator getListinoArticoloVariante(int pageNumber, int pageRows) {
		return new ListinoArticolo(getApFull()).findArticoliVarianteByListino(getId_listino(), pageNumber, pageRows);
	}

	public ResParm addListinoTipo(ListinoTipo row) {
		// The list must be saved first because the row takes this list's id; any id_listino
		// already on the row is overwritten.
		if (getId_listino() <= 0)
			return new ResParm(false, "Salvare prima il listino");
		row.setId_listino(getId_listino());
		return row.save();
	}

	public ResParm delListinoTipo(ListinoTipo row) {
		// The row is reloaded by its key instead of trusting the id_listino carried by the
		// argument, so only a row stored under this list can be deleted through it.
		ListinoTipo lt = new ListinoTipo(getApFull());
		lt.findByPrimaryKey(row.getId_listinoTipo());
		if (lt.getId_listino() != getId_listino())
			return new ResParm(false, "Riga non appartenente al listino");
		return lt.delete();
	}

	public ResParm addListinoArticoloVariante(ListinoArticolo row) {
		if (getId_listino() <= 0)
			return new ResParm(false, "Salvare prima il listino");
		row.setId_listino(getId_listino());
		return row.save();
	}

	/**
	 * Price of an article in this list (net of VAT). Articles flagged flgNoListino always get the
	 * base price.
	 */
	public PrezzoArticolo getPrezzo(Articolo articolo) {
		// The base list and flgNoListino articles skip every rule of this list and take the final
		// price of the article's base-list row.
		if (getFlgTipoL() == TIPO_L_BASE || articolo.getFlgNoListino() == 1)
			return articolo.getListinoArticoloBase().getPrezzoFinaleLA();
		ListinoArticolo la = new ListinoArticolo(getApFull());
		la.findByArticoloListino(articolo.getId_articolo(), getId_listino());
		// An article-specific row of this list wins over the type rule and the general percentage.
		if (la.getId_listinoArticolo() > 0)
			return la.getPrezzoFinaleLA();
		ListinoTipo lt = new ListinoTipo(getApFull());
		lt.findByListinoTipo(getId_listino(), articolo.getId_tipo());
		// Next comes a row for the article's type in this list.
		if (lt.getId_listinoTipo() > 0)
			return lt.getPrezzoFinaleLT(articolo);
		// With neither row, the general percentage of the list applies.
		return getPrezzoPercL(articolo);
	}

	/** Price of a variant: its own row in this list, else the price of its article. */
	public PrezzoArticolo getPrezzo(ArticoloVariante articoloVariante) {
		ListinoArticolo la = new ListinoArticolo(getApFull());
		// A variant row found in this list is used as is; otherwise the full article chain runs,
		// including the base-list and flgNoListino shortcut.
		la.findByArticoloVarianteListino(articoloVariante.getId_articoloVariante(), getId_listino());
		if (la.getId_listinoArticolo() > 0)
			return la.getPrezzoFinaleLA();
		return getPrezzo(articoloVariante.getArticolo());
	}

	private PrezzoArticolo getPrezzoPercL(Articolo articolo) {
		double base = articolo.getPrezzoBase();
		double perc = getPercL();
		// A percentage of 0 or less returns the base price for every list type, even markup on
		// cost, where the cost is then not read.
		if (perc <= 0)
			return new PrezzoArticolo(base, 0, base, 0, 0, 0, 0);
		// The factor starts from 100 and is divided at the end: discount 10 on base 50 gives 90 *
		// 50 / 100 = 45.00; markup 20 on cost 30 gives 120 * 30 / 100 = 36.00; markup 20 on base
		// 50 gives 60.00.
		DoubleOperator pps = new DoubleOperator(100.0);
		pps.setScale(4, 5);
		if (getFlgTipoL() == TIPO_L_SCONTO_PREZZO_BASE) {
			pps.subtract(perc);
			pps.multiply(base);
		} else if (getFlgTipoL() == TIPO_L_RICARICO_COSTO) {
			pps.add(perc);
			pps.multiply(articolo.getCostoAcquistoUltimo());
		} else {
			pps.add(perc);
			pps.multiply(base);
		}
		pps.divide(100.0);
		pps.setScale(2, 5);
		// Only discount lists put the percentage in the discount slot of the result; markup lists
		// pass 0 there.
		return new PrezzoArticolo(base, getFlgTipoL() == TIPO_L_SCONTO_PREZZO_BASE ? perc : 0, pps.getResult(), 0, 0, 0, 0);
	}

	public PrezzoArticolo getPrezzoIva(Articolo articolo) {
		return getPrezzo(articolo).conIva(articolo.getIva().getAliquota());
	}

	public PrezzoArticolo getPrezzoIva(Articolo articolo, Iva iva) {
		return getPrezzo(articolo).conIva(iva.getAliquota());
	}

	/** The plain base-list price of the article, without offers. */
	public PrezzoArticolo getPrezzoBaseLA(Articolo articolo) {
		return articolo.getListinoArticoloBase().getPrezzoArticoloLA();
	}

	public PrezzoArticolo getPrezzoBaseIvaLA(Articolo articolo) {
		return articolo.getListinoArticoloBase().getPrezzoArticoloIvaLA();
	}

	/** Discount percentage this list gives on the article (0 for markup lists). */
	public double getPercSconto(Articolo articolo) {
		// Markup lists, the base list (code 99 is not 0) and flgNoListino articles all report 0.
		if (getFlgTipoL() != TIPO_L_SCONTO_PREZZO_BASE || articolo.getFlgNoListino() == 1)
			return 0;
		ListinoArticolo la = new ListinoArticolo(getApFull());
		la.findByArticoloListino(articolo.getId_articolo(), getId_listino());
		// Same order as getPrezzo: article row, then type row, then percL; each row answers with
		// its getPercEffettiva.
		if (la.getId_listinoArticolo() > 0)
			return la.getPercEffettiva();
		ListinoTipo lt = new ListinoTipo(getApFull());
		lt.findByListinoTipo(getId_listino(), articolo.getId_tipo());
		if (lt.getId_listinoTipo() > 0)
			return lt.getPercEffettiva();
		return getPercL();
	}
}
