/*
 * Stores one row of C_TIPO, which links a tipo id to a caratteristica id, and lazily loads the
 * matching Tipo and Caratteristica objects. Each search builds its WHERE clause with WcString,
 * prepares it on the inherited connection and passes it to findRows for paging. On SQLException a
 * search calls handleDebug and returns AB_EMPTY_VECTUMERATOR. findCaratteristicheByTipo first
 * loads the Tipo so that its getIndici string can widen the filter.
 */
package com.ralvitra.art;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.WcString;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Vectumerator;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class CTipo extends _ArtAdapter implements Serializable {
	// Attributi
	private long id_tipo;
	private long id_caratteristica;
	
	private Tipo tipo;
	private Caratteristica caratteristica;
	
	public CTipo(ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	}
	public CTipo() {
	}
public void setId_tipo(long newId_tipo) {
id_tipo = newId_tipo;
// Dropping the cached Tipo ties it to the new id, so the next getTipo passes null to
// getSecondaryObject.
setTipo(null);
}
public void setId_caratteristica(long newId_caratteristica) {
id_caratteristica = newId_caratteristica;
setCaratteristica(null);
}
public long getId_tipo() {
return id_tipo;
}
public long getId_caratteristica() {
return id_caratteristica;
}
	protected void deleteCascade() {
	}
	public Vectumerator<CTipo> findByCR(CTipoCR CR, int pageNumber, int pageRows) {
		String s_Sql_Find = "select DISTINCT A.* from C_TIPO AS A";
		String s_Sql_Order = "";
		WcString wc = new WcString();
		// A zero id means no filter, so with both ids zero the query reads the whole table.
		if (CR.getId_caratteristica()!=0) { wc.addWc("A.id_caratteristica="+CR.getId_caratteristica()); }
		if (CR.getId_tipo()!=0) { wc.addWc("A.id_tipo="+CR.getId_tipo()); }
		try {
		      PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
		     return findRows(stmt, pageNumber, pageRows);
		} catch (SQLException e) {
			handleDebug(e);
			return AB_EMPTY_VECTUMERATOR;
		} 
	}
	/**
	 * Trova tutte le caratteristiche associate a un dato tipo... anche se ereditate da tipi superiori
	 * @param l_id_tipo
	 * @param pageNumber
	 * @param pageRows
	 * @return
	 */
	public Vectumerator<CTipo> findCaratteristicheByTipo(long l_id_tipo, boolean soloWeb, int pageNumber, int pageRows) {
		String s_Sql_Find = "select DISTINCT A.* from C_TIPO AS A, TIPO as B";
		String s_Sql_Order = "";
		WcString wc = new WcString();
		// join horizontal
		wc.addWc("A.id_tipo=B.id_tipo");
		// where
		if (l_id_tipo!=0) { 
			// The buffer starts as "(", so a length above 1 means an id is already there and " or
			// " is needed.
			StringBuffer tipoWc = new StringBuffer("(");
			// se il tipo ha una altro tipo superiore se lo riccava da TIPO
			Tipo tipo = new Tipo(getApFull());
			tipo.findByPrimaryKey(l_id_tipo);
			// The given id is prefixed to getIndici before splitting on ":", so a getIndici of
			// ":3:1" for id 7 yields "(A.id_tipo=7 or A.id_tipo=3 or A.id_tipo=1 )".
			StringTokenizer st = new StringTokenizer(l_id_tipo+tipo.getIndici(),":");
			while(st.hasMoreTokens()){
				String currentId = st.nextToken();
				if (tipoWc.length()>1) { tipoWc.append(" or "); }
				tipoWc.append("A.id_tipo="+currentId);
			}//fine while
			tipoWc.append(" )");
			wc.addWc(tipoWc.toString());
		}
		try {
		      PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
		     return findRows(stmt, pageNumber, pageRows);
		} catch (SQLException e) {
			handleDebug(e);
			return AB_EMPTY_VECTUMERATOR;
		} 
	}
	/**
	 * Trova tutti i tipi associati to una data carateristica
	 * @param l_id_caratteristica
	 * @param pageNumber
	 * @param pageRows
	 * @return
	 */
	public Vectumerator<CTipo> findTipiByCaratteristica(long l_id_caratteristica, int pageNumber, int pageRows) {
		// Only id_caratteristica is set, so findByCR adds no id_tipo condition.
		CTipoCR CR = new CTipoCR();
		CR.setId_caratteristica(l_id_caratteristica);
		return findByCR(CR, pageNumber, pageRows);
	}
public Tipo getTipo() {
tipo = getSecondaryObject(tipo, Tipo.class, getId_tipo());
return tipo;
}
public void setTipo(Tipo tipo) {
this.tipo = tipo;
}
public Caratteristica getCaratteristica() {
caratteristica = getSecondaryObject(caratteristica, Caratteristica.class, new Long(getId_caratteristica()));
return caratteristica;
}
public void setCaratteristica(Caratteristica caratteristica) {
this.caratteristica = caratteristica;
}
}
