package com.ralvitra.art;
import com.ralvitra.anag.Iva;
import com.ralvitra.anag.MagFisico;
import com.ralvitra.anag.Users;
import com.ralvitra.api.ebay.EbayRalvitraApi;
import com.ralvitra.api.ebay.EbayResult;
import com.ralvitra.cart.CartItemIterface;
import com.ralvitra.contab.RigaDocumento;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.tex.anag.ArticoloArticoloTessuto;
import com.ralvitra.util.DoubleOperator;
import com.ralvitra.util.Vectumerator;
import java.io.Serializable;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.NumberFormat;

public class Articolo extends _ArtAdapter implements Serializable, CartItemIterface, AddImgInterface, ArticoloInterface {
    private String notaArticolo;
    private String codiceEan;
    private Date dataUltimoCosto;
    private String descrizioneGoogle;
    private long flgEbay = 0;
    private long flgGoogle;
    private long flgNoleggio;
    private long flgUsato;
    private String nMatricola;
    private double percRicarico;
    private double prezzoIvatoBarrato;
    private double prezzoNoleggio;
    private long flgSuperGaranzia;
    private double prezzoNettoBarrato;
    private long flgStatoImport;
    private double costoNetto;
    private double costoNettoDb;
    private double costoManodopera;
    private double costoStiro;
    private double costoSpeseFisse;
    private double costoAccessori;
    private String codiciMagazzino;
    private double volumeM3;
    private double quantita;
    private double costoNuovo;
    private String descrizioneCaratteristiche;

    public double getQuantitaAjst() {
        // A size takes precedence over a variant. The article's own quantity is used only when
        // neither is set.
        if ( getId_articoloTaglia() > 0 ) {
            return getArticoloTaglia().getQuantitaAt();
        } else if ( getId_articoloVariante() > 0 ) {
            return getArticoloVariante().getQuantitaAv();
        }
        return getQuantita();
    }

    public String getQuantitaMagazzinoMovimentoHtmlAjst() {
        // Same precedence as getQuantitaAjst: size, then variant, then article.
        if ( getId_articoloTaglia() > 0 ) {
            return getArticoloTaglia().getQuantitaMagazzinoMovimentoHtml();
        } else if ( getId_articoloVariante() > 0 ) {
            return getArticoloVariante().getQuantitaMagazzinoMovimentoHtml();
        }
        return getQuantitaMagazzinoMovimentoHtml();
    }

    public double getVolumeM3() {
        return volumeM3;
    }

    public void setVolumeM3(double volumeM3) {
        this.volumeM3 = volumeM3;
    }

    public ResParm addArticoloUsato(ArticoloUsato row) {
        ResParm rp = new ResParm(true);
        ArticoloUsato bean = new ArticoloUsato(getApFull());
        bean.setId_articolo(getId_articolo());
        bean.setFlgTipoDocumento(1);
        bean.setId_fornitore(row.getId_fornitore());
        bean.setDataDocumento(row.getDataDocumento());
        bean.setNumeroDocumento(row.getNumeroDocumento());
        // The article's quantity is forced to 1 and saved only after the used-item record has been
        // saved. A failed record save returns that failure and leaves the article unchanged.
        rp = bean.save();
        if ( rp.getStatus() ) {
            bean.getArticolo().setQuantita(1);
            handleQuantitaDebugBeforeSave("addArticoloUsato");
            rp = bean.getArticolo().superSave();
        }
        return rp;
    }

    public ResParm retrieveEbayItemId() {
        ResParm rp = new ResParm(true);
        // An unsaved article, an invalid token or a failed lookup each return status false with a
        // message. The item id is stored and saved only on success.
        if ( getId_articolo() == 0 ) {
            rp.setStatus(false);
            rp.setMsg("Articolo nullo");
        } else {
            EbayRalvitraApi eaa = new EbayRalvitraApi(apFull);
            if ( eaa.isTokenValid() ) {
                EbayResult res = eaa.getSdkEbayItemIdBySku(getCodice());
                if ( res.isOk() ) {
                    setEbayItemId((String) res.getResult());
                    rp = superSave();
                } else {
                    rp.setStatus(false);
                    rp.setMsg("Errore! " + res.getMsg());
                }
            } else {
                rp.setStatus(false);
                rp.setMsg("Errore! Token ebay non valido o scaduto!");
            }
        }
        return rp;
    }

    public void handleQuantitaDebugBeforeSave(String methodName) {
        boolean debug = false;
        // Prints only when the USA_MAGAZZINO parameter is true and the local debug flag is set. It
        // reports only when the loaded quantity differs from the current one.
        if ( getParm("USA_MAGAZZINO").isTrue() && debug ) {
            if ( (getQuantitaDB() != quantita) ) {
                StringBuilder sb = new StringBuilder();
                sb.append(">>>>>>>>>>>>>>>>>>>>>>\n");
                sb.append("com.ralvitra.art.Articolo DEBUG QUANTITA'").append(".");
                sb.append(methodName).append("\n");
                sb.append("Quantita db: ").append(getQuantitaDB()).append("\n");
                sb.append("Quantita   :").append(getQuantita()).append("\n");
                sb.append(apFull.getReqUrl()).append("\n");
                java.util.Date d = new java.util.Date(System.currentTimeMillis());
                sb.append(d.toString()).append("\n");
                sb.append("ip: ").append(apFull.getReqIpAddress()).append("\n");
                sb.append("\n<<<<<<<<<<<<");
                System.out.println(sb.toString());
            }
        }
    }

    public ResParm delProgettista(ArticoloProgettista row) {
        // Only the id of the passed row is used. The record is reloaded by primary key before it
        // is deleted.
        ArticoloProgettista bean = new ArticoloProgettista(getApFull());
        bean.findByPrimaryKey(row.getId_articoloProgettista());
        return bean.delete();
    }

    public ResParm delArticoloUsato(ArticoloUsato row) {
        // Only the id of the passed row is used. The record is reloaded by primary key before it
        // is deleted.
        ArticoloUsato bean = new ArticoloUsato(getApFull());
        bean.findByPrimaryKey(row.getId_articoloUsato());
        return bean.delete();
    }

    @Override
    public String getNome(String lang) {
        // A null or empty language defaults to "it". An empty localized name falls back to the
        // plain name.
        if ( lang == null || lang.isEmpty() ) {
            lang = "it";
        }
        String temp = getDescTxtLang("nomeL", lang);
        if ( temp.isEmpty() ) {
            return getNome();
        }
        return temp;
    }

    public String getDescrizioneCompleta() {
        // When DOC_ARTICOLI_CON_CODICE is set, a variant's own code replaces the article code as
        // the prefix.
        if ( getParm("DOC_ARTICOLI_CON_CODICE").isTrue() ) {
            if ( getId_articoloVariante() == 0 ) {
                return getCodice() + " " + getDescrizioneCompletaSenzaCodice();
            }
            return getArticoloVariante().getCodiceVariante() + " " + getDescrizioneCompletaSenzaCodice();
        }
        return getDescrizioneCompletaSenzaCodice();
    }

    public String getDescrizioneCompletaSenzaCodice() {
        return getDescrizioneCompletaSenzaCodice(null);
    }

    /**
     * Emits one cell per physical warehouse of type 1, with no row tags around them. The same
     * RigaDocumento is reloaded for each warehouse before its quantity is read.
     */
    public String getHtmlTableDispoMagInterni() {
        MagFisico mf = new MagFisico(getApFull());
        RigaDocumento rd = new RigaDocumento(getApFull());
        Vectumerator<MagFisico> vec = mf.findByTipo(1L);
        StringBuilder sb = new StringBuilder();
        while (vec.hasMoreElements()) {
            MagFisico row = vec.nextElement();
            sb.append("<td>");
            rd.findMagDisponibilitaPuntuale(getId_articolo(),
                    0, 0, null,
                    row.getId_magFisico(), 0, 0);
            sb.append(getNf().format(rd.getQuantita()));
            sb.append("</td>");
        }
        return sb.toString();
    }

    /**
     * Builds an HTML summary of stock movements. It returns plain text when the warehouse is not
     * in use, and uses two layouts depending on whether stock is tracked per article.
     */
    public static final String getMovimentoHtmlDesc(TipologiaArticolo tipologiaArticolo, double q, double nr, double kg, double mt, double quantitaInArrivo, double quantitaImpegnata, double quantitaEffettiva,
            boolean usaMagazzino,
            boolean usaMagazzinoSuArticoli,
            NumberFormat nf) {
        StringBuilder sb = new StringBuilder();
        if ( usaMagazzino == false ) {
            sb.append("No magazzino");
        } else {
            // In this layout the effective quantity is taken as given and never recomputed. It is
            // shown as units + arriving - committed = effective, using whichever of nr, mt and kg
            // the type's flags enable, in that order.
            if ( usaMagazzinoSuArticoli == false ) {
                sb.append(" <span class=\"text-primary\">");

                sb.append(tipologiaArticolo.getUdm()).append(" ");
                if ( tipologiaArticolo.getFlgNr() == 1 ) {
                    if ( tipologiaArticolo.getFlgUdm() == 1 && nr < 0.0 ) {
                        sb.append(nf.format(nr));
                    } else {
                        sb.append(nf.format(nr));
                    }
                }

                if ( tipologiaArticolo.getFlgMt() == 1 ) {
                    if ( sb.length() > 0 ) {
                        sb.append(" ");
                    }
                    sb.append(nf.format(mt));
                }

                if ( tipologiaArticolo.getFlgKg() == 1 ) {
                    if ( sb.length() > 0 ) {
                        sb.append(" ");
                    }
                    sb.append(nf.format(kg));
                }
                sb.append("</span>");

                sb.append(" + ");
                sb.append(" <span class=\"text-green\">");
                sb.append(nf.format(quantitaInArrivo));
                sb.append("</span>");

                sb.append(" - ");
                sb.append(" <span class=\"text-danger\">");
                sb.append(nf.format(quantitaImpegnata));
                sb.append("</span>");

                sb.append(" = ");
                sb.append(" <b><span class=\"text bold\">");
                sb.append(nf.format(quantitaEffettiva));
                sb.append("</span></b>");


            } else {
                // In this layout the result is computed here as q minus committed, not passed in.
                // q 10 with 3 committed shows "10 - 3 = 7".
                DoubleOperator dp = new DoubleOperator(q);

                dp.subtract(quantitaImpegnata);

                sb.append(tipologiaArticolo.getUdm()).append(" ");

                // Only a negative stock figure gets the alert styling. The result is never
                // highlighted.
                if ( q < 0 ) {
                    sb.append(" <span class=\"alert text-danger\">");
                    sb.append(nf.format(q));
                    sb.append("</span>");
                } else {
                    sb.append(nf.format(q));
                }

                sb.append(" - ");
                sb.append(" <span class=\"text-danger\">");
                sb.append(nf.format(quantitaImpegnata));
                sb.append("</span>");

                sb.append(" = ");
                sb.append(" <b><span class=\"text\">");
                sb.append(nf.format(dp.getResult()));
                sb.append("</span></b>");
            }
        }
        return sb.toString();
    }

    public String getCodiciMagazzino() {
        return codiciMagazzino == null ? "" : codiciMagazzino.trim();
    }

    public void setCodiciMagazzino(String codiciMagazzino) {
        this.codiciMagazzino = codiciMagazzino;
    }

    public boolean isTessutoPrincipale(long l_id_articoloTessuto, long l_id_articoloTessutoColore) {
        ArticoloArticoloTessuto aat = new ArticoloArticoloTessuto(getApFull());
        // Looked up by the article's variant id, not by its article id.
        aat.findByArticoloVarianteArticoloTessutoColore(getId_articoloVariante(), l_id_articoloTessuto, l_id_articoloTessutoColore);
        // Only a flag of exactly 1 counts as main, so a missing link reads as not main.
        if ( aat.getFlgPrincipale() == 1 ) {
            return true;
        }
        return false;
    }

    public Vectumerator findWebByArticoloVarianteCR(ArticoloCR CR, int pageNumber, int pageRows) {
        // In B2B mode a search without a customer returns no rows at all.
        if ( getParm("B2B").isTrue() ) {
            if ( CR.getId_clifor() == 0 ) {
                return AB_EMPTY_VECTUMERATOR;
            }
        }

        // When the search text yields an occurrence expression, it is prepended to the select list
        // with a trailing comma. It is also used as the first sort key. With no expression, both
        // the column and the sort key are left out.
        String occurrence = this.findWebByArticoloCRCreateSmartSearchOccurrence(CR.getSearchTxtWeb().toLowerCase(), "B.descrizioneSearchAv");
        String occurrenceFind;
        if ( occurrence.isEmpty() == false ) {
            occurrenceFind = occurrence + ", ";
        } else {
            occurrenceFind = "";
        }

        StringBuffer s_Sql_Find = new StringBuffer(""
                + "select DISTINCT " + occurrenceFind
                + " A.* from ARTICOLO AS A"
                + " left join ARTICOLO_VARIANTE AS B ON A.id_articolo=B.id_articolo"
                + " left JOIN TIPO AS C2 ON A.id_tipo2=C2.id_tipo"
                + " inner join TIPO AS C on C.id_tipo=A.id_tipo");

        String orderBy;
        // orderBy ends either with "order by " or with a comma, so the sort columns below always
        // follow it directly.
        if ( occurrence.isEmpty() ) {
            orderBy = " order by ";
        } else {
            orderBy = " order by occorrenze desc,";
        }

        String s_Sql_Order;

        // Ordering 6 puts the most recently created variants first. Every other value uses article
        // order, then type order, then id.
        if ( CR.getFlgOrderBy() == 6 ) {
            s_Sql_Order = orderBy + "B.createTmst desc, A.ordine desc, C.ordine, A.id_articolo";
        } else {
            s_Sql_Order = orderBy + " A.ordine desc, C.ordine, A.id_articolo";
        }
        WcString wc = new WcString();
        findWebByArticoloVarianteCRCreateWC(CR, s_Sql_Find, wc);

        // The where clause built into wc sits between the select and the order by. An SQL error is
        // only logged, and the method then returns the empty result.
        try {
            PreparedStatement stmt
                    = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
            return findRows(stmt, pageNumber, pageRows);
        } catch (SQLException e) {
            handleDebug(e);
        }
        return AB_EMPTY_VECTUMERATOR;
    }

    public String getDescrizioneCaratteristiche() {
        if ( getId_articolo() == 0 ) {
            return "";
        } else if ( descrizioneCaratteristiche == null ) {
            StringBuilder sb = new StringBuilder();
            Vectumerator<CaratteristicaArticolo> vec = getCaratteristicheArticolo();
            while (vec.hasMoreElements()) {
                CaratteristicaArticolo row = vec.nextElement();
                sb.append(row.getCaratteristica().getDescrizione());
                sb.append(" - ");
                sb.append(row.getVal());
                // A newline goes between rows, never after the last one.
                if ( vec.hasMoreElements() ) {
                    sb.append("\n");
                }
            }
            descrizioneCaratteristiche = sb.toString();
        }
        return descrizioneCaratteristiche == null ? "" : descrizioneCaratteristiche.trim();
    }

    public void setDescrizioneCaratteristiche(String descrizioneCaratteristiche) {
        this.descrizioneCaratteristiche = descrizioneCaratteristiche;
    }

    public String getNotaArticolo() {
        return notaArticolo == null ? "" : notaArticolo.trim();
    }

    public String getNoteTessutiBase(String lang) {
        if ( getId_articolo() == 0 ) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        Vectumerator<ArticoloArticoloTessuto> vec = findArticoliTessuto();
        while (vec.hasMoreElements()) {
            ArticoloArticoloTessuto row = vec.nextElement();
            // Fabrics with an empty note are left out entirely.
            if ( row.getArticoloTessuto().getNotaTessuto().isEmpty() == false ) {
                sb.append(row.getArticoloTessuto().getDescrizioneCompleta(lang));
                sb.append(": ");
                sb.append(row.getArticoloTessuto().getNotaTessuto());
                if ( vec.hasMoreElements() ) {
                    sb.append("\n");
                }
            }
        }
        return sb.toString();
    }

    public String getNoteTessutiBaseHtml(String lang) {
        return DBAdapter.convertStringToHtml(getNoteTessutiBase(lang), true);
    }

    public void setNotaArticolo(String notaArticolo) {
        this.notaArticolo = notaArticolo;
    }

    public long getMmConsumoByArticoloTessuto(long l_id_articoloTessuto) {
        // An unsaved article returns 0 without querying.
        if ( getId_articolo() == 0 ) {
            return 0;
        }
        ArticoloArticoloTessuto aat = new ArticoloArticoloTessuto(getApFull());
        aat.findByArticoloArticoloTessutoBase(getId_articolo(), l_id_articoloTessuto);
        return aat.getMmATT();
    }

    public String getCodiceEan() {
        return codiceEan == null ? "" : codiceEan.trim();
    }

    public java.sql.Date getDataUltimoCosto() {
        return dataUltimoCosto;
    }

    public String getDescrizioneGoogle() {
        return descrizioneGoogle == null ? "" : descrizioneGoogle.trim();
    }

    public long getFlgEbay() {
        return flgEbay;
    }

    public long getFlgGoogle() {
        return flgGoogle;
    }

    @Override
    public long getFlgNoleggio() {
        return flgNoleggio;
    }

    public long getFlgUsato() {
        return flgUsato;
    }

    public String getNMatricola() {
        // Unlike the other string getters, the value is not trimmed.
        return nMatricola == null ? "" : nMatricola;
    }

    public double getPercRicarico() {
        // Zero means not set and falls back to the PERC_RICARICO_DEFAULT parameter, so an explicit
        // zero can never be returned.
        if ( percRicarico == 0.0 ) {
            return getParm("PERC_RICARICO_DEFAULT").getNumero();
        }
        return percRicarico;
    }

    @Override
    public double getPrezzoIvatoBarrato() {
        return prezzoIvatoBarrato;
    }

    /**
     * Customers whose web prices are VAT-exempt get the struck-through price with VAT removed at
     * the article's rate. Users without a customer get the gross price.
     */
    public double getPrezzoIvatoBarrato(Users user) {
        if ( user.getId_clifor() == 0 ) {
            return prezzoIvatoBarrato;
        }
        if ( user.getClifor().isPrezzoWebEsente() ) {
            return scorporaIva(prezzoIvatoBarrato, getIva().getAliquota());
        }
        return prezzoIvatoBarrato;
    }

    /**
     * Ritorna il valore dello sconto in percentuale rispetto al prezzo
     * barrato
     */
    @Override
    public double getPercScontoRispettoAlPrezzoBarrato() {
        // A zero struck-through price returns 0 here, so the division below is never by zero.
        if ( getPrezzoIvatoBarrato() == 0 ) {
            return 0.0;
        }
        DoubleOperator dop = new DoubleOperator(getPriceWVat());
        // Scale 2 is applied before the ratio is scaled to a percentage, so the ratio is rounded
        // first. With a price of 2 and a struck-through price of 3, 2/3 becomes 0.67, then 67,
        // then -33. A discount comes out negative: 80 against 100 gives -20.
        dop.setScale(2, 5);
        dop.divide(getPrezzoIvatoBarrato());
        dop.multiply(100);
        dop.subtract(100);
        return dop.getResult();
    }

    public double getPrezzoNettoBarrato() {
        return prezzoNettoBarrato;
    }

    public boolean isArticoloNoleggio() {
        // Both rental flag values 1 and 2 count as rental.
        if ( getFlgNoleggio() == 1 ) {
            return true;
        } else if ( getFlgNoleggio() == 2 ) {
            return true;
        }
        return false;
    }

    public boolean isEbayGiacenza0() {
        if ( getId_articolo() == 0 ) {
            return false;
        }
        // True only for an article that is listed on eBay and has zero or negative stock.
        if ( getFlgEbay() > 0 ) {
            //in vendita su ebay
            if ( getQuantita() <= 0 ) {
                //è in esaurimento
                return true;
            }
        }
        return false;
    }

    public boolean isSuperGaranzia() {
        // Requires the flag, excludes any rental, and excludes stock values 2 and 3.
        if ( getFlgSuperGaranzia() == 0 ) {
            return false;
        }
        if ( getFlgNoleggio() > 0 ) {
            //noleggio
            return false;
        } else if ( getFlgStockOfferte() == 3
                || getFlgStockOfferte() == 2 ) {
            //usato o stock
            return false;
        }
        return true;
    }

    public void setCodiceEan(String codiceEan) {
        this.codiceEan = codiceEan;
    }

    public void setDataUltimoCosto(java.sql.Date dataUltimoCosto) {
        this.dataUltimoCosto = dataUltimoCosto;
    }

    public void setDescrizioneGoogle(String descrizioneGoogle) {
        this.descrizioneGoogle = descrizioneGoogle;
    }

    public void setFlgEbay(long flgEbay) {
        this.flgEbay = flgEbay;
    }

    public void setFlgGoogle(long flgGoogle) {
        this.flgGoogle = flgGoogle;
    }

    public void setFlgNoleggio(long flgNoleggio) {
        this.flgNoleggio = flgNoleggio;
    }

    public void setFlgUsato(long flgUsato) {
        this.flgUsato = flgUsato;
    }

    public void setNMatricola(String matricola) {
        nMatricola = matricola;
    }

    public void setPercRicarico(double percRicarico) {
        this.percRicarico = percRicarico;
    }

    public void setPrezzoIvatoBarrato(double prezzoIvatoBarrato) {
        this.prezzoIvatoBarrato = prezzoIvatoBarrato;
    }

    public void setPrezzoNettoBarrato(double prezzoNettoBarrato) {
        this.prezzoNettoBarrato = prezzoNettoBarrato;
    }

    public void setPrezzoNoleggio(double prezzoNoleggio) {
        this.prezzoNoleggio = prezzoNoleggio;
    }

    public double getPrezzoNoleggio() {
        return prezzoNoleggio;
    }

    public long getFlgSuperGaranzia() {
        return flgSuperGaranzia;
    }

    public void setFlgSuperGaranzia(long flgSuperGaranzia) {
        this.flgSuperGaranzia = flgSuperGaranzia;
    }

    /**
     * @return the costoNuovo
     */
    public double getCostoNuovo() {
        return costoNuovo;
    }

    /**
     * @param costoNuovo the costoNuovo to set
     */
    public void setCostoNuovo(double costoNuovo) {
        this.costoNuovo = costoNuovo;
    }

    public long getFlgStatoImport() {
        return flgStatoImport;
    }

    public void setFlgStatoImport(long flgStatoImport) {
        this.flgStatoImport = flgStatoImport;
    }

    /**
     * *
     *
     * @return restituisce il prezzo di noleggio + l'iva
     */
    @Override
    public double getPrezzoNoleggioIva() {
        long l_id_ivaV = getCodiceIvaVendStd();
        Iva iva = new Iva(getApFull());
        iva.findByPrimaryKey(l_id_ivaV);
        // Builds the VAT multiplier from the percentage rate. A rate of 22 gives 22/100 + 1 =
        // 1.22, so a rental price of 50 returns 61.00.
        DoubleOperator temp = new DoubleOperator(iva.getAliquota());
        temp.setScale(2, 5);
        temp.divide(100.0f);
        temp.add(1);
        DoubleOperator temp2 = new DoubleOperator(getPrezzoNoleggio());
        temp2.setScale(2, 5);
        temp2.multiply(temp);
        return temp2.getResult();
    }

    public double getCostoTessutoCalc() {
        if ( getId_articolo() == 0 ) {
            return 0.0;
        }
        Vectumerator<ArticoloArticoloTessuto> vec = findArticoliTessuto();
        DoubleOperator tot = new DoubleOperator();
        tot.setScale(4, 5);
        while (vec.hasMoreElements()) {
            ArticoloArticoloTessuto row = vec.nextElement();
            // Each fabric adds its last purchase price times getMmATT, divided by 1000, at scale
            // 4. A price of 12.50 with 1500 gives 18.75. Rows add up, and no rows gives 0.
            DoubleOperator temp = new DoubleOperator(row.getArticoloTessuto().getUltimoPrezzoAcquisto());
            temp.setScale(4, 5);
            temp.multiply(row.getMmATT());
            temp.divide(1000.0f);
            tot.add(temp);
        }

        return tot.getResult();
    }

    /**
     * @return the costoNettoDb
     */
    public double getCostoNettoDb() {
        return costoNettoDb;
    }

    public void setCostoNetto(double newCostoNetto) {
        costoNetto = newCostoNetto;
    }

    /**
     * @param costoNettoDb the costoNettoDb to set
     */
    public void setCostoNettoDb(double costoNettoDb) {
        this.costoNettoDb = costoNettoDb;
    }

    /**
     * 0 maps to an empty label and any unlisted value maps to "??".
     */
    public static final String getStockOfferte(long l_flgStockOfferte) {
        if ( l_flgStockOfferte == 2 ) {
            return "Stock";
        } else if ( l_flgStockOfferte == 1 ) {
            return "Offerta";
        } else if ( l_flgStockOfferte == 3 ) {
            return "Usato";
        } else if ( l_flgStockOfferte == 4 ) {
            return "Novita'";
        } else if ( l_flgStockOfferte == 99 ) {
            return "Offerte Attive";
        } else if ( l_flgStockOfferte == 0 ) {
            return "";
        }
        return "??";
    }

    public double getCostoManodopera() {
        return costoManodopera;
    }

    public void setCostoManodopera(double costoManodopera) {
        this.costoManodopera = costoManodopera;
    }

    public double getCostoStiro() {
        // Zero falls back to COSTO_STIRO_DEFAULT, so a stored zero is never returned.
        if ( costoStiro == 0.0 ) {
            return getParm("COSTO_STIRO_DEFAULT").getNumero();
        }
        return costoStiro;
    }

    public void setCostoStiro(double costoStiro) {
        this.costoStiro = costoStiro;
    }

    public double getCostoSpeseFisse() {
        // Zero falls back to COSTO_SPESE_FISSE_DEFAULT, so a stored zero is never returned.
        if ( costoSpeseFisse == 0.0 ) {
            return getParm("COSTO_SPESE_FISSE_DEFAULT").getNumero();
        }
        return costoSpeseFisse;
    }

    public void setCostoSpeseFisse(double costoSpeseFisse) {
        this.costoSpeseFisse = costoSpeseFisse;
    }

    public double getCostoAccessori() {
        return costoAccessori;
    }

    public void setCostoAccessori(double costoAccessori) {
        this.costoAccessori = costoAccessori;
    }

    public double getCostoNetto() {
        return costoNetto;
    }
}
