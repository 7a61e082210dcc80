/*
 * Holds criteria for TipoAllegatoClifor searches. id_tipoAllegatoCliforS acts as an exclusive
 * lower bound on the id when positive. descrizione is not read by findByCR, which takes its text
 * from the inherited search text.
 */
package com.ralvitra.anag;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

public class TipoAllegatoCliforCR extends CRAdapter  {

    private long id_tipoAllegatoCliforS;
    private String descrizione;
    
    public TipoAllegatoCliforCR(ApplParmFull newApplParmFull){
        super( newApplParmFull );
    }

    public TipoAllegatoCliforCR() {
    }


    public void setId_tipoAllegatoCliforS(long newId_tipoAllegatoClifor) {
        id_tipoAllegatoCliforS = newId_tipoAllegatoClifor;
    }
    
    public void setDescrizione(String newDescrizione) {
        descrizione = newDescrizione;
    }
    
    public long getId_tipoAllegatoCliforS() {
        return this.id_tipoAllegatoCliforS;
    }

    public String getDescrizione() {
        return ( (descrizione == null) ? "" : descrizione.trim() );
    }

}
