package com.ralvitra.contab;

import com.ralvitra.anag.Iva;
import com.ralvitra.anag.Users;
import com.ralvitra.common.CrontabInterface;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.fattele.FEDatiTrasportoInterface;
import com.ralvitra.fattele.FatturaElettronicaInterface;
import com.ralvitra.util.DoubleOperator;
import com.ralvitra.util.PdfFontFactory;
import com.ralvitra.util.Vectumerator;
import com.lowagie.text.Cell;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.Table;

import java.awt.Color;
import java.io.Serializable;
import java.net.URLEncoder;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.NumberFormat;
import java.util.ArrayList;

public class Documento extends _ContabAdapter 
	implements
	Serializable, 
	AddImgInterface, 
	DocumentoInterface, 
	CrontabInterface, 
	FatturaElettronicaInterface, 
	FEDatiTrasportoInterface
{
	// *******************
	// CONSTANTS
	// *******************

	public static final int[] cols_FT_STD_ = {23, 4, 4, 2, 4, 3};
	/**
	 * Both layouts are in colspan units and sum to 40 (23+4+4+2+4+3 and 30+10), as does the DDT
	 * footer (20+6+7+7). Any table that receives these cells must have 40 columns.
	 */
	public static final int[] cols_DDT_ = {30, 10};
	
	private double acconto;
	private long flgMantieniArticoloRiga;

	private double importoTotale;
	private long flgStatoPrenotazione;

	public String getLinkOrdineWwwNoReg(Users l_user) {
		try{
			// Both query parameters are URL-encoded as UTF-8. Any failure returns a plain text
			// message in place of a link.
			return getWwwAddressParm()+"ShowOrdine.abl?idcrypt="+ URLEncoder.encode(getId_documentoCript(),"utf-8") +"&uc="+ URLEncoder.encode(crypt(l_user.getLogin()),"utf-8");
		} catch (Exception e) {
			return "link unavailable!!";
		}
	}

	@Override
	public double getImportoTotaleRigheCorrispettivi(){
		// The total is the sum of every row amount after discount. With no rows it is the
		// DoubleOperator's initial result.
		Vectumerator vec = findRigheDocumento(0, 0, 0);
		DoubleOperator dop = new DoubleOperator();
		while (vec.hasMoreElements()) {
			RigaDocumento row = (RigaDocumento) vec.nextElement();
			dop.add(row.getTotImportoRigaConSconto());
		}
		return dop.getResult();
	}

	/**
	 * Removes VAT from a gross amount: importo / (1 + aliquota/100), worked at scale 4 and rounded
	 * to 2 decimals only at the end. For example, 122 at aliquota 22 gives 122 / 1.22 = 100.00.
	 */
	public static final double scorporaIva(double importo, Iva iva) {
        DoubleOperator dop = new DoubleOperator(iva.getAliquota());
        dop.setScale(4, 5);
        dop.divide(100f);
        dop.add(1);
        DoubleOperator dop2 = new DoubleOperator(importo);
        dop2.setScale(4, 5);
        dop2.divide(dop);
        dop2.setScale(2, 5);
		return dop2.getResult();
	}

	public static final String getTipoReport(long l_flgTipoReport){
		if (l_flgTipoReport==0) return "Vendite del Giorno";
		if (l_flgTipoReport==3) return "Vendite Giornaliere";
		if (l_flgTipoReport==1) return "Vendite Completo";
		if (l_flgTipoReport==2) return "Vendite Compatto";
		if (l_flgTipoReport==4) return "Ordini Invevasi";
		if (l_flgTipoReport==5) return "Fatturato";
        if (l_flgTipoReport==6) return "Vendite servizi";
		if (l_flgTipoReport==7) return "Giornaliero";
        if (l_flgTipoReport==8) return "Dettaglio Documenti";

		// Unknown codes return "??" and do not raise an error.
		return "??";
	}

	public static final String getTipoDotocumentoUsato(long l_flg){
		if (l_flg==0) return "0- No Usato";
		if (l_flg==3) return "3- Usato Iva";
		if (l_flg==1) return "1- Usato RM";
		if (l_flg==4) return "4- Usato iva e Std";
		if (l_flg==2) return "2- Usato RM e std";
		if (l_flg==5) return "5- Usato RM e Usato IVA";
		if (l_flg==6) return "6- Usato RM, Usato IVA e std";

		return "??";
	}

	@Override
	public double getImportoTotale()
	{
		return importoTotale;
	}

	@Override
	public void setImportoTotale(double importoTotale)
	{
		this.importoTotale=importoTotale;
	}

	/**
	 * controlla che la data sia maggiore o uguale a quella del documento precedente
	 */
	@Override
	public boolean isDataOkOld() {
		// Only a document with DBState 1 and flgStato 1 is checked. Any other document, or one
		// whose previous progressive is not found, is accepted.
		if (getDBState()==1 && getFlgStato()==1)
		{
			Documento bean = new Documento(getApFull());
			// The previous document is the one with progressive minus one in the same esercizio
			// and contatore.
			bean.findByProgressivoEsercizioContatore(getProgDocumento()-1, getId_esercizio(), getId_contatore());
			if (bean!=null && bean.getDBState()==1)
			{
				// Same-day dates give a diff of 0, so they pass.
				if (getDateDiff(bean.getDataDocumento(), getDataDocumento())>=0) return true;
				else return false;
			}
			else return true;
		}
		else return true;
	}

	// **********************************************************
	/**
	 * Ricerca il Documento
	 */
	@Override
	public void findByProgressivoEsercizioContatore(long l_progDocumento, long l_id_esercizio, long l_id_contatore)
	{
		String s_Sql_Find = "select DISTINCT A.* from DOCUMENTO AS A";
		// If several rows match, the descending order makes findFirstRecord load the one with the
		// latest date. On an SQL error the bean stays unloaded.
		String s_Sql_Order = " order by A.dataDocumento desc, A.id_esercizio desc, A.progDocumento desc";
		WcString wc = new WcString();
		wc.addWc("A.flgStato=1");
		wc.addWc("A.progDocumento="+l_progDocumento);
		wc.addWc("A.id_esercizio="+l_id_esercizio);
		wc.addWc("A.id_contatore="+l_id_contatore);
		try
		{
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order);
			findFirstRecord(stmt);
		}
		catch (SQLException e)
		{handleDebug(e);}
	}

	// **********************
	/**
	* aggiorna il costo ultimo fornitore
	*/
	public static ResParm aggiornaCostoUltimoFornitore(ApplParmFull ap, long l_id_articolo)
	{
		ResParm rp = new ResParm(true);
		int i = 0, se1=10, se2=100;
		String currentDoc = ""; long l_id_documento = 0;
		System.out.println("Ricerca righe documento.......");
		RigaDocumento row = null;
		Vectumerator vec = new RigaDocumento(ap).findAllPerRiordinoMagazzino(l_id_articolo, 0, 0);
		System.out.println("Num righe documento trovate: "+vec.getTotNumberOfRecords());
        // Rows are processed one by one, and the loop stops at the first failed save. The last row
        // read is then the one named in the error message.
        vec: while(vec.hasMoreElements())
        {
            row = (RigaDocumento) vec.nextElement();
			// l_id_documento starts at 0, so leading rows with id_documento 0 do not trigger a
			// document lookup.
			if (l_id_documento != row.getId_documento()) {
				currentDoc = row.getDocumento().getNumeroDocumentoCompleto();
				l_id_documento = row.getId_documento();
				System.out.println("\n"+currentDoc);
			}

			// Rows with no document are deleted instead of being used to update the cost.
			if (row.getId_documento()==0) {
				row.delete();
			}
			else {
				rp = row.savexAggiornaCostoUltimoFornitore();
			}
			i++;
			// Progress output prints a dot every 10 rows and the running count every 100.
			if (se1 > 0 && i % se1 == 0) System.out.print(".");
			if (se2 > 0 && i % se2 == 0) System.out.println(i);
			if (!rp.getStatus()) break vec;
        }
		// With no rows at all, rp keeps its initial true status and reports success.
		if (rp.getStatus()) rp.setMsg("Ripristino magazzino ok");
		else rp.setMsg("ERRORE DOCUMENTO "+row.getDocumento().getNumeroDocumentoCompleto()+"\n"+rp.getMsg());

		return rp;
	}

	@Override
	public long getFlgMantieniArticoloRiga() {
		return flgMantieniArticoloRiga;
	}

	@Override
	public void setFlgMantieniArticoloRiga(long flgMantieniArticoloRiga) {
		this.flgMantieniArticoloRiga = flgMantieniArticoloRiga;
	}

	@Override
	public double getAcconto() {
		return acconto;
	}

	@Override
	public void setAcconto(double acconto) {
		this.acconto = acconto;
	}

	public static String getStatoPrenotazione(long l_flgStatoPrenotazione) {
		switch ((int) l_flgStatoPrenotazione){

			case 0:
				return "Accettati";
			case 10:
				return "Ordinati";
			case 20:
				return "Arrivati";
			case 30:
				return "Spediti";
			case 90:
				return "Chiusi";
			case 100:
				return "Annullati";
			case 200:
				return "Aperte";

		}
		// Codes are spaced by 10, so unlisted values such as 5 fall through to "????".
		return "????";
	}

	public static String getStatoPrenotazioneArt(long l_flgStatoPrenotazioneArt) {
		switch ((int) l_flgStatoPrenotazioneArt){

			case 0:
				return "Da ordinare";
			case 10:
				return "Ordinato totale";
			case 15:
				return "Ordinato parziale";
			case 20:
				return "Arrivato parziale";
			case 30:
				return "Arrivato totale";

		}
		return "????";
	}

	@Override
	public long getFlgStatoPrenotazione() {
		return flgStatoPrenotazione;
	}

	@Override
	public void setFlgStatoPrenotazione(long flgStatoPrenotazione) {
		this.flgStatoPrenotazione = flgStatoPrenotazione;
	}

	@Override
	public boolean isDocumentoFiglioCreabile() {
		// Documents under separate management never allow a child document.
		if (getTipoDocumento().getTipologiaDocumento().getFlgGestioneSeparata()==0) {
			// For tipologia 200 a child can be created only when a price per 1000 shots is set and
			// more pieces were sent than invoiced.
			if (getTipoDocumento().getTipologiaDocumento().getCodice()==200) {
				if (getPrezzo1000Colpi() != 0) {
					long pezzeFatturate = getPezzeTotaliFatturate();
					long pezzeInviate = getPezzeTotaliInviate();
                    if (pezzeInviate > pezzeFatturate) return true;
                    else return false;
				}
                else return false;
			}
			else {
                // Other types need at least one generated document type, plus at least one row not
                // yet fully picked up.
                if (getTipoDocumento().findDocGen(0, 0, 1, 1).hasMoreElements()) {
                    RigaDocumento rd = new RigaDocumento(getApFull());
                    return !rd.isAllRighePrelevateByDocumento(getId_documento());
                }
                else return false;
            }
		} else return false;
	}

	/**
	 * indica se il documento è un ordine www
	 */
	public boolean isOrdineWww(){
		// A document is a web order only when its type id equals the ID_DOC_ORDINE_WWW parameter.
		if (getId_tipoDocumento()==getParm("ID_DOC_ORDINE_WWW").getNumeroLong()) return true;
		else return false;
	}

	/**
	 * indica se il documento ha righe o meno
	 */
	@Override
	public boolean hasRigheDocumento()
	{
		Vectumerator vec = findRigheDocumento(1, 1, 0);
		if (vec.hasMoreElements()) return true;
		else return false;
	}

	/**
	 * Crea corpo documento DDT
	 * @param l_document
	 * @param l_pdfCorpo
	 */
	protected void creaDocumentoCorpoDDT(Document l_document, Table l_pdfCorpo) {
		// A missing or non-positive setting falls back to 10 rows per page, and 12 is used when
		// the leading is 0.
		final int righePerPagina = (int) getTipoDocumento().getRighePerPagina()>0 ? (int) getTipoDocumento().getRighePerPagina()
				: (int) 10;
		final int maxCarDesc = (int) getTipoDocumento().getMaxCarDesc()!=0 ? (int) getTipoDocumento().getMaxCarDesc()
				: (int) 35;
		int riga = 0;
		int cellLeadingRow = getDocLeadRow() == 0 ? 12 : (int) getDocLeadRow();
		Font PDF_frow = getTipoDocumento().getPdfFontRow();
		NumberFormat nf = getNf();
		int ordinamentoRighe = (int) getTipoDocumento().getFlgOrdinamentoRigheStampa();
		Vectumerator vec = findRigheDocumento(0, 0, ordinamentoRighe);

		try {
			String currentDescRigaRagg = "", desc;
			ArrayList<RigaDocumentoItemPdf> dati;
			String s_note = getNote();

			ArrayList<RigaDocumentoItemPdf> alNote = RigaDocumentoItemPdf.getArrayListNota(s_note, 0, cols_DDT_, PDF_frow);
			// nota in testa al corpo
			if (getDocPosizioneNota() == 0) {
				riga = inserisciRigaDocumento(alNote, 0, riga, l_document, l_pdfCorpo, cellLeadingRow, vec.hasMoreElements());
			}
			while (vec.hasMoreElements()) {
				RigaDocumento row = (RigaDocumento) vec.nextElement();
				// test
				if (row.getId_rigaDocumento()==18463) System.out.println("creaDocumentoCorpoDDT: "+row.getId_rigaDocumento());

				double quantita = row.getQuantita();
				// Under ordering 3, a separator row is emitted each time the grouping description
				// changes. A group that comes back after another one gets a second separator.
				if (ordinamentoRighe == 3 && !row.getDescrizioneRigaRaggruppamento().isEmpty()) {
					// inserisce separatore se cambia la riga raggruppamento
					if (!currentDescRigaRagg.equals(row.getDescrizioneRigaRaggruppamento())) {
						currentDescRigaRagg = row.getDescrizioneRigaRaggruppamento();
						// inserisce riga separatore
						dati = new ArrayList();
						dati.add(new RigaDocumentoItemPdf(cols_DDT_[0], currentDescRigaRagg, PDF_frow));
						dati.add(new RigaDocumentoItemPdf(cols_DDT_[1], " ", PDF_frow, 2));
						riga = inserisciRigaDocumento(dati, 0, riga, l_document, l_pdfCorpo, cellLeadingRow, vec.hasMoreElements());
					}
					desc = row.getDescrizioneRigaDettaglio();
					if (!row.getNotaRigaDocumento().isEmpty()) {
						desc += " " + row.getNotaRigaDocumento();
					}
					dati = new ArrayList();
					dati.add(new RigaDocumentoItemPdf(cols_DDT_[0], desc, PDF_frow));
					dati.add(new RigaDocumentoItemPdf(cols_DDT_[1], nf.format(quantita), PDF_frow, 2));
					riga = inserisciRigaDocumento(dati, 0, riga, l_document, l_pdfCorpo, cellLeadingRow, vec.hasMoreElements());
				}
				else {
					desc = row.getDescrizioneRigaCompleta();
					if (!row.getNotaRigaDocumento().isEmpty()) {
						desc += " " + row.getNotaRigaDocumento();
					}
					dati = new ArrayList();
					dati.add(new RigaDocumentoItemPdf(cols_DDT_[0], desc, PDF_frow));
					dati.add(new RigaDocumentoItemPdf(cols_DDT_[1], nf.format(quantita), PDF_frow, 2));
					riga = inserisciRigaDocumento(dati, 0, riga, l_document, l_pdfCorpo, cellLeadingRow, vec.hasMoreElements());
				}
			}
			// nota in fondo al corpo
			if (getDocPosizioneNota() == 1 && !s_note.isEmpty()) {
				riga = inserisciRigaDocumento(alNote, 0, riga, l_document, l_pdfCorpo, cellLeadingRow, vec.hasMoreElements());
			}
			// riempie la pagina con righe vuote
			if (righePerPagina - riga > 0) {
				riga = inserisciRigheVuote(righePerPagina - riga, cols_DDT_, riga, l_document, l_pdfCorpo, cellLeadingRow);
			}
		} catch (Exception e) {
			handleDebug(e);
		}
	}

	protected void creaDocumentoIntestazioneCorpoDDT(Table l_pdfCorpo) {
		final int cellLeading = 8;
		try {
			Cell cell = new Cell();
			cell.addElement(new Chunk("DESCRIZIONE", PdfFontFactory.PDF_fPiccolissimo));
			cell.setVerticalAlignment(Table.ALIGN_TOP);
			cell.setHorizontalAlignment(Table.ALIGN_CENTER);
			cell.setLeading(cellLeading);
			cell.setBackgroundColor(Color.lightGray);
			cell.setColspan(cols_DDT_[0]);
			l_pdfCorpo.addCell(cell);
			///////////////
			cell = new Cell();
			cell.addElement(new Chunk("QUAN.", PdfFontFactory.PDF_fPiccolissimo));
			cell.setVerticalAlignment(Table.ALIGN_TOP);
			cell.setHorizontalAlignment(Table.ALIGN_CENTER);
			cell.setLeading(cellLeading);
			cell.setBackgroundColor(Color.lightGray);
			cell.setColspan(cols_DDT_[1]);
			l_pdfCorpo.addCell(cell);
		} catch (Exception e) {
			handleDebug(e);
		}
	}

	/**
	 * Crea intestazione corpo documento fattura semplice
	 * @param l_pdfCorpo
	 */
	protected void creaDocumentoIntestazioneCorpoFtSemplice(Table l_pdfCorpo) {
		final int cellLeading = 8;
		try {
			Cell cell = new Cell();
			cell.addElement(new Chunk("DESCRIZIONE", PdfFontFactory.PDF_fPiccolissimo));
			cell.setVerticalAlignment(Table.ALIGN_TOP);
			cell.setHorizontalAlignment(Table.ALIGN_CENTER);
			cell.setLeading(cellLeading);
			cell.setBackgroundColor(Color.lightGray);
			// The description header spans the first four columns (33), so the header row lines up
			// with IMPORTO (4) and IVA (3).
			cell.setColspan(cols_FT_STD_[0] + cols_FT_STD_[1] + cols_FT_STD_[2] + cols_FT_STD_[3]);
			l_pdfCorpo.addCell(cell);
			///////////////
			cell = new Cell(new Chunk("IMPORTO", PdfFontFactory.PDF_fPiccolissimo));
			cell.setVerticalAlignment(Table.ALIGN_TOP);
			cell.setHorizontalAlignment(Table.ALIGN_CENTER);
			cell.setLeading(cellLeading);
			cell.setBackgroundColor(Color.lightGray);
			cell.setColspan(cols_FT_STD_[4]);
			l_pdfCorpo.addCell(cell);
			///////////////
			cell = new Cell(new Chunk("IVA", PdfFontFactory.PDF_fPiccolissimo));
			cell.setVerticalAlignment(Table.ALIGN_TOP);
			cell.setHorizontalAlignment(Table.ALIGN_CENTER);
			cell.setLeading(cellLeading);
			cell.setBackgroundColor(Color.lightGray);
			cell.setColspan(cols_FT_STD_[5]);
			l_pdfCorpo.addCell(cell);
		} catch (Exception e) {
			handleDebug(e);
		}
	}

	/**
	 * Inserisce il footer del ddt con le caselle per le firme
	 * @param l_pdfCorpo
	 * @param isUltimaPagina
	 */
	protected void creaDocumentoFooterDDTFirme(Table l_pdfCorpo, boolean isUltimaPagina) {
		try {
			int cellLeading = 8;
			getNf();
			Cell cell = new Cell();
			// The legal notice appears only on the last page. Other pages get a placeholder chunk,
			// so the cell still has content.
			if (isUltimaPagina) cell.add(new Chunk("Pregasi controllare bene l'esatta intestazione del documento e della partita iva. In caso di errata intestazione non ci terremo responsabili in solido come previsto dall'art. 41 DPR 28/10/72 rif 833", PdfFontFactory.PDF_fPiccolissimo));
			else cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));
			cell.setVerticalAlignment(Table.ALIGN_TOP);
			cell.setHorizontalAlignment(Table.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setBackgroundColor(Color.lightGray);
			cell.setColspan(20);
			cell.setRowspan(1);
			l_pdfCorpo.addCell(cell);
			cell = new Cell(new Chunk("DATA E ORA TRASP.\n", PdfFontFactory.PDF_fPiccolissimo));
			// The placeholder chunk under each label leaves room for the handwritten entry.
			cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));
			cell.setVerticalAlignment(Table.ALIGN_TOP);
			cell.setHorizontalAlignment(Table.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setColspan(6);
			cell.setRowspan(1);
			l_pdfCorpo.addCell(cell);
			cell = new Cell(new Chunk("FIRMA CONDUCENTE\n", PdfFontFactory.PDF_fPiccolissimo));
			cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));
			cell.setVerticalAlignment(Table.ALIGN_TOP);
			cell.setHorizontalAlignment(Table.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setColspan(7);
			cell.setRowspan(1);
			l_pdfCorpo.addCell(cell);
			cell = new Cell(new Chunk("FIRMA DESTINATARIO\n", PdfFontFactory.PDF_fPiccolissimo));
			cell.add(new Chunk("_", PdfFontFactory.PDF_fMedioBianco));
			cell.setVerticalAlignment(Table.ALIGN_TOP);
			cell.setHorizontalAlignment(Table.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setColspan(7);
			cell.setRowspan(1);
			l_pdfCorpo.addCell(cell);
		} catch (Exception e) {
			handleDebug(e, 2);
		}
	}

}
