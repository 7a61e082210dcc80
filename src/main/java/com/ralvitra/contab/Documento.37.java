package com.ralvitra.contab;
import com.ralvitra.art.ArticoloArticoloComponente;
import com.ralvitra.common.CrontabInterface;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.db.ResParm;
import com.ralvitra.fattele.FEDatiTrasportoInterface;
import com.ralvitra.fattele.FatturaElettronicaInterface;
import com.ralvitra.util.PdfFontFactory;
import com.ralvitra.util.SimpleDateFormat;
import com.ralvitra.util.Vectumerator;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.Barcode128;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;
import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.sql.Date;

public class Documento extends _ContabAdapter implements Serializable,
		AddImgInterface, DocumentoInterface, CrontabInterface,
		FatturaElettronicaInterface, FEDatiTrasportoInterface {


	/**
	 * Checks that a yarn row can be booked, then saves it under doc. Returns the first failing
	 * check, or the save result appended to a successful ResParm. Because the method is static
	 * synchronized, concurrent calls in this JVM cannot interleave their checks and saves.
	 */
	public static final synchronized ResParm addRigaDocumentoFilato(
			DocumentoInterface doc, RigaDocumento row) {

		ResParm rp = doc.checkEMSTA();
		if (!rp.getStatus()) {
			return new ResParm(
					false,
					"ATTENZIONE! Tentativo di aggiungere una riga documento: "
							+ rp.getMsg());
		}

		RigaDocumento RD = new RigaDocumento(doc.getApFull());
		// DISPONIBILITA' DEL FILATO SUL MAGAZZINO DI PARTENZA
		double l_quantitaDisponibileMagPartenza = 0;
		// DISPONIBILITA' DEL SERIALE SU TUTTI I MAGAZZINI INTERNI ED ESTERNI
		double l_quantitaDisponibileTuttiMagazziniInterniEsterni = 0;
		// CONTROLLO DELLA DISPONIBILITA' SUI MAGAZZINI INTERNI PER VALIDARE LA
		// PRENOTAZIONE DI MATERIALE DA IMBALLARE O MACCHINATO
		double l_quantitaDisponibileMagazziniInterni = 0;

		// The warehouses come from the row's own document, not from doc, whose id is only applied
		// just before saving.
		long l_id_magFisicoPartenza = row.getDocumento().getId_magFisicoPartenza();
		long l_id_magFisicoArrivo = row.getDocumento().getId_magFisicoArrivo();

		rp = new ResParm(true);
		RigaDocumento rowOnDb = new RigaDocumento(doc.getApFull());
		// VERIFICO L'ESISTENZA DI UN'EVENTIALE RIGA GIA' SALVATA AL FINE DI
		// DECIDERE SE ESEGUIRE IL CONTROLLO DEL FILATO ESISTENTE
		rowOnDb.findByPrimaryKey(row.getId_rigaDocumento());
		// DBState 1 means the row is already stored, so this is an edit. If the yarn colour or the
		// serial has changed, the stored row is deleted first, and a failed delete stops
		// everything before any check runs.
		if (rowOnDb.getDBState() == 1) {
			// SE IL FILATO O IL SERIALE DELLE RIGHE SONO DIVERSI ELIMINO L'ANTERIORE
			if (
			(rowOnDb.getId_articoloFilatoColore() != row
					.getId_articoloFilatoColore()
					|| !rowOnDb.getSeriale().equals(row.getSeriale()))) {
				rp = rowOnDb.delete();
				if (!rp.getStatus()) {
					return rp;
				}
			}
		}

		// CONTROLLO LA DISPONIBILITA' DEI SERIALI SU QUESTO MAGAZZINO SE NELLA
		// RIGA DEL DOCUMENTO VIENE DEFINITO
		if (row.getId_articoloFilatoColore() != 0 && l_id_magFisicoPartenza > 0) {
			RD.findMagFilatoDisponibilitaPuntuale(
					row.getId_articoloFilatoColore(), 0, 0,
					row.getSeriale(), l_id_magFisicoPartenza, 0, 0, "");
			l_quantitaDisponibileMagPartenza += RD.getQuantita();
			// IN CASO DI EDIT DEVO REINTEGRARE LA RIGA ORIGINALE NELLA
			// DISPONIBILITA' DUNQUE DEVO INCREMENTARE MANUALMENTE
			// L_QUANTITADISPONIBILE
			if (rowOnDb.getDBState() == 1) {
				// On an edit, the stored quantity is still counted as taken, so it is added back.
				// For example, with 3 available, 5 stored and 7 requested, the total is 8, which
				// is at least 7, so the row passes.
				l_quantitaDisponibileMagPartenza += rowOnDb.getQuantita();
			}
			// Only warehouse types 1 to 8 are limited, and returns (flgReso 1) skip the check. A
			// shortfall rejects the row.
			if (row.getArticoloFilatoColore().getArticoloFilato().getTipo()
					.getFlgTipoMagazzino() > 0
					&& row.getArticoloFilatoColore().getArticoloFilato()
							.getTipo().getFlgTipoMagazzino() < 9
					&& row.getId_articoloFilatoColore() != 0
					&& l_id_magFisicoPartenza != 0
					&& row.getFlgReso() == 0
					&& l_quantitaDisponibileMagPartenza < row.getQuantita()) {
				rp.setStatus(false);
				rp.setMsg("Attenzione. Tentativo di utilizzare un articolo non disponibile");
				return rp;
			}
		}

		// CONTROLLO LA DISPONIBILITA' SUI MAGAZZINI INTERNI AL NETTO DEGLI
		// IMPEGNI SE SI PARTE DA UN MAGAZZINO INTERNO
		if (row.getId_articoloFilatoColore() != 0
				&& l_id_magFisicoPartenza > 0
				&& (row.getDocumento().getMagFisicoPartenza().getFlgTipo() == 1)
				&& (row.getArticoloFilatoColore().getArticoloFilato()
						.getTipo().getFlgTipoMagazzino() > 0 && row
						.getArticoloFilatoColore().getArticoloFilato().getTipo()
						.getFlgTipoMagazzino() < 9)
				&& row.getId_articoloFilatoColore() != 0
				&& rowOnDb.getDBState() == 0
				&& row.getFlgReso() == 0 && row.getFlgIgnoraPrenotazione()==0) {
			double totArticoliEffettivi = 0;
			if (row.getSeriale().isEmpty()) {
				RD.findMagFilatoDisponibilitaPuntualeMagazziniInterni(
						row.getId_articoloFilatoColore(), 0, 0, null);
				l_quantitaDisponibileMagazziniInterni = RD.getQuantita();
				double totArticoliImpegnati = row.getTotFilatiImpegnati(
						row.getId_articoloFilatoColore(), 0, 0, "");
				totArticoliEffettivi = l_quantitaDisponibileMagazziniInterni
						- totArticoliImpegnati;
			} else {
				// Type 2 (packaging) computes nothing here, so its net stays 0.
				if (row.getArticoloFilatoColore().getArticoloFilato().getTipo()
						.getFlgTipoMagazzino() != 2) {// 2 IMBALLAGGIO: SE SI
														// INSERISCE UN SERIALE
														// PUNTUALE SE QUEL
														// SERIALE PUNTUALE E'
														// GIA' PRENOTATO NON
														// SARA' DISPONIBILE
					// PER UNA DEFINIZIONE
					if (row.getArticoloFilatoColore().getArticoloFilato()
							.getTipo().getFlgTipoMagazzino() == 3) {// 3
																	// MACCHINATO:
																	// SE SI
																	// INSERISCE
																	// UN SERIALE
																	// PUNTUALE
																	// SE QUEL
																	// SERIALE
																	// PUNTUALE
																	// E' GIA'
																	// PRENOTATO
																	// NON SARA'
																	// DISPONIBILE
																	// PER UNA
																	// DEFINIZIONE
																	// QUALSIASI
																	// ALTRO
																	// ARTICOLO
																	// DOVRA'
																	// ESSERE
																	// DISPONIBILE
						RD.findMagFilatoDisponibilitaPuntualeMagazziniInterni(
								row.getId_articoloFilatoColore(), 0, 0, null);
						// Type 3 (machined) subtracts only the commitments on this exact serial.
						// Every other type subtracts all commitments on the yarn colour.
						l_quantitaDisponibileMagazziniInterni = RD.getQuantita();
						double totArticoliImpegnati = row
								.getTotFilatiImpegnati(
										row.getId_articoloFilatoColore(), 0, 0,
										row.getSeriale());
						totArticoliEffettivi = l_quantitaDisponibileMagazziniInterni
								- totArticoliImpegnati;
					} else {
						RD.findMagFilatoDisponibilitaPuntualeMagazziniInterni(
								row.getId_articoloFilatoColore(), 0, 0, null);
						l_quantitaDisponibileMagazziniInterni = RD.getQuantita();
						double totArticoliImpegnati = row
								.getTotFilatiImpegnati(
										row.getId_articoloFilatoColore(), 0, 0,
										"");
						totArticoliEffettivi = l_quantitaDisponibileMagazziniInterni
								- totArticoliImpegnati;
					}
				}
				// A net of zero or less rejects the row. For example, 4 in internal stock with 4
				// committed gives 0, which is a rejection.
				if (totArticoliEffettivi <= 0) {
					rp.setStatus(false);
					rp.setMsg("Attenzione. L'articolo è in magazzino ma non disponibile perchè risulta impegnato. ");
					return rp;
				}
			}
		}

		// CONTROLLO CHE IL SERIALE NON SIA GIA' DISPONIBILE (IN QUALSIASI
		// MAGAZZINO) NEL CASO DI CARICO
		if (l_id_magFisicoArrivo > 0 && (row.getDocumento().getMagFisicoArrivo().getFlgTipo() == 1 || row.getDocumento().getMagFisicoArrivo().getFlgTipo() == 2)
				&& !row.getSeriale().trim().isEmpty()
				&& rowOnDb.getDBState() == 0) {
			RD.findMagFilatoDisponibilitaPuntualeMagazziniInterniEsterni(
					row.getId_articoloFilatoColore(), 0, 0, row.getSeriale(), 0);
			l_quantitaDisponibileTuttiMagazziniInterniEsterni = RD
					.getQuantita();

			if (l_quantitaDisponibileTuttiMagazziniInterniEsterni >= 1) {
				rp.setStatus(false);
				rp.setMsg("Attenzione. Stai inserendo un seriale già caricato in magazzino.");
				return rp;
			}
		}

		// The document id is set only after all checks pass, right before the save.
		row.setId_documento(doc.getId_documento());
		rp.append(row.saveFilato());

		return rp;

	}

	private long flgWwwRichiedeFattura;

	public long getFlgWwwRichiedeFattura() {
		return flgWwwRichiedeFattura;
	}

	public void setFlgWwwRichiedeFattura(long flgWwwRichiedeFattura) {
		this.flgWwwRichiedeFattura = flgWwwRichiedeFattura;
	}

	/**
	 * Builds an A4 sheet of packing labels, one cell per parcel, in a grid read from parameters.
	 * Any exception is printed and swallowed, so the returned stream may be empty or partial.
	 */
	public ByteArrayOutputStream creaPdfEtichettePackingListA4(DocumentoCR CR) {

		long pHMarg = getParm("LABEL_PK_LIST_A4_MARGINE").getNumeroLong();
		int nCol, nRow;

		int cellLeading = 6;
		
		boolean stampaImmagineArticolo = false; //abilitare per la stampa di un'immagine opzionale dell'articolo

		// Step 1: creo il Document
		ByteArrayOutputStream ba = new ByteArrayOutputStream();
		try {
			document = new Document(PageSize.A4, 2, 2, 2, 2);
			writer = PdfWriter.getInstance(document, ba);

			String titoloReport = getNumeroDocumentoCompleto();
			SimpleDateFormat tf = new SimpleDateFormat("HH:mm:ss");
			Date today = getToday();

			titoloReport += ". Stampato il " + getDataFormat().format(today)
					+ " " + tf.format(today);

			document.open();

			int altezzaCod = 40;
			int larghezzaCod = 300;

			PdfContentByte cb = writer.getDirectContent();
			Barcode128 codeBar = new Barcode128();
			codeBar.setCodeType(Barcode128.CODE128);

			long labelNumber = 0;

			// FORMATO DEL PARAMETRO: "COLONNE,RIGHE"
			String dim = getParm("LABEL_PK_LIST_A4_COL_ROW").getTesto();
			// The parameter format is "COLONNE,RIGHE", for example "3,8", which gives 3 columns
			// and 8 rows. A missing comma or a non-number throws and ends in the catch.
			nCol = Integer.parseInt(dim.substring(0, dim.indexOf(',')));
			nRow = Integer.parseInt(dim.substring(dim.indexOf(',') + 1));

			// The height of each label row is the A4 height minus the margin, divided among the
			// rows. For example, (842 - 10) / 8 - 4 = 100 points. Label cells are 4 points shorter
			// than blank cells.
			float fixedHeight = (PageSize.A4.getHeight() - pHMarg) / nRow - 4f;

			pdfPcorpo = new PdfPTable(nCol);

			pdfPcorpo.setWidthPercentage(100);

			Documento doc = new Documento(getApFull());
			doc.findByPrimaryKey(CR.getId_documentoS());

			// STAMPO IL NUMERO DI ETICHETTE VUOTE PRENDENDOLE DAL CR
			if (CR.getBlankLabels() > 0)	{
				PdfPCell cell = new PdfPCell();
				cell.setFixedHeight((PageSize.A4.getHeight() - pHMarg) / nRow);
				cell.setBorder(PdfPCell.NO_BORDER);
				for (int i = 0; i < CR.getBlankLabels(); i++) {
					labelNumber++;
					pdfPcorpo.addCell(cell);
				}
			}

			Vectumerator vec = findByCR(CR, 0, 0);
			long numbOfLabels = 1;
			while (vec.hasMoreElements()) {

				Documento rowDoc = (Documento) vec.nextElement();

				// The print order comes from this document's type, not from rowDoc's.
				int ordineInverso = (getTipoDocumento()
						.getFlgOrdinamentoRigheStampa() == 1) ? 1 : 0;
				Vectumerator<RigaDocumento> vecRighe = rowDoc
						.findRigheDocumento(0, 0, ordineInverso);

				int numColli = 0;
				long numTotColli = 0;

				// A first pass totals the parcels for the "n/total" text. An article with
				// components counts components times quantity, so 3 components at quantity 2 give
				// 6. Fractional quantities are truncated by the long cast.
				while (vecRighe.hasMoreElements()) {
					RigaDocumento rd = vecRighe.nextElement();
					if (rd.getArticolo().hasComponentiArticoli()) {
						Vectumerator<ArticoloArticoloComponente> vecAac = rd
								.getArticolo().getArticoliComponenti();
						numTotColli += (long) vecAac.getTotNumberOfRecords()
								* (long) rd.getQuantita();
					} else {
						numTotColli += (long) rd.getQuantita();
					}
				}

				String sp = "";
				Font pdfTagliando = new Font(Font.TIMES_ROMAN, 12, Font.BOLD);

				// The header chunks use this document's number, customer and destination, and the
				// same chunk objects are added to every label.
				Chunk numDoc = new Chunk(sp 
						+ getTipoDocumento().getDescrizioneStampa() + " "
						+ getNumeroDocumento() + " del "
						+ getDataFormat().format(getDataDocumento()) + "\n",
						PdfFontFactory.PDF_fPiccoloB);

				Chunk nome = new Chunk(sp 
						+ "Spett.le\n" + getClifor().getCognomeNome() + "\n",
						pdfTagliando);
				Chunk destinazione;
				if (getId_destinazioneDiversa() == 0) {
					StringBuilder sb = new StringBuilder(sp);
					sb.append(getClifor().getIndirizzo());
					sb.append(getClifor().getNumeroCivico());
					sb.append("\n");
					sb.append(sp);
					sb.append(getClifor().getCapZona().isEmpty() ? getClifor()
							.getCapComune() : getClifor().getCapZona());
					sb.append(" (");
					sb.append(getClifor().getProvinciaComune());
					sb.append(")");
					sb.append("\n");
					sb.append("__________________________________________\n");
					destinazione = new Chunk(sb.toString(), pdfTagliando);
				} else {
					destinazione = new Chunk(sp 
							+ getDestinazioneDiversa().getPressoDD() + "\n"
							+ sp
							+ getDestinazioneDiversa().getIndirizzoCompleto()
							+ "\n\n", pdfTagliando);
				}

				// The counting pass used up the enumerator, so it is rewound before the printing
				// pass.
				vecRighe.moveFirst();

				while (vecRighe.hasMoreElements()) {

					RigaDocumento row = (RigaDocumento) vecRighe
							.nextElement();

					// SE LA QUANTITA' DI QUESTA RIGA DOCUMENTO E' SUPERIORE A
					// 1 MI RIPETO TANTE VOLTE PER OGNI QUANTITA' INVECE DI
					// STAMPARE UN'UNICA RIGA RIPETUTA
					for (int i = 0; i < row.getQuantita(); i++) {

						if (row.getId_articolo() > 0) {

							String descrizioneArticolo = row.getArticolo()
									.getCodice()
									+ "\n"
									+ sp
									+ row.getArticolo().getNome();
							if (row.getId_articoloVariante() > 0) {
								descrizioneArticolo = row.getArticolo()
										.getCodice()
										+ "\n"
										+ row.getArticoloVariante()
												.getCodiceVariante()
										+ "\n"
										+ sp
										+ row.getArticolo().getNome()
										+ " "
										+ row.getArticoloVariante().getNomeV();
							}
							if (!row.getNotaRigaDocumento().isEmpty()) {
								descrizioneArticolo += ": "
										+ row.getNotaRigaDocumento();
							}

							// Each component prints its own label and counts as its own parcel.
							if (row.getArticolo().hasComponentiArticoli()) {
								Vectumerator<ArticoloArticoloComponente> vecAac = row
										.getArticolo().getArticoliComponenti();

								while (vecAac.hasMoreElements()) {

									numColli++;
									ArticoloArticoloComponente rowAac = (ArticoloArticoloComponente) vecAac
											.nextElement();

									Chunk descrizione = new Chunk(sp 
											+ descrizioneArticolo + "\n" + sp
											+ rowAac.getArticoloComponente()
													.getNome() + "\n",
											PdfFontFactory.PDF_fMedioB);

									Chunk colli = new Chunk(sp 
											+ "Collo " + numColli + "/"
											+ numTotColli + "\n",
											PdfFontFactory.PDF_fMedioB);

									Paragraph p = new Paragraph();

									p.add(numDoc);
									p.add(nome);
									p.add(destinazione);
									p.add(colli);
									p.add(descrizione);

									StringBuilder pv = new StringBuilder();
									if (rowAac.getArticoloComponente()
											.getPesoKg() > 0) {
										pv.append("Peso: Kg "
												+ getNf().format(
														rowAac.getArticoloComponente().getPesoKg()));
										pv.append(" ");
									}
									if (rowAac.getArticoloComponente()
											.getVolumeM3() > 0) {
										pv.append("Volume: mc "
												+ getNf().format(
														rowAac.getArticoloComponente().getVolumeM3()));
									}
									if (pv.length() > 0) {
										p.add(new Chunk(pv.toString(),
												PdfFontFactory.PDF_fMedioB));
									}

									PdfPCell cell = creaPdfEtichettePackingListPreparaIntestazioneCellaA4(fixedHeight);

									cell.addElement(p);

									// The barcode encodes the article code, the variant code and
									// the component code, separated by spaces.
									codeBar.setCode(row.getArticolo()
											.getCodice()
											+ " "
											+ row.getArticoloVariante()
													.getCodiceVariante() + " " + rowAac
											.getArticoloComponente()
											.getCodice());
									Image imgBarcode = codeBar
											.createImageWithBarcode(cb, null,
													null);
									imgBarcode.scaleToFit(larghezzaCod,
											altezzaCod);
									// The negative y offset places the barcode below the text in
									// the cell.
									cell.addElement(new Chunk(imgBarcode, 1f,
											-50f));

									// Image printing is off unless stampaImmagineArticolo is set
									// to true above.
									if (rowAac.getArticoloComponente().isImgExist(1) && stampaImmagineArticolo) {
										Image imgArticolo = Image.getInstance(getDocBase()
												+ rowAac.getArticolo()
														.getPathAttach()
												+ rowAac.getArticoloComponente()
														.getImgFileName(1));
										imgArticolo.scaleToFit(100, 100);
										cell.addElement(new Chunk(imgArticolo,
												2, -imgArticolo
														.getScaledHeight() - 10));
									}

									pdfPcorpo.addCell(cell);
									labelNumber++;
								}

							} else {

								numColli++;

								Chunk descrizione = new Chunk(sp 
										+ descrizioneArticolo + "\n",
										PdfFontFactory.PDF_fMedioB);
								Chunk colli = new Chunk(sp 
										+ "Collo " + numColli + "/"
										+ numTotColli + "\n",
										PdfFontFactory.PDF_fMedioB);

								Paragraph p = new Paragraph();

								p.add(numDoc);
								p.add(nome);
								p.add(destinazione);
								p.add(colli);
								p.add(descrizione);

								StringBuilder pv = new StringBuilder();
								if (row.getArticolo().getPesoKg() > 0) {
									pv.append("Peso: Kg "
											+ getNf().format(
													row.getArticolo()
															.getPesoKg()));
									pv.append(" ");
								}
								if (row.getArticolo().getVolumeM3() > 0) {
									pv.append("Volume: mc "
											+ getNf().format(
													row.getArticolo()
															.getVolumeM3()));
								}
								if (pv.length() > 0) {
									p.add(new Chunk(pv.toString(),
											PdfFontFactory.PDF_fMedioB));
								}

								PdfPCell cell = creaPdfEtichettePackingListPreparaIntestazioneCellaA4(fixedHeight);

								cell.addElement(p);

								codeBar.setCode(row.getArticolo().getCodice()
										+ " "
										+ row.getArticoloVariante()
												.getCodiceVariante());
								Image imgBarcode = codeBar
										.createImageWithBarcode(cb, null, null);
								imgBarcode.scaleToFit(larghezzaCod, altezzaCod);
								cell.addElement(new Chunk(imgBarcode, 1f, -50f));

								if (row.getArticoloVariante().isImgExist(1) && stampaImmagineArticolo) {
									Image imgArticolo = Image.getInstance(getDocBase()
											+ row.getArticoloVariante()
													.getPathAttach()
											+ row.getArticoloVariante()
													.getImgFileName(1));
									imgArticolo.scaleToFit(100, 100);
									cell.addElement(new Chunk(imgArticolo, 10,
											-imgArticolo.getScaledHeight() - 50));
								}

								pdfPcorpo.addCell(cell);
								labelNumber++;
							}

						} else {

							String descrizioneArticolo = row
									.getDescrizioneRigaCompleta();

							numColli++;

							Chunk descrizione = new Chunk(sp 
									+ descrizioneArticolo + "\n",
									PdfFontFactory.PDF_fMedioB);
							Chunk colli = new Chunk(sp 
									+ "Collo " + numColli + "/" + numTotColli
									+ "\n", PdfFontFactory.PDF_fMedioB);

							Paragraph p = new Paragraph();

							p.add(numDoc);
							p.add(nome);
							p.add(destinazione);
							p.add(colli);
							p.add(descrizione);

							PdfPCell cell = creaPdfEtichettePackingListPreparaIntestazioneCellaA4(fixedHeight);

							cell.addElement(p);

							pdfPcorpo.addCell(cell);
							labelNumber++;
						}
					}
				}

				// Pads the last table row with empty cells, because PdfPTable does not render an
				// incomplete final row. For example, 3 columns and 7 labels give 2 blanks. An
				// exact multiple gives nCol, and the check below skips it.
				long numberBlankCell = nCol - (labelNumber % nCol);

				// COMPLETO L'ULTIMA RIGA DELLA TABELLA CON CELLE VUOTE
				PdfPCell cell = new PdfPCell();
				cell.setFixedHeight((PageSize.A4.getHeight() - pHMarg) / nRow);
				cell.setBorder(PdfPCell.NO_BORDER);
				if (numberBlankCell != nCol) {
					for (int i = 0; i < numberBlankCell; i++) {
						pdfPcorpo.addCell(cell);
					}
				}
				document.add(pdfPcorpo);
				document.close();
				document = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return ba;
	}

	/**
	 * Builds a single label cell sized like the A4 grid, using a fixed 2-point margin. It always
	 * returns 1.
	 */
	public int addLabelPkListA4Pdf(RigaDocumento row, int nRow,
			long numberOflabel, String l_descrizione) {

		long pHMarg = 2;
		long l_indent = 4;
		int totNumbOflabel = 1;

		try {

			long numTotColli = 0;
			if (row.getArticolo().hasComponentiArticoli()) {
				Vectumerator<ArticoloArticoloComponente> vecAac = row
						.getArticolo().getArticoliComponenti();
				numTotColli += (long) vecAac.getTotNumberOfRecords()
						* (long) row.getQuantita();
			} else {
				numTotColli += (long) row.getQuantita();
			}

			int altezzaCod = 50;
			int larghezzaCod = 120;
			// Requires writer to be already opened by the caller. A missing writer throws, and the
			// exception is caught below.
			PdfContentByte cb = writer.getDirectContent();
			Barcode128 codeBar = new Barcode128();
			codeBar.setCodeType(Barcode128.CODE128);

			codeBar.setCode("9898");

			Image imgBarcode = codeBar.createImageWithBarcode(cb, null, null);
			imgBarcode.scaleToFit(larghezzaCod, altezzaCod);

			PdfPCell cell = new PdfPCell();
			cell.setBorder(PdfPCell.NO_BORDER);

			cell.addElement(new Chunk(imgBarcode, 20.0f, -altezzaCod + 10));
			cell.addElement(new Chunk("\n\n\n\n      " + l_descrizione,
					PdfFontFactory.PDF_fPiccolissimo6));

			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setFixedHeight((PageSize.A4.getHeight() - pHMarg) / nRow);

			cell.setIndent(l_indent);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return totNumbOflabel;

	}

}
