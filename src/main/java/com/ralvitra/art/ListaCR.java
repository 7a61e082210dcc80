/*
 * Holds search criteria for Lista finders. Lista.findByCR reads id_caratteristicaR, where 0 or
 * less means no characteristic filter, and the language inherited from CRAdapter.
 */
package com.ralvitra.art;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

public class ListaCR extends CRAdapter {
	private long						id_lista;
	private String						valore;
	private long						id_caratteristicaR;
	
	public ListaCR(ApplParmFull newApplParmFull)
	{
		super(newApplParmFull);
	}
	public ListaCR() { }

	public void setId_lista(long newId_lista)
	{
		id_lista = newId_lista;
	}
	public void setValore(String newValore)
	{
		valore = newValore;
	}
	public long getId_lista()
	{
		return id_lista;
	}
	public String getValore()
	{
		// A null value reads as an empty string.
		return valore == null ? "" : valore;
	}
	public long getId_caratteristicaR() {
		return id_caratteristicaR;
	}
	public void setId_caratteristicaR(long newId_caratteristicaR) {
		this.id_caratteristicaR = newId_caratteristicaR;
	}
}
