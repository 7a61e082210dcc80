package com.ralvitra.art;

import com.ralvitra.cart.CartItemIterface;
import com.ralvitra.common.SimboliLavaggio;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.tex.anag.ArticoloArticoloTessuto;
import com.ralvitra.util.PdfFontFactory;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Vectumerator;
import com.lowagie.text.Chunk;
import com.lowagie.text.pdf.PdfPCell;
import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class Articolo extends _ArtAdapter implements Serializable, CartItemIterface, AddImgInterface, ArticoloInterface {

    private String seriale;
    private long flgUsaVarianti;
    private ArticoloVariante articoloVariante;
    private long flgStampaEtichette;
    private Date dataCambiamentoPrezzo;
    private double quantita;

    public double getAvail() {
        // A negative purchase cap makes the item unavailable, 0 means no cap, otherwise the lower
        // value wins, e.g. quantity 12 with cap 5 gives 5.
        if (getQtaMaxAcquistoWww() < 0) {
            return 0;
        }
        if (getQtaMaxAcquistoWww() == 0) {
            return getQuantitaEffettiva();
        }
        return Math.min(getQuantitaEffettiva(), getQtaMaxAcquistoWww());
    }

    /**
     * Writes a grid of labels to an in-memory PDF; LABEL_ART_A4_COL_ROW holds "columns,rows" and
     * each cell is (page height - LABEL_ART_A4_MARGINE) / rows high, e.g. (842 - 22) / 8 = 102.5
     * points. On any failure the stack trace is printed and the stream is returned as it stands,
     * possibly empty.
     */
    public ByteArrayOutputStream creaLabelArticoloA4Pdf(ArticoloCR CR) {
        Articolo rowBean;
        long labelNumber = 0;
        int nCol, nRow;
        long l_indent = 4;
        String dim = "";
        long pHMarg = getParm("LABEL_ART_A4_MARGINE").getNumeroLong();
        ByteArrayOutputStream ba = new ByteArrayOutputStream();
        try {
            document = new com.lowagie.text.Document(com.lowagie.text.PageSize.A4, 0, 0, 0, 0);
            writer = com.lowagie.text.pdf.PdfWriter.getInstance(document, ba);
            document.open();
            dim = getParm("LABEL_ART_A4_COL_ROW").getTesto();
            nCol = Integer.parseInt(dim.substring(0, dim.indexOf(',')));
            nRow = Integer.parseInt(dim.substring(dim.indexOf(',') + 1));
            float[] widths = {0.25f, 0.25f, 0.25f, 0.25f};
            pdfPcorpo = new com.lowagie.text.pdf.PdfPTable(widths);
            pdfPcorpo.setWidthPercentage(100);

            if (CR.getBlankLabels() > 0) {
                com.lowagie.text.pdf.PdfPCell cell = new com.lowagie.text.pdf.PdfPCell();
                cell.setFixedHeight((com.lowagie.text.PageSize.A4.getHeight() - pHMarg) / nRow);
                cell.setIndent(l_indent);
                cell.setBorder(0);
                // Leading blank labels count towards labelNumber, so the last-row padding below
                // includes them.
                for (int i = 0; i < CR.getBlankLabels(); i++) {
                    labelNumber++;
                    pdfPcorpo.addCell(cell);
                }
            }

            if (CR.getId_articolo() == 0) {
                Vectumerator vec = findByCR(CR, 0, 0);
                while (vec.hasMoreElements()) {
                    rowBean = (Articolo) vec.nextElement();

                    labelNumber = labelNumber + rowBean.addLabelUnArticoloA4Pdf("", nRow, CR.getNumLabels(), null, CR.getId_articoloVariante());
                }
            } else {
                // Loads the requested article into this bean, replacing its current fields.
                this.findByPrimaryKey(CR.getId_articolo());
                labelNumber = labelNumber + addLabelUnArticoloA4Pdf("", nRow, CR.getNumLabels(), null, CR.getId_articoloVariante());
            }
            if (labelNumber == 0) {
                com.lowagie.text.Phrase ph = new com.lowagie.text.Phrase("Attenzione! Non ci sono etichette da stampare!");
                com.lowagie.text.pdf.PdfPCell cell = new com.lowagie.text.pdf.PdfPCell(ph);
                cell.setFixedHeight((com.lowagie.text.PageSize.A4.getHeight() - pHMarg) / nRow);
                cell.setIndent(l_indent);
                cell.setBorder(0);
                cell.setColspan(nCol);
                pdfPcorpo.addCell(cell);
            } else {
                // fill the last row with empty cells
                long numberBlankCell = nCol - labelNumber % nCol;
                com.lowagie.text.pdf.PdfPCell cell = new com.lowagie.text.pdf.PdfPCell();
                cell.setFixedHeight((com.lowagie.text.PageSize.A4.getHeight() - pHMarg) / nRow);
                cell.setIndent(l_indent);
                cell.setBorder(0);
                if (numberBlankCell != nCol) {
                    for (int i = 0; i < numberBlankCell; i++) {
                        pdfPcorpo.addCell(cell);
                    }
                }
            }

            document.add(pdfPcorpo);
            document.close();
            document = null;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ba;
    }

    /**
     * Overridden save method<br>
     * create the calculated field for web search and check some field in fornitore table
     *
     * @return the ResParm result
     */
    @Override
    public ResParm save() {

        // The first save fixes id_articolo, which the default codice below needs; the derived
        // search fields are then set and written by a second save, which runs only if the first
        // succeeded and whose result is returned.
        ResParm rp = super.save();
        if (rp.getStatus()) {

            this.setDescrizioneSearch(this.getBuildedDescSearch());
            String temp = getTipo().getIndici() + getTipo2().getIndici();
            // The type index string is cut to 254 characters.
            if (temp.length() > 254) {
                setIdTipoSearch(temp.substring(0, 254));
            } else {
                setIdTipoSearch(temp);
            }
            this.setTipoOrdineSearch(getTipo().getOrdine());
            this.setTipoDescrizioneSearch(getTipo().getDescrizione());

            if (getCodice().isEmpty()) {
                // A blank codice is replaced by the id passed through zeroLeft with width 10.
                setCodice(this.zeroLeft(this.getId_articolo(), 10));
            }
            this.setDescTxtLang("descrizione", "it", this.getNome());
            // Default washing symbols are applied only when the article has none of its own.
            if (!getSimboliLavaggio().hasAlmenoUnSimbolo()) {
                SimboliLavaggio sl = this.getSimboliLavaggioDefault();
                if (sl != null) {
                    this.setLavaggio(sl.getLavaggio().getCodiceSimbolo());
                    this.setCandeggio(sl.getCandeggio().getCodiceSimbolo());
                    this.setStiratura(sl.getStiratura().getCodiceSimbolo());
                    this.setPulituraSecco(sl.getPulituraSecco().getCodiceSimbolo());
                    this.setAsciugatura(sl.getAsciugatura().getCodiceSimbolo());
                }
            }

            if (getId_fornitoreCostoNuovo() == 0) {
                this.setDataScadenzaOffertaFornitore(null);
            }
            // When the type does not require the extra supplier cost check the flag is forced to
            // 1; otherwise it follows the check on this article's suppliers.
            if (getTipo().getFlgControlloCostiAggFor() == 0) {
                setFlgControlloCostoAggArt(1);
            } else {
                ArticoloFornitore af = new ArticoloFornitore(this.getApFull());
                setFlgControlloCostoAggArt((af.checkControlloAggiuntivoByArticolo(getId_articolo())) ? 1 : 0);
            }

            rp = super.save();
        }

        return rp;
    }

    private String getBuildedDescSearch() {
        StringBuilder sb = new StringBuilder();
        if (!getKeywords().isEmpty()) {
            sb.append(getKeywords());
        }
        StringBuilder l_readyForweb = new StringBuilder();
        String lingue = getParm("LANG_AVAILABLE").getTesto();
        // With no LANG_AVAILABLE setting only "it" is indexed.
        if (lingue.isEmpty()) {
            lingue = "it";
        }
        StringTokenizer st = new StringTokenizer(lingue, ",");
        while (st.hasMoreTokens()) {
            String l_currentLang = st.nextToken().trim();
            if (isReadyForWeb(l_currentLang)) {
                l_readyForweb.append(",").append(l_currentLang);
            }
            sb.append(getTipo().getDescrizioneCompletaSpaces(l_currentLang)).append(" ").append(getNome(l_currentLang)).append(" ").append(getDescrizioneBreve(l_currentLang)).append(" ");
        }
        // The ready-for-web list starts and ends with a comma, e.g. ",it,en," when both languages
        // qualify, or "," when none do.
        l_readyForweb.append(",");
        setReadyForWeb(l_readyForweb.toString());
        sb.append(" ");
        sb.append(getMarca().getDescrizione()).append(" ");
        sb.append(getNome()).append(" ");
        if (!this.getCodiceEan().isEmpty()) {
            sb.append(getCodiceEan()).append(" ");
        }
        if (!this.getCodiceProduttore().isEmpty()) {
            sb.append(this.getCodiceProduttore()).append(" ");
        }
        Vectumerator<CaratteristicaArticolo> vecCa = this.getCaratteristicheArticolo();
        while (vecCa.hasMoreElements()) {
            CaratteristicaArticolo rowCa = vecCa.nextElement();
            sb.append(rowCa.getVal()).append(" ");
        }

        // Search text is lowercased, slashes become spaces, parentheses are removed and repeated
        // words are dropped.
        String descSearch = eliminaDoppioniInStringa(sb.toString().toLowerCase().replace('/', ' ').replace('\\', ' ').replace("(", "").replace(")", ""));
        // Text over 1000 characters is cut to 990; exactly 1000 is kept as is.
        if (descSearch.length() > 1000) {
            return descSearch.substring(0, 990);
        } else {
            return descSearch;
        }
    }

    public ResParm aggiornaCodice(String l_codice) {
        // Calls the parent save directly, so the search fields and defaults computed in save are
        // not refreshed.
        setCodice(l_codice);
        return super.save();
    }

    public String getSeriale() {
        return (seriale == null) ? "" : seriale.trim();
    }

    public void setSeriale(String seriale) {
        this.seriale = seriale;
    }

    public long getFlgUsaVarianti() {
        return flgUsaVarianti;
    }

    public void setFlgUsaVarianti(long flgUsaVarianti) {
        this.flgUsaVarianti = flgUsaVarianti;
    }

    public Vectumerator<ArticoloArticoloTessuto> findArticoliTessuto() {
        ArticoloArticoloTessuto atf = new ArticoloArticoloTessuto(getApFull());
        return atf.findByArticolo(this.getId_articolo());
    }

    public ArticoloVariante getArticoloVariante() {
        articoloVariante = (ArticoloVariante) getSecondaryObject(articoloVariante, ArticoloVariante.class, getId_articoloVariante());
        return articoloVariante;
    }

    public void setArticoloVariante(ArticoloVariante newArticoloVariante) {
        this.articoloVariante = newArticoloVariante;
    }

    public Vectumerator findByCRAvx(ArticoloCR CR, int pageNumber, int pageRows) {
        // Search type 1 is answered by findByCRSerMovimento; any other value uses the union query
        // below.
        if (CR.getFlgTipoRicerca() == 1) {
            return this.findByCRSerMovimento(CR, pageNumber, pageRows);
        } else {
            String s_Sql_Find1 = "select DISTINCT C.id_articoloTaglia, B.id_articoloVariante as id_articoloVariante, A.* from ARTICOLO AS A "
                    + " JOIN ARTICOLO_VARIANTE AS B ON A.id_articolo=B.id_articolo"
                    + " LEFT JOIN ARTICOLO_TAGLIA AS C ON A.id_articolo=C.id_articolo AND B.id_articoloVariante=C.id_articoloVariante";
            String s_Sql_Find2 = "select DISTINCT C.id_articoloTaglia, 0 as id_articoloVariante, A.* from ARTICOLO AS A LEFT JOIN ARTICOLO_TAGLIA AS C ON A.id_articolo=C.id_articolo and (C.id_articoloVariante is null or C.id_articoloVariante=0) ";
            String s_Sql_Order = " order by A.nome, A.descrizione_it";

            WcString wc = new WcString();
            StringBuffer wcArt = new StringBuffer("(");
            StringBuffer wcArtVar = new StringBuffer("(");
            List<String> artParms = new ArrayList<String>();
            List<String> artVarParms = new ArrayList<String>();
            if (!CR.getSearchTxt().trim().isEmpty()) {
                String star = "";
                String temp = CR.getSearchTxt().trim();
                // A typed "*" becomes the SQL "%" wildcard.
                temp = temp.replace("*", "%");
                com.ralvitra.util.StringTokenizer st = new com.ralvitra.util.StringTokenizer(temp.trim(), " ");
                while (st.hasMoreTokens()) {
                    String token = star + st.nextToken();

                    wcArt.append("(A.codice like ? or A.nome like ? or A.codiciAlternativi like ?)");
                    artParms.add(token + "%");
                    artParms.add(token + "%");
                    // Alternative codes are matched as ",token," so a code matches only as a whole
                    // entry between commas.
                    artParms.add("%," + token + ",%");
                    wcArtVar.append("(A.codice like ? or A.nome like ? or B.codiceVariante like ? or B.codiciAlternativiV like ? or B.nomeV like ?)");
                    artVarParms.add(token + "%");
                    artVarParms.add(token + "%");
                    artVarParms.add(token + "%");
                    artVarParms.add("%," + token + ",%");
                    artVarParms.add(token + "%");
                    if (st.hasMoreTokens()) {
                        wcArt.append(" and ");
                        wcArtVar.append(" and ");
                        // Only the first token is matched as a prefix; each later token gets a
                        // leading wildcard and matches anywhere, e.g. "abc def" binds "abc%" and
                        // "%def%".
                        star = "%";
                    }
                }
                wcArt.append(")");
                wcArtVar.append(")");
            }

            List<String> searchParms = new ArrayList<String>();
            // wcArt starts as "(", so a length above 2 means at least one search token was added.
            if (wcArt.length() > 2) {
                searchParms.addAll(artParms);
                searchParms.addAll(artVarParms);
                wc.addWc(new StringBuilder("(").append(wcArt.toString()).append(" and (A.flgUsaVarianti=0 or A.flgUsaVarianti is null) and A.flgNascondi>-1 and A.dataFineVld is null) OR (").append(wcArtVar.toString()).append(" and B.id_articoloVariante Is Not Null AND A.flgUsaVarianti=1 and A.flgNascondi>-1 and A.dataFineVld is null)").toString());
            } else {
                wc.addWc("A.flgUsaVarianti=0 OR (B.id_articoloVariante Is Not Null AND A.flgUsaVarianti=1 and A.flgNascondi>-1 and A.dataFineVld is null)");
            }
            String wcSql1 = wc.toString();
            // Appended after wcSql1 is taken, so only the second half, which lists articles
            // without variants under id_articoloVariante 0, gets this extra filter; it adds no
            // placeholders.
            wc.addWc("A.flgUsaVarianti=0");
            String wcSql2 = wc.toString();

            try {
                // Both halves of the union carry the same search clause, so the placeholders
                // appear twice in the same order; searchParms is bound once per half, and the
                // article parameters must stay ahead of the variant ones to match the clause
                // order.
                PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find1 + wcSql1 + s_Sql_Order + " union " + s_Sql_Find2 + wcSql2 + s_Sql_Order);
                int idx = 1;
                for (int n = 0; n < 2; n++) {
                    for (String parm : searchParms) {
                        stmt.setString(idx++, parm);
                    }
                }

                return findRows(stmt, pageNumber, pageRows);
            } catch (SQLException e) {
                handleDebug(e);
                return AB_EMPTY_VECTUMERATOR;
            }
        }
    }

    @Override
    protected void fillFields(ResultSet rst) {
        super.fillFields(rst);
        setQuantitaDB(quantita);
        setCostoNettoDb(getCostoNetto());
        setFlgGoogleDB(getFlgGoogle());
        try {
            rst.getMetaData().getColumnCount();
            // These columns exist only in join results such as the findByCRAvx query, so each is
            // read only when present; an error is printed and the fields set so far are kept.
            if (isColumnInResultSet(rst, "id_articoloVariante")) {
                setId_articoloVariante(rst.getLong("id_articoloVariante"));
            }
            if (isColumnInResultSet(rst, "id_articoloTaglia")) {
                setId_articoloTaglia(rst.getLong("id_articoloTaglia"));
            }
            if (isColumnInResultSet(rst, "seriale")) {
                setSeriale(rst.getString("seriale"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public long getFlgStampaEtichette() {
        return flgStampaEtichette;
    }

    public void setFlgStampaEtichette(long flgStampaEtichette) {
        this.flgStampaEtichette = flgStampaEtichette;
    }

    /**
     * -1 means the value is taken from the article type; values other than -1, 0 and 1 show "??".
     */
    public String getStampaEtichette() {
        if (flgStampaEtichette == 0) {
            return "No";
        }
        if (flgStampaEtichette == 1) {
            return "Si";
        }
        if (flgStampaEtichette == -1) {
            return getTipo().getStampaEtichette();
        }
        return "??";
    }

    public long getFlgStampaEtichetteT() {
        if (getFlgStampaEtichette() == -1) {
            return getTipo().getFlgStampaEtichette();
        }
        return getFlgStampaEtichette();
    }

    public ResParm copyAccessoriDaArticolo(long l_id_articolo) {
        ResParm rp = new ResParm();
        Articolo bean = new Articolo(getApFull());
        bean.findByPrimaryKey(l_id_articolo);
        // DBState 1 means the source article was found.
        if (bean.getDBState() == 1) {
            Vectumerator vec = bean.getAccessori();
            while (vec.hasMoreElements()) {
                Accessorio row = (Accessorio) vec.nextElement();
                // Reset as a new record so addAccessorio inserts a copy instead of changing the
                // source row.
                row.setDBState(0);
                row.setId_accessorio(0);
                // An accessory may point to the source on either side; only that side is moved to
                // this article.
                if (row.getId_articolo() == bean.getId_articolo()) {
                    row.setId_articolo(this.getId_articolo());
                } else {
                    row.setId_articoloAssociato(this.getId_articolo());
                }
                rp = addAccessorio(row);
                // Stops at the first failure; copies already added are kept.
                if (!rp.getStatus()) {
                    return rp;
                }
            }
            rp.setStatus(true);
            rp.setMsg("Copia Accessori da " + bean.getDescrizioneCompleta() + " avvenuta con successo.");
        } else {
            rp.setStatus(false);
            rp.setMsg("Errore! Articolo sorgente inesistente. ");
        }
        return rp;
    }

    /**
     * Same grid as creaLabelArticoloA4Pdf, but each article's cell lists its accessories and cells
     * have no indent.
     */
    public ByteArrayOutputStream creaLabelArticoloAccA4Pdf(ArticoloCR CR) {
        Articolo rowBean;
        long labelNumber = 0;
        int nCol, nRow;
        String dim = "";
        long pHMarg = getParm("LABEL_ART_A4_MARGINE").getNumeroLong();
        ByteArrayOutputStream ba = new ByteArrayOutputStream();
        try {
            document = new com.lowagie.text.Document(com.lowagie.text.PageSize.A4, 0, 0, 0, 0);
            writer = com.lowagie.text.pdf.PdfWriter.getInstance(document, ba);
            document.open();
            dim = getParm("LABEL_ART_A4_COL_ROW").getTesto();
            nCol = Integer.parseInt(dim.substring(0, dim.indexOf(',')));
            nRow = Integer.parseInt(dim.substring(dim.indexOf(',') + 1));
            float[] widths = {0.25f, 0.25f, 0.25f, 0.25f};
            pdfPcorpo = new com.lowagie.text.pdf.PdfPTable(widths);
            pdfPcorpo.setWidthPercentage(100);

            if (CR.getBlankLabels() > 0) {
                com.lowagie.text.pdf.PdfPCell cell = new com.lowagie.text.pdf.PdfPCell();
                cell.setFixedHeight((com.lowagie.text.PageSize.A4.getHeight() - pHMarg) / nRow);
                cell.setBorder(0);
                for (int i = 0; i < CR.getBlankLabels(); i++) {
                    labelNumber++;
                    pdfPcorpo.addCell(cell);
                }
            }

            if (CR.getId_articolo() == 0) {
                Vectumerator vec = findByCR(CR, 0, 0);
                while (vec.hasMoreElements()) {
                    rowBean = (Articolo) vec.nextElement();

                    labelNumber = labelNumber + rowBean.addLabelUnArticoloAccA4Pdf(nRow, CR.getNumLabels(), labelNumber, null);
                }
            } else {
                this.findByPrimaryKey(CR.getId_articolo());
                labelNumber = labelNumber + addLabelUnArticoloAccA4Pdf(nRow, CR.getNumLabels(), labelNumber, null);
            }
            if (labelNumber == 0) {
                com.lowagie.text.Phrase ph = new com.lowagie.text.Phrase("Attenzione! Non ci sono etichette da stampare!");
                com.lowagie.text.pdf.PdfPCell cell = new com.lowagie.text.pdf.PdfPCell(ph);
                cell.setFixedHeight((com.lowagie.text.PageSize.A4.getHeight() - pHMarg) / nRow);
                cell.setBorder(0);
                cell.setColspan(nCol);
                pdfPcorpo.addCell(cell);
            } else {
                // fill the last row with empty cells
                long numberBlankCell = nCol - labelNumber % nCol;
                com.lowagie.text.pdf.PdfPCell cell = new com.lowagie.text.pdf.PdfPCell();
                cell.setFixedHeight((com.lowagie.text.PageSize.A4.getHeight() - pHMarg) / nRow);
                cell.setBorder(0);
                if (numberBlankCell != nCol) {
                    for (int i = 0; i < numberBlankCell; i++) {
                        pdfPcorpo.addCell(cell);
                    }
                }
            }

            document.add(pdfPcorpo);
            document.close();
            document = null;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ba;
    }

    /**
     * Returns how many cells it added, 0 when accessory printing is off or there are neither
     * accessories nor other compatibilities; labelNumber is only the running position used for
     * padding and the caller adds the returned count itself. After an exception the count reached
     * so far is returned.
     */
    public int addLabelUnArticoloAccA4Pdf(int nRow, long numberOflabel, long labelNumber, String l_descrizione) {
        // The margin is 0 here, so the cell height uses the full page height.
        float pHMarg = 0;
        long paddingTop = 0;
        if (getFlgStampaAccessoriT() == 1) {
            int numbOflabelArt = 0;
            try {
                Vectumerator vec = this.getAccessori();
                if (vec.hasMoreElements() || !getAltreCompatibilita().isEmpty()) {
                    if (l_descrizione == null || l_descrizione.isEmpty()) {
                        l_descrizione = getDescrizioneCompleta();
                    }

                    PdfPCell cell = new PdfPCell();
                    cell.setBorder(0);
                    cell.setPaddingLeft(8);
                    cell.setPaddingRight(8);
                    cell.setPaddingBottom(5);
                    cell.addElement(new Chunk(l_descrizione + ": ", PdfFontFactory.PDF_fPiccolissimo5B));
                    String l_descrizioneAccessorio = getAltreCompatibilita() + " ";
                    while (vec.hasMoreElements()) {
                        Accessorio row = (Accessorio) vec.nextElement();
                        l_descrizioneAccessorio = l_descrizioneAccessorio + row.getArticoloAssociato(getId_articolo()).getNome();
                        if (vec.hasMoreElements()) {
                            l_descrizioneAccessorio = l_descrizioneAccessorio + " - ";
                        }
                    }
                    cell.addElement(new Chunk(l_descrizioneAccessorio.trim(), PdfFontFactory.PDF_fPiccolissimo5));
                    cell.setVerticalAlignment(4);

                    cell.setFixedHeight((com.lowagie.text.PageSize.A4.getHeight() - pHMarg) / nRow);
                    for (int i = 0; i < numberOflabel; i++) {
                        // Padding grows with the row on the page, assuming 4 cells per row:
                        // labelNumber 9 with 8 rows gives row 2 and 4 points, and 33 wraps to row
                        // 0 and 0.
                        paddingTop = 2 * ((labelNumber / 4) % nRow);
                        cell.setPaddingTop(paddingTop);
                        numbOflabelArt++;
                        labelNumber++;
                        pdfPcorpo.addCell(cell);
                    }
                    return numbOflabelArt;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return numbOflabelArt;
        } else {
            return 0;
        }
    }

    /**
     * Tests the same two sources that decide whether an accessory label is printed.
     */
    public boolean hasAccessori() {
        if (!this.getAltreCompatibilita().isEmpty()) {
            return true;
        }
        return this.getAccessori().hasMoreElements();
    }

    public boolean hasComponentiArticoli() {
        return this.getArticoliComponenti().hasMoreElements();
    }

    /**
     * Only loaded articles can report a change, and only when the date falls on today.
     */
    public boolean isPrezzoChangedToday() {
        if (getDBState() == 1) {
            if (getDataCambiamentoPrezzo() == null) {
                return false;
            } else if (getDateDiff(getDataCambiamentoPrezzo(), getToday()) == 0) {
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

    public boolean isCostoChangedToday() {
        if (getDBState() == 1) {
            if (getDataUltimoCosto() == null) {
                return false;
            } else if (getDateDiff(getDataUltimoCosto(), getToday()) == 0) {
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

    @Override
    public Date getDataCambiamentoPrezzo() {
        // The date comes from the base price list entry.
        return this.getListinoArticoloBase().getDataCambiamentoPrezzoLA();
    }

    public void setDataCambiamentoPrezzo(Date dataCambiamentoPrezzo) {
        this.dataCambiamentoPrezzo = dataCambiamentoPrezzo;
    }

}
