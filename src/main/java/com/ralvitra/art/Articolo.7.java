package com.ralvitra.art;

import com.ralvitra.anag.Clifor;
import com.ralvitra.anag.Nazione;
import com.ralvitra.cart.CartItemIterface;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.util.DoubleOperator;
import com.ralvitra.util.PdfFontFactory;
import com.ralvitra.util.Vectumerator;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.Barcode128;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;
import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Hashtable;

public class Articolo extends _ArtAdapter implements Serializable, CartItemIterface, AddImgInterface, ArticoloInterface {

    //VARIABLE AGGIUNTE
    private long flgRC;
    private Hashtable caratteristicheHT; //tabella di appoggio per caratteristiche
    private long flgNoListino = 0;
    private String compatibilita;
    private double qtaRiordinoNuovo;
    private long id_caratteristica;
    /**
     * A non-zero value keeps the article out of the web showcase even when its tipo is web.
     */
    private long flgEscludiWeb = 0; //indica che questo articolo è anche tipo web ma lo escludo dalla vetrina
    private long id_tipoAccessorio;
    private TipoAccessorio tipoAccessorio;

    public void setQtaRiordinoNuovo(double newQtaRiordinoNuovo) {
        qtaRiordinoNuovo = newQtaRiordinoNuovo;
    }

    /**
     * Sets and saves the reorder quantity only for an article that already has an id. Otherwise
     * nothing is changed and a successful ResParm is returned.
     */
    public ResParm aggiornaQtaRiordino(double l_qtaRiordino) {
        ResParm rp = new ResParm(true);
        if (getId_articolo() != 0) {
            this.setQtaRiordino(l_qtaRiordino);
            rp = super.save();
        }
        return rp;
    }

    /**
     * Reorder quantity minus effective quantity, never below zero. For example, 10 and 4 give 6,
     * while 10 and 12 give 0.
     */
    public double getQtaDaRiordinare() {
        DoubleOperator qrow = new DoubleOperator(this.getQtaRiordino());
        qrow.subtract(this.getQuantitaEffettiva());
        if (qrow.getResult() <= 0) {
            return 0;
        } else {
            return qrow.getResult();
        }
    }

    //----------------CARATTERISTICHE TABELLA----------------
    private Hashtable getCaratteristicheHT() {
        // Created on first use so callers never receive null.
        if (caratteristicheHT == null) {
            caratteristicheHT = new Hashtable();
        }
        return caratteristicheHT;
    }

    public void setCaratteristicheHT(Hashtable newCaratteristicaHT) {
        caratteristicheHT = newCaratteristicaHT;
    }

    /**
     * Rebuilds the comma-separated values and list ids from the article's caratteristiche and
     * saves the article. Ids are taken only from rows with id_lista > 0. For example, values A,B,C
     * with ids 5,0,7 give "A,B,C" and ",5,7,".
     */
    public ResParm aggiornaCaratteristiche() {
        Vectumerator<CaratteristicaArticolo> vec = getCaratteristicheArticolo();
        StringBuilder l_caratteristiche = new StringBuilder();
        StringBuilder l_caratteristicheID = new StringBuilder();
        while (vec.hasMoreElements()) {
            CaratteristicaArticolo row = vec.nextElement();
            l_caratteristiche.append(row.getVal());
            if (row.getId_lista() > 0) {
                l_caratteristicheID.append(row.getId_lista());
            }
            //se ho n elementi devo separarli
            if (vec.hasMoreElements()) {
                l_caratteristiche.append(",");
                if (row.getId_lista() > 0) {
                    l_caratteristicheID.append(",");
                }
            }
        }
        if (l_caratteristiche.length() == 0) {
            setCaratteristiche("");
        } else {
            setCaratteristiche(l_caratteristiche.toString());
        }

        if (l_caratteristicheID.length() == 0) {
            setCaratteristicheListeId("");
        } else {
            // The leading and trailing commas let every id, including the first and last, be
            // matched as ",id,".
            setCaratteristicheListeId(new StringBuilder(",").append(l_caratteristicheID.toString()).append(",").toString()); //lista con la virgola in testa e in coda
        }
        return super.save();
    }

    //COMPATIBILITA
    public String getCompatibilita() {
        // A null value reads as "", and any other value is returned trimmed.
        return compatibilita == null ? ("") : (compatibilita.trim());
    }

    public void setCompatibilita(String compatibilita) {
        this.compatibilita = compatibilita;
    }

    public long getId_caratteristica() {
        return id_caratteristica;
    }

    public void setId_caratteristica(long newId_caratteristica) {
        id_caratteristica = newId_caratteristica;
    }

    public double getPrezzoPubblicoIva() {
        return getPrezzoPubblicoIva(null);
    }

    /**
     * restituisce l'ultimo costo di acquisto del fornitore con iva, se questo manca
     * il costo netto con iva e se anche quest'ultimo manca l'ultimo costo di acquisto con iva
     */
    public double getCostoAcquistoConIva(Clifor l_clifor) {
        // The supplier's last purchase cost with VAT comes first. If it is 0, the net cost with
        // VAT is used, but only when the net cost is non-zero. Otherwise the last purchase cost
        // with VAT is used.
        double costoAcquistoCLifor = getCostoAcquistoUltimoConIva(l_clifor);
        if (costoAcquistoCLifor != 0) {
            return costoAcquistoCLifor;
        } else {
            if (getCostoNetto() != 0) {
                return getCostoNettoIva();
            } else {
                return getCostoAcquistoUltimoConIva();
            }
        }
    }

    protected void findByCRCreateStmtDate(ArticoloCR CR, PreparedStatement stmt) {
        try {
            // Parameters are bound in the order findByCRCreateWC writes its date placeholders,
            // starting at JDBC index 1. Any change to one method's conditions or order must be
            // mirrored in the other, or dates land on the wrong placeholder.
            int dataCount = 1;
            if (CR.getFlgStockOfferte() == 99) {
                stmt.setDate(dataCount++, DBAdapter.getToday());
            }
            // Any offer filter of 0 or more binds today once. Values 0 and 1 bind it again, and 3
            // binds it three more times. For example, flgOfferta 3 uses four parameters in a row,
            // all set to today.
            if (CR.getFlgOfferta() >= 0) {
                stmt.setDate(dataCount++, DBAdapter.getToday());
                if (CR.getFlgOfferta() == 1 || CR.getFlgOfferta() == 0) {
                    stmt.setDate(dataCount++, DBAdapter.getToday()); //SE é UN SOLO TIPO DI OFFERTA 1 SOLO ALLORA DEVO AGGIUNGERE LA STESSA DATA PER IL NOT NULL 
                }
                if (CR.getFlgOfferta() == 3) {
                    stmt.setDate(dataCount++, DBAdapter.getToday());
                    stmt.setDate(dataCount++, DBAdapter.getToday());
                    stmt.setDate(dataCount++, DBAdapter.getToday());
                }
            }
            // The upper bound for used-document dates fills two consecutive placeholders with the
            // same value.
            if (CR.getDataDocumentoUsatoA() != null) {
                stmt.setDate(dataCount++, CR.getDataDocumentoUsatoA());
                stmt.setDate(dataCount++, CR.getDataDocumentoUsatoA());
            }
            if (CR.getDataDocumentoDa() != null) {
                stmt.setDate(dataCount++, CR.getDataDocumentoDa());
            }
            if (CR.getDataDocumentoA() != null) {
                stmt.setDate(dataCount++, CR.getDataDocumentoA());
            }
            if (CR.getDataCreazioneDa() != null) {
                stmt.setDate(dataCount++, CR.getDataCreazioneDa());
            }
            if (CR.getDataCreazioneA() != null) {
                stmt.setDate(dataCount++, CR.getDataCreazioneA());
            }
            if (CR.getDataUpdateDa() != null) {
                stmt.setDate(dataCount++, CR.getDataUpdateDa());
            }

        } catch (SQLException e) {
            handleDebug(e);
        }
    }

    protected int findByCRTotRecord(ArticoloCR CR) {
        // Counts each article once, however many rows the where clause yields for it.
        StringBuffer s_Sql_Find = new StringBuffer("select  count( distinct A.id_articolo) as tot from ARTICOLO AS A ");
        WcString wc = new WcString();
        this.findByCRCreateWC(CR, s_Sql_Find, wc);
        try {
            PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString());
            this.findByCRCreateStmtDate(CR, stmt);
            return (int) this.getTots(stmt);
        } catch (Exception e) {
            handleDebug(e);
            return 0;
        }
    }

    /**
     * Returning false makes deletes physical rather than a logical flag.
     */
    protected boolean isDeleteLogic() {
        return false; //------------->Cancellazione Fisica
    }

    public long getFlgRC() {
        return flgRC;
    }

    public void setFlgRC(long newFlgRC) {
        flgRC = newFlgRC;
    }

    public long getFlgNoListino() {
        return flgNoListino;
    }

    public void setFlgNoListino(long newFlgNoListino) {
        flgNoListino = newFlgNoListino;
    }

    /**
     * utilizzato per recupero prezzo con l'attributo clifor
     */
    public double getPrezzoPubblico(Clifor l_clifor) {
        return getPrezzoArticolo(l_clifor).getPrezzoFinale();
    }

    //Crea etichette PDF di un articolo con i suoi accessori
    public ByteArrayOutputStream creaLabelArticoloAccZebraPdf(ArticoloCR CR) {
        ByteArrayOutputStream ba = new ByteArrayOutputStream();
        try {
            // LABEL_ART_SIZE holds two numbers separated by a comma. If the comma is missing,
            // substring throws, the exception is caught, and an empty stream is returned.
            String dim = getParm("LABEL_ART_SIZE").getTesto();
            long xx = Long.parseLong(dim.substring(0, dim.indexOf(',')));
            long yy = Long.parseLong(dim.substring(dim.indexOf(',') + 1));
            // The rectangle is built with its sides swapped and then rotated for the document
            // page.
            Rectangle label = new Rectangle(getPdfPointSize(yy), getPdfPointSize(xx));
            document = new Document(label.rotate(), 2, 2, 2, 2);
            writer = PdfWriter.getInstance(document, ba);
            document.open();
            int labelNumber = 0;

            // An id_articolo of 0 prints every article matching the criteria. Otherwise this
            // instance is reloaded with that article and only it is printed.
            if (CR.getId_articolo() == 0) {
                Articolo rowBean;
                Vectumerator vec = this.findByCR(CR, 0, 0);
                while (vec.hasMoreElements()) {
                    rowBean = (Articolo) vec.nextElement();
                    labelNumber += rowBean.addLabelUnArticoloAccZebraPdf(CR.getNumLabels(), labelNumber, null);
                }
            } else {
                this.findByPrimaryKey(CR.getId_articolo());
                labelNumber = this.addLabelUnArticoloAccZebraPdf(CR.getNumLabels(), labelNumber, null);
            }
            document.close();
            document = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ba;
    }

    /**
     * Prints accessory labels only when accessory printing is enabled, and only if the article has
     * accessories or other compatibilities. Each copy gets its own page. Returns the number of
     * copies added, or 0.
     */
    public int addLabelUnArticoloAccZebraPdf(long numberOflabel, long labelNumber, String l_descrizione) {
        //non creo niente se non ho attivato la stampa accessori articolo
        if (this.getFlgStampaAccessoriT() == 1) {
            int fontSize = getParm("LABEL_ART_ACC_FONT_SIZE").getNumeroInt();
            Font pdfTagliando = new Font(Font.TIMES_ROMAN, fontSize, Font.BOLD);
            int numbOflabelArt = 0;
            try {
                float[] widths = {(float) 1};
                pdfPcorpo = new PdfPTable(widths);
                pdfPcorpo.setWidthPercentage(100);

                //etichetta: descrizioneCompleta, poi altre compatibilita e accessori

                Vectumerator vec = getAccessori();
                //Lo faccio solo se ho accessori o altre compatibilita
                if (vec.hasMoreElements() || !(getAltreCompatibilita().isEmpty())) {
                    //1 riga
                    if (l_descrizione == null || l_descrizione.isEmpty()) {
                        l_descrizione = getDescrizioneCompleta();
                    }

                    PdfPCell cell = new PdfPCell();
                    cell.setBorder(Rectangle.NO_BORDER);
                    cell.setVerticalAlignment(PdfPCell.ALIGN_TOP);
                    cell.addElement(new Chunk(l_descrizione + ": ", pdfTagliando));

                    // Text is the other compatibilities, a space, then the accessory names joined
                    // by " - ". For example, "X" with accessories A and B gives "X A - B". The
                    // trim below drops the trailing space when there are no accessories.
                    String l_descrizioneAccessorio = new StringBuilder(getAltreCompatibilita()).append(" ").toString();

                    while (vec.hasMoreElements()) {
                        Accessorio row = (Accessorio) vec.nextElement();
                        l_descrizioneAccessorio = new StringBuilder(l_descrizioneAccessorio).append(row.getArticoloAssociato(getId_articolo()).getNome()).toString();
                        if (vec.hasMoreElements()) {
                            l_descrizioneAccessorio = new StringBuilder(l_descrizioneAccessorio).append(" - ").toString();
                        }
                    }

                    cell.addElement(new Chunk(l_descrizioneAccessorio.trim(), pdfTagliando));

                    pdfPcorpo.addCell(cell);
                    for (int i = 0; i < numberOflabel; i++) {
                        numbOflabelArt++;
                        labelNumber++;
                        document.add(pdfPcorpo);
                        if (i < numberOflabel) {
                            document.newPage();
                        }
                    }
                }
                return numbOflabelArt;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return numbOflabelArt;
        } else {
            return 0;
        }
    }

    //Crea etichette PDF a4 (per articoli)
    public int addLabelUnArticoloPackingListA4Pdf(String titolo, int nRow, long numberOflabel, String l_descrizione) {
        // A4 cells get a fixed height of (A4 height minus this margin) divided by nRow. For
        // example, with iText's 842-point A4 and nRow 10, each cell is (842 - 2) / 10 = 84 points
        // high.
        long pHMarg = 2;
        long l_indent = 4;
        if (getFlgStampaEtichetteT() == 1) {
            int totNumbOflabel = 0;
            try {
                int altezzaCod = 50;
                int larghezzaCod = 120;
                PdfContentByte cb = writer.getDirectContent();
                Barcode128 codeBar = new Barcode128();
                codeBar.setCodeType(Barcode128.CODE128);
                //se ho varianti
                if (getFlgUsaVarianti() != 0 && (!(getFlgUsaVarianti() == -1 && getTipo().getFlgUsaVarianti() == 0))) {
                    Vectumerator varianti = this.findArticoliVarianti(-1, -1);
                    while (varianti.hasMoreElements()) {
                        ArticoloVariante rowAv = (ArticoloVariante) varianti.nextElement();
                        l_descrizione = rowAv.getDescrizioneCompleta();
                        //una riga, n colonne
                        for (int i = 0; i < numberOflabel; i++) {
                            totNumbOflabel++;
                            //numb. della riga e colonna
                            PdfPCell cell = new PdfPCell();
                            cell.setBorder(Rectangle.NO_BORDER);
                            codeBar.setCode(rowAv.getCodiceVariante());
                            Image imgBarcode = codeBar.createImageWithBarcode(cb, null, null);
                            imgBarcode.scaleToFit(larghezzaCod, altezzaCod);
                            // The image is offset 20 points right and altezzaCod - 10 = 40 points
                            // down.
                            cell.addElement(new Chunk(imgBarcode, 20, -altezzaCod + 10)); //Chunk costruito con immagine ad off (diff tra x, off tra y)
                            //Descrizione
                            cell.addElement(new Chunk("\n\n\n\n         " + l_descrizione, PdfFontFactory.PDF_fPiccolissimo));
                            cell.setVerticalAlignment(PdfPCell.ALIGN_TOP);
                            cell.setIndent(l_indent);
                            pdfPcorpo.addCell(cell);
                        }
                    }
                } else { //Articolo senza varianti
                    if (l_descrizione == null || l_descrizione.isEmpty()) {
                        // The HTML euro entity is turned into the real character so the label text
                        // shows the symbol.
                        l_descrizione = getDescrizioneCompleta().replace("&euro;", "€");
                    }
                    //una riga, n colonne
                    for (int i = 0; i < numberOflabel; i++) {
                        totNumbOflabel++;
                        //numb. della riga e colonna
                        PdfPCell cell = new PdfPCell();
                        cell.setBorder(Rectangle.NO_BORDER);
                        codeBar.setCode(getCodice());
                        Image imgBarcode = codeBar.createImageWithBarcode(cb, null, null);
                        imgBarcode.scaleToFit(larghezzaCod, altezzaCod);
                        cell.addElement(new Chunk(imgBarcode, 20, -altezzaCod + 10)); //Chunk costruito con immagine ad off (diff tra x, off tra y)
                        //Descrizione
                        cell.addElement(new Chunk("\n\n\n\n      " + l_descrizione, PdfFontFactory.PDF_fPiccolissimo6));
                        cell.setVerticalAlignment(PdfPCell.ALIGN_TOP);
                        cell.setFixedHeight((PageSize.A4.getHeight() - pHMarg) / nRow);
                        cell.setIndent(l_indent);
                        pdfPcorpo.addCell(cell);
                    }
                }
                return totNumbOflabel;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return totNumbOflabel;
        } else {
            return 0;
        }
    }

    //Crea etichette PDF
    public ByteArrayOutputStream creaLabelArticoloZebraPdf(ArticoloCR CR) {
        ByteArrayOutputStream ba = new ByteArrayOutputStream();
        try {
            String dim = getParm("LABEL_ART_SIZE").getTesto();
            long xx = Long.parseLong(dim.substring(0, dim.indexOf(',')));
            long yy = Long.parseLong(dim.substring(dim.indexOf(',') + 1));
            Rectangle label = new Rectangle(getPdfPointSize(yy), getPdfPointSize(xx));
            document = new Document(label.rotate(), 2, 2, 2, 2);
            writer = PdfWriter.getInstance(document, ba);
            document.open();
            int labelNumber = 0;

            if (CR.getId_articolo() == 0) {
                Articolo rowBean;
                Vectumerator vec = this.findByCR(CR, 0, 0);
                while (vec.hasMoreElements()) {
                    rowBean = (Articolo) vec.nextElement();
                    labelNumber += rowBean.addLabelUnArticoloZebraPdf(CR.getNumLabels(), null);
                }
            } else {
                this.findByPrimaryKey(CR.getId_articolo());
                labelNumber = this.addLabelUnArticoloZebraPdf(CR.getNumLabels(), null);
            }
            document.close();
            document = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ba;
    }

    /**
     * Prints labels only when label printing is enabled for the article. Each copy is the one-cell
     * table on its own page, and the count of pages added is returned.
     */
    public int addLabelUnArticoloZebraPdf(long numberOflabel, String l_descrizione) {
        if (this.getFlgStampaEtichetteT() == 1) {
            int totNumbOflabel = 0;
            int fontSize = getParm("LABEL_ART_FONT_SIZE").getNumeroInt();
            Font pdfTagliando = new Font(Font.TIMES_ROMAN, fontSize, Font.BOLD);
            try {
                float[] widths = {(float) 1};
                int altezzaCod = 50;
                int larghezzaCod = 120;
                PdfContentByte cb = writer.getDirectContent();
                Barcode128 codeBar = new Barcode128();
                codeBar.setCodeType(Barcode128.CODE128);
                //se ho varianti
                if (getFlgUsaVarianti() != 0 && (!(getFlgUsaVarianti() == -1 && getTipo().getFlgUsaVarianti() == 0))) {
                    Vectumerator varianti = this.findArticoliVarianti(-1, -1);
                    while (varianti.hasMoreElements()) {
                        ArticoloVariante rowAv = (ArticoloVariante) varianti.nextElement();
                        l_descrizione = rowAv.getDescrizioneCompleta();
                        //una riga, n colonne
                        PdfPCell cell = new PdfPCell();
                        cell.setBorder(Rectangle.NO_BORDER);
                        codeBar.setCode(rowAv.getCodiceVariante());
                        Image imgBarcode = codeBar.createImageWithBarcode(cb, null, null);
                        imgBarcode.scaleToFit(larghezzaCod, altezzaCod);
                        cell.addElement(new Chunk(imgBarcode, 20, -altezzaCod + 10)); //Chunk costruito con immagine ad off (diff tra x, off tra y)
                        //Descrizione
                        cell.addElement(new Chunk("\n\n\n\n         " + l_descrizione, pdfTagliando));
                        cell.setVerticalAlignment(PdfPCell.ALIGN_TOP);

                        // A fresh table per variant, so one variant's cell never repeats on the
                        // next variant's labels.
                        pdfPcorpo = new PdfPTable(widths);
                        pdfPcorpo.setWidthPercentage(100);
                        pdfPcorpo.addCell(cell);
                        //numb. della riga e colonna
                        for (int i = 0; i < numberOflabel; i++) {
                            totNumbOflabel++;
                            document.add(pdfPcorpo);
                            document.newPage();
                        }
                    }
                } else { //Articolo senza varianti
                    if (l_descrizione == null || l_descrizione.isEmpty()) {
                        l_descrizione = getDescrizioneCompleta().replace("&euro;", "€");
                    }
                    //una riga, n colonne
                    PdfPCell cell = new PdfPCell();
                    cell.setBorder(Rectangle.NO_BORDER);
                    codeBar.setCode(getCodice());
                    Image imgBarcode = codeBar.createImageWithBarcode(cb, null, null);
                    imgBarcode.scaleToFit(larghezzaCod, altezzaCod);
                    cell.addElement(new Chunk(imgBarcode, 10, -altezzaCod + 10)); //Chunk costruito con immagine ad off (diff tra x, off tra y)
                    //Descrizione
                    cell.addElement(new Chunk("\n\n\n\n\n\n      " + l_descrizione, pdfTagliando));
                    cell.setVerticalAlignment(PdfPCell.ALIGN_TOP);
                    pdfPcorpo = new PdfPTable(widths);
                    pdfPcorpo.setWidthPercentage(100);
                    pdfPcorpo.addCell(cell);
                    //numb. della riga e colonna
                    for (int i = 0; i < numberOflabel; i++) {
                        totNumbOflabel++;
                        document.add(pdfPcorpo);
                        document.newPage();
                    }
                }
                return totNumbOflabel;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return totNumbOflabel;
        } else {
            return 0;
        }
    }

    public long getFlgEscludiWeb() {
        return flgEscludiWeb;
    }

    public void setFlgEscludiWeb(long newFlgEscludiWeb) {
        flgEscludiWeb = newFlgEscludiWeb;
    }

    /**
     * An article is web only when its tipo is web and flgEscludiWeb is 0.
     */
    public boolean isWeb() {
        if (this.getTipo().isWeb()) { //se questo tipo è stato settato per web
            if (this.getFlgEscludiWeb() == 0) { //verifico che non sia settato questo flag
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public String getDescrizioneUrl() {
        String temp;
        temp = convertStringToLink(getDescrizione());
        return (temp);
    }

    /**
     * An empty nation id defaults to "I"; a null one is not handled. Cost comes from the
     * article-nation record if one exists, then from the article's quote flag, then from the
     * nation itself. A nation that is not found is treated as quote-only.
     */
    public String getDeliveryCostArticoloNazioneDesc(String l_id_nazione, String lang) {
        if (l_id_nazione.isEmpty()) {
            l_id_nazione = "I";
        }
        ArticoloNazione an = new ArticoloNazione(getApFull());
        an.findByArticoloNazione(getId_articolo(), l_id_nazione);
        if (an.getId_articoloNazione() > 0) {
            if (an.getFlgPreventivoWwwAN() == 1) {
                return translate("Su preventivo", lang);
            } else {
                // Format is gross cost, then net cost followed by the translated "+ iva", for
                // example "&euro; 12,20 (10,00 + iva)" depending on getNf.
                return "&euro; " //Sull' Articolo la nazione
                        + getNf().format(an.getCostoSpedizioneANConIva())
                        + " (" + getNf().format(an.getCostoSpedizioneAN()) + " "
                        + translate("+ iva", lang) + ")";
            }
        } else {
            if (getFlgPreventivoWwwArt() == 1) {
                return translate("Su preventivo", lang);
            } else {
                Nazione nazione = new Nazione(getApFull());
                nazione.findByPrimaryKey(l_id_nazione);
                if (nazione.getId_nazione().isEmpty()) {
                    return translate("Su preventivo", lang); //la ricerca del paese non ha prodotto risultati
                } else if (nazione.getFlgPreventivoWww() == 1) {
                    return translate("Su preventivo", lang); //La nazione a preventivo
                } else {// /sulla nazione
                    return new StringBuilder("&euro; ").append(getNf().format(nazione.getCostoSpedizioneConIva())).append(" ").append("(").append(getNf().format(nazione.getCostoSpedizione())).append(" ").append(translate("+ iva", lang)).append(")").toString();
                }
            }
        }
    }

    protected int getStringValueCase(String l_colomnName) {
        return super.getStringValueCase(l_colomnName);
    }

    public String getCartItemDescriptionUrl() {
        return this.getDescrizioneUrl();
    }

    public Vectumerator getAccessori(long l_id_tipoAccessorio, long l_id_tipoAcc, long l_flgEscludiWeb) {
        Accessorio acc = new Accessorio(getApFull());
        return acc.findById_articolo(this.getId_articolo(), l_id_tipoAccessorio, l_id_tipoAcc, l_flgEscludiWeb, 0, 0);
    }

    public Vectumerator<Kit> getKitAssociati() {
        Kit ass = new Kit(getApFull());
        return ass.findByArticoloPrimario(this.getId_articolo(), 0, 0);
    }

    public Vectumerator<ArticoloVariante> getKitVariantiAssociati() {
        ArticoloVariante ass = new ArticoloVariante(getApFull());
        return ass.findByArticoloKit(this.getId_articolo());
    }

    public Vectumerator getArticoliComponenti() {
        ArticoloArticoloComponente sac = new ArticoloArticoloComponente(getApFull());
        return sac.findByArticolo(this.getId_articolo());
    }

    public long getId_tipoAccessorio() {
        return id_tipoAccessorio;
    }

    public TipoAccessorio getTipoAccessorio() {
        tipoAccessorio = (TipoAccessorio) this.getSecondaryObject(tipoAccessorio, TipoAccessorio.class, this.getId_tipoAccessorio());
        return tipoAccessorio;
    }

    public void setId_tipoAccessorio(long newId_tipoAccessorio) {
        id_tipoAccessorio = newId_tipoAccessorio;
        // Drops the held object so it does not stay paired with the previous id.
        setTipoAccessorio(null);
    }

    public void setTipoAccessorio(TipoAccessorio newTipoAccessorio) {
        tipoAccessorio = newTipoAccessorio;
    }

    /**
     * Always 0 for articles.
     */
    public long getId_tipoPadre() {
        return 0;
    }

    public String getDescrizioneVetrina() {
        return getDescrizioneVetrina("it");
    }
}
