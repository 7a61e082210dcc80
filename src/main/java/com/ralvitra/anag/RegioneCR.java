/*
 * Holds search criteria for Regione lookups: an id and a description besides the inherited ones.
 * Regione.findByCR uses only the inherited search text, and the getters here return an empty
 * string for null and trim values.
 */
package com.ralvitra.anag;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

public class RegioneCR extends CRAdapter  {

    private String id_regione;
    private String descrizione;
    
    public RegioneCR(ApplParmFull newApplParmFull){
        super( newApplParmFull );
    }

    public RegioneCR() {
    }


    public void setId_regione(String newId_regione) {
        id_regione = newId_regione;
    }
    
    public void setDescrizione(String newDescrizione) {
        descrizione = newDescrizione;
    }
    
    
    public String getId_regione() {
        return ( (id_regione == null) ? "" : id_regione.trim() );
    }

    public String getDescrizione() {
        return ( (descrizione == null) ? "" : descrizione.trim() );
    }    

}
