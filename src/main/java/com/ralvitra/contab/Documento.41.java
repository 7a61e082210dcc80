package com.ralvitra.contab;
import com.ralvitra.anag.Nazione;
import com.ralvitra.common.CrontabInterface;
import com.ralvitra.contab.iva.RigheRegistroIva;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.fattele.FEAllegatiInterface;
import com.ralvitra.fattele.FEDatiAnagraficiInterface;
import com.ralvitra.fattele.FEDatiDDT;
import com.ralvitra.fattele.FEDatiRiepilogoInterface;
import com.ralvitra.fattele.FEDatiRitenutaInterface;
import com.ralvitra.fattele.FEDatiTrasportoInterface;
import com.ralvitra.fattele.FEDettaglioLineeInterface;
import com.ralvitra.fattele.FESedeInterface;
import com.ralvitra.fattele.FatturaElettronicaInterface;
import com.ralvitra.fattele.FeXml;
import com.ralvitra.util.DoubleOperator;
import com.ralvitra.util.PdfFontFactory;
import com.ralvitra.util.SimpleDateFormat;
import com.ralvitra.util.Vectumerator;
import com.lowagie.text.Cell;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Rectangle;

import java.awt.Color;
import java.io.Serializable;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.NumberFormat;

/**
 * Document entity that also acts as the data source for the electronic invoice: it implements both
 * FatturaElettronicaInterface and FEDatiTrasportoInterface, so getFEDatiTrasporto hands back the
 * same object.
 */
public class Documento extends _ContabAdapter implements
        Serializable,
        AddImgInterface,
        DocumentoInterface,
        CrontabInterface,
        FatturaElettronicaInterface,
        FEDatiTrasportoInterface {

    private double percScontoIncondizionato;

    public void setPercScontoIncondizionato(double percScontoIncondizionato) {
        this.percScontoIncondizionato = percScontoIncondizionato;
    }

    @Override
    public String getAbi() {
        // Italian IBAN layout: country (0-1), check digits (2-3), CIN (4), ABI (5-9), CAB (10-14),
        // account (15-26). Any IBAN shorter than 11 characters yields "??" instead of throwing.
        if(this.getIban().length()<11) {
            return("??");
        }
        return(this.getIban().substring(5, 10));
    }

    @Override
    public String getCabCF() {
        // CAB is characters 10-14 of the counterpart IBAN. For example
        // "IT60X0542811101000000123456" gives "11101". Strings shorter than 16 yield "??".
        if(this.getIbanCF().length()<16) {
            return("??");
        }
        return(this.getIbanCF().substring(10, 15));
    }

    @Override
    public String getContoCF() {
        // The account number is everything from index 15 on. 27 is the full Italian IBAN length,
        // so shorter values yield "??".
        if(this.getIbanCF().length()<27) {
            return("??");
        }
        return(this.getIbanCF().substring(15));
    }


    private String id_nazioneSped;
    public String getId_nazioneSped() {
        return(this.id_nazioneSped==null ? "" : this.id_nazioneSped.trim());
    }
    public void setId_nazioneSped(String id_nazioneSped) {
        // Changing the id drops the cached Nazione so the next getNazioneSped reloads it for the
        // new id.
        this.id_nazioneSped = id_nazioneSped;
        this.setNazioneSped(null);
    }
    private Nazione nazioneSped;
    public Nazione getNazioneSped() {
        // Lazily loaded and cached in the field. The cache is only cleared through
        // setId_nazioneSped or setNazioneSped(null).
        this.nazioneSped=(Nazione)this.getSecondaryObject(this.nazioneSped, Nazione.class,this.getId_nazioneSped());
        return(this.nazioneSped);
    }
    public void setNazioneSped(Nazione nazioneSped) {
        this.nazioneSped=nazioneSped;
    }

    /**
     * Builds two text lines: the due dates on the first and the matching amounts on the second,
     * each amount in a 14-character slot. For an unsaved document (id 0) or one with no schedules,
     * the result is just "\n".
     */
    public String getElencoScadenze2Righe() {
        StringBuilder sb1=new StringBuilder();
        StringBuilder sb2=new StringBuilder();
        if(this.getId_documento()>0) {
            DocumentoScadenza scadenza=new DocumentoScadenza(this.getApFull());
            Vectumerator<DocumentoScadenza> vec=scadenza.findByDocumento(this.getId_documento());
            if(vec.hasMoreElements()) {
                while(vec.hasMoreElements()) {
                    scadenza=vec.nextElement();
                    sb1.append(" "+this.getDataFormat().format(scadenza.getDataScadenza())+" ");
                    String temp=this.getNf().format(scadenza.getImportoScadenza());
                    // Centres the amount in 14 columns. An 8-character amount gets (14-8)/2+1 = 4
                    // leading positions and is then padded on the right to 14.
                    sb2.append(this.spaceRight(this.spaceLeft("", (14-temp.length())/2+1)+temp,14));
                }
            }
        }
        return(sb1.toString()+"\n"+sb2.toString());
    }

    /**
     * Daily report of documents in the criteria date range, with one subtotal row per day and a
     * grand total at the end. Any exception is passed to handleDebug, and the document is returned
     * as built so far.
     */
    private Document creaReportUnaGiornaliero(DocumentoCR CR,boolean soloCompatto) {
        long l_id_tipoDocumento=CR.getId_tipoDocumento();
        if(l_id_tipoDocumento==0) {
            l_id_tipoDocumento=this.getId_docCassa();
        }
        
        int rowCellLeading=6;
  
        NumberFormat nf3=NumberFormat.getInstance();
        nf3.setMaximumFractionDigits(3);
        nf3.setMinimumFractionDigits(3);
        NumberFormat nf0=NumberFormat.getInstance();
        nf0.setMaximumFractionDigits(0);
        nf0.setMinimumFractionDigits(0);
       
        int col_1 = 5; //Doc.
        int col_2 = 3; //Data
        int col_3 = 3; //Tipo
        int col_4 = 19; //Intestazione
        int col_5 = 5; //Stato
        int col_6 = 5; //Importo
        int cellLeading=12;
        
        String descCliente="";
        String descDocumento="";
        DoubleOperator totGiorno=new DoubleOperator();
        DoubleOperator totaleComplessivo=new DoubleOperator();
        Cell cell = null;
        SimpleDateFormat df=this.getDataFormat();
        Color currentColor=Color.ORANGE ;
        try {
            cell = new Cell(new Chunk(" ",PdfFontFactory.PDF_fPiccolissimo));
            cell.setVerticalAlignment(Element.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setBorder(Rectangle.NO_BORDER);
            // Full table width: 5+3+3+19+5+5 = 40 columns. Every row below must add up to the same
            // 40.
            cell.setColspan(col_1+col_2+col_3+col_4+col_5+col_6);
            cell.setRowspan(1);
            String intestazioneReport="Data: dal "+
                df.format(CR.getDataDocumentoDa())+
                " al "+
                df.format(CR.getDataDocumentoA());
            if(CR.getId_tipo()!=0) {
                intestazioneReport+=" - Tipo: "+CR.getTipo().getDescrizioneCompleta();
            }
            // Must run before the header cells are added, because the header cells go into
            // pdfcorpo and are closed by endHeaders.
            this.creaIntestazioneReport(CR.getTipoReport(), intestazioneReport); // page header
            cell = new Cell(new Chunk("Doc.",PdfFontFactory.PDF_fMedioB));
            cell.setVerticalAlignment(Element.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setBorder(Rectangle.NO_BORDER);
            cell.setBackgroundColor(currentColor);
            cell.setColspan(col_1);
            cell.setRowspan(1);
            pdfcorpo.addCell(cell);
            cell = new Cell(new Chunk("Data",PdfFontFactory.PDF_fMedioB));
            cell.setVerticalAlignment(Element.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setBorder(Rectangle.NO_BORDER);
            cell.setBackgroundColor(currentColor);
            cell.setColspan(col_2);
            cell.setRowspan(1);
            pdfcorpo.addCell(cell);
            cell = new Cell(new Chunk("Tipo",PdfFontFactory.PDF_fMedioB));
            cell.setVerticalAlignment(Element.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setBorder(Rectangle.NO_BORDER);
            cell.setBackgroundColor(currentColor);
            cell.setColspan(col_3);
            cell.setRowspan(1);
            pdfcorpo.addCell(cell);
            cell = new Cell(new Chunk("Intestazione",PdfFontFactory.PDF_fMedioB));
            cell.setVerticalAlignment(Element.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setBorder(Rectangle.NO_BORDER);
            cell.setBackgroundColor(currentColor);
            cell.setColspan(col_4);
            cell.setRowspan(1);
            pdfcorpo.addCell(cell);
            cell = new Cell(new Chunk("Stato",PdfFontFactory.PDF_fMedioB));
            cell.setVerticalAlignment(Element.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            cell.setLeading(cellLeading);
            cell.setBorder(Rectangle.NO_BORDER);
            cell.setBackgroundColor(currentColor);
            cell.setColspan(col_5);
            cell.setRowspan(1);
            pdfcorpo.addCell(cell);
            cell = new Cell(new Chunk("Importo",PdfFontFactory.PDF_fMedioB));
            cell.setVerticalAlignment(Element.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
            cell.setLeading(cellLeading);
            cell.setBorder(Rectangle.NO_BORDER);
            cell.setBackgroundColor(currentColor);
            cell.setColspan(col_6);
            cell.setRowspan(1);
            pdfcorpo.addCell(cell);
            // Marks the orange cells above as the table header row. Anything added before this
            // call is treated as header.
            pdfcorpo.endHeaders();
            // This sets the ordering flag on the caller's criteria object, so the change is
            // visible to the caller afterwards.
            CR.setFlgOrderBy(1L);
            // A subtotal is emitted whenever a row's date differs from the previous row's. The
            // rows must arrive sorted by date; otherwise the same day would get several subtotal
            // rows.
            Vectumerator vec=new Documento(this.getApFull()).findByCR(CR, 0, 0);
            Date currentData=null;
            while(vec.hasMoreElements()) {
                descCliente="";
                descDocumento="";
                Documento row = (Documento) vec.nextElement();
                if(currentData==null) {
                    currentData=row.getDataDocumento();
                }else if(DBAdapter.getDateDiff(currentData, row.getDataDocumento())!=0) {
                    // day changed: print the subtotal of the previous day
                    cell = new Cell(new Chunk("TOTALE  "+this.getDataFormat().format(currentData),PdfFontFactory.PDF_fGrandeB));
                    cell.setVerticalAlignment(Element.ALIGN_TOP);
                    cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
                    cell.setLeading(cellLeading);
                    cell.setBackgroundColor(currentColor);
                    // The label spans the first five columns (35 of 40), and the amount fills the
                    // last 5.
                    cell.setColspan(col_1+col_2+col_3+col_4+col_5);
                    cell.setRowspan(1);
                    pdfcorpo.addCell(cell);     
                    cell = new Cell(new Chunk(this.getNf().format(totGiorno.getResult()),PdfFontFactory.PDF_fGrandeB));
                    cell.setVerticalAlignment(Element.ALIGN_TOP);
                    cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
                    cell.setLeading(cellLeading);
                    cell.setBackgroundColor(currentColor);
                    cell.setColspan(col_6);
                    cell.setRowspan(1);
                    pdfcorpo.addCell(cell);  
                    // The subtotal is printed and reset before the current row is added. Reversing
                    // the order would count the first document of the new day in the previous
                    // day's total.
                    currentData=row.getDataDocumento();
                    totGiorno=new DoubleOperator();
                }
                // Each document adds to both the running day subtotal and the grand total.
                totGiorno.add(row.getTotaleDocumento());
                totaleComplessivo.add(row.getTotaleDocumento());
               String nDoc = row.getNumeroDocumentoCompleto(); 
               descCliente=row.getClifor().getDescrizioneCompleta();
               descDocumento=row.getTipoDocumento().getDescrizioneStampa();
               String descPag=row.getStatoCompleto();
               cell = new Cell(new Chunk(nDoc, PdfFontFactory.PDF_fPiccolissimo));
               cell.setVerticalAlignment(Element.ALIGN_TOP);
               cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
               cell.setLeading(rowCellLeading);
               cell.setColspan(col_1);
               cell.setRowspan(1);
               pdfcorpo.addCell(cell);  
               cell = new Cell(new Chunk(this.getDataFormat().format(row.getDataDocumento()), PdfFontFactory.PDF_fPiccolissimo));
               cell.setVerticalAlignment(Element.ALIGN_TOP);
               cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
               cell.setLeading(rowCellLeading);
               cell.setColspan(col_2);
               cell.setRowspan(1);
               pdfcorpo.addCell(cell);  
               cell = new Cell(new Chunk(descDocumento, PdfFontFactory.PDF_fPiccolissimo));
               cell.setVerticalAlignment(Element.ALIGN_TOP);
               cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
               cell.setLeading(rowCellLeading);
               cell.setColspan(col_3);
               cell.setRowspan(1);
               pdfcorpo.addCell(cell);  
               cell = new Cell(new Chunk(descCliente,PdfFontFactory.PDF_fPiccolissimo ));
               cell.setVerticalAlignment(Element.ALIGN_TOP);
               cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
               cell.setLeading(rowCellLeading);
               cell.setColspan(col_4);
               cell.setRowspan(1);
               pdfcorpo.addCell(cell);  
               cell = new Cell(new Chunk(descPag, PdfFontFactory.PDF_fPiccolissimo));
               cell.setVerticalAlignment(Element.ALIGN_TOP);
               cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
               cell.setLeading(rowCellLeading);
               cell.setColspan(col_5);
               cell.setRowspan(1);
               pdfcorpo.addCell(cell);  
               cell = new Cell(new Chunk(this.getNf().format(row.getTotaleDocumento()), PdfFontFactory.PDF_fPiccolissimo));
               cell.setVerticalAlignment(Element.ALIGN_TOP);
               cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
               cell.setLeading(rowCellLeading);
               cell.setColspan(col_6);
               cell.setRowspan(1);
               pdfcorpo.addCell(cell);  
            }
            // The loop only prints a subtotal when the day changes, so the last day's subtotal is
            // written here.
            cell = new Cell(new Chunk("TOTALE  "+this.getDataFormat().format(currentData),PdfFontFactory.PDF_fGrandeB));
            cell.setVerticalAlignment(Element.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
            cell.setLeading(cellLeading);
            cell.setBackgroundColor(currentColor);
            cell.setColspan(col_1+col_2+col_3+col_4+col_5);
            cell.setRowspan(1);
            pdfcorpo.addCell(cell);     
            cell = new Cell(new Chunk(this.getNf().format(totGiorno.getResult()),PdfFontFactory.PDF_fGrandeB));
            cell.setVerticalAlignment(Element.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
            cell.setLeading(cellLeading);
            cell.setBackgroundColor(currentColor);
            cell.setColspan(col_6);
            cell.setRowspan(1);
            pdfcorpo.addCell(cell);  
            // The grand total is labelled with the requested range, not with the dates actually
            // found.
            cell = new Cell(new Chunk("TOTALE  da "+this.getDataFormat().format(CR.getDataDocumentoDa())+" a "+this.getDataFormat().format(CR.getDataDocumentoA()),PdfFontFactory.PDF_fGrandeB));
            cell.setVerticalAlignment(Element.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
            cell.setLeading(cellLeading);
            cell.setBackgroundColor(currentColor);
            cell.setColspan(col_1+col_2+col_3+col_4+col_5);
            cell.setRowspan(1);
            pdfcorpo.addCell(cell);     
            cell = new Cell(new Chunk(this.getNf().format(totaleComplessivo.getResult()),PdfFontFactory.PDF_fGrandeB));
            cell.setVerticalAlignment(Element.ALIGN_TOP);
            cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
            cell.setLeading(cellLeading);
            cell.setBackgroundColor(currentColor);
            cell.setColspan(col_6);
            cell.setRowspan(1);
            pdfcorpo.addCell(cell);  
            // The table is added only once it is complete. A page break follows so that later
            // content starts on a new page.
            this.document.add(pdfcorpo);
            this.document.newPage();
        }  catch (Exception e) {
            this.handleDebug(e);
        }        
        return this.document;
    }


////////////////////////////////////////////////////////////////////////////////////////////////
// INIZIO BLOCCO RELATIVO ALLE INTERFAccE PER LA FATTURA ELETTRONICA
////////////////////////////////////////////////////////////////////////////////////////////////
    
    /**
     * Recupera il codice che identifica il ricevente del messaggio
     * @return Codice Destinatario della fattura
     */
    @Override
    public String getFECodiceDestinatario() {
        return(this.getClifor().getCodiceIdentificativoFE());
    }
    
    /**
     * Consente di indicare la PEC a cui il servizio di interscambio dovrà consegnare
     * la fattura qual'ora questo non sia in grado di recapitare il file al 
     * Destinatario indicato nel campo <CodiceDestinatario>
     * @return PEC del Destinario
     */
    @Override
    public String getFEPecDestinatario() {
        return(this.getClifor().getPec());
    }

     /**
      * Progressivo del file
     * @return id del documento in base 36
      */
    @Override
    public String getFEProgressivo() {
        // Base 36 keeps the progressive short. For example, id 1000 = 27*36+28 gives "rs". Five
        // base-36 characters cover ids up to 60,466,175.
        return(Long.toString(this.getId_documento(),36));
    }

    /**
     * Se il cedente chiede alla sua azienda di indicare un rappresentante fiscale
     * in questo nodo andranno indicate le generalità.
     * @return Stringa con idPaese del rappresentate fiscale
     */
    @Override
    public String getFERappFiscaleIdPaese() {
        // Fiscal representative data is never supplied: all the getFERappFiscale* methods return
        // null.
        return(null);
    }
    /**
     * Se il cedente chiede alla sua azienda di indicare un rappresentante fiscale
     * in questo nodo andranno indicate le generalità.
     * @return Stringa con partita IVA del rappresentate fiscale
     */
    @Override
    public String getFERappFiscalepartitaIva() {
        return(null);
    }
    /**
     * Se il cedente chiede alla sua azienda di indicare un rappresentante fiscale
     * in questo nodo andranno indicate le generalità.
     * @return Stringa con il codice fiscale del rappresentate fiscale
     */
    @Override
    public String getFERappFiscaleCodiceFiscale() {
        return(null);
    }
    /**
     * Se il cedente chiede alla sua azienda di indicare un rappresentante fiscale
     * in questo nodo andranno indicate le generalità.
     * @return Stringa con la denominazione sociale del rappresentate fiscale
     */
    @Override
    public String getFERappFiscaleDenominazione() {
        return(null);
    }
    /**
     * Se il cedente chiede alla sua azienda di indicare un rappresentante fiscale
     * in questo nodo andranno indicate le generalità.
     * @return Stringa con il nome del rappresentate fiscale
     */
        @Override
    public String getFERappFiscaleNome() {
        return(null);
    }
    /**
     * Se il cedente chiede alla sua azienda di indicare un rappresentante fiscale
     * in questo nodo andranno indicate le generalità.
     * @return Stringa con il cognome del rappresentate fiscale
     */
        @Override
    public String getFERappFiscaleCognome() {
        return(null);
    }
    /**
     * Se il cedente chiede alla sua azienda di indicare un rappresentante fiscale
     * in questo nodo andranno indicate le generalità.
     * @return Stringa con il titolo se si tratta di persona fisica
     */
    @Override
    public String getFERappFiscaleTitolo() {
        return(null);
    }
    /**
     * Se il cedente chiede alla sua azienda di indicare un rappresentante fiscale
     * in questo nodo andranno indicate le generalità.
     * @return Stringa con il codice EORI del rappresentate fiscale
     */
    @Override
    public String getFERappFiscaleCodEORI() {
        return(null);
    }
    
    /**
     * Indica se la fattura rigurda una Pubblica Amministrazione 
     * @return vero se la fatrura va verso la PA
     */
    @Override
    public boolean isPubblicaAmministrazione() {
        // Only a flag value of exactly 1 counts as public administration.
        return(this.getClifor().getFlgPA()==1);
    }  
    
    /**
     * data del documento
     * @return data del documento
     */
    @Override
    public java.sql.Date getFeDataDocumento() {
        return(this.getDataDocumento());
    }
    
    /**
     * Indica se è possibile generare una fattura elettronica per il documento corrente
     * @return vero se la fattura elettronica è generabile
     */
    @Override
    public boolean isFatturaElettronicaGenerabile() {
        // An electronic invoice can be generated only when all of these hold: the feature is on,
        // the tipologia is 1 or 2, the document is on the customer side ("C"), the state is 1 and
        // the esercizio is 2019 or later.
        if(!this.isFatturaElettronicaOn()) {
            return(false);
        }
        if(!(this.getTipoDocumento().getFlgTipologia()==1L ||this.getTipoDocumento().getFlgTipologia()==2L) || !this.getTipoDocumento().getFlgClienteFornitore().equals("C") || this.getFlgStato()!=1 || this.getId_esercizio()<2019) {
            return(false);
        }
        return(true);
    }

    @Override
    public ResParm getFatturaElettronicaXml() {
        ResParm rp=new ResParm();
        if(this.isFatturaElettronicaGenerabile()) {
            // Once tmstInvioXml is set, the XML is no longer regenerated and an error result is
            // returned instead.
            if(this.getTmstInvioXml()==null) {
                FeXml feXml=new FeXml(this);
                rp=feXml.getXmlFile(false);
            } else {
                rp.setStatus(false);
                rp.setMsg("Errore! XML Impostato ad inviato!");
            }
        } else {
            rp.setStatus(false);
            rp.setMsg("Errore! Impossibile creare fattura xml.");
        }
        return(rp);
    }
    
    /**
     * Crea il file xml delle fatture elettroniche trovate con i criteri indicati.
     * @param CR criteri di ricerca dei documenti
     * @return esito della generazione
     */
    public ResParm getFattureElettronicaXmlZip(DocumentoCR CR) {
        // This sets the "only electronic invoices" flag on the caller's criteria before searching.
        // The flag stays set afterwards.
        ResParm rp=new ResParm();
        CR.setFlgSoloFattureElettroniche(1L);
        Vectumerator<Documento> vec=this.findByCR(CR, 0, 0);
        // An empty search gives an error result, and FeXml is never built.
        if(vec.hasMoreElements()) {
           // Batch generation: this document acts as the source, and the found documents are
           // passed along as the list.
           FeXml feXml=new FeXml(this,vec);
           rp=feXml.getXmlFile(false);            
        } else {
            rp.setStatus(false);
            rp.setMsg("Errore! Impossibile creare zip fatture xml! Non e' stata trovata nessuna fattura idonea");
        }
        return(rp);
    }

    private Timestamp tmstFileXml;

    /**
     * @return the tmstFileXml
     */
    @Override
    public Timestamp getTmstFileXml() {
        return tmstFileXml;
    }

    /**
     * @param tmstFileXml the tmstFileXml to set
     */
    public void setTmstFileXml(Timestamp tmstFileXml) {
        this.tmstFileXml = tmstFileXml;
    }

    @Override
    public FEDatiAnagraficiInterface getFEDatiAnagraficiCessionario() {
        return this.getClifor();
    }

    @Override
    public String getFEDivisa() { // codice ISO della divisa
        // The currency is always EUR, regardless of the document.
        return("EUR");
    }

    @Override
    public String getFENumeroDocumento() {
        // When the document type flag is 1, only the bare progressive number is sent. Otherwise
        // the full formatted document number is sent.
        if(this.getTipoDocumento().getFlgFETipoNumeroFattura()==1L) {
            return(String.valueOf(this.getProgDocumento()));
        } else {
            return(this.getNumeroDocumentoCompleto());
        }
    }

    @Override
    public double getFEImportoTotaleDocumento() {
        return(this.getTotaleDocumento());
    }

    @Override
    public double getFEArrotondamento() {
        // Rounding is always reported as zero.
        return(0.0);
    }

    @Override
    public String getFECausale() {
        return getCausale();
    }

    @Override
    public boolean isFEArt73() {
        return false;
    }

    @Override
    public String getFETipoDocumento() {
        // The FE document type code comes from the tipologia linked to the document type, not from
        // the document itself.
        return this.getTipoDocumento().getTipologiaDocumento().getFlgTDFelett();
    }

    @Override
    public String getFEDatiOrdineAcquistoRifNumLinea() {
        return null;
    }

    @Override
    public String getFEDatiOrdineAcquistoNumItem() {
        // Order item number and agreement code are sent as empty strings, while the line reference
        // above is null.
        return "";
    }

    @Override
    public String getFEDatiOrdineAcquistoCodCommessaConv() {
        return "";
    }

    @Override
    public String getFEDatiOrdineAcquistoCodiceCUP() {
        return this.getOrdineCodiceCUP();
    }

    @Override
    public String getFEDatiOrdineAcquistoCodiceCIG() {
        return this.getOrdineCodiceCIG();
    }
    @Override
    public String getFEDatiOrdineAcquistoIdDocumento() {
        return this.getRiferimento();
    }

    @Override
    public Date getFEDatiOrdineAcquistoData() {
        return this.getDataRiferimento();
    }
    
    @Override
    public String getFEDatiSALRiferimentoFase() {
        return(null);
    }

    @Override
    public Vectumerator<FEDatiDDT> getFEDatiDDT() {
        // DDT references are never supplied.
        return(null);
    }

    @Override
    public FESedeInterface getFESedeCessonario() {
        // The customer serves both as the cessionario's registry data and as its seat.
        return(this.getClifor());
    }

    @Override
    public FESedeInterface getFEStabileOrg() {
        return(null);
    }

    @Override
    public FEDatiRitenutaInterface getFeDatiRitenuta() {
        return(null);
    }

    @Override
    public FEDatiTrasportoInterface getFEDatiTrasporto() {
        return(this);
    }

    @Override
    public Vectumerator<FEDettaglioLineeInterface> getFEDettaglioLinee() {
        // The elements are rewrapped without a type check. Each row returned must implement
        // FEDettaglioLineeInterface, or the cast fails when the lines are read.
        Vectumerator vec=this.findRigheDocumento(0, 0, 1);
        Vectumerator<FEDettaglioLineeInterface> vec2=new Vectumerator(vec.elements());
        return(vec2);
    }

    @Override
    public Vectumerator<FEDatiRiepilogoInterface> getFEDatiRiepilogo() {
        RigheRegistroIva rri=this.getRigaRegistroIvaCompleto();
        Vectumerator<FEDatiRiepilogoInterface> vec;
        // Documents whose type has flgUsato 1 take their summary from elementsFattNoType; all
        // others use elementsNoType.
        if(this.getTipoDocumento().getFlgUsato()==1L ) {
            vec=new Vectumerator(rri.elementsFattNoType());
        } else {
            vec=new Vectumerator(rri.elementsNoType());
        }
        return(vec);
    }

    @Override
    public FEAllegatiInterface getFEAllegatiInterface() {
        return(null);
    }

    @Override
    public String getFeBolloVirtuale() {
        // The virtual stamp is declared ("SI") only for a positive stamp amount. Zero or negative
        // gives an empty string.
        if(this.getImportoBolloEsenzione()>0.0) {
            return("SI");
        }
        return("");
    }

    @Override
    public double getFEImportoBollo() {
        return this.getImportoBolloEsenzione();
    }

    private double importoBolloEsenzione;

    /**
     * @return the importoBolloEsenzione
     */
    public double getImportoBolloEsenzione() {
        return importoBolloEsenzione;
    }

    /**
     * @param importoBolloEsenzione the importoBolloEsenzione to set
     */
    public void setImportoBolloEsenzione(double importoBolloEsenzione) {
        this.importoBolloEsenzione = importoBolloEsenzione;
    }

    @Override
    public FEDatiAnagraficiInterface getFEDatiTrasportoAnagraficiVettore() {
        return this.getVettore();
    }

    @Override
    public String getFEDatiTrasportoInterfaceNumeroLicenzaGuida() {
        return null;
    }

    @Override
    public String getFEDatiTrasportoMezzoTrasporto() {
        return null;
    }

    /**
     * The transport reason is taken from the linked causale's description.
     */
    @Override
    public String getFEDatiTrasportoCausaleTrasporto() {
        return this.getCausaleTrasporto().getDescrizione();
    }

    @Override
    public long getFEDatiTrasportoNumeroColli() {
        return this.getNColli();
    }

    @Override
    public String getFEDatiTrasportoDescrizione() {
        return this.getNotaSpedizione();
    }

    @Override
    public String getFEDatiTrasportoUnitaMisuraPeso() {
        // The unit is fixed at "Kg" because the gross and net weights come from getKgLordo and
        // getKgNetto.
        return "Kg";
    }

    @Override
    public double getFEDatiTrasportoPesoLordo() {
        return this.getKgLordo();
    }

    @Override
    public double getFEDatiTrasportoPesoNetto() {
        return this.getKgNetto();
    }

    @Override
    public Time getFEDatiTrasportoDataOraRitiro() {
        return null;
    }

    @Override
    public Date getFEDatiTrasportoDataInizioTrasporto() {
        // The transport start date is always the document date.
        return this.getDataDocumento();
    }

    @Override
    public String getFEDatiTrasportoTipoResa() {
        return null;
    }

    @Override
    public FESedeInterface getFEDatiTrasportoIndirizzoResa() {
        return null;
    }

    @Override
    public Time getFEDatiTrasportoDataOraConsegna() {
        return null;
    }


////////////////////////////////////////////////////////////////////////////////////////////////
// FINE BLOCCO RELATIVO ALLE INTERFAccE PER LA FATTURA ELETTRONICA
////////////////////////////////////////////////////////////////////////////////////////////////
    
}
