package com.ralvitra.cc;

import com.ralvitra.cart.Cart;
import com.ralvitra.common.CrontabInterface;
import com.ralvitra.common.Parm;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import java.io.File;
import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;

@SuppressWarnings("serial")
public class Attivita extends DBAdapter implements Serializable, AddImgInterface, CrontabInterface {
	
    private long		flgDefault;
    private String 		capZonaAttivita;
	private String 		emailAttivita;
	private String 		telefonoAttivita;
	
	/**
	 * Builds an inline style block of CSS custom properties for the theme. Each empty colour falls
	 * back to a fixed default, and each set value is inserted as-is.
	 */
	public  String getCustomCssVars() {
		final String SEMICOLON = ";";
		StringBuilder sb = new StringBuilder("<style>:root{");
		sb.append("--backgroundColor:");
		if (getBackgroundColorHex().isEmpty()) {
			sb.append("#fff" + SEMICOLON);
		} else {
			sb.append(getBackgroundColorHex() + SEMICOLON);
		}
		sb.append("--bodyBackground:");
		if (getBodyBackgroundHex().isEmpty()) {
			sb.append("#dcdbdb" + SEMICOLON);
		} else {
			sb.append(getBodyBackgroundHex() + SEMICOLON);
		}
		sb.append("--mainTextColor:");
		if (getMainTextColorHex().isEmpty()){
			sb.append("#555" + SEMICOLON);
		} else {
			sb.append(getMainTextColorHex() + SEMICOLON);
		}
		sb.append("--mainSubtitleBottomBorder:");
		if (getMainSubtitleBottomBorderHex().isEmpty()) {
			sb.append("#ddd" + SEMICOLON + SEMICOLON);
		} else {
			sb.append(getMainSubtitleBottomBorderHex() + SEMICOLON);
		}
		sb.append("--topColor:");
		if (getTopColoreHex().isEmpty()) {
			sb.append("#3e7cb4" + SEMICOLON);
		} else {
			sb.append(getTopColoreHex() + SEMICOLON);
		}
		sb.append("--topFontColor:");
		if (getTopFontColorHex().isEmpty()) {
			sb.append("#fff" + SEMICOLON);
		} else {
			sb.append(getTopFontColorHex() + SEMICOLON);
		}

		sb.append("--backgroundColorNavHover:");
		if (getBackgroundColorNavHoverHex().isEmpty()) {
			sb.append("#f3f3f3" + SEMICOLON);
		} else {
			sb.append(getBackgroundColorNavHoverHex() + SEMICOLON);
		}

		sb.append("--backgroundCustomFeatureBox:");
		if (getBackgroundCustomFeatureBox().isEmpty()) {
			sb.append("#f2f2f2" + SEMICOLON);
		} else {
			sb.append(getBackgroundCustomFeatureBox() + SEMICOLON);
		}

		sb.append("--headCategorieBorderColor:");
		if (getHeadCategorieBorderColorHex().isEmpty()) {
			sb.append("#3e7cb4" + SEMICOLON);
		} else {
			sb.append(getHeadCategorieBorderColorHex() + SEMICOLON);
		}

		sb.append("--leftMenuTextColor:");
		if (getLeftMenuTextColorHex().isEmpty()) {
			sb.append("#333" + SEMICOLON);
		} else {
			sb.append(getLeftMenuTextColorHex() + SEMICOLON);
		}

		sb.append("--leftMenuSubTextColor:");
		if (getLeftMenuSubTextColorHex().isEmpty()) {
			sb.append("#222" + SEMICOLON);
		} else {
			sb.append(getLeftMenuSubTextColorHex() + SEMICOLON);
		}
		
		sb.append("--subtitle:");
		if (getSubtitleHex().isEmpty()) {
			sb.append("#000000" + SEMICOLON);
		} else {
			sb.append(getSubtitleHex() + SEMICOLON);
		}
		
		sb.append("--footerTextH5:");
		if (getFooterTextH5Hex().isEmpty()) {
			sb.append("#000" + SEMICOLON);
		} else {
			sb.append(getFooterTextH5Hex() + SEMICOLON);
		}
		
		sb.append("--footerTextli:");
		if (getFooterTextliHex().isEmpty()) {
			sb.append("#444" + SEMICOLON);
		} else {
			sb.append(getFooterTextliHex() + SEMICOLON);
		}
		
		sb.append("--footerTextliA:");
		if (getFooterTextliAHex().isEmpty()) {
			sb.append("#888" + SEMICOLON);
		} else {
			sb.append(getFooterTextliAHex() + SEMICOLON);
		}
		
		sb.append("--backgroundColorFooter:");
		if (getBackgroundColorFooterHex().isEmpty()) {
			sb.append("#f3f3f3" + SEMICOLON);
		} else {
			sb.append(getBackgroundColorFooterHex() + SEMICOLON);
		}
		
		sb.append("}</style>");
		return sb.toString();
	}
	
	/**
	 * CAP della zona: quando valorizzato, viene usato al posto del CAP del comune
	 */
	public String getCapZonaAttivita() {
		// Null reads as an empty string and other values are trimmed, so callers can test with
		// isEmpty().
		return capZonaAttivita == null ? "" : capZonaAttivita.trim();
	}
	public void setCapZonaAttivita(String capZonaAttivita) {
		this.capZonaAttivita = capZonaAttivita;
	}
	
	public long getFlgDefault() {
		return flgDefault;
	}
	public void setFlgDefault(long flgDefault) {
		this.flgDefault = flgDefault;
	}

	/**
	 * Loads the first ATTIVITA row with flgDefault=1. On SQLException the connection is dropped
	 * and the error is only logged, so the object keeps its previous state.
	 */
	public void findDefault() {
		String s_Sql_Find = "select DISTINCT A.* from ATTIVITA AS A";
		String s_Sql_Order = "";
		WcString wc = new WcString();
		wc.addWc("A.flgDefault=1");
		PreparedStatement stmt;
		try {
			stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			findFirstRecord(stmt);
		} catch (SQLException e) {
			removeCPConnection();
			handleDebug(e);
		} 
	}
	
	@Override
	public ResParm save() {
		// Clear the flag on every row before super.save() writes this one back with flgDefault=1,
		// so only one ATTIVITA row stays the default. Moving this after super.save() would clear
		// this row too.
		if (getFlgDefault() == 1) {
			resetDefault();
		}
		//aggiorno i dati sulla privacy
		String titolarePrivacy = getNomeAttivita() + "<br>";
		//indirizzo attivita
		titolarePrivacy += getIndirizzoAttivita();
		titolarePrivacy += " " + getNumeroCivicoAttivita();
		titolarePrivacy += "<br>";
		
		// A zone CAP, when set, replaces the town CAP. For example: "Nome<br>Via Roma 5<br>00100
		// Roma (RM)".
		if (getCapZonaAttivita().isEmpty()) {
			titolarePrivacy += getCapComuneAttivita();
		} else {
			titolarePrivacy += getCapZonaAttivita();
		}	
		titolarePrivacy += " " + getComuneAttivita().getDescrizione();
		titolarePrivacy += " (" +  getDescrizioneProvinciaAttivita() + ")";
		setMailTitolarePrivacy(titolarePrivacy);
		boolean refreshParm = false;

		// The header is built only when empty, so a header edited by hand is kept on later saves.
		if (getPHEAD_DOC1().isEmpty()) {
			String headDoc = getNomeAttivita() + "\n";
			//indirizzo
			headDoc += getIndirizzoAttivita();
			headDoc += " n." + getNumeroCivicoAttivita();
			headDoc += "\n";
			
			//cap/comune
			if (getCapZonaAttivita().isEmpty()) {
				headDoc += getCapComuneAttivita() + " ";
			} else {
				headDoc += getCapZonaAttivita() + " ";
			}	
			headDoc += getDescrizioneComuneAttivita(); 
			headDoc += " (" +  getDescrizioneProvinciaAttivita() + ")";
			setPHEAD_DOC1(headDoc);
		}
		if (getPHEAD_DOC2().isEmpty()) {
			// The second header starts with a newline so it follows the first header on a new
			// line.
			String headDoc = "\n" + "P.Iva " + getPIva() + " CF " + getCodFisc();
			headDoc += "\n" + "CCIAA: " + getCciaa();
			headDoc += "\n" + "Tel. " + getTelefonoAttivita();
			headDoc += " Fax: " + getFaxAttivita();
			setPHEAD_DOC2(headDoc);
		}

		// Each parm is saved only when its stored value differs from the value on this object,
		// which avoids needless writes.
		if (!getParm("HEAD_DOC1").getTesto().equals(getPHEAD_DOC1())) {
			Parm parm = getParm("HEAD_DOC1");
			parm.setTesto(getPHEAD_DOC1());
			parm.save();
		}
		
		if (!getParm("HEAD_DOC2").getTesto().equals(getPHEAD_DOC2())) {
			Parm parm = getParm("HEAD_DOC2");
			parm.setTesto(getPHEAD_DOC2());
			parm.save();
		}
		
		if (!getParm("BCC").getTesto().equals(getPBCC())) {
			Parm parm = getParm("BCC");
			parm.setTesto(getPBCC());
			parm.save();
		}
		
		if (!getParm("CC").getTesto().equals(getPCC())) {
			Parm parm = getParm("CC");
			parm.setTesto(getPCC());
			parm.save();
		}
		
		if (!getParm("FROM").getTesto().equals(getPFROM())) {
			Parm parm = getParm("FROM");
			parm.setTesto(getPFROM());
			parm.save();
		}
		
		if (!getParm("SUBJECT").getTesto().equals(getPSUBJECT())) {
			Parm parm = getParm("SUBJECT");
			parm.setTesto(getPSUBJECT());
			parm.save();
		}
		
		if (!getParm("DOC_BCC").getTesto().equals(getPDOC_BCC())) {
			Parm parm = getParm("DOC_BCC");
			parm.setTesto(getPDOC_BCC());
			parm.save();
		}
		
		if (getParm("CC_ARROTONDA_PREZZO_A_EURO_SOPRA").getNumero() != getPCCArrotondaPrezzoAEuroSopra()) {
			Parm parm = getParm("CC_ARROTONDA_PREZZO_A_EURO_SOPRA");
			parm.setNumero(getPCCArrotondaPrezzoAEuroSopra());
			parm.save();
		}
		
		if (getParm("CC_ARROTONDA_DECIMALE_PER_PREZZI_BASSI").getNumero() != getPCCArrotondaDecimalePerPrezziBassi()) {
			Parm parm = getParm("CC_ARROTONDA_DECIMALE_PER_PREZZI_BASSI");
			parm.setNumero(getPCCArrotondaDecimalePerPrezziBassi());
			parm.save();
		}
		
		if (getParm("IVA_CEE_ONE_STOP_SHOP").getNumero() != getFlgIvaOneStopShop()) {
			Parm parm = getParm("IVA_CEE_ONE_STOP_SHOP");
			parm.setNumero(getFlgIvaOneStopShop());
			parm.save();
		}
		
		if (getParm("IVA_ESTERO_AZIENDA_ESENTE").getNumero() != getFlgIvaEsteroAziendeEsente()) {
			Parm parm = getParm("IVA_ESTERO_AZIENDA_ESENTE");
			parm.setNumero(getFlgIvaEsteroAziendeEsente());
			parm.save();
		}
		
		
		// The parm updates above run before the ATTIVITA row is saved. The synced parms are
		// written after it, and their result is appended to the one from super.save().
		ResParm rp = super.save();
		rp.append(saveSyncParm(refreshParm));
		return rp;
	}
	
	private ResParm saveSyncParm(boolean refreshParm) {
		//dati sincronizzati in parm
		ResParm rp = new ResParm(true);
		
		Parm parm;
		parm = getParm("GOOGLE_USE_SFTP");
		// flgGoogleMerchant 2 maps to 1. Any other value maps to 0.
		if (getFlgGoogleMerchant() == 2) {
			parm.setNumero(1);
		} else {
			parm.setNumero(0);
		}
		parm.save();
		// GOOGLE_USE_SFTP is written on every save, so refreshParm is always true here and the
		// cached parms are always reset at the end.
		refreshParm = true;
		
		if (!getParm("GOOGLE_FTP_PASSWORD").getTesto().equals(getGoogleFtpPassword())) {
			parm = getParm("GOOGLE_FTP_PASSWORD");
			parm.setTesto(getGoogleFtpPassword());
			parm.save();
			refreshParm = true;
		}
		if (!getParm("GOOGLE_FTP_USER").getTesto().equals(getGoogleFtpUser())) {
			parm = getParm("GOOGLE_FTP_USER");
			parm.setTesto(getGoogleFtpUser());
			parm.save();
			refreshParm = true;
		}
		
		//se il nome attivita' e' vuoto, prendo quello di LOGO_MENU
		if (getNomeAttivita().isEmpty()) {
			setNomeAttivita(getParm("LOGO_MENU").getTesto());
		}
		
		if (!getParm("LOGO_MENU").getTesto().equals(getNomeAttivita())) {
			//il nome attivita' mi serve per tutto il resto
			parm = getParm("LOGO_MENU");
			parm.setTesto(getNomeAttivita());
			parm.save();
			refreshParm = true;
		}
		
		if (!getParm("TITLE").getTesto().equals(getNomeAttivita())) {
			parm = getParm("TITLE");
			parm.setTesto(getNomeAttivita());
			parm.save();
			refreshParm = true;
		}
		// SUBJECT and FROM are filled only when still empty after save() has copied getPSUBJECT()
		// and getPFROM(). They fall back to the business name and email.
		if (getParm("SUBJECT").getTesto().isEmpty()) {
			parm = getParm("SUBJECT");
			parm.setTesto(getNomeAttivita());
			parm.save();
			refreshParm = true;
		}
		if (getParm("FROM").getTesto().isEmpty()) {
			parm = getParm("FROM");
			parm.setTesto(getEmailAttivita());
			parm.save();
			refreshParm = true;
		}

		//controllo che esista un file. Se si, lo VALORIZZO
		String pathBaseImmagini = getDocBase() + getPathAttach();
		// LOGO_DOCS is set only if the image file for index 3 exists on disk and the parm does not
		// already contain its file name.
		File logoFile = new File(pathBaseImmagini + getImgFileName(3));
		if (logoFile.exists()) {
			String currentLogoImg = getParm("LOGO_DOCS").getTesto();
			if (currentLogoImg.indexOf(getImgFileName(3)) < 0) {
				parm = getParm("LOGO_DOCS");
				parm.setTesto(getPathAttach() + getImgFileName(3));
				parm.save();
				refreshParm = true;
			}
		}
		
		if (!getParm("PAYPAL_CHECKOUT_APPLICATION_CLIENT_ID").getTesto().equals(getPaypalClientId())) {
			parm = getParm("PAYPAL_CHECKOUT_APPLICATION_CLIENT_ID");
			parm.setTesto(getPaypalClientId());
			parm.save();
			refreshParm = true;
		}
		
		if (!getParm("PAYPAL_CHECKOUT_APPLICATION_CLIENT_SECRET").getTesto().equals(getPaypalClientSecret())) {
			parm = getParm("PAYPAL_CHECKOUT_APPLICATION_CLIENT_SECRET");
			parm.setTesto(getPaypalClientSecret());
			parm.save();
			refreshParm = true;
		}
		// An empty web address never overwrites P_WWW_ADDRESS.
		if (!getWwwAddress().isEmpty()) {
			if (!getWwwAddress().equals(getWwwAddressParm())) {
				parm = getParm("P_WWW_ADDRESS");
				parm.setTesto(getWwwAddress());
				parm.save();
				refreshParm = true;
			}
		}
		if (getParm(Cart.P_PROCEDI_PAGAMENTO).getNumero() != getFlgCartProcediPagamento()) {
			parm = getParm(Cart.P_PROCEDI_PAGAMENTO);
			parm.setNumero(getFlgCartProcediPagamento());
			parm.save();
			refreshParm = true;
		}
		if (getParm(Cart.P_DELIVERY_FREE_ABOVE).getNumero() != getDeliveryFreeAbove()) {
			parm = getParm(Cart.P_DELIVERY_FREE_ABOVE);
			parm.setNumero(getDeliveryFreeAbove());
			parm.save();
			refreshParm = true;
		}
		if (getParm(Cart.P_DELIVERY_COST).getNumero() != getDeliveryCost()) {
			parm = getParm(Cart.P_DELIVERY_COST);
			parm.setNumero(getDeliveryCost());
			parm.save();
			refreshParm = true;
		}
		if (getParm("CC_QTA_LOW").getNumero() != getQtaDisponibilitaBassa()) {
			parm = getParm("CC_QTA_LOW");
			parm.setNumero(getQtaDisponibilitaBassa());
			parm.save();
			refreshParm = true;
		}
		if (getParm("CC_CHECK_AVAIL").getNumero() != getFlgAcquistaSoloDisponibile()) {
			parm = getParm("CC_CHECK_AVAIL");
			parm.setNumero(getFlgAcquistaSoloDisponibile());
			parm.save();
			refreshParm = true;
		}
		
		parm = getParm("REWRITE_URL_LANG");
		parm.setTesto(getTopLingueAttivita());
		parm.save();
		
		parm = getParm("NEWS_LANG_DEFAULT");
		// NEWS_LANG_DEFAULT is always forced to "it", whatever languages are configured.
		parm.setTesto("it");
		parm.save();
		
		parm = getParm("LANG_AVAILABLE");
		parm.setTesto(getTopLingueAttivita());
		parm.save();
		refreshParm = true;
		
		// Reload the cached application parms so the values written above take effect.
		if (refreshParm) {
			getApFull().resetCurrentApParms();
		}
		return rp;
	}
	
	public String getLangDefault() {
		return getParm("LANG_PRIMARY").getTesto();
	}
	
	public String getLangDisponibili() {
		return getParm("LANG_AVAILABLE").getTesto();
	}
	
	/**
	 * flgTopLingue 0 means "it". Any other value means "en".
	 */
	public String getLangSeNonDisponibile() {
		if (getFlgTopLingue() == 0) {
			return "it";
		} else {
			return "en";
		}
	}
	
	protected ResParm resetDefault() {
		// Sets the flag to null, not 0, on every row, this one included.
		String sql = "update ATTIVITA set flgDefault = null";
		return update(sql);
	}

	public String getTelefonoAttivita() {
		return telefonoAttivita == null ? "" : telefonoAttivita.trim();
	}
	public void setTelefonoAttivita(String telefonoAttivita) {
		this.telefonoAttivita = telefonoAttivita;
	}
	public String getEmailAttivita() {
		return emailAttivita == null ? "" : emailAttivita.trim();
	}


	
	public boolean isHeadCategorie() {
		if (getFlgHeadCategorie() == 0) {
			return false;
		}
		return true;
	}
	
	public boolean isMailChimp() {
		// Mailchimp counts only with type 2 and a non-empty subscribe form.
		if (getFlgNewsletterType() == 2 && !getMailchimpSubscribeForm().isEmpty()) {
			return true;
		}
		return false;
	}
	
	public boolean isNewsletterInterna() {
		return (getFlgNewsletterType() == 1);
	}
	
	/**
	 * Any non-zero type counts as a newsletter, including types other than 1 and 2.
	 */
	public boolean isNewsletter() {
		return (getFlgNewsletterType() != 0);
	}
	
	public boolean isHeadMarche() {
		if (getFlgHeadMarche() == 0) {
			return false;
		}
		return true;
	}
	
	public boolean isQuotazione() {
		if (getFlgQuotazione() == 0) {
			return false;
		}
		return true;
	}
	
	public boolean isHeadNews() {
		if (getFlgHeadNewsType() == 0) {
			return false;
		}
		return true;
	}
	public boolean isMainSxCategorie() {
		return (getFlgMainSxCategorie() != 0);
	}
	
	public boolean isMainSxVetrinaBestsellers() {
		return (getFlgMainSxVetrinaBestseller() == 1);
	}
	
	public boolean isMainSxVetrinaOfferte() {
		return (getFlgMainSxVetrinaOfferte() == 1);
	}
	
	public boolean isMainSxUltimiVisualizzati() {
		return (getFlgMainSxUltimiVisualizzati() == 1);
	}
	
	/**
	 * The box is shown only when both text and title exist for that language.
	 */
	public boolean isMainSxText(String l_lang) {
		return !getMainSxText(l_lang).isEmpty() && !getMainSxTitle(l_lang).isEmpty();
	}
	
	/**
	 * Both the text and the title are needed for the given language.
	 */
	public boolean isMainTestoCentrale(String l_lang) {
		return !getMainTestoCentrale(l_lang).isEmpty() && !getMainTestoTitle(l_lang).isEmpty();
	}
	
	public boolean isDetailDxVetrinaBestseller() {
		return (getFlgDetailDxVetrinaBestseller() == 1);
	}
	
	public boolean isCheckoutGuest() {
		return (getFlgCheckoutGuest() == 1);
	}
	
	public boolean isCoupon() {
		return (getFlgCoupon() == 1);
	}
	
	public boolean isDetailDxText(String l_lang) {
		return !getDetailDxText(l_lang).isEmpty() && !getDetailDxTitle(l_lang).isEmpty();
	}
	
	/**
	 * The phone is shown only when its flag is on and the number is not empty after trimming.
	 */
	public boolean isTelefonoAttivita() {
		if (getFlgTopTelefono() == 0 || getTelefonoAttivita().isEmpty()) {
			return false;
		}
		return true;
	}
}
