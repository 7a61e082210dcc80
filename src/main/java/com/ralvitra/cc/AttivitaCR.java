/*
 * Holds search criteria for activity records: ids of the activity, its type, its clifor and its
 * comune, descriptive and address text, a registration date and a long series of flag and text
 * settings for page sections and social accounts. Each value has its own setter and getter. Every
 * String getter turns null into an empty string and trims other values, while numeric and date
 * getters return the stored value unchanged. The three related objects are cached in fields and
 * fetched through the inherited getSecondaryObject, keyed by the matching id. Each id setter
 * clears its cached object so that the id and the object stay in step.
 */
package com.ralvitra.cc;

import com.ralvitra.anag.Clifor;
import com.ralvitra.anag.Comune;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

/**
 * Extends CRAdapter, which supplies the parent constructors and the getSecondaryObject call used
 * by the three lazy getters at the end.
 */
public class AttivitaCR extends CRAdapter{
	
	/**
	 * Id of the activity itself; unlike the other three ids, its setter clears no cached object.
	 */
	private long id_attivita;
	/**
	 * Key that getTipoAttivita passes to getSecondaryObject; changing it through its setter also
	 * drops the cached tipoAttivita.
	 */
	private long id_tipoAttivita;
	private long id_clifor;
	private String nomeAttivita;
	private String descrizioneAttivita;
	private String indirizzoAttivita;
	private String numeroCivicoAttivita;
	private long id_comune;
	private String descrizioneComuneAttivita;
	private String descrizioneProvinciaAttivita;
	private String capComuneAttivita;
	/**
	 * Stored and returned unchanged; no range is checked here, so any long is accepted, as for
	 * every flag field below.
	 */
	private long flgGusti;
	/**
	 * Kept by reference and returned as is, so the getter can return null when nothing was set.
	 */
	private java.sql.Date dataIscrizione;
	private String codiceAttivita;
	private String noteAttivita;
    private String imgTmst;

    /**
     * Spelled fgl rather than flg, and its setter and getter keep that spelling, so callers must
     * use it too.
     */
    private long fglMainSxCategorie;
    private long flgMainSxVetrinaBestseller;
    private long flgMainSxVetrinaOfferte;
    private long flgMainSxUltimiVisualizzati;
    private String mainSxText;
    private long flgMainBanner;
    private long flgMainVetrina;
    private long flgMainVetrinaCategorie;
    private long flgTopTelefono;
    private long flgTopLingue;
    private long flgTopMail;
    /**
     * Stored as given with no check of its format; the getter only trims it, as it does for
     * headColoreHex.
     */
    private String topColoreHex;
    private long flgHeadCategorie;
    private long flgHeadMarche;
    private long flgHeadNewsType;
    private long flgHeadPagine;
    private String headColoreHex;
    private long flgDetailReviews;
    private long flgDetailRelatedProducts;
    private String detailDxText;
    private long flgDetailDxVetrinaBestseller;
    private long flgDetailDxVetrinaOfferte;
    private long flgCoupon;
    private long flgCheckoutGuest;
    private String accountFacebook;
    private String accountTwitter;
    private String accountInstagram;
    private long flgSocialSide;
    private long flgFooterSocial;
    
    /**
     * Cached related objects, filled lazily by their getters and reset to null by the matching id
     * setter.
     */
    private TipoAttivita tipoAttivita;
    private Clifor clifor;
    private Comune comune;

    /**
     * Static form that only forwards the flag to Attivita.getHeadNewsType, so both classes map a
     * flag value to the same string.
     */
    public static final String getHeadNewsType(long l_flgHeadNewsType){
        return Attivita.getHeadNewsType(l_flgHeadNewsType);
    } //getHeadNewsType
    /**
     * Passes this object's current flgHeadNewsType to the static version, so the result follows
     * the last setFlgHeadNewsType call.
     */
    public String getHeadNewsType(){
        return getHeadNewsType(getFlgHeadNewsType());
    } //getHeadNewsType
    
	/**
	 * Only stores the id; no related object depends on it in this class.
	 */
	public void setId_attivita(long newId_attivita){
		id_attivita=newId_attivita;
	} //setId_attivita
	/**
	 * Clearing the cached type makes the next getTipoAttivita pass null and the new id to
	 * getSecondaryObject, instead of returning the object tied to the old id.
	 */
	public void setId_tipoAttivita(long newId_tipoAttivita){
		id_tipoAttivita=newId_tipoAttivita;
		setTipoAttivita(null);
	} //setId_tipoAttivita
	/**
	 * Same rule as setId_tipoAttivita: the cached Clifor is dropped so getClifor works from the
	 * new id.
	 */
	public void setId_clifor(long newId_clifor){
		id_clifor=newId_clifor;
		setClifor(null);
	} //setId_clifor
	public void setNomeAttivita(String newNomeAttivita){
		nomeAttivita=newNomeAttivita;
	} //setNomeAttivita
	public void setDescrizioneAttivita(String newDescrizioneAttivita){
		descrizioneAttivita=newDescrizioneAttivita;
	} //setDescrizioneAttivita
	public void setIndirizzoAttivita(String newIndirizzoAttivita){
		indirizzoAttivita=newIndirizzoAttivita;
	} //setIndirizzoAttivita
	public void setNumeroCivicoAttivita(String newNumeroCivicoAttivita){
		numeroCivicoAttivita=newNumeroCivicoAttivita;
	} //setNumeroCivicoAttivita
	/**
	 * Drops the cached Comune so getComune works from the new id rather than the previous one.
	 */
	public void setId_comune(long newId_comune){
		id_comune=newId_comune;
		setComune(null);
	} //setId_comune
	public void setDescrizioneComuneAttivita(String newDescrizioneComuneAttivita){
		descrizioneComuneAttivita=newDescrizioneComuneAttivita;
	} //setDescrizioneComuneAttivita
	public void setDescrizioneProvinciaAttivita(String newDescrizioneProvinciaAttivita){
		descrizioneProvinciaAttivita=newDescrizioneProvinciaAttivita;
	} //setDescrizioneProvinciaAttivita
	public void setCapComuneAttivita(String newCapComuneAttivita){
		capComuneAttivita=newCapComuneAttivita;
	} //setCapComuneAttivita
	public void setFlgGusti(long newFlgGusti){
		flgGusti=newFlgGusti;
	} //setFlgGusti
	public void setDataIscrizione(java.sql.Date newDataIscrizione){
		dataIscrizione=newDataIscrizione;
	} //setDataIscrizione
	public void setCodiceAttivita(String newCodiceAttivita){
		codiceAttivita=newCodiceAttivita;
	} //setCodiceAttivita
	public void setNoteAttivita(String newNoteAttivita){
		noteAttivita=newNoteAttivita;
	} //setNoteAttivita
    public void setImgTmst(String newImgTmst){
        imgTmst=newImgTmst;
    } //setImgTmst
    public void setFglMainSxCategorie(long newFglMainSxCategorie){
        fglMainSxCategorie=newFglMainSxCategorie;
    } //setFglMainSxCategorie
    public void setFlgMainSxVetrinaBestseller(long newFlgMainSxVetrinaBestseller){
        flgMainSxVetrinaBestseller=newFlgMainSxVetrinaBestseller;
    } //setFlgMainSxVetrinaBestseller
    public void setFlgMainSxVetrinaOfferte(long newFlgMainSxVetrinaOfferte){
        flgMainSxVetrinaOfferte=newFlgMainSxVetrinaOfferte;
    } //setFlgMainSxVetrinaOfferte
    public void setFlgMainSxUltimiVisualizzati(long newFlgMainSxUltimiVisualizzati){
        flgMainSxUltimiVisualizzati=newFlgMainSxUltimiVisualizzati;
    } //setFlgMainSxUltimiVisualizzati
    public void setMainSxText(String newMainSxText){
        mainSxText=newMainSxText;
    } //setMainSxText
    public void setFlgMainBanner(long newFlgMainBanner){
        flgMainBanner=newFlgMainBanner;
    } //setFlgMainBanner
    public void setFlgMainVetrina(long newFlgMainVetrina){
        flgMainVetrina=newFlgMainVetrina;
    } //setFlgMainVetrina
    public void setFlgMainVetrinaCategorie(long newFlgMainVetrinaCategorie){
        flgMainVetrinaCategorie=newFlgMainVetrinaCategorie;
    } //setFlgMainVetrinaCategorie
    public void setFlgTopTelefono(long newFlgTopTelefono){
        flgTopTelefono=newFlgTopTelefono;
    } //setFlgTopTelefono
    public void setFlgTopLingue(long newFlgTopLingue){
        flgTopLingue=newFlgTopLingue;
    } //setFlgTopLingue
    public void setFlgTopMail(long newFlgTopMail){
        flgTopMail=newFlgTopMail;
    } //setFlgTopMail
    public void setTopColoreHex(String newTopColoreHex){
        topColoreHex=newTopColoreHex;
    } //setTopColoreHex
    public void setFlgHeadCategorie(long newFlgHeadCategorie){
        flgHeadCategorie=newFlgHeadCategorie;
    } //setFlgHeadCategorie
    public void setFlgHeadMarche(long newFlgHeadMarche){
        flgHeadMarche=newFlgHeadMarche;
    } //setFlgHeadMarche
    public void setFlgHeadNewsType(long newFlgHeadNewsType){
        flgHeadNewsType=newFlgHeadNewsType;
    } //setFlgHeadNewsType
    public void setFlgHeadPagine(long newFlgHeadPagine){
        flgHeadPagine=newFlgHeadPagine;
    } //setFlgHeadPagine
    public void setHeadColoreHex(String newHeadColoreHex){
        headColoreHex=newHeadColoreHex;
    } //setHeadColoreHex
    public void setFlgDetailReviews(long newFlgDetailReviws){
        flgDetailReviews=newFlgDetailReviws;
    } //setFlgDetailReviews
    public void setFlgDetailRelatedProducts(long newFlgDetailRelatedProducts){
        flgDetailRelatedProducts=newFlgDetailRelatedProducts;
    } //setFlgDetailRelatedProducts
    public void setDetailDxText(String newDetailDxText){
        detailDxText=newDetailDxText;
    } //setDetailDxText
    public void setFlgDetailDxVetrinaBestseller(long newFlgDetailDxVetrinaBestseller){
        flgDetailDxVetrinaBestseller=newFlgDetailDxVetrinaBestseller;
    } //setFlgDetailDxVetrinaBestseller
    public void setFlgDetailDxVetrinaOfferte(long newFlgDetailDxVetrinaOfferte){
        flgDetailDxVetrinaOfferte=newFlgDetailDxVetrinaOfferte;
    } //setFlgDetailDxVetrinaOfferte
    public void setFlgCoupon(long newFlgCoupon){
        flgCoupon=newFlgCoupon;
    } //setFlgCoupon
    public void setFlgCheckoutGuest(long newFlgCheckoutGuest){
        flgCheckoutGuest=newFlgCheckoutGuest;
    } //setFlgCheckoutGuest
    public void setAccountFacebook(String newAccountFacebook){
        accountFacebook=newAccountFacebook;
    } //setAccountFacebook
    public void setAccountTwitter(String newAccountTwitter){
        accountTwitter=newAccountTwitter;
    } //setAccountTwitter
    public void setAccountInstagram(String newAccountInstagram){
        accountInstagram=newAccountInstagram;
    } //setAccountInstagram
    public void setFlgSocialSide(long newFlgSocialSide){
        flgSocialSide=newFlgSocialSide;
    } //setFlgSocialSide
    public void setFlgFooterSocial(long newFlgFooterSocial){
        flgFooterSocial=newFlgFooterSocial;
    } //setFlgFooterSocial
    
	public long getId_attivita(){
		return id_attivita;
	} //getId_attivita
	public long getId_tipoAttivita(){
		return id_tipoAttivita;
	} //getId_tipoAttivita
	public long getId_clifor(){
		return id_clifor;
	} //getId_clifor
	/**
	 * Null reads as empty and other values are trimmed, for example "  Bar Roma " gives "Bar
	 * Roma"; every String getter below follows the same pattern, so callers need no null check on
	 * the result.
	 */
	public String getNomeAttivita(){
		return (nomeAttivita==null)?"":nomeAttivita.trim();
	} //getNomeAttivita
	public String getDescrizioneAttivita(){
		return (descrizioneAttivita==null)?"":descrizioneAttivita.trim();
	} //getDescrizioneAttivita
	public String getIndirizzoAttivita(){
		return (indirizzoAttivita==null)?"":indirizzoAttivita.trim();
	} //getIndirizzoAttivita
	public String getNumeroCivicoAttivita(){
		return (numeroCivicoAttivita==null)?"":numeroCivicoAttivita.trim();
	} //getNumeroCivicoAttivita
	public long getId_comune(){
		return id_comune;
	} //getId_comune
	public String getDescrizioneComuneAttivita(){
		return (descrizioneComuneAttivita==null)?"":descrizioneComuneAttivita.trim();
	} //getDescrizioneComuneAttivita
	public String getDescrizioneProvinciaAttivita(){
		return (descrizioneProvinciaAttivita==null)?"":descrizioneProvinciaAttivita.trim();
	} //getDescrizioneProvinciaAttivita
	public String getCapComuneAttivita(){
		return (capComuneAttivita==null)?"":capComuneAttivita.trim();
	} //getCapComuneAttivita
	/**
	 * Returned exactly as stored; zero when never set, since long fields start at zero.
	 */
	public long getFlgGusti(){
		return flgGusti;
	} //getFlgGusti
	/**
	 * The only object-valued getter without a null guard: returns null when no date was set.
	 */
	public java.sql.Date getDataIscrizione(){
		return dataIscrizione;
	} //getDataIscrizione
	public String getCodiceAttivita(){
		return (codiceAttivita==null)?"":codiceAttivita.trim();
	} //getCodiceAttivita
	public String getNoteAttivita(){
		return (noteAttivita==null)?"":noteAttivita.trim();
	} //getNoteAttivita
    public String getImgTmst(){
        return (imgTmst==null)?"":imgTmst.trim();
    } //getImgTmst
    public long getFglMainSxCategorie(){
        return fglMainSxCategorie;
    } //getFglMainSxCategorie
    public long getFlgMainSxVetrinaBestseller(){
        return flgMainSxVetrinaBestseller;
    } //getFlgMainSxVetrinaBestseller
    public long getFlgMainSxVetrinaOfferte(){
        return flgMainSxVetrinaOfferte;
    } //getFlgMainSxVetrinaOfferte
    public long getFlgMainSxUltimiVisualizzati(){
        return flgMainSxUltimiVisualizzati;
    } //getFlgMainSxUltimiVisualizzati
    public String getMainSxText(){
        return (mainSxText==null)?"":mainSxText.trim();
    } //getMainSxText
    public long getFlgMainBanner(){
        return flgMainBanner;
    } //getFlgMainBanner
    public long getFlgMainVetrina(){
        return flgMainVetrina;
    } //getFlgMainVetrina
    public long getFlgMainVetrinaCategorie(){
        return flgMainVetrinaCategorie;
    } //getFlgMainVetrinaCategorie
    public long getFlgTopTelefono(){
        return flgTopTelefono;
    } //getFlgTopTelefono
    public long getFlgTopLingue(){
        return flgTopLingue;
    } //getFlgTopLingue
    public long getFlgTopMail(){
        return flgTopMail;
    } //getFlgTopMail
    public String getTopColoreHex(){
        return (topColoreHex==null)?"":topColoreHex.trim();
    } //getTopColoreHex
    public long getFlgHeadCategorie(){
        return flgHeadCategorie;
    } //getFlgHeadCategorie
    public long getFlgHeadMarche(){
        return flgHeadMarche;
    } //getFlgHeadMarche
    /**
     * Raw value; getHeadNewsType turns it into a string through Attivita.
     */
    public long getFlgHeadNewsType(){
        return flgHeadNewsType;
    } //getFlgHeadNewsType
    public long getFlgHeadPagine(){
        return flgHeadPagine;
    } //getFlgHeadPagine
    public String getHeadColoreHex(){
        return (headColoreHex==null)?"":headColoreHex.trim();
    } //getHeadColoreHex
    public long getFlgDetailReviews(){
        return flgDetailReviews;
    } //getFlgDetailReviews
    public long getFlgDetailRelatedProducts(){
        return flgDetailRelatedProducts;
    } //getFlgDetailRelatedProducts
    public String getDetailDxText(){
        return (detailDxText==null)?"":detailDxText.trim();
    } //getDetailDxText
    public long getFlgDetailDxVetrinaBestseller(){
        return flgDetailDxVetrinaBestseller;
    } //getFlgDetailDxVetrinaBestseller
    public long getFlgDetailDxVetrinaOfferte(){
        return flgDetailDxVetrinaOfferte;
    } //getFlgDetailDxVetrinaOfferte
    public long getFlgCoupon(){
        return flgCoupon;
    } //getFlgCoupon
    public long getFlgCheckoutGuest(){
        return flgCheckoutGuest;
    } //getFlgCheckoutGuest
    public String getAccountFacebook(){
        return (accountFacebook==null)?"":accountFacebook.trim();
    } //getAccountFacebook
    public String getAccountTwitter(){
        return (accountTwitter==null)?"":accountTwitter.trim();
    } //getAccountTwitter
    public String getAccountInstagram(){
        return (accountInstagram==null)?"":accountInstagram.trim();
    } //getAccountInstagram
    public long getFlgSocialSide(){
        return flgSocialSide;
    } //getFlgSocialSide
    public long getFlgFooterSocial(){
        return flgFooterSocial;
    } //getFlgFooterSocial
    
	/**
	 * Both constructors only delegate to CRAdapter; the second passes the given ApplParmFull up
	 * unchanged.
	 */
	public AttivitaCR(){ super(); } //AttivitaCR
	public AttivitaCR(ApplParmFull newApplParmFull){ super(newApplParmFull); } //AttivitaCR
	
	
	/**
	 * Assigning an object does not change id_tipoAttivita, so a caller setting both must keep them
	 * consistent; calling setId_tipoAttivita afterwards clears the object again.
	 */
	public void setTipoAttivita(TipoAttivita newTipoAttivita){ tipoAttivita = newTipoAttivita; } //setTipoAttivita
	/**
	 * Hands the cached field, the class and the current id to getSecondaryObject and stores
	 * whatever comes back, so later calls reuse it until setId_tipoAttivita or setTipoAttivita
	 * replaces it.
	 */
	public TipoAttivita getTipoAttivita(){
		tipoAttivita = getSecondaryObject(tipoAttivita,TipoAttivita.class,getId_tipoAttivita());
		return tipoAttivita;
	} //getTipoAttivita
	public void setClifor(Clifor newClifor){ clifor = newClifor; } //setClifor
	/**
	 * Same lazy pattern as getTipoAttivita, keyed by id_clifor.
	 */
	public Clifor getClifor(){
		clifor = getSecondaryObject(clifor,Clifor.class,getId_clifor());
		return clifor;
	} //getClifor
	public void setComune(Comune newComune){ comune = newComune; } //setComune
	/**
	 * Same lazy pattern, keyed by id_comune; setComune and setId_comune are the only ways to
	 * replace the cached value.
	 */
	public Comune getComune(){
		comune = getSecondaryObject(comune,Comune.class,getId_comune());
		return comune;
	} //getComune
	
} //AttivitaCR
