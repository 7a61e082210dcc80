package com.ralvitra.art;
import com.ralvitra.anag.ListinoArticolo;
import com.ralvitra.cart.CartItemIterface;
import com.ralvitra.common.StatusMsg;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.ResParm;
import com.ralvitra.util.FileWr;
import com.ralvitra.util.PdfFontFactory;
import com.ralvitra.util.SimpleDateFormat;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Timer;
import com.ralvitra.util.Vectumerator;
import com.lowagie.text.Cell;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.HeaderFooter;
import com.lowagie.text.PageSize;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.Serializable;
import java.sql.Date;
import java.text.NumberFormat;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import jxl.Sheet;
import jxl.Workbook;

// -----------------------------------------------------------------------------
public class Articolo extends _ArtAdapter implements Serializable, CartItemIterface, AddImgInterface, ArticoloInterface {
	
	// -------------------------------------------------------------------------
	private String findByCRCreateSmartSearchWC (final String searchTxt, final String searchColumn) {

		final String LIKE_START = " like '%";
		final String LIKE_END   = "%' ";
		final String P_OPEN = "(";
		final String P_CLOSE = ")";
		final String OR = " OR ";
		final String AND = " AND ";

		
		StringBuilder sb = new StringBuilder();

		if ((searchTxt.isEmpty() == false) && (!searchTxt.equals("*"))) {
			StringTokenizer st = new StringTokenizer(searchTxt, " ");
			StringBuffer where = new StringBuffer("(");
			String token2 = null;

			Vector<String> vt=findByCRCreateSmartSearchBuildTokenVector (searchTxt);
			
			if (vt.size()==0)
				return "";
			
			sb.append(P_OPEN);
			if (vt.size()!=1) {
			for (int i=0;i<vt.size()-1;i++) {
				for (int j=(i+1);j<vt.size();j++) {
					sb.append(P_OPEN);
					sb.append(searchColumn);
					sb.append(LIKE_START);
					sb.append(vt.get(i));
					sb.append(LIKE_END);
					sb.append(AND);
					sb.append(searchColumn);
					sb.append(LIKE_START);
					sb.append(vt.get(j));
					sb.append(LIKE_END);
					sb.append(P_CLOSE);
					if ((i==vt.size()-2) && (j==vt.size()-1))
						;
					else
						sb.append(OR);
				}
			}
			}
			else { // un solo termine di ricerca
					sb.append(searchColumn);
					sb.append(LIKE_START);
					sb.append(vt.get(0));
					sb.append(LIKE_END);
				
			}
			sb.append(P_CLOSE);
		}
		return sb.toString();
	}
	// -------------------------------------------------------------------------
	// espressione SQL "occorrenze": somma, per ogni termine cercato, 1 se il termine compare nella colonna
	public String findWebByArticoloCRCreateSmartSearchOccurrence (final String searchTxt, final String searchColumn) {

		final String CHAR_LEN = "LEAST(1,CHAR_LENGTH(";
		final String CHAR_LEN_REPLACE = ") - CHAR_LENGTH( REPLACE (";
		final String CHAR_LEN_CLOSE = ")";
		final String P_OPEN = "(";
		final String P_CLOSE = ")";
		final String PLUS = "+";
		final String COMMA = ",";
		final String APX = "'";
		
		StringBuilder sb = new StringBuilder();

		if ((searchTxt.isEmpty() == false) && (!searchTxt.equals("*"))) {
			StringTokenizer st = new StringTokenizer(searchTxt, " ");
			StringBuffer where = new StringBuffer("(");
			String token2 = null;

			Vector<String> vt=findByCRCreateSmartSearchBuildTokenVector (searchTxt);
			if ((vt.size()>0)) {
				sb.append(P_OPEN);
				for (int i=0;i<vt.size();i++) {
					sb.append(CHAR_LEN) ;
					sb.append(searchColumn) ;
					sb.append(CHAR_LEN_REPLACE) ;
					sb.append(searchColumn) ;
					sb.append(COMMA) ;
					sb.append(APX) ;
					sb.append(vt.get(i));
					sb.append(APX) ;
					sb.append(COMMA) ;
					sb.append(APX);
					String temp=String.format("%" + (vt.get(i).length()-1) + "s", "").replace(' ', 'x');
					sb.append(temp);
					sb.append(APX) ;
					sb.append(P_CLOSE);
					sb.append(CHAR_LEN_CLOSE) ;
					sb.append(CHAR_LEN_CLOSE) ;
					
					if (i<vt.size()-1)
						sb.append(PLUS);
						
				}
				sb.append(") as occorrenze ");
			}
		}

		return sb.toString();
	}				
	// -------------------------------------------------------------------------
	private Vector<String> findByCRCreateSmartSearchBuildTokenVector (final String searchTxt) {

	
		if ((searchTxt.isEmpty() == false) && (!searchTxt.equals("*"))) {
			StringTokenizer st = new StringTokenizer(searchTxt, " ");
			StringBuffer where = new StringBuffer("(");
			String token, token2 = null;

			Vector<String> vt=new Vector<String>();

			while (st.hasMoreTokens()) {
				token = prepareMySqlString(st.nextToken(),true);
				if (token.length()>1) {
					vt.add(token);
					if (token.contains(",") ) 
						token2=token.replace(",", ".");
					else
						if (token.contains(".") ) 
							token2=token.replace(".", ",");
					else
						token2=null;
				
					if (token2 != null)
						vt.add(token2);
				
				}
			}

			return vt;
		}
		else
			return null;
		
	}					
	// -------------------------------------------------------------------------
	public ResParm creaFileCsvFacebooke (final ArticoloCR CR) {

		int numRecord = 0;

		ResParm rp=new ResParm(true);
		String filename=this.getDocBase()+"tmpFile/facebook.csv";
		(new File(filename)).delete();
		FileWr outFile=new FileWr(filename,"UTF-8",false);
		
		Vectumerator vec=findByCR(CR,0,0);
		
		// ---------------------------------------------------------------------
		// aggiungo l'intestazione del file xml
		// ---------------------------------------------------------------------
		outFile.writeLine("<feed xmlns=\"http://www.w3.org/2005/Atom\" xmlns:g=\"http://base.google.com/ns/1.0\">");
		outFile.writeLine("    <title>Example Shop Online Store</title>");
		outFile.writeLine("    <link rel=\"self\" href=\"https://www.shop.example\"/>");
		outFile.writeLine("    <updated>"+getTimestamp()+"</updated>");
		
		// ---------------------------------------------------------------------
		
		StringBuffer temp=new StringBuffer();
		final String lt = "<";
		final String gt = ">";
		final String ltc = "</" ;
		
		while (vec.hasMoreElements()) {
            numRecord++;
            Articolo rowbean = (Articolo) (vec.nextElement());
            
            outFile.writeLine("    <entry>");
           
            LinkedHashMap<String, String> product = rowbean.getRecordXmlGoogle(CR.getLang());
            for (Map.Entry<String, String> entry : product.entrySet()) {
            	temp=new StringBuffer("        ");
            	temp.append(lt);
            	temp.append(entry.getKey());
            	temp.append(gt);
            	
            	String value=entry.getValue();
            	if (value.indexOf(">")>=0)
            		value=value.replace(">", "&gt;");
            	if (value.indexOf("<")>=0)
            		value=value.replace("<", "&lt;");
            	
            	temp.append(value);
            	temp.append(ltc);
            	temp.append(entry.getKey());
            	temp.append(gt);
            	outFile.writeLine(temp.toString());
            }

            outFile.writeLine("    </entry>");
        }

		outFile.writeLine("</feed>");
		outFile.closeFile();
		
		rp.setStatus(true);
		rp.setMsg("Generazione file GOOGLE XML avvenuta con successo.<br> Numero Record: "+numRecord);
		
		return rp;
	}
	
	// -------------------------------------------------------------------------	
	public ByteArrayOutputStream creaListinoPdf (ArticoloCR CR) {
		
		boolean debug=false;
		String debugInfo="Articolo.creaListinoPdf ";
		
		NumberFormat nf3 = NumberFormat.getInstance();
		nf3.setMaximumFractionDigits(3);
		nf3.setMinimumFractionDigits(3);

		NumberFormat nf0 = NumberFormat.getInstance();
		nf0.setMaximumFractionDigits(0);
		nf0.setMinimumFractionDigits(0);
	
		int col1 = 3;
		int col2 = 5;
		int col3 = 20;
		int col4 = 4;
		int col5 = 2;
		int col6 = 6;

		ByteArrayOutputStream ba = new ByteArrayOutputStream();

		String titoloReport="";
		try {
			document = new Document(PageSize.A4, 20, 20, 10, 10);

			titoloReport = "Listino Prodotti";
			int cellLeading=8;
						
			
			SimpleDateFormat tf =new SimpleDateFormat("HH:mm:ss");
			Date today=getToday();
			titoloReport+=". Stampato il "+getDataFormat().format(today)+" "+tf.format(today);
			
			writer = PdfWriter.getInstance(document, ba);

			Phrase pH = new Phrase(titoloReport + " - Pag. n. ");
			HeaderFooter header = new HeaderFooter(pH, true);
			header.setAlignment(Rectangle.ALIGN_RIGHT);
			header.setBorder(0);
			
			document.setHeader(header);
			
			document.open();
			
			creaIntestazioneReport(titoloReport,CR.getDescrizioneCR());

			// riga vuota
			Cell blankCell = new Cell();
			blankCell.addElement(new Chunk(" ", PdfFontFactory.PDF_A_PiccoloBianco));
			blankCell.setBorder(Rectangle.NO_BORDER);
			blankCell.setColspan(col1+col2+col3+col4+col5+col6);
			pdfcorpo.addCell(blankCell);
			
			
			Cell cell = new Cell();
			cell.addElement(new Chunk("Codice", PdfFontFactory.PDF_fPiccoloB));
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setBackgroundColor(Color.lightGray);
			cell.setColspan(col1);
			pdfcorpo.addCell(cell);

			cell = new Cell();
			cell.addElement(new Chunk("Marca", PdfFontFactory.PDF_fPiccoloB));
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setBackgroundColor(Color.lightGray);
			cell.setColspan(col2);
			pdfcorpo.addCell(cell);

			
			cell = new Cell();
			cell.addElement(new Chunk("Descrizione", PdfFontFactory.PDF_fPiccoloB));
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setBackgroundColor(Color.lightGray);
			cell.setColspan(col3);
			pdfcorpo.addCell(cell);
			
			cell = new Cell();
			cell.addElement(new Chunk("Scaffale", PdfFontFactory.PDF_fPiccoloB));
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setBackgroundColor(Color.lightGray);
			cell.setColspan(col4);
			pdfcorpo.addCell(cell);

			
			cell = new Cell();
			cell.addElement(new Chunk("Giac.", PdfFontFactory.PDF_fPiccoloB));
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
			cell.setLeading(cellLeading);
			cell.setBackgroundColor(Color.lightGray);
			cell.setColspan(col5);
			pdfcorpo.addCell(cell);

													
			cell = new Cell();
			cell.addElement(new Chunk("Prezzo Pub. con iva", PdfFontFactory.PDF_fPiccoloB));
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
			cell.setLeading(cellLeading);
			cell.setBackgroundColor(Color.lightGray);
			cell.setColspan(col6);
			pdfcorpo.addCell(cell);
			
			CR.setFlgOrderBy(2L);
			
			Vectumerator vec=findByCR(CR,0,0);
			
			long currentTipo=-1;
			
			while (vec.hasMoreElements()) {
				
				Articolo rowArticolo = (Articolo) (vec.nextElement());
					if (debug) System.out.println(debugInfo+rowArticolo.getNome()+" - "+rowArticolo.getCodice());
				
					cell = new Cell();
					cell.addElement(new Chunk(rowArticolo.getCodice(), PdfFontFactory.PDF_fPiccolo));
					cell.setVerticalAlignment(Element.ALIGN_TOP);
					cell.setHorizontalAlignment(Element.ALIGN_LEFT);
					cell.setLeading(cellLeading);
					cell.setColspan(col1);
					pdfcorpo.addCell(cell);

					cell = new Cell();
					cell.addElement(new Chunk(rowArticolo.getMarca().getDescrizione(), PdfFontFactory.PDF_fPiccolo));
					cell.setVerticalAlignment(Element.ALIGN_TOP);
					cell.setHorizontalAlignment(Element.ALIGN_LEFT);
					cell.setLeading(cellLeading);
					cell.setColspan(col2);
					pdfcorpo.addCell(cell);

					
					cell = new Cell();
					cell.addElement(new Chunk(rowArticolo.getTipo().getDescrizione() + " - " + rowArticolo.getNome(), PdfFontFactory.PDF_fPiccolo));
					cell.setVerticalAlignment(Element.ALIGN_TOP);
					cell.setHorizontalAlignment(Element.ALIGN_LEFT);
					cell.setLeading(cellLeading);
					cell.setColspan(col3);
					pdfcorpo.addCell(cell);
					
					cell = new Cell();
					cell.addElement(new Chunk(rowArticolo.getScaffale(), PdfFontFactory.PDF_fPiccolo));
					cell.setVerticalAlignment(Element.ALIGN_TOP);
					cell.setHorizontalAlignment(Element.ALIGN_LEFT);
					cell.setLeading(cellLeading);
					cell.setColspan(col4);
					pdfcorpo.addCell(cell);

					
					cell = new Cell();
					cell.addElement(new Chunk(nf0.format(rowArticolo.getQuantita()), PdfFontFactory.PDF_fPiccolo));
					cell.setVerticalAlignment(Element.ALIGN_TOP);
					cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
					cell.setLeading(cellLeading);
					cell.setColspan(col5);
					pdfcorpo.addCell(cell);

					
					
					cell = new Cell();
					
					if (rowArticolo.getFlgNoleggio()==1)
						cell.addElement(new Chunk("Nol.: "+getNf().format(rowArticolo.getPrezzoNoleggioIva()), PdfFontFactory.PDF_fPiccolo));
					else
					if (rowArticolo.getFlgNoleggio()==2) {
						cell.addElement(new Chunk("Nol.: "+getNf().format(rowArticolo.getPrezzoNoleggioIva()), PdfFontFactory.PDF_fPiccolo));
						cell.addElement(new Chunk("\nVend.:"+getNf().format(rowArticolo.getPrezzoBaseIva()), PdfFontFactory.PDF_fPiccolo));
						
					}
					else
						cell.addElement(new Chunk(getNf().format(rowArticolo.getPrezzoBaseIva()), PdfFontFactory.PDF_fPiccolo));

					cell.setVerticalAlignment(Element.ALIGN_TOP);
					cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
					cell.setLeading(cellLeading);
					cell.setColspan(col6);
					pdfcorpo.addCell(cell);
					
			} // while

			document.add(pdfcorpo);// Inserisco la tabella nel documento
		
			document.close();
			document = null;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return ba;		
		
	}
	
	// -------------------------------------------------------------------------
	public static final String aggiustaStringaNumero (String numero, boolean isLocale) {

		if (isLocale) {
			if (numero.indexOf(".")>0) {
				numero=numero.replace(".", "");
			}
			if (numero.indexOf(",")>0) {
				numero=numero.replace(",", ".");
			}
		}
		else {
			if (numero.indexOf(",")>0) {
				numero=numero.replace(",", "");
			}
		}
			
		
		return numero;
	}

	// -------------------------------------------------------------------------
	public static final synchronized ResParm aggiornaListino(ApplParmFull apFull, final String filename) {

		final String TAG_THREAD_MSG="aggiorna LISTINO ";
		
		Timer timer=new Timer();
		timer.start();
		StatusMsg.updateMsgByTag(apFull, TAG_THREAD_MSG, "...inizio ...");
		
			
		ResParm rp=new ResParm(true);

		final String testata = "Cod.Art.";


		long totRighe=0;
		int se1 = 10;
		int se2 = 100;

		long articoliTrovati=0;
		long articoliAggiornati=0;
		long articoliNonTrovati=0;

		/*  colonna 4 (prezzo acquisto), colonna 5 (prezzo vendita);
		*/
		boolean isLocale=apFull.getParm("DOCBASE").getTesto().contains("devuser");
		System.out.println("aggiornaListino: islocale: "+isLocale);
			
		try {

			Workbook wb = null;

			wb = Workbook.getWorkbook(new File(filename));

			Sheet sheet = wb.getSheet(0);

			int numero_righe_vuote = 0;
			jxl.Cell cellCodice = null;
			jxl.Cell cellPrezzoAcquisto = null;
			jxl.Cell cellPrezzoVendita = null;
			int i = 1;// la prima riga non viene controllata
		
			while (numero_righe_vuote < 10) {

				cellCodice = null;
				try {
					cellCodice = sheet.getCell(0, i);
				} catch (Exception e) {	}

				if (cellCodice != null) {
					cellPrezzoAcquisto = sheet.getCell(4, i);
					cellPrezzoVendita = sheet.getCell(5, i);
					String s = cellCodice.getContents();
					s=s.trim();
					if (s.endsWith(",00")) {
						s=s.substring(0, s.length()-3);
					}
					
					if (s.isEmpty() == false) {
						numero_righe_vuote = 0;
						Articolo articolo = new Articolo(apFull);
						articolo.findByCodiceFornitoreSerie(s,"");
						// articolo trovato
						if (articolo.getDBState() == 1) {
							articoliTrovati++;
							String pa=cellPrezzoAcquisto.getContents().trim();
							pa=aggiustaStringaNumero(pa, isLocale);
							String paDB = String.valueOf(articolo.getCostoNetto());
							
							if ( pa.isEmpty()==false   &&  (paDB.equals(pa)==false)) {
								articolo.setCostoNetto(Double.parseDouble(pa));
								articolo.superSave();
							}
								
								String pv=cellPrezzoVendita.getContents().trim();
								pv=aggiustaStringaNumero(pv, isLocale);
								String p=String.valueOf(articolo.getPrezzoBase());
								ListinoArticolo la=articolo.getListinoArticoloBase();
							if (pv.isEmpty()==false) {
								
								if (p.equals(pv)==false)
									la.setPrezzoLA(Double.parseDouble(pv));
								
								
								if ((p.equals(pv)==false)||(paDB.equals(pa)==false)) {
									articoliAggiornati++;
									la.save();
								}
							}
								
						}
						else
							articoliNonTrovati++;
					}
					else
						numero_righe_vuote++;
					StatusMsg.updateMsgByTag(apFull, TAG_THREAD_MSG,"Controllo Listino in corso: righe processate: "+i+ " articoli aggiornati: "+articoliAggiornati+" TROVATI: "+articoliTrovati+" NON TROVATI: "+articoliNonTrovati);
					i++;
					
					if (i==528) 
						System.out.println("pioooo");
					if ((se1 > 0) && (i % se1 == 0))
						System.out.print(".");
					if ((se2 > 0) && (i % se2 == 0))
						System.out.println(i);
				} else
					numero_righe_vuote++;
			} // test condizione ciclo

			System.out.println("Fine");

			String msg="Articoli trovati: "+articoliTrovati+"<br>articoli NON trovati: "+articoliNonTrovati+"<br>articoli aggiornati: "+articoliAggiornati;
			
			totRighe=i;
			rp.setMsg("Import listino xls eseguito con successo.<br>"+msg);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		timer.stop();
		StatusMsg.updateMsgByTag(apFull, TAG_THREAD_MSG,"Import listino xls eseguito con successo. Righe processate: "+totRighe+" durata: "+timer.getDurataSec()+" sec.");
		StatusMsg.deleteMsgByTag(apFull, TAG_THREAD_MSG);
		String msg="Articoli trovati: "+articoliTrovati+"<br>articoli NON trovati: "+articoliNonTrovati+"<br>articoli aggiornati: "+articoliAggiornati;
		
		return rp;

		
	}
	// -------------------------------------------------------------------------
	
}
