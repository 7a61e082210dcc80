/*
 * Models one row of ARTICOLO_USATO, which records a purchase, sale or return of a used article,
 * and runs the queries that read such rows. Each finder builds its SQL from a base select,
 * conditions added through WcString, and an optional order clause. It then either returns a
 * Vectumerator of rows or calls findFirstRecord to fill this same instance, whose fields the
 * caller reads afterwards. The linked Articolo and Clifor objects are cached in fields and loaded
 * on demand; setId_articolo, setId_fornitore and setId_cliente clear those caches. When a row is
 * tied to a document line, its date and number come from that document instead of the local
 * fields. Every SQLException is caught inside the finder, which falls back to an empty list, null,
 * false or a blank Clifor.
 */
package com.ralvitra.art;

import com.ralvitra.anag.Clifor;
import com.ralvitra.contab.RigaDocumento;
import com.ralvitra.db.ApplParmFull;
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

public class ArticoloUsato extends _ArtAdapter implements java.io.Serializable {
    private static final long serialVersionUID = 7574534452131775388L;
    private long id_articoloUsato;
    private long id_articolo;
    /**
     * Cache of the article for id_articolo: getArticolo fills it on demand, and setId_articolo
     * resets it to null so the next read loads the article for the new id.
     */
    private Articolo articolo;

    /**
     * Used only while id_rigaDocumento is 0; otherwise getDataDocumento returns the linked
     * document's date.
     */
    private java.sql.Date dataDocumento;
    private String numeroDocumento;

    private long flgTipoDocumento;
    private double importo;

    private long id_fornitore;
    private Clifor fornitore;
    private long id_cliente;
    private Clifor cliente;

    private long id_rigaDocumento;
    private RigaDocumento rigaDocumento;

    private String descrizioneRigaDocumento;

    private String tmstStampa;
    private long codiceAlt;

    protected void deleteCascade() {
    	
    }
    
    // *** VALORI FISSI ***
    public static final long USATO_TIPO_DOCUMENTO_ACQUISTO = 1;
    public static final long USATO_TIPO_DOCUMENTO_VENDITA = 2;
    public static final long USATO_TIPO_DOCUMENTO_RESO = 3;
    
    /**
     * Maps the stored code to a label: 1 gives "ACQUISTO", 2 gives "VENDITA" and 3 gives "RESO".
     * Any other value, including the 0 a new row starts with, falls through to "". The cast to int
     * lets the long constants serve as switch labels.
     */
    public static final String getTipoDocumento(long l_flgTipoDocumento) {
      switch ((int)l_flgTipoDocumento) {
        case (int)USATO_TIPO_DOCUMENTO_ACQUISTO:
          return "ACQUISTO";
        case (int)USATO_TIPO_DOCUMENTO_VENDITA:
          return "VENDITA";
        case (int)USATO_TIPO_DOCUMENTO_RESO:
          return "RESO";
      }
      return "";
    }

    public final String getTipoDocumento() {
      return getTipoDocumento( getFlgTipoDocumento() );
    }
    
    public ArticoloUsato(ApplParmFull newApplParmFull) {
        super(newApplParmFull);
    }
    public ArticoloUsato() {
    }

    /**
     * Each word of the search text must match Cognome or Nome of the supplier or customer, and the
     * words are joined with AND.
     * For example "ROSSI MARIO" builds two groups and four parameters. Blank search text adds no
     * condition.
     */
    public Vectumerator findByCR(ArticoloUsatoCR CR, int pageNumber, int pageRows) {
        // The left join can pair one row with two CLIFOR records, its supplier and its customer,
        // so DISTINCT A.* collapses them back to one result per used-article row.
        String s_Sql_Find = "select DISTINCT A.* from ARTICOLO_USATO AS A left join CLIFOR AS C on C.id_clifor in (A.id_fornitore, A.id_cliente)";
        String s_Sql_Order = "";
        WcString wc = new WcString();
        List<String> tokens = new ArrayList<String>();

        // *** SearchTxt ***
        if (!(CR.getSearchTxt().trim().isEmpty())) {
          StringTokenizer st = new StringTokenizer( CR.getSearchTxt().trim(), " " );
          StringBuffer txt = new StringBuffer("(");
          while (st.hasMoreTokens()) {
            String token = st.nextToken();
            // i token sono passati come parametri della query
            txt.append("(C.Cognome like ? or C.Nome like ?)");
            // The token goes into the parameter list, not the SQL text. It is wrapped in % so that
            // LIKE matches it anywhere in the name, and the list order follows the order of the
            // placeholder groups.
            tokens.add("%" + token + "%");
            if (st.hasMoreTokens())
              txt.append(" and ");
          }
          txt.append(")"); 
          wc.addWc(txt.toString());
        }

        try {
            PreparedStatement ps = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
            // JDBC parameters are numbered from 1, and each token is bound twice in a row, once
            // for its Cognome placeholder and once for Nome. For "ROSSI MARIO", indexes 1 and 2
            // get "%ROSSI%" and indexes 3 and 4 get "%MARIO%".
            int paramIndex = 1;
            for (String token : tokens) {
              ps.setString(paramIndex++, token);
              ps.setString(paramIndex++, token);
            }
            return findRows(ps, pageNumber, pageRows);
        } catch (SQLException e) {
            removeCPConnection();
            handleDebug(e);
        }
        // Reached only after an SQLException, so callers get an empty list rather than an
        // exception and cannot tell a failure from no matches.
        return AB_EMPTY_VECTUMERATOR; // error
    }

    /**
     * Lists every movement of one article, one page at a time. The id is a long, so it is written
     * straight into the condition, and because no ORDER BY is given, the row order is left to the
     * database.
     */
    public Vectumerator findByArticolo(long l_id_articolo, int pageNumber, int pageRows) {
        String s_Sql_Find = "select DISTINCT A.* from ARTICOLO_USATO AS A";
        String s_Sql_Order = "";
        WcString wc = new WcString();

        wc.addWc( "A.id_articolo=" + l_id_articolo );

        try {
            PreparedStatement ps = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
            return findRows(ps, pageNumber, pageRows);
        } catch (SQLException e) {
            removeCPConnection();
            handleDebug(e);
        }
        return AB_EMPTY_VECTUMERATOR; // error
    }

    public Vectumerator findByArticoloOrdineManuale(long l_id_articolo) {
        String s_Sql_Find = "select DISTINCT A.* from ARTICOLO_USATO AS A";
        // Sorting by date and then by type code puts a same-day purchase (1) before a sale (2) and
        // a return (3). Unlike findByArticolo, all rows come back at once with no paging.
        String s_Sql_Order = " order by A.dataDocumento asc,A.flgTipoDocumento asc";
        WcString wc = new WcString();

        wc.addWc( "A.id_articolo=" + l_id_articolo );

        try {
            PreparedStatement ps = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
            return findRows(ps);
        } catch (SQLException e) {
            removeCPConnection();
            handleDebug(e);
        }
        return AB_EMPTY_VECTUMERATOR; // error
    }
    
    /**
     * An id of 0 returns a blank Clifor without touching the database. Otherwise findFirstRecord
     * loads a purchase row for the article into this instance, and the supplier is then resolved
     * from the id_fornitore that row carries.
     */
    public Clifor getFornitoreByArticolo(long l_id_articolo) {
    	if (l_id_articolo == 0)
    		return new Clifor(getApFull());
        String s_Sql_Find = "select DISTINCT A.* from ARTICOLO_USATO AS A";
        String s_Sql_Order = "";
        WcString wc = new WcString();

        wc.addWc( "A.id_articolo=" + l_id_articolo );
        wc.addWc( "A.flgTipoDocumento=" + ArticoloUsato.USATO_TIPO_DOCUMENTO_ACQUISTO );

        try {
            PreparedStatement ps = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
            
            findFirstRecord(ps);
            return getFornitore();
        } catch (SQLException e) {
            removeCPConnection();
            handleDebug(e);
        }
        return new Clifor(getApFull()); // error
    }

    
    /**
     * True when at least one purchase row exists for the article, so two purchase rows still give
     * true. On an SQL error it returns false, the same answer as for an article never purchased.
     */
    public boolean isArticoloAcquistato(long l_id_articolo) {
        String s_Sql_Find = "select COUNT(*) as _count from ARTICOLO_USATO AS A";
        String s_Sql_Order = "";
        WcString wc = new WcString();

        wc.addWc( "A.id_articolo=" + l_id_articolo );
        wc.addWc( "A.flgTipoDocumento=" + ArticoloUsato.USATO_TIPO_DOCUMENTO_ACQUISTO );

        try {
            PreparedStatement ps = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
            long tot = getCount(ps, "_count");
            if (tot == 0)
              return false;
            else
              return true;
        } catch (SQLException e) {
            removeCPConnection();
            handleDebug(e);
        }
        return false; // error
    }
    
    
    public boolean isArticoloVenduto(long l_id_articolo) {
    	
    	// se l'ultima operazione effettuata sull'articolo è una vendita, allora articolo venduto
    	
        String s_Sql_Find = "select A.* from ARTICOLO_USATO AS A";
        // The highest id_articoloUsato counts as the latest operation, not the latest
        // dataDocumento. Example: with a purchase at id 10, a sale at id 12 and a return at id 15,
        // the return is last, so this method returns false and isArticoloReso returns true.
        String s_Sql_Order = " ORDER BY A.id_articoloUsato DESC ";
        WcString wc = new WcString();

        wc.addWc( "A.id_articolo=" + l_id_articolo );

        try {
            PreparedStatement ps = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
            findFirstRecord(ps);
            
            // findFirstRecord has loaded the latest row into this instance, so the type is read
            // from this object's own field.
            if (this.getFlgTipoDocumento() != ArticoloUsato.USATO_TIPO_DOCUMENTO_VENDITA)
              return false;
            else
              return true;
        } catch (SQLException e) {
            removeCPConnection();
            handleDebug(e);
        }
        return false; // error
    }
    
    public boolean isArticoloReso(long l_id_articolo) {
    	
    	// se l'ultima operazione effettuata sull'articolo è un reso, allora articolo reso
    	
        String s_Sql_Find = "select A.* from ARTICOLO_USATO AS A";
        String s_Sql_Order = " ORDER BY A.id_articoloUsato DESC ";
        WcString wc = new WcString();

        wc.addWc( "A.id_articolo=" + l_id_articolo );

        try {
            PreparedStatement ps = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
            findFirstRecord(ps);
            
            if (this.getFlgTipoDocumento() != ArticoloUsato.USATO_TIPO_DOCUMENTO_RESO)
              return false;
            else
              return true;
        } catch (SQLException e) {
            removeCPConnection();
            handleDebug(e);
        }
        return false; // error
    }    
        
    public long getId_articoloUsato() {
        return id_articoloUsato;
    }

    public void setId_articoloUsato(long _id_articoloUsato) {
        id_articoloUsato = _id_articoloUsato;
    }

    public long getId_articolo() {
        return id_articolo;
    }

    public void setId_articolo(long _id_articolo) {
        id_articolo = _id_articolo;
        // Resets the cached article so that getArticolo loads the one for the new id.
        setArticolo(null);
    }

    public java.sql.Date getDataDocumento() {
        // A nonzero id_rigaDocumento makes the linked document the source of the date, and the
        // local dataDocumento is then ignored even if it is set.
        if (this.getId_rigaDocumento() == 0)
          return dataDocumento;
        else
          return this.getRigaDocumento().getDocumento().getDataDocumento();
    }

    public void setDataDocumento(java.sql.Date _dataDocumento) {
        dataDocumento = _dataDocumento;
    }

    /**
     * Picks the name of the row's counterparty: the supplier for a purchase, the customer for a
     * sale or a return, and "??" for any other type code.
     */
    public String getIntestazione() {
      if (getFlgTipoDocumento() == ArticoloUsato.USATO_TIPO_DOCUMENTO_ACQUISTO)
        return getFornitore().getCognomeNome().trim();
      else
      if (getFlgTipoDocumento() == ArticoloUsato.USATO_TIPO_DOCUMENTO_VENDITA)
        return getCliente().getCognomeNome().trim();
      else
      if (getFlgTipoDocumento() == ArticoloUsato.USATO_TIPO_DOCUMENTO_RESO)
        return getCliente().getCognomeNome().trim();
      else
        return "??";
    }
    
    public String getNumeroDocumento() {
      // Unlinked rows return the local number trimmed, with null read as "". Linked rows return
      // the document's number as it is, without trimming.
      if (this.getId_rigaDocumento() == 0)
        return numeroDocumento == null ? "" : numeroDocumento.trim();
      else
        return this.getRigaDocumento().getDocumento().getNumeroDocumento();
    }

    public void setNumeroDocumento(String _numeroDocumento) {
        numeroDocumento = _numeroDocumento;
    }

    public long getFlgTipoDocumento() {
        return flgTipoDocumento;
    }

    public void setFlgTipoDocumento(long _flgTipoDocumento) {
        flgTipoDocumento = _flgTipoDocumento;
    }

    public double getImporto() {
        return importo;
    }

    public void setImporto(double _importo) {
        importo = _importo;
    }

    public long getId_fornitore() {
        return id_fornitore;
    }

    public void setId_fornitore(long _id_fornitore) {
        id_fornitore = _id_fornitore;
        setFornitore(null);
    }

    public Clifor getFornitore() {
        fornitore = getSecondaryObject(fornitore, Clifor.class,
                getId_fornitore());
        return fornitore;
    }

    public void setFornitore(Clifor fornitore) {
        this.fornitore = fornitore;
    }

    public long getId_cliente() {
        return id_cliente;
    }

    public void setId_cliente(long _id_cliente) {
        id_cliente = _id_cliente;
        setCliente(null);
    }

    public Clifor getCliente() {
        cliente = getSecondaryObject(cliente, Clifor.class,
                getId_cliente());
        return cliente;
    }

    public void setCliente(Clifor cliente) {
        this.cliente = cliente;
    }

    public long getId_rigaDocumento() {
        return id_rigaDocumento;
    }

    public void setId_rigaDocumento(long _id_rigaDocumento) {
        id_rigaDocumento = _id_rigaDocumento;
    }

    public RigaDocumento getRigaDocumento() {
        rigaDocumento = getSecondaryObject(rigaDocumento,
                RigaDocumento.class, new Long(getId_rigaDocumento()));
        return rigaDocumento;
    }

    public void setRigaDocumento(RigaDocumento rigaDocumento) {
        this.rigaDocumento = rigaDocumento;
    }

    public Articolo getArticolo() {
        articolo = getSecondaryObject(articolo, Articolo.class,
                getId_articolo());
        return articolo;
    }

    public void setArticolo(Articolo articolo) {
        this.articolo = articolo;
    }

    public Vectumerator findByRigaDocumento(long l_id_rigaDocumento) {
        String s_Sql_Find = "select DISTINCT A.* from ARTICOLO_USATO AS A";
        String s_Sql_Order = "";
        WcString wc = new WcString();

        wc.addWc( "A.id_rigaDocumento=" + l_id_rigaDocumento );

        try {
            PreparedStatement ps = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
            return findRows(ps);
        } catch (SQLException e) {
            removeCPConnection();
            handleDebug(e);
        }
        return AB_EMPTY_VECTUMERATOR; // error
    }

    /**
     * Only page 1 with a single row is fetched, which is the row with the newest stored
     * dataDocumento; null means the article has no movements or the query failed. The sort uses
     * the stored column, but the returned value goes through getDataDocumento, which takes the
     * linked document's date when id_rigaDocumento is set.
     */
    public java.sql.Date getDataUltimoMovimento(long l_id_articolo) {
        String s_Sql_Find = "select DISTINCT A.* from ARTICOLO_USATO AS A";
        String s_Sql_Order = " order by dataDocumento desc";
        WcString wc = new WcString();

        // *** dataUltimoMovimento ***
        wc.addWc( "A.id_articolo=" + l_id_articolo );

        try {
            PreparedStatement ps = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
            // findFirst
            Vectumerator vec = findRows(ps, 1, 1);
            if (!(vec.hasMoreElements()))
              return null;
            ArticoloUsato row = (ArticoloUsato) vec.nextElement();
            return row.getDataDocumento();
        } catch (SQLException e) {
            removeCPConnection();
            handleDebug(e);
        }
        return null; // error
    }

    public String getTmstStampa() {
        return tmstStampa;
    }

    public void setTmstStampa(String tmstStampa) {
        this.tmstStampa = tmstStampa;
    }

    /**
     * Rejects the save before any write when the linked article has flgUsato equal to 0, returning
     * a failed ResParm with a message; otherwise it defers to the inherited save.
     */
    public ResParm save() {
        if (this.getArticolo().getFlgUsato() == 0)
          return new ResParm(false, "ERRORE! non posso registrare un acquisto o vendita usato su articoli non usati!!!");
        
        return super.save();
    }
    
    public String getDescrizioneRigaDocumento() {
      return (descrizioneRigaDocumento == null ? "" : descrizioneRigaDocumento.trim());
    }

    public void setDescrizioneRigaDocumento(String descrizioneRigaDocumento) {
      this.descrizioneRigaDocumento = descrizioneRigaDocumento;
    }

    public long getCodiceAlt() {
      return codiceAlt;
    }

    public void setCodiceAlt(long codiceAlt) {
      this.codiceAlt = codiceAlt;
    }

    /**
     * Loads the first row with this codiceAlt into this instance. Nothing is returned, so callers
     * read the fields afterwards, and any SQL error is caught here without being reported.
     */
    public void findByCodiceAlt(long l_codiceAlt) {
      String s_Sql_Find = "select DISTINCT A.* from ARTICOLO_USATO AS A";
      String s_Sql_Order = "";
      WcString wc = new WcString();
      wc.addWc( "A.codiceAlt=" + l_codiceAlt);

      try {
        PreparedStatement ps = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
        // *** trova un record rappresentativo ***
        findFirstRecord(ps);
      }
      catch (SQLException e) { removeCPConnection(); handleDebug(e);  }
    }
    
}
