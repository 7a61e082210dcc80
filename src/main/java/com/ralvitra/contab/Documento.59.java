package com.ralvitra.contab;
import com.ralvitra.anag.Clifor;
import com.ralvitra.anag.DestinazioneDiversa;
import com.ralvitra.anag.TipoPagamento;
import com.ralvitra.anag.Users;
import com.ralvitra.cart.Cart;
import com.ralvitra.common.CrontabInterface;
import com.ralvitra.common.StatusMsg;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.db.ResParm;
import com.ralvitra.fattele.FEDatiTrasportoInterface;
import com.ralvitra.fattele.FatturaElettronicaInterface;
import com.ralvitra.tex.lav.LavPezza;
import com.ralvitra.util.DoubleOperator;
import com.ralvitra.util.Vectumerator;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class Documento extends _ContabAdapter implements Serializable, AddImgInterface, DocumentoInterface, CrontabInterface  ,FatturaElettronicaInterface , FEDatiTrasportoInterface {

    private String notaMail;
    private long flgWwwTipoOrdine;
    private double wwwCostoOrdine;
    private double wwwCostoSpedizione;
    private double wwwCostoTariffa;
    private long id_rigaBollaAtr;

    /**
     * Crea il documento figlio (fattura) a partire dalle righe della
     * disposizione di tessitura.
     *
     * @param l_id_clifor cliente del documento figlio, 0 per usare quello della disposizione
     * @param l_id_tipoDocumentoFiglio tipo del documento da generare
     * @param operatore operatore che genera il documento
     * @param creaBozza cerca e riusa un documento in bozza
     * @param l_flgTipoCreazioneRiga 0 per generare le righe
     * @param hsDdtDaFatturare ddt già scelti per la fatturazione
     * @return esito dell'operazione
     */
    public ResParm creaDocumentoFiglioDaDisposizioniTessitura(long l_id_clifor, long l_id_tipoDocumentoFiglio,
            Users operatore, boolean creaBozza, long l_flgTipoCreazioneRiga, HashMap<Long, Documento> hsDdtDaFatturare) {
        // 0 means the child goes to the disposition's own client.
        if (l_id_clifor == 0L) {
            l_id_clifor = getId_clifor();
        }
        String TAG_THREAD_MSG = "CREAZIONE FT TESSITURA";
        StatusMsg.updateMsgByTag(getApFull(), TAG_THREAD_MSG,
                new StringBuilder(String.valueOf(getClifor().getCognomeNome())).append(" ")
                .append(getNumeroDocumentoCompleto()).toString());
        if (getTipoDocumento().getFlgObbligoPrelievo() == 1L) {
            return new ResParm(false, "ERRORE! Figlio non generabile. Documento con obbligo di prelievo");
        }
        long righeCreate = 0L;
        ResParm rp = new ResParm();
        ResParm rpRow = new ResParm();
        // Only a loaded disposition (DBState 1) can generate a child. Otherwise nothing is created
        // and rp is returned as built.
        if (getDBState() == 1) {
            TipoDocumento tdGen = new TipoDocumento(getApFull());
            tdGen.findByPrimaryKey(l_id_tipoDocumentoFiglio);
            LavPezza lavPezza = new LavPezza(getApFull());
            if (!isDocumentoFiglioCreabile()) {
                rp.setStatus(false);
                rp.setMsg("Errore! Documento figlio non creabile...");
            } else if (!getTipoDocumento().isTipoDocGenerabile(l_id_tipoDocumentoFiglio)) {
                rp.setStatus(false);
                rp.setMsg(new StringBuilder("Errore! Il tipo di documento ").append(tdGen.getDescrizioneCompleta())
                        .append(" non \u00e8 generabile!").toString());
            } else {
                TipoDocumento tdf = new TipoDocumento(getApFull());
                tdf.findByPrimaryKey(l_id_tipoDocumentoFiglio);
                Documento doc = new Documento(getApFull());
                // A draft found by findDocumentoBozza keeps its own type, client, payment and
                // date. The fields copied from line 102 on are overwritten in both cases.
                if (creaBozza) {
                    doc.findDocumentoBozza(l_id_tipoDocumentoFiglio, l_id_clifor);
                }
                /* Nessuna bozza trovata: nuovo documento */
                if (doc.getDBState() == 0) {
                    doc.setId_tipoDocumento(l_id_tipoDocumentoFiglio);
                    doc.setId_clifor(l_id_clifor);
                    Clifor clienteDoc = doc.getClifor();
                    if (operatore != null) {
                        doc.setId_users(getId_users());
                    }
                    doc.setNominativoDocumento(getNominativoDocumento());
                    // The client's own payment type wins. The disposition's is the fallback when
                    // the client has none.
                    if (clienteDoc.getId_tipoPagamento() != 0L) {
                        doc.setId_tipoPagamento(clienteDoc.getId_tipoPagamento());
                    } else {
                        doc.setId_tipoPagamento(getId_tipoPagamento());
                    }
                    doc.setDataDocumento(getToday());
                }
                // A child created in draft mode starts in flgStato 0, whether it was found or just
                // created.
                if (creaBozza) {
                    doc.setFlgStato(0L);
                }
                double accontiDiff = 0.0;
                double importiRighe = 0.0;
                /* Acconto residuo non ancora riportato sui documenti figli */
                double totAcconti = getTotAccontiByDocumentoPadre(getId_documento());
                // Residual advance not yet carried to child documents. If the parent's acconto is
                // not above what is already carried, accontiDiff stays 0 and no advance is set.
                if (getAcconto() > totAcconti) {
                    accontiDiff = getAcconto() - totAcconti;
                }
                doc.setNote(getNote());
                doc.setDataScadenzaPagamento(getDataScadenzaPagamento());
                doc.setFlgPagamentoDataFissa(getFlgPagamentoDataFissa());
                doc.setIban(getIban());
                doc.setId_destinazioneDiversa(getId_destinazioneDiversa());
                doc.setPresso(getPresso());
                doc.setIndirizzoSped(getIndirizzoSped());
                doc.setNumeroCivicoSped(getNumeroCivicoSped());
                doc.setCittaSped(getCittaSped());
                doc.setProvinciaSped(getProvinciaSped());
                doc.setCapSped(getCapSped());
                doc.setId_nazioneSped(getId_nazioneSped());
                doc.setNColli(getNColli());
                doc.setKgLordo(getKgLordo());
                doc.setKgNetto(getKgNetto());
                doc.setVolume(getVolume());
                doc.setId_causaleTrasporto(getId_causaleTrasporto());
                doc.setId_vettore(getId_vettore());
                doc.setFlgTrasporto(getFlgTrasporto());
                doc.setId_aspetto(getId_aspetto());
                doc.setId_porto(getId_porto());
                doc.setNotePagamento(getNotePagamento());
                doc.setNotaSpedizione(getNotaSpedizione());
                doc.setNote(getNote());
                doc.setNotaAggiuntiva(getNotaAggiuntiva());
                doc.setNotaMail(getNotaMail());
                doc.setRiferimento(getRiferimento());
                doc.setDataRiferimento(getDataRiferimento());
                DoubleOperator totCosti = new DoubleOperator();
                long speseStd = 0L;
                speseStd = 0L;
                if (speseStd == 0L) {
                    doc.setSpeseTrasporto(getSpeseTrasporto());
                    doc.setSpeseIncasso(getSpeseIncasso());
                    doc.setSpeseAltre(getSpeseAltre());
                    doc.setDescSpeseAltre(getDescSpeseAltre());
                    doc.setId_ivaDoc(getId_ivaDoc());
                    doc.setScontoIncondizionato(getScontoIncondizionato());
                    doc.setAbbuono(getAbbuono());
                }
                if (speseStd == 1L) {
                    totCosti.add(getSpeseAltreConIva());
                    totCosti.add(getSpeseIncassoConIva());
                    totCosti.add(getSpeseTrasportoConIva());
                }
                // The first save gives the child its id, which every new row needs through
                // doc.getId_documento().
                rp = doc.save();
                // Rows are built only when l_flgTipoCreazioneRiga is 0. With any other value
                // righeCreate stays 0, and the child is deleted below with "Nessun rigo
                // prelevabile".
                if (rp.getStatus() && l_flgTipoCreazioneRiga == 0L) {
                    /* Riga di annodatura, solo se non già fatturata */
                    RigaDocumento rdAnnodatura = new RigaDocumento(getApFull());
                    // A row id of 0 means this disposition's annodatura is not on any invoice yet.
                    // It is added only with a positive price, and it counts toward righeCreate.
                    rdAnnodatura.findRigaAnnodaturaByDocumentoPadre(getId_documento());
                    if (rdAnnodatura.getId_rigaDocumento() == 0L) {
                        if (getPrezzoAnnodatura() > 0.0) {
                            righeCreate += 1L;
                            RigaDocumento rDoc = new RigaDocumento(getApFull());
                            rDoc.setId_documento(doc.getId_documento());
                            rDoc.setId_documentoPadre(getId_documento());
                            rDoc.setDescrizioneRiga(new StringBuilder("Annodatura disp. ")
                                    .append(getNumeroDocumentoCompleto()).toString());
                            rDoc.setRifTipoArticolo(21L);
                            rDoc.setNr(1.0);
                            rDoc.setImponibile(getPrezzoAnnodatura());
                            rpRow = addRigaDocumento(doc, rDoc);
                            if (rpRow.getStatus()) {
                                rp.append(rpRow);
                            }
                        }
                    } else {
                        System.out.println(new StringBuilder("Annodatura della disposizione ")
                                .append(getNumeroDocumentoCompleto()).append(" fatturata con ft ")
                                .append(rdAnnodatura.getDocumento().getNumeroDocumentoCompleto()).toString());
                    }
                    Vectumerator vec = findRigheDocumento(0, 0, 0);
                    // The loop ends as soon as rp reports a failure. Only rows not yet prelevate
                    // are turned into invoice rows.
                    while (vec.hasMoreElements() && rp.getStatus()) {
                        RigaDocumento row = (RigaDocumento) vec.nextElement();
                        if (row.getFlgRigaPrelevata() == 0L) {
                            righeCreate += 1L;
                            RigaDocumento rDoc = new RigaDocumento(getApFull());
                            rDoc.setId_documento(doc.getId_documento());
                            rDoc.setId_iva(getCodiceIvaVendStd());
                            rDoc.setId_magFisico(row.getId_magFisico());
                            rDoc.setSeriale(row.getSeriale());
                            if (getPrezzo1000Colpi() > 0.0) {
                                double totPezzeInviateDaFatturare = lavPezza.getTotPezzeInviateDaFatturareByRigaDocumentoDTESS(row.getId_rigaDocumento(),
                                        hsDdtDaFatturare);
                                double totMetriInviateDaFatturare = lavPezza.getTotMetriDaFatturareByRigaDocumentoDTESS(row.getId_rigaDocumento(),
                                        hsDdtDaFatturare);
                                // A row is written only if both totals, filtered by the same
                                // hsDdtDaFatturare, are positive. Otherwise no invoice row comes
                                // from this disposition row.
                                if (totPezzeInviateDaFatturare > 0.0 && totMetriInviateDaFatturare > 0.0) {
                                    StringBuilder sb = new StringBuilder(row.getDescrizioneRiga());
                                    sb.append(" ");
                                    sb.append("Tela ");
                                    sb.append(getRiferimento());
                                    sb.append(" Pz. ");
                                    sb.append(totPezzeInviateDaFatturare);
                                    sb.append(" Mt. ");
                                    sb.append(getNf().format(totMetriInviateDaFatturare));
                                    sb.append(" Colpi al Dm ");
                                    sb.append(row.getNumColpiDM());
                                    sb.append(" Rif. DDT ");
                                    Vectumerator<LavPezza> vecLavPezza = lavPezza.findPezzeInviateDaFatturareByRIGADocumento(row.getId_rigaDocumento(),
                                            hsDdtDaFatturare);
                                    /* Bolle e righe di bolla delle pezze inviate */
                                    HashMap<Long, Documento> hmBolle = new HashMap<>();
                                    HashMap<Long, RigaDocumento> hmRDBolle = new HashMap<>();
                                    while (vecLavPezza.hasMoreElements()) {
                                        LavPezza rowLP = (LavPezza) vecLavPezza.nextElement();
                                        if (!hmBolle.containsKey(rowLP.getRigaDocumentoBolla().getId_documento())) {
                                            hmBolle.put(rowLP.getRigaDocumentoBolla().getId_documento(),
                                                    rowLP.getRigaDocumentoBolla().getDocumento());
                                        }
                                        if (!hmRDBolle.containsKey(rowLP.getId_rigaDocumentoBolla())) {
                                            hmRDBolle.put(rowLP.getId_rigaDocumentoBolla(),
                                                    rowLP.getRigaDocumentoBolla());
                                        }
                                    }
                                    for (Map.Entry<Long, Documento> me : hmBolle.entrySet()) {
                                        sb.append(me.getValue().getNumeroDocumento());
                                        sb.append(" ");
                                    }
                                    rDoc.setDescrizioneRiga(sb.toString());
                                    /* Migliaia di colpi: metri * 10 * colpi al dm / 1000 */
                                    DoubleOperator numeroColpi = new DoubleOperator(totMetriInviateDaFatturare);
                                    numeroColpi.multiply(10);
                                    numeroColpi.multiply(row.getNumColpiDM());
                                    numeroColpi.divide(1000.0F);
                                    rDoc.setNr(numeroColpi.getResult());
                                    rDoc.setImponibile(getPrezzo1000Colpi());
                                    // importiRighe adds up the parent rows' discounted amounts,
                                    // not the colpi amount of the new row. It only serves as the
                                    // cap on the advance.
                                    importiRighe += row.getTotImportoRigaConSconto();
                                    rDoc.setId_documentoPadre(row.getId_documento());
                                    rDoc.setId_rigaDocumentoPadre(row.getId_rigaDocumento());
                                    rDoc.setRifTipoArticolo(20L);
                                    rpRow = addRigaDocumento(doc, rDoc);
                                    if (rpRow.getStatus()) {
                                        rp.append(rpRow);
                                        /* Collega le righe di bolla alla nuova riga di fattura */
                                        for (Map.Entry<Long, RigaDocumento> me : hmRDBolle.entrySet()) {
                                            me.getValue().setId_rigaDocumentoPadre(rDoc.getId_rigaDocumento());
                                            me.getValue().setId_documentoPadre(rDoc.getId_documento());
                                            rp.append(me.getValue().save());
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // The result of this second save replaces rp, so this save decides the returned
                // status.
                rp = doc.save();
                if (rp.getStatus()) {
                    if (righeCreate == 0L) {
                        rp = new ResParm(false);
                        rp.setMsg("ERRORE! Nessun rigo prelevabile!");
                        doc.delete();
                    } else if (accontiDiff > 0.0) {
                        if (findTotRigheDocumentoDaPrelevare() == 0L) {
                            doc.setAcconto(accontiDiff);
                        } else if (importiRighe < accontiDiff) {
                            doc.setAcconto(importiRighe);
                        } else {
                            doc.setAcconto(accontiDiff);
                        }
                        doc.save();
                    }
                    // The log line is added to the disposition, not the child. The "<br />"
                    // separator is added only when a log already exists.
                    if (operatore != null) {
                        setId_users(operatore.getId_users());
                        StringBuffer sb = new StringBuffer();
                        sb.append(getLogRecord());
                        if (!getLogRecord().equals("")) {
                            sb.append("<br />");
                        }
                        sb.append("Creato Documento figlio ");
                        sb.append(tdGen.getDescrizione());
                        sb.append(" da ");
                        sb.append(operatore.getCognomeNome());
                        sb.append(" il ");
                        sb.append(getTimestampFormat().format(getTimestamp()));
                        setLogRecord(sb.toString());
                        save();
                    }
                    /* Disposizione interamente prelevata */
                    if (findTotRigheDocumentoDaPrelevare() == 0L) {
                        setFlgStato(1L);
                        setFlgDocumentoPrelevato(1L);
                        setFlgStatoPrenotazione(90L);
                        super.save();
                    }
                }
            }
        }
        // The disposition is reloaded from the database whatever the outcome, so the caller sees
        // the stored state.
        findByPrimaryKey(getId_documento());
        StatusMsg.deleteMsgByTag(getApFull(), TAG_THREAD_MSG);
        return rp;
    }

    /**
     * Only one mail thread may run. A second call returns false without starting another.
     */
    public final ResParm startInvioMailClifor(DocumentoCR CR, String path, String testoAgg) {
        if (!isThreadAttivo()) {
            new ThreadSendMailClifor(CR, path, testoAgg);
            return new ResParm(true, "Thread Invio Mail a clienti avviato");
        }
        return new ResParm(false, "ATTENZIONE!! Thread in esecuzione!!!");
    }

    /**
     * Aggiorna sconti e spese dell'ordine web al cambio del tipo di pagamento.
     *
     * @param l_tipoPagamento nuovo tipo di pagamento
     * @return esito dell'operazione
     */
    public ResParm cCaggiornaOrdineWwwByTipoPagamento(TipoPagamento l_tipoPagamento) {
        ResParm rp = new ResParm(true);
        // Applies only to saved documents of the web-order type. Otherwise rp is returned
        // unchanged as true.
        if (getId_documento() > 0L && getId_tipoDocumento() == getId_docOrdineWWW()) {
            // Row discounts are rewritten only when the web discount percentage changes. New
            // sconto = payment percentage + unconditional percentage, e.g. 3 + 5 = 8 on every row.
            if (l_tipoPagamento.getPercWwwSconto() != getTipoPagamento().getPercWwwSconto()) {
                DoubleOperator dop = new DoubleOperator(l_tipoPagamento.getPercWwwSconto());
                dop.add(getPercScontoIncondizionato());
                double nuovoSconto = dop.getResult();
                Vectumerator<RigaDocumento> row = findRigheDocumento(0, 0, 0);
                while (row.hasMoreElements()) {
                    RigaDocumento rd = (RigaDocumento) row.nextElement();
                    rd.setSconto(nuovoSconto);
                    rp = addRigaDocumento(this, rd);
                    // The first failing row stops the update. Rows already changed stay changed,
                    // and the payment type is not switched.
                    if (!rp.getStatus()) {
                        return rp;
                    }
                }
            }
            if (l_tipoPagamento.getFlgAbilitatoNegozio() != getTipoPagamento().getFlgAbilitatoNegozio()) {
                // A payment enabled for the shop sets transport costs to 0.
                if (l_tipoPagamento.getFlgAbilitatoNegozio() == 1L) {
                    setSpeseTrasporto(0.0);
                } else {
                    double totaleRigheConIva = getImportoTotaleRigheCorrispettivi();
                    // A negative threshold parameter turns off free delivery. Example: threshold
                    // 50 and total 60 gives free delivery.
                    if (getParm(Cart.P_DELIVERY_FREE_ABOVE).getNumeroDouble() >= 0.0
                            && totaleRigheConIva >= getParm(Cart.P_DELIVERY_FREE_ABOVE).getNumeroDouble()) {
                        System.out.println(new StringBuilder("free above: ")
                                .append(getParm(Cart.P_DELIVERY_FREE_ABOVE).getNumeroDouble()).append(" totCart:")
                                .append(totaleRigheConIva).toString());
                        setSpeseTrasporto(0.0);
                    } else {
                        double delivCost = 0.0;
                        // The cost comes from the shipping nation first, then the client's current
                        // alternative destination, then the client's nation. The default cost
                        // parameter is used only in the fallback branch, when that cost is 0.
                        if (!getId_nazioneSped().isEmpty()) {
                            delivCost = getNazioneSped().getCostoSpedizione();
                        } else {
                            DestinazioneDiversa dd = getClifor().getCurrentDD();
                            if (!dd.getId_nazioneDD().isEmpty()) {
                                delivCost = dd.getNazioneDD().getCostoSpedizione();
                            } else {
                                delivCost = getClifor().getNazione().getCostoSpedizione();
                            }
                            if (delivCost == 0.0) {
                                delivCost = getParm(Cart.P_DELIVERY_COST).getNumeroDouble();
                            }
                        }
                        // The computed cost is stored as speseAltre. speseTrasporto is left as it
                        // is in this branch.
                        setSpeseAltre(delivCost);
                    }
                }
            }
            if (rp.getStatus()) {
                setId_tipoPagamento(l_tipoPagamento.getId_tipoPagamento());
                rp = save();
            }
        }
        return rp;
    }

    /**
     * Once payment is under way, shipping is never a quote. Otherwise the shipping nation's flag
     * decides, falling back to the client's nation when no shipping nation is set.
     */
    public boolean isSpeseSpedizioneWwwPreventivo() {
        if (getFlgProcediPagamento() == 1L) {
            return false;
        }
        if (!getId_nazioneSped().isEmpty()) {
            if (getNazioneSped().getFlgPreventivoWww() == 0L) {
                return false;
            }
            return true;
        }
        if (getClifor().getNazione().getFlgPreventivoWww() == 0L) {
            return false;
        }
        return true;
    }

    public String getNotaMail() {
        // Never returns null. A missing note reads as an empty string, and stored values are
        // trimmed.
        return notaMail == null ? "" : notaMail.trim();
    }

    public void setNotaMail(String notaMail) {
        this.notaMail = notaMail;
    }

    /**
     * @return the flgWwwTipoOrdine
     */
    public long getFlgWwwTipoOrdine() {
        return flgWwwTipoOrdine;
    }

    /**
     * @param flgWwwTipoOrdine the flgWwwTipoOrdine to set
     */
    public void setFlgWwwTipoOrdine(long flgWwwTipoOrdine) {
        this.flgWwwTipoOrdine = flgWwwTipoOrdine;
    }

    /**
     * @return the wwwCostoOrdine
     */
    public double getWwwCostoOrdine() {
        return wwwCostoOrdine;
    }

    /**
     * Total of order cost, shipping cost and payment tariff.
     */
    public double getWwwTotaleCosti() {
        DoubleOperator dop = new DoubleOperator(getWwwCostoOrdine());
        dop.add(getWwwCostoSpedizione());
        dop.add(getWwwCostoTariffa());
        return dop.getResult();
    }

    /**
     * Imponibile minus the total www costs. It can be negative.
     */
    public double getWwwNettoOrdine() {
        DoubleOperator dop = new DoubleOperator(getImponibileTotale());
        dop.subtract(getWwwTotaleCosti());
        return dop.getResult();
    }

    /**
     * Ricaviamo il netto in %
     *
     * @return
     */
    public double getWwwNettoOrdinePerc() {
        // Guards the division against zero costs. Example: imponibile 150 over costs 100 gives
        // (1.5 − 1) × 100 = 50, the net as a percentage of costs.
        if (getWwwTotaleCosti() > 0) {
            DoubleOperator dop = new DoubleOperator(getImponibileTotale());
            dop.setScale(4, BigDecimal.ROUND_HALF_DOWN);
            dop.divide(getWwwTotaleCosti());
            dop.subtract(1);
            dop.multiply(100);
            return dop.getResult();
        } else {
            return 0;
        }
    }

    /**
     * Permette di calcolare il costo AMAZON-EBAY-WWW
     */
    public void calcolaCostiWww() {
        // Each www cost is filled only when still unset (0, or not positive), so a stored value is
        // never recomputed. Only the tariff is forced to 0 when flgWwwTipoOrdine is 0 with a
        // non-ecommerce payment, or when it is any value other than 0, 1 or 2.
        if (getWwwCostoSpedizione() == 0) {
            setWwwCostoSpedizione(getSpeseTrasporto());
        }

        DoubleOperator costoOrdine = new DoubleOperator();
        Vectumerator vec = findRigheDocumento(0, 0, 0);
        while (vec.hasMoreElements()) {
            RigaDocumento row = (RigaDocumento) vec.nextElement();
            // Order cost = sum of the article's net cost × quantity over all rows.
            costoOrdine.add(row.getArticolo().getCostoNetto() * row.getQuantita());
        }

        if (getWwwCostoOrdine() <= 0) {
            setWwwCostoOrdine(costoOrdine.getResult());
        }

        if (getFlgWwwTipoOrdine() == 0) {
            if (getTipoPagamento().getFlgTipoPagamentoEcommerce() == 1) {
                // Commission = total × default percentage / 100 + fixed fee. Example: total 200 at
                // 3% with fee 0.35 gives 6.35.
                DoubleOperator commissione = new DoubleOperator(getTotaleDocumento());
                commissione.multiply(getTipoPagamento().getWwwCommissionePercDefault());
                commissione.divide(100.0F);
                commissione.add(getTipoPagamento().getWwwTariffaFissa());
                if (getWwwCostoTariffa() <= 0) {
                    setWwwCostoTariffa(commissione.getResult());
                }
            } else {
                setWwwCostoTariffa(0);
            }
        } else if (getFlgWwwTipoOrdine() == 1) {
            // Order type 1 forces the eBay payment type and 2 the Amazon one. The default
            // percentage and fixed fee are then read from getTipoPagamento().
            setId_tipoPagamento(TipoPagamento.getTipoPagamentoEbay(getApFull()).getId_tipoPagamento());
            DoubleOperator commissione = new DoubleOperator();
            // The cost loop above has consumed the enumeration, so it is rewound before the
            // commission loop.
            vec.moveFirst();
            while (vec.hasMoreElements()) {
                getTipoPagamento();
                RigaDocumento row = (RigaDocumento) vec.nextElement();
                DoubleOperator comRow = new DoubleOperator(row.getTotImportoRigaConSconto());
                // A positive commission on the article type overrides the payment type's default
                // percentage for that row.
                if (row.getArticolo().getTipo().getEbayCommissione() > 0) {
                    comRow.multiply(row.getArticolo().getTipo().getEbayCommissione());
                } else {
                    comRow.multiply(getTipoPagamento().getWwwCommissionePercDefault());
                }
                comRow.divide(100.0F);
                commissione.add(comRow);
            }

            commissione.add(getTipoPagamento().getWwwTariffaFissa());
            if (getWwwCostoTariffa() <= 0) {
                setWwwCostoTariffa(commissione.getResult());
            }
        } else if (getFlgWwwTipoOrdine() == 2) {
            setId_tipoPagamento(TipoPagamento.getTipoPagamentoAmazon(getApFull()).getId_tipoPagamento());
            DoubleOperator commissione = new DoubleOperator();
            vec.moveFirst();
            while (vec.hasMoreElements()) {
                getTipoPagamento();
                RigaDocumento row = (RigaDocumento) vec.nextElement();
                DoubleOperator comRow = new DoubleOperator(row.getTotImportoRigaConSconto());
                if (row.getArticolo().getTipo().getAmazonCommissione() > 0) {
                    comRow.multiply(row.getArticolo().getTipo().getAmazonCommissione());
                } else {
                    comRow.multiply(getTipoPagamento().getWwwCommissionePercDefault());
                }
                comRow.divide(100.0F);
                commissione.add(comRow);
            }
            commissione.add(getTipoPagamento().getWwwTariffaFissa());
            if (getWwwCostoTariffa() <= 0) {
                setWwwCostoTariffa(commissione.getResult());
            }
        } else {
            setWwwCostoTariffa(0);
        }
    }

    /**
     * @param wwwCostoOrdine the wwwCostoOrdine to set
     */
    public void setWwwCostoOrdine(double wwwCostoOrdine) {
        this.wwwCostoOrdine = wwwCostoOrdine;
    }

    /**
     * @return the wwwCostoSpedizione
     */
    public double getWwwCostoSpedizione() {
        return wwwCostoSpedizione;
    }

    /**
     * @param wwwCostoSpedizione the wwwCostoSpedizione to set
     */
    public void setWwwCostoSpedizione(double wwwCostoSpedizione) {
        this.wwwCostoSpedizione = wwwCostoSpedizione;
    }

    /**
     * @return the wwwCostoTariffa
     */
    public double getWwwCostoTariffa() {
        return wwwCostoTariffa;
    }

    /**
     * @param wwwCostoTariffa the wwwCostoTariffa to set
     */
    public void setWwwCostoTariffa(double wwwCostoTariffa) {
        this.wwwCostoTariffa = wwwCostoTariffa;
    }

    /**
     * @return the id_rigaBollaAtr
     */
    public long getId_rigaBollaAtr() {
        return id_rigaBollaAtr;
    }

    /**
     * @param id_rigaBollaAtr the id_rigaBollaAtr to set
     */
    public void setId_rigaBollaAtr(long id_rigaBollaAtr) {
        this.id_rigaBollaAtr = id_rigaBollaAtr;
    }
}
