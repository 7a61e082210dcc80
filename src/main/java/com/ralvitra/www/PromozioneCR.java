/*
 * Search criteria for promotions, carrying id, description, start and end dates, discount and a
 * dataDa/dataA range through plain getters and setters, with getDescrizione turning null into an
 * empty string. Promozione.findByCR reads only the search text inherited from CRAdapter, so these
 * fields do not change that query.
 */
package com.ralvitra.www;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

import java.sql.Date;

public class PromozioneCR extends CRAdapter {

	private long id_promozione;
	private String descrizione;
	private Date dataInizio;
	private Date dataFine;
	private long percSconto;
	private Date dataDa;
	private Date dataA;

	public PromozioneCR(ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	}

	public PromozioneCR() {
	}

	public void setId_promozione(long newId_promozione) {
		id_promozione = newId_promozione;
	}

	public void setDescrizione(String newDescrizione) {
		descrizione = newDescrizione;
	}

	public void setDataInizio(Date newDataInizio) {
		dataInizio = newDataInizio;
	}

	public void setDataFine(Date newDataFine) {
		dataFine = newDataFine;
	}

	public void setPercSconto(long newPercSconto) {
		percSconto = newPercSconto;
	}

	public long getId_promozione() {
		return id_promozione;
	}

	public String getDescrizione() {
		return descrizione == null ? "" : descrizione;
	}

	public Date getDataInizio() {
		return dataInizio;
	}

	public Date getDataFine() {
		return dataFine;
	}

	public long getPercSconto() {
		return percSconto;
	}
	
	public Date getDataDa() {
		return dataDa;
	}

	public void setDataDa(Date dataDa) {
		this.dataDa = dataDa;
	}

	public Date getDataA() {
		return dataA;
	}

	public void setDataA(Date dataA) {
		this.dataA = dataA;
	}

}
