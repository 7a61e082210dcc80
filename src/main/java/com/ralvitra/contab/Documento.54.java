package com.ralvitra.contab;
import com.ralvitra.anag.Iva;
import com.ralvitra.common.CrontabInterface;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.db.WcString;
import com.ralvitra.fattele.FEDatiTrasportoInterface;
import com.ralvitra.fattele.FatturaElettronicaInterface;
import com.ralvitra.util.PdfFontFactory;
import com.ralvitra.util.SimpleDateFormat;
import com.ralvitra.util.Vectumerator;
import com.lowagie.text.Cell;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Table;

import java.awt.Color;
import java.io.Serializable;
import java.sql.PreparedStatement;
import java.text.NumberFormat;
import java.util.ArrayList;

public class Documento extends _ContabAdapter implements Serializable, AddImgInterface, DocumentoInterface, CrontabInterface, FatturaElettronicaInterface, FEDatiTrasportoInterface  {

/**
 * Ten column spans adding up to 40 (18+5+2+2+2+2+2+2+2+3). That matches colSpanNota, so a note row
 * spans the full table width. Header and body must use the same indexes to stay aligned.
 */
public static final int[] cols_FT_ACQ_BOLLA_CARICO_ = {18,5,2,2,2,2,2,2,2,3};

/**
 * Writes the body rows of the purchase invoice / goods receipt. The note goes before the rows when
 * getDocPosizioneNota() is 0, or after them when it is 1 and not empty. The table is then padded
 * with empty rows up to righePerPagina.
 */
protected void creaDocumentoCorpoFtAcquistoBollaCarico(Document l_document,Table l_pdfCorpo) {
	int righePerPagina=(int)getTipoDocumento().getRighePerPagina();
	// Zero or negative means not configured, so 10 rows is used.
	if (righePerPagina<=0) righePerPagina=10;
	int maxCarDesc=(int)getTipoDocumento().getMaxCarDesc();
	if (maxCarDesc==0) maxCarDesc=35;
	int riga=0;
	int cellLeadingRow=getDocLeadRow();
	// A leading of 0 falls back to 12.
	if (cellLeadingRow==0) cellLeadingRow=12;
	Font PDF_frow=getTipoDocumento().getPdfFontRow();
	Font PDF_frowSmall=getTipoDocumento().getPdfFontRowSmall();
	NumberFormat nf=getNf();
	// When the flag is 1, the third argument of findRigheDocumento asks for the rows in reverse
	// order.
	boolean ordineInverso=(getTipoDocumento().getFlgOrdinamentoRigheStampa()==1);
	Vectumerator vec = findRigheDocumento(0,0,(ordineInverso?1:0));
	int[] colSpanNota = {40};

	try {
        // Only the result codes 1, 2, 5 and 6 append the margin-scheme exemption note. It is
        // joined with "\n", so an empty document note makes the text start with a newline.
        long resHasUsato=hasRigheConUsato();
	    String s_note=getNote();
        
        // aggiungo alla nota i valori dello specifico regime IVA
        if ((resHasUsato==1)||
            (resHasUsato==2)||
            (resHasUsato==5)||
            (resHasUsato==6)) {
            Iva ivaRM=new Iva(getApFull());
            ivaRM.findByPrimaryKey(getCodiceIvaRegimeMargine());
            s_note+="\n"+ivaRM.getNotaEsenzione();
        }
	    
	    // Built once before the loop, so the same list can be printed either above or below the
	    // rows.
	    ArrayList<RigaDocumentoItemPdf> alNote=RigaDocumentoItemPdf.getArrayListNota(s_note,0,colSpanNota,PDF_frow);
	    if (getDocPosizioneNota()==0) {
	        riga=inserisciRigaDocumento(alNote,0,riga,l_document,l_pdfCorpo,cellLeadingRow,vec.hasMoreElements());
	    }
		while (vec.hasMoreElements()) {
			RigaDocumento row = (RigaDocumento)vec.nextElement();
			double quantita=row.getQuantita();
			String scontoS;
			if (row.getSconto()>0) scontoS=nf.format(row.getSconto()); else scontoS="";
			String desc;
			double imponibile,importo;
            if (!row.getIva().getFlgTipo().equals("R")) {
                // descrizione preceduta dal codice articolo, se presente
                if (row.getCodiceArticolo().isEmpty()) {
                    desc=row.getDescrizioneRiga();
                } else {
                    desc=row.getCodiceArticolo()+" - "+row.getDescrizioneRiga();
                }
                // se esiste il seriale lo aggiunge alla descrizione
                if (!row.getSeriale().isEmpty()) {
                    // Both kinds of line break are removed so the serial stays on the same line as
                    // the description.
                    String temp = row.getSeriale().replace("\n","");
                    temp = temp.replace("\r","");
                    desc += " S/N "+temp;
                }
                if (row.getArticolo().isSuperGaranzia()) {
                    desc += " - Supergaranzia";
                }
                imponibile=row.getImponibile();
                importo=row.getTotImponibileRigaConSconto();
            } else {
                // descrizione preceduta dal codice articolo, se presente
                if (row.getCodiceArticolo().isEmpty()) {
                    desc=row.getDescrizioneRiga();
                } else {
                    desc=row.getCodiceArticolo()+" - "+row.getDescrizioneRiga();
                }
                // se esiste il seriale lo aggiunge alla descrizione
                if (!row.getSeriale().isEmpty()) {
                    String temp = row.getSeriale().replace("\n","");
                    temp = temp.replace("\r","");
                    desc += " S/N "+temp;
                }
                if (row.getArticolo().isSuperGaranzia()) {
                    desc += " - Supergaranzia";
                }
                imponibile=row.getImponibile();
                importo=row.getTotImponibileRigaConSconto();
            }
			// The serial number (matricola) is added only when there is no serial, so a row never
			// shows both.
			if ((row.getSeriale().isEmpty())&&(!row.getArticolo().getNMatricola().isEmpty())) {
			    desc+=" Mat. N. "+row.getArticolo().getNMatricola();
			}
			if (!row.getNotaBarcode().isEmpty()) {
	            desc+=" - "+row.getNotaBarcode();
			}
			String codIva = row.getIva().getDescrizioneRigaStampaAuto();
			if (!row.getNotaRigaDocumento().isEmpty()) {
				desc+=" "+row.getNotaRigaDocumento();
			}
			String descQta;
            // With flgUdm equal to 1 only the number is printed. Otherwise the unit comes first,
            // followed by a space and the quantity.
            if (row.getArticolo().getTipo().getTipologiaArticolo().getFlgUdm()!=1) {
                if (isQuantitaMagazzinoIntere()) {
                    descQta=row.getArticolo().getTipo().getTipologiaArticolo().getUdm()+" "+getNf0().format(quantita);
                } else {
                    descQta=row.getArticolo().getTipo().getTipologiaArticolo().getUdm()+" "+nf.format(quantita);
                }
            } else {
                if (isQuantitaMagazzinoIntere()) {
                    descQta=getNf0().format(quantita);
                } else {
                    descQta=nf.format(quantita);
                }
			}
			ArrayList<RigaDocumentoItemPdf> dati=new ArrayList<>();
			dati.add(new RigaDocumentoItemPdf(cols_FT_ACQ_BOLLA_CARICO_[0],desc,PDF_frow));
            dati.add(new RigaDocumentoItemPdf(cols_FT_ACQ_BOLLA_CARICO_[1],row.getArticolo().getCodiciAlternativi(),PDF_frow,Element.ALIGN_RIGHT));
            dati.add(new RigaDocumentoItemPdf(cols_FT_ACQ_BOLLA_CARICO_[2],row.getArticolo().getScaffale(),PDF_frow,Element.ALIGN_RIGHT));
			// With USA_MAGAZZINO on, the stock column holds the article quantity as a number.
			// Otherwise it holds the text from getQuantitaMagazzinoMovimentoHtml.
			if (getParm("USA_MAGAZZINO").isTrue()) {
			    if (isQuantitaMagazzinoIntere()) {
		            dati.add(new RigaDocumentoItemPdf(cols_FT_ACQ_BOLLA_CARICO_[3],getNf0().format(row.getArticolo().getQuantita()),PDF_frow,Element.ALIGN_RIGHT));
			    } else {
		            dati.add(new RigaDocumentoItemPdf(cols_FT_ACQ_BOLLA_CARICO_[3],getNf2().format(row.getArticolo().getQuantita()),PDF_frow,Element.ALIGN_RIGHT));
			    }
			} else {
	            dati.add(new RigaDocumentoItemPdf(cols_FT_ACQ_BOLLA_CARICO_[3],row.getArticolo().getQuantitaMagazzinoMovimentoHtml(),PDF_frow,Element.ALIGN_RIGHT));
			}
            dati.add(new RigaDocumentoItemPdf(cols_FT_ACQ_BOLLA_CARICO_[4],nf.format(row.getArticolo().getRicaricoEffettivoDaCostoNetto()),PDF_frow,Element.ALIGN_RIGHT));
            dati.add(new RigaDocumentoItemPdf(cols_FT_ACQ_BOLLA_CARICO_[5],descQta,PDF_frow,Element.ALIGN_RIGHT));
			dati.add(new RigaDocumentoItemPdf(cols_FT_ACQ_BOLLA_CARICO_[7],nf.format(imponibile),PDF_frow,Element.ALIGN_RIGHT));
			dati.add(new RigaDocumentoItemPdf(cols_FT_ACQ_BOLLA_CARICO_[7],scontoS,PDF_frow,Element.ALIGN_RIGHT));
			dati.add(new RigaDocumentoItemPdf(cols_FT_ACQ_BOLLA_CARICO_[8],nf.format(importo),PDF_frow,Element.ALIGN_RIGHT));
			// Descriptions of 10 or more characters switch to the small font so they fit the
			// 3-span IVA column.
			if (codIva.length()>=10) {
			    dati.add(new RigaDocumentoItemPdf(cols_FT_ACQ_BOLLA_CARICO_[9],codIva,PDF_frowSmall,Element.ALIGN_RIGHT));
			} else {
			    dati.add(new RigaDocumentoItemPdf(cols_FT_ACQ_BOLLA_CARICO_[9],codIva,PDF_frow,Element.ALIGN_RIGHT));
			}
			riga=inserisciRigaDocumento(dati,0,riga,l_document,l_pdfCorpo,cellLeadingRow,vec.hasMoreElements());
		}
        // The note after the rows is skipped when it is empty. Here hasMoreElements() is always
        // false.
        if ((getDocPosizioneNota()==1)&&(!s_note.isEmpty())) {
            riga=inserisciRigaDocumento(alNote,0,riga,l_document,l_pdfCorpo,cellLeadingRow,vec.hasMoreElements());
        }

		// Example: righePerPagina 10 and riga 4 give 6 empty rows. Nothing is added once riga has
		// reached the limit.
		if (righePerPagina-riga>0) riga=inserisciRigheVuote(righePerPagina-riga,colSpanNota,riga,l_document,l_pdfCorpo,cellLeadingRow);
	} catch (Exception e) {
		// Any exception stops the body where it is. Rows already added stay in the table.
		handleDebug(e);
	}
}

/**
 * Header labels in the same order and with the same spans as the body cells, indexes 0 to 9.
 */
protected void creaDocumentoIntestazioneCorpoFtAcquisto(Table l_pdfCorpo) {
	int cellLeading=8;
	int col1=20;
	int col2=3;
	int col3=2;
	int col4=2;
	int col5=2;
	int col6=2;
	int col7=2;
	int col8=2;
    int col9=2;
    int col10=3;
	try {
		Cell cell=new Cell(); cell.addElement(new Chunk("DESCRIZIONE",PdfFontFactory.PDF_fPiccolissimo)); cell.setVerticalAlignment(Cell.ALIGN_TOP); cell.setHorizontalAlignment(Cell.ALIGN_CENTER); cell.setLeading(cellLeading); cell.setBackgroundColor(Color.lightGray); cell.setColspan(cols_FT_ACQ_BOLLA_CARICO_[0]); l_pdfCorpo.addCell(cell);
		cell = new Cell(); cell.addElement(new Chunk("Cod. For.",PdfFontFactory.PDF_fPiccolissimo)); cell.setVerticalAlignment(Cell.ALIGN_TOP); cell.setHorizontalAlignment(Cell.ALIGN_CENTER); cell.setLeading(cellLeading); cell.setBackgroundColor(Color.lightGray); cell.setColspan(cols_FT_ACQ_BOLLA_CARICO_[1]); l_pdfCorpo.addCell(cell);
		cell = new Cell(); cell.addElement(new Chunk("Scaff.",PdfFontFactory.PDF_fPiccolissimo)); cell.setVerticalAlignment(Cell.ALIGN_TOP); cell.setHorizontalAlignment(Cell.ALIGN_CENTER); cell.setLeading(cellLeading); cell.setBackgroundColor(Color.lightGray); cell.setColspan(cols_FT_ACQ_BOLLA_CARICO_[2]); l_pdfCorpo.addCell(cell);
		cell = new Cell(); cell.addElement(new Chunk("Giac.",PdfFontFactory.PDF_fPiccolissimo)); cell.setVerticalAlignment(Cell.ALIGN_TOP); cell.setHorizontalAlignment(Cell.ALIGN_CENTER); cell.setLeading(cellLeading); cell.setBackgroundColor(Color.lightGray); cell.setColspan(cols_FT_ACQ_BOLLA_CARICO_[3]); l_pdfCorpo.addCell(cell);
		cell = new Cell(); cell.addElement(new Chunk("Ric.%",PdfFontFactory.PDF_fPiccolissimo)); cell.setVerticalAlignment(Cell.ALIGN_TOP); cell.setHorizontalAlignment(Cell.ALIGN_CENTER); cell.setLeading(cellLeading); cell.setBackgroundColor(Color.lightGray); cell.setColspan(cols_FT_ACQ_BOLLA_CARICO_[4]); l_pdfCorpo.addCell(cell);
		cell = new Cell(); cell.addElement(new Chunk("QUAN.",PdfFontFactory.PDF_fPiccolissimo)); cell.setVerticalAlignment(Cell.ALIGN_TOP); cell.setHorizontalAlignment(Cell.ALIGN_CENTER); cell.setLeading(cellLeading); cell.setBackgroundColor(Color.lightGray); cell.setColspan(cols_FT_ACQ_BOLLA_CARICO_[5]); l_pdfCorpo.addCell(cell);
		cell = new Cell(new Chunk("PREZZO",PdfFontFactory.PDF_fPiccolissimo)); cell.setVerticalAlignment(Cell.ALIGN_TOP); cell.setHorizontalAlignment(Cell.ALIGN_CENTER); cell.setLeading(cellLeading); cell.setBackgroundColor(Color.lightGray); cell.setColspan(cols_FT_ACQ_BOLLA_CARICO_[6]); l_pdfCorpo.addCell(cell);
		cell = new Cell(new Chunk("SC.",PdfFontFactory.PDF_fPiccolissimo)); cell.setVerticalAlignment(Cell.ALIGN_TOP); cell.setHorizontalAlignment(Cell.ALIGN_CENTER); cell.setLeading(cellLeading); cell.setBackgroundColor(Color.lightGray); cell.setColspan(cols_FT_ACQ_BOLLA_CARICO_[7]); l_pdfCorpo.addCell(cell);
		cell = new Cell(new Chunk("IMPORTO",PdfFontFactory.PDF_fPiccolissimo)); cell.setVerticalAlignment(Cell.ALIGN_TOP); cell.setHorizontalAlignment(Cell.ALIGN_CENTER); cell.setLeading(cellLeading); cell.setBackgroundColor(Color.lightGray); cell.setColspan(cols_FT_ACQ_BOLLA_CARICO_[8]); l_pdfCorpo.addCell(cell);
		cell = new Cell(new Chunk("IVA",PdfFontFactory.PDF_fPiccolissimo)); cell.setVerticalAlignment(Cell.ALIGN_TOP); cell.setHorizontalAlignment(Cell.ALIGN_CENTER); cell.setLeading(cellLeading); cell.setBackgroundColor(Color.lightGray); cell.setColspan(cols_FT_ACQ_BOLLA_CARICO_[9]); l_pdfCorpo.addCell(cell);
	} catch (Exception e) {
		handleDebug(e);
	}
}

/**
 * Restituisce il progressivo successivo per l'Ordine Www
 */
private long calcolaProgOrdineWww() {
    try {
        String s_sql="select max(progOrdineWww) as _max from DOCUMENTO";
        WcString wc=new WcString();
        wc.addWc("id_tipoDocumento ="+getId_docOrdineWWW());
        wc.addWc("id_documento !="+getId_documento());
        PreparedStatement ps;
        ps=getConn().prepareStatement(s_sql+wc.toString());
        // When the setting is greater than 0, the number also advances with the days elapsed since
        // the last order, plus a random gap.
        long numOrdiniWwwGiorno=getParm("CC_N_ORDINI_WWW_AL_GIORNO").getNumeroLong();
        if (numOrdiniWwwGiorno>0) {
            // recupero l'ultimo progressivo usato
            long ultimoOrdine=(long)getMax(ps,true);

            // recupero il documento dell'ultimo ordine
            Documento doc=new Documento(getApFull());
            doc.findByProgOrdineWww(ultimoOrdine);
            
            // giorni trascorsi tra la data dell'ultimo ordine e quella attuale
            long giorni=getDateDiff(doc.getDataDocumento(), getDataDocumento());
            // If this document is dated before the last order, the negative difference is clamped
            // so the number never goes below the last one plus 1.
            if (giorni<0) giorni=0;
            
            // nuovo progressivo: ultimo + 1, più n ordini per ogni giorno trascorso,
            // più uno scarto casuale da 0 a n ordini
            long nuovoOrdineWww=ultimoOrdine+1+giorni*numOrdiniWwwGiorno+(long)(Math.random()*numOrdiniWwwGiorno);
            return nuovoOrdineWww;
            
        } else {
            // Without the daily setting the result is simply the maximum plus 1.
            return  (long)getMax(ps,true)+1;
        }
    }
    catch (Exception e){
        // Any failure returns 0, which callers receive as the progressive.
        return 0;
    }
}

/**
 * Restituisce la riga da aggiungere al file contabilita di seisoft
 */
private String getRecordContabSeiSoft(double l_totFattura,double l_imponibile,double l_iva,String l_aliquota, String sottoConto){

    StringBuffer temp = new StringBuffer();
    String sep="\t";
    //numero
    SimpleDateFormat df= new SimpleDateFormat("dd/MM/yy");
    temp.append(spaceLeft(String.valueOf(getProgDocumento()),6));
    temp.append(sep);
    temp.append(spaceLeft(df.format(getDataDocumento()),8));
    temp.append(sep);
    temp.append(spaceLeft(" ",5));
    temp.append(sep);
    

    // Controllo se trattasi di ditta o particolare
    if (getClifor().getFlgAzienda()==1){
        // ditta    
        if (getClifor().getCognome().isEmpty()) temp.append(spaceRight(getClifor().getNome(),35)); else temp.append(spaceRight(getClifor().getCognome(),35));
        temp.append(sep);
        temp.append(spaceRight(getClifor().getCognome(),35));
        temp.append(sep);
        temp.append(spaceRight(getClifor().getNome(),35));
        temp.append(sep);
    } else {
        // privato
        temp.append(spaceRight("",35));
        temp.append(sep);
        temp.append(spaceRight(getClifor().getCognome(),35));
        temp.append(sep);
        temp.append(spaceRight(getClifor().getNome(),35));
        temp.append(sep);
    }
    temp.append(spaceRight(getClifor().getIndirizzo(),35));
    temp.append(sep);
    temp.append(spaceRight(getClifor().getNumeroCivico(),10));
    temp.append(sep);
    // The zone postcode takes precedence over the municipality postcode.
    if (getClifor().getCapZona().isEmpty()) temp.append(spaceRight(getClifor().getCapComune(),35)); else temp.append(spaceRight(getClifor().getCapZona(),35));
    temp.append(sep);
    temp.append(spaceRight(getClifor().getDescrizioneComune(),35));
    temp.append(sep);
    temp.append(spaceRight(getClifor().getProvinciaComune(),35));
    temp.append(sep);
    temp.append(spaceRight(getClifor().getId_nazione(),4));
    temp.append(sep);
    // Amounts use String.valueOf(double), not nf, so 122.0 is written as "122.0".
    temp.append(spaceLeft(String.valueOf(l_totFattura),9));
    temp.append(sep);
    temp.append(spaceLeft(String.valueOf(l_imponibile),9));
    temp.append(sep);
    temp.append(spaceLeft(String.valueOf(l_iva),9));
    temp.append(sep);
    temp.append(spaceLeft(l_aliquota,4));
    temp.append(sep);
    temp.append(spaceLeft(sottoConto,4));
    temp.append(sep);
    temp.append(spaceLeft(getClifor().getPIva(),16));
    temp.append(sep);
    temp.append(spaceLeft(getId_tipoPagamento(),4));
    temp.append(sep);
    temp.append(spaceLeft(df.format(getDataDocumento()),8));
    temp.append(sep);
    temp.append(spaceLeft(getClifor().getCodFisc(),16));
    // The record ends with "\r" alone, with no "\n".
    temp.append("\r");
    return temp.toString();
}
}
