/*
 * Holds an id, description and code for a category and queries the CATEGORIA_INGRAMMICRO table
 * through the inherited DBAdapter helpers. findByCR turns search text into a LIKE filter over
 * description and code, prepares it on the connection from getConn and passes it with the page
 * number and size to findRows. findByCodice filters on one exact code and hands the statement to
 * findFirstRecord. Both methods catch SQLException, call removeCPConnection and handleDebug, and
 * do not rethrow.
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

public class CategoriaIngrammicro  extends DBAdapter implements  Serializable {

    private static final long serialVersionUID = 1635180606311L;

	private long id_categoriaIngrammicro;
   private String descrizione;
   private String codice;
   
   public CategoriaIngrammicro(ApplParmFull newApplParmFull) {
  		super(newApplParmFull);
    }
    
   public CategoriaIngrammicro() {
    }

   public void setId_categoriaIngrammicro(long newId_categoriaIngrammicro){
        this.id_categoriaIngrammicro = newId_categoriaIngrammicro;
    }
   public void setDescrizione(String newDescrizione){
        this.descrizione = newDescrizione;
    }
   public void setCodice(String newCodice){
        this.codice = newCodice;
    }
   public long getId_categoriaIngrammicro(){
        return id_categoriaIngrammicro;
    }
   public String getDescrizione(){
        // A null value reads back as an empty string and stored text comes back trimmed, so this
        // and getCodice never return null.
        return descrizione == null ? "" : descrizione.trim();
    }
   public String getCodice(){
        return codice == null ? "" : codice.trim();
    }

  protected ResParm checkDeleteCascade()
  {
        // Always reports true without checking anything, and deleteCascade below does nothing.
        return new ResParm(true);
  }
  
    protected void deleteCascade()
    {      
    }
    
    public Vectumerator<CategoriaIngrammicro> findByCR(CategoriaIngrammicroCR CR, int pageNumber, int pageRows)
    {
        String s_Sql_Find  = "select DISTINCT A.* from CATEGORIA_INGRAMMICRO AS A";
        String s_Sql_Order = "";
        WcString  wc = new WcString();
        PreparedStatement stmt;
        List<String> params = new ArrayList<String>();
        // CR must not be null and getSearchTxt must not return null; blank text adds no filter, so
        // every row is selected.
        if(!CR.getSearchTxt().trim().isEmpty())
        {
            StringTokenizer st = new StringTokenizer(CR.getSearchTxt().trim(), " ");
            StringBuffer txt = new StringBuffer("(");
            while(st.hasMoreTokens())
            {
                String token = st.nextToken();
                // A token matches when it appears in either column, and tokens are joined with
                // and: text "cavo usb" gives two such groups and params [%cavo%, %usb%].
                txt.append("(A.descrizione like ? or A.codice like ?)");
                params.add("%" + token + "%");
                if(st.hasMoreTokens())
                    txt.append(" and ");
            }
            txt.append(")");
            wc.addWc(txt.toString());
        }
        try {
            stmt = getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order);
            // ogni token vale sia per descrizione che per codice
            int idx = 1;
            for(String param : params)
            {
                // There are two placeholders per token, so "cavo usb" binds %cavo%, %cavo%, %usb%,
                // %usb% to indices 1 to 4.
                stmt.setString(idx++, param);
                stmt.setString(idx++, param);
            }
            return findRows(stmt, pageNumber, pageRows);
        } catch (SQLException e) {
            // On failure the caller gets AB_EMPTY_VECTUMERATOR, which from the return value alone
            // looks the same as a search with no matches.
            removeCPConnection();
            handleDebug(e);
            return AB_EMPTY_VECTUMERATOR;
        }
    }
    
    public void findByCodice(String l_codice)
    {
        String s_Sql_Find  = "select DISTINCT A.* from CATEGORIA_INGRAMMICRO AS A";
        String s_Sql_Order = "";
        WcString  wc = new WcString();
        PreparedStatement stmt;
        // Exact match on codice, unlike the substring search in findByCR.
        wc.addWc("A.codice=?");
        try {
            stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
            stmt.setString(1, l_codice);
            findFirstRecord(stmt);
        } catch (SQLException e) {
            // Errors only go to handleDebug; the void return gives callers no sign that the lookup
            // failed.
            removeCPConnection();
            handleDebug(e);
        }
    }

}
