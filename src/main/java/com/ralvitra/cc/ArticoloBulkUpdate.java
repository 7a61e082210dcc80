/*
 * Applies one set of bulk settings to every article matched by a search criterion, on a background
 * thread. Callers fill the BA fields through the setters, then call starBulkUpdate. The inner
 * thread reads those fields from the enclosing instance for each row, so changing them mid-run
 * changes later rows. A static volatile flag, set under a lock on this class, stops a second
 * thread from starting while one is active. For each row the thread sets type, Icecat content,
 * markup, listing flags and tags, saves, then handles offers, eBay and image previews, publishing
 * progress under one StatusMsg tag.
 */
package com.ralvitra.cc;

import com.ralvitra.anag.ListinoArticolo;
import com.ralvitra.art.Articolo;
import com.ralvitra.art.ArticoloCR;
import com.ralvitra.common.StatusMsg;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.util.ScaleImage;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Timer;
import com.ralvitra.util.Vectumerator;

import java.io.File;
import java.sql.Date;

public class ArticoloBulkUpdate {
	/**
	 * Tag modes read by run: RIMUOVI clears the article's tags, SOSTITUISCI rebuilds them from the
	 * bulk tag alone, and any other value, AGGIUNGI included, appends the bulk tag to the existing
	 * ones.
	 */
	public final long FLG_TAG_SOSTITUISCI = 0;
	public final long FLG_TAG_AGGIUNGI = 1;
	public final long FLG_TAG_RIMUOVI = 2;
	private final String TAG_THREAD_MSG = "BULK UPDATE ";
	private ApplParmFull apFull;
	private long id_tipoBA;
	/**
	 * Only a value above zero triggers the markup change and the later price recalculation.
	 */
	private double ricaricoBA;
	private long id_listinoEbayBA;
	private long qtaMaxAcquistoWwwBA;
	private long qtaEbayBA;
	/**
	 * These flags default to 0, which run applies because it checks for >= 0; a caller must set a
	 * negative value to leave the article's own value unchanged.
	 */
	private long flgEbayBA;
	private long flgGoogleBA;
	private String icecatLang;
	private long flgEscludiWebArtBA;
	/**
	 * Comma-separated pixel sizes; run builds each size for photos 1 to 8.
	 */
	private String previewSizes = "50,66,200,350";
	/**
	 * A default of -1 means leave unchanged, since run applies these only when >= 0.
	 */
	private long flgPreventivoWwwArtBA = -1;
	private long percCostoSpedizioneBA = -1;
	private long percScontoOffertaBA = -1;
	/**
	 * Compared against today: a negative day difference clears the base list offer, zero or more
	 * with a discount above zero sets it.
	 */
	private java.sql.Date dataScadenzaOffertaBA;
	/**
	 * 1 publishes to eBay, 9 deletes the inventory item; both need the article's own eBay flag at
	 * 1 and a non-localhost bean.
	 */
	private long flgCaricaEbay;
	private String tagBA;
	/**
	 * 1 lets the first Icecat language reload images.
	 */
	private long flgRicaricaImmagini;
	/**
	 * -1 clears the showcase to 0, a positive id sets it, 0 leaves it as it is; id_statoUsatoBA
	 * works the same way.
	 */
	private long id_vetrinaBA;
	private long flgTagActBA;
	/**
	 * Sizes built only for photo 1.
	 */
	private String previewSizes1 = "50,200,350";
	private long id_statoUsatoBA;
	private long flgTrovaprezziBA;

	public ArticoloBulkUpdate(ApplParmFull apFull) {
		this.apFull = apFull;
	}

	public ArticoloBulkUpdate() {
	}

	public ApplParmFull getApFull() {
		return apFull;
	}

	public void setApFull(ApplParmFull apFull) {
		this.apFull = apFull;
	}

	public long getId_tipoBA() {
		return id_tipoBA;
	}

	public void setId_tipoBA(long id_tipoBA) {
		this.id_tipoBA = id_tipoBA;
	}

	public double getRicaricoBA() {
		return ricaricoBA;
	}

	public void setRicaricoBA(double ricaricoBA) {
		this.ricaricoBA = ricaricoBA;
	}

	public long getId_listinoEbayBA() {
		return id_listinoEbayBA;
	}

	public void setId_listinoEbayBA(long id_listinoEbayBA) {
		this.id_listinoEbayBA = id_listinoEbayBA;
	}

	public long getQtaMaxAcquistoWwwBA() {
		return qtaMaxAcquistoWwwBA;
	}

	public void setQtaMaxAcquistoWwwBA(long qtaMaxAcquistoWwwBA) {
		this.qtaMaxAcquistoWwwBA = qtaMaxAcquistoWwwBA;
	}

	public long getQtaEbayBA() {
		return qtaEbayBA;
	}

	public void setQtaEbayBA(long qtaEbayBA) {
		this.qtaEbayBA = qtaEbayBA;
	}

	public long getFlgEbayBA() {
		return flgEbayBA;
	}

	public void setFlgEbayBA(long flgEbayBA) {
		this.flgEbayBA = flgEbayBA;
	}

	public long getFlgGoogleBA() {
		return flgGoogleBA;
	}

	public void setFlgGoogleBA(long flgGoogleBA) {
		this.flgGoogleBA = flgGoogleBA;
	}

	public String getIcecatLang() {
		// Comma-separated language list; empty skips the Icecat call for every row.
		return icecatLang == null ? "" : icecatLang.trim();
	}

	public void setIcecatLang(String icecatLang) {
		this.icecatLang = icecatLang;
	}

	public long getFlgEscludiWebArtBA() {
		return flgEscludiWebArtBA;
	}

	public void setFlgEscludiWebArtBA(long flgEscludiWebArtBA) {
		this.flgEscludiWebArtBA = flgEscludiWebArtBA;
	}

	// controllo accesso
	private static volatile boolean threadBulkUpdate = false;

	// -------------------------------------------------------------------------------
	// subclass extends Thread
	// -------------------------------------------------------------------------------
	class ThreadBulkUpdate extends Thread {
		private ApplParmFull apFull;
		private boolean sendEmail;
		private ArticoloCR CR;

		/**
		 * The thread starts itself: the check and the flag set happen together under the class
		 * lock, so if a run is already active this object is built but never started.
		 */
		public ThreadBulkUpdate(ApplParmFull apFull, ArticoloCR CR, boolean sendEmail) {
			this.apFull = apFull;
			this.sendEmail = sendEmail;
			this.CR = CR;
			synchronized (ArticoloBulkUpdate.class) {
				if (!isThreadAttivo()) {
					threadBulkUpdate = true;
					this.start();
				}
			}
		}

		@Override
		public void run() {
			// The finally clears the flag even when a row throws; such an exception ends the whole
			// batch, leaving the remaining rows unprocessed.
			try {
			boolean debug = false;
			Timer timer = new Timer();
			timer.start();

			StatusMsg.updateMsgByTag(apFull, TAG_THREAD_MSG, "...inizio ...");

			ResParm rp = new ResParm(true); // default ok
			StringBuffer sb = new StringBuffer();
			StringBuilder msgLog = new StringBuilder();
			// i is the 1-based number of the current row; after the 9th row i becomes 10 and a dot
			// is printed, after the 99th it becomes 100 and "100 / total" is printed.
			int i = 1;
			int se1 = 10;
			int se2 = 100;

			boolean sovrascriviImmagini = getFlgRicaricaImmagini() == 1;

			Articolo bean = new Articolo(apFull);
			Vectumerator<Articolo> vec = bean.findByCR(CR, 0, 0);
			System.out.println("Tot Record: " + vec.getTotNumberOfRecords());

			while (vec.hasMoreElements()) {
				Articolo row = vec.nextElement();
				String temp = "Aggiornamento " + i + " su " + vec.getTotNumberOfRecords() + " " + row.getCodice() + " "
						+ row.getNome();
				StatusMsg.updateMsgByTag(apFull, TAG_THREAD_MSG, temp);
				if (debug)
					System.out.println(TAG_THREAD_MSG + temp);

				// The type change is saved at once through superSave, before the full save later
				// in the loop.
				if (getId_tipoBA() > 0) {
					row.setId_tipo(getId_tipoBA());
					row.superSave();
					if (debug)
						System.out.println(TAG_THREAD_MSG + " tipo save ok");
				}

				if (!getIcecatLang().isEmpty()) {
					boolean caricaImmagini = sovrascriviImmagini;
					// With languages "it,en" and image reload at 1, images come only from the "it"
					// call; "en" loads content without them.
					StringTokenizer st = new StringTokenizer(getIcecatLang(), ",");
					while (st.hasMoreTokens()) {
						String lang = st.nextToken();
						StatusMsg.updateMsgByTag(apFull, TAG_THREAD_MSG, temp + " chiamata icecat " + lang + " .....");
						if (debug)
							System.out.println(TAG_THREAD_MSG + " chiamo icecat " + lang + "...");
						row.caricaIcecat(lang, caricaImmagini);
						// le immagini si caricano solo con la prima lingua
						caricaImmagini = false;
						if (debug)
							System.out.println(TAG_THREAD_MSG + " chiamo icecat " + lang + " ok");
					}
				}

				// The new cost is set from the net cost here, but the selling price is
				// recalculated only after the save, below.
				if (getRicaricoBA() > 0) {
					row.setPercRicarico(getRicaricoBA());
					row.setCostoNuovo(row.getCostoNetto());
					if (debug)
						System.out.println(TAG_THREAD_MSG + " ricarico ok");
				}

				// aggiorni alcuni parametri di default
				row.setPrezzoIvatoBarrato(row.getStreetPriceIva());

				// Each row also has its crossed-out price reset to its street price just above,
				// whatever the bulk settings. Flags use >= 0, so 0 is written and only a negative
				// value skips.
				if (getFlgEbayBA() >= 0)
					row.setFlgEbay(getFlgEbayBA());
				if (getId_listinoEbayBA() > 0)
					row.setId_listinoEbay(getId_listinoEbayBA());
				if (getQtaMaxAcquistoWwwBA() >= 0)
					row.setQtaMaxAcquistoWww(getQtaMaxAcquistoWwwBA());
				if (getQtaEbayBA() >= 0)
					row.setQtaEbay(getQtaEbayBA());
				if (getFlgGoogleBA() >= 0)
					row.setFlgGoogle(getFlgGoogleBA());
				if (getFlgTrovaprezziBA() >= 0)
					row.setFlgTrovaprezzi(getFlgTrovaprezziBA());
				if (getFlgEscludiWebArtBA() >= 0)
					row.setFlgEscludiWebArt(getFlgEscludiWebArtBA());
				if (getFlgPreventivoWwwArtBA() >= 0)
					row.setFlgPreventivoWwwArt(getFlgPreventivoWwwArtBA());
				if (getPercCostoSpedizioneBA() >= 0)
					row.setPercCostoSpedizione(getPercCostoSpedizioneBA());

				if (getId_vetrinaBA() == -1)
					row.setId_vetrina(0);
				else if (getId_vetrinaBA() > 0)
					row.setId_vetrina(getId_vetrinaBA());
				if (getId_statoUsatoBA() == -1)
					row.setId_statoUsato(0);
				else if (getId_statoUsatoBA() > 0)
					row.setId_statoUsato(getId_statoUsatoBA());

				// aggiungo il tag
				if (debug)
					System.out.println(TAG_THREAD_MSG+" inizio tag..");
				// Tag example with bulk tag "c": existing "a,b" in add mode becomes "a,b,c,";
				// existing "a,b," becomes "a,b,c,"; replace mode starts from "" and gives ",c,".
				// Remove ignores the bulk tag, and an empty bulk tag leaves tags untouched in the
				// other modes.
				if (getFlgTagActBA() == FLG_TAG_RIMUOVI) {
					row.setTagArticolo("");
				} else {
					if (!getTagBA().isEmpty()) {
						String l_tag = getFlgTagActBA() == FLG_TAG_SOSTITUISCI ? "" : row.getTagArticolo();
						if (!l_tag.endsWith(","))
							l_tag += ",";
						l_tag += getTagBA() + ",";
						row.setTagArticolo(l_tag);
					}
				}
				if (debug)
					System.out.println(TAG_THREAD_MSG+" tag finito... ora salvo...");
				
				// salvo
				row.save();
				if (debug)
					System.out.println(TAG_THREAD_MSG+" salvataggio ok");

				// Runs after the save so the price is computed from the stored new cost.
				if (getRicaricoBA() > 0) {
					if (debug)
						System.out.println(TAG_THREAD_MSG+" aggiornamento prezzo con costo nuovo....");
					row.aggiornaPrezzoNettoConCostoNuovo();
					if (debug)
						System.out.println(TAG_THREAD_MSG+" aggiornamento prezzo con costo nuovo OK");
				}

				// se la data scadenza arriva vuota la stessa cancello l'offerta
				if (DBAdapter.getDateDiff(DBAdapter.getToday(), getDataScadenzaOffertaBA()) < 0) {
					if (debug)
						System.out.println(TAG_THREAD_MSG+" cancello offerta....");
					// Clearing zeroes both discount percentage and offer price on the article's
					// base list entry and drops its expiry date.
					ListinoArticolo la = row.getListinoArticoloBase();
					la.setDataScadenzaOffertaLA(null);
					la.setPercScontoOffertaLA(0);
					la.setPrezzoOffertaLA(0);
					la.save();
				}

				// offerta
				if (getDataScadenzaOffertaBA() != null
						&& DBAdapter.getDateDiff(DBAdapter.getToday(), getDataScadenzaOffertaBA()) >= 0
						&& getPercScontoOffertaBA() > 0) {
					if (debug)
						System.out.println(TAG_THREAD_MSG+" inserisco offerta....");
					// Only expiry and percentage are written here; the offer price field is left
					// as it was.
					ListinoArticolo la = row.getListinoArticoloBase();
					la.setDataScadenzaOffertaLA(getDataScadenzaOffertaBA());
					la.setPercScontoOffertaLA(getPercScontoOffertaBA());
					la.save();
				}

				// rp starts as success and is replaced by each delete result, so the final message
				// carries only the last delete's outcome.
				if (!bean.isLocalhost()) {
					// publish
					if (getFlgCaricaEbay() == 1 && row.getFlgEbay() == 1) {
						if (debug)
							System.out.println(TAG_THREAD_MSG+" ebay publish full....");
						row.ebayPublishFull();
					}

					// delete
					if (getFlgCaricaEbay() == 9 && row.getFlgEbay() == 1
							&& row.isEbayPubblicato()) {
						if (debug)
							System.out.println(TAG_THREAD_MSG+" ebay delete inventory item....");
						rp = row.ebayDeleteInventoryItem();
					}
				} else {
					System.out.println("Bulk Update: ebay non aggiornabile se localhost");
				}

				// creo il preview
				if (!getPreviewSizes().isEmpty()) {
					if (debug)
						System.out.println(TAG_THREAD_MSG+" creo preview....");
					// With the default sizes this builds up to 4 previews for each of photos 1 to
					// 8.
					creaPreview(row, getPreviewSizes(), 8, temp);
				}
				if (!getPreviewSizes1().isEmpty()) {
					if (debug)
						System.out.println(TAG_THREAD_MSG+" creo preview 1....");
					creaPreview(row, getPreviewSizes1(), 1, temp); // solo la prima foto
				}

				if (debug)
					System.out.println(TAG_THREAD_MSG+" FINE CICLO.... RIPARTO... " + i + "\n");

				// visual
				i++;
				if (se1 > 0 && i % se1 == 0)
					System.out.print(".");
				if (se2 > 0 && i % se2 == 0)
					System.out.println(i + " / " + vec.getTotNumberOfRecords());
			}

			timer.stop();
			// The duration is prefixed to whatever message rp holds at this point.
			rp.setMsg("BULK UPDATE concluso. DURATA: " + timer.getDurataHourMin() + "\n" + rp.getMsg());
			StatusMsg.updateMsgByTag(apFull, "BULK UPDATE ", rp.getMsg());

			try {
				// The pause keeps the final message visible for about ten seconds before the tag
				// is deleted and a new run can start.
				ThreadBulkUpdate.sleep(10000);
			} catch (Exception e) {
			}

			StatusMsg.deleteMsgByTag(apFull, TAG_THREAD_MSG);
			threadBulkUpdate = false;

			System.out.println(rp.getMsg());
			} finally {
				threadBulkUpdate = false;
			}
		}
	}

	// -------------------------------------------------------------------------------
	// start ThreadBulkUpdate
	// -------------------------------------------------------------------------------
	public final ResParm starBulkUpdate(ApplParmFull apFull, ArticoloCR CR, boolean sendEmail) {
		// Refuses with a false result when the flag shows a run active; otherwise the thread
		// constructor performs its own locked check before starting.
		boolean test = false;
		ThreadBulkUpdate threadBulkUpdate;

		if (!isThreadAttivo()) {
			threadBulkUpdate = new ThreadBulkUpdate(apFull, CR, sendEmail);
			return new ResParm(true, "Thread BULK UPDATE avviato");
		} else {
			return new ResParm(false, "ATTENZIONE!! Thread in esecuzione!!!");
		}
	}

	/**
	 * Static, so one flag covers every instance of this class.
	 */
	public static boolean isThreadAttivo() {
		return threadBulkUpdate;
	}

	public long getFlgCaricaEbay() {
		return flgCaricaEbay;
	}

	public void setFlgCaricaEbay(long flgCaricaEbay) {
		this.flgCaricaEbay = flgCaricaEbay;
	}

	public String getPreviewSizes() {
		return previewSizes == null ? "" : previewSizes.trim();
	}

	public void setPreviewSizes(String previewSizes) {
		this.previewSizes = previewSizes;
	}

	public String getPreviewSizes1() {
		return previewSizes1 == null ? "" : previewSizes1.trim();
	}

	public void setPreviewSizes1(String previewSizes1) {
		this.previewSizes1 = previewSizes1;
	}

	/**
	 * Each comma-separated size, once trimmed, must parse as an int. Photos
	 * 1..fotoFinale that do not exist on disk are skipped.
	 */
	protected void creaPreview(Articolo row, String sizes, int fotoFinale, String statusMsg) {
		// Sizes "50,200" with fotoFinale 1 build two previews of photo 1, each named from the
		// size, a slash, the article's URL description and a plus sign, scaled to that size.
		if (sizes.isEmpty())
			return;
		String targetDir = row.getDocBase() + row.getPathAttach();

		StringTokenizer st = new StringTokenizer(sizes, ",");

		while (st.hasMoreTokens()) {
			// A token that is not an integer throws here; inside the thread this propagates out of
			// run and stops the batch.
			int size = Integer.parseInt(st.nextToken().trim());
			for (int j = 1; j <= fotoFinale; j++) {
				String currentImageName = targetDir + row.getImgFileName(j);
				// The file name comes from the article's doc base, its attachment path and the
				// numbered image file name.
				if (new File(currentImageName).exists()) {
					StatusMsg.updateMsgByTag(apFull, TAG_THREAD_MSG,
							statusMsg + " crea preview foto " + j + " size " + size + " .....");
					ScaleImage si = new ScaleImage(currentImageName, size + "/" + row.getDescrizioneUrl() + "+", 0, size,
							0, false, false);
					si.scaleIt(); // crea
				}
			}
		}
	}

	public long getFlgRicaricaImmagini() {
		return flgRicaricaImmagini;
	}

	public void setFlgRicaricaImmagini(long flgRicaricaImmagini) {
		this.flgRicaricaImmagini = flgRicaricaImmagini;
	}

	public long getFlgPreventivoWwwArtBA() {
		return flgPreventivoWwwArtBA;
	}

	public void setFlgPreventivoWwwArtBA(long flgPreventivoWwwArtBA) {
		this.flgPreventivoWwwArtBA = flgPreventivoWwwArtBA;
	}

	public long getPercCostoSpedizioneBA() {
		return percCostoSpedizioneBA;
	}

	public void setPercCostoSpedizioneBA(long percCostoSpedizioneBA) {
		this.percCostoSpedizioneBA = percCostoSpedizioneBA;
	}

	public long getPercScontoOffertaBA() {
		return percScontoOffertaBA;
	}

	public void setPercScontoOffertaBA(long percScontoOffertaBA) {
		this.percScontoOffertaBA = percScontoOffertaBA;
	}

	public java.sql.Date getDataScadenzaOffertaBA() {
		return dataScadenzaOffertaBA;
	}

	public void setDataScadenzaOffertaBA(java.sql.Date dataScadenzaOffertaBA) {
		this.dataScadenzaOffertaBA = dataScadenzaOffertaBA;
	}

	public long getId_vetrinaBA() {
		return id_vetrinaBA;
	}

	public void setId_vetrinaBA(long id_vetrinaBA) {
		this.id_vetrinaBA = id_vetrinaBA;
	}

	public String getTagBA() {
		// Trimmed, so a tag of only spaces counts as empty and leaves tags unchanged in add and
		// replace modes.
		return tagBA == null ? "" : tagBA.trim();
	}

	public void setTagBA(String tagBA) {
		this.tagBA = tagBA;
	}

	public long getFlgTagActBA() {
		return flgTagActBA;
	}

	public void setFlgTagActBA(long flgTagModBA) {
		this.flgTagActBA = flgTagModBA;
	}

	public long getId_statoUsatoBA() {
		return id_statoUsatoBA;
	}

	public void setId_statoUsatoBA(long id_statoUsato) {
		this.id_statoUsatoBA = id_statoUsato;
	}

	public long getFlgTrovaprezziBA() {
		return flgTrovaprezziBA;
	}

	public void setFlgTrovaprezziBA(long flgTrovaprezziBA) {
		this.flgTrovaprezziBA = flgTrovaprezziBA;
	}

}
