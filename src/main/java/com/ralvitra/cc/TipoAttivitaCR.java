/*
 * Search criteria for TipoAttivita, adding an id and a description to the CRAdapter base that
 * findByCR reads.
 */
package com.ralvitra.cc;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

public class TipoAttivitaCR extends CRAdapter{

   // Fields    
   private long id_tipoAttivita;   
   private String descrizione;
   
   public TipoAttivitaCR(ApplParmFull newApplParmFull) {
  		super(newApplParmFull);
    }
    
   public TipoAttivitaCR() {
    }

    public void setId_tipoAttivita(long newId_tipoAttivita){
        this.id_tipoAttivita = newId_tipoAttivita;
    }
   public void setDescrizione(String newDescrizione){
        this.descrizione = newDescrizione;
    }
   public long getId_tipoAttivita(){
        return id_tipoAttivita;
    }
   public String getDescrizione(){
        // Null becomes "" and other values are trimmed, so the value can be compared without a
        // null check.
        return descrizione == null ? "" : descrizione.trim();
    }


}
