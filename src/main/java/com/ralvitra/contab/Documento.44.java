package com.ralvitra.contab;
import com.ralvitra.anag.Clifor;
import com.ralvitra.anag.Users;
import com.ralvitra.common.CrontabInterface;
import com.ralvitra.common.StatusMsg;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.fattele.FEDatiTrasportoInterface;
import com.ralvitra.fattele.FatturaElettronicaInterface;
import com.ralvitra.util.DoubleOperator;
import com.ralvitra.util.Vectumerator;
import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
* Classe per il database della tabella DOCUMENTO.
*/
public class Documento extends _ContabAdapter implements Serializable, AddImgInterface, DocumentoInterface, CrontabInterface, FatturaElettronicaInterface, FEDatiTrasportoInterface{

   private long flgTipoGenerazione;


    /**
    * <p>Crea uno o pi&ugrave; documenti figli collegati al documento corrente.</p>
    * <p>Se il documento contiene righe di usato, le righe vengono ripartite tra il tipo di documento richiesto
    * e il tipo di documento usato generabile.</p>
    * @param l_id_clifor long identificativo del cliente del documento figlio (0 = cliente del documento corrente)
    * @param l_id_tipoDocumentoDaGenerare long tipo di documento da generare
    * @param operatore Users operatore che crea il documento figlio
    * @param creaBozza boolean se true si cerca un documento bozza esistente con lo stesso tipo e cliente
    * @param l_flgTipoCreazione long modalit&agrave; di creazione delle righe
    * @return ResParm esito e messaggio dell'operazione.
    */
    @Override
    public ResParm creaDocumentoFiglio(long l_id_clifor, long l_id_tipoDocumentoDaGenerare, Users operatore, boolean creaBozza, long l_flgTipoCreazione)
    {
      String TAG_THREAD_MSG = "CREAZIONE DOCUMENTO FIGLIO";
      StatusMsg.updateMsgByTag(getApFull(), TAG_THREAD_MSG, "inizio....");

      ResParm rp = new ResParm(true);
      if (getTipoDocumento().getTipologiaDocumento().getCodice() == 200)
      {
        rp.append(creaDocumentoFiglioDaDisposizioniTessitura(l_id_clifor, l_id_tipoDocumentoDaGenerare, operatore, creaBozza, l_flgTipoCreazione));
      }else
      {

        // Righe USATO
        long resRigheUsato = hasRigheConUsato();
        // A result of 0 means no used rows, so a single child is made from all rows.
        if (resRigheUsato == 0)
        {
          rp.append(creaDocumentoFiglioConControlloUsato(l_id_clifor, l_id_tipoDocumentoDaGenerare, operatore, creaBozza, l_flgTipoCreazione, false));

        }else
        {

          TipoDocumento tdDaGenerare = new TipoDocumento(getApFull());
          tdDaGenerare.findByPrimaryKey(l_id_tipoDocumentoDaGenerare);

          Vectumerator<DocPrel> vecDP;
          // An unknown type id yields no candidate, which ends in the error below.
          if (tdDaGenerare.getId_tipoDocumento() == 0)
          {
            vecDP = AB_EMPTY_VECTUMERATOR;
          }else
          {
            // The first returned type is taken as the used-document type for both used children.
            vecDP = getTipoDocumento().findDocGen(2L, tdDaGenerare.getId_tipologiaDocumento(), 1, 1);
          }
          if (vecDP.hasMoreElements())
          {
            DocPrel dpUsato = (DocPrel) vecDP.nextElement();
            long l_id_tipoDocumentoUSATO = dpUsato.getId_tipoDocumento();

            if (resRigheUsato == 2 || resRigheUsato == 4 || resRigheUsato == 6)
            {
              // Crea Documento contenente le righe NON USATO
              rp.append(creaDocumentoFiglioConControlloUsato(l_id_clifor, l_id_tipoDocumentoDaGenerare, operatore, creaBozza, l_flgTipoCreazione, false));
            }
            // hasRigheConUsato codes drive which children are made. 2, 4 and 6 make the non-used
            // child. 1, 2, 5 and 6 make the margin child. 3, 4, 5 and 6 make the non-margin used
            // child, so code 6 produces all three.
            if (resRigheUsato == 2 || resRigheUsato == 1 || resRigheUsato == 6 || resRigheUsato == 5)
            {
              // Crea Documento contenente le righe USATO con SOLO MARGINE
              rp.append(creaDocumentoFiglioConControlloUsato(l_id_clifor, l_id_tipoDocumentoUSATO, operatore, false, l_flgTipoCreazione, true));
            }
            if (resRigheUsato == 3 || resRigheUsato == 4 || resRigheUsato == 6 || resRigheUsato == 5)
            {
              // Crea Documento contenente le righe USATO non a margine
              rp.append(creaDocumentoFiglioConControlloUsato(l_id_clifor, l_id_tipoDocumentoUSATO, operatore, false, l_flgTipoCreazione, false));
            }

          }else
          {
            rp.setStatus(false);
            rp.setMsg("ERRORE! Non ho documenti di tipo usato come figlio.");
          }
        }
      }

      // The last message is shown, then the tag is removed, so nothing remains once the method
      // returns.
      StatusMsg.updateMsgByTag(getApFull(), TAG_THREAD_MSG, rp.getMsg());
      StatusMsg.deleteMsgByTag(getApFull(), TAG_THREAD_MSG);
      return rp;
    }

    private ResParm creaDocumentoFiglioConControlloUsato(long l_id_clifor, long l_id_tipoDocumentoFiglio, Users operatore, boolean creaBozza, long l_flgTipoCreazioneRiga, boolean seUsatoCreaRm)
    {
      // A customer id of 0 means the child uses the current document's customer.
      if (l_id_clifor == 0)
      {
        l_id_clifor = getId_clifor();
      }

      // A document that must be taken by prelievo never produces children here.
      if (getTipoDocumento().getFlgObbligoPrelievo() == 1L)
      {
        return new ResParm(false, "ERRORE! Figlio non generabile. Documento con obbligo di prelievo");
      }
      long righeCreate = 0;


      ResParm rp = new ResParm();
      ResParm rpRow = new ResParm();
      // When the DB state is not 1, an empty ResParm is returned and nothing is created.
      if (getDBState() == 1)
      {
        TipoDocumento tdGen = new TipoDocumento(getApFull());
        tdGen.findByPrimaryKey(l_id_tipoDocumentoFiglio);
        boolean isDocUsato = (tdGen.getFlgUsato() == 1);

        long resRigheUsato = hasRigheConUsato();

        //Controlli di base
        if (!isDocumentoFiglioCreabile())
        {
          rp.setStatus(false);
          rp.setMsg("Errore! Documento figlio non creabile...");
        }else if (!getTipoDocumento().isTipoDocGenerabile(l_id_tipoDocumentoFiglio))
        {
          rp.setStatus(false);
          rp.setMsg("Errore! Il tipo di documento " + tdGen.getDescrizioneCompleta() + " non \u00e8 generabile!");
        } else
        {
          TipoDocumento tdf = new TipoDocumento(getApFull());
          tdf.findByPrimaryKey(l_id_tipoDocumentoFiglio);

          // Se il documento figlio scarica dal magazzino, verifico che ci siano righe disponibili.
          if (tdf.getId_causaleMagazzino() != 0L && hasRigheDisponibili() == 0)
          {
            rp.setMsg("Errore! L'attuale documento non ha articoli disponibili per lo scarico mentre il documento figlio prevede lo scarico dal magazzino.");
          }else
          {
            Documento doc = new Documento(getApFull());


            // Cerca un documento BOZZA esistente con uguale tipo di documento
            if (creaBozza)
            {
              doc.findDocumentoBozza(l_id_tipoDocumentoFiglio, l_id_clifor);
            }

            // Se non trova il documento BOZZA imposto la testata del nuovo documento
            if (doc.getDBState() == 0)
            {
              doc.setId_tipoDocumento(l_id_tipoDocumentoFiglio);
              Clifor clienteDoc;

              // On a cash child, the customer is kept only when the current tipologia flag is 4
              // and the customer id is above 1. In every other cash case the child gets customer
              // 1, with the real customer used only for the price list.
              if (tdf.getId_tipoDocumento() == getId_docCassa())
              {
                if (getTipoDocumento().getFlgTipologia() == 4L)
                {
                  if (getId_clifor() > 1)
                  {
                    doc.setId_clifor(getId_clifor());
                    doc.setId_cliforListino(getId_clifor());
                    clienteDoc = doc.getCliforListino();
                  }else
                  {
                    clienteDoc = new Clifor(getApFull());
                  }
                } else
                {
                  doc.setId_clifor(1L);
                  doc.setId_cliforListino(l_id_clifor);
                  clienteDoc = doc.getCliforListino();
                }
              } else
              {
                doc.setId_clifor(l_id_clifor);
                clienteDoc = doc.getClifor();
              }

              if (operatore != null)
              {
                if (getId_tipoDocumento() == getId_docCassa())
                {
                  // Exactly one parent of tipologia code 4 passes on its user. A single parent of
                  // any other code leaves the user unset, and any other count uses the operator.
                  Vectumerator vecp = findDocumentiPadre();
                  // Con un solo documento padre di tipologia 4 ne eredito l'operatore
                  if (vecp.size() == 1)
                  {
                    Documento docp = (Documento) vecp.nextElement();
                    if (docp.getTipoDocumento().getTipologiaDocumento().getCodice() == 4L)
                    {
                      doc.setId_users(docp.getId_users());
                    }
                  } else
                  {
                    doc.setId_users(operatore.getId_users());
                  }
                } else if (getTipoDocumento().getFlgTipologia() == 4L)
                {
                  // With tipologia flag 4, the child gets no user.
                  doc.setId_users(0L);
                } else
                {
                  // imposto l'operatore passato
                  doc.setId_users(operatore.getId_users());
                }
              }else
              {
                doc.setId_users(getId_users());
              }

              doc.setNominativoDocumento(getNominativoDocumento());
              if (clienteDoc.getId_tipoPagamento() != 0L)
              {
                doc.setId_tipoPagamento(clienteDoc.getId_tipoPagamento());
              }else
              {
                doc.setId_tipoPagamento(getId_tipoPagamento());
              }
              doc.setDataDocumento(getToday());


              // Se il documento corrente è PAGATO, allora deve esserlo anche il figlio
              if (getFlgPagata() == 1)
              {
                doc.setFlgPagata(1);
                doc.setDescTransaction(getDescTransaction());
              }
            }// Fine crea Documento

            // The draft state is forced here, so a newly created child is also a draft.
            if (creaBozza)
            {
              doc.setFlgStato(0);
            }

            double accontiDiff = 0;
            double importiRighe = 0;
            // Only the part of the acconto not yet passed to earlier children is carried. Example:
            // acconto 100 with 60 already on children leaves 40.
            double totAcconti = getTotAccontiByDocumentoPadre(getId_documento());
            if (getAcconto() > totAcconti)
            {
              accontiDiff = getAcconto() - totAcconti;
            }

            doc.setNote(getNote());

            doc.setDataScadenzaPagamento(getDataScadenzaPagamento());
            doc.setFlgPagamentoDataFissa(getFlgPagamentoDataFissa());
            doc.setIban(getIban());
            doc.setBic(getBic());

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

            // ---------- SPESE ----------
            /* speseStd:
             * - 0: le spese vengono copiate sulla testata del documento figlio
             * - 1: le spese (con iva) vengono sommate all'imponibile della prima riga creata
             * - 2: le spese non vengono riportate
             */
            DoubleOperator totCosti = new DoubleOperator();
            long speseStd =0;
            if (!isDocUsato)// Non creo righe usato ma NON USATO
            {
              speseStd =0;
            }else if (resRigheUsato != 2 && resRigheUsato != 4 && resRigheUsato != 6)
            {
              if (seUsatoCreaRm) // USATO con righe MARGINE
              {
                if(resRigheUsato == 1)
                {
                  speseStd =1;
                }else
                {
                  speseStd =2;
                }
              }else if (resRigheUsato != 3 && resRigheUsato != 5)
              {
                speseStd =2;
              }else
              {
                speseStd =0;
              }
            }else
            {
              speseStd =2;
            }
            if (speseStd== 0)
            {
              doc.setSpeseTrasporto(getSpeseTrasporto());
              doc.setSpeseIncasso(getSpeseIncasso());
              doc.setSpeseAltre(getSpeseAltre());
              doc.setDescSpeseAltre(getDescSpeseAltre());
              doc.setId_ivaDoc(getId_ivaDoc());

              doc.setScontoIncondizionato(getScontoIncondizionato());
              doc.setAbbuono(getAbbuono());
            }
            if (speseStd ==1)
            {
              totCosti.add(getSpeseAltreConIva());
              totCosti.add(getSpeseIncassoConIva());
              totCosti.add(getSpeseTrasportoConIva());
            }


            doc.setOrdineCodiceCIG(getOrdineCodiceCIG());
            doc.setOrdineCodiceCUP(getOrdineCodiceCUP());

            // The child is saved before the rows so that its id exists for them.
            rp = doc.save();
            if (rp.getStatus())
            {
             if (l_flgTipoCreazioneRiga == 0L)
             {
                Vectumerator vec = findRigheDocumento(0, 0, 0);

                while (vec.hasMoreElements() && rp.getStatus())
                {
                  RigaDocumento row = (RigaDocumento) vec.nextElement();
                  boolean aggiungiRiga = false;

                  // Documento NON USATO
                  if (!isDocUsato && row.getArticolo().getFlgUsato() == 0)
                  {
                    aggiungiRiga = true;
                  }else if (isDocUsato && row.getArticolo().getFlgUsato() > 0)
                  {
                    if (seUsatoCreaRm && row.getIva().getFlgTipo().equals("R"))
                    {
                      aggiungiRiga = true;
                    }else if (!seUsatoCreaRm && !row.getIva().getFlgTipo().equals("R"))
                    {
                      aggiungiRiga = true;
                    }
                  }

                  // Rows already taken by an earlier child are never copied again.
                  if (aggiungiRiga && row.getFlgRigaPrelevata() == 0)
                  {
                    boolean isDisponibile = false;
                    double qta = row.getQuantita();
                    boolean totPrelevata = false;

                    // The child takes at most the stock on hand. Example: a row for 10 with stock
                    // 4 gives a child row of 4 and leaves the parent row at 6, still not taken.
                    // With stock 12 the child gets 10 and the parent row is flagged as taken.
                    if (tdf.getId_causaleMagazzino() == 0) // Il documento figlio non movimenta il magazzino
                    {
                      totPrelevata =true;
                      isDisponibile =true;
                    }else if ((row.getArticolo().getTipo().getFlgTipoMagazzino() == 2L && !row.getSeriale().equals(""))
                            || row.getArticolo().getTipo().getFlgTipoMagazzino() != 2L)
                    {
                      if (row.getId_articoloVariante() > 0)
                      {
                        // Zero or negative stock leaves isDisponibile false, so the row is skipped
                        // without error.
                        if (row.getArticoloVariante().getQuantitaAv() > 0)
                        {
                          if (row.getArticoloVariante().getQuantitaAv() < row.getQuantita())
                          {
                            qta = row.getArticoloVariante().getQuantitaAv();
                          }else
                          {
                            qta = row.getQuantita();
                            totPrelevata = true;
                          }
                          isDisponibile = true;
                        }
                      }else
                      {
                        if (row.getArticolo().getQuantita() > 0)
                        {
                          if (row.getArticolo().getQuantita() < row.getQuantita())
                          {
                            qta = row.getArticolo().getQuantita();
                          }else
                          {
                            qta = row.getQuantita();
                            totPrelevata = true;
                          }
                          isDisponibile = true;
                        }
                      }
                    }

                    // Creo il riga-documento
                    if (isDisponibile)
                    {
                      righeCreate++;
                      RigaDocumento rDoc = new RigaDocumento(getApFull());
                      rDoc.setId_documento(doc.getId_documento());
                      rDoc.setId_articolo(row.getId_articolo());
                      rDoc.setId_articoloVariante(row.getId_articoloVariante());
                      rDoc.setId_iva(row.getId_iva());
                      rDoc.setId_magFisico(row.getId_magFisico());
                      rDoc.setSeriale(row.getSeriale());

                      // Only the first created row absorbs the spese. Example: 10 and 5 of spese
                      // with IVA plus an imponibile of 100 gives 115 on that row.
                      if(righeCreate ==1 && totCosti.getResult() > 0 )
                      {
                        totCosti.add(row.getImponibile());
                        rDoc.setImponibile(totCosti.getResult());
                      }else
                      {
                        rDoc.setImponibile(row.getImponibile());
                      }

                      rDoc.setQuantita(qta);
                      rDoc.setQuantitaUdm(qta);
                      rDoc.setDescrizioneRiga(row.getDescrizioneRiga());
                      rDoc.setNotaRigaDocumento(row.getNotaRigaDocumento());
                      rDoc.setNotaBarcode(row.getNotaBarcode());
                      rDoc.setSconto(row.getSconto());
                      rDoc.setPercL1(row.getPercL1());
                      rDoc.setPercL2(row.getPercL2());
                      rDoc.setPercL3(row.getPercL3());
                      rDoc.setImporto(row.getImporto());

                      // The parent row's full discounted total is added even when qta was reduced
                      // by stock. The acconto limit below depends on this sum.
                      importiRighe += row.getTotImportoRigaConSconto();

                      // Collego la riga al documento e alla riga padre
                      rDoc.setId_documentoPadre(getId_documento());
                      rDoc.setId_rigaDocumentoPadre(row.getId_rigaDocumento());

                      // On a repair document every row's imponibile is replaced by the consuntivo,
                      // or by the preventivo when the consuntivo is not positive. This also
                      // replaces a spese amount folded in just above.
                      if (getId_tipoDocumento() == getId_docRiparazione())
                      {
                        if (getImportoConsuntivo() > 0)
                        {
                          rDoc.setImponibile(getImportoConsuntivo());
                        }else
                        {
                          rDoc.setImponibile(getImportoPreventivo());
                        }
                      }

                      if (doc.getTipoDocumento().getFlgImportoIva() == 1)
                      {
                        rDoc.setPrezzoPubblicoConIva(row.getImporto());
                      }
                      // The parent row is updated only after the child row saves. A failed child
                      // row leaves the parent row untouched and the loop continues.
                      rpRow = rDoc.save();
                      if(rpRow.getStatus())
                      {
                        rp.append(rpRow);
                        if (totPrelevata)
                        {
                          row.setFlgRigaPrelevata(1);
                          rp.append(row.superSave());

                        }else
                        {
                          row.setQuantita(row.getQuantita() - qta);
                          rp.append(row.superSave());

                        }
                      }
                    }
                  }
                }
              }else if (l_flgTipoCreazioneRiga == 1L)
              {
                // Mode 1 makes one summary row for the whole document, then marks every parent row
                // as taken. Any other mode creates no rows, so the child is deleted below.
                righeCreate++;
                RigaDocumento rDoc = new RigaDocumento(getApFull());
                rDoc.setId_documento(doc.getId_documento());
                rDoc.setId_iva(getId_ivaDoc());
                rDoc.setImponibile(getImponibileTotale());

                rDoc.setNr(1);
                rDoc.setDescrizioneRiga("Ns. documento " + getNumeroDocumentoCompleto() + " del " + getDataFormat().format(getDataDocumento()));
                rDoc.setImporto(getTotaleDocumento());

                importiRighe += getTotaleDocumento();

                // Collego la riga al documento padre
                rDoc.setId_documentoPadre(getId_documento());

                if (doc.getTipoDocumento().getFlgImportoIva() == 1)
                {
                  rDoc.setPrezzoPubblicoConIva(getTotaleDocumento());
                }
                rpRow = rDoc.save();
                if(rpRow.getStatus())
                {
                  Vectumerator vec = findRigheDocumento(0, 0, 0);

                  while (vec.hasMoreElements() && rp.getStatus())
                  {
                    RigaDocumento row = (RigaDocumento) vec.nextElement();
                    if (row.getFlgRigaPrelevata() == 0)
                    {
                      row.setFlgRigaPrelevata(1);
                      rp.append(row.superSave());
                    }
                  }
                }
              }
            }
            // rp is replaced by this save's result, so messages gathered from the row saves are
            // dropped.
            rp = doc.save();

            if (rp.getStatus())
            {
              // A child with no rows is deleted, so a failed attempt never leaves an empty
              // document.
              if (righeCreate == 0 )
              {
                rp = new ResParm(false);
                rp.setMsg("ERRORE! Nessun rigo prelevabile!");
                doc.delete();
              }else if (accontiDiff > 0)
              {
                // With nothing left to take, the child gets the whole remaining acconto. Otherwise
                // it gets the smaller of the row totals and the remainder. Example: remainder 40
                // with rows worth 25 gives 25.
                if (findTotRigheDocumentoDaPrelevare() == 0)
                {
                  doc.setAcconto(accontiDiff);
                }else
                {
                  if (importiRighe < accontiDiff )
                  {
                    doc.setAcconto(importiRighe);
                  }else
                  {
                    doc.setAcconto(accontiDiff);
                  }
                }
                doc.save();
              }

              if (operatore != null)
              {
                // The current document's user is replaced by the operator before the log line is
                // saved.
                setId_users(operatore.getId_users());
                StringBuffer sb = new StringBuffer();
                sb.append(getLogRecord());
                if (!getLogRecord().equals(""))
                {
                  sb.append("<br />");
                }
                sb.append("Creato Documento figlio ").append(tdGen.getDescrizione()).append(" da ").append(operatore.getCognomeNome()).append(" il ").append(getTimestampFormat().format(getTimestamp()));
                setLogRecord(sb.toString());
                save();
              }


              // Once no row is left to take, the current document is closed and marked as taken
              // with prenotazione state 90.
              if (findTotRigheDocumentoDaPrelevare()==0)
              {
                setFlgStato(1L);
                setFlgDocumentoPrelevato(1);
                setFlgStatoPrenotazione(90L);

                super.save();
              }
            }
          }// Fine controllo righe necessarie per il magazzino.
        }// Fine controllo tipo documento 'figlio' generabile dal tipo dell'attuale documento.
      }

      // The current document is reloaded on every path except the prelievo-obligation return. This
      // drops the in-memory changes made above.
      findByPrimaryKey(getId_documento()); // Ricarico il documento corrente.
      return rp;
    }

    /**
     * <code>findOrdiniTaglioAperti</code> Cerca gli ordini taglio aperti con lo stesso articolo del documento corrente.
     * @return Vectumerator<Documento> Collezione di ordini taglio (con lo stesso articolo di quello del corrente documento) aperti
     */
    public Vectumerator<Documento> findOrdiniTaglioAperti()
    {
      String s_Sql_Find = "select DISTINCT A.* from DOCUMENTO AS A INNER JOIN TIPO_DOCUMENTO AS B ON A.id_tipoDocumento=B.id_tipoDocumento ";
            s_Sql_Find += "inner join TIPOLOGIA_DOCUMENTO AS C ON C.id_tipologiaDocumento=B.id_tipologiaDocumento ";
            s_Sql_Find += "left join DOC_FIGLIO_PADRE AS E ON A.id_documento=E.id_documentoFiglio";

      String s_Sql_Order = " order by A.dataDocumento desc, A.id_esercizio desc, A.progDocumento desc";

      WcString wc = new WcString();
      wc.addWc("A.flgStato=1");


      // Only documents whose tipologia code is 210, in state 1, are returned.
      wc.addWc("C.codice=210");

      // The left join with a null check keeps only orders that are not children of another
      // document.
      wc.addWc("E.id_docFiglioPadre is null"); // Solo ordini che non sono figli di altri documenti

      // The article id is a long, so the concatenation always yields a number.
      wc.addWc("A.id_articolo="+getId_articolo());

      try {
        PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order);
        System.out.println(s_Sql_Find+wc.toString()+s_Sql_Order);
        return findRows(stmt);
      } catch (SQLException e) {
        handleDebug(e);
      }
      return AB_EMPTY_VECTUMERATOR;
    }

    /**
     * <code>getTipoGenerazione</code> Recupera la descrizione del valore di flgTipoGenerazione indicato.
     * @return String
     */
    public static final String getTipoGenerazione(long l_flgTipoGenerazione)
    {
      return DocPrel.getTipoGenerazione(l_flgTipoGenerazione);
    }
    public long getFlgTipoGenerazione()       { return flgTipoGenerazione; }
    public String getTipoGenerazione()        { return getTipoGenerazione(getFlgTipoGenerazione()); }

    public void setFlgTipoGenerazione(long flgTipoGenerazione)             {this.flgTipoGenerazione = flgTipoGenerazione;}
}
