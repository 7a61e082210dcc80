package com.ralvitra.contab;

import com.ralvitra.anag.Clifor;
import com.ralvitra.anag.DestinazioneDiversa;
import com.ralvitra.anag.Iva;
import com.ralvitra.anag.TipoPagamento;
import com.ralvitra.cart.Cart;
import com.ralvitra.common.CrontabInterface;
import com.ralvitra.contab.iva.RigheRegistroIva;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.db.ResParm;
import com.ralvitra.fattele.FEDatiTrasportoInterface;
import com.ralvitra.fattele.FatturaElettronicaInterface;
import com.ralvitra.util.DoubleOperator;
import com.ralvitra.util.Vectumerator;
import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Table;
import java.io.File;
import java.io.Serializable;
import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * Accounting document that is saved with its totals, agents, payment schedule and stock movements,
 * and printed as a PDF invoice body.
 */
public class Documento extends _ContabAdapter implements Serializable, AddImgInterface, DocumentoInterface, CrontabInterface, FatturaElettronicaInterface, FEDatiTrasportoInterface {

    /**
     * Column spans of the standard invoice body: description, quantity, price, discount, amount,
     * VAT. They add up to 40, and the description span is widened by summing entries 0 to 3.
     */
    public static final int cols_FT_STD_[] = {
        23,
        4,
        4,
        2,
        4,
        3
    };
    private TipoPagamento tipoPagamento;
    private double importoTotale;

    public ResParm saveOLD() {
        boolean debug = true;
        ResParm rp = new ResParm();
        // A draft (state 0) cannot be saved while its picking status is closed (1).
        if ((this.getFlgStato() == 0) && (this.getFlgDocumentoPrelevato() == 1)) {
            rp.setStatus(false);
            rp.setMsg("ERRORE! Impossibile salvare una bozza con stato prelevamento chiuso!");
            return rp;
        }
        rp = this.calcoloStatoLavorazione();
        if (!rp.getStatus()) {
            return rp;
        }

        boolean salvaAgenti = false;
        // Snapshot of the previous values, taken before anything changes. The steps after
        // super.save() compare these with the current ones to detect state transitions.
        long statoPrecedente = this.getFlgStatoPrecedente();
        long statoOrdineWwwPrecedente = this.getFlgStatoOrdineWwwPrecedente();
        long statoPrelevatoPrecedente = this.getFlgDocumentoPrelevatoPrecedente();
        long statoPrenotazionePrecedente = this.getFlgStatoPrenotazionePrecedene();
        long l_id_cliforPrecedente = this.getId_cliforPrecedente();
        // The stored PDF and its timestamp are cleared so that a print made before this save is
        // not reused.
        String currentPdfFile = this.getPathStampaDocumentoFull();
        File pdfFile = new File(currentPdfFile);
        if (pdfFile.exists()) {
            pdfFile.delete();
        }
        this.setTmstFilePdf(null);
        // Locks only this instance, so only concurrent saves of the same object are serialized.
        synchronized (this) {
            try {

                // When checkEMSTA fails, the stored record is reloaded and only the edited notes
                // are written back. The failing result is still returned. The clone keeps the
                // edited notes, because findByPrimaryKey overwrites this object's fields.
                rp = this.checkEMSTA();
                if (!rp.getStatus()) {
                    Documento doc = (Documento) (this.clone());
                    this.findByPrimaryKey(doc.getId_documento());
                    this.setNote(doc.getNote());
                    this.setNotaAggiuntiva(doc.getNotaAggiuntiva());
                    logDebug(debug, "Documento.save:save note");
                    this.superSave();
                    return rp;
                }
                if (rp.getStatus()) {
                    if (this.hasScadenzeSuRiba()) {
                        rp.setStatus(false);
                        rp.setMsg("ERRORE! Esistono delle distinte riba già legate alle scadenze");
                        return rp;
                    }
                }
                // The state cannot change once payments are recorded against the document.
                if (this.getFlgStato() != statoPrecedente) {
                    DocumentoPagamento dp = new DocumentoPagamento(this.getApFull());
                    if (dp.hasPagamentiEffettuatiByDocumento(this.getId_documento())) {
                        return new ResParm(false, "ERRORE! Non posso cambiare  stato documento in " + this.getStato() + ": sono stati inseriti dei pagamenti.");
                    }
                }
                if (this.getDBState() == 0) {
                    salvaAgenti = true;
                }
                // The stored copy is read to compare its customer/supplier with the current one.
                Documento doc = new Documento(this.getApFull());
                doc.findByPrimaryKey(this.getId_documento());
                if (doc.getId_clifor() != this.getId_clifor()) {
                    salvaAgenti = true;
                }

                // Only type-4 documents carry an Xpay number, and it is assigned once, when still
                // empty. Every other type has it cleared.
                if (this.getTipoDocumento().getFlgTipologia() == 4L) {
                    if ((this.getId_documentoXpay() == null) || (this.getId_documentoXpay().isEmpty())) {
                        this.setId_documentoXpay(this.getNuovoProgressivoDocumentoXpay());
                    }
                } else {
                    this.setId_documentoXpay(null);
                }

                // Totals are recalculated only for records already in the database (DBState 1).
                // Receipt-type documents store the sum of their rows instead of the VAT register
                // totals.
                if (this.getDBState() == 1) {
                    if (this.getTipoDocumento().getFlgCorrispettivi() == 0) {
                        RigaDocumento rf = new RigaDocumento(this.getApFull());
                        RigheRegistroIva rri = this.getRigaRegistroIva();
                        this.setImponibileRighe(rri.getTotImponibile());
                        this.setImportoIvaRighe(rri.getTotIva());
                        rri = this.getRigaRegistroIvaCompleto();
                        this.setImponibileTotale(rri.getTotImponibile());
                        this.setImportoIvaTotale(rri.getTotIva());
                        this.setImportoRMRighe(rf.getTotImportoRMRighe(this.getId_documento()));

                    } else {
                        double importoTotale = this.getImportoTotaleRigheCorrispettivi();
                        this.setImportoTotale(importoTotale);
                    }
                }
                if (this.hasDocumentiPadre()) {
                    this.setFlgHaDocumentoPadre(1L);
                } else {
                    this.setFlgHaDocumentoPadre(0L);
                }
                if (this.hasDocumentiFiglio()) {
                    this.setFlgEmettiFatturaScontrino(1L);
                } else {
                    this.setFlgEmettiFatturaScontrino(0L);
                }
                // When an invoice or credit note moves to a different customer, the agents linked
                // to the old one are removed. A previous id of 0 skips this.
                if (this.isFatturaONotaDiCredito() && (l_id_cliforPrecedente != 0L && l_id_cliforPrecedente != this.getId_clifor()) && this.getId_documento() > 0) {
                    DocumentoAgente da = new DocumentoAgente(this.getApFull());
                    da.deleteAgentiByDocumento(this.getId_documento());
                }
                // Agent and sales manager links are created from the current customer whenever it
                // differs from the previous one, including when the previous id was 0.
                if (this.isFatturaONotaDiCredito()) {
                    if (l_id_cliforPrecedente != this.getId_clifor()) {
                        if (this.getClifor().getId_agente() > 0) {
                            DocumentoAgente da = new DocumentoAgente(this.getApFull());
                            da.setId_documento(this.getId_documento());
                            da.setId_cliforDA(this.getClifor().getId_agente());
                            da.setPercDocumentoAgente(this.getClifor().getPercAgente());
                            logDebug(debug, "Documento.save:save documento agente1");
                            da.save();
                        }
                        if (this.getClifor().getId_respCommerciale() > 0) {
                            DocumentoAgente da = new DocumentoAgente(this.getApFull());
                            da.setId_documento(this.getId_documento());
                            da.setId_cliforDA(this.getClifor().getId_respCommerciale());
                            da.setPercDocumentoAgente(this.getClifor().getPercRespCommerciale());
                            logDebug(debug, "Documento.save:save documento agente2");
                            da.save();
                        }
                    }
                }
                // Shipping fields are filled from the alternate destination only while the
                // shipping address is empty, so an address typed by hand is kept.
                if (this.getId_destinazioneDiversa() > 0) {
                    if (this.getIndirizzoSped().isEmpty()) {
                        this.setPresso(this.getDestinazioneDiversa().getPressoDD());
                        this.setIndirizzoSped(this.getDestinazioneDiversa().getIndirizzoDD());
                        this.setNumeroCivicoSped(this.getDestinazioneDiversa().getNumeroCivicoDD());
                        this.setCittaSped(this.getDestinazioneDiversa().getDescrizioneComuneDD());
                        this.setProvinciaSped(this.getDestinazioneDiversa().getProvinciaComuneDD());
                        // The zone postcode takes precedence, and the town postcode is used when
                        // the zone has none.
                        if (this.getDestinazioneDiversa().getCapZonaDD().isEmpty()) {
                            this.setCapSped(this.getDestinazioneDiversa().getCapComuneDD());
                        } else {
                            this.setCapSped(this.getDestinazioneDiversa().getCapZonaDD());
                        }
                        this.setId_nazioneSped(this.getDestinazioneDiversa().getId_nazioneDD());
                    }
                }
                logDebug(debug, "Documento.save:super save");
                rp = super.save();
                if (rp.getStatus()) {
                    if (this.getParm("USA_MAGAZZINO").isTrue() && (rp.getStatus())) {
                        // A stock movement is posted on four transitions: leaving draft, entering
                        // draft, an online order becoming 99, or leaving 99. The last two count
                        // only outside draft. For example, state 1 to 0 with the online state at 3
                        // posts an inverse movement.
                        if (((statoPrecedente != 0L) && (this.getFlgStato() == 0L) && (this.getFlgStatoOrdineWww() != 99L))
                                || ((statoPrecedente == 0L) && (this.getFlgStato() != 0L) && (this.getFlgStatoOrdineWww() != 99L))
                                || ((statoOrdineWwwPrecedente != 99L) && (this.getFlgStatoOrdineWww() == 99L) && (statoPrecedente != 0L))
                                || ((statoOrdineWwwPrecedente == 99L) && (this.getFlgStatoOrdineWww() != 99L) && (statoPrecedente != 0L))) {

                            boolean isTipoMovimentoInverso = false;
                            // The movement is inverse when the document returns to draft or the
                            // online order is at 99.
                            if ((this.getFlgStato() == 0L) || (this.getFlgStatoOrdineWww() == 99L)) {
                                isTipoMovimentoInverso = true;
                            }
                            boolean isStatoOrdineWwwAnnullato = (this.getFlgStatoOrdineWww() == 99L);

                            aggiornaRigheDocumentoMagArticolo(this, isTipoMovimentoInverso);
                        }
                    }

                    // The booking check runs only for booking documents whose booking state
                    // changed.
                    if (this.getId_tipoDocumento() == this.getId_docPrenotazione()) {
                        if ((statoPrenotazionePrecedente != this.getFlgStatoPrenotazione())) {
                            this.checkStatoPrenotazioneByDocumento();
                        }
                    }

                    // Due dates are always rebuilt from scratch. For an issued invoice (state 1),
                    // the issuance payment record is deleted and written again.
                    if (this.isFatturaONotaDiCredito()) {
                        DocumentoScadenza ds = new DocumentoScadenza(this.getApFull());
                        rp = ds.deleteByDocumento(this.getId_documento());
                        if ((this.getFlgStato() == 1L)) {
                            DocumentoPagamento dp = new DocumentoPagamento(this.getApFull());
                            dp.findRecordDocumentoByDocumento(this.getId_documento());
                            dp.delete();

                            dp.setId_documento(this.getId_documento());
                            dp.setId_tipoPagamento(0L);
                            dp.setFlgTipoMovimento(1L);
                            dp.setData(this.getDataDocumento());
                            // Under split payment the issuance amount is the taxable total without
                            // VAT. Otherwise it is the document total.
                            if (this.getClifor().getFlgSplitPayment() == 0) {
                                dp.setImporto(this.getTotaleDocumento());
                            } else {
                                dp.setImporto(this.getImponibileTotale());
                            }
                            dp.setNota("Emissione fattura.");
                            logDebug(debug, "Documento.save: documento pagamento");
                            dp.save();
                            // New due dates are saved only if deleting the old ones succeeded.
                            if (rp.getStatus()) {
                                TipoPagamento tipoPagamento = new TipoPagamento(this.getApFull());
                                Vectumerator<DocumentoScadenza> vec = tipoPagamento.getScadenzeDocumento(this.getId_documento());
                                while (vec.hasMoreElements()) {
                                    ds = vec.nextElement();
                                    logDebug(debug, "Documento.save:save documento scadenza");
                                    rp = ds.save();
                                }
                            }
                        } else {
                            DocumentoPagamento dp = new DocumentoPagamento(this.getApFull());
                            dp.findRecordDocumentoByDocumento(this.getId_documento());
                            dp.delete();
                        }
                    } else {
                        // Documents other than invoices and credit notes keep no due dates or
                        // issuance payment.
                        DocumentoScadenza ds = new DocumentoScadenza(this.getApFull());
                        rp = ds.deleteByDocumento(this.getId_documento());
                        DocumentoPagamento dp = new DocumentoPagamento(this.getApFull());
                        dp.findRecordDocumentoByDocumento(this.getId_documento());
                        dp.delete();
                    }
                    // Reopening picking resets the rows recorded as not picked before closure.
                    // Closing it marks every remaining unpicked row as picked.
                    if (statoPrelevatoPrecedente != this.getFlgDocumentoPrelevato()) {
                        if (this.getFlgDocumentoPrelevato() == 0) {
                            RigaDocumento row = new RigaDocumento(this.getApFull());
                            Vectumerator<RigaDocumento> vec = row.findRigheNonPrelevatePreChiusuraByDocumento(this.getId_documento());
                            while (vec.hasMoreElements()) {
                                row = vec.nextElement();
                                row.setFlgRigaPrelevata(0L);
                                row.superSave();
                            }
                        } else if (this.getFlgDocumentoPrelevato() == 1) {
                            RigaDocumento row = new RigaDocumento(this.getApFull());
                            Vectumerator<RigaDocumento> vec = row.findRigheNonPrelevateByDocumento(this.getId_documento());
                            while (vec.hasMoreElements()) {
                                row = vec.nextElement();
                                row.settaRigaPrelevata();
                            }
                        }
                    }
                    // A paid document also marks all its parent documents as paid, using its own
                    // payment date.
                    if (this.getFlgPagata() == 1L) {
                        this.impostaPagato(this.getDataPagamento());
                        if (this.hasDocumentiPadre()) {
                            Vectumerator<Documento> vecPadri = this.findDocumentiPadre();
                            while (vecPadri.hasMoreElements()) {
                                Documento row = vecPadri.nextElement();
                                row.setFlgPagata(1L);
                                row.impostaPagato(this.getDataPagamento());
                            }
                        }
                    } else {
                        this.impostaNonPagato();
                    }
                }
            } catch (Exception e) {
                // Only the message is replaced, so the status stays as set by the last completed
                // step.
                rp.setMsg(e.getMessage());
            }
        }
        return rp;
    }

    /**
     * Shipping cost for an order. It combines a base cost from the delivery country, a courier
     * surcharge and a delivery-notice surcharge.
     */
    public double getDeliveryCostOrdine(Clifor clifor) {
        double delivCost = 0;
        double moreCost = 0;
        double warnCost = 0;

        if (clifor != null && clifor.getDBState() == 1) {
            DestinazioneDiversa dd = clifor.getCurrentDD();
            // The country of the current alternate destination is used when present, otherwise the
            // customer's country. A zero cost, or a customer not yet stored, falls back to the
            // P_DELIVERY_COST parameter.
            if (!dd.getId_nazioneDD().isEmpty()) {
                delivCost = dd.getNazioneDD().getCostoSpedizione();
            } else {
                delivCost = clifor.getNazione().getCostoSpedizione();
            }
            if (delivCost == 0) {
                delivCost = this.getParm(Cart.P_DELIVERY_COST).getNumeroDouble();
            }
        } else {
            delivCost = this.getParm(Cart.P_DELIVERY_COST).getNumeroDouble();

        }
        getId_tipoPagamento();
        // Payment types enabled for in-shop use make the whole cost 0, because the surcharges stay
        // at 0.
        if (this.getTipoPagamento().getFlgAbilitatoNegozio() == 1L) {
            delivCost = 0;
        } else {
            if (this.getTipoPagamento().getFlgAbilitatoCorriere() == 1L) {
                moreCost = this.getParm(Cart.P_MORE_COST).getNumeroDouble();
            } else {
                moreCost = 0;
            }
            if (this.getFlgAvvisoConsegna() == 1L) {
                warnCost = this.getParm(Cart.P_DELIVERY_WARN_COST).getNumeroDouble();
            } else {
                warnCost = 0;
            }
        }
        // Example: base 8.00 plus courier 2.50 plus notice 1.00 gives 11.50.
        DoubleOperator dop = new DoubleOperator(delivCost);
        dop.add(moreCost);
        dop.add(warnCost);

        return dop.getResult();
    }

    /**
     * Writes the rows of the invoice body into the PDF table. tipoCorpoFattura selects the
     * columns. 0 has every column. 1 has description, amount and VAT. 2 has description and a euro
     * amount. Any other value has the description only.
     */
    private void creaDocumentoCorpoFt(Document l_document, Table l_pdfCorpo, long tipoCorpoFattura) {
        // Values that are unset fall back to 10 rows per page, 35 description characters and a row
        // leading of 12.
        int righePerPagina = (int) this.getTipoDocumento().getRighePerPagina();
        if (righePerPagina <= 0) {
            righePerPagina = 10;
        }
        int maxCarDesc = (int) this.getTipoDocumento().getMaxCarDesc();
        if (maxCarDesc == 0) {
            maxCarDesc = 35;
        }
        int riga = 0;
        int idColDesc = 0;
        int cellLeadingRow = this.getDocLeadRow();
        if (cellLeadingRow == 0) {
            cellLeadingRow = 12;
        }
        Font PDF_frow = this.getTipoDocumento().getPdfFontRow();
        Font PDF_frowSmall = this.getTipoDocumento().getPdfFontRowSmall();

        NumberFormat nf = this.getNf();

        // Flag 1 prints the rows in reverse order.
        int ordineInverso = (this.getTipoDocumento().getFlgOrdinamentoRigheStampa() == 1) ? 1 : 0;

        Vectumerator vec = this.findRigheDocumento(0, 0, ordineInverso);
        int colSpanDescrizione = Documento.cols_FT_STD_[idColDesc];

        // Layouts 1 and 2 drop quantity, price and discount, so the description spans 23+4+4+2 =
        // 33 columns.
        if (tipoCorpoFattura == 1L || tipoCorpoFattura == 2L) {
            colSpanDescrizione = Documento.cols_FT_STD_[idColDesc] + Documento.cols_FT_STD_[1] + Documento.cols_FT_STD_[2] + Documento.cols_FT_STD_[3];
        }
        try {
            long resHasUsato = this.hasRigheConUsato();
            String s_note = this.getNote();
            // These mixed-use results add the exemption note of the margin-scheme VAT code to the
            // notes.
            if (resHasUsato == 1L || resHasUsato == 2L || resHasUsato == 5L || resHasUsato == 6L) {
                Iva ivaRM = new Iva(this.getApFull());

                ivaRM.findByPrimaryKey(this.getCodiceIvaRegimeMargine());
                s_note += "\n" + ivaRM.getNotaEsenzione();
            }
            ArrayList<RigaDocumentoItemPdf> alNote = RigaDocumentoItemPdf.getArrayListNota(s_note, 0, cols_FT_STD_, PDF_frow);
            // Position 0 prints the notes before the rows, even when they are empty. Position 1
            // prints them after the rows, only if they are not empty.
            if (this.getDocPosizioneNota() == 0L) {
                riga = this.inserisciRigaDocumento(alNote, idColDesc, riga, l_document, l_pdfCorpo, cellLeadingRow, vec.hasMoreElements());
            }
            while (vec.hasMoreElements()) {
                RigaDocumento row = (RigaDocumento) vec.nextElement();
                double quantita = row.getQuantita();
                String scontoS = (row.getSconto() > 0) ? nf.format(row.getSconto()) : "";
                String desc;
                double imponibile;
                double importo;
                // Rows whose VAT type is "R" never show the serial number. Other rows append it on
                // one line, with CR and LF removed.
                if (!row.getIva().getFlgTipo().equals("R")) {
                    desc = row.getDescrizioneRiga();
                    if (!row.getSeriale().isEmpty()) {
                        String temp = row.getSeriale().replace("\n", "");
                        temp = temp.replace("\r", "");
                        desc += "\nS/N " + temp;
                    }
                    if (row.getArticolo().isSuperGaranzia()) {
                        desc += " - Supergaranzia";
                    }
                    imponibile = row.getImponibile();
                    importo = row.getTotImponibileRigaConSconto();
                } else {
                    desc = row.getDescrizioneRiga();
                    if (row.getArticolo().isSuperGaranzia()) {
                        desc += " - Supergaranzia";
                    }
                    imponibile = row.getImponibile();
                    importo = row.getTotImponibileRigaConSconto();
                }

                // The registration number is shown only when the row has no serial number.
                if (row.getSeriale().isEmpty() && !row.getArticolo().getNMatricola().isEmpty()) {
                    desc += " Mat. N. " + row.getArticolo().getNMatricola();
                }

                if (!row.getNotaBarcode().isEmpty()) {
                    desc += " - " + row.getNotaBarcode();
                }

                String codIva = row.getIva().getDescrizioneRigaStampaAuto();
                if (!row.getNotaRigaDocumento().isEmpty()) {
                    desc += " " + row.getNotaRigaDocumento();
                }
                String descQta;
                // The unit of measure is prefixed unless the article type's flag is 1. Quantities
                // use the integer format when warehouse quantities are whole numbers.
                if (row.getArticolo().getTipo().getTipologiaArticolo().getFlgUdm() != 1) {
                    if (this.isQuantitaMagazzinoIntere()) {
                        descQta = row.getArticolo().getTipo().getTipologiaArticolo().getUdm() + " " + this.getNf0().format(quantita);
                    } else {
                        descQta = row.getArticolo().getTipo().getTipologiaArticolo().getUdm() + " " + nf.format(quantita);
                    }
                } else {
                    if (this.isQuantitaMagazzinoIntere()) {
                        descQta = this.getNf0().format(quantita);
                    } else {
                        descQta = nf.format(quantita);
                    }
                }

                ArrayList<RigaDocumentoItemPdf> dati = new ArrayList<RigaDocumentoItemPdf>();
                dati.add(new RigaDocumentoItemPdf(colSpanDescrizione, desc, PDF_frow));
                if (tipoCorpoFattura == 0L) {
                    dati.add(new RigaDocumentoItemPdf(Documento.cols_FT_STD_[1], descQta, PDF_frow, Element.ALIGN_RIGHT));
                    dati.add(new RigaDocumentoItemPdf(Documento.cols_FT_STD_[2], nf.format(imponibile), PDF_frow, Element.ALIGN_RIGHT));
                    dati.add(new RigaDocumentoItemPdf(Documento.cols_FT_STD_[3], scontoS, PDF_frow, Element.ALIGN_RIGHT));
                }
                if (tipoCorpoFattura != 0L && tipoCorpoFattura != 1L) {
                    if (tipoCorpoFattura == 2L) {
                        dati.add(new RigaDocumentoItemPdf(10, "€ " + nf.format(importo), PDF_frow, Element.ALIGN_RIGHT));
                    }
                } else {
                    dati.add(new RigaDocumentoItemPdf(Documento.cols_FT_STD_[4], nf.format(importo), PDF_frow, Element.ALIGN_RIGHT));
                    // VAT descriptions of 10 or more characters switch to the small font to fit
                    // the 6-column cell.
                    if (codIva.length() >= 10) {
                        dati.add(new RigaDocumentoItemPdf(6, codIva, PDF_frowSmall, Element.ALIGN_RIGHT));
                    } else {
                        dati.add(new RigaDocumentoItemPdf(6, codIva, PDF_frow, Element.ALIGN_RIGHT));
                    }
                }
                riga = this.inserisciRigaDocumento(dati, idColDesc, riga, l_document, l_pdfCorpo, cellLeadingRow, vec.hasMoreElements());
            }
            if (this.getDocPosizioneNota() == 1L) {
                if (!s_note.isEmpty()) {
                    riga = this.inserisciRigaDocumento(alNote, idColDesc, riga, l_document, l_pdfCorpo, cellLeadingRow, vec.hasMoreElements());
                }
            }
            // The body is padded with empty rows up to the rows per page. For example, 10 per page
            // with the position at 7 adds 3 blank rows.
            if ((righePerPagina - riga) > 0) {
                riga = inserisciRigheVuote((righePerPagina - riga), cols_FT_STD_, riga, l_document, l_pdfCorpo, cellLeadingRow);
            }

        } catch (Exception e) {
            // Any error stops filling the body, and the rows written so far stay in the table.
            handleDebug(e);
        }
    }

}
