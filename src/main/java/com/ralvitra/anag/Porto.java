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

/** Class 'Porto' mapped to table 'porto'.
* <p>
*/
public class Porto extends _AnagAdapter implements Serializable {
   /** id_porto property. */
    private long id_porto;
   /** descrizione property. */
    private String descrizione;
   /** nota property. */
    private String nota;
   /** Constructor.
    */
    public Porto( ApplParmFull newApplParmFull  ) {
       // Passes the application parameters to _AnagAdapter, which supplies the connection used by
       // findByCR.
       super( newApplParmFull );
   }
   /** Constructor.
    */
   public Porto() {
   }
   /** Setter for '_id_porto'.
    * @param newId_porto new value for '_id_porto'
    */
    public void setId_porto( final long newId_porto ) {
       this.id_porto = newId_porto;
   }
   /** Setter for '_descrizione'.
    * @param newDescrizione new value for '_descrizione'
    */
    @Override
    public void setDescrizione( final String newDescrizione ) {
       this.descrizione = newDescrizione;
   }
   /** Setter for '_nota'.
    * @param newNota new value for '_nota'
    */
    public void setNota( final String newNota ) {
       this.nota = newNota;
   }
   /** Getter for '_id_porto'.
    * @return the value of '_id_porto'
    */
   public long getId_porto() {
       return this.id_porto;
   }
   /** Getter for '_descrizione'.
    * @return the value of '_descrizione'
    */
   @Override
   public String getDescrizione() {
       // Null becomes "" and whitespace is trimmed, so callers never get null.
       return descrizione==null ? "" : descrizione.trim();
   }
   /** Getter for '_nota'.
    * @return the value of '_nota'
    */
   public String getNota() {
       return nota==null ? "" : nota.trim();
   }
   @Override
   protected void deleteCascade() {
    }
   /**
    * Lists records that satisfy the search criteria.
    */
    public Vectumerator findByCR( final PortoCR CR, int pageNumber, int pageRows ) {
       // With no order clause, rows and pages come back in whatever order the database returns
       // them.
       final String s_Sql_Find = "select DISTINCT A.* from PORTO AS A";
       String s_Sql_Order = "";
       final WcString wc = new WcString();
       final List<String> params = new ArrayList<String>();
       // --------------------------------------------------------
       // SearchText
       if( !CR.getSearchTxt().trim().isEmpty() ){
       	final StringTokenizer st = new StringTokenizer(CR.getSearchTxt().trim()," ");
       	final StringBuffer txt = new StringBuffer("(");
       	for (; st.hasMoreTokens(); ) {
       		final String token = st.nextToken();
       		txt.append("(A.Descrizione like ? or A.Nota like ?)");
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
       	// This finder calls removeCPConnection() before handleDebug, then returns the shared empty
       	// result.
       	removeCPConnection();
           handleDebug( e );
           return AB_EMPTY_VECTUMERATOR;
       }
   }
}
