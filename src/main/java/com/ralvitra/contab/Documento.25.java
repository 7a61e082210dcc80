package com.ralvitra.contab;
import com.ralvitra.anag.RegCassa;
import com.ralvitra.caship.BarcodeCash;
import com.ralvitra.caship.EpsonCash;
import com.ralvitra.common.CrontabInterface;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.fattele.FEDatiTrasportoInterface;
import com.ralvitra.fattele.FatturaElettronicaInterface;
import com.ralvitra.util.Vectumerator;
import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.NumberFormat;
import java.util.Calendar;

public class Documento extends _ContabAdapter implements Serializable, AddImgInterface, DocumentoInterface, CrontabInterface, FatturaElettronicaInterface, FEDatiTrasportoInterface {

    /**
     * Prints this document on the Epson register at l_regCassa's IP. Non-fiscal mode also prints a
     * customer contact header, and a signature block when any row carries a barcode. Returns the
     * printer result; a successful fiscal print also appends the echo update.
     */
    public ResParm stampaScontrinoPrenotazioneEpson(boolean isFiscale, RegCassa l_regCassa) {
        ResParm rp = new ResParm(true);
        boolean footerFirma = false;
        BarcodeCash bc = null;
        EpsonCash ep;
        if (isFiscale) {
            ep = new EpsonCash(1, 1, l_regCassa.getIpCassa());
        } else {    //stampa non fiscale
            // Only the second constructor argument differs from the fiscal case.
            ep = new EpsonCash(1, 2, l_regCassa.getIpCassa());
            StringBuilder sb = new StringBuilder();
            sb.append(getNominativoDocumento() + " ");
            sb.append(getClifor().getIndirizzoCompleto() + " ");
            
            // Document-level contacts take precedence over the customer's. Each field is printed
            // at most once and left out when both are empty.
            if (!getCellDocumento().isEmpty()) {
                sb.append(" Cell. " + getCellDocumento() + " ");
            } else if (!getClifor().getCellulare().isEmpty()) {
                sb.append(" Cell. " + getClifor().getCellulare() + " ");
            }
            if (!getTelDocumento().isEmpty()) {
                sb.append(" Tel. " + getTelDocumento() + " ");
            } else if (!getClifor().getTelefono().isEmpty()) {
                sb.append(" Tel. " + getClifor().getTelefono() + " ");
            }
            if (!getEMailDocumento().isEmpty()) {
                sb.append(" EMail. " + getEMailDocumento() + " ");
            } else if (!getClifor().getEMail().isEmpty()) {
                sb.append(" EMail. " + getClifor().getEMail() + " ");
            }
            ep.addMessageBody(sb.toString());
        }
        // A document type flag of 1 reverses row order; any other value keeps normal order.
        int ordineInverso = (getTipoDocumento().getFlgOrdinamentoRigheStampa() == 1) ? 1 : 0;
        Vectumerator vec = findRigheDocumento(0, 0, ordineInverso);

        while (vec.hasMoreElements()) {
            RigaDocumento row = (RigaDocumento) vec.nextElement();
            String descReparto = row.getReparto().getSiglaEpson() + row.getReparto().getDescrizione();
            StringBuffer temp = new StringBuffer();

            // di default non stampa la descrizione dell'articolo ma solo quella della riga
            if (row.isDescScontrinoFull()) {
                temp.append(" ");

                // A variant description is used in place of the article's whenever a variant id is
                // set.
                if (row.getId_articoloVariante() != 0) {
                    temp.append(row.getArticoloVariante().getDescrizioneCompleta());
                } else {
                    temp.append(row.getArticolo().getDescrizioneCompleta());
                }
                if (!row.getSeriale().isEmpty()) {
                    temp.append(" ");
                    temp.append(row.getSeriale());
                }
            }

            temp.append(" ");
            temp.append(row.getDescrizioneRiga());
            // Trimming drops the leading space added before the first part.
            String desc = temp.toString().trim();
            desc = desc.replaceAll("&euro;", "euro");

            // Negative amounts never print as articles. Rows flagged as returns go out as refunds,
            // any other negative row as a discount.
            if (row.getImportoConSconto() < 0) {
                if (row.getFlgReso() == 1) {
                    ep.addRefund(desc, row.getQuantita(), row.getImportoConSconto(), false, row.getReparto().getSiglaEpson(), 4);
                } else {
                    ep.addDiscoutUplift(desc, row.getImportoConSconto(), false, row.getReparto().getSiglaEpson(), 3);
                }
            } else {
                String descIva;
                // The row's VAT description is printed only when it differs from the default sales
                // VAT. It is padded to 38 chars (fiscal) or 40 (non-fiscal) so the note starts at
                // a fixed column.
                if (getCodiceIvaVendStd() != row.getIva().getId_iva()) { //se l'iva di riga è differente dall'iva di testa stampo la descrizione dell'iva
                    if (isFiscale) {
                        descIva = DBAdapter.spaceRight(row.getIva().getDescrizione(), 38) + row.getNotaRigaDocumento();
                    } else {
                        descIva = DBAdapter.spaceRight(row.getIva().getDescrizione(), 40) + row.getNotaRigaDocumento();
                    }
                } else {
                    descIva = row.getNotaRigaDocumento();
                }

                if (isFiscale) {
                    ep.addArticle(desc, row.getQuantita(), row.getImportoConSconto(), false, row.getReparto().getSiglaEpson(), descIva);
                } else {
                    // Reset on every row so a barcode built for an earlier row is not attached to
                    // this one.
                    bc = null;
                    if (row.getArticolo().getTipo().getFlgStampaBarcode() == 1 && !row.getNotaBarcode().isEmpty()) {
                        // One barcode row is enough to add the signature block to the footer.
                        footerFirma = true;
                        bc = new BarcodeCash();
                        bc.setPosizione(10);
                        bc.setLarghezza(2);
                        bc.setAltezza(66);
                        bc.setPosizioneTesto(BarcodeCash.POSIZIONE_TESTO_SOTTO);
                        bc.setFontTesto(BarcodeCash.FONT_C);
                        bc.setTipoBarcode(BarcodeCash.BARCODE_CODE39);
                        bc.setCode(row.getNotaBarcode());
                    }
                    ep.addArticle(desc, row.getQuantita(), row.getImportoConSconto(), false, row.getReparto().getSiglaEpson(), descIva, bc);
                }
            }
        }

        // Zero cash means the full total is reported as paid; for example cash 0 and total 35.50
        // send 35.50.
        Double importoPagato = getContanti();
        if (importoPagato == 0) {
            importoPagato = getTotaleDocumento();
        }
        ep.addTotal(getTipoPagamento().getDescrizione(), importoPagato, getTipoPagamento().getCodiceCassaEpson());
        String leNote = "";
        if (!getCliforListino().getCodiceCartaFidelity().isEmpty()) {
            leNote = "Fidelity Card: " + getCliforListino().getCodiceCartaFidelity() + " - " + getCliforListino().getListino().getDescrizione();
        }

        if (leNote.length() > 0) {
            ep.addMessageFooter(leNote);
        }
        if (footerFirma) {
            ep.addMessageFooter("  ");
            ep.addMessageFooter("  ");
            ep.addMessageFooter("FIRMA PER CONVALIDA");
            ep.addMessageFooter("  ");
            ep.addMessageFooter("  ");
            ep.addMessageFooter("____________________________");
            ep.addMessageFooter("  ");
        }

        if (isFiscale) {
            ep.addMessageFooter("N. DOCUMENTO " + getProgDocumento() + "/" + getId_esercizio());
            ep.addMessageFooter("OP. " + getId_users());
        } else {

            // The deposit is formatted with exactly two decimals in the default locale, so 12.5
            // prints as "12.50" or "12,50".
            if (getAcconto() > 0) {
                NumberFormat nf = NumberFormat.getInstance();
                nf.setMaximumFractionDigits(2);
                nf.setMinimumFractionDigits(2);
                ep.addMessageBody(DBAdapter.spaceRight("ACCONTO ", 20) + DBAdapter.spaceLeft(String.valueOf(nf.format(getAcconto())), 10));
            }
            ep.addMessageBody("N. DOCUMENTO " + getProgDocumento() + "/" + getId_esercizio());
            ep.addMessageBody("OP. " + getId_users());
        }
        rp = ep.stampa();
        // The echo is recorded only for a successful fiscal print, tagged with the printer message
        // and the current time.
        if (rp.getStatus() && isFiscale) {
            Calendar cal = Calendar.getInstance();
            Timestamp ts = new Timestamp(cal.getTimeInMillis());
            rp.append(aggiornaEchoScontrino(rp.getMsg() + " - " + ts.toString()));
        }
        // The display is updated when either parameter has text, whatever the print outcome.
        if (!getParm("CASSA_STAMPA_DISPLAY").getTesto().isEmpty() || !getParm("CASSA_STAMPA_DISPLAY1").getTesto().equals("")) {
        	
            stampaDisplayCassa(l_regCassa, getParm("CASSA_STAMPA_DISPLAY").getTesto(), getParm("CASSA_STAMPA_DISPLAY1").getTesto(), 5);
        }
        return rp;
    }
    
    
    @Override
    public String getCurrentTab() {
        // With no tab set, type 5 maps to #DIF ahead of the AFT flag; AFT 0, 1 and 2 map to
        // #RIGHE, #RIGHEF and #RIGHET, and any other value falls back to #RIGHE.
        if (super.getCurrentTab().isEmpty()) {
            if (getTipoDocumento().getFlgTipologia() == 5) {
                return "#DIF";
            } else if (getTipoDocumento().getFlgAFT() == 0) {
                return "#RIGHE";
            } else if (getTipoDocumento().getFlgAFT() == 1) {
                return "#RIGHEF";
            } else if (getTipoDocumento().getFlgAFT() == 2) {
                return "#RIGHET";
            } else {
                return "#RIGHE";
            }
        } else {
            return super.getCurrentTab();
        }
    }

    /**
     * Returns documents having a row whose parent row is l_id_rigaDocumento. On SQL error it logs
     * and returns the empty enumerator.
     */
    public Vectumerator findDocumentiFiglioRiga(long l_id_rigaDocumento) {
        StringBuffer s_Sql_Find = new StringBuffer("select distinct  D.* from DOCUMENTO AS D where id_documento in (select distinct  B.id_documento from DOCUMENTO AS A, RIGA_DOCUMENTO AS B ");
        WcString wc = new WcString();
        wc.addWc("A.id_documento=B.id_documento");
        wc.addWc("B.id_rigaDocumentoPadre=" + l_id_rigaDocumento);
        try {
            // The trailing ")" closes the subquery opened in s_Sql_Find.
            PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + ")");
            return findRows(stmt);
        } catch (SQLException e) {
            handleDebug(e);
        }
        return AB_EMPTY_VECTUMERATOR;
    }

    /**
     * Conta i documenti collegati alla riga documento padre indicata.
     */
    public double getTotDocumentiFiglioRiga(long l_id_rigaDocumento) {
        StringBuffer s_Sql_Find = new StringBuffer("select count(id_documento) as _sum from DOCUMENTO AS D where id_documento= (select distinct  B.id_documentoPadre from DOCUMENTO AS A, RIGA_DOCUMENTO AS B ");
        WcString wc = new WcString();
        wc.addWc("A.id_documento=B.id_documento");
        wc.addWc("B.id_rigaDocumentoPadre=" + l_id_rigaDocumento);
        String s_Sql_Group = " GROUP BY D.id_documento ";
        try {
            // The subquery is closed before GROUP BY is appended; on SQL error the method returns
            // 0.
            PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + ")" + s_Sql_Group);
            return getSum(stmt);
        } catch (SQLException e) {
            handleDebug(e);
        }
        return 0;
    }
}
