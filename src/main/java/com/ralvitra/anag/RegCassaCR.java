/*
 * Holds search criteria for register lookups: an id, description, IP address and port on top of
 * what CRAdapter provides. RegCassa.findByCR reads only the inherited search text, so these fields
 * do not narrow that query.
 */
package com.ralvitra.anag;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

public class RegCassaCR extends CRAdapter  {

    private long id_regCassa;
    
    private String descrizione;
    private String ipCassa;
    private long porta;
    
    public RegCassaCR(ApplParmFull newApplParmFull){
        super( newApplParmFull );
    }

    public RegCassaCR() {
    }


    public void setId_regCassa(long newId_regCassa) {
        id_regCassa = newId_regCassa;
    }
    
    public void setDescrizione(String newDescrizione) {
        descrizione = newDescrizione;
    }
    
    public void setIpCassa(String newIpCassa) {
        ipCassa = newIpCassa;
    }

    public void setPorta(long newPorta) {
        porta = newPorta;
    }
    
    
    public long getId_regCassa() {
        return this.id_regCassa;
    }
    
    public String getDescrizione() {
        // Null becomes an empty string and values are trimmed; getIpCassa behaves the same way.
        return ( (descrizione == null) ? "" : descrizione.trim() );
    }
    
    public String getIpCassa() {
        return ( (ipCassa == null) ? "" : ipCassa.trim() );
    }

    public long getPorta() {
        return porta;
    }
    

}
