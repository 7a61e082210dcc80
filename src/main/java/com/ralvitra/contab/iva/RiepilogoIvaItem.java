package com.ralvitra.contab.iva;

import com.ralvitra.anag.Iva;
import com.ralvitra.util.DoubleOperator;

/**
 * Summary of the VAT register for one VAT code: taxable and VAT, the exempt amount (zero-rate
 * codes), the non-deductible share and the VAT paid by the customer under split payment.
 */
public class RiepilogoIvaItem {

	private final Iva iva;
	private final DoubleOperator imponibile = new DoubleOperator(0);
	private final DoubleOperator imposta = new DoubleOperator(0);
	private final DoubleOperator esente = new DoubleOperator(0);
	private final DoubleOperator imponibileIndetraibile = new DoubleOperator(0);
	private final DoubleOperator impostaIndetraibile = new DoubleOperator(0);
	private final DoubleOperator split = new DoubleOperator(0);

	RiepilogoIvaItem(Iva iva) {
		this.iva = iva;
	}

	/**
	 * Credit notes are subtracted. A zero rate goes to esente; otherwise the amounts go to
	 * imponibile and imposta, and the code's non-deductible percentage of both to the
	 * indetraibile totals.
	 */
	void add(double l_imponibile, double l_imposta, boolean isNotaDiCredito, boolean isSplit) {
		double segno = isNotaDiCredito ? -1 : 1;
		if (iva.getAliquota() == 0) {
			esente.add(segno * l_imponibile);
			return;
		}
		imponibile.add(segno * l_imponibile);
		imposta.add(segno * l_imposta);
		if (iva.getAliquotaIndetraibile() != 0) {
			imponibileIndetraibile.add(percentuale(segno * l_imponibile, iva.getAliquotaIndetraibile()));
			impostaIndetraibile.add(percentuale(segno * l_imposta, iva.getAliquotaIndetraibile()));
		}
		if (isSplit)
			split.add(segno * l_imposta);
	}

	private static double percentuale(double importo, double perc) {
		DoubleOperator dop = new DoubleOperator(importo);
		dop.setScale(2, 5);
		dop.multiply(perc);
		dop.divide(100);
		return dop.getResult();
	}

	public Iva getIva() { return iva; }
	public double getImponibile() { return imponibile.getResult(); }
	public double getImposta() { return imposta.getResult(); }
	public double getEsente() { return esente.getResult(); }
	public double getImponibileIndetraibile() { return imponibileIndetraibile.getResult(); }
	public double getImpostaIndetraibile() { return impostaIndetraibile.getResult(); }
	public double getSplit() { return split.getResult(); }
}
