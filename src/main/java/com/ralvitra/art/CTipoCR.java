/*
 * Search criteria for CTipo.findByCR: a tipo id and a caratteristica id, where zero, the default,
 * means that field adds no condition to the query.
 */
package com.ralvitra.art;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

public class CTipoCR extends CRAdapter {
	// Attributi
	private long id_tipo;
	private long id_caratteristica;
	
	public CTipoCR(ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	}
	public CTipoCR() {
	}
public void setId_tipo(long newId_tipo) {
id_tipo = newId_tipo;
}
public void setId_caratteristica(long newId_caratteristica) {
id_caratteristica = newId_caratteristica;
}
public long getId_tipo() {
return id_tipo;
}
public long getId_caratteristica() {
return id_caratteristica;
}
}
