package com.ralvitra.contab;
import com.ralvitra.art.ArticoloArticoloComponente;
import com.ralvitra.common.CrontabInterface;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.fattele.FEDatiTrasportoInterface;
import com.ralvitra.fattele.FatturaElettronicaInterface;
import com.ralvitra.util.PdfFontFactory;
import com.ralvitra.util.Vectumerator;
import com.lowagie.text.Cell;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.Serializable;
import java.sql.Timestamp;

public class Documento extends _ContabAdapter implements Serializable, AddImgInterface, DocumentoInterface, CrontabInterface, FatturaElettronicaInterface, FEDatiTrasportoInterface {

    private Timestamp   tmstFilePdf;

    /**
     * Once tmstFilePdf is set, repeated calls return the same file name.
     */
    public String getPathStampaDocumentoFull() {

        // il nome del file usa tmstFilePdf; se manca si usa l'istante attuale
        if (this.getTmstFilePdf() == null) this.setTmstFilePdf(getTimestamp());

        // Se la cartella non esiste, tentiamo di crearla automaticamente
        File pathDir = new File(this.getDocBase() + this.getPathStampeDocumenti());
        if (!pathDir.exists()) {
            // The mkdirs result is ignored, so a directory that cannot be created only shows up
            // when the file is written.
            pathDir.mkdirs();
        }

        return this.getDocBase() + this.getPathStampeDocumenti() + this.getNumeroDocumentoPdf() + "_" + this.getTimestampFormatForFiles().format(this.getTmstFilePdf()) + ".pdf";
    }

    public Timestamp getTmstFilePdf() {
        return tmstFilePdf;
    }

    public void setTmstFilePdf(Timestamp tmstFilePdf) {
        this.tmstFilePdf = tmstFilePdf;
    }

    public boolean hasScadenzeSuRiba() {
        DocumentoScadenza ds = new DocumentoScadenza(this.getApFull());
        return ds.hasScadenzaConRiba(this.getId_documento());
    }

    private Timestamp tmstInvioMail;

    public Timestamp getTmstInvioMail() {
        return tmstInvioMail;
    }

    public void setTmstInvioMail(Timestamp tmstInvioMail) {
        this.tmstInvioMail = tmstInvioMail;
    }

    public ByteArrayOutputStream creaPdfEtichettePackingListZEBRA(String l_printer) {

        ByteArrayOutputStream   ba          = new ByteArrayOutputStream();
        int                     cellLeading = 6;
        try {
            String dim = this.getParm("LABEL_PK_LIST_SIZE").getTesto();

            // LABEL_PK_LIST_SIZE must be two integers joined by a comma, for example "100,150"
            // giving xx=100 and yy=150. Without a comma or with non-digits the parse throws, and
            // the method returns whatever the stream holds so far.
            long        xx          = Long.parseLong(dim.substring(0,dim.indexOf(',')));
            long        yy          = Long.parseLong(dim.substring(dim.indexOf(',')+1));
            // Width is built from yy and height from xx, and the page is then rotated, so the
            // parameter's first number ends up across the page.
            Rectangle label = new Rectangle(getPdfPointSize(yy),getPdfPointSize(xx));

            document                        = new Document(label.rotate(),2,2,2,2);

            writer = PdfWriter.getInstance(document, ba);

            document.open();

            creaPdfEtichettePackingListPreparaIntestazioneZebra();

            // First pass over the rows totals the parcels so every label can print "Collo
            // n/total". An article with components counts one parcel per component per unit, so
            // quantity 3 with 2 components gives 6.
            int numColli=0;
            long numTotColli=0L;
            Vectumerator<RigaDocumento> vec = this.findRigheDocumento(0, 0, 0);
            while (vec.hasMoreElements()) {
                RigaDocumento row = vec.nextElement();
                if (row.getArticolo().hasComponentiArticoli()) {
                    Vectumerator<ArticoloArticoloComponente> vecAac = row.getArticolo().getArticoliComponenti();
                    numTotColli += (long) vecAac.getTotNumberOfRecords()*(long) row.getQuantita();
                } else numTotColli += (long) row.getQuantita();
            }

            String sp = "    ";
            Font pdfTagliando = new Font(Font.TIMES_ROMAN, 14, Font.BOLD);
            Chunk nome = new Chunk( sp+"Spett.le " + getClifor().getCognomeNome()+"\n",pdfTagliando);
            Chunk destinazione;
            // Without an alternate destination the customer address is used, with the zone postal
            // code taken when present and the town one otherwise.
            if (this.getId_destinazioneDiversa()==0) destinazione = new Chunk(sp + getClifor().getIndirizzo()+getClifor().getNumeroCivico() + "\n" + sp + (getClifor().getCapZona().isEmpty() ? getClifor().getCapComune() : getClifor().getCapZona())+" ("+getClifor().getProvinciaComune()+")" + "\n\n",pdfTagliando);
            else destinazione = new Chunk(sp + this.getDestinazioneDiversa().getPressoDD() + "\n" + sp+this.getDestinazioneDiversa().getIndirizzoCompleto()+"\n\n",pdfTagliando);

            // Rewinds the rows for the second pass; without it the label loop would find no
            // elements.
            vec.moveFirst();

            while (vec.hasMoreElements()) {
                RigaDocumento row = vec.nextElement();
                // One label per unit of quantity, or one per component per unit when the article
                // has components.
                for (int i=0;i<row.getQuantita();i++) {

                    //ora stampo la cella
                    if (row.getId_articolo()>0){
                        String descrizioneArticolo = row.getArticolo().getCodice()+"\n"+sp+row.getArticolo().getNome();
                        if (row.getId_articoloVariante()>0) {
                            descrizioneArticolo = row.getArticolo().getCodice()+" "+row.getArticoloVariante().getCodiceVariante()+"\n"+sp+row.getArticolo().getNome()+" "+row.getArticoloVariante().getNomeV();
                        }
                        if (row.getArticolo().hasComponentiArticoli()) {
                            Vectumerator<ArticoloArticoloComponente> vecAac = row.getArticolo().getArticoliComponenti();
                            while (vecAac.hasMoreElements()) {
                                numColli++;
                                ArticoloArticoloComponente rowAac = vecAac.nextElement();
                                Chunk descrizione = new Chunk( sp+descrizioneArticolo+"\n"+sp+rowAac.getArticoloComponente().getNome()+"\n",PdfFontFactory.PDF_fMedioB);
                                Chunk colli = new Chunk( sp+" Collo "+numColli+"/"+numTotColli+"\n",PdfFontFactory.PDF_fMedioB);



                                Paragraph   p     = new Paragraph();

                                p.add(nome);
                                p.add(destinazione);
                                p.add(colli);
                                p.add(descrizione);

                                Cell cell = new Cell(p);
                                cell.setVerticalAlignment(Element.ALIGN_TOP);
                                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                                cell.setLeading(cellLeading);

                                cell.setBorder(0);
                                cell.setColspan(40);
                                pdfcorpo.addCell(cell);

                                // Page break only between components; the break after the last
                                // component is left to the unit and row checks below, so no blank
                                // page is produced.
                                if (vecAac.hasMoreElements()) {
                                    document.add(pdfcorpo);
                                    document.newPage();
                                    creaPdfEtichettePackingListPreparaIntestazioneZebra();
                                }
                            }
                        } else {
                            numColli++;
                            Chunk descrizione = new Chunk( sp+descrizioneArticolo+"\n",PdfFontFactory.PDF_fMedioB);
                            Chunk colli = new Chunk( sp+" Collo "+numColli+"/"+numTotColli+"\n",PdfFontFactory.PDF_fMedioB);

                            Paragraph   p     = new Paragraph();

                            p.add(nome);
                            p.add(destinazione);
                            p.add(colli);
                            p.add(descrizione);

                            Cell cell = new Cell(p);
                            cell.setVerticalAlignment(Element.ALIGN_TOP);
                            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                            cell.setLeading(cellLeading);
                            cell.setBorder(0);
                            cell.setColspan(40);
                            pdfcorpo.addCell(cell);
                        }
                    } else {
                        String descrizioneArticolo = row.getDescrizioneRigaCompleta();
                        numColli++;
                        Chunk descrizione = new Chunk( sp+descrizioneArticolo+"\n",PdfFontFactory.PDF_fMedioB);
                        Chunk colli = new Chunk( sp+" Collo "+numColli+"/"+numTotColli+"\n",PdfFontFactory.PDF_fMedioB);

                        Paragraph   p     = new Paragraph();

                        p.add(nome);
                        p.add(destinazione);
                        p.add(colli);
                        p.add(descrizione);

                        Cell cell = new Cell(p);
                        cell.setVerticalAlignment(Element.ALIGN_TOP);
                        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                        cell.setLeading(cellLeading);
                        cell.setBorder(0);
                        cell.setColspan(40);
                        pdfcorpo.addCell(cell);
                    }

                    // Breaks between units of the same row but not after the last one, which is
                    // handled by the row check below.
                    if (i < row.getQuantita()-1) {
                        document.add(pdfcorpo);
                        document.newPage();
                        creaPdfEtichettePackingListPreparaIntestazioneZebra();
                    }

                }


                // Breaks between rows only; the last label is added after the loop.
                if (vec.hasMoreElements()) {
                    document.add(pdfcorpo);
                    document.newPage();
                    creaPdfEtichettePackingListPreparaIntestazioneZebra();
                }

            } //fine per e stampa finale

            // Adds the last pending label, which no break inside the loop has added.
            document.add(pdfcorpo);
            document.close();
            document=null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ba;
    }

    /**
     * Sender header cell with a fixed height. If the logo cannot be loaded, the cell comes back
     * with only that height set, and the border, padding and colspan settings are skipped.
     */
    private PdfPCell creaPdfEtichettePackingListPreparaIntestazioneCellaA4(float fixedHeight) {
        String      sp   = "";
        int         cellLeading             = 18;
        int         cellLeading2            = 0;
        int paddingLeft = 10;

        PdfPCell    cell                    = new PdfPCell();




        cell.setFixedHeight(fixedHeight);
        try {
            float imgLogoWidth = getDocLogoWidth();
            Image imgLogo = Image.getInstance(getDocBase()+getDocLogoPath());
            // Logo is scaled to fit a square 70 points smaller than the configured logo width.
            imgLogo.scaleToFit(imgLogoWidth-70, imgLogoWidth-70);

            // Vertical offset moves the logo down by its scaled height less 12 points.
            cell.addElement(new Chunk(imgLogo,2,-imgLogo.getScaledHeight()+12));
            cell.addElement(new Chunk("\n\n"+sp+"Mittente:,",PdfFontFactory.PDF_fPiccolo));
            Phrase pH = creaParagrafoConGrassetto( sp+getHeaderDoocumento(1)+sp+getHeaderDoocumento(2) , PDF_fPiccolo , PDF_fPiccoloB );
            pH.setLeading(10);
            cell.addElement(pH);
            cell.setBorder(0);
            cell.setPaddingLeft(paddingLeft);
            cell.setPaddingRight(paddingLeft);
            cell.setColspan(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cell;
    }

    /**
     * Returns the due dates as "date amount" pairs joined by " - ". The result is an empty string
     * when the document has no id or no due dates.
     */
    public String getElencoScadenze() {
        StringBuilder sb = new StringBuilder();
        if (this.getId_documento()>0) {
            DocumentoScadenza scadenza = new DocumentoScadenza(this.getApFull());
            Vectumerator<DocumentoScadenza> vec = scadenza.findByDocumento(this.getId_documento());
            if (vec.hasMoreElements()) {
                while (vec.hasMoreElements()) {
                    scadenza = vec.nextElement();
                    if (sb.length()>0) sb.append(" - ");
                    sb.append(getDataFormat().format(scadenza.getDataScadenza())).append(" ").append(getNf().format(scadenza.getImportoScadenza()));
                }
            }
        }
        return sb.toString();
    }

    /**
     * Due dates of this document limited to the date range carried by CR.
     */
    public Vectumerator<DocumentoScadenza> getElencoScadenze(DocumentoPagamentoCR CR) {

        DocumentoScadenza scadenza = new DocumentoScadenza(this.getApFull());
        DocumentoScadenzaCR CRDS = new DocumentoScadenzaCR();
        CRDS.setId_documento(this.getId_documento());
        CRDS.setDataScadenzaDa(CR.getDataScadenzaDa());
        CRDS.setDataScadenzaA(CR.getDataScadenzaA());
        return scadenza.findByCR(CRDS,0,0);
    }

}
