/*
 * Holds one attachment-type record, a numeric id and a description, and searches the
 * TIPO_ALLEGATO_CLIFOR table. findByCR combines an optional id filter with word-by-word matches on
 * the description, prepares the statement on the inherited connection and returns what findRows
 * reads for the requested page. When an SQLException occurs, removeCPConnection is called before
 * handleDebug, and an empty result is returned.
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
 * Class TipoAllegatoClifor
 */
public class TipoAllegatoClifor extends _AnagAdapter implements Serializable{
    private long id_tipoAllegatoClifor;
    private String descrizione;

    /**
     * Crea un nuovo TipoAllegatoClifor
     */
    public TipoAllegatoClifor(ApplParmFull newApplParmFull){
        super( newApplParmFull );
    }

    public TipoAllegatoClifor() {
    }


    public void setId_tipoAllegatoClifor(long newId_tipoAllegatoClifor) {
        id_tipoAllegatoClifor = newId_tipoAllegatoClifor;
    }
    
    @Override
    public void setDescrizione(String newDescrizione) {
        descrizione = newDescrizione;
    }
    
    
    public long getId_tipoAllegatoClifor() {
        return this.id_tipoAllegatoClifor;
    }

    @Override
    public String getDescrizione() {
        // Null becomes "" and outer blanks are trimmed.
        return ( (descrizione == null) ? "" : descrizione.trim() );
    }
    
    @Override
    protected void deleteCascade() {}

    /**
     * Lettura dei dati con criteri di ricerca
     * @param CR Criteri di ricerca
     * @param pageNumber numero di pagina
     * @param pageRows righe per pagina
     * @return Vectumerator di TipoAllegatoClifor
     */
    public Vectumerator findByCR(TipoAllegatoCliforCR CR, int pageNumber, int pageRows) {
        String s_Sql_Find="select DISTINCT A.* from TIPO_ALLEGATO_CLIFOR AS A";
        String s_Sql_Order= "";

        WcString wc = new WcString();
        // search tokens are bound as statement parameters
        List<String> params = new ArrayList<String>();

        // Only a positive id filters, so 0 or a negative value means no id restriction. The number
        // is written straight into the SQL text and adds no entry to params, so the parameter
        // indexes below still start at the first search word.
        if( CR.getId_tipoAllegatoCliforS() > 0 ) {
            wc.addWc("A.id_tipoAllegatoClifor = "+CR.getId_tipoAllegatoCliforS());
        }

        if ( !CR.getSearchTxt().trim().isEmpty() ) {
            StringTokenizer st = new StringTokenizer( CR.getSearchTxt().trim()," " );
            StringBuffer txt = new StringBuffer("(");
            while( st.hasMoreTokens() ){
                String token = st.nextToken();
                // One placeholder per word, so "fattura pdf" gives ((A.descrizione like ? ) and
                // (A.descrizione like ? )), bound to "%fattura%" and "%pdf%"; every word must
                // occur in the description.
                txt.append("(A.descrizione like ? )" );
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
                // JDBC indexes start at 1, and values are bound in the order their placeholders
                // were appended.
                stmt.setString(i + 1, params.get(i));
            }

            return findRows(stmt, pageNumber, pageRows);
        } catch (SQLException e) { removeCPConnection(); handleDebug(e); }
        // Returned after the catch block has run, so callers get the empty result instead of the
        // SQLException.
        return AB_EMPTY_VECTUMERATOR;
    }



}
