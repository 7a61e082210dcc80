/*
 * Criteria holder for ListinoTipo searches. It mirrors the entity's fields, and the free text read
 * by ListinoTipo.findByCR comes from CRAdapter's getSearchTxt. As in the entity, setting an id
 * clears the matching cached Tipo or Listino, so the getters resolve it through
 * getSecondaryObject.
 */
package com.ralvitra.anag;

import com.ralvitra.art.Tipo;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

public class ListinoTipoCR extends CRAdapter {
	private long id_listinoTipo;

	private long flgTipoLT;

	private double percLT;

	private long id_tipo;

	private long id_listino;

	private Tipo tipo;

	private Listino listino;

	public ListinoTipoCR(ApplParmFull newApplParmFull) {
		super(newApplParmFull);

	}

	public ListinoTipoCR() {
		super();

	}

	public void setId_listinoTipo(long newId_listinoTipo) {
		id_listinoTipo = newId_listinoTipo;

	}

	public void setFlgTipoLT(long newFlgTipoLT) {
		flgTipoLT = newFlgTipoLT;

	}

	public void setPercLT(double newPercLT) {
		percLT = newPercLT;

	}

	public void setId_tipo(long newId_tipo) {
		id_tipo = newId_tipo;
		setTipo(null);

	}

	public void setId_listino(long newId_listino) {
		id_listino = newId_listino;
		setListino(null);

	}

	public long getId_listinoTipo() {
		return id_listinoTipo;

	}

	public long getFlgTipoLT() {
		return flgTipoLT;

	}

	public double getPercLT() {
		return percLT;

	}

	public long getId_tipo() {
		return id_tipo;

	}

	public long getId_listino() {
		return id_listino;

	}

	public void setTipo(Tipo newTipo) {
		tipo = newTipo;

	}

	/**
	 * The cached Tipo and the current id_tipo are passed to getSecondaryObject, and its result
	 * replaces the cache.
	 */
	public Tipo getTipo() {
		tipo = getSecondaryObject(tipo, Tipo.class, getId_tipo());
		return tipo;

	}

	public void setListino(Listino newListino) {
		listino = newListino;

	}

	public Listino getListino() {
		listino = getSecondaryObject(listino, Listino.class, getId_listino());
		return listino;

	}
}
