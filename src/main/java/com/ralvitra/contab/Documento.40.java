package com.ralvitra.contab;

import com.ralvitra.common.CrontabInterface;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.db.ResParm;
import com.ralvitra.fattele.FEDatiTrasportoInterface;
import com.ralvitra.fattele.FatturaElettronicaInterface;
import com.ralvitra.util.AbMessages;
import com.ralvitra.util.StringTokenizer;
import java.io.Serializable;
import java.util.ArrayList;

public class Documento extends _ContabAdapter implements Serializable, AddImgInterface, DocumentoInterface,CrontabInterface, FatturaElettronicaInterface, FEDatiTrasportoInterface {

    private String ibanCF;
    private long id_cliforPrecedente;
    private String bancaCFDesc;
    private double percScontoIncondizionato;
    
    /**
     * Validates stock and serials for a fabric row and then saves it under doc. Every failure
     * returns a ResParm with status false and a message instead of throwing. Being static
     * synchronized, this method and addRigaDocumentoOld share one lock on the class within the
     * JVM.
     */
    public static final synchronized ResParm addRigaDocumentoTessuto(DocumentoInterface doc, RigaDocumento row, long l_flgCodiceRiga) {
        // A failed checkEMSTA on the document blocks any row from being added, and its message is
        // prefixed.
        ResParm rp = doc.checkEMSTA();
        if (!rp.getStatus()) {
            return (new ResParm(false, "ATTENZIONE! Tentativo di aggiungere una riga documento: " + rp.getMsg()));
        }
        RigaDocumento RD = new RigaDocumento(doc.getApFull());
        double l_quantitaDisponibileMagPartenza = 0,
                l_quantitaDisponibileTuttiMagazziniInterniEsterni = 0,
                l_quantitaDisponibileMagazziniInterni = 0;
        long l_id_magFisicoPartenza, l_id_magFisicoArrivo;
        // l_flgCodiceRiga 0 uses the document's first departure and arrival warehouses. Any other
        // value uses the second pair, and only 1 also marks the row with flgCodiceRiga.
        if (l_flgCodiceRiga == 0) {
             l_id_magFisicoPartenza = row.getDocumento().getId_magFisicoPartenza();
             l_id_magFisicoArrivo = row.getDocumento().getId_magFisicoArrivo();
        } else {
            l_id_magFisicoPartenza = row.getDocumento().getId_magFisicoPartenza2();
            l_id_magFisicoArrivo = row.getDocumento().getId_magFisicoArrivo2();
       
        }
        rp = new ResParm(true);
        RigaDocumento rowOnDb = new RigaDocumento(doc.getApFull());
        rowOnDb.findByPrimaryKey(row.getId_rigaDocumento());
        // A serial on an article with flgTipoMagazzino 2 stands for a single unit, so the quantity
        // is forced to 1.
        if (!row.getSeriale().trim().isEmpty() && row.getArticoloTessuto().getTipo().getFlgTipoMagazzino() == 2) {
            row.setQuantita(1);
        }
        //cancello la riga se è stato variato l'articolo o il seriale sulla txtboxv
        if ((rowOnDb.getDBState() == 1) && ((rowOnDb.getId_articoloTessuto() != row.getId_articoloTessuto() || !rowOnDb.getSeriale().equals(row.getSeriale())))) {
            rp = rowOnDb.delete();
            if (!rp.getStatus()) {
                return rp;
            }
        }
        // controllo articolo e disponibilita MAGAZZINO PARTENZA

        if ((row.getId_articoloTessuto()) != 0 && l_id_magFisicoPartenza > 0) {
            RD.findMagTessutoDisponibilitaPuntuale(row.getId_articoloTessuto(), row.getId_articoloTessutoColore(), row.getSeriale(), l_id_magFisicoPartenza, 0, 0, "");
            l_quantitaDisponibileMagPartenza = RD.getQuantita();
            // se è un'update bisogna aggiunger ele qta presenti sul documento
            if (rowOnDb.getDBState() == 1) {
                // The stored row's quantity is already counted as used, so it is added back before
                // comparing. For example, with 3 available, 2 already on this row and 5 requested,
                // 3 + 2 = 5 passes.
                l_quantitaDisponibileMagPartenza = l_quantitaDisponibileMagPartenza + rowOnDb.getQuantita();
            }

            // Rejects the row when stock may not go negative, flgTipoMagazzino is between 1 and 8,
            // the row is not a return, and the departure warehouse has less than the requested
            // quantity.
            if (((row.getArticoloTessuto()).getTipo().getFlgMagNegativo() == 0)
                    && (((row.getArticoloTessuto())).getTipo().getFlgTipoMagazzino() > 0)
                    && (((row.getArticoloTessuto())).getTipo().getFlgTipoMagazzino() < 9)
                    && row.getId_articoloTessuto() != 0
                    && (l_id_magFisicoPartenza != 0)
                    && row.getFlgReso() == 0
                    && (l_quantitaDisponibileMagPartenza < row.getQuantita())
                    ) {
                rp.setStatus(false);
                rp.setMsg("Attenzione. Tentativo di utilizzare un articolo non disponibile");
                return rp;
            }
        }

        //CONTROLLO SERIALE PER DOCUMENTI IN USCITA
        if ((row.getId_articoloTessuto()) != 0 && l_id_magFisicoPartenza > 0) {
            if ((row.getDocumento().getMagFisicoPartenza().getFlgTipo() == 1)
                    && (((row.getArticoloTessuto())).getTipo().getFlgTipoMagazzino()) > 0
                    && (((row.getArticoloTessuto())).getTipo().getFlgTipoMagazzino()) < 9
                    && row.getId_articoloTessuto() != 0
                    && rowOnDb.getDBState() == 0
                    && row.getFlgReso() == 0
                    && row.getFlgIgnoraPrenotazione() == 0
                    ) {
                double totArticoliEffettivi = 0;
                if (row.getSeriale().isEmpty()) {
                    RD.findMagTessutoDisponibilitaPuntualeMagazziniInterni(row.getId_articoloTessuto(), row.getId_articoloTessutoColore(), null);
                    l_quantitaDisponibileMagazziniInterni = RD.getQuantita();
                    double totArticoliImpegnati = row.getTotTessutiImpegnati(row.getId_articoloTessuto(), "");
                    totArticoliEffettivi = l_quantitaDisponibileMagazziniInterni - totArticoliImpegnati;
                } else {
                    // flgTipoMagazzino 3 counts only reservations for this serial, while other
                    // types count all reservations of the article.
                    if (row.getArticoloTessuto().getTipo().getFlgTipoMagazzino() != 2) {
                        if (row.getArticoloTessuto().getTipo().getFlgTipoMagazzino() == 3) {
                            RD.findMagTessutoDisponibilitaPuntualeMagazziniInterni(row.getId_articoloTessuto(), row.getId_articoloTessutoColore(), null);
                            l_quantitaDisponibileMagazziniInterni = RD.getQuantita();
                            double totArticoliImpegnati = row.getTotTessutiImpegnati(row.getId_articoloTessuto(), row.getSeriale());
                            totArticoliEffettivi = l_quantitaDisponibileMagazziniInterni - totArticoliImpegnati;
                        } else {
                            RD.findMagTessutoDisponibilitaPuntualeMagazziniInterni(row.getId_articoloTessuto(), row.getId_articoloTessutoColore(), null);
                            l_quantitaDisponibileMagazziniInterni = RD.getQuantita();
                            double totArticoliImpegnati = row.getTotTessutiImpegnati(row.getId_articoloTessuto(), "");
                            totArticoliEffettivi = l_quantitaDisponibileMagazziniInterni - totArticoliImpegnati;
                        }
                    }
                    if (totArticoliEffettivi <= 0) {
                        rp.setStatus(false);
                        rp.setMsg("Attenzione. L'articolo è in magazzino ma non disponibile perchè risulta impegnato. ");
                        return rp;
                    }
                }
            }
        }
        

        //CONTROLLO SERIALE PER DOCUMENTI IN ENTRATA
        if (l_id_magFisicoArrivo > 0) {
            if ((((row.getDocumento().getMagFisicoArrivo().getFlgTipo() == 1) || (row.getDocumento().getMagFisicoArrivo().getFlgTipo() == 2)))
                    && (!row.getSeriale().trim().isEmpty() && row.getArticoloTessuto().getTipo().getFlgTipoMagazzino() == 2)//seriali
                    && (rowOnDb.getDBState() == 0)) {
                if (row.getParm("SERIALI_UNIVOCI").isTrue() && (row.getArticoloTessuto().getTipo().getFlgTipoMagazzino() == 2)) {
                    RD.findMagDisponibilitaGlobaleMagazziniInterniEsterni(row.getId_articoloTessuto(), row.getSeriale(), 0);
                    RD.findMagTessutoDisponibilitaGlobaleMagazziniInterniEsterni(row.getId_articoloTessuto(), row.getId_articoloTessutoColore(), row.getSeriale(), 0);
                } else {
                    RD.findMagTessutoDisponibilitaPuntualeMagazziniInterniEsterni(row.getId_articoloTessuto(), row.getId_articoloTessutoColore(), row.getSeriale(), 0);
                }
                // RD holds only the result of its last find call. With SERIALI_UNIVOCI, that is
                // the colour-aware global lookup.
                l_quantitaDisponibileTuttiMagazziniInterniEsterni = RD.getQuantita();
                if (l_quantitaDisponibileTuttiMagazziniInterniEsterni >= 1) {
                    rp.setStatus(false);
                    rp.setMsg("Attenzione. Stai inserendo un seriale già caricato in magazzino.");
                    return rp;
                }
            }
        }

        // The row is attached to doc before saving, whatever document it referenced before.
        row.setId_documento(doc.getId_documento());
        if (l_flgCodiceRiga == 1) {

            row.setFlgCodiceRiga(1);
        }
        rp.append(row.saveTessuto());
        if (rp.getStatus()) {
            rp.setMsg(AbMessages.getMessage("SAVE_OK"));
        }
        return rp;
    }

    /**
     * Wraps text into lines of whole words, breaking where the next word would pass maxCharLength.
     * For example, "ab cd ef" with 5 gives "ab cd" and "ef". A word longer than the limit gets its
     * own line and is not split. Newlines are stripped from the output, and blank input returns
     * one empty string. Null input throws.
     */
    public static final ArrayList<String> convertStringToMultiline(String temp, int maxCharLength) {
        if (temp.trim().isEmpty()) {
            ArrayList<String> res = new ArrayList<>();
            res.add("");
            return res;
        }
        final String SPACE = " ";
        final String NL = "\n";
        temp = temp.trim();
        ArrayList<String> res = new ArrayList<>();
        // Each newline is followed by a space so the space-delimited split breaks right after it.
        // "a\nb" gives the tokens "a\n" and "b". A token ending in a newline closes its line.
        StringTokenizer st = new StringTokenizer(temp.replaceAll("\n", "\n "), SPACE);
        StringBuffer currentLine = new StringBuffer();
        String desc = "";
        while (st.hasMoreTokens()) {
            // A line can end with a newline only when an overflowing token that ends in a newline
            // started it. Such a line is emitted on its own on the next pass, which consumes no
            // token.
            if (currentLine.toString().endsWith(NL)) {
                desc = currentLine.toString().replaceAll("\n", "");
                currentLine = new StringBuffer();
            } else {
                String token = st.nextToken();
                if (currentLine.length() + token.length() > maxCharLength) {
                    desc = currentLine.toString();
                    currentLine = new StringBuffer(token);
                } else {
                    if (currentLine.length() > 0) {
                        currentLine.append(SPACE);
                    }
                    currentLine.append(token);
                    if (token.endsWith(NL) || !st.hasMoreTokens()) {
                        desc = currentLine.toString().replaceAll("\n", "");
                        currentLine = new StringBuffer();
                    }
                }
            }
            // An empty line is never added, so consecutive newlines produce no blank lines.
            if (desc.length() > 0) {
                res.add(desc);
                desc = "";
            }
        }
        // The last token is normally flushed inside the loop. This only catches a final word that
        // overflowed onto a new line.
        if (currentLine.length() > 0) {
            res.add(currentLine.toString());
        }
        return res;
    }

    /**
     * Same validation flow for ordinary articles with variante and taglia, plus merging into
     * existing rows and bulk serial loading.
     */
    public static final synchronized ResParm addRigaDocumentoOld(DocumentoInterface doc, RigaDocumento row) {
        Movimento mov = new Movimento(doc.getApFull());
        RigaDocumento RD = new RigaDocumento(doc.getApFull());
        double l_quantitaDisponibileMagPartenza = 0,
                l_quantitaDisponibileTuttiMagazziniInterniEsterni = 0,
                l_quantitaDisponibileMagazziniInterni = 0;
        long l_id_magFisicoPartenza = row.getDocumento().getId_magFisicoPartenza();
        long l_id_magFisicoArrivo = row.getDocumento().getId_magFisicoArrivo();

        ResParm rp = new ResParm(true);
        RigaDocumento rowOnDb = new RigaDocumento(doc.getApFull());
        rowOnDb.findByPrimaryKey(row.getId_rigaDocumento());
        // A serial on an article without bulk serials is forced to a single unit in both quantity
        // fields.
        if (!row.getSeriale().trim().isEmpty() && row.getArticolo().getFlgSerialiMassivi() == 0) {
            row.setQuantita(1);
            row.setQuantitaUdm(1);
        }
        //cancello la riga se è stato variato l'articolo o il seriale sulla txtboxv
        if ((rowOnDb.getDBState() == 1)
                && ((rowOnDb.getId_articolo() != row.getId_articolo() || rowOnDb.getId_articoloVariante() != row.getId_articoloVariante() || !rowOnDb.getSeriale().equals(row.getSeriale())))) {
            rp = rowOnDb.delete();
            if (!rp.getStatus()) {
                return rp;
            }
        }
        // controllo articolo e disponibilita MAGAZZINO PARTENZA
        if ((row.getId_articolo()) != 0 && l_id_magFisicoPartenza > 0) {
            mov.findDisponibilitaPuntuale(row.getId_articolo(), row.getId_articoloVariante(), row.getId_articoloTaglia(), row.getSeriale(), l_id_magFisicoPartenza, 0);
            RD.findMagDisponibilitaPuntuale(row.getId_articolo(), row.getId_articoloVariante(), row.getId_articoloTaglia(), row.getSeriale(), l_id_magFisicoPartenza, 0, 0);
            l_quantitaDisponibileMagPartenza = RD.getQuantita();
            // Availability is read both from the movements and from the document rows. When they
            // disagree, the movement figure wins and the mismatch is printed.
            if (l_quantitaDisponibileMagPartenza != mov.getQuantita()) {
                l_quantitaDisponibileMagPartenza = mov.getQuantita();
                System.out.println("Documento.addrigadocumento: ERRORE findMagDisponibilitaPuntuale : " + "l_quantitaDisponibileMagPartenza " + RD.getQuantita() + " " + mov.getQuantita());
            }

            // se è un'update bisogna aggiunger ele qta presenti sul documento
            if (rowOnDb.getDBState() == 1) {
                l_quantitaDisponibileMagPartenza = l_quantitaDisponibileMagPartenza + rowOnDb.getQuantita();
            }

            if (((row.getArticolo()).getTipo().getFlgTipoMagazzino() > 0)
                    && (((row.getArticolo())).getTipo().getFlgTipoMagazzino() < 9)
                    && row.getId_articolo() != 0
                    && (l_id_magFisicoPartenza != 0)
                    && row.getFlgReso() == 0
                    && (l_quantitaDisponibileMagPartenza < row.getQuantita())
                    ) {
                rp.setStatus(false);
                rp.setMsg("Attenzione. Tentativo di utilizzare un articolo non disponibile");
                return rp;
            }
        }

        //CONTROLLO SERIALE PER DOCUMENTI IN USCITA
        if ((row.getId_articolo()) != 0 && l_id_magFisicoPartenza > 0) {
            if ((row.getDocumento().getMagFisicoPartenza().getFlgTipo() == 1)
                    && (((row.getArticolo())).getTipo().getFlgTipoMagazzino() > 0)
                    && (((row.getArticolo())).getTipo().getFlgTipoMagazzino() < 9)
                    && row.getId_articolo() != 0
                    && rowOnDb.getDBState() == 0
                    && row.getFlgReso() == 0
                    && row.getFlgIgnoraPrenotazione() == 0
                    ) {
                double totArticoliEffettivi = 0;
                if (row.getSeriale().isEmpty()) {
                    mov.findDisponibilitaPuntualeMagazziniInterni(row.getId_articolo(), row.getId_articoloVariante(), row.getId_articoloTaglia(), null, 0);
                    RD.findMagDisponibilitaPuntualeMagazziniInterni(row.getId_articolo(), row.getId_articoloVariante(), row.getId_articoloTaglia(), null, 0);
                    l_quantitaDisponibileMagazziniInterni = RD.getQuantita();
                    if (l_quantitaDisponibileMagazziniInterni != mov.getQuantita()) {
                        l_quantitaDisponibileMagazziniInterni = mov.getQuantita();
                        System.out.println("Documento.addrigadocumento: ERRORE findMagDisponibilitaPuntuale l_quantitaDisponibileMagazziniInterni:" + RD.getQuantita() + " " + mov.getQuantita());
                    }
                    totArticoliEffettivi = l_quantitaDisponibileMagazziniInterni - row.getTotArticoliImpegnati(row.getId_articolo(), row.getId_articoloVariante(), row.getId_articoloTaglia());
                } else {
                    RigaDocumento rd = new RigaDocumento(row.getApFull());
                    rd.findRigaImpegnoBySeriale(row.getId_articolo(), row.getId_articoloVariante(), row.getSeriale());
                    if (rd.getDBState() == 1) {
                        if (row.getFlgIgnoraPrenotazione() == 1) {
                            rd.setSeriale("");
                            rd.save();
                            totArticoliEffettivi = 1;
                        } else {
                            totArticoliEffettivi = 0;
                        }
                    } else {
                        mov.findDisponibilitaPuntualeMagazziniInterni(row.getId_articolo(), row.getId_articoloVariante(), row.getId_articoloTaglia(), null, 0);
                        RD.findMagDisponibilitaPuntualeMagazziniInterni(row.getId_articolo(), row.getId_articoloVariante(), row.getId_articoloTaglia(), null, 0);
                        l_quantitaDisponibileMagazziniInterni = mov.getQuantita();
                        l_quantitaDisponibileMagazziniInterni = RD.getQuantita();
                        if (l_quantitaDisponibileMagazziniInterni != mov.getQuantita()) {
                            l_quantitaDisponibileMagazziniInterni = mov.getQuantita();
                            System.out.println("Documento.addrigadocumento: ERRORE findMagDisponibilitaPuntuale l_quantitaDisponibileMagazziniInterni non ser:" + RD.getQuantita() + " " + mov.getQuantita());
                        }
                        totArticoliEffettivi = l_quantitaDisponibileMagazziniInterni - row.getTotArticoliImpegnati(row.getId_articolo(), row.getId_articoloVariante(), row.getId_articoloTaglia());
                    }
                    if (totArticoliEffettivi <= 0) {
                        rp.setStatus(false);
                        rp.setMsg("Attenzione. L'articolo è in magazzino ma non disponibile perchè risulta impegnato. ");
                        return rp;
                    }
                }
            }
        }
        //CONTROLLO SERIALE PER DOCUMENTI IN ENTRATA
        if (l_id_magFisicoArrivo > 0) {
            if ((((row.getDocumento().getMagFisicoArrivo().getFlgTipo() == 1) || (row.getDocumento().getMagFisicoArrivo().getFlgTipo() == 2)))
                    && (!row.getSeriale().trim().isEmpty() && row.getArticolo().getTipo().getFlgTipoMagazzino() == 2)//seriali
                    && (rowOnDb.getDBState() == 0)) {
                if (mov.getParm("SERIALI_UNIVOCI").isTrue()) {
                    mov.findDisponibilitaGlobaleMagazziniInterniEsterni(row.getId_articolo(), row.getSeriale(), 0);
                    RD.findMagDisponibilitaGlobaleMagazziniInterniEsterni(row.getId_articolo(), row.getSeriale(), 0);

                } else {
                    mov.findDisponibilitaPuntualeMagazziniInterniEsterni(row.getId_articolo(), row.getId_articoloVariante(), row.getId_articoloTaglia(), row.getSeriale(), 0);
                    RD.findMagDisponibilitaPuntualeMagazziniInterniEsterni(row.getId_articolo(), row.getId_articoloVariante(), row.getId_articoloTaglia(), row.getSeriale(), 0);
                }
                l_quantitaDisponibileTuttiMagazziniInterniEsterni = RD.getQuantita();
                if (l_quantitaDisponibileTuttiMagazziniInterniEsterni != mov.getQuantita()) {
                    l_quantitaDisponibileTuttiMagazziniInterniEsterni = mov.getQuantita();
                    System.out.println("Documento.addrigadocumento: ERRORE findMagDisponibilitaPuntualeMagazziniInterniEsterni " + "l_quantitaDisponibileTuttiMagazziniInterniEsterni:" + RD.getQuantita() + " " + mov.getQuantita());
                }
                if (l_quantitaDisponibileTuttiMagazziniInterniEsterni >= 1) {
                    rp.setStatus(false);
                    rp.setMsg("Attenzione. Stai inserendo un seriale già caricato in magazzino.");
                    return rp;
                }
            }
        }
        // Bulk serial loading applies only when the document type's flgTipologia is not 3, the
        // article has flgSerialiMassivi set and the quantity is above one. The quantity then
        // becomes a count of rows, each holding one unit. The cast truncates, so 3.7 gives 3 rows.
        long l_numSeriali = 1;
        if ((doc.getTipoDocumento().getFlgTipologia() != 3)
                && row.getArticolo().getFlgSerialiMassivi() == 1
                && row.getQuantita() > 1) {
            l_numSeriali = (long) row.getQuantita();

            row.setQuantita(1);
            row.setQuantitaUdm(1);
        }
        for (int i = 0; i < l_numSeriali; i++) {
            RigaDocumento bean = new RigaDocumento(doc.getApFull());
            // A row with an id is reloaded. Otherwise a single-line article is merged into the
            // first row of this document with the same taglia, variante or article, checked in
            // that order. That row's quantity is added to the new one.
            if (row.getId_rigaDocumento() != 0) {
                bean.findByPrimaryKey(row.getId_rigaDocumento());
            } else if (row.getId_articolo() != 0 && row.getFlgSingleLineArt() == 1 && (doc.getTipoDocumento().getFlgTipologia() == 3 || doc.getTipoDocumento().getFlgTipologia() == 4 || row.getArticolo().getTipo().getFlgTipoMagazzino() != 2)) {
                if (row.getId_articoloTaglia() != 0) {
                    bean.findFirstByDocumentoArticoloTaglia(row.getId_documento(), row.getId_articoloTaglia());
                } else if (row.getId_articoloVariante() != 0) {
                    bean.findFirstByDocumentoArticoloVariante(row.getId_documento(), row.getId_articoloVariante());
                } else if (row.getId_articolo() != 0) {
                    bean.findFirstByDocumentoArticolo(row.getId_documento(), row.getId_articolo());
                }
                row.setId_rigaDocumento(bean.getId_rigaDocumento());
                row.addQuantita(bean.getQuantita());
            }

            // The DB state and old quantity are copied from the stored row, so save updates an
            // existing row and inserts only when none was found.
            row.setDBState(bean.getDBState());
            row.setQuantitaOld(bean.getQuantitaOld());
            row.setId_documento(doc.getId_documento());
            rp.append(row.save());
            if (!rp.getStatus()) {
                return rp;
            }
            // From the starting serial, each later row takes the next number, with the original
            // length passed to zeroLeft. For example, quantity 3 from "0098" saves "0098", "0099"
            // and "0100". A non-numeric serial fails only after the first row is already saved,
            // and that row stays saved.
            if (l_numSeriali > 1) {
                try {
                    long currentSeriale = Long.valueOf(row.getSeriale());
                    currentSeriale++;
                    String newSeriale = zeroLeft(currentSeriale, row.getSeriale().length());
                    row.setSeriale(newSeriale);
                    // Clearing the id and the DB state makes the next iteration insert a new row
                    // instead of overwriting the one just saved.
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
    
    
    public long getId_cliforPrecedente() {
        return id_cliforPrecedente;
    }

    public void setId_cliforPrecedente(long id_cliforDb) {
        this.id_cliforPrecedente = id_cliforDb;
    }

    /**
     * The date check applies only when the counter has flgControllo set and the document is stored
     * with flgStato 1. getDateDiff(previous, this) must be at least 0, and getDateDiff(next, this)
     * at most 0, within the same esercizio and contatore. A missing neighbour passes.
     */
    @Override
     public boolean isDataOk() {
        if (this.getTipoDocumento().getContatore().getFlgControllo() == 0) {
            return true;
        } else if (getDBState() == 1 && getFlgStato() == 1) {
            Documento beanPrec = new Documento(getApFull());
            beanPrec.findPrecedente(this.getProgDocumento(), this.getId_esercizio(), this.getId_contatore());
            boolean l_flgOk = true;
            if (beanPrec != null && beanPrec.getDBState() == 1) {
                if (getDateDiff(beanPrec.getDataDocumento(), getDataDocumento()) >= 0) {
                    l_flgOk = true;
                } else {
                    l_flgOk = false;
                }
            }
            if (l_flgOk) {
                Documento beanSucc = new Documento(getApFull());
                beanSucc.findSuccessiva(this.getProgDocumento(), this.getId_esercizio(), this.getId_contatore());
                if (beanSucc != null && beanSucc.getDBState() == 1) {
                    if (getDateDiff(beanSucc.getDataDocumento(), getDataDocumento()) <= 0) {
                        l_flgOk = true;
                    } else {
                        l_flgOk = false;
                    }
                }
            }
            return l_flgOk;
        } else {
            return true;
        }
    }

    public String getIbanCF() {
        // Never returns null, and the value is trimmed.
        return ibanCF == null ? "" :ibanCF.trim();
    }

    public void setIbanCF(String ibanCF) {
        this.ibanCF = ibanCF;
    }

    public String getBancaCFDesc() {
        return bancaCFDesc==null?"":bancaCFDesc.trim();
    }

    public void setBancaCFDesc(String bancaCFDesc) {
        this.bancaCFDesc = bancaCFDesc;
    }

    public double getPercScontoIncondizionato() {
        return percScontoIncondizionato;
    }
}
