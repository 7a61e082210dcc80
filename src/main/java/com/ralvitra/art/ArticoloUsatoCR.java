/*
 * Holds search criteria for used-article rows, mirroring the fields of an ArticoloUsato record
 * alongside what CRAdapter supplies. ArticoloUsato.findByCR takes one as its first argument and
 * reads the search text from it. The linked Articolo is cached and resolved on demand from
 * id_articolo.
 */
package com.ralvitra.art;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

import java.sql.Date;

public class ArticoloUsatoCR extends com.ralvitra.db.CRAdapter {
    private long id_articoloUsato;
    private Articolo articolo;

    private java.sql.Date dataDocumento;
    private String numeroDocumento;

    private long flgTipoDocumento;
    private double importo;

    private long id_fornitore;

    private long id_rigaFattura;
    private long id_articolo;
    private long id_cliente;

    public ArticoloUsatoCR(ApplParmFull newApplParmFull) {
        super(newApplParmFull);
    }

    public ArticoloUsatoCR() {
    }

    public long getId_articoloUsato() {
        return id_articoloUsato;
    }

    public void setId_articoloUsato(long _id_articoloUsato) {
        id_articoloUsato = _id_articoloUsato;
    }

    public java.sql.Date getDataDocumento() {
        return dataDocumento;
    }

    public void setDataDocumento(java.sql.Date _dataDocumento) {
        dataDocumento = _dataDocumento;
    }

    public String getNumeroDocumento() {
        // Null reads back as "" and any other value is trimmed, so callers never see null or
        // surrounding spaces.
        return numeroDocumento == null ? "" : numeroDocumento.trim();
    }

    public void setNumeroDocumento(String _numeroDocumento) {
        numeroDocumento = _numeroDocumento;
    }

    public long getFlgTipoDocumento() {
        return flgTipoDocumento;
    }

    public void setFlgTipoDocumento(long _flgTipoDocumento) {
        flgTipoDocumento = _flgTipoDocumento;
    }

    public double getImporto() {
        return importo;
    }

    public void setImporto(double _importo) {
        importo = _importo;
    }

    public long getId_fornitore() {
        return id_fornitore;
    }

    public void setId_fornitore(long _id_fornitore) {
        id_fornitore = _id_fornitore;
    }

    public long getId_rigaFattura() {
        return id_rigaFattura;
    }

    public void setId_rigaFattura(long _id_rigaFattura) {
        id_rigaFattura = _id_rigaFattura;
    }

    public Articolo getArticolo() {
        // The current cache and the id go to getSecondaryObject, and its result replaces the
        // field.
        articolo = getSecondaryObject(articolo, Articolo.class,
                getId_articolo());
        return articolo;
    }

    public void setArticolo(Articolo articolo) {
        this.articolo = articolo;
    }

    public long getId_articolo() {
        return id_articolo;
    }

    public void setId_articolo(long _id_articolo) {
        id_articolo = _id_articolo;
        // Clearing the cached Articolo makes the next getArticolo load the article for the new id
        // instead of returning the previous one.
        setArticolo(null);
    }

    public long getId_cliente() {
        return id_cliente;
    }

    public void setId_cliente(long _id_cliente) {
        id_cliente = _id_cliente;
    }

}
