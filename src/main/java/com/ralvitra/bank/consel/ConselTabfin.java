package com.ralvitra.bank.consel;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * A row of a Consel (consumer credit) financing table, stored in CONSEL_TABFIN: for the table
 * code tabfin, the financed amount in whole euros (importo) and the number of months (durata), the
 * monthly instalment (importoRata).
 */
public class ConselTabfin extends DBAdapter implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id_conselTabfin;
	private String tabfin;
	private long importo;
	private long durata;
	private double importoRata;

	public ConselTabfin(ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	}

	public ConselTabfin() {
		super();
	}

	/** the row of table l_tabfin for the amount l_importo over l_durata months */
	public void findByTipoValoreDurata(String l_tabfin, long l_importo, long l_durata) {
		String s_Sql_Find = "select A.* from CONSEL_TABFIN AS A where A.tabfin=? and A.importo=? and A.durata=?";
		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find);
			stmt.setString(1, l_tabfin);
			stmt.setLong(2, l_importo);
			stmt.setLong(3, l_durata);
			findFirstRecord(stmt);
		} catch (SQLException e) {
			handleDebug(e);
		}
	}

	public long getId_conselTabfin() {
		return id_conselTabfin;
	}

	public void setId_conselTabfin(long id_conselTabfin) {
		this.id_conselTabfin = id_conselTabfin;
	}

	public String getTabfin() {
		return tabfin == null ? "" : tabfin;
	}

	public void setTabfin(String tabfin) {
		this.tabfin = tabfin;
	}

	public long getImporto() {
		return importo;
	}

	public void setImporto(long importo) {
		this.importo = importo;
	}

	public long getDurata() {
		return durata;
	}

	public void setDurata(long durata) {
		this.durata = durata;
	}

	public double getImportoRata() {
		return importoRata;
	}

	public void setImportoRata(double importoRata) {
		this.importoRata = importoRata;
	}
}
