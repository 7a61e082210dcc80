/*
 * Holds search criteria for links between an Articolo and an ArticoloTessuto: the link id, both
 * ids, an mtATT value and a variant id, on top of what CRAdapter provides. Each related object
 * sits in a field that its getter passes, with its id, to getSecondaryObject, storing the result
 * back. Changing an id through its setter nulls the matching field, so the field no longer holds
 * the object for the previous id.
 */
package com.ralvitra.tex.anag;

import com.ralvitra.art.Articolo;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

public class ArticoloArticoloTessutoCR extends CRAdapter {
private long id_articoloArticoloTessuto; private long id_articolo; private long id_articoloTessuto; private double mtATT; 
private Articolo articolo;
private ArticoloTessuto articoloTessuto;
/**
 * Starts at -1 rather than 0 until setId_articoloVariante is called, and no other member here
 * reads it.
 */
private long id_articoloVariante = -1;

//-----------------------------------------------------------------------------

        public ArticoloArticoloTessutoCR(ApplParmFull newApplParmFull){
           super(newApplParmFull);
       }

//-----------------------------------------------------------------------------

        public ArticoloArticoloTessutoCR(){
       }

//-----------------------------------------------------------------------------

        // SETTER
        public void setId_articoloArticoloTessuto(long newId_articoloArticoloTessuto){this.id_articoloArticoloTessuto = newId_articoloArticoloTessuto;}
            
        /**
         * Also nulls the cached Articolo, so the next getArticolo hands getSecondaryObject a null
         * field together with the new id.
         */
        public void setId_articolo(long newId_articolo){
            id_articolo = newId_articolo;
            setArticolo(null);
        }

        

        /**
         * Same rule as setId_articolo, for the cached ArticoloTessuto.
         */
        public void setId_articoloTessuto(long newId_articoloTessuto){
            id_articoloTessuto = newId_articoloTessuto;
            setArticoloTessuto(null);
        }

        

        public void setMtATT(double newMtATT){this.mtATT = newMtATT;}
        

        // GETTER
        public long getId_articoloArticoloTessuto(){return this.id_articoloArticoloTessuto;}
        public long getId_articolo(){return this.id_articolo;}
        public long getId_articoloTessuto(){return this.id_articoloTessuto;}
        public double getMtATT(){return this.mtATT;}
        
        public void setArticolo(Articolo newArticolo)
        {
            this.articolo = newArticolo;        
        }
        
        /**
         * Whatever getSecondaryObject returns is written back into the field, so an object passed
         * to setArticolo is what it receives next time.
         */
        public Articolo getArticolo() {
            articolo = getSecondaryObject(articolo, Articolo.class, getId_articolo());
            return articolo;
        }
        
        
        public void setArticoloTessuto(ArticoloTessuto newArticoloTessuto)
        {
            this.articoloTessuto = newArticoloTessuto;        
        }
        
        public ArticoloTessuto getArticoloTessuto() {
            articoloTessuto = getSecondaryObject(articoloTessuto, ArticoloTessuto.class, getId_articoloTessuto());
            return articoloTessuto;
        }

        public long getId_articoloVariante() {
            return id_articoloVariante;
        }

        public void setId_articoloVariante(long id_articoloVariante) {
            this.id_articoloVariante = id_articoloVariante;
        }    
        
        
        
    

    
}
