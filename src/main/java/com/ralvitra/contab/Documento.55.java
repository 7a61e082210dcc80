package com.ralvitra.contab;
import com.ralvitra.common.CrontabInterface;
import com.ralvitra.contab.iva.RigaRegistroIvaItem;
import com.ralvitra.contab.iva.RigheRegistroIva;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.fattele.FEDatiTrasportoInterface;
import com.ralvitra.fattele.FatturaElettronicaInterface;
import com.ralvitra.util.DoubleOperator;
import com.ralvitra.util.FileWr;
import com.ralvitra.util.Vectumerator;
import com.lowagie.text.Cell;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Enumeration;

public class Documento extends _ContabAdapter implements java.io.Serializable, AddImgInterface, DocumentoInterface,CrontabInterface, FatturaElettronicaInterface, FEDatiTrasportoInterface {
	
	private String trackingSpedizione;
	private java.sql.Timestamp tmstInvioMailOrdine;
	private long flgStatoOrdineWwwPrecedente=0;
	

	
	public ResParm exportFileContabSeiSoft(com.ralvitra.contab.DocumentoCR CR){
		  int numRecordFatt=0;
		  int numRecordNc=0;

		  
		  int numRecordFattUsato=0;
		  int numRecordNcUsato=0;
		  
		  String contoVenditaPrivati= getParm("SEISOFT_CONTO_VEND_PRIV").getTesto();
		  String contoVenditaPrivatiUsato= getParm("SEISOFT_CONTO_VEND_PRIV_USATO").getTesto();
		  
		  String contoVenditaAziende= getParm("SEISOFT_CONTO_VEND_AZ").getTesto();
		  String contoVenditaAziendeUsato= getParm("SEISOFT_CONTO_VEND_AZ_USATO").getTesto();

		  
		  String contoVenditaPrivatiNoleggio = getParm("SEISOFT_CONTO_NOL_PRIV").getTesto();
		  String contoVenditaAziendeNoleggio = getParm("SEISOFT_CONTO_NOL_AZ").getTesto();
		  
		  
		  String contoSpese= getParm("SEISOFT_CONTO_SPESE").getTesto();
		  
		  String contoRMIvaEsente= getParm("SEISOFT_CONTO_RM_IVA_ESENTE").getTesto();
		  String contoRMIva = getParm("SEISOFT_CONTO_RM_IVA_VEND").getTesto();

		  
		  // A simulation always reuses one file name and overwrites it. A real export gets a
		  // millisecond timestamp in its name.
		  if (CR.getFlgSimulazione() == 1){
				CR.setFileName("SIMUL_EXPORT_CONTAB.txt");
			}
			else{
				Calendar cal = Calendar.getInstance();
				String temp = String.valueOf(cal.getTimeInMillis());
				CR.setFileName("sei_export_"+temp+".txt");
			}
		  
			String filename = CR.getFileName();
			String filenameUsato = "USATO_"+CR.getFileName();
			String target = getDocBase() + getPathTmp(); 
			
			(new File(target+filename)).delete();
			(new File(target+filenameUsato)).delete();
			
			FileWr outFileFatt = new FileWr (target+filename, "UTF-8", false);
			FileWr outFileFattUsato = new FileWr (target+filenameUsato, "UTF-8", false);
			
			String temp2=System.getProperty("line.separator");
			
			temp2.equals("\n");
			
			ResParm rp = new ResParm(true);

    		// This overrides any tipologia the caller set on CR before the search.
    		CR.setFlgTipologia(20);
    		Vectumerator vec = findByCR(CR,0,0);
	        while(vec.hasMoreElements()){
	        	com.ralvitra.contab.Documento currentFattura = (com.ralvitra.contab.Documento) vec.nextElement();
	        	//controllo codice fiscale
	        	if ((currentFattura.getClifor().getCodFisc().length() != 11) && (currentFattura.getClifor().getCodFisc().length() != 16))
	        	{
	        		//impossibile acquisire il documento
	        		rp.setStatus(false);
	        		rp.setMsg("ERRORE! Impossibile esportare le fatture. La fattura n. "+currentFattura.getNumeroDocumentoCompleto()+" "+currentFattura.getClifor().getCognomeNome()+" non ha una codice fiscale valido.");
	        		break;
	        	}
	        	
	        	RigheRegistroIva rri=currentFattura.getRigaRegistroIva();
	        	//se ci sono sconti vanno aggiunti alle righe del registro iva come negativo   	
	            DoubleOperator totaleSconti = new DoubleOperator();

	            if (currentFattura.getScontoIncondizionato() > 0)
	            {
	            	totaleSconti.add(currentFattura.getScontoIncondizionato());
	            }
	            if (currentFattura.getAbbuono() > 0)
	            {
	            	totaleSconti.add(currentFattura.getAbbuono());
	            }
	            if (totaleSconti.getResult() > 0)
	            {
	            	// The VAT share of the discounts is conIva(total, rate) minus the total
	            	// itself, so the discount row carries its own net and VAT parts at the
	            	// document's rate.
	            	DoubleOperator dop = new DoubleOperator(conIva(totaleSconti.getResult(), currentFattura.getIvaDoc().getAliquota()));	            	  
	            	  dop.subtract(totaleSconti.getResult());
		              // Both amounts are negated so that the discount lowers the taxable amount
		              // and the VAT of the register rows it is added to.
		              rri.addRigaDocumento(currentFattura.getIvaDoc(), -totaleSconti.getResult(), -dop.getResult(), false, false); //inverto il segno perche e un abbuono
	            }
	          
	          
	            
	            Enumeration enuRrri = rri.elements();
			    while (enuRrri.hasMoreElements()){
			    	RigaRegistroIvaItem rrii = (RigaRegistroIvaItem)enuRrri.nextElement();
			    	double imponibile = rrii.getImponibile2();
			    	double iva = rrii.getImportoIva2();
			    	String codIva="";
			    	
			    	// The margin-scheme account codes apply only to used-goods documents. Rows
			    	// whose VAT type is "R" get the exempt code.
			    	if ((currentFattura.getTipoDocumento().getFlgUsato() == 1) && (rrii.isRegimeDelMargine())){
			    		if (rrii.getIva().getFlgTipo().equals("R")){
			    			//regole per il rm
			    			codIva = contoRMIvaEsente;
			    		}
			    		else{
			    			codIva = contoRMIva;
			    		}
			    	}
			    	else{
			    		codIva = String.valueOf(rrii.getIva().getAliquota());
			    	}
			    	
			    	String contoVendita = "";
			    	
			    	// The rental check comes first, so a rental document uses the rental accounts
			    	// even if its type is flagged as used. Its output file is still chosen by
			    	// flgUsato alone.
			    	if (currentFattura.getId_tipoDocumento() == this.getId_docFtNoleggio()){
			    		//conto di vendita differente per noleggio
			    		if (currentFattura.getClifor().getFlgAzienda() == 1){
			    			contoVendita = contoVenditaAziendeNoleggio;
			    		}
			    		else{
			    			contoVendita = contoVenditaPrivatiNoleggio;
			            }
			    	}
		    		else if (currentFattura.getTipoDocumento().getFlgUsato() == 1){
		    			// For used goods the account follows the margin scheme, not the customer.
		    			// Rows outside the scheme use the business account and margin rows use the
		    			// private one.
		    			if (!rrii.isRegimeDelMargine()){
		    				contoVendita = contoVenditaAziendeUsato;
		    			}
		    			else{
		    				contoVendita = contoVenditaPrivatiUsato;
		    			}
		    		}
			    	else{
			    		if (currentFattura.getClifor().getFlgAzienda() == 1){
			    			contoVendita = contoVenditaAziende;
			    		}
			    		else{
			    			contoVendita = contoVenditaPrivati;
			            }
			    	}
			    	
			    	// For new goods any tipologia other than 1 is written as a credit note with
			    	// negated amounts. For used goods only tipologia 1 and 2 produce a record.
			    	if (currentFattura.getTipoDocumento().getFlgUsato() == 0){
			    		if (currentFattura.getTipoDocumento().getFlgTipologia() == 1){
				    		 System.out.println("FT: "+currentFattura.getNumeroDocumentoCompleto());
				    		 // The document total is repeated on every record written for the
				    		 // document.
				    		 outFileFatt.writeLine(currentFattura.getRecordContabSeiSoft(currentFattura.getTotaleDocumento(), imponibile, iva, codIva, contoVendita));
				    		 numRecordFatt++;
				    	}
				    	else {
				    		outFileFatt.writeLine(currentFattura.getRecordContabSeiSoft(-currentFattura.getTotaleDocumento(), -imponibile, -iva, codIva, contoVendita));
				    		numRecordNc++;
				    	}
			    	}
			    	else{
			    		if (currentFattura.getTipoDocumento().getFlgTipologia() == 1){
				    		System.out.println("FT USATO: "+currentFattura.getNumeroDocumentoCompleto());
				    		outFileFattUsato.writeLine(currentFattura.getRecordContabSeiSoft(currentFattura.getTotaleDocumento(), imponibile, iva, codIva, contoVendita));
				    		numRecordFattUsato++;
				    	}
				    	else if (currentFattura.getTipoDocumento().getFlgTipologia() == 2) {
				    		System.out.println("nc  USATO: "+currentFattura.getNumeroDocumentoCompleto());
				    		outFileFattUsato.writeLine(currentFattura.getRecordContabSeiSoft(-currentFattura.getTotaleDocumento(), -imponibile, -iva, codIva, contoVendita));
				    		numRecordNcUsato++;
				    	}
			    	}	
			    
				}		
			    
			    // Shipping becomes an extra record on contoSpese at the document's VAT rate. The
			    // counters therefore count records, not documents.
			    if (currentFattura.getSpeseTrasporto() > 0){
			    	//aggiungo le spese
			    	DoubleOperator csi = new DoubleOperator(currentFattura.getSpeseTrasporto());
			    	
					// The VAT on shipping is computed at 4 decimals and then cut to 2. For
					// example, 10.35 at 22 gives 2.277, which is written as 2.28.
					csi.setScale(4, 5);
					csi.multiply(currentFattura.getIvaDoc().getAliquota());
					csi.divide(100.0F);
					csi.setScale(2, 5); //ora e l'iva delle spese
					
					double ivaSpeseSpedizione = csi.getResult(); 
			    	
			    	if (currentFattura.getTipoDocumento().getFlgUsato() == 0){
			    		if (currentFattura.getTipoDocumento().getFlgTipologia() == 1){
				    		outFileFatt.writeLine(currentFattura.getRecordContabSeiSoft(currentFattura.getTotaleDocumento(), currentFattura.getSpeseTrasporto() , ivaSpeseSpedizione, String.valueOf(currentFattura.getIvaDoc().getAliquota()), contoSpese));
				    		numRecordFatt++;
				    	}
				    	else {
				    		//inverto segno
				    		outFileFatt.writeLine(currentFattura.getRecordContabSeiSoft(-currentFattura.getTotaleDocumento(), -currentFattura.getSpeseTrasporto() , -ivaSpeseSpedizione, String.valueOf(currentFattura.getIvaDoc().getAliquota()), contoSpese));
				    		numRecordNc++;
				    	}
			    	}
			    	else{
			    		// Here every tipologia other than 1 is negated, including values other
			    		// than 2 that the row loop above skips.
			    		if (currentFattura.getTipoDocumento().getFlgTipologia() == 1){
				    		outFileFattUsato.writeLine(currentFattura.getRecordContabSeiSoft(currentFattura.getTotaleDocumento(), currentFattura.getSpeseTrasporto() , ivaSpeseSpedizione, String.valueOf(currentFattura.getIvaDoc().getAliquota()), contoSpese));
				    		numRecordFattUsato++;
				    	}
				    	else {
				    		//inverto segno
				    		outFileFattUsato.writeLine(currentFattura.getRecordContabSeiSoft(-currentFattura.getTotaleDocumento(), -currentFattura.getSpeseTrasporto() , -ivaSpeseSpedizione, String.valueOf(currentFattura.getIvaDoc().getAliquota()), contoSpese));
				    		numRecordNcUsato++;
				    	}
			    	}
			    	
			    }
			    
			    
			    // Only a real export marks the document, so a simulation can be repeated on the
			    // same documents.
			    if (CR.getFlgSimulazione() == 0)
			    {
			    	currentFattura.aggiornaExportRecord();
			    }

	         }
	        
	        // Both files are closed even when the loop stopped on an invalid code.
	        outFileFatt.closeFile();
	        outFileFattUsato.closeFile();
	        
	        if (rp.getStatus()){
	        	rp.setMsg("Generazione file export avvenuta con successo.<br> Fatture: "+numRecordFatt+" Note di Credito: "+numRecordNc+" <br>USATO: Fatture: "+ numRecordFattUsato+" Note di Credito: "+numRecordNcUsato);
	        }
	        else{
	        	rp.setMsg("Errore in export: "+target+filename+"<br>"+rp.getMsg());
	        }
		  
		  return rp;
	  }
	
	
	  public ResParm aggiornaExportRecord(){
		  setFlgExport(1);
		  return super.save();
	  }
	  
	  
	
	  
	  public java.io.ByteArrayOutputStream creaPdfEtichetteConfezione(String l_printer){
			  ByteArrayOutputStream ba = new ByteArrayOutputStream();
			  //in modo compatibile con le etichette che usa il cliente questo numero viene fissato a 4.
			  int NUMERO_ETICHETTE=4;
	    	  int cellLeading = 6;

	    	  try
	    	  {
                  String dim =getParm("LABEL_PK_LIST_SIZE").getTesto(); //per pk list
                  // The parameter must have the form "width,height". Without a comma or with
                  // non-numeric parts, parsing throws and the catch returns an empty stream.
                  long labelWidth = Long.parseLong(dim.substring(0,dim.indexOf(',')));
                  long labelHeight = Long.parseLong(dim.substring(dim.indexOf(',')+1));
                  
                  // The label size actually used is always 20 by 200, whatever the parameter
                  // holds.
                  labelWidth = 20;
                  labelHeight = 200;
                  
                  Rectangle label = new Rectangle(getPdfPointSize(labelWidth), getPdfPointSize(labelHeight)); //dimensione etichetta
	    		
    			  // The page is rotated and has 2-point margins on every side.
    			  document = new Document(label.rotate(),2,2,2,2); 

	    		  writer = PdfWriter.getInstance(document,ba);
	    		  document.open();
	    		  prepareNewPdfCorpoDocument();
	    		  
	    		  	int numColli=0;
	    		  	long numTotColli=0;
	    		  	


	  	    		  Vectumerator<RigaDocumento> vec = findRigheDocumento(0,0,0);
	  	    		  String sp = "    ";//spaziatura
	  	    		  com.lowagie.text.Font pdfTagliando = new com.lowagie.text.Font(com.lowagie.text.Font.TIMES_ROMAN,14,com.lowagie.text.Font.BOLD);
	  	    		  
	  	    		  Chunk madeInItaly = new Chunk( sp+"PRODOTTO IN ITALIA"+"\n" ,pdfTagliando);
	  	    		  Chunk address = new Chunk( sp+"via esempio ..."+"\n"+"C.H. PIVA 00000000" ,pdfTagliando);
	  	    		  vec.moveFirst();
	  	    		  while(vec.hasMoreElements()){
                         RigaDocumento row = (RigaDocumento)vec.nextElement();
                         
                         for (int i=0; i<NUMERO_ETICHETTE; i++){
                        	 //se e un articolo stampo l'etichetta
                        	 if (row.getId_articolo() > 0){
                           	     String descrizioneArticolo = row.getArticolo().getNome();
                           	     
                           	 
                    	         // Qui parte la stampa
                           	    numColli++;
                           	    	 
                           	     Paragraph p = new Paragraph();
                                 p.add(madeInItaly);
                                 p.add("COMPOSIZIONE");
                                 p.add("SIMBOLI");
                                 p.add(descrizioneArticolo); 
                                 

								Cell cell = new Cell(p);
                                cell.setVerticalAlignment(Element.ALIGN_TOP);
                                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                                cell.setLeading(cellLeading);
                                cell.setBorder(0);
                                cell.setColspan(40);
                                pdfcorpo.addCell(cell);
                                
                        	}//se e un articolo del catalogo stampo altrimenti una etichetta vuota
                          

                        	     // Inside the 4 passes, a page break follows each pass with i
                        	     // below quantity minus one. With quantity 3, breaks follow passes
                        	     // 0 and 1, and passes 2 and 3 share one page. Rows without an
                        	     // article still take part, so they produce empty pages.
                        	     if (i<(row.getQuantita()-1))
                        	     {	
                        	    	// stampo comunque e poi ne stampo di nuovi
                         	    	document.add(pdfcorpo);
                             	    document.newPage();
                             	    
                                    prepareNewPdfCorpoDocument();

                        	     }

                        	}   	    

                         
                         // Pages are separated between rows but not after the last row, which is
                         // added after the loop.
                         if (vec.hasMoreElements()){
                     	    document.add(pdfcorpo);
                     	    document.newPage();
                     	    prepareNewPdfCorpoDocument();

                     	}
	
                         	}//while
	    			  
	    			  document.add(pdfcorpo);

	    		  document.close();
	    		  document=null;
	    	  }
	    	  catch (Exception e){
	    		  e.printStackTrace();
	    	  }

	    	  return ba;
	     }

	
	
	
/**Rappresenta la data invio della mail di notifica dell'accettazione dell'ordine, quando inizia la procedura di spedizione 
 * 
 * @return
 */
	public java.sql.Timestamp getTmstInvioMailOrdine() {
		return tmstInvioMailOrdine;
	}


	public void setTmstInvioMailOrdine(java.sql.Timestamp tmstInvioMailOrdine) {
		this.tmstInvioMailOrdine = tmstInvioMailOrdine;
	}


	/**Ultimo stato conosciuto web ordine precedente
	 * @return
	 */
	public long getFlgStatoOrdineWwwPrecedente() {
		return flgStatoOrdineWwwPrecedente;
	}


	/**Ultimo stato conosciuto web ordine precedente
	 * @param flgStatoOrdineWwwPrecedente
	 */
	public void setFlgStatoOrdineWwwPrecedente(long flgStatoOrdineWwwPrecedente) {
		this.flgStatoOrdineWwwPrecedente = flgStatoOrdineWwwPrecedente;
	}


	


	 
	/**
	 * This is static and synchronized, so stock updates from all documents run one at a time.
	 * flgMovMagazzino 1 adds stock and -1 removes it; isTipoMovimentoInverso swaps the two.
	 * Articles not using stock, or documents with flag 0, are left untouched.
	 */
	private static final synchronized com.ralvitra.db.ResParm aggiornaRigheDocumentoMagArticolo(DocumentoInterface doc, boolean isTipoMovimentoInverso){

		ResParm rp = new ResParm();
		Vectumerator<RigaDocumento> vec = doc.findRigheDocumento(0L,0,0,0);
		
		while (vec.hasMoreElements()){
			RigaDocumento rd = (RigaDocumento)vec.nextElement(); 
			if (rd.getArticolo().usaMagazzino() && doc.getTipoDocumento().getFlgMovMagazzino() != 0){
				DoubleOperator dop = new DoubleOperator(rd.getArticolo().getQuantita());
				if ((doc.getTipoDocumento().getFlgMovMagazzino()==1 && isTipoMovimentoInverso) || (doc.getTipoDocumento().getFlgMovMagazzino()==-1 && !isTipoMovimentoInverso)){
					/**movimentatore inverso (scarico) */
					dop.subtract(rd.getNr());
				}
				else{
					dop.add(rd.getNr());
				}
				rd.getArticolo().setQuantita(dop.getResult());
				// At zero or below, only used, offer-stock 2 or 3, or flgEbay articles are hidden
				// from the web. Other articles stay published.
				if (rd.getArticolo().getQuantita()<=0){
					//se non ho piu disponibili non metto piu l'articolo online
					if (rd.getArticolo().getFlgUsato() > 0 || rd.getArticolo().getFlgStockOfferte() ==2 || rd.getArticolo().getFlgStockOfferte() ==3 ||  rd.getArticolo().getFlgEbay() == 1){
						//se sono usati li tolgo sempre dopo una quantita di scarico 
						rd.getArticolo().setFlgEscludiWebArt(1);
					}
				}
				else{
					//se e rientrato a magazzino lo pubblico
					rd.getArticolo().setFlgEscludiWebArt(0);
				}
                                
                                rd.getArticolo().handleQuantitaDebugBeforeSave("documento.addRigaDocumentoMagArticolo");

				rp.append(rd.getArticolo().superSave());
			}
		}
		return rp;
	}
	
	
	public java.lang.String getTrackingSpedizione(){
		// The generated code is the fiscal-year id and the document progressive joined as text.
		// For example, 5 and 123 give "5123". It is stored in the field, so later calls return the
		// same value.
		if (getParm("WEB_SEND_ORDER_MAIL_CODE").getNumeroLong()==2 && (trackingSpedizione == null || trackingSpedizione.isEmpty()) && getFlgStato() ==1){
			//se scelgo questo modo almeno genero un numero progressivo univoco
			String numDoc = String.valueOf(this.getId_esercizio())+String.valueOf(this.getProgDocumento());
			trackingSpedizione = numDoc;
		}
		
		// Never returns null; a missing value becomes an empty string.
		return trackingSpedizione == null ? "" : trackingSpedizione.trim();
	}	
	
	public void setTrackingSpedizione(String trackingSpedizione)
	{
		this.trackingSpedizione = trackingSpedizione;
	}
	
	
	public void findByProgOrdineWww(long l_ProgOrdineWww){
		// progressivo documenti
		String s_Sql_Find = "select DISTINCT A.* from DOCUMENTO AS A"; 
		// Only confirmed web orders with that progressive are searched, newest date first, and
		// only the first record found is loaded.
		String s_Sql_Order = " order by A.dataDocumento desc, A.progOrdineWww,A.id_esercizio desc, A.progDocumento desc";
	 	WcString wc = new WcString();
	 	
	 	wc.addWc("A.flgStato=1");
	 	wc.addWc("A.progOrdineWww="+l_ProgOrdineWww);
	 	wc.addWc("A.id_tipoDocumento="+this.getId_docOrdineWWW()); //trovo solo gli ordini
	 	
		PreparedStatement stmt;
		
		try
		{
			stmt = getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order);
			findFirstRecord(stmt);
			
		} catch (SQLException e)
		{
			handleDebug(e);
		}

	}
	
	

}
