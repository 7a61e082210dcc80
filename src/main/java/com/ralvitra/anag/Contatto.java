/*
 * Holds one contact row from the CONTATTO table, linked to a Clifor by id_clifor. findByCR matches
 * each word of the search text against the contact's description or name, and findByClifor lists
 * one Clifor's contacts by description. save keeps a single default contact per Clifor: before
 * saving a record marked as default, it resets the flag on every contact of that Clifor. Deleting
 * runs no cascade and no blocking check.
 */
package com.ralvitra.anag;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Vectumerator;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class Contatto extends DBAdapter implements Serializable
{

	// *********************************************************
	private static final long serialVersionUID = 1489591448348L;
	
	
	// *****************
	// ***** PRIVATE ***
	// *****************
	private long	id_contatto;
	private String	descrizioneC;
	private String	nomeC;
	private String	telefonoC;
	private String	emailC;
	private long	id_clifor;
	private Clifor	clifor;
	/**
	 * The value 1 marks the Clifor's default contact, and save() clears it on the other contacts.
	 */
	private long	flgContattoDefault;
	
	// *****************
	// ***** CTOR ***
	// *****************
	public Contatto (ApplParmFull newApplParmFull) {
		super (newApplParmFull);
	}
	public Contatto () {
		super ();
	}
	
	// *****************
	// ***** SET ***
	// *****************
	
	public void setId_contatto (long newId_contatto) {
		id_contatto = newId_contatto;
	}
	
	public void setDescrizioneC(String newDescrizione) {
		descrizioneC = newDescrizione;
	}
	public void setNomeC (String newNome) {
		nomeC = newNome;
	}
	public void setTelefonoC(String newTelefono) {
		telefonoC = newTelefono;
	}
	public void setEmailC(String newEmail) {
		emailC = newEmail;
	}
	public void setId_clifor (long newId_clifor) {
		id_clifor = newId_clifor;
		// The held Clifor was resolved for the previous id, so it is dropped. getClifor then looks
		// it up again for the new one.
		this.setClifor(null);
	}
	
	
	// *****************
	// ***** GET ***
	// *****************
	
	public long getId_contatto () {
		return id_contatto;
	}
	
	public String getDescrizioneC() {
		return descrizioneC == null ? "" : descrizioneC.trim();
	}
	public String getNomeC() {
		return nomeC == null ? "" : nomeC.trim();
	}
	
	public String getTelefonoC() {
		return telefonoC == null ? "" : telefonoC.trim();
	}
	
	public String getEmailC() {
		return emailC == null ? "" : emailC.trim();
	}
	
	public long getId_clifor() {
		return id_clifor;
	}
	public void setClifor(Clifor newClifor) {
		clifor = newClifor;
	}
	public Clifor getClifor() {
		// The looked-up Clifor is kept in the field and passed in again on later calls.
		clifor = getSecondaryObject(clifor, Clifor.class, this.getId_clifor());
		return clifor;
	}
	
	// *********************************************************
	
	
	
	
	
	protected ResParm checkDeleteCascade (){
		// Builds a new ResParm with true and runs no checks against other tables.
		ResParm 	_checkDeleteResParm = new ResParm (true); 
		return _checkDeleteResParm;
	}
	protected void deleteCascade(){
	}
	// *********************************************************
	
	/**
	 * findByCR Effettua la ricerca dei contatti in base alla classe relativa
	 *  
	 * @param CR
	 * @return Vectumerator
	 */
	public Vectumerator<Contatto> findByCR(ContattoCR CR, int pageNumber, int pageRows) {
		// ***** PREP SQL ****
		String s_Sql_Find = "select DISTINCT A.* from CONTATTO AS A";
		String		s_Sql_Order = "";
	
		// ***** PREP WHERE ****		
		WcString	wc = new WcString();	
		List<String>	tokens = new ArrayList<String>();
		// An empty search adds no condition and binds no parameters, so all contacts are paged.
		if (! CR.getSearchTxt().trim().isEmpty()) {
			// Selezione multipla per parole separate da spazi: ogni parola deve comparire in Descrizione o Nome
			StringTokenizer	st = new StringTokenizer(CR.getSearchTxt().trim(), " ");
			StringBuffer	txt = new StringBuffer("(");
			while (st.hasMoreTokens()) {
				String token = st.nextToken();
				tokens.add(token);
				// Each word brings two placeholders. For example, "anna 333" gives four
				// parameters, "%anna%" twice and then "%333%" twice, bound in that order in the
				// loop below.
				txt.append("(A.descrizioneC like ? or A.nomeC like ?)");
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
				stmt.setString(++nPar, "%" + token + "%");
				stmt.setString(++nPar, "%" + token + "%");
			}
			return findRows(stmt, pageNumber, pageRows);
		}  catch (SQLException e) { 
			// Unlike the other finders shown here, this error path also calls removeCPConnection
			// before handleDebug.
			removeCPConnection();
			handleDebug (e);
			return AB_EMPTY_VECTUMERATOR;
		}
	}
	public long getFlgContattoDefault() {
		return flgContattoDefault;
	}

	public void setFlgContattoDefault(long flgContattoDefault) {
		this.flgContattoDefault = flgContattoDefault;
	}
	// findByClifor(long l_id_clifor) 
	public Vectumerator<Contatto> findByClifor(long l_id_clifor) {
		
		// ***** PREP SQL ****
		String s_Sql_Find = "select DISTINCT A.* from CONTATTO AS A";
		String		s_Sql_Order = " order by  A.descrizioneC	";
	
		// ***** PREP WHERE ****		
		WcString	wc = new WcString();			
		// CONTATTI LEGATI A QUEL CLIFOR
		wc.addWc("A.id_clifor=" + l_id_clifor);

		try {
			PreparedStatement stmt = getConn().prepareStatement (s_Sql_Find + wc.toString() + s_Sql_Order);
			return findRows(stmt);
		}  catch (SQLException e) { 
			handleDebug (e);
			return AB_EMPTY_VECTUMERATOR;
		}		
	}

	/* (non-Javadoc)
	 * @see com.ralvitra.db.DBAdapter#save()
	 * 
	 * Il sistema per il contatto default : se questo record viene modificato con flgContattoDefault=1 allora vuol dire che deve essere
	 * il default, ergo gli altri vengono modificati a zero. 
	 */
	@Override
	public ResParm save() 
	{
		if (this.getFlgContattoDefault() == 1) {
			// The reset must run before super.save(). Running it afterwards would also clear the
			// flag on the record just saved as default.
			this.update("update CONTATTO SET flgContattoDefault=0 where id_clifor=" + this.getId_clifor());
		}
		return super.save();
	}
	

}
