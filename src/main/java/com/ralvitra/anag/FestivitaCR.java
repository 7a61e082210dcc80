/*
 * Search criteria for Festivita.findByCR, built around a range from dataDa to dataA. Helper
 * methods split each end into day, month and year for the SQL year filter and for the in-memory
 * day and month filter.
 */
package com.ralvitra.anag;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;

import java.sql.Date;
import java.util.Calendar;

public class FestivitaCR extends CRAdapter {

	///////////////////////////////////////////////////////////////// COSTRUTTORI
	public FestivitaCR(ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	}

	public FestivitaCR(){
		super();
	}
	
	///////////////////////////////////////////////////////////////// PARAMETRI 
	private long id_festivita; // Assoluto
	private String descrizione;
	private long giorno;
	private long mese;
	private Date dataDa;
	private Date dataA;
	private long anno;
	private long flgTipo;
	private Date dataFine;
	private Date dataInizio;
	//////////////////////////////////////////////////////////////////// SETTER	
	public void setId_festivita(long newId_festivita) { id_festivita = newId_festivita; }
	public void setDescrizione(String newDescrizione) { descrizione = newDescrizione; }
	public void setGiorno(long newGiorno) { giorno = newGiorno; }
	public void setMese(long newMese) { mese = newMese; }
	public void setAnno(long newAnno) { anno = newAnno; }
	public void setFlgTipo(long newFlgTipo) { flgTipo = newFlgTipo; }
	
	////////////////////////////////////////////////////////////////////// GETTER 	
	public long getId_festivita() { return id_festivita; }
	public String getDescrizione() { return descrizione == null ? "" : descrizione; }
	public long getGiorno() { return giorno; }
	public long getMese() { return mese; }
	public long getAnno() { return anno; }
	public long getFlgTipo() { return flgTipo; }
	
	// In questa CR ho due date fondamentali
	public Date getDataA() {
		if (dataA == null) {
			Calendar cal = Calendar.getInstance();
			dataA = DBAdapter.getLastOfYear(cal.get(Calendar.YEAR));
		}
		return dataA;
	}
	public void setDataA(Date dataA) {
		this.dataA = dataA;
	}
	public Date getDataDa() {
		return dataDa;
	}
	
	///////////////////////////////////////////////////////////////////// ALTRO
	
	public int getGiornoDataA() {
		if (dataA != null) {
			return getCalendarDataA().get(Calendar.DAY_OF_MONTH);
		}
		return 0;
	}
	/**
	 * An unset start month gives -1, which is below every real month, so the lower bound in
	 * Festivita.findByCR stays open.
	 */
	public int getMeseDataDa() {
		if (dataDa != null) {
			return getCalendarDataDa().get(Calendar.MONTH)+1;
		}
		return -1;
	}

	public int getAnnoDataDa() {
		if (dataDa != null) {
			return getCalendarDataDa().get(Calendar.YEAR);
		}
		return 0;
	}
	/**
	 * Returns null when the matching date is unset. The helpers above check the field first, so
	 * they never use that null.
	 */
	public Calendar getCalendarDataDa() {
		if (dataDa != null) {
			Calendar cal = Calendar.getInstance();
			cal.setTime(getDataDa());
			return cal;
		}
		return null;
	}
	public Calendar getCalendarDataA() {
		if (dataA != null) {
			Calendar cal = Calendar.getInstance();
			cal.setTime(getDataA());
			return cal;
		}
		return null;
	}

	public void setDataDa(Date dataDa) {
		this.dataDa = dataDa;
	}

	public int getAnnoDataA() {
		if (dataA != null) {
			return getCalendarDataA().get(Calendar.YEAR);
		}
		return 0;
	}

	public int getGiornoDataDa() {
		if (dataDa != null) {
			return getCalendarDataDa().get(Calendar.DAY_OF_MONTH);
		}
		return 0;
	}

	public int getMeseDataA() {
		if (dataA != null) {
			return getCalendarDataA().get(Calendar.MONTH)+1;
		}
		return -1;
	}
	
	public Date getDataFine() {
		return dataFine;
	}
	
	public Date getDataInizio() {
		return dataInizio;
	}
	
	public void setDataFine(Date dataA) {
		this.dataFine = dataA;
	}
	
	public void setDataInizio(Date dataDa) {
		this.dataInizio = dataDa;
	}
}
