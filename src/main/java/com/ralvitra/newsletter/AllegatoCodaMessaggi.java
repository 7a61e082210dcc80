/*
 * Maps rows of ALLEGATO_CODA_MESSAGGI, each naming a file attached to a message queue entry, and
 * runs the queries that load them. Each search builds a base select, appends the conditions
 * collected in a WcString and an optional order clause, binds any text values as parameters, and
 * passes the statement to findRows or findFirstRecord. The parent queue entry is cached in
 * codaMessaggi and cleared whenever its id changes. Disk names join the parent id and the file
 * name, so equal names under different entries still give different names.
 */
package com.ralvitra.newsletter;

import com.ralvitra.contab._ContabAdapter;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.WcString;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Vectumerator;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class AllegatoCodaMessaggi extends _ContabAdapter implements Serializable {

	private long id_allegatoCodaMessaggi;

	private long id_codaMessaggi;

	private String nomeFile;

	/**
	 * Cached parent entry, filled through getSecondaryObject by getCodaMessaggi.
	 */
	private CodaMessaggi codaMessaggi;

	//* Costruttori di default **************************************************

	public AllegatoCodaMessaggi(ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	}

	public AllegatoCodaMessaggi() {
		super();
	}

	// *********************************************************************************
	// * SET
	// *********************************************************************************

	//* Setter ******************************************************************
	public void setId_allegatoCodaMessaggi(long newId_allegatoCodaMessaggi) {
		id_allegatoCodaMessaggi = newId_allegatoCodaMessaggi;
	}

	//* Setter ******************************************************************
	public void setId_codaMessaggi(long newId_codaMessaggi) {
		id_codaMessaggi = newId_codaMessaggi;
		// Drops the cached parent so getSecondaryObject is not handed an object tied to the
		// previous id.
		setCodaMessaggi(null);
	}

	//* Setter ******************************************************************
	public void setNomeFile(String newNomeFile) {
		nomeFile = newNomeFile;
	}

	// *********************************************************************************
	// * GET
	// *********************************************************************************

	//* Getter ******************************************************************
	public long getId_allegatoCodaMessaggi() {
		return this.id_allegatoCodaMessaggi;
	}

	//* Getter ******************************************************************
	public long getId_codaMessaggi() {
		return this.id_codaMessaggi;
	}

	//* Getter ******************************************************************
	public String getNomeFile() {
		// Never returns null; a missing name reads as an empty string and blanks are trimmed.
		return this.nomeFile == null ? "" : this.nomeFile.trim();
	}

	//* Setter ******************************************************************
	public void setCodaMessaggi(CodaMessaggi newCodaMessaggi) {
		codaMessaggi = newCodaMessaggi;
	}

	//* Getter ******************************************************************
	public CodaMessaggi getCodaMessaggi() {
		// Passes the cache, the class and the foreign key to getSecondaryObject and stores
		// whatever it returns back into the cache.
		codaMessaggi = getSecondaryObject(codaMessaggi, CodaMessaggi.class, getId_codaMessaggi());
		return codaMessaggi;
	}

	//* Cancellazione a cascata *************************************************
	@Override
	protected void deleteCascade() {
	}

	// *********************************************************************************
	// * FIND
	// *********************************************************************************
	//* Eseguo la ricerca **********************************************************
	public Vectumerator findByCR(AllegatoCodaMessaggiCR CR, int pageNumber, int pageRows) {

		// Only the search text of the criteria is used; each blank-separated word must appear
		// somewhere in nomeFile.
		String s_Sql_Find = "select DISTINCT A.* from ALLEGATO_CODA_MESSAGGI AS A";
		String s_Sql_Order = "";

		WcString wc = new WcString();
		// valori dei parametri della ricerca, nell'ordine dei segnaposto
		List<String> params = new ArrayList<String>();

		//* Controllo searchTxt *************************************************
		if (!CR.getSearchTxt().trim().isEmpty()) {
			// Example: search text "report pdf" gives "((A.nomeFile like ?) and (A.nomeFile like
			// ?))" with parameters "%report%" and "%pdf%"; blank text adds no condition.
			StringTokenizer st = new StringTokenizer(CR.getSearchTxt().trim(), " ");
			StringBuffer txt = new StringBuffer("(");
			while (st.hasMoreTokens()) {
				String token = st.nextToken();
				txt.append("(A.nomeFile like ?)");
				// Values are bound rather than concatenated, and params keeps them in the same
				// order as the placeholders.
				params.add("%" + token + "%");
				if (st.hasMoreTokens()) {
					txt.append(" and ");
				}

			}
			txt.append(")");
			wc.addWc(txt.toString());
		}

		//* Eseguo la ricerca ***************************************************
		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find.concat(wc.toString()).concat(s_Sql_Order));
			for (int i = 0; i < params.size(); i++) {
				// JDBC placeholders count from 1, hence i + 1.
				stmt.setString(i + 1, params.get(i));
			}
			return findRows(stmt, pageNumber, pageRows);
		} catch (SQLException e) {
			// On a failed query the pooled connection is removed before the error is logged, and
			// the caller gets an empty result instead of an exception.
			removeCPConnection();
			handleDebug(e);
			return AB_EMPTY_VECTUMERATOR;
		}
	}

	//**************************************************************************
	//* Eseguo la ricerca per chiave unica di elemento
	//**************************************************************************
	public void findByCodaMessaggiNomeFile(long l_id_codaMessaggi, String l_id_nomeFile) {
		String s_Sql_Find = "select DISTINCT A.* from ALLEGATO_CODA_MESSAGGI AS A";
		String s_Sql_Order = "";
		WcString wc = new WcString();
		//condizione
		wc.addWc("A.id_codaMessaggi=" + l_id_codaMessaggi);
		wc.addWc("A.nomeFile=?");
		//esecuzione query
		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find.concat(wc.toString()).concat(s_Sql_Order));
			stmt.setString(1, l_id_nomeFile);
			// The method returns nothing itself; the outcome is whatever findFirstRecord leaves on
			// this instance, and a SQL error is only logged.
			findFirstRecord(stmt);
		} catch (SQLException e) {
			handleDebug(e);
		}
	}

	//**************************************************************************
	//* Gestione del nome completo del file
	//**************************************************************************
	public String getNomeFileCompleto() {
		// Takes the directory from the parent entry's attachment path, so the parent must be
		// resolvable.
		return getNomeFileCompleto(getCodaMessaggi().getPathAllegato());
	}

	public String getNomeFileCompleto(String l_path) {
		// No separator is inserted: path "/data/att/", id 42 and name "offer.pdf" give
		// "/data/att/42_offer.pdf".
		return l_path + getId_codaMessaggi() + "_" + getNomeFile();
	}

	/**
	 * Same text as the tail of getNomeFileCompleto, without the directory.
	 */
	public String getNomeFileSuDisco() {
		return getId_codaMessaggi() + "_" + getNomeFile();
	}

	//**************************************************************************
	//* Eseguo la ricerca per un messaggio specifico
	//**************************************************************************

	public Vectumerator findByCodaMessaggi(long l_id_codaMessaggi, int pageNumber, int pageRows) {
		String s_Sql_Find = "select DISTINCT A.* from ALLEGATO_CODA_MESSAGGI AS A";
		// Rows come back sorted by file name.
		String s_Sql_Order = " order by A.nomeFile";
		WcString wc = new WcString();
		wc.addWc("A.id_codaMessaggi=" + l_id_codaMessaggi);

		//* Eseguo la ricerca ***************************************************
		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find.concat(wc.toString()).concat(s_Sql_Order));
			return findRows(stmt, pageNumber, pageRows);
		} catch (SQLException e) {
			// Errors are logged and turned into an empty result.
			handleDebug(e);
			return AB_EMPTY_VECTUMERATOR;
		}
	}

}
