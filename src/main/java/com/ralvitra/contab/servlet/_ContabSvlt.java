package com.ralvitra.contab.servlet;

import com.ralvitra.anag._AnagAdapter;
import com.ralvitra.anag.servlet._AnagAdapterSvlt;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Base of the document servlets: back-office logon as the other admin servlets, the ids of the
 * special document types read from their parameters, and a 4-decimal number format for prices.
 */
public abstract class _ContabSvlt extends _AnagAdapterSvlt {

	private static final long serialVersionUID = 1L;

	protected long getId_docCassa() {
		return getParm(_AnagAdapter.P_ID_DOC_CASSA).getNumeroLong();
	}

	protected long getId_docOrdine() {
		return getParm(_AnagAdapter.P_ID_DOC_ORDINE).getNumeroLong();
	}

	protected long getId_docPrenotazione() {
		return getParm(_AnagAdapter.P_ID_DOC_PRENOTAZIONE).getNumeroLong();
	}

	protected long getId_docRiparazione() {
		return getParm(_AnagAdapter.P_ID_DOC_RIPARAZIONE).getNumeroLong();
	}

	protected long getId_docRicevuta() {
		return getParm(_AnagAdapter.P_ID_DOC_RICEVUTA).getNumeroLong();
	}

	/** Italian number format with 2 to 4 decimals, for unit prices. */
	protected NumberFormat getNf4() {
		NumberFormat nf4 = NumberFormat.getInstance(Locale.ITALY);
		nf4.setMinimumFractionDigits(2);
		nf4.setMaximumFractionDigits(4);
		return nf4;
	}
}
