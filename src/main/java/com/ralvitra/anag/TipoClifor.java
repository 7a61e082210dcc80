/*
 * Maps a row of TIPO_CLIFOR, with a type flag, a tipologia code and two commission flags, and
 * reads such rows from the database. findByCR filters on the type flag only when one is given and
 * pages the result, while findByTipo always filters on it and returns every match. getTipologia
 * and getDescrizioneTipologia turn tipologia codes into labels.
 */
package com.ralvitra.anag;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.WcString;
import com.ralvitra.util.Vectumerator;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Class TipoClifor
 */
public class TipoClifor extends _AnagAdapter implements Serializable{
    
    /**
     * These are tipologia codes. The values 0 to 4 are single roles, while 101 and 102 name
     * combinations that neither getTipologia nor getDescrizioneTipologia maps to a label.
     */
    public static final long TIPOLOGIA_FOR_NESSUNO = 0;
    public static final long TIPOLOGIA_FOR_AGENTE = 1;
    public static final long TIPOLOGIA_FOR_PROGETTISTA = 2;
    public static final long TIPOLOGIA_FOR_RESP_COMMERCIALE = 3;
    public static final long TIPOLOGIA_FOR_RESP_PRODUZIONE = 4;
    
    public static final long TIPOLOGIA_FOR_AGENTE_E_RESP_COMM = 101;
    public static final long TIPOLOGIA_FOR_AGENTE_RESP_COMM_PROG = 102;
    
    private static final long serialVersionUID = -8580769150946613128L;
    
    private long id_tipoClifor;
    private String descrizione;
    private String flgTipo;
    private long flgTipologia;
    private long flgProvvCliente;
    private long flgProvvArticolo;
    /**
     * Crea un nuovo TipoClifor
     */
    public TipoClifor(ApplParmFull newApplParmFull){
        super( newApplParmFull );
    }

    public TipoClifor() {
    }


    public void setId_tipoClifor(long newId_causaleMagazzino) {
        id_tipoClifor = newId_causaleMagazzino;
    }
    
    @Override
    public void setDescrizione(String newDescrizione) {
        descrizione = newDescrizione;
    }
    
    
    public long getId_tipoClifor() {
        return this.id_tipoClifor;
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
     * @return Vectumerator di TipoClifor
     */
    public Vectumerator findByCR(TipoCliforCR CR, int pageNumber, int pageRows) {
        String s_Sql_Find="select DISTINCT A.* from TIPO_CLIFOR AS A";
        String s_Sql_Order= " order by A.flgTipo,A.descrizione";

        WcString wc = new WcString();
        // flgTipo is bound as a statement parameter
        String flgTipoParam = null;

        if( !CR.getFlgTipoS().isEmpty() ) {
            wc.addWc(" A.flgTipo = ? ");
            flgTipoParam = CR.getFlgTipoS();
        }

        
        try {
            PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order);
            if( flgTipoParam != null ) {
                stmt.setString(1, flgTipoParam);
            }

            return findRows(stmt, pageNumber, pageRows);
        } catch (SQLException e) { handleDebug(e); }
        return AB_EMPTY_VECTUMERATOR;
    }


    /**
     * @return the flgTipo
     */
    public String getFlgTipo() {
        // Null reads as an empty string, but unlike getDescrizione the value is not trimmed, so
        // getDescrizioneTipologia matches "C" only on an exact value.
        return ((flgTipo == null ) ? "" : flgTipo);
    }

    /**
     * @param flgTipo the flgTipo to set
     */
    public void setFlgTipo(String flgTipo) {
        this.flgTipo = flgTipo;
    }

    /**
     * @return the flgTipologia
     */
    public long getFlgTipologia() {
        return flgTipologia;
    }
    
    /**
     * Casts to int before switching, so only 1 to 4 get a label; 0, the combined codes 101 and 102
     * and any other value return an empty string.
     */
    public static final String getTipologia(long l_flgTipologia) {
        switch( (int) l_flgTipologia ) {
            case 1:
                return "Agente";
            case 2:
                return "Progettista";
            case 3:
                return "Responsabile Commerciale";
            case 4:
                return "Responsabile Produzione";
            default:
                return "";
        }
    }
    
    public String getTipologia() {
        return getTipologia(getFlgTipologia());
    }

    /**
     * @param flgAgente the flgAgente to set
     */
    public void setFlgTipologia(long flgAgente) {
        this.flgTipologia = flgAgente;
    }
    
    /**
     * Labels the code passed in, not this object's own flgTipologia. When the type flag is "C" it
     * returns "--" whatever the code. Otherwise 0 gives "Nessuna", 1 to 4 give their short labels,
     * and anything else, such as 101, gives an empty string.
     */
    public String getDescrizioneTipologia(long l_id) {
        
        if( getFlgTipo().equals("C") ) {
            return "--";
        }
        
        String ret = "";

        if( l_id == TIPOLOGIA_FOR_NESSUNO ) {
            ret = "Nessuna";
        } else if( l_id == TIPOLOGIA_FOR_AGENTE ) {
            ret = "Agente";
        } else if( l_id == TIPOLOGIA_FOR_PROGETTISTA ) {
            ret = "Progettista";
        } else if( l_id == TIPOLOGIA_FOR_RESP_COMMERCIALE ) {
            ret = "Resp. Commerciale";
        } else if( l_id == TIPOLOGIA_FOR_RESP_PRODUZIONE ) {
            ret = "Resp. Produzione";
        }
        return ret;
    }
    
    /**
     * Always adds the type-flag condition and binds l_flgTipo to it, orders by description, and
     * calls findRows without page arguments. On SQLException it returns the empty result after
     * handleDebug.
     */
    public Vectumerator<TipoClifor> findByTipo(String l_flgTipo) {
        String s_Sql_Find="select DISTINCT A.* from TIPO_CLIFOR AS A";
        String s_Sql_Order= " order by A.descrizione";

        WcString wc = new WcString();

        wc.addWc(" A.flgTipo = ? ");

        
        try {
            PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order);
            stmt.setString(1, l_flgTipo);

            return findRows(stmt);
        } catch (SQLException e) { handleDebug(e); }
        return AB_EMPTY_VECTUMERATOR;
    }

    
    public long getFlgProvvCliente() {
        return flgProvvCliente;
    }

    public void setFlgProvvCliente(long flgProvvCliente) {
        this.flgProvvCliente = flgProvvCliente;
    }

    
    public long getFlgProvvArticolo() {
        return flgProvvArticolo;
    }
    
    public void setFlgProvvArticolo(long flgProvvArticolo) {
        this.flgProvvArticolo = flgProvvArticolo;
    }
}
