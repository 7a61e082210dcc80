/*
 * Represents one size row of an article, optionally tied to a variant, stored in ARTICOLO_TAGLIA,
 * and presents it as a cart item. Finder methods build a WHERE clause with WcString and load rows
 * through the inherited findFirstRecord and findRows helpers. The related Articolo,
 * ArticoloVariante and Taglia are fetched on demand through getSecondaryObject and kept in fields.
 * Descriptive cart getters go to the variant when id_articoloVariante is non-zero and to the
 * article otherwise, while price, VAT and shipping getters always go to the article. Stock figures
 * are computed by calcolaQuantita, written back to the row and flagged, so later reads reuse them
 * until resetCalcoloQuantita clears the flag.
 */
package com.ralvitra.art;

import com.ralvitra.cart.CartItemId;
import com.ralvitra.cart.CartItemIterface;
import com.ralvitra.contab.Movimento;
import com.ralvitra.contab.RigaDocumento;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.WcString;
import com.ralvitra.util.DoubleOperator;
import com.ralvitra.util.Vectumerator;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class ArticoloTaglia extends _ArtAdapter implements CartItemIterface{
	private long id_articoloTaglia;
	private long id_articolo;
	private long id_articoloVariante;
	private long id_taglia;
	private String codiceAT;
	private long flgDispo;
	private long flgUdmAv;
	private double qtaAttribuitaT;
	private double qtaInProduzioneT;
	private double quantitaAt;
	private double quantitaAtW;
	/**
	 * True once calcolaQuantita has run; the lazy getters for effective and committed quantity
	 * check it before recomputing.
	 */
	private boolean quantitaCalcolateAt;
	private double quantitaEffettivaAt;
	private double quantitaImpegnataAt;
	private double quantitaInArrivoAt;
	/**
	 * HTML summary built by Articolo.getMovimentoHtmlDesc inside calcolaQuantita; it stays null
	 * until that runs or a setter fills it.
	 */
	private String quantitaMagazzinoMovimentoHtml;
	private String codiciMagazzino;
	private Taglia taglia;
	private Articolo articolo;
	private ArticoloVariante articoloVariante;
	

	public ArticoloTaglia(){
		super();
	}

    public ArticoloTaglia(ApplParmFull newApplParmFull){
    	super(newApplParmFull);
    }

	public long getId_articoloTaglia(){
		return id_articoloTaglia;
	}

	public void setId_articoloTaglia(long id_articolotaglia){
		id_articoloTaglia = id_articolotaglia;
	}

	public long getId_articolo(){
		return id_articolo;
	}

	public void setId_articolo(long id_articolo){
		this.id_articolo = id_articolo;
	}

	public long getId_articoloVariante(){
		return id_articoloVariante;
	}

	public void setId_articoloVariante(long id_articoloVariante){
		this.id_articoloVariante = id_articoloVariante;
	}

	public long getId_taglia(){
		return id_taglia;
	}

	public void setId_taglia(long id_taglia){
		this.id_taglia = id_taglia;
	}

	/**
	 * @return the codiceAT
	 */
	public String getCodiceAT() {
		// A null code is returned as an empty string, so callers can concatenate without a null
		// check.
		return codiceAT==null?"":codiceAT;
	}

	/**
	 * @param codiceAT the codiceAT to set
	 */
	public void setCodiceAT(String codiceAT) {
		this.codiceAT = codiceAT;
	}
	
	/**
	 * Loads the first row matching article, variant and size into this object. A variant id of 0
	 * matches rows whose variant column is 0 or NULL. SQL errors are only passed to handleDebug
	 * and are not rethrown.
	 */
	public void findByArticoloTaglia(long l_id_articolo,long l_id_articoloVariante,long l_id_taglia){
		String s_Sql_Find="select DISTINCT A.* from ARTICOLO_TAGLIA AS A ";
		WcString wc = new WcString();
		wc.addWc("id_articolo="+l_id_articolo);
		if (l_id_articoloVariante==0){
			wc.addWc("(id_articoloVariante=0 OR id_articoloVariante IS NULL)");
		}else{
			wc.addWc("id_articoloVariante="+l_id_articoloVariante);
		}
		wc.addWc("id_taglia="+l_id_taglia);
		try{
			PreparedStatement stmt=getConn().prepareStatement(s_Sql_Find+wc.toString());
			findFirstRecord(stmt);
		}catch(SQLException e){
			handleDebug(e);
		}
	}
	/**
	 * The lookup runs on the cached Articolo, not on this size row.
	 */
	public void findByCartitemId(CartItemId cii) {
		this.getArticolo().findByCartitemId(cii);
	}
	/**
	 * Unpaged form: it passes 0 as both the page number and the page size to the paged overload.
	 */
	public Vectumerator findByArticoloVariante(long l_id_articoloVariante ){
		return findByArticoloVariante(l_id_articoloVariante,0,0);
	}

	/**
	 * TAGLIA is joined only so the sizes can be ordered by B.ordine, and DISTINCT A.* returns each
	 * size row once. There is no article filter, only the variant id. An SQL error yields
	 * AB_EMPTY_VECTUMERATOR.
	 */
	public Vectumerator<ArticoloTaglia> findByArticoloVariante(long l_id_articoloVariante,int pageNumber,int pageRows){
		String s_Sql_Find = "select DISTINCT A.* from ARTICOLO_TAGLIA AS A, TAGLIA AS B ";
		String s_Sql_Order=" order by B.ordine ";
		WcString wc = new WcString();
		wc.addWc("A.id_taglia=B.id_taglia");
		wc.addWc("A.id_articoloVariante="+l_id_articoloVariante);		

		try{
			PreparedStatement stmt=getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order);
			return findRows(stmt,pageNumber,pageRows);
		}catch(SQLException e){
			handleDebug(e);
			return AB_EMPTY_VECTUMERATOR;
		}
	}

	public Taglia getTaglia(){
		// The cached field and the size id go to getSecondaryObject, and its result is stored back
		// so later calls can reuse it; the same pattern serves getArticolo and
		// getArticoloVariante.
		taglia = this.getSecondaryObject(taglia, Taglia.class, this.getId_taglia());
		return taglia;
	}

	public void setTaglia(Taglia taglia) {
		this.taglia = taglia;
	}
	
	/**
	 * Returns only article-level sizes (variant 0 or NULL), ordered like the variant finder
	 * through the TAGLIA join.
	 */
	public Vectumerator findByArticolo(long l_id_articolo){
		String s_Sql_Find = "select DISTINCT A.* from ARTICOLO_TAGLIA AS A, TAGLIA AS B ";
		String s_Sql_Order=" order by B.ordine ";
		WcString wc = new WcString();
		wc.addWc("A.id_taglia=B.id_taglia");
		wc.addWc("A.id_articolo="+l_id_articolo);
		wc.addWc("(A.id_articoloVariante=0 or A.id_articoloVariante is null)");		

		try{
			PreparedStatement stmt=getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order);
			return findRows(stmt);
		}catch(SQLException e){
			handleDebug(e);
			return AB_EMPTY_VECTUMERATOR;
		}

	}
	/**
	 * Gives 0 for articles that do not use stock. When USA_MAGAZZINO is 0, it asks Movimento for
	 * availability, passing the fixed argument 1. Any other setting returns -99.
	 */
	public double getQuantitaT() {
		if (!getArticolo().usaMagazzino()) return 0;
		if (getParm("USA_MAGAZZINO").getNumeroLong()==0){
			Movimento mov = new Movimento(getApFull());
			mov.findDisponibilita(getId_articolo(), getId_articoloVariante(), getId_articoloTaglia(), null, 1,0,null);
			return mov.getQuantita();
		}
		
		return -99;
	}

	@Override
	public Articolo getArticolo() {
		articolo = this.getSecondaryObject(articolo, Articolo.class, this.getId_articolo());
		return articolo;
	}

	public void setArticolo(Articolo newArticolo) {
		articolo = newArticolo;
	}

	public Object getItemId() {
		// The cart identifies this item by the boxed id of the size row.
		return new Long(getId_articoloTaglia());
	}

	public double getPrice() {
		return getArticolo().getPrice();
	}

	public double getPriceWVat() {
		return getArticolo().getPriceWVat();
	}

	public boolean isSale() {
		return getArticolo().isSale();
	}

	public boolean isRM() {
		return getArticolo().isRM();
	}

	public double getDiscount() {
		return getArticolo().getDiscount();
	}

	public double getCost() {
		return getArticolo().getCost();
	}

	public String getCartItemDescriptionUrl() {
		// A non-zero variant id means the variant supplies the URL. Otherwise the article supplies
		// it, and the other variant-aware getters below follow the same rule.
		if (getId_articoloVariante() != 0){
			return getArticoloVariante().getCartItemDescriptionUrl();
		}
		return getArticolo().getCartItemDescriptionUrl();
	}

	public String getCartItemDescription2(String lang) {
		return getTaglia().getDescrizione(lang);
	}

	public String getCartItemDescription3(String lang) {
		if (this.getId_articoloVariante() != 0){
			return getArticoloVariante().getCartItemDescription3(lang);
		}
		return getArticolo().getCartItemDescription3(lang);
	}

	public long getCartItemUdm() {
		if (this.getId_articoloVariante() != 0){
			return getArticoloVariante().getCartItemUdm();
		}
		return getArticolo().getCartItemUdm();
	}

	public double getAvail() {
		// Availability is read for physical warehouse id 1.
		return this.getQuantitaAtByMagFisico(1);
	}

	public double getIvaAliquota(long l_id_users) {
		return getArticolo().getIvaAliquota(l_id_users);
	}

	public long getIvaItemId(long l_id_users) {
		return getArticolo().getIvaItemId(l_id_users);
	}

	public String getCartItemImage() {
		if (getId_articoloVariante() != 0){
			return getArticoloVariante().getCartItemImage();
		}
		return getArticolo().getCartItemImage();
	}

	public String getCartItemDescription(String lang) {
		if (getId_articoloVariante() != 0){
			// For example, with size code M and "taglia" translated as "Size", the result is the
			// variant description followed by " Size M".
			return getArticoloVariante().getCartItemDescription(lang)+" "+translate("taglia",lang)+" "+getTaglia().getCodice();
		}
		return getArticolo().getNome()+" "+translate("taglia",lang)+" "+getTaglia().getCodice();
	}

	public double getPrice(long l_id_users) {
		return getArticolo().getPrice(l_id_users);
	}

	public String getCartItemTag() {
		if (getId_articoloVariante() != 0){
			return getArticoloVariante().getCartItemTag();
		}
		return getArticolo().getCartItemTag();
	}

	public ArticoloVariante getArticoloVariante() {
		articoloVariante = this.getSecondaryObject(articoloVariante, ArticoloVariante.class, this.getId_articoloVariante());
		return articoloVariante;
	}

	public void setArticoloVariante(ArticoloVariante articoloVariante) {
		this.articoloVariante = articoloVariante;
	}

	/**
	 * Filters only by article and variant, with 0 meaning 0 or NULL. No stock condition is applied
	 * and there is no ORDER BY.
	 */
	public Vectumerator findArticoloTagliaDisponibile(long l_id_articolo,long l_id_articoloVariante){
		String s_Sql_Find="select DISTINCT A.* from ARTICOLO_TAGLIA AS A ";
		WcString wc = new WcString();
		wc.addWc("A.id_articolo="+l_id_articolo);
		if (l_id_articoloVariante==0){
			wc.addWc("(A.id_articoloVariante=0 OR A.id_articoloVariante IS NULL)");
		}else{
			wc.addWc("A.id_articoloVariante="+l_id_articoloVariante);
		}
		try{
			PreparedStatement stmt=getConn().prepareStatement(s_Sql_Find+wc.toString());
			return findRows(stmt);
		}catch(SQLException e){
			handleDebug(e);
		}
		return AB_EMPTY_VECTUMERATOR;		
	}

	public String getCodicePromozione() {
		// The test here is > 0 rather than != 0, so a negative variant id falls through to the
		// article. With neither id set, the result is "".
		if (getId_articoloVariante()>0) return getArticoloVariante().getCodicePromozione();
		if (getId_articolo()>0)			return getArticolo().getCodicePromozioneA();
		return "";
	}

	public String getDescrizioneCompleta(String lang) {
		if (this.getId_articoloVariante() != 0){
			// The size description is put in brackets with a trailing space, for example "Shirt
			// [Large] ".
			return getArticoloVariante().getDescrizione(lang)+" [" + this.getTaglia().getDescrizione(lang) + "] ";
		}
		return getArticolo().getDescrizione(lang)+" [" + this.getTaglia().getDescrizione(lang) + "] ";
	}
	public long getFlgDispo() {
		return flgDispo;
	}

	public void setFlgDispo(long flgDispo) {
		this.flgDispo = flgDispo;
	}

	@Override
	public double getPriceWVat(long l_id_users) {
		return getArticolo().getPriceWVat(l_id_users);
	}

	/**
	 * @return the flgUdmAv
	 */
	public long getFlgUdmAv() {
		return flgUdmAv;
	}

	/**
	 * @param flgUdmAv the flgUdmAv to set
	 */
	public void setFlgUdmAv(long flgUdmAv) {
		this.flgUdmAv = flgUdmAv;
	}

	public double getQtaAttribuitaT() {
		return qtaAttribuitaT;
	}

	public void setQtaAttribuitaT(double qtaAttribuitaT) {
		this.qtaAttribuitaT = qtaAttribuitaT;
	}

	public double getQtaInProduzioneT() {
		return qtaInProduzioneT;
	}

	public void setQtaInProduzioneT(double qtaInProduzioneT) {
		this.qtaInProduzioneT = qtaInProduzioneT;
	}

	public double getQuantitaAt() {
		return getQuantitaAt(null);
	}

	/**
	 * @return the quantitaAt
	 */
	public double getQuantitaAt(Date dataA) {
		// When USA_MAGAZZINO is false, the quantity is queried live through RigaDocumento up to
		// dataA, with a null dataA passed through unchanged. Otherwise it returns the stored
		// quantitaAt, which calcolaQuantita or the setter fills in.
		if (getParm("USA_MAGAZZINO").isFalse()){
			RigaDocumento mov = new RigaDocumento(getApFull());
			mov.findMagDisponibilita(getId_articolo(),getId_articoloVariante(),getId_articoloTaglia(),null,1	,0,dataA);
			return mov.getQuantita();
		}
		return quantitaAt;
	}
	public double getQuantitaAtByMagFisico(long l_id_magFisico) {
		// Same as getQuantitaAt, but the given physical warehouse id replaces the fixed 1 and no
		// date limit is passed.
		if (getParm("USA_MAGAZZINO").isFalse()){
			RigaDocumento mov = new RigaDocumento(getApFull());
			mov.findMagFisicoDisponibilita(getId_articolo(),getId_articoloVariante(),getId_articoloTaglia(),null,l_id_magFisico,0,null);
			return mov.getQuantita();
		}
		return quantitaAt;
	}

	/**
	 * @param quantitaAt the quantitaAt to set
	 */
	public void setQuantitaAt(double quantitaAt) {
		this.quantitaAt = quantitaAt;
	}

	/**
	 * @return the quantitaAtW
	 */
	public double getQuantitaAtW() {
		return quantitaAtW;
	}

	/**
	 * @param quantitaAtW the quantitaAtW to set
	 */
	public void setQuantitaAtW(double quantitaAtW) {
		this.quantitaAtW = quantitaAtW;
	}

	/**
	 * @return the quantitaCalcolateAt
	 */
	public boolean isQuantitaCalcolateAt() {
		return quantitaCalcolateAt;
	}

	/**
	 * @param quantitaCalcolateAt the quantitaCalcolateAt to set
	 */
	public void setQuantitaCalcolateAt(boolean quantitaCalcolateAt) {
		this.quantitaCalcolateAt = quantitaCalcolateAt;
	}

	/**
	 * @return the quantitaEffettivaAt
	 */
	public double getQuantitaEffettivaAt() {
		// Lazy read: the first call computes and persists every quantity, and later calls return
		// the stored value.
		if (!isQuantitaCalcolateAt()) calcolaQuantita();
		return quantitaEffettivaAt;
	}

	/**
	 * @param quantitaEffettivaAt the quantitaEffettivaAt to set
	 */
	public void setQuantitaEffettivaAt(double quantitaEffettivaAt) {
		this.quantitaEffettivaAt = quantitaEffettivaAt;
	}

	/**
	 * @return the quantitaImpegnataAt
	 */
	public double getQuantitaImpegnataAt() {
		if (!isQuantitaCalcolateAt()) calcolaQuantita();
		return quantitaImpegnataAt;
	}

	/**
	 * @param quantitaImpegnataAt the quantitaImpegnataAt to set
	 */
	public void setQuantitaImpegnataAt(double quantitaImpegnataAt) {
		this.quantitaImpegnataAt = quantitaImpegnataAt;
	}

	/**
	 * @return the quantitaInArrivoAt
	 */
	public double getQuantitaInArrivoAt() {
		// Not lazy: this returns 0 until calcolaQuantita or the setter has filled it.
		return quantitaInArrivoAt;
	}

	/**
	 * @param quantitaInArrivoAt the quantitaInArrivoAt to set
	 */
	public void setQuantitaInArrivoAt(double quantitaInArrivoAt) {
		this.quantitaInArrivoAt = quantitaInArrivoAt;
	}

	public String getQuantitaMagazzinoMovimentoHtml() {
		// With USA_MAGAZZINO true, getQuantitaAt returns the stored quantitaAt field rather than
		// querying, so this prints that formatted number.
		if (getParm("USA_MAGAZZINO").isTrue()){
			return getNf().format(getQuantitaAt());
		}
		// Rows with id 0 are never computed, so the method returns "" unless a setter filled the
		// text.
		if ( !this.isQuantitaCalcolateAt() && id_articoloTaglia != 0){
			calcolaQuantita();
		}
		return quantitaMagazzinoMovimentoHtml==null? "" : quantitaMagazzinoMovimentoHtml;
	}
	



	public void setQuantitaMagazzinoMovimentoHtml(
			String quantitaMagazzinoMovimentoHtml) {
		this.quantitaMagazzinoMovimentoHtml = quantitaMagazzinoMovimentoHtml;
	}

	/**
	 * Synchronized on this instance and re-checking the flag inside, so two threads reaching the
	 * lazy getters do not both run the stock queries.
	 */
	private synchronized void calcolaQuantita() {
		// If the values are already computed or the id is 0, the queries are skipped, but the
		// UPDATE below still runs and writes the current field values.
		if ( !this.isQuantitaCalcolateAt() & getId_articoloTaglia() != 0){
			RigaDocumento rd = new RigaDocumento(getApFull());
			// The fixed 1 is passed in the same position where getQuantitaAtByMagFisico passes its
			// warehouse id.
			rd.findMagDisponibilita(getId_articolo(),getId_articoloVariante(),getId_articoloTaglia(),null,1	,0,null);
			double q = rd.getQuantita();
			double nr = rd.getNr();
			double kg = rd.getKg();
			double mt = rd.getMt();
			setQuantitaAtW(q);
			setQuantitaAt(rd.getQuantita());
			// Committed and incoming quantities each use a fresh RigaDocumento, so the first one's
			// results in rd are not overwritten.
			setQuantitaImpegnataAt( new RigaDocumento(getApFull()).getQuantitaImpegnataByArticoloTaglia(this.getId_articoloTaglia()));
			double q1 = new RigaDocumento(getApFull()).getQuantitaInArrivoByArticoloTaglia(this);
			setQuantitaInArrivoAt(q1);
			// Effective quantity is on-hand plus incoming minus committed, and articles that do
			// not use stock get 0. For example, 10 on hand, 3 arriving and 5 committed gives 8.
			if (!this.getArticolo().usaMagazzino()) setQuantitaEffettivaAt(0);
			else{
				DoubleOperator dop =new DoubleOperator(rd.getQuantita());
				dop.add(quantitaInArrivoAt);
				dop.subtract(quantitaImpegnataAt);
				setQuantitaEffettivaAt(dop.getResult());
			}
			// This must come after the effective quantity is set, because the HTML description
			// includes it.
			quantitaMagazzinoMovimentoHtml = Articolo.getMovimentoHtmlDesc(this.getArticolo().getTipologiaArticolo(), q, nr, kg, mt, quantitaInArrivoAt, quantitaImpegnataAt, quantitaEffettivaAt,getArticolo().usaMagazzino(), getParm("USA_MAGAZZINO").isTrue(),getNf());
		}
		// apostrophes in the html text are doubled so they stay inside the SQL literal
		String htmlSql = quantitaMagazzinoMovimentoHtml==null ? null : quantitaMagazzinoMovimentoHtml.replace("'", "''");
		// Writes the computed figures and quantitaCalcolateAt=true into the row, with the HTML
		// placed inside a quoted SQL literal.
		String temp = "update ARTICOLO_TAGLIA set quantitaMagazzinoMovimentoHtml='"+htmlSql+"', quantitaInArrivoAt="+quantitaInArrivoAt+", quantitaImpegnataAt="+quantitaImpegnataAt+", quantitaAt="+quantitaAt+", quantitaEffettivaAt="+quantitaEffettivaAt+",quantitaCalcolateAt=true"
		     +" where id_articoloTaglia="+getId_articoloTaglia();
		update(temp);
		// The in-memory flag is set only after the UPDATE has been issued.
		this.setQuantitaCalcolateAt(true);
	}

	/**
	 * Clears the flag in the row and in memory so the next lazy getter recomputes. Unsaved rows
	 * (id <= 0) are left untouched, and the old cached figures stay in the fields until
	 * recomputed.
	 */
	public void resetCalcoloQuantita(){
		if (this.getId_articoloTaglia()>0){
			update("update ARTICOLO_TAGLIA set quantitaCalcolateAt=false where id_articoloTaglia="+getId_articoloTaglia());
			this.setQuantitaCalcolateAt(false);
		}
	}

	public String getCodiciMagazzino() {
		// Null becomes "" and surrounding whitespace is trimmed.
		return codiciMagazzino==null?"":codiciMagazzino.trim();
	}

	public void setCodiciMagazzino(String codiciMagazzino) {
		this.codiciMagazzino = codiciMagazzino;
	}

	public String getDescrizioneCompleta() {
		if (this.getId_articoloVariante() != 0){
			return getArticoloVariante().getDescrizione() +" [" + this.getTaglia().getDescrizione() + "] ";
		}
		return getArticolo().getDescrizione() + " [" + this.getTaglia().getDescrizione() + "] ";
	}

	public int getDispoLevel() {
		// Reading the effective quantity may trigger calcolaQuantita and its database update.
		double qt = getQuantitaEffettivaAt();
		// With CC_QTA_LOW = 5, a quantity of 0 gives level 0, 3 gives level 1, and 7 gives level
		// 2.
		double dispoLevelScarsa = getParm("CC_QTA_LOW").getNumero();
		if (qt<=0) return 0;   //nessuna disponibilita'
		if (qt>0 && qt < dispoLevelScarsa) return 1; //disp scarsa ma c'e qualcosa
		if (qt>=dispoLevelScarsa) return 2;  //disponibilita' ok
		return 0;
	}

	@Override
	public String getCCLinkDettaglioTK(ArticoloCR CR) {
		this.getArticolo().setId_articoloVariante(this.getId_articoloVariante());
		long l_id_taglia = CR.getId_taglia();
		CR.setId_taglia(this.getId_taglia());
		this.getArticolo().setId_articoloVarianteKit(CR.getId_articoloVarianteKit());
		String temp = this.getArticolo().getCCLinkDettaglioTK(CR);
		CR.setId_taglia(l_id_taglia);
		return temp;
	}
	public String getCartItemDescriptionCC(String lang) {
		return this.getCCNome(lang);
	}

	@Override
	public String getCCNome(String lang) {
		if (getId_articoloVariante() != 0){
			return getArticoloVariante().getCCNome(lang)+" "+translate("taglia",lang)+" "+getTaglia().getCodice();
		}
		return getArticolo().getCCNome(lang)+" "+translate("taglia",lang)+" "+getTaglia().getCodice();
	}

	@Override
	public boolean isCostoSpedizionePreventivo(String l_id_nazione) {
	    return getArticolo().isCostoSpedizionePreventivo(l_id_nazione);
	}
	
	/**
	 * Shipping cost and percentile come from the article, whatever the size or variant.
	 */
	public double getDeliveryCost(String l_id_nazione) {
		return getArticolo().getDeliveryCost(l_id_nazione);
	}
	public long getPercentileSpedizione() {
		return getArticolo().getPercentileSpedizione();
	}
}
