package com.ralvitra.art;

import com.ralvitra.cart.CartItemIterface;
import com.ralvitra.common.StatusMsg;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.util.DoubleOperator;
import com.ralvitra.util.FileWr;
import com.ralvitra.util.Timer;
import com.ralvitra.util.Vectumerator;
import com.lowagie.text.Cell;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Table;
import com.lowagie.text.pdf.PdfWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Calendar;
import jxl.Workbook;
import jxl.format.Colour;
import jxl.write.Label;
import jxl.write.WritableCell;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

public class Articolo extends _ArtAdapter implements Serializable, CartItemIterface, AddImgInterface, ArticoloInterface {

	private long flgSubito;
	private double streetPrice;
	private double prezzoPubblicoIvaOrd;

	private String tagArticolo;
	private String codicePromozioneA;
	private double costoPrecedente;
	private double imponibilePrecedente;

	/**
	 * Static and synchronized, so only one price-list comparison runs at a time. The output file
	 * name carries only the day, so a second run on the same day writes to the same file.
	 */
	public static final synchronized ResParm confrontaListinoXls( ApplParmFull apFull, String filename ) {
		final String TAG_THREAD_MSG = "CONFRONTA LISTINO ";

		Timer timer = new Timer();
		timer.start();
		StatusMsg.updateMsgByTag( apFull, TAG_THREAD_MSG, "...inizio ..." );
		ResParm rp = new ResParm( true );
		String testata = "Cod.Art.";
		long totRighe = 0;
		int i = 0; // indice riga
		int se1 = 10;
		int se2 = 100;

		String codiceFornitore = "";
		String articoloTrovato = "";

		// This flag is only passed to aggiustaStringaNumero, to normalise the purchase price text
		// before it is parsed.
		boolean isLocale = apFull.getParm( "DOCBASE" ).getTesto().contains( "devhome" );
		System.out.println( "confrontaListinoXls: islocale: " + isLocale );

		try {
			Workbook wb = null;
			WritableWorkbook copy = null;

			WritableFont arial12font = new WritableFont( WritableFont.ARIAL, 12 );
			arial12font.setColour( Colour.WHITE );
			WritableFont arial12fontBlack = new WritableFont( WritableFont.ARIAL, 12 );

			WritableCellFormat arial12dgreen = new WritableCellFormat( arial12font );
			WritableCellFormat arial12green = new WritableCellFormat( arial12fontBlack );
			WritableCellFormat arial12orange = new WritableCellFormat( arial12font );
			WritableCellFormat arial12red = new WritableCellFormat( arial12font );
			WritableCellFormat arial12Normale = new WritableCellFormat( arial12fontBlack );
			arial12dgreen.setBackground( Colour.DARK_GREEN );
			arial12green.setBackground( Colour.LIGHT_GREEN );
			arial12orange.setBackground( Colour.ORANGE );
			arial12red.setBackground( Colour.DARK_RED );

			wb = Workbook.getWorkbook( new File( filename ) );

			Articolo articolo = new Articolo( apFull );

			// The sheet is edited in a writable copy saved under PATH_TMP. The input file is read
			// but not modified.
			copy = Workbook.createWorkbook( new File( articolo.getDocBase() + articolo.getParm( "PATH_TMP" ).getTesto() + "controllo_listino_" + getToday() + ".xls" ), wb );
			WritableSheet sheet = copy.getSheet( 0 ); // 0 is the index of our sheet

			int numero_righe_vuote = 0;
			int numArticoliTrovati = 0;
			int numArticoliNonTrovati = 0;
			// Row 0 is taken as the header, so reading starts at row 1.
			i = 1;

			// These are fixed column positions. Columns 0, 4 and 5 are read from the file and
			// columns 6 to 13 are written back.
			int colCodice = 0;
			int colPrezzoAcquisto = 4;
			int colPrezzoVendita = 5;
			int colPrezzoAcquistoDB = 6;
			int colRicaricoDb = 7;
			int colPrezzoVenditaDb = 8;
			int colVenditaNuova = 9;
			int colVisibile = 10;
			int colFamiglia = 11;
			int colSottofamiglia = 12;
			int colCodiceTF = 13;

			// termina dopo 10 righe vuote consecutive
			while( numero_righe_vuote < 10 ) {
				// lettura riga
				WritableCell cellCodice = sheet.getWritableCell( colCodice, i );
				WritableCell cellPrezzoAcquisto = sheet.getWritableCell( colPrezzoAcquisto, i );
				WritableCell cellPrezzoVendita = sheet.getWritableCell( colPrezzoVendita, i );
				sheet.getWritableCell( colPrezzoAcquistoDB, i );
				sheet.getWritableCell( colRicaricoDb, i );
				sheet.getWritableCell( colPrezzoVenditaDb, i );
				sheet.getWritableCell( colVenditaNuova, i );
				sheet.getWritableCell( colVisibile, i );
				sheet.getWritableCell( colFamiglia, i );
				sheet.getWritableCell( colSottofamiglia, i );
				sheet.getWritableCell( colCodiceTF, i );

				Label label = new Label( 4, i, "" );

				String cod = cellCodice.getContents();

				cod = cod.trim();

				// A non-empty code resets the empty-row counter, so the loop stops only after 10
				// blank rows in a row, not 10 in total.
				if( !cod.isEmpty() ) {
					numero_righe_vuote = 0;

					System.out.println( i + ": " + cod );
					articolo.findByCodiceFornitoreSerie( cod, "" );
					codiceFornitore = cod;
					articoloTrovato = "";

					// Only a found article gets prices, markup and family columns. Otherwise only
					// column 10 is marked.
					if( articolo.getDBState() == 1 ) {
						numArticoliTrovati++;
						articoloTrovato = articolo.getCodice() + " - " + articolo.getDescrizione();
						// colVisibile
						if( articolo.getFlgEscludiWeb() == 0 ) {
							label = new Label( colVisibile, i, "VISIBILE", arial12dgreen );
							sheet.addCell( label );
						} else if( articolo.getFlgEscludiWeb() == 2 ) {
							label = new Label( colVisibile, i, "SOSPESO", arial12orange );
							sheet.addCell( label );

						} else if( articolo.getFlgEscludiWeb() == 1 ) {
							label = new Label( colVisibile, i, "NON VISIBILE", arial12orange );
							sheet.addCell( label );
						}
						String pa = cellPrezzoAcquisto.getContents().trim();
						String paDB = String.valueOf( articolo.getCostoNetto() );

						jxl.write.Number number;
						// This is an exact text comparison between the cell contents and
						// String.valueOf of the stored double. For example, "12.50" or "12,5" in
						// the file against 12.5 in the database is shown orange even though the
						// value is the same.
						if( paDB.equals( pa ) ) {
							number = new jxl.write.Number( colPrezzoAcquistoDB, i, articolo.getCostoNetto(), arial12dgreen );

						} else {
							number = new jxl.write.Number( colPrezzoAcquistoDB, i, articolo.getCostoNetto(), arial12orange );
						}
						sheet.addCell( number );

						String pv = cellPrezzoVendita.getContents().trim();
						String pvDB = String.valueOf( articolo.getPrezzoBase() );

						if( pvDB.equals( pv ) ) {
							number = new jxl.write.Number( colPrezzoVenditaDb, i, articolo.getPrezzoBase(), arial12dgreen );

						} else {
							number = new jxl.write.Number( colPrezzoVenditaDb, i, articolo.getPrezzoBase(), arial12orange );
						}
						sheet.addCell( number );

						label = new Label( colRicaricoDb, i, articolo.getPercRicarico() + " (" + articolo.getRicaricoEffettivoDaCostoNetto() + ")", arial12Normale );
						sheet.addCell( label );

						// An unparsable price does not stop the run. The inner catch writes "ERR.
						// NUMERO" in red for this row only.
						pa = aggiustaStringaNumero( pa, isLocale );

						try {
							Double paD = Double.valueOf( pa );
							// New selling price = purchase price * (100 + effective markup) / 100,
							// rounded half-down to 2 decimals. Example: cost 80 with markup 25
							// gives 80 * 125 / 100 = 100.00.
							DoubleOperator dop = new DoubleOperator( articolo.getRicaricoEffettivoDaCostoNetto() );
							dop.add( 100 );
							dop.multiply( paD.doubleValue() );
							dop.divide( 100f );
							dop.setScale( 2, BigDecimal.ROUND_HALF_DOWN );

							number = new jxl.write.Number( colVenditaNuova, i, dop.getResult(), arial12Normale );
							sheet.addCell( number );
						} catch( Exception e ) {
							label = new Label( colVenditaNuova, i, "ERR. NUMERO " + pa, arial12red );

							sheet.addCell( label );
						}

						// colFamiglia,colSottofamiglia,colCodiceTF
						label = new Label( colFamiglia, i, articolo.getTipo().getTipoPadre().getDescrizione(), arial12Normale );
						sheet.addCell( label );

						label = new Label( colSottofamiglia, i, articolo.getTipo().getDescrizione(), arial12Normale );
						sheet.addCell( label );

						label = new Label( colCodiceTF, i, articolo.getCodice(), arial12Normale );
						sheet.addCell( label );

					} else {
						numArticoliNonTrovati++;
						label = new Label( colVisibile, i, "NON TROVATO", arial12red );
						sheet.addCell( label );
					}

				} else {
					numero_righe_vuote++;
				}

				StatusMsg.updateMsgByTag( apFull, TAG_THREAD_MSG, " righe processate: " + i + " trovati: " + numArticoliTrovati + " NON Trovati: " + numArticoliNonTrovati );

				i++;
				if( se1 > 0 && i % se1 == 0 )
					System.out.print( "." );
				if( se2 > 0 && i % se2 == 0 )
					System.out.println( i );
			}
			System.out.println( "Fine" );
			// i stops one past the last row read, which includes the 10 trailing blank rows. Data
			// in rows 1 to 5 gives a loop exit at i = 16.
			totRighe = i;

			// The message is set before write(). If write or close fails, the catch replaces it
			// and sets status false.
			rp.setMsg( "Import listino xls e confronto eseguito con successo: <a href=\"../../" + articolo.getParm( "PATH_TMP" ).getTesto() + "controllo_listino_" + getToday() + ".xls" + "\" target=\"blank\">Clicca qui per aprire il file</a>" );

			copy.write();
			copy.close();
		} catch( Exception e ) {
			System.out.println( "ERRORE!!! riga " + i + " cod. fornitore: " + codiceFornitore + " articolo: " + articoloTrovato );
			rp.setStatus( false );
			rp.setMsg( e );
		}

		timer.stop();

		StatusMsg.updateMsgByTag( apFull, TAG_THREAD_MSG, "Controllo listino xls eseguito con successo. Righe processate: " + totRighe + " durata: " + timer.getDurataSec() + " sec." );

		StatusMsg.deleteMsgByTag( apFull, TAG_THREAD_MSG );

		System.out.println( "DURATA: " + timer.getDurataSec() + " sec. Risultato CONFRONTO:\n" + rp.getMsg() + "\n\nCONTROLLO LISTINO concluso\n****************" );

		return rp;
	}

	public double getPrezzoPubblicoIvaOrd() {
		if( getFlgNoleggio() == 1 )
			return getPrezzoNoleggioIva();
		return getPrezzoPubblicoIva();
	}

	public void setPrezzoPubblicoIvaOrd( double prezzoPubblicoIvaOrd ) {
		this.prezzoPubblicoIvaOrd = prezzoPubblicoIvaOrd;
	}

	/**
	 * Builds one CSV line. Its fields must keep the order of the header written in
	 * creaFileCvsSubito_it.
	 */
	private String getRecordCsvMultigestionale() {
		StringBuffer temp = new StringBuffer();
		String sep = ";";

		/*
		id;title;description;price;quantity;image_link;additional_image_link;gtin;sku_code;brand
		 */

		String nome = getMarca().getDescrizione() + " " + getNome( "it" ).replaceAll( "&euro;", "€" ).replace( ";", " " );

		if (!getDescTxtLangScript("nomeMarketplace","it").isEmpty())
			nome = getDescTxtLangScript("nomeMarketplace","it").replaceAll( "&euro;", "€" ).replace( ";", " " );

		// The description falls back from marketplace text, to commercial description, to the
		// name.
		String descrizioneSubito = getDescTxtLangScript("descrizioneMarketplace","it");

		if (descrizioneSubito.isEmpty()) {
			descrizioneSubito = getDescTxtLangScript("descrizioneCommerciale","it");
		}

		if (descrizioneSubito.isEmpty())
			descrizioneSubito = nome;

		descrizioneSubito = convertHtmlToString(descrizioneSubito);
		descrizioneSubito = descrizioneSubito.replace("\n","<br/>");
		descrizioneSubito = descrizioneSubito.replace( ";", " " );

		// The price is rounded to whole units and written with ".00". For example, 19.60 is
		// exported as "20.00". The change is only logged.
		long int_prezzo_pubblico_ivato = Math.round( getPrezzoPubblicoIva() );
		if( int_prezzo_pubblico_ivato != getPrezzoPubblicoIva() ) {
			System.out.println( "getRecordCsvMultigestionale: prezzo arrotondato. " + getPrezzoPubblicoIva() + " --> " + int_prezzo_pubblico_ivato );
		}
		// record
		temp.append( getCodice() );
		temp.append( sep );

		temp.append( nome );
		temp.append( sep );

		temp.append( descrizioneSubito );
		temp.append( sep );

		temp.append( int_prezzo_pubblico_ivato );
		temp.append( ".00" );
		temp.append( sep );

		temp.append( getNf0().format( getQuantita() ) );
		temp.append( sep );

		String imageName = getPathAttach() + getImgFileName( 1 );
		String imageFileName = getDocBase() + imageName;
		// Image 1 is the main image. A single space is written when it is missing, so the field is
		// never empty.
		if( new File( imageFileName ).exists() ) {
			temp.append( getWwwAddressParm() + imageName );
		} else
			temp.append( " " );
		temp.append( sep );
		boolean primaImmagine = true;
		// immagini aggiuntive separate da virgola
		for( int i = 2; i < 20; i++ ) {
			imageName = getPathAttach() + getImgFileName( i );
			imageFileName = getDocBase() + imageName;
			if( new File( imageFileName ).exists() ) {
				if( primaImmagine )
					primaImmagine = false;
				else
					temp.append( "," );
				temp.append( getWwwAddressParm() + imageName );
			}
		}
		if( primaImmagine ) {
			temp.append( " " );
		}
		temp.append( sep );
		temp.append( getCodiceEan() );
		temp.append( sep );
		// sku_code vuoto
		temp.append( "" );
		temp.append( sep );
		temp.append( getMarca().getDescrizione() );

		return temp.toString();

	}

	/**
	 * Writes the export to a new file named after the user id and a timestamp, and records that
	 * name in CR so the caller can find it.
	 */
	public ResParm creaFileCvsSubito_it( ArticoloCR CR ) {
		int numRecord = 0;
		ResParm rp = new ResParm( true );
		String fileCsv = "exportSubito" + CR.getId_users() + "_" + getNow().getTime() + ".csv";
		CR.setFileName( fileCsv );
		String filename = getDocBase() + getParm( "PATH_TMP" ).getTesto() + fileCsv;
		new File( filename ).delete();
		FileWr outFile = new FileWr( filename, "UTF-8" ,false);
		String s1;

		String intestazione = "id;title;description;price;quantity;image_link;additional_image_link;gtin;sku_code;brand";

		// Sets the filter in CR before the query, so findByCR returns only articles with this flag
		// set.
		CR.setFlgSubito( 1L );

		Vectumerator vec = findByCR( CR, 0, 0 );
		s1 = intestazione;
		outFile.writeLine( s1 );

		Articolo currentArticolo = null;
		double qtaVenduta = 0;
		long numVendite = 0;

		while( vec.hasMoreElements() ) {
			Articolo rowbean = ( Articolo )vec.nextElement();
			// Articles with public price 0 or negative are left out of the file and of the record
			// count.
			if(rowbean.getPrezzoPubblico() > 0) {
				s1 = rowbean.getRecordCsvMultigestionale();
				outFile.writeLine( s1 );
				numRecord++;
			}
		}
		outFile.closeFile();
		rp.setStatus( true );
		rp.setMsg( "Generazione file report vendite avvenuta con successo.<br> Numero Record: " + numRecord );
		return rp;
	}

	public long getFlgSubito() {
		return flgSubito;
	}

	public void setFlgSubito( long flgSubito ) {
		this.flgSubito = flgSubito;
	}

	/**
	 * Toggles the named flag and saves. Any value other than 1 becomes 1. An unknown flag name
	 * still triggers a save without changes. Nothing is saved when the article has no type.
	 */
	public ResParm cambiaFlg( String l_flg ) {
		ResParm rp = new ResParm( true );
		if( getId_tipo() > 0 ) {
			if( l_flg.equals( "flgNascondi" ) ) {
				setFlgNascondi( getFlgNascondi() == 1 ? 0 : 1 );
			} else if( l_flg.equals( "flgEbay" ) ) {
				setFlgEbay( getFlgEbay() == 1 ? 0 : 1 );
			} else if( l_flg.equals( "flgSubito" ) ) {
				setFlgSubito( getFlgSubito() == 1 ? 0 : 1 );
			} else if( l_flg.equals( "flgRateale0" ) ) {
				setFlgRateale0( getFlgRateale0() == 1 ? 0 : 1 );
			} else if( l_flg.equals( "flgGoogle" ) ) {
				setFlgGoogle( getFlgGoogle() == 1 ? 0 : 1 );
			} else if( l_flg.equals( "flgTrovaprezzi" ) ) {
				setFlgTrovaprezzi( getFlgTrovaprezzi() == 1 ? 0 : 1 );
			} else if( l_flg.equals( "flgEbay" ) ) {
				setFlgEbay( getFlgEbay() == 1 ? 0 : 1 );
			} else if( l_flg.equals( "flgEscludiWebArt" ) ) {
				// ciclo 0 -> 1 -> 2 -> 0
				setFlgEscludiWebArt( getFlgEscludiWebArt() == 0 ? 1 : getFlgEscludiWebArt() == 1 ? 2 : 0 );
			} else if( l_flg.equals( "flgModImportazione" ) ) {
				setFlgModImportazione( 9L );
			}
			rp = save();
		} else {
			rp.setStatus( false );
			rp.setMsg( "Tipo non trovato!" );
		}
		return rp;
	}

	public String getTagArticolo() {
		return tagArticolo == null ? "" : tagArticolo.trim();
	}

	public void setTagArticolo( String tag ) {
		this.tagArticolo = tag;
	}

	/**
	 * Percentage of the offer price against the base price including VAT. A negative result is a
	 * discount: offer 80 against base 100 gives 80 / 100 * 100 - 100 = -20. Returns 0 with no
	 * valid offer or a zero base, which also avoids dividing by zero.
	 */
	@Override
	public double getPercScontoRispettoAOfferta() {
		if( isOffertaValida() && getPrezzoBaseIva() != 0 ) {
			DoubleOperator dop = new DoubleOperator( this.getPriceWVat() );
			dop.setScale( 2, BigDecimal.ROUND_HALF_DOWN );
			dop.divide( this.getPrezzoBaseIva() );
			dop.multiply( 100 );
			dop.subtract( 100 );
			return dop.getResult();
		}
		return 0;
	}

	public String getCodicePromozioneA() {
		return codicePromozioneA == null ? "" : codicePromozioneA.trim();
	}

	public void setCodicePromozioneA( String codicePromozioneA ) {
		this.codicePromozioneA = codicePromozioneA;
	}

	public double getStreetPriceIva() {
		return DBAdapter.conIva( streetPrice, this.getIva().getAliquota() );
	}

	public double getCostoPrecedente() {
		return costoPrecedente;
	}

	public double getCostoPrecedenteiva() {
		return DBAdapter.conIva( getCostoPrecedente(), this.getIva().getAliquota() );
	}

	public void setCostoPrecedente( double costoPrecedente ) {
		this.costoPrecedente = costoPrecedente;
	}

	public double getImponibilePrecedente() {
		return imponibilePrecedente;
	}

	public double getImponibilePrecedenteIva() {
		return DBAdapter.conIva( getImponibilePrecedente(), this.getIva().getAliquota() );
	}

	public void setImponibilePrecedente( double imponibilePrecedente ) {
		this.imponibilePrecedente = imponibilePrecedente;
	}

	@Override
	public String getCodicePromozione() {
		return getCodicePromozioneA();
	}

	/**
	 * Returns the PDF bytes even on failure. The caller has to check ru's ResParm, which stays at
	 * the failure message unless the last step completes.
	 */
	public ByteArrayOutputStream creaRegistroDaVidimare( RegistroUsato ru ) {
		ByteArrayOutputStream ba = new ByteArrayOutputStream();

		int pageNumber = 1;
		long l_id = 0;
		ResParm rp = new ResParm( false, "Attenzione! Creazione file registro usato fallita miseramente!" );
		ru.setResParm( rp );
		try {
			document = new Document( PageSize.A4, 20f, 20f, 20f, 10f );
			writer = PdfWriter.getInstance( document, ba );
			document.open();
			int cellLeading = 8;
			float imgLogoWidth = 100f;

			Image imgLogo = Image.getInstance( getDocBase() + getDocLogoPath() );

			if( imgLogoWidth > 0 )
				imgLogo.scaleToFit( imgLogoWidth, imgLogoWidth );

			imgLogo.scaleToFit( imgLogoWidth, imgLogoWidth );

			Cell cell1 = new Cell();
			cell1.add( new Chunk( imgLogo, 0, 0 ) );

			String header = getParm( "HEAD_DOC1" ).getTesto();
			cell1.add( new Chunk( "\n" + header, PDF_fPiccolissimo ) );

			cell1.setLeading( 10 );
			cell1.setColspan( 8 );

			cell1.setBorder( 0 );

			Cell cell2 = new Cell();

			header = getParm( "HEAD_DOC2" ).getTesto();

			cell2.add( new Chunk( header, PDF_fPiccolissimo ) );
			cell2.setLeading( 10 );
			cell2.setBorder( 0 );
			cell2.setColspan( 7 );

			Cell cellSpazio = new Cell();
			cellSpazio.add( new Chunk( "", PDF_fPiccolissimo ) );
			cellSpazio.setLeading( 10 );
			cellSpazio.setBorder( 0 );
			cellSpazio.setColspan( 20 );

			// due pagine numerate per ogni foglio
			for( int i = ( int )ru.getPaginaInizio(); i < ru.getPaginaFine(); i += 2 ) {
				pdfcorpo = new Table( 20 );
				pdfcorpo.setWidth( 100f );
				pdfcorpo.setPadding( 2f );
				pdfcorpo.setSpacing( 0f );
				pdfcorpo.setWidths( colWidthsRighe20 );

				pdfcorpo.setBorder( 0 );

				// Colspans 8 + 7 + 5 fill exactly one 20-column row. The 65 full-width blank rows
				// push the second header down the same sheet.
				pdfcorpo.addCell( cell1 );
				pdfcorpo.addCell( cell2 );
				Cell cell = new Cell();
				cell.add( new Chunk( "" + i, PDF_fMedioB ) );
				cell.setLeading( 10 );
				cell.setBorder( 0 );
				cell.setHorizontalAlignment( Cell.ALIGN_RIGHT );
				cell.setColspan( 5 );
				pdfcorpo.addCell( cell );
				for( int j = 0; j < 65; j++ ) {
					pdfcorpo.addCell( cellSpazio );
				}

				pdfcorpo.addCell( cell1 );
				pdfcorpo.addCell( cell2 );

				cell = new Cell();
				cell.add( new Chunk( "" + ( i + 1 ), PDF_fMedioB ) );
				cell.setLeading( 10 );
				cell.setBorder( 0 );
				cell.setHorizontalAlignment( Cell.ALIGN_RIGHT );
				cell.setColspan( 5 );
				pdfcorpo.addCell( cell );

				document.add( pdfcorpo );
				document.newPage();
			}

			document.close();
			document = null;

			String nomeFile = "regusato_" + Calendar.getInstance().getTimeInMillis() + ".pdf";
			createFileFromByteArray( ba, nomeFile );
			System.out.println( "Creato file registro usato " + nomeFile );

			ru.setFileName( nomeFile );
			ru.setResParm( new ResParm( true, "File registro usato da vidimare creato correttamente" ) );
		} catch( Exception e ) {
			e.printStackTrace();
		}

		return ba;
	}
}
