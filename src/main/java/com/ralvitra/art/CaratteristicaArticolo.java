/*
 * Stores one caratteristica value for one articolo as a row of CARATTERISTICA_ARTICOLO, with one
 * field per value kind: date, integer, double, string, yes/no flag and list id. getVal reads
 * flgTipoVal from the linked Caratteristica to choose which field to show, and formats it with the
 * inherited formatters. The Caratteristica and Lista objects are loaded lazily through
 * getSecondaryObject, and the cached object is dropped when its id changes. Each lookup adds
 * WcString conditions and prepares the statement. It then calls findRows to return a page, or
 * findFirstRecord to fill this object. SQLException is passed to handleDebug.
 */
package com.ralvitra.art;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.WcString;
import com.ralvitra.util.Vectumerator;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class CaratteristicaArticolo extends _ArtAdapter implements Serializable {
	// Attributi
	private Caratteristica caratteristica;
	private long id_caratteristica;
	private long id_lista;
	private Lista lista;
	private java.sql.Date valD;
	private long valI;
	private double valDouble;
	private String valS;
	private long valSN;
	private long id_articolo;
	
	public CaratteristicaArticolo() {
	}
	public CaratteristicaArticolo(ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	}
	protected void deleteCascade() {
	}
	public Vectumerator findByCR(CaratteristicaArticoloCR CR, int pageNumber, int pageRows) {
		String s_Sql_Find = "select DISTINCT A.* from CARATTERISTICA_ARTICOLO AS A";
		String s_Sql_Order = "";
		WcString wc = new WcString();
		// Only a positive id adds a placeholder, and the bind steps below must follow the same
		// order.
		if (CR.getId_articolo()>0) wc.addWc("A.id_articolo=?");
		if (CR.getId_caratteristica()>0) wc.addWc("A.id_caratteristica=?");
		try {
		      PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc + s_Sql_Order);
		      // i counts the bound placeholders. With both ids set, the articolo id goes to 1 and
		      // the caratteristica id to 2. With only the caratteristica id set, it goes to 1.
		      int i = 1;
		      if (CR.getId_articolo()>0) stmt.setLong(i++, CR.getId_articolo());
		      if (CR.getId_caratteristica()>0) stmt.setLong(i++, CR.getId_caratteristica());
		     return findRows(stmt, pageNumber, pageRows);
		} catch (SQLException e) {
			handleDebug(e);
			return AB_EMPTY_VECTUMERATOR;
		} 
	}
	public Vectumerator<CaratteristicaArticolo> findById_articolo(long l_id_articolo, int pageNumber, int pageRows) {
		// CARATTERISTICA is joined so that the rows can be sorted by its ordine.
		String s_Sql_Find = "select DISTINCT A.* from CARATTERISTICA_ARTICOLO AS A, CARATTERISTICA AS B";
		String s_Sql_Order = " order by B.ordine";
		WcString wc = new WcString();
		//join orizzontale
		wc.addWc("A.id_caratteristica=B.id_caratteristica");
		wc.addWc("id_articolo="+l_id_articolo);
		try {
		      PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc + s_Sql_Order);
		     return findRows(stmt, pageNumber, pageRows);
		} catch (SQLException e) {
			handleDebug(e);
			return AB_EMPTY_VECTUMERATOR;
		} 
	}
	/**
	 * Nothing is returned, so the caller reads the result from the fields that findFirstRecord
	 * fills in this object.
	 */
	public void findById_articoloId_caratteristica(long l_id_articolo, long l_id_caratteristica) {
		String s_Sql_Find = "select DISTINCT A.* from CARATTERISTICA_ARTICOLO AS A";
		String s_Sql_Order = "";
		WcString wc = new WcString();
		wc.addWc("id_articolo="+l_id_articolo);
		wc.addWc("id_caratteristica="+l_id_caratteristica);
		try {
		      PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc + s_Sql_Order);
		      findFirstRecord(stmt);
		} catch (SQLException e) {
			handleDebug(e);
		} 
	}
public Caratteristica getCaratteristica() {
caratteristica = getSecondaryObject(caratteristica, Caratteristica.class, new Long(getId_caratteristica()));
return caratteristica;
}
public long getId_articolo() {
return id_articolo;
}
public long getId_caratteristica() {
return id_caratteristica;
}
public long getId_lista() {
return id_lista;
}
public Lista getLista() {
lista = getSecondaryObject(lista, Lista.class, new Long(getId_lista()));
return lista;
}
/**
 * Restituisce il valore a seconda del tipo
 * @return
 */
public String getVal() {
	// An object with no articolo id returns an empty string before any Caratteristica is loaded.
	if (getId_articolo()==0) { return ""; }
	// The flag is compared against the TIPO_VAL constants in turn. A value outside them falls
	// through to "??".
	if (getCaratteristica().getFlgTipoVal()== Caratteristica.TIPO_VAL_STRINGA) {
		return getValS();
	} else if (getCaratteristica().getFlgTipoVal()== Caratteristica.TIPO_VAL_INTERO) {
		return getNf().format(getValI());
	} else if (getCaratteristica().getFlgTipoVal()== Caratteristica.TIPO_VAL_DOUBLE) {
		return getNf().format(getValDouble());
	} else if (getCaratteristica().getFlgTipoVal()== Caratteristica.TIPO_VAL_DATA) {
		return getDataFormat().format(getValD());
	} else if (getCaratteristica().getFlgTipoVal()== Caratteristica.TIPO_VAL_BOOLEANO) {
		// Any nonzero flag counts as yes, so valSN 2 gives "Si".
		return getValSN()==0 ? "No" : "Si";
	} else if (getCaratteristica().getFlgTipoVal()== Caratteristica.TIPO_VAL_LISTA) {
		return getLista().getValore();
	}
	return "??";
	
}
public java.sql.Date getValD() {
return valD;
}
public long getValI() {
return valI;
}
public String getValS() {
	// Null is mapped to an empty string, so the string branch of getVal never returns null.
	return valS==null?"":valS;
}
public long getValSN() {
return valSN;
}
public void setCaratteristica(Caratteristica caratteristica) {
this.caratteristica = caratteristica;
}
public void setId_articolo(long newId_articolo) {
id_articolo = newId_articolo;
}
public void setId_caratteristica(long newId_caratteristica) {
id_caratteristica = newId_caratteristica;
// Clearing the cached Caratteristica makes the next getCaratteristica pass null to
// getSecondaryObject for the new id.
setCaratteristica(null);
}
public void setId_lista(long newId_lista) {
id_lista = newId_lista;
// The cached Lista is cleared in the same way, so getLista does not reuse the entry for the old
// id.
setLista(null);
}
public void setLista(Lista newLista) {
lista = newLista;
}
public void setValD(java.sql.Date newValD) {
valD = newValD;
}
public void setValI(long newValI) {
valI = newValI;
}
public void setValS(String newValS) {
valS = newValS;
}
public void setValSN(long newValSN) {
valSN = newValSN;
}
public double getValDouble() {
	return valDouble;
}
public void setValDouble(double d) {
	this.valDouble=d;
}
/**
 * osserva il linguaggio per un eventuale valore di tipo Lista
 * @param lang
 * @return
 */
public String getVal(String lang) {
	// This follows getVal() branch for branch. Only the list case differs, because it passes lang
	// to the Lista.
	if (getId_articolo()==0) { return ""; }
	if (getCaratteristica().getFlgTipoVal()== Caratteristica.TIPO_VAL_STRINGA) {
		return getValS();
	} else if (getCaratteristica().getFlgTipoVal()== Caratteristica.TIPO_VAL_INTERO) {
		return getNf().format(getValI());
	} else if (getCaratteristica().getFlgTipoVal()== Caratteristica.TIPO_VAL_DOUBLE) {
		return getNf().format(getValDouble());
	} else if (getCaratteristica().getFlgTipoVal()== Caratteristica.TIPO_VAL_DATA) {
		return getDataFormat().format(getValD());
	} else if (getCaratteristica().getFlgTipoVal()== Caratteristica.TIPO_VAL_BOOLEANO) {
		return getValSN()==0 ? "No" : "Si";
	} else if (getCaratteristica().getFlgTipoVal()== Caratteristica.TIPO_VAL_LISTA) {
		// The language is forwarded here so that list values can be shown in the requested
		// language.
		return getLista().getValore(lang);
	}
	return "??";
	
}
}
