/*
 * Describes a warehouse movement reason: a departure and an arrival physical warehouse, each
 * either fixed by id or left open through flags. A flag of 1 means any internal warehouse or any
 * Lav. warehouse. save clears a fixed id whenever its side has one of these flags set, so a side
 * is either fixed or to be chosen. The description methods and the is... checks read the same id
 * and flags to report each side. The MagFisico objects are fetched lazily and cleared when their
 * id changes. findByCR matches every search word against descrizione and sorts by it.
 */
package com.ralvitra.contab;

import com.ralvitra.anag.MagFisico;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Vectumerator;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;

public class CausaleMagazzino extends _ContabAdapter implements Serializable{

	private static final long serialVersionUID=1393916760598955841L;
	
	private long id_causaleMagazzino;
	private String descrizione;
	private long id_magFisicoPartenza;
	private long id_magFisicoArrivo;
	/**
	 * Flags are stored as long and treated as on only when equal to 1.
	 */
	private long flgVisualizzazioneArrivo;
	private long flgVisualizzazionePartenza;
	private long flgScaricoPartenza;
	private long flgScaricoArrivo;
	private long flgCaricoArrivo;
	private long flgCaricoPartenza;
	private long flgPartenzaInterno;
	private long flgArrivoInterno;
	private long flgArrivoLavorazione;
	private long flgPartenzaLavorazione;
	
	private String nota;
	
	private MagFisico magFisicoPartenza;
	private MagFisico magFisicoArrivo;
	
	public CausaleMagazzino(ApplParmFull newApplParmFull) {
		super( newApplParmFull);
	}
	
	public CausaleMagazzino() {
		super();
	}
	
	public void setId_causaleMagazzino( long newId_causaleMagazzino){
		id_causaleMagazzino= newId_causaleMagazzino;
	}
	public void setDescrizione( String newDescrizione){
		descrizione= newDescrizione;
	}
	public void setId_magFisicoPartenza( long newId_magFisicoPartenza){
		id_magFisicoPartenza= newId_magFisicoPartenza;
		// Drops the cached departure warehouse so getMagFisicoPartenza fetches it again for the
		// new id.
		setMagFisicoPartenza(null);
	}
	public void setId_magFisicoArrivo( long newId_magFisicoArrivo){
		id_magFisicoArrivo= newId_magFisicoArrivo;
		setMagFisicoArrivo(null);
	}
	public void setFlgVisualizzazioneArrivo( long newFlgVisualizzazioneArrivo){
		flgVisualizzazioneArrivo= newFlgVisualizzazioneArrivo;
	}
	public void setFlgVisualizzazionePartenza( long newFlgVisualizzazionePartenza){
		flgVisualizzazionePartenza= newFlgVisualizzazionePartenza;
	}
	public void setFlgCaricoPartenza( long newFlgCaricoPartenza){
		flgCaricoPartenza= newFlgCaricoPartenza;
	}
	public void setFlgScaricoPartenza( long newFlgScaricoPartenza){
		flgScaricoPartenza= newFlgScaricoPartenza;
	}
	public void setFlgCaricoArrivo( long newFlgCaricoArrivo){
		flgCaricoArrivo= newFlgCaricoArrivo;
	}
	public void setFlgScaricoArrivo( long newFlgScaricoArrivo){
		flgScaricoArrivo= newFlgScaricoArrivo;
	}
	public long getId_causaleMagazzino(){
		return id_causaleMagazzino;
	}
	public String getDescrizione(){
		return ( descrizione==null )? "" : descrizione.trim();
	}
	/**
	 * With no fixed warehouse the text comes from the flags: both flags set gives "Qualsiasi
	 * magazzino interno - Qualsiasi magazzino Lav. ", and neither gives "". Otherwise the fetched
	 * warehouse supplies the description.
	 */
	public String getDescrizionePartenza(){
		if( getId_magFisicoPartenza()==0 )
		{
			StringBuilder sb= new StringBuilder();
			if( getFlgPartenzaInterno()==1 )
				sb.append( "Qualsiasi magazzino interno - " );
			if( getFlgPartenzaLavorazione()==1 )
				sb.append( "Qualsiasi magazzino Lav. " );
			return sb.toString();
		}
		else
		{
			return getMagFisicoPartenza().getDescrizione();
		}
	}
	/**
	 * Arrival counterpart of getDescrizionePartenza, built from the arrival id and arrival flags
	 * the same way.
	 */
	public String getDescrizioneArrivo(){
		if( getId_magFisicoArrivo()==0 )
		{
			StringBuilder sb= new StringBuilder();
			if( getFlgArrivoInterno()==1 )
				sb.append( "Qualsiasi magazzino interno - " );
			if( getFlgArrivoLavorazione()==1 )
				sb.append( "Qualsiasi magazzino Lav. " );
			return sb.toString();
		}
		else
		{
			return getMagFisicoArrivo().getDescrizione();
		}
	}
	public long getId_magFisicoPartenza(){
		return id_magFisicoPartenza;
	}
	public long getId_magFisicoArrivo(){
		return id_magFisicoArrivo;
	}
	public long getFlgVisualizzazioneArrivo(){
		return flgVisualizzazioneArrivo;
	}
	public long getFlgVisualizzazionePartenza(){
		return flgVisualizzazionePartenza;
	}
	public long getFlgCaricoPartenza(){
		return flgCaricoPartenza;
	}
	public long getFlgScaricoPartenza(){
		return flgScaricoPartenza;
	}
	public long getFlgCaricoArrivo(){
		return flgCaricoArrivo;
	}
	public long getFlgScaricoArrivo(){
		return flgScaricoArrivo;
	}
	public void setMagFisicoPartenza( MagFisico newMagFisicoPartenza){
		magFisicoPartenza= newMagFisicoPartenza;
	}
	public MagFisico getMagFisicoPartenza(){
		// The cached warehouse and the departure id go to getSecondaryObject, and its result is
		// cached.
		magFisicoPartenza= getSecondaryObject( magFisicoPartenza, MagFisico.class, getId_magFisicoPartenza());
		return magFisicoPartenza;
	}
	public void setMagFisicoArrivo( MagFisico newMagFisicoArrivo){
		magFisicoArrivo= newMagFisicoArrivo;
	}
	public MagFisico getMagFisicoArrivo(){
		magFisicoArrivo= getSecondaryObject( magFisicoArrivo, MagFisico.class, getId_magFisicoArrivo());
		return magFisicoArrivo;
	}

	protected void deleteCascade() {
	}

	public Vectumerator<CausaleMagazzino> findByCR(CausaleMagazzinoCR CR,int pageNumber, int pageRows) {
		String s_Sql_Find= "select DISTINCT A.* from CAUSALE_MAGAZZINO AS A";
		String s_Sql_Order= " order by A.descrizione";
		WcString wc= new WcString();
		ArrayList<String> params= new ArrayList<String>();
		// Blank search text adds no filter, so all reasons are returned in description order.
		if( !CR.getSearchTxt().trim().isEmpty() ){
			com.ralvitra.util.StringTokenizer st= new com.ralvitra.util.StringTokenizer( CR.getSearchTxt().trim(), " " );
			StringBuffer txt= new StringBuffer("(");
			while( st.hasMoreTokens() ){
				String token= st.nextToken();
				txt.append( "(A.descrizione like ?)" );
				params.add( "%"+ token+ "%" );
				if( st.hasMoreTokens() ){
					txt.append( " and " );
				}
			}
			txt.append(")");
			wc.addWc( txt.toString() );
		}
		try {
			PreparedStatement stmt= getConn().prepareStatement( s_Sql_Find+ wc.toString()+ s_Sql_Order );
			// search tokens are bound as parameters
			for( int i= 0; i < params.size(); i++ ){
				// Binds each "%token%" at its 1-based placeholder.
				stmt.setString( i+ 1, params.get(i) );
			}
			return findRows(stmt,pageNumber,pageRows);
		} catch (SQLException e) {
			handleDebug(e);
		}
		return AB_EMPTY_VECTUMERATOR;
	}

	public long getFlgPartenzaInterno() {
		return flgPartenzaInterno;
	}

	public void setFlgPartenzaInterno(long flgPartenzaInterno) {
		this.flgPartenzaInterno = flgPartenzaInterno;
	}

	public long getFlgArrivoInterno() {
		return flgArrivoInterno;
	}

	public void setFlgArrivoInterno(long flgArrivoInterno) {
		this.flgArrivoInterno = flgArrivoInterno;
	}

	public long getFlgArrivoLavorazione() {
		return flgArrivoLavorazione;
	}

	public void setFlgArrivoLavorazione(long flgArrivoLavorazione) {
		this.flgArrivoLavorazione = flgArrivoLavorazione;
	}

	public long getFlgPartenzaLavorazione() {
		return flgPartenzaLavorazione;
	}

	public void setFlgPartenzaLavorazione(long flgPartenzaLavorazione) {
		this.flgPartenzaLavorazione = flgPartenzaLavorazione;
	}

	public String getNota() {
		// Null becomes "", and spaces are trimmed.
		return nota==null ? "" : nota.trim();
	}

	public void setNota(String nota) {
		this.nota = nota;
	}

	/**
	 * Flags win over a fixed id. With flgArrivoInterno=1 and id_magFisicoArrivo=7, the row is
	 * saved with arrival id 0, and the cached arrival warehouse is cleared too.
	 */
	public ResParm save()
	{
		if( getFlgArrivoInterno()==1 || getFlgArrivoLavorazione()==1 ) setId_magFisicoArrivo(0);
		if( getFlgPartenzaInterno()==1 || getFlgPartenzaLavorazione()==1 ) setId_magFisicoPartenza(0);
		return super.save();
	}

	/**
	 * True for a fixed arrival id above zero or an arrival to be chosen. An id of 0 with neither
	 * flag set gives false.
	 */
	public boolean isMagArrivo() {
		if( getId_magFisicoArrivo()>0 || isMagArrivoDaScegliere() ) return true;
		return false;
	}

	/**
	 * Same test for departure: a positive id or a departure flag of 1.
	 */
	public boolean isMagPartenza() {
		if( getId_magFisicoPartenza()>0 || isMagPartenzaDaScegliere() ) return true;
		return false;
	}

	/**
	 * Only the value 1 counts, so a flag holding 2 does not make the arrival one to choose.
	 */
	public boolean isMagArrivoDaScegliere()
	{
		if( getFlgArrivoInterno()==1 || getFlgArrivoLavorazione()==1 ) 
			return true;
		return false;
	}

	/**
	 * True when either departure flag equals 1, which is also the case in which save zeroes the
	 * departure id.
	 */
	public boolean isMagPartenzaDaScegliere() {
		if( getFlgPartenzaInterno()==1 || getFlgPartenzaLavorazione()==1 ) 
			return true;
		return false;
	}
}
