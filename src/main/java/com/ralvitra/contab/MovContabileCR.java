/*
 * Carries the search criteria for accounting movements and mirrors the fields of MovContabile.
 * MovContabile.findByCR reads only the search text inherited from CRAdapter, not the fields
 * declared here. The linked CausaleContabile is resolved from id_causaleContabile through
 * getSecondaryObject and stored back in the field.
 */
package com.ralvitra.contab;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

import java.io.Serializable;
import java.sql.Date;

public class MovContabileCR extends CRAdapter implements Serializable {
	private static final long serialVersionUID = 1120016389762829114L;
    //PK
    private long id_movContabile;
    private String descrizione;
    private long id_causaleContabile;
    private Date dataMovContabile;
    private long flgStato;
    private CausaleContabile causaleContabile;
    
    public MovContabileCR(ApplParmFull newApplParmFull) {
        super(newApplParmFull);
    }
    public MovContabileCR() {
        super();
    }
    public long getId_movContabile() {
        return this.id_movContabile;
    }

    public void setId_movContabile(long id_movContabile) {
        this.id_movContabile = id_movContabile;
    }
    public String getDescrizione() {
    	// A null description reads as "", matching MovContabile.
    	return this.descrizione == null ? "" : this.descrizione;    
    }

    public void setDescrizione(String descrizione) {
        this.descrizione = descrizione;
    }

    public long getId_causaleContabile() {
        return this.id_causaleContabile;
    }

    public void setId_causaleContabile(long id_causaleContabile) {
        // Unlike MovContabile.setId_causaleContabile, this leaves causaleContabile as it is. After
        // an id change, getCausaleContabile still passes the object held for the old id to
        // getSecondaryObject.
        this.id_causaleContabile = id_causaleContabile;
    }

    public Date getDataMovContabile() {
        return this.dataMovContabile;
    }

    public void setDataMovContabile(Date dataMovContabile) {
        this.dataMovContabile = dataMovContabile;
    }

    public long getFlgStato() {
        return this.flgStato;
    }

    public void setFlgStato(long flgStato) {
        this.flgStato = flgStato;
    }
    
	public CausaleContabile getCausaleContabile() {
		// The held object goes in and the result replaces it, so it persists until
		// setCausaleContabile changes it.
		causaleContabile = getSecondaryObject(causaleContabile, CausaleContabile.class, this.getId_causaleContabile());
		return this.causaleContabile;
	}

	public void setCausaleContabile(CausaleContabile causaleContabile) {
		this.causaleContabile = causaleContabile;
	}
    
}
