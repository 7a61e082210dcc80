package com.ralvitra.util;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

/**
 * Decimal arithmetic on amounts held as double. The running value is a BigDecimal, so sums of
 * prices do not pick up binary rounding errors. setScale(scale, roundingMode) rounds the value
 * and keeps that scale for every later operation; roundingMode is one of the BigDecimal.ROUND_*
 * numbers (1 down, 4 half up, 5 half down, ...). Without a scale, add, subtract and multiply are
 * exact and divide keeps 16 significant digits.
 */
public class DoubleOperator {

	private BigDecimal value;
	private int scale = -1;
	private RoundingMode roundingMode = RoundingMode.HALF_UP;

	public DoubleOperator() {
		value = BigDecimal.ZERO;
	}

	public DoubleOperator(double start) {
		value = BigDecimal.valueOf(start);
	}

	/**
	 * A decimal number as text, e.g. "12.5"; other text throws NumberFormatException.
	 */
	public DoubleOperator(String start) {
		value = new BigDecimal(start.trim());
	}

	public void setScale(int newScale, int newRoundingMode) {
		scale = newScale;
		roundingMode = RoundingMode.valueOf(newRoundingMode);
		value = value.setScale(scale, roundingMode);
	}

	public void add(double d) {
		value = fit(value.add(BigDecimal.valueOf(d)));
	}

	public void add(DoubleOperator d) {
		value = fit(value.add(d.value));
	}

	public void subtract(double d) {
		value = fit(value.subtract(BigDecimal.valueOf(d)));
	}

	public void subtract(DoubleOperator d) {
		value = fit(value.subtract(d.value));
	}

	public void multiply(double d) {
		value = fit(value.multiply(BigDecimal.valueOf(d)));
	}

	public void multiply(DoubleOperator d) {
		value = fit(value.multiply(d.value));
	}

	public void divide(double d) {
		divide(BigDecimal.valueOf(d));
	}

	public void divide(DoubleOperator d) {
		divide(d.value);
	}

	private void divide(BigDecimal divisor) {
		if (scale >= 0) {
			value = value.divide(divisor, scale, roundingMode);
		} else {
			value = value.divide(divisor, MathContext.DECIMAL64);
		}
	}

	public double getResult() {
		return value.doubleValue();
	}

	// Once a scale is set, every result is brought back to it.
	private BigDecimal fit(BigDecimal v) {
		return scale >= 0 ? v.setScale(scale, roundingMode) : v;
	}
}
