package com.ralvitra.cc;

import com.ralvitra.anag.Comune;
import com.ralvitra.common.CrontabInterface;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Vectumerator;
import java.io.Serializable;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity record stored in ATTIVITA; String getters return "" instead of null and trim the stored
 * value, so callers can use isEmpty() and concatenate without null checks.
 */
public class Attivita extends DBAdapter implements Serializable, AddImgInterface, CrontabInterface
{
	private long id_attivita;
	private long id_tipoAttivita;
	private String nomeAttivita;
	private String indirizzoAttivita;
	private String numeroCivicoAttivita;
	private long id_comuneAttivita;
	private String descrizioneComuneAttivita;
	private String descrizioneProvinciaAttivita;
	private String capComuneAttivita;
	private long flgGusti;
	private Date dataIscrizione; 
	private String codiceAttivita;
	private String imgTmst;
	private long flgMainSxCategorie;
	private long flgMainSxVetrinaBestseller;
	private long flgMainSxVetrinaOfferte;
	private long flgMainSxUltimiVisualizzati;
	private long flgMainBanner;
	private long flgMainVetrina;
	private long flgMainVetrinaCategorie;
	private long flgTopTelefono;
	private long flgTopLingue;
	private long flgTopMail;
	private long flgHeadCategorie;
	private long flgHeadMarche;
	private long flgHeadNewsType;
	private String headColoreHex;
	private long flgDetailReviews;
	private long flgDetailRelatedProducts;
	private long flgDetailDxVetrinaBestseller;
	private long flgDetailDxVetrinaOfferte;
	private long flgCoupon;
	private String accountFacebook;
	private String accountTwitter;
	private String accountInstagram;
	private long flgSocialSide;
	private long flgFooterSocial;
	private TipoAttivita tipoAttivita;
	private Comune comuneAttivita;
	private long flgCheckoutGuest;
	private String topColoreHex;
	private double deliveryFreeAbove;
	public void setDeliveryFreeAbove(double _deliveryFreeAbove)
	{
		this.deliveryFreeAbove = _deliveryFreeAbove;
	}
	public String getGoogleMerchant()
	{
		return getGoogleMerchant(getFlgGoogleMerchant());
	}
	public void setId_attivita(long _id_attivita)
	{
		id_attivita = _id_attivita;
	}
	public void setId_tipoAttivita(long _id_tipoAttivita)
	{
		id_tipoAttivita = _id_tipoAttivita;
		// Drops the cached TipoAttivita so the object loaded for the previous id is not handed to
		// getSecondaryObject again.
		setTipoAttivita(null);
	}
	public void setNomeAttivita(String _nomeAttivita)
	{
		nomeAttivita = _nomeAttivita;
	}
	public void setIndirizzoAttivita(String _indirizzoAttivita)
	{
		indirizzoAttivita = _indirizzoAttivita;
	}
	public void setNumeroCivicoAttivita(String _numeroCivicoAttivita)
	{
		numeroCivicoAttivita = _numeroCivicoAttivita;
	}
	public void setId_comuneAttivita(long _id_comune)
	{
		id_comuneAttivita = _id_comune;
		// Same rule as for the activity type: the cached Comune is cleared whenever its id
		// changes.
		setComuneAttivita(null);
	}
	public void setDescrizioneComuneAttivita(String _descrizioneComuneAttivita)
	{
		descrizioneComuneAttivita = _descrizioneComuneAttivita;
	}
	public void setDescrizioneProvinciaAttivita(String _descrizioneProvinciaAttivita)
	{
		descrizioneProvinciaAttivita = _descrizioneProvinciaAttivita;
	}
	public void setCapComuneAttivita(String _capComuneAttivita)
	{
		capComuneAttivita = _capComuneAttivita;
	}
	public void setFlgGusti(long _flgGusti)
	{
		flgGusti = _flgGusti;
	}
	public void setDataIscrizione(Date _dataIscrizione)
	{
		dataIscrizione = _dataIscrizione;
	}
	public void setCodiceAttivita(String _codiceAttivita)
	{
		codiceAttivita = _codiceAttivita;
	}
	@Override
	public void setImgTmst(String _imgTmst)
	{
		imgTmst = _imgTmst;
	}
	public void setFlgMainSxCategorie(long _fglMainSxCategorie)
	{
		flgMainSxCategorie = _fglMainSxCategorie;
	}
	public void setFlgMainSxVetrinaBestseller(long _flgMainSxVetrinaBestseller)
	{
		flgMainSxVetrinaBestseller = _flgMainSxVetrinaBestseller;
	}
	public void setFlgMainSxVetrinaOfferte(long _flgMainSxVetrinaOfferte)
	{
		flgMainSxVetrinaOfferte = _flgMainSxVetrinaOfferte;
	}
	public void setFlgMainSxUltimiVisualizzati(long _flgMainSxUltimiVisualizzati)
	{
		flgMainSxUltimiVisualizzati = _flgMainSxUltimiVisualizzati;
	}
	public void setFlgMainBanner(long _flgMainBanner)
	{
		flgMainBanner = _flgMainBanner;
	}
	public void setFlgMainVetrina(long _flgMainVetrina)
	{
		flgMainVetrina = _flgMainVetrina;
	}
	public void setFlgMainVetrinaCategorie(long _flgMainVetrinaCategorie)
	{
		flgMainVetrinaCategorie = _flgMainVetrinaCategorie;
	}
	public void setFlgTopTelefono(long _flgTopTelefono)
	{
		flgTopTelefono = _flgTopTelefono;
	}
	public void setFlgTopLingue(long _flgTopLingue)
	{
		flgTopLingue = _flgTopLingue;
	}
	public void setFlgTopMail(long _flgTopMail)
	{
		flgTopMail = _flgTopMail;
	}
	public void setTopColoreHex(String _topColoreHex)
	{
		topColoreHex = _topColoreHex;
	}
	public void setFlgHeadCategorie(long _flgHeadCategorie)
	{
		flgHeadCategorie = _flgHeadCategorie;
	}
	public void setFlgHeadMarche(long _flgHeadMarche)
	{
		flgHeadMarche = _flgHeadMarche;
	}
	public void setFlgHeadNewsType(long _flgHeadNewsType)
	{
		flgHeadNewsType = _flgHeadNewsType;
	}
	public void setHeadColoreHex(String _headColoreHex)
	{
		headColoreHex = _headColoreHex;
	}
	public void setFlgDetailReviews(long _flgDetailReviws)
	{
		flgDetailReviews = _flgDetailReviws;
	}
	public void setFlgDetailRelatedProducts(long _flgDetailRelatedProducts)
	{
		flgDetailRelatedProducts = _flgDetailRelatedProducts;
	}
	public void setFlgDetailDxVetrinaBestseller(long _flgDetailDxVetrinaBestseller)
	{
		flgDetailDxVetrinaBestseller = _flgDetailDxVetrinaBestseller;
	}
	public void setFlgDetailDxVetrinaOfferte(long _flgDetailDxVetrinaOfferte)
	{
		flgDetailDxVetrinaOfferte = _flgDetailDxVetrinaOfferte;
	}
	public void setFlgCoupon(long _flgCoupon)
	{
		flgCoupon = _flgCoupon;
	}
	public void setFlgCheckoutGuest(long _flgCheckoutGuest)
	{
		flgCheckoutGuest = _flgCheckoutGuest;
	}
	public void setAccountFacebook(String _accountFacebook)
	{
		accountFacebook = _accountFacebook;
	}
	public void setAccountTwitter(String _accountTwitter)
	{
		accountTwitter = _accountTwitter;
	}
	public void setAccountInstagram(String _accountInstagram)
	{
		accountInstagram = _accountInstagram;
	}
	public void setFlgSocialSide(long _flgSocialSide)
	{
		flgSocialSide = _flgSocialSide;
	}
	public void setFlgFooterSocial(long _flgFooterSocial)
	{
		flgFooterSocial = _flgFooterSocial;
	}
	public long getId_attivita()
	{
		return id_attivita;
	}
	public long getId_tipoAttivita()
	{
		return id_tipoAttivita;
	}
	public String getNomeAttivita()
	{
		return ((nomeAttivita == null) ? "" : nomeAttivita.trim());
	}
	public String getMailFooter(String l_lang)
	{
		// An empty language falls back to "it". A null language throws NullPointerException here,
		// and the other text getters below follow the same rule.
		if (l_lang.isEmpty()) l_lang = "it"; 
		return getDescTxtLang("mailFooter", l_lang);
	}
	public String getIndirizzoAttivita()
	{
		return ((indirizzoAttivita == null) ? "" : indirizzoAttivita.trim());
	}
	public String getIndirizzoCompletoAttivita()
	{
		StringBuilder sb = new StringBuilder();
		sb.append(getIndirizzoAttivita());
		sb.append(" ");
		sb.append(getNumeroCivicoAttivita());
		sb.append(" ");
		// A zone postal code takes precedence over the municipality's one. The result always ends
		// with ") ", for example "Via Roma 1 00100 Roma (RM) ".
		if (getCapZonaAttivita().isEmpty())
			sb.append(getCapComuneAttivita());
		else
			sb.append(getCapZonaAttivita());
		sb.append(" ");
		sb.append(getDescrizioneComuneAttivita());
		sb.append(" (");
		sb.append(getDescrizioneProvinciaAttivita());
		sb.append(") ");
		return sb.toString();
	}
	public String getIndirizzoCompletoSede()
	{
		StringBuilder sb = new StringBuilder();
		sb.append(getIndirizzoSede());
		sb.append(" ");
		sb.append(getNumeroCivicoSede());
		sb.append(" ");
		// Same layout and postal-code precedence as the activity address, built from the
		// registered-office fields.
		if (getCapZonaSede().isEmpty())
			sb.append(getCapComuneSede());
		else
			sb.append(getCapZonaSede());
		sb.append(" ");
		sb.append(getDescrizioneComuneSede());
		sb.append(" (");
		sb.append(getDescrizioneProvinciaSede());
		sb.append(") ");
		return sb.toString();
	}
	public String getNumeroCivicoAttivita()
	{
		return ((numeroCivicoAttivita == null) ? "" : numeroCivicoAttivita.trim());
	}
	public long getId_comuneAttivita()
	{
		return id_comuneAttivita;
	}
	public String getDescrizioneComuneAttivita()
	{
		return ((descrizioneComuneAttivita == null) ? "" : descrizioneComuneAttivita.trim());
	}
	public String getDescrizioneProvinciaAttivita()
	{
		return ((descrizioneProvinciaAttivita == null) ? "" : descrizioneProvinciaAttivita.trim());
	}
	public String getCapComuneAttivita()
	{
		return ((capComuneAttivita == null) ? "" : capComuneAttivita.trim());
	}
	public long getFlgGusti()
	{
		return flgGusti;
	}
	public Date getDataIscrizione()
	{
		return dataIscrizione;
	}
	public String getCodiceAttivita()
	{
		return ((codiceAttivita == null) ? "" : codiceAttivita.trim());
	}
	@Override
	public String getImgTmst()
	{
		return ((imgTmst == null) ? "" : imgTmst.trim());
	}
	public long getFlgMainSxCategorie()
	{
		return flgMainSxCategorie;
	}
	public long getFlgMainSxVetrinaBestseller()
	{
		return flgMainSxVetrinaBestseller;
	}
	public long getFlgMainSxVetrinaOfferte()
	{
		return flgMainSxVetrinaOfferte;
	}
	public long getFlgMainSxUltimiVisualizzati()
	{
		return flgMainSxUltimiVisualizzati;
	}
	public String getMainSxText(String l_lang)
	{
		if (l_lang.isEmpty()) l_lang = "it"; 
		return getDescTxtLang("mainSxText", l_lang);
	}
	public String getDeliveryConsegna(String l_lang)
	{
		if (l_lang.isEmpty()) l_lang = "it"; 
		return getDescTxtLang("deliveryConsegna", l_lang);
	}
	public boolean isDeliveryConsegna(String l_lang)
	{
		// True only when the text for this language, or for "it" when the language is empty, is
		// non-empty.
		if (getDeliveryConsegna(l_lang).isEmpty())
			return false;
		return true;
	}
	public String getFooterText(String l_lang)
	{
		if (l_lang.isEmpty()) l_lang = "it"; 
		return getDescTxtLang("footerText", l_lang);
	}
	public String getTripAdvisorScript(String l_lang)
	{
		if (l_lang.isEmpty()) l_lang = "it"; 
		return getDescTxtLang("tripAdvisorScript", l_lang);
	}
	public boolean isTripAdvisorScript(String l_lang)
	{
		// The script counts as present only when its text for the language is non-empty.
		return !getTripAdvisorScript(l_lang).isEmpty();
	}
	public long getFlgMainBanner()
	{
		return flgMainBanner;
	}
	public long getFlgMainVetrina()
	{
		return flgMainVetrina;
	}
	public long getFlgMainVetrinaCategorie()
	{
		return flgMainVetrinaCategorie;
	}
	public long getFlgTopTelefono()
	{
		return flgTopTelefono;
	}
	public long getFlgTopLingue()
	{
		return flgTopLingue;
	}
	public long getFlgTopMail()
	{
		return flgTopMail;
	}
	public String getTopColoreHex()
	{
		return ((topColoreHex == null) ? "" : topColoreHex.trim());
	}
	public long getFlgHeadCategorie()
	{
		return flgHeadCategorie;
	}
	public long getFlgHeadMarche()
	{
		return flgHeadMarche;
	}
	public long getFlgHeadNewsType()
	{
		return flgHeadNewsType;
	}
	public String getHeadColoreHex()
	{
		return ((headColoreHex == null) ? "" : headColoreHex.trim());
	}
	public long getFlgDetailReviews()
	{
		return flgDetailReviews;
	}
	public long getFlgDetailRelatedProducts()
	{
		return flgDetailRelatedProducts;
	}
	public String getDetailDxText(String l_lang)
	{
		if (l_lang.isEmpty()) l_lang = "it"; 
		return getDescTxtLang("detailDxText", l_lang);
	}
	public String getDetailNonVisibileNoWeb(String l_lang)
	{
		if (l_lang.isEmpty()) l_lang = "it"; 
		return getDescTxtLang("detailNonVisibileNoWeb", l_lang);
	}
	public String getDetailNonVisibile(String l_lang)
	{
		if (l_lang.isEmpty()) l_lang = "it"; 
		return getDescTxtLang("detailNonVisibile", l_lang);
	}
	public String getDetailXsText(String l_lang)
	{
		if (l_lang.isEmpty()) l_lang = "it"; 
		return getDescTxtLang("detailXsText", l_lang);
	}
	public long getFlgDetailDxVetrinaBestseller()
	{
		return flgDetailDxVetrinaBestseller;
	}
	public long getFlgDetailDxVetrinaOfferte()
	{
		return flgDetailDxVetrinaOfferte;
	}
	public long getFlgCoupon()
	{
		return flgCoupon;
	}
	public long getFlgCheckoutGuest()
	{
		return flgCheckoutGuest;
	}
	public String getAccountFacebook()
	{
		return ((accountFacebook == null) ? "" : accountFacebook.trim());
	}
	public boolean isFacebook()
	{
		// Presence of a social account is decided on the trimmed value, so an account made only of
		// spaces counts as absent.
		return !getAccountFacebook().isEmpty();
	}
	public boolean isTwitter()
	{
		return !getAccountTwitter().isEmpty();
	}
	public boolean isInstagram()
	{
		return !getAccountInstagram().isEmpty();
	}
	public String getAccountTwitter()
	{
		return ((accountTwitter == null) ? "" : accountTwitter.trim());
	}
	public String getAccountInstagram()
	{
		return ((accountInstagram == null) ? "" : accountInstagram.trim());
	}
	public long getFlgSocialSide()
	{
		return flgSocialSide;
	}
	public long getFlgFooterSocial()
	{
		return flgFooterSocial;
	}
	/**
	 * Set the tipoAttivita
	 * 
	 * @param _tipoAttivita
	 */
	public void setTipoAttivita(TipoAttivita _tipoAttivita)
	{
		tipoAttivita = _tipoAttivita;
	}
	/**
	 * Get the tipoAttivita
	 * 
	 * @return TipoAttivita
	 */
	public TipoAttivita getTipoAttivita()
	{
		// The cached field is passed in and replaced by the result, so later calls reuse what was
		// loaded for the current id.
		tipoAttivita = (TipoAttivita) getSecondaryObject(tipoAttivita,TipoAttivita.class,getId_tipoAttivita());
		return tipoAttivita;
	}
	/**
	 * Set the comuneAttivita
	 * 
	 * @param _comuneAttivita
	 */
	public void setComuneAttivita(Comune _comuneAttivita)
	{
		comuneAttivita = _comuneAttivita;
	}
	/**
	 * Get the comuneAttivita
	 * 
	 * @return Comune
	 */
	public Comune getComuneAttivita()
	{
		comuneAttivita = (Comune) getSecondaryObject(comuneAttivita,Comune.class,getId_comuneAttivita());
		return comuneAttivita;
	}
	protected ResParm checkDeleteCascade()
	{
		// Always allows deletion, and deleteCascade below removes nothing else alongside the row.
		ResParm rp = new ResParm(true);
		return rp;
	}
	protected void deleteCascade()
	{
	}
	/**
	 * Each word of the search text must match Cognome or Nome, and words are ANDed. For "ros mar"
	 * the filter is ((A.Cognome like ? or A.Nome like ?) and (A.Cognome like ? or A.Nome like ?))
	 * with the values %ros%, %ros%, %mar%, %mar%. Blank search text adds no filter and pages over
	 * every row.
	 */
	public Vectumerator<Attivita> findByCR(AttivitaCR CR, int pageNumber, int pageRows)
	{
		// DISTINCT with no ORDER BY, since s_Sql_Order stays empty, so the order of rows between
		// pages is up to the database.
		String s_Sql_Find = "select DISTINCT A.* from ATTIVITA AS A";
		String s_Sql_Order = "";
		WcString wc = new WcString();
		// search patterns bound as statement parameters, two per token
		List<String> patterns = new ArrayList<String>();
		if (!CR.getSearchTxt().trim().isEmpty())
		{
			StringTokenizer  st = new StringTokenizer (CR.getSearchTxt().trim()," ");
			StringBuffer txt = new StringBuffer("(");
			while (st.hasMoreTokens())
			{
				String token = st.nextToken();
				txt.append("(A.Cognome like ? or A.Nome like ?)");
				// One pattern is stored per token, but it fills two placeholders. The binding loop
				// below relies on this pairing and on the token order.
				patterns.add("%" + token + "%");
				if (st.hasMoreTokens())
					txt.append(" and ");
			}
			txt.append(")");
			wc.addWc(txt.toString());
		}
		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			int paramIndex = 1;
			for (String pattern : patterns)
			{
				// Placeholders are numbered from 1 in the order they were appended, with Cognome
				// first and then Nome for each token.
				stmt.setString(paramIndex++, pattern);
				stmt.setString(paramIndex++, pattern);
			}
			return findRows(stmt, pageNumber, pageRows);
		}
		catch (SQLException SQLe) {
			// On any SQL error the pooled connection is discarded and an empty result is returned,
			// so callers cannot tell a failure from no matches.
			removeCPConnection();
			handleDebug(SQLe);
			return AB_EMPTY_VECTUMERATOR;
		}
	}
	public static final String getHeadNewsType(long l_flgHeadNewsType)
	{
		// Only -1..2 have labels, and anything else yields "??". The long is narrowed to int
		// first, so a value such as 4294967296 (2^32) becomes 0 and reads "Nessuna".
		switch ((int) l_flgHeadNewsType)
	    {
	    case -1:
	    	return "Tutte";
	    case 0:
	    	return "Nessuna";
	    case 1:
	    	return "Lista";
	    case 2:
	    	return "Grid";
	    }
		return "??";
	}
	public String getHeadNewsType()
	{
		return getHeadNewsType(getFlgHeadNewsType());
	}
	public String getPathAttach()
	{
		// Relative folder with a trailing slash, so callers can append a file name directly.
		return "_img/_imgAttivita/";
	}
	public String getTopColorStyle()
	{
		return "";
	}
}
