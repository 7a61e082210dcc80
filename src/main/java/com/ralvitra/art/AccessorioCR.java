/*
 * Holds search criteria for accessory rows: ids, a flag, and an article looked up lazily through
 * getSecondaryObject. setId_articolo clears the cached Articolo so it is fetched again for the new
 * id. Accessorio.findByCR receives an instance of this class but adds none of these values to its
 * query.
 */
package com.ralvitra.art;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

public class AccessorioCR extends CRAdapter {

    private long id_accessorio;
    private Articolo articolo;
    private long id_articolo;
    private long flgTipo;

    public AccessorioCR(ApplParmFull newApplParmFull) {
        super(newApplParmFull);
    }

    public AccessorioCR() {
    }

    public void setId_accessorio(long newId_accessorio) {
        id_accessorio = newId_accessorio;
    }

    public void setId_articolo(long newId_articolo) {
        id_articolo = newId_articolo;
        setArticolo(null);
    }

    public void setFlgTipo(long newFlgTipo) {
        flgTipo = newFlgTipo;
    }

    public long getId_accessorio() {
        return id_accessorio;
    }

    public long getId_articolo() {
        return id_articolo;
    }

    public long getFlgTipo() {
        return flgTipo;
    }

    public void setArticolo(Articolo newArticolo) {
        articolo = newArticolo;
    }

    public Articolo getArticolo() {
        articolo = getSecondaryObject(articolo, Articolo.class, getId_articolo());
        return articolo;
    }
}
