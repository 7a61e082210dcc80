/*
 * Holds one document type, a row of TIPO_DOCUMENTO, with its accounting, warehouse, menu and PDF
 * print settings, and turns the numeric flag codes into display labels. Linked records (counter,
 * the two warehouse causals, typology, print type, child type) are loaded lazily through
 * getSecondaryObject and cached in fields. Each id setter clears the matching cached object, so
 * the next getter reloads it. Links between types live in DocPrel rows: findDocPrel lists the
 * types this one picks rows from, findDocGen lists the types it can generate, and save()
 * recomputes flgTipoDocumentoPrelevabile from the latter before calling the parent save. Finders
 * build WHERE clauses with WcString, bind user text as statement parameters, and either hand the
 * statement to findFirstRecord or return a Vectumerator of rows.
 */
package com.ralvitra.contab;

import com.ralvitra.anag.Contatore;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Vectumerator;
import com.lowagie.text.Font;
import com.lowagie.text.pdf.BaseFont;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Bean over TIPO_DOCUMENTO. The inherited adapter supplies the connection, row loading and
 * persistence. This class adds checks and derived flags in save, lazy loading of linked records,
 * and lookups from flag code to label.
 */
public class TipoDocumento extends _ContabAdapter implements Serializable {
	private static final long serialVersionUID = -7366593986745626814L;
    private static final Font PDF_f_Default = new Font(Font.TIMES_ROMAN, 10, Font.NORMAL);

    /**
     * Typology codes, compared with the linked typology's codice through getFlgTipologia. They are
     * not contiguous. Code 20 is used by findByCR as a filter that matches codes 1 or 2.
     */
    public static final int TIPOLOGIA_ALTRO = 99;
    public static final int TIPOLOGIA_BOLLA = 0;
    public static final int TIPOLOGIA_FATTURA_E_NOTA_CREDITO = 20;
    public static final int TIPOLOGIA_NOTA_CREDITO = 2;
    public static final int TIPOLOGIA_ORDINE = 3;
    public static final int TIPOLOGIA_SCONTRINO = 100;
    public static final int TIPOLOGIA_FATTURA = 1;
    public static final int TIPOLOGIA_RIPARAZIONE = 5;
    public static final int TIPOLOGIA_PRENOTAZIONE = 4;
    public static final int TIPOLOGIA_RICEVUTA = 150;
    public static final int TIPOLOGIA_RICEVUTA_A_CREDITO = 151;
    public static final int TIPOLOGIA_LAVORAZIONE_TESSITURA = 200;
    public static final int TIPOLOGIA_ORDINE_TAGLIO = 210;
    public static final int TIPOLOGIA_DISPOSIZIONE_TAGLIO = 220;
    public static final int TIPOLOGIA_ORDINE_A_FORNITORE = 8;

    /**
     * Search modes passed to the DocPrel finders: calcField uses TUTTI, and hasPadreConTipologia
     * uses NO_USATO.
     */
    public static final int TIPO_DOC_GEN_RICERCA_TUTTI = 0;
    public static final int TIPO_DOC_GEN_RICERCA_NO_USATO = 1;
    public static final int TIPO_DOC_GEN_RICERCA_SOLO_USATO = 2;

    /**
     * Sign of the stock movement: -1 unloads, 0 leaves stock alone, 1 loads. getMovMagazzino turns
     * each one into its label.
     */
    public static final int MOV_MAG_SU_ARTICOLO_NO = 0;
    public static final int MOV_MAG_SU_ARTICOLO_SCARICO = -1;
    public static final int MOV_MAG_SU_ARTICOLO_CARICO = 1;

    /**
     * Values of flgGestioneDoc. calcField looks for DocPrel rows only when the value is
     * RIGHE_PRELEVABILI_DAL_PADRE (1).
     */
    public static final int GEST_DOC_RIGHE_PRELEVABILI_DAL_PADRE = 1;
    public static final int GEST_DOC_CREA_FIGLIO = 0;
    public static final int GEST_DOC_NESSUNO = 9;
    
    /**
     * Values of flgOrdinamentoRigheStampa, turned into labels by getOrdinamentoRigheStampa; any
     * other value gives "??".
     */
    public static final int ORDINAMENTO_RIGHE_STAMPA_COME_INSERITO = 0;
    public static final int ORDINAMENTO_RIGHE_STAMPA_INVERSO = 1;
    public static final int ORDINAMENTO_RIGHE_STAMPA_DESCRIZIONE_RIGA = 2;
    public static final int ORDINAMENTO_RIGHE_STAMPA_CATEGORIZZATO = 3;
    
    /**
     * Print layout codes held in flgTipoStampa. When a TipoStampaDocumento is linked, save
     * overwrites the field with that record's codice.
     */
    public static final int TIPO_STAMPA_NESSUNA=-1;
    public static final int TIPO_STAMPA_FT_STD=0;
    public static final int TIPO_STAMPA_FT_STD_CON_PESI_E_COLLI=7;
    public static final int TIPO_STAMPA_FT_ACC=1;
    public static final int TIPO_STAMPA_DDT=2;
    public static final int TIPO_STAMPA_FT_PROFESS=3;
    public static final int TIPO_STAMPA_FT_PROFESS_S=4;
    public static final int TIPO_STAMPA_RIPARAZIONE=5;
    public static final int TIPO_STAMPA_FT_SEMPLICE=6;
    public static final int TIPO_STAMPA_SCONTRINO_FISCALE=9;
    public static final int TIPO_STAMPA_SCONTRINO_NON_FISCALE=10;
    public static final int TIPO_STAMPA_RICEVUTA=11;
    public static final int TIPO_STAMPA_FT_ACQUISTO=12;
    
    /**
     * The only two values that getClienteFornitore and the isFattura/isNotaCredito checks
     * recognise. An empty flag counts as both client and supplier.
     */
    public static final String CLIENTE_FORNITORE_CLIENTE="C";
    public static final String CLIENTE_FORNITORE_FORNITORE="F";
    
    /**
     * Font flags read by getPdfFont and getFontDocumento. Any other value falls back to Times
     * Roman in getPdfFont, and its label is "??".
     */
    public static final int FONT_TIMES_NEW_ROMAN = 0;
    public static final int FONT_HELVETICA = 1;
    public static final int FONT_HELVETICA_MONOSPACED = 2;
    
    /**
     * Values of flgFETipoNumeroFattura, turned into labels by getFETipoNumeroFattura.
     */
    public static final int FE_TIPO_NUMERO_FATTURA_COMPLETO = 0;
    public static final int FE_TIPO_NUMERO_FATTURA_PROGRESSIVO = 1;
    
    /**
     * Values of flgOss, turned into labels by getOss.
     */
    public static final int OSS_IVA_TUTTE = 0;
    public static final int OSS_SOLO_IVA_OSS = 1;
    public static final int OSS_SOLO_IVA_NON_OSS = 2;
    
    /**
     * The long is narrowed to int before the switch, so only its low 32 bits count: 4294967297
     * becomes 1 and yields "Solo Iva Oss". Codes outside 0-2 yield "????".
     */
    public static final String getOss(long l_flgOss){
	    switch((int)l_flgOss){
	    case(OSS_IVA_TUTTE):
	    	return "Qualsiasi Iva";
	    case(OSS_SOLO_IVA_OSS):
	    	return "Solo Iva Oss";
	    case(OSS_SOLO_IVA_NON_OSS):
	    	return "Solo Iva NON Oss";
	    }
	    return "????";    	
    }

    /**
     * Builds a new TipologiaDocumento on each call and looks it up by codice, so every call runs a
     * database query. The description comes from whatever record that lookup loads.
     */
    public final String getTipologia(long l_flgTipologia){
        TipologiaDocumento td = new TipologiaDocumento(getApFull());
        td.findByCodice(l_flgTipologia);
        return td.getDescrizione();
    }

    /*
     ------------------------------------------------------------------------------------------------------------------------
     PROPERTIES
     ------------------------------------------------------------------------------------------------------------------------
     */
    private CausaleMagazzino causaleMagazzino;

    /**
     * Stays 0 until the row has an id. While it is 0, save skips its parent-equals-child check.
     */
    private long id_tipoDocumento = 0;

    private String descrizione = null;
    
    private String descrizioneStampa = null;

    /**
     * Holds "C", "F", or null. The getter turns null into an empty string, so callers never see
     * null.
     */
    private String flgClienteFornitore = null;

    private long flgImportoIva;

    private String codice;

    /**
     * Key of the linked Contatore. setId_contatore clears the cached contatore, so the two cannot
     * drift apart.
     */
    private long id_contatore = 0;

    private Contatore contatore;

    private long id_causaleMagazzino = 0;

    /**
     * Guard that lets calcField run its query once per loaded record. initFields resets it, so a
     * reused bean recomputes.
     */
    private boolean isCalcFieldOk = false;

    /**
     * Meaningful only after calcField has run. Always read it through hasDocPrel().
     */
    private boolean hasDocPrel;

    private long id_tipoDocumentoFiglio = 0;

    private boolean isDocumentoFiglioOk;

    private TipoDocumento tipoDocumentoFiglio;

    /**
     * Recomputed on every save: 1 when at least one DocPrel row names this type as the one rows
     * are picked from, otherwise 0.
     */
    private long flgTipoDocumentoPrelevabile;

    private long flgObbligoPrelievo;
    
    private long flgCorrispettivi;
    
    /**
     * Replaced by the linked TipoStampaDocumento codice in save whenever id_tipoStampaDocumento is
     * positive.
     */
    private long flgTipoStampa;
    
    private long flgSingleLineArt;
    
    private String descMenu;
    
    private long flgAutoAdd;
    
    private long flgAllegato;
    
    private long numeroCopieStampa;
    
    private long righePerPagina;
    
    private long  maxCarDesc;

    private String suffissoFattElett;
    
    private long flgBordoColonna;
    
    private String coloreBordoEsterno;
    
    private String coloreNuovoDocumento;
    
    private long indentNuovaRiga;
    
    private String riferimento;
    
    private String notaConfermaOrdine;
    
    /**
     * Header/footer font size. The getter treats 0 or a negative value as 8.
     */
    private long docFontSizeFH;
    
    private long flgUsato;
    
    private long flgAFT;
    
    private long flgFontDocumento;
    
    /**
     * Font size for document rows. The getter treats 0 or a negative value as 8.
     */
    private long docFontSizeRow;
    
    private String nota;
    
    private long flgOrdinamentoRigheEdit;
    
    private long flgOrdinamentoRigheStampa;    
   
    /**
     * Main document font size. The getter treats 0 or a negative value as 10.
     */
    private long docFontSize;
    
    private long flgFontCorpo;
    
    private long flgAllineamentoRiga;
    
    /**
     * Glyph width applied to every present glyph of the monospaced Helvetica font. The getter
     * treats 0 as 600.
     */
    private long monospacedWidth;
    
    private long flgBordoRiga;
    
    /**
     * Starts at -1, which getAFT labels "NON IMPOSTATO". initFields restores this value.
     */
    private long flgAFT2=(long) -1;

    private long id_causaleMagazzino2;

    private CausaleMagazzino causaleMagazzino2;
    
    /**
     * Starts at 1, and the getter also reports a stored 0 as 1. The value seen is therefore never
     * 0.
     */
    private long flgGestioneDocArticolo=1;
    
    private long flgNoAnag;
    
    private long flgNoAnag2;

    /**
     * Key of the linked TipologiaDocumento. getFlgTipologia and every typology check go through
     * it.
     */
    private long id_tipologiaDocumento;

    private long id_tipoStampaDocumento;

    private TipologiaDocumento tipologiaDocumento;

    private TipoStampaDocumento tipoStampaDocumento;

    private long flgGestioneDoc;
    
    private long flgTipoGenerazione;

    private long ordineNuovoDocumento;

    private String coloreBordoInterno;

    private long flgNascondiNuovo;

    private String suffissoCR;

    private String suffissoPD;

    private long flgMenu;

    private long flgMovMagazzino;

    private long flgFETipoNumeroFattura;
    
    private long flgOss;

	/**
 * Default constructor 
 */
    public TipoDocumento() {
        // Builds a bean with no application parameters. The finders call getConn(), so they need a
        // bean built with an ApplParmFull.
        super();
    }
    public TipoDocumento(ApplParmFull newApplParmFull){
        super(newApplParmFull);
    }
    /**
     * Loads the type whose codice matches right away. If none matches, the bean keeps whatever
     * state findByCodice leaves it in.
     */
    public TipoDocumento(ApplParmFull newApplParmFull, String l_codice){
        super(newApplParmFull);
        findByCodice(l_codice);
    }

    /**
     * Refuses a link from a type to itself before touching the database. The row's DBState is then
     * copied from a lookup by its id (1 when a stored row exists, as isTipoDocGenerabile reads
     * it), so save() treats the row as new or existing. The linked source type is saved again
     * afterwards so that its own save() recomputes its prelevabile flag. Only the DocPrel save
     * result is returned; the second save's result is discarded.
     */
    public ResParm addDocPrel(DocPrel row){
        if(row.getId_tipoDocumento()==row.getId_tipoDocumentoPrel()){
            return new ResParm(false, "ERRORE! Non puoi collegare il tipo documento con se stesso.");
        }
        DocPrel bean = new DocPrel(getApFull());
        bean.findByPrimaryKey(row.getId_docPrel());
        if(bean!=null){
            row.setDBState(bean.getDBState());
        }
        else{
            row.setDBState(0);
        }
        ResParm rp = row.save();
        row.getTipoDocumentoPrel().save();
        return rp;
    }

    /**
     * Runs its query at most once until initFields resets the guard. It asks only for page 1 of
     * size 1, because it only needs to know whether any source link exists. When flgGestioneDoc is
     * not 1, hasDocPrel is false without any query.
     */
    private void calcField(){
        if(!isCalcFieldOk){
            isCalcFieldOk=true;
            if(getFlgGestioneDoc()==GEST_DOC_RIGHE_PRELEVABILI_DAL_PADRE){
                Vectumerator vec = findDocPrel(TipoDocumento.TIPO_DOC_GEN_RICERCA_TUTTI, 1, 1);
                if(vec.hasMoreElements()){
                    hasDocPrel=true;
                }
                else{
                    hasDocPrel = false;
                }
            }
            else{
                hasDocPrel = false;
            }
            
        }
    }
    /**
     * Reloads the link by its id instead of trusting the fields of the row passed in.
     */
    public ResParm delDocPrel(DocPrel row) {
        DocPrel bean = new DocPrel(getApFull());
        bean.findByPrimaryKey(row.getId_docPrel());
        // Read before the delete so the source type can still be found and saved once the link is
        // gone.
        long l_id_tdPrel = bean.getId_tipoDocumentoPrel();
        ResParm rp = bean.delete();
        if(rp.getStatus()){// cancellazione andata a buon fine
            TipoDocumento tdPrel = new TipoDocumento(getApFull());
            tdPrel.findByPrimaryKey(l_id_tdPrel);
            tdPrel.save();// il salvataggio ricalcola se il documento e' ancora prelevabile
        }
        return rp;
    }
    /**
     * Empty override: deleting a type removes no dependent rows from here.
     */
    @Override
    protected void deleteCascade(){
    }
    /**
     * The code is bound exactly as passed, without the trim and upper-casing that getCodice
     * applies. A SQLException is passed to handleDebug, and the bean is left as it was.
     */
    public void findByCodice(String l_codice){
        String s_Sql_Find = "select DISTINCT A.* from TIPO_DOCUMENTO AS A";
        String s_Sql_Order = "";
        WcString wc = new WcString();
        
        wc.addWc("A.codice=?");
        try {
            PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find +wc.toString()+ s_Sql_Order);
            stmt.setString(1, l_codice);
            findFirstRecord(stmt);
        } catch (SQLException e) {
            handleDebug(e);
        }
    }
    /**
     * Each numeric filter works the same way: 0 matches null or 0, a positive value matches
     * exactly, and a negative value adds no condition. For example, tipologia -1, aft 0 and aft2 2
     * produce "(A.flgAft is null or A.flgAft=0)" and "A.flgAft2=2". The client/supplier argument
     * must not be null, because isEmpty is called on it; an empty string drops that filter.
     * Results are ordered by description, and a SQLException yields the shared empty Vectumerator.
     */
    public Vectumerator<TipoDocumento> findByTipoligiaClienteFornitoreAFT( long l_flgTipologia
    		,String l_flgClienteFornitore, long l_flgAft, long l_flgAft2){
        String s_Sql_Find = "select DISTINCT A.* from TIPO_DOCUMENTO AS A";
        String s_Sql_Order = " order by A.descrizione";
        WcString wc = new WcString();
        if(l_flgTipologia==0){
            wc.addWc("(A.flgTipologia is null or A.flgTipologia=0)");
        }
        else if(l_flgTipologia>0){
            wc.addWc(" A.flgTipologia="+l_flgTipologia+"");
        }

        if(l_flgAft==0){
            wc.addWc("(A.flgAft is null or A.flgAft=0)");
        }
        else if(l_flgAft>0){
            wc.addWc(" A.flgAft="+l_flgAft+"");
        }
        if(l_flgAft2==0){
            wc.addWc("(A.flgAft2 is null or A.flgAft2=0)");
        }
        else if(l_flgAft2>0){
            wc.addWc(" A.flgAft2="+l_flgAft2+"");
        }

        // This is the only placeholder in the query, so it is always bound at index 1.
        if(!l_flgClienteFornitore.isEmpty()){
            wc.addWc(" A.flgClienteFornitore=?");
        }
        
        try {
            PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find +wc.toString()+ s_Sql_Order);
            if(!l_flgClienteFornitore.isEmpty()){
                stmt.setString(1, l_flgClienteFornitore);
            }
            return findRows(stmt);
        } catch (SQLException e) {
            handleDebug(e);
        }
        return AB_EMPTY_VECTUMERATOR;
    }
    /**
     * Delegates to DocPrel with this type's id as the generating side. getDocumentiPrelevabili and
     * hasPadreConTipologia pass page 0 and rows 0 and walk the whole result. calcField passes page
     * 1 with 1 row.
     */
    public Vectumerator<DocPrel> findDocPrel(long l_tipoRicerca, int pageNumber, int pageRows){
        return new DocPrel(getApFull()).findPrelevabiliByTipoDocumentoGen(getId_tipoDocumento(), l_tipoRicerca, pageNumber, pageRows);
    }
    /**
     * Returns the types flagged for the menu that are not hidden, ordered first by
     * ordineNuovoDocumento and then by description.
     */
    public Vectumerator findMenu() {
        String s_Sql_Find = "select DISTINCT A.* from TIPO_DOCUMENTO AS A";
        String s_Sql_Order = " order by  A.ordineNuovoDocumento, A.descrizione";
        WcString wc = new WcString();
        wc.addWc("A.flgMenu=1");
        wc.addWc("(A.flgNascondiNuovo is null or A.flgNascondiNuovo=0)");
        try {
            PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find +wc.toString()+ s_Sql_Order);
            return findRows(stmt);
        } catch (SQLException e) {
            handleDebug(e);
        }
        return AB_EMPTY_VECTUMERATOR;
    }
    /**
     * Joins the AFT label with the first warehouse causal's description. For example, flgAFT 1
     * with a causal described "Vendita" gives "Filato: Vendita". This loads the causal if it is
     * not cached.
     */
    public String getCausaliMagazzinoDesc(){
        StringBuilder sb = new StringBuilder();
        sb.append(getAFT());
        sb.append(": ");
        sb.append(getCausaleMagazzino().getDescrizione());
        return sb.toString();
    }
    /**
     * Never returns null, and returns the code trimmed and upper-cased: " ft " becomes "FT".
     */
    public String getCodice() {
        return codice==null?"":codice.toUpperCase().trim();
    }
    /**
     * Reuses the cached Contatore through getSecondaryObject for the current id_contatore.
     */
    public Contatore getContatore() {
        contatore = getSecondaryObject(contatore, Contatore.class, getId_contatore());
        return contatore;
    }
    public String getDescMenu() {
        return descMenu==null?"":descMenu;
    }
    @Override
    public String getDescrizione() {
        return descrizione==null?"":descrizione.trim();
    }
    /**
     * Built from the normalised code and description. Code " ft " with description "Fattura" gives
     * "FT-Fattura"; an empty code gives "-Fattura".
     */
    public String getDescrizioneCompleta() {
    	return (getCodice()+"-"+getDescrizione()).trim();
    }
    public String getDescrizioneStampa() {
        return descrizioneStampa==null?"":descrizioneStampa;
    }
    public long getFlgAutoAdd() {
        return flgAutoAdd;
    }
    public String getFlgClienteFornitore() {
        return flgClienteFornitore==null?"":flgClienteFornitore;
    }
    public long getFlgMenu() {
        return flgMenu;
    }
    public long getFlgSingleLineArt() {
        return flgSingleLineArt;
    }
    /**
     * Not a stored field: it is read from the linked TipologiaDocumento's codice, so the typology
     * may be loaded on first use. save and every isFattura/isNotaCredito check depend on it.
     */
    public long getFlgTipologia() {
        return getTipologiaDocumento().getCodice();
    }
    public long getId_causaleMagazzino() {
        return id_causaleMagazzino;
    }
    public long getId_contatore() {
        return id_contatore;
    }
    public long getId_tipoDocumento() {
        return id_tipoDocumento;
    }
    public long getId_tipoDocumentoFiglio() {
        return id_tipoDocumentoFiglio;
    }
    @Deprecated
    public TipoDocumento getTipoDocumentoFiglio() {
        tipoDocumentoFiglio = getSecondaryObject(tipoDocumentoFiglio, TipoDocumento.class, getId_tipoDocumentoFiglio());
        return tipoDocumentoFiglio;
    }
    public String getTipologia(){
        return getTipologia(getFlgTipologia());
    }
    /**
     * Computed on first use through calcField, then reused until initFields resets the guard.
     */
    public boolean hasDocPrel() {
        calcField();
        return hasDocPrel;
    }
    /**
     * After the parent reset, this clears the calcField guard and reapplies the -1 and 1 defaults
     * given in the field declarations, so a reinitialised bean matches a newly built one.
     */
    @Override
    protected void initFields(){
        super.initFields();
        isCalcFieldOk=false;
        setFlgAFT2((long) -1);
        setFlgGestioneDocArticolo(1);
    }
    public boolean isDocumentoFiglioOk() {
        calcField();
        return isDocumentoFiglioOk;
    }
    /**
     * The steps run in order: reject a child equal to the parent, copy the print type codice, drop
     * the order note unless the typology is TIPOLOGIA_ORDINE, recompute the prelevabile flag, then
     * call the parent save. For example, with typology codice 1 the order note is set to null.
     * Only the first check can stop the save.
     */
    @Override
    public ResParm save() {
        if(getId_tipoDocumento()!=0 && getId_tipoDocumento()==getId_tipoDocumentoFiglio()){
            return new ResParm(false, "Errore! Il documento figlio deve essere diverso dal padre.");
        }
        // Without a linked print type, flgTipoStampa keeps whatever value was set on it.
        if(getId_tipoStampaDocumento()>0){
            setFlgTipoStampa(getTipoStampaDocumento().getCodice());
        }
        if(getFlgTipologia()!=TIPOLOGIA_ORDINE){
            setNotaConfermaOrdine(null);
        }
        
        // The prelevabile check queries DocPrel with the current id. A type whose id is still 0 is
        // checked against id 0.
        if(isDocumentoPrelevabile()){
        	setFlgTipoDocumentoPrelevabile(1);
        }
        else{
        	setFlgTipoDocumentoPrelevabile(0);
        }
        
        return super.save();
    }
    public void setCausaleMagazzino(CausaleMagazzino newCausaleMagazzino) {
        this.causaleMagazzino = newCausaleMagazzino;
    }
    public void setCodice(String codice) {
        this.codice = codice;
    }
    public void setContatore(Contatore contatore) {
        this.contatore = contatore;
    }
    public void setDescMenu(String descMenu) {
        this.descMenu = descMenu;
    }
    @Override
    public void setDescrizione(String newDescrizione) {
        this.descrizione = newDescrizione;
    }
    public void setDescrizioneStampa(String descrizioneStampa) {
        this.descrizioneStampa = descrizioneStampa;
    }
    public void setFlgAutoAdd(long flgAutoAdd) {
        this.flgAutoAdd = flgAutoAdd;
    }
    public void setFlgClienteFornitore(String newFlgClienteFornitore) {
        flgClienteFornitore = newFlgClienteFornitore;
    }
    public void setFlgMenu(long flgMenu) {
        this.flgMenu = flgMenu;
    }
    public void setFlgSingleLineArt(long flgSingleLineArt) {
        this.flgSingleLineArt = flgSingleLineArt;
    }
    /**
     * Clearing the cached causal makes the next getCausaleMagazzino load the record for the new
     * id.
     */
    public void setId_causaleMagazzino(long newId_causaleMagazzino) {
        this.id_causaleMagazzino = newId_causaleMagazzino;
        setCausaleMagazzino(null);
    }
    public void setId_contatore(long id_contatore) {
        this.id_contatore = id_contatore;
        setContatore(null);//forzo l'aggiornamento dell'oggetto.
    }
    public void setId_tipoDocumento(long newId_tipoDocumento) {
        this.id_tipoDocumento = newId_tipoDocumento;
    }
    /**
     * Clearing the cached child makes getTipoDocumentoFiglio reload it for the new id.
     */
    public void setId_tipoDocumentoFiglio(long id_tipoDocumentoFiglio) {
        this.id_tipoDocumentoFiglio = id_tipoDocumentoFiglio;
        setTipoDocumentoFiglio(null);
    }
    public void setTipoDocumentoFiglio(TipoDocumento tipoDocumentoFiglio) {
        this.tipoDocumentoFiglio = tipoDocumentoFiglio;
    }
    /**
     * "F" gives "Fornitore" and "C" gives "Cliente". Anything else, including an empty string,
     * gives "Cliente/Fornitore". A null argument throws, because equals is called on it.
     */
    public static String getClienteFornitore(String l_flgClienteFornitore){
        if(l_flgClienteFornitore.equals(TipoDocumento.CLIENTE_FORNITORE_FORNITORE)){
            return "Fornitore";
        }
        else if(l_flgClienteFornitore.equals(TipoDocumento.CLIENTE_FORNITORE_CLIENTE)){
            return "Cliente";
        }
        else{
            return "Cliente/Fornitore";
        }
    }
    
    /**
     * Passes the non-null getter value, so the instance form never hits the null case.
     */
    public String getClienteFornitore(){
        return getClienteFornitore(getFlgClienteFornitore());
    }
    
    /**
     * Passes 0 for both the usato and typology filters and asks for page 1 of size 1. Only whether
     * any generable link exists matters.
     */
    private boolean isDocumentoPrelevabile(){
    	Vectumerator vec = new DocPrel(getApFull()).findGenerabiliByTipoDocumentoPrel(getId_tipoDocumento(),0,0,1, 1);
    	if(vec.hasMoreElements()){
    		return true;
    	}
    	else{
    		return false;
    	}
    }
    public long getFlgTipoDocumentoPrelevabile() {
		return flgTipoDocumentoPrelevabile;
	}
	public void setFlgTipoDocumentoPrelevabile(
			long flgTipoDocumentoPrelevabile) {
		this.flgTipoDocumentoPrelevabile = flgTipoDocumentoPrelevabile;
	}
	public long getFlgTipoStampa() {
		return flgTipoStampa;
	}
	public void setFlgTipoStampa(long flgTipoStampa) {
		this.flgTipoStampa = flgTipoStampa;
	}
    public String getTipoStampa(){
        return getTipoStampa(getFlgTipoStampa());
    }
    /**
     * The long is narrowed to int as in getOss. -1 is labelled "-- nessuna --", and codes with no
     * case, such as 8, give "????".
     */
    public String getTipoStampa(long l_flgTipoStampa){
        switch((int)l_flgTipoStampa){
        case(TIPO_STAMPA_FT_STD):
        	return "Fattura";
        case(TIPO_STAMPA_FT_STD_CON_PESI_E_COLLI):
        	return "Fattura con pesi e colli";
        case(TIPO_STAMPA_SCONTRINO_FISCALE):
        	return "Scontrino Fiscale";
        case(TIPO_STAMPA_SCONTRINO_NON_FISCALE):
        	return "Scontrino NON Fiscale";
        case(TIPO_STAMPA_FT_ACC):
        	return "Ft. Acc.";
        case(TIPO_STAMPA_DDT):
        	return "DDT";
        case(TIPO_STAMPA_FT_PROFESS):
        	return "FT. Profess.";
        case(TIPO_STAMPA_FT_PROFESS_S):
        	return "FT. Profess. Semplice";
        case(TIPO_STAMPA_RIPARAZIONE):
        	return "Riparazione";
        case(TIPO_STAMPA_FT_SEMPLICE):
        	return "Fattura Semplice";
        case(TIPO_STAMPA_RICEVUTA):
        	return "Ricevuta";
        case(TIPO_STAMPA_FT_ACQUISTO):
        	return "Ft. Acq. o Bolla Carico";
        case(TIPO_STAMPA_NESSUNA):
        	return "-- nessuna --";
        }
    	return "????";
    }
    public long getFlgImportoIva() {
		return flgImportoIva;
	}
	public void setFlgImportoIva(long flgImportoIva) {
		this.flgImportoIva = flgImportoIva;
	}
	public long getFlgCorrispettivi() {
		return flgCorrispettivi;
	}
	public void setFlgCorrispettivi(long flgCorrispettivi) {
		this.flgCorrispettivi = flgCorrispettivi;
	}
	public long getFlgObbligoPrelievo() {
		return flgObbligoPrelievo;
	}
	public void setFlgObbligoPrelievo(long flgObbligoPrelievo) {
		this.flgObbligoPrelievo = flgObbligoPrelievo;
	}
	/**
	 * Lists the DocPrel rows in which this type is the source that other types are generated from,
	 * filtered by usato and typology and paged as asked.
	 */
	public Vectumerator<DocPrel> findDocGen(long l_flgUsato, long l_id_tipologiaDocumento, int pageNumber, int pageRows){
		DocPrel docPrel = new DocPrel(getApFull());
		Vectumerator<DocPrel> vec = docPrel.findGenerabiliByTipoDocumentoPrel(getId_tipoDocumento(), l_flgUsato, l_id_tipologiaDocumento, pageNumber, pageRows);
		return vec;
	}
	/**
	 * Looks up the single link from this type to the given generable type. A DBState of 1 after
	 * the lookup means the link is stored.
	 */
	public boolean isTipoDocGenerabile(long l_id_tipoDocumentoGenerabile){
		DocPrel dp = new DocPrel(getApFull());
		dp.findByTipoDocumentoGenPrel(l_id_tipoDocumentoGenerabile, getId_tipoDocumento());
		if(dp.getDBState() == 1){
			return true;
		}
		else{
			return false;
		}
		
	}
  /**
   * Joins the generated types' descriptions with ", ", adding the separator only while more rows
   * remain, e.g. "Fattura, DDT". An empty result gives an empty string.
   */
  public String getDocumentiGenerabili(){
    StringBuffer temp = new StringBuffer();
    String sep = ", ";
    Vectumerator vec = findDocGen(0, 0, 0, 0);
    while(vec.hasMoreElements()){
    	DocPrel row = (DocPrel)vec.nextElement();
    	temp.append(row.getTipoDocumento().getDescrizione());
    	if(vec.hasMoreElements()){
    		temp.append(sep);
    	}
    }
    return temp.toString();
  }
  /**
   * Same join as getDocumentiGenerabili but over the source side. The first 0 is
   * TIPO_DOC_GEN_RICERCA_TUTTI, and each row loads its source type to read its description.
   */
  public String getDocumentiPrelevabili(){
    StringBuffer temp = new StringBuffer();
    String sep = ", ";
    Vectumerator vec = findDocPrel(0, 0, 0);
    while(vec.hasMoreElements()){
    	DocPrel row = (DocPrel)vec.nextElement();
    	temp.append(row.getTipoDocumentoPrel().getDescrizione());
    	if(vec.hasMoreElements()){
    		temp.append(sep);
    	}
    }
    return temp.toString();
  }
  /**
   * True only for print codes 3 and 4, the two professional invoice layouts.
   */
  public boolean isTipoFatturaProfessionisti(){
	  if(getFlgTipoStampa()!=TIPO_STAMPA_FT_PROFESS && getFlgTipoStampa()!=TIPO_STAMPA_FT_PROFESS_S){
		  return false;
	  }
	  return true;
  }
	public long getFlgGestioneDoc() {
		return flgGestioneDoc;
	}
	public void setFlgGestioneDoc(long flgGestioneDoc) {
		this.flgGestioneDoc = flgGestioneDoc;
	}
	public long getFlgAllegato() {
		return flgAllegato;
	}
	public void setFlgAllegato(long flgAllegato) {
		this.flgAllegato = flgAllegato;
	}
	public long getNumeroCopieStampa() {
		return numeroCopieStampa;
	}
	public void setNumeroCopieStampa(long numeroCopieStampa) {
		this.numeroCopieStampa = numeroCopieStampa;
	}
	public long getRighePerPagina() {
		return righePerPagina;
	}
	public void setRighePerPagina(long righePerPagina) {
		this.righePerPagina = righePerPagina;
	}
	public long getMaxCarDesc() {
		return maxCarDesc;
	}
	public void setMaxCarDesc(long maxCarDesc) {
		this.maxCarDesc = maxCarDesc;
	}
	public long getFlgBordoRiga() {
		return flgBordoRiga;
	}
	public void setFlgBordoRiga(long flgBordoRiga) {
		this.flgBordoRiga = flgBordoRiga;
	}
	public long getFlgBordoColonna() {
		return flgBordoColonna;
	}
	public void setFlgBordoColonna(long flgBordoColonna) {
		this.flgBordoColonna = flgBordoColonna;
	}
	public String getColoreBordoEsterno() {
		return coloreBordoEsterno==null?"":coloreBordoEsterno;
	}
	public void setColoreBordoEsterno(String coloreBordoEsterno) {
		this.coloreBordoEsterno = coloreBordoEsterno;
	}
	public String getColoreBordoInterno() {
		return coloreBordoInterno==null?"":coloreBordoInterno;
	}
	public void setColoreBordoInterno(String coloreBordoInterno) {
		this.coloreBordoInterno = coloreBordoInterno;
	}
	public long getIndentNuovaRiga() {
		return indentNuovaRiga;
	}
	public void setIndentNuovaRiga(long indentNuovaRiga) {
		this.indentNuovaRiga = indentNuovaRiga;
	}
	/**
	 * Needs typology codice 1 together with the supplier flag "F". An empty flag never matches.
	 */
	public boolean isFatturaAcquisto() {
		if(getFlgTipologia()==TipoDocumento.TIPOLOGIA_FATTURA && getFlgClienteFornitore().equals("F")){
			return true;
		}
		else{
			return false;
		}
	}
	/**
	 * Needs typology codice 1 together with the client flag "C".
	 */
	public boolean isFatturaVendita() {
		if(getFlgTipologia()==TipoDocumento.TIPOLOGIA_FATTURA && getFlgClienteFornitore().equals("C")){
			return true;
		}
		else{
			return false;
		}
	}
	/**
	 * Needs typology codice 2 together with the supplier flag "F".
	 */
	public boolean isNotaCreditoAcquisto() {
		if(getFlgTipologia()==TipoDocumento.TIPOLOGIA_NOTA_CREDITO && getFlgClienteFornitore().equals("F")){
			return true;
		}
		else{
			return false;
		}
	}
	/**
	 * Needs typology codice 2 together with the client flag "C".
	 */
	public boolean isNotaCreditoVendita() {
		if(getFlgTipologia()==TipoDocumento.TIPOLOGIA_NOTA_CREDITO && getFlgClienteFornitore().equals("C")){
			return true;
		}
		else{
			return false;
		}
	}
	public String getRiferimento() {
		return riferimento==null?"":riferimento.trim();
	}
	public void setRiferimento(String riferimento) {
		this.riferimento = riferimento;
	}
    /**
     * Selects only the distinct riferimento values, sorted. This finder catches any Exception,
     * whereas the other finders catch only SQLException.
     */
    public Vectumerator<TipoDocumento> findRiferimenti(){
        String s_Sql_Find = "select DISTINCT A.riferimento from TIPO_DOCUMENTO AS A";
        String s_Sql_OrderBy = " order by A.riferimento";
        try {
            PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + s_Sql_OrderBy);
            Vectumerator<TipoDocumento> vec = findRows(stmt); 
            return vec;
        } catch (Exception e) {
            handleDebug(e);
        }
        return AB_EMPTY_VECTUMERATOR;
    }
	/**
	 * True for typology 1 or 2 when the flag is "F", so it covers both supplier invoices and
	 * supplier credit notes.
	 */
	public boolean isTipoFatturaFornitore() {
		if((getFlgTipologia()==TipoDocumento.TIPOLOGIA_FATTURA || getFlgTipologia()==TipoDocumento.TIPOLOGIA_NOTA_CREDITO) && getFlgClienteFornitore().equals("F")){
			return true;
		}
		else{
			return false;
		}
	}
	public String getNotaConfermaOrdine() {
		return notaConfermaOrdine==null?"":notaConfermaOrdine;
	}
	public void setNotaConfermaOrdine(String noteConfermaOrdine) {
		this.notaConfermaOrdine = noteConfermaOrdine;
	}
	public long getDocFontSizeRow() {
		return docFontSizeRow<=0?8:docFontSizeRow;
	}
	public void setDocFontSizeRow(long docFontRowSize) {
		this.docFontSizeRow = docFontRowSize;
	}
	public String getNota() {
		return nota==null?"":nota.trim();
	}
	public void setNota(String nota) {
		this.nota = nota;
	}
	/**
	 * Reuses the cached causal for the current id_causaleMagazzino, loading it through
	 * getSecondaryObject when needed.
	 */
	public CausaleMagazzino getCausaleMagazzino() {
        causaleMagazzino = getSecondaryObject(causaleMagazzino, CausaleMagazzino.class, getId_causaleMagazzino());
		return causaleMagazzino;
	}
	public long getFlgAFT() {
		return flgAFT;
	}
	public void setFlgAFT(long flgAFT) {
		this.flgAFT = flgAFT;
	}
	public String getAFT(){
		return TipoDocumento.getAFT(getFlgAFT());
	}
	public static final String getOrdinamentoRigheStampa(long l_flgOrdinamentoRigheStampa){
		switch((int)l_flgOrdinamentoRigheStampa){
	    case (ORDINAMENTO_RIGHE_STAMPA_COME_INSERITO):
	    	return "Come Inserito";
	    case (ORDINAMENTO_RIGHE_STAMPA_INVERSO):
	    	return "Inverso";
	    case (ORDINAMENTO_RIGHE_STAMPA_DESCRIZIONE_RIGA):
	    	return "Descrizione Riga";
	    case (ORDINAMENTO_RIGHE_STAMPA_CATEGORIZZATO):
	    	return "Categorizzato se previsto";
	    default:
	    	return "??";
        }
	}
	public String getOrdinamentoRigheStampa(){
		return TipoDocumento.getOrdinamentoRigheStampa(getFlgOrdinamentoRigheStampa());
	}

	public static final String getFontCorpo(long l_flgFont){
		return TipoDocumento.getFontDocumento(l_flgFont);
	}
	public String getFontDocumento(){
		return TipoDocumento.getFontDocumento(getFlgFontDocumento());
	}
	public String getFontCorpo(){
		return TipoDocumento.getFontDocumento(getFlgFontCorpo());
	}
	public long getFlgOrdinamentoRigheEdit() {
		return flgOrdinamentoRigheEdit;
	}
	public void setFlgOrdinamentoRigheEdit(long flgOrdinamentoRigheEdit) {
		this.flgOrdinamentoRigheEdit = flgOrdinamentoRigheEdit;
	}
	public long getFlgOrdinamentoRigheStampa() {
		return flgOrdinamentoRigheStampa;
	}
	public void setFlgOrdinamentoRigheStampa(long flgOrdinamentoRigheStampa) {
		this.flgOrdinamentoRigheStampa = flgOrdinamentoRigheStampa;
	}
    public long getFlgFontDocumento() {
		return flgFontDocumento;
	}
	public void setFlgFontDocumento(long flgFontDocumento) {
		this.flgFontDocumento = flgFontDocumento;
	}
	public long getFlgFontCorpo() {
		return flgFontCorpo;
	}
	public void setFlgFontCorpo(long flgFontCorpo) {
		this.flgFontCorpo = flgFontCorpo;
	}
    /**
     * Codes: -1 not set, 0 article, 1 yarn, 2 fabric. Any other value gives "??". The
     * second-causal AFT flag uses the same table through getAFT2.
     */
    public static final String getAFT(long l_flgAFT){
	    switch((int)l_flgAFT){
	    case (-1):
	    	return "NON IMPOSTATO";
	    case (0):
	    	return "Articolo";
	    case (1):
	    	return "Filato";
	    case (2):
	    	return "Tessuto";
	    default:
	    	return "??";
	    }
	}
	public static final String getMovMagazzino(long l_flgMovMagazzino){
		switch((int)l_flgMovMagazzino){
	    case (TipoDocumento.MOV_MAG_SU_ARTICOLO_SCARICO):
	    	return "Scarico";
	    case (TipoDocumento.MOV_MAG_SU_ARTICOLO_NO):
	    	return "No";
	    case (TipoDocumento.MOV_MAG_SU_ARTICOLO_CARICO):
	    	return "Carico";
	    default:
	    	return "??";
	    }
	}
	public String getMovMagazzino(){
		return TipoDocumento.getMovMagazzino(getFlgMovMagazzino());
	}
	/**
	 * A size of exactly 0 becomes 8. This matters for the adjusted getters: a row size of 8 with
	 * sizeToAdd -8 reaches 0 and is printed at 8. Negative sizes pass through unchanged. Helvetica
	 * and Times honour isBold, and any unknown flag falls back to Times Roman.
	 */
	private static final Font getPdfFont(long flgFont, long size, long monospacedWidth, boolean isBold){
		if(size==0){
			size = 8;
		}
		int fontType =  isBold?Font.BOLD:Font.NORMAL;
		switch((int)flgFont){
		case(FONT_HELVETICA):
			return new Font(Font.HELVETICA, size, fontType);
		case(FONT_TIMES_NEW_ROMAN):
			return new Font(Font.TIMES_ROMAN, size, fontType);
		case(FONT_HELVETICA_MONOSPACED):
			BaseFont bf = null;
			try {
				// Loads the standard Helvetica base font with the winansi encoding and without
				// embedding.
				bf = BaseFont.createFont(BaseFont.HELVETICA, "winansi", false, false, null, null);
				// The loop writes into the array returned by getWidths, replacing every non-zero
				// width with monospacedWidth (600 by default). Glyphs whose width is 0 stay at 0.
				int[] widths = bf.getWidths();
				// forza la stessa larghezza per tutti i glifi presenti
	 			for (int k = 0; k < widths.length; k++) {
		  			if (widths[k] != 0) {
			 			widths[k] = (int)monospacedWidth;
		  			}
	 			}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Asks iText to write the width table into the PDF for this standard font, so the
			// equal widths take effect.
			bf.setForceWidthsOutput(true);
			// Built from bf and size only, so isBold has no effect on the monospaced font.
			Font f = new Font(bf, size);
			return f;
		}		
		return new Font(Font.TIMES_ROMAN, size, fontType);
	}
	private static final Font getPdfFont(long flgFont, long size, long monospacedWidth){
		return getPdfFont(flgFont, size, monospacedWidth, false);
	}
	/**
	 * Row text uses the body font flag with the row size, the main text uses the document flag
	 * with docFontSize, and headers and footers use the document flag with docFontSizeFH.
	 */
	public Font getPdfFontRow() {
		return getPdfFont(getFlgFontCorpo(), getDocFontSizeRow(), getMonospacedWidth());
	}
	
	/**
	 * The offset is added after the default is applied. A stored 0 gives 8, and sizeToAdd 2 then
	 * gives 10.
	 */
	public Font getPdfFontRow(int sizeToAdd) {
		return getPdfFont(getFlgFontCorpo(), getDocFontSizeRow()+sizeToAdd, getMonospacedWidth());
	}
	public Font getPdfFont() {
		return getPdfFont(getFlgFontDocumento(), getDocFontSize(), getMonospacedWidth());
	}
	public Font getPdfFontBold() {
		return getPdfFont(getFlgFontDocumento(), getDocFontSize(), getMonospacedWidth(), true);
	}
	
	public Font getPdfFontHeaderFooterBold() {
		return getPdfFont(getFlgFontDocumento(), getDocFontSizeFH(), getMonospacedWidth(), true);
	}
	/**
	 * Two points below the row size, so the default 8 gives 6.
	 */
	public Font getPdfFontRowSmall() {
		return getPdfFont(getFlgFontCorpo(), getDocFontSizeRow()-2, getMonospacedWidth());
	}
	public long getDocFontSize() {
		return docFontSize<=0?10:docFontSize;
	}
	public void setDocFontSize(long docFontSize) {
		this.docFontSize = docFontSize;
	}
	public long getDocFontSizeFH() {
		return docFontSizeFH<=0?8:docFontSizeFH;
	}
	public void setDocFontSizeFH(long docFontSizeFH) {
		this.docFontSizeFH = docFontSizeFH;
	}
	public long getFlgAllineamentoRiga() {
		return flgAllineamentoRiga;
	}
	public void setFlgAllineamentoRiga(long flgAllineamentoRiga) {
		this.flgAllineamentoRiga = flgAllineamentoRiga;
	}
	/**
	 * Only 0 (top) and 1 (bottom) have labels; any other value gives "????".
	 */
	public static final String getAllineamentoRiga(long l_flgAllineamentoRiga){
	    switch((int)l_flgAllineamentoRiga){
	    case (0):
	    	return "In Alto";
	    case (1):
	    	return "In Basso";
	    }
	    return "????";
	}
	public String getAllineamentoRiga(){
		return TipoDocumento.getAllineamentoRiga(getFlgAllineamentoRiga());
	}
	/**
	 * Only exactly 0 is replaced by 600. A negative width is returned as stored.
	 */
	public long getMonospacedWidth() {
		return monospacedWidth==0? 600 :monospacedWidth;
	}
	public void setMonospacedWidth(long monospacedWidth) {
		this.monospacedWidth = monospacedWidth;
	}
	public String getSuffissoFattElett() {
		return suffissoFattElett==null?"":suffissoFattElett.trim();
	}
	public void setSuffissoFattElett(String suffissoFattElett) {
		this.suffissoFattElett = suffissoFattElett;
	}
	/**
	 * Only typology 1 maps to "TD01" and typology 2 to "TD04". Every other typology, including the
	 * combined code 20, yields an empty string.
	 */
	public static final String getFETipoDocumento(long l_flgTipologia){
	    switch((int)l_flgTipologia){
	    case (TipoDocumento.TIPOLOGIA_FATTURA):
	    	return "TD01";
	    case (TipoDocumento.TIPOLOGIA_NOTA_CREDITO):
	    	return "TD04";
	    }
	    return "";
	}
	/**
	 * Unknown numbering modes yield an empty string, not "??" as most other label lookups do.
	 */
	public static final String getFETipoNumeroFattura(long l_flgFETipoNumeroFattura){
	    switch((int)l_flgFETipoNumeroFattura){
	    case (FE_TIPO_NUMERO_FATTURA_COMPLETO):
	    	return "Completo";
	    case (FE_TIPO_NUMERO_FATTURA_PROGRESSIVO):
	    	return "Progressivo";
	    }
	    return "";
	}
	public String getFETipoNumeroFattura(){
	    return TipoDocumento.getFETipoNumeroFattura(getFlgFETipoNumeroFattura());
	}
	public String getFETipoDocumento(){
	    return TipoDocumento.getFETipoDocumento(getFlgTipologia());
	}
	/**
	 * Reuses the cached second causal for id_causaleMagazzino2, loading it through
	 * getSecondaryObject when needed.
	 */
	public CausaleMagazzino getCausaleMagazzino2() {
        causaleMagazzino2 = getSecondaryObject(causaleMagazzino2, CausaleMagazzino.class, getId_causaleMagazzino2());
		return causaleMagazzino2;
	}
	public void setCausaleMagazzino2(CausaleMagazzino causaleMagazzino2) {
		this.causaleMagazzino2 = causaleMagazzino2;
	}
	public long getFlgAFT2() {
		return flgAFT2;
	}
	public void setFlgAFT2(long flgAFT2) {
		this.flgAFT2 = flgAFT2;
	}
	public long getId_causaleMagazzino2() {
		return id_causaleMagazzino2;
	}
	/**
	 * Clearing the cached second causal makes getCausaleMagazzino2 reload it for the new id.
	 */
	public void setId_causaleMagazzino2(long id_causaleMagazzino2) {
		this.id_causaleMagazzino2 = id_causaleMagazzino2;
        setCausaleMagazzino2(null);
	}
	public String getAFT2(){
		return TipoDocumento.getAFT2(getFlgAFT2());
	}
	public static final String getAFT2(long l_flgAFT) {
		return TipoDocumento.getAFT(l_flgAFT);
	}
	public long getFlgGestioneDocArticolo() {
		return flgGestioneDocArticolo==0?1:flgGestioneDocArticolo;
	}
	public void setFlgGestioneDocArticolo(long flgGestioneDocArticolo) {
		this.flgGestioneDocArticolo = flgGestioneDocArticolo;
	}
	public long getFlgNoAnag() {
		return flgNoAnag;
	}
	public void setFlgNoAnag(long flgNoAnag) {
		this.flgNoAnag = flgNoAnag;
	}
	public long getFlgNoAnag2() {
		return flgNoAnag2;
	}
	public void setFlgNoAnag2(long flgNoAnag2) {
		this.flgNoAnag2 = flgNoAnag2;
	}
	   /**
     * findByCR. Finds the document types matching the given search criteria.
     * @return Vectumerator<TipoDocumento> 
     */
    public Vectumerator findByCR(TipoDocumentoCR CR, int pageNumber, int pageRows){
    	// The left join keeps types that have no typology. In that case every B column is null,
    	// which the typology 0 branch below relies on.
    	String s_Sql_Find = "select DISTINCT A.* from TIPO_DOCUMENTO AS A" +
    		" left join TIPOLOGIA_DOCUMENTO AS B ON A.id_tipologiaDocumento=B.id_tipologiaDocumento";
    	String s_Sql_Order = " order by A.flgNascondiNuovo, A.ordineNuovoDocumento, A.descrizione";
    	WcString wc = new WcString();
    	List<String> searchTokens = new ArrayList<String>();
        // A menu filter of 0 matches null or 0, 1 matches exactly 1, and any other value adds no
        // condition.
        if(CR.getFlgMenu()==0){
            wc.addWc("(A.flgMenu is null or A.flgMenu=0)");
        }
        else if(CR.getFlgMenu()==1){
            wc.addWc(" A.flgMenu=1");
        }
        // A filter of 0 admits null and every value up to 1, so hidden types (1) are listed too. A
        // filter of 1 admits only hidden ones.
        if(CR.getFlgNascondiNuovo()==0){
        	wc.addWc("(A.flgNascondiNuovo is null or A.flgNascondiNuovo<="+1+")");
        }
        else if(CR.getFlgNascondiNuovo()==1){
        	wc.addWc(" A.flgNascondiNuovo=1");
        }
        // The comma list becomes an OR group. For example, "1,2" gives "(B.flgTipologia=1 or
        // B.flgTipologia=2)". Each token goes through Long.parseLong, so a non-numeric token
        // throws NumberFormatException, which the SQLException handler below does not catch.
        if(!CR.getFlgTipologie().isEmpty()){
        	StringTokenizer st = new StringTokenizer(CR.getFlgTipologie(), ",");
        	StringBuilder sb = new StringBuilder("(");
        	while(st.hasMoreTokens()){
        		String token = st.nextToken();
        		sb.append("B.flgTipologia="+(Long.parseLong(token)));
        		if(st.hasMoreTokens()){
        			sb.append(" or ");//questo va bene solo con la tipologia
        		}
        	}
        	sb.append(")");
        	wc.addWc(sb.toString());
        }
        if(CR.getId_tipologiaDocumento()>0){
            wc.addWc("A.id_tipologiaDocumento="+CR.getId_tipologiaDocumento());
        }
        // A negative value adds no filter. 100 selects only the type with id 1. 20 selects
        // typology codes 1 or 2 and excludes id 1. 1 selects codice 1 and excludes id 1. 0 also
        // matches types with no typology. Any other value requires an exact codice match.
        if(CR.getFlgTipologia()>=0){
            if(CR.getFlgTipologia()==TipoDocumento.TIPOLOGIA_SCONTRINO){
            	wc.addWc("A.id_tipoDocumento=1");
            }
            else if(CR.getFlgTipologia()==TIPOLOGIA_FATTURA_E_NOTA_CREDITO){
	            wc.addWc("(B.codice=1 OR B.codice=2)");
	            wc.addWc("A.id_tipoDocumento<>1");
            }
            else if(CR.getFlgTipologia()==1){//necessario per le fatture
            	wc.addWc("B.codice="+CR.getFlgTipologia());
            	wc.addWc("A.id_tipoDocumento<>1");
            }
            else if(CR.getFlgTipologia()==0){//necessario per le bolle
            	wc.addWc("(B.codice is null or B.codice="+CR.getFlgTipologia()+")");
            }
            else{
            	wc.addWc("B.codice="+CR.getFlgTipologia());
            }
        }
        // Each space-separated word must appear in the description, since the words are joined
        // with AND. For example, "fatt vend" gives two "like ?" terms bound to "%fatt%" and
        // "%vend%". These words are the only placeholders in the query, so index i + 1 lines up
        // with them.
        if(!CR.getSearchTxt().trim().isEmpty()){
        	StringTokenizer st = new StringTokenizer(CR.getSearchTxt().trim(), " ");
        	StringBuffer txt = new StringBuffer("(");
        	while(st.hasMoreTokens()){
        		String token = st.nextToken();
        		txt.append("(A.descrizione like ?)");
        		searchTokens.add(token);
        		if(st.hasMoreTokens()){
        			txt.append(" and ");
        		}
        	}
    		txt.append(")");
        	wc.addWc(txt.toString());
        }
        try {
            PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find +wc.toString()+ s_Sql_Order);
            for(int i = 0; i < searchTokens.size(); i++){
            	stmt.setString(i + 1, "%" + searchTokens.get(i) + "%");
            }
            // Paging is applied through the inherited findRows. A SQLException yields the shared
            // empty Vectumerator.
            return findRows(stmt, pageNumber, pageRows);
        } catch (SQLException e) {
            handleDebug(e);
        }
    	return AB_EMPTY_VECTUMERATOR;
    }
    public void setTipologiaDocumento(TipologiaDocumento newTipologiaDocumento) {
        this.tipologiaDocumento = newTipologiaDocumento;
    }
	public long getId_tipologiaDocumento() {
		return id_tipologiaDocumento;
	}
	public long getId_tipoStampaDocumento() {
		return id_tipoStampaDocumento;
	}
	/**
	 * Clearing the cached typology matters because getFlgTipologia, and therefore save, reads
	 * through it.
	 */
	public void setId_tipologiaDocumento(long newId_tipologiaDocumento) {
		this.id_tipologiaDocumento = newId_tipologiaDocumento;
        setTipologiaDocumento(null);

	}
	public void setId_tipoStampaDocumento(long newId_tipoStampaDocumento) {
		this.id_tipoStampaDocumento = newId_tipoStampaDocumento;
        setTipoStampaDocumento(null);
	}
    /**
     * Reuses the cached typology for the current id_tipologiaDocumento, loading it through
     * getSecondaryObject when needed.
     */
    public TipologiaDocumento getTipologiaDocumento() {
        tipologiaDocumento = getSecondaryObject(tipologiaDocumento, TipologiaDocumento.class, getId_tipologiaDocumento());
        return tipologiaDocumento;
    }
    public void setTipoStampaDocumento(TipoStampaDocumento newTipoStampaDocumento) {
        this.tipoStampaDocumento = newTipoStampaDocumento;
    }
    /**
     * Reuses the cached print type for the current id_tipoStampaDocumento. save reads its codice
     * into flgTipoStampa.
     */
    public TipoStampaDocumento getTipoStampaDocumento() {
		tipoStampaDocumento = getSecondaryObject(tipoStampaDocumento, TipoStampaDocumento.class, getId_tipoStampaDocumento());
		return tipoStampaDocumento;
	}
	public long getFlgFETipoNumeroFattura() {
		return flgFETipoNumeroFattura;
	}
	public void setFlgFETipoNumeroFattura(long flgFETipoNumeroFattura) {
		this.flgFETipoNumeroFattura = flgFETipoNumeroFattura;
	}
	public String getTipoGenerazione(){
		return getTipoGenerazione(getFlgTipoGenerazione());
	}
	/**
	 * The generation-mode labels belong to DocPrel; this only forwards the flag.
	 */
	public static final String getTipoGenerazione(long l_flgTipoGenerazione){
		return DocPrel.getTipoGenerazione(l_flgTipoGenerazione);
	}
	public long getFlgTipoGenerazione() {
		return flgTipoGenerazione;
	}
	public void setFlgTipoGenerazione(long flgTipoGenerazione) {
		this.flgTipoGenerazione = flgTipoGenerazione;
	}
	public String getColoreNuovoDocumento() {
      return coloreNuovoDocumento==null?"":coloreNuovoDocumento.trim();
	}
	/**
	 * The compare with "FFFFFF" is exact and case-sensitive, so "ffffff" still produces a style.
	 * "FFCC00" gives " style='background-color:#FFCC00' ", and an empty colour gives "
	 * style='background-color:#' ".
	 */
	public String getColoreNuovoDocumentoStyle() {
		if(getColoreNuovoDocumento().equals("FFFFFF")){
			return "";
		}
		else{
          return " style='background-color:#"+getColoreNuovoDocumento()+"' ";
		}
	}
	public void setColoreNuovoDocumento(String coloreNuovoDocumento) {
		this.coloreNuovoDocumento = coloreNuovoDocumento;
	}
	public long getOrdineNuovoDocumento() {
		return ordineNuovoDocumento;
	}
	public void setOrdineNuovoDocumento(long ordineNuovoDocumento) {
		this.ordineNuovoDocumento = ordineNuovoDocumento;
	}
	public long getFlgNascondiNuovo() {
		return flgNascondiNuovo;
	}
	public void setFlgNascondiNuovo(long flgNascondiNuovo) {
		this.flgNascondiNuovo = flgNascondiNuovo;
	}
	public String getSuffissoCR() {
		return suffissoCR==null?"":suffissoCR.trim();
	}
	public String getSuffissoPD() {
		return suffissoPD==null?"":suffissoPD.trim();
	}
	public void setSuffissoCR(String suffissoCR) {
		this.suffissoCR = suffissoCR;
	}
	public void setSuffissoPD(String newSuffissoPD) {
		this.suffissoPD = newSuffissoPD;
	}
	/**
	 * Labels the same flags that getPdfFont reads. A flag unknown here falls back to Times Roman
	 * when building the PDF font.
	 */
	public static final String getFontDocumento(long l_flgFont) {
		switch((int)l_flgFont){
		case(FONT_HELVETICA):
			return "Helvetica";
		case(FONT_TIMES_NEW_ROMAN):
			return "Times New Roman";
		case(FONT_HELVETICA_MONOSPACED):
			return "Helvetica Monospaced";
		}		
		return "??";
	}
	public long getFlgUsato() {
		return flgUsato;
	}
	public void setFlgUsato(long flgUsato) {
		this.flgUsato = flgUsato;
	}
	public long getFlgMovMagazzino() {
		return flgMovMagazzino;
	}
	public void setFlgMovMagazzino(long flgMovMagazzino) {
		this.flgMovMagazzino = flgMovMagazzino;
	}

    /**
     * Walks every source link in NO_USATO mode and loads each source's typology. The argument is
     * compared with that typology's codice, and the method returns at the first match.
     */
    public boolean hasPadreConTipologia(long l_id_tipologiaDocumento){
        Vectumerator<DocPrel> vecPadri = findDocPrel(TipoDocumento.TIPO_DOC_GEN_RICERCA_NO_USATO, 0, 0);
        while(vecPadri.hasMoreElements()){
            DocPrel rowTD = vecPadri.nextElement();
            if(rowTD.getTipoDocumentoPrel().getTipologiaDocumento().getCodice()==l_id_tipologiaDocumento){
                return true;
            }
        }
        return false;
    }
	public long getFlgOss() {
		return flgOss;
	}
	public void setFlgOss(long flgOss) {
		this.flgOss = flgOss;
	}
	public String getOss(){
	    return TipoDocumento.getOss(getFlgOss());    	
    }
	public Font getPdfFontHeaderFooter() {
		return getPdfFont(getFlgFontDocumento(), getDocFontSizeFH(), getMonospacedWidth());
	}
	/**
	 * Document-font variants with an offset. The offset is added to the defaulted size before the
	 * 0-to-8 rule in getPdfFont.
	 */
	public Font getPdfFont(int sizeToAdd) {
		return getPdfFont(getFlgFontDocumento(), getDocFontSize()+sizeToAdd, getMonospacedWidth());
	}
	public Font getPdfFontBold(int sizeToAdd) {
		return getPdfFont(getFlgFontDocumento(), getDocFontSize()+sizeToAdd, getMonospacedWidth(), true);
	}
	/**
	 * Header/footer variants with an offset, starting from docFontSizeFH (8 when unset).
	 */
	public Font getPdfFontHeaderFooter(int sizeToAdd) {
		return getPdfFont(getFlgFontDocumento(), getDocFontSizeFH()+sizeToAdd, getMonospacedWidth());
	}
	public Font getPdfFontHeaderFooterBold(int sizeToAdd) {
		return getPdfFont(getFlgFontDocumento(), getDocFontSizeFH()+sizeToAdd, getMonospacedWidth(), true);
	}
	/**
	 * Labels straight from the TIPOLOGIA_* constants, with no database lookup. Codes 8, 151, 210
	 * and 220 have no case and give "????", and the label for ALTRO ends with a tab character.
	 */
	public static final String getTipologiaOld(long l_flgTipologia){
	    switch((int)l_flgTipologia){
	    case (TipoDocumento.TIPOLOGIA_BOLLA):
	    	return "Bolla";
	    case (TipoDocumento.TIPOLOGIA_FATTURA):
	    	return "Fattura";
	    case (TipoDocumento.TIPOLOGIA_SCONTRINO):
	    	return "Scontrino";
	    case (TipoDocumento.TIPOLOGIA_NOTA_CREDITO):
	    	return "Nota di Credito";
	    case (TipoDocumento.TIPOLOGIA_RIPARAZIONE):
	    	return "Riparazione";
	    case (TipoDocumento.TIPOLOGIA_PRENOTAZIONE):
	    	return "Prenotazione";
	    case (TipoDocumento.TIPOLOGIA_ORDINE):
	    	return "Ordine";
	    case (TipoDocumento.TIPOLOGIA_FATTURA_E_NOTA_CREDITO):
	    	return "Fattura + NC";
	    case (TipoDocumento.TIPOLOGIA_LAVORAZIONE_TESSITURA):
	        return "Lavorazione Tessitura";
	    case (TipoDocumento.TIPOLOGIA_RICEVUTA):
	        return "Ricevuta";
	    case (TipoDocumento.TIPOLOGIA_ALTRO):
	        return "Altro\t";
	    }
	    return "????";
	}

}
