/*
 * Describes a counter row from the CONTATORE table: its type, whether it is checked, and the
 * starting year and progressive number. findByCR splits the search text into words, builds one
 * LIKE condition per word joined with AND, binds "%word%" for each word and pages the results.
 * getTipo and getControllo turn the numeric flags into labels, and flgControllo also decides
 * whether the starting values are reported at all.
 */
package com.ralvitra.anag;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.WcString;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Vectumerator;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class Contatore extends _AnagAdapter implements Serializable
{
	// *********************************************************
	
	// *****************
	// ***** PRIVATE ***
	// *****************
	private long	id_contatore;
	private String	descrizione;
	/**
	 * Holds one of TIPO_ANNUALE, TIPO_CONTABILE or TIPO_MAGAZZINO, and getTipo maps it to a label.
	 */
	private long	flgTipo;
	/**
	 * Zero means no check. When it is zero, getAnnoIniziale and getProgIniziale report 0 whatever
	 * is stored.
	 */
	private long	flgControllo;
	private long	annoIniziale;
	private long	progIniziale;

	public static final int TIPO_ANNUALE = 1; 
	public static final int TIPO_CONTABILE = 2;
	public static final int TIPO_MAGAZZINO = 3; 

	// *****************
	// ***** CTOR ***
	// *****************
	public Contatore (ApplParmFull newApplParmFull) {
		super (newApplParmFull);
	}
	public Contatore () {
		super ();
	}

	// *****************
	// ***** SET ***
	// *****************
	
	public void setId_contatore (long newId_contatore) {
		id_contatore = newId_contatore;
	}
	@Override
	public void setDescrizione (String newDescrizione) {
		descrizione = newDescrizione;
	}
	public void setFlgTipo (long newFlgTipo) {
		flgTipo = newFlgTipo;
	}
	public void setFlgControllo (long newFlgControllo) {
		flgControllo = newFlgControllo;
	}

			
	
	// *****************
	// ***** GET ***
	// *****************
	
	public long getId_contatore () {
		return id_contatore;
	}
	@Override
	public String getDescrizione () {
		return descrizione == null ? "" : descrizione.trim();
	}
	public long getFlgTipo () {
		return flgTipo;
	}
	public long getFlgControllo () {
		return flgControllo;
	}

			
	
	// *********************************************************
	
	
	
	@Override
	protected void deleteCascade(){
	}
	// *********************************************************
	// *********************************************************
	
	/**
	 * Metodo per la selezione di righe
	 * (ContatoreCR CR, int pageNumber, int pageRows)
	 */
	public Vectumerator findByCR(ContatoreCR CR, int pageNumber, int pageRows) {
		// ***** PREP SQL ****
		String s_Sql_Find = "select DISTINCT A.* from CONTATORE AS A";
		// No ORDER BY is added, so the row order is whatever the database returns.
		String		s_Sql_Order = "";
	
		// ***** PREP WHERE ****		
		WcString	wc = new WcString();	
		// Keeps the words in order so the binding loop can set one parameter per word, in the
		// same sequence as the placeholders.
		List<String>	tokens = new ArrayList<String>();
		// With empty search text no condition is added and the tokens list stays empty, so nothing
		// is bound and the table is only paged.
		if (! CR.getSearchTxt().trim().isEmpty()) {
			// Selezione multipla per parole separate da spazi: ogni parola deve comparire in Descrizione
			StringTokenizer	st = new StringTokenizer(CR.getSearchTxt().trim(), " ");
			// For example, "mario rossi" becomes "((A.Descrizione like ?) and
			// (A.Descrizione like ?))", so both words must match.
			StringBuffer	txt = new StringBuffer("(");
			while (st.hasMoreTokens()) {
				String token = st.nextToken();
				tokens.add(token);
				txt.append("(A.Descrizione like ?)");
				if (st.hasMoreTokens()) {
					txt.append(" and ");
				}
			}
			txt.append(")");
			wc.addWc(txt.toString());
		}
		
		try {
			PreparedStatement stmt = getConn().prepareStatement (s_Sql_Find + wc.toString() + s_Sql_Order);
			int nPar=0;
			for (String token : tokens) {
				// Each word is bound in list order, wrapped in % so it matches anywhere in
				// Descrizione.
				stmt.setString(++nPar, "%" + token + "%");
			}
			return findRows(stmt, pageNumber, pageRows);
		}  catch (SQLException e) {			
			handleDebug (e);
			return AB_EMPTY_VECTUMERATOR;
		}
	}

	public static String getTipo(long l_flgTipo) {
		// The long is cast to int for the switch. For example, 2 matches TIPO_CONTABILE and
		// returns "Contabile".
		switch ((int)l_flgTipo) {
		case TIPO_ANNUALE:
			return "Annuale";
		case TIPO_CONTABILE:
			return "Contabile";
		case TIPO_MAGAZZINO:
			return "Magazzino";
		default:
			// Any value without a constant, including 0 for an unset type, gets this placeholder
			// label.
			return "????";
		}
	}
	public String getTipo() {
		return getTipo(this.getFlgTipo());
	}
	
	public String getControllo() {
		// Only 0 gives "No". Any other value, negative included, gives "Si".
		return this.getFlgControllo() == 0 ? "No" : "Si";
	}

	public long getAnnoIniziale() {
		// The stored starting year is hidden when the counter is not checked. For example,
		// annoIniziale 2020 with flgControllo 0 reads as 0.
		if(this.getFlgControllo() == 0) return 0;  
		return annoIniziale;
	}

	public void setAnnoIniziale(long annoIniziale) {
		this.annoIniziale = annoIniziale;
	}
	public long getProgIniziale() {
		if(this.getFlgControllo() == 0) return 0;  
		return progIniziale;
	}

	public void setProgIniziale(long progIniziale) {
		this.progIniziale = progIniziale;
	}
	
}
