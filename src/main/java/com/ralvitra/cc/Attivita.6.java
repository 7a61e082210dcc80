package com.ralvitra.cc;
import com.ralvitra.anag.Comune;
import com.ralvitra.anag.Users;
import com.ralvitra.common.CrontabInterface;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.mail.MailMessage;
import com.ralvitra.mail.MailProperties;
import java.io.Serializable;
import java.net.URLEncoder;
import javax.servlet.http.HttpServletRequest;

/**
 * Per-activity settings: theme colours, payment and tracking keys, headquarters address and fiscal
 * data, and display flags. String getters never return null, and most return the value trimmed.
 */
public class Attivita extends DBAdapter implements Serializable, AddImgInterface, CrontabInterface {
    
    private String wwwAddress;
    private String topFontColorHex;
    private String backgroundColorHex;
    private String backgroundColorFooterHex;
    private String backgroundColorNavHoverHex;
    private String backgroundCustomFeatureBox;
    private String headCategorieBorderColorHex;
    private String mainTextColorHex;
    private String mainSubtitleBottomBorderHex;
    private String leftMenuTextColorHex;
    private String leftMenuSubTextColorHex;
    private String subtitleHex;
    private String bodyBackgroundHex;
    private String footerTextH5Hex;
    private String footerTextliHex;
    private String footerTextliAHex;
    private String paypalClientId;
    private String paypalClientSecret;
    private String mailchimpSubscribeForm;
    private String tagManagerHead;
    private String tagManagerBody;
    private double costoContrassegno;
    private long flgDetailCompara;
    private long flgDetailWishlist;
    private long flgDetailShareAddThis;
    private long flgMainMiniBanner;
    private String indirizzoSede;
    private String numeroCivicoSede;
    private long id_comuneSede;
    private String descrizioneComuneSede;
    private String descrizioneProvinciaSede;
    private String capComuneSede;
    private Comune comuneSede;
    private String capZonaSede;
    private String telefonoSede;
    private String codFisc;
    private String pIva;
    private String pec;
    private String codiceIdentificativoFE;
    private String contatto;        
    
    public ResParm sendResoMailMessage(){
        ResParm rp = new ResParm(true);
        return rp;
    }
    public ResParm sendMLMailMessage(Users l_user, String lang, HttpServletRequest req){
        ResParm rp = new ResParm(true);
        try{
            // An empty language falls back to "it". A null lang throws inside the try, which the
            // catch turns into a failed ResParm instead of an escaped exception.
            if(lang.equals(""))lang="it";
            MailMessage mf = new MailMessage(getApFull(),getDocBase()+l_user.getMLMailMessage(lang));
            mf.setQuestionMark(false);
            String indirizzoWWW = getWwwAddressParm();
            // The activation link is built only when the user has a control code. Otherwise the
            // codiceConferma placeholder is never set on the message.
            if(!l_user.getControlCode().isEmpty()){
            String codiceConferma = "<a href=\"http://"
                    +indirizzoWWW
                    +"/Users.abl?mlCzy="
                    +URLEncoder.encode(crypt(l_user.getControlCode()),"UTF-8")
                    +"\">"+this.translate("Clicca qui per attivare", l_user.getLangMl())+" </a>";
            mf.setString("codiceConferma", codiceConferma);
            }
            sendMailStandardData(mf,lang,req);
            MailProperties mp = new MailProperties();
            mp.setProperty("FROM",getMailFrom());
            mp.setProperty("TO", l_user.getEMail());
            // The activity address is always blind-copied. Any extra Bcc addresses are appended
            // after it, separated by a comma.
            if (!this.getMailBcc().isEmpty()) {
                mp.put("BCC", this.getEmailAttivita() + "," + this.getMailBcc());
            } else {
                mp.setProperty("BCC", this.getEmailAttivita());
            }
            // The subject is the template's own subject, then " - ", then the translated suffix.
            mp.setProperty("SUBJECT",mf.getMailSubject()+" - " + translate("Iscrizione Newslette ",lang));
            // The sender's result replaces rp, so its status is what the caller sees when no
            // exception occurs.
            rp = mf.sendMailMessage(mp,true);
        }catch(Exception e){
            handleDebug(e);
            rp.setStatus(false);
            rp.setMsg(e.toString()+"\n"+e.getMessage());
        }
        return rp;
    }
    
    public String getWwwAddress() {
        // A null address reads as "", and surrounding spaces are removed because the value is
        // concatenated into links.
        return wwwAddress==null?"":wwwAddress.trim();
    }

    public void setWwwAddress(String wwwAddress) {
        this.wwwAddress = wwwAddress;
    }

    public String getTopFontColorHex() {
        // Unlike the other colour getters, this one returns the stored value without trimming.
        return topFontColorHex==null?"":topFontColorHex;
    }

    public void setTopFontColorHex(String topFontColor) {
        this.topFontColorHex = topFontColor;
    }

    public String getBackgroundColorHex() {
        return backgroundColorHex==null?"":backgroundColorHex.trim();
    }

    public void setBackgroundColorHex(String backgroundColorHex) {
        this.backgroundColorHex = backgroundColorHex;
    }

    public String getBackgroundColorFooterHex() {
        return backgroundColorFooterHex==null?"":backgroundColorFooterHex.trim();
    }

    public void setBackgroundColorFooterHex(String backgroundColorFooterHex) {
        this.backgroundColorFooterHex = backgroundColorFooterHex;
    }

    public String getBackgroundColorNavHoverHex() {
        return backgroundColorNavHoverHex==null?"":backgroundColorNavHoverHex.trim();
    }

    public void setBackgroundColorNavHoverHex(String backgroundColorNavHoverHex) {
        this.backgroundColorNavHoverHex = backgroundColorNavHoverHex;
    }

    public String getBackgroundCustomFeatureBox() {
        return backgroundCustomFeatureBox==null?"":backgroundCustomFeatureBox.trim();
    }

    public void setBackgroundCustomFeatureBox(String backgroundCustomFeatureBox) {
        this.backgroundCustomFeatureBox = backgroundCustomFeatureBox;
    }

    public String getHeadCategorieBorderColorHex() {
        return headCategorieBorderColorHex==null?"":headCategorieBorderColorHex.trim();
    }

    public void setHeadCategorieBorderColorHex(String headCategorieBorderColorHex) {
        this.headCategorieBorderColorHex = headCategorieBorderColorHex;
    }

    public String getMainTextColorHex() {
        return mainTextColorHex==null?"":mainTextColorHex.trim();
    }

    public void setMainTextColorHex(String mainTextColorHex) {
        this.mainTextColorHex = mainTextColorHex;
    }

    public String getLeftMenuTextColorHex() {
        return leftMenuTextColorHex==null?"":leftMenuTextColorHex.trim();
    }

    public void setLeftMenuTextColorHex(String leftMenuTextColorHex) {
        this.leftMenuTextColorHex = leftMenuTextColorHex;
    }

    public String getLeftMenuSubTextColorHex() {
        return leftMenuSubTextColorHex==null?"":leftMenuSubTextColorHex.trim();
    }

    public void setLeftMenuSubTextColorHex(String leftMenuSubTextColorHex) {
        this.leftMenuSubTextColorHex = leftMenuSubTextColorHex;
    }

    public String getSubtitleHex() {
        return subtitleHex==null?"":subtitleHex.trim();
    }

    public void setSubtitleHex(String subtitleHex) {
        this.subtitleHex = subtitleHex;
    }

    public String getBodyBackgroundHex() {
        return bodyBackgroundHex==null?"":bodyBackgroundHex.trim();
    }

    public void setBodyBackgroundHex(String bodyBackgroundHex) {
        this.bodyBackgroundHex = bodyBackgroundHex;
    }

    /**
     * @return the footerTextH5Hex
     */
    public String getFooterTextH5Hex() {
        return footerTextH5Hex==null?"":footerTextH5Hex.trim();
    }

    /**
     * @param footerTextH5Hex the footerTextH5Hex to set
     */
    public void setFooterTextH5Hex(String footerTextH5Hex) {
        this.footerTextH5Hex = footerTextH5Hex;
    }

    /**
     * @return the footerTextliHex
     */
    public String getFooterTextliHex() {
        return footerTextliHex==null?"":footerTextliHex.trim();
    }

    /**
     * @param footerTextliHex the footerTextliHex to set
     */
    public void setFooterTextliHex(String footerTextliHex) {
        this.footerTextliHex = footerTextliHex;
    }
    

    public String getFooterTextliAHex() {
        return footerTextliAHex==null?"":footerTextliAHex.trim();
    }

    public void setFooterTextliAHex(String footerTextliAHex) {
        this.footerTextliAHex = footerTextliAHex;
    }

    public String getPaypalClientId() {
        return paypalClientId==null?"":paypalClientId.trim();
    }

    public void setPaypalClientId(String paypalApiPwd) {
        this.paypalClientId = paypalApiPwd;
    }

    public String getPaypalClientSecret() {
        return paypalClientSecret==null?"":paypalClientSecret.trim();
    }

    public void setPaypalClientSecret(String paypalApiSignature) {
        this.paypalClientSecret = paypalApiSignature;
    }

    public double getCostoContrassegno() {
        return costoContrassegno;
    }

    public void setCostoContrassegno(double costoContrassegno) {
        this.costoContrassegno = costoContrassegno;
    }
    
    /**
     * The language must not be null. Only an empty string is replaced by "it" before the
     * per-language lookup. The other text getters below follow the same rule.
     */
    public String getMainSxTitle(String l_lang) {
        if(l_lang.isEmpty())l_lang="it";
        return getDescTxtLang("mainSxTitle",l_lang);
    }
    public String getCartTitle(String l_lang) {
        if(l_lang.isEmpty())l_lang="it";
        return getDescTxtLang("cartTitle",l_lang);
    }
    public String getCartText(String l_lang) {
        if(l_lang.isEmpty())l_lang="it";
        return getDescTxtLang("cartText",l_lang);
    }
    public String getPrivacy(String l_lang) {
        if(l_lang.isEmpty())l_lang="it";
        return getDescTxtLang("privacy",l_lang);
    }
    public String getTermConditions(String l_lang) {
        if(l_lang.isEmpty())l_lang="it";
        return getDescTxtLang("termConditions",l_lang);
    }
    public boolean isSocial(String l_lang) {
        // True if any one of the four social channels is configured. The TripAdvisor check depends
        // on the language.
        if(this.isFacebook()||this.isTwitter()||this.isInstagram()||this.isTripAdvisorScript(l_lang)) return true;
        return false;
    }

    public String getReturnConditions(String l_lang) {
        if(l_lang.isEmpty())l_lang="it";
        return getDescTxtLang("returnConditions",l_lang);
    }
    public String getDetailDxTitle(String l_lang) {
        if(l_lang.isEmpty())l_lang="it";
        return getDescTxtLang("detailDxTitle",l_lang);
    }
    public String getDetailXsTitle(String l_lang) {
        if(l_lang.isEmpty())l_lang="it";
        return getDescTxtLang("detailXsTitle",l_lang);
    }
    /**
     * Both the cart title and the cart text must be non-empty in the resolved language for the
     * cart text block to count as present.
     */
    public boolean isCartText(String l_lang){return !this.getCartText(l_lang).isEmpty()&&!this.getCartTitle(l_lang).isEmpty();}
    @Override
    public boolean useDescLangTables(){return true;}
    
    private long flgNewsletterType;


    
    public long getFlgNewsletterType() {
        return flgNewsletterType;
    }

    public void setFlgNewsletterType(long flgNewsletterType) {
        this.flgNewsletterType = flgNewsletterType;
    }

    public String getMailchimpSubscribeForm() {
        return mailchimpSubscribeForm==null?"":mailchimpSubscribeForm.trim();
    }

    public void setMailchimpSubscribeForm(String mailchimpSubscribeForm) {
        this.mailchimpSubscribeForm = mailchimpSubscribeForm;
    }

    public String getTagManagerHead() {
        return tagManagerHead==null?"":tagManagerHead.trim();
    }

    public void setTagManagerHead(String tagManagerHead) {
        this.tagManagerHead = tagManagerHead;
    }

    public String getTagManagerBody() {
        return tagManagerBody==null?"":tagManagerBody.trim();
    }

    public void setTagManagerBody(String tagManagerBody) {
        this.tagManagerBody = tagManagerBody;
    }
    
    public static final String getNewsletterType(long l_flgNewsletterType){
        // The long is narrowed to int before the switch, so only its low 32 bits count. For
        // example, 4294967297L becomes 1 and yields "Interna", and any value outside 0 to 2 yields
        // "??".
        switch((int)l_flgNewsletterType){
            case 0: return "Nessuna";
            case 1: return "Interna";
            case 2: return "Mailchimp";
            default: return "??";
        }
    }
    public String getNewsletterType(){
        return getNewsletterType(getFlgNewsletterType());
    }

    public long getFlgDetailCompara() {
        return flgDetailCompara;
    }

    public void setFlgDetailCompara(long flgDetailCompara) {
        this.flgDetailCompara = flgDetailCompara;
    }

    public long getFlgDetailWishlist() {
        return flgDetailWishlist;
    }

    public void setFlgDetailWishlist(long flgDetailWishlist) {
        this.flgDetailWishlist = flgDetailWishlist;
    }

    public long getFlgDetailShareAddThis() {
        return flgDetailShareAddThis;
    }

    public void setFlgDetailShareAddThis(long flgDetailShareAddThis) {
        this.flgDetailShareAddThis = flgDetailShareAddThis;
    }
    
    public boolean isDetailWishlist(){
        // Any non-zero value turns the wishlist on.
        return getFlgDetailWishlist()!=0;
    }
    public boolean isLingueAttive(){
        // The language selector is active only when its flag is set and the activity actually
        // lists languages.
        if (getFlgTopLingue() == 0 || getTopLingueAttivita().isEmpty()) {
            return false;
        }
        return true;
    }
    // reviews are disabled whatever the flag says
    public boolean isDetailReviews(){
        return getFlgDetailReviews()==0?false:false;
    }

    public boolean isMainBanner() {
        return this.getFlgMainBanner() != 0;
    }

    public boolean isMainUltimi() {        
        // Unlike most flags here, which treat any non-zero value as on, this one must be exactly
        // 1, and the count must be positive. A flag of 2, or a count of 0, disables the block.
        return this.getFlgMainUltimi() == 1&&getMainUltimiNum()>0;
    }

    
    public boolean isMainUltimaNews() {
        return this.getFlgMainUltimaNews()!=0;
    }

    public boolean isMainVetrina() {
        return this.getFlgMainVetrina() != 0;
    }

    public boolean isMainVetrinaCategorie() {
        return this.getFlgMainVetrinaCategorie() != 0;
    }
    public boolean isMainMiniBanner() {
        return this.getFlgMainMiniBanner() != 0;
    }
    public boolean isDetailRelatedProducts(){
                return this.getFlgDetailRelatedProducts() != 0;
    }
    public boolean isDetailCompara(){
        return this.getFlgDetailCompara() != 0;
    }
    
    public boolean isDetailDxVetrinaOfferte() {
        // Only the value 1 enables this box, so a flag of 2 reads as off.
        return this.getFlgDetailDxVetrinaOfferte()== 1;
    }

    public long getFlgMainMiniBanner() {
        return flgMainMiniBanner;
    }

    public void setFlgMainMiniBanner(long flgMainMiniBanner) {
        this.flgMainMiniBanner = flgMainMiniBanner;
    }

    /**
     * Builds "street number</br>cap city (province)</br>" for HTML output. The zone CAP wins over
     * the town CAP when present. The space after the street is added even when the number is
     * empty.
     */
    public String getIndirizzoCompletoAttivitaHtml(){
        StringBuilder sb = new StringBuilder();
        sb.append(this.getIndirizzoAttivita())
        .append(" ")
        .append(this.getNumeroCivicoAttivita())
        .append("</br>");
        // An empty zone CAP means the town's own CAP is used instead.
        if(this.getCapZonaAttivita().isEmpty())
            sb.append(this.getCapComuneAttivita());
        else
            sb.append(this.getCapZonaAttivita());
        sb
        .append(" ")
        .append(this.getDescrizioneComuneAttivita())
        .append(" (")
        .append(this.getDescrizioneProvinciaAttivita())
        .append(")</br>");
        return sb.toString();
    }

    public String getMainSubtitleBottomBorderHex() {
        return mainSubtitleBottomBorderHex==null?"":mainSubtitleBottomBorderHex.trim();
    }

    public void setMainSubtitleBottomBorderHex(String mainSubtitleBottomBorderHex) {
        this.mainSubtitleBottomBorderHex = mainSubtitleBottomBorderHex;
    }

    public boolean isNOSocialNOnewsletter(String l_lang){
        // True only when no social channel exists and the newsletter type is 0 ("Nessuna").
        if(!this.isSocial(l_lang)&&this.getFlgNewsletterType()==0)
            return true;
        return false;
    }
    public String getIndirizzoSede() {
        return indirizzoSede==null?"":indirizzoSede.trim();
    }

    public void setIndirizzoSede(String indirizzoSede) {
        this.indirizzoSede = indirizzoSede;
    }

    public String getNumeroCivicoSede() {
        return numeroCivicoSede==null?"":numeroCivicoSede.trim();
    }

    public void setNumeroCivicoSede(String numeroCivicoSede) {
        this.numeroCivicoSede = numeroCivicoSede;
    }

    public long getId_comuneSede() {
        return id_comuneSede;
    }

    /**
     * Changing the town id also drops the cached Comune; see getComuneSede.
     */
    public void setId_comuneSede(long id_comuneSede) {
        this.id_comuneSede = id_comuneSede;
        // Clearing the cached Comune makes the next getComuneSede call look it up again from the
        // new id, so a Comune loaded for the previous id is never returned.
        this.setComuneSede(null);
    }

    public String getDescrizioneComuneSede() {
        return descrizioneComuneSede==null?"":descrizioneComuneSede.trim();
    }

    public void setDescrizioneComuneSede(String descrizioneComuneSede) {
        this.descrizioneComuneSede = descrizioneComuneSede;
    }

    public String getDescrizioneProvinciaSede() {
        return descrizioneProvinciaSede==null?"":descrizioneProvinciaSede.trim();
    }

    public void setDescrizioneProvinciaSede(String descrizioneProvinciaSede) {
        this.descrizioneProvinciaSede = descrizioneProvinciaSede;
    }

    public String getCapComuneSede() {
        return capComuneSede==null?"":capComuneSede.trim();
    }

    public void setCapComuneSede(String capComuneSede) {
        this.capComuneSede = capComuneSede;
    }

    
    public Comune getComuneSede() {
        // The cached Comune and the current id are both passed to the lookup, and the result
        // replaces the cache. Only setId_comuneSede resets the cache.
        this.comuneSede = (Comune) this.getSecondaryObject(comuneSede, Comune.class, getId_comuneSede());
        return comuneSede;
    }

    public void setComuneSede(Comune comuneSede) {
        this.comuneSede = comuneSede;
    }

    public String getCapZonaSede() {
        return capZonaSede==null?"":capZonaSede.trim();
    }

    public void setCapZonaSede(String capZonaSede) {
        this.capZonaSede = capZonaSede;
    }

    public String getTelefonoSede() {
        return telefonoSede==null?"":telefonoSede.trim();
    }

    public void setTelefonoSede(String telefonoSede) {
        this.telefonoSede = telefonoSede;
    }

    public String getCodFisc() {
        return codFisc==null?"":codFisc.trim();
    }

    public void setCodFisc(String codFisc) {
        this.codFisc = codFisc;
    }

    public String getPIva() {
        return pIva==null?"":pIva.trim();
    }

    public void setPIva(String pIva) {
        this.pIva = pIva;
    }

    public String getPec() {
        return pec==null?"":pec.trim();
    }

    public void setPec(String pec) {
        this.pec = pec;
    }

    public String getCodiceIdentificativoFE() {
        // The code is trimmed and upper-cased, so mixed-case input always reads back in capitals.
        return codiceIdentificativoFE==null?"":codiceIdentificativoFE.trim().toUpperCase();
    }

    public void setCodiceIdentificativoFE(String codiceIdentificativoFE) {
        this.codiceIdentificativoFE = codiceIdentificativoFE;
    }

    /**
     * @return the contatto
     */
    public String getContatto() {
        return contatto==null?"":contatto.trim();
    }

    /**
     * @param contatto the contatto to set
     */
    public void setContatto(String contatto) {
        this.contatto = contatto;
    }
    public boolean isTagManagerAttivo(){
        // Both snippets are required. With only the head or only the body filled in, the tag
        // manager counts as inactive.
        if(!getTagManagerBody().isEmpty() && !getTagManagerHead().isEmpty())
            return true;
        else
            return false;
    
    }

    public long getQtaDisponibilitaBassa() {
        return qtaDisponibilitaBassa;
    }

    public void setQtaDisponibilitaBassa(long qtaDisponibilitaBassa) {
        this.qtaDisponibilitaBassa = qtaDisponibilitaBassa;
    }
    private long qtaDisponibilitaBassa;
    private long flgAcquistaSoloDisponibile;        

    public long getFlgAcquistaSoloDisponibile() {
        return flgAcquistaSoloDisponibile;
    }
}
