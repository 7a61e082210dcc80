package com.ralvitra.contab;
import com.ralvitra.common.CrontabInterface;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.db.WcString;
import com.ralvitra.fattele.FEDatiTrasportoInterface;
import com.ralvitra.fattele.FatturaElettronicaInterface;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Vectumerator;
import com.lowagie.text.Cell;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.Table;

import java.awt.Color;
import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Document entity that also lays its own rows out into iText tables for the PDF; the row-layout
 * methods return the updated row counter, so callers must carry the returned riga forward.
 */
public class Documento extends _ContabAdapter implements Serializable
,AddImgInterface
,DocumentoInterface
,CrontabInterface
,FatturaElettronicaInterface
,FEDatiTrasportoInterface
{

	/**
	 * Word-wraps the description into lines of about maxCharLength characters and adds one table
	 * row per line. The caller must already have added the leading cells of the first row. The
	 * last line gets neither trailing cells nor a row increment, so the caller completes that row.
	 */
	protected int inserisciDescRigaDocumentoNewOLD(String temp, int riga, int righePerPagina, Document l_document, Table pdfcorpo, int cellLeading, int maxCharLength, int numColonneDesc, int[] numColonneBefore, int[] numColonneAfter, Font theFont, boolean hasMoreRow)
	{
		String indent = "";
		boolean debug = false;

		if (this.getTipoDocumento().getIndentNuovaRiga()>0)
		{
			// Precondition: getIndentNuovaRiga must not exceed the length of this blank literal,
			// or substring throws outside the try.
			indent = "                                                                                                                                                                                                                                                                                                                                                                                                                ";
			indent = indent.substring(0,(int)this.getTipoDocumento().getIndentNuovaRiga());
		}
		int rows = 0;
		// temp must not be null; a NullPointerException here is not caught.
		temp = temp.trim();
		// The HTML entity is turned into the real euro sign so the PDF prints the glyph.
		temp = temp.replace("&euro;", "€");

		int bordi = 0;
		java.awt.Color colore = Color.black;
		long bordoColonne = this.getTipoDocumento().getFlgBordoColonna();
		long bordoRighe = this.getTipoDocumento().getFlgBordoRiga();
		String coloreBordo = this.getTipoDocumento().getColoreBordoInterno();

		// Each newline is followed by a space before tokenizing, so the newline stays attached to
		// the end of the preceding token and endsWith("\n") marks a forced line break.
		try
		{
			// Linearizzo \n
			StringTokenizer st = new StringTokenizer(temp.replaceAll("\n", "\n "), " ");

			StringBuffer currentLine = new StringBuffer();
			String desc = "";
			while (st.hasMoreTokens())
			{
				// This branch runs when an overflowing token that itself ended in a newline opened
				// the line; the line is flushed as-is without consuming a token.
				if (currentLine.toString().endsWith("\n"))
				{
					desc = currentLine.toString().replaceAll("\n", "");
					currentLine = new StringBuffer();
				}
				else
				{
					String token = st.nextToken();

					// The joining space is not counted, so a line can reach maxCharLength+1
					// characters. With a max of 10, "abcd" plus "efghij" gives 4+6=10, which is
					// not over, and "abcd efghij" has 11 characters. A single word longer than the
					// max is never split.
					if (currentLine.length() + token.length() > maxCharLength)
					{
						desc = currentLine.toString();
						currentLine = new StringBuffer(token);
					}
					else
					{
						if (currentLine.length() > 0)
						{
							currentLine.append(" ");
						}
						currentLine.append(token);
						if (token.endsWith("\n") || !st.hasMoreTokens())
						{
							desc = currentLine.toString().replaceAll("\n", "");
							currentLine = new StringBuffer();
						}
					}

				}

				if (desc.length() > 0)
				{
					if (rows > 0)
					{
						desc = indent + desc;
					}

					// moreDesc is true while text remains. It gates the trailing cells and the row
					// increment, and it is passed to settaBordiEColori for this row.
					boolean moreDesc = currentLine.length() > 0 || st.hasMoreTokens() ? true:false;

					// Continuation rows need their own leading filler cells so the description
					// column stays aligned.
					if (rows > 0)
					{
						// Aggiungo le eventuali celle iniziali!
						for(int i=0;i<numColonneBefore.length;i++)
						{
							Cell cell = new Cell();
							cell.setVerticalAlignment(4);
							cell.setLeading(cellLeading);
							settaBordiEColori(cell, bordoColonne, bordoRighe,moreDesc,coloreBordo);
							cell.setMaxLines(1);
							cell.setColspan(numColonneBefore[i]);
							pdfcorpo.addCell(cell);
						}
					}

					if (debug){
						desc = riga + "/" + righePerPagina +" " + desc;
					}

					Cell cell;
					if (desc.isEmpty()){
						desc = ".";
						cell = new Cell(new Chunk(desc,theFont));
					}
					else{
						cell = new Cell(new Chunk(desc,theFont));
					}
					cell.setVerticalAlignment(4);
					cell.setHorizontalAlignment(0);
					cell.setLeading(cellLeading);
					settaBordiEColori(cell, bordoColonne, bordoRighe,moreDesc,coloreBordo);
					cell.setColspan(numColonneDesc);
					pdfcorpo.addCell(cell);

					// Trailing fillers and the row increment happen only for lines that are
					// followed by another line of the same description.
					if (moreDesc)
					{
						// Aggiungo le eventuali celle finali!
						for(int i=0;i<numColonneAfter.length;i++)
						{
							cell = new Cell();
							cell.setVerticalAlignment(4);
							cell.setLeading(cellLeading);
							settaBordiEColori(cell, bordoColonne, bordoRighe,moreDesc,coloreBordo);
							cell.setMaxLines(1);
							cell.setColspan(numColonneAfter[i]);
							pdfcorpo.addCell(cell);
						}

						riga = incrementaNumRighe(riga, righePerPagina, l_document, pdfcorpo, hasMoreRow);
					}

					// desc is cleared so the next pass does not emit the same line again.
					desc = "";
					rows++;

				}
			}


			// A word that overflowed the previous line is still here when the tokens run out. It
			// becomes the final line, which, like the last line inside the loop, gets no trailing
			// cells or increment.
			if (currentLine.length() > 0) {
				String descrizione = currentLine.toString();

				if (rows > 0) {
					descrizione = indent	+ descrizione;
					for(int i=0;i<numColonneBefore.length;i++)						{
						Cell cell = new Cell();
						cell.setVerticalAlignment(4);
						cell.setLeading(cellLeading);
						settaBordiEColori(cell, bordoColonne, bordoRighe,false,coloreBordo);
						cell.setMaxLines(1);
						cell.setColspan(numColonneBefore[i]);
						pdfcorpo.addCell(cell);
					}
				}

				if (debug)
				{
					descrizione = riga + "/" + righePerPagina + " " + descrizione;
				}
				Cell cell = new Cell(new Chunk(descrizione, theFont));
				cell.setVerticalAlignment(4);
				cell.setHorizontalAlignment(0);
				cell.setLeading(cellLeading);
				settaBordiEColori(cell, bordoColonne, bordoRighe,false,coloreBordo);
				cell.setColspan(numColonneDesc);
				pdfcorpo.addCell(cell);

			}

			return riga;

		}
		catch (Exception e)
		{
			handleDebug(e);
		}
		return riga;
	}

	/**
	 * Same layout as above, but the splitting is done by convertStringToMultiline. An empty list
	 * adds no cells and returns riga unchanged.
	 */
	protected int inserisciDescRigaDocumentoNew(String temp, int riga, int righePerPagina, Document l_document, Table pdfcorpo, int cellLeading, int maxCharLength, int numColonneDesc, int[] numColonneBefore, int[] numColonneAfter, Font theFont, boolean hasMoreRow)
	{
		String indent = "";
		boolean debug = false;

		if (this.getTipoDocumento().getIndentNuovaRiga()>0)
		{
			indent = "                                                                                                                                                                                                                                                                                                                                                                                                                ";
			indent = indent.substring(0,(int)this.getTipoDocumento().getIndentNuovaRiga());
		}
		int rows = 0;
		temp = temp.trim();
		temp = temp.replace("&euro;", "€");

		int bordi = 0;
		java.awt.Color colore = Color.black;
		long bordoColonne = this.getTipoDocumento().getFlgBordoColonna();
		long bordoRighe = this.getTipoDocumento().getFlgBordoRiga();
		String coloreBordo = this.getTipoDocumento().getColoreBordoInterno();

		try
		{
			ArrayList<String> res = convertStringToMultiline(temp, maxCharLength);

			for(int j=0;j<res.size();j++)
			{
				String desc = res.get(j);

				if (rows > 0)
				{
					desc = indent + desc;
				}

				boolean moreDesc = (j+1)<res.size() ? true:false;

				if (rows > 0)
				{
					// Aggiungo le eventuali celle iniziali!
					for(int i=0;i<numColonneBefore.length;i++)
					{
						Cell cell = new Cell();
						cell.setVerticalAlignment(4);
						cell.setLeading(cellLeading);
						settaBordiEColori(cell, bordoColonne, bordoRighe,moreDesc,coloreBordo);
						cell.setMaxLines(1);
						cell.setColspan(numColonneBefore[i]);
						pdfcorpo.addCell(cell);
					}
				}

				if (debug){
					desc = riga + "/" + righePerPagina +" " + desc;
				}

				Cell cell;
				// An empty line still gets a "." chunk, the same placeholder inserisciRigheVuote
				// prints.
				if (desc.isEmpty()){
					desc = ".";
					cell = new Cell(new Chunk(desc,theFont));
				}
				else{
					cell = new Cell(new Chunk(desc,theFont));
				}
				cell.setVerticalAlignment(4);
				cell.setHorizontalAlignment(0);
				cell.setLeading(cellLeading);
				settaBordiEColori(cell, bordoColonne, bordoRighe,moreDesc,coloreBordo);
				cell.setColspan(numColonneDesc);
				pdfcorpo.addCell(cell);

				if (moreDesc)
				{
					// Aggiungo le eventuali celle finali!
					for(int i=0;i<numColonneAfter.length;i++)
					{
						cell = new Cell();
						cell.setVerticalAlignment(4);
						cell.setLeading(cellLeading);
						settaBordiEColori(cell, bordoColonne, bordoRighe,moreDesc,coloreBordo);
						cell.setMaxLines(1);
						cell.setColspan(numColonneAfter[i]);
						pdfcorpo.addCell(cell);
					}

					riga = incrementaNumRighe(riga, righePerPagina, l_document, pdfcorpo, hasMoreRow);
				}

				rows++;

			}

			return riga;

		}
		catch (Exception e)
		{
			handleDebug(e);
		}
		return riga;
	}

	/**
	 * Writes a whole multi-line row. The idColDesc column is wrapped, and every other column of
	 * dati is printed on only one line. Unlike the description methods, every line, including the
	 * last, fills all columns and advances riga. dati.get(idColDesc).getDesc() must not be null,
	 * since the replace below sits outside the try.
	 */
	protected int inserisciNotaDocumento(
	ArrayList<RigaDocumentoItemPdf> dati
	, int idColDesc
	, int riga
	, Document l_document
	, Table pdfcorpo
	, int cellLeading
	, boolean hasMoreRow
	)
	{
		String indent = "";
		boolean debug = false;

		if (getTipoDocumento().getIndentNuovaRiga()>0)
		{
			indent = "                                                                                                                                                                                                                                                                                                                                                                                                                ";
			indent = indent.substring(0,(int)getTipoDocumento().getIndentNuovaRiga());
		}

		int righePerPagina = (int)getTipoDocumento().getRighePerPagina();
		int maxCharLength = (int)getTipoDocumento().getMaxCarDesc();
		// A maxCarDesc of 0 means it is not set; 35 characters are used.
		if (maxCharLength == 0){
			maxCharLength = 35;
		}

		String temp = dati.get(idColDesc).getDesc();
		temp = temp.replace("&euro;", "€");

		int bordi = 0;
		java.awt.Color colore = Color.black;
		long bordoColonne = getTipoDocumento().getFlgBordoColonna();
		long bordoRighe = getTipoDocumento().getFlgBordoRiga();
		String coloreBordo = getTipoDocumento().getColoreBordoInterno();

		// A flgAllineamentoRiga of 0 puts the other columns' values on the first line. Any other
		// value puts them on the last line.
		boolean allineamentoInAlto = getTipoDocumento().getFlgAllineamentoRiga()==0;

		try {

			ArrayList<String> righeDescrizione = convertStringToMultiline(temp, maxCharLength);

			int allineamentoInAltoVal = 0;
			// With 3 lines this is 2, so bottom alignment prints the values on the third line.
			// With one line both indexes are 0.
			int allineamentoIBassoVal = righeDescrizione.size()-1;

			for(int row=0;row<righeDescrizione.size();row++)
			{

				String desc = righeDescrizione.get(row);

				if (row > 0)
				{
					desc = indent + desc;
				}

				boolean moreDesc = (row+1)<righeDescrizione.size() ? true:false;

				for(int col=0;col<dati.size();col++)
				{
					Cell cell;
					
					// Aggiungo i dati delle colonne
					if ( allineamentoInAlto )
					{
						if ( row!=allineamentoInAltoVal && col!=idColDesc)
						{
							cell = new Cell(new Chunk("", dati.get(col).getPdfFont()));
						}
						else
						{
							if ( col==idColDesc)
							{
								cell = new Cell(new Chunk(desc, dati.get(col).getPdfFont()));
							}
							else
							{
								cell = new Cell(new Chunk(dati.get(col).getDesc(), dati.get(col).getPdfFont()));
							}
						}
						
					}
					else
					{
						if ( row!=allineamentoIBassoVal && col!=idColDesc)
						{
							cell = new Cell(new Chunk("", dati.get(col).getPdfFont()));
						}
						else
						{
							if ( col==idColDesc)
							{
								cell = new Cell(new Chunk(desc, dati.get(col).getPdfFont()));
							}
							else
							{
								cell = new Cell(new Chunk(dati.get(col).getDesc(), dati.get(col).getPdfFont()));
							}
						}
						
					}
					
					cell.setVerticalAlignment(4);
					cell.setLeading(cellLeading);
					settaBordiEColori(cell, bordoColonne, bordoRighe,moreDesc,coloreBordo);
					// One line per cell, because wrapping is already done here and not by the
					// table.
					cell.setMaxLines(1);
					cell.setColspan(dati.get(col).getColSpan());
					pdfcorpo.addCell(cell);

				}

				riga = incrementaNumRighe(riga, righePerPagina, l_document, pdfcorpo, hasMoreRow);

			}

			return riga;
		}
		catch (Exception e)
		{
			handleDebug(e);
		}
		return riga;
	}

	/**
	 * Pads the table with nRighe rows whose only text is a "." in white, so the rows take space
	 * but show nothing on a white background. An nRighe of 0 or less adds nothing.
	 */
	protected int inserisciRigheVuote(
	int nRighe
	, int[] colsDocumento_
	, int riga
	, Document l_document
	, Table l_pdfCorpo
	, int cellLeadingRow) {

		Font PDF_frow = getTipoDocumento().getPdfFontRow();
		// The font size is taken from the row font so the padded rows match the height of normal
		// rows.
		Font PDF_frowBianco = new Font(Font.HELVETICA, PDF_frow.getSize(), Font.BOLD, Color.white);

		ArrayList<RigaDocumentoItemPdf> alNote = RigaDocumentoItemPdf.getArrayListNota(
		".", 0, colsDocumento_, PDF_frowBianco);

		for (int i = 0; i < nRighe; i++) {
			riga = inserisciRigaDocumento(
							alNote	//dati
						, 0	//idColDesc
						, riga		//riga
						, l_document	//l_document
						,  l_pdfCorpo	//pdfcorpo
						, cellLeadingRow	//cellLeading
						, false	//hasMoreRow
						);
		}

		return riga;
	}

	/**
	 * Builds the padding rows cell by cell: column 0 gets the white "." and the other columns get
	 * empty chunks. The last row passes false as hasMoreRow.
	 */
	protected int inserisciRigheVuoteOLD(int nRighe, int[] colSpan, int riga, Document l_document, Table pdfcorpo, int cellLeading)
	{
		String indent = "";
		boolean debug = false;

		if (this.getTipoDocumento().getIndentNuovaRiga()>0)
		{
			indent = "                                                                                                                                                                                                                                                                                                                                                                                                                ";
			indent = indent.substring(0,(int)this.getTipoDocumento().getIndentNuovaRiga());
		}

		int righePerPagina = (int)this.getTipoDocumento().getRighePerPagina();
		int maxCharLength = (int)this.getTipoDocumento().getMaxCarDesc();
		if (maxCharLength == 0)
		{
			maxCharLength = 35;
		}

		long bordoColonne = this.getTipoDocumento().getFlgBordoColonna();
		long bordoRighe = this.getTipoDocumento().getFlgBordoRiga();
		String coloreBordo = this.getTipoDocumento().getColoreBordoInterno();

		boolean allineamentoInAlto = this.getTipoDocumento().getFlgAllineamentoRiga()==0;

		Font PDF_frow = this.getTipoDocumento().getPdfFontRow();
		Font PDF_frowBianco = new Font(Font.HELVETICA,PDF_frow.getSize(),Font.BOLD,Color.white);
		try {

			for(int row=0;row<nRighe;row++)
			{

				boolean moreDesc = (row+1)<nRighe ? true:false;

				for(int col=0;col<colSpan.length;col++)
				{
					Cell cell;

					if (col==0)
					{
						cell = new Cell(new Chunk(".",PDF_frowBianco));
					}
					else
					{
						cell = new Cell(new Chunk("",PDF_frowBianco));
					}

					cell.setVerticalAlignment(4);
					cell.setLeading(cellLeading);
					settaBordiEColori(cell, bordoColonne, bordoRighe,moreDesc,coloreBordo);
					cell.setMaxLines(1);
					cell.setColspan(colSpan[col]);
					pdfcorpo.addCell(cell);

				}

				riga = incrementaNumRighe(riga, righePerPagina, l_document, pdfcorpo, moreDesc);

			}

			return riga;
		}
		catch (Exception e)
		{
			handleDebug(e);
		}
		return riga;
	}

	/**
	 * When the OTTIMIZZO parameter is 1, paging is pushed into the SQL LIMIT. Otherwise the full
	 * query goes to findRows together with the page arguments.
	 */
	public Vectumerator<Documento> findByCROld (DocumentoCR CR,int pageNumber,int pageRows)
	{
		boolean flgOttimizzo = getParm("OTTIMIZZO").getNumero()==1.0;
		// These criteria always disable the LIMIT path.
		if (
		 	CR.getId_contatore()!=0 ||
		 	CR.getFlgTipologia()>=0 ||
		 	CR.getFlgSlip()>0 ||
		 	CR.getId_tipo()!=0
		 ){flgOttimizzo = false;};

		StringBuffer s_Sql_Find = new StringBuffer("select distinct  A.* from DOCUMENTO AS A ");

		// Per le tipologie 1 e 2 dei fornitori si ordina per dataRiferimento
		String s_Sql_Order;
		// Supplier documents of tipologia 1 or 2 sort by dataRiferimento, and all others by
		// dataDocumento. id_esercizio and progDocumento order documents that share a date.
		// flgOrderBy 1 means ascending, and any other value means descending.
		// getFlgClienteFornitore must not return null.
		if (
		((CR.getTipoDocumento().getFlgClienteFornitore()).equals("F"))
		&&
		((CR.getTipoDocumento().getFlgTipologia() == 1L)
		||
		(CR.getTipoDocumento().getFlgTipologia() == 2L)
		)
		)
		{
			if (CR.getFlgOrderBy()==1L)
			{
				s_Sql_Order = " order by A.dataRiferimento asc, A.id_esercizio asc, A.progDocumento asc";
			}
			else
			{
				s_Sql_Order = " order by A.dataRiferimento desc, A.id_esercizio desc, A.progDocumento desc";
			}
		}
		else
		{
			if (CR.getFlgOrderBy()==1L)
			{
				s_Sql_Order = " order by A.dataDocumento asc, A.id_esercizio asc, A.progDocumento asc";
			}
			else
			{
				s_Sql_Order = " order by A.dataDocumento desc, A.id_esercizio desc, A.progDocumento desc";
			}
		}
		WcString wc = new WcString();

		findByCRCreateWC(CR, s_Sql_Find, wc);

		try {		

			PreparedStatement stmt;

			if ((pageNumber != 0 || pageRows != 0) && flgOttimizzo)
			{
				// If pageRows is set with pageNumber 0, page 1 is used. For page 3 with 20 rows
				// per page, start is 40.
				if (pageNumber==0){
					pageNumber=1;
				}
				// Ottimizzo la ricerca...
				int start = (pageNumber - 1) * pageRows;
				int stop = start + pageRows;
				stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order + " limit "+start+","+stop);				

			}
			else
			{
				stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			}
	
			// createStmt deve utilizzare gli stessi comandi di createWC in ordine ed in contenuto
			findByCRCreateStmtDate(CR, stmt);

			// The statement already returns only the page, so reading starts at row 1. The page
			// number and the total, from a separate count query, are set afterwards for the paging
			// controls.
			if ((pageNumber != 0 || pageRows != 0) && flgOttimizzo)
			{
				Vectumerator vec = findRows(stmt, 1, pageRows);
				vec.setPageNumber(pageNumber);			
				vec.setTotNumberOfRecords(findByCRTotRecord(CR));
				return vec;
			}
			else
			{
				return findRows(stmt, pageNumber, pageRows);
			}

		}
		catch (SQLException e)
		{
			handleDebug(e);
			// On SQL errors the shared empty result is returned, never null.
			return AB_EMPTY_VECTUMERATOR;
		}
	}



	/**
	 * Unsaved documents (id 0) weigh 0 without running a query.
	 */
	public double getPesoKg()
	{
		if (this.getId_documento()==0){
			return 0;
		}
		else
		{
			RigaDocumento rigaDocumento = new RigaDocumento(getApFull());
			return rigaDocumento.getPesoKgByDocumento(this.getId_documento());
		}
	}

	/**
	 * Totals imponibileTotale for each combination of agent, commercial manager and their
	 * percentages. Only document types with flgTipologia 1 are counted, within the optional date
	 * range. The same agent with different percentages gives separate rows.
	 */
	public Vectumerator<Documento> findByAgenti(DocumentoCR CR)
	{
		String s_Sql_Find = "SELECT A.id_agente, A.percAgente, A.id_respCommerciale, A.percRespCommerciale, SUM(A.imponibileTotale) AS imponibileTotale "
		+ " FROM DOCUMENTO AS A INNER JOIN TIPO_DOCUMENTO AS B ON A.id_tipoDocumento = B.id_tipoDocumento ";
		String s_Sql_Group = " GROUP BY A.id_agente, A.percAgente, A.id_respCommerciale, A.percRespCommerciale ";
		String s_Sql_Order = " ORDER BY A.id_agente, A.id_respCommerciale ";
		WcString wc = new WcString();
		wc.addWc(" B.flgTipologia = 1");

		if (CR.getDataDocumentoDa() != null){
			wc.addWc(" A.dataDocumento >= ? ");
		}
		if (CR.getDataDocumentoA() != null){
			wc.addWc(" A.dataDocumento <= ? ");
		}	
		
		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Group + s_Sql_Order);
			// Parameter indexes follow the order in which the placeholders were added above. If
			// only the end date is set, it binds to index 1.
			int i = 1;
			if (CR.getDataDocumentoDa() != null){
				stmt.setDate(i, CR.getDataDocumentoDa());
				i++;
			}
			if (CR.getDataDocumentoA() != null){
				stmt.setDate(i, CR.getDataDocumentoA());
			}	
			
			return findRows(stmt, 0, 0);
		}
		catch (SQLException e)
		{
			handleDebug(e);
			return AB_EMPTY_VECTUMERATOR;
		}

	}

	
}
