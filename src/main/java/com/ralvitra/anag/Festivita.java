package com.ralvitra.anag;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.WcString;
import com.ralvitra.util.Vectumerator;

import java.io.Serializable;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Calendar;

/**
 * A holiday row. Queries treat anno 0 or null as a day/month that recurs every year.
 */
public class Festivita extends _AnagAdapter implements Serializable {
	private static final long serialVersionUID = -6806543963513972058L;
	///////////////////////////////////////////////////////////////// PARAMETRI 
	private long id_festivita;
	private String descrizione;
	private long giorno;
	private long mese;
	private long anno;
	private Date dataEsclusione;
	private long flgTipo;
	private Date dataInizio;
	private Date dataFine;
	
	///////////////////////////////////////////////////////////////// COSTRUTTORI
	public Festivita (ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	}

	public Festivita() {
		super();
	}

	//////////////////////////////////////////////////////////////////// SETTER	
	public void setId_festivita(long newId_festivita) { id_festivita = newId_festivita; }
	@Override
	public void setDescrizione(String newDescrizione) { descrizione = newDescrizione; }
	public void setGiorno(long newGiorno) { giorno = newGiorno; }
	public void setMese(long newMese) { mese = newMese; }
	public void setAnno(long newAnno) { anno = newAnno; }
	public void setFlgTipo(long newFlgTipo) { flgTipo = newFlgTipo; }
	
	////////////////////////////////////////////////////////////////////// GETTER 	
	public long getId_festivita() { return id_festivita; }
	@Override
	public String getDescrizione() { return descrizione == null ? "" : descrizione; }
	public long getGiorno() { return giorno; }
	/**
	 * Builds the date from giorno and mese in l_anno; l_anno <= 0 keeps the current year. Calendar
	 * months are 0-based, so mese 12 becomes MONTH 11. The time of day is whatever the fresh
	 * Calendar holds.
	 */
	public Date getDataAnno(int l_anno) { 
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.DATE, (int) getGiorno());
		cal.set(Calendar.MONTH, (int) (getMese() - 1));
		if (l_anno > 0) {
			cal.set(Calendar.YEAR, l_anno);
		}
		return new Date(cal.getTimeInMillis());
	}
	public Date getDataAnno() { 
		// With anno 0 this is the day and month in the current year.
		return getDataAnno((int) getAnno());
	}
	
	public long getMese() { return mese; }
	public long getAnno() { return anno; }
	public long getFlgTipo() { return flgTipo; }

	
	/////////////////////////////////////
	/////////////////////////////// WHERE
	////////////////////////////////////////////////
	public static final long TIPO_CALCOLO_FRATELLI = 0; /** Festività classiche, usate nel calcolo degli ambulatori */
	public static final long TIPO_FESTIVITA_AMBULATORIO = 1; /** Festività classiche, usate nel calcolo degli ambulatori */
	public static final long TIPO_FESTIVITA_LAVORATIVI = 2; /** Festività comprensive di Sabati, usate nel calcolo dei ggl.... non lavorativi. */

	
	@Override
	protected void deleteCascade() {
	
	}
    ////////////////////////////////////////////////////////////////////////// FIND
	
	public Vectumerator<Festivita> findByCR(FestivitaCR CR, int pageNumber, int pageRows ) {
    	String s_Sql_Find = "select DISTINCT A.* from FESTIVITA AS A";
		String s_Sql_Order = " order by A.anno, A.mese, A.giorno";
		// Where deal 
		WcString wc = new WcString();
		
		if (CR.getDataDa() != null) {
			// Recurring rows (anno 0 or null) pass the year filter for any range.
			wc.addWc("(A.anno=0 or A.anno is null or A.anno>="+CR.getAnnoDataDa()+")");
		}
		
		if (CR.getDataA() != null) {
			wc.addWc("(A.anno=0 or A.anno is null or A.anno<="+CR.getAnnoDataA()+")");
		} 

		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find+ wc.toString() + s_Sql_Order);		
			// Loads every row that passes the year filter with page arguments 0, 0, then filters
			// day and month in memory.
			Vectumerator<Festivita> vec = findRows( stmt, 0, 0);

			Vectumerator<Festivita> result = new Vectumerator<Festivita>();
			
			// Anni di distanza fra inizio e fine: oltre uno ogni riga rientra, con uno i mesi girano sull'anno
			long diffAnni = (CR.getDataDa() != null && CR.getDataA() != null) ? CR.getAnnoDataA() - CR.getAnnoDataDa() : 0;
			
			// Filtro per giorno e mese dell'intervallo richiesto
			while (vec.hasMoreElements()) {
				Festivita row = vec.nextElement();
				if (diffAnni > 1) {
					result.addElement(row);
					continue;
				}
				// Devo eliminare le righe nel caso la data sia prima del giorno di partenza 
				// ( es: Voglio dal 10/2 al 10/5 e quindi non mi vien ben il 1 e 2 maggio)
				if (diffAnni <= 0 && CR.getMeseDataDa() == CR.getMeseDataA()) {
					if (row.getMese() == CR.getMeseDataDa() &&  
							row.getGiorno() >= CR.getGiornoDataDa() &&
							row.getGiorno() <= CR.getGiornoDataA() ) {
						result.addElement(row);
					}
					continue;
				}
				// Keep days from the start day onward in the start month, any day in the months
				// strictly between, and days up to the end day in the end month. Across a year
				// end the months wrap, so 15/12 to 15/1 keeps only 15-31 Dec and 1-15 Jan.
				if (	(row.getMese() == CR.getMeseDataDa() &&  
						row.getGiorno() >= CR.getGiornoDataDa()) ||
					(diffAnni <= 0 ? (row.getMese() > CR.getMeseDataDa() && row.getMese() < CR.getMeseDataA())
							: (row.getMese() > CR.getMeseDataDa() || row.getMese() < CR.getMeseDataA())) ||
					(row.getMese() == CR.getMeseDataA() &&  
							row.getGiorno() <= CR.getGiornoDataA()))  {
					result.addElement(row);
				}
			}
			
			return (result);
	
		} catch (SQLException e) {
			handleDebug(e);
		}		
		return (AB_EMPTY_VECTUMERATOR);
	}
	public void findByData(Date l_data, long flgTipo) {
		String s_Sql_Find = "select DISTINCT A.* from FESTIVITA AS A";
		String s_Sql_Order = " order by A.anno, A.mese, A.giorno";
		// Where deal 
		WcString wc = new WcString();

				
		long l_giorno = 0;
		long l_mese = 0;
		long l_anno = 0;
		// A null date leaves day, month and year at 0 in the query.
		if (l_data != null) {
			Calendar cal = Calendar.getInstance();
			cal.setTime(l_data);
			l_giorno = cal.get(Calendar.DAY_OF_MONTH);
			l_mese = (cal.get(Calendar.MONTH)+1);
			l_anno = cal.get(Calendar.YEAR);
		}

		
		// Poi gestisco l'anno in modo o fisso o recursivo
		if (flgTipo == TIPO_CALCOLO_FRATELLI) {
			wc.addWc(
				"((A.anno=0 or A.anno is null) and A.giorno="+l_giorno + " and A.mese="+l_mese+")" + 
				" or (A.anno="+l_anno +" and A.giorno="+l_giorno + " and A.mese="+l_mese+")"
			);
		} else {
			wc.addWc(
				"((A.anno=0 or A.anno is null) and A.giorno="+l_giorno + " and A.mese="+l_mese+")" + 
				" or (A.anno="+l_anno +" and A.giorno="+l_giorno + " and A.mese="+l_mese+")" +
				" OR (A.dataInizio <= ? AND A.dataFine >= ?)" 
			);	
		}
		
		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find+ wc.toString() + s_Sql_Order);
			int dataCount = 0;
			if (flgTipo != TIPO_CALCOLO_FRATELLI) {
				// Both placeholders take the same date, for dataInizio <= ? and dataFine >= ?.
				stmt.setDate(++dataCount, l_data);
				stmt.setDate(++dataCount, l_data);
			}
			// Loads the first matching row into this object. isFestivo reads getDBState() == 1
			// afterwards as "found".
			findFirstRecord(stmt);
	
		} catch (SQLException e) {
			handleDebug(e);
		}

	}
	
	public Date getDataEsclusione() {
		return dataEsclusione;
	}
	// Imposta anche giorno, mese e anno dalla data indicata
	public void setDataEsclusione(Date dataEsclusione) {
		this.dataEsclusione = dataEsclusione;
		// A null date leaves giorno, mese and anno as they were.
		if (dataEsclusione != null) {
			Calendar cal = Calendar.getInstance();
			cal.setTime(dataEsclusione);
			setGiorno(cal.get(Calendar.DAY_OF_MONTH));
			setMese(cal.get(Calendar.MONTH)+1);
			setAnno(cal.get(Calendar.YEAR));
		}
	}
	
	/**
	 * Sundays are always festive, and Saturdays are festive only for LAVORATIVI. Otherwise the
	 * lookup runs on a new Festivita, so this object's fields stay untouched.
	 */
	public boolean isFestivo(Date l_data, long flgTipo) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(l_data);
		if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
			return true;
		}

		if (flgTipo == TIPO_FESTIVITA_LAVORATIVI) {
			if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
				return true;
			}
		}
		
		Festivita festivita = new Festivita(getApFull());
		festivita.findByData(l_data, flgTipo);
		if (festivita.getDBState() == 1) {
			return true;
		}
		return false;
	}
	
	public Date getDataInizio() {
		return dataInizio;
	}
	
	public void setDataInizio(Date dataDa) {
		this.dataInizio = dataDa;
	}
	
	public Date getDataFine() {
		return dataFine;
	}
	
	public void setDataFine(Date dataA) {
		this.dataFine = dataA;
	}
	
	/**
	 * Steps one day at a time while getDateDiff(current, dataA) >= 0. Each day that is not a
	 * weekend costs one query through isFestivo.
	 */
	public long getTotGiorniLavorativiFraDueDate(Date dataDa, Date dataA) {
		long totGg = 0;
		
		Calendar cal = Calendar.getInstance();
		cal.setTime(dataDa);
		while (getDateDiff(new Date(cal.getTimeInMillis()), dataA) >= 0) {
			if (!isFestivo(new Date(cal.getTimeInMillis()), TIPO_FESTIVITA_LAVORATIVI)) {
				totGg++;
			}
			cal.add(Calendar.DAY_OF_YEAR, 1);
		}
		return totGg;
	}
	
}
