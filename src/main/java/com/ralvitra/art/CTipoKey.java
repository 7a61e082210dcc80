/*
 * Composite key of a C_TIPO row, pairing a tipo id with a caratteristica id;
 * Caratteristica.addTipo and delTipo build one to load a CTipo through findByPrimaryKey.
 */
package com.ralvitra.art;

import java.io.Serializable;

public class CTipoKey implements Serializable {
	private static final long serialVersionUID = 4927534830271711826L;
private long id_tipo;
private long id_caratteristica;
public CTipoKey(long newId_tipo, long newId_caratteristica) {
setId_tipo(newId_tipo);
setId_caratteristica(newId_caratteristica);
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
