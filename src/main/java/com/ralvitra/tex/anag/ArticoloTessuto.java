/*
 * Stores a fabric article row, finds fabrics by criteria and works out their stock figures. Type,
 * VAT and season are cached objects: each getter loads its object through getSecondaryObject, and
 * each id setter clears the cache. findByCR adds one condition per criterion that is set and binds
 * its values by position. The getters for effective, committed and incoming quantity call
 * calcolaQuantita on first use. That method reads RigaDocumento, works out the figures and HTML,
 * and writes them back to the row. resetCalcoloQuantita clears the flag in the table and on the
 * object, so the next read computes again. Supplier methods hand the work to ArticoloFornitore,
 * scoped to this fabric's id.
 */
package com.ralvitra.tex.anag;

import com.ralvitra.anag.Iva;
import com.ralvitra.anag._AnagAdapter;
import com.ralvitra.art.Articolo;
import com.ralvitra.art.ArticoloFornitore;
import com.ralvitra.art.Tipo;
import com.ralvitra.art.TipologiaArticolo;
import com.ralvitra.contab.RigaDocumento;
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
 * Row of table ARTICOLO_TESSUTO (fabric article). Like ArticoloFilato it also carries the stock
 * figures computed from RigaDocumento, written back to the same row.
 */
public class ArticoloTessuto extends _AnagAdapter implements Serializable {

	private static final long serialVersionUID = 1468228166600L;

	private long id_articoloTessuto;
	private String codiceAT;
	private String descrizione;
	private String descLavorazione;
	private String notaTessuto;
	private long id_articoloTessutoPadre;
	/**
	 * Fabric kind code read by getTipoTessutoM; findByCR filters on it only when the criterion is
	 * 0 or more.
	 */
	private long flgTipoTessutoM;

	/**
	 * Each id_ field below is paired with a cached object; its getter loads that object on first
	 * use and its id setter clears it.
	 */
	private long id_tipo;
	private Tipo tipo;
	private long id_iva;
	private Iva iva;
	private long id_stagione;
	private Stagione stagione;

	private long flgStato;
	private long altezzaMin;
	private long altezzaMax;
	private long lunghezzaFinita;
	private double pesoMin;
	private double pesoMax;
	private double pesoMq;
	private long lavaggio;
	private long candeggio;
	private long stiratura;
	private long asciugatura;
	private long pulituraSecco;
	private String codiceDoganale;
	private long flgUdm;
	private double prezzoBase;
	private long capiPerTelo;
	private long numTeliMax;
	private long flgDispo;

	/**
	 * True once calcolaQuantita has run on this object; resetCalcoloQuantita sets it false again
	 * so the next reading getter recomputes.
	 */
	private boolean quantitaCalcolate;
	/**
	 * quantita is the stock read from RigaDocumento, quantitaImpegnata the committed total, and
	 * quantitaEffettiva stock plus incoming minus committed, set only for stock-keeping types.
	 */
	private double quantita;
	private double quantitaEffettiva;
	private double quantitaImpegnata;
	private double quantitaInArrivo;
	/**
	 * HTML summary from Articolo.getMovimentoHtmlDesc, written to the row together with the
	 * numbers.
	 */
	private String quantitaMagazzinoMovimentoHtml;

	// Running total of metres, filled while a document is cut (see Documento).
	private double mtLavorazioneTaglio;

	public ArticoloTessuto(ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	}

	public ArticoloTessuto() {
		super();
	}

	/**
	 * Text of the fabric kind: 0 greggio, 1 finito, 2 accoppiato, 3 lavorato (the letters G, F, A,
	 * L of the old rubrica). Any other value, such as -1 for "all", gives "".
	 */
	public static final String getTipoTessutoM(long l_flgTipoTessutoM) {
		// The long is narrowed to int for the switch; the values 0 to 3 are not affected.
		switch ((int) l_flgTipoTessutoM) {
			case 0: return "Greggio";
			case 1: return "Finito";
			case 2: return "Accoppiato";
			case 3: return "Lavorato";
			default: return "";
		}
	}

	public String getTipoTessutoM() {
		// Label of this object's own kind: for example, flgTipoTessutoM 2 gives "Accoppiato".
		return getTipoTessutoM(getFlgTipoTessutoM());
	}

	public long getId_articoloTessuto() {
		return id_articoloTessuto;
	}

	public void setId_articoloTessuto(long id_articoloTessuto) {
		this.id_articoloTessuto = id_articoloTessuto;
	}

	public String getCodiceAT() {
		// Text getters return "" for null and trim surrounding blanks, so callers can concatenate
		// and compare without null checks.
		return codiceAT == null ? "" : codiceAT.trim();
	}

	public void setCodiceAT(String codiceAT) {
		this.codiceAT = codiceAT;
	}

	@Override
	public String getDescrizione() {
		return descrizione == null ? "" : descrizione.trim();
	}

	@Override
	public void setDescrizione(String descrizione) {
		this.descrizione = descrizione;
	}

	public String getDescLavorazione() {
		return descLavorazione == null ? "" : descLavorazione.trim();
	}

	public void setDescLavorazione(String descLavorazione) {
		this.descLavorazione = descLavorazione;
	}

	public String getNotaTessuto() {
		return notaTessuto == null ? "" : notaTessuto.trim();
	}

	public void setNotaTessuto(String notaTessuto) {
		this.notaTessuto = notaTessuto;
	}

	public long getId_articoloTessutoPadre() {
		return id_articoloTessutoPadre;
	}

	public void setId_articoloTessutoPadre(long id_articoloTessutoPadre) {
		this.id_articoloTessutoPadre = id_articoloTessutoPadre;
	}

	public long getFlgTipoTessutoM() {
		return flgTipoTessutoM;
	}

	public void setFlgTipoTessutoM(long flgTipoTessutoM) {
		this.flgTipoTessutoM = flgTipoTessutoM;
	}

	public long getId_tipo() {
		return id_tipo;
	}

	public void setId_tipo(long id_tipo) {
		this.id_tipo = id_tipo;
		// Drops the cached Tipo so the next getTipo loads the one for the new id instead of
		// returning the old object.
		setTipo(null);
	}

	public Tipo getTipo() {
		// getSecondaryObject gets the cached value and the id, and its result is stored back, so
		// the lookup is reused until setId_tipo or setTipo replaces it.
		tipo = getSecondaryObject(tipo, Tipo.class, getId_tipo());
		return tipo;
	}

	public void setTipo(Tipo tipo) {
		this.tipo = tipo;
	}

	public TipologiaArticolo getTipologiaArticolo() {
		// Goes through getTipo, so the first call may load the Tipo.
		return getTipo().getTipologiaArticolo();
	}

	public long getId_iva() {
		return id_iva;
	}

	public void setId_iva(long id_iva) {
		this.id_iva = id_iva;
		// Same cache reset as setId_tipo, for the VAT object.
		setIva(null);
	}

	public Iva getIva() {
		iva = getSecondaryObject(iva, Iva.class, getId_iva());
		return iva;
	}

	public void setIva(Iva iva) {
		this.iva = iva;
	}

	public long getId_stagione() {
		return id_stagione;
	}

	public void setId_stagione(long id_stagione) {
		this.id_stagione = id_stagione;
		// Same cache reset as setId_tipo, for the season object.
		setStagione(null);
	}

	public Stagione getStagione() {
		stagione = getSecondaryObject(stagione, Stagione.class, getId_stagione());
		return stagione;
	}

	public void setStagione(Stagione stagione) {
		this.stagione = stagione;
	}

	public long getFlgStato() {
		return flgStato;
	}

	public void setFlgStato(long flgStato) {
		this.flgStato = flgStato;
	}

	public long getAltezzaMin() {
		return altezzaMin;
	}

	public void setAltezzaMin(long altezzaMin) {
		this.altezzaMin = altezzaMin;
	}

	public long getAltezzaMax() {
		return altezzaMax;
	}

	public void setAltezzaMax(long altezzaMax) {
		this.altezzaMax = altezzaMax;
	}

	public long getLunghezzaFinita() {
		return lunghezzaFinita;
	}

	public void setLunghezzaFinita(long lunghezzaFinita) {
		this.lunghezzaFinita = lunghezzaFinita;
	}

	public double getPesoMin() {
		return pesoMin;
	}

	public void setPesoMin(double pesoMin) {
		this.pesoMin = pesoMin;
	}

	public double getPesoMax() {
		return pesoMax;
	}

	public void setPesoMax(double pesoMax) {
		this.pesoMax = pesoMax;
	}

	public double getPesoMq() {
		return pesoMq;
	}

	public void setPesoMq(double pesoMq) {
		this.pesoMq = pesoMq;
	}

	public long getLavaggio() {
		return lavaggio;
	}

	public void setLavaggio(long lavaggio) {
		this.lavaggio = lavaggio;
	}

	public long getCandeggio() {
		return candeggio;
	}

	public void setCandeggio(long candeggio) {
		this.candeggio = candeggio;
	}

	public long getStiratura() {
		return stiratura;
	}

	public void setStiratura(long stiratura) {
		this.stiratura = stiratura;
	}

	public long getAsciugatura() {
		return asciugatura;
	}

	public void setAsciugatura(long asciugatura) {
		this.asciugatura = asciugatura;
	}

	public long getPulituraSecco() {
		return pulituraSecco;
	}

	public void setPulituraSecco(long pulituraSecco) {
		this.pulituraSecco = pulituraSecco;
	}

	public String getCodiceDoganale() {
		return codiceDoganale == null ? "" : codiceDoganale.trim();
	}

	public void setCodiceDoganale(String codiceDoganale) {
		this.codiceDoganale = codiceDoganale;
	}

	public long getFlgUdm() {
		return flgUdm;
	}

	public void setFlgUdm(long flgUdm) {
		this.flgUdm = flgUdm;
	}

	public double getPrezzoBase() {
		return prezzoBase;
	}

	public void setPrezzoBase(double prezzoBase) {
		this.prezzoBase = prezzoBase;
	}

	public long getCapiPerTelo() {
		return capiPerTelo;
	}

	public void setCapiPerTelo(long capiPerTelo) {
		this.capiPerTelo = capiPerTelo;
	}

	public long getNumTeliMax() {
		return numTeliMax;
	}

	public void setNumTeliMax(long numTeliMax) {
		this.numTeliMax = numTeliMax;
	}

	public long getFlgDispo() {
		return flgDispo;
	}

	public void setFlgDispo(long flgDispo) {
		this.flgDispo = flgDispo;
	}

	public double getMtLavorazioneTaglio() {
		return mtLavorazioneTaglio;
	}

	public void setMtLavorazioneTaglio(double mtLavorazioneTaglio) {
		this.mtLavorazioneTaglio = mtLavorazioneTaglio;
	}

	public String getDescrizioneCompleta() {
		// Code and description joined by one space; with an empty code the result starts with a
		// space.
		return getCodiceAT() + " " + getDescrizione();
	}

	public String getDescrizioneCompleta(String lang) {
		// getDescrizione(lang) is inherited; only the code part comes from this class.
		return getCodiceAT() + " " + getDescrizione(lang);
	}

	@Override
	protected ResParm checkDeleteCascade() {
		// No dependent rows are checked, so this class never blocks a delete, and deleteCascade
		// removes nothing.
		return new ResParm(true);
	}

	@Override
	protected void deleteCascade() {
	}

	public ResParm superSave() {
		// Hands straight to the inherited save of _AnagAdapter.
		return super.save();
	}

	public Vectumerator<ArticoloTessuto> findByCR(ArticoloTessutoCR CR, int pageNumber, int pageRows) {
		String s_Sql_Find = "select DISTINCT A.* from ARTICOLO_TESSUTO AS A";
		String s_Sql_Order = " order by A.codiceAT, A.descrizione";

		WcString wc = new WcString();
		// Values are added in the same order as their placeholders in wc, because they are bound
		// by position when the statement runs.
		List<Object> params = new ArrayList<Object>();

		// Every word of the search text must appear in the code or in the description.
		if (!CR.getSearchTxt().trim().isEmpty()) {
			// Example: search "lino blu" gives ((A.codiceAT like ? or A.descrizione like ?) and
			// (A.codiceAT like ? or A.descrizione like ?)) with parameters %lino%, %lino%, %blu%,
			// %blu%.
			StringTokenizer st = new StringTokenizer(CR.getSearchTxt().trim(), " ");
			StringBuffer txt = new StringBuffer("(");
			while (st.hasMoreTokens()) {
				String token = st.nextToken();
				txt.append("(A.codiceAT like ? or A.descrizione like ?)");
				params.add("%" + token + "%");
				params.add("%" + token + "%");
				if (st.hasMoreTokens()) {
					txt.append(" and ");
				}
			}
			txt.append(")");
			wc.addWc(txt.toString());
		}
		// An id of 0 or less leaves its filter out.
		if (CR.getId_tipo() > 0) {
			wc.addWc("A.id_tipo=?");
			params.add(CR.getId_tipo());
		}
		if (CR.getId_stagione() > 0) {
			wc.addWc("A.id_stagione=?");
			params.add(CR.getId_stagione());
		}
		if (CR.getId_iva() > 0) {
			wc.addWc("A.id_iva=?");
			params.add(CR.getId_iva());
		}
		// -1 (the CR default) means every kind of fabric.
		if (CR.getFlgTipoTessutoM() >= 0) {
			wc.addWc("A.flgTipoTessutoM=?");
			params.add(CR.getFlgTipoTessutoM());
		}
		// Only fabrics whose type keeps stock (warehouse type neither 0 nor 9).
		if (CR.getFlgTipoRicerca() == ArticoloTessutoCR.TIPO_RICERCA_USA_MAG) {
			// The join goes onto the select part, which comes before the conditions in wc when the
			// statement is assembled.
			s_Sql_Find += " inner join TIPO AS T on A.id_tipo=T.id_tipo";
			wc.addWc("T.flgTipoMagazzino<>0 and T.flgTipoMagazzino<>9");
		}

		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			for (int i = 0; i < params.size(); i++) {
				stmt.setObject(i + 1, params.get(i));
			}
			// Paging goes to findRows with the caller's page number and page size.
			return findRows(stmt, pageNumber, pageRows);
		} catch (SQLException e) {
			// On a database error removeCPConnection and handleDebug run, and an empty result is
			// returned instead of an exception.
			removeCPConnection();
			handleDebug(e);
			return AB_EMPTY_VECTUMERATOR;
		}
	}

	/**
	 * Loads into this object the first fabric whose codiceAT equals the argument.
	 */
	public void findByCodice(String l_codiceAT) {
		try {
			PreparedStatement stmt = getConn().prepareStatement("select DISTINCT A.* from ARTICOLO_TESSUTO AS A where A.codiceAT=?");
			stmt.setString(1, l_codiceAT);
			// Fills this object from the first row; the query has no order, so with duplicate
			// codes the database decides which row comes first.
			findFirstRecord(stmt);
		} catch (SQLException e) {
			removeCPConnection();
			handleDebug(e);
		}
	}

	public Vectumerator<ArticoloTessutoFilato> findArticoliTessutoFilati(int pageNumber, int pageRows) {
		// Both related lists are keyed by this fabric's id, so an unsaved fabric (id 0) queries
		// for id 0.
		return new ArticoloTessutoFilato(getApFull()).findByArticoloTessuto(getId_articoloTessuto(), pageNumber, pageRows);
	}

	public Vectumerator<ArticoloTessutoAccoppiato> findArticoliTessutoAccoppiati() {
		return new ArticoloTessutoAccoppiato(getApFull()).findByArticoloTessuto(getId_articoloTessuto());
	}

	public Vectumerator getFornitori() {
		return new ArticoloFornitore(getApFull()).findById_articoloTessuto(getId_articoloTessuto(), 0, 0);
	}

	/**
	 * Saves the supplier row for this fabric. A habitual supplier first clears the flag on the
	 * fabric's other suppliers.
	 */
	public ResParm addFornitore(ArticoloFornitore ab) {
		ResParm rp = new ResParm(true);
		ArticoloFornitore bean = new ArticoloFornitore(getApFull());
		// ab takes the DB state of the stored row with the same id, so ab.save() follows that
		// state rather than the one ab came with.
		bean.findByPrimaryKey(ab.getId_articoloFornitore());
		ab.setDBState(bean.getDBState());
		ab.setId_articoloTessuto(getId_articoloTessuto());
		// rp is replaced by the result of clearing the other habitual flags; a failure there stays
		// in rp but does not stop the save below.
		if (ab.getFlgAbituale() == 1) {
			rp = ab.deleteFlgAbitualeArticoloTessuto(getId_articoloTessuto());
		}
		rp.append(ab.save());
		return rp;
	}

	public ResParm delFornitore(ArticoloFornitore ca) {
		ArticoloFornitore bean = new ArticoloFornitore(getApFull());
		// The stored row is reloaded, so the ownership check and the delete use database values,
		// not those sent in ca.
		bean.findByPrimaryKey(ca.getId_articoloFornitore());
		// Only a supplier row of this fabric may be deleted from here.
		if (bean.getId_articoloTessuto() != getId_articoloTessuto()) {
			return new ResParm(false, "Errore! Fornitore non collegato al tessuto");
		}
		return bean.delete();
	}

	/**
	 * Cost of the habitual supplier of this fabric; 0 when there is none.
	 */
	public double getUltimoPrezzoAcquisto() {
		// An unsaved fabric has no supplier rows to look up.
		if (getId_articoloTessuto() == 0) {
			return 0;
		}
		ArticoloFornitore af = new ArticoloFornitore(getApFull());
		af.findByArticoloTessutoFornitoreAbituale(getId_articoloTessuto());
		// DBState 1 means the lookup found a row; in any other case the price is 0.
		return af.getDBState() == 1 ? af.getCosto() : 0;
	}

	/**
	 * Warehouse types 9 and 0 keep no stock; any other type does.
	 */
	public boolean usaMagazzino() {
		// Loads the Tipo on the first call; flgTipoMagazzino 9 or 0 gives false.
		return getTipo().getFlgTipoMagazzino() != 9 && getTipo().getFlgTipoMagazzino() != 0;
	}

	public boolean isUsaMagazzino() {
		// Bean-style name for usaMagazzino, for callers that read it as a property.
		return usaMagazzino();
	}

	/**
	 * synchronized so two threads using the same object do not both pass the check and write the
	 * row; it never runs for id 0, and runs only once until resetCalcoloQuantita.
	 */
	private synchronized void calcolaQuantita() {
		if (!isQuantitaCalcolate() && getId_articoloTessuto() != 0) {
			RigaDocumento rd = new RigaDocumento(getApFull());
			// Stock and its nr, kg and mt split come from this query; rd is read for them right
			// after.
			rd.findMagTessutoDisponibilita(getId_articoloTessuto(), 0, null, 1L, 0L, null);
			double q = rd.getQuantita();
			setQuantita(q);
			setQuantitaImpegnata(new RigaDocumento(getApFull()).getTotTessutiImpegnati(getId_articoloTessuto(), ""));

			// Effective quantity is stock plus incoming minus committed.
			if (usaMagazzino()) {
				DoubleOperator dop = new DoubleOperator(q);
				// Incoming is the value already in the field, because calcolaQuantita does not set
				// it. Example: stock 120, incoming 30 and committed 45 give 105. For types without
				// stock, quantitaEffettiva keeps its current value.
				dop.add(quantitaInArrivo);
				dop.subtract(quantitaImpegnata);
				setQuantitaEffettiva(dop.getResult());
			}
			// The HTML uses the same figures plus both stock flags, so it is built only after
			// quantitaEffettiva is settled.
			quantitaMagazzinoMovimentoHtml = Articolo.getMovimentoHtmlDesc(getTipologiaArticolo(), q, rd.getNr(), rd.getKg(), rd.getMt(),
					quantitaInArrivo, quantitaImpegnata, quantitaEffettiva, usaMagazzino(), getParm("USA_MAGAZZINO").isTrue(), getNf());

			// Types without stock always count as available (1); stock types count only with stock
			// above 0, so q of 0 or −5 gives 0.
			long l_flgDispo = !usaMagazzino() ? 1 : (q > 0 ? 1 : 0);
			// Writes the figures and quantitaCalcolate=true to the row, so the table matches this
			// object.
			try (PreparedStatement stmt = getConn().prepareStatement("update ARTICOLO_TESSUTO set quantitaMagazzinoMovimentoHtml=?, quantita=?,"
						+ " quantitaEffettiva=?, quantitaImpegnata=?, quantitaCalcolate=true, flgDispo=? where id_articoloTessuto=?")) {
				stmt.setString(1, quantitaMagazzinoMovimentoHtml);
				stmt.setDouble(2, quantita);
				stmt.setDouble(3, quantitaEffettiva);
				stmt.setDouble(4, quantitaImpegnata);
				stmt.setLong(5, l_flgDispo);
				stmt.setLong(6, getId_articoloTessuto());
				stmt.executeUpdate();
			} catch (SQLException e) {
				removeCPConnection();
				handleDebug(e);
			}
			// Set even when the update failed, so this object does not retry until
			// resetCalcoloQuantita.
			setQuantitaCalcolate(true);
		}
	}

	/**
	 * Marks the row for recomputation in the table and on this object. Unsaved objects are left
	 * alone.
	 */
	public void resetCalcoloQuantita() {
		if (getId_articoloTessuto() > 0) {
			try (PreparedStatement stmt = getConn().prepareStatement("update ARTICOLO_TESSUTO set quantitaCalcolate=false where id_articoloTessuto=?")) {
				stmt.setLong(1, getId_articoloTessuto());
				stmt.executeUpdate();
			} catch (SQLException e) {
				removeCPConnection();
				handleDebug(e);
			}
			// Clearing the object flag makes the next reading getter compute the figures again.
			setQuantitaCalcolate(false);
		}
	}

	public boolean isQuantitaCalcolate() {
		return quantitaCalcolate;
	}

	public void setQuantitaCalcolate(boolean quantitaCalcolate) {
		this.quantitaCalcolate = quantitaCalcolate;
	}

	public double getQuantita() {
		// Returns the stored value without calling calcolaQuantita, unlike the getters below.
		return quantita;
	}

	public void setQuantita(double quantita) {
		this.quantita = quantita;
	}

	public double getQuantitaEffettiva() {
		// Computes on first read, so the value reflects the database at that moment and stays
		// until reset.
		calcolaQuantita();
		return quantitaEffettiva;
	}

	public void setQuantitaEffettiva(double quantitaEffettiva) {
		this.quantitaEffettiva = quantitaEffettiva;
	}

	public double getQuantitaImpegnata() {
		calcolaQuantita();
		return quantitaImpegnata;
	}

	public void setQuantitaImpegnata(double quantitaImpegnata) {
		this.quantitaImpegnata = quantitaImpegnata;
	}

	public double getQuantitaInArrivo() {
		calcolaQuantita();
		return quantitaInArrivo;
	}

	public void setQuantitaInArrivo(double quantitaInArrivo) {
		this.quantitaInArrivo = quantitaInArrivo;
	}

	public String getQuantitaMagazzinoMovimentoHtml() {
		// When the USA_MAGAZZINO parameter is true this returns "--" and skips the computation
		// entirely.
		if (getParm("USA_MAGAZZINO").isTrue()) return "--";
		calcolaQuantita();
		return quantitaMagazzinoMovimentoHtml == null ? "" : quantitaMagazzinoMovimentoHtml;
	}

	public void setQuantitaMagazzinoMovimentoHtml(String quantitaMagazzinoMovimentoHtml) {
		this.quantitaMagazzinoMovimentoHtml = quantitaMagazzinoMovimentoHtml;
	}
}
