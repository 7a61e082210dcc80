package com.ralvitra.contab;
import com.ralvitra.common.CrontabInterface;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.fattele.FEDatiTrasportoInterface;
import com.ralvitra.fattele.FatturaElettronicaInterface;
import com.ralvitra.util.FileWr;
import com.ralvitra.util.PdfFontFactory;
import com.ralvitra.util.SimpleDateFormat;
import com.ralvitra.util.Vectumerator;
import com.lowagie.text.Cell;
import com.lowagie.text.Chunk;
import com.lowagie.text.Element;
import com.lowagie.text.Image;
import com.lowagie.text.Table;

import java.awt.Color;
import java.io.File;
import java.io.Serializable;
import java.sql.Date;

public class Documento extends _ContabAdapter implements Serializable,
		AddImgInterface, DocumentoInterface, CrontabInterface,FatturaElettronicaInterface, FEDatiTrasportoInterface {
	
	private long flgBartolini;
	private long flgTipoRitiro;
	private long flgAvvisoConsegna;
	private Date dataSpedizione;
	private Date dataInvioMailSped;
	private double valoreDichiarato;
	private double costoEffettivoSped;
	private long flgModoAccredito;

	/**
	 * Lays out a cutting sheet. It shows a header for the article and the document, then a block
	 * for each linked order with that order's lines. Any exception is passed to handleDebug, and
	 * the table keeps only the cells added before the failure.
	 */
	protected void creaDocumentoDisposizioneTaglioXDispositoreElencoOrdini(Table l_pdfCorpo) {
		try {
			int cellLeading = 10;
			SimpleDateFormat df = getDataFormat();

			Cell spazio = new Cell();
			spazio.setVerticalAlignment(Element.ALIGN_TOP);
			spazio.setHorizontalAlignment(Element.ALIGN_LEFT);
			spazio.setLeading(cellLeading);
			spazio.setBorder(0);
			spazio.setColspan(40);
			
			Cell c;

			// LOGO
			float l_width = getDocLogoWidth()/4.0F;
			Image logo = Image.getInstance(getDocBase()+getDocLogoPath());  
			if (l_width > 0f)logo.scaleToFit(l_width, l_width);  
			
			// AlwaysLeft 
			c = new Cell();
			String txt = getArticolo().getDescrizioneCompleta(getCurrentLang());
			c.addElement(new Chunk(txt, PdfFontFactory.getInstance(getApFull()).getPdfFont(PdfFontFactory.PDF_fGrandissimoXB,getCurrentLang())));
			// Each layout row adds up to 40 columns. Here the row is 22 (description) + 8 (image)
			// + 10 (number and date). The next row is 10 (quantity) + 30 (order references), then
			// a 40-column spacer.
			if (getId_taglia() > 0){
				txt = txt + translate("taglia",getCurrentLang()) +": "+getTaglia().getDescrizione(getCurrentLang());
				c.addElement(new Chunk(txt, PdfFontFactory.getInstance(getApFull()).getPdfFont(PdfFontFactory.PDF_fMedio,getCurrentLang())));
			}
			
			//Note
			if (!getArticolo().getNotaArticolo().isEmpty()) c.addElement(new Chunk("\n"+DBAdapter.convertHtmlToString(getArticolo().getNotaArticolo()), PdfFontFactory.getInstance(getApFull()).getPdfFont(PdfFontFactory.PDF_fPiccolo,getCurrentLang())));
			if (!getArticolo().getNoteTessutiBaseHtml(getCurrentLang()).isEmpty()) c.addElement(new Chunk("\n"+getArticolo().getNoteTessutiBase(getCurrentLang()), PdfFontFactory.getInstance(getApFull()).getPdfFont(PdfFontFactory.PDF_fPiccolo,getCurrentLang())));
			
			c.setLeading(cellLeading);
			c.setBorder(0);
			c.setColspan(22);
			l_pdfCorpo.addCell(c);
			
			String pathImg = getDocBase()+getArticolo().getPathAttach()+getArticolo().getImgFileName(1);
			File fImg= new File(pathImg);
			// If the article image file is missing, an empty cell with the same colspan is added,
			// so the row still sums to 40.
			if (fImg.exists()) {
				float dimImg = 60;
				Image img = Image.getInstance(pathImg);
				if (dimImg > 0f)img.scaleToFit(dimImg, dimImg);  
				c = new Cell();
				c.addElement(new Chunk(img, 0, 0));
			}else c = new Cell();
			c.setBorder(0);
			c.setColspan(8);
			l_pdfCorpo.addCell(c);
			
			//AlwaysRight
			c = new Cell();
			c.addElement(new Chunk(getNumeroDocumentoCompleto(), PdfFontFactory.getInstance(getApFull()).getPdfFont(PdfFontFactory.PDF_fGrande,getCurrentLang())));
			c.addElement(new Chunk(" "+getDataFormat().format(getDataDocumento()), PdfFontFactory.getInstance(getApFull()).getPdfFont(PdfFontFactory.PDF_fGrande,getCurrentLang())));
			if(!getRiferimento().isEmpty()) c.addElement(new Chunk("\nRIF. ", PdfFontFactory.getInstance(getApFull()).getPdfFont(PdfFontFactory.PDF_fGrande,getCurrentLang())));
			// The reference date is printed only when a reference is present.
			if(!getRiferimento().isEmpty()) c.addElement(new Chunk(getRiferimento()+" "+getDataFormat().format(getDataRiferimento()), PdfFontFactory.getInstance(getApFull()).getPdfFont(PdfFontFactory.PDF_fGrande,getCurrentLang())));
			c.addElement(new Chunk("\n", PdfFontFactory.getInstance(getApFull()).getPdfFont(PdfFontFactory.PDF_fPiccolissimo,getCurrentLang())));
			c.addElement(new Chunk(getClifor().getDescrizioneCompleta(), PdfFontFactory.getInstance(getApFull()).getPdfFont(PdfFontFactory.PDF_fPiccolissimo,getCurrentLang())));
			c.setVerticalAlignment(Element.ALIGN_TOP);
			c.setLeading(cellLeading);
			c.setBorder(0);
			c.setColspan(10);
			l_pdfCorpo.addCell(c);
			
			// QT 
			c = new Cell();
			c.addElement(new Chunk(translate("N. CAPI",getCurrentLang())+"\n\n"+getTotNr(), PdfFontFactory.getInstance(getApFull()).getPdfFont(PdfFontFactory.PDF_fGrandeB,getCurrentLang())));
			c.addElement(new Chunk("\n", PdfFontFactory.getInstance(getApFull()).getPdfFont(PdfFontFactory.PDF_fMedio,getCurrentLang())));
			c.setVerticalAlignment(Element.ALIGN_TOP);
			c.setHorizontalAlignment(Element.ALIGN_LEFT);
			c.setLeading(cellLeading);
			c.setBackgroundColor(Color.LIGHT_GRAY);
			c.setColspan(10);
			
			l_pdfCorpo.addCell(c);
			
			//msgInfo
			c = new Cell();
			c.addElement(new Chunk(translate("Rif. Ordini",getCurrentLang()), PdfFontFactory.getInstance(getApFull()).getPdfFont(PdfFontFactory.PDF_fPiccolissimoB,getCurrentLang())));
			c.addElement(new Chunk("\n"+getDescDocFiglioPadreByPadre(), PdfFontFactory.getInstance(getApFull()).getPdfFont(PdfFontFactory.PDF_fPiccolissimo,getCurrentLang())));
			c.setVerticalAlignment(Element.ALIGN_TOP);
			c.setHorizontalAlignment(Element.ALIGN_LEFT);
			c.setLeading(cellLeading);
			c.setBorder(0);
			c.setColspan(30);
			l_pdfCorpo.addCell(c);
			
			l_pdfCorpo.addCell(spazio);
			
			//dettaglio
			Vectumerator<DocFiglioPadre> vecOrdini = new DocFiglioPadre(getApFull()).findByPadre(getId_documento());
			while(vecOrdini.hasMoreElements()) {
				DocFiglioPadre rowDFP = vecOrdini.nextElement();

				StringBuilder temp = new StringBuilder(translate("Ordine: ",getCurrentLang()));
				temp.append(rowDFP.getDocumentoFiglio().getNumeroDocumentoCompleto());
				temp.append(" ");
				temp.append(df.format(rowDFP.getDocumentoFiglio().getDataDocumento()));
				temp.append(" ");
				temp.append(rowDFP.getDocumentoFiglio().getClifor().getDescrizioneCompleta());
				// The order header row is 40 columns: 40 for the order, then a second row of 20 +
				// 10 + 10 for the column titles.
				c = new Cell();
				c.addElement(new Chunk(temp.toString(), PdfFontFactory.getInstance(getApFull()).getPdfFont(PdfFontFactory.PDF_fPiccolissimoB,getCurrentLang())));
				c.setVerticalAlignment(Element.ALIGN_TOP);
				c.setHorizontalAlignment(Element.ALIGN_LEFT);
				c.setLeading(cellLeading);
				c.setRowspan(2);
				c.setBackgroundColor(Color.lightGray); 
				c.setColspan(40);
				l_pdfCorpo.addCell(c);

				c = new Cell();
				c.addElement(new Chunk(translate("Descrizione",getCurrentLang()), PdfFontFactory.getInstance(getApFull()).getPdfFont(PdfFontFactory.PDF_fPiccolissimoB,getCurrentLang())));
				c.setVerticalAlignment(Element.ALIGN_TOP);
				c.setHorizontalAlignment(Element.ALIGN_LEFT);
				c.setLeading(cellLeading);
				c.setRowspan(2);
				c.setBackgroundColor(Color.lightGray);
				c.setColspan(20);
				l_pdfCorpo.addCell(c);
	
				c = new Cell();
				c.addElement(new Chunk(translate("Q.tà",getCurrentLang()), PdfFontFactory.getInstance(getApFull()).getPdfFont(PdfFontFactory.PDF_fPiccolissimoB,getCurrentLang())));
				c.setVerticalAlignment(Element.ALIGN_TOP);
				c.setHorizontalAlignment(Element.ALIGN_LEFT);
				c.setLeading(cellLeading);
				c.setRowspan(2);
				c.setBackgroundColor(Color.lightGray);
				c.setColspan(10);
				l_pdfCorpo.addCell(c);

				c = new Cell();
				c.addElement(new Chunk("", PdfFontFactory.getInstance(getApFull()).getPdfFont(PdfFontFactory.PDF_fPiccolissimoB,getCurrentLang())));
				c.setVerticalAlignment(Element.ALIGN_TOP);
				c.setHorizontalAlignment(Element.ALIGN_LEFT);
				c.setLeading(cellLeading);
				c.setRowspan(2);
				c.setBorder(0);
				c.setColspan(10);
				l_pdfCorpo.addCell(c);
				
				// Each order line fills 20 (description) + 10 (quantity) + 10 (blank, borderless)
				// columns.
				Vectumerator<RigaDocumento> vecDispo = rowDFP.getDocumentoFiglio().findRigheDocumento(0, 0, 0);				
				while(vecDispo.hasMoreElements()) {
					RigaDocumento rowDispo = vecDispo.nextElement();
					
					c = new Cell();
					c.addElement(new Chunk(rowDispo.getDescrizioneRigaCompleta(), PdfFontFactory.getInstance(getApFull()).getPdfFont(PdfFontFactory.PDF_fPiccolo,getCurrentLang())));
					c.setVerticalAlignment(Element.ALIGN_TOP);
					c.setHorizontalAlignment(Element.ALIGN_LEFT);
					c.setLeading(cellLeading);
					c.setRowspan(2);
					c.setColspan(20);
					l_pdfCorpo.addCell(c);
		
					c = new Cell();
					c.addElement(new Chunk(getNf().format(rowDispo.getNr()), PdfFontFactory.getInstance(getApFull()).getPdfFont(PdfFontFactory.PDF_fPiccolo,getCurrentLang())));
					c.setVerticalAlignment(Element.ALIGN_TOP);
					c.setHorizontalAlignment(Element.ALIGN_LEFT);
					c.setLeading(cellLeading);
					c.setRowspan(2);
					c.setColspan(10);
					l_pdfCorpo.addCell(c);
		
					c = new Cell();
					c.addElement(new Chunk("", PdfFontFactory.getInstance(getApFull()).getPdfFont(PdfFontFactory.PDF_fPiccolo,getCurrentLang())));
					c.setVerticalAlignment(Element.ALIGN_TOP);
					c.setHorizontalAlignment(Element.ALIGN_LEFT);
					c.setLeading(cellLeading);
					c.setRowspan(2);
					c.setBorder(0);
					c.setColspan(10);
					l_pdfCorpo.addCell(c);
				}
	 
				// A 40-column spacer separates one order block from the next.
				l_pdfCorpo.addCell(spazio);
			}
		}
		catch(Exception e) {handleDebug(e); }
	}

	/**
	 * Only typology codes 0 to 3 count as transport documents.
	 */
	public boolean isDocumentoTrasporto(){
		long l_codice = getTipoDocumento().getTipologiaDocumento().getCodice();
		if (l_codice==0||l_codice==1||l_codice==2||l_codice==3) return true;
		else return false;
	}
/*---------------------------------------------------------------------------------------*/    
/*--------------- GESTIONE BARTOLINI --------------------------------------------------*/
/*---------------------------------------------------------------------------------------*/     

	public long getFlgBartolini() {return flgBartolini;}
	public void setFlgBartolini(long flgBartolini) {this.flgBartolini = flgBartolini;}

	public long getFlgTipoRitiro() {return flgTipoRitiro;}
	public void setFlgTipoRitiro(long flgTipoRitiro) {this.flgTipoRitiro = flgTipoRitiro;}

	public long getFlgAvvisoConsegna() {return flgAvvisoConsegna;}
	public void setFlgAvvisoConsegna(long flgAvvisoConsegna) {this.flgAvvisoConsegna = flgAvvisoConsegna;}

	public Date getDataSpedizione() {return dataSpedizione;}
	public void setDataSpedizione(Date dataSpedizione) {this.dataSpedizione = dataSpedizione;}

	public Date getDataInvioMailSped() {return dataInvioMailSped;}
	public void setDataInvioMailSped(Date dataInvioMailSped) {this.dataInvioMailSped = dataInvioMailSped;}

	public double getValoreDichiarato() {return valoreDichiarato;}
	public void setValoreDichiarato(double valoreDichiarato) {this.valoreDichiarato = valoreDichiarato;}

	public double getCostoEffettivoSped() {return costoEffettivoSped;}
	public void setCostoEffettivoSped(double costoEffettivoSped) {this.costoEffettivoSped = costoEffettivoSped;}

	public long getFlgModoAccredito() {return flgModoAccredito;}
	public void setFlgModoAccredito(long flgModoAccredito) {this.flgModoAccredito = flgModoAccredito;}
	
	/**
	 * All four conditions must hold: DB state 1, status 1, at least one package, and a carrier
	 * set.
	 */
	public boolean isEmailSpedInviabile(){
		if(getDBState() == 1 && getFlgStato() == 1 && getNColli() > 0 && getId_vettore() > 0) return true;
		else return false;
	}
	
	/**
	 * Writes the two Bartolini data files and a PDF report for the documents matched by CR. The
	 * file names are stored in CR before anything is written, so CR names the files even when the
	 * export then fails. In simulation mode the files get a SIMUL_ prefix and no document flag is
	 * changed.
	 */
	public ResParm exportFileBartolini(DocumentoCR CR) {
		int numRecord = 0; 	//Righe spedizioni
		StringBuffer errMsg = new StringBuffer();
		SimpleDateFormat df = new SimpleDateFormat("ddMMyy_hhmm");
		String targetDir= getDocBase()+getPathTmp();
		String prefissoFile = "BART_"+df.format(DBAdapter.getToday());
		if(CR.getFlgSimulazione() == 1) prefissoFile = "SIMUL_"+prefissoFile;
		String FNVAB00R = targetDir + prefissoFile + "_FNVAB00R.dat";
		String FNVAT00R = targetDir + prefissoFile + "_FNVAT00R.dat";
		String filePdf = targetDir + prefissoFile + "_Spedizione.pdf";
		CR.setFileName(prefissoFile + "_FNVAB00R.dat," + prefissoFile + "_FNVAT00R.dat," + prefissoFile + "_Spedizione.pdf");

		File dirCli = new File(targetDir);
        boolean dirOk = true;
       	if(!dirCli.exists())dirOk = dirCli.mkdirs();
      	// Starts as a failure. It stays a failure if the target directory cannot be created.
      	ResParm rp =  new  ResParm(false,"Errore in export: "+FNVAT00R+"<br>");
       	if(dirOk){
       		// Old files with the same name are removed first, because the writers are opened with
       		// append set to false.
       		new File(FNVAB00R).delete();
			new File(FNVAT00R).delete();
			new File(filePdf).delete();
			
            FileWr f_FNVAB00R = new FileWr(FNVAB00R,"UTF-8",false);
            FileWr f_FNVAT00R = new FileWr(FNVAT00R,"UTF-8",false);

            // The search runs with the Bartolini flag set to 1 in the criteria. A successful real
            // export moves the documents to 2.
            CR.setFlgBartolini(1);
 			Vectumerator vec =  findByCR(CR,0,0);
			boolean flgErr = false;
			String s1;
			while(vec.hasMoreElements()){	
				Documento rowbean = (Documento)vec.nextElement(); 
				numRecord++;
				// A document with no packages is skipped but still counted in numRecord. Any skip
				// makes the method return before the PDF is made and before any flag is updated.
				// The data files already hold the records of the other documents.
				if(rowbean.getNColli() <= 0){
					flgErr = true;
					errMsg.append("Ft. "+ rowbean.getNumeroDocumentoCompleto() + ": n. colli errato");
					continue;
				}
				// scrive i record di una riga del db
				s1 = rowbean.getRecordBartoliniFNVAB00R();
				f_FNVAB00R.writeLine(s1);
				
				// Writes one FNVAT00R record per package, numbered from 1, and then one email
				// record. For example, 3 packages give 4 FNVAT00R lines and 1 FNVAB00R line.
				for(int i = 0; i<rowbean.getNColli();i++){
					s1 = rowbean.getRecordBartoliniFNVAT00R(i+1);
					f_FNVAT00R.writeLine(s1);
				}
				s1 = rowbean.getRecordBartoliniFNVAT00REmail();
				f_FNVAT00R.writeLine(s1);
			}//while
			f_FNVAB00R.closeFile();
	        f_FNVAT00R.closeFile();
			rp.setStatus(true);
			if(flgErr){
				rp.setStatus(false);
				rp.setMsg("Generazione file export BARTOLINI CON ERRORI!!!. <br>" +
						"Numero Record: "+numRecord+"<BR>"+errMsg.toString());
				return rp;
			}
			
			createFileFromByteArray(creaReportBartoliniPdf(CR),filePdf);
			
			// Only a real run with no skipped documents marks the exported documents with flag 2.
			// vec.moveFirst rewinds the same result set, so exactly the documents written above
			// are updated.
			if(CR.getFlgSimulazione() == 0 && !flgErr) {
				vec.moveFirst();
				while(vec.hasMoreElements()){
					Documento rowbean = (Documento)vec.nextElement();
					//aggiorno il flag
					rowbean.aggiornaFlgBartolini(2);
				}
			}
			
			rp.setMsg("Generazione file export BARTOLINI avvenuta con successo.<br> Numero Record: "+numRecord);
       	}
		return rp;
	}
	
}
