/*
 * Maps an excluded month and day tied to a payment type. It holds the ids, the month and day
 * numbers, and a cached TipoPagamento. findByCR builds its SQL from a criteria object, binds the
 * search tokens as parameters and passes the statement to findRows with the caller's paging
 * values. The TipoPagamento comes from getSecondaryObject using id_tipoPagamento, and
 * setId_tipoPagamento clears it when the id changes.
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

/** Class 'MeseEscluso' mapped to table 'mese_escluso'.
* <p>
*/
public class MeseEscluso extends _AnagAdapter implements Serializable {

	private static final long serialVersionUID = 3164023737083124440L;
	/** id_meseEscluso property. */
    private long id_meseEscluso;
    /** id_tipoPagamento property. */
    private long id_tipoPagamento;
    /**
     * Month number, which getDescrizioneMese reads as 1-based.
     */
    private long meseEscluso;
    private long giornoEscluso;
    /** tipoPagamento property. */
    private TipoPagamento tipoPagamento;
    /** Constructor.
     */
    public MeseEscluso( ApplParmFull newApplParmFull  ) {
        super( newApplParmFull );
    }
    /** Constructor.
     */
    public MeseEscluso() {
    }
    /** Setter for '_id_meseEscluso'.
     * @param newId_vettore new value for '_id_meseEscluso'
     */
    public void setId_meseEscluso( final long newId_vettore ) {
        id_meseEscluso = newId_vettore;
    }
    /** Getter for '_id_meseEscluso'.
     * @return the value of '_id_meseEscluso'
     */
    public long getId_meseEscluso() {
        return this.id_meseEscluso;
    }
    @Override
    protected void deleteCascade() {
    }
    /**
     * Lists records that satisfy the search criteria.
     */
	public Vectumerator<MeseEscluso> findByCR( final MeseEsclusoCR CR, int pageNumber, int pageRows ) {
        // The left join keeps exclusions that have no matching payment type. Once search text is
        // given, though, the like test on a null description fails, so those rows drop out.
        final String s_Sql_Find = "select DISTINCT A.* from MESE_ESCLUSO AS A left join TIPO_PAGAMENTO AS T on T.id_tipoPagamento=A.id_tipoPagamento";
		String s_Sql_Order = "";
		final WcString wc = new WcString();
		final List<String> params = new ArrayList<String>();
		// --------------------------------------------------------
		// SearchText, on the payment type's description
		if( !CR.getSearchTxt().trim().isEmpty() ){
	    	// Tokens are split on spaces and every token must match: "card gift" gives
	    	// ((T.descrizione like ?) and (T.descrizione like ?)) with params %card% and %gift%.
	    	final StringTokenizer st = new StringTokenizer(CR.getSearchTxt().trim()," ");
			final StringBuffer txt = new StringBuffer("(");
			for (; st.hasMoreTokens(); ) {
				final String token = st.nextToken();
				txt.append("(T.descrizione like ?)");
				params.add("%"+token+"%");
				if( st.hasMoreTokens() )
					txt.append(" and ");
			}
			txt.append(")");
			wc.addWc(txt.toString());
		}
		// --------------------------------------------------------
		if( CR.getId_tipoPagamento()>0 )
			wc.addWc( " A.id_tipoPagamento = "+CR.getId_tipoPagamento() );
		try{
			final PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order);
			// bind the search tokens in placeholder order
			for( int i = 0; i < params.size(); i++ )
				stmt.setString( i+1, params.get(i) );
			return findRows( stmt, pageNumber, pageRows );
		}catch( SQLException e ){
			// The error goes only to handleDebug and an empty result comes back, so callers cannot
			// tell a failed query from one with no matches.
			handleDebug( e );
			return AB_EMPTY_VECTUMERATOR;
		}
    }
	
	public long getId_tipoPagamento() {
		return id_tipoPagamento;
	}
	public void setId_tipoPagamento(long id_tipoPagamento) {
		this.id_tipoPagamento = id_tipoPagamento;
		// Clearing the cached object means the next getTipoPagamento passes null, not the object
		// for the old id, to getSecondaryObject.
		setTipoPagamento( null );
	}
	public long getMeseEscluso() {
		return meseEscluso;
	}
	public void setMeseEscluso(final long meseEscluso) {
		this.meseEscluso = meseEscluso;
	}
	public long getGiornoEscluso() {
		return giornoEscluso;
	}
	public void setGiornoEscluso(final long giornoEscluso) {
		this.giornoEscluso = giornoEscluso;
	}
	/** Getter for 'tipoPagamento' associated property with 'id_tipoPagamento'.
    *
    * @return value for 'tipoPagamento' property.
    */
   public TipoPagamento getTipoPagamento(){
	   // Both the cached field and the id go to getSecondaryObject, and its result replaces the
	   // cache.
	   tipoPagamento = getSecondaryObject( tipoPagamento, TipoPagamento.class, getId_tipoPagamento() );
       return tipoPagamento;
   }

   /** Setter for '_tipoPagamento'.
    * @param tipoPagamento new value for 'tipoPagamento' property.
    */
    public void setTipoPagamento( final TipoPagamento tipoPagamento ){
    	this.tipoPagamento = tipoPagamento;
    }
    
	public String getDescrizioneMese(){
		return getDescrizioneMese( getMeseEscluso() );
	}
	
	public String getDescrizioneMese(final long id_mese){
		// The cast happens before the subtraction, so month 1 reads MONTH_DES[0] and 12 reads
		// MONTH_DES[11]. A month of 0 gives index -1 and throws ArrayIndexOutOfBoundsException, as
		// does any value past the array's end.
		return MONTH_DES[(int)id_mese-1];
	}
}
