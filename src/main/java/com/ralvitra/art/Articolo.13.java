package com.ralvitra.art;
import com.ralvitra.cart.CartItemIterface;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.util.PdfFontFactory;
import com.ralvitra.util.ScaleImage;
import com.ralvitra.util.SimpleDateFormat;
import com.ralvitra.util.Vectumerator;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.HeaderFooter;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.Barcode128;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.Serializable;
import java.sql.Date;
import java.text.NumberFormat;

public class Articolo extends _ArtAdapter  implements Serializable, CartItemIterface, AddImgInterface, ArticoloInterface
{
	public int	addLabelUnArticoloA4Pdf(String	titolo,
										int	height,
										long	numberOflabel,
										String 	l_descrizione,
										long	l_id_articoloVariante) {
		long		pHMarg = 2;
		long		l_indent = 4;
		long		totLen = 40L;
		String		l_descrizioneTipo = "";
		// Page height is split evenly into rows after a 2 pt margin; with A4 at 842 pt and height
		// 8, each label is (842 - 2) / 8 = 105 pt tall.
		float		labelHeight = (float)((PageSize.A4.getHeight() - pHMarg) / height);
		
		// Labels are produced only when this flag is exactly 1; any other value adds nothing and
		// returns 0. The writer and pdfPcorpo fields must already be set up by the caller.
		if (this.getFlgStampaEtichetteT() == 1L) {
			int	totNumbOflabel = 0;
			try {
				int altezzaCod = 50;
				int larghezzaCod = 120;

				PdfContentByte	cb = writer.getDirectContent();
				Barcode128		codeBar = new Barcode128();

				codeBar.setCodeType(Barcode128.CODE128);

				//articolo senza varianti
				if (this.getFlgUsaVarianti() == 0L
						|| (this.getFlgUsaVarianti() == -1L && this.getTipo().getFlgUsaVarianti() == 0L)) {
					//se la descrizione e' nulla oppure vuota
					if (l_descrizione == null || l_descrizione.isEmpty()) {
						l_descrizione = this.getDescrizioneCompleta().replace("&euro;", "€");
					}

					l_descrizioneTipo = this.getTipo().getDescrizioneCompletaLabel().toLowerCase();

					// One Barcode128 object is reused, so setCode must run before each image is
					// created. Otherwise a label would carry the previous code.
					for (int i = 0; i < numberOflabel; i++) {
						++totNumbOflabel;
						PdfPCell	cell = new PdfPCell();
						cell.setBorder(Rectangle.NO_BORDER);
						//código de barras
						codeBar.setCode(this.getCodice());
						// creo il barcode sull'oggetto codeBar
						Image	imgBarcode = codeBar.createImageWithBarcode(cb, null, null);
						//lo scalo all'altezza desiderata
						imgBarcode.scaleToFit(larghezzaCod, altezzaCod);
						// The image is shifted 35 pt down (-50 + 15); the three line breaks below
						// push the text under the barcode instead of over it.
						Chunk chunkBarcode = new Chunk(imgBarcode, 10, -altezzaCod + 15);
						cell.addElement(chunkBarcode);
						//allineo a destra la descrizione con spazi a sinistra
						if (l_descrizione.length() < totLen) {
							cell.addElement(new Chunk("\n\n\n"
									+ spaceLeft("", (int)(totLen - l_descrizione.length()))
									+ l_descrizione,
									PdfFontFactory.PDF_fPiccolissimo));
						} else {
							cell.addElement(new Chunk("\n\n\n"
									+ l_descrizione,
									PdfFontFactory.PDF_fPiccolissimo));
						}

						//la seconda riga con il tipo
						if (l_descrizioneTipo.length() < totLen) {
							cell.addElement(new Chunk(spaceLeft("", (int)(totLen - l_descrizioneTipo.length())) + l_descrizioneTipo,
									PdfFontFactory.PDF_fPiccolissimo));
						} else {
							cell.addElement(new Chunk(l_descrizioneTipo,
									PdfFontFactory.PDF_fPiccolissimo));
						}
						cell.setVerticalAlignment(Element.ALIGN_TOP);
						cell.setFixedHeight(labelHeight);

						cell.setIndent(l_indent);
						pdfPcorpo.addCell(cell);
					};

				} else {
					// Passing 0 for l_id_articoloVariante prints labels for every variant; any
					// other id prints only that variant, and a non-matching id adds no labels.
					Vectumerator	varianti = this.findArticoliVarianti(-1L, -1L);
					while (varianti.hasMoreElements()) {
						ArticoloVariante	rowAv = (ArticoloVariante) varianti.nextElement();
						//stampo solo una variante specifica o ognuna
						if (l_id_articoloVariante == 0L || rowAv.getId_articoloVariante() == l_id_articoloVariante) {
							// The description passed by the caller is ignored for variants; each
							// label uses the variant's own description and code.
							l_descrizione = rowAv.getDescrizioneCompletaSenzaCodice();
							l_descrizioneTipo = rowAv.getArticolo().getTipo().getDescrizioneCompletaLabel().toLowerCase();
							for (int i = 0; i < numberOflabel; i++) {
								++totNumbOflabel;
								PdfPCell	cell = new PdfPCell();
								cell.setVerticalAlignment(Element.ALIGN_TOP);
								cell.setFixedHeight(labelHeight);
								cell.setBorder(Rectangle.NO_BORDER);
								//código de barras della variante
								codeBar.setCode(rowAv.getCodiceVariante());
								// creo il barcode sull'oggetto codeBar
								Image	imgBarcode = codeBar.createImageWithBarcode(cb, null, null);
								//lo scalo all'altezza desiderata
								imgBarcode.scaleToFit(larghezzaCod, altezzaCod);
								Chunk	chunkBarcode = new Chunk(imgBarcode, 10, -altezzaCod + 15);
								cell.addElement(chunkBarcode);
								//allineo a destra la descrizione con spazi a sinistra
								if (l_descrizione.length() < totLen) {
									cell.addElement(new Chunk("\n\n\n"
															  + spaceLeft("", (int)(totLen - l_descrizione.length()))
															  + l_descrizione,
															  PdfFontFactory.PDF_fPiccolissimo));
								} else {
									cell.addElement(new Chunk("\n\n\n"
															  + l_descrizione,
															  PdfFontFactory.PDF_fPiccolissimo));
								}

								//la seconda riga con il tipo
								if (l_descrizioneTipo.length() < totLen) {
									cell.addElement(new Chunk(spaceLeft("", (int)(totLen - l_descrizioneTipo.length())) + l_descrizioneTipo,
															  PdfFontFactory.PDF_fPiccolissimo));
								} else {
									cell.addElement(new Chunk(l_descrizioneTipo ,
															  PdfFontFactory.PDF_fPiccolissimo));
								}
								cell.setIndent(l_indent);
								pdfPcorpo.addCell(cell);
							}
						}
					}
				}
				// The return value is the number of cells added. After an exception it is the
				// count reached so far, and earlier cells stay in pdfPcorpo.
				return(totNumbOflabel);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return(totNumbOflabel);
		}
		return(0);
	}

	public String getDescrizioneCompleta(String lang) {
		// A null or empty language falls back to Italian.
		if (lang==null || lang.isEmpty()) {
			lang="it";
		};
		StringBuilder sb	= new StringBuilder();
		if (this.getParm("DOC_ARTICOLI_CON_CODICE").isTrue()) {
			// For a variant row the printed code is the variant code, not the article code.
			if (this.getId_articoloVariante()==0L) {
				sb.append(this.getCodice() + " " + this.getDescrizioneCompletaSenzaCodice(lang));
			} else {
				sb.append(this.getArticoloVariante().getCodiceVariante() + " " + this.getDescrizioneCompletaSenzaCodice(lang));
			}
		} else {
			sb.append(this.getDescrizioneCompletaSenzaCodice(lang));
		}
		if (this.getParm("DOC_ARTICOLI_CON_TIPO").isTrue()	&& this.getTipo() != null) {
			sb.append(" ");
			sb.append(this.getTipo().getDescrizione());
		}
		return(sb.toString());
	}

	private long		id_tipo2;

	public long		getId_tipo2() {
		return(id_tipo2);
	}

	public void		setId_tipo2(long id_tipo2) {
		// Clearing the cached object makes getTipo2 reload it for the new id instead of returning
		// the Tipo of the old one.
		this.id_tipo2 = id_tipo2;
		setTipo2(null);
	}

	private Tipo		tipo2;

	public Tipo	getTipo2() {
		tipo2 = (Tipo) this.getSecondaryObject(tipo2, Tipo.class, this.getId_tipo2());
		return(tipo2);
	}

	public void	setTipo2(Tipo	tipo2) {
		this.tipo2 = tipo2;
	}

	public ByteArrayOutputStream creaCatalogoPdf(ArticoloCR CR) {
		boolean					debug = false;
		String					debugInfo = "Articolo.creaCatalogoPdf ";
		NumberFormat			nf3 = NumberFormat.getInstance();
		float[]					colWidthsRighe4 = {25f, 25f, 25f, 25f};
		nf3.setMaximumFractionDigits(3);
		nf3.setMinimumFractionDigits(3);

		NumberFormat			nf0 = NumberFormat.getInstance();
		nf0.setMaximumFractionDigits(0);
		nf0.setMinimumFractionDigits(0);

		boolean		noImg = false;
		// A resolution of 0 embeds the original image file; any other value builds or reuses a
		// scaled copy named with the suffix "_" plus this width.
		int			scaledImgWidth = (int)CR.getRisoluzioneImmaginiCatalogo();
		int			scaledImgFit = 82;
		int			imagePosY = -66;
		String		crImgDesc = "\n\n\n\n";
		int			colspanDesc = 15;
		int			colspanImmagini = 25;

		PdfPCell cell;

		ByteArrayOutputStream	ba = new ByteArrayOutputStream();
		String	titoloReport = "";
		try {
			// Scaled copies are written here and kept between runs. An existing copy is reused
			// even if the source image has changed since.
			String	imgTmpPdfTargetDir = this.getDocBase() + this.getParm("PATH_TMP").getTesto() + "_pdf/";
			if (!(new File(imgTmpPdfTargetDir)).exists()) {
				(new File(imgTmpPdfTargetDir)).mkdirs();
			}
			document = new com.lowagie.text.Document(PageSize.A4, 20, 20, 10, 10);

			titoloReport = "Catalogo Prodotti";
			//stampo la data di creazione
			SimpleDateFormat	tf = new SimpleDateFormat("HH:mm:ss");
			Date	today = this.getToday();
			titoloReport += "." + " Stampato il " + this.getDataFormat().format(today) + " " + tf.format(today);

			writer = PdfWriter.getInstance(document, ba);
			Phrase pH = new Phrase(titoloReport + " - Pag. n. ");
			// The true flag makes iText append the page number after "Pag. n. ".
			HeaderFooter header = new HeaderFooter(pH, true);
			header.setAlignment(Element.ALIGN_RIGHT);
			header.setBorder(Rectangle.NO_BORDER);
			document.setHeader(header);
			document.open();
			creaIntestazioneReportPdfPTable(titoloReport, CR.getDescrizioneCR());

			int			colDescArticolo = 30;
			int			colDescArticoloConVarianti = 40;
			// This changes the caller's criteria object. Type headings are emitted whenever
			// id_tipo changes, so rows must come back grouped by type; a type that appears again
			// later gets a second heading.
			CR.setFlgOrderBy(2L);
			ArticoloVarianteCR	CRAV = null;
			Vectumerator	vecV = null;
			Vectumerator	vec = this.findByCR(CR, 0, 0);
			long	currentTipo = -1L;

			while (vec.hasMoreElements()) {
				Articolo	rowArticolo = (Articolo) vec.nextElement();
				if (debug) {
					System.out.println(debugInfo + rowArticolo.getNome() + " " + rowArticolo.getCodice());
				}
				if (currentTipo != rowArticolo.getId_tipo()) {
					cell = new PdfPCell();
					cell.addElement(new Chunk(rowArticolo.getTipo().getDescrizioneRPdf(), PdfFontFactory.PDF_fGrandeB));
					cell.setVerticalAlignment(Element.ALIGN_TOP);
					cell.setHorizontalAlignment(Element.ALIGN_LEFT);
					cell.setBackgroundColor(Color.lightGray);
					cell.setBorderColor(Color.GRAY);
					// The heading spans 40 columns, matching an article row of 15 description
					// columns plus 25 image columns.
					cell.setColspan(colDescArticoloConVarianti);
					pdfPcorpo.addCell(cell);

					currentTipo = rowArticolo.getId_tipo();
				}
				if (rowArticolo.getFlgUsaVarianti() == 1L) {
					cell = new PdfPCell();
					Paragraph	p = new Paragraph();
					p.add(new Chunk(rowArticolo.getNome(), PdfFontFactory.PDF_fGrandeB));
					p.add(new Chunk(" - ", PdfFontFactory.PDF_fGrandeB));
					p.add(new Chunk(rowArticolo.getCodice(), PdfFontFactory.PDF_fGrandeB));
					p.add(new Chunk("\n" + rowArticolo.getDescrizione(), PdfFontFactory.PDF_fMedio));
					cell.addElement(p);
					cell.setVerticalAlignment(Element.ALIGN_TOP);
					cell.setHorizontalAlignment(Element.ALIGN_LEFT);
					cell.setBorderColor(Color.GRAY);
					cell.setColspan(colspanDesc);
					pdfPcorpo.addCell(cell);

					cell = new PdfPCell();
					CRAV = new ArticoloVarianteCR(this.getApFull());
					CRAV.setId_articolo(rowArticolo.getId_articolo());
					CRAV.setFlgDisponibile(CR.getFlgDisponibile());
					CRAV.setFlgEscludiWeb(CR.getFlgEscludiWeb());
					CRAV.setFlgNascondi(CR.getFlgNascondi());
					vecV = rowArticolo.findArticoliVarianti(-1L, 0L);
					PdfPTable	corpoImmagini = new PdfPTable(4);
					corpoImmagini.setWidthPercentage(100f);
					corpoImmagini.setWidths(colWidthsRighe4);
					//inizializzo
					int	numCell	= 0;
					while (vecV.hasMoreElements()) {
						ArticoloVariante	rowAV = (ArticoloVariante) vecV.nextElement();
						if (debug) {
							System.out.println(debugInfo + rowAV.getNomeV() + " " + rowAV.getCodiceVariante() + " " + rowAV.getImgFileName(6));
						}
						//se non metto criteri per le quantità
						//oppure la quantità disponibile è nell'intervallo richiesto
						if (CR.getFlgQta() == 0L
								|| (CR.getFlgQta() > 0L
										&& rowAV.getQuantitaAv() >= CR.getQtaDa()
										&& rowAV.getQuantitaAv() <= CR.getQtaA())) {

							//inserisco img con descrizione nella cella
							String	imageName = rowAV.getImgFileName(6);
							String	imageFileName = this.getDocBase() + this.getPathAttach() + "_var/" + imageName;
							try {
								noImg = false;
								// Images are tried at size 6, then size 1, then the shared
								// placeholder.
								if (!(new File(imageFileName)).exists()) {
									//provo a prendere l'altra maggiore
									imageName = rowAV.getImgFileName(1);
									imageFileName = this.getDocBase() + this.getPathAttach() + "_var/" + imageName;
									if (!(new File(imageFileName)).exists()) {
										//inserisco img no img.jpg
										imageName = "images/no-img.jpg";
										imageFileName = this.getDocBase() + imageName;
										noImg = true;
									} else {
										noImg	= false;
									}
								}

								String	imgFileNameScaledPdf;
								if (noImg) {
									// The placeholder path points into the temp folder. If no copy
									// exists there, the check below switches to the placeholder
									// under the document base.
									imgFileNameScaledPdf = imgTmpPdfTargetDir + imageName;
								} else {
									if (scaledImgWidth == 0) {
										imgFileNameScaledPdf = imageFileName;
									} else {
										imgFileNameScaledPdf = imgTmpPdfTargetDir + DBAdapter.appendSuffixToFile(imageName, "_" + scaledImgWidth);
										if (!(new File(imgFileNameScaledPdf)).exists()) {
											//realizzo immagine piccola
											ScaleImage.scaleImageToFile(imageFileName, imgFileNameScaledPdf, this.getDocBase() + this.getPathTmp(), scaledImgWidth, 72);
										}
									}
								}

								// This also covers a scaling step that produced no file.
								if (!(new File(imgFileNameScaledPdf)).exists()) {
									System.out.println(debugInfo + " ATTENZIONE! Non sono riuscito a gestire l'immagine " +
											rowAV.getNomeV() + " " +
											rowAV.getCodiceVariante() + " " +
											rowAV.getImgFileName(6) + " oppure " + rowAV.getImgFileName(1));
									//inserisco img no img.jpg
									imageName = "images/no-img.jpg";
									imgFileNameScaledPdf = this.getDocBase() + imageName;
								}
								Image	imgVariante = Image.getInstance(imgFileNameScaledPdf);
								imgVariante.scaleToFit(scaledImgFit, 100);
								imgVariante.setAlignment(Image.MIDDLE | Image.TEXTWRAP);
								PdfPCell	cellImg = new PdfPCell();
								// The image is drawn 66 pt below the line. The four line breaks in
								// crImgDesc move the caption below it.
								Chunk	cb = new Chunk(imgVariante, 2, imagePosY);
								cellImg.addElement(cb);
								cellImg.addElement(new Chunk(crImgDesc + rowAV.getNomeV() + " " + rowAV.getCodiceVariante(), PdfFontFactory.PDF_fMedio));
								cellImg.setVerticalAlignment(Element.ALIGN_TOP);
								cellImg.setHorizontalAlignment(Element.ALIGN_LEFT);
								cellImg.setBackgroundColor(Color.white);
								cellImg.setBorderColor(Color.white);
								cellImg.setColspan(1);
								++numCell;
								corpoImmagini.addCell(cellImg);
							} catch (Exception e) {
								//qualcosa e' andato storto ma si va avanti
								e.printStackTrace();
								//inserisco img no img.jpg
								imageName = "images/no-img.jpg";
								String imgFileNameScaledPdf = this.getDocBase() + imageName;
								Image	imgVariante = Image.getInstance(imgFileNameScaledPdf);
								imgVariante.scaleToFit(scaledImgFit, 100);
								imgVariante.setAlignment(Image.MIDDLE | Image.TEXTWRAP);
								PdfPCell	cellImg = new PdfPCell();
								Chunk	cb = new Chunk(imgVariante, 2, imagePosY);
								cellImg.addElement(cb);
								cellImg.addElement(new Chunk(crImgDesc + rowAV.getNomeV() + " " + rowAV.getCodiceVariante(), PdfFontFactory.PDF_fMedio));
								cellImg.setVerticalAlignment(Element.ALIGN_TOP);
								cellImg.setHorizontalAlignment(Element.ALIGN_LEFT);
								cellImg.setBackgroundColor(Color.white);
								cellImg.setBorderColor(Color.white);
								cellImg.setColspan(1);
								++numCell;
								corpoImmagini.addCell(cellImg);
							}
						}
					}
					// iText leaves out an incomplete last row, so it is padded. For example, 6
					// images leave 6 % 4 = 2, so 2 empty cells are added. With no images nothing
					// is added and the table stays empty.
					if (numCell % 4 > 0) {
						//completo la riga con celle vuote
						PdfPCell	cellImg = new PdfPCell();
						cellImg.setBorderColor(Color.white);
						for (int i = 0; i < 4 - numCell % 4; i++) {
							corpoImmagini.addCell(cellImg);
						}
					}

					cell.addElement(corpoImmagini);
					cell.setVerticalAlignment(Element.ALIGN_TOP);
					cell.setHorizontalAlignment(Element.ALIGN_LEFT);
					cell.setBorderColor(Color.GRAY);
					cell.setColspan(colspanImmagini);
					pdfPcorpo.addCell(cell);
				} else {
					cell = new PdfPCell();
					Paragraph	p = new Paragraph();
					p.add(new Chunk(rowArticolo.getNome(), PdfFontFactory.PDF_fGrandeB));
					p.add(new Chunk(" - ", PdfFontFactory.PDF_fGrandeB));
					p.add(new Chunk(rowArticolo.getCodice(), PdfFontFactory.PDF_fGrandeB));
					p.add(new Chunk("\n" + rowArticolo.getDescrizione(), PdfFontFactory.PDF_fMedio));
					//aggiungo il prezzo
					p.add(new Chunk("\nPrezzo: € ", PdfFontFactory.PDF_fMedio));
					// The price appears only for articles without variants; variant rows show name
					// and code only.
					p.add(new Chunk(this.getNf().format(rowArticolo.getPrezzoPubblico()), PdfFontFactory.PDF_fMedio));
					cell.addElement(p);
					cell.setVerticalAlignment(Element.ALIGN_TOP);
					cell.setHorizontalAlignment(Element.ALIGN_LEFT);
					cell.setBorderColor(Color.GRAY);
					cell.setColspan(colspanDesc);
					pdfPcorpo.addCell(cell);

					cell = new PdfPCell();
					PdfPTable	corpoImmagini = new PdfPTable(4);
					corpoImmagini.setWidthPercentage(100f);
					corpoImmagini.setWidths(colWidthsRighe4);
					//inizializzo
					int	numCell	= 0;

					//elaboro articolo senza varianti
					//inserisco img con descrizione nella cella
					String	imageName = rowArticolo.getImgFileName(6);
					String	imageFileName = this.getDocBase() + this.getPathAttach() + imageName;
					noImg = false;
					if (!(new File(imageFileName)).exists()) {
						//provo a prendere l'altra maggiore
						imageName = rowArticolo.getImgFileName(1);
						imageFileName = this.getDocBase() + this.getPathAttach() + imageName;
						if (!(new File(imageFileName)).exists()) {
							//inserisco img no img.jpg
							imageName = "images/no-img.jpg";
							imageFileName = this.getDocBase() + imageName;
							noImg = true;
						} else {
							noImg	= false;
						}
					}

					String	imgFileNameScaledPdf;
					if (noImg) {
						imgFileNameScaledPdf = imgTmpPdfTargetDir + imageName;
					} else {
						if (scaledImgWidth == 0) {
							imgFileNameScaledPdf = imageFileName;
						} else {
							imgFileNameScaledPdf = imgTmpPdfTargetDir + DBAdapter.appendSuffixToFile(imageName, "_" + scaledImgWidth);
							if (!(new File(imgFileNameScaledPdf)).exists()) {
								//realizzo immagine piccola
								ScaleImage.scaleImageToFile(imageFileName, imgFileNameScaledPdf, this.getDocBase() + this.getPathTmp(), scaledImgWidth, 72);
							}
						}
					}

					Image	imgArticolo = Image.getInstance(imgFileNameScaledPdf);
					imgArticolo.scaleToFit(scaledImgFit, 100);
					imgArticolo.setAlignment(Image.MIDDLE | Image.TEXTWRAP);
					PdfPCell	cellImg = new PdfPCell();
					Chunk	cb = new Chunk(imgArticolo, 2, imagePosY);
					cellImg.addElement(cb);
					cellImg.addElement(new Chunk(crImgDesc + rowArticolo.getNome() + " " + rowArticolo.getCodice(), PdfFontFactory.PDF_fMedio));
					cellImg.setVerticalAlignment(Element.ALIGN_TOP);
					cellImg.setHorizontalAlignment(Element.ALIGN_LEFT);
					cellImg.setBackgroundColor(Color.white);
					cellImg.setBorderColor(Color.white);
					cellImg.setColspan(1);
					++numCell;
					corpoImmagini.addCell(cellImg);
					// Only one image is added here, so numCell is 1 and three empty cells always
					// complete the row.
					if (numCell % 4 > 0) {
						//completo la riga con celle vuote
						cellImg = new PdfPCell();
						cellImg.setBorderColor(Color.white);
						for (int i = 0; i < 4 - numCell % 4; i++) {
							corpoImmagini.addCell(cellImg);
						}
					}

					cell.addElement(corpoImmagini);
					cell.setVerticalAlignment(Element.ALIGN_TOP);
					cell.setHorizontalAlignment(Element.ALIGN_LEFT);
					cell.setBorderColor(Color.gray);
					cell.setColspan(colspanImmagini);
					pdfPcorpo.addCell(cell);
				}
			}
			// The body table is added only once, after all articles. An exception before this
			// point leaves the stream without a closed document.
			document.add(pdfPcorpo);
			document.close();
			document = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The stream is returned even after an exception, so callers may receive incomplete or
		// empty output.
		return(ba);
	}

}
