/*
 * Search criteria for CategoriaIngrammicro, holding id, description and code on top of CRAdapter.
 * CRAdapter supplies the search text that findByCR reads. The string getters return "" for null
 * and trim other values.
 */
package com.ralvitra.cc;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

public class CategoriaIngrammicroCR extends CRAdapter{

   private long id_categoriaIngrammiro;
   private String descrizione;
   private String codice;
   
   public CategoriaIngrammicroCR(ApplParmFull newApplParmFull) {
  		super(newApplParmFull);
    }
    
   public CategoriaIngrammicroCR() {
    }

   public void setId_categoriaIngrammiro(long newId_categoriaIngrammiro){
        this.id_categoriaIngrammiro = newId_categoriaIngrammiro;
    }
   public void setDescrizione(String newDescrizione){
        this.descrizione = newDescrizione;
    }
   public void setCodice(String newCodice){
        this.codice = newCodice;
    }
   public long getId_categoriaIngrammiro(){
        return id_categoriaIngrammiro;
    }
   /**
    * Null becomes "" and other values are trimmed, so callers can test emptiness without a null
    * check.
    */
   public String getDescrizione(){
        return descrizione == null ? "" : descrizione.trim();
    }
   public String getCodice(){
        return codice == null ? "" : codice.trim();
    }


}
