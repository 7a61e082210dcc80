/*
 * Component entity stored in table COMPONENTE, identified by an id and a sigla, with descriptions
 * kept by language. findByCR returns a page of rows through findRows, and findBySigla loads the
 * first row with a matching sigla into this object. getDescrizioneCompleta joins the sigla and the
 * description for the given language.
 */
package com.ralvitra.art;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.WcString;
import com.ralvitra.util.Vectumerator;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Componenti
 * 
 **/
public class Componente extends _ArtAdapter implements Serializable
{
private static final long serialVersionUID = -4818220967606343494L;
private long id_componente;
private String sigla;

/** Costruttore di default */
public Componente()
{
}

/** Costruttore qualificato con il proprietario del record */
public Componente(ApplParmFull newApplParmFull)
{
	super( newApplParmFull );
}

public long getId_componente() {
	return id_componente;
}

public void setId_componente(long id_componente) {
	this.id_componente = id_componente;
}

public String getDescrizione() {
	return getDescrizione("");
}



public String getSigla() {
	// A null sigla reads back as "", so getDescrizioneCompleta never prints "null".
	return sigla == null ? "" : sigla;
}

public void setSigla(String sigla) {
	this.sigla = sigla;
}

public boolean useDescLangTables()
{
	return true;
}

/**
 * Restituisce la lista componenti che soddisfano i parametri forniti nella CR
 */
public Vectumerator<Componente> findByCR(ComponenteCR CR, int pageNumber, int pageRows)
{
	String s_Sql_Find = "select DISTINCT A.* from COMPONENTE AS A";
	String s_Sql_Order = "";
	WcString wc = new WcString();
	
	try
	{
		// The statement is built from the same base, where and order parts as the other find
		// methods, and findRows applies the paging.
		java.sql.PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
		return findRows(stmt, pageNumber, pageRows);
	}
	catch (SQLException e)
	{
		handleDebug(e);
		return AB_EMPTY_VECTUMERATOR;
	}
}


public void findBySigla(String l_sigla)
{
	String s_Sql_Find = "select DISTINCT A.* from COMPONENTE AS A";
	String s_Sql_Order = "";
	WcString wc = new WcString();
	wc.addWc("A.sigla=?");
	try
	{
		java.sql.PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
		// The sigla is bound as the only parameter, index 1, which matches the single placeholder
		// added above.
		stmt.setString(1, l_sigla);
		findFirstRecord(stmt);
	}
	catch (SQLException e)
	{
		// Errors are only logged. The method returns nothing, so callers cannot tell whether a
		// record was loaded.
		handleDebug(e);
	}
}

/**
 * Restituisce codice e descrizione del componente
 * @return
 */
public String getDescrizioneCompleta(String lang)
{
	// For example, sigla "CO" and description "Cotone" give "CO Cotone". With an empty sigla the
	// result starts with a space.
	return (new StringBuilder(getSigla())).append(" ").append(this.getDescrizionePS(lang)).toString();
}

}
