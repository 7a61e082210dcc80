/*
 * Holds search criteria for rows that tie an ArticoloTessuto to a Componente with a percentage, as
 * a CRAdapter subclass. Ids and reference objects are kept in pairs: setting an id drops the
 * cached object, and the reference getter passes the cached object and the id to
 * getSecondaryObject and keeps what it returns.
 */
package com.ralvitra.tex.anag;

import com.ralvitra.art.Componente;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

public class ArticoloTessutoComponenteCR extends CRAdapter{
	// campi db 
	private long id_articoloTessutoComponente;
	private long id_componente;
	private long id_articoloTessuto;
	private double percentuale;

	// campi reference
	private Componente componente;
	private ArticoloTessuto articoloTessuto;
	
	
	public ArticoloTessutoComponenteCR(ApplParmFull newApplParmFull){
		super(newApplParmFull);
	}
	public ArticoloTessutoComponenteCR(){
		super();
	}

	public void setId_articoloTessutoComponente(long newId_articoloTessutoComponente) {
		this.id_articoloTessutoComponente = newId_articoloTessutoComponente;
	}
	public void setId_componente(long newId_componente) {
		this.id_componente = newId_componente;
		// Dropping the cached Componente means getComponente passes null, not the object tied to
		// the previous id, to getSecondaryObject.
		this.setComponente(null);
	}
	public void setId_articoloTessuto(long newId_articoloTessuto) {
		this.id_articoloTessuto = newId_articoloTessuto;
		// Same pairing as above for the ArticoloTessuto reference.
		this.setArticoloTessuto(null);
	}
	public void setPercentuale(double newPercentuale) {
		this.percentuale = newPercentuale;
	}

	public long getId_articoloTessutoComponente() {
		return this.id_articoloTessutoComponente;
	}
	public long getId_componente() {
		return this.id_componente;
	}
	public long getId_articoloTessuto() {
		return this.id_articoloTessuto;
	}
	public double getPercentuale() {
		return this.percentuale;
	}

	public void setComponente(Componente newComponente) {
		this.componente = newComponente;
	}
	public Componente getComponente(){
		// The result is stored back in the field, so later calls hand getSecondaryObject the
		// object already obtained for the same id.
		this.componente = this.getSecondaryObject(this.componente, Componente.class, this.getId_componente());
		return this.componente;
	}

	public void setArticoloTessuto(ArticoloTessuto newArticoloTessuto) {
		this.articoloTessuto = newArticoloTessuto;
	}
	public ArticoloTessuto getArticoloTessuto(){
		this.articoloTessuto = this.getSecondaryObject(this.articoloTessuto, ArticoloTessuto.class, this.getId_articoloTessuto());
		return this.articoloTessuto;
	}
}
