/*
 * Represents one variant of an article stored in ARTICOLO_VARIANTE and leans on the parent
 * Articolo, loaded from id_articolo, for type, VAT, brand, links and most catalogue flags. Finder
 * methods build SQL over the variant table, joined to ARTICOLO and TIPO where needed, and either
 * page the rows or load the first match into this same instance. Stock figures are computed from
 * document rows by calcolaQuantita and written back to the table, guarded by the
 * quantitaCalcolateAv flag that resetCalcoloQuantita clears. Prices come from a variant price-list
 * row that falls back to the article's base row and are cached per customer until initFields runs.
 * save() fills a missing code, rebuilds the multilingual search text and saves a second time.
 */
package com.ralvitra.art;

import com.ralvitra.anag.Clifor;
import com.ralvitra.anag.Listino;
import com.ralvitra.anag.ListinoArticolo;
import com.ralvitra.anag.MagFisico;
import com.ralvitra.anag.PrezzoArticolo;
import com.ralvitra.common.Users;
import com.ralvitra.cart.CartItemId;
import com.ralvitra.cart.CartItemIterface;
import com.ralvitra.contab.Movimento;
import com.ralvitra.contab.MovimentoCR;
import com.ralvitra.contab.RigaDocumento;
import com.ralvitra.contab.RigaDocumentoCR;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.gtm.GoogleDataLayerBuilder;
import com.ralvitra.tex.anag.ArticoloArticoloTessuto;
import com.ralvitra.tex.anag.ArticoloTessutoColore;
import com.ralvitra.util.DoubleOperator;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Vectumerator;

import java.io.File;
import java.io.Serializable;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;

/**
 * Implements the cart item, image and article interfaces, so cart and catalogue code can treat a
 * variant like an article; many interface methods simply forward to getArticolo().
 */
public class ArticoloVariante extends _ArtAdapter implements Serializable,
		CartItemIterface,AddImgInterface,ArticoloInterface {
	private static final long serialVersionUID = -4258127388426340159L;
	/**
	 * Price-list row in the base list that applies to this variant, filled lazily by
	 * getListinoArticoloVarianteBase and possibly pointing at the article's own base row.
	 */
	private ListinoArticolo listinoArticoloVarianteBase;
	/**
	 * Base price list, looked up once per instance by getListinoBase and reused for every price
	 * and price-list lookup.
	 */
	private Listino listinoBase;


	private long id_articolo;
	private String codiceVariante;
	private String nomeV;
	private String coloreVHex;
	private Articolo articolo;
	private String descrizioneV_it;
	private long flgWebNoVenditaAv; // =1 il prodotto non viene esportato e non è in vendita, anche se inserito a carrello non può essere ordinato;
	private long flgUdmAv; //UNITA' DI MISURA Da definire:P=PEZZI/MT=MT/K=K/MQ=MQ/ML=ML/MC=MC;
	private double quantitaAv; //DA CONVALIDARE CON LA MOVIMENTAZIONE MAGAZZINO
	private String descrizioneVetrinaV_it;
	private String codiciAlternativiV;  // sono i codici dell'articolo variante;
	/**
	 * Mirrors the quantitaCalcolateAv column; while false, the quantity getters run
	 * calcolaQuantita, and resetCalcoloQuantita sets it false again in memory and in the table.
	 */
	private boolean quantitaCalcolateAv;
	/**
	 * On-hand plus incoming minus committed, or 0 when the article does not use stock; written by
	 * calcolaQuantita.
	 */
	private double quantitaEffettivaAv;
	private double quantitaImpegnataAv;
	private double quantitaInArrivoAv;
	private long id_vetrina;
	private Vetrina vetrina;
	private long flgInAggiornamento;  // IMPOSTARE nel ws a zero;
	/**
	 * HTML summary of the stock figures produced by calcolaQuantita and stored in the column of
	 * the same name.
	 */
	private String quantitaMagazzinoMovimentoHtml;
	private String descrizioneSearchAv;  // inserire le descrizioni di ogni campo searchTxt separate da spazio;
	private String keywordsAv;
	private String ebayItemIdAv;
	private long flgSubitoAv;
	private long flgGoogleAv;
	private long flgEbayAv;
	private String readyForWebAv; //READY FOR WEB in base alle lingue e ai campi necessari per il marketplace. Vedi isReadyForWeb().
	private long qtaSuEbayAv;
	private long impressionAv;
	private Timestamp tmstLastImpressionAv;
	private double qtaAttribuitaV;
	private double qtaInProduzioneV;
	private String codiceSerieV;  //SERIE DI FRUTTIFERI
	private long flgStockV;   //SERIE DI FRUTTIFERI: Vero se è stock
	private String descrizioneVarianteSerie;
	private long flgNonOrdinabile;
	private long flgDispo;
    /**
     * Cached net price, tagged with the customer id it was computed for; a request for a different
     * customer discards it and its VAT twin.
     */
    private PrezzoArticolo prezzoArticoloVariante;
    private PrezzoArticolo prezzoArticoloVarianteIva;
	private String metaDesc;
	private String metaTag;
	private long flgNascondi;
	private long flgEscludiWebAv;
	
	
	/**
	 * Raw on-hand quantity from the last calcolaQuantita run; decides flgDispo for articles that
	 * use stock.
	 */
	private double quantitaAvW;
	
	/**
	 * Comma-wrapped ids of the physical warehouses with positive stock, for example ",3,7,",
	 * written by calcolaQuantita.
	 */
	private String codiciMagazzino;
	
	private Colore colore;
	private long id_colore;
	private String codicePromozioneAV;
	private long id_articoloVariante;
	private String ebayOfferIdAv;

    
    /**
     * Never returns null: a missing colour gives an empty string, otherwise the trimmed value.
     */
    public String getColoreVHex(){
        return coloreVHex==null ? "" : coloreVHex.trim();
    }

    public String getFontColoreVHex(){
        // The empty string from getColoreVHex is passed on unchanged when no colour is set.
        return getFontColoreHex(getColoreVHex());
    }

    public void setColoreVHex(String coloreHex) {
        this.coloreVHex = coloreHex;
    }
    public ArticoloVariante(ApplParmFull newApplParmFull) {
        super(newApplParmFull);
    }

    public ArticoloVariante() {
    }

 public void setId_articoloVariante(long newId_articoloVariante) {
 		id_articoloVariante = newId_articoloVariante;
 }
	public void setId_articolo(long newId_articolo) {
		id_articolo = newId_articolo;
		// Drops the cached Articolo so the next getArticolo call resolves it for the new id
		// instead of returning the old article.
		setArticolo(null);
	}

	public long getId_articoloVariante() {
 		return id_articoloVariante;
 	}

	public long getId_articolo() {
		return id_articolo;
	}

    public void setArticolo(Articolo newArticolo) {
        articolo = newArticolo;
    }

    public Articolo getArticolo() {
        // Resolves the parent article through the inherited getSecondaryObject and keeps the
        // result in the field for later calls.
        articolo = getSecondaryObject(articolo, Articolo.class, getId_articolo());
        return articolo;
    }

    public Vectumerator<ArticoloVariante> findByCR(ArticoloVarianteCR CR, int pageNumber, int pageRows) {
        // Joins variant, article and type so that filters and ordering can use article and type
        // columns; DISTINCT keeps one row per variant.
        String s_Sql_Find = "select DISTINCT A.* from ARTICOLO_VARIANTE AS A, ARTICOLO AS B, TIPO AS C";
        String s_Sql_Order = " order by C.ordine, A.id_articolo";
        // A positive flgOrdinaArticolo inserts the article's own order between the type order and
        // the article id.
        if (CR.getFlgOrdinaArticolo() > 0) {
            s_Sql_Order = " order by C.ordine,B.ordine, A.id_articolo";
        }

        WcString wc = new WcString();
        wc.addWc("A.id_articolo=B.id_articolo");
        wc.addWc("B.id_tipo=C.id_tipo");

        // Each space-separated word must appear in the article name, the variant name or the
        // variant code; words are joined with AND, columns with OR, so "red shirt" needs both
        // words somewhere among those columns.
        if (!CR.getSearchTxt().trim().isEmpty()) {
            StringTokenizer st = new StringTokenizer(CR.getSearchTxt().trim(), " ");
            StringBuffer txt = new StringBuffer("(");
            while (st.hasMoreTokens()) {
                // Each word passes through prepareMySqlString before being inlined into the LIKE
                // pattern, since the SQL is built as text.
                String token = prepareMySqlString(st.nextToken(), false);
                txt.append("(B.nome like '%" + token + "%' or A.nomeV like '%" + token + "%' or A.codiceVariante like '%" + token + "%')");
                if (st.hasMoreTokens()) {
                    txt.append(" and ");
                }
            }
            txt.append(")");
            wc.addWc(txt.toString());
        }
        // Same word matching for the web search text, which is not trimmed first; when both texts
        // are set, both groups are added as separate conditions.
        if (!CR.getSearchTxtWeb().isEmpty()) {
            StringTokenizer st = new StringTokenizer(CR.getSearchTxtWeb(), " ");
            StringBuffer txt = new StringBuffer("(");
            while (st.hasMoreTokens()) {
                String token = prepareMySqlString(st.nextToken(), false);
                txt.append("(B.nome like '%" + token + "%' or A.nomeV like '%" + token + "%' or A.codiceVariante like '%" + token + "%')");
                if (st.hasMoreTokens()) {
                    txt.append(" and ");
                }
            }
            txt.append(")");
            wc.addWc(txt.toString());
        }

        if (CR.getId_articolo() > 0) {
            wc.addWc("A.id_articolo=" + CR.getId_articolo());
        }
        // With flgEscludiWeb 0 only articles not excluded from the web are kept, null counting as
        // not excluded; the variant's own flgEscludiWebAv is not checked here.
        if (CR.getFlgEscludiWeb() == 0) {
        	wc.addWc("(B.flgEscludiWeb=0 or B.flgEscludiWeb is null)");
        }
        // flgNascondi 0 keeps rows visible at variant, article and type level (null counts as
        // visible); a positive value requires exactly that value on all three; a negative value
        // applies no hidden filter.
        if (CR.getFlgNascondi()==0){
    		wc.addWc("(A.flgNascondi=0 or A.flgNascondi is null)");
    		wc.addWc("(B.flgNascondi=0 or B.flgNascondi is null)");
    		wc.addWc("(C.flgNascondi=0 or C.flgNascondi is null)");
    	}else{
    		if(CR.getFlgNascondi()>0){
    			wc.addWc("A.flgNascondi="+CR.getFlgNascondi());
    			wc.addWc("B.flgNascondi="+CR.getFlgNascondi());
    			wc.addWc("C.flgNascondi="+CR.getFlgNascondi());
    		}
    	}
        if (!CR.getCodiceVariante().isEmpty()) {
            wc.addWc("A.codiceVariante='" + prepareMySqlString(CR.getCodiceVariante(), false) + "'");
        }

        if (CR.getId_tipoSel() != 0) {
            // Matches the selected type directly or any type whose indici string contains ":id:",
            // so selecting 12 also finds articles under a type whose indici include ":12:".
            wc.addWc("(B.id_tipo=" + CR.getId_tipoSel() + " or C.indici like'%:" + CR.getId_tipoSel() + ":%')");
        }
        if (CR.getFlgQta() == 1) {
            // A lower bound of 0 applies only the upper bound, so variants with negative stock are
            // included; otherwise both bounds are inclusive.
            if (CR.getQtaDa() == 0) {
                wc.addWc("A.quantitaAv<=" + CR.getQtaA());
            } else {
                wc.addWc("A.quantitaAv>=" + CR.getQtaDa());
                wc.addWc("A.quantitaAv<=" + CR.getQtaA());
            }
        }


        try {
            // The statement is prepared from the finished text with no bound parameters, then
            // paged by findRows.
            PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
            return findRows(stmt, pageNumber, pageRows);
        } catch (SQLException e) {
            // SQL errors are only logged through handleDebug; callers receive the shared empty
            // enumerator rather than an exception.
            handleDebug(e);
            return AB_EMPTY_VECTUMERATOR;
        }

    }

    public String getImgFileName(int imgNumber) {
        // Uses the current image timestamp, so renaming after a timestamp change needs the
        // two-argument form with the old value.
        return getImgFileName(imgNumber, getImgTmst());
    }

    public String getImgFileName(int imgNumber, String oldTmst) {
        // Name pattern variantId_articleId_tmst_number.jpg; variant 15, article 4, timestamp T and
        // image 2 give "15_4_T_2.jpg".
        return getId_articoloVariante() + "_" + getId_articolo() + "_" + oldTmst + "_" + imgNumber + ".jpg";
    }

    public Vectumerator findById_articolo(long l_id_articolo, int pageNumber, int pageRows, long flgDisponibile,long flgNascondi) {
        String s_Sql_Find = "select DISTINCT A.* from ARTICOLO_VARIANTE AS A";
        String s_Sql_Order = " order by nomeV";
        WcString wc = new WcString();
        wc.addWc("A.id_articolo=" + l_id_articolo);
        // A positive flgDisponibile keeps only rows with flgDispo 1, the value calcolaQuantita
        // writes when stock is available.
        if (flgDisponibile > 0) {
            wc.addWc("A.flgDispo=1");
        }
        // Same hidden rule as findByCR but on the variant only: 0 keeps visible rows, a positive
        // value requires that value, a negative one adds nothing.
        if (flgNascondi==0){
            wc.addWc("(A.flgNascondi is null or A.flgNascondi =0)");
        }else if(flgNascondi>0){
            wc.addWc("A.flgNascondi="+flgNascondi);
        }
        
        try {
            PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
            return findRows(stmt, pageNumber, pageRows);
        } catch (SQLException e) {
            handleDebug(e);
            return AB_EMPTY_VECTUMERATOR;
        }

    }

	/**
	 * Loads the first variant with this article id and exact code into this instance; callers read
	 * getDBState to see whether one was found.
	 */
	public void findById_articoloCodiceVariante(long l_id_articolo, String l_codiceVariante) {
		String s_Sql_Find = "select DISTINCT A.* from ARTICOLO_VARIANTE AS A";
		String s_Sql_Order = "";
		WcString wc = new WcString();
		wc.addWc("id_articolo=" + l_id_articolo);
		wc.addWc("codiceVariante='"+prepareMySqlString(l_codiceVariante,false)+"'");
		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			findFirstRecord(stmt);
		} catch (SQLException e) {
			handleDebug(e);
		}
	}

    public String getDescrizione() {
    	// For types that use colour variants the colour's full description replaces the variant
    	// name; the result is trimmed so an empty part leaves no trailing space.
    	if (getTipo().getFlgUsaVarianteColori() == 1) {
        	String temp=(getArticolo().getNome() + " "+getColore().getDescrizioneCompleta());
        	
        	return temp.trim();
        } else {
        	String temp=(getArticolo().getNome()+ " "+getNomeV());
            return temp.trim();
        }
    }

    public void clearScaledImg(String l_pathPrefix) {
    	// Runs only for a row loaded from the database; an unsaved variant has no scaled images to
    	// remove.
    	if(getDBState()==1){
	        // Scaled images live in the article's attach path under "var/" plus the given prefix.
	        String targetDir = getDocBase() + getArticolo().getPathAttach()+"var/"+l_pathPrefix;
	        // Every file whose name contains variantId_articleId_code_ is removed, so a change of
	        // code leaves older files in place.
	        String l_imgCode =  getId_articoloVariante()+ "_" + getId_articolo() + "_" +getCodiceVariante()+"_";
	        File dir=new File(targetDir);
	        File[] imgs=dir.listFiles();
	        // listFiles returns null when the directory does not exist or cannot be read, which
	        // ends the method with nothing deleted.
	        if(imgs==null){
	        	return;
	        }
	        File tehImage = null;
	        for (int i = 0; i < imgs.length; i++) {
	        	tehImage = imgs[i];
	        	if (tehImage.getName().indexOf(l_imgCode) != -1) {
	        		tehImage.delete();
	        	}
	        }
    	}
    }

    public Vectumerator getDisponibilitaMovimento() {
        // Stock balances per warehouse computed from document rows for this article and variant.
        RigaDocumentoCR CR = new RigaDocumentoCR();
        CR.setId_articolo(this.getId_articolo());
        CR.setId_articoloVariante(this.getId_articoloVariante());
        CR.setFlgInMagazzino(3);  //SOLO INTERNI ED ESTERI;
        return new RigaDocumento(getApFull()).findMagSaldiArticoloByCR(CR, 0, 0);
    }

    public Vectumerator getDisponibilitaMovimentoM() {
        // Same balances as getDisponibilitaMovimento but computed from stock movements instead of
        // document rows.
        MovimentoCR CR = new MovimentoCR();
        CR.setId_articolo(this.getId_articolo());
        CR.setId_articoloVariante(this.getId_articoloVariante());
        CR.setFlgInMagazzino(3);  //SOLO INTERNI ED ESTERI;
        return new Movimento(getApFull()).findSaldiArticoloByCR(CR, 0, 0);
    }

    /**
     * Removes image files 0 to 4 named with the current timestamp under the article's attach path;
     * the result of each delete is ignored, so missing files are not an error.
     */
    @Override
    protected void deleteCascade() {
        String targetDir = getDocBase() + getArticolo().getPathAttach();
        for (int i = 0; i < 5; i++) {
            new File(targetDir + getImgFileName(i)).delete();
        }
    }

    public String getCodiceVariante() {
        return codiceVariante==null ? "" : codiceVariante;
    }

    public void setCodiceVariante(String codiceVariante) {
        this.codiceVariante = codiceVariante;
    }

    public void setDescrizioneV_it(String descrizioneV_it) {
        this.descrizioneV_it = descrizioneV_it;
    }
    
    public String getNome(String lang) {
    	// Article name and localized variant name joined by a space, not trimmed, so an empty
    	// variant name leaves a trailing space.
    	String temp=(getArticolo().getNome(lang) + " "+getNomeV(lang));
        return temp;
    }

    public String getDescrizioneV(String lang) {
    	// Reads the localized text stored under the key "descrizioneV" in the description language
    	// tables.
    	return getDescTxtLang("descrizioneV",lang);
    }

    public String getDescrizioneVetrinaV(String lang) {
    	return getDescTxtLang("descrizioneVetrinaV",lang);
    }

    public String getDescrizioneVetrinaV_it() {
        return descrizioneVetrinaV_it==null ? "" : descrizioneVetrinaV_it;
    }

    public void setDescrizioneVetrinaV_it(String descrizioneCommV_it) {
        this.descrizioneVetrinaV_it = descrizioneCommV_it;
    }

    public boolean isImgExist(int imgNumber) {
        // Looks under getPathAttach, the article path followed by "_var/", using the current image
        // timestamp.
        String targetDir = getDocBase() + getPathAttach();
        return isFileExist(targetDir + getImgFileName(imgNumber));
    }

	public long getFlgNascondi() {
		return flgNascondi;
	}
	public boolean isVisibileWww(){
		// Visible only when the variant is not hidden, the article is neither hidden nor excluded
		// from the web, and the variant is not excluded from the web.
		if(getFlgNascondi()==0 && getArticolo().getFlgNascondi()==0 && getArticolo().getFlgEscludiWeb()==0 && getFlgEscludiWebAv()==0){
			return true;
		}
		return false;
	} 

	public void setFlgNascondi(long flgNascondi) {
		this.flgNascondi = flgNascondi;
	}

	public String getNascondi(){
		return Articolo.getNascondi(getFlgNascondi());
	}

	public String getLinkPreview(){
		// Without an ApplParmFull there is no SERVERNAME parameter to read, so an empty link is
		// returned.
		if(getApFull()!=null){
			String temp=(getParm("SERVERNAME").getTesto());
			// The article's type is sent both as menu and as selected type, and the id_articolo
			// parameter is left empty while the variant id is filled.
			return temp+"Catalogo.abl?cmd=md&id_articolo=&id_articoloVariante="+getId_articoloVariante()+"&id_tipoMenu="+getArticolo().getId_tipo()+"&id_tipoSel="+getArticolo().getId_tipo();
		}else{
			return "";
		}
	}

	public ResParm addAccessorio(Accessorio row){
		Accessorio bean=new Accessorio(getApFull());
		// A row with an id is checked against the database so that its DB state makes save update
		// it; a row with id 0 takes the state of a bean that was never loaded.
		if(row.getId_accessorio()!=0){
			bean.findByPrimaryKey(row.getId_accessorio());
		}
		row.setDBState(bean.getDBState());
		ResParm rp=row.save();
		return rp;
	}
	public ResParm delAccessorio(Accessorio row){
		Accessorio bean=new Accessorio(getApFull());
		// The accessory is reloaded by id before deleting, so only the id of the passed row
		// matters.
		bean.findByPrimaryKey(row.getId_accessorio());
		return bean.delete();
	}
	public Vectumerator<Accessorio> getAccessori(){
		return new Accessorio(getApFull()).findById_articoloVariante(getId_articoloVariante(), 0, 0);
	}
	public Vectumerator<Accessorio> getAccessoriDisponibili(){
		return new Accessorio(getApFull()).findById_articoloVarianteDisponibile(getId_articoloVariante(), 0, 0);
	}
	
	public boolean hasAccessori(){	
		// Runs the full accessory query just to see whether it returns any row.
		return getAccessori().hasMoreElements();
	}
	/**
	 * Goes through this class's full save, so the search text is also rebuilt and the price-list
	 * row checked.
	 */
	public ResParm aggiornaQuantitaAv(long l_flgUdm, double l_qta){
		 setFlgUdmAv(l_flgUdm); 
		 setQuantitaAv(l_qta);
		return save();
	}
	public long getFlgUdmAv() {
		return flgUdmAv;
	}
	public void setFlgUdmAv(long flgUdmAv) {
		this.flgUdmAv = flgUdmAv;
	}
	
	public double getQuantitaAv(Date dataA) {
    	// When USA_MAGAZZINO is false the quantity is computed from document rows up to dataA;
    	// when it is true the stored quantitaAv is returned and dataA is ignored.
    	if(getParm("USA_MAGAZZINO").isFalse()){
            RigaDocumento mov=new RigaDocumento(getApFull());
            mov.findMagDisponibilita(getId_articolo(),getId_articoloVariante(), 0,null, 1L, 0, dataA);        
            return mov.getQuantita(); 
    	}else{
    		return quantitaAv;
    	}
    }
	public double getQuantitaAvM(Date dataA) {
        // Same rule as getQuantitaAv(Date) but the computed figure comes from stock movements.
        if(getParm("USA_MAGAZZINO").isFalse()){
            Movimento mov=new Movimento(getApFull());
            mov.findDisponibilita(getId_articolo(),getId_articoloVariante(), 0,null, 1L, 0, dataA);        
            return mov.getQuantita(); 
        }else{
            return quantitaAv;
        }
    }

	public void setQuantitaAv(double quantitaAv) {
		this.quantitaAv = quantitaAv;
	}

	public String getUdmAv(){
		// Turns the unit code into its label through TipologiaArticolo.getUdm.
		return TipologiaArticolo.getUdm(getFlgUdmAv());
	 }

	public String getNomeV() {
		// Never null: a missing name gives an empty string, otherwise the trimmed name.
		return nomeV==null ? "" : nomeV.trim();
	}

	public void setNomeV(String nomeV) {
		this.nomeV = nomeV;
	}
	public String getDescrizioneCompleta(String lang){
		// A null or empty language becomes "it", so getDescrizioneCompletaSenzaCodice always
		// receives a real language here and takes its localized branches.
		if(lang==null || lang.isEmpty()){
			lang="it";
		}
		StringBuilder sb=new StringBuilder();
		// DOC_ARTICOLI_CON_CODICE puts the variant code in front, DOC_ARTICOLI_CON_TIPO appends
		// the type description in the same language.
		if(getParm("DOC_ARTICOLI_CON_CODICE").isTrue()){
			sb.append(getCodiceVariante()+" "+getDescrizioneCompletaSenzaCodice(lang));
		}else{
			sb.append(getDescrizioneCompletaSenzaCodice(lang));
		}
		if(getParm("DOC_ARTICOLI_CON_TIPO").isTrue() && getTipo()!=null){
			sb.append(" ");
			sb.append(getTipo().getDescrizione(lang));
		}
		return sb.toString();
	}

	public String getDescrizioneCompletaSenzaCodice(String lang){
		StringBuilder sb=new StringBuilder();
		// For colour-variant types the colour description follows the article description,
		// otherwise the variant name does.
		if(getTipo().getFlgUsaVarianteColori()==1){
			String l_colore=getColore().getDescrizioneCompleta();
			// A null language keeps the colour's full description; any other language, even an
			// empty one, uses the localized colour text.
			if(lang!=null){
				l_colore=getColore().getDescrizione(lang);
			}
			sb.append(getArticolo().getDescrizioneCompletaSenzaCodice(lang) + " "+ l_colore);
		}else{
			String l_nome=getNomeV();
			// A null language keeps the plain variant name; otherwise the localized name, which
			// itself falls back to the plain one.
			if(lang!=null){
				l_nome=getNomeV(lang);
			}
			sb.append(getArticolo().getDescrizioneCompletaSenzaCodice(lang)+" " +l_nome);
		}
		return sb.toString();
	}

	public String getCodiciAlternativiV() {
		return codiciAlternativiV==null ? "" : codiciAlternativiV;
	}

	public void setCodiciAlternativiV(String codiciAlternativiV) {
		this.codiciAlternativiV = codiciAlternativiV;
	}


	@Override
	protected void prepareSave(PreparedStatement ps) throws Exception {
		String temp=getCodiciAlternativiV();
		// Wraps a non-empty list of alternative codes in commas so that a search for ",code,"
		// matches whole codes; "A1,B2" becomes ",A1,B2,".
		if(!temp.isEmpty()){
			if(!temp.startsWith(",")){
				temp=","+temp;
			}
			if(!temp.endsWith(",")){
				temp=temp+",";
			}
		}
		setCodiciAlternativiV(temp);
		
		temp=getReadyForWebAv();
    	// The current language is added to the ready-for-web list when the variant meets
    	// isReadyForWeb for it and removed otherwise; starting from empty and ready for "en" gives
    	// ",en", then ",en," after wrapping.
    	if(isReadyForWeb(getCurrentLang())){//aggiunge il valore
    		if(temp.indexOf(getCurrentLang())<0){
    			temp=temp+","+getCurrentLang();
    		}
    	}else{//cancella il valore
    		if(temp.indexOf(getCurrentLang())>=0){
    			// Removal strips ",lang", so ",en,de," without "en" becomes ",de,".
    			temp=temp.replace(","+getCurrentLang(),"");
    		} 
    	}
		if(!temp.isEmpty()){
			if(!temp.startsWith(",")){
				temp=","+temp;
			}
			if(!temp.endsWith(",")){
				temp=temp+",";
			}
		}
		// Any comma followed by a space is collapsed before storing.
		setReadyForWebAv(temp.replace(", ",","));

		// The inherited preparation runs last so that it stores the normalized values.
		super.prepareSave(ps);
	}


  // di seguito sono metodi che devono essere esposti per la tabella ARTICOLO; 

 
	public Object getItemId() {
		// The cart identifies a variant item by its variant id boxed as a Long.
		return new Long(getId_articoloVariante());
	}
  public double getPrice() {
  	// Net public price from the base price list, without any customer.
  	return getPrezzoPubblico();
  }
  public boolean isSale() {
  	// Sale, discount and cost figures are the article's, not the variant's.
  	return getArticolo().isSale();
  }
  public boolean isRM() {
  	return getArticolo().isRM();
  }
  public double getDiscount() {
  	return getArticolo().getPercSconto();
  }
  public double getCost() {
  	return getArticolo().getCostoMinimo();
  }
  public String getCartItemDescription(String lang){
  	// A space is added after each slash so long names can wrap, for example "A/B" becomes "A/ B".
  	return getNome(lang).replace("/","/ ");
  }
  public String getCartItemDescription2(String lang){
  	return getArticolo().getDescrizione(lang);
  }
  public String getCartItemDescription3(String lang){
  	return getCodiceVariante();
  }
  public long getCartItemUdm() {
  	// The cart unit comes from the article's unit code, not from the variant's flgUdmAv.
  	return getArticolo().getFlgUdm();
  }
  public double getAvail() {
      // Availability counted in physical warehouse 1 only.
      return getQuantitaAvByMagFisico(1L);
  }
  public double getIvaAliquota(long l_id_users){
  	// VAT rate and VAT item are resolved by the article for the given user.
  	return getArticolo().getIvaAliquota(l_id_users);
  }
  public long getIvaItemId(long l_id_users) {
  	return getArticolo().getIvaItemId(l_id_users);
  }
  public String getCartItemImage(){
  	// Returns only a file name: the variant's first image when it exists under the variant path,
  	// otherwise the article's first image name.
  	if (new File(getDocBase()+getPathAttach()+getImgFileName(1)).exists()){
  		return getImgFileName(1);
  	}else{
  		return getArticolo().getImgFileName(1);
  	}
  }

  public double getPrice(long l_id_users){
  	// Id 0 means no user and gives the base price; otherwise the user is loaded and, since any
  	// id_clifor of 0 or more passes the test, the customer's price is used.
  	if(l_id_users==0){
  		return getPrice();
  	}else{
  		Users user=new Users(getApFull());
  		user.findByPrimaryKey(l_id_users);
  		if(user.getId_clifor()>=0){
  			return getPrezzoPubblico(user.getClifor());
  		}else{
  			return getPrice();
  		}
  	}
  }
  public String getCartItemDescriptionUrl(){
  	//ritorna solo l'articolo: usato per la pagina di scheda del catalogo;
  	return getArticolo().getDescrizioneUrl();
  }
  public String getPathAttach(){
  	// Variant images and attachments sit in the article's attach path plus "_var/".
  	return getArticolo().getPathAttach()+"_var/";  
  }
	  public double getPrezzoPubblicoIva(){
    	// Base-list price with the article's VAT rate applied; see getPrezzoArticoloVarianteIva.
    	return getPrezzoArticoloVarianteIva(null).getPrezzoFinale();
	}
	public double getPercSconto() {
		// Discount percentage of the applicable base price-list row, which may be the article's.
		return getListinoArticoloVarianteBase().getPercEffettiva();
	}
	public long getId_tipo() {
		// Fixed at 0 for variants; the real type is reached through getTipo, which reads the
		// article.
		return 0;
	}
	public long getId_tipoPadre() {
		return 0;
	}
	public String getDescrizioneVetrina() {
		return getDescrizioneVetrinaV_it();
	}
	public String getDescrizioneVetrina(String lang) {
		return getDescrizioneVetrinaV(lang);
	}
	public long getId() {
		return getId_articoloVariante();
	}
	public double getPrezzoPubblicoIva(Clifor l_clifor) {
		// Same as getPrezzoPubblicoIva() but priced for the given customer's list when it has one.
		return getPrezzoArticoloVarianteIva(l_clifor).getPrezzoFinale();
	}
	public String getDescrizioneUrl() {
		return getDescrizioneNomeUrl();
	}
	public int getDispoLevel() {
		// Levels: 0 for no stock, 1 below CC_QTA_LOW, 2 from that threshold up; with CC_QTA_LOW 5,
		// a quantity of 3 gives 1 and 5 gives 2. The effective quantity may trigger
		// calcolaQuantita.
		double qt = getQuantitaEffettivaAv();
		double dispoLevelScarsa = getParm("CC_QTA_LOW").getNumero();
		if(qt<=0d){
			return 0;
		}else if(qt>0 && qt<dispoLevelScarsa){
			return 1;
		}else if(qt>=dispoLevelScarsa){
			return 2;
		}
		return 0;
	}

  private synchronized void calcolaQuantita(){
		// The expensive part runs only for a saved variant whose figures are not yet calculated;
		// both operands of the non-short-circuit & are always evaluated.
		if(!isQuantitaCalcolateAv() & (id_articoloVariante!=0)){
		    RigaDocumento rd=new RigaDocumento(getApFull());
		    // On-hand quantity plus pieces, kilograms and metres for this variant, with no date
		    // limit.
		    rd.findMagDisponibilita(getId_articolo(),getId_articoloVariante(), 0,null, 1L, 0,null);        
	        double q=rd.getQuantita();
	        double nr=rd.getNr();
	        double kg=rd.getKg();
	        double mt=rd.getMt();
	        // quantitaAvW and quantitaAv both receive the raw on-hand quantity.
	        this.setQuantitaAvW(q);
	    	setQuantitaAv(rd.getQuantita());
	    	// Committed and incoming quantities come from separate document-row queries.
	    	setQuantitaImpegnataAv(new RigaDocumento(getApFull()).getQuantitaImpegnataByArticoloVariante(getId_articoloVariante()));
	    	double q1= (new RigaDocumento(getApFull()).getQuantitaInArrivoByArticoloVariante(this));
	    	setQuantitaInArrivoAv(q1);
	    	// An article that does not use stock always has an effective quantity of 0.
	    	if (getArticolo().usaMagazzino()==false){
	    		setQuantitaEffettivaAv(0D);
	    	}else{
	    	    // Effective quantity is on-hand plus incoming minus committed: 10 on hand, 4
	    	    // incoming and 6 committed give 8.
	    	    DoubleOperator dop=new DoubleOperator(getQuantitaAv());
	    	    dop.add(quantitaInArrivoAv);
	    	    dop.subtract(quantitaImpegnataAv);
		    	setQuantitaEffettivaAv(dop.getResult());	
	    	}
		    // Builds the HTML summary from all figures, including the article's stock settings and
		    // the global USA_MAGAZZINO parameter.
		    quantitaMagazzinoMovimentoHtml=Articolo.getMovimentoHtmlDesc(getArticolo().getTipologiaArticolo(), q, nr, kg, mt, quantitaInArrivoAv, quantitaImpegnataAv, quantitaEffettivaAv, getArticolo().usaMagazzino(),getParm("USA_MAGAZZINO").isTrue(),getNf());

		}
    	// Everything from here on runs on every call, even when the figures were already
    	// calculated.
    	long l_flgDispo;
    	// Articles without stock are always available; otherwise availability looks only at the
    	// raw on-hand quantity, so 0 on hand with 5 incoming gives flgDispo 0.
    	if(getArticolo().usaMagazzino()==false){
    		l_flgDispo=1;
    	}else{
    		l_flgDispo=getQuantitaAvW()>0?1:0;
    	}
    	final String SEP=",";
		MagFisico mf=new MagFisico(getApFull());
	    RigaDocumento rd=new RigaDocumento(getApFull());
	    // Lists warehouses of type 0 and collects those holding a positive quantity of this
	    // variant; ids 3 and 7 build "3,7," and the leading comma then gives ",3,7,".
	    Vectumerator<MagFisico> vec=mf.findByTipo(0);
	    StringBuilder sb=new StringBuilder();
	    while(vec.hasMoreElements()){
	    	MagFisico row=vec.nextElement();
			rd.findMagDisponibilitaPuntuale(getId_articolo(), getId_articoloVariante(), 0, null, row.getId_magFisico(), 0, 0);
			if(rd.getQuantita()>0){
		    	sb.append(row.getId_magFisico());
				sb.append(SEP);
			}
		}
	    if(sb.length()>0){
	    	sb.insert(0, SEP);
	    }
		// Writes all figures, the calculated flag, availability and warehouse list in one UPDATE,
		// with the HTML inlined between quotes.
		String temp="update ARTICOLO_VARIANTE set quantitaMagazzinoMovimentoHtml='"+quantitaMagazzinoMovimentoHtml+"', quantitaInArrivoAv="+(quantitaInArrivoAv)+", quantitaImpegnataAv="+(quantitaImpegnataAv)
				+", quantitaAv=" +(quantitaAv)+", quantitaEffettivaAv="+(quantitaEffettivaAv)
				+",quantitaCalcolateAv=true, flgDispo="+l_flgDispo+", codiciMagazzino='"+sb.toString()+"'"
				+" where id_articoloVariante="+getId_articoloVariante();
		
		update(temp);
		// The in-memory flag is set after the UPDATE so later getters return the cached figures.
		setQuantitaCalcolateAv(true);
	}
public double getQuantitaEffettivaAv(){
	// Each quantity getter triggers calcolaQuantita on first use, so reading one of them can run
	// several queries and an UPDATE.
	if(!isQuantitaCalcolateAv()){
		calcolaQuantita();
	}
	return quantitaEffettivaAv;
}

public double getQuantitaImpegnataAv(){
	if(!isQuantitaCalcolateAv()){
		calcolaQuantita();
	}
	return quantitaImpegnataAv;
}

public double getQuantitaInArrivoAv(){
	if(!isQuantitaCalcolateAv()){
		calcolaQuantita();
	}
	return quantitaInArrivoAv;
}

public boolean isQuantitaCalcolateAv(){
	return quantitaCalcolateAv;
}

public void setQuantitaEffettivaAv(double quantitaEffettiva){
	quantitaEffettivaAv = quantitaEffettiva;
}

public void setQuantitaImpegnataAv(double quantitaImpeggnata){
	quantitaImpegnataAv = quantitaImpeggnata;
}

public void setQuantitaInArrivoAv(double quantitaInArrivo){
	quantitaInArrivoAv = quantitaInArrivo;
}

public void setQuantitaCalcolateAv(boolean quantitaCalcolateAv){
	this.quantitaCalcolateAv = quantitaCalcolateAv;
}
	public String getDispoLevelDesc() {
		return Articolo.getDispoLevelDesc(getDispoLevel());
	}


/*
 *   FINE METODI ICARTITEMERFACE;
 */
	public boolean isFlgVetrinaByArticolo(long l_id_articolo){
		// Tells whether any variant of the article has a showcase id; as a side effect the first
		// such variant is loaded into this instance.
		String s_Sql_Find = "select DISTINCT A.* from ARTICOLO_VARIANTE AS A";
		String s_Sql_Order = "";
		WcString wc = new WcString();
		wc.addWc("id_articolo=" + l_id_articolo);
		wc.addWc("id_vetrina>0");
		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			findFirstRecord(stmt);
			if(getDBState()==1){
				return true;
			}else{
				return false;
			}
        } catch (SQLException e) {
            handleDebug(e);
            return false;
        }
	}
	public String getDescrizioneVetrinaV_itScript(){
		// Escapes the showcase description for use inside a script through
		// DBAdapter.prepareScriptString.
		return DBAdapter.prepareScriptString(getDescrizioneVetrinaV_it(),true,false);
	}
    public boolean useDescLangTables() {
        // Localized texts for variants are read from the description language tables by key, as
        // getDescTxtLang does.
        return true;
    }

	public String getCartItemTag() {
		// Prefix that tags variant items among cart item ids.
		return "av_";
	}
	public String getDescrizioneVetrinaVScript(String lang){
		return DBAdapter.prepareScriptString(getDescrizioneVetrinaV(lang),true,false);
	}
	
	public String getDescrizioneV_it() {
		return descrizioneV_it;
	}

	public Vetrina getVetrina() {
        // Resolved lazily like the article and cleared by setId_vetrina.
        vetrina = getSecondaryObject(vetrina, Vetrina.class, getId_vetrina());
        return vetrina;
    }

	public void setId_vetrina(long id_vetrina) {
		this.id_vetrina = id_vetrina;
		setVetrina(null);
	}

	public long getId_vetrina() {
		return id_vetrina;
	}
	
	public void setVetrina(Vetrina vetrina) {
		this.vetrina = vetrina;
	}
	public ResParm addArticoloTaglia(ArticoloTaglia row){
		// Upsert by article, variant and size: an existing row only gets the new code, otherwise
		// the passed row is forced to state 0 and saved as new.
		ResParm rp=new ResParm(true);
		ArticoloTaglia bean=new ArticoloTaglia(getApFull());
		bean.findByArticoloTaglia(row.getId_articolo(),row.getId_articoloVariante(), row.getId_taglia());
		if(bean.getDBState()==1){
			bean.setCodiceAT(row.getCodiceAT());
			rp=bean.save(); 
		}else{
			row.setDBState(0);
			rp=row.save();
		}
		return rp;
	}
	public ResParm delTaglia(ArticoloTaglia row) {
		ArticoloTaglia bean=new ArticoloTaglia(getApFull());
		// Reloads the size row by id before deleting it, so only the id of the passed row matters.
		bean.findByPrimaryKey(row.getId_articoloTaglia());
		return bean.delete();
	}
    /**
     * Renders on-hand + incoming - committed = effective, wrapping a negative on-hand figure in an
     * alert span; reading the figures may trigger calcolaQuantita.
     */
    @Deprecated
    public String getQuantitaMagazzinoHtml(){
        StringBuilder sb=new StringBuilder();
        if(getQuantitaAv()<0){
            sb.append(" <span class=\"alert\">");
            sb.append(getNf().format(getQuantitaAv()));
            sb.append("</span>");
        }else{
            sb.append(getNf().format(getQuantitaAv()));
        }
        sb.append(" + ");
        sb.append(" <span style=\"color:#00CC00\">");
        sb.append(getNf().format(getQuantitaInArrivoAv()));
        sb.append("</span>");
        sb.append(" - ");
        sb.append(" <span style=\"color:#FF6600\">");
        sb.append(getNf().format(getQuantitaImpegnataAv()));
        sb.append("</span>");
        sb.append(" = ");
        sb.append(" <span style=\"font-weight:bold\">");
        sb.append(getNf().format(getQuantitaEffettivaAv()));
        sb.append("</span>");
        return sb.toString();
    }
	public double getQtaDaRiordinare() {
        // Subtracts the effective quantity from a new DoubleOperator and returns 0 for
        // non-positive results; starting from 0, an effective quantity of -3 gives 3 and any
        // positive one gives 0.
        DoubleOperator qrow=new DoubleOperator();
        qrow.subtract(getQuantitaEffettivaAv());
		if(qrow.getResult()<=0){
			return 0;
		}
		return qrow.getResult();
	}
    public long getTipoArticoloVetrina(){
		// Fixed showcase item kind for variants.
		return 1L;
    }

	private long qtaEbayAv=0;
	private String codiceEanAv;
	private long id_statoUsato;
    public double getQtaAttribuitaV() {
		return qtaAttribuitaV;
	}

	public void setQtaAttribuitaV(double qtaAttribuitaV) {
		this.qtaAttribuitaV = qtaAttribuitaV;
	}

	public double getQtaInProduzioneV() {
		return qtaInProduzioneV;
	}

	public void setQtaInProduzioneV(double qtaInProduzioneV) {
		this.qtaInProduzioneV = qtaInProduzioneV;
	}

	public String getCodiceSerieV() {
		return codiceSerieV==null ? "" : codiceSerieV;
	}

	public void setCodiceSerieV(String codiceSerieV) {
		this.codiceSerieV = codiceSerieV;
	}
	
	public double getDisponibile() {
        // Stored quantity plus quantity in production minus quantity assigned: 10, 5 and 3 give
        // 12; getQuantitaAv may compute the first term from document rows.
        DoubleOperator dp=new DoubleOperator(getQuantitaAv());
        dp.add(getQtaInProduzioneV());
        dp.subtract(getQtaAttribuitaV());
        return dp.getResult();
	}


	public ResParm addListinoArticolo(ListinoArticolo row){
		// Upsert by variant and list: an existing row gets the price and the four percentages
		// copied over, otherwise the passed row is forced to state 0 and saved as new.
		ResParm rp=new ResParm(true);
		ListinoArticolo bean=new ListinoArticolo(getApFull());
		bean.findByArticoloVarianteListino(row.getId_articoloVariante(), row.getId_listino());
		if(bean.getDBState()==1){
			bean.setPrezzoLA(row.getPrezzoLA());
			bean.setPercLA(row.getPercLA());
			bean.setPercLA1(row.getPercLA1());
			bean.setPercLA2(row.getPercLA2());
			bean.setPercLA3(row.getPercLA3());
			rp=bean.save(); 
		}else{
			row.setDBState(0);
			rp=row.save();
		}
		return rp;
	}
	public ResParm delListinoArticolo(ListinoArticolo row) {
		ListinoArticolo bean=new ListinoArticolo(getApFull());
		// Reloads the price-list row by id before deleting it.
		bean.findByPrimaryKey(row.getId_listinoArticolo());
		return bean.delete();
	}

	  /*
	   * 
	   * Search sui tessuti
	   */
		public Vectumerator findByArticoloTessuti(long l_id_articolo, int pageNumber, int pageRows) {
	        // Every variant of the article, with no visibility or stock filter.
	        String s_Sql_Find = "select DISTINCT A.* from ARTICOLO_VARIANTE AS A";
	        String s_Sql_Order = "";

	        WcString wc = new WcString();

	        wc.addWc("A.id_articolo=" + l_id_articolo);

	        try {
	            PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
	            return findRows(stmt, pageNumber, pageRows);
	        } catch (SQLException e) {
	            handleDebug(e);
	            return AB_EMPTY_VECTUMERATOR;
	        }
	    }
		public void findByArticoloColoreSerieStock(long l_id_articolo, long l_id_colore,long l_id_serie,long l_flgStock) {
			// Loads the first variant matching article, colour and stock flag into this instance;
			// the series argument does not enter the query.
			String s_Sql_Find = "select DISTINCT A.* from ARTICOLO_VARIANTE AS A";
			String s_Sql_Order = "";
			WcString wc = new WcString();
			wc.addWc("A.id_articolo=" + l_id_articolo);
			wc.addWc("A.id_colore=" + l_id_colore);
			wc.addWc("A.flgStockV=" + l_flgStock);
			try {
				PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
				findFirstRecord(stmt);
			} catch (SQLException e) {
				handleDebug(e);
			}
		}
	public void findByArticoloColore(long l_id_articolo, long l_id_colore) {
		// Loads the first variant of the article with the given colour into this instance.
		String s_Sql_Find = "select DISTINCT A.* from ARTICOLO_VARIANTE AS A";
		String s_Sql_Order = "";
		WcString wc = new WcString();
		wc.addWc("A.id_articolo=" + l_id_articolo);
		wc.addWc("A.id_colore=" + l_id_colore);
		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			findFirstRecord(stmt);
		} catch (SQLException e) {
			handleDebug(e);
		}
	}

	public long getFlgStockV() {
		return flgStockV;
	}
	
	public void setFlgStockV(long flgStockV) {
		this.flgStockV = flgStockV;
	}
	
	public String getDescrizioneVarianteSerie() {
		// Built from the variant name and series code on each call; the value passed to the setter
		// is not what this getter returns.
		return getNomeV()+" "+getCodiceSerieV();
	}
	
	public void setDescrizioneVarianteSerie(String descrizioneVarianteSerie) {
		this.descrizioneVarianteSerie = descrizioneVarianteSerie;
	}
	public long getId_fornitoreAbituale() {
		// Looks up the article's usual supplier and returns its customer/supplier id.
		ArticoloFornitore af=new ArticoloFornitore(getApFull());
		af.findByArticoloFornitoreAbituale(getId_articolo());
        return af.getId_clifor();
	}
	public String getQuantitaMagazzinoMovimentoHtml() {
	    // With USA_MAGAZZINO on, only the stored quantity is formatted; otherwise the cached HTML
	    // is returned, calculating it first when needed.
	    if(getParm("USA_MAGAZZINO").isTrue()){
	        return getNf().format(getQuantitaAv());
	    }
		if(!isQuantitaCalcolateAv() & (id_articoloVariante!=0)){
			calcolaQuantita();
		}
		return quantitaMagazzinoMovimentoHtml == null ? "" : quantitaMagazzinoMovimentoHtml;
	}
	public long getFlgNonOrdinabile() {
		return flgNonOrdinabile;
	}
	public void setFlgNonOrdinabile(long flgNonOrdinabile) {
		this.flgNonOrdinabile = flgNonOrdinabile;
	}
	public long getFlgDispo() {
		return flgDispo;
	}
	public void setFlgDispo(long flgDispo) {
		this.flgDispo = flgDispo;
	}


	public long getFlgInAggiornamento() {
		return flgInAggiornamento;
	}
	public void setFlgInAggiornamento(long flgInAggiornamento) {
		this.flgInAggiornamento = flgInAggiornamento;
	} 
	public void setQuantitaMagazzinoMovimentoHtml(String quantitaMagazzinoMovimentoHtml) {
		this.quantitaMagazzinoMovimentoHtml = quantitaMagazzinoMovimentoHtml;
	}

	/*
	 * 
	 * >>>>>>>>>>>>> FINE QUANTITA CALCOLATA!!!!!!!!!!
	 * 
	 */
	@Override
	public ResParm save(){
		// A variant without a code gets the current time in milliseconds as code and is saved
		// immediately through the inherited save, so a new row already has its id.
		if(getCodiceVariante().isEmpty()){
			aggiornaCodiceVariante(String.valueOf(DBAdapter.getTimestamp().getTime()));
		}
		ResParm rp=super.save();
		if(rp.getStatus()){
			StringBuilder sb=new StringBuilder();
			//devo memorizzare tutte le lingue
			String lingue=getParm("LANG_AVAILABLE").getTesto();
			if(lingue.isEmpty()){
				lingue="it";
			}
			StringTokenizer st=new StringTokenizer(lingue,",");
			while(st.hasMoreTokens()){
				String currentLang=st.nextToken();
				sb.append(getTipo().getDescrizioneCompletaSpaces(currentLang));
				sb.append(" ");
				sb.append(getNomeV(currentLang));
				sb.append(" ");
				sb.append(getArticolo().getNome(currentLang));
				sb.append(" ");
				
			}
			// Brand, plain variant name, code and keywords are appended once after the
			// per-language parts.
			sb.append(getMarca().getDescrizione());
			sb.append(" ");
			sb.append(getNomeV());
			sb.append(" ");
			sb.append(getCodiceVariante());
			sb.append(" ");
			if(!getKeywordsAv().isEmpty()){
				sb.append(getKeywordsAv());
			}
			// Lowercased, slashes and backslashes turned into spaces, and repeated words removed
			// through eliminaDoppioniInStringa.
			String descSearch=eliminaDoppioniInStringa(sb.toString().toLowerCase().replace('/', ' ').replace('\\', ' '));
			// Texts longer than 1000 characters are cut to the first 990: 1200 characters give
			// 990, exactly 1000 are kept.
			if(descSearch.length()>1000){
				setDescrizioneSearchAv(descSearch.substring(0,990));
			}else{
				setDescrizioneSearchAv(descSearch);
			}
		      //se il listino della variante ha gli stessi valori di quello dell'articolo, lo elimina;
	        ListinoArticolo listinoArticoloVarianteBase=new ListinoArticolo(getApFull());
	        // A variant price-list row holding the same values as the article's base row is
	        // deleted, so prices fall back to the article's row.
	        listinoArticoloVarianteBase.findByArticoloVarianteListino(getId_articoloVariante(), getListinoBase().getId_listino());
	        if(listinoArticoloVarianteBase.getId_listinoArticolo()>0 && listinoArticoloVarianteBase.hasStessiValori(getArticolo().getListinoArticoloBase())){
	            listinoArticoloVarianteBase.delete();
	        }
	        // The second inherited save stores the search text computed after the first save; its
	        // result replaces the first.
	        rp=super.save();
	        return rp;
		}else{
			return rp;
		}
	}
	/**
	 * Calls the inherited save directly, so it does not rebuild the search text and cannot recurse
	 * into this class's save.
	 */
	public ResParm aggiornaCodiceVariante(String l_codice){
		setCodiceVariante(l_codice);
		return super.save();
	}
	public void resetCalcoloQuantita(){
		// Marks stock figures stale in the table and in memory so the next quantity getter
		// recomputes them; unsaved variants are skipped.
		if(getId_articoloVariante()>0){
			update("update ARTICOLO_VARIANTE set quantitaCalcolateAv=false where id_articoloVariante="+getId_articoloVariante());
			setQuantitaCalcolateAv(false);
		}
	}
	

	public Vectumerator findWebByArticoloCR(ArticoloCR CR, int pageNumber, int pageRows) {
		StringBuffer s_Sql_Find = new StringBuffer("select DISTINCT A.* from ARTICOLO_VARIANTE AS A, ARTICOLO AS B LEFT JOIN TIPO AS C2 ON B.id_tipo2=C2.id_tipo, TIPO AS C ");
		// The language text table is joined only when there is a real search; "*" or an empty text
		// means no search, and the search conditions that use alias X are added only in that same
		// case.
		if(!CR.getSearchTxtWeb().isEmpty() && !CR.getSearchTxtWeb().equals("*")){
			s_Sql_Find = new StringBuffer("select DISTINCT A.* from ARTICOLO_VARIANTE AS A inner join DESC_TXT_LANG AS X ON A.id_articoloVariante=X.idTabella" +
					", ARTICOLO AS B LEFT JOIN TIPO AS C2 ON B.id_tipo2=C2.id_tipo, TIPO AS C ");
		}
	    String s_Sql_Order = " order by B.ordine desc, C.ordine, A.id_articolo";
		// This second ordering replaces the first and is the one sent to the database.
		s_Sql_Order = " order by B.ordine desc,C.ordine,B.nome, A.nomeV, A.id_articolo";

	    WcString wc = new WcString();
	    wc.addWc("A.id_articolo=B.id_articolo");
		wc.addWc("B.id_tipo=C.id_tipo");
		// A positive list id joins the article characteristics so the list filter can be applied.
		if(CR.getId_lista1()>0){
    		s_Sql_Find.append( " , CARATTERISTICA_ARTICOLO AS CA1");
    		wc.addWc("B.id_articolo=CA1.id_articolo");
    	}

		if(!CR.getSearchTxtWeb().isEmpty() && !CR.getSearchTxtWeb().equals("*")){
	        StringTokenizer st=new StringTokenizer(CR.getSearchTxtWeb(), " ");
	        StringBuffer txt = new StringBuffer("(");
	        while(st.hasMoreTokens()){
	            String token = prepareMySqlString(st.nextToken(), false);
	            txt.append("(B.nome like '%"+token+"%' or A.nomeV like '%"+token+"%'  or X.descrizione254 like '%"+token+"%')");
	            if(st.hasMoreTokens()){
		            txt.append(" and ");
	            }
	        }
            txt.append(")");
	    	wc.addWc(txt.toString());
	    }
	    // With flgEscludiWeb 0 both the article and the variant must not be excluded from the web.
	    if(CR.getFlgEscludiWeb()==0){
	    	wc.addWc("(B.flgEscludiWeb=0 or B.flgEscludiWeb is null)");
	    	wc.addWc("(A.flgEscludiWebAv=0 or A.flgEscludiWebAv is null)");
	    }
	    if(CR.getFlgNascondi()==0){
    		wc.addWc("(A.flgNascondi=0 or A.flgNascondi is null)");
    		wc.addWc("(B.flgNascondi=0 or B.flgNascondi is null)");
    		wc.addWc("(C.flgNascondi=0 or C.flgNascondi is null)");
    	}else if(CR.getFlgNascondi()>0){
    		wc.addWc("A.flgNascondi="+CR.getFlgNascondi());
    		wc.addWc("B.flgNascondi="+CR.getFlgNascondi());
    		wc.addWc("C.flgNascondi="+CR.getFlgNascondi());
    	}


		if(CR.getId_lista1()!=0){
	    	wc.addWc("CA1.id_lista="+CR.getId_lista1());
	    }
	    
		// The selected type matches the article's main or secondary type, directly or through the
		// indici of either type; the secondary type comes from a LEFT JOIN, so articles without
		// one still match by the main type.
		if(CR.getId_tipoSel()!=0){
	    	wc.addWc("(B.id_tipo="+CR.getId_tipoSel()+ " or C.indici like'%:"+CR.getId_tipoSel()+":%'"
	    			+"or B.id_tipo2="+CR.getId_tipoSel()+" or C2.indici like'%:"+CR.getId_tipoSel()+":%')");
	    }
		try {
		    PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
	        return findRows(stmt, pageNumber, pageRows);
		} catch (SQLException e) {
		    handleDebug(e);
	    	return AB_EMPTY_VECTUMERATOR;
		}
   	}
	public Date getDataCambiamentoPrezzo() {
		// Price-change date and offer expiry date come from the applicable base price-list row.
		return getListinoArticoloVarianteBase().getDataCambiamentoPrezzoLA();
	}
	public Date getDataScadenzaOffertaWeb() {
		return getListinoArticoloVarianteBase().getDataScadenzaOffertaLA();
	}
	
	public ListinoArticolo getListinoArticoloVarianteBase(){
		// Resolved only with an ApplParmFull and a saved variant; when the variant has no row of
		// its own in the base list, the article's base row is used and cached.
		if (listinoArticoloVarianteBase==null && getApFull()!=null && getId_articoloVariante()!=0){
			listinoArticoloVarianteBase=new ListinoArticolo(getApFull());
			listinoArticoloVarianteBase.findByArticoloVarianteListino(getId_articoloVariante(), getListinoBase().getId_listino());
			if (listinoArticoloVarianteBase.getId_listinoArticolo()==0){
				listinoArticoloVarianteBase=getArticolo().getListinoArticoloBase();
			}
		}
		// Never returns null; when nothing could be resolved a new empty row is built on every
		// call.
		return listinoArticoloVarianteBase==null ? new ListinoArticolo(getApFull()): listinoArticoloVarianteBase;
	}

	public Listino getListinoBase(){
		// Stays null without an ApplParmFull; otherwise the base list is looked up once and
		// cached.
		if (listinoBase==null && getApFull()!=null){
			listinoBase=Listino.dammiListinoBase(getApFull());
		}
		return listinoBase;
	}

	public double getAbbuonoPrezzoPubblico() {
		return getListinoArticoloVarianteBase().getAbbuonoPrezzoPubblicoLA();
	}

	public double getPrezzoPubblico() {
		// A null customer prices through the base list, see getPrezzoArticoloVariante.
		return getPrezzoArticoloVariante(null).getPrezzoFinale();
	}

	public double getPrezzoPubblico(Clifor l_clifor) {
		return getPrezzoArticoloVariante(l_clifor).getPrezzoFinale();
	}
	public double getPrezzoBase() {
			// Base list price without VAT from the applicable row.
			return getListinoArticoloVarianteBase().getPrezzoLA();
	}

	public double getPrezzoBaseIva() {
		// Adds the article's VAT rate to the base list price.
		return DBAdapter.conIva(getListinoArticoloVarianteBase().getPrezzoLA(),getArticolo().getIva().getAliquota());
	}

	public double getPrezzoBaseIva(Users user) {
		// Users without a customer record get the article's rate; customers flagged
		// isPrezzoWebEsente get the rate computed for them; everyone else gets the article's rate.
		if(user.getId_clifor()==0){
			return DBAdapter.conIva(getListinoArticoloVarianteBase().getPrezzoLA(),getArticolo().getIva().getAliquota());
		}if(user.getClifor().isPrezzoWebEsente()){
			return DBAdapter.conIva(getListinoArticoloVarianteBase().getPrezzoLA(),getArticolo().getIvaAliquota(user.getClifor()));
		}else{
			return DBAdapter.conIva(getListinoArticoloVarianteBase().getPrezzoLA(),getArticolo().getIva().getAliquota());
		}
	}

	public double getPrezzoBaseIvaConAbbuono() {
		// Price with VAT and rounding allowance as stored on the applicable base row.
		return getListinoArticoloVarianteBase().getPrezzoIvaAbbuonoLA();
	}

	public double getPriceWVat(){
		return getPrezzoPubblicoIva(null);
	}
	public double getPriceWVat(long l_id_users){
		// Same routing as getPrice(long), but the prices include VAT.
		if(l_id_users==0){
			return getPriceWVat();
		}else{
			Users user=new Users(getApFull());
			user.findByPrimaryKey(l_id_users);
			if(user.getId_clifor()>=0){
				return getPrezzoPubblicoIva(user.getClifor());
			}else{
				return getPriceWVat();
			}
		}
	}
	public double getPrezzoOfferta(){
		// Offer price and offer discount are read from the applicable base price-list row.
		return getListinoArticoloVarianteBase().getPrezzoOffertaLA();
	}
    public double getPercScontoOfferta(){
        return getListinoArticoloVarianteBase().getPercScontoOffertaLA();
    }

    public double getPrezzoOffertaIva() {
		return getListinoArticoloVarianteBase().getPrezzoOffertaIvaLA();
	}

	public boolean hasListinoArticoloVarianteBase(){
	    // Checks only the variant's own row in the base list, without the fallback to the
	    // article's row that getListinoArticoloVarianteBase applies.
	    if(getId_articoloVariante()>0){
	        ListinoArticolo listinoArticoloVarianteBase=new ListinoArticolo(getApFull());
	        listinoArticoloVarianteBase.findByArticoloVarianteListino(getId_articoloVariante(), getListinoBase().getId_listino());
	        if(listinoArticoloVarianteBase.getId_articolo()>0){
	            return true;
	        }else{
	            return false;
	        }
	    }else{
	        return false;
	    }
	}

    protected void initFields(){
        // Clears the cached net and VAT prices together with the inherited fields, so a reused
        // instance cannot return prices from a previous record.
        super.initFields();
        setPrezzoArticoloVariante(null);
        setPrezzoArticoloVarianteIva(null);
    }
    public void setPrezzoArticoloVariante(PrezzoArticolo prezzoArticoloVariante) {
        this.prezzoArticoloVariante = prezzoArticoloVariante;
    }

    public void setPrezzoArticoloVarianteIva(PrezzoArticolo prezzoArticoloVarianteIva) {
        this.prezzoArticoloVarianteIva = prezzoArticoloVarianteIva;
    }


    public PrezzoArticolo getPrezzoArticoloVariante(Clifor clifor){
        // A different customer discards both cached prices; a null customer reuses whatever is
        // cached, including a price computed for a customer.
        if(prezzoArticoloVariante!=null && clifor!=null && prezzoArticoloVariante.getId_clifor()!=clifor.getId_clifor()){
            prezzoArticoloVariante=null;
            prezzoArticoloVarianteIva=null;
        }
        if(prezzoArticoloVariante==null){
            if(getId_articolo()>0){
                // A customer whose list has an id above 0 is priced by that list and the result is
                // tagged with the customer id; otherwise the base list prices the variant.
                if(clifor!=null && clifor.getListino().getId_listino()>0){
                    prezzoArticoloVariante=clifor.getListino().getPrezzo(this);
                    prezzoArticoloVariante.setId_clifor(clifor.getId_clifor());
                }else{
                    prezzoArticoloVariante=getListinoBase().getPrezzo(this);
                }
            }
        }
        // Without an article id nothing is cached and a new empty price is returned on each call.
        return prezzoArticoloVariante==null ? new PrezzoArticolo(): prezzoArticoloVariante;
    }

    public PrezzoArticolo getPrezzoArticoloVarianteIva(Clifor clifor){
        // Same customer check as the net price, clearing both caches together so they stay
        // consistent.
        if(prezzoArticoloVarianteIva!=null && clifor!=null && prezzoArticoloVarianteIva.getId_clifor()!=clifor.getId_clifor()){
            prezzoArticoloVariante=null;
            prezzoArticoloVarianteIva=null;
        }
        if(prezzoArticoloVarianteIva==null){
            if(getId_articolo()>0){
                // The VAT price is derived from the net price with the article's VAT rate.
                prezzoArticoloVarianteIva=getPrezzoArticoloVariante(clifor).conIva(getArticolo().getIva().getAliquota());
             }
        }
        return prezzoArticoloVarianteIva==null ? new PrezzoArticolo(): prezzoArticoloVarianteIva;
    }
	
	public boolean isOffertaValida(){
		// Offer validity is decided by the applicable base price-list row.
		return getListinoArticoloVarianteBase().isOffertaValida();
	}
	
	public boolean isPrezzoBarratoValido(){
		// A strikethrough price shows only without a valid offer and when it exceeds the current
		// price with VAT: 50 against 40 is valid, 40 against 40 is not.
		if(isOffertaValida()){
			return false;
		}else{
			if(getArticolo().getPrezzoIvatoBarrato()>0 && getArticolo().getPrezzoIvatoBarrato()>getPrezzoPubblicoIva(null)){
				return true;
			}else{
				return false;
			}
		}
	}
	
     /*
       * INIZIO DI UN SOTTOINSIEME DI CORRISPONDENZA ARTICOLI DI MAGAZZINO.
        */

        public PrezzoArticolo getPrezzoArticolo(Clifor l_clifor) {
            // Aliases that let warehouse code ask a variant for prices as it would an article.
            return getPrezzoArticoloVariante(l_clifor);
        }

        public PrezzoArticolo getPrezzoArticoloIva(Clifor l_clifor) {
            return getPrezzoArticoloVarianteIva(l_clifor);
        }

		public double getQuantitaAv(){
			// A null date means the quantity is not limited to a date.
			return getQuantitaAv(null);
		}
		

 	    public String getMetaDesc(){
 	    	return metaDesc==null ? "" : metaDesc.trim();
 	    }

 	    public String getMetaTag(){
 	    	return metaTag==null ? "" : metaTag;
 	    }

 	    public void setMetaDesc(String metaDesc){
 	    	this.metaDesc = metaDesc;
 	    }

 	    public void setMetaTag(String metaTag){
 	    	this.metaTag = metaTag;
 	    }

 		public void findArticoloVarianteByCodiceVariante(String l_codiceVariante) {
 			String s_Sql_Find = "select DISTINCT A.* from ARTICOLO_VARIANTE AS A";
 			String s_Sql_Order = "";
 			WcString wc = new WcString();
 			// Exact match on the variant code across all articles; MySQL matches column names
 			// without regard to case, so the spelling of the column is accepted.
 			wc.addWc("A.codiceVARIANTE='" + prepareMySqlString(l_codiceVariante,false) + "'");
 			try {
 				PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
 				findFirstRecord(stmt);
 			} catch (SQLException e) {
 				handleDebug(e);
 			}
 		}


 		public String getDescrizioneNomeUrl() {
 			// Article and variant name joined by a hyphen: "Tavolo" and "Noce 80/120" become
 			// "Tavolo-Noce+80-120" after slashes turn into hyphens and spaces into plus signs.
 			String temp=(getArticolo().getNome() + "-"+getNomeV());

 			try{
 				
 				temp = temp.replace("/", "-");
 				temp = temp.replace("&euro;", "\u20ac");
 				// A percent sign becomes "x100" and some accented vowels are reduced to plain
 				// letters, the accented i becoming "i'".
 				temp = temp.replace("%", "x100");
 				temp = temp.replace(" ", "+");
 				temp = temp.replace("\u00f2", "o");
 				temp = temp.replace("\u00e8", "e");
 				temp = temp.replace("\u00e9", "e");
 				temp = temp.replace("\u00e0", "a");
 				temp = temp.replace("\u00f9", "u");
 				temp = temp.replace("\u00ec", "i'");
 		        return temp;
 			}catch(Exception e){
 				return temp;
 			}
 			
 		}
 		public double getQuantitaAvByMagFisico(long l_id_magFisico) {
 	    	// When USA_MAGAZZINO is false the quantity is computed for the given physical
 	    	// warehouse; when it is true the stored total is returned whatever warehouse was asked
 	    	// for.
 	    	if(getParm("USA_MAGAZZINO").isFalse()){
 	            RigaDocumento mov=new RigaDocumento(getApFull());
 	            mov.findMagFisicoDisponibilita(getId_articolo(),getId_articoloVariante(), 0,null, l_id_magFisico, 0, null);        
 	            return mov.getQuantita(); 
 	    	}else{
 	    		return quantitaAv;
 	    	}
 	    }

 		public long getFlgWebNoVenditaAv() {
 			return flgWebNoVenditaAv;
 		}

 		public void setFlgWebNoVenditaAv(long flgWebNoVenditaAv) {
 			this.flgWebNoVenditaAv = flgWebNoVenditaAv;
 		}
 		public long getFlgEscludiWebAv() {
 			return flgEscludiWebAv;
 		}

 		public void setFlgEscludiWebAv(long flgEscludiWebAv) {
 			this.flgEscludiWebAv = flgEscludiWebAv;
 		}
 		/*
 		 * Se il prodotto è marcato come NO VENDITA
 		 * allora non è visualizzabile nelle singole varianti e 
 		 * non è aggiungibile al carrello.
 		 */
 		public long getFlgWebNoVendita() {
 			// The article's no-sale flag set to 1 overrides the variant; otherwise the variant's
 			// own flag is returned.
 			if(getArticolo().getFlgWebNoVendita()==1){
 				return 1;
 			}else{
 				return getFlgWebNoVenditaAv();
 			}
 		}
 		public boolean isInVendita(){
 			// In sale only when both the article's and the variant's no-sale flags are 0.
 			if(getArticolo().getFlgWebNoVendita()==0 && getFlgWebNoVenditaAv()==0){
 				return true;
 			}else{
 				return false;
 			}
 		}
 		public boolean isArticoloAcquistabile(){
 			// Purchasable when the variant is neither hidden nor marked no-sale and the article
 			// itself is purchasable.
 			if(getFlgNascondi()==0 && getFlgWebNoVenditaAv()==0 && getArticolo().isArticoloAcquistabile()){
 				return true;
 			}else{
 				return false;
 			}
 		}

 		public double getQuantitaAvW() {
 			return quantitaAvW;
 		}
 		public void setQuantitaAvW(double quantitaAvW) {
 			this.quantitaAvW = quantitaAvW;
 		}

 		public String getNomeV(String lang){
 	    	// A null or empty language becomes "it"; the localized name is read under key "nomeVL"
 	    	// and falls back to the plain variant name when empty.
 	    	if(lang==null || lang.isEmpty()){
 	    		lang="it";
 	    	}
 	    	String temp=getDescTxtLang("nomeVL",lang);
 	    	if(temp.isEmpty()){
 	    		return getNomeV();
 	    	}else{
 	    		return temp;
 	    	}
 		}



 	    public String getDescrizione(String lang) {
 	    	// Only the colour branch is localized; for other types the plain article and variant
 	    	// names are used whatever the language.
 	    	if (getTipo().getFlgUsaVarianteColori() == 1) {
 	        	String temp=(getArticolo().getDescrizione(lang) + " "+getColore().getDescrizioneCompleta(lang));
 	        	return temp.trim();
 	        } else {
 	        	String temp=(getArticolo().getNome()+ " "+getNomeV());
 	            return temp.trim();
 	        }
 	    }
 	    
 		  public String getDescrizioneCompleta(){
 				// Both no-argument forms pass a null language, which getDescrizioneCompleta turns
 				// into "it".
 				return getDescrizioneCompleta(null);
 		   }

 		  public String getDescrizioneCompletaSenzaCodice(){
 			  return getDescrizioneCompletaSenzaCodice(null);
 		  }

 		   public Tipo getTipo(){
 				// The variant has no type of its own; it is the article's.
 				return getArticolo().getTipo();
 		   }
 		  public String getHtmlTableDispoMagInterni(){
 				// One table cell per warehouse of type 1 with this variant's quantity in it; the
 				// caller supplies the surrounding row.
 				MagFisico mf=new MagFisico(getApFull());
 			    RigaDocumento rd=new RigaDocumento(getApFull());
 			    Vectumerator<MagFisico> vec=mf.findByTipo(1);
 			    StringBuilder sb=new StringBuilder();
 			    while(vec.hasMoreElements()){
 			    	MagFisico row=vec.nextElement();
 			    	sb.append("<td>");
 					rd.findMagDisponibilitaPuntuale(getId_articolo(), getId_articoloVariante(), 0, null, row.getId_magFisico(), 0, 0);
 			    	sb.append(getNf().format(rd.getQuantita()));
 					sb.append("</td>");
 				}
 			    return sb.toString();
 		  }

 		public String getCodiciMagazzino() {
         	return codiciMagazzino == null ? "" : codiciMagazzino.trim();
 		}

 		public void setCodiciMagazzino(String codiciMagazzino) {
 			this.codiciMagazzino = codiciMagazzino;
 		}

 		public Vectumerator<ArticoloArticoloTessuto> findArticoliTessuto(){
 			ArticoloArticoloTessuto atf=new ArticoloArticoloTessuto(getApFull());
 			return atf.findByArticoloVariante(getId_articoloVariante());
 		}
 		
 		public Colore getColore() {
 			// Resolved lazily and cleared by setId_colore, like the article.
 			colore = getSecondaryObject(colore, Colore.class, getId_colore());
 			return colore;
 		}
 		public long getId_colore() {
 			return id_colore;
 		}

 		public void setColore(Colore newColore) {
 			colore = newColore;
 		}

 		public void setId_colore(long newId_colore) {
 			id_colore = newId_colore;
 			setColore(null);
 		}


 		
 		
 		 public ResParm creaComposizioneDaArticoloBase(){
 		    // Only for colour-variant types, and only when the variant has no fabric rows yet:
 		    // each of the article's fabric rows is copied to the variant with the variant's
 		    // colour.
 		    ResParm rp=new ResParm(true);
 		    if(getTipo().getFlgUsaVarianteColori()==1){
 		 		Vectumerator<ArticoloArticoloTessuto>vecAat=findArticoliTessuto();
 		 		if(vecAat.getTotNumberOfRecords()==0){
 		 			Vectumerator<ArticoloArticoloTessuto> vecCB=getArticolo().findArticoliTessuto();
 		 			while(vecCB.hasMoreElements()){
 		 				ArticoloArticoloTessuto row=vecCB.nextElement();
 		 				ArticoloTessutoColore atc=new ArticoloTessutoColore(getApFull());
 		 				// A row already tied to a fabric colour reuses it; otherwise the colour
 		 				// for this fabric and the variant's colour is looked up and created when
 		 				// missing.
 		 				if(row.getId_articoloTessutoColore()>0){
 		 					atc=row.getArticoloTessutoColore();
 		 				}else{
 		 					System.out.println("atc: at="+row.getId_articoloTessuto()+" col="+getId_colore());
 		 					atc.findByArticoloTessutoColore(row.getId_articoloTessuto(), getId_colore());
 		 					if(atc.getId_articoloTessutoColore()==0){
 		 						atc.setId_articoloTessuto(row.getId_articoloTessuto());
 		 						atc.setId_colore(getId_colore());
 		 						rp=atc.save();
 		 					}
 		 				}
 		 				// rp still holds the last save result; when no colour had to be saved it
 		 				// carries over from the previous step, successful or initial.
 		 				if(!rp.getStatus()){
 		 					return rp;
 		 				}else{
 		 					ArticoloArticoloTessuto avAt=new ArticoloArticoloTessuto(getApFull());
 		 					avAt.setId_articoloVariante(getId_articoloVariante());
 		 					avAt.setId_articolo(getId_articolo());
 		 					// The copied row takes fabric and colour from the resolved colour
 		 					// record, and millimetres, border and the principal flag from the
 		 					// article's row.
 		 					avAt.setId_articoloTessuto(atc.getId_articoloTessuto());
 		 					avAt.setId_articoloTessutoColore(atc.getId_articoloTessutoColore());
 		 					avAt.setMmATT(row.getMmATT());
 		 					avAt.setBordaturaMm(row.getBordaturaMm());
 		 		            avAt.setFlgPrincipale(row.getFlgPrincipale());
 		 					rp=avAt.save();
 		 					// The first failed save ends the copy; rows already saved in this run
 		 					// stay saved.
 		 					if(!rp.getStatus()){
 		 						return rp;
 		 					}else{
 		 						System.out.println("  creaComposizioneDaArticoloBase");
 		 					}
 		 					
 		 				}
 		 			}
 		 		}
 		 		return rp;
 		 	}
 		 	return rp;
 		
 		 }

 		 public boolean isTessutoPrincipale(long l_id_articoloTessuto,long l_id_articoloTessutoColore){
 		     // True only when the variant's row for this fabric and colour has the principal flag
 		     // exactly 1.
 		     ArticoloArticoloTessuto aat=new ArticoloArticoloTessuto(getApFull());
 		     aat.findByArticoloVarianteArticoloTessutoColore(getId_articoloVariante(), l_id_articoloTessuto, l_id_articoloTessutoColore);
 		     if(aat.getFlgPrincipale()==1){
 		         return true;
 		     }else{
 		         return false;
 		     }
 		 }

 		 public double getCostoTessutoCalc(){
 		     // Fixed at -1 for variants.
 		     return -1;
 		 	
 		 }

 		public Marca getMarca() {
 			// Brand, strikethrough price and rental data all come from the article.
 			return getArticolo().getMarca();
 		}

 	    public double getPrezzoIvatoBarrato(){
 	    	return getArticolo().getPrezzoIvatoBarrato();
 	    }
 	   public long getFlgNoleggio() {
 			return getArticolo().getFlgNoleggio();
 		}
 	  public double getPrezzoNoleggioIva() {
 			return getArticolo().getPrezzoNoleggioIva();
 		}

 	public double getPercScontoRispettoAlPrezzoBarrato() {
 		// Returns price with VAT over the strikethrough price times 100 minus 100, so a price of
 		// 80 against 100 gives -20, a negative value meaning a reduction; a strikethrough price of
 		// 0 gives 0 to avoid the division.
 		if(getPrezzoIvatoBarrato()==0){
 			return 0;
 		}
 		DoubleOperator dop=new DoubleOperator(getPriceWVat());
 		dop.setScale(2, 5);
 	    dop.divide(getPrezzoIvatoBarrato());
 	    dop.multiply(100);
 	    dop.subtract(100);
	    return dop.getResult();
	}
 	public double getPercScontoRispettoAOfferta() {
 		// Same formula as getPercScontoRispettoAlPrezzoBarrato, also measured against the
 		// strikethrough price.
 		if(getPrezzoIvatoBarrato()==0){
 			return 0;
 		}else{
 		    DoubleOperator dop=new DoubleOperator(getPriceWVat());
 		    dop.setScale(2, 5);
 		    dop.divide(getPrezzoIvatoBarrato());
 		    dop.multiply(100);
 		    dop.subtract(100);
 		    return dop.getResult();
 		}
 	}

 	public String getCodicePromozioneAV() {
		return codicePromozioneAV==null ? "" : codicePromozioneAV.trim();
	}

	public void setCodicePromozioneAV(String codicePromozioneAV) {
		this.codicePromozioneAV = codicePromozioneAV;
	}
 	public String getCodicePromozione() {
 		// The variant's promotion code wins; when it is empty the article's is used.
 		if(getCodicePromozioneAV().isEmpty()){
 			return getArticolo().getCodicePromozioneA();
 		}else{
 			return getCodicePromozioneAV();
 		}
 	}
 	public String getCCLinkDettaglio(ArticoloCR CR) {
 		// Writes the variant id into the shared cached Articolo before building the link, and that
 		// id stays set on it afterwards.
 		getArticolo().setId_articoloVariante(getId_articoloVariante());
 		return getArticolo().getCCLinkDettaglio(CR);
	}

 	public String getCCDataLayerDetail() {
 		// Builds the analytics detail data for this variant under the event name "eec.detail".
 		return GoogleDataLayerBuilder.getDettaglioProdotto("eec.detail", this);
	}


 	public String getCCLinkDettaglioA(ArticoloCR CR) {
 		getArticolo().setId_articoloVariante(getId_articoloVariante());
 		return getArticolo().getCCLinkDettaglioA(CR);
 	}

	public String getCCLinkDettaglioTK(ArticoloCR CR) {
 		getArticolo().setId_articoloVariante(getId_articoloVariante());
 		// Size and kit variant ids come from the criteria, and this variant is passed on as the
 		// selected one.
 		getArticolo().setId_articoloTaglia(CR.getId_articoloTaglia());
 		getArticolo().setId_articoloVarianteKit(CR.getId_articoloVarianteKit());
 		return getArticolo().getCCLinkDettaglioTK(CR);
	}

	public String getCCLinkDettaglioKitTK(ArticoloCR CR) {
 		// Here the criteria's own article builds the link, with this variant passed as the kit
 		// variant and the criteria's variant as the selected one.
 		CR.getArticolo().setId_articoloVariante(CR.getId_articoloVariante());
 		CR.getArticolo().setId_articoloTaglia(CR.getId_articoloTaglia());
 		CR.getArticolo().setId_articoloVarianteKit(getId_articoloVariante());
 		return CR.getArticolo().getCCLinkDettaglioTK(CR);
	}

	public String getCCLinkDettaglioT(ArticoloCR CR) {
 		getArticolo().setId_articoloVariante(getId_articoloVariante());
 		getArticolo().setId_articoloTaglia(CR.getId_articoloTaglia());
 		return getArticolo().getCCLinkDettaglioT(CR);
	}

	public String getDatoStrutturato(String lang) {
		// Variants return no structured data.
		return null;
	}
	
	public Vectumerator<ArticoloVariante> findByArticoloKit(long l_id_articolo){
		// Variants of the articles listed as secondary items in the given article's kit, with no
		// paging.
		String s_Sql_Find = "SELECT distinct A.* from ARTICOLO_VARIANTE as A inner join KIT as B on B.id_articoloSecondario =A.id_articolo";
		String s_Sql_Order = "";

		WcString wc = new WcString();
		wc.addWc("B.id_articolo=" + l_id_articolo);
		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
        return findRows(stmt);
        } catch (SQLException e) {
            handleDebug(e);
            return AB_EMPTY_VECTUMERATOR;
        }
	}
	 public String getCCSeoDesc(String lang) {
		  	// SEO description and keywords are the article's, computed with this variant id set on
		  	// it.
		  	getArticolo().setId_articoloVariante(getId_articoloVariante());
		  	return getArticolo().getCCSeoDesc(lang);
	    }
	 public String getCCKeyword(String lang) {
		  	getArticolo().setId_articoloVariante(getId_articoloVariante());
		  	return getArticolo().getCCKeyword(lang);
	    }
	 public String getDescrizioneSearchAv() {
		 // Getters in this group return trimmed text or an empty string instead of null.
		 return descrizioneSearchAv==null?"":descrizioneSearchAv.trim();
	}

	 public void setDescrizioneSearchAv(String descrizioneSearchAv) {
		 this.descrizioneSearchAv = descrizioneSearchAv;
	}
	public String getKeywordsAv() {
		 return keywordsAv==null?"":keywordsAv.trim();
	}
	public void setKeywordsAv(String keywordAv) {
		 this.keywordsAv = keywordAv;
	}

	public String getEbayItemIdAv() {
		return ebayItemIdAv==null?"":ebayItemIdAv.trim();
	}

	public void setEbayItemIdAv(String ebayItemIdAv) {
		this.ebayItemIdAv = ebayItemIdAv;
	}

	public long getFlgSubitoAv() {
		return flgSubitoAv;
	}

	public void setFlgSubitoAv(long flgSubitoAv) {
		this.flgSubitoAv = flgSubitoAv;
	}

	public long getFlgGoogleAv() {
		return flgGoogleAv;
	}

	public void setFlgGoogleAv(long flgGoogleAv) {
		this.flgGoogleAv = flgGoogleAv;
	}
	public long getFlgEbayAv() {
		return flgEbayAv;
	}
	public void setFlgEbayAv(long flgEbayAv) {
		this.flgEbayAv = flgEbayAv;
	}
	public String getReadyForWebAv() {
		return readyForWebAv==null?"":readyForWebAv.trim();
	}

	public void setReadyForWebAv(String readyForWebAv) {
		this.readyForWebAv = readyForWebAv;
	}
	public boolean isReadyForWeb(String lang){
		// Ready for a language when the variant belongs to an article, has a name, a description
		// in that language and a first image.
		if(getId_articolo()==0){
			return false;
		}else if(getNomeV().isEmpty()){
			return false;
		}if(getDescrizioneV(lang).isEmpty()){
			return false;
		}
		if(!isImgExist(1)){
			return false;
		}
		// With either marketplace flag set, the marketplace name must be 1 to 50 characters and
		// the marketplace description 1 to 1999 in that language.
		if(getFlgSubitoAv()==1 || getFlgEbayAv()==1){
			String temp=getDescTxtLang("nomeMarketplaceV", lang);
			if(temp.isEmpty() || temp.length()>50){
				return false;
			}
			temp=getDescTxtLang("descrizioneMarketplaceV", lang);
			if(temp.isEmpty() || temp.length()>1999){
				return false;
			}
		}
		return true;
	}
	public String getEbayOfferIdAv() {
		return ebayOfferIdAv==null?"":ebayOfferIdAv.trim();
	}
	public void setEbayOfferIdAv(String ebayOfferIdAv) {
		this.ebayOfferIdAv = ebayOfferIdAv;
	}
	public long getQtaEbayAv() {
		return qtaEbayAv;
	}
	public long getQtaEbayAvDaInviare()  {
		// A cap of 0 means no cap and sends the whole quantity; otherwise the smaller value,
		// truncated toward zero: cap 5 with 12.7 sends 5, cap 5 with 3.9 sends 3.
		if(getQtaEbayAv()==0){
			return (long)getQuantitaAv();
		}else{
			return  (long)Math.min(getQtaEbayAv(),getQuantitaAv());
		}
		
	}
	public void setQtaEbayAv(long flgQtaEbay1Av) {
		this.qtaEbayAv = flgQtaEbay1Av;
	}


	public long getQtaSuEbayAv() {
		return qtaSuEbayAv;
	}

	public void setQtaSuEbayAv(long qtaSuEbayAv) {
		this.qtaSuEbayAv = qtaSuEbayAv;
	}

	public long getImpressionAv() {
		return impressionAv;
	}

	public void setImpressionAv(long impressionAv) {
		this.impressionAv = impressionAv;
	}

	public Timestamp getTmstLastImpressionAv() {
		return tmstLastImpressionAv;
	}

	public void setTmstLastImpressionAv(Timestamp tmstLastImpressionAv) {
		this.tmstLastImpressionAv = tmstLastImpressionAv;
	}
	public String getCartItemDescriptionCC(String lang){
    	// Catalogue name and cart description are the same text, a space added after each slash.
    	return getCCNome(lang);
    }
	@Override
	public String getCCNome(String lang) {
		return getNome(lang).replace("/","/ ");
	}
	public void findByCartitemId(CartItemId cii){
		// Delegates to the article, so the article is loaded and this variant's own fields stay
		// unchanged.
		getArticolo().findByCartitemId(cii);
	}
	
	public String getCCLinkDettaglio(){
		getArticolo().setId_articoloVariante(getId_articoloVariante());
	  return getArticolo().getCCLinkDettaglio();
	}
	public String getCCLinkDettaglioCanonical(String lang){
		// Canonical link built from the site address and a criteria object carrying only the
		// language.
		ArticoloCR CR=new ArticoloCR();
		CR.setLang(lang);
	  return getWwwAddressParm()+getCCLinkDettaglio(CR);
	}
	
	public String getCodiceEanAv() {
		return codiceEanAv!=null ? codiceEanAv.trim() : "";
	}
	
	public void setCodiceEanAv(String codiceEanAv) {
		this.codiceEanAv = codiceEanAv;
	}
	
	public String getDescrizioneMarketplaceV(String lang){
		// An empty language becomes "it"; the language must not be null, since isEmpty is called
		// on it.
		if(lang.isEmpty()){
			lang="it";
		}
		return getDescTxtLang("descrizioneMarketplaceV", lang);
	}

	public long getId_statoUsato() {
		return id_statoUsato;
	}
	private StatoUsato statoUsato;
	@Override
	public StatoUsato getStatoUsato() {
		// Resolved lazily and cleared by setId_statoUsato.
		statoUsato = getSecondaryObject(statoUsato, StatoUsato.class, getId_statoUsato());
		return statoUsato;
	}
	public void setId_statoUsato(long id_statoUsato) {
		this.id_statoUsato = id_statoUsato;
		setStatoUsato(null);
	}
	public void setStatoUsato(StatoUsato statoUsato) {
		this.statoUsato = statoUsato;
	}


	public boolean isNuovo() {
		// Variants report neither new nor used condition.
		return false;
	}

	public boolean isUsato() {
		return false;
	}
	
	public void findPrimoVisibileByArticolo(long l_id_articolo){
        // Loads into this instance the first variant of the article that is visible on the web:
        // article not excluded, and variant, article and type not hidden.
        String s_Sql_Find = "select DISTINCT A.* from ARTICOLO_VARIANTE AS A, ARTICOLO AS B, TIPO AS C";
        String s_Sql_Order = " order by A.id_articolo";
        WcString wc = new WcString();
        wc.addWc("A.id_articolo=B.id_articolo");
        wc.addWc("B.id_tipo=C.id_tipo");
        wc.addWc("A.id_articolo="+l_id_articolo);
        wc.addWc("(B.flgEscludiWeb=0 or B.flgEscludiWeb is null)");
        wc.addWc("(A.flgNascondi=0 or A.flgNascondi is null)");
        wc.addWc("(B.flgNascondi=0 or B.flgNascondi is null)");
        wc.addWc("(C.flgNascondi=0 or C.flgNascondi is null)");
        try {
            PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
            findFirstRecord(stmt);
        } catch (SQLException e) {
            handleDebug(e);
        }
	}

	public boolean isCostoSpedizionePreventivo(String l_id_nazione) {
		return getArticolo().isCostoSpedizionePreventivo(l_id_nazione);
	}
	public double getDeliveryCost(String l_id_nazione){
		return getArticolo().getDeliveryCost(l_id_nazione);
	}
	public long getPercentileSpedizione(){
		return getArticolo().getPercentileSpedizione();
	}
    public void resetImpression() {
        // Clears impression counters and timestamps for every row of the table, not only this
        // variant, then lets the article reset its own.
        if(getApFull()!=null){
	    	update("update ARTICOLO_VARIANTE SET impressionAv=0");
	    	update("update ARTICOLO_VARIANTE SET tmstLastImpressionAv=null");
	    	getArticolo().resetImpression();
        } 
    }
	public String getCCLinkInfo(ArticoloCR CR) {
		// Same pattern as the other link builders: the variant id is set on the cached article
		// before delegating.
		getArticolo().setId_articoloVariante(getId_articoloVariante());
		return getArticolo().getCCLinkInfo(CR);
	}

    
}
