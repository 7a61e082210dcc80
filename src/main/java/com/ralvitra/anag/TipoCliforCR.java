/*
 * Holds criteria for TipoClifor searches: an id, a description, a type flag and a tipologia code.
 * TipoClifor.findByCR reads only getFlgTipoS, so the other fields do not filter that query.
 */
package com.ralvitra.anag;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

import java.io.Serializable;

public class TipoCliforCR extends CRAdapter implements  Serializable {

    private long id_tipoClifor;
    private String descrizioneS;
    private String flgTipoS;
    private long flgTipologiaS;
    
    public TipoCliforCR(ApplParmFull newApplParmFull){
        super( newApplParmFull );
    }

    public TipoCliforCR() {
    }


    public void setId_tipoClifor(long newId_causaleMagazzino) {
        id_tipoClifor = newId_causaleMagazzino;
    }
    
    public void setDescrizioneS(String newDescrizione) {
        descrizioneS = newDescrizione;
    }
    
    
    public long getId_tipoClifor() {
        return this.id_tipoClifor;
    }

    public String getDescrizioneS() {
        return ( (descrizioneS == null) ? "" : descrizioneS.trim() );
    }

    /**
     * Returns an empty string for null but does not trim, so a string of spaces counts as
     * non-empty and is used as a filter value, while null and "" turn the filter off.
     */
    public String getFlgTipoS() {
        return flgTipoS == null ? "" : flgTipoS;
    }

    public long getFlgTipologiaS() {
        return flgTipologiaS;
    }
    
    public void setFlgTipoS(String flgTipo) {
        this.flgTipoS = flgTipo;
    }

    public void setFlgTipologiaS(long flgAgente) {
        this.flgTipologiaS = flgAgente;
    }
}
