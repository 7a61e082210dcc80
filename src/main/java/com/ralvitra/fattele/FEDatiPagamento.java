package com.ralvitra.fattele;

import com.ralvitra.util.Vectumerator;

/**
 * Payment terms of an invoice (DatiPagamento): the condition and its due payments.
 */
public class FEDatiPagamento {

	private String condizioniPagamento;
	private Vectumerator<FEDettaglioPagamento> vecDettaglioPagamento;

	/** TP01 rate, TP02 completo, TP03 anticipo */
	public String getCondizioniPagamento() {
		return condizioniPagamento;
	}

	public void setCondizioniPagamento(String condizioniPagamento) {
		this.condizioniPagamento = condizioniPagamento;
	}

	public Vectumerator<FEDettaglioPagamento> getVecDettaglioPagamento() {
		return vecDettaglioPagamento;
	}

	public void setVecDettaglioPagamento(Vectumerator<FEDettaglioPagamento> vecDettaglioPagamento) {
		this.vecDettaglioPagamento = vecDettaglioPagamento;
	}
}
