package com.ralvitra.contab;

import com.ralvitra.anag.Vettore;
import com.ralvitra.common.CrontabInterface;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.fattele.FEDatiTrasportoInterface;
import com.ralvitra.fattele.FatturaElettronicaInterface;
import com.ralvitra.mail.MailMessage;
import com.ralvitra.util.SimpleDateFormat;
import com.ralvitra.util.Vectumerator;
import com.lowagie.text.Cell;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.PageSize;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.sql.Date;

/**
 * Classe Bean Documento
 */
public class Documento extends _ContabAdapter implements Serializable, AddImgInterface, DocumentoInterface, CrontabInterface, FatturaElettronicaInterface,
	FEDatiTrasportoInterface {
    private Vettore					vettore;
    private long					flgInEsaurimento;

    public ByteArrayOutputStream creaReportBartoliniPdf(DocumentoCR CR) {
	ByteArrayOutputStream ba = new ByteArrayOutputStream();
	String titoloReport = "";
	int cellLeading;
	try {
	    document = new com.lowagie.text.Document(PageSize.A4, 20, 20, 20, 20);

	    titoloReport = "Report Bartolini";
	    SimpleDateFormat tf = new SimpleDateFormat("HH:mm:ss");
	    java.sql.Date today = getToday();
	    titoloReport += ". Stampato il " + getDataFormat().format(today) + " " + tf.format(today);

	    writer = PdfWriter.getInstance(document, ba);

	    document.open();
	    prepareNewPdfCorpoDocument();

	    // The widths add up to 40, as do the header row (24 + 16) and the totals row (20 + 2 + 6 +
	    // 4 + 8). Changing one width means adjusting the totals colspans too, or the rows stop
	    // lining up.
	    int rowCellLeading = 6;
	    int col1 = 4;
	    int col2 = 16;
	    int col3 = 2;
	    int col4 = 2;
	    int col5 = 4;
	    int col6 = 4;
	    int col7 = 8;

	    cellLeading = 8;

	    Cell cell = new Cell();
	    String descVettore;

	    Phrase pH = creaParagrafoConGrassetto("\n" + getHeaderDoocumento(1) + "\n" + getHeaderDoocumento(2), PDF_fPiccolo, PDF_fPiccoloB);
	    pH.setLeading(10);
	    cell.addElement(pH);
	    cell.setLeading(10);
	    cell.setMaxLines(7);
	    cell.setBorder(Cell.NO_BORDER);
	    cell.setColspan(24);
	    pdfcorpo.addCell(cell);
	    Vettore vettore = new Vettore(getApFull());
	    vettore.findByPrimaryKey(3);
	    descVettore = vettore.getDescrizione();

	    descVettore += "\nData Stampa: " + getDataFormat().format(DBAdapter.getToday());
	    cell = new Cell();
	    cell.add(new Chunk("\n\nSPETT.LE\n\n", PDF_fPiccolissimo));
	    cell.add(new Chunk(descVettore, PDF_fGrande));
	    cell.setVerticalAlignment(Cell.ALIGN_TOP);
	    cell.setLeading(12);
	    cell.setBorder(Cell.NO_BORDER);
	    cell.setColspan(16);
	    pdfcorpo.addCell(cell);

	    cell = new Cell(new Chunk("Numero Sped.", PDF_fPiccolissimo));
	    cell.setVerticalAlignment(Cell.ALIGN_TOP);
	    cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
	    cell.setLeading(cellLeading);
	    cell.setBackgroundColor(Color.lightGray);
	    cell.setColspan(col1);
	    pdfcorpo.addCell(cell);

	    cell = new Cell(new Chunk("Destinatario", PDF_fPiccolissimo));
	    cell.setVerticalAlignment(Cell.ALIGN_TOP);
	    cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
	    cell.setLeading(cellLeading);
	    cell.setBackgroundColor(Color.lightGray);
	    cell.setColspan(col2);
	    pdfcorpo.addCell(cell);

	    cell = new Cell(new Chunk("Colli", PDF_fPiccolissimo));
	    cell.setVerticalAlignment(Cell.ALIGN_TOP);
	    cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
	    cell.setLeading(cellLeading);
	    cell.setBackgroundColor(Color.lightGray);
	    cell.setColspan(col3);
	    pdfcorpo.addCell(cell);

	    cell = new Cell(new Chunk("Kg", PDF_fPiccolissimo));
	    cell.setVerticalAlignment(Cell.ALIGN_TOP);
	    cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
	    cell.setLeading(cellLeading);
	    cell.setBackgroundColor(Color.lightGray);
	    cell.setColspan(col4);
	    pdfcorpo.addCell(cell);

	    cell = new Cell(new Chunk("Contrass.", PDF_fPiccolissimo));
	    cell.setVerticalAlignment(Cell.ALIGN_TOP);
	    cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
	    cell.setLeading(cellLeading);
	    cell.setBackgroundColor(Color.lightGray);
	    cell.setColspan(col5);
	    pdfcorpo.addCell(cell);

	    cell = new Cell(new Chunk("Assic", PDF_fPiccolissimo));
	    cell.setVerticalAlignment(Cell.ALIGN_TOP);
	    cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
	    cell.setLeading(cellLeading);
	    cell.setBackgroundColor(Color.lightGray);
	    cell.setColspan(col6);
	    pdfcorpo.addCell(cell);

	    cell = new Cell(new Chunk("Note", PDF_fPiccolissimo));
	    cell.setVerticalAlignment(Cell.ALIGN_TOP);
	    cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
	    cell.setLeading(cellLeading);
	    cell.setBackgroundColor(Color.lightGray);
	    cell.setColspan(col7);
	    pdfcorpo.addCell(cell);

	    // This sets the flag on the caller's criteria object, so CR still carries it after the
	    // call returns.
	    CR.setFlgBartolini(1);
	    Vectumerator vec = findByCR(CR, 0, 0);
	    long nColliTot = 0;
	    while (vec.hasMoreElements()) {
		Documento rowBean = (Documento) vec.nextElement();
		nColliTot += rowBean.getNColli();
		// Takes characters 2-3 of id_esercizio, so 2023 gives "23". A value with fewer than four
		// digits throws, and the outer catch then returns whatever was written so far.
		String temp = String.valueOf(rowBean.getId_esercizio()).substring(2, 4) + zeroLeft(String.valueOf(rowBean.getNumeroDocumento()), 5);
		cell = new Cell(new Chunk(temp, PDF_fPiccolissimo));
		cell.setVerticalAlignment(Cell.ALIGN_TOP);
		cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
		cell.setLeading(cellLeading);
		cell.setColspan(col1);
		pdfcorpo.addCell(cell);

		temp = rowBean.getClifor().getCognomeNome();
		if (!rowBean.getPresso().isEmpty())
		    temp += " c/o " + rowBean.getPresso();
		// An empty shipping address means every address part comes from the customer record.
		// Otherwise every part comes from the shipping fields, so the two sources are never mixed.
		if (rowBean.getIndirizzoSped().isEmpty()) {
		    temp += " " + rowBean.getClifor().getIndirizzo() + "  n." + rowBean.getClifor().getNumeroCivico() + " ";
		} else {
		    temp += " " + rowBean.getIndirizzoSped() + "  n." + rowBean.getNumeroCivicoSped();
		}
		if (rowBean.getIndirizzoSped().isEmpty()) {
		    String capComune = rowBean.getClifor().getCapComune();
		    // A zone CAP, when set, replaces the comune CAP.
		    if (!rowBean.getClifor().getCapZona().isEmpty()) {
			capComune = rowBean.getClifor().getCapZona();// per zone con piu' cap
		    }
		    temp += " " + capComune;
		} else
		    temp += " " + rowBean.getCapSped();

		if (rowBean.getIndirizzoSped().isEmpty()) {
		    temp += " " + rowBean.getClifor().getDescrizioneComune();
		} else
		    temp += " " + rowBean.getCittaSped();

		if (rowBean.getIndirizzoSped().isEmpty()) {
		    temp += " " + rowBean.getClifor().getProvinciaComune();
		} else
		    temp += " " + rowBean.getProvinciaSped();

		cell = new Cell(new Chunk(temp, PDF_fPiccolissimo));
		cell.setVerticalAlignment(Cell.ALIGN_TOP);
		cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
		cell.setLeading(cellLeading);
		cell.setColspan(col2);
		pdfcorpo.addCell(cell);

		cell = new Cell(new Chunk(String.valueOf(rowBean.getNColli()), PDF_fPiccolissimo));
		cell.setVerticalAlignment(Cell.ALIGN_TOP);
		cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
		cell.setLeading(cellLeading);
		cell.setColspan(col3);
		pdfcorpo.addCell(cell);

		cell = new Cell(new Chunk(String.valueOf(rowBean.getKgLordo()), PDF_fPiccolissimo));
		cell.setVerticalAlignment(Cell.ALIGN_TOP);
		cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
		cell.setLeading(cellLeading);
		cell.setColspan(col4);
		pdfcorpo.addCell(cell);

		// Only payment type 1 shows the document total. Accredit modes 3 and 4 add a label, and
		// any other mode shows the amount alone.
		if (rowBean.getId_tipoPagamento() == 1) { //spedizione in contrassegno
		    temp = getNf2().format(rowBean.getTotaleDocumento());
		    switch (((Long) rowBean.getFlgModoAccredito()).intValue()) {
		    case 3:
			temp += " Ass. Banc. Int. Mittente";
			break;
		    case 4:
			temp += " Ass. Circ. Int. Mittente";
			break;
		    }
		} else
		    temp = "";
		cell = new Cell(new Chunk(temp, PDF_fPiccolissimo));
		cell.setVerticalAlignment(Cell.ALIGN_TOP);
		cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
		cell.setLeading(cellLeading);
		cell.setColspan(col5);
		pdfcorpo.addCell(cell);

		if (rowBean.getFlgTrasportoAssicurato() == 1) { // spedizione assicurata
		    temp = "si: " + getNf2().format(rowBean.getValoreDichiarato());
		} else
		    temp = "no";
		cell = new Cell(new Chunk(temp, PDF_fPiccolissimo));
		cell.setVerticalAlignment(Cell.ALIGN_TOP);
		cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
		cell.setLeading(cellLeading);
		cell.setColspan(col6);
		pdfcorpo.addCell(cell);

		if (rowBean.getFlgTipoRitiro() == 0) {
		    temp = "Tel.: " + rowBean.getClifor().getTelefono() + " " + rowBean.getClifor().getCellulare() + "\n" + rowBean.getNotaSpedizione();
		} else {
		    temp = "Tel.: " + rowBean.getClifor().getTelefono() + "\nTipo Ritiro: " + rowBean.getTipoRitiro() + "\n" + rowBean.getNotaSpedizione();
		}
		if (rowBean.getFlgAvvisoConsegna() != 0)
		    temp += "\n" + rowBean.getAvvisoConsegna();
		// The text is cut to 70 characters, but the appended warning makes the printed cell longer
		// than that.
		if (temp.length() > 70)
		    temp = temp.substring(0, 70) + " (ATTENZIONE!! SOPRA 70 CARATTERI!!)";
		cell = new Cell(new Chunk(temp, PDF_fPiccolissimo));
		cell.setVerticalAlignment(Cell.ALIGN_TOP);
		cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
		cell.setLeading(cellLeading);
		cell.setColspan(col7);
		pdfcorpo.addCell(cell);
	    }

	    cell = new Cell(new Chunk("TOT COLLI: ", PDF_fMedioB));
	    cell.setVerticalAlignment(Cell.ALIGN_TOP);
	    cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
	    cell.setLeading(cellLeading);
	    cell.setColspan(col1 + col2);
	    pdfcorpo.addCell(cell);

	    cell = new Cell(new Chunk(String.valueOf(nColliTot), PDF_fMedioB));
	    cell.setVerticalAlignment(Cell.ALIGN_TOP);
	    cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
	    cell.setLeading(cellLeading);
	    cell.setColspan(col3);
	    pdfcorpo.addCell(cell);

	    cell = new Cell(new Chunk("TOT SPED.: ", PDF_fMedioB));
	    cell.setVerticalAlignment(Cell.ALIGN_TOP);
	    cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
	    cell.setLeading(cellLeading);
	    cell.setColspan(col4 + col5);
	    pdfcorpo.addCell(cell);

	    // The shipment count comes from the record total reported by the enumeration, not from a
	    // counter in the loop.
	    cell = new Cell(new Chunk(String.valueOf(vec.getTotNumberOfRecords()), PDF_fMedioB));
	    cell.setVerticalAlignment(Cell.ALIGN_TOP);
	    cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
	    cell.setLeading(cellLeading);
	    cell.setColspan(col6);
	    pdfcorpo.addCell(cell);

	    cell = new Cell(new Chunk("", PDF_fPiccolissimo));
	    cell.setVerticalAlignment(Cell.ALIGN_TOP);
	    cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
	    cell.setLeading(cellLeading);
	    cell.setColspan(col7);
	    pdfcorpo.addCell(cell);

	    document.add(pdfcorpo);
	    document.close();
	    document = null;

	} catch (Exception e) {
	    e.printStackTrace();
	}

	return ba;
    }

    /**
     * Sets the flag and saves the whole bean through the parent save.
     */
    public ResParm aggiornaFlgBartolini(long l_flg) {
	setFlgBartolini(l_flg);
	return super.save();
    }

    /**
     * Code is id_esercizio followed by progDocumento and the parcel number, passed through
     * zeroLeft with widths 6 and 3. The check digit in getCodeBarCkDigit is computed over exactly
     * this string.
     */
    private String getCodeBar(long l_nCollo) {
	StringBuffer codeBar = new StringBuffer();
	codeBar.append(String.valueOf(getId_esercizio()));
	codeBar.append(zeroLeft(String.valueOf(getProgDocumento()), 6));
	codeBar.append(zeroLeft(String.valueOf(l_nCollo), 3));
	return codeBar.toString();
    }

    /**
     * Check digit over the getCodeBar string: digits at even indexes (0, 2, …) weigh 3, the others
     * weigh 1, and the result is the distance up to the next multiple of ten. For "12": 1*3 + 2 =
     * 5, next ten is 10, digit 5. A sum of 30 gives 40 - 30 = 10, which is returned as "0". Any
     * non-digit character makes Long.parseLong throw.
     */
    private String getCodeBarCkDigit(long l_nCollo) {
	String temp = this.getCodeBar(l_nCollo);
	long sumDispari = 0;
	long sumPari = 0;
	boolean isPari = false;
	for (int i = 0; i < temp.length(); i++) {
	    if (isPari) { //pari
		sumPari += Long.parseLong(temp.substring(i, i + 1));
	    } else { // dispari
		sumDispari += Long.parseLong(temp.substring(i, i + 1)) * 3;
	    }
	    isPari = !isPari;
	}
	long tot = sumPari + sumDispari;
	long decSup = (tot / 10 + 1) * 10;
	if (decSup - tot == 10)
	    return "0";
	return String.valueOf(decSup - tot);

    }

    /**
     * The mail is sent from the parent order. The recipient user comes from this document's
     * customer.
     */
    public ResParm sendSpeditoMailMessage(String lang) {
	Documento ordine = getDocumentoPadreUno();// per prendere l'ordine basta prendere il padre
	// uno, nel caso ci fosse
	if (ordine.getId_documento() > 0) {
	    return ordine.sendOrderMailMessageTuttofoto(getClifor().getUserWww(), false, true, false, true);
	} else {
	    return new ResParm(false, "Errore! Tentativo di invio mail spedizione su un documento che non ha un ordine allegato");
	}
    }

    private Documento documentoPadreUno;

    /**
     * The first parent document is cached. When there is none, a new empty Documento is returned
     * and not cached, so every later call queries again. Callers tell the cases apart by
     * id_documento > 0.
     */
    public Documento getDocumentoPadreUno() {

	if (this.documentoPadreUno == null) {
	    Vectumerator vec = findDocumentiPadre();
	    if (vec.hasMoreElements()) {
		Documento row = (Documento) vec.nextElement();
		this.documentoPadreUno = row;
	    }
	}
	return this.documentoPadreUno == null ? new Documento(getApFull()) : this.documentoPadreUno;
    }

    public void setDocumentoPadreUno(Documento documentoPadreUno) {
	this.documentoPadreUno = documentoPadreUno;
    }

    public ResParm sendOrderEbayWarningMessage() {
	ResParm rp = new ResParm(true);
	// Without an order id nothing is checked and no mail is sent.
	if (getId_ordine() == 0) {
	    rp.setStatus(false);
	    rp.setMsg("ERRORE! Codice Ordine nullo! contattare l'amministratore del sito");
	    handleDebug(rp.getMsg(), 0);
	    return rp;
	}
	rp = controlloArticoliEbay();
	// A false status from controlloArticoliEbay means flagged articles were found, and that is
	// what triggers the mail.
	if (!rp.getStatus()) {
	    String elencoArticoliEbay = convertStringToHtml(rp.getMsg());
	    try {
		String subject = "Ordine " + getId_ordine() + " - Articoli ebay a zero!";
		String to = getMailToSfx("EBAY");
		// With no EBAY-specific recipient, the mail goes to the default address and the subject
		// says so.
		if (to.isEmpty()) {
		    to = this.getMailTo();
		    subject += " PARAMETRO TO_EBAY NON IMPOSTATO!";
		}

		getNf();
		MailMessage mfAdm = new MailMessage(getApFull(), getDocBase() + getAllarmeOrdineEbayMessage());
		mfAdm.setQuestionMark(false);
		mfAdm.setString("id_ordine", String.valueOf(getProgOrdineWww()));
		mfAdm.setString("dataOrdine", getDataFormat().format(getDataDocumento()));
		mfAdm.setString("elencoArticoliEbay", elencoArticoliEbay);
		rp = mfAdm.sendMailMessageSystem(to, subject, false);

	    } catch (Exception e) {
		handleDebug(e);
		rp.setStatus(false);
		rp.setMsg(e);
		System.out.println("ERRORE INVIO EMAIL:");
		e.printStackTrace();
	    }
	} else {
	    rp.setMsg("Articoli ebay non trovati o con giacenza >0");
	}
	// Reached with status true only when no flagged article was found or the send succeeded. Any
	// failure is logged at level 2.
	if (!rp.getStatus()) {
	    handleDebug(rp.getMsg(), 2);
	    System.out.println("ERRORE INVIO EMAIL:" + rp.getMsg());
	}
	return rp;
    }

    /**
     * Status turns false as soon as one row's article is flagged by isEbayGiacenza0. The message
     * lists one such article per line. With no matches the status stays true and the message is
     * empty.
     */
    public ResParm controlloArticoliEbay() {
	Vectumerator vec = findRigheDocumento(0, 0, 0);
	StringBuilder sb = new StringBuilder();
	ResParm rp = new ResParm(true);

	while (vec.hasMoreElements()) {
	    RigaDocumento row = (RigaDocumento) vec.nextElement();
	    if (row.getArticolo().isEbayGiacenza0()) {
		if (sb.length() > 0)
		    sb.append("\n");
		sb.append(row.getArticolo().getCodice());
		sb.append(" - ");
		sb.append(row.getArticolo().getDescrizione());
		sb.append(" q.ta: ");
		sb.append(row.getArticolo().getQuantita());
		rp.setStatus(false);
	    }
	}
	rp.setMsg(sb.toString());
	return rp;
    }

    public long getFlgInEsaurimento() {
        return flgInEsaurimento;
    }

    public void setFlgInEsaurimento(long flgInEsaurimento) {
        this.flgInEsaurimento = flgInEsaurimento;
    }

    
}
