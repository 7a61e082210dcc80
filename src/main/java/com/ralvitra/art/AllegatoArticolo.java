/*
 * Represents a file attached to an article: a row of ALLEGATO_ARTICOLO plus a file on disk named
 * from the article id and the stored file name. Finders load rows by file-name search, by article
 * and type, or by article and exact name, binding user text as statement parameters. The article
 * and attachment type are fetched lazily through getSecondaryObject and cached until their id
 * changes. Deleting a row also removes its file through deleteCascade, which needs the article's
 * attachment path.
 */
package com.ralvitra.art;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.WcString;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Vectumerator;

import java.io.File;
import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class AllegatoArticolo extends _ArtAdapter implements Serializable {

	private long id_allegatoArticolo;
	private String nomeFile;
	private long id_articolo;
    private Articolo articolo;
    private long id_tipoAllegatoArticolo;
    private TipoAllegatoArticolo tipoAllegatoArticolo;
    private String descrizioneAllegato;

    public AllegatoArticolo(ApplParmFull newApplParmFull) {
        super(newApplParmFull);
    }

    public AllegatoArticolo() {
    }

    public void setId_allegatoArticolo(long newId_allegato) {
        id_allegatoArticolo = newId_allegato;
    }

    protected int getStringValueCase(String l_colomnName) {
        return 0;
    }

    public void setNomeFile(String newNomeFile) {
        nomeFile = newNomeFile;
    }

    public void setId_articolo(long newId_articolo) {
        id_articolo = newId_articolo;
        setArticolo(null);
    }

    public long getId_allegatoArticolo() {
        return id_allegatoArticolo;
    }

    /**
     * Returns an empty string instead of null, so the disk-name builders never produce the text
     * "null".
     */
    public String getNomeFile() {
        if (nomeFile == null) return "";
        return nomeFile;
    }

    public long getId_articolo() {
        return id_articolo;
    }

    public void setArticolo(Articolo newArticolo) {
        articolo = newArticolo;
    }

    public Articolo getArticolo() {
        articolo = getSecondaryObject(articolo, Articolo.class, getId_articolo());
        return articolo;
    }

    /**
     * Builds the path through getNomeFileCompleto(), which may load the article. A missing file
     * raises no error, because File.delete then just returns false.
     */
    protected void deleteCascade() {
    	new File(getNomeFileCompleto()).delete();
    }

    public Vectumerator findByCR(AllegatoArticoloCR CR, int pageNumber, int pageRows) {
        PreparedStatement stmt;
        String s_Sql_Find = "select DISTINCT A.* from ALLEGATO_ARTICOLO AS A";
        String s_Sql_Order = "";
        WcString wc = new WcString();
        List<String> params = new ArrayList<String>();
        // Every whitespace-separated token must match (tokens are joined with and). Each token
        // fills one placeholder, so "ab cd" binds two parameters in token order. An empty search
        // adds no filter.
        if (!CR.getSearchTxt().trim().isEmpty()) {
			StringTokenizer st = new StringTokenizer(CR.getSearchTxt().trim()," ");
			StringBuffer txt= new StringBuffer("(");
			while (st.hasMoreTokens()) {
				String token=st.nextToken();
				txt.append("(A.nomeFile like ?)");
				params.add("%"+token+"%");
				if (st.hasMoreTokens()) {
					txt.append(" and ");
				}
			}
			txt.append(")");
			wc.addWc(txt.toString());
        }
        try {
            stmt = this.getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
            // Parameters are bound in the order the tokens were appended: params element i goes to
            // index i+1. With an empty search the list is empty and nothing is bound.
            for (int i = 0; i < params.size(); i++)
            	stmt.setString(i + 1, params.get(i));
            return this.findRows(stmt, pageNumber, pageRows);
            
        } catch(SQLException e) {
            this.handleDebug(e);
            return AB_EMPTY_VECTUMERATOR;
        }
    }
    
    /**
     * Lists an article's attachments ordered by file name. A type id of 0 or less lists every
     * type.
     */
    public Vectumerator findByArticoloTipo(long l_id_articolo, long l_id_tipoAllegatoDocumento, int pageNumber, int pageRows) {
        PreparedStatement stmt;
        String s_Sql_Find = "select DISTINCT A.* from ALLEGATO_ARTICOLO AS A";
        String s_Sql_Order = " order by A.nomeFile";
        WcString wc = new WcString();
        wc.addWc("A.id_articolo="+l_id_articolo);
        if (l_id_tipoAllegatoDocumento>0)
        	wc.addWc("A.id_tipoAllegatoDocumento="+l_id_tipoAllegatoDocumento );
        try {
            stmt = this.getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
            return this.findRows(stmt, pageNumber, pageRows);
            
        } catch(SQLException e) {
            this.handleDebug(e);
            return AB_EMPTY_VECTUMERATOR;
        }
    }

    /**
     * Loads into this instance the first attachment of the article whose file name equals
     * l_id_nomeFile, which is passed as a bound parameter. An SQLException only goes to
     * handleDebug.
     */
    public void findByArticoloNomeFile(long l_id_articolo, String l_id_nomeFile) {
        PreparedStatement stmt;
        String s_Sql_Find = "select DISTINCT A.* from ALLEGATO_ARTICOLO AS A";
        String s_Sql_Order = "";
        WcString wc = new WcString();
        wc.addWc("A.id_articolo="+l_id_articolo);
        wc.addWc("A.nomeFile=?");
        try {
            stmt = this.getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
            stmt.setString(1, l_id_nomeFile);
	            this.findFirstRecord(stmt) ;
            
        } catch(SQLException e) {
            this.handleDebug(e);
        }
    }

    public String getNomeFileCompleto() {
		return getNomeFileCompleto(getArticolo().getPathAllegato());
	}

	/**
	 * Concatenates with no separator, so l_path must already end with one. For example, path
	 * "/docs/", article 42 and file "a.pdf" give "/docs/42_a.pdf".
	 */
	public String getNomeFileCompleto(String l_path) {
		return l_path+getId_articolo()+"_"+getNomeFile();
	}


	public long getId_tipoAllegatoArticolo() {
		return id_tipoAllegatoArticolo;
	}

	public TipoAllegatoArticolo getTipoAllegatoArticolo() {
		tipoAllegatoArticolo = getSecondaryObject(tipoAllegatoArticolo, TipoAllegatoArticolo.class, getId_tipoAllegatoArticolo());
		return tipoAllegatoArticolo;
	}

	public void setId_tipoAllegatoArticolo(long newId_tipoAllegatoArticolo) {
		id_tipoAllegatoArticolo = newId_tipoAllegatoArticolo;
		setTipoAllegatoArticolo(null);
	}

	public void setTipoAllegatoArticolo(TipoAllegatoArticolo newTipoAllegatoArticolo) {
		tipoAllegatoArticolo = newTipoAllegatoArticolo;
	}

	/**
	 * Gives the same name as getNomeFileCompleto without the directory, e.g. "42_a.pdf".
	 */
	public String getNomeFileSuDisco() {
		return getId_articolo()+"_"+getNomeFile();
	}

	public String getDescrizioneAllegato () {
		return descrizioneAllegato==null ? "" : descrizioneAllegato;
	}

	public void setDescrizioneAllegato(String descrizioneAllegato) {
		this.descrizioneAllegato = descrizioneAllegato;
	}
}
