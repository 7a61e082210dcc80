/*
 * Reads MOV_CONTABILE rows through findByCR, which turns the search text of a MovContabileCR into
 * one LIKE condition per word on the description. It binds those words as parameters and hands the
 * prepared statement to findRows for paging. Each instance also carries one row's values, with the
 * linked CausaleContabile resolved from id_causaleContabile through getSecondaryObject.
 * setId_causaleContabile drops the held CausaleContabile, so an object for the old id is not
 * reused. The delete cascade hooks are empty.
 */
package com.ralvitra.contab;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.DBAdapterException;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Vectumerator;

import java.io.Serializable;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * @hibernate.class table="MOV_CONTABILE"
 * 
 * 
 */
public class MovContabile extends DBAdapter implements Serializable {
	private static final long serialVersionUID = 3773329117463754505L;
    //PK
    private long id_movContabile;
    private String descrizione;
    private long id_causaleContabile;
    private Date dataMovContabile;
    private long flgStato;
    private CausaleContabile causaleContabile;
    
    public MovContabile(ApplParmFull newApplParmFull) {
        super(newApplParmFull);
    }
    public MovContabile() {
        super();
    }
    public long getId_movContabile() {
        return this.id_movContabile;
    }

    public void setId_movContabile(long id_movContabile) {
        this.id_movContabile = id_movContabile;
    }
    /**
     * Returns one page of rows whose description contains every word of the search text in CR; no
     * other criterion held by CR is read here. pageNumber and pageRows go to findRows unchanged.
     */
    public Vectumerator<MovContabile> findByCR (MovContabileCR CR, int pageNumber, int pageRows) {
        // DISTINCT over A.* only removes rows that match in every column.
        String s_Sql_Find = "select DISTINCT A.* from MOV_CONTABILE AS A";
        // This stays empty, so no ORDER BY is appended and the row order is left to the database.
        String s_Sql_Order = "";
        WcString wc = new WcString();
        PreparedStatement stmt;
        StringTokenizer st;
        List<String> params = new ArrayList<String>();

        // Blank or all-space search text adds no condition and no parameter, so the query covers
        // the whole table.
        if (!CR.getSearchTxt().trim().isEmpty()) {
            // each search word must match the description
            st = new StringTokenizer(CR.getSearchTxt().trim()," ");
            // Example: "ros mar" gives ((A.descrizione like ?) and (A.descrizione like ?))
            // with parameters %ros%, %mar%.
            StringBuffer txt = new StringBuffer("(");
            while (st.hasMoreTokens()) {
                String token = st.nextToken();
                txt.append("(A.descrizione like ?)");
                // One value per word, one for each placeholder. They are added in the order the
                // placeholders appear, which the bind loop below relies on.
                params.add("%" + token + "%");
                if (st.hasMoreTokens()) {
                    txt.append(" and ");
                }
            }
            txt.append(")");
            wc.addWc(txt.toString());
        }

        try {
            // The SQL is built from the base select, then the conditions held by wc, then the
            // order text; placeholders occur only in the wc part.
            stmt = this.getConn().prepareStatement(new StringBuilder(s_Sql_Find).append(wc.toString()).append(s_Sql_Order).toString());
            for (int i = 0; i < params.size(); i++) {
                // JDBC parameter indexes start at 1, hence i + 1. Each word is wrapped in percent
                // signs, so a word that itself holds % or _ also acts as a LIKE wildcard.
                stmt.setString(i + 1, params.get(i));
            }
            return findRows(stmt, pageNumber, pageRows);
        } catch (SQLException sqle) {
            // An SQL error while preparing, binding or reading is passed to handleDebug, and the
            // caller gets AB_EMPTY_VECTUMERATOR. From outside, an error therefore looks the same
            // as a search with no matches.
            handleDebug(sqle);
            return AB_EMPTY_VECTUMERATOR;
        }        
    }    
    /**
     * Empty, so deleting a movement removes nothing else from here.
     */
    protected void deleteCascade() {
    }

    protected ResParm checkDeleteCascade() throws DBAdapterException, SQLException {
        // Returns null rather than a ResParm.
        return null;
    }

    @Override
    public String getDescrizione() {
    	// A null description reads as "".
    	return this.descrizione == null ? "" : this.descrizione;    
    }

    @Override
    public void setDescrizione(String descrizione) {
        this.descrizione = descrizione;
    }

    public long getId_causaleContabile() {
        return this.id_causaleContabile;
    }

    public void setId_causaleContabile(long id_causaleContabile) {
        this.id_causaleContabile = id_causaleContabile;
        // Clears the held CausaleContabile so getCausaleContabile does not pass an object tied to
        // the old id to getSecondaryObject.
        this.setCausaleContabile(null);
    }

    public Date getDataMovContabile() {
        return this.dataMovContabile;
    }

    public void setDataMovContabile(Date dataMovContabile) {
        this.dataMovContabile = dataMovContabile;
    }

    public long getFlgStato() {
        return this.flgStato;
    }

    public void setFlgStato(long flgStato) {
        this.flgStato = flgStato;
    }
    
	public CausaleContabile getCausaleContabile() {
		// The result replaces the field and is kept until setCausaleContabile or
		// setId_causaleContabile changes it.
		causaleContabile = getSecondaryObject(causaleContabile, CausaleContabile.class, this.getId_causaleContabile());
		return this.causaleContabile;
	}

	public void setCausaleContabile(CausaleContabile causaleContabile) {
		this.causaleContabile = causaleContabile;
	}
    
}
