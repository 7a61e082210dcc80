/*
 * Holds search criteria for article-designer links. ArticoloProgettista.findByCR reads its search
 * text and uses id_articolo and id_progettista as filters only when they are non-zero.
 * percProvvigione and the link's own id are stored here, but findByCR does not read them.
 */
package com.ralvitra.art;

import com.ralvitra.anag.Clifor;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

import java.io.Serializable;

public class ArticoloProgettistaCR extends CRAdapter implements Serializable{
	private long id_articoloProgettista;
	private double percProvvigione;
	private long id_progettista;
	private long id_articolo;
	private Clifor progettista;
	private Articolo articolo;
	
	public ArticoloProgettistaCR(ApplParmFull newApplParm){
		super(newApplParm);
	}
	public ArticoloProgettistaCR(){		
	}
	public long getId_articoloProgettista() {
		return id_articoloProgettista;
	}
	public void setId_articoloProgettista(long id_cliforArticolo) {
		this.id_articoloProgettista = id_cliforArticolo;
	}
	public double getPercProvvigione() {
		return percProvvigione;
	}
	public void setPercProvvigione(double percArticolo) {
		this.percProvvigione = percArticolo;
	}
	public long getId_progettista() {
		return id_progettista;
	}
	public void setId_progettista(long id_clifor) {
		this.id_progettista = id_clifor;
	}
	public long getId_articolo() {
		return id_articolo;
	}
	public void setId_articolo(long id_articolo) {
		this.id_articolo = id_articolo;
	}
	public Clifor getProgettista() {
		// Builds a new Clifor and loads it by the current id on every call, replacing any object
		// given to setProgettista.
		progettista=new Clifor(getApFull());
		progettista.findByPrimaryKey(getId_progettista());
		return progettista;
	}
	public void setProgettista(Clifor clifor) {
		this.progettista = clifor;
	}
	public Articolo getArticolo() {
		// In the same way, a new Articolo is loaded by id_articolo on each call.
		articolo=new Articolo(getApFull());
		articolo.findByPrimaryKey(getId_articolo());
		return articolo;
	}
	public void setArticolo(Articolo articolo) {
		this.articolo = articolo;
	}
	
	

}
