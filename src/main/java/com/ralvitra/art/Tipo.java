package com.ralvitra.art;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Vectumerator;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * Article type stored in table TIPO, identified by id_tipo. Types form a tree (id_tipoPadre);
 * indici holds the path of ids from the root down to the type itself, ":1:5:12:", so the types
 * below 5 are those whose indici contain ":5:" (save() keeps it up to date). A type gives its
 * articles their defaults: stock handling (flgTipoMagazzino 0 none, 1 quantity, 2 serial numbers,
 * 3 reserved serials, 9 not tracked), variants, kit, web visibility, price-list exclusion
 * (flgNoListino -1 = as the parent type), label printing, commissions of eBay and Amazon.
 */
public class Tipo extends _ArtAdapter implements Serializable
{
	private static final long serialVersionUID = 1L;
	private static final String DELIM = ":";

	private long id_tipo;
	private String descrizione;
	private String descrizioneR;
	private long id_tipoPadre;
	private String indici;
	private long ordine;
	private long id_reparto;
	private long id_tipologiaArticolo;
	private long flgTipoMagazzino;
	private long flgNascondi;
	private long flgEscludiWeb;
	private long flgNoVenditaWeb;
	private long flgNoListino;
	private long flgUsaVarianti;
	private long flgUsaVarianteColori;
	private long flgUsaTaglia;
	private long id_tipoTaglia;
	private long flgKit;
	private long flgRC;
	private long flgStampaAccessori;
	private long flgStampaBarcode;
	private long flgStampaEtichette;
	private long flgControlloCostiAggFor;
	private double ebayCommissione;
	private double amazonCommissione;
	private long percCostoSpedizioneDefault;
	private long flgMagNegativo;
	private long flgFornitori;
	private String trovaprezziCategoria;
	private String seoTitle;
	private String seoDesc;
	private long id_googleCategory;
	private String id_marche;

	private Tipo tipoPadre;
	private TipologiaArticolo tipologiaArticolo;
	private TipoTaglia tipoTaglia;
	private GoogleCategory googleCategory;
	private transient Map<String, String> descrizioneCompletaCache;

	public Tipo(ApplParmFull newApplParmFull)
	{ super(newApplParmFull);
	}

	public Tipo()
	{ super();
	}

	public long getId_tipo() { return id_tipo; }
	public void setId_tipo(long id_tipo) { this.id_tipo = id_tipo; descrizioneCompletaCache = null; }
	@Override
	public String getDescrizione() { return (descrizione == null ? "" : descrizione.trim()); }
	@Override
	public void setDescrizione(String descrizione) { this.descrizione = descrizione; }
	public String getDescrizioneR() { return (descrizioneR == null ? "" : descrizioneR.trim()); }
	public void setDescrizioneR(String descrizioneR) { this.descrizioneR = descrizioneR; }
	public long getId_tipoPadre() { return id_tipoPadre; }
	public void setId_tipoPadre(long id_tipoPadre) { this.id_tipoPadre = id_tipoPadre; tipoPadre = null; }
	public String getIndici() { return (indici == null ? "" : indici.trim()); }
	public void setIndici(String indici) { this.indici = indici; descrizioneCompletaCache = null; }
	public long getOrdine() { return ordine; }
	public void setOrdine(long ordine) { this.ordine = ordine; }
	public long getId_reparto() { return id_reparto; }
	public void setId_reparto(long id_reparto) { this.id_reparto = id_reparto; }
	public long getId_tipologiaArticolo() { return id_tipologiaArticolo; }
	public void setId_tipologiaArticolo(long l) { this.id_tipologiaArticolo = l; tipologiaArticolo = null; }
	public long getFlgTipoMagazzino() { return flgTipoMagazzino; }
	public void setFlgTipoMagazzino(long l) { this.flgTipoMagazzino = l; }
	public long getFlgNascondi() { return flgNascondi; }
	public void setFlgNascondi(long l) { this.flgNascondi = l; }
	public long getFlgEscludiWeb() { return flgEscludiWeb; }
	public void setFlgEscludiWeb(long l) { this.flgEscludiWeb = l; }
	public long getFlgNoVenditaWeb() { return flgNoVenditaWeb; }
	public void setFlgNoVenditaWeb(long l) { this.flgNoVenditaWeb = l; }
	public long getFlgNoListino() { return flgNoListino; }
	public void setFlgNoListino(long l) { this.flgNoListino = l; }
	public long getFlgUsaVarianti() { return flgUsaVarianti; }
	public void setFlgUsaVarianti(long l) { this.flgUsaVarianti = l; }
	public long getFlgUsaVarianteColori() { return flgUsaVarianteColori; }
	public void setFlgUsaVarianteColori(long l) { this.flgUsaVarianteColori = l; }
	public long getFlgUsaTaglia() { return flgUsaTaglia; }
	public void setFlgUsaTaglia(long l) { this.flgUsaTaglia = l; }
	public long getId_tipoTaglia() { return id_tipoTaglia; }
	public void setId_tipoTaglia(long l) { this.id_tipoTaglia = l; tipoTaglia = null; }
	public long getFlgKit() { return flgKit; }
	public void setFlgKit(long l) { this.flgKit = l; }
	public long getFlgRC() { return flgRC; }
	public void setFlgRC(long l) { this.flgRC = l; }
	public long getFlgStampaAccessori() { return flgStampaAccessori; }
	public void setFlgStampaAccessori(long l) { this.flgStampaAccessori = l; }
	public long getFlgStampaBarcode() { return flgStampaBarcode; }
	public void setFlgStampaBarcode(long l) { this.flgStampaBarcode = l; }
	public long getFlgStampaEtichette() { return flgStampaEtichette; }
	public void setFlgStampaEtichette(long l) { this.flgStampaEtichette = l; }
	public long getFlgControlloCostiAggFor() { return flgControlloCostiAggFor; }
	public void setFlgControlloCostiAggFor(long l) { this.flgControlloCostiAggFor = l; }
	public double getEbayCommissione() { return ebayCommissione; }
	public void setEbayCommissione(double d) { this.ebayCommissione = d; }
	public double getAmazonCommissione() { return amazonCommissione; }
	public void setAmazonCommissione(double d) { this.amazonCommissione = d; }
	public long getPercCostoSpedizioneDefault() { return percCostoSpedizioneDefault; }
	public void setPercCostoSpedizioneDefault(long l) { this.percCostoSpedizioneDefault = l; }
	/** 1: the stock of the articles of this type may go below zero. */
	public long getFlgMagNegativo() { return flgMagNegativo; }
	public void setFlgMagNegativo(long l) { this.flgMagNegativo = l; }
	/** 1: the articles of this type keep their list of suppliers. */
	public long getFlgFornitori() { return flgFornitori; }
	public void setFlgFornitori(long l) { this.flgFornitori = l; }
	public String getTrovaprezziCategoria() { return (trovaprezziCategoria == null ? "" : trovaprezziCategoria.trim()); }
	public void setTrovaprezziCategoria(String s) { this.trovaprezziCategoria = s; }
	public String getSeoTitle() { return (seoTitle == null ? "" : seoTitle.trim()); }
	public void setSeoTitle(String s) { this.seoTitle = s; }
	public String getSeoDesc() { return (seoDesc == null ? "" : seoDesc.trim()); }
	public void setSeoDesc(String s) { this.seoDesc = s; }
	public long getId_googleCategory() { return id_googleCategory; }
	public void setId_googleCategory(long l) { this.id_googleCategory = l; googleCategory = null; }
	/** Brands with web articles of this type or below, ":3:8:" (written by Marca). */
	public String getId_marche() { return (id_marche == null ? "" : id_marche.trim()); }
	public void setId_marche(String s) { this.id_marche = s; }

	public Tipo getTipoPadre() {
		tipoPadre = getSecondaryObject(tipoPadre, Tipo.class, getId_tipoPadre());
		return tipoPadre;
	}

	public TipologiaArticolo getTipologiaArticolo() {
		tipologiaArticolo = getSecondaryObject(tipologiaArticolo, TipologiaArticolo.class, getId_tipologiaArticolo());
		return tipologiaArticolo;
	}

	public TipoTaglia getTipoTaglia() {
		tipoTaglia = getSecondaryObject(tipoTaglia, TipoTaglia.class, getId_tipoTaglia());
		return tipoTaglia;
	}

	public GoogleCategory getGoogleCategory() {
		googleCategory = getSecondaryObject(googleCategory, GoogleCategory.class, getId_googleCategory());
		return googleCategory;
	}

	/** Article, yarn or fabric: from the kind of article of the type. */
	public long getFlgAFT() { return getTipologiaArticolo().getFlgAFT(); }

	/** The price-list exclusion, taken from the parent types while it is -1 (root: 0). */
	public long getFlgNoListinoEffettivo() {
		Tipo t = this;
		for (int i = 0; i < 50 && t.getFlgNoListino() == -1; i++) {
			if (t.getId_tipoPadre() <= 0 || t.getId_tipoPadre() == t.getId_tipo()) return 0;
			t = t.getTipoPadre();
		}
		return t.getFlgNoListino() == -1 ? 0 : t.getFlgNoListino();
	}

	public boolean isUsaMagazzino() { return getFlgTipoMagazzino() != 0 && getFlgTipoMagazzino() != 9; }

	public boolean isWeb() { return getFlgEscludiWeb() == 0 && getFlgNascondi() == 0; }

	public boolean isArticoloAcquistabile() { return isWeb() && getFlgNoVenditaWeb() == 0; }

	public boolean isFoglia() { return !findFigli(0, 1).hasMoreElements(); }

	public String getStampaEtichette() { return getFlgStampaEtichette() == 1 ? "Si" : "No"; }

	public static final String getKit(long l_flgKit) {
		if (l_flgKit == -1) return "Come tipo";
		if (l_flgKit == 1) return "Si";
		return "No";
	}

	public static final String getTipoMagazzino(long l_flgTipoMagazzino) {
		switch ((int) l_flgTipoMagazzino) {
		case 0: return "Nessuno";
		case 1: return "Quantita'";
		case 2: return "Seriali";
		case 3: return "Seriali prenotati";
		case 9: return "Non gestito";
		default: return "";
		}
	}

	// ------------------------------------------------------------------ descriptions

	/** Short description for reports, the description when not set. */
	public String getDescrizioneRPdf() { return getDescrizioneR().isEmpty() ? getDescrizione() : getDescrizioneR(); }

	public String getDescrizioneCompleta() { return getDescrizioneCompleta(getLangPrimary()); }

	/** Descriptions of the types from the root down to this one: "Computer / Notebook". */
	public String getDescrizioneCompleta(String lang) { return getDescrizioneCompleta(lang, " / "); }

	public String getDescrizioneCompletaGreater(String lang) { return getDescrizioneCompleta(lang, " > "); }

	public String getDescrizioneCompletaHypen(String lang) { return getDescrizioneCompleta(lang, " - "); }

	public String getDescrizioneCompletaSpaces(String lang) { return getDescrizioneCompleta(lang, " "); }

	public String getDescrizioneCompletaKeyword(String lang) { return getDescrizioneCompleta(lang, ", "); }

	public String getDescrizioneCompletaLabel() { return getDescrizioneCompleta(getLangPrimary(), " "); }

	/** For the article URLs: words joined by "+", "Computer+Notebook+Gaming". */
	public String getDescrizioneCompletaPlus(String lang) {
		return getDescrizioneCompleta(lang, "+").trim().replaceAll("\\s+", "+");
	}

	private String getDescrizioneCompleta(String lang, String sep) {
		if (descrizioneCompletaCache == null) descrizioneCompletaCache = new HashMap<String, String>();
		String key = lang + "\u0000" + sep;
		String res = descrizioneCompletaCache.get(key);
		if (res == null) {
			StringBuilder sb = new StringBuilder();
			Vectumerator<Tipo> vec = findPadri();
			while (vec.hasMoreElements()) {
				String d = vec.nextElement().getDescrizione(lang);
				if (d.isEmpty()) continue;
				if (sb.length() > 0) sb.append(sep);
				sb.append(d);
			}
			res = sb.toString();
			descrizioneCompletaCache.put(key, res);
		}
		return res;
	}

	// ------------------------------------------------------------------ tree

	/** The types from the root down to this one (this one included), from indici. */
	public Vectumerator<Tipo> findPadri() {
		Vectumerator<Tipo> res = new Vectumerator<Tipo>();
		StringTokenizer st = new StringTokenizer(getIndici(), DELIM);
		while (st.hasMoreTokens()) {
			String tok = st.nextToken().trim();
			if (tok.isEmpty()) continue;
			long id = Long.parseLong(tok);
			if (id == getId_tipo()) {
				res.add(this);
			} else {
				Tipo t = new Tipo(getApFull());
				t.findByPrimaryKey(id);
				if (t.getDBState() == 1) res.add(t);
			}
		}
		if (res.isEmpty() && getId_tipo() > 0) res.add(this);
		return res;
	}

	/** Direct children of this type (of the roots when this type is empty). */
	public Vectumerator<Tipo> findFigli(int pageNumber, int pageRows) {
		return findFigli(new TipoCR(), pageNumber, pageRows, false);
	}

	/**
	 * Children of this type (roots when this type is empty), or with tutti every type below it,
	 * filtered by the criteria: flgNascondi and flgEscludiWeb when 0 or more, id_reparto, the brand
	 * (id_marche), the tag; limit and start page the rows.
	 */
	public Vectumerator<Tipo> findFigli(TipoCR CR, int pageNumber, int pageRows, boolean tutti) {
		WcString wc = new WcString();
		java.util.List<Object> params = new java.util.ArrayList<Object>();
		if (tutti && getId_tipo() > 0) {
			wc.addWc("A.indici like ?");
			params.add("%" + DELIM + getId_tipo() + DELIM + "%");
			wc.addWc("A.id_tipo<>?");
			params.add(getId_tipo());
		} else if (getId_tipo() > 0) {
			wc.addWc("A.id_tipoPadre=?");
			params.add(getId_tipo());
		} else {
			wc.addWc("(A.id_tipoPadre=0 or A.id_tipoPadre is null)");
		}
		if (CR.getFlgNascondi() == 0) wc.addWc("(A.flgNascondi=0 or A.flgNascondi is null)");
		else if (CR.getFlgNascondi() > 0) wc.addWc("A.flgNascondi=" + CR.getFlgNascondi());
		if (CR.getFlgEscludiWeb() == 0) wc.addWc("(A.flgEscludiWeb=0 or A.flgEscludiWeb is null)");
		else if (CR.getFlgEscludiWeb() > 0) wc.addWc("A.flgEscludiWeb=" + CR.getFlgEscludiWeb());
		if (CR.getId_reparto() > 0) {
			wc.addWc("A.id_reparto=?");
			params.add(CR.getId_reparto());
		}
		if (!CR.getId_marche().isEmpty()) {
			wc.addWc("A.id_marche like ?");
			params.add("%" + DELIM + CR.getId_marche().replace(DELIM, "") + DELIM + "%");
		}
		if (!CR.getTag().replace(",", "").isEmpty()) {
			// only types with web articles carrying the tag, in the type or below it
			wc.addWc("exists (select 1 from ARTICOLO AS B inner join TIPO AS T2 on T2.id_tipo=B.id_tipo"
					+ " where T2.indici like concat('%:', A.id_tipo, ':%') and B.tagArticolo like ?"
					+ " and (B.flgEscludiWeb=0 or B.flgEscludiWeb is null))");
			params.add("%," + CR.getTag().replace(",", "") + ",%");
		}
		String limit = "";
		if (CR.getLimit() > 0) limit = " limit " + CR.getLimit() + " offset " + Math.max(0, CR.getStart());
		try {
			PreparedStatement stmt = getConn().prepareStatement("select DISTINCT A.* from TIPO AS A" + wc.toString()
					+ " order by A.ordine, A.descrizione" + limit);
			for (int i = 0; i < params.size(); i++) stmt.setObject(i + 1, params.get(i));
			return findRows(stmt, pageNumber, pageRows);
		} catch (SQLException e) {
			removeCPConnection();
			handleDebug(e);
			return AB_EMPTY_VECTUMERATOR;
		}
	}

	/** Types of the web articles of a brand. */
	public Vectumerator<Tipo> findTipiArticoliWebByMarca(long l_id_marca) {
		return findTipiArticoliWebByMarca(l_id_marca, "A.id_tipo");
	}

	/** Second types (id_tipo2) of the web articles of a brand. */
	public Vectumerator<Tipo> findTipiAggiuntiviArticoliWebByMarca(long l_id_marca) {
		return findTipiArticoliWebByMarca(l_id_marca, "A.id_tipo2");
	}

	private Vectumerator<Tipo> findTipiArticoliWebByMarca(long l_id_marca, String column) {
		String sql = "select DISTINCT C.* from ARTICOLO AS A inner join TIPO AS C on C.id_tipo=" + column
				+ " where A.id_marca=? and (A.flgEscludiWeb=0 or A.flgEscludiWeb is null)"
				+ " and (A.flgNascondi=0 or A.flgNascondi is null) order by C.descrizione";
		try {
			PreparedStatement stmt = getConn().prepareStatement(sql);
			stmt.setLong(1, l_id_marca);
			return findRows(stmt);
		} catch (SQLException e) {
			removeCPConnection();
			handleDebug(e);
			return AB_EMPTY_VECTUMERATOR;
		}
	}

	/** Types of the web articles that a shop search finds (for the filter on the result page). */
	public Vectumerator<Tipo> findWebByArticoloCR(ArticoloCR CR, int pageNumber, int pageRows) {
		Articolo articolo = new Articolo(getApFull());
		StringBuffer s_Sql_Find = new StringBuffer("select DISTINCT C.* from ARTICOLO AS A inner join TIPO AS C on C.id_tipo=A.id_tipo");
		WcString wc = new WcString();
		articolo.findWebByArticoloCRCreateWC(CR, s_Sql_Find, wc);
		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + " order by C.descrizione");
			return findRows(stmt, pageNumber, pageRows);
		} catch (SQLException e) {
			removeCPConnection();
			handleDebug(e);
			return AB_EMPTY_VECTUMERATOR;
		}
	}

	// ------------------------------------------------------------------ save

	/**
	 * Refuses a type that would be its own ancestor; after the save, rebuilds indici from the
	 * parent's and passes the web exclusion on to the articles that take it from the type
	 * (flgEscludiWebArt -1).
	 */
	@Override
	public ResParm save() {
		if (getId_tipo() > 0 && getId_tipoPadre() > 0
				&& (getId_tipoPadre() == getId_tipo() || getTipoPadre().getIndici().contains(DELIM + getId_tipo() + DELIM)))
			return new ResParm(false, "Il tipo padre non puo' essere il tipo stesso o un suo sottotipo");
		ResParm rp = super.save();
		if (!rp.getStatus()) return rp;
		String base = getId_tipoPadre() > 0 ? getTipoPadre().getIndici() : "";
		if (base.isEmpty()) base = DELIM;
		String newIndici = base + getId_tipo() + DELIM;
		if (!newIndici.equals(getIndici())) {
			String oldIndici = getIndici();
			setIndici(newIndici);
			rp = super.save();
			if (rp.getStatus() && oldIndici.endsWith(DELIM + getId_tipo() + DELIM)) {
				try {
					PreparedStatement psf = getConn().prepareStatement(
							"UPDATE TIPO SET indici=concat(?, substring(indici, ?)) WHERE indici like ? AND id_tipo<>?");
					psf.setString(1, newIndici);
					psf.setLong(2, oldIndici.length() + 1);
					psf.setString(3, oldIndici + "%");
					psf.setLong(4, getId_tipo());
					ResParm rpf = update(psf);
					if (!rpf.getStatus()) rp = rpf;
				} catch (SQLException e) {
					removeCPConnection();
					handleDebug(e);
					rp = new ResParm(false, e.getMessage());
				}
			}
		}
		if (rp.getStatus()) {
			try {
				PreparedStatement ps = getConn().prepareStatement(
						"UPDATE ARTICOLO SET flgEscludiWeb=? WHERE id_tipo=? AND flgEscludiWebArt=-1");
				ps.setLong(1, getFlgEscludiWeb());
				ps.setLong(2, getId_tipo());
				ResParm rpu = update(ps);
				if (!rpu.getStatus()) rp = rpu;
			} catch (SQLException e) {
				removeCPConnection();
				handleDebug(e);
				rp = new ResParm(false, e.getMessage());
			}
		}
		return rp;
	}
}
