/*
 * Represents a discount promotion and decides whether it can be used, by its date window, a global
 * or per-user use limit and, for article-bound promotions, the codes carried by cart items.
 * isValid(Users, Cart) screens article-bound promotions against the cart, then hands off to
 * isValid(Users), which combines isDateValid with the use counters and, in per-user mode, with the
 * per-user count from PromozioneUser. addUtilizzo records one use: it bumps the stored counter and
 * writes a PromozioneUser row. findByCR and findByCodicePromozione load records by search text or
 * by exact code.
 */
package com.ralvitra.www;

import com.ralvitra.common.Users;
import com.ralvitra.cart.Cart;
import com.ralvitra.cart.CartItem;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Vectumerator;

import java.io.Serializable;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

public class Promozione extends _WwwAdapter implements Serializable {

	/**
	 * Result codes returned by isValid; the values are not in check order (UTENTE_NULL is 2,
	 * NON_VALIDA is 3), so callers should compare against these constants.
	 */
	public static long PROMOZIONE_VALIDA = 0L;
	public static long PROMOZIONE_SCADUTA = 1L;
	public static long PROMOZIONE_NON_VALIDA = 3L;
	public static long PROMOZIONE_UTENTE_NULL = 2L;

	private long flgUtilizzoPerUtente;
	private String codicePromozione;
	private Date dataInizio;
	private Date dataFine;
	private long percSconto;
	private String descrizione;
	private Date dataUtilizzoPromozione;
	private long numUtilizziMax;
	private long numUtilizzi;
	private long id_promozione;

	private long flgInvioML;
	private long flgArticolo;

	public Promozione(ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	}

	public Promozione() {
	}

	public void setId_promozione(long newId_promozione) {
		id_promozione = newId_promozione;
	}

	public void setDataInizio(Date newDataInizio) {
		dataInizio = newDataInizio;
	}

	public void setDataFine(Date newDataFine) {
		dataFine = newDataFine;
	}

	public void setPercSconto(long newPercSconto) {
		percSconto = newPercSconto;
	}

	public long getId_promozione() {
		return id_promozione;
	}

	public Date getDataInizio() {
		return dataInizio;
	}

	public Date getDataFine() {
		return dataFine;
	}

	public long getPercSconto() {
		return percSconto;
	}

	public long isValid(Users l_users) {

		if (getId_promozione() == 0l) {
			return PROMOZIONE_NON_VALIDA ;
		}

		// With flgUtilizzoPerUtente at 0 the limit is global: numUtilizziMax 5 with numUtilizzi 5
		// gives SCADUTA, while a max of 0 means no limit and only the dates decide.
		if (getFlgUtilizzoPerUtente() == 0l) {
			
			if (getNumUtilizziMax() > 0 && (getNumUtilizzi() >= getNumUtilizziMax())) {
				return PROMOZIONE_SCADUTA;
			}
			return isDateValid() ? PROMOZIONE_VALIDA : PROMOZIONE_SCADUTA;
		}

		// Per-user mode with no maximum needs neither a user nor a count lookup, so an anonymous
		// caller can still get VALIDA here.
		if (getNumUtilizziMax() == 0l) {
			return isDateValid() ? PROMOZIONE_VALIDA : PROMOZIONE_SCADUTA;
		}

		if (isDateValid()) {
			
			if (getNumUtilizziMax() == 0l) {
				return PROMOZIONE_VALIDA;
			}
			
			// A per-user limit cannot be checked without a persisted user, so this is reported
			// separately from an expired promotion.
			if (l_users == null || l_users.getId_users() == 0l) {
				return PROMOZIONE_UTENTE_NULL;
			}

			PromozioneUser po = new PromozioneUser(getApFull());
			long numUtilizziUtente = po
					.getNumutilizziByUserPromozione(l_users.getId_users(),
							getId_promozione());

			// The limit is compared per user, for example a max of 2 and two recorded uses by this
			// user gives SCADUTA.
			return numUtilizziUtente >= getNumUtilizziMax() ? PROMOZIONE_SCADUTA
					: PROMOZIONE_VALIDA;

		}
		return PROMOZIONE_SCADUTA;
	}

	/**
	 * Promotions with flgArticolo at 0 ignore the cart; otherwise at least one item must carry
	 * this promotion's code before the usual checks run.
	 */
	public long isValid(Users l_users, Cart cart) {
		
		if (getFlgArticolo() == 0L) {
			return isValid(l_users);
		}

		// the promotion applies only if some cart item carries its code
		boolean stepPromoArticolo = false;
		
		Enumeration<CartItem> enu = cart.getItems();
		while (enu.hasMoreElements()) {
			CartItem ci = enu.nextElement();
			// getCodicePromozione yields "" for a null code, so with no code set only items whose
			// promo code is the empty string match.
			if (ci.getCartObject().getCodPromo().equals(getCodicePromozione())) {
				stepPromoArticolo = true;
			}			
		}
		
		if (stepPromoArticolo) {
			return isValid(l_users);
		} else {
			return PROMOZIONE_NON_VALIDA;
		}

	}
    
	protected void deleteCascade() {

	}
	

	public Vectumerator findByCR(PromozioneCR CR, int pageNumber, int pageRows) {
		String s_Sql_Find = "select DISTINCT A.* "
				+ " from PROMOZIONE AS A";
		String s_Sql_Order = " order by A.dataInizio desc, A.dataFine desc";

		WcString wc = new WcString();
		List<String> tokens = new ArrayList<String>();

		// Each space-separated word must match the code or the description, and the words are
		// ANDed: "estate 10" builds two groups and binds "%estate%" twice, then "%10%" twice.
		if (!CR.getSearchTxt().trim().isEmpty()) {
			StringTokenizer st = new StringTokenizer(CR.getSearchTxt().trim(), " ");
			StringBuffer txt = new StringBuffer("(");
			while (st.hasMoreTokens()) {	
				String token = st.nextToken();
				txt.append("(A.codicePromozione like ? or A.descrizione like ?)");
				tokens.add(token);
				
				if (st.hasMoreTokens()) {
					txt.append(" and ");
				}
			}
			txt.append(")");
			
			wc.addWc(txt.toString());
		}
		

		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order);
			int idx = 1;
			// Two values are bound per word, in the same order as the two placeholders appended
			// for it.
			for (String token : tokens) {
				stmt.setString(idx++, "%" + token + "%");
				stmt.setString(idx++, "%" + token + "%");
			}
			return findRows(stmt, pageNumber, pageRows);
		} catch (SQLException e) {
			handleDebug(e);
			// A SQL failure is passed to handleDebug and shows up as an empty result.
			return AB_EMPTY_VECTUMERATOR;
		}
	}

	/**
	 * Fills this bean from the first row whose code matches exactly; a SQL failure is only passed
	 * to handleDebug, and nothing is returned to the caller.
	 */
	public void findByCodicePromozione(String l_codicePromozione) {

		String s_Sql_Find = "select DISTINCT A.* from PROMOZIONE AS A";
		String s_Sql_Order = "";

		WcString wc = new WcString();
		wc.addWc("A.codicePromozione=?");

		try {
			PreparedStatement stmt = getConn().prepareStatement(
					s_Sql_Find + wc.toString() + s_Sql_Order);
			stmt.setString(1, l_codicePromozione);
			findFirstRecord(stmt);
		} catch (SQLException e) {
			handleDebug(e);
		}

	}

	public String getCodicePromozione() {
		return codicePromozione == null ? "" : codicePromozione;
	}

	public void setCodicePromozione(String codicePromozione) {
		this.codicePromozione = codicePromozione;
	}

	public boolean useDescLangTables() {
		return true;
	}

	@Override
	public String getDescrizione() {
		return descrizione == null ? "" : descrizione.trim();
	}

	@Override
	public ResParm save() {
		// The Italian text from the language tables is copied into the plain descrizione field
		// before the record is written.
		setDescrizione(getDescrizione(Locale.ITALIAN.getLanguage()));
		return super.save();
	}

	@Override
	public void setDescrizione(String newDescrizione) {
		descrizione = newDescrizione;
	}

	/**
	 * Static synchronized, so calls are serialized on the class lock, which keeps the
	 * read-increment-save of the counter from interleaving within one JVM.
	 */
	public final synchronized static ResParm addUtilizzo(
			Promozione bean, 
			long l_id_user, 
			long l_id_documento){

		ResParm rp;

		if (bean.getId_promozione() > 0L) {
			
			Promozione current = new Promozione(bean.getApFull());
			current.findByPrimaryKey(bean.getId_promozione());
			// The counter is re-read from the stored record so the bean's possibly stale value is
			// not used: stored 4 gives 5. The bean's own value is used only when the reloaded
			// record's DB state is not 1.
			long numUtilizzi = current.getDBState() == 1 ? current.getNumUtilizzi() : bean.getNumUtilizzi();
			bean.setNumUtilizzi(numUtilizzi + 1L);
			bean.setDataUtilizzoPromozione(getToday());
			// The PromozioneUser row is written only after the promotion itself saved
			// successfully.
			rp = bean.save();
			if (rp.getStatus()) {
				PromozioneUser pu = new PromozioneUser(bean.getApFull());
				pu.setId_users(l_id_user);
				pu.setId_documento(l_id_documento);
				pu.setId_promozione(bean.getId_promozione());
				rp = pu.save();
			}
		
			
			// On success the detailed result is replaced by a fixed message; a failure from either
			// save is returned as is.
			if (rp.getStatus()) {
				return new ResParm(true, "Promozione aggiornata!");
			} else {
				return rp;
			}

		}
		// Reached for any id of 0 or less, so a promotion that was never stored cannot record a
		// use.
		return new ResParm(false, "Promozione Non Valida");
	}

	public void setDataUtilizzoPromozione(Date dataUtilizzoPromozione) {
		this.dataUtilizzoPromozione = dataUtilizzoPromozione;
	}
	
	public long getNumUtilizziMax() {
		return numUtilizziMax;
	}

	public void setNumUtilizziMax(long numUtilizziMax) {
		this.numUtilizziMax = numUtilizziMax;
	}

	public long getNumUtilizzi() {
		return numUtilizzi;
	}

	
	public void setNumUtilizzi(long numUtilizzi) {
		this.numUtilizzi = numUtilizzi;
	}

	public long getFlgUtilizzoPerUtente() {
		return flgUtilizzoPerUtente;
	}

	public void setFlgUtilizzoPerUtente(long flgUtilizzoPerUtente) {
		this.flgUtilizzoPerUtente = flgUtilizzoPerUtente;
	}

	public Date getDataUtilizzoPromozione() {
		return dataUtilizzoPromozione;
	}

	/**
	 * An unloaded promotion (id 0) gives an empty string instead of a label with blank fields.
	 */
	public String getDescrizioneCompleta() {
		return getId_promozione() != 0l ? getDescrizione() + " codice: "
				+ getCodicePromozione() + " Sconto: " + getPercSconto() + "%"
				: "";
	}

	public String getDescrizioneCompleta(String lang) {
		return getId_promozione() != 0l ? getDescrizione() + " " + translate("codice", lang)
				+ ": " + getCodicePromozione() + " " + translate("Sconto", lang) + ": " + getPercSconto() + "%"
				: "";
	}

	/**
	 * A missing start or end date leaves that side of the window open. Each set bound is tested
	 * with getDateDiff(earlier, later) >= 0 against today, with both dates null counting as always
	 * valid.
	 */
	private boolean isDateValid() {
		Date today = getToday();
		if (dataInizio == null && dataFine == null) {
			return true;
		} 
		else if (dataInizio != null && dataFine == null) {
			if (getDateDiff(dataInizio, today)>=0l) {
				return true;
			} else {
				return false;
			}
		} 
		else if (dataInizio == null && dataFine != null) {
			if (getDateDiff(today, dataFine)>=0l) {
				return true;
			} else {
				return false;
			}
		} 
		else {
			if (getDateDiff(dataInizio, today)>=0l && getDateDiff(today, dataFine)>=0l) {
				return true;
			} else {
				return false;
			}
		}
	}

	public long getFlgInvioML() {
		return flgInvioML;
	}

	public void setFlgInvioML(long flgInvioML) {
		this.flgInvioML = flgInvioML;
	}
	
	/**
	 * A non-zero value makes isValid(Users, Cart) require a matching cart item.
	 */
	public long getFlgArticolo() {
		return flgArticolo;
	}

	public void setFlgArticolo(long flgArticolo) {
		this.flgArticolo = flgArticolo;
	}

}
