/*
 * Search criteria for components, carrying an id and a sigla. Unlike Componente.getSigla, getSigla
 * here returns the field unchanged, so it can be null.
 */
package com.ralvitra.art;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

/**
 * Componenti
 * 
 **/
public class ComponenteCR extends CRAdapter
{
private long id_componente;
private String sigla;

/** Costruttore di default */
public ComponenteCR()
{
}

/** Costruttore qualificato con il proprietario del record */
public ComponenteCR(ApplParmFull newApplParmFull)
{
	super( newApplParmFull );
}

public long getId_componente() {
	return id_componente;
}

public void setId_componente(long id_componente) {
	this.id_componente = id_componente;
}

public String getSigla() {
	return sigla;
}

public void setSigla(String sigla) {
	this.sigla = sigla;
}
 

}
