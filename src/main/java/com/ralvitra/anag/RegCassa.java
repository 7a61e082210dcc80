/*
 * Holds one cash-register record (type flag, description, IP address, port and id) and searches
 * the REG_CASSA table by free text. findByCR turns the criteria's search words into a
 * parameterised LIKE condition and prepares the statement on the inherited connection. It then
 * hands the statement and the paging values to findRows. The text getters turn null into an empty
 * string, and getTipoCassa turns the type flag into a display label.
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

public class RegCassa extends _AnagAdapter implements Serializable {

    /**
     * Type code, checked against TIPO_CASSA_SIEMENS and TIPO_CASSA_EPSON; a new object starts at
     * 0, so it reads as Siemens until it is set.
     */
    private long flgTipoCassa;
    private String descrizione;
    private String ipCassa;
    private long porta;
    private long id_regCassa;

    public static final long TIPO_CASSA_SIEMENS = 0;
    public static final long TIPO_CASSA_EPSON = 1;
    
    /**
     * Crea un nuovo RegCassa
     */
    public RegCassa(ApplParmFull newApplParmFull){
        super( newApplParmFull );
    }

    /**
     * Constructor for the RegCassa object
     */
    public RegCassa() {
    }

    public void setId_regCassa(long newId_regCassa) {
        id_regCassa = newId_regCassa;
    }
    
    @Override
    public void setDescrizione(String newDescrizione) {
        descrizione = newDescrizione;
    }
    
    public void setIpCassa(String newIpCassa) {
        ipCassa = newIpCassa;
    }

    public void setPorta(long newPorta) {
        porta = newPorta;
    }
    
    public long getId_regCassa() {
        return this.id_regCassa;
    }

    @Override
    public String getDescrizione() {
        // Null becomes "" and outer blanks are dropped, so callers can compare or concatenate
        // without null checks; getIpCassa does the same.
        return ( (descrizione == null) ? "" : descrizione.trim() );
    }
    
    public String getIpCassa() {
        return ( (ipCassa == null) ? "" : ipCassa.trim() );
    }

    public long getPorta() {
        return porta;
    }
    
    @Override
    protected void deleteCascade() {}

    public Vectumerator findByCR(RegCassaCR CR, int pageNumber, int pageRows) {
        String s_Sql_Find = "select DISTINCT A.* from REG_CASSA AS A";
        // Stays empty, so no ORDER BY is appended and the row order is left to the database.
        String s_Sql_Order= "";

        WcString wc = new WcString();
        // search tokens are bound as statement parameters
        List<String> params = new ArrayList<String>();

        // Blank or all-space search text adds no condition, so the query has no filter.
        if ( !CR.getSearchTxt().trim().isEmpty() ) {
            StringTokenizer st = new StringTokenizer( CR.getSearchTxt().trim()," " );
            StringBuffer txt = new StringBuffer("(");
            while( st.hasMoreTokens() ){
                String token = st.nextToken();
                // Each word must appear in the description or the IP, and words are joined with
                // and: "cassa 10" gives ((A.Descrizione like ? or A.IpCassa like ?) and
                // (A.Descrizione like ? or A.IpCassa like ?)), bound to "%cassa%", "%cassa%",
                // "%10%", "%10%".
                txt.append("(A.Descrizione like ? or A.IpCassa like ?)" );
                // Two identical values per word keep params aligned with the two placeholders just
                // appended.
                params.add("%"+token+"%");
                params.add("%"+token+"%");
                if( st.hasMoreTokens() ){
                    txt.append(" and ");
                }
            }
            txt.append(")");
            wc.addWc( txt.toString() );
        }

        
        try {
            PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order);
            for( int i = 0; i < params.size(); i++ ) {
                // JDBC parameter indexes start at 1, hence i + 1; values are bound in the order
                // they were added.
                stmt.setString(i + 1, params.get(i));
            }

            return findRows(stmt, pageNumber, pageRows);
        } catch (SQLException e) { handleDebug(e); }
        // Reached only after an SQLException has gone to handleDebug, so callers get the empty
        // result instead of the exception.
        return AB_EMPTY_VECTUMERATOR;
    }


    /**
     * @return the flgTipoCassa
     */
    public long getFlgTipoCassa() {
        return flgTipoCassa;
    }

    /**
     * @param flgTipoCassa the flgTipoCassa to set
     */
    public void setFlgTipoCassa(long flgTipoCassa) {
        this.flgTipoCassa = flgTipoCassa;
    }
    
    public static final String getTipoCassa(long l_flgTipoCassa) {
        // Any flag other than 0 or 1 falls through to "??".
        if( l_flgTipoCassa == TIPO_CASSA_SIEMENS ) {
            return "Siemens";
        } else if( l_flgTipoCassa == TIPO_CASSA_EPSON ) {
            return "Epson";
        } else {
            return "??";
        }
    }
    
    public String getTipoCassa() {
        return getTipoCassa(getFlgTipoCassa());
    }
}
