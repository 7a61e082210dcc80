package com.ralvitra.fattele;

import java.sql.Date;

/**
 * A transport document (DDT) referenced by an invoice.
 */
public class FEDatiDDT {

	private String numero;
	private Date data;
	private long numLinea;

	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}

	/** invoice line the DDT refers to; 0 for the whole invoice */
	public long getNumLinea() {
		return numLinea;
	}

	public void setNumLinea(long numLinea) {
		this.numLinea = numLinea;
	}
}
