package com.ralvitra.art;
import com.ralvitra.cart.CartItemIterface;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.tex.anag.ArticoloArticoloTessuto;
import com.ralvitra.util.DoubleOperator;
import com.ralvitra.util.SimpleDateFormat;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Timer;
import com.ralvitra.util.Vectumerator;
import com.lowagie.text.Document;
import com.lowagie.text.PageSize;
import com.lowagie.text.Table;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class Articolo extends _ArtAdapter implements Serializable, CartItemIterface, AddImgInterface, ArticoloInterface {

	private double totCostoConfezione = -1;
	private long flgKit;
	private long flgKitArt;
	private long flgRateale0;
	private String scaffale;
	private long flgContoVendita;
	private String descrizioneSearch;

	public void setTotCostoConfezione(double totCostoConfezione) {
		this.totCostoConfezione = totCostoConfezione;
	}

	public double getTotCostoConfezione() {
		if (totCostoConfezione == -1) {
			DoubleOperator dop = new DoubleOperator();
			dop.setScale(4, 5);
			dop.add(getCostoAccessori());
			dop.add(getCostoStiro());
			dop.add(getCostoSpeseFisse());
			dop.add(getCostoManodopera());
			dop.add(getCostoTessutoCalc());
			this.totCostoConfezione = dop.getResult();
		}
		return totCostoConfezione;
	}

	public String getKit() {
		return getKit(this.getFlgKit());
	}

	public long getFlgKit() {
		return flgKit;
	}

	public void setFlgKit(long flgKit) {
		this.flgKit = flgKit;
	}

	public final static String getKit(long l_flgKit) {
		return Tipo.getKit(l_flgKit);
	}

	public long getFlgKitArt() {
		return flgKitArt;
	}

	public void setFlgKitArt(long flgKitArt) {
		this.flgKitArt = flgKitArt;
	}

	public String getKitArt() {
		return getKit(this.getFlgKitArt());
	}

	public boolean isInVendita() {

		if (getFlgWebNoVendita() == 0)
			return true;
		return false;
	}

	public boolean isArticoloAcquistabile() {
		if (getFlgWebNoVendita() != 0)
			return false;

		if (this.getFlgEscludiWeb() != 0)
			return false;

		if (getTipo().isArticoloAcquistabile() == false)
			return false;
		if (getDispoLevel() <= 0 && this.isCheckAvail())
			return false;
		if ((getPrezzoPubblico() > 0.0) == false)
			return false;
		return true;
	}

	public double getPrezzoPubblicoArticoloVarianteMaxByCR(ArticoloCR CR) {
		StringBuffer s_Sql_Find = new StringBuffer(
			"select  max(prezzoPubblico) as _max  from ARTICOLO AS A left join ARTICOLO_VARIANTE AS B ON A.id_articolo=B.id_articolo inner JOIN TIPO AS C2 ON A.id_tipo2=C2.id_tipo  inner join TIPO AS C on C.id_tipo=A.id_tipo  ");
		if (!CR.getSearchTxtWeb().isEmpty() && !CR.getSearchTxtWeb().equals("*")) {
			s_Sql_Find = new StringBuffer(
				"select max(prezzoPubblico) as _max  from ARTICOLO as A left join ARTICOLO_VARIANTE AS B ON A.id_articolo=B.id_articolo inner join DESC_TXT_LANG AS X ON A.id_articolo=X.idTabella LEFT JOIN TIPO AS C2 ON A.id_tipo2=C2.id_tipo inner join TIPO AS C on C.id_tipo=A.id_tipo");
		}
		try {
			WcString wc = new WcString();
			ArticoloCR CR2 = (ArticoloCR) CR.getClone();

			CR2.setPrezzoA(0.0);
			CR2.setPrezzoDa(0.0);
			CR2.setFlgNoleggio(10);
			findWebByArticoloVarianteCRCreateWC(CR2, s_Sql_Find, wc);
			PreparedStatement stmt = getConn().prepareStatement((s_Sql_Find + wc.toString()));
			return getMax(stmt);

		} catch (SQLException | CloneNotSupportedException e) {
			handleDebug(e);
		}
		return 0.0;
	}

	public double getPrezzoPubblicoIvaArticoloVarianteMaxByCR(ArticoloCR CR) {
		return conIva(getPrezzoPubblicoArticoloVarianteMaxByCR(CR), getId_iva());
	}

	public double getPrezzoPubblicoIvaArticoloVarianteMinByCR(ArticoloCR CR) {
		return conIva(getPrezzoPubblicoArticoloVarianteMinByCR(CR), getId_iva());
	}

	public double getPrezzoPubblicoArticoloMaxByCR(ArticoloCR CR) {
		StringBuilder sb = new StringBuilder();
		boolean debug = false;
		Timer timer = new Timer();
		if (debug) {
			timer.start();
			sb.append(">>>>>>>>>>>>>>>>>>>>>>\nPREZZO MAX findWebByArticoloCR: ");
			java.util.Date d = new java.util.Date(System.currentTimeMillis());
			sb.append(getApFull().getReqUrl());
			sb.append("\n");
			sb.append(d.toString());
			sb.append(" ip: ");
			sb.append(getApFull().getReqIpAddress());
		}
		String occurrence = findWebByArticoloCRCreateSmartSearchOccurrence(CR.getSearchTxtWeb().toLowerCase(), "A.descrizioneSearch");

		String occurrenceFind = "";
		if (!occurrence.isEmpty()) {
			occurrenceFind = occurrence + ", ";
		}
		StringBuffer s_Sql_Find = new StringBuffer(
			"select " + occurrenceFind + " max(prezzoPubblicoIvaOrd) as _max from ARTICOLO AS A inner join TIPO AS C on C.id_tipo=A.id_tipo ");

		try {
			WcString wc = new WcString();
			ArticoloCR CR2 = (ArticoloCR) CR.getClone();
			CR2.setPrezzoA(0.0);
			CR2.setPrezzoDa(0.0);
			CR2.setFlgNoleggio(10);
			findWebByArticoloCRCreateWC(CR2, s_Sql_Find, wc);
			if (debug) {
				sb.append("\n");
				sb.append(s_Sql_Find + wc.toString());
			}
			PreparedStatement stmt = getConn().prepareStatement((s_Sql_Find + wc.toString()));
			double res = getMax(stmt);
			if (debug) {
				timer.stop();
				sb.append("\nDurata query: ms ");
				sb.append(timer.getDurataMilliSec());
				sb.append("\n");
				sb.append("\n<<<<<<<<<<<<");
				System.out.println(sb.toString());
			}
			return res;
		} catch (SQLException | CloneNotSupportedException e) {
			handleDebug(e);
		}
		return 0.0;
	}

	public double getPrezzoPubblicoArticoloVarianteMinByCR(ArticoloCR CR) {
		StringBuffer s_Sql_Find = new StringBuffer(
			"select  min(prezzoPubblico) as _max  from ARTICOLO AS A left join ARTICOLO_VARIANTE AS B ON A.id_articolo=B.id_articolo inner JOIN TIPO AS C2 ON A.id_tipo2=C2.id_tipo inner join TIPO AS C on C.id_tipo=A.id_tipo ");
		if (!CR.getSearchTxtWeb().isEmpty() && !CR.getSearchTxtWeb().equals("*")) {
			s_Sql_Find = new StringBuffer(
				"select min(prezzoPubblico) as _max  from ARTICOLO as A left join ARTICOLO_VARIANTE AS B ON A.id_articolo=B.id_articolo inner join DESC_TXT_LANG AS X ON A.id_articolo=X.idTabella LEFT JOIN TIPO AS C2 ON A.id_tipo2=C2.id_tipo inner join TIPO AS C on C.id_tipo=A.id_tipo");
		}

		try {
			WcString wc = new WcString();
			ArticoloCR CR2 = (ArticoloCR) CR.getClone();
			CR2.setPrezzoA(0.0);
			CR2.setPrezzoDa(0.0);
			CR2.setFlgNoleggio(10);
			findWebByArticoloVarianteCRCreateWC(CR2, s_Sql_Find, wc);
			PreparedStatement stmt = getConn().prepareStatement((s_Sql_Find + wc.toString()));
			return getMax(stmt);
		} catch (SQLException | CloneNotSupportedException e) {
			handleDebug(e);
		}
		return 0.0;
	}

	public double getPrezzoPubblicoIvaArticoloMaxByCR(ArticoloCR CR) {
		return conIva(getPrezzoPubblicoArticoloMaxByCR(CR), getId_iva());
	}

	public double getPrezzoPubblicoIvaArticoloMinByCR(ArticoloCR CR) {
		return conIva(getPrezzoPubblicoArticoloMinByCR(CR), getId_iva());
	}

	protected void findWebByArticoloVarianteCRCreateWC(ArticoloCR CR, StringBuffer s_Sql_Find, WcString wc) {
		boolean smartSearch = false;

		if (!CR.getSearchTxtWeb().isEmpty() && !CR.getSearchTxtWeb().equals("*") && !CR.getSearchTxtWeb().startsWith("#")) {
			String temp = findByCRCreateSmartSearchWC(CR.getSearchTxtWeb().toLowerCase(), "B.descrizioneSearchAv");
			if (!temp.isEmpty())
				wc.addWc(temp);
			smartSearch = true;
		}

		if (CR.getFlgEscludiWeb() == 0)
			wc.addWc("(A.flgEscludiWeb=0)");

		if (CR.getFlgNascondi() == 0) {
			wc.addWc("(A.flgNascondi=0 or A.flgNascondi is null)");
			wc.addWc("(B.flgNascondi=0 or B.flgNascondi is null)");
			wc.addWc("(C.flgNascondi=0 or C.flgNascondi is null)");
		} else if (CR.getFlgNascondi() > 0) {
			wc.addWc("A.flgNascondi=" + CR.getFlgNascondi());
			wc.addWc("B.flgNascondi=" + CR.getFlgNascondi());
			wc.addWc("C.flgNascondi=" + CR.getFlgNascondi());
		}

		if (!CR.getFlgDisponibilita().isEmpty()) {
			StringTokenizer st = new StringTokenizer(CR.getFlgDisponibilita(), ",");
			StringBuilder cli = new StringBuilder("(");
			while (st.hasMoreTokens()) {
				long token = Long.parseLong((st.nextToken()));
				if (token == 1) {
					wc.addWc("A.flgNoleggio>0");
				} else if (token == 1) {
					wc.addWc("A.quantita>0");
				}
			}
		}
		if (CR.getFlgNoleggio() == 10)
			wc.addWc("A.flgNoleggio!=1");

		if (!CR.getCarId_listaS().isEmpty()) {
			boolean needOr = false;
			StringTokenizer st = new StringTokenizer(CR.getCarId_listaS(), ",");
			StringBuilder cli = new StringBuilder("(");
			while (st.hasMoreTokens()) {
				String token = st.nextToken();
				if (token.isEmpty() || token.equals("0")) {
					//skip
				} else if (token.startsWith("c")) {
					// a token starting with "c" closes the current or-group and opens a new one
					if (st.hasMoreTokens()) {
						cli.append(") and ( ");
						needOr = false;
					}
				} else {
					if (needOr) {
						cli.append(" or ");
					}
					cli.append("A.caratteristicheListeId like '%," + token.replace("\\", "\\\\").replace("'", "''") + ",%'");
					needOr = true;
				}
			}
			cli.append(")");
			if (cli.length() > 2)
				wc.addWc(cli.toString());
		}

		if (!smartSearch) {
			if (CR.getId_tipoSel() != 0) {
				wc.addWc("(A.id_tipo=" + CR.getId_tipoSel() + " or C.indici like'%:" + CR.getId_tipoSel() + ":%'or A.id_tipo2=" + CR.getId_tipoSel() + " or C2.indici like'%:" + CR.getId_tipoSel() + ":%')");
			}

			if (CR.getPrezzoDa() > 0)
				wc.addWc("A.prezzoPubblicoIva>=" + CR.getPrezzoDa());
			if (CR.getPrezzoA() > 0)
				wc.addWc("A.prezzoPubblicoIva<=" + CR.getPrezzoA());
		}

		if (getParm("B2B").isTrue() && CR.getId_clifor() > 0) {
			s_Sql_Find
				.append(" inner join ARTICOLO_CLIENTE AS AC "
					+ "ON (B.id_articolo=AC.id_articolo"
					+ " or B.id_articoloVariante=AC.id_articoloVariante or A.id_tipo=AC.id_tipo)");

		}
		String occurrence = findWebByArticoloCRCreateSmartSearchOccurrence(CR.getSearchTxtWeb().toLowerCase(), "B.descrizioneSearchAv");
		if (!occurrence.isEmpty()) {

			if (getParm("USE_SEARCH_LAST_2_OCCURRENCE").isTrue()) {
				wc.addHavingWc(" occorrenze >= (select max" + occurrence.replace(")) as occorrenze", ")-1) as occorrenze") + " from ARTICOLO_VARIANTE AS B )");
			} else {
				wc.addHavingWc(" occorrenze = (select max" + occurrence + " from ARTICOLO_VARIANTE AS B )");
			}
		}

	}

	public final static String getKitArt(long l_flgKit) {
		return Tipo.getKit(l_flgKit);
	}

	public long getFlgRateale0() {
		return flgRateale0;
	}

	public void setFlgRateale0(long flgRateale0) {
		this.flgRateale0 = flgRateale0;
	}

	public boolean isArticoloConfezioneOk() {
		if (this.getId_articolo() == 0)
			return true;
		if (this.getTipo().getTipologiaArticolo().getFlgAFT() != 3)
			return true;
		Vectumerator<ArticoloArticoloTessuto> vecAAT = this.findArticoliTessuto();
		if (vecAAT.getTotNumberOfRecords() == 0)
			return false;
		return true;

	}

	public boolean isArticoloInWishList(long l_id_users) {

		if (l_id_users == 0 || this.getId_articolo() == 0)
			return false;
		Wishlist item = new Wishlist(getApFull());
		item.setId_articolo(this.getId_articolo());

		Wishlist wl = new Wishlist(getApFull());
		wl.findByUserItem(l_id_users, item);
		if (wl.getId_wishlist() > 0L)
			return true;
		return false;

	}

	public boolean isReadyForWeb(String lang) {
		if (getId_articolo() == 0)
			return false;
		if (getPrezzoPubblico() <= 0.0)
			return false;
		if (getDescTxtLang("descrizioneBreve", lang).isEmpty())
			return false;
		if (getDescrizioneCommerciale(lang).isEmpty())
			return false;
		if (!isImgExist(1))
			return false;
		return true;
	}

	public long getMaxLenNomeMarketplace() {
		long maxlen = 80L;
		if ((this.getFlgSubito() == 1 || this.getFlgEbay() == 1) && this.getFlgSubito() == 1) {
			maxlen = 50L;
		}
		return maxlen;
	}

	public long getMaxLenDescMarketplace() {
		long maxlen = 3990L;
		if ((this.getFlgSubito() == 1 || this.getFlgEbay() == 1) && this.getFlgSubito() == 1) {
			maxlen = 1990L;
		}
		return maxlen;
	}

	public boolean isEbayLinkOk() {
		if (this.isEbayPubblicato() && this.getEbayItemId().isEmpty() == false) {
			return true;
		}
		return false;
	}

	public boolean isCheckAvail() {
		return getParm("CC_CHECK_AVAIL").isTrue();
	}

	public long getPrezzoVenditaComeStreetPrice() {
		if (getStreetPrice() == 0.0)
			return -2;
		if (getPrezzoBase() < getStreetPrice()) {
			return -1;
		} else if (getPrezzoBase() > getStreetPrice()) {
			return 1;
		} else {
			return 0;
		}
	}

	public final static String getUsato(long l_flgUsato) {

		if (l_flgUsato == 0) {
			return "No";
		} else if (l_flgUsato == 2) {
			return "Si Ditta";
		} else if (l_flgUsato == 1) {
			return "Si Privato";
		} else if (l_flgUsato == 99) {
			return "Si Tutti";
		} else if (l_flgUsato == -1) {
			return "-";
		}
		return "??";
	}

	public String getUsato() {
		return getUsato(getFlgUsato());
	}

	public String getDescrizioneSearch() {
		return descrizioneSearch == null ? "" : descrizioneSearch.trim();
	}

	public void setDescrizioneSearch(String descrizioneSearch) {
		this.descrizioneSearch = descrizioneSearch;
	}

	public ResParm addProgettista(ArticoloProgettista row) {
		ResParm rp = new ResParm(true);
		ArticoloProgettista bean = new ArticoloProgettista(getApFull());
		bean.findByProgettistaArticolo(row.getId_progettista(), row.getId_articolo());
		if (bean.getDBState() == 1) {
			bean.setPercProvvigione(row.getPercProvvigione());
			bean.setNota(row.getNota());
			rp = bean.save();
		} else {
			row.setDBState(0);
			rp = row.save();
		}

		return rp;
	}

	public String getScaffale() {
		return scaffale == null ? "" : scaffale.trim();
	}

	public void setScaffale(String scaffale) {
		this.scaffale = scaffale;
	}

	public long getFlgContoVendita() {
		return flgContoVendita;
	}

	public void setFlgContoVendita(long flgContoVendita) {
		this.flgContoVendita = flgContoVendita;
	}

	public ByteArrayOutputStream creaTulps(boolean definitivo) {
		ByteArrayOutputStream ba = new ByteArrayOutputStream();
		new SimpleDateFormat("dd/MM/yyyy");
		int cellLeading = 10;
		getNf();
		try {
			document = new Document(PageSize.A5.rotate(), 10.0f, 10.0f, 70.0f, 10.0f);
			writer = PdfWriter.getInstance(document, ba);
			document.open();
			Table pdfcorpo = new Table(40);
			pdfcorpo.setWidth(100.0f);
			pdfcorpo.setBorder(0);
			pdfcorpo.setBorderWidth(0.0f);
			pdfcorpo.setBorderColor(new Color(255, 255, 255));
			pdfcorpo.setPadding(2.0f);
			pdfcorpo.setSpacing(0.0f);
			pdfcorpo.setWidths(colWidthsRighe40);
			Vectumerator vec = findArticolixStampTulps();
			while (vec.hasMoreElements()) {
				Articolo row = (Articolo) vec.nextElement();
				System.out.println(row.getDescrizione());
				creaUnTulps(row, pdfcorpo, definitivo);
				document.add(pdfcorpo);
				// each article goes on its own page
				if (vec.hasMoreElements()) {
					document.newPage();
					pdfcorpo = new Table(40);
					pdfcorpo.setWidth(100.0f);
					pdfcorpo.setBorder(0);
					pdfcorpo.setBorderWidth(0.0f);
					pdfcorpo.setBorderColor(new Color(255, 255, 255));
					pdfcorpo.setPadding(2.0f);
					pdfcorpo.setSpacing(0.0f);
					pdfcorpo.setWidths(colWidthsRighe40);
				}
			}
			document.close();
			document = null;
			return ba;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ba;
	}

	public ByteArrayOutputStream creaTulpsArticolo(boolean definitivo) {
		ByteArrayOutputStream ba = new ByteArrayOutputStream();
		if (getFlgUsato() > 0) {
			new SimpleDateFormat("dd/MM/yyyy");
			int cellLeading = 10;
			getNf();
			try {
				document = new Document(PageSize.A5.rotate(), 10.0f, 10.0f, 70.0f, 10.0f);
				writer = PdfWriter.getInstance(document, ba);
				document.open();
				Table pdfcorpo = new Table(40);
				pdfcorpo.setWidth(100.0f);
				pdfcorpo.setBorder(0);
				pdfcorpo.setBorderWidth(0.0f);
				pdfcorpo.setBorderColor(new Color(255, 255, 255));
				pdfcorpo.setPadding(2.0f);
				pdfcorpo.setSpacing(0.0f);
				pdfcorpo.setWidths(colWidthsRighe40);
				creaUnTulps(this, pdfcorpo, definitivo);
				document.add(pdfcorpo);
				document.close();
				document = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ba;
	}
}
