/*
 * Holds search criteria for an article's characteristic values: the article and characteristic
 * ids, integer, string, numeric and date values, and a list id whose Lista object is resolved on
 * demand through the inherited getSecondaryObject.
 */
package com.ralvitra.art;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

import java.sql.Date;

public class CaratteristicaArticoloCR extends CRAdapter
{
	private long id_articolo, id_caratteristica, valI;
	private String valS;
	private long valSN;
	private Date valD;
	private long id_lista;
	private Lista lista;

/** Costruttore con inizializzazione proprietario */
public CaratteristicaArticoloCR(ApplParmFull newApplParmFull)
{
	super(newApplParmFull);
}

/** Costruttore di default */
public CaratteristicaArticoloCR()
{
}


public void setId_articolo(long newId_articolo)
{
	id_articolo = newId_articolo;
}

public void setId_caratteristica(long newId_caratteristica)
{
	id_caratteristica = newId_caratteristica;
}

public void setValI(long newValI)
{
	valI = newValI;
}

public void setValS(String newValS)
{
	valS = newValS;
}

public void setValSN(long newValSN)
{
	valSN = newValSN;
}

public void setValD(Date newValD)
{
	valD = newValD;
}

public void setId_lista(long newId_lista)
{
	id_lista = newId_lista;
	// Clears the held Lista so it cannot belong to a previous list id.
	setLista(null);
}

public long getId_articolo()
{
	return id_articolo;
}

public long getId_caratteristica()
{
	return id_caratteristica;
}

public long getValI()
{
	return valI ;
}

public String getValS()
{
	// Null is reported as an empty string, so callers can test it with isEmpty.
	return valS == null ? "" : valS ;
}

public long getValSN()
{
	return valSN ;
}

public Date getValD()
{
	return valD;
}

public long getId_lista()
{
	return id_lista;
}

public void setLista(Lista newLista)
{
	lista = newLista;
}

public Lista getLista()
{
	// The resolved object is returned but not stored back in the lista field.
	return getSecondaryObject(lista,Lista.class,new Long(getId_lista()));
}


}
