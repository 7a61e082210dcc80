package com.ralvitra.contab;
import com.ralvitra.common.CrontabInterface;
import com.ralvitra.contab.iva.RigheRegistroIva;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.fattele.FEDatiTrasportoInterface;
import com.ralvitra.fattele.FatturaElettronicaInterface;
import com.ralvitra.util.DoubleOperator;
import com.ralvitra.util.Vectumerator;
import java.io.Serializable;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;

/** This record contains the Documento CO that specify the
 * main document (fattura etc) general data.
 * This class extends _ContabAdapter so the general stuff is implmented there
 */

public class Documento extends _ContabAdapter
implements Serializable, AddImgInterface, DocumentoInterface, CrontabInterface, FatturaElettronicaInterface, FEDatiTrasportoInterface
{

    private ResParm calcoloStatoLavorazione()
    {
        ResParm rp = new ResParm(true);
        // For tipologia 220, a state of 100, 20 or 30 is copied to every child document and saved
        // through superSave. Any other state leaves the children unchanged.
        if (getTipoDocumento().getFlgTipologia() == 220L)
        {
            if (getFlgStatoLavorazione() == 100L)
            {
                DocFiglioPadre dfp = new DocFiglioPadre(getApFull());
                Vectumerator<DocFiglioPadre> vec = dfp.findByPadre(getId_documento());
                while (vec.hasMoreElements())
                {
                    DocFiglioPadre row = vec.nextElement();
                    row.getDocumentoFiglio().setFlgStatoLavorazione(100L);
                    row.getDocumentoFiglio().superSave();
                }
            }
            else
                if (getFlgStatoLavorazione() == 20L)
                {
                    DocFiglioPadre dfp = new DocFiglioPadre(getApFull());
                    Vectumerator<DocFiglioPadre> vec = dfp.findByPadre(getId_documento());
                    while (vec.hasMoreElements())
                    {
                        DocFiglioPadre row = vec.nextElement();
                        row.getDocumentoFiglio().setFlgStatoLavorazione(20L);
                        row.getDocumentoFiglio().superSave();
                    }
                }
                else if (getFlgStatoLavorazione() == 30L)
                {
                    DocFiglioPadre dfp = new DocFiglioPadre(getApFull());
                    Vectumerator<DocFiglioPadre> vec = dfp.findByPadre(getId_documento());
                    while (vec.hasMoreElements())
                    {
                        DocFiglioPadre row = vec.nextElement();
                        row.getDocumentoFiglio().setFlgStatoLavorazione(30L);
                        row.getDocumentoFiglio().superSave();
                    }
                }
        }

        if (getTipoDocumento().getFlgTipologia() == 200L)
        {
               //controllo di quanti pezzi sono stati stermati
            boolean calcoloAutomatico = false;
            if (!calcoloAutomatico)
            {
                    RigaDocumento rd = new RigaDocumento(getApFull());
                    rd.getTotalePezzeStacchiByDocumento(getId_documento());
                    Vectumerator<RigaDocumento> vec = rd.findByDocumento(getId_documento(), 0, "", 0, 0, 0);
                    long l_totaleColpi = 0;
                    while (vec.hasMoreElements())
                    {
                        RigaDocumento row = vec.nextElement();
                        l_totaleColpi += row.getTotColpiRiga();
                    }
                    setTotaleColpi(l_totaleColpi);                            
                    // Once the state is 100 it is never recalculated here; only the colpi total is
                    // refreshed.
                    if (getFlgStatoLavorazione() != 100L)
                    {
                        // Equal counts mean finished, including when both are 0. The end timestamp
                        // is set only the first time, so later recalculations keep the original
                        // completion time.
                        if (getStacchiTotali() == getPezzeTotali())
                        {
                            setFlgStatoLavorazione(100L);
                            if (getTsFineLavorazione() == null)
                            {
                                setTsFineLavorazione(getTimestamp());
                            }
                        }
                        else
                        {
                            // Otherwise the state falls back to 20 when any pezze exist, 10 when
                            // at least one row has a telaio, else 0. In each of these cases the
                            // end timestamp is cleared.
                            if (getPezzeTotali() > 0)
                            {
                                setFlgStatoLavorazione(20L);
                                setTsFineLavorazione(null);
                            }
                            else
                            {
                                if (hasAlmentoUnaRigaTessTelaio())
                                {
                                    setFlgStatoLavorazione(10L);
                                    setTsFineLavorazione(null);
                                }
                                else
                                {
                                    setFlgStatoLavorazione(0L);
                                    setTsFineLavorazione(null);
                                }
                            }
                        }
                    }
            }
            else
            {
                
                Vectumerator<RigaDocumento> vec =  new RigaDocumento(getApFull()).findByDocumento(getId_documento(), 0, "", 0, 0, 0);   
                boolean hasAlmenoUnTelaio =false;
                boolean hasTuttiTelaio = true;
                boolean hasAlmenoUnIniziale =false;
                boolean hasTuttiIniziale = true;
                boolean hasAlmenoUnFinale=false;
                boolean hasTuttiFinale = true;
                long l_totaleColpi = 0;
                while (vec.hasMoreElements())
                {
                    RigaDocumento row = vec.nextElement();
                    l_totaleColpi += row.getTotColpiRiga();
                    if (row.getId_telaio()>0)
                    {
                        hasAlmenoUnTelaio = true;
                    }
                    else
                    {
                        hasTuttiTelaio = false;
                    }
                    if (row.getColpoInizialeRiga()>0)
                    {
                        hasAlmenoUnIniziale = true;
                    }
                    else
                    {
                        hasTuttiIniziale = false;
                    }
                    if (row.getColpoFinaleRiga()>0)
                    {
                        hasAlmenoUnFinale = true;
                    }
                    else
                    {
                        hasTuttiFinale = false;
                    }
                }
                if (hasTuttiFinale && hasTuttiIniziale && hasTuttiTelaio)
                {
                    setFlgStatoLavorazione(100L);
                    if (getTsFineLavorazione() == null)
                    {
                        setTsFineLavorazione(getTimestamp());
                    }
                }
                else
                {
                    if (hasAlmenoUnIniziale)
                    {
                        setFlgStatoLavorazione(20L);
                        if (getTsInizioLavorazione() == null)
                        {
                            setTsInizioLavorazione(getTimestamp());
                        }                        
                    }
                    else
                    {
                        if (hasTuttiTelaio)
                        {
                            setFlgStatoLavorazione(10L);
                        }
                        else
                        {
                            setFlgStatoLavorazione(0L);
                        }
                    }
                }
                setTotaleColpi(l_totaleColpi);
            }
        }
        return rp;
    }

    public ResParm aggiornaStatoLavorazione()
    {
        // Only a document already stored (id > 0) is recalculated and saved; otherwise false is
        // returned.
        if (getId_documento() > 0)
        {
            ResParm rp = calcoloStatoLavorazione();
            rp = super.save();
            return rp;
        }
        return new ResParm(false);
    }

    public Vectumerator<Documento> findPercentualiAgenti(DocumentoCR CR)
    {
        // Sums imponibile per agent, commercial manager and their percentages, only for tipologia
        // 1. Both date bounds are optional and inclusive.
        String s_Sql_Find = "SELECT A.id_agente, A.percAgente, A.id_respCommerciale, A.percRespCommerciale, "+
                        "SUM(A.imponibileTotale) AS imponibileTotale "+
                        " FROM DOCUMENTO AS A INNER JOIN TIPO_DOCUMENTO AS B ON A.id_tipoDocumento = B.id_tipoDocumento ";
        String s_Sql_Group =  " GROUP BY A.id_agente, A.percAgente, A.id_respCommerciale, A.percRespCommerciale ";
        String s_Sql_Order =  " ORDER BY A.id_agente, A.id_respCommerciale ";
        
        WcString wc = new WcString();
        wc.addWc(" B.flgTipologia = 1");
        if (CR.getDataDocumentoDa()!=null)
        {
            wc.addWc(" A.dataDocumento >= ? ");
        }
        if (CR.getDataDocumentoA()!=null)
        {
            wc.addWc(" A.dataDocumento <= ? ");
        }
        try
        {
            PreparedStatement stmt;
            stmt = getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Group+s_Sql_Order);
            int i = 1;
            // Parameter indexes follow which date bounds were added to the WHERE clause, so the
            // two checks must stay in the same order.
            if (CR.getDataDocumentoDa()!=null)
            {
                stmt.setDate(i, CR.getDataDocumentoDa());
                i++;
            }
            if (CR.getDataDocumentoA()!=null)
            {
                stmt.setDate(i, CR.getDataDocumentoA());
            }
            return  findRows(stmt, 0, 0);
        }
        catch (SQLException e)
        {
            // On SQL errors an empty result is returned instead of throwing.
            handleDebug(e);
        }
        return AB_EMPTY_VECTUMERATOR;
    }
    
    
    
/**
 * @return double
 * get the provvigione agente for this document
 */

    public double getProvvigioneAgente()
    {
        // percentuale times imponibile / 100. For example, 5 on 1000 gives 50.
        DoubleOperator dop = new DoubleOperator();
        dop.add(getPercAgente());
        dop.multiply(getImponibileTotale());
        dop.divide(100);
        return dop.getResult();
    }
    
    /**
     * @return double
     * get the provvionige respCommerciale for this document
     */

    public double getProvvigioneRespCommerciale()
    {
        // Same calculation as the agent commission, using the commercial manager's percentage.
        DoubleOperator dop = new DoubleOperator();
        dop.add(getPercRespCommerciale());
        dop.multiply(getImponibileTotale());
        dop.divide(100);
        return dop.getResult();
    }

    /**
     * The next number is the highest progDocumento plus 1 among documents in the same year, same
     * counter and same flgStato, excluding this document. For example, a current max of 41 gives
     * 42. A flgStato of 0 also matches null. Any exception gives 0.
     */
    private long calcolaProgDocumento (long anno)
    {
        try
        {
            String s_sql = "select max(progDocumento) as _max from DOCUMENTO" ;
            WcString wc = new WcString();
           wc.addWc("dataDocumento>=? and dataDocumento<=? ");
           wc.addWc("id_contatore ="+getId_contatore());
           if (getFlgStato()==0)
           {
               wc.addWc("(flgStato is null or flgStato=0)");
           }
           else
           {
               wc.addWc("flgStato ="+getFlgStato());
           }
           wc.addWc("id_documento !="+getId_documento());
           PreparedStatement ps = getConn().prepareStatement(s_sql+wc.toString());
           Date firstOfYear = getFirstOfYear((int)anno);
           Date lastOfYear = getLastOfYear((int)anno);
           // Only the two dates are bound as parameters; the other conditions are already part of
           // the SQL text.
           ps.setDate(1, firstOfYear);
           ps.setDate(2, lastOfYear);
           return (long)getMax(ps)+1;
        }
        catch (Exception e)
        {
            return 0;
        }
    }
    
    /**
     * The year comes from dataDocumento when present, otherwise from the current esercizio.
     */
    private long calcolaProgDocumento ()
    {
        long anno = getCurrentEsercizio();
        if (getDataDocumento()!=null)
        {
            Calendar cal = Calendar.getInstance();
            cal.setTime(getDataDocumento());
            anno = cal.get(Calendar.YEAR);
        }
        return calcolaProgDocumento (anno);
    }

    private RigheRegistroIva rigaRegistroIva;
    private RigheRegistroIva rigaRegistroIvaCompleto;

    /**
     * Built once from all rows and cached. initFields resets it to null, so it is rebuilt after a
     * reload.
     */
    @Override
    public RigheRegistroIva getRigaRegistroIva ()
    {
        if (rigaRegistroIva==null)
        {
            Vectumerator vecRighe = findRigheDocumento(0, 0, 0);
            rigaRegistroIva = new RigheRegistroIva();
            while (vecRighe.hasMoreElements())
            {
                RigaDocumento rf = (RigaDocumento)vecRighe.nextElement();
                rigaRegistroIva.addRigaDocumento(rf);
            }
        }
        return rigaRegistroIva;
    }

    @Override
    public RigheRegistroIva getRigaRegistroIvaCompleto ()
    {
        if (rigaRegistroIvaCompleto==null)
        {
            Vectumerator vecRighe = findRigheDocumento(0, 0, 0);
            rigaRegistroIvaCompleto = new RigheRegistroIva();
            while (vecRighe.hasMoreElements())
            {
                RigaDocumento rf = (RigaDocumento)vecRighe.nextElement();
                rigaRegistroIvaCompleto.addRigaDocumento(rf);
            }
            // Any tipologia other than 1 is passed as isNotaDiCredito. isPiva is true when the
            // clifor has a non-empty PIva.
            boolean isNotaDiCredito = (getTipoDocumento().getFlgTipologia() != 1);
            boolean isPiva = !getClifor().getPIva().isEmpty();
            // Besides the rows, the complete register adds the contributo integrativo for
            // professionisti, and otherwise altri costi and sconti/abbuoni. Each extra line gets
            // IVA equal to amount times aliquota / 100 at scale 4. For example, 100 at 22 gives
            // 22.0000.
            if (getTipoDocumento().isTipoFatturaProfessionisti())
            {
                double ci = this.getImportoContIntegrativo();
                DoubleOperator ciIva = new DoubleOperator(ci);
                ciIva.setScale(4, 5);
                ciIva.multiply(getIvaDoc().getAliquota());
                ciIva.divide(100);
                rigaRegistroIvaCompleto.addRigaDocumento(getIvaDoc(),ci,ciIva.getResult(), isNotaDiCredito, isPiva);
            }
            else
            {
                if (getTotaleAltriCosti()!=0)
                {
                    DoubleOperator csi = new DoubleOperator(getTotaleAltriCosti());
                    csi.setScale(4, 5);
                    csi.multiply(getIvaDoc().getAliquota());
                    csi.divide(100);
                    rigaRegistroIvaCompleto.addRigaDocumento(getIvaDoc(),getTotaleAltriCosti(),csi.getResult(), isNotaDiCredito, isPiva);
                }
                double totaleScontiAbbuoni = getTotaleScontiAbbuoni();
                if (totaleScontiAbbuoni != 0)
                {
                    DoubleOperator csi = new DoubleOperator(totaleScontiAbbuoni);
                    csi.setScale(4, 5);
                    csi.multiply(getIvaDoc().getAliquota());
                    csi.divide(100);
                    // Sconti and abbuoni reduce the register, so both amount and IVA are added
                    // with a negative sign.
                    rigaRegistroIvaCompleto.addRigaDocumento(getIvaDoc(),-totaleScontiAbbuoni,-csi.getResult(), isNotaDiCredito, isPiva);
                }
            }
        }
        return rigaRegistroIvaCompleto;
    }

    /**
     * @param l_flgCodiceRiga - specified the IdcodiceRiga
     * @param l_search - specified the search
     * @param pageNumber - the page number
     * @param pageRows - the page rows number
     * @param ordinamentoRiga - specified the order type
     * @return Vectumerator - return the find result
     * find all the righe documento with specified data.
     */

    @Override
    public Vectumerator findRigheDocumento(long l_flgCodiceRiga, String l_search, int pageNumber, int pageRows, int ordinamentoRiga )
    {
        return new RigaDocumento(getApFull()).findByDocumento(getId_documento(), l_flgCodiceRiga, l_search, pageNumber, pageRows, ordinamentoRiga);
    }
    
    /**
     * @param l_search - specified the search
     * @param pageNumber - the page number
     * @param pageRows - the page rows number
     * @param ordinamentoRiga - specified the order type
     * @return Vectumerator - return the find result
     * find all the righe documento with specified data.
     */

    public Vectumerator findRigheDocumento(String l_search, int pageNumber, int pageRows,int ordinamentoRiga)
    {
        return findRigheDocumento(0, l_search, pageNumber, pageRows, ordinamentoRiga);
    }
    
    /**
     * @param CR - specified the search criterial<br>
     * @param pageNumber - the page number
     * @param pageRows - the page rows number
     * @param ordineInverso - ignored, the rows always use order 1
     * @return Vectumerator
     * find all the righe documento with specified data.
     * the search criterial must not be null
     */

    public Vectumerator findRigheDocumento(RigaDocumentoCR CR, int pageNumber, int pageRows,boolean ordineInverso)
    {   
        return new RigaDocumento(getApFull()).findByDocumento(CR, pageNumber,pageRows,1);
    }

    public Vectumerator<RigaDocumento> findRigheDocumentoDisposizioneTaglio(int pageNumber, int pageRows, int ordinamentoRiga )
    {
        // Only rows with flgCodiceRiga 100.
        return findRigheDocumento(100L, pageNumber, pageRows, ordinamentoRiga);
    }

    private long flgStatoPrecedente;

    @Override
    public double getImponibileRighe() {
        return imponibileRighe;
    }

    @Override
    public void setImponibileRighe(double imponibileRighe) {
        this.imponibileRighe = imponibileRighe;
    }

    @Override
    public double getImportoIvaRighe() {
        return importoIvaRighe;
    }

    @Override
    public void setImportoIvaRighe(double importoIvaRighe) {
        this.importoIvaRighe = importoIvaRighe;
    }

    @Override
    public double getImportoRMRighe() {
        return importoRMRighe;
    }

    @Override
    public void setImportoRMRighe(double importoRMRighe) {
        this.importoRMRighe = importoRMRighe;
    }

    private double importoRMRighe;
    private double importoIvaTotale;
    private double imponibileTotale;
    private double importoIvaRighe;
    private double imponibileRighe;
    private String note;


    @Override
    public String getNumeroDocumento()
    {
        // An empty progDocumentoAgg gives "12/7"; with "A" it gives "12-A/7", where 12 is the
        // progressive and 7 the esercizio.
        if (getProgDocumentoAgg().isEmpty())
        {
            return getProgDocumento()+"/"+getId_esercizio();
        }
        else
        {
            return getProgDocumento()+"-"+getProgDocumentoAgg()+"/"+getId_esercizio();
        }
    }

    @Override
    public String getNumeroDocumentoCompleto()
    {
        String stato = "";
        // Documents with flgStato 0 are prefixed with "B ".
        stato += (getFlgStato()==0 ? "B " : "");
        return stato + getTipoDocumento().getCodice() +" "+getNumeroDocumento();
    }

    @Override
    public double getTotaleDocumento()
    {
        // Without corrispettivi, the total is imponibile plus IVA; for professionisti, rimborso
        // art. 15 is also added and the ritenuta d'acconto subtracted. With corrispettivi, it is
        // the gross importo totale minus sconti with IVA plus altri costi with IVA. Both are
        // rounded to 2 decimals.
        if (getTipoDocumento().getFlgCorrispettivi() == 0)
        {
            DoubleOperator temp = new DoubleOperator(getImponibileTotale());
            temp.add(getImportoIvaTotale());
            if (getTipoDocumento().isTipoFatturaProfessionisti())
            {
                temp.add(this.getRimborsoArt15());
                temp.subtract(getImportoRitenutaAcconto());
            }
            temp.setScale(2, 5);
            return temp.getResult();
        } else
        {
            DoubleOperator temp = new DoubleOperator(getImportoTotale());
            temp.subtract(this.getTotaleScontiAbbuoniConIva());
            temp.add(this.getTotaleAltriCostiConIva());
            temp.setScale(2, 5);
            return temp.getResult();
        }
    }
    
    public double getTotaleDocumentoArrotondato()
    {
        // Zero or negative totals give 0. Positive totals are rounded to the nearest unit, for
        // example 10.5 gives 11.
        if (getTotaleDocumento()>0)
        {
            return Math.round(getTotaleDocumento());
        }
        return 0;
    }    
    @Override
    public double getImportoIvaTotale() {
        return importoIvaTotale ;
    }

    @Override
    public double getImponibileTotale() {
        return imponibileTotale;
    }

    @Override
    public String trovaPrimoBuco ()
    {
        Calendar cal = Calendar.getInstance();
        return trovaPrimoBuco(cal.get(Calendar.YEAR));
    }

    @Override
    public String trovaPrimoBuco (long anno)
    {
        // An empty result means no gap was found. Results starting with "err", in any case, are
        // passed back as they are.
        String l_progPrimoBuco = trovaProgPrimoBuco(anno);
        if (l_progPrimoBuco.isEmpty())
        {
            return "Progressivi  ok";
        }
        if (l_progPrimoBuco.toLowerCase().startsWith("err"))
        {
            return l_progPrimoBuco;
        }
        else
        {
            return "Primo Progressivo Contatore "+getTipoDocumento().getContatore().getDescrizione()+
                                           " Mancante  o con data errata anno "+anno+": "+l_progPrimoBuco;
        }
    }

    @Override
    public String getNote() {
        // Never returns null; a missing note is "", and stored notes are trimmed.
        return note == null ? "" : note.trim();
    }

    @Override
    public void setNote(String note) {
        this.note = note;
    }

    @Override
    public long getFlgStatoPrecedente() {
        return flgStatoPrecedente;
    }

    @Override
    public void setFlgStatoPrecedente(long flgStatoPrecedente) {
        this.flgStatoPrecedente = flgStatoPrecedente;
    }

    @Override
    protected void fillFields(ResultSet rst)
    {
        // The ...Precedente fields keep the values as loaded, while the main fields may change
        // afterwards.
        super.fillFields(rst);
        setId_cliforPrecedente(getId_clifor());
        setFlgStatoPrecedente(getFlgStato());
        setFlgStatoRiparazionePrecedente(getFlgStatoRiparazione());
        setFlgStatoPrenotazionePrecedene(getFlgStatoPrenotazione());
        setFlgDocumentoPrelevatoPrecedente(getFlgDocumentoPrelevato());
        setFlgStatoOrdineWwwPrecedente(getFlgStatoOrdineWww());
    }

    @Override
    protected void initFields()
    {
        super.initFields();
        setId_cliforPrecedente(0);
        setFlgStatoPrecedente(0);
        setFlgStatoRiparazionePrecedente(0);
        setFlgStatoPrenotazionePrecedene(0);
        setFlgDocumentoPrelevatoPrecedente(0);
        setFlgStatoOrdineWwwPrecedente(0);
        // Clears the cached IVA registers and the child-document data so a reused instance does
        // not carry values from the previous record.
        setRigaRegistroIva(null);
        setFlgInviaAvviso(1);
        setRigaRegistroIvaCompleto(null);
        setFlgHaDocumentoPadre(-1);
        setDocumentoFiglioUno(null);
        setId_tipoDocumentoFiglio(0);
    }

    @Override
    protected boolean useNullFor0()
    {
        return true;
    }

    /**
     * Static and synchronized, so every call in the same JVM runs one at a time on the class lock;
     * two serials cannot claim the same empty row at once. If checkEMSTA fails, nothing is touched
     * and its message is returned with a warning prefix.
     */
    public static final synchronized ResParm addSerialeSuRigheDocumento (DocumentoInterface doc, long l_id_articolo, long l_id_articoloVariante, String l_seriale)
    {
        ResParm rp = doc.checkEMSTA();
        if (rp.getStatus() == false)
        {
            return new ResParm (false, "ATTENZIONE! Tentativo di modificare una riga documento: "+rp.getMsg());
        }
        // Serials are assigned only when getTipoCaricoScarico() is 0; any other value returns the
        // checkEMSTA result unchanged.
        if (doc.getTipoCaricoScarico() == 0)
        {
            RigaDocumentoCR CR = new RigaDocumentoCR(doc.getApFull());
            CR.setId_documento(doc.getId_documento());
            CR.setId_articolo(l_id_articolo);
            CR.setId_articoloVariante(l_id_articoloVariante);
            CR.setFlgTipoRicerca(0);
            CR.setSeriale(l_seriale);
            Vectumerator vec = new RigaDocumento(doc.getApFull()).findByCR(CR, 0, 0);
            // A serial already present on this article and variant is rejected, so the same serial
            // never appears twice in one document.
            if (vec.getTotNumberOfRecords() > 0)
            {
                rp.setMsg("ERRORE! seriale "+l_seriale+" già inserito nel documento.");
            }
            else
            {
                // Search again with the serial cleared to list the rows of the same article and
                // variant; only the first row with an empty serial is used.
                CR.setSeriale("");
                vec = new RigaDocumento(doc.getApFull()).findByCR(CR, 0, 0);
                boolean rowFound = false;
                while (vec.hasMoreElements() && rowFound==false)
                {
                    RigaDocumento row = (RigaDocumento)vec.nextElement();
                    if (row.getSeriale().isEmpty())
                    {
                        if (row.getQuantita() == 1)
                        {
                            row.setSeriale(l_seriale);
                            row.setQtaSlipStampate(0);
                            row.save();
                        }
                        else
                        if (row.getQuantita() > 1)
                        {
                            // Split a multi-piece row: for example, quantity 3 becomes 2 on the
                            // existing row, plus a new row of quantity 1 carrying the serial. The
                            // original is saved before cloning, so the clone starts from the
                            // reduced values and is then forced to quantity 1.
                            try
                            {
                                row.setQuantita(row.getQuantita() - 1);
                                row.setQuantitaUdm(row.getQuantita());
                                if (row.getQtaSlipStampate() > 0)
                                {
                                    row.setQtaSlipStampate(row.getQtaSlipStampate() - 1);
                                }
                                row.save();
                                RigaDocumento row1 = (RigaDocumento)row.clone();
                                row1.setQuantita(1);
                                row1.setQuantitaUdm(1);
                                // Id 0 makes addRigaDocumento store the clone as a new row instead
                                // of overwriting the original.
                                row1.setId_rigaDocumento(0);
                                row1.setSeriale(l_seriale);
                                row1.setQtaSlipStampate(0);
                                addRigaDocumento(doc,row1);
                            }
                            catch (Exception e){}
                        }
                        rowFound = true;
                    }
                }
                if (rowFound)
                {
                    rp.setMsg("Seriale aggiunto correttamente");
                }
                else
                {
                    rp.setMsg("Attenzione! Il seriale non corrisponde a nessun articolo del documento");
                }
            }
        }
        return rp;
    }

    @Override
    public ResParm delRigaDocumento (RigaDocumento row)
    {
        ResParm rp = new ResParm(false);
        rp = this.checkEMSTA();
        if (rp.getStatus())
        {
            RigaDocumento bean = new RigaDocumento(getApFull());
            // Reloaded by primary key so the prelevata check uses the stored quantity, not the
            // caller's copy.
            bean.findByPrimaryKey(row.getId_rigaDocumento());
            if (bean.getQuantitaPrelevata() > 0)
            {
                rp.setStatus(false);
                rp.setMsg("ERRORE! Impossibile cancellare righe prelevate!");
            }
            else
            {
                // The parent document is read before the row is deleted, and saved again after a
                // successful delete.
                Documento doc = bean.getDocumento();
                rp = bean.delete();
                if (rp.getStatus())
                {
                    rp.append(doc.save());
                }
            }
        }
        else
        {
            // checkEMSTA refused the change, so nothing is deleted.
            rp.setMsg("ERRORE! Fattura emessa o stampata! Impossibile eliminare.");
        }
        return rp;
    }

    @Override
    public void setImportoIvaTotale(double importoIvaTotale) {
        this.importoIvaTotale = importoIvaTotale;
    }

    @Override
    public void setImponibileTotale(double imponibileTotale) {
        this.imponibileTotale = imponibileTotale;
    }

    @Override
    public double getTotaleAltriCosti()
    {
        // Trasporto plus altre plus incasso, rounded to 2 decimals.
        DoubleOperator temp = new DoubleOperator(getSpeseTrasporto());
        temp.add(getSpeseAltre());
        temp.add(getSpeseIncasso());
        temp.setScale(2, 5);
        return temp.getResult();
    }

    public double getTotaleScontiAbbuoni()
    {
        // Sconto incondizionato plus abbuono, rounded to 2 decimals.
        DoubleOperator temp = new DoubleOperator(getScontoIncondizionato());
        temp.add(getAbbuono());
        temp.setScale(2, 5);
        return temp.getResult();
    }


    public double getTotaleScontiAbbuoniConIva()
    {
        return conIva(getTotaleScontiAbbuoni(), getIvaDoc().getAliquota());
    }


}
