package com.ralvitra.cc;
import com.ralvitra.anag.ListinoArticolo;
import com.ralvitra.art.Articolo;
import com.ralvitra.art.ArticoloFornitore;
import com.ralvitra.art.Marca;
import com.ralvitra.art.StatoUsato;
import com.ralvitra.common.CrontabInterface;
import com.ralvitra.common.StatusMsg;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.util.Debug;
import com.ralvitra.util.DoubleOperator;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.XLSFileReader;
import java.io.File;
import java.util.Calendar;
import java.util.HashSet;

public class CCImport extends Debug implements CrontabInterface {

	class ThreadImportFlexit extends Thread {
		private ApplParmFull apFull = null;

		/**
		 * Imports one supplier spreadsheet. Each row is matched to an article by supplier code,
		 * then by EAN. A match is updated. A row with no match becomes a new article if stock is
		 * above zero. The supplier cost and stock are then saved. The result has status false
		 * whenever any error text was collected, even if most rows went through.
		 */
		public ResParm importGiornaliero(String l_fileName) {

			boolean debug = false;
			boolean salvaArticoloNuovo = true;
			boolean isNuovo = false;
			StringBuilder err = new StringBuilder();
			String serie = "";
			long costoLimiteRicarico = 500;
			long ricaricoSottoLimite = 6;
			long ricaricoSopraLimite = 7;

			ResParm rp = new ResParm(true);
			StringBuilder sb = new StringBuilder();
			StringBuilder scartoCodici = new StringBuilder();
			int i = 0;
			int se1 = 10;
			int se2 = 100;

			HashSet<Long> hsMarche = new HashSet<Long>();
			HashSet<Long> hsTipi = new HashSet<Long>();

			int artAggiornati = 0;
			int artEscluso = 0;
			int artNuovo = 0;
			int artNuovoKO = 0;
			int artNuovoNonSalvato = 0;
			int recordErrati = 0;
			int prezzoModificato = 0;
			int prezzoNonModificato = 0;
			int articoloSospeso = 0;
			int articoloVisibile = 0;
			int articoloInOrdine = 0;

			XLSFileReader xfr = new XLSFileReader(l_fileName);
			Articolo bean = new Articolo(apFull);

			StatusMsg.updateMsgByTag(apFull, "IMPORT FLEXIT ", ": Aggiornamento stato a non trovato su tutti gli articoli  con fornitore dato");
			// importazione 0 lo setto a non trovato
			bean.updateModimportazioneByFornitore(0, 2001);

			String currentLine = "";
			StatoUsato statoUsato = new StatoUsato(apFull);

			try {

				Marca marca = new Marca(apFull);

				Calendar.getInstance();

				String urlImmagine = "";
				String l_descrizioneTecnica = "";
				boolean isPromo = false;

				Articolo art = new Articolo(apFull);
				ArticoloFornitore af = new ArticoloFornitore(apFull);

				// primo record
				xfr.nextRecord();
				while (xfr.nextRecord()) {
					isNuovo = false;
					isPromo = false;

					String l_marcaDesc = xfr.getField(8);
					marca.findByDescrizioneImport(l_marcaDesc);
					// A row whose brand is not found is only counted as excluded. No article or
					// supplier data is touched.
					if (marca.getId_marca() > 0) {
						if (!hsMarche.contains(marca.getId_marca())) {
							hsMarche.add(marca.getId_marca());
							System.out.println("NUOVA marca GESTITA: " + l_marcaDesc);

						}
						String l_statoUsato = xfr.getField(4).trim();
						statoUsato.findBySigla(l_statoUsato);
						if (statoUsato.getId_statoUsato() == 0) {
							System.out.println("ERRORE!!!! FLEXIT NON TROVATO STATO USATO " + l_statoUsato);
							err.append("ERRORE!!!! FLEXIT NON TROVATO STATO USATO " + l_statoUsato);
							err.append("\n");
						} else {
							// Column 0 loses every ".0" and gets the used-state code added. For
							// example, "12345.0" with code "A" gives "12345A", and the alternative
							// code is "FX_12345A". Supplier lookups and the saved supplier code
							// both depend on this exact form.
							String l_articoloCodiceFornitore = xfr.getField(0).trim().replace(".0", "") + l_statoUsato;
							String l_articoloCodiceAlternativoFornitore = "FX_" + l_articoloCodiceFornitore;
							String l_articoloCodiceProduttore = xfr.getField(1).trim();
							String l_codiceEan = xfr.getField(2).trim();

							// An all-zero EAN, or one containing eight nines, counts as no EAN. It
							// is neither searched nor stored.
							if (l_codiceEan.equals("0000000000000") || l_codiceEan.indexOf("99999999") >= 0) {
								l_codiceEan = "";
							}

							art.resetBean();
							String l_nome = xfr.getField(5).trim();
							xfr.getField(6).trim();

							if (debug && l_articoloCodiceAlternativoFornitore.equals("FX_CC640EE")) {
								System.out.println(l_articoloCodiceAlternativoFornitore);
							}
							if (art.getId_articolo() == 0) {
								// find by codice fornitore
								af.findByCodiceFornitore(2001, l_articoloCodiceFornitore);
								if (af.getId_articolo() > 0) {
									// trovato articolo, controllo usato stato
									if (af.getArticolo().getId_statoUsato() != statoUsato.getId_statoUsato() && (statoUsato.getId_statoUsato() < 1 || statoUsato.getId_statoUsato() > 3 || af.getArticolo().getFlgUsato() != 0)) {
										err.append("trovato articolo ma stato diverso flexit.... ERRORE: " + l_articoloCodiceFornitore);
										err.append("\n");
										System.out.println("trovato articolo ma stato diverso flexit.... ERRORE: " + l_articoloCodiceFornitore);

									} else {
										art = af.getArticolo();
									}

								}
							}
							if (art.getId_articolo() == 0) {
								if (!l_codiceEan.isEmpty()) {
									art.findByCodiceEanSerie(l_codiceEan, serie);
									if (art.getId_articolo() == 0) {
										// riprovo con uno zero iniziale
										art.findByCodiceEanSerie("0" + l_codiceEan, serie);
									}
								}
							}

							// An article found by EAN goes through the same used-state check. On a
							// mismatch the bean is reset, so the row is handled as not found and
							// may create a new article.
							if (art.getId_articolo() > 0 && art.getId_statoUsato() != statoUsato.getId_statoUsato() && (statoUsato.getId_statoUsato() < 1 || statoUsato.getId_statoUsato() > 3 || art.getFlgUsato() != 0)) {
								// trovato articolo, controllo l'usato stato
								art.resetBean();
							}

							String appoggiaPrezzo = xfr.getField(7).trim();
							String dispo = xfr.getField(3).trim();
							if (dispo.equals("50+")) {
								dispo = "50";
							}

							l_descrizioneTecnica = "";

							double prezzo;
							double prezzoSiae;
							double prezzoTot;
							long dispoL;
							try {
								prezzo = Double.valueOf(appoggiaPrezzo.replace(',', '.'));
								prezzoSiae = 0;
								if (prezzoSiae == 0) {
									prezzoTot = prezzo;
								} else {
									DoubleOperator dop = new DoubleOperator(prezzo);
									dop.add(prezzoSiae);
									prezzoTot = dop.getResult();
								}
								// Stock is parsed as a double and truncated, so "12.0" gives 12.
								// An empty or non-numeric value lands in the catch below and the
								// whole row is rejected.
								dispoL = (long) Double.parseDouble(dispo);
								long dispoTotL = dispoL;

								if (dispoTotL > 0) {
									// New articles are created only for rows with stock above
									// zero. Existing articles are updated whatever the stock.
									salvaArticoloNuovo = true;
								} else {
									salvaArticoloNuovo = false;
								}
							} catch (Exception e) {
								err.append("Record scartato prezzo errato: " + l_articoloCodiceAlternativoFornitore + " - ");
								System.out.println("err: Record scartato prezzo errato: " + l_articoloCodiceAlternativoFornitore + " prezzo rilevato: " + appoggiaPrezzo + "\n" + currentLine + "\n");
								recordErrati++;
								// continue skips the counter increment and the status update
								// below, so rejected rows are not included in the processed count.
								continue;
							}
							if (art.getId_articolo() > 0) {
								// Collects the types of matched articles, except type 1. Together
								// with the brand set, these are passed to the final update of
								// articles not found.
								if (art.getId_tipo() != 1 && !hsTipi.contains(art.getId_tipo())) {
									hsTipi.add(art.getId_tipo());
								}

								// Rebuilds the alternative codes without any FX_ token, each kept
								// token followed by a comma, and then appends the current FX_
								// code. For example, "ABC,FX_1A,XYZ" becomes "ABC,XYZ,FX_2A". A
								// second FX_ token on the same article is recorded in the
								// discarded-codes report.
								StringTokenizer stca = new StringTokenizer(art.getCodiciAlternativi(), ",");

								StringBuilder ca = new StringBuilder();
								int numEs = 0;
								while (stca.hasMoreTokens()) {
									String token = stca.nextToken();
									if (token.indexOf("FX_") < 0) {
										ca.append(token);
										ca.append(",");
									} else {
										if (++numEs == 2) {
											System.out.println(art.getCodice() + ": Scarto codici veccgi:\n" + art.getCodiciAlternativi() + "\nnuovo: " + l_articoloCodiceAlternativoFornitore);
											scartoCodici.append(art.getCodice() + ": Scarto codici veccgi:\n" + art.getCodiciAlternativi() + "\nnuovo: " + l_articoloCodiceAlternativoFornitore + "\n");
										}
									}
								}
								art.setCodiciAlternativi(ca.toString());

								if (art.getCodiciAlternativi().indexOf(l_articoloCodiceAlternativoFornitore) < 0) {
									art.setCodiciAlternativi(art.getCodiciAlternativi() + l_articoloCodiceAlternativoFornitore);
								}
								// Removes the producer code from the alternative list when it
								// appears after a comma. It is kept in its own field instead.
								if (art.getCodiciAlternativi().indexOf("," + l_articoloCodiceProduttore) >= 0) {
									art.setCodiciAlternativi(art.getCodiciAlternativi().replace("," + l_articoloCodiceProduttore, ""));
								}
								if (art.getCodiceProduttore().isEmpty()) {
									if (!l_articoloCodiceProduttore.isEmpty()) {
										art.setCodiceProduttore(l_articoloCodiceProduttore);
									}
								}

								if (art.getCodiceEan().isEmpty()) {
									if (!l_codiceEan.isEmpty()) {
										art.setCodiceEan(l_codiceEan);
									}
								}
								if (marca.getId_marca() > 0 && art.getId_marca() == 0) {
									art.setId_marca(marca.getId_marca());
								}

								art.setCountImportNonTrovato(0);
								rp = art.superSave();
								if (!rp.getStatus()) {
									err.append("Art. agg: " + l_articoloCodiceAlternativoFornitore + " - " + art.getDescrizione() + " - " + rp.getMsg() + " - ");
								} else {
									if (urlImmagine != null && !urlImmagine.isEmpty() && urlImmagine.endsWith(".jpg")) {
										File file = new File(art.getDocBase() + art.getPathAttach() + art.getImgFileName(1));
										if (!file.exists()) {
											art.caricaImmaginaDaRemoto(urlImmagine);
										}

									}
									artAggiornati++;
								}

							} else if (salvaArticoloNuovo) {
								isNuovo = true;
								art.setId_iva(apFull.getParm("CODICE_IVA_STD_VEND").getNumeroLong());
								art.setId_tipo(1);
								if (!serie.isEmpty()) {
									art.setCodice(art.getCodicePrimoLiberoBySerie(serie));
									System.out.println("nuovoCodice: " + art.getCodice());
								}
								art.setCodiciAlternativi(l_articoloCodiceAlternativoFornitore);

								art.setNome(l_nome);
								art.setDescTxtLang("descrizioneBreve", "it", l_descrizioneTecnica);

								// States above 3 are stored as used, flgUsato 2. States 1 to 3 are
								// stored as not used, flgUsato 0.
								if (statoUsato.getId_statoUsato() > 3) {
									art.setId_statoUsato(statoUsato.getId_statoUsato());
									art.setFlgUsato(2);
								} else {
									art.setFlgUsato(0);
									art.setId_statoUsato(statoUsato.getId_statoUsato());
								}
								art.setCodiceEan(l_codiceEan);
								art.setFlgEscludiWebArt(1);
								art.setCostoNetto(prezzoTot);
								art.setFlgModImportazione(1);
								double percentualeRicarico = 0;
								// The markup depends on the cost: up to 500 gives 6%, above 500
								// gives 7%.
								if (prezzo <= costoLimiteRicarico) {
									percentualeRicarico = ricaricoSottoLimite;
								} else {
									percentualeRicarico = ricaricoSopraLimite;
								}
								art.setPercRicarico(percentualeRicarico);
								art.setCodiciAlternativi(l_articoloCodiceAlternativoFornitore);
								if (art.getCodiceProduttore().isEmpty()) {
									if (!l_articoloCodiceProduttore.isEmpty()) {
										art.setCodiceProduttore(l_articoloCodiceProduttore);
									}
								}

								if (art.getCodiceEan().isEmpty()) {
									if (!l_codiceEan.isEmpty()) {
										art.setCodiceEan(l_codiceEan);
									}
								}
								if (art.getCodiciAlternativi().length() > 50) {
									System.out.println(art.getCodice() + " " + art.getCodiciAlternativi());

								}
								if (marca.getId_marca() > 0) {
									art.setId_marca(marca.getId_marca());
								}
								// The same supplier id 2001 is used in every lookup and save in
								// this method, and in the reset done before the loop. Changing it
								// in only one place would split the data.
								art.setId_fornitoreCostoNuovo(2001);
								art.setCountImportNonTrovato(0);
								// The first save gives the new article its id. The base price list
								// and the commercial description are written after that, and then
								// saved again with superSave.
								rp = art.save();
								if (!urlImmagine.isEmpty() && !art.isImgExist(1)) {
									art.caricaImmaginaDaRemoto(urlImmagine);
								}

								if (rp.getStatus()) {
									// Public price = (markup / 100 + 1) × cost, at scale 2. For
									// example, a cost of 200 gives 1.06 × 200 = 212.00, and a cost
									// of 800 gives 1.07 × 800 = 856.00.
									DoubleOperator prezzoPubblico = new DoubleOperator(percentualeRicarico);
									prezzoPubblico.setScale(2, 5);
									prezzoPubblico.divide(100f);
									prezzoPubblico.add(1);
									prezzoPubblico.multiply(prezzoTot);
									double streetprice = art.getStreetPrice();
									if (streetprice > 0) {
										if (prezzoPubblico.getResult() > streetprice) {
										}
									}
									ListinoArticolo lab = art.getListinoArticoloBase();
									if (prezzoPubblico.getResult() != lab.getPrezzoIvaLA()) {
										lab.setPrezzoLA(prezzoPubblico.getResult());
										lab.save();
									}
									art.setStreetPrice(streetprice);
									if (art.getPrezzoArticolo(null).getPrezzoBase() > streetprice) {
									}
									if (!l_descrizioneTecnica.isEmpty()) {
										art.setDescTxtLang("descrizioneCommerciale", "it", l_descrizioneTecnica);
									}
									art.setCountImportNonTrovato(0);
									rp = art.superSave();
								}
								if (!rp.getStatus()) {
									err.append("Art. Nuovo: " + l_articoloCodiceAlternativoFornitore + " - " + art.getDescrizione() + " - " + rp.getMsg() + " - ");
									artNuovoKO++;
								} else {
									artNuovo++;
									if (urlImmagine != null && !urlImmagine.isEmpty() && urlImmagine.endsWith(".jpg")) {
										art.caricaImmaginaDaRemoto(urlImmagine);
									}

								}
							} else {
								artNuovoNonSalvato++;
							}
							// The supplier row is written only for an article that has an id and a
							// price above zero. This includes articles that were just created.
							if (art.getId_articolo() > 0 && prezzo > 0) {
								af = new ArticoloFornitore(apFull);
								af.findByArticoloFornitore(2001, art.getId_articolo(), -1);
								af.setId_articolo(art.getId_articolo());
								af.setId_clifor(2001);
								// The previous total cost is copied into the old-cost field before
								// the new cost replaces it.
								af.setCostoVecchio(af.getCostoTotale());
								af.setCosto(prezzo);
								af.setCostoAggiuntivo(prezzoSiae);
								af.setDataUltimoPrezzo(DBAdapter.getToday());
								af.setCodiceFornitore(l_articoloCodiceFornitore);
								af.setDispSede(dispoL);

								af.setFlgPromo(isPromo ? 1 : 0);
								rp = af.save();
								if (rp.getStatus()) {
									// The modification and visibility counters below read the
									// flags as this call leaves them.
									art.aggiornaPrezziEDispoByFornitori(art.getStreetPrice(), isNuovo);
									if (art.getFlgModImportazione() == 2) {
										prezzoModificato++;
									} else if (art.getFlgModImportazione() == 3) {
										prezzoNonModificato++;
									}
									if (art.getFlgEscludiWebArt() == 2) {
										articoloSospeso++;
									} else if (art.getFlgEscludiWebArt() == 0) {
										articoloVisibile++;
									}
								}
							}
						}
					} else {
						artEscluso++;
						System.out.println("marca scartata: " + l_marcaDesc);
					}
					i++;
					// Prints a dot every 10 rows and the row count every 100 rows.
					if (se1 > 0) {
						if (i % se1 == 0) {
							System.out.print(".");
						}
					}
					if (se2 > 0) {
						if (i % se2 == 0) {
							System.out.println(i);
						}
					}
					// The status message is rebuilt and stored after every row. It includes all
					// error text collected so far, so it grows as errors pile up.
					sb = new StringBuilder(" Large: Record processati: ");

					if (debug) {
						sb.append("ATTENZIONE!!!! DEBUG ATTIVO. FILE FLEXIT " + serie + " SICURAMENTE NON AGGIORNATO.");
					}
					sb.append(i);
					sb.append("- art. esclusi: ");
					sb.append(artEscluso);
					sb.append("- art. aggiornati: ");
					sb.append(artAggiornati);
					sb.append("- art. nuovi: ");
					sb.append(artNuovo);
					sb.append("- art. nuovi NON SALVATI: ");
					sb.append(artNuovoNonSalvato);
					sb.append("- art. nuovi KO: ");
					sb.append(artNuovoKO);
					sb.append("- prezzi modificati: ");
					sb.append(prezzoModificato);
					sb.append("- prezzi NON modificati: ");
					sb.append(prezzoNonModificato);
					sb.append("- articoli sospesi: ");
					sb.append(articoloSospeso);
					sb.append("- articoli Visibili: ");
					sb.append(articoloVisibile);
					sb.append("- articoli in ordine: ");
					sb.append(articoloInOrdine);

					sb.append("- record errati: ");
					sb.append(recordErrati);
					sb.append(" ");
					sb.append(err.toString());
					StatusMsg.updateMsgByTag(apFull, "IMPORT FLEXIT ", sb.toString());

				}
				// Runs only after every row has been read. An exception in the loop jumps past it.
				rp = Articolo.updateArticoloNonTrovati(apFull, "IMPORT FLEXIT ", 2001, hsMarche, hsTipi);

			} catch (Exception e) {
				handleDebug(e);
				e.printStackTrace();
				System.out.println("record: " + i + "\n" + currentLine);

			}
			System.out.println(err.toString());
			// Any collected error, including a failed save of an existing article, makes the whole
			// run report failure. In that case the message from the update of articles not found
			// is left out.
			if (err.length() == 0) {
				sb = new StringBuilder("Import Articolo e Prezzi FLEXIT " + serie + " avvenuta correttamente. - ");
				sb.append("File:");
				sb.append(l_fileName);
				sb.append(" - Record processati: ");
				sb.append(i);
				sb.append("- art. esclusi: ");
				sb.append(artEscluso);
				sb.append("- art. aggiornati: ");
				sb.append(artAggiornati);
				sb.append("- art. nuovi: ");
				sb.append(artNuovo);
				sb.append("- art. nuovi NON SALVATI: ");
				sb.append(artNuovoNonSalvato);
				sb.append("- art. nuovi KO: ");
				sb.append(artNuovoKO);
				sb.append("- prezzi modificati: ");
				sb.append(prezzoModificato);
				sb.append("- prezzi NON modificati: ");
				sb.append(prezzoNonModificato);
				sb.append("- articoli sospesi: ");
				sb.append(articoloSospeso);
				sb.append("- articoli Visibili: ");
				sb.append(articoloVisibile);
				sb.append("- articoli in ordine: ");
				sb.append(articoloInOrdine);
				sb.append("- record errati: ");
				sb.append(recordErrati);
				sb.append(" - ");
				sb.append(err.toString());
				sb.append(" - Update articoli non trovati: - ");
				sb.append(rp.getMsg());
				sb.append(" - DEBUG FLEXIT SCARTO CODICI: - ");
				sb.append(scartoCodici.toString());

				rp.setStatus(true);
				rp.setMsg(sb.toString());

			} else {
				rp.setStatus(false);
				rp.setMsg("ERRORE! Import Articolo e Prezzi FLEXIT " + serie + " avvenuta con errori. Articoli processati: " + i + " - " + err.toString());

			}
			System.out.println(err.toString());

			return rp;

		}

	}


}
