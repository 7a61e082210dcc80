package com.ralvitra.contab;
import com.ralvitra.anag.DestinazioneDiversa;
import com.ralvitra.anag.Users;
import com.ralvitra.common.CrontabInterface;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.fattele.FEDatiTrasportoInterface;
import com.ralvitra.fattele.FatturaElettronicaInterface;
import com.ralvitra.mail.MailMessage;
import com.ralvitra.mail.MailProperties;
import com.ralvitra.newsletter.CodaMessaggi;
import com.ralvitra.util.PdfFontFactory;
import com.ralvitra.util.SimpleDateFormat;
import com.ralvitra.util.Vectumerator;
import com.lowagie.text.Cell;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.PageSize;
import com.lowagie.text.Phrase;
import com.lowagie.text.Table;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Hashtable;

public class Documento extends _ContabAdapter implements Serializable,
        AddImgInterface, DocumentoInterface,
        CrontabInterface, FatturaElettronicaInterface, FEDatiTrasportoInterface {

    private double abbuono;

    private Date dataAvviso;

    private double percContIntegrativo;

    private String cellDocumento;
    private String iban;
    private String notePagamento;

    private long id_destinazioneDiversa;
    private DestinazioneDiversa destinazioneDiversa;

    private String progDocumentoAgg;
    private Date dataChiusura;
    private long id_users;
    private Users users;
    private double percRitenutaAcconto;
    private double rimborsoArt15;

    /**
     * 0 Nessuno, 1- Email, 2-SMS
     */
    private long flgInviaAvviso = 1; // di default invia un'email
    private String nominativoDocumento;

    private String descDocumenti;

    private static Hashtable tipoDocumentoHT;

    @Override
    public String getStatoCompleto() {
        // Segments are added in a fixed order and several can apply to one document. Most end with
        // " - ", so the result may end with a separator.
        StringBuffer res = new StringBuffer();

        if (getTipoDocumento().getFlgTipologia() == 210
                || getTipoDocumento().getFlgTipologia() == 220
                || getTipoDocumento().getFlgTipologia() == 200) {
            res.append(getStatoLavorazione());
            res.append(" - ");
        }

        if (getTipoDocumento().getFlgTipologia() == 4) {
            res.append(getStatoPrenotazione());
            res.append(" - ");
        }

        if (getTipoDocumento().getFlgTipoDocumentoPrelevabile() == 1 && getTipoDocumento().getFlgObbligoPrelievo() == 1) {
            if (getFlgDocumentoPrelevato() == 1) {
                res.append("Chiuso");
            } else {
                res.append("Aperto");
            }
            res.append(" - ");
        }

        // Document type 1 is checked by id before any check on the tipologia.
        if (getId_tipoDocumento() == 1) {
            if (getEchoScontrino().isEmpty() && getFlgEmettiFatturaScontrino() == 0) {
                res.append("Scontrino non emesso");
                res.append(" - ");
            }
        } else if (getTipoDocumento().getFlgTipologia() == 1 || getTipoDocumento().getFlgTipologia() == 2) {
            if (getFlgPagata() == 1) {
                res.append("Pagata");
                if (getDataPagamento() != null) {
                    res.append(new StringBuilder(" ").append(getDataFormat().format(getDataPagamento())).toString());
                }
            } else {
                res.append("NON Pagata");
            }
        } else if (getTipoDocumento().getFlgTipologia() == 0) {
            res.append(getStato());
        }

        if (getId_tipoDocumento() == getId_docOrdine()) {
            res.append(getDocumentoPrelevato());
            res.append(" - ");
        }

        if (isOrdineWww()) {
            res.append(getStatoOrdineWww());
            res.append(" - ");
            if (getFlgPagata() == 1) {
                res.append("Pagata");
                if (getDataPagamento() != null) {
                    res.append(new StringBuilder(" ").append(getDataFormat().format(getDataPagamento())).toString());
                }
            } else {
                res.append("NON Pagata");
            }
        }
        return res.toString();
    }

    /**
     * @return the iban
     */
    @Override
    public String getIban() {
        // Null becomes an empty string and surrounding spaces are removed, so the length checks
        // below never see null.
        return iban == null ? "" : iban.trim();
    }

    /**
     * @param iban the iban to set
     */
    @Override
    public void setIban(String iban) {
        this.iban = iban;
    }

    @Override
    public String getAbiCF() {
        // The offsets follow the Italian IBAN layout: ABI at characters 5-9, CAB at 10-14, account
        // from 15. Strings too short for the slice give "??" instead of throwing.
        if (getIbanCF().length() < 11) {
            return "??";
        } else {
            return getIbanCF().substring(5, 10);
        }
    }

    @Override
    public String getCab() {
        if (getIban().length() < 16) {
            return "??";
        } else {
            return getIban().substring(10, 15);
        }
    }

    @Override
    public String getConto() {
        // Needs the full 27-character length, then returns everything from position 15 to the end.
        if (getIban().length() < 27) {
            return "??";
        } else {
            return getIban().substring(15);
        }
    }

    /**
     * An open receipt is document type 1 with no echoScontrino and no invoice flag, the same test
     * that yields "Scontrino non emesso" in getStatoCompleto. A user id of 0 drops the user
     * filter. The newest match is loaded, and SQL errors are only logged.
     */
    @Override
    public void findPrimoScontrinoAperto(long l_id_user) {
        String s_Sql_Find = "select DISTINCT A.* from DOCUMENTO AS A";
        String s_Sql_Order = " order by A.dataDocumento desc, A.id_esercizio desc, A.progDocumento desc";
        WcString wc = new WcString();
        wc.addWc("A.id_tipoDocumento=1");
        if (l_id_user != 0) {
            wc.addWc(new StringBuilder("A.lastUpdId_user=").append(l_id_user).toString());
        }
        wc.addWc("(A.echoScontrino is null or A.echoScontrino ='')");

        wc.addWc("(A.flgEmettiFatturaScontrino is null or A.flgEmettiFatturaScontrino =0)");
        try {

            PreparedStatement stmt = getConn().prepareStatement(new StringBuilder(s_Sql_Find).append(wc.toString()).append(s_Sql_Order).toString());
            findFirstRecord(stmt);

        } catch (SQLException e) {
            handleDebug(e);
        }
    }

    @Override
    public String getNotePagamento() {
        return notePagamento == null ? "" : notePagamento.trim();
    }

    @Override
    public void setNotePagamento(String notePagamento) {
        this.notePagamento = notePagamento;
    }

    /**
     * @return the id_destinazioneDiversa
     */
    @Override
    public long getId_destinazioneDiversa() {
        return id_destinazioneDiversa;
    }

    /**
     * @param id_destinazioneDiversa the id_destinazioneDiversa to set
     */
    @Override
    public void setId_destinazioneDiversa(long id_destinazioneDiversa) {
        // Changing the id drops the cached object, so the next getDestinazioneDiversa loads the
        // record for the new id.
        this.id_destinazioneDiversa = id_destinazioneDiversa;
        setDestinazioneDiversa(null);
    }

    /**
     * @return the destinazioneDiversa
     */
    @Override
    public DestinazioneDiversa getDestinazioneDiversa() {
        destinazioneDiversa = (DestinazioneDiversa) getSecondaryObject(destinazioneDiversa, DestinazioneDiversa.class, getId_destinazioneDiversa());

        return destinazioneDiversa;
    }

    /**
     * @param destinazioneDiversa the destinazioneDiversa to set
     */
    @Override
    public void setDestinazioneDiversa(DestinazioneDiversa destinazioneDiversa) {
        this.destinazioneDiversa = destinazioneDiversa;
    }

    @Override
    public ResParm impostaFlgPagata(long l_flgPagata) {
        // The paid flag is saved only when getDBState() is 1. Otherwise nothing changes and an
        // error result is returned.
        if (getDBState() == 1) {

            setFlgPagata(l_flgPagata);

            return super.save();
        }
        return new ResParm(false, "Errore. Documento non valido.");
    }

    @Override
    public String getDescDocumenti() {
        return descDocumenti == null ? "" : descDocumenti.trim();
    }

    @Override
    public void setDescDocumenti(String descDocumenti) {
        this.descDocumenti = descDocumenti;
    }

    @Override
    public String getProgDocumentoAgg() {
        return progDocumentoAgg == null ? "" : progDocumentoAgg;
    }

    @Override
    public void setProgDocumentoAgg(String progDocumentoAgg) {
        this.progDocumentoAgg = progDocumentoAgg;
    }

    protected boolean useNullForString() {
        return false;
    }

    @Override
    public ByteArrayOutputStream creaLabelDocumentoArticoliAccA4Pdf(DocumentoCR CR) {

        long pHMarg = getParm("LABEL_ART_A4_MARGINE").getNumeroLong();
        ByteArrayOutputStream ba = new ByteArrayOutputStream();
        try {
            document = new Document(PageSize.A4, 0F, 0F, 10F, -20F);

            writer = PdfWriter.getInstance(document, ba);
            String titoloReport = getNumeroDocumentoCompleto();
            SimpleDateFormat tf = new SimpleDateFormat("HH:mm:ss");
            Date today = getToday();
            titoloReport = new StringBuilder(String.valueOf(titoloReport)).append(". Stampato il ").append(getDataFormat().format(today)).append(" ").append(tf.format(today)).toString();

            document.open();

            long labelNumber = 0;
            long numbOfLabels;

            String dim = getParm("LABEL_ART_A4_COL_ROW").getTesto();

            // LABEL_ART_A4_COL_ROW is read as "columns,rows", so "3,8" gives nCol=3 and nRow=8. A
            // value without a comma or with non-numeric parts throws here. The catch below then
            // returns whatever was written to ba, possibly nothing.
            int nCol = Integer.parseInt(dim.substring(0, dim.indexOf(',')));
            int nRow = Integer.parseInt(dim.substring(dim.indexOf(',') + 1));

            pdfPcorpo = new PdfPTable(nCol);
            pdfPcorpo.setWidthPercentage(100);

            Documento doc = new Documento(getApFull());
            doc.findByPrimaryKey(CR.getId_documentoS());
            if (doc.hasLabelAccessoriDaStampare()) {

                // Leading empty cells push the first real label that many positions along. They
                // count toward labelNumber, so the final padding stays aligned.
                if (CR.getBlankLabels() > 0) {
                    //creo un'etichetta vuota
                    PdfPCell cell = new PdfPCell();
                    // Each label gets the usable page height split evenly across the rows. For
                    // example, an A4 height of 842pt, a 42pt margin and 8 rows give 100pt per
                    // cell.
                    cell.setFixedHeight((PageSize.A4.getHeight() - pHMarg) / nRow);
                    cell.setBorder(0);

                    for (int i = 0; i < CR.getBlankLabels(); i++) {
                        labelNumber++;
                        pdfPcorpo.addCell(cell);
                    }
                }

                Vectumerator vec = findByCR(CR, 0, 0);

                numbOfLabels = 1;
                while (vec.hasMoreElements()) {
                    Documento row = (Documento) vec.nextElement();
                    // The print order comes from this object's document type and is used for every
                    // document that findByCR returns.
                    int ordineInverso = getTipoDocumento().getFlgOrdinamentoRigheStampa() == 1 ? 1 : 0;

                    Vectumerator vecRighe = row.findRigheDocumento(0, 0, ordineInverso);
                    while (vecRighe.hasMoreElements()) {
                        RigaDocumento rowRD = (RigaDocumento) vecRighe.nextElement();

                        if (rowRD.getFlgUdm() == 1) {
                            // For rows with flgUdm 1 the quantity is truncated to a whole number
                            // of labels, e.g. 2.7 gives 2. Other rows get one label.
                            numbOfLabels = (long) rowRD.getQuantita();
                        } else {
                            numbOfLabels = 1;
                        }

                        rowRD.getArticolo().setWriter(getWriter());
                        rowRD.getArticolo().setPdfPcorpo(getPdfPcorpo());

                        String descLabel = rowRD.getDescrizioneRigaCompleta();
                        // The article returns how many labels it actually added, and labelNumber
                        // advances by that count rather than by the requested one.
                        numbOfLabels = rowRD.getArticolo().addLabelUnArticoloAccA4Pdf(nRow, numbOfLabels, labelNumber, descLabel);
                        labelNumber = labelNumber + numbOfLabels;
                    }
                }
                // The row is filled up to nCol cells. For example, nCol=3 and labelNumber=7 gives
                // 3-7%3=2 blank cells. A count equal to nCol means the row is already full, so
                // nothing is added.
                long numberBlankCell = nCol - labelNumber % nCol;

                //creo le altre etichette vuote se necessario
                PdfPCell cell = new PdfPCell();
                cell.setFixedHeight((PageSize.A4.getHeight() - pHMarg) / nRow);
                cell.setBorder(0);

                if (numberBlankCell != nCol) {
                    for (int i = 0; i < numberBlankCell; i++) {
                        pdfPcorpo.addCell(cell);
                    }
                }
            } else {
                Phrase ph = new Phrase("Attenzione! Non ci sono etichette da stampare!");
                PdfPCell cell = new PdfPCell(ph);

                cell.setFixedHeight((PageSize.A4.getHeight() - pHMarg) / nRow);
                cell.setBorder(0);
                cell.setColspan(nCol);
                pdfPcorpo.addCell(cell);
            }

            document.add(pdfPcorpo);
            document.close();
            document = null;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ba;
    }

    @Override
    public boolean hasLabelAccessoriDaStampare() {

        Documento doc = this;
        Vectumerator vec = doc.findRigheDocumento(0, 0, 0);
        while (vec.hasMoreElements()) {
            RigaDocumento row = (RigaDocumento) vec.nextElement();
            // Returns on the first row whose article has the accessory-label flag set to 1.
            if (row.getArticolo().getFlgStampaAccessoriT() == 1) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Date getDataAvviso() {
        return dataAvviso;
    }

    @Override
    public void setDataAvviso(Date dataAvviso) {
        this.dataAvviso = dataAvviso;
    }

    @Override
    public Date getDataChiusura() {
        return dataChiusura;
    }

    @Override
    public void setDataChiusura(Date dataChiusura) {
        this.dataChiusura = dataChiusura;
    }

    @Override
    public long getId_users() {
        return id_users;
    }

    @Override
    public Users getUsers() {
        users = (Users) getSecondaryObject(users, Users.class, getId_users());

        return users;
    }

    @Override
    public void setId_users(long newId_users) {
        // Clearing the cached Users makes getUsers reload by the new id.
        id_users = newId_users;
        setUsers(null);
    }

    @Override
    public void setUsers(Users newUsers) {
        users = newUsers;
    }

    @Override
    public String getNominativoDocumento() {
        return nominativoDocumento == null ? "" : nominativoDocumento;
    }

    @Override
    public ResParm sendAvvisoRiparazione() {

        ResParm rp = new ResParm(true);

        String msg = "";
        // Only a value of 0 blocks sending. The channel is chosen by which contact fields are
        // filled, not by whether the flag is 1 or 2. With neither contact filled, a successful
        // result is returned and nothing is sent.
        if (getId_documento() == 0 || getFlgInviaAvviso() == 0) {
            rp.setMsg("Errore! Impossibile inviare avviso.");
            rp.setStatus(false);
            return rp;
        }

        if (!getEMailDocumento().isEmpty()) {
            MailMessage mm = new MailMessage(getApFull());
            // Any document type other than riparazione gets the prenotazione text.
            if (getId_tipoDocumento() == getId_docRiparazione()) {
                mm.setTextMessage(getMessaggioAvvisoRiparazioneEmail());
            } else //prenotaziomne
            {
                mm.setTextMessage(getMessaggioAvvisoPrenotazioneEmail());
            }
            mm.setString("cliente", getNominativoDocumento());
            mm.setString("ndocumento", getNumeroDocumentoCompleto());

            MailProperties mp = new MailProperties();
            mp.setProperty("TO", getEMailDocumento());
            if (getId_tipoDocumento() == getId_docRiparazione()) {
                mp.setProperty("SUBJECT", new StringBuilder(String.valueOf(getMailSubject())).append(" - Avviso riparazione").toString());
            } else //prenotaziomne
            {
                mp.setProperty("SUBJECT", new StringBuilder(String.valueOf(getMailSubject())).append(" - Avviso arrivo prenotazione").toString());
            }

            mp.setProperty("MSG", mm.getMessage());

            rp = mm.sendMailMessage(mp, true);
            if (rp.getStatus()) {
                // The notice date is updated only after the mail is sent successfully.
                rp.append(aggiornaDataAvviso(getToday()));
            }
        }
        // The SMS is only queued in CodaMessaggi with send status 0. When both contacts are
        // present, the returned result is the one from this SMS step.
        if (!getCellDocumento().isEmpty()) {
            MailMessage mm = new MailMessage(getApFull());

            if (getId_tipoDocumento() == getId_docRiparazione()) {
                mm.setTextMessage(getMessaggioAvvisoRiparazioneSms());
            } else //prenotaziomne
            {
                mm.setTextMessage(getMessaggioAvvisoPrenotazioneSms());
            }
            mm.setString("cliente", getNominativoDocumento());
            mm.setString("ndocumento", getNumeroDocumentoCompleto());
            CodaMessaggi cm = new CodaMessaggi(getApFull());
            cm.setDataCreazione(getToday());
            cm.setCellulare(getCellDocumento());

            cm.setTestoMessaggio(mm.getMessage());
            cm.setFlgTipo(2); //sms
            cm.setFlgStatoInvio(0);
            rp = cm.save();
            if (rp.getStatus()) {
                rp.append(aggiornaDataAvviso(getToday()));
            }
        }

        return rp;
    }

    @Override
    public double getAbbuono() {
        return abbuono;
    }

    /**
     * This is a static cache shared by all instances. It is built once from the first ApplParmFull
     * passed in, and the shown code never refreshes it.
     */
    public static final Hashtable getTipoDocumentoHT(ApplParmFull ap) {

        if (tipoDocumentoHT == null) {
            tipoDocumentoHT = new Hashtable();

            Vectumerator vec = (new TipoDocumento(ap)).findAll();

            while (vec.hasMoreElements()) {
                TipoDocumento row = (TipoDocumento) vec.nextElement();

                // The causale is loaded before the row is cached so the cached object already
                // holds it.
                row.getCausaleMagazzino();

                // Keys are Long ids, so lookups need a Long, not an int.
                tipoDocumentoHT.put(new Long(row.getId_tipoDocumento()), row);
            }

        }

        return tipoDocumentoHT;
    }

    @Override
    public String getCellDocumento() {
        return cellDocumento == null ? "" : cellDocumento.trim();
    }

    @Override
    public void setCellDocumento(String telDocumento) {
        cellDocumento = telDocumento;
    }

    @Override
    public long getFlgInviaAvviso() {
        return flgInviaAvviso;
    }

    @Override
    public void setFlgInviaAvviso(long flgInviaAvviso) {
        this.flgInviaAvviso = flgInviaAvviso;
    }

    public static final String getInviaAvviso(long l_flgInviaAvviso) {
        switch ((int) l_flgInviaAvviso) {
            case 0:
                return "No";
            case 1:
                return "Email";
            case 2:
                return "Sms";

        }

        // Unknown codes are shown as "No".
        return "No";
    }

    @Override
    public String getInviaAvviso() {
        return getInviaAvviso(getFlgInviaAvviso());
    }

    @Override
    public ResParm aggiornaStatoPrenotazione(long l_flgStatoPrenotazionePrecedente, long l_flgStatoPrenotazione) {

        if (getId_tipoDocumento() == getId_docPrenotazione()) {

            // A note line is appended only when the state really changes. Re-saving the same state
            // leaves the notes untouched.
            if (l_flgStatoPrenotazionePrecedente != l_flgStatoPrenotazione) {
                String noteTemp = new StringBuilder(" \n").append(getStatoPrenotazione(l_flgStatoPrenotazione)).append(" in data ").append(getToday()).toString();
                setNote(new StringBuilder(String.valueOf(getNote())).append(noteTemp).toString());
            }

            setFlgStatoPrenotazione(l_flgStatoPrenotazione);
            // States 90 and 100 stamp the closure date. Any other state clears both the closure
            // date and the deposit-refund date.
            if (l_flgStatoPrenotazione == 90
                    || l_flgStatoPrenotazione == 100) {
                setDataChiusura(getToday());
            } else {
                setDataChiusura(null);
                setDataRestituzioneAcconto(null);
            }
        }

        // The save runs for every document type, not only prenotazioni.
        ResParm rp = super.save();
        // Article availability is recomputed only after a successful save, so the rows see the new
        // reservation state.
        if (rp.getStatus()) {
            //aggiorno la dispo articoli 
            Vectumerator<RigaDocumento> vec = findRigheDocumento(0, 0, 0);
            while (vec.hasMoreElements()) {
                RigaDocumento row = vec.nextElement();
                if (row.getId_articolo() > 0) {
                    row.getArticolo().resetCalcoloQuantita();
                    row.resetStatoPrenotazioneByArticolo(row.getId_articolo(), row.getId_articoloVariante(), row.getId_articoloTaglia());

                }
            }

            return rp;
        }

        return rp;
    }

    @Override
    public double getPercContIntegrativo() {
        return percContIntegrativo;
    }

    @Override
    public void setPercContIntegrativo(double percContIntegrativo) {
        this.percContIntegrativo = percContIntegrativo;
    }

    @Override
    public double getPercRitenutaAcconto() {
        return percRitenutaAcconto;
    }

    @Override
    public void setPercRitenutaAcconto(double percRitenutaAcconto) {
        this.percRitenutaAcconto = percRitenutaAcconto;
    }

    @Override
    public double getRimborsoArt15() {
        return rimborsoArt15;
    }

    @Override
    public void setRimborsoArt15(double rimborsoArt15) {
        this.rimborsoArt15 = rimborsoArt15;
    }

    /**
     * The spans add up to 40, so the table passed to the header builder needs 40 columns. The
     * leading zeros make these octal literals. That is harmless for digits below 8, but a value
     * like 08 would not compile.
     */
    public static final int[] cols_FT_STD_ = {23, 04, 04, 02, 04, 03};

    /**
     * Header cells are added in the same order as the spans in cols_FT_STD_, one cell per entry.
     */
    protected void creaDocumentoIntestazioneCorpoFtPro(Table l_pdfCorpo) {
        int cellLeading = 8;
        try {

            Cell cell;

            cell = new Cell();

            cell.addElement(new Chunk("DESCRIZIONE", PdfFontFactory.PDF_fPiccolissimo));
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_CENTER);
            cell.setLeading(cellLeading);
            cell.setBackgroundColor(Color.lightGray);
            cell.setColspan(cols_FT_STD_[0]);
            l_pdfCorpo.addCell(cell);

            cell = new Cell();
            cell.addElement(new Chunk("QUAN.", PdfFontFactory.PDF_fPiccolissimo));
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_CENTER);
            cell.setLeading(cellLeading);
            cell.setBackgroundColor(Color.lightGray);
            cell.setColspan(cols_FT_STD_[1]);
            l_pdfCorpo.addCell(cell);

            cell = new Cell(new Chunk("PREZZO", PdfFontFactory.PDF_fPiccolissimo));
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_CENTER);
            cell.setLeading(cellLeading);
            cell.setBackgroundColor(Color.lightGray);
            cell.setColspan(cols_FT_STD_[2]);
            l_pdfCorpo.addCell(cell);

            cell = new Cell(new Chunk("SC.", PdfFontFactory.PDF_fPiccolissimo));
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_CENTER);
            cell.setLeading(cellLeading);
            cell.setBackgroundColor(Color.lightGray);
            cell.setColspan(cols_FT_STD_[3]);
            l_pdfCorpo.addCell(cell);

            cell = new Cell(new Chunk("IMPORTO", PdfFontFactory.PDF_fPiccolissimo));
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_CENTER);
            cell.setLeading(cellLeading);
            cell.setBackgroundColor(Color.lightGray);
            cell.setColspan(cols_FT_STD_[4]);
            l_pdfCorpo.addCell(cell);

            cell = new Cell(new Chunk("IVA", PdfFontFactory.PDF_fPiccolissimo));
            cell.setVerticalAlignment(Cell.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_CENTER);
            cell.setLeading(cellLeading);
            cell.setBackgroundColor(Color.lightGray);
            cell.setColspan(cols_FT_STD_[5]);
            l_pdfCorpo.addCell(cell);
        } catch (Exception e) {
            handleDebug(e);
        }
    }

}
