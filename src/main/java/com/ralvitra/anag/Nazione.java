/*
 * Represents a country row with Italian and English descriptions, several 0/1 flags, a shipping
 * cost and a linked VAT record, together with the queries that list countries. findByCR turns
 * criteria into bound search tokens and flag tests, while findAll, findAllAttive and
 * findAllAttiveGoogle run fixed filters. All four order by the English description when the
 * language is "en" and by the Italian one otherwise. String getters trim their value and replace
 * null with an empty string or a fallback field. When a country's flgCee is 0, prepareSave resets
 * its VAT id.
 */
package com.ralvitra.anag;

import com.ralvitra.cart.Cart;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.WcString;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Vectumerator;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Class 'Nazione' mapped to table 'nazione'.
* <p>
*/
public class Nazione extends _AnagAdapter implements Serializable {
	/** id_nazione property. */
	private String id_nazione;
	private String lang;
	private String descrizione_en;
	/** descrizione property. */
	private String descrizione_it;

	/**
	 * Flags are read as 0 or 1, and the search filters treat a null in the table like 0.
	 */
	private long flgCee;
	/**
	 * Shipping cost as stored. getCostoSpedizioneConIva passes it to conIva together with the
	 * configured delivery rate.
	 */
	private double costoSpedizione;
	private long flgAttiva;
    
	/** codice property. */
	private String codice;
	private String codiceIstat;
	private String descrizioneInLingua;
	private long flgGoogleMerchant;
	
	/**
	 * When nonzero, getDescrizioneCompleta(String) appends " *" and findAllAttiveGoogle leaves the
	 * country out.
	 */
	private long flgPreventivoWww;
	
	/**
	 * prepareSave sets this to 0 for countries whose flgCee is 0. setId_iva also clears the cached
	 * iva.
	 */
	private long id_iva;
	private Iva iva;
	/** Constructor.
	 */
	public Nazione( ApplParmFull newApplParmFull  ) {
		super( newApplParmFull );
	}
	/** Constructor.
	 */
	public Nazione() {
	}
   /** Setter for '_id_nazione'.
    * @param newId_nazione new value for '_id_nazione'
    */
	public void setId_nazione( final String newId_nazione ) {
       this.id_nazione = newId_nazione;
   }
   public void setLang(final String newId_lingua) {
		this.lang = newId_lingua;
	}
   /** Setter for '_descrizione_it'.
    * @param newDescrizione new value for '_descrizione_it'
    */
	public void setDescrizione_it( final String newDescrizione ) {
       this.descrizione_it = newDescrizione;
   }
	/** Setter for '_flgCee'.
	 * @param newFlgCee new value for '_flgCee'
	 */
	   public void setFlgCee( final long newFlgCee ) {
	      this.flgCee = newFlgCee;
	  }
   /** Getter for '_id_nazione'.
    * @return the value of '_id_nazione'
    */
   public String getId_nazione() {
       return (this.id_nazione==null ? "" : this.id_nazione.trim());
   }
   public String getLang() {
		return (this.lang==null ? "" : this.lang.trim());
	}
   /** Getter for '_descrizione_it'.
    * @return the value of '_descrizione_it'
    */
   public String getDescrizioneCompleta() {
       // Unlike getDescrizioneCompleta(String), this version ignores the language and the
       // flgPreventivoWww marker.
       return this.getDescrizione_it().trim();
   }
	/** Getter for '_flgCee'.
	 * @return the value of '_flgCee'
	 */
	   public long getFlgCee() {
	      return this.flgCee;
	  }
   @Override
   protected void deleteCascade() {
	}
	/**
	 * Lists records that satisfy the search criteria.
	 */
	public Vectumerator findByCR( final NazioneCR CR, int pageNumber, int pageRows ) {
		final String s_Sql_Find = "select DISTINCT A.* from NAZIONE AS A";
		// The branch below always overwrites this initial value.
		String s_Sql_Order = " order by descrizione_it";
		if( CR.getLang().equals("en") )
			s_Sql_Order = " order by descrizione_en";
		else
			s_Sql_Order = " order by descrizione_it";
		final WcString wc = new WcString();
		final List<String> params = new ArrayList<String>();
		// --------------------------------------------------------
		// SearchText
		if( !CR.getSearchTxt().trim().isEmpty() ){
			// Each token adds two placeholders, one per description, so params grows by two per
			// token: "new zea" binds %new%, %new%, %zea%, %zea% in that order.
			final StringTokenizer st = new StringTokenizer(CR.getSearchTxt().trim()," ");
			final StringBuffer txt = new StringBuffer("(");
			for (; st.hasMoreTokens(); ) {
				final String token = st.nextToken();
				txt.append("(A.descrizione_it like ? or A.descrizione_en like ?)");
				params.add("%"+token+"%");
				params.add("%"+token+"%");
				if( st.hasMoreTokens() )
					txt.append(" and ");
			}
			txt.append(")");
			wc.addWc(txt.toString());
		}
		// For each flag, a criterion of 0 matches null or 0 and a criterion of 1 matches exactly
		// 1. Any other criterion value adds no condition for that flag.
		if( CR.getFlgAttivaS() == 0 )
			wc.addWc( "(A.flgAttiva is null or A.flgAttiva=0)" );
		else if( CR.getFlgAttivaS() == 1 )
			wc.addWc( "A.flgAttiva = 1" );
		if( CR.getFlgCeeS()==0 )
			wc.addWc( "(A.flgCee is null or A.flgCee=0)" );
		else if( CR.getFlgCeeS()== 1 )
			wc.addWc( "A.flgCee = 1" );
		if( CR.getFlgGoogleMerchantS()==0 )
			wc.addWc( "(A.flgGoogleMerchant is null or A.flgGoogleMerchant=0)" );
		else if( CR.getFlgGoogleMerchantS()== 1 )
			wc.addWc( "A.flgGoogleMerchant = 1" );
		if( CR.getFlgPreventivoWwwS()==0 )
			wc.addWc( "(A.flgPreventivoWww is null or A.flgPreventivoWww=0)" );
		else if( CR.getFlgPreventivoWwwS()== 1 )
			wc.addWc( "A.flgPreventivoWww = 1" );
		try{
			final PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order);
			// bind the search tokens in placeholder order
			for( int i = 0; i < params.size(); i++ )
				stmt.setString( i+1, params.get(i) );
			return findRows( stmt, pageNumber, pageRows );
		}catch( SQLException e ){
			// The exception only reaches handleDebug, and the caller receives the same empty
			// result it would get for no matching rows.
			handleDebug( e );
			return AB_EMPTY_VECTUMERATOR;
		}
	}
	   /** Getter for '_descrizione_en'.
	    * @return the value of '_descrizione_en'
	    */
	   public String getDescrizione_en() {
	       return descrizione_en==null ? "" : descrizione_en.trim();
	   }

	   /** Setter for '_descrizione_en'.
	    * @param descrizione_en new value for '_descrizione_en'
	    */
	   public void setDescrizione_en( final String descrizione_en ) {
	       this.descrizione_en = descrizione_en;
	   }
	   public static final String getCee( final long l_flgCee ){
		   // The long is cast to int before the switch. -1 gives a blank, 0 gives "Extra Cee", 1
		   // gives "Cee", and any other value gives "??".
		   switch( (int)l_flgCee ){
		   case -1: return " ";
		   case 0: return "Extra Cee";
		   case 1: return "Cee";
		   default: return "??";
		   }
	   }

	   public String getCee(){
		   return getCee( getFlgCee() );
	   }
	   public String getAttiva() {
		  // Only 0 gives "N"; every other value, including -1, gives "S".
		  return (flgAttiva==0 ? "N" : "S");
	   }

	   /** Getter for '_costoSpedizione'.
	    * @return the value of '_costoSpedizione'
	    */
	   public double getCostoSpedizione() {
	       return costoSpedizione;
	   }

	   /** Setter for '_costoSpedizione'.
	    * @param costoSpedizione new value for '_costoSpedizione'
	    */
	   public void setCostoSpedizione( final double costoSpedizione ) {
	       this.costoSpedizione = costoSpedizione;
	   }
	   public long getFlgAttiva() {
		   return flgAttiva;
	   }
	   public void setFlgAttiva(final long flgAttiva) {
		   this.flgAttiva = flgAttiva;
	   }

	   /** Getter for '_codice'.
	    * @return the value of '_codice'
	    */
	   public String getCodice() {
	       // A null codice falls back to the trimmed country id, so an unset code still yields a
	       // value.
	       return codice==null ? getId_nazione() : codice.trim();
	   }

	   /** Setter for '_codice'.
	    * @param codice new value for '_codice'
	    */
	   public void setCodice( final String codice ) {
	       this.codice = codice;
	   }


	   /** Getter for '_descrizione_it'.
	    * @return the value of '_descrizione_it'
	    */
	   public String getDescrizione_it() {
	       return descrizione_it==null ? "" : descrizione_it.trim();
	   }
	   public String getCodiceIstat() {
		   return (this.codiceIstat==null ? "" : this.codiceIstat.trim());
	   }
	   
	   public void setCodiceIstat( final String codiceIstat ) {
	       this.codiceIstat = codiceIstat;
	   }
	   public static final String CODICE_IT = "IT";
	   @Override
	   public String getDescrizione(String lang){
		   // Only "it" and "en" go through getLangField. Any other language falls back to the
		   // English description, and a null lang throws NullPointerException.
		   if (lang.equals(Locale.ITALIAN.getLanguage()) || lang.equals(Locale.ENGLISH.getLanguage()))
			   return getLangField("descrizione", lang);
		   else
			   return getDescrizione_en();
	   }
	   public Vectumerator<Nazione> findAllAttive(final String lang){
		   final String s_Sql_Find = "select DISTINCT A.* from NAZIONE AS A";
		   String s_Sql_Order = "";
		   // The language is tested with equals on lang, so a null language throws
		   // NullPointerException before any query runs.
		   if( lang.equals("en") )
			   s_Sql_Order = " order by descrizione_en";
		   else
			   s_Sql_Order = " order by descrizione_it";
		   final WcString wc = new WcString();
		   // Keeps only rows whose flgAttiva is exactly 1. A null flgAttiva fails this test, and
		   // no search text or other flag applies.
		   wc.addWc("A.flgAttiva=1");
		   try{
			   final PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order);
			   return findRows( stmt, 0, 0 );
		   }catch( SQLException e ){
			   handleDebug( e );
			   return AB_EMPTY_VECTUMERATOR;
		   }
	   }
	   
	   public Vectumerator<Nazione> findAllAttiveGoogle(final String lang){
		   final String s_Sql_Find = "select DISTINCT A.* from NAZIONE AS A";
		   String s_Sql_Order = "";
		   if( lang.equals("en") )
			   s_Sql_Order = " order by descrizione_en";
		   else
			   s_Sql_Order = " order by descrizione_it";
		   final WcString wc = new WcString();
		   // A country qualifies only if it is active, enabled for Google Merchant and has
		   // flgPreventivoWww null or 0.
		   wc.addWc("A.flgAttiva=1");
		   wc.addWc("A.flgGoogleMerchant=1");
		   wc.addWc("(A.flgPreventivoWww is null or A.flgPreventivoWww=0)");
		   try{
			   final PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order);
			   return findRows( stmt, 0, 0 );
		   }catch( SQLException e ){
			   handleDebug( e );
			   return AB_EMPTY_VECTUMERATOR;
		   }
	   }
	   public Vectumerator<Nazione> findAll(final String lang){
		   // findAll
		   final String s_Sql_Find = "select DISTINCT A.* from NAZIONE AS A";
		   String s_Sql_Order = "";
		   if( lang.equals("en") )
			   s_Sql_Order = " order by descrizione_en";
		   else
			   s_Sql_Order = " order by descrizione_it";
		   final WcString wc = new WcString();
		   try{
			   // No condition is added to wc here, unlike findAllAttive.
			   final PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order);
			   return findRows( stmt, 0, 0 );
		   }catch( SQLException e ){
			   handleDebug( e );
			   return AB_EMPTY_VECTUMERATOR;
		   }
	   }

	public String getDescrizioneCompleta(final String lang) {
		// With flgPreventivoWww 1 and a description "X" the result is "X *"; with 0 it is just
		// "X".
		if( getFlgPreventivoWww()==0 )
			return getDescrizione(lang);
		else
			return getDescrizione(lang)+" *";
	}
	
	protected String sqlStringfindAll(){
		// Always orders by the Italian description, whatever the language.
		return "select * from NAZIONE order by descrizione_it";
	}
	public String getDescrizioneInLingua() {
		// Falls back to the Italian description when the value is null or empty. A value made only
		// of spaces is not empty, so it comes back as "" after trim.
		return descrizioneInLingua==null || descrizioneInLingua.isEmpty() ? getDescrizione_it() : descrizioneInLingua.trim();
	}
	public void setDescrizioneInLingua(final String descrizioneInLingua) {
		this.descrizioneInLingua = descrizioneInLingua;
	}
	public double getCostoSpedizioneConIva(){
		// The rate comes from the application parameter Cart.P_DELIVERY_IVA_ALIQUOTA read as a
		// double, not from this country's own iva.
		return conIva( getCostoSpedizione(), getParm( Cart.P_DELIVERY_IVA_ALIQUOTA ).getNumeroDouble() ); 
	}
	public long getFlgGoogleMerchant() {
		return flgGoogleMerchant;
	}
	public void setFlgGoogleMerchant(long flgGoogleMerchant) {
		this.flgGoogleMerchant = flgGoogleMerchant;
	}
	public long getFlgPreventivoWww() {
		return flgPreventivoWww;
	}
	public void setFlgPreventivoWww(final long flgPreventivoWww) {
		this.flgPreventivoWww = flgPreventivoWww;
	}
	
	public long getId_iva() {
		return id_iva;
	}
	public void setId_iva(long id_iva) {
		this.id_iva = id_iva;
		// Resetting the id also drops the cached Iva, so the next getIva passes null, not the old
		// record, to getSecondaryObject.
		setIva(null);
	}
	public Iva getIva(){
		iva = getSecondaryObject( iva, Iva.class, new Long(getId_iva()));
		return iva;
	}
   /** Setter for '_iva'.
    * @param iva new value for '_iva'
    */
   public void setIva( final Iva iva ){
      this.iva = iva;
   }
   @Override
   protected void prepareSave( final java.sql.PreparedStatement ps ) throws Exception{
   	super.prepareSave( ps );
   	// This runs after super.prepareSave has been called with ps. Through setId_iva it also clears
   	// the cached iva.
   	if( getFlgCee()==0 )
   		setId_iva(0);
   }
}
