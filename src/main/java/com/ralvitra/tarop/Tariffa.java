/*
 * Maps a row of the TARIFFA table, with its flags, texts, prices and expiry date, and queries that
 * table. findWebByCR and findByCR each turn a TariffaCR into a WHERE clause through WcString, bind
 * their placeholders in the order the clause added them, and page the rows with findRows; on an
 * SQLException they drop the pooled connection and return an empty result. getOpzioni passes this
 * tariff's flags as criteria to the option search, and the static getAR, getPA and getFM turn flag
 * codes into display labels.
 */
package com.ralvitra.tarop;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Vectumerator;

import java.io.Serializable;
import java.net.URLEncoder;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class Tariffa extends DBAdapter implements Serializable {
	private long id_tariffa;

	/**
	 * Codes decoded by getFM (0 to 3), getPA (0 or 1) and getAR (0 to 2); any other value shows as
	 * "??".
	 */
	private long flgFM;
	private long flgPA;
	private long flgAR;
	private long flgTablet;
	private String descrizione;
	private String titolo;
	private String sottotitolo;
	private String costo;
	private String costoScontato;
	private String descrizioneSconto;
	private Date dataScadenza;

	public Tariffa(ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	}
	
	public Tariffa() {
	}
	public void setId_tariffa(long newId_tipoTariffa)
	{
		this.id_tariffa = newId_tipoTariffa;
	}

	public void setFlgFM(long newFlgFM)
	{
		this.flgFM = newFlgFM;
	}
	public void setFlgPA(long newFlgPA)
	{
		this.flgPA = newFlgPA;
	}
	public void setFlgAR(long newFlgAR)
	{
		this.flgAR = newFlgAR;
	}
	public void setFlgTablet(long newFlgTablet)
	{
		this.flgTablet = newFlgTablet;
	}
	@Override
	public void setDescrizione(String newDescrizione)
	{
		this.descrizione = newDescrizione;
	}
	public void setTitolo(String newTitolo)
	{
		this.titolo = newTitolo;
	}
	public void setSottotitolo(String newSottotitolo)
	{
		this.sottotitolo = newSottotitolo;
	}
	public void setCosto(String newCosto)
	{
		this.costo = newCosto;
	}
	public void setCostoScontato(String newCostoScontato)
	{
		this.costoScontato = newCostoScontato;
	}
	public void setDescrizioneSconto(String newDescrizioneSconto)
	{
		this.descrizioneSconto = newDescrizioneSconto;
	}
	public void setDataScadenza(Date newDataScadenza)
	{
		this.dataScadenza = newDataScadenza;
	}
	
	public long getId_tariffa() {
		return id_tariffa;
	}

	public long getFlgFM() {
		return flgFM;
	}
	public long getFlgPA() {
		return flgPA;
	}
	public long getFlgAR() {
		return flgAR;
	}
	public long getFlgTablet() {
		return flgTablet;
	}
	@Override
	public String getDescrizione() {
		return descrizione==null?"":descrizione.trim();
	}
	public String getTitolo() {
		return titolo==null?"":titolo.trim();
	}
	public String getSottotitolo() {
		return sottotitolo==null?"":sottotitolo.trim();
	}
	public String getCosto() {
		return costo==null?"":costo.trim();
	}
	public String getCostoScontato() {
		return costoScontato==null?"":costoScontato.trim();
	}
	public String getDescrizioneSconto() {
		return descrizioneSconto==null?"":descrizioneSconto.trim();
	}
	public Date getDataScadenza() {
		return dataScadenza;
	}
	
	/**
	 * Reports that deletion may go ahead without checking anything, and deleteCascade below
	 * removes no dependent rows.
	 */
	protected ResParm checkDeleteCascade() {
		return new ResParm(true);
	}

	protected void deleteCascade() {
	}
	
	public Vectumerator getOpzioni(int pageNumber,int pageRows) {
		// Only the three flags shared with options are copied; flgTipoOpzione stays at its -1
		// default.
		OpzioneCR CR = new OpzioneCR();
		CR.setFlgAR(getFlgAR());
		CR.setFlgFM(getFlgFM());
		CR.setFlgPA(getFlgPA());
		// The query runs through a new Opzione built on this tariff's ApplParmFull.
		return new Opzione(getApFull()).findWebByCR(CR, pageNumber, pageRows);
	}
	
	/**
	 * Code 2 means both kinds; anything outside 0 to 2 gives "??".
	 */
	public static String getAR(long l_flgAR)
	{
		if (l_flgAR==0) {
			return "Abbonamento";
		} else if (l_flgAR==1) {
			return "Ricaricabile";
		} else if (l_flgAR==2) {
			return "Abb. e Ric.";
		} else {
			return "??";
		}
	}
	public static String getPA(long l_flgPA)
	{
		if (l_flgPA==0) {
			return "Privati";
		} else if (l_flgPA==1) {
			return "Aziende";
		} else {
			return "??";
		}
	}
	/**
	 * Instance forms pass this tariff's own flag to the static mappers, e.g. flgFM 3 gives
	 * "Internet e Tablet".
	 */
	public String getAR() {
		return getAR(getFlgAR());
	}
	public String getFM() {
		return getFM(getFlgFM());
	}
	public String getPA() {
		return getPA(getFlgPA());
	}
	
	public Vectumerator findWebByCR(TariffaCR CR,int pageNumber,int pageRows) {
		String s_Sql_Find="select DISTINCT A.* from TARIFFA AS A";
		 
		String s_Sql_Order="";
		WcString wc = new WcString();
		// like patterns bound as parameters, two per search token
		List<String> likeParams = new ArrayList<String>();
		// Each token from the space-delimited search text must match titolo or sottoTitolo, and
		// tokens are joined with and, so "casa fibra" yields ((A.titolo like ? or A.sottoTitolo
		// like ?) and (A.titolo like ? or A.sottoTitolo like ?)) with "%casa%" and "%fibra%" each
		// stored once in likeParams.
		if(!CR.getSearchTxt().trim().isEmpty()) {
			StringTokenizer st = new StringTokenizer(CR.getSearchTxt().trim()," ");

			StringBuffer txt = new StringBuffer("(");
			while (st.hasMoreTokens()) {
				String token = st.nextToken();
				txt.append("(A.titolo like ? or A.sottoTitolo like ?)");
				likeParams.add("%"+token+"%");
				if (st.hasMoreTokens()) {
					txt.append(" and ");
				}

			}
			txt.append(")");
			wc.addWc(txt.toString());
		}
		// Here flgAR 0 also matches null and 2, and 1 also matches 2, so a tariff stored with 2
		// appears under both; any other value, such as -1, adds no filter.
		if (CR.getFlgAR() == 0) {
			wc.addWc("(A.flgAR is null or A.flgAR=0 or A.flgAR=2)");
		} else if (CR.getFlgAR() == 1) {
			wc.addWc("(A.flgAR =1 or A.flgAR=2)");
		}
		// For FM and PA, 0 includes null, a positive code must match exactly and a negative code
		// leaves the column unfiltered; the code is concatenated into the SQL as a long, not
		// bound.
		if (CR.getFlgFM() == 0 ) {
			wc.addWc("(A.flgFM is null or A.flgFM=0)");
		} else if (CR.getFlgFM()>0) {
			wc.addWc("A.flgFM ="+CR.getFlgFM());
		}
		if (CR.getFlgPA() == 0) {
			wc.addWc("(A.flgPA is null or A.flgPA=0)");
		} else if (CR.getFlgPA()>0) {
			wc.addWc("A.flgPA ="+CR.getFlgPA());
		}
		
		try {
			
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order);
			int paramCount = 0;
			// Each pattern is bound twice because its token wrote two placeholders, titolo then
			// sottoTitolo, so two tokens fill indexes 1 to 4.
			for (String likeParam : likeParams) {
				stmt.setString(++paramCount, likeParam);
				stmt.setString(++paramCount, likeParam);
			}
			return findRows(stmt,pageNumber,pageRows);
		} catch (SQLException e) {
			// Discards the pooled connection before logging, then falls through to the shared
			// empty result, so callers get AB_EMPTY_VECTUMERATOR rather than an exception.
			removeCPConnection();
			handleDebug(e);
		}
		return AB_EMPTY_VECTUMERATOR;
	}
	public String getTitoloUrl() {
		try {
			// Slashes become hyphens before UTF-8 URL encoding, e.g. "Casa/Ufficio Plus" gives
			// "Casa-Ufficio+Plus"; if encoding throws, the plain trimmed title is returned.
			return URLEncoder.encode(getTitolo().replace("/", "-"), "utf-8");
		} catch (Exception e) {
			return getTitolo();
		}
	}
	public Vectumerator findByCR(TariffaCR CR,int pageNumber,int pageRows) {
		String s_Sql_Find="select DISTINCT A.* from TARIFFA AS A";
		 
		String s_Sql_Order="";
		WcString wc = new WcString();
		
		// Unlike findWebByCR, a positive flgAR matches exactly, so 1 does not pick up rows stored
		// with 2; 0 still includes null.
		if (CR.getFlgAR() == 0) {
			wc.addWc("(A.flgAR is null or A.flgAR=0)");
		} else if (CR.getFlgAR() > 0) {
			wc.addWc("A.flgAR ="+CR.getFlgAR());
		}
		if (CR.getFlgFM() == 0 ) {
			wc.addWc("(A.flgFM is null or A.flgFM=0)");
		} else if (CR.getFlgFM()>0) {
			wc.addWc("A.flgFM ="+CR.getFlgFM());
		}
		if (CR.getFlgPA() == 0) {
			wc.addWc("(A.flgPA is null or A.flgPA=0)");
		} else if (CR.getFlgPA()>0) {
			wc.addWc("A.flgPA ="+CR.getFlgPA());
		}
		
		// Each bound adds a placeholder only when set, and the binding below follows the same
		// order, lower then upper, so dataCount gives index 1 to whichever comes first, e.g. only
		// an upper bound binds at index 1.
		if (CR.getDataScadenzaDa()!=null) {
			wc.addWc("A.dataScadenza>=?");
		}
		if (CR.getDataScadenzaA()!=null) {
			wc.addWc("A.dataScadenza<=?");
		}
		
		try {
			
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order);
			int dataCount =0; 
			if (CR.getDataScadenzaDa()!=null) {
				stmt.setDate(++dataCount,CR.getDataScadenzaDa());
			}
			if (CR.getDataScadenzaA()!=null) {
				stmt.setDate(++dataCount,CR.getDataScadenzaA());
			}
			return findRows(stmt,pageNumber,pageRows);
		} catch (SQLException e) {
			removeCPConnection();
			handleDebug(e);
		}
		return AB_EMPTY_VECTUMERATOR;
	}

	/**
	 * Codes 0 to 3 map to line types; any other code gives "??".
	 */
	public static String getFM(long l_flgFM)
	{
		if (l_flgFM==0) {
			return "Mobile";
		} else if (l_flgFM==1) {
			return "Fisso solo tel.";
		} else if (l_flgFM==2) {
			return "Fisso tel+internet";
		}else if (l_flgFM==3) {
			return "Internet e Tablet";
		}else {
			return "??";
		}
	}

}
