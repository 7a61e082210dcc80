/*
 * Carries criteria for searching article-supplier records: supplier, article, variant, fabric and
 * fabric-colour ids, current and new cost, last price date and two flags. Each value sits in a
 * private field behind a plain getter and setter that does no checking. Both constructors hand
 * over to CRAdapter, and one of them passes on the ApplParmFull it receives.
 */
package com.ralvitra.art;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

import java.sql.Date;

public class ArticoloFornitoreCR extends CRAdapter{
	private long id_fornitore;
	private long id_articolo;
	private double costo;
	/**
	 * This is a java.sql.Date, left null until setDataUltimoPrezzo is called, and the getter
	 * returns it as stored.
	 */
	private Date dataUltimoPrezzo;
	private double costoNuovo;
	private long flgAbituale;
	private long id_articoloFornitore;
	private long id_articoloTessuto;
	private long id_articoloTessutoColore;	
	private long id_articoloVariante;
	/**
	 * Starts at -1, while the other numeric fields here start at Java's default of zero, so an
	 * unset value of this flag can be told apart from one explicitly set to 0.
	 */
	private long flgControlloCostoAggAF=-1;
	
	
	public void setId_fornitore(long newId_fornitore){
	id_fornitore = newId_fornitore;
	}
	public void setId_articolo(long newId_articolo){
	id_articolo = newId_articolo;
	}
	public void setCosto(double newCosto){
	costo = newCosto;
	}
	public void setDataUltimoPrezzo(Date newDataUltimoPrezzo){
	dataUltimoPrezzo = newDataUltimoPrezzo;
	}
	public void setCostoNuovo(double newCostoNuovo){
	costoNuovo = newCostoNuovo;
	}
		public long   getId_fornitore(){
		return id_fornitore; 
		}
		public long   getId_articolo(){
		return id_articolo; 
		}
		public double   getCosto(){
		return costo; 
		}
		public Date   getDataUltimoPrezzo(){
		return dataUltimoPrezzo; 
		}
		public double   getCostoNuovo(){
		return costoNuovo; 
		}
	public long getFlgAbituale() {
		return flgAbituale;
	}
	public void setFlgAbituale(long flgAbituale) {
		this.flgAbituale = flgAbituale;
	}
	/**
	 * Passes the application parameters to CRAdapter; the no-argument constructor below relies on
	 * CRAdapter's default instead.
	 */
	public ArticoloFornitoreCR(ApplParmFull newApplParmFull){
	super(newApplParmFull);
	}
	public ArticoloFornitoreCR(){
	super();
	}
	public long getId_articoloFornitore() {
		return id_articoloFornitore;
	}
	public void setId_articoloFornitore(long id_articoloFornitore) {
		this.id_articoloFornitore = id_articoloFornitore;
	}
	public long getId_articoloTessuto() {
		return id_articoloTessuto;
	}
	public void setId_articoloTessuto(long id_articoloTessuto) {
		this.id_articoloTessuto = id_articoloTessuto;
	}
	public long getId_articoloTessutoColore() {
		return id_articoloTessutoColore;
	}
	public void setId_articoloTessutoColore(long id_articoloTessutoColore) {
		this.id_articoloTessutoColore = id_articoloTessutoColore;
	}
	public long getId_articoloVariante() {
		return id_articoloVariante;
	}
	public void setId_articoloVariante(long id_articoloVariante) {
		this.id_articoloVariante = id_articoloVariante;
	}
	public long getFlgControlloCostoAggAF() {
		return flgControlloCostoAggAF;
	}
	public void setFlgControlloCostoAggAF(long flgControlloCostoAggAF) {
		this.flgControlloCostoAggAF = flgControlloCostoAggAF;
	}
}
