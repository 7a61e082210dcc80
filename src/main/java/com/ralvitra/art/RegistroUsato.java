package com.ralvitra.art;

import com.ralvitra.db.ResParm;

/**
 * Request for the blank register of used goods to be stamped (vidimato): the page numbers to print
 * and, once Articolo.creaRegistroDaVidimare has run, the PDF file name and the outcome.
 */
public class RegistroUsato {

	private long paginaInizio = 1;
	private long paginaFine;
	private String fileName = "";
	private ResParm resParm = new ResParm(true);

	public long getPaginaInizio() { return paginaInizio; }
	public void setPaginaInizio(long paginaInizio) { this.paginaInizio = paginaInizio; }
	public long getPaginaFine() { return paginaFine; }
	public void setPaginaFine(long paginaFine) { this.paginaFine = paginaFine; }
	public String getFileName() { return fileName; }
	public void setFileName(String fileName) { this.fileName = fileName; }
	public ResParm getResParm() { return resParm; }
	public void setResParm(ResParm resParm) { this.resParm = resParm; }
}
