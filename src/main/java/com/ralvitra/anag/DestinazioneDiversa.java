/*
 * Represents an alternative delivery address of a customer/supplier (Clifor), with street, number,
 * zone postal code, contacts and optional links to a Comune and a Nazione. When id_comuneDD is
 * non-zero, the comune getters read the linked Comune; otherwise they return stored free-text
 * values, and getIndirizzoCompleto assembles them into one line. The queries on
 * DESTINAZIONE_DIVERSA search by customer name, list a customer's destinations, or load the
 * customer's default destination into this object. save clears the default flag on all of the
 * customer's rows before saving a row flagged as default.
 */
package com.ralvitra.anag;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Vectumerator;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DestinazioneDiversa extends _AnagAdapter implements Serializable
{
	private static final long serialVersionUID = 2321576096013980457L;

	private	long id_destinazioneDiversa;
	private	long id_clifor;
	private	long id_comuneDD;
	/**
	 * The nation id is a string key, unlike the numeric comune id.
	 */
	private	String id_nazioneDD;
	private	String descrizioneDD;
	private	String pressoDD;
	private	String indirizzoDD;
	private	String numeroCivicoDD;
	private	String capZonaDD;
	private	String telefonoDD;
	private	String faxDD;
	private	String eMailDD;

		private	Clifor clifor;
		private	Comune comuneDD;
		private	Nazione nazioneDD;
		/**
		 * Free-text comune values, returned only when id_comuneDD is 0; otherwise the getters read
		 * the linked Comune.
		 */
		private	String capComuneDD;
		private	String descrizioneComuneDD;
		private	String provinciaComuneDD;
		/**
		 * A value of 1 marks the customer's default destination, which findDefaultByClifor looks
		 * for and save handles.
		 */
		private	long flgDDDefault;


	public DestinazioneDiversa(ApplParmFull newApplParmFull) { super(newApplParmFull); }

	public DestinazioneDiversa() { }

	public void setId_destinazioneDiversa(long newId_destinazioneDiversa)
	{
		id_destinazioneDiversa=newId_destinazioneDiversa;
	}
	public void setId_clifor(long newId_clifor)
	{
		id_clifor=newId_clifor;
		// Clears the cached Clifor so getClifor resolves it again for the new id.
		setClifor(null);
	}
	public void setId_comuneDD(long newId_comuneDD)
	{
		id_comuneDD=newId_comuneDD;
		// Clears the cached Comune so getComuneDD and the comune getters use the new id.
		setComuneDD(null);
	}
	public void setId_nazioneDD(String newId_nazioneDD)
	{
		id_nazioneDD=newId_nazioneDD;
		// Clears the cached Nazione so getNazioneDD resolves the new key.
		setNazioneDD(null);
	}
	public void setDescrizioneDD(String newDescrizione)
	{
		descrizioneDD=newDescrizione;
	}
	public void setPressoDD(String newPresso)
	{
		pressoDD=newPresso;
	}
	public void setIndirizzoDD(String newIndirizzoDD)
	{
		indirizzoDD=newIndirizzoDD;
	}
	public void setNumeroCivicoDD(String newNumeroCivicoDD)
	{
		numeroCivicoDD=newNumeroCivicoDD;
	}
	public void setCapZonaDD(String newCapZonaDD)
	{
		capZonaDD=newCapZonaDD;
	}
	public void setTelefonoDD(String newTelefonoDD)
	{
		telefonoDD=newTelefonoDD;
	}
	public void setFaxDD(String newFaxDD)
	{
		faxDD=newFaxDD;
	}
	public void setEMailDD(String newEMailDD)
	{
		eMailDD=newEMailDD;
	}
	public long getId_destinazioneDiversa()
	{
		return id_destinazioneDiversa;
	}
	public long getId_clifor()
	{
		return id_clifor;
	}
	public long getId_comuneDD()
	{
		return id_comuneDD;
	}
	public String getId_nazioneDD()
	{
		// Trimmed, and an empty string when null; getNazioneDD passes this string as the lookup
		// key.
		return id_nazioneDD==null?"":id_nazioneDD.trim();
	}
	public String getDescrizioneDD()
	{
		return descrizioneDD==null?"":descrizioneDD.trim();
	}
	public String getPressoDD()
	{
		return pressoDD==null?"":pressoDD.trim();
	}
	public String getIndirizzoDD()
	{
		return indirizzoDD==null?"":indirizzoDD.trim();
	}
	public String getNumeroCivicoDD()
	{
		return numeroCivicoDD==null?"":numeroCivicoDD.trim();
	}
	public String getCapZonaDD()
	{
		return capZonaDD==null?"":capZonaDD.trim();
	}
	public String getTelefonoDD()
	{
		return telefonoDD==null?"":telefonoDD.trim();
	}
	public String getFaxDD()
	{
		return faxDD==null?"":faxDD.trim();
	}
	public String getEMailDD()
	{
		return eMailDD==null?"":eMailDD.trim();
	}
	public void setClifor(Clifor newClifor)
	{
		clifor=newClifor;
	}
	public Clifor getClifor()
	{
		clifor=getSecondaryObject(clifor ,Clifor.class ,getId_clifor());
		return clifor;
	}
	public void setComuneDD(Comune newComune)
	{
		comuneDD=newComune;
	}
	public Comune getComuneDD()
	{
		comuneDD=getSecondaryObject(comuneDD ,Comune.class ,getId_comuneDD());
		return comuneDD;
	}
	public void setNazioneDD(Nazione newNazione)
	{
		nazioneDD=newNazione;
	}
	public Nazione getNazioneDD()
	{
		nazioneDD=getSecondaryObject(nazioneDD ,Nazione.class ,getId_nazioneDD());
		return nazioneDD;
	}

	@Override
	protected void deleteCascade()
	{
	}

	/**
	 * The search text is split on spaces, and each word must match B.Cognome or B.Nome through
	 * like %word%; for two words, the first word's pattern is bound twice and then the second
	 * word's. Blank text adds no join and no condition, so all rows are returned.
	 */
	public Vectumerator<DestinazioneDiversa> findByCR(DestinazioneDiversaCR CR ,int pageNumber, int pageRows)
	{
		String s_Sql_Find = "select DISTINCT A.* from DESTINAZIONE_DIVERSA AS A";
		String s_Sql_Order = "";
		WcString wc = new WcString();
		List<String> params = new ArrayList<String>();
		if ( !CR.getSearchTxt().trim().isEmpty() ) {
			// Ricerca la destinazione in base alla Descrizione DEL Cliente (Cognome e Nome).
			s_Sql_Find += " inner join CLIFOR AS B on B.id_clifor=A.id_clifor";
			StringTokenizer st = new StringTokenizer(CR.getSearchTxt().trim()," ");
			StringBuffer txt = new StringBuffer("(");
			while (st.hasMoreTokens())
			{
				String token = st.nextToken();
				txt.append("(B.Cognome like ? or B.Nome like ?)");
				params.add("%" + token + "%");
				params.add("%" + token + "%");
				if (st.hasMoreTokens())	txt.append(" and ");
			}
			txt.append(")");
			wc.addWc(txt.toString());
		}

		try
		{
			PreparedStatement stmt = getConn().prepareStatement(
					s_Sql_Find + wc.toString() + s_Sql_Order);
			// Placeholders are 1-based and follow the order in which the "?" marks were appended.
			for (int i = 0; i < params.size(); i++)
				stmt.setString(i + 1, params.get(i));
	
			return findRows(stmt ,pageNumber ,pageRows);
		}
		catch (SQLException e)
		{
			// An SQLException is only logged, and the caller gets the shared empty result.
			handleDebug(e);
			return AB_EMPTY_VECTUMERATOR;
		}
	}
	public String getIndirizzoCompleto() {
		// capZonaDD is used when it is not blank, otherwise the comune CAP. The result reads
		// "indirizzo n.civico - CAP comune (provincia)", with any missing part left as an empty
		// string.
		return getIndirizzoDD() + " n." + getNumeroCivicoDD() + " - " + (getCapZonaDD().isEmpty()?getCapComuneDD():getCapZonaDD()) + " " + getDescrizioneComuneDD() + " (" + getProvinciaComuneDD() + ")";
	}
	public String getContatti() {
		return faxDD==null?"":faxDD.trim();
	}
	
	
	
	
	
	
	

	/**
	 * Ricerca tutte le destinazioni diverse del cliente/fornitore indicato,
	 * ordinate per descrizione
	 *
	 * @param l_id_clifor		id_clifor da ricercare
	 * @param pageNumber		pagina dei dati richiesta
	 * @param pageRows			numero di righe da restituire per pagina
	 *
	 * @return Riferimento al vettore contenente il risultato della ricerca
	 */
	public Vectumerator<DestinazioneDiversa>  findByClifor(long l_id_clifor 
																							,int pageNumber, int pageRows)
	{
		String s_Sql_Find = "select DISTINCT A.* from DESTINAZIONE_DIVERSA AS A";
		String s_Sql_Order = " order by A.descrizioneDD";
		WcString wc = new WcString();
		// The id is a long, so it is concatenated straight into the where clause.
		wc.addWc( "A.id_clifor=" + l_id_clifor);


		try
		{
			PreparedStatement stmt = getConn().prepareStatement(
					s_Sql_Find + wc.toString() + s_Sql_Order);

			return findRows(stmt ,pageNumber ,pageRows);
		}
		catch (SQLException e)
		{
			handleDebug(e);
			return AB_EMPTY_VECTUMERATOR;
		}
	}
	/**
	 * Sets the same field as setEMailDD.
	 */
	public void seteMailDD(String eMailDD) {
		this.eMailDD = eMailDD;
	}




	public String getCapComuneDD() {
		// A non-zero id_comuneDD makes the linked Comune's CAP win over the stored capComuneDD,
		// which is then ignored.
		if (id_comuneDD != 0)
			return getComuneDD().getCap();
		return capComuneDD==null?"":capComuneDD.trim();
	}




	public void setCapComuneDD(String capComuneDD) {
		this.capComuneDD = capComuneDD;
	}




	public String getDescrizioneComuneDD() {
		if (id_comuneDD != 0)
			return getComuneDD().getDescrizione();
		return descrizioneComuneDD==null?"":descrizioneComuneDD.trim();
	}




	public void setDescrizioneComuneDD(String descrizioneComuneDD) {
		this.descrizioneComuneDD = descrizioneComuneDD;
	}




	public String getProvinciaComuneDD() {
		if (id_comuneDD != 0)
			return getComuneDD().getProvincia();
		return provinciaComuneDD==null?"":provinciaComuneDD.trim();
	}




	public void setProvinciaComuneDD(String provinciaComuneDD) {
		this.provinciaComuneDD = provinciaComuneDD;
	}




	public long getFlgDDDefault() {
		return flgDDDefault;
	}




	public void setFlgDDDefault(long flgDDDefault) {
		this.flgDDDefault = flgDDDefault;
	}
	
	/**
	 * Carica in questo oggetto la destinazione diversa DI DEFAULT con id_clifor corrispondente al parametro
	 *
	 * @param l_id_clifor	id_clifor da ricercare
	 */
	public void findDefaultByClifor(long l_id_clifor)
	{
		String s_Sql_Find = "select DISTINCT A.* from DESTINAZIONE_DIVERSA AS A";
		String s_Sql_Order = " order by A.descrizioneDD";
		WcString wc = new WcString();
		wc.addWc( "A.id_clifor=" + l_id_clifor);
		// Only rows flagged 1 are selected, and ordering by descrizioneDD decides which one is
		// loaded if more than one is flagged.
		wc.addWc( "A.flgDDDefault=1");

		try
		{
			PreparedStatement stmt = getConn().prepareStatement(
					s_Sql_Find + wc.toString() + s_Sql_Order);

			// Loads the first matching row into this object; an SQLException is only logged.
			findFirstRecord(stmt);
		}
		catch (SQLException e)
		{
			handleDebug(e);
		}
	}
	@Override
	public ResParm save() {
		// Clears the flag on every row of this customer, this one included, and then super.save
		// writes this row with flgDDDefault 1, so after this save it is the customer's only
		// flagged row.
		if (getFlgDDDefault()==1){//Quando questa è default resetta tutte
			update("update DESTINAZIONE_DIVERSA SET flgDDDefault=0 where id_clifor="+getId_clifor());
		}
		return super.save();
	}
	
}
