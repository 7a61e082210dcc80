package com.ralvitra.contab;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.fattele.FEDettaglioLineeInterface;
import com.ralvitra.fattele.FEScontoMaggiorazione;
import com.ralvitra.fattele.FEScontoMaggiorazioneInterface;
import com.ralvitra.tex.anag.ArticoloTessuto;
import com.ralvitra.util.AbMessages;
import com.ralvitra.util.DoubleOperator;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Vectumerator;
import java.io.Serializable;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class RigaDocumento extends _ContabAdapter implements Serializable, 
	FEDettaglioLineeInterface,
	RigaDocumentoInterface {

	private double imponibile;

	private long segnoMov;

	private long id_articoloPrecedente;


	private double percL1;

	private double percL2;

	private double percL3;

	private String codiceCartellinoIniziale;
	

	private double metriStacchi;
	private long rifTipoArticolo = 1;
	private long stacchi;

	public Vectumerator findMagTessutoSaldiArticoloTessutoByCR(
			RigaDocumentoCR CR, int pageNumber, int pageRows) {
		// Oggetti d'azione
		String s_Sql_Find = "select B.id_articoloFilato, C.id_articoloFilatoColore"
				+ " ,  SUM(A.kg*segnoMov) as kg, SUM(A.mt*segnoMov) as mt, SUM(A.nr*segnoMov) as nr from"
				+ " ARTICOLO_FILATO AS B "
				+ " LEFT JOIN ARTICOLO_FILATO_COLORE AS C"
				+ " ON B.id_articoloFilato=C.id_articoloFilato "
				+ "  LEFT JOIN RIGA_DOCUMENTO AS A "
				+ " ON A.id_articoloFilato=B.id_articoloFilato "
				+ " and A.id_articoloFilatoColore=C.id_articoloFilatoColore"
				+ " left JOIN MAG_FISICO AS D ON A.id_magFisico=D.id_magFisico ";
		if (CR.getFlgTipoMagazzino() > 0)
			s_Sql_Find += " and D.flgTipo = " + CR.getFlgTipoMagazzino();
		// Group by
		String s_Sql_Group = " group by B.id_articoloFilato, C.id_articoloFilatoColore";
		// Order by
		String s_Sql_Order = " order by B.nome, C.nomeV, A.seriale ";
		// Having
		String s_Sql_Having = "";
		// 1 keeps articles with any positive balance among kg, mt or nr; 2 keeps those with any
		// negative one.
		if (CR.getFlgInMagazzino() == 1) // solo in magazzino (positivi)
			s_Sql_Having = " Having SUM(A.kg*segnoMov) > 0 OR SUM(A.mt*segnoMov) > 0 OR SUM(A.nr*segnoMov) > 0 ";
		else if (CR.getFlgInMagazzino() == 2) // saldi negativi
			s_Sql_Having = " Having SUM(A.kg*segnoMov) < 0 OR SUM(A.mt*segnoMov) < 0 OR SUM(A.nr*segnoMov) < 0 ";
		// Condizione WC fissa
		WcString wc = new WcString();
		// This condition drops articles with no document rows, so the left join to RIGA_DOCUMENTO
		// keeps only moved articles.
		wc.addWc("A.id_magFisico>0"); // solo righe con un magazzino
		// Condizioni WC aggiuntive
		if (!CR.getSearchTxt().isEmpty() && !CR.getSearchTxt().equals("*")) {
			String star = "";
			String temp = CR.getSearchTxt();
			temp = prepareMySqlString(temp, true);
			temp = temp.replace("*", "%");
			StringTokenizer st = new StringTokenizer(temp.trim(), " ");
			StringBuffer txt = new StringBuffer("(");
			while (st.hasMoreTokens()) {
				String token = star + st.nextToken();
				txt.append("(B.codice like '" + token + "%' or B.nome like '"
						+ token + "%' or B.codiceProduttore like '" + token
						+ "%' or B.codiciAlternativi like '%," + token + "%')");
				if (st.hasMoreTokens()) {
					txt.append(" and ");
					// The first word must match at the start of a field, and each later word may
					// match anywhere: "rosso lana" gives 'rosso%' and then '%lana%'. In
					// codiciAlternativi a word must follow a comma.
					star = "%";
				}
			}
			txt.append(")");
			wc.addWc(txt.toString());
		}
		if (CR.getId_articolo() > 0)
			wc.addWc("B.id_articolo = " + CR.getId_articolo());
		if (CR.getId_magFisico() > 0)
			wc.addWc(" A.id_magFisico = " + CR.getId_magFisico());
		if (CR.getId_clifor() > 0)
			wc.addWc(" A.id_clifor = " + CR.getId_clifor());

		// Creo la query d'elenco
		try {
			PreparedStatement stmt = this.getConn().prepareStatement(
					s_Sql_Find + wc.toString() + s_Sql_Group + s_Sql_Having
							+ s_Sql_Order);
			return this.findRows(stmt, pageNumber, pageRows);
		} catch (SQLException e) {
			this.handleDebug(e);
			// On an SQL error an empty result is returned.
			return AB_EMPTY_VECTUMERATOR;
		}
	}

	/**
	 * Totale dei tessuti impegnati: al momento ritorna sempre 0
	 * 
	 * @param l_id_articoloTessuto
	 * @param l_seriale
	 * @return
	 */
	public double getTotTessutiImpegnati(long l_id_articoloTessuto,
			String l_seriale) {
		
		double ret = 0;
		return ret;
	}

	public static ResParm aggiornaDispoTessuto(ApplParmFull ap,
			long l_id_articoloTessuto, long l_id_articoloTessutoColore,
			long l_id_users) {
		ResParm rp = new ResParm(true);
		// An id of 0 does nothing and still reports success.
		if (l_id_articoloTessuto != 0) {
			// Trovo i saldi totali in tutti i magazzini interni
			RigaDocumento rigaDocumento = new RigaDocumento(ap);
			rigaDocumento
					.findMagTessutoDisponibilitaPuntualeMagazziniInterni(
							l_id_articoloTessuto, l_id_articoloTessutoColore,
							"");
			// Aggiorno il flgDispo di ART_TESSUTO
			ArticoloTessuto art = new ArticoloTessuto(ap);
			art.findByPrimaryKey(l_id_articoloTessuto);

			art.resetCalcoloQuantita();

			// flgDispo is 1 only when the quantity loaded into rigaDocumento by the lookup above
			// is above zero.
			art.setFlgDispo(rigaDocumento.getQuantita() > 0 ? 1 : 0);
			art.setLastUpdId_user(l_id_users);
			art.save();
		}
		return rp;
	}

	/**
	 * Salva la riga documento di un tessuto con i relativi movimenti di
	 * magazzino
	 * 
	 * @param bean
	 */
	private static synchronized ResParm synchroSaveTessuto(RigaDocumento bean) {
		// If checkEMSTA fails, nothing is written.
		ResParm rp = bean.getDocumento().checkEMSTA();
		if (rp.getStatus() == false)
			return new ResParm(
					false,
					"ATTENZIONE! Tentativo di modificare una riga documento: "
							+ rp.getMsg());

		// Preparazione
		bean.getQuantitaOld();
		
		// Nel caso in cui sia una cancellazione o un aggiornamento
		RigaDocumento rd = new RigaDocumento(bean.getApFull());
		rd.findByPrimaryKey(bean.getId_rigaDocumento());
		// The stored flag is read before this save changes it, so the comparison after saving can
		// tell whether the row was closed or reopened.
		long l_flgRigaPrelevata = rd.getFlgRigaPrelevata();
		if (bean.getDBState() == 1) {

			if (bean.getFlgRigaPrelevata() == 1)
				return new ResParm(false,
						"ERRORE! Non puoi modificare una riga chiusa!");
			if (bean.getQuantitaPrelevata() > 0
					&& bean.getQuantita() < bean.getQuantitaPrelevata())
				return new ResParm(false,
						"ERRORE! La quantità prelevata è maggiore della quantità della riga");
		}

		// The row closes itself when the picked quantity covers it and both values are positive:
		// quantita 10 with prelevata 10 sets the flag to 1.
		if (bean.getQuantitaPrelevata() >= bean.getQuantita()
				&& bean.getQuantitaPrelevata() > 0 && bean.getQuantita() > 0)
			bean.setFlgRigaPrelevata(1);

		// Verifiche prima del salvataggio
		double quantitaPrelevata = 0.0;
		// rd is reused here: the lookup loads the quantity already picked for this row into rd,
		// and the row may not drop below it.
		if (bean.getArticoloTessuto().isUsaMagazzino()) {
			rd.getMagQuantitaPrelevatoByRigaDocumento(bean
					.getId_rigaDocumento());
			quantitaPrelevata = rd.getQuantita();
			if (bean.getQuantita() < quantitaPrelevata)
				return new ResParm(false,
						"ERRORE! La quantità prelevata è maggiore della quantità della riga");
		}
		// ----
		RigaDocumento beanRB = null;
		if (bean.getId_rigaDocumento() != 0) {
			beanRB = new RigaDocumento(bean.getApFull());
			beanRB.findByPrimaryKey(bean.getId_rigaDocumento());
		}
		// ----
		rp = new ResParm(true);

		long magPartenza = 0;
		long magArrivo = 0;
		long flgTipoMagFisicoPartenza = 0;
		long flgTipoMagFisicoArrivo = 0;

		// Doppio magazzino setto i legment di movimentazione dalla riga
		// Recupero il magazzino di partenza (se c'è ne faccio il giroconto)
		long l_id_magFisicoPartenza;
		long l_id_magFisicoArrivo;
		// With flgCodiceRiga 0 the first pair of warehouses is used, otherwise the second pair.
		if (bean.getFlgCodiceRiga() == 0) {
			l_id_magFisicoPartenza = bean.getDocumento()
					.getId_magFisicoPartenza();
			l_id_magFisicoArrivo = bean.getDocumento().getId_magFisicoArrivo();
		} else {
			l_id_magFisicoPartenza = bean.getDocumento()
					.getId_magFisicoPartenza2();
			l_id_magFisicoArrivo = bean.getDocumento()
					.getId_magFisicoArrivo2();
		}

		// When the document gives no warehouse, the one from the document type's causale is used,
		// together with its flgTipo.
		if (l_id_magFisicoPartenza == 0) {
			if (bean.getDocumento().getTipoDocumento().getCausaleMagazzino()
					.getId_magFisicoPartenza() > 0) {
				magPartenza = bean.getDocumento().getTipoDocumento()
						.getCausaleMagazzino().getId_magFisicoPartenza();
				flgTipoMagFisicoPartenza = bean.getDocumento()
						.getTipoDocumento().getCausaleMagazzino()
						.getMagFisicoPartenza().getFlgTipo();
			}
		} else {
			magPartenza = l_id_magFisicoPartenza;
			flgTipoMagFisicoPartenza = bean.getDocumento()
					.getMagFisicoPartenza().getFlgTipo();
		}

		// E recupero il magazzino di arrivo
		if (l_id_magFisicoArrivo == 0) {
			if (bean.getDocumento().getTipoDocumento().getCausaleMagazzino()
					.getId_magFisicoArrivo() > 0) {
				magArrivo = bean.getDocumento().getTipoDocumento()
						.getCausaleMagazzino().getId_magFisicoArrivo();
				flgTipoMagFisicoArrivo = bean.getDocumento().getTipoDocumento()
						.getCausaleMagazzino().getMagFisicoArrivo()
						.getFlgTipo();
			}
		} else {
			magArrivo = l_id_magFisicoArrivo;
			flgTipoMagFisicoArrivo = bean.getDocumento().getMagFisicoArrivo()
					.getFlgTipo();
		}

		
		if (bean.getId_articoloTessuto() != 0  && bean.getArticoloTessuto().usaMagazzino()
				&& (magArrivo > 0 || magPartenza > 0)) {
			if (magPartenza != 0) {
				// Movimento di partenza

				long segnoMov = -1;
				// A partenza normally unloads stock (-1); a reso reverses the sign.
				if (bean.getFlgReso() == 1) // se è reso cambio il segno
					segnoMov = 1;
				bean.setSegnoMov(segnoMov);

				// Doppio magazzino setto i legment di movimentazione dalla riga
				if (bean.getFlgCodiceRiga() == 0) {
					bean.setId_causaleMagazzino(bean.getDocumento()
							.getTipoDocumento().getId_causaleMagazzino());
				} else {
					bean.setId_causaleMagazzino(bean.getDocumento()
							.getTipoDocumento().getId_causaleMagazzino2());
				}

				bean.setId_magFisico(magPartenza);
				// A warehouse with flgTipo 1 carries no clifor; any other warehouse takes the
				// document's clifor.
				if (flgTipoMagFisicoPartenza == 1)
					bean.setId_clifor(0);
				else
					bean.setId_clifor(bean.getDocumento().getId_clifor());
				rp = bean.superSave();
			}
			// The arrival is written only if the partenza save, when there was one, succeeded.
			if (rp.getStatus() && magArrivo != 0) {
				// Movimento di arrivo

				long segnoMov = 1;
				if (bean.getFlgReso() == 1) // se è reso cambio il segno
					segnoMov = -1;
				// Senza magazzino di partenza è l'unica movimentazione
				if (magPartenza == 0) {
					bean.setSegnoMov(segnoMov);

					bean.setId_causaleMagazzino(bean.getDocumento()
							.getTipoDocumento().getId_causaleMagazzino());

					bean.setId_magFisico(magArrivo);

					if (flgTipoMagFisicoArrivo == 1)
						bean.setId_clifor(0);
					else
						bean.setId_clifor(bean.getDocumento().getId_clifor());
					rp = bean.superSave();
				} else {
					//Se c'è magazzino lancio una seconda riga documento			
						try {
							// The arrival movement is a separate copy of the row: id and DBState
							// are cleared so the copy does not carry the partenza row's identity,
							// and id_rigaDocumentoMov points back to the row it came from.
							RigaDocumento rd2 = (RigaDocumento)bean.clone();
							rd2.setDBState(0);
							rd2.setId_rigaDocumento(0);
							rd2.setId_rigaDocumentoMov(bean.getId_rigaDocumento());
							rd2.setSegnoMov(segnoMov);
							rd2.setId_magFisico(magArrivo);
							if (flgTipoMagFisicoArrivo == 1)
								rd2.setId_clifor(0);
							else
								rd2.setId_clifor(bean.getDocumento().getId_clifor());
							rd2.setId_rigaDocumentoMov(bean.getId_rigaDocumento());
							rp = rd2.superSave();
						} catch (Exception e) {
							bean.handleDebug(e, 0);
							rp.setException(e);
						}
				}
			}
		} else {
			// Without an article that uses stock, or without any warehouse, the row is saved once
			// with no clifor.
			bean.setId_clifor(0);
			rp = bean.superSave();
		}

		if (rp.getStatus()) {

			if (bean.getDocumento().getTipoDocumento().getFlgTipologia() == 200
					&& bean.getDocumento().getFlgBarcodeType() == 100) {
				//C'è da stampare il cartellino
				String pre = zeroLeft(
						bean.getDocumento().getRiferimento(), 6)
						+ "-"
						+ zeroLeft(bean.getId_rigaDocumento(), 6);
				long numeroIniziale = 1;
				// The tag codes run from 1 to stacchi, so 5 stacchi give numbers 1 to 5, each
				// padded to getFlgBarcodeSequenzaNumeri digits after the prefix.
				long numeroFinale = numeroIniziale + bean.getStacchi() - 1;
				bean.setCodiceCartellinoStart(pre
						+ zeroLeft(numeroIniziale, (int) bean
								.getDocumento()
								.getFlgBarcodeSequenzaNumeri()));
				bean.setCodiceCartellinoStop(pre
						+ zeroLeft(numeroFinale, (int) bean
								.getDocumento()
								.getFlgBarcodeSequenzaNumeri()));
				// The row is saved a second time so the start and stop codes built above are
				// stored on it.
				bean.setCodiceCartellinoIniziale("");
				bean.superSave();
			}

			// salvataggio del documento
			rp.append(bean.getDocumento().save());

			// aggiorna il costo dell'ultimo fornitore
			rp.append(bean.aggiornaCostoUltimoFornitore());

			//Se è cambiato lo stato della prelievo lo aggiorno sul documento
			if (l_flgRigaPrelevata != bean.getFlgRigaPrelevata()) {
				// On reopening, the document flag is reset only if it was set; on closing, the
				// document decides for itself whether every row is picked.
				if (bean.getFlgRigaPrelevata() == 0) {
					if (bean.getDocumento().getFlgDocumentoPrelevato() == 1)
						bean.getDocumento().aggiornaFlgDocumentoPrelevato(0);
				} else {
					bean.getDocumento().verificaEAggiornaFlgDocumentoPrelevato();
				}
			}
		}

		if (rp.getStatus()) {
			// Aggiorno il responso
			rp.setMsg(AbMessages.getMessage("SAVE_OK"));
			// Marks the article's computed quantities as stale after the change.
			bean.getArticoloTessuto().setQuantitaCalcolate(false);
			bean.getArticoloTessuto().superSave();
		}

		return rp;
	}

	public long getId_articoloPrecedente() {
		return id_articoloPrecedente;
	}

	public void setId_articoloPrecedente(long id_articoloPrecedente) {
		this.id_articoloPrecedente = id_articoloPrecedente;
	}
	
	public double getPercL1() {
		return percL1;
	}

	public double getPercL2() {
		return percL2;
	}

	public double getPercL3() {
		return percL3;
	}

	public void setPercL1(double percL1) {
		this.percL1 = percL1;
	}

	public void setPercL2(double percL2) {
		this.percL2 = percL2;
	}

	public void setPercL3(double percL3) {
		this.percL3 = percL3;
	}
	
	@Override
	public String getFETipoCessionePrestazione() {
		return null;
	}

	@Override
	public String getFECodiceArticoloTipo() {
		return this.getArticolo().getTipo().getDescrizione();
	}

	@Override
	public String getFECodiceArticoloValore() {
		return this.getCodiceArticolo();
	}

	@Override
	public String getFEDescrizione() {
		return this.getDescrizioneRigaCompleta();
	}

	@Override
	public double getFEQuantita() {
		return this.getQuantita();
	}

	@Override
	public String getFEUnitaMisura() {
		return this.getUdm();
	}

	@Override
	public Date getFEDataInizioPeriodo() {
		return null;
	}

	@Override
	public Date getFEDataFinePeriodo() {
		return null;
	}

	@Override
	public double getFEPrezzoUnitario() {
		return this.getImponibile();
	}

	@Override
	public Vectumerator<FEScontoMaggiorazioneInterface> getFEScontoMaggiorazione() {
		//Verifico quale tipo di sconto è abilitato (quello vecchio o i listini)
		if (getSconto() > 0) {
		
			Vectumerator<FEScontoMaggiorazioneInterface> vecSM = new Vectumerator();
			FEScontoMaggiorazione rowSm;
			if (getQuantita() == 1) {
				rowSm = new FEScontoMaggiorazione(
						"SC", getSconto(), 0);
			} else {
				rowSm = new FEScontoMaggiorazione(
						"SC", getSconto(), 0);			
			}
			vecSM.add(rowSm);
			return vecSM;
		} else if (getPercL1()>0 || getPercL2()>0 || getPercL3()>0){
			Vectumerator<FEScontoMaggiorazioneInterface> vecSM = new Vectumerator();
			FEScontoMaggiorazione rowSm;
			if (getQuantita() == 1) {
				rowSm = new FEScontoMaggiorazione(
						"SC", 0,
						getTotImponibileRigaSconto());
			} else {
				// The list discount is given per unit: 10.00 over 3 units gives 3.3333 and then
				// 3.33.
				DoubleOperator dop = new DoubleOperator(getTotImponibileRigaSconto());
				dop.setScale(4, 5);
				dop.divide(getQuantita());
				dop.setScale(2, 5);
				rowSm = new FEScontoMaggiorazione(
						"SC", 0, dop.getResult());						
			}
			vecSM.add(rowSm);
			return vecSM;
			
			
		} else {
			return null;
		}
	}

	@Override
	public double getFEPrezzoTotale() {
		return this.getTotImponibileRigaConSconto();
	}

	@Override
	public double getFEAliquotaIva() {
		return this.getIva().getAliquotaFE();
	}

	@Override
	public double getFERitenuta() {
		return 0;
	}

	@Override
	public String getFENatura() {
		return this.getIva().getFENatura();
	}

	@Override
	public String getFERiferimentoAmministrazione() {
		return null;
	}

	/**
	 * Ritorna il totale di sconto da applicare alla riga documento
	 * Tiene conto dello sconto della riga (se presente) o dei listini (L1, L2, L3) se lo sconto
	 * della riga documento non è valorizzato
	 * 
	 * @return
	 */
	public double getTotImponibileRigaSconto() {
		//Se Iva sul reverse charge lo sconto è escluso
		if (!(this.getIva().getFlgTipo().equals("R"))) {
			// Se c'è sia lo sconto normale che quello dei listini L1,2,3 considero solo quello normale
			if (getSconto() == 0 && getPercL1() == 0 && getPercL2() == 0 && getPercL3() == 0) {
				return 0.0f;
			} else if (getSconto() > 0){
				DoubleOperator temp = new DoubleOperator(getSconto());
				temp.setScale(4, 5);
				temp.multiply(getTotImponibileRiga());
				// Percentage of the row total: 10% of 250.00 gives 25.00.
				temp.divide(100.0f);
				temp.setScale(2, 5);
				return temp.getResult();
			} else {
				//Lavoro sullo sconto listini L1-2-3 commerciali
				DoubleOperator temp = new DoubleOperator();
				temp.setScale(4, 5);

				//sconto generale
				DoubleOperator imponibile = new DoubleOperator(getTotImponibileRiga());
				imponibile.setScale(4, 5);
				DoubleOperator scontoTot = new DoubleOperator();
				scontoTot.setScale(4, 5);
				
				//L1
				if (getPercL1() > 0) {
					temp = new DoubleOperator(getPercL1());
					temp.multiply(imponibile);
					temp.divide(100.0f);
					scontoTot.add(temp.getResult());
					imponibile.subtract(temp.getResult());
				}
				//L2
				if (getPercL2() > 0) {
					temp = new DoubleOperator(getPercL2());
					temp.multiply(imponibile);
					temp.divide(100.0f);
					scontoTot.add(temp.getResult());
					imponibile.subtract(temp.getResult());
				}
				//L3
				if (getPercL3() > 0) {
					temp = new DoubleOperator(getPercL3());
					temp.multiply(imponibile);
					temp.divide(100.0f);				
					scontoTot.add(temp.getResult());
					imponibile.subtract(temp.getResult());
				}				
				//Arrotondo a due decimali
				scontoTot.setScale(2, 5);
				//Ritorno lo sconto totale
				return scontoTot.getResult();
			}
		} else 
			return 0.0f;
	}
	
	/**
	 * Totale della riga calcolata con lo sconto eventuale
	 * @return
	 */
	public double getTotImponibileRigaConSconto() {
		// Row total minus the discount from getTotImponibileRigaSconto, rounded to 2 decimals.
		DoubleOperator temp = new DoubleOperator(getTotImponibileRiga());
		temp.setScale(4, 5);
		temp.subtract(getTotImponibileRigaSconto());
		temp.setScale(2, 5);
		return temp.getResult();
	}
	
	@Override
	public double getRDITotImponibile() {
		return getTotImponibileRigaConSconto();
	}

	@Override
	public double getRDITotImposta() {
		return this.getTotIvaRiga4();
	}

	@Override
	public double getRDITotCosto() {
		return this.getTotCostoUsato();
	}

	@Override
	public boolean isRDIPIva() {
		//Se è un fattura a un cliente con pIva lo segnalo
		return !(this.getClifor().getpIva().isEmpty());
	}

	@Override
	public boolean isRDINotaCredito() {
		// flgTipologia 1 marks a credit note.
		if (this.getDocumento().getTipoDocumento().getFlgTipologia() == 1) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public double getRDITotImponibileRM() {
		return this.getTotImportoRM();
	}

	/**
	 * Ritorna il totale della riga per quantità/prezzo. Non è considerato lo sconto
	 * 	 
	 * @return
	 */
	public double getTotImponibileRiga() {
		// Price times quantity, kept at 3 decimals: 2.345 x 3 gives 7.035.
		DoubleOperator temp = new DoubleOperator(getImponibile());
		temp.multiply(getQuantita());
		temp.setScale(3, 5);
		return temp.getResult();
	}

	@Override
	public double getFECostoArticolo() {
		 return this.getArticolo().getCostoAcquisto();
	}

	@Override
	public String getFEEsigibilitaIva() {
		// "S" only for split payment clients; otherwise no value.
		if (this.getDocumento().getClifor().getFlgSplitPayment() == 1) {
			return "S";
		} else {
			return null;
		}
	}

	public long getStacchi() {
		return stacchi;
	}

	public void setStacchi(long stacchi) {
		this.stacchi = stacchi;
	}

	public double getMetriStacchi() {
		return metriStacchi;
	}

	public void setMetriStacchi(double metriStacchi) {
		this.metriStacchi = metriStacchi;
	}

	public long getRifTipoArticolo() {
		// A stored 0 is read as 1.
		return rifTipoArticolo==0?1:rifTipoArticolo;
	}

	public void setRifTipoArticolo(long rifTipoArticolo) {
		this.rifTipoArticolo = rifTipoArticolo;
	}

	public String getCodiceCartellinoIniziale() {
		// Null is read as an empty string, and spaces are trimmed.
		return codiceCartellinoIniziale==null?"":codiceCartellinoIniziale.trim();
		}

	public void setCodiceCartellinoIniziale(String codiceCartellinoIniziale) {
		this.codiceCartellinoIniziale = codiceCartellinoIniziale;
	}

}
