/*
 * Holds search criteria for sizes: a size id, Italian and English descriptions as strings, and the
 * type id that Taglia.findByCR uses as its optional filter. String getters turn null into an empty
 * string, so callers can test with isEmpty safely.
 */
package com.ralvitra.art;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

public class TagliaCR extends CRAdapter {
    private String descrizione_it, descrizione_en, id_taglia;
    /**
     * Zero means no type restriction in Taglia.findByCR. Any other value limits results to that
     * type.
     */
    private long id_tipoTagliaS;

    public TagliaCR(ApplParmFull newApplParmFull) { super(newApplParmFull);}
	public TagliaCR() { super();}

    public void setId_taglia(String newId_taglia) {
        id_taglia = newId_taglia;
    }

    public void setDescrizione_it(String newDescrizione_it) {
        descrizione_it = newDescrizione_it;
    }
	public void setDescrizione_en(String newDescrizione_en) {
		descrizione_en = newDescrizione_en;
	}
    public String getId_taglia() {
        return ( id_taglia==null?"":id_taglia );
    }

    public String getDescrizione_it() {
        return (descrizione_it==null?"": descrizione_it);
    }
	public String getDescrizione_en() {
		return (descrizione_en==null?"": descrizione_en);
	}
    public long getId_tipoTagliaS() {
        return id_tipoTagliaS;
    }

    public void setId_tipoTagliaS(long id_tipoTagliaS) {
        this.id_tipoTagliaS = id_tipoTagliaS;
    }

}
