/*
 * Extends the common workstation type with a link to a cash register, held as id_regCassa plus a
 * RegCassa cached through getSecondaryObject. findByCR searches descriptions and IP addresses
 * using bound tokens and paging. findByIp looks up a single record by exact IP.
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

/** Class 'Postazione' mapped to table 'postazione'.
* <p>
*/
public class Postazione  extends com.ralvitra.common.Postazione  implements Serializable {
	private static final long serialVersionUID = -8882732861262606524L;
	/** id_regCassa property. */
	private long id_regCassa;
	/** regCassa property. */
	private RegCassa regCassa;
   /** Constructor.
    */
    public Postazione( ApplParmFull newApplParmFull  ) {
       super( newApplParmFull );
   }
   /** Constructor.
    */
   public Postazione() {
   }
   /** Setter for '_id_regCassa'.
    * @param newId_regCassa new value for '_id_regCassa'
    */
    public void setId_regCassa( final long newId_regCassa ) {
    	id_regCassa = newId_regCassa;
	   // Clearing the cached register means the next getRegCassa passes null, not the register for
	   // the old id, to getSecondaryObject.
	   setRegCassa( null );
   }
   /** Getter for '_id_regCassa'.
    * @return the value of '_id_regCassa'
    */
   public long getId_regCassa() {
       return id_regCassa;
   }
   public void setRegCassa( RegCassa newRegCassa ) {
       this.regCassa = newRegCassa;
   }
    
    public RegCassa getRegCassa(){
		// Both the cached register and the id go to getSecondaryObject, and its result replaces
		// the cache.
		regCassa = getSecondaryObject( regCassa, RegCassa.class, getId_regCassa() );
	    return regCassa;
	}
    /**
     * Overridden with an empty body, so no cascade step runs for this type.
     */
    protected void deleteCascade() {
     }
    /**
     * Lists records that satisfy the search criteria.
     */
     public Vectumerator findByCR( final PostazioneCR CR, int pageNumber, int pageRows ) {
        // Unlike the other lookups there is no DISTINCT and no order clause, so the database
        // decides the row order.
        final String s_Sql_Find = "select  A.* from POSTAZIONE AS A";
        String s_Sql_Order = "";
        final WcString wc = new WcString();
        final List<String> params = new ArrayList<String>();
        // --------------------------------------------------------
        // SearchText
        if( !CR.getSearchTxt().trim().isEmpty() ){
        	// Every token must match either the description or the IP address: "till 10.0" binds
        	// %till%, %till%, %10.0%, %10.0% in that order.
        	final StringTokenizer st = new StringTokenizer(CR.getSearchTxt().trim()," ");
        	final StringBuffer txt = new StringBuffer("(");
        	for (; st.hasMoreTokens(); ) {
        		final String token = st.nextToken();
        		txt.append("(A.descrizione like ? or A.ipAddress like ?)");
        		params.add("%"+token+"%");
        		params.add("%"+token+"%");
        		if( st.hasMoreTokens() )
        			txt.append(" and ");
        	}
        	txt.append(")");
        	wc.addWc(txt.toString());
        }
        try{
            final PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order);
            // bind the search tokens in placeholder order
            for( int i = 0; i < params.size(); i++ )
                stmt.setString( i+1, params.get(i) );
            return findRows( stmt, pageNumber, pageRows );
        }catch( SQLException e ){
            handleDebug( e );
            return AB_EMPTY_VECTUMERATOR;
        }
    }
    public void findByIp(final String l_ip){
         final String s_Sql_Find = "select  A.* from POSTAZIONE AS A";
         String s_Sql_Order = "";
         final WcString wc = new WcString();
         // The ip is compared with = through a placeholder, so like wildcards do not apply.
         wc.addWc("A.ipAddress=?");
         try{
             final PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order);
             stmt.setString( 1, l_ip );
             // Only findFirstRecord receives the statement and nothing is returned. An
             // SQLException goes only to handleDebug, so the caller is not told of a failure.
             findFirstRecord( stmt );
         }catch( SQLException e ){
             handleDebug( e );
         }
    }
}
