package com.ralvitra.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DoubleOperatorTest {

	// Documento.scorporaIva: 122 at 22% worked at scale 4, rounded to 2 decimals at the end.
	@Test
	public void vatIsRemovedFromAGrossAmount() {
		DoubleOperator rate = new DoubleOperator(22);
		rate.setScale(4, 5);
		rate.divide(100f);
		rate.add(1);
		DoubleOperator dop = new DoubleOperator(122);
		dop.setScale(4, 5);
		dop.divide(rate);
		dop.setScale(2, 5);
		assertEquals(100.00, dop.getResult(), 0);
	}

	// RigaDocumento: (100 - sconto) * imponibile / 100 at scale 4, then 2 decimals.
	@Test
	public void discountedRowKeepsExactCents() {
		DoubleOperator temp = new DoubleOperator(100.0F);
		temp.setScale(4, 5);
		temp.subtract(10);
		temp.multiply(0.1 + 0.2);
		temp.divide(100.0F);
		temp.setScale(2, 5);
		assertEquals(0.27, temp.getResult(), 0);
	}

	// Mode numbers are BigDecimal's: 5 rounds a half down, 4 rounds it up, 1 truncates.
	@Test
	public void roundingModeNumbers() {
		DoubleOperator d = new DoubleOperator(2.695);
		d.setScale(2, 5);
		assertEquals(2.69, d.getResult(), 0);
		d = new DoubleOperator(2.695);
		d.setScale(2, 4);
		assertEquals(2.70, d.getResult(), 0);
		d = new DoubleOperator(2.699);
		d.setScale(2, 1);
		assertEquals(2.69, d.getResult(), 0);
	}
}
