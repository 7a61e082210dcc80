/*
 * Composite key that pairs an article id with a characteristic id. It is Serializable so that it
 * can travel with serialized data, and the constructor sets both parts through the setters.
 */
package com.ralvitra.art;

import java.io.Serializable;

public class CaratteristicaArticoloKey implements Serializable {
/**
 * A fixed serial version lets keys serialized earlier still be read back while the two long fields
 * stay the same.
 */
private static final long serialVersionUID = -8061445306807842473L;

private long id_articolo, id_caratteristica;

public CaratteristicaArticoloKey(long newId_articolo,long newId_caratteristica)
{
	setId_articolo(newId_articolo);
	setId_caratteristica(newId_caratteristica);
}

public void setId_articolo(long newId_articolo)
{
	id_articolo = newId_articolo;
}

public void setId_caratteristica(long newId_caratteristica)
{
	id_caratteristica = newId_caratteristica;
}

public long getId_articolo()
{
	return id_articolo;
}

public long getId_caratteristica()
{
	return id_caratteristica;
}

}
