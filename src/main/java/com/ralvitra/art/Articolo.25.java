package com.ralvitra.art;

import com.ralvitra.anag.Clifor;
import com.ralvitra.anag.TipoPagamento;
import com.ralvitra.cart.CartItemId;
import com.ralvitra.cart.CartItemIterface;
import com.ralvitra.common.StatusMsg;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.mail.MailMessage;
import com.ralvitra.mail.MailProperties;
import com.ralvitra.util.DoubleOperator;
import com.ralvitra.util.Vectumerator;
import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.NumberFormat;
import java.util.HashSet;

public class Articolo extends _ArtAdapter implements Serializable, CartItemIterface, AddImgInterface, ArticoloInterface {
	public static boolean threadArticolo = false;
	public static boolean threadCancellazione = false;

	private long qtaEbay = 2;

	
	private long qtaMaxAcquistoWww;
	
	public boolean isEbayPrezzoQtaAllineati() {
		// Exact double comparison: the price sent must equal the computed final price to the last
		// bit.
		if (this.getPrezzoArticoloEbayIva().getPrezzoFinale()==this.getPrezzoSuEbayIva() && this.getQtaSuEbay()==this.getQtaEbayDaInviare()) {
			return true;
		}
		return false; 
	}
	public boolean isAmazonPrezzoQtaAllineati() {
		if (this.getPrezzoArticoloEbayIva().getPrezzoFinale()==this.getPrezzoSuEbayIva() && this.getQtaSuEbay()==this.getQtaEbayDaInviare()) {
			return true;
		}
		return false; 
	}
	
	/**
	 * Saves right away, so every impression costs one write.
	 */
	public static final void addImpression(Articolo bean) {
		bean.setImpression(bean.getImpression()+1);
		bean.setTmstLastImpression(DBAdapter.getTimestamp());
		bean.superSave();
	}
	
	private long qtaSuEbay;
	private long impression;
	private Timestamp tmstLastImpression;
	
	public void setQtaEbay(long qtaEbay) {
		this.qtaEbay = qtaEbay;
	}
	public long getQtaSuEbay() {
		return qtaSuEbay;
	}
	public void setQtaSuEbay(long qtaSuEbay) {
		this.qtaSuEbay = qtaSuEbay;
	}
	public long getImpression() {
		return impression;
	}
	public void setImpression(long impression) {
		this.impression = impression;
	}
	public Timestamp getTmstLastImpression() {
		return tmstLastImpression;
	}
	public void setTmstLastImpression(Timestamp tmstLastImpression) {
		this.tmstLastImpression = tmstLastImpression;
	}

	/**
	 * Refuses to start while the static flag shows an article thread running; nothing in this
	 * method sets the flag.
	 */
	public final ResParm startThreadAllineaEbay(ApplParmFull apFull, ArticoloCR CR) {
		if (!isThreadArticolo()) {
			new ThreadAllineaEbay (apFull, CR);
			return new ResParm(true, "Thread allinea ebay  avviato");
		} else {
			return new ResParm(false, "ATTENZIONE!! Thread in esecuzione!!!");
		}
	}

	public static boolean isThreadArticolo() {
		return threadArticolo;
	}
	public static boolean isThreadCancellazione() {
		return threadCancellazione;
	}

	/**
	 * The variant description replaces the base name. The kit name is then added after " + ", and
	 * the size code after a space.
	 */
	public String getCartItemDescriptionCC(String lang) {
		String space = " ";
		StringBuilder sb = new StringBuilder();
		if (this.getId_articoloVariante()>0) {
			sb.append(this.getArticoloVariante().getCartItemDescription(lang));
		} else {
			sb.append(this.getCCNome(lang));
		}
		if (this.getId_articoloVarianteKit()>0) {
			sb.append(space);
			sb.append("+");
			sb.append(space);
			sb.append(this.getArticoloVarianteKit().getCCNome(lang));
		}
		if (this.getId_articoloTaglia()>0) {
			sb.append(space);
			sb.append(this.getArticoloTaglia().getTaglia().getCodice());
		}

		return sb.toString();
	}
	
	/**
	 * Consumes the enumerator. Each article becomes one table row in the template field
	 * "listaArticoli". The mail is sent from the FROM address to that same address.
	 */
	public final ResParm sendEbayUpdateResultByEmail(ApplParmFull apFull, Vectumerator<Articolo> vec, String msg) {
		ResParm rp = new ResParm();
		final String TDAP="<td>";
		final String TDAP_bold="<td style=\"font-weight: bold\">";
		final String TDAP_CENTER="<td style=\"text-align: center\">";
		final String TDCH="</td>";

		String fileName = apFull.getParm("DOCBASE").getTesto() + "admin/art/_mailMessage/ebayUpdate.html";
		MailMessage mm = new MailMessage(apFull, fileName);
		NumberFormat nf = apFull.getNf();
		Articolo row = new Articolo(apFull);
		new ArticoloCR();
		StringBuilder sb = new StringBuilder();
		StringBuilder notes;
		
		mm.setDate("data", DBAdapter.getToday());
		mm.setString("risultato", msg);
		String oggettoMessaggio = "Ebay Update " + DBAdapter.getToday();
		while (vec.hasMoreElements()) {
			row = (Articolo)vec.nextElement();
			notes = new StringBuilder();
			notes.append(row.getBeanNotes());
			notes.append("<br>");
			notes.append(nf.format(row.getPrezzoArticoloEbayIva().getPrezzoFinale()));
			notes.append(" q.");
			notes.append(nf.format(row.getQtaSuEbay()));
			notes.append("(");
			notes.append(nf.format(row.getQuantita()));
			notes.append(")");
			
			sb.append("<tr>");
			sb.append("<td>");
			sb.append(row.getCodice());
			sb.append("<br><a target='_blank' href='");
			sb.append(row.getCCLinkAdmin());
			sb.append("'>");
			sb.append(row.getCodice());
			sb.append("</a>");sb.append("</td>");
			sb.append(TDAP_CENTER);
			sb.append(row.getFlgSubito() == 1 ? "V" : " ");sb.append(TDCH);
			sb.append(TDAP_CENTER);
			sb.append(row.getFlgEbay() == 1 ? "V" : " ");
			if (!row.getEbayOfferId().isEmpty()) {sb.append("<br>"+row.getEbayOfferId());}
			sb.append(TDCH);
			sb.append(TDAP_CENTER);
			sb.append(row.getFlgGoogle() == 1 ? "V" : " ");
			if (row.getFlgGoogle() == 1 ) {
				if (!row.getGoogleFeedFileName().isEmpty()) {
					sb.append(" ").append(row.getGoogleFeedFileName());
				}
			}
			
			sb.append(TDCH);
			sb.append(TDAP);sb.append(row.getCodiciAlternativiLink()).append(" ").append(row.getCodiceEan());sb.append(TDCH);
			// Math.min keeps substring within range for names shorter than 28 characters.
			sb.append(TDAP);sb.append(row.getTipo().getDescrizioneCompleta()).append(" - ").append(row.getNome().substring(0, Math.min(row.getNome().length(), 28)));sb.append(TDCH);
			sb.append(TDAP);sb.append(nf.format(row.getPrezzoPubblicoIva()));sb.append(TDCH);
			sb.append(TDAP_bold); sb.append(nf.format(row.getPrezzoArticoloEbayIva().getPrezzoFinale())); sb.append(TDCH);
			sb.append(TDAP);sb.append(nf.format(row.getStreetPriceIva()));sb.append(TDCH);
			sb.append(TDAP);sb.append(nf.format(row.getRicaricoEffettivoDaCostoNetto()));sb.append(TDCH);

			sb.append(TDAP_bold);sb.append(nf.format(row.getQuantita()));sb.append(TDCH);
			sb.append(TDAP);sb.append(nf.format(row.getQtaSuEbay()));sb.append(TDCH);
			sb.append(TDAP);sb.append(row.getEscludiWeb());sb.append(TDCH);
			sb.append(TDAP);sb.append(notes);sb.append(TDCH);

			sb.append("</tr>");   sb.append("\n");
		}
		// Only the closing table tag is added here.
		sb.append("</table>");

		mm.setString("listaArticoli", sb.toString());
		String from = apFull.getParm("FROM").getTesto();
		MailProperties mp = new MailProperties();
		mp.setProperty("FROM", from);
		mp.setProperty("TO", from);
		mp.setProperty("SUBJECT", oggettoMessaggio);
		System.out.println("sendArticoliCambiatiByEmail: from: " + from + " to " + from + " oggetto: " + oggettoMessaggio);
		rp = mm.sendMailMessage(mp, true);
		return rp;
	}		
	
	/**
	 * For one supplier, zeroes the supplier stock of the matching articles, then recalculates each
	 * article's availability and price. Returns status true with a warning when the supplier id is
	 * 0 or no types are given.
	 */
	public static final ResParm updateArticoloNonTrovati(ApplParmFull apFull, String TAG_THREAD_MSG, long l_id_fornitore, HashSet<Long> hsMarche, HashSet<Long> hsTipi) {
		ResParm rp = new ResParm();
		StringBuilder err = new StringBuilder();
		int i=0, se1=10, se2=100, numRecordDaAggiornare=0, numRecordAggiornati=0;
		StringBuilder codiciAggiornati = new StringBuilder("Codici Aggiornati (debug)\n");
		
		
		StatusMsg.updateMsgByTag(apFull, TAG_THREAD_MSG, ": Aggiornamento articoli non trovati ......");
		if (l_id_fornitore==0 || hsTipi.size()==0) {
			rp.setStatus(true);
			rp.setMsg("Attenzione. Mancano dati di fornitore o tipi");
			
		} else {
			long ccSospendiDopoNVolte  = apFull.getParm("CC_SOSPENDI_DOPO_N_VOLTE").getNumeroLong(); 
			ArticoloCR CR = new ArticoloCR(apFull);
			Articolo bean = new Articolo(apFull);
			CR.setFlgModImportazione(0);
			CR.setId_fornitore(l_id_fornitore);
			StringBuilder sbMarche = new StringBuilder();
			StringBuilder sbTipi = new StringBuilder();
			// An empty brand set adds no brand filter, so every brand of the supplier is read.
			if (hsMarche.size()>0) {
				for (Long temp : hsMarche) {
					sbMarche.append(String.valueOf(temp)); sbMarche.append(",");
				}
				// Drops the trailing comma, e.g. brands {3,7} give "3,7," and then "3,7".
				CR.setId_marche(sbMarche.substring(0, sbMarche.length()-1));
			}
			
			Vectumerator<Articolo> vec = bean.findByCR(CR, 0,0);
			if (vec.getTotNumberOfRecords()>0) {
				rp.setStatus(true);
				while (vec.hasMoreElements()) {
					bean = vec.nextElement();
					// The type filter is applied in memory, so every row the query returns is
					// still counted in the progress numbers.
					if (hsTipi.contains(bean.getId_tipo())) {
						numRecordDaAggiornare++;
						ArticoloFornitore af = new ArticoloFornitore(apFull);
						af.findByArticoloFornitore(l_id_fornitore, bean.getId_articolo(), -1);
						if (af.getId_articoloFornitore() > 0) {
							// Supplier stock is saved only when some is left; the article is
							// recalculated either way.
							if (af.getDispoTot() > 0) {
								af.setDispCash(0);
								af.setDispSede(0);
								rp = af.save();
							}
							if (rp.getStatus()) {
								rp = Articolo.aggiornaDispoEPrezzoArticoloFornitore(bean, 0, 0, false);
								if (rp.getStatus()==false) {
									err.append(bean.getCodice());err.append(" ");
									err.append(bean.getNome());err.append("; ");
									err.append(rp.getMsg());err.append("\n");
								} else {
									numRecordAggiornati++;
									codiciAggiornati.append(bean.getCodice());codiciAggiornati.append("\n");
								}
							} else {
								err.append(bean.getCodice());err.append(" ");
								err.append(bean.getNome());err.append("; ");
								err.append(rp.getMsg());err.append("\n");
							}
						}
						
						
					}
					i++;
					// Progress goes to the console as a dot every 10 records and a count every
					// 100; the status message is updated on every record.
					if (se1>0 && i%se1==0) {System.out.print(".");}
					if (se2>0 && i%se2==0) {System.out.println(String.valueOf(i) + "/" + vec.getTotNumberOfRecords());}
					StatusMsg.updateMsgByTag(apFull, TAG_THREAD_MSG, ": Aggiornamento articoli non trovati: " + i + "/" + vec.getTotNumberOfRecords() + "  -  da aggiornare/aggiornati: " + numRecordDaAggiornare + "/" + numRecordAggiornati);
					
				}
			}
		}
		rp.setMsg(" da aggiornare/aggiornati: " + numRecordDaAggiornare + "/" + numRecordAggiornati);

		// Any error makes the overall status false. The message then lists the counts, the errors
		// and the updated codes.
		if (err.length()>0) {
			rp.setStatus(false); rp.appendMsg("\n" + err.toString());
		} else {
			rp.setStatus(true);
		}
		rp.appendMsg("\n");
		rp.appendMsg(codiciAggiornati.toString());
		return rp;
	}

	public long getQtaMaxAcquistoWww() {
		return qtaMaxAcquistoWww;
	}
	
	public void setQtaMaxAcquistoWww(long qtaMaxAcquistoWww) {
		this.qtaMaxAcquistoWww = qtaMaxAcquistoWww;
	}
	
	/**
	 * Minimum price at which the eBay fee still leaves the net cost covered: (costoNetto + fixed
	 * fee) / (1 - commission fraction). With cost 20, fee 0.5 and 6.5%, that is 20.5 / 0.935 ≈
	 * 21.93.
	 */
	public double getPrezzoMinimoEbay() {
		double tariffaFissa, percEbay;
		if (TipoPagamento.getTipoPagamentoEbay(getApFull()).getId_tipoPagamento()>0) {
			TipoPagamento tpEbay = TipoPagamento.getTipoPagamentoEbay(getApFull());
			tariffaFissa = tpEbay.getWwwTariffaFissa();
			percEbay = tpEbay.getWwwCommissionePercDefault()/100;
		} else {
			// Fallback fee and commission fraction, used only when no eBay payment type is found
			// (id not above zero).
			tariffaFissa = 0.5;
			percEbay = 0.065;
		}
		// A commission set on the article type overrides both the payment-type value and the
		// fallback; it is stored as a percentage, hence the division by 100.
		if (this.getTipo().getEbayCommissione()>0) {
			percEbay = this.getTipo().getEbayCommissione() / 100;
		}
		DoubleOperator dop = new DoubleOperator(this.getCostoNetto());
		dop.add(tariffaFissa);
		DoubleOperator perc = new DoubleOperator(1);
		perc.subtract(percEbay);
		dop.divide(perc);
		return dop.getResult();
	}

	/**
	 * Fee is (final eBay price + 10) * type commission / 100 + fixed fee. Here the commission
	 * stays a percentage number, not a fraction. With price 90, commission 8 and fixed fee 0.35:
	 * 100 * 8 / 100 + 0.35 = 8.35.
	 */
	public double getTariffaEbay() {
		DoubleOperator DOP = new DoubleOperator(this.getPrezzoArticoloEbayIva().getPrezzoFinale());
		// Intermediate steps keep 4 decimals so that rounding to 2 happens only once, at the end.
		DOP.setScale(4, BigDecimal.ROUND_HALF_DOWN);
		DOP.add(10);
		DOP.multiply(this.getTipo().getEbayCommissione());
		DOP.divide(100);
		TipoPagamento tpEbay = TipoPagamento.getTipoPagamentoEbay(this.getApFull());
		DOP.add(tpEbay.getWwwTariffaFissa());
		DOP.setScale(2, BigDecimal.ROUND_HALF_DOWN);
		return DOP.getResult();
	}
	/**
	 * Fee is (public price + delivery cost for "I") * 3.4 / 100 + 0.35. With 100 + 10 that gives
	 * 3.74 + 0.35 = 4.09, rounded half-down to 2 decimals.
	 */
	public double getTariffaPaypal() 
	{
		double percPaypal = 3.4;
		DoubleOperator DOP = new DoubleOperator(getPrezzoPubblico(null));
		DOP.setScale(4, BigDecimal.ROUND_HALF_DOWN);
		DOP.add(getDeliveryCost("I"));
		DOP.multiply(percPaypal);
		DOP.divide(100);
		DOP.add(0.35);
		DOP.setScale(2, BigDecimal.ROUND_HALF_DOWN);
		return DOP.getResult();
	}
	public double getPrezzoMinimoPaypalEbayIva() 
	{
		return conIva(getPrezzoMinimoPaypalEbay(), getIva().getAliquota());
	}

	public void findByCodiceProduttore(String l_codiceProduttore)
	{
		String s_Sql_Find   = "select DISTINCT A.* from ARTICOLO AS A";
		String s_Sql_Order  = "";
		WcString wc = new WcString ();	
		
		// Only the first matching row is loaded, and with no ORDER BY which row that is isn't
		// fixed.
		wc.addWc("A.codiceProduttore='" + prepareMySqlString(l_codiceProduttore, false)+ "'");
		
		PreparedStatement stmt;
		try {
			stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			findFirstRecord(stmt);
		}
		catch (SQLException e) {
			handleDebug(e);
		}
	}
	private long id_articoloTagliaKit;
	
	public long getId_articoloTagliaKit() {
		return id_articoloTagliaKit;
	}
	public void setId_articoloTagliaKit(long id_articoloTagliaKit) {
		this.id_articoloTagliaKit = id_articoloTagliaKit;
	}
	/**
	 * The size id wins over the variant id. The article is loaded through the size or variant
	 * record, so its parent article is used and not the article id in the cart item.
	 */
	public void findByCartitemId(CartItemId cii) {
		// Cleared first, so a lookup that finds nothing leaves no data from the earlier state.
		this.initFields();
		if (cii.getId_articoloTaglia() > 0) {
			ArticoloTaglia at = new ArticoloTaglia(apFull);
			at.findByPrimaryKey(cii.getId_articoloTaglia());
			this.findByPrimaryKey(at.getId_articolo());
			// The variant comes from the size record, not from the cart item.
			this.setId_articoloVariante(at.getId_articoloVariante());
			this.setId_articoloTaglia(at.getId_articoloTaglia());
			if (cii.getId_articoloTagliaKit() > 0) {
				at = new ArticoloTaglia(apFull);
				at.findByPrimaryKey(cii.getId_articoloTagliaKit());
				this.setId_articoloVarianteKit(at.getId_articoloVariante());
				this.setId_articoloTagliaKit(at.getId_articoloTaglia());
			}
		} else {
			if (cii.getId_articoloVariante() > 0) {
				ArticoloVariante av = new ArticoloVariante(apFull);
				av.findByPrimaryKey(cii.getId_articoloVariante());
				this.findByPrimaryKey(av.getId_articolo());
				this.setId_articoloVariante(av.getId_articoloVariante());
			} else {
				this.findByPrimaryKey(cii.getId_articolo());
			}
		}
	}
	/**
	 * No size id and no size filter give the plain article link. A variant together with a variant
	 * kit gives the kit link. Every other case gives the size link. A null CR gives the default
	 * link.
	 */
	public String getCCLinkDettaglio(ArticoloCR CR)
	{
		if (CR != null) {
			if (CR.getId_articoloTaglia()<=0 && CR.getId_taglia()<=0) {
				return this.getCCLinkDettaglioA(CR);
			} else if (CR.getId_articoloVariante()>0) {
				if (CR.getId_articoloVarianteKit()>0) {
					return this.getCCLinkDettaglioTK(CR);
				} else {
					return this.getCCLinkDettaglioT(CR);
				}
			} else {
				return this.getCCLinkDettaglioT(CR);
			}
		} else {
			return getCCLinkDettaglio();
		}
	}
	// Cart item type code, chosen by which size, variant and kit ids are set
	public long getCartItemType() {
		if (this.getId_articoloTaglia()>0) {
			if (this.getId_articoloVariante()>0) {
				if (this.getId_articoloVarianteKit()>0) {
					return 5;
				} else {
					return 3;
				}
			} else {
				// The size kit is checked only when no variant is set. With a variant, the variant
				// kit decides between 5 and 3.
				if (this.id_articoloTagliaKit>0) {
					return 4;
				} else {
					return 2;
				}
			}
		} else {
			if (this.getId_articoloVariante()>0) {
				return 1;
			} else {
				return 0;
			}
		}
	}
	private long id_fornitoreCostoNuovo;
	private Clifor fornitoreCostoNuovo;
	public long getId_fornitoreCostoNuovo() {
		return id_fornitoreCostoNuovo;
	}
	public void setId_fornitoreCostoNuovo(long id_fornitoreCostoNuovo) {
		this.id_fornitoreCostoNuovo = id_fornitoreCostoNuovo;
		// Clears the cached supplier, so the next getter loads the one for the new id.
		this.setFornitoreCostoNuovo(null);
	}
	public Clifor getFornitoreCostoNuovo() {
		this.fornitoreCostoNuovo = (Clifor)getSecondaryObject(fornitoreCostoNuovo, Clifor.class, this.getId_fornitoreCostoNuovo());
		return fornitoreCostoNuovo;
	}
	public void setFornitoreCostoNuovo(Clifor fornitoreCostoNuovo) {
		this.fornitoreCostoNuovo = fornitoreCostoNuovo;
	}
	public ResParm caricaIcecat() {
		return caricaIcecat(this.getCurrentLang(), true);
	}
}
