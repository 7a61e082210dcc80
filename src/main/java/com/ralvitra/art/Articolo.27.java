package com.ralvitra.art;

import com.ralvitra.anag.Clifor;
import com.ralvitra.anag.Iva;
import com.ralvitra.anag.PrezzoArticolo;
import com.ralvitra.anag.Users;
import com.ralvitra.cart.CartItemIterface;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.util.DoubleOperator;
import com.ralvitra.util.Vectumerator;
import com.lowagie.text.Cell;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;

import java.awt.Color;
import java.io.Serializable;
import java.sql.Date;
import java.text.NumberFormat;

import javax.xml.stream.XMLStreamConstants;

public class Articolo extends _ArtAdapter implements Serializable, CartItemIterface, AddImgInterface, ArticoloInterface

{
    private double         percRicaricoEffettivo = 0;
    private PrezzoArticolo prezzoArticolo , prezzoArticoloIva = null;
    private String categoriaImport;
    private Date dataScadenzaOffertaFornitore = null;

    private Document creaUnReportListinoNegozio(final Articolo bean, final ArticoloCR CR)
    {

	final NumberFormat nf3 = NumberFormat.getInstance();
	nf3.setMaximumFractionDigits(3);
	nf3.setMinimumFractionDigits(3);

	final NumberFormat nf0 = NumberFormat.getInstance();
	nf0.setMaximumFractionDigits(0);
	nf0.setMinimumFractionDigits(0);

	// The column widths add up to 40 (4+8+18+4+6). Each data row fills exactly one table row.
	final int col1 = 4;
	final int col2 = 8;
	final int col3 = 18;
	final int col4 = 4;
	final int col5 = 6;

	final int cellLeading = 12;

	try
	    {
		final Cell rigaVuota = new Cell(new Chunk(" ", PDF_fPiccolissimo));
		rigaVuota.setVerticalAlignment(Cell.ALIGN_TOP);
		rigaVuota.setHorizontalAlignment(Cell.ALIGN_LEFT);
		rigaVuota.setLeading(cellLeading);
		rigaVuota.setBorder(Cell.NO_BORDER);
		rigaVuota.setColspan(col1 + col2 + col3 + col4 + col5);
		rigaVuota.setRowspan(1);

		creaIntestazioneReport(CR.getTipoReport(), "");

		Cell cell = new Cell(new Chunk("Codice", PDF_fGrandeB));
		cell.setVerticalAlignment(Cell.ALIGN_TOP);
		cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
		cell.setLeading(cellLeading);
		cell.setBorder(Cell.NO_BORDER);
		cell.setBackgroundColor(Color.lightGray);
		cell.setColspan(col1);
		cell.setRowspan(1);
		pdfcorpo.addCell(cell);

		cell = new Cell(new Chunk("Marca", PDF_fGrandeB));
		cell.setVerticalAlignment(Cell.ALIGN_TOP);
		cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
		cell.setLeading(cellLeading);
		cell.setBorder(Cell.NO_BORDER);
		cell.setBackgroundColor(Color.lightGray);
		cell.setColspan(col2);
		cell.setRowspan(1);
		pdfcorpo.addCell(cell);

		cell = new Cell(new Chunk("Descrizione", PDF_fGrandeB));
		cell.setVerticalAlignment(Cell.ALIGN_TOP);
		cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
		cell.setLeading(cellLeading);
		cell.setBorder(Cell.NO_BORDER);
		cell.setBackgroundColor(Color.lightGray);
		cell.setColspan(col3);
		cell.setRowspan(1);
		pdfcorpo.addCell(cell);

		cell = new Cell(new Chunk("Giacenza", PDF_fGrandeB));
		cell.setVerticalAlignment(Cell.ALIGN_TOP);
		cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
		cell.setLeading(cellLeading);
		cell.setBorder(Cell.NO_BORDER);
		cell.setBackgroundColor(Color.lightGray);
		cell.setColspan(col4);
		cell.setRowspan(1);
		pdfcorpo.addCell(cell);

		cell = new Cell(new Chunk("Prezzo con iva", PDF_fGrandeB));
		cell.setVerticalAlignment(Cell.ALIGN_TOP);
		cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
		cell.setLeading(cellLeading);
		cell.setBorder(Cell.NO_BORDER);
		cell.setBackgroundColor(Color.lightGray);
		cell.setColspan(col5);
		cell.setRowspan(1);
		pdfcorpo.addCell(cell);

		// The cells added so far are the table header in iText.
		pdfcorpo.endHeaders();

		CR.setFlgOrderBy(1);

		Articolo row = null;
		final Vectumerator<Articolo> vec = bean.findByCR(CR, 0, 0);
		while (vec.hasMoreElements())
		    {
			row = vec.nextElement();

			cell = new Cell(new Chunk(String.valueOf(row.getId_articolo()), PDF_fMedio));
			cell.setVerticalAlignment(Cell.ALIGN_TOP);
			cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setBorder(Cell.NO_BORDER);
			cell.setColspan(col1);
			cell.setRowspan(1);
			pdfcorpo.addCell(cell);

			cell = new Cell(new Chunk(row.getMarca().getDescrizione(), PDF_fMedio));
			cell.setVerticalAlignment(Cell.ALIGN_TOP);
			cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setBorder(Cell.NO_BORDER);
			cell.setColspan(col2);
			cell.setRowspan(1);
			pdfcorpo.addCell(cell);

			cell = new Cell(new Chunk(row.getDescrizione(), PDF_fMedio));
			cell.setVerticalAlignment(Cell.ALIGN_TOP);
			cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setBorder(Cell.NO_BORDER);
			cell.setColspan(col3);
			cell.setRowspan(1);
			pdfcorpo.addCell(cell);

			cell = new Cell(new Chunk(getNf0().format(row.getQuantita()), PDF_fMedio));
			cell.setVerticalAlignment(Cell.ALIGN_TOP);
			cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
			cell.setLeading(cellLeading);
			cell.setBorder(Cell.NO_BORDER);
			cell.setColspan(col4);
			cell.setRowspan(1);
			pdfcorpo.addCell(cell);

			// Any rental flag of 1 or more shows the rental price with VAT. Otherwise the public
			// price is shown.
			if (row.getFlgNoleggio() >= 1)
			    {
				cell = new Cell(new Chunk(getNf().format(row.getPrezzoNoleggioIva()), PDF_fMedio));
			    }
			else
			    {
				cell = new Cell(new Chunk(getNf().format(row.getPrezzoPubblico()), PDF_fMedio));
			    }
			cell.setVerticalAlignment(Cell.ALIGN_TOP);
			cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
			cell.setLeading(cellLeading);
			cell.setBorder(Cell.NO_BORDER);
			cell.setColspan(col5);
			cell.setRowspan(1);
			pdfcorpo.addCell(cell);
		    }
		document.add(pdfcorpo);
	    }
	catch (final Exception e)
	    {
		handleDebug(e);
	    }
	return document;
    }

    private Document creaUnReportUsato(final Articolo bean, final ArticoloCR CR)
    {

	final NumberFormat nf3 = NumberFormat.getInstance();
	nf3.setMaximumFractionDigits(3);
	nf3.setMinimumFractionDigits(3);

	final NumberFormat nf0 = NumberFormat.getInstance();
	nf0.setMaximumFractionDigits(0);
	nf0.setMinimumFractionDigits(0);

	// The column widths add up to 40 (4+5+13+12+2+4). The full-width rows span all six columns.
	final int col1 = 4;
	final int col2 = 5;
	final int col3 = 13;
	final int col4 = 12;
	final int col5 = 2;
	final int col6 = 4;

	final int cellLeading = 12;

	try
	    {
		final Cell rigaVuota = new Cell(new Chunk(" ", PDF_fPiccolissimo));
		rigaVuota.setVerticalAlignment(Cell.ALIGN_TOP);
		rigaVuota.setHorizontalAlignment(Cell.ALIGN_LEFT);
		rigaVuota.setLeading(cellLeading);
		rigaVuota.setBorder(Cell.NO_BORDER);
		rigaVuota.setColspan(col1 + col2 + col3 + col4 + col5 + col6);
		rigaVuota.setRowspan(1);

		creaIntestazioneReport(CR.getTipoReport(), "");

		Cell cell = new Cell(new Chunk("ELENCO ARTICOLI A DATA ", PDF_fGrandeB));
		// With no end date in CR, the title uses today's date.
		if (CR.getDataDocumentoUsatoA() == null)
		    {
			cell.add(new Chunk("di oggi " + getDataFormat().format(getToday()), PDF_fGrandeB));
		    }
		else
		    {
			cell.add(new Chunk(getDataFormat().format(CR.getDataDocumentoUsatoA()), PDF_fGrandeB));
		    }
		cell.setVerticalAlignment(Cell.ALIGN_TOP);
		cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
		cell.setLeading(cellLeading);
		cell.setBorder(Cell.NO_BORDER);
		cell.setBackgroundColor(Color.white);
		cell.setColspan(col1 + col2 + col3 + col4 + col5 + col6);
		cell.setRowspan(1);
		pdfcorpo.addCell(cell);

		cell = new Cell(new Chunk("Codice", PDF_fGrandeB));
		cell.setVerticalAlignment(Cell.ALIGN_TOP);
		cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
		cell.setLeading(cellLeading);
		cell.setBorder(Cell.NO_BORDER);
		cell.setBackgroundColor(Color.lightGray);
		cell.setColspan(col1);
		cell.setRowspan(1);
		pdfcorpo.addCell(cell);

		cell = new Cell(new Chunk("Marca", PDF_fGrandeB));
		cell.setVerticalAlignment(Cell.ALIGN_TOP);
		cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
		cell.setLeading(cellLeading);
		cell.setBorder(Cell.NO_BORDER);
		cell.setBackgroundColor(Color.lightGray);
		cell.setColspan(col2);
		cell.setRowspan(1);
		pdfcorpo.addCell(cell);

		cell = new Cell(new Chunk("Descrizione", PDF_fGrandeB));
		cell.setVerticalAlignment(Cell.ALIGN_TOP);
		cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
		cell.setLeading(cellLeading);
		cell.setBorder(Cell.NO_BORDER);
		cell.setBackgroundColor(Color.lightGray);
		cell.setColspan(col3);
		cell.setRowspan(1);
		pdfcorpo.addCell(cell);

		cell = new Cell(new Chunk("Fornitore", PDF_fGrandeB));
		cell.setVerticalAlignment(Cell.ALIGN_TOP);
		cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
		cell.setLeading(cellLeading);
		cell.setBorder(Cell.NO_BORDER);
		cell.setBackgroundColor(Color.lightGray);
		cell.setColspan(col4);
		cell.setRowspan(1);
		pdfcorpo.addCell(cell);

		cell = new Cell(new Chunk("#", PDF_fGrandeB));
		cell.setVerticalAlignment(Cell.ALIGN_TOP);
		cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
		cell.setLeading(cellLeading);
		cell.setBorder(Cell.NO_BORDER);
		cell.setBackgroundColor(Color.lightGray);
		cell.setColspan(col5);
		cell.setRowspan(1);
		pdfcorpo.addCell(cell);

		cell = new Cell(new Chunk("Costo Acquisto", PDF_fGrandeB));
		cell.setVerticalAlignment(Cell.ALIGN_TOP);
		cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
		cell.setLeading(cellLeading);
		cell.setBorder(Cell.NO_BORDER);
		cell.setBackgroundColor(Color.lightGray);
		cell.setColspan(col6);
		cell.setRowspan(1);
		pdfcorpo.addCell(cell);

		pdfcorpo.endHeaders();

		// This changes the caller's CR. The filters set below also stay on it after the report is
		// built.
		CR.setFlgOrderBy(1);

		// These limit the list to used articles with quantity of at least 1, whatever CR asked for
		// before.
		CR.setFlgUsato(99);
		CR.setFlgQta(1);
		CR.setQtaDa(1);
		CR.setFlgEscludiWeb(-1);

		DoubleOperator totAcquisto = new DoubleOperator();
		long totArticoli = 0;
		long totaleArticoliPresenti = 0;

		Articolo row = null;
		final Vectumerator<Articolo> vec = bean.findByCR(CR, 0, 0);
		while (vec.hasMoreElements())
		    {
			row = vec.nextElement();

			// The cost total adds one net cost per article. It is not multiplied by the quantity
			// in stock.
			totAcquisto.add(row.getCostoNetto());
			totArticoli++;
			// Each quantity is cut to a whole number when it is added, so fractional quantities
			// are lost.
			totaleArticoliPresenti = (long) (totaleArticoliPresenti + row.getQuantita());

			cell = new Cell(new Chunk(String.valueOf(row.getCodice()), PDF_fMedio));
			cell.setVerticalAlignment(Cell.ALIGN_TOP);
			cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setBorder(Cell.NO_BORDER);
			cell.setColspan(col1);
			cell.setRowspan(1);
			pdfcorpo.addCell(cell);

			cell = new Cell(new Chunk(row.getMarca().getDescrizione(), PDF_fMedio));
			cell.setVerticalAlignment(Cell.ALIGN_TOP);
			cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setBorder(Cell.NO_BORDER);
			cell.setColspan(col2);
			cell.setRowspan(1);
			pdfcorpo.addCell(cell);

			cell = new Cell(new Chunk(row.getDescrizione() + " (" + row.getFlgEscludiWeb() + ")", PDF_fMedio));
			cell.setVerticalAlignment(Cell.ALIGN_TOP);
			cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setBorder(Cell.NO_BORDER);
			cell.setColspan(col3);
			cell.setRowspan(1);
			pdfcorpo.addCell(cell);

			// Each call builds a new ArticoloUsato, so every row looks up its supplier again.
			cell = new Cell(new Chunk(row.getFornitoreUsato().getDescrizioneCompleta(), PDF_fMedio));
			cell.setVerticalAlignment(Cell.ALIGN_TOP);
			cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setBorder(Cell.NO_BORDER);
			cell.setColspan(col4);
			cell.setRowspan(1);
			pdfcorpo.addCell(cell);

			cell = new Cell(new Chunk(getNf0().format(row.getQuantita()), PDF_fMedio));
			cell.setVerticalAlignment(Cell.ALIGN_TOP);
			cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
			cell.setLeading(cellLeading);
			cell.setBorder(Cell.NO_BORDER);
			cell.setColspan(col5);
			cell.setRowspan(1);
			pdfcorpo.addCell(cell);

			cell = new Cell(new Chunk(getNf().format(row.getCostoNetto()), PDF_fMedio));
			cell.setVerticalAlignment(Cell.ALIGN_TOP);
			cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
			cell.setLeading(cellLeading);
			cell.setBorder(Cell.NO_BORDER);
			cell.setColspan(col6);
			cell.setRowspan(1);
			pdfcorpo.addCell(cell);
		    }

		// TOTALI
		cell = new Cell(new Chunk("TOTALI", PDF_fMedioB));
		cell.setVerticalAlignment(Cell.ALIGN_TOP);
		cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
		cell.setLeading(cellLeading);
		cell.setBorder(Cell.NO_BORDER);
		cell.setColspan(col1 + col2 + col3 + col4);
		cell.setRowspan(1);
		pdfcorpo.addCell(cell);

		// This "#" total is the number of articles listed. The stock quantity total is on the next
		// row.
		cell = new Cell(new Chunk(getNf0().format(totArticoli), PDF_fMedioB));
		cell.setVerticalAlignment(Cell.ALIGN_TOP);
		cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
		cell.setLeading(cellLeading);
		cell.setBorder(Cell.NO_BORDER);
		cell.setColspan(col5);
		cell.setRowspan(1);
		pdfcorpo.addCell(cell);

		cell = new Cell(new Chunk(getNf().format(totAcquisto.getResult()), PDF_fMedioB));
		cell.setVerticalAlignment(Cell.ALIGN_TOP);
		cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
		cell.setLeading(cellLeading);
		cell.setBorder(Cell.NO_BORDER);
		cell.setColspan(col6);
		cell.setRowspan(1);
		pdfcorpo.addCell(cell);

		// TOTALI
		cell = new Cell(new Chunk("Attualmente in magazzino: ", PDF_fMedioB));
		cell.setVerticalAlignment(Cell.ALIGN_TOP);
		cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
		cell.setLeading(cellLeading);
		cell.setBorder(Cell.NO_BORDER);
		cell.setColspan(col1 + col2 + col3 + col4);
		cell.setRowspan(1);
		pdfcorpo.addCell(cell);

		cell = new Cell(new Chunk(getNf0().format(totaleArticoliPresenti), PDF_fMedioB));
		cell.setVerticalAlignment(Cell.ALIGN_TOP);
		cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
		cell.setLeading(cellLeading);
		cell.setBorder(Cell.NO_BORDER);
		cell.setColspan(col5);
		cell.setRowspan(1);
		pdfcorpo.addCell(cell);

		cell = new Cell(new Chunk("", PDF_fMedioB));
		cell.setVerticalAlignment(Cell.ALIGN_TOP);
		cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
		cell.setLeading(cellLeading);
		cell.setBorder(Cell.NO_BORDER);
		cell.setColspan(col6);
		cell.setRowspan(1);
		pdfcorpo.addCell(cell);

		document.add(pdfcorpo);
	    }
	catch (final Exception e)
	    {
		handleDebug(e);
	    }
	return document;
    }

    public Clifor getFornitoreUsato()
    {
	// The supplier is looked up through the used-article record for this article id.
	return new ArticoloUsato(getApFull()).getFornitoreByArticolo(getId_articolo());
    }

    @Override
    public PrezzoArticolo getPrezzoArticoloIva(final Clifor clifor)
    {
	// The cache holds one price per customer. Once a different customer is passed, both cached
	// prices are dropped and rebuilt. A null customer keeps whatever is cached, even a price built
	// for a customer.
	if (prezzoArticoloIva != null && clifor != null && prezzoArticoloIva.getId_clifor() != clifor.getId_clifor())
	    {
		prezzoArticolo = null;
		prezzoArticoloIva = null;
	    }

	// The price is computed only for a saved article (id above zero). Otherwise nothing is cached
	// and line 477 hands back an empty PrezzoArticolo.
	if (prezzoArticoloIva == null && getId_articolo() > 0)
	    {
		if (clifor != null)
		    {
			// For customers flagged as tax-exempt on the web, the price without VAT from
			// getPrezzoArticolo is cached as the VAT price.
			if (clifor.isPrezzoWebEsente())
			    {
				prezzoArticoloIva = getPrezzoArticolo(clifor);
			    }
			else
			    {
				final Iva ivaDaApplicare = getIvaByClifor(clifor);
				if (clifor.getListino().getId_listino() > 0)
				    {
					prezzoArticoloIva = clifor.getListino().getPrezzoIva(this, ivaDaApplicare);
					// Only the customer-list price is tagged with the customer id. That tag is
					// what the check at the top compares.
					prezzoArticoloIva.setId_clifor(clifor.getId_clifor());
				    }
				else
				    {
					prezzoArticoloIva = getListinoBase().getPrezzoIva(this, ivaDaApplicare);
				    }
			    }
		    }
		else
		    {
			prezzoArticoloIva = getListinoBase().getPrezzoIva(this);
		    }
	    }
	// Callers never get null. The empty object is new on each call and is not cached.
	return prezzoArticoloIva == null ? new PrezzoArticolo() : prezzoArticoloIva;
    }

    public boolean isPrezzoWebEsente(final Users user)
    {
	// Users with no id (0) or no user at all are never exempt. Id_clifor 0 still asks the user's
	// Clifor.
	if (user == null || user.getId_users() == 0)
	    {
		return false;
	    }
	else
	    {
		if (user.getId_clifor() >= 0)
		    {
			return user.getClifor().isPrezzoWebEsente();
		    }
		else
		    {
			return false;
		    }
	    }
    }

    /**
     * Codes 10 and 11 pick the shop price-list report and the used-goods report. Any code not
     * listed gives "??".
     */
    public static String getTipoReport(final long l_flgTipoReport)
    {
	if (l_flgTipoReport == 10)
	    {
		return "Listino Negozio";
	    }
	if (l_flgTipoReport == 11)
	    {
		return "USATO";
	    }
	else if (l_flgTipoReport == 1)
	    {
		return "Articolo+Varianti";
	    }
	else if (l_flgTipoReport == 2)
	    {
		return "Articolo+Varianti+Seriali";
	    }
	else if (l_flgTipoReport == 0)
	    {
		return "Comnpatto";
	    }
	else
	    {
		return "??";
	    }
    }

    public String getCategoriaImport()
    {
	// Null comes back as an empty string. Other values come back trimmed.
	return categoriaImport == null ? "" : categoriaImport.trim();
    }

    public void setCategoriaImport(final String categoriaImport)
    {
	this.categoriaImport = categoriaImport;
    }

    public String getCCLinkAdmin()
    {
	final StringBuilder sl = new StringBuilder();
	// The P_WWW_ADDRESS parameter is the prefix of the link. The code is appended exactly as
	// stored.
	sl.append(getParm("P_WWW_ADDRESS").getTesto());
	sl.append("Redir.abl?_svlt=/admin/art/Articolo.abl&_parms=@cmd:search@codice:");
	sl.append(getCodice());
	return sl.toString();
    }

    public String getTFLinkDettaglio(final ArticoloCR CR)
    {
	final String PLUS = "+";
	final String MINUS = "-";
	// With no CR, or a CR with an empty language, the link uses "it". With no CR, "d" is also
	// written untranslated.
	String lang = CR != null && !CR.getLang().isEmpty() ? CR.getLang() : "it";
	final StringBuilder sb = new StringBuilder();

	// '+' in the brand and description becomes '-', so the only '+' left is the separator before
	// the "d" token. Commas in the description also become '-'. The whole link is lowercased at
	// the end.
	sb.append(this.convertStringToLink(getMarca().getDescrizione()).replace('+', '-'));
	sb.append(MINUS);
	sb.append(getDescrizioneNomeCodiceUrl().replace('+', '-').replace(',', '-'));
	sb.append(PLUS);
	if (CR == null)
	    {
		sb.append("d");
	    }
	else
	    {
		sb.append(translate("d", lang));
	    }
	sb.append(MINUS);
	sb.append(getId_articolo());
	sb.append(MINUS);
	// Variant 0 writes nothing, so the link has two dashes in a row. Example: article 12 with no
	// variant in "it" ends in "+d-12--it.html".
	sb.append(getId_articoloVariante() == 0 ? "" : getId_articoloVariante());
	sb.append(MINUS);
	sb.append(lang);
	sb.append(".html");
	return sb.toString().toLowerCase();
    }

    public String getTFLinkDettaglioCanonical()
    {
	// Passing null always gives the Italian, untranslated form of the link, whatever language the
	// page uses.
	return getWwwAddressParm() + getTFLinkDettaglio(null);
    }

    public boolean isReadyForMarketplace(final String lang)
    {
	if (isReadyForWeb(lang))
	    {
		if (getFlgSubito() == 1 || getFlgEbay() == 1)
		    {
			// Name and description are checked only when the article goes to Subito or eBay. Each
			// must be non-empty and no longer than its marketplace limit.
			final long maxlen = getMaxLenNomeMarketplace();
			final long maxlenDesc = getMaxLenDescMarketplace();
			String temp = getDescTxtLang("nomeMarketplace", lang);
			if (temp.isEmpty() || temp.length() > maxlen)
			    {
				return false;
			    }

			temp = getDescTxtLang("descrizioneMarketplace", lang);
			if (temp.isEmpty() || temp.length() > maxlenDesc)
			    {
				return false;
			    }
		    }
		return true;
	    }
	return false;
    }

    public Date getDataScadenzaOffertaFornitore()
    {
	return dataScadenzaOffertaFornitore;
    }

    public void setDataScadenzaOffertaFornitore(final Date dataScadenzaOffertaFornitore)
    {
	this.dataScadenzaOffertaFornitore = dataScadenzaOffertaFornitore;
    }

    public boolean isEbayPubblicato()
    {
	// An article counts as published on eBay as soon as it has any offer id.
	if (getEbayOfferId().isEmpty())
	    {
		return false;
	    }
	else
	    {
		return true;
	    }

    }

    public double getPercRicaricoEffettivo()
    {
	// This is computed from the net cost on every call. The percRicaricoEffettivo field is not
	// read here.
	return getRicaricoEffettivoDaCostoNetto();
    }

    public double getPerRicaricoEffettivoEbay()
    {
	// A zero or negative net cost returns 0 instead of dividing. Example: eBay final price 150 and
	// cost 100 give 150/100 = 1.5, minus 1 = 0.5, times 100 = a 50% markup.
	if (getCostoNetto() > 0)
	    {
		final DoubleOperator dop = new DoubleOperator(getPrezzoArticoloEbay().getPrezzoFinale());
		dop.setScale(4, 5);
		dop.divide(getCostoNetto());
		dop.subtract(1);
		dop.multiply(100);
		return dop.getResult();
	    }
	return 0.0;
    }

    public void setPercRicaricoEffettivo(final double percRicaricoEffettivo)
    {
	this.percRicaricoEffettivo = percRicaricoEffettivo;
    }

    public static String getEventTypeString(final int eventType)
    {
	switch (eventType)
	    {
	    case XMLStreamConstants.START_ELEMENT:
		return "START_ELEMENT";
	    case XMLStreamConstants.END_ELEMENT:
		return "END_ELEMENT";
	    case XMLStreamConstants.PROCESSING_INSTRUCTION:
		return "PROCESSING_INSTRUCTION";
	    case XMLStreamConstants.CHARACTERS:
		return "CHARACTERS";
	    case XMLStreamConstants.COMMENT:
		return "COMMENT";
	    case XMLStreamConstants.SPACE:
		return "SPACE";
	    case XMLStreamConstants.START_DOCUMENT:
		return "START_DOCUMENT";
	    case XMLStreamConstants.END_DOCUMENT:
		return "END_DOCUMENT";
	    case XMLStreamConstants.ENTITY_REFERENCE:
		return "ENTITY_REFERENCE";
	    case XMLStreamConstants.ATTRIBUTE:
		return "ATTRIBUTE";
	    case XMLStreamConstants.DTD:
		return "DTD";
	    case XMLStreamConstants.CDATA:
		return "CDATA";
	    }
	// Event codes not listed come back as text with the number appended.
	return "UNKNOWN_EVENT_TYPE ,   " + eventType;
    }

    /**
     * Only 0 and 1 have labels. Any other value gives "??".
     */
    public final static String getNascondi(final long l_flgNascondi)
    {
	if (l_flgNascondi == 0)
	    {
		return "No";
	    }
	else if (l_flgNascondi == 1)
	    {
		return "Si";
	    }
	else
	    {
		return "??";
	    }
    }

    /**
     * Only 0, 1 and 2 have labels. Any other value gives "??".
     */
    public final static String getStato(final long l_flgStato)
    {
	if (l_flgStato == 0)
	    {
		return "Ok";
	    }
	else if (l_flgStato == 1)
	    {
		return "A Richista";
	    }
	else if (l_flgStato == 2)
	    {
		return "Fine Serie";
	    }
	else
	    {
		return "??";
	    }
    }

}
