/*
 * Holds one article price as a plain value: base price, a main discount percentage plus three
 * more, the final price, an abbuono amount, and offer and clifor fields. conIva is the only method
 * with logic; it builds a new object from this one and leaves the current instance unchanged.
 */
package com.ralvitra.anag;

import com.ralvitra.db.DBAdapter;
import com.ralvitra.util.DoubleOperator;

public class PrezzoArticolo {

	private double prezzoBase;
	
	private double percSconto;

	private double prezzoFinale;
	
	private long id_clifor;

	private boolean isOfferta;
	
	private java.sql.Date dataScadenzaOfferta;
	
	private double percSconto1;
	private double percSconto3;
	private double percSconto2;
	private double abbuono;
	
	public PrezzoArticolo(){
		super();
	}
	
	/**
	 * The argument order differs from the field declarations: prezzoFinale comes third, after
	 * percSconto, and the three extra percentages follow in 1, 2, 3 order. id_clifor, the offer
	 * flag and its expiry date stay at their defaults.
	 */
	public PrezzoArticolo(double prezzoBase, double percSconto,double prezzoFinale,double percSconto1,double percSconto2,double percSconto3,double abbuono){
		super();
		this.prezzoBase = prezzoBase;
		this.percSconto = percSconto;
		this.percSconto1 = percSconto1;
		this.percSconto2 = percSconto2;
		this.percSconto3 = percSconto3;
		this.prezzoFinale = prezzoFinale;
		this.abbuono = abbuono;
	}

	public double getPercSconto() {
		return percSconto;
	}

	public void setPercSconto(double percSconto) {
		this.percSconto = percSconto;
	}

	public double getPrezzoFinale() {
		return prezzoFinale;
	}
	
	/**
	 * Passes both the base and the final price through DBAdapter.conIva with the given rate. It
	 * then subtracts abbuono, when non-zero, from the converted final price only, so a converted
	 * final of 122 with abbuono 2 gives 120. The percentages and abbuono are copied, while
	 * id_clifor, isOfferta and the expiry date are not carried over.
	 */
	public PrezzoArticolo conIva(double l_aliquota){
		DoubleOperator prezzoFinale = new DoubleOperator(DBAdapter.conIva( getPrezzoFinale(), l_aliquota ));
		if( this.getAbbuono() != 0 ){
			prezzoFinale.subtract(this.getAbbuono());
		}
		return new PrezzoArticolo(DBAdapter.conIva(getPrezzoBase(),l_aliquota),getPercSconto(),prezzoFinale.getResult(),getPercSconto1(),getPercSconto2(),getPercSconto3(),getAbbuono());
	}

	public double getPrezzoBase() {
		return prezzoBase;
	}

	public void setPrezzoBase(double prezzoBase) {
		this.prezzoBase = prezzoBase;
	}

	public long getId_clifor() {
		return id_clifor;
	}

	public void setId_clifor(long id_clifor) {
		this.id_clifor = id_clifor;
	}

	public boolean isOfferta() {
		return isOfferta;
	}

	public void setOfferta(boolean isOfferta) {
		this.isOfferta = isOfferta;
	}

	public java.sql.Date getDataScadenzaOfferta() {
		return dataScadenzaOfferta;
	}

	public void setDataScadenzaOfferta(java.sql.Date dataScadenzaOfferta) {
		this.dataScadenzaOfferta = dataScadenzaOfferta;
	}
	
	public double getPercSconto1() {
		return percSconto1;
	}

	public void setPercSconto1(double percSconto1) {
		this.percSconto1 = percSconto1;
	}

	public double getPercSconto3() {
		return percSconto3;
	}

	public void setPercSconto3(double percSconto3) {
		this.percSconto3 = percSconto3;
	}

	public double getPercSconto2() {
		return percSconto2;
	}

	public void setPercSconto2(double percSconto2) {
		this.percSconto2 = percSconto2;
	}

	public double getAbbuono() {
		return abbuono;
	}

	public void setAbbuono(double abbuono) {
		this.abbuono = abbuono;
	}
	

	
}
