/*
 * Carries criteria for ArticoloFilato.findByCR, holding the same descriptive fields as
 * ArticoloFilato plus id_tipo and a Tipo resolved through getSecondaryObject. In the shown search
 * only id_tipo and the inherited search text are read; the other fields are plain values.
 */
package com.ralvitra.tex.anag;

import com.ralvitra.art.Tipo;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

public class ArticoloFilatoCR extends CRAdapter {
    private long id_articoloFilato; private String descrizione; 
    private long titolo; private long nCapi; private long flgNaturaTinto; 

    /**
     * 0 means no tipo filter, since findByCR adds the condition only when this is above 0.
     */
    private long id_tipo;
    private Tipo tipo;
    
    ////-----------------------------------------------------------------------------

        public ArticoloFilatoCR(ApplParmFull newApplParmFull){
           super(newApplParmFull);
       }

    ////-----------------------------------------------------------------------------

        public ArticoloFilatoCR(){
       }

    //-----------------------------------------------------------------------------

        // SETTER
        public void setId_articoloFilato(long newId_articoloFilato){this.id_articoloFilato = newId_articoloFilato;}
            
        public void setDescrizione(String newDescrizione){this.descrizione = newDescrizione;}
            
        public void setTitolo(long newTitolo){this.titolo = newTitolo;}
            
        public void setNCapi(long newNCapi){this.nCapi = newNCapi;}
            
        public void setFlgNaturaTinto(long newFlgNaturaTinto){this.flgNaturaTinto = newFlgNaturaTinto;}
            

        // GETTER
        public long getId_articoloFilato(){return this.id_articoloFilato;}
        
        /**
         * Returns an empty string instead of null and trims, so callers can test isEmpty directly.
         */
        public String getDescrizione(){return this.descrizione == null ? "" : this.descrizione.trim();}
            
        public long getTitolo(){return this.titolo;}
            
        public long getNCapi(){return this.nCapi;}
            
        public long getFlgNaturaTinto(){return this.flgNaturaTinto;}
              
    
    //-----------------------------------------------------------------------------

    public long getId_tipo() {
        return id_tipo;
    }

    public Tipo getTipo() {
        tipo = getSecondaryObject(tipo, Tipo.class, getId_tipo());
        return tipo;
    }

    /**
     * Nulls the cached Tipo so the field no longer belongs to the previous id; getTipo then passes
     * it with the new id to getSecondaryObject.
     */
    public void setId_tipo(long id_tipo) {
        this.id_tipo = id_tipo;
        setTipo(null);
    }

    public void setTipo(Tipo tipo) {
        this.tipo = tipo;
    }

    
    
    
}
