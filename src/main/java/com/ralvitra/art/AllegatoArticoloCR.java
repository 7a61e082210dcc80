/*
 * Holds criteria for attachment searches: attachment and article ids, a file name and an
 * attachment type. The article and type objects are fetched lazily through getSecondaryObject and
 * cached. Each id setter clears its cache, so the next getter loads the object for the new id.
 * AllegatoArticolo.findByCR reads only the inherited getSearchTxt, not these fields.
 */
package com.ralvitra.art;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

public class AllegatoArticoloCR extends CRAdapter {

    private long id_allegato;
    private String nomeFile;
    private Articolo articolo;
    private long id_articolo;
    private long id_tipoAllegatoArticolo;
    private TipoAllegatoArticolo tipoAllegatoArticolo;

    public AllegatoArticoloCR(ApplParmFull newApplParmFull) {
        super(newApplParmFull);
    }

    public AllegatoArticoloCR() {
    }

    public void setId_allegato(long newId_allegato) {
        id_allegato = newId_allegato;
    }

    public void setNomeFile(String newNomeFile) {
        nomeFile = newNomeFile;
    }

    public void setId_articolo(long newId_articolo) {
        id_articolo = newId_articolo;
        setArticolo(null);
    }

    public long getId_allegato() {
        return id_allegato;
    }

    /**
     * Returns an empty string rather than null when no name was set.
     */
    public String getNomeFile() {
        if (nomeFile == null) return "";
        return nomeFile;
    }

    public long getId_articolo() {
        return id_articolo;
    }

    public void setArticolo(Articolo newArticolo) {
        articolo = newArticolo;
    }

    public Articolo getArticolo() {
        articolo = getSecondaryObject(articolo, Articolo.class, getId_articolo());
        return articolo;
    }

	public long getId_tipoAllegatoArticolo() {
		return id_tipoAllegatoArticolo;
	}

	/**
	 * The cached type is passed back into getSecondaryObject together with the current id, and the
	 * result replaces it.
	 */
	public TipoAllegatoArticolo getTipoAllegatoArticolo() {
		tipoAllegatoArticolo = getSecondaryObject(tipoAllegatoArticolo, TipoAllegatoArticolo.class, getId_tipoAllegatoArticolo());
		return tipoAllegatoArticolo;
	}

	public void setId_tipoAllegatoArticolo(long newId_tipoAllegatoArticolo) {
		id_tipoAllegatoArticolo = newId_tipoAllegatoArticolo;
		setTipoAllegatoArticolo(null);
	}

	public void setTipoAllegatoArticolo(TipoAllegatoArticolo newTipoAllegatoArticolo) {
		tipoAllegatoArticolo = newTipoAllegatoArticolo;
	}
}
