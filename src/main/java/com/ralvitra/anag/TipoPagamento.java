/*
 * Maps one payment-type row, with Italian and English shop texts read through getLangField, and
 * builds the due dates of a document. Most lookups go through the private find, which adds wc
 * conditions to a select on TIPO_PAGAMENTO, binds params in order and sorts by description;
 * findByFlgTipoPagamentoEcommerce instead loads a match into this object, and three static helpers
 * return one such object per e-commerce kind. getScadenzeDocumento loads the document by id,
 * follows the payment type stored on the document rather than this object, and calls
 * spostaMeseEscluso to move each date out of the months given by getMesiEsclusi. newScadenza
 * builds the rows without saving them.
 */
package com.ralvitra.anag;

import com.ralvitra.contab.Documento;
import com.ralvitra.contab.DocumentoScadenza;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.util.DoubleOperator;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Vectumerator;

import java.io.Serializable;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Payment type stored in table TIPO_PAGAMENTO, identified by id_tipoPagamento.
 * flgTipoPagamento: 0 rimessa diretta, 1 Ri.Ba., 2 bonifico, 3 contrassegno, 4 carta, 5 online
 * (the shop sends the customer to pay). flgTipoPagamentoEcommerce: 1 PayPal-like commission on web
 * orders, 2 eBay, 3 Amazon. The due dates of an invoice come from numeroRate, giorniPrimaRata,
 * giorniTraRate and flgFineMese, moved out of the excluded months (MESE_ESCLUSO).
 */
public class TipoPagamento extends _AnagAdapter implements Serializable, AddImgInterface
{
	private static final long serialVersionUID = 1L;

	public static final long TP_ECOMMERCE_PAYPAL = 1;
	public static final long TP_ECOMMERCE_EBAY = 2;
	public static final long TP_ECOMMERCE_AMAZON = 3;

	/**
	 * Indexed by flgTipoPagamento, so the labels must stay in the order of the codes 0 to 5.
	 */
	private static final String[] TIPI = {"Rimessa diretta", "Ri.Ba.", "Bonifico bancario",
			"Contrassegno", "Carta di credito", "Pagamento online"};

	private long id_tipoPagamento;
	private String descrizione;
	private String descrizioneWww_it, descrizioneWww_en;
	private String msgMailProcedi_it, msgMailProcedi_en;
	private String msgMailAspetta_it, msgMailAspetta_en;
	private long flgTipoPagamento;
	private long flgTipoPagamentoEcommerce;
	private long flgWww;
	private long flgAbilitatoNegozio;
	private long flgAbilitatoCorriere;
	private double wwwTariffaFissa;
	private double wwwCommissionePercDefault;
	private double percWwwSconto;
	private double percWwwCommissione;
	private String codiceTenderCassa;
	private long codiceCassaEpson;
	private String fEModalitaPagamento;
	private long numeroRate;
	private long giorniPrimaRata;
	private long giorniTraRate;
	private long flgFineMese;

	public TipoPagamento(ApplParmFull newApplParmFull)
	{ super(newApplParmFull);
	}

	public TipoPagamento()
	{ super();
	}

	public long getId_tipoPagamento() { return id_tipoPagamento; }
	public void setId_tipoPagamento(long id_tipoPagamento) { this.id_tipoPagamento = id_tipoPagamento; }

	@Override
	public String getDescrizione() { return (descrizione == null ? "" : descrizione.trim()); }
	@Override
	public void setDescrizione(String descrizione) { this.descrizione = descrizione; }

	public String getDescrizioneWww_it() { return (descrizioneWww_it == null ? "" : descrizioneWww_it.trim()); }
	public void setDescrizioneWww_it(String s) { this.descrizioneWww_it = s; }
	public String getDescrizioneWww_en() { return (descrizioneWww_en == null ? "" : descrizioneWww_en.trim()); }
	public void setDescrizioneWww_en(String s) { this.descrizioneWww_en = s; }

	/** Description shown to shop customers; falls back to the plain description. */
	public String getDescrizioneWww(String lang) {
		// The shop text comes from getLangField with the descrizioneWww prefix; a null or empty
		// result falls back to the description, so a type with no shop text still shows a label.
		String temp = getLangField("descrizioneWww", lang);
		return (temp == null || temp.isEmpty()) ? getDescrizione() : temp;
	}

	public String getMsgMailProcedi_it() { return (msgMailProcedi_it == null ? "" : msgMailProcedi_it); }
	public void setMsgMailProcedi_it(String s) { this.msgMailProcedi_it = s; }
	public String getMsgMailProcedi_en() { return (msgMailProcedi_en == null ? "" : msgMailProcedi_en); }
	public void setMsgMailProcedi_en(String s) { this.msgMailProcedi_en = s; }
	public String getMsgMailAspetta_it() { return (msgMailAspetta_it == null ? "" : msgMailAspetta_it); }
	public void setMsgMailAspetta_it(String s) { this.msgMailAspetta_it = s; }
	public String getMsgMailAspetta_en() { return (msgMailAspetta_en == null ? "" : msgMailAspetta_en); }
	public void setMsgMailAspetta_en(String s) { this.msgMailAspetta_en = s; }

	/** Order mail text when the customer still has to pay (online payment). */
	public String getMsgMailProcedi(String lang) { return getLangField("msgMailProcedi", lang); }

	/** Order mail text when the shop waits for the payment (e.g. bank transfer). */
	public String getMsgMailAspetta(String lang) { return getLangField("msgMailAspetta", lang); }

	public long getFlgTipoPagamento() { return flgTipoPagamento; }
	public void setFlgTipoPagamento(long flgTipoPagamento) { this.flgTipoPagamento = flgTipoPagamento; }

	public String getDescrizioneTipo() { return getTipoPagamento(getFlgTipoPagamento()); }

	public static final String getTipoPagamento(long l_flg) {
		// Negative or too large codes give an empty label instead of an index error; the long is
		// range-checked before the int cast, so large values cannot wrap into a valid index.
		return (l_flg >= 0 && l_flg < TIPI.length) ? TIPI[(int) l_flg] : "";
	}

	public long getFlgTipoPagamentoEcommerce() { return flgTipoPagamentoEcommerce; }
	public void setFlgTipoPagamentoEcommerce(long l) { this.flgTipoPagamentoEcommerce = l; }
	public long getFlgWww() { return flgWww; }
	public void setFlgWww(long flgWww) { this.flgWww = flgWww; }
	public long getFlgAbilitatoNegozio() { return flgAbilitatoNegozio; }
	public void setFlgAbilitatoNegozio(long l) { this.flgAbilitatoNegozio = l; }
	public long getFlgAbilitatoCorriere() { return flgAbilitatoCorriere; }
	public void setFlgAbilitatoCorriere(long l) { this.flgAbilitatoCorriere = l; }
	public double getWwwTariffaFissa() { return wwwTariffaFissa; }
	public void setWwwTariffaFissa(double d) { this.wwwTariffaFissa = d; }
	public double getWwwCommissionePercDefault() { return wwwCommissionePercDefault; }
	public void setWwwCommissionePercDefault(double d) { this.wwwCommissionePercDefault = d; }
	public double getPercWwwSconto() { return percWwwSconto; }
	public void setPercWwwSconto(double d) { this.percWwwSconto = d; }
	public double getPercWwwCommissione() { return percWwwCommissione; }
	public void setPercWwwCommissione(double d) { this.percWwwCommissione = d; }
	public String getCodiceTenderCassa() { return (codiceTenderCassa == null ? "" : codiceTenderCassa.trim()); }
	public void setCodiceTenderCassa(String s) { this.codiceTenderCassa = s; }
	public long getCodiceCassaEpson() { return codiceCassaEpson; }
	public void setCodiceCassaEpson(long l) { this.codiceCassaEpson = l; }
	public String getFEModalitaPagamento() { return (fEModalitaPagamento == null ? "" : fEModalitaPagamento.trim()); }
	public void setFEModalitaPagamento(String s) { this.fEModalitaPagamento = s; }
	public long getNumeroRate() { return numeroRate; }
	public void setNumeroRate(long l) { this.numeroRate = l; }
	public long getGiorniPrimaRata() { return giorniPrimaRata; }
	public void setGiorniPrimaRata(long l) { this.giorniPrimaRata = l; }
	public long getGiorniTraRate() { return giorniTraRate; }
	public void setGiorniTraRate(long l) { this.giorniTraRate = l; }
	public long getFlgFineMese() { return flgFineMese; }
	public void setFlgFineMese(long l) { this.flgFineMese = l; }

	public String getImgFileName(int imgNumber) { return getImgFileName(imgNumber, getImgTmst()); }

	public String getImgFileName(int imgNumber, String l_Tmst) {
		// The leading "" makes every + a string concatenation: id 7, timestamp "abc" and image 2
		// give "7_abc_2.jpg".
		return "" + getId_tipoPagamento() + "_" + l_Tmst + "_" + imgNumber + ".jpg";
	}

	public String getPathAttach() { return "_img/_imgTipoPagamento/"; }

	public Vectumerator<MeseEscluso> getMesiEsclusi() {
		MeseEsclusoCR CR = new MeseEsclusoCR(getApFull());
		CR.setId_tipoPagamento(getId_tipoPagamento());
		return new MeseEscluso(getApFull()).findByCR(CR, 0, 0);
	}

	/** Switches one of the on/off flags of the list page and saves. */
	public ResParm cambiaFlg(String l_flg) {
		// The record must be loaded first; an id of 0 or less is refused and nothing is saved.
		if (getId_tipoPagamento() <= 0)
			return new ResParm(false, "Tipo pagamento non trovato");
		// Each toggle sets 0 only from 1, so any other stored value, such as 0 or 2, becomes 1.
		if ("flgWww".equals(l_flg))
			setFlgWww(getFlgWww() == 1 ? 0 : 1);
		else if ("flgAbilitatoNegozio".equals(l_flg))
			setFlgAbilitatoNegozio(getFlgAbilitatoNegozio() == 1 ? 0 : 1);
		else if ("flgAbilitatoCorriere".equals(l_flg))
			setFlgAbilitatoCorriere(getFlgAbilitatoCorriere() == 1 ? 0 : 1);
		else
			return new ResParm(false, "Flag sconosciuto: " + l_flg);
		// Reached only for the three known names; an unknown name has already returned with
		// nothing changed or saved.
		return save();
	}

	public Vectumerator<TipoPagamento> findByCR(TipoPagamentoCR CR, int pageNumber, int pageRows)
	{
		WcString wc = new WcString();
		List<String> params = new ArrayList<String>();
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
		// A negative value leaves the filter off, so code 0 can still be asked for explicitly.
		// These numbers go into the SQL text, so params holds only the search words.
		if (CR.getFlgTipoPagamento() >= 0)
			wc.addWc("A.flgTipoPagamento=" + CR.getFlgTipoPagamento());
		if (CR.getFlgWww() >= 0)
			wc.addWc("A.flgWww=" + CR.getFlgWww());
		return find(wc, params, pageNumber, pageRows);
	}

	/** Payment types of the cash register: the ones with a tender code. */
	public Vectumerator<TipoPagamento> findCodiciTender() {
		WcString wc = new WcString();
		// Both NULL and empty tender codes are left out.
		wc.addWc("A.codiceTenderCassa is not null and A.codiceTenderCassa<>''");
		return find(wc, new ArrayList<String>(), 0, 0);
	}

	/**
	 * Payment types offered in the shop. Paying at the shop is offered only for pick-up at the
	 * shop; cash on delivery is not offered abroad.
	 */
	public Vectumerator<TipoPagamento> findPagamentiWww(long l_flgRitiroNegozio, boolean estero) {
		WcString wc = new WcString();
		wc.addWc("A.flgWww=1");
		// Unless the order is picked up at the shop (flag 1), types enabled for the shop are
		// removed; a NULL flag counts as not enabled, so that type stays.
		if (l_flgRitiroNegozio != 1)
			wc.addWc("(A.flgAbilitatoNegozio is null or A.flgAbilitatoNegozio=0)");
		// Abroad, types enabled for the courier are removed in the same way, NULL again counting
		// as not enabled.
		if (estero)
			wc.addWc("(A.flgAbilitatoCorriere is null or A.flgAbilitatoCorriere=0)");
		return find(wc, new ArrayList<String>(), 0, 0);
	}

	public Vectumerator<TipoPagamento> findPagamentiWww(long l_flgRitiroNegozio) {
		// The one-argument form treats the delivery as domestic.
		return findPagamentiWww(l_flgRitiroNegozio, false);
	}

	private Vectumerator<TipoPagamento> find(WcString wc, List<String> params, int pageNumber, int pageRows) {
		String s_Sql_Find = "select DISTINCT A.* from TIPO_PAGAMENTO AS A";
		String s_Sql_Order = " order by A.descrizione";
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

	/** Loads the first payment type with the given e-commerce kind. */
	public void findByFlgTipoPagamentoEcommerce(long l_flg) {
		String s_Sql_Find = "select DISTINCT A.* from TIPO_PAGAMENTO AS A";
		WcString wc = new WcString();
		wc.addWc("A.flgTipoPagamentoEcommerce=?");
		try
		{
			// With several types of the same kind, the rows come ordered by id_tipoPagamento when
			// findFirstRecord reads them.
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + " order by A.id_tipoPagamento");
			// The kind is bound as a long rather than written into the SQL.
			stmt.setLong(1, l_flg);
			findFirstRecord(stmt);
		}
		catch (SQLException e)
		{ removeCPConnection();
		  this.handleDebug(e);
		}
	}

	private static TipoPagamento getByEcommerce(ApplParmFull apFull, long l_flg) {
		// The object is returned whether or not a row matched.
		TipoPagamento tp = new TipoPagamento(apFull);
		tp.findByFlgTipoPagamentoEcommerce(l_flg);
		return tp;
	}

	public static TipoPagamento getTipoPagamentoPaypal(ApplParmFull apFull) { return getByEcommerce(apFull, TP_ECOMMERCE_PAYPAL); }
	public static TipoPagamento getTipoPagamentoEbay(ApplParmFull apFull) { return getByEcommerce(apFull, TP_ECOMMERCE_EBAY); }
	public static TipoPagamento getTipoPagamentoAmazon(ApplParmFull apFull) { return getByEcommerce(apFull, TP_ECOMMERCE_AMAZON); }

	/**
	 * Builds (without saving) the due dates of a document from its payment type. A fixed payment
	 * date on the document gives one due date. Otherwise the amount is split into numeroRate equal
	 * parts (the last one takes the rounding rest), the first due giorniPrimaRata days after the
	 * document date and the next ones every giorniTraRate days; with flgFineMese each date moves to
	 * the end of its month. A date in an excluded month moves to the next month, on giornoEscluso
	 * when set (else the end of that month). With split payment the amount is the taxable total.
	 */
	public Vectumerator<DocumentoScadenza> getScadenzeDocumento(long l_id_documento) {
		Vectumerator<DocumentoScadenza> res = new Vectumerator<DocumentoScadenza>();
		Documento doc = new Documento(getApFull());
		doc.findByPrimaryKey(l_id_documento);
		// A document that is not loaded (DBState other than 1) or has no date gives an empty list
		// rather than an error.
		if (doc.getDBState() != 1 || doc.getDataDocumento() == null)
			return res;
		// flgSplitPayment 0 on the customer takes the document total; any other value takes the
		// taxable total.
		double totale = doc.getClifor().getFlgSplitPayment() == 0 ? doc.getTotaleDocumento() : doc.getImponibileTotale();

		// A fixed date counts only when the date is also present; then the whole amount falls due
		// on it and no rate or excluded-month rule is applied.
		if (doc.getFlgPagamentoDataFissa() > 0 && doc.getDataScadenzaPagamento() != null) {
			res.add(newScadenza(l_id_documento, new Date(doc.getDataScadenzaPagamento().getTime()), totale));
			return res;
		}
		TipoPagamento tp = doc.getTipoPagamento();
		// The excluded months are read once and reused for every rate; spostaMeseEscluso rewinds
		// them on each call.
		Vectumerator<MeseEscluso> vecMesi = tp.getMesiEsclusi();
		// A numeroRate of 0 or less is read as a single due date.
		int nRate = tp.getNumeroRate() > 0 ? (int) tp.getNumeroRate() : 1;
		DoubleOperator rata = new DoubleOperator(totale);
		rata.setScale(4, 5);
		// Example: 100.00 in 3 rates gives 33.33 per rate.
		rata.divide(nRate);
		rata.setScale(2, 5);
		// resto starts at the full amount and loses every rate but the last, so the last one
		// absorbs the rounding: 100.00 - 33.33 - 33.33 = 33.34, and the rates add up to the total.
		DoubleOperator resto = new DoubleOperator(totale);
		for (int i = 0; i < nRate; i++) {
			Calendar cal = Calendar.getInstance();
			cal.setTime(doc.getDataDocumento());
			// Offsets count from the document date: giorniPrimaRata 30 and giorniTraRate 30 put
			// three rates at 30, 60 and 90 days. The long sum is cast to int.
			cal.add(Calendar.DAY_OF_MONTH, (int) (tp.getGiorniPrimaRata() + i * tp.getGiorniTraRate()));
			// Only the value 1 moves the date to the last day of the month it already falls in;
			// the excluded-month check runs after this.
			if (tp.getFlgFineMese() == 1)
				cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
			spostaMeseEscluso(cal, vecMesi);
			double importo;
			// The last rate takes the remaining amount instead of the rounded share.
			if (i == nRate - 1) {
				importo = resto.getResult();
			} else {
				importo = rata.getResult();
				resto.subtract(importo);
			}
			res.add(newScadenza(l_id_documento, new Date(cal.getTimeInMillis()), importo));
		}
		return res;
	}

	private void spostaMeseEscluso(Calendar cal, Vectumerator<MeseEscluso> vecMesi) {
		// Rewinds the shared list, since every call must read it from the start.
		vecMesi.moveFirst();
		while (vecMesi.hasMoreElements()) {
			MeseEscluso me = vecMesi.nextElement();
			// Calendar.MONTH counts from 0 while meseEscluso is compared as 1 to 12, hence the +
			// 1.
			if (me.getMeseEscluso() == cal.get(Calendar.MONTH) + 1) {
				// Starting from day 1 keeps a day such as 31 from affecting the month step; the
				// day is then set from giornoEscluso, capped at the month's end. Example: 31
				// August with August excluded becomes 10 September with giornoEscluso 10, and 30
				// September with 31 or with 0.
				cal.set(Calendar.DAY_OF_MONTH, 1);
				cal.add(Calendar.MONTH, 1);
				int max = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
				cal.set(Calendar.DAY_OF_MONTH, me.getGiornoEscluso() > 0 ? (int) Math.min(me.getGiornoEscluso(), max) : max);
				// Only the first matching month applies and the moved date is not checked again,
				// so a date moved into another excluded month stays there.
				return;
			}
		}
	}

	/**
	 * Builds the row in memory only; nothing here saves it.
	 */
	private DocumentoScadenza newScadenza(long l_id_documento, Date data, double importo) {
		DocumentoScadenza ds = new DocumentoScadenza(getApFull());
		ds.setId_documento(l_id_documento);
		ds.setDataScadenza(data);
		ds.setImportoScadenza(importo);
		return ds;
	}
}
