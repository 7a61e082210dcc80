package com.ralvitra.contab;

import com.ralvitra.anag.Porto;
import com.ralvitra.anag.Users;
import com.ralvitra.common.CrontabInterface;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.fattele.FEDatiTrasportoInterface;
import com.ralvitra.fattele.FatturaElettronicaInterface;
import com.ralvitra.util.PdfFontFactory;
import com.ralvitra.util.SimpleDateFormat;
import com.ralvitra.util.Vectumerator;
import com.lowagie.text.Cell;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;

import java.awt.Color;
import java.io.Serializable;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.NumberFormat;

public class Documento extends _ContabAdapter implements Serializable, AddImgInterface, DocumentoInterface, CrontabInterface, FatturaElettronicaInterface, FEDatiTrasportoInterface {

    private String descrizionePreventivo;
    private String faxDocumento;
    private String telDocumento;
    private long id_usersIntervento;
    private long id_usersChiusura;
    private long flgStatoRiparazionePrecedente;

    private Users usersIntervento;
    private Users usersChiusura;

    private Documento documentoFiglioUno;

    private long id_porto;
    private Porto porto;

    private long id_tipoDocumentoFiglio;

    private long progDocumentoB;
    private String progDocumentoAggB;
    private long id_esercizioB;

    @Override
    public void setDescrizionePreventivo(String descrizionePreventivo) {
        this.descrizionePreventivo = descrizionePreventivo;
    }

    // aggiornaDataAvviso
    @Override
    public ResParm aggiornaDataAvviso(Date l_dataAvviso) {
        setDataAvviso(l_dataAvviso);
        // Each call appends another line, so repeated notices pile up in the note.
        String noteTemp = " \nAvvisato in data " + getToday();
        setNote(getNote() + noteTemp);
        // super.save() is called directly, so any save override in this class is skipped.
        return super.save();
    }

    @Override
    protected long getId_docOrdine() {
        // The id is read from the parameters on every call, not cached.
        return getParm("ID_DOC_ORDINE").getNumeroLong();
    }

    @Override
    protected long getId_docPrenotazione() {
        return getParm("ID_DOC_PRENOTAZIONE").getNumeroLong();
    }

    /**
     * Header and data cells span 4+16+3+3+14 = 40 columns, the same 40 used by the spacer and
     * total rows; a changed width must keep that sum at 40.
     */
    private Document creaReportUnaOrdiniInevasi(DocumentoCR CR, boolean soloCompatto) {
        int rowCellLeading = 6;
        NumberFormat nf3 = NumberFormat.getInstance();
        nf3.setMaximumFractionDigits(3);
        nf3.setMinimumFractionDigits(3);
        NumberFormat nf0 = NumberFormat.getInstance();
        nf0.setMaximumFractionDigits(0);
        nf0.setMinimumFractionDigits(0);

        int col_1 = 4, col_2 = 16, col_3 = 3, col_4 = 3, col_5 = 14;

        int cellLeading = 12;
        SimpleDateFormat df = getDataFormat();
        try {
            Cell rigaVuota = new Cell(new Chunk(" ", PdfFontFactory.PDF_fPiccolissimo));
            rigaVuota.setVerticalAlignment(Cell.ALIGN_TOP);
            rigaVuota.setHorizontalAlignment(Cell.ALIGN_LEFT);
            rigaVuota.setLeading(cellLeading);
            rigaVuota.setBorder(Cell.NO_BORDER);
            rigaVuota.setColspan(40);
            rigaVuota.setRowspan(1);

            // Both dates are formatted with no null check, so the criteria must carry a start and
            // an end date.
            String intestazioneReport = "Data: dal " + df.format(CR.getDataDocumentoDa()) + " al " + df.format(CR.getDataDocumentoA());
            // The type is added to the heading only when one is selected (id other than 0).
            if (CR.getId_tipo() != 0) {
                intestazioneReport += " - Tipo: " + CR.getTipo().getDescrizioneCompleta();
            }
            creaIntestazioneReport(CR.getTipoReport(), intestazioneReport);

            Cell cell = null;

            cell = new Cell(new Chunk("Doc.", PdfFontFactory.PDF_fGrandeB));
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setBorder(Cell.NO_BORDER);
            cell.setBackgroundColor(Color.lightGray);
            cell.setColspan(col_1);
            cell.setRowspan(1);
            pdfcorpo.addCell(cell);

            cell = new Cell(new Chunk("Articolo", PdfFontFactory.PDF_fGrandeB));
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setBorder(Cell.NO_BORDER);
            cell.setBackgroundColor(Color.lightGray);
            cell.setColspan(col_2);
            cell.setRowspan(1);
            pdfcorpo.addCell(cell);

            cell = new Cell(new Chunk("Q.ta ord.", PdfFontFactory.PDF_fGrandeB));
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setBorder(Cell.NO_BORDER);
            cell.setBackgroundColor(Color.lightGray);
            cell.setColspan(col_3);
            cell.setRowspan(1);
            pdfcorpo.addCell(cell);

            cell = new Cell(new Chunk("Q.ta prel.", PdfFontFactory.PDF_fGrandeB));
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setBorder(Cell.NO_BORDER);
            cell.setBackgroundColor(Color.lightGray);
            cell.setColspan(col_4);
            cell.setRowspan(1);
            pdfcorpo.addCell(cell);

            cell = new Cell(new Chunk("Fornitore", PdfFontFactory.PDF_fGrandeB));
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setBorder(Cell.NO_BORDER);
            cell.setBackgroundColor(Color.lightGray);
            cell.setColspan(col_5);
            cell.setRowspan(1);
            pdfcorpo.addCell(cell);

            // The cells added so far form the table header, which iText repeats at the top of each
            // new page, so no data cell may be added before this call.
            pdfcorpo.endHeaders();

            Vectumerator vec = new RigaDocumento(getApFull()).findOrdini(CR);
            RigaDocumento row = null;
            while (vec.hasMoreElements()) {
                row = (RigaDocumento) vec.nextElement();

                cell = new Cell(new Chunk(row.getDocumento().getNumeroDocumentoCompleto(), PdfFontFactory.PDF_fPiccolissimo));
                cell.setVerticalAlignment(Cell.ALIGN_TOP);
                cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
                // Data rows use leading 6 against 12 for the header, and keep the default cell
                // border, while header cells are borderless on a grey background.
                cell.setLeading(rowCellLeading);
                cell.setColspan(col_1);
                cell.setRowspan(1);
                pdfcorpo.addCell(cell);

                cell = new Cell(new Chunk(row.getDescrizioneRigaCompleta(), PdfFontFactory.PDF_fPiccolissimo));
                cell.setVerticalAlignment(Cell.ALIGN_TOP);
                cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
                cell.setLeading(rowCellLeading);
                cell.setColspan(col_2);
                cell.setRowspan(1);
                pdfcorpo.addCell(cell);

                // nf0 prints quantities with no decimals, so 2.4 is shown as 2.
                cell = new Cell(new Chunk(nf0.format(row.getQuantita()), PdfFontFactory.PDF_fPiccolissimo));
                cell.setVerticalAlignment(Cell.ALIGN_TOP);
                cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
                cell.setLeading(rowCellLeading);
                cell.setColspan(col_3);
                cell.setRowspan(1);
                pdfcorpo.addCell(cell);

                cell = new Cell(new Chunk(nf0.format(row.getQuantitaPrelevata()), PdfFontFactory.PDF_fPiccolissimo));
                cell.setVerticalAlignment(Cell.ALIGN_TOP);
                cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
                cell.setLeading(rowCellLeading);
                cell.setColspan(col_4);
                cell.setRowspan(1);
                pdfcorpo.addCell(cell);

                cell = new Cell(new Chunk(row.getDocumento().getClifor().getDescrizioneCompleta(), PdfFontFactory.PDF_fPiccolissimo));
                cell.setVerticalAlignment(Cell.ALIGN_TOP);
                cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
                cell.setLeading(rowCellLeading);
                cell.setColspan(col_5);
                cell.setRowspan(1);
                pdfcorpo.addCell(cell);
            }
            //Nr Totale record
            cell = new Cell(new Chunk("TOTALE  RECORD: ", PdfFontFactory.PDF_fGrande));
            // The total comes from the enumerator, not from a count kept in the loop.
            cell.add(new Chunk(String.valueOf(vec.getTotNumberOfRecords()), PdfFontFactory.PDF_fGrandeB));
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setBorder(Cell.NO_BORDER);
            cell.setColspan(40);
            cell.setRowspan(1);
            pdfcorpo.addCell(cell);

            document.add(pdfcorpo);

        } catch (Exception e) {
            handleDebug(e);
        }
        return document;
    }

    @Override
    public void findDocumentoBozza(long l_id_tipoDocumento, long l_id_clifor) {
        // A draft is a document whose flgStato is null or 0. There is no ORDER BY, so when the
        // same type and clifor have several drafts, which one gets loaded is not fixed.
        String s_Sql_Find = "select DISTINCT A.* from DOCUMENTO AS A";
        String s_Sql_Order = "";
        WcString wc = new WcString();

        wc.addWc("A.id_tipoDocumento=" + l_id_tipoDocumento);
        wc.addWc("(A.flgStato is null or A.flgStato=0)");
        wc.addWc("A.id_clifor=" + l_id_clifor);
        try {
            PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
            findFirstRecord(stmt);
        } catch (java.sql.SQLException ex) {
            handleDebug(ex);
        }
    }

    @Override
    public String getFaxDocumento() {
        // Null is returned as "", so callers can concatenate without checks.
        return faxDocumento == null ? "" : faxDocumento;
    }

    @Override
    public void setFaxDocumento(String faxDocumento) {
        this.faxDocumento = faxDocumento;
    }

    @Override
    public String getTelDocumento() {
        return telDocumento == null ? "" : telDocumento;
    }

    @Override
    public void setTelDocumento(String telDocumento) {
        this.telDocumento = telDocumento;
    }

    @Override
    public long getId_usersIntervento() {
        return id_usersIntervento;
    }

    /**
     * Clearing the cached user makes getUsersIntervento resolve it again from the new id.
     */
    @Override
    public void setId_usersIntervento(long id_usersIntervento) {
        this.id_usersIntervento = id_usersIntervento;
        //Resetta l'oggetto
        setUsersIntervento(null);
    }

    @Override
    public long getId_usersChiusura() {
        return id_usersChiusura;
    }

    @Override
    public void setId_usersChiusura(long id_usersChiusura) {
        // Same reset as for the intervention user, so getUsersChiusura follows the new id.
        this.id_usersChiusura = id_usersChiusura;
        //Resetta l'oggetto
        setUsersChiusura(null);
    }

    @Override
    public Users getUsersIntervento() {
        // The cached object is passed back in so it can be reused instead of loaded on every call.
        usersIntervento = (Users) getSecondaryObject(usersIntervento, Users.class, getId_usersIntervento());
        return usersIntervento;
    }

    @Override
    public void setUsersIntervento(Users usersIntervento) {
        this.usersIntervento = usersIntervento;
    }

    @Override
    public Users getUsersChiusura() {
        usersChiusura = (Users) getSecondaryObject(usersChiusura, Users.class, getId_usersChiusura());
        return usersChiusura;
    }

    @Override
    public void setUsersChiusura(Users usersChiusura) {
        this.usersChiusura = usersChiusura;
    }

    @Override
    public long getFlgStatoRiparazionePrecedente() {
        return flgStatoRiparazionePrecedente;
    }

    @Override
    public void setFlgStatoRiparazionePrecedente(long flgStatoRiparazionePrecedente) {
        this.flgStatoRiparazionePrecedente = flgStatoRiparazionePrecedente;
    }

    @Override
    public String getInGaranzia() {
        return getInGaranzia(getFlgInGaranzia());
    }

    //------------------------------------------------------//
    //--------  Ricerca FIGLIO/I                   -----//
    //------------------------------------------------------//
    @Override
    public Vectumerator findDocumentiFiglio() {
        return findDocumentiFiglio(0, 0);
    }

    //------------------------------------------------------//
    //--------  Ricerca PADRE/i                   -----//
    //--------  mi trova il documento padre dato il documento figlio      -----//
    //------------------------------------------------------//
    @Override
    public Vectumerator<Documento> findDocumentiPadre() {
        //SE l'oggetto non ha un ID non faccio nulla
        if (getId_documento() == 0) {
            return AB_EMPTY_VECTUMERATOR;
        }
        // The subquery collects the parent ids referenced by this document's rows; the closing
        // parenthesis is added after the conditions.
        StringBuffer s_Sql_Find = new StringBuffer("select distinct  D.* from DOCUMENTO AS D where id_documento in ("
                + "select distinct  B.id_documentoPadre from DOCUMENTO AS A, RIGA_DOCUMENTO AS B ");

        // CONDIZIONI
        WcString wc = new WcString();
        wc.addWc("A.id_documento=B.id_documento");
        wc.addWc("B.id_documento=" + getId_documento());
        try {
            PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + ")");
            return (findRows(stmt));
        } catch (java.sql.SQLException ex) {
            handleDebug(ex);
        }
        return AB_EMPTY_VECTUMERATOR;

    }

    //------------------------------------------------------//
    //--------  Crea la lista dei documenti PADRE/i                   -----//
    // PRENDe i documenti attraverso i getId_documentoPadre()
    //------------------------------------------------------//
    public String getDocumentiPadreDesc(String javascript) {

        // Each parent becomes "<a href=javascript:" + template + number + "</a>", with every "#"
        // in the template replaced by the parent id, and no ">" is added, so the template must
        // close the tag itself: "apri(#)>" with id 42 gives <a
        // href=javascript:apri(42)>number</a>.
        Vectumerator<Documento> vec = findDocumentiPadre();

        // No parents gives "", not an empty link list.
        if (!vec.hasMoreElements()) {
            return "";
        }
        Documento row;
        StringBuilder sb = new StringBuilder();
        while (vec.hasMoreElements()) {
            row = (Documento) vec.nextElement();
            if (javascript != null) {
                sb.append("<a href=javascript:");
                sb.append(javascript.replace("#", String.valueOf(row.getId_documento())));
                sb.append(row.getNumeroDocumentoCompleto());
                sb.append("</a>");
            } else {
                sb.append(row.getNumeroDocumentoCompleto());
            }
            if (vec.hasMoreElements()) {
                sb.append(", ");
            }
        }
        return sb.toString();
    }

    public String getDocumentiPadreDesc() {
        return getDocumentiPadreDesc(null);
    }

    //------------------------------------------------------//
    //--------  Crea la lista dei documenti FIGLIO/i                   -----//
    //------------------------------------------------------//
    public String getDocumentiFiglioDesc(String javascript) {

        // Same output format and "#" substitution as getDocumentiPadreDesc, but over the child
        // documents.
        Vectumerator<Documento> vec = findDocumentiFiglio();

        if (!vec.hasMoreElements()) {
            return "";
        }
        Documento row;
        StringBuilder sb = new StringBuilder();
        while (vec.hasMoreElements()) {
            row = (Documento) vec.nextElement();
            if (javascript != null) {
                sb.append("<a href=javascript:");
                sb.append(javascript.replace("#", String.valueOf(row.getId_documento())));
                sb.append(row.getNumeroDocumentoCompleto());
                sb.append("</a>");
            } else {
                sb.append(row.getNumeroDocumentoCompleto());
            }
            if (vec.hasMoreElements()) {
                sb.append(", ");
            }
        }
        return sb.toString();
    }

    public String getDocumentiFiglioDesc() {
        return getDocumentiFiglioDesc(null);
    }

    // TEMP = getDescrizioneRigheHtmlCompleta
    @Override
    public String getDescrizioneRigheHtmlCompleta() {

        StringBuffer temp = new StringBuffer();

        // A type flag of 1 asks for reverse row order; any other value keeps the normal order.
        int ordineInverso = (getTipoDocumento().getFlgOrdinamentoRigheStampa() == 1) ? 1 : 0;
        Vectumerator vec = findRigheDocumento(0, 0, ordineInverso);

        RigaDocumento row;

        // With no rows the result is "", not an empty table.
        if (vec.hasMoreElements()) {
            temp.append("<table width=\"100%\" border=\"0\" class=\"testoPiccolissimo\">");
            while (vec.hasMoreElements()) {
                row = (RigaDocumento) vec.nextElement();
                temp.append("<tr><td>");
                temp.append("<b>");
                temp.append(getNf().format(row.getQuantita()));
                temp.append(" ");
                temp.append(row.getDescrizioneRigaCompleta());
                temp.append("</b>");
                temp.append("</td><td>");
                // Only rows with an article get the effective and stock quantity cells, so rows
                // can have different cell counts.
                if (row.getId_articolo() != 0) {
                    temp.append(getNf().format(row.getArticolo().getQuantitaEffettiva()));
                    temp.append("</td><td>");
                    temp.append(getNf().format(row.getArticolo().getQuantita()));
                    temp.append("</td><td>");
                }

                temp.append("</td></tr>");
            }
            temp.append("</table>");
        }
        return temp.toString();
    }

    // TEMP = getDescrizioneRigheCompleta
    public String getDescrizioneRigheCompleta() {
        // A non-empty booking description replaces the row list entirely.
        if (!getDescrizioneRighePrenotazione().isEmpty()) {
            return getDescrizioneRighePrenotazione();
        }

        StringBuffer temp = new StringBuffer();

        int ordineInverso = (getTipoDocumento().getFlgOrdinamentoRigheStampa() == 1) ? 1 : 0;
        Vectumerator vec = findRigheDocumento(0, 0, ordineInverso);

        RigaDocumento row;

        if (vec.hasMoreElements()) {
            while (vec.hasMoreElements()) {
                row = (RigaDocumento) vec.nextElement();
                temp.append(getNf().format(row.getQuantita()));
                temp.append(" ");
                temp.append(row.getDescrizioneRigaCompleta());
                temp.append(" ");
                if (row.getId_articolo() != 0) {
                    temp.append(getNf().format(row.getArticolo().getQuantitaEffettiva()));
                    temp.append(" ");
                    temp.append(getNf().format(row.getArticolo().getQuantita()));
                    temp.append(" ");
                }

                // Every row ends with " - ", the last one included, unlike the "/" separators
                // built elsewhere in this class.
                temp.append(" - ");
            }
        }
        return temp.toString();
    }

    //------------------------------------------------------//
    //--------  isUnDocumentoFiglioCreato   -----//
    //--------  Prendo il documentoPadre
    //--------  controllo se esiste una riga che fa riferimento a lui
    //------------------------------------------------------//
    @Override
    public boolean isUnDocumentoFiglioCreato() {

        // Only existence matters, so limit 1 stops at the first row that names this document as
        // its parent.
        StringBuffer s_Sql_Find = new StringBuffer("select distinct  B.id_documento from DOCUMENTO AS A, RIGA_DOCUMENTO AS B ");

        // CONDIZIONI
        WcString wc = new WcString();
        wc.addWc("A.id_documento=B.id_documento");
        wc.addWc("B.id_documentoPadre=" + this.getId_documento());
        try {
            PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + " limit 1");
            Vectumerator vec = findRows(stmt);

            if (!vec.hasMoreElements()) {
                return false;
            }
            return true;

        } catch (java.sql.SQLException ex) {
            // A query error reports "no child", the same as an empty result.
            handleDebug(ex);
            return false;
        }
    }

    //------------------------------------------------------//
    //--------  getDocumentiFigliDesc   -----//
    //--------  Elenco dei numeri dei documenti figlio
    //------------------------------------------------------//
    @Override
    public String getDocumentiFigliDesc() {

        Vectumerator vec = findDocumentiFiglio();
        StringBuffer sb = new StringBuffer();
        Documento row;

        // Numbers are separated by " - ", with none after the last one.
        while (vec.hasMoreElements()) {
            row = (Documento) vec.nextElement();
            sb.append(row.getNumeroDocumentoCompleto());
            if (vec.hasMoreElements()) {
                sb.append(" - ");
            }
        }
        return sb.toString();
    }

    @Override
    public Documento getDocumentoFiglioUno() {
        // The first child found is cached. With no child, a new empty Documento comes back each
        // time and nothing is cached, so the query runs again on the next call; null is never
        // returned.
        if (documentoFiglioUno == null) {
            Vectumerator vec = findDocumentiFiglio();
            Documento row;
            if (vec.hasMoreElements()) {
                row = (Documento) vec.nextElement();
                documentoFiglioUno = row;
            }
        }
        return (documentoFiglioUno == null) ? new Documento(getApFull()) : documentoFiglioUno;
    }

    @Override
    public void setDocumentoFiglioUno(Documento documentoFiglioUno) {
        this.documentoFiglioUno = documentoFiglioUno;
    }

    @Override
    public long getId_porto() {
        return id_porto;
    }

    @Override
    public void setId_porto(long id_porto) {
        // Clearing the cached Porto makes getPorto resolve it again from the new id.
        this.id_porto = id_porto;
        //Inizializzi il get alla prox. chiamata
        setPorto(null);
    }

    @Override
    public Porto getPorto() {
        porto = (Porto) getSecondaryObject(porto, Porto.class, this.getId_porto());
        return porto;
    }

    @Override
    public void setPorto(Porto porto) {
        this.porto = porto;
    }

    //fattura o nota di credito ed e' stato validato
    @Override
    public boolean isFatturaONotaDiCredito() {

        // Only a stored document (DB state 1) that is validated (flgStato 1) and whose type has
        // tipologia 1 or 2 passes both checks.
        if (!(getDBState() == 1 && getFlgStato() == 1L)) {
            return false;
        }
        if (!(getTipoDocumento().getFlgTipologia() == 1L || getTipoDocumento().getFlgTipologia() == 2L)) {
            return false;
        }

        return true;
    }

    //Cerca il documento validato precedente per esercizio e contatore
    @Override
    public void findPrecedente(long l_progDocumento, long l_annoDocumento, long l_id_contatore) {

        // Loads the validated document with the highest progDocumento below the one given, within
        // the same exercise and counter: with validated numbers 3, 5 and 8, a call with 8 loads 5.
        String s_Sql_Find = "select DISTINCT A.* from DOCUMENTO AS A";
        String s_Sql_Order = " order by  A.progDocumento desc limit 1";
        WcString wc = new WcString();

        wc.addWc("A.flgStato=1");
        wc.addWc("A.progDocumento<" + l_progDocumento);
        // The year argument is compared with id_esercizio.
        wc.addWc("A.id_esercizio=" + l_annoDocumento);
        wc.addWc("A.id_contatore=" + l_id_contatore);

        try {
            PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
            findFirstRecord(stmt);
        } catch (SQLException ex) {
            handleDebug(ex);
        }
    }

    //Cerca il documento validato successivo per esercizio e contatore
    @Override
    public void findSuccessiva(long l_progDocumento, long l_id_esercizio, long l_id_contatore) {

        // Mirror of findPrecedente: with validated numbers 3, 5 and 8, a call with 5 loads 8.
        String s_Sql_Find = "select DISTINCT A.* from DOCUMENTO AS A";
        String s_Sql_Order = " order by  A.progDocumento asc limit 1";
        WcString wc = new WcString();

        wc.addWc("A.flgStato=1");
        wc.addWc("A.progDocumento>" + l_progDocumento);
        wc.addWc("A.id_esercizio=" + l_id_esercizio);
        wc.addWc("A.id_contatore=" + l_id_contatore);

        try {
            PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
            findFirstRecord(stmt);
        } catch (java.sql.SQLException ex) {
            handleDebug(ex);
        }
    }

    /**
     * @return the id_tipoDocumentoFiglio
     */
    @Override
    public long getId_tipoDocumentoFiglio() {
        return id_tipoDocumentoFiglio;
    }

    /**
     * @param id_tipoDocumentoFiglio the id_tipoDocumentoFiglio to set
     */
    @Override
    public void setId_tipoDocumentoFiglio(long id_tipoDocumentoFiglio) {
        this.id_tipoDocumentoFiglio = id_tipoDocumentoFiglio;
    }

    /**
     * @return the id_esercizioB
     */
    @Override
    public long getId_esercizioB() {
        return id_esercizioB;
    }

    /**
     * @param id_esercizioB the id_esercizioB to set
     */
    @Override
    public void setId_esercizioB(long id_esercizioB) {
        this.id_esercizioB = id_esercizioB;
    }

    /**
     * @return the progDocumentoB
     */
    @Override
    public long getProgDocumentoB() {
        return progDocumentoB;
    }

    /**
     * @param progDocumentoB the progDocumentoB to set
     */
    @Override
    public void setProgDocumentoB(long progDocumentoB) {
        this.progDocumentoB = progDocumentoB;
    }

    /**
     * @return the progDocumentoAggB
     */
    @Override
    public String getProgDocumentoAggB() {
        return progDocumentoAggB;
    }

    /**
     * @param progDocumentoAggB the progDocumentoAggB to set
     */
    @Override
    public void setProgDocumentoAggB(String progDocumentoAggB) {
        this.progDocumentoAggB = progDocumentoAggB;
    }

    /**
     * findByCRCreateWC receives both the query buffer and the conditions, and
     * findByCRCreateStmtDate binds the date parameters on the prepared statement, so the
     * conditions must be complete before prepareStatement runs.
     */
    private int findByCRTotRecord(DocumentoCR CR) {
        StringBuffer s_Sql_Find = new StringBuffer("select count(*) as tot from DOCUMENTO AS A ");

        //******* CONDIZIONI *******
        WcString wc = new WcString();

        findByCRCreateWC(CR, s_Sql_Find, wc);
        try {
            PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString());
            findByCRCreateStmtDate(CR, stmt);
            return (int) getTots(stmt);
        } catch (Exception ex) {
            // Any failure yields 0, which looks the same as a search with no matches; the long
            // total is cast to int.
            handleDebug(ex);
            return 0;
        }
    }

}
