/*
 * Holds one price-list rule for a product type: a discount or markup percentage, either single or
 * split into three steps, or a fixed price, tied to a Listino and a Tipo. getPrezzoFinaleLT turns
 * the rule into a PrezzoArticolo for an article, branching on the Listino's type flag and on
 * getPercEffettiva. On save the object stores indiciTipo, a colon-delimited string of the Tipo's
 * id and all its descendant ids. findByListinoTipo matches against that string, so a rule saved
 * for a parent type is found when looking up any of its subtypes.
 */
package com.ralvitra.anag;

import com.ralvitra.art.Articolo;
import com.ralvitra.art.Tipo;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.util.DoubleOperator;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Vectumerator;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ListinoTipo extends _AnagAdapter implements Serializable {

	private long		id_listinoTipo;
	private long		flgTipoLT;
	private double		percLT;
	private long		id_tipo;
	private long		id_listino;
	private Tipo		tipo;
	private Listino		listino;

	/**
	 * Colon-bounded id list built by calcolaIndiciTipo during save; the getter turns null into an
	 * empty string.
	 */
	private String indiciTipo;

	public ListinoTipo(ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	}

	public ListinoTipo() {
		super();

	}

	public void setId_listinoTipo(long newId_listinoTipo) {
		id_listinoTipo = newId_listinoTipo;
	}

	public void setFlgTipoLT(long newFlgTipoLT) {
		flgTipoLT = newFlgTipoLT;
	}

	public void setPercLT(double newPercLT) {
		percLT = newPercLT;
	}

	public void setId_tipo(long newId_tipo) {
		id_tipo = newId_tipo;
		// Drops the cached Tipo so it is not left paired with the old id; getTipo then passes a
		// null cache and the new id to getSecondaryObject.
		setTipo(null);
	}

	public void setId_listino(long newId_listino) {
		id_listino = newId_listino;
		setListino(null);
	}

	public long getId_listinoTipo() {
		return id_listinoTipo;
	}

	public long getFlgTipoLT() {
		return flgTipoLT;
	}

	public double getPercLT() {
		return percLT;
	}

	/**
	 * In three-step mode the steps are folded with Listino.getSommaPercentuali only while they are
	 * positive: step 1 alone is returned when either step 1 or step 2 is zero, so 0, 5, 5 gives 0
	 * and 10, 0, 5 gives 10. Step 3 joins only after 1 and 2 are combined. Otherwise the single
	 * percLT is used.
	 */
	public double getPercEffettiva() {
		
		if (isPercentualiSconto3()) {
			double perc = getPercLT1();

			if (perc > 0 && getPercLT2() > 0)
			{
					perc = Listino.getSommaPercentuali(perc, getPercLT2());

				if (getPercLT3() > 0)
					perc = Listino.getSommaPercentuali(perc, getPercLT3());
			}
			
			return perc;
		}
		else
			return getPercLT();
	}
	
	public long getId_tipo() {
		return id_tipo;
	}

	public long getId_listino() {
		return id_listino;
	}

	public void setTipo(Tipo newTipo) {
		tipo = newTipo;
	}

	public Tipo getTipo() {
		tipo = getSecondaryObject(tipo, Tipo.class, getId_tipo());
		return tipo;
	}

	public void setListino(Listino newListino) {
		listino = newListino;
	}

	public Listino getListino() {
		listino = getSecondaryObject(listino, Listino.class, getId_listino());
		return listino;
	}

	@Override
	protected void deleteCascade() {
	}

	/**
	 * Every space-separated token must match the description of the row's Tipo. Tokens are joined
	 * with AND, and each token adds one parameter: "ro bi" binds %ro%, %bi%. A blank search adds no
	 * filter. On SQLException the connection is removed and an empty result is returned.
	 */
	public Vectumerator findByCR(ListinoTipoCR CR, int pageNumber, int pageRows) {
		String s_Sql_Find = "select DISTINCT A.* from LISTINO_TIPO AS A left join TIPO AS T on T.id_tipo=A.id_tipo";
		String s_Sql_Order = "";
		WcString wc = new WcString();
		List<String> params = new ArrayList<String>();

		if (!(CR.getSearchTxt().trim().isEmpty())) {
			StringTokenizer st = new StringTokenizer(CR.getSearchTxt().trim(), " ");
			StringBuffer txt = new StringBuffer("(");
			while (st.hasMoreTokens()) {
				String token = st.nextToken();
				txt.append("(T.descrizione like ?)");
				params.add("%" + token + "%");
				if (st.hasMoreTokens()) {
					txt.append(" and ");
				}
			}
			txt.append(")");
			wc.addWc(txt.toString());
		}

		try {
			PreparedStatement stmt = getConn()
					.prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			// JDBC parameters are 1-based and are bound in the same order the tokens added their
			// placeholders.
			for (int i = 0; i < params.size(); i++) {
				stmt.setString(i + 1, params.get(i));
			}
			return findRows(stmt, pageNumber, pageRows);
		} catch (SQLException e) {
			removeCPConnection();
			handleDebug(e);
			return AB_EMPTY_VECTUMERATOR;
		}
	}

	/**
	 * Returns a page of every rule belonging to the given Listino, with no ordering clause.
	 */
	public Vectumerator findByListino(long l_id_listino, int pageNumber, int pageRows) {
		String s_Sql_Find = "select DISTINCT A.* from LISTINO_TIPO AS A ";
		WcString wc = new WcString();

		wc.addWc("A.id_listino=" + l_id_listino);

		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString());
			return findRows(stmt, pageNumber, pageRows);
		} catch (SQLException e) {
			handleDebug(e);
			return AB_EMPTY_VECTUMERATOR;
		}
	}

	public String getIndiciTipo() {
		return ((indiciTipo == null) ? new String() : indiciTipo);
	}

	public void setIndiciTipo(String indiciTipo) {
		this.indiciTipo = indiciTipo;
	}

	@Override
	public ResParm save() {
		// indiciTipo is recomputed before each save so that it follows the current Tipo tree. This
		// relies on getTipo returning a Tipo, because calcolaIndiciTipoR calls findFigli on it.
		setIndiciTipo(calcolaIndiciTipo());
		ResParm rp = super.save();
		return rp;
	}

	protected String calcolaIndiciTipo() {
		// Both ends are wrapped in ':' so that every id, including the first and the last, is
		// delimited and can be matched by a like '%:id:%' pattern.
		StringBuffer idx = new StringBuffer(":");
		idx.append(calcolaIndiciTipoR(getTipo()));
		idx.append(":");
		return (idx.toString());
	}

	// Costruisce ricorsivamente gli id del tipo e di tutti i suoi discendenti separati da ':'
	private StringBuffer calcolaIndiciTipoR(Tipo l_tipo) {
		StringBuffer idx = new StringBuffer();

		Vectumerator vec = l_tipo.findFigli(0, 0);

		// Each child's subtree is put in front of what is already built, so children come out in
		// reverse order, after the parent id. For Tipo 1 with leaf children 2 then 3, this gives
		// "3:2" and then "1:3:2", and calcolaIndiciTipo wraps it as ":1:3:2:".
		if (vec.hasMoreElements()) {
			boolean first = true;

			while (vec.hasMoreElements()) {
				Tipo row = (Tipo) vec.nextElement();
				if (first)
					first = false;
				else
					idx.insert(0, ":");
				idx.insert(0, calcolaIndiciTipoR(row));
			}

			idx.insert(0, ":");
			idx.insert(0, l_tipo.getId_tipo());

		} else {
			idx = new StringBuffer(((Long) l_tipo.getId_tipo()).toString());
		}


		return idx;
	}

	public static final String getTipoListino(long l_flgTipo) {
		return Listino.getTipoL(l_flgTipo);
	}

/**
 * Joins LISTINO_PERS rows for the given clifor with TIPO rows whose indici contains ":id:", and
 * loads the first match into this object. An SQLException is only passed to handleDebug.
 */
public void findByCliforTipo(long l_id_clifor, long l_id_tipo) {
	
	String s_Sql_Find = "select DISTINCT A.* from LISTINO_PERS AS A , TIPO AS B";
	WcString wc = new WcString();

	wc.addWc("A.id_tipo=B.id_tipo");
	wc.addWc("A.id_clifor=" + l_id_clifor);
	wc.addWc(" B.indici like'%:"+l_id_tipo+":%'");

	
	try {
		PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString());
		findFirstRecord(stmt);
	} catch (SQLException e) {
		handleDebug(e);
	}

}

	/**
	 * Loads into this object the first rule of the Listino whose saved indiciTipo contains
	 * ":l_id_tipo:", meaning a rule saved for that Tipo or for one of its ancestors.
	 */
	public void findByListinoTipo(long l_id_listino, long l_id_tipo) {
		String s_Sql_Find = "select DISTINCT A.* from LISTINO_TIPO AS A ";
		WcString wc = new WcString();

		wc.addWc("A.id_listino=" + l_id_listino);
		wc.addWc(" A.indiciTipo like'%:"+l_id_tipo+":%'");

		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString());
			findFirstRecord(stmt);
		} catch (SQLException e) {
			handleDebug(e);
		}

	}

	/**
	 * @return the percLT1
	 */
	public double getPercLT1() {
		return percLT1;
	}

	/**
	 * @param percLT1
	 *            the percLT1 to set
	 */
	public void setPercLT1(double percLT1) {
		this.percLT1 = percLT1;
	}

	/**
	 * @return the percLT2
	 */
	public double getPercLT2() {
		return percLT2;
	}

	/**
	 * @param percLT2
	 *            the percLT2 to set
	 */
	public void setPercLT2(double percLT2) {
		this.percLT2 = percLT2;
	}

	/**
	 * @return the percLT3
	 */
	public double getPercLT3() {
		return percLT3;
	}

	/**
	 * @param percLT3
	 *            the percLT3 to set
	 */
	public void setPercLT3(double percLT3) {
		this.percLT3 = percLT3;
	}

	public String getDescrizionePercentuale() {
		if (isPercentualiSconto3()) {
			return getNf2().format(getPercLT1()) + " + " + getNf2().format(getPercLT2()) + " + "
					+ getNf2().format(getPercLT3()) + " %";
		} else {
			return getNf2().format(getPercLT()) + " %";
		}
	}

	/**
	 * Three-step percentages, used instead of percLT when isPercentualiSconto3 is true.
	 */
	private double percLT1;

	private double percLT2;

	private double percLT3;

	/**
	 * Fixed price used by getPrezzoFinaleLT when the effective percentage is zero or negative.
	 */
	private double prezzoLT;

	/**
	 * @return the prezzoLT
	 */
	public double getPrezzoLT() {
		return prezzoLT;
	}

	/**
	 * @param prezzoLT
	 *            the prezzoLT to set
	 */
	public void setPrezzoLT(double prezzoLT) {
		this.prezzoLT = prezzoLT;
	}

	/**
	 * Works out the price through a series of branches. An unsaved rule (id 0 or less) and a
	 * Listino of type 99 give an all-zero price. A positive percentage on a type 0 Listino
	 * discounts the base price: (100 - perc) * base / 100, computed at scale 4 and then rounded
	 * half-down to 2 places, so a base of 50 with perc 20 gives 40.00. On a type 1 Listino it
	 * marks up the last purchase cost instead: a cost of 10 with perc 30 gives 13.00. Any other
	 * type gives zero.
	 */
	public PrezzoArticolo getPrezzoFinaleLT(Articolo articolo) {
		if (getId_listinoTipo() > 0) {
			if (getListino().getFlgTipoL() == 99L) {
				PrezzoArticolo pa = new PrezzoArticolo(0, 0, 0,0, 0, 0, 0);
				return pa;
			} else {
				double perc = getPercEffettiva();

				if (perc > 0) {
					if (getListino().getFlgTipoL() == 0L) {
						double prezzobase = articolo.getPrezzoBase();

						DoubleOperator pps = new DoubleOperator(100.0F);
						pps.setScale(4, BigDecimal.ROUND_HALF_DOWN);
						pps.subtract(perc);
						pps.multiply(prezzobase);
						pps.divide(100.0F);
						pps.setScale(2, BigDecimal.ROUND_HALF_DOWN);

						PrezzoArticolo pa = new PrezzoArticolo(prezzobase, getPercLT(), pps.getResult(),
								getPercLT1(), getPercLT2(), getPercLT3(), 0);

						return pa;
					} else if (getListino().getFlgTipoL() == 1L) {
						// With no positive last purchase cost there is nothing to mark up, so a
						// zero price is returned.
						if (articolo.getCostoAcquistoUltimo() > 0) {
							DoubleOperator pps = new DoubleOperator(100.0F);
							pps.setScale(4, BigDecimal.ROUND_HALF_DOWN);
							pps.add(perc);
							pps.multiply(articolo.getCostoAcquistoUltimo());
							pps.divide(100.0F);
							pps.setScale(2, BigDecimal.ROUND_HALF_DOWN);
							PrezzoArticolo pa = new PrezzoArticolo(pps.getResult(), 0, pps.getResult(), 0, 0, 0, 0);

							return pa;
						} else {
							PrezzoArticolo pa = new PrezzoArticolo(0, 0, 0, 0, 0, 0, 0);

							return pa;
						}
					}
					else {
						PrezzoArticolo pa = new PrezzoArticolo(0, 0, 0, 0, 0, 0, 0);

						return pa;
					}

				} else {
					// With no positive percentage the stored prezzoLT is used as both the base and
					// the final price.
					PrezzoArticolo pa = new PrezzoArticolo(getPrezzoLT(), 0, getPrezzoLT(), 0, 0, 0, 0);

					return pa;
				}
			}

		}
		PrezzoArticolo pa = new PrezzoArticolo(0, 0, 0, 0, 0, 0, 0);
		return pa;
	}

}
