/*
 * Holds one region record, a text id and a description, and searches the REGIONE table by free
 * text. findByCR builds a parameterised condition from the search words and binds them in order on
 * a statement from the inherited connection. It returns what findRows reads for the requested
 * page, or the shared empty result when an SQLException occurs.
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

/**
 * Class Regione
 */
public class Regione extends _AnagAdapter implements Serializable{

    private static final long serialVersionUID = 8182997964401040060L;

    private String id_regione;
    private String descrizione;

    /**
     * Crea un nuovo Regione
     */
    public Regione(ApplParmFull newApplParmFull){
        super( newApplParmFull );
    }

    /**
     * Constructor for the Regione object
     */
    public Regione() {
    }

    public void setId_regione(String newId_regione) {
        id_regione = newId_regione;
    }
    
    @Override
    public void setDescrizione(String newDescrizione) {
        descrizione = newDescrizione;
    }
    
    
    public String getId_regione() {
        // The id is text rather than a number; null gives "" and outer blanks are trimmed, the
        // same as the description.
        return ( (id_regione == null) ? "" : id_regione.trim() );
    }

    @Override
    public String getDescrizione() {
        return ( (descrizione == null) ? "" : descrizione.trim() );
    }
    
    @Override
    protected void deleteCascade() {}

    /**
     * Lettura dei dati con criteri di ricerca
     * @param CR Criteri di ricerca
     * @param pageNumber numero di pagina
     * @param pageRows righe per pagina
     * @return Vectumerator di Regione
     */
    public Vectumerator<Regione> findByCR(RegioneCR CR, int pageNumber, int pageRows) {
        String s_Sql_Find = "select DISTINCT A.* from REGIONE AS A";
        // Empty, so the query has no ORDER BY.
        String s_Sql_Order= "";

        WcString wc = new WcString();
        // search tokens are bound as statement parameters
        List<String> params = new ArrayList<String>();

        // With blank search text no condition is added and the query has no filter.
        if ( !CR.getSearchTxt().trim().isEmpty() ) {
            StringTokenizer st = new StringTokenizer( CR.getSearchTxt().trim()," " );
            StringBuffer txt = new StringBuffer("(");
            while( st.hasMoreTokens() ){
                String token = st.nextToken();
                // Each word must match the id or the description: "lom sud" gives ((A.Id_regione
                // like ? or A.Descrizione like ?) and (A.Id_regione like ? or A.Descrizione like
                // ?)), bound to "%lom%", "%lom%", "%sud%", "%sud%".
                txt.append("(A.Id_regione like ? or A.Descrizione like ?)" );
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
                // Indexes are 1-based, and params holds values in placeholder order, two per word.
                stmt.setString(i + 1, params.get(i));
            }

            return findRows(stmt, pageNumber, pageRows);
        } catch (SQLException e) { handleDebug(e); }
        // Returned only after handleDebug has received the SQLException.
        return AB_EMPTY_VECTUMERATOR;
    }



}
