package com.ralvitra.contab;
import com.ralvitra.common.CrontabInterface;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.tex.anag.ArticoloArticoloTessuto;
import com.ralvitra.tex.anag.ArticoloTessutoColore;
import com.ralvitra.tex.conf.NumeroTeliRiga;
import com.ralvitra.util.DoubleOperator;
import com.ralvitra.util.SimpleDateFormat;
import com.ralvitra.util.Vectumerator;
import com.lowagie.text.PageSize;
import com.lowagie.text.pdf.PdfPCell;
import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class Documento extends _ContabAdapter implements Serializable, com.ralvitra.db.AddImgInterface, com.ralvitra.contab.DocumentoInterface , CrontabInterface, com.ralvitra.fattele.FatturaElettronicaInterface , com.ralvitra.fattele.FEDatiTrasportoInterface 
{
	private String causale;

	private long flgBarcodeType;
	private long flgBarcodeSequenzaNumeri;

	private String	ordineCodiceCIG;
	private String	ordineCodiceCUP;  

    private com.ralvitra.art.Articolo articolo;
    private long id_articolo;
	private long id_taglia	;
    private com.ralvitra.art.Taglia taglia;
	private long totaleColpi;

	public long getStacchiTotali(){
		// An unsaved document has no rows, so 0 is returned.
		if(getId_documento()>0){
			RigaDocumento rd=new com.ralvitra.contab.RigaDocumento(getApFull());
			return rd.getTotalePezzeStacchiByDocumento(getId_documento());
		} else
			return 0;
	}


	public long getFlgBarcodeType() {
		return flgBarcodeType;
	}
	public void setFlgBarcodeType(long flgBarcodeType) {
		this.flgBarcodeType = flgBarcodeType;
	}
	public long getFlgBarcodeSequenzaNumeri() {
		return flgBarcodeSequenzaNumeri;
	}
	public void setFlgBarcodeSequenzaNumeri(long flgBarcodeSequenzaNumeri) {
		this.flgBarcodeSequenzaNumeri = flgBarcodeSequenzaNumeri;
	}
	public String getBarcodeType(){
		return getBarcodeType(getFlgBarcodeType());
	}
	public String getOrdineCodiceCIG() {
		// Null is returned as an empty string, and values are trimmed.
		return ordineCodiceCIG == null ? "" : ordineCodiceCIG.trim();
	}
	public String getOrdineCodiceCUP() {
		return ordineCodiceCUP == null ? "" : ordineCodiceCUP.trim();
	}
	public void setOrdineCodiceCIG(String ordineCodiceCIG) {
		this.ordineCodiceCIG = ordineCodiceCIG;
	}
	public void setOrdineCodiceCUP(String ordineCodiceCUP) {
		this.ordineCodiceCUP = ordineCodiceCUP;
	}

	public ResParm addRigaDocumentoDaPrelevareOLD(RigaDocumento rddp,double l_qtaDaPrelevare){

		// Creo una o più righe di prelevazione matching articolo/variante
		// Creo i movimenti
		ResParm rp=new ResParm(false);

		rp=checkEMSTA();
		if(rp.getStatus()){
			// qta da prelevare
			DoubleOperator dop=new DoubleOperator(l_qtaDaPrelevare);

			// trovare rdp collegate a doc ordine di riferimento
			// aggiungerle a dettagliomov
			Vectumerator<RigaDocumento> vec=findRigheDocumentoByArticoloArticoloVariante(rddp.getId_articolo(),rddp.getId_articoloVariante());
			while (vec.hasMoreElements()){
				RigaDocumento row=(RigaDocumento) vec.nextElement();
				// Rows are checked again for article and variant, and rows with zero quantity are
				// skipped.
				if(row.getId_articolo()==rddp.getId_articolo() &&
						row.getId_articoloVariante()==rddp.getId_articoloVariante() &&
						row.getQuantita()!=0.0){

					// Associo quantità da prelevare negli ordini
					// La riga DP potrà essere già prelevata da una o più righe doc
					RigaDocumentoP rdp=new RigaDocumentoP(getApFull()); 
					rdp.setId_rigaDocumento(row.getId_rigaDocumento());
					rdp.setId_documento(row.getId_documento());
					rdp.setId_rigaDocumentoPrelevata(rddp.getId_rigaDocumento());
					// The quantity taken is the smaller of the row quantity and what is still to
					// pick, e.g. 5 to pick and a row of 3 takes 3 and leaves 2.
					if(row.getQuantita()<=dop.getResult())
						rdp.setQuantitaPrelevata(row.getQuantita());
					else 
						rdp.setQuantitaPrelevata(dop.getResult());
					rp=row.addRigaDocumentoP(rdp);

					// Creare riga di movimento con segno negativo
					try {
						// The copy gets id 0 and state 0 so it does not keep the identity of the
						// source row; it is linked back through id_rigaDocumentoMov.
						RigaDocumento rd=(RigaDocumento) row.clone();
						rd.setId_rigaDocumento(0);
						rd.setDBState(0);
						rd.setId_rigaDocumentoMov(row.getId_rigaDocumento());
						rd.setId_rigaDocumentoPrelevata(rddp.getId_rigaDocumento());
						rd.setId_magFisico(rddp.getDocumento().getTipoDocumento().getCausaleMagazzino().getId_magFisicoArrivo());
						rd.setSegnoMov((long) -1);
						double qtaPrelevata=0;
						if(row.getQuantita()<=dop.getResult()	)
							qtaPrelevata=row.getQuantita();
						else 
							qtaPrelevata=dop.getResult();
						// flgUdm 1 sets nr, 2 sets kg, 3 sets mt; any other value leaves the
						// quantity unset.
						if(row.getArticolo().getTipo().getTipologiaArticolo().getFlgUdm()==1)
							rd.setNr(qtaPrelevata);
						else if (row.getArticolo().getTipo().getTipologiaArticolo().getFlgUdm()==2)
							rd.setKg(qtaPrelevata);
						else if (row.getArticolo().getTipo().getTipologiaArticolo().getFlgUdm()==3)
							rd.setMt(qtaPrelevata);
						rp=rd.saveMov();
					} catch (Exception e) {
						e.printStackTrace();
					}

					// Creare movimento di magazzino
					if(rp.getStatus()){
						Movimento mov=new Movimento(getApFull());
						mov.setId_articolo(row.getId_articolo());
						mov.setId_articoloVariante(row.getId_articoloVariante());
						mov.setId_articoloTaglia(row.getId_articoloTaglia());
						mov.setId_clifor(getId_clifor());
						mov.setId_causaleMagazzino(getTipoDocumento().getId_causaleMagazzino());
						long l_id_magazzinoFisicoDocumentoDaPrelevare=rddp.getDocumento().getTipoDocumento().getCausaleMagazzino()
								.getId_magFisicoArrivo();
						mov.setId_magFisico(l_id_magazzinoFisicoDocumentoDaPrelevare);
						mov.setId_rigaDocumento(row.getId_rigaDocumento());
						if(row.getArticolo().getTipo().getTipologiaArticolo().getFlgUdm()==1)
							mov.setNr(-1 * rdp.getQuantitaPrelevata());
						else if (row.getArticolo().getTipo().getTipologiaArticolo().getFlgUdm()==2)
							mov.setKg(-1 * rdp.getQuantitaPrelevata());
						else if (row.getArticolo().getTipo().getTipologiaArticolo().getFlgUdm()==3)
							mov.setMt(-1 * rdp.getQuantitaPrelevata());
						rp=mov.save();

						// The remaining quantity goes down only when the previous save reported
						// success.
						dop.subtract(rdp.getQuantitaPrelevata());

					}
					// Stops as soon as the requested quantity has been fully picked.
					if(dop.getResult() <=0)	break;
				}
			}

			// Verificare se l'ordine di partenza ha tutte le quantità prelevate, se sì segnare come "prelevato"
			boolean checkPrelievo=true;
			Documento ordine=rddp.getDocumento();
			// The order counts as fully picked only if no row has flgRigaPrelevata 0; an order
			// with no rows is marked as picked too.
			Vectumerator<RigaDocumento> vecRows=ordine.findRigheDocumento(0,0,0);
			while (vecRows.hasMoreElements()){
				RigaDocumento row=(RigaDocumento) vecRows.nextElement();
				if(row.getFlgRigaPrelevata()==0){
					checkPrelievo=false;
					break;
				}
			}
			if(checkPrelievo){
				ordine.setFlgDocumentoPrelevato(1);
				ordine.superSave();
			}
			return rp;		
		}
		// Reached only when checkEMSTA fails.
		rp.setMsg("ERRORE! Fattura emessa o stampata! Impossibile salvare.");
		return rp;
	}

	@Override
	public com.ralvitra.db.ResParm save() {
		// PrimaryKey insert/update   
		return saveSynchro(this);
	} 	

	public Vectumerator<Documento> findByCRSoloArticoli(DocumentoCR CR,int pageNumber,int pageRows) {
		StringBuffer s_Sql_Find=new StringBuffer("select distinct  A.id_documento,A.progDocumento,A.dataDocumento, A.id_esercizio,A.id_clifor,A.id_tipoDocumento, A.id_articolo,A.id_taglia from DOCUMENTO AS A ");
		String s_Sql_Order=" order by A.dataDocumento asc, A.id_esercizio asc, A.progDocumento asc, D.nome";

		WcString wc=new WcString();
		// Changes the caller's CR so the search is done as a cutting search.
		CR.setFlgRicercaPerTaglio(1);
		findByCRCreateWC(CR,s_Sql_Find,wc);

		try {
			PreparedStatement stmt = getConn().prepareStatement(
					s_Sql_Find
					+wc.toString()
					+s_Sql_Order);
			// Date parameters can only be bound after the statement has been built from the where
			// clause.
			findByCRCreateStmtDate(CR,stmt);
			return findRows(stmt, pageNumber, pageRows);
		} catch (SQLException e) {
			handleDebug(e);
		}      
		// On SQL error an empty result is returned, not null.
		return AB_EMPTY_VECTUMERATOR;
	}

    public com.ralvitra.art.Articolo getArticolo() {
    	articolo = (com.ralvitra.art.Articolo)getSecondaryObject(articolo, com.ralvitra.art.Articolo.class, getId_articolo());
        return articolo;
    }
	public long getId_articolo() {
        return id_articolo;
    }
    public void setArticolo(com.ralvitra.art.Articolo newArticolo) {
        articolo = newArticolo;
    }
    public void setId_articolo(long newId_articolo) {
        id_articolo = newId_articolo;
        // Clears the cached article so getArticolo loads the new id.
        setArticolo(null);
    }

	public static String getBarcodeType(long l_flgBarcodeType){
		// The flag is cast to int; values other than 0, 1 and 100 give "????".
		switch((int) l_flgBarcodeType) {
		case 0:
			return "Lunghezza Totale";
		case 1:
			return "Lunghezza Totale -1";
		case 100:
			return "Generato";
		default:
			return "????";
		}
	}

	@Override
	public long getTipoCaricoScarico2(){
		// Returns -1 when the type has flgNoAnag2 set; otherwise 1 if a departure store is set on
		// the document or on the second stock cause, else 0.
		if (getTipoDocumento().getFlgNoAnag2() == 1) return -1;
		if(getId_magFisicoPartenza2() != 0) return 1;
		if(getTipoDocumento().getCausaleMagazzino2().getId_magFisicoPartenza()!=0) return 1;
		return 0;
	}

	public long getId_taglia() {
		return  id_taglia	;
	}
	public com.ralvitra.art.Taglia getTaglia() {
    	taglia = (com.ralvitra.art.Taglia)getSecondaryObject(taglia, 
    			com.ralvitra.art.Taglia.class, getId_taglia());
        return taglia;
    }
	public void setId_taglia(long id_taglia) {
		this.id_taglia = id_taglia;
	}
	public void setTaglia(com.ralvitra.art.Taglia taglia) {
		this.taglia = taglia;
	}

	public double getTotNr() {
        // An unsaved document gives 0 without a query; SQL errors give 0 too.
        if(getId_documento()==0)
            return 0;
        String s_Sql_Find="select SUM(A.nr) AS _sum from RIGA_DOCUMENTO AS A";
        String s_Sql_Order="";
        WcString wc=new WcString();
        wc.addWc("id_documento = "+getId_documento());
        // Only rows with flgCodiceRiga 0 are summed.
        wc.addWc("flgCodiceRiga =0 ");
        try {
            PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order);
            return getSum(stmt);
        } catch (SQLException e) {
            handleDebug(e);
            return 0;
        }
    }

	/**
	 * Static and synchronized, so only one call at a time runs across all documents. Existing
	 * cloth rows (codice riga 1) are first marked for deletion, then each cutting cloth updates or
	 * creates its row and clears the mark, and whatever is still marked is deleted at the end.
	 */
	public static final synchronized ResParm calcolaTessutiTaglioCHENONSERVEAUNTUBO(Documento bean,String lang){

		ResParm rp=new ResParm(true);
		boolean debug=true;
		String debugInfo="calcolaTessutiTaglio";
		// Aggiornamento tessuti ottimizzato
		RigaDocumento rd=new RigaDocumento(bean.getApFull());
		// Segna come da cancellare le righe tessuto esistenti del documento
		rd.impostaDaCancellareByDocumentoCodiceriga(bean.getId_documento(),1L,true);
		// Provo l'acquisizione come fosse un load delle righe doc esistenti
		Vectumerator<RigaDocumento> vecRd=bean.findRigheDocumento(0,0,0);
		if(vecRd.getTotNumberOfRecords()>0){// Se esistono righe
			// Ciclo tutti i tessuti da taglio: aggiorno la riga esistente oppure ne creo una nuova
			Vectumerator<ArticoloTessutoColore> vecTessTaglio=findTessutiPerTaglio(bean);
			while (vecTessTaglio.hasMoreElements()){
				ArticoloTessutoColore row=(ArticoloTessutoColore) vecTessTaglio.nextElement();
				rd=new RigaDocumento(bean.getApFull());
				rd.findByDocumentoArticoloTessutoColore(bean.getId_documento(),row.getId_articoloTessutoColore(),1L);
				if(rd.getId_rigaDocumento()>0)// Se trovo una riga la aggiorno
					rd.setMt(row.getMtLavorazioneTaglio());
				else{ // Altrimenti NUOVA riga
					rd.setId_documento(bean.getId_documento());
					rd.setFlgCodiceRiga(1L);
					rd.setId_articoloTessutoColore(row.getId_articoloTessutoColore());
					rd.setId_articoloTessuto(rd.getArticoloTessutoColore().getId_articoloTessuto());
					rd.setMt(row.getMtLavorazioneTaglio());
					rd.setDescrizioneRiga(rd.getArticoloTessutoColore().getDescrizioneCompleta());
					rd.setId_causaleMagazzino(bean.getTipoDocumento().getId_causaleMagazzino2());
				}
				rd.setFlgDaCancellare(0);// Setto come da non cancellare
				addRigaDocumentoTessuto(bean, rd, 1L);

			}

			// 	Per ogni riga articolo viene calcolato e salvato il numero teli
			// 	Per ogni riga articolo viene calcolato la Qta metri
			ArticoloArticoloTessuto att=new ArticoloArticoloTessuto(bean.getApFull());
			boolean salvaNtr=true;
			while (vecRd.hasMoreElements()){// Ciclo per tutti gli articoli
				RigaDocumento row=(RigaDocumento) vecRd.nextElement();
				if(row.getFlgDaCancellare()==1)
					row.delete();
				else{
					NumeroTeliRiga ntr=new NumeroTeliRiga(bean.getApFull());
					// Ciclo x righe tessuto taglio
					Vectumerator<RigaDocumento> vec100=bean.findRigheDocumentoDisposizioneTaglio(0,0,2);
					while (vec100.hasMoreElements()){// Ciclo per tutti i tessuti
						RigaDocumento row100=(RigaDocumento) vec100.nextElement();
						// Se trovo il ntr gli faccio l'update
						ntr.findByRDArticoloRDTessuto(row.getId_rigaDocumento(),row100.getId_rigaDocumento());
						ntr.getId_numeroTeliRiga();
						salvaNtr=true;
						if(row100.getId_articoloTessutoColore() > 0){// Se c'è un tessuto specifico
							att.findByArticoloVarianteArticoloTessutoColore(row.getId_articoloVariante(),row100.getId_articoloTessuto(),row100.getId_articoloTessutoColore());
							// When a specific colour has no article-cloth link, no number of
							// cloths is saved for that pair.
							if(att.getId_articoloArticoloTessuto() == 0)
								salvaNtr=false;
						}
						if(salvaNtr){

							ntr.setId_rigaDocumentoArticolo(row.getId_rigaDocumento());
							ntr.setId_rigaDocumentoTessuto(row100.getId_rigaDocumento());
							// Math.ceil rounds a fractional quotient up, so a partly used cloth
							// counts as a whole one.
							long numTeli=(long)Math.ceil(row.getNr()/row100.getCapiPerTelo());
							ntr.setNumTeliRiga(numTeli);

							// Calcolo i metri sul tessuto specifico della riga
							if(att.getId_articoloArticoloTessuto()<=0)
								att.findByArticoloVarianteArticoloTessutoColore(row.getId_articoloVariante(),row100.getId_articoloTessuto(),0);
							// Metres are pieces times metres per piece at two decimals, e.g. 12 ×
							// 1.35 = 16.20.
							DoubleOperator metriRd=new DoubleOperator(row.getNr());
							metriRd.multiply(att.getMtATT());
							metriRd.setScale(2,5);
							ntr.setMtTessutoRiga(metriRd.getResult());

							ntr.save();
						}
						// Resets the lookup so the next cloth row does not reuse this result.
						att.setId_articoloArticoloTessuto(0);
						att.setDBState(0);
					}
				}
			}
		}

		// cancello le righe come da cancellare
		RigaDocumentoCR CR=new RigaDocumentoCR();
		CR.setFlgDaCancellare(1);
		CR.setId_documento(bean.getId_documento());
		vecRd=rd.findByCR(CR,0,0);
		while (vecRd.hasMoreElements()){// Loop delle righe
			RigaDocumento row=(RigaDocumento) vecRd.nextElement();
			row.delete();
		}
		return rp;
	} 	

	public String getCausale() {
		return causale == null ? "" : causale.trim();
	}
	public void setCausale(String causale) {
		this.causale = causale;
	}

	@Override
	public ByteArrayOutputStream creaLabelDocumentoArticoliA4Pdf(DocumentoCR CR){

		long pHMarg=getParm("LABEL_ART_A4_MARGINE").getNumeroLong();
		ByteArrayOutputStream ba = new ByteArrayOutputStream();
		try
		{
			document =new com.lowagie.text.Document(com.lowagie.text.PageSize.A4, 0F,0F,0,0);
			writer = com.lowagie.text.pdf.PdfWriter.getInstance(document, ba);

			// titolo con data e ora di stampa
			String titoloReport = this.getNumeroDocumentoCompleto();

			// Oggi
			SimpleDateFormat tf=new SimpleDateFormat("HH:mm:ss");
			Date today = getToday();
			titoloReport += ". Stampato il "+getDataFormat().format(today)+" "+tf.format(today);

			document.open();

			long labelNumber=0;

			String dim = getParm("LABEL_ART_A4_COL_ROW").getTesto();
			// LABEL_ART_A4_COL_ROW is read as "columns,rows", e.g. "3,8" gives nCol 3 and nRow 8;
			// without a comma or with non-numbers an exception is thrown, printed by the catch,
			// and the stream is returned as it stands.
			int nCol =Integer.parseInt(dim.substring(0, dim.indexOf(',')));
			int nRow =Integer.parseInt(dim.substring(dim.indexOf(',')+1));

			pdfPcorpo = new com.lowagie.text.pdf.PdfPTable(nCol);
			pdfPcorpo.setWidthPercentage(100);

			Documento doc=new Documento(getApFull());
			doc.findByPrimaryKey(CR.getId_documentoS());
			// discrimina se ci sono etichette da stampare
			if (doc.hasLabelDaStampare()){

				// Stampo le labelblank
				if(CR.getBlankLabels()>0){
					PdfPCell cell=new PdfPCell();
					// Each label is one nRow-th of the A4 height minus the LABEL_ART_A4_MARGINE
					// margin, e.g. (842-22)/8 = 102.5 points.
					cell.setFixedHeight((PageSize.A4.getHeight()-pHMarg) / nRow);
					cell.setBorder(com.lowagie.text.Rectangle.NO_BORDER);

					// Blank labels are counted in labelNumber too, so the closing padding takes
					// them into account.
					for(int i=0;i<CR.getBlankLabels();i++){
						labelNumber ++;
						pdfPcorpo.addCell(cell);	
					}
				}

				// Stampo le etichette degli articoli
				Vectumerator vec=findByCR(CR,0,0);
				long numbOfLabels=1;
				while (vec.hasMoreElements()){// Loop delle righe
					Documento row=(Documento) vec.nextElement();

					// The print order comes from this document's type and is used for the rows of
					// every document found.
					int ordineInverso= getTipoDocumento().getFlgOrdinamentoRigheStampa()==1 ? 1 : 0;
					Vectumerator vecRighe=row.findRigheDocumento(0, 0,ordineInverso);
					while(vecRighe.hasMoreElements()){
						RigaDocumento rowRD=(RigaDocumento) vecRighe.nextElement();
						// Se articolo Quantità
						if(rowRD.getFlgUdm()==1)
							numbOfLabels = (long) rowRD.getQuantita();
						else
							numbOfLabels = 1;

						rowRD.getArticolo().setWriter(getWriter());
						rowRD.getArticolo().setPdfPcorpo(getPdfPcorpo());
						String descLabel =rowRD.getDescrizioneRigaCompleta();
						// The method returns how many labels it actually added, and that value is
						// what gets counted, so the padding below matches the cells really in the
						// table.
						numbOfLabels=rowRD.getArticolo().addLabelUnArticoloA4Pdf(titoloReport, nRow, numbOfLabels, descLabel, rowRD.getId_articoloVariante());
						labelNumber+=numbOfLabels;
					}

				}
				// Completo l'ultima riga della tabella con celle vuote
				long numberBlankCell=nCol-labelNumber%nCol;
				//se l'arrotondamento non è zero lo printo altrimenti no.
				PdfPCell cell=new PdfPCell();
				cell.setFixedHeight((PageSize.A4.getHeight()-pHMarg) / nRow);
				cell.setBorder(com.lowagie.text.Rectangle.NO_BORDER);

				if(numberBlankCell!=nCol)
					for(int i=0;i<numberBlankCell;i++){
						pdfPcorpo.addCell(cell);	
					}

			} else {
				com.lowagie.text.Phrase ph=new com.lowagie.text.Phrase("Attenzione! Non ci sono etichette da stampare!");
				PdfPCell cell=new PdfPCell(ph);
				cell.setFixedHeight((PageSize.A4.getHeight()-pHMarg) / nRow);
				cell.setBorder(com.lowagie.text.Rectangle.NO_BORDER);
				cell.setColspan(nCol);
				pdfPcorpo.addCell(cell);	

			}

			document.add(pdfPcorpo);
			document.close();
			document=null;

		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return ba;


	}

	public boolean hasTutteRigheTessTelaio(){
		// An unsaved document always gives false.
		if(getId_documento()==0)
			return false;
		Vectumerator<RigaDocumento> vec=new RigaDocumento(getApFull()).findRigheSenzaTelaioByDocumento(getId_documento());
		if(vec.hasMoreElements())
			return false;
		else
			return true;
	}
	
	public boolean hasAlmentoUnaRigaTessTelaio(){
		// An unsaved document always gives false.
		if(getId_documento()==0)
			return false;
		Vectumerator<RigaDocumento> vec=new RigaDocumento(getApFull()).findRigheConTelaioByDocumento(getId_documento());
		if(vec.hasMoreElements())
			return true;
		else
			return false;
	}

	public long getTotaleColpi() {
		return totaleColpi;
	}
	public void setTotaleColpi(long totaleColpi) {
		this.totaleColpi = totaleColpi;
	}

	public Vectumerator findRigheDocumento2(String l_search, int pageNumber, int pageRows,
			int ordinamentoRiga) {
		return findRigheDocumento(1L,l_search, pageNumber, pageRows, ordinamentoRiga);
	} 


}
