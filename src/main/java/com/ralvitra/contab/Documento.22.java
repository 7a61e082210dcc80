package com.ralvitra.contab;
import com.ralvitra.common.CrontabInterface;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.db.ResParm;
import com.ralvitra.fattele.FEDatiTrasportoInterface;
import com.ralvitra.fattele.FatturaElettronicaInterface;
import com.ralvitra.util.AbMessages;
import com.ralvitra.util.DoubleOperator;
import com.ralvitra.util.Vectumerator;
import com.lowagie.text.Document;
import com.lowagie.text.PageSize;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;
import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.sql.Date;

public class Documento extends _ContabAdapter implements Serializable, AddImgInterface, DocumentoInterface, CrontabInterface, FatturaElettronicaInterface, FEDatiTrasportoInterface {

    private String descTransaction;
    private Date dataTransaction;
    private long flgProcediPagamento;
    private long flgStatoOrdineWww = 0;
    private String capSped;
    private String cittaSped;
    private String provinciaSped;

    @Override
    public ByteArrayOutputStream creaLabelDocumentoArticoliZebraPdf(DocumentoCR CR) {
        long pHMarg = 2;
        ByteArrayOutputStream ba = new ByteArrayOutputStream();
        try {
            String dim = getParm("LABEL_ART_SIZE").getTesto();
            // LABEL_ART_SIZE must read "x,y" with both parts whole numbers; without a comma or
            // with a non-numeric part this throws, the catch below runs, and the returned stream
            // stays empty.
            long xx = Long.parseLong(dim.substring(0, dim.indexOf(',')));
            long yy = Long.parseLong(dim.substring(dim.indexOf(',') + 1));

            // The label is built with y as width and x as height, then rotated when the document
            // is created.
            Rectangle label = new Rectangle(getPdfPointSize(yy), getPdfPointSize(xx));
            document = new Document(label.rotate(), 2, 2, 2, 2);

            writer = PdfWriter.getInstance(document, ba);
            document.open();
            document.open();

            long labelNumber = 0;
            int nCol = 4;
            int nRow = 10;
            float[] widths = {0.25f, 0.25f, 0.25f, 0.25f};
            pdfPcorpo = new PdfPTable(widths);
            pdfPcorpo.setWidthPercentage(100);

            Documento doc = new Documento(getApFull());
            doc.findByPrimaryKey(CR.getId_documentoS());
            if (doc.hasLabelDaStampare()) {
                if (CR.getBlankLabels() > 0) {
                    PdfPCell cell = new PdfPCell();
                    // Each cell is a tenth of the A4 height, so ten rows of labels fit per sheet:
                    // (842 - 2) / 10 = 84 points.
                    cell.setFixedHeight((PageSize.A4.getHeight() - pHMarg) / nRow);
                    cell.setBorder(Rectangle.NO_BORDER);
                    // Leading blank cells skip labels already used on a partly used sheet; they
                    // count toward labelNumber so the end padding still lines up.
                    for (int i = 0; i < CR.getBlankLabels(); i++) {
                        labelNumber++;
                        pdfPcorpo.addCell(cell);
                    }
                }
                Vectumerator vec = findByCR(CR, 0, 0);
                long numbOfLabels = 1;
                while (vec.hasMoreElements()) {
                    Documento row = (Documento) vec.nextElement();
                    // The ordering flag comes from this document's type, not from each found row.
                    int ordineInverso = getTipoDocumento().getFlgOrdinamentoRigheStampa() == 1?1:0;
                    Vectumerator vecRighe = row.findRigheDocumento(0, 0, ordineInverso);
                    while (vecRighe.hasMoreElements()) {
                        RigaDocumento rowRD = (RigaDocumento) vecRighe.nextElement();
                        // Set the number of labels to stampa
                        if (rowRD.getFlgUdm() == 1) {
                            // The quantity is truncated: 2.7 gives 2 labels.
                            numbOfLabels = (long) rowRD.getQuantita();
                        } else {
                            numbOfLabels = 1;
                        }

                        rowRD.getArticolo().setWriter(getWriter());
                        rowRD.getArticolo().setPdfPcorpo(getPdfPcorpo());
                        rowRD.getArticolo().setDocument(document);
                        rowRD.getDescrizioneRigaCompleta();
                        // The article returns how many labels it actually added, and that count,
                        // not the requested one, goes into labelNumber.
                        numbOfLabels = rowRD.getArticolo().addLabelUnArticoloZebraPdf(numbOfLabels, null);
                        labelNumber = labelNumber + numbOfLabels;
                    }
                }
                // Se il numero non è esatto aggiungo labels vuote
                long numberBlankCell = nCol - (labelNumber % nCol);
                PdfPCell cell = new PdfPCell();
                cell.setFixedHeight((PageSize.A4.getHeight() - pHMarg) / nRow);
                cell.setBorder(Rectangle.NO_BORDER);
                if (numberBlankCell != nCol) {
                    for (int i = 0; i < numberBlankCell; i++)
                    {
                        pdfPcorpo.addCell(cell);
                    }
                }

            } else {
                Phrase ph = new Phrase("Attenzione! Non ci sono etichette da stampare!");
                PdfPCell cell = new PdfPCell(ph);
                cell.setFixedHeight((PageSize.A4.getHeight() - pHMarg) / nRow);
                cell.setBorder(Rectangle.NO_BORDER);
                cell.setColspan(nCol);
                pdfPcorpo.addCell(cell);
            }
            document.add(pdfPcorpo);
            document.close();
            document = null;

        } catch (Exception e) {
            // Any error is only printed, and the caller gets whatever was written so far, possibly
            // nothing.
            e.printStackTrace();
        }
        return ba;
    }

    @Override
    public String getDescTransaction() {
        return descTransaction == null ? "" : descTransaction;
    }

    @Override
    public void setDescTransaction(String descTransaction) {
        this.descTransaction = descTransaction;
    }

    @Override
    public Date getDataTransaction() {
        return dataTransaction;
    }

    @Override
    public void setDataTransaction(Date dataTransaction) {
        this.dataTransaction = dataTransaction;
    }

    @Override
    public long getFlgProcediPagamento() {
        return flgProcediPagamento;
    }

    @Override
    public void setFlgProcediPagamento(long flgProcediPagamento) {
        this.flgProcediPagamento = flgProcediPagamento;
    }

    @Override
    public long getFlgStatoOrdineWww() {
        return flgStatoOrdineWww;
    }

    @Override
    public void setFlgStatoOrdineWww(long flgStatoOrdineWww) {
        this.flgStatoOrdineWww = flgStatoOrdineWww;
    }

    /**
     * Codes 10, 11 and -1 label groups of states used for filtering; any unknown code gives "??".
     */
    public static final String getStatoOrdineWww(long l_flgStato) {
        if (l_flgStato == 0) {
            return "Confermato";
        } else if (l_flgStato == 1) {
            return "In Lavorazione";
        } else if (l_flgStato == 2) {
            return "Spedito";
        } else if (l_flgStato == 9) {
            return "Chiuso";
        } else if (l_flgStato == 99) {
            return "Annullato";

        } else if (l_flgStato == 10) {
            return "Aperti";
        } else if (l_flgStato == 11) {
            return "Chiusi e Annullati";
        } else if (l_flgStato == -1) {
            return "-- Tutti --";
        } else {
            return "??";
        }
    }

    public static final String getStatoResoWww(long l_flgStato) {
        if (l_flgStato == 1) {
            return "Richiesta Reso";
        } else if (l_flgStato == 2) {
            return "Reso accettato";
        } else if (l_flgStato == 3) {
            return "Reso Completato";
        } else if (l_flgStato == 99) {
            return "Reso Respinto";
        } else if (l_flgStato == 0) {
            return "Nessuna Richiesta";
        } else {
            return "??";
        }
    }

    @Override
    public long getId_ordine() {
        return getId_documento();
    }

    @Override
    public String getStatoOrdineWww() {
        return getStatoOrdineWww(getFlgStatoOrdineWww());
    }

    /**
     * Returns 2 when paid, 1 when a type-5 payment has a transaction date but no payment date, 0
     * otherwise.
     */
    @Override
    public long getStatoPagato() {
        if (getDataPagamento() != null) {
            return 2;
        } else {
            if (getTipoPagamento().getFlgTipoPagamento() == 5) {
                // Transazione avviata ma pagamento non ancora registrato: in attesa di conferma
                if (getDataTransaction() != null && getDataPagamento() == null) {
                    return 1;
                } else {
                    return 0;
                }

            } else {
                return 0;
            }
        }
    }

    @Override
    public ResParm sendResoMailMessage() {
        // Always reports success without sending anything.
        ResParm rp = new ResParm(true);
        return rp;
    }

    @Override
    public void setId_ordine(long l_id_ordine) {
        setId_documento(l_id_ordine);
    }

    @Override
    public String getCapSped() {
        return capSped == null ? "" : capSped;
    }

    @Override
    public String getCittaSped() {
        return cittaSped == null ? "" : cittaSped;
    }

    @Override
    public void setCapSped(String capSped) {
        this.capSped = capSped;
    }

    @Override
    public void setCittaSped(String cittaSped) {
        this.cittaSped = cittaSped;
    }

    @Override
    public String getProvinciaSped() {
        // Only the province is trimmed.
        return provinciaSped == null ? "" : provinciaSped.trim();
    }

    @Override
    public void setProvinciaSped(String provinciaSped) {
        this.provinciaSped = provinciaSped;
    }

    /* Funzione NON richiamabile direttamente perché deve essere richiamata dentro ad un synch! */
    private static final synchronized ResParm addRigaDocumentoMagArticolo(DocumentoInterface doc, RigaDocumento rd) {
        ResParm rp = doc.checkEMSTA();
        if (rp.getStatus() == false) {
            return new ResParm(false, "ATTENZIONE! Tentativo di aggiungere una riga documento: " + rp.getMsg());
        }

        rd.setId_documento(doc.getId_documento());

        double l_qtaDb = 0;
        long l_statoDb = 0;
        long l_statoOrdineWwwDb = -99;
        // When an existing row is edited, the stored row decides how much stock was already moved.
        if (rd.getId_rigaDocumento() > 0) {
            RigaDocumento rdB = new RigaDocumento(doc.getApFull());
            rdB.findByPrimaryKey(rd.getId_rigaDocumento());
            if (rdB.getId_articolo()
                    == rd.getId_articolo()) {
                l_qtaDb = rdB.getNr();
                l_statoDb = rdB.getDocumento().getFlgStato();
                l_statoOrdineWwwDb = rdB.getDocumento().getFlgStatoOrdineWww();
            } else {

                // When the article changed, the old article gets back its stock: with a movement
                // flag of 1 and a stored quantity of 5, its stock drops by 5. The new article then
                // moves by its full quantity, since l_qtaDb stays 0.
                l_qtaDb = 0;
                DoubleOperator dop = new DoubleOperator(rdB.getNr());
                dop.multiply(-doc.getTipoDocumento().getFlgMovMagazzino());
                dop.add(rdB.getArticolo().getQuantita());
                rdB.getArticolo().setQuantita(dop.getResult());
                rp = rdB.getArticolo().superSave();

            }
        }
        // The row is saved only if reverting the old article succeeded.
        if (rp.getStatus()) {
            rp = rd.save();
        }

        // Stock moves only for articles that use the warehouse, document types with a nonzero
        // movement flag, documents in state 1, and web orders not in state 99 ("Annullato").
        if (rp.getStatus() && rd.getArticolo().usaMagazzino() && (doc.getTipoDocumento().getFlgMovMagazzino() != 0) && doc.getFlgStato() == 1
                && doc.getFlgStatoOrdineWww() != 99) {

            // Moves only the difference: flag -1, stored 3, new 5, stock 10 gives 10 + (5 - 3) *
            // -1 = 8.
            DoubleOperator dop = new DoubleOperator(rd.getNr());
            dop.subtract(l_qtaDb);

            dop.multiply(doc.getTipoDocumento().getFlgMovMagazzino());
            dop.add(rd.getArticolo().getQuantita());
            rd.getArticolo().setQuantita(dop.getResult());

            if (rd.getArticolo().getQuantita() <= 0) {
                // At zero stock or less, articles with any of these flags are excluded from the
                // web.
                if (rd.getArticolo().getFlgUsato() > 0 || rd.getArticolo().getFlgStockOfferte() == 2 || rd.getArticolo().getFlgStockOfferte() == 3 || rd.getArticolo().getFlgEbay() == 1) {
                    rd.getArticolo().setFlgEscludiWebArt(1);
                }
            }
            rd.getArticolo().handleQuantitaDebugBeforeSave("documento.addRigaDocumentoMagArticolo");
            rp.append(rd.getArticolo().superSave());
        }

        // The document is saved after the checks pass even when the row or stock save failed; its
        // result joins rp.
        rp.append(doc.save());
        if (rp.getStatus()) {
            rp.setMsg("Riga aggiunta correttamente");
        }
        return rp;

    }

    /* Funzione richiamabile direttamente perché viene richiamata dentro ad un synch! */
    public static final synchronized ResParm addRigaDocumento(DocumentoInterface doc, RigaDocumento row) {
        ResParm rp = doc.checkEMSTA();
        if (rp.getStatus() == false) {
            return new ResParm(false, "ATTENZIONE! Tentativo di aggiungere una riga documento: " + rp.getMsg());
        }
        // With USA_MAGAZZINO the stock lives on the article; otherwise the checks below use the
        // physical warehouses.
        if (doc.getParm("USA_MAGAZZINO").isTrue()) {
            return addRigaDocumentoMagArticolo(doc, row);
        }
        /* Se NON ho a magazzino */
        RigaDocumento RD = new RigaDocumento(doc.getApFull());
        double l_quantitaDisponibileMagPartenza = 0;
        double l_quantitaDisponibileTuttiMagazziniInterniEsterni = 0;
        double l_quantitaDisponibileMagazziniInterni = 0;

        long l_id_magFisicoPartenza = row.getDocumento().getId_magFisicoPartenza();
        long l_id_magFisicoArrivo = row.getDocumento().getId_magFisicoArrivo();

        rp = new ResParm(true);
        RigaDocumento rowOnDb = new RigaDocumento(doc.getApFull());
        rowOnDb.findByPrimaryKey(row.getId_rigaDocumento());

        // A serial on an article without bulk serials always means one piece.
        if (!row.getSeriale().trim().isEmpty() && row.getArticolo().getFlgSerialiMassivi() == 0) {
            row.setQuantita(1);
            row.setQuantitaUdm(1);
        }

        // Changing article, variant or serial on a stored row deletes the stored row first.
        if (rowOnDb.getDBState() == 1 && (rowOnDb.getId_articolo() != row.getId_articolo() || rowOnDb.getId_articoloVariante() != row.getId_articoloVariante() || !rowOnDb.getSeriale().equals(row.getSeriale()))) {
            rp = rowOnDb.delete();
            if (!rp.getStatus()) {
                return rp;
            }
        }

        if (row.getId_articolo()
                != 0 && l_id_magFisicoPartenza > 0) {
            RD.findMagDisponibilitaPuntuale(row.getId_articolo(), row.getId_articoloVariante(), row.getId_articoloTaglia(), row.getSeriale(), l_id_magFisicoPartenza, 0, 0);
            l_quantitaDisponibileMagPartenza = RD.getQuantita();
            if (rowOnDb.getDBState() == 1) {
                // On edit the row's own stored quantity counts as available: available 0, stored
                // 2, new 2 still passes.
                l_quantitaDisponibileMagPartenza = l_quantitaDisponibileMagPartenza + rowOnDb.getQuantita();
            }

            // Only warehouse types 1 to 8 are checked, and returns never are.
            if ((row.getArticolo().getTipo().getFlgTipoMagazzino() > 0 && row.getArticolo().getTipo().getFlgTipoMagazzino() < 9) && row.getId_articolo() != 0 && l_id_magFisicoPartenza != 0 && row.getFlgReso() == 0) {
                if (l_quantitaDisponibileMagPartenza < row.getQuantita()) {
                    rp.setStatus(false);
                    rp.setMsg("Attenzione. Tentativo di utilizzare un articolo non disponibile");
                    return rp;
                }
            }
        }

        // The reservation check runs only for new, non-return rows leaving a type-1 warehouse,
        // with reservations not ignored.
        if (row.getId_articolo()
                != 0 && l_id_magFisicoPartenza > 0 && row.getDocumento().getMagFisicoPartenza().getFlgTipo() == 1 && (row.getArticolo().getTipo().getFlgTipoMagazzino() > 0 && row.getArticolo().getTipo().getFlgTipoMagazzino() < 9) && row.getId_articolo() != 0 && rowOnDb.getDBState() == 0 && row.getFlgReso() == 0 && row.getFlgIgnoraPrenotazione() == 0) {
            /* Controllo sul magazzino */
            double totArticoliEffettivi = 0;
            if (row.getSeriale().isEmpty()) {
                RD.findMagDisponibilitaPuntualeMagazziniInterni(row.getId_articolo(), row.getId_articoloVariante(), row.getId_articoloTaglia(), null, 0);
                l_quantitaDisponibileMagazziniInterni = RD.getQuantita();
                /* Controllo riga impegno*/
                totArticoliEffettivi = l_quantitaDisponibileMagazziniInterni - row.getTotArticoliImpegnati(row.getId_articolo(), row.getId_articoloVariante(), row.getId_articoloTaglia());

            } else {
                /* Controllo il seriale */
                RigaDocumento rd = new RigaDocumento(row.getApFull());
                rd.findRigaImpegnoBySeriale(row.getId_articolo(), row.getId_articoloVariante(), row.getSeriale());
                // A serial held by a reservation row counts as unavailable.
                if (rd.getDBState() == 1) {
                    if (row.getFlgIgnoraPrenotazione() == 1) {
                        rd.setSeriale("");
                        rd.save();
                        totArticoliEffettivi = 1;
                    } else {
                        totArticoliEffettivi = 0;
                    }
                } else {
                    RD.findMagDisponibilitaPuntualeMagazziniInterni(row.getId_articolo(), row.getId_articoloVariante(), row.getId_articoloTaglia(), null, 0);
                    l_quantitaDisponibileMagazziniInterni = RD.getQuantita();
                    /* Controllo riga impegno*/
                    /* Necessario solo quando non trovo riga*/
                    totArticoliEffettivi = l_quantitaDisponibileMagazziniInterni - row.getTotArticoliImpegnati(row.getId_articolo(), row.getId_articoloVariante(), row.getId_articoloTaglia());
                }

                if (totArticoliEffettivi <= 0) {
                    rp.setStatus(false);
                    rp.setMsg("Attenzione. L'articolo \u00e8 in magazzino ma non disponibile perch\u00e8 risulta impegnato. ");
                    return rp;
                }
            }
        }

        // A serial arriving at a type-1 or type-2 warehouse for a warehouse-type-2 article must
        // not already be in stock.
        if (l_id_magFisicoArrivo
                > 0 && (row.getDocumento().getMagFisicoArrivo().getFlgTipo() == 1 || row.getDocumento().getMagFisicoArrivo().getFlgTipo() == 2) && !row.getSeriale().trim().isEmpty() && row.getArticolo().getTipo().getFlgTipoMagazzino() == 2) {

            if (rowOnDb.getDBState() == 0) {
                /* TUTTI i seriali sono UNIVOCI */
                if (RD.getParm("SERIALI_UNIVOCI").isTrue()) {
                    RD.findMagDisponibilitaGlobaleMagazziniInterniEsterni(row.getId_articolo(), row.getSeriale(), 0);
                } else {
                    RD.findMagDisponibilitaPuntualeMagazziniInterniEsterni(row.getId_articolo(), row.getId_articoloVariante(), row.getId_articoloTaglia(), row.getSeriale(), 0);
                }
                l_quantitaDisponibileTuttiMagazziniInterniEsterni = RD.getQuantita();
                if (l_quantitaDisponibileTuttiMagazziniInterniEsterni >= 1) {
                    rp.setStatus(false);
                    rp.setMsg("Attenzione. Stai inserendo un seriale gi\u00e0 caricato in magazzino.");
                    return rp;
                }
            }
        }

        long l_numSeriali = 1;
        // Bulk serial loading splits quantity N into N rows of one piece with consecutive serials,
        // except for document typology 3.
        if (doc.getTipoDocumento().getFlgTipologia() != 3 && row.getArticolo().getFlgSerialiMassivi() == 1 && row.getQuantita() > 1) {
            l_numSeriali = (long) row.getQuantita();
            row.setQuantita(1);
            row.setQuantitaUdm(1);
        }
        for (int i = 0; i < l_numSeriali; i++) {
            RigaDocumento bean = new RigaDocumento(doc.getApFull());
            /* Se viene passato un id_rigaDocumento allora mi comporto come in caso di edit */
            if (row.getId_rigaDocumento() != 0) {
                bean.findByPrimaryKey(row.getId_rigaDocumento());
            } else if (row.getId_articolo() != 0 &&
                    row.getFlgSingleLineArt() == 1 && (doc.getTipoDocumento().getFlgTipologia() == 3 || doc.getTipoDocumento().getFlgTipologia() == 4 || row.getArticolo().getTipo().getFlgTipoMagazzino() != 2)) {
                // Può trovare righe già presenti e ne aggiorna la quantità
                if (row.getId_articoloTaglia() != 0) {
                    bean.findFirstByDocumentoArticoloTaglia(row.getId_documento(), row.getId_articoloTaglia());
                } else if (row.getId_articoloVariante()
                        != 0) {
                    bean.findFirstByDocumentoArticoloVariante(row.getId_documento(), row.getId_articoloVariante());
                } else if (row.getId_articolo()
                        != 0) {
                    bean.findFirstByDocumentoArticolo(row.getId_documento(), row.getId_articolo());
                }

                row.setId_rigaDocumento(bean.getId_rigaDocumento());
                row.addQuantita(bean.getQuantita());
            }
            // Copying state and old quantity from the loaded row lets save choose between insert
            // and update.
            row.setDBState(bean.getDBState());
            row.setQuantitaOld(bean.getQuantitaOld());

            row.setId_documento(doc.getId_documento());
            rp.append(row.save());
            if (!rp.getStatus()) {
                return rp;
            }
            if (l_numSeriali > 1) {
                try {
                    // "0099" parses to 99 and becomes 100, rebuilt with zeroLeft at the original
                    // length of 4; a non-numeric serial fails only after the first row has already
                    // been saved.
                    long currentSeriale = Long.valueOf(row.getSeriale());
                    currentSeriale++;
                    String newSeriale = zeroLeft(currentSeriale, row.getSeriale().length());
                    row.setSeriale(newSeriale);
                    // Clearing the id and state makes the next pass insert a new row.
                    row.setId_rigaDocumento(0);
                    row.setDBState(0);
                } catch (Exception e) {
                    rp.setStatus(false);
                    rp.setMsg("Errore! seriale non numerico per carico massivo: " + row.getSeriale());
                    return rp;
                }
            }
        }
        if (rp.getStatus()) {
            rp.setMsg(AbMessages.getMessage("SAVE_OK"));
        }
        return rp;

    }

}
