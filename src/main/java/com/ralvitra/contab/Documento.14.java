package com.ralvitra.contab;
import com.ralvitra.common.CrontabInterface;
import com.ralvitra.contab.iva.RigaRegistroIvaItem;
import com.ralvitra.contab.iva.RigheRegistroIva;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.fattele.FEDatiTrasportoInterface;
import com.ralvitra.fattele.FatturaElettronicaInterface;
import com.ralvitra.util.DoubleOperator;
import com.ralvitra.util.PdfFontFactory;
import com.ralvitra.util.SimpleDateFormat;
import com.lowagie.text.Cell;
import com.lowagie.text.Chunk;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.Phrase;
import com.lowagie.text.Table;
import java.io.Serializable;
import java.text.NumberFormat;
import java.util.Enumeration;

public class Documento extends _ContabAdapter implements Serializable, AddImgInterface, DocumentoInterface, CrontabInterface, FatturaElettronicaInterface, FEDatiTrasportoInterface{

	/**
	 * Register whose taxable total is the base for the integrative contribution.
	 */
	private RigheRegistroIva rigaRegistroIva;
	/**
	 * Register whose per-rate lines are listed in the footer.
	 */
	private RigheRegistroIva rigaRegistroIvaCompleto;

	protected void creaDocumentoFooterFatturePro(Table l_pdfCorpo, boolean isUltimaPagina) {
		int cellLeading=8;
		NumberFormat nf=getNf();
		RigheRegistroIva rri = getRigaRegistroIvaCompleto();
		String codIva="";
		String imponibile="";
		String aliquota="";
		String imposta="";
		RigaRegistroIvaItem rrii;
		// With no register, the four column strings stay empty and the cells show only their
		// labels.
		if (rri!=null){
			Enumeration enuRrri = rri.elementsFatt();
			while (enuRrri.hasMoreElements()) {
				rrii = (RigaRegistroIvaItem)enuRrri.nextElement();
				// Lines with zero taxable are skipped in all four columns at once, so the nth line
				// of each column refers to the same rate.
				if (rrii.getImponibile()!=0.00){
					// With flgArt8 set to 1 the tax column always prints "0", whatever
					// getImportoIva() holds.
					if (getFlgArt8()==1){
						// Each value is prefixed with "\n", so the first one starts below the cell
						// label; e.g. two rates give "\n" + first + "\n" + second in every column.
						imponibile+="\n" + nf.format(rrii.getImponibile());
						imposta+="\n" + "0";
						codIva+="\n" + rrii.getIva().getDescrizione();
						aliquota+="\n" + nf.format(rrii.getIva().getAliquota());
					}else{
						imponibile+="\n" + nf.format(rrii.getImponibile());
						imposta+="\n" + nf.format(rrii.getImportoIva());
						codIva+="\n" + rrii.getIva().getDescrizione();
						aliquota+="\n" + nf.format(rrii.getIva().getAliquota());
					}
				}
			}
		}

		try {

			Cell cell = new Cell(new Chunk("ALIQ.", PdfFontFactory.PDF_fPiccolissimo));
			// On pages other than the last, every value is replaced by "_" in PDF_fMedioBianco, so
			// the cell keeps a line of height on each page.
			if (isUltimaPagina){
				cell.add(new Chunk(codIva, PdfFontFactory.PDF_fPiccolissimoB));
			}else{ //Aggiunge una riga vuota
				cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));
			}
			cell.setVerticalAlignment(Table.ALIGN_TOP);
			cell.setHorizontalAlignment(Table.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setColspan(6);
			// These three cells span 3 rows, so the cells added after them fill the remaining
			// columns of the next two rows; changing any colspan or rowspan shifts the whole
			// footer grid.
			cell.setRowspan(3);
			l_pdfCorpo.addCell(cell);

			cell = new Cell(new Chunk("IMPONIBILE", PdfFontFactory.PDF_fPiccolissimo));
			if (isUltimaPagina){
				cell.add(new Chunk(imponibile, PdfFontFactory.PDF_fPiccoloB));
			}else{ //Aggiunge una riga vuota
				cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));
			}
			cell.setVerticalAlignment(Table.ALIGN_TOP);
			cell.setHorizontalAlignment(Table.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setColspan(6);
			cell.setRowspan(3);
			l_pdfCorpo.addCell(cell);

			cell = new Cell(new Chunk("IMPOSTA\t", PdfFontFactory.PDF_fPiccolissimo));
			if (isUltimaPagina){
				cell.add(new Chunk(imposta, PdfFontFactory.PDF_fPiccoloB));
			}else{ //Aggiunge una riga vuota
				cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));
			}
			cell.setVerticalAlignment(Table.ALIGN_TOP);
			cell.setHorizontalAlignment(Table.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setColspan(5);
			cell.setRowspan(3);
			l_pdfCorpo.addCell(cell);

			cell = new Cell(new Chunk("TOTALE FATTURA\n", PdfFontFactory.PDF_fPiccolissimo));
			// Here a zero total is left as a placeholder even on the last page, while TOT.
			// IMPONIBILE and TOT. IMPOSTA below print zero.
			if (isUltimaPagina && getImponibileRighe()!=0.00){ 
				cell.add(new Chunk(nf.format(getImponibileRighe()), PdfFontFactory.PDF_fPiccoloB));
			}else{ //Aggiunge una riga vuota
				cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));
			}
			cell.setVerticalAlignment(Table.ALIGN_TOP);
			cell.setHorizontalAlignment(Table.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setColspan(7);
			l_pdfCorpo.addCell(cell);

			cell = new Cell(new Chunk("CONTRIBUTO INTEGRATIVO "+getPercContIntegrativo()+"%\n", PdfFontFactory.PDF_fPiccolissimo));
			if (isUltimaPagina && getImportoContIntegrativo()!=0.00){ 
				cell.add(new Chunk(nf.format(getImportoContIntegrativo()), PdfFontFactory.PDF_fPiccoloB));
			}else{ //Aggiunge una riga vuota
				cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));
			}
			cell.setVerticalAlignment(Table.ALIGN_TOP);
			cell.setHorizontalAlignment(Table.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setColspan(16);
			l_pdfCorpo.addCell(cell);

			cell = new Cell(new Chunk("TOTALE IMP. FATTURA\n", PdfFontFactory.PDF_fPiccolissimo));
			if (isUltimaPagina && getImponibileTotale()!=0.00){ 
				cell.add(new Chunk(nf.format(getImponibileTotale()), PdfFontFactory.PDF_fPiccoloB));
			}else{ //Aggiunge una riga vuota
				cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));
			}
			cell.setVerticalAlignment(Table.ALIGN_TOP);
			cell.setHorizontalAlignment(Table.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setColspan(23);
			l_pdfCorpo.addCell(cell);


			cell = new Cell(new Chunk("IVA TOTALE\n", PdfFontFactory.PDF_fPiccolissimo));
			if (isUltimaPagina && getImportoIvaTotale()!=0.00){
				cell.add(new Chunk(nf.format(getImportoIvaTotale()), PdfFontFactory.PDF_fPiccoloB));
			}else{ //Aggiunge una riga vuota
				cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));
			}
			cell.setVerticalAlignment(Table.ALIGN_TOP);
			cell.setHorizontalAlignment(Table.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setColspan(7);
			l_pdfCorpo.addCell(cell);

			cell = new Cell(new Chunk("RIMBORSI SPESE ART. 15\n", PdfFontFactory.PDF_fPiccolissimo));
			if (isUltimaPagina && getRimborsoArt15()!=0.00){
				cell.add(new Chunk(nf.format(getRimborsoArt15()), PdfFontFactory.PDF_fPiccoloB));
			}else{ //Aggiunge una riga vuota
				cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));
			}
			cell.setVerticalAlignment(Table.ALIGN_TOP);
			cell.setHorizontalAlignment(Table.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setColspan(9);
			l_pdfCorpo.addCell(cell);


			cell = new Cell(new Chunk("TOTALE COMPLESSIVO\n", PdfFontFactory.PDF_fPiccolissimo));
			if (isUltimaPagina && getTotaleDocumentoSenzaRitenuta()!=0.00){
				cell.add(new Chunk(nf.format(getTotaleDocumentoSenzaRitenuta()), PdfFontFactory.PDF_fPiccoloB));
			}else{ //Aggiunge una riga vuota
				cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));
			}
			cell.setVerticalAlignment(Table.ALIGN_TOP);
			cell.setHorizontalAlignment(Table.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setColspan(7);
			l_pdfCorpo.addCell(cell);


			// Empty cell that fills the first 6 columns of the last footer row.
			cell = new Cell(new Chunk("\n", PdfFontFactory.PDF_fPiccolissimo));
			cell.setVerticalAlignment(Table.ALIGN_TOP);
			cell.setHorizontalAlignment(Table.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setColspan(6);
			l_pdfCorpo.addCell(cell);

			cell = new Cell(new Chunk("TOT. IMPONIBILE\n", PdfFontFactory.PDF_fPiccolissimo));
			if (isUltimaPagina){ 
				cell.add(new Chunk(nf.format(getImponibileTotale()), PdfFontFactory.PDF_fPiccoloB));
			}else{ //Aggiunge una riga vuota
				cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));
			}
			cell.setVerticalAlignment(Table.ALIGN_TOP);
			cell.setHorizontalAlignment(Table.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setColspan(6);
			l_pdfCorpo.addCell(cell);

			cell = new Cell(new Chunk("TOT. IMPOSTA\n", PdfFontFactory.PDF_fPiccolissimo));
			if (isUltimaPagina){ 
				cell.add(new Chunk(nf.format(getImportoIvaTotale()), PdfFontFactory.PDF_fPiccoloB));
			}else{ //Aggiunge una riga vuota
				cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));
			}
			cell.setVerticalAlignment(Table.ALIGN_TOP);
			cell.setHorizontalAlignment(Table.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setColspan(5);
			l_pdfCorpo.addCell(cell);

			cell = new Cell(new Chunk("RITENUTA D'ACCONTO "+getPercRitenutaAcconto()+"%\n", PdfFontFactory.PDF_fPiccolissimo));
			if (isUltimaPagina && getImportoRitenutaAcconto()!=0.00){
				cell.add(new Chunk(nf.format(getImportoRitenutaAcconto()), PdfFontFactory.PDF_fPiccoloB));
			}else{ //Aggiunge una riga vuota
				cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));
			}
			cell.setVerticalAlignment(Table.ALIGN_TOP);
			cell.setHorizontalAlignment(Table.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setColspan(16);
			l_pdfCorpo.addCell(cell);

			cell = new Cell(new Chunk("TOTALE DOCUMENTO\n", PdfFontFactory.PDF_fPiccolissimo));
			if (isUltimaPagina && getTotaleDocumento()!=0.00){
				cell.add(new Chunk(nf.format(getTotaleDocumento()), PdfFontFactory.PDF_fPiccoloB));
			}else{ //Aggiunge una riga vuota
				cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));
			}
			cell.setVerticalAlignment(Table.ALIGN_TOP);
			cell.setHorizontalAlignment(Table.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setColspan(7);
			l_pdfCorpo.addCell(cell);

		}catch (Exception e){
			// Any failure is only passed to handleDebug, so the table may be left with only part
			// of the footer cells.
			handleDebug(e, 2);
		}
	}

	@Override
	public double getImportoContIntegrativo(){
		if (getPercContIntegrativo()==0){
			return 0;
		}
		DoubleOperator ci = new DoubleOperator(getRigaRegistroIva().getTotImponibile());
		ci.setScale(4,5);
		ci.multiply(getPercContIntegrativo());
		ci.divide(100.0F);
		ci.setScale(2,1);
		return ci.getResult();
	}
	
	@Override
	public void setRigaRegistroIva(RigheRegistroIva rigaRegistroIva) {
		this.rigaRegistroIva = rigaRegistroIva;
	}

	@Override
	public void setRigaRegistroIvaCompleto(RigheRegistroIva rigaRegistroIvaCompleto) {
		this.rigaRegistroIvaCompleto = rigaRegistroIvaCompleto;
	}

	@Override
	public double getTotaleDocumentoSenzaRitenuta() {
		// For non-receipt documents the total is taxable plus VAT, plus the art. 15 refunds only
		// for the professionals' invoice type; e.g. 1000 + 220 + 50 = 1270.00. The withholding is
		// never subtracted here.
		if (getTipoDocumento().getFlgCorrispettivi()==0){
			DoubleOperator temp = new DoubleOperator(getImponibileTotale());
			temp.add(getImportoIvaTotale());
			if (getTipoDocumento().isTipoFatturaProfessionisti()){
				temp.add(getRimborsoArt15());
			}
			temp.setScale(2, 5);
			return temp.getResult(); 
		}else{
			return getImportoTotale();  //Ho già la somma
		}
	}

	@Override
	public double getImportoRitenutaAcconto(){
		if (getPercRitenutaAcconto()==0){
			return 0;
		}
		DoubleOperator ci = new DoubleOperator(getImponibileRighe());
		ci.setScale(4,5);
		ci.multiply(getPercRitenutaAcconto());
		ci.divide(100.0F);
		ci.setScale(2,1);
		return ci.getResult();
	}

	protected void creaDocumentoIntestazioneS(Table l_pdfCorpo) {

		Font pdfFont = getTipoDocumento().getPdfFont();
		Font pdfFontMedio = getTipoDocumento().getPdfFont(2);
		Font pdfFontPiccolo = getTipoDocumento().getPdfFont(-2);
		Font pdfFontGrande = getTipoDocumento().getPdfFont(4);
		getTipoDocumento().getPdfFontHeaderFooter();
		try {

			int cellLeading=8;
			SimpleDateFormat df = getDataFormat();

			float imgLogoWidth = getDocLogoWidth();
			// If the logo cannot be loaded, the exception jumps to the catch and no header cell is
			// added at all, including the body header called at the end.
			Image imgLogo = Image.getInstance(getDocBase()+getDocLogoPath());
			// The same value is passed as both bounds, so the logo fits a square box and keeps its
			// proportions; zero or less keeps its own size.
			if(imgLogoWidth>0){
				imgLogo.scaleToFit(imgLogoWidth, imgLogoWidth);
			}

			Cell cell = new Cell();
			cell.addElement(new Chunk(imgLogo, 0, 0));

			Phrase pH = creaParagrafoConGrassetto("\n" + getHeaderDoocumento(1) + "\n" + getHeaderDoocumento(2), PDF_fPiccolo, PDF_fPiccoloB);
			pH.setLeading(10);
			cell.addElement(pH);

			cell.setLeading(cellLeading);
			cell.setBorder(0);
			cell.setColspan(22);
			l_pdfCorpo.addCell(cell);



			String descCliente = getClifor().getCognomeNome() + "\n";
			String capComune=getClifor().getCapComune();
			// A non-empty zone postal code takes the place of the town's one.
			if (!getClifor().getCapZona().isEmpty()){
				capComune = getClifor().getCapZona();
			}
			descCliente+=getClifor().getIndirizzo()+"  n."+getClifor().getNumeroCivico()+"\n"+
			capComune+" "+getClifor().getDescrizioneComune()+" ("+getClifor().getProvinciaComune()+")\n"+
			"P.Iva/Cod. Fisc "+getClifor().getPIva()+" / "+getClifor().getCodFisc();

			String descDestinazione="";
			// Id 0 means no alternate destination: "IDEM" is printed only when the DESTINAZIONE
			// parameter is 1, otherwise the block stays blank.
			if (getId_destinazioneDiversa()==0){
				//IDEM
				if (getParm("DESTINAZIONE").getNumeroLong()==1){
					descDestinazione="IDEM\n\n";
				}
			}else{
				//Diversa
				descDestinazione=getClifor().getCognomeNome() + "\n";
				// The "c/o" line is added only when a care-of name is set.
				if (!getDestinazioneDiversa().getPressoDD().isEmpty()){
					descDestinazione+="c/o "+getDestinazioneDiversa().getPressoDD()+"\n";
				}
				descDestinazione+=getDestinazioneDiversa().getIndirizzoDD()+"  n."+getDestinazioneDiversa().getNumeroCivicoDD()+"\n"+
				getDestinazioneDiversa().getCapComuneDD()+" "+getDestinazioneDiversa().getComuneDD().getDescrizione()+" ("+getDestinazioneDiversa().getComuneDD().getProvincia()+")\n ";
			}


			cell = new Cell();
			cell.addElement(new Chunk("\n\nSPETT.LE\n\n", pdfFont));
			cell.addElement(new Chunk(descCliente, pdfFontGrande));
			cell.addElement(new Chunk("\nDESTINAZIONE\n", pdfFont));
			cell.addElement(new Chunk(descDestinazione, pdfFontGrande));
			cell.setVerticalAlignment(Table.ALIGN_TOP);
			cell.setLeading(12);
			cell.setBorder(0);
			cell.setRowspan(3);
			cell.setColspan(18);
			l_pdfCorpo.addCell(cell);

			cell = new Cell();
			cell.addElement(new Chunk("\n\nDATA", pdfFontMedio));
			cell.setVerticalAlignment(Table.ALIGN_TOP);
			cell.setHorizontalAlignment(Table.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setBorder(0);
			cell.setColspan(5);
			l_pdfCorpo.addCell(cell);

			cell = new Cell();
			cell.addElement(new Chunk("\n\n" + df.format(getDataDocumento()), pdfFontMedio));
			cell.setVerticalAlignment(Table.ALIGN_TOP);
			cell.setHorizontalAlignment(Table.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setBorder(0);
			cell.setColspan(17);
			l_pdfCorpo.addCell(cell);

			cell = new Cell();
			// State 0 prints BOZZA and state 2 PROFORMA; any other state prints the document
			// type's print description.
			if (getFlgStato()==0){
				cell.addElement(new Chunk("BOZZA", pdfFontMedio));
			}else if (getFlgStato()==2){
				cell.addElement(new Chunk("PROFORMA", pdfFontMedio));
			}else{
				cell.addElement(new Chunk(getTipoDocumento().getDescrizioneStampa(), pdfFontMedio));
			}
			cell.setVerticalAlignment(Table.ALIGN_TOP);
			cell.setHorizontalAlignment(Table.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setBorder(0);
			cell.setColspan(5);
			l_pdfCorpo.addCell(cell);

			cell = new Cell();
			cell.addElement(new Chunk("N. " + String.valueOf(getNumeroDocumento()), pdfFontMedio));
			cell.setVerticalAlignment(Table.ALIGN_TOP);
			cell.setHorizontalAlignment(Table.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setBorder(0);
			cell.setColspan(11);
			l_pdfCorpo.addCell(cell);


			cell = new Cell();
			cell.addElement(new Chunk("Pag. ", pdfFontPiccolo));
			cell.addElement(new Chunk(getNf0().format(getNumPagDocumento()), pdfFontPiccolo));
			cell.setVerticalAlignment(Table.ALIGN_TOP);
			cell.setHorizontalAlignment(Table.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setBorder(0);
			cell.setColspan(4);
			l_pdfCorpo.addCell(cell);



			// Two filler cells (2 + 40 columns) in PDF_fMedioBianco close the header row before
			// the body header is added to the same table.
			cell = new Cell();
			cell.addElement(new Chunk("xx", PdfFontFactory.PDF_fMedioBianco));
			cell.setVerticalAlignment(Table.ALIGN_TOP);
			cell.setHorizontalAlignment(Table.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setBorder(0);
			cell.setColspan(2);
			cell.setRowspan(1);
			l_pdfCorpo.addCell(cell);

			cell = new Cell();
			cell.addElement(new Chunk("xx", PdfFontFactory.PDF_fMedioBianco));
			cell.setVerticalAlignment(Table.ALIGN_TOP);
			cell.setHorizontalAlignment(Table.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setBorder(0);
			cell.setColspan(40);
			cell.setRowspan(1);
			l_pdfCorpo.addCell(cell);

			// Must run after the header cells, since it appends to the same table.
			creaDocumentoIntestazioneCorpoFtProS(l_pdfCorpo);

		}catch (Exception e){
			handleDebug(e);
		}
	}

}
