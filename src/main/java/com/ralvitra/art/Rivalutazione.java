/*
 * Record of a revaluation of one article's cost, mapped to table RIVALUTAZIONE through
 * _ArtAdapter, with the article referenced only by id_articolo. findById_articolo returns an
 * article's revaluations one page at a time.
 */
package com.ralvitra.art;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.WcString;
import com.ralvitra.util.Vectumerator;

import java.io.Serializable;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Revaluation of an article's cost (taxable amount and date), stored in table RIVALUTAZIONE,
 * identified by id_rivalutazione.
 */
public class Rivalutazione extends _ArtAdapter implements Serializable
{
	private static final long serialVersionUID = 1L;
	private long id_rivalutazione;
	private long id_articolo;
	/**
	 * A java.sql.Date, so it carries a day, not a time of day.
	 */
	private Date dataRivalutazione;
	private double imponibileRivalutazione;

	public Rivalutazione(ApplParmFull newApplParmFull)
	{ super(newApplParmFull);
	}

	public Rivalutazione()
	{ super();
	}

	public long getId_rivalutazione() { return id_rivalutazione; }
	public void setId_rivalutazione(long id_rivalutazione) { this.id_rivalutazione = id_rivalutazione; }
	public long getId_articolo() { return id_articolo; }
	public void setId_articolo(long id_articolo) { this.id_articolo = id_articolo; }
	public Date getDataRivalutazione() { return dataRivalutazione; }
	public void setDataRivalutazione(Date dataRivalutazione) { this.dataRivalutazione = dataRivalutazione; }
	public double getImponibileRivalutazione() { return imponibileRivalutazione; }
	public void setImponibileRivalutazione(double imponibileRivalutazione) { this.imponibileRivalutazione = imponibileRivalutazione; }

	/** The article's revaluations, newest first. */
	public Vectumerator<Rivalutazione> findById_articolo(long l_id_articolo, int pageNumber, int pageRows) {
		WcString wc = new WcString();
		wc.addWc("A.id_articolo=?");
		try {
			// Ties on dataRivalutazione are broken by id_rivalutazione descending, so two
			// revaluations on the same day come back with the higher id first.
			PreparedStatement stmt = getConn().prepareStatement("select DISTINCT A.* from RIVALUTAZIONE AS A" + wc.toString()
					+ " order by A.dataRivalutazione desc, A.id_rivalutazione desc");
			stmt.setLong(1, l_id_articolo);
			return findRows(stmt, pageNumber, pageRows);
		} catch (SQLException e) {
			// On SQLException the pooled connection is removed, the exception goes to handleDebug
			// and the caller receives AB_EMPTY_VECTUMERATOR.
			removeCPConnection();
			handleDebug(e);
			return AB_EMPTY_VECTUMERATOR;
		}
	}
}
