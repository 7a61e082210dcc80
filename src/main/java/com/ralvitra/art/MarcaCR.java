/*
 * Holds the search criteria for Marca.findByCR, which reads the description prefix, the tag and
 * tagOfferta. Getters turn null into "" so callers can skip a filter with isEmpty. descrizioneS is
 * the field findByCR uses for the description.
 */
package com.ralvitra.art;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

public class MarcaCR extends CRAdapter {

	private long   	id_marca;
	private String  descrizioneS;
	private String 	tag;
	private String 	descrizione;
	private String	tagOfferta;

	public MarcaCR(ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	}

	public MarcaCR() {
	}

	public void setId_marca(final long newId_marca) {
		id_marca=newId_marca;
	}

	public void setDescrizioneS(final String newDescrizione) {
		descrizioneS=newDescrizione;
	}


	public long getId_marca() {
		return id_marca;
	}

	/**
	 * Unlike the other getters it does not trim, so surrounding spaces become part of the prefix
	 * match.
	 */
	public String getDescrizioneS() {
		return descrizioneS==null ? "" : descrizioneS;
	}

	public String getTag() {
		return tag==null ? "" : tag.trim();
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getDescrizione() {
		return descrizione==null ? "" : descrizione.trim();
	}

	public void setDescrizione(String descrizione) {
		this.descrizione = descrizione;
	}

	public String getTagOfferta() {
		return tagOfferta==null ? "" : tagOfferta.trim();
	}

	public void setTagOfferta(String tagOfferta) {
		this.tagOfferta = tagOfferta;
	}
	
	
}
