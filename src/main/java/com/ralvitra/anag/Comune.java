/*
 * Holds one municipality row from the COMUNE table and runs the queries that read that table.
 * findByCR builds a SELECT from a ComuneCR: every condition added to the WcString gets its
 * placeholders bound afterwards in the same order, and the result is paged through findRows. The
 * other finders return distinct provinces, the names within a province, or the rows matching a
 * province and name. getJson runs findByCR sorted by last update and maps each row to a
 * JsonComune, which Gson turns into a JSON array string. The linked Regione is held in a field
 * that setId_regione clears.
 */
package com.ralvitra.anag;

import com.ralvitra.anag.json.JsonComune;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.WcString;
import com.ralvitra.util.Vectumerator;
import com.google.gson.Gson;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Vector;

public class Comune extends _AnagAdapter implements Serializable
{
	// *********************************************************
	
	// *****************
	// ***** PRIVATE ***
	// *****************
	private long	id_comune;
	private String	id_regione;
	private String	codice;
	private String	descrizione;
	private String	provincia;
	private String	cap;
	private String	codiceComune;
	private String	codiceZona;

// #beg-extend
	// Answers
	private Regione	regione;
	/**
	 * Set through setId_zona, which also drops the held Zona. getZona only returns the field and
	 * does not look the zone up by this id.
	 */
	private long	id_zona;
	private Zona	zona;
// #end-extend

	// *****************
	// ***** CTOR ***
	// *****************
	public Comune (ApplParmFull newApplParmFull) {
		super (newApplParmFull);
	}
	public Comune () {
		super ();
	}

	// *****************
	// ***** SET ***
	// *****************
	
	public void setId_comune (long newId_comune) {
		id_comune = newId_comune;
	}
	public void setId_regione (String newId_regione) {
		id_regione = newId_regione;
		// The held Regione belongs to the old id, so it is cleared. getRegione then passes null to
		// getSecondaryObject instead of the stale object.
		this.setRegione(null);
	}	
	public void setCodice (String newCodice) {
		codice = newCodice;
	}
	@Override
	public void setDescrizione (String newDescrizione) {
		descrizione = newDescrizione;
	}
	public void setProvincia (String newProvincia) {
		provincia = newProvincia;
	}
	public void setCap (String newCap) {
		cap = newCap;
	}
	public void setCodiceComune (String newCodiceComune) {
		codiceComune = newCodiceComune;
	}
	public void setCodiceZona (String newCodiceZona) {
		codiceZona = newCodiceZona;
	}

			
	
	// *****************
	// ***** GET ***
	// *****************
	
	public long getId_comune () {
		return id_comune;
	}
	/**
	 * Every String getter in this class turns null into "" and trims, so callers can test
	 * isEmpty() without a null check.
	 */
	public String getId_regione () {
		return id_regione == null ? "" : id_regione.trim();
	}
	public String getCodice () {
		return codice == null ? "" : codice.trim();
	}
	@Override
	public String getDescrizione () {
		return descrizione == null ? "" : descrizione.trim();
	}
	public String getProvincia () {
		return provincia == null ? "" : provincia.trim();
	}
	public String getCap () {
		return cap == null ? "" : cap.trim();
	}
	public String getCodiceComune () {
		return codiceComune == null ? "" : codiceComune.trim();
	}
	public String getCodiceZona () {
		return codiceZona == null ? "" : codiceZona.trim();
	}

// #beg-extend
	// Answers	
	public void setRegione(Regione newRegione) {
		regione = newRegione;
	}
	public Regione getRegione() {
		// The result is stored back in the field, so the next call passes it to getSecondaryObject
		// together with the current id.
		regione = getSecondaryObject(regione, Regione.class, this.getId_regione());
		return regione;
	}
// #end-extend
	
	// *********************************************************
	
	
	

	
	@ Override
	protected void deleteCascade(){
	}
	// *********************************************************
	// *********************************************************
// #beg-extend
	
	public Vectumerator findByCR(ComuneCR CR, int pageNumber, int pageRows) {
			
		// ***** PREP SQL ****
		String s_Sql_Find = "select DISTINCT A.* from COMUNE AS A";
		String		s_Sql_Order = " order by A.descrizione";
		// Only the value 1 switches the sort to last update time. Any other value keeps the
		// alphabetical order by descrizione.
		if (CR.getFlgOrderBy()==1L) s_Sql_Order = " order by A.lastUpdTmst";
	
		// ***** PREP WHERE ****		
		WcString	wc = new WcString();	
		// The free search text and descrizioneS add the same condition, and each one needs two
		// parameters. With both set, four placeholders come before the region and timestamp ones.
		if (! CR.getSearchTxt().trim().isEmpty()) wc.addWc("(A.descrizione like ? or A.codice like ?)");
		if (! CR.getDescrizioneS().trim().isEmpty()) wc.addWc("(A.descrizione like ? or A.codice like ?)");
		if (! CR.getId_regioneS().isEmpty()) wc.addWc("A.id_regione=?");
		// The comparison is strictly greater, so a row updated exactly at the given instant is
		// left out.
		if (CR.getLastUpdTmst()!=null) wc.addWc("A.lastUpdTmst>?");
		
		try {
			PreparedStatement stmt = getConn().prepareStatement (s_Sql_Find + wc.toString() + s_Sql_Order);	
			// Parameters must be bound in the same order the conditions were added above. For
			// example, with search text "ro", no descrizioneS and region "5", parameters 1 and 2
			// get "%ro%" and parameter 3 gets "5".
			int nPar=0;
			if (! CR.getSearchTxt().trim().isEmpty()) {
				stmt.setString(++nPar, "%" + CR.getSearchTxt().trim() + "%");
				stmt.setString(++nPar, "%" + CR.getSearchTxt().trim() + "%");
			}
			if (! CR.getDescrizioneS().trim().isEmpty()) {
				// getDescrizioneS already trims, so no trim is needed here.
				stmt.setString(++nPar, "%" + CR.getDescrizioneS() + "%");
				stmt.setString(++nPar, "%" + CR.getDescrizioneS() + "%");
			}
			if (! CR.getId_regioneS().isEmpty()) {stmt.setString(++nPar, CR.getId_regioneS());}
			if (CR.getLastUpdTmst()!=null) {stmt.setTimestamp(++nPar, CR.getLastUpdTmst());}
			return findRows(stmt, pageNumber, pageRows);
		}  catch (SQLException e) { 
			handleDebug (e);
			// On a SQL error the caller gets AB_EMPTY_VECTUMERATOR, the same result as a search
			// with no match.
			return AB_EMPTY_VECTUMERATOR;
		}
	}
	
	/**
	 * getDescrizioneCompleta()
	 * 
	 * @return String
	 */
	public String getDescrizioneCompleta() {
		// With codice "X1" and descrizione "Roma" this gives "X1 Roma". An empty codice leaves a
		// leading space.
		return this.getCodice() + " " + this.getDescrizione();
	}
	
	
	
	public Vectumerator findByProv(String l_provincia) {
		// Only the descrizione column is read, and DISTINCT folds repeated names within the
		// province into one row.
		String s_Sql_Find = "select DISTINCT A.descrizione from COMUNE AS A";
		String		s_Sql_Order = " order by A.descrizione";
		
		// ***** PREP WHERE ****		
		WcString	wc = new WcString();
		wc.addWc("A.provincia=?");
		
		try {
			PreparedStatement stmt = getConn().prepareStatement (s_Sql_Find + wc.toString() + s_Sql_Order);
			stmt.setString(1, l_provincia);
			return findRows(stmt);
		}  catch (SQLException e) { 
			handleDebug (e);
			return AB_EMPTY_VECTUMERATOR;
		}
	}
	
	public Vectumerator findByProvCom(String l_provincia, String l_comuneDesc) {
		// ***** PREP SQL ****
		String s_Sql_Find = "select DISTINCT A.* from COMUNE AS A";
		String		s_Sql_Order = " order by A.provincia";
		
		// ***** PREP WHERE ****		
		WcString	wc = new WcString();	
		// Both conditions are exact equalities, unlike the LIKE matches in findByCR, so the name
		// must match in full.
		wc.addWc("A.provincia=?");
		wc.addWc("A.descrizione=?");
		
		try {
			PreparedStatement stmt = getConn().prepareStatement (s_Sql_Find + wc.toString() + s_Sql_Order);
			stmt.setString(1, l_provincia);
			stmt.setString(2, l_comuneDesc);
			return findRows(stmt);
		}  catch (SQLException e) { 
			handleDebug (e);
			return AB_EMPTY_VECTUMERATOR;
		}
	}

	/**
	 * Nothing is added to wc, so every distinct provincia in the table is returned in order.
	 */
	public Vectumerator findProvince() {
		// ***** PREP SQL ****
		String s_Sql_Find = "select DISTINCT A.provincia from COMUNE AS A";
		String		s_Sql_Order = " order by A.provincia";
		// ***** PREP WHERE ****		
		WcString	wc = new WcString();	
		
		try {
			PreparedStatement stmt = getConn().prepareStatement (s_Sql_Find + wc.toString() + s_Sql_Order);
			return findRows(stmt);
		}  catch (SQLException e) { 
			handleDebug (e);
			return AB_EMPTY_VECTUMERATOR;
		}
	}

	public long getId_zona() {
		return id_zona;
	}

	public void setId_zona(long id_zona) {
		this.id_zona = id_zona;
		this.setZona(null);
	}

	public Zona getZona() {
		return zona;
	}

	public void setZona(Zona zona) {
		this.zona = zona;
	}

	/**
	 * getJson : restituisce un array Json dei comuni
	 * @param l_tmst : se diverso da zero funge da filtro limitando alle variazioni successive alla data indicata tramite il timestamp
	 * @param nPage  : numero di pagina richiesta
	 * @return stringa JSON
	 */
	public String getJson(long l_tmst , int nPage) {
		// Fixed page size: nPage chooses which block of 40 rows is returned.
		int	pageRow = 40;
		// Istanzia
		Comune bean = new Comune (this.getApFull());
		ComuneCR CR   = new ComuneCR(this.getApFull());
		// Crea il vettore dei risultati in formato JSON
		Vector<JsonComune>	vecJ = new Vector<JsonComune>();
		// Prepara il filtro  per le variazioni
		if (l_tmst > 0) CR.setLastUpdTmst(new Timestamp(l_tmst));
		// Imposta l'ordinamento per data variazione
		CR.setFlgOrderBy(1L);
		
		// Ottiene la lista filtrata						
		Vectumerator<Comune> vec = bean.findByCR(CR, nPage, pageRow);
		while (vec.hasMoreElements()){
			// Per ogni riga ...
			Comune row = vec.nextElement();
			// ... costruisce la riga JSON corrispondente
			JsonComune	 jrow = new JsonComune();
			// Each JSON element carries only the id, the description and the update time as epoch
			// milliseconds.
			jrow.setId_comune(row.getId_comune());
			jrow.setDescrizione(row.getDescrizione());
			// Imposta la data ultima variazione
			jrow.setLastUpdTmst(row.getLastUpdTmst().getTime());	
			// E l'aggiunge al vettore JSON
			vecJ.add(jrow);
		}
		
		// Trasforma il vettore in stringa JSON utilizzando il converter
	    Gson gson = new Gson(); 
	    // The Vector is written out as a JSON array of these objects.
	    String res= gson.toJson(vecJ);
	    	    
		// ritorna la stringa costruita
		return res;
	}
	
// #end-extend
	
}
