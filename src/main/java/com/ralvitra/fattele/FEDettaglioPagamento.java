/*
 * Mutable holder of one due payment. The beneficiary and bank text getters turn a null field into
 * "", while the mode, date and amount are returned as stored.
 */
package com.ralvitra.fattele;

import java.sql.Date;

/**
 * One due payment of an invoice (DettaglioPagamento). The text fields not set read as "".
 */
public class FEDettaglioPagamento {

	private String beneficiario;
	private String modalitaPagamento;
	private Date dataScadenzaPagamento;
	/**
	 * An unset amount reads 0.0, the primitive default.
	 */
	private double importoPagamento;
	private String istitutoFinanziario;
	private String IBAN;
	private String ABI;
	private String CAB;
	private String BIC;

	public String getBeneficiario() { return beneficiario == null ? "" : beneficiario; }

	/** MP01..MP22 */
	public String getModalitaPagamento() { return modalitaPagamento; }
	/**
	 * Unlike the text getters with a fallback, the mode has none, so an unset mode reads null, not
	 * "".
	 */
	public void setModalitaPagamento(String modalitaPagamento) { this.modalitaPagamento = modalitaPagamento; }

	public Date getDataScadenzaPagamento() { return dataScadenzaPagamento; }
	public void setDataScadenzaPagamento(Date dataScadenzaPagamento) { this.dataScadenzaPagamento = dataScadenzaPagamento; }

	public double getImportoPagamento() { return importoPagamento; }
	public void setImportoPagamento(double importoPagamento) { this.importoPagamento = importoPagamento; }

	public String getIstitutoFinanziario() { return istitutoFinanziario == null ? "" : istitutoFinanziario; }
	public void setIstitutoFinanziario(String istitutoFinanziario) { this.istitutoFinanziario = istitutoFinanziario; }

	/**
	 * A null IBAN reads as "": setIBAN(null) followed by getIBAN() gives "", never null. ABI, CAB
	 * and BIC below behave the same way.
	 */
	public String getIBAN() { return IBAN == null ? "" : IBAN; }
	public void setIBAN(String iBAN) { IBAN = iBAN; }

	public String getABI() { return ABI == null ? "" : ABI; }
	public void setABI(String aBI) { ABI = aBI; }

	public String getCAB() { return CAB == null ? "" : CAB; }
	public void setCAB(String cAB) { CAB = cAB; }

	public String getBIC() { return BIC == null ? "" : BIC; }
	public void setBIC(String bIC) { BIC = bIC; }
}
