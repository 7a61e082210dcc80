/*
 * Search criteria for looms, mirroring Telaio's id, description, code, type flag and colpiMinuto.
 * The string getters trim and turn null into "". Both getTipoTelaio methods delegate to
 * Telaio.getTipoTelaio, so the entity and the criteria use the same labels.
 */
package com.ralvitra.tex.anag;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

public class TelaioCR extends CRAdapter
{
	private long id_telaio;
	private String descrizione;
	private String codiceTelaio;
	private long flgTipoTelaio;
	private long colpiMinuto;

	public TelaioCR(ApplParmFull newApplParmFull){
		super(newApplParmFull);
	}

	public TelaioCR(){
		super();
	}

	public void setId_telaio(long newId_telaio) {
		this.id_telaio = newId_telaio;
	}

	public void setDescrizione(String newDescrizione) {
		this.descrizione = newDescrizione;
	}

	public void setCodiceTelaio(String newCodiceTelaio) {
		this.codiceTelaio = newCodiceTelaio;
	}

	public void setFlgTipoTelaio(long newFlgTipoTelaio) {
		this.flgTipoTelaio = newFlgTipoTelaio;
	}

	public void setColpiMinuto(long newColpiMinuto) {
		this.colpiMinuto = newColpiMinuto;
	}

	public long getId_telaio() {
		return this.id_telaio;
	}

	public String getDescrizione() {
		return this.descrizione == null ? "" : this.descrizione.trim();
	}

	public String getCodiceTelaio() {
		return this.codiceTelaio == null ? "" : this.codiceTelaio.trim();
	}

	/**
	 * Restituisce flgTipoTelaio
	 */
	public long getFlgTipoTelaio() {
		return this.flgTipoTelaio;
	}
	
	public long getColpiMinuto() {
		return this.colpiMinuto;
	}

	/**
	 * @return Restituisce il tipo testuale del telaio
	 */
	public String getTipoTelaio() {
		// With the flag left unset this returns "Standard": an unassigned long field is 0, and
		// Telaio maps 0 to that label.
		return Telaio.getTipoTelaio(getFlgTipoTelaio());
	}
	
	/**
	 * @return Restituisce il tipo testuale dal flgTipoTelaio
	 */
	public static final String getTipoTelaio(long l_flgTipoTelaio) {
		return Telaio.getTipoTelaio(l_flgTipoTelaio);
	}
}
