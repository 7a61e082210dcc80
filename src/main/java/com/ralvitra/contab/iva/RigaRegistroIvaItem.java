package com.ralvitra.contab.iva;

import com.ralvitra.anag.Iva;
import com.ralvitra.fattele.FEDatiRiepilogoInterface;
import com.ralvitra.util.DoubleOperator;

import java.io.Serializable;

/**
 * Totals of one VAT code in a document's VAT register, for one kind of document (credit note or
 * not, customer with or without VAT number). It is also a summary line of the electronic invoice.
 */
public class RigaRegistroIvaItem implements Serializable, FEDatiRiepilogoInterface {

	private static final long serialVersionUID = 1L;
	/** VAT rate applied to the margin of margin-scheme goods, as in FeXml */
	public static final double ALIQUOTA_MARGINE = 22.0;

	private final Iva iva;
	private final boolean notaCredito;
	private final boolean pIva;
	private final DoubleOperator imponibile = new DoubleOperator(0);
	private final DoubleOperator importoIva = new DoubleOperator(0);
	private final DoubleOperator costo = new DoubleOperator(0);
	private final DoubleOperator imponibileRM = new DoubleOperator(0);
	private String esigibilitaIva;

	RigaRegistroIvaItem(Iva iva, boolean notaCredito, boolean pIva) {
		this.iva = iva;
		this.notaCredito = notaCredito;
		this.pIva = pIva;
	}

	void add(double l_imponibile, double l_importoIva, double l_costo, double l_imponibileRM, String l_esigibilitaIva) {
		imponibile.add(l_imponibile);
		importoIva.add(l_importoIva);
		costo.add(l_costo);
		imponibileRM.add(l_imponibileRM);
		if (esigibilitaIva == null)
			esigibilitaIva = l_esigibilitaIva;
	}

	/** adds another item's totals (same VAT code) */
	void add(RigaRegistroIvaItem other) {
		add(other.getImponibile(), other.getImportoIva(), other.costo.getResult(), other.imponibileRM.getResult(), other.esigibilitaIva);
	}

	public Iva getIva() {
		return iva;
	}

	boolean isNotaCredito() {
		return notaCredito;
	}

	boolean isPIva() {
		return pIva;
	}

	public double getImponibile() {
		return imponibile.getResult();
	}

	public double getImportoIva() {
		return importoIva.getResult();
	}

	/** true when the VAT code is the margin scheme ("R") */
	public boolean isRegimeDelMargine() {
		return Iva.TIPO_REGIME_MARGINE.equals(iva.getFlgTipo());
	}

	/**
	 * Margin-scheme taxable: the margin (amount minus cost, never below 0) without its VAT. Other
	 * codes give getImponibile().
	 */
	public double getImponibile2() {
		if (!isRegimeDelMargine())
			return getImponibile();
		return Iva.scorporaIva(getMargine(), ALIQUOTA_MARGINE);
	}

	/** Margin-scheme VAT: the VAT inside the margin. Other codes give getImportoIva(). */
	public double getImportoIva2() {
		if (!isRegimeDelMargine())
			return getImportoIva();
		DoubleOperator dop = new DoubleOperator(getMargine());
		dop.setScale(2, 5);
		dop.subtract(getImponibile2());
		return dop.getResult();
	}

	private double getMargine() {
		DoubleOperator dop = new DoubleOperator(imponibileRM.getResult());
		dop.subtract(costo.getResult());
		return dop.getResult() > 0 ? dop.getResult() : 0;
	}

	@Override
	public double getFEAliquotaIva() {
		return iva.getAliquotaFE();
	}

	@Override
	public String getFENatura() {
		return iva.getFENatura();
	}

	@Override
	public double getFESpeseAccessorie() {
		return 0;
	}

	@Override
	public double getFEArrotondamento() {
		return 0;
	}

	@Override
	public double getFEImponibileImporto() {
		DoubleOperator dop = new DoubleOperator(getImponibile());
		dop.setScale(2, 5);
		return dop.getResult();
	}

	@Override
	public double getFEImposta() {
		DoubleOperator dop = new DoubleOperator(getImportoIva());
		dop.setScale(2, 5);
		return dop.getResult();
	}

	@Override
	public String getFEEsigibilitaIva() {
		return esigibilitaIva;
	}

	/** the exemption note of the VAT code, for zero-rate lines */
	@Override
	public String getFERiferimentoNormativo() {
		return iva.getNotaEsenzione();
	}
}
