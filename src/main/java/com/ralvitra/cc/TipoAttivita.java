/*
 * Holds an id and description for an activity type and searches the TIPO_ATTIVITA table through
 * the inherited DBAdapter helpers. findByCR builds a LIKE filter on the description column only,
 * prepares it on the connection from getConn and passes the statement with the page number and
 * size to findRows. On SQLException it calls removeCPConnection and handleDebug and returns
 * AB_EMPTY_VECTUMERATOR instead of throwing.
 */
package com.ralvitra.cc;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Vectumerator;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class TipoAttivita  extends DBAdapter implements  Serializable {


    private static final long serialVersionUID = 1586902588918L;


   // Fields    
   private long id_tipoAttivita;   
   private String descrizione;
   
   public TipoAttivita(ApplParmFull newApplParmFull) {
  		super(newApplParmFull);
    }
    
   public TipoAttivita() {
    }

    public void setId_tipoAttivita(long newId_tipoAttivita){
        this.id_tipoAttivita = newId_tipoAttivita;
    }
   public void setDescrizione(String newDescrizione){
        this.descrizione = newDescrizione;
    }
   public long getId_tipoAttivita(){
        return id_tipoAttivita;
    }
   public String getDescrizione(){
        // A null value reads back as an empty string and stored text comes back trimmed, so
        // callers never get null.
        return descrizione == null ? "" : descrizione.trim();
    }


  protected ResParm checkDeleteCascade()
  {
        // Always reports true without checking anything, and deleteCascade below does nothing.
        return new ResParm(true);
  }
  
    protected void deleteCascade()
    {      
    }
    
    /**
     * Blank search text adds no filter, so all rows are returned. Each space-separated token adds
     * one placeholder, and every token must match.
     */
    public Vectumerator<TipoAttivita> findByCR(TipoAttivitaCR CR, int pageNumber, int pageRows)
    {
        String s_Sql_Find  = "select DISTINCT A.* from TIPO_ATTIVITA AS A";
        String s_Sql_Order = "";
        WcString  wc = new WcString();
        PreparedStatement stmt;
        List<String> params = new ArrayList<String>();
        // CR must not be null and getSearchTxt must not return null, or this line throws.
        if(!CR.getSearchTxt().trim().isEmpty())
        {
            StringTokenizer st = new StringTokenizer(CR.getSearchTxt().trim(), " ");
            StringBuffer txt = new StringBuffer("(");
            while(st.hasMoreTokens())
            {
                String token = st.nextToken();
                // For text "rete lan" this yields ((A.Descrizione like ?) and (A.Descrizione like
                // ?)) with params %rete% and %lan%, so a row needs both substrings.
                txt.append("(A.Descrizione like ?)");
                params.add("%" + token + "%");
                if(st.hasMoreTokens())
                    txt.append(" and ");
            }
            txt.append(")");
            wc.addWc(txt.toString());
        }
        try {
            stmt = getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order);
            // ogni token vale per Descrizione
            int idx = 1;
            // Binding must follow the token order in params, one value per token, or values land
            // on the wrong placeholders.
            for(String param : params)
            {
                // Each value is bound once here, whereas the category search binds every token
                // twice.
                stmt.setString(idx++, param);
            }
            return findRows(stmt, pageNumber, pageRows);
        } catch (SQLException e) {
            // On failure the caller gets an empty result indistinguishable by return value from a
            // search with no matches.
            removeCPConnection();
            handleDebug(e);
            return AB_EMPTY_VECTUMERATOR;
        }
    }

}
