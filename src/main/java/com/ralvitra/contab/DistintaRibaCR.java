/*
 * Carries the criteria as plain fields with one getter and setter each and no checks, so callers
 * read back exactly what they set; the two constructors only choose the CRAdapter constructor with
 * or without the application parameters.
 */
package com.ralvitra.contab;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

import java.sql.Date;

/**
 * Search and print criteria for DistintaRiba: presentation date range, one distinta by id or a
 * whole batch by its processing timestamp, and the path of the PDF report written.
 */
public class DistintaRibaCR extends CRAdapter
{
	private long id_distintaRiba;
	private long timestampElaborazione;
	private long flgAccorpaScadenze;
	/**
	 * Both bounds are java.sql.Date and stay null until set, so any code reading them must handle
	 * a missing bound itself.
	 */
	private Date dataPresentazioneDa;
	private Date dataPresentazioneA;
	private String filePdf;

	public DistintaRibaCR(ApplParmFull newApplParmFull)
	{
		super(newApplParmFull);
	}

	public DistintaRibaCR()
	{
	}

	public long getId_distintaRiba() { return id_distintaRiba; }
	public void setId_distintaRiba(long id_distintaRiba) { this.id_distintaRiba = id_distintaRiba; }

	public long getTimestampElaborazione() { return timestampElaborazione; }
	public void setTimestampElaborazione(long timestampElaborazione) { this.timestampElaborazione = timestampElaborazione; }

	public long getFlgAccorpaScadenze() { return flgAccorpaScadenze; }
	public void setFlgAccorpaScadenze(long flgAccorpaScadenze) { this.flgAccorpaScadenze = flgAccorpaScadenze; }

	public Date getDataPresentazioneDa() { return dataPresentazioneDa; }
	public void setDataPresentazioneDa(Date dataPresentazioneDa) { this.dataPresentazioneDa = dataPresentazioneDa; }

	public Date getDataPresentazioneA() { return dataPresentazioneA; }
	public void setDataPresentazioneA(Date dataPresentazioneA) { this.dataPresentazioneA = dataPresentazioneA; }

	/**
	 * Only the PDF path is normalised: a null path reads back as an empty string, never null, so
	 * callers can test it with isEmpty().
	 */
	public String getFilePdf() { return (filePdf == null ? "" : filePdf); }
	public void setFilePdf(String filePdf) { this.filePdf = filePdf; }
}
