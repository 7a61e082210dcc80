package com.ralvitra.cc;
import com.ralvitra.art.Articolo;
import com.ralvitra.art.ArticoloFornitore;
import com.ralvitra.common.CrontabInterface;
import com.ralvitra.common.StatusMsg;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.util.Debug;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Timer;

import java.io.BufferedReader;
import java.io.FileReader;
import java.sql.Timestamp;
import java.util.Calendar;

public class CCImport extends Debug implements CrontabInterface
{
	public static boolean threadImportDatamatic = false;

	/**
	 * Background import of one supplier file, started from the constructor; the file type is taken
	 * from the extension or the first line, and the result is published as a status message under
	 * TAG_THREAD_MSG.
	 */
	class ThreadImportDatamatic extends Thread
	{
		private ApplParmFull apFull;
		private String fileCsvlarge; //file da importare
		private final String TAG_THREAD_MSG = "IMPORT DATAMATIC ";
		private boolean sendEmail;

		private static final long l_id_fornitore = 1971L;
		private static final long l_id_tipoDaDafinire = 1L;

		public ThreadImportDatamatic(ApplParmFull apFull, String fileXls, boolean sendEmail)
		{
			this.apFull = apFull;
			this.fileCsvlarge = fileXls;
			this.sendEmail = sendEmail;

			// Starts only when isThreadDatamaticAttivo() returns false, so a second request during
			// a running import builds the object but never runs it. The flag is set before start()
			// so later requests already see it.
			if (!isThreadDatamaticAttivo())
			{
				threadImportDatamatic = true;
				this.start();
			}
		}

		@Override
		public void run()
		{
			boolean debug = false; // true imposta forzatamente il nome del file a un fileName predefinito
			boolean salvaArticoloNuovo = true;
			String TAG_THREAD_MSG = "IMPORT DATAMATIC ";

			Timer timer = new Timer();
			timer.start();
			StatusMsg.updateMsgByTag(this.apFull, TAG_THREAD_MSG, "...inizio ...");
			String serie = "";

			Timestamp start = new Timestamp(Calendar.getInstance().getTimeInMillis());

			System.out.println("##############\nIMPORT DATAMATIC " + serie + "\n" + "START: " + start.toString());
			ResParm rp = new ResParm(true);

			BufferedReader reader = null;
			String l_fileName = apFull.getParm("DOCBASE").getTesto() + "" + apFull.getParm("PATH_TMP").getTesto();

			String fileCsv = fileCsvlarge.substring(fileCsvlarge.lastIndexOf('/') + 1);

			l_fileName = fileCsvlarge;

			if (debug) //per il debug
				l_fileName = "/Users/devuser/Documents/webapps/cc/_tmp/" + fileCsv;

			boolean isLarge = false;
			boolean isUtenteFinale = false;
			boolean isXls = false;

			// Without the xls extension the first line decides the layout: 8 fields mean the large
			// list, 12 mean end-user prices. Any other count runs no import, yet rp stays
			// successful.
			if (l_fileName.toLowerCase().endsWith("xls"))
				isXls = true;
			else
			{
				//Determinazione del tipo di file dal numero di campi della prima riga
				try
				{
					reader = new BufferedReader(new FileReader(l_fileName));
					if (reader != null)
					{
						String currentLine = reader.readLine();
						StringTokenizer st = new StringTokenizer(currentLine, ";", '"');
						if (st.countToken() == 8)
						{
							isLarge = true;
						}
						else if (st.countToken() == 12)
						{
							isUtenteFinale = true;
						}
					}
				}
				catch (Exception e)
				{
					rp.setStatus(false);
					rp.setException(e);
				}
				finally
				{
					try
					{
						reader.close();
					}
					catch (Exception ex1)
					{
						CCImport.this.handleDebug(ex1);
					}
				}
			}
			// Runs only if the first line could be read; on an open or read error the exception
			// stays in rp and no import starts.
			if (rp.getStatus())
			{
				if (isXls)
					rp = importXls(l_fileName);
				if (isLarge)
					rp = importLarge(l_fileName);
				else if (isUtenteFinale)
					rp = importUtenteFinale(l_fileName);
			}
			timer.stop();

			rp.setMsg("Import concluso. DURATA: " + timer.getDurataHourMin() + "\n" + rp.getMsg());

			if (sendEmail)
			{
				sendArticoliCambiatiByEmail(this.apFull, rp.getMsg(), l_id_fornitore);
			}
			StatusMsg.updateMsgByTag(this.apFull, TAG_THREAD_MSG, rp.getMsg());
			try
			{
				sleep(10000L); // lascia visibile il messaggio finale prima della cancellazione
			}
			catch (Exception e)
			{
			}

			StatusMsg.deleteMsgByTag(this.apFull, TAG_THREAD_MSG);

			// Cleared only after the 10 second pause and the message removal, so a new import
			// cannot start while the final message is still shown.
			threadImportDatamatic = false;
			System.out.println(rp.getMsg());
		}

		/**
		 * Updates existing articles and their supplier row from the large CSV. Rows that match no
		 * article are only counted, never created, so artNuovo and artNuovoKO stay 0.
		 */
		public ResParm importLarge(String l_fileName)
		{
			boolean debug = false; // true imposta forzatamente il nome del file a un fileName predefinito
			boolean salvaArticoloNuovo = true;
			String serie = "";

			final long costoLimiteRicarico = 500L;
			final long ricaricoSottoLimite = 6L;
			final long ricaricoSopraLimite = 7L;

			ResParm rp = new ResParm(true);
			StringBuffer err = new StringBuffer();
			StringBuilder sb = new StringBuilder();
			int i = 0;
			int se1 = 10;
			int se2 = 100;

			int artAggiornati = 0;
			int artEscluso = 0;
			int artNuovo = 0;
			int artNuovoKO = 0;
			int artNuovoNonSalvato = 0;
			int recordErrati = 0; // record con pochi campi
			int prezzoModificato = 0;
			int prezzoNonModificato = 0;
			int articoloSospeso = 0; // article disabled = sospeso
			int articoloVisibile = 0; // article enabled = letto dal file, prezzo corretto, ma è stato disabilitato prima
			int articoloInOrdine = 0;

			long SOSPENDI_DOPO_N_VOLTE = this.apFull.getParm("CC_SOSPENDI_DOPO_N_VOLTE").getNumeroLong();

			BufferedReader reader = null;

			Articolo bean = new Articolo(this.apFull);
			ArticoloFornitore af = new ArticoloFornitore(this.apFull);

			if (debug) //per il debug
				l_fileName = "/Users/devuser/Documents/webapps/cc/_tmp/large.csv";

			StatusMsg.updateMsgByTag(this.apFull, TAG_THREAD_MSG, "Large: Aggiornamento stato a non trovato su tutti gli articoli  con fornitore dato");

			// Every article of this supplier starts at flgModImportazione 0; matched rows set 2 or
			// 3, so those still at 0 after the loop were missing from the file.
			bean.updateModimportazioneByFornitore(0L, l_id_fornitore);

			String currentLine = "";

			int colCodiceVendor = 0;
			int colCodiceEan = 1;
			int colCodiceFornitore = 2;
			int colNome = 3;
			int colPrezzo = 6;
			int colPrezzoPromo = 7;
			int colDispoCentrale = 4;
			int colDispoCash = 5;

			try
			{
				reader = new BufferedReader(new FileReader(l_fileName));
				if (reader != null)
				{
					// The first line is the header and is not imported.
					reader.readLine(); //salto la testata

					Calendar oggi = Calendar.getInstance(); // specifica il giorno di oggi

					String l_descrizioneTecnica = "";
					boolean isPromo = false;
					while ((currentLine = reader.readLine()) != null)
					{
						isPromo = false;
						StringTokenizer st = new StringTokenizer(currentLine, ";", '"');

						if (st.countToken() >= 6) // controllo il numero minimo di campi
						{
							String l_articoloCodiceFornitore = st.getToken(colCodiceFornitore).trim();
							String l_articoloCodiceAlternativoFornitore = "DM_" + l_articoloCodiceFornitore;
							String l_articoloCodiceProduttore = st.getToken(colCodiceVendor).trim();
							String l_codiceEan = st.getToken(colCodiceEan).trim(); //codice EAN
							// Short EANs are brought to 13 characters through zeroLeft before the
							// validity check below.
							if (l_codiceEan.length() < 13)
								l_codiceEan = DBAdapter.zeroLeft(l_codiceEan, 13);

							// An all-zero code, or one holding eight nines in a row, counts as no
							// EAN and is neither searched nor stored.
							if (l_codiceEan.equals("0000000000000") || l_codiceEan.indexOf("99999999") >= 0)
								l_codiceEan = ""; //non si indica il codice ean quando non è valido

							Articolo art = new Articolo(this.apFull);

							if (debug)
							{
								if (l_articoloCodiceAlternativoFornitore.equals("CG_7DB75EA"))
									System.out.println(l_articoloCodiceAlternativoFornitore);
							}

							// Lookup order: first the supplier's own code, then the EAN, and the
							// EAN only when one survived the check above.
							if (art.getId_articolo() == 0)
							{
								//Il fornitore ha già fornito questo codice?
								af.findByCodiceFornitore(l_id_fornitore, l_articoloCodiceFornitore);
								if (af.getId_articolo() > 0)
									art = af.getArticolo();
							}

							if (art.getId_articolo() == 0 && !l_codiceEan.isEmpty())
								art.findByCodiceEanSerie(l_codiceEan, serie);

							String urlImmagine = "";
							int numCampi = st.countToken();

							String l_descrizioneArticolo = st.getToken(colNome).trim(); //descrizione articolo
							String appoggiaPrezzo = st.getToken(colPrezzo).trim(); //prezzo
							String prezzoPromoDataInizio = st.getToken(colPrezzoPromo).trim(); //prezzo promo
							// Any promo value other than the exact text "0,00" marks the row as
							// promo.
							if (!prezzoPromoDataInizio.equals("0,00"))
								isPromo = true;

							String dispo = st.getToken(colDispoCentrale).trim(); //DATAMATIC Giacenza = Dispo Centrale
							String dispoCash = st.getToken(colDispoCash).trim(); //DATAMATIC Giacenza per vendita = Dispo Cash

							l_descrizioneTecnica = "";

							double prezzo;
							long dispoL;
							long dispoCashL;
							long dispoTotL;
							try
							{
								// The price uses a decimal comma: "12,50" becomes 12.5. A bad
								// price or stock value skips the whole row and adds an error,
								// which makes the final status a failure.
								prezzo = Double.valueOf(appoggiaPrezzo.replace(',', '.'));
								dispoL = Long.parseLong(dispo);
								dispoCashL = Long.parseLong(dispoCash);

								dispoTotL = dispoL + dispoCashL;
								if (dispoTotL > 0) //FORNITORE DATAMATIC
									salvaArticoloNuovo = true;
								else
									salvaArticoloNuovo = false;
							}
							catch (Exception e)
							{
								err.append("Record scartato prezzo errato: " + l_articoloCodiceAlternativoFornitore + " - ");
								System.out.println("err: Record scartato prezzo errato: " + l_articoloCodiceAlternativoFornitore + " prezzo rilevato: " + appoggiaPrezzo + "\n" + currentLine + "\n"); //err
								continue;
							}

							if (art.getId_articolo() > 0) //Articolo già salvato a DB
							{
								// Code 2 means the cost changed and 3 means unchanged or no stock.
								// The cost is compared as an exact double.
								if (dispoTotL > 0)
								{
									if (art.getCostoNetto() != prezzo)
									{
										art.setFlgModImportazione(2L);
										prezzoModificato++;
									}
									else
									{
										art.setCostoNuovo(0);
										art.setFlgModImportazione(3L);
										prezzoNonModificato++;
									}
									art.getStreetPrice();
								}
								else
								{
									art.setFlgModImportazione(3L);
									prezzoNonModificato++;
								}

								// The supplier code is stored with the "DM_" prefix. The check is
								// a substring match, so a code contained in a longer existing one
								// counts as present.
								if (art.getCodiciAlternativi().indexOf(l_articoloCodiceAlternativoFornitore) < 0) //l'articolo non ha il codice fornitore
								{
									art.setCodiciAlternativi(art.getCodiciAlternativi() + l_articoloCodiceAlternativoFornitore);
								}
								if (art.getCodiciAlternativi().indexOf("," + l_articoloCodiceProduttore) >= 0) //rimuove il codice produttore dai codici alternativi
								{
									art.setCodiciAlternativi(art.getCodiciAlternativi().replace("," + l_articoloCodiceProduttore, ""));
								}
								if (art.getCodiceProduttore().isEmpty() && !l_articoloCodiceProduttore.isEmpty())
									art.setCodiceProduttore(l_articoloCodiceProduttore);

								if (art.getCodiceEan().isEmpty() && !l_codiceEan.isEmpty())
									art.setCodiceEan(l_codiceEan);

								// A row found in the file resets the not-found counter used by the
								// bulk suspension.
								art.setCountImportNonTrovato(0);

								rp = art.superSave();
								if (!rp.getStatus())
								{
									err.append("Art. agg: " + l_articoloCodiceAlternativoFornitore + " - " + art.getDescrizione()
											+ " - " + rp.getMsg() + " - ");
								}
								else
								{
									artAggiornati++;
								}
							}
							else
							{
								artNuovoNonSalvato++;
							}

							// The supplier row is written only for a known article with a price
							// above zero; a zero price leaves the old supplier data unchanged.
							if (art.getId_articolo() > 0 && prezzo > 0) //Articolo stiamo modificando il prezzo corrente
							{
								// Aggiornamento prezzo fornitore
								af = new ArticoloFornitore(this.apFull);
								af.findByArticoloFornitore(l_id_fornitore, art.getId_articolo(), -1);
								af.setId_articolo(art.getId_articolo());
								af.setId_clifor(l_id_fornitore);
								// The old total cost is copied before the new cost replaces it.
								af.setCostoVecchio(af.getCostoTotale());
								af.setCosto(prezzo);
								af.setStreetPrice(af.getStreetPrice());
								af.setDataUltimoPrezzo(DBAdapter.getToday());
								af.setCodiceFornitore(l_articoloCodiceFornitore);
								af.setDispCash(dispoCashL);
								af.setDispSede(dispoL);
								af.setFlgPromo(isPromo ? 1 : 0);

								rp = af.save();

								if (rp.getStatus()) //salvato il fornitore
								{
									// Quantity is the availability across all suppliers. At 0 a
									// visible article (0) becomes hidden (2). When stock returns,
									// only hidden articles with a type set become visible again.
									double dispoF = af.getDispoFornitoriByArticolo(art.getId_articolo());
									art.setQuantita(dispoF);

									if (dispoF == 0)
									{
										if (art.getFlgEscludiWebArt() == 0)
										{
											art.setFlgEscludiWebArt(2L);
											articoloSospeso++;
										}
									}
									else
									{
										if (art.getFlgEscludiWebArt() == 2L && art.getId_tipo() > 0) //è occulto ma NON è un articolo incompleto (se incompleto, rimane occulto)
										{
											art.setFlgEscludiWebArt(0L);
											articoloVisibile++;
										}
									}

									art.setCountImportNonTrovato(0);

									art.superSave();
								}
							}
						}
						else
						{
							err.append("Pochi campi: " + i + " - " + currentLine);
							recordErrati++;
						}
						i++;
						// Console progress: a dot every 10 rows and the count every 100.
						if (se1 > 0 && (i % se1) == 0)
							System.out.print(".");
						if (se2 > 0 && (i % se2) == 0)
						{
							System.out.println(i);
						}

						// The status message is rebuilt after every row, including the errors so
						// far.
						sb = new StringBuilder(" Large: Record processati: ");
						if (debug)
							sb.append("ATTENZIONE!!!! DEBUG ATTIVO. FILE DATAMATIC " + serie + " SICURAMENTE NON AGGIORNATO.");
						sb.append(i);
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

						StatusMsg.updateMsgByTag(this.apFull, TAG_THREAD_MSG, sb.toString());
					}

					// A value of 0 or less disables suspension. Otherwise articles never matched
					// here whose not-found counter reached the limit are hidden. With serie empty
					// the LIKE matches every code.
					if (SOSPENDI_DOPO_N_VOLTE > 0)
					{
						bean.update("UPDATE ARTICOLO SET flgEscludiWebArt=2,flgEscludiWeb=2 WHERE codice LIKE '" + serie + "%' and flgModImportazione = " + 0 + " and countImportNonTrovato>=" + SOSPENDI_DOPO_N_VOLTE + ";");
					}
				}
			}
			catch (Exception exception)
			{
				// An exception ends the loop early; rows already saved stay saved.
				CCImport.this.handleDebug(exception);
				exception.printStackTrace();
				System.out.println("record: " + i + "\n" + currentLine); //err
			}
			finally
			{
				try
				{
					reader.close();
				}
				catch (Exception ex2)
				{
					CCImport.this.handleDebug(ex2);
				}
			}
			System.out.println(err.toString()); //err
			// Success only when no row produced an error: one short row, bad price or failed save
			// marks the whole import as failed.
			if (err.length() == 0)
			{
				sb = new StringBuilder("Import Articolo e Prezzi DATAMATIC " + serie + " avvenuta correttamente." + " " + " Record processati: ");
				sb.append(i);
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
				rp.setStatus(true);
				rp.setMsg(sb.toString());
			}
			else
			{
				rp.setStatus(false);
				rp.setMsg("ERRORE! Import Articolo e Prezzi DATAMATIC " + serie + " avvenuta con errori. " + "Articoli processati: " + i + " - " + err.toString());
			}
			return rp;
		}
	}
}
